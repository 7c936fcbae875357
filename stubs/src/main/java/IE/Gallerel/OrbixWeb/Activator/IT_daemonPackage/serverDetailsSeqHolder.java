/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder of the
 * OrbixWeb daemon interface, which the tree uses but does not hold: the holder of
 * IT_daemon::serverDetailsSeq (sequence<serverDetails>), the out argument of listActiveServers.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

public final class serverDetailsSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public serverDetails[] value;

    public serverDetailsSeqHolder()
    {
    }

    public serverDetailsSeqHolder(serverDetails[] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = new serverDetails[in.read_ulong()];
        for (int i = 0; i < value.length; i++)
            value[i] = serverDetails.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++)
            serverDetails.write(out, value[i]);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        org.omg.CORBA.TypeCode str = orb.get_primitive_tc(TCKind.tk_string);
        String[] names = { "serverName", "marker", "userName", "code", "comms", "port" };
        StructMember[] m = new StructMember[8];
        for (int i = 0; i < names.length; i++)
            m[i] = new StructMember(names[i], str, null);
        m[6] = new StructMember("pid", orb.get_primitive_tc(TCKind.tk_long), null);
        m[7] = new StructMember("status", LaunchStatusHelper.type(), null);
        return orb.create_sequence_tc(0, orb.create_struct_tc("IDL:IT_daemon/serverDetails:1.0", "serverDetails", m));
    }
}
