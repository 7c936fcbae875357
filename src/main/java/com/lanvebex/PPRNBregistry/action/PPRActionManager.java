/*
 * Keeps one manager per CATSession, stored as a session property, holding the list of
 * PPRWidgetDialogIF widgets. Starting it registers onWidgetNotification on the session hookup, so
 * a CATHookupNotification whose object is a widget adds that widget. Widgets can also register and
 * unregister directly, and getWidgets hands out a snapshot.
 */
package com.lanvebex.PPRNBregistry.action;

import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATHookupNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;

import java.util.Vector;

/**
 * The action manager of a session: it knows the navigator widgets of the session, which announce
 * themselves on the session hookup (a CATHookupNotification carrying the widget) once the manager
 * is started, and leave it when they are destroyed. Menus of actions offer the actions these
 * widgets support on a selection.
 */
public class PPRActionManager
{
   private static final String SESSION_PROPERTY = "PPRActionManager";

   /**
    * Guarded by this manager's monitor; it holds each widget at most once.
    */
   private final Vector _widgets = new Vector();

   private PPRActionManager(CATSession iSession)
   {
   }

   /**
    * Starts the action manager of the session, once.
    */
   public static PPRActionManager startPPRActionManager(CATSession iSession)
   {
      if (iSession == null)
         return null;
      // Locking the session makes get-or-create atomic, so two threads starting at once get the
      // same instance and the callback is added only once.
      synchronized (iSession)
      {
         PPRActionManager manager = (PPRActionManager) iSession.getProperty(SESSION_PROPERTY);
         if (manager == null)
         {
            manager = new PPRActionManager(iSession);
            iSession.setProperty(SESSION_PROPERTY, manager);
            // The callback names its method as a string, so onWidgetNotification must keep that
            // name and signature.
            CATHookup.getHookup(iSession).addCallback(new CATHookupNotification(null), manager, "onWidgetNotification", null);
         }
         return manager;
      }
   }

   /**
    * @return the action manager of the session; it is started when it was not
    */
   public static PPRActionManager getPPRActionManager(CATSession iSession)
   {
      // Getting and starting are the same call, so this getter also installs the hookup callback
      // on first use.
      return startPPRActionManager(iSession);
   }

   void onWidgetNotification(CATDialog iSource, CATNotification iNotification, Object iData)
   {
      // The cast expects every notification routed here to be a CATHookupNotification; objects
      // that are not widgets are ignored.
      Object object = ((CATHookupNotification) iNotification).getObject();
      if (object instanceof PPRWidgetDialogIF)
         registerWidget((PPRWidgetDialogIF) object);
   }

   public synchronized void registerWidget(PPRWidgetDialogIF iWidget)
   {
      // Null and already-known widgets are ignored, so repeated announcements add no duplicates.
      if (iWidget != null && !_widgets.contains(iWidget))
         _widgets.addElement(iWidget);
   }

   public synchronized void unregisterWidget(PPRWidgetDialogIF iWidget)
   {
      _widgets.removeElement(iWidget);
   }

   /**
    * @return the widgets the manager knows, in the order they announced themselves
    */
   public synchronized PPRWidgetDialogIF[] getWidgets()
   {
      // The copy is made under the lock, so callers can iterate while widgets register or leave.
      PPRWidgetDialogIF[] widgets = new PPRWidgetDialogIF[_widgets.size()];
      _widgets.copyInto(widgets);
      return widgets;
   }
}
