/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.ProcessManager of the OrbixWeb daemon, which the
 * tree uses but does not hold: the server manager that launches a registered server as a process
 * of its own (a Java class run by a new JVM), on a port the daemon allocates, and watches it with
 * an AutomaticServer thread. The launch details reach the server's ORB as -OrbixWeb.IT_ACT_*
 * arguments, which its configuration reads.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.NVList;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Vector;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;

public class ProcessManager extends DefServerManager
{
    private final boolean _redirect;

    public ProcessManager(String name, NVList details, DefImplFinder finder, boolean redirectProcess)
    {
        super(name, details, finder);
        _redirect = redirectProcess;
    }

    protected ActiveServer loadNewServer(LaunchRecord record, String fullImplName, String marker,
                                         String owner, String command)
    {
        if (command.startsWith("###ORBIXWEB###"))
            command = command.substring(14).trim();
        LaunchArguments launchArgs = new LaunchArguments(command);
        String[] args = launchArgs.getLaunchArgs();
        int port = allocateServerPort();
        record.iiop_port = port;

        Vector cmd = new Vector();
        cmd.addElement(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        String cp = launchArgs.getClasspath();
        cmd.addElement("-cp");
        cmd.addElement((cp == null || cp.length() == 0) ? System.getProperty("java.class.path") : cp);
        for (int i = 0; i < args.length; i++)
            cmd.addElement(args[i]);
        cmd.addElement("-OrbixWeb.IT_ACT_SERVER_NAME=" + fullImplName);
        cmd.addElement("-OrbixWeb.IT_ACT_MARKER_NAME=" + marker);
        cmd.addElement("-OrbixWeb.IT_ACT_IIOP_PORT=" + port);
        cmd.addElement("-OrbixWeb.IT_IIOP_LISTEN_PORT=" + port);
        String[] cmdArray = new String[cmd.size()];
        cmd.copyInto(cmdArray);

        String hashKey = LaunchTable.getLaunchKey(fullImplName.replace('\\', '/'), "*", null);
        DefImplFinder.getLaunchTable().add(hashKey, record);
        Process proc;
        try {
            ProcessBuilder pb = new ProcessBuilder(cmdArray);
            if (_redirect)
                pb.inheritIO();
            else {
                pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
                pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            }
            proc = pb.start();
        } catch (IOException e) {
            DefImplFinder.getLaunchTable().remove(hashKey);
            throw new COMM_FAILURE("cannot launch " + fullImplName + ": " + e, 12807, CompletionStatus.COMPLETED_NO);
        }
        record.connect();
        new AutomaticServer(proc, record).start();
        record.waitOnServer();
        return new DefActiveServer(marker, record.user_name, record);
    }

    /** A free port for a server to listen on. */
    public static int allocateServerPort()
    {
        try {
            ServerSocket s = new ServerSocket(0);
            int port = s.getLocalPort();
            s.close();
            return port;
        } catch (IOException e) {
            return 0;
        }
    }

    public static boolean isWindows()
    {
        return File.separatorChar == '\\';
    }

    /** The argument in double quotes, for a Windows command line, unless it is quoted already. */
    public static String quote(String arg)
    {
        if (arg.length() >= 2 && arg.startsWith("\"") && arg.endsWith("\""))
            return arg;
        return "\"" + arg + "\"";
    }
}
