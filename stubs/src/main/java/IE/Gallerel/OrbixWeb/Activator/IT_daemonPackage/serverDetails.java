/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetails of the OrbixWeb
 * daemon interface, which the tree uses but does not hold: the IDL struct IT_daemon::serverDetails
 * describing one launched server, as listActiveServers returns it.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

public final class serverDetails implements org.omg.CORBA.portable.IDLEntity
{
    public String serverName;
    public String marker;
    public String userName;
    public String code;
    public String comms;
    public String port;
    public int pid;
    public LaunchStatus status;

    public serverDetails()
    {
    }

    public serverDetails(String serverName, String marker, String userName, String code,
                         String comms, String port, int pid, LaunchStatus status)
    {
        this.serverName = serverName;
        this.marker = marker;
        this.userName = userName;
        this.code = code;
        this.comms = comms;
        this.port = port;
        this.pid = pid;
        this.status = status;
    }

    static void write(org.omg.CORBA.portable.OutputStream out, serverDetails v)
    {
        out.write_string(v.serverName);
        out.write_string(v.marker);
        out.write_string(v.userName);
        out.write_string(v.code);
        out.write_string(v.comms);
        out.write_string(v.port);
        out.write_long(v.pid);
        LaunchStatusHelper.write(out, v.status);
    }

    static serverDetails read(org.omg.CORBA.portable.InputStream in)
    {
        return new serverDetails(in.read_string(), in.read_string(), in.read_string(), in.read_string(),
                                 in.read_string(), in.read_string(), in.read_long(), LaunchStatusHelper.read(in));
    }
}
