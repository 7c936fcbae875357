/*
 * Creates the object submodel and its view and connects them with two links: the catlet listens
 * for object actions on the submodel, and the view listens for the submodel's property changes.
 * Unlike the gate, graph and tree factories, this one registers no contextual menu listener on the
 * view.
 */
package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleObjectSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleObjectView;
import com.lanvebex.enovia.trace.EnovLogger;

public class LifecycleObjectSubPanelFactory extends LifecycleSubPanelFactory {

	public LifecycleObjectSubPanelFactory(LifecycleCATlet catletInstance_) {

		super(catletInstance_);
	}

	/**
	 * Must run before the other methods, which dereference subModel_ and subView_.
	 */
	public void createSubView() {
		EnovLogger.log(this, 0, "creating object submodel");
		subModel_ = new LifecycleObjectSubModel();

		subView_ = new LifecycleObjectView((LifecycleObjectSubModel) subModel_);
	}

	public void disposeSubView() {
		((LifecycleObjectView) subView_).cleanup();
	}

	public void subscribeSubView() {

		((LifecycleObjectSubModel) subModel_).addLifecycleObjectActionListener(catletInstance_);

		((LifecycleObjectSubModel) subModel_).addPropertyChangeListener((LifecycleObjectView) subView_);
	}

	public void unsubscribeSubView() {

		((LifecycleObjectSubModel) subModel_).removeLifecycleObjectActionListener(catletInstance_);

		((LifecycleObjectSubModel) subModel_).removePropertyChangeListener((LifecycleObjectView) subView_);
	}

	public int getViewPosition() {

		return 4;
	}
}
