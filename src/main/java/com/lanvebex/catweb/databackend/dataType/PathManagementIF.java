/*
 * Declares a component that is started with an information object, given keyword-value parameters,
 * and then turns each leaf into a string.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface PathManagementIF 
{
	/**
	 * Built with new String, so these are distinct objects from equal literals.
	 */
	static public String APPEND_BEGIN = new String("APPEND_BEGIN");
	static public String APPEND_END   = new String("APPEND_END");
	static public String REPLACE      = new String("REPLACE");

	abstract public void start(InformationObject io);
	abstract public void setParameters(KeywordValue[] params);
	abstract public String treat(PELeaf leaf);
}
