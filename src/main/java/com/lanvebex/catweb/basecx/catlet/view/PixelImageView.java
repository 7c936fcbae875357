package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.event.LocalHookup;
import com.lanvebex.catweb.base2.event.ViewInitEvent;
import com.lanvebex.catweb.base2.event.ViewInitListener;

import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

/** PixelImageView implementation of View interface. */
public class PixelImageView
	implements
		ViewCx,
		ViewInitListener
{
	private LocalHookup					localHookup;
	private Remote3DPixelImageViewer	imageViewer;
	private JPanel						masterPanel;
	protected Trace						viewTrace	= Trace.getInstance("PixelViewTrace");

	/** Constructs the image's viewer. */
	public PixelImageView()
	{
		// Panel that will contain the pixel image viewer.
		masterPanel = new JPanel();
		// A one-by-one grid makes the single viewer component fill the whole panel.
		masterPanel.setLayout(new GridLayout(1, 1));
		masterPanel.setBackground(PortalColors.getBackground());
		// The pixel image viewer.
		imageViewer = new Remote3DPixelImageViewer();
		masterPanel.add(imageViewer.getGUI());
	}

	/** Returns the component to draw for this view. */
	public Component getGUI()
	{
		return masterPanel;
	}

	/**
	 * Returns the viewers for this view.
	 * The returned array contains a single viewer.
	 */
	public ViewInterface[] getViewers()
	{
		ViewInterface vis[] = new ViewInterface[1];
		vis[0] = imageViewer;
		return vis;
	}

	/** Sets this view localHookup. */
	public void setHookup(LocalHookup hookup)
	{
		localHookup = hookup;
		imageViewer.setHookup(hookup);
	}

	/** Returns this view localHookup. */
	public LocalHookup getHookup()
	{
		return localHookup;
	}

	/**
	 * Performs cleanup operations.
	 *
	 * After this method the behavior of the view is not garanteed.
	 */
	public void cleanup()
	{
		localHookup = null;
		// The viewer is cleaned up before its reference is dropped; calling this method twice
		// throws on the null viewer.
		imageViewer.cleanup();
		imageViewer = null;
		masterPanel = null;
	}

	/**
	 * Forwards the initialization to the imageViewer and validates the panel.
	 */
	public void viewInitialized(ViewInitEvent event)
	{
		viewTrace.println("PixelImageView.viewInitialized ()");
		viewTrace.println("... initialized imageViewer");
		// The viewer is initialized before validate so the panel lays out the viewer's final
		// component.
		imageViewer.viewInitialized(event);
		masterPanel.validate();
		viewTrace.println("... TreePixelImageView.viewInitialized END");
	}

	/** PixelImageView does not listen to a Model for changes. */
	public void propertyChange(PropertyChangeEvent event)
	{
	}
}
