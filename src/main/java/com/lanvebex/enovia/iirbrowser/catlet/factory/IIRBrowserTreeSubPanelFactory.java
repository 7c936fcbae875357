/*
 * Builds and wires the tree sub-panel, which is linked to the CATlet more tightly than the list
 * and notebook panels. The view is built with the CATlet itself. subscribeSubView adds two extra
 * registrations: the CATlet listens for view events from the tree sub-model, and it listens for
 * contextual-menu callbacks from the view. unsubscribeSubView removes all five registrations. As
 * with the other factories, subscribe and unsubscribe dereference the pair, so they must run
 * between createSubView and disposeSubView.
 */
package com.lanvebex.enovia.iirbrowser.catlet.factory;

import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserTreeSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserTreeView;

public class IIRBrowserTreeSubPanelFactory extends IIRBrowserSubPanelFactory 
{
	/**
	 * A second reference to the same CATlet as the inherited catletInstance_, but not marked
	 * transient; createSubView passes this one to the view.
	 */
	private IIRBrowserCATlet catlet = null;

	/************************************************************************/
	/* Constructor															*/
	/************************************************************************/
	public IIRBrowserTreeSubPanelFactory(IIRBrowserCATlet theCATletInstance)
	{
		super(theCATletInstance);
		// Both references point to the same object, so subscriptions and the view see one CATlet.
		catlet = theCATletInstance;
	}
	
	/************************************************************************/
	/* Returns the view position											*/
	/************************************************************************/
	public int getViewPosition()
	{
		// Fixed position 2, the lowest of the three factories (list 3, notebook 4).
		return 2;
	}
	
	/************************************************************************/
	/* Create the sub view													*/
	/************************************************************************/
	public void createSubView()
	{
		// Each call makes a new pair; a second call without disposing replaces the references, and
		// only the pair held at dispose time gets cleanup.
		subModel_ = new IIRBrowserTreeSubModel();
		// Unlike the list and notebook views, this view also receives the CATlet.
		subView_ = new IIRBrowserTreeView((IIRBrowserTreeSubModel)subModel_, catlet);	
	}	
	
	/************************************************************************/
	/* Dispose the sub view													*/
	/************************************************************************/
	public void disposeSubView()
	{
		// Only subView_ is tested, since createSubView sets both together; a second dispose is a
		// no-op.
		if( subView_ != null )
		{
			((IIRBrowserTreeView)subView_).cleanup();
			((IIRBrowserTreeSubModel)subModel_).cleanup();
			// After cleanup both are nulled, so getGUI and getSubModel return null and a repeat
			// dispose skips.
			subView_ = null;
			subModel_ = null;
		}		
	}	
	
	/************************************************************************/
	/* Subscribe the sub view												*/
	/************************************************************************/
	public void subscribeSubView()
	{
		( catletInstance_).addEnovCATletEventListener((IIRBrowserTreeSubModel)subModel_);
		( catletInstance_).getIIRBrowserModel().addEnovModelEventListener((IIRBrowserTreeSubModel)subModel_);	
		((IIRBrowserTreeSubModel)subModel_).addPropertyChangeListener(subView_);
		((IIRBrowserTreeSubModel)subModel_).addEnovViewEventListener( catletInstance_ );		
		
		((IIRBrowserTreeView)subView_).addContextualMenuListener(catletInstance_);
	}	
	
	/************************************************************************/
	/* Unsubscribe the sub view												*/
	/************************************************************************/
	public void unsubscribeSubView()
	{
		( catletInstance_).removeEnovCATletEventListener((IIRBrowserTreeSubModel)subModel_);
		( catletInstance_).getIIRBrowserModel().removeEnovModelEventListener((IIRBrowserTreeSubModel)subModel_);
		((IIRBrowserTreeSubModel)subModel_).removePropertyChangeListener(subView_);		
		((IIRBrowserTreeSubModel)subModel_).removeEnovViewEventListener( catletInstance_ );
		
		((IIRBrowserTreeView)subView_).removeContextualMenuListener(catletInstance_);
	}	
}
