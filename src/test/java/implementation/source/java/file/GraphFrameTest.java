/*
 * Drives a graph frame's canvas through the runner's menus and synthetic mouse events, and checks
 * node placement, edges between nodes and between ports, dragging, box selection, levelizing and
 * the label views by inspecting the layer's children, their bounds and their paint.
 */
package implementation.source.java.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import implementation.source.java.nodes.DFEdge;
import implementation.source.java.nodes.DFLabel;
import implementation.source.java.nodes.DFNode;
import implementation.source.java.nodes.DFPort;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GraphFrameTest extends ProgramTest
{
	@Test
	public void addNodesModePutsANewNodeCentredOnTheClick() throws Exception
	{
		menu(runner.newNode);
		click(120, 80);
		DFNode n = (DFNode)children(DFNode.class).get(0);
		assertEquals(120, n.getBounds().getCenterX(), 1);
		assertEquals(80, n.getBounds().getCenterY(), 1);
		assertEquals("New Node", label(n).getText());
		// With Add Nodes toggled off again, a click on empty canvas adds nothing.
		menu(runner.newNode);
		click(300, 300);
		assertEquals(1, children(DFNode.class).size());
	}
	
	@Test
	public void edgeModeJoinsTwoNodesWithAnArrowAndALabel() throws Exception
	{
		DFNode a = addNode(100, 100), b = addNode(300, 100), c = addNode(100, 300);
		menu(runner.addEdges);
		clickNode(a);
		mouse(MouseEvent.MOUSE_MOVED, 200, 150);
		// Between the two clicks the temporary edge follows the pointer, so its right side reaches
		// x 200.
		assertEquals(200, frame.tempEdge.getBounds().getMaxX(), 1);
		clickNode(b);
		DFEdge e = (DFEdge)children(DFEdge.class).get(0);
		assertSame(a, e.getEndFrom());
		assertSame(b, e.getEndTo());
		assertTrue(a.getEdgesOut().contains(e) && b.getEdgesIn().contains(e));
		assertEquals("New Edge", label(e).getText());
		assertFalse(e.getChild(0).getBounds().isEmpty());
		assertTrue(frame.tempEdge.getBounds().isEmpty());
		clickNode(a);
		clickNode(c);
		DFEdge down = (DFEdge)c.getEdgesIn().get(0);
		// c lies below a, and the first child of the edge from a to c sits above c's top.
		assertTrue(down.getChild(0).getBounds().getCenterY() < c.getY());
	}
	
	@Test
	public void edgeModeGivesPortsAndJoinsAnOutputPortToAnInputPortWithAnEqualLabel() throws Exception
	{
		DFNode a = addNode(100, 100), b = addNode(300, 100);
		menu(runner.addEdges);
		// In edge mode, a click on empty canvas followed by a node gives that node an input port,
		// and a node followed by empty canvas gives it an output port.
		click(380, 380);
		clickNode(a);
		clickNode(b);
		click(380, 380);
		assertEquals(1, a.getPortsIn().size());
		assertEquals(1, b.getPortsOut().size());
		DFPort in = (DFPort)a.getPortsIn().get(0), out = (DFPort)b.getPortsOut().get(0);
		clickCentre(out);
		Rectangle2D inBounds = in.getGlobalBounds();
		mouse(MouseEvent.MOUSE_MOVED, inBounds.getCenterX(), inBounds.getCenterY());
		// An input port hovered after an output port with the same label is painted green.
		assertEquals(Color.green, in.getPaint());
		clickCentre(in);
		DFEdge e = in.getEdge();
		assertSame(e, out.getEdge());
		assertSame(out, e.getEndFrom());
		assertSame(in, e.getEndTo());
	}
	
	@Test
	public void portsOfOneKindOrWithUnequalLabelsGiveNoEdge() throws Exception
	{
		DFNode a = addNode(100, 100), b = addNode(300, 100), c = addNode(200, 300);
		menu(runner.addEdges);
		clickNode(a);
		click(380, 380);
		clickNode(b);
		click(380, 380);
		click(380, 380);
		clickNode(c);
		// a and b now each hold an output port and c an input port, whose label is then changed so
		// it differs from theirs.
		DFPort aOut = (DFPort)a.getPortsOut().get(0), bOut = (DFPort)b.getPortsOut().get(0), cIn = (DFPort)c.getPortsIn().get(0);
		cIn.setLabel("Other");
		clickCentre(aOut);
		Rectangle2D bounds = bOut.getGlobalBounds();
		mouse(MouseEvent.MOUSE_MOVED, bounds.getCenterX(), bounds.getCenterY());
		// A second output port hovered after an output port is painted red.
		assertEquals(Color.red, bOut.getPaint());
		clickCentre(bOut);
		clickCentre(cIn);
		// Neither the two output ports nor the ports with unequal labels give an edge, and no port
		// is left holding one.
		assertTrue(children(DFEdge.class).isEmpty());
		assertNull(aOut.getEdge());
		assertNull(cIn.getEdge());
	}
	
	@Test
	public void draggingMovesANodeWithItsPartsAPortAroundItsRimAndALabel() throws Exception
	{
		DFNode a = addNode(300, 100), b = addNode(100, 100);
		menu(runner.addEdges);
		clickNode(a);
		clickNode(b);
		// The empty click and then a click on a give a an input port, and Add Edges is turned off
		// before the drags.
		click(380, 380);
		clickNode(a);
		menu(runner.addEdges);
		DFEdge e = (DFEdge)a.getEdgesOut().get(0);
		DFPort port = (DFPort)a.getPortsIn().get(0);
		double portY = port.getY(), labelY = label(a).getY();
		
		// A press 8 below a's top picks a itself; moving it 100 down carries its label, its port
		// and its edge with it.
		drag(300, a.getY() + 8, 300, a.getY() + 108);
		assertEquals(200, a.getBounds().getCenterY(), 1);
		assertEquals(labelY + 100, label(a).getY(), 1);
		assertEquals(portY + 100, port.getY(), 1);
		assertTrue(e.getBounds().getMaxY() > 180);
		
		// Dragged towards (300, 350), the port moves to the lower side of a, whose centre is now
		// at y 200.
		drag(port.getBounds().getCenterX(), port.getBounds().getCenterY(), 300, 350);
		assertEquals(300, port.getBounds().getCenterX(), 5);
		assertTrue(port.getBounds().getCenterY() > 220);
		
		DFLabel label = label(b);
		double labelX = label.getGlobalBounds().getX();
		// A press at b's centre lands on its label rather than on the node, so this drag moves
		// only the label 40 to the right.
		drag(100, 100, 140, 100);
		assertEquals(labelX + 40, label.getGlobalBounds().getX(), 1);
	}
	
	@Test
	public void boxSelectPaintsTheNodesItTouchesCyanThenYellow() throws Exception
	{
		DFNode a = addNode(100, 100), b = addNode(300, 300);
		menu(runner.addEdges);
		clickNode(a);
		clickNode(b);
		menu(runner.addEdges);
		assertEquals(Color.red, b.getPaint());
		// The box from (20, 20) to (150, 150) is 130 wide; while dragging it paints a, which it
		// touches, cyan and b, red before, white.
		mouse(MouseEvent.MOUSE_PRESSED, 20, 20);
		mouse(MouseEvent.MOUSE_DRAGGED, 150, 150);
		assertEquals(130, frame.selectBox.getBounds().getWidth(), 2);
		assertEquals(Color.cyan, a.getPaint());
		assertEquals(Color.white, b.getPaint());
		mouse(MouseEvent.MOUSE_RELEASED, 150, 150);
		assertEquals(Color.yellow, a.getPaint());
		assertEquals(Color.white, b.getPaint());
		// (160, 160) lies on the straight line between the node centres, and this drag leaves b
		// white.
		drag(160, 160, 320, 320);
		assertEquals(Color.white, b.getPaint());
	}
	
	@Test
	public void levelizeMovesTheSelectionToANewFrameAndRewiresTheCrossingEdges() throws Exception
	{
		DFNode a = addNode(100, 100), b = addNode(300, 100), c = addNode(300, 300);
		menu(runner.addEdges);
		clickNode(a);
		clickNode(b);
		clickNode(b);
		clickNode(c);
		menu(runner.addEdges);
		DFEdge ab = (DFEdge)b.getEdgesIn().get(0), bc = (DFEdge)c.getEdgesIn().get(0);
		// The box from (20, 20) to (350, 150) covers a and b but not c.
		drag(20, 20, 350, 150);
		GraphFrame old = frame;
		List before = Arrays.asList(Frame.getFrames());
		menu(runner.levelize);
		frame = (GraphFrame)newFrames(before).get(0);
		// The new frame holds a and b in that order and the edge between them, but not the edge
		// from b to c.
		assertEquals(Arrays.asList(a, b), children(DFNode.class));
		assertEquals(Arrays.asList(ab), children(DFEdge.class));
		menu(runner.addEdges);
		clickNode(b);
		mouse(MouseEvent.MOUSE_MOVED, 100, a.getY() + 8);
		clickNode(a);
		assertEquals(1, a.getEdgesIn().size());
		
		// In the old frame c is now joined from a new second node instead of b, the path to c
		// stays more than 30 from b's centre, and b keeps one output port.
		frame = old;
		List nodes = children(DFNode.class);
		assertEquals(2, nodes.size());
		assertSame(c, nodes.get(0));
		assertSame(nodes.get(1), bc.getEndFrom());
		for(Object s : segments(bc))
			assertTrue(b.getBounds().getCenter2D().distance(((double[])s)[1], ((double[])s)[2]) > 30);
		assertEquals(1, b.getPortsOut().size());
	}
	
	@Test
	public void viewTogglesHideAndShowNodeAndEdgeLabels() throws Exception
	{
		DFNode a = addNode(100, 100), b = addNode(300, 100);
		menu(runner.addEdges);
		clickNode(a);
		clickNode(b);
		DFEdge e = (DFEdge)children(DFEdge.class).get(0);
		// Each toggle hides or shows only its own kind of label.
		menu(runner.viewNodeLabels);
		menu(runner.viewEdgeLabels);
		assertNull(label(a));
		assertNull(label(e));
		menu(runner.viewNodeLabels);
		assertNotNull(label(a));
		assertNull(label(e));
		menu(runner.viewEdgeLabels);
		assertNotNull(label(e));
	}
	
	@Test
	public void aPortLabelShowsWhileHoveredAndTheToggleShowsAllPortLabels() throws Exception
	{
		DFNode a = addNode(100, 100), b = addNode(300, 100);
		menu(runner.addEdges);
		click(380, 380);
		clickNode(a);
		click(380, 380);
		clickNode(b);
		menu(runner.addEdges);
		DFPort p = (DFPort)a.getPortsIn().get(0), q = (DFPort)b.getPortsIn().get(0);
		Rectangle2D bounds = p.getGlobalBounds();
		// A port's label shows while the pointer is over the port and hides once it leaves;
		// turning Port Labels on shows both ports' labels.
		mouse(MouseEvent.MOUSE_MOVED, bounds.getCenterX(), bounds.getCenterY());
		assertEquals("A port", label(p).getText());
		mouse(MouseEvent.MOUSE_MOVED, 200, 300);
		assertNull(label(p));
		menu(runner.viewPortLabels);
		assertNotNull(label(p));
		assertNotNull(label(q));
		menu(runner.viewPortLabels);
		assertNull(label(q));
	}
}
