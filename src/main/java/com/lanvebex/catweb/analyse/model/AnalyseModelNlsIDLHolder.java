/*
 * Streamable wrapper for an AnalyseModelNlsIDL reference that forwards _read, _write and _type to
 * AnalyseModelNlsIDLHelper.
 */
package com.lanvebex.catweb.analyse.model;

final public class AnalyseModelNlsIDLHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public, null by default, and replaced by _read with whatever narrow returns.
     */
    public AnalyseModelNlsIDL value;


    public AnalyseModelNlsIDLHolder ()
    {
    }


    public AnalyseModelNlsIDLHolder (AnalyseModelNlsIDL val)
    {
        this.value = val;
    }


    public void _read (org.omg.CORBA.portable.InputStream _in)
    {
        this.value = AnalyseModelNlsIDLHelper.read(_in);
    }


    public void _write (org.omg.CORBA.portable.OutputStream _out)
    {
        AnalyseModelNlsIDLHelper.write(_out, this.value);
    }


    public org.omg.CORBA.TypeCode _type ()
    {
        return AnalyseModelNlsIDLHelper.type();
    }
}
