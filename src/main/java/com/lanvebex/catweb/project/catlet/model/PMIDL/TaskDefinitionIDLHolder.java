/*
 * Boxes a TaskDefinitionIDL in a mutable field so CORBA out and inout parameters can return it;
 * marshalling and the type code come from TaskDefinitionIDLHelper.
 */
package com.lanvebex.catweb.project.catlet.model.PMIDL;

public final class TaskDefinitionIDLHolder implements org.omg.CORBA.portable.Streamable {

    public TaskDefinitionIDL value;

    public TaskDefinitionIDLHolder() {
		
	// The default holder starts with a fresh definition rather than null.
	value = new TaskDefinitionIDL();
    }

    public TaskDefinitionIDLHolder(TaskDefinitionIDL value) {
		
	this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
		
	value = TaskDefinitionIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
		
	TaskDefinitionIDLHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
		
	return TaskDefinitionIDLHelper.type();
    }

}
