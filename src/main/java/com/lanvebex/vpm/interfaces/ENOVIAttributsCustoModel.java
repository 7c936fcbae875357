/*
 * Declares a customisation contract for attribute handling. getAttributeList builds an
 * objectDescription for a node from context, customer, cookie, configuration and compound query
 * data, and getAttributeIDL fetches one attribute definition by context, country naming and
 * language. The four hooks init, check, close and lastProcess take the same context, naming,
 * cookie, attribute array and language arguments, and each returns a userExit. getXNode resolves a
 * node from a cookie and a configuration id.
 */
package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public interface ENOVIAttributsCustoModel
{

	public objectDescription getAttributeList(XNode node, String contextName, String customerName, byte[] cookieIdl, String longAttDescription, String configId, CompoundQueryObject compound);
	
	public AttributeIDL getAttributeIDL(String contextName,String countryNaming,String langaue);

	public userExit init(String contextName, String countryNaming,byte[] cookieIdl,AttributeIDL[] attibutesIDLTab, String languageName);
	
	public userExit check(String contextName, String countryNaming,byte[] cookieIdl,AttributeIDL[] attibutesIDLTab, String languageName);
	
	public userExit close(String contextName, String countryNaming,byte[] cookieIdl,AttributeIDL[] attibutesIDLTab, String languageName);

	public userExit lastProcess(String contextName, String countryNaming,byte[] cookieIdl,AttributeIDL[] attibutesIDLTab, String languageName);
	
	public XNode getXNode(byte[] cookieIdl, String configId);

}
