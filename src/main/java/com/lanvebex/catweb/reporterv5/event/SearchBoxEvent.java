/*
 * Search box event carrying one of four int codes: display, apply, cancel or OK. The text-field
 * flag is static, so setting it changes what getApplyEventState returns on every instance until it
 * is set again.
 */
package com.lanvebex.catweb.reporterv5.event;

import java.util.EventObject;

public class SearchBoxEvent extends EventObject
{
    private int identifier = -1;
    
    public static final int DISPLAY_EVENT = 0;
    public static final int APPLY_EVENT = 1;
    public static final int CANCEL_EVENT = 2;
    public static final int OK_EVENT = 3;
    private static boolean eventraisedfromTextField =false;
    public SearchBoxEvent(Object source, int identifier) {
	super(source);
	this.identifier = identifier;
    }
    
    public int getEventIdentifier() {
	return identifier;
    }
    
    public static void  setApplyEventSourceAsTextField(boolean flag){

       eventraisedfromTextField=flag;

     }
    public boolean  getApplyEventState(){

       return eventraisedfromTextField;

     }

}
