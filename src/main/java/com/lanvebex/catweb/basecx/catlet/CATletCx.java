package com.lanvebex.catweb.basecx.catlet;

import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.CATlet2;
import com.lanvebex.catweb.base2.catlet.model.Model2;
import com.lanvebex.catweb.base2.catlet.view.View2;
import com.lanvebex.catweb.base2.event.ViewInitListener;
import com.lanvebex.catweb.basecx.catlet.model.ModelCx;
import com.lanvebex.catweb.basecx.catlet.view.TreePixelImageView;
import com.lanvebex.catweb.basecx.catlet.view.ViewCx;
import com.lanvebex.catweb.documents.Document;

/**
 * The CATletCX is a CATlet which provide
 * a link between a Web browser and a CACXms which provides CAT functionality.
 *
 * This link is managed by a CAI implementation (namely, CAITech: CAI Technology)
 *
 * The link is configured using a specific customizer screen. Basically, the
 * CATlet is given an ORIGINAL_HOST and an ORIGINAL_CLIENT_NAME property pair
 * which locate the client on the server providing cats services
 * when the CATlet will require them.
 *
 * The constructor subscribes the CATlet as a FilesListener through Hookup.
 */
public class CATletCx extends CATlet2 implements FilesListener {
    
  /**
   * One trace instance is shared by all CATletCx objects.
   */
  private static Trace trace = Trace.getInstance("CATletCx");
  
  public CATletCx() { 
    super();
    trace.println("CATletCx constructor");
    // Pairs with the unsubscribe in cleanup; without cleanup this instance stays subscribed to
    // files events.
    Hookup.subscribe(this,
		       "com.lanvebex.catweb.base.event.FilesListener");
  }
  
  public void cleanup() { 
    ModelCx modelCx = getModelCx();
    if (modelCx != null) {
      // documentDestroyed must run before the document is closed on the server.
      documentDestroyed(modelCx);
      modelCx.closeDocument ();
    }
    
    Hookup.unsubscribe(this, 
		       "com.lanvebex.catweb.base.event.FilesListener");
  }
  
  public void activate() {
    trace.println("CATletCx activate()");
    ModelCx modelCx = getModelCx();
    if (modelCx != null) {
      modelCx.activateRemoteDocument();
    }
  }
  
  public void deactivate() {
  }
  
  /**
   * @return the model as a ModelCx, null if the model is not a ModelCx.
   */
  public ModelCx getModelCx() { 
    Model2 model = getModel2();
    // Returns null for any other model type, so callers must check before use.
    if (model instanceof ModelCx) return (ModelCx)model;
    return null;
  }
  
  /**
   * @return the view as a ViewCx, null if the view is not a ViewCx.
   */
  public ViewCx getViewCx() { 
    View2 view = getView2();
    if (view instanceof ViewCx) return (ViewCx)view;
    return null;
  }
  
  /**
   * A new document has been created/opened/reached3. Initiliaze the view
   * so that it knows its the new document interface.
   * MUST be called after creating a valid document instance
   * (see ModelCx::openDocumentOnServer and ModelCx::createDocumentOnServer)
   * <br>
   * @see ViewCx::initInterface
   * @see ModelCx::openDocumentOnServer
   * @see ModelCx::createDocumentOnServer
   */
  public void documentCreated(ModelCx model) {
    trace.println("CATletCx document created");
    if (model == null) return;
    if (model.isNull()) return;
    ViewCx view = getViewCx();
    if (view == null) return;
    // The listener is added only for one fire and removed right after, so later view-init events
    // do not reach this view.
    if (view instanceof ViewInitListener) { 
	ViewInitListener listener = (ViewInitListener)view;
	model.addViewInitListener(listener);
	model.fireViewInitEvent();
	model.removeViewInitListener(listener);
    }
  }
  
  /**
   * The document has been closed/replaced. 
   * Your CATlet MUST call this method before to close a document instance on the server
   * (see ModelCx::closeDocument) 
   */
  public void documentDestroyed(ModelCx model) {
    trace.println("CATletCx document destroyed");
  }
  
  /**
   * provide the open document operation. You should inherit from this method and call
   * it if you are composing an open document operation.
   * documentCreated() is called when the document has been opened.
   * @see documentCreated */
  public boolean openDocument (String fileName) { 
    trace.println("CATletCx openDocument " + fileName);
    ModelCx model = getModelCx();
    // Assumes the model is a ModelCx; getModelCx returning null throws here.
    if (!model.isNull()) {
      // An open document is closed first so that only one document is held at a time.
      closeDocument ();
    }
    boolean ok = model.openDocumentOnServer(fileName);
    if (ok) { 
      // documentCreated runs only on success; on failure the view is left without a document.
      documentCreated(model);
    }
    return ok;
  }
  
  /** provide the close document operation. You should inherit from this method and call
   *  it if you are composing a close document operation
   *  In this case, documentDestroyed will be called.
   */
  public void closeDocument () { 
    trace.println("CATletCx closeDocument");
    ModelCx model = getModelCx();
    // Nothing to close, and documentDestroyed is not called.
    if (model.isNull()) return;
    documentDestroyed(model);
    model.closeDocument ();
  }

  /**
   * client calls this method when it's valid.
   * @return true if a new document has been created and the document interface is not null.
   * false otherwise.
   */
  public boolean createDocument (String nameTemplate) { 
    trace.println("CATletCx createDocument " + nameTemplate);
    ModelCx model = getModelCx();
    // As in openDocument, the model must be a ModelCx and any open document is closed first.
    if (!model.isNull()) {
      closeDocument ();
    }
    boolean ok = model.createDocumentOnServer(nameTemplate);
    if (ok) {
      documentCreated(model);
    }
    return ok;
  }
  
  
  /**
   * @return a valid instance (init) of ViewCx.
   */
  protected View2 createView2() { 
    return createViewCx();
  }
  
  /**
   * @return a valid instance (init) of ModelCx.
   */
  protected Model2 createModel2() { 
    return createModelCx();
  }

  protected ModelCx createModelCx() {
    trace.println("CATletCx createModelCx");
    // The model is bound to this CATlet's client ID and server host when it is created.
    return new ModelCx(getClientID(), getServerHost());
  }

  protected ViewCx createViewCx() { 
    trace.println("CATletCx createViewCx");
    return new TreePixelImageView();
  }

  public void filesOpened(FilesEvent event) { 
    trace.println("CATletCx filesOpened");	
    // A null instance name addresses every CATletCx; otherwise only the one whose name matches
    // reacts.
    if (event.getInstanceName() == null ||
	getName().equals(event.getInstanceName())) { 
      Document []files = event.getFiles();
      int i=0;
      // Each file is opened in turn and closes the previous one, so after the loop only the last
      // opened file remains; failures are logged and skipped.
      for(i=0; i<files.length; i++) { 
	if (!openDocument(files[i].getPathName())) { 
	  trace.println("ERROR: couldn't open document " + files[i].getPathName());	  
	}
      }							    
    }
  }
  
  public void filesSelected(FilesEvent event) {
  }
  
  public void filesUnselected(FilesEvent event) { 
  }
  
} /* End of CATlet class CATletCx */
