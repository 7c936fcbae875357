/*
 * Canvas that shows one image, decoded from a given buffer or from the file named by the ICONPATH
 * property, drawn at the top-left, centered, or scaled. The constructor blocks on a MediaTracker
 * until loading ends, so paint and getPreferredSize can use the image size. After a load error it
 * paints a red box with a black cross and prefers a 40x40 size.
 */
package com.lanvebex.enovwebviewer;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class ENOVWebImageCanvas extends Canvas {

    /**
     * Alignment codes. Any value other than ORIGINAL or FULL is drawn centered.
     */
    public static final int ORIGINAL = 1;

    public static final int CENTER = 2;

    public static final int FULL = 3;

    private MediaTracker tracker = null;


    private Image image = null;


    private int alignment = CENTER;


    /**
     * Constructor for the ENOVWebImageCanvas object.
     * Without a buffer, the image is read from the ICONPATH system property.
     */
    public ENOVWebImageCanvas(byte[] buffer, int alignment) {
         // A buffer takes priority over ICONPATH. If neither yields an image, the field stays
         // null.
         if (buffer!=null) {
        	image = getToolkit().createImage(buffer);
		} else {
            String iconPath = System.getProperty("ICONPATH");
            if (iconPath!=null) {
                try {
            		FileInputStream fis = new FileInputStream(iconPath);
                	if (fis!=null) {
            			ByteArrayOutputStream baos = new ByteArrayOutputStream();
            			byte[] bytearr = new byte[512];
            			int nLength = 0;
               			nLength = fis.read(bytearr);

            			// The file is read in 512-byte chunks, and zero-length reads are skipped.
            			while(nLength!=-1) {
            				if (nLength > 0) {
					            baos.write(bytearr, 0, nLength);
                            }
        					nLength = fis.read(bytearr);
                    	}

					    image = getToolkit().createImage(baos.toByteArray());
                    }
                } catch ( IOException e ) {
                    e.printStackTrace();
                } 
            }
        }
		// waitForAll blocks the constructing thread until the image has loaded or failed. An
		// interrupt is only logged and construction continues.
		tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try {
			tracker.waitForAll();
        } catch (InterruptedException ie) {
			System.err.println("Tracker exception : " + ie);
		}
		this.alignment = alignment;
	}


    public void paint(Graphics g) {

         // Checking the tracker first means a failed image is never drawn or measured.
         if (tracker.isErrorAny()) {
        	g.setColor(Color.red);
        	g.fillRect(0, 0, getSize().width, getSize().height);

			g.setColor(Color.black);
            g.drawLine(0, 0, getSize().width, getSize().height);
            g.drawLine(getSize().width, 0, 0, getSize().height);
        } else if (alignment == ORIGINAL) {
			g.drawImage(image, 0, 0, this);
        } else if (alignment == FULL) {
            // The image is scaled to the canvas size but placed at offset 10,10, so its right and
            // bottom 10 pixels fall outside the canvas.
            g.drawImage(image, 10, 10, getSize().width, getSize().height, this);
        } else {
			// On a 200x100 canvas a 50x40 image lands at x=75, y=30. An image larger than the
			// canvas is clamped to 0, so its top-left stays visible.
			int x = (Math.max(0, (getSize().width - image.getWidth(this)) / 2));
			int y = (Math.max(0, (getSize().height - image.getHeight(this)) / 2));

			g.drawImage(image, x, y, this);
        }
	}


    /**
     * Gets the preferredSize attribute of the ENOVWebImageCanvas object
     *
	 * @return The preferredSize value
     */
    public Dimension getPreferredSize() {
        if (tracker.isErrorAny()) {
            return new Dimension(40, 40);
        }
		
        // Uses the image's natural size, which is known because the constructor waited for
        // loading.
        return new Dimension(image.getWidth(this), image.getHeight(this));
	}
}
