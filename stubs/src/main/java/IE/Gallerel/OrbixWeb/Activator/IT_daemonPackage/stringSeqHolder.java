/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder of the OrbixWeb
 * daemon interface, which the tree uses but does not hold: the holder of the IDL type
 * IT_daemon::stringSeq (sequence<string>), an out argument of many daemon operations.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import IE.Gallerel.OrbixWeb.CORBA.stringSeqHelper;

public final class stringSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public String[] value;

    public stringSeqHolder()
    {
    }

    public stringSeqHolder(String[] initial)
    {
        value = initial;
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
