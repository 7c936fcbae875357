/*
 * Supplies the image sub-panel of a VPM application catlet. createSubView builds an ImageViewModel
 * and an ImageView bound to it. The subscribe and unsubscribe methods attach and detach that view
 * as a property change listener on the model, so createSubView must run before either of them.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.vpm.product.catlet.model.ImageViewModel;
import com.lanvebex.vpm.product.catlet.view.ImageView;

public class ImageViewSubPanelFactory extends vpmApplicationSubPanelFactory
{
	public ImageViewSubPanelFactory(VpmApplicationCATlet vpmApplicationCATlet)
	{
		super(vpmApplicationCATlet);
	}

	public void createSubView()
	{
		// create model
		subModel = new ImageViewModel();
		
		// create sub component view
		subView = new ImageView((ImageViewModel)subModel);
	}

	public void disposeSubView()
	{		
	}

	public void subscribeSubView()
	{
		// add listeners
		((ImageViewModel)subModel).addPropertyChangeListener(subView);
	}

	public void unsubscribeSubView()
	{
		// remove listeners
		((ImageViewModel)subModel).removePropertyChangeListener(subView);
	}
	
	/**
	 * Reports a fixed position of 1 for this sub-view.
	 */
	public int getViewPosition(){return 1;}
}
