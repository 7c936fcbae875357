/*
 * Wraps one PublishEvent so it can be streamed or placed in an Any, passing _read, _write and
 * _type on to PublishEventHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public final class PublishEventHolder implements org.omg.CORBA.portable.Streamable
{
    public PublishEvent value;

    public PublishEventHolder()
    {
        // Starts with an empty PublishEvent, so value is never null until reassigned.
        this.value = new PublishEvent();
    }

    public PublishEventHolder(PublishEvent initialValue)
    {
        this.value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = PublishEventHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        PublishEventHelper.write(ostream,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return PublishEventHelper.type();
    }
}
