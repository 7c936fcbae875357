package com.lanvebex.vpm1.viewer.catlet.applet;

import com.lanvebex.enovwebviewer.ENOVWebApplet;

/**
 * Viewer Applet
 * 
 */
public class VPM1WebApplet extends ENOVWebApplet {
    
    /**
     * Demarre l'applet et attend le demarrage du viewer V5.
     * @see com.lanvebex.enovwebviewer.ENOVWebApplet#start()
     */
    public void start() {
    	super.start();
    	
        // Blocks until the V5 viewer says it has started.
        getBaseViewer().waitForV5Start();
        
        try {
            // Fixed extra 10 s pause after that; any exception here is only printed and start()
            // still returns.
            Thread.sleep(10000);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
