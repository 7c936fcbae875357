package com.lanvebex.catweb.tree.vpmgraph;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 *	Canvas for Tree Graph; Add scroll bars
 *
 */
public abstract class ScrollableCanvas extends JPanel implements AdjustmentListener
{
    /*	========================================================================================== 
     * 	Implement all components for panel with scrollbars
     * */

    private JScrollBar hScroll = null;
    /**
     * Both scrollbars use a fixed 0..smax range and map onto the abs extent as percentages.
     */
    private JScrollBar vScroll = null;

    //	real boundaries - those of the object to view
    protected double absL;
    protected double absR;
    protected double absT;
    protected double absB;

    //	this is the boundaries for the graph
    protected double viewL, viewR, viewB, viewT;

    protected static final int smax = 100;

    // This flag is used to allow drawing without scrollbars
    private boolean scrollingEnabled = true;

    /**
     *	Create the panel with V and H scroll bar 
     */
    public ScrollableCanvas()
    {
        super();

        //  create the scrollbars
        hScroll = new JScrollBar(JScrollBar.HORIZONTAL);
        vScroll = new JScrollBar(JScrollBar.VERTICAL);

        hScroll.addAdjustmentListener(this);
        vScroll.addAdjustmentListener(this);
    }

    /**
     *	Return Horizontal ScrollBar 
     */
    public JScrollBar getHScrollBar()
    {
        return hScroll;
    }

    /**
     *	Return Vertical ScrollBar 
     */
    public JScrollBar getVScrollBar()
    {
        return vScroll;
    }

    /* setAbsSilently - set the boundaries but don't repaint or adjust scrollbars */
    public void setAbsSilently(double p_left, double p_right, double p_top, double p_bottom)
    {
        // set AbsValues
        absL = p_left;
        absR = p_right;
        absT = p_top;
        absB = p_bottom;
    }

    /* setViewSilently - set the view boundaries but don't repaint or adjust scrollbars */
    public void setViewSilently(double p_left, double p_right, double p_top, double p_bottom)
    {
        // setValues
        viewL = p_left;
        viewR = p_right;
        viewT = p_top;
        viewB = p_bottom;
    }

    public void setAbs(double p_left, double p_right, double p_top, double p_bottom)
    /* set the boundaries and adjust scrollbars */
    {
        setAbsSilently(p_left, p_right, p_top, p_bottom);
        adjustScrollBars();
    }

    public void setView(double p_left, double p_right, double p_top, double p_bottom)
    /* set the boundaries of the graph - adjust scrollbars*/
    {
        setViewSilently(p_left, p_right, p_top, p_bottom);
        adjustScrollBars();
    }

    /**
     *	enableScrolling - enable or disable scrollingEnabled 
     */
    public void enableScrolling(boolean p_enable)
    {
        scrollingEnabled = p_enable;
        adjustScrollBars();
    }

    protected double absL()
    /* return abs(left) taking into account scrolled 
             drawings extending outside the original abs
         */
    {
        // The scroll extent is widened to include the view when the view has been scrolled past
        // the object's bounds.
        return absL <= viewL ? absL : viewL;
    }

    protected double absR()
    /* return abs(right) taking into account scrolled 
             drawings extending outside the original abs
         */
    {
        return absR >= viewR ? absR : viewR;
    }

    protected double absT()
    /* return abs(top) taking into account scrolled 
             drawings extending outside the original abs
         */
    {
        return absT <= viewT ? absT : viewT;
    }

    protected double absB()
    /* return abs(bottom) taking into account scrolled 
             drawings extending outside the original abs
         */
    {
        return absB >= viewB ? absB : viewB;
    }

    protected void adjustScrollBars()
    {
        //	update the scrollbars

        hScroll.removeAdjustmentListener(this);
        vScroll.removeAdjustmentListener(this);

        if (scrollingEnabled)
        {
            // For example, abs from 0 to 200 with view from 50 to 100 gives value
            // round(50*100/200)=25 and a visible amount of 25.
            double xh = Math.abs(absL() - absR());
            double xv = Math.abs(absT() - absB());
            double xh1 = Math.abs(viewL - absL());
            double xv1 = Math.abs(viewT - absT());
            // The visible amount is clipped so value plus amount stays within the remaining range.
            double xh2 = Math.min(xh - xh1, Math.abs(viewL - viewR));
            double xv2 = Math.min(xv - xv1, Math.abs(viewT - viewB));

            // A zero-width extent makes smax/xh infinite, and the int casts then saturate.
            hScroll.setValues((int) Math.round(xh1 * (smax / xh)), (int) (xh2 * (smax / xh)), 0, smax);
            vScroll.setValues((int) Math.round(xv1 * (smax / xv)), (int) (xv2 * (smax / xv)), 0, smax);
        }
        else
        {
            hScroll.setValues(0, smax, 0, smax);
            vScroll.setValues(0, smax, 0, smax);
        }

        hScroll.addAdjustmentListener(this);
        vScroll.addAdjustmentListener(this);
    }

    /* override adjustmentValueChanged */
    public void adjustmentValueChanged(AdjustmentEvent p_event)
    {
        //Is it hScroll or vScroll that caused the updated?
        if (p_event.getAdjustable() == hScroll)
            hValueChanged(p_event.getValue());
        else if (p_event.getAdjustable() == vScroll)
            vValueChanged(p_event.getValue());

        // The bars are resynchronised after the view moves, because absL() and the other extent
        // methods may have grown with it.
        invalidate();
        repaint();
        adjustScrollBars();
    }

    protected void hValueChanged(int v)
    {
        double delta = viewR - viewL;
        // Shifts the view while keeping its width; a value of 25 on an extent from 0 to 200 places
        // viewL at 50.
        viewL = absL() + (absR() - absL()) * ((double) v / (double) smax);
        viewR = viewL + delta;
    }

    protected void vValueChanged(int v)
    {
        double delta = viewB - viewT;
        viewT = absT() + (absB() - absT()) * ((double) v / (double) smax);
        viewB = viewT + delta;
    }
}
