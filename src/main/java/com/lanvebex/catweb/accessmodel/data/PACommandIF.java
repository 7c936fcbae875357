/*
 * Read-only view of a command: identifier, tag, alias and hidden attributes.
 */
package com.lanvebex.catweb.accessmodel.data;

import java.util.Hashtable;

public interface PACommandIF
{

    Hashtable getHiddenAttributes();
	String getIdent();
	String getTag();
	String getAlias();
}
