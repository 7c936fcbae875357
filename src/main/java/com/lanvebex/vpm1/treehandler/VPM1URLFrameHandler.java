/*
 * Keeps one shared object that starts, closes and links the frames opened from a URL. Each frame's
 * kind is found from its class name, and that kind picks which listener method runs. A frame of an
 * unknown kind, or one that is not a listener, falls back to plain AWT behaviour: it is shown when
 * started and sent a closing event when closed. The kind table is filled once, in the private
 * constructor, and is only read after that.
 */
package com.lanvebex.vpm1.treehandler;

import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.frame.event.VPM1FrameListener;
import com.lanvebex.vpm1.treehandler.event.VPM1URLFrameListener;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

/**
 * Starts, closes and links the frames that the VPM1 query and more frames
 * open from a URL (see VPM1URLFrameServices).
 * <br>A frame implementing VPM1URLFrameListener is started and closed
 * through the pair of methods of its kind (tree, viewer, impact graph,
 * people and organization, data exchange), the kind being given by its
 * class; any other frame is shown when started and gets a window closing
 * event when closed.
 */
public class VPM1URLFrameHandler
{
	private static Trace trace = Trace.getInstance("Frame-Services");

	private static VPM1URLFrameHandler _instance = null;

	/**
	 * These kind codes are used only as table values and switch labels; kindOf returns -1 for a
	 * frame it does not know.
	 */
	private static final int TREE     = 0;
	private static final int VIEWER   = 1;
	private static final int IMPACT   = 2;
	private static final int PANDO    = 3;
	private static final int EXDATA   = 4;

	/** kind of each VPM1 frame, by class name */
	private Hashtable _kinds = new Hashtable();

	/**
	 * The table holds four kinds; viewers are not listed here but are found in kindOf by their
	 * package prefix.
	 */
	private VPM1URLFrameHandler()
	{
		_kinds.put("com.lanvebex.vpm1.tree.catlet.VPM1TreeFrame", new Integer(TREE));
		_kinds.put("com.lanvebex.vpm1.ImpactGraph.catlet.VPM1ImpactGraphFrame", new Integer(IMPACT));
		_kinds.put("com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgFrame", new Integer(PANDO));
		_kinds.put("com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1DataExchangeFrame", new Integer(EXDATA));
	}

	/**
	 * @return the handler shared by all the VPM1 frames
	 */
	public static synchronized VPM1URLFrameHandler GetInstance()
	{
		// The method is synchronized so that two threads calling it first cannot create two
		// handlers.
		if (_instance == null)
			_instance = new VPM1URLFrameHandler();
		return _instance;
	}

	/**
	 * @return the kind of the frame, -1 when it is not a known VPM1 frame
	 */
	private int kindOf(Object frame)
	{
		// the class or one of its super classes
		for (Class c = frame.getClass(); c != null; c = c.getSuperclass())
		{
			// For each class in the chain, the exact name is tried before the viewer prefix. For
			// example, a class extending VPM1TreeFrame misses on its own name but matches TREE one
			// step up the chain.
			Integer kind = (Integer) _kinds.get(c.getName());
			if (kind != null)
				return kind.intValue();
			// Any class whose name lies under the viewer package counts as a viewer, whatever its
			// exact name.
			if (c.getName().startsWith("com.lanvebex.vpm1.viewer."))
				return VIEWER;
		}
		return -1;
	}

	/**
	 * Starts a frame created from a URL.
	 * @param frame the new frame
	 */
	public void FireStartEvent(ToolTipFrame frame)
	{
		if (frame == null)
			return;
		trace.println("FireStartEvent " + frame.getClass().getName());
		// A listener whose kind is -1 reaches the default case and falls through to setVisible,
		// just like a frame that is not a listener.
		if (frame instanceof VPM1URLFrameListener)
		{
			VPM1URLFrameListener l = (VPM1URLFrameListener) frame;
			switch (kindOf(frame))
			{
			case TREE:   l.StartTreeFrame();   return;
			case VIEWER: l.StartViewerFrame(); return;
			case IMPACT: l.StartImpactFrame(); return;
			case PANDO:  l.StartPAndOFrame();  return;
			case EXDATA: l.StartExDataFrame(); return;
			default: break;
			}
		}
		// A frame handled by a switch case returns before this line, so showing it is left to its
		// own Start method.
		frame.setVisible(true);
	}

	/**
	 * Closes a frame opened from a URL.
	 * @param component the frame to close
	 */
	public void FireCloseEvent(Object component)
	{
		if (component == null)
			return;
		trace.println("FireCloseEvent " + component.getClass().getName());
		if (component instanceof VPM1URLFrameListener)
		{
			VPM1URLFrameListener l = (VPM1URLFrameListener) component;
			switch (kindOf(component))
			{
			case TREE:   l.CloseTreeFrame();   return;
			case VIEWER: l.CloseViewerFrame(); return;
			case IMPACT: l.CloseImpactFrame(); return;
			case PANDO:  l.ClosePAndOFrame();  return;
			case EXDATA: l.CloseExDataFrame(); return;
			default: break;
			}
		}
		// A component that is neither a known listener nor a Window is left untouched.
		if (component instanceof Window)
		{
			Window w = (Window) component;
			// Sending WINDOW_CLOSING runs the window's listeners as if the user had pressed close;
			// it does not dispose the window itself.
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Links a frame opened from a URL to the frame that opened it, so that
	 * this one knows it.
	 * @param frame the new frame
	 * @param owner the frame that opened it
	 */
	public void LinkObject(ToolTipFrame frame, Object owner)
	{
		// Both type checks must hold; otherwise the call does nothing and the frame stays
		// unlinked.
		if ((frame instanceof VPM1URLFrameListener) && (owner instanceof VPM1FrameListener))
			((VPM1URLFrameListener) frame).setListener((VPM1FrameListener) owner);
	}
}
