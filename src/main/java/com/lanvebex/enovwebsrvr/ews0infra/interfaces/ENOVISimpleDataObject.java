package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

/*
 * This interface restricts the commands that can operate on a given
 * object.  In general, we will find that only a single element is
 * needed, which is the object type.  The severity of building new
 * object instances without the project/role/type may be considered.
 * It could be the case that we would need to build objects with a 
 * given name or with a given key on a hook-up.
 */
public interface ENOVISimpleDataObject {
	
	/*
	 * @return the getType string
	 */
	public String getObjectType();
	
	/*
	 * @return the value of the specified attribute
	 */
	public Object getAttrValue ( String attrName );
	
	/*
	 * As above, the return is a boolean to indicate whether this attribute is settable
	 */
	public boolean setAttrValue ( String attrName, Object attrValue );
}
