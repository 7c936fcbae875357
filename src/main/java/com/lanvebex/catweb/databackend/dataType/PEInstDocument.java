/*
 * Adds a uuid, fixed at construction, to a typed PEDocument.
 */
package com.lanvebex.catweb.databackend.dataType;



public class PEInstDocument extends PEDocument{
	String uuid=null;


	public PEInstDocument (String inType,String inUuid) {
		super(inType);
		uuid = inUuid;
	}

	public String getUuid() { return uuid; }
}
