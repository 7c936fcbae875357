package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.view.VarIdentityCardMain;
import com.lanvebex.enovia.variant.base.view.VarUEDialogPanel;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The detail view is a tabbed pane with the identity card tab
 * and the attached products tab.
 */
public class ProgramDetailView implements PropertyChangeListener {

	/**
	 * The tabbed pane with the detail views.
	 */
	protected JTabbedPane tabPane;

	/**
	 * The view of the attributes of a node.
	 */
	private VarUEDialogPanel attrView;
	/**
	 * The identity card is the first tab; the attached products tab at index 1 is replaced on
	 * every display.
	 */
	private VarIdentityCardMain mainIdentityCard = null;
	private StartingModel sm = null;

	/**
	 * Hashtable for associating object names with attach objects views.
	 */
	private Hashtable attachViewTable;

	/**
	 * Hashtable for associating programs with milestone value views.
	 */
	private Hashtable mvViewTable;


	/**
	 * The listener for context menus.
	 */
	private ContextualMenuListener contextualListener;

	/**
	 * The program model.
	 */
	protected ProgramModel model;


	/**
	 * The Node of interest
	 */
	private ProgramObject currObj;


	/**
	 * The tracer for this view.
	 */
	private Trace trace = Trace.getInstance("ProgramView");


	/**
	 * Constructor.
	 *
	 * @param model The program model this view is using
	 */
	public ProgramDetailView(ProgramModel model) {

		this.model = model;
		// Milestone views are cached per Program; attach views are cached by object name.
		mvViewTable = new Hashtable(20);

		//  Tabbed pane
		tabPane = new JTabbedPane();

		sm = new StartingModel(CommonSupport.getClientId(),CommonSupport.getServerHost());

		attrView = new VarUEDialogPanel(sm.getMarkerServer() , CommonSupport.getServerHost());
		attrView.addPropertyChangeListener(this);

		mainIdentityCard = new VarIdentityCardMain(sm.getMarkerServer(), CommonSupport.getServerHost());
		mainIdentityCard.addPropertyChangeListener(this);

		String labelIdentityTab = ProgramCATlet.getString("identityTab");
		tabPane.add(labelIdentityTab,mainIdentityCard.getUI());

		String labelAttach = ProgramCATlet.getString("attachProductsTab");
		JPanel jp = new JPanel();
		tabPane.add(labelAttach, jp);

		attachViewTable = new Hashtable(10);

	}


	/**
	 * Gets the milestone value pane for the specified program or milestone
	 * object.
	 *
	 * @return A MilestoneValuePane object.
	 */
	protected MilestoneValuePane getMilestoneValueView(ProgramObject obj) {

		Program pgm = null;
		if(obj instanceof Program) {
			pgm = (Program)obj;
		} else if(obj instanceof Milestone) {
			// A milestone uses its parent program's view, so all milestones of one program share
			// one pane.
			Object parent = obj.getParent();
			if(parent instanceof Program) {
				pgm = (Program)parent;
			}
		}

		if(pgm == null) {
			//  Unknown node type
			System.out.println("ERROR! ProgramDetailView::getMilestoneValueView");
			System.out.println("- Unexpected object: " + obj);
			// Callers receive null for objects that are neither a program nor a milestone under a
			// program.
			return null;
		}

		//  Retrieve the milestone value table
		MilestoneValuePane view = (MilestoneValuePane)mvViewTable.get(pgm);
		if(view == null) {
			//  Create a milestone value view and add it to the hash table
			view  = new MilestoneValuePane(model);
			view.display(pgm);
			view.setEditingEnabled(true);
			if(contextualListener != null) {
				view.addContextualMenuListener(contextualListener);
			}
			mvViewTable.put(pgm, view);
		}

		return view;

	}


	/**
	 * Displays the specified program in the detail view, not in edit mode.
	 *
	 * @param obj The program or milestone object.
	 */
	public void display(ProgramObject obj) {
		display(obj, false);
	}


	/**
	 * Displays the specified program in the detail view.
	 *
	 * @param obj The program or milestone object.
	 * @param displayInEditMode true to open the attributes in modify mode; ignored for programs.
	 */
	public void display(ProgramObject obj, boolean displayInEditMode) {

		currObj = obj;

		mainIdentityCard.InitializeIdentityCard(attrView,obj.getXNode(),obj.getType(),"","");

		String derivedType = obj.getDerivedType();
		if(derivedType != null) {
			attrView.browseModePanel(obj.getXNode(), obj.getXNode(), obj.getType(), "", derivedType);
		} else {
			attrView.browseModePanel(obj.getXNode(), obj.getXNode(), obj.getType(), "", "");
		}

		// Programs are never edited here: edit mode is forced off whatever the caller passed.
		if(obj instanceof Program) { attrView.setEditable(false); displayInEditMode = false; }

		if(displayInEditMode) {
			attrView.modifyModePanel();
			// Tab 0 is selected so the identity card being edited is visible.
			tabPane.setSelectedIndex(0);
		}


		// A fresh attribute panel is made for every display, so state such as the OK/Add flag read
		// by addOkPressed comes from the new panel, not the one just shown.
		attrView.removePropertyChangeListener(this);
		attrView = null;
		attrView = new VarUEDialogPanel(sm.getMarkerServer(), CommonSupport.getServerHost());
		attrView.addPropertyChangeListener(this);

		PgmAttachObjectsView pavo = getAttachView(obj);
		pavo.display(obj);
		// Index 1 is the attached products tab added in the constructor.
		tabPane.setEnabledAt(1,true);
		// A new scroll pane wraps the cached tree on each display and replaces the previous tab
		// content.
		JScrollPane jsp = new JScrollPane(pavo.getGUI());
		tabPane.setComponentAt(1, jsp);
	}



	/**
	 * Gets the component used to display the detail view.
	 *
	 * @return A JComponent object.
	 */
	public JComponent getGUI() {
		return tabPane;
	}


	/////////////////////////////////////////////////////
	// Cleanup
	/////////////////////////////////////////////////////
	/**
	 * Nothing to clean up.
	 */
	public void cleanup() {

	}


	/**
	 * Gets the program attach view for the specified program or milestone
	 * object.
	 *
	 * @return A PgmAttachObjectsView object.
	 */
	protected PgmAttachObjectsView getAttachView(ProgramObject obj) {

		// Views are keyed by name, so two objects with the same name share one attach view.
		String tag = obj.getName();

		//  Retrieve the attach view table
		PgmAttachObjectsView view = (PgmAttachObjectsView)attachViewTable.get(tag);
		if(view == null) {
			//  Create an attach objects view and add it to the hash table
			view  = new PgmAttachObjectsView(model);
			attachViewTable.put(tag, view);
		}

		return view;

	}

	public void programAttachmentsModified(Program program) {
		// A null program drops every cached attach view; otherwise only the one under that
		// program's name is dropped, so the next display builds a fresh tree.
		if (program == null) {
			attachViewTable.clear();
		} else {
			String tag = program.getName();

			//  Drop the cached attach view
			attachViewTable.remove(tag);
		}
	}

	public boolean addOkPressed() {
		boolean isAddPressed = false ;

		if (attrView != null) {
			isAddPressed = attrView.getOkAddButtonPressed();
		}

		return isAddPressed;
	}

	public void propertyChange(PropertyChangeEvent pce) {
		String action = pce.getPropertyName();
		// Before editing a milestone one date attribute is disabled: START_DATE when the milestone
		// has no start date, otherwise START_RANGE.
		if(action.equals("afterEditActivated") && currObj instanceof Milestone) {
			String attName = "START_RANGE";
			if(((Milestone)currObj).getStartDate() == null) attName = "START_DATE";
			String [] attList = {attName};
			mainIdentityCard.getUEDialogPanel().disableAttributes(attList, "ENOVIA_NVALUE");
		}
		if(action.equals("getResult")) {
			XNode xn = (XNode)pce.getNewValue();
			// A null result means there is nothing to apply.
			if(xn == null) return;
			if (trace.getActive()) {
				NodeUtilities.print(xn, "Edit XNode result", "");
			}
			// mettre a jour le node
			try {
				if(currObj instanceof Milestone)
					Milestone.verify(xn);

				// modify program or milestone
				ProgramObject nco = (ProgramObject)currObj.clone();
				nco.setXNode(xn);
				model.modify(nco, false);
				currObj.setXNode(nco.getXNode());

			} catch(ENOVGeneralException ge) {
				CommonSupport.sendNonAckMessage(0, ge.getMessage());
				((VarUEDialogPanel)pce.getSource()).blockClose();
			}
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		mainIdentityCard.addPropertyChangeListener(pcl);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		mainIdentityCard.removePropertyChangeListener(pcl);
	}
}
