package com.lanvebex.catweb.dnd;

import java.awt.Image;
import java.awt.Point;

/**
 * This class allows to build a cursor associated to a drag and drop
 * operation.
 */
public class DnDCursor
{
    /**
     * Immutable after construction; the getters return the stored references as they are.
     */
    private String     name;
    private Point           offset;
    private Image           img;
    private boolean         onImage;
    /**
     * Holds CENTER, LEFT or RIGHT; the value is stored without checking.
     */
    private int horizJustif;
    /**
     * Holds CENTER, UPPER or LOWER; the aliases share the values of LEFT and RIGHT.
     */
    private int vertJustif;
    // constants for justification
    /**
     *  Position of the pointer along one direction is inside the image. 
     */
    static public final int CENTER=0;
    /**
     *  Position of the pointer along one direction is at left (upper
     *  for the Y direction). 
     */
    static public final int LEFT=1;
    /**
     *  Position of the pointer along one direction is at right (lower 
     *  for the Y direction). 
     */
    static public final int RIGHT=2;
    /**
     *  Position of the pointer along one direction is at left. Alias
     *  of {@link #LEFT}. 
     */
    static public final int UPPER=1;
    /**
     *  Position of the pointer along one direction is at right. Alias
     *  of {@link #RIGHT}. 
     */
    static public final int LOWER=2;

    /**
     *  Constructs a drag and drop new resource. Its name
     *  is used for debug and logging purposes.
     *  The <code>img</code>, <code>offset</code>, <code>horizontaljustif</code>,
     *  and <code>verticaljustif</code> parameters are used 
     *  for composite drag cursors. The <code>img</code> parameter contains the
     *  drag image and the <code>offset</code>,
     *  <code>horizontaljustif</code>, <code>verticaljustif</code> allows to spot
     *  the position of the pointer in the image.
     *
     *  @param name Name of the resource associated to this cursor.
     *  @param img Image of the resource or null if the cursor do not provide the 
     *          source system with a visual representation of the drag.
     *  @param onImage Indicates whether the pointer is located on the image.
     *  @param offset Location of the pointer relative to the image.
     *  @param horizontaljustif justification in the horizontal direction 
     *         ({@link #LEFT}, {@link #CENTER}, or {@link #RIGHT}).
     *  @param verticaljustif justification in the vertical direction 
     *         ({@link #UPPER} =={@link #LEFT}, {@link #CENTER}, 
     *         {@link #LOWER} == {@link #RIGHT}).
     */
    public DnDCursor( String name, Image img, boolean onImage, Point offset, int horizontaljustif, int verticaljustif )
    {
        // No argument is checked, so img and offset may be null.
        this.name=name;
        this.offset=offset;
        this.img=img;
        this.onImage=onImage;
        horizJustif=horizontaljustif;
        vertJustif=verticaljustif;
    }
    /**
     * Gets the name of the drag cursor.
     *
     * @return the name of the drag cursor
     */
    public String getName()
    {
        return name;
    }
    /**
     * Gets the image of the cursor.
     *
     * @return the image of the cursor 
     */
    public Image getImage()
    {
        return img;
    }
    
    /**
     * Tells whether the pointer is located on the image.
     *
     * @return the on-image flag given at construction
     */
    public boolean isOnImage()
    {
        return onImage;
    }
    
    /**
     * Gets the offset of the pointer relative to the image.
     *
     * @return the offset of the pointer
     */
    public Point getOffset()
    {
        return offset;
    }
    /**
     * Gets the horizontal justification of the drag cursor.
     *
     * @return {@link #CENTER}, {@link #LEFT}, or {@link #RIGHT}
     */
    public int getHorizontalJustification()
    {
        return horizJustif;
    }
    /**
     * Gets the vertical justification of the drag cursor.
     *
     * @return {@link #CENTER}, {@link #UPPER}, or {@link #LOWER}
     */
    public int getVerticalJustification()
    {
        return vertJustif;
    }
  
}
