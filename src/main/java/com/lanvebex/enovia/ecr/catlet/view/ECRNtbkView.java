/*
 * Shows one of two cards on the right-hand side. Any property change fills the read-only table
 * from the new node's name, type and attributes, and then shows the property card. setClearView
 * remembers a catlet and switches to the clear card. Its OK button then removes ECR nodes from
 * that catlet's tree model, either all of them or the selected top-level ones, and returns to an
 * empty property card.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.view.WIClearView;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Notebook (right hand) view of the ECRs: the properties of the node shown by the
 * ECRNtbkSubModel, or the clear panel. Each is a card.
 */
public class ECRNtbkView extends vpmApplicationSubView implements ActionListener {

	public static final String PROPERTY_VIEW = "PROPERTY_VIEW";
	public static final String CLEAR_VIEW = "CLEAR_VIEW";

	private Trace ECRNtbkTrace = Trace.getInstance("ECRNtbk");

	private ECRNtbkSubModel subModel = null;
	private CardLayout cards = new CardLayout();
	private JPanel cardPanel = new JPanel(cards);
	/**
	 * Cells are never editable, so the table only displays values.
	 */
	private DefaultTableModel props = new DefaultTableModel(new Object[] {"Name", "Value"}, 0) {
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	};
	private WIClearView clearView = new WIClearView();
	private JButton clearOK = new JButton("OK");
	private ECRCATlet clearCatlet = null;

	public ECRNtbkView(ECRNtbkSubModel subModel) {
		this.setSubModel(subModel);
		this.subModel = subModel;
		setLayout(new BorderLayout());
		cardPanel.add(new JScrollPane(new JTable(props)), PROPERTY_VIEW);
		JPanel clearPanel = new JPanel(new BorderLayout());
		clearPanel.add(clearView, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(clearOK);
		clearPanel.add(buttons, BorderLayout.SOUTH);
		clearOK.addActionListener(this);
		cardPanel.add(clearPanel, CLEAR_VIEW);
		add(cardPanel, BorderLayout.CENTER);
	}

	/** Shows the attributes of the new display node. */
	public void propertyChange(PropertyChangeEvent e) {
		ECRTreeNode node = (ECRTreeNode) e.getNewValue();
		// The rows are cleared first, so a null node or a false showProp leaves an empty table
		// rather than stale values.
		props.setRowCount(0);
		if (node != null && ECRNtbkSubModel.showProp) {
			props.addRow(new Object[] {"Name", node.getName()});
			props.addRow(new Object[] {"Type", node.getType()});
			ProductAttribute[] attrs = node.getNode().AttributeList;
			for (int i = 0; attrs != null && i < attrs.length; i++)
				props.addRow(new Object[] {attrs[i].Name, VpmUtilities.convertAnyToString(attrs[i].Value)});
		}
		// Any property change leaves the clear panel and shows the table.
		cards.show(cardPanel, PROPERTY_VIEW);
	}

	/** Opens the clear panel; OK takes all the ECRs, or the selected ones, off the tree. */
	public void setClearView(ECRCATlet catlet) {
		ECRNtbkTrace.println("++++++++++ ECRNtbkView:  setClearView() ++++++++++", 5);
		clearCatlet = catlet;
		// Each time the panel opens, clear all is selected again.
		clearView.clearAll.setSelected(true);
		cards.show(cardPanel, CLEAR_VIEW);
	}

	public void actionPerformed(ActionEvent e) {
		// The button does nothing until setClearView has supplied a catlet.
		if (e.getSource() == clearOK && clearCatlet != null) {
			ECRTreeSubModel treeModel = (ECRTreeSubModel) clearCatlet.getSubModel(ECRTreeSubModel.class.getName());
			ECRTreeNode root = (ECRTreeNode) treeModel.getRoot();
			if (clearView.clearAll.isSelected()) {
				root.removeAllChildren();
				// removeAllChildren does not notify the model's listeners, so reload is needed for
				// the tree to redraw.
				treeModel.reload(root);
			} else {
				ECRTreeNode[] sel = treeModel.getSelectedNodes();
				// Only selected nodes directly under the root, meaning the ECRs themselves, are
				// removed; selected folders and sub-objects are skipped, and removeNodeFromParent
				// notifies the tree.
				for (int i = 0; i < sel.length; i++)
					if (sel[i].getParent() == root)
						treeModel.removeNodeFromParent(sel[i]);
			}
			props.setRowCount(0);
			cards.show(cardPanel, PROPERTY_VIEW);
		}
	}
}
