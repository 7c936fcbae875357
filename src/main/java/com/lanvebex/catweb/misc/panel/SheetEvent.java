package com.lanvebex.catweb.misc.panel;

import java.util.EventObject;

/**
 * Event fired by the com.lanvebex.catweb.misc.panel.Sheet, holding an
 * event identifier and a selection mode.
 */

public class SheetEvent extends EventObject {

/**
 * Stays -1 unless set by the constructor.
 */
private int identifier=-1;
private boolean selection = false;

public static final int SELECTION_LINE = 0;



/**
 * Create the object SheetEvent with its source and event identifier.
  */
public SheetEvent(Object source,int mode) {
 super(source);
 identifier = mode;
}

/** retrieve the identifier of the event */
public int getEventIdentifier() {
   return identifier;
}

/**
 * Selection flag carried alongside the identifier; false unless set.
 */
public void setMode(boolean pSelection) {
 selection = pSelection;
}

public boolean getMode() {
 return selection;
}

} //end class
