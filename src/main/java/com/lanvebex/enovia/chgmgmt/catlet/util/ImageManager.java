package com.lanvebex.enovia.chgmgmt.catlet.util;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.util.Hashtable;

/**
 * Class which manages all image in all command beans ( methods are static)
 *
 *
**/
public class ImageManager  {

	
    private static Hashtable images = new Hashtable();

       // ------------------------------------------------------------------------------------------------------------------------
    //                                           INTERFACE
    // -----------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the image stored at the given path relative to the class root.
     * <br>The image is first loaded, then is cached (if it hasn't already been cached).
     * @param iFileNameWithRelativPathAndExtension The full file name of the file.
     * @return An Image object which corresponding to the specified file.
     */
    public static Image getImage(String iFileNameWithRelativPathAndExtension) {
        if(iFileNameWithRelativPathAndExtension==null) return null;
        Image image = (Image)images.get(iFileNameWithRelativPathAndExtension);
        if(image!=null) return image;
        else return loadImage(iFileNameWithRelativPathAndExtension);
    }



    // ------------------------------------------------------------------------------------------------------------------------
   	//                                           PRIVATE METHODES
	// -----------------------------------------------------------------------------------------------------------------------

    private static Image loadImage(String iFileNameWithRelativPathAndExtension)
    {
        if(iFileNameWithRelativPathAndExtension==null) return null;
        Image newImage = null;
        try {
            newImage = ImageLoader.loadImagefromClassRoot(iFileNameWithRelativPathAndExtension);
            // Waits until the image is fully loaded so that the cached image is complete before
            // anyone uses it.
            ImageLoader.waitForImage(newImage);
            images.put(iFileNameWithRelativPathAndExtension,newImage);
            return newImage;
        } catch (Exception e) 
        {
        	e.printStackTrace();
        	return null;
        }

    }

}
