/*
 * Runs a dialog that creates a workspace under a parent workspace whose identifier is carried by
 * the dialog's document. onCreate decodes that parent id into WID_FATHER, limits the name field
 * and restricts the ACL editor to read and write tokens. onSubmit reads the typed name and the
 * edited ACL, builds a new portal UID from a generated GUID and asks the access layer to create
 * the child. It then sends tree and workspace notifications and closes the dialog; mailLaunch runs
 * within the submit to mail each ACL member. onCreate must run before onSubmit so WID_FATHER is
 * set.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBJdialog.PPRTreeNotification;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyadmin.CATACLEditor;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVMailLauncher;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ENOVWorkspaceCreate extends CATUserDialog{
	private static CATTrace _trace = CATTrace.getTrace("WorkspaceCreate");
	/**
	 * A shared notification built with a null data vector and returned by getWSNotification;
	 * onSubmit sends new instances, not this one.
	 */
	private static ENOVWorkspaceNotification _updateWsNotification = new ENOVWorkspaceNotification((Vector)null);
	
  private OutputStream oStream = null;
	/**
	 * Filled by mailLaunch with one address per ACL entry, in entry order, and passed to the mail
	 * launcher.
	 */
	private Vector email=new Vector();
	private String subjectInTextField = "";
	private boolean historyCheck = false;
	/**
	 * Set by the first submit that has a non-empty name, so later submits do nothing; it is reset
	 * only when the name is empty.
	 */
	private boolean alreadySubmit = false;
	private CATSecurityToken _readAccess = CATSecurityToken.get("Read Access");
	private CATSecurityToken _writeAccess = CATSecurityToken.get("Write Access");

	public CATFrame _Frame;
	public CATACLEditor _ACLEditor;
	public CATTextField _TextField1;
	private CATACL _acl = null;
        /**
         * Parent workspace id decoded from the dialog document in onCreate, and used by onSubmit
         * for the create call and both notifications.
         */
        private String WID_FATHER;
	/*
	 ** Constructor method for the ENOVWorkspaceCreate class
	 */
	public ENOVWorkspaceCreate() {
	}

	public ENOVWorkspaceCreate(CATDialog iParentDialog, String iName) {
		super(iParentDialog, iName, "ENOVWorkspaceCreate");
		if(_trace.isActivated())
			_trace.println("ds le constructeur de WorkspaceCreate");
		
	}

	public static ENOVWorkspaceNotification getWSNotification(){	
		return _updateWsNotification;
	}
	
	/**
	 * Closing unstacks the dialog's document, which leaves without creating anything.
	 */
	public void onClose(CATDialog iDialog, CATNotification iNotification,
			Object iUserData) {
		CATDocumentManager manager = CATDocumentManager
		.getDocumentManager(iDialog);

		manager.unstack();
			
	}
	
	public void onSubmit(CATDialog iDialog, CATNotification iNotification,
				Object iUserData) {
	if (!alreadySubmit)
	{
		if(_trace.isActivated())
			_trace.println("ds le on submit");
		alreadySubmit = true;
		subjectInTextField = _TextField1.getText();
		CATDocumentManager	manager = CATDocumentManager
			.getDocumentManager(iDialog);
		
		// An empty name shows the NLS message box and clears alreadySubmit, so the user can type a
		// name and submit again.
		if ( !subjectInTextField.equals(""))
			{
				_acl = _ACLEditor.getACL(); 
				String WID_OWNER = _Frame.getSession().getUserID();
				// Concatenating with "" always yields a String; a null user id becomes the text
				// "null".
				String userID = ""+WID_OWNER;
		  	try {
					if(_trace.isActivated())
						_trace.println("Ds onSave");
					// The ACL is streamed into an in-memory buffer, so its size cannot block
					// this thread.
					oStream = new ByteArrayOutputStream();
		
				_acl.stream(oStream);
				oStream.flush();
				oStream.close();
				if(_trace.isActivated())
					_trace.println("_acl.toString()"+_acl.toString());	
			//Generate GUID
			 String WS_GUID =GUIDGenerator.generate();
			 // The UID key embeds the new GUID; for example, GUID "abc" gives the key
			 // "Workspace#Workspace_ID#abc".
			 PortalUID aWidUID = PortalUID.getPortalUID("Workspace", "default",
						"Workspace#Workspace_ID#"+WS_GUID, "Workspace");
			if(_trace.isActivated())
				_trace.println("WID_FATHER======================================================================"+WID_FATHER);
			// Permet de creer un nouveau Workspace
			PPRAccessFactory.getAccess().CreateWSChildWithWID(subjectInTextField, userID,_acl,WID_FATHER, aWidUID.toString(),"1");

						// After the create call, the parent id is converted to a UID and a tree
						// notification with value 1 is sent about the parent.
						PortalUID WID_F = PortalUIDServices.convertToUID(WID_FATHER);
						CATHookup.getHookup(iDialog.getSession()).sendNotification(
						    new PPRTreeNotification(WID_F ,1));
					// This call sits inside the try block. An IOException while streaming the ACL
					// skips the create call, the tree notification and the mail, but the workspace
					// notification and unstack below still run.
					mailLaunch(iDialog);
		  	}
				catch (IOException e){
					_trace.printStackTrace(e);
				}

				// Listeners receive a two-element vector: "ROOT" first, then the parent id string.
				Vector DATA = new Vector();
				DATA.addElement("ROOT");
				DATA.addElement(WID_FATHER);

 				CATHookup.getHookup(iDialog.getSession()).sendNotification(
					    new ENOVWorkspaceNotification(DATA));
				if(_trace.isActivated())
						_trace.println("apres hookup");
				
				// The dialog closes on this path, and alreadySubmit stays true.
				manager.unstack();
			}
			else
			{
				alreadySubmit = false;
				manager.MessageBox(_Frame.getNLS("TitleMessageBox", ""), _Frame.getNLS("DetailMessageBox", ""),1);
			}
	}
	}

	/**
	 * Walks the ACL entries and collects each token name into vright and each user's mail into
	 * email, in the same order, so message i goes to address i. Each body is msg1 + name + msg2 +
	 * current user id + msg22 + " " + token name + msg23 + portal URI + msg24. For example, name
	 * "Plan", user "u1" and token "Read Access" give msg1+"Plan"+msg2+"u1"+msg22+" Read
	 * Access"+msg23+uri+msg24.
	 */
	public void mailLaunch(CATDialog iDialog)
	{
		Vector msgmail = new Vector();
		Vector vright = new Vector();
		Enumeration myEnum = _acl.getEntries();
     	while (myEnum.hasMoreElements()){
			CATACL.Entry entry = (CATACL.Entry) myEnum.nextElement();
			String aUserID = entry._sid;
			vright.addElement(entry._st.getName());
			String mail = _Frame.getSession().getPO().getUserFromID(aUserID).getMail();
			email.addElement(mail);			
		}		
		
 		String msg1 =_Frame.getNLS("msg1", "");
 		String msg2 =_Frame.getNLS("msg2", "");
 		String msg22 =_Frame.getNLS("msg22", "");
 		String msg23 =_Frame.getNLS("msg23", "");
  		String msg24 =_Frame.getNLS("msg24", "");
 		// The portal servlet URI for this session is placed between msg23 and msg24 to form the
 		// link text added to every message.
 		String side = CATServletManager.getURI(iDialog.getSession(),
						       "portal");
		String txtLink = msg23 + side + msg24;
	
		String txtMsg = msg1 + subjectInTextField +msg2 + "" +_Frame.getSession().getUserID()+msg22+" ";
 		for (int i=0;i<vright.size();i++)
 		{
 			msgmail.addElement(txtMsg+vright.elementAt(i)+txtLink);
 		}
 		String msg3 =_Frame.getNLS("msg3", "");
 		// All messages share one subject: msg3 followed by the workspace name.
 		String msgSubject = msg3 + subjectInTextField;
		if ( _trace.isActivated() )
			_trace.println("vector msgmail="+msgmail);
		if ( _trace.isActivated() )
			_trace.println("vector email@="+email);
		if ( _trace.isActivated() )
			_trace.println("right: "+vright );
		//Lancement du mail
       	try {
			// A send failure is only traced, so onSubmit carries on to the notifications.
			ENOVMailLauncher GMail = new ENOVMailLauncher(email, msgmail, 
			msgSubject, iDialog.getSession());
			GMail.sendmail();
		} catch (IOException e){
			_trace.printStackTrace(e);
		}
	}/* mailLaunch*/

	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iUserData)
	{
			
		if(_trace.isActivated())
			_trace.println("ds le onCreate de WorkspaceCreate");
		
    // The parent id is held in the dialog document in encoded binary form; it is decoded here and
    // kept for onSubmit.
    WID_FATHER = new String (CATUtilities.decodeBinary(CATDocumentManager.getDocument(iDialog)));
	if(_trace.isActivated())
				_trace.println("0000000000WID_FATHER00000000="+WID_FATHER);
	// Caps the workspace name at 256 characters.
	_TextField1.setMaxLength(256);
	// Only these two tokens can be granted. Their names are the rights that mailLaunch puts in
	// each message.
	_ACLEditor.setTokens(new CATSecurityToken[] {_readAccess , _writeAccess});
	}
	
	/**
	 * No action is needed here because onSubmit reads the ACL straight from the editor.
	 */
	public void onACLModified(CATDialog iDialog, CATNotification iNotification,
			Object iUserData) {
		// Do nothing
	}

}/*ENOVWorkspaceCreate*/
