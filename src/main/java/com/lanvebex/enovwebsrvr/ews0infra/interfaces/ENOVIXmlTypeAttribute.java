package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;

/*
 * This interface is the basic attribute class used to interpret an Xml Type Definition.  
 */
public interface ENOVIXmlTypeAttribute {
	
	 /* Attribute Types as a result of going to XML
	 *  assumes that "String" is the default.
	 */
	public static final String XmlAttrTypeSTRING		 		= "String";
	/*
	 *  Attribute Type as a result of going to XML
	 */
	public static final String XmlAttrTypeINTEGER 			= "Integer";
	/*
	 *  Attribute Type as a result of going to XML
	 */
	public static final String XmlAttrTypeDOUBLE 			= "Double";
	/*
	 *  Attribute Type as a result of going to XML
	 *  FLOAT and DOUBLE are treated identically.
	 */
	public static final String XmlAttrTypeFLOAT 		   	= "Float";
	/*
	 *  Attribute Type as a result of going to XML,
	 *  This will be stored in JAVA format
	 */
	public static final String XmlAttrTypeDATE 			= "Date";
	/*
	 *  Attribute Type as a result of going to XML
	 */
	public static final String XmlAttrTypeBOOLEAN 		= "Boolean";
	/*
	 *  Attribute Type as a result of going to XML
	 */
	public static final String XmlAttrTypeSTRINGLIST		= "StringList";
	
	/* 
	 * The Masks for this Attribute in this Type.  In general
	 * we assume that everything that we see will be queried
	 * and see on list UI referents, create and edit.  Focal
	 * attributes may have special value, but mostly we assume
	 * the set as we have.
	 */
	
	/*
	 * The translation can handle query as well.  On the ENOVI
	 * side, there is a whole structure of what we would call
	 * "Queryable Metadata".  Here, the ability to query on
	 * a field is assumed.
	 */
	public boolean isInQueryMask();

	/*
	 * @param inQueryMask the inQueryMask to set
	 */
	public void setInQueryMask(boolean inQueryMask);

	/*
	 * @return the inEZQueryMask
	 */
	public boolean isInEZQueryMask();

	/*
	 * This attribute will be visible on EZQueryUI
	 * @param inEZQueryMask 
	 */
	public void setInEZQueryMask(boolean inEZQueryMask);
	/*
	 * @return the inBrowseMask
	 */
	public boolean isInBrowseMask();

	/*
	 * This document flows over the BrowseMask to 3DExperience.
	 * This could be useful if you really want to represent 
	 * some aspect of this as an attribute on the document.
	 * It might be important to understand that the Browse 
	 * Mask is really able to hold a set of nuggets.
	 * @param inBrowseMask the inBrowseMask to set
	 */
	void setInBrowseMask(boolean inBrowseMask);
	/*
	 * @return the inFocalMask
	 */
	public boolean isInFocalMask();

	/*
	 * As before. 
	 * @param inFocalMask the inFocalMask to set
	 */
	public void setInFocalMask(boolean inFocalMask);

	/*
	 * @return the inListMask
	 */
	public boolean isInListMask();

	/*
	 * As before.  
	 * @param inListMask the inListMask to set
	 */
	public void setInListMask(boolean inListMask);
	
	/*
	 * @return the inCreateMask
	 */
	public boolean isInCreateMask();

	/*
	 * As before
	 * @param inCreateMask the inCreateMask to set
	 */
	public void setInCreateMask(boolean inCreateMask);
	
	/*
	 * @return the inEditMask
	 */
	public boolean isInEditMask();

	/*
	 * As before
	 * @param inEditMask the inEditMask to set
	 */
	public void setInEditMask(boolean inEditMask);

	/*
	 * Indicates whether this is a required field
	 * @return the required
	 */
	public boolean isRequired();

	/*
	 * @param required whether this is a required field
	 */
	public void setRequired(boolean required);

	/*
	 * The attrName is the external one as specified, without any
	 * dependence on the Alias, ID, or any other specific way to
	 * represent the object.
	 * 
	 * @return the attrName
	 */
	public String getName();

	/* 
	 * Returns the attribute type, as represented in the source 
	 * attribute.  This enumeration is a "better than nothing" 
	 * enumerator.
	 * 
	 * Normally, you wouldn't want to use this direct reference object.
	 * 
	 * @return the attrType
	 */
	public ENOVAttributeType getENOVAttrType();

	/*
	 * Returns the name of the object which contains this attribute
	 * @return the containing object type name
	 */
	public String getContainingOjectType();

	/*
	 * @return the isAuthoritative
	 */
	public boolean isAuthorizedValues();
	
	/*
	 * @return the authHelpValues
	 */
	public String[] getAuthHelpValues();

	/*
	 * @param authHelpValues the authHelpValues to set
	 */
	public void setAuthHelpValues(String[] authHelpValues, boolean isAuthoritative);

	/*
	 * @return the defaultValue
	 */
	public String getDefaultValue();
	
	/*
	 * @param defaultValue the defaultValue to set
	 */
	public void setDefaultValue(String defaultValue);

	/*
	 * @return the defaultValues
	 */
	public String[] getDefaultValues();

	/*
	 * @param defaultValues the defaultValues to set
	 */
	public void setDefaultValues(String[] defaultValues);

	/*
	 * @return the maxLength
	 */
	public short getMaxLength();

	/*
	 * @param maxLength the maxLength to set
	 */
	public void setMaxLength(short maxLength);
}
