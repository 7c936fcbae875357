/*
 * Carries one task's start and finish dates, name and status as plain public fields, with no
 * checks on their values.
 */
package com.lanvebex.catweb.project.catlet.model.PMIDL;

import com.lanvebex.catweb.project.server.PMIDL.DateIDL;

/**
 * Value struct for a task: start and finish dates, name and a short status.
 */
public final class TaskDefinitionIDL
{
	public DateIDL start;
	public DateIDL finish;
	public String Name;
	public short Status;

	/**
	 * Leaves the fields null or zero until read() fills them.
	 */
	public TaskDefinitionIDL()
	{
	}

	public TaskDefinitionIDL(DateIDL start, DateIDL finish, String Name, short Status)
	{
		this.start = start;
		this.finish = finish;
		this.Name = Name;
		this.Status = Status;
	}
}
