/*
 * Mouse interactor that drags the Gantt view's visible window. Pan shifts both the range of days
 * and the range of lines; zoom widens or narrows the range of days around the eye position saved
 * on press. start records the press point, the viewpoint's eye and zoom factors, and the minimum
 * zoom span, turns smooth reframing off and saves the old period. interim recomputes the range on
 * each move from the total offset since start, not from the last move. stop restores smooth
 * reframing and can deactivate the interactor.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Viewpoint2D;
import com.lanvebex.catweb.visu.view.InputChar;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class ZoomPanPolarGantt extends BasicInteractor {

	private static Trace projectTrace = Trace.getInstance("Project-Manager");

	private int width, height;
	/**
	 * pan_it selects pan over zoom. first_move means the next move has not yet chosen between
	 * them.
	 */
	private boolean first_move = true, pan_it = true;
	private int x_begin, y_begin;
	boolean isSmooth;
	long zoomMin;


	public static final int ZOOM = 0;
	public static final int PAN = 1;
	public static final int ZOOM_AND_PAN = 2;

	private int type;
	/**
	 * When false, stop deactivates the interactor after each drag.
	 */
	boolean activeAfterStop = true;

	GanttView ganttView;
	private Point3 eye = new Point3();
	private float horizontalZoom = 1;
	private float verticalZoom = 1;

	/**
	 * ZOOM leaves pan_it false, so every drag zooms. PAN sets it at once with a move cursor.
	 * ZOOM_AND_PAN lets the first move decide.
	 */
	public ZoomPanPolarGantt(InputChar p_inputChar,
                    GanttView p_view,
                    String p_name, StatusBar p_statusbar, int type) {
		super(p_inputChar, p_view.getGanttView(), p_name, p_statusbar);
		ganttView = p_view;
		this.type = type;
		first_move = false;
		pan_it = false;
		if (this.type==ZOOM_AND_PAN) {
			first_move=true;
		} else if (this.type==PAN){ // PAN begins immediately
			this.pan_it = true;
			cursor = new Cursor(Cursor.MOVE_CURSOR);
		}
	}


	public ZoomPanPolarGantt(InputChar p_inputChar,
	                    GanttView view, int type) {
		this(p_inputChar, view, null, null, type);
	}

	public void start(AWTEvent e) {
		// A null event is ignored; any other event is cast to MouseEvent unchecked.
		if (e == null) return;
		projectTrace.println("start zoom and move " + type);
		setCursor();

		// starting mouse position
		x_begin = ((MouseEvent)e).getX();
		y_begin = ((MouseEvent)e).getY();

		width = theView.getSize().width;
		height = theView.getSize().height;
		Viewpoint2D vp = (Viewpoint2D) theView.getViewpoint();

		// Save a copy of Viewpoint2D eye position
		eye.x = vp.getEyePosition().x;
		eye.y = vp.getEyePosition().y;

		// Save the zoom factors
		horizontalZoom = vp.getHorizontalZoom();
		verticalZoom   = vp.getVerticalZoom();

		if (type==ZOOM_AND_PAN)
			first_move = true;
		
		isSmooth = ganttView.isSmoothlyReframe();
		// Smooth reframing is off during the drag so each move reframes at once; stop restores the
		// saved value.
		ganttView.setSmoothlyReframe(false);
		
		zoomMin = ganttView.getZoomMin();
		        
		ganttView.saveOldPeriod();
	}
	
	public int getType() {
		return type;
	}

	public void activeAfterStop(boolean b) {
		this.activeAfterStop = b;
	}

	public void interim(AWTEvent e) {
		if (!(e instanceof MouseEvent))
			return;

		MouseEvent me = (MouseEvent) e;

		// Get current mouse position
		// caution	(0,0) is at top left
		// inner display coordinates
		int x = me.getX();
		int y = me.getY();
		int dx = x - x_begin;
		// Inverted because screen y grows downward, so an upward drag gives a positive dy.
		int dy = y_begin - y;

		// Nothing to do if the mouse has not moved
		if(dx == 0 && dy == 0) return;
		
		long beginDay = ganttView.getCurrentBeginDay();
		long endDay   = ganttView.getCurrentEndDay();

		long minDay = ganttView.getBeginDay();
		long maxDay = ganttView.getEndDay();
		long dayPeriod = endDay - beginDay;

		if (first_move) {
			// The dominant axis of the first move decides the mode. For example, dx=5 and dy=-12
			// gives zoom.
			pan_it = (Math.abs(dx) >= Math.abs(dy));
			first_move = false;
		}

		// local (inner view) dimensions
		float rad = (width < height) ? width / 2.0f: height / 2.0f;

		Viewpoint2D vp = (Viewpoint2D) theView.getViewpoint();
		// nextEye is expressed in user coords
		Point2 nextEye = (Point2) vp.getEyePosition().clone();
		// project movement in user coords
		float dix = - dx / rad;
		float diy = - dy / rad;
		// Pan
		if (pan_it) {
			// attachment coefficient
			float a = 1.0f;
			float px = a * dix * vp.getHorizontalZoom();
			float py = a * diy * vp.getVerticalZoom();
			nextEye.x = eye.x + px;
			nextEye.y = eye.y + py;
			
			// The begin day is the eye x minus the horizontal zoom, and it is not allowed below
			// minDay-1. The end day keeps the current span. If it passes maxDay+1, both ends shift
			// back. With maxDay 200, a span of 30 and a computed begin of 180: end is 201 and
			// begin is 171.
			long nbd  = (long) (nextEye.x - vp.getHorizontalZoom());
			if (nbd<minDay) {
				nbd = minDay - 1;
			}
			long endDay2 = nbd + dayPeriod;
			if (endDay2 > maxDay) {
				endDay2 = maxDay + 1;
				nbd = endDay2 - dayPeriod;
			}
	        ganttView.setCurrentBeginDay(nbd);
	        ganttView.setCurrentEndDay(endDay2);
			ganttView.computeHorizontalScroll();
			ganttView.reframeOnPeriod(nbd, endDay2);
			
			// cas où l'on est en bas du sens négatif
			// cas où l'on est en haut du sens positif
			
			int endLine = ganttView.getCurrentEndLine();
			int beginLine = ganttView.getCurrentBeginLine();
			int minLine = ganttView.getEndLine();
			int maxLine = ganttView.getBeginLine();

			int nbl = endLine-beginLine;
			
			// Keeps nbl lines: top is capped at getEndLine, and a bottom below getBeginLine pushes
			// both ends up.
			int top = (int) (((float) nbl / 2.0f) + (10.0f * nextEye.y));
			if (top>minLine) top = minLine;
			int bottom = top - nbl;
			if ((bottom)<maxLine) {
				bottom = maxLine;
				top = bottom + nbl;;
			}
			
			ganttView.setCurrentBeginLine(bottom);
			ganttView.setCurrentEndLine(top);
			ganttView.reframeOnLine(bottom, top);
			ganttView.computeVerticalScroll();
		    
		}
		// Zoom
		else {
			// Dragging down gives zi above 1 and a wider range; dragging up narrows it. With rad
			// 200, a 100-pixel drag down gives zi 1.5. Dragging up by rad or more gives zi of 0 or
			// less and is ignored.
			float zi = 1.0f + diy;
			if (zi<0.000001f) return;
			// no zooming out once the period is wider than the minimum zoom span
			if (zi>1 && endDay > beginDay + zoomMin) return;
			
      float hz = Math.max(horizontalZoom * zi , 0.000001f);			      
			// The range is centred on the eye x saved at start. With eye 150, horizontalZoom 10
			// and zi 1.5, hz is 15, giving days 135 to 165.
			long nbd  = (long) (eye.x - hz);
			long nbd2 = (long) (eye.x + hz);
			
			if (nbd >= nbd2) return;			
			// A span longer than zoomMin days is rejected, leaving the last accepted range in
			// place.
			if (nbd2 >  (nbd + zoomMin)) return;
			if (nbd<minDay) nbd = minDay - 1;
			if (nbd2>maxDay) nbd2 = maxDay + 1;
			
			ganttView.setCurrentBeginDay(nbd);
	        ganttView.setCurrentEndDay(nbd2);
			ganttView.computeHorizontalScroll();
			ganttView.reframeOnPeriod(nbd, nbd2);
		}

		// Refresh the view
		theView.refresh(41);
	}

	/**
	 * Ends the drag, clears the cursor and restores the smoothing saved in start. A later start
	 * saves it again.
	 */
	public void stop(AWTEvent e) {
		super.stop(e);
		unsetCursor();
		setShortcutMode();
		theView.refresh(21);
		ganttView.setSmoothlyReframe(isSmooth);	
		if(!activeAfterStop)
			setActive(false);
	}
      
}
