/*
 * Declares getPaths, which returns its result only through the given
 * declarativePathSequenceStringHolder.
 */
package com.lanvebex.catweb.tree.model;

public interface _CATDeclarativeManagerOperations
{
	void
		getPaths (com.lanvebex.catweb.tree.model.declarativePathSequenceStringHolder paths)
		;
};
