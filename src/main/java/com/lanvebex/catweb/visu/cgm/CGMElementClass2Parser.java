package com.lanvebex.catweb.visu.cgm;

import java.awt.Color;
import java.io.DataInputStream;

/**
 * Parser of the class 2 elements.
 * <br>
 * Implementation dependant.
 */
public final class CGMElementClass2Parser extends GenericCGMElementClassParser {

// ------------------------------------------------------------------------------
// Constructor
// ------------------------------------------------------------------------------

    /**
     * Constructor.
     * @param driver a modeler driver.
     */
    public CGMElementClass2Parser(CGMModelerDriver driver) {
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

        // Recorded before dispatch so endElement can skip whatever part of theSize the specific
        // parser did not consume.
        long aStartIndexReadDatas = theAttributes.indexOfReadDatas;

        /* Parsing of the element datas. */
        switch (theElementId) {
            case 1 : { // Scaling Mode
                this.parseScalingMode(iStream, theSize, theAttributes);
                break;
            }
            case 2 : { // Colour Selection Mode
                this.parseColourSelectionMode(iStream, theSize, theAttributes);
                break;
            }
            case 3 : { // Line Width Specification Mode
                this.parseLineWidthSpecificationMode(iStream, theSize, theAttributes);
                break;
            }
            case 4 : { // Marker size Specification Mode
                this.parseMarkerSizeSpecificationMode(iStream, theSize, theAttributes);
                break;
            }
            case 5 : { // Edge Width Specification Mode
                this.parseEdgeWidthSpecificationMode(iStream, theSize, theAttributes);
                break;
            }
            case 6 : { // VDC Extent
                this.parseVDCExtent(iStream, theSize, theAttributes);
                break;
            }
            case 7 : { // Background Colour
                this.parseBackgroundColor(iStream, theSize, theAttributes);
                break;
            }
            default : {
                /* This element is not supported. */
                System.out.println(new StringBuffer().append("Unsupported element in class 2 : element id = ").append(theElementId).toString());
                skipElement(iStream, theSize, theType);
                return ;
            }
        }

        /* Moves the cursor to the end of the data of the current element. */
        int aNbParsedDatas = (int) (theAttributes.indexOfReadDatas - aStartIndexReadDatas);
        endElement(iStream, aNbParsedDatas, theSize);
    }


    private void parseScalingMode(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        /* Reads the datas. */
        //Reads the scaling mode.
        theAttributes.SCALING_MODE = (byte) PrimitiveDataReader.getSI(iStream, (short) 16, theAttributes);

        //Reads the scaling factor.
        float aScalingFactor = PrimitiveDataReader.getFP(iStream, (short) 32, theAttributes);

        //The scaling factor is only kept for a non-zero scaling mode.
        if (theAttributes.SCALING_MODE != 0) {
            theAttributes.SCALING_FACTOR = aScalingFactor;
        }
        driver.scalingMode((short) theAttributes.SCALING_MODE, theAttributes.SCALING_FACTOR);
    }

    private void parseColourSelectionMode(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        /* Reads the datas and updates the attribute. */
        theAttributes.COLOUR_SELECTION_MODE =  (byte) PrimitiveDataReader.getSI(iStream, (short) 16, theAttributes);

        //The modeler driver must be updated according to the current color selection mode.
        updateColors(theAttributes);
    }

    private void parseLineWidthSpecificationMode(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        /* Reads the datas and updates the attribute. */
        theAttributes.LINE_WIDTH_SPECIFICATION_MODE =  (byte) PrimitiveDataReader.getSI(iStream, (short) 16, theAttributes);

        /* Notifies the driver. */
        driver.lineWidthSpecificationMode(theAttributes.LINE_WIDTH_SPECIFICATION_MODE);

        //If the line width has not already been set, then sets the default value that depends on the specification mode.
        if (!theAttributes.hasSetLineWidth) {

            // Modes not listed leave the width at 0 when the driver is notified.
            float aWidth = 0.0f;

            switch (theAttributes.LINE_WIDTH_SPECIFICATION_MODE) {
                case 0 : { // Relative to the VDC extent
                    // One thousandth of the larger VDC side. Example: extent (0,0)-(32767,32767)
                    // gives about 32.77.
                    aWidth = (float) (0.001 * Math.max(Math.abs(theAttributes.VDC_EXTENT_POINT1.x - theAttributes.VDC_EXTENT_POINT2.x), Math.abs(theAttributes.VDC_EXTENT_POINT1.y - theAttributes.VDC_EXTENT_POINT2.y)));
                    break;
                }
                case 1 : {
                    aWidth = 1.0f;
                    break;
                }
                case 2 : {
                    aWidth = 0.001f;
                    break;
                }
                case 3 : {
                    aWidth = 0.35f;
                    break;
                }
            } //end switch

            driver.lineWidth(aWidth);
        }
    }

    private void parseMarkerSizeSpecificationMode(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        /* Reads the datas and updates the attribute. */
        theAttributes.MARKER_SIZE_SPECIFICATION_MODE =  (byte) PrimitiveDataReader.getSI(iStream, (short) 16, theAttributes);

        /* Notifies the driver. */
        driver.markerSizeSpecificationMode(theAttributes.MARKER_SIZE_SPECIFICATION_MODE);

        //If the size of the marker has not already been set, then sets the default value that depends on the specification mode.
        if (!theAttributes.hasSetMarkerSize) {

            float aWidth = 0.0f;

            switch (theAttributes.MARKER_SIZE_SPECIFICATION_MODE) {
                case 0 : { // Relative to the VDC extent
                    // One hundredth of the larger VDC side, ten times the line width factor.
                    // Example: extent (0,0)-(1,1) gives 0.01.
                    aWidth = (float) (0.01 * Math.max(Math.abs(theAttributes.VDC_EXTENT_POINT1.x - theAttributes.VDC_EXTENT_POINT2.x), Math.abs(theAttributes.VDC_EXTENT_POINT1.y - theAttributes.VDC_EXTENT_POINT2.y)));
                    break;
                }
                case 1 : {
                    aWidth = 1.0f;
                    break;
                }
                case 2 : {
                    aWidth = 0.01f;
                    break;
                }
                case 3 : {
                    aWidth = 2.5f;
                    break;
                }
            } //end switch

            driver.markerSize(aWidth);
        }
    }

    private void parseEdgeWidthSpecificationMode(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        /* Reads the datas and updates the attribute. */
        theAttributes.EDGE_WIDTH_SPECIFICATION_MODE =  (byte) PrimitiveDataReader.getSI(iStream, (short) 16, theAttributes);

        /* Notifies the driver. */
        driver.edgeWidthSpecificationMode(theAttributes.EDGE_WIDTH_SPECIFICATION_MODE);

        //If the width of the edge has not already been set, then sets the default value.
        if (!theAttributes.hasSetEdgeWidth) {

            float aWidth = 0.0f;
            switch (theAttributes.EDGE_WIDTH_SPECIFICATION_MODE) {
                case 0 : { // Relative to the VDC extent
                    // Uses the same thousandth of the larger VDC side as the line width default.
                    aWidth = (float) (0.001 * Math.max(Math.abs(theAttributes.VDC_EXTENT_POINT1.x - theAttributes.VDC_EXTENT_POINT2.x), Math.abs(theAttributes.VDC_EXTENT_POINT1.y - theAttributes.VDC_EXTENT_POINT2.y)));
                    break;
                }
                case 1 : {
                    aWidth = 1.0f;
                    break;
                }
                case 2 : {
                    aWidth = 0.001f;
                    break;
                }
                case 3 : {
                    aWidth = 0.35f;
                    break;
                }
            } //end switch

            driver.edgeWidth(aWidth);
        }
    }

    private void parseVDCExtent(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        //Reads the 2 points
        CGMPoint aFirstPoint = PrimitiveDataReader.getP(iStream, theAttributes);
        CGMPoint aSecondPoint = PrimitiveDataReader.getP(iStream, theAttributes);

        /* Notifies the driver and updates the attributes. */
        theAttributes.VDC_EXTENT_POINT1 = aFirstPoint;
        theAttributes.VDC_EXTENT_POINT2 = aSecondPoint;
        driver.vdcExtent(aFirstPoint, aSecondPoint);

        //Notifies that the VDC extent has been set in the attribute table.
        theAttributes.hasSetVDCExtent = true;

        //Sets the values of the attributes that depend on the VDC extent.
        setDefaultSizeValuesIfNeeded(theAttributes);
    }

    private void parseBackgroundColor(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        /* Reads the direct color. */
        Color aColor = PrimitiveDataReader.getCD(iStream, theAttributes.COLOUR_PRECISION, theAttributes);

        //If the following assertion is true, then the color has to be modified "manually" in the colour table.
        if (theAttributes.COLOUR_SELECTION_MODE == 0) {
            //The colour table must be updated.
            if (theAttributes.COLOUR_TABLE == null) {
                theAttributes.COLOUR_TABLE = new Color[1];
            }
            theAttributes.COLOUR_TABLE[0] = aColor;
        }

        /* The driver must be notified by calling the corresponding command. */
        driver.backgroundColour(aColor);
    }
}
