package com.lanvebex.catweb.portalDesktop.event;

import com.lanvebex.catweb.base.catlet.ICATlet;

import java.util.EventObject;

/**
 * This event describes a CATlet activation or deactivation.
 */
public class CATletEvent extends EventObject {
    
    private ICATlet catlet;
    /**
     * One of CATLET_ACTIVATED, CATLET_DEACTIVATED or CATLET_CLOSED; the value is not checked.
     */
    private int type;

    /**
      * The event is raised when a given CATlet is activated.
      *
      */
    public static final int CATLET_ACTIVATED = 0;

    /**
      * The event is raised when a given CATlet is deactivated.
      *
      */
    public static final int CATLET_DEACTIVATED = 1;

    /**
      * The event is raised when a given CATlet is closing.
      *
      */
    public static final int CATLET_CLOSED = 2;

	/**
	 * Creates a new event object.
	 * 
	 * @param source the source of the event
	 * @param catlet the CATlet that has been activated or deactivated
	 * @param type the type of the event:<br>
	 * <code>CATLET_ACTIVATED</code> or <code>CATLET_DEACTIVATED</code>
	 */
	public CATletEvent(Object source, ICATlet catlet, int type) {
	    super(source);
	    this.catlet = catlet;
	    // The source and the CATlet may be different objects; getSource() returns the publisher,
	    // not the CATlet.
	    this.type = type;
	}


	/**
	 * Gets the CATlet that has been activated or deactivated.
	 * 
	 * @return the CATlet
	 */
	public ICATlet getCATlet() {
		return catlet;
	}
	
	
	/**
	  * Get the type of event.
	  * 
	  * @return the type of the event:<br>
	  * <code>CATLET_ACTIVATED</code> or <code>CATLET_DEACTIVATED</code> or <code> CATLET_CLOSED</code>
	  */
	 public int getType() {
		 return type;
	 }
	
}
