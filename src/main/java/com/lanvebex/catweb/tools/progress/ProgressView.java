/*
 * Callbacks that a progress display receives during a transfer (start, percent updates, source and
 * destination names, messages, stop flag), plus listener registration and event firing.
 */
package com.lanvebex.catweb.tools.progress;

public interface ProgressView {

    public void startProgress() ;
    public void endProgress() ;
    public void resetProgress() ;
    public void updatePercent(int value) ;
    public void setSource(String name) ;
    public void setDestination(String name) ;
    public void setMessage(String name) ;
    public void setErrorMessage(String name) ;
    public void setStop(boolean stop) ;
    public void addProgressViewListener(ProgressViewListener l) ;
    public void fireProgressViewEvent(ProgressViewEvent event) ;
}
