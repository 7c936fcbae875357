/*
 * Wraps one CheckSubManager reference as a Streamable, passing reading, writing and type lookup to
 * CheckSubManagerHelper; unlike the struct holders, the no-argument constructor leaves value null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

final public class CheckSubManagerHolder implements org.omg.CORBA.portable.Streamable
{

    public CheckSubManager value ;

    public CheckSubManagerHolder()
    {}

    public CheckSubManagerHolder(CheckSubManager initial)
    {
        this.value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream incdr)
    {
        this.value = CheckSubManagerHelper.read(incdr);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream outcdr)
    {
        CheckSubManagerHelper.write(outcdr, this.value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CheckSubManagerHelper.type();
    }
}
