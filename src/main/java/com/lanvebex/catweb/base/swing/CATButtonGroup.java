package com.lanvebex.catweb.base.swing;

import javax.swing.ButtonGroup;

/**
 *  Placeholder for the swing ButtonGroup.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 * 
 * 
 *  @see javax.swing.ButtonGroup
 */
public class CATButtonGroup extends ButtonGroup {
   
}
