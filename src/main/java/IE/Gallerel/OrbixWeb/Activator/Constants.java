/*
 * Shared constants for the activator package: the file extension and server stamp, the twelve key
 * names for server-detail records, separators, the program and icon names, the characters used to
 * split command lines, the path slash characters and licence settings, plus one string-to-int
 * helper.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb._CORBA;

/**
 * This file contains lots of Activator constants.
 */
public class Constants 
{

    public static final String STANDARD_EXTENSION = ".imp";
    public static final String ORBIXWEB_SERVER_STAMP = "###ORBIXWEB###";

    /**
     * Equals the number of SERVERDETAILS_ key names declared just below (twelve), so the two must
     * be kept in step when a key is added or removed.
     */
    public static final int SERVERDETAILS_LIST_SIZE = 12;
    public static final String SERVERDETAILS_NAME = "NAME";
    public static final String SERVERDETAILS_MARKERS = "MARKERS";
    public static final String SERVERDETAILS_COMMANDS = "COMMANDS";
    public static final String SERVERDETAILS_ACTIVATION = "ACTIVATION";
    public static final String SERVERDETAILS_OWNER = "OWNER";
    public static final String SERVERDETAILS_LAUNCH = "LAUNCH";
    public static final String SERVERDETAILS_INVOKE = "INVOKE";
    public static final String SERVERDETAILS_VERSION = "VERSION";
    public static final String SERVERDETAILS_NUMSERVERS = "NUMSERVERS";
    public static final String SERVERDETAILS_PORT = "PORT";
    public static final String SERVERDETAILS_COMMS = "COMMS";
    public static final String SERVERDETAILS_CODE = "CODE";
    
    public static final String LAUNCH_KEY_SEPARATOR = "|||";
    
    public static final char SERVERNAME_SEPARATOR = '/';
    
    public static final String PROGNAME = "orbixdj";
    
    public static final String ACTIVATOR_VERSION = 
				_CORBA._ORBIX_ACTIVATOR_VERSION;
    
    public static final String ANON_MARKER = "*";


    /**
     * Resolves to orbixdj.gif, which DJGuiConsole looks up on the class path for its window icon.
     */
    public static final String ICONNAME = PROGNAME + ".gif";
    /**
     * SPACE, TAB and the two quote strings below together make up the delimiter set of
     * DJStringTokenizer.
     */
    public static final String SPACE = " ";
    public static final String TAB = "\t";
    public static final String DOUBLEQUOTE = "\"";
    public static final String SINGLEQUOTE = "'";

    public static final char UNIXSLASH = '/';
    public static final char WINDOWSSLASH = '\\';
    
    public static final boolean evaluationLicense = false;
    public static final int EVALUATION_CLIENT_LIMIT = 5;
    public static final String evalMessage =
   	"This is a time-limited evaluation copy - for details on obtaining a full development kit\n" +
   	"please contact info@orbvendor.example or order direct from http://www.orbvendor.example/webstore/";

    /**
     * Globally-used method for converting strings to ints
     */
    public final static int toInt(String s)
    {
    	// Parses a decimal string through Integer: null, empty or non-numeric input throws
    	// NumberFormatException, and so does a value outside the int range, e.g. "2147483648".
    	return (new Integer(s)).intValue();
    }

}
