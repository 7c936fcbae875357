package com.lanvebex.vpm.portalbatch;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.personal_es.portableRuntime.WEBTOPPortableRuntimeImpl;
import com.lanvebex.vpm.utils.MessageLogger;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for a PortalBatch server application. Sub classes should connect the VPM 
 * using connectToVPM() following an initialization phase during which arguments are
 * processed from the command line using member getter functions.
 * @see MessageLogger
 */
public abstract class PortalBatch implements MessageLogger {
  /**
   * Lightweight VPM1 PAM driver code. 
   */
  public static final String LIGHT_VPM1_DRIVER = "Light VPM1";
  /**
   * Constructs the PortalBatch server.
   * @param args Should be the command line arguments
   */
  public PortalBatch(String[] args) {
    // Arguments are stored only; parseArgs must be called before any getArg-style accessor,
    // because _argtab stays null until then.
    super();
    _args        = args;
    _debug       = false;
    _argtab      = null;
    _services    = null;
    _logStream   = System.out;
  }
  /**
   * Logs a message and adds date/time information.
   * @param message The message string
   */
  public void logln(String message) {
    // Locks on the stream so that the timestamp and the message from two threads do not
    // interleave.
    synchronized (_logStream) {
      // The shared SimpleDateFormat is not thread-safe; the lock above keeps formatting serialized
      // as long as _logStream stays the same object.
      String dte = LOG_TS_FMT.format(Calendar.getInstance().getTime());
      _logStream.print(dte);
      _logStream.println(message);
    }
  }
  /**
   * Used internally to parse the given arguments.
   * @return False if unrecognized argument(s) were found
   */
  protected boolean parseArgs(String[] args) {
    // Rebuilt on each call, so arguments added earlier with setArg are dropped.
    _argtab = new Hashtable();
    boolean invalid = false;
    for (int i=0; i<args.length; i++) {
      // For example "port=8080" gives ("port", "8080"), "debug" gives ("debug", ""), and "a=b=c"
      // splits into three parts and is rejected.
      String av[] = args[i].split("=");
      switch (av.length) {
        case 2 : _argtab.put(av[0], av[1]); break;
        case 1 : _argtab.put(av[0], ""); break;
        default :
          logln("Invalid arg: " + args[i]);
          invalid = true;
      }
    }
    // Debug is on whenever "debug" appears, whatever its value.
    _debug = (_argtab.get("debug") != null);
    // Valid arguments are kept even when this returns false.
    return invalid == false;
  }
  /**
   * Tests if the given argument appears in the command line arguments.
   * @param argName The name of the argument to verify
   * @return True if it exists in the command line arguments
   */
  protected boolean argExists(String argName) {
    // Throws if parseArgs has not run yet.
    return _argtab.containsKey(argName);
  }
  /**
   * Retrieve the value of an argument from the command line arguments.
   * @param argName The name of the arguments
   * @return The argument's value, or an empty string when the argument was not found
   *         in the command line
   */
  protected String getArg(String argName) {
    String value = "";
    if (_argtab.containsKey(argName)) {
      value = (String) _argtab.get(argName);
    }
    return value;
  }
  /**
   * Add to adds the given argument to the command line argument list, added arguments
   * will later be returned by getArg(String). If the specified argument already exists,
   * its previous value will be replaced.
   */
  protected void setArg(String argName, String argValue) {
    _argtab.put(argName, argValue);
  }
  /**
   * Retrieve the integer value of an argument from the command line.
   * @param argName The name of the argument
   * @param defVal The argument's default value, if it does not exist
   * @return The argument's integer value. When the argument is found but its value
   *         does not represent numerical value, it is initialized to 0. IF the argument
   *         is not found in the command line arguments, defVal is returned.
   */
  protected int getIntArg(String argName, int defVal) {
    // A key that is present takes precedence over defVal, even if it has no value.
    if (_argtab.containsKey(argName) == false) {
      return defVal;
    }
    String value = getArg(argName);
    int intval = 0;
    try {
      intval = Integer.parseInt(value);
    }
    catch (NumberFormatException nfex) {
    }
    // An unparsable value gives 0, not defVal; for example "n=abc" returns 0.
    return intval;
  }
  /**
   * Retrieve the Boolean value of an argument from the command line.
   * The function will return true only if the argument exists and has not
   * an empty value.
   * @param argName The name of the argument to verify
   * @return True if the argument is found and if its value is not empty.
   */
  protected boolean getBoolArg(String argName) {
    if (_argtab.containsKey(argName) == false) {
      return false;
    }
    String value = getArg(argName);
    // "flag=" or a bare "flag" is false; "flag=x" is true.
    return value.length() > 0;
  }
  /**
   * Establish a VPM session.
   * If it fails, logging messages and returns false.
   * Establish a VPM session delegates to its PortalBatchServices instance, which is
   * created, while the connection performed on the Web Server host, VPM credentials
   * are used to retrieve a valid API role and bind it to the newly established session.
   * @param webServer The IP address or host name of the Web server
   * @param webPort The port of the Web server
   * @param unixUser The user login name of the Unix account used to initiate the connection
   * @param unixUserPassword The Unix password of the Unix session
   * @param vpmUser The VPM username
   * @param vpmPassword The VPM password
   * @param vpmRole The VPM role
   * @return True if a session to VPM was created
   */
  protected boolean connectToVPM(String webServer,
                                  String webPort,
                                  String unixUser,
                                  String unixUserPassword,
                                  String vpmUser,
                                  String vpmPassword,
                                  String vpmRole) {
    // Same steps as logOnUnix followed by logOnVPM and startLogin, but run as one call.
    _services = new PortalBatchServices(webServer, webPort, unixUser, unixUserPassword);
    int error = _services.logonUnix();
    if (error != 0) {
      logln("Failed to login on Unix");
      // The message is fetched but discarded, so only the generic line is logged.
      _services.getErrorMessage(error);
      return false;
    }
    Vector roles = new Vector();
    error = _services.logon(vpmUser, vpmPassword, roles);
    if (error != 0) {
      logln("Failed to login on VPM");
      _services.getErrorMessage(error);
      return false;
    }
    
    // verify if input role is valid
    boolean validrole = false;
    // The role check is exact and case-sensitive, and vpmRole must not be null.
    for (int i = 0; i < roles.size(); i++) {
      String rolei = (String) roles.get(i);
      if (vpmRole.equals(rolei)) {
        validrole = true;
        break;
      }
    }
    
    if (!validrole) {
      logln("Invalid role specified: " + vpmRole);
      
      // Lists the roles offered, each separated by a space.
      StringBuffer message = new StringBuffer("Must be on of");
      for (int i=0; i<roles.size(); i++) {
        String rolei = (String) roles.get(i);
        message.append(' ');
        message.append(rolei);
      }
      logln(message.toString());
      return false;
    }
    
    // The role is bound only after it has been checked against the offered list.
    error = _services.setRole(vpmRole);
    
    if (error != 0) {
      logln("Failed to set role");
      _services.getErrorMessage(error);
      return false;
    }
    
    logln("Connected to VPM");

    // Now that a connection was established, initialize the Light VPM1 driver
    // so that VPM services may start to be issued.
    if (startVPM1Driver() == false) {
      logln("Failed to start Light VPM1 Driver");
      return false;
    }
    // store the VPM session credentials in the settings
    _settings.set("EnoviaVPM.User",           vpmUser);
    _settings.set("EnoviaVPM.Password",       vpmPassword);
    _settings.set("EnoviaVPM.RoleId",         vpmRole);
    _settings.set("EnoviaVPM.Authentication", "YES");
    logln("VPM session established");
    return true;
  }
  /**
   * Log to the UNIX system using the given credentials.
   * webServer and webPort identify the application server to connect to.
   * 
   * @param webServer host name or IP of the application server
   * @param webPort   port to connect to on the application server
   * @param unixUser UNIX user name
   * @param unixUserPassword password for the UNIX user name
   *  
   * @return true if login succeeded, false otherwise
   */
  protected boolean logOnUnix(String webServer,
                                  String webPort,
                                  String unixUser,
                                  String unixUserPassword,
                                  String vpmUser,
                                  String vpmPassword) {
    // Replaces _services; logOnVPM relies on this having run first.
    _services = new PortalBatchServices(webServer, webPort, unixUser, unixUserPassword);
    int error = _services.logonUnix();
    if (error != 0) {
      logln("Failed to login on Unix");
      _services.getErrorMessage(error);
      return false;
    }
    return true;
  }
  /**
   * Log on the VPM using the given credentials and role
   * 
   * @param vpmUser VPM user name
   * @param vpmPassword password for the given user name
   * @param vpmRole role to assign to the logged on user
   * @return true if login succeeded, false otherwise
   * @see #connectToVPM
   * @see #logOnUnix
   */
  protected boolean logOnVPM(String vpmUser,
                             String vpmPassword,
                             String vpmRole) {
    Vector roles = new Vector();
    // Throws if _services is null, meaning logOnUnix was not called first.
    int error = _services.logon(vpmUser, vpmPassword, roles);
    if (error != 0) {
      logln("Failed to login on VPM");
      _services.getErrorMessage(error);
      return false;
    }
    
    // verify if input role is valid
    boolean validrole = false;
    for (int i = 0; i < roles.size(); i++) {
      String rolei = (String) roles.get(i);
      if (vpmRole.equals(rolei)) {
        validrole = true;
        break;
      }
    }
    
    if (!validrole) {
      logln("Invalid role specified: " +  vpmRole);
      
      StringBuffer message = new StringBuffer("Must be on of");
      for (int i=0; i<roles.size(); i++) {
        String rolei = (String) roles.get(i);
        message.append(' ');
        message.append(rolei);
      }
      logln(message.toString());
      return false;
    }
    
    error = _services.setRole(vpmRole);
    
    if (error != 0) {
      logln("Failed to set role");
      _services.getErrorMessage(error);
      return false;
    }
    return true;
  }
  /**
   * Initialize the Light VPM1 driver for the authenticated user.
   * This method also initialize the default (light) PAM driver.
   * @param vpmUser The VPM user
   * @param vpmPassword The password for the VPM user
   * @param vpmRole The VPM role
   * @return false if the current driver instance could not be initialized
   */
  protected boolean startLogin(String vpmUser,
                                             String vpmPassword,
                                             String vpmRole) {
    // Now that a connection was established, initialize the Light VPM1 driver
    // so that VPM services may start to be issued.
    if (startVPM1Driver() == false) {
      logln("Failed to start Light VPM1 Driver");
      return false;
    }
    // store the VPM session credentials in the settings
    _settings.set("EnoviaVPM.User",           vpmUser);
    _settings.set("EnoviaVPM.Password",       vpmPassword);
    _settings.set("EnoviaVPM.RoleId",         vpmRole);
    _settings.set("EnoviaVPM.Authentication", "YES");
    logln("VPM session established");
    return true;
  }
  /**
   * Used internally to initialize the Light VPM1 driver of the 
   * newly created VPM session.
   * First set _settings
   * then set _pam
   * 
   * @return true if driver started correctly, false otherwise
   */
  protected boolean startVPM1Driver() {
    // Must run before DataServices is built, which presumably relies on the portable runtime.
    PortableRuntimeManager.setPRImpl(new WEBTOPPortableRuntimeImpl());
    
    // configuring portal data services
    DataServices servicesBus = new DataServices();
    servicesBus.initialize();       
    
    // Registered globally, so the lookup of "DataSettingManager" below goes through these
    // services.
    DataGlobalDirectoryServer.setDataServices(servicesBus);
    DataSession d = DataSession.createDataSession(null);
    d.setDataServices(servicesBus);
    
    // get the setting manager that handles the parameters
    _settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    
    // On this path _pam is left at its earlier value.
    if (_settings == null)
      return false;
    logln("Starting Light VPM1");
    _pam = vpmPAMServices.getPAM(LIGHT_VPM1_DRIVER);
    
    // The light driver is made the default only if it was found.
    if (_pam != null) {
      vpmPAMServices.setDefaultPAM(LIGHT_VPM1_DRIVER);
    }
    return _pam != null;
  }
  /**
   * Terminates the VPM session.
   */
  protected void disconnectFromVpm() {
    // Safe to call when no connection was made; it still logs the disconnect.
    if (_services != null) {
      _services.logoff();
    }
    logln("Disconnected from VPM");
  }
  
  /**
   * Shared across threads; it is used only inside logln's lock.
   */
  protected static final SimpleDateFormat LOG_TS_FMT = new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss.SSS ");
  
  protected String[] _args;
  protected Hashtable _argtab;
  protected boolean _debug;
  protected PortalBatchServices _services;
  protected DataSettingManager _settings;
  protected PortalAccessModel _pam;
  protected PrintStream _logStream;
}
