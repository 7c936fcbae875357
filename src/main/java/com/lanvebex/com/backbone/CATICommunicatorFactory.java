/*
 * Hands out communicators, either a default connection or one bound to a bus descriptor.
 */
package com.lanvebex.com.backbone;

public
interface CATICommunicatorFactory
{
	CATICommunicator getConnection()
			throws CATBackboneException;
	
	CATICommunicator getConnection( CATBusDescriptor iname )
		throws CATBackboneException;
}
