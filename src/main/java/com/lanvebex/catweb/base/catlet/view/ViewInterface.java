/*
 * Pairs a property change listener with the AWT component that displays it.
 */
package com.lanvebex.catweb.base.catlet.view;

import java.awt.Component;
import java.beans.PropertyChangeListener;

public interface ViewInterface extends PropertyChangeListener 
{
  public Component getGUI ();
}
