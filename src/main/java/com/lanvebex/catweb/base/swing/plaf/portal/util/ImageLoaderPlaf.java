/*
 * Loads images by resource name and caches successful loads in a static Hashtable keyed by
 * filename. Names ending in .bmp go through BMPDecoderPlaf; other resources are read fully into a
 * byte array and handed to the Toolkit. Failures give null instead of throwing. Callers can then
 * block on images through one shared MediaTracker, for at most 5 seconds.
 */
package com.lanvebex.catweb.base.swing.plaf.portal.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

public class ImageLoaderPlaf {
    private static ImageLoaderPlaf instance = new ImageLoaderPlaf();
    private static Hashtable loadedImages = new Hashtable();

    /**
     * MediaTracker needs a component, and this empty one serves only that. Every image goes under
     * ID 0, so each wait also covers images added earlier that are still loading.
     */
    private static MediaTracker tracker = new MediaTracker(new Component() {
    });

    /**
     * A name is resolved from the classpath root by prefixing "/". Any Throwable, including the
     * Error raised for a missing resource, leaves image null. A failure is logged and never
     * cached, so a later call tries the load again.
     */
    public static Image loadImagefromClassRoot(String filename) {
    Image image = (Image) loadedImages.get(filename);
    if (image != null)
    return image;

    image = null;
    try {
        if(image == null) {
        if(filename.endsWith(".bmp"))
        {
            InputStream in = instance.getClass().getResourceAsStream("/"+filename);
            if (in==null) throw new Error();
            image = Toolkit.getDefaultToolkit().createImage(BMPDecoderPlaf.extractImage(in));
        }
        else
        {
            InputStream stream = instance.getClass().getResourceAsStream("/" + filename);
            if (stream==null) throw new Error();
            BufferedInputStream in = new BufferedInputStream(stream);
            if (in==null) throw new Error();
            ByteArrayOutputStream bufferCopy = new ByteArrayOutputStream(1024);
	        byte[] buffer = new byte[1024];
	        int counter = 0;
        	// The loop copies until read returns 0 or less; an empty resource yields a null image.
        	while ((counter = in.read(buffer)) > 0)
        		bufferCopy.write(buffer, 0, counter);
        	in.close();
        	bufferCopy.flush();
        	byte[] bytes = bufferCopy.toByteArray();
    		if (bytes.length == 0)
    			image = null;
    		else
    			image = Toolkit.getDefaultToolkit().createImage(bytes);
        }
        }
    } catch (Throwable e){}
    if(image != null)
    {
        loadedImages.put(filename, image);
    }
    else
    {
        System.out.println("----------------------> Cannot load the image: " + filename);
    }
    return image;
    }

    public static Image loadImagefromClass(
        String filename,
        Class requester) {
        URL url = null;
        Image bi = null;
        try {
            // A name without a leading "/" resolves relative to the requester's package. A missing
            // resource or content that is not an ImageProducer raises an exception, and the catch
            // turns it into null.
            url = requester.getResource(filename);
            ImageProducer ip = (ImageProducer) url.getContent();
            bi = Toolkit.getDefaultToolkit().createImage(ip);
        } catch (Exception e) {
            return null;
        }

        return bi;
    }

    public static void waitForImage(Image img) {
        if (img == null)
            return;
        waitForImages(new Image[] { img });
    }

    public static void waitForImages(Image[] imgs) {
        if (imgs == null)
            return;

        for (int i = 0; i < imgs.length; i++) {
            if (imgs[i] != null)
                tracker.addImage(imgs[i], 0);
        }
        try {
            // Blocks for at most 5000 ms; an interrupt ends the wait quietly.
            tracker.waitForID(0, 5000);
        } catch (InterruptedException ie) {
        } catch (NullPointerException exc) {
            exc.printStackTrace();
        }

    }
}
