package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

/**
 * Builds the WINtbk sub-view with its sub-model and wires its events to the catlet and the WI
 * model.
 */
public class WINtbkViewFactory extends com.lanvebex.enovia.WorkItems.catlet.view.WISubViewFactory 
{
	private com.lanvebex.catweb.base.util.Trace WITrace = com.lanvebex.catweb.base.util.Trace.getInstance("ActionTrace");
	/**
	 * Constructor
	 * @param vpmAC the catlet
	 */
	public WINtbkViewFactory(com.lanvebex.enovia.WorkItems.catlet.WICATlet vpmAC) 
	{
		super( vpmAC );
	}

	/**
	 * WINtbkViewFactory::createSubView
	 * 
	 */
	public void createSubView()
	{
		// The sub-model must be set before the view is built, because the view takes the same
		// instance.
		WINtbkSubModel subModel = new WINtbkSubModel();
		this.setSubModel(subModel);
		this.setSubView(new WINtbkView(subModel, this.getCatlet().getStartModel()));

	}

	/**
	 * WINtbkViewFactory::setSubModel(vpmApplicationSubModel) 
	 * 
	 * check the parameter type is consistent with this type of Factory
	 * 
	 * @param vpmApplicationSubModel the application submodel
	 * 
	 */
	public void setSubModel(vpmApplicationSubModel vpmApplicationSubModel)
	{
		// A sub-model of the wrong type only raises a message; the previous sub-model stays in
		// place.
		if(vpmApplicationSubModel instanceof WINtbkSubModel)
			super.setSubModel(vpmApplicationSubModel);
		else 
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, "Incorrect type of Application SubModel received in WINtbkViewFactory.setSubModel()");
	}

	/**
	 * WINtbkViewFactory::disposeSubView()
	 * 
	 * cleanup subView
	 * 
	 */
	public void disposeSubView()
	{
		((WINtbkView) this.getSubView()).cleanup();
		// Clears the catlet reference, so no getCatlet-based call such as unsubscribeSubView can
		// run after this.
		this.unsetCatlet();
	}

	/**
	 * WINtbkViewFactory::setSubView(vpmApplicationSubView)
	 * 
	 * check the parameter type is consistent with this type of Factory
	 * 
	 * @param theVpmApplicationSubView the application subview
	 * 
	 */
	public void setSubView(vpmApplicationSubView theVpmApplicationSubView )
	{
		// A sub-view of the wrong type is reported and ignored, so later casts to WINtbkView
		// depend on this check having passed.
		if(theVpmApplicationSubView instanceof WINtbkView)
			super.setSubView(theVpmApplicationSubView);
		else 
			com.lanvebex.catweb.base.util.CommonSupport.sendNonAckMessage(1, "Incorrect type of Application SubView received in WINtbkViewFactory.setSubView()");
	}

	/**
	 * WINtbkViewFactory.subscribeSubView()
	 * 
	 * Subscribe this SubView to the corresponding events if needed
	 * 
	 */

	public void subscribeSubView()
	{
		((WINtbkSubModel)this.getSubModel()).addPropertyChangeListener((WINtbkView)this.getSubView());
		// Every registration here is matched by a removal in unsubscribeSubView; add or drop them
		// in pairs, or the view keeps getting events after disposal.
		this.getCatlet().addPropertyChangeListener((WINtbkView)this.getSubView());
		// Handle the WIPersistenceEvent
		((WINtbkSubModel)this.getSubModel()).addWIPersistenceEventListener(this.getCatlet());
		((WINtbkView)this.getSubView()).addWIStatusEventListener(this.getCatlet());
		((WINtbkView)this.getSubView()).addWIDynamicPromptEventListener(this.getCatlet());
		this.getCatlet().getWIModel().addWIDataUpdateEventListener((WINtbkView)this.getSubView());
		this.getCatlet().getWIModel().addCopyFlagResetListener((WINtbkView)this.getSubView());
		this.getCatlet().getWIModel().addWIAddedEventListener((WINtbkView)this.getSubView());
	}
	
	/**
	 * WINtbkViewFactory.unsubscribeSubView()
	 * 
	 * UnSubscribe this SubView from the corresponding events if needed
	 * 
	 */
	
	public void unsubscribeSubView() {
		((WINtbkSubModel)this.getSubModel()).removePropertyChangeListener((WINtbkView)this.getSubView());
		// This must run before disposeSubView, which nulls the catlet and the sub-model these
		// calls read.
		this.getCatlet().removePropertyChangeListener((WINtbkView)this.getSubView());
		// Unsubscribe from WIPersistenceEvent
		((WINtbkSubModel)this.getSubModel()).removeWIPersistenceEventListener(this.getCatlet());
		((WINtbkView)this.getSubView()).removeWIStatusEventListener(this.getCatlet());
		((WINtbkView)this.getSubView()).removeWIDynamicPromptEventListener(this.getCatlet());
		this.getCatlet().getWIModel().removeWIDataUpdateEventListener((WINtbkView)this.getSubView());
		this.getCatlet().getWIModel().removeCopyFlagResetListener((WINtbkView)this.getSubView());
		this.getCatlet().getWIModel().removeWIAddedEventListener((WINtbkView)this.getSubView());
	}
	/**
	 * WINtbkViewFactory::getViewPosition
	 * 
     * This method returns the wanted position of the view
	 * 
	 * @return the wanted position of the view
	 */
	public int getViewPosition(){return 4;}

}
