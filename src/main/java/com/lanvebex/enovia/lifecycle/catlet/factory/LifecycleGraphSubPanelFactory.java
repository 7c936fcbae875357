/*
 * Creates a graph submodel and the view bound to it, then links them. The catlet is told of
 * component selections on the submodel, the view follows the submodel's property changes, and the
 * catlet handles the view's contextual menu. Every method other than createSubView dereferences
 * the fields that createSubView sets, so it must be called first.
 */
package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphSubModel;
import com.lanvebex.enovia.lifecycle.catlet.view.LifecycleGraphView;
import com.lanvebex.enovia.trace.EnovLogger;

public class LifecycleGraphSubPanelFactory extends LifecycleSubPanelFactory {

	public LifecycleGraphSubPanelFactory(LifecycleCATlet catletInstance_) {

		super(catletInstance_);
	}

	public void createSubView() {
		EnovLogger.log(this, 0, "creating Graph submodel");
		subModel_ = new LifecycleGraphSubModel();

		subView_ = new LifecycleGraphView((LifecycleGraphSubModel) subModel_);
	}
	
	/**
	 * Only cleans up the view; listeners are removed separately by unsubscribeSubView.
	 */
	public void disposeSubView(){
		((LifecycleGraphView) subView_).cleanup();
	}

	public void subscribeSubView() {

		((LifecycleGraphSubModel) subModel_).addLifecycleComponentSelectionEventListener(catletInstance_);

		((LifecycleGraphSubModel) subModel_).addPropertyChangeListener((LifecycleGraphView) subView_);
		
		((LifecycleGraphView) subView_).addContextualMenuListener(catletInstance_);
	}

	public void unsubscribeSubView() {

		((LifecycleGraphSubModel) subModel_).removeLifecycleComponentSelectionEventListener(catletInstance_);

		((LifecycleGraphSubModel) subModel_).removePropertyChangeListener((LifecycleGraphView) subView_);
		
		((LifecycleGraphView) subView_).removeContextualMenuListener(catletInstance_);
	}

	/**
	 * Fixed value 3, the same value the graphical factory returns.
	 */
	public int getViewPosition() {

		return 3;
	}
}
