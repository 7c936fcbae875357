/*
 * Presents a command as a round image button. The button's clicks become action events for the
 * command's listeners. Text, icons, selection, enabled state, mnemonic and accelerator are stored
 * in the inherited CmdRep state and copied onto the button whenever one exists.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.swing.CATJRoundImageButton;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.KeyStroke;

/**
 *  Button presentation.
 */
public class CmdButtonRep extends CmdRep implements ActionListener
{

public CmdButtonRep()
{
  super();

  component = new CATJRoundImageButton();

  ((CATJRoundImageButton)component).addActionListener(this);
}

public CmdButtonRep(String title, Image icon)
{
  super();

  // With no icon, no component is created, so every later setter skips the button update and
  // isSelected and isEnabled report false.
  if (icon!=null) {
    component = new CATJRoundImageButton(icon,title);

    ((CATJRoundImageButton)component).addActionListener(this);
  }
}

public void setText(String title)
{
  super.setText(title);
  if (component!=null)
    ((CATJRoundImageButton)component).setText(title);
}

public void setIcon(Image icon)
{
  super.setIcon(icon);
  if (component!=null)
    ((CATJRoundImageButton)component).setIcon(icon);
}

public void setRolloverIcon(Image icon)
{
  super.setRolloverIcon(icon);
  if (component!=null)
    ((CATJRoundImageButton)component).setRolloverIcon(icon);
}

public void setSelected(boolean b)
{
  if((component!=null) && (component instanceof CATJRoundImageButton))
    ((CATJRoundImageButton)component).setSelected(b);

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
  // The button is marked selected before the event is fired, so listeners already see isSelected()
  // as true; the event's command string is the button's text.
  setSelected(true);
  fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,((CATJRoundImageButton)component).getText()));
}

   public void setMnemonic(char m) {
       mnemonic = m;
       // A space means no mnemonic: the field still records it, but the button is left unchanged.
       if(component!=null)
            if (m != ' ')
              ((javax.swing.AbstractButton)component).setMnemonic(m);
   }
 
   public void setAccelerator(String accel) {
       super.setAccelerator(accel);
       if(component!=null)
           if (accel != null)
           {
               // KeyStroke.getKeyStroke parses strings such as "control S" and returns null for
               // text it cannot parse.
               KeyStroke ks = KeyStroke.getKeyStroke(accel);
               ((CATJRoundImageButton)component).setAccelerator(ks);
           }
   }
}
