/*
 * Progress event whose id PROGRESS_VIEW_STOP (0) marks a stop request.
 */
package com.lanvebex.catweb.tools.progress;

public class ProgressViewEvent extends ProgressEvent {
    public static final int PROGRESS_VIEW_STOP  = 0;
    
    public ProgressViewEvent(Object source, int id) {
    	super(source, id) ;
	}
}
