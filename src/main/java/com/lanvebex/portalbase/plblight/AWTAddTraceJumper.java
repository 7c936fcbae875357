/*
 * Carries a trace into AWT, where jump registers it through LightTrace.addTraceRep.
 */
package com.lanvebex.portalbase.plblight;

class AWTAddTraceJumper implements AWTJumper {
    private LightTrace trace;
    AWTAddTraceJumper(LightTrace l) {
	trace = l;
    }
    public void jump() {
	LightTrace.addTraceRep(trace);
    }
}
