package com.lanvebex.lcajnavgraphcmds.controller;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyBookmarkManager;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQueryServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATMessageServices;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnBlob;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnBoolean;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnInteger;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.FolderClassificationUtils;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.pprnblcabase.controller.LCABaseController;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The <code>SaveSessionController</code> class is the controller of the SaveSession widget.
 */
public class SaveSessionController extends LCABaseController {

    /**
     * Category of the bookmark folder; also used as the workspace type looked up for each user.
     */
    public static final String                    FOLDER_CATEGORY = "mysession";
    
    private static CATIMonitor                    _trace         = CATMonitorManager.get("LCAJNavGraphCmds");

    /**
     * Built once per class load and shared by save and load code.
     */
    private static CATTable                       _staticTable    = null;
    private static String[]                       _staticTableFields;
    static {
        // Columns of the saved session table
        CATColumn[] staticCols = new CATColumn[11];

        // Id holds the full portal UID string, so it needs more room than the other names.
        staticCols[0]  = new CATColumnString("Id",          128);
        staticCols[1]  = new CATColumnString("SessionName", 30);        

        staticCols[2]  = new CATColumnString("Username",    30);

        staticCols[3]  = new CATColumnBlob("Value");
        
        staticCols[4]  = new CATColumnBoolean("Shared");

        staticCols[5]  = new CATColumnString("STREXT1", 64);
        staticCols[6]  = new CATColumnString("STREXT2", 64);

        staticCols[7]  = new CATColumnInteger("INTEXT1");
        staticCols[8]  = new CATColumnInteger("INTEXT2");

        staticCols[9]  = new CATColumnBoolean("BOOLEXT1");
        staticCols[10] = new CATColumnBoolean("BOOLEXT2");

        _staticTable = new CATTable("LCAJNavSessionV3", staticCols);
        // Holds the column names in declared order, e.g. index 3 is Value.
        _staticTableFields = new String[_staticTable.getColumns().length];
        for (int i = 0; i < staticCols.length; ++i) {
            _staticTableFields[i] = _staticTable.getColumns()[i].getName();
        }

    }
    
    /**
     * Gets the saved session table
     *
     * @return the saved session table
     */
    public static CATTable getStaticTable() {
        return _staticTable;
    }
    
    public CATTextField _sessionName;
  /**
   * Graph XML passed in by the caller as the SDMGraphData parameter.
   */
  protected String xmlData;
  /**
   * Shared across instances: caches, per user ID, that the session folder has been created, to
   * avoid repeated lookups.
   */
  protected static Hashtable folderStatus = new Hashtable();


    /**
     * Default constructor.
     */
    public SaveSessionController() {
        super();
    }

    /**
     * {@inheritDoc}
     * 
     * Creates the dialog controller.
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotif, Object iUserData) {
        super.onCreate(iDialog, iNotif, iUserData);
        
        xmlData = (String) this.getParameter("SDMGraphData") ;
        
    }

    /**
     * Handles the OK button.
     * 
     * @param iDialog
     *            The dialog on which the OK button is pressed.
     * @param iNotif
     *            The notification emitted.
     * @param iUserData
     *            The parameters sent with the notification.
     */
    public void onOK(CATDialog iDialog, CATNotification iNotif, Object iUserData) {
        // Returns back to the parent dialog
        CATDocumentManager.getDocumentManager(iDialog).unstack();
        
        // The dialog is unstacked before saving, so a failure is reported after the dialog is
        // gone.
        _trace.traceText("RelNav session name: " + _sessionName.getText());
        PPRPersistencyBookmarkManager manager = getPersistencyBookmarkManager();
        if (manager != null) {
            try {
                if (manager.isAuthorizedToBookmark(_session, FOLDER_CATEGORY)) {
                    // A new UUID per save, so every save creates a new row rather than overwriting
                    // one.
                    String uid_main_part = new CATUUID().toString();
                    String cur_user_ref = iDialog.getSession().getUser().getName();
                    PortalUID plmid = PortalUID.getPortalUID("RELNAVSESSION", "default", "" + uid_main_part, "PersistSession");
                    plmid.addParameter("Nickname", _sessionName.getText());
                    // Concatenating with an empty string turns a null text into the word "null".
                    String sessionName = "" + _sessionName.getText();
                    
                    // The row is stored before the bookmark so the bookmark never points to a
                    // missing session.
                    storeSession(plmid.toString(), sessionName, cur_user_ref, xmlData);
                    createBookmark(plmid, sessionName);
                }
            } catch (CATPPRAccessError e) {
                _trace.traceException("SaveSessionController.onOK", e);
				System.err.println("SaveSessionController.onOK " + e.getMessage());
				
                CATMessageServices.displayError(_dialog, 2, e);
            }
        }
    }

    
    /** 
     * The real storage method
     * 
     */
    protected void storeSession(String strPUID, String attrSessionName, String attrUsername, String attrValue) {
    	// The connection name matches the one used by PersistSession when reading.
    	String tabName = "JSystem";
      String[] fieldNames = null;
      Object[][] insertValues = null;
        

    	Vector fname = new Vector(7);
    	Vector fvalue = new Vector(7);

    	/*
    	 * Always mandatory
    	 */

    	fname.addElement("Id");
    	// Values are added in step with fname, so each index in the two vectors refers to the same
    	// column.
    	fvalue.addElement(strPUID);
    	
    	fname.addElement("SessionName");
    	fvalue.addElement(attrSessionName);
    	
    	fname.addElement("Username");
    	fvalue.addElement(attrUsername);

    	fname.addElement("Shared");
    	// New sessions are always saved as not shared.
    	fvalue.addElement(Boolean.FALSE);

    	/*
    	 * Optional fields
    	 */
    	
    	fname.addElement("STREXT1");
    	fvalue.addElement("");

    	fname.addElement("STREXT2");
    	fvalue.addElement("");

    	fname.addElement("INTEXT1");
    	// -1 is the placeholder for unused integer extension columns.
    	fvalue.addElement(new Integer(-1));

    	fname.addElement("INTEXT2");
    	fvalue.addElement(new Integer(-1));

    	fname.addElement("BOOLEXT1");
    	fvalue.addElement(Boolean.FALSE);

    	fname.addElement("BOOLEXT2");
    	fvalue.addElement(Boolean.FALSE);
    	
    	try {
    		// If encoding fails, Value is left out of the insert and the row is saved without a
    		// body.
    		byte[] data = attrValue.getBytes("UTF-8");

    		fname.addElement("Value");
    		fvalue.addElement(data);
    	}
    	catch (UnsupportedEncodingException e) {
    		System.err.println("Error while saving sessionData: " + e);
    	}
    	
    	
    	fieldNames = new String[ fname.size() ];
    	fname.copyInto(fieldNames);
    	// A single row is inserted; its values follow the order of fieldNames.
    	insertValues = new Object[1][fvalue.size()];
    	fvalue.copyInto(insertValues[0]);

    	CATPersistencyManager.getConnection(tabName).insert(_staticTable, fieldNames, insertValues);

    }

    
    /**
     * Creates a bookmark of this graphical view
     * @param iPUID The portal UID of the saved session
     * @param iTitle The title of the bookmark
     * @exception CATPPRAccessError
     */
    private void createBookmark(PortalUID iPUID, String iTitle) throws CATPPRAccessError {
        PPRPersistencyBookmarkManager manager = getPersistencyBookmarkManager();
        if (manager != null) {
        	// The folder must exist before the bookmark is filed under the category.
        	createFolderIfNotExist();
            manager.createBookmark(_session, iPUID, iTitle, FOLDER_CATEGORY);
        }    	
    }
    
    
    /**
     * Creates the user folder for this user
     * @param iSession The session
     * @param iParentNode The parent workspace
     * @param iNLSCatalog The catalog holding the folder title
     * @param iFolderID The folder identifier
     * @param iCategory The folder category
     * @param iUserAk The types declared in the category
     * @return The portal UID of the new folder
     */
    private String createUserFolder(CATSession iSession, String iParentNode, String iNLSCatalog, String iFolderID,
    											String iCategory, String[] iUserAk) {
    	String type = "Workspace";
    	
        String titleProperty = "Folder." + iFolderID;
        String title = iSession.getMessageCatalog().get(iNLSCatalog, titleProperty);
        // Falls back to the folder ID when the catalog has no title.
        if (title == null) {
            title = iFolderID;
        }
        // relate the category to which it appears
        // by default each folder is under the category "userdefault"
        FolderClassificationUtils fclSession = FolderClassificationUtils.getInstance(iSession); // FCL
        // A null category declares the default "userdefault" category.
        int category = fclSession.declareCategory((iCategory == null) ? "userdefault" : iCategory);
        if (iUserAk != null) {
            // With declared types and no category, type declaration starts from -1 instead of the
            // default category.
            if (iCategory == null)
                category = -1;
            for (int i = 0; i < iUserAk.length; i++) {
                if (iUserAk[i] != null) {
                    // Each type declaration returns the category passed to the next one, so the
                    // order of iUserAk matters.
                    category = fclSession.declareType(iUserAk[i], category);
                }
            }
        }
        CATACL acl = new CATACL();
        
        String wid = GUIDGenerator.generate();
        
        PortalUID wUID = PortalUID.getPortalUID(type, "default", type+"#Workspace_ID#"+wid,type);
       
        String uid = wUID.toString();
         
    	// The category is passed as its decimal string, for example "-1" or "5".
    	PPRAccessFactory.getAccess(iSession).CreateWSChildWithWID(title, iSession.getUserID(), acl, iParentNode, uid, category + "");
        return uid;  	
	}
    
	/**
     * Creates the session folder of the user if it does not exist
     */
    public void createFolderIfNotExist() {
        // Création du répertoire si il n'existe pas
        if (folderStatus.get(_session.getUserID()) == null) {
            // We check if the session folder exists
            String wspkey;
            wspkey = PPRAccessFactory.getAccess().getWIDFromTypeWorkspace(FOLDER_CATEGORY, _session.getUserID());
            // An empty key counts as no folder, the same as null.
            if (wspkey == null || wspkey.equalsIgnoreCase("")) {
                String wid = GUIDGenerator.generate();
                PortalUID wUID = PortalUID.getPortalUID("Workspace", "default", "root"+"#Workspace_ID#"+wid,"Workspace");
                try {
                    String home_Uid = PPRAccessFactory.getAccess().CreateWorkspaceHomeIfNotExist(_session.getUserID(),wUID.toString());
                    createUserFolder(_session, home_Uid, "PPRJNavigatorCommonUI", "User.RelNavSession", FOLDER_CATEGORY, null);
                    // Cached only after a successful creation; if the folder already exists
                    // nothing is cached, so the lookup runs again next time.
                    folderStatus.put(_session.getUserID(), Boolean.TRUE);
                } catch (Exception e) {
                    // A failure is traced but not rethrown, and the bookmark is still attempted.
                    _trace.traceException("SaveSessionController.onOK", e);
					System.err.println("SaveSessionController.onOK " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the PPRPersistencyBookmarkManager
     * @return The manager
     */
    public PPRPersistencyBookmarkManager getPersistencyBookmarkManager() {
        PPRPersistencyQueryServer server = (PPRPersistencyQueryServer) CATServerManager.getServer(_session.getEnv(), "CATPPRPersistencyQuery");
        // Null when the persistency query server is not available; callers then skip the save.
        return (server != null ? server.getPersistencyBookmarkManager() : null);
    }

    /**
     * Handles the Cancel button.
     * 
     * @param iDialog
     *            The dialog on which the Cancel button is pressed.
     * @param iNotif
     *            The notification emitted.
     * @param iUserData
     *            The parameters sent with the notification.
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotif, Object iUserData) {
        // Returns back to the parent dialog
        CATDocumentManager.getDocumentManager(iDialog).unstack();
    }
}
