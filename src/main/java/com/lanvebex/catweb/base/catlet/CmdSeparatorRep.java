/*
 * Presents a command as a separator line that shows no text or selection, keeps only its enabled
 * state, and can be switched to vertical.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.swing.CATJSeparator;

import javax.swing.JSeparator;

/**
 * Separator presentation.
 */
public class CmdSeparatorRep extends CmdRep implements CmdSeparatorIRep
{
    
public CmdSeparatorRep()
{
  super();

  component = new CATJSeparator();
}

/**
 * The title is ignored; the separator looks the same either way.
 */
public CmdSeparatorRep(String title)
{
  super();

  component = new CATJSeparator();
}

public void setOrientation(int axis) {
  // Only axis 1 switches to vertical; any other value leaves the orientation unchanged.
  if (axis==1)
    ((JSeparator)component).setOrientation(JSeparator.VERTICAL);
}

public void setSelected(boolean b) {
  //no visible selection
}

public void setEnabled(boolean authorize)
{
  if (component!=null)
    component.setEnabled(authorize);
}

public boolean isEnabled()
{
  if (component!=null)
    return component.isEnabled();
  else
    return false;
}
}
