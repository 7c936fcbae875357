/*
 * Presents a product-specification filter node as a search panel whose selected results become the
 * active filter, with special handling for ECO objects and for override statuses kept on the
 * server. The view is built lazily by getFilterRep, which creates the SearchController; most other
 * methods dereference that controller and so depend on the view existing first. The filter state
 * goes out through getGenericContainer as stored query criteria plus a serialized selection, and
 * displayCurrentFilter reads it back and clicks OK itself. DMUFilterAction routes the OK, Reset
 * and Cancel buttons, runs the server commands that read, set and reset override statuses, and
 * opens a modal table for editing them. MyTableModel, ListOfFilterModelRow and FilterModelRow make
 * that table sortable on several columns by grouping equal values and sorting within each group.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.Search.view.SearchResultPanel;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSerialize;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;
import com.lanvebex.vpm.util.QSortGeneric;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * PSFilter describes a filter for product specifications.
 */
public class PSFilter extends filterTreeNode implements ListSelectionListener, ItemListener
{
  /**
   * Resource text used both as the default node name and as the banner of the filter panel.
   */
  protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("psFilter");
  /**
   * Label put on the OK button while the selection starts with an ECO, when OK fetches affected
   * specifications instead of applying a filter.
   */
  protected final String retrievePSFilterLabel = VpmLanguage.VPMProductEditorRB.getString("retrievePSFilter");
  /**
   * Built on the first getFilterRep call; resetFilterView skips its controller work while this is
   * still null.
   */
  private DMUFilterPanel myMainPanel = null;
  /**
   * Created in buildPSFilterView, so any method reached before the view exists meets a null here;
   * getGenericContainer is the only one that checks for it.
   */
  private SearchController myQryCtrl;

  private Trace trace = Trace.getInstance("PSFilter");

  /**
   * Written into the V_ID criteria cell by setPRC_ID, so it must be set before the view is shown
   * or refreshed for the cell to hold a real id.
   */
  private String productID;  // The product ID on which this PSFilter class is to be applied to
  private XNode selectedProductSpecs[] = null;

  /**
   * Snapshot taken by every getFilterRep call after the first; Cancel after Reset gives it back to
   * the node through setCurrentContainer.
   */
  private GenericContainer mySaveFilter;
  private JPanel warningPanel = null;

  /**
   * Cleared again by OK and by Cancel; only Cancel reads it, to decide whether results and
   * settings must be restored.
   */
  private boolean reset = false; // set to true if reset button is clicked

  /**
   * Both settings are captured by resetFilterView just before it unticks the boxes, and Cancel
   * ticks the boxes again from them.
   */
  private boolean matchAllSetting = false;    // holds value for matchAll button
  private boolean defineOverrideSetting = false;    // holds value for defineOverride button

  /**
   * Both are refreshed by showOptions whenever the controller reports an item change, so they
   * follow the result view the controller currently shows.
   */
  private SearchResultPanel searchRP;
  private SearchResultCATlet resultCatlet = null;
  /**
   * Set by valueChanged from the type of the first selected row; true sends OK down the branch
   * that asks the server for affected specifications.
   */
  private boolean retrievePS = false;
  /**
   * Original OK label, read once when the view is built so valueChanged can put it back after
   * showing the retrieve label.
   */
  private String okButtonLabel;

  /**
  * Override status change indicator
  *   true when at least one override status has been defined
  */
  public static boolean oneOrMoreOverridesDefined = false;

  /**
  * Indicates whether PSFilter and Result are "bookmarks"
  * ie not user defined new filter/selection set.
  */
  public boolean bBookmark = false;
  /**
   * Selection taken when OK applies the filter; null means no filter, and Reset leaves it
   * untouched so Cancel can fall back to it.
   */
  private Vector currentFilter = null;

  /**
   * Replaced each time the override dialog is built, so it always refers to the newest table.
   */
  private HeaderMouseListener headerMouseListener;

  /**
   * Sorts the override table when its header is left-clicked; other buttons are ignored.
   */
  private static class HeaderMouseListener extends MouseAdapter implements ActionListener
  {
    private JTable myTable;
    private final PSFilter psFilter;

    public HeaderMouseListener(PSFilter psFilter, JTable table)
    {
      this.psFilter = psFilter;
      myTable = table;
    }


    public void mouseClicked(MouseEvent e)
    {
      int button = e.getButton();
      if(button != MouseEvent.BUTTON1)
      {
        return;
      }
      // The clicked view column is translated to a model column so the sort targets the model
      // index even if the two orders differ.
      int viewColumnNumber = myTable.getTableHeader().columnAtPoint(e.getPoint());
      int tableModelColumnNumber = myTable.convertColumnIndexToModel(viewColumnNumber);
      MyTableModel model = ((MyTableModel)myTable.getModel());
      // sort only reorders and regroups FilterRows; refillData then copies the rows of the data
      // array into that order, without which the table would repaint the old order.
      model.sort(tableModelColumnNumber);
      psFilter.trace.println("QRS: Cloolumn Number" + viewColumnNumber);
      model.refillData(model.FilterRows);
      model.fireTableDataChanged();
      myTable.invalidate();
      myTable.repaint();
    }

    public void actionPerformed(ActionEvent evt)
    {
    }
    
    JTable getTabel()
    {
      return myTable;
    }
  }

  /**
   * Returns currentFilter as an array, or null when no filter is set or the selection is empty.
   */
  public XNode[] getProductSpecs()
  {
    trace.println("PSFilter()::getProductSpecs");
    return getXNodeFromVector(currentFilter);
  }

  public PSFilter()
  {
    trace.println("PSFilter()::constructor");
    // Type tag and default name come from constants, so every instance starts with the same name
    // shown by toString.
    setFilterType("PSFilter");
    setDefaultName(TITLE);
  }

  public void setProductID(String productID)
  {
    this.productID = productID;
  }

  /**
   * OVERRIDE
   */
  public String toString()
  {
    // defaultName is the inherited field that the constructor set from TITLE.
    return defaultName;
  }

  /**
   * OVERRIDE
   */
  public String getFilterString()
  {
    // The text depends only on the activation flag, not on whether a selection has been stored.
    trace.println("PSFilter::getFilterString()");
    String psFilterString = "";
    if (this.isFilterActivated())
    {
      psFilterString = VpmLanguage.VPMProductEditorRB.getString("psFilterDefined");
    }
    else
    {
      psFilterString = VpmLanguage.VPMProductEditorRB.getString("psFilterNotDefined");
    }

    return(psFilterString);
  }

  /**
   * OVERRIDE
   */
  public void activateFilter(boolean filter_activated)
  {
    // Delegates to filterActived, which the OK handler also calls directly.
    this.filterActived(filter_activated);
  }

  public void filterActived(boolean filter_activated)
  {
    this.filter_activated = filter_activated;
  }

  public boolean isFilterDefined()
  {
    trace.println("PSFilter::isFilterDefined()");
    // An empty but non-null selection still counts as a defined filter.
    return(currentFilter != null);
  }

  /**
  * Returns the GenericContainer containing all the serializable stuff.
  */
  public GenericContainer getGenericContainer()
  {
    // With a filter defined, the container holds the criteria from getFilter(false) and the
    // serialized selection; without one it holds only getFilter(); before the view exists it holds
    // only the ViewRep class name.
    trace.println("PSFilter::getGenericContainer()");
    GenericContainer gc = new GenericContainer();
    // ViewRep names the class that can rebuild this view from the container.
    gc.setInTheList("ViewRep", new String("com.lanvebex.vpm.product.command.view.PSFilter"));
    Vector currSelection;
    VPMQueryModel resultModel;
    if(myQryCtrl!=null)
    {
      if(isFilterDefined())
      {
        QueryStorage psPSFilterQueryStorage = myQryCtrl.getFilter(false);
        gc.setInTheList("QueryStorage", psPSFilterQueryStorage);
        // Relies on resultCatlet having been set by showOptions while the view was being built.
        resultModel = resultCatlet.getResultModel();

        /*
         * Converts currentFilter, a Vector of XNode, to its
         * serializable form.
         */
        currSelection = new Vector();
        if(currentFilter != null)
        {
          trace.println("PSFilter.getGenericContainer - selection is NOT null");
          int maxi = currentFilter.size();
          if (maxi > 0)
          {
            // Debug output: each selected node is dumped before conversion.
            System.out.println("ABC072408: debugging in PSFilter.getGenericContainer");
            for (int i=0; i<maxi; i++)
            {
              VpmUtilities.dumpXNode((XNode)currentFilter.elementAt(i));
            }

            currSelection = resultModel.convertXNodesToSerializable(currentFilter);
          }
        }
        else
        {
          trace.println("PSFilter.getGenericContainer - selection is NULL");
        }

         // displayCurrentFilter reads this key back and rebuilds the result rows from it.
         gc.setInTheList("ResultsStorage",currSelection);
      }
      else       // No-filter associated.
      {
        QueryStorage psPSFilterQueryStorage = myQryCtrl.getFilter();
        gc.setInTheList("QueryStorage", psPSFilterQueryStorage);
      }
    }
    return gc;
  }


  /**
   * OVERRIDE
   */
  public Component getFilterRep()
  {
    // Three outcomes: a warning panel when there is neither a container nor a current product, a
    // warning panel when the container has no stored criteria, otherwise the search panel, built
    // once and reused.
    trace.println("PSFilter::getFilterRep()");
    if (myGenericContainer == null)
    {
       if (myCurrentConfigContext.getCurrentProduct() == null)
       {
          // The no-product warning is built once and reused, while the no-criteria warning below
          // is rebuilt on each call.
          if (warningPanel == null)
          {
             warningPanel = new JPanel();
             warningPanel.add(new JLabel("Select on DMU Node a Product Root Class"));
          }
          return warningPanel;
       }
    }
    else
    {
      QueryStorage psPSFilterQueryStorage = (QueryStorage) myGenericContainer.getInTheList("QueryStorage");
      if (psPSFilterQueryStorage == null)
      {
        warningPanel = new JPanel();
        warningPanel.add(new JLabel("Filter Not Defined"));
        return warningPanel;
      }
    }
    // The OK label is read before anything can change it, then either the stored filter is shown
    // or, when the inherited filter_reset flag is set, the view is cleared.
    if (myMainPanel == null)
    {
      myMainPanel = buildPSFilterView();
      okButtonLabel = myMainPanel.getOKButton().getLabel();

      try
      {
        if (filter_reset == false)
          displayCurrentFilter();
        else
          this.resetFilterView();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // Failures while filling the view are reported as a message, so the panel is still
        // returned.
        CommonSupport.sendNonAckMessage(0, e.getMessage());
      }
    }
    else // save current search filter when NOT first time invoking
    {
      // Later calls snapshot the live state first, giving Cancel after Reset something to restore.
      mySaveFilter = this.getGenericContainer();

      // keep up-to-date Product ID
      setPRC_ID();
    }
    return myMainPanel;
  }

  /**
  * Cascade from filterTreeNode#resetFilterView
  */
  public void resetFilterView()
  {
    // Only when the panel exists are the flags, criteria, selection and results cleared; the
    // match-all and define-override boxes are then remembered and unticked so Cancel can tick them
    // again.
    trace.println("PSFilter::resetFilterView()");
    if(myMainPanel != null)
    {
      filter_reset = false;
      filter_activated = false;
      myQryCtrl.clearFilter();
      SearchFilterCATlet filterRep = (SearchFilterCATlet)myQryCtrl.getFilterRep();
      if(filterRep != null)
      {
        String object = filterRep.getViewPanel().getCurObject();
        trace.println("resetFilterView:::::: " + "getCurObject ==> " + object);
        // The product id goes back into the criteria only for the specification type, because
        // setPRC_ID looks up V_ID among that type's attributes.
        if(object.equals("ENOVIA_VPMProductSpecification")){
          setPRC_ID();
        }
      }
      currentFilter = null;
      myQryCtrl.clearAllResults();
    }

    if(searchRP!=null){
      matchAllSetting = searchRP.isMatchAllSelected();
      if(matchAllSetting){
        searchRP.setMatchAllSelected(false);
      }
      defineOverrideSetting = searchRP.isDefineOverrideStatusSelected();
      if(defineOverrideSetting){
        searchRP.setDefineOverrideStatusSelected(false);
      }
    }
  }

  protected DMUFilterPanel buildPSFilterView()
  {
    trace.println("PSFilter::buildPSFilterView()");
    // The controller searches two object types and starts on the product-specification type;
    // valueChanged switches the OK behaviour by which of them is selected.
    String[] types = new String[2];

    types[0] = "ENOVIA_VPMProductSpecification";
    types[1] = "ENOVIA_ECO";

    myQryCtrl = new SearchController(types);

    myQryCtrl.setCurrentObjectType("ENOVIA_VPMProductSpecification");

    //we listen to the myQryCtrl instance
    myQryCtrl.addSelectionListener(this);
    myQryCtrl.addItemListener(this);

    DMUFilterPanel result = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL, DMUFilterPanel.createDMUFilterBanner(TITLE), myQryCtrl.getGUI());

    // One action object serves all three buttons and tells them apart by event source.
    DMUFilterAction action = new DMUFilterAction(this);

    result.getOKButton().addActionListener(action);
    result.getOKButton().setEnabled(true);
    result.getCancelButton().addActionListener(action);
    result.getCancelButton().setEnabled(true);
    result.getResetButton().addActionListener(action);
    result.getResetButton().setEnabled(true);

    // Called only after the controller exists, since showOptions reads its result view.
    showOptions();

    return(result);
  }


  /**
   * Returns the "MatchAll" setting.
   */
  public boolean getMatchAllSetting()
  {
    // Reads the live checkbox and returns false before the view exists; the local variable hides
    // the field of the same name, which holds the value captured by resetFilterView.
    trace.println("PSFilter::getMatchAllSetting()");
    boolean matchAllSetting = false;

    if(myQryCtrl!=null && searchRP != null){
      matchAllSetting = searchRP.isMatchAllSelected();
    }

    return matchAllSetting;
  }


  public void displayCurrentFilter()
  {
    // Two modes: without a container the criteria come from the filter model for the current
    // product; with one, the stored criteria and selection are restored and applied at once.
    trace.println("PSFilter::displayCurrentFilter()");

    QueryStorage psPSFilterQueryStorage = null;
    Vector serializedNodes;

    // Display the filter for passive mode.
    if (myGenericContainer == null)
    {
      // On the getFilterRep path the current product is non-null here, because that method returns
      // the warning panel first when it is missing.
      DescriptionFilterIDL[] filter = this.getFilterModel().getAttributeFilter(myCurrentConfigContext.getCurrentProduct().getXNode());

      // A pending reset or an empty attribute filter clears the view instead of loading criteria.
      if ((filter != null) && (filter_reset == false) )
      {
        myQryCtrl.setFilterIDL(filter);
      }
      else
        resetFilterView();

      setPRC_ID();

      bBookmark = false;
    }
    else
    {
      psPSFilterQueryStorage = (QueryStorage) myGenericContainer.getInTheList("QueryStorage");
      if (psPSFilterQueryStorage != null)
      {
        // The object type is set before the criteria, so the criteria are applied to the stored
        // type rather than the default one.
        myQryCtrl.setCurrentObjectType(psPSFilterQueryStorage);
        myQryCtrl.setFilter(psPSFilterQueryStorage);
      }

      serializedNodes = (Vector) myGenericContainer.getInTheList("ResultsStorage");
      // ResultsStorage is absent when the container was saved without a filter, and then only the
      // criteria are restored.
      if (serializedNodes != null)
      {
        // After selecting a new filter get the current search result displayed in the passive
        // mode without a need to press the OK button.
        if(serializedNodes != null && serializedNodes.size()>0)
        {
          // The first serialized node describes the compound object for all rows: Type gives its
          // name and alias, Environment the modeler name, and Nodes the simple object types.
          VPMQueryModel resultModel = resultCatlet.getResultModel();

          //Retrieve descriptions and compound object name.
          XNodeSerialize xns0 = (XNodeSerialize)serializedNodes.elementAt(0);
          String objName = xns0.Name;
          String objType = xns0.Type;
          String aliasName = xns0.Environment;

          //Get the object types.
          int maxi = xns0.Nodes.length;
          Vector partialList = new Vector(maxi);
          String simpleObjName, simpleObjDerivedTypeName;
          for (int i=0; i<maxi; i++)
          {
            simpleObjName = xns0.Nodes[i].Type;
            simpleObjDerivedTypeName = xns0.Nodes[i].DerivedType;
            // The derived type is used when present; for example a node with Type "A" and an empty
            // DerivedType adds "A".
            if ((simpleObjDerivedTypeName == null) || (simpleObjDerivedTypeName.length() == 0))
              simpleObjDerivedTypeName = simpleObjName;
            trace.println("PSFilter.displayCurrentFilter - adding simple object " + simpleObjDerivedTypeName + " to vector.");

            partialList.addElement(simpleObjDerivedTypeName);
          }

          CompoundQueryObject cqo = new CompoundQueryObject();
          cqo.name = objType;
          cqo.alias = objType;
          cqo.NameOfModeler = aliasName;
          cqo.simpleObjects = new String[maxi];
          for(int i=0;i<maxi;i++)
            cqo.simpleObjects[i] = (String)partialList.elementAt(i);

          //Retrieve descriptions.
          DescriptionIDL descriptionList[] = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(cqo,"read");

          //Initialice parameters.
          resultCatlet.setCompoundObject(cqo);
          resultCatlet.setObjectAttributes(descriptionList);

          resultModel.convertToXNodes(serializedNodes);

          // All restored rows are selected and OK is clicked in code; bBookmark set to true makes
          // the OK handler skip the override options, and it clears the flag afterwards.
          searchRP.selectAll();

          bBookmark = true;
          myMainPanel.getOKButton().doClick();
        }
      }
    }
  }

  /**
  * Copies the product id into the filter expression of the V_ID
  * attribute of the product specification filter.
  */
  public void setPRC_ID()
  {
    // The V_ID column is found among the ordered attributes of the specification type, ignoring
    // case, and the product id is written into row 0 of that column; if V_ID is absent the index
    // stays 0 and the first attribute gets the id.
    trace.println("PSFilter::setPRC_ID()");
    SearchFilterCATlet component = (SearchFilterCATlet)myQryCtrl.getFilterRep();

    if (component != null)
    {
      SearchFilterView viewPanel = ((SearchFilterView)(component).getViewPanel());
      VPMQueryModel filterModel = viewPanel.getModel();
      VPMFilterAttSearchOrder asor = new VPMFilterAttSearchOrder(filterModel.getListOfAttributes("ENOVIA_VPMProductSpecification"));
      AttributeIDL attList[] = asor.getOrderedAttributes();
      int PRC_ID_index = 0;
      for(int i=0;i<attList.length;i++)
        if(attList[i].attributename.equalsIgnoreCase("V_ID"))
        {
          PRC_ID_index = i;
          break;
        }
      if (viewPanel != null)
      {
        SearchFilterPanel filterRep = ((SearchFilterPanel)(viewPanel.getGUI()));
        if (filterRep != null)
          filterRep.setFilterInCell(0,PRC_ID_index,productID);
      }
    }
  }

public void valueChanged(ListSelectionEvent e)
{
  // Only the first selected row's type decides the OK button: specification enables the normal
  // label, ECO enables the retrieve label and sets retrievePS, any other type disables it. Rows
  // can be XNode or QueryResultLT objects.
  trace.println("PSFilter::valueChanged()");
  Vector selection = myQryCtrl.getSelection();
  int sel_size = selection.size();
  if (selection!=null)
  {
    String typeName = null;
    if((sel_size>0))
    {
      if(selection.elementAt(0) instanceof XNode)
      {
        XNode xn1 = (XNode)selection.elementAt(0);
        typeName = xn1.Type;
      }
      else
      {
        QueryResultLT qrLT = (QueryResultLT)selection.elementAt(0);
        typeName = qrLT.Type;
      }
      if(typeName.equalsIgnoreCase("ENOVIA_VPMProductSpecification"))
      {
        trace.println("PSFilter.valueChanged: type =" + typeName);
        myMainPanel.getOKButton().setLabel(okButtonLabel);
        myMainPanel.getOKButton().setEnabled(true);
        retrievePS = false;
      }
      else if (typeName.equalsIgnoreCase("ENOVIA_ECO"))
      {
        trace.println("PSFilter.valueChanged: type = " + typeName);
        myMainPanel.getOKButton().setLabel(retrievePSFilterLabel);
        myMainPanel.getOKButton().setEnabled(true);
        retrievePS = true;
      }
      else
      {
        trace.println("PSFilter.valueChanged: unknown type = ");
        myMainPanel.getOKButton().setLabel(okButtonLabel);
        myMainPanel.getOKButton().setEnabled(false);
        retrievePS = false;
      }
    }
    else    // Not selected => OK button should be gray
    {
      myMainPanel.getOKButton().setLabel(okButtonLabel);
      myMainPanel.getOKButton().setEnabled(false);
    }
  }
}

  public void cleanup()
  {
    // Every cleanup runs the server reset command, whether or not any override was defined.
    trace.println("PSFilter()::cleanup");
    ResetOverrideStatus();
  }

  /**
   * Resets the override status through the server command.
   */
  public void ResetOverrideStatus()
  {
    // The waiting cursor is hidden on every path, including exceptions, which are only printed;
    // the static flag is cleared only when the command succeeds.
    trace.println("PSFilter::DMUFilterAction::ResetOverrideStatus()");
    CommonSupport.showWaitingCursor();
    try
    {
      ENOVIAppCommand CMD = ENOVAppCommandFactory.createCommand("VDPFilterResetOverrideStatus");

      boolean b = CMD.execute();
      if(b == false)
      {
        VpmUtilities.displayVPMErrorDialog(CMD.getMessages());
        CommonSupport.hideWaitingCursor();
      }
      else
      {
        CommonSupport.hideWaitingCursor();
        oneOrMoreOverridesDefined = false;
      }
    }
    catch(Exception verE)
    {
      CommonSupport.hideWaitingCursor();
      verE.printStackTrace();
    }
  }

  public void itemStateChanged(ItemEvent e)
  {
    trace.println("PSFilter()::itemStateChanged");
    // Keeps resultCatlet and searchRP pointing at whatever result view the controller shows after
    // the change.
    showOptions();
  }

  private void showOptions()
  {
    trace.println("PSFilter()::showOptions");
    // May return null, and then the previous resultCatlet is overwritten while searchRP keeps its
    // old value.
    resultCatlet = (SearchResultCATlet)myQryCtrl.getResultRep();
    if(resultCatlet != null)
    {
      searchRP = (SearchResultPanel)(resultCatlet.getGUI());
      searchRP.setDMUSearchMode(1);
    }
  }

  private XNode[] getXNodeFromVector(Vector nodeVector)
  {
    // Casts every element to XNode; returns null, not an empty array, for a null or empty vector.
    trace.println("PSFilter()::getXNodeFromVector");
    XNode[] xNodes = null;
    if(nodeVector != null)
    {
      int maxi = nodeVector.size();
      if(maxi > 0)
      {
        xNodes = new XNode[maxi];
        for(int i=0;i<maxi;i++)
          xNodes[i] = (XNode)nodeVector.elementAt(i);
      }
    }
    return xNodes;
  }

  /**
   * Handles the three panel buttons and also holds the override dialog helpers and the popup menu
   * state used by that dialog.
   */
  class DMUFilterAction implements ActionListener
  {
    /**
     * Sent with each End Filter property change and given the saved container on Cancel.
     */
    private filterTreeNode myFilter = null;
    
    /**
     * Last value copied from the override column; it outlives one dialog because this action
     * object lives as long as the panel.
     */
    public String copyValue = null;
    public JPopupMenu popupMenu = null;
    public JMenuItem copyMI = null;
    public JMenuItem pasteMI = null;
    
    
    public DMUFilterAction (filterTreeNode filter)
    {
      trace.println("PSFilter::DMUFilterAction::constructor");
      myFilter = filter;
    }

    public void actionPerformed (ActionEvent event)
    {
      // Branches on which button fired: OK, Reset or Cancel.
      trace.println("PSFilter::DMUFilterAction::actionPerformed()");
      if (event.getSource() == myMainPanel.getOKButton())
      {
        // ECO mode: the server lists the specifications affected by the selected ECOs and they
        // replace the results under the specification type; the filter itself is not changed and
        // no End Filter event is fired.
        if(retrievePS)
        {
          XNode xNodePSList[] = getPSfromCO(getXNodeFromVector(myQryCtrl.getSelection()));
          Vector xNodePSVector = new Vector();
          if(xNodePSList!=null)
          {
            int maxi = xNodePSList.length;
            if(maxi>0)
            {
              for(int i=0;i<maxi;i++)
                xNodePSVector.addElement(xNodePSList[i]);
              Vector queryResultVector = QueryResultLT.getQueryResultFromXNode(xNodePSVector);
              myQryCtrl.setCurrentObjectType("ENOVIA_VPMProductSpecification");
              myQryCtrl.setResults(queryResultVector);
            }
          }
        }
        else
        {
          // Normal OK: the selection becomes the filter, the results are backed up for a later
          // Cancel, override options run unless this click came from displayCurrentFilter, and End
          // Filter is fired.
          currentFilter = myQryCtrl.getSelection();
          /*
           * Backs up the results so that Cancel after Reset
           * can restore them.
           */
          myQryCtrl.backupResults();

          if(searchRP != null)
          {
            if(!bBookmark)
            {
              if(searchRP.isDefineOverrideStatusSelected())
              {
                trace.println("DefineOverrideStatus is selected.");
                defineOverrideStatus();
              }
              else if(searchRP.isRemoveOverrideStatusSelected())
              {
                trace.println("RemoveOverrideStatus is selected.");
                ResetOverrideStatus();
                // The remove option is unticked once done so the next OK does not reset the server
                // statuses again.
                searchRP.setRemoveOverrideStatusSelected(false);
              }
            }
          }
          bBookmark = false;
          // Activation follows isFilterDefined, so any non-null selection, even an empty one,
          // activates the filter.
          filterActived(isFilterDefined());
          myMainPanel.firePropertyChange("End Filter", null, myFilter);
        }
        // OK closes any pending reset so a later Cancel does not roll back to the old results.
        if(reset)
        {
          reset = false;
        }
      }
      else if (event.getSource() == myMainPanel.getResetButton())
      {
        /*
         * Set the "reset" if filter is applied.
         */
        if(currentFilter != null)
        {
          reset = true;
        }
        myQryCtrl.clearFilter();
        myQryCtrl.clearAllResults();
      }
      else if (event.getSource() == myMainPanel.getCancelButton())
      {
        // Cancel after Reset puts back the backed-up results, ticks the remembered boxes, and
        // reapplies the saved container's criteria; End Filter is fired either way.
        if(reset)
        {
          reset = false;
          // Falls back to the current filter when the results can't be restored.
          try
          {
            // If restoring throws a NullPointerException, the results are rebuilt from
            // currentFilter under the type of its first node.
            myQryCtrl.restoreResults();
          }
          catch (NullPointerException npEx)
          {
             if(resultCatlet != null)
             {
               XNode[] currNodes = getProductSpecs();
               if(currNodes.length>0)
               {
                 String objName = currNodes[0].Type;
                 myQryCtrl.setCurrentObjectType(objName);
                 Vector queryResultVector = QueryResultLT.getQueryResultFromXNode(currentFilter);
                 myQryCtrl.setResults(queryResultVector);
               }
             }
          }

          if(matchAllSetting)
            searchRP.setMatchAllSelected(true);

          if(defineOverrideSetting)
            searchRP.setDefineOverrideStatusSelected(true);
         
          if (mySaveFilter != null)
          {
            // The saved snapshot is handed back to the node before its criteria are read from the
            // container.
            myFilter.setCurrentContainer( mySaveFilter );
            QueryStorage oldFilter = (QueryStorage) myGenericContainer.getInTheList("QueryStorage");
            if (oldFilter != null)
            {
              myQryCtrl.setCurrentObjectType(oldFilter);
              myQryCtrl.setFilter(oldFilter);
            }

          }
         
        }

        myMainPanel.firePropertyChange("End Filter", null, myFilter);
      }
    }

  public void defineOverrideStatus()
  {
    // Nothing happens without applied specifications or when the server returns no index list or
    // an empty one; otherwise a modal table lists one row per ECO entry for editing.
    OverrideData overrideData;
    XNode[] currNodes = getProductSpecs();
    if ((currNodes == null) || (currNodes.length == 0))
            return;

    overrideData = getOverrideStatus(currNodes);

    // An error message was displayed previously
    if ((overrideData == null) || (overrideData.PSIndexList == null))
            return;
    int psLen = overrideData.PSIndexList.length;
    if (psLen == 0)
            return;

    // Every row starts in one group in server order; FilterRows must be filled before any header
    // click can sort.
    MyTableModel tableModel = new MyTableModel(PSFilter.this, overrideData);
    CATJTable table = new CATJTable(tableModel);

    // Cleared so managePopUpMenu builds new menu items bound to this table.
    popupMenu = null;
    table.setPreferredScrollableViewportSize(new Dimension(600, 70));
    table.setCellSelectionEnabled(true);

    // fill in the FilterModelRow class for perhaps sorting.
    int maxiRow = tableModel.getRowCount();
    for(int index=0;index<maxiRow;index++)
    {
      FilterModelRow filterModelRow = new FilterModelRow(index, tableModel);
      tableModel.FilterRows.add(filterModelRow);
    }

    headerMouseListener = new HeaderMouseListener(PSFilter.this, table);
    table.getTableHeader().addMouseListener(headerMouseListener);
    // Reordering is off so view column 3 stays the override column used by the editor, the popup
    // and the OK listener.
    table.getTableHeader().setReorderingAllowed(false);
    table.addMouseListener(new PSFilterDMUFilterActionClosure(this, table));

    initColumnSizes(table);
//Set up the editor for the status cells.
    setUpOverrideStatusColumn(table.getColumnModel().getColumn(3));

    JScrollPane scrollPane = new JScrollPane(table);

    // The OK listener below reads the dialog, the table, the model, the data and psLen.
    final OKCancelCommandDialog overRideDialog = new OKCancelCommandDialog(myMainPanel, "Define Override Status");

    overRideDialog.OKButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        if (overRideDialog != null)
        {
          if (event.getSource() == overRideDialog.OKButton)
          {
            // For each table row, rowMap gives the server row, and the server override list is
            // read at row+1 because it is indexed from 1. Example: table row 0 maps to server row
            // 2, status "Available", override cell empty, stored override "Removed": entry 3
            // becomes "Available" and changeList[2] becomes 1.
            int[] changeList = new int[psLen];
            for(int index=0; index<psLen; index++)
            {
              int row = tableModel.rowMap[index];
              changeList[row] = 0;

              // get status and overridestatus from table
              String uStatus = (String)table.getModel().getValueAt(index, 2);
              String uOverrideStatus = (String)table.getModel().getValueAt(index, 3);
              String lOverrideStatus = (String)overrideData.OverrideStatusList.get(row+1);
              trace.println(uStatus + " / " + uOverrideStatus + " / " + lOverrideStatus);
              // if override status is empty
              if(uOverrideStatus.equals(""))
              {
                // if it's changed, need to update the overrideStatusList
                if(uStatus.equals(lOverrideStatus))
                {
                  trace.println("no change");   // no change
                  continue;
                }
                else
                {
                  trace.println("overridestatus reset");
                  overrideData.OverrideStatusList.set(row+1, uStatus);
                }
              }
              else
              {
                if(uOverrideStatus.equals(lOverrideStatus))
                {
                  trace.println("no change");   // no change
                  continue;
                }
                else
                {
                  overrideData.OverrideStatusList.set(row+1, uOverrideStatus);
                }
              }
              changeList[row] = 1;   // yes, changed
            }
            // Called even when nothing changed; setOverrideStatus returns early when no entry is
            // marked.
            setOverrideStatus(overrideData, changeList);
          }
        }
      }
    });

    overRideDialog.getContentPane().add("Center", scrollPane);
    overRideDialog.linkToComponent(this);
    overRideDialog.centerDialog();
    // The cursor is hidden before show because a modal dialog blocks here until it closes.
    CommonSupport.hideWaitingCursor();
    overRideDialog.setModal(true);
    overRideDialog.show();
  }

    public void initColumnSizes(JTable table)
    {
      // Fixed widths for the four columns, which together fill the 600-pixel viewport set above
      // with room to spare.
      MyTableModel model = (MyTableModel)table.getModel();
      TableColumn column = null;
        table.getTableHeader().getDefaultRenderer();

        int []preferredWidths = {180,180,90,90};
        for (int i = 0; i < 4; i++) {
            column = table.getColumnModel().getColumn(i);
          column.setPreferredWidth(preferredWidths[i]);
        }
    }

    public void managePopUpMenu(final JTable table, final int x, final int y)
    {
      // The Copy and Paste items are built once per table and then reused; the menu appears only
      // when column 3 alone is selected with at least one row.
      if (popupMenu == null)
      {
        popupMenu = new JPopupMenu();
        copyMI = new JMenuItem("Copy");
        pasteMI = new JMenuItem("Paste");
        popupMenu.add(copyMI);
        popupMenu.add(pasteMI);

        copyMI.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            trace.println("Copy selected");
            int row = table.getSelectedRow();
            // Copy reads the override cell of the selected row; it is enabled only when exactly
            // one row is selected.
            copyValue = (String)table.getValueAt(row, 3);
            trace.println("Copy value = " + copyValue);
          }
        });

        pasteMI.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            trace.println("Paste selected");
            // if multiple rows selected, the value will be pasted to each selected row.
            int[] rows = table.getSelectedRows();
            for(int index=0; index<rows.length; index++)
            {
              table.setValueAt(copyValue, rows[index], 3);
              trace.println("Set value at row " + rows[index] + "to " + copyValue);
            }
          }
        });
      }

      int [] columns = table.getSelectedColumns();
      if(columns.length != 1)
      {
        return;
      }
      else
      {
        if((columns[0] != 3))
        {
          return;
        }
      }
            
      if(table.getSelectedRowCount() == 0)
      {
        return;
      }
      
      if(table.getSelectedRowCount() != 1)
      {
        copyMI.setEnabled(false);
      }
      else
      {
        copyMI.setEnabled(true);
      }
      
      // Paste stays disabled until something has been copied in this action object.
      if(copyValue != null)
      {
        pasteMI.setEnabled(true);
      }
      else
      {
        pasteMI.setEnabled(false);
      }
      
      popupMenu.show(table, x, y);
      popupMenu.repaint();
    }

    public void setUpOverrideStatusColumn(TableColumn statusColumn)
    {
        //Set up the editor for the status cells.
        JComboBox comboBox = new JComboBox();
        // The empty choice removes an override; the OK listener then compares the status column
        // instead.
        comboBox.addItem("In Work");
        comboBox.addItem("Available");
        comboBox.addItem("Incorporated");
        comboBox.addItem("Not Incorporated");
        comboBox.addItem("Removed");
        comboBox.addItem("Obsolete");
        comboBox.addItem("");
        DefaultCellEditor ed = new DefaultCellEditor(comboBox);
        // Two clicks are needed to start editing, so a single click can still select cells for the
        // popup.
        ed.setClickCountToStart(2);
        statusColumn.setCellEditor(ed);

        //Set up tool tips for the status cells.
        PortalDefaultTableCellRenderer renderer =
                new PortalDefaultTableCellRenderer();
        renderer.setToolTipText("Select Override Status");
        statusColumn.setCellRenderer(renderer);
    }

    public  XNode[] getPSfromCO(XNode coList[])
    {
      // Asks the server for the specifications affected by the given ECOs; returns null when the
      // command fails or throws.
      trace.println("PSFilter::DMUFilterAction::getPSfromCO()");
      CommonSupport.showWaitingCursor();

      XNode[] oPSList = null; //out param
    try
    {
      ENOVIAppCommand CMD = ENOVAppCommandFactory.createCommand("VDO_GetAffectedObjects");

      CMD.setXNodeSeqParameter("coList", coList);

      boolean b = CMD.execute();
      if(b == false)
      {
        VpmUtilities.displayVPMErrorDialog(CMD.getMessages());
        CommonSupport.hideWaitingCursor();
        return oPSList;
      }
      oPSList = CMD.getXNodeSeqResult("ProdSpecList");
      CommonSupport.hideWaitingCursor();
    }
    catch(Exception e)
    {
    CommonSupport.hideWaitingCursor();
      e.printStackTrace();
    }
        return oPSList;
    }

      public OverrideData getOverrideStatus(XNode[] psList)
    {
        // Each specification is sent as a key made of its type and the UUID of the last node in
        // its path.
        trace.println("PSFilter::DMUFilterAction::getOverrideStatus()");
        CommonSupport.showWaitingCursor();

    OverrideData oOverrideData = null;

    try
    {
        int len = psList.length;
      // An empty list returns null before any command runs.
      if(len == 0)
      {
        return oOverrideData;
      }
        BObjectKey[] bpsList = new BObjectKey[len];
        for(int i=0; i<psList.length; i++)
        {
            int lastIndex = psList[i].Nodes.length - 1;
            bpsList[i] = new BObjectKey(psList[i].Type, psList[i].Nodes[lastIndex].UUID);
        }
      ENOVIAppCommand CMD = ENOVAppCommandFactory.createCommand("VDPFilterGetOverrideStatus");

      CMD.setBObjectKeySeqParameter("psList", bpsList);

	  boolean b = CMD.execute();
      trace.println("after execute, b = " + b);
      if(b == false)
      {
        VpmUtilities.displayVPMErrorDialog(CMD.getMessages());
        CommonSupport.hideWaitingCursor();
        return oOverrideData;
      }
      
      // The server answer is held as parallel lists indexed by ECO row, and PSIndexList maps each
      // row to its specification in psList.
      oOverrideData = new OverrideData();
      // The input array is kept so the PSIndexList entries index into it.
      oOverrideData.PSList = psList;

      oOverrideData.COList = CMD.getXNodeSeqResult("ECOList");
      if(oOverrideData.COList != null)
      {
        trace.println("COList len = " + oOverrideData.COList.length);

      }

      oOverrideData.StatusList = CMD.getStringListResult("StatusList");
      if(oOverrideData.StatusList != null)
      {
        trace.println("oStatusList len = " + oOverrideData.StatusList.size());
      }

      oOverrideData.OverrideStatusList = CMD.getStringListResult("OverrideStatusList");
      if(oOverrideData.OverrideStatusList != null)
      {
        trace.println("oOverrideStatusList len = " + oOverrideData.OverrideStatusList.size());
      }

      CATIntList cintlist = CMD.getIntListResult("PSIndexList");
      if(cintlist != null)
      {
        trace.println("ints len = " + cintlist.size());
      }

      // PSIndexList stays null if the server sends no index list, and defineOverrideStatus then
      // stops.
      if(cintlist != null)
        oOverrideData.PSIndexList = cintlist.toArray();

      if(oOverrideData.PSIndexList != null)
      {
        trace.println("oPSIndexList len = " + oOverrideData.PSIndexList.length);
      }

      CommonSupport.hideWaitingCursor();
    }
    catch(Exception verE)
    {
    CommonSupport.hideWaitingCursor();
      verE.printStackTrace();
    }
    return oOverrideData;
    }

    public void setOverrideStatus(OverrideData overrideData, int[] changeList)
    {
      // Only server rows marked 1 are sent: each gives a specification key through PSIndexList, an
      // ECO key, and its override status. Example: changeList {0,1,0,1} gives two entries; row 1
      // goes to position 1 of statusList and row 3 to position 2.
      trace.println("PSFilter::DMUFilterAction::setOverrideStatus()");
      try
      {
      int len = changeList.length;
      if(len == 0)
        return;
      int countChanges = 0;
      for(int i=0;i<len;i++)
        if(changeList[i] == 1)
          countChanges++;

      // No server call is made when nothing changed, so the static flag stays as it was.
      if(countChanges == 0)
        return;
      
            CommonSupport.showWaitingCursor();
      BObjectKey[] psList = new BObjectKey[countChanges];
      BObjectKey[] coList = new BObjectKey[countChanges];
      CATStringList statusList = new CATStringList(countChanges);
        int lastIndex = 0;
      int bindex = 0;
        for(int i=0; i<len; i++)
        {
        if(changeList[i] == 0)
          continue;
        int index = overrideData.PSIndexList[i];
            lastIndex = overrideData.PSList[index].Nodes.length - 1;
            psList[bindex] = new BObjectKey(overrideData.PSList[index].Type, overrideData.PSList[index].Nodes[lastIndex].UUID);

            lastIndex = overrideData.COList[i].Nodes.length - 1;
            coList[bindex] = new BObjectKey(overrideData.COList[i].Type, overrideData.COList[i].Nodes[lastIndex].UUID);

            // The string lists are indexed from 1.
            statusList.add(bindex+1, overrideData.OverrideStatusList.get(i+1));
        trace.println(overrideData.PSList[index].Name + " / " + overrideData.COList[i].Name + " / " + (String)statusList.get(bindex+1));
        bindex++;
      }

      ENOVIAppCommand CMD = ENOVAppCommandFactory.createCommand("VDPFilterSetOverrideStatus");

      CMD.setBObjectKeySeqParameter("psList", psList);

      CMD.setBObjectKeySeqParameter("coList", coList);

      CMD.setParameter("statusList", statusList);

      boolean b = CMD.execute();
      if(b == false)
      {
        VpmUtilities.displayVPMErrorDialog(CMD.getMessages());
        CommonSupport.hideWaitingCursor();
        return;
      }
            CommonSupport.hideWaitingCursor();

      oneOrMoreOverridesDefined = true; // Signal that modifications have been applied
      }
      catch(Exception verE)
      {
            CommonSupport.hideWaitingCursor();
            verE.printStackTrace();
      }
    }
  }

  /**
   * internal objects 
   */
  class OverrideData
  {
    public XNode[] PSList = null;
    public XNode[] COList = null;
    public CATStringList StatusList = null;
    public CATStringList OverrideStatusList = null;
    public int [] PSIndexList = null;
  }

  /**
   * One column and direction that MyTableModel records in click order so it can replay the sorts.
   */
  public class Sort
  {
    private int columnIndex = -1;

    private boolean isAscending = true;

    public Sort(int columnIndex, boolean isAscending)
    {
      this.columnIndex = columnIndex;
      this.isAscending = isAscending;
    }

    public int getColumnIndex()
    {
      return columnIndex;
    }

    public void setColumnIndex(int columnIndex)
    {
      this.columnIndex = columnIndex;
    }

    public boolean isAscending()
    {
      return isAscending;
    }

    public void setAscending(boolean isAscending)
    {
      this.isAscending = isAscending;
    }
  }

  /**
   * Model class for the override table
   */
  static class MyTableModel extends AbstractTableModel
  {
    private String[] columnNames;
    private String[][] data;
    /**
     * Once a column's flag is set, later clicks on it flip its direction and replay every recorded
     * sort.
     */
    private boolean[] IsSorted;
    public ListOfFilterModelRow FilterRows;
    private int ColumnToSort;
    private int LastColumn;
    private boolean ascending;
    private boolean isSortingCumulative;

    private Vector sorts;

    // Server row shown at each table row, kept in step with the sorted data.
    private int[] rowMap;

    private final PSFilter psFilter;


    public MyTableModel(PSFilter psFilter, OverrideData od)
    {
      this.psFilter = psFilter;
      columnNames = new String[] {"Product Spec", "Service Bulletin", "Status", "OverrideStatus"};
      data = null;
      IsSorted = new boolean[] {false,false,false,false};
      FilterRows = null;
      ColumnToSort = 0;
      LastColumn = 0;
      ascending = true;
      isSortingCumulative = false;
      sorts = new Vector();

      // Without ECO rows, data, rowMap and FilterRows stay null.
      if(od == null || od.COList == null || od.COList. length == 0)
      {
        return;
      }

      int len = od.COList.length;
      data = new String[len][];
      rowMap = new int[len];
      for(int i=0;i<len;i++)
      {
        data[i] = new String[4];
        rowMap[i] = i;
        int index = od.PSIndexList[i];
        data[i][0] = od.PSList[index].Name;
        data[i][1] = od.COList[i].Name;
        data[i][2] = (String)od.StatusList.get(i+1);
        data[i][3] = (String)od.OverrideStatusList.get(i+1);
        // Example: status "Available" with override "Available" shows an empty override cell, so
        // only real overrides show.
        if(data[i][2].equals(data[i][3]))
        {
          data[i][3] = "";
        }
      }

      // Built through the outer instance because ListOfFilterModelRow is an inner class.
      FilterRows = psFilter.new ListOfFilterModelRow();
    }
    
    /**
    * Rebuilds data in the order of the filter model rows.
    * @param lofmr the filter model rowlist
    */
    public void refillData(ListOfFilterModelRow lofmr)
    {
      // Groups are walked in order; each row's cells and rowMap entry go to the next free position
      // and the row's index is moved there, so later comparisons read the right cells. Example:
      // groups [[r2],[r0,r1]] give new rows r2, r0, r1.
      int listSize = lofmr.InternalList.size();
      int index = 0;
      String[][] newData = new String[data.length][4];
      int[] newMap = new int[data.length];
      for(int i=0;i<listSize;i++)
      {
        Vector group = (Vector)lofmr.InternalList.elementAt(i);
        int groupSize = group.size();
        for(int j=0;j<groupSize;j++)
        {
          FilterModelRow fmr = (FilterModelRow)group.elementAt(j);
          int fmrIndex = fmr.index;
          for(int k=0;k<4;k++)
          {
            newData[index][k] = fmr.myModel.data[fmrIndex][k];
          }
          newMap[index] = rowMap[fmrIndex];
          fmr.index = index;
          index++;
        }
      }
      // Copied back into the same arrays so the row objects and the OK listener keep using them.
      for(int i=0;i<index;i++)
      {
        for(int j=0;j<4;j++)
        {
          data[i][j] = newData[i][j];
        }
        rowMap[i] = newMap[i];
      }
    }

    /**
     * OVERRIDE
     */
    public int getColumnCount()
    {
      return columnNames.length;
    }
    
    /**
     * OVERRIDE
     */
    public int getRowCount()
    {
      return data.length;
    }

    /**
     * OVERRIDE
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    /**
     * OVERRIDE
     */
    public Object getValueAt(int row, int col)
    {
        return data[row][col];
    }

    /**
     * OVERRIDE
     */
    public Class getColumnClass(int c)
    {
        // The class comes from row 0; all cells hold Strings.
        return getValueAt(0, c).getClass();
    }

    /*
     * Only the override status column is editable.
     */
    public boolean isCellEditable(int row, int col)
    {
      if(col != 3)
      {
        return false;
      }
      else
      {
        return true;
      }
    }

    /**
     * Values are stored as Strings; the paste action and the combo editor both supply Strings.
     */
    public void setValueAt(Object value, int row, int col)
    {
      psFilter.trace.println("Setting value at " + row + "," + col + " to " + value);
      data[row][col] = (String)value;
      fireTableCellUpdated(row, col);
    }

    private void printDebugData()
    {
      int numRows = getRowCount();
      int numCols = getColumnCount();

      for (int i=0; i < numRows; i++)
      {
          System.out.print("    row " + i + ":");
          for (int j=0; j < numCols; j++)
          {
              System.out.print("  " + data[i][j]);
          }
      }
      psFilter.trace.println("--------------------------");
    }

      public void setSortingCumulative(boolean cumulative)
      {
        isSortingCumulative = cumulative;
      }

      public void sort(int col)
      {
        // First click on a column sorts it ascending within the current groups, splits the groups
        // by equal values and records the sort. A click on an already sorted column flattens the
        // groups and replays every recorded sort in order, flipping only the clicked one. Example:
        // after sorting columns 0 then 2, a click on 0 sorts 0 descending and 2 ascending.
        boolean ascending2 = true;
        if(!IsSorted[col])
        {
          sort(col, ascending2);
          IsSorted[col] = true;
          FilterRows.groupEqualObjects(col);
          Sort s = psFilter.new Sort(col, ascending2);
          sorts.addElement(s);

        }
        else
        {
          FilterRows.removeGroups();
          int len = sorts.size();
          for(int i=0;i<len;i++)
          {
            Sort s = (Sort)sorts.elementAt(i);
            boolean ascending3 = s.isAscending();
            int column_num = s.getColumnIndex();
            if(column_num == col)
              ascending3 = !ascending3;
            sort(column_num, ascending3);
            FilterRows.groupEqualObjects(column_num);
            s.setAscending(ascending3);
          }
        }
        fireTableDataChanged();
      }

      private void sort(int columnNumber, boolean ascending2)
{
    // Each group is sorted on its own, so earlier groupings stay intact; vectorIndex points at
    // that group during the sort and is set back to -1 so later calls span all groups.
    int numOfObjectList = FilterRows.getObjectListSize();
    for(int index = 0; index < numOfObjectList; index++)
    {
        FilterRows.setObjectListNumber(index);
        QSortGeneric qSort = new QSortGeneric(FilterRows);
        qSort.setInstanceObject(FilterRows);
        FilterRows.setColumnToSort(columnNumber);
        Class objectPair[] = new Class[2];
        Object object = new Object();
        objectPair[0] = object.getClass();
        objectPair[1] = object.getClass();
        // The comparison is looked up by name with two Object parameters, matching
        // ListOfFilterModelRow.compares.
        qSort.setCompareMethod("compares", objectPair);
        LastColumn = columnNumber;
        FilterRows.setSortMode(ascending2);
        qSort.setSortMode(ascending2);
        qSort.startSort();
    }

    FilterRows.setObjectListNumber(-1);
        return;
      }
  }
  /**
   * Holds the rows as a vector of groups; sorting happens inside each group and grouping splits
   * each group further.
   */
  public class ListOfFilterModelRow implements SortableObjectsInterface
  {
    private Vector InternalList; // (of FilterModelRow's) Vector for sorting
    private boolean ascending = true; // Sort mode is descending or ascending
    private int vectorIndex = -1; // Specifies which Vector is being sorted
                                  // -1 specifies get from all of them

    // A ListOfFilterModelRow consists of a vector of vectors of FilterModelRows
    // FilterModelRow is a class that compares two rows on the FilterModel.
    public ListOfFilterModelRow()
    {
        InternalList = new Vector();
        Vector rows = new Vector();
        InternalList.addElement(rows);
    }

    public void clear()
    {
      InternalList.removeAllElements();
      Vector rows = new Vector();
      InternalList.addElement(rows);
    }

    public void add(FilterModelRow mfl)
    {
      // New rows always go into the last group, which is the only one before any grouping.
      Vector rows = (Vector)InternalList.elementAt(InternalList.size() - 1);
      rows.addElement(mfl);
    }

    /* Used for sorting the vector of FilterModelRows.
     * Swaps the positions of the two input FilterModelRows
     * when a single vector is selected.
     */
    public void swapObjects(Object alwaysNull, int index1, int index2)
    {
      try
      {
        FilterModelRow first = null;
        FilterModelRow second = null;
        if( vectorIndex > -1 )
        {
          Vector rows = (Vector)InternalList.elementAt(vectorIndex);
          first = (FilterModelRow)rows.elementAt(index1);
          FilterModelRow temp = first;
          FilterModelRow second2 = (FilterModelRow)rows.elementAt(index2);
          rows.setElementAt(second2, index1);
          rows.setElementAt(temp, index2);
        }
        else
        {
          first = (FilterModelRow)getObjectChildAt(null, index1);
          second = (FilterModelRow)getObjectChildAt(null, index2);
        }
      }
      catch(ArrayIndexOutOfBoundsException e)
      {
        trace.println("  index out of bounds.");
      }
    }

    /**
    * This is the grouping algorithm           O(n^2)
    *  which is implemented to group
    * elements with the same columnNumber value.
    * @param columnNumber - The column that the grouping is done on.
    */
    public void groupEqualObjects(int columnNumber)
    {
      // Relies on the group being sorted so equal values are adjacent: the first row is taken, and
      // following rows equal to it are removed until one differs. Example: [A,A,B] becomes
      // [[A,A],[B]] and groups keep their order.
      int vectorLength = InternalList.size();
      Vector newInternalList = new Vector();
      for(int i = 0; i < vectorLength; i++)
      {
        Vector elementVector = (Vector)InternalList.elementAt(i);
        while(!elementVector.isEmpty())
        {
          FilterModelRow rowObject = (FilterModelRow)elementVector.elementAt(0);
          rowObject.setColumnNumber(columnNumber);
          Vector newElement1 = new Vector();
          newElement1.addElement(rowObject);
          // the next candidate is always at position 1 since matches are removed
          for(int j = 1; j >= 0 && j < elementVector.size(); j--, j++)
          {
            FilterModelRow tempRowObject = (FilterModelRow)elementVector.elementAt(j);
            tempRowObject.setColumnNumber(columnNumber);
            if(rowObject.compareTo(tempRowObject) == 0)
            {
              newElement1.addElement(tempRowObject);
              elementVector.removeElementAt(j);
            }
            else
            {
              break;
            }
          }
          elementVector.removeElementAt(0);
          newInternalList.addElement(newElement1);
        }
      }
      InternalList = newInternalList;
    } // End of groupEqualObjects

    /* Removes the groups of vectors that the data is divided into
     * and puts all rows back into a single vector.
     */
    public void removeGroups()
    {
      // Concatenates the groups in order into one group, as before any grouping.
      Vector elements = new Vector();
      int outside = InternalList.size();

      for ( int i = 0 ; i < outside ; i++ )
      {
        int inside = ((Vector)InternalList.elementAt(i)).size();
        elements.ensureCapacity(inside);

          for ( int j = 0 ; j < inside ; j++ )
        {
          elements.addElement(((Vector)InternalList.elementAt(i)).elementAt(j));
        }
      }
      Vector newList = new Vector(1);
      newList.addElement(elements);
      InternalList = newList;
    }

    // Returns the row at the given location; the parameter 'parent' is ignored.
    // Without a selected vector, the location spans all the groups.
    public Object getObjectChildAt(Object parent, int location )
    {
      FilterModelRow result = null;
      if( vectorIndex > -1 )
      {
        Vector elementVector = (Vector)InternalList.elementAt(vectorIndex);
        result = (FilterModelRow)elementVector.elementAt(location)    ;
      }
      else
      {
        int currMaxSize = 0; // Maximum size actions don't affect results
        int prevMaxSize = 0; // of this sub-routine. They merely prevent
                             // us from having to use the location parameter.
        try
        {
          for(int i = 0; i < InternalList.size(); i++)
          {
            Vector elementVector = (Vector)InternalList.elementAt(i);
            currMaxSize = currMaxSize + elementVector.size();
            int tempLocation = location - prevMaxSize;

            // Check if it is within range
            if(currMaxSize - 1 >= location)
            {
              result = (FilterModelRow)elementVector.elementAt(tempLocation);
              break;
            }
            else
            {
              prevMaxSize = currMaxSize;
            }
          }
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
          trace.println("  index out of bounds. Returns null.");
        }
      }

      return result;
    }

    // Returns the number of rows in the selected vector, or in all of them.
    public int getObjectSize(Object parent)
    {
      int size = 0;
      if(vectorIndex < 0)
      {
        for (int i = 0; i < InternalList.size(); i++)
        {
          size = size + ((Vector)InternalList.elementAt(i)).size();
        }
        return size;
      }
      return ((Vector)InternalList.elementAt(vectorIndex)).size();
    }

    /* PURPOSE:
     * The following methods are necessary to satisfy the requirements of
     * SortableObjectsInterface and Generic Sorting.
     * Specifically, they are used in conjunction with SwapObject.
     * In this case, Swap Object swaps around different
     * vectors originally specified by this vectorIndex.
     */

    public void setObjectListNumber(int index)
    {
      vectorIndex = index;
    }

    public int getObjectListSize()
    {
      return InternalList.size();
    }

    public void setSortMode(boolean arg1)
    {
      ascending = arg1;
    }

    /* PURPOSE:
     *  Compares objects using object.compareTo(), and uses this
     *  comparison for Generic Sorting.
     */
    public int compares(Object entityOne, Object entityTwo)
    {
      trace.println("ListOfFilterModelRow.compares.");
      int end;
      if(ascending)
      {
        FilterModelRow first = (FilterModelRow)entityOne;
        FilterModelRow second = (FilterModelRow)entityTwo;
        end = first.compareTo(second);
      }
      else
      {
        FilterModelRow first = (FilterModelRow)entityTwo;
        FilterModelRow second = (FilterModelRow)entityOne;
        end = first.compareTo(second);
      }
      return end;
    }

    /**
     * Every row in every group is told to compare on this column, since a row compares only on its
     * own column number.
     */
    public void setColumnToSort(int arg1)
    {
      // Loop through all the different vectors as published by InternalList
      for( int i = 0; i < InternalList.size(); i++ )
      {
        try
        {
          Vector elementVector = (Vector)InternalList.elementAt(i);
          //elementVector is a vector of FilterModelRows.
          for(int j = 0; j < elementVector.size(); j++)
          {
            FilterModelRow filterModelRow = (FilterModelRow)elementVector.elementAt(j);
            filterModelRow.setColumnNumber(arg1);
          }
        }
         catch (ArrayIndexOutOfBoundsException e)
         {
            System.out.println("  index out of bounds.");
         }
      }
    }
  }


  /**
   * Points at a model row by index and compares rows on one column; refillData moves the index
   * when rows are reordered.
   */
  public class FilterModelRow
  {
    public int index = 0;
    private int ColumnNumber = 0;
    private MyTableModel myModel = null;

    /**
    * c'tor
    * @param row the row index in the model
    * @param model the table model itself
    */
    public FilterModelRow(final int row, final MyTableModel model)
    {
      index = row;
      myModel = model;
    }

    public void setColumnNumber(int colnum)
    {
      ColumnNumber = colnum;
    }

    /**
    * Ordering of column attribute values.
    * @param rightMarker the row to compare with
    * @return -1 if this value < the other value
    *         +1 if this value > the other value
    *          0 if both values are equal
    */
    public int compareTo(FilterModelRow rightMarker)
    {

      // Both cells are first tried as dates in the FULL, LONG, MEDIUM and SHORT date-time styles
      // of the default locale, then in the Date.toString pattern in the default locale and then
      // the US locale; the first format that parses both decides chronologically, otherwise the
      // strings are compared lexically. Example: "Available" and "Removed" fail every format and
      // compare as text, giving a negative result.
      trace.println("FilterModelRow.compareTo"); 
      final Object leftValueObj = myModel.getValueAt(index, ColumnNumber);
      final Object rightValueObj = myModel.getValueAt(rightMarker.index, ColumnNumber);
      String leftValue = null;
      String rightValue = null;

      
      if( (leftValueObj instanceof String) && (rightValueObj instanceof String) )
      {
        trace.println("   we have two strings"); 
        leftValue = (String)leftValueObj;
        rightValue = (String)rightValueObj;
      }
      else
      {
        trace.println("   we have two other objects"); 
        leftValue = leftValueObj.toString();
        rightValue = rightValueObj.toString();
      }
      trace.println(" Left value : " + leftValue + "   Right value : " + rightValue); 
      
      try
      {
        //FULL
        DateFormat formatter = DateFormat.getDateTimeInstance(0, 0, Locale.getDefault());
        Date leftDate = formatter.parse(leftValue);
        Date rightDate = formatter.parse(rightValue);
        if (leftDate.before(rightDate))
          return(-1);
        else if (leftDate.after(rightDate))
          return(1);
        else
          return(0);
      }
      catch (Exception excpt)
      {
        try
        {
           //LONG
           DateFormat formatter = DateFormat.getDateTimeInstance(1, 1, Locale.getDefault());
           Date leftDate = formatter.parse(leftValue);
           Date rightDate = formatter.parse(rightValue);
           if (leftDate.before(rightDate))
             return(-1);
           else if (leftDate.after(rightDate))
             return(1);
           else
             return(0);
        }
        catch (Exception excpt1)
        {
           try
           {
             //MEDIUM
             DateFormat formatter = DateFormat.getDateTimeInstance(2, 2, Locale.getDefault());
             Date leftDate = formatter.parse(leftValue);
             Date rightDate = formatter.parse(rightValue);
             if (leftDate.before(rightDate))
              return(-1);
             else if (leftDate.after(rightDate))
              return(1);
             else
              return(0);
           }
           catch (Exception excpt2)
           {
              try
              {
      
                //SHORT
                DateFormat formatter  = DateFormat.getDateTimeInstance(3, 3, Locale.getDefault());
                Date leftDate = formatter.parse(leftValue);
                Date rightDate = formatter.parse(rightValue);

                if (leftDate.before(rightDate))
                  return(-1);
                else if (leftDate.after(rightDate))
                  return(1);
                else
                  return(0);
              }
              catch (Exception excpt3)
              {
                Date leftDate = null;
                Date rightDate = null;
    
                try
                {
                  //EEE MMM dd HH:mm:ss zzz yyyy
                  SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.getDefault());
                  // This parse form returns null on failure instead of throwing, hence the null
                  // checks.
                  leftDate = formatter.parse(leftValue, new ParsePosition(0));
                  rightDate = formatter.parse(rightValue, new ParsePosition(0));
  
                  if (leftDate == null || rightDate == null)
                  {
                    // Retry with the US locale.
                    formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
  
                    leftDate = formatter.parse(leftValue, new ParsePosition(0));
                    rightDate = formatter.parse(rightValue, new ParsePosition(0));
                  }
                }
                catch (Exception excpt4)
                {
                  leftDate = null;
                  rightDate = null;
                }

                if (leftDate != null && rightDate != null)
                {
                  if (leftDate.before(rightDate))
                    return(-1);
                  else if (leftDate.after(rightDate))
                    return(1);
                  else
                    return(0);
                }
                trace.println("FilterModelRow: In the else...Doing compareTo  "); 
                // String.compareTo is case sensitive, so upper-case values sort before lower-case
                // ones.
                return(leftValue.compareTo(rightValue));
              }
           }
        }
      }
    } // End of compareTo

  }

}
