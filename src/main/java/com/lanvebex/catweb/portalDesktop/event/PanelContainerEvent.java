package com.lanvebex.catweb.portalDesktop.event;

import java.util.EventObject;

/**
  * This event describes a panel container activation or
  * deactivation or a panel container closing.
  *
  */
public class PanelContainerEvent extends EventObject {
    
    /**
     * The constructor stores this value without checking it.
     */
    private int type;

    /**
      * The event is raised when a given panel container is activated.
      *
      */
    public static final int PANEL_CONTAINER_ACTIVATED = 0;

    /**
      * The event is raised when a given panel container is deactivated.
      *
      */
    public static final int PANEL_CONTAINER_DEACTIVATED = 1;
    
    /**
      * The event is raised when a given panel container is closing.
      *
      */
    public static final int PANEL_CONTAINER_CLOSED = 2;

	/**
	 * Creates a new event object.
	 * 
	 * @param source the source of the event
	 * @param type one of <code>PANEL_CONTAINER_ACTIVATED</code>, 
	 * <code>PANEL_CONTAINER_DEACTIVATED</code>, 
	 * <code>PANEL_CONTAINER_CLOSED</code>
	 */
	public PanelContainerEvent(Object source, int type) {
	    super(source);
	    this.type = type;
	}


	/**
	  * Get the type of event.
	  * 
	  * @return the type of the event
	  */
	 public int getType() {
		 return type;
	 }
	
}
