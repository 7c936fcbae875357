package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.view.InputChar;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Rubber-band horizontal zoom: the user drags a span across the full view height, and on release
 * the view reframes to the days under that span.
 */
public class ZoomGanttWindow extends BasicInteractor {

	/**
	 * y_begin is fixed at 2. The band always starts just below the top edge.
	 */
	private int x_begin, y_begin = 2;
	private int x_end, y_end;
	protected int w, h;
	private int x_rect, y_rect;
	private int x_limitMax, x_limitMin;

	private boolean first = true;
	
	GanttView ganttView;
	private static Trace projectTrace = Trace.getInstance("Project-Manager");

	public ZoomGanttWindow(InputChar p_inputChar,
	                    GanttView view) {
		super(p_inputChar, view.getGanttView());
		ganttView = view;
	}


	/**
	* Starts the window rubber band.
	*/
	public void start(AWTEvent e) {
		projectTrace.println("Starting ZoomGanttWindow");
		if (!(e instanceof MouseEvent))
			return;
		x_begin = ((MouseEvent)e).getX();
		x_end = x_begin;
		// A negative height spanning the view less 4 pixels. draw_xor_rectangle takes its absolute
		// value.
		y_end = y_begin - theView.getSize().height + 4;
		x_limitMax = theView.getSize().width - 2;
		x_limitMin = 2;
		first = true;
	}


	/**
	* Draws the rectangle over the full height of the view.
	*/
	private void draw_xor_rectangle(Graphics g) {
		// graphics context in xor mode
		g.setXORMode(new Color(128,128,128));
		// rectangle in windows coordinates
		if (x_end > x_limitMax) x_end = x_limitMax;
		// Clamps the drag end to 2 pixels from either edge of the view.
		if (x_end < x_limitMin) x_end = x_limitMin;
		x_rect = x_begin;
		y_rect = y_begin;
		w = x_begin - x_end;
		h = y_end;
		// find rectangle origin in small x
		if (x_begin > x_end) x_rect = x_end;
		// rectangle sizes are positive
		if (w<0) w = -w;
		if (h<0) h = -h;
		// XOR drawing means drawing the same rectangle twice erases it. interim relies on this to
		// remove the previous band.
		g.drawRect(x_rect,y_rect,w,h);
	}

	/**
	* Drawing the rectangle from begin to end
	*/
	public void interim(AWTEvent e) {
		if (!(e instanceof MouseEvent))
			return;
		MouseEvent me = (MouseEvent) e;
		// get graphics context of the view
		Graphics g = theView.getGraphics();
		// erase previous rectangle
		if (first == false) {
			draw_xor_rectangle(g);
		} else {
			first = false;
		}
		x_end = me.getX();
		// x_end is already updated here, so the next call erases a rectangle that was never drawn.
		if (x_begin == x_end) return; //too small don't draw
		// draw new rectangle
		draw_xor_rectangle(g);
	}


	/**
	* reframe on stop.
	*/
	public void stop(AWTEvent e) {
		// compute begin and end in real world
		int a, b;
		if (x_begin < x_end) {
			a = x_begin; b = x_end;
		} else {
			a = x_end; b = x_begin;
		}
		// A click with no drag gives no span: the period is left as it is.
		if (a == b) {
			setActive(false);
			return;
		}
		// Maps pixels linearly onto days: with days 100..200 on a 500 px view, pixels 50..250
		// become days 110..150.
		long begin = ganttView.getCurrentBeginDay();
		long end   = ganttView.getCurrentEndDay();
		long delta = end - begin;
		int xmax   = theView.getSize().width;
		float va   = (float) a / xmax;
		float vb   = (float) b / xmax;
		long ta    = (long) (va * delta + begin);
		long tb    = (long) (vb * delta + begin);
	    ganttView.saveOldPeriod();
	    ganttView.setCurrentBeginDay(ta);
	    ganttView.setCurrentEndDay(tb);
		ganttView.computeHorizontalScroll();
		ganttView.reframeOnPeriod(ta, tb);
		setActive(false);
	}

}
