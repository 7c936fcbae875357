/*
 * Base for factories that own one sub-model and one sub-view of an ECO catlet panel. Subclasses
 * create these, subscribe and unsubscribe their listeners, dispose of them and report a view
 * position, while this class stores the three references. The sub-model and sub-view getters and
 * setters are synchronized on the factory. unsetCatlet releases all three references at once, and
 * after it getCatlet, getSubModel and getSubView return null.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.io.Serializable;

abstract class ECOSubPanelFactory implements Serializable {

	/**
	 * ********************************************************************************
	 * ********************************************************************************
	 * ********************************************************************************
	 * 
	 * Data members
	 * 
	 * ********************************************************************************
	 * ********************************************************************************
	 * ********************************************************************************
	 */
	private ECOCATlet catlet = null;

	private vpmApplicationSubView subView = null;

	private vpmApplicationSubModel subModel = null;

	/**
	 * ********************************************************************************
	 * ********************************************************************************
	 * ********************************************************************************
	 * 
	 * Local methods
	 * 
	 * ********************************************************************************
	 * ********************************************************************************
	 * ********************************************************************************
	 */
	/**
	 * Constructor.
	 * 
	 * @param catlet_ the CATLet attached to this view
	 */
	ECOSubPanelFactory(ECOCATlet catlet_) {
		super();
		// The catlet is set only here, and the only later change is unsetCatlet setting it to
		// null.
		catlet = catlet_;
	}

	/**
	 * Implementations store their pair through setSubModel and setSubView, which subclasses may
	 * override to filter types.
	 */
	protected abstract void createSubView();

	protected abstract void disposeSubView();

	/************************************************************************
	 * subscribeSubView.
	 * <P>
	 * add listeners to my model
	 ***********************************************************************/
	protected abstract void subscribeSubView();

	/************************************************************************
	 * unsubscribeSubView.
	 * <P>
	 * delete listeners from my model
	 ***********************************************************************/
	protected abstract void unsubscribeSubView();

	protected abstract int getViewPosition();

	/**
	 * The getters are final while the setters are not, so subclasses can reject values but cannot
	 * change what is read back.
	 */
	protected final synchronized vpmApplicationSubModel getSubModel() {
		return subModel;
	}

	protected synchronized void setSubModel(vpmApplicationSubModel subModel_) {
		subModel = subModel_;
	}

	protected final synchronized vpmApplicationSubView getSubView() {
		return subView;
	}

	protected synchronized void setSubView(vpmApplicationSubView subView_) {
		subView = subView_;
	}

	/**
	 * Unlike the other accessors, this one is not synchronized.
	 */
	protected final ECOCATlet getCatlet() {
		return catlet;
	}

	// Releases the references held by this factory
	public void unsetCatlet() {
		// Writes the fields directly instead of going through the overridable setters, so subclass
		// type checks do not apply to these nulls; this method is not synchronized either.
		subView = null;
		subModel = null;
		catlet = null;
	}
}
