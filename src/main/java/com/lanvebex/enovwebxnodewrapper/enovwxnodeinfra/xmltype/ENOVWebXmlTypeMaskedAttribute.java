package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.xmltype;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.AttributeMetadata;

/**
 * Presents one attribute through a single mask; the visibility, query and edit answers depend on
 * which mask it was built with.
 */
public class ENOVWebXmlTypeMaskedAttribute
implements ENOVIAttribute {

  ENOVWebXmlTypeAttribute  _attr;
  AttributeMetadata	   _attrMeta;
  ENOVTypeMask		   _mask;
  
  public ENOVWebXmlTypeMaskedAttribute ( ENOVWebXmlTypeAttribute attribute, ENOVTypeMask mask ) 
  {
  _attr = attribute;
  // Reads the metadata from the attribute at construction, so a null attribute fails here with a
  // NullPointerException.
  _attrMeta = attribute._attrMeta;
  _mask = mask;
  }
  
  /**
    Get the internal name
    */
  public String getID() {
    return _attr.getName();
  }

  /**
    Get the business admin name
    */
  public String getName() {
    return _attr.getName();
  }

  /**
    Get the external name
    */
  public String getAlias() {
    return _attr.getAlias();
  }

  public boolean isQueriable() { 
    // This is true only for QUERY_MASK or EZQUERY_MASK, and only when the attribute is in that
    // same mask; any other mask gives false.
    return ( _mask.equals(ENOVTypeMask.QUERY_MASK) &&
             _attr.isInQueryMask() ) ||
           ( _mask.equals(ENOVTypeMask.EZQUERY_MASK) &&
             _attr.isInEZQueryMask() ); 
  }
  public boolean isVisible() {
    // LIST_MASK and FOCAL_DATA_MASK use their own flags; every other mask falls back to the browse
    // flag.
    return (  _mask.equals(ENOVTypeMask.LIST_MASK) ? 
	      _attr.isInListMask() : 
	      _mask.equals(ENOVTypeMask.FOCAL_DATA_MASK) ?
	      _attr.isInFocalMask() :
	      _attr.isInBrowseMask() ); 
  }
  
  /**
   * This ignores the wrapper's mask and always uses the list flag.
   */
  public boolean isListVisible() { 
    return _attr.isInListMask(); 
  }
  
  public boolean isEditable() { 
    // This is true only under CREATE_MASK or EDIT_MASK, and only when the attribute is in that
    // same mask.
    return ( _mask.equals(ENOVTypeMask.CREATE_MASK) &&
             _attr.isInCreateMask() )  ||
           ( _mask.equals(ENOVTypeMask.EDIT_MASK) &&
             _attr.isInEditMask() );  
  }
  public boolean isRequired() { return _attr.isRequired(); }
  
  public ENOVAttributeType getType() { return _attr.getENOVAttrType(); }
  
  public String[] getHelpValues() { return _attr.GetExternalHelpValues(); } 
  public String[] getAuthorizedValues() { return _attr.GetExternalAuthorizedValues(); }
  public String[]	getInternalHelpValues() {  return _attr.GetInternalHelpValues();  }
  public String[]	getInternalAuthorizedValues() { return _attr.GetInternalAuthorizedValues(); }
  /**
    Returns the external form of the the input  string value 
    */
  public String getExternalValue(String value) 
  { return _attrMeta.getExternalValue(value); }
  /**
    Returns the internal form of the the input  string value 
    */
  public String getInternalValue(String value) 
  { return _attrMeta.getInternalValue(value); }
  /**
    Returns the external form of the the input  string values 
    */
  public String[] getExternalValues(String[] values)
  { return _attrMeta.getExternalValues(values); }
  
  /**
    Returns the internal form of the the input  string values 
    */
    public String[] getInternalValues(String[] values) 
  { return _attrMeta.getInternalValues(values); }

  /**
    Determines if the attribute defines both internal and external values.
    */
  public boolean valueTranslatable()
  { return _attrMeta.valueTranslatable(); }
  public String getDefaultValue() { return _attr.getDefaultValue(); }
  public String [] getDefaultValues() { return _attr.getDefaultValues(); }
  
  public short getMaxLength() { return _attr.getMaxLength(); }
  public Object getDefaultInternalValue() { 
    // A single default takes priority over the list of defaults.
    if ( _attr.dftValue != null ) {
       // 3: boolean, 4: integer, 8: real; anything else is kept as a string
       switch (_attr.vpmtype) {
     case 3:
	 // Any text other than "true" (case ignored) becomes false.
	 return new Boolean(_attr.dftValue);
     case 4:
	 // Non-numeric text throws NumberFormatException; "12" gives 12.
	 return new Integer(_attr.dftValue);
     case 8:
	 return new Double(_attr.dftValue);
     default: return _attr.dftValue;
     }
    }
    else if ( _attr.dftValues != null ) return _attr.dftValues;
    else return null;
  }
  public Object getDefaultExternalValue() { return _attr.sExternalDefaultValue; };
}
