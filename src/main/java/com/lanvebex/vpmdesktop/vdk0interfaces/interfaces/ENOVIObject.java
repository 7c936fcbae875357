package com.lanvebex.vpmdesktop.vdk0interfaces.interfaces;

import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVTypeMask;

/**
 * This class represents an ENOVIA object.
 */
public interface ENOVIObject {

    /**
     * Return object's type
     *
     *
     * @return An ENOVIType object
     */
    public ENOVIType getType();
    
    /**
     * Return Object's base type
     *
     *
     * @return a String
     */
    public String getBaseType();
    
    /**
     * Return object's name 
     *
     *
     * @return A String representing the name
     */
    public String getName();
  
    
    /**
     * Return internal object's value attribute value.
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attrName A string which represents the attribute name.
     * @return  An Object which represents the attribute value.
     */
    public Object getInternalValue(String attrName);
    
    /**
     * Return internal object's value attribute value.
     * 
     *
     * @param   attrName A string which represents the attribute name.
     * @param   revision A string which indicates object revision 
     *          (ie null indicates major revision)
     * @return  An Object which represents the attribute value.
     */
    public Object getInternalValue(String attrName, String revision);
    
    /**
     * Return internal object's value of a specific attribute.
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attr An Object which describes the attribute.
     @return  An Object which represents the attribute value.
     */
    public Object getInternalValue(ENOVIAttribute attr);
    
    /**
     * Return internal object's string value attribute value.
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attrName A string which represents the attribute name.
     * @return  A String representing the attribute value
     */
    public String getInternalStringValue(String attrName);
    
    /**
     * Return internal object's value attribute value.
     * 
     *
     * @param   attrName A string which represents the attribute name.
     * @param   revision A string which indicates object revision 
     *          (ie null indicates major revision)
     * @return  A String representing the value
     */
    public String getInternalStringValue(String attrName, String revision);
    
    /**
     * Return internal object's value of a specific attribute.
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attr An Object which describes the attribute
     @return  A String representing the attribute value
     */
    public String getInternalStringValue(ENOVIAttribute attr);
    
    /**
     * Return internal object's array of values attribute value.
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attrName A string which represents the attribute name.
     * @return  An array of string representing the attribute values
     */
    public String[] getInternalStringArrayValue(String attrName);
    
    /**
     * Return internal object's array of values attribute value.
     * 
     *
     * @param   attrName A string which represents the attribute name.
     * @param   revision A string which indicates object revision 
     *          (ie null indicates major revision)
     * @return  An array of string representing the attribute values
     */
    public String[] getInternalStringArrayValue(String attrName, String revision);
    
    /**
     * Return internal object's array of values  of a specific attribute.
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attr An Object which describes the attribute.
     @return  An array of string representing the attribute values
     */
    public String[] getInternalStringArrayValue(ENOVIAttribute attr);
    
    /**
     * Return external object's string value attribute value (ie with I18n).
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attrName A string which represents the attribute name.
     @return  A String representing the value
     */
    public String getExternalStringValue(String attrName);
    
    /**
     * Return external object's value attribute value (ie with I18n).
     * 
     *
     * @param   attrName A string which represents the attribute name.
     * @param   revision A string which indicates object revision 
     *          (ie null indicates major revision)
     * @return  A String representing the value
     */
    public String getExternalStringValue(String attrName, String revision);
    
     /**
     * Return External object's value of a specific attribute.
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attr An Object which describes the attribute
     @return  A String representing the value
     */
    public String getExternalStringValue(ENOVIAttribute attr);
    
    /**
     * Return External object's array of values attribute value (ie with I18n).
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attrName A string which represents the attribute name.
     @return  An array of string representing the attribute values
     */
    public String[] getExternalStringArrayValue(String attrName);
    
    /**
     * Return external object's value attribute value (ie with I18n).
     * 
     *
     * @param   attrName A string which represents the attribute name.
     * @param   revision A string which indicates object revision 
     *          (ie null indicates major revision)
     * @return  An array of string representing the attribute values
     */
    public String[] getExternalStringArrayValue(String attrName, String revision);
    
    /**
     * Return External object's value of a specific attribute.
     * This method uses the major revision of this object by default.
     * 
     *
     * @param   attr An Object which describes the attribute
     @return  An array of string representing the attribute values
     */
    public String[] getExternalStringArrayValue(ENOVIAttribute attr);
    
    /**
     * Return UUID identifier of this object in ENOVIA database
     * 
     *
     @return  A byte array which specifies the UUID of this object
     */
    public byte[] getUUID();
    
    /**
     * Return supported mask (ie action) of this object.
     * It could be at least : {@link ENOVTypeMask#CREATE_MASK CREATE_MASK} or 
     *                        {@link ENOVTypeMask#EDIT_MASK EDIT_MASK} or
     *                        {@link ENOVTypeMask#QUERY_MASK QUERY_MASK} or
     *                        {@link ENOVTypeMask#BROWSE_MASK BROWSE_MASK}
     * 
     *
     @return  An ENOVTypeMask
     */
    public ENOVTypeMask getMask();
    
    /**
     * Return Object's accessibility level.
     * 
     *
     @return  An int representing the object's accessibility level, 0 -> full access, greater values represent lower accesses 
     */
    public int getLevel();

}
