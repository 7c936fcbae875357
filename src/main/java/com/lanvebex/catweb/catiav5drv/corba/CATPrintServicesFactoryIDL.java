/*
 * Declares the remote factory whose create call returns a print-services object reference.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATPrintServicesFactoryIDL extends CATFactoryIDL{

public abstract CATPrintServicesIDL create();
public abstract Object _deref();
}
