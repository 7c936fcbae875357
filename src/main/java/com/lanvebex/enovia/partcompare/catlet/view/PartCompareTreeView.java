package com.lanvebex.enovia.partcompare.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.partcompare.catlet.model.PartCompareTreeModel;
import com.lanvebex.enovia.partcompare.command.event.PartCompareEvent;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PartCompareTreeView extends vpmApplicationSubView {
	
	protected static final Trace trace = Trace.getInstance("Part_Compare_View");

	private static final String sTreeViewTitle = EnoviaLanguage.PartCompareRB.getString("sTreeViewTitle");
	private static final String sColorCodes = EnoviaLanguage.PartCompareRB.getString("sColorCodes");
	private static final String sUnchanged = EnoviaLanguage.PartCompareRB.getString("sUnchanged");
	private static final String sRemoved = EnoviaLanguage.PartCompareRB.getString("sRemoved");
	private static final String sAdded = EnoviaLanguage.PartCompareRB.getString("sAdded");
	private static final String sReplaced = EnoviaLanguage.PartCompareRB.getString("sReplaced");
	private static final String sMoved = EnoviaLanguage.PartCompareRB.getString("sMoved");
	private static final String sNotCompared = EnoviaLanguage.PartCompareRB.getString("sNotCompared");
	
	private PartCompareTreeModel oCompareTreeModelFirst = new PartCompareTreeModel();
	private PartCompareTreeModel oCompareTreeModelSecond = new PartCompareTreeModel();
	/**
	 * Each tree is bound to its own model; the two models must hold trees of the same shape,
	 * because expansion is mirrored by child index.
	 */
	private PartCompareTree oVpmTreeFirst = new PartCompareTree(oCompareTreeModelFirst);
	private PartCompareTree oVpmTreeSecond = new PartCompareTree(oCompareTreeModelSecond);
	/**
	 * One row of six cells, matching the six code boxes added in RefreshGUIForStatus.
	 */
	private JPanel pnlColorCodes = new JPanel(new GridLayout(1, 6, 5, 5));

	public PartCompareTreeView() {
		trace.println("PartCompareTreeView.PartCompareTreeView()");
		this.setTitle(sTreeViewTitle);
		
		//Set the new cell renderer
		oVpmTreeFirst.setCellRenderer(new PartCompareTreeCellRenderer());
		oVpmTreeSecond.setCellRenderer(new PartCompareTreeCellRenderer());
		
		//Create View
		CreateView();
	}
	
	/**
	 * 
	 * <p>
	 * Sets the new root parts.
	 * It also expands the first part.
	 * </p>
	 * @param eNodeFirst tree node of the first part
	 * @param eNodeSecond tree node of the second part
	 */
	public void SetRootParts(PartCompareTreeNode eNodeFirst, PartCompareTreeNode eNodeSecond) {
		// Expanding rows fires treeExpanded, which mirrors each expansion onto the second tree by
		// child index. getRowCount is re-read on every pass, so rows revealed by an expansion are
		// expanded too, and the whole first tree ends up open.
		trace.println("PartCompareTreeView.SetRootParts(EnovigatorNode eNodeFirst, EnovigatorNode eNodeSecond)");
		
		//Set the roots of both the parts
		oCompareTreeModelFirst.setRoot(eNodeFirst);
		oCompareTreeModelSecond.setRoot(eNodeSecond);

		//Expand the first tree; the expansion listener mirrors it onto the second tree
		for(int iRow=0; iRow<oVpmTreeFirst.getRowCount(); iRow++)
			oVpmTreeFirst.expandRow(iRow);
		
	
		// The full tree dump only runs when tracing is active, because it walks every node
		// recursively.
		if (trace.getActive()) {
			trace.println("First tree:");
			PrintTree(eNodeFirst, "");
			trace.println("Second tree:");
			PrintTree(eNodeSecond, "");
		}
	}

	
	
	
	private void CreateView() {
		trace.println("PartCompareTreeView.CreateView()");
		
		//Create the visual components
		JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));
		final JScrollPane oScrollPaneFirst = new JScrollPane(oVpmTreeFirst);
		oScrollPaneFirst.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		panel.add(oScrollPaneFirst);
		final JScrollPane oScrollPaneSecond = new JScrollPane(oVpmTreeSecond);
		oScrollPaneSecond.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		panel.add(oScrollPaneSecond);
		
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		
		
		//Setup the layout
		setLayout(layout);
		
		//Add the two panes
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		// Row 0 takes all spare height (weighty 1.0), so the two tree panes grow with the view
		// while the legend row keeps its preferred height.
		layout.setConstraints(panel, constraints);
		add(panel);
		
		//Add the color codes
		pnlColorCodes.setBorder(BorderFactory.createTitledBorder(sColorCodes));
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(pnlColorCodes, constraints);
		add(pnlColorCodes);
		
		
		//Listen for tree nodes expansion and collapsed
		final TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
			// One listener serves both trees; the event source decides the direction. Expanding
			// the target fires this listener again with source and target swapped, and that call
			// ends because the path there is already expanded.
			public void treeExpanded(TreeExpansionEvent e) {
				VpmJTree treeSource = oVpmTreeFirst;
				VpmJTree treeTarget = oVpmTreeSecond;
				if (e.getSource() == oVpmTreeSecond) {
					treeSource = oVpmTreeSecond;
					treeTarget = oVpmTreeFirst;
				}
				
				trace.println("treeExpanded() : source tree "+treeSource);
				trace.println("treeExpanded() : source tree "+treeTarget);
				
				// If the target tree has fewer children at some level, getChild can fail or the
				// result can be null, and then the path built here cannot be expanded.
				DefaultMutableTreeNode node = GetTargetNode(treeSource, treeTarget, e.getPath());
				TreePath treePath = new TreePath(((DefaultTreeModel) treeTarget.getModel()).getPathToRoot(node));
				
				trace.println("treeExpanded() : target node "+node);
				
				treeTarget.expandPath(treePath);
			}
			public void treeCollapsed(TreeExpansionEvent e) {
				VpmJTree treeSource = oVpmTreeFirst;
				VpmJTree treeTarget = oVpmTreeSecond;
				if (e.getSource() == oVpmTreeSecond) {
					treeSource = oVpmTreeSecond;
					treeTarget = oVpmTreeFirst;
				}
				
				trace.println("treeCollapsed() : source tree "+treeSource);
				trace.println("treeCollapsed() : source tree "+treeTarget);
				
				DefaultMutableTreeNode node = GetTargetNode(treeSource, treeTarget, e.getPath());
				TreePath treePath = new TreePath(((DefaultTreeModel) treeTarget.getModel()).getPathToRoot(node));
				
				trace.println("treeCollapsed() : target node "+node);
				
				treeTarget.collapsePath(treePath);
			}
		};
		
		oVpmTreeFirst.addTreeExpansionListener(treeExpansionListener);
		oVpmTreeSecond.addTreeExpansionListener(treeExpansionListener);
		
		
		//Add listeners to the scroll bars
			AdjustmentListener adjustmentListener = new AdjustmentListener() {
				
				// Each bar copies its value to the other. The echoed event sets the value it
				// already has, so the loop stops after one round. This keeps rows aligned only
				// while both trees show the same rows.
				public void adjustmentValueChanged(AdjustmentEvent e) {
					trace.println("adjustmentValueChanged(AdjustmentEvent e) : source "+e.getSource());
					
					if (e.getSource() == oScrollPaneFirst.getVerticalScrollBar())
						oScrollPaneSecond.getVerticalScrollBar().setValue(oScrollPaneFirst.getVerticalScrollBar().getValue());
					else
						if (e.getSource() == oScrollPaneSecond.getVerticalScrollBar())
							oScrollPaneFirst.getVerticalScrollBar().setValue(oScrollPaneSecond.getVerticalScrollBar().getValue());
				}
			};
			oScrollPaneFirst.getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
			oScrollPaneSecond.getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
		}
		

	
	
	
	/**
	 * 
	 * <p>Refresh the GUI according to the given compare status</p>
	 * @param nCompareStatus compare status used to pick the localized title suffix
	 */
	private void RefreshGUIForStatus(int nCompareStatus) {
		trace.println("PartCompareTreeView.RefreshGUIForStatus(int nCompareStatus)");

		//Add the codes
		pnlColorCodes.removeAll();
		pnlColorCodes.add(CreateCodeBox(sUnchanged, PartCompareTreeCellRenderer.colUnchanged, Color.WHITE));
		pnlColorCodes.add(CreateCodeBox(sRemoved, PartCompareTreeCellRenderer.colRemoved, Color.WHITE));
		pnlColorCodes.add(CreateCodeBox(sAdded, PartCompareTreeCellRenderer.colAdded, Color.WHITE));
		pnlColorCodes.add(CreateCodeBox(sReplaced, PartCompareTreeCellRenderer.colReplaced, Color.WHITE));
		pnlColorCodes.add(CreateCodeBox(sMoved, PartCompareTreeCellRenderer.colMoved, Color.WHITE));
		pnlColorCodes.add(CreateCodeBox(sNotCompared, PartCompareTreeCellRenderer.colNotCompared, Color.WHITE));
		//Enter the status
		this.setTitle(sTreeViewTitle+" ("+EnoviaLanguage.PartCompareRB.getString("sTreeViewStatus_"+nCompareStatus)+")");
		
		// validate is needed because children were swapped after layout; repaint then shows the
		// new boxes.
		validate();
		repaint();
	}

	
	/**
	 * 
	 * <p>
	 * Returns the corresponding target tree node for a specified tree source and a specified TreePath. 
	 * </p>
	 * @param treeSource source tree view
	 * @param treeTarget target tree view
	 * @param treePath tree path
	 * @return the target node
	 */
	private DefaultMutableTreeNode GetTargetNode(VpmJTree treeSource, VpmJTree treeTarget, TreePath treePath) {
		trace.println("PartCompareTreeView.GetTargetNode(VpmJTree treeSource, VpmJTree treeTarget, TreePath treePath)");
		
		DefaultMutableTreeNode targetNode = null;
		// Each node's index in its parent is recorded from the root down. For example, a path
		// root→child 2→child 0 gives nChild = {2, 0}, and the same indices are then followed from
		// the target root. A root-only path gives an empty array and returns the target root.
		TreeNode treeNodes[] = ((DefaultTreeModel) treeSource.getModel()).getPathToRoot((DefaultMutableTreeNode) treePath.getLastPathComponent());
		int nChild[] = new int[treeNodes.length - 1];
		for (int iPath = 1; iPath < treeNodes.length; iPath++)
			nChild[iPath - 1] = treeSource.getModel().getIndexOfChild(treeNodes[iPath - 1], treeNodes[iPath]);
		targetNode = (DefaultMutableTreeNode) treeTarget.getModel().getRoot();
		for (int iChild = 0; iChild < nChild.length; iChild++)
			targetNode = (DefaultMutableTreeNode) treeTarget.getModel().getChild(targetNode, nChild[iChild]);
		return targetNode;
	}

	
	/**
	 * 
	 * <p>Prints the tree for debugging purposes</p>
	 * @param treeNode the node to process
	 * @param sStartSpace start space for processing
	 */
	private void PrintTree(TreeNode treeNode, String sStartSpace) {
		trace.println(sStartSpace+treeNode);
		for (int iChild = 0; iChild < treeNode.getChildCount(); iChild++)
			PrintTree(treeNode.getChildAt(iChild), sStartSpace+"    ");
	}

	
	public void propertyChange(PropertyChangeEvent evt) {
		trace.println("PartCompareTreeView.propertyChange(PropertyChangeEvent evt)");
		
		// Only the new-parts event is handled; any other property change is ignored.
		if (!evt.getPropertyName().equals("PROPERTY_CHANGE_NEW_PARTS_FOR_PART_COMPARE")) {
			trace.println("PartCompareTreeView.propertyChange(PropertyChangeEvent evt) : Not suitable event, so ignoring");
			return;
		}
		
		if (!(evt.getNewValue() instanceof PartCompareEvent)) {
			trace.println("PartCompareTreeView.propertyChange(PropertyChangeEvent evt) : Invalid PartCompareEvent, so ignoring");
			return;
		}
		
		PartCompareEvent pcEvent = (PartCompareEvent)evt.getNewValue();

		//Perform the operations on the New Part Event
		//Set the new value
		SetRootParts(pcEvent.GetFirstPart(), pcEvent.GetSecondPart());
		//Update the GUI informations
		RefreshGUIForStatus(pcEvent.GetCompareStatus());
	}
	
	
	/**
	 * 
	 * <p>
	 * Creates a panel in order to put a colored code Box to represent different statusses.
	 * </p>
	 * @param sLabel the label to represent the possible text 
	 * @param backgroundColor the background color of the Object
	 * @param foregroundColor the text color
	 * @return the create panel instance
	 */
	private JPanel CreateCodeBox(String sLabel, Color backgroundColor, Color foregroundColor) {
		JPanel pnlColorBox = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JLabel lblLabel = new JLabel(sLabel);
		lblLabel.setForeground(foregroundColor);
		pnlColorBox.setBackground(backgroundColor);
		pnlColorBox.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		pnlColorBox.add(lblLabel);
		
		return pnlColorBox;
	}
	
	
	/**
	 * Returns the tree for the given code.
	 * @param iTreeCode 0 for the first tree, 1 for the second tree
	 * @return the requested tree
	 */
	public PartCompareTree GetTree(int iTreeCode) {
		// Only 0 and 1 are valid; any other code throws IllegalArgumentException.
		switch (iTreeCode) {
		case 0:
			return oVpmTreeFirst;
		case 1:
			return oVpmTreeSecond;
		}
		throw new IllegalArgumentException("Invalid tree code : "+iTreeCode+". Use 0 first tree and 1 for second tree only.");
	}
	
	
	/**
	 * This only traces; the listeners are removed by the owning view.
	 */
	public void cleanup() {
		trace.println("PartCompareTreeView.cleanup()");
	}

}
