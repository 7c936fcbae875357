/*
 * Carries a request to show or hide a workshop: a workshop type code, an action code, a file name
 * and a flag for immediate display, all fixed at construction and read back through getters.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

/**
 *  Event requesting that a workshop (CATlet or viewer) be
 *  displayed or hidden.
 */
public class WorkshopEvent extends EventObject{
    
    /**
     *  Actions on a workshop
     */
    static public final int DISPLAY_WORKSHOP = 0;
    /**
     * HIDE_WORKSHOP and CATLET_WORKSHOP share the value 1, so an action code and a type code
     * cannot be told apart by value alone.
     */
    static public final int HIDE_WORKSHOP = 1;

    /**
     *  CATlet workshop
     */
    static public final int CATLET_WORKSHOP = 1;

    /**
     *  VIEWER workshop
     */
    static public final int VIEWER_WORKSHOP = 2;

    private int typeWorkshop;

    private int action;

    private String filename;

    private boolean displayImmediatly;

    public WorkshopEvent(Object source, int TypeWorkshop, int action, String filename, boolean displayImmediatly){
	super(source);
	this.typeWorkshop = TypeWorkshop;
	this.action = action;
	this.filename = filename;
	this.displayImmediatly = displayImmediatly;
    }
   
    public int getTypeWorkshop()
    {
	return this.typeWorkshop;
    }

    public int getAction()
    {
	return this.action;
    }

    public String getFilename()
    {
	return this.filename;
    }

    public boolean isToDisplayImmediatly()
    {
	return this.displayImmediatly;
    }
}
