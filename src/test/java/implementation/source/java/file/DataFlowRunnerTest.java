/*
 * Checks the start-up state of the menus, and that the mode items act on the graph frame focused
 * last rather than on the frame whose canvas gets the clicks.
 */
package implementation.source.java.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import implementation.source.java.nodes.DFNode;

import java.awt.Frame;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DataFlowRunnerTest extends ProgramTest
{
	@Test
	public void startOpensTheMenusAndOneEmptyGraphFrame() throws Exception
	{
		assertTrue(runner.isShowing() && frame.isShowing());
		assertEquals(3, runner.getJMenuBar().getMenuCount());
		assertTrue(runner.viewNodeLabels.isSelected() && runner.viewEdgeLabels.isSelected());
		assertFalse(runner.viewPortLabels.isSelected() || runner.newNode.isSelected() || runner.addEdges.isSelected()
			|| runner.addControlPoints.isSelected() || runner.deleteControlPoints.isSelected());
		assertTrue(children(DFNode.class).isEmpty());
	}
	
	@Test
	public void aNewFrameStartsInTheRunnersModesAndTheMenuActsOnTheFocusedFrame() throws Exception
	{
		GraphFrame first = frame;
		menu(runner.newNode);
		menu(runner.addEdges);
		List before = Arrays.asList(Frame.getFrames());
		menu(runner.newGraph);
		frame = (GraphFrame)newFrames(before).get(0);
		focus(frame);
		// The new frame adds nodes on a click, yet once it has focus the Add Edges check reads
		// false while the first frame is still in that mode.
		assertFalse(runner.addEdges.isSelected());
		click(100, 100);
		assertEquals(1, children(DFNode.class).size());
		
		focus(first);
		assertTrue(runner.addEdges.isSelected());
		// This toggles Add Nodes off on the focused first frame only, so the new frame's canvas
		// takes a second node and the first frame's click adds none.
		menu(runner.newNode);
		click(200, 200);
		assertEquals(2, children(DFNode.class).size());
		frame = first;
		click(200, 200);
		assertEquals(0, children(DFNode.class).size());
	}
}
