/*
 * Builds and wires an ECONtbkView sub-panel for an ECO catlet. createSubView makes one
 * ECONtbkSubModel and an ECONtbkView over it and the catlet's start model. subscribeSubView
 * registers the view, sub-model, catlet and the catlet's ECO model with each other as listeners,
 * and unsubscribeSubView removes exactly the same registrations. disposeSubView cleans up the view
 * and then drops every reference the base factory holds. Calls must run in the order create,
 * subscribe, unsubscribe, dispose, because subscribe and unsubscribe read the stored sub-view,
 * sub-model and catlet, and dispose clears them.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

class ECONtbkSubPanelFactory extends ECOSubPanelFactory {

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
	ECONtbkSubPanelFactory(ECOCATlet catlet_) {
		super(catlet_);
	}

	protected void createSubView() {
		// The same sub-model instance is both stored and passed to the view, so the listeners
		// added in subscribeSubView connect a view to the sub-model it shows.
		ECONtbkSubModel newSubModel_ = new ECONtbkSubModel();
		setSubModel(newSubModel_);
		setSubView(new ECONtbkView(newSubModel_, getCatlet().getStartModel()));
	}

	protected void disposeSubView() {
		((ECONtbkView) getSubView()).cleanup();
		// unsetCatlet nulls the catlet, sub-view and sub-model, so cleanup must run first while
		// getSubView still returns the view; any unsubscribeSubView call must also come before
		// this method.
		unsetCatlet();
	}


	/**
	 * Registration goes both ways: the view listens to the catlet, to its sub-model and to the
	 * catlet's ECO model, while the catlet listens to persistence events from the sub-model and to
	 * prompt and command events from the view. Each add here has a matching remove in
	 * unsubscribeSubView; a listener added here but not removed there stays attached after
	 * disposal.
	 */
	protected void subscribeSubView() {
		// Listeners on ECOCATlet and its subModels to ECONtbkSubPanelFactory:
		getCatlet().addPropertyChangeListener((ECONtbkView) getSubView());
		((ECONtbkSubModel) getSubModel()).addPropertyChangeListener((ECONtbkView) getSubView());
		((ECONtbkSubModel) getSubModel()).addChangeMgmtPersistenceEventListener(getCatlet());
		((ECONtbkSubModel) getSubModel()).addChangeMgmtPersistencePlusEventListener(getCatlet());
		((ECONtbkView) getSubView()).addChangeMgmtDynamicPromptEventListener(getCatlet());
		((ECONtbkView) getSubView()).addChangeMgmtCommandEventListener(getCatlet());
		getCatlet().getECOModel().addECODataUpdateEventListener((ECONtbkView) getSubView());
		getCatlet().getECOModel().addECOGraphReturnedEventListener((ECONtbkView) getSubView());
		getCatlet().getECOModel().addCopyFlagResetListener((ECONtbkView) getSubView());
		// Status events from the ECO model go to the catlet rather than to the view, unlike the
		// other ECO model events.
		getCatlet().getECOModel().addECOStatusEventListener(getCatlet());
		getCatlet().getECOModel().addECOAddedEventListener((ECONtbkView) getSubView());
		getCatlet().getECOModel().addECOSubobjectAddedEventListener((ECONtbkView) getSubView());
	}


	protected void unsubscribeSubView() {
		// Listeners on ECOCATlet and its subModels to ECONtbkSubPanelFactory:
		getCatlet().removePropertyChangeListener((ECONtbkView) getSubView());
		((ECONtbkSubModel) getSubModel()).removePropertyChangeListener((ECONtbkView) getSubView());
		((ECONtbkSubModel) getSubModel()).removeChangeMgmtPersistenceEventListener(getCatlet());
		((ECONtbkSubModel) getSubModel()).removeChangeMgmtPersistencePlusEventListener(getCatlet());
		((ECONtbkView) getSubView()).removeChangeMgmtDynamicPromptEventListener(getCatlet());
		((ECONtbkView) getSubView()).removeChangeMgmtCommandEventListener(getCatlet());
		getCatlet().getECOModel().removeECODataUpdateEventListener((ECONtbkView) getSubView());
		getCatlet().getECOModel().removeECOGraphReturnedEventListener((ECONtbkView) getSubView());
		getCatlet().getECOModel().removeCopyFlagResetListener((ECONtbkView) getSubView());
		getCatlet().getECOModel().removeECOStatusEventListener(getCatlet());
		getCatlet().getECOModel().removeECOAddedEventListener((ECONtbkView) getSubView());
		getCatlet().getECOModel().removeECOSubobjectAddedEventListener((ECONtbkView) getSubView());
	}


	/**
	 * A sub-model of any other type is only reported on standard output, and the field keeps its
	 * previous value, so the casts in subscribeSubView still work on whatever was stored before.
	 */
	protected void setSubModel(vpmApplicationSubModel subModel_) {
	    if (subModel_ instanceof ECONtbkSubModel) {
		super.setSubModel(subModel_);
	    }
	    else {
		System.out.println("ECONtbkSubPanelFactory.setSubModel(): wrong subModel type passed [" + subModel_.getClass().getName() + "]");
	    }
	}


	protected void setSubView(vpmApplicationSubView subView_) {
	    if (subView_ instanceof ECONtbkView) {
		super.setSubView(subView_);
	    }
	    else {
		System.out.println("ECONtbkSubPanelFactory.setSubView(): wrong subView type passed [" + subView_.getClass().getName() + "]");
	    }
	}


	/**
	 * Fixed at 4 for every instance of this factory.
	 */
	protected int getViewPosition() {
		return 4;
	}

}
