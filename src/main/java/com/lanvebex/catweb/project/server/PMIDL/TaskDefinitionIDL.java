/*
 * Value struct describing a task by start and finish dates, a name and a short status code. Its
 * clone makes deep copies and its equals compares field by field.
 */
package com.lanvebex.catweb.project.server.PMIDL;

public final class TaskDefinitionIDL
	implements
		Cloneable
{
	// IDL Members
	public DateIDL start;
	public DateIDL finish;
	public String Name;
	public short Status;

	// Constructors
	public TaskDefinitionIDL()
	{
	}

	public TaskDefinitionIDL(
			DateIDL __start,
			DateIDL __finish,
			String __Name,
			short __Status
	)
	{
		start = __start;
		finish = __finish;
		Name = __Name;
		Status = __Status;
	}

	// CORBA Methods
	public Object clone()
	{
		try
		{
			TaskDefinitionIDL  obj;
			// super.clone copies Status and the references. The nested dates are then cloned and
			// Name copied afresh, so the copy shares no DateIDL with the original.
			obj = (TaskDefinitionIDL) super.clone();
			if( start != null ) {
				obj.start = (com.lanvebex.catweb.project.server.PMIDL.DateIDL) start.clone();
			}
			if( finish != null ) {
				obj.finish = (com.lanvebex.catweb.project.server.PMIDL.DateIDL) finish.clone();
			}
			if( Name != null ) {
				obj.Name = new String(Name);
			}
			return obj;
		}
		catch (CloneNotSupportedException e) {
			// Object.clone throws this only for classes that are not Cloneable, and this class
			// implements Cloneable; the exception is rethrown as an Error.
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(Object o) {
		boolean res = false;
		if (o !=null && (o instanceof com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL)) {
			com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL tmp = (com.lanvebex.catweb.project.server.PMIDL.TaskDefinitionIDL) o;
			// These early checks return false when a field is null on one side only, so the final
			// condition below calls equals only on non-null fields.
			if(
				start != null && tmp.start == null ||
				start == null && tmp.start != null
			)
			{
				return false;
			}
			if(
				finish != null && tmp.finish == null ||
				finish == null && tmp.finish != null
			)
			{
				return false;
			}
			if(
				Name != null && tmp.Name == null ||
				Name == null && tmp.Name != null
			)
			{
				return false;
			}
			if(
				Status != tmp.Status
			)
			{
				return false;
			}

			// Dates compare through DateIDL's equals and Name through String.equals. Status is
			// already known to be equal here: a pair differing only in Status, say 1 and 2,
			// returned false above.
			if(
				(start == null && tmp.start == null || start.equals(tmp.start)) &&
				(finish == null && tmp.finish == null || finish.equals(tmp.finish)) &&
				(Name == null && tmp.Name == null || Name.equals(tmp.Name)) &&
				(Status == tmp.Status) )
			{
				res = true;
			}
		}
		return res;
	}
}
