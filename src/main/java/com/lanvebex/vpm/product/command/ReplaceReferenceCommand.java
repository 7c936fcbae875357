package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogCommand;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor.PropagationMode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Replace reference for the selected instances.
 */

public class ReplaceReferenceCommand extends UEDialogCommand
{
    /**
     * The first field set is the catlet the dialog runs in; myModel and myView are taken from it
     * in initialize().
     */
    private VpmApplicationCATlet   myCatlet;
    private ItemInstanceModel      myModel;
    private instanceClassView      myView;
    /**
     * Null means no existing reference was handed over, so executeCommand creates a new part
     * master before replacing.
     */
    private XNode                  existRef = null;
    protected CellTree[]           SelectedCell;
    private Trace                  trace;
    private final String TITLE_EXIST = VpmInstanceLanguage.getWidgetsString("command_replace");
	private final String TITLE_NEW = VpmLanguage.VPMInstanceEditorRB.getString("command_newPartNumber");
	private Object[] arguments = {VpmInstanceLanguage.getWidgetsString("command_replace")};
	private String methodCall=null;
	private String message=null;
	private final String[] strutureInstance = {"ENOVIA_VPMPartMaster", "ENOVIA_VPMPartVersion", "ENOVIA_VPMItemInstance"};

	// Dialog height (without medium or large attributes)
	private static final int DIALOG_HEIGHT_DEFAULT = 460;
	private static final int DIALOG_HT_WO_UNCONFIG = 435;
	private boolean showOverwrite = true;

	// Dialog height (with medium or large attributes)
	private static final int DIALOG_HEIGHT_MEDATTRIBUTES = 600;
	private static final int DIALOG_HEIGHT_LARGEATTRIBUTES = 700;
	private boolean isMedeAttributes = false;
	private boolean isLargeAttributes = false;

	private LogonEvent             logon;
	// true when the reference was created by this command (deleted again on failure)
	private boolean newRef = false;

    /**
     * Chooses the title and server method by whether the catlet holds a pending reference; the
     * catlet's copy is cleared so it is used by one run only.
     */
    public void initialize()
    {
        trace        = Trace.getInstance("TimerTrace");
        myCatlet     = (VpmApplicationCATlet)getMasterCATlet();
        myModel      = myCatlet.getItemInstanceModel();
        myView       = (instanceClassView)myCatlet.getSubView(instanceClassView.class);
        setMarkerAndHostServer(myModel.getMarkerServer(), myModel.getServerHost());

        SelectedCell = myModel.getCurrentSelection();
        logon = myCatlet.getLogonEvent();
        existRef = myCatlet.getNewReference();
        if(existRef==null){
        	message=TITLE_NEW;
        	methodCall="CATVpmVDAReplaceNewReference";
        }
        else{
        	message=TITLE_EXIST;
        	methodCall="CATVpmVDAReplaceReference";
        	// Clearing it here means a second command run starts in "new part number" mode unless
        	// a reference is set again.
        	myCatlet.setNewReference(null);
        }
        
    }
    
    // hide V511_PartType from the custom view
    public void commandInit(){
    	
    	// Attributes are counted only for the part master type; 10 to 19 selects the medium dialog
    	// height, 20 or more the large one.
    	objectDescription description = myViewAttribut.getDescription();
    	// Check medium or large attributes.
    	DescribeTable listOfAttributs = description.getListOfAttributs("ENOVIA_VPMPartMaster");
    	
    	AttributeIDL[] tableAtrrIDL = null;
    	int nbAtt = listOfAttributs.size();
		if (nbAtt >= 10  && nbAtt < 20)
			{isMedeAttributes = true;}
		else if (nbAtt >= 20)
			{isLargeAttributes = true;}
		
    	// The element's attribute is dereferenced before the null check below, so a null attribute
    	// would throw here first.
    	for(int i=0;i<nbAtt;i++){
    		if (listOfAttributs.elementAt(i).getAttribut().attributename.equals("V511_PartType")){
    			AttributeIDL attribut = listOfAttributs.elementAt(i).getAttribut();
    			
	    		if(attribut!=null){
	    			attribut.visible = false;
	    	    	tableAtrrIDL = new AttributeIDL [] {attribut};
	    	    	myViewAttribut.updateAttributCustoView( new userExit(tableAtrrIDL,null));
	    		}
	    	}
    	}

    	// hide overwrite Position unless the first level is selected.
    	listOfAttributs =description.getListOfAttributs("ENOVIA_VPMItemInstance");
    	    	
    	// With no selection or no instance attributes the overwrite position stays shown; it is
    	// also kept when the first selected cell is at level 1.
    	if(SelectedCell!=null && listOfAttributs!=null){
    		if (SelectedCell[0].getLevel()==1)return;
    	}
    	else return;
    	AttributeIDL attribut = null;
    	tableAtrrIDL =null;
    	nbAtt = listOfAttributs.size();
		for(int i=0;i<nbAtt;i++){
    		attribut = listOfAttributs.elementAt(i).getAttribut();
    		if (listOfAttributs.elementAt(i).getAttribut().attributename.equals("V_OverwritePosition"))
    		{
    			// Recorded so getViewDimension uses the shorter height once this field is hidden.
    			showOverwrite = false;
    			attribut.visible = false;
    			tableAtrrIDL = new AttributeIDL [] {attribut};
    	    	myViewAttribut.updateAttributCustoView( new userExit(tableAtrrIDL,null));
    		}
    	}
    }

    //--------------------------------------------
    // Common Dialog : methods to personalize
    //--------------------------------------------

    // set the title : a default title is already set.
    public String getTitle() {
    	String replaceReferenceTitle = null;
		// Returns null with no selection, leaving the default title in place.
		if ((SelectedCell != null) && (SelectedCell.length > 0))
		{
			// For example, "Replace : " followed by the text of the first selected cell.
			replaceReferenceTitle = new String(message+" : " 
					+ SelectedCell[0].toString());
	   	}
		return replaceReferenceTitle;
    }
    
    public Object[] getCommandArguments() {
 		return arguments;
    }

    // get the list of xnode on wich the command works : default is null 
    private XNode[] getSelectedXNodes(){
    	XNode[] listXNode=null;
    	if ((SelectedCell != null) && (SelectedCell.length > 0))
		{
    		listXNode= new XNode[SelectedCell.length];
    		for (int i=0;i<SelectedCell.length;i++){
    			listXNode[i]= SelectedCell[i].getXNode();
    		}
		}
    	else{
    		if (mySelectedXNode != null){
    			listXNode = new XNode[1];
        		listXNode[0] = mySelectedXNode;
    		}
        }
    	return listXNode;
    }

    // get the unique xnode on wich the command works : default is null 
    private XNode getSelectedXNode(){
    	XNode ref = null;
    	if (mySelectedXNode==null){
    		if ((SelectedCell != null) && (SelectedCell.length > 0))
    		{
    			ref = SelectedCell[0].getXNode();
    			mySelectedXNode = myModel.getXNode(ref.Nodes[ref.Nodes.length-1].UUID, ref.Nodes[ref.Nodes.length-1].Type);
    		}
    	}
    	return mySelectedXNode;
    }

    /**
     * When an existing reference is given, the first two nodes of the cached XNode take its UUIDs
     * and attributes, so the dialog shows that reference instead of the current one.
     */
    public XNode getXNode(){

    	XNode refNode=getSelectedXNode();
    	if(existRef!=null && (refNode!=null)){
    		mySelectedXNode.Nodes[0].UUID= existRef.Nodes[0].UUID;
    		mySelectedXNode.Nodes[0].AttributeList=existRef.Nodes[0].AttributeList;
    		mySelectedXNode.Nodes[1].UUID=existRef.Nodes[1].UUID;
    		mySelectedXNode.Nodes[1].AttributeList=existRef.Nodes[1].AttributeList;
    	}
    	return refNode;
    }

    // the mask: "search", "create", or null = nothing.
    public String getMask(){
    	return "create";
    }

    // set the method on the creation server : default is null
    public String getMethodCall(){
    	return methodCall;
    }

    // Set the PLM type of the object (here Buisness Object)
    public String getTypeObject(){
    	return "VPMBOPartInstance";
    }

    // set the key word to find the customization in the XML file : default is "Create"
    public String getUserExitObject(){
    	return "PartReference";
    }

    // Set the Program TYPE to apply the Read or write attributes : default is null
    public Vector getReadWriteTypes () {
		Vector strVector = new Vector(0);
    	if ((existRef==null) && (SelectedCell != null) && (SelectedCell.length>0)){
        	String []valReffTypes = null;
        	// Select the class using the status
    		String _getLockStatus= SelectedCell[0].getLockStatus().substatus;
    	    // The character at index 2 of the substatus is read as the part write flag; a
    	    // substatus shorter than 3 characters throws here.
    	    String substatus = _getLockStatus.substring(2,3);
    	    // Allowed when the object is unowned with the write flag set, or owned by the current
    	    // user (case-insensitive).
    	    if(((SelectedCell[0].getLockStatus().owner.length()==0) && substatus.equals("1")) ||
    	       (SelectedCell[0].getLockStatus().owner.length()!=0) &&
    	    	SelectedCell[0].getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase()))
    	    	{valReffTypes = getTableLock(SelectedCell[0].getLockStatus(),getTypeObject());}
    	    if(valReffTypes != null){
    			String [] parTypes = getTypesRW();
    			for (String s:parTypes){
    				strVector.addElement(s);
    			}
    		}
    	}
        return strVector;
    }
    
	/**
	 * @param lock the lock status of the selected object
	 * @param nameObject the PLM type of the object
	 * @return the types matching the lock status
	 */
   	private String[] getTableLock(BOLockStatus lock , String nameObject)
	{
	   	String[] valTable = null;
		int writePart, writeProduct;

		String _getLockStatus= lock.substatus;
	    writePart = 0;
	    if(_getLockStatus.substring(2,3).equals("1"))
	    	{writePart = 1;}
  
	    if (!nameObject.equals("VPMBOPartInstance") && !nameObject.equals("VPMBOProductInstance")) 
	    {
	    	if(writePart == 1)
	    		{valTable = getTypesRW();}
	    }
	    else 
	    {
	    	writeProduct = 0;
			if(_getLockStatus.substring(3,4).equals("1"))
				{writeProduct = 1;}
	    	// Both flags must be "1" to get the read-write types; otherwise the instance type
	    	// falls back to its fixed reference or spec list.
	    	if(writePart == 1 && writeProduct == 1) 
	    		{valTable = getTypesRW();}
	    	else {
	    		if(nameObject.equals("VPMBOPartInstance"))
	    			{valTable =VpmConstants.PartReferences;}
	    		else
	    			{valTable =VpmConstants.ProductSpecs; }
	    	}
	    }
		return valTable;
	}

    /**
	 * Get the types when N is visible (Read-Write).
	 * @return String [] the types when N is visible
	 */
	public String[] getTypesRW(){
		return VpmConstants.PartReferences;
	}

	// Set the objects wich are needed in the view : in this list the first is the current object of the view
	// the others are description of this type
    public String[] getTypes(){
    	return strutureInstance; 
    }

    // ------------------------------------
    // execute the command
    // ------------------------------------

    public void executeCommand() {

    	// A new part master is created from the dialog's written attributes; newRef marks it for
    	// deletion if the replace returns nothing.
    	if (existRef == null){
			existRef = myModel.newPartMaster2(getResult("write", VpmConstants.PartReferences), PropagationMode.NO_PROPAGATION.value());
    		if (null==existRef) {
    			setFailed(true);
    			return;
        	}
			else newRef = true;
    	}

        trace.println(" =>=>=>=>=>=>=>=>=>=> Start: Replace Reference Command");
        try {
        	double timeStart = System.currentTimeMillis();
			this.replaceReference();
			trace.println(" =>=>=>=>=>=>=>=>=>=> Total time for Replacereference = " +  (System.currentTimeMillis() - timeStart));
        }
        catch (Error e)
        {
            System.out.println("ERROR in Replace Reference was detected");
        }
        finally {
            // Runs on every path so the wait cursor never stays up after a failure.
            CommonSupport.hideWaitingCursor();
        }
    }

    private void replaceReference() {
        try {
            int nb = 0;
        	XNode[] lst = getSelectedXNodes();
        	
        	if (lst != null) nb = lst.length;
        	

        	if (nb == 0) {
        	    System.out.println("ERROR in replaceReference() - NO SELECTION!") ;
        		return;
        	}

        	// Each key holds the instance type and the UUID of the last node in its path.
        	BObjectKey[] typesAsBObjKeys = new BObjectKey[nb];
        	for (int i=0; i<nb; i++) {
        		typesAsBObjKeys[i] = new BObjectKey(lst[i].Type, lst[i].Nodes[lst[i].Nodes.length-1].UUID);
        	}
        	
        	BObjectKey refKey =  new BObjectKey( existRef.Type, existRef.Nodes[existRef.Nodes.length-1].UUID);

        	// Call IDL to perform operation
            XNode[] newInstances = myModel.replaceReferenceInInstances2(refKey, typesAsBObjKeys );
        		
            if (newInstances != null) {
            	if (newInstances.length > 0) {
            	    System.out.println("replaceReference() - got newInstances") ;
            	    int errorNb = 0;
            	    for (int i=0; i<newInstances.length; i++) {
            	    	// The server marks failed instances with the name "Error"; they are
            	    	// counted for the message and skipped when choosing the result shown.
            	    	if (newInstances[i].Name.equals("Error")) errorNb++;
            	    }
            		if (errorNb > 0) {
	            		Object[] mfArgs = {new Integer(errorNb), new Integer(newInstances.length)};
	            		String message = MessageFormat.format(VpmInstanceLanguage.getWidgetsString("command_replace2"), mfArgs);
	            		// Replaces the shared argument so the dialog reports, for example, 2
	            		// failures out of 5.
	            		arguments[0] = message;
            		}            	    
                	// A partial failure still counts as success; only a null result sets the
                	// failed flag.
                	setFailed(false);
                	// Init so that results can be viewed by the user
                	// Assert: never get here if newInstances.length=0
            		for (int i=0; i<newInstances.length; i++) {
            			if (!newInstances[i].Name.equals("Error")) {
            				super.setUEXNode(newInstances[i]);
            				break;
            			}
            		}
            	}
            }
            else {
            	// No new instance created
            	System.out.println("replaceReference() - newInstances is NULL");
                setFailed(true);
            	// delete from DB if existref is new            	
            	if (newRef && existRef != null ) 
            	{  
            		XNode[] lstToDelete = new XNode[1];
            		lstToDelete[0]= existRef;
            		myModel.deleteFromDB(lstToDelete, false);
            	}
        	}
            
 	        // Cells are marked modified and the views refreshed even when the replace failed.
 	        if ((SelectedCell!=null))
	            for (int i=0; i<SelectedCell.length; i++) {
	 	            myView.setAsModified(SelectedCell[i]);
	        }
 	        
 	    	// handle the update of the view
 	        ProductContextModel contextModel = myCatlet.getProductContextModel();
 	    	productComponentView subViewProduct = (productComponentView)myCatlet.getSubView( productComponentView.class);
 	    	// refresh the views from memory
 	    	RefreshInstanceCommand.refreshFromMemory(myModel, contextModel, myCatlet, subViewProduct, myView);
 	    	       
            
        }
        catch (Exception exc) {
            // Wrapped as an Error so executeCommand's catch reports it; the stack trace is
            // dropped.
            throw new Error(exc.getMessage());
        }
    }
    
    //---------------------------------------------------------
    // Adjust the preferred dimension
    //---------------------------------------------------------
    
    public Rectangle getViewDimension() {

    	// Null when no view exists. The attribute-count heights take priority over the
    	// overwrite-based height.
    	Rectangle rect = null;
    	if (myView != null)
    	{   		
    		rect = myView.getBounds();
    		if (!showOverwrite)
    			{rect.setSize((int)rect.getWidth(), DIALOG_HT_WO_UNCONFIG);}
    		else
    			{rect.setSize((int)rect.getWidth(), DIALOG_HEIGHT_DEFAULT);}
    		
    		if (isMedeAttributes)
	   			 {rect.setSize((int)rect.getWidth(), DIALOG_HEIGHT_MEDATTRIBUTES);}
    		else if (isLargeAttributes)
   			 {rect.setSize((int)rect.getWidth(), DIALOG_HEIGHT_LARGEATTRIBUTES);}
    	}
    	return rect;
    }
 
//    common Command for the Dialog
    public void modifyAttributePanel(){       
    	super.modifyAttributePanel();
    }

}
