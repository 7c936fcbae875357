package com.lanvebex.catweb.print.printlocal;

import java.awt.Dimension;

/**
 * PaperFormat is a class used to manage a paper format for the printing
 * services.
 * <p> The wrapped data are :
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;**&nbsp;&nbsp;The name of the paper format,
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;**&nbsp;&nbsp;The width and the height of the paper format,
 * <p>&nbsp;&nbsp;&nbsp;&nbsp;**&nbsp;&nbsp;The associated dmPaper identifier (i.e. DMPAPER_LETTER, DMPAPER_A4, ...)
 *
 * All this data are managed by getters.
 */

public class PaperFormat {
    /** The unit used is Millimeter */
    public static final int UNIT_MM = 1;
    /** The unit used is Inch */
    public static final int UNIT_IN = 2;

    /** Defines the number of millimeters in an inch */
    public static final float INCHinMM = 25.4f;

    // dmPaper identifiers
    public static final int DMPAPER_LETTER = 1;
    public static final int DMPAPER_LETTERSMALL = 2;
    public static final int DMPAPER_TABLOID = 3;
    public static final int DMPAPER_LEDGER = 4;
    public static final int DMPAPER_LEGAL = 5;
    public static final int DMPAPER_STATEMENT = 6;
    public static final int DMPAPER_EXECUTIVE = 7;
    public static final int DMPAPER_A3 = 8;
    public static final int DMPAPER_A4 = 9;
    public static final int DMPAPER_A4SMALL = 10;
    public static final int DMPAPER_A5 = 11;
    public static final int DMPAPER_B4 = 12;
    public static final int DMPAPER_B5 = 13;
    public static final int DMPAPER_ENV_9 = 19;
    public static final int DMPAPER_ENV_10 = 20;
    public static final int DMPAPER_ENV_11 = 21;
    public static final int DMPAPER_ENV_12 = 22;
    public static final int DMPAPER_ENV_14 = 23;
    public static final int DMPAPER_USER = 256;

    /**
     * Points per millimeter at 72 DPI: 72 / 25.4 is about 2.835, so an A4 width of 210 mm gives
     * about 595 pixels.
     */
    public final static double DPM = 72 / INCHinMM; // 72 DPI
    public final static double DPI = 72; // 72 DPI
    public final static float ROLL_LENGTH = 15000.f; // height marking a Roll paper

    private String name;
    private int dmPaper;
    private float width;
    private float height;
    private int unit;

    // A RollPaper is a paper format that has no bottom and no top
    // limit. It is managed like as an huge paper.
    private boolean isARoll;

    /**
     * Constructs a new PaperFormat with a specified name, width, height and
     * unit.
     *
     * @param name   the paper name
     * @param dmPaper the associated paper identifier
     * @param width  the paper width
     * @param height the paper height
     * @param unit   the length unit used (one among PaperFormat.UNIT_MM
     *               and PaperFormat.UNIT_IN)
     */
    public PaperFormat(String name, int dmPaper, float width, float height, int unit)
    {
        this.name = name;
        this.width = width;
        this.height = height;
        this.dmPaper = dmPaper;
        this.unit = unit;

        // The roll test is an exact float comparison, so only a height given as exactly 15000
        // marks a roll; a height later set through setHeightInPixels never changes isARoll.
        if (height == ROLL_LENGTH) // then the paper format is a Roll
            isARoll = true;
    }

    /**
     * Gets the name of the paper format.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Gets the width in the returned length unit of the paper format.
     */
    public float getWidth()
    {
        return width;
    }

    /**
     * Gets the width in millimeters of the paper format.
     */
    public float getWidthInMm()
    {
        // Any unit other than UNIT_MM is treated as inches, so an unexpected unit value is
        // converted as if it were UNIT_IN.
        if (unit == UNIT_MM)
            return width;
        else /* UNIT_IN */
            return (width * INCHinMM);
    }

    /**
     * Gets the height in the returned length unit of the paper format.
     */
    public float getHeight()
    {
        return height;
    }

    /**
     * Gets the height in millimeters of the paper format.
     */
    public float getHeightInMm()
    {
        // Same rule as the width: any unit other than UNIT_MM is converted as inches, so 11 in
        // gives 279.4 mm.
        if (unit == UNIT_MM)
            return height;
        else /* UNIT_IN */
            return (height * INCHinMM);
    }

    /**
     * Returns the paper format size in pixels. The resulting conversion is
     * done according to the 72 DPI resolution
     */
    public Dimension getDimensionInPixels()
    {
        Dimension dim;

        if (unit == UNIT_MM)
        {
            // The casts truncate toward zero, so 297 mm gives 841 pixels rather than rounding
            // 841.9 up.
            dim = new Dimension((int) (width * DPM), (int) (height * DPM));
        }
        else /* UNIT_IN */
        {
            dim = new Dimension((int) (width * DPI), (int) (height * DPI));
        }

        return dim;
    }

    /**
     * Get the associated dmPaper identifier
     */
    public int getDmPaper()
    {
        return dmPaper;
    }

    /**
     * Get the length unit of the PaperFormat
     */
    public int getUnit()
    {
        return unit;
    }

    /**
     * Sets the height of the paper format from a length in pixels, converted
     * into the length unit of the paper format.
     */
    public void setHeightInPixels(float pixels)
    {
        // This is the inverse of getDimensionInPixels, so 842 pixels on a millimeter paper gives
        // about 297.0 mm; a zero pixel count gives a zero height.
        height = (unit == UNIT_MM) ? (float) (pixels / DPM) : (float) (pixels / DPI);
    }

    /**
     * Tells if the paper format is a roll (i.e. has no bottom and no top
     * limit)
     */
    public boolean isARollPaper()
    {
        return isARoll;
    }
}
