package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

/**
 * Class linking the work items tree view & model.
 */
public class WITreeViewFactory extends WISubViewFactory{
  /**
   * Constructor of the class.
   *
   * @param caller - the owning catlet
   */
  public WITreeViewFactory(WICATlet caller)
  {
    super(caller);
  }
  /**
   * Creates sub model and sub view of this part. Set sub model and sub view.
   */
  public void createSubView()
  {
    // Creation of root node with its own unique ID
    WITreeNode rootNode = new WITreeNode("WI_TREE_ROOT");

    // Setting name of the root node
    rootNode.setName(EnoviaLanguage.WorkItemsRB.getString("RootNodeName"));

    // Creation and setting of the sub model
    WITreeSubModel treeSubModel = new WITreeSubModel(rootNode);
    // The override below drops any model that is not a WITreeSubModel, so the casts to
    // WITreeSubModel later in this class rely on this call having received one.
    setSubModel(treeSubModel);

    // Creation and setting of the sub view
    WITreeView treeSubView = new WITreeView(treeSubModel);
    // Like the model, the view is stored only when it is a WITreeView; the casts in the subscribe,
    // unsubscribe and dispose methods assume that it was.
    setSubView(treeSubView);

    // Association of sub model and sub view
    treeSubModel.setTree(treeSubView.getTree());

    // Contextual menu handled by the catlet
    ((WITreeView) getSubView()).addContextualMenuListener(getCatlet());

    // Creation of D&D on the tree view
    treeSubView.implementDragAndDrop(getCatlet());
  }
  /**
   * Associates only a <code>WITreeSubModel</code>. Call its mother class.
   * Any other type is reported as an error message.
   * @param subModel The model
   */
  public void setSubModel(vpmApplicationSubModel subModel)
  {
    // A wrong type is reported through a non-acknowledged message and not thrown, so the previous
    // sub model stays in place.
    if (subModel instanceof WITreeSubModel)
      super.setSubModel(subModel);
    else
      CommonSupport.sendNonAckMessage(1,"Incorrect type of Application SubModel received in WITreeViewFactory.setSubModel()");
  }
  /**
   * Cleans up the sub view (Tree) and unsets the catlet.
   */
  public void disposeSubView()
  {
    ((WITreeView) getSubView()).cleanup();
    // The view is cleaned up first because the catlet is unset afterwards, and cleanup must run
    // while the factory still holds it.
    unsetCatlet();
  }
  /**
   * Associates only a <code>WITreeView</code>. Call the mother class.
   * Any other type is reported as an error message.
   */
  public void setSubView(vpmApplicationSubView subView)
  {
    if (subView instanceof WITreeView)
      super.setSubView(subView);
    else
      CommonSupport.sendNonAckMessage(1,"Incorrect type of Application SubView received in WITreeViewFactory.setSubView()");
  }
  /**
   * Returns the position of the view in its container.
   * @return the view position as an int value
   */
  public int getViewPosition()
  {
    // Fixed slot of this view in its container; other sub views are expected to use different
    // positions.
    return 2;
  }
  /**
   * Subscribes the sub model, the sub view and the catlet to their events.
   */
  public void subscribeSubView()
  {
    // Adds event listeners for the sub model's gateway.
    getCatlet().getWIModel().addWITreeReloadEventListener((WITreeSubModel) getSubModel());
    // Each listener registered here has a matching removal in unsubscribeSubView; adding one here
    // without adding its removal there leaves the sub model attached to the gateway.
    getCatlet().getWIModel().addWITreeNodeDeletedEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().addWITreeNodeUpdateEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().addWIAddedEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().addWISubObjectsRetrievedEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().addWISubObjectAddedEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().addWIStatusEventListener(getCatlet());
    // Adds event listeners for the sub model.
    ((WITreeSubModel) getSubModel()).addWITreeSelectionEventListener(getCatlet());
    ((WITreeSubModel) getSubModel()).addWITreeMultiSelectionEventListener(getCatlet());
    ((WITreeSubModel) getSubModel()).addWITreeNodeExpandedEventListener(getCatlet());
    ((WITreeSubModel) getSubModel()).addWIStatusEventListener(getCatlet());
    ((WITreeSubModel) getSubModel()).addPropertyChangeListener((WITreeView) getSubView());

    ((WITreeSubModel) getSubModel()).addPropertyChangeListener(getCatlet());
  }
  /**
   * Unsubscribes the sub model, the sub view and the catlet from their events.
   */
  public void unsubscribeSubView()
  {
    // Removes event listeners for the sub model's gateway.
    getCatlet().getWIModel().removeWITreeReloadEventListener((WITreeSubModel) getSubModel());
    // Removals mirror subscribeSubView one for one, and the same sub model instance must be passed
    // so that each removal matches its registration.
    getCatlet().getWIModel().removeWITreeNodeDeletedEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().removeWITreeNodeUpdateEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().removeWIAddedEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().removeWISubObjectsRetrievedEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().removeWISubObjectAddedEventListener((WITreeSubModel) getSubModel());
    getCatlet().getWIModel().removeWIStatusEventListener(getCatlet());

    // Removes event listeners for the sub model.
    ((WITreeSubModel) getSubModel()).removeWITreeSelectionEventListener(getCatlet());
    ((WITreeSubModel) getSubModel()).removeWITreeMultiSelectionEventListener(getCatlet());
    ((WITreeSubModel) getSubModel()).removeWITreeNodeExpandedEventListener(getCatlet());
    ((WITreeSubModel) getSubModel()).removeWIStatusEventListener(getCatlet());
    ((WITreeSubModel) getSubModel()).removePropertyChangeListener((WITreeView) getSubView());
    ((WITreeSubModel) getSubModel()).removePropertyChangeListener(getCatlet());
    // Removes the contextual menu listener
    ((WITreeView) getSubView()).removeContextualMenuListener(getCatlet());
  }
}
