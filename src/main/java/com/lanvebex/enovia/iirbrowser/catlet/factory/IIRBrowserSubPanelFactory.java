/*
 * Base for factories that each own one sub-model and sub-view pair for a CATlet. Subclasses fill
 * subModel_ and subView_ in createSubView, wire them to the CATlet and its model in
 * subscribeSubView, undo that wiring in unsubscribeSubView, and release the pair in
 * disposeSubView. The accessors hand out whatever pair is current, which is null before creation
 * and after disposal. The class is Serializable, but all three fields are transient, so a
 * deserialized factory holds nulls until rebuilt.
 */
package com.lanvebex.enovia.iirbrowser.catlet.factory;

import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.io.Serializable;

public abstract class IIRBrowserSubPanelFactory implements Serializable
{
		
	/**
	 * Set by createSubView and nulled by disposeSubView in each subclass shown.
	 */
	protected transient vpmApplicationSubModel subModel_ = null;
	/**
	 * Paired with subModel_; subclasses test this one to decide whether disposal has work to do.
	 */
	protected transient vpmApplicationSubView subView_ = null;
	/**
	 * Transient like the pair, so after deserialization the subscribe methods would have no CATlet
	 * to register with.
	 */
	protected transient IIRBrowserCATlet catletInstance_ = null;
		
	/************************************************************************/
	/* Constructor															*/
	/************************************************************************/
	public IIRBrowserSubPanelFactory(IIRBrowserCATlet theCatletInstance)
	{
		// Stored once; it is never reassigned here.
		catletInstance_= theCatletInstance;
	}
	
	 /************************************************************************/
	        /* Accessors                                                            */
	        /************************************************************************/
	public final vpmApplicationSubModel getSubModel()
	{
	// Final, so every factory reports its current sub-model the same way; null before
	// createSubView and after disposeSubView.
	return subModel_;
	}

	/**
	 * Returns the current sub-view, with the same null cases as getSubModel.
	 */
	public final vpmApplicationSubView getGUI()
	{
	return subView_;
	}
	
	/************************************************************************/
	/* Create the sub view													*/
	/************************************************************************/
	public abstract void createSubView();
	
	/************************************************************************/
	/* Dispose the sub view													*/
	/************************************************************************/
	public abstract void disposeSubView();
	
	/************************************************************************/
	/* Subscribe the sub view												*/
	/************************************************************************/
	public abstract void subscribeSubView();

	/************************************************************************/
	/* Unsubscribe the sub view												*/
	/************************************************************************/
	public abstract void unsubscribeSubView();

	/************************************************************************/
	/* Returns the view position											*/
	/************************************************************************/
	public abstract int getViewPosition();
	
	
}
