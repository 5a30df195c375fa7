package implementation.source.java.nodes;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.Font;
import java.awt.event.KeyEvent;

public class TypingActionHandler extends PBasicInputEventHandler 
{	
	final static int BACKSPACE = KeyEvent.VK_BACK_SPACE;
	final static int ARROW_LEFT = KeyEvent.VK_LEFT;
	final static int ARROW_RIGHT = KeyEvent.VK_RIGHT;
	PText label;
	int caretIndex;
	
	public TypingActionHandler(PText label) 
	{
		this.label = label;		
		caretIndex = this.label.getText().length();
	}

	public void mousePressed(PInputEvent e) 
	{
		// Keyboard focus on this path routes later key events here.
		e.getInputManager().setKeyboardFocus(e.getPath());
	}
	
	public void keyboardFocusGained(PInputEvent e) 
	{
		label.setFont(new Font("SelectedText", Font.BOLD, label.getFont().getSize()));
		
		caretIndex = label.getText().length();
		label.setText(label.getText().concat("|"));
	}
	
	public void keyboardFocusLost(PInputEvent e) 
	{
		PNode node = label.getParent();
		String text = label.getText();
		// Removes the caret wherever it stands; an empty text stays empty.
		label.setText((text.length() == 0) ? text : textWithoutCaret());
		label.setFont(new Font("UnselectedText", Font.PLAIN, label.getFont().getSize()));
		// Re-centres the label in its parent after the font change; needs a parent.
		label.setX(node.getX() + node.getWidth()/2 - label.getWidth()/2);
		label.setY(node.getY() + node.getHeight()/2 - label.getHeight()/2);
	}
	
	public void keyTyped(PInputEvent e)
	{
		// the '|' caret stands at caretIndex; it is stripped before editing and put back after
		String text = textWithoutCaret();
		if(e.getKeyChar() == BACKSPACE)
		{
			// Drops the character before the caret, so "ab|c" becomes "a|c"; at the start of the
			// text nothing is dropped.
			if(caretIndex > 0)
			{
				caretIndex--;
				text = text.substring(0, caretIndex).concat(text.substring(caretIndex + 1));
			}
		}
		else
		{
			// The typed character lands before the caret.
			text = text.substring(0, caretIndex).concat(String.valueOf(e.getKeyChar())).concat(text.substring(caretIndex));
			caretIndex++;
		}
		setTextWithCaret(text);
	}

	public void keyPressed(PInputEvent e) 
	{
		String text = textWithoutCaret();
		if(e.getKeyCode() == ARROW_LEFT)
		{
			caretIndex = Math.max(caretIndex - 1, 0);
		}
		else if(e.getKeyCode() == ARROW_RIGHT)
		{
			caretIndex = Math.min(caretIndex + 1, text.length());
		}
		setTextWithCaret(text);
	}
	
	/**The label's text without the '|' caret, which stands at caretIndex while the label is edited.*/
	private String textWithoutCaret()
	{
		String text = label.getText();
		return text.substring(0, caretIndex).concat(text.substring(caretIndex + 1));
	}
	
	/**Shows the text with the '|' caret put in at caretIndex.*/
	private void setTextWithCaret(String text)
	{
		label.setText(text.substring(0, caretIndex).concat("|").concat(text.substring(caretIndex)));
	}
	
}
