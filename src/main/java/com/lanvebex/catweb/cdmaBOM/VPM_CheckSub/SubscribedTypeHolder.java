/*
 * Wraps one SubscribedType for streaming or Any insertion, forwarding _read, _write and _type to
 * SubscribedTypeHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public final class SubscribedTypeHolder implements org.omg.CORBA.portable.Streamable
{
    public SubscribedType value;

    /**
     * value starts null here, so calling _write before assigning it fails inside
     * SubscribedTypeHelper.write.
     */
    public SubscribedTypeHolder()
    {
    }

    public SubscribedTypeHolder(SubscribedType initialValue)
    {
        this.value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = SubscribedTypeHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        SubscribedTypeHelper.write(ostream,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SubscribedTypeHelper.type();
    }
}
