/*
 * Creates a document under the current tree selection through an OK/Cancel dialog holding a
 * NewDocumentView. Calls run in this order: the constructor, then initialize (binds the view and
 * item-instance model, listens to the clipboard, builds the query button and the attribute
 * manager), then start (checks the location with CommandManager and opens the dialog), then
 * actionPerformed or stop, and finally cleanup. A query button opens a search on
 * ENOVIA_VPMDocumentRevision, and the chosen result fills the form. Attribute events return
 * through InsertDocAttributsManager into checkAttribut, which rejects a V_ID already used by a
 * VPMDocumentMaster, while clipboard changes enable pasting only for a part version.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.command.view.NewDocumentView;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

public class InsertDocCommand extends Command implements ActionListener, PropertyChangeListener {
	protected OKCancelCommandDialog dialog = null;
	private final String TITLE = VpmLanguage.VPMProductEditorRB.getString("newD.MenuItem");
  private CellTree mySelection = null;
    // View and Model for Attributs
	protected NewDocumentView myViewAttribut = null;
	protected AttributsCustoModel myModelAttribut = null;
	/**
	 * Created once in initialize and added to the form toolbar on each start; it stays disabled
	 * while a query dialog is open.
	 */
	protected JButton query = null;
	private OKCancelCommandDialog queryDialog;
  private SearchController qryCtrl;
  protected AttributsManager manager;
	/**
	 * Field the current query fills; it is null when the query was opened from the toolbar button,
	 * and the fill then uses the manager's copy flag instead.
	 */
	private AttributComponent queryAttr;
    protected CommandManager myManager;
	protected XNode newDoc = null;

	public InsertDocCommand(){
		// Two model slots and one view slot; initialize fills views[0] and models[0].
		models = new Model[2];
		views = new ViewInterface[1];
		myManager=new CommandManager("insert");
	}
 
	/**
	 * @return The Command Title(required by super Command).
	 */
	public String getTitle() 
	{
	  // Caches the first selected cell on the first call and reuses it afterwards.
	  if (mySelection==null)
		 {mySelection=((ItemInstanceModel)models[0]).getCurrentSelection()[0];}
		return TITLE+" : " + mySelection.toString(); 
	}
	/**
	 * @return the XNode associated to current selection.
	 */
	public XNode getXNode()
	{	
	 // On the first call, caches the first selected cell, marks it acted on and forces its last
	 // node's Level to one less than the cell's tree level. The inner getXNode call returns at
	 // once because the selection is already cached by then. Example: a cell at level 4 gets a
	 // last-node Level of 3.
	 if (mySelection==null)
		{mySelection=((ItemInstanceModel)models[0]).getCurrentSelection()[0];
		mySelection.setActionOn(true);
		if( mySelection.getXNode().Nodes[getXNode().Nodes.length-1].Level != (mySelection.getLevel()-1))
			mySelection.getXNode().Nodes[getXNode().Nodes.length-1].Level=(short)(mySelection.getLevel()-1);
		}
		return mySelection.getXNode();
	}
	
	public void initialize(){
		views[0] = getMasterCATlet().getView();
		models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
 		VPMClipboard.clipboard.addPropertyChangeListener(this);
 		// The icon path comes from the customPE property IE_ENOVIA_VPMSearchProd, and the image is
 		// fully loaded before the button is built.
 		Image queryImg = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSearchProd"));
   		ImageLoader.waitForImage(queryImg);						
		query = new JButton(new ImageIcon(queryImg));
		query.addActionListener(new queryAction(this));			
        manager = new InsertDocAttributsManager(this);
	}
	
     /**
      * Starts the command.
      */
	public void start(){
  		// A refused location shows the manager's error and deselects without building the dialog,
  		// so myViewAttribut stays null and stop skips its teardown.
  		if(!(myManager.isValidCommand(getXNode()))){
		  CATJOptionPane.showMessageDialog((Component) getMasterCATlet(), myManager.getError(),getTitle(),JOptionPane.ERROR_MESSAGE);		
	      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		  return;
		}	
		dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),getTitle());
		myModelAttribut = new AttributsCustoModel();
		myViewAttribut = new NewDocumentView(myModelAttribut);
		myViewAttribut.getSelect();
		// Hands the form the dialog and the attribute manager, whose attributPerformed forwards to
		// checkAttribut.
		myViewAttribut.getDocumentView().setControlers(dialog, manager, true, null);
		myViewAttribut.getDocumentView().getToolBar().add(query);

		// Paste stays off until a clipboard change passes checkClipBoard, and OK starts disabled.
		myViewAttribut.getDocumentView().setEnabledPasteCmd(false);
  		dialog.OKButton.setEnabled(false);
		dialog.add("Center",myViewAttribut);
		// Closing the dialog stops this command.
		dialog.stopCommandOnClose(this);			
		
		dialog.OKButton.addActionListener(this);				
		dialog.linkToComponent((Component)getMasterCATlet());
		dialog.centerDialog();
		dialog.show();			
	} 

	public void actionPerformed(ActionEvent e){
		// Any source hides the dialog and deselects the command; only the OK button asks the form
		// for its XNode first.
		if(dialog!=null){
			dialog.setVisible(false);
			
			if(e.getSource() == dialog.OKButton){
				myViewAttribut.getXNode();
			}
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));				
		}
	}
     /**
      * Terminates the command.
      */
	public void stop(){
		// Null when start refused the location, in which case there is nothing to dismantle.
		if(myViewAttribut!=null){

			// Detaches the query button, which is created once, from this form's toolbar before
			// the dialog is disposed.
			myViewAttribut.getDocumentView().getToolBar().remove(query);
			
			dialog.OKButton.removeActionListener(this);
			dialog.unlinkToComponent((Component) getMasterCATlet());
			dialog.dispose();
			myViewAttribut.getSelect();
		}
	}
     /**
      *    Executed when the command has terminated.
      */
	public void cleanup(){

		// Removes the clipboard listener registered in initialize.
		VPMClipboard.clipboard.removePropertyChangeListener(this);
    }
     /**
      * Temporarily stops the command.
      */
public void suspend(){}

     /**
      * Restarts the suspended command.
      */
public void resume(){}

public void propertyChange(PropertyChangeEvent evt) {	
	// Only VPMUsualDesktop changes are acted on, and only once the form exists.
	if((evt.getPropertyName().equals("VPMUsualDesktop")) && myViewAttribut!=null)
	 {myViewAttribut.getDocumentView().setEnabledPasteCmd(checkClipBoard());}
}                                                                           	
	
protected boolean checkClipBoard(){
	XNodeFlavor xnodeFlavor = null;
	Transferable cont = VPMClipboard.clipboard.getContents(this);
				
	boolean accessGranted = false;			
	// Example: an XNode flavor of type ENOVIA_VPMPartVersion returns true; any other type, a
	// clipboard with no XNode flavor, or an exception while reading returns false.
	if (cont!=null && cont.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
		try {
			xnodeFlavor = (XNodeFlavor)cont.getTransferData(VPMDatasFlavor.XnodeFlavor);			
			
			if(xnodeFlavor.getType().equals("ENOVIA_VPMPartVersion")){
				accessGranted = true;
			}
			else
				accessGranted = false;
		}
		catch(Exception e) {e.printStackTrace();}			
	}	
	return accessGranted;			
}
	
	/**
	 * Toolbar action that opens the query with no criteria and no target field.
	 */
	static class queryAction extends AbstractAction {
		private final InsertDocCommand command;

		queryAction(InsertDocCommand command) {
			this.command = command;
		}

		public void actionPerformed(ActionEvent e) {
			command.functionQueryCmd(null, null);
		}
	}

	static class okQueryAction extends AbstractAction {
		private final InsertDocCommand command;

		okQueryAction(InsertDocCommand command) {
			this.command = command;
		}

		public void actionPerformed(ActionEvent e) {
			command.functionOKQuery();
		}
	}

	static class cancelQueryAction extends AbstractAction {
		private final InsertDocCommand command;

		cancelQueryAction(InsertDocCommand command) {
			this.command = command;
		}

		public void actionPerformed(ActionEvent e) {
			command.functionCancelQuery();
		}
	}

	protected void functionQueryCmd(Vector v, AttributComponent attr){
		queryAttr = attr;
		// Each call creates a new SearchController fixed to ENOVIA_VPMDocumentRevision, with the
		// type chooser hidden.
		qryCtrl = new SearchController(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
		qryCtrl.setCurrentObjectType("ENOVIA_VPMDocumentRevision");
		qryCtrl.setQueryTypesVisible(false);
		// When criteria v are given, wraps them as one attribute inside one criteria group and
		// runs the query before the dialog opens; with null, the dialog opens with no results.
		if(v!=null){
			Vector vAttribut = new Vector();
			vAttribut.addElement(v);

			Vector vCriterias = new Vector();
			vCriterias.addElement(vAttribut);

			QueryStorage qryStorage = new QueryStorage("ENOVIA_VPMDocumentRevision",vCriterias,null,null);
			qryCtrl.executeQuery("ENOVIA_VPMDocumentRevision",qryStorage);
		}
		qryCtrl.setPreferredSize(new Dimension(700,500));

		queryDialog = new OKCancelCommandDialog((Component)getMasterCATlet(),"Query on ENOVIA_VPMDocumentRevision");
		queryDialog.add("Center",qryCtrl.getGUI());
		queryDialog.OKButton.addActionListener(new okQueryAction(this));
		queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
		queryDialog.centerDialog();
		queryDialog.show();
		// The button stays disabled until functionCancelQuery re-enables it.
		query.setEnabled(false);
	}


	/**
	 * Shared by the Cancel button and by the end of functionOKQuery.
	 */
	private void functionCancelQuery(){
		queryDialog.setVisible(false);
		queryDialog.dispose();
		query.setEnabled(true);
	}

	private void functionOKQuery(){

		Vector selectedDoc = qryCtrl.getSelection();
  		XNode xNode,baseXNode;

  		// An empty selection just closes the dialog; otherwise the UUID of the first pick's last
  		// node, together with its type, loads the full XNode from the attribute model.
  		if(selectedDoc.size()>0){
			baseXNode = (XNode)selectedDoc.elementAt(0);
			int endIndex = baseXNode.Nodes.length;
			xNode = myModelAttribut.getXNode(baseXNode.Nodes[endIndex-1].UUID,baseXNode.Type);
			// Filling the fields fires attribute events. Either detaching the manager from the
			// target field or setting the copy flag, which makes checkAttribut return early for
			// events 20, 30 and 40, keeps the fill from triggering the V_ID rules. Both steps are
			// undone after the fill.
			if(queryAttr!=null){
				queryAttr.removeAttributListener(manager);
			}
			else{
				manager.setCopyElt(true);
			}
			myViewAttribut.getDocumentView().fillFields(xNode);
			
			if(queryAttr!=null){
				queryAttr.addAttributListener(manager);
			}
			else{
				manager.setCopyElt(false);
			}
		} 
		functionCancelQuery();
 	}


	
	/**
	 * Called through InsertDocAttributsManager for each attribute event on the form.
	 */
	final void checkAttribut(attributEvent aE){
		AttributComponent source = (AttributComponent) aE.getSource();
		switch (aE.getType()) {
			// For event types 20 and 30 on V_ID outside a copy, drops any pasted XNode, resets the
			// event and removes the field from the mandatory list.
			case 20:
			case 30:
				if(manager.isCopy())
					return;
					
				if(source.getDescribe().attributename.equals("V_ID")){
					if(myViewAttribut.getDocumentView().getPasteXNode()!=null)
						myViewAttribut.getDocumentView().resetPasteXNode();
					aE.resetEvent();
					myViewAttribut.getDocumentView().removeAttributInMandatoryList(aE.getSource());
				}
				break;
			case 40:
				if(manager.isCopy())
					return;
				// Non-string values count as empty and are skipped.
				String name = "";
				if(source.getValue() instanceof String)
					name = ((String)source.getValue()).trim();
				
				if(!name.equals("")){
					// Queries VPMDocumentMaster objects whose V_ID equals the trimmed value; if
					// there is no match, the value is kept.
					if(source.getDescribe().attributename.equals("V_ID")){
						// look for an existing document master with the same V_ID
						CompoundQueryObject cqo = ((ItemInstanceModel)models[0]).buildQueryObject(7,"ProductStructure");
		
						AttributeFilterIDL cstr = ((ItemInstanceModel)models[0]).buildOneAttributeFilter("V_ID", 300, name,"EQUAL");

						XNode[] lst_nodes = ((ItemInstanceModel)models[0]).executeQuery(cqo,
								((ItemInstanceModel)models[0]).buildAttributeDescriptionFilters(cstr,"VPMDocumentMaster"));
						if(lst_nodes==null || lst_nodes.length==0){
							return;
						}
						else{
							// A match sends a warning and clears the field; the manager is
							// detached around resetValue so the reset is not reported back to it.
							String errorMSGNonACK = VpmLanguage.VPMInstanceEditorRB.getString("warning_Document_Unique_V_ID");
							CommonSupport.sendNonAckMessage(0,errorMSGNonACK);
							
							source.removeAttributListener(manager);
							source.resetValue();
							source.addAttributListener(manager);
						}
					}
				}		
				break;			
			}    	
		}
	
}
