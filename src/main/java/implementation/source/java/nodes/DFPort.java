/*
 * Abstract port on a DFNode's rim that an edge can end at; subclasses draw its triangle through
 * drawArrow, from the node's center to position. The constructor makes the port a child of the
 * node and starts it at the right middle of the node's bounds. updatePosition moves it around the
 * ellipse inscribed in those bounds and redraws it. DFEdge.setEndFrom and setEndTo record the edge
 * through setEdge.
 */
package implementation.source.java.nodes;

import java.awt.geom.Point2D;

public abstract class DFPort extends DFEndpoint{
	/**
	 * Triangle size used by the subclasses: 10 px sides and a 60° opening, 30° either side of the
	 * axis.
	 */
	final int ARROW_LENGTH = 10;
	final double ARROW_WIDTH = Math.PI / 3.0;
	
	DFNode node;
	Point2D.Double position;
	DFLabel label;
	DFEdge edge;
	boolean outputPort;
	
	public DFPort(DFNode nd){
		node = nd;
		node.addChild(this);
		position = new Point2D.Double(node.getX() + node.getWidth(), node.getY() + node.getHeight() / 2);
		drawPort();
		
		label = new DFLabel("A port");
		addChild(label);
		label.setVisible(false);
		label.setX(getX());
		label.setY(getY() + getHeight());
		outputPort = false;
	}
	
	public void showLabel(boolean show){
		label.setVisible(show);
	}
	
	public void drawPort(){
		drawArrow((float)(node.getX() + node.getWidth() / 2), (float)(node.getY() + node.getHeight() / 2), (float)position.x, (float)position.y);
	}
	
	protected abstract void drawArrow(float x0, float y0, float x1, float y1);
	
	public DFNode getNode(){
		return node;
	}
	
	public void updatePosition(float x, float y){
		float x0 = (float)node.getX() + (float)node.getWidth() / 2;
		float y0 = (float)node.getY() + (float)node.getHeight() / 2;
		float dy = y - y0;
		float dx = x - x0;
		
		double distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
		
		if(distance == 0) return;
		
		// E.g. a 50x50 node at (0,0) with target (25,100): dx 0, dy 75, distance 75, giving
		// position (25,50).
		double xPos = node.getWidth() / 2 * (dx/distance);
		double yPos = node.getHeight() / 2 * (dy/distance);
		
		position.x = node.getX() + node.getWidth() / 2 + xPos;
		position.y = node.getY() + node.getHeight() / 2 + yPos;
		
		setX(position.x);
		setY(position.y);
		drawPort();
	}
	
	public void setEdge(DFEdge e){
		edge = e;
	}
	
	public DFEdge getEdge(){
		return edge;
	}
	
	public void setLabel(String s){
		label.setText(s);
	}
	
	public String getLabel(){
		return label.getText();
	}
	
	public void setOutputPort(boolean s){
		outputPort = s;
	}
	
	public boolean isOutputPort(){
		return outputPort;
	}
}
