/*
 * A graph node: a white shape centered on the given point, with a centered label, holding the
 * edges and ports attached to it. DFEdge.setEndFrom and setEndTo append to the edge lists through
 * the getters. Each port added here also makes itself a child, so updateChildren shifts ports and
 * their labels along with the node.
 */
package implementation.source.java.nodes;

import edu.umd.cs.piccolo.PNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DFNode extends DFEndpoint{
	public static final int DEFAULT_SIZE = 50;
	
	static final Shape DEFAULT_SHAPE = new Ellipse2D.Double(100, 100, DEFAULT_SIZE, DEFAULT_SIZE);
	static final Stroke DEFAULT_STROKE = new BasicStroke();
	
	ArrayList edgesIn;
	ArrayList edgesOut;
	ArrayList portsIn;
	ArrayList portsOut;
	
	DFLabel label;
	
	public DFNode(double x, double y){
		this(x, y, DEFAULT_SHAPE, DEFAULT_STROKE);
	}
	
	public DFNode(double x, double y, Shape shape){
		this(x, y, shape, DEFAULT_STROKE);
	}
	
	public DFNode(double x, double y, Shape shape, Stroke stroke){
		super(shape, stroke);
		// Centers the node on (x, y): with width 50, x 200 gives a left edge of 175. The label is
		// centered only after this step.
		setX(x - this.getWidth() / 2);
		setY(y - this.getHeight() / 2);
		
		edgesIn = new ArrayList();
		edgesOut = new ArrayList();
		portsIn = new ArrayList();
		portsOut = new ArrayList();
		
		label = new DFLabel("New Node");
		setPaint(Color.WHITE);
		
		centerLabel();
		addChild(label);
	}
	
	public void showLabel(boolean show){
		if(show){
			addChild(label);
		}
		else{
			removeChild(label);
		}
	}
	
	public void updateChildren(double x, double y){
		Collection c = this.getAllNodes();
		// getAllNodes also returns this node, which is dropped so that only its descendants shift.
		c.remove(this);
		c.remove(label);
		Iterator i = c.iterator();
		while(i.hasNext()){
			PNode n = (PNode)i.next();
			n.setX(n.getX() + x);
			n.setY(n.getY() + y);
		}
		
		label.setX(label.getX() + x);
		label.setY(label.getY() + y);
	}
	
	public ArrayList getEdgesIn(){
		return edgesIn;
	}
	
	public ArrayList getEdgesOut(){
		return edgesOut;
	}
	
	public ArrayList getPortsIn(){
		return portsIn;
	}
	
	public ArrayList getPortsOut(){
		return portsOut;
	}
	
	public void addInputPort(){
		portsIn.add(new DFInputPort(this));
	}
	
	public void addOutputPort(){
		portsOut.add(new DFOutputPort(this));
	}
	
	private void centerLabel(){
		label.setX(getX() - label.getWidth() / 2 + getWidth() / 2);
	    label.setY(getY() - label.getHeight() / 2 + getHeight() / 2);
	}
}
