/*
 * Builds a page that shows who may access a workspace and with which right. onCreate decodes the
 * workspace id from the current dialog document's bytes, fetches that workspace's property map,
 * and unstreams its ACL blob into the shared _acl field. It then fills a two-column table through
 * the nested Model. The Model reads and writes the view's _acl and long_name fields directly:
 * refresh copies the ACL entries into its row list, and initialize resolves each entry's sid to a
 * full name, so both must run after the ACL is loaded and before rows are read. onBack unstacks
 * the document manager to leave the page.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableModel;
import com.lanvebex.catjdialog.CATTableModelTypeExCollab;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ENOVWorkspacePropView
{
	private static CATTrace _trace = CATTrace.getTrace("WorkspacePropView");

    /**
     * Static, so every instance shares this one notification object, which getWSNotification hands
     * out.
     */
    static private ENOVWorkspaceNotification _updateWsNotification = new ENOVWorkspaceNotification(null);

    public static ENOVWorkspaceNotification getWSNotification() {
    	return _updateWsNotification;
	}
    
    /**
     * Set to true in onCreate when tracing is active, then passed to ENOVBLOBUtil.
     */
    private boolean debug=false;
    
    // The CATDialogFrame Component
    public CATDialogFrame _DialogFrame;

    //The parent Frame
    public CATFrame _Frame;

    //The CATTable component to display
    public CATTable _table;

    //The CATLabel component to display
    public CATLabel _OwnerLabel;

    //The CATDialog to be activated
    public CATDialog Dialog = null;

    //The Previous page command component
    public CATButton _BackBtn;

    //The principal ACL Object to be displayed
    private CATACL _acl = null;

    /**
     * Filled in onCreate with the column 0 text (full names) of every row once the table is
     * loaded.
     */
    private Vector list_user = new Vector();
    

    /**
     * Field order matters here: _acl is initialised to null first, and then this Model constructor
     * replaces it with a new CATACL. If this line came before _acl, the null initialiser would run
     * afterwards and overwrite the ACL.
     */
    private Model _model = new Model(this);
    //Variable to store the full name of users
    private Vector long_name = new Vector();

    // Workspace selected
    private String WSID;

    private String _CallingPage;

    public void onCreate(CATDialog dialog, CATNotification notif, Object info)
    {
        Dialog = dialog;
        if(_trace.isActivated())
        debug = true;
        // The calling page is recorded only when the session holds one; otherwise it stays null.
        if(_Frame.getSession().getProperty("CallingPage") != null)
        _CallingPage = (String)_Frame.getSession().getProperty("CallingPage");
        CATDocumentManager dm = CATDocumentManager.getDocumentManager(_Frame);
        byte buffer[] = CATDocumentManager.getDocument(dialog).getBytes();
        // The document bytes are binary-decoded and turned into the workspace id string with the
        // platform default charset.
        WSID = new String(CATUtilities.decodeBinary(buffer));
        ENOVMap DBMap = PPRAccessFactory.getAccess().getAllFromWorkspace(WSID);
        // The model is attached while it still holds the empty ACL built in its constructor, so
        // the table starts with zero rows.
        _table.setModel(_model);
        try
        {
            if(_trace.isActivated())
            _trace.println("Ds onLoad");
            ENOVBLOBUtil blobUtil = new ENOVBLOBUtil(debug);
        	//For the ACL
            if(_trace.isActivated())
            _trace.println("avant sc.getArgs");
            String aclFile = PPRAccessFactory.getAccess().getArgs(DBMap,"Workspace_ACL");
            if(_trace.isActivated())
			_trace.println("aclFile=" + aclFile);
            ByteArrayInputStream bais1 = null;
            // An IOException while decoding or unstreaming is only traced. The rows keep their
            // previous contents, and the title and owner label below are still set.
            bais1 = blobUtil.Decode_in_FileInputStream1Time(aclFile);
            _acl.unstream(bais1);
            bais1.close();
            // refresh must come first. Both methods walk _acl.getEntries() in the same order, so
            // row i in _list and name i in long_name describe the same entry, as getCell requires.
            _model.refresh();
            _model.initialize();
            for(int i = 0; i < _model.getRowCount(); i++)
            list_user.addElement(_model.getCell(i, 0));

        }
        catch(IOException ex)
        {
            _trace.printStackTrace(ex);
        }
	_DialogFrame.setTitle(_DialogFrame.getNLS("Title","") + PPRAccessFactory.getAccess().getArgs(DBMap,"Workspace_Name"));
	String tmp = PPRAccessFactory.getAccess().getArgs(DBMap,"Workspace_OwnerID");
	// This appends to whatever the label already shows, so the owner id is added again on each
	// call.
	_OwnerLabel.setTitle(_OwnerLabel.getTitle() + tmp);
    }

	/**
	 * Only the row list is rebuilt from the new ACL; the column 0 names come from long_name, which
	 * only initialize refills.
	 */
	public void set(CATACL acl)
	{
		_model.set(acl);
	}
    
    /**
    * The onBack method is activated as soon as a onClick event is fired
    * on the back button.
    * It goes back to the previous page.
    * @see <code>onCreate</code> for the creation of the dialog
    * @param Dialog Pointer on the dialog.
    * @param notif The notification
    * @param info The notification info object
    */
	public void onBack(CATDialog Dialog, CATNotification notif, Object info)
	{
		CATDocumentManager dm = CATDocumentManager.getDocumentManager(Dialog);
		if(_trace.isActivated())
                _trace.println("WSID : " + WSID);
		// Pops the current document off the stack, which returns the user to the page beneath it.
		dm.unstack();
	}

	//***********************************************************
	//Model
	private static class Model extends CATTableModel implements CATTableModelTypeExCollab
	{
	
		/**
		 * Back reference through which the model reads and replaces the view's private fields.
		 */
		private final ENOVWorkspacePropView propView;
		//**********************************************************
		/** 
		* Class Constructor.
		* Creates a new, empty CATTable model.
		*/
		public Model(ENOVWorkspacePropView propview) {
			super();
			propView= propview;
			_list = new Vector();
			propView._acl = new CATACL();
			refresh();
		}
	
		//**********************************************************
		/** 
		* Set a new CATACL object and refresh the table according to it.
		* @param acl the CATACL object to set.
		*/
		public void set(CATACL acl) {
			propView._acl = acl;
			refresh();
		}
		
		public void initialize()
		{
		        // Cleared first so a repeated call does not append a second set of names.
		        propView.long_name.removeAllElements();
			Enumeration list = propView._acl.getEntries();
			while(list.hasMoreElements())
			{
			CATACL.Entry entry = (CATACL.Entry)list.nextElement();
			String SID_name = entry._sid;
			// Each sid is looked up through the session to get the user's display name rather than
			// the raw id.
			String long_name = propView._Frame.getSession().getPO().getUserFromID(SID_name).getName();
			propView.long_name.addElement(long_name);
			}
		}
	
		//**********************************************************
		/** 
		* Refresh the CATTable according to the actual CATACL object.
		*/
		private void refresh() {
			// Rebuilt from scratch each time, so rows always mirror the current _acl entries in
			// enumeration order.
			_list.removeAllElements();
	
			Enumeration list = propView._acl.getEntries();
			while (list.hasMoreElements()) {
				_list.addElement(list.nextElement());
			}
		}
	
		//**********************************************************
		public int getRowCount() {
			return _list.size();
		}
	
		//**********************************************************
		public int getColumnCount() {
			return 2;
		}
	
		//**********************************************************
		public String getColumnTitle(int column) {
			// Column titles come from NLS resources. Any index other than 0 or 1 gets an empty
			// title.
			if (column == 0) return propView._table.getNLS("Identity","");
			else if (column == 1) return propView._table.getNLS("Authorization","");
			else return "";
		}
	
		//**********************************************************
		public String getCell(int row, int column) {
			if (column == 0) {
				// The string concatenation turns the stored name into a String, and a null element
				// shows as the text "null".
				return ""+propView.long_name.elementAt(row);
			} else if (column == 1) {
				CATACL.Entry entry = (CATACL.Entry)_list.elementAt(row);
				// Column 1 shows the name of the entry's security token.
				return entry._st.getName();
			} else {
				return "";
			}
		}
	
		//**********************************************************
		public int getRenderType(int row, int column) {
			return 0;
		}
	
		//**********************************************************
		public boolean isALiveName(int row, int column) {
			// Only the identity column reports true here; the authorization column reports false.
			if (column == 0) return true;
			else return false;
	
	
		}
	
		//**********************************************************
		//Private attributes
		//**********************************************************
		private Vector _list;
	
	}
}
