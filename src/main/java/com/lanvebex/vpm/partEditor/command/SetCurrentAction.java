/*
 * Lets the user pick an action object and make it the current action of the first selected part.
 * initialize builds a SearchController restricted to ENOVIA_AFLBaseAction objects through two
 * filters and places its GUI in an OK/Cancel dialog. One filter keeps actions that are not
 * completed; the other ties the search to the UUID of the current part reference's first node.
 * start sizes and shows the dialog, ResultSelectionListener enables OK only while a result is
 * selected, and on OK a single result is applied with setCurrentAction and then
 * changeIdentification. Either button ends the command with an UNSELECTED event, and cleanup
 * removes the dialog listeners and disposes the dialog.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

//////////////////////////////////////////////////////////////
/**
 * Sets the current Action of the selected part.
 */

public class SetCurrentAction extends defaultCommandPartEditor implements ActionListener
{
	//////////////////////////////////////////////////////////////
	// Listener for result selection
	//
	protected class ResultSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// In single-selection mode the size here is 0 or 1.
			if (qryCtrl.getSelection().size() == 0)
			{
				dialog.OKButton.setEnabled(false);
			}
			else
			{
				dialog.OKButton.setEnabled(true);
			}

		}
	}

	//////////////////////////////////////////////////////////////
	// Members
	//
	private OKCancelCommandDialog	dialog;
	/**
	 * Built in initialize only when a part is selected, as is dialog; start, stop and
	 * actionPerformed expect both to exist.
	 */
	private SearchController		qryCtrl;
	/**
	 * First node of the tree selection at initialize time; it receives the chosen action.
	 */
	private partTreeNode			selectedPart;

	//////////////////////////////////////////////////////////////
	/**
	 * 
	 * @return Query Filter for Name and Type of Action on the Node.
	 */
	public static QueryAttribFilter getFilter(Node node)
	{
		QueryAttribFilter qryAttribFilter1;

		// Filters on the attribute path C_products.C_prodview.C_identifier against the given
		// node's UUID, for ENOVIA_AFLBaseAction objects.
		qryAttribFilter1 = new QueryAttribFilter();
		qryAttribFilter1.filterName = "C_products.C_prodview.C_identifier";
		qryAttribFilter1.vpmType = 6;
		qryAttribFilter1.UUID = node.UUID;
		qryAttribFilter1.owner = "ENOVIA_AFLBaseAction";

		return qryAttribFilter1;
	}

	//////////////////////////////////////////////////////////////
	/**
	 * @return Query filter for completed state of actions
	 */
	public static QueryAttribFilter getFilterNotCompAction()
	{
		partEditorModel.partEditorTrace.println("SetCurrentAction::getFilterNotCompAction()");

		AttributeIDL aAttr = new AttributeIDL();

		// The filter asks for C508_isCompleted equal to false, carried as a boolean inside a CORBA
		// Any.
		String attrtName = "C508_isCompleted";
		boolean bAttrVal = false;
		// ORB.init() with no arguments returns the singleton ORB, which serves here only as a
		// factory for the Any.
		Any oAttrVal = ORB.init().create_any();
		oAttrVal.insert_boolean(bAttrVal);

		aAttr.attributename = attrtName;
		aAttr.value = oAttrVal;
		aAttr.vpmtype = 3;

		return new QueryAttribFilter(aAttr, "ENOVIA_AFLBaseAction", "FALSE");
	}

	//////////////////////////////////////////////////////////////
	public void initialize()
	{
		partEditorModel.partEditorTrace.println("copyPartEditor::initialize()");
		super.initialize();
		partTreeNode[] selection;
		selection = partCATlet.getTreeSubModel().getSelectedNodes();
		// Expects at least one selected node, and uses only the first.
		selectedPart = selection[0];

		if (selectedPart != null)
		{
			partEditorModel.partEditorTrace.println("copyPartEditor::initialize => Filter out completed Actions");
			QueryAttribFilter qryAttribFilter;

			qryAttribFilter = getFilterNotCompAction();
			qryAttribFilter.rowIndex = 1;
			/**
			 * Find out defined Actions
			 */
			Vector vQry = new Vector(2);
			vQry.addElement(qryAttribFilter);

			// The second filter uses the first node of the current part reference's CV, not the
			// selected tree node.
			qryAttribFilter = getFilter(((partEditorCATlet) getMasterCATlet()).getCurrentPartReference().getCV().Nodes[0]);
			qryAttribFilter.rowIndex = 1;
			vQry.addElement(qryAttribFilter);

			qryCtrl = new SearchController(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());

			// Set the type of object being searched
			qryCtrl.setCurrentObjectType("ENOVIA_AFLBaseAction");

			// With query types hidden and both simple and advanced modes disabled, the preset
			// filters define the search.
			qryCtrl.setQueryTypesVisible(false);

			qryCtrl.setEnabledSearchMode(SearchController.SIMPLE, false);
			qryCtrl.setEnabledSearchMode(SearchController.ADVANCED, false);

			// Add our specific filter to the controller to include all our
			// setting in the GUI
			QueryStorage qStore = new QueryStorage("ENOVIA_AFLBaseAction", null, null, vQry);

			// The QueryStorage wraps both filters, so the search GUI opens with them already in
			// place.
			qryCtrl.setFilter(qStore);

			// Add result Selection Listener
			qryCtrl.addSelectionListener(new ResultSelectionListener());

			dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle"));
			dialog.stopCommandOnClose(this);
			dialog.OKButton.addActionListener(this);
			// OK starts disabled until ResultSelectionListener sees a selected result.
			dialog.OKButton.setEnabled(false);
			dialog.cancelButton.addActionListener(this);

			// Set the mode to single selection
			qryCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Set the filter mode to action search
			SearchFilterCATlet tmp = (SearchFilterCATlet) (Object) qryCtrl.getFilterRep();
			// The filter view is cast to SearchFilterCATlet and given action-search mode plus this
			// command's storage and controller.
			tmp.actionSearch = true;
			tmp._curQueryStorage = qStore;
			tmp._curSearchCntrler = qryCtrl;

			dialog.getContentPane().add("Center", qryCtrl.getGUI());
		}
		else
		{
			// Trace
			partEditorModel.partEditorTrace.println("selected node is null");

			// With no selected part no dialog is built, so the command ends right away and
			// releases itself.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

			cleanup();
		}
	}

	//////////////////////////////////////////////////////////////
	public void suspend()
	{
	}

	//////////////////////////////////////////////////////////////
	public void resume()
	{
	}

	//////////////////////////////////////////////////////////////
	public void start()
	{
		dialog.linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		Component rootParent = (Component) getMasterCATlet();
		// Covers the master component only while it is on screen, because getLocationOnScreen
		// throws for a component that is not showing; otherwise the dialog uses 800x400 at the
		// centred position.
		if (rootParent.isShowing() && rootParent.isVisible())
		{
			dialog.setSize(rootParent.getSize());
			dialog.setLocation(rootParent.getLocationOnScreen());
		}
		else
		{
			dialog.setSize(new Dimension(800, 400));
		}
		dialog.show();
	}

	//////////////////////////////////////////////////////////////
	public void stop()
	{
		// Only unlinks the dialog; disposal is left to cleanup.
		dialog.unlinkToComponent(getMasterCATlet());
	}

	//////////////////////////////////////////////////////////////
	public void cleanup()
	{
		selectedPart = null;
		// The dialog is not built when no node was selected
		if (dialog != null)
		{
			// Listeners are removed before dispose, so the disposed dialog's buttons no longer
			// call this command.
			dialog.OKButton.removeActionListener(this);
			dialog.cancelButton.removeActionListener(this);

			dialog.dispose();
		}
	}

	//////////////////////////////////////////////////////////////
	/**
	 * events of the AssociateAction dialog box 
	 */
	public void actionPerformed(ActionEvent evt)
	{
		partEditorCATlet catlet = (partEditorCATlet) getMasterCATlet();

		//
		// OK
		//
		if (evt.getSource() == dialog.OKButton)
		{
			Vector qryResults = qryCtrl.getSelection();
			// Anything other than exactly one result, such as an empty selection, applies nothing
			// but still ends the command.
			if (qryResults.size() == 1)
			{
				XNode node = (XNode) qryResults.elementAt(0);

				// The action takes the name of its first sub node before it is stored on the part.
				node.Name = node.Nodes[0].Name;
				selectedPart.setCurrentAction(node);
				// assign localized change identification
				catlet.changeIdentification();
			}

		}
		// Cancel needs no work of its own; the event below ends the command.
		if (evt.getSource() == dialog.cancelButton)
		{}

		// Fires for OK and Cancel alike.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}
}
