package com.lanvebex.catweb.base.swing;

import javax.swing.JApplet;

/**
 *  Placeholder for the swing JApplet.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 * 
 * 
 *  @see javax.swing.JApplet
 */
public class CATJApplet extends JApplet {
}
