/*
 * Presents a command group as a multiple toolbar with no selection state. The enabled state is
 * passed to the component, and the title becomes the component's name rather than visible text.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.swing.MultipleToolBar;

/**
 * Toolbar presentation.
 */
public class CmdToolbarRep extends CmdRep {

public CmdToolbarRep()
{
    super();

    component = new MultipleToolBar();
}

public void setSelected(boolean b)
{
}

public void setEnabled(boolean b)
{
    if (component!=null) {
        isEnabled = b;
        component.setEnabled(b);
    }
}

public boolean isEnabled()
{
    if (component!=null)
        return component.isEnabled();
    else
        return false;
}

public void setText(String title)
{
    super.setText(title);

    if (component!=null)
        component.setName(title);
}
}
