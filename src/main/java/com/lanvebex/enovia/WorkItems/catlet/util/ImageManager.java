/*
 * Caches images by class-root resource path in one static table, loading the image and waiting for
 * it on the first request for its key.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.util.Hashtable;

public class ImageManager
{

    /**
     * Shared by all callers; Hashtable synchronizes each access.
     */
    private static Hashtable images = new Hashtable();

    public static Image getImage(String key)
    {
        if (key == null)
            return null;

        Image result = (Image)images.get(key);

        if( result == null)
            result = loadImage( key );

        return result;
    }

    private static Image loadImage(String key)
    {
        if (key == null){
            return null;
        }

        Image image = null;

        // Only a load that finishes without an exception is cached; on failure the stack trace is
        // printed, null is returned, and a later request tries again.
        try
        {
            image = ImageLoader.loadImagefromClassRoot(key);
            ImageLoader.waitForImage(image);
            images.put(key, image);
            return image;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

}
