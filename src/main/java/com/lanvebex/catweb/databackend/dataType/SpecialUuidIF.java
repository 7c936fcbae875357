/*
 * Declares a single method that returns a uuid name string.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface SpecialUuidIF
{
	abstract public String getUuidName();	
}
