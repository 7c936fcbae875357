/*
 * Builds context menus for tree selections that come from one data driver, and runs the command
 * chosen from them. askFor first checks that the selection belongs to that driver and that its
 * environment is active. It then assembles a Vector of elementPath entries through addItem,
 * addMenu and addSeparator, which ask the VPMItemManager about visibility and security.
 * actionSelected receives the chosen label path and looks the command up again by its label. For
 * each selected leaf it mostly stores the leaf in dataObjectStore under a temporary id and fires a
 * portal URL. start must run before either entry point, and both entry points hand all work to a
 * VPMCommandApplicationDriver when that setting is on.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.awt.CATDialog;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.vpmProduct.AskForEnvDlg;
import com.lanvebex.catweb.classicVPM1.vpmProduct.CollapseNode;
import com.lanvebex.catweb.classicVPM1.vpmProduct.ExtractResult;
import com.lanvebex.catweb.classicVPM1.vpmProduct.LocateByStringDlg;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm1.psnfilter.PSNFilter;
import com.lanvebex.vpm1.rulemgr.ConfigRuleManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements the <em>VPMServicesApplicationDriver</em>.
 * It builds the contextual menus for Classic VPM1 selections and runs the selected commands.
 *
 * @see ApplicationDriver
 * @see SecurityIF
 * @see elementPath
 *
 */
public class VPMServicesApplicationDriver implements ApplicationDriver {

    private static Trace trace = Trace.getInstance("VPMServicesApplicationDriver");
    /**
     * Static, so the first leaf picked for a two-step graph comparison is shared by every instance
     * of this driver. It stays pending until a second pick completes the comparison.
     */
    private static PELeaf myPELeaf1 = null ;

    private String status                = "Begin" ;
    private String label                 = "" ;
    /**
     * Created fresh in start, so getSecurityIF returns null until start has run.
     */
    private SecurityIF interfaceSecurity = null ;
    /**
     * When true, commands that VPMItemMgr reports as visible but denied still appear in the menus.
     * The value is read from the settings in start.
     */
    private boolean SecurityDisplayMode  = true;
    /**
     * Current sort direction. It changes only through the direction entries of the Sort menu, and
     * askFor marks the active direction with '> '.
     */
    private boolean ascendingSort        = true;
    /**
     * Unmarked copy of the sort attribute names last put in the Sort menu. actionSelected compares
     * the chosen label with these names to remember the current sort attribute.
     */
    public String temp_arr[]             = null;
    /**
     * Attribute name chosen last for sorting. askFor prefixes the matching Sort entry with '>'. It
     * starts empty, so no entry is marked at first.
     */
    public String current_value          = "";

    /**
     * Filled by addFilesListener and emptied by removeFilesListener. fireFilesEvent reads it only
     * through a copy taken under the same lock.
     */
    private Vector filesListeners;
    /**
     * Flipped each time the sub-level sort entry is chosen, then passed to sortChildren as its
     * cascade flag.
     */
    private boolean sortSubLevel         = false ;
    /**
     * Receives the menu computed for a single selection, keyed as env.type.graphSize.
     */
    private Hashtable theComputedMenus   = new Hashtable() ;
    /**
     * Resolves command keys and labels to VPMCmd items and reports whether they are visible. It is
     * set in start, so askFor and actionSelected need start to have run first.
     */
    private VPMItemManager VPMItemMgr    = null ;
    /**
     * The information object given to start. It is passed on to the command driver and the
     * configuration driver when they are created lazily.
     */
    InformationObject InfObj             = null ;
	Frame frame                    = null ;
	BrowserServices BS;
  String b_yes                   ;
	String Str_DirectionSort       ;
	String Str_AscendingSort       ;
	String Str_DescendingSort      ;
	String Str_SortSubLevel        ;
	String Str_Associate           ;
	String Str_PasteSpecial        ;
	String Str_Configuration       ;
	String Str_cico                ;
	String Str_chMat               ;
	String Str_Versionning         ;
	String Str_Revisionning        ;
	String Str_Analysis            ;
	String Str_Replication         ;
	String Str_SortTag             ;
	String Str_Filtering           ;
	String Str_ReplaceWhereUsed    ;
	String Str_Replace             ;

	String Str_CommitModificationRequiredDlgMessage;
	String Str_CommitModificationRequiredDlgOk;
	String Str_CommitModificationRequiredDlgLaunchCommit;

  /**
   * Title used by both graph comparison dialogs.
   */
  private String Str_ComparisonType   = VPM1CompareTreeLanguage.getWidgetsString("l_comparisonType") ;
  /**
   * Created and started on the first askFor. actionSelected reuses it for the
   * configuration-handler entries, so those entries expect askFor to have run before.
   */
  private ConfigDisplayDriver aCfgMgr = null ;
  /**
   * Delegate created on first use, when the command-menu setting is on.
   */
  private VPMCommandApplicationDriver VPM1CommandDriver = null ;

  // message catalogs
	{
	// Runs for each instance before the constructor body. Every label used to build menus and to
	// match chosen paths is looked up once here from the message catalog.
	b_yes         = PELanguage.getWidgetsString("b_yes");
	Str_DirectionSort      = PELanguage.getWidgetsString("DirectionSort_Str");
	Str_AscendingSort      = PELanguage.getWidgetsString("AscendingSort_Str");
	Str_DescendingSort     = PELanguage.getWidgetsString("DescendingSort_Str");
	Str_SortSubLevel       = PELanguage.getWidgetsString("SortSubLevel_Str");
	Str_Associate          = PELanguage.getWidgetsString("Associate_Str");
	Str_PasteSpecial       = PELanguage.getWidgetsString("PasteSpecial_Str");
	Str_Configuration      = PELanguage.getWidgetsString("Configuration_Str");
	Str_cico               = PELanguage.getWidgetsString("cico_Str");
	Str_chMat              = PELanguage.getWidgetsString("ChangeMat_Str");
	Str_Versionning        = PELanguage.getWidgetsString("Versionning_Str");
	Str_Revisionning       = PELanguage.getWidgetsString("Revisionning_Str");
	Str_Analysis           = PELanguage.getWidgetsString("Analysis_Str");
	Str_Replication        = PELanguage.getWidgetsString("Replication_Str");
	Str_SortTag            = PELanguage.getWidgetsString("Sort_Str");
	Str_Filtering          = PELanguage.getWidgetsString("Filtering_Str");
	Str_ReplaceWhereUsed   = PELanguage.getWidgetsString("ReplaceWhereUsed_Str");
	Str_Replace            = PELanguage.getWidgetsString("Replace_Str");

	// Texts of the dialog shown by CheckCommandForCommitModifications when pending modifications
	// block a command.
	Str_CommitModificationRequiredDlgMessage   = PELanguage.getWidgetsString("Str_CommitModificationRequiredDlgMessage");
	Str_CommitModificationRequiredDlgOk   = PELanguage.getWidgetsString("Str_CommitModificationRequiredDlgOk");
	Str_CommitModificationRequiredDlgLaunchCommit   = PELanguage.getWidgetsString("Str_CommitModificationRequiredDlgLaunchCommit");
	}

  /**
   * Read once, when the class loads. A later change of the setting does not affect menus built
   * afterwards.
   */
  public static boolean isCustomMenuRequired = vpmSettingsServices.isCustomMenuRequired();
  private static boolean canManageRules ;


  static {
    // Computed once when the class loads. Rule editing is allowed when either access check returns
    // 0; a null result counts as denied.
    Integer i = vpmSecurityServices.checkAccess("VPM;CFG;ManageRules");
    Integer i2 = vpmSecurityServices.checkAccess("VPM;CFG;ManageRulesCorp");
    canManageRules = ((i != null && i.intValue() == 0) ||
                      (i2 != null && i2.intValue() == 0));
  }
/**
 * Constructor for VPMServicesApplicationDriver
 */
	public VPMServicesApplicationDriver() {
		super();
		// Listeners are added through addFilesListener and notified by fireFilesEvent.
		filesListeners = new Vector();
        Hookup.addPublisher(this);

        trace.println("VPMServicesApplicationDriver::VPMServicesApplicationDriver");
	}

/**
 * setup the necessary data for the driver.
 *
 * @see InformationObject
 */
	public void start(InformationObject Io) {
  trace.println ("------> VPMServicesApplicationDriver Driver Is Starting");

	  // Sets everything that askFor and actionSelected depend on: the information object, a new
	  // security object, the frame, the browser services, the security display flag and the item
	  // manager.
	  InfObj          = Io;
    interfaceSecurity = new defaultSecurityIFImpl() ;
  	// A value under "Frame" that is not a Frame makes this cast throw ClassCastException. A
  	// missing value leaves frame null.
  	frame                  = (Frame) Io.getProperty("Frame") ;
  	BS = BrowserServices.getBrowserServices();
  	SecurityDisplayMode = vpmSettingsServices.isDisplaySecurityFilteredCmdRequired();
    VPMItemMgr = VPMItemManager.getInstance(Io) ;
    trace.println ("------> VPMServicesApplicationDriver Has started");
	}


/**
 * returns the name of the <em>VPMServicesApplicationDriver</em>.
 *
 * @return String containing the string "VPMServicesApplicationDriver"
 */
	public String getName() { return new String("VPMServicesApplicationDriver");}


/**
 * Gets the label attribute of this driver
 *
 * @return   The label value
 */
	public String getLabel() {

        return label ;
	}


/**
 * Sets the label attribute of this driver
 *
 */
	public void setLabel(String Label) {

        label = Label ;
	}


/**
 * Gets the status attribute of this driver
 *
 * @return   The status value
 */
    public String getStatus() {
        return status ;
	}


/**
 * Sets the status attribute of this driver
 *
 */
	public void setStatus(String status) {
		this.status = status;
	}


/**
 * Gets the security attribute of this driver
 *
 *@return    The security value
 */
	public SecurityIF getSecurityIF() { return interfaceSecurity;}


  /**
   * indicate if the driver is licensed, in order to be controlled by the Kernel.
   *
   *@return true
   */
  public boolean isLicensingOK() { return true ;}


/**
 * returns the types handled by the driver for the given kind of menu.
 *
 * @return "Casta.All" for the main menu, nothing otherwise.
 * @see PELeaf
 */
  public String[] getSupportedFor(int typeAsk) {
    trace.println ("--------------->VPMServicesApplicationDriver::getSupportedFor") ;
    // Only menu kind 1 declares a type. Kinds 0 and 2, and any other value, get an empty array
    // rather than null.
    if (typeAsk == 0) return new String[0] ;
    else if (typeAsk == 1) {
      String result[] = new String[1] ;
      result[0] = "Casta.All";
      return result ;
    }
    else if (typeAsk == 2) return new String[0] ;
    else return new String[0] ;
  }


  /**
   * Indicate if it is needed to provide the <em>actionSelected</em> method with more than one
   * <em>PELeaf</em>.
   *
   * @return true for the main menu, false otherwise
   * @see PELeaf
   */
  public boolean allowsMultiSelection(int typeAsk) {
    trace.println ("--------------->VPMServicesApplicationDriver::allowsMultiSelection") ;
    // Multiple selection is accepted only for menu kind 1, the same kind for which getSupportedFor
    // declares a type.
    if (typeAsk == 0) return false ;
    else if (typeAsk == 1) return true ;
    else if (typeAsk == 2) return false ;
    else return false ;
  }



  /**
   * get Multi Sel mode.
   * @return 0 when a single object is selected, otherwise the number of different
   *         types in the selection.
   */
    private int getMSMode(PELeaf[] selection)
    {
        // Collects the distinct type names. For example three leaves of types A, A and B give 2,
        // while a single leaf gives 0 whatever its type. An empty array also gives 0. Every
        // element must be non-null, because its type is read.
        Vector allDiffObjs = new Vector();

            for (int i=0; i<selection.length;i++)
        	{
                String name = selection[i].getType().getName();
                if (!allDiffObjs.contains(name))
                    allDiffObjs.addElement(name);
            }

        // A result of 1 means several leaves of one type. actionSelected treats any value of 1 or
        // more as a multi-selection.
        if (selection.length > 1)
        	return allDiffObjs.size();
        else
            return 0;
    }

/**
 * Builds the contextual menu for the selection.
 * The computed menu is stored under a key made of the environment, the type and the graph size.
 * @return elementPath[]
 * @see elementPath
 */
  public elementPath[] askFor(int typeAsk, PELeaf leaf[]) {
    trace.println (" ---------------> VPMServicesApplicationDriver::askFor(type = "+typeAsk+")") ;
    trace.println (" ---------------> selection = "+leaf.length+", "+leaf[0]) ;


    // Does the user choose to use the Classic VPM1 command drivers ?
    if (vpmSettingsServices.isVPM1CommandMenuRequired()) {
        trace.println("Switching to the VPMCommandApplicationDriver") ;
        if (VPM1CommandDriver == null) {
            VPM1CommandDriver = new VPMCommandApplicationDriver() ;
            this.VPM1CommandDriver.start(InfObj) ;
        }
        return VPM1CommandDriver.askFor(typeAsk, leaf) ;
    }

    // Only menu kind 1 builds a menu; every other kind returns null.
    if (typeAsk == 0) {
        return null ;
    } else if (typeAsk == 2) {
        return null ;
    } else if (typeAsk != 1)
        return null ;

    else if (leaf.length == 0 || leaf[0] == null)
        return null;

    // If the typeUuid is not Classic VPM1 ; we exit
    String typeUuid = leaf[0].getType().getDriverTypeUuid() ;
    if (typeUuid != null && !typeUuid.equals("Classic VPM1"))
        return null ;

    // If the from is not Classic VPM1 ; we exit
    if (!leaf[0].getFrom().getName().equals("Classic VPM1"))
        return null ;

    // If the VPM env is not active ; we exit
    if (!vpmDataServices.isActive(leaf[0].getFrom(), true))
        return null ;

    // From here, it's sure that the selection is Classic VPM1
    // We can continue to play with the result.

    String typeVal   = leaf[0].getType().getName();

    trace.println(" typeUuid = "+leaf[0].getType().getDriverTypeUuid()) ;
    String theMenuKey = null ;
    // Only a single selection gets a cache key, built as env.type.count. The count is the number
    // of graph entries gathered from the leaf, or -1 when the leaf has no father. For example a
    // root of type T in environment E gives "E.T.-1".
    if (leaf.length == 1) {

        String infoEnv = leaf[0].getUuid().getEnv() ;
        Vector htbLeaves = new Vector();
        int iCount = -1 ;
        if (leaf[0].getFather() != null)
        {
            vpmTreeServices.getGraphInfo(leaf[0], htbLeaves);
            iCount = htbLeaves.size();
        }
        theMenuKey = infoEnv+"."+typeVal+"."+iCount ;
    }
    trace.println(" theMenuKey = "+theMenuKey) ;

    // Chooses between the flat layout and the grouped layout. In the grouped layout several tools
    // move into a "PSN Tools" sub-menu and the collapse command moves further down.
    boolean isNewMenuRequired = vpmSettingsServices.isNewPSNMenuRequired() ;
    // Level string used with versionComparator below to offer version-dependent entries.
    String vpm1Level = vpmDataServices.getVPMLevel() ;

    VPMCmd menuItem = null ;
    elementPath  _tempMenu = null ;
    elementPath  _commandMenu = null ;

    elementPath _father = null;

    Vector myAllSubMenus = new Vector();

    // When VPMItemMgr.get returns an item for the configuration paste key and this selection, that
    // item becomes the first entry. addMenu keeps it only if it is enabled.
    menuItem = VPMItemMgr.get("PasteCfg_Str", leaf);
	if(menuItem!=null)
	{
      elementPath[] pathTbl = new elementPath[2];
      pathTbl[0] = new elementPath(elementPath.SEPARATOR);
      pathTbl[1] = menuItem ;
      addMenu(pathTbl[1], myAllSubMenus);
    }

	// A single separator instance, reused wherever the top level needs a separator. It is added
	// only when the last entry is not already a separator.
	_tempMenu = new elementPath(elementPath.SEPARATOR);

	 // Display this menu only if it is not customized and the PSN graph is required

    if (!isCustomMenuRequired && vpmSettingsServices.isPSNGraphRequired())
        addItem("VPM1Tree_Str",  myAllSubMenus, leaf);

    // PSN filter, disabled while a filter is running
    if (vpmSettingsServices.isPSNFilterSupported())
    {
      // The list size is recorded so that only an entry actually added by this call gets disabled
      // while a filter is running.
      int sizeBeforeFiltered = myAllSubMenus.size();
      addItem("VPM1TreeFiltered_Str", myAllSubMenus, leaf);
      if (PSNFilter.isRunning() && myAllSubMenus.size() > sizeBeforeFiltered)
        ((VPMCmd)myAllSubMenus.lastElement()).setEnabled(false);
    }

    // In the flat layout collapse sits near the top. In the grouped layout it is added after the
    // Generate entry instead.
    if (!isNewMenuRequired)
      addItem("CollapseNode_Str", myAllSubMenus, leaf) ;

    // Display from here only if the menu is not customized
    if (!isCustomMenuRequired) {

      addItem("CutLink_Str", myAllSubMenus, leaf) ;

      // is Clipboard empty ?
      DataClipboardManager DataClipboard = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
      PELeaf  lastCutPastedLeaf = DataClipboard.getLast() ;
      boolean isEmptyClipBoardMsg     = (lastCutPastedLeaf == null);
      trace.println(" Empty Clipboard = "+isEmptyClipBoardMsg) ;


      addItem("LinkWith_Str", myAllSubMenus, leaf) ;

      addItem("PasteRelation_Str", myAllSubMenus, leaf) ;

      // Paste+ menu
      if (!VPMItemMgr.isVisible("PasteQuantity_Str", leaf))
          addItem("LinkWithSamePosition_Str", myAllSubMenus, leaf) ;
      else {
          String[] theCmdNames = { "PasteQuantity_Str", "PasteSamePosition_Str" } ;
          _commandMenu = new elementPath (Str_PasteSpecial,elementPath.Node);
          addItem(theCmdNames, _commandMenu, leaf) ;
          addMenu(_commandMenu, myAllSubMenus) ;
      }


      // Replace menu
      _commandMenu = new elementPath (Str_Replace,elementPath.Node);
      addItem("ReplaceFromClipboard_Str", _commandMenu, leaf) ;

      boolean selMultType = true ;

      String theType = leaf[0].getUuid().toFullString() ;
      // selMultType stays true only when every leaf has the same full uuid string, compared
      // case-insensitively. Only then is replace-from-list offered. A single selection always
      // passes.
      for (int i = 1; i < leaf.length; i++) {
          if (theType.compareToIgnoreCase(leaf[i].getUuid().toFullString()) != 0) {
              selMultType = false ;
              break ;
          }
      }
      if (selMultType)
          addItem("ReplaceFromList_Str", _commandMenu, leaf) ;

      // Added unless the comparison returns 2, the value the Associate block below traces as "less
      // than". So it appears only from level 01.05.35 upward.
      if (versionComparator.compare(vpm1Level, "01.05.35") != 2)
           addItem("ReplacePartCustom_Str", _commandMenu, leaf) ;

      addItem("ReplaceFromClipboardSamePosition_Str", _commandMenu, leaf) ;

      // addMenu drops this sub-menu when addItem left it disabled, meaning none of its commands
      // qualified.
      addMenu(_commandMenu, myAllSubMenus) ;

      // Commit Modification
      addItem("ComMo_Str", myAllSubMenus, leaf) ;

      // If the commit entry was just added, it is enabled unconditionally in the new commit mode.
      // Otherwise it is enabled only when the recorder replays at least one action for some
      // selected leaf; the loop stops at the first such leaf.
      if (myAllSubMenus != null && myAllSubMenus.size() > 0)
      {
          Object obj1 = myAllSubMenus.lastElement();
          VPMCmd cmd1 = (obj1 != null && obj1 instanceof VPMCmd) ? (VPMCmd) obj1 : null ;
          if (cmd1 != null && cmd1.getNLSKey().equals("ComMo_Str"))
          {
              DataActionRecorder recorder = null;
              RecordableDataAction[] actions = null;
              boolean isCmdEnabled =false;
              if (vpmSettingsServices.isNewCommitModification())
                  isCmdEnabled = true ;
              else
              {
                  for (int iii =0; leaf != null && iii < leaf.length; iii++) {
                      recorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
                      actions = recorder.playActionsForPELeaf(leaf[iii]);
                      if (actions != null && actions.length > 0)
                      {
                          isCmdEnabled =true;
                          break;
                      }
                  }
              }
              cmd1.setEnabled(isCmdEnabled);
          }
      }

      // Rollback is offered only in the new commit mode.
      if (vpmSettingsServices.isNewCommitModification())
          addItem("RolMo_Str", myAllSubMenus, leaf) ;

      addItem("Del_Str", myAllSubMenus, leaf) ;

      addItem("ExtractSave_Str", myAllSubMenus, leaf) ;

      addItem("ExtractResult_Str", myAllSubMenus, leaf) ;

      addItem("Detach_Str", myAllSubMenus, leaf)  ;

      addItem("EdProp_Str", myAllSubMenus, leaf) ;

      // The multi-object properties command is offered only for one leaf or for leaves of a single
      // type, that is getMSMode 0 or 1.
      if (vpmSettingsServices.isMultiModProperties())
          if (getMSMode(leaf)<=1)
              addItem("ModProperties_Str", myAllSubMenus, leaf) ;
    }




    // Sort menu

    if (leaf[0] instanceof PENode && VPMItemMgr.isVisible("Sort_Str", leaf)) {

      boolean useMask       = vpmSettingsServices.isMaskRequired() ;
      boolean isNewSortMenu = vpmSettingsServices.isNewSortRequired() ;

      String  Driver        = leaf[0].getFrom().getName() ;
      PortalAccessModel pam = vpmPAMServices.getPAM(Driver);
      String  Env           = leaf[0].getUuid().getEnv() ;
      String theType        = leaf[0].getType().getName();
      String full_SUName    = TypeHelper.getStartUpFrom(Driver, Env, theType ) ;
      // The startup name without its last three characters identifies the mask owner, so "ABC.SU"
      // becomes "ABC".
      String SUName         = full_SUName.substring(0, (full_SUName.length()-3));
      String[] arname = null;

      // With masks, names come from the PSN mask, and each is replaced by the alias of the
      // attribute with the same name in the complete mask, the first match winning. Without masks
      // the result mask alias is used instead.
      if (useMask) {
        PAMaskIF PSNMask =  pam.getMask(SUName, Env, "_PSNMASK.SU") ;
        int maskSize = PSNMask.getNumberOfAttributes() ;

        arname = new String[maskSize];

        PAMaskIF  CompletMask = null;
        int completMaskSize = 0 ;

        CompletMask = pam.getMask(SUName,Env, "_COMPLETEMASK.SU") ;
        completMaskSize = CompletMask.getNumberOfAttributes() ;

        PAAttribute PSNattribute, CompletAttribute ;
        for (int i=0; i< maskSize; i++) {
            try {
                PSNattribute = PSNMask.getAttribute(i);
                arname[i] = PSNattribute.getAttributeName();

                for (int j = 0; j < completMaskSize; j++) {
                    CompletAttribute = CompletMask.getAttribute(j) ;
                    if (arname[i].equals(CompletAttribute.getAttributeName()))
                    {
                        arname[i] = CompletAttribute.getAlias();
                        break ;
                    }
                }
            } catch (PortalAccessException e) {
                e.printStackTrace();
                // An access error on one attribute does not stop the others. That entry keeps only
                // the text after its first dot.
                arname[i] = arname[i].substring(arname[i].indexOf(".")+1) ;
            }
        }
      }
      else {
        PAMaskIF PSNMask = pam.getMask(SUName, Env, "_RESULTMASK.SU") ;
        int maskSize = PSNMask.getNumberOfAttributes() ;

        arname = new String[maskSize];

        for (int i = 0; i < maskSize; i++) {
            try {
                PAAttribute attr = PSNMask.getAttribute(i);
                arname[i] = attr.getAlias();
                if (arname[i] == null) {
                    arname[i] = PSNMask.getAttribute(i).getAttributeName();
                    // When there is no alias, the attribute name after its first dot is used:
                    // "T.NAME" becomes "NAME". A name without a dot is kept whole, since indexOf
                    // returns -1.
                    arname[i] = arname[i].substring(arname[i].indexOf(".")+1) ;
                }
            } catch (PortalAccessException e) {
                e.printStackTrace();
                arname[i] = arname[i].substring(arname[i].indexOf(".")+1) ;
            }
        }
      }

      if (arname != null && arname.length > 0) {
          _father = new elementPath (Str_SortTag,elementPath.Node); ;

          // temp_arr keeps the unmarked names, so a later choice can be matched against them.
          temp_arr = new String[arname.length];
          for (int i=0; i<arname.length; i++)
          {
              temp_arr[i] = arname[i];
              String temp = current_value;
              // The attribute chosen last time is shown with a leading '>', so "NAME" becomes
              // ">NAME".
              if(temp.equals(arname[i]))
                  arname[i] =">"+arname[i];
          }

          // Each displayed name, marked or not, is registered as an item first, so that addItem
          // can look it up through VPMItemMgr.
          for (int i=0; i<arname.length; i++)
              VPMItemMgr.create(arname[i]);
          // We plug all attributes
          addItem(arname, _father, leaf) ;

          String ArrSortDir[] = new String[2] ;
          // In the new sort layout a direction sub-menu follows the attributes. The active
          // direction is prefixed with '> ' and the other with two spaces.
          if (isNewSortMenu) {
              // We display the direction of the sort menu
              ArrSortDir[0] = (ascendingSort) ? "> " + Str_AscendingSort : "  " + Str_AscendingSort;
              ArrSortDir[1] = (!ascendingSort) ? "> " + Str_DescendingSort : "  " + Str_DescendingSort;

              VPMItemMgr.create(ArrSortDir[0]);
              VPMItemMgr.create(ArrSortDir[1]);

              elementPath sonPath = new elementPath (Str_DirectionSort,elementPath.Node);

              addItem(ArrSortDir, sonPath, leaf) ;
              // sonPath is an elementPath rather than a command key, so it is appended by copying
              // the child array instead of going through addItem.
              addSeparator(_father);

              // add sonPath to the children of _father
              elementPath[] temp = _father.getChild() ;
              int sz2 = temp.length ;
              elementPath[]result = new elementPath[sz2+1] ;
              System.arraycopy(temp,0,result,0,sz2);
              result[sz2] = sonPath ;
              _father.setChild(result) ;
          }

          // In the grouped layout the Sort sub-menu is not added here. It is placed under "PSN
          // Tools" later through _father.
          if (!isNewMenuRequired)
              addMenu(_father, myAllSubMenus) ;
          }
          }

    // Launch comparison dialog
    if (leaf.length == 1 || leaf.length == 2) {
      // Comparison entries are offered only for one or two selected leaves.
      addItem("CompareGraphWithBase_Str", myAllSubMenus, leaf);
      addItem("CompareGraph_Str", myAllSubMenus, leaf);
    }

    // Separator
    if (myAllSubMenus.size() > 0)
        if (((elementPath)myAllSubMenus.lastElement()).getType() != elementPath.SEPARATOR)
            myAllSubMenus.addElement(_tempMenu);

    // Generate menu
    if (!isCustomMenuRequired)
       addItem("Generate_Str", myAllSubMenus, leaf);

    if (isNewMenuRequired)
        addItem("CollapseNode_Str", myAllSubMenus, leaf) ;


     if (!isCustomMenuRequired) {

         // Change maturity sub-menu
         _commandMenu = new elementPath(Str_chMat, elementPath.Node);

		 // addItem keeps only the maturity commands that qualify for this selection, and the
		 // sub-menu is dropped when none do.
		 String cmdNames[] = {"Promote_Str", "Demote_Str", "ChangeMaturity_Str", "Reject_Str", "Shred_Str" } ;
         addItem(cmdNames, _commandMenu, leaf) ;
         addMenu(_commandMenu, myAllSubMenus);

         // CI/CO sub-menu
         _commandMenu = new elementPath(Str_cico, elementPath.Node);
         String[] cicoNames ;
         // The grouped layout adds the ownership command as a fourth check-in/out entry, instead
         // of listing it at the top level later.
         if (isNewMenuRequired) {
             cicoNames = new String[4] ;
             cicoNames[3] = "ModOwn_Str" ;
         }
         else
             cicoNames = new String[3];

         cicoNames[0] = "Checkin_Str";
         cicoNames[1] = "Checkout_Str";
         cicoNames[2] = "TransferLock_Str";

         String[] cicoNames2 = {"AllLocked_Str", "AllLockedByUser_Str"};

         addItem(cicoNames, _commandMenu, leaf);
         // The separator between the lock commands and the lock listing commands appears only when
         // the first command of each group is visible.
         if (VPMItemMgr.isVisible(cicoNames[0], leaf) && VPMItemMgr.isVisible(cicoNames2[0], leaf))
             addSeparator(_commandMenu);
         addItem(cicoNames2, _commandMenu, leaf);

         addMenu(_commandMenu, myAllSubMenus);
     }

     // Configuration Menu
     _commandMenu = new elementPath(Str_Configuration, elementPath.Node);
     // The configuration driver is started once and asked for its kind-2 menu. The children of its
     // first entry are grafted into the Configuration sub-menu; when it returns null, the
     // manage-handler command is used instead.
     if (aCfgMgr == null) {
         aCfgMgr = new ConfigDisplayDriver() ;
         this.aCfgMgr.start(InfObj) ;
     }
     elementPath[] theCfgMgrMenu = this.aCfgMgr.askFor(2, leaf) ;
     trace.println(" theCfgMgrMenu = "+theCfgMgrMenu) ;
     if (theCfgMgrMenu != null) {
         elementPath[] theCfgMgrChilds = theCfgMgrMenu[0].getChild() ;
         if (theCfgMgrChilds != null)
             addItem(theCfgMgrChilds, _commandMenu) ;
     }
     else
         addItem("ManageCH_Str", _commandMenu, leaf) ;

     // addSeparator ignores empty menus and repeated separators, so separators can be requested
     // freely between groups.
     addSeparator(_commandMenu);

     addItem("EditConfFly_Str", _commandMenu, leaf) ;
     addItem("SetConfigOnSubAssembly_Str", _commandMenu, leaf) ;
     addItem("HighlightConfig_Str", _commandMenu, leaf) ;
     addItem("GetUsedOptions_Str", _commandMenu, leaf) ;
     addSeparator(_commandMenu) ;

     if (vpmSettingsServices.isNewCommitModification()) {
         addItem("AddPartInOtherConf_Str", _commandMenu, leaf);
         addSeparator(_commandMenu) ;
     }

     addItem("DefineEffectivity_Str", _commandMenu, leaf) ;
     addItem("EditEffectivity_Str", _commandMenu, leaf) ;
     addItem("CopyEffectivity_Str", _commandMenu, leaf) ;
     addItem("PasteEffectivity_Str", _commandMenu, leaf) ;
     addItem("ExtendModification_Str", _commandMenu, leaf) ;
     addItem("RemoveExtend_Str", _commandMenu, leaf) ;
     addSeparator(_commandMenu) ;
     addItem("SetConf_Str", _commandMenu, leaf) ;
     addItem("UnSetConf_Str", _commandMenu, leaf) ;
     addItem("ManageOptions_Str", _commandMenu, leaf) ;
     // Rule editing needs both the setting and the access check done when the class loaded.
     if (vpmSettingsServices.isRuleManagerSupported() && canManageRules)
         addItem("EditRules_Str", _commandMenu, leaf) ;
     addItem("ManageDateMilestones_Str", _commandMenu, leaf) ;
     addItem("ManageRangeMilestones_Str", _commandMenu, leaf) ;
     addItem("DeleteProdDic_Str", _commandMenu, leaf) ;
     // The last addItem call enabled this sub-menu if it has any child at all, separators
     // included.
     addMenu(_commandMenu, myAllSubMenus) ;

     if (!isCustomMenuRequired) {

         // Revisionning
         _commandMenu = new elementPath(Str_Revisionning,elementPath.Node);
         addItem("PartUpdateRev_Str", _commandMenu, leaf) ;
         addItem("Revision_SamePart_Str", _commandMenu, leaf) ;
         addMenu (_commandMenu, myAllSubMenus);


         // Versionning

         _commandMenu = new elementPath(Str_Versionning,elementPath.Node);
         addItem("PartUpdateVer_Str", _commandMenu, leaf) ;
         addItem("Version_SamePart_Str", _commandMenu, leaf) ;
         addItem("Version_DiffPart_Str", _commandMenu, leaf) ;
         addMenu (_commandMenu, myAllSubMenus);

     }


    // Associate Menu
     	_commandMenu = new elementPath(Str_Associate, elementPath.Node);
     	// The Associate sub-menu starts with the ACTION entry. Creatable types follow only when
     	// document or feature association is visible.
     	addItem("ACTION", _commandMenu, leaf) ;

     boolean isAssociateDoc = VPMItemMgr.isVisible("AddDocument", leaf);
     boolean isAssociateFeat = VPMItemMgr.isVisible("AddFeat", leaf);
     if (isAssociateDoc || isAssociateFeat) {

         if (_commandMenu != null && _commandMenu.getChild().length > 0)
             addSeparator(_commandMenu) ;

         // Below level 01.05.01 (compare result 2), only a generic DOCUMENT entry is created and
         // offered.
         if (versionComparator.compare(vpm1Level, "01.05.01") == 2) {
             trace.println ("\t Level is less than 1.5.1") ;
             VPMItemMgr.create("DOCUMENT", "Create");
             addItem("DOCUMENT", _commandMenu, leaf) ;
             addMenu(_commandMenu, myAllSubMenus) ;
         }
         else {
             String  Driver        = leaf[0].getFrom().getName() ;
             PortalAccessModel pam = vpmPAMServices.getPAM(Driver);
             String  Env           = leaf[0].getUuid().getEnv() ;
             String[] creatableObjects = null ;
             // If the creatable objects cannot be read, the list stays null and the sub-menu is
             // added with only what it already holds.
             try {
                 creatableObjects = pam.getCreatableObjects(Env) ;
             } catch (PortalAccessException pae) {
                 pae.printStackTrace();
             }
             if (creatableObjects != null && creatableObjects.length > 0) {
                 if (trace.getActive())
                     for (int i=0; i<creatableObjects.length; i++)
                     trace.println ("\t creatable["+i+"] = "+creatableObjects[i], 3);

                 String[] documentedTypes = null ;
                 // Without document association, entry 0 is skipped. Every other creatable type
                 // whose table name neither starts with "DOC" nor equals the model table is
                 // offered by its root name.
                 if (!isAssociateDoc) {
                     Vector vecName = new Vector();
                     for (int i=1; i< creatableObjects.length;i++) {
                         String SU = TypeHelper.getTableNameFrom(Driver, Env, creatableObjects[i]);
                         if ( (!SU.startsWith("DOC")) && (!SU.equals("CATIA_MODEL")))
                             vecName.addElement(TypeHelper.getSURootName(creatableObjects[i]));
                     }
                     documentedTypes = new String[vecName.size()];
                     for (int i = 0; i < vecName.size(); i++) {
                         documentedTypes[i] = (String) vecName.elementAt(i);
                         VPMItemMgr.create(documentedTypes[i], "Create");
                     }
                 }
                 else {
                     // With document association, the first creatable object is dropped unless
                     // part-to-part association is on. With shift -1 and start index 1, entries
                     // 1..n-1 land at 0..n-2. Each name loses its first three characters and
                     // everything from ".SU" on, so "ABCDEF.SU" gives "DEF".
                     int shift = vpmSettingsServices.isAssociatePartToPartRequired() ? 0 : -1;
                     documentedTypes = new String[creatableObjects.length+shift];
                     int shift2 = shift == 0 ? 0 : 1;
                     for(int i=shift2; i<creatableObjects.length; i++) {
                         int indexOfSU = creatableObjects[i].indexOf(".SU");
                         documentedTypes[i+shift] =  creatableObjects[i].substring(3, indexOfSU) ;
                         VPMItemMgr.create(documentedTypes[i+shift], "Create");
                     }
                 }
                 // Must update the associate sub-menu & all sub menus
                 addItem(documentedTypes, _commandMenu, leaf) ;
                 addMenu(_commandMenu, myAllSubMenus) ;
             }
             else
                 addMenu(_commandMenu, myAllSubMenus) ;
        }
     }
     else
         addMenu(_commandMenu, myAllSubMenus) ;

     // Separator
     if (myAllSubMenus.size() > 0)
         if (((elementPath)myAllSubMenus.lastElement()).getType() != elementPath.SEPARATOR)
             myAllSubMenus.addElement(_tempMenu);

     if (isNewMenuRequired) {
         // Grouped layout only. A customised menu keeps just locate and save inside "PSN Tools".
         elementPath _PSNMenu = new elementPath("PSN Tools",elementPath.Node);

         // START of PSN Tools
         if (!isCustomMenuRequired) {
             String[] psnToolsMenu = { "SearchPSN_Str", "LocateByString", "RefreshPSN_Str",
                 "SaveInFile_Str", "LoadPSNFromDoc_Str", "IdentifyChanges_Str",  "InfoLink_Str" }  ;
             addItem(psnToolsMenu, _PSNMenu, leaf) ;
         }
         else {
             String[] psnToolsMenu = { "LocateByString", "SaveInFile_Str" }  ;
             addItem(psnToolsMenu, _PSNMenu, leaf) ;
         }
         // add Sort submenu here

         if (_father != null) {
             elementPath[]temp0 = new elementPath[] {_father} ;
             addItem(temp0, _PSNMenu);
         }


         addMenu(_PSNMenu, myAllSubMenus) ;

         // END of PSN Tools
     }

     // START of Filtering sub-menu
     if (!isCustomMenuRequired) {
         // Filtering and subscription are offered only for non-customised menus.
         _commandMenu = new elementPath(Str_Filtering,elementPath.Node);

       addItem("DisplayFilter_Str", _commandMenu, leaf);
       addItem("SpaceMap_Str", _commandMenu, leaf);
         addItem("Volume_Str", _commandMenu, leaf);

       addSeparator(_commandMenu);

         addItem("CreateCSBProduct_Str", _commandMenu, leaf);
         addItem("DeleteCSBProduct_Str", _commandMenu, leaf);

       addMenu(_commandMenu, myAllSubMenus);
         addItem("Subscribe_Str", myAllSubMenus, leaf);
     }
     // END Filtering sub-menu

     // START Replication sub-menu
		_commandMenu = new elementPath(Str_Replication,elementPath.Node);
     // Replication is offered whether or not the menu is customised.
     String[] replNames = {"Replicate_Str", "TransferToSite_Str", "AddToQueue_Str" } ;
     addItem(replNames, _commandMenu, leaf);
     addMenu(_commandMenu,myAllSubMenus) ;
     // END Replication

     addItem("AddProposedEffect_Str", myAllSubMenus, leaf) ;

     addItem("QueryClash_Str", myAllSubMenus, leaf) ;


     // In the flat layout the PSN tools sit directly at the top level. Search and refresh are left
     // out for customised menus.
     if (!isNewMenuRequired) {

       if (!isCustomMenuRequired) addItem("SearchPSN_Str", myAllSubMenus, leaf) ;
       addItem("LocateByString", myAllSubMenus, leaf) ;
       if (!isCustomMenuRequired) addItem("RefreshPSN_Str", myAllSubMenus, leaf) ;
       addItem("SaveInFile_Str", myAllSubMenus, leaf) ;

     }
     if (!isCustomMenuRequired) {
       if (!isNewMenuRequired) addItem("LoadPSNFromDoc_Str", myAllSubMenus, leaf) ;

       // Backup
       addItem("BackupManagement_Str", myAllSubMenus, leaf) ;

       // Analysis sub-menu

         _commandMenu = new elementPath(Str_Analysis, elementPath.Node);

         String[] analysisCommands = {"ChildAnalysis_Str", "ParentAnalysis_Str", "BranchAnalysis_Str" , "ConfigAnalysis_Str" };
         addItem(analysisCommands, _commandMenu, leaf);
         addMenu(_commandMenu, myAllSubMenus);

       if (!isNewMenuRequired) addItem("IdentifyChanges_Str", myAllSubMenus, leaf) ;
         addItem("Duplicate_Str", myAllSubMenus, leaf);
         addItem("DuplicateAssembly_Str", myAllSubMenus, leaf);

         _commandMenu = new elementPath(Str_ReplaceWhereUsed, elementPath.Node);
         String[] _theNames = new String[3] ;
         _theNames[0] = "RWUFromClipboard_Str" ;
         _theNames[1] = "RWUPartVersion_Str" ;
         _theNames[2] = "RWUInProduct_Str" ;
         addItem(_theNames, _commandMenu, leaf);
         addMenu(_commandMenu, myAllSubMenus);

        
         if (!isNewMenuRequired) addItem("ModOwn_Str", myAllSubMenus, leaf);

         if (!isNewMenuRequired) addItem("InfoLink_Str", myAllSubMenus, leaf);

       // Same separator rule as above: a separator is added only after a non-separator entry.
       if (myAllSubMenus.size() > 0)
           if (((elementPath)myAllSubMenus.lastElement()).getType() != elementPath.SEPARATOR)
               myAllSubMenus.addElement(_tempMenu);

       // Query features menu
       if (vpmSettingsServices.isOpenFeatureEnabled()) {
         if (!isNewMenuRequired) addItem("OpenQueryFeatures_Str", myAllSubMenus, leaf);

         if (myAllSubMenus.size() > 0)
             if (((elementPath)myAllSubMenus.lastElement()).getType() != elementPath.SEPARATOR)
                myAllSubMenus.addElement(_tempMenu);
       }
     }

     // Now we are going to customized the menu
     if (isCustomMenuRequired) {
         // Custom items are appended after the standard ones, each only if it is displayable for
         // this selection. AddCustomMenuItem places each one in the sub-menu named by its path.
         VPMCustomMenuManager cstMenuMgr = VPMCustomMenuManager.getCustomMenuManager() ;
         if (cstMenuMgr != null) {
             VPMCustomMenuItem[] fullCustomMenu = cstMenuMgr.GetCompleteMenu() ;
             for (int i = 0; i < fullCustomMenu.length; i++)
                 if (fullCustomMenu[i].IsDisplayableFor(leaf))
                     AddCustomMenuItem(fullCustomMenu[i], myAllSubMenus) ;
         }
     }

    trace.println("Returning _father");
    elementPath[] result = new elementPath[myAllSubMenus.size()];
    myAllSubMenus.copyInto(result);

      // Only single selections have a key, so only their menus are stored.
      if (theMenuKey != null) {
          theComputedMenus.put(theMenuKey, result) ;
      }
    return result;
  } // end askFor()


/**
 * Removes the empty sub-menus and the duplicated, leading and trailing separators.
 *
 * @param menus the menu entries to clean
 */
   public void cleanMenu( Vector  menus) {
       // Walks the list from the end, so removing an entry never shifts the entries still to
       // visit. A node without children is removed and any other node is cleaned recursively. A
       // separator is removed when the entry visited just before it, which follows it in the list,
       // was also a separator.
       trace.print("VPMServicesApplicationDriver::cleanMenu");
       elementPath childMenu;
	int childMenuType = -1;
	int oldChildMenuType = -1;

	for (int firstIdx = menus.size() - 1; firstIdx >= 0; firstIdx--) {
	    childMenu = (elementPath) menus.elementAt(firstIdx);
	    childMenuType = childMenu.getType();

	    if (childMenu.getType() == elementPath.Node){
	        elementPath[] childMenu2 = childMenu.getChild();
	        if(childMenu2 != null && (childMenu2.length !=0))
	             cleanSubMenu(childMenu);
	        else
	             menus.remove(firstIdx);
	    }
	    if (childMenuType == elementPath.SEPARATOR)	{ //remove two same SEPARATOR.
            if (childMenuType == oldChildMenuType) {
		      menus.remove(firstIdx);
            }
        }
	    oldChildMenuType = childMenuType;
	}

   // For example [sep, A, sep, sep] becomes [sep, A, sep] after the loop, [A, sep] after removing
   // leading separators, and [A] after removing trailing ones.
   while(menus.size() > 0 && ((elementPath) menus.elementAt(0)).getType() == elementPath.SEPARATOR)
	                    menus.remove(0);//begin

   while (menus.size() > 0 && ((elementPath) menus.elementAt(menus.size()-1)).getType() == elementPath.SEPARATOR)
	                    menus.remove(menus.size()-1); //end
   }


   public void cleanSubMenu( elementPath  parent) {
       trace.print("VPMServicesApplicationDriver::cleanSubMenu");
        // Copies the node's children into a Vector, cleans them with cleanMenu, and writes back
        // the possibly shorter array. cleanMenu calls this only for non-empty children.
        elementPath[] childMenus = parent.getChild();
        Vector tmpMenus = new Vector();
        for (int i = 0; i < childMenus.length; i++) {
            tmpMenus.addElement(childMenus[i]);
        }

        cleanMenu(tmpMenus);

        elementPath[] result = new elementPath[tmpMenus.size()];
        tmpMenus.copyInto(result);
        parent.setChild(result);
    }



/**
 * Runs the command selected in the menu on the selection.
 *
 * @param path the labels of the selected menu path
 * @param leaf the selected objects
 * @see PELeaf
 */

    public boolean actionSelected(int  typeAsk, String path[], PELeaf[] leaf) {
        trace.println ("VPMServicesApplicationDriver::actionSelected") ;
    // Does the user choose to use the Classic VPM1 command drivers ?
    if (vpmSettingsServices.isVPM1CommandMenuRequired()) {
        trace.println("Switching to the VPMCommandApplicationDriver") ;
        if (VPM1CommandDriver == null) {
            VPM1CommandDriver = new VPMCommandApplicationDriver() ;
            this.VPM1CommandDriver.start(InfObj) ;
        }
        return VPM1CommandDriver.actionSelected(typeAsk, path, leaf) ;
    }
        trace.println("\n\n\n\n\n") ;
        trace.println("---------------> VPMServicesApplicationDriver / actionSelected") ;
        trace.println(" path = "+path) ;
        trace.println(" selection = "+leaf+", Nb selection = "+((leaf == null)? -1 : leaf.length) );
        trace.println(" ") ;
    	// A null path or a null selection does nothing and returns false.
    	if (path == null || leaf == null)
            return false ;

    	// The whole selection is published under the shared selection key before any command runs.
    	// The ownership transfer URL later refers to that key.
    	dataObjectStore.put(vpmTreeServices.selectionKey,leaf);

    	VisualizationManager _visuManager = VisualizationManager.getInstance() ;
    	
    	DataDriverManager dataDriverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
      DataSettingManager dataSettingMgr = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
      // Prefix of every portal URL built below.
      String protocol = dataSettingMgr.get("protocol");

      ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();

      returnValue result=null;
      Vector allResult = new Vector();
      boolean is_need_show_results = false;

      String menuDeep = "";
      String itv = path[path.length-1];
      String sTemp = "/";
      // Joins the path labels with '/', so {"Sort", "NAME"} gives "Sort/NAME". menuDeep is then
      // searched for sub-menu labels to pick the sort, associate and configuration branches.
      for (int i = 0; i < path.length; i++) {
        if (menuDeep.trim()!="")
        menuDeep += sTemp;
        menuDeep += path[i];
      }
      trace.println(" value = "+menuDeep) ;
          // The last label is also stored as the title of the portal command page.
          dataObjectStore.put("_portalTitleCmd", path[path.length - 1]);
      boolean xmlActionRequired = vpmSettingsServices.isXMLActionRequired();
    VPMCmd itemMenu = null ;

    // A custom item with this label takes precedence over all standard commands. Apart from a
    // configuration paste, it is the only case that returns true.
    if (isCustomMenuRequired) {
        VPMCustomMenuManager cstMenuMgr = VPMCustomMenuManager.getCustomMenuManager() ;
        if (cstMenuMgr != null) {
            VPMCustomMenuItem cmi = cstMenuMgr.GetCustomMenuItemFromLabel(itv) ;
            if (cmi != null) {
                cmi.Run(leaf, path);
                return true;
            }
        }
    }

    // Resolves the chosen label back to its command. The trace below reads its label, so the label
    // must be known to VPMItemMgr.
    itemMenu = VPMItemMgr.getFromLabel(itv) ;

    trace.println(" menuItem = "+itemMenu.getLabel()) ;

    // Remembers a chosen sort attribute so the next askFor marks it. Choosing the already marked
    // ">NAME" does not match temp_arr, so current_value stays unchanged.
    if(temp_arr != null)
    {
        for (int i =0; i<temp_arr.length; i++)
        {
            if(itv.equals(temp_arr[i]))
                current_value = itv;//VPM Sort
        }
    }

    String labelCmd = itv ;
    // Configuration paste works on the first leaf only. If the last clipboard entry of the
    // configuration handler type has a value that differs from the leaf's second attribute value,
    // the leaf takes that value and that entry's identifier as its uuid, and is collapsed. The
    // method returns without entering the per-leaf loop.
    if (labelCmd.equals(VPMItemMgr.get("PasteCfg_Str").getLabel())) {
        String[] att = leaf[0].getAttributeValues() ;
        defaultUuidImpl theType = new defaultUuidImpl("default", "CONFIG_HANDLER") ;

        returnValue retType = dataDriverManager.getTypeByUuid(leaf[0].getType().getDriverTypeUuid(), theType, null) ;
        if (retType != null)
    	{
            // The handler type is the first value returned by the driver manager for the default
            // configuration handler uuid.
            PEType BOMCfg = (PEType) (Object) retType.getReturnValues()[0] ;
            if (BOMCfg != null)
            {
                DataClipboardManager DataClipboard = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
                PELeaf  lastCutPastedLeaf = DataClipboard.getLastOfType(BOMCfg);
                String cfgVal = lastCutPastedLeaf.getAttributeValues()[0];
                if (cfgVal != null && !cfgVal.equals(att[1]))
    {
                    att[1] = cfgVal ;
                    leaf[0].setUuid(new UriUuid(lastCutPastedLeaf.getUuid().getIdent()));
                    vpmTreeServices.collapseNode((PENode) leaf[0]) ;

        }
                return true ;
            }
        }
        return false ;
    }

    // Computed once, before the loop, for the break rule at the end of each iteration.
    int MSMode = getMSMode(leaf) ;
    // The label is kept, because itemMenu is resolved again for each leaf below.
    String itemLabel = itemMenu.getLabel() ;
  	for (int i=0; i<leaf.length; i++) {
    	  	if(leaf[i]!=null)
    	  	{
          // The type name always comes from the first leaf, even while later leaves are processed.
          String typeVal = leaf[0].getType().getName();
          trace.println(" actionSelected / type = "+typeVal+", alias = "+leaf[0].getType().getAlias()) ;

          String leafName = vpmStringServices.encode(leaf[i].getName());

          // Resolves the command for this particular leaf. The result may be null, which the
          // generic branch at the end checks.
          itemMenu = VPMItemMgr.getFromLabel(itemLabel, leaf[i]) ;

          // The id differs for each leaf within one call: current time plus loop index, so time
          // 1000 and index 2 give "temp1002".
          String tempObjId = new String("temp"+String.valueOf(System.currentTimeMillis()+i));

          // A multi-selection command receives the whole selection array under the id; any other
          // command receives just this leaf.
          if (itemMenu == null || !itemMenu.isMultiSel(leaf[i]))
          dataObjectStore.put(tempObjId,leaf[i]);
          else
          dataObjectStore.put(tempObjId,leaf);

    	      // Sort commands are recognised by sub-menu labels in menuDeep rather than by their
    	      // command label. Direction choices are also saved in the settings.
    	      if (menuDeep.indexOf(Str_SortTag) != -1) {
              if (menuDeep.indexOf(Str_DirectionSort) != -1) {
                  if (menuDeep.indexOf(Str_AscendingSort) != -1) {
                      ascendingSort = true;
                      dataSettingMgr.set("EnoviaVPM.SortOrder.ascendingOrder","true");
    	      }
                  else if (menuDeep.indexOf(Str_DescendingSort) != -1) {
                      ascendingSort = false ;
                      dataSettingMgr.set("EnoviaVPM.SortOrder.ascendingOrder","false");
    	      }
                  else if (menuDeep.indexOf(Str_SortSubLevel) != -1) {
                      // Runs once per selected leaf, so with several leaves the flag flips once
                      // for each.
                      sortSubLevel = !sortSubLevel ;
    	      }
    	      }
                  else {
                      // The attribute is the last path segment with any '>' mark removed, so
                      // "Sort/>NAME" gives "NAME". The criterion is saved and the siblings of this
                      // leaf are sorted again.
                      String sortOn = menuDeep ;
                      sortOn = sortOn.substring(sortOn.lastIndexOf(sTemp)+1) ;
                      sortOn = sortOn.trim();
                      if (sortOn.indexOf(">") != -1)
                          sortOn = sortOn.substring(sortOn.indexOf(">") + 1, sortOn.length()).trim() ;
                    dataSettingMgr.set("EnoviaVPM.SortOrder.Criterion",sortOn);
                    trace.println(" Sort on = "+sortOn) ;
                      sortChildren(leaf[i], sortSubLevel, ascendingSort, sortOn);
                  }
              }
          else if (labelCmd.equals(VPMItemMgr.get("CollapseNode_Str").getLabel())) {
    	          // Collapse works on the whole selection directly, so the stored leaf is removed
    	          // again. CollapseSelection is called on each pass of the loop.
    	          dataObjectStore.remove(tempObjId) ;
                    CollapseNode.CollapseSelection(leaf) ;
              }
          else if (labelCmd.equals(VPMItemMgr.get("VPM1Tree_Str").getLabel())) {

                  // The graph URL is built from the first leaf's driver name, full uuid and name.
                  String url = vpmTreeServices.getURLForPSNGraph(leaf[0].getFrom().getName(), leaf[0].getUuid().toFullString(), leaf[0].getName(), null, null, null);
                  trace.println("VPM1Tree_Str URL = "+url) ;
                  portalURLHelper.firePortalURLEvent(url);
    	      }
                else if (labelCmd.equals(VPMItemMgr.get("OpenQueryFeatures_Str").getLabel())) {
                    String qrfUrl = vpmQueryServices.getURLForQueryFeature(leaf[0]) ;
                    trace.println("OpenQueryFeatures URL = "+qrfUrl) ;
                    portalURLHelper.firePortalURLEvent(qrfUrl);
    	      }
          else if(labelCmd.equals(VPMItemMgr.get("SaveInFile_Str").getLabel())) {
              // Saves one graph per distinct graph id, so several leaves of one graph cause a
              // single save. The break ends the outer loop, since all leaves were handled here.
              dataObjectStore.remove(tempObjId);
              Hashtable aGrapgTable = new Hashtable() ;
    	          for (int i1 = 0; i1 < leaf.length; i1++) {
                      String aGraphID = vpmTreeServices.getGraphId(leaf[i1]) ;
                      if (aGrapgTable.get(aGraphID) == null) {
                          aGrapgTable.put(aGraphID, leaf[i1]) ;
                          vpmTreeServices.selectNodes(leaf) ;
                  vpmTreeServices.savePSN(leaf[i1]);
    	      }
    	    }
                break ;
              }
    	    else if (labelCmd.equals(VPMItemMgr.get("QueryClash_Str").getLabel())) {
                // The query runs on the first leaf; queryclash moves on to its root.
                queryclash(leaf[0]);
              }
    	    else if (labelCmd.equals(VPMItemMgr.get("Subscribe_Str").getLabel())) {
                  String baseURL = itemMenu.getURL(tempObjId, leaf[i]) ;
                  String baseCommandURL = baseURL + "&_ObjectType="+typeVal ;
                  portalURLHelper.firePortalURLEvent(baseCommandURL);
    	      }

          else if (menuDeep.startsWith(Str_Associate)) {
                trace.println("\n\n >> associate : "+menuDeep) ;

              if (((PENode)leaf[0]).getChildren() == null ||
                      ((PENode)leaf[0]).getChildren().length == 0) {
                  vpmTreeServices.expandNode((PENode)leaf[0], 1) ;
              }
              String env2Launch = null ;

              // For the PART entry the user picks an environment, and cancelling returns false. An
              // environment not yet loaded gets a new context created under a waiting cursor; any
              // error is only printed.
              if(path[path.length-1].equals(VPMItemMgr.get("PART").getName())) {
                  String typeUuid = leaf[0].getType().getDriverTypeUuid() ;
                  vpmTypeServices aTypeHelper = vpmTypeServices.get(typeUuid);
                  String envs[] = aTypeHelper.getEnvList() ;
                  String actualEnv = leaf[0].getUuid().getEnv() ;
                  AskForEnvDlg anEnvDlg = new AskForEnvDlg(CommonSupport.getMainFrame(), envs, actualEnv) ;
                  env2Launch = anEnvDlg.GetEnvSelected() ;
                  if (env2Launch == null) return false ;

                  boolean isEnvLoaded = false ;
                  String envLoaded[] = aTypeHelper.getLoadedEnvList() ;
                  for (int jj = 0; jj < envLoaded.length; jj++) {
                      if (envLoaded[jj].equals(env2Launch)) {
                          isEnvLoaded = true ;
                          break ;
                      }
                  }
                  if (!isEnvLoaded) {
                      String newCtx = "CATCON" ;
                      String newProj = "All" ;
                      CommonSupport.showWaitingCursor();
                      try {
                          vpmTypeServices.get(typeUuid).createContext(newCtx, newProj, env2Launch);
                      } catch ( Throwable e) {
                          e.printStackTrace();
                      }
                      CommonSupport.hideWaitingCursor();
                }
              }

              trace.println("\n===> Environ Selected : "+env2Launch);
    	      String graphID = vpmTreeServices.getGraphId(leaf[i]) ;
                String urlString = null ;
                // The ACTION entry opens action creation, either through the XML action command or
                // through the classic action page, as the setting decides.
                if (menuDeep.indexOf("ACTION") != -1) {
                    if (xmlActionRequired) {
                        String actionName = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.CreateAction") ;
                        String uuidStr = vpmStringServices.encode(((CDMAUuid)leaf[i].getUuid()).toFullString()) ;
                        String url = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction" + "?ShowStatus=true&toolbar=false";
                        String actionNameEncode = vpmStringServices.encode(actionName) ;
                        urlString = url + "&_portalCommandName=CreateAction"+"&_portalPageTitle="+actionName+"&_productUuid="+uuidStr+"&InstanceName="+actionNameEncode ;
                    }
                    else {
                        String url = protocol + "casta/type.com.enovia.Vpm1.entity.Action" +"?_portalObject="+tempObjId+"&toolbar=false" ;
                        urlString = url + "&Action=New" ;
                    }
                }
                else {

                      // Without an environment choice, this leaf's own environment is used.
                      if (env2Launch == null)
                          env2Launch = leaf[i].getUuid().getEnv() ;
                  String aDrv = leaf[i].getType().getDriverTypeUuid();
                  String significantTable = TypeHelper.getSignificantTable(aDrv,env2Launch,labelCmd);
                  trace.println(" Driver = "+aDrv+", Env = "+env2Launch+" Table = "+significantTable+" (Label = "+labelCmd+")") ;
                  // A PART_LIST table means a part is created. With the Java renderer the creation
                  // runs through LaunchJavaRendererURL and urlString stays null; otherwise a
                  // creation page URL is built.
                  if (significantTable.equals("PART_LIST")) {
                      if (vpmSettingsServices.isEnableJavaRenderer()) {
                          try {
                              PortalAccessModel _pam = vpmPAMServices.getPAM() ;
                              String creatableObjects[] = _pam.getCreatableObjects(env2Launch);
                              String ObjType = null ;
                              // ObjType is set from the chosen label when a creatable object has
                              // that label as its root name.
                              for (int ii=0; ii< creatableObjects.length; ii++) {
                                  String tempName = TypeHelper.getSURootName(creatableObjects[ii]);
                                  if (tempName.equals(labelCmd)) {
                                      ObjType = TypeHelper.formatSUName(labelCmd,1);
                                  }
                              }

                              Hashtable configs = new Hashtable();
                              configs.put("_graphId", graphID) ;
                              configs.put("_Env", env2Launch) ;
                              configs.put("_ObjType", ObjType) ;
                              configs.put("_portalObject", tempObjId) ;
                              configs.put("_portalCreateObjectMode", "CopyPaste") ;

                              vpmTreeServices.LaunchJavaRendererURL("com.lanvebex.vpm1.services.VPMCreateObject",
                                                "CreateObject",
                                                configs) ;
                          } catch (PortalAccessException e) {
                              e.printStackTrace();
                          }
                      }
                      else {
                        String url = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.createNewObject"+"?toolbar=false"  ;
                        String radioInstance = significantTable + "#" +labelCmd;
                        urlString = url + "&_portalCommandName=Create.SU" + "&InstanceName="+leafName +"&_portalObject="+tempObjId + "&_portalCreateObjectMode=CopyPaste"
                        +"&_portalBut="+ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObjectInit.Next")+"&_portalRadio="+radioInstance+"&_portalEnv"+radioInstance+"="+env2Launch
                        +"&_graphId="+graphID +"&_Driver="+aDrv ;
                    }

                  }
                  else {
    	      				if (env2Launch == null)
    	      					env2Launch = leaf[0].getUuid().getEnv();
                      // Other tables are treated as documents. Below level 01.05.01 the older
                      // document page is used; otherwise the product command page gets the
                      // formatted startup name.
                      if (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.01") == 2) {
                          urlString = protocol + "casta/type.com.lanvebex.catweb" + ".classicVPM1.vpmProduct.newDocument"
                                      +"?temp_uuid="+tempObjId+"&toolbar=false";
                      }
                      else {
                          String rootName = TypeHelper.formatSUName(path[path.length-1],1);
                          trace.println(" Associate / startup "+rootName) ;

              String url = protocol + "casta/type.com.lanvebex.catweb" + ".classicVPM1.vpmProduct.RunCommandVpmProduct"
                            + "?_portalObject="+tempObjId+"&_Env="+env2Launch+"&_ObjType="+rootName+"&ShowStatus=true&toolbar=false"
                            +"&InstanceName="+vpmStringServices.GetUniqueCATletName(leafName)
                            +"&_graphId="+graphID+"&_portalCommandName=Create.SU" + "&_portalObjectCreate="+vpmStringServices.encode(path[path.length-1]);
                          urlString = url;
                      }
                  }
              }
                // The branch that used the Java renderer leaves urlString null, so no URL is fired
                // for it.
                if (urlString != null)
                          portalURLHelper.firePortalURLEvent(urlString);

                trace.println(" << associate \n\n") ;

          }
          else if (labelCmd.equals(VPMItemMgr.get("Promote_Str").getLabel()) ||
                   labelCmd.equals(VPMItemMgr.get("Demote_Str").getLabel())) {

            // For types whose name contains ACTION, the leaf is stored under its own identifier.
            // The encoded identifier is passed as _actionId, or in classic mode the leaf's name is
            // passed as Uuid. Other types use the temporary id.
            String urlSpecific = "";
            if(typeVal.indexOf("ACTION") != -1) {
                if (xmlActionRequired) {
    	      String ident = leaf[i].getUuid().getIdent();
    	      dataObjectStore.put(ident,leaf[i]);
    	      String typeId = vpmStringServices.encode(ident);
                      String theURL = itemMenu.getURL(typeId, leaf[i]) ;
                      urlSpecific = theURL + "&_actionId="+typeId;
                }
                else {
                    String prop = vpmStringServices.encode(leaf[i].getValueForAttribute("name"));
                    urlSpecific = itemMenu.getURL(tempObjId, leaf[i]) + "&"+"Uuid=" + prop; }
    		}
    		else
    	      urlSpecific = itemMenu.getURL(tempObjId, leaf[i]) ;
           		portalURLHelper.firePortalURLEvent(urlSpecific);
    	    }

            else if (labelCmd.equals(VPMItemMgr.get("EdProp_Str").getLabel())) {
                String urlSpecific = "";
                // Here only the exact type ACTION takes the action branch. The encoded identifier
                // is passed as _actionId or as Uuid, as the setting decides.
                if (typeVal.equals("ACTION")) {
    	      String ident = leaf[i].getUuid().getIdent();
    	      dataObjectStore.put(ident,leaf[i]);
    	      String typeId = vpmStringServices.encode(ident);
                      String theURL = itemMenu.getURL(typeId, leaf[i]) ;

                      if (xmlActionRequired)
                          urlSpecific = theURL + "&_actionId="+typeId ;
    	      else
                          urlSpecific = theURL + "&Uuid=" + typeId ;
                }
                else {
    	      urlSpecific = itemMenu.getURL(tempObjId, leaf[i]) ;
                    trace.println("URL<properties>: "+urlSpecific) ;
                }
           		portalURLHelper.firePortalURLEvent(urlSpecific);
    	    }
              else if (labelCmd.equals(VPMItemMgr.get("ModOwn_Str").getLabel())) {
                  String urlSpecific = "";
                  if (typeVal.equals("ACTION")) {
                      String ident = leaf[i].getUuid().getIdent();
                      dataObjectStore.put(ident,leaf[i]);
                      String typeId = vpmStringServices.encode(ident);
                      String theURL = itemMenu.getURL(typeId, leaf[i]) ;
                      urlSpecific = theURL + "&_actionId="+typeId ;
          // With multi-selection ownership transfer, the URL also names the shared selection key
          // stored at the start, so the portal command sees all the leaves.
          if((vpmSettingsServices.isTransferOwnershipMultiSelSupported() && leaf.length > 1)) {
                      urlSpecific +="&_portalObject="+ vpmTreeServices.selectionKey;
          }
                  }
                  else
                      urlSpecific = itemMenu.getURL(tempObjId, leaf[i]) ;
               		portalURLHelper.firePortalURLEvent(urlSpecific);
              }

              else if ((labelCmd.indexOf(VPMItemMgr.get("LinkWith_Str").getLabel()) != -1)) {
                    String urlSpecific = "";

                if (typeVal.equals("AFFOBJECT_CONTAINER")) {
                    PELeaf ActionCont = leaf[i].getFather() ;
                    trace.println(" action = "+ActionCont+", action.getName() = "+ActionCont.getName() ) ;
                    String typeId = ActionCont.getUuid().getIdent();
                    dataObjectStore.put(typeId,ActionCont);
                    String typeIdEncode = vpmStringServices.encode(typeId) ;
                    String theURL = itemMenu.getURL(typeIdEncode, ActionCont) + "&_actionId="+typeIdEncode;
                    String property = leaf[i].getUuid().getIdent();
                    trace.println(" containerType = "+property) ;
                    if (property.startsWith("AFF_OBJ_IN") || property.startsWith("AFF_OBJ_OUT")) {
                        String app = property.startsWith("AFF_OBJ_IN") ? "I" : "O";
                        theURL += "&"+"_tools_groupAffObj="+app;
                        urlSpecific = theURL;
          }
          else {
          // Otherwise the URL is rewritten parameter by parameter. The tokenizer also returns the
          // '&' delimiters, so they are copied back. Only the values of _portalCommandName and
          // _portalCopyPaste change, so "&_portalCommandName=X" becomes
          // "&_portalCommandName=AttachProduct.SU".
          StringTokenizer stk = new StringTokenizer(theURL,"&",true);
          urlSpecific = "";
          while(stk.hasMoreTokens()) {
              String token = stk.nextToken();
              if (token.indexOf("_portalCommandName") != -1)
                  urlSpecific += token.substring(0,token.indexOf("=")+1)+"AttachProduct.SU";
              else if (token.indexOf("_portalCopyPaste") != -1)
                              urlSpecific += token.substring(0,token.indexOf("=")+1)+"CopyPasteLast";
              else
                              urlSpecific += token;
                    }
                    trace.println(" urlPaste = "+urlSpecific) ;
                }
          }
          else
                  urlSpecific = itemMenu.getURL(tempObjId, leaf[i]) ;

          portalURLHelper.firePortalURLEvent(urlSpecific);
      }
              else if (labelCmd.equals(VPMItemMgr.get("Detach_Str").getLabel())) {
                    // Every leaf must share, with this leaf, the identifier tail from index 12 on.
                    // Characters 7 to 11 of each identifier, trimmed, are joined with "_UUID_", so
                    // two leaves give "a_UUID_b". Any mismatch returns false before a URL is
                    // fired.
                    String typeId = leaf[i].getUuid().getIdent();

                    String AffObjUuid = typeId.substring(12);
                    String uuidList = typeId.substring(7, 12).trim();


                    for (int i1 = 1; i1 < leaf.length; i1++) {
                        uuidList += "_UUID_"+leaf[i1].getUuid().getIdent().substring(7, 12).trim();
                        if (leaf[i1].getUuid().getIdent().substring(12).equals(AffObjUuid) == false) {
                            trace.println("Detach KO: not the same action") ;
                            return false ;
                    }
                    }

                    AffObjUuid = vpmStringServices.encode(AffObjUuid);

                    // The leaf's grandparent replaces the leaf stored earlier under the temporary
                    // id. The break makes the URL fire once for the whole selection.
                    typeId = leaf[i].getFather().getFather().getName();
                    trace.println("action.getName() = "+typeId) ;
                    typeId = vpmStringServices.encode(typeId);
                    dataObjectStore.put(tempObjId,leaf[i].getFather().getFather());
                    String theUrl = itemMenu.getURL(AffObjUuid, leaf[i]) ;
                    String urlEnhanced = theUrl + "&_UUID="+uuidList+"&_actionId="+AffObjUuid;
                    portalURLHelper.firePortalURLEvent(urlEnhanced);
                    break ;

              }
              else if (labelCmd.equals(VPMItemMgr.get("Generate_Str").getLabel())) {
                  // The leaf is stored under its raw identifier. The encoded identifier goes into
                  // the father, action id and title parameters.
                  String typeId = leaf[i].getUuid().getIdent();
                  dataObjectStore.put(typeId,leaf[i]);
                  String typeIdEncode = vpmStringServices.encode(typeId);

                  String name = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.CreateAction") ;
                  String theUrl = itemMenu.getURL(typeId, leaf[i]) ;
          				String urlEnhanced = theUrl + "&_portalObjectFather="+typeIdEncode+"&_portalPageTitle="+name+"&_actionId="+typeIdEncode+"&InstanceName="+vpmStringServices.encode(name);
          				portalURLHelper.firePortalURLEvent(urlEnhanced);
          	}
              else if (labelCmd.equals(VPMItemMgr.get("Reject_Str").getLabel())) {
    	      String typeId = leaf[i].getUuid().getIdent();
    	      dataObjectStore.put(typeId,leaf[i]);
    	      typeId = vpmStringServices.encode(typeId);
                  String theURL = itemMenu.getURL(typeId, leaf[i]) ;
                  String urlSpecific = theURL + "&_actionId="+typeId ;
                  portalURLHelper.firePortalURLEvent(urlSpecific);
          	}
          	else if (labelCmd.equals(VPMItemMgr.get("Shred_Str").getLabel())) {
    	      String typeId = leaf[i].getUuid().getIdent();
    	      dataObjectStore.put(typeId,leaf[i]);
    	      String typeId2 = vpmStringServices.encode(typeId);
                  String theURL = itemMenu.getURL(typeId2, leaf[i]) ;
                  String urlSpecific = theURL + "&_actionId="+typeId2 ;
                  portalURLHelper.firePortalURLEvent(urlSpecific);
          	}
          	else if (labelCmd.equals(VPMItemMgr.get("CompareGraph_Str").getLabel())) {
                  // Two-step comparison through the static myPELeaf1. A single leaf with nothing
                  // pending is stored, and the next call completes the pair; a pair chosen
                  // together is compared at once. The dialog opens only when the two roots belong
                  // to different graphs, and the pending leaf is cleared either way.
                  if (myPELeaf1==null && leaf.length != 2) {
                      myPELeaf1 = leaf[0] ;
                  }
                  else {
                      PELeaf myPELeaf2 = null ;
                      if (leaf.length == 2) {
                          myPELeaf1 = leaf[0] ;
                          myPELeaf2 = leaf[1] ;
                          }
                  else
                          myPELeaf2 = leaf[0] ;
                      PELeaf root1 = vpmTreeServices.getRootNode(myPELeaf1) ;
                      PELeaf root2 = vpmTreeServices.getRootNode(myPELeaf2) ;
                  String graphId1 = vpmTreeServices.getGraphId(root1) ;
                  String graphId2 = vpmTreeServices.getGraphId(root2) ;
                      trace.println("graphId1="+graphId1) ;
                      trace.println("graphId2="+graphId2) ;
                      if (graphId1.compareTo(graphId2)!=0) {

                          CompareGraphDialog PlaquetteComparaison = new CompareGraphDialog(CommonSupport.getMainFrame(),
                                                                                           Str_ComparisonType,
                                                                                           myPELeaf1,
                                                                                           myPELeaf2,
                                                                                           graphId1,
                                                                                           graphId2);
                          PlaquetteComparaison.setVisible(true);
                  }
                  myPELeaf1=null;
              }
          }
          		else if (labelCmd.equals(VPMItemMgr.get("CompareGraphWithBase_Str").getLabel())) {

                  // Compares one graph with the base, so nothing is left pending.
                  myPELeaf1 = leaf[0] ;
    	      String graphId1 = vpmTreeServices.getGraphId(vpmTreeServices.getRootNode(myPELeaf1));
    	      trace.println("graphId1="+graphId1) ;

                  CompareGraphDialog PlaquetteComparaison = new CompareGraphDialog(CommonSupport.getMainFrame(), Str_ComparisonType , myPELeaf1, graphId1);
                  PlaquetteComparaison.setVisible(true) ;

                  myPELeaf1=null;

          		}


              else if ((menuDeep.indexOf(Str_Configuration) != -1) &&
                         ((menuDeep.indexOf(VPMItemMgr.get("SelectCHFromRootPart_Str").getLabel()) != -1) ||
                          (menuDeep.indexOf(VPMItemMgr.get("SelectCHFromRoot_Str").getLabel()) != -1) ||
                          (menuDeep.indexOf(VPMItemMgr.get("HideCH_Str").getLabel()) != -1) )) {
                  // Selecting or hiding a configuration handler is passed to the configuration
                  // driver created in askFor, together with the full path and selection.
                  this.aCfgMgr.actionSelected(typeAsk, path, leaf) ;
    		}

             else if ((menuDeep.indexOf(Str_Configuration) != -1) && menuDeep.indexOf(VPMItemMgr.get("ManageCHFromRoot_Str").getLabel()) != -1) {

                  // Manage-from-root runs on the tree root. The root takes the leaf's sibling tree
                  // leaf, preferring the second one when it is set, and is stored under a new
                  // temporary id in place of the leaf.
                  PELeaf root = leaf[i] ;
                  while(root.getFather() != null) {
                    root = root.getFather() ;
                  }
                if (((PENode)leaf[i]).getsiblingTreeLeaf2() != null)
                    ((PENode)root).setsiblingTreeLeaf(((PENode)leaf[i]).getsiblingTreeLeaf2());
                else
                    if (leaf[i].getsiblingTreeLeaf() != null)
                        ((PENode)root).setsiblingTreeLeaf(leaf[i].getsiblingTreeLeaf());

                  dataObjectStore.remove(tempObjId) ;
                  String rootID = new String("temp"+String.valueOf(System.currentTimeMillis()+i));
            	    dataObjectStore.put(rootID,root);

            	    portalURLHelper.firePortalURLEvent(itemMenu.getURL(rootID, root));
	      }
      	else if (labelCmd.equals(VPMItemMgr.get("LocateByString").getLabel())) {
            	  // Opens the locate dialog for the first leaf only.
            	  popUpLocateByStrDlg(leaf[0]) ;
		}
	      	else if (labelCmd.equals(VPMItemMgr.get("DuplicateAssembly_Str").getLabel())) {
	        	// Same URL as the command itself, with a flag that asks for the whole assembly.
	        	portalURLHelper.firePortalURLEvent(itemMenu.getURL(tempObjId, leaf[i]) + "&_DuplicateAssembly=1");
          	}
          	else if (labelCmd.equals(VPMItemMgr.get("EditRules_Str").getLabel())) {
                    ConfigRuleManager.editRulesOf(leaf[i]) ;
          	}
          	else if (labelCmd.equals(VPMItemMgr.get("ExtractResult_Str").getLabel())) {
                    ExtractResult.extract(leaf) ;
              }
              else if (labelCmd.equals(VPMItemMgr.get("VPM1TreeFiltered_Str").getLabel())) {
                  PSNFilter.open(leaf[i]);
          	}
              else if (itemMenu != null && CheckCommandForCommitModifications(leaf[i], itemMenu)) {
                  String urlStr = itemMenu.getURL(tempObjId, leaf[i]);
    	      	trace.println (" fired URL = "+urlStr) ;
                  portalURLHelper.firePortalURLEvent(urlStr);
    	    }

          if (result != null) {
    	      trace.println("updateProperty Res = "+result.getErrorCode());
              trace.println("updateProperty Res = "+result.getStatus());
    	      if(is_need_show_results) {
    	        allResult.addElement(result);
    	        if (result.getErrorCode() == 0)
                          _visuManager.updateVisu(leaf[i]);
    	      }
    	    }
           // In a multi-selection (MSMode 1 or more), a multi-selection command already received
           // the whole array under its id, so the loop stops after this leaf.
           if (MSMode >= 1 && itemMenu != null && itemMenu.isMultiSel(leaf[i])) {
              break ;
          }
    	  	}
   	} // end of for (int i=0; i<leaf.length

   	if (is_need_show_results) {
    	  String returnValuesId = new String("tempRes"+String.valueOf(System.currentTimeMillis()));
    	  returnValue rv[] = new returnValue[allResult.size()];
    	  for(int i=0; i< allResult.size();i++)
    	  {
            	  rv[i]=(returnValue)allResult.elementAt(i);
    	  }
    	  dataObjectStore.put(returnValuesId,rv);

            String pageName = PELanguage.getWidgetsString("ResultOf_Str");
            String str = protocol + "casta/type.com.lanvebex.catweb" + ".classicVPM1.vpmProduct.ResultFormFromURL" + "?Title="+menuDeep+"&ReturnValues="+returnValuesId+"&PageName="+pageName+
        	      "&InstanceName="+menuDeep+"&toolbar=false";
            portalURLHelper.firePortalURLEvent(str);
        }
    // Standard commands return false even after a URL has been fired.
    return false;
    } // end of ActionSelected



  /**
   * Appends a separator only when the menu already has children and the last one is not a
   * separator. So a sub-menu never starts with a separator, and two never follow each other.
   */
  public void addSeparator(elementPath elem) {
       elementPath temp[] = elem.getChild() ;
       if (temp != null && temp.length > 0) {
           int sz2 = temp.length ;
           if (temp[sz2-1].getType() != elementPath.SEPARATOR) {
               elementPath[]result = new elementPath[sz2+1] ;
               System.arraycopy(temp,0,result,0,sz2);
               result[sz2] =  new elementPath(elementPath.SEPARATOR);
               elem.setChild(result) ;
           }
       }
   }


  public void addMenu(elementPath elem, Vector  collector) {
       trace.println(" >>>>>>>>>>>>>>>>>>>>>>>") ;
       trace.println("\t addMenu("+elem.getName()+") / type = "+elem.getType()+", enable = "+elem.isEnabled(), 4);
       // Sub-menus that addItem disabled, because none of their commands qualified, are left out.
       if (elem.isEnabled())
           collector.addElement(elem) ;
   }


// Adds the command when it is visible; a command denied by security is added only in security display mode
private void addItemToVector(String labelCmd, Vector collector, PELeaf[] leaf)
{
    boolean arr[] = VPMItemMgr.getStatus(labelCmd, leaf);
    if( arr[0] )
    {
        if( arr[1] )
            collector.addElement(VPMItemMgr.get(labelCmd));
        else if( SecurityDisplayMode )
            collector.addElement(VPMItemMgr.get(labelCmd));
    }
}


/**
 * Adds one command directly to a top-level list. The trace line resolves the key through
 * VPMItemMgr.get, so the key must already be registered there.
 */
public void addItem(String labelCmd, Vector collector, PELeaf[] leaf)
{
	trace.println(" >>>>>>>>>>>>>>>>>>>>>>>") ;
        trace.println("\t addItem("+VPMItemMgr.get(labelCmd).getLabel()+")", 4) ;

    addItemToVector(labelCmd, collector, leaf);
}


/**
 * Wraps a single key so it follows the same child rebuilding and enabling rule as the array
 * version.
 */
public void addItem(String labelCmd, elementPath collector, PELeaf[] leaf)
{
	trace.println(" >>>>>>>>>>>>>>>>>>>>>>>") ;
        trace.println("\t addItem("+VPMItemMgr.get(labelCmd).getLabel()+")", 4) ;

    String[] tmp = new String[1];
    tmp[0] = labelCmd;
    addItem(tmp , collector,leaf) ;
}

/**
 * Rebuilds the child array, appending the qualifying commands after the existing children. The
 * node is then enabled only when it has at least one child of any kind, separators included, and
 * addMenu relies on that flag.
 */
public void addItem(String[] labelCmd, elementPath collector, PELeaf[] leaf)
{
    elementPath[] tmp = collector.getChild();
    Vector tmpMenus = new Vector();
    for (int i = 0; i < tmp.length; i++) {
            tmpMenus.addElement(tmp[i]);
    }

    for(int i=0; i<labelCmd.length;i++)
    {
        trace.println(" ") ;
        trace.println("=======================") ;
        trace.println("\t addItem("+VPMItemMgr.get(labelCmd[i]).getLabel()+")", 4) ;
        addItemToVector(labelCmd[i], tmpMenus, leaf);
    }

    elementPath[] result = new elementPath[tmpMenus.size()];
    tmpMenus.copyInto(result);
    collector.setChild(result);
    collector.setEnabled(tmpMenus.size() > 0?true:false);
}


/**
 * Appends ready-made entries, such as grafted sub-menus, without filtering them and without
 * touching the enabled flag.
 */
public void addItem(elementPath[]leaf, elementPath collection)
{
    elementPath[] tmp = collection.getChild();
    Vector tmpMenus = new Vector();
    for (int i = 0; i < tmp.length; i++) {
            tmpMenus.addElement(tmp[i]);
    }

    for(int i=0; i<leaf.length;i++)
        tmpMenus.addElement(leaf[i]);

    elementPath[] result = new elementPath[tmpMenus.size()];
    tmpMenus.copyInto(result);
    collection.setChild(result);
}


    /*
     * Launches the query tool CATlet on the root node of the given leaf.
     */
    public void queryclash(PELeaf gatur)
    {
        // The query always runs on the root of the tree. The root is stored under a key cut from
        // its upper-cased full uuid, characters 34 to 49, so that string must be at least 50
        // characters long.
        gatur = vpmTreeServices.getRootNode(gatur);
        String _catlet="";

        String iLaunchUrl = "http://localhost/" ;

        String tempProductId = gatur.getUuid().toFullString().toUpperCase().substring(34,50);
        dataObjectStore.put(tempProductId,gatur);
        String ObjectType = gatur.getType().getName() ;
        String driver = gatur.getFrom().getName();

        _catlet = "JAVAQUERYTOOL";

        String _driver=null;
        // Only two driver names map to a query specification. Any other name leaves _driver null,
        // which string concatenation turns into "null".
        if (driver.equals("CDMA Driver"))
            _driver="Query_CDMA";
        else if (driver.equals("Classic VPM1"))
            _driver="Query_Vpm1";


        String queryClashLinkUrl = "&_queryclash="+gatur.getUuid().toFullString();

        String URL = iLaunchUrl + "casta/type.com.casta.generic.Query" + "/?" +
                "CATLET_TYPE=" + _catlet           +
                "&Specification=" + _driver                 +
                "&_portalObject=" + queryClashLinkUrl          ;

        // The URL is passed as a single document with the reference "ANY".
        Document[] docList = new Document[1];
        docList[0] = new URLDocument(URL);

        String [] refs = new String[1];
        refs[0] = "ANY";

        String newCatlet = null ;
        CommonSupport.showWaitingCursor();
        // A failure to create the CATlet is ignored and leaves newCatlet null. The files event is
        // still fired with state 2, the only state fireFilesEvent delivers.
        try {
            newCatlet = CommonSupport.createCATlet(_catlet);
        } catch (Throwable ex) {}
        CommonSupport.hideWaitingCursor();
        fireFilesEvent(new FilesEvent(this,docList,refs,newCatlet,2));
    }





    /**
     * Only state 2 is delivered, as filesOpened. The listener vector is cloned under this object's
     * lock, so listeners added or removed during delivery do not affect the current round. The
     * waiting cursor is shown for the whole call, even when nothing is delivered.
     */
    public void fireFilesEvent(FilesEvent event) {

        Vector v = new Vector();
        CommonSupport.showWaitingCursor();
        if (event.getState() == 2) {

            synchronized (this) {
                if (filesListeners != null)
                    v = (Vector) filesListeners.clone();
            }

            for (int i = 0; i < v.size(); i++) {
                ((FilesListener) v.elementAt(i)).filesOpened(event);
            }
        }

        CommonSupport.hideWaitingCursor();
    }

  /**
   * Synchronized on this object, the same lock fireFilesEvent takes to copy the vector.
   */
  public synchronized void addFilesListener(FilesListener l) {
        filesListeners.addElement(l);
    }

    public synchronized void removeFilesListener(FilesListener l) {
        filesListeners.removeElement(l);
    }







/**
 * Sorts the siblings of the given leaf, meaning its father's children, not its own. With two or
 * more siblings the children are detached and the father's node is closed, then the same array is
 * sorted, reattached and reopened. Default sorting is switched off meanwhile and switched back on
 * at the end.
 */
private void sortChildren (PELeaf leaf, boolean bCascade, boolean bAsc, String sortOn) {
    trace.println("sortChildren / alias = "+leaf.getName());
    PELeaf fa = leaf.getFather() ;
    PELeaf[] el = ((PENode)fa).getChildren();

    if (el != null && el.length > 1) {
        ClassicVPM1Sorter.setDefaultSortRequired(false) ;
        BookmarkTreeManager tm = BookmarkTreeManager.getInstance();
        ((PENode) fa).setChildren(null);
        tm.closeNode(fa,false);
        ClassicVPM1Sorter.mixSortManualBy(el, bAsc, sortOn) ;
        ((PENode) fa).setChildren(el);
           trace.println("\n\n") ;
        tm.openNode(fa) ;
        ClassicVPM1Sorter.setDefaultSortRequired(true) ;
    }
}



  /**
   * Wraps the leaf in a one-element selection for the dialog. A null leaf shows nothing.
   */
  private void popUpLocateByStrDlg(PELeaf leaf) {
      trace.println("-->> VPMServicesApplicationDriver::popUpLocateByStrDlg ") ;
      if (leaf != null) {
          PELeaf[] selection = new PELeaf[1] ;
          selection[0] = leaf ;
          new LocateByStringDlg(CommonSupport.getMainFrame(), selection) ;
      }
      trace.println("<<-- VPMServicesApplicationDriver::popUpLocateByStrDlg ") ;
  }



  /**
   * Returns true when the command may run. When the recorder replays actions for the selection and
   * the command needs committed modifications, a dialog explains this and the method returns
   * false.
   */
  private boolean CheckCommandForCommitModifications(PELeaf selection, VPMCmd pItm) {
      boolean isActionPlayed = true;
      DataActionRecorder recorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
      RecordableDataAction[] actions = null;
      if (selection != null) {
          actions = recorder.playActionsForPELeaf(selection);
      }

      if ( (actions != null && actions.length > 0) && pItm.isCommitModificationRequired()) {


          final CATDialog mainDlg = new CATDialog(CommonSupport.getMainFrame(),pItm.getName(),true);

          final CATOvalButton okButton = new CATOvalButton(Str_CommitModificationRequiredDlgOk,false);
          final CATOvalButton launchButton = new CATOvalButton(Str_CommitModificationRequiredDlgLaunchCommit,false);
          Panel buttonPanel = new Panel();
          buttonPanel.add(okButton);
          buttonPanel.add(launchButton);

          Label labTitle = new Label(Str_CommitModificationRequiredDlgMessage);

          mainDlg.setLayout(new BorderLayout());
          mainDlg.add(labTitle,"North");
          mainDlg.add(buttonPanel,"South");

          // OK only closes the dialog. The launch button also closes it and fires the commit
          // modification page for the selection.
          ActionListener myActionListener = new ActionListener() {
              public void actionPerformed (ActionEvent ev) {
                  /* close the window */
                  Object s = ev.getSource();
                  if (s == okButton) {
                      mainDlg.setVisible(false);
                      mainDlg.dispose();
                  }
                  if (s == launchButton) {
                      mainDlg.setVisible(false);
                      mainDlg.dispose();

                      DataSettingManager dataSettingMgr = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
                      String protocol = dataSettingMgr.get("protocol");

                      String url = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitModification?ShowStatus=true&toolbar=false";
                      String name = vpmStringServices.encode(selection.getName());

                      // A new temporary id, built from the time the button is pressed, holds the
                      // selection for the commit page.
                      String typeId = new String("temp"+String.valueOf(System.currentTimeMillis()));
                      dataObjectStore.put(typeId,selection);

                      String properties = url + "&InstanceName="+name +"&_portalObject="+typeId ;
                      ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
                      portalURLHelper.firePortalURLEvent(properties);
                  }
              }
          };
          okButton.addActionListener(myActionListener);
          launchButton.addActionListener(myActionListener);

          mainDlg.pack();
          mainDlg.setResizable(false);
          mainDlg.setVisible(true);
          isActionPlayed = false;
      }

      return isActionPlayed;
  }


  /**
   * A blank path places the item at the top level, if the item is enabled. Otherwise each
   * '/'-separated segment is translated and matched by name, starting from the top-level list. For
   * example "Tools/Extra" with an existing Tools menu but no Extra creates Extra under Tools and
   * adds the item there. A fully matched path adds the item under the last menu.
   */
  private void AddCustomMenuItem(VPMCustomMenuItem cmi, Vector collector) {
      String path = cmi.getMenuPath() ;

      if (path == null || path.trim().length() < 1) {
          if (cmi.isEnabled())
              collector.addElement(cmi) ;
          return ;
      }

      StringTokenizer aMenuStructure = new StringTokenizer(path, "/");
      int levels = aMenuStructure.countTokens();

      String name = null;
      elementPath[] tmp = null ;
      elementPath _tempo = null ;

      tmp = new elementPath[collector.size()];
      collector.copyInto(tmp);

      for (int i = 0;  i < levels ; i++) {
          boolean menuFound = false ;
          name = VPM1CustomMenuLanguage.getWidgetsString(aMenuStructure.nextToken()).trim();
          // A segment whose translation is empty is skipped without descending a level.
          for (int j = 0; name.length() != 0 && j < tmp.length; j++) {
              if (tmp[j].getName() != null && tmp[j].getName().equals(name) )
              {
                  _tempo  = tmp[j];
                  tmp = tmp[j].getChild();
                  menuFound = true ;
                  break ;
              }
          }

          if ( menuFound == false && name.length() != 0) {
              // The remaining segments become new nested nodes. The first goes to the top level
              // when no level has matched yet.
              for (int k = i; k < levels ; k++) {
                  if (_tempo == null) {
                      _tempo = new elementPath(name,elementPath.Node);
                      collector.addElement(_tempo) ;
                  }
                  else {
                      elementPath oneMoreMenuLevel = new elementPath(name, elementPath.Node) ;
                      AddChild(_tempo, oneMoreMenuLevel) ;
                      _tempo = oneMoreMenuLevel ;
                  }
                  if (aMenuStructure.hasMoreTokens())
                      name = VPM1CustomMenuLanguage.getWidgetsString(aMenuStructure.nextToken()).trim();
              }
              AddChild(_tempo, cmi) ;
              break ;
          }
          // If we are here, it means we have found the exact subMenu
          if (i == levels -1)
              AddChild(_tempo, cmi) ;
      }
  }


  /**
   * Appends by rebuilding the child array; a null child array counts as empty.
   */
  private void AddChild(elementPath newparent, elementPath whichMenu) {
      Vector collector = new Vector() ;
      elementPath childs[] = newparent.getChild() ;
      for (int i = 0; childs != null && i < childs.length; i++)
          collector.addElement(childs[i]) ;

      collector.addElement(whichMenu) ;

      elementPath[] newElem = new elementPath[collector.size()] ;
      collector.copyInto(newElem) ;
      newparent.setChild(newElem) ;
  }
}
