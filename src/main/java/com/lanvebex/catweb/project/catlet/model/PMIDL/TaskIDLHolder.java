/*
 * Boxes a TaskIDL reference for CORBA out and inout parameters, delegating marshalling and the
 * type code to TaskIDLHelper.
 */
package com.lanvebex.catweb.project.catlet.model.PMIDL;

public final class TaskIDLHolder implements org.omg.CORBA.portable.Streamable {

    public TaskIDL value;

    /**
     * Value stays null until assigned or filled by _read.
     */
    public TaskIDLHolder() {
    }

    public TaskIDLHolder(TaskIDL value) {
		
	this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
		
	value = TaskIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
		
	TaskIDLHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
		
	return TaskIDLHelper.type();
    }

}
