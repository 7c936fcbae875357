/*
 * Extends InvokeIF with an init step that takes DMUV5Properties and an int cnx.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;

public interface InvokeV5IF extends InvokeIF
{
	public void init(DMUV5Properties properties,int cnx);
}
