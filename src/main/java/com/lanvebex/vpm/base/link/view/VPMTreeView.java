/*
 * Shows a where-used tree graph in an AWT panel, with a one-button toolbar above it and a
 * read-only text area below, and reacts to clicks on graph nodes. A left double-click expands or
 * collapses a node: expanding asks the master CATlet for clauses matching the node's XNode type
 * and adds them as children through addNodes, while connection nodes open their link and list its
 * affected objects. A single left click on a connection shows the matching clause text. A right
 * click copies the selected object nodes into the CATlet and shows a popup menu that registered
 * contextual-menu listeners fill. Input and output object lists from the last opened link, and a
 * static flag, carry state from one call to the next.
 */
package com.lanvebex.vpm.base.link.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.graph.VPMTreeEvent;
import com.lanvebex.catweb.tree.graph.VPMTreeGraph;
import com.lanvebex.catweb.tree.graph.VPMTreeListener;
import com.lanvebex.catweb.tree.graph.VPMTreeNode;
import com.lanvebex.catweb.tree.whereusedgraph.WhereUsedVpmTreeNode;
import com.lanvebex.vpm.base.link.ClauseLink;
import com.lanvebex.vpm.base.link.UserLinkCATlet;
import com.lanvebex.vpm.base.link.linkObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

/**
 * The constructor registers this instance as the graph's tree listener, and buildToolBar registers
 * it as the reframe button's action listener; removeListeners undoes both.
 */
public class VPMTreeView extends Panel implements ViewInterface,
		VPMTreeListener, ActionListener {
	/**
	 * the trees graph
	 */

	VPMTreeGraph _treeGraph = null;
	public JPanel treePanel = null;

	/**
	 * Shows the representation clause of the connection node that was last single-clicked.
	 */
	private JTextArea textArea = null;
	/**
	 * Supplies clauses by type through getClauses and receives the right-click selection in
	 * mySelectedNodes.
	 */
	private UserLinkCATlet oMasterCaTlet = null;
	// ToolBar Buttons
	private ImageButton reframeTreeButton = null;

	// Tips
	private String b_reframeTree = VpmLanguage.VPMIdentityCardRB
			.getString("FitToContentsToolTip");
	/**
	 * This flag is static, so all instances share it. A single click on a node whose label matches
	 * the Name_5 resource sets it, and the next non-empty addNodes call uses it and then clears
	 * it.
	 */
	private static boolean whereused_flag = false;
	/**
	 * addNodes refreshes this value from VDQ_GetWhereUsed on every non-empty call, so the value
	 * read at class load is only the starting value.
	 */
	private static int where_used = VDQ_GetWhereUsed.numberOfWhereUsed;

	/**
	 * Object nodes use this colour, and so does any parent that receives children while not being
	 * a connection.
	 */
	private static Color objcolor = new Color(153, 153, 255);
	private static Color connectioncolor = new Color(255, 255, 255);

	/**
	 * Created on the first addContextualMenuListener call, so it stays null until a listener is
	 * added.
	 */
	private Vector listeners = null;

	/**
	 * Holds the output and input vectors of the last link that was opened with no direct children.
	 * A later double-click on the Output or Input placeholder node adds these as children.
	 */
	private Vector OutputAffObjchildren1 = null;
	private Vector InputAffObjchildren1 = null;
	/**
	 * This field initialiser runs before any layout, so the size is zero here. The constructor
	 * reads it again at its end, and the resize listener updates it after every resize.
	 */
	Dimension dmnSavedSize = getSize();
	/**
	 * Rebuilt on each right click that passes the selection check. It stays null until the first
	 * such click.
	 */
	CATJPopupMenu commandPopupMenu = null;

	private Trace UserLinkTrace = Trace.getInstance("UserLinkView");

    /**
     * Sets the grid cell, span, weights and zero internal padding only. Fill, anchor and insets
     * stay as they were, so the constraints object carries them over when the caller reuses it for
     * the next row.
     */
    public static void buildConstraints(GridBagConstraints gbc, int gridx,
                                        int gridy, int gridwidth, int gridheight,
                                        int weightx, int weighty) {
       gbc.gridx = gridx;
       gbc.gridy = gridy;
       gbc.gridwidth = gridwidth;
       gbc.gridheight = gridheight;
       gbc.weightx = weightx;
       gbc.weighty = weighty;
       gbc.ipadx = 0;
       gbc.ipady = 0;
     }

	/**
	 * Constructor
	 * 
	 * @param oMasterCaTlet
	 *            The VPM CATlet
	 */
	public VPMTreeView(UserLinkCATlet oMasterCaTlet) {
		this.oMasterCaTlet = oMasterCaTlet;
		setLayout(new BorderLayout());

	        // The outer bordered panel holds three grid rows: the toolbar at row 0, the graph at
	        // row 1 and the text area at row 2.
	        BorderPanel p = new BorderPanel(3);
	        p.setDALBorder();
	        p.setBackground(PortalColors.getColor("Dialog.Background"));
	        p.setForeground(Color.black);
	        setLayout(new BorderLayout());
	        add(p);
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagCons = new GridBagConstraints();
		p.setLayout(gridBagLayout);

	        gridBagCons.fill = GridBagConstraints.HORIZONTAL;
	        gridBagCons.anchor = GridBagConstraints.NORTH;  
	        // Row 0 has weighty 0, so the toolbar keeps its preferred height.
	        buildConstraints(gridBagCons,0, 0, 1, 1, 1,0);
	        // These insets are set once and then apply to every row, because the same constraints
	        // object is reused.
	        gridBagCons.insets = new Insets(1,1,1,1);

                 Panel toolBar = buildToolBar();
	         toolBar.setBackground( PortalColors.getColor("Dialog.Background") );
                 gridBagLayout.setConstraints( toolBar, gridBagCons );
		 p.add( toolBar );

		JPanel gPanel = new JPanel();
		gPanel.setLayout( new BorderLayout() );

        BorderPanel bp = new BorderPanel();
        bp.setDALBorder();
		bp.setLayout(new BorderLayout());
        bp.setBackground(PortalColors.getColor("Dialog.Background"));
        bp.setForeground(Color.black);

		_treeGraph = new VPMTreeGraph();
		bp.add(_treeGraph, BorderLayout.CENTER);
		// The graph supplies its own scrollbars, which are placed east and south of it.
		bp.add(_treeGraph.getVScrollBar(), BorderLayout.EAST);
		bp.add(_treeGraph.getHScrollBar(), BorderLayout.SOUTH);

		gPanel.add(bp, BorderLayout.CENTER);
		gridBagCons.fill = GridBagConstraints.BOTH;
		gridBagCons.anchor = GridBagConstraints.SOUTH;   
		// Only row 1 has weighty 1, so the graph takes all extra vertical space.
		buildConstraints(gridBagCons,0, 1, 1, 1, 1, 1);
		gridBagLayout.setConstraints( gPanel, gridBagCons );
		p.add( gPanel );

		// set up the text widget
		textArea = new JTextArea();
		textArea.setEditable(false);
		// no change to the text allowed here.
		CATJScrollPane js = new CATJScrollPane(textArea);
		// The text area row inherits fill BOTH and anchor SOUTH from the graph row, because
		// neither is reset here.
		buildConstraints(gridBagCons,0, 2, 1, 1, 1, 0);

		gridBagLayout.setConstraints( js, gridBagCons );
		p.add(js);

		validate();
		repaint();
		this.addComponentListener(new ComponentAdapter() {
			/**
			 * When the component VPM Tree is resized, the graph keeps the given
			 * center position
			 */
			public void componentResized(ComponentEvent evt) {
				Dimension dmnNewSize = getSize();

				// All four sizes must be positive. A resize that starts from the initial zero size
				// therefore only records the new size and does not scroll.
				if ((dmnSavedSize.getWidth() > 0)
						&& (dmnSavedSize.getHeight() > 0)
						&& (dmnNewSize.getWidth() > 0)
						&& (dmnNewSize.getHeight() > 0)) {
					// Move the scroll bars when resizing the VPM Tree in a way
					// to keep the same center position on the rectangle
					_treeGraph.MoveBy((dmnNewSize.getWidth() - dmnSavedSize
							.getWidth()) / 2, (dmnNewSize.getHeight() - dmnSavedSize
							.getHeight()) / 2);
				}

				dmnSavedSize = dmnNewSize;

			}
		});

		// The size is read again after construction. Before the panel is displayed it is still
		// zero, so the first real resize is skipped by the guard.
		dmnSavedSize = getSize();

		// listen the VPM Tree
		_treeGraph.addVPMTreeListener(this);
	}

	/**
	 * sets the root for the graph
	 * 
	 * @param root
	 *            The root of the tree
	 */
	public void setRoot(WhereUsedVpmTreeNode root) {
		// Builds the graph from the root and focuses the root. The scrollbars are reset last,
		// after the content and the root size are in place.
		UserLinkTrace.println("VPMTreeView::setRoot");

		// set the root in the graph
		_treeGraph.createAssembly(root);

		// set the focus
		_treeGraph.setFocus(root);
		root.reinitSize();

		// set the scrollbars in a good state
		_treeGraph.resetScrollBars();
	}

	/**
	 * Updates the focus on the graph
	 * 
	 * @param node
	 *            The new focus
	 */
	public void setFocus(WhereUsedVpmTreeNode node) {
		_treeGraph.focusOnNode(node);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.catweb.base.catlet.view.ViewInterface#getGUI()
	 */
	public Component getGUI() {
		return (this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lanvebex.catweb.tree.graph.VPMTreeListener#nodeClicked(com.lanvebex.catweb.tree.graph.VPMTreeEvent)
	 */
	public void nodeClicked(VPMTreeEvent evt) {
		UserLinkTrace.println("VPM1TreeView::nodeClicked");
		UserLinkTrace.println("button   = " + evt.getClickedButton());
		UserLinkTrace.println("nbClicks = " + evt.getClickCount());
		UserLinkTrace.println("object   = " + evt.getClickedObject());
		ClauseLink link = null;
		// Button 0 with two clicks expands or collapses the node. Button 0 with one click shows
		// the clause text. Button 2 with one click opens the popup. Any other click, or a click on
		// something that is not a WhereUsedVpmTreeNode, is ignored.
		if ((evt.getClickedObject() instanceof WhereUsedVpmTreeNode) && (evt.getClickCount() == 2)
				&& (evt.getClickedButton() == 0)) {
			// call the overriden method to apply the associated action since
			// only double left clicks are considered as actions
			expandOrCollapseNode((WhereUsedVpmTreeNode) evt.getClickedObject());
		} else if ((evt.getClickedObject() instanceof WhereUsedVpmTreeNode) && (evt.getClickCount() == 1)
				&& (evt.getClickedButton() == 0)) {
			// Only a left single click on a WhereUsedVpmTreeNode is handled here.
			WhereUsedVpmTreeNode node = (WhereUsedVpmTreeNode) evt.getClickedObject();
			XNode selection = (XNode) node.getUserObject();
			String type = node.getType();
			// The comparison ignores case. If the next addNodes call gets an empty list, it
			// returns before clearing the flag, so the flag stays set for a later expansion.
			if(new String(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_5")).equalsIgnoreCase(node.getLabel()))
			{
				whereused_flag = true;
			}
			// Nodes that are not connections, or that have no XNode, get no further handling on a
			// single click.
			if (type.equals("Connection") && (selection != null)) {
				// After querying the relations next step is to query the
				// oMasterCATlet to get the full actual representation clause
				Vector vector = null;
				// Takes the first clause whose toString equals the node label. If none matches,
				// neither the text area nor the tooltip changes.
				vector = oMasterCaTlet.getClauses(selection.Type);
				for (int i = 0; i < vector.size(); i++) {
					UserLinkTrace.println("The string is "
							+ vector.elementAt(i).toString());
					if (vector.elementAt(i).toString().equals(node.getLabel())) {
						link = (ClauseLink) vector.elementAt(i);
						break;
					}
				}
				if (link != null) {
					textArea.setText(link.getRepClause());
					node.setTooltip(link.getRepClause());

				}
				return;

			}
		} else if ((evt.getClickedObject() instanceof WhereUsedVpmTreeNode) && (evt.getClickCount() == 1)
				&& (evt.getClickedButton() == 2)) {
			int nodeCount = 0;
		    
			int flag = 1;
			int i;
			
			// Works on the graph's whole current selection, not just the clicked node.
			ArrayList selectedNodes = _treeGraph.getSelection();
			nodeCount = selectedNodes.size();
			// The array is sized to the full selection. Slots for nodes whose type is not Object
			// stay null.
			oMasterCaTlet.mySelectedNodes = new XNode[nodeCount];

					
			for (i=0 ; i < nodeCount ; i++) {
				WhereUsedVpmTreeNode node = (WhereUsedVpmTreeNode) selectedNodes.get(i) ;
				String type = node.getType();
				String state = node.getState();
				// The flag is set back to 1 for each Object node, so only the last Object node
				// decides. For example, the selection [Type "X", Type ""] gives 0 and no menu,
				// while [Type "", Type "X"] gives 1. An empty selection leaves the flag at 1.
				if (type.equals("Object")) {
					oMasterCaTlet.mySelectedNodes[i] = (XNode) node.getUserObject(); 
					  flag = 1;
					if (oMasterCaTlet.mySelectedNodes[i].Type.equals("")) {
						flag = 0;
						}
				}
				
			}
			if(flag == 1)
			{
			// A fresh menu is built and passed to the listeners to fill before it is shown at the
			// click point, relative to the graph.
			commandPopupMenu = new CATJPopupMenu();
			commandPopupMenu.setInvoker(null);

			fireContextualMenuEvent(new ContextualMenuEvent(this,
					commandPopupMenu, "UserLinkPopupMenu"));
			commandPopupMenu.show(_treeGraph, evt.getX(), evt.getY());
			}
		}


	}

	/**
	 * Returns the menu built by the last right click that showed one, or null.
	 */
	public JPopupMenu getContextualMenuforODT() {
	
		return commandPopupMenu;
	}

	/**
	 * Not used. Here to be compatible with the VPMTreeListener
	 */
	public void PreviewPathRequested(VPMTreeEvent evt) {
		return;
	}

	/**
	 * Overriden to expand/collapse a collection node and to apply the
	 * appropriate action on a leaf node
	 * 
	 * @param node
	 *            The node
	 */

	public void expandOrCollapseNode(WhereUsedVpmTreeNode node) {

		UserLinkTrace.println("Double Clicked!!!!");

		if (node == null) {
			return;
		}
		XNode selection = (XNode) node.getUserObject();
		String type = node.getType();
		String state = node.getState();
		ClauseLink link = null;
		Vector vector = null;

		// Nodes without a user object do nothing here, such as the red count node that addNodes
		// creates with null.
		if (selection == null) {
			return;
		}
		// The clause lookup by label is done before the state check, but only the connection
		// branch uses its result.
		vector = oMasterCaTlet.getClauses(selection.Type);

		for (int i = 0; i < vector.size(); i++) {
			if (vector.elementAt(i).toString().equals(node.getLabel())) {
				link = (ClauseLink) vector.elementAt(i);
				break;
			}
		}

		// A node whose state is Collapsed is expanded. Any other state collapses the node and then
		// marks it Collapsed.
		if (state.equals("Collapsed")) {
			if (type.equals("Connection")) {
				UserLinkTrace.println("!!! Trying to openLink");

				// The waiting cursor is shown before the link is opened and hidden only after all
				// child nodes have been added.
				CommonSupport.showWaitingCursor();

				// Open the link
				XNode father = (XNode) node.getUserObject();
				if (father != null) {
					link.setFaher(father);
				}
				link.openLink();

				// If the opened link has no direct children, up to two placeholder nodes are added
				// instead, one labelled Input and one labelled Output. Each is added only when its
				// vector is non-empty.
				Vector Affectedobject = link.getChildren();
				if (Affectedobject.size() == 0) {
					if ((link.InputAffObjchildren != null)
							&& (link.InputAffObjchildren.size() != 0)) {
						// Add the list of children(Input Objects)
						// Release the Memory used
						if (InputAffObjchildren1 != null) {
							// The assignment below only copies a reference, so clear() empties the
							// vector that was taken from the earlier link.
							InputAffObjchildren1.clear();
						}
						InputAffObjchildren1 = link.InputAffObjchildren;
						String label = null;
						Vector selthis = null;
						selthis = link
								.getdummyXnode(VpmLanguage.VPMWhereUsedRB
										.getString("Input"));
						addNodes(selthis, "Object", node);
					}

					if ((link.OutputAffObjchildren != null)
							&& (link.OutputAffObjchildren.size() != 0)) {
						// Add the list of children(Output Objects)
						// Release the Memory used
						if (OutputAffObjchildren1 != null) {
							OutputAffObjchildren1.clear();
						}
						OutputAffObjchildren1 = link.OutputAffObjchildren;
						String label = null;
						Vector selthis = null;
						selthis = link
								.getdummyXnode(VpmLanguage.VPMWhereUsedRB
										.getString("Output"));
						addNodes(selthis, "Object", node);
					}
				}

				else {
					UserLinkTrace.println("The number of children are "
							+ Affectedobject.size());
					addNodes(Affectedobject, "Object", node);

				}
				CommonSupport.hideWaitingCursor();

			} else if ((node.getLabel().equals(VpmLanguage.VPMWhereUsedRB
					.getString("Output")))
					&& (OutputAffObjchildren1 != null)) {
				UserLinkTrace
						.println("The number of Affecting Actions in which this Instance/Reference is Output Affected Object is "
								+ OutputAffObjchildren1.size());
				addNodes(OutputAffObjchildren1, "Object", node);

			} else if ((node.getLabel().equals(VpmLanguage.VPMWhereUsedRB
					.getString("Input")))
					&& (InputAffObjchildren1 != null)) {
				UserLinkTrace
						.println("The number of Affecting Actions in which this Instance/Reference is Input Affected Object is  "
								+ InputAffObjchildren1.size());
				addNodes(InputAffObjchildren1, "Object", node);
			}

			else {

				// For object nodes, every clause for the node's type gets this XNode as its father
				// before all of them are added as Connection children.
				XNode father = (XNode) node.getUserObject();
				Vector oclauses = null;
				oclauses = oMasterCaTlet.getClauses(father.Type);

				for (int i = 0; i < oclauses.size(); i++) {

					link = (ClauseLink) oclauses.elementAt(i);
					link.setFaher(father);

				}

				addNodes(oclauses, "Connection", node);

			}
			// The node is marked Expanded even when no children were added.
			node.setState("Expanded");
		}

		else {
			collapseNode(node);
			node.setState("Collapsed");
		}

	}

	/**
	 * Collapses recursively a node
	 * 
	 * @param node
	 *            The node to collapse
	 */

	public void collapseNode(VPMTreeNode node) {
		// Works depth first: the grandchildren are cut before the child that holds them. A null
		// child array marks a leaf.
		VPMTreeNode[] children = node.getChildren();
		if (children == null) {
			return;
		}
		for (int i = 0; i < children.length; i++) {
			collapseNode(children[i]);
			node.cutChild(children[i]);
		}

	}

	/*
	 * Adds one child node to the parent for each element of the list
	 */
	public void addNodes(Vector childList, String nodetype,
			WhereUsedVpmTreeNode parent) {
		// Every element must be a linkObject. Its toString gives the label, its user object
		// becomes the node's user object, and each new node starts Collapsed.
		WhereUsedVpmTreeNode treeNode = null;
		Object child = null;
		int nbChildren = childList.size();
		// An empty list returns before the parent colour, where_used or whereused_flag is touched.
		if (nbChildren == 0) {
			return;
		}
		where_used = VDQ_GetWhereUsed.numberOfWhereUsed;

		// The parent is coloured by its own type. Children are coloured by the nodetype argument.
		if ((parent.getType()).equals("Connection")) {
			parent.setColor(connectioncolor);
		} else {
			parent.setColor(objcolor);
		}
		for (int i = 0; i < nbChildren; i++) {
			child = null;
			UserLinkTrace.println("Label for the node OK? "
					+ childList.elementAt(i).toString());
			Object interChild = ((linkObject) childList.elementAt(i))
					.getUserObject();
			treeNode = new WhereUsedVpmTreeNode(childList.elementAt(i).toString(),
					interChild, nodetype, "Collapsed");
			if (nodetype.equals("Connection")) {
				treeNode.setColor(connectioncolor);
			} else {
				treeNode.setColor(objcolor);
			}

			parent.addChild(treeNode);
		}
		// Adds a red node that reports how many where-used results are not shown. For example, 25
		// results with 10 children give a message formatted with "15". The node has a null user
		// object, so double-clicking it does nothing.
		if ((whereused_flag) && (where_used > nbChildren)) {
			Integer num = new Integer(where_used - nbChildren);
			Object[] numberpart = { num.toString() };
			String numberpart1 = MessageFormat.format(
					VpmLanguage.VPMWhereUsedRB.getString("whereused_msg"),
					numberpart);
			System.out.println(numberpart1);
			treeNode = new WhereUsedVpmTreeNode(numberpart1, null, nodetype,
					"Collapsed");
			treeNode.setColor(Color.RED);
			parent.addChild(treeNode);
		}
		// Cleared after every non-empty call, whether or not the count node was added.
		whereused_flag = false;

	}

	/**
	 * Builds the tool bar
	 * 
	 * @return The tool bar
	 */
	private Panel buildToolBar() {
		// The toolbar is a left-aligned flow with a 1-pixel gap. It holds the single reframe
		// button, which uses the same image for both states.
		Panel tBar = new Panel();
		FlowLayout lForm = new FlowLayout();
		lForm.setAlignment(FlowLayout.LEFT);
		lForm.setHgap(1);
		tBar.setLayout(lForm);

		Image img = ImageLoader
				.loadImagefromClassRoot("Resources/WhereUsed_ReframeButton.gif");
		reframeTreeButton = new ImageButton(img, img, b_reframeTree);

		tBar.add(reframeTreeButton);
		reframeTreeButton.addActionListener(this);

		return (tBar);
	}

	/**
	 * Makes a Swing copy of an ImageButton for the graph's own toolbar. The tooltip is copied so
	 * that CheckButton can match the copy back to the original.
	 */
	private void AddButtonToFullScreenToolbar(ImageButton imgButton) {
		ImageIcon ic = new ImageIcon(imgButton.getPushedImage());
		JButton treeButton = new JButton(ic);

		// Width padding is 8 unless the icon is 4 pixels wide or less, in which case it is 2.
		// Height padding is always 8, so a 16x16 icon gives a 24x24 button.
		if (ic.getIconWidth() > 4) {

			treeButton.setPreferredSize(new Dimension(ic.getIconWidth() + 8, ic
					.getIconHeight() + 8));
		} else {
			treeButton.setPreferredSize(new Dimension(ic.getIconWidth() + 2, ic
					.getIconHeight() + 8));
		}
		treeButton.setBackground(getBackground());

		treeButton.setToolTipText(imgButton.getTip());
		treeButton.setEnabled(imgButton.isEnabled());

		_treeGraph.AddToolbarButton(treeButton);

	}

	/**
	 * Matches the ImageButton itself, or any JButton whose tooltip equals the button's tip.
	 */
	private boolean CheckButton(Object src, ImageButton imgButton) {
		if (src == imgButton) {
			return true;
		} else if (src instanceof JButton) {
			if (((JButton) src).getToolTipText().equals(imgButton.getTip())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	/**
	 * Action processing.
	 * 
	 * @param e
	 *            The event
	 */
	public void actionPerformed(ActionEvent e) {

		// just reframe the graph
		if (CheckButton(e.getSource(), reframeTreeButton)) {
			// Reframing runs for both the toolbar button and its Swing copy.
			_treeGraph.reframeTree();
		}
	}

	/**
	 * Adds listeners to the list
	 * 
	 * @param listener
	 *            The new listener to add
	 */
	public void addContextualMenuListener(ContextualMenuListener listener) {
		if (listeners == null) {
			listeners = new Vector();
		}
		// Duplicates are not checked, so a listener added twice is called twice for each event.
		listeners.addElement(listener);
	}

	/**
	 * Fires an event to the listener list
	 * 
	 * @param evt
	 *            The event to fire
	 */
	public void fireContextualMenuEvent(ContextualMenuEvent evt) {
		if (listeners == null) {
			return;
		}
		// Listeners are called in the order they were registered.
		int sz = listeners.size();
		for (int i = 0; i < sz; i++) {
			((ContextualMenuListener) listeners.elementAt(i))
					.contextualMenuCreationAsked(evt);
		}
	}

	/**
	 * Removes a listener from the list
	 * 
	 * @param listener
	 *            The listener to remove
	 */
	public void removeContextualMenuListener(ContextualMenuListener listener) {
		if (listeners != null) {
			// Vector.removeElement removes only the first occurrence of the listener.
			listeners.removeElement(listener);
		}
	}

	/**
	 * Detaches only the graph and reframe-button listeners. Contextual-menu listeners stay
	 * registered.
	 */
	public void removeListeners() {
		_treeGraph.removeVPMTreeListener(this);

		reframeTreeButton.removeActionListener(this);

	}

	/**
	 * Gets the graph
	 * 
	 * @return The graph
	 */
	public VPMTreeGraph getGraph() {
		return _treeGraph;
	}

}
