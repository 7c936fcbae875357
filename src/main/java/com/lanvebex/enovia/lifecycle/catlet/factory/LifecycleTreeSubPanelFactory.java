/*
 * Builds the tree submodel around a new LifecycleNode, with a view over it, and chains the events.
 * The catlet's lifecycle model sends tree events to the submodel, the submodel sends its tree
 * events on to the catlet, the view follows the submodel's property changes, and the catlet
 * handles the view's contextual menu.
 */
package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleTreeView;

public class LifecycleTreeSubPanelFactory extends LifecycleSubPanelFactory {

	public LifecycleTreeSubPanelFactory(LifecycleCATlet catletInstance_) {

		super(catletInstance_);
	}

	public void createSubView() {

		subModel_ = new LifecycleTreeSubModel(new LifecycleNode(null));

		subView_ = new LifecycleTreeView((LifecycleTreeSubModel) subModel_);
	}

	public void disposeSubView() {
		((LifecycleTreeView) subView_).cleanup();
	}

	public void subscribeSubView() {

		// The lifecycle model is fetched from the catlet at call time, so the unsubscribe step
		// must get the same model back for its removal to find this listener.
		catletInstance_.getLifecycleModel()
				.addLifecycleTreeEventListener((LifecycleTreeSubModel) subModel_);

		((LifecycleTreeSubModel) subModel_).addLifecycleTreeEventListener(catletInstance_);

		((LifecycleTreeSubModel) subModel_).addPropertyChangeListener((LifecycleTreeView) subView_);
		
		((LifecycleTreeView) subView_).addContextualMenuListener(catletInstance_);
	}

	public void unsubscribeSubView() {

		catletInstance_.getLifecycleModel().removeLifecycleTreeEventListener(
				(LifecycleTreeSubModel) subModel_);

		((LifecycleTreeSubModel) subModel_).removeLifecycleTreeEventListener(catletInstance_);

		((LifecycleTreeSubModel) subModel_).removePropertyChangeListener((LifecycleTreeView) subView_);
		
		((LifecycleTreeView) subView_).removeContextualMenuListener(catletInstance_);
	}

	public int getViewPosition() {

		// Fixed value 2, which no other factory returns.
		return 2;
	}
}
