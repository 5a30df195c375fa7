package implementation.source.java.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * The program's start: a window whose menus hold the modes and views that act on the graph frame
 * that last gained focus.
 */
public class DataFlowRunner extends JFrame
{
	JCheckBoxMenuItem newNode, addEdges, addControlPoints, deleteControlPoints, viewNodeLabels, viewEdgeLabels, 
		viewPortLabels;
	JMenuItem newGraph, levelize;
	private GraphFrame activeFrame;
	
	/**Constructor for a DataFlowRunner. Nodes and edges show their labels when made, so those views start on,
	 * and the modes start off.*/
	public DataFlowRunner()
	{
		super("DataFlowRunner");
		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu("File");
		JMenu edit = new JMenu("Edit");
		JMenu view = new JMenu("View");
		newGraph = addItem(file, new JMenuItem("New Graph"));
		newNode = (JCheckBoxMenuItem)addItem(edit, new JCheckBoxMenuItem("Add Nodes"));
		addEdges = (JCheckBoxMenuItem)addItem(edit, new JCheckBoxMenuItem("Add Edges"));
		addControlPoints = (JCheckBoxMenuItem)addItem(edit, new JCheckBoxMenuItem("Add Control Points"));
		deleteControlPoints = (JCheckBoxMenuItem)addItem(edit, new JCheckBoxMenuItem("Delete Control Points"));
		levelize = addItem(edit, new JMenuItem("Levelize"));
		viewNodeLabels = (JCheckBoxMenuItem)addItem(view, new JCheckBoxMenuItem("Node Labels", true));
		viewEdgeLabels = (JCheckBoxMenuItem)addItem(view, new JCheckBoxMenuItem("Edge Labels", true));
		viewPortLabels = (JCheckBoxMenuItem)addItem(view, new JCheckBoxMenuItem("Port Labels"));
		menuBar.add(file);
		menuBar.add(edit);
		menuBar.add(view);
		setJMenuBar(menuBar);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(0, 0, 400, 60);
		setVisible(true);
	}
	
	private JMenuItem addItem(JMenu menu, JMenuItem item)
	{
		item.addActionListener(new MenuActionHandler());
		menu.add(item);
		return item;
	}
	
	/**Opens a new graph frame in the current modes, holding the given nodes and edges unless l is
	 * null.*/
	public void openFrame(LinkedList l)
	{
		setActiveFrame(new GraphFrame(this, l));
	}
	
	/**Routes the menu to the given frame and shows that frame's modes.*/
	public void setActiveFrame(GraphFrame gf)
	{
		activeFrame = gf;
		addEdges.setSelected(gf.getAddEdges());
		addControlPoints.setSelected(gf.getAddControlPoints());
		deleteControlPoints.setSelected(gf.getDeleteControlPoints());
	}
	
	class MenuActionHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object item = e.getSource();
			if(item == newGraph)
				openFrame(null);
			else if(item == levelize)
				openFrame(activeFrame.Levelize());
			else if(item == newNode)
				activeFrame.toggleAddNode();
			else if(item == addEdges)
				activeFrame.toggleAddEdges();
			else if(item == addControlPoints)
				activeFrame.toggleAddControlPoints();
			else if(item == deleteControlPoints)
				activeFrame.toggleDeleteControlPoints();
			else if(item == viewNodeLabels)
				activeFrame.toggleViewNodeLabels();
			else if(item == viewEdgeLabels)
				activeFrame.toggleViewEdgeLabels();
			else if(item == viewPortLabels)
				activeFrame.toggleViewPortLabels();
		}
	}
	
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new DataFlowRunner().openFrame(null);
			}
		});
	}
}
