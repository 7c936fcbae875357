package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * Toolbar zone whose view container displays a bitmap background:
 * a horizontal one for the 'North' and 'South' orientations,
 * a vertical one otherwise.
 *  
 * <br><b>Category:</b> widget-catweb
 */

public class CATJBitmapToolBarZone extends CATJToolBarZone {
    
    /**
     * Both images are shared by every zone and loaded once with the class.
     */
    private static Image horiImg = ImageLoader.loadImagefromClassRoot("Resources/SwingToolbarH1.gif");
    private static Image vertiImg = ImageLoader.loadImagefromClassRoot("Resources/SwingToolbarV1.gif");
    
    static {
        // Waits for loading, so the panels get real image sizes when they are built.
        ImageLoader.waitForImages(new Image[] {horiImg,vertiImg});
    }
     
    /**
     * This public constructor instantiates a toolbar structured with a
     * sash, with an 'South' orientation.
     */
    public CATJBitmapToolBarZone() {
        this("South", true);
    }
    
    /**
     * This public constructor instantiates the zone with a sash, in the 
     * desired orientation, and with the default size.
     * @param orientation Desired orientation for the zone.
     */
    public CATJBitmapToolBarZone(String orientation) {
        this(orientation, true);
    }
    
    /**
     * This public constructor instantiates the zone with the desired orientation,
     * with the default size and optionally with a sash added before all its components.
     * @param orientation Desired orientation of the content.
     * @param addSash A sash is added before all toolbar items if and only if this parameter 
     * is set to true.
     */
    public CATJBitmapToolBarZone(String orientation, boolean addSash) {
        super(orientation,addSash);
    }

    protected JComponent createViewContainer() {
        // Only "North" and "South" count as horizontal; any other string, including a different
        // case, gets the vertical image. A null orientation throws here.
        if (orientation.equals("North") || orientation.equals("South")) {
            return new CATJBitmapPanel(horiImg,false);
        }
        else {
            return new CATJBitmapPanel(vertiImg,false);
        }
    }

}
