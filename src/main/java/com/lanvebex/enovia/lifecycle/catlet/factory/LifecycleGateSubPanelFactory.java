/*
 * Creates the gate submodel and a view bound to it, then wires them together. The catlet listens
 * for gate actions on the submodel, the view listens for the submodel's property changes, and the
 * catlet receives the view's contextual menu events. createSubView must run first, because the
 * other methods dereference the fields it sets.
 */
package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGateSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGateView;
import com.lanvebex.enovia.trace.EnovLogger;

public class LifecycleGateSubPanelFactory extends LifecycleSubPanelFactory {

	public LifecycleGateSubPanelFactory(LifecycleCATlet catletInstance_) {

		super(catletInstance_);
	}

	public void createSubView() {
		EnovLogger.log(this, 0, "creating Gate submodel");
		subModel_ = new LifecycleGateSubModel();

		subView_ = new LifecycleGateView((LifecycleGateSubModel) subModel_);
	}
	
	public void disposeSubView(){
		((LifecycleGateView) subView_).cleanup();
	}

	public void subscribeSubView() {

		((LifecycleGateSubModel) subModel_).addLifecycleGateActionListener(catletInstance_);

		((LifecycleGateSubModel) subModel_).addPropertyChangeListener((LifecycleGateView) subView_);
		
		((LifecycleGateView) subView_).addContextualMenuListener(catletInstance_);
	}

	/**
	 * Removes exactly the three registrations made in subscribeSubView, in the same order.
	 */
	public void unsubscribeSubView() {

		((LifecycleGateSubModel) subModel_).removeLifecycleGateActionListener(catletInstance_);

		((LifecycleGateSubModel) subModel_).removePropertyChangeListener((LifecycleGateView) subView_);
		
		((LifecycleGateView) subView_).removeContextualMenuListener(catletInstance_);
	}

	/**
	 * Fixed value 4, which the object and state factories also return.
	 */
	public int getViewPosition() {

		return 4;
	}
}
