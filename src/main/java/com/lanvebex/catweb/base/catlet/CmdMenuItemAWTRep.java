/*
 * Wraps an AWTMenuItem as a command rep and registers itself as the item's action listener. A
 * click therefore marks the rep selected and re-fires an ActionEvent to the rep's own listeners,
 * with the item's text as the command.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.awt.AWTMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CmdMenuItemAWTRep extends CmdRep implements ActionListener {
  public CmdMenuItemAWTRep() {
    component = new AWTMenuItem();
    ((AWTMenuItem) component).addActionListener(this);
  }

  public CmdMenuItemAWTRep(String p_Txt) {
    component = new AWTMenuItem(p_Txt);
    ((AWTMenuItem) component).addActionListener(this);
  }

  public void setText(String n) {
    super.setText(n);
    // The null check guards setText calls made before a component exists.
    if (component != null)
      ((AWTMenuItem) component).setText(n);
  }

  public void setSelected(boolean b) {
    ((AWTMenuItem) component).setSelected(b);
    isSelected = b;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setEnabled(boolean b) {
    isEnabled = b;
    ((AWTMenuItem) component).setEnabled(b);
  }

  public boolean isEnabled() {
    // Reads the state back from the component rather than from the stored isEnabled flag.
    return ((AWTMenuItem) component).isEnabled();
  }

  public void setMnemonic(char c) {
  }

  public void actionPerformed(ActionEvent e) {
    // Selection is set before listeners run, so they already see the item as selected.
    setSelected(true);
    fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_FIRST, ((AWTMenuItem) component).getText()));
  }
}
