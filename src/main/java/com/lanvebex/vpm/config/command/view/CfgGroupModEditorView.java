package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.ExpandableText;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.misc.CfgMessage;
import com.lanvebex.vpm.config.objects.ModNode;
import com.lanvebex.vpm.config.services.CfgMngCV;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngMilestones;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgMngPS;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.GroupMod;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsGroupMod;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.infra.CfgSOMilestoneDate;
import com.lanvebex.vpm.infra.CfgSOMilestoneRange;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.xswing.JXPopupMenu;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CfgGroupModEditorView
  implements ActionListener, TreeSelectionListener, QuestionSource, PropertyChangeListener, QuestionSourceWithDefault
{
  private CfgTraces cfgTraces = CfgTraces.getInstance("GroupModEditor");

  private static final String _choose = CfgNLS.getNLS("choose");
  private static final String _editingMod = CfgNLS.getNLS("editingMod");
  private static final String _commonCondition = CfgNLS.getNLS("commonCondition");
  private static final String _enterModName = CfgNLS.getNLS("enterModName");
  private static final String _selectAMod = CfgNLS.getNLS("selectAMod");
  private static final String _editModEffectivity = CfgNLS.getNLS("editModEffectivity");
  private static final String _editGroupModCondition = CfgNLS.getNLS("editGroupModCondition");
  private static final String _newModTitle = CfgNLS.getNLS("newModTitle");
  private static final String _bannerString = CfgNLS.getNLS("banner");
  private static final String _commonConditionBannerString = CfgNLS.getNLS("commonConditionBanner");
  private static final String _editString = CfgNLS.getNLS("Edit");
  private static final String _specAlreadyDefined = CfgNLS.getNLS("specAlreadyDefined");
  private static final String _datesANDORrangesAlreadyDefined = CfgNLS.getNLS("datesANDORrangesAlreadyDefined");
  private static final String _datesANDORrangesAlreadyDefinedForDomain = CfgNLS.getNLS("datesANDORrangesAlreadyDefinedForDomain");
  private static final String _pleaseUseSpecs = CfgNLS.getNLS("pleaseUseSpecs");
  private static final String _specAlreadyDefinedForDomain = CfgNLS.getNLS("specAlreadyDefinedForDomain");
  private static final String _specAlreadyDefinedForDomain2 = CfgNLS.getNLS("specAlreadyDefinedForDomain2");
  private static final String _applyingChanges = CfgNLS.getNLS("applyingChanges");

  private static final String _OKString = CfgNLS.getNLS("OKButtonName");
  private static final String _CANCELString = CfgNLS.getNLS("CancelButtonName");
  private static final String _openingQueryMods = CfgNLS.getNLS("OpeningQueryMods");
  private static final String _canNotAddMod = CfgNLS.getNLS("canNotAddMod");
  private static final String _createSuccessfull = CfgNLS.getNLS("createSuccessfull");
  private static final String _createModFailed = CfgNLS.getNLS("createModFailed");
  private static final String _theModAlreadyExists = CfgNLS.getNLS("TheModAlreadyExists");
  private static final String _addExistingModMsg = CfgNLS.getNLS("addExistingModification");
  private static final String _createNewMod = CfgNLS.getNLS("createNewModification");
  private static final String _selectModOrAction = CfgNLS.getNLS("selectModOrAction");

  private static final String _remove = CfgNLS.getNLS("remove");
  private static final String _delete = CfgNLS.getNLS("delete");
  private static final String _copy = CfgNLS.getNLS("copy");
  private static final String _paste = CfgNLS.getNLS("paste");
  private static final String _transfer = CfgNLS.getNLS("transfer");
  private static final String _emptyString = CfgNLS.getEmptyString();
  private static final String _AddingExistMod = CfgNLS.getNLS("AddingExistMod");
  private static final String _CancelExistMod = CfgNLS.getNLS("CancelExistMod");
  public static final String _statusBarOK = CfgNLS.getNLS("statusBarOK");

  public static final String OKInfo = "OK";
  public static final String CancelInfo = "CANCEL";
  private static final String _NewInfo = "NEW";
  private static final String _RetrievedInfo = "RETRIEVED";
  private static final String _PastedInfo = "PASTED";
  private static final String _RemovedInfo = "REMOVED";
  private static final String _DeletedInfo = "DELETED";

  private static final String _queryOnENOVIA_EFF_MOD = CfgNLS.getNLS("QueryOnENOVIA_EFF_MOD");
  private static final String _queryCanceled = CfgNLS.getNLS("QueryCanceled");
  private static final String _okDisabled = CfgNLS.getNLS("OKDisabled");
  private static final String _creatingNewModification = CfgNLS.getNLS("CreatingNewModification");
  private static final String _detachingModWithName = CfgNLS.getNLS("DetachingModificationWithName");
  private static final String _creatingModWithName = CfgNLS.getNLS("CreatingModWithName");
  private static final String _newModCreationCanceled = CfgNLS.getNLS("NewModCreationCanceled");
  private static final String _creatingModExists = CfgNLS.getNLS("CreatingModExists");
  private static final String _modEditionWarning = CfgNLS.getNLS("modEditionWarning");
  private static final String _catMutuallyExclusive = CfgNLS.getNLS("catMutuallyExclusive");

  // Get the list of domains ONCE
  private static final String[] domainList = CfgMngDomains.query();

  private static final String _strHideCommonCondition = "ENOVIA_HIDE_COMMON_CONDITION";

  private final String transfer_complete = CfgNLS.getNLS("transfer_complete");

  private final String transfer_failed = CfgNLS.getNLS("transfer_failed");

  private NormalValue _commonConditionNormalValue = null;

  private XEffectivityValues[] _commonConditionValues = null;

  private OKCancelCommandDialogNoClose _commonConditionDialog = null;
  private CfgViewGroupModCondition _groupModCondition = null;
  private CATJButton _openCommonConditionDialogButton = null;

  private OKCancelCommandDialog _newModDialog = null;
  private JTextField _newModName = null;

  private SearchController qryCtrl = null;

  private OKCancelCommandDialog queryDialog = null;

  private GenericTransfer _transferDialog = null;

  private boolean _isEditable = false; // un-editable by default

  private boolean _showEditOkCancel = true;

  private CfgModel _cfgModel = null;
  private GroupMod _groupModWithMods = null;
  private BaseObject _groupMod = null;
  private Vector _allMods = null;

  private Vector _allModsBkp = null;

  private Vector _dirtyMods = null; // mods that have been changed by the user

  // removed mods, detached from the group mod on the next server update
  private Vector _removedMods = null;

  private com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity _modEffectivity = null;
  private JPanel _editModEffectivityPanel = null;
  private JTree _modsTree = null;
  private DefaultMutableTreeNode _modsTreeRoot = null;
  private DefaultMutableTreeNode _currentSelection = null;

  private JScrollPane _modsTreePanelScrollPane = null;

  private JButton _addMod = null;
  private JButton _addExistingMod = null;

  private JXPopupMenu _popup = null;
  private PopupListener _popupListener = null;
  private JMenuItem _menuItemRemove = null;
  private JMenuItem _menuItemDelete = null;

  private JMenuItem _menuItemCopy = null;
  private JMenuItem _menuItemPaste = null;
  private JMenuItem _menuItemTransfer = null;

  private JMenuItem _menuItemShowEffectivity = null;

  private JPanel _panel = null;

  private Component _attachedGUI = null;

  private byte[] _iUidCv = null;

  private CATJOvalButton _editButton = new CATJOvalButton(_editString);
  private CATJOvalButton _OK = new CATJOvalButton(_OKString);
  private CATJOvalButton _CANCEL = new CATJOvalButton(_CANCELString);
  private CATJBanner _banner = new CATJBanner(_bannerString);

  // true when mods are added to the tree without the server-side creation test
  private boolean hiddenTestFlag = false;

  private CATJTitle _titleEffectivity = null;

  private CATJTitle _titleMod = null;

  private JLabel _selectMod;

  private JLabel _edit = new JLabel(_choose);

  private CfgMessage _cfgMessage = null;

  private int revertingToOldSelectionPath = 0;
  // =1, if using the revert method  ---  =0, if natural-flow

  private int cancelButtonPressed = 0;
  // =1, while the cancel action runs  ---  =0, otherwise

  private boolean isCallFromPaste = false; // flag to handle paste

  public static final int CM = 1;
  public static final int CC = 2;
  public static final int INV = -1;

  private int _modEditorMode = INV;

  private boolean modHasLinkToParent = false;

  private final String meModeFlag = CommonSupport.getParameter("R17_COMMON_MOD");

  private final boolean copyPasteFlag = true;

  private final String title_transfer_instance = CfgNLS.getNLS("title_transfer_instance");

  private static final String _yes = CfgNLS.getNLS("strYes");

  private static final String _no = CfgNLS.getNLS("strNo");

  private static final String _detachYes = CfgNLS.getNLS("detachYes");

  private static final String _detachNo = CfgNLS.getNLS("detachNo");

  private static final String _checkDetach = CfgNLS.getNLS("checkDetach");

  private static final String _showEffectivity = CfgNLS.getNLS("ShowEffectivity");

  private static final String _aliasTypeRR = CfgNLS.getNLS("AliasRangeRange");

  private static final String _aliasTypeRM = CfgNLS.getNLS("AliasRangeMilestone");

  private static final String _aliasTypeMR = CfgNLS.getNLS("AliasMilestoneRange");

  private static final String _aliasTypeDD = CfgNLS.getNLS("AliasDateDate");

  private static final String _aliasTypeDM = CfgNLS.getNLS("AliasDateMilestone");

  private static final String _aliasTypeMD = CfgNLS.getNLS("AliasMilestoneDate");

  private static final String _aliasTypeMM = CfgNLS.getNLS("AliasMilestoneMilestone");

  private static final String _aliasSpec = CfgNLS.getNLS("AliasSpec");

  private ModNode detachMod = null;

  private boolean userOK = false;

  private boolean createNewMod = false;

  private ModNode currentMode = null;

  public CfgGroupModEditorView(Component gui, CfgModel cfgModel, BaseObject groupMod)
  {
    cfgTraces.trace_in("CfgGroupModEditorView");
    init(gui, cfgModel, groupMod);
    cfgTraces.trace_out();
  }

  public CfgGroupModEditorView(Component gui, CfgModel cfgModel, BaseObject groupMod, BaseObject cvObject)
  {
    cfgTraces.trace_in("CfgGroupModEditorView");
    _iUidCv = cvObject.uid;
    init(gui, cfgModel, groupMod);
    cfgTraces.trace_out();
  }

  public CfgGroupModEditorView(Component gui, CfgModel cfgModel, BaseObject groupMod, CfgSOContext cv)
  {
    cfgTraces.trace_in("CfgGroupModEditorView");
    _iUidCv = cv.getUid();
    init(gui, cfgModel, groupMod);
    cfgTraces.trace_out();
  }

  public CfgGroupModEditorView(Component gui, CfgModel cfgModel, BaseObject groupMod, BaseObject cvObject, boolean showEditOkCancel)
  {
    cfgTraces.trace_in("CfgGroupModEditorView -- Welcome --");
    _showEditOkCancel = showEditOkCancel;
    if (!showEditOkCancel)
    {
      _OK.setVisible(false);
      _CANCEL.setVisible(false);
      _isEditable = true;
    }
    _iUidCv = cvObject.uid;
    init(gui, cfgModel, groupMod);
    cfgTraces.trace_out();
  }

  public void init(Component gui, CfgModel cfgModel, BaseObject groupMod)
  {
    cfgTraces.trace_in("init");
    cfgTraces.trace("Creation du dialog commonCondition");

    if (groupMod == null)
    {
      cfgTraces.println("The groupMod is null !!! ");
    }
    else
    {
      cfgTraces.println("The groupMod is not null !!! ");

      if (groupMod.name == null)
      {
        cfgTraces.println("element groupMod.name is null !!! ");
      }
      else
      {
        cfgTraces.println("element groupMod.name is " + groupMod.name);
      }
      if (groupMod.type == null)
      {
        cfgTraces.println("element groupMod.type is null !!! ");
      }
      else
      {
        cfgTraces.println("element groupMod.type is " + groupMod.type);
      }
      if (groupMod.info == null)
      {
        cfgTraces.println("element groupMod.info is null !!! ");
      }
      else
      {
        cfgTraces.println("element groupMod.info is " + groupMod.info);
      }
      if (groupMod.uid == null)
      {
        cfgTraces.println("element groupMod.uid is null !!! ");
      }
      else
      {
        cfgTraces.println("element groupMod.uid is byte[" + groupMod.uid.length + "]");
      }
    }

    String s = _commonConditionBannerString;
    _commonConditionDialog = new OKCancelCommandDialogNoClose(gui, s);
    _groupModCondition = new CfgViewGroupModCondition(_iUidCv);
    Container container = _commonConditionDialog.getContentPane();
    container.add("Center", _groupModCondition);
    container.setBackground(_groupModCondition.getBackground());
    _commonConditionDialog.validate();
    _commonConditionDialog.setBounds(100, 100, 400, 200);
    _commonConditionDialog.OKButton.addActionListener(this);
    _commonConditionDialog.cancelButton.addActionListener(this);
    _openCommonConditionDialogButton = new CATJButton(_commonCondition);
    _openCommonConditionDialogButton.addActionListener(this);

    _groupMod = groupMod;
    _cfgModel = cfgModel;
    _attachedGUI = gui;

    if (isStandAloneModification())
    {
      _modsTreeRoot = new DefaultMutableTreeNode("---------");
    }
    else
    {
      // get GroupMod Info
      _modsTreeRoot = new DefaultMutableTreeNode(groupMod.info);
    }

    _modsTree = new JTree(_modsTreeRoot);

    _popupListener = new PopupListener(this);
    _modsTree.addMouseListener(_popupListener);
    _modsTree.addTreeSelectionListener(this);
    _modsTreePanelScrollPane = new JScrollPane(_modsTree);
    _modsTreePanelScrollPane.setPreferredSize(new Dimension(100, 150));

    Image image = ImageLoader.loadImagefromClassRoot("Resources/new.gif");
    ImageLoader.waitForImage(image);
    _addMod = new JButton(new ImageIcon(image));
    _addMod.setToolTipText(_createNewMod);

    image = ImageLoader.loadImagefromClassRoot("Resources/find.gif");
    ImageLoader.waitForImage(image);
    _addExistingMod = new JButton(new ImageIcon(image));
    _addExistingMod.setToolTipText(_addExistingModMsg);

    _popup = new JXPopupMenu();
    _menuItemRemove = new JMenuItem(_remove);
    _menuItemRemove.addActionListener(this);

    _menuItemDelete = new JMenuItem(_delete);
    _menuItemDelete.addActionListener(this);

    _popup.add(_menuItemRemove);

    _menuItemCopy = new JMenuItem(_copy);
    _menuItemCopy.addActionListener(this);

    _menuItemPaste = new JMenuItem(_paste);
    _menuItemPaste.addActionListener(this);

    _menuItemTransfer = new JMenuItem(_transfer);
    _menuItemTransfer.addActionListener(this);

    _menuItemShowEffectivity = new JMenuItem(_showEffectivity);
    _menuItemShowEffectivity.addActionListener(this);

    _popup.add(_menuItemCopy);
    _popup.add(_menuItemPaste);
    _popup.add(_menuItemTransfer);
    _popup.add(_menuItemShowEffectivity);
    _modEffectivity = new com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity(_iUidCv, true);
    // Append button is enabled.
    if (null!=_modEffectivity.getAppendButton())
      _modEffectivity.getAppendButton().setEnabled(true);

    gui.getClass();
    String s1 = gui.getClass().getName();

    if (s1.equals("com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose") || s1.equals("com.lanvebex.vpm.base.awt.OKCancelCommandDialog"))
    {
      _modEffectivity.setFlgPnl();
    }
    if (!isStandAloneModification())
    {
      NlsNormalValueHolder nlsnormalvalueholder = new NlsNormalValueHolder();
      NlsXEffectivityValuesSeqHolder nlsxeffectivityvaluesseqholder = new NlsXEffectivityValuesSeqHolder();

      CfgMngGroupModif.getCondition(groupMod.uid, nlsnormalvalueholder, nlsxeffectivityvaluesseqholder);

      Object obj = null;
      NlsNormalValue nlsnormalvalue;
      if (nlsnormalvalueholder.value == null)
      {
        nlsnormalvalue = new NlsNormalValue();
        nlsnormalvalue.optionalDate = new DateValue[0];
        nlsnormalvalue.optionalRange = new RangeValue[0];
        nlsnormalvalue.optionalSpec = new NlsString[0];
        nlsnormalvalue.StartMileStoneName = new NlsString(new byte[0]);
        nlsnormalvalue.EndMileStoneName = new NlsString(new byte[0]);
        nlsnormalvalue.Sign = new NlsString(new byte[0]);
      }
      else
      {
        nlsnormalvalue = nlsnormalvalueholder.value;
      }
      NormalValue normalvalue = CfgNLSConversionServices.convert(nlsnormalvalue);
      Object obj1 = null;

      XEffectivityValues[] xeffectivityvalues = CfgNLSConversionServices.convert(nlsxeffectivityvaluesseqholder.value);
      setGroupModCondition(normalvalue);
      _commonConditionValues = xeffectivityvalues;
      setGroupModConditions(_commonConditionValues);
    }

    // preloading delete.gif image
    image = ImageLoader.loadImagefromClassRoot("Resources/Delete.gif");
    ImageLoader.waitForImage(image);

    JPanel panel = new JPanel();
    GridBagLayout gridbaglayout = new GridBagLayout();
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    panel.setLayout(gridbaglayout);
    _selectMod = new JLabel(_selectAMod);
    _selectMod.setBackground(Color.white);

    gridbagconstraints.weightx = 1.0D;
    gridbagconstraints.weighty = 0.0D;
    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.fill = 2;
    gridbagconstraints.gridwidth = 0;
    gridbagconstraints.anchor = 11;
    gridbaglayout.setConstraints(_selectMod, gridbagconstraints);
    panel.add(_selectMod);

    gridbagconstraints.weightx = 0.0D;
    gridbagconstraints.weighty = 0.0D;
    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.fill = 0;
    gridbagconstraints.anchor = 17;
    gridbaglayout.setConstraints(_addMod, gridbagconstraints);
    panel.add(_addMod);
    _addMod.addActionListener(this);

    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.weightx = 0.0D;
    gridbagconstraints.weighty = 0.0D;
    gridbagconstraints.fill = 0;
    gridbagconstraints.gridwidth = 0;
    gridbagconstraints.anchor = 17;
    gridbaglayout.setConstraints(_addExistingMod, gridbagconstraints);
    panel.add(_addExistingMod);
    _addExistingMod.addActionListener(this);

    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.weightx = 1.0D;
    gridbagconstraints.weighty = 1.0D;
    gridbagconstraints.fill = 0;
    gridbagconstraints.gridwidth = 0;
    gridbagconstraints.anchor = 17;
    gridbaglayout.setConstraints(_openCommonConditionDialogButton, gridbagconstraints);
    panel.add(_openCommonConditionDialogButton);

    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.fill = 1;
    gridbagconstraints.gridwidth = 0; // end row
    gridbagconstraints.anchor = 10;
    gridbaglayout.setConstraints(_modsTreePanelScrollPane, gridbagconstraints);
    panel.add(_modsTreePanelScrollPane);

    panel.setBorder(new EtchedBorder());
    _panel = new JPanel();
    _editModEffectivityPanel = new JPanel();
    GridBagLayout gridbaglayout1 = new GridBagLayout();
    GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
    _panel.setLayout(gridbaglayout1);
    GridBagLayout gridbaglayout2 = new GridBagLayout();
    GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
    _editModEffectivityPanel.setLayout(gridbaglayout2);

    gridbagconstraints2.gridwidth = 1;
    gridbagconstraints2.gridheight = 1;
    gridbagconstraints2.weightx = 1.0D;
    gridbagconstraints2.weighty = 0.0D;
    gridbagconstraints2.gridwidth = 0;
    gridbagconstraints2.fill = 2;
    gridbagconstraints2.anchor = 11;
    gridbaglayout2.setConstraints(_edit, gridbagconstraints2);
    _editModEffectivityPanel.add(_edit);
    _edit.setBackground(Color.white);

    gridbagconstraints2.gridwidth = 1;
    gridbagconstraints2.gridheight = 1;
    gridbagconstraints2.weightx = 1.0D;
    gridbagconstraints2.weighty = 1.0D;
    gridbagconstraints2.gridwidth = 0;
    gridbagconstraints2.fill = 1;
    gridbagconstraints2.anchor = 17;
    gridbaglayout2.setConstraints(_modEffectivity, gridbagconstraints2);
    _editModEffectivityPanel.add(_modEffectivity);
    _modEffectivity.setBorder(new EtchedBorder());

    JPanel panel2 = new JPanel();
    GridBagLayout gridbaglayout3 = new GridBagLayout();
    GridBagConstraints gridbagconstraints3 = new GridBagConstraints();

    panel2.setLayout(gridbaglayout3);
    _titleMod = new CATJTitle(_selectModOrAction);

    gridbagconstraints3.gridwidth = 1;
    gridbagconstraints3.gridheight = 1;
    gridbagconstraints3.weightx = 1.0D;
    gridbagconstraints3.weighty = 0.0D;
    gridbagconstraints3.gridx = 0;
    gridbagconstraints3.gridy = 0;
    gridbagconstraints3.fill = 2;
    gridbagconstraints3.gridwidth = 0;
    gridbagconstraints3.anchor = 11;
    gridbaglayout3.setConstraints(_titleMod, gridbagconstraints3);
    panel2.add(_titleMod);

    gridbagconstraints3.gridwidth = 1;
    gridbagconstraints3.gridheight = 1;
    gridbagconstraints3.gridx = 0;
    gridbagconstraints3.gridy = 1;
    gridbagconstraints3.weighty = 1.0D;
    gridbagconstraints3.fill = 1;
    gridbagconstraints3.gridwidth = 0;
    gridbagconstraints3.anchor = 10;
    gridbaglayout3.setConstraints(panel, gridbagconstraints3);
    panel2.add(panel);

    _titleEffectivity = new CATJTitle(_editModEffectivity);

    gridbagconstraints3.gridwidth = 1;
    gridbagconstraints3.gridheight = 1;
    gridbagconstraints3.gridx = 0;
    gridbagconstraints3.gridy = 2;
    gridbagconstraints3.weighty = 1.0D;
    gridbagconstraints3.fill = 1;
    gridbagconstraints3.gridwidth = 0;
    gridbagconstraints3.anchor = 10;
    gridbaglayout3.setConstraints(_editModEffectivityPanel, gridbagconstraints3);
    panel2.add(_editModEffectivityPanel);

    gridbagconstraints1.gridwidth = 1;
    gridbagconstraints1.gridheight = 1;
    gridbagconstraints1.weightx = 1.0D;
    gridbagconstraints1.weighty = 0.0D;
    gridbagconstraints1.gridx = 0;
    gridbagconstraints1.gridy = 0;
    gridbagconstraints1.gridwidth = 0;
    gridbagconstraints1.fill = 2;
    gridbagconstraints1.anchor = 11;
    gridbaglayout1.setConstraints(_banner, gridbagconstraints1);
    _panel.add(_banner);

    gridbagconstraints1.gridwidth = 1;
    gridbagconstraints1.gridheight = 1;
    gridbagconstraints1.gridx = 0;
    gridbagconstraints1.gridy = 1;
    gridbagconstraints1.weighty = 1.0D;
    gridbagconstraints1.gridwidth = 0;
    gridbagconstraints1.fill = 1;
    gridbagconstraints1.anchor = 11;
    gridbaglayout1.setConstraints(panel2, gridbagconstraints1);
    _panel.add(panel2);

    if (_showEditOkCancel)
    {
      CATJZoneSeparator catjzoneseparator = new CATJZoneSeparator();

      catjzoneseparator.add(_OK);
      catjzoneseparator.add(_editButton);
      catjzoneseparator.add(_CANCEL);

      gridbagconstraints1.gridx = 0;
      gridbagconstraints1.gridy = 2;
      gridbagconstraints1.weightx = 1.0D;
      gridbagconstraints1.weighty = 0.0D;

      gridbagconstraints1.gridwidth = 1;
      gridbagconstraints1.gridheight = 1;
      gridbagconstraints1.gridwidth = 0;
      gridbagconstraints1.fill = 2;
      gridbagconstraints1.anchor = 15;
      gridbaglayout1.setConstraints(catjzoneseparator, gridbagconstraints1);
      _panel.add(catjzoneseparator);

      if (!_isEditable)
      {
        _OK.setVisible(false);
        _CANCEL.setVisible(false);
        if (null!=_modEffectivity.getAppendButton())
          _modEffectivity.getAppendButton().setEnabled(false);
        grisen();
      }
    }

    _cfgMessage = new CfgMessage();

    gridbagconstraints1.weightx = 1.0D;
    gridbagconstraints1.weighty = 0.0D;
    gridbagconstraints1.gridx = 0;
    if (_showEditOkCancel)
    {
      gridbagconstraints1.gridy = 3;
    }
    else
    {
      gridbagconstraints1.gridy = 2;
    }
    gridbagconstraints1.gridwidth = 1;
    gridbagconstraints1.gridheight = 1;
    gridbagconstraints1.gridwidth = 0;
    gridbagconstraints1.fill = 2;
    gridbagconstraints1.anchor = 15;
    gridbaglayout1.setConstraints(_cfgMessage.getLabel(), gridbagconstraints1);
    _panel.add(_cfgMessage.getLabel());

    _editButton.addActionListener(this);
    _OK.addActionListener(this);
    _CANCEL.addActionListener(this);

    if (groupMod != null)
    {
      fillView(groupMod);
      //initialization of _allModsBkp
      backUpAllMods(_allMods);
    }

    cfgTraces.trace_out();
  }

  public void setEditButtonVisible(boolean flag)
  {
    _editButton.setVisible(flag);
  }
  public void setEditButtonEnabled(boolean flag)
  {
    _editButton.setEnabled(flag);
  }

  public void applyChanges()
  {
    cfgTraces.trace_in("applyChanges");
    _cfgMessage.launchCommand(_applyingChanges);
    if (updateOnServer())
    {
      // Fire events
      fireCfgEffectivityEvent();
      _cfgMessage.commandOK();
    }
    else
    {
      _cfgMessage.commandKO();
    }

    cfgTraces.trace_out();
  }

  private boolean updateOnServer()
  {
    cfgTraces.trace_in("updateOnServer");
    boolean flag = true;
    CommonSupport.showWaitingCursor();
    boolean isStandAloneMod;
    try
    {
      // detach the mods removed from the group mod
      if (_removedMods != null)
      {
        detachMods();
      }

      isStandAloneMod = isStandAloneModification();
      if (isStandAloneMod)
      {
        Vector effectivityVector = _modEffectivity.getAllEffectivities();
        String s = _groupMod.name;
        cfgTraces.trace("The modName is " + s);
        NlsBaseObject nlsBaseObject_1 = new NlsBaseObject();
        if (isStandAloneModification())
        {
          CfgSOContext cfgSOContext = CfgMngGroupModif.getContext(_groupMod.uid);
          if (cfgSOContext != null)
          {
            nlsBaseObject_1.uid = cfgSOContext.getUid();
            nlsBaseObject_1.name = CorbaServices.convertStringToCorbaString(cfgSOContext.getContextName());
            nlsBaseObject_1.type = CorbaServices.convertStringToCorbaString(_groupMod.type);
            nlsBaseObject_1.info = CorbaServices.convertStringToCorbaString(cfgSOContext.getInfo());
          }
        }
        if (null!=nlsBaseObject_1)
        {
          NlsXEffectivityValues[] nlsxeffectivityvalues = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsXEffVal(effectivityVector);
          Object obj = null;
          if(cancelButtonPressed == 0)
          {
            CfgMngModifications.editModification(s, nlsxeffectivityvalues, nlsBaseObject_1.uid);
          }
        }
      }
      else
      {
        // check the common condition against dates/ranges and specs
        if((!checkCommonCondition(true)) && (!checkCommonCondition1(true)))
        {
          int statut = 0;
          NlsGroupMod nlsGroupMod = getGroupMod();
          cfgTraces.trace("Updating GroupMod");

          String updateEndItem = CommonSupport.getParameter("ENOVIA_ModEditorUE");
          if ((null!=updateEndItem) && (updateEndItem.length()>0))
          {
            if(updateEndItem.equalsIgnoreCase("TRUE"))
            {
              if(cancelButtonPressed == 0)
                statut = CfgMngGroupModif.updateGM(nlsGroupMod);
              if(statut != 0)
                flag = false;
            }
            else
            {
              CfgMngGroupModif.updateGM(nlsGroupMod);
            }
          }
          else
          {
            CfgMngGroupModif.updateGM(nlsGroupMod);
          }
          cfgTraces.trace("Updating GroupMod : OK");
        }
        else
          flag = false;
      }
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    cfgTraces.trace_out();
    return flag;
  }

  private void fireCfgEffectivityEvent()
  {
    cfgTraces.trace_in("fireCfgEffectivityEvent");
    CommonSupport.showWaitingCursor();
    try
    {
      cfgTraces.trace("Firing CfgEffectivityEvent...");
      Vector vector = new Vector();
      BaseObject baseObject = new BaseObject(new String("No name"), new String("No type"), new String("No info"), new byte[0]);
      vector.addElement(new CfgConfigured(baseObject, null));
      vector.addElement(new CfgConfigured(_groupMod, null));
      CfgEffectivityEvent cfgEffectivityEvent = new CfgEffectivityEvent(this, vector);
      _cfgModel.fireCfgEffectivityEvent(cfgEffectivityEvent);
      cfgTraces.trace("Firing CfgEffectivityEvent...:OK");
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    cfgTraces.trace_out();
  }

  private boolean isSelectionRemovable()
  {
    boolean retVal = true;

    if (multipleModsSelected())
    {
      retVal = false;

    }
    if (!isSelectionModFromGroupMod())
    {
      retVal = false;
    }
    if (selectedIsFrozen())
    {
      retVal = false;
    }
    if (meModeFlag!=null) // Remove disabled for mods that have a parent ECO.
    {
      if (modHasLinkToParent)
      {
        retVal = false;
      }
    }

    return retVal;
  }
  private boolean isSelectionCopyable(ModNode currentModNode)
  {
    boolean retVal = true;

    if(currentModNode.isHidden())
    {
      retVal = false;
    }
    if (multipleModsSelected())
    {
      retVal = false;

    }
    if (!isSelectionModFromGroupMod())
    {
      retVal = false;
    }
    return retVal;
  }

  private boolean multipleModsSelected()
  {
    boolean notTooMuch = false;
    if(null!= _modsTree && _modsTree.getSelectionCount() > 1)
    {
      notTooMuch = true;
    }
    return notTooMuch;
  }

  private boolean selectedIsFrozen()
  {
    boolean retVal = false;
    if (_currentSelection != null)
    {
      Object obj = _currentSelection.getUserObject();
      if (obj instanceof com.lanvebex.vpm.config.objects.ModNode)
      {
        retVal = actionIsComplete(((ModNode) obj)._modification.mod.uid);
      }
    }

    return retVal;
  }

  private boolean isSelectionModFromGroupMod()
  {
    boolean flag = false;
    if (_currentSelection != null && _currentSelection.getUserObject() instanceof ModNode && !isStandAloneModification())
    {
      flag = true;
    }
    return flag;
  }

  public NormalValue getGroupModCondition()
  {
    cfgTraces.trace_in("getGroupModCondition");
    if (_commonConditionNormalValue != null)
    {
      cfgTraces.trace("Returning nv " + _commonConditionNormalValue.toString());
    }
    else
    {
      cfgTraces.trace("The common condition is NULL.");
    }
    cfgTraces.trace_out();
    return _commonConditionNormalValue;
  }

  public XEffectivityValues[] getGroupModConditions()
  {
    cfgTraces.trace_in("getGroupModConditions");
    if (_commonConditionValues != null)
    {
      cfgTraces.trace("Returning nvs ");
    }
    else
    {
      cfgTraces.trace("The common condition is NULL.");
    }
    cfgTraces.trace_out();
    return _commonConditionValues;
  }

  public void setGroupModCondition(NormalValue normalValue)
  {
    cfgTraces.trace_in("setGroupModCondition");
    if (normalValue == null)
    {
      return;
    }
    cfgTraces.trace("Setting nv " + normalValue.toString());
    _commonConditionNormalValue = normalValue;
    _groupModCondition.fillTable(normalValue);
    _modEffectivity.updateCommonCondition(normalValue);
    cfgTraces.trace_out();
  }

  public void setGroupModConditions(XEffectivityValues[] nvs)
  {
    cfgTraces.trace_in("setGroupModConditions");
    _commonConditionValues = nvs;
    _groupModCondition.fillTable(nvs);
    _modEffectivity.updateCommonCondition(nvs);
    cfgTraces.trace_out();
  }

  public NlsGroupMod getGroupMod()
  {
    cfgTraces.trace_in("getGroupMod");
    Modification[] modifications = getModifications();
    NormalValue nv = getGroupModCondition();
    XEffectivityValues[] xev = getGroupModConditions();
    NlsNormalValue nnv;
    NlsXEffectivityValues[] nxev;
    NlsModification[] nlsModifications = null;
    if (modifications != null)
    {
      nlsModifications = CfgNLSConversionServices.convert(modifications);
    }
    nnv = CfgNLSConversionServices.convert(nv);
    nxev = CfgNLSConversionServices.convert(xev);
    NlsBaseObject nlsBaseObject = CfgNLSConversionServices.convert(_groupMod);
    cfgTraces.trace_out();
    return new NlsGroupMod(nlsModifications, nlsBaseObject, nnv, nxev);
  }

  public Modification[] getModifications()
  {
    cfgTraces.trace_in("getModifications -- Welcome --");
    Modification[] modifications = null;
    if (_allMods != null)
    {
      modifications = new Modification[_allMods.size()];
      _allMods.copyInto(modifications);
      cfgTraces.trace("Returning " + modifications.length + " mods");
    }
    cfgTraces.trace_out();
    return modifications;
  }

  public void fillView(BaseObject mod)
  {
    cfgTraces.trace_in("fillView -- Welcome --");

    _modsTree.removeTreeSelectionListener(this);
    _modsTree.removeMouseListener(_popupListener);

    if (mod.type.equals("ENOVIA_EFF_MOD"))
    {
      _modsTreeRoot = new DefaultMutableTreeNode("---------");
    }
    else
    {
      // get GroupMod Info
      _modsTreeRoot = new DefaultMutableTreeNode(_groupMod.info);
    }

    _modsTree = new JTree(_modsTreeRoot);

    if(meModeFlag!=null)
    {
      _modsTree.setCellRenderer(new myTreeCellRenderer(this));
    }

    _modsTree.addMouseListener(_popupListener);
    _modsTree.addTreeSelectionListener(this);
    _modsTreePanelScrollPane.setViewportView(_modsTree);

    Modification[] allMods;
    if (!mod.type.equals("ENOVIA_EFF_MOD"))
    {
      cfgTraces.trace("On récupere toutes les mods du groupMod " + mod.name);
      allMods = getAllMods(mod);
      if (allMods == null)
      {
        return;
      }
    }
    else
    {
      cfgTraces.trace("On edite une mod sans action : on va chercher son effectivité");
      XEffectivityValues[] xefFetched = _cfgModel.getEffectivity(mod);
      allMods = new Modification[1];
      allMods[0] = new Modification();
      allMods[0].mod = mod;
      allMods[0].xmlTree = _emptyString;
      allMods[0].effectivity = xefFetched;
    }
    //Build _allMods vector with mods
    _allMods = new Vector();

    _allModsBkp = new Vector();
    _dirtyMods = new Vector();
    _removedMods = new Vector();
    //Build _groupModWithMods object and fill with _allMods vector
    DateValue ad[] = new DateValue[0];
    RangeValue aararangevalue[] = new RangeValue[0];
    String as[] = new String[0];
    NormalValue normalvalue = new NormalValue(ad, aararangevalue, as, _emptyString, _emptyString, _emptyString);
    _groupModWithMods = new GroupMod(allMods, mod, normalvalue);
    //Fill the mod tree
    if (!isStandAloneModification())
    {
      fillTree(_groupModWithMods);
    }
    else
    {
      addModToTree(allMods[0]);
    }

    if (!isStandAloneModification())
    {
      if (null != CommonSupport.getParameter(_strHideCommonCondition))
      {
        selectFirstMod();
      }
      else
      {
        selectRoot();
      }
    }
    cfgTraces.trace("Updating mods effectivity");
    _modEffectivity.updateCommonCondition(getGroupModCondition());
    _modEffectivity.updateCommonCondition(getGroupModConditions());
    cfgTraces.trace("fillView -- bye bye --");

    cfgTraces.trace_out();
  }

  public void fillView2(BaseObject mod)
  {
    if (!mod.type.equals("ENOVIA_EFF_MOD"))
    {
      if (null != CommonSupport.getParameter(_strHideCommonCondition))
      {
        selectFirstMod();
      }
      else
      {
        selectRoot();
      }
    }
  }

  private void selectRoot()
  {
    TreePath treepath = new TreePath(_modsTreeRoot.getPath());
    _modsTree.setSelectionPath(treepath);
    _modsTree.expandPath(treepath);
  }

  private void selectFirstMod()
  {
    Enumeration enumeration = _modsTreeRoot.children();
    if (enumeration.hasMoreElements())
    {
      DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) enumeration.nextElement();
      TreePath treepath = new TreePath(treeNode.getPath());
      _modsTree.setSelectionPath(treepath);
    }
  }

  private void fillTree(GroupMod groupModWithMods)
  {
    cfgTraces.trace_in("fillTree -- Welcome --");
    Modification[] mods = groupModWithMods.mods;

    if (mods == null)
    {
      cfgTraces.trace("There are no mods yet for this ");
      return;
    }

    for (int i = 0; i < mods.length; i++)
    {
      addNewMod(mods[i], false);
    }
    cfgTraces.trace_out();
    _cfgMessage.displayMessage(_statusBarOK);
  }

  private boolean alreadyExists(Modification modToCheck)
  {
    cfgTraces.trace_in("In alreadyExists method...");

    ModNode currentModNode = getCorrespondingMod(modToCheck);
    if (currentModNode!=null)
    {
      return true;
    }
    cfgTraces.trace("Returned false");
    cfgTraces.trace_out();
    return false;
  }
  private ModNode getCorrespondingMod(Modification modToCheck)
  {
      Object obj = null;
      BaseObject mod = modToCheck.mod;
  // Trees begin with a root node
      Enumeration e = _modsTreeRoot.children();
      while (e.hasMoreElements())
      {
        DefaultMutableTreeNode current = (DefaultMutableTreeNode)e.nextElement();
        ModNode currentModNode = (ModNode)current.getUserObject();
        if (currentModNode._modName.equals(mod.name))
        {
          cfgTraces.trace("Returned true");
          cfgTraces.trace_out();
          return currentModNode;
        }
      }
      return null;
  }

  private final void addNewMod(Modification modToAdd, boolean testCreation)
  {
    cfgTraces.trace_in("addNewMod -- Welcome --");
    CommonSupport.showWaitingCursor();
    try
    {
      if (alreadyExists(modToAdd))
      {
        cfgTraces.trace("The mod is already here !");
        cfgTraces.trace_out();
        return;
      }
      hiddenTestFlag = !testCreation;
      BaseObject mod = modToAdd.mod;
      int i = 0;
      boolean canCreate;
      if (!testCreation)
      {
        canCreate = true;
      }
      else
      {
        byte[][] uidstab = new byte[3][];
        uidstab[0] = mod.uid;
        uidstab[1] = _groupMod.uid;
        uidstab[2] = _iUidCv;
        cfgTraces.trace("before testCreateModificationFromGM");
        canCreate = CfgMngGroupModif.testCreateModificationFromGM(uidstab);
        cfgTraces.trace("after testCreateModificationFromGM");
      }
      if (canCreate)
      {
        addModToTree(modToAdd);
        _dirtyMods.addElement(modToAdd);
      }
      else
      {
        _cfgMessage.commandKO();
      }
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    _panel.validate();
    _panel.repaint();
    cfgTraces.trace_out();
  }

  private void updateModValue(Modification modToUpdate)
  {
    cfgTraces.println("Updating -- Welcome --");
    cfgTraces.println("Updating mod " + modToUpdate.mod.name);


    Object obj = null;
    ModNode currentModNode = null;
    DefaultMutableTreeNode current = null;
    XEffectivityValues[] effectivity = modToUpdate.effectivity;
    DomainEffectivityValues[] dev = null;

    // Trees begin with a root node
    Enumeration e = _modsTreeRoot.children();

    modToUpdate.mod.info = _RetrievedInfo;
    int i = 0;
    while (e.hasMoreElements())
    {
      obj = null;
      currentModNode = null;
      current = (DefaultMutableTreeNode) e.nextElement();
      currentModNode = (ModNode) current.getUserObject();
      if (currentModNode._modName.equals(modToUpdate.mod.name))
      {
        cfgTraces.println("Found the Mod - updating the userObject");
        if (!isEffectivityEmpty(effectivity))
        {
          if (isEffectivityValid(effectivity))
          {
            cfgTraces.println("Effectivity is valid with the common condition");
            dev = new DomainEffectivityValues[effectivity.length];

            // Converting effectivity
            for (int d = 0; d < effectivity.length; d++)
            {
              cfgTraces.println("Adding effectivity for domain " + effectivity[d].Domain);
              if (cfgTraces.getActive())
              {
                cfgTraces.println("Trying to retrieve normal values from xef");
                NormalValue[][] nvs = effectivity[d].Effectivity;
                for (int i1 = 0; i1 < nvs.length; i1++)
                {
                  for (int j = 0; j < nvs[i1].length; j++)
                  {
                    cfgTraces.println("NV["+ i1 +"]["+ j +"]=" + CfgNVServices.dumpNormalValue(nvs[i1][j]));
                  }
                }
              }
              dev[d] = new DomainEffectivityValues(effectivity[d].Effectivity, effectivity[d].Domain);
              cfgTraces.println("Effectivity : ");
              if (cfgTraces.getActive())
              {
                dev[d].print();
              }
            }
          }
          else
          {
            cfgTraces.println("Effectivity is not valid with the common condition");
            CommonSupport.sendNonAckMessage(2, _canNotAddMod);
            _cfgMessage.commandKO();
          }
        }
        break;
      }
      currentModNode = null;
    }
    if (currentModNode!=null)
    {
      currentModNode._dev = dev;
      current.setUserObject(currentModNode);
    }
    _cfgMessage.commandOK();
    cfgTraces.trace_out();
  }

  private void addModToTree(Modification modToAdd)
  {
    cfgTraces.trace("addModToTree -- Welcome --");
    cfgTraces.trace("Trying to add mod " + modToAdd.mod.name);

    DefaultMutableTreeNode current = new DefaultMutableTreeNode();
    XEffectivityValues[] effectivity = modToAdd.effectivity;
    DomainEffectivityValues[] dev = null;

    if (!isEffectivityEmpty(effectivity))
    {
      if (isEffectivityValid(effectivity))
      {
        cfgTraces.trace("Effectivity is valid with the common condition");
        dev = new DomainEffectivityValues[effectivity.length];

        // Converting effectivity
        for (int d = 0; d < effectivity.length; d++)
        {
          cfgTraces.trace("Adding effectivity for domain " + effectivity[d].Domain);
          if (cfgTraces.getActive())
          {
            cfgTraces.trace("Trying to retrieve normal values from xef");
            NormalValue[][] nvs = effectivity[d].Effectivity;
            for (int i1 = 0; i1 < nvs.length; i1++)
            {
              for (int j = 0; j < nvs[i1].length; j++)
              {
                System.out.println("NV["+ i1 +"]["+ j +"]=" + CfgNVServices.dumpNormalValue(nvs[i1][j]));
              }
            }
          }
          dev[d] = new DomainEffectivityValues(effectivity[d].Effectivity, effectivity[d].Domain);
          cfgTraces.trace("Effectivity : ");
          if (cfgTraces.getActive())
          {
            dev[d].print();
          }
        }
      }
      else
      {
        cfgTraces.trace("Effectivity is not valid with the common condition");
        CommonSupport.sendNonAckMessage(2, _canNotAddMod);
        _cfgMessage.commandKO();
      }
    }

    BaseObject mod = modToAdd.mod;

    if(null==dev)
    {
      dev = new DomainEffectivityValues[0];
    }
    Object currentModNode = null;
    if(hiddenTestFlag)
    {
      currentModNode = new ModNode(modToAdd, dev, mod.name);
    }
    else
    {
      currentModNode = new ModNode(dev, mod.name, modToAdd);
    }
    current.setUserObject((ModNode) currentModNode);
    addNode(current, _modsTreeRoot);
    _allMods.addElement(modToAdd);
    _cfgMessage.commandOK();
    cfgTraces.trace_out();
  }

  private final void addNode(DefaultMutableTreeNode treenode, DefaultMutableTreeNode treenode1)
  {
    cfgTraces.trace_in("addNode -- Welcome --");
    (
        (DefaultTreeModel) _modsTree.getModel()
    ).insertNodeInto(treenode, treenode1, treenode1.getChildCount());
    TreePath treepath = new TreePath(treenode.getPath());
    _modsTree.makeVisible(treepath);

    if (createNewMod || isStandAloneModification())
      _modsTree.setSelectionPath(treepath);

    _modsTree.expandPath(treepath);
    _modsTree.repaint();
    cfgTraces.trace_out();
  }

  public void setSelectedMod(BaseObject mod)
  {
    // Trees begin with a root node
    Enumeration e = _modsTreeRoot.children();
    while (e.hasMoreElements())
    {
      DefaultMutableTreeNode current = (DefaultMutableTreeNode)e.nextElement();
      ModNode currentModNode = (ModNode)current.getUserObject();
      if (currentModNode._modName.equals(mod.name))
      {
        TreePath treepath = new TreePath(current.getPath());
        _modsTree.setSelectionPath(treepath);
        _modsTree.repaint();
      }
    }
  }

  public void removeModNode(BaseObject mod)
  {
    // Trees begin with a root node
    Enumeration e = _modsTreeRoot.children();
    while (e.hasMoreElements())
    {
      DefaultMutableTreeNode current = (DefaultMutableTreeNode)e.nextElement();
      ModNode currentModNode = (ModNode)current.getUserObject();
      if (currentModNode._modName.equals(mod.name))
      {
        ((DefaultTreeModel) _modsTree.getModel()).removeNodeFromParent(current);
        _modsTree.repaint();
      }
    }
    _modEffectivity.emptyTables();
  }


  public void grisen()
  {
    _addExistingMod.setEnabled(false);
    _addMod.setEnabled(false);
    _modEffectivity.grisen();
    _openCommonConditionDialogButton.setEnabled(false);

  }

  public void unGrisen()
  {
    _addExistingMod.setEnabled(true);
    _addMod.setEnabled(true);
    _modEffectivity.unGrisen();
    if(_modEditorMode == CM && meModeFlag!=null)
    {
      _openCommonConditionDialogButton.setEnabled(false);
      // Add buttons stay disabled once the tree holds a mod
      if(_allMods.size()>0)
      {
        _addMod.setEnabled(false);
        _addExistingMod.setEnabled(false);
      }
    }
    else
    {
      if(_modEditorMode == CC && meModeFlag!=null)
      {
        _addMod.setEnabled(false);
        _addExistingMod.setEnabled(false);
        _openCommonConditionDialogButton.setEnabled(true);
      }
      else
      {
        _openCommonConditionDialogButton.setEnabled(true);
      }
    }

  }

  public void unGrisenTable()
  {
    _modEffectivity.unGrisen();
  }

  public boolean performOkAction()
  {
    cfgTraces.trace_in("performOkAction -- Welcome --");
    _modsTreePanelScrollPane.setPreferredSize(new Dimension(100, 150));

    saveUnsaved();
    boolean flag = checkValues();
    CommonSupport.showWaitingCursor();
    try
    {
      if (flag)
      {
        //Save current mod to _allMods vector
        if ((null!=_allMods)&&(_currentSelection != null) && (_currentSelection.getUserObject() != null) && (_currentSelection.getUserObject() instanceof ModNode))
        {
          Modification modification = ((ModNode) _currentSelection.getUserObject())._modification;
          for (int j = 0; j < _allMods.size(); j++)
          {
            if (((Modification) _allMods.elementAt(j)).mod.name.equals(modification.mod.name))
            {
              _allMods.setElementAt(modification, j);
              Modification modification2 = modification;
              break;
            }
          }
        }
        if (null!=_allMods)
        {
          for (int j = _allMods.size() - 1; j >= 0; j--)
          {
            Modification modification3 = (Modification) _allMods.elementAt(j);
            modification3.mod.info = OKInfo + " " + modification3.mod.info;
          }
        }

        String updateEndItem = CommonSupport.getParameter("ENOVIA_ModEditorUE");
        boolean statut_updateOnServer = true;
        if ((null!=updateEndItem) && (updateEndItem.length()>0))
        {
          if(updateEndItem.equalsIgnoreCase("TRUE"))
          {
            statut_updateOnServer = updateOnServer();
            if (statut_updateOnServer)
            {
              // Fire events
              fireCfgEffectivityEvent();
              _cfgMessage.commandOK();
            }
            else
            {
              _cfgMessage.commandKO();
            }
          }
          else
            applyChanges();
        }
        else
          applyChanges();

        if (statut_updateOnServer)
        {
          for (int k = 0; k < _dirtyMods.size(); k++)
          {
            Modification currentModification = (Modification) _dirtyMods.elementAt(k);
            updateModValue(currentModification);
            int pos = _allMods.indexOf(currentModification);
            if (pos != -1)
            {
              _allMods.setElementAt(currentModification, pos);
            }

          }
          fillView2(_groupMod);
          _allModsBkp = null;
          backUpAllMods(_allMods);
          grisen();
          _editButton.setVisible(true);
          _OK.setVisible(false);
          _CANCEL.setVisible(false);
          if (null!=_modEffectivity.getAppendButton())
          {
            _modEffectivity.getAppendButton().setEnabled(false);
          }
          _isEditable = false;
        }
        else if ((null!=updateEndItem) && (updateEndItem.length()>0) && (updateEndItem.equalsIgnoreCase("TRUE")))
        {
          setGroupModConditions(_commonConditionValues);
        }
      }
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }

    cfgTraces.trace_out();
    return flag;
  }

  /**
   * This method is used to backup all the inputs.
   * @param currentAllMods Vector representing all the mods.
   */
  public void backUpAllMods(Vector currentAllMods)
  {
    cfgTraces.trace_in("backUpAllMods -- Welcome --");

    {
      if(currentAllMods == null)
      {
        return;
      }
      if(_allModsBkp == null)
      {
        _allModsBkp = new Vector();
      }
      for(int i = 0; i < currentAllMods.size(); i++)
      {
        Modification currentModification = (Modification) currentAllMods.elementAt(i);
        if(currentModification != null)
        {
          Modification currentModificationBkp = new Modification();
          currentModificationBkp.xmlTree = new String(currentModification.xmlTree);
          currentModificationBkp.mod = currentModification.mod;
          // mods without effectivity are backed up with an empty effectivity
          if(currentModification.effectivity == null || currentModification.effectivity.length == 0)
          {
            currentModificationBkp.effectivity = new XEffectivityValues[0];
            _allModsBkp.addElement(currentModificationBkp);
            continue;
          }
          currentModificationBkp.effectivity = new XEffectivityValues[currentModification.effectivity.length];
          for(int j = 0; j < currentModification.effectivity.length; j++)
          {
            currentModificationBkp.effectivity[j] = new XEffectivityValues();
            currentModificationBkp.effectivity[j].Domain = currentModification.effectivity[j].Domain;
            currentModificationBkp.effectivity[j].EffectivityDesc = currentModification.effectivity[j].EffectivityDesc;
            if (null==currentModification.effectivity[j].Effectivity)
            {
               System.out.println("Error : Effectivity is deleted from database.");
            } else {
              currentModificationBkp.effectivity[j].Effectivity = new NormalValue[currentModification.effectivity[j].Effectivity.length][];
              for(int k = 0; k < currentModification.effectivity[j].Effectivity.length; k++)
              {
                NormalValue anormalvalue[] = new NormalValue[currentModification.effectivity[j].Effectivity[k].length];
                for(int l = 0; l < currentModification.effectivity[j].Effectivity[k].length; l++){
                  anormalvalue[l] = currentModification.effectivity[j].Effectivity[k][l];
                }
                currentModificationBkp.effectivity[j].Effectivity[k] = anormalvalue;
              }
            }
          }
          _allModsBkp.addElement(currentModificationBkp);
        }
      }
    }
  }

  public void performCancelAction()
  {
    _modsTreePanelScrollPane.setPreferredSize(new Dimension(100, 150));

    cancelButtonPressed = 1; //flag set to prevent the server update
    CommonSupport.showWaitingCursor();
    try
    {
      if (_allMods != null)
      {
        // Delete created newMods.
        int initialSize = _allMods.size();
        int size = _allModsBkp.size();
        for (int i = initialSize - 1; i >= 0 ; i--)
        {
          Modification currentModification = (Modification) _allMods.elementAt(i);
          String modInfo = new String(currentModification.mod.info);
          if (modInfo.indexOf(_NewInfo) >= 0)
          {
            if (CfgMngModifications.deleteModification(currentModification.mod.uid))
            {
              _allMods.removeElementAt(i);
              removeModNode(currentModification.mod);
              cfgTraces.trace_in("Successfully deleted the temporarily created mod!!!");
            }
            else
            {
              cfgTraces.trace_in("Failed to delete the temporarily created mod!!!");
            }
          }
          else if (modInfo.indexOf(_PastedInfo) >= 0)
          {
            _allMods.removeElementAt(i);
            removeModNode(currentModification.mod);
            _cfgMessage.displayMessage(_CancelExistMod);
          }
          else
          {
            currentModification.mod.info = OKInfo + " " + currentModification.mod.info;
          }
        }
        for (int i = size - 1; i >= 0; i--)
        {
          Modification currentModification = (Modification) _allModsBkp.elementAt(i);
          currentModification.mod.info = OKInfo + " " + currentModification.mod.info;
        }
        if (_allModsBkp != null && _allModsBkp.size() == _allMods.size())
        {
          _allMods = _allModsBkp;
        }
        // Removed mods are restored
        if (_removedMods != null)
        {
          int removedModsCount = _removedMods.size();
          for (int j = 0; j < removedModsCount; j++)
          {
            Modification currentModToRemove = (Modification) _removedMods.elementAt(j);
            if (currentModToRemove != null)
            {
              updateModValue(currentModToRemove);
              addModToTree(currentModToRemove);
            }
          }
          _removedMods = null;
        }
      }
    }
    finally
    {
      CommonSupport.hideWaitingCursor();
    }
    for (int k = 0; k < _allModsBkp.size(); k++)
    {
      Modification currentModToUpdate = (Modification) _allModsBkp.elementAt(k);
      XEffectivityValues[] effectivity = currentModToUpdate.effectivity;
      DomainEffectivityValues[] dev = null;
      dev = new DomainEffectivityValues[effectivity.length];

      // Converting effectivity
      for (int d = 0; d < effectivity.length; d++)
      {
        cfgTraces.println("Getting effectivity for domain " + effectivity[d].Domain);
        if (cfgTraces.getActive())
        {
          cfgTraces.println("Trying to get normal values from xef");
          NormalValue[][] nvs = effectivity[d].Effectivity;
          for (int i = 0; i < nvs.length; i++)
          {
            for (int j = 0; j < nvs[i].length; j++)
            {
              cfgTraces.println("NV["+ i +"]["+ j +"]=" + CfgNVServices.dumpNormalValue(nvs[i][j]));
            }
          }
        }
        dev[d] = new DomainEffectivityValues(effectivity[d].Effectivity, effectivity[d].Domain);
        cfgTraces.println("Effectivity : ");
        if (cfgTraces.getActive())
        {
          dev[d].print();
        }
      }
      //update the displayed value
      if ((_currentSelection != null) && (_currentSelection.getUserObject() != null) && (_currentSelection.getUserObject() instanceof ModNode)
        && (((ModNode) _currentSelection.getUserObject())._modification.mod.name.equals(currentModToUpdate.mod.name)))
      {
        _modEffectivity.fillView(dev);
      }
      updateModValue(currentModToUpdate);
    }
    //update the server
    updateOnServer();
    fillView2(_groupMod);
    //initialization of _allModsBkp
    _allModsBkp = null;
    backUpAllMods(_allMods);

    _allModsBkp = null;
    backUpAllMods(_allMods);
    grisen();
    _editButton.setVisible(true);
    _OK.setVisible(false);
    _CANCEL.setVisible(false);
    if (null!=_modEffectivity.getAppendButton())
    {
      _modEffectivity.getAppendButton().setEnabled(false);
    }
    _panel.repaint();
    _isEditable = false;
  }

  private Modification[] getAllMods(BaseObject groupMod)
  {
    cfgTraces.trace_in("getAllMods -- Welcome --");

    Modification allMods[] = null;
    NlsModification allNlsMods[] = new NlsModification[0];

    cfgTraces.trace_in("Calling CfgMngGroupModif.getModifications...");
    allNlsMods = CfgMngGroupModif.getModifications(groupMod.uid);
    cfgTraces.trace_in("CfgMngGroupModif.getModifications returned " + allNlsMods.length + " mods.");
    if (null!=allNlsMods)
    {
      cfgTraces.trace_in("Calling CfgNLSConversionServices.convert...");

      allMods = CfgNLSConversionServices.convert(allNlsMods);
      cfgTraces.trace_in("CfgNLSConversionServices.convert returned " + allMods.length + " mods.");
      if (allMods.length>0)
      {
        NlsBaseObject bov = null;
        String s = allMods[0].mod.name;
        String s1 = allMods[0].mod.type;
        byte abyte0[] = allMods[0].mod.uid;

        if (null!=s1)
        {
          CfgSOContext cfgSOContext = null;
          Vector vector = null;
          if (s1.equals("PRODUCT_STRUCTURE"))
          {
            cfgSOContext = CfgMngPS.getContext(_groupMod.uid);
          }
          if (s1.equals("ENOVIA_EFF_MOD"))
          {
            cfgSOContext = CfgMngGroupModif.getContext(abyte0);
          }
          if (s1.equals("ENOVIA_CFGABLE_OBJECT"))
          {
            cfgSOContext = CfgMngCV.getContext(s);
          }
          if (s1.equals("PVCV")){
            cfgSOContext = CfgMngPV.getContext(abyte0);
          }
          if (!s1.equals("ENOVIA_CFGABLE_OBJECT") && !s1.equals("ENOVIA_EFF_MOD") && !s1.equals("PRODUCT_STRUCTURE") ){
            vector = CfgMngPV.getPVGMod(abyte0);
          }
          if (vector!=null)
          {
            if (bov==null)
            {
              bov = new NlsBaseObject();
            }
            if (vector.elementAt(0)!=null)
            {
              bov.uid = (byte[]) vector.elementAt(0);
            }
            if (vector.elementAt(1)!=null)
            {
              bov.name = CorbaServices.convertStringToCorbaString((String) vector.elementAt(1));
            }
            if (vector.elementAt(2)!=null)
            {
              bov.type = CorbaServices.convertStringToCorbaString((String) vector.elementAt(2));
            }
            if (vector.elementAt(3)!=null)
            {
              bov.info = CorbaServices.convertStringToCorbaString((String) vector.elementAt(3));
            }
          }

          if (cfgSOContext!=null)
          {
            if (bov==null)
            {
              bov = new NlsBaseObject();
            }
            bov.uid = cfgSOContext.getUid();
            bov.name = CorbaServices.convertStringToCorbaString(cfgSOContext.getContextName());
            bov.type = CorbaServices.convertStringToCorbaString(s1);
            bov.info = CorbaServices.convertStringToCorbaString(cfgSOContext.getInfo());
          }

        }

        if (null!=bov)
        {
          _iUidCv = bov.uid;
          for (int j = allMods.length - 1; j >= 0; j--)
          {
            Modification modification2 = allMods[j];
            modification2.mod.info = _RetrievedInfo;
          }
        }
      }
    }

    cfgTraces.trace_out();
    return allMods;
  }

  private void performCommonConditionDialogOKButton()
  {
    cfgTraces.trace_in("performCommonConditionDialogOKButton -- Welcome --");
    _groupModCondition.saveUnsaved();

    if (!_groupModCondition.checkValues())
    {
      cfgTraces.trace("The values entered in the commonCondtion dialog are erraneous");
      return;
    }

    NormalValue oldNV = getGroupModCondition();
    XEffectivityValues[] oldNVs = getGroupModConditions();
    _groupModCondition.saveUnsaved();
    NormalValue newNV = _groupModCondition.getNormalValue();
    XEffectivityValues[] newNVs = _groupModCondition.getNormalValues();
    setGroupModCondition(newNV);
    if(checkCommonCondition(false))
    {
      // the value is syntactically valid but conflicts with the mods: restore the previous one
      cfgTraces.trace("Valeur incompatible avec les mods !");
      setGroupModCondition(oldNV);
      return;
    }
    else
    {
      cfgTraces.trace("Valeur compatible avec les mods");
      _commonConditionDialog.closeDialog();
      _modEffectivity.updateCommonCondition(newNV);
      setGroupModConditions(newNVs);

      if(!checkCommonCondition1(false))
      {
        cfgTraces.trace("Valeur compatible avec les mods");
        _commonConditionDialog.closeDialog();
        _modEffectivity.updateCommonCondition(newNVs);
      }
      else
      {
        cfgTraces.trace("Valeur incompatible avec les mods !");
        setGroupModConditions(oldNVs);
        _modEffectivity.updateCommonConditionWithNullNV(newNVs);
        return;
      }
    }

    cfgTraces.trace_out();
  }

  private void performCommonConditionDialogCancelButton()
  {
    cfgTraces.trace_in("performCommonConditionDialogCancelButton -- Welcome --");
    _groupModCondition.resetCommonConditionPanel();
    NormalValue nv = getGroupModCondition();
    XEffectivityValues[] xev = getGroupModConditions();
    if (nv != null)
    {
      _groupModCondition.fillTable(nv);
    }
    if (xev != null)
    {
      _groupModCondition.fillTable(xev);
    }
    _groupModCondition.resetCheckBoxesEnabling();
    cfgTraces.trace_out();
  }

  public void resetButtons()
  {
    _editButton.setVisible(false);
    _OK.setVisible(true);
    _CANCEL.setVisible(true);
    if (null!=_modEffectivity.getAppendButton())
    {
      _modEffectivity.getAppendButton().setEnabled(true);
    }
    unGrisen();
    _isEditable = true;
    if ((_currentSelection != null) && (_currentSelection.getUserObject() != null) && (_currentSelection.getUserObject() instanceof ModNode))
    {
      ModNode currentModNode = (ModNode) _currentSelection.getUserObject();
      checkIfOkShouldBeDisabled(currentModNode);
    }
  }
  // Get type of first alias (dates/milestones/ranges)
  private String getType(Vector vect_firstAlias)
  {
    Object bov_alias1 = vect_firstAlias.elementAt(0);
    Object bov_alias2 = vect_firstAlias.elementAt(1);
    String str_type = null;
    if (bov_alias1 instanceof CfgSOMilestoneDate || bov_alias1 instanceof CfgSOMilestoneRange) //first alias has got type milestone
    {
      if (bov_alias2 instanceof CfgSOMilestoneDate || bov_alias2 instanceof CfgSOMilestoneRange)
      {
        str_type = _aliasTypeMM;
      }
      else
      {
        if (bov_alias2 instanceof Integer)
        {
          str_type = _aliasTypeMR;
        }
        else if (bov_alias2 instanceof Date)
        {
          str_type = _aliasTypeMD;
        }
        else if (bov_alias1 instanceof CfgSOMilestoneDate)
        {
          str_type = _aliasTypeMD;
        }
        else
        {
          str_type = _aliasTypeMR;
        }
      }
    }
    else if (bov_alias1 instanceof Date)
    {
      if (bov_alias2 instanceof CfgSOMilestoneDate || bov_alias2 instanceof CfgSOMilestoneRange)
      {
        str_type = _aliasTypeDM;
      }
      else
      {
        if (bov_alias2 instanceof Date)
        {
          str_type = _aliasTypeDD;
        }
        else
        {
          str_type = _aliasTypeDD;
        }
      }
    }
    else if (bov_alias1 instanceof Integer)
    {
      if (bov_alias2 instanceof CfgSOMilestoneDate || bov_alias2 instanceof CfgSOMilestoneRange)
      {
        str_type = _aliasTypeRM;
      }
      else
      {
        if (bov_alias2 instanceof Integer)
        {
          str_type = _aliasTypeRR;
        }
        else
        {
          str_type = _aliasTypeRR;
        }
      }
    }
    return str_type;

  }

  // Create the condition string according to type
  private String CreateCCString(NormalValue nv_tmp)
  {
    String res = null;
    if (nv_tmp.optionalSpec.length>0)
    {
      if (nv_tmp.EndMileStoneName.equals("FALSE"))
      {
        res = CfgNLS.getNLS("spec_not") + " " + nv_tmp.optionalSpec[0];
      }
      else
      {
        res = nv_tmp.optionalSpec[0].toString();
      }
    }
    else
    {
      Vector vect_firstAlias = CfgMngMilestones.getVector(nv_tmp);
      if (vect_firstAlias.size()>0)
      {
        Object bov_alias1 = vect_firstAlias.elementAt(0);
        Object bov_alias2 = vect_firstAlias.elementAt(1);
        res = "[ ";
        if (bov_alias1!=null)
        {
          res += bov_alias1.toString();
        }
        if (bov_alias2!=null)
        {
          res += " , " + bov_alias2.toString();
        }
        res += " ]";
      }
    }
    return res;

  }
  // Create the Effectivity string according to type
  private String CreateCopyString(NormalValue nv_tmp)
  {
    String res = null;
    Vector vect_firstAlias = CfgMngMilestones.getVector(nv_tmp);
    res = getType(vect_firstAlias);
    Object bov_alias1 = vect_firstAlias.elementAt(0);
    Object bov_alias2 = vect_firstAlias.elementAt(1);
    if (bov_alias1!=null)
    {
      res += "  " + bov_alias1.toString();
    }
    if (bov_alias2!=null)
    {
      res += "  " + bov_alias2.toString();

    }
    return res;

  }

  public static String translate(String text)
  {

    if ("Engineering Effectivity".equals(text))
    {
      text = CfgNLS.getNLS("EngineeringEffectivity");
    }
    else if ("Manufacturing Effectivity".equals(text))
    {
      text = CfgNLS.getNLS("ManufacturingEffectivity");
    }
    else if ("Maintenance Effectivity".equals(text))
    {
      text = CfgNLS.getNLS("MaintenanceEffectivity");
    }
    else if ("VALIDE".equals(text))
    {
      text = CfgNLS.getNLS("VALIDE");
    }
    else if ("ProposedDomain".equals(text))
    {
      text = CfgNLS.getNLS("ProposedDomain");
    }
    else if ("ALL".equals(text))
    {
      text = CfgNLS.getNLS("ALL");
    }
    return text;

  }

  public void actionPerformed(ActionEvent actionevent)
  {
    cfgTraces.trace_in("actionPerformed -- Welcome --");

    if (actionevent.getSource() == _editButton)
    {
      _editButton.setVisible(false);
      if ((_modEditorMode == CM || _modEditorMode == CC) && _allMods.size()>0)
      {
        cfgTraces.trace("VRO 011806: showing edition warning to the user...");
        CATJOvalButtonPane.showMessageDialog(null,_modEditionWarning);
      }
      _OK.setVisible(true);
      _CANCEL.setVisible(true);
      if (null!=_modEffectivity.getAppendButton())
      {
        _modEffectivity.getAppendButton().setEnabled(true);
      }
      unGrisen();

      _isEditable = true;
      if ((_currentSelection != null) && (_currentSelection.getUserObject() != null) && (_currentSelection.getUserObject() instanceof ModNode))
      {
        ModNode currentModNode = (ModNode) _currentSelection.getUserObject();
        checkIfOkShouldBeDisabled(currentModNode);
        _dirtyMods.addElement(currentModNode._modification);
      }
      _modsTreePanelScrollPane.setPreferredSize(new Dimension(100, 100));
    }
    else
    {
      if (actionevent.getSource() == _CANCEL)
      {
        cfgTraces.trace("CANCEL");
        cancelButtonPressed = 1;
        performCancelAction();
        cancelButtonPressed = 0;
        _dirtyMods = new Vector();
        _removedMods = new Vector();
      }
      else
      {
        if (actionevent.getSource() == _OK)
        {
          cfgTraces.trace("OK");
          if (performOkAction())
          {
            _removedMods =new Vector();
            _dirtyMods = new Vector();
          }
        }
        else
        {
          if (actionevent.getSource() == _openCommonConditionDialogButton)
          {
            if(!_commonConditionDialog.isShowing())
            {
              cfgTraces.trace("CommonConditionDialog is not showing");
              _commonConditionDialog.pack();
              _commonConditionDialog.show();
            }
            cfgTraces.trace("CommonConditionDialog is showing");
          }
          else
          {
            if (actionevent.getSource() == _commonConditionDialog.OKButton)
            {
              cfgTraces.trace("commonConditionDialog.OKButton pressed");
              performCommonConditionDialogOKButton();
            }
            else
            {
              if (actionevent.getSource() == _commonConditionDialog.cancelButton)
              {
                performCommonConditionDialogCancelButton();
              }
              else
              {
                if (actionevent.getSource() == _addExistingMod)
                {
                  _cfgMessage.launchCommand(_openingQueryMods);
                  CommonSupport.showWaitingCursor();
                  try
                  {
                    qryCtrl = new SearchController(_cfgModel.getClientID(), _cfgModel.getServerHost());
                    qryCtrl.setCurrentObjectType("ENOVIA_EFF_MOD");
                    qryCtrl.setQueryTypesVisible(false);
                    qryCtrl.setPreferredSize(new Dimension(700, 500));
                    queryDialog = new OKCancelCommandDialog(_attachedGUI, _queryOnENOVIA_EFF_MOD);
                    queryDialog.add("Center", qryCtrl.getGUI());
                    queryDialog.OKButton.addActionListener(this);
                    queryDialog.cancelButton.addActionListener(this);
                    queryDialog.centerDialog();
                    queryDialog.show();
                  }
                  finally
                  {
                    CommonSupport.hideWaitingCursor();
                  }
                  _cfgMessage.commandOK();
                }
                else if (queryDialog != null)
                {
                  if (actionevent.getSource() == queryDialog.OKButton)
                  {
                    Vector vector1 = qryCtrl.getSelection();
                    if (vector1.size()>0)
                    {
                      for (int k = 0; k < vector1.size(); k++)
                      {
                        XNode XNodeTmp = (XNode) vector1.elementAt(k);
                        int l = XNodeTmp.Nodes.length;

                        if (XNodeTmp.Type.equals("ENOVIA_EFF_MOD"))
                        {
                          BaseObject bo = new BaseObject(XNodeTmp.Nodes[l - 1].Name, XNodeTmp.Type, new String("No info"), XNodeTmp.Nodes[l - 1].UUID);
                          bo.type = "ENOVIA_EFF_MOD";
                          String label = _AddingExistMod + XNodeTmp.Nodes[l - 1].Name + " (" + (k + 1) + "/" + vector1.size() + ")";
                          _cfgMessage.launchCommand(label);

                          XEffectivityValues[] xef = _cfgModel.getEffectivity(bo);
                          Modification modToAdd = new Modification();
                          modToAdd.mod = bo;
                          modToAdd.mod.info = _PastedInfo;
                          modToAdd.effectivity = xef;
                          modToAdd.xmlTree = _emptyString;
                          addNewMod(modToAdd, true);
                        }
                      }
                    }
                    queryDialog.setVisible(false);
                    queryDialog.dispose();
                    queryDialog = null;
                    _addExistingMod.setEnabled(true);
                  }
                  else if (actionevent.getSource() == queryDialog.cancelButton)
                  {
                    _cfgMessage.displayMessage(_queryCanceled);
                    queryDialog.setVisible(false);
                    queryDialog.dispose();
                    queryDialog = null;
                    _addExistingMod.setEnabled(true);
                  }
                }
                else if (actionevent.getSource() == _addMod)
                {
                  _newModDialog = new OKCancelCommandDialog(_attachedGUI, _newModTitle);
                  modifyModNameDialog(_newModDialog);
                }
                else if (actionevent.getSource() == _menuItemRemove)
                {

                  ModNode currentModNode = (ModNode) _currentSelection.getUserObject();
                  String modName = currentModNode._modName;

                  cfgTraces.trace("Looking for mod " + modName + " to delete");
                  Object[] arguments = {
                      modName
                  };
                  String progress = MessageFormat.format(_detachingModWithName, arguments);
                  _cfgMessage.launchCommand(progress);
                  int pos = 0;
                  BaseObject modToRemove = null;
                  for (int k = 0; k < _allMods.size(); k++)
                  {
                    Modification currentModification = (Modification) _allMods.elementAt(k);
                    if (currentModification.mod.name.equals(modName))
                    {
                      pos = k;
                      modToRemove = currentModification.mod;
                    }
                  }
                  cfgTraces.trace("Trying to remove modification n° " + pos);
                  boolean rightToRemoveMod = false;
                  CommonSupport.showWaitingCursor();
                  try
                  {
                    byte[][] uidstab = new byte[2][];
                    uidstab[0] = modToRemove.uid;
                    uidstab[1] = _groupMod.uid;
                    rightToRemoveMod = CfgMngGroupModif.testDetachModificationFromGM(uidstab);
                  }
                  finally
                  {
                    CommonSupport.hideWaitingCursor();
                  }
                  if (rightToRemoveMod)
                  {
                    Modification currentModification = (Modification) _allMods.elementAt(pos);
                    // a mod linked to a parent needs a user confirmation before being detached
                    if(currentModNode.hasParent())
                    {
                      detachMod = currentModNode;
                      cfgTraces.trace("The Modification has a parent - you will not be able to relink");
                      CommonSupport.sendAckMessage(0, _checkDetach, _detachYes, _detachNo, this);
                    }
                    else
                    {
                      if (_removedMods == null)
                      {
                        _removedMods = new Vector();
                      }
                      _removedMods.addElement(currentModification);
                      currentModification.mod.info += " " + _RemovedInfo;
                      ((DefaultTreeModel) _modsTree.getModel()).removeNodeFromParent(_currentSelection);
                      _allMods.removeElementAt(pos);
                      cfgTraces.trace("Mod succeffully removed");
                      _modsTree.removeTreeSelectionListener(this);
                      TreePath treepath = new TreePath(_modsTreeRoot);
                      _modsTree.setSelectionPath(treepath);
                      _currentSelection = _modsTreeRoot;
                      _modsTree.addTreeSelectionListener(this);
                      _edit.setText(_choose);
                      _editModEffectivityPanel.setVisible(false);
                      _titleEffectivity.setText(_editGroupModCondition);
                      _cfgMessage.commandOK();
                    }
                  }
                  else
                  {
                    cfgTraces.trace("No right to remove modif");
                    _cfgMessage.commandKO();
                  }

                }
                else if (actionevent.getSource() == _menuItemDelete)
                {
                  ModNode currentModNode = (ModNode) _currentSelection.getUserObject();
                  String modName = currentModNode._modName;

                  cfgTraces.trace("Looking for mod " + modName + " to delete");
                  Object[] arguments = {
                      modName
                  };
                  String progress = MessageFormat.format(_detachingModWithName, arguments);
                  _cfgMessage.launchCommand(progress);
                  int pos = 0;
                  BaseObject modToRemove = null;
                  for (int k = 0; k < _allMods.size(); k++)
                  {
                    Modification currentModification = (Modification) _allMods.elementAt(k);
                    if (currentModification.mod.name.equals(modName))
                    {
                      pos = k;
                      modToRemove = currentModification.mod;
                    }
                  }
                  cfgTraces.trace("Trying to delete modification n° " + pos);
                  boolean canDeleteMod = false;
                  CommonSupport.showWaitingCursor();
                  try
                  {
                    canDeleteMod = CfgMngModifications.canDeleteModification(modToRemove.uid);
                  }
                  finally
                  {
                    CommonSupport.hideWaitingCursor();
                  }
                  if (canDeleteMod)
                  {
                    Modification currentModification = (Modification) _allMods.elementAt(pos);
                    currentModification.mod.info += " " + _DeletedInfo;
                    ((DefaultTreeModel) _modsTree.getModel()).removeNodeFromParent(_currentSelection);
                    cfgTraces.trace("Mod succeffully deleted");
                    _modsTree.removeTreeSelectionListener(this);
                    TreePath treepath = new TreePath(_modsTreeRoot);
                    _modsTree.setSelectionPath(treepath);
                    _currentSelection = _modsTreeRoot;
                    _modsTree.addTreeSelectionListener(this);
                    _edit.setText(_choose);
                    _editModEffectivityPanel.setVisible(false);
                    _titleEffectivity.setText(_editGroupModCondition);
                    _cfgMessage.commandOK();
                  }
                  else
                  {
                    cfgTraces.trace("No right to delete modif");
                    _cfgMessage.commandKO();
                  }
                }
                else if (actionevent.getSource() == _menuItemCopy)
                {
                  if ((_currentSelection != null) && (_currentSelection.getUserObject() != null) && (_currentSelection.getUserObject() instanceof ModNode))
                  {
                    ModNode currentModNode = (ModNode) _currentSelection.getUserObject();
                    currentModNode.copyMod(currentModNode._modification);
                  }
                }
                else if (actionevent.getSource() == _menuItemPaste)
                {
                  isCallFromPaste = true;

                  _newModDialog = new OKCancelCommandDialog(_attachedGUI, _newModTitle);
                  modifyModNameDialog(_newModDialog);
                }
                else if (actionevent.getSource() == _menuItemTransfer)
                {

                  // Retrieve the owner of the selected modification
                  String commandName = "ECS_getCrapola";
                  ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(commandName);
                  if (command!=null)
                  {
                    byte[] objectUUID = null;
                    ModNode currentModNode = (ModNode) _currentSelection.getUserObject();
                    if (currentModNode!=null)
                    {
                      objectUUID = currentModNode._modification.mod.uid;
                      command.setByteArrayParameter("Param0", objectUUID);
                      if (command.execute())
                      {
                        try
                        {
                          String userName = command.getStringResult("userID");
                          String organizationName = command.getStringResult("orgID");
                          String projectName = command.getStringResult("projID");
                          Owner currentOwner = new Owner(userName, organizationName, projectName);
                          //Calculate parent Frame
                          Container container1 = _attachedGUI.getParent();
                          while (!(container1 instanceof Frame))
                          {
                            container1 = container1.getParent();
                          }
                          //Create transfer dialog
                          if (currentOwner!=null)
                          {
                            _transferDialog = new GenericTransfer((Frame) container1, title_transfer_instance, null, currentOwner);
                            _transferDialog.addPropertyChangeListener(this);
                            VpmUtilities.displayDialog(_transferDialog);
                          }
                        }
                        catch (ENOVNoSuchDefinitionException ex)
                        {
                          ex.printStackTrace();
                        }
                      }
                    }
                    else
                    {
                      cfgTraces.trace("Could not retrieve UUID of selected modification ");
                    }
                  }
                  else
                  {
                    cfgTraces.trace("Could not create command ECS_getCrapola");
                  }
                }
                else if(actionevent.getSource() == _menuItemShowEffectivity)
                {
                  EffectivityView ev = new EffectivityView();
                  ModNode temp = (ModNode)_currentSelection.getUserObject();
                  String s = temp.toString();
                  ev.setText(s + "\n");
                  NormalValue[][] nvs_tmp;
                  int i_tmp=0;
                  XEffectivityValues[] xev_tmp = getGroupModConditions();
                  if(xev_tmp!=null)
                  {
                    i_tmp = xev_tmp.length;
                  }

                  String[] str_domains_common_condition = new String[i_tmp];
                  String[] str_domains_common_condition_values = new String[i_tmp];
                  for(int k=0;k<i_tmp;k++)
                  {
                    nvs_tmp = xev_tmp[k].Effectivity;
                    str_domains_common_condition[k] = xev_tmp[k].Domain;
                    for(int i=0;i<nvs_tmp.length;i++)
                    {
                      for(int j=0;j<nvs_tmp[i].length;j++)
                      {
                        str_domains_common_condition_values[k] = CreateCCString(nvs_tmp[i][j]);
                      }
                    }
                  }

                  // filling effectivity per domain
                  DomainEffectivityValues dev_temp[] = temp._dev;

                  cfgTraces.trace("Total no of domains : " + domainList.length);
                  for(int i=0;i<domainList.length;i++)
                  {
                    ev.appendStr("\n");
                    String str_tmp=null;
                    int k=0;
                    while((k < str_domains_common_condition.length))
                    {
                      if(!str_domains_common_condition[k].equals(domainList[i]))
                      {
                        k++;
                        continue;
                      }
                      else
                      {
                        if (str_domains_common_condition_values!=null)
                          str_tmp = str_domains_common_condition_values[k];
                        break;
                      }
                    }

                    boolean has_effectivity = false;
                    k=0;
                    while(k < dev_temp.length)
                    {
                      if(!dev_temp[k].toString().equals(domainList[i]))
                      {
                        k++;
                        continue;
                      }
                      has_effectivity = true;
                      nvs_tmp = dev_temp[k].getEffectivity();

                      ev.appendStr("\n");
                      String strings[] = new String[nvs_tmp.length];
                      int i_strings=0;

                      for(int j=0;j<nvs_tmp.length;j++)
                      {
                        String s_otherNormalValues="";
                        String s_firstNormValue = null;
                        boolean only_norm_values=true;
                        Vector vect_normValueTmp = new Vector();
                        for(int jj=0;jj<nvs_tmp[j].length;jj++)
                        {
                          if(nvs_tmp[j][jj].optionalSpec.length > 0)
                          {
                            vect_normValueTmp.addElement(nvs_tmp[j][jj]);
                          }
                          else
                          {
                            s_firstNormValue = CreateCopyString(nvs_tmp[j][jj]);
                            only_norm_values=false;
                          }
                        }
                        if(only_norm_values && vect_normValueTmp.size()>0)
                        {
                          s_firstNormValue = _aliasSpec +"\t" + "\t";
                        }
                        String[] str_vect_normValueTmp = new String[vect_normValueTmp.size()];
                        for(int jj=0; jj<vect_normValueTmp.size(); jj++)
                        {
                          NormalValue nvTemp = (NormalValue)vect_normValueTmp.elementAt(jj);
                          if (nvTemp.EndMileStoneName.equals("FALSE"))
                          {
                            str_vect_normValueTmp[jj] = CfgNLS.getNLS("spec_not") + " " + nvTemp.optionalSpec[0].toString();
                          }
                          else
                          {
                            str_vect_normValueTmp[jj] = nvTemp.optionalSpec[0].toString();
                          }
                        }
                        for(int jj=0;jj<str_vect_normValueTmp.length;jj++)
                        {
                          s_otherNormalValues += "  " + str_vect_normValueTmp[jj];
                        }
                        if(s_otherNormalValues.length()!=0)
                        {
                          s_firstNormValue += s_otherNormalValues;
                        }
                        if(str_tmp!=null)
                        {
                          if(s_firstNormValue!=null)
                          {
                            s_firstNormValue = s_firstNormValue + str_tmp;
                          }
                          else
                          {
                            s_firstNormValue = str_tmp;

                          }
                        }
                        if(s_firstNormValue!=null)
                        {
                          strings[j] = s_firstNormValue;
                          i_strings++;
                        }
                      }

                      if(i_strings>0)
                      {
                        ev.appendStr(translate(dev_temp[k].toString()));
                        for(int j=0;j<i_strings;j++)
                        {
                          ev.appendStr("\n");
                          ev.appendStr(strings[j]);
                        }
                      }
                      break;
                    }

                    if(!has_effectivity && str_tmp!=null)
                    {
                      ev.appendStr(translate(domainList[i]));
                      ev.appendStr("\n");
                      ev.appendStr(str_tmp);
                    }

                  }
                  ev.showview();
                }
                if (_newModDialog != null)
                {
                  if (actionevent.getSource() == _newModDialog.OKButton)
                  {
                    createNewMod = true;
                    String modName = _newModName.getText();
                    CommonSupport.showWaitingCursor();
                    try
                    {
                      if (null==modName)
                      {
                        modName = "";
                      }
                      Object[] arguments1 = {
                        modName
                      };
                      String progression = MessageFormat.format(_creatingModWithName, arguments1);
                      _cfgMessage.launchCommand(progression);

                      if (isCallFromPaste) // the call comes from a paste operation
                      {
                        isCallFromPaste = false;
                        ModNode currentModNode = new ModNode();
                        Modification modifToPaste = null;
                        if(_iUidCv!=null)
                        {
                          modifToPaste = currentModNode.getModifToPaste(modName, _iUidCv, _cfgModel);
                          if (modifToPaste != null)
                          {
                            addNewMod(modifToPaste, true);
                          }
                          else
                          {
                            _cfgMessage.displayMessage(_createModFailed);
                          }
                        }
                      }
                      else //other cases
                      {
                        String updateEndItem = CommonSupport.getParameter("ENOVIA_ModEditorUE");
                        System.out.println(updateEndItem);

                        if ((null!=updateEndItem) && (updateEndItem.equalsIgnoreCase("TRUE")))
                        {
                          NlsXEffectivityValues[] nlsxeffectivityvalues = new NlsXEffectivityValues[0];
                          String domains[] = CfgMngDomains.query();
                          NlsXEffectivityValues[] nlsxeffectivityvalues_effectivityCreation = null;
                          NlsXEffectivityValues[] nlsxeffectivityvalues_creatednewMod = new NlsXEffectivityValues[domains.length];
                          Object obj2 = null;
                          NlsBaseObject nlsBaseObject_1 = CfgMngModifications.createModification(modName, nlsxeffectivityvalues, _iUidCv, nlsxeffectivityvalues_creatednewMod);
                          int j = 0;
                          // keep only the leading filled entries
                          while(j < nlsxeffectivityvalues_creatednewMod.length && nlsxeffectivityvalues_creatednewMod[j] != null)
                          {
                            j++;
                            nlsxeffectivityvalues_effectivityCreation = new NlsXEffectivityValues[j];
                          }
                          for(int k = 0; k < j; k++)
                            nlsxeffectivityvalues_effectivityCreation[k] = nlsxeffectivityvalues_creatednewMod[k];
                          cfgTraces.trace("after calling createModification");
                          if(null!=nlsBaseObject_1)
                          {
                            BaseObject basobj = CfgNLSConversionServices.convert(nlsBaseObject_1);
                            XEffectivityValues xev[] = CfgNLSConversionServices.convert(nlsxeffectivityvalues_effectivityCreation);
                            basobj.info = _NewInfo;
                            addNewMod(new Modification(basobj, _emptyString, xev), true);
                            fireCfgEffectivityEvent();
                            _cfgMessage.displayMessage(_createSuccessfull);
                          }
                        }
                        else
                        {
                          NlsBaseObject nlsBaseObject_2 = CfgMngModifications.createModification(modName, new NlsXEffectivityValues[0], _iUidCv);
                          cfgTraces.trace("after calling createModification");
                          if(null!=nlsBaseObject_2)
                          {
                            BaseObject basobj = CfgNLSConversionServices.convert(nlsBaseObject_2);
                            System.out.println("NEW");
                            basobj.info = _NewInfo;
                            addNewMod(new Modification(basobj, _emptyString, new XEffectivityValues[0]), true);
                            _cfgMessage.displayMessage(_createSuccessfull);
                          }
                        }
                      }
                    }
                    finally
                    {
                    	createNewMod = false;

                      disposeGetModNameDialog(_newModDialog);
                      CommonSupport.hideWaitingCursor();
                    }

                  }
                  else if (actionevent.getSource() == _newModDialog.cancelButton)
                  {
                    disposeGetModNameDialog(_newModDialog);
                    _cfgMessage.displayMessage(_newModCreationCanceled);
                  }
                }
              }
            }
          }
        }
      }
    }

    cfgTraces.trace_out();
  }

  public String getDefaultAction()
  {
    return _no;
  }

  public void userAnswered(String answer)
  {
    if(answer.equals(_detachYes))
    {
      proceedWithDetach();
    }
    else
    {
      _cfgMessage.commandStop();
    }
  }

  public void proceedWithDetach()
  {
    if(detachMod == null)
    {
      return;
    }
    int pos = 0;
    String modName = detachMod._modName;
    BaseObject modToRemove = null;
    for (int k = 0; k < _allMods.size(); k++)
    {
      Modification currentModification = (Modification) _allMods.elementAt(k);
      if (currentModification.mod.name.equals(modName))
      {
        pos = k;
        modToRemove = currentModification.mod;
      }
    }

    Modification currentModification = (Modification) _allMods.elementAt(pos);
    if (_removedMods == null)
    {
        _removedMods = new Vector();
    }
    _removedMods.addElement(currentModification);
    currentModification.mod.info += " " + _RemovedInfo;
    ((DefaultTreeModel) _modsTree.getModel()).removeNodeFromParent(_currentSelection);
    _allMods.removeElementAt(pos);
    cfgTraces.trace("Mod succeffully removed");
    _modsTree.removeTreeSelectionListener(this);
    TreePath treepath = new TreePath(_modsTreeRoot);
    _modsTree.setSelectionPath(treepath);
    _currentSelection = _modsTreeRoot;
    _modsTree.addTreeSelectionListener(this);
    _edit.setText(_choose);
    _editModEffectivityPanel.setVisible(false);
    _titleEffectivity.setText(_editGroupModCondition);

    detachMod = null;
    _cfgMessage.commandOK();
  }

  // Detaches the removed mods from the group mod on the server.
  public void detachMods()
  {
    int j = 0;
    int k = 0;
    BaseObject modToRemove = null;
    for (j = 0; j < _removedMods.size(); j++)
    {
      Modification currentModification = (Modification) _removedMods.elementAt(j);
      if (currentModification != null)
      {
        modToRemove = currentModification.mod;
        // call server method to detach the modification on the corresponding groupMod
        try
        {
            byte [][] uidstab = new byte [2][];
            uidstab[0] = modToRemove.uid;
            uidstab[1] = _groupMod.uid;
            CfgMngGroupModif.detachModificationFromGM(uidstab);
        }
        finally
        {
          CommonSupport.hideWaitingCursor();
        }
      }
    }
    _removedMods.removeAllElements();
    _removedMods = null;
  }

  public boolean checkValues()
  {
    cfgTraces.trace_in("checkValues -- Welcome --");
    cfgTraces.trace_out();
    return _modEffectivity.checkValues() && !(checkCommonCondition(true) || checkCommonCondition1(true));
  }

  public void saveUnsaved()
  {
    cfgTraces.trace_in("saveUnsaved -- Welcome --");
    _modEffectivity.saveUnsaved();
    DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) _modsTree.getLastSelectedPathComponent();
    if (treenode == null)
    {
      cfgTraces.trace("Pas de noeud selectionne !!!!! IMPOSSIBLE !!!!!!");
      cfgTraces.trace_out();
    }
    else
    {
      Object obj = treenode.getUserObject();
      if (obj instanceof ModNode)
      {
        ModNode currentModNode = (ModNode) obj;
        Vector effectivityVector = _modEffectivity.getAllEffectivities();
        DomainEffectivityValues[] dev = new DomainEffectivityValues[effectivityVector.size()];
        effectivityVector.copyInto(dev);
        cfgTraces.trace("Size of DomainEffectivityValues is " + effectivityVector.size());
        currentModNode._dev = dev;

        XEffectivityValues[] xev = new XEffectivityValues[dev.length];
        for(int i = 0; i < dev.length; i++)
        {
          xev[i] = new XEffectivityValues();
          xev[i].Domain = dev[i].getDomain();
          xev[i].EffectivityDesc = _emptyString;
          xev[i].Effectivity = dev[i].getEffectivity();
        }
        currentModNode._modification.effectivity = xev;
        cfgTraces.trace("Value saved for mod " + currentModNode._modName);
      }
    }
    cfgTraces.trace_out();
  }

  public void valueChanged(TreeSelectionEvent treeselectionevent)
  {
    cfgTraces.trace_in("valueChanged -- Welcome --");

    ModNode currentModNode=null;

    TreePath oldTP = treeselectionevent.getOldLeadSelectionPath();

    TreePath newTP = treeselectionevent.getNewLeadSelectionPath();
    if (cancelButtonPressed == 0)
    {
      _modEffectivity.saveUnsaved();
    }
    if (newTP != null)
    {
      if (revertingToOldSelectionPath == 1)
      {
        cfgTraces.trace("CfgGroupModEditorView::valueChanged revertingToOldSelection == 1 so stopping the valueChanged logic");
        //reset the revert indicator flag
        revertingToOldSelectionPath = 0;
        return;
      }

      DefaultMutableTreeNode newUserObject = (DefaultMutableTreeNode) newTP.getLastPathComponent();
      _currentSelection = newUserObject;
      if (oldTP != null)
      {
        Object oldUserObject = ((DefaultMutableTreeNode) oldTP.getLastPathComponent()).getUserObject();
        if (oldUserObject instanceof ModNode)
        {
          cfgTraces.trace("CfgGroupModEditorView::valueChanged -> old User Object is a Mod Node!");
          currentModNode = (ModNode) oldUserObject;
          Vector effectivityVector = _modEffectivity.getAllEffectivities();
          DomainEffectivityValues[] dev = new DomainEffectivityValues[effectivityVector.size()];
          effectivityVector.copyInto(dev);
          cfgTraces.trace("Size of DomainEffectivityValues is " + effectivityVector.size());
          currentModNode._dev = dev;
          XEffectivityValues[] xev = new XEffectivityValues[dev.length];
          for(int i = 0; i < dev.length; i++)
          {
            xev[i] = new XEffectivityValues();
            xev[i].Domain = dev[i].getDomain();
            xev[i].EffectivityDesc = _emptyString;
            xev[i].Effectivity = dev[i].getEffectivity();
          }
          currentModNode._modification.effectivity = xev;
          cfgTraces.trace("Value saved for mod " + currentModNode._modName);
        }


      }
      Object userObject = newUserObject.getUserObject();


      if (userObject instanceof ModNode)
      {
        cfgTraces.trace("CfgGroupModEditorView::valueChanged -> the new User Object is instanceof ModNode");

        if (checkCommonCondition(true))
        {
          _modsTree.removeTreeSelectionListener(this);
          _modsTree.setSelectionPath(oldTP);
          _modsTree.addTreeSelectionListener(this);
          cfgTraces.trace_out();
          return;
        }
        cfgTraces.trace("cancelButtonPressed : " + cancelButtonPressed);
        if (cancelButtonPressed == 0)
        {
          if (!checkValues())
          {
            if (revertingToOldSelectionPath == 0)
            {
              cfgTraces.trace("CfgGroupModEditorView::valueChanged -> setSelectionPath(oldTP) and set flag = 1");
              revertingToOldSelectionPath = 1;
              _modsTree.setSelectionPath(oldTP);
              cfgTraces.trace_out();
              return;
            }
          }
        }
        NormalValue nv = getGroupModCondition();
        XEffectivityValues xev[] = getGroupModConditions();
        boolean modMustHaveDatesRanges = false;
        boolean nvHasDates = false;
        boolean nvHasRanges = false;
        if ((nv != null) && (nv.optionalDate.length > 0))
        {
          nvHasDates = true;
        }
        if ((nv != null) && (nv.optionalRange.length > 0))
        {
          nvHasRanges = true;
        }
        cfgTraces.trace("CfgGroupModEditorView::valueChanged -> creating modNode from newUserObject");
        currentModNode = (ModNode) userObject;
        String currentModName = currentModNode._modName;
        Object[] arguments = {
            currentModName
        };
        String fillEditLablel = MessageFormat.format(_editingMod, arguments);
        _edit.setText(fillEditLablel);

        DomainEffectivityValues[] dev = null;
        dev = currentModNode._dev;
        //Mod has no effectivity coming from the server.
        if (dev == null)
        {
          dev = new DomainEffectivityValues[0];
        }
        cfgTraces.trace("CfgGroupModEditorView::valueChanged -> modEffectivity table has been updated!");
        _modEffectivity.fillView(dev);
        _modEffectivity.updateCommonCondition(getGroupModCondition());
        _modEffectivity.updateCommonCondition(getGroupModConditions());

        if (!nvHasDates && !nvHasRanges)
        {
          _modEffectivity.allowDatesRanges(true, true);
        }
        else
        {
          _modEffectivity.allowDatesRanges(false, false);
        }
        if ((xev != null) && (xev.length != 0))
        {
          for (int i = 0; i < xev.length; i++)
          {
            boolean dateNV = false;
            boolean rangeNV = false;

            if ((xev[i].Effectivity != null) && (xev[i].Effectivity.length >= 1) && (xev[i].Effectivity[0].length >= 1))
            {
              NormalValue nvC;
              nvC = xev[i].Effectivity[0][0];
              if (nvC != null)
              {

                if (nvC.optionalDate.length > 0)
                {
                  dateNV = true;
                }
                if (nvC.optionalRange.length > 0)
                {
                  rangeNV = true;
                }
                if (!dateNV && !rangeNV)

                {
                  _modEffectivity.allowDatesRanges(true, true, xev[i].Domain);

                }
                else
                {
                  _modEffectivity.allowDatesRanges(false, false, xev[i].Domain);
                }
              }
            }
          }

        }
        _editModEffectivityPanel.setVisible(true);
        _titleEffectivity.setText(_editModEffectivity);
      }
      else
      {
        cfgTraces.trace("CfgGroupModEditorView::valueChanged -> On vient de cliquer sur l'action -> just clicked on the action");
        if (isStandAloneModification())
        {
          _modsTree.setSelectionPath(oldTP);
        }
        else
        {
          _edit.setText(_choose);
          _editModEffectivityPanel.setVisible(false);
          _titleEffectivity.setText(_editGroupModCondition);
        }

      }
    }
    cfgTraces.trace("CfgGroupModEditorView::valueChanged -> revertingToOldSelectionPath is now reset from: "+revertingToOldSelectionPath);
    revertingToOldSelectionPath = 0;
    cfgTraces.trace("CfgGroupModEditorView::valueChanged -> revertingToOldSelectionPath is now reset to: "+revertingToOldSelectionPath);

    checkIfOkShouldBeDisabled(currentModNode);

    if ((_modEditorMode == CM ||_modEditorMode==  CC) ||( _modEditorMode==INV && meModeFlag!=null))
      {
        if(modHasParentECO(currentModNode))
        {
          modHasLinkToParent = true;
          _OK.setEnabled(false);
        }
        else
        {
          modHasLinkToParent = false;
        }
      }

      cfgTraces.trace_out();
    }

    private boolean isEffectivityEmpty(XEffectivityValues xef[])
    {
      if ((xef != null) && (xef.length != 0))
      {
        for (int d = 0; d < xef.length; d++)
        {
          cfgTraces.trace("Looping through xef, d is " + d);
          if (xef[d] == null)
          {
            cfgTraces.println("xef[d] is null");
            return true;
          }
          else if (xef[d].Domain == null)
          {
            cfgTraces.println("The Domain in xef is NULL");
            return true;
          }
          else if (xef[d].Effectivity == null)
          {
            cfgTraces.println("The Effectivity in xef is NULL");
            return true;
          }
        }
        return false;
      }
      else
      {
        cfgTraces.trace("The incoming xef is NULL or length is 0");
        return true;
      }
    }

    private boolean isEffectivityValid(XEffectivityValues xef[])
    {
      NormalValue nv = getGroupModCondition();
      XEffectivityValues xev[] = getGroupModConditions();
      boolean nvHasDate = false;
      boolean nvHasRange = false;
      boolean nvHasSpec = false;
      int lengthCC = 0;
      if ((nv != null) && (nv.optionalDate.length > 0))
      {
        cfgTraces.trace("Common condition is not null and has Dates");
        nvHasDate = true;
      }
      if ((nv != null) && (nv.optionalRange.length > 0))
      {
        cfgTraces.trace("Common condition is not NULL and has Ranges");
        nvHasRange = true;
      }
      if ((nv != null) && (nv.optionalSpec.length > 0))
      {
        cfgTraces.trace("Common condition is not NULL and has Ranges");
        nvHasSpec = true;
      }

      if (xev != null)
      {
        lengthCC = xev.length;
      }

      if (nv == null && xev == null)
      {
        return true;
      }
      else
      {
        for (int d = 0; d < xef.length; d++)
        {
          cfgTraces.trace("Looping through xef, d is " + d);
          String dName = xef[d].Domain;
          NormalValue nvs[][] = xef[d].Effectivity;
          cfgTraces.println("The nvs length is " + nvs.length);
          for (int i = 0; i < nvs.length; i++)
          {
            if (nvs[i] != null)
            {
              for (int j = 0; j < nvs[i].length; j++)
              {
                NormalValue normValue = nvs[i][j];
                if (normValue != null)
                {
                  if ((nv == null) || (lengthCC != 0))
                  {
                    for (int d1 = 0; d1 < xev.length; d1++)
                    {
                      if ((dName.equals(xev[d1].Domain)) && (xev[d1].Effectivity != null) && (xev[d1].Effectivity.length > 0) && (xev[d1].Effectivity[0].length > 0))
                      {
                        //considering first effectivity only
                        NormalValue nvC;
                        nvC = xev[d1].Effectivity[0][0];
                        if (nvC != null)
                        {

                          if ((normValue.optionalDate.length > 0 || normValue.optionalRange.length > 0) && (nvC.optionalDate.length > 0 || nvC.optionalRange.length > 0))
                          {
                            cfgTraces.println("Date length is > 0, Range length is >0 AND dates or ranges are valid");
                            return false;
                          }

                          if (normValue.optionalSpec.length > 0 && nvC.optionalSpec.length > 0)
                          {
                            int l = normValue.optionalSpec.length;
                            String spec = nvC.optionalSpec[0];
                            for (int j1 = 0; j1 < l; j1++)
                            {
                              if (spec.equals(normValue.optionalSpec[j1]))
                              {
                              	return false;
                              }
                            }
                            return true;
                          }

                        }
                      }
                    }

                  }

                  else if ((normValue.optionalDate.length > 0 || normValue.optionalRange.length > 0) && (nvHasDate || nvHasRange))
                  {
                    cfgTraces.println("Date length is > 0, Range length is >0 AND dates or ranges are valid");
                    return false;
                  }

                  else if (nvHasSpec)
                  {
                    String spec = nv.optionalSpec[0];
                    if (normValue.optionalSpec.length > 0)
                    {
                      int l = normValue.optionalSpec.length;
                      for (int j1 = 0; j1 < l; j1++)
                      {
                        if (spec.equals(normValue.optionalSpec[j1]))
                        {
                          cfgTraces.println("Both the Effectivity and commonCondition have Specification expression");
                          return false;
                        }
                      }
                      return true;
                    }
                    return true;

                  }
                }
              }
            }
          }
        }
      }
      return true;
    }

    // Checks the per-domain common conditions against the edited mod effectivity.
    private boolean checkCommonCondition1(boolean clearDuplicates)
    {
      cfgTraces.trace_in("NEW CfgGroupModEditorView::RPT1-checkCommonCondition1");
      boolean retVal = true;
      boolean conflict = false;
      XEffectivityValues  xev[] = getGroupModConditions();
      if(xev == null || xev.length ==0)
      {
        return false;
      }
      for(int i =0; i<xev.length; i++)
      {
        if ((xev[i].Effectivity == null)||(xev[i].Effectivity.length<1)||(xev[i].Effectivity[0].length<1))
        {
          continue;
        }
        String dName = xev[i].Domain;
        boolean isDateRange = _modEffectivity.isDateOrRangeAlreadyDefined(dName);
        Vector vect_specAlreadyDefined = _modEffectivity.getAllSpecs(dName);
        Vector vect_normValuesAlreadyDefined = _modEffectivity.getAllNormalValues(dName);
        NormalValue nvC = xev[i].Effectivity[0][0];
        boolean nvHasDate = false;
        boolean nvHasRange = false;
        boolean nvHasSpec = false;

        if (nvC != null && nvC.optionalDate.length > 0)
        {
          nvHasDate = true;
        }
        if (nvC != null && nvC.optionalRange.length > 0)
        {
          nvHasRange = true;
        }
        if (nvC != null && nvC.optionalSpec.length > 0)
          {
          nvHasSpec = true;
        }

        if(isDateRange)
        {
          if(nvHasDate ||  nvHasRange)
          {
            //cross date/range
            String modifiedMessage = _datesANDORrangesAlreadyDefinedForDomain + ' ' +  dName + "\n" + _pleaseUseSpecs;
            CommonSupport.sendNonAckMessage(2, modifiedMessage);
            retVal = true;
            conflict = true;
            continue;
          }

        }

        if(vect_specAlreadyDefined.size()>0 && nvHasSpec)
        {
          String firstPart= ((NormalValue)vect_normValuesAlreadyDefined.elementAt(0)).optionalSpec[0].toString();
          String secondPart= nvC.optionalSpec[0].toString();
          String str_firstSpecAlreadyDefined = firstPart.substring(0,firstPart.indexOf("|"));
          String str_reqSpec = secondPart.substring(0,secondPart.indexOf("|"));

          if (0 == (str_firstSpecAlreadyDefined.compareTo(str_reqSpec) ))
          {
            Object[] arguments_cat = {str_reqSpec};
            String modifiedMessage_cat = MessageFormat.format(_catMutuallyExclusive,arguments_cat);
            if("TRUE".equals(((NormalValue)vect_normValuesAlreadyDefined.elementAt(0)).StartMileStoneName))
            {
              CommonSupport.sendNonAckMessage(2, modifiedMessage_cat);
              retVal = true;
            }
            else
            {
              if(vect_specAlreadyDefined.contains(nvC.optionalSpec[0]))
              {
                if(clearDuplicates)
                {
                  cfgTraces.trace("removing duplicate spec");
                  _modEffectivity.removeSpecs(nvC.optionalSpec[0]);
                }
                // sending warning message for double spec
                String modifiedMessage1 = _specAlreadyDefinedForDomain + ' ' + dName + ' ' + _specAlreadyDefinedForDomain2 + "\n" + nvC.optionalSpec[0] ;
                CommonSupport.sendNonAckMessage(2, modifiedMessage1);
                retVal = true;
              }
              else
              {
                retVal = false;
              }
            }
          }
          else
          {
            retVal = false;
          }
        }
        else
        {
          retVal = false;
        }
        conflict = conflict || retVal;
      }
      cfgTraces.trace_out();
      return conflict;
    }

  // prevents applying the same spec expression twice
  private boolean checkCommonCondition(boolean clearDuplicates)
  {
    cfgTraces.trace_in("NEW CfgGroupModEditorView::RPT1-checkCommonCondition");

    boolean isDateRange = _modEffectivity.isDateOrRangeAlreadyDefined();
    Vector vect_specAlreadyDefined = _modEffectivity.getAllSpecs();

    NormalValue nv = getGroupModCondition();
    boolean nvHasDate = false;
    boolean nvHasRange = false;
    boolean nvHasSpec = false;

    if (nv != null && nv.optionalDate.length > 0)
    {
      nvHasDate = true;
    }
    if (nv != null && nv.optionalRange.length > 0)
    {
      nvHasRange = true;
    }
    if (nv != null && nv.optionalSpec.length > 0)
    {
      nvHasSpec = true;
    }

    if(isDateRange)
    {
      if(nvHasDate ||  nvHasRange)
      {//cross date/range
        CommonSupport.sendNonAckMessage(2,_datesANDORrangesAlreadyDefined);
        return true;
      }
    }

    if(vect_specAlreadyDefined.size()>0 && nvHasSpec)
    {

      if(vect_specAlreadyDefined.contains(nv.optionalSpec[0]))
      {

        if(clearDuplicates)
        {
          cfgTraces.trace("removing duplicate spec");
          _modEffectivity.removeSpecs(nv.optionalSpec[0]);
        }
        // sending warning message for double spec
        String modifiedMessage_spec = _specAlreadyDefined +"\n" + nv.optionalSpec[0] ;
        CommonSupport.sendNonAckMessage(2,modifiedMessage_spec);
        return true;
      }
      else
      {
        return false;
      }


    }
    cfgTraces.trace_out();
    return false;
  }

  public Component getGUI()
  {
    return _panel;
  }

  private static class myTreeCellRenderer extends DefaultTreeCellRenderer
  {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      Object userObject = node.getUserObject();
      String newStr = value.toString();
      setText(newStr);

      if(leaf) {
        setIcon( getDefaultLeafIcon() );
      } else {
        setIcon( getDefaultClosedIcon() );
      }

      if(sel) {
        setForeground(Color.red);
      } else {
        setForeground(Color.black);
      }

      if (userObject instanceof ModNode)
      {


        ModNode currentModNode = (ModNode)userObject;

        // mods linked to a parent ECO are shown in blue
        if((editorView.modHasParentECO(currentModNode))&&(! sel))
        {

          setForeground(Color.blue);
        }

      }
      return this;

    }

    private myTreeCellRenderer(CfgGroupModEditorView editorView)
    {
      this.editorView = editorView;
    }

    private final CfgGroupModEditorView editorView;

}

static class PopupListener extends MouseAdapter {
  private final CfgGroupModEditorView editorView;

  PopupListener(CfgGroupModEditorView _editorView)
  {
    editorView = _editorView;
  }

  public void mousePressed(MouseEvent mouseevent)
  {
    maybeShowPopup(mouseevent);
  }

  public void mouseReleased(MouseEvent mouseevent)
  {
    maybeShowPopup(mouseevent);
  }

  private void maybeShowPopup(MouseEvent mouseevent)
  {
    editorView.cfgTraces.trace_in("maybeShowPopup -- Welcome --");
    if (mouseevent.isPopupTrigger())
    {
      editorView.cfgTraces.trace("isPopupTrigger true");
      if (editorView._isEditable)
      {
        editorView._menuItemRemove.setEnabled(editorView.isSelectionRemovable());
        editorView._menuItemDelete.setEnabled(true);
        if(editorView._currentSelection.getUserObject().getClass().getName().equalsIgnoreCase("com.lanvebex.vpm.config.objects.ModNode")) {
          ModNode currentModNode = (ModNode)editorView._currentSelection.getUserObject();
          editorView._menuItemCopy.setEnabled(editorView.isSelectionCopyable(currentModNode));
        }

        if(!ModNode.isClipboardEmpty())
        {
          if(editorView._showEditOkCancel && !editorView.isStandAloneModification())
          {
            editorView._menuItemPaste.setEnabled(true);
          }
          else
          {
            editorView._menuItemPaste.setEnabled(false);
          }
        }
        else
        {
          editorView._menuItemPaste.setEnabled(false);
        }

        if (editorView.isStandAloneModification())
        {
          editorView._menuItemTransfer.setEnabled(false);
        }
        else
        {
          editorView._menuItemTransfer.setEnabled(true);
        }
        if (editorView.multipleModsSelected())
        {
          editorView._menuItemTransfer.setEnabled(false);
        }
        if(editorView._currentSelection.getUserObject().getClass().getName().equalsIgnoreCase("com.lanvebex.vpm.config.objects.ModNode")) {
          if(editorView.multipleModsSelected())
            editorView._menuItemShowEffectivity.setEnabled(false);
          else
            editorView._menuItemShowEffectivity.setEnabled(true);
        }
        else
          editorView._menuItemShowEffectivity.setEnabled(false);

      }
      else
      {
        editorView._menuItemRemove.setEnabled(false);
        editorView._menuItemDelete.setEnabled(false);
        editorView._menuItemTransfer.setEnabled(false);
        if (editorView._currentSelection.getUserObject().getClass().getName().equalsIgnoreCase("com.lanvebex.vpm.config.objects.ModNode")) {
          if (editorView.multipleModsSelected())
            editorView._menuItemShowEffectivity.setEnabled(false);
          else
            editorView._menuItemShowEffectivity.setEnabled(true);
        }
        else
          editorView._menuItemShowEffectivity.setEnabled(false);

        // copy is still valid
        if (editorView._currentSelection.getUserObject().getClass().getName().equalsIgnoreCase("com.lanvebex.vpm.config.objects.ModNode")) {
          ModNode currentModNode = (ModNode)editorView._currentSelection.getUserObject();
          editorView._menuItemCopy.setEnabled(editorView.isSelectionCopyable(currentModNode));
        }

        editorView._menuItemPaste.setEnabled(false);
      }



      editorView._popup.show(mouseevent.getComponent(), mouseevent.getX(), mouseevent.getY());

      if (!editorView._currentSelection.getUserObject().getClass().getName().equalsIgnoreCase("com.lanvebex.vpm.config.objects.ModNode")) {
        editorView._menuItemTransfer.setEnabled(false);
        editorView._menuItemCopy.setEnabled(false);
        }

    }
    else
    {
      editorView.cfgTraces.trace("isPopupTrigger false");
    }
    editorView.cfgTraces.trace_out();
  }

  }
  /*************************************************************************
   * set the common condition criteria
   *@param b indicates that only the common condition panel should be shown, when set to true.
   ****************************************************************************/
  public void setCommonConditionOnly(boolean b)
        {
    cfgTraces.trace_in("setCommonConditionOnly("+b+")");
    _addMod.setVisible(!b);
    _addExistingMod.setVisible(!b);
    _titleMod.setVisible(!b);
    _selectMod.setVisible(!b);
    if (b)
    {
      _banner.setText(_commonConditionBannerString);
    }
    else
    {
      _banner.setText(_bannerString);
    }
    cfgTraces.trace_out();
          }

  /*************************************************************************
   * set the focus to the attached component.
   *@param _componentToReceiveFocus   Component where to activate focus.
   ****************************************************************************/
      public void forceFocus(final Component _componentToReceiveFocus )
      {
        cfgTraces.trace_in("CfgGroupModEditorView.forceFocus() -- Welcome --");
        cfgTraces.trace_in("================begin forceFocus()================");
        Runnable task = new Runnable() {
          public void run()
          {
            try
            {
              cfgTraces.trace_in("sleeping 250 ms");
              Thread.sleep(250);
              if (_componentToReceiveFocus!=null && _componentToReceiveFocus.isVisible())
              {
                cfgTraces.trace_in("================begin _componentToReceiveFocus != null================");
                cfgTraces.trace_in("======_componentToReceiveFocus========\n" + _componentToReceiveFocus);
                cfgTraces.trace_in("======is calling requestFocus()=====");
                _componentToReceiveFocus.requestFocus();
                FocusEvent fEventGain;
                if ((Object) _componentToReceiveFocus instanceof ExpandableText)
                {
                  fEventGain = new FocusEvent(_componentToReceiveFocus, FocusEvent.FOCUS_LOST);
                }
                else
                {
                  fEventGain = new FocusEvent(_componentToReceiveFocus, FocusEvent.FOCUS_GAINED);
                }
                _componentToReceiveFocus.dispatchEvent(fEventGain);
              }
            }
            catch(Exception e)
              {
    }
    }
  };
        Thread thread = new Thread(task);
        thread.start();
        cfgTraces.trace_in("================end forceFocus()================");
  }

        public void checkIfOkShouldBeDisabled(ModNode currentModNode)
        {
          if (currentModNode != null)
          {
          if (actionIsComplete(currentModNode._modification.mod.uid))
          {
            if (_attachedGUI != null && _attachedGUI instanceof OKCancelCommandDialog)
            {
              ((OKCancelCommandDialog)_attachedGUI).OKButton.setEnabled(false); //OK button is available in the dialog
            }
            else if (_OK.isVisible()) //OK button is available in this editor
            {
              _OK.setEnabled(false);
              _cfgMessage.displayMessage(_okDisabled);
            }
          }
          else if(meModeFlag!=null && modHasParentECO(currentModNode) && _modEditorMode==INV)
          {
            _OK.setEnabled(false);
            return;
          }
          else
          {
            if (_attachedGUI != null && _attachedGUI instanceof OKCancelCommandDialog)
            {
              ((OKCancelCommandDialog)_attachedGUI).OKButton.setEnabled(true);
            }
            else
            {
              _OK.setEnabled(true);
              _cfgMessage.displayMessage("");
            }
          }
        }
      }

  private boolean isStandAloneModification()
  {
    return _groupMod.type.equals("ENOVIA_EFF_MOD");
  }

  private void modifyModNameDialog(OKCancelCommandDialog _dialog)
        {
          _cfgMessage.displayMessage(_creatingNewModification);
          _dialog.linkToComponent(this);
          JLabel labelDialogQuestion = new JLabel(_enterModName);
          _newModName = new JTextField("");
          _newModName.setPreferredSize(new Dimension(200, 20));
          JPanel nameEntry = new JPanel();
          nameEntry.add(labelDialogQuestion);
          nameEntry.add(_newModName);
          _newModName.selectAll();
          _dialog.add("Center", nameEntry);
          _dialog.OKButton.addActionListener(this);
          _dialog.cancelButton.addActionListener(this);
          _dialog.setModal(true);
          _dialog.centerDialog();
          forceFocus(_newModName);
          _dialog.show();
        }

  private void disposeGetModNameDialog(OKCancelCommandDialog _dialog)
      {
    _dialog.OKButton.removeActionListener(this);
    _dialog.cancelButton.removeActionListener(this);

    _dialog.setModal(false);
    _dialog.setVisible(false);
    _dialog.dispose();
    _addMod.setEnabled(true);
    _dialog = null;

  }
  public void setModEditorMode(int modeEditor)
  {
    _modEditorMode=modeEditor;
  }

  // Tells whether the mod is attached to a parent ECO.
  public boolean modHasParentECO(ModNode currentModNode)
  {
    byte[] uidSelectedMod;
    boolean modHasParent=false;
    if (currentModNode!=null)
    {
      uidSelectedMod = currentModNode._modification.mod.uid;
      modHasParent = new ConfigModel().parentECOExists(uidSelectedMod);
    }
    return modHasParent;
  }


  public boolean actionIsComplete(byte[] actionUuid)
  {
    boolean isActionComplete=false;
    if (actionUuid!=null)
    {
      isActionComplete = new ConfigModel().retrieveModInfo(actionUuid);
    }
    return isActionComplete;
  }

  public void enableCCbutton(boolean state)
        {
          _openCommonConditionDialogButton.setEnabled(state);
        }

	// Handles the transfer event
     public void propertyChange(PropertyChangeEvent event)
     {
     	cfgTraces.println( "IVA : CfgGroupModEditorView propertyChange(PropertyChangeEvent evt) has been called");
     	cfgTraces.println("evt.getPropertyName() = " + event.getPropertyName() );
     	if (event.getPropertyName().equals("New_Recipient"))
     	{
    		boolean sendmail = _transferDialog.isSendMailChecked();
    		String title = _transferDialog.getDescription();
    		Owner currentOwner = (Owner)event.getNewValue();
    		XNode modificationNode[] = new XNode[1];
		if (_currentSelection != null)
			{
	      		Object obj = _currentSelection.getUserObject();
	      		if (obj instanceof com.lanvebex.vpm.config.objects.ModNode)
	      		{
		  		byte uid_currentSelection[] = ((ModNode) obj)._modification.mod.uid;
		  		modificationNode[0] = AppliUtilities.getXNodeFromUUID(uid_currentSelection);
		  	}
	  	}
		BObjectKey[] results = TransferModel.transfer(modificationNode, currentOwner, title, sendmail);
		String[][] errorMessages = TransferModel.getErrorMessages(results);

	// report the transfer result
		if (errorMessages == null || errorMessages.length == 0)
			{
				ENOVIMessage[] messages = TransferModel.getTransferMsgs();
				if (messages != null && messages.length != 0)
				{
					int nbMessages = messages.length;
					String OutText = "";
					String messageSeparator = "$_$".replace('$','\u000b');
					for (int i = 0; i < nbMessages; i++)
					{
						if (messages[i].getMessage().contains("$_$"))
						{
							String[] currentMessage = messages[i].getMessage().replace('$','\u000b').split(messageSeparator);
							for (int m = 0; m < currentMessage.length; m++)
							{
								OutText = OutText + currentMessage[m];
								if (m < currentMessage.length -1 )
							    OutText = OutText + " : ";
							    else
							    OutText = OutText + "\n";
							}
						}
						else
						OutText = OutText + messages[i].getMessage() + "\n";
					}
					CommonSupport.sendNonAckMessage(0, OutText);
				}
              	_cfgMessage.displayMessage(transfer_complete);
			}
           else
		{
			if (errorMessages != null && errorMessages.length != 0)
				{
					_cfgMessage.displayMessage(transfer_failed);
					// popup containing the error messages
					if (errorMessages != null && errorMessages.length != 0)
					{
						int total = errorMessages.length;
						String OutText = transfer_failed +"\n";
					  	for (int i = 0; i < total; i++)
						{
							OutText = OutText + errorMessages[i][0] + " : " + errorMessages[i][1] + "\n";
						}

						CommonSupport.sendNonAckMessage(1, OutText);
					}
				}
		}
       _transferDialog.dispose();
	}
}

}
