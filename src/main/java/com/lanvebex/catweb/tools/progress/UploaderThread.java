/*
 * Base thread for the consuming end of a progress pipe. A subclass implements run and reads from
 * inputStream, which start(ProgressPipedInputStream) fills in.
 */
package com.lanvebex.catweb.tools.progress;

public abstract class UploaderThread extends Thread {
    protected ProgressPipedInputStream inputStream	;
    
    /**
     * Store the input stream and start the thread.
     */
    public void start(ProgressPipedInputStream inputStream) {
		// Stored before start() so that run in the new thread sees the stream.
		this.inputStream = inputStream ;
		start() ;
    }
    
    public ProgressPipedInputStream getProgressPipedInputStream() {
		return inputStream ;
    }
    
}
