package com.lanvebex.vpm.base.event;

import java.util.Date;
import java.util.EventObject;

/*
 *  The Date Event class is to generate appropriate 
 *  events for which listeners are to respond. 
 *
 */
public class DateEvent extends EventObject {
    /**
     * Stays null when the one-argument constructor is used.
     */
    Date selectedDate = null;
    public DateEvent (Object source) {
      super(source);
    }
    public DateEvent (Object source, Date d) {
        this(source);
        selectedDate = d;
    }
    public Date getDate() {
      return selectedDate;
    }
}
