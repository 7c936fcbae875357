package com.lanvebex.catweb.print.printremote;

import java.awt.Dimension;

/**
Describe a paper format specifies name, dimension in pixel and in the current unit.
The dimension given in the constructor is in the current unit : MM or INCH.
Furthemore contains the default value to give to the MediaSize (``dmPaperKind'').
The format is characterized by:
@param width : page width
@param height : page height
@param dmPaper : MediaSize with him default naming : ``DMPAPER_A4'' for example.
*/
public
class PaperFormat {

    /**
     * Units are plain int codes; any value other than UNIT_MM is treated as inch by the mm and
     * pixel conversions below.
     */
    public static final int UNIT_MM   = 1;   // unique identifier of the MM unit
    public static final int UNIT_IN  = 2;  // unique identifier of the INCH unit
    /**
     * Exact inch-to-mm factor, so 8.5 inch gives 215.9 mm.
     */
    public static final float INCHinMM = 25.4f;   // Inch convert to MM

///////////// dmPaper : Media Size ///////////////////////////////////////////////////

// Ansi Standard :
    public static final int DMPAPER_LETTER         =  1;           //  Page : Letter
    public static final int DMPAPER_LETTERSMALL    =  2;          //  Page : Letter small
    public static final int DMPAPER_TABLOID        =  3;              //  Page : Tabloid
    public static final int DMPAPER_LEDGER         =  4;        //  Page : Ledger
    public static final int DMPAPER_LEGAL          =  5;            //  Page : Legal

public static final int DMPAPER_STATEMENT      =  6;       //  Page : Statement
public static final int DMPAPER_EXECUTIVE      =  7;       //  Page : Executive

// ISO A Paper Format :
    public static final int DMPAPER_A3             =  8;     // A3
public static final int DMPAPER_A4             =  9;          // A4
public static final int DMPAPER_A4SMALL        =  10;       // A4 small
    public static final int DMPAPER_A5             =  11;        // A5
public static final int DMPAPER_B4             =  12;             // B4
public static final int DMPAPER_B5             =  13;
// standard envelopes
public static final int DMPAPER_ENV_9          =  19;     //      3 7/8 x 8 7/8
    public static final int DMPAPER_ENV_10         =  20;     //      4 1/8 x 9 1/2
public static final int DMPAPER_ENV_11         =  21;     //      4 1/2 x 10 3/8
public static final int DMPAPER_ENV_12         =  22;     //      4 1/8 x 11
public static final int DMPAPER_ENV_14         =  23;


// user define ro temporary media size, for example for draft mode.
    public static final int DMPAPER_USER           =  256;

    //----------------------------------------------------------
// Take care for all Printer and Screen convertion !
//
public static final double DPM = 2.8346457481384277; // pixel per mm

//
public static final double DPI = 72.0;  // pixel per inch

//-----------------------------------------------------------
    // roll size
public static final float ROLL_LENGTH = 150.0f * 100.0f;

//-----------------------------------------------------------
    // Instance Variables
private String name;

    private int dmPaper;              // default MediaSize
    private float width;           // in the current unit, in mm or in inch

private float height; // idem

    private int unit;        // MM or INCH

private boolean isARoll;    // roll size variable

//-----------------------------------------------------------
    /**
Default Constructor, specify name, dmPaper default Size, width, height and unit
*/
public PaperFormat( String addName, int addDmPaper, float addWidth, float addHeight, int addUnit)
{
    name = addName;
width  = addWidth;
height = addHeight;
    dmPaper  = addDmPaper;   // default MediaSize
    unit  = addUnit;
// Roll detection is an exact float comparison, so only a height built from ROLL_LENGTH itself sets
// the flag; a later setHeightInPixels never clears it.
if ( height == PaperFormat.ROLL_LENGTH )
      {
  isARoll = true;
    }
}

//-----------------------------------------------------------
    /**
Query :  return the paper format name
*/
public String  getName()
{
return name;
}

//-----------------------------------------------------------
    /**
Query :  return the paper width with the current unit
*/
public float  getWidth()
{
return width;
}

//-----------------------------------------------------------
    /**
Query :  return the paper width in mm
*/
public float  getWidthInMm()
{
// Any unit other than UNIT_MM is converted as inch, e.g. 11 inch gives 279.4 mm.
if ( unit == UNIT_MM ) return width;
    else               return width*INCHinMM;
}

//-----------------------------------------------------------
    /**
Query :  return the paper height with the current unit
*/
public float  getHeight()
{
return height;
}

//-----------------------------------------------------------
    /**
Query :  return the paper height in mm
*/
public float  getHeightInMm()
{
if ( unit == UNIT_MM ) return height;
    else               return height*INCHinMM;
}

//-----------------------------------------------------------
    /**
Query :  return the paper format dimension in pixels
*/
public Dimension  getDimensionInPixels()
{
// Casting to int truncates, so A4 at 210 x 297 mm gives 595 x 841 pixels.
if ( unit == UNIT_MM ) return new Dimension((int)(width * DPM), (int)(height* DPM));
    else               return new Dimension((int)(width * DPI), (int)(height * DPI));
}

//-----------------------------------------------------------
    /**
Query :  return DMPAPER_XXX value
*/
public int getDmPaper( )
{
return dmPaper;
}

//-----------------------------------------------------------
    /**
Query :  return the paper format unit : MM or INCH
*/
public int getUnit()
{
return unit;
}

//---------------------------------PAPER ROLL UTILITY ----------------------------
   /**
set the height given in pixels, stored in the current unit
Main use : update the "Roll" format
*/
public void setHeightInPixels( float addHeight )
{
// Inverse of getDimensionInPixels; 842 pixels become about 297 mm, or about 11.69 inch for an inch
// format.
height = (unit == UNIT_MM ? (float) ( addHeight/ DPM) : (float) ( addHeight/ DPI ));
}

//-----------------------------------------------------------
    /**
Public Query, rerurn the ROLL status
@return  if  the paper format is a ROLL paper format, boolean = True
*/
public boolean isARollPaper()
{
return isARoll;
}

}  // end of PaperFormat
