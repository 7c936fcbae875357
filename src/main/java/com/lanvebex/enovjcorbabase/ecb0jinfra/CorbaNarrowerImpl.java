/*
 * Narrows a generic factory reference to a connection factory and asks it for a new connection,
 * serving as the CorbaNarrower callback.
 */
package com.lanvebex.enovjcorbabase.ecb0jinfra;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.enovjcorbabase.ecb0jcorba.LCAConnectionFactory;
import com.lanvebex.enovjcorbabase.ecb0jcorba.LCAConnectionFactoryHelper;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.CorbaNarrower;

class CorbaNarrowerImpl implements CorbaNarrower {
	public Object create_from_factory (CATFactoryIDL factory) {
	    try {
		    LCAConnectionFactory capableFactory = LCAConnectionFactoryHelper.narrow(factory);
		    return capableFactory.create();
		} catch (Exception e) {
			// Any failure is printed to standard output and reported as null.
			e.printStackTrace(System.out);
			return null;
		}
	}
}
