/*
 * Presents a command as a menu item. Each constructor creates the item and registers this rep as
 * its action listener. Setters copy text, selection, enabled state, mnemonic and accelerator onto
 * the item, and a click marks the rep selected and fires an action event whose command is the
 * item's text.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.swing.CATJMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.KeyStroke;

/**
 *  CATJMenu presentation component that displays only a label.
 */
public class CmdMenuItemRep extends CmdRep implements ActionListener
{

public CmdMenuItemRep()
{
  super();

  component = new CATJMenuItem();

  ((CATJMenuItem)component).addActionListener(this);
}

public CmdMenuItemRep(String title)
{
  super();
  component = new CATJMenuItem(title);

  ((CATJMenuItem)component).addActionListener(this);

}

public void setText(String title)
{
  super.setText(title);
  if (component!=null)
    ((CATJMenuItem)component).setText(title);
}

/**
 * The flag is stored even when there is no component, but isSelected() reports false until one
 * exists.
 */
public void setSelected(boolean b)
{
  if((component!=null) && (component instanceof CATJMenuItem))
    ((CATJMenuItem)component).setSelected(b);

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

/**
 * Handle clicks on the presentation component of this CmdRep object and
 * notify CmdListener(s) of the action.
 */
public void actionPerformed(ActionEvent e) {
  // Selection is set before firing so that listeners see the item as already selected.
  setSelected(true);
  fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,((CATJMenuItem)component).getText()));
}

   public void setMnemonic(char m) {
        mnemonic = m;
       // A space stands for no mnemonic; the char is still kept in the field.
       if(component!=null)
            if (m != ' ')
              ((CATJMenuItem)component).setMnemonic(m);
   }
 
   public void setAccelerator(String accel) {
       super.setAccelerator(accel);
       if(component!=null)
           if (accel != null)
           {
               // A malformed accelerator string makes getKeyStroke return null.
               KeyStroke ks = KeyStroke.getKeyStroke(accel);
               ((CATJMenuItem)component).setAccelerator(ks);
           }
   }
}
