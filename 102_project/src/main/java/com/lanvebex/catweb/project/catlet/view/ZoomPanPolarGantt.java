/*
 * Pans or zooms the Gantt view's period of days by dragging the mouse. The constructor fixes the
 * mode: PAN always pans and shows a move cursor, ZOOM_AND_PAN picks pan or zoom on the first move
 * of each drag, and any other type zooms. start takes a snapshot of the eye position, the zooms,
 * the view size and zoomMin, turns smooth reframing off and saves the old period. Each interim
 * call measures the mouse from the press point against that snapshot, so moves never add up. stop
 * turns smoothing back on.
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
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class ZoomPanPolarGantt
	extends BasicInteractor
{
    private static Trace projectTrace = Trace.getInstance("Project-Manager");
    private int width, height;
    private boolean first_move = true;
    private boolean pan_it = true;
	private int x_begin, y_begin;

	/* copy of attributes for calculation */
	boolean isSmooth;
	/* internal zoompan state */
	//Zoom and pan parameters with Min Max ...
	long zoomMin;

	public static final int ZOOM = 0;
	public static final int PAN = 1;
	public static final int ZOOM_AND_PAN = 2;
	private int type;

    private Point3 eye = new Point3();
    private float horizontalZoom = 1;
	private float verticalZoom = 1;

	/** If false, the interactor is deactivated by the stop method.*/
	boolean activeAfterStop=true;
	
	//data
	GanttView ganttView;
	
    public ZoomPanPolarGantt(final InputChar ic,
    						final GanttView view,
    						final String title,
    						final StatusBar sb,
    						final int type)
    {
	    super(ic, view.getGanttView(), title, sb);
	    this.ganttView=view;
	    this.type = type;
   		first_move = false;
	    pan_it = false;
	    if (this.type == ZOOM_AND_PAN)
	    {
	        first_move = true;  
	    }
	    else
	    if (this.type == PAN)
	    {
    		pan_it = true;
	    	super.cursor = new Cursor(Cursor.MOVE_CURSOR);
	    }
	    
    }

	public ZoomPanPolarGantt(final InputChar ic, final GanttView view,final int type)
    {
	   this(ic, view, null, null, type);
    }
    
	

    public void start(final AWTEvent event)
    {
	    if (event == null)  return;
	    projectTrace.println("start zoom and move " + type);

		this.setCursor();
		x_begin = ((MouseEvent) event).getX();
		y_begin = ((MouseEvent) event).getY();
	    width = ((Component) super.theView).getSize().width;
	    height = ((Component) super.theView).getSize().height;

	    // The eye and the zooms are read once, so each interim offset is taken from the state at
	    // the press.
	    Viewpoint2D theViewpoint = (Viewpoint2D) super.theView.getViewpoint();
    	eye.x = theViewpoint.getEyePosition().x;
    	eye.y = theViewpoint.getEyePosition().y;
    	horizontalZoom = theViewpoint.getHorizontalZoom();
		verticalZoom = theViewpoint.getVerticalZoom();
		
		// This is reset on every start, so a ZOOM_AND_PAN drag picks its direction again each
		// time.
		if (type == ZOOM_AND_PAN)  first_move = true;
		
		//View has no smoothly reframe
		isSmooth=ganttView.isSmoothlyReframe();
		// The caller's smoothing flag is kept in isSmooth so that stop can put it back.
		ganttView.setSmoothlyReframe(false);
    	    
		//Zoom and pan parameters with Min Max ...
	    zoomMin=ganttView.getZoomMin();
	    
	    ganttView.saveOldPeriod();
    }

    public int getType()
    {
            return type;
    }
	/**
	 * Set the interactor is active after stop method.
	 * By default true.
	 */
	public void activeAfterStop(final boolean status)
    {
		this.activeAfterStop = status;
    }
    
    public void interim(final AWTEvent event)	
    {
		int dx, dy;
		
		/* If not mouse position */
		if (!(event instanceof MouseEvent))  return;
		MouseEvent e = (MouseEvent) event;

		int x = e.getX();
		int y = e.getY();
		dx = x - x_begin;
		// dy is y_begin minus y, so dragging upward gives a positive dy.
		dy = y_begin - y;
		if (dx == 0 && dy == 0)  return;

	    /* copy of attributes for calculation */
	    long CBD,CED;//Current
	    long BD,ED, ecart;
	    CBD=ganttView.getCurrentBeginDay(); CED=ganttView.getCurrentEndDay();
	    BD=ganttView.getBeginDay(); ED=ganttView.getEndDay();
	    ecart=CED-CBD;

		if (first_move)
		{
			// The larger axis of the first move decides the mode; when |dx| equals |dy| the drag
			// pans.
			pan_it = (Math.abs(dx) >= Math.abs(dy));
	    	first_move = false;
		}
	
		/* Pan or Zoom */
		float scale;
		// scale is half the smaller side of the view. In an 800x400 view scale is 200, so dx = 100
		// gives x_value -0.5: the eye moves opposite to the drag, by half a zoom unit.
		if (width < height) scale = width / 2.0f;
		else scale = height / 2.0f;
	
		Viewpoint2D theViewpoint = (Viewpoint2D) super.theView.getViewpoint();
	    Point2 eye_point = (Point2) theViewpoint.getEyePosition().clone();
	    float x_value = -dx / scale;
		float y_value = -dy / scale;
	    if (pan_it)
	    {
	           /* Pan  ******************************/
	           	x_value = x_value * 1 * theViewpoint.getHorizontalZoom();
				y_value = y_value * 1 * theViewpoint.getVerticalZoom();
				eye_point.x = eye.x + x_value;
				eye_point.y = eye.y + y_value;
				
				// The new begin is the eye x minus the horizontal zoom, kept no lower than BD-1,
				// and the span ecart is kept. With ED 100, ecart 20 and a begin of 90, the end 110
				// passes ED+1, so the window is shifted back to 81..101.
				long nv_begin=(long) (eye_point.x-theViewpoint.getHorizontalZoom());
				if(nv_begin<BD) nv_begin=BD-1;
				
				long nv_end=nv_begin+ecart;
				if(nv_end>ED) {
					nv_end=ED+1;
					nv_begin=nv_end-ecart;
				}
			    ganttView.setCurrentBeginDay(nv_begin);
			    ganttView.setCurrentEndDay(nv_end);

              	ganttView.computeHorizontalScroll();//gantt view update the slide bars
              	ganttView.reframeOnPeriod(nv_begin,nv_end);
	           
		       /* Y */
		       int CBL,CEL,BL,EL;//Current
		       int lineEcart;
			   CEL=ganttView.getCurrentEndLine(); CBL=ganttView.getCurrentBeginLine();
			   EL=ganttView.getEndLine(); BL=ganttView.getBeginLine();
			   lineEcart=CEL-CBL;
		       
		       // The visible line window keeps its height lineEcart. Its end comes from ten times
		       // the eye y plus half that height, clamped to EL, and then the window is pushed
		       // back up if its begin falls below BL.
		       int n_end=(int) (10*eye_point.y+lineEcart/2.0f);
		       if(n_end>EL) n_end=EL;
		       int n_begin=n_end-lineEcart;
		       if(n_begin<BL) { n_begin=BL; n_end=n_begin+lineEcart; }
			   ganttView.setCurrentBeginLine(n_begin);
			   ganttView.setCurrentEndLine(n_end);
			   
			   ganttView.reframeOnLine(n_begin,n_end);
			   
			   ganttView.computeVerticalScroll();//update rate of slide bars
	    }
	    else
	    {
	           	/* Zoom ******************************/

				/* zoom factor from the vertical move */
				float rzoom = 1f + y_value;

				/* handle boundaries, */
				if (rzoom < 1e-6f) return;
				
				// rzoom is 1 plus y_value, so dragging up gives less than 1 and narrows the
				// period. Widening is refused while the current span already exceeds zoomMin.
				if(rzoom>1 && CED > CBD + zoomMin )  return;
				
				// The factor scales the zoom from the start snapshot, which is used as the
				// half-width around eye.x. With zoom 10, dy = 100 and scale 200, rzoom becomes 5,
				// and eye.x 50 gives days 45..55.
				rzoom = Math.max(horizontalZoom * rzoom, 1e-6f);
				
				long nv_begin=(long)(eye.x-rzoom);
				if(nv_begin>=(long)(eye.x+rzoom)) {
					return; 
				}
				
				long nv_end=(long)(eye.x+rzoom);
				// A result whose span is more than zoomMin days is dropped, and nothing is
				// changed.
				if(nv_end>nv_begin+zoomMin) {
					return;
				}
				
				// The bounds go at most one day beyond the data's first and last days.
				if(nv_begin<BD) nv_begin=BD-1;
				if(nv_end>ED) nv_end=ED+1;
                 
			    ganttView.setCurrentBeginDay(nv_begin);
			    ganttView.setCurrentEndDay(nv_end);
			 	
              	ganttView.computeHorizontalScroll();//gantt view update the slide bars
              	ganttView.reframeOnPeriod(nv_begin,nv_end);
	    }	
	    super.theView.refresh(41);
    }
	
    public void stop(final AWTEvent event)
    {
		// After the base stop, the cursor and shortcut mode are restored and the view is
		// refreshed, and only then is the saved smoothing flag put back.
		super.stop(event);
		this.unsetCursor();
		this.setShortcutMode();
	    super.theView.refresh(21);
		//restart view's gantt smoothly reframe	
		ganttView.setSmoothlyReframe(isSmooth);
		// activeAfterStop is true by default, so the interactor stays armed for the next drag
		// unless it is turned off.
		if(!activeAfterStop)
		    {
		    	this.setActive(false);
		    }
    }
}
