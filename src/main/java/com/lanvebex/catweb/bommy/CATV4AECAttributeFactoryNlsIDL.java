package com.lanvebex.catweb.bommy;

/**
 * A factory like the non-Nls one, but create gives a CATV4AECAttributeModelNlsIDL and createUrl
 * gives a CATURLNls.
 */
public interface CATV4AECAttributeFactoryNlsIDL
	extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL 
	{
	Object _deref();
    com.lanvebex.catweb.bommy.CATV4AECAttributeModelNlsIDL create();
    com.lanvebex.catweb.bommy.CATURLNls createUrl();
	}
