/*
 * Implements ChangeListener with an empty stateChanged, so tab changes it receives have no effect.
 */
package com.lanvebex.enovia.docdir.command.view;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabbedPaneListener implements ChangeListener
{

     private int selectedIndex = -1;
     JTabbedPane tp;

     public void stateChanged(ChangeEvent e)
     {

     }
}
