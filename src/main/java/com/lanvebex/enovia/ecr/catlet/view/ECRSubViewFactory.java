/*
 * Abstract base that ties an ECRCATlet to one sub-view and its sub-model. Subclasses create,
 * dispose, subscribe and unsubscribe the sub-view and report its position, while this class only
 * stores the three references.
 */
package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

public abstract class ECRSubViewFactory {

  private ECRCATlet catlet  = null;

  private vpmApplicationSubView  subView  = null;
  private vpmApplicationSubModel subModel = null;

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  ECRSubViewFactory(ECRCATlet Catlet) {
    super();
    
    catlet = Catlet;
  }
  

  public abstract void createSubView();
  

  public abstract void disposeSubView();
  

  public abstract void subscribeSubView();
  

  public abstract void unsubscribeSubView();
  

  /**
   * Get The position of the SubView<br>
   */
  public abstract int getViewPosition();
  


  public final vpmApplicationSubModel getSubModel() {
    return subModel;
  }
  

  public void setSubModel(vpmApplicationSubModel SubModel) {
    subModel = SubModel;
  }
  

  public final vpmApplicationSubView getSubView() {
    return subView;
  }
  

  public void setSubView(vpmApplicationSubView SubView) {
    subView = SubView;
  }
  

  public final ECRCATlet getCatlet() {
    return(catlet);
  }
  
  /**
   * Drops all three references; getSubView, getSubModel and getCatlet then return null.
   */
  public void unsetCatlet() {
    subView = null;
    subModel = null;
    catlet = null;
  }
  
}
