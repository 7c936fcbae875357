package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

/**
 * This class represents an ENOVIA specific attribute.
 */
public interface ENOVIAttribute {
    /**
     * Return attribute's name 
     * 
     * @return A string which represents attribute's name
     */
    public String getName();
    
    /**
     * Return attribute's alias (ie human representation)
     * 
     * @return A string which represents attribute's alias
     */
    public String getAlias();

    /**
     * Return the maximum length of this attribute in the database.
     * 
     *
     * @return A short which represents the maximum length.
     */
    public short getDBLength(); 
    
    /**
     * Return the maximum length of this attribute.
     * 
     *
     * @return A short which represents the maximum length.
     */
    public short getLength(); 

    /**
     * Return the type owner of this attribute.
     * 
     *
     * @return A string which represents the type owner of this attribute.
     */
    public String getObjectTypeOwner(); 
    
    /**
     * Return true if and only if this attribute is required i.e.
     * it has to be set at creation 
     *
     * @return     <code>true</code> if required,
     *             otherwise <code>false</code>.
     */

    public boolean isRequired();
    
    /**
     * Return true if and only if this attribute is updatable i.e.
     * it can be changed
     *
     * @return     <code>true</code> if can be updated,
     *             otherwise <code>false</code>.
     */

    public boolean isUpdatable();
    
    /**
     * Return true if and only if this attribute is visible i.e.
     * it can be accessed by the current stamp of the application
     *
     * @return     <code>true</code> if visible,
     *             otherwise <code>false</code>.
     */

    public boolean isVisible();
    
    /**
     * Return true if and only if this attribute is sensitive i.e.
     * it can be accessed by the current application part.
     *
     * @return     <code>true</code> if sensitive,
     *             otherwise <code>false</code>.
     */

    public boolean isSensible();
    
    /**
     * Return authorized values.
     *
     * @return     An array of string describing the authorized values.
     */
    public String[] GetExternalAuthorizedValues();
    
    /**
     * Return the Internal authorized values.
     */
    public String[] GetInternalAuthorizedValues();
    
    /**
     * Return the default external help values (I18n) associated to this attribute.
     */
    public String[] GetExternalHelpValues();
    
    
    /**
     * Return the default internal help values associated to this attribute.
     */
    public String[] GetInternalHelpValues();
    
    
    
    /**
     * Return "string" value case.
     *
     * @return     A short indicating the string value case.
     */

    public short getLetterCase();
    
    /**
     * Return true if and only if this attribute is an string.
     *
     * @return     <code>true</code> if can be set to a string,
     *             otherwise <code>false</code>.
     */

    public boolean isString();

    /**
     * Return true if and only if this attribute is a list of string.
     *
     * @return     <code>true</code> if can be set to a list of string,
     *             otherwise <code>false</code>.
     */

    public boolean isList();
    
    /**
     * Return true if and only if this attribute is an integer.
     *
     * @return     <code>true</code> if can be set to an int,
     *             otherwise <code>false</code>.
     */

    public boolean isInteger();

    /**
     * Return true if and only if this attribute is a binary value.
     *
     * @return     <code>true</code> if can be set to a binary,
     *             otherwise <code>false</code>.
     */

    public boolean isBinary();

    /**
     * Return true if and only if this attribute is a float value.
     *
     * @return     <code>true</code> if can be set to a float,
     *             otherwise <code>false</code>.
     */

    public boolean isFloat();

    /**
     * Return true if and only if this attribute is an enum.
     *
     * @return     <code>true</code> if can be set to an enum,
     *             otherwise <code>false</code>.
     */

    public boolean isEnum();

    /**
     * Return true if and only if this attribute is an entity object.
     *
     * @return     <code>true</code> if can be set to entity object,
     *             otherwise <code>false</code>.
     */

    public boolean isEntity();

    /**
     * Return true if and only if this attribute is a date object.
     *
     * @return     <code>true</code> if can be set to date object,
     *             otherwise <code>false</code>.
     */

    public boolean isDate();
    
    /**
     * Return true if and only if this attribute is a boolean object.
     *
     * @return     <code>true</code> if can be set to boolean object,
     *             otherwise <code>false</code>.
     */

    public boolean isBoolean();

    /**
     * Return this attribute order.
     *
     * @return     An int which specifies attribute order
     */

    public int getOrder();
    
    /**
     * Return this attribute default internal value.
     *
     * @return     An Object representing default internal value of this attribute
     */
    
    public Object getInternalDefaultValue();
    
    /**
     * Return this attribute default internal values.
     * (Some of this attribute values).
     *
     * @return     An Object representing default internal values of this attribute
     */
    
    public Object[] getInternalDefaultValues();
    
    /**
     * Return this attribute default external value.
     *
     * @return     A String representing default external value of this attribute
     */
    
    public String getExternalDefaultValue();
    
    /**
     * Return this attribute default external values.
     * (Some of this attribute values).
     *
     * @return     An array of string representing default external values of this attribute
     */
    
    public String[] getExternalDefaultValues();
}
