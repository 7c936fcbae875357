/*
 * Mutable box that lets an AnalyseModelFactoryIDL reference be streamed as a Streamable,
 * delegating every read, write and TypeCode request to AnalyseModelFactoryIDLHelper.
 */
package com.lanvebex.catweb.analyse.model;

final public class AnalyseModelFactoryIDLHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public and unchecked; null until set or read, and _write passes it to the helper as it is.
     */
    public AnalyseModelFactoryIDL value;


    public AnalyseModelFactoryIDLHolder ()
    {
    }


    public AnalyseModelFactoryIDLHolder (AnalyseModelFactoryIDL val)
    {
        this.value = val;
    }


    public void _read (org.omg.CORBA.portable.InputStream _in)
    {
        this.value = AnalyseModelFactoryIDLHelper.read(_in);
    }


    public void _write (org.omg.CORBA.portable.OutputStream _out)
    {
        AnalyseModelFactoryIDLHelper.write(_out, this.value);
    }


    public org.omg.CORBA.TypeCode _type ()
    {
        return AnalyseModelFactoryIDLHelper.type();
    }
}
