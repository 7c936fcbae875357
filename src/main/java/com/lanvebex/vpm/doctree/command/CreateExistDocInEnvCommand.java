/*
 * Runs an interactive command that attaches existing documents, TOCs or folders, chosen through a
 * search, to the node selected in the document tree. initialize() takes the document model from
 * the master CATlet. start() checks that the selected node is updatable, records it as the father,
 * builds the dialog and narrows the link-role panel using the node's lock substatus. The dialog's
 * search controller and link-role panel call back through valueChanged and propertyChange, which
 * toggle the OK button and the panel sections. On OK, actionPerformed reads the panel choices,
 * checks updatability again, attaches each selection and fires tree and editor events before
 * ending the command; cleanup removes listeners added when the dialog was built.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.docdir.catlet.object.LinkRoleMiscPanel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.CreateFolder;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener: ActionListener for the dialog buttons, PropertyChangeListener for the
 * search controller and link-role panel, and ListSelectionListener for the search result list.
 * Every path that finishes the command does so by firing an UNSELECTED CommandEvent.
 */
public class CreateExistDocInEnvCommand 
extends Command 
implements ActionListener,PropertyChangeListener,ListSelectionListener
{

	protected static Trace CreateObjectTrace = Trace.getInstance("CreateObject");
    
	/**
	 * Resolved per instance from the instance-editor bundle; getTitle appends the node name to it.
	 */
	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertExistingDocCommand");

    /**
     * Set from the panel by setLinkTypes when OK is pressed and passed as given to attachDocument.
     */
    private boolean isDocumentationLink = false;
    /**
     * True unless the panel chooses INSTANCE as parent type; it also decides whether the update
     * check in actionPerformed moves up to the parent node.
     */
    private boolean isRefConnected = true;
    private boolean defineAsGeometry = false;
    /**
     * 1 means primary and 2 means secondary; only 2 makes actionPerformed pass true to
     * isUpdatable.
     */
    private int docRoleType = 0; //0 is unspecified
    
    protected LinkRoleMiscPanel linkRolePanel;

    /**
     * Holds the last type announced by the search controller; setType stores "none" in place of
     * null.
     */
    private String _typeSelected="";

    protected OKCancelCommandDialog docFormDialog  = null;
    /**
     * Sized in start: one slot under a folder version, otherwise two slots with a CreateFolder in
     * slot 0.
     */
    private createObject []lstCreate = null;
    /**
     * The node selected when start ran; documents are attached under it, and the geometry checks
     * read its type.
     */
    private XNode fatherXNode=null;
    private DocumentModel myModel = null;
    
    protected SearchController qryCtrl;
    
    private DocCATlet myCATlet = null;
    
    /**
     * Reads the model's selection on every call, so the result follows the current selection
     * rather than the one seen at start. Returns null when there is no selection array or its
     * first entry is null.
     */
    public XNode getXNode()
    {
      if(myModel.getSelectedNodes2() != null 
      && myModel.getSelectedNodes2()[0] != null)
      	return myModel.getSelectedNodes2()[0].getXNode();
      else
      	return null;
    }

    /**
     * Used as the dialog title, for example the command name from the bundle followed by " : " and
     * the node name.
     */
    public String getTitle() 
    {
        if(getXNode() != null)
            return TITLE + " : "+getXNode().Name;
        else
            return TITLE;
    }

    /**
     * Must run before start, because every other method uses myModel; both fields assume the
     * master CATlet is a DocCATlet, and the cast fails otherwise.
     */
    public void initialize() 
    {
    	CreateObjectTrace.println("CreateExistDocInEnvCommand: initialize()");
    	myModel = ((DocCATlet)getMasterCATlet()).getDocumentModel(); 
    	myCATlet = (DocCATlet)getMasterCATlet();
    }

    public void start() 
    {
    	// check security on the current node under a temporary name
    	CreateObjectTrace.println("CreateExistDocInEnvCommand: start()");
    	
    	// Assumes a node is selected; a null from getXNode would fail on the next line.
    	XNode myCurXNode = getXNode();
       	String oldName = myCurXNode.Name;
    	// record the current name
    	myCurXNode.Name = "checkSecurity";
    	System.out.println(" ::start() - myCurXNode.Name = "+myCurXNode.Name);
    	int status = 0;
        status = myModel.isUpdatable(myCurXNode);
        // reset to old xnode name
        myCurXNode.Name = oldName;
        System.out.println("1.New after reset myCurXNode.Name = "+myCurXNode.Name);
        // A status of -2 ends the command at once, before any dialog is built; every other status,
        // including -1, continues.
        if (status == -2)
        {
       		fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
        	return;
        }
        
        // Refreshes the model before the type test below, which reads the selection again through
        // getXNode.
        myModel.fireEventToRetreiveCurrentData();
    	// Under a folder version the father is the folder itself, and no CreateFolder entry is
    	// prepared.
    	if(getXNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
    	{
    		lstCreate = new createObject[1];
    		fatherXNode = getXNode();
    		String myStr = VpmLanguage.VPMDocumentRB.getString("warning_Folder_Father");
    		if(getXNode()!= null)
    			myStr = myStr + " " + getXNode().Name;
    	}
    	else
    	{
    		CreateObjectTrace.println("!!!Type not equals VPMConstants.FOLDERS");
    		lstCreate = new createObject[2];
    		lstCreate[0] = new CreateFolder(getXNode(),myModel);
    		fatherXNode = getXNode();
    	}
    	// Must come before the lock checks, because createDocFormDialog creates the linkRolePanel
    	// they use.
    	docFormDialog = createDocFormDialog();
        
    	// The first two characters of the lock substatus pick the allowed parent type: "01" limits
    	// it to instance and "10" to reference, while any other pair leaves both. The substatus
    	// must hold at least two characters, or substring throws.
    	if (getXNode().Type.equals("VPMBOPartInstance"))
        {
        	if (myModel.getLockStatus(getXNode()).substatus.substring(0,1).equals("0") && myModel.getLockStatus(getXNode()).substatus.substring(1,2).equals("1"))
        	{
     			linkRolePanel.showParentTypeInstanceOnly();
        	}
        	else if (myModel.getLockStatus(getXNode()).substatus.substring(0,1).equals("1") && myModel.getLockStatus(getXNode()).substatus.substring(1,2).equals("0"))
        	{
     			linkRolePanel.showParentTypeReferenceOnly();
        	}
        } 
        else if (getXNode().Type.equals("VPMBOProductInstance"))
        {
            // With product-spec locking on, product instances follow the same two-character rule
            // as part instances. With it off, only the second character counts, and "0" there
            // limits the choice to reference.
            if (ENOVServerFlags.isLockOnProductSpecActivated())
            {
                
                if (myModel.getLockStatus(getXNode()).substatus.substring(0,1).equals("0") && myModel.getLockStatus(getXNode()).substatus.substring(1,2).equals("1"))
                {
                    linkRolePanel.showParentTypeInstanceOnly();
                }
                else if (myModel.getLockStatus(getXNode()).substatus.substring(0,1).equals("1") && myModel.getLockStatus(getXNode()).substatus.substring(1,2).equals("0"))
                {
                    linkRolePanel.showParentTypeReferenceOnly();
                }
            }
            else
            {
                if (myModel.getLockStatus(getXNode()).substatus.substring(1,2).equals("0"))
                {
                    linkRolePanel.showParentTypeReferenceOnly();
                }
            }
            
        }
        else
        {                
        	// Nodes that are neither part nor product instances get no parent-type choice.
        	linkRolePanel.setParentTypeVisible(false);
        }       
        // Shown last, after every panel section has been set.
        docFormDialog.show();
    }

    
    /**
     * Both branches refresh the geometry check box; only the OK button state depends on whether
     * the search has any selection.
     */
    public void valueChanged(ListSelectionEvent evt)
    {
    	if(qryCtrl.getSelection().size() == 0)
        {
        	enableFields();
        	docFormDialog.OKButton.setEnabled(false);
        }
        else
        {
        	enableFields();
        	docFormDialog.OKButton.setEnabled(true);
        }

    }
    
	/**
	 * Dispatches on the property name: "closeUEDialog" ends the command, and "TypeSelected" lays
	 * out the panel again for the newly chosen type. Any other event that has a source is treated
	 * as a possible change of the parent-type combo.
	 */
	public void propertyChange(PropertyChangeEvent pce) 
	{
		
		if ( pce.getPropertyName().equals("closeUEDialog") )
		{
			fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
		}
		else
            if (pce.getPropertyName().equals("TypeSelected"))
            {
               // The search controller gets this listener before createDocFormDialog creates
               // linkRolePanel, so any event fired in between is ignored here.
               if (null != linkRolePanel)
               {
                   String typeSelected = (String)pce.getNewValue();
	               setType(typeSelected);
	               // Folders take no link type; documents and TOCs show it.
	               if ( null != typeSelected && typeSelected.equals("ENOVIA_VPMTPFolderVersion") ) 
	               {
	            	   CreateObjectTrace.println("LinkType disabled");
	            	   linkRolePanel.setLinkTypeVisible(false);
	               } 
	               else 
	               {
	            	   CreateObjectTrace.println("LinkType enabled");
	            	   linkRolePanel.setLinkTypeVisible(true);
	            	   
	               }
	               // The parent-type choice applies only when a document is attached to a part or
	               // product instance; folders and TOCs never get it.
	               if(( getXNode().Type.equals("VPMBOPartInstance") || getXNode().Type.equals("VPMBOProductInstance")) && !typeSelected.equals("ENOVIA_VPMTPFolderVersion") && !typeSelected.equals("ENOVIA_VPMTOCVersion") )
                   {
                       CreateObjectTrace.println("PART_INSTANCES OR PRODUCT_INSTANCES detected, Parent Type enabled, not TOC not Folder");
                       linkRolePanel.setParentTypeVisible(true);
                   }
				   else 
                   {
                	   CreateObjectTrace.println("NOT AN INSTANCE, Parent Type disabled");
				       linkRolePanel.setParentTypeVisible(false);
                   }
				   //Set document role types
                   System.out.println("Set roles for doc rev.........");
                   // Roles need a document type and a father that is not a folder. For example, a
                   // document revision under a folder version shows no roles.
                   if ( !typeSelected.equals("ENOVIA_VPMTPFolderVersion") && !typeSelected.equals("ENOVIA_VPMTOCVersion")) 
		           {
		        	   CreateObjectTrace.println("Roles enabled");
		               linkRolePanel.setRoleTypeVisible(true);
		               if( getXNode().Type.equals("ENOVIA_VPMTPFolderVersion") )
		           	   {
		           		    //disable role panel under a folder
		           		   linkRolePanel.setRoleTypeVisible(false);
		           	   }else
		           	   {
		           		   linkRolePanel.setRoleTypeVisible(true);
		           	   }
		           } else {
		        	   CreateObjectTrace.println("Folder, Roles disabled");
		               linkRolePanel.setRoleTypeVisible(false);
		           }
				   //Geometry check box
	               CreateObjectTrace.println("Geometry Check box");
	               // Re-evaluates the geometry check box for the new type.
	               enableFields();
			   }
		   }
           //From LinkRoleMiscPanel combo (Reference/Instance) change event
           else if ( null != pce.getSource() && null != linkRolePanel )
		   {		   
               //COMBO CHANGED
               if (null != linkRolePanel.parentType.getActionCommand() && linkRolePanel.parentType.getActionCommand() == "comboBoxChanged")
               {
                   CreateObjectTrace.println("linkRolePanel.panel comboBoxChanged");
                   String typeSelected2 = "";
                   // The type is read from the search controller, not from the event, and is
                   // compared with the folder and TOC tags from the DocumentDirector bundle. Both
                   // branches below refresh the geometry check box; nothing happens for a null
                   // type, or for a document whose parent type is not REFERENCE.
                   typeSelected2 = qryCtrl.getCurrentObjectType();
                   
                   if ( null != typeSelected2 )
                   {
    				   if ( typeSelected2.equals(EnoviaLanguage.DocumentDirectorRB.getString("fldrTag")) || typeSelected2.equals(EnoviaLanguage.DocumentDirectorRB.getString("tocTag")) )
    				   {
    					   CreateObjectTrace.println("either Folder or TOC, hide GEOM");
    					   enableFields();
    				   }
    				   else if ( null != linkRolePanel.parentType.getSelectedItem() && linkRolePanel.parentType.getSelectedItem().equals(DocumentData.REFERENCE) )
    				   {
    					   CreateObjectTrace.println("It is a Reference, show GEOM");
    					   enableFields();
    				   }
                   }
               }
           }
    
	}

    /**
     * Copies the panel choices into the four fields that actionPerformed uses, and a null info
     * table leaves all four unchanged. When keys are absent, link type falls back to not
     * documentation, parent type to reference and role to 0, while the geometry flag keeps its
     * previous value.
     */
    private void setLinkTypes()
	{
		Hashtable objectsSelected = linkRolePanel.getInfo();
		if( null == objectsSelected )
			return; 
		
		//check whether it is document link type: Link or Documentation
		String linkType = (String)objectsSelected.get(DocumentData.LINK_TYPE);
		
		if(null != linkType && linkType.equals(DocumentData.DOCUMENTATION) )
		{
		    isDocumentationLink = true;
        }else
        {
            isDocumentationLink = false;
        }
		CreateObjectTrace.println("isDocumentationLink is " + isDocumentationLink);
		
		//check if checked connect to reference document, the parent type would be reference
		String objectParentType = (String)objectsSelected.get(DocumentData.PARENT_TYPE);
		
		if( null != objectParentType && objectParentType.equals(DocumentData.INSTANCE) )
		{
			isRefConnected=false;
		}else
		{
			isRefConnected=true;
		}
		CreateObjectTrace.println("isRefConnected is " + isRefConnected);
		
		//check the document role if checked
		String tmpStr=(String)objectsSelected.get(DocumentData.DOCUMENT_ROLE);
		
		// For example, SECONDARY gives 2, and any other string or no entry gives 0.
		if( null != tmpStr && tmpStr.equals(DocumentData.PRIMARY) )
		{
			docRoleType = 1;
		}else if ( null != tmpStr && tmpStr.equals(DocumentData.SECONDARY) )
		{
			docRoleType = 2;
		}else
		{
			docRoleType = 0;
		}
		CreateObjectTrace.println("docRoleType is " + docRoleType);
		
		//Check if define document as geometry
		Boolean geometryFlag=(Boolean)objectsSelected.get(DocumentData.DEFINE_AS_GEOMETRY);
		
		if( null != geometryFlag )
		{
			defineAsGeometry = geometryFlag;
		}
		CreateObjectTrace.println("defineAsGeometry is " + defineAsGeometry);

	}

    public void stop() 
    {
    	CreateObjectTrace.println("!!!!!!In Stop!!!");
    }
    
    /**
     * Undoes the listener setup from createDocFormDialog; both null checks let it run when start
     * ended before the dialog was built.
     */
    public void cleanup() 
    {
    	CreateObjectTrace.println("!!!!!!In Cleanup!!!");
    	if( null != linkRolePanel )
    	{
	    	linkRolePanel.cleanUp();
	    	linkRolePanel.removePropertyChangeListener(linkRolePanel);
	    	linkRolePanel.removePropertyChangeListener(this);
	    	
	    	if( null != linkRolePanel.parentType )
	    	{
	    		linkRolePanel.parentType.removePropertyChangeListener(this);
	    	}
    	}
    	if( null != qryCtrl )
    	{
    		qryCtrl.removePropertyChangeListener(linkRolePanel);
    	}
    }
 
    /**
     * Builds the dialog together with the search controller and the link-role panel; OK starts
     * disabled until valueChanged sees a selection.
     */
    private OKCancelCommandDialog createDocFormDialog() 
    {

	    OKCancelCommandDialog dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), getTitle());
	    
        dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		dialog.OKButton.setEnabled(false);
	    // The search offers only TOCs, document revisions and folder versions, and opens on
	    // document revisions (index 1).
	    String[] choiceTypes = {"ENOVIA_VPMTOCVersion" , "ENOVIA_VPMDocumentRevision" , "ENOVIA_VPMTPFolderVersion" };
	    
        qryCtrl = new SearchController(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
        qryCtrl.addPropertyChangeListener(this);
        qryCtrl.setListOfTypes( choiceTypes );        
        qryCtrl.addSelectionListener(this);
        qryCtrl.setCurrentObjectType( choiceTypes[1] );
        
	    // The panel listens to the search controller and the command listens to the panel, so a
	    // type change in the search reaches both of them.
	    linkRolePanel = new LinkRoleMiscPanel();
	    //geometry check box hidden until a valid selection is made
	    linkRolePanel.setGeomChkBoxVisible(false);
	    
        qryCtrl.addPropertyChangeListener(linkRolePanel);
	    
	    linkRolePanel.addPropertyChangeListener(this);
	        
	    dialog.getContentPane().add("North", linkRolePanel);
	    
        dialog.getContentPane().add("Center", qryCtrl.getGUI() );

	    dialog.setSize(new Dimension(480, 600));
	     
	    dialog.setLocationRelativeTo(CommonSupport.getMainFrame());
	    
	    return dialog;
    }

    /**
    * Handles the OK and Cancel buttons of the dialog.
    *
    * @param action the action to be performed
    * @see ActionEvent
    */
    public void actionPerformed(ActionEvent action) 
    {
        // Counts document revisions handed to the editor event, so the first gets 1, the second 2,
        // and so on; other types don't advance it.
        int cptCallSave = 0;
    	CreateObjectTrace.println("CreateExistDocInEnvCommand::actionPerformed  ");
        //on Clicking Ok button
        if(action.getSource().equals(docFormDialog.OKButton)) 
        {
            //option to Document link or Associated link
            setLinkTypes();
            
            // Only role 2 passes true to isUpdatable.
            boolean isSecRole = false;
            if (docRoleType == 2)
            {
            	isSecRole = true;
            }
            
            // Panel state is released before the attach work; setLinkTypes has already copied what
            // it held.
            if ( null != linkRolePanel )
            	linkRolePanel.cleanUp();
            
            //check the updatable property of parent object
            XNode nodeXNode = getXNode(); 
            // For a reference link on a part or product instance, the check moves to the parent:
            // the path minus its last element becomes a new XNode named and typed after its new
            // last node. For example, a three-node path yields a two-node XNode for the second
            // node. The path must hold at least two nodes.
            if ( isRefConnected && ( nodeXNode.Type.equals("VPMBOPartInstance") || nodeXNode.Type.equals("VPMBOProductInstance") ) )
            {
            	System.out.println("isRefConnected - check PV status ");
           		//make one level Up
                Node [] constituent = new Node[nodeXNode.Nodes.length - 1];
                for (int i=0;i<nodeXNode.Nodes.length -1;i++)
                {
                  constituent[i] = (Node)(nodeXNode.Nodes[i]).clone();
                }
            	nodeXNode = new XNode(constituent[constituent.length-1].Name,constituent[constituent.length-1].Type, constituent);     
            }
            // Only -1 blocks the attach: the error is shown and the command ends with nothing
            // attached.
            if (myModel.isUpdatable(nodeXNode, isSecRole)==-1)
            {
                String strErrorMessage = VpmLanguage.VPMPartEditorRB.getString("unupdatable");
                CommonSupport.sendNonAckMessage(2,strErrorMessage);
                fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
                return;
            }
            
            // if the father already has a geometry document, warn the user and do not define the new one as geometry
            if (defineAsGeometry)
            {
                if( myModel.isExposedAsGeometry(fatherXNode))
                {
                    String strErrorMessage = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
                    new WarningMessage(strErrorMessage,CommonSupport.getMainFrame());
                    // The flag is cleared for the whole batch, not only for the first item.
                    defineAsGeometry = false;
                }
            }
                          
            DocTreeNode [] descArray;
            Vector attachList; 
            
            // Each selection element is cast to XNode; any other element type fails the cast.
            Vector selList = qryCtrl.getSelection();
            
            for (int i =0;i<selList.size();i++)
            {                

                // The list always holds exactly one DocTreeNode, so descArray below has length
                // one.
                attachList = new Vector(1);
              
                XNode myNode = (XNode)selList.elementAt(i);
   
                // The tree node is built before the attach but is published only when
                // attachDocument returns true; a failed attach skips the events for that item, and
                // the loop moves on.
                DocTreeNode myDesc = new DocTreeNode( myNode , fatherXNode , myModel.getOrigin());
                attachList.addElement(myDesc);
                
                CreateObjectTrace.println("Created Xnode type is "+ myNode.Type);
	
                // Assumes the selected path holds at least one node.
                CreateObjectTrace.println(myNode.Nodes[myNode.Nodes.length - 1].Name);
                
                CreateObjectTrace.println( myNode.Nodes[myNode.Nodes.length - 1].Type);
                
                DocDirUtil.printXNode(myNode,"Created XNode");
                
                DocDirUtil.printXNode(fatherXNode,"Father XNode");

                CreateObjectTrace.println( "Before DocAttach");
              
                if (myModel.attachDocument(myNode, fatherXNode, isDocumentationLink,isRefConnected, docRoleType, defineAsGeometry)) 
                {	
                	descArray = new DocTreeNode[attachList.size()];
                	for (int j = 0; j < attachList.size(); j++) 
                	{
                		descArray[j] = (DocTreeNode) attachList.elementAt(j);

                      	// Link type 1 marks a documentation link; every other link gets 2.
                      	if(isDocumentationLink)
                      	{
                      		descArray[j].setTypeLink(1);
                      	}
               		else
                      	{
                      		descArray[j].setTypeLink(2);
                      	}
                      
                      	// The exposure flag is set only for reference links under a part instance.
                      	if(isRefConnected && fatherXNode.Type.equals("VPMBOPartInstance"))
                      	{
					descArray[j].setExposedBy(defineAsGeometry);
                      	}
                     } 
                     // Under a folder, the tree event fires only if the selected tree node has
                     // been updated with the server; elsewhere it always fires. The role and the
                     // final 2 go to the DocumentEvent as given.
                     if(!getXNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
                     {
			  		myModel.fireDocumentEvent(new DocumentEvent(this , myModel.getSelectedNodes2()[0], docRoleType, descArray, 2));
                     }
                     else
                     {
                        if ( myModel.getSelectedNodes2()[0].updatedWithServer )
                        {
                            myModel.fireDocumentEvent(new DocumentEvent(this , myModel.getSelectedNodes2()[0], docRoleType, descArray, 2));
                        }
                     }
                    
                     // Only document revisions notify the editor, and the warning is turned off
                     // when the active CATlet is a PCEditorCATlet or PCoCATlet.
                     if(myNode.Type.equals("ENOVIA_VPMDocumentRevision"))
                     {  
                         cptCallSave += 1;
                         // The value 1 and the running count go to the event unchanged.
                         DocumentEditorEvent evt = new DocumentEditorEvent(this, myNode, fatherXNode, 1, cptCallSave);

                         if(ApplicationController.getInstance().getActiveCATlet() instanceof PCEditorCATlet || ApplicationController.getInstance().getActiveCATlet() instanceof PCoCATlet)
                         {
                       	  evt.setDisplayWarning(false);
                         }
                           myModel.publicfireDocumentEditorEvent(evt);
                     } 

                }   
            }// for loop     
            // The command ends once, after every selected item is attached.
            fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));

       } 
       // if cancel button is clicked
       else 
       {
    	   //cleanup in the corresponding GUI panel
    	   if ( null != linkRolePanel )
    		   linkRolePanel.cleanUp();
    	   
    	   System.out.println("firing UNSELECTED");

           // Reached for any action source other than OK.
           fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
       }// if-else ok-cancel

    }
    
    /**
     * Shows the geometry check box only for a single valid geometry document connected to a reference.
     */
    private void enableFields(){
        CreateObjectTrace.println("CreateExistsDocInEnvCommand:enableFields");
        if( null != linkRolePanel ){
        	
        	// For example, one CAD-extension document under a part instance with REFERENCE chosen
        	// shows the box, while two selections hide it.
        	boolean isGeomChkBoxEnabled = false;
        	if( (qryCtrl.getSelection().size() == 1) && isValidGeometryDoc() && linkRolePanel.parentType.getSelectedItem().equals(DocumentData.REFERENCE) ){
        		isGeomChkBoxEnabled = true;
        	}
        	linkRolePanel.setGeomChkBoxVisible( isGeomChkBoxEnabled );
        }
        
    }
    /**
     * True only for a single selected item under an item instance, part version or part instance,
     * whose second path node has a V_extension attribute that DocDirUtil accepts as a CAD model
     * extension; the scan stops at the first match.
     */
    private boolean isValidGeometryDoc()
    {
        boolean isValid = false;
        // check geometry Doc compatibility
        if (qryCtrl.getSelection().size() == 1) 
        {
            CreateObjectTrace.println("isValidGeometryDoc >> ");
            
            try {
                XNode node = (XNode)qryCtrl.getSelection().elementAt(0);
                if (null != fatherXNode && ("ENOVIA_VPMItemInstance".equals(fatherXNode.Type) ||
                        "ENOVIA_VPMPartVersion".equals(fatherXNode.Type) || "VPMBOPartInstance".equals(fatherXNode.Type)) ) 
                {
                    // Reads Nodes[1], so the selection's path must hold at least two nodes.
                    for (int j=0;j<node.Nodes[1].AttributeList.length;j++) {
                        ProductAttribute attribute = node.Nodes[1].AttributeList[j];
                        CreateObjectTrace.println("Name "+attribute.Name);
                        CreateObjectTrace.println("Value "+VpmUtilities.convertAnyToString(attribute.Value).trim());
                        if ( attribute.Name.equals("V_extension") ) 
                        {
                            String valueExtension = VpmUtilities.convertAnyToString(attribute.Value).trim();
                            CreateObjectTrace.println("valueExtension:["+valueExtension + "]");
                            if ( DocDirUtil.isCADModelFromExtension(valueExtension) ) 
                            {
                                isValid = true;
                                break;
                            }
                        }
                    }
                }
            }catch( ClassCastException e )
            {
                // A selection that is not an XNode leaves the result false instead of throwing.
                CreateObjectTrace.println("Catch exception... ");
            }
          
            
        }
        CreateObjectTrace.println("isValidGeometryDoc <<");
        return isValid;
        
    }
/**
 * Never returns null: a null field is first replaced by "none".
 */
private String getType() {
        
        if (null == _typeSelected)
        {
            _typeSelected="none";
        }
        return _typeSelected;
    }
    
    /**
     * Null is stored as "none"; propertyChange calls this for each TypeSelected event.
     */
    private void setType(String what) {
        
        if (null != what)
        {
            _typeSelected = what;
        }
        else
        {
            _typeSelected="none";
        }
    }


 }
