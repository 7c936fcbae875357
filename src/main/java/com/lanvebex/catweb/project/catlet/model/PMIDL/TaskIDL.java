package com.lanvebex.catweb.project.catlet.model.PMIDL;

/**
 * You can find below information about the "TaskIDL" interface.<p>
 * An interface representing a task.
 * <p>
**/
public interface TaskIDL extends com.lanvebex.catweb.project.catlet.model.PMIDL.GenericActionIDL
{
	/**
	* Returns the TaskDefinition of the task.
	 * @return com.lanvebex.catweb.project.catlet.model.PMIDL.TaskDefinitionIDL TaskDefinition The TaskDefinition of the task.
	**/

	com.lanvebex.catweb.project.catlet.model.PMIDL.TaskDefinitionIDL TaskDefinition ();

	/**
	 * Internal Use Only. 
	 * Returns the raw object reference of this object.
	 * The raw object reference is implementation dependent.
	 * @return Object Raw object reference.
	**/

	Object _deref  ();

}
