/*
 * Keeps an edge end handle on its endpoint's rim. The direction from the endpoint's center to a
 * target point is scaled by half the width and half the height, which lands on the ellipse
 * inscribed in the endpoint's bounds. The constructor aims at the opposite endpoint and a drag
 * aims at the pointer. updateHandleLocation reapplies the stored offset after the endpoint moves;
 * it and a drag both redraw the edge.
 */
package implementation.source.java.nodes;

import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PDimension;
import edu.umd.cs.piccolox.handles.PHandle;

public class DFEdgeEndpointHandle extends PHandle{
	DFEdge edge;
	DFEndpoint node;
	DFEndpoint oppositeNode;
	/**
	 * Offset from the endpoint's center to the handle, reapplied by updateHandleLocation.
	 */
	double xPos;
	double yPos;
	public DFEdgeEndpointHandle(SetXYLocator locator, DFEdge e, DFEndpoint n){
		super(locator);
		edge = e;
		node = n;
		if(n == edge.getEndFrom()){
			oppositeNode = edge.getEndTo();
		}else{
			oppositeNode = edge.getEndFrom();
		}
		
		double x = oppositeNode.getX() + oppositeNode.getWidth() / 2;
		double y = oppositeNode.getY() + oppositeNode.getHeight() / 2;
		double dx = x - (node.getX() + node.getWidth() / 2);
		double dy = y - (node.getY() + node.getHeight() / 2);
		double distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		
		// Coinciding centers, as when both ends are the same endpoint, return before the locator
		// is placed.
		if(distance == 0) return;
		
		SetXYLocator loc = (SetXYLocator)this.getLocator();
		
		// E.g. a 50x50 endpoint at (0,0) with the other center at (125,25): dx 100, dy 0, distance
		// 100, offset (25,0), handle at (50,25).
		xPos = node.getWidth() / 2 * (dx/distance);
		yPos = node.getHeight() / 2 * (dy/distance);
		
		loc.setX(node.getX() + node.getWidth() / 2 + xPos);
		loc.setY(node.getY() + node.getHeight() / 2 + yPos);
		relocateHandle();
	}
	
	public void dragHandle(PDimension aLocalDimension, PInputEvent aEvent){
		double x = aEvent.getPosition().getX();
		double y = aEvent.getPosition().getY();
		double dx = x - (node.getX() + node.getWidth() / 2);
		double dy = y - (node.getY() + node.getHeight() / 2);
		double distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		
		if(distance == 0) return;
		
		SetXYLocator loc = (SetXYLocator)this.getLocator();
		
		xPos = node.getWidth() / 2 * (dx/distance);
		yPos = node.getHeight() / 2 * (dy/distance);
		
		loc.setX(node.getX() + node.getWidth() / 2 + xPos);
		loc.setY(node.getY() + node.getHeight() / 2 + yPos);
		relocateHandle();
		edge.reset();
		edge.drawEdge();
	}
	
	public void updateHandleLocation(){
		//Keep the handle at its stored offset from the node's center
		SetXYLocator loc = (SetXYLocator)this.getLocator();
		
		loc.setX(node.getBounds().getCenterX() + xPos);
		loc.setY(node.getBounds().getCenterY() + yPos);
		relocateHandle();
		edge.reset();
		edge.drawEdge();
	}
}
