package com.lanvebex.catweb.base.swing;

import javax.swing.GrayFilter;

/**
 *  Placeholder for the swing GrayFilter.
 *  <br><b>Role:</b><br> See the corresponding Java Swing documentation.
 * 
 * 
 *  @see javax.swing.GrayFilter
 */
public class CATGrayFilter extends GrayFilter {

    /**
     * Percent is the share of brightness kept; b brightens the result.
     */
    public CATGrayFilter(boolean b, int percent) {
        super(b, percent);
    }
}
