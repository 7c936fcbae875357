/*
 * Streamable box for a LicenseORB array. _read replaces the array reference with a freshly read
 * one, and _write sends the current one through LicensesListHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class LicensesListHolder implements org.omg.CORBA.portable.Streamable
{
    public  LicenseORB value[];

    public LicensesListHolder()
    {
    }

    public LicensesListHolder(LicenseORB[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream _in)
    {
        value = LicensesListHelper.read(_in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        LicensesListHelper.write(_out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return LicensesListHelper.type();
    }
}
