/*
 * Builds a Swing panel for defining a configuration filter, with a tab for modifications and a tab
 * for normal values and milestones, and forwards most getters and setters to those two sub-panels.
 * When the panel is built with onlyEff set, it shows only the normal-values tab, and the save-as
 * and load rows are left out. A toolbar query button opens a reusable search dialog; OK copies the
 * names of the chosen nodes into modifsList, and the cut button removes the selected entries from
 * that list. The search controller and the dialog are created on first use and then kept.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.config.boxes.normalValues.CfgViewNormalValues;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngCV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DefineFilterView
  extends JPanel
  implements com.lanvebex.catweb.base.catlet.view.ViewInterface, ListSelectionListener
{
  /**
   * Trace channel written to by the constructor, the setters and the ECO getters of this view.
   */
  private CfgTraces ConfigFilterTrace = CfgTraces.getInstance("CfgFilter");

  private static final String AVAILABLED = CfgNLS.getNLS("Availabled");
  private static final String SELECTED = CfgNLS.getNLS("Selected");
  private static final String CH_SEARCH = CfgNLS.getNLS("CHSearch");
  private static final String SAVE_AS = CfgNLS.getNLS("SaveAs");

  public FilterViewChangesTab containedModifPanel;
  public com.lanvebex.catweb.base.swing.CATJOvalButton saveAsCHButton = null;

  public javax.swing.JButton query = null;
  public javax.swing.JButton cut = null;

  public javax.swing.JComboBox CHCombo = new javax.swing.JComboBox();
  public javax.swing.JButton CHQuery = new javax.swing.JButton(CH_SEARCH);

  public Frame baseFrame = null;
  protected JList modifsList;
  protected CfgViewNormalValues NVPanel;
  protected JScrollPane _nvPanelScrollPanel = null;
  protected JScrollPane modifPanel;
  protected JTabbedPane tabPane;
  public JLabel loadLabel = null;

  private Trace settings = Trace.getInstance("CfgSettings");

  /**
   * UUID and name read from the target node in setCV; the constructor passes both to the
   * modifications tab and the UUID to the normal-values panel.
   */
  private byte[] _uidCV = null;
  private String _CVName = null;

  private VPMCurrentConfigContext myCurrentConfigContext = null;
  private SearchController qryCtrl = null;

  private OKCancelCommandDialog dialog = null;
  /**
   * Separate from _uidCV: set only through setUUID, and re-applied to NVPanel each time
   * setNormalValuesDatas runs.
   */
  private byte[] _uuid;

  /**
   * When true, the Modifications tab and the save-as and load rows are not added, but
   * containedModifPanel is still built so delegating calls keep working.
   */
  private boolean _onlyEff = false;

  public DefineFilterView()
  {
    this(null, false);
  }

  /**
   * setCV must run before the sub-panels are built, because they receive _uidCV and _CVName at
   * construction; with a null targetCV both stay null.
   */
  public DefineFilterView(Node targetCV, boolean onlyEff)
  {
    this.ConfigFilterTrace.trace_in("DefineFilterView -- Welcome --");

    this._onlyEff = onlyEff;

    this.ConfigFilterTrace.trace("Setting CV");
    setCV(targetCV);

    this.saveAsCHButton = new com.lanvebex.catweb.base.swing.CATJOvalButton(SAVE_AS);

    GridBagLayout gridBag = new GridBagLayout();
    setLayout(gridBag);

    this.tabPane = new JTabbedPane();

     this.modifsList = new JList();

    // Value 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so the cut action can act on
    // several ranges at once.
    this.modifsList.setSelectionMode(2);
    this.modifsList.setEnabled(true);
    new JScrollPane(this.modifsList);

    javax.swing.JToolBar buttonPane = new javax.swing.JToolBar();

    ImageIcon queryIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_Find.gif"));
    if (queryIcon != null)
      this.query = new javax.swing.JButton(queryIcon);
    else {
      this.query = new javax.swing.JButton(CfgNLS.getNLS("command_query"));
    }
    this.query.setEnabled(true);
    this.query.setToolTipText(CfgNLS.getNLS("command_query_action_tooltip"));
    this.query.addActionListener(new queryAction(this));
    buttonPane.add(this.query);

    ImageIcon cutIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cmdCut.gif"));
    if (cutIcon != null)
      this.cut = new javax.swing.JButton(cutIcon);
    else {
      this.cut = new javax.swing.JButton(CfgNLS.getNLS("command_cutaction"));
    }
    // Cut starts disabled; the selection listener below turns it on only while at least one row of
    // modifsList is selected.
    this.cut.setEnabled(false);
    this.cut.setToolTipText(CfgNLS.getNLS("command_cutaction_tooltip"));
    this.cut.addActionListener(new cutAction(this));
    buttonPane.add(this.cut);

    this.modifsList.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        DefineFilterView.this.cut.setEnabled(false);
        if (DefineFilterView.this.modifsList.getSelectedIndices().length != 0)
        {
          DefineFilterView.this.cut.setEnabled(true);
        }
      }
    });
    this.containedModifPanel = new FilterViewChangesTab(this._uidCV, this._CVName);

    // Both the tab here and the rows below depend on the same flag, so the modifications panel and
    // its save/load controls appear or vanish together.
    if (!this._onlyEff) {
      this.ConfigFilterTrace.trace("Creating mod chooser");
      this.tabPane.addTab(CfgNLS.getNLS("Modifications"), this.containedModifPanel);
    }
    this.ConfigFilterTrace.trace("Creating NV Panel");
    this.NVPanel = new CfgViewNormalValues(this._uidCV, true);
    this._nvPanelScrollPanel = new JScrollPane(this.NVPanel);

    this.tabPane.addTab(CfgNLS.getNLS("ValidatedEff"), this._nvPanelScrollPanel);

    if (!this._onlyEff) {
      JPanel hPanel1 = new JPanel();
      // Axis 0 is BoxLayout.X_AXIS; the glue on both sides centres the save-as button.
      hPanel1.setLayout(new BoxLayout(hPanel1, 0));
      hPanel1.add(Box.createHorizontalGlue());

      hPanel1.add(this.saveAsCHButton);

      hPanel1.add(Box.createHorizontalGlue());

      JPanel hPanel2 = new JPanel();
      hPanel2.setLayout(new BoxLayout(hPanel2, 0));
      this.loadLabel = new JLabel(CfgNLS.getNLS("LoadCH"));
      this.loadLabel.setMinimumSize(new Dimension(150, 20));

      hPanel2.add(this.loadLabel);

      hPanel2.add(Box.createHorizontalGlue());

      this.CHCombo.setPreferredSize(new Dimension(350, 50));

      hPanel2.add(this.CHCombo);

      hPanel2.add(this.CHQuery);

      hPanel1.setBorder(new EmptyBorder(5, 5, 5, 5));
      this.tabPane.setBorder(new EmptyBorder(5, 5, 5, 5));
      hPanel2.setBorder(new EmptyBorder(5, 5, 5, 5));

      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      // Fill 2 is HORIZONTAL: the button row stretches in width only, while the tab pane (fill 1,
      // BOTH, weight 1.0) takes all spare height.
      constraints.fill = 2;
      gridBag.setConstraints(hPanel1, constraints);
      add(hPanel1);

      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.fill = 1;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      gridBag.setConstraints(this.tabPane, constraints);
      add(this.tabPane);

      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.fill = 2;
      // Weights go back to zero so the load row keeps its own height under the tab pane.
      constraints.weightx = 0.0D;
      constraints.weighty = 0.0D;
      gridBag.setConstraints(hPanel2, constraints);
      add(hPanel2);
    } else {
      // With onlyEff, the tab pane is the only cell, filling the whole panel.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = 1;
      constraints.weightx = 1.0D;
      constraints.weighty = 1.0D;
      gridBag.setConstraints(this.tabPane, constraints);
      add(this.tabPane);
    }

    validate();

    this.ConfigFilterTrace.trace_out();
  }

  public void resetECOSubPanel()
  {
    if (this.containedModifPanel != null)
      this.containedModifPanel.resetECOSubPanel();
  }

  /**
   * Reads UUID and Name straight from the node; a null node throws NullPointerException, which is
   * caught, so the fields keep their earlier values.
   */
  public void setCV(Node targetCV)
  {
    try
    {
      this._uidCV = targetCV.UUID;
      this._CVName = targetCV.Name;
    } catch (NullPointerException nul) {
    }
  }

  /**
   * Reads the selection mode from containedModifPanel twice, once for the trace and once for the
   * result.
   */
  public String getSelectionMode()
  {
    this.ConfigFilterTrace.println("DefineFilterView.getSlectionMode() Selection Mode is: " + this.containedModifPanel.getSelectionMode());

    return this.containedModifPanel.getSelectionMode();
  }

  public String getSpecifiedECO()
  {
    this.ConfigFilterTrace.println("DefineFilterView:: getSpecifiedECO() Selection Mode is: " + this.containedModifPanel.getSpecifiedECO());

    return this.containedModifPanel.getSpecifiedECO();
  }

  /**
   * Builds a one-row query filter on a fixed attribute path with vpmType 6, keyed by the node's
   * UUID; cv must be non-null.
   */
  private static QueryAttribFilter getFilter(Node cv) {
    QueryAttribFilter filter = new QueryAttribFilter();

    filter.filterName = "C_products.C_prodview.C_identifier";
    filter.vpmType = 6;
    filter.UUID = cv.UUID;
    filter.owner = "ENOVIA_AFLBaseAction";

    return filter;
  }

  /**
   * Every element of availableDatas must be a String, or copyInto throws ArrayStoreException;
   * selectedObjects is not read.
   */
  public void setModifsDatas(Vector availableDatas, Object[] selectedObjects)
  {
    this.ConfigFilterTrace.trace_in("setModifsDatas -- Welcome --");

    com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

    String[] selectedDatas = new String[availableDatas.size()];
    this.ConfigFilterTrace.trace(availableDatas.size() + " mods to set");
    availableDatas.copyInto(selectedDatas);

    // If the lookup yields null, the modifications tab is left unchanged and only a trace is
    // written.
    NlsBaseObject mods[] = CfgMngCV.getContextMod(this._uidCV, selectedDatas);

    if (null != mods) {
      this.ConfigFilterTrace.trace("On a r\u00e9ussi \u00e0 r\u00e9cup\u00e9rer " + mods.length + "/" + availableDatas.size());
      this.containedModifPanel.setSelectedMods(CfgNLSConversionServices.convert(mods));

      // The tab switch is guarded because in onlyEff mode containedModifPanel is not in tabPane,
      // and setSelectedComponent would reject it.
      if (!this._onlyEff)
        this.tabPane.setSelectedComponent(this.containedModifPanel);
    }
    else {
      this.ConfigFilterTrace.trace("On a pas r\u00e9ussi \u00e0 r\u00e9cup\u00e9rer la mod ");
    }

    com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();

    this.ConfigFilterTrace.trace_out();
  }

  /**
   * A null specECOMode skips the whole update, even if specECOName is set; a null name with a mode
   * is still passed on.
   */
  public void setECOFilterData(String specECOMode, String specECOName)
  {
    this.ConfigFilterTrace.trace_in("setECOFilterData -- Welcome --");

    com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

    if (specECOMode != null) {
      this.ConfigFilterTrace.trace("Setting ECO FILTER MODE to: " + specECOMode);
      if (specECOName != null)
        this.ConfigFilterTrace.trace("Setting SPECIFIED ECO NAME to: " + specECOName);
      else {
        this.ConfigFilterTrace.trace("SPECIFIED ECO NAME is: " + specECOName);
      }
      this.ConfigFilterTrace.trace("Calling the ECO / ACTION Panel's setECOFilterData method");
      this.containedModifPanel.setECOFilterData(specECOMode, specECOName);

      if (!this._onlyEff)
        this.tabPane.setSelectedComponent(this.containedModifPanel);
    }
    else {
      this.ConfigFilterTrace.trace("ECO FILTER MODE String is NULL!");
    }

    com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();

    this.ConfigFilterTrace.trace_out();
  }

  /**
   * Stores the UUID so that setNormalValuesDatas can re-apply it to NVPanel just before filling
   * the table.
   */
  public void setUUID(byte[] cvUUID)
  {
    this._uuid = cvUUID;
    this.NVPanel.setUUID(cvUUID);
  }

  public void setMileStonesDatas(MileStoneValue[] msValues)
  {
    // A null array leaves the milestones unchanged and does not show the waiting cursor.
    if (msValues == null) {
      return;
    }

    com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

    this.NVPanel.setAllMileStones(msValues);

    com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
  }

  /**
   * nvDatas must be non-null. With one or more values the normal-values tab is brought to front;
   * with none, an empty row is added so the user can type one. Returns null in every case.
   */
  public String setNormalValuesDatas(NormalValue[] nvDatas)
  {
    com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();

    this.NVPanel.setUUID(this._uuid);

    this.NVPanel.fillTable(nvDatas);

    if (nvDatas.length > 0)
      this.tabPane.setSelectedComponent(this._nvPanelScrollPanel);
    else {
      this.NVPanel.addNewRow();
    }

    com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
    return null;
  }

  public void setCurrentConfigContext(VPMCurrentConfigContext currentCtx)
  {
    this.myCurrentConfigContext = currentCtx;
  }

  /**
   * A null session is ignored, and NVPanel keeps the session it had before.
   */
  public void setPESession(ENOVIPESession session)
  {
    this.ConfigFilterTrace.trace_in("DefineFilterView: setPESession");
    if (session != null) {
      this.NVPanel.setPESession(session);
    }
    this.ConfigFilterTrace.trace_out();
  }

  public void setDomain(String domainName)
  {
    this.ConfigFilterTrace.trace_in("DefineFilterView: setDomain");
    this.NVPanel.setDomain(domainName);
    
    this.ConfigFilterTrace.trace_out();
  }

  /**
   * Fixed preferred size of 500 by 300, whatever the content.
   */
  public Dimension getPreferredSize() {
    return new Dimension(500, 300);
  }

  /**
   * Copies the modifications tab's selected mods into a String array and traces each entry with
   * its index.
   */
  public String[] getModifsSelectedDatas()
  {
    Vector v = this.containedModifPanel.getSelectedMods();
    String[] selectedDatas = new String[v.size()];
    v.copyInto(selectedDatas);
    for (int i = 0; i < selectedDatas.length; i++)
      this.ConfigFilterTrace.println("Modif[" + i + "]: " + selectedDatas[i]);
    return selectedDatas;
  }

  public String[] getModifsAllDatas()
  {
    return getModifsSelectedDatas();
  }

  public CompoundQueryObject[] getQueriedObject()
  {
    return this.containedModifPanel.getQueriedObject();
  }

  public DescriptionFilterIDL[] getSearchCriteriaToSave(Vector searchCriterias)
  {
    return this.containedModifPanel.getSearchCriteria(searchCriterias);
  }

  public boolean isQueryToBeSaved()
  {
    return this.containedModifPanel.isQueryToBeSaved();
  }

  public String getFilterCriteriaType()
  {
    return this.containedModifPanel.getFilterCriteriaType();
  }

  public void setSearchCriteriaToSave(DescriptionFilterIDL[] filters, boolean runQuery)
  {
    this.containedModifPanel.setSearchCriteria(filters, runQuery);
  }

  public void updateSaveQryChkBox(boolean domReq, String sCriteriaType)
  {
    this.containedModifPanel.updateSaveQryChkBox(domReq, sCriteriaType);
  }

  /**
   * Turns on NVPanel's _specAliasWithCat flag before reading, and the flag stays on for later
   * reads.
   */
  public NormalValue[] getNormalValuesDatas()
  {
    this.NVPanel._specAliasWithCat = true;
    return this.NVPanel.getNormalValues();
  }

  public boolean hasNormalValues()
  {
    return this.NVPanel.hasNormalValues();
  }

  public Component getGUI() {
    return this;
  }

  public boolean checkValues()
  {
    return this.NVPanel.checkValues();
  }

  public void saveUnsaved()
  {
    this.NVPanel.saveUnsaved();
  }

  public void propertyChange(PropertyChangeEvent e)
  {
  }

  /**
   * Fires on selection changes in the search controller, which registers this view in
   * searchObjectAction. OK is enabled only while the search selection is non-empty.
   */
  public void valueChanged(ListSelectionEvent evt)
  {
    Vector selected = this.qryCtrl.getSelection();
    if (selected.size() == 0)
      this.dialog.OKButton.setEnabled(false);
    else
      this.dialog.OKButton.setEnabled(true);
  }

  /**
   * Finds the host Frame by walking up every parent, so the outermost Frame wins. If none is
   * found, nothing opens. myCurrentConfigContext must be set before the first call, because it
   * supplies the client ID and server host for the controller.
   */
  protected void searchObjectAction(String objectType, Vector qualifList)
  {
    if (this.baseFrame == null) {
      Container ctn = getParent();
      while (ctn != null) {
        if ((ctn instanceof Frame)) {
          this.baseFrame = ((Frame)ctn);
        }
        ctn = ctn.getParent();
      }
      if (this.baseFrame == null)
      {
        return;
      }
    }
    if (this.qryCtrl == null) {
      this.qryCtrl = new SearchController(this.myCurrentConfigContext.getClientID(), this.myCurrentConfigContext.getServerHost());

      this.qryCtrl.setQueryTypesVisible(false);
      this.qryCtrl.addSelectionListener(this);
    }

    // For the base-action type used by callActionSearchPanel, simple and advanced search are both
    // disabled and the qualifiers go into the fourth QueryStorage slot; for any other type, simple
    // search stays on and the qualifiers go into the second slot.
    boolean bItemOnly = objectType.equals("ENOVIA_AFLBaseAction");

    this.qryCtrl.setEnabledSearchMode(SearchController.SIMPLE, !bItemOnly);

    this.qryCtrl.setCurrentObjectType(objectType);

    if (bItemOnly) {
      this.qryCtrl.setEnabledSearchMode(SearchController.ADVANCED, !bItemOnly);

      if (qualifList != null)
      {
        QueryStorage filter = new QueryStorage(objectType, null, null, qualifList);

        this.qryCtrl.setFilter(filter);
      }
    } else if (qualifList != null)
    {
      QueryStorage filter = new QueryStorage(objectType, qualifList, null, null);

      this.qryCtrl.setFilter(filter);
    }

    // The object type rides on the action under the key QueryOn, so the OK handler knows which
    // branch applySelection should take.
    OKSearchAction ok = new OKSearchAction(this);
    ok.putValue("QueryOn", objectType);

    // The dialog and its listeners are built only on the first call, then reused; centring happens
    // before the final 600 by 400 size is set.
    if (this.dialog == null) {
      this.dialog = new OKCancelCommandDialog(this.baseFrame, "Search on " + objectType);

      this.dialog.OKButton.addActionListener(ok);
      this.dialog.cancelButton.addActionListener(new CancelSearchAction(this));

      this.dialog.OKButton.setEnabled(false);

      this.dialog.getContentPane().add("Center", this.qryCtrl.getGUI());

      this.dialog.centerDialog();

      this.dialog.setSize(new Dimension(600, 400));
    }
    this.dialog.linkToComponent(this.baseFrame);

    this.dialog.show();
  }

  /**
   * For the base-action type, each selected XNode adds the name of its last path element in front
   * of the entries already listed. For example, nodes ending in A and B with list [C] give [A, B,
   * C]; duplicates are kept. Other types only close the dialog.
   */
  protected void applySelection(String objectType)
  {
    if (objectType.equals("ENOVIA_AFLBaseAction")) {
      Vector v = this.qryCtrl.getSelection();

      int size = v.size();
      Vector qrySelection = new Vector(size);

      for (int i = 0; i < size; i++) {
        XNode hNode = (XNode)v.elementAt(i);
        qrySelection.addElement(hNode.Nodes[(hNode.Nodes.length - 1)].Name);
      }

      String[] datasList = getAllDatasInJList(this.modifsList);

      for (int i = 0; i < datasList.length; i++)
        qrySelection.addElement(datasList[i]);
      this.modifsList.setListData(qrySelection);
    }

    exitDialog();
  }

  /**
   * Hides the dialog rather than disposing it, so the next search reuses the same window and
   * controller.
   */
  protected void exitDialog() {
    this.dialog.setVisible(false);
    this.dialog.unlinkToComponent(this.baseFrame);
  }

  private void setDatasInJList(JList list, Vector availableDatas, Object[] userData)
  {
    if (availableDatas != null) {
      list.setListData(availableDatas);
    }

    list.removeSelectionInterval(0, list.getModel().getSize());
  }

  private String[] getSelectedDatasInJList(JList list)
  {
    Object[] objectsList = new Object[0];
    try
    {
      objectsList = list.getSelectedValues();
    }
    catch (ArrayIndexOutOfBoundsException exce)
    {
    }
    String[] strList = new String[objectsList.length];

    for (int i = 0; i < strList.length; i++)
      strList[i] = objectsList[i].toString();

    return strList;
  }

  /**
   * Returns null when the list has no model; otherwise returns the toString of each element, in
   * model order.
   */
  private String[] getAllDatasInJList(JList list) {
    ListModel model = list.getModel();
    String[] availableValues = null;
    if (model != null) {
      int nbAvailableValues = model.getSize();
      availableValues = new String[nbAvailableValues];

      for (int i = 0; i < nbAvailableValues; i++)
        availableValues[i] = model.getElementAt(i).toString();
    }
    return availableValues;
  }

  private Vector convertVectorFor2Columns(Vector v) {
    Vector result = new Vector(v.size() / 2);

    for (int i = 0; i < v.size(); i += 2) {
      Vector couple = new Vector(2);
      couple.addElement(v.elementAt(i));
      couple.addElement(v.elementAt(i + 1));

      result.addElement(couple);
    }

    return result;
  }

  /**
   * Searches for actions tied to the configurable object of the current context, using one filter
   * row with rowIndex 1.
   */
  private void callActionSearchPanel() {
    Node selected = this.myCurrentConfigContext.getConfigurableObject().getNode();

    QueryAttribFilter filter = getFilter(selected);

    filter.rowIndex = 1;

    Vector qualifList = new Vector(1);

    qualifList.addElement(filter);

    searchObjectAction("ENOVIA_AFLBaseAction", qualifList);
  }

  /**
   * Rebuilds modifsList without the selected rows. For example, [a, b, c, d] with indices 1 and 3
   * selected becomes [a, c]. Resetting the data clears the selection, which fires the listener
   * that disables cut.
   */
  static class cutAction extends AbstractAction {
    private final DefineFilterView view;

    cutAction(DefineFilterView view) {
      this.view = view; }

    public void actionPerformed(ActionEvent evt) {
      Vector remains = new Vector(0);

      String[] datasList = this.view.getAllDatasInJList(this.view.modifsList);
      int[] selectedDatasIndex = this.view.modifsList.getSelectedIndices();

      boolean bDel = false;

      for (int i = 0; i < datasList.length; i++) {
        bDel = false;
        for (int j = 0; j < selectedDatasIndex.length; j++) {
          if (i == selectedDatasIndex[j]) {
            bDel = true;
          }
        }
        if (!bDel)
          remains.addElement(datasList[i]);
      }
      this.view.modifsList.setListData(remains);
    }
  }

  /**
   * Toolbar query button handler; opens the action search dialog through callActionSearchPanel.
   */
  static class queryAction extends AbstractAction {
    private final DefineFilterView view;

    queryAction(DefineFilterView view) {
      this.view = view; }

    public void actionPerformed(ActionEvent evt) {
      this.view.callActionSearchPanel();
    }
  }

  /**
   * The OK handler reads back the object type stored under QueryOn to pick how the selection is
   * applied.
   */
  private static class OKSearchAction extends AbstractAction
  {
    private final DefineFilterView view;

    private OKSearchAction(DefineFilterView view)
    {
      this.view = view; }

    public void actionPerformed(ActionEvent evt) {
      this.view.applySelection((String)getValue("QueryOn"));
    }
  }

  /**
   * Cancel hides the dialog through exitDialog and leaves modifsList unchanged.
   */
  private static class CancelSearchAction extends AbstractAction
  {
    private final DefineFilterView view;

    private CancelSearchAction(DefineFilterView view)
    {
      this.view = view; }

    public void actionPerformed(ActionEvent evt) {
      this.view.exitDialog();
    }
  }

  /**
   * Releases only the normal-values panel; the search dialog and controller are left as they are.
   */
  public void cleanup()
  {
    if (this.NVPanel != null)
      this.NVPanel.cleanup();
  }
}
