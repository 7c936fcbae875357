/*
 * Per-widget decision hook. Given a widget name, an object's web type, and its parent's id and web
 * type, isWidgetSupported decides whether the widget is offered and getCommand names the dialog it
 * opens.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.catjsystem.CATSession;

/**
 * Decides, for the objects of a type (and of the parent object they are under), whether an access
 * widget of an adapter is offered and which command (dialog) it opens.
 */
public interface PPRFactoryCommandIF
{
   public boolean isWidgetSupported(CATSession session, String widgetName, String webType, String parentId, String parentWebType);

   /** @return the command (dialog) of the widget for the type, or null when there is none. */
   public String getCommand(CATSession session, String widgetName, String webType, String parentId, String parentWebType);
}
