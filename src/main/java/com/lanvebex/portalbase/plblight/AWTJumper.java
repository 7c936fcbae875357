package com.lanvebex.portalbase.plblight;

/*
   -------------------------------------------------------------------------
   La classe AWTTrampoline est ecrite de facon a eviter d'executer du code
   non-signe via le gestionnaire d'evenements Java.
   The AWTTrampoline class is written so as to avoid executing non-signed code
   outside the Java event dispatch thread.
   @see com.lanvebex.portalbase.plblight
   @see com.lanvebex.portalbase.plblight.AWTTrampoline

*/
public interface AWTJumper {


    /**
     * Called once per trampoline, from windowClosed, on the thread that delivers that window
     * event.
     */
    public void jump();
	
	
}
