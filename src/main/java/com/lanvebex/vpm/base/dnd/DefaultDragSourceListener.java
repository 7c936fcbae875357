/*
 * Drag-source listener that traces every drag event. While the drag is over a target, it sets the
 * drag cursor to match the actions that target accepts, and the other callbacks only log.
 */
package com.lanvebex.vpm.base.dnd;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceDragEvent;
import com.lanvebex.catweb.dnd.DragSourceDropEvent;
import com.lanvebex.catweb.dnd.DragSourceEvent;
import com.lanvebex.catweb.dnd.DragSourceListener;

public class DefaultDragSourceListener
  implements DragSourceListener
{

  protected Trace trace = Trace.getInstance("VarDnD");

  public void dragEnter(DragSourceDragEvent dragSourceDragEvent)
  {
    trace.println("DefaultDragSourceListener::dragEnter");
    trace.println("- getTargetActions = " + dragSourceDragEvent.getTargetActions());
    trace.println("- ACTION_COPY_OR_MOVE = 3");
  }

  public void dragOver(DragSourceDragEvent dragSourceDragEvent)
  {
    trace.println("DefaultDragSourceListener::dragOver");
    trace.println("- getTargetActions = " + dragSourceDragEvent.getTargetActions());
    // Copy-or-move (3) shows the copy cursor like plain copy (1); 2 gives move, 4 gives link, and
    // any other value, such as 0, shows the no-drop cursor.
    switch(dragSourceDragEvent.getTargetActions())
    {
    case 1:
    case 3:
      trace.println("- set copy drop icon");
      dragSourceDragEvent.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
      break;

    case 2:
      trace.println("- set move drop icon");
      dragSourceDragEvent.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
      break;

    case 4:
      trace.println("- set link drop icon");
      dragSourceDragEvent.getDragSourceContext().setCursor(DragSource.DefaultLinkDrop);
      break;

    default:
      trace.println("- set no drop");
      dragSourceDragEvent.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
      break;
    }
  }

  public void dropActionChanged(DragSourceDragEvent dragSourceDragEvent)
  {
    trace.println("DefaultDragSourceListener::dropActionChanged");
  }

  public void dragExit(DragSourceEvent dragSourceEvent)
  {
    trace.println("DefaultDragSourceListener::dragExit");
  }

  public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent)
  {
    trace.println("DefaultDragSourceListener::dragDropEnd");
  }
}
