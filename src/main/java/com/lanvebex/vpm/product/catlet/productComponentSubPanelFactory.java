/*
 * Creates the product component sub model and its browser view, then links listeners in a fixed
 * order. The sub model hears the application's product component model, the application hears the
 * sub model, and the view hears the sub model's property changes. createSubView must run before
 * subscribeSubView, which casts the inherited subModel field; unsubscribeSubView undoes the links
 * in reverse order.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentSubModel;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

/**
 * Sub-panel factory pairing a ProductComponentSubModel with a productComponentView (the product
 * browser) placed in the left column. The sub model listens to the application's product
 * component model and forwards its events to the application.
 */
public class productComponentSubPanelFactory extends vpmApplicationSubPanelFactory
{
	public productComponentSubPanelFactory(VpmApplicationCATlet vpmApplicationCATlet)
	{
		super(vpmApplicationCATlet);
	}

	public void createSubView()
	{
		// create model
		subModel = new ProductComponentSubModel();

		// create sub component view
		subView = new productComponentView((ProductComponentSubModel) subModel, vpmApplicationCATlet);
	}

	/**
	 * Nothing is released here; the listener links are removed in unsubscribeSubView.
	 */
	public void disposeSubView()
	{
	}

	/**
	 * The product component model exists only when the application is connected.
	 */
	public void subscribeSubView()
	{
		ProductComponentSubModel model = (ProductComponentSubModel) subModel;
		ProductComponentModel pcModel = vpmApplicationCATlet.getProductComponentModel();
		// When the application isn't connected only this link is skipped; the other two are still
		// made.
		if (pcModel != null)
			pcModel.addProductComponentEventListener(model);
		model.addProductComponentEventListener(vpmApplicationCATlet);
		model.addPropertyChangeListener(subView);
	}

	public void unsubscribeSubView()
	{
		ProductComponentSubModel model = (ProductComponentSubModel) subModel;
		model.removePropertyChangeListener(subView);
		model.removeProductComponentEventListener(vpmApplicationCATlet);
		ProductComponentModel pcModel = vpmApplicationCATlet.getProductComponentModel();
		if (pcModel != null)
			pcModel.removeProductComponentEventListener(model);
	}

	public int getViewPosition(){return VpmApplicationView.LEFT_SUBPANEL;}
}
