/*
 * Represents a stored compound query, made of child filters joined by logical operators, as a tree
 * node with its own panel. On first display it reads the compound definition from the server, adds
 * one child filter node per stored filter, and fills two parallel vectors of expressions and
 * operators that it hands to the CATlet view. The view's product-root button opens a search dialog
 * through SearchController. Choosing OK there stores the selected node as the current product and
 * enables the query button. The query button resets the children, refuses product-root child
 * filters, applies the filters, expands the product and fills the view's result list, so a product
 * must be chosen before a query runs.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.filtertree.QueryTypeFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.CompoundFilterServices;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.GetCurrentEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Cette classe gère l'affichage et le fonctionnement de l'interrogation "composée". Le
 * filtre composé se compose de plusieurs autres filtres logiques d'interrogation, interconnectés
 * par des opérateurs logiques (et logique ou ou logique).
 */
public class CompoundFilter extends filterTreeNode implements ListSelectionListener
{
  /** Trace  --- */
  protected Trace cmdTrace = null;
  /**
   * Label taken from the view in getFilterRep; applySelection writes the chosen product's name
   * into it.
   */
  protected JLabel labelPRC = null;
  // cle de la liste du filtre compose dans son conteneur
  private final String STR_COMPOUND = VpmLanguage.VPMGenericSaveRB.getString("Compound");
  /**
   * Key used to look up the definition on the server; it also serves as the view title and as
   * toString.
   */
  private String compoundFilterName = null;
  /**
   * Alternating filter names and operators, for example [F1, AND, F2], built by getChildrenFilters
   * and shown by the view.
   */
  private Vector vectorExpView = null;
  /**
   * Same alternating shape as vectorExpView but holds each filter's GenericContainer instead of
   * its name. getChildrenFilters fills it only when it is empty.
   */
  private Vector vectorExpFilter = null;
  // drapeau indiquant si la hierarchie des fils a ete construite
  private boolean addChildren = false;
  /**
   * Created lazily by getFilterRep and set back to null by cleanup, which together with myCFV
   * marks whether the view is built.
   */
  private CompoundFilterCATlet myRep = null;
  private CompoundFilterView myCFV =null;
  /**
   * Found once by searchObjectAction and reused for every later search dialog.
   */
  private Frame myFrame =null;
  /**
   * Replaced on each search; valueChanged and applySelection read its current selection.
   */
  private SearchController qryCtrl = null;
  private OKCancelCommandDialog dialog = null;
  private String STR_SEARCH_ON = VpmLanguage.VPMGenericSaveRB.getString("SearchOn");

  private ProductContextModel contextModel = null;
  private XNode currentAction = null;
  /**
   * Taken from the view when the query button fires; executeQuery clears and refills it with the
   * results.
   */
  private DefaultListModel myModelList = null;

  /**
   * Created on the first query from the context's client id and server host, then reused.
   */
  private FilterModelZone filterModel = null;
  private ExpandModel expandModel = null;

  /**
   * Wraps a selected XNode so it can be set as the current product; getNode returns the last entry
   * of Nodes, e.g. Nodes[2] when there are three.
   */
  private class myProduct implements VpmXNodeInterface {
  	private XNode xProduct;
  	public myProduct(XNode xp) {
  		xProduct = xp;
  	}
  	public XNode getXNode() {
  	  return xProduct;
  	}
  	public Node getNode() {
  		if(xProduct==null)
  			return null;
  		return xProduct.Nodes[xProduct.Nodes.length-1];
  	}
  }

  /**
   * Null until OK is pressed in a product-root search; once set, the query button is enabled.
   */
  private myProduct intProduct =null;

  /**
   *  Constructor for the CompoundFilter object
   *
   *@param  _defaultName  Nom par defaut - Il doit correspondre au filtre enregistré
   * sur le Server
   */
  public CompoundFilter(String _defaultName)
  {
    super();
    compoundFilterName = _defaultName;
    cmdTrace=Trace.getInstance("GenericSave");
    cmdTrace.println("CompoundFilter::CompoundFilter",10);

    // Both vectors start empty, so getChildrenFilters fills both of them.
    vectorExpView = new Vector();
    vectorExpFilter = new Vector();
  }

  /**
   *  Constructor for the CompoundFilter object
   *
   *@param  _defaultName  Nom par defaut - Il doit correspondre au filtre enregistré
   * sur le Server
   * @param _vectorExpFilter Vecteur d'expressions du filtre composé.
   */
  public CompoundFilter(String _defaultName, Vector _vectorExpFilter)
  {
    this(_defaultName);
    // The supplied vector replaces the empty one; if it is non-empty, getChildrenFilters adds view
    // entries but no containers to it.
    vectorExpFilter = _vectorExpFilter;
  }

  /**
   *  Dès que le contexte est défini, on l'enregistre, ainsi que le modèle de contexte
   * et l'action courante
   *
   *@param  _w  Le contexte dans lequel on est
   */
  public void setCurrentConfigContext(VPMCurrentConfigContext _w)
  {
    cmdTrace.println("CompoundFilter::setCurrentConfigContext",10);
    // The superclass stores the context first; the context's current object is then cast to
    // ProductContextModel.
    super.setCurrentConfigContext(_w);
    contextModel = (ProductContextModel)_w.getCurrentContext();
    currentAction = _w.getAction();
  }

  /**
   * Libère les écouteurs du panel
   */
  public void cleanup()
  {
    cmdTrace.println("	 CompoundFilter / cleanup()");
    // Acts only when the view was built. It detaches both listeners so the old view no longer
    // drives this node. addChildren stays true, so the next getFilterRep builds a new view but
    // does not reload the children.
    if((myRep!=null)&&(myCFV!=null)) {
      myCFV.getQueryButton().removeActionListener(myCompoundViewListener);
      if(myCFV.getPRCButton()!=null)
        myCFV.getPRCButton().removeActionListener(mySearchPRCAction);
      myCFV = null;
      myRep = null;
    }
  }

  /**
   *  Retourne le composant graphique de la vue du filtre composé
   *
   *@return    Retourne le Composant Graphique
   */
  public Component getFilterPanel()
  {
    // Requires getFilterRep to have run, since myRep is created only there.
    return myRep.getView().getGUI();
  }

  /**
   *  Retourne le Composant Graphique
   *
   *@return    retourne le Composant Graphique
   */
  public Component getFilterRep()
  {
    cmdTrace.println("===============> CompoundFilter::getFilterRep",10);
    if (myRep == null)
    {
      // Children and vectors must exist before the CATlet is built, because the CATlet receives
      // the vectors.
      if (!addChildren)
        getChildrenFilters();
      myRep =new CompoundFilterCATlet(compoundFilterName,vectorExpFilter,vectorExpView);
      myCFV = myRep.getTheView();

      myCompoundViewListener = new compoundViewListener();
      myCFV.getQueryButton().addActionListener(myCompoundViewListener);
      // Stays disabled until OKSearchAction sets a product.
      myCFV.getQueryButton().setEnabled(false);
      // The view may have no product-root button, in which case no search action is attached.
      if(myCFV.getPRCButton()!=null) {
        mySearchPRCAction = new searchPRCAction(this);
        myCFV.getPRCButton().addActionListener(mySearchPRCAction);
      }
      labelPRC = myCFV.getPRCLabel();
    }
    cmdTrace.println("===============> CompoundFilter::getFilterRep",10);
    return myRep;
  }

  /**
   *  Cette methode récupère les caractéristiques du filtre composé dans le server
   * de base de donnée et reconstruit la hierarchie du filtre sous la forme d'un
   * arbre.
   */
  public void getChildrenFilters()
  {
    cmdTrace.println("===============> CompoundFilter::getChildrenFilters",10);
    if (!addChildren)
    {
      // The flag is set before the lookup, so a definition that is not found is not looked up
      // again.
      addChildren = true;
      CompoundFilterServices compoundFilterServices = new CompoundFilterServices();
      cmdTrace.println("Get the list of all the Compound Filters, and retreive the associated GenericContainer",10);
      compoundFilterServices.getCompoundFilterList();
      GenericContainer gc = compoundFilterServices.getCompoundFilterInformations(compoundFilterName);
      String[] compoundInfo = gc.getKeyList();
      boolean go = false;
      Vector v = null;
      int estimatedLength = 0;
      // Scans every key, so if the compound key appears more than once, the last match supplies
      // the vector.
      for (int i = 0; i < compoundInfo.length; i++)
      {
        if (STR_COMPOUND.compareTo(compoundInfo[i]) == 0)
        {
          v = (Vector)gc.getInTheList(compoundInfo[i]);
          // Used only in the trace message that follows.
          estimatedLength = v.size() / 3;
          go = true;
        }
      }
      // With no definition the node keeps no children and both vectors stay empty.
      if (!go)
      {
        cmdTrace.println(compoundFilterName+" Hashtable not found",10);
        return;
      }
      else
      {
        cmdTrace.println(compoundFilterName+" Hashtable found",10);
        cmdTrace.println("Vector allocation of "+estimatedLength+" elements",10);

      }
      boolean updateVectorExpFilter = (vectorExpFilter.size() == 0);
      // Element 0 is skipped; after it come groups of set, filter and optional operator. Take v =
      // [x, S1, F1, AND, S2, F2]. At j=1 the loop reads S1 and F1, then j=3 gives AND; the loop
      // step moves to j=4, which reads S2 and F2. At j=6 there is no operator, and the loop exits
      // at j=7. The view vector becomes [F1, AND, F2].
      for (int j = 1; j < v.size(); j++)
      {
        String filterSet = (String)v.elementAt(j++);
        cmdTrace.println("Filter set : "+filterSet,10);
        String filter = (String)v.elementAt(j++);
        cmdTrace.println("Filter     : "+filter,10);
        vectorExpView.addElement(filter);
        cmdTrace.println("updateVectorExpFilter     : "+updateVectorExpFilter,10);
        // Fetches the stored settings of this filter inside its filter set.
        GenericContainer gc1 = compoundFilterServices.getFilterGenericContainer(filterSet,filter);

        if(updateVectorExpFilter)
          vectorExpFilter.addElement(gc1);
        if (j < v.size())
        {
          String operator = (String)v.elementAt(j);
          cmdTrace.println("Operator   : "+operator,10);
          vectorExpView.addElement(operator);
          if(updateVectorExpFilter)
            vectorExpFilter.addElement(operator);
        }
        // The container names the child node class under "ViewRep". That class must be a
        // filterTreeNode with a no-argument constructor. If instantiation fails, the exception is
        // reported and the child is skipped, but the entries already added to both vectors remain.
        String viewRepClassName = (String)gc1.getInTheList("ViewRep");
        try
        {
          filterTreeNode temp = (filterTreeNode)Class.forName(viewRepClassName).newInstance();
          temp.setCurrentConfigContext(myCurrentConfigContext);
          temp.setCurrentContainer(gc1);
          temp.setDefaultName(filter);
          add(temp);
        }
        catch (Exception e)
        {
          System.out.println(" CompoundFilter / Unable to instanciate a class");
          if(cmdTrace.getActive())
            e.printStackTrace();
        }
        // Traces j/3 with j already past the filter, e.g. 3/3 = 1 for the first group and 6/3 = 2
        // for the second.
        cmdTrace.println("Current add in the index : "+((j)/3),10);
      }
    }
    cmdTrace.println("===============> CompoundFilter::getChildrenFilters",10);
  }

  /**
   * true si la hiérarchie des filtres fils a déjà été construite. false si ce n'est pas le cas.
   *
   *@return    Boolean
   */
  public boolean DidOpen()
  {
    // Tells callers whether getChildrenFilters has already run.
    return addChildren;
  }

  /**
   *  Methode outil
   *
   *@return    Une chaine de caracteres, le nom du filtre composé
   */
  public String toString()
  {
    return compoundFilterName;
  }

  /**
   *  Methode outil
   *
   *@return    Booleen definissant si un filtre a ete defini ou non
   */
  public boolean isFilterDefined()
  {
    cmdTrace.println("CompoundFilter::isFilterDefined",10);
    // Always reports no filter defined, whatever the children hold.
    return (false);
  }

  /**
   *  Methode de callback appele lors d'un changement de l'objet ecoute (note!
   * l'objet ecoute doit etre passe lors de l'inscription à l'aide du addListener
   *
   *@param  evt  Evenement.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    System.out.println("CompoundFilter::propertyChange=");
    System.out.println("Event : "+evt);
  }

  /**
   * Indique si le composant est toujours composé de fils
   *
   *@return    Valeur renvoyée toujours à faux
   */
  public boolean isLeaf()
  {
    // Always false, so the node appears expandable even before its children are loaded.
    return false;
  }
///////////////////////////////////////////////////////////////////////////////////////////////////
  protected class compoundViewListener implements ActionListener {
  	/**
  	 * Reacts only to the view's "fire from CompoundView" command, capturing the result list model
  	 * before the query runs.
  	 */
  	public void actionPerformed(ActionEvent evt) {
  		cmdTrace.println("compoundViewListener::actionPerformed()",10);
  		if(evt.getActionCommand().equals("fire from CompoundView")) {
  			cmdTrace.println("Execute the query according to the filtre criteras",10);
  			myModelList = myCFV.getListModel();
  			executeQuery();
  		}
  	}
  }
  /**
   * Holds an explicit reference to the node and opens a search on the product root class with no
   * preset attributes.
   */
  private static class searchPRCAction extends AbstractAction {
  	private final CompoundFilter compoundFilter;
  	private searchPRCAction(CompoundFilter compoundFilter) {
  		this.compoundFilter = compoundFilter;
  	}
    public void actionPerformed(ActionEvent evt) {
    	compoundFilter.cmdTrace.println("searchPRCAction::actionPerformed()",10);
      compoundFilter.searchObjectAction("ENOVIA_VPMProductRootClass",null);
    }
	}
  private static class CancelSearchAction extends AbstractAction {
  	private final CompoundFilter compoundFilter;
  	private CancelSearchAction(CompoundFilter compoundFilter) {
  		this.compoundFilter = compoundFilter;
  	}
    public void actionPerformed(ActionEvent evt) {
    	compoundFilter.cmdTrace.println("CancelSearchAction::actionPerformed()",10);
      compoundFilter.searchObjectAction("ENOVIA_VPMProductRootClass",null);
      compoundFilter.exitDialog();
    }
	}
  private static class OKSearchAction extends AbstractAction {

  	private final CompoundFilter compoundFilter;

  	private OKSearchAction(CompoundFilter compoundFilter) {
  		this.compoundFilter = compoundFilter;
  	}

    /**
     * Reads the type stored under "QueryOn" when the dialog was built. applySelection also closes
     * the dialog.
     */
    public void actionPerformed(ActionEvent evt) {
    	compoundFilter.cmdTrace.println("OKSearchAction::actionPerformed",10);
      compoundFilter.applySelection((String)getValue("QueryOn"));
      if(compoundFilter.intProduct!=null)
      	compoundFilter.myCFV.getQueryButton().setEnabled(true);
    }
	}
  private searchPRCAction mySearchPRCAction = null;
  /**
   * Keeps OK enabled only while the search selection is non-empty, which guarantees element 0
   * exists in applySelection.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    cmdTrace.println("CompoundFilter::exitDialog()",10);
    if(qryCtrl.getSelection().size()==0) {
      dialog.OKButton.setEnabled(false);
    } else
      dialog.OKButton.setEnabled(true);
  }

  /**
   * Hides the dialog, unlinks it from the frame and takes the search GUI out of the content pane
   * before disposing of the dialog.
   */
  protected void exitDialog() {
      cmdTrace.println("CompoundFilter::exitDialog()",10);
      dialog.setVisible(false);
      dialog.unlinkToComponent(myFrame);

      dialog.getContentPane().remove(qryCtrl.getGUI());
      dialog.dispose();
  }
  /**
   * Only the product root type changes state: the first selected node becomes the current product
   * and its name goes to labelPRC. Any other type just closes the dialog.
   */
  protected void applySelection(String queryOn)  {
    cmdTrace.println("CompoundFilter::applySelection",10);
    if(queryOn.equals("ENOVIA_VPMProductRootClass")) {
      XNode xnd0 = (XNode)qryCtrl.getSelection().elementAt(0);
      intProduct = new myProduct(xnd0);

      myCurrentConfigContext.setCurrentProduct(intProduct);
      labelPRC.setText(myCurrentConfigContext.getCurrentProduct().getNode().Name);
    }
    exitDialog();
  }
  protected void searchObjectAction(String qryObjectType,Vector sAttrVector) {
    cmdTrace.println("CompoundFilter::searchObjectAction",10);
//   Create a new dialog to choose the search type
    // on prend la Frame qui contient le panel de la CompoundFilter
    if(myFrame==null) {
      // Walks the whole parent chain without stopping, so the outermost Frame wins. getFilterRep
      // also builds the view if it is missing.
      Container parent = getFilterRep().getParent();
      while(parent!=null) {
        if(parent instanceof Frame)
          myFrame = (Frame)parent;
        parent = parent.getParent();
      }
      // Without an enclosing Frame, the application's main frame owns the dialog.
      if(myFrame==null) {
        System.out.println("Impossible my window is null");
        myFrame = CommonSupport.getMainFrame();
      }
    }
    String qryTypes[] = new String[1];
    qryTypes[0] = qryObjectType;
    qryCtrl = new SearchController(qryTypes);
    qryCtrl.setQueryTypesVisible(false);
    qryCtrl.setCurrentObjectType(qryTypes[0]);
    qryCtrl.addSelectionListener(this);

    // For ENOVIA_AFLPSAction, both SIMPLE and ADVANCED modes are disabled and the query runs at
    // once with the attribute vector. For other types, SIMPLE stays enabled and any attributes are
    // only preset as a filter.
    boolean modeSimpleOnly = qryObjectType.equals("ENOVIA_AFLPSAction");
    qryCtrl.setEnabledSearchMode(SearchController.SIMPLE, !modeSimpleOnly);

    qryCtrl.setCurrentObjectType(qryObjectType);

    if (modeSimpleOnly)
    {
      qryCtrl.setEnabledSearchMode(SearchController.ADVANCED, !modeSimpleOnly);
      QueryStorage qs = new QueryStorage(qryObjectType,null,null,sAttrVector);
      qryCtrl.executeQuery(qryObjectType, qs);
    }
    else {
       if(sAttrVector!=null) {
        QueryStorage qs = new QueryStorage(qryObjectType,null,null,sAttrVector);
        qryCtrl.setFilter(qs);
       }
    }
    // Title is the "SearchOn" text followed by the type; OK starts disabled until valueChanged
    // sees a selection.
    dialog = new OKCancelCommandDialog(myFrame,STR_SEARCH_ON+qryObjectType);
    OKSearchAction okSearchAction = new OKSearchAction(this);
    okSearchAction.putValue("QueryOn",qryObjectType);
    dialog.OKButton.addActionListener(okSearchAction);
    dialog.cancelButton.addActionListener(new CancelSearchAction(this));
    dialog.OKButton.setEnabled(false);

    dialog.getContentPane().add("Center",qryCtrl.getGUI());
    dialog.linkToComponent(myFrame);
    dialog.centerDialog();
    dialog.setSize(new Dimension(750, 500));
    dialog.show();
  }
  /**
   * Saves the server environment first and sets it back after the expansion has filled the list.
   */
  protected void executeQuery() {
    String currentEnvironment = GetCurrentEnvironment.getCurrentEnvironment();

    // intProduct must be set; the query button is enabled only after OKSearchAction assigns it.
    myCurrentConfigContext.setCurrentProduct(intProduct);
    int nbChilds = getChildCount();
    boolean withProductSearch = false;
    // Every child is reset, even after a product-root filter is found. Once withProductSearch is
    // true it is never tested again, so it ends true if any QueryTypeFilter targets the product
    // root class.
    for(int i=0; i<nbChilds;i++) {
      filterTreeNode ft = (filterTreeNode)getChildAt(i);
      ft.applyReset();
      if(withProductSearch) // Short-circuit : if we already know we have product search we don't test anymore.
        continue;
      if(ft instanceof QueryTypeFilter) {
        QueryTypeFilter qtf = (QueryTypeFilter)ft;
        withProductSearch = "ENOVIA_VPMProductRootClass".equals(qtf.getObjectType());
      }

    }
    if(withProductSearch) {
      CATJOvalButtonPane.showMessageDialog(null,
      VpmLanguage.VPMInstanceEditorRB.getString("no_product_search"));
      return;
    }
    if(filterModel==null)
      filterModel = new FilterModelZone(myCurrentConfigContext.getClientID(),myCurrentConfigContext.getServerHost());
    // Passes the whole expression vector together with the chosen product's node.
    filterModel.setFilters(vectorExpFilter,intProduct.getXNode());


    if(expandModel==null)
      expandModel = new ExpandModel(myCurrentConfigContext.getClientID(),myCurrentConfigContext.getServerHost());
    int occ = 0;
    // The expansion goes at most 16 levels deep. The mode is 0, or -1 when the server's
    // light-expand flag is on.
    int depthMax = 16;
    int expandMode = 0;
    if(ENOVServerFlags.isLightExpandActivated())
    	expandMode = -1;
    XNode[] expl = expandModel.expand(myCurrentConfigContext.getCurrentProduct().getXNode(),
    																	expandMode,depthMax);
    // The list is cleared even when expand returns null, leaving no results shown.
    myModelList.clear();
    if(expl!=null) {
      for(int i=0; i < expl.length; i++)
    	  myModelList.addElement(new ResultElt(expl[i]));
	  }
    SetEnvironment.setEnvironment(currentEnvironment);
  }
  /**
   * Created in getFilterRep and removed from the query button in cleanup.
   */
  private compoundViewListener myCompoundViewListener = null;

}
