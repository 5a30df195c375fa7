package implementation.source.java.file;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.PNode;

import implementation.source.java.nodes.DFEdge;
import implementation.source.java.nodes.DFLabel;
import implementation.source.java.nodes.DFNode;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the program as main does and drives the focused graph frame's canvas with AWT mouse
 * events on the event thread.
 */
public abstract class ProgramTest
{
	DataFlowRunner runner;
	GraphFrame frame;
	
	@Before
	public void start() throws Exception
	{
		List before = Arrays.asList(Frame.getFrames());
		DataFlowRunner.main(new String[0]);
		for(Object f : newFrames(before))
		{
			if(f instanceof DataFlowRunner)
				runner = (DataFlowRunner)f;
			else
				frame = (GraphFrame)f;
		}
	}
	
	@After
	public void stop() throws Exception
	{
		onEdt(() -> {
			for(Frame f : Frame.getFrames())
				f.dispose();
		});
	}
	
	/**Waits until the frames made on the event thread have run their initialize(), and returns those not in before.*/
	List newFrames(List before) throws Exception
	{
		onEdt(() -> {});
		onEdt(() -> {});
		List frames = new ArrayList(Arrays.asList(Frame.getFrames()));
		frames.removeAll(before);
		return frames;
	}
	
	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}
	
	void mouse(int id, double x, double y) throws Exception
	{
		PCanvas canvas = frame.getCanvas();
		boolean down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
		int button = (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED) ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON;
		onEdt(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), 
			down ? InputEvent.BUTTON1_DOWN_MASK : 0, (int)x, (int)y, 1, false, button)));
	}
	
	void click(double x, double y) throws Exception
	{
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}
	
	void drag(double x0, double y0, double x1, double y1) throws Exception
	{
		mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
		mouse(MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2);
		mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
		mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
	}
	
	/**Clicks a node on its rim side above its label, where the node itself is picked.*/
	void clickNode(PNode n) throws Exception
	{
		click(n.getBounds().getCenterX(), n.getY() + 8);
	}
	
	/**Clicks the middle of a port, a label or any node that is picked there.*/
	void clickCentre(PNode n) throws Exception
	{
		click(n.getGlobalBounds().getCenterX(), n.getGlobalBounds().getCenterY());
	}
	
	/**Adds a node centred on (x, y) through the Add Nodes mode.*/
	DFNode addNode(double x, double y) throws Exception
	{
		menu(runner.newNode);
		click(x, y);
		menu(runner.newNode);
		List nodes = children(DFNode.class);
		return (DFNode)nodes.get(nodes.size() - 1);
	}
	
	/**Gives focus to a frame, as a click on it does.*/
	static void focus(GraphFrame f) throws Exception
	{
		onEdt(() -> {
			f.toFront();
			f.getCanvas().requestFocus();
		});
		for(int i = 0; i < 50 && !f.isFocused(); i++)
			Thread.sleep(100);
		onEdt(() -> {});
	}
	
	/**The label shown on n, or null when it is hidden.*/
	static DFLabel label(PNode n)
	{
		for(Object child : n.getChildrenReference())
			if(child instanceof DFLabel && ((DFLabel)child).getVisible())
				return (DFLabel)child;
		return null;
	}
	
	/**The edge's path as segments, each its PathIterator type followed by its six coordinates.*/
	static List segments(DFEdge e)
	{
		List found = new ArrayList();
		for(PathIterator i = e.getPathReference().getPathIterator(null); !i.isDone(); i.next())
		{
			double[] segment = new double[7];
			double[] coords = new double[6];
			segment[0] = i.currentSegment(coords);
			System.arraycopy(coords, 0, segment, 1, 6);
			found.add(segment);
		}
		return found;
	}
	
	void menu(javax.swing.JMenuItem item) throws Exception
	{
		onEdt(() -> item.doClick());
	}
	
	/**The children of the frame's layer whose class is exactly c, as GraphFrame tells them apart.*/
	List children(Class c)
	{
		List found = new ArrayList();
		for(Object child : frame.nodeLayer.getChildrenReference())
			if(child.getClass().equals(c))
				found.add(child);
		return found;
	}
}
