/*
 * Editable text node; each instance registers a TypingActionHandler for its own input events.
 */
package implementation.source.java.nodes;

import edu.umd.cs.piccolo.nodes.PText;

public class DFLabel extends PText{

	public DFLabel(){
		this("");
	}
	
	public DFLabel(String text){
		super(text);
		addInputEventListener(new TypingActionHandler(this));
	}
}
