package com.lanvebex.catweb.tree.graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Panel drawing a tree of {@link VPMTreeNode}: the root on the left, the
 * children of each node in a column on its right. The view is moved with
 * the scroll bars given by getHScrollBar and getVScrollBar, which the
 * caller places around the graph. A click on a node selects it (control
 * adds to the selection) and is sent to the {@link VPMTreeListener}s.
 */
public class VPMTreeGraph extends JPanel
{
	private static final int MARGIN = 10;

	private VPMTreeNode root = null;
	private VPMTreeNode focusNode = null;
	private Rectangle treeBounds = new Rectangle();
	private double zoom = 1.0;
	private JScrollBar hScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
	private JScrollBar vScrollBar = new JScrollBar(JScrollBar.VERTICAL);
	private JToolBar toolBar = new JToolBar();
	private Vector listeners = new Vector();

	public VPMTreeGraph()
	{
		setLayout(new BorderLayout());
		setBackground(Color.white);
		toolBar.setFloatable(false);
		toolBar.setVisible(false);
		add(toolBar, BorderLayout.NORTH);
		ToolTipManager.sharedInstance().registerComponent(this);

		AdjustmentListener repainter = new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				repaint();
			}
		};
		hScrollBar.addAdjustmentListener(repainter);
		vScrollBar.addAdjustmentListener(repainter);
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resetScrollBars();
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				nodeClicked(e);
			}
		});
	}

	public JScrollBar getHScrollBar()
	{
		return hScrollBar;
	}

	public JScrollBar getVScrollBar()
	{
		return vScrollBar;
	}

	/**
	 * Shows the tree of the given root
	 */
	public void createAssembly(VPMTreeNode node)
	{
		if (root != null)
			root.setGraph(null);
		root = node;
		focusNode = null;
		zoom = 1.0;
		if (root != null)
			root.setGraph(this);
		treeChanged();
	}

	/**
	 * Lays the tree out again after a change of its nodes
	 */
	void treeChanged()
	{
		if (root == null) {
			treeBounds = new Rectangle();
		} else {
			FontMetrics fm = getFontMetrics(getFont());
			int height = root.layout(fm, MARGIN, MARGIN);
			treeBounds = new Rectangle(0, 0, 0, height + 2 * MARGIN);
			growBounds(root);
		}
		resetScrollBars();
		repaint();
	}

	private void growBounds(VPMTreeNode node)
	{
		Rectangle b = node.getBox();
		treeBounds.width = Math.max(treeBounds.width, b.x + b.width + MARGIN);
		VPMTreeNode[] children = node.getChildren();
		for (int i = 0; children != null && i < children.length; i++)
			growBounds(children[i]);
	}

	/**
	 * Gives the focus to a node and selects it alone
	 */
	public void setFocus(VPMTreeNode node)
	{
		if (focusNode != null)
			focusNode.setFocus(false);
		clearSelection();
		focusNode = node;
		if (node != null) {
			node.setFocus(true);
			node.setSelected(true);
		}
		repaint();
	}

	/**
	 * Gives the focus to a node and moves the view to show it in the middle
	 */
	public void focusOnNode(VPMTreeNode node)
	{
		setFocus(node);
		if (node != null) {
			Rectangle b = node.getBox();
			setOrigin((int) ((b.x + b.width / 2) * zoom) - getWidth() / 2,
					(int) ((b.y + b.height / 2) * zoom) - getHeight() / 2);
		}
	}

	/**
	 * Sets the scroll bar ranges from the tree size and the panel size
	 */
	public void resetScrollBars()
	{
		setOrigin(hScrollBar.getValue(), vScrollBar.getValue());
	}

	/**
	 * Moves the view; the tree moves by (dx, dy) on the screen
	 */
	public void MoveBy(double dx, double dy)
	{
		setOrigin((int) (hScrollBar.getValue() - dx), (int) (vScrollBar.getValue() - dy));
	}

	private void setOrigin(int x, int y)
	{
		int w = Math.max(getWidth(), 1);
		int h = Math.max(getHeight(), 1);
		int treeW = (int) (treeBounds.width * zoom);
		int treeH = (int) (treeBounds.height * zoom);
		hScrollBar.setValues(x, w, Math.min(0, x), Math.max(treeW, x + w));
		vScrollBar.setValues(y, h, Math.min(0, y), Math.max(treeH, y + h));
		hScrollBar.setBlockIncrement(w);
		vScrollBar.setBlockIncrement(h);
		repaint();
	}

	/**
	 * Zooms out so that the whole tree shows in the panel
	 */
	public void reframeTree()
	{
		if (treeBounds.width <= 0 || treeBounds.height <= 0 || getWidth() <= 0 || getHeight() <= 0)
			return;
		zoom = Math.min(1.0, Math.min((double) getWidth() / treeBounds.width,
				(double) getHeight() / treeBounds.height));
		setOrigin((int) (treeBounds.width * zoom - getWidth()) / 2,
				(int) (treeBounds.height * zoom - getHeight()) / 2);
	}

	/**
	 * @return the selected nodes
	 */
	public ArrayList getSelection()
	{
		ArrayList list = new ArrayList();
		if (root != null)
			root.collectSelected(list);
		return list;
	}

	private void clearSelection()
	{
		ArrayList selection = getSelection();
		for (int i = 0; i < selection.size(); i++)
			((VPMTreeNode) selection.get(i)).setSelected(false);
	}

	/**
	 * Adds a button to the tool bar shown at the top of the graph
	 */
	public void AddToolbarButton(JButton button)
	{
		toolBar.add(button);
		toolBar.setVisible(true);
		revalidate();
	}

	public void addVPMTreeListener(VPMTreeListener listener)
	{
		listeners.addElement(listener);
	}

	public void removeVPMTreeListener(VPMTreeListener listener)
	{
		listeners.removeElement(listener);
	}

	private VPMTreeNode nodeAt(int x, int y)
	{
		if (root == null)
			return null;
		return root.findNode((int) ((x + hScrollBar.getValue()) / zoom),
				(int) ((y + vScrollBar.getValue()) / zoom));
	}

	private void nodeClicked(MouseEvent e)
	{
		VPMTreeNode node = nodeAt(e.getX(), e.getY());
		if (node == null)
			return;
		int button = VPMTreeEvent.MB1_CLICKED;
		if (SwingUtilities.isRightMouseButton(e))
			button = VPMTreeEvent.MB3_CLICKED;
		else if (SwingUtilities.isMiddleMouseButton(e))
			button = VPMTreeEvent.MB2_CLICKED;

		// a left click selects the node, with control it is added to the
		// selection; a right click keeps the selection holding the node
		if (button == VPMTreeEvent.MB1_CLICKED && e.isControlDown())
			node.setSelected(!node.isSelected());
		else if (button == VPMTreeEvent.MB1_CLICKED || !node.isSelected()) {
			clearSelection();
			node.setSelected(true);
		}
		repaint();

		VPMTreeEvent evt = new VPMTreeEvent(node, button, e.getClickCount(), e.getX(), e.getY());
		Vector copy = (Vector) listeners.clone();
		for (int i = 0; i < copy.size(); i++)
			((VPMTreeListener) copy.elementAt(i)).nodeClicked(evt);
	}

	public String getToolTipText(MouseEvent e)
	{
		VPMTreeNode node = nodeAt(e.getX(), e.getY());
		return (node == null) ? null : node.getTooltip();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(400, 300);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (root == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(-hScrollBar.getValue(), -vScrollBar.getValue());
		g2.scale(zoom, zoom);
		g2.setFont(getFont());
		root.draw(g2);
		g2.dispose();
	}
}
