/*
 * Streamable box for an AnalyseModelIDL reference whose _read, _write and _type calls all go to
 * AnalyseModelIDLHelper.
 */
package com.lanvebex.catweb.analyse.model;

final public class AnalyseModelIDLHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Left null by the no-argument constructor; _read overwrites it with the narrowed reference.
     */
    public AnalyseModelIDL value;


    public AnalyseModelIDLHolder ()
    {
    }


    public AnalyseModelIDLHolder (AnalyseModelIDL val)
    {
        this.value = val;
    }


    public void _read (org.omg.CORBA.portable.InputStream _in)
    {
        this.value = AnalyseModelIDLHelper.read(_in);
    }


    public void _write (org.omg.CORBA.portable.OutputStream _out)
    {
        AnalyseModelIDLHelper.write(_out, this.value);
    }


    public org.omg.CORBA.TypeCode _type ()
    {
        return AnalyseModelIDLHelper.type();
    }
}
