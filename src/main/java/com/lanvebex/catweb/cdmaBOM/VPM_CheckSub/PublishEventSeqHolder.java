/*
 * Wraps a PublishEvent array for streaming or Any insertion, passing _read, _write and _type on to
 * PublishEventSeqHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

public final class PublishEventSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public PublishEvent[] value;

    /**
     * Unlike PublishEventHolder, value stays null here until it is set or filled by _read.
     */
    public PublishEventSeqHolder()
    {
    }

    public PublishEventSeqHolder(PublishEvent[] initialValue)
    {
        this.value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream)
    {
        value = PublishEventSeqHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream)
    {
        PublishEventSeqHelper.write(ostream,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return PublishEventSeqHelper.type();
    }
}
