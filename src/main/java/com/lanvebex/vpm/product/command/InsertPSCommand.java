/*
 * Inserts a new product specification instance for the currently selected tree cell through an
 * OK/Cancel dialog built around an attribute form. initialize registers with the clipboard and
 * creates the attribute manager and Apply button. start validates the target, then builds and
 * shows the dialog. On OK, the form is read into an XNode, added as an item instance, the
 * selection is marked modified, and the result is reported in the status bar. A search dialog,
 * opened from the form's query button or from a duplicate V_ID check, can fill the form from an
 * existing specification; stop disposes the dialogs and cleanup removes the clipboard listener.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class InsertPSCommand extends DefaultCommand
								implements ActionListener,
								PropertyChangeListener{

	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertPSPanel_Title");
	protected CommandManager myManager;
	/**
	 * Target cell, filled lazily from the model's first selected cell by getTitle or getXNode;
	 * stop does not reset it.
	 */
	protected CellTree mySelection = null;
	protected AttributsManager manager;
	protected AttributCustoView myViewAttribut = null;
	protected AttributsCustoModel myModelAttribut = null;
	protected OKCancelCommandDialog dialog = null;
	protected JButton query = null;
	private String strApply;
	/**
	 * One-slot array holding the Apply button, handed to the attribute view as its extra buttons;
	 * the array is final and its slot is filled in initialize.
	 */
	private final JComponent[] vbuttons;
	private OKCancelCommandDialog queryDialog;
	private SearchController qryCtrl;
	/**
	 * Attribute whose listener is detached while a search result fills the form; null when the
	 * search was opened from the toolbar button.
	 */
	private AttributComponent queryAttr;

	public InsertPSCommand() {

		super();

		strApply = BaseLanguage.getWidgetsString("Button_APPLY");

		vbuttons = new JComponent[1];

		// Manager named "insert"; start uses it to check that the target XNode accepts this
		// command and to get the error text.
		myManager   = new CommandManager("insert");

	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.Command#getTitle()
	 */
	public String getTitle() {
		if (mySelection == null) {
			// Takes element 0 of the current selection, so the model must have a non-empty
			// selection the first time this runs.
			mySelection = myModel.getCurrentSelection()[0];
		}

		return  new StringBuffer().append(TITLE).append(" : ").append(mySelection.toString()).toString();
	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.Command#getXNode()
	 */
	public XNode getXNode() {
		if (mySelection == null) {
			mySelection = myModel.getCurrentSelection()[0];
			// The cell is flagged with setActionOn(true) only when this method is the one doing
			// the lazy fetch.
			mySelection.setActionOn(true);
		}
		return mySelection.getXNode();
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.DefaultCommand#initialize()
	 */
	public void initialize() {
		super.initialize();

		// Listens for clipboard changes so propertyChange can enable the form's paste command;
		// cleanup removes the listener.
		VPMClipboard.clipboard.addPropertyChangeListener(this);

		// The anonymous manager forwards every attribute event to checkAttribut.
		manager = new AttributsManager() {
			public void attributPerformed(attributEvent e) {
				checkAttribut(e);
			}

		};

		query = new CATJOvalButton(strApply);
		vbuttons[0] = query;

	}


	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.DefaultCommand#start()
	 */
	public void start() {

		// Calling getXNode here fills mySelection, so the path check below runs too. Either
		// failure fires UNSELECTED, which ends the command without showing the dialog.
		if (!myManager.isValidCommand(getXNode())) {
			CATJOptionPane.showMessageDialog(
				(Component)getMasterCATlet(),
				myManager.getError(),
				getTitle(),
				JOptionPane.ERROR_MESSAGE);
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			return;
		}

		if (mySelection != null && !isStart(mySelection.getPath())) {
			// L'ELEMENT N'EST PAS VALIDE
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			return;
		}

		dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), getTitle());

		dialog.addToSouthPanel(query);
		// The Apply button is added to the dialog disabled and hidden.
		query.setEnabled(false);
		query.setVisible(false);

		myModelAttribut = new AttributsCustoModel();
		// The form is built for the VPMBOProductInstance type in create mode.
		myViewAttribut = new AttributCustoView("create",myModelAttribut, VpmConstants.getViewType("VPMBOProductInstance"), "VPMBOProductInstance", "CATVpmVDACreate",VpmConstants.getTypeObjectCall("VPMBOProductInstance"));
		myViewAttribut.InitializeView();
		myViewAttribut.getQueryButton().addActionListener(new queryAction(this));
		myViewAttribut.setControlers(dialog,manager, true, vbuttons);
		myViewAttribut.getToolBar().add(myViewAttribut.getQueryButton());
		// Paste stays disabled until a clipboard event reports a product specification.
		myViewAttribut.setEnabledPasteCmd(false);

		dialog.OKButton.setEnabled(false);
		dialog.add("Center",myViewAttribut);
		// Closing the dialog window is tied to stopping this command.
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
		dialog.linkToComponent((Component)getMasterCATlet());
		dialog.centerDialog();
		dialog.show();

	}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.DefaultCommand#suspend()
	 */
	public void suspend() {}
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.DefaultCommand#resume()
	 */
	public void resume() {}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.DefaultCommand#stop()
	 */
	public void stop() {

		// myViewAttribut is set only by start, so a command stopped before its dialog was built
		// skips teardown. An open search dialog is closed first.
		if (myViewAttribut != null) {

			if (queryDialog != null)
				functionCancelQuery();

			myViewAttribut.getToolBar().remove(query);
			dialog.OKButton.removeActionListener(this);
			dialog.unlinkToComponent((Component)getMasterCATlet());
			dialog.dispose();
		}
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.product.command.DefaultCommand#cleanup()
	 */
	public void cleanup() {
		VPMClipboard.clipboard.removePropertyChangeListener(this);
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {

		if (dialog != null) {

			// The dialog is hidden whatever the source is. Only the OK button performs the
			// insertion, and UNSELECTED is fired at the end in the normal path.
			dialog.setVisible(false);

			if (e.getSource() == dialog.OKButton) {

				int length;

				// INSERTION
				Object[] obj = new Object[1];
				obj[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_insert_ProdSpec");

				try {

					// These three class names select which attribute groups of the form go into
					// the new XNode.
					String [] listAtt = new String[3];
					listAtt[0] = "ENOVIA_VPMProductRootClass";
					listAtt[1] = "ENOVIA_VPMProductSpecification";
					listAtt[2] = "ENOVIA_VPMItemInstance";
					XNode aXNode = myViewAttribut.getXNode(listAtt);

					XNode previous = getXNode();

					// The selected node is passed as both the first and the third argument, with
					// the form's XNode as the new item.
					XNode refer = myModel.addItemInstance(previous,aXNode,previous);

					// ON MET A JOUR L'INTERFACE
					myView.setAsModified(mySelection);

					// The last entry of refer.Nodes is taken as the new instance; for example,
					// with three nodes, Nodes[2].UUID goes to lastProcess. An empty Nodes array
					// would throw here.
					length = refer.Nodes.length;  
					myViewAttribut.lastProcess(refer.Nodes[length-1].UUID);

					String succeed = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), obj);
					getMasterCATlet().displayStatusBarMessage(succeed);

				}
				catch(Error er) {
					// Only Errors are caught, and their message goes to the status bar. An
					// exception thrown in the block leaves the method before UNSELECTED is fired.
					getMasterCATlet().displayStatusBarMessage(er.getMessage());
				}
			}
		}

		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));

	}

	/**
	 * Action for the form's query button: opens the search with no preset filter and no attribute
	 * to detach.
	 */
	static class queryAction extends AbstractAction {
		private final InsertPSCommand command;
		queryAction(InsertPSCommand command) {
			super();
			this.command = command;
		}
		public void actionPerformed (ActionEvent e) {
			command.functionQueryCmd(null,null);
		}
	}

	/**
	 * Builds a search controller for product specifications and shows it in its own OK/Cancel
	 * dialog. With a filter, the query runs at once and its results are preloaded. The filter
	 * vector is nested inside an attribute vector, which is nested inside a criteria vector,
	 * before going into QueryStorage.
	 */
	protected void functionQueryCmd(Vector filterCmd, AttributComponent attr) {

		String sType = "ENOVIA_VPMProductSpecification";

		qryCtrl = new SearchController(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());

		qryCtrl.setCurrentObjectType(sType);
		qryCtrl.setQueryTypesVisible(false);

		// Kept for functionOKQuery, which detaches this attribute's listener while it fills the
		// form.
		queryAttr = attr;

		if( filterCmd !=null ) {

			Vector filterAttribute = new Vector();
			filterAttribute.addElement(filterCmd);
			Vector selectionCriteria = new Vector();
			selectionCriteria.addElement(filterAttribute);

			// Recuperation des infos des criteres de recherche
			QueryStorage type_query = new QueryStorage(sType,selectionCriteria,null,null);

			XNode[] xnodes = qryCtrl.executeQuery(sType,type_query);
			qryCtrl.setResultsList(xnodes);

		}



		qryCtrl.setPreferredSize(new Dimension(800, 400));

		queryDialog = new OKCancelCommandDialog((Component)getMasterCATlet() ,
							"Query on "+ sType);
		queryDialog.add("Center" ,qryCtrl.getGUI());
		queryDialog.OKButton.addActionListener(new okQueryAction(this));
		queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));

		queryDialog.centerDialog();
		queryDialog.show();

		// The Apply button stays disabled while the search dialog is open; functionCancelQuery
		// re-enables it.
		query.setEnabled(false);

	}

	/**
	 * Closes and drops the search dialog; stop uses a null queryDialog to tell that no search is
	 * open.
	 */
	private void functionCancelQuery() {

		queryDialog.setVisible(false);
		queryDialog.dispose();
		queryDialog = null;
		query.setEnabled(true);

	}

	private void functionOKQuery() {

		// Only the first selected result is used. Its last node's UUID and its type fetch the full
		// attribute XNode that fills the form.
		Vector v = qryCtrl.getSelection();
		if( v.size()>0 ) {

			XNode xnode = (XNode)v.elementAt(0);

			int length = xnode.Nodes.length;  
			XNode xnodeAttr = myModelAttribut.getXNode( xnode.Nodes[length-1].UUID, xnode.Type);

			// Around fillFields, either the source attribute's listener is detached or the
			// manager's copy element flag is set, and the matching step after fillFields undoes
			// it.
			if(queryAttr != null)
				queryAttr.removeAttributListener(manager);
			else
				manager.setCopyElt(true);

			myViewAttribut.fillFields( xnodeAttr, new Vector(0) );

			if (queryAttr != null)
				queryAttr.addAttributListener(manager);
			else
				manager.setCopyElt(false);

		}

		// The search dialog is closed whether or not a result was chosen.
		functionCancelQuery();

	}

	static class okQueryAction extends AbstractAction {
		private final InsertPSCommand command;
		okQueryAction(InsertPSCommand command) {
			super();
			this.command = command;
		}
		public void actionPerformed (ActionEvent e) {
			command.functionOKQuery();
		}
	}

	static class cancelQueryAction extends AbstractAction {
		private final InsertPSCommand command;
		cancelQueryAction(InsertPSCommand command) {
			super();
			this.command = command;
		}
		public void actionPerformed (ActionEvent e) {
			command.functionCancelQuery();
		}
	}


	public void propertyChange(PropertyChangeEvent evt) {

		String event = evt.getPropertyName();

		// Only VPMUsualDesktop changes matter, and only after start has built the form.
		if (event.equals("VPMUsualDesktop") &&
				myViewAttribut != null) {
			myViewAttribut.setEnabledPasteCmd(checkClipBoard());
		}

	}


	/**
	 * True only when the clipboard offers the XNode flavor with type
	 * ENOVIA_VPMProductSpecification. Null content, another flavor or type, or a failing transfer
	 * all give false, and a failing transfer also prints its stack trace.
	 */
	protected boolean checkClipBoard() {
		// VERIFICATION DE PRESENCE DE DONNEES EXPLOITABLES DANS LE PRESSE PAPIER
		Transferable aContent = VPMClipboard.clipboard.getContents(this);
		if( aContent==null) return false;

		boolean result = false;
		if( aContent!=null && aContent.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor) ) {

			try {
				if( ((XNodeFlavor)aContent.getTransferData(VPMDatasFlavor.XnodeFlavor)).getType().equals("ENOVIA_VPMProductSpecification") )
					result = true;
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	protected void checkAttribut (attributEvent e) {

		AttributComponent attr = (AttributComponent) e.getSource();
		String strValue ;

		// For event types 20 and 30 on V_ID, any pasted XNode is dropped, the event is reset and
		// V_ID leaves the mandatory list. Type 40 with a non-blank V_ID looks up existing product
		// specifications with that V_ID.
		switch (e.getType()) {
			case 20:
			case 30:

				// Events are ignored while the manager reports a copy in progress.
				if (manager.isCopy())
					return;

				if ( attr.getDescribe().attributename.equals("V_ID") ) {
					if (myViewAttribut.getPasteXNode() != null)
						myViewAttribut.resetPasteXNode();
					e.resetEvent();
					myViewAttribut.removeAttributInMandatoryList(e.getSource());
				}
				break;

			case 40 :

				if (manager.isCopy())
					return;

				strValue = "";
				// A value that is not a String counts as blank, so it never triggers the lookup.
				if (attr.getValue() instanceof String)
					strValue = ((String) attr.getValue()).trim();

				if( !strValue.equals("") &&
						attr.getDescribe().attributename.equals("V_ID") ) {

					CompoundQueryObject cqo = myModel.buildQueryObject("ENOVIA_VPMProductSpecification", "ProductStructure");
					AttributeFilterIDL aIDL = myModel.buildOneAttributeFilter( "V_ID", 300, strValue, "EQUAL" );
					XNode[] xnds = myModel.executeQuery(cqo, myModel.buildAttributeDescriptionFilters( aIDL, "VPMProductRootClass" ));

					// When matches exist, the user is asked to confirm. Yes with one match fills
					// the form from it. Yes with several clears the field and opens the search
					// preloaded with this V_ID. No restores the pasted XNode, or clears the field
					// if there is none.
					if (xnds.length != 0) {

						// Detached so the value changes below are not reported to the manager; the
						// listener is added back afterwards.
						attr.removeAttributListener(manager);

						if (CATJOptionPane.showConfirmDialog(
								(Component) getMasterCATlet(),
								VpmLanguage.VPMInstanceEditorRB.getString("warning_ProdSpec_V_ID") ) == JOptionPane.YES_OPTION) {

							if(xnds.length > 1) {
								Vector v = new Vector(1);
								v.addElement( new QueryAttribFilter( aIDL.filterAttribute, "VPMProductRootClass", strValue ));
								attr.resetValue();
								functionQueryCmd( v,attr );
							}
							else
								myViewAttribut.fillFields(xnds[0]);
						}
						else {
							if(myViewAttribut.getPasteXNode() == null)
								attr.resetValue();
							else
								myViewAttribut.fillFields(myViewAttribut.getPasteXNode());
						}

						attr.addAttributListener(manager);

					}
				}

				break;
		}
	}
}
