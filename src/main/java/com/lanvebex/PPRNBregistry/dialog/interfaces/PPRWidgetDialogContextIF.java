package com.lanvebex.PPRNBregistry.dialog.interfaces;

/**
 * Context of a widget, handed to action adapters and controllers so they can tell which widget
 * the selection comes from.
 */
public interface PPRWidgetDialogContextIF
{
  /** @return the (NLS) name of the widget */
  public String getWidgetName();

  /** @return the identifier of the widget */
  public String getWidgetID();

  /** @return the value of a widget property, null when the widget has none by that name */
  public String getWidgetProperty(String iProperty);
}
