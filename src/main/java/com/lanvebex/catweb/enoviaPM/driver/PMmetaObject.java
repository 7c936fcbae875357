package com.lanvebex.catweb.enoviaPM.driver;

/**
 * This class is a structure for attributes of the current objet:
 * the external name, the internal name and the varclass name,
 * optionally completed by
 * - the internalQueryAttribute, an attribute used for where clause
 * - the internalQueryVarclassName, a varclass name for use in a where clause
 * - whether the node is visible in the tree
 * - the PM data type
 */
public class PMmetaObject {

    private String      internal_name				= null;
    private String      external_name				= null;
    private String      varclass					= null;
    /**
     * Defaults when the short constructor is used: the node is visible, the data type is "STRING"
     * and there are no query overrides.
     */
    private boolean 	nodeVisible 				= true;
    private String 		pmDataType 					= "STRING";
    private String 		internalQueryAttribute 		= null;
    private String 		internalQueryVarclassName 	= null;

    private String[]    operators					= null;
    private String[]    authorizedValues			= null;
    private String[]    helpValues					= null;

    /**
     * Construtor without internalQuery setting
     */
    PMmetaObject(String external_name, String internal_name, String varclass) {
            this.internal_name = internal_name;
            this.external_name = external_name;
            this.varclass      = varclass;
    }

    /**
     * Construtor with internalQuery settings
     */
    PMmetaObject(String external_name, String internal_name, String varclass,
                    String internalQueryAttribute, String internalQueryVarclassName,
                    boolean nodeVisible,
                    String pmDataType) {
            this.internal_name = internal_name;
            this.external_name = external_name;
            this.varclass      = varclass;

            this.internalQueryAttribute = internalQueryAttribute;
            this.internalQueryVarclassName = internalQueryVarclassName;
            this.nodeVisible = nodeVisible;
            // A null data type keeps the "STRING" default instead of clearing it.
            if (pmDataType != null)
                this.pmDataType = pmDataType;

    }
    public String getInternalQueryAttribute() {
        return internalQueryAttribute;
    }
    public String getInternalQueryVarclassName() {
        return internalQueryVarclassName;
    }

    public String getExternal_Name() {
            return external_name;
    }
    public String getInternal_Name() {
            return internal_name;
    }
    public String getVarclass() {
            return varclass;
    }
    public void setOperators(String[] values) {
        // The arrays are stored by reference, so a caller that changes the array changes this
        // object too.
        operators = values;
    }
    public String[] getOperators() {
        return operators;
    }
    public void setAuthorizedValues(String[] values) {
        authorizedValues = values;
    }
    public String[] getAuthorizedValues() {
        return authorizedValues;
    }
    public void setHelpValues(String[] values) {
        helpValues = values;
    }
    public String[] getHelpValues() {
        return helpValues;
    }
    public boolean isNodeVisible () {
        return nodeVisible;
    }
    public void setNodeVisible(boolean nodeVisible) {
        this.nodeVisible = nodeVisible;
    }

    public String getPMdataType() {
        return pmDataType;
    }
    public void setPMdataType(String pmDataType) {
        // Null is ignored, so the data type can never become null.
        if (pmDataType != null)
            this.pmDataType = pmDataType;
    }
}
