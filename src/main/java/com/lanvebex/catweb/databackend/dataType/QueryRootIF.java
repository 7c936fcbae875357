/*
 * Declares a root query component that is started and given parameters, then returns leaves for a
 * type and encoded criteria.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface QueryRootIF 
{
	abstract public void start(InformationObject io);		
	abstract public void setParameters(KeywordValue[] params);
	abstract public PELeaf[] QueryRoot(Object context, PEType aPEType, String encodedCriteria);
}
