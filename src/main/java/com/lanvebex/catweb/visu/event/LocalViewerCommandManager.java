/*
 * Dispatches viewer commands to registered listeners: fireEvent maps one of five integer codes to
 * the matching LocalViewerListener callback and calls it on each listener registered at that
 * moment. A single event object, whose source is this manager, is reused for every notification.
 */
package com.lanvebex.catweb.visu.event;

import java.util.Vector;

public class LocalViewerCommandManager
{
  public static final int ZOOM      = 0;
  public static final int ROTATE    = 1;
  public static final int TRANSLATE = 2;
  public static final int REFRAME   = 3;
  public static final int LOOKAT    = 4;

  /**
   * Listeners get the same instance on every call, so it carries nothing specific to one command.
   */
  private LocalViewerEvent localViewerEvent = new LocalViewerEvent(this);
  private Vector           listeners        = new Vector(0);

  public synchronized void addCommandListener(LocalViewerListener l) {
    listeners.addElement(l);
  }

  public synchronized void removeCommandListener(LocalViewerListener l) {
    listeners.removeElement(l);
  }

  public void fireEvent(int type) {
    // Any other code is ignored without notifying anyone.
    if (type == ZOOM     ||
        type == ROTATE   ||
        type == TRANSLATE||
        type == REFRAME  ||
        type == LOOKAT     ) {
      Vector targets = new Vector ();
      synchronized (this) {
        // Copying under the lock lets listeners be added or removed, even from inside a callback,
        // without disturbing this loop; the callbacks run outside the lock.
        targets = (Vector) listeners.clone ();
      }

      switch(type) {
         case ZOOM:
              for (int i = 0; i < targets.size (); i++)
                ((LocalViewerListener) targets.elementAt (i)).zoomPerformed (localViewerEvent);
              break;
         case ROTATE:
              for (int i = 0; i < targets.size (); i++)
                ((LocalViewerListener) targets.elementAt (i)).rotatePerformed (localViewerEvent);
              break;
         case TRANSLATE:
              for (int i = 0; i < targets.size (); i++)
                ((LocalViewerListener) targets.elementAt (i)).translatePerformed (localViewerEvent);
              break;
         case REFRAME:
              for (int i = 0; i < targets.size (); i++)
                ((LocalViewerListener) targets.elementAt (i)).reframePerformed (localViewerEvent);
              break;
         case LOOKAT:
              for (int i = 0; i < targets.size (); i++)
                ((LocalViewerListener) targets.elementAt (i)).lookAtPerformed (localViewerEvent);
              break;
      }
    }
  }

}
