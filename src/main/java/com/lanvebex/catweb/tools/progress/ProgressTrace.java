/*
 * Implements ProgressView by echoing every progress callback to the PROGRESS trace channel, each
 * line prefixed with this object's toString(). Nothing is drawn and no state is kept. The two
 * listener methods are left empty, so this view never notifies anyone.
 */
package com.lanvebex.catweb.tools.progress;

public class ProgressTrace implements ProgressView {

    public void startProgress() {
    	Trace.print(this) ;
    	Trace.println(": Start Progress") ;
    }
    
    public void endProgress() {
    	Trace.print(this) ;
    	Trace.println(": End Progress") ;
    }
    
    public void resetProgress() {
    	Trace.print(this) ;
    	Trace.println(": Reset Progress") ;
    }
    
    /**
     * Writes the object, then ": ", then the value. For example, a percent of 42 gives "<object>:
     * 42" as one trace line.
     */
    public void updatePercent(int percent) {
    	Trace.print(this) ;
    	Trace.print(": ") ;
    	Trace.println(percent) ;
    }
    
    public void setSource(String name) {
    	Trace.print(this) ;
    	Trace.print(": Source = ") ;
    	Trace.println(name) ;
    }
    
    public void setDestination(String name) {
    	Trace.print(this) ;
    	Trace.print(": Destination = ") ;
    	Trace.println(name) ;
    }
    
    public void setMessage(String name) {
    	Trace.print(this) ;
    	Trace.print(": msg = ") ;
   		Trace.println(name) ;
    }

    public void setErrorMessage(String name) {
    	Trace.print(this) ;
    	Trace.print(": Error = ") ;
   		Trace.println(name) ;
    }

    public void setStop(boolean stop) {
    	Trace.print(this) ;
    	Trace.print(": Stop = ") ;
   		Trace.println(stop) ;
    }

	/**
	 * Both methods are empty, so a listener added here is neither stored nor called.
	 */
	public void addProgressViewListener(ProgressViewListener l){}
    public void fireProgressViewEvent(ProgressViewEvent event){}
}
