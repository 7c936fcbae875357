package com.lanvebex.portalbase.plblight;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
   -------------------------------------------------------------------------
   La classe AWTTrampoline est ecrite de facon a eviter d'executer du code
   non-signe via le gestionnaire d'evenements Java.
   The AWTTrampoline class is written so as to avoid executing non-signed code
   outside the Java event dispatch thread.
   @see com.lanvebex.portalbase.plblight
   @see com.lanvebex.portalbase.plblight.AWTJumper

*/
public final class AWTTrampoline extends WindowAdapter {

    private Frame frame;
    private AWTJumper awtJumper;

    private AWTTrampoline(AWTJumper jumper) {
	frame = new Frame();
	// The listener must be registered before dispose(), or the close event would go unobserved and
	// jump would never run.
	frame.addWindowListener(this);
	awtJumper = jumper;
	// Disposing the displayable frame makes AWT post a window-closed event, which is what triggers
	// windowClosed and then jump.
	frame.addNotify();
	frame.dispose();
    }

    public static void jumpInAWT(AWTJumper jumper) {
	new AWTTrampoline(jumper);
    }

    public void windowClosed(WindowEvent e) {
	// Unhook the listener and drop the frame before calling jump, so nothing keeps the trampoline
	// reachable.
	frame.removeWindowListener(this);
	frame = null;
	awtJumper.jump();
    }

}
