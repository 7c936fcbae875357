/*
 * Shows where a part version or a part instance is used in catalogs, as an identity card panel.
 * The static canEnabled check stores the candidate object in a static field shared by all
 * instances. setObject then replaces that object and calls InitCatalogWhereUsedView, which queries
 * the catalog model and builds the view. The constructor creates the catalog model from a starting
 * model bound to the client id and server host, so the model exists before any view is built.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogWhereUsedView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

public class CatalogWhereUsedCATlet extends JCATlet implements ContextualMenuListener,VPMIdentityCardInterface,ContextEventListener{

       private EventListenerList listenerList = new EventListenerList();
    
     /**
      * Created in the constructor and used by InitCatalogWhereUsedView for the where-used query.
      */
     private CatalogModel _CatalogModel=null;    
     /**
      * Kept because the catalog model is built with this model's marker server.
      */
     private StartingModel _StartModel=null;
     /**
      * Static and set by canEnabled and setObject; setObject displays the object passed to it.
      */
     private static XNode _ObjectXNode=null;
     protected CatalogWhereUsedView myView;    
      private boolean isStartedFromAContext = true ;

  /**
   * Stores any non-null object, even one whose type is rejected. Only ENOVIA_VPMPartVersion and
   * VPMBOPartInstance return true; a null object returns false and leaves the stored object
   * unchanged.
   */
  public static boolean canEnabled(XNode object, VPMCurrentConfigContext configContext) {
    if ( object != null ) {
        //Remember the object for the where-used view
       _ObjectXNode=object;
	if(object.Type.equals("ENOVIA_VPMPartVersion") || object.Type.equals("VPMBOPartInstance"))
	return true;                     
    }  
    return false;    
  }
  
    
    /**
     * Constructor for the CatalogWhereUsed catlet
     */
  public CatalogWhereUsedCATlet() {
    super(false);
    models = new Model[1];
    views = new ViewInterface[1];
    setWorkshopFilename("CatalogWhereUsed.workshop");
     InitCatalogModel();
  }
  
   /**
    * The starting model has to exist first, because the catalog model takes its marker server as
    * an argument.
    */
   public void InitCatalogModel() {
       _StartModel=new StartingModel(CommonSupport.getClientId(),CommonSupport.getServerHost());   
       _CatalogModel=new CatalogModel(CommonSupport.getClientId(),CommonSupport.getServerHost(), _StartModel.getMarkerServer(),false);
   }

    /**
     * Requires _ObjectXNode to be non-null. For a VPMBOPartInstance it also needs at least two
     * nodes.
     */
    public void InitCatalogWhereUsedView() {       
        if(_ObjectXNode.Type.equals("VPMBOPartInstance")) {         
           //Rebuild the object as a path XNode made of its first two nodes
           Node[] theXNodes = new Node[2];
           theXNodes[0] = _ObjectXNode.Nodes[0];
           theXNodes[1] = _ObjectXNode.Nodes[1];
           // The rebuilt node takes the name and type of the second node, with a path of the first
           // two. It replaces the stored object, so later calls see the rebuilt node.
           XNode _newObjectXNode = new XNode
                        (_ObjectXNode.Nodes[1].Name, _ObjectXNode.Nodes[1].Type, theXNodes);
           _ObjectXNode=_newObjectXNode;
         }                          
        XNode[] resultXNodes;
        resultXNodes=_CatalogModel.getCatalogWhereUsed(_ObjectXNode);
        // With no results, an empty view is added directly, without a scroll pane and without the
        // contextual menu listener.
        if(resultXNodes==null || resultXNodes.length==0)  {
		System.out.println("Result xnodes are null");               
               myView = new CatalogWhereUsedView();
               views[0] = myView;
               add(views[0].getGUI());               
           }                 
           else {
                 if(resultXNodes.length >0) {
                   System.out.println("Initializing the view");
                   myView = new CatalogWhereUsedView(resultXNodes);	            
                   myView.setVisible(true);
                   views[0] = myView;
                   // Results are wrapped in a scroll pane, and only this branch registers the
                   // contextual menu listener.
                   add(new JScrollPane(views[0].getGUI()));
                   ((CatalogWhereUsedView)views[0] ).addContextualMenuListener(this);
                   }
            }
    }
    /**
     * Implemented from VPMIdentityCardInterface
     */
  
  public void setServerParameters(String markerServer, String host) {
  }
  
    /**
     * Implemented from VPMIdentityCardInterface
     */
  
  public boolean isEnabled(XNode object, VPMCurrentConfigContext context) {
    // Delegates to the static check, so calling isEnabled also overwrites the shared stored
    // object.
    return canEnabled(object, context);
  }
   /**
     * Implemented from VPMIdentityCardInterface
     */
  public void setObject(XNode object, VPMCurrentConfigContext context) {	
  	// The context passed in is ignored; the view uses the object passed in.
  	_ObjectXNode=object;
  	// The view is rebuilt from the object just stored, every time this method is called.
  	InitCatalogWhereUsedView();
  }
  public void activate() {
  }

  public void deactivate() {
  }

  private void subscribeView() {
  }

  private void unsubscribeView() {
  }

	/**
	 * Implemented from ContextualMenuListener
	 */
  public void contextualMenuCreationAsked(ContextualMenuEvent cme) {
    // A null menu name fills the default menu; otherwise the named menu is filled.
    if (cme.getPopupMenu() != null) {
      if (cme.getCtxMenuName() == null) {
        fillContextualMenu((JPopupMenu)cme.getPopupMenu());        
      }
      else {
    	   fillContextualMenu((JPopupMenu)cme.getPopupMenu(),
						 cme.getCtxMenuName());
      }
    }
  }
	/**
	 * Implemented from ContextualMenuListener
	 */
  public void contextualMenuDisplayAsked(ContextualMenuEvent cme) {	 
    
  }
	/**
	 * Implemented from ContextualMenuListener
	 */
  public void contextualMenuSelected(ContextualMenuEvent cme) {
    System.out.println("menu selected");
   }
	/**
	 * Implemented from ContextEventListener 
	 */   
  public void contextSelectedPerformed(ContextEvent cme) {
      isStartedFromAContext = true ;
   }

  /**
   * Always reports unsaved changes, whatever state the catlet is in.
   */
  public boolean isDirty() { 
    return true;
  }

  public void save() { 
  }

  public void cleanup() {  
        unsubscribeView();
   }
    
    
     public com.lanvebex.enovia.catalogsearch.model.CatalogModel  getCatalogModel(){
          return _CatalogModel;
       }
}
