/*
 * Runs the operations dialog for one configured object, identified by a uid. It fetches pending
 * changes from the server and shows them as a table of changes against modification columns. The
 * user can attach, create, edit, paste or query modifications, and OK applies the changes and
 * saves the modifications. Constructors set up the popup and effectivity panel, then fetch changes
 * directly, through a user-choice dialog, or for selected components. initView then builds the
 * table and dialog. Mouse listeners store the clicked column and current row in fields that
 * actionPerformed reads later, and cleanup releases the dialogs and unregisters from server
 * restart notices.
 */
package com.lanvebex.vpm.config.boxes.operations;

import com.lanvebex.catweb.base.awt.MessagesManager;
import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ENOVServerFlagsValue;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.enovdesktopquery.vdk0query.components.EntitySearchButton;
import com.lanvebex.enovdesktopquery.vdk0query.events.SingleEntityChangeEvent;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.boxes.editMods.ModificationEditor;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.services.CfgFactoryPanel;
import com.lanvebex.vpm.config.services.CfgMngChanges;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.Change;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsChange;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.memory.ServerRestartListener;
import com.lanvebex.vpm.memory.ServerRestartManager;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.xswing.JRowHeaderUI;
import com.lanvebex.vpm.xswing.JXPopupMenu;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance listens to its own dialog buttons, popup items and query selection, so
 * actionPerformed and valueChanged tell events apart by comparing the event source with stored
 * components. It also answers acknowledgement questions through userAnswered and reacts to server
 * restarts.
 */
public class CfgOperations implements ActionListener, ListSelectionListener, QuestionSource, QuestionSourceWithDefault, ServerRestartListener {

    /**
     * Localised texts are looked up once, when the class loads, and are shared by every instance;
     * the nested listener classes read some of them directly.
     */
    private static final String _serverRestarted                = CfgNLS.getNLS("server_restarted");
    private static final String _applyingChanges                = CfgNLS.getNLS("applyingChanges");    
    private static final String _newModCreation                 = CfgNLS.getNLS("NewModCreation");
    private static final String _savingMods                     = CfgNLS.getNLS("SavingMods");
    private static final String _openingQueryMods               = CfgNLS.getNLS("OpeningQueryMods");
    private static final String _openingQueryActions            = CfgNLS.getNLS("OpeningQueryActions");
    private static final String _specialError                   = CfgNLS.getNLS("SpecialError");
    private static final String _ModOfSuchNameAlreadyCreated    = CfgNLS.getNLS("ModOfSuchNameAlreadyCreated");
    private static final String _ModNameAlreadyUsed             = CfgNLS.getNLS("ModNameAlreadyUsed");    
    private static final String _NonAssignedModificationsNotCreated = CfgNLS.getNLS("NonAssignedModificationsNotCreated");    
    private static final String _nothingToDo                    = CfgNLS.getNLS("NothingToDo");
    private static final String _QueryOnActions                 = CfgNLS.getNLS("QueryOnActions");
    private static final String _QueryOnModifications           = CfgNLS.getNLS("QueryOnModifications");
    private static final String _CreatingModForCV               = CfgNLS.getNLS("CreatingModForCV");
    private static final String _menuPaste                      = CfgNLS.getNLS("Paste");
    private static final String _menuCreateMod                  = CfgNLS.getNLS("CreateModification");
    private static final String _menuRemoveMod                  = CfgNLS.getNLS("RemoveModification");
    private static final String _menuRemoveAction               = CfgNLS.getNLS("RemoveAction");
    private static final String _menuEditModEff                 = CfgNLS.getNLS("EditModificationEffectivity");
    private static final String _menuFindHighlight              = CfgNLS.getNLS("FindHighlightRows");
    private static final String _menuSort              			= CfgNLS.getNLS("Sort");
    private static final String _menuEditEffOf                  = CfgNLS.getNLS("EditTheEffectivityOf");
    private static final String _emptyString                    = CfgNLS.getEmptyString();
    private static final String _newModNameString               = CfgNLS.getNLS("NewModNameString");
    private static final String _editModNameString              = CfgNLS.getNLS("EditModNameString");
    private static final String _noInfo                         = CfgNLS.getNLS("NoInfo");
    private static final String _noType                         = CfgNLS.getNLS("NoType");
    private static final String _yes                            = CfgNLS.getNLS("strYes");
    private static final String _no                             = CfgNLS.getNLS("strNo");
    private static final String _nothingToDoForCurrentUser      = CfgNLS.getNLS("NothingToDoForCurrentUser");
    private static final String _Add                            = CfgNLS.getNLS("Add");
    private static final String _allTasksCompletedStr           = CfgNLS.getNLS("_allTasksCompletedStr");
    private static final String _noTasksFoundForSelection       = CfgNLS.getNLS("TaskNotFoundForSelectedList");
    private static final String _noName                         = CfgNLS.getNLS("NoName");
    private static final String _removeModWithID                = CfgNLS.getNLS("RemoveModificationWithID");
    private static final String _removeActionWithID             = CfgNLS.getNLS("RemoveActionWithID"); 
    private static final String _editModDisplayMessage			= CfgNLS.getNLS("EditModDisplayMessage");   
    private static final String _retrievingChangesForUser       = CfgNLS.getNLS("RetrievingChangesForUser");
    private static final String _retrievingChangesForAllUsers   = CfgNLS.getNLS("RetrievingChangesForAllUsers");
    private static final String _createPasteModsToolTip         = CfgNLS.getNLS("CreatePasteModsToolTip");
    private static final String _userHasMadeNoChanges           = CfgNLS.getNLS("UserHasMadeNoChanges");
    private static final String _openingPeopleQuery             = CfgNLS.getNLS("OpeningPeopleQuery");
    private static final String _pastingModWithName             = CfgNLS.getNLS("PastingModificationWithName");
    private static final String _pastingModUnderAction          = CfgNLS.getNLS("PastingModUnderAction");
    private static final String _queryCanceled                  = CfgNLS.getNLS("QueryCanceled");
    private static final String _creatingANewModification       = CfgNLS.getNLS("CreatingANewModification");

    private static final String _noCompletedActions     = CfgNLS.getNLS("NoCompletedActions");
	/**
	 * Set from whether CommonSupport.getParameter returns non-null for this key. addSysGenMods
	 * assigns it before reading it, so this initial value does not decide that method's path.
	 */
	private static boolean SYS_GEN_MOD=CommonSupport.getParameter("ENOVIA_R17SysMod")!=null? true:false;
    private static final String _titleSelectionMode               = CfgNLS.getNLS("dlg_title_selection_mode");



    /**
     * Dialog for creating or editing one modification's name and effectivity. It stays null until
     * the Create Modification item builds it, and that item disposes and rebuilds it on each later
     * use.
     */
    protected OKCancelCommandDialogNoClose _newMod;
    /**
     * Main operations dialog, created by initView once changes are known; its OK and Cancel reach
     * actionPerformed.
     */
    protected OKCancelCommandDialog _dialog;
    /**
     * Table view of changes and modifications. It is null until initView runs and is set back to
     * null by cleanup, which is why several branches test it before use.
     */
    protected CfgViewOperations _Tableau;
    /**
     * Uid of the configured object the operations are for, set by createView. It is the key for
     * every change query and is compared byte by byte with change and context uids.
     */
    byte[] _iUidCv;
    String  _CVName = null;
    /**
     * Effectivity editing panel shown inside _newMod. createView binds it to _iUidCv, and the
     * Create Modification item replaces it with one bound to the uid of the selected row's object.
     */
    CfgItfPanelEditEffectivity _setAppl;

    ModificationEditor _modificationEditor = null;

    JLabel _enterModName = null;
    JTextField _modName = null;

    JXPopupMenu _popup = null;
    JMenuItem _menuItemPaste = null;
    JMenuItem _menuItemCreateMod = null;
    JMenuItem _menuItemEditModEffectivity = null;
    JMenuItem _menuItemCutMod = null;
    JMenuItem _menuItemCutAction = null;
    JMenuItem _menuItemShowFindPanel = null;
    JMenuItem _menuItemSort = null;    
    MileStoneValue[] _mileStoneValues = null;

    private CfgTraces CfgCmdOperationsTrace=CfgTraces.getInstance("CfgCmdOperationsTrace");

    private     String                  _lastAddedMod = null; // see ActionPerformed

    /**
     * _oldUser holds the last user chosen in the user panel and seeds new panels and the table.
     * _noGroupMod is the group label under which createAndAddMod places freshly created
     * modifications.
     */
    private		String 					_oldUser = new String("");
    private		String 					_noGroupMod   = new String(" ----- ");
    /**
     * _currentCV and _currentRow are set only by HeaderListener when a row header is pressed.
     * Until then _currentRow stays -1 and _currentCV stays null, yet createAndAddMod and the
     * Create Modification item dereference _currentCV.
     */
    private     BaseObject              _currentCV = null;
    private     int                     _currentRow = -1;
    /**
     * Changes returned by the server, converted through CfgNLSConversionServices. Index i matches
     * table row i, so getCVAtRow and applyChanges rely on the table and this array keeping the
     * same order.
     */
    private     Change[]                _changes = null;
    /**
     * Table column last targeted by the popup menu, -1 when the press hit no column. The edit,
     * remove-modification and remove-action items all act on it.
     */
    private     int                     _clickedColumn = 0;


    /**
     * Copy of _clickedColumn taken when editMod starts. It keeps the column to update on OK fixed
     * even if the popup is used again while the edit dialog is open.
     */
    private     int                     _editingColumn = 0;

    //boolean used to take into account effectivity editing cancellation
    boolean _editing = false;
    /**
     * qryCtrl and queryDialog exist while a modification or action query dialog is open. The query
     * OK and Cancel branches dispose queryDialog, reset it to null and re-enable the table's
     * search button.
     */
    private SearchController qryCtrl;
    private OKCancelCommandDialog queryDialog;

    private ToolbarContainer _container = null;

    private ICATlet _masterCATlet = null;
    private String[] _lateTypes = null;
    private Command _command = null;

    /**
     * SelColumn and Newflag carry a row header press over to the next popup. HeaderListener stores
     * the column selected in that row and sets the flag; PopupListener uses that column once
     * instead of the pointer's x position, then clears the flag.
     */
    private int SelColumn=0;
    private boolean Newflag=false;
    /**
     * Set by newlistener1 while the row header is dragged and cleared by HeaderListener on
     * release, after it has refreshed the table structure.
     */
    private boolean DragNotAllowedflag=false;
    private int CurrentSelectedRow =-1;

    private OKCancelCommandDialog queryUsrDialog = null; 
    /**
     * Read once per instance from a server flag. When true, the first constructor opens the
     * user-choice dialog instead of querying changes directly, and finish disposes that dialog.
     */
    private boolean enableQueryForUser = ENOVServerFlags.isOprPanelOptActivated();                       
    private JButton _qrysearchButton = null; 	
    final String  	_qryAllUsrString = CfgNLS.getNLS("_qryAllUsrStringBtnTxt");
    JRadioButton    allUserRadBtn;   
    private EntitySearchButton _userSearchButton = null;                             
    private final String PERSON_ENTITY_TYPE = "ENOVIA_RscPerson";    

    /**
     * True only for instances built from a component list. initView then hides the user search
     * panel, uses the selection title and does not listen to the user panel.
     */
    private boolean _selectionMode = false;


    /**
     * User chooser shown in queryUsrDialog; getUserID and setUserID keep it and _oldUser in step
     * once it exists.
     */
    private 	UserSelectionPanel userpanel =   null  ;
    /**
     * Constructor.<p>
     * Creates View Operations dialog.<p>
     */
    public CfgOperations(byte[] uid, String CVName, String[] lateTypes, ICATlet catlet, Command command)
    {
        // The progress bar steps through 16, 50 and 66 here and 83 and 100 in initView. Each
        // update is guarded because _container is null when the catlet is null.
        CfgCmdOperationsTrace.println("\n CfgOperations::start\n");
        InitCfgOperation(uid,CVName,lateTypes,catlet,command);
        if(_container != null)
            _container.setProgressBarValue(16);

        // With the per-user option off, changes are fetched at once with an empty user string.
        // Otherwise the user-choice dialog opens and the fetch happens from its OK button.
        if(!enableQueryForUser)
        {
            Vector changes=null;
            changes = CfgMngChanges.getChanges(_iUidCv,_emptyString,_lateTypes);
            if(_container != null)
                _container.setProgressBarValue(50);
            // When no change is found the user gets a yes/no question. Passing this as the source
            // routes the answer to userAnswered, where yes queries every user and no ends the
            // command.
            if(null==changes)
                CfgCmdOperationsTrace.println("CfgMngChanges.getChanges(..) returned a null vector ??!!");
            else if(0==addUnsolvedOperationsToView(changes))
                CommonSupport.sendAckMessage(0, _nothingToDoForCurrentUser, _yes,_no, this);

            if(_container != null)
                _container.setProgressBarValue(66);
        }
        else
        {
            getUserChoice();
            if(_container != null)
                _container.setProgressBarValue(66);
        }
        // Registered only after the view or user dialog has been set up; cleanup removes the
        // registration.
        ServerRestartManager.addServerRestartListener(this);

        CfgCmdOperationsTrace.println("\n CfgOperations::End ");
    }

    /**
     * Overloaded Constructor.<p>
     * Creates View Operations dialog without a command.<p>
     */
    public CfgOperations(byte[] uid, String CVName, String[] lateTypes, ICATlet catlet)
    {      
        this(uid,CVName, lateTypes, catlet, null);
    }

    /**
     * Constructor.<p>
     * Creates a View Operations dialog in selection mode, showing the
     * changes of the given components.
     */
    public CfgOperations(CfgFiltrable[] CompList, byte[] uid, String CVName, String[] lateTypes, ICATlet catlet, Command command)
    {
        CfgCmdOperationsTrace.println("\n CfgOperations::start\n");

        // Set before InitCfgOperation so that the later initView call sees selection mode.
        _selectionMode = true;

        InitCfgOperation(uid,CVName, lateTypes, catlet, command);
        if(_container != null)
            _container.setProgressBarValue(16);

        // Collects the uid of each given component. An empty array yields an empty list, and the
        // server call still runs.
        CfgSOUuidList compList = CfgSOUuidList.createCfgSOUuidList();
        for(int lidx=0; lidx < CompList.length; lidx++ )
            compList.append(CompList[lidx].getUID());
        Vector changes=null;
        changes = CfgMngChanges.getChanges(compList,lateTypes, uid); 

        if(_container != null)
            _container.setProgressBarValue(50);
        // Here the acknowledgement offers a single OK answer rather than yes/no. userAnswered
        // treats any answer other than the yes text as ending the command.
        if(null==changes)
            CfgCmdOperationsTrace.println("CfgMngChanges.getChanges(..) returned a null vector ??!!");
        else if(0 == addUnsolvedOperationsToView(changes))
            CommonSupport.sendAckMessage(0, _noTasksFoundForSelection,
                                         new String[]{"OK"}, this);
        if(_container != null)
            _container.setProgressBarValue(66);
        ServerRestartManager.addServerRestartListener(this);
        CfgCmdOperationsTrace.println("\n CfgOperations::End ");
    }

    /**
     * Overloaded Constructor.<p>
     * Creates a selection mode View Operations dialog without a command.<p>
     */
    public CfgOperations(CfgFiltrable[] CompList, byte[] uid, String CVName, String[] lateTypes, ICATlet catlet)
    {      
        this(CompList,uid,CVName,lateTypes,catlet, null);
    }

    /**
     * Shared set-up for all constructors. It traces the uid bytes and late types only when the
     * trace is active, stores the command, types and catlet, and builds the popup menu and
     * effectivity panel through createView. The catlet is cast to ToolbarContainer, so a catlet
     * without that interface throws ClassCastException here. The panel is then filled with an
     * empty effectivity array so it starts blank.
     */
    private void InitCfgOperation(byte[] uid,String CVName, String[] lateTypes, ICATlet catlet, Command command)
    {
        CfgCmdOperationsTrace.println("\n InitCfgOperation::start\n");
        CfgCmdOperationsTrace.println("\nCV Name   : "+CVName); 
        CfgCmdOperationsTrace.println("\nCV Uid    : "); 
        if(CfgCmdOperationsTrace.getActive())
        {
            for(int i=0; i < uid.length; i++)
                System.out.print(uid[i]);
            System.out.print("\n");
        }

        CfgCmdOperationsTrace.println("\nLateTypes : "); 
        if(CfgCmdOperationsTrace.getActive())
        {
            for(int j=0; j < lateTypes.length; j++)
                System.out.print(lateTypes[j]+ ", ");
            System.out.print("\n");
        }      
        CfgCmdOperationsTrace.println("\nemptyString : "+_emptyString);
        _command = command;
        _lateTypes = lateTypes;
        _container = (ToolbarContainer) catlet;
        _masterCATlet = catlet;
        createView(uid,CVName);        
        DomainEffectivityValues[] des = new DomainEffectivityValues[0];
        _setAppl.fillView(des);       
        CfgCmdOperationsTrace.println("\n InitCfgOperation::End\n");
    }


    /**
     * Converts element 0 of the server result to Change objects, stores them in _changes and
     * builds the view only when at least one exists. It returns the count: 0 for a null argument,
     * a null conversion or an empty array. The constructors use that count to decide whether to
     * ask the user what to do next.
     */
    private int addUnsolvedOperationsToView(Vector changesAndMods)
    {
    
        int nbChanges = 0;
        if(changesAndMods != null)
        {
            // Process changes
            NlsChange[] nchanges = (NlsChange[]) changesAndMods.elementAt(0); 
            _changes = CfgNLSConversionServices.convert(nchanges);
            if(null==_changes) return nbChanges;
            nbChanges = _changes.length;
            if(nbChanges==0) return nbChanges;

            initView(changesAndMods, false);
        }
        return nbChanges;
    }

    /**
     * On a server restart the user is told, queued messages are dropped and the command is ended
     * through finish; the dialogs are not closed here.
     */
    public void serverRestarted()
    {
        CommonSupport.sendNonAckMessage(2, _serverRestarted);
        MessagesManager.getInstance().emptyMessagesStack();
        finish();
    }

    /**
     * Returns the object of the change shown at the given row. The row must be a valid index into
     * _changes; HeaderListener calls this with the row under the pointer.
     */
    public BaseObject getCVAtRow(int row)
    {
        return _changes[row].cv;
    }

    public CfgModel getCfgModel()
    {
        return CfgStaticModel.getCfgModel();
    }

    /**
     * Collects the distinct objects referenced by the changes, comparing uids byte by byte and
     * keeping the first occurrence in change order. Example: changes on objects with uids A, B, A
     * give [A, B]. The nested scan makes the cost quadratic in the number of changes.
     */
    public Vector getOperationCVs()
    {
        Vector cvs = new Vector();
        for (int i = 0; i < _changes.length; i++)
        {
            // Add only if not already there
            byte[] newUID = _changes[i].cv.uid;
            boolean add=true;
            for (int j = 0; j < cvs.size(); j++)
                if (ConfigurationServices.areByteArraysEqual(newUID,((BaseObject)cvs.elementAt(j)).uid))
                    add=false;
            if (add)
                cvs.addElement(_changes[i].cv);                    
        }
        return cvs;
    }

    /**
     * Builds a query filter restricting actions to the object with the given uid. The filter name,
     * type code and owner are fixed, and rowIndex is narrowed to short, so values above 32767
     * wrap.
     */
    public QueryAttribFilter getActionFilter(byte[] uid, int rowIndex)
    {
        QueryAttribFilter filter = new QueryAttribFilter();
        filter.filterName = "C_products.C_prodview.C_identifier";
        filter.vpmType = 6;                
        filter.UUID = uid;
        filter.owner = "ENOVIA_AFLBaseAction";
        filter.rowIndex = (short)rowIndex;
        return filter;
    }        

    /**
     * Builds a filter matching modifications by name, with the name in operand and an empty uid;
     * as in getActionFilter, rowIndex is cast to short.
     */
    public QueryAttribFilter getModFilter(String CVName, int rowIndex)
    {        
        CfgCmdOperationsTrace.println("CVName ="+CVName);
        CfgCmdOperationsTrace.println("rowIndex ="+rowIndex);        
        QueryAttribFilter filter = new QueryAttribFilter();
        filter.filterName = "CFGABLE.NAME";
        filter.vpmType = 11;
        filter.UUID = new byte[0];
        filter.operand = CVName;
        filter.owner = new String("ENOVIA_EFF_MOD");
        filter.rowIndex = (short)rowIndex;
        return filter;
    }

    /**
     * Ends the command: it hides the progress bar, clears the status text and, when a command
     * exists, tells its listeners it was unselected. In per-user mode it also disposes the user
     * search dialog and the user-choice dialog. The operations dialog is not disposed here.
     */
    final void finish()
    {
        ((ToolbarContainer)_masterCATlet).hideProgressBar();
        _masterCATlet.displayStatusBarMessage(_emptyString);
        if (_command != null)
        {
            _command.fireCommandEvent(new CommandEvent(_command, _command, CommandEvent.UNSELECTED));
        }

        if (enableQueryForUser && queryUsrDialog != null)
        {
            if (_userSearchButton != null)
                _userSearchButton.disposeDialog();
            queryUsrDialog.dispose();
        }
    }

    /**
     * Receives the answer to the question sent when no change was found, and only the exact yes
     * text continues. In per-user mode yes reopens the user-choice dialog; otherwise changes for
     * every user are fetched with the wildcard user. Any other answer ends the command.
     */
    public void 	userAnswered(String answer)
    {
        if(answer.equals(_yes))
        {
            if(enableQueryForUser)
            {
                getUserChoice();
            }
            else
            {
                if (ENOVServerFlagsValue.isBusyCursorServerFlag())
                {
                    // When the busy-cursor server flag is set, the message window is hidden before
                    // the query runs.
                    MessagesManager.getWindowRef().setVisible(false);
                    CfgCmdOperationsTrace.println("########## CfgCmdOperations ######### : Hide the Dialog ");
                }
                Vector changes =  null;
                changes = CfgMngChanges.getChanges(_iUidCv,"*", _lateTypes);

                if(null==changes)
                    ;
                else
                {
                    NlsChange[] nchanges = (NlsChange[]) changes.elementAt(0);
                    _changes = CfgNLSConversionServices.convert(nchanges);

                    // An empty or unconvertible result ends the command with a notice. Otherwise
                    // the view is built with initView receiving true, as for the wildcard query.
                    if (null == _changes || 0 == _changes.length)
                    {
                        CommonSupport.sendNonAckMessage(2, _nothingToDo);
                        finish();
                    }
                    else
                        initView(changes, true);
                }
            }
        }
        else
            finish();
    }

    /**
     * Creates a fresh user-choice dialog around a new UserSelectionPanel seeded with _oldUser and
     * shows it. The OK, Cancel and window-closing handlers are attached after showing. This dialog
     * is disposed by the query when it finds nothing, by Cancel, or by finish.
     */
    protected void getUserChoice()
    {   		
        userpanel = new UserSelectionPanel(_oldUser,true);
        userpanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));           
        queryUsrDialog = new OKCancelCommandDialog((Component)_masterCATlet, "Operations");
        queryUsrDialog.setSize(new Dimension(50,50));
        queryUsrDialog.setResizable(false);
        queryUsrDialog.add(BorderLayout.CENTER, userpanel);
        queryUsrDialog.centerDialog();

        queryUsrDialog.show();


        // On OK the typed user is remembered and compared with the selected option;
        // queryOperationsForParentCV receives whether they match.
        queryUsrDialog.OKButton.addActionListener(new ActionListener() 
                                                  {
            public void actionPerformed(ActionEvent e) 
            {     				
                if(e.getSource() == queryUsrDialog.OKButton)
                {
                    _oldUser = userpanel.getUser();			
                    String usr = userpanel.getSelectedUserOption();			            	

                    boolean useCurrentUser = _oldUser.equals(usr);
                    queryOperationsForParentCV(_oldUser,useCurrentUser);

                }	
            }
        });
        // Cancel closes this dialog and ends the command without building a view.
        queryUsrDialog.cancelButton.addActionListener(new ActionListener() 
                                                      {
            public void actionPerformed(ActionEvent e) 
            {
                if ( e.getSource() == queryUsrDialog.cancelButton )
                {
                    queryUsrDialog.dispose();
                    finish();                       

                }
            }
        });

        queryUsrDialog.addWindowListener(new CfgOperationsClosure3(this));                                
    }

    /**
     * Lays out a text field at grid column 0 and a button at column 2 of one GridBag row. Column 1
     * holds nothing, so the two sit side by side.
     */
    private JPanel createUserchooserPanel(JTextField edittextPnl, JButton _searchButton)
    {
        JPanel edittextPnl1 = new JPanel();

        GridBagLayout      gbl_usRowPnl    = new GridBagLayout();
        GridBagConstraints ut = new GridBagConstraints();
        edittextPnl1.setLayout(gbl_usRowPnl);
        ut.gridx = 0;
        ut.gridy = 0;
        gbl_usRowPnl.setConstraints(edittextPnl, ut);
        edittextPnl1.add(edittextPnl);
        ut.gridx = 2;
        gbl_usRowPnl.setConstraints(_searchButton, ut);
        edittextPnl1.add(_searchButton);
        return edittextPnl1;
    }

    /**
     * Refreshes _oldUser from the panel when one exists and returns it; without a panel the last
     * stored user is returned.
     */
    public String getUserID()
    {
        if(userpanel != null)
        {
            _oldUser = userpanel.getUser();
        }
        return _oldUser;        
    }
    /**
     * Pushes the user into the panel when one is present and always records it in _oldUser.
     */
    public void setUserID(String user)
    {
        if(userpanel != null)
        {
            userpanel.setUser(user);
        }
        _oldUser = user;                
    }
    /**
     * Fetches changes for the user choice, inverting the flag first. When the typed user matched
     * the selected option, the query uses that user; otherwise it uses the wildcard. Example:
     * typed and selected both 'u1' gives query user 'u1' and initView(changes, false). An empty
     * result disposes the dialog, reports the outcome and opens a new user-choice dialog. A null
     * result leaves the dialog open and does nothing.
     */
    private void queryOperationsForParentCV(String user,boolean trueOrFalse)
    {
        String usr;
        boolean useCurrentUser =  !trueOrFalse;

        if(useCurrentUser)
            usr = "*";
        else
            usr = user;

        Vector changes =  null;
        changes = CfgMngChanges.getChanges(_iUidCv,usr, _lateTypes);

        if(null==changes)
            ;   
        else
        {
            NlsChange[] nchanges = (NlsChange[]) changes.elementAt(0);
            _changes = CfgNLSConversionServices.convert(nchanges);
            if (null == _changes || 0 == _changes.length)            
            {
                queryUsrDialog.dispose();
                if(useCurrentUser)
                    CommonSupport.sendNonAckMessage(2,_allTasksCompletedStr);
                else
                {
                    String _usrTasksCompletedStr = CfgNLS.getNLS("_usrTasksCompletedStr");
                    CommonSupport.sendNonAckMessage(2,_usrTasksCompletedStr+" " + getUserID());    
                }
                getUserChoice();
            }
            else
                initView(changes, useCurrentUser);                
        }        
    }

    /**
     * Builds the table and main dialog. It uses element 1 of the server result as the
     * modifications, together with the already converted _changes. The show-keep setting is read
     * from the model before the table is filled. Listeners are attached before the dialog is
     * shown, and the dialog is sized from the table's preferred dimension and placed at a fixed
     * screen position.
     */
    private void initView(Vector changes, boolean useCurrentUser)
    {
        NlsBaseObject[] nmodifs = (NlsBaseObject[]) changes.elementAt(1);
        BaseObject[] modarray = CfgNLSConversionServices.convert(nmodifs);

        int nbModifs = 0;
        int nb_changes = _changes.length;
        nbModifs =  modarray.length;

        CfgCmdOperationsTrace.println("########## CfgCmdOperations ######### ");
        CfgCmdOperationsTrace.println("CfgCmdOperations.java : nb of changes = " + nb_changes);
        CfgCmdOperationsTrace.println("CfgCmdOperations.java : nb of mods = " + nbModifs);
        CfgCmdOperationsTrace.println("########## --------------------- ######### ");

        boolean showKeepSetting = getCfgModel().getOperationKeepSetting();
        CfgCmdOperationsTrace.println("CfgOperations:: ShowKeep from server:: " + showKeepSetting);

        _Tableau = new CfgViewOperations(_oldUser,!useCurrentUser);
        
        if(_selectionMode)
        	_Tableau.hideUserOperationsSearchPanel();

        _Tableau.setShowKeep(showKeepSetting);
        _Tableau.buildModsTree(_changes, modarray);
        
        if(_container != null)
        {
            _container.setProgressBarValue(83);
        }



        // The popup listener goes on the table, the panel, the table header and the row header, so
        // a right or middle press on any of them opens the menu. The header listener on both
        // headers tracks the current row, and the motion listener flags row-header drags.
        PopupListener popupListener = new PopupListener(this);
        HeaderListener headerListener = new HeaderListener(this);

        _Tableau._table.addMouseListener(popupListener);
        _Tableau._panel.addMouseListener(popupListener);
        newlistener1 myNewListener = new newlistener1(this);
        _Tableau._table.getRowHeader().addMouseMotionListener(myNewListener);
        _Tableau._table.getTableHeader().addMouseListener(headerListener);
        _Tableau._table.getTableHeader().addMouseListener(popupListener);        
        _Tableau._table.getRowHeader().addMouseListener(headerListener);
        _Tableau._table.getRowHeader().addMouseListener(popupListener);
        _Tableau._panel.setToolTipText( _createPasteModsToolTip);



        // The title is empty without a command; with one, it is the selection title in selection
        // mode and the command name otherwise.
        String title = _emptyString;
        if(_command != null)
        {
            if(_selectionMode)
            	title = _titleSelectionMode;
            else
            	title = _command.getName();
        }
        
        _dialog = new OKCancelCommandDialog((Component)_masterCATlet, title);        
        _dialog.add(BorderLayout.CENTER, _Tableau.getGUI());
        // This instance listens to the search button and, outside selection mode, to the user
        // panel, whose radio buttons actionPerformed tells apart.
        _Tableau._searchButton.addActionListener(this);
        if(!_selectionMode)
        	_Tableau.userPanel.addActionListener(this);
        _dialog.validate();
        _dialog.OKButton.addActionListener(this);
        _dialog.cancelButton.addActionListener(this);
        if(_command != null)
        {
            _dialog.stopCommandOnClose(_command);
        }

        _dialog.addButtonActionListener(this);
        _Tableau._cfgMessage.displayMessage(_emptyString);

        _dialog.linkToComponent((Component)_masterCATlet);

        // The dialog is shown before sizing, and the view dimension is used unchanged here. Later
        // refreshes add 50 to the height and 20 to the width.
        _dialog.setVisible(true);
        
        Dimension s = _Tableau.getViewDimension();
        s.height = s.height;
        s.width = s.width;
        _dialog.setSize(s);

         
        _dialog.setLocation(300,50);
        if(_container != null)
        {
            _container.setProgressBarValue(100);
        }

        if(_container != null)
        {
            _container.hideProgressBar();
        }

        _masterCATlet.displayStatusBarMessage(_emptyString);
    }

    /**
     * Hides the creation dialog, the main dialog and any open popup, detaching this instance from
     * their extra buttons, without disposing anything.
     */
    public void stop()
    {
        CfgCmdOperationsTrace.println("\n CfgOperations::stop -- Welcome");
        if(_newMod!=null)
        {
            _newMod.removeButtonActionListener(this);
            _newMod.unlinkToComponent((Component)_masterCATlet);
            _newMod.setVisible(false);
        }
        if(_dialog!=null)
        {
            _dialog.removeButtonActionListener(this);
            _dialog.unlinkToComponent((Component)_masterCATlet);
            _dialog.setVisible(false);
        }

        if (_popup!=null && (_popup.isVisible()))
            _popup.setVisible(false);
        CfgCmdOperationsTrace.println("\n CfgOperations::stop -- Bye Bye");
    }    

    /**
     * Releases everything. It notifies the table it is closing, unsubscribes it from logon and
     * effectivity events, and closes its find and sort panels. It then disposes the creation, main
     * and query dialogs and removes the server restart registration. Afterwards _Tableau is null,
     * so table-dependent handlers must not run.
     */
    public void cleanup()
    {
        CfgCmdOperationsTrace.println("\n CfgOperations::cleanup -- Welcome");
        if(_Tableau!=null){
            _Tableau.NotifyClose();
        }
        if(_Tableau!=null)
        {
            Hookup.unsubscribe(_Tableau, "com.lanvebex.catweb.base.event.LogonListener");
            Hookup.unsubscribe(_Tableau, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
            _Tableau.hideFindPanel();
            _Tableau.hideSortPanel();
            _Tableau = null;
        }
        if(_newMod!=null)
            disposeDialog(_newMod);
        if(_dialog!=null)
            disposeDialog(_dialog);
        if(queryDialog!=null)
            disposeDialog(queryDialog);
		ServerRestartManager.removeServerRestartListener(this);
        CfgCmdOperationsTrace.println("\n CfgOperations::cleanup -- Bye Bye");
    }

    /**
     * Suspend and resume leave the dialogs as they are.
     */
    public void suspend()
    {
        // do nothing
    }
    public void resume()
    {
        // do nothing        
    }    


    /**
     * Edits the modification in the column the popup last targeted, after copying that column into
     * _editingColumn. The menu item is disabled at the start and re-enabled only when the marker
     * is refused. A modification without an object is edited locally in the creation dialog, with
     * _editing set so the dialog's OK updates instead of creating. Otherwise a ModificationEditor
     * is opened for it.
     */
    public void editMod()
    {
        CfgCmdOperationsTrace.println("\nCfgOperations::editMod");

        _editingColumn = _clickedColumn;
        BaseObject mod;
        byte[] cvUid;

        _menuItemEditModEffectivity.setEnabled(false);

        cvUid = _Tableau.getCVAt(_clickedColumn);
        mod = _Tableau.getModifAt(_clickedColumn); 

        // Cannot edit marker mod
        if (mod==_Tableau.getMarkerMod())
        {
            CommonSupport.sendNonAckMessage(2, _specialError);
            _menuItemEditModEffectivity.setEnabled(true);
            return;
        }
        CfgCmdOperationsTrace.println("MOD "+mod.name+" is going to be edited");  
        // if no PRC is related to the mod
        if (cvUid == null)
        {
            CfgCmdOperationsTrace.println("The retrieve CV uid is null");
            // If a mod is related to no PRC, its effectivity is the one saved in memory
            Vector effs = _Tableau.getSavedEffectivityForMod(mod.name);
            // The saved list is copied into an array of exactly its size; an empty list leaves the
            // panel blank.
            DomainEffectivityValues[] tab = new DomainEffectivityValues[effs.size()];
            effs.copyInto(tab);            
            _setAppl.fillView(tab);
            _enterModName.setText(_editModNameString);
            _modName.setEnabled(false);
            _modName.setText(mod.name);
            // _newMod is null when no modification has been created yet; nothing is then shown,
            // though _editing is still set below.
            if (null!= _newMod)
            {
                // Hide the add button (must not be possible to add the modification)
                _newMod.middleButton.setVisible(false);

                _newMod.centerDialog();
                _newMod.pack();
                _newMod.show();
            }
            _editing = true;
        }
        else // a prc is related to the mod: the editor handles it
        {
            CfgCmdOperationsTrace.println("The retrieve CV uid is not null : " + cvUid);
            CfgCmdOperationsTrace.println("Try to retrieve the group mod for this mod");
            CfgCmdOperationsTrace.println("Group mod retrieved");
            CommonSupport.showWaitingCursor();
            // The waiting cursor spans only the editor's construction; the table message then
            // names the edited modification.
            _modificationEditor = new ModificationEditor(mod);            				
            CommonSupport.hideWaitingCursor();
            _Tableau._cfgMessage.commandOK();
            Object[] objs = {mod.name};
            String sMessageBody = MessageFormat.format(_editModDisplayMessage, objs);
            _Tableau._cfgMessage.displayMessage(sMessageBody);

        }
    }

    /**
     * Returns true when at least one node in the flavour is an action or an effectivity
     * modification, even if others are not. Example: nodes of types part and action give true.
     */
    public boolean canPasteMonoSel(XNodeFlavor flavor){

        boolean ret = false;
            NodeFlavor[] nodes = flavor.getNodeFlavor();
            for(int i=0;i<nodes.length;i++){     
                if (nodes[i].s_type.equals("ENOVIA_AFLAction") || nodes[i].s_type.equals("ENOVIA_EFF_MOD"))
                    ret = true;
            }
        return ret;        
    }

    /**
     * Checks the clipboard flavours in order and takes the first supported: a single node set, a
     * node sequence, then a modification. A sequence is pastable only when it is non-empty and
     * every element passes canPasteMonoSel. A modification is pastable only when its type is the
     * effectivity modification type. A transfer exception is printed and the value reached so far
     * is returned.
     */
    public boolean canPaste(){
        Transferable t = VPMClipboard.clipboard.getContents(this);
        boolean ret = false;
        if(t != null){


            try{
                if(t.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)){

                    CfgCmdOperationsTrace.println("CASE OF A MONOSELECTION IN THE BUFFER");

                    XNodeFlavor flavor = null;
                    flavor = (XNodeFlavor)t.getTransferData(VPMDatasFlavor.XnodeFlavor);
                    ret = canPasteMonoSel(flavor);
                }
                else if(t.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
                {
                    CfgCmdOperationsTrace.println("CASE OF A MULTISELECTION IN THE BUFFER");
                    XNodeFlavor[] flavors = (XNodeFlavor[])t.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);

                    if(flavors != null && flavors.length > 0)
                    {
                        CfgCmdOperationsTrace.println("Found " + flavors.length + " xNodes");

                        // pastable only if every node is pastable
                        ret = true;
                        for(int i=0;i<flavors.length;i++)
                            if(!canPasteMonoSel(flavors[i]))
                                ret = false;
                    }
                }else if(t.isDataFlavorSupported(VPMDatasFlavor.modFlavor)){
                    CfgCmdOperationsTrace.println("CASE OF A MONOSELECTION IN THE BUFFER");
                    Modification modifFlavor = null;
                    modifFlavor = (Modification)t.getTransferData(VPMDatasFlavor.modFlavor);
                    if(modifFlavor == null || !modifFlavor.mod.type.equals("ENOVIA_EFF_MOD"))
                        ret = false;
                    else
                        ret = true;
                }
            }catch(Exception e){e.printStackTrace();}
        }
        return ret;
    }


    /**
     * Pastes each node of one clipboard selection. A completed action stops the remaining nodes
     * with a message. Other actions are resolved on the server to their modifications and added as
     * a group named after the action. A modification becomes a one-element group named by element
     * 0 of the server reply. Nodes of other types are skipped.
     */
    public void pasteMonoSel(XNodeFlavor flavor)
    {
        CfgCmdOperationsTrace.println("CfgOperations::pasteMonoSel -- Welcome --");

        NodeFlavor[] nodes = flavor.getNodeFlavor();
        for(int i=0; i < nodes.length; i++)
        {
            CfgCmdOperationsTrace.println("Adding node of type " + nodes[i].s_type);
            // if the node being pasted is a action
            if(nodes[i].s_type.equals("ENOVIA_AFLAction"))
            {
                if(CfgModel.isActionStatComplete(nodes[i].s_name)) {
                    CATJOvalButtonPane.showMessageDialog(queryDialog, _noCompletedActions);
                    return;
                }

                BaseObject act = new BaseObject(nodes[i].s_name, nodes[i].s_type, _noInfo, nodes[i].s_uuid);

                BaseObject[] mods;
                // We have to retrieve all the mods related to the action if necessary
                NlsBaseObject cv = CfgNLSConversionServices.convert(new BaseObject(_emptyString, "ENOVIA_CFGABLE_OBJECT", _noInfo, new byte[0]));
                // The object argument is a placeholder with an empty name and uid, and the
                // action's modifications come from element 1 of the reply.
                Vector changes = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(act), cv);

                // We add mods related to the action
                NlsBaseObject[] nmods = (NlsBaseObject[]) changes.elementAt(1);
                mods = CfgNLSConversionServices.convert(nmods);

                addGroupMod(nodes[i].s_name,mods);
            }
            else if(nodes[i].s_type.equals("ENOVIA_EFF_MOD"))
            {
                CfgCmdOperationsTrace.println("Pasting mod " + nodes[i].s_name);
                BaseObject cv = new BaseObject(_emptyString, "ENOVIA_CFGABLE_OBJECT", _noInfo, nodes[i].s_uuid);
                BaseObject mod = new BaseObject(nodes[i].s_name, nodes[i].s_type, _noInfo, nodes[i].s_uuid);

                // Here the placeholder object reuses the node's own uid, and the arguments come
                // object first, the reverse of the action case.
                Vector changes = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(cv),CfgNLSConversionServices.convert(mod));
                BaseObject[] mods = new BaseObject[1]; // set the mod as the group mod
                mods[0] = mod;
                addGroupMod((String)(changes.elementAt(0)), mods);
            }
        }
    }

    /**
     * Pastes a modification transferred as a Modification. Null objects or a type other than the
     * effectivity modification are ignored; otherwise it is added alone under the group name in
     * element 0 of the server reply.
     */
    public void pasteMod(Modification mod)
    {
        CfgCmdOperationsTrace.println("CfgOperations::pasteMod -- Welcome --");
        if(mod == null || mod.mod == null || !mod.mod.type.equals("ENOVIA_EFF_MOD")){
            return;
        }

        String name = mod.mod.name;
        String type = mod.mod.type;
        CfgCmdOperationsTrace.println("Adding node of type " + type);
        CfgCmdOperationsTrace.println("Pasting mod " + name);
        BaseObject cv = new BaseObject(_emptyString, "ENOVIA_CFGABLE_OBJECT", _noInfo, mod.mod.uid);
        BaseObject modobj = new BaseObject(name, type, _noInfo, mod.mod.uid);

        Vector changes = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(cv),CfgNLSConversionServices.convert(modobj));
        BaseObject[] mods = new BaseObject[1]; // set the mod as the group mod
        mods[0] = modobj;
        String group = (String) changes.elementAt(0);
        addGroupMod(group, mods);
    }
    /**
     * Unlike canPaste, each flavour is tested independently, so a transferable offering several of
     * them is pasted once per flavour. An exception ends the paste silently, and anything already
     * added stays in the table.
     */
    public void paste()
    {
        Transferable t = VPMClipboard.clipboard.getContents(this);
        if(t != null){
            try{
                if(t.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)){

                    CfgCmdOperationsTrace.println("PASTING MONOSELECTION");

                    XNodeFlavor flavor = null;
                    flavor = (XNodeFlavor)t.getTransferData(VPMDatasFlavor.XnodeFlavor);
                    pasteMonoSel(flavor);

                }
                if(t.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
                {
                    CfgCmdOperationsTrace.println("PASTING MULTISELECTION");
                    XNodeFlavor[] flavors = (XNodeFlavor[])t.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
                    for(int i=0;i<flavors.length;i++)
                        pasteMonoSel(flavors[i]);
                }
                if(t.isDataFlavorSupported(VPMDatasFlavor.modFlavor))
                {
                    CfgCmdOperationsTrace.println("PASTING MONOSELECTION - ModFlavor");
                    Modification modifFlavor = null;
                    modifFlavor = (Modification)t.getTransferData(VPMDatasFlavor.modFlavor);
                    pasteMod(modifFlavor);
                }
            }catch(Exception e){}
        }
    }    

    /**
     * Public API function <p>
     *
     * Allows group modification to be added programmatically<p>
     * <em>Warning:</em>This function performs no model-specific checking<p>
     *
     * @param group name of modification group
     * @param mods list of elements to place in modification
     */    

    public void 		addGroupMod(String group, BaseObject[] mods)
    {
        // The table groups the given modifications under the name, and the status message is then
        // marked complete.
        _Tableau.addGroupMod(group,mods);            
        _Tableau._cfgMessage.commandOK();
    }

    /**
     * Dispatches button and menu events by comparing the source with stored components, in a fixed
     * order. User panel radios come first, then the search button and combo, query dialog buttons,
     * popup items, creation dialog buttons, Create Modification, and finally main OK and Cancel.
     * The early branches check for null first; the last ones read _dialog directly, so they assume
     * initView has run. The waiting cursor is hidden at the end unless a branch returned early.
     */
    public void actionPerformed(ActionEvent ae)
    {
        
        CfgCmdOperationsTrace.println("\nCfgOperations::actionPerfomed -- Welcome");
        Object source = ae.getSource();

        
        
        if(_Tableau != null && _Tableau.userPanel.isAllUserRadioButton(source))
        {       
            // The all-users option string is passed as the user name. On a non-empty result
            // _changes is replaced and the table refilled.
            String userName = _Tableau.userPanel.getSelectedUserOption();
            _Tableau._cfgMessage.launchCommand(_retrievingChangesForAllUsers);
            Vector changes =  null;
            changes = CfgMngChanges.getChanges(_iUidCv,userName, _lateTypes);
            if(null==changes)
                return;


            // This branch tests the new result. When it holds nothing, the UI radio state is
            // restored instead.
            NlsChange[] nchanges = (NlsChange[]) changes.elementAt(0);
            Change[] tmpChanges = CfgNLSConversionServices.convert(nchanges);
            if(tmpChanges != null && tmpChanges.length > 0)
            {
                _changes = tmpChanges;
                _Tableau.fillView(_changes);
                _Tableau._cfgMessage.commandOK();
            }else
            {
                _Tableau.userPanel.setLastUIState();
            }   
        }
        else if(_Tableau != null && _Tableau.userPanel.isUserRadioButton(source))
        {        
            // A user radio fetches that user's changes. A null conversion and an empty array both
            // post a no-changes message, but only the null case restores the previous radio state.
            // On an empty array the new selection stays while the table keeps showing the previous
            // changes.
            String userName = _Tableau.userPanel.getSelectedUserOption();
            CommonSupport.showWaitingCursor();

            Object[] objs = {userName};
            String sMessageBody = MessageFormat.format(_retrievingChangesForUser, objs);
            _Tableau._cfgMessage.launchCommand(sMessageBody);
            Vector changes =  null;
            changes = CfgMngChanges.getChanges(_iUidCv,userName, _lateTypes);
            if(null==changes)
                return;
            NlsChange[] nchanges = (NlsChange[]) changes.elementAt(0);
            Change[] tmpChanges = CfgNLSConversionServices.convert(nchanges);

            if(tmpChanges == null)
            {
                Object[] objs2 = {userName};
                CommonSupport.sendNonAckMessage(2, MessageFormat.format(_userHasMadeNoChanges, objs2));
                _Tableau.userPanel.setLastUIState();
                _Tableau._cfgMessage.commandOK();
                CommonSupport.hideWaitingCursor();
            }
            else
            {
                if(tmpChanges.length > 0)
                {
                    _changes = tmpChanges;
                    _Tableau.fillView(_changes);
                    _Tableau._cfgMessage.commandOK();
                    CommonSupport.hideWaitingCursor();
                }
                else
                {
                    Object[] objs3 = {userName};
                    CommonSupport.sendNonAckMessage(2, MessageFormat.format(_userHasMadeNoChanges, objs3));
                    _Tableau._cfgMessage.commandOK();                    
                    CommonSupport.hideWaitingCursor();
                }                
            }         
        }           
        else if(_Tableau != null && ae.getSource().equals(_Tableau._searchButton))
        {
            // Both the search button and the combo open a query, chosen by the combo's selected
            // index.
            launchQuery();
        }
        else if(_Tableau != null && ae.getSource().equals(_Tableau._searchCombo))
        {
            launchQuery();
        }
        else if(queryDialog != null && ae.getSource().equals(queryDialog.OKButton))
        {            
            // Stops listening to query selection before hiding the dialog and reading its final
            // selection.
            qryCtrl.removeSelectionListener(this);
            queryDialog.setVisible(false);
            Vector qrySel = qryCtrl.getSelection();
            if(qrySel.size() > 0)
            {
                for (int i = 0; i < qrySel.size(); i ++)
                {
                    XNode node = (XNode)qrySel.elementAt(i);
                    int nSize = node.Nodes.length;
                    String toBeAdded = node.Nodes[nSize - 1].Name;

                    // A queried modification is added alone, in a group named by element 0 of the
                    // server reply or the empty string when the reply is null. addSysGenMods may
                    // then add related modifications from other objects.
                    if(node.Type.equals("ENOVIA_EFF_MOD"))
                    {
                        BaseObject mods = new BaseObject(toBeAdded, node.Type, _noInfo, node.Nodes[nSize - 1].UUID);
                        NlsBaseObject cv = CfgNLSConversionServices.convert(new BaseObject(_emptyString, "ENOVIA_CFGABLE_OBJECT", _noInfo, node.Nodes[nSize - 1].UUID));
                        NlsBaseObject nmods = CfgNLSConversionServices.convert(mods);
                        Vector changes = CfgMngGroupModif.getGroupMod(cv,nmods);
                        BaseObject[] mod = new BaseObject[1]; // set the mod as the group mod
                        mod[0] = mods;
                        String group = "";

                        if(null!=changes)
                            group = (String) changes.elementAt(0);

                        Object[] objs = {toBeAdded};
                        String sMessageBody = MessageFormat.format(_pastingModWithName, objs);
                        _Tableau._cfgMessage.launchCommand(sMessageBody);
                        addGroupMod(group, mod);

    					addSysGenMods(mods);

                    }
                    else // Should be an action
                    {
                        // Any other type is treated as an action, and its modifications from
                        // element 1 of the reply are added in a group named after it. A null or
                        // empty reply adds nothing.
                        BaseObject action = new BaseObject(toBeAdded, node.Type, _noInfo, node.Nodes[nSize - 1].UUID);

                        NlsBaseObject cv = CfgNLSConversionServices.convert(new BaseObject(_emptyString, "ENOVIA_CFGABLE_OBJECT", _noInfo, new byte[0]));
                        Vector changes = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(action),cv);

                        String group = toBeAdded;
                        if(changes != null && changes.size() > 0)
                        {
                            BaseObject[] mods = CfgNLSConversionServices.convert((NlsBaseObject[]) changes.elementAt(1));

                            Object[] objs = {toBeAdded};
                            String sMessageBody = MessageFormat.format(_pastingModUnderAction, objs);
                            _Tableau._cfgMessage.launchCommand(sMessageBody);

                            addGroupMod(group, mods);
                        }
                    }
                }
            }

            // The query dialog is disposed and forgotten and search is enabled again. The main
            // dialog grows to the table size plus 50 in height and 20 in width; a 600x400 view
            // gives 620x450.
            queryDialog.dispose();
            queryDialog = null;
            Dimension s = _Tableau.getViewDimension();
            s.height += 50;
            s.width += 20;
            _dialog.setSize(s);
            _Tableau._searchButton.setEnabled(true);
        }
        else if(queryDialog != null && ae.getSource().equals(queryDialog.cancelButton))
        {
            if(_Tableau != null)
                _Tableau._cfgMessage.displayMessage(_queryCanceled);
            queryDialog.dispose();
            queryDialog = null;
            if(_Tableau != null)
                _Tableau._searchButton.setEnabled(true);
        }
        else if(ae.getSource().equals(_menuItemPaste))
        {
            // Pasting may add columns, so the dialog is resized with the same +20 width and +50
            // height margin.
            paste();
            Dimension s = _Tableau.getViewDimension();
            s.height += 50;
            s.width += 20;
            _dialog.setSize(s);
        }else if (ae.getSource().equals(_menuItemShowFindPanel))
        {     
            _Tableau.showFindPanel();            
        }
        else if(ae.getSource().equals(_menuItemSort))
        {
        	// Marks that sorting was requested; when it is set, the creation dialog's OK later
        	// resets the columns for the selected row.
        	_Tableau.setSortClicked(true);
        	_Tableau.showSortPanel();
        }        
        else if(ae.getSource().equals(_menuItemEditModEffectivity) )
        {
            CfgCmdOperationsTrace.println(" menuItemEditModEffectivity pressed");
            editMod();
        }
        else if(ae.getSource().equals(_menuItemCutMod) )
        {
            CfgCmdOperationsTrace.println(" menuItemCutMod pressed");
            // Removal acts on the column captured by the popup listener.
            _Tableau.removeColumn(_clickedColumn);
        }
        else if(ae.getSource().equals(_menuItemCutAction) )
        {
            CfgCmdOperationsTrace.println(" menuItemCutAction pressed");
            _Tableau.removeAction(_clickedColumn);
        }
        else if((null!=_newMod) && ae.getSource().equals(_newMod.middleButton) )
        {
            CfgCmdOperationsTrace.println( "CfgOperations::ActionPerformed - _newMod.middleButton");
            // Add keeps the creation dialog open so several modifications can be created in a row.
            // Pending panel input is saved first, invalid effectivity stops here, and a refused
            // name is selected for retyping.
            _setAppl.saveUnsaved();            
            if (!_setAppl.checkValues())
            {
              CfgCmdOperationsTrace.println( "CfgOperations::ActionPerformed - checkValues() return false");
              return;
            }
            String modName = _modName.getText();
            if(modName == null) modName = _emptyString;

            // If creation aborted, dont dispose dialog
            if (!createAndAddMod(modName))
                _modName.selectAll();
            CfgCmdOperationsTrace.println( "\nCfgOperations::ActionEvent -- Mod " + modName + " added to table");
        }
        else if((null!=_newMod) && (ae.getSource().equals(_newMod.OKButton)))
        {
            CfgCmdOperationsTrace.println( "CfgOperations::ActionPerformed - _newMod.OKButton");

            // With sorting active, the columns are reset for the row last pressed in the row
            // header before anything else.
            if(_Tableau.getSortClicked()) {
            	
           	 _Tableau.resetTableColumns(getCurrentSelectedRow());
           	 		
            }
            
            _setAppl.saveUnsaved();
            if (!_setAppl.checkValues())
            {
              CfgCmdOperationsTrace.println( "CfgOperations::ActionPerformed - checkValues() return false");                
              return;
            }
            // The main dialog's OK and Cancel were disabled when creation started. They are
            // re-enabled only after validation passes; a failed check leaves them disabled and the
            // creation dialog open.
            _dialog.OKButton.setEnabled(true);
            _dialog.cancelButton.setEnabled(true);
            if(null != (( CfgViewEditEffectivity)_setAppl).getAppendButton())
            	(( CfgViewEditEffectivity)_setAppl).getAppendButton().setEnabled(true);
            
            String modName = _modName.getText();
            if(modName == null) modName = _emptyString;

            // Creation path: a refused name keeps the dialog open with the name selected. Success
            // disposes the dialog, brings the main dialog forward and clears _lastAddedMod.
            if (!_editing)
            {
                CfgCmdOperationsTrace.println("mod creation/not equals last added mod");
                // If creation aborted, dont dispose dialog
                if (createAndAddMod(modName))
                {                                     
                    if(null!=_newMod)
                    {
                    	disposeDialog(_newMod);
                        _dialog.toFront();
                    }
                    _lastAddedMod = null;                
                }
                else
                    _modName.selectAll();
                CfgCmdOperationsTrace.println( "\nCfgOperations::ActionEvent -- Mod " + modName + " added to table");
            }
            // Effectivity update is requested?
            else
            {
                CfgCmdOperationsTrace.println("Editing : " +  _editing);
                CfgCmdOperationsTrace.println("LastAddedMod : " + _lastAddedMod);
                CfgCmdOperationsTrace.println("modName : " + modName);
                CfgCmdOperationsTrace.println("editing mod or modName equals last added mod");

                // Edit path: all effectivities from the panel are converted and sent. While the
                // creation dialog is visible they are also stored in memory under the name and
                // sent with an empty uid; otherwise they are sent with _iUidCv. Either way the
                // column captured in _editingColumn is updated with the server's result.
                Vector effs = _setAppl.getAllEffectivities();

                // Save effectivity in memory.
                if (null!=_newMod && _newMod.isVisible())
                {
                    _Tableau.saveEffectivityForMod(_modName.getText(),effs);
                    NlsXEffectivityValues[] effectivity = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(effs);                    
                    BaseObject resultMod = CfgNLSConversionServices.convert(CfgMngModifications.editModification(_modName.getText(),effectivity,new byte[0]));                    
                    _Tableau.editMod(resultMod, _editingColumn);                    
                }
                else
                {
                    NlsXEffectivityValues[] effectivity = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(effs);
                    BaseObject resultMod = CfgNLSConversionServices.convert(CfgMngModifications.editModification(modName,effectivity, _iUidCv));                    
                    _Tableau.editMod(resultMod, _editingColumn);                        

                    CfgCmdOperationsTrace.println("\nCfgOperations::ActionEvent -- Mod " + modName + " edited");
                }        
                _lastAddedMod = _emptyString;	// To ensure a change in modName will lead to creation of a new mod 
                if(null!=_newMod)
                	disposeDialog(_newMod);

            }
            // Both paths reset _editing, clear the message and resize the main dialog with the
            // usual margin.
            _editing = false;
            _Tableau._cfgMessage.displayMessage(_emptyString);
            Dimension s = _Tableau.getViewDimension();
            s.height += 50;
            s.width  += 20;            
            _dialog.setSize(s);
        }
        else if((null!=_newMod) && ae.getSource().equals(_newMod.cancelButton))
        {
            // Cancel discards the creation dialog and restores the main dialog's buttons.
            // Modifications already added with Add stay in the table.
            _dialog.OKButton.setEnabled(true);
            _dialog.cancelButton.setEnabled(true);
            disposeDialog(_newMod);
            _editing = false;
            _Tableau._cfgMessage.displayMessage(_emptyString);
            Dimension s = _Tableau.getViewDimension();
            s.height += 50;
            s.width  += 20;
            _dialog.setSize(s);

        }
        else if (ae.getSource().equals(_menuItemCreateMod))
        {
         
            CfgCmdOperationsTrace.println("\n CfgOperations::ActionEvent -- CreateMod Button");

            _Tableau._cfgMessage.displayMessage(_creatingANewModification);
            // The main OK and Cancel are disabled while a modification is being created; the
            // creation dialog's OK or Cancel re-enables them.
            _dialog.OKButton.setEnabled(false);
            _dialog.cancelButton.setEnabled(false);
            
            // A new effectivity panel bound to the selected row's object replaces the old one.
            // _currentCV must be set here, and the popup enables this item only when it is. The
            // panel is cast to CfgViewEditEffectivity, so the factory must return that class.
            _setAppl = CfgFactoryPanel.createEditEffectivityPanel(_currentCV.uid);
            if(null != (( CfgViewEditEffectivity)_setAppl).getAppendButton())
            	(( CfgViewEditEffectivity)_setAppl).getAppendButton().setEnabled(true);
            
            ((CfgViewEditEffectivity)_setAppl).setFlgPnl();
            if(null!=_newMod)
            {
                disposeDialog(_newMod);
            }                
            
            createNewModDialog();
            DomainEffectivityValues[] des = new DomainEffectivityValues[0];
            _setAppl.fillView(des);
            
            if(null!=_newMod)
            //Display the add button, as it is creation of new modification
            _newMod.middleButton.setVisible(true);
            _modName.setEnabled(true);
            _modName.setText(_emptyString);
            _enterModName.setText(_newModNameString);


            Object[] objs = {_currentCV.name};
            String sTitle = MessageFormat.format(_CreatingModForCV, objs);
            if(null!=_newMod)
            {
                _newMod.setTitle(sTitle);
                _newMod.centerDialog();
                _newMod.pack();
                _newMod.show();
            }            
            // Cleared so the creation dialog's OK takes the creation path.
            _editing = false;
        }
        else if(ae.getSource().equals(_dialog.OKButton))
        {
            CfgCmdOperationsTrace.println("\n CfgOperations::ActionEvent -- OK Button");

            // The table is unsubscribed from effectivity events before applyChanges fires one.
            // Modifications not used by any change are captured before applying and saving, then
            // reported as not created.
            Hookup.unsubscribe(_Tableau, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
            Vector nanfmods = _Tableau.getModifsNonUsedForChanges();
            applyChanges();
            saveMods();
            if(nanfmods.size() > 0)
                CommonSupport.sendNonAckMessage(2, _NonAssignedModificationsNotCreated+"\n"+nanfmods);

            CfgCmdOperationsTrace.println("\n CfgOperations::ActionEvent -- Bye Bye OK");
        }
        else if(ae.getSource().equals(_dialog.cancelButton))
        {
            // Cancel only unsubscribes the table and closes the dialog; nothing is sent to the
            // server.
            Hookup.unsubscribe(_Tableau, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
            _dialog.closeDialog();
            CfgCmdOperationsTrace.println("\n CfgOperations::ActionEvent -- Bye Bye Cancel");           
        }

        CommonSupport.hideWaitingCursor();
    }
  
	
  	/**
  	 * Adds modifications on other objects that relate to a queried one. The context of the
  	 * modification's uid is fetched, and only when that context's uid equals _iUidCv are the
  	 * changes on other objects sent to getChildModsForCVs. A reply with more than two elements
  	 * holds modification arrays at 0 and 1 and action names at 2. Each action k gets a one-element
  	 * group with source modification k; action names A1 and A2 add groups A1 and A2.
  	 */
  	private void addSysGenMods(BaseObject mod){
		SYS_GEN_MOD =true; //parameter debug set.
  		if(SYS_GEN_MOD == true){    		
	   		byte[] uuid =  mod.uid;
	   		Change[] array =null;
			NlsChange[] changes = null;
	   		CfgSOContext context=null;
	   		context = CfgMngGroupModif.getContext(uuid);
			
			context.getInfo();
			byte[] currUUid = context.getUid();
	   		BaseObject[] sarray= null;
	   		BaseObject[] darray= null;
			String[] actionArray=null;
			// keep only the changes that belong to another CV
			if(ConfigurationServices.areByteArraysEqual(currUUid,_iUidCv)){
 				Vector tempVect = new Vector();
				for(int i=0;i<_changes.length;i++){
                    		if(!ConfigurationServices.areByteArraysEqual(_changes[i].cv.uid,_iUidCv))
                   			tempVect.addElement(_changes[i]);
				}
				{
					array = new Change[tempVect.size()];
		                		for(int j=0;j<tempVect.size();j++){
		         				array[j] = (Change)tempVect.elementAt(j);
						}
				}
           		 }
				
    			// When the context's uid differs from _iUidCv, array and changes stay null and
    			// nothing is added.
    			if(array!=null)
    				changes = CfgNLSConversionServices.convert(array);
			if(null!=changes && changes.length>0){
				Vector stuff = CfgMngChanges.getChildModsForCVs(changes,uuid);
				int length=0;
	   		 	if(stuff!=null)
					length = stuff.size();
				if(null ==stuff || length <=2)
					return;
				else
				{	
					NlsBaseObject[] nSarray = (NlsBaseObject[])stuff.elementAt(0);
					NlsBaseObject[] nDarray = (NlsBaseObject[])stuff.elementAt(1);
					actionArray = (String[])stuff.elementAt(2); //has action names
					if(nSarray ==null || nDarray==null || actionArray==null)
						return;
					else if(nSarray.length == nDarray.length ) { 
					sarray = new BaseObject[nSarray.length];
					darray = new BaseObject[nDarray.length];
					for(int i=0;i<nSarray.length;i++)
					{
						sarray[i] = CfgNLSConversionServices.convert(nSarray[i]);
						darray[i] = CfgNLSConversionServices.convert(nDarray[i]);
					}
				}
				BaseObject[] mods = null;
				for(int k=0;k<actionArray.length;k++) { 
					mods = new BaseObject[1]; // set the mod as the group mod
		            	mods[0] = sarray[k];
					String group = sarray[k].name; 
					Object[] objs = {group};
					String sMessageBody = MessageFormat.format(_pastingModWithName, objs);
					_Tableau._cfgMessage.launchCommand(sMessageBody);
					addGroupMod(actionArray[k], mods);
				}
			}
			
		}
		}
		
  }  	
    /**
     * Stores the object's uid and name, builds the effectivity panel for that uid, and builds the
     * popup items in display order with this instance as their listener. Paste starts disabled,
     * and PopupListener recomputes the Paste, Create, Edit and both Remove items before each
     * display. The name label and field are created once here and reused by every creation dialog.
     */
    private void createView(byte[] iUid,String CVName)
    {
        _iUidCv = iUid;
        _CVName = CVName;        
        CfgCmdOperationsTrace.println("\n CfgOperations::createView -- Welcome");

        _setAppl = CfgFactoryPanel.createEditEffectivityPanel(_iUidCv);

        // Creation du menu popup lie a l'arbre
        _popup = new JXPopupMenu();
        _menuItemPaste = new JMenuItem(_menuPaste);
        _menuItemPaste.addActionListener(this);
        _popup.add(_menuItemPaste); 

        // Menu pour creer une nouvelle modif
        _menuItemCreateMod = new JMenuItem(_menuCreateMod);
        _menuItemCreateMod.addActionListener(this);
        _popup.add(_menuItemCreateMod);

        // Menu pour retirer une action des changements pour ce cv
        _menuItemCutAction = new JMenuItem(_menuRemoveAction);
        _menuItemCutAction.addActionListener(this);
        _popup.add(_menuItemCutAction);    

        // Menu pour retirer une modification des changements pour ce cv
        _menuItemCutMod = new JMenuItem(_menuRemoveMod);
        _menuItemCutMod.addActionListener(this);
        _popup.add(_menuItemCutMod);    

        // Menu pour editer la modification
        _menuItemEditModEffectivity = new JMenuItem(_menuEditModEff);
        _menuItemEditModEffectivity.addActionListener(this);
        _popup.add(_menuItemEditModEffectivity);
        _popup.addSeparator();
        
        _menuItemShowFindPanel = new JMenuItem(_menuFindHighlight);
        _popup.add(_menuItemShowFindPanel);
        _menuItemShowFindPanel.addActionListener(this);

        _menuItemSort = new JMenuItem(_menuSort);
        _popup.add(_menuItemSort);        
        _menuItemSort.addActionListener(this);
            
        
        _menuItemPaste.setEnabled(false);
        _menuItemCreateMod.setEnabled(true);

        _enterModName = new JLabel(_newModNameString);
        _modName = new JTextField();

        CfgCmdOperationsTrace.println("\n CfgOperations::createView -- Bye Bye");
    }

    /**
     * Lays out the creation dialog. The name label is anchored right in the first cell, the name
     * field fills the rest of that row horizontally, and the effectivity panel below takes the
     * remaining space both ways. Its three buttons route to actionPerformed, and a window listener
     * handles closing.
     */
    private void createNewModDialog()
    {
        JPanel modPnl = new JPanel();
        GridBagLayout      gridBagLayout    = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        modPnl.setLayout(gridBagLayout);

        // Creation du panel pour le nom de la modification en cours
        constraints.weightx = 1.0;
        constraints.weighty = 0;
        constraints.insets = new Insets(10, 2, 5, 2); // 10 at top, 5 at bottom
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE; 
        gridBagLayout.setConstraints(_enterModName, constraints);
        modPnl.add(_enterModName);

        constraints.weightx = 2.0;
        constraints.weighty = 0;
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridwidth =  GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill =  GridBagConstraints.HORIZONTAL;
        gridBagLayout.setConstraints(_modName, constraints);
        _modName.setName("tf_NewModification");        
        modPnl.add(_modName);

        // ajoute le panel de propriete de creation d'une modification
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridwidth =  GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill =  GridBagConstraints.BOTH;
        gridBagLayout.setConstraints((JPanel)_setAppl, constraints);
        modPnl.add((JPanel)_setAppl);

        _newMod = new OKCancelCommandDialogNoClose((Component)_masterCATlet, _newModCreation);
        _newMod.getContentPane().add("North", modPnl);

        _newMod.OKButton.addActionListener(this);
        _newMod.cancelButton.addActionListener(this);

        _newMod.middleButton.setText(_Add);
        _newMod.middleButton.setVisible(true);
        _newMod.middleButton.addActionListener(this);
        _newMod.linkToComponent(_masterCATlet);


    	_newMod.addWindowListener(new CfgOperationsClosure4(this));    	
    }

    /**
     * Saves all modifications. addNewMods first moves new ones into the table's list, then the
     * list is sent with a placeholder object carrying _iUidCv at index 0. Example: three table
     * modifications are sent as a four-element array, placeholder first.
     */
    private void saveMods()
    {
        BaseObject[] mods;
        BaseObject[] modstosave;
        _Tableau._cfgMessage.launchCommand(_savingMods);

        _Tableau.addNewMods();

        mods = _Tableau.getAllMods();
        modstosave = new BaseObject[mods.length +1];
        modstosave[0] = new BaseObject(_emptyString, "ENOVIA_CFGABLE_OBJECT", _noInfo, _iUidCv);
        System.arraycopy(mods,0,modstosave,1,mods.length);
        CfgMngModifications.saveModifications(CfgNLSConversionServices.convert(modstosave));

        CfgCmdOperationsTrace.println("\n Mods saved");
        _Tableau._cfgMessage.commandOK();
    }

    /**
     * Opens the popup menu on a right or middle button press and hides it on other presses;
     * releases only trace. Before showing, it resolves the target column, then enables and labels
     * each item from that column, the editing state and the clipboard.
     */
    static class PopupListener extends MouseAdapter
    {
        private final CfgOperations outer;

        PopupListener(CfgOperations outer) 
			{
				this.outer=outer;
			}

        public void mousePressed(MouseEvent e)
        {
        	outer.CfgCmdOperationsTrace.println("mousePressed");
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
        	outer.CfgCmdOperationsTrace.println("mouseReleased");
        }

        private void maybeShowPopup(MouseEvent e)
        {
        	outer.CfgCmdOperationsTrace.println("maybeShowPopup");

        	// The button masks are read from the modifiers instead of isPopupTrigger, so a middle
        	// press also opens the menu.
        	int modifhmask = e.getModifiers() & InputEvent.BUTTON3_MASK;
        	int modifmask=e.getModifiers() & InputEvent.BUTTON2_MASK;

        	if (modifhmask == 0 && modifmask == 0)
            {
        		outer.CfgCmdOperationsTrace.println("Not popup trigger");                
		        outer._popup.setVisible(false);
			}
            else
            {
            	outer.CfgCmdOperationsTrace.println("PopupTrigger");            	
                // A preceding row header press wins, and its stored column is used once; otherwise
                // the column under the pointer's x position is used.
                if(outer.getNewflag())
                {
                    outer._clickedColumn = outer.SelColumn;
                    outer.setNewflag(false);
                }else
                {
                    int _clickedcolumn = outer._Tableau._table.getColumnModel().getColumnIndexAtX(e.getX());
                    outer._clickedColumn = _clickedcolumn;
                } 
                // Create stays disabled while a modification is being edited or before any row has
                // been selected.
                outer._menuItemCreateMod.setEnabled( (outer._editing==false) && (outer._currentCV!=null));

                // A press outside any column gives -1; the items then get their plain labels and
                // stay disabled.
                if(outer._clickedColumn < 0)
                {
                    outer._menuItemEditModEffectivity.setText(_menuEditModEff);
                    outer._menuItemCutMod.setText(_menuRemoveMod);
                    outer._menuItemCutAction.setText(_menuRemoveAction);
                    outer._menuItemEditModEffectivity.setEnabled(false);
                    outer._menuItemCutMod.setEnabled(false);
                    outer._menuItemCutAction.setEnabled(false);
                }
                else
                {
                    // The labels include the targeted modification's name and its action name,
                    // formatted into the localised patterns.
                    BaseObject mod = outer._Tableau.getModifAt(outer._clickedColumn);
                    Object[] objs = {mod.name};
                    String sMessageBody = MessageFormat.format(_menuEditEffOf, objs);
                    outer._menuItemEditModEffectivity.setText(sMessageBody);                    

                    Object[] objs1 = {mod.name};
                    String sMessageBody1 = MessageFormat.format(_removeModWithID, objs1);
                    outer._menuItemCutMod.setText(sMessageBody1);

                    outer._menuItemEditModEffectivity.setEnabled(! outer._editing);
                    outer._menuItemCutMod.setEnabled( true);

                    Object[] objs2 = {outer._Tableau.getActionNameAt(outer._clickedColumn)};
                    String sMessageBody2 = MessageFormat.format(_removeActionWithID, objs2);
                    outer._menuItemCutAction.setText(sMessageBody2);

                    outer._menuItemCutAction.setEnabled(true);
                }
                // With no changes in the table, every item except Find and Sort is disabled,
                // overriding the column logic above.
                if(outer._Tableau._changes.length == 0) {
                    outer._menuItemPaste.setEnabled(false);
                    outer._menuItemCreateMod.setEnabled(false);
                    outer._menuItemEditModEffectivity.setEnabled(false);
                    outer._menuItemCutMod.setEnabled(false);
                    outer._menuItemCutAction.setEnabled(false);
                }else{
                    outer._menuItemPaste.setEnabled(outer.canPaste());
                    outer.CfgCmdOperationsTrace.println("# Column "+ outer._clickedColumn+" clicked !");
                }

                int xPos;                
                int yPos;
                // The last point recorded by the row header UI takes precedence over the event
                // position when set; HeaderListener resets it to null on every press.
                if(null!=JRowHeaderUI.lastMousePoint)
                {
                    xPos  	= 	(int)JRowHeaderUI.lastMousePoint.getX();
                    yPos  	= 	(int)JRowHeaderUI.lastMousePoint.getY();
                }
                else
                {
                    xPos  	= 	e.getX();
                    yPos  	= 	e.getY();
                }
              
                
                outer.CfgCmdOperationsTrace.println("Showing popup at position ("+xPos+","+yPos+")");
                outer.CfgCmdOperationsTrace.println("Component name : "+e.getComponent().getName());

                outer._popup.show(e.getComponent(), xPos, yPos);
            }
        }
    }    

    /**
     * Tracks the current row from presses on the table header and row header, and refreshes the
     * table structure after a row-header drag.
     */
    private static class HeaderListener extends MouseAdapter
    {

        private final CfgOperations outer;

        private HeaderListener(CfgOperations outer) 
			{
				this.outer=outer;
			}        	
        public void mousePressed(MouseEvent e)
        {
            // The row is taken from the row model at the pointer's y coordinate. A non-negative
            // row becomes the current object and row, is highlighted, and has its selected column
            // stored for the next popup.
            int row = outer._Tableau._table.getRowModel().getColumnIndexAtX(e.getY());
            if(row >= 0)
            { 
                outer._currentCV = outer.getCVAtRow(row);
                outer._currentRow = row;
                outer._Tableau.highlightRow(row);
                outer._menuItemCreateMod.setEnabled(true);
                outer.setCurrentSelectedRow(row);
                outer.SelColumn=outer._Tableau.getColSelectedrow(row);
                outer.setNewflag(true);
            }
            JRowHeaderUI.lastMousePoint=null;


        }
        public void mouseReleased(MouseEvent e)
        {
        	// refresh the table structure after a drag in the row header
        	if(outer.DragNotAllowedflag && outer._Tableau!=null){
        		outer._Tableau.firetablestructChange();
        	}
        	outer.DragNotAllowedflag=false;
       }
        
    }      


    /**
     * Detaches this instance and the dialog itself from OK and Cancel, unlinks the dialog from the
     * catlet, removes its content, clears its command link and hides it. It then unsubscribes this
     * instance from cursor events and closes the dialog. A null dialog is ignored.
     */
    private void disposeDialog(OKCancelCommandDialog dialog)
    {
        if(dialog != null)
        {
            dialog.OKButton.removeActionListener(this);
            dialog.cancelButton.removeActionListener(this);
            dialog.OKButton.removeActionListener(dialog);
            dialog.cancelButton.removeActionListener(dialog);
            dialog.unlinkToComponent((Component)_masterCATlet);
            dialog.removeAll();
            CfgCmdOperationsTrace.println("**** CND: In Dispose. Doing the super.dispose() work!!! ");       
            CfgCmdOperationsTrace.println("\n  CND: Dialog was closed properly."); 
            dialog.stopCommandOnClose(null);
            dialog.setVisible(false);
            Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
            dialog.closeDialog();
        }
    }

    /**
     * Enables the query dialog's OK only for a usable selection: any selection in a modification
     * query, otherwise one without completed actions. Selecting a completed action disables OK,
     * shows a message and clears the selection. An empty selection disables OK.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        Vector qrySel = qryCtrl.getSelection();
        if(qrySel.size() > 0)
        {
            if("ENOVIA_EFF_MOD".equals(qryCtrl.getCurrentObjectType()))
                queryDialog.OKButton.setEnabled(true);
            else
            {
                for (int i = 0; i < qrySel.size(); i ++)
                {
                    XNode node = (XNode)qrySel.elementAt(i);
                    int nSize = node.Nodes.length;
                    String toBeAdded = node.Nodes[nSize - 1].Name;
                    // Completion is read from the action's completion attribute and compared with
                    // TRUE ignoring case; only nodes of the action type are refused.
                    String val = VpmUtilities.getAttributeValue("C508_isCompleted", 
                                                                "ENOVIA_AFLAction", node);
                    if(node.Type.equals("ENOVIA_AFLAction") && val.equalsIgnoreCase("TRUE"))
                    {
                        queryDialog.OKButton.setEnabled(false);    
                        CATJOvalButtonPane.showMessageDialog(queryDialog, _noCompletedActions);
                        qryCtrl.clearSelection();
                    }
                    else
                        queryDialog.OKButton.setEnabled(true);
                }
            }
        }
        else
        {
            CfgCmdOperationsTrace.println("Query selection size is <= 0: disabling OK button");
            queryDialog.OKButton.setEnabled(false);
        }
    }    


    /**
     * Opens an action query restricted to the objects in the current changes. Each distinct object
     * gets one filter set, numbered from 1. One more set for _iUidCv is added when the index
     * lookup for _CVName is negative; with two objects the indices are 1 and 2, and the extra set
     * gets 3. Search stays disabled until the query dialog closes.
     */
    private void queryActions()
    {
        CommonSupport.showWaitingCursor();

        qryCtrl = new SearchController(_masterCATlet.getClientID(), _masterCATlet.getServerHost());
        qryCtrl.setCurrentObjectType("ENOVIA_AFLBaseAction");
        qryCtrl.setQueryTypesVisible(false);
        qryCtrl.setPreferredSize(new Dimension(700,500));
        qryCtrl.addSelectionListener(this);

        queryDialog = new OKCancelCommandDialog((Component)_masterCATlet, _QueryOnActions);
        queryDialog.add(BorderLayout.CENTER, qryCtrl.getGUI());

        queryDialog.OKButton.addActionListener(this);
        queryDialog.cancelButton.addActionListener(this);

        queryDialog.centerDialog();
        queryDialog.show();
        // OK starts disabled, and valueChanged enables it once a valid selection exists.
        queryDialog.OKButton.setEnabled(false);

        Vector filterSets = new Vector();
        // For each CV, we add a FilterSet
        Vector cvs = getOperationCVs();
        for (int i = 0; i < cvs.size(); i ++)
        {
            Vector filterSet = new Vector();
            Vector filters = new Vector();

            String cvName = ((BaseObject)cvs.elementAt(i)).name;
            filters.addElement(getActionFilter(((BaseObject)cvs.elementAt(i)).uid,i+1));

            filterSet.addElement(filters);
            filterSets.addElement(filterSet);			
            System.out.println("Adding CV "+cvName+" to filter");
        }
        int index = cvs.indexOf(_CVName);
        if (index < 0)
        {
            Vector filterSet = new Vector();
            Vector filters = new Vector();

            filters.addElement(getActionFilter(_iUidCv,cvs.size()+1));

            filterSet.addElement(filters);
            filterSets.addElement(filterSet);			
            System.out.println("Adding PRC CV "+_CVName+" to filter");
        }

        QueryStorage filter = new QueryStorage("ENOVIA_AFLBaseAction", filterSets, null, null);
        qryCtrl.setFilter(filter);
        CommonSupport.hideWaitingCursor();
        _Tableau._searchButton.setEnabled(false);
        _Tableau._cfgMessage.commandOK();
    	queryDialog.toFront();
        
    }

    /**
     * Reloads the table for another user. A null reply puts _oldUser back into the table's user
     * field and returns before the status message is completed. An empty reply only posts a
     * message; otherwise _changes is replaced and the table refilled.
     */
    private void reloadForNewUser(String srchNewUser)
    {
        CommonSupport.showWaitingCursor();
        Object[] objs = {srchNewUser};
        String sMessageBody = MessageFormat.format(_retrievingChangesForUser, objs);
        _Tableau._cfgMessage.launchCommand(sMessageBody);

        CfgCmdOperationsTrace.println("UserName : " + srchNewUser);
        Vector changes =  null;
        changes = CfgMngChanges.getChanges(_iUidCv,srchNewUser, _lateTypes);
        if(null==changes) {
            _Tableau.setUserID(_oldUser);
            return;
        }                    
        
        NlsChange[] nchanges = (NlsChange[]) changes.elementAt(0);
        Change[] tmpChanges = CfgNLSConversionServices.convert(nchanges);

        if(tmpChanges != null && tmpChanges.length > 0)
        {
            _changes = tmpChanges;				        
            _Tableau.fillView(_changes);
        }
        else
        {
            Object[] objs2 = {srchNewUser};
            CommonSupport.sendNonAckMessage(2, MessageFormat.format(_userHasMadeNoChanges, objs2));                    
        }            
        _Tableau._cfgMessage.commandOK();
        CommonSupport.hideWaitingCursor();
    }

    /**
     * Opens an unfiltered modification query. As with actions, OK starts disabled and search stays
     * off until the query dialog closes.
     */
    private void queryMods()
    {
        CommonSupport.showWaitingCursor();
        qryCtrl = new SearchController(_masterCATlet.getClientID(), _masterCATlet.getServerHost());
        qryCtrl.setCurrentObjectType("ENOVIA_EFF_MOD");
        qryCtrl.setQueryTypesVisible(false);
        qryCtrl.addSelectionListener(this);
        qryCtrl.setPreferredSize(new Dimension(700,500));

        queryDialog = new OKCancelCommandDialog((Component)_masterCATlet, _QueryOnModifications);
        queryDialog.add(BorderLayout.CENTER, qryCtrl.getGUI());
        queryDialog.OKButton.addActionListener(this);
        queryDialog.cancelButton.addActionListener(this);
        queryDialog.centerDialog();
        queryDialog.show();
        queryDialog.OKButton.setEnabled(false);

        CommonSupport.hideWaitingCursor();    
        _Tableau._searchButton.setEnabled(false);
        _Tableau._cfgMessage.commandOK();
    	queryDialog.toFront();
       
    }

    /**
     * Combo index 0 opens the modification query; any other index opens the action query.
     */
    private void launchQuery()
    {
        if(_Tableau._searchCombo.getSelectedIndex() == 0)
        {
            _Tableau._cfgMessage.launchCommand(_openingQueryMods);
            queryMods();
        }else
        {
            _Tableau._cfgMessage.launchCommand(_openingQueryActions);
            queryActions();
        }
    }


    /**
     * Creates a modification from the name field and the panel's effectivities for the selected
     * row's object. It adds the modification under the no-group label and ticks it on _currentRow.
     * It returns false when the server already has a modification of that name or the table
     * already uses the name. Otherwise it returns true, including when the server returns no
     * modification and nothing is added.
     */
    private boolean createAndAddMod(String ModificationName)
    {
   		CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- Welcome");

        // Already a modification ?
        if(CfgMngModifications.existModification(ModificationName) >= 1)
        {
            CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- AtLeastOneMod");
            CommonSupport.sendNonAckMessage(2, _ModOfSuchNameAlreadyCreated);
            return false;
        }
        // Name already used in the table ?
        else if(_Tableau.isModNameAlreadyUsed(ModificationName))
        {
            CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- ModNameAlreadyUsed");
            CommonSupport.sendNonAckMessage(2, _ModNameAlreadyUsed);
            return false;
        }
        else // no mod
        {
            CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- NoMod");
            BaseObject mod;

            mod = CfgNLSConversionServices.convert(CfgMngModifications.createModification(ModificationName, CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(_setAppl.getAllEffectivities()), _currentCV.uid));

            if(mod != null)
            {
                _lastAddedMod = mod.name;

                _Tableau.addMod(mod, _noGroupMod,false,false);
                _Tableau.checkRowForMod(mod,_currentRow);
            }
        }
        CfgCmdOperationsTrace.println("\n CfgOperations::CreateAndAddMod -- Bye Bye");    
        return true;
    }

    /**
     * Sends the changes with their chosen modifications. A change whose column holds the marker
     * gets an empty modification with an empty uid, and a real modification is attached as is.
     * Only the first change without a modification is sent, with its object, action and
     * modification uids emptied; later ones are dropped, so [m1, none, none] sends two changes.
     * The server is called only when something remains, then an effectivity event with a
     * placeholder object is fired.
     */
    private void applyChanges()
    {
        Change[] tempChanges = null;

        Vector _selectedChanges = new Vector();
        boolean missingModifSeen = false;

        _Tableau._cfgMessage.launchCommand(_applyingChanges);
 
        // Apply all group modifications
        if(_changes != null && _changes.length > 0)
        {
            for(int i=0;i<_changes.length;i++)
            {
                BaseObject mod = _Tableau.getModifForChange(i);

                if (mod != null)
                {
                    if (mod == _Tableau.getMarkerMod())
                    {
                        // Modify C_to_send.modif_D1 so that it contains an emptyMod
                        _changes[i].optionalModification = new BaseObject(); 
                        _changes[i].optionalModification.uid = new byte[0];
                    }
                    else
                    {
                        // Modify C_to_send.modif_D1 so that it contains a "real" mod.
                        _changes[i].optionalModification = mod;
                    }

                    _selectedChanges.add(_changes[i]);
                }
                else
                {
                    if (!missingModifSeen)
                    {
                        // Modify C_to_send.modif_D1 so that it contains a "no" mod.
                        _changes[i].obj1.uid = new byte[0];
                        _changes[i].optionalAction = new BaseObject();
                        _changes[i].optionalAction.uid = new byte[0];
                        _changes[i].optionalModification = new BaseObject();
                        _changes[i].optionalModification.uid = new byte[0];
                        missingModifSeen = true; // a missing modif is seen.
                        _selectedChanges.add(_changes[i]);
                    }
                }    
            }
            tempChanges = new Change[_selectedChanges.size()];
            _selectedChanges.toArray(tempChanges);
            NlsChange[] vcrChanges = CfgNLSConversionServices.convert(tempChanges);

            System.out.println("DJV:- _selectedChanges.length going to Server: "+vcrChanges.length);
            if(0 != vcrChanges.length )
            {
                CfgMngChanges.setChanges(vcrChanges,_iUidCv);
            }
            _Tableau._cfgMessage.commandOK();

       		Vector configuredList = new Vector();
        	BaseObject baseObj = new BaseObject(_noName,_noType,_noInfo,new byte[0]);
        	CfgConfigured configured = new CfgConfigured(baseObj,null);
        	configuredList.addElement(configured);
        	CfgEffectivityEvent anEvent = new CfgEffectivityEvent(this,configuredList);
        	getCfgModel().fireCfgEffectivityEvent(anEvent);
        }
    }//End ApplyChanges
    
	   /**
	    * Only flags that the row header is being dragged; HeaderListener reads and clears the flag
	    * on release.
	    */
	   protected static class newlistener1 extends MouseMotionAdapter {
		    private final CfgOperations outer;
		    protected newlistener1(CfgOperations outer)
		    {
		    	this.outer=outer;
		    }
	       public void mouseDragged(MouseEvent event)  {
	    	   outer.DragNotAllowedflag=true;
	        }

	       public void mouseMoved(MouseEvent event)
	        {
	        }
	    }
    /**
     * The changed node's name becomes the user whose changes are loaded into the table.
     */
    public void entityChanged(SingleEntityChangeEvent e)
    {
        reloadForNewUser(e.getChangedNode().getName());
	}	

   /**
    * The default answer to the no-changes question is the no text, which ends the command in
    * userAnswered.
    */
   public String getDefaultAction()
   {
	    return _no;
   }   

    /**
     * Row last pressed in the row header, -1 before any press; the creation dialog's OK uses it to
     * reset sorted columns.
     */
    private void setCurrentSelectedRow(int i){

        CurrentSelectedRow = i;
    }
    public int getCurrentSelectedRow(){
        return CurrentSelectedRow;
    }

    /**
     * Newflag is set by HeaderListener and consumed by PopupListener.
     */
    private void setNewflag(boolean b)
    {
        Newflag=b;
    }
    public boolean getNewflag(){
        return Newflag;
    }


    /**
     * Exposes the popup menu built in createView.
     */
    public JPopupMenu getJXPopupMenu(){
        return _popup;
    }
}
