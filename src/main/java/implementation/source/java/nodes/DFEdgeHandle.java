/*
 * Draggable bend point of a DFEdge: a drag shifts it and redraws the edge, or removes it when the
 * graph frame reports delete-control-points mode.
 */
package implementation.source.java.nodes;

import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.util.PDimension;
import edu.umd.cs.piccolox.handles.PHandle;

public class DFEdgeHandle extends PHandle{

	DFEdge edge;
	
	public DFEdgeHandle(SetXYLocator loc, DFEdge e){
		super(loc);
		edge = e;
		// A provisional spot at the center of the edge's bounds; DFEdge.addControlPoint then sets
		// the click point.
		loc.setY(edge.getY() + edge.getHeight() / 2);
		loc.setX(edge.getX() + edge.getWidth() / 2);
	}
	
	public void dragHandle(PDimension aLocalDimension, PInputEvent aEvent){
		if(edge.getGraphFrame().getDeleteControlPoints()){
			edge.deleteControlPoint(this);
			return;
		}
		localToParent(aLocalDimension);
		SetXYLocator loc = (SetXYLocator)getLocator();
		loc.setX(loc.locateX() + aLocalDimension.getWidth());
		loc.setY(loc.locateY() + aLocalDimension.getHeight());
		relocateHandle();
		edge.reset();
		edge.drawEdge();
	}
	
	public DFEdge getEdge(){
		return edge;
	}
}
