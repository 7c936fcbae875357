/*
 * Builds and wires the ECO tree panel for an ECOCATlet. createSubView creates an ECOTreeSubModel
 * rooted at a NULL-type node and an ECOTreeView over it. subscribeSubView registers the sub-model,
 * the view and the catlet as listeners on the catlet's ECO model and on each other, and
 * unsubscribeSubView removes those registrations. The casts in the subscribe, unsubscribe and
 * dispose methods rely on createSubView having stored both objects, and on setSubModel and
 * setSubView having accepted them.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

class ECOTreeSubPanelFactory extends ECOSubPanelFactory
{

  /* ==========================================================================
   * 
   *  ECOTreeSubPanelFactory Constructor
   *  --------------------------------------------------------------------
   *   
   *     Invoke the Inherited Constructor.
   * 
   * ========================================================================== */
  ECOTreeSubPanelFactory(ECOCATlet catlet) 
  {
    super(catlet);    
  }


  /* ==========================================================================
   * 
   *  createSubView
   *  --------------------------------------------------------------------
   *   
   *   Creates the Model and the Tree View and links them together.
   * 
   * ========================================================================== */
  protected void createSubView() 
  {
    // The model is stored before the view is built on it, and setTree runs only after the view
    // exists because the tree object comes from the view.
    ECOTreeSubModel model = new ECOTreeSubModel(new ECOTreeNode(ECOTreeNode.NULL_NODE_TYPE));

    setSubModel(model);

    ECOTreeView subTreeView = new ECOTreeView(model);

    setSubView(subTreeView);

    model.setTree(subTreeView.getTree());
    
    subTreeView.implementDragAndDrop(getCatlet());
  }

  
  /* ==========================================================================
   * 
   *  disposeSubView
   *  --------------------------------------------------------------------
   *   
   *   Cleans up the View and releases the Catlet.
   * 
   * ========================================================================== */
  protected void disposeSubView() 
  {
    ((ECOTreeView)getSubView()).cleanup();
    // The view is cleaned up first and the catlet reference is released last.
    unsetCatlet();
  }

  
  /* ==========================================================================
   * 
   *  subscribeSubView
   *  --------------------------------------------------------------------
   *   
   *   Adds Listeners to Model.
   * 
   * ========================================================================== */
  protected void subscribeSubView() 
  {
    /*
     * Enable the CATlet to Listen to Events (triggered from the MDD) 
     */
    getCatlet().getECOModel().addECOTreeNodeUpdateEventListener((ECOTreeSubModel)getSubModel());
    // Together with the update listener above, the sub-model is registered for six kinds of ECO
    // model events: node update, reload, ECO added, node deleted, subobject list retrieved and
    // subobject added.
    getCatlet().getECOModel().addECOTreeReloadEventListener((ECOTreeSubModel)getSubModel());
    getCatlet().getECOModel().addECOAddedEventListener((ECOTreeSubModel)getSubModel());

    getCatlet().getECOModel().addECOTreeNodeDeletedEventListener((ECOTreeSubModel)getSubModel());
    
    getCatlet().getECOModel().addECOSubobjectListRetrievedEventListener((ECOTreeSubModel)getSubModel());
    getCatlet().getECOModel().addECOSubobjectAddedEventListener((ECOTreeSubModel)getSubModel());

    // Status and node-expanded events from the ECO model go to the catlet directly rather than
    // through the sub-model.
    getCatlet().getECOModel().addECOStatusEventListener(getCatlet());

    getCatlet().getECOModel().addECOTreeNodeExpandedListener(getCatlet());

    /*
     *  Enable the CATlet to Listen to Events (triggered from user action) 
     */
    ((ECOTreeSubModel)getSubModel()).addECOTreeNodeExpandedEventListener(getCatlet());    
    ((ECOTreeSubModel)getSubModel()).addECOTreeSelectionEventListener(getCatlet());   
    ((ECOTreeSubModel)getSubModel()).addECOTreeMultiSelectionEventListener(getCatlet());

    /*
     *  Enable the Tree to Listen to Events (triggered from the Model) 
     */
    ((ECOTreeSubModel)getSubModel()).addPropertyChangeListener((ECOTreeView)getSubView());

    ((ECOTreeSubModel)getSubModel()).addPropertyChangeListener(getCatlet());    

    ((ECOTreeView)getSubView()).addContextualMenuListener(getCatlet());    
  }

  
  /* ==========================================================================
   * 
   *  unsubscribeSubView
   *  --------------------------------------------------------------------
   *   
   *   Removes the Listeners added in subscribeSubView().
   * 
   * ========================================================================== */
  protected void unsubscribeSubView() 
  {
    // Each registration in subscribeSubView has its removal here on the same source with the same
    // listener; a listener added there without a matching line here stays registered with its
    // source.
    getCatlet().getECOModel().removeECOTreeNodeUpdateEventListener((ECOTreeSubModel)getSubModel());
    getCatlet().getECOModel().removeECOTreeReloadEventListener((ECOTreeSubModel)getSubModel());
    getCatlet().getECOModel().removeECOAddedEventListener((ECOTreeSubModel)getSubModel());

    getCatlet().getECOModel().removeECOTreeNodeDeletedEventListener((ECOTreeSubModel)getSubModel());
    
    getCatlet().getECOModel().removeECOSubobjectListRetrievedEventListener((ECOTreeSubModel)getSubModel());
    getCatlet().getECOModel().removeECOSubobjectAddedEventListener((ECOTreeSubModel)getSubModel());

    getCatlet().getECOModel().removeECOStatusEventListener(getCatlet());

    getCatlet().getECOModel().removeECOTreeNodeExpandedListener(getCatlet());

    ((ECOTreeSubModel)getSubModel()).removeECOTreeNodeExpandedEventListener(getCatlet());    
    ((ECOTreeSubModel)getSubModel()).removeECOTreeSelectionEventListener(getCatlet());   
    ((ECOTreeSubModel)getSubModel()).removeECOTreeMultiSelectionEventListener(getCatlet());

    ((ECOTreeSubModel)getSubModel()).removePropertyChangeListener((ECOTreeView)getSubView());

    ((ECOTreeSubModel)getSubModel()). removePropertyChangeListener(getCatlet());    

    ((ECOTreeView)getSubView()).removeContextualMenuListener(getCatlet());   
  }
  
  /* ==========================================================================
   * 
   *  setSubModel
   *  --------------------------------------------------------------------
   *   
   *     Sets the Data Model if of the right type (ECOTreeSubModel)
   * 
   * ========================================================================== */
  protected synchronized void setSubModel(vpmApplicationSubModel newSubModel)
  {
    // A model of any other type is not stored: only a message naming its class is printed, no
    // exception is raised and the previously stored sub-model stays in place.
    if(newSubModel instanceof ECOTreeSubModel) 
      super.setSubModel(newSubModel);
    else 
      System.out.println("ECOTreeSubPanelFactory.setSubModel(): wrong subModel type passed [" + 
                          newSubModel.getClass().getName() + "]");
  }

  
  /* ==========================================================================
   * 
   *  setSubView
   *  --------------------------------------------------------------------
   *   
   *     Sets the View if of the right type (ECOTreeView)
   * 
   * ========================================================================== */
  protected synchronized void setSubView(vpmApplicationSubView newSubView)
  {
    // Same guard for the view: only an ECOTreeView reaches the inherited setter.
    if(newSubView instanceof ECOTreeView) 
      super.setSubView(newSubView);
    else 
      System.out.println("ECOTreeSubPanelFactory.setSubView(): wrong subView type passed [" + 
                          newSubView.getClass().getName() + "]");
  }


  /* ==========================================================================
   * 
   *  getViewPosition
   *  --------------------------------------------------------------------
   *   
   *   Returns the Position of the View
   * 
   * ========================================================================== */
  protected int getViewPosition() 
  {
    // The position is a fixed value, the same for every instance.
    return 2;
  }
 
  
}
