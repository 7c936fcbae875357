/*
 * A factory whose create returns a new CATV4AECAttributeModelIDL and whose createUrl returns a
 * CATURL.
 */
package com.lanvebex.catweb.bommy;

public interface CATV4AECAttributeFactoryIDL
	extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL
	{
   	public Object _deref();
   	public CATV4AECAttributeModelIDL create();
   	public CATURL createUrl();
	}
