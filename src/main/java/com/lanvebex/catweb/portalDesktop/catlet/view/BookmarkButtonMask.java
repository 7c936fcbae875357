package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Abstract buttons that represents CATIA web applications in the navigation
 * bar.
 * <ul>
 * <li>Each button represents a segment of web application
 * <li>Each button has an activation mode (activated or not)
 * <li>Each button contains brief informations about represented web application
 * </ul>
 */
public abstract class BookmarkButtonMask extends Component
{

    /**
     * Gets label of web application represented by the button. This label is
     * the initial text passed to the button constructor.
     */
    public abstract String getLabel();

    /**
     * Gets name of CATIA document contained in the web application represented
     * by the button. 
     */
    public abstract String getDocumentName();

    /**
     * Gets width of button containing image and brief text
     * 
     * @param g Graphic context necessary to get character width
     */
    public abstract int getWidth(Graphics g);

    /**
     * Gets true if click appears on the begin mark
     * 
     * @param clickPosition the x position on painted button where user clicked
     *            with mouse
     */
    public abstract boolean isClickOnMark(int clickPosition);

    /**
     * @param state New state of button (ACTIVE/INACTIVE)
     */
    public abstract void setState(int state);

    /**
     * @return Actual state of button (ACTIVE/INACTIVE)
     */
    public abstract int getState();

    /**
     * Gets full label used for tooltip display
     */
    public abstract String getToolTipLabel();

}
