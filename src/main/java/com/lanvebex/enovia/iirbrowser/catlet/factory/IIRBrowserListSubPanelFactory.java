/*
 * Builds and wires the list sub-panel. createSubView makes a fresh list sub-model and a view bound
 * to it. subscribeSubView registers the sub-model for CATlet events and for the browser model's
 * events, and registers the view for the sub-model's property changes; unsubscribeSubView removes
 * the same three registrations. disposeSubView cleans up both and drops them. Subscribe and
 * unsubscribe dereference subModel_, so they need createSubView to have run and disposeSubView not
 * to have run yet.
 */
package com.lanvebex.enovia.iirbrowser.catlet.factory;

import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserListSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserListView;

public class IIRBrowserListSubPanelFactory extends IIRBrowserSubPanelFactory 
{
	/************************************************************************/
	/* Constructor															*/
	/************************************************************************/
	public IIRBrowserListSubPanelFactory(IIRBrowserCATlet theCATletInstance)
	{
		// The CATlet is kept in the inherited catletInstance_, which the subscribe methods use.
		super(theCATletInstance);		
	}
	
	/************************************************************************/
	/* Returns the view position											*/
	/************************************************************************/
	public int getViewPosition()
	{
		// Fixed position 3, between the tree factory's 2 and the notebook factory's 4.
		return 3;
	}
	
	/************************************************************************/
	/* Create the sub view													*/
	/************************************************************************/
	public void createSubView()
	{
		
		// Each call makes a new pair; a second call without disposing replaces the references, and
		// only the pair held at dispose time gets cleanup.
		subModel_ = new IIRBrowserListSubModel();
		// The view is built around the sub-model it will later listen to.
		subView_ = new IIRBrowserListView((IIRBrowserListSubModel)subModel_);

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
			((IIRBrowserListView)subView_).cleanup();
			((IIRBrowserListSubModel)subModel_).cleanup();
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
		( catletInstance_).addEnovCATletEventListener((IIRBrowserListSubModel)subModel_);
		( catletInstance_).getIIRBrowserModel().addEnovModelEventListener((IIRBrowserListSubModel)subModel_);
		((IIRBrowserListSubModel)subModel_).addPropertyChangeListener(subView_);
		
	}	
	
	/************************************************************************/
	/* Unsubscribe the sub view												*/
	/************************************************************************/
	public void unsubscribeSubView()
	{
		( catletInstance_).removeEnovCATletEventListener((IIRBrowserListSubModel)subModel_);
		( catletInstance_).getIIRBrowserModel().removeEnovModelEventListener((IIRBrowserListSubModel)subModel_);
		((IIRBrowserListSubModel)subModel_).removePropertyChangeListener(subView_);	
	}	
}
