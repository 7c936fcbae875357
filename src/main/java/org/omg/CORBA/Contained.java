/*
 * Declares a named repository entry: get and set pairs for id, name and version, read-only queries
 * for its container, absolute name and repository, and describe and move.
 */
package org.omg.CORBA;

import org.omg.CORBA.ContainedPackage.Description;

public interface Contained extends IRObject
{
	String id();
	void id(String i);
	String name();
	void name(String i);
	String version();
	void version(String i);
	Container defined_in();
	String absolute_name();
	Repository containing_repository();
	Description describe();
	void move(Container new_container, String new_name, String new_version);
	java.lang.Object _deref();
}
