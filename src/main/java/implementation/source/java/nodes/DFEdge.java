package implementation.source.java.nodes;

import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolox.handles.PHandle;
import edu.umd.cs.piccolox.util.PLocator;

import implementation.source.java.file.GraphFrame;

import java.awt.Color;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A drawable edge between two endpoints. controlPoints holds handles in path order: index 0 is the
 * handle at endFrom, the last is the handle at endTo, and any between are bend points. Most
 * methods assume at least these two are present.
 */
public class DFEdge extends PPath{
	
	public class Arrowhead extends PPath{
		
		public Arrowhead(){}
		public Arrowhead(Shape shape){
			super(shape);
		}
		public Arrowhead(Shape shape, Stroke stroke){
			super(shape, stroke);
		}
	}
	
	final int ARROW_LENGTH = 15;
	/**
	 * Total spread of the arrowhead; each side leaves the edge direction at half of it, π/12.
	 */
	final double ARROW_WIDTH = Math.PI / 6.0;
	/**
	 * Half-size in pixels of the hit box used when adding a control point, so a click must fall
	 * within 2 px of the path.
	 */
	final int ERR = 2;
	
	DFEndpoint endFrom;
	DFEndpoint endTo;
	
	DFLabel label;
	GraphFrame graphFrame;
	ArrayList controlPoints;
	Arrowhead arrowHead;
	
	/**
	 * endFrom and endTo must be set before addStartingHandles runs, because each endpoint handle
	 * reads them to find the opposite end.
	 */
	public DFEdge(DFEndpoint from, DFEndpoint to, GraphFrame gf){
		super();
		endFrom = from;
		endTo = to;
		graphFrame = gf;
		
		controlPoints = new ArrayList();
		arrowHead = new Arrowhead();
		addChild(arrowHead);
		addStartingHandles();
		
		label = new DFLabel("New Edge");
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
	
	private void centerLabel(){
		label.setX(getX() - label.getWidth() / 2 + getWidth() / 2);
	    label.setY(getY() - label.getHeight() / 2 + getHeight() / 2);
	}
	
	private void addStartingHandles(){
		SetXYLocator locator;
		PHandle handle;
		
		locator = new SetXYLocator();
		handle = new DFEdgeEndpointHandle(locator, this, endFrom);
		addChild(handle);
		controlPoints.add(handle);
		handle.setVisible(false);
		handle.setPickable(false);
		
		locator = new SetXYLocator();
		handle = new DFEdgeEndpointHandle(locator, this, endTo);
		addChild(handle);
		controlPoints.add(handle);
		handle.setVisible(false);
		handle.setPickable(false);
		
		drawEdge();
	}
	
	/**
	 * Adds a visible bend point at (x, y) where it lies on the edge. It clears the path, retraces it
	 * segment by segment and stops at the first one that the 4x4 box around the click touches.
	 * Nothing happens with fewer than two control points or when no segment is hit.
	 */
	public void addControlPoint(double x, double y){
		if(controlPoints.size() <= 1){
			return;
		}
		Rectangle2D addPoint = new Rectangle2D.Double(x - ERR, y - ERR, ERR * 2, ERR * 2);
		Point midPoint2, midPoint1 = null;
		PLocator tp0 = ((PHandle)controlPoints.get(0)).getLocator();
		PLocator tp1 = ((PHandle)controlPoints.get(1)).getLocator();
		
		//Begin by hitting the length between the first two points
		midPoint2 = new Point((int)((tp0.locateX() + tp1.locateX())/2), (int)((tp1.locateY() + tp0.locateY())/2));
		reset();
		moveTo((float)(tp0.locateX()), (float)(tp0.locateY()));
		lineTo((float)(midPoint2.getX()), (float)(midPoint2.getY()));
		
		if(intersects(addPoint)){
			SetXYLocator locator = new SetXYLocator();
			PHandle handle = new DFEdgeHandle(locator, this);
			locator.setX(x);
			locator.setY(y);
			addChild(handle);
			// Insert after the first point so path order is kept.
			controlPoints.add(1, handle);
			drawEdge();
			return;
		}
		
		for(int index=1; index<controlPoints.size()-1; index++){
			tp0 = tp1;
			tp1 = ((PHandle)controlPoints.get(index + 1)).getLocator();
			midPoint1 = midPoint2;
			midPoint2 = new Point((int)((tp0.locateX() + tp1.locateX())/2), (int)((tp1.locateY() + tp0.locateY())/2));
			
			curveTo((float)(midPoint1.getX()), (float)(midPoint1.getY()),
					(float)(tp0.locateX()), (float)(tp0.locateY()), (float)(midPoint2.getX()), (float)(midPoint2.getY()));
			if(intersects(addPoint)){
				SetXYLocator locator = new SetXYLocator();
				PHandle handle = new DFEdgeHandle(locator, this);
				locator.setX(x);
				locator.setY(y);
				addChild(handle);
				controlPoints.add(index + 1, handle);
				drawEdge();
				return;
			}
		}
		// The closing straight piece runs from the last midpoint to the end handle; a hit here
		// inserts just before the end handle.
		lineTo((float)(tp1.locateX()), (float)(tp1.locateY()));
		if(intersects(addPoint)){
			SetXYLocator locator = new SetXYLocator();
			PHandle handle = new DFEdgeHandle(locator, this);
			locator.setX(x);
			locator.setY(y);
			addChild(handle);
			controlPoints.add(controlPoints.size()-1, handle);
			drawEdge();
			return;
		}
	}
	
	public void deleteControlPoint(DFEdgeHandle h){
		controlPoints.remove(h);
		h.setVisible(false);
		h.setPickable(false);
		drawEdge();
	}
	
	public void enableControlPoints(){
		for(int ndx=0; ndx<controlPoints.size(); ndx++){
			((PHandle)controlPoints.get(ndx)).setPickable(true);
		}
		for(int ndx=0; ndx<controlPoints.size(); ndx++){
			((PHandle)controlPoints.get(ndx)).setVisible(true);
		}
		repaint();
	}
	
	public void disableControlPoints(){
		for(int ndx=0; ndx<controlPoints.size(); ndx++){
			((PHandle)controlPoints.get(ndx)).setPickable(false);
		}
		for(int ndx=0; ndx<controlPoints.size(); ndx++){
			((PHandle)controlPoints.get(ndx)).setVisible(false);
		}
		repaint();
	}
	
	/**
	 * Clears the path and redraws it from the control points.
	 * The path is a line from the first point to the midpoint of the first segment, then one curve
	 * per interior point from midpoint to midpoint that bends toward that point, then a line to
	 * the last point. Midpoints are truncated to ints, e.g. (0,0) and (11,5) give (5,2).
	 */
	public void drawEdge(){
		if(controlPoints.size() <= 1){
			repaint();
			return;
		}
		Point midPoint2, midPoint1 = null;
		PLocator tp0 = ((PHandle)controlPoints.get(0)).getLocator();
		PLocator tp1 = ((PHandle)controlPoints.get(1)).getLocator();
		
		//Begin by hitting the length between the first two points
		midPoint2 = new Point((int)((tp0.locateX() + tp1.locateX())/2), (int)((tp1.locateY() + tp0.locateY())/2));
		reset();
		moveTo((float)(tp0.locateX()), (float)(tp0.locateY()));
		lineTo((float)(midPoint2.getX()), (float)(midPoint2.getY()));
		
		for(int index=1; index<controlPoints.size()-1; index++){
			tp0 = tp1;
			tp1 = ((PHandle)controlPoints.get(index + 1)).getLocator();
			midPoint1 = midPoint2;
			midPoint2 = new Point((int)((tp0.locateX() + tp1.locateX())/2), (int)((tp1.locateY() + tp0.locateY())/2));
			
			curveTo((float)(midPoint1.getX()), (float)(midPoint1.getY()),
					(float)(tp0.locateX()), (float)(tp0.locateY()), (float)(midPoint2.getX()), (float)(midPoint2.getY()));
		}
		lineTo((float)(tp1.locateX()), (float)(tp1.locateY()));
		// Only an exact DFNode target gets an arrowhead; ports draw their own.
		if(endTo.getClass().equals(DFNode.class)){
			drawArrow((float)(midPoint2.getX()), (float)(midPoint2.getY()), (float)(tp1.locateX()), (float)(tp1.locateY()));
		}
		repaint();
	}
	
	/**
	 * atan only returns angles in [-π/2, π/2], so the x1 >= x0 test decides which way the head
	 * faces; a vertical piece gives ±π/2, which the first branch turns the right way. Its sides
	 * reach back ARROW_LENGTH px from (x1, y1).
	 */
	private void drawArrow(float x0, float y0, float x1, float y1){
		float dy = y1 - y0;
		float dx = x1 - x0;
		float theta = (float)Math.atan(dy / dx);

		arrowHead.reset();
		arrowHead.moveTo(x1, y1);
		if(x1 >= x0){
			arrowHead.lineTo((float)(x1 - ARROW_LENGTH * Math.cos(theta + ARROW_WIDTH/2)),
					(float)(y1 - ARROW_LENGTH * Math.sin(theta + ARROW_WIDTH/2)));
			arrowHead.lineTo((float)(x1 - ARROW_LENGTH * Math.cos(theta - ARROW_WIDTH/2)),
					(float)(y1 - ARROW_LENGTH * Math.sin(theta - ARROW_WIDTH/2)));
		}else{
			arrowHead.lineTo((float)(x1 + ARROW_LENGTH * Math.cos(theta + ARROW_WIDTH/2)),
					(float)(y1 + ARROW_LENGTH * Math.sin(theta + ARROW_WIDTH/2)));
			arrowHead.lineTo((float)(x1 + ARROW_LENGTH * Math.cos(theta - ARROW_WIDTH/2)),
					(float)(y1 + ARROW_LENGTH * Math.sin(theta - ARROW_WIDTH/2)));
		}
		arrowHead.closePath();
		arrowHead.setPaint(Color.BLACK);
	}
	
	public DFEndpoint getEndFrom(){
		return endFrom;
	}
	public DFEndpoint getEndTo(){
		return endTo;
	}
	
	/**
	 * endFrom must be updated before the handle is built, because the handle constructor compares
	 * against getEndFrom(). The old first handle is swapped for a new hidden one at index 0.
	 */
	public void setEndFrom(DFEndpoint e){
		endFrom = e;
		removeChild((PHandle)controlPoints.get(0));
		controlPoints.remove(controlPoints.get(0));
		SetXYLocator locator = new SetXYLocator();
		PHandle handle = new DFEdgeEndpointHandle(locator, this, endFrom);
		addChild(handle);
		controlPoints.add(0, handle);
		handle.setVisible(false);
		handle.setPickable(false);
		// A node records the edge as outgoing. Only direct subclasses of DFPort match, and other
		// endpoint types are not linked back.
		if(e.getClass().equals(DFNode.class)){
			((DFNode)e).getEdgesOut().add(this);
		}else if(e.getClass().getSuperclass().equals(DFPort.class)){
			((DFPort)e).setEdge(this);
		}
		drawEdge();
	}
	
	/**
	 * Mirror of setEndFrom for the last handle; a node records the edge as incoming.
	 */
	public void setEndTo(DFEndpoint e){
		endTo = e;
		removeChild((PHandle)controlPoints.get(controlPoints.size()-1));
		controlPoints.remove(controlPoints.get(controlPoints.size()-1));
		SetXYLocator locator = new SetXYLocator();
		PHandle handle = new DFEdgeEndpointHandle(locator, this, endTo);
		addChild(handle);
		controlPoints.add(handle);
		handle.setVisible(false);
		handle.setPickable(false);
		// drawEdge draws the arrowhead again only for a node target.
		arrowHead.reset();
		if(e.getClass().equals(DFNode.class)){
			((DFNode)e).getEdgesIn().add(this);
		}else if(e.getClass().getSuperclass().equals(DFPort.class)){
			((DFPort)e).setEdge(this);
		}
		drawEdge();
	}
	
	public GraphFrame getGraphFrame(){
		return graphFrame;
	}
	
	/**
	 * Assumes the first control point is an endpoint handle, as set up by the constructor and
	 * setEndFrom.
	 */
	public void updateNodeFromHandle(){
		((DFEdgeEndpointHandle)controlPoints.get(0)).updateHandleLocation();
		repaint();
	}
	
	public void updateNodeToHandle(){
		((DFEdgeEndpointHandle)controlPoints.get(controlPoints.size()-1)).updateHandleLocation();
		repaint();
	}
}
