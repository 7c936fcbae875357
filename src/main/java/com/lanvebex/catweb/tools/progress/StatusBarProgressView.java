/*
 * Shows transfer progress in a StatusBar. startProgress saves the bar's current message and zeroes
 * the bar. endProgress and resetProgress clear the bar and put the saved message back. Source,
 * destination and stop callbacks have no visible effect, so startProgress must run first for a
 * restore to show the earlier text.
 */
package com.lanvebex.catweb.tools.progress;

import com.lanvebex.catweb.tools.awt.StatusBar;

import java.util.Vector;

public class StatusBarProgressView implements ProgressView {

    private StatusBar sb ;
    /**
     * Status bar text captured at startProgress and restored when progress ends or resets.
     */
    private String save_msg ;
	protected Vector viewListeners		= new Vector();

    public StatusBarProgressView(StatusBar sb) {
   		this.sb = sb ;
    }

    public void startProgress() {
		save_msg = sb.getMessage() ; 
		sb.setProgress(0) ;
    }
    
    public void endProgress() {
		sb.clearProgress() ;
		// The saved text is put back only when no error message is showing, so an error set during
		// the transfer stays visible.
		if (!sb.hasAnErrorMessage())
			sb.setMessage(save_msg) ;
    }
    
    public void resetProgress() {
		sb.clearProgress() ;
		if (!sb.hasAnErrorMessage())
			sb.setMessage(save_msg) ;
    }
    
    public void updatePercent(int value) {
    	sb.setProgress(value) ;
    }
    
    public void setSource(String name) {
    }

    public void setDestination(String name) {
    } 
    
    public void clearMessage() {
   		sb.clearMessage() ;
    } 

    public void setMessage(String name) {
   		sb.setMessage(name) ;
    }
    
    public void setErrorMessage(String name) {
   		sb.setErrorMessage(name) ;
    }

    public void setStop(boolean stop) {
    }


    /**
     * Listeners are stored in viewListeners under this object's lock.
     */
    public synchronized void addProgressViewListener(ProgressViewListener l) {
		viewListeners.addElement(l);
    }
    
    public void fireProgressViewEvent(ProgressViewEvent event) {
    }
}
