/*
 * Declares a search that returns leaves for a SearchExpression, with an int bound passed as max.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface QueryRootIF2
{

	abstract public PELeaf[] search(SearchExpression SearExp, int max);

}
