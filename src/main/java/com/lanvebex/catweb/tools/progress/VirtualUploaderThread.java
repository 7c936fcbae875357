package com.lanvebex.catweb.tools.progress;

import java.io.IOException;

public class VirtualUploaderThread extends UploaderThread {
    /**
     * 0 after a normal END_READ, 1 after an I/O error, 2 after a ProgressException.
     */
    protected int exceptionStatus = 0 ;


    
    public void run() {
    	Trace.print(this.getName()) ;
		Trace.println("-->START") ;
    	try {
			while (true) {
		    	// Any return other than END_READ or READ is ignored and the loop reads again.
		    	int nbBytes = inputStream.forceRead() ;
	 			if (nbBytes ==  ProgressPipedInputStream.END_READ)
	 	   			break ;
				else if (nbBytes ==  ProgressPipedInputStream.READ) {
					processRead() ;
				}
			}
		} catch (IOException e) {
			// une exception est intervenue coté source ou dest
			exceptionStatus = 1 ;
		} catch (ProgressException e2) {
			// une stop exception est intervenue coté source ou dest
			exceptionStatus = 2 ;
		} finally {
			// Runs on every exit, so processEndRead is called even after an error; the stream is
			// closed after it.
			processEndRead() ;
	    	try {
				inputStream.close() ;
			} catch (Exception e) {
				// on s'en fiche
			}
		}
    }
    /**
     * Hooks for subclasses; both do nothing here.
     */
    public void processRead(){}
    public void processEndRead(){}
}
