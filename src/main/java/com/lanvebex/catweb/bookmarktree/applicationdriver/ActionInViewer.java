/*
 * Offers two menu entries, highlight and reframe, for bookmark leaves, and turns the chosen entry
 * into events for the viewer. The constructor registers the instance with Hookup as a publisher.
 * start() creates the cached security object. askFor(0, …) builds the menu. actionSelected turns
 * the picked label into one selection event per document and, for reframe, one closing reframe
 * event. Listeners live in two Vectors guarded by the instance lock. Firing copies a list under
 * that lock, then notifies each listener outside it and hands the event to Hookup.
 */
package com.lanvebex.catweb.bookmarktree.applicationdriver;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ReframeEvent;
import com.lanvebex.catweb.base.event.ReframeListener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.documents.Document;

import java.util.Vector;

/**
 * Action to be performed around a bookmark. In our case it would be reframe or select in the viewer
 * <br>This object caches the security object.
 */
public class ActionInViewer implements ApplicationDriver {
  /**
   * One trace channel shared by every instance of the driver.
   */
  private static Trace trace = Trace.getInstance("Application Driver");
  /**
   * Menu labels come from language resources. createMenu shows these exact strings and
   * actionSelected compares the picked action against them with equals, so both sides always use
   * the same text.
   */
  String Str_Highlight = BaseLanguage.getWidgetsString("Selection_Command_Title");
  String Str_Reframe = BaseLanguage.getWidgetsString("Reframe_Command_Title");

    
  //drivers life cycle	
  private String stat="Begin";
  private String label = "";
  /**
   * Stays null until start() runs, so getSecurityIF returns null before then.
   */
  private SecurityIF interfaceSecurity=null;
  
  /** event listeners */
  private Vector reframeListeners = new Vector(0);
  private Vector highlightListeners = new Vector(0);
  
  /**
   * Publishing is registered at construction, before any listener is added.
   */
  public ActionInViewer() {
    Hookup.addPublisher(this);
  }

  
          
  /**
   * The argument is not used. Each call replaces the cached security object with a new
   * defaultSecurityIFImpl.
   */
  public void start(InformationObject inf){
    trace.println("------> ActionInViewer Driver Is Starting");
    //initialize the cached security object
    interfaceSecurity = new defaultSecurityIFImpl();
    trace.println("------> ActionInViewer Has started");
  }
          
  public String getName(){
    // Builds a new string on every call, equal by equals() to "ActionInViewer".
    return new String( "ActionInViewer" );
  }
  
  public String getLabel(){
    return label;
  }
  
  public void setLabel(String value){
    label = value;
  }
  
  public String getStatus(){
    return stat;
  }

  public void setStatus(String value){
    stat = value;
  }

  public SecurityIF getSecurityIF(){
    return interfaceSecurity;
  }
  
  /**
   * No licence check is done; the result is always true.
   */
  public boolean isLicensingOK(){
    return true;
  }
  
  /**
   * Mode 0 supports the extensions having a local or remote 3D command; other modes support none.
   */
  public String[] getSupportedFor(int fMode){
    switch (fMode){
      case 0:
         // build the list of extensions having a 3D viewing command
         String extensions[] = PortalRegistry.getSupportedExtensions();
         Vector vector = new Vector();
         for (int ii=0; ii < extensions.length; ii++){
	  PortalMIMECommand mimeCommands[] = 
	                 PortalRegistry.getMIMETypesForExtension(extensions[ii]).getCommandsList();
	  for (int jj = 0; jj < mimeCommands.length; jj++){
	    String verb = mimeCommands[jj].getCommandDescription();
	    if (verb.equals("Local3D") || verb.equals("Remote3D")){
	      vector.addElement(extensions[ii]);
	      break;
            }
           
	  }
          
         }
         // Copies the collected extensions into an array, keeping registry order; the array is
         // empty if none matched.
         String[] mail3Dexts = new String[vector.size()];
	 for (int ii=0; ii < vector.size(); ii++){
	   mail3Dexts[ii] = (String)vector.elementAt(ii);
         }
        
        
        return mail3Dexts;
      case 1: 
        return new String[0];
      case 2: 
        return new String[0];
      default: return new String[0];
    }
  }
  
  /**
   * Modes 0, 1 and 2 allow selecting several leaves; any other mode does not.
   */
  public boolean allowsMultiSelection(int fMode){
    switch (fMode){
      case 0: return true;
      case 1: return true;
      case 2: return true;
      default: return false;
    }
  }
  
  /**
   * Only mode 0 builds a menu; every other mode returns null.
   */
  public elementPath[] askFor(int fMode, PELeaf[] paths){
    switch (fMode){
      case 0: return createMenu(paths);
      case 1: return null;
      case 2: return null;
      default: return null;
    }
  }
  
  /**
   * The leaves passed in are ignored: the menu is always the two labels, highlight first, then
   * reframe.
   */
  private elementPath[] createMenu(PELeaf[] paths){
    elementPath leaf1 = new elementPath(Str_Highlight, elementPath.Leaf);
    elementPath leaf2 = new elementPath(Str_Reframe, elementPath.Leaf);
    
    elementPath[] aapath = new elementPath[] {leaf1, leaf2};
    return aapath;
  }
  
  /**
   * Highlights the selected documents, and reframes on them for the reframe action.
   */
  public boolean actionSelected(int fMode, String actions[], PELeaf[] elements){
    // Only a single chosen action is handled; zero or several actions return false and fire
    // nothing.
    if (actions.length == 1){
      boolean isThere = true;
      String pick = actions[0];
      // Collects each leaf's document in leaf order. With no leaves, no selection event is fired,
      // though a reframe pick still fires its reframe event.
      Document[] documents = new Document[elements.length];
      for (int ii = 0; ii < documents.length; ii++){
        documents[ii] = elements[ii].getDocument(); 
      } 
      if (isThere ){
        // A pick that matches neither label fires nothing but still returns true.
        if (pick.equals(Str_Highlight)) {
           String mimeTypes[] = new String[documents.length];
           for (int ii = 0; ii < documents.length; ii++) 
             mimeTypes[ii] = "ANY";
           for (int jj = 0; jj < documents.length; jj++){
             // The fourth constructor argument is true only for the first document and the fifth
             // only for the last, so a single document gets both true. With three documents the
             // flags run (true,false), (false,false), (false,true).
             if ((jj == (documents.length-1)) && (jj==0))
               fireSelectionEvent( new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,
                                                documents[jj], true, true));
             else if (jj==0)
               fireSelectionEvent( new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,
                                                documents[jj], true, false));
             else if (jj == (documents.length-1))
               fireSelectionEvent( new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,
                                                documents[jj], false, true));
             else
               fireSelectionEvent( new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,
                                                documents[jj], false, false)); 
           }

        } else if (pick.equals(Str_Reframe)) { 

           String mimeTypes[] = new String[documents.length];
           for (int ii = 0; ii < documents.length; ii++) 
             mimeTypes[ii] = "ANY";
           // Same first/last flag sequence as the highlight branch, so reframe also selects the
           // documents.
           for (int jj = 0; jj < documents.length; jj++){
             if ((jj == (documents.length-1)) && (jj==0)){
               fireSelectionEvent( new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,
                                                documents[jj], true, true));

             } else if (jj==0){
               fireSelectionEvent( new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,
                                                documents[jj], true, false));

             } else if (jj == (documents.length-1)){
               fireSelectionEvent( new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,
                                                documents[jj], false, true));
             
             } else{
               fireSelectionEvent( new SelectionEvent(this,SelectionEvent.DOCUMENT_SELECTED,
                                                documents[jj], false, false)); 
             }
           }
           // One reframe event follows the last selection event, whatever the number of documents.
           fireReframeEvent(new ReframeEvent(this, ReframeEvent.REFRAME_DOCUMENT));
        }
          // True means exactly one action was given, whichever label it matched.
          return true;
      }
      else return false;
    } else return false;
  }
  
  /**
   * fires the selection event to listeners.
   * <b>Role</b>:fires the selection event to listeners.<p>
   */
  
  public void fireSelectionEvent( SelectionEvent events) {
    // Takes a snapshot under the lock, so an add or remove during notification cannot disturb this
    // pass.
    Vector toNotify = null;
    synchronized( this) {
      toNotify = (Vector) highlightListeners.clone();
    }
    // Events of any other type are dropped: no listener call and no persistent event.
    if ( events.getType() == SelectionEvent.DOCUMENT_SELECTED) {
      trace.println("SelectionEvent for selection is thrown: " + toNotify.size());
      for( int jj=0; jj<toNotify.size(); jj++) {
        trace.println (toNotify.elementAt(jj).toString());
        ((SelectionListener) toNotify.elementAt(jj)).documentSelected(events);
      }
      // Direct listeners are notified first; then the event goes to Hookup under the listener
      // interface's name.
      Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.SelectionListener",events);
    }
  }
  
  /**
   * fires the reframe event to listeners.
   * <b>Role</b>:fires the reframe event to listeners.<p>
   */
  
  public void fireReframeEvent( ReframeEvent event) {
    Vector toNotify = null;
    synchronized( this) {
      // Same snapshot rule as for selection listeners.
      toNotify = (Vector) reframeListeners.clone();
    }
    trace.println("Reframe for selection is thrown: "+  toNotify.size());
    for( int jj=0; jj<toNotify.size(); jj++) {
      ((ReframeListener) toNotify.elementAt(jj)).documentReframed( event); 
    }
    // Unlike the selection path, this has no type check and passes the listener method name
    // "documentReframed" to Hookup.
    Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.ReframeListener",event,"documentReframed");
  }
  
               
  /** Adds the specified reframe listener to receive reframe events */
  public synchronized void
    addReframeListener( ReframeListener listener) {
      // Vector allows duplicates, so a listener added twice is notified twice; removeElement drops
      // only its first occurrence.
      reframeListeners.addElement( listener);
  }

  /** Removes the specified reframe listener so that it no longer receives reframe events */
  public synchronized void
    removeReframeListener( ReframeListener listener) {
      reframeListeners.removeElement( listener);
  }
  /** Adds the specified selection listener to receive selection events */
public synchronized void
  addSelectionListener( SelectionListener listener) {
	highlightListeners.addElement( listener);
}

/** Removes the specified selection listener so that it no longer receives selection events. */
public synchronized void
removeSelectionListener( SelectionListener listener) {
	highlightListeners.removeElement( listener);
}
}
