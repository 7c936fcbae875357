/*
 * Forwards init, start, stop and destroy to a wrapped ISSD on the AWT thread. Called on that
 * thread, it runs the method directly; otherwise it queues a byte code, schedules a jump into AWT
 * and waits until jump has drained the queue and notified.
 */
package com.lanvebex.catweb.sapplet;

import com.lanvebex.catweb.tools.awt.AWTJumper;
import com.lanvebex.catweb.tools.awt.AWTTrampoline;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Vector;

/*
	ISSDispatcher
		dispatch asynchronous ISSD calls to AWT thread
*/
class ISSDispatcher implements ISSD, AWTJumper {


	ISSDispatcher(ISSD issd) {
		this.issd	= issd;
		commands	= new Vector();
	}


	public void init() {
		launch((byte) 1);
	}


	public void start() {
		launch((byte) 2);
	}


	public void stop() {
		launch((byte) 3);
	}


	public void destroy() {
		launch((byte) 4);
	}


	public void jump() {			
		synchronized(this) {			
			while ( commands.size() > 0 ) {
				byte command = ( (Byte) commands.elementAt(0) ).byteValue();
				commands.removeElementAt(0);				
				doMethod(command);
			}
			notifyAll();
		}	
	}


	private void launch(byte command) {
		if ( BrowserServices.get().isAWTThread(Thread.currentThread()) )
			doMethod(command);

		else {			
			synchronized(this) {
				commands.addElement(new Byte(command));
				// Only the first queued command schedules a jump; later callers wait on the same
				// drain, which runs all queued codes in order.
				if ( commands.size() == 1 )	
					AWTTrampoline.jumpInAWT(this);
				try {
					wait();
				} catch(InterruptedException e) {}	
			}	
		}	
	}


	private void doMethod(byte command) {		
		switch(command) {			
			case 1	: issd.init();		break;
			case 2	: issd.start();		break;
			case 3	: issd.stop();		break;
			case 4	: issd.destroy();	break;
			default		: break;							
		}	
	}


	/* data */

	private ISSD	issd;
	private Vector	commands;

}
