/*
 * Holds a TaskIDL in a mutable public field so it can carry out and inout parameters. Reading,
 * writing and the type code are all handed to TaskIDLHelper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TaskIDLHolder
    implements Streamable
{
    public TaskIDL value;
    public TaskIDLHolder()
    {
    }
    public TaskIDLHolder(TaskIDL value_)
    {
        this.value = value_;
    }
    public void _read(InputStream in)
    {
        value = TaskIDLHelper.read(in);
    }
    public void _write(OutputStream out)
    {
        TaskIDLHelper.write(out, value);
    }
    public TypeCode _type()
    {
        return TaskIDLHelper.type();
    }
}
