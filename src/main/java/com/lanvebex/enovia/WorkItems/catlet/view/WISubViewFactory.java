package com.lanvebex.enovia.WorkItems.catlet.view;

/**
 * WISubViewFactory : abstract class of subview factory for WI
 *
 */
public abstract class WISubViewFactory 
{
	/**
	 * Set by the constructor and nulled only by unsetCatlet; after that, the getters return null.
	 */
	private  com.lanvebex.enovia.WorkItems.catlet.WICATlet catlet = null;
	private  com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView subView = null;
	private  com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel subModel = null;
	
	// ----------------------------------
	// constructor
	// ----------------------------------
	/**
	 * Constructor
	 * @param vpmAC vpm catlet
	 */
	WISubViewFactory(com.lanvebex.enovia.WorkItems.catlet.WICATlet vpmAC)
	{
		this.catlet = vpmAC;
	}

	// ----------------------------------
	// Factory methods
	// ----------------------------------

	/**
	 * WISubViewFactory::createSubView
	 * 
	 * create the subview and its submodel
	 * 
	 */
	public abstract void createSubView();

	/**
	 * WISubViewFactory::disposeSubView
	 * 
	 * dispose the subview
	 * 
	 */
	public abstract void disposeSubView() ;

	/**
	 * WISubViewFactory.subscribeSubView()
	 * 
	 * Subscribe this SubView to the corresponding events if needed
	 * 
	 */
	public abstract void subscribeSubView();
	
	/**
	 * WISubViewFactory.unsubscribeSubView()
	 * 
	 * UnSubscribe this SubView from the corresponding events if needed
	 * 
	 */
	public abstract void unsubscribeSubView();

	/**
	 * WISubViewFactory::getViewPosition
	 * 
     * This method returns the wanted position of the view
	 * 
	 * @return the wanted position of the view
	 */
	public abstract int getViewPosition();
	
	// ----------------------------------
	// get/set
	// ----------------------------------

	/**
	 * WISubViewFactory::getSubModel 
	 * 
	 * @return the vpmApplicationSubModel
	 */
	public final com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel getSubModel() {return subModel; }

	/**
	 * WISubViewFactory::setSubModel(vpmApplicationSubModel) 
	 * 
	 * @param vpmApplicationSubModel the application submodel
	 * 
	 */
	public void setSubModel(com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel vpmApplicationSubModel) { subModel = vpmApplicationSubModel; }

	/**
	 * WISubViewFactory::getSubView 
	 * 
	 * @return the vpmApplicationSubView
	 */
	public final com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView getSubView() {return subView; }

	/**
	 * WISubViewFactory::setSubView(vpmApplicationSubView) 
	 * 
	 * @param vpmApplicationSubView the application subview
	 * 
	 */
	public void setSubView(com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView vpmApplicationSubView) { subView = vpmApplicationSubView; }

	/**
	 * WISubViewFactory::getCatlet 
	 * 
	 * @return the catlet
	 */
	public final com.lanvebex.enovia.WorkItems.catlet.WICATlet getCatlet() { return catlet; }
	
	/**
	 * WISubViewFactory::unsetCatlet 
	 * 
	 * set the subview, the submodel and the catlet to null 
	 * 
	 */
	public void unsetCatlet()
	{
		// All three references are dropped together, so every getter returns null afterwards and
		// the subscribe or unsubscribe methods would fail.
		this.subView = null;
		this.subModel = null;
		this.catlet = null;
	}
}
