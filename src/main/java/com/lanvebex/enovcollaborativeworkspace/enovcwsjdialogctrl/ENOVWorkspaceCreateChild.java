/*
 * Runs a dialog that creates a child workspace, preloaded with the parent workspace's permissions.
 * onCreate decodes the parent id from the dialog document and fetches the parent's properties.
 * From these it takes the name for the dialog title and the stored ACL, which it decodes into the
 * editor. onSubmit creates the child with a UID built from a new GUID and mails every ACL member.
 * It then sends a workspace notification carrying the parent title and UID, plus a tree
 * notification, and closes the dialog. If an IOException ends the create, submission is re-enabled
 * and nothing is notified.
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
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVMailLauncher;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ENOVWorkspaceCreateChild extends CATUserDialog
{
	/**
	 * A shared notification created with a null data vector and exposed by getWSNotification;
	 * onSubmit sends its own instances instead.
	 */
	private static ENOVWorkspaceNotification _updateWsNotification = new ENOVWorkspaceNotification((Vector) null);

	private static CATTrace _trace = CATTrace.getTrace("WorkspaceCreateChild");
	/**
	 * Mirrors whether tracing is active; set in onCreate and passed to the BLOB decoder.
	 */
	private boolean debug = false;

	public CATDialogFrame _DialogFrame;

	public CATACLEditor _ACLEditor;
	public CATFrame _Frame;

	public CATDialog Dialog = null;
	public CATTextField _TextField1;

	private String subjectInTextField = "";
	private CATACL _acl = null;
	private OutputStream oStream = null;
	/**
	 * Parent workspace id decoded from the dialog document in onCreate; onSubmit uses it for
	 * creation and notifications.
	 */
	private String WID_FATHER;
	/**
	 * Holds the parent's properties as returned by getAllFromWorkspace; getArgs reads the name and
	 * the encoded ACL from it.
	 */
	private ENOVMap WSProperties = new ENOVMap();

	private Vector email = new Vector();
	private boolean historyCheck = false;
        private boolean alreadySubmit = false;
	private CATSecurityToken _readAccess = CATSecurityToken.get("Read Access");
	private CATSecurityToken _writeAccess = CATSecurityToken.get("Write Access");
	
	/**
	 * Receives the identifier returned by the create call.
	 */
	private String WSID =null ;
	/**
	 * The parent workspace's name, set in onCreate. It is shown in the dialog title and sent as
	 * the first notification element.
	 */
	private String Title = "";
	/*
	 ** Constructor method for the ENOVWorkspaceCreateChild class
	 */
	public ENOVWorkspaceCreateChild()
	{
	}

	public ENOVWorkspaceCreateChild(CATDialog iParentDialog, String iName)
	{
		super(iParentDialog, iName, "ENOVWorkspaceCreateChild");

	}

	public static ENOVWorkspaceNotification getWSNotification()
	{
		return _updateWsNotification;
	}

	/**
	 * Closing unstacks the dialog's document without creating anything.
	 */
	public void onClose(CATDialog iDialog, CATNotification iNotification, Object iUserData)
	{
		CATDocumentManager manager = CATDocumentManager.getDocumentManager(iDialog);

		manager.unstack();

	}

	public void onSubmit(CATDialog iDialog, CATNotification iNotification, Object iUserData)
	{
        // Blocks double submission; cleared when the subject is empty or when an IOException
        // ends the create, so the user can submit again.
        if (!alreadySubmit)
        {
            if(_trace.isActivated())
		        _trace.println("ds le on submit");
            alreadySubmit = true;
            subjectInTextField = _TextField1.getText(); 
            CATDocumentManager manager = CATDocumentManager.getDocumentManager(iDialog);
            // An empty name shows the NLS message box and clears alreadySubmit so the user can try
            // again.
            if (!subjectInTextField.equals(""))
            {
                // The editor was seeded with the parent's ACL in onCreate, so this ACL is the
                // parent's permissions plus any edits the user made.
                _acl = _ACLEditor.getACL();
			    String WID_OWNER = _Frame.getSession().getUserID();
			    String userID = "" + WID_OWNER;
		        try
                {
					if(_trace.isActivated())
						_trace.println("Ds onSave");
					oStream = new ByteArrayOutputStream();

					// The ACL is streamed into an in-memory buffer, which grows as needed.
					_acl.stream(oStream);
					
					
				 //Generate GUID
				 String WS_GUID =GUIDGenerator.generate();
				 // The key embeds the GUID; for example, "abc" yields
				 // "Workspace#Workspace_ID#abc".
				 PortalUID aWidUID = PortalUID.getPortalUID("Workspace", "default",
							"Workspace#Workspace_ID#"+WS_GUID, "Workspace");
					// Permet de creer un nouveau Workspace
					WSID = PPRAccessFactory.getAccess().CreateWSChildWithWID(subjectInTextField, userID,
							_acl,WID_FATHER, aWidUID.toString(),"1");
					oStream.flush();
					oStream.close();
					// Errors from sending mail are caught inside mailLaunch and never reach the
					// catch below.
					mailLaunch(iDialog);
				}
				catch (IOException e)
				{
					_trace.printStackTrace(e);
					// Returning here skips the notifications and unstack, so the dialog stays open
					// and can be submitted again.
					alreadySubmit = false;
					return;
				}
		
					// The notifications below run only when the create did not throw
					// IOException.
					PortalUID WID_F = PortalUIDServices.convertToUID(WID_FATHER);
				// The notification data holds the parent's title followed by the parent UID as a
				// string.
				Vector DATA = new Vector();
				DATA.addElement(Title);
				DATA.addElement(WID_F.toString());
				CATHookup.getHookup(iDialog.getSession()).sendNotification(
						new ENOVWorkspaceNotification(DATA));
				
				// A tree notification with value 1 is sent about the parent UID.
				CATHookup.getHookup(iDialog.getSession()).sendNotification(
						new PPRTreeNotification(WID_F, 1));
				if (_trace.isActivated())
						_trace.println("apres hookup");

				// The dialog closes only after a successful create.
				manager.unstack();
			}
			else 
			{
				alreadySubmit = false;
				manager.MessageBox(_Frame.getNLS("TitleMessageBox", ""), _Frame.getNLS("DetailMessageBox", ""), 1);
			}
        }
    } 

	/* onSubmit */

	public void mailLaunch(CATDialog iDialog)
	{
		// For each ACL entry, the token name goes into vright and the user's mail into email,
		// keeping both in the same order. One message is then built per entry: a shared prefix
		// naming the workspace and the creator, then that entry's right, then a link.
		Vector msgmail = new Vector();
		Vector vright = new Vector();
		Enumeration myEnum = _acl.getEntries();
		while (myEnum.hasMoreElements())
		{
			CATACL.Entry entry = (CATACL.Entry) myEnum.nextElement();
			String aUserID = entry._sid;
			vright.addElement(entry._st.getName());
			String mail = _Frame.getSession().getPO().getUserFromID(aUserID).getMail();
			email.addElement(mail);
		}

		String msg1 = _Frame.getNLS("msg1", "");
		String msg2 = _Frame.getNLS("msg2", "");
		String msg22 = _Frame.getNLS("msg22", "");
		String msg23 = _Frame.getNLS("msg23", "");
		String msg24 = _Frame.getNLS("msg24", "");
		// The portal servlet URI, placed between msg23 and msg24 to form the link text.
		String side = CATServletManager.getURI(iDialog.getSession(), "portal");
		String txtLink = msg23 + side + msg24;

		String txtMsg = msg1 + subjectInTextField + msg2 + "" + _Frame.getSession().getUserID() + msg22 + " ";
		// One message per entry; for example, three ACL entries yield three bodies that differ
		// only in the right name.
		for (int i = 0; i < vright.size(); i++)
		{
			msgmail.addElement(txtMsg + vright.elementAt(i) + txtLink);
		}
		String msg3 = _Frame.getNLS("msg3", "");
		// The subject is msg3 followed by the workspace name.
		String msgSubject = msg3 + subjectInTextField;
		if (_trace.isActivated())
			_trace.println("vector msgmail=" + msgmail);
		if (_trace.isActivated())
			_trace.println("vector email@=" + email);
		if (_trace.isActivated())
			_trace.println("right: " + vright);
		//Lancement du mail
		try
		{
			// A send failure is only traced; onSubmit still notifies and closes.
			ENOVMailLauncher GMail = new ENOVMailLauncher(email, msgmail, msgSubject, iDialog.getSession());
			GMail.sendmail();
		}
		catch (IOException e)
		{
			_trace.printStackTrace(e);
		}
	} /*mailLaunch */

	/**
	 * Prepares the dialog from the parent workspace: it caps the name length, limits the tokens
	 * and reads the parent's id, name and ACL. Finally it loads that ACL into the editor.
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iUserData)
	{
		Dialog = iDialog;
		// Starts with an empty ACL. If decoding the parent's ACL fails below, this empty ACL is
		// what the editor receives.
		_acl = new CATACL();
		_ACLEditor.setTokens(new CATSecurityToken[] { _readAccess, _writeAccess });


		_TextField1.setMaxLength(256);
		 if (_trace.isActivated())
		 	{
		 		debug = true;
		 	}
		CATDocumentManager.getDocumentManager(iDialog);
		// Decodes the parent workspace id from the dialog document's binary content.
		WID_FATHER = new String (CATUtilities.decodeBinary(CATDocumentManager.getDocument(iDialog)));
		 if (_trace.isActivated())
			 {
				_trace.println("WID_FATHER="+WID_FATHER);
			}
		//Recuperation des proprietes du WS pere
		WSProperties = PPRAccessFactory.getAccess().getAllFromWorkspace(WID_FATHER);
		// The parent's name is read from the property map under "Workspace_Name".
		Title = PPRAccessFactory.getAccess().getArgs(WSProperties, "Workspace_Name");
		// The title becomes the NLS "Title" text followed by the parent's name.
		_DialogFrame.setTitle(_DialogFrame.getNLS("Title", "") + Title);
		 try
		{
			// The decoder receives the debug flag, which is true only when tracing is active.
			ENOVBLOBUtil Dec = new ENOVBLOBUtil(debug);
			String aclFile = PPRAccessFactory.getAccess().getArgs(
				WSProperties, "Workspace_ACL");
			if (_trace.isActivated())
				_trace.println("aclFile=" + aclFile);
			Object metaData[]= null;
			//Recuperation ACL
			ByteArrayInputStream IACL = Dec.Decode_in_FileInputStream1Time(aclFile);
			// Fills _acl from the bytes decoded out of the stored "Workspace_ACL" value.
			_acl.unstream(IACL);
			IACL.close();
		}catch (Exception ex){
			// Any exception while decoding is only traced, so the dialog still opens.
			_trace.printStackTrace(ex);
		}
		// Runs whether or not decoding succeeded, so the editor always has an ACL to show.
		_ACLEditor.setACL(_acl);
	}

	/**
	 * No action is needed because onSubmit reads the ACL directly from the editor.
	 */
	public void onACLModified(CATDialog iDialog, CATNotification iNotification, Object iUserData)
	{
		// Do nothing
	}

} /*ENOVWorkspaceCreateChild */
