package com.lanvebex.BOInterfaces.BODataInterfaces.context;

import com.lanvebex.BOInterfaces.exception.BOException;

import java.util.Hashtable;

/**
 * Define the context for one user session.
 *
 */
public interface BOUserContext 
{

   	/**
	 * Returns the execution context associated to the end user. The returned object is a container to manage
	 * a set of execution parameterss generally used by other BOServices.
	 */
	public abstract BOUserExeContext getExecutionContext(Hashtable userDefinedExecutionProperties) throws BOException;

}
