/*
 * Declares a driver that exposes a name and an alias.
 */
package com.lanvebex.catweb.accessmodel.data;

public interface QueriableDriver{
	public String getName();
	public String getAlias();
}
