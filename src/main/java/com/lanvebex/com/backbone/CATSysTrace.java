/*
 * Prints trace lines to standard output, with concurrent calls serialized on the class lock.
 */
package com.lanvebex.com.backbone;

public
class CATSysTrace
{
	synchronized public static void Trace( String s )
		{
		System.out.println( s );
		}
}
