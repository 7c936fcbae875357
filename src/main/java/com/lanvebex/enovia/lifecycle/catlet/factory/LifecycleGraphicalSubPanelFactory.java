/*
 * Pairs a graphical submodel with its view and makes the same three links as the graph factory.
 * Component selections go to the catlet, submodel property changes go to the view, and the view's
 * contextual menu events go to the catlet. Calling subscribe, unsubscribe or dispose before
 * createSubView throws a NullPointerException, because the fields are still null.
 */
package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGraphicalView;
import com.lanvebex.enovia.trace.EnovLogger;

public class LifecycleGraphicalSubPanelFactory extends LifecycleSubPanelFactory {

	public LifecycleGraphicalSubPanelFactory(LifecycleCATlet catletInstance_) {

		super(catletInstance_);
	}

	public void createSubView() {
		EnovLogger.log(this, 0, "creating Graph submodel");
		subModel_ = new LifecycleGraphicalSubModel();
		subView_ = new LifecycleGraphicalView((LifecycleGraphicalSubModel) subModel_);
	}
	
	public void disposeSubView(){
		((LifecycleGraphicalView) subView_).cleanup();
	}

	public void subscribeSubView() {

		((LifecycleGraphicalSubModel) subModel_).addLifecycleComponentSelectionEventListener(catletInstance_);

		((LifecycleGraphicalSubModel) subModel_).addPropertyChangeListener((LifecycleGraphicalView) subView_);
		
		((LifecycleGraphicalView) subView_).addContextualMenuListener(catletInstance_);
	}

	/**
	 * Mirrors subscribeSubView one for one, so every listener added there is removed here.
	 */
	public void unsubscribeSubView() {

		((LifecycleGraphicalSubModel) subModel_).removeLifecycleComponentSelectionEventListener(catletInstance_);

		((LifecycleGraphicalSubModel) subModel_).removePropertyChangeListener((LifecycleGraphicalView) subView_);
		
		((LifecycleGraphicalView) subView_).removeContextualMenuListener(catletInstance_);
	}

	public int getViewPosition() {

		return 3;
	}
}
