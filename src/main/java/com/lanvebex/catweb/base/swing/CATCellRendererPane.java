package com.lanvebex.catweb.base.swing;

import javax.swing.CellRendererPane;

/**
 *  Placeholder for the swing CellRendererPane.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 * 
 * 
 *  @see javax.swing.CellRendererPane
 */
public class CATCellRendererPane extends CellRendererPane {
}
