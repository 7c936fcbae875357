/*
 * Stands in for the server manager that the portal client binds as ":CATIAServerManager" through
 * CATAdminServerManagerIDL (sign-in, credentials, server start and stop); that server is not in
 * the tree. It signs in the users of its setting and refuses everyone else. It starts the product
 * servers behind it (settings, file services, build level, CAD and product data) for a signed-in
 * client as processes of the stand-in ProductServerHost, one per client and shell, each under a
 * server name of its own that it hands back to the client; a shell it does not know is refused as
 * an unknown server.
 *
 * It is started with main: the users come from a properties file (user name = password), the port
 * from the same "orbixweb.orbixd_port" setting the client reads (default 1570). It serves, on its
 * own, the port the client takes for the Orbix daemon's. The settings of the product servers
 * (see ProductServerHost), system properties or environment variables named CAT..., are passed
 * on to the servers it starts.
 *
 * The tree holds no skeleton for this interface, so the requests are decoded here in the style of
 * the tree's DSI skeletons (_CATShareWorkbookServicesORBSkeleton), matching the arguments in the
 * order _CATAdminServerManagerIDLStub sends them.
 */
package com.lanvebex.standin;

import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerIDL;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.base.catlet.model.ArgumentsHelper;
import com.lanvebex.catweb.base.catlet.model.ClientIDL;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.catlet.model.ListOfClientsHolder;
import com.lanvebex.catweb.base.catlet.model.ServerIDL;
import com.lanvebex.catweb.base.catlet.model.SystemInfoIDL;
import com.lanvebex.catweb.base.catlet.model.SystemInfoIDLHolder;
import com.lanvebex.catweb.base.catlet.model._CATAdminServerManagerIDLStub;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.ArgLineHelper;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.Cookie;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.CookieListHelper;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.EnvContext;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.EnvContextHelper;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.Reject;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.RejectHelper;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;

public class SignInServerManager extends DynamicImplementation implements CATAdminServerManagerIDL
{
    /** Reject reasons, which the client reads as keys of its message catalog. */
    static final String ACCESS_DENIED = "UserAccessDenied";
    static final String UNKNOWN_SERVER = "SERVER_SHELL_UNKNOWN";
    static final String SERVER_UNAVAILABLE = "ServerUnavailable";

    /**
     * The shells of the product servers it can start: the settings and file server (also under
     * its full-licensing-test name), the CAD servers, the product-data servers and the ODT
     * servers of the CATIA V5 driver.
     */
    static final String[] SHELLS = {
        "runServerSetting", "runSrvSetting", "runServerCATIA", "runServerCX", "runServerVPM",
        "runServerVPM_CXR1", "runServerVPM_CXR1.sh", "runODT3dcomV5", "runODT3dcomV5Lic"
    };

    /** How long a started server has to register with the Orbix daemon, in milliseconds. */
    static final long START_TIMEOUT = 60000;

    /** User name to password, from the setting. */
    private final Properties users;

    /** Client ID to the user signed in under it. */
    private final Hashtable sessions = new Hashtable();

    /** Client ID to the credential token handed out for it. */
    private final Hashtable tokens = new Hashtable();

    private final SecureRandom random = new SecureRandom();

    /** Server name to the process of the started server. */
    private final Hashtable processes = new Hashtable();

    /** Server name to the client ID it was started for. */
    private final Hashtable owners = new Hashtable();

    /** Server name to the shell it was started with. */
    private final Hashtable shells = new Hashtable();

    /** The port of the Orbix daemon, which the started servers register with. */
    private final String port;

    private int serverCount = 0;

    public SignInServerManager(Properties users)
    {
        this.users = users;
        this.port = System.getProperty("orbixweb.orbixd_port", "1570");
        _CORBA.Orbix.connect(this);
    }

    /**
     * Serves the sign-in on this machine until the process ends.
     * args[0]: properties file of the users (user name = password).
     * System property orbixweb.orbixd_port: the port the clients bind on (default 1570).
     */
    public static void main(String[] args) throws IOException
    {
        if (args.length < 1) {
            System.out.println("usage: SignInServerManager <users.properties>");
            System.exit(2);
        }
        Properties users = new Properties();
        InputStream in = new FileInputStream(args[0]);
        try {
            users.load(in);
        } finally {
            in.close();
        }
        String port = System.getProperty("orbixweb.orbixd_port", "1570");

        Properties props = new Properties();
        props.put("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
        props.put("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
        org.omg.CORBA.ORB.init(args, props);

        // As every Orbix server, it registers with the Orbix daemon of this machine, which tells
        // the clients binding ":CATIAServerManager" on its port where to find it.
        _CORBA.Orbix.setConfigItem("IT_ORBIXD_IIOP_PORT", port);
        _CORBA.Orbix.setConfigItem("IT_ORBIXD_PORT", port);
        _CORBA.Orbix.setConfigItem("IT_CONNECTION_TIMEOUT", String.valueOf(-1));
        _CORBA.Orbix.setConfigItem("IT_IMPL_READY_IF_CONNECTED", String.valueOf(false));
        _CORBA.Orbix.setConfigItem("IT_BIND_USING_IIOP", String.valueOf(true));
        // The daemon of this machine is the one on that port, whatever the ORB knew before.
        _CORBA.Orbix.setHostPort("localhost", Integer.parseInt(port));

        new SignInServerManager(users);
        System.out.println("Sign-in stand-in: " + users.size() + " user(s), port " + port);
        _CORBA.Orbix.impl_is_ready("CATIAServerManager", -1);
    }

    // ------------------------------------------------------------------
    // Sign-in

    public boolean isUserInUserList(String userName, String listOfUser)
    {
        return userName != null && users.getProperty(userName) != null;
    }

    public boolean isUserNlsInUserList(NlsString userName, NlsString listOfUser)
    {
        return isUserInUserList(CorbaServices.convertCorbaStringToString(userName), null);
    }

    /**
     * The client sends the password encrypted by CryptBlackBox; it is compared in clear with the
     * user's password of the setting.
     */
    public String authenticateWithPassword(String loginname, String password) throws Reject
    {
        String expected = (loginname == null) ? null : users.getProperty(loginname);
        String given = CryptBlackBox.uncryptPassword(password);
        if (expected == null || given == null || !given.trim().equals(expected.trim()))
            throw new Reject(ACCESS_DENIED);
        String clientID = loginname + "-" + newToken();
        synchronized (sessions) {
            sessions.put(clientID, loginname);
            tokens.put(clientID, newToken());
        }
        return clientID;
    }

    public String authenticateWithPasswordNls(NlsString loginname, NlsString password) throws Reject
    {
        return authenticateWithPassword(CorbaServices.convertCorbaStringToString(loginname),
                                        CorbaServices.convertCorbaStringToString(password));
    }

    /** Nobody is signed in without a password. */
    public String authenticateWithoutPassword(int key, int clientVersion) throws Reject
    {
        throw new Reject(ACCESS_DENIED);
    }

    /**
     * Hands out the credential token of a signed-in client ID: 0 and the token, or 1 for a client
     * ID that is not signed in.
     */
    public short getCredential(String clientID, StringHolder credential)
    {
        String token = (clientID == null) ? null : (String) tokens.get(clientID);
        credential.value = (token == null) ? "" : token;
        return (short) ((token == null) ? 1 : 0);
    }

    private String newToken()
    {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    // ------------------------------------------------------------------
    // Servers: one ProductServerHost process per client and shell

    public String startServer(String clientID, String shell) throws Reject
    {
        return launch(clientID, shell, new String[0]);
    }

    public String startServerWithArguments(String clientID, String shell, String[] args) throws Reject
    {
        return launch(clientID, shell, (args == null) ? new String[0] : args);
    }

    public String startServerWithInfos(String clientID, String shell, NlsString[] args, Cookie[] inCookies, EnvContext context) throws Reject
    {
        String[] list = new String[(args == null) ? 0 : args.length];
        for (int i = 0; i < list.length; i++)
            list[i] = CorbaServices.convertCorbaStringToString(args[i]);
        return launch(clientID, shell, list);
    }

    /** A known shell can be started for a signed-in client. */
    public boolean isServerRunnable(String clientID, String shell) throws Reject
    {
        checkClient(clientID);
        return isKnownShell(shell);
    }

    public void stopServer(String clientID, String serverID)
    {
        end(serverID);
    }

    public boolean stopServerWWCompliant(String clientID, String serverID)
    {
        return end(serverID);
    }

    /** Servers can't be interrupted here; they run until they are stopped. */
    public void interruptServer(String clientID, String serverID) throws Reject
    {
    }

    /** A client stops all its servers when it disconnects: its servers end and its session ends. */
    public void stopAllServers(String clientID)
    {
        synchronized (sessions) {
            if (clientID != null) {
                String[] ids = serversOf(clientID);
                for (int i = 0; i < ids.length; i++)
                    end(ids[i]);
                sessions.remove(clientID);
                tokens.remove(clientID);
            }
        }
    }

    public boolean stopAllServersWWCompliant(String clientID)
    {
        stopAllServers(clientID);
        return true;
    }

    /**
     * Starts the server of a shell for a signed-in client and waits until it has registered with
     * the Orbix daemon; its server name is the answer, which the client binds as ":" + name.
     */
    private String launch(String clientID, String shell, String[] args) throws Reject
    {
        checkClient(clientID);
        if (!isKnownShell(shell))
            throw new Reject(UNKNOWN_SERVER);
        String serverID;
        synchronized (processes) {
            serverID = "CATServer" + (++serverCount) + "_" + newToken().substring(0, 6);
        }

        Vector command = new Vector();
        command.addElement(new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath());
        List jvmArgs = ManagementFactory.getRuntimeMXBean().getInputArguments();
        for (int i = 0; i < jvmArgs.size(); i++) {
            String arg = (String) jvmArgs.get(i);
            // A debugger agent would ask for the port of this process's agent again.
            if (!arg.startsWith("-agentlib:jdwp") && !arg.startsWith("-Xrunjdwp"))
                command.addElement(arg);
        }
        command.addElement("-Dorbixweb.orbixd_port=" + port);
        // The settings of the product servers, the CAT... system properties of this process; the
        // environment passes on by itself.
        Enumeration names = System.getProperties().propertyNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            if (name.startsWith("CAT"))
                command.addElement("-D" + name + "=" + System.getProperty(name));
        }
        command.addElement("-cp");
        command.addElement(System.getProperty("java.class.path"));
        command.addElement(ProductServerHost.class.getName());
        command.addElement(serverID);
        command.addElement(shell);
        command.addElement((String) sessions.get(clientID));
        for (int i = 0; i < args.length; i++)
            command.addElement(args[i]);
        String[] commandLine = new String[command.size()];
        command.copyInto(commandLine);

        Process process;
        try {
            ProcessBuilder builder = new ProcessBuilder(commandLine);
            // Standard input stays a pipe of this process: the server ends when this one does.
            builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
            builder.redirectError(ProcessBuilder.Redirect.INHERIT);
            process = builder.start();
        } catch (IOException e) {
            System.out.println("Could not start " + shell + ": " + e);
            throw new Reject(SERVER_UNAVAILABLE);
        }
        synchronized (processes) {
            processes.put(serverID, process);
            owners.put(serverID, clientID);
            shells.put(serverID, shell);
        }
        if (!waitUntilReady(serverID, process)) {
            end(serverID);
            throw new Reject(SERVER_UNAVAILABLE);
        }
        return serverID;
    }

    /** Waits until the started server answers on its administration object. */
    private boolean waitUntilReady(String serverID, Process process)
    {
        long end = System.currentTimeMillis() + START_TIMEOUT;
        while (System.currentTimeMillis() < end && process.isAlive()) {
            try {
                CATAdminServerIDL admin = CATAdminServerIDLHelper.bind(":" + serverID, "localhost");
                if (admin != null && !admin._non_existent())
                    return true;
            } catch (SystemException notYet) {
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Ends a started server; false when no server of that name runs. */
    private boolean end(String serverID)
    {
        Process process;
        synchronized (processes) {
            process = (serverID == null) ? null : (Process) processes.remove(serverID);
            if (process != null) {
                owners.remove(serverID);
                shells.remove(serverID);
            }
        }
        if (process == null)
            return false;
        process.destroy();
        return true;
    }

    /** The servers started for a client. */
    private String[] serversOf(String clientID)
    {
        synchronized (processes) {
            Vector ids = new Vector();
            Enumeration e = owners.keys();
            while (e.hasMoreElements()) {
                String id = (String) e.nextElement();
                if (clientID.equals(owners.get(id)))
                    ids.addElement(id);
            }
            String[] result = new String[ids.size()];
            ids.copyInto(result);
            return result;
        }
    }

    private void checkClient(String clientID) throws Reject
    {
        if (clientID == null || sessions.get(clientID) == null)
            throw new Reject(ACCESS_DENIED);
    }

    private static boolean isKnownShell(String shell)
    {
        for (int i = 0; i < SHELLS.length; i++)
            if (SHELLS[i].equals(shell))
                return true;
        return false;
    }

    /** The signed-in clients, each with the servers started for it. */
    public ClientIDL[] getListOfServersPerClient()
    {
        synchronized (sessions) {
            Vector list = new Vector();
            Enumeration ids = sessions.keys();
            while (ids.hasMoreElements()) {
                String id = (String) ids.nextElement();
                String[] serverIDs = serversOf(id);
                ServerIDL[] servers = new ServerIDL[serverIDs.length];
                for (int i = 0; i < servers.length; i++) {
                    Process process = (Process) processes.get(serverIDs[i]);
                    int pid = (process == null) ? 0 : (int) process.pid();
                    servers[i] = new ServerIDL(serverIDs[i], (String) shells.get(serverIDs[i]), pid);
                }
                list.addElement(new ClientIDL(id, (String) sessions.get(id), servers));
            }
            ClientIDL[] result = new ClientIDL[list.size()];
            list.copyInto(result);
            return result;
        }
    }

    /** The number of signed-in clients and the free memory of this process in KB. */
    public SystemInfoIDL getSystemInfo()
    {
        return new SystemInfoIDL(sessions.size(), (int) (Runtime.getRuntime().freeMemory() / 1024), new int[0]);
    }

    /** The variable of this machine's environment, empty when it is not set. */
    public String getEnvironmentVariable(String name)
    {
        String value = (name == null) ? null : System.getenv(name);
        return (value == null) ? "" : value;
    }

    public java.lang.Object _deref()
    {
        return this;
    }

    // ------------------------------------------------------------------
    // Request decoding

    public String[] _ids()
    {
        return _CATAdminServerManagerIDLStub._interfaces;
    }

    public void invoke(ServerRequest call)
    {
        String op = call.op_name();
        try {
            if (op.equals("isUserNlsInUserList")) {
                Any[] in = params(call, new Any[] { nls(), nls() });
                result(call).insert_boolean(isUserNlsInUserList(NlsStringHelper.extract(in[0]), NlsStringHelper.extract(in[1])));
            }
            else if (op.equals("authenticateWithPasswordNls")) {
                Any[] in = params(call, new Any[] { nls(), nls() });
                Any ret = result(call);
                ret.insert_string(authenticateWithPasswordNls(NlsStringHelper.extract(in[0]), NlsStringHelper.extract(in[1])));
            }
            else if (op.equals("authenticateWithPassword")) {
                Any[] in = params(call, new Any[] { str(), str() });
                Any ret = result(call);
                ret.insert_string(authenticateWithPassword(in[0].extract_string(), in[1].extract_string()));
            }
            else if (op.equals("authenticateWithoutPassword")) {
                Any[] in = params(call, new Any[] { typed(TCKind.tk_long), typed(TCKind.tk_long) });
                Any ret = result(call);
                ret.insert_string(authenticateWithoutPassword(in[0].extract_long(), in[1].extract_long()));
            }
            else if (op.equals("isUserInUserList")) {
                Any[] in = params(call, new Any[] { str(), str() });
                result(call).insert_boolean(isUserInUserList(in[0].extract_string(), in[1].extract_string()));
            }
            else if (op.equals("getCredential")) {
                NVList list = _orb().create_list(2);
                Any user = str();
                list.add_value(null, user, ARG_IN.value);
                Any token = str();
                list.add_value(null, token, ARG_OUT.value);
                call.params(list);
                StringHolder holder = new StringHolder();
                Any ret = result(call);
                ret.insert_short(getCredential(user.extract_string(), holder));
                token.insert_string(holder.value);
            }
            else if (op.equals("startServer")) {
                Any[] in = params(call, new Any[] { str(), str() });
                Any ret = result(call);
                ret.insert_string(startServer(in[0].extract_string(), in[1].extract_string()));
            }
            else if (op.equals("startServerWithArguments")) {
                Any args = _orb().create_any();
                args.type(ArgumentsHelper.type());
                Any[] in = params(call, new Any[] { str(), str(), args });
                Any ret = result(call);
                ret.insert_string(startServerWithArguments(in[0].extract_string(), in[1].extract_string(), ArgumentsHelper.extract(in[2])));
            }
            else if (op.equals("startServerWithInfos")) {
                Any args = _orb().create_any();
                args.type(ArgLineHelper.type());
                Any cookies = _orb().create_any();
                cookies.type(CookieListHelper.type());
                Any context = _orb().create_any();
                context.type(EnvContextHelper.type());
                Any[] in = params(call, new Any[] { str(), str(), args, cookies, context });
                Any ret = result(call);
                ret.insert_string(startServerWithInfos(in[0].extract_string(), in[1].extract_string(),
                                                       ArgLineHelper.extract(in[2]), CookieListHelper.extract(in[3]),
                                                       EnvContextHelper.extract(in[4])));
            }
            else if (op.equals("isServerRunnable")) {
                Any[] in = params(call, new Any[] { str(), str() });
                Any ret = result(call);
                ret.insert_boolean(isServerRunnable(in[0].extract_string(), in[1].extract_string()));
            }
            else if (op.equals("stopServer")) {
                Any[] in = params(call, new Any[] { str(), str() });
                stopServer(in[0].extract_string(), in[1].extract_string());
            }
            else if (op.equals("stopServerWWCompliant")) {
                Any[] in = params(call, new Any[] { str(), str() });
                result(call).insert_boolean(stopServerWWCompliant(in[0].extract_string(), in[1].extract_string()));
            }
            else if (op.equals("interruptServer")) {
                Any[] in = params(call, new Any[] { str(), str() });
                interruptServer(in[0].extract_string(), in[1].extract_string());
            }
            else if (op.equals("stopAllServers")) {
                Any[] in = params(call, new Any[] { str() });
                stopAllServers(in[0].extract_string());
            }
            else if (op.equals("stopAllServersWWCompliant")) {
                Any[] in = params(call, new Any[] { str() });
                result(call).insert_boolean(stopAllServersWWCompliant(in[0].extract_string()));
            }
            else if (op.equals("getListOfServersPerClient")) {
                params(call, new Any[0]);
                ListOfClientsHolder holder = new ListOfClientsHolder(getListOfServersPerClient());
                result(call).insert_Streamable(holder);
            }
            else if (op.equals("getSystemInfo")) {
                params(call, new Any[0]);
                SystemInfoIDLHolder holder = new SystemInfoIDLHolder(getSystemInfo());
                result(call).insert_Streamable(holder);
            }
            else if (op.equals("getEnvironmentVariable")) {
                Any[] in = params(call, new Any[] { str() });
                result(call).insert_string(getEnvironmentVariable(in[0].extract_string()));
            }
            else {
                throw new BAD_OPERATION(op, 0, CompletionStatus.COMPLETED_NO);
            }
        }
        catch (Reject reject) {
            Any except = _orb().create_any();
            RejectHelper.insert(except, reject);
            call.except(except);
        }
    }

    /** Reads the in arguments into the given typed Anys, in order. */
    private Any[] params(ServerRequest call, Any[] in)
    {
        NVList list = _orb().create_list(in.length);
        for (int i = 0; i < in.length; i++)
            list.add_value(null, in[i], ARG_IN.value);
        call.params(list);
        return in;
    }

    /** Registers the Any that carries the result back. */
    private Any result(ServerRequest call)
    {
        Any ret = _orb().create_any();
        call.result(ret);
        return ret;
    }

    private Any typed(TCKind kind)
    {
        Any any = _orb().create_any();
        any.type(_orb().get_primitive_tc(kind));
        return any;
    }

    private Any str()
    {
        return typed(TCKind.tk_string);
    }

    private Any nls()
    {
        Any any = _orb().create_any();
        any.type(NlsStringHelper.type());
        return any;
    }
}
