package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * This class is used to display contextual menu for a Graph. 
 * 
 * 
 */
public class GraphContextualMenuAdapter  {
  
  private JPopupMenu        popupMenu		= new CATJPopupMenu();
  private String            popupTitle          = "WIGraphPopup";
  private Vector               CtxtMenuListeners;
  private Vector               DblClickListeners;
  private boolean           askPopupEachTime            = true;
  //Graph data members
  private Graph           graph;

  
    /**
     * Constructs a new <code>GraphContextualMenuAdapter</code>
     */
  public GraphContextualMenuAdapter(String title) {
      super();
      
      popupTitle = title;  
  }


    /**
     * Constructs a new <code>GraphContextualMenuAdapter </code>
     */
  public GraphContextualMenuAdapter(Graph gr) {
      super();
      
      setGraph(gr);
  }
    /**
     * Constructs a new <code>GraphContextualMenuAdapter </code>
     */
  public GraphContextualMenuAdapter(Graph gr, String title) {
      this(title);    
      setGraph(gr);
  }
    public void setGraph(Graph gr) {
		this.graph = gr;
    }
    
  /* Allows to manage popup menu : if it's true, then the ContextualMenuEvent is refired if we right click each time else it's fired only
   * at the first one 
   *
   * @parameter b Set to false, the event is fired only for the first time, then, only the cached popup is shown 
   */
  public void setPopupManagement(boolean b) {
      askPopupEachTime	= b;
  } 

  public void showContextualMenu(MouseEvent event) {
      // Either the platform popup trigger or a bare right button press opens the menu; right click
      // with any modifier held does not match.
      if(event.isPopupTrigger() || (event.getModifiers()==InputEvent.BUTTON3_MASK))  {
	  
	  int x        = event.getX();
	  int y        = event.getY();
	  
	  Point p = new Point(event.getX(),event.getY());
	  // The menu is rebuilt only when empty or when asking each time is enabled; otherwise the
	  // cached items are shown again.
	  if( (popupMenu.getSubElements().length==0) || askPopupEachTime) {
	      // Old items are cleared before listeners refill the menu through the event.
	      popupMenu.removeAll();
	      if(popupTitle==null) {
		  fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
	      }
	      else {
		  fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
	      }
	      // graph must have been set, or this and the show call throw NullPointerException.
	      graph.add(popupMenu);
	  }
	  
	  popupMenu.show(graph, event.getX(), event.getY());
      }
  }
  
  /** This Method displays the contextual menu for the title passed in .
  */
  public void showContextualMenu(MouseEvent event , String title) {
      if(event.isPopupTrigger() || (event.getModifiers()==InputEvent.BUTTON3_MASK))  {
	  // The given title replaces the stored one and stays in effect for later calls of the other
	  // overload.
	  this.popupTitle =title;
	  int x        = event.getX();
	  int y        = event.getY();
	  
	  Point p = new Point(event.getX(),event.getY());
	  if( (popupMenu.getSubElements().length==0) || askPopupEachTime) {
	      popupMenu.removeAll();
	      if(popupTitle==null) {
		  fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
	      }
	      else {
		  fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
	      }
	      graph.add(popupMenu);
	  }   
			
	  popupMenu.show(graph, event.getX(), event.getY());
      }
  }
  
  /*
   * Adds an <code>ContextMenuListener</code> to the listener list
   * 
   * @parameter l The ContextMenuListener
   */  
  public synchronized void addContextualMenuListener(ContextualMenuListener l) 
  {
      if(CtxtMenuListeners==null) { 
	  CtxtMenuListeners 		= new Vector();
      }
      CtxtMenuListeners.addElement(l);
  }
  
  /*
   * Removes a <code>ContextMenuListener</code> from the listener list
   * 
   * @parameter l The ContextMenuListener
   */  
  public synchronized void removeContextualMenuListener(ContextualMenuListener l) 
  {	
      if(CtxtMenuListeners!=null)  CtxtMenuListeners.removeElement(l);
		
  }
  
  /*
   * Notifies all listeners of a ContextMenuEvent
   * 
   * @parameter e The ContextMenuEvent that notifies listeners
   */   
  public void fireContextualEvent(ContextualMenuEvent e) {
      Vector targets;
      if(CtxtMenuListeners !=null) {
	  synchronized (this) {
				// Create a clone of the listener list
	      targets = (Vector) CtxtMenuListeners.clone();
	  }
			// walk through the listener list and
			// call each listeners contextualMenuCreationAsked method
	  for (int ii=0; ii<targets.size(); ++ii) {
	      ((ContextualMenuListener)targets.elementAt(ii)).contextualMenuCreationAsked(e);
	  }
      }
  }
  
  
  protected void finalize() throws Throwable
  {
      
      super.finalize();
		
  }
  
  }
