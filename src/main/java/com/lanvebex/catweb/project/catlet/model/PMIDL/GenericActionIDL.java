package com.lanvebex.catweb.project.catlet.model.PMIDL;

/**
 * You can find below information about the "GenericActionIDL" interface.<p>
 * The base interface of the project actions (tasks) seen by the project catlet.
 * <p>
**/
public interface GenericActionIDL extends org.omg.CORBA.Object
{
	/**
	 * Internal Use Only. 
	 * Returns the raw object reference of this object.
	 * The raw object reference is implementation dependent.
	 * @return Object Raw object reference.
	**/

	Object _deref  ();

}
