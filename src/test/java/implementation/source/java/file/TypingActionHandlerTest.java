/*
 * Adds a node, clicks its label and types into it, checking that the label shows its caret as "|"
 * and turns bold while edited, that keys insert, delete and move at the caret, and that a click
 * elsewhere ends the edit.
 */
package implementation.source.java.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.umd.cs.piccolo.PCanvas;

import implementation.source.java.nodes.DFLabel;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class TypingActionHandlerTest extends ProgramTest
{
	/**Sends a key to the focused canvas through the focus manager, as AWT does.*/
	void key(int code, char c) throws Exception
	{
		PCanvas canvas = frame.getCanvas();
		onEdt(() -> {
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, c));
			// Arrow keys carry no character, so they get only pressed and released events, with no
			// typed event.
			if(c != KeyEvent.CHAR_UNDEFINED)
				canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
			canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, c));
		});
	}
	
	@Test
	public void aClickedLabelIsEditedAtTheCaretUntilAClickElsewhere() throws Exception
	{
		DFLabel label = label(addNode(200, 200));
		focus(frame);
		clickCentre(label);
		assertEquals("New Node|", label.getText());
		assertTrue(label.getFont().isBold());
		key(KeyEvent.VK_S, 's');
		key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		assertEquals("New Nodes|", label.getText());
		key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		assertEquals("New Node|s", label.getText());
		key(KeyEvent.VK_X, 'x');
		assertEquals("New Nodex|s", label.getText());
		key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("New Node|s", label.getText());
		// The caret sits at 8, after "New Node"; ten left presses stop at 0 rather than going
		// below it, and a backspace there deletes nothing.
		for(int i = 0; i < 10; i++)
			key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("|New Nodes", label.getText());
		key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		click(350, 350);
		assertEquals("New Nodes", label.getText());
		assertFalse(label.getFont().isBold());
	}
}
