/*
 * Builds a vertical split with a list of categories on top and a SelectionTree of attachable
 * object types below. The types are read from custom properties AttachListSize and AttachObj1 to
 * AttachObjN. setCats fills the list, and apply attaches every selected object to every listed
 * category through the CategoryModel. apply then records whether the model found some objects
 * already attached.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.enovia.variant.base.view.SelectionTree;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListModel;

/**
 * Panel that lets the user pick the product structures, specs or alternative relationships
 * to attach to the categories listed at the top of a vertical split.
 */
public class AttachProdView
{
	private JSplitPane mainSplitPane;
	private CategoryModel catModel;
	private SelectionTree pTree;
	private JList catList;
	private JScrollPane catListPane;
	/**
	 * Set only by apply, and false until apply has run.
	 */
	private boolean productAlreadyAttached;

	public AttachProdView(CategoryModel catModel)
	{
		this.catModel = catModel;
		JPanel catListPanel = new JPanel(new BorderLayout());
		catList = new JList();
		catListPane = new JScrollPane(catList);
		catListPanel.add(catListPane);
		catListPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),
						CategoryCATlet.getString("attachCats")));

		JPanel productPanel = new JPanel(new BorderLayout());
		// The property must hold a decimal integer; a missing or non-numeric value makes the
		// constructor throw NumberFormatException.
		int listSize = Integer.parseInt(CategoryCATlet.getCustomProperty("AttachListSize"));
		// Property numbers start at 1 and array slots at 0; with AttachListSize 3, AttachObj1 to
		// AttachObj3 fill typeList[0] to typeList[2], and an unset key leaves null in its slot.
		String typeList[] = new String[listSize];
		for (int i = 1; i <= listSize; ++i)
		{
			typeList[i - 1] = CategoryCATlet.getCustomProperty("AttachObj" + i);
		}
		pTree = new SelectionTree(typeList);
		productPanel.add(pTree.getGUI());
		productPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createRaisedBevelBorder(),
						CategoryCATlet.getString("attachSelProds")));
		mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, catListPanel, productPanel);
		// The top 200 pixels go to the category list.
		mainSplitPane.setDividerLocation(200);
	}

	/**
	 * Replaces the listed categories.
	 */
	public void setCats(Enumeration enumeration)
	{
		DefaultListModel model = new DefaultListModel();
		while (enumeration.hasMoreElements())
		{
			Object obj = enumeration.nextElement();
			// Elements that are not Cat are left out, so apply can cast every list element to Cat.
			if (obj instanceof Cat)
				model.addElement(obj);
		}
		catList.setModel(model);
		// Resetting the viewport makes the scroll pane show the list with its new model.
		catListPane.setViewportView(catList);
	}

	public JComponent getGUI()
	{
		return mainSplitPane;
	}

	/**
	 * Attaches the selected objects to every listed category, as not mandatory.
	 */
	public void apply() throws ENOVGeneralException
	{
		Vector vector = pTree.getXNodeSelections();
		// An empty selection throws CategoryException with the key wSelectProd, and the model is
		// not called.
		if (vector.size() == 0)
		{
			throw new CategoryException("wSelectProd");
		}
		XNode[] products = new XNode[vector.size()];
		vector.copyInto(products);
		ListModel listModel = catList.getModel();
		Cat[] cats = new Cat[listModel.getSize()];
		boolean[] mandatory = new boolean[cats.length];
		for (int i = 0; i < cats.length; i++)
		{
			cats[i] = (Cat) listModel.getElementAt(i);
			// Every category gets false, so the objects are attached as not mandatory.
			mandatory[i] = false;
		}
		catModel.attachCat(cats, mandatory, products);
		// Read right after attachCat, so it describes this apply only.
		productAlreadyAttached = catModel.isproductAttached();
	}

	/**
	 * True when the last apply found some of the objects already attached.
	 */
	public boolean isProductAlreadyAttached()
	{
		return productAlreadyAttached;
	}

	public void cleanup()
	{
		pTree.closeSearchDialog();
	}
}
