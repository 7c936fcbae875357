package com.lanvebex.catweb.misc.panel;

import java.util.EventListener;

/**
 * This Listener allows you to receive event from the com.lanvebex.catweb.misc.panel.Sheet.
 */

public interface SheetListener extends EventListener {

/**
 * Inform the listener that a line has been selected.
 */

 public void lineSelected(SheetEvent e);

}// end interface
