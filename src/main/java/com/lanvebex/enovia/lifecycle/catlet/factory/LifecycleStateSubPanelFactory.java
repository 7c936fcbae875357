/*
 * Creates the state submodel and its view, subscribes the catlet to state actions on the submodel
 * and the view to the submodel's property changes, and undoes both links in unsubscribeSubView. As
 * in the object factory, no contextual menu link is made.
 */
package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleStateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleStateView;
import com.lanvebex.enovia.trace.EnovLogger;

public class LifecycleStateSubPanelFactory extends LifecycleSubPanelFactory {

	public LifecycleStateSubPanelFactory(LifecycleCATlet catletInstance_) {

		super(catletInstance_);
	}

	public void createSubView() {
		EnovLogger.log(this, 0, "creating State submodel");
		subModel_ = new LifecycleStateSubModel();

		subView_ = new LifecycleStateView((LifecycleStateSubModel) subModel_);
	}
	
	/**
	 * Cleans up the view only; removing listeners is the separate job of unsubscribeSubView.
	 */
	public void disposeSubView(){
		((LifecycleStateView) subView_).cleanup();
	}

	public void subscribeSubView() {

		((LifecycleStateSubModel) subModel_).addLifecycleStateActionListener(catletInstance_);

		((LifecycleStateSubModel) subModel_).addPropertyChangeListener((LifecycleStateView) subView_);
	}

	public void unsubscribeSubView() {

		((LifecycleStateSubModel) subModel_).removeLifecycleStateActionListener(catletInstance_);

		((LifecycleStateSubModel) subModel_).removePropertyChangeListener((LifecycleStateView) subView_);
	}

	public int getViewPosition() {

		return 4;
	}
}
