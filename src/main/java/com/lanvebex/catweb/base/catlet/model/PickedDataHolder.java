/*
 * Streamable box for one PickedData that PickedDataHelper.insert uses to place the struct in an
 * Any; every method hands its work to PickedDataHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class PickedDataHolder implements org.omg.CORBA.portable.Streamable
{
    public PickedData value;

    public PickedDataHolder()
    {
    // The default value is an empty PickedData whose uuidCatia is null, and write rejects a null
    // uuidCatia.
    value = new PickedData();
    }

    public PickedDataHolder(PickedData value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = PickedDataHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        PickedDataHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return PickedDataHelper.type();
    }
}
