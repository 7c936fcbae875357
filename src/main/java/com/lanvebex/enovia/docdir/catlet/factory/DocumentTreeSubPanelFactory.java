/*
 * Builds the document tree sub panel. createSubView makes a DocumentTreeSubModel over the catlet's
 * UUID table and a DocumentTreeView over that model. subscribeSubView then wires six listener
 * links among the catlet, its document model, the sub model, the view and the catalog controller,
 * and unsubscribeSubView removes the same six in the same order. This means createSubView has to
 * run before either of them.
 */
package com.lanvebex.enovia.docdir.catlet.factory;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;

public class DocumentTreeSubPanelFactory extends  DocumentSubPanelFactory 
{ 
  public DocumentTreeSubPanelFactory(DocumentCATlet p_catletInstance)
  {
      super(p_catletInstance);
  }

    /**
     *
     * <p>Title: DocumentTreeSubPanelFactory::createSubView</p>
     *
     * <p>Description: create a DocumentTreeView and a DocumentTreeSubModel and link them</p>
     *
     */
  public void createSubView()
  {
       // The model comes first because the view is constructed from it.
       subModel_ = new DocumentTreeSubModel(catletInstance_.getUUIDTable());
       subView_ = new DocumentTreeView((DocumentTreeSubModel)subModel_);
  }

  public void  disposeSubView() 
  {
      ((DocumentTreeView)subView_).cleanup();
  }

  /**
   * Events flow from the document model to the sub model; from the sub model to the catlet, the
   * view and the catalog controller; from the view to the catlet for the context menu; and from
   * the catalog controller to the catlet.
   */
  public void  subscribeSubView()
  {
      //listen to doc modification
      catletInstance_.getDocumentModel().addDocDirEventListener((DocumentTreeSubModel)subModel_);	 
      ((DocumentTreeSubModel)subModel_).addDocDirViewChgEventListener(catletInstance_);	
           
      //subpanel event
      ((DocumentTreeSubModel)subModel_).addPropertyChangeListener((DocumentTreeView)subView_);
      //contextual menu
      ((DocumentTreeView)subView_).addContextualMenuListener(catletInstance_);
      
      //add Catalog listeners
      ((DocumentTreeSubModel)subModel_).addCatalogViewChangeEventListener(catletInstance_.getCatalogController());	
	  catletInstance_.getCatalogController().addCatalogDataChangeEventListener(catletInstance_);
  }

  public void  unsubscribeSubView()
  {
      // Each removal mirrors an add in subscribeSubView; skipping one would keep that listener
      // registered after the panel is gone.
      catletInstance_.getDocumentModel().removeDocDirEventListener((DocumentTreeSubModel)subModel_);	 
      ((DocumentTreeSubModel)subModel_).removeDocDirViewChgEventListener(catletInstance_);	
      //listener to subpanel event
      ((DocumentTreeSubModel)subModel_).removePropertyChangeListener((DocumentTreeView)subView_);
      //contextual menu
      ((DocumentTreeView)subView_).removeContextualMenuListener(catletInstance_);
          
      //remove Catalog listeners
      ((DocumentTreeSubModel)subModel_).removeCatalogViewChangeEventListener(catletInstance_.getCatalogController());
      catletInstance_.getCatalogController().removeCatalogDataChangeEventListener(catletInstance_);
  }

  public int  getViewPosition()
  {
      return 2;
  }

}
