/*
 * Supplies the notebook sub panel of a document catlet. createSubView builds a DocumentNtbkView
 * from the catlet and disposeSubView asks that view to clean up, while the subscribe and
 * unsubscribe steps only write trace lines. The factory also keeps its own list of
 * DocDirViewChgEventListener objects, keyed by a Class that is loaded by name on the first add or
 * remove and then cached in a static field. cleanup releases the base fields and drops that list,
 * so it must be the last call.
 */
package com.lanvebex.enovia.docdir.catlet.factory;

import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;

import javax.swing.event.EventListenerList;

public class DocumentNtbkSubPanelFactory extends  DocumentSubPanelFactory{

  /**
   * Listeners are stored under the listener interface's Class; Swing's EventListenerList ignores a
   * null listener and rejects one that is not an instance of that class.
   */
  private transient EventListenerList listenerList = new EventListenerList();

    /**
     * @param p_catletInstance Catlet where this sub panel is contained.
     */
    public DocumentNtbkSubPanelFactory(DocumentCATlet p_catletInstance)
    {
  	super(p_catletInstance);
    }

    /**
     *
     * <p>Title: DocumentNtbkSubPanelFactory::createSubView</p>
     *
     * <p>Description: create the GUI for this sub panel.</p>
     *
     */
    public void createSubView()
    {
	DocumentCATlet.trace.println("Entering DocumentNtbkSubPanelFactory:createSubView()");

  	// Only the view is built here, from the whole catlet; no sub model is created.
  	subView_ = new DocumentNtbkView(catletInstance_);

  	DocumentCATlet.trace.println("Exiting DocumentNtbkSubPanelFactory:createSubView()");
    }

    /**
     * Must follow createSubView, since it casts subView_ to DocumentNtbkView and calls its
     * cleanup.
     */
    public void  disposeSubView()
    {
	DocumentCATlet.trace.println("Entering DocumentNtbkSubPanelFactory:disposeSubView()");

	((DocumentNtbkView)subView_).cleanup();

	DocumentCATlet.trace.println("Exiting DocumentNtbkSubPanelFactory:disposeSubView()");
    }

    public void  subscribeSubView()
    {
	DocumentCATlet.trace.println("Entering DocumentNtbkSubPanelFactory:subscribeSubView()");
   
	DocumentCATlet.trace.println("Exiting DocumentNtbkSubPanelFactory:subscribeSubView()");
    }

    public void  unsubscribeSubView()
    {
	DocumentCATlet.trace.println("Entering DocumentNtbkSubPanelFactory:unsubscribeSubView()");

	DocumentCATlet.trace.println("Exiting DocumentNtbkSubPanelFactory:unsubscribeSubView()");
    }

    public int getViewPosition()
    {
  	return 4;
    }

    /**
     * @param p_listener listener to register
     */
    public void addDocDirViewChgEventListener(DocDirViewChgEventListener p_listener)
    {
	// The ternary loads the listener Class only while the static cache is empty and stores it as a
	// side effect, so later calls reuse it.
	listenerList.add(docDirViewChgEventListenerClass == null ?
			(docDirViewChgEventListenerClass = loadClass("com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener")) : docDirViewChgEventListenerClass,
			p_listener);
    }

    /**
     * @param p_listener listener to unregister
     */
    public void removeDocDirViewChgEventListener(DocDirViewChgEventListener p_listener)
    {
	listenerList.remove(docDirViewChgEventListenerClass == null ?
			   (docDirViewChgEventListenerClass = loadClass("com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener")) : docDirViewChgEventListenerClass,
			   p_listener);
    }

    /**
     *
     * <p>Title: DocumentNtbkSubPanelFactory::cleanup</p>
     *
     * <p>Description: Release all resources. </p>
     *
     */
    public void cleanup()
    {
	DocumentCATlet.trace.println("Entering DocumentNtbkSubPanelFactory:cleanup()");
   
	super.cleanup();
	// Dropped after the base cleanup, which releases any listeners still registered along with the
	// list.
	listenerList = null;
		 
	DocumentCATlet.trace.println("Exiting DocumentNtbkSubPanelFactory:cleanup()");
    }

  static Class docDirViewChgEventListenerClass;

    /* Turns the class name into a Class object using Class.forName(). */
    static Class loadClass(String className){   
      try{
	return Class.forName(className);   	
      } catch(ClassNotFoundException e){   
	  // A missing class becomes an Error, so add and remove need no checked-exception handling.
	  throw new NoClassDefFoundError(e.getMessage());   
      }   
    }

    }
