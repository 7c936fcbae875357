/*
 * Builds a vertical split pane with a titled program list above and a product area below, in one
 * of two forms chosen by a factory method. The form is recorded by which field is set:
 * createAttachProgramsView sets product and allows multiple selection, while
 * createAttachProductsView sets pTree and allows single selection. getSelectedObjects and
 * getMainListObjects read the active form, giving the products and the program targets a caller
 * passes on for attachment. cleanup() closes the selection tree's search dialog.
 */
package com.lanvebex.enovia.variant.program.command.view;

import com.lanvebex.enovia.variant.base.view.SelectionTree;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * Panel of the attachment of products to programs, in one of two forms:
 * <ul>
 * <li>attach programs to a product: the main list holds the programs of the model, the
 *     user selects those the product is attached to; the selected objects are the product;</li>
 * <li>attach products to programs: the main list holds the given programs, a selection
 *     tree below picks the products; the selected objects are those products.</li>
 * </ul>
 */
public class ProgramAttachView
{
	private ProgramModel model;
	private JSplitPane mainSplitPane;
	private JList mainList;
	/** Product the programs are attached to; null in the attach products form. */
	private ProgramProduct product;
	/** Products picked; null in the attach programs form. */
	private SelectionTree pTree;

	/**
	 * Private so that only the two factory methods create views; both must call build(), or
	 * getGUI() returns null.
	 */
	private ProgramAttachView(ProgramModel model)
	{
		this.model = model;
		mainList = new JList(new DefaultListModel());
	}

	/**
	 * View attaching the programs the user selects to a product.
	 */
	public static ProgramAttachView createAttachProgramsView(ProgramModel model, ProgramProduct product)
	{
		ProgramAttachView view = new ProgramAttachView(model);
		view.product = product;
		DefaultListModel list = (DefaultListModel) view.mainList.getModel();
		// Only direct children of the model root that are Programs are listed; milestones under
		// programs are not offered.
		for (int i = 0; i < model.getRoot().getChildCount(); i++)
		{
			if (model.getRoot().getChildAt(i) instanceof Program)
				list.addElement(model.getRoot().getChildAt(i));
		}
		view.mainList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JPanel productPanel = new JPanel(new BorderLayout());
		// The label is empty when no product is given.
		productPanel.add(new JLabel(product == null ? "" : product.toString()));
		productPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),
				ProgramCATlet.getString("attachSelProds")));
		view.build(ProgramCATlet.getString("attachPrograms"), productPanel);
		return view;
	}

	/**
	 * View attaching the products the user picks to the given programs.
	 */
	public static ProgramAttachView createAttachProductsView(ProgramModel model, ProgramObject[] selection)
	{
		ProgramAttachView view = new ProgramAttachView(model);
		DefaultListModel list = (DefaultListModel) view.mainList.getModel();
		for (int i = 0; i < selection.length; i++)
			list.addElement(selection[i]);
		view.mainList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The property must hold a decimal integer, as for the other attach views.
		int listSize = Integer.parseInt(ProgramCATlet.getCustomProperty("AttachListSize"));
		String[] typeList = new String[listSize];
		// Properties are numbered from 1 and stored from index 0: with AttachListSize=2,
		// AttachObj1 goes to typeList[0] and AttachObj2 to typeList[1]. An unset entry leaves null
		// at its index.
		for (int i = 1; i <= listSize; ++i)
			typeList[i - 1] = ProgramCATlet.getCustomProperty("AttachObj" + i);
		view.pTree = new SelectionTree(typeList);
		JPanel productPanel = new JPanel(new BorderLayout());
		productPanel.add(view.pTree.getGUI());
		productPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),
				ProgramCATlet.getString("attachSelProds")));
		view.build(ProgramCATlet.getString("attachPrograms"), productPanel);
		return view;
	}

	private void build(String listTitle, JComponent bottom)
	{
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(new JScrollPane(mainList));
		listPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(), listTitle));
		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, listPanel, bottom);
		// The divider is placed 200 pixels from the top, leaving the rest to the product area.
		mainSplitPane.setDividerLocation(200);
	}

	public JComponent getGUI()
	{
		return mainSplitPane;
	}

	/**
	 * Objects the main list's programs get attached: the products picked, or the product
	 * when programs are selected. Empty when there is nothing to attach.
	 */
	public XNode[] getSelectedObjects()
	{
		// A non-null pTree marks the attach-products form.
		if (pTree != null)
		{
			Vector v = pTree.getXNodeSelections();
			XNode[] result = new XNode[v.size()];
			v.copyInto(result);
			return result;
		}
		// With no program selected there is nothing to attach to, so an empty array is returned
		// rather than the product.
		if (product == null || mainList.getSelectedValues().length == 0)
			return new XNode[0];
		return new XNode[] { product.getXNode() };
	}

	/**
	 * Programs that get the attachment: the selected ones of the model, or all the given ones.
	 */
	public Object[] getMainListObjects()
	{
		// In the attach-programs form only the selected programs count; in the attach-products
		// form every given program counts, whatever the list selection.
		if (pTree == null)
			return mainList.getSelectedValues();
		DefaultListModel list = (DefaultListModel) mainList.getModel();
		Object[] result = new Object[list.size()];
		list.copyInto(result);
		return result;
	}

	public ProgramModel getProgramModel()
	{
		return model;
	}

	public void cleanup()
	{
		if (pTree != null)
			pTree.closeSearchDialog();
	}
}
