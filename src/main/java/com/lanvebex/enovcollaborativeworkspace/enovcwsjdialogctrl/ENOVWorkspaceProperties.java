/*
 * Lets a user rename a workspace and edit its ACL. onCreate decodes the workspace id from the
 * dialog document, loads its property map and ACL blob, limits the ACL editor to the read and
 * write tokens, and records each original entry's login, mail and right in parallel lists.
 * onSubmit rejects an empty name, renames the workspace only when the name changed, stores the ACL
 * held in _acl, and calls mailLaunch to mail users who were not in the original ACL. It then
 * notifies listeners about the parent workspace and unstacks the page. onCancel only unstacks.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBJdialog.PPRTreeNotification;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyadmin.CATACLEditor;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVMailLauncher;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ENOVWorkspaceProperties {

	static private ENOVWorkspaceNotification _updateWsNotification = new ENOVWorkspaceNotification(null);
	private static CATTrace 	_trace = CATTrace.getTrace("WorkspaceProperties");
  
        private boolean debug=false;

  	// The CATDialogFrame Component 
 	public CATDialogFrame _DialogFrame;
    	
  	// The Parent Frame
  	public CATFrame _Frame;
  	
  	//The CATTextField Component to get the new name of the Workspace
  	public CATTextField _WSNameTextField;
  	
  	//The CATEditor Component to get the CATACL new ACL
  	public CATACLEditor _ACLEditor;
   	//The CATDialog to be activated
  	public CATDialog Dialog=null;

  	//The CATButtons commands
  	public CATButton _CancelBtn;
 	public CATButton _SubmitBtn;

  	/**
  	 * The three old lists are parallel: index i in each describes the same original ACL entry.
  	 */
  	private Vector list_user_old = new Vector();
  	private Vector list_mail_old = new Vector();
  	private Vector list_right_old = new Vector();
  	/**
  	 * Parallel lists of users added since onCreate; mailLaunch rebuilds them on each call.
  	 */
  	private Vector added_usr = new Vector();
  	private Vector added_mail = new Vector();
  	private Vector added_right = new Vector();

  	private Vector _list = new Vector();
  	//The ACL of the selected Workspace
  	private CATACL _acl = null;
    private Vector email = new Vector();
  	private OutputStream oStream = null;
  	
  	//The current selected Workspace
  	private String WSID;
  	//The properties of the selected Workspace
  	private ENOVMap WSProperties = new ENOVMap();
  	private boolean historyCheck=false;
  	private Vector name = new Vector();
  	private Vector newName = new Vector();
  	
  	private String Workspace_Name="";
  	private String WSNewName="";
    /**
     * Tokens are looked up by name, and onCreate offers only these two in the ACL editor.
     */
    private CATSecurityToken  _readAccess = CATSecurityToken.get("Read Access");
    private CATSecurityToken  _writeAccess = CATSecurityToken.get("Write Access");
   private String _CallingPage;

    public void onCreate(CATDialog Dialog, CATNotification ntf, Object data) {
       this.Dialog=Dialog;
       _acl = new CATACL();

       CATSecurityToken tokens[] = new CATSecurityToken[2];
       tokens[0] = _readAccess;
       tokens[1] = _writeAccess;
       
       _ACLEditor.setTokens(tokens);

       if(_trace.isActivated())
       debug = true;
       if(Dialog.getSession().getProperty("CallingPage") != null)
       _CallingPage = (String)Dialog.getSession().getProperty("CallingPage");
       
       //Get the selected Workspace
	 		 CATDocumentManager dm = CATDocumentManager.getDocumentManager(_Frame);
			      byte buffer[] = CATDocumentManager.getDocument(Dialog).getBytes();
   			      // The same decoding used by the properties view: binary-decode the document
   			      // bytes, then build a String with the default charset.
   			      WSID = new String(CATUtilities.decodeBinary(buffer));
	WSProperties = PPRAccessFactory.getAccess().getAllFromWorkspace(WSID);
	// Any exception while loading is traced and ignored, which leaves _acl as the empty CATACL
	// created above. The editor then starts with no entries and the old lists stay empty.
	try{
        //First get the Workspace ACL 
        //Open the ACL BLOB file
        ENOVBLOBUtil blobUtil = new ENOVBLOBUtil(debug);

   	if(_trace.isActivated())		   
       _trace.println("avant sc.getArgs");
		String aclFile = PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_ACL");
		if(_trace.isActivated())
		_trace.println("aclFile=" + aclFile);
		ByteArrayInputStream bais1 = null;
		bais1 = blobUtil.Decode_in_FileInputStream1Time(aclFile);
		 _acl.unstream(bais1);
 		bais1.close();
        
	}catch(Exception ex){
            _trace.printStackTrace(ex);
     }
		
	     //Init
	     Workspace_Name = PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_Name");
	     _DialogFrame.setTitle(_DialogFrame.getNLS("Title","") + Workspace_Name);
	     _WSNameTextField.setText(PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_Name"));
	     // Caps the name the user can type at 256 characters.
	     _WSNameTextField.setMaxLength(256);  

         //Remember the users, mails and rights of the original ACL
	     Enumeration list = _acl.getEntries();
		 while(list.hasMoreElements())
		 {
		 CATACL.Entry entry2 = (CATACL.Entry)list.nextElement();
		 String sid_name = entry2._sid;
		 // Login is kept for matching in mailLaunch; mail is kept as the address list.
		 list_user_old.addElement(Dialog.getSession().getPO().getUserFromID(sid_name).getLogin());
		 list_mail_old.addElement(Dialog.getSession().getPO().getUserFromID(sid_name).getMail());
		 list_right_old.addElement(entry2._st.getName());
		 }			
         
	     // Handed to the editor only after the snapshot, so the old lists reflect the ACL as
	     // loaded.
	     _ACLEditor.setACL(_acl);
    }


	public void onSubmit(CATDialog dialog, CATNotification ntf, Object info) {
	   CATDocumentManager dm = CATDocumentManager.getDocumentManager(dialog);
      WSNewName = _WSNameTextField.getText();
		// Only an exactly empty string is rejected; a name of spaces passes.
		if (WSNewName.equals(""))
			{
				
				// Shows the NLS error box with style 1, and the page stays open for correction.
				dm.MessageBox(_Frame.getNLS("TitleMessageBox",""), _Frame.getNLS("DetailMessageBox",""),  1);
               
			}
		else
			{
            
            if(_trace.isActivated())
            _trace.println("WSNewName = "+WSNewName);
			if(_trace.isActivated())
				_trace.println("_acl = " + _acl);
                // Compares against the name stored in the property map, so the update call is
                // skipped when the user left it unchanged.
                if(!WSNewName.equals(PPRAccessFactory.getAccess().getArgs(WSProperties,"Workspace_Name")))
                {
                	PPRAccessFactory.getAccess().UpdateWSName(WSID,WSNewName);
                }
                try
				{
		    oStream = (OutputStream)new ByteArrayOutputStream();
		    // Streams _acl into an in-memory buffer, which grows as needed.
		    _acl.stream(oStream);
		    oStream.flush();
		    oStream.close();

		    //Then store the ACL into the PPR database repository
		    PPRAccessFactory.getAccess().UpdateWSACL(WSID, _acl);
		    
		    if(_trace.isActivated())
		    _trace.println("Vector name="+name);

        //Send a mail to all the added users
        mailLaunch(dialog);
		  	} catch(IOException e)
		  	{
		   	 _trace.printStackTrace(e);
		  	}

		// The parent workspace is looked up from this child workspace and the current user id, and
		// the leading "" makes the result a String.
		String WSFatherID = new String("") + PPRAccessFactory.getAccess().getWS_FatherFromWS_Child(WSID,"" + _Frame.getSession().getUserID());
    if(_trace.isActivated())
		_trace.println("WSID : " + WSID);		
		Vector NewVName = new Vector();
		// The notification payload is a two-element vector: an empty string at index 0 and the
		// parent id at index 1.
		NewVName.addElement("");
		NewVName.addElement(WSFatherID);
        CATHookup.getHookup(dialog.getSession()).sendNotification(new ENOVWorkspaceNotification(NewVName));
        PortalUID docuid = PortalUIDServices.convertToUID(WSFatherID);
        // A tree notification for the parent workspace, converted to a PortalUID, is sent with the
        // value 1.
        CATHookup.getHookup(dialog.getSession()).sendNotification(new PPRTreeNotification(docuid,1));
        if(_trace.isActivated())
		_trace.println("apres hookup");
        
        // The page is unstacked only on the non-empty-name path, after saving and notifying.
        dm.unstack();
       }
	}


public void mailLaunch(CATDialog dialog){
    
    int i=0;
    // Reads the ACL back from the editor and replaces _acl with it before comparing against the
    // original snapshot.
    _acl = _ACLEditor.getACL();

    Enumeration list = _acl.getEntries();
    Vector list_right_new = new Vector();
    Vector list_user_new = new Vector();
    Vector list_mail_new = new Vector();
    while(list.hasMoreElements())
    {
	CATACL.Entry entry = (CATACL.Entry)list.nextElement();
	list_right_new.addElement(entry._st.getName());
	list_user_new.addElement(dialog.getSession().getPO().getUserFromID(entry._sid).getLogin());
	list_mail_new.addElement(dialog.getSession().getPO().getUserFromID(entry._sid).getMail());
    }			
    // The added lists start as full copies of the new lists, and entries whose login also appears
    // in the old list are then removed.
    added_usr = (Vector)list_user_new.clone();
    added_mail = (Vector)list_mail_new.clone();
    added_right = (Vector)list_right_new.clone();
    //Remove entries appearing in original ACL
    for(i = list_user_new.size() - 1; i >= 0; i--){
	String user = (String)list_user_new.elementAt(i);
	// Matching is by login only, so a user already present gets no mail even if their right
	// changed. Example: new logins [a,b,c] and old [b]; at i=1, b is removed, leaving [a,c] with
	// their mails and rights.
	for(int j=0; j < list_user_old.size(); j++){
	    if(user.equals(list_user_old.elementAt(j))){
		// Removes by position, walking backwards, so the three lists stay aligned.
		added_usr.removeElementAt(i);
		added_mail.removeElementAt(i);
		added_right.removeElementAt(i);
		break;
	    }
        }
    }

    Vector mailbox = new Vector();
    String msg1 = _Frame.getNLS("msg1","");
    String s1 = WSNewName;
    String msg3 = _Frame.getNLS("msg3","");
    String s2 = "";
    String msg4 = _Frame.getNLS("msg4","");
    String msg23 = _Frame.getNLS("msg23","");
    String msg24 = _Frame.getNLS("msg24","");
    String path = CATServletManager.getURI(dialog.getSession(), "portal");
    // The host text wraps the session's portal URI between the msg23 and msg24 resources.
    String host = msg23+path+msg24;
    // The message is msg1, the new name, msg3, the submitting user id and msg4. Each recipient's
    // right and the host text are appended below.
    String msg = msg1 + s1 + msg3 + s2 + _Frame.getSession().getUserID() + msg4;
    String subject = _Frame.getNLS("msg25","") + WSNewName;
    // One message per added user, so mailbox index i lines up with added_mail index i.
    for(i = 0; i < added_right.size(); i++){
        String message = msg + added_right.elementAt(i) + host;
        mailbox.addElement(message);
    }
    ENOVMailLauncher mlaunch= null;
    try{
	// No mailer is created when nobody was added.
	if(added_mail.size() > 0){
            mlaunch = new ENOVMailLauncher(added_mail, mailbox, subject, dialog.getSession());
            mlaunch.sendmail();
        }
    }
    catch(IOException e)
	{
	    // A mail failure is only traced, and onSubmit goes on to notify and unstack.
	    _trace.printStackTrace(e);
    }
}

  
  	/**
  	 * Leaves without storing anything; edits made in the name field or the ACL editor are not
  	 * saved.
  	 */
  	public void onCancel(CATDialog Dialog, CATNotification ntf, Object data) {
			      if(_trace.isActivated())
			      _trace.println("WSID : " + WSID);
		CATDocumentManager dm = CATDocumentManager.getDocumentManager(Dialog);
		dm.unstack(); 
   }

   		/**
   		 * Only traces; the changed ACL is read from the editor at submit time.
   		 */
   		public void onACLModified(CATDialog Dialog, CATNotification ntf, Object info)
		{
		if(_trace.isActivated())
		_trace.println("The ACL has been modifed");
		}
}
