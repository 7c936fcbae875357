/*
 * Stands in for IE.Gallerel.OrbixWeb.CORBA.stringSeqHolder of the OrbixWeb runtime, which the
 * tree uses but does not hold: the holder of an IDL sequence<string> (an out argument of the
 * daemon's lookUp).
 */
package IE.Gallerel.OrbixWeb.CORBA;

public final class stringSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public String[] value;

    public stringSeqHolder()
    {
    }

    public stringSeqHolder(String[] value)
    {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = stringSeqHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        stringSeqHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return stringSeqHelper.type();
    }
}
