/*
 * Shows a document-creation panel as a glass view over the document notebook and turns the panel's
 * events into catlet state. initialize looks up the notebook view and tree submodel; start, which
 * needs them, makes this the active command, builds the panel in mode 3, applies the catlet's
 * "Prefix" and listens to the panel. propertyChange adds a newly created document to the tree, and
 * genericDataChanged maps panel events onto the catlet's create-panel-done flag, command stop,
 * notebook view changes and status messages. stop clears the active command and detaches from the
 * panel, and the next start builds a fresh panel.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class CreateMasterDocumentCommand extends Command implements PropertyChangeListener, GenericEventListener{

	private static final String mTitle      = EnoviaLanguage.getDocMessage("checkinCmdTitle");    
    protected OKCancelCommandDialog dialog;

    private DocumentNtbkView myDocumentNtbkView;
    private DocumentTreeSubModel treeSubmodel_;
    private Node []    selections;
    private JPanel     cmdPanel;
    private JPanel     buttonsPanel;
    private JButton    okButton_;
    private JButton    cancelButton_;
    private  DocumentUEDialogPanel mView =null;
    private DocumentCATlet catlet = null;
    /**
     * Static, so it holds the last instance built while the "Script" property was set; getInstance
     * returns it.
     */
    private static CreateMasterDocumentCommand _MyOwnObj = null;
    /**
     * Constructor. When the Script property is set, the instance is kept to maintain the Command context for further use in scripts.
     */
    public CreateMasterDocumentCommand()
    {
        // Only when the "Script" system property exists; each such construction replaces the
        // previously kept instance.
        if(System.getProperty("Script")!=null)
          {
            System.out.println("Set CreateMasterDocumentCommand UI object for further use in JAVA ODTs.");
            _MyOwnObj = this;
          }
 
   }

    public void initialize(){
    	DocumentCATlet.trace.println("Entering CreateMasterDocumentCommand::initialize()");
    	catlet = (DocumentCATlet)getMasterCATlet();
    	try {

    		// The classes are looked up by name to key getSubView and getSubModel; a failure is
    		// logged and leaves the fields null, and start dereferences myDocumentNtbkView.
    		Class pViewClass = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
    		myDocumentNtbkView = (DocumentNtbkView)catlet.getSubView(pViewClass);

    		Class pModelClass = Class.forName("com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel");
    		treeSubmodel_ = (DocumentTreeSubModel)catlet.getSubModel(pModelClass);
           
    	}catch (Exception ex){
    		ex.printStackTrace();
    		EnovLogger.exception(this, ex, "Exception while processing initialize");
    	}

    	DocumentCATlet.trace.println("Entering CreateMasterDocumentCommand::initialize()");
    }
    
    /**
     * Method to get instance of this class which can be use in JAVA ODTs.
     * @return : CreateMasterDocumentCommand instance.
     */
    public static CreateMasterDocumentCommand getInstance()
    {
    	// Null unless an instance was constructed while "Script" was set.
    	return _MyOwnObj;
    }
    /**
     * Method to get instance of the JAVA dialog invoked.
     * @return : the dialog of this command
     */
    public OKCancelCommandDialog getDialogWindow()
    {
    	return   dialog;
    }
    /**
     * Method to get instance of this class Java panel which can be use in JAVA ODTs.
     * @return : Object of DocumentUEDialogPanel
     */
    public DocumentUEDialogPanel getDocPanel()
    {
    	// Null before start and after stop.
    	return mView;
    }

    public Component getGUI(){
    	return mView;
    }

    public void start(){
    	DocumentCATlet.trace.println("Entering CreateMasterDocumentCommand::initialize()");

    	// Registering as active lets catlet.stopActiveCommand, called on CREATE_COMMAND_DONE,
    	// reach this command; stop clears it again.
    	catlet.setActiveCommand(this);
    	
    	CommonSupport.showWaitingCursor();
        
        // mode 3 is document creation
        mView = new DocumentUEDialogPanel(3, true);

        // An empty "Prefix" property leaves the panel's default prefix; the property value is
        // assumed non-null.
        if(!catlet.getProperty("Prefix").equals(""))
        {
        	mView.setPrefix(catlet.getProperty("Prefix"));
        }
        
        mView.setCalledFromDocuments(true);
        mView.setCreateFormView();
        mView.addPropertyChangeListener(this);
        mView.addGenericEventListener(this);
        // Keeps the panel's preferred width but fixes its height at 200 pixels.
        mView.setPreferredSize(new Dimension(mView.getPreferredSize().width, 200));
        myDocumentNtbkView.paintGlassView(mView,null);

        CommonSupport.hideWaitingCursor();
    	DocumentCATlet.trace.println("Exiting CreateMasterDocumentCommand::initialize()");
    }


    public boolean isDeletable(){

    	// The framework may not delete this command.
    	return false;
    }

    public void propertyChange(PropertyChangeEvent event){
    	// "getResult" signals a finished creation; the created XNode is wrapped in a one-element
    	// array for addToTree.
    	if(event.getPropertyName().equals("getResult")){
    		XNode[] nodeLoaded = {mView.getCreatedDocumentXNode()};
    		((DocumentCATlet)getMasterCATlet()).addToTree(nodeLoaded,false);
    	}

    }
    
    public void stop() {
        // The null check lets stop run even if initialize never obtained a catlet.
        if (null != catlet) {
            catlet.setActiveCommand(null);
            catlet.requestFocus();
        }
        // Removing both listeners before dropping the panel keeps late panel events from reaching
        // a stopped command.
        if (mView != null) {
        	mView.removePropertyChangeListener(this);
        	mView.removeGenericEventListener(this);
        	mView = null;
        }
    } 
    
    public void stateChanged(ChangeEvent evt) {}
    
    public boolean isValid() {
        return true;
    }
    
    public void cleanup() {}

    public void suspend() {}
    
    public void resume() {}

	public void genericDataChanged(GenericEvent event)
	{

		// Event types not handled below are ignored; CREATE_COMMAND_DONE first stops the active
		// command, then marks the panel done.
		if(event.getType() == GenericEvent.CREATE_PANEL_DONE)
		{
			catlet.setIsCreatePanelDone(true);
		}
		else if (event.getType() == GenericEvent.CREATE_PANEL_NOT_DONE)  
		{
			catlet.setIsCreatePanelDone(false);
		}
		else if (event.getType() == GenericEvent.CREATE_COMMAND_DONE)
		{
			catlet.stopActiveCommand();
			catlet.setIsCreatePanelDone(true);
		}
		else if (event.getType() == GenericEvent.SET_PROPERTIES_NTBK_VIEW) 
		{
			myDocumentNtbkView.setView("propertiesNtbkView");
		}
		else if (event.getType() == GenericEvent.SET_BLANK_NTBK_VIEW) 
		{
			myDocumentNtbkView.setView("blankNtbkView");
		}
		else if(event.getType() == GenericEvent.MESSAGE)
		{
			// MESSAGE events carry the status text as a String data object.
			catlet.displayStatusBarMessage((String)event.getDataObject());
		}
	}
	
	private void fireDocDirEventToTree(DocDirEvent event)
	{
		treeSubmodel_.docDirActionPerformed(event);
	}
}
