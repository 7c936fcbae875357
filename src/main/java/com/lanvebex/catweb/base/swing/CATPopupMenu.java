package com.lanvebex.catweb.base.swing;

/**
 * Provides a CATIA Portal object for the javax.swing.JPopupMenu.
 */
public class CATPopupMenu extends CATJPopupMenu {

}
