/*
 * Builds an edge between two nodes, then reads its path to check that the Add and Delete Control
 * Points modes add bends in path order, move them by dragging and remove them.
 */
package implementation.source.java.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.umd.cs.piccolo.PNode;

import implementation.source.java.nodes.DFEdge;
import implementation.source.java.nodes.DFEdgeHandle;
import implementation.source.java.nodes.DFNode;

import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DFEdgeTest extends ProgramTest
{
	/**The x of each bend, in path order: a bend is the second control point of a curve.*/
	static List bends(DFEdge e)
	{
		List found = new ArrayList();
		// For a cubic segment the six coordinates are the first control point, the second control
		// point, then the end point, so index 3 of the segment array is the second control point's
		// x.
		for(Object s : segments(e))
			if(((double[])s)[0] == PathIterator.SEG_CUBICTO)
				found.add(((double[])s)[3]);
		return found;
	}
	
	@Test
	public void controlPointsAreAddedInPathOrderDraggedAndDeleted() throws Exception
	{
		DFNode a = addNode(50, 150), b = addNode(350, 150);
		menu(runner.addEdges);
		clickNode(a);
		clickNode(b);
		menu(runner.addEdges);
		DFEdge e = (DFEdge)children(DFEdge.class).get(0);
		// A click at (318, 150), on the straight edge, makes every child of the edge visible.
		click(318, 150);
		for(Object h : e.getChildrenReference())
			assertTrue(((PNode)h).getVisible());
		
		menu(runner.addControlPoints);
		click(130, 150);
		click(250, 150);
		assertEquals(List.of(130.0, 250.0), bends(e));
		for(Object h : e.getChildrenReference())
			if(h instanceof DFEdgeHandle)
				assertTrue(((PNode)h).getVisible() && Math.abs(((PNode)h).getGlobalBounds().getCenterY() - 150) < 1);
		
		drag(130, 150, 130, 90);
		assertTrue(e.getBounds().getMinY() < 130);
		
		menu(runner.deleteControlPoints);
		// In delete mode a press on the handle at x 250 removes that bend, and the path then has
		// four segments.
		drag(250, 150, 260, 150);
		assertEquals(List.of(130.0), bends(e));
		assertEquals(4, segments(e).size());
		
		drag(325, 150, 350, 50);
		double[] end = (double[])segments(e).get(3);
		assertEquals(350, end[1], 1);
		assertEquals(125, end[2], 1);
	}
}
