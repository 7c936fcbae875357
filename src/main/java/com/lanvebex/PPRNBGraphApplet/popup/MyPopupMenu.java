/*
 * Extends JPopupMenu so that every instance gets a MyPopupMenuClosure mouse listener and, when
 * shown as a heavy weight popup, records itself in a static table keyed by the invoker's enclosing
 * Frame.
 */
package com.lanvebex.PPRNBGraphApplet.popup;

import java.awt.Component;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The popup menu of the graph viewer. When it is shown as a heavy weight
 * popup, the frame it is shown in is kept in a cache shared by all the popup
 * menus, until that frame is closed.
 */
public class MyPopupMenu extends JPopupMenu
{
  /**
   * Frame -&gt; the last popup menu shown heavy weight in it.
   */
  private static Hashtable heavyPopupCache = new Hashtable();

  public MyPopupMenu()
  {
    super();
    addMouseListener(new MyPopupMenuClosure(this));
  }

  public MyPopupMenu(String label)
  {
    super(label);
    addMouseListener(new MyPopupMenuClosure(this));
  }

  static Hashtable getHeavyPopupCache()
  {
    return heavyPopupCache;
  }

  public void show(Component invoker, int x, int y)
  {
    if (!isLightWeightPopupEnabled() && invoker != null)
    {
      Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, invoker);
      if (frame != null)
      {
        // The table is static and shared by all menus, so the check and the put are done under one
        // lock.
        synchronized (heavyPopupCache)
        {
          // A window listener is added only when the frame first enters the table, so each frame
          // gets one MyPopupMenuClosure2; later shows only replace the stored menu.
          if (!heavyPopupCache.containsKey(frame))
          {
            frame.addWindowListener(new MyPopupMenuClosure2(this, frame));
          }
          heavyPopupCache.put(frame, this);
        }
      }
    }
    super.show(invoker, x, y);
  }
}
