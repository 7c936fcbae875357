package com.lanvebex.catweb.visu.cgm;

import java.io.DataInputStream;

/**
 * Parser of the class 3 elements.
 * <br>
 * Implementation dependant.
 */
public final class CGMElementClass3Parser extends GenericCGMElementClassParser {

// ------------------------------------------------------------------------------
// Constructor
// ------------------------------------------------------------------------------

    /**
     * Constructor.
     * @param driver a modeler driver.
     */
    public CGMElementClass3Parser(CGMModelerDriver driver) {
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
    public void parseElement(DataInputStream iStream, CGMAttributes theAttributes, 
            byte theElementId, short theSize, byte theType) throws Exception {
        
        // Start offset used after the switch to move past any unread data of this element.
        long aStartIndexReadDatas = theAttributes.indexOfReadDatas;
        
        /* Parsing of the element datas. */
        switch (theElementId) {
            case 1 : { // VDC Integer Precision
                this.parseVDCIntegerPrecision(iStream, theSize, theAttributes);
                break;
            }
            case 2 : { // VDC Real Precision
                this.parseVDCRealPrecision(iStream, theSize, theAttributes);
                break;
            }
            case 3 : { // Auxiliary Colour
                this.parseAuxiliaryColour(iStream, theAttributes);
                break;
            }
            case 10 : { // New Region
                this.parseNewRegion(iStream, theAttributes);
                break;
            }
        
            default : {
                /* This element is not supported. */
                skipElement(iStream, theSize, theType);
                return ;
            }
        }
        
        /* Moves the cursor to the end of the data of the current element. */
        int aNbParsedDatas = (int) (theAttributes.indexOfReadDatas - aStartIndexReadDatas);
        endElement(iStream, aNbParsedDatas, theSize);
    }
    
    
    private void parseVDCIntegerPrecision(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {
        //The precision is not notified to the driver because it is only useful during the reading of the CGM file.
        theAttributes.VDC_INTEGER_PRECISION = (short) PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);
    }
    
    private void parseVDCRealPrecision(DataInputStream iStream, short theSize, CGMAttributes theAttributes) throws Exception {

        /* Reads the real type. */
        int aRealType = PrimitiveDataReader.getSI(iStream, (short) 16, theAttributes);
        theAttributes.VDC_REAL_TYPE = (byte) aRealType;
        
        /* Reads the two precision fields. */
        int aRangeMRepPart1 = PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);
        int aRangeMRepPart2 = PrimitiveDataReader.getSI(iStream, theAttributes.INTEGER_PRECISION, theAttributes);

        /* The precision is not notified to the driver because it is only useful during the reading of the CGM file. */
        
        /* Updates the attributes accordingly to the values read for each real type. */
        if (aRealType == 0) { // Floating point
            
            if ((aRangeMRepPart1 == 9) && (aRangeMRepPart2 == 23)) {
                theAttributes.VDC_REAL_PRECISION = 32;
            }
            else if ((aRangeMRepPart1 == 12) && (aRangeMRepPart2 == 52)) {
                theAttributes.VDC_REAL_PRECISION = 64;
            }
        }
        else if (aRealType == 1) { // Fixed point
            
            if ((aRangeMRepPart1 == 16) && (aRangeMRepPart2 == 16)) {
                theAttributes.VDC_REAL_PRECISION = 32;
            }
            else if ((aRangeMRepPart1 == 32) && (aRangeMRepPart2 == 32)) {
                theAttributes.VDC_REAL_PRECISION = 64;
            }
        }
    }
    
    private void parseAuxiliaryColour(DataInputStream iStream, CGMAttributes theAttributes) throws Exception {
        
        /* Reads the colour and update the corresponding attribute. */
        CGMColor aColor = PrimitiveDataReader.getCO(iStream, theAttributes);
        
        /* Notifies the modeler driver. */
        driver.auxiliaryColour(aColor.getColor());
        
        // An index of -1 marks a direct colour; any other value is a colour table index, and
        // hasSetAuxiliaryColor is cleared so the index is used.
        if (aColor.getIndex() != -1L) {
            
            //The read value corresponds to an index.
            theAttributes.AUXILIARY_COLOUR_INDEX = aColor.getIndex();
            theAttributes.hasSetAuxiliaryColor = false;
        }
        else {
            //The read value corresponds to a direct color.
            theAttributes.AUXILIARY_COLOUR = aColor.getColor();
            theAttributes.hasSetAuxiliaryColor = true;
        }
    }
    
    private void parseNewRegion(DataInputStream iStream, CGMAttributes theAttributes) throws Exception {
        // The element has no data to read; endElement still skips anything present up to theSize.
        driver.newRegion();
    }
}
