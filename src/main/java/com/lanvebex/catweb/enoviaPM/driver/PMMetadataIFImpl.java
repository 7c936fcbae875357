/*
 * Supplies the fixed set of PM driver types as a lazily built array of their singletons. getTypes
 * fills the array on its first call and returns the same array afterwards. setTypes replaces it,
 * and a null passed there makes the next getTypes rebuild the default list.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEType;

/**
  * Implementation of the metadataIF for ENOVIA/PM
  */
public class PMMetadataIFImpl
        implements MetadataIF{

    /**
     * Must equal the number of assignments in getTypes, currently 22: one more assignment
     * overflows the array, while a larger value leaves trailing nulls.
     */
    protected static final int max_types = 22;

    // -----------------------------------------------------------------------
    // INTERNAL STATE
    // -----------------------------------------------------------------------

    private PEType[] types = null;


    // -----------------------------------------------------------------------
    // CONSTRUCTION/DESTRUCTION
    // -----------------------------------------------------------------------

    public PMMetadataIFImpl() {
        // Empty constructor
    }



    // -----------------------------------------------------------------------
    // OVERRIDE / IMPLMENTATION
    // -----------------------------------------------------------------------

    /**
     * Returns the list of main PEType for driver, creating it on first use.
     *
     * OVERRIDE
     */
    public PEType[] getTypes (){

        if ( types == null ){
            int cursor = 0;
            // Filled in this fixed order until the cursor reaches max_types; each getInstance call
            // also runs that type's own lazy setup on first use.
            types = new PEType[max_types];
            types[cursor++] = PMDevItemType.getInstance();
            types[cursor++] = PMEngItemType.getInstance();
            types[cursor++] = PMMfgItemType.getInstance();
            types[cursor++] = PMREAType.getInstance();
            types[cursor++] = PMDOCType.getInstance();
            types[cursor++] = PMInBasketType.getInstance();
            types[cursor++] = PMFolderType.getInstance();
            types[cursor++] = PMECType.getInstance();
            types[cursor++] = PMBOMItemType.getInstance();
            types[cursor++] = PMItemRefType.getInstance();
            types[cursor++] = PMDOCFormatType.getInstance();
            types[cursor++] = PMDOCHistType.getInstance();
            types[cursor++] = PMDOCTabType.getInstance();
            types[cursor++] = PMFolderDistType.getInstance();
            types[cursor++] = PMFolderHistType.getInstance();
            types[cursor++] = PMFolderTabType.getInstance();
            types[cursor++] = PMFolderTOCType.getInstance();
            types[cursor++] = PMREATabType.getInstance();
            types[cursor++] = PMREADistType.getInstance();
            types[cursor++] = PMREAHistType.getInstance();
            types[cursor++] = PMREAProposAIType.getInstance();
            types[cursor++] = PMREAAttrType.getInstance();
        }

        return this.types;

    }

    /**
     * Set the types to the MetaData.
     *
     * @param peTypes PEType[] the types managed by the MetaData.
     *
     * OVERRIDE
     */
    public void setTypes( PEType[] peTypes ){

        // The array is kept as given, and getTypes then returns it unchanged instead of building
        // the default list.
        this.types = peTypes;

    }

} // end class PMMetadataIFImpl
