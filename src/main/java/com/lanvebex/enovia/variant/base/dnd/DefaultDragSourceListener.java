/*
 * Traces each drag-source callback under the VarDnD channel and, while the drag is over a target,
 * picks the drag cursor from the actions that target reports. Only dragOver changes anything
 * visible; the enter, exit, action-change and drop-end callbacks just print a trace line.
 */
package com.lanvebex.enovia.variant.base.dnd;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DragSourceDragEvent;
import com.lanvebex.catweb.dnd.DragSourceDropEvent;
import com.lanvebex.catweb.dnd.DragSourceEvent;
import com.lanvebex.catweb.dnd.DragSourceListener;

import java.awt.dnd.DnDConstants;

public class DefaultDragSourceListener implements DragSourceListener
{
	/**
	 * Uses the same trace channel name as the tree drop and drag-gesture listeners, so their
	 * output appears together.
	 */
	protected Trace trace = Trace.getInstance("VarDnD");

	public DefaultDragSourceListener()
	{
		super();
	}

	/**
	 * Called by the DragSource on drag enter
	 * @see com.lanvebex.catweb.dnd.DragSourceListener
	 */
	public void dragEnter(DragSourceDragEvent dsde)
	{
		trace.println("DefaultDragSourceListener::dragEnter");
		// Prints the target's actions next to the copy-or-move constant so the two masks can be
		// compared in the trace.
		trace.println("- getTargetActions = "+dsde.getTargetActions());
		trace.println("- ACTION_COPY_OR_MOVE = "+DnDConstants.ACTION_COPY_OR_MOVE);
	}

	/**
	 * Called by the DragSource when drag over
	 * @see com.lanvebex.catweb.dnd.DragSourceListener
	 */
	public void dragOver(DragSourceDragEvent dsde)
	{
		trace.println("DefaultDragSourceListener::dragOver");
		trace.println("- getTargetActions = "+dsde.getTargetActions());

		// The mask is matched exactly: copy and copy-or-move both show the copy cursor, while any
		// other combination, or no action at all, gets the no-drop cursor.
		switch (dsde.getTargetActions()) {
			case DnDConstants.ACTION_COPY:
			case DnDConstants.ACTION_COPY_OR_MOVE:
				trace.println("- set copy drop icon");
				dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyDrop);
				break;

			case DnDConstants.ACTION_MOVE:
				trace.println("- set move drop icon");
				dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
				break;

			case 4: // link action
				trace.println("- set link drop icon");
				dsde.getDragSourceContext().setCursor(DragSource.DefaultLinkDrop);
				break;

			default:
				trace.println("- set no drop");
				dsde.getDragSourceContext().setCursor(DragSource.DefaultCopyNoDrop);
				break;
		}
	}

	/**
	 * Called by the DragSource
	 * @see com.lanvebex.catweb.dnd.DragSourceListener
	 */
	public void dropActionChanged(DragSourceDragEvent e)
	{
		trace.println("DefaultDragSourceListener::dropActionChanged");
	}

	/*
	 * Called by the DragSource
	 * @see com.lanvebex.catweb.dnd.DragSourceListener
	 */
	public void dragExit(DragSourceEvent e)
	{
		trace.println("DefaultDragSourceListener::dragExit");
	}

	/**
	 * Called by the DragSource
	 * @see com.lanvebex.catweb.dnd.DragSourceListener
	 */
	public void dragDropEnd(DragSourceDropEvent dsde)
	{
		trace.println("DefaultDragSourceListener::dragDropEnd");
	}
}
