/*
 * Wraps an identifier string with a fixed "default" environment name; both values are set once by
 * the package-private constructor and read through getters.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.databackend.dataType.Uuid;

public class basicUuid extends Uuid
{

	private String env = null ;
	private String ident = null ;

	basicUuid(String v)
	{
		env = new String("default");
		ident = v 	;
	}

	public String getEnv() 
	{
		return env 		;
	}

	public String getIdent() 
	{
		return ident 	;
	}

}
