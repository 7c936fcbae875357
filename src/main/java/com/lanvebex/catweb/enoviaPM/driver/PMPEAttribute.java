/*
 * Extends PEAttribute with PM-specific data: a varclass name used when the attribute is a table,
 * the attribute and varclass of that table's internal query, and a PM data type. The three
 * constructors pass the same four base values to PEAttribute and set more of the table fields in
 * turn, and any field not given stays null. The data type starts as STRING and is read and changed
 * through its own accessor pair.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PEType;

/**
 * This class contains information about a PEAttribute<BR>
 * extracted from a PMQuery
 * 
 *<b>Rules</b>
 *<li>If attribute is set to TABLE. It must be devided in object read from the pmrepository
 */
public class PMPEAttribute extends PEAttribute {
    // if the attribute is a TABLE , this field tells which instances must be displayed in
    // subnodes
    private String varclassName = null;

    // if attribute is a TABLE , these fields describe the internal query of the table

    private String internalQueryAttribute = null;
    private String internalQueryVarclassName = null;
    
    // this field gives the PMDataType corresponding
    private String pmDataType = "STRING";

    /**
     * Create a PEAttribute based on the value pName to display the column's label pLabel
     * on the java GUI. The type of the object condition by the PEAttribute is pPEType and which
     * is identified in the type definition file by the pIndex Index.
     *
     **/
    public PMPEAttribute(String pName, String pLabel, PEType pPEType, int pIndex) {
        super(pName, pLabel, pPEType, pIndex);
    }
    /**
     * Create a PEAttribute based on the value pName.
     * @param pLabel name of the label to be displayed on the type.
     * @param pPEType type of the object conditioned by the PEAttribute
     * @param pIndex which identify the type in the Type Definition File.
     * @param pVarclassName if the current Attribute is a Table, this column must be displayed.
     */
    public PMPEAttribute(
        String pName,
        String pLabel,
        PEType pPEType,
        int pIndex,
        String pVarclassName) {
        // Leaves the internal query fields null; the seven-argument form is needed for a table
        // with an internal query.
        super(pName, pLabel, pPEType, pIndex);
        varclassName = pVarclassName;
    }

    /**
     * Create a PEAttribute based on the value pName.
     * @param pLabel name of the label to be displayed on the type.
     * @param pPEType type of the object conditioned by the PEAttribute
     * @param pIndex which identify the type in the Type Definition File.
     * @param pVarclassName if the current Attribute is a Table, this column must be displayed.
     */
    public PMPEAttribute(
        String pName,
        String pLabel,
        PEType pPEType,
        int pIndex,
        String pVarclassName,
        String pInternalQueryAttribute,
        String pInternalQueryVarclassName) {
        // All three table fields are taken as given, including null.
        super(pName, pLabel, pPEType, pIndex);
        varclassName = pVarclassName;
        internalQueryAttribute = pInternalQueryAttribute;
        internalQueryVarclassName = pInternalQueryVarclassName;

    }

    /**
     * Access to the VarClassName
     */
    public String getVarclassName() {
        return varclassName;
    }

    /**
     * Access to the internal query attribute
     */
    public String getInternalQueryAttribute() {
        return internalQueryAttribute;
    }

    /**
     * Access to the internal query VarClassName
     */
    public String getInternalQueryVarclassName() {
        return internalQueryVarclassName;
    }

    /**
     * Access to the PM data type of this attribute
     */
    public String getPMdataType() {
        // Never null, because it starts as STRING and setPMdataType ignores null.
        return pmDataType;
    }
    public void setPMdataType( String pDataType) {
    	// A null argument is ignored and the current type is kept.
    	if (pDataType==null)
    		return;
        pmDataType= pDataType;
    }
}
