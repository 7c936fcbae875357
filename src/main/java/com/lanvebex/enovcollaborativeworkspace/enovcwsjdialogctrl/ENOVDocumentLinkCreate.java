/*
 * Adds a link-type document to a workspace from a location and a name typed by the user. onCreate
 * must run first: it sets the field length limits, decodes the workspace ID, sets the title and
 * generates the DOCID used in the new document's portal UID. onSubmit checks both fields, accepts
 * only known location prefixes and, for paths starting with two backslashes, requires the path to
 * exist on disk. It then creates the document through PPRAccessFactory, sends notifications so
 * workspace views refresh, and closes the dialog.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBJdialog.PPRTreeNotification;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;

import java.io.File;
import java.util.Vector;

public class ENOVDocumentLinkCreate {
	
	// traces
	private static CATTrace _trace = CATTrace.getTrace("DocumentLinkCreate");	
    
	// workspace notifications
	private static ENOVWorkspaceNotification _updateWsNotification = new ENOVWorkspaceNotification(null);
	 

	 
	 public ENOVDocumentLinkCreate() {
		
	}

	 

	//CATTextField data members
	public CATDialogFrame _DialogFrame;
	public CATFrame _Frame;
	private String TextInTextField = "" ;
	private String TextInTextField2 = "" ;	
	private String DOCID = "" ; 	
    private String WSID ;
    private String Title = "" ;
    private String type = null;
	
	
    /**
     * Closes the dialog without creating anything.
     */
    public void onBack(CATDialog dialogAgent,
            CATNotification info, Object value) {
                       
        CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialogAgent);
        
        dm.unstack();

    
   }
    
    public static ENOVWorkspaceNotification getWSNotification(){
    	return _updateWsNotification;
    }  
    
    /**
     * Both fields are read again here, so the values kept by onText and onText2 are overwritten
     * before use.
     */
    public void onSubmit(CATDialog dialogAgent, CATNotification info, Object value) {
    	
    	//	read the content of the fields
    	TextInTextField = _onText.getText();
    	TextInTextField2 = _onText2.getText();

    	if (_trace.isActivated()) _trace.println("TextInTextField="+TextInTextField);
    	if (_trace.isActivated()) _trace.println("TextInTextField2="+TextInTextField2);
    	
    	String errorMsg = "" ;

   	 	// Both fields are required; the error goes to the result label and the dialog stays open.
   	 	if (TextInTextField.equals("") || TextInTextField2.equals("")) {
   		 
   	 				errorMsg = _ResultLabel.getNLS("Enter_Document_Name_Etc","");
   	 				_ResultLabel.setTitle(errorMsg) ;	
   	 	}else{   		 
   		 

   		 //verification de la validite de l'URL
   		if ( !TextInTextField.startsWith("http://") &&
   				!TextInTextField.startsWith("driver") &&
   				!TextInTextField.startsWith("https://") &&
   				!((TextInTextField.startsWith("\\\\") && !TextInTextField.equals("\\\\")) || TextInTextField.startsWith("vpm")) &&
   				!TextInTextField.startsWith("ftp://") ) {
   			
   			 errorMsg = _ResultLabel.getNLS("Enter_valid_URL","");
	   		 _ResultLabel.setTitle(errorMsg) ; 
   		} else {    			    			
   				// Pour les \\ on verifie que ce n'est pas des acces uniquement au serveur
   				File fic = new File(TextInTextField);
   				// Existence is checked on this machine only for two-backslash paths; the other
   				// accepted locations are not checked.
   				if (TextInTextField.startsWith("\\\\") && !fic.exists()) {
   						errorMsg = _ResultLabel.getNLS("File_exist", "File or directory not exist");
   						_ResultLabel.setTitle(errorMsg);
   		            
   				}else {
   					
		    		   // Envoie la requête au middleware
					   
   					String userID = "" + _Frame.getSession().getUserID();
   					
   					// The document's UID embeds the DOCID generated in onCreate.
   					PortalUID WSPortalUID = PortalUID.getPortalUID("Workspace",
												   				   "default", 
												   				   "Reference#Document_ID#" + DOCID, 
												   				   "link");
   					
   					if (_trace.isActivated()) 
   						_trace.println("WSPortalUID : " +WSPortalUID.toString());		
		    		   							  
						 // The second field is the document name and the first the location,
						 // passed with the workspace, the user and "NOCHECK-OUT".
						 PPRAccessFactory.getAccess().CreateDoc(WSPortalUID.toString(), TextInTextField2,
	  								TextInTextField, WSID ,
	  								userID, "NOCHECK-OUT", 
	  								null);  
						 
						 // The notification payload is the workspace title followed by its ID.
						 Vector vNW = new Vector();
		                 		                 
		                 vNW.addElement(Title);
		                 vNW.addElement(WSID);
		                 
		                 CATHookup.getHookup(dialogAgent.getSession()).sendNotification(
                                 new ENOVWorkspaceNotification(vNW));
		                 
		                 PortalUID wsUID = PortalUIDServices.convertToUID(WSID);
		                 // A new UID is built from the parsed workspace UID's parts before being
		                 // sent in the tree notification.
		                 PortalUID wsUID2 = PortalUID.getPortalUID(wsUID.getAdapter(),wsUID.getEnvironment(),wsUID.getID(),wsUID.getType());
		                 
		                 CATHookup.getHookup(dialogAgent.getSession()).sendNotification(
		                                 new PPRTreeNotification(wsUID2,1));
		                 
						 CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialogAgent);
						 dm.unstack();
   				}  								   
   		}
   	 }
   	 
   	
    }
      
    public void onCreate(CATDialog dialogAgent, CATNotification info, Object data) {
        
    	if (_trace.isActivated()) 
    		_trace.println("passage dans oncreate");   	
    	    	
		//Check the length of the entering fields
		_onText.setMaxLength(512);
		// The location field allows up to 512 characters and the name field up to 510.
		_onText2.setMaxLength(510);
   	
    	// get the parent node WSID
   	
    	CATDocumentManager.getDocumentManager(dialogAgent) ;
    	WSID = new String (CATUtilities.decodeBinary(CATDocumentManager.getDocument(dialogAgent)));
    	Title = (String)PPRAccessFactory.getAccess().getAllFromWorkspace(WSID).get("RichAtt:Workspace_Name");

    	 
    	// When the workspace has no name the frame keeps its default title.
    	if(Title == null || Title.equals("")){
		}
		else{
			_DialogFrame.setTitle(_DialogFrame.getNLS("Title", "")+Title);	
		}
    	
		_ResultLabel.setTitle("");
    	
    	//generate a random value for DocumentId 
    	
    	DOCID = GUIDGenerator.generate();
    	

	
    }
    
   public void onText(CATDialog dialogAgent, CATNotification info, Object data)                                                                        
    {            
    				
	   // Keeps a copy of the location text as it is edited.
	   TextInTextField = _onText.getText();  
    }   
    public void onText2(CATDialog dialogAgent, CATNotification info, Object data)                                                                        
    {            
    				
    	if (_trace.isActivated()) 
    		_trace.println("on passe dans onText2");
	   TextInTextField2 = _onText2.getText();  
	   
    } 
    

	    public CATTextField _onText;
	   	public CATTextField _onText2;
	        public CATLabel  _ResultLabel;
    }
