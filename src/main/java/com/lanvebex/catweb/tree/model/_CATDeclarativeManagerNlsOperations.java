/*
 * Declares getPaths, which returns its result only through the given
 * declarativePathSequenceHolder.
 */
package com.lanvebex.catweb.tree.model;

public interface _CATDeclarativeManagerNlsOperations
{
	void
		getPaths (com.lanvebex.catweb.tree.model.declarativePathSequenceHolder paths)
		;
};
