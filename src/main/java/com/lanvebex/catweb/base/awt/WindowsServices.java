/*
 * Keeps a live ordering of the application's frames and their child windows, using one shared
 * listener object that every tracked window reports to. All state is static and created lazily by
 * init, which also registers the main frame. Activation events move a frame or window to the front
 * of its list, closed events unregister it, and getListOfWindows flattens the lists into one
 * array.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is to track windows dependencies: which frame owns which windows.
 * Windows are ordered by their parent frames and then by their activation order.
 *
 */

public class WindowsServices implements WindowListener

{

  public final static boolean isAvailable = true;

  /**
   * The single listener registered on every tracked window; being non-null also marks the static
   * state as initialized.
   */
  private static WindowsServices instance = null;

  private static Trace trace = Trace.getInstance("WindowsServices");

  /**
   * Maps each Frame to a Vector of its child windows, with the most recently activated window at
   * index 0.
   */
  private static Hashtable frames2Windows; // Vector(Window)*

  /**
   * Frames with the most recently activated at index 0; add appends newly found frames at the end.
   */
  private static Vector framesList; // Vector(Frame)

  private static void init()
  {
    if (instance != null) return;

    instance = new WindowsServices();
    frames2Windows          = new Hashtable();
    framesList              = new Vector();

    // By this point instance is already set, so add does not call init again.
    WindowsServices.add(CommonSupport.getMainFrame());
  }

  /**
   * Adding a window means listening to it and, for a frame,
   * adding it to the frame list
   */

  public static void add(Window window)
  {
    // Each public entry point initializes lazily, so the main frame is tracked before anything
    // else.
    if (instance == null)
    {
      init();
    }

    if (window == null) return;

    // we have found a new frame or a new window

    if (window instanceof Frame)
    {
      trace.println("WindowsServices: new Frame found: "+window.toString());

      ((Frame) window).addWindowListener(instance);
      // The new vector starts empty; a child window is put into it only when windowActivated runs
      // for that window.
      frames2Windows.put(window, new Vector());
      framesList.insertElementAt(window, framesList.size());
    }
    else
    {
      Container parent = window.getParent();

      if (parent == null ||
          !(parent instanceof Frame))
      {
        trace.println("WindowsServices ERROR: Window's parent is not a Frame");
      }
      else
      {
        if (!framesList.contains(parent))
        {
          // Registers the owner frame first, so windowActivated later finds a vector for it in
          // frames2Windows.
          add((Window) parent);
        }
      }

      trace.println("WindowsServices: window added: "+window.toString());

      // The window is listened to even when its parent is not a Frame; windowActivated then leaves
      // the ordering unchanged for it.
      window.addWindowListener(instance);
    }
  }

   /**
   * Removing a window means remove frame's & window's trace
   */

  public static void remove(Window window)
  {
    if (instance == null)
    {
      init();
    }

    if (window instanceof Frame)
    {
      WindowsServices.removeFrame((Frame) window);
    }
    else
    {
      WindowsServices.removeWindow(window);
    }
  }

  private static void removeFrame(Frame frame)
  {
    trace.println("WindowsServices: frame removed: "+frame.toString());

    Vector windows = (Vector) frames2Windows.get(frame);

    if (windows != null)
    {
      // Only windows already recorded through activation are unregistered here; they leave the
      // tracking together with the map entry.
      for (int i = 0; i < windows.size(); i++)
      {
        ((Window)windows.elementAt(i)).removeWindowListener(instance);
      }
    }

    frames2Windows.remove(frame);
    framesList.removeElement(frame);

    frame.removeWindowListener(instance);
  }

  private static void removeWindow(Window window)
  {
    trace.println("WindowsServices: window removed: "+window.toString());

    Container parent = window.getParent();

    if (parent != null && parent instanceof Frame)
    {
      Vector windows = (Vector) frames2Windows.get(parent);

      if (windows == null)
      {
        trace.println("WindowsServices ERROR: parent frame not found");
      }
      else
      {
        // removeElement removes only the first match and does nothing if the window was never
        // activated.
        windows.removeElement(window);
      }
    }

    window.removeWindowListener(instance);
  }

  public static Window[] getListOfWindows()
  {
    if (instance == null)
    {
      init();
    }

    // we need to order windows

    Vector ordered = new Vector(); // Vector(Window)
    Frame  frame;
    Vector windows;
    // Example: with framesList [F1, F2] and F1 mapped to [W1, W2], the result is [W1, W2, F1, F2],
    // so each frame comes right after its own windows.
    for (int i = 0; i < framesList.size(); i++)
    {
      frame = (Frame) framesList.elementAt(i);

      windows = (Vector) frames2Windows.get(frame);

      if (windows != null)
      {
        for (int j = 0; j < windows.size(); j++)
        {
          ordered.addElement(windows.elementAt(j));
        }
      }

      ordered.addElement(frame);
    }

    Window[] orderedWindows = new Window[ordered.size()];

    ordered.copyInto(orderedWindows);

    return orderedWindows;
  }

  /**
   * Prints the current ordering through trace, one line per window with its name and class.
   */
  private void dump()
  {
    Window[] orderedWindows = WindowsServices.getListOfWindows();

    trace.println("ORDERED WINDOWS:\n================");

    for (int i = 0; i < orderedWindows.length; i++)
    {
      trace.println(i+": "+orderedWindows[i].getName()+" ["+orderedWindows[i].getClass().getName()+"]");
    }
  }

  public void windowOpened(WindowEvent e)
  {
    trace.println("WindowsServices windowOpened: "+((Component)e.getSource()).getName());
  }

   public void windowClosing(WindowEvent e)
  {
    trace.println("WindowsServices windowClosing: "+((Component)e.getSource()).getName());
  }

  public void windowClosed(WindowEvent e)
  {
    trace.println("WindowsServices windowClosed: "+((Component)e.getSource()).getName());

    // Closing unregisters the listener, so later events from this window no longer reach this
    // class.
    WindowsServices.remove((Window) e.getSource());
  }

  public void windowIconified(WindowEvent e)
  {
    trace.println("WindowsServices windowIconified: "+((Component)e.getSource()).getName());
  }

  public void windowDeiconified(WindowEvent e)
  {
    trace.println("WindowsServices windowDeiconified: "+((Component)e.getSource()).getName());
  }

  public void windowActivated(WindowEvent e)
  {
    Window window = (Window) e.getSource();
    Vector windows;

    if (window instanceof Frame)
    {
      trace.println("WindowsServices windowActivated: frame "+window.getName());

      // Skips the reordering when the frame is already first.
      if (framesList.size() == 0 ||
          framesList.elementAt(0) != window)
      {
        // Removing before inserting keeps each frame in the list only once while moving it to
        // index 0.
        framesList.removeElement(window);
        framesList.insertElementAt(window, 0);
      }
    }
    else
    {
      trace.println("WindowsServices windowActivated: window "+window.getName());

      Container parent = window.getParent();

      if (parent != null && parent instanceof Frame)
      {
        windows = (Vector) frames2Windows.get(parent);

        if (windows == null)
        {
          trace.println("WindowsServices ERROR: parent frame not found");
        }
        else if (windows.size() == 0 || windows.elementAt(0) != window)
        {
          // if window is the first one no update needed

          windows.removeElement(window);
          // Same move-to-front step as for frames, applied to the parent frame's vector.
          windows.insertElementAt(window, 0);
        }

        // Activating a child window also moves its parent frame to the front, so the pair stays at
        // the head of getListOfWindows.
        if (framesList.size() == 0 ||
            framesList.elementAt(0) != parent)
        {
          framesList.removeElement(parent);
          framesList.insertElementAt(parent, 0);
        }
      }
    }

    // Logs the full ordering after every activation.
    dump();
  }

  public void windowDeactivated(WindowEvent e)
  {
    trace.println("WindowsServices windowDeactivated: "+((Component)e.getSource()).getName());
  }
}
