/*
 * Streamable box for an AnalyseModelNlsFactoryIDL reference. Reading, writing and the TypeCode
 * request are all forwarded to AnalyseModelNlsFactoryIDLHelper.
 */
package com.lanvebex.catweb.analyse.model;

final public class AnalyseModelNlsFactoryIDLHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Public mutable reference, null by default; _write sends it exactly as it is stored.
     */
    public AnalyseModelNlsFactoryIDL value;


    public AnalyseModelNlsFactoryIDLHolder ()
    {
    }


    public AnalyseModelNlsFactoryIDLHolder (AnalyseModelNlsFactoryIDL val)
    {
        this.value = val;
    }


    public void _read (org.omg.CORBA.portable.InputStream _in)
    {
        this.value = AnalyseModelNlsFactoryIDLHelper.read(_in);
    }


    public void _write (org.omg.CORBA.portable.OutputStream _out)
    {
        AnalyseModelNlsFactoryIDLHelper.write(_out, this.value);
    }


    public org.omg.CORBA.TypeCode _type ()
    {
        return AnalyseModelNlsFactoryIDLHelper.type();
    }
}
