/*
 * Base for the catlet's sub panel factories. It holds the owning catlet plus the view and model
 * that a subclass builds in createSubView, exposes the view and model through final getters, and
 * cleanup nulls all three fields.
 */
package com.lanvebex.enovia.docdir.catlet.factory;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.io.Serializable;

public abstract class DocumentSubPanelFactory implements Serializable 
{
    protected transient DocumentCATlet  catletInstance_;
    /**
     * Filled in by subclasses, so getGUI returns null until createSubView has run and again after
     * cleanup.
     */
    protected transient vpmApplicationSubView  subView_;    
    protected transient vpmApplicationSubModel subModel_;
    

  //constructor
    public DocumentSubPanelFactory(DocumentCATlet p_catletInstance)
    {
	catletInstance_ = p_catletInstance;	
    }

  public abstract void createSubView();

  public abstract void disposeSubView();

  public abstract void subscribeSubView();

  public abstract void unsubscribeSubView();
  
    public final vpmApplicationSubView getGUI()
    {
	return subView_;
    }

  public abstract int  getViewPosition();

    public final vpmApplicationSubModel getSubModel()
    {
	return subModel_;
    }

    /**
     *
     * <p>Title: DocumentSubPanelFactory::cleanup</p>
     *
     * <p>Description: cleanup ressources </p>
     *
     */
    public void cleanup()  
    {
	DocumentCATlet.trace.println("Entering DocumentSubPanelFactory:cleanup()");
	// Subclass subscribe, unsubscribe and dispose methods dereference these fields, so cleanup
	// must come after them.
	subView_ = null;

	subModel_ = null;

	catletInstance_ = null;

	DocumentCATlet.trace.println("Exiting DocumentSubPanelFactory:cleanup()");
    }

}
