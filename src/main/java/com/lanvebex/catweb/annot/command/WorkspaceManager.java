/*
 * Keeps a registry of annotation workspaces and routes user events to them: command actions, tree
 * open and select events, contextual menus, feature popups, viewpoint changes and the URL dialog.
 * Every workspace sits in workList under its Long id, and 3D workspaces made from command results
 * are also kept in internalContexts. The flags manipulation and newAnnotationAsked, with
 * currentWorkspace, decide whether the next creation starts a new Workspace2D, a new annotation or
 * adds to the current one. Results reach listeners as named PropertyChange events. Calls must
 * follow a fixed order: the "CreateFeature" action only predicts an identifier and stores nature
 * and label, and featurePerformed("CreateFeature") later creates the feature; cleanup nulls all
 * state, so no handler may run after it.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.annot.event.AnnotationEvent;
import com.lanvebex.catweb.annot.event.AnnotationListener;
import com.lanvebex.catweb.annot.event.FeatureEvent;
import com.lanvebex.catweb.annot.event.FeatureListener;
import com.lanvebex.catweb.annot.event.URLEvent;
import com.lanvebex.catweb.annot.event.URLListener;
import com.lanvebex.catweb.annot.interactor.GraphicManager;
import com.lanvebex.catweb.annot.tools.Annotation;
import com.lanvebex.catweb.annot.tools.Workspace;
import com.lanvebex.catweb.annot.tools.Workspace2D;
import com.lanvebex.catweb.annot.tools.Workspace3D;
import com.lanvebex.catweb.annot.util.URLPanel;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.annot.util.IdentifierFactory;
import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.catlet.annot.ContextProperties;
import com.lanvebex.catweb.catlet.annot.TransferableDataOfCommand;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.SortedHashtable;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tree.model.TreeModel;
import com.lanvebex.catweb.tree.view.TreeBeanView;
import com.lanvebex.catweb.visu.annot.IdentifierOfAnnotation;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provide services for manipulation of the model on Annotations.
 * It listens to : AnnotationListener, LeafListener,
 *            ContextualMenuListener, FeatureListener, ViewpointChangedEventListener, URLListener .
 * It calls : model.AnnotModel
 */
public class WorkspaceManager
implements AnnotationListener, LeafListener,
ContextualMenuListener, FeatureListener, ViewpointChangedEventListener, URLListener
{
  /**
   * Every workspace, 2D or 3D, keyed by the Long returned from setId; the same table is handed to
   * AnnotModel in the constructor, and restoreAnnotations replaces it with the table the restorer
   * returns.
   */
  private Hashtable workList;
  /**
   * Only the 3D workspaces built by addCommandResult, also present in workList; searched by name
   * there and used as a fallback lookup by id when workList has no entry.
   */
  private Hashtable internalContexts;
  /**
   * When true, the next "CreateFeature" or "New" action starts a fresh Workspace2D; set back to
   * true by viewpoint changes, workspace deletion, exitCommand and setManipulation(true).
   */
  public boolean manipulation = true;
  /* use currentWorkspace <-> currentW */
  private boolean newAnnotationAsked = false;
  /**
   * currentWorkspace receives new annotations and features; currentW is reassigned by most
   * handlers (properties, URL, delete, back) to whichever workspace they are working on, so its
   * value between calls is only the last one used.
   */
  private Workspace currentWorkspace, currentW;
  /**
   * Source of all outgoing events; the property name carries the event kind, such as "New_Annot",
   * "Delete", "Results" or a feature nature.
   */
  private PropertyChangeSupport support;
  private AnnotModel model;
  /**
   * Built on the first contextual menu over a URL node and reused afterwards.
   */
  private MenuBarMenu urlMenus = null;
  /**
   * Created on the first properties request and reinitialised with initValues on later ones.
   */
  private DialogBox dialogProperties = null;
  private String user;
  private Component catlet = null;
  private View view = null;
  /**
   * keyFeature and labelFeature are stored by the "CreateFeature" action and read back by
   * featurePerformed when the feature is actually created.
   */
  private String keyFeature;
  private String labelFeature;
  private String serverHost = null;
  private ModellerPanel modellerPanel = null;
  /**
   * Nearest Frame ancestor of the modeller panel, found in the constructor and used as owner of
   * the properties dialog and the URL panel.
   */
  private Container parentToCreateDlg = null;
  private URLPanel panelURL = null;
  /**
   * Identifiers whose URL is being edited; filled when the URL panel opens and read by
   * urlPerformed when it closes.
   */
  private Vector vioa = new Vector(0);
  
  //Viewpoint de la visu 2D courante lors d'une selection.
  private Viewpoint currentVpt = null ;
  
  //CATlet 2D courante
  private Container currentCATlet = null;

  public WorkspaceManager( String user,
      String serverHost,
      View view,
      ModellerPanel modeller)
  {
    workList = new Hashtable();
    internalContexts = new Hashtable();
    support = new PropertyChangeSupport( this);
    model = new AnnotModel(user, serverHost, workList);
    this.serverHost = serverHost;
    this.user = user;
    this.view = view;
    
    // Climbs the parent chain until a CATlet is reached; the view must sit inside one, since once
    // the chain ends getParent is called on null and throws a NullPointerException.
    currentCATlet = ((Component)this.view).getParent();
    while (!(currentCATlet instanceof CATlet))
    {
        currentCATlet = currentCATlet.getParent();
    }

    modellerPanel = modeller;
    
    // Same climb for the dialog owner: the modeller panel must have a Frame among its ancestors.
    parentToCreateDlg = ((Component)modellerPanel).getParent();
    while (!(parentToCreateDlg instanceof Frame))
    {
        parentToCreateDlg = parentToCreateDlg.getParent();
    }

  }


  /** Add a link to the CATlet. */
  public void addCATlet(Component catlet)
  {
    this.catlet = catlet;
  }


  /** Create a Workspace2D bound to the current viewpoint of the view. */
  private Workspace2D createWorkspace2D()
  {
    Workspace2D workspace2D;
    workspace2D = new Workspace2D();
    // Menus are set up before each workspace is built, through a static call.
    Workspace2D.instantiateMenus();
    workspace2D.createAnnotation(user, modellerPanel);
    // setId returns the key under which the workspace is stored; getId then gives the same value
    // for the name, so an id of 3 yields the name DEFAULT_CONTEXT followed by "3".
    workList.put(new Long(workspace2D.setId()), workspace2D);
    // The view's viewpoint at creation time is kept; it is later sent as the old value of feature
    // and "BackToAnnot" events and compared with currentVpt in the contextual menu.
    workspace2D.setViewpoint(view.getViewpoint());
    workspace2D.setName(StaticData.DEFAULT_CONTEXT + workspace2D.getId());

    return workspace2D;
  }

  /** Create a Workspace3D named after the given context type and register it as an internal context. */
  private Workspace3D createWorkspace3D(String contextType)
  {
    Workspace3D workspace3D;
    workspace3D = new Workspace3D();
    Workspace3D.instantiateMenus();

    workspace3D.createAnnotation(user, modellerPanel);

    workList.put(new Long(workspace3D.setId()), workspace3D);
    // Stored in both tables so that lookups by id and the name search in addCommandResult both
    // find it.
    internalContexts.put(new Long(workspace3D.getId()), workspace3D);
    workspace3D.setName(contextType);

    return workspace3D;
  }

  /**
   * Process the command events provided by the AnnotCatlet
   */
  public void actionPerformed(AnnotationEvent event)
  {
    // Dispatches on the action string; an action matching none of the branches is ignored.
    String action = event.getAction();
    if (action.equals("CreateFeature"))
    {
      // A new Workspace2D comes with an annotation already created, so any pending request for a
      // new annotation is dropped.
      if (manipulation || currentWorkspace == null)
      {
        // Creation of a new Context2D.
        currentWorkspace = createWorkspace2D();
        manipulation = false;
        newAnnotationAsked = false;
      }
      // Set after returning to a context, deleting an annotation, a restore or a NOSHOW_ALL event,
      // so the next feature starts a new annotation in the same workspace.
      if (newAnnotationAsked)
      {
        currentWorkspace.createAnnotation(user, modellerPanel);
        newAnnotationAsked = false;
      }
      keyFeature = event.getNature();
      labelFeature = event.getLabel();
      // The feature does not exist yet; its id is predicted as one past the factory's current
      // value, so if getFeatId returns 41 the identifier carries 42.
      long featId = IdentifierFactory.instance.getFeatId() + 1;
      //IOA of the node which will be created.
      IdentifierOfAnnotation ioa = new IdentifierOfAnnotation(currentWorkspace.getId(), currentWorkspace.getCurrentAnnot().getId(), featId);
      // Fired under the feature nature as property name, with the workspace viewpoint as old
      // value; the cast needs a Workspace2D as current workspace and throws ClassCastException
      // otherwise.
      support.firePropertyChange(keyFeature, ((Workspace2D)currentWorkspace).getViewpoint(), ioa);
    }
    else if (action.equals("New"))
    {
      // A new workspace already holds a fresh annotation; otherwise one is added to the current
      // workspace, and that becomes its current annotation used just below.
      if (manipulation || currentWorkspace == null)
      {
        // Creation of a new Context2D.
        currentWorkspace = createWorkspace2D();
        currentW = currentWorkspace;
        manipulation = false;
      }
      else
      {
        currentWorkspace.createAnnotation(user, modellerPanel);
      }
      //IOA of the node which will be created.
      IdentifierOfAnnotation ioa = new IdentifierOfAnnotation(currentWorkspace.getId(), currentWorkspace.getCurrentAnnot().getId(), 0);
      // A node number of 0 denotes the annotation itself; the tree is collapsed and reopened down
      // to it before listeners hear "New_Annot".
      closeTreeByIdentifier(ioa);
      newAnnotationAsked = false;
      support.firePropertyChange("New_Annot", null, ioa);
    }
    else if (action.equals("Delete"))
    {
      // Selected nodes are sorted into workspaces, annotations and features, then children of an
      // item already being removed are dropped. Example: selecting workspace 5, annotation (5,2)
      // and annotation (6,1) sends workspace 5 and annotation (6,1) only.
      Vector wholeIOATab = new Vector(0);
      Vector workIds = new Vector(0);
      Vector ioatabFeature = new Vector(0);
      Vector ioatabAnnot = new Vector(0);
      Vector annotIds = new Vector(0);

      Object currentNode = null;
      // The model's selection is cast to TreeModel; each entry is then cast to AnnotNode.
      Leaf[] listSelect = ((TreeModel)model).getSelection();

      for (int k=0; k<listSelect.length; k++)
      {
        currentNode = listSelect[k];
        // URL nodes are handled at once: the URL is removed from its workspace and the node flag
        // cleared, with no "Delete" event.
        if (((AnnotNode)currentNode).isThereURL()) // URL node deletion
        {
          // remove the URL in the hashtable
          ((Workspace)workList.get(new Long(((AnnotNode)currentNode).getIOA().getWork()))).deleteURL(((AnnotNode)currentNode).getIOA());
          // remove the node "URL" in the tree workspace
          ((AnnotNode)currentNode).setURL(false);
          // reinitialize the selection
          closeTreeByIdentifier(((AnnotNode)currentNode).getIOA());
        }
        else
        {
          // Nodes without an identifier cannot be deleted and are skipped.
          if (null == ((AnnotNode)currentNode).getIOA()) continue;

          // The three tests are independent rather than else-if, so an identifier is filed under
          // each kind it reports.
          if (((AnnotNode)currentNode).getIOA().isaWorkspace())
          {
            // Delete context
            workIds.addElement(new Long(((AnnotNode)currentNode).getIOA().getWork()));
            wholeIOATab.addElement(((AnnotNode)currentNode).getIOA());
          }
          if (((AnnotNode)currentNode).getIOA().isaAnnotation())
          {
            // Delete Annotation - A faire par la suite si le contexte n'est pas a supprimer.
            annotIds.addElement(new Long(((AnnotNode)currentNode).getIOA().getAnnotation()));
            ioatabAnnot.addElement(((AnnotNode)currentNode).getIOA());
          }
          if (((AnnotNode)currentNode).getIOA().isaFeature())
          {
            // Delete Feature - A faire par la suite si l'annot ou le contexte n'est pas a supprimer.
            ioatabFeature.addElement(((AnnotNode)currentNode).getIOA());
          }
        }
      }

      // An annotation is kept only when its workspace is not itself being deleted.
      for (int i=0; i<ioatabAnnot.size(); i++)
      {
        if (!workIds.contains(new Long(((IdentifierOfAnnotation)ioatabAnnot.elementAt(i)).getWork())))
        {
          wholeIOATab.addElement(ioatabAnnot.elementAt(i));
        }
      }
      // A feature is dropped when its workspace is deleted or when any selected annotation has the
      // same annotation number; that second check compares only the number, not the workspace.
      for (int i=0; i<ioatabFeature.size(); i++)
      {
        if (!workIds.contains(new Long(((IdentifierOfAnnotation)ioatabFeature.elementAt(i)).getWork())) && !annotIds.contains(new Long(((IdentifierOfAnnotation)ioatabFeature.elementAt(i)).getAnnotation())))
        {
          wholeIOATab.addElement(ioatabFeature.elementAt(i));
        }
      }

      // Listeners receive "Delete" while the workspaces still hold the entries; deleteSelection
      // runs afterwards with forceWorkspace false, so currentWorkspace is not moved to the
      // affected workspace.
      if (wholeIOATab.size() > 0)
      {
        AnnotationCommand.trace.println("IOATAB a supprimer : " + wholeIOATab.toString());
        support.firePropertyChange("Delete", null, wholeIOATab);
        deleteSelection(wholeIOATab, false); // delete the whole tree
      }
    }
    else if (action.equals("Help"))
    {
      // The help URL comes from the widget strings; a null or blank value puts an error with that
      // value in the status bar, and any exception, including one from showURL, shows the error
      // with the code base prefixed.
      try {
        String url = AnnotationLanguage.getWidgetsString("Annotation_Help");
        if ( (url!=null) && (!url.trim().equals("")) )
        {
          CommonSupport.showURL(url);
        }
        else
        {
          modellerPanel.setStatusErrorLabel(AnnotationLanguage.getMessagesString("Error_URL") + url);
        }
      }
      catch (Exception e)
      {
        modellerPanel.setStatusErrorLabel(AnnotationLanguage.getMessagesString("Error_URL") + BrowserServices.codeBase + AnnotationLanguage.getWidgetsString("Annotation_Help"));
      }
    }
    else if (event.getAction().equals("Explore"))
    {
      // Opens the tree root, then asks listeners to reselect the round button.
      model.openRootNode();
      support.firePropertyChange("SelectRoundButton", null, null);
    }
    else if (event.getAction().equals("Select"))
    {
      support.firePropertyChange("Select", null, null);
    }

  }

  /** Add a PropertyChangeListener.*/
  public void addPropertyChangeListener(PropertyChangeListener listenerA)
  {
    support.addPropertyChangeListener(listenerA);
  }

  /** Remove a PropertyChangeListener.*/
  public void removePropertyChangeListener(PropertyChangeListener listenerA)
  {
    support.removePropertyChangeListener(listenerA);
  }

  /** Process the Opening/Closing of a folder (sent by TreeBeanView)*/
  public void leafStateChanged( LeafEvent e)
  {
    Node[] listSelect = null;
    // The state codes are handled as plain values; any other value does nothing.
    int stateChange = e.getStateChange();

    // Toggles the clicked node: a non-null leaf list is treated as open and the node is closed,
    // otherwise it is opened.
    if (stateChange == 2)
    {
      Node ipcNode = (Node)e.getItem();
      if (ipcNode.getLeafList() != null)
      {
        ((TreeModel)model).closeNode(ipcNode);
      }
      else
      {
        ((TreeModel)model).openNode(ipcNode);
      }
    }
    else if (stateChange == 3)
    {
      Object[] objectSelection = e.getItemSelectable().getSelectedObjects();

      // With an empty selection nothing happens; otherwise the first selected object, if it is a
      // Node, becomes the only selection and is toggled the same way.
      if (objectSelection.length == 0) return;
      if (objectSelection[0] instanceof Node)
      {
        listSelect = new Node[1];
        listSelect[0] = (Node)objectSelection[0];
        ((TreeModel)model).setSelection(listSelect);

        if (listSelect[0].getLeafList() != null)
        {
          ((TreeModel)model).closeNode(listSelect[0]);
        }
        else
        {
          ((TreeModel)model).openNode(listSelect[0]);
        }
      }
    }
    else if (stateChange == 0)
    {
      // Adds the last selected object to the model selection; an empty selection would index -1
      // and throw.
      Object[] objectSelection = e.getItemSelectable().getSelectedObjects();
      ((TreeModel)model).addSelection( (Leaf)objectSelection[objectSelection.length - 1]);
    }
    else if (stateChange == 1)
    {
      // Removes every currently selected object from the model selection.
      Object[] objectSelection = e.getItemSelectable().getSelectedObjects();
      for (int i=0; i<objectSelection.length; i++)
      {
        ((TreeModel)model).removeSelection( (Leaf)objectSelection[i]);
      }
    }
  }

  /** Request AnnotModel. Return the model of the tree, whose root is an AnnotTree.*/
  public AnnotModel getModel()
  {
    return model;
  }

  /** Close all the Nodes in the model.*/
  public void closeTree()
  {
    // Collapses everything from the root and then clears the selection with a null array.
    model.closeTreeByRoot();
    ((TreeModel)model).setSelection((Node[])null);
  }

  /** Close all the Nodes and open the ones leading to the given identifier.*/
  public void closeTreeByIdentifier( IdentifierOfAnnotation ioaGraphic)
  {
    // The tree is fully collapsed first so that only the path to the given identifier is open
    // afterwards, and the selection is cleared once that path is open.
    closeTree();
    model.openKnownNode( ioaGraphic);
    ((TreeModel)model).setSelection((Node[])null);
  }

  /** Process the contextual menu creation asked by the TreeBeanView*/
  public void contextualMenuCreationAsked(ContextualMenuEvent e)
  {
    AnnotNode nodeSelect = null;
    Object src = e.getSource();
    // Only menus requested by the tree view are handled here.
    if (!(src instanceof TreeBeanView))
    {
      return;
    }
    Leaf[] listSelect = ((TreeModel)model).getSelection();

    Object nodeClicked = e.getContextualObject();
    Workspace work = null;
    // Stays true only if every selected node is 3D; with an empty selection it also stays true.
    boolean multi3D = true;

    AnnotationCommand.trace.println("----------- TESTS de SELECTION EXPLORE TREE --------------");
    AnnotationCommand.trace.println("taille de la selection : "+listSelect.length);
    nodeSelect = null;
    AnnotationCommand.trace.println("Elements selectionnes  : ");
    for (int j=0; j<listSelect.length; j++)
    {
      nodeSelect = (AnnotNode)listSelect[j];
      AnnotationCommand.trace.println("elmt "+j+": "+nodeSelect);
      if (!((AnnotNode)listSelect[j]).is3D()) multi3D = false;
    }

    // The selection is traced before this check, so a missing clicked object still produces trace
    // output.
    if (nodeClicked == null) return;
    // Any count other than one, including zero, gets a multi-selection menu: the 3D one when all
    // selected nodes are 3D, the general one otherwise.
    if (listSelect.length != 1)
    {
      if (multi3D)
      {
          MenuBarMenu menuBarMulti3D = Workspace3D.getMultiMenu3D();
          ((TreeModel)model).setContextualMenuLabel(menuBarMulti3D);
          return;
      }
      else
      {
          MenuBarMenu menuBarMulti = Workspace.getMultiMenu();
          ((TreeModel)model).setContextualMenuLabel(menuBarMulti);
          return;
      }
    }

    if (nodeClicked instanceof AnnotNode && ((AnnotNode)nodeClicked).getIOA() != null)
    {
      MenuBarMenu menuBarMenu = null;
      Long workId = new Long(((AnnotNode)nodeClicked).getIOA().getWork());
      work = ((Workspace)workList.get(workId));
      AnnotationCommand.trace.println("workTest sur " + ((AnnotNode)nodeClicked).getIOA());
      // Branch order sets priority: URL node first, then workspace, then annotation, then features
      // by workspace type.
      if (((AnnotNode)nodeClicked).isThereURL())
      {
        if (urlMenus == null)
        {
          MenuBarItem[] items = new MenuBarItem[2];
          items[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE);
          items[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_URL);
          urlMenus = new MenuBarMenu("URL", items);
        }
        ((TreeModel)model).setContextualMenuLabel(urlMenus);
        return;
      }
      else if (((AnnotNode)nodeClicked).getIOA().isaWorkspace())
      {
        menuBarMenu = work.getContextualMenu();
        ((TreeModel)model).setContextualMenuLabel(menuBarMenu);
        return;
      }
      else if (((AnnotNode)nodeClicked).getIOA().isaAnnotation())
      {
        menuBarMenu = work.getAnnotMenu();
  	    ((TreeModel)model).setContextualMenuLabel(menuBarMenu);
        return;
      }
      else if (work instanceof Workspace2D) // feature2D du context2D
      {
        Viewpoint vpt = ((Workspace2D) work).getViewpoint() ;

        if (null != currentVpt)
        {
            if (!vpt.equals(currentVpt) && !currentCATlet.getClass().toString().endsWith("com.lanvebex.catweb.local2D.controller.LocalCATlet2D"))
            {
                //noshow
                ((Workspace2D)work).instantiateMenus("feature_noshow");
                menuBarMenu = work.getFeatMenu();
                ((TreeModel)model).setContextualMenuLabel(menuBarMenu);
                return;
            }
        }
    
        //show
        ((Workspace2D)work).instantiateMenus();
        menuBarMenu = work.getFeatMenu();
        ((TreeModel)model).setContextualMenuLabel(menuBarMenu);
        return;
      }
      else if (work instanceof Workspace3D) // feature3D de l'annotation3D
      {
          // The clicked annotation becomes current so its name can be tested.
          work.updateCurrentAnnot(((AnnotNode)nodeClicked).getIOA());
          AnnotationCommand.trace.println("annot : "+ work.getCurrentAnnot().getName());

          // Test si c'est une annotation 2D --> copie en 3D
          if ((work.getCurrentAnnot().getName()).startsWith(AnnotationLanguage.getWidgetsString("labelName2D7")))
          {
              //noshow
              ((Workspace3D) work).instantiateMenus("feature_noshow");
              menuBarMenu = work.getFeatMenu();
              ((TreeModel)model).setContextualMenuLabel(menuBarMenu);
              return;
          }

          //show
          ((Workspace3D) work).instantiateMenus();
          menuBarMenu = work.getFeatMenu();
          ((TreeModel)model).setContextualMenuLabel(menuBarMenu);
          return;
      }
      // Reached for a feature whose workspace is neither 2D nor 3D; its plain feature menu is
      // used.
      menuBarMenu = work.getFeatMenu();
      ((TreeModel)model).setContextualMenuLabel(menuBarMenu);
    }
  }

  /**
   * Display requests need no action.
   */
  public void contextualMenuDisplayAsked(ContextualMenuEvent e) {
  }

  /** Call when the user click on the Contextual menu. */
  public void contextualMenuSelected(ContextualMenuEvent e)
  {
    // Every branch acts on the model selection, which is cleared at the end whatever label was
    // chosen.
    String selectedLabel = e.getSelectedLabel();
    Leaf[] listSelect = ((TreeModel)model).getSelection();
    int cpt = listSelect.length;

    // Collects the identifiers of all selected nodes and opens the properties dialog with them.
    if (selectedLabel.equals(StaticData.GENERAL_PROP))
    {
      Vector globalProperties = new Vector(0);
      for (int j=0; j<listSelect.length; j++)
      {
    	AnnotationCommand.trace.println("elements " + ((AnnotNode)listSelect[j]).getIOA());
        globalProperties.addElement(((AnnotNode)listSelect[j]).getIOA());
      }
      displayProperties(globalProperties);
    }
    else if (selectedLabel.equals(StaticData.GRAPHICAL_PROP))
    {
      // The identifiers are only forwarded to listeners as a "Graphical" event.
      Vector globalProperties = new Vector(listSelect.length);
      for (int j=0; j<listSelect.length; j++)
      {
        globalProperties.addElement(((AnnotNode)listSelect[j]).getIOA());
      }
      support.firePropertyChange("Graphical", null, globalProperties);
    }
    else if (selectedLabel.equals(StaticData.DELETE_CONTEXT)
	     || selectedLabel.equals(StaticData.DELETE)
	     || selectedLabel.equals(StaticData.DELETE_ANNOT)
             || selectedLabel.equals(StaticData.DELETE_FEAT))
    {
      // The four delete labels share one path: the same grouping and pruning as the "Delete"
      // action, then the event and local deletion.
      Vector wholeIOATab = new Vector(0);
      Vector workIds = new Vector(0);
      Vector ioatabFeature = new Vector(0);
      Vector ioatabAnnot = new Vector(0);
      Vector annotIds = new Vector(0);

      AnnotNode currentNode = null;
      for (int j=0; j<listSelect.length; j++)
      {
        currentNode = (AnnotNode)listSelect[j];
        if (currentNode.isThereURL()) // URL node deletion
        {
          // remove the URL in the hashtable
          ((Workspace)workList.get(new Long(currentNode.getIOA().getWork()))).deleteURL(currentNode.getIOA());
          // remove the node "URL" in the tree workspace
          currentNode.setURL(false);
          // reinitialize the selection
          closeTreeByIdentifier(currentNode.getIOA());
        }
        else
        {
          if (null == currentNode.getIOA()) continue;

          if (currentNode.getIOA().isaWorkspace())
          {
            // Delete context
            workIds.addElement(new Long(currentNode.getIOA().getWork()));
            wholeIOATab.addElement(currentNode.getIOA());
          }
          if (currentNode.getIOA().isaAnnotation())
          {
            // Delete Annotation - A faire par la suite si le contexte n'est pas a supprimer.
            annotIds.addElement(new Long(currentNode.getIOA().getAnnotation()));
            ioatabAnnot.addElement(currentNode.getIOA());
          }
          if (currentNode.getIOA().isaFeature())
          {
            // Delete Feature - A faire par la suite si l'annot ou le contexte n'est pas a supprimer.
            ioatabFeature.addElement(currentNode.getIOA());
          }
        }
      }

      for (int i=0; i<ioatabAnnot.size(); i++)
      {
    	  if (!workIds.contains(new Long(((IdentifierOfAnnotation)ioatabAnnot.elementAt(i)).getWork())))
    	  {
    		  wholeIOATab.addElement(ioatabAnnot.elementAt(i));
    	  }
      }
      for (int i=0; i<ioatabFeature.size(); i++)
      {
    	  if (!workIds.contains(new Long(((IdentifierOfAnnotation)ioatabFeature.elementAt(i)).getWork())) &&
    		  !annotIds.contains(new Long(((IdentifierOfAnnotation)ioatabFeature.elementAt(i)).getAnnotation())))
    	  {
    		  wholeIOATab.addElement(ioatabFeature.elementAt(i));
    	  }
      }

      if (wholeIOATab.size() > 0)
      {
        AnnotationCommand.trace.println("IOATAB a supprimer : " + wholeIOATab.toString());
        support.firePropertyChange("Delete", null, wholeIOATab);
        deleteSelection(wholeIOATab, false);
      }

    }
    else if (selectedLabel.equals(StaticData.SHOW_URL))
    {
      // Showing a URL needs exactly one selected node; an identifier whose workspace is not in
      // workList is ignored.
      if (listSelect.length == 1)
      {
        IdentifierOfAnnotation ioa = ((AnnotNode)listSelect[0]).getIOA();
        currentW = (Workspace)workList.get(new Long(ioa.getWork()));
        if (currentW != null)
        {
          currentW.showURL(ioa);
        }
      }
      else
      {
        modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("no_multiple"));
      }
    }
    else if (selectedLabel.equals(StaticData.ADD_URL))
    {
      // Every involved workspace is reset with RAZ before any identifier is bound, so a workspace
      // holding several selected nodes is reset once and not between them.
      String valueURL = null;
      for (int j=0; j<listSelect.length; j++)
      {
        IdentifierOfAnnotation ioa = ((AnnotNode)listSelect[j]).getIOA();
        currentW = (Workspace)workList.get(new Long(ioa.getWork()));
        currentW.RAZ();
      }
      // The manager registers itself to learn when the panel closes; each workspace registers to
      // receive the entered data.
      panelURL = URLPanel.bind2URLPanel(modellerPanel, catlet, (Frame)parentToCreateDlg);
      panelURL.addURLListener(this); //close the panelURL frame
      vioa.removeAllElements();
      for (int i=0; i< listSelect.length; i++)
      {

    	IdentifierOfAnnotation ioa = ((AnnotNode)listSelect[i]).getIOA();
        currentW = (Workspace)workList.get(new Long(ioa.getWork()));
        panelURL.addURLListener(currentW); // get data of the panel
        // setCurrentIOA returns the URL known for that identifier; only the value from the last
        // selected node is shown in the panel.
        valueURL = currentW.setCurrentIOA(ioa, panelURL);
        vioa.addElement(ioa);
      }
      panelURL.setCurrentURL(valueURL);
      panelURL.getDialog().setVisible(true);

    }
    else if (selectedLabel.equals(StaticData.BACK_CONTEXT)
	    || selectedLabel.equals(StaticData.BACK_ANNOT))
    {
      // Sized to the selection, but only the first entry is filled and only when exactly one node
      // is selected.
      IdentifierOfAnnotation[] tabIOID = new IdentifierOfAnnotation[listSelect.length];

      newAnnotationAsked = false;
      if (tabIOID.length == 1)
      {
        tabIOID[0] = ((AnnotNode)listSelect[0]).getIOA();
        AnnotationCommand.trace.println("BACK "+tabIOID[0].toString());

        currentW = (Workspace)workList.get(new Long(tabIOID[0].getWork()));
        currentWorkspace = currentW;

        // BACK_CONTEXT makes the next feature start a new annotation in this workspace; BACK_ANNOT
        // keeps the annotation just made current so features join it.
        if (selectedLabel.equals(StaticData.BACK_CONTEXT))
        {
          newAnnotationAsked = true;
        }
        // Clearing manipulation stops the next "CreateFeature" from making a new workspace; the
        // event's cast requires a Workspace2D.
        manipulation = false;
        currentWorkspace.updateCurrentAnnot(tabIOID[0]);
        support.firePropertyChange("BackToAnnot", ((Workspace2D)currentWorkspace).getViewpoint(), tabIOID[0]);
      }
      else
      {
        modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("no_multiple"));
      }
    }
    else if (selectedLabel.equals(StaticData.SHOW_NOSHOW))
    {
      // The identifiers are forwarded to listeners as a "show" event.
      Vector wholeIOATab = new Vector(listSelect.length);
      for (int j=0; j<listSelect.length; j++)
      {
        wholeIOATab.addElement(((AnnotNode)listSelect[j]).getIOA());
      }
      support.firePropertyChange("show", null, wholeIOATab);
    }
    // Clean the selection.
    ((TreeModel)model).setSelection((Node[])null);
  }

  /** Manage the General Properties. */
  private void displayProperties(Vector globalProperties)
  {
    SortedHashtable customPropertiesList = null;
    SortedHashtable systemPropertiesList = null;
    String nameofAnnot, nameofContext;
    // A single identifier fills the dialog from its workspace, or from its annotation for
    // annotation and feature nodes; several identifiers are merged by
    // parseSelectionToFindProperties with no system properties and no names.
    new SortedHashtable();
    Vector dropInfo = new Vector(0);

    IdentifierOfAnnotation ioaSelect = null;

    boolean single = true;
    // single is passed as false for exactly one identifier and stays true for several.
    if (globalProperties.size() == 1)
    {
      ioaSelect = (IdentifierOfAnnotation)globalProperties.elementAt(0);
      // Looked up in workList only, while the multi-selection path also falls back to
      // internalContexts.
      currentW = (Workspace)workList.get(new Long(ioaSelect.getWork()));
      nameofContext = currentW.getName();
      if (ioaSelect.isaWorkspace())
      {
        // For a workspace node, system properties come from its current annotation and custom ones
        // from the workspace itself, and dropInfo holds only the workspace.
        systemPropertiesList = currentW.getCurrentAnnot().getSystemTable();
        customPropertiesList = currentW.getCustomProperties();
        nameofAnnot = "NONE";
      }
      else
      {
        Annotation annot = (Annotation)currentW.getAnnotTable().get(new Long(ioaSelect.getAnnotation()));
        currentW.setCurrentAnnot(annot);
        systemPropertiesList = annot.getSystemTable();
        nameofAnnot = annot.getName();
        customPropertiesList = annot.getCustomProperties();
        // dropInfo gets the annotation first and then its workspace.
        dropInfo.addElement(annot);
      }
      dropInfo.addElement(currentW);
      single = false;
    }
    else
    {
      ioaSelect = new IdentifierOfAnnotation();
      customPropertiesList = parseSelectionToFindProperties(globalProperties, ioaSelect, dropInfo);
      AnnotationCommand.trace.println("custom apres find" + customPropertiesList);

      nameofAnnot = "NONE";
      nameofContext = "NONE";
      systemPropertiesList = null;
    }

    // The dialog is built once with the frame and CATlet as owners; later calls only reset its
    // values.
    if (dialogProperties == null)
    {
      dialogProperties = new DialogBox(systemPropertiesList, nameofAnnot, nameofContext,
          customPropertiesList, dropInfo, model, ioaSelect, single, (Frame)parentToCreateDlg, catlet);
    }
    else
    {
      dialogProperties.initValues(systemPropertiesList, nameofAnnot, nameofContext,
          customPropertiesList, dropInfo, model, ioaSelect, single);
    }
    ((CATletDialog)dialogProperties).setVisible(true);
  }

  /** Parse a selection to find the most accurate CustomProperties.
   * a selection can be : - a context (+design, +viewing)
   *                      - an annotation (+design, +viewing)
   *                      - a mixed selection.
   * @return Return the built CustomProperties.*/
  private SortedHashtable parseSelectionToFindProperties(Vector globalProperties,
      IdentifierOfAnnotation ioaSelect,
      Vector dropInfo)
  {
    SortedHashtable annotPropertiesList;

    SortedHashtable customPropertiesList = null;
    Annotation annot = null;
    Long workId;

    // ioaSelect is first set to the first identifier, so it still points there when no element has
    // custom properties; an empty vector throws here.
    IdentifierOfAnnotation ioaElmt = (IdentifierOfAnnotation)globalProperties.elementAt(0);
    ioaSelect.setWork(ioaElmt.getWork());
    ioaSelect.setAnnotation(ioaElmt.getAnnotation());
    ioaSelect.setNode(ioaElmt.getNode());

    for (int i=0; i<globalProperties.size(); i++)
    {
      ioaElmt = (IdentifierOfAnnotation)globalProperties.elementAt(i);
      workId = new Long(ioaElmt.getWork());
      // Workspaces not in workList are looked up among the internal 3D contexts.
      currentW = (Workspace)workList.get(workId);
      if (currentW == null)
      {
    	  // internal
          currentW = (Workspace)internalContexts.get(workId);
      }
      // Each workspace enters dropInfo once, while an annotation is added every time one of its
      // identifiers is met.
      if (!dropInfo.contains(currentW))
      {
        dropInfo.addElement(currentW);
      }
      if (ioaElmt.isaWorkspace())
      {
        annotPropertiesList = currentW.getCustomProperties() ;
      }
      else
      {
        annot = (Annotation)currentW.getAnnotTable().get(new Long(ioaElmt.getAnnotation()));
        currentW.setCurrentAnnot(annot);
        annotPropertiesList = annot.getCustomProperties();
        dropInfo.addElement(annot);
      }

      // The last element with non-null custom properties wins for both the returned table and
      // ioaSelect. Example: workspace 1 with none, then annotation (2,4) with table P, gives P and
      // ioaSelect (2,4).
      if (annotPropertiesList != null)
      {
        ioaSelect.setWork(ioaElmt.getWork());
        ioaSelect.setAnnotation(ioaElmt.getAnnotation());
        ioaSelect.setNode(ioaElmt.getNode());
        customPropertiesList = annotPropertiesList;
      }
    }
    return customPropertiesList;
  }

  /** Manage the deletion of Nodes in all the structures (hashtable,...)
   * of all Contexts (2D or 3D).
   * a selection can be : - a context (+design, +viewing)
   *                      - an annotation (+design, +viewing)
   *                      - a mixed selection.
   * @param forceWorkspace Provide the automatic affectation of new currentContext &
   *         currentAnnot
   */
  private void deleteSelection(Vector globalProperties, boolean forceWorkspace)
  {
    IdentifierOfAnnotation ioaSelect = null;
    Long workId;

    // A null vector does nothing; an element that is null ends processing at once, skipping the
    // tree refresh.
    if (globalProperties != null)
    {
      for (int i=0; i<globalProperties.size(); i++)
      {
        ioaSelect = ((IdentifierOfAnnotation)globalProperties.elementAt(i));
        if (ioaSelect == null) return;

        if (ioaSelect.isaWorkspace())
        {
          // Deleting a workspace forces the next creation to start a new Workspace2D.
          manipulation = true;
          currentWorkspace = null;
          workId = new Long(ioaSelect.getWork());
          workList.remove(workId);
          if (internalContexts.containsKey(workId) )
          {
        	  internalContexts.remove(workId);
          }
        }
        else if (ioaSelect.isaAnnotation())
        {
          currentW = (Workspace)workList.get(new Long(ioaSelect.getWork()));
          // forceWorkspace is true only for deletions from the feature popup, which move
          // currentWorkspace to the affected workspace.
          if (forceWorkspace)	currentWorkspace = currentW;
          currentW.deleteAnnotation(new Long(ioaSelect.getAnnotation()));
          // The next feature must then start a new annotation instead of using one just removed.
          newAnnotationAsked = true;
        }
        else // feature
        {
          currentW = (Workspace)workList.get(new Long(ioaSelect.getWork()));
          if (forceWorkspace)	currentWorkspace = currentW ;
          Annotation annot = currentW.getAnnot(new Long(ioaSelect.getAnnotation()));
          annot.deleteFeature(new Long(ioaSelect.getNode()));
          //delete annotations in 3D which have no features
          if (( !annot.getWholeFeatures().hasMoreElements() ) &&
        	   ( ( currentW instanceof Workspace3D ) ) )
          {
            currentW.deleteAnnotation(new Long(ioaSelect.getAnnotation()));
          }
        }
      }

      // One item reopens the tree at that identifier; several items sharing an annotation number
      // reopen at the first; otherwise the first item is cloned and zeroed to its workspace.
      // Example: (3,2,5),(3,2,6) opens (3,2,5), while (3,2,5),(4,1,0) opens (3,0,0).
      if (globalProperties.size() == 1)
      {
        closeTreeByIdentifier((IdentifierOfAnnotation)globalProperties.elementAt(0));
      }
      else if (globalProperties.size() != 0)
      {
        // Cloned so that zeroing the annotation and node does not alter the entry in the list.
        IdentifierOfAnnotation annotRef = (IdentifierOfAnnotation)((IdentifierOfAnnotation)globalProperties.elementAt(0)).clone();
        long currentAnnotId = ((IdentifierOfAnnotation)globalProperties.elementAt(0)).getAnnotation();
        boolean sameAnnot = true;
        for (int i=1; i<globalProperties.size(); i++)
        {
          if (currentAnnotId != ((IdentifierOfAnnotation)globalProperties.elementAt(i)).getAnnotation())
          {
            sameAnnot = false;
          }
        }
        if (sameAnnot)
        {
          closeTreeByIdentifier((IdentifierOfAnnotation)globalProperties.elementAt(0));
        }
        else
        {
          annotRef.setAnnotation(0);
          annotRef.setNode(0);
          closeTreeByIdentifier(annotRef);
        	}
      }
    }
  }

  /** Process the command events provided by the FeaturePopup. */
  public void featurePerformed(FeatureEvent e)
  {
    String type = e.getType();
    Vector ioatab = e.getIOA();

    if (type.equals("CreateFeature"))
    {
      // Creates the feature whose id was predicted in actionPerformed("CreateFeature"). It uses
      // the nature and label stored there.
      // A click without a drag sends a null identifier: no feature is made.
      if (ioatab.elementAt(0) != null)
      {
        currentWorkspace.getCurrentAnnot().createFeature(labelFeature, keyFeature, true);
        closeTreeByIdentifier((IdentifierOfAnnotation)ioatab.elementAt(0));
      }

      // A graphic manager's selection bag is emptied, and the round button event is fired even
      // when no feature was made.
      if (e.getSource() instanceof GraphicManager)
      {
        ((GraphicManager)e.getSource()).cleanSelectionBag();
      }
      support.firePropertyChange("SelectRoundButton", null, ioatab);

    }
    else if (type.equals("PathName"))
    {
      // A null first identifier leaves the status bar unchanged.
      IdentifierOfAnnotation ioaTemp = (IdentifierOfAnnotation)ioatab.elementAt(0);
      if (ioaTemp != null)
      {
        Workspace currentWork = (Workspace)workList.get(new Long(ioaTemp.getWork()));
        modellerPanel.setStatusLabel(currentWork.getPathName(ioaTemp));
      }
    }
    else if (type.equals("Delete"))
    {
      // Unlike tree deletions, no "Delete" event is fired here, and forceWorkspace true makes
      // currentWorkspace follow each deleted item's workspace.
      deleteSelection(ioatab, true);
    }
    else if (type.equals("Add_URL"))
    {
      // Same flow as the ADD_URL menu, but it assigns currentWorkspace, so afterwards the current
      // workspace is that of the last identifier.
      String valueURL = null;
      for (int i=0; i<ioatab.size(); i++)
      {
        IdentifierOfAnnotation ioaTemp = (IdentifierOfAnnotation)ioatab.elementAt(i);
        currentWorkspace = (Workspace)workList.get(new Long(ioaTemp.getWork()));
        currentWorkspace.RAZ();
      }
      panelURL = URLPanel.bind2URLPanel(modellerPanel, catlet,(Frame)parentToCreateDlg);
      panelURL.addURLListener(this); //close the panelURL frame
      vioa.removeAllElements();
      for (int j=0;j<ioatab.size(); j++)
      {
        IdentifierOfAnnotation ioaTemp = (IdentifierOfAnnotation)ioatab.elementAt(j);
        currentWorkspace = (Workspace)workList.get(new Long(ioaTemp.getWork()));
        panelURL.addURLListener(currentWorkspace); // get data of the panel
        valueURL = currentWorkspace.setCurrentIOA(ioaTemp, panelURL);
        vioa.addElement(ioaTemp);
      }
      panelURL.setCurrentURL(valueURL);
      panelURL.getDialog().setVisible(true);
    }
    else if (type.equals("show_URL"))
    {
      // Exactly one identifier is needed; several only show a flash message.
      if (ioatab.size() == 1)
      {
        currentWorkspace = (Workspace)workList.get(new Long(((IdentifierOfAnnotation)ioatab.elementAt(0)).getWork()));
        currentWorkspace.showURL(((IdentifierOfAnnotation)ioatab.elementAt(0)));
      }
      else
      {
        modellerPanel.setStatusFlashLabel(AnnotationLanguage.getMessagesString("no_multiple"));
      }
    }
    else if (type.equals(StaticData.NOSHOW_ALL))
    {
      // The next feature will start a new annotation.
      newAnnotationAsked = true;
    }
    else if (type.equals("UnSelectButton"))
    {
      // Only passes the identifiers on to listeners.
      support.firePropertyChange("SelectRoundButton", null, ioatab);
    }
  }

  /** Process the closing of the panel_URL***/
  public void urlPerformed(URLEvent ue)
  {
    // Detaches first so this panel sends no further close events to the manager; vioa must hold at
    // least one identifier or lastElement throws.
    panelURL.removeURLListener(this);
    support.firePropertyChange("url", ue.getURL(), vioa);
    // The last identifier is cloned with its node zeroed, so the tree opens at that annotation and
    // the stored identifier is unchanged.
    IdentifierOfAnnotation ioInexistant = (IdentifierOfAnnotation)((IdentifierOfAnnotation)vioa.lastElement()).clone();
    ioInexistant.setNode(0);
    closeTreeByIdentifier(ioInexistant);
  }

  /** ViewpointChangedEventListener */
  public void viewpointChanged( ViewpointChangedEvent ce)
  {
    // The viewpoint is recorded in every case for the contextual menu; only changes not coming
    // from a graphic manager end the current workspace.
    currentVpt = ce.getViewpoint();
	if (ce.getSource() instanceof GraphicManager)
	{
	    // Le changement provient de la sélection d'un noeud.
		return;
	}
    // Changement de vpt --> le currentWorkspace est reinitialise.
    Viewpoint vpt = ce.getViewpoint();
    manipulation = true;
    currentWorkspace = null;
  }


  /** External objects (CATlet) provide annotations
   * as a result of a Command.
   * @param result Transfert encapsulates available data for annotations. */
  public void addCommandResult( TransferableDataOfCommand result)
  {
    // save the currentWorkspace
    Enumeration enumTypeOfContext = internalContexts.elements();
    long featId = 0;
    Vector wholeIOATab = new Vector(0);
    Object currentObj = null;
    // The interactive workspace is saved here and restored at the end, so command results never
    // redirect later user creations.
    Workspace saveCurrentWorkspace = currentWorkspace;

    // Compare result.getTypeOfContext() and Workspace Name.
    // for the last found, --> set as currentWorkspace
    // otherwise -> create a new Workspace3D --> set as currentWorkspace.
    currentWorkspace = null;
    Workspace currentIOW;
    // When several internal contexts share the type name, the last one enumerated wins, and
    // Hashtable enumeration order is unspecified.
    while (enumTypeOfContext.hasMoreElements())
    {
      currentIOW = (Workspace)enumTypeOfContext.nextElement();
      if (result.getTypeOfContext().equals(currentIOW.getNameOnly()))
      {
        currentWorkspace = currentIOW;
      }
    }
    // No match creates a 3D workspace named after the type with its first annotation; a match gets
    // a new annotation, which becomes its current one.
    if (currentWorkspace == null)
    {
      // Creation of a new Context3D.
      currentWorkspace = createWorkspace3D(result.getTypeOfContext());
    }
    else
    {
      // Creation of a new Annotation in the existing Context3D.
      currentWorkspace.createAnnotation(user, modellerPanel);
    }
    // rename the new Annotation.
    String annotName = result.getDefaultNameOfAnnot();
    // With numbering, the default name is followed by the annotation id, so "Hole" and id 4 give
    // "Hole4".
    if (result.shouldAddNumber())
    {
  	annotName += currentWorkspace.getCurrentAnnot().getId();
    }
    currentWorkspace.getCurrentAnnot().setName(annotName);


    // set the SystemProperties
    SortedHashtable propertyValue = result.getPropertyValue();
    // Each key and value supplied by the command is copied into the new annotation's system
    // properties.
    if (propertyValue != null)
    {
      Enumeration spEnum = propertyValue.keys();
      currentObj = null;
      while (spEnum.hasMoreElements())
      {
        currentObj = spEnum.nextElement();
    	// set the value provided by the command.
        currentWorkspace.getCurrentAnnot().setSystemProperty(currentObj, propertyValue.get(currentObj));
      }
    }

    String type;
    featId = 0;
    wholeIOATab = new Vector(0);
    // add each Feature with its default name
    for (int i=0;i<result.getNumberOfFeature();i++)
    {
      type = result.getDefaultNameOfFeature(i);
      // Every feature takes its name from the result and the context type as nature; its
      // identifier is collected for the event.
      featId = currentWorkspace.getCurrentAnnot().createFeature(type, result.getTypeOfContext(), false);
      wholeIOATab.addElement(new IdentifierOfAnnotation(currentWorkspace.getId(), currentWorkspace.getCurrentAnnot().getId(), featId));
    } // for each feature
    // Fired with the context type as old value and the new feature identifiers as new value.
    support.firePropertyChange("Results", result.getTypeOfContext(), wholeIOATab);
    currentWorkspace = saveCurrentWorkspace;
  }

  /**
   * Each list element is a Hashtable whose first key identifies a workspace; results are grouped
   * into one ContextProperties per workspace id, each gaining one AnnotationProperties per
   * element. Example: three tables, two from workspace 7 and one from 9, give two entries, one
   * holding two values; the order comes from Hashtable enumeration.
   */
  public Vector getContextProperties(Vector contextList) {
		  Hashtable contextHash = new Hashtable();
		  Hashtable contextValues = null;
		  IdentifierOfAnnotation currentIOA = null;
		  Long currentContextId = null;
		  ContextProperties contextProp = null;

		  for ( int i=0;i<contextList.size();i++ ) {
			  contextValues = (Hashtable) contextList.elementAt(i);
		 	  Enumeration ctx2DEnum = contextValues.keys();
		 	  // Only the first key decides the workspace; an empty table is skipped.
		 	  if (ctx2DEnum.hasMoreElements()) {
				  currentIOA = (IdentifierOfAnnotation) ctx2DEnum.nextElement();
				  currentContextId = new Long(currentIOA.getWork());
				  // --- reconstitution du currentW
		          currentW = (Workspace)workList.get(currentContextId);
		          if (currentW == null)
		          {
			    	  // internal
		          	  currentW = (Workspace)internalContexts.get(currentContextId);
		          }
		 	  }
			  else {
				  currentContextId = null ;
			  }
			  if (currentContextId != null) {
				  contextProp = ( ContextProperties ) contextHash.get(currentContextId);
				  if (contextProp == null) {
					  contextProp = new ContextProperties();
					  contextProp.setName(currentW.getName());
					  contextHash.put(currentContextId,contextProp);
				  }
		          com.lanvebex.catweb.catlet.annot.AnnotationProperties annotVal = currentW.getListOfAnnotationProperties(contextValues);
	
				  contextProp.addElement(annotVal);
			  }
		  }
		  Vector contextProperties = new Vector(0);
		  Enumeration tmpEnum = contextHash.elements();
		  while (tmpEnum.hasMoreElements()) {
			  contextProperties.addElement(tmpEnum.nextElement());
		  }
		  return contextProperties;
  }

  /** Called when we stop an annotation.*/
  public void exitCommand()
  {
    // A visible properties dialog is cancelled and hidden; currentWorkspace is not cleared here,
    // unlike setManipulation(true).
    if (dialogProperties != null && ((Component)dialogProperties).isVisible())
    {
      dialogProperties.cancel();
      ((CATletDialog)dialogProperties).setVisible(false);
    }
    currentW = null;
    manipulation = true;
  }

  /** Called when 'manipulation' mode.*/
  public void setManipulation(boolean b)
  {
    // Entering manipulation mode drops the current workspace so the next creation starts a new
    // one.
    manipulation = b;
    if (manipulation)
    {
      currentWorkspace = null;
    }
  }

  /** Called to restore the annotation set for the provided viewpoint.
   * @param annotateurURL source of the annotation set to restore
   *
   * 1 retrieve the whole set (2D and 3D)
   * 2 save it in the worklist (2D) and internalcontexts (3D).
   * 3 send back a "Restore" event with the current workspace.
   * */
  public void restoreAnnotations(String annotateurURL, Viewpoint vpt)
  {
    // A null source does nothing, and a failed restoreVisu leaves every table and flag unchanged.
    if (annotateurURL == null) return;

    RestoreExploreTree retrieveSet = new RestoreExploreTree(view);

    if (retrieveSet.restoreVisu(annotateurURL))
    {
      //  use of global components of the application
      retrieveSet.setGlobalValues(user, modellerPanel);

      // Both tables are replaced by the ones the restorer returns.
      workList = retrieveSet.parse2DLayer(workList, vpt);
      internalContexts = retrieveSet.parse3DLayer(internalContexts);

      // The restored current workspace is looked up in workList only; without one currentWorkspace
      // becomes null.
      IdentifierOfAnnotation curWorkSpace = retrieveSet.getCurrentWorkspace();
      if ( curWorkSpace != null)
      {
    	  currentWorkspace = (Workspace)workList.get(new Long(curWorkSpace.getWork()));
      }
      else
      {
    	  currentWorkspace = null;
      }

      // "Restore" is sent even when the identifier is null, since PropertyChangeSupport fires when
      // both values are null; the next feature then starts a new annotation.
      support.firePropertyChange("Restore", null, curWorkSpace);
      newAnnotationAsked = true;
    }
  }


  /** Requests the viewpoint from the current Workspace2D.*/
  public Viewpoint getCurrentViewpoint()
  {
	// Returns null when there is no current workspace or when it is 3D.
	if (currentWorkspace != null && currentWorkspace instanceof Workspace2D)
	{
        return ((Workspace2D)currentWorkspace).getViewpoint();
    }
    return null;
  }

  /** For all listeners, clean up dangling references and GUI elements. */
  public void cleanup()
  {
    // Gets the URL panel bound to this CATlet and frame so that it can clean up, then cleans up
    // the properties dialog.
    if (catlet != null)
    {
      panelURL = URLPanel.bind2URLPanel(modellerPanel, catlet, (Frame)parentToCreateDlg);
      panelURL.cleanup(catlet) ;
    }
    if ( dialogProperties != null )
    {
      dialogProperties.cleanup(catlet);
    }

    // All tables, references and listener support are nulled, so every handler would throw
    // NullPointerException if called after this.
    if ( internalContexts != null )
    {
    	internalContexts.clear();
      	internalContexts = null ;
    }

    if ( workList != null )
    {
      workList.clear();
      workList = null ;
    }
    currentWorkspace = null;
    currentW = null;
    support = null;
    model = null;

    urlMenus = null;
    dialogProperties = null;
    user = null;
    catlet = null;
    view = null;
    keyFeature = null;
    labelFeature = null;
    serverHost = null;
    modellerPanel = null;
    parentToCreateDlg = null;
    currentVpt = null;
  }
}
