/*
 * Builds and wires the notebook sub-panel. createSubView makes a fresh notebook sub-model and a
 * view bound to it. subscribeSubView registers the sub-model for CATlet events and for the browser
 * model's events, and registers the view for the sub-model's property changes; unsubscribeSubView
 * removes the same three registrations. disposeSubView cleans up both and drops them. Subscribe
 * and unsubscribe dereference subModel_, so they need createSubView to have run and disposeSubView
 * not to have run yet.
 */
package com.lanvebex.enovia.iirbrowser.catlet.factory;

import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.submodel.IIRBrowserNtbkSubModel;
import com.lanvebex.enovia.iirbrowser.catlet.view.IIRBrowserNtbkView;

public class IIRBrowserNtbkSubPanelFactory extends IIRBrowserSubPanelFactory 
{
	/************************************************************************/
	/* Constructor															*/
	/************************************************************************/
	public IIRBrowserNtbkSubPanelFactory(IIRBrowserCATlet theCATletInstance)
	{
		// The CATlet is kept in the inherited catletInstance_, which the subscribe methods use.
		super(theCATletInstance);		
	}
	
	/************************************************************************/
	/* Returns the view position											*/
	/************************************************************************/
	public int getViewPosition()
	{
		// Fixed position 4, after the tree factory's 2 and the list factory's 3.
		return 4;
	}
	
	/************************************************************************/
	/* Create the sub view													*/
	/************************************************************************/
	public void createSubView()
	{
		
		// Each call makes a new pair; a second call without disposing replaces the references, and
		// only the pair held at dispose time gets cleanup.
		subModel_ = new IIRBrowserNtbkSubModel();
		// The view is built around the sub-model it will later listen to.
		subView_ = new IIRBrowserNtbkView((IIRBrowserNtbkSubModel)subModel_);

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
			((IIRBrowserNtbkView)subView_).cleanup();
			((IIRBrowserNtbkSubModel)subModel_).cleanup();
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
		(catletInstance_).addEnovCATletEventListener((IIRBrowserNtbkSubModel)subModel_);
		(catletInstance_).getIIRBrowserModel().addEnovModelEventListener((IIRBrowserNtbkSubModel)subModel_);
		((IIRBrowserNtbkSubModel)subModel_).addPropertyChangeListener(subView_);
	}	
	
	/************************************************************************/
	/* Unsubscribe the sub view												*/
	/************************************************************************/
	public void unsubscribeSubView()
	{
		(catletInstance_).removeEnovCATletEventListener((IIRBrowserNtbkSubModel)subModel_);
		(catletInstance_).getIIRBrowserModel().removeEnovModelEventListener((IIRBrowserNtbkSubModel)subModel_);
		((IIRBrowserNtbkSubModel)subModel_).removePropertyChangeListener(subView_);	
	}	
}
