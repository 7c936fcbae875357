/*
 * Adds stopping, keyword-value parameters and lookup of further interfaces by a string name,
 * returned as Object.
 */
package com.lanvebex.catweb.databackend.dataType;


public interface Driver2 extends Driver {


	public void stop();

	public void setParameter(KeywordValue[] inKeywordValues);

	public Object getSupportedInterface(String inImplements);
}
