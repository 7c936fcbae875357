/*
 * Base for the sub panel factories, which create a submodel and view pair, attach and detach
 * listeners, dispose the view and report a fixed position. This class holds the shared fields and
 * exposes them.
 */
package com.lanvebex.enovia.lifecycle.catlet.factory;

import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.io.Serializable;

/**
 * @memo LifecycleSubPanelFactory
 * @doc LifecycleSubPanelFactory is the factory used for the sub panels
 * @keywords application, plm, standard, standard_package
 */
public abstract class LifecycleSubPanelFactory implements Serializable {

	/**
	 * All three fields are transient, so after deserialization they are null; createSubView
	 * refills the view and submodel, but nothing here resets the catlet.
	 */
	protected transient vpmApplicationSubView subView_;

	protected transient vpmApplicationSubModel subModel_;

	protected transient LifecycleCATlet catletInstance_;

	public LifecycleSubPanelFactory(LifecycleCATlet catletInstance_) {

		this.catletInstance_ = catletInstance_;
	}

	public abstract void createSubView();

	public abstract void disposeSubView();

	public abstract void subscribeSubView();

	public abstract void unsubscribeSubView();

	/**
	 * Returns null until createSubView has run.
	 */
	public final vpmApplicationSubView getGUI() {

		return subView_;
	}

	public abstract int getViewPosition();

	public final vpmApplicationSubModel getSubModel() {

		return subModel_;
	}
}
