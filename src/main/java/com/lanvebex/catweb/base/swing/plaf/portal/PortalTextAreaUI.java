package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.JTextComponent;

/**
 * A text area UI that drops the border and changes the colors
 * while the text area is not editable.
 */
public class PortalTextAreaUI extends BasicTextAreaUI {

  /**
   * This holds the border that was in place before the area became read-only, so it can be put
   * back when editing is turned on again.
   */
  private Border oldBorder;

  public static ComponentUI createUI(final JComponent c) {
    return new PortalTextAreaUI();
  }

  public void installUI(final JComponent x) {
    super.installUI(x);
    // The look is applied once at install time, since no property change fires for the starting
    // state.
    editableChanged(x,((JTextComponent)x).isEditable());
  }

  /**
   * Only "editable" changes are handled here; any other property goes to the base handling.
   */
  public void propertyChange(final PropertyChangeEvent evt) {
    if(evt.getPropertyName().equals("editable"))
      editableChanged((JComponent)evt.getSource(),((Boolean)evt.getNewValue()).booleanValue());
    else
      super.propertyChange(evt);
  }

  private void editableChanged(final JComponent c,boolean editable) {
    System.out.println("TextAreaUI editable changed: "+editable);
    Color background=c.getBackground();
    if(!editable) {
      // Left Top Right Bottom
      oldBorder=c.getBorder();
      c.setBorder(new EmptyBorder(0,0,0,0));
      // Colors change only when the background is a UI default, so colors the application set
      // itself are kept.
      if(background instanceof UIResource) {
        c.setBackground(UIManager.getColor("control"));
        c.setForeground(UIManager.getColor(getPropertyPrefix()+".foreground"));
      }
    } else {
      if(oldBorder!=null)
        c.setBorder(oldBorder);
      if(background instanceof UIResource) {
        c.setBackground(UIManager.getColor(getPropertyPrefix()+".editableBackground"));
        c.setForeground(UIManager.getColor(getPropertyPrefix()+".editableForeground"));
      }
    }
  }

}
