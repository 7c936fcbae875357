package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basev4.scene.Viewpoint;

import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * Supports navigation in viewpoint history.
 */
public class ViewpointBrowserSupport extends PropertyChangeSupport
implements ViewpointBrowser {
    private static Trace trace = Trace.getInstance("ViewpointBrowserSupport");
    private Vector viewpointHistory;
    private int maxHistoryDepth;
    /**
     * Index into viewpointHistory of the browsed viewpoint; -1 while the history is empty,
     * otherwise between 0 and size-1.
     */
    private int currentViewpointIndex;
    
    /**
     * @param source the source whose viewpoint will be browsed.
     * @param maxHistoryDepth  the max number of viewpoints in history.
     *                  If maxHistoryDepth is negative or zero, the history is unlimited.
     */
    public ViewpointBrowserSupport (
            Object source, int maxHistoryDepth) {
        super(source);
        trace.println ("ViewpointBrowserSupport.ViewpointBrowserSupport ()");
        this.maxHistoryDepth = maxHistoryDepth;
        currentViewpointIndex = -1; // No current viewpoint
        if (maxHistoryDepth > 0) {
            viewpointHistory = new Vector(maxHistoryDepth);
        } else {
            viewpointHistory = new Vector();
        }
    }
    
    /**
     * @return the currentViewpoint - null if there is none.
     */
    public Viewpoint getCurrentViewpoint ( ) {
        trace.println ("ViewpointBrowserSupport.getCurrentViewpoint ()");
        trace.println ("\t... INFO: current "+currentViewpointIndex);
        if (currentViewpointIndex < 0) {
            return null;
        }
        return (Viewpoint)viewpointHistory.elementAt (currentViewpointIndex);
    }
    /**
     * Set currentViewpoint
     * @return true if the movement could be done, false otherwise.
     */
    public boolean gotoViewpoint (int movement) {
        trace.println ("ViewpointBrowserSupport.gotoViewpoint ()");
        // Captured before moving so the property change event can carry the previous viewpoint.
        Viewpoint oldCurrentViewpoint = getCurrentViewpoint ();
        if (canGotoViewpoint (movement) == false) {
            return false;
        }
        
        // Update current index
        switch (movement) {
        case VB_NEXT:
            currentViewpointIndex ++;
            break;
        case VB_PREVIOUS:
            currentViewpointIndex --;
            break;
        case VB_FIRST:
            currentViewpointIndex = 0;
            break;
        case VB_LAST:
            currentViewpointIndex = viewpointHistory.size() - 1;
            break;
        }
        
        trace.println ("\t... INFO: current "+currentViewpointIndex+
                " - size "+viewpointHistory.size());
        
        // Notify
        firePropertyChange ("browsedViewpoint",
                oldCurrentViewpoint, getCurrentViewpoint ());
        
        return true;
    }
    public boolean canGotoViewpoint (int movement) {
        trace.println ("ViewpointBrowserSupport.canGotoViewpoint ()");
        int historySize = viewpointHistory.size ();
        if (historySize == 0) {
            // No viewpoint
            return false;
        }
        switch (movement) {
        case VB_NEXT:
            if (currentViewpointIndex < historySize - 1) {
                return true;
            } else {
                return false;
           }
        case VB_PREVIOUS:
            if (currentViewpointIndex > 0) {
                return true;
            } else {
                return false;
           }
        case VB_FIRST:
            // The empty history has already returned false above, so first and last are always
            // allowed here.
            if (historySize > 0) {
                return true;
            } else {
                return false;
           }
        case VB_LAST:
            if (historySize > 0) {
                return true;
            } else {
                return false;
           }
        }
        // Any unknown movement value is refused.
        return false;
    }
    /**
     * Attempt to add a new viewpoint in history.
     * Clones it, discards oldest viewpoint if the history is full,
     * and goes to the last viewpoint.
     */
    public synchronized void addViewpoint (Viewpoint newViewpoint) {
        trace.println ("ViewpointBrowserSupport.addViewpoint ()");
        if (newViewpoint == null) {
            return;
        }
        // Uses equals on the viewpoints, so a viewpoint equal to one already kept leaves the
        // history and the current index unchanged.
        if (viewpointHistory.contains (newViewpoint)) {
            // Avoid copies
            return;
        }
        // Room for new one ?
        if (maxHistoryDepth > 0 
        && viewpointHistory.size() == maxHistoryDepth) {
            viewpointHistory.removeElementAt (0);
            currentViewpointIndex --;
        }
        
        // Add new one
        viewpointHistory.addElement (newViewpoint.createClone ());
        
        trace.println ("\t... INFO: added viewpoint - new size is "
        		+viewpointHistory.size());

        // Adding always moves to the newest entry, even if the user had browsed back.
        gotoViewpoint (VB_LAST);
    }
}
