/*
 * Creates a new document under the node selected in the document tree through an attribute dialog.
 * The constructor prepares one-slot model and view arrays and an insert CommandManager, and
 * initialize fills them from the master CATlet and builds a search controller plus an attribute
 * manager that routes attribute events to checkAttribut. start checks the selected node, then
 * shows the dialog with OK disabled. Pressing OK calls the document model's addNewDocument with
 * the view's inputs and, for CATIA files, updates the origin. While the user types, checkAttribut
 * rejects a V_ID already used by a document revision.
 */
package com.lanvebex.vpm.doctree.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.editor.command.view.DocAttributView;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;

public class InsertDocInDocCATletCommand extends Command implements ActionListener {

	 /**
	  * Main input dialog built by start; actionPerformed does nothing while it is null, and stop
	  * disposes it.
	  */
	 protected OKCancelCommandDialog dialog = null;
	 private final String dialogTitle = VpmLanguage.VPMProductEditorRB.getString("newD.MenuItem");

	protected DocAttributView myViewAttribut = null;
	protected AttributsCustoModel myModelAttribut= null;
    /**
     * Used by checkAttribut to count and list existing document revisions sharing a V_ID.
     */
    private SearchController qryCtrl;
	
	/**
	* This is the attribut manager of this command
	*/
	
	protected AttributsManager manager;
	/**
	 * Decides in start whether the command may run on the selected node and supplies the error
	 * text when it may not.
	 */
	protected CommandManager myManager;

	public InsertDocInDocCATletCommand() {
		super();
		System.out.println("In InsertDocInDocCATletCommand");
		// Filled by initialize; getXNode and getTitle need initialize to have run, because
		// models[0] stays null until then.
		models = new Model[1]; // on ne connait pas encore notre DocumentModel
		views = new ViewInterface[1]; 

		myManager = new CommandManager("insert");
	}

    public String getTitle()
    {
        // With a selection the title becomes the bundle text, a space and the node's Name;
        // otherwise the bare bundle text.
        if (getXNode() != null) 
            return dialogTitle + " " + getXNode().Name;
        return dialogTitle;
    }


    public XNode getXNode() {
		// Null when the model has no selection or its first entry is null; otherwise the first
		// selected node's XNode.
		if ((((DocumentModel)models[0]).getSelectedNodes2() != null) &&
			(((DocumentModel)models[0]).getSelectedNodes2()[0] != null)) {
			return ((DocumentModel)models[0]).getSelectedNodes2()[0].getXNode();
		} else {
			return null;		
		}
	}

	/**
	* initialize method
	*/
	public void initialize() {
		views[0] = getMasterCATlet().getView();
		models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();
               qryCtrl = new SearchController(getMasterCATlet().getClientID(),
                                      getMasterCATlet().getServerHost());
		
        
	        // Anonymous manager forwards every attribute event to checkAttribut; start hands it to
	        // the document view as a controller.
	        manager = 
        	new AttributsManager()
        {

            public void attributPerformed(attributEvent evt) {
                checkAttribut(evt);
            }
			
        };
    }
    
    /**
	* Command Start method
	*/
    public void start() {
		// On refusal the error is shown and UNSELECTED fired before any dialog or attribute view
		// is built.
		if (!myManager.isValidCommand(getXNode()))
		{
        
			CATJOptionPane.showMessageDialog((Component)getMasterCATlet(),myManager.getError(),getTitle(),JOptionPane.ERROR_MESSAGE);
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}

		 dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),getTitle());

		
		myModelAttribut = new AttributsCustoModel();
		myViewAttribut = new DocAttributView(myModelAttribut, 0);
		myViewAttribut.getSelect();
		
		
		myViewAttribut.getDocumentView().setControlers(dialog, manager, true, null);
		myViewAttribut.getDocumentView().setVisibleToolBar(false);
		
		// Connected mode is switched on only when the selected node is a part instance or product
		// instance.
		if( getXNode().Type.equals("VPMBOPartInstance") ||
			getXNode().Type.equals("VPMBOProductInstance"))
				myViewAttribut.ActivateConnectedMode(true);
		else
			myViewAttribut.ActivateConnectedMode(false);
			

		
		dialog.OKButton.setEnabled(false);
		dialog.add("Center",myViewAttribut);
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
        dialog.linkToComponent((Component)getMasterCATlet());
		dialog.centerDialog();
		dialog.show();
    }

	/**
	* manage all event
	*/
	public void actionPerformed(ActionEvent e) {

		// The dialog is hidden for any source; only the OK button adds a document, and every path
		// fires UNSELECTED to end the command.
		if (dialog != null) {
			dialog.setVisible(false);
			if (e.getSource() == dialog.OKButton) {
				XNode xnode = myViewAttribut.getXNode();
				XNode xnode2 = null;
				// The selected parent, kept to become the second argument of the EnovDataSource
				// built below.
				xnode2 = getXNode();	
				XNode repNode = null;
				repNode = ((DocumentModel)models[0]).addNewDocument(xnode, myViewAttribut.path.getText(), myViewAttribut.IsServerFile(), getXNode(), myViewAttribut.isDocumentationLink(), myViewAttribut.isReferenceConnected());
				if (myViewAttribut.IsCatiaFile()) {
					// The CATIA origin is rewritten only when addNewDocument returned a node; the
					// data source pairs that new node, the parent and the new node's type.
					if (repNode != null) {
						EnovDataSource eds = new EnovDataSource(repNode, xnode2, repNode.Type);
						myViewAttribut.modifyCatiaOrigin(eds);
					} 
				}
			} 
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
    }

    /**
	* Command Stop method
	*/
    public void stop() {
		// Runs the teardown only once start has built the attribute view; a start refused by the
		// validity check skips it.
		if (myViewAttribut != null)
    	{
			dialog.OKButton.removeActionListener(this);
            dialog.unlinkToComponent((Component)getMasterCATlet());
			dialog.dispose();
		}
    }
    
 
    
    /**
	* Command not implemented method
	*/
    public void cleanup() {
    }
	/**
	* Command not implemented method
	*/
	public void suspend() {
    }
	/**
	* Command not implemented method
	*/
    public void resume() {
    }

	/**
	* manage DocView event 
	*/
	final void checkAttribut(attributEvent evt) {
		AttributComponent attributComponent = ((AttributComponent) evt.getSource());
		switch (evt.getType()) {
		// Only event type 40 is handled; every other type is ignored.
		case 40:
			// Non-String values leave val empty, so they never start the duplicate check.
			String val = "";
			if (attributComponent.getValue() instanceof String) {
				val = ((String)attributComponent.getValue()).trim();
			}
			if ((!val.equals("")) && (attributComponent.getDescribe().attributename.equals("V_ID"))){
				AttributeIDL attr = buildAttributFilter("V_ID", 300);
                		Vector<QueryAttribFilter> vctFilter = new Vector<QueryAttribFilter>(1);
				System.out.println("+++++++++++ value = "+ val);
                		vctFilter.addElement(new QueryAttribFilter(attr, "VPMTPDocumentMaster", val));
                		// The query filter nests three deep, one filter in one list in one outer
                		// vector, and the QueryStorage targets document revisions.
                		Vector<Vector<QueryAttribFilter>> listFilter = new Vector<Vector<QueryAttribFilter>>();
                		listFilter.addElement(vctFilter);
                		Vector<Vector<Vector<QueryAttribFilter >>> q_filter = new Vector<Vector<Vector<QueryAttribFilter >>>();
                		q_filter.addElement(listFilter);
                		
                		QueryStorage p_query = new QueryStorage("ENOVIA_VPMDocumentRevision", q_filter, null, null);
                		// Counting first means the full query runs only when at least one revision
                		// already uses this V_ID.
                		int nb = qryCtrl.countItems(p_query);
                		if ( nb > 0){
                    	            XNode[] result = qryCtrl.executeQuery(p_query.object, p_query);
                    	            // This local dialog shadows the field, so the main input
                    	            // dialog is left as it is.
                    	            OKCancelCommandDialog dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),getTitle());
                    	            dialog.linkToComponent((Component)getMasterCATlet());
                    	             // Remplissage de la liste
                    	            
                    	            qryCtrl.setCurrentObjectType("ENOVIA_VPMDocumentRevision");
                    	            qryCtrl.setResultsList(result);
                                    		           
                    	            dialog.add("Center", qryCtrl.getGUI());
                    	            dialog.centerDialog();
                    	            dialog.show();
                    	            CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMInstanceEditorRB.getString("warning_Document_Unique_V_ID"));
                    	            // The manager is detached around resetValue so any event the
                    	            // reset raises does not come back into checkAttribut.
                    	            attributComponent.removeAttributListener(manager);
                    	            attributComponent.resetValue();
                    	            attributComponent.addAttributListener(manager);
                    	            
                    	        }
                	}
			      
			break;
		default:
			break;
		}

	}
	/**
	 * Builds an attribute description with the given name and vpmtype; the value is a new empty
	 * CORBA Any and the array fields are empty rather than null.
	 */
	private AttributeIDL buildAttributFilter(String name, int vpmtype){
	    	AttributeIDL attr = new AttributeIDL();
	    		
	    		attr.attributename = name;
	    		
	    		attr.vpmtype=(short)vpmtype;
	    		attr.type = AttributeIDLHelper.type();
	    		attr.value = ORB.init().create_any();
	    		attr.values = new Any[0];
	    		attr.authorizedvalues=new String[0];
	    		attr.helpvalues=new String[0];
	    		return attr;
	    }
}
