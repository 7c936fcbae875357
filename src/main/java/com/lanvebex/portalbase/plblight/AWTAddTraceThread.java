/*
 * A thread, named after its trace, whose run passes the trace's registration to AWTTrampoline.
 */
package com.lanvebex.portalbase.plblight;

class AWTAddTraceThread extends Thread {
    private LightTrace trace;
    
    AWTAddTraceThread(LightTrace l) {
	super("AWTAddTraceThread - " + l.getName());
	trace = l;
    }
    
    public void run() {
	AWTTrampoline.jumpInAWT(new AWTAddTraceJumper(trace));
    }
}
