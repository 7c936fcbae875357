/*
 * Turns a horizontal mouse drag over the Gantt view into a zoom on the dragged span of days. start
 * records the press x and the view size, interim draws a full-height XOR rectangle from that x to
 * the mouse, and stop maps the two x values onto the current begin and end days. It then saves the
 * old period, sets the new one, updates the scroll bar, reframes and deactivates itself. x_begin,
 * x_end and first carry the drag state from one call to the next.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.visu.interactor.BasicInteractor;
import com.lanvebex.catweb.visu.view.InputChar;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class ZoomGanttWindow
		extends BasicInteractor
{
	private static Trace projectTrace = Trace.getInstance("Project-Manager");

	private int x_begin;
	private int y_begin=2;//cst
	private int x_end;
	private int y_end=0;//cst
	protected int w, h;
  	private int x_rect, y_rect;
  	private int x_limitMax;
  	private int x_limitMin;
	private boolean first=true;
	GanttView ganttView;

	public ZoomGanttWindow(final InputChar ic, final GanttView view)
    {
        super(ic, view.getGanttView());
        ganttView=view;
    }
	
	public void start(final AWTEvent event)
    {    	
		projectTrace.println("Starting ZoomGanttWindow");
        /* If not mouse position */
		if (!(event instanceof MouseEvent))  return;
		
		x_begin = ((MouseEvent) event).getX();
		x_end = x_begin;
		// y_end is y_begin minus the view height plus 4, so it is negative; draw_xor_rectangle
		// takes its absolute value as the rectangle's height.
		y_end=y_begin-((Component) super.theView).getSize().height+4;
		
		//params
		x_limitMax=((Component) super.theView).getSize().width-2;
		x_limitMin=2;
		
		first=true;
    }

	private void draw_xor_rectangle(Graphics g)
	{
		// In XOR mode, drawing the same rectangle twice restores the pixels, so the previous
		// rectangle is erased by drawing it again with its old coordinates.
		g.setXORMode(new Color(128,128,128));
 		// x_end is kept between 2 and width-2, and the stored value is changed too, so stop works
 		// with the clamped x.
 		if (x_end > x_limitMax) x_end = x_limitMax; 		
		if (x_end < x_limitMin) x_end = x_limitMin;
		x_rect = x_begin;
		y_rect = y_begin;
		w = x_begin - x_end;
		h = y_end;
		if (x_begin > x_end) x_rect = x_end;
		if (w < 0) w = -w;
		if (h < 0) h = -h;
    	g.drawRect(x_rect, y_rect, w, h);
	}	    	

	public void interim(final AWTEvent event)
    {
		if (!(event instanceof MouseEvent))  return;
		
		MouseEvent e = (MouseEvent) event;

		Graphics g= ((Component) super.theView).getGraphics();
		// erase the previous rectangle before drawing the new one
		if (!first) draw_xor_rectangle(g);
		else first=false;
		
		x_end = e.getX();
		if (x_begin == x_end) return;
		
		draw_xor_rectangle(g);
    }

	public void stop(final AWTEvent event)
    {
      int x1,x2;
      if (x_begin<x_end) { x1=x_begin; x2=x_end; }
      else { x1=x_end; x2=x_begin; }
      // A click with no drag gives no span: the period is left as it is.
      if (x1==x2) { this.setActive(false); return; }
	
      
      long curBegin=ganttView.getCurrentBeginDay();
      long curEnd=ganttView.getCurrentEndDay();
      long ecart=curEnd-curBegin;
      
      int w=((Component) super.theView).getSize().width;
      // The pixel span becomes a fraction of the view width and then a day offset. With width 400,
      // x1 100, x2 300, begin 1000 and end 1040: v1 = 0.25 and v2 = 0.75, giving days 1010 and
      // 1030 after the cast.
      float v1=(float)x1/w;
      float v2=(float)x2/w;

      long nv_begin=(long) (v1*ecart+curBegin);
      long nv_end=(long) (v2*ecart+curBegin);
      
      // The previous period is saved before the current days are overwritten.
      ganttView.saveOldPeriod();
      ganttView.setCurrentBeginDay(nv_begin);
      ganttView.setCurrentEndDay(nv_end);

      ganttView.computeHorizontalScroll();//the gantt's horSbar is updated
      ganttView.reframeOnPeriod(nv_begin,nv_end);
      
      this.setActive(false);
    }
}
