/*
 * A Piccolo frame that edits a data-flow graph of DFNode, port and edge nodes on the canvas layer.
 * The mouse handlers select, create, connect, drag and box-select these nodes. Mode flags start
 * from the runner's checkboxes and are flipped by the toggle methods. The handlers share
 * tempFromEnd (the pending start of an edge), selectedObject and levelizeList, and read the mode
 * flags on each event. initialize creates tempEdge, selectBox and the layer references the
 * handlers use, so it has to run before any input arrives.
 */
package implementation.source.java.file;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PDragSequenceEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolox.PFrame;

import implementation.source.java.nodes.DFEdge;
import implementation.source.java.nodes.DFEndpoint;
import implementation.source.java.nodes.DFInputPort;
import implementation.source.java.nodes.DFLabel;
import implementation.source.java.nodes.DFNode;
import implementation.source.java.nodes.DFOutputPort;
import implementation.source.java.nodes.DFPort;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class GraphFrame extends PFrame 
{
	/**
	 * Mode flags read by the input handlers on every event; each toggle method flips one of them.
	 */
	private boolean addNewNode, addControlPoints, deleteControlPoints, addEdges, viewNodeLabels, viewEdgeLabels, 
		viewPortLabels;
	/**
	 * Used for both entries of the dash array, so the selection box draws dashes and gaps of equal
	 * length.
	 */
	private final float DASH_LENGTH = 10;
	private final EmptyCanvasNode CANVAS_NODE = new EmptyCanvasNode();
	private DataFlowRunner runner;
	/**
	 * Nodes gathered by box selections; entries build up across releases until Levelize consumes
	 * and clears them.
	 */
	private LinkedList levelizeList;
	Point2D.Float selectBoxPoint;
	/**
	 * First endpoint picked while adding edges; null means no edge is in progress, and the next
	 * qualifying click completes or cancels it.
	 */
	DFEndpoint tempFromEnd;
	PPath tempEdge, selectBox;
	/**
	 * Object last clicked; deselectObject resets its paint but never clears this field, so callers
	 * overwrite it right after.
	 */
	PNode selectedObject;
	PLayer nodeLayer, edgeLayer;
	PBasicInputEventHandler nodeAddListener;
	
	/**Constructor for a GraphFrame.*/
	public GraphFrame(DataFlowRunner dfr){this(null, dfr, null);}
	
	/**Constructor for a GraphFrame that uses an existing PCanvas.*/
	public GraphFrame(PCanvas aCanvas, DataFlowRunner dfr){this(aCanvas, dfr, null);}
	
	/**Constructor for a GraphFrame that is given a LinkedList of preexisting nodes.*/
	public GraphFrame(DataFlowRunner dfr, LinkedList l){this(null, dfr, l);}
	
	/**Constructor for a GraphFrame that uses an existing PCanvas and is given a LinkedList of preexisting nodes.*/
	public GraphFrame(PCanvas aCanvas, DataFlowRunner dfr, LinkedList l)
	{
		super("GraphFrame", false, aCanvas);
		runner = dfr;
		// Copying the runner's checkbox states makes a new frame start in the same modes as the
		// controls show.
		addNewNode = dfr.newNode.isSelected();
		addControlPoints = dfr.addControlPoints.isSelected();
		deleteControlPoints = dfr.deleteControlPoints.isSelected();
		viewNodeLabels = dfr.viewNodeLabels.isSelected();
		viewEdgeLabels = dfr.viewEdgeLabels.isSelected();
		viewPortLabels = dfr.viewPortLabels.isSelected();
		addWindowFocusListener(new WindowFocusHandler(dfr, this));
		// Each element is cast to PNode and added straight to the canvas layer, before initialize
		// adds the helper paths.
		if(l != null)
		{
			for(int i = 0; i < l.size(); i++)
				getCanvas().getLayer().addChild((PNode)l.get(i));
		}
	}
	
	/**Initialize the frame including input event handlers.*/
	public void initialize()
	{
		// Dash pattern {10, 10} for the selection box outline.
		float[] dash = new float[2];
		dash[0] = DASH_LENGTH;
		dash[1] = DASH_LENGTH;
		levelizeList = new LinkedList();
		nodeLayer = getCanvas().getLayer();
		edgeLayer = getCanvas().getLayer();
		tempEdge = new PPath();
		// The rubber-band line ends under the pointer, so it must not take the click meant for the
		// node below it, as it would over the preexisting nodes.
		tempEdge.setPickable(false);
		selectBox = new PPath();
		selectBoxPoint = new Point2D.Float();
		// A default stroke supplies width, cap, join and miter limit, so the box stroke differs
		// from the default only in its dashes.
		BasicStroke tempStroke = new BasicStroke();
		selectBox.setStroke(new BasicStroke(tempStroke.getLineWidth(), tempStroke.getEndCap(), tempStroke.getLineJoin(), 
			tempStroke.getMiterLimit(), dash, 0));
		getCanvas().getLayer().addChild(selectBox);
		getCanvas().getLayer().addChild(tempEdge);
		// Added but hidden: only its position matters, as the start of an edge begun on empty
		// canvas.
		getCanvas().getLayer().addChild(CANVAS_NODE);
		CANVAS_NODE.setVisible(false);
		// Without panning, a drag on empty canvas reaches DragActionHandler and draws the
		// selection box instead of moving the view.
		getCanvas().removeInputEventListener(getCanvas().getPanEventHandler());
		getCanvas().removeInputEventListener(getCanvas().getZoomEventHandler());
		getCanvas().addInputEventListener(new SelectActionHandler(this));
		getCanvas().addInputEventListener(new DragActionHandler());
		getCanvas().addInputEventListener(new MouseOverActionHandler());
		getCanvas().addInputEventListener(new MouseMoveActionHandler(this));
	}
	
	/**Levelizes the currently selected nodes in the graph.*/
	public LinkedList Levelize()
	{
		// The clone keeps the selected nodes, because levelizeList is cleared before returning;
		// the result is these nodes followed by the edges among them.
		LinkedList clone = (LinkedList)levelizeList.clone();
		LinkedList edgeMoveList = new LinkedList();
		LinkedList edgeRemoveList = new LinkedList();
		DFNode n;
		ArrayList edges;
		DFEdge e;
		int i, j;
		// Seeds chosen so the first node sets both corners. For nodes at (0,0) and (100,40) the
		// corners become (0,0) and (100,40), so the new node is centred at (50,20).
		Point2D.Double newNodeMax = new Point2D.Double(-Double.MAX_VALUE,-Double.MAX_VALUE);
		Point2D.Double newNodeMin = new Point2D.Double(Double.MAX_VALUE,Double.MAX_VALUE);
		
		//Determine location for new state node
		for(i = 0; i < levelizeList.size(); i++)
		{
			n = (DFNode)levelizeList.get(i);
			newNodeMax.x = Math.max(n.getX(), newNodeMax.x);
			newNodeMax.y = Math.max(n.getY(), newNodeMax.y);
			newNodeMin.x = Math.min(n.getX(), newNodeMin.x);
			newNodeMin.y = Math.min(n.getY(), newNodeMin.y);
		}
		
		//Create the state node
		DFNode newLevelNode = new DFNode((newNodeMax.x + newNodeMin.x)/2, (newNodeMax.y + newNodeMin.y)/2);
		// With an empty list the seeds cancel to a position of (0,0), but the node is never added
		// to the layer.
		if(!levelizeList.isEmpty())
			getCanvas().getLayer().addChild(newLevelNode);
		
		for(i = 0; i < levelizeList.size(); i++)
		{
			n = (DFNode)clone.get(i);
			edges = n.getEdgesOut();
			for(j = 0; j < edges.size(); j++)
			{
				e = (DFEdge)edges.get(j);
				// An edge with both ends in the selection is kept for the caller. An edge leaving
				// the selection is rerouted to start at the new node, and the inner node gains an
				// output port.
				if(clone.contains(e.getEndTo()))
				{
					if(!edgeMoveList.contains(e)) 
						edgeMoveList.add(e);
				}
				else
				{
					// The remove list stops an edge met twice from being rerouted twice or adding
					// a second port.
					if(!edgeRemoveList.contains(e))
					{
						edgeRemoveList.add(e);
						e.setEndFrom(newLevelNode);
						n.addOutputPort();
					}
				}
			}
			edges = n.getEdgesIn();
			for(j = 0; j < edges.size(); j++)
			{
				e = (DFEdge)edges.get(j);
				// Mirrors the outgoing case: an edge entering from outside now ends at the new
				// node, and the inner node gains an input port.
				if(clone.contains(e.getEndFrom()))
				{
					if(!edgeMoveList.contains(e)) 
						edgeMoveList.add(e);
				}
				else
				{
					if(!edgeRemoveList.contains(e))
					{
						edgeRemoveList.add(e);
						e.setEndTo(newLevelNode);
						n.addInputPort();
					}
				}
			}
		}
		levelizeList.clear();
		clone.addAll(edgeMoveList);
		return clone;
	}
	
	/**Toggles the viewing of node labels in this frame.*/
	public void toggleViewNodeLabels()
	{
		viewNodeLabels = !viewNodeLabels;
		ListIterator i = nodeLayer.getChildrenIterator();
		PNode child;
		while(i.hasNext())
		{
			child = (PNode)i.next();
			// Exact class equality skips subclasses such as EmptyCanvasNode.
			if(child.getClass().equals(DFNode.class))
				((DFNode)child).showLabel(viewNodeLabels);
		}
	}
	
	/**Toggles the viewing of edge labels in this frame.*/
	public void toggleViewEdgeLabels()
	{
		viewEdgeLabels = !viewEdgeLabels;
		// nodeLayer and edgeLayer are the same canvas layer, so edges are found here too.
		ListIterator i = nodeLayer.getChildrenIterator();
		PNode child;
		while(i.hasNext())
		{
			child = (PNode)i.next();
			if(child.getClass().equals(DFEdge.class))
				((DFEdge)child).showLabel(viewEdgeLabels);
		}
	}
	
	/**Toggles the viewing of port labels in this graph.*/
	public void toggleViewPortLabels()
	{
		viewPortLabels = !viewPortLabels;
		// Ports are children of their nodes, so all descendants of the layer are searched.
		Iterator i = nodeLayer.getAllNodes().iterator();
		PNode child;
		while(i.hasNext())
		{
			child = (PNode)i.next();
			// Matches direct subclasses of DFPort such as DFInputPort and DFOutputPort, not DFPort
			// itself.
			if(child.getClass().getSuperclass().equals(DFPort.class))
				((DFPort)child).showLabel(viewPortLabels);
		}
	}
	
	/**Toggles the ability to add new nodes on mouse clicks in this frame.*/
	public void toggleAddNode()
	{
		addNewNode = !addNewNode;
		if(addNewNode)
			getCanvas().addInputEventListener(nodeAddListener);
		else
			getCanvas().removeInputEventListener(nodeAddListener);
	}
	
	/**Toggles the ability to add edges between nodes on mouse clicks in this frame.*/
	public void toggleAddEdges()
	{
		// Switching the mode either way drops any half-drawn edge and erases its rubber-band line.
		addEdges = !addEdges;
		tempFromEnd = null;
		tempEdge.reset();
	}
	
	/**Gets whether or not edges are currently being drawn.*/
	public boolean getAddEdges(){return addEdges;}
	/**Returns the temp node currently being used for drawing in-progress edges.*/
	public DFEndpoint getTempFromEnd(){return tempFromEnd;}
	
	/**Toggles the ability to add control points to the selected edge in this frame.*/
	public void toggleAddControlPoints(){addControlPoints = !addControlPoints;}
	
	/**Toggles the ability to delete control points to the selected edge in this frame.*/
	public void toggleDeleteControlPoints(){deleteControlPoints = !deleteControlPoints;}
	
	/**Gets whether or not control points can be deleted in this frame.*/
	public boolean getDeleteControlPoints(){return deleteControlPoints;}
	
	/**Gets whether or not control points can be added in this frame.*/
	public boolean getAddControlPoints(){return addControlPoints;}
	
	/**
	 * Restores the default look by kind: edges hide their control points, nodes go white and ports
	 * go black.
	 */
	private void deselectObject()
	{
		if(selectedObject != null)
		{
			if(selectedObject.getClass().equals(DFEdge.class))
				((DFEdge)selectedObject).disableControlPoints();
			else if(selectedObject.getClass().equals(DFNode.class))
			{
				selectedObject.setPaint(Color.white);
				selectedObject.repaint();
			}
			else if(selectedObject.getClass().getSuperclass().equals(DFPort.class))
			{
				selectedObject.setPaint(Color.black);
				selectedObject.repaint();
			}
		}
	}
	
	class EmptyCanvasNode extends DFNode
	{
		public EmptyCanvasNode(){super(0,0);}
	}
	
	class MouseMoveActionHandler extends PBasicInputEventHandler
	{
		GraphFrame gf;
		PPath path;
		
		public MouseMoveActionHandler(GraphFrame g)
		{
			gf = g;
			path = gf.tempEdge;
			gf.getCanvas().getLayer().addChild(path);
		}
		
		/**
		 * Redrawn from scratch on each move, as a straight line from the centre of the pending
		 * endpoint to the pointer.
		 */
		public void mouseMoved(PInputEvent e)
		{
			DFEndpoint end = gf.tempFromEnd;
			if(gf.getAddEdges() && end != null)
			{
				path.reset();
				path.moveTo((float)end.getBounds().getCenterX(), (float)end.getBounds().getCenterY());
				path.lineTo((float)e.getPosition().getX(), (float)e.getPosition().getY());
			}
		}
	}
	
	class MouseOverActionHandler extends PBasicInputEventHandler
	{
		
		public MouseOverActionHandler()
		{
			
		}
		
		public void mouseEntered(PInputEvent e)
		{
			DFPort p;
			// Ports show their label while hovered, whatever the port-label setting is.
			if(e.getPickedNode().getClass().getSuperclass().equals(DFPort.class))
			{
				((DFPort)e.getPickedNode()).showLabel(true);
			}
			if(e.getPickedNode().getClass().equals(DFInputPort.class))
			{
				p = (DFPort)e.getPickedNode();
				// With an edge pending from a port, the hovered port turns green when it is the
				// opposite kind with the same label, otherwise red. For example, pending output
				// "x" makes input "x" green and input "y" red. A pending node leaves the colour
				// unchanged.
				if(tempFromEnd != null && tempFromEnd.getClass().equals(DFOutputPort.class) && ((DFPort)tempFromEnd).getLabel().equals(p.getLabel()))
					e.getPickedNode().setPaint(Color.green);
				else if(tempFromEnd != null && tempFromEnd.getClass().getSuperclass().equals(DFPort.class))
					e.getPickedNode().setPaint(Color.red);
			}	
			else if(e.getPickedNode().getClass().equals(DFOutputPort.class))
			{
				p = (DFPort)e.getPickedNode();
				if(tempFromEnd != null && tempFromEnd.getClass().equals(DFInputPort.class) && ((DFPort)tempFromEnd).getLabel().equals(p.getLabel()))
					e.getPickedNode().setPaint(Color.green);
				else if(tempFromEnd != null && tempFromEnd.getClass().getSuperclass().equals(DFPort.class))
					e.getPickedNode().setPaint(Color.red);
			}
		}
		
		/**
		 * Undoes the hover colour and returns the label to the frame-wide setting.
		 */
		public void mouseExited(PInputEvent e)
		{
			if(e.getPickedNode().getClass().getSuperclass().equals(DFPort.class))
			{
				e.getPickedNode().setPaint(Color.black);
				((DFPort)e.getPickedNode()).showLabel(viewPortLabels);
			}
		}
	}
	
	class SelectActionHandler extends PBasicInputEventHandler
	{
		GraphFrame gf;
		
		public SelectActionHandler (GraphFrame g)
		{
			gf = g;
		}

		public void mousePressed(PInputEvent e) 
		{
			// Keyboard focus follows the pick path of every press.
			e.getInputManager().setKeyboardFocus(e.getPath());
			DFEndpoint node1, node2;
			DFEdge edge;
			// Dispatches on the exact class of the picked node; anything not matched falls to the
			// empty-canvas case at the end.
			if(e.getPickedNode().getClass().equals(DFEdge.class))
			{
				deselectObject();
				selectedObject = e.getPickedNode();
				((DFEdge)selectedObject).enableControlPoints();
				// In add-control-point mode the same click also places a control point at the
				// pointer.
				if(addControlPoints)
				{
					Point2D p = e.getPosition();
					((DFEdge)selectedObject).addControlPoint(p.getX(), p.getY());
				}
			}
			else if(e.getPickedNode().getClass().equals(DFNode.class))
			{
				deselectObject();
				selectedObject = e.getPickedNode();
				if(addEdges && tempFromEnd == null)
					tempFromEnd = ((DFEndpoint)selectedObject);
				else if(addEdges && !tempFromEnd.equals(CANVAS_NODE))
				{
					node1 = tempFromEnd;
					node2 = ((DFNode)selectedObject);
					edge = new DFEdge(node1, node2, gf);
					edge.showLabel(viewEdgeLabels);
					// The edge is recorded on the source's outgoing list, or as the port's single
					// edge, so node drags can refresh its handles.
					if(node1.getClass().equals(DFNode.class))
						((DFNode)node1).getEdgesOut().add(edge);
					else if(node1.getClass().getSuperclass().equals(DFPort.class))
						((DFPort)node1).setEdge(edge);
					((DFNode)node2).getEdgesIn().add(edge);
					edgeLayer.addChild(edge);
					tempFromEnd = null;
					tempEdge.reset();
				}
				else if(addEdges)
				{
					((DFNode)selectedObject).addInputPort();
					tempFromEnd = null;
					tempEdge.reset();
				}
				selectedObject.setPaint(Color.red);
				selectedObject.repaint();
			}
			else if(e.getPickedNode().getClass().getSuperclass().equals(DFPort.class))
			{
				deselectObject();
				selectedObject = e.getPickedNode();
				if(addEdges && tempFromEnd == null)
				{
					tempFromEnd = ((DFPort)selectedObject);
				}
				else if(addEdges && !tempFromEnd.equals(CANVAS_NODE))
				{
					// Direction comes from port kinds. A picked input port is the target of the
					// pending end, and a picked output port is the source. Two ports of the same
					// kind return early and leave the edge pending.
					if(selectedObject.getClass().equals(DFInputPort.class) && !tempFromEnd.getClass().equals(DFInputPort.class))
					{
						node1 = tempFromEnd;
						node2 = ((DFPort)selectedObject);
					}
					else if(selectedObject.getClass().equals(DFOutputPort.class) && !tempFromEnd.getClass().equals(DFOutputPort.class))
					{
						node1 = ((DFPort)selectedObject);
						node2 = tempFromEnd;
					}
					else
						return;
					// Port-to-port edges also require equal labels, otherwise the click is
					// ignored.
					if(node1.getClass().getSuperclass().equals(DFPort.class) && node2.getClass().getSuperclass().equals(DFPort.class))
					{
						if(!((DFPort)node1).getLabel().equals(((DFPort)node2).getLabel()))
							return;
					}
					edge = new DFEdge(node1, node2, gf);
					
					if(node1.getClass().equals(DFNode.class))
						((DFNode)node1).getEdgesOut().add(edge);
					else if(node1.getClass().getSuperclass().equals(DFPort.class))
						((DFPort)node1).setEdge(edge);
					if(node2.getClass().equals(DFNode.class))
						((DFNode)node2).getEdgesIn().add(edge);
					else if(node2.getClass().getSuperclass().equals(DFPort.class))
						((DFPort)node2).setEdge(edge);
					edgeLayer.addChild(edge);
					tempFromEnd = null;
					tempEdge.reset();
				}
				else if(addEdges)
					tempFromEnd = ((DFPort)selectedObject);
				selectedObject.setPaint(Color.yellow);
				selectedObject.repaint();
			}
			else if(e.getPickedNode().getClass().equals(DFEdge.Arrowhead.class))
			{
				deselectObject();
				// An arrowhead selects the edge it belongs to.
				selectedObject = e.getPickedNode().getParent();
				((DFEdge)selectedObject).enableControlPoints();
				if(addControlPoints)
				{
					Point2D p = e.getPosition();
					((DFEdge)selectedObject).addControlPoint(p.getX(), p.getY());
				}
			}
			else
			{
				super.mousePressed(e);
				// Anchors the selection box that the drag handler stretches from here.
				selectBoxPoint.x = (float)e.getPosition().getX();
				selectBoxPoint.y = (float)e.getPosition().getY();
				if(addNewNode)
				{
					PLayer layer = getCanvas().getLayer();
					DFNode node = new DFNode(e.getPosition().getX(), e.getPosition().getY());
					node.showLabel(viewNodeLabels);
					layer.addChild(node);
					layer.repaint();
				}
				deselectObject();
				// Starting an edge on empty canvas centres the hidden canvas node on the click and
				// uses it as the start.
				if(addEdges && tempFromEnd == null)
				{
					CANVAS_NODE.setX(e.getPosition().getX() - (CANVAS_NODE.getWidth()/2));
					CANVAS_NODE.setY(e.getPosition().getY() - (CANVAS_NODE.getHeight()/2));
					tempFromEnd = CANVAS_NODE;
				}
				else if(addEdges && tempFromEnd.getClass().equals(DFNode.class))
				{
					((DFNode)tempFromEnd).addOutputPort();
					tempFromEnd = null;
					tempEdge.reset();
				}
			}
		}
		
		public void mouseReleased(PInputEvent event)
		{
			// After a click without a drag the box is empty, and Rectangle2D.intersects returns
			// false for every node. The click therefore collects nothing and whitens all
			// unselected nodes.
			Rectangle2D sel = selectBox.getBounds().getFrame();
			ListIterator i = nodeLayer.getChildrenIterator();
			Rectangle2D rec;
			PNode child;
			while(i.hasNext())
			{
				child = (PNode)i.next();
				if(child.getClass().equals(DFNode.class))
				{
					rec = child.getBounds().getFrame();
					if(sel.intersects(rec))
					{
						child.setPaint(Color.yellow);
						// A node already collected is not added twice, though it is repainted.
						if(!levelizeList.contains(child))
							levelizeList.add(child);
					}
					// The clicked node keeps its red selection highlight.
					else if(!child.equals(selectedObject))
						child.setPaint(Color.white);
				}
			}
			selectBox.reset();
		}
	}

	class DragActionHandler extends PDragSequenceEventHandler
	{
		public DragActionHandler()
		{
			super();
		}
		
		public void drag(PInputEvent e) 
		{
			if(e.getPickedNode().getClass().equals(DFNode.class))
			{
				DFNode node = (DFNode)e.getPickedNode();
				// Children move by the same delta before the node itself moves, and then every
				// attached edge refreshes the handle at this node's end.
				node.updateChildren(e.getDelta().getWidth(), e.getDelta().getHeight());
				node.setX(node.getX()+e.getDelta().getWidth());
				node.setY(node.getY()+e.getDelta().getHeight());
				int i;
				// Incoming edges end here, so their to-handle moves. Outgoing edges start here, so
				// their from-handle moves.
				ArrayList updates = node.getEdgesIn();
				DFEdge edge;
				DFPort port;
				for(i = 0; i < updates.size(); i++)
				{
					edge = (DFEdge)updates.get(i);
					edge.updateNodeToHandle();
				}
				updates = node.getEdgesOut();
				for(i = 0; i < updates.size(); i++)
				{
					edge = (DFEdge)updates.get(i);
					edge.updateNodeFromHandle();
				}
				// Port edges are refreshed the same way, skipping ports with no edge yet.
				updates = node.getPortsIn();
				for(i = 0; i < updates.size(); i++)
				{
					port = (DFPort)updates.get(i);
					if(port.getEdge() != null)
						port.getEdge().updateNodeToHandle();
				}
				updates = node.getPortsOut();
				for(i = 0; i < updates.size(); i++)
				{
					port = (DFPort)updates.get(i);
					if(port.getEdge() != null)
						port.getEdge().updateNodeFromHandle();
				}
			}
			else if(e.getPickedNode().getClass().getSuperclass().equals(DFPort.class))
			{
				DFPort port = (DFPort)e.getPickedNode();
				// Both handles are refreshed because a port may sit at either end of its edge.
				port.updatePosition((float)e.getPosition().getX(), (float)e.getPosition().getY());
				if(port.getEdge() != null)
				{
					port.getEdge().updateNodeFromHandle();
					port.getEdge().updateNodeToHandle();
				}
			}
			else if(e.getPickedNode().getClass().equals(DFLabel.class))
				e.getPickedNode().translate(e.getDelta().width, e.getDelta().height);
			// Only a drag that begins on the empty canvas, where the camera is picked, draws the
			// selection box, as only a press there sets its anchor.
			else if(e.getPickedNode().equals(getCanvas().getCamera()))
			{
				// Using min and abs lets the drag go in any direction. For an anchor at (100,100)
				// and a pointer at (40,160), the box has x 40, y 100, width 60 and height 60.
				selectBox.setPathToRectangle((float)Math.min(selectBoxPoint.getX(), e.getPosition().getX()), 
						(float)Math.min(selectBoxPoint.getY(), e.getPosition().getY()), 
						(float)Math.abs(e.getPosition().getX() - selectBoxPoint.getX()), 
						(float)Math.abs(e.getPosition().getY() - selectBoxPoint.getY()));
				Rectangle2D sel = selectBox.getBounds().getFrame();
				ListIterator i = nodeLayer.getChildrenIterator();
				Rectangle2D rec;
				PNode child;
				while(i.hasNext())
				{
					child = (PNode)i.next();
					// Cyan previews the nodes the release will collect; nodes outside the box turn
					// white, including a red-selected one.
					if(child.getClass().equals(DFNode.class))
					{
						rec = child.getBounds().getFrame();
						if(sel.intersects(rec))
							child.setPaint(Color.cyan);
						else
							child.setPaint(Color.white);
					}
				}
			}
		}
	}
	
	/**Makes this frame the runner's active frame when it gains focus.*/
	class WindowFocusHandler extends WindowAdapter
	{
		DataFlowRunner dfr;
		GraphFrame gf;
		
		WindowFocusHandler(DataFlowRunner d, GraphFrame f)
		{
			dfr = d;
			gf = f;
		}
		
		public void windowGainedFocus(WindowEvent e)
		{
			// Focus tells the shared runner which frame its toggles apply to.
			dfr.setActiveFrame(gf);
		}
	}
}
