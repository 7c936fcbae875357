package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseXmlTypeDefinition;

/*
 * This interface is used to completely define a subtype that is used 
 * in the context of a specific interface method.  This is done in order 
 * to be able to handle subclass for those situations when the database 
 * doesn't support the concept of relationships and connections, let alone 
 * interfaces.  There are distinct advantages in expressing only a 
 * simple, flat, data model that is independent of the database utilized,
 * even if we really do understand subclassing.
 */
public interface ENOVIXmlDynamicTypeDef {

	/*
	 * This method will throw an exception if an error 
	 * is encountered when working with the Object.
	 * @param bxtd the XML object to be built.
	 */
	public void buildTypeDefinition (ENOVBaseXmlTypeDefinition bxtd, ENOVILogonToken logon);
}
