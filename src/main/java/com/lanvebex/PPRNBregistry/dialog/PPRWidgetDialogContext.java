/*
 * Adapts a widget to the context interface, forwarding its display name and controller name; no
 * widget properties are exposed.
 */
package com.lanvebex.PPRNBregistry.dialog;

import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;

/**
 * Default context of a widget: its names come from the widget; it has no properties.
 */
public class PPRWidgetDialogContext implements PPRWidgetDialogContextIF
{
  private PPRWidgetDialogIF _widget;

  public PPRWidgetDialogContext(PPRWidgetDialogIF iWidget)
  {
    _widget = iWidget;
  }

  public String getWidgetName()
  {
    // A null widget gives null names instead of failing.
    return (_widget == null) ? null : _widget.getNLSName();
  }

  public String getWidgetID()
  {
    return (_widget == null) ? null : _widget.getCtrlName();
  }

  public String getWidgetProperty(String iProperty)
  {
    // Always null, whatever property is asked for.
    return null;
  }
}
