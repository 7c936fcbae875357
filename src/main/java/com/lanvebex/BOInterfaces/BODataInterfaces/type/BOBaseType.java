package com.lanvebex.BOInterfaces.BODataInterfaces.type;

/**
 * Common root of the value types that can describe themselves as XML.
 */
public interface BOBaseType
{
   	/**
   	 *	Return an XML description of this value
   	 */
   	public abstract String getXMLDescription();
}
