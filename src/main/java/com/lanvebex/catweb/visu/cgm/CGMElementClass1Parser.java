package com.lanvebex.catweb.visu.cgm;

import java.awt.Font;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Parser of the class 1 elements.
 * <br>
 * Implementation dependant.
 */
public final class CGMElementClass1Parser extends GenericCGMElementClassParser {

// ------------------------------------------------------------------------------
// Constructor
// ------------------------------------------------------------------------------

    /**
     * Constructor.
     * @param driver a modeler driver.
     */
    public CGMElementClass1Parser(CGMModelerDriver driver) {
        super(driver);
    }

// ------------------------------------------------------------------------------
// Parsing methods.
// ------------------------------------------------------------------------------

    /**
     * Parses and executes an element.
     * @param iStream the input stream.
     * @param theAttributes the attributes describing the state of the CGM at the time of reading.
     * @param theElementId the id of the element to read.
     * @param theSize the element data size.
     * @param theType the element type.
     * @exception Exception when something goes wrong during reading.
     */
    public void parseElement(DataInputStream iStream,
                             CGMAttributes theAttributes,
                             byte theElementId, short theSize, byte theType) throws Exception {

        // The start offset is captured before dispatch so that the bytes consumed by the
        // element-specific parser can be measured afterwards and the rest of the element skipped.
        long aStartIndexReadDatas = theAttributes.indexOfReadDatas;

        /* Parsing of the element datas. */
        switch (theElementId) {
            case 1 : { // Metafile Version
                parseMetafileVersion(iStream, theSize, theAttributes);
                break;
            }
            case 2 : { // Metafile Description
                parseMetafileDescription(iStream, theSize, theAttributes);
                break;
            }
            case 3 : { // VDC type
                parseVDCType(iStream, theSize, theAttributes);
                break;
            }
            case 4 : { //Integer Precision
                parseIntegerPrecision(iStream, theSize, theAttributes);
                break;
            }
            case 5 : { //Real Precision
                parseRealPrecision(iStream, theSize, theAttributes);
                break;
            }
            case 6 : { //Index Precision
                parseIndexPrecision(iStream, theSize, theAttributes);
                break;
            }
            case 7 : { //Colour Precision
                parseColourPrecision(iStream, theSize, theAttributes);
                break;
            }
            case 8 : { //Colour Index Precision
                parseColourIndexPrecision(iStream, theSize, theAttributes);
                break;
            }
            case 9 : { //Maximum Colour Index
                parseMaximumColourIndex(iStream, theSize, theAttributes);
                break;
            }
            case 10 : { //Colour Value Extent
                parseColourValueExtent(iStream, theSize, theAttributes);
                break;
            }
            case 12 : { // Metafile defaults replacement
                parseMetafileDefaultsReplacement(iStream, theSize, theAttributes, aStartIndexReadDatas);
                break;
            }
            case 13 : { // Font list
                parseFontList(iStream, theSize, theAttributes, aStartIndexReadDatas);
                break;
            }
            case 16 : { // Name Precision
                parseNamePrecision(iStream, theSize, theAttributes);
                break;
            }
            case 19 : { // Colour Model
                parseColourModel(iStream, theSize, theAttributes);
                break;
            }
            default : {
                /* This element is not supported. */
                System.out.println(new StringBuffer().append("Unsupported element in class 1 : element id = ").append(theElementId).toString());
                skipElement(iStream, theSize, theType);
                return ;
            }
        }

        /* Moves the cursor to the end of the data of the current element. */
        int aNbParsedDatas = (int) (theAttributes.indexOfReadDatas - aStartIndexReadDatas);
        // Every handled element ends here, so a parser that reads fewer bytes than theSize still
        // leaves the stream at the next element header; unsupported elements return earlier
        // because skipElement already consumes the whole element.
        endElement(iStream, aNbParsedDatas, theSize);
    }

    private void parseMetafileVersion(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        int aVersion = PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);
        driver.metafileVersion(aVersion);
    }

    private void parseMetafileDescription(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        if (theSize > 0) {
            String aDescription = PrimitiveDataReader.getS(iStream, theAttributes);
            driver.metafileDescription(aDescription);
        }
        else {
            driver.metafileDescription("");
        }
    }

    private void parseVDCType(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        /* Reads the VDC TYPE. */
        theAttributes.VDC_TYPE = (byte) PrimitiveDataReader.getSI(iStream, (short) 16, theAttributes);

        //If the extent has not already been set, then sets the default values.
        if (!theAttributes.hasSetVDCExtent) {

            //Default values
            CGMPoint aPoint1 = null;
            CGMPoint aPoint2 = null;

            switch (theAttributes.VDC_TYPE) {
                case 0 : { // Integer VDC
                    aPoint1 = new CGMPoint(0.0f, 0.0f);
                    aPoint2 = new CGMPoint(32767.0f, 32767.0f);
                    break;
                }
                case 1 : { // Real VDC
                    aPoint1 = new CGMPoint(0.0f, 0.0f);
                    aPoint2 = new CGMPoint(1.0f, 1.0f);
                    break;
                }
                default : {
                    // On an unknown type the extent and the size defaults that depend on it are
                    // left unchanged, and the stored VDC_TYPE keeps the unknown value.
                    System.err.println(new StringBuffer().append("CGM : Unknown VDC TYPE (").append(theAttributes.VDC_TYPE).append(")").toString());
                    return ;
                }
            }

            /* Notifies the driver and updates the attributes. */
            driver.vdcExtent(aPoint1, aPoint2);
            theAttributes.VDC_EXTENT_POINT1 = aPoint1;
            theAttributes.VDC_EXTENT_POINT2 = aPoint2;

            //Sets the values of the attributes that depend on the VDC extent.
            setDefaultSizeValuesIfNeeded(theAttributes);
        }
    }

    private void parseIntegerPrecision(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        /* The precision is not notified to the driver because it is only useful during the reading of the CGM file. */
        theAttributes.INTEGER_PRECISION = (short) PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);
    }

    private void parseRealPrecision(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        /* Reads the real type. */
        int aRealType = PrimitiveDataReader.getSI(iStream, (short) 16, theAttributes);
        theAttributes.REAL_TYPE = (byte) aRealType;

        /* Reads the two precision fields. */
        int aPrecisionPart1 = PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);
        int aPrecisionPart2 = PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);

        /* The precision is not notified to the driver because it is only useful during the reading of the CGM file. */

        /* Updates the attributes accordingly to the values read for each real type. */
        if (aRealType == 0) { // Floating point

            if ((aPrecisionPart1 == 9) && (aPrecisionPart2 == 23)) {
                theAttributes.REAL_PRECISION = 32;
            }
            else if ((aPrecisionPart1 == 12) && (aPrecisionPart2 == 52)) {
                theAttributes.REAL_PRECISION = 64;
            }
        }
        else if (aRealType == 1) { // Fixed point

            if ((aPrecisionPart1 == 16) && (aPrecisionPart2 == 16)) {
                theAttributes.REAL_PRECISION = 32;
            }
            else if ((aPrecisionPart1 == 32) && (aPrecisionPart2 == 32)) {
                theAttributes.REAL_PRECISION = 64;
            }
        }
    }

    private void parseIndexPrecision(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        //The precision is not notified to the driver because it is only useful during the reading of the CGM file.
        theAttributes.INDEX_PRECISION = (short) PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);
    }

    private void parseColourPrecision(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        //The precision is not notified to the driver because it is only useful during the reading of the CGM file.
        theAttributes.COLOUR_PRECISION = (short) PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);
    }

    private void parseColourIndexPrecision(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        //The precision is not notified to the driver because it is only useful during the reading of the CGM file.
        theAttributes.COLOUR_INDEX_PRECISION = (short) PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);
    }

    private void parseMaximumColourIndex(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        //The maximum index is not notified to the driver because it is only useful during the reading of the CGM file.
        theAttributes.MAXIMUM_COLOUR_INDEX = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_INDEX_PRECISION, theAttributes);
    }

    private void parseColourValueExtent(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        //Updates the attributes accordingly to the values read for each type of color model.
        switch (theAttributes.COLOUR_MODEL) {

            case 1 : { //RGB

                //Minimum RGB values
                long[] aMinColour = new long[3];
                aMinColour[0] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMinColour[1] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMinColour[2] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                theAttributes.MINIMUM_RGB_VALUE  = aMinColour;

                //Maximum RGB values
                long[] aMaxColour = new long[3];
                aMaxColour[0] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMaxColour[1] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMaxColour[2] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                theAttributes.MAXIMUM_RGB_VALUE  = aMaxColour;
                break;
            }
            case 2 : { //CMYK

                //Minimum CMYK values
                long[] aMinColour = new long[4];
                aMinColour[0] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMinColour[1] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMinColour[2] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMinColour[3] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                theAttributes.MINIMUM_CMYK_VALUE  = aMinColour;

                //Maximum CMYK values
                long[] aMaxColour = new long[4];
                aMaxColour[0] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMaxColour[1] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMaxColour[2] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                aMaxColour[3] = PrimitiveDataReader.getUI(iStream, theAttributes.COLOUR_PRECISION, theAttributes);
                theAttributes.MAXIMUM_CMYK_VALUE  = aMaxColour;
                break;
            }
            case 3 : //CIE
            case 4 : //HSV
            case 5 : { //HLS
                System.err.println("TODO : color value extent of other color model than RGB and CMYK");
                break;
            }
        } //end switch
    }

    private void parseMetafileDefaultsReplacement(DataInputStream iStream, short theSize, CGMAttributes theAttributes, long theStartIndex) throws Exception {

        // The nested decoder reads the defaults straight from the same stream and updates
        // theAttributes, so the byte count seen by endElement includes what it consumed.
        System.out.println(new StringBuffer().append("------------- Defaults replacement (").append(theSize).append(" bytes)").toString());

        /* The defaults replacement attributes describe the metafile and the picture attributes. */
        /* So we also have to reset the metafile attributes to the defaults that we have parsed here. */
        CGMDecoder aDecoder = new CGMDecoder((CGMModelerImplementation) this.driver);
        aDecoder.decodeDefaults(iStream, theAttributes, theSize);

        /* Destroys the decoder. */
        aDecoder.dispose();

        /* Joins the defaults decoder thread. */
        try {
            // The wait is bounded at 10 ms; an interruption or failure while joining is only
            // printed and does not abort parsing.
            aDecoder.join(10);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("------------- EO Defaults replacement");
    }

    private void parseFontList(DataInputStream iStream, short theSize, CGMAttributes theAttributes, long theStartIndex) throws Exception {

        //Temporary variables
        String aString = null;
        Vector vFontList = new Vector();

        /* Reads all the fonts of the list. */
        while ((theSize - (theAttributes.indexOfReadDatas - theStartIndex)) > 1 ) {

            aString = PrimitiveDataReader.getS(iStream, theAttributes);
            vFontList.addElement(aString);
        }

        /* Updates the attribute FONT_LIST. */
        theAttributes.FONT_LIST = new Font[vFontList.size()];
        int i = 0;

        Enumeration enumeration = vFontList.elements();
        while (enumeration.hasMoreElements()) {

            // Matching is done on the lower-cased name, so "COURIER-BOLD" and "courier-bold" map
            // to the same font.
            String aFontNameFromCGM = ((String) enumeration.nextElement()).toLowerCase();

            String aFontName;

            if (aFontNameFromCGM.startsWith("courier")) {
                aFontName = new String("Courier New");
            }
            else if (aFontNameFromCGM.startsWith("helvetica")) {
                aFontName = new String("Helvetica");
            }
            else if (aFontNameFromCGM.startsWith("times")) {
                aFontName = new String("Times New Roman");
            }
            else if (aFontNameFromCGM.startsWith("helvetica")) {
                aFontName = new String("Helvetica");
            }
            else if (aFontNameFromCGM.startsWith("symbol")) {
                aFontName = new String("Symbol");
            }
            else { /* Default font */
                aFontName = new String("Helvetica");
            }

            //Applies bold/italic
            if ((aFontNameFromCGM.indexOf("bold") > 0) && ((aFontNameFromCGM.indexOf("italic") > 0) || (aFontNameFromCGM.indexOf("oblique") > 0))) {
                aFontName = aFontName.concat("-BOLDITALIC");
            }
            else if (aFontNameFromCGM.indexOf("bold") > 0) {
                aFontName = aFontName.concat("-BOLD");
            }
            else if ((aFontNameFromCGM.indexOf("italic") > 0) || (aFontNameFromCGM.indexOf("oblique") > 0)) {
                aFontName = aFontName.concat("-ITALIC");
            }

            //Adds "-12" to the name.
            aFontName = aFontName.concat("-12");

            // Example: "Times-BoldItalic" becomes "Times New Roman-BOLDITALIC-12", decoded by
            // Font.decode as a 12 point bold italic font.
            theAttributes.FONT_LIST[i++] = Font.decode(aFontName);
        }

        vFontList.removeAllElements();
    }

    private void parseNamePrecision(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        //The precision is not notified to the driver because it is only useful during the reading of the CGM file.
        theAttributes.NAME_PRECISION = (short) PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);
    }

    private void parseColourModel(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        //The colour model is only stored in the attributes, the driver is not notified.
        theAttributes.COLOUR_MODEL = (byte) PrimitiveDataReader.getSI(iStream, theAttributes.INDEX_PRECISION, theAttributes);
    }

}
