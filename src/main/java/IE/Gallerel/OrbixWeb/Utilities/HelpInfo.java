/*
 * Command-line help printer for the putit tool: main takes a topic and a switch, then getPutitHelp
 * fills a shared table of switch-to-text entries and prints the one matching the switch.
 */
package IE.Gallerel.OrbixWeb.Utilities;

import java.util.Hashtable;

public class HelpInfo
{
    /**
     * Raw Hashtable from switch string to help text; only String values are stored, which the cast
     * in getPutitHelp relies on.
     */
    private static Hashtable _helpTable = new Hashtable();

    /**
     * Expects the topic in args[0] and, for the putit topic, the switch in args[1]; for example,
     * putit -port prints the -port entry.
     */
    public static void main(String args[])
    {
        if(args.length == 0)
            return;

        // Only putit has help entries; any other topic prints a one-line notice naming it.
        if(args[0].equals("putit"))
            getPutitHelp(args[1]);
        else
            System.out.println("No help information available on " + args[0] + ".");
    }

    public static void getPutitHelp(String arg)
    {
        // Refills the table on every call; put replaces existing keys, so repeated calls leave the
        // same entries.
        _init_for_putit();
        // Exact, case-sensitive match: -jdk2 finds its entry while -JDK2 returns null.
        String behaviour = (String)_helpTable.get(arg);
        // Unknown switches print a notice rather than failing.
        if(behaviour == null)
            System.out.println("\nNo help available on putit " + arg + ".");
        else
        {
            System.out.println("Help on putit " + arg + " :");
            System.out.println("\n" + behaviour);
        }
    }

    /**
     * Most entries open with a line naming the switch and its argument, then a scope note in
     * parentheses, then usage and any examples.
     */
    private static void _init_for_putit()
    {
        // -l is the only entry with no switch header line and no example.
        _helpTable.put("-l",
"Register as a legacy server\n" + "ie pre Orbix 2.3c01\n");

        // -oc and -os document a required pair and share one example; their values set the JVM's
        // org.omg.CORBA.ORBClass and ORBSingletonClass properties.
        _helpTable.put("-oc",
"Switch : -oc <ORBclass>\n" +
"(JDK 1.2 servers only)\n" +
"Forces the Java interpreter to use the specified ORB class when launching the\n" +
"server by specifing the -Dorg.omg.CORBA.ORBClass system property. For OrbixWeb\n" +
"servers the parameter to this switch should be IE.Gallerel.OrbixWeb.CORBA.ORB.\n" +
"See also -JDK2\n" +
"NOTE : The -oc switch must be used with the -os switch.\n\n" +
"Example :\n"+
"putit -j testServer -oc IE.Gallerel.OrbixWeb.CORBA.ORB \\ \n" +
"      -os IE.Gallerel.OrbixWeb.CORBA.singletonORB testPackage.testClass"
);

        // Mirror of -oc for the singleton class; the example is identical, so either lookup shows
        // the full paired command.
        _helpTable.put("-os",
"Switch : -os <ORBSingletonClass>\n" +
"(JDK 1.2 servers only)\n" +
"Forces the Java interpreter to use the specified ORB singleton class when\n" +
"launching the server by specifing the -Dorg.omg.CORBA.ORBSingletonClass\n" +
"system property. For OrbixWeb servers the parameter to this switch should\n" +
"be IE.Gallerel.OrbixWeb.CORBA.singletonORB\n" +
"See also -JDK2\n" +
"NOTE : The -os switch must be used with the -oc switch.\n\n" +
"Example :\n"+
"putit -j testServer -oc IE.Gallerel.OrbixWeb.CORBA.ORB \\ \n" +
"      -os IE.Gallerel.OrbixWeb.CORBA.singletonORB testPackage.testClass"
);

        // -jdk2 is documented as a shortcut that supplies both properties -oc and -os would set,
        // using fixed class names.
        _helpTable.put("-jdk2",
"Switch : -jdk2\n" +
"(OrbixWeb JDK 1.2 server only)\n" +
"Indicates to the daemon that the server will be launched using a JDK 1.2" +
"Java interpreter. This switch can be used instead of specifing -oc and -os for\n" +
"OrbixWeb servers only. The following system properties will be passed to the\n" +
"Java interpreter :\n" +
"-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB \\ \n" +
"-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB"
);

        // -j and -java are documented as synonyms with nearly the same text; only -j ends with
        // blank lines.
        _helpTable.put("-j",
"Switch : -j\n" +
"(Java servers only)\n" +
"Specifies that the server should be registered as a Java server. This means\n" +
"that the server should be launched by invoking a Java interpreter.\n\n"
);

        _helpTable.put("-java",
"Switch : -java\n" +
"(Java servers only)\n" +
"Specifies that the server should be registered as a Java server. This\n" +
"means that the server should be launched by invoking a Java interpreter."
);

        // -classpath replaces IT_DEFAULT_CLASSPATH, whereas -addpath appends to it; both need -j
        // or -java.
        _helpTable.put("-classpath",
"Switch : -classpath <full classpath>\n" +
"(Java servers only)\n" +
"You can only use this switch in conjunction with the -j/-java switch\n" +
"It specifies a full classpath to be passed to the Java interpreter\n" +
"when the server is launched. It overrides the IT_DEFAULT_CLASSPATH\n" +
"property value.\n\n" +
"Example :\n" +
"putit -java FirstTrust -classpath c:\\home\\classes;c:\\web\\classes BankClass"
);

        _helpTable.put("-h",
"Swtich : -h <host>\n"+
"Specifies the host on which to execute the putit command. By default the\n" +
"command is executed on the local host.\n\n" +
"Example :\n" +
"putit -h alpha FirstTrust -java BankClass" +
"putit -h alpha FirstTrust c:\\Bank\\Bank.exe"
);

        _helpTable.put("-v",
"Swtich : -v\n"+
"Outputs the program version information without executing the command."
);

        _helpTable.put("-shared",
"Swtich : -shared\n"+
"Specifies that all objects managed by a given server on a given machine\n" +
"are contained in the same process. This mode is the default.\n"
);

        // -unshared starts one process per object, in contrast to the default -shared mode of one
        // process for all objects.
        _helpTable.put("-unshared",
"Switch : -unshared\n" +
"(orbixd only)\n" +
"Specifies that as an object for a given server is invoked, an individual\n" +
"process is activated to handle all requests for that object. Each object\n" +
"managed by a server can be registered with a different executable file, as\n" +
"specified in <command line>."
);

        // Marker names may not contain white space; the last example combines a wildcard marker,
        // *Green, with -shared.
        _helpTable.put("-marker",
"Switch : -marker <marker name>\n" +
"Specifies a marker value to identify a specific object, or set of objects, to\n" +
"which the putit applies. NOTE that marker names specified cannot contain white\n" +
"space. Refer to manual for more information.\n\n" +
"Example :\n" +
"putit -marker College_Green NationalBank -java BankPackage.BankClass\n" +
"putit -marker College_Green NationalBank c:\\Bank\\Bank.exe\n" +
"putit -shared -marker *Green FirstTrust -java BankPackage.BankClass"
);

        _helpTable.put("-addpath",
"Swtich : -addpath <partial classpath>\n" +
"(Java servers only)\n" +
"You can only use this switch in conjunction with the -j/-java switch. It\n" +
"specifies a partial classpath to be appended to the default value\n" +
"IT_DEFAULT_CLASSPATH when the server is launched."
);

        // One process per invocation, compared with one per object for -unshared.
        _helpTable.put("-per-method",
"Swtich : -per-method\n" +
"(orbixd only)\n" +
"Specifies that each invocation to a server results in a process being\n" +
"activated to handle that request. You can register each method with a\n" +
"different executable file, as specified in <command line>."
);

        _helpTable.put("-method",
"Switch : -method <method>\n" +
"(orbixd only)\n" +
"Specifies a method name to identify a specific method, or set of methods, to\n" +
"which the putit applies."
);

        // -nservers caps launched servers; e.g. with -nservers 3, clients four onward go round
        // robin across the three running servers.
        _helpTable.put("-nservers",
"Switch : -nservers <number of servers>\n" +
"(orbixd only)\n" +
"This switch instructs the daemon to launch up to the specified number of\n" +
"servers. Each new client connection results in a new server being launched\n" +
"as long as the number of client connections is less than the number specified\n" +
"to putit. When the number of clients equals the number of servers specified,\n" +
"new clients are connected to running servers using a round robin algorithm."
);

        // -persistent means the daemon never launches the server; it must be started by hand.
        _helpTable.put("-persistent",
"Switch : -persistent\n" +
"(orbixd only)\n" +
"Specifies that the server can only be lauched persistently, that is manually." +
"The server is never automatically launched by the daemon. The server need not\n" +
"be registered if the daemon is started\n" +
"with the -u switch."
);

        _helpTable.put("-port",
"Switch : -port <iiop port>\n" +
"(orbixd only)\n" +
"Specifies a well-known port number for a server. OrbixWeb if necessary, \n" +
"activates a server on a given TCP/IP port in response to operation calls on an\n" +
"interoperable object reference."
);

        // -per-client and -per-client-pid share their description; only -per-client has an
        // example, pairing it with -unshared.
        _helpTable.put("-per-client",
"Switch : -per-client\n" +
"(orbixd only)\n" +
"Specifies that a separate server process is to be used for each user. You can\n" +
"use this activation mode together with the shared, unshared or per-method modes.\n" +
"\nExample :\n" +
"putit -per-client -unshared -marker College_Green National c:\\Bank\\Bank.exe"
);

        _helpTable.put("-per-client-pid",
"Switch : -per-client-pid\n" +
"(orbixd only)\n" +
"Specifies that a separate server process is to be used for each user. You can\n" +
"use this activation mode together with the shared, unshared or per-method modes."
);

        // Everything after -- goes to the daemon untouched as launch arguments, as the examples
        // show for a JVM flag and for server arguments.
        _helpTable.put("--",
"Switch : --\n" +
"Allows the adition of extra command line parameters to be passes to a server.\n" +
"All parameters specified after the -- switch are ignored by the putit utility\n" +
"and passed to the daemon as the launch command.\n\n\n" +
"Example : \n" +
"putit -j -- -DOrbixWeb.setDiagnostics=255 testPackage.testClass\n" +
"putit -j testServer testPackage.testClass -- arg1 arg2 arg3\n" +
"putit testServer c:\\server\\Bank.exe -- arg1 arg2 arg3"
);
    }
}
