/*
 * Adapts attribute metadata to the web server's attribute interface, mostly by passing each query
 * on to the metadata or its IDL record. The web attribute type is derived once in the constructor
 * from the numeric VPM type, and a static method maps web types back to VPM codes. Package-private
 * accessors expose the source type and raw VPM code, which the query data object uses to find and
 * convert a row's value.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.AttributeMetadata;

/**
 * An ENOVXNodeAttribute (ENOVIAttribute implementation) wrapper around
 * com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.AttributeMetadata.
 * 
 */
public class ENOVXNodeAttribute implements ENOVIAttribute
{
    private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeAttribute";

    private AttributeMetadata attrMeta;
    private ENOVAttributeType attrType;

    public ENOVXNodeAttribute(AttributeMetadata xnodeMeta) {
        attrMeta = xnodeMeta;
        // Computed once, so the result stays null for the object's lifetime when the VPM code is
        // not recognised.
        attrType = mapVpmType(attrMeta.getAttrIDL().vpmtype);
    }

    String getFromType() {
        return attrMeta.getFromType();
    }

    int getVpmType() {
        return attrMeta.getAttrIDL().vpmtype;
    }
    
    public String getRealtype() {
        return attrMeta.getAttrIDL().realtype;
    }

    /**
     * The ID joins source type and name with '@', which keeps same-named attributes of different
     * types apart.
     */
    public String getID() {
        return attrMeta.getFromType() + "@" + attrMeta.getName();
    }

    public String getName() {
        return attrMeta.getName();
    }

    public String getAlias() {
        return attrMeta.getDisplayName();
    }

    public boolean isQueriable() {
        return attrMeta.getAttrIDL().queriable;
    }

    public boolean isVisible() {
        return attrMeta.getAttrIDL().visible;
    }

    /**
     * Reads the same visible flag as isVisible; no separate list flag is consulted.
     */
    public boolean isListVisible() {
        return attrMeta.getAttrIDL().visible;
    }

    public boolean isEditable() {
        return attrMeta.getAttrIDL().updatable;
    }

    public boolean isRequired() {
        return attrMeta.getAttrIDL().required;
    }

    public ENOVAttributeType getType() {
        return attrType;
    }

    public String[] getHelpValues() {
        return attrMeta.getHelpValues();
    }

    public String[] getAuthorizedValues() {
        return attrMeta.getAuthorizedValues();
    }

    public String[] getInternalHelpValues() {
        return attrMeta.getInternalHelpValues();
    }

    public String[] getInternalAuthorizedValues() {
        return attrMeta.getInternalAuthorizedValues();
    }

    public String getExternalValue(String internalValue) {
        return attrMeta.getExternalValue(internalValue);
    }

    public String[] getExternalValues(String[] values) {
        return attrMeta.getExternalValues(values);
    }

    public String getInternalValue(String externalValue) {
        return attrMeta.getInternalValue(externalValue);
    }

    public String[] getInternalValues(String[] externalValues) {
        return attrMeta.getInternalValues(externalValues);
    }

    public boolean valueTranslatable() {
        return attrMeta.valueTranslatable();
    }

    /**
     * Codes 1, 2, 3, 4, 5, 7 and 8 each map to one type as listed. Any code above 10 counts as a
     * string, and every other code up to 10, including 6, 9 and 10, is logged and returns null.
     */
    private ENOVAttributeType mapVpmType(int vpmtype)
    {
        ENOVAttributeType attrType = null;
        switch (vpmtype) {
        case 3:
            attrType = ENOVAttributeType.BOOLEAN_TYPE;
            break;
        case 4:
            attrType = ENOVAttributeType.INTEGER_TYPE;
            break;
        case 8:
            attrType = ENOVAttributeType.FLOAT_TYPE;
            break;
        case 5:
            attrType = ENOVAttributeType.MULTIVALUED_TYPE;
            break;
        case 1:
            attrType = ENOVAttributeType.DATE_TYPE;
            break;
        case 7:
            attrType = ENOVAttributeType.ENUMERATION_TYPE;
            break;
        case 2:
            attrType = ENOVAttributeType.BINARY_TYPE;
            break;
        default:
            // string types are encoded above 10
            if (vpmtype > 10) {
                attrType = ENOVAttributeType.STRING_TYPE;
            } else {
                WSTraceMgr.printError("Unknown vpm attribute type: " + vpmtype);
            }
        }

        return (attrType);
    }

    /**
     * Reverse mapping from web type to VPM code. Strings map to 10, and an unknown or null type is
     * logged and also falls back to 10.
     */
    public static int getVpmType(ENOVAttributeType attrType)
    {
        int vpmtype = 10;

        if (attrType == ENOVAttributeType.DATE_TYPE) {
            vpmtype = 1;
        }
        else if (attrType == ENOVAttributeType.BINARY_TYPE) {
            vpmtype = 2;
        }
        else if (attrType == ENOVAttributeType.BOOLEAN_TYPE) {
            vpmtype = 3;
        }
        else if (attrType == ENOVAttributeType.INTEGER_TYPE) {
            vpmtype = 4;
        }
        else if (attrType == ENOVAttributeType.MULTIVALUED_TYPE) {
            vpmtype = 5;
        }
        else if (attrType == ENOVAttributeType.ENUMERATION_TYPE) {
            vpmtype = 7;
        }
        else if (attrType == ENOVAttributeType.FLOAT_TYPE) {
            vpmtype = 8;
        }
        else if (attrType == ENOVAttributeType.STRING_TYPE) {
            vpmtype = 10;
        }
        else {
            WSTraceMgr.printError("Unknown attribute type: " + attrType);
        }

        return (vpmtype);
    }

    /**
     * The maximum length is the database column length held in the metadata.
     */
    public short getMaxLength() {
        return attrMeta.getDBLength();
    }

    public Object getDefaultInternalValue() {
        return attrMeta.getDefaultInternalValue();
    }

    public Object getDefaultExternalValue() {
        return attrMeta.getDefaultExternalValue();
    }
}
