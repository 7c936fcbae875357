/*
 * Shows a "Please wait..." window with a splash image, kept as one static instance that start
 * creates and stop disposes. A user closing the window disposes it and exits the JVM. getImage
 * loads the image from the class path before the frame is packed and centred.
 */
package com.lanvebex.catweb.dsarstartup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

class WaitingFrame extends WindowAdapter {

	static private WaitingFrame wf=null;

	private Frame frame = new Frame("Please wait...");

	private Image getImage(String filename) {
	    String imagePath = new StringBuffer("/Resources/").append(filename).toString();
	    URL imageURL = getClass().getResource(imagePath);
	
	    // A missing resource gives a null image, which is still passed to FramedImage.
	    if (imageURL == null) 
	        return null;

	    Image i = Toolkit.getDefaultToolkit().getImage(imageURL);	    
	    if (i==null)
	    	return null;	    	    	    

	    MediaTracker tracker = new MediaTracker(frame);
	    tracker.addImage(i, 0);		    	    	    	    
	    try {
	      // Waits up to 5000 ms for loading. On a timeout or interruption, the image is returned
	      // anyway and may be incomplete.
	      tracker.waitForID(0, 5000);
	    } catch (InterruptedException e) {
	    }	    

	    return i;
	}

	private WaitingFrame() {

		frame.setLayout(new BorderLayout());
		
		FramedImage pi = new FramedImage(getImage("SS_Enovia.jpg"), 320, 240);		
		
		frame.add("Center", pi);

		frame.pack();		

		// get the screen size
        Toolkit tk = Toolkit.getDefaultToolkit ();
        Dimension scsize = tk.getScreenSize();
        Dimension fsize = frame.getSize();
        // pack must come first so getSize is real. On a 1280x1024 screen a 320x240 frame lands at
        // (480, 392).
        frame.setLocation((scsize.width - fsize.width) / 2, (scsize.height - fsize.height) / 2);
		
		frame.addWindowListener(this);
		frame.setVisible(true);
	}

	public void windowClosing(WindowEvent e)
	{
		arret();    
		wf = null;          
		System.exit(0);
	} 
	
	static void start(){
		wf = new WaitingFrame();
	}
	
	static void stop(){
		// Does nothing when no frame is showing, so it can be called more than once.
		if(wf!=null) wf.arret();
		wf = null;
	}
	
	private void arret(){
		frame.setVisible(false);
		frame.removeAll();
		frame.dispose();
		frame = null;
	}
}
