/*
 * Lets the user drag out a rectangle and reports it as a selection area. start records the press
 * point, each interim call erases the previous XOR rectangle and draws one to the current mouse
 * position, and stop fires a SelectAreaEvent with both corners, refreshes the view and deactivates
 * the interactor.
 */
package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.event.SelectAreaEvent;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/** 
 * 
 * The interactor SelectArea is the one used for the selection of a graphic object area.
 * 
 */
public class SelectArea extends BasicInteractor {

	private int x_begin;
	private int y_begin;
	private int x_end;
	private int y_end;

	private int xf;
	private int yf;

	private static final int min_dx = 5;
	private static final int min_dy = 5;
	/**
	 * True until the first interim call, so that call has no earlier rectangle to erase.
	 */
	private boolean first = true;
	private float ratio;

	private Point3 eye = new Point3();
	private Viewpoint vp = null;
	private Point3 rotationPoint = new Point3();
	private float rotationPointDistance = (float) 0;
	private float horizontalZoom = (float) 1.0, verticalZoom = (float) 1.0;

	private float[] wincoords = new float[3];
	private float[] wrdcoords = new float[3];

	/** Builds an SelectArea interactor.
	 * 
	 * @param ic the trigger event
	 * @param view the received view
	 */
	public SelectArea(InputChar ic, View view) {
		super(ic, view);
		setPriority(50.0);
		setRunAlso(false);
	}

	public void start(AWTEvent e) {
		Trace.println("Starting ZoomStaticDM");

		if (!(e instanceof MouseEvent))
			return;
		MouseEvent me = (MouseEvent) e;

		x_begin = me.getX();
		y_begin = me.getY(); // used to draw xor_rectangle
		// A click without a drag reports a zero-size area at the press point.
		x_end = x_begin;
		y_end = y_begin;
		theView.stopViewpointAnimation();
		theView.refresh();
		first = true;
	}

	/**
	 * XOR drawing is its own inverse: drawing the same four lines again restores the pixels, which
	 * is how the previous rectangle gets erased.
	 */
	private void draw_xor_rectangle(Graphics g) {

		final Color rc = new Color(128, 128, 128);
		g.setXORMode(rc);

		g.drawLine(x_begin, y_begin, x_begin, y_end);
		g.drawLine(x_begin, y_end, x_end, y_end);
		g.drawLine(x_end, y_end, x_end, y_begin);
		g.drawLine(x_end, y_begin, x_begin, y_begin);
	}

	public void interim(AWTEvent e) {
		if (!(e instanceof MouseEvent))
			return;
		MouseEvent me = (MouseEvent) e;
		Graphics g = ((Component) theView).getGraphics();

		// Erase with the old end point before it is overwritten below.
		if (!first) { // Erase last rectangle
			draw_xor_rectangle(g);
		}
		else {
			first = false;
		}

		x_end = me.getX();
		y_end = me.getY();

		if ((x_begin == x_end) && (y_begin == y_end))
			return; // ignore unchanged coordinates

		draw_xor_rectangle(g); // draw the new rectangle
	}

	public void stop(AWTEvent e) {
		// Corners are not sorted: dragging from (100,80) to (40,20) reports begin (100,80) and end
		// (40,20).
		SelectAreaEvent sae = new SelectAreaEvent(this, x_begin, y_begin, x_end, y_end);
		theView.fireSelectAreaEvent(sae);
		theView.refresh();
		this.setActive(false);
	}
}
