/*
 * Builds a vertical split pane with a single-selection list of the rules to attach on top and,
 * below it, a SelectionTree limited to object types read from custom properties. setRules fills
 * the list and apply() merges the rules' XNodes with the XNodes selected in the tree. The merged
 * array is checked by rulesModel.validateAttach and then passed to attachProducts. Call
 * setMainView before apply if the main view should also reset its rule selection, and call cleanup
 * when the view is discarded so the tree's search dialog is closed.
 */
package com.lanvebex.enovia.variant.rules.command.view;

import com.lanvebex.enovia.variant.base.view.SelectionTree;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesException;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.view.RulesMainView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AttachProdView implements ListSelectionListener
{
	private JSplitPane mainSplitPane;
	private RulesModel rulesModel;
	private RulesMainView mainView;
	private Hashtable attachViewTable;
	private TitledBorder currAttachBorder;
	private JPanel currAttachPanel;
	private SelectionTree pTree;
	private JScrollPane ruleListPane;
	private JList ruleList;

	public AttachProdView(RulesModel rulesModel)
	{
		this.rulesModel = rulesModel;
		attachViewTable = new Hashtable(10);
		JPanel ruleListPanel = new JPanel(new BorderLayout());
		ruleList = new JList();
		ruleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ruleList.addListSelectionListener(this);
		ruleListPane = new JScrollPane(ruleList);
		ruleListPanel.add(ruleListPane);
		ruleListPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),
						RulesCATlet.getString("attachRules")));

		JPanel productPanel = new JPanel(new BorderLayout());
		// AttachListSize must hold a decimal integer, or parseInt throws NumberFormatException.
		// Keys are read one-based into a zero-based array, so a size of 3 reads AttachObj1 to
		// AttachObj3 into typeList[0] to typeList[2].
		int listSize = Integer.parseInt(RulesCATlet.getCustomProperty("AttachListSize"));
		String typeList[] = new String[listSize];
		for (int i = 1; i <= listSize; ++i)
		{
			typeList[i - 1] = RulesCATlet.getCustomProperty("AttachObj" + i);
		}
		pTree = new SelectionTree(typeList);
		productPanel.add(pTree.getGUI());
		productPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),
						RulesCATlet.getString("attachSelProds")));
		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, ruleListPanel,
						productPanel);
		// Gives the rule list 200 pixels of height above the product tree.
		mainSplitPane.setDividerLocation(200);
	}

	public void setMainView(RulesMainView mainView)
	{
		this.mainView = mainView;
	}

	/**
	 * Every element must be a Rule, or the cast throws ClassCastException. The whole model is
	 * replaced and the first rule is selected. With an empty enumeration there is no row 0, so
	 * nothing is selected.
	 */
	public void setRules(Enumeration enumeration)
	{
		DefaultListModel model = new DefaultListModel();
		while (enumeration.hasMoreElements())
		{
			model.addElement((Rule) enumeration.nextElement());
		}
		ruleList.setModel(model);
		ruleList.setSelectedIndex(0);
		ruleListPane.setViewportView(ruleList);
	}

	public JComponent getGUI()
	{
		return mainSplitPane;
	}

	/**
	 * Builds one array holding the rule XNodes first and the selected products after them. For
	 * example, 2 rules and 3 products give pn of length 5: indexes 0 to 1 hold rule XNodes and
	 * indexes 2 to 4 hold products. Validation runs before the main view or the model is changed.
	 */
	public void apply() throws ENOVGeneralException
	{
		Vector vector = pTree.getXNodeSelections();
		if (vector.size() == 0)
		{
			// The token is a message key that RulesException resolves through
			// RulesCATlet.getString.
			throw new RulesException("wSelectProd");
		}
		ListModel listModel = ruleList.getModel();
		XNode pn[] = new XNode[listModel.getSize() + vector.size()];
		Rule r[] = new Rule[listModel.getSize()];
		for (int i = 0; i < listModel.getSize(); ++i)
		{
			Rule rule = (Rule) listModel.getElementAt(i);
			r[i] = rule;
			pn[i] = rule.getXNode();
		}
		rulesModel.validateAttach(r, vector);
		for (int i = 0; i < vector.size(); ++i)
		{
			pn[i + listModel.getSize()] = (XNode) vector.elementAt(i);
		}
		if (mainView != null)
		{
			mainView.resetSelectedRules(r);
		}
		rulesModel.attachProducts(pn);
		RulesCATlet.displayStatusBarMsg("AttachObjSuc");
	}

	public void cleanup()
	{
		pTree.closeSearchDialog();
	}

	public void valueChanged(ListSelectionEvent evt)
	{
	}

}
