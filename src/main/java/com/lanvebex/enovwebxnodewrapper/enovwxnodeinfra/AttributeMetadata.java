package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/***
*
* Description:  The AttributeMetadata class is a wrapper for AttributeIDL.
*
*/
public class AttributeMetadata
{
    //
    // Private Instance Varuiables
    //
    private AttributeIDL attr;
    private String fromType;
    
    /***
    * The constructor for the AttributeMetadata class.
    *
    * @param iAttr the wrapped attribute description
    * @param iFromType the type that this attribute comes from
    **/
    public AttributeMetadata(AttributeIDL iAttr, String iFromType) {
	attr = iAttr;
	fromType = iFromType;
    }
    
    /*
    * Returns the IDL interface used to implement this internal class.
    */
    public AttributeIDL getAttrIDL()
    {
        return attr;
    }
    
    /***
    * Returns the display name for this attribute.
    *
    * @returns the display name for this attribute
    **/
    public String getDisplayName() {
	return attr.alias;
    }
    
    /***
    * Returns the base name for this attribute.
    *
    * @returns the base name for this attribute
    **/
    public String getName() {
	return attr.attributename;
    }
    
    /***
    * Returns the type that this attribute comes from.
    *
    * @returns the type that this attribute comes from
    **/
    public String getFromType() {
	return fromType;
    }
    
    /***
    * Returns a string representation of this attribute.
    *
    * @returns the string representation of this attribute
    **/
    public String toString() {
	return getDisplayName();
    }
    
    /***
    * Returns the acceptable list of values (in the external locale) to be used in the attribute.
    *
    * @returns a String Array with authorized values (in the external locale) 
    **/
    public String[] getHelpValues() {
	// An empty array is reported as null, so callers test only for null; the same rule holds for
	// the three getters below.
	String[] helpvalues =  attr.helpvalues;
	if(helpvalues != null && helpvalues.length == 0)
	    helpvalues = null;
	return helpvalues;
    }
    
    /***
    * Returns the acceptable list of values (in the internal or english locale) to be used in the attribute.
    *
    * @returns a String Array with authorized values (in the internal or english locale) 
    **/
    public String[] getInternalHelpValues() {
	String[] internalhelpvalues =  attr.internalhelpvalues;
	if(internalhelpvalues != null && internalhelpvalues.length == 0)
	    internalhelpvalues = null;
	return internalhelpvalues;
    }
    
    /***
    * Returns the authorized values (in the external locale) to be used in the attribute.
    *
    * @returns a String Array with authorized values (in the external locale) to be used in the attribute. 
    **/
    public String[] getAuthorizedValues() {
	String[] authorizedvalues =  attr.authorizedvalues;
	if(authorizedvalues != null && authorizedvalues.length == 0)
	    authorizedvalues = null;
	return authorizedvalues;
    }
    
    /***
    * Returns the authorized values (in the internal or english locale) to be used in the attribute.
    *
    * @returns a String Array with authorized values (in the internal or english locale) to be used in the attribute.
    **/
    public String[] getInternalAuthorizedValues() {
	String[] internalauthorizedvalues =  attr.internalauthorizedvalues;
	if(internalauthorizedvalues != null && internalauthorizedvalues.length == 0)
	    internalauthorizedvalues = null;
	return internalauthorizedvalues;
    }

    /***
    * Is attribute's value translatable, is it determined by whether
    * attribute has valid internal auth values or internal help values
    *
    * @returns boolean
    **/
    public boolean valueTranslatable() {
        // The length checks are always true after the getters' empty-to-null rule; a non-null
        // result alone makes the value translatable.
        String[] internalhelpvalues =  getInternalHelpValues();
        if (internalhelpvalues != null  &&  internalhelpvalues.length > 0)
            return true;
        String[] internalauthorizedvalues = getInternalAuthorizedValues();
        if (internalauthorizedvalues != null  && internalauthorizedvalues.length > 0)
            return true;
        return false;
    }

    /***
    * Get the external value from an internal value (internal-to-external mapping)
    *
    * @returns a string, the external value
    **/
    public String getExternalValue(String val) {
        // Without internal help or authorized values the value is returned unchanged, null
        // included.
        return (valueTranslatable() ? VPMNLSUtils.getExternalStringValue(val, attr) : val);
    }

    /***
    * Get the external values from an internal values (internal-to-external mapping)
    *
    * @returns a string array, the external values
    **/
    public String[] getExternalValues(String[] vals) {
        return (valueTranslatable() ? VPMNLSUtils.getExternalStringValues(vals, attr) : vals ); 
    }

    /***
    * Get the internal value from an external value (external-to-internal mapping)
    *
    * @returns a string, the internal value
    **/
    public String getInternalValue(String val) {
        return (valueTranslatable() ? VPMNLSUtils.getInternalStringValue(val, attr) : val);
    }


    /***
    * Get the internal values from an external values (external-to-internal mapping)
    *
    * @returns a string array, the internal values
    **/
    public String[] getInternalValues(String[] vals) {
        return (valueTranslatable() ? VPMNLSUtils.getInternalStringValues(vals, attr) : vals);
    }
    
    /***
    * Returns database length for this attribute.
    *
    * @returns database length for this attribute
    **/
    public short getDBLength() {
	return attr.DBLength;
    }
    
    /***
    * Returns the internal default value for this attribute.
    *
    * @returns an java object representing internal default value for this attribute
    **/
    public Object getDefaultInternalValue() {
	Object val = null;
	// The single default takes precedence; the array form is read only when there is no single
	// default.
	if(attr.oInternalDefaultValue != null) {
	    val = NodeUtilities.convertAnyToObject(attr.oInternalDefaultValue,attr.vpmtype);
	} else if(attr.aInternalDefaultValues != null && attr.aInternalDefaultValues.length > 0) {
	    // Each element is converted and then turned into text, so a null conversion result becomes
	    // the string "null".
	    String[] aVal = new String[attr.aInternalDefaultValues.length];
	    for(int i=0;i<attr.aInternalDefaultValues.length;i++) {
		aVal[i] = String.valueOf(NodeUtilities.convertAnyToObject(attr.aInternalDefaultValues[i],attr.vpmtype));
	    }
	    val = aVal;
	}
	// Returns null when neither default is present.
	return val;
    }

    /***
    * Returns the default value for this attribute.
    *
    * @returns an java object representing the default value for this attribute
    **/
    public Object getDefaultExternalValue() {
	Object val = null;
	// Returns null when the attribute has no value set.
	if(attr.value != null) {
	    val = NodeUtilities.convertAnyToObject(attr.value,attr.vpmtype);
	}
	return val;
    }    
}
