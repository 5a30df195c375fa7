package implementation.source.java.nodes;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.Font;

public class TypingActionHandler extends PBasicInputEventHandler 
{	
	final static int BACKSPACE = 8;
	final static int ARROW_LEFT = 37;
	final static int ARROW_RIGHT = 39;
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
		label.setFont(new Font("SelectedText", Font.BOLD, (int)(label.getFont().getSize())));
		
		char[] newChar = new char[1];
		newChar[0] = '|';
		label.setText(label.getText().concat(new String(newChar)));
	}
	
	public void keyboardFocusLost(PInputEvent e) 
	{
		PNode node = label.getParent();
		String text = label.getText();
		// Removes the trailing caret that focus gain appended; an empty text stays empty.
		label.setText(text.substring(0, (text.length() == 0) ? 0 : text.length()-1));
		label.setFont(new Font("UnselectedText", Font.PLAIN, (int)(label.getFont().getSize())));
		// Re-centres the label in its parent after the font change; needs a parent.
		label.setX(node.getX() + node.getWidth()/2 - label.getWidth()/2);
		label.setY(node.getY() + node.getHeight()/2 - label.getHeight()/2);
	}
	
	public void keyTyped(PInputEvent e)
	{
		// the text always ends with the '|' caret, which is stripped before editing and appended again after
		if(e.getKeyChar() == BACKSPACE)
		{
			// Drops the caret and the character before it, so "ab|" becomes "a" and then "a|"; a
			// text shorter than two characters becomes empty.
			label.setText(label.getText().substring(0, (label.getText().length() < 2) ? 0 : label.getText().length()-2));
		}
		else
		{
			// Strips the caret so the typed character lands before it.
			label.setText(label.getText().substring(0, (label.getText().length() == 0) ? 0 : label.getText().length()-1));
			char[] newChar = {e.getKeyChar()};
			label.setText(label.getText().concat(new String(newChar)));
		}
		char[] newChar = new char[1];
		newChar[0] = '|';
		label.setText(label.getText().concat(new String(newChar)));
	}

	public void keyPressed(PInputEvent e) 
	{
		if(e.getKeyCode() == ARROW_LEFT)
		{
			
		}
		else if(e.getKeyCode() == ARROW_RIGHT)
		{
			
		}
		
	}
	
}
