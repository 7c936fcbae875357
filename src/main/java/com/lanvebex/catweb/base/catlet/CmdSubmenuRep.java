/*
 * Presents a command as a submenu. Each constructor creates a menu that drops some mouse events
 * while disabled and registers this rep as its menu listener. Opening the menu marks the rep
 * selected and fires an action event named by the menu's text; closing or cancelling clears the
 * selection.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.swing.CATJMenu;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 *  CATJMenu presentation component that displays only a label.
 */
public class CmdSubmenuRep extends CmdRep implements MenuListener
{

public CmdSubmenuRep()
{
  super();

  // Menu ignores mouse events while disabled
  component = new CATJMenu(){
    protected void processMouseEvent(java.awt.event.MouseEvent event) {

      // Events that pass this test return before Swing's own handling, so a disabled menu does not
      // react to clicks or releases.
      if (!isEnabled() && (event.getID() & (MouseEvent.MOUSE_CLICKED | MouseEvent.MOUSE_RELEASED)) != 0)
          return;

      super.processMouseEvent(event);
    }
  };

  ((JMenu)component).addMenuListener(this);
}

public CmdSubmenuRep(String title)
{
  super();
  component = new CATJMenu(title) {
    protected void processMouseEvent(java.awt.event.MouseEvent event) {

      if (!isEnabled() && (event.getID() & (MouseEvent.MOUSE_CLICKED | MouseEvent.MOUSE_RELEASED)) != 0)
          return;

      super.processMouseEvent(event);
    }
  };

  ((JMenu)component).addMenuListener(this);

}

public void setText(String title)
{
  super.setText(title);
  if (component!=null)
    ((JMenu)component).setText(title);
}

public void setSelected(boolean b)
{
  if((component!=null) && (component instanceof JMenu))
    if(isSelected ^ b) {
      isSelected=b;
      ((JMenu)component).setSelected(b);
    }

  isSelected=b;
}

public boolean isSelected()
{
  if (component!=null)
    return isSelected;
  else
    return false;
}

public void setEnabled(boolean authorize)
{
  if (component!=null) {
    isEnabled = authorize;
    component.setEnabled(authorize);
  }
}

public boolean isEnabled()
{
  if (component!=null)
    return component.isEnabled();
  else
    return false;
}

public void menuCanceled(MenuEvent e)  {
    setSelected(false);
}

public void menuDeselected(MenuEvent e)  {
  setSelected(false);
}

public void menuSelected(MenuEvent e)  {
  setSelected(true);
   // The fired command string is the menu's current text.
   fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,((JMenu)component).getText()));
}

   public void setMnemonic(char m) {
       // A space stands for no mnemonic; unlike the other reps, nothing is stored when the menu is
       // missing.
       if(component!=null)
           if (m != ' ')
              ((JMenu)component).setMnemonic(m);
   }
 
}
