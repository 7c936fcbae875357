/*
 * Manages a remote session with several CORBA servers and reports results as integer status codes
 * rather than exceptions. logon first authenticates the Unix user with the server manager, then
 * reuses or launches the settings server, then launches the server started as runServerVPM and
 * binds its XML channel. It then sends three crypted logon requests and parses the role list they
 * return, and setRole must follow before send accepts ordinary requests. Every XML request goes
 * through send, which runs one Put at a time under a semaphore, checks the logon and role flags,
 * stores its outcome in the caller's Hashtable under intErrorKey and inflates compressed replies.
 * File transfers go through the settings server, a static ping thread keeps posting a fixed
 * request, and a crash event for the VPM server triggers a full re-logon and role reset.
 */
package com.lanvebex.vpm;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerIDL;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.io.RemoteFileOutputStream;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionException;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.UnixPwdCrypter;
import com.lanvebex.catweb.cdmaBOM.utils.VpmPwdCrypter;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactory;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.omg.CORBA.ORB;

  /**
   * Native interface for C++ programs.
   */
public class VPMLightAccessServices implements ServerConnectionListener
{
  /**
   * Connection target and credentials. The constructor fills SERVERHOST, PORT and the Unix pair,
   * and connectServerManager joins host and port into a host:port string. A null field is still
   * joined, so a null host with port 1234 gives null:1234.
   */
  protected String PORT		    = null;
  protected String SERVERHOST	    = null;
  /**
   * Set by logon from its arguments, or copied from the Unix pair when no VPM user is given;
   * reconnectVPM sends them again after a crash.
   */
  protected String USER_VPM	    = null;
  protected String PASSWD_VPM	    = null;
  protected String USER_UNIX	    = null;
  protected String PASSWD_UNIX	    = null;
  /**
   * Vector that receives the role list. logon stores the caller's vector here only when none is
   * stored yet, and reconnectVPM refills that same vector.
   */
  protected java.util.Vector VPM_ROLES    = null;
  /**
   * Role accepted by the last successful setRole; reconnectVPM sends it again.
   */
  protected String VPM_ROLE	    = null;
  protected String CRITERIA	    = null;
  protected String CONFIG	    = null;
  protected String VPMENV 	    = null;
  /**
   * Session ID returned by the server manager; every launch and launched-check call passes it.
   */
  protected String _clientID        = null;
  /**
   * Server markers. Bind and connect calls take them together with SERVERHOST, and serverCrashed
   * compares the VPM marker with ':' followed by a crashed server's ID.
   */
  protected String _vpmServerMarker = null;
  /**
   * Null until the settings server is launched, and set back to null when its connection or
   * licensing check fails, which makes the next connectServerSettings launch again.
   */
  protected String _settingsServerMarker = null;

  /**
   * Status codes returned by the public methods: OK is zero, general failures are negative, and
   * specific causes are positive multiples of ten; getErrorMessage turns each into text.
   */
  public static final int OK				     = 0;
  public static final int MANDATORY_FIELD_EMPTY		     = -30;
  public static final int UNKNOWN_ERROR			     = -10;
  public static final int INTERNAL_ERROR		     = -20;

  public static final int CANNOT_CONNECT_AS_ROOT 	     = 10;

  /**
   * Codes for Unix authentication and for the logon and role sequence; connectServerManager maps
   * the server's Reason strings onto some of them.
   */
  public static final int UNIX_USER_NULL 		     = 20;
  public static final int UNIX_USER_NOT_FOUND 		     = 30;
  public static final int UNIX_WRONG_PASSWORD 		     = 40;
  public static final int TOO_MANY_FAILED_ACCESS 	     = 50;
  public static final int AUTHENTICATION_FAILED 	     = 60;
  public static final int VPM_AUTHENTICATION_FAILED 	     = 70;
  public static final int LOGON_REQUIRED 		     = 80;
  public static final int ROLE_REQUIRED 		     = 90;
  public static final int LOGON_ALREADY_DONE 		     = 100;
  public static final int INVALID_ROLE_GIVEN 		     = 110;
  public static final int NO_ROLES_FOUND 		     = 120;
  public static final int CANNOT_RETURN_ROLE_LIST 	     = 130;


  /**
   * Codes for server launch, connection, licensing and file transfer; connectServerSettings maps
   * failure reasons -1 through 4 onto 200 through 250.
   */
  public static final int ORBIX_ERROR   		     = 140;
  public static final int LICENSING_ERROR 		     = 150;
  public static final int CANNOT_LAUNCH_SERVER_VPM	     = 160;
  public static final int CANNOT_LAUNCH_SERVER_SETTING	     = 170;
  public static final int CANNOT_LAUNCH_SERVER_MANAGER       = 180;
  public static final int CANNOT_CONNECT_SERVER_VPM	     = 190;
  public static final int CANNOT_CONNECT_SERVER_SETTING	     = 200;
  public static final int CANNOT_CONNECT_SERVER_SETTING_TIME_OUT = 210;
  public static final int SERVER_SETTING_LICENSE_NO_SETTINGS = 220;
  public static final int SERVER_SETTING_LICENSE_NO_PRODUCT  = 230;
  public static final int SERVER_SETTING_LICENSE_UNKNOWN     = 240;
  public static final int SERVER_SETTING_LICENSE_CHEAT       = 250;
  public static final int CANNOT_CONNECT_SERVER_MANAGER      = 260;
  public static final int CANNOT_GET_SOURCE_FILE      	     = 270;
  public static final int CANNOT_CREATE_DESTINATION_FILE     = 280;
  public static final int CANNOT_CLOSE_DESTINATION_FILE      = 290;
  public static final int DOWNLOAD_WRITTING_ERROR	     = 300;
  public static final int DOWNLOAD_READING_ERROR	     = 310;
  public static final int DOWNLOAD_FILE_ACCESS_DENIED	     = 320;
  public static final int DOWNLOAD_FILE_INVALID		     = 330;
  public static final int UPLOAD_READING_ERROR		     = 340;
  public static final int UPLOAD_DESTINATION_DISK_FULL	     = 350;
  public static final int UPLOAD_WRITE_FAILED		     = 360;
  public static final int UPLOAD_WRITE_ACCESS_DENIED	     = 370;
  public static final int INVALID_INPUT_REQUEST 	     = 380;
  public static final int SERVER_RESPONSE_NULL 		     = 390;

  /**
   * Key under which send stores its status code in the caller's table; callers read the outcome
   * from there, because a null reply alone does not say why.
   */
  public String intErrorKey = "IntErrorKey" ;

 

  private ORB _orb;

  /**
   * CORBA objects of the VPM server's XML channel, built in order by initXMLProtocole; send uses
   * only the last one, _xmlcommmanager.
   */
  private CATGlobalFactoryIDL _vpmglobalfactoryidl;
  private CATFactoryIDL _vpm_xmlcommfactoryidl;
  private VPM_XMLCommFactory _vpm_xmlcommfactory;

  /**
   * Remote manager whose Put carries every XML request; connectServerVPM replaces it on each call,
   * including after a crash.
   */
  protected  XMLCommManager _xmlcommmanager;

  /**
   * One-permit fair semaphore, so only one Put runs at a time and waiting threads go in arrival
   * order; for example, a ping from the ping thread waits for a caller's send to finish.
   */
  private Semaphore _vpmCommLock = new Semaphore(1, true);

  /**
   * Flags holding 0 or 1. The done flags gate send, setRole and the file transfers. The
   * in-progress flags are set only around a single send, so the logon and role requests pass
   * send's checks before the done flags are set and are left out of its log line.
   */
  private int flag_logon_done		= 0;
  private int flag_set_role_done	= 0;
  private int flag_logon_in_progress	= 0;
  private int flag_set_role_in_progress	= 0;

  private CATAdminServerManagerIDL _catadminservermanageridl = null;
  private CATAdminServerIDL _vpmservermanageridl             = null;

  /**
   * Static, so at most one ping thread exists for all instances; startPing refuses a second one,
   * and stopPing from any instance ends it.
   */
  static   VPMPingThread   _pingThread;
  
  /**
   * Stores the host, port and Unix credentials and registers this object for server connection
   * events, so serverCrashed and serverTimeout can be called from then on. It opens no connection;
   * logon or logonUnix does that.
   */
  public VPMLightAccessServices(String V_SERVERHOST, String V_PORT, String V_USER_UNIX, String V_PASSWD_UNIX)
  {
    System.out.println("VPMLightAccessServices");
    if (V_PASSWD_UNIX != null && V_PASSWD_UNIX.length() > 0){
      // When decrypt1 returns null the password is kept as passed; otherwise its result replaces
      // it. A null or empty password skips this step.
      String decode = new UnixPwdCrypter().decrypt1(V_PASSWD_UNIX);
      if (decode != null) {      
        System.out.println("Unix password decoded");
        V_PASSWD_UNIX = decode;
      }
    }
    if ( V_SERVERHOST == null ) {
      System.out.println("Warning SERVERHOST is null !");
    } else {
      this.SERVERHOST = V_SERVERHOST;
    }
    if  (V_PORT == null ) {
      System.out.println("Warning PORT is null !");
    } else {
      this.PORT       = V_PORT ;
    }
    // Only logs: the object is still built with the null fields, and later connection calls use
    // them as they are.
    if ( (this.PORT == null) || (this.SERVERHOST == null) ) {
      System.out.println("VPMLightAccessServices construction failed");
    }
    this.USER_UNIX  = V_USER_UNIX ;
    this.PASSWD_UNIX= V_PASSWD_UNIX;

    ServerConnectionServices.addServerConnectionListener(this);
  }

  /**
   * Runs only the three connection steps, stopping at the first non-OK code, and sends no XML. It
   * sets no flag, so a public send still gets LOGON_REQUIRED. getServerInfo, which calls send with
   * logon=true, works after it because connectServerVPM has built the XML channel.
   */
  public int logonUnix() {
    int status = OK;
    
    // Server-manager launch and connection
    status = connectServerManager();
    
    // Server Settings launch and connection
    if (status == OK){
      status = connectServerSettings();
    }
    
    //  PnO launch and connection
    if (status == OK) {
      status = connectServerVPM();
    }
    return status;
  }

  // ------------------------------
  // Logon method for C/C++ users
  // ------------------------------
  public int logon(String V_USER_VPM, String V_PASSWD_VPM, java.util.Vector V_ROLES )
  {
    // Returns OK only when all three servers connect, the SUN, SUP and GRL requests each get a
    // non-null reply, and at least one role comes back; only then is flag_logon_done set. The
    // roles go into V_ROLES, which must not be null, although the three requests are sent before
    // that is checked.
    System.out.println( "logon" );

    // Same decryption step as the constructor, using the VPM crypter; a null result keeps the
    // password as passed.
    if (V_PASSWD_VPM != null && V_PASSWD_VPM.length() > 0){
      String decode = new VpmPwdCrypter().decrypt1(V_PASSWD_VPM);
      if (decode != null) {      
        System.out.println("VPM password decoded");
        V_PASSWD_VPM = decode;
      }
    }

    // Checked after decryption but before any connection, so a second call after a successful
    // logon changes nothing.
    if ( this.flag_logon_done == 1 )
      return this.LOGON_ALREADY_DONE;

    if ( this.USER_UNIX == null ) {
      return this.UNIX_USER_NULL;
    }

    // A null VPM user means the Unix account is used for VPM as well, password included; for
    // example, logon(null, x, roles) ignores x.
    if ( V_USER_VPM == null ){
      this.USER_VPM 		    = this.USER_UNIX ;
      this.PASSWD_VPM = this.PASSWD_UNIX ;
    }else{
      this.USER_VPM 	= V_USER_VPM ;
      this.PASSWD_VPM 	= V_PASSWD_VPM ;
    }

    // Kept from the first call that reaches this point. After a failed logon, a retry fills its
    // own V_ROLES, while reconnectVPM keeps using the first vector.
    if ( this.VPM_ROLES == null ) {
      this.VPM_ROLES	= V_ROLES ;
    }

    int status = OK;

    // Server-manager launch and connection
    status = connectServerManager();
    // Each connection step returns its first non-OK code unchanged, without trying the next step.
    if (status != OK)
      return status;
    // Server Settings launch and connection
    status = connectServerSettings();
    if (status != OK)
      return status;
    //  PnO launch and connection
    status = connectServerVPM();
    if (status != OK)
      return status;

    // Users authentication with the server
    Hashtable table = new Hashtable() ;

    // The three following send calls are needed for the VPM user authentication.
    String XMLResponse = null;

    // SUN needs only the user, which the USER_UNIX check above makes non-null. If the password is
    // null, getLogonXML returns null for SUP, send stores INVALID_INPUT_REQUEST, and logon returns
    // VPM_AUTHENTICATION_FAILED there.
    String XMLRequest = getLogonXML(this.USER_VPM, this.PASSWD_VPM, null, "SUN");
    // The in-progress flag lets this request pass send's logon and role checks and keeps it out of
    // send's log. It is cleared right after, even when the reply is null.
    this.flag_logon_in_progress = 1;
    XMLResponse = send(XMLRequest, table);
    this.flag_logon_in_progress = 0;
    if (XMLResponse == null)
      return  this.VPM_AUTHENTICATION_FAILED;


    // Second logon request, carrying the crypted password; it goes through the same in-progress
    // window as the first.
    XMLRequest = getLogonXML(this.USER_VPM, this.PASSWD_VPM, null, "SUP");
    this.flag_logon_in_progress = 1;
    XMLResponse = send(XMLRequest, table);
    this.flag_logon_in_progress = 0;
    if (XMLResponse == null)
      return  this.VPM_AUTHENTICATION_FAILED;

    // A null GRL response means the role list cannot be returned.
    XMLRequest = getLogonXML(this.USER_VPM, this.PASSWD_VPM, null, "GRL");
    this.flag_logon_in_progress = 1;
    XMLResponse = send(XMLRequest, table);
    this.flag_logon_in_progress = 0;
    if (XMLResponse == null)
      return  this.CANNOT_RETURN_ROLE_LIST;


    // Checked only after the three requests, so with a null vector the server has already seen the
    // logon, yet the call returns VPM_AUTHENTICATION_FAILED and flag_logon_done stays 0.
    if (V_ROLES == null )
      return  this.VPM_AUTHENTICATION_FAILED;

    // Fills V_ROLES with each Value of the _RoleList attribute; for example, two Value entries
    // give nbRole 2.
    int nbRole = getAttributeValueList(XMLResponse, "_RoleList", V_ROLES);
    if (nbRole == 0){
      status = this.NO_ROLES_FOUND;
    }else{
      // A reply whose only role is exactly this text is treated as a failed logon rather than as a
      // role list.
      if (nbRole == 1 && ((String)V_ROLES.elementAt(0)).compareTo("PnO database connection problem") == 0)
        return this.VPM_AUTHENTICATION_FAILED;
    }

    // NO_ROLES_FOUND leaves flag_logon_done at 0, so logon can be called again on this object.
    if (status == OK)
      this.flag_logon_done = 1;

    return  status;
  }



  // -----------------------------------
  // Set Role C/C++ Method for C/C++ users
  // -----------------------------------

  public int setRole(String V_VPM_ROLE)
  {
    // Sends one LWR request naming the role and records the role when the reply is non-null. Once
    // a role is set, later calls return OK without sending anything, so changing the role in the
    // same session needs flag_set_role_done cleared first, as reconnectVPM does.
    System.out.println( "setRole with ["+V_VPM_ROLE+"]");

    if (this.flag_set_role_done == 1 )
      return this.OK;

    // Check role and user
    if (this.flag_logon_done == 0)
      return this.LOGON_REQUIRED;

    // A null or empty role is rejected before any request. Any non-empty role is sent, and a null
    // reply from send is what rejects it.
    if (V_VPM_ROLE == null ||  V_VPM_ROLE.length() < 1 )
      return  this.INVALID_ROLE_GIVEN;

    String XMLRequest = getLogonXML(null, null, V_VPM_ROLE, "LWR");
    Hashtable table = new Hashtable();
    // Same in-progress window as in logon, so the LWR request passes send's role check before
    // flag_set_role_done is set.
    this.flag_set_role_in_progress = 1;
    String XMLResponse = send(XMLRequest, table);
    this.flag_set_role_in_progress = 0;

    // A null reply covers both a rejected role and transport failures such as
    // SERVER_RESPONSE_NULL; the code that send stored in table is not returned.
    if (XMLResponse == null)
      return  this.INVALID_ROLE_GIVEN;
    this.flag_set_role_done = 1;
    this.VPM_ROLE = V_VPM_ROLE;

    return OK;
  }
//-----------------------------
// Send
//-----------------------------

  public java.lang.String send(java.lang.String request, java.util.Hashtable table)
  {
    // Public entry point. It always applies the logon and role checks, so outside logon, setRole
    // and reconnectVPM a request goes through only after both are done.
    return send(request, table, false);
  }

  /**
   * Returns the reply as a String, or null. On every path after the null-table check it puts a
   * status code into table under intErrorKey. logon=true skips the logon and role checks, as the
   * server-info query does; the in-progress flags skip them for requests sent while those flags
   * are set.
   */
  private java.lang.String send(java.lang.String request, java.util.Hashtable table, boolean logon)
  {
    byte[] response;
    byte[] bytereq;
    String XMLResponse = null;

    // Requests are logged only when no logon or role request is in progress, so the crypted logon
    // parameters are not printed.
    if ((this.flag_logon_in_progress == 0) && (this.flag_set_role_in_progress == 0) )
      System.out.println("send"+request);

    // A null table returns null with no status, since there is nowhere to store one.
    if (table == null)
      return null;

    // Check COMM
    if ((this.flag_logon_done == 0) && (this.flag_logon_in_progress == 0) && (logon == false))
    {
      // Before logon, only a request sent while a logon is in progress, or one sent with
      // logon=true, gets past this check.
      table.put(intErrorKey, new Integer(this.LOGON_REQUIRED));
      return null;
    }
    // Before a role is set, a request passes only while a logon or role request is in progress, or
    // with logon=true; for example, a public send after logon but before setRole gets
    // ROLE_REQUIRED.
    if ((this.flag_set_role_done == 0) && (this.flag_set_role_in_progress == 0) && (this.flag_logon_in_progress == 0) && (logon == false))
    {
      table.put(intErrorKey, new Integer(this.ROLE_REQUIRED));
      return null;
    }

    if (request == null)
    {
      table.put(intErrorKey, new Integer(this.INVALID_INPUT_REQUEST));
      return null;
    }
    bytereq = null ;
    try
    {
      // UTF-8 is a charset every Java platform must support, so the catch below handles a case the
      // platform rules out.
      bytereq = request.getBytes("UTF-8") ;
    }
    catch(UnsupportedEncodingException e)
    {
      e.printStackTrace();
      System.out.println("The request cannot be encoded in UTF-8");
      System.out.println(request);
      table.put(intErrorKey, new Integer(this.INTERNAL_ERROR));
      return null;
    }

    try
    {
      // The lock is held only around Put, so encoding and decoding run outside it. finally
      // releases it even when Put throws, and that exception then leaves send uncaught.
      _vpmCommLock.acquireUninterruptibly();
      // Launch the question to the server
      response = this._xmlcommmanager.Put(bytereq) ;
    }
    finally
    {
      _vpmCommLock.release();
    }
    bytereq = null ;

    /* null response */
    if (response == null)
    {
      System.out.println("Server Error response is null !");
      table.put(intErrorKey, new Integer(this.SERVER_RESPONSE_NULL));
      return null ;
    }
    /* compressed response ? */
    if (((response.length > 2) && ( (response[0] != '<') && (response[1] != '?') ) ) == false)
    {
      XMLResponse = null;
      try {
        XMLResponse = new String(response, "UTF8");
      }catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        System.out.println("The answer cannot be encoded in UTF-8 String");
        table.put(intErrorKey, new Integer(this.INTERNAL_ERROR));
        return null;
      }
    }
    else
    {
      // Try to uncompress the response
      System.out.println("Compressed XML received from server" );
      // An Inflater with default settings expects zlib-wrapped deflate data. Output is produced in
      // chunks of up to 1024 bytes and appended to outstream.
      Inflater decompresser = new Inflater();
      decompresser.setInput(response);
      byte[] result = new byte[1024];
      ByteArrayOutputStream outstream = new ByteArrayOutputStream();
      // Loops until the Inflater reports the end of the compressed stream. If the input is
      // truncated or corrupt, null is returned with INTERNAL_ERROR.
      while (decompresser.finished() == false)
      {
        try {
          int n = decompresser.inflate(result);
          // inflate returning 0 while it still needs input or a dictionary means no further
          // progress is possible; without this exit the loop would never end.
          if (n == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))
          {
            decompresser.end();
            table.put(intErrorKey, new Integer(this.INTERNAL_ERROR));
            return null;
          }
          outstream.write(result,0,n);
        } catch (DataFormatException e) {
          e.printStackTrace();
          decompresser.end();
          table.put(intErrorKey, new Integer(this.INTERNAL_ERROR));
          return null;
        }
      }
      // end releases the Inflater's native memory; each early exit above also calls it before
      // returning.
      decompresser.end();

      // toString decodes with the platform default charset, not the UTF-8 used for plain replies.
      XMLResponse = outstream.toString();
    }
    // The error table gets OK only on this success path. Each failure path above stores its own
    // code.
    table.put(intErrorKey, new Integer(this.OK));
    return XMLResponse;
  }

  /**
   * Authenticates the Unix user with the server manager at SERVERHOST:PORT and keeps the returned
   * client ID for the later server launches. Failures are read from the message table that
   * authenticate fills. An Exception entry gives ORBIX_ERROR, an Error entry is mapped through its
   * Reason, and a null ID with neither entry gives CANNOT_CONNECT_SERVER_MANAGER.
   */
  private int connectServerManager() {
    System.out.println("connectServerManager");

    // Connection to the server-manager
    String host = new String(SERVERHOST + ":" + PORT);

    // The password is crypted here for authenticate; PASSWD_UNIX itself keeps the value the
    // constructor stored.
    String encryptPass = ServerAuthenticationServices.cryptPassword(PASSWD_UNIX);

    Hashtable message = new Hashtable();
    
    // _clientID is overwritten even when the call fails, so a failed retry replaces an earlier ID.
    _clientID = ServerAuthenticationServices.authenticate(host, USER_UNIX, encryptPass, message);

    // Check error message from Server Authentication
    Object value = message.get("Exception");
    if ( value != null )
    {
      System.out.println("Orbix error ="+value);
      System.out.println("SERVERHOST = "+SERVERHOST);
      System.out.println("PORT = "+PORT);
      return ORBIX_ERROR;
    }
    // Exception is checked first, so a table holding both entries reports ORBIX_ERROR.
    value = message.get("Error");
    if ( value != null )
    {
      System.out.println(" Error = "+value);
      value = message.get("Reason");
      if ( value == null )
        return UNKNOWN_ERROR;
      // Each known Reason string maps to one code, from Message_16 giving CANNOT_CONNECT_AS_ROOT
      // through Message_10ML giving AUTHENTICATION_FAILED. An Error entry with no Reason, or with
      // any other Reason, gives UNKNOWN_ERROR.
      if ( ((String)value).compareTo("Message_16")  == 0 )
      {
        return CANNOT_CONNECT_AS_ROOT;
      } else if ( ((String)value).compareTo("Message_17")  == 0 )
      {
        return TOO_MANY_FAILED_ACCESS;
      } else if ( ((String)value).compareTo("Message_18")  == 0 )
      {
        return UNIX_USER_NOT_FOUND;
      } else if ( ((String)value).compareTo("Message_19")  == 0 )
      {
        return UNIX_WRONG_PASSWORD;
      } else if ( ((String)value).compareTo("Message_10ML")  == 0 )
      {
        return AUTHENTICATION_FAILED;
      } else
      {
        return UNKNOWN_ERROR;
      }
    }
    if (_clientID == null )
    {
      return CANNOT_CONNECT_SERVER_MANAGER;
    }

    return OK;
  }


  /**
   * Launches a new runServerVPM process on every call, connects to it, then builds the XML
   * channel. A null marker or a failed connect returns before the channel is built, leaving
   * _xmlcommmanager as it was.
   */
  protected int connectServerVPM()
  {
    System.out.println("connectServerVPM");

    Hashtable message=new Hashtable();
    // _vpmServerMarker is overwritten before the null check, so a failed launch clears it and
    // serverCrashed no longer matches the earlier server.
    _vpmServerMarker = ServerConnectionServices.launchServer("runServerVPM", SERVERHOST, _clientID, message);

    System.out.println("_vpmServerMarker = "+_vpmServerMarker);
    if (_vpmServerMarker == null)
    {
      return CANNOT_LAUNCH_SERVER_VPM;
    }

    if (!ServerConnectionServices.connectServer(_vpmServerMarker, SERVERHOST))
    {
      return CANNOT_CONNECT_SERVER_VPM;
    }

    // Must follow connectServer, because initXMLProtocole binds to the marker that was just
    // connected.
    this.initXMLProtocole();

    return OK;
  }
  /**
   * Reuses the settings server when isServerLaunched reports it and a marker is stored; otherwise
   * it launches one, then connects and checks licensing. On a ServerConnectionException the new
   * server is stopped and the marker cleared, so the next call launches afresh.
   */
  private int connectServerSettings()
  {
    System.out.println("connectServerSettings");

    int error = OK;

    String islaunchd = ServerConnectionServices.isServerLaunched("runServerSetting", SERVERHOST, _clientID);
    System.out.println("islaunched = "+islaunchd);
    // Either condition triggers a launch; for example, the first call after construction always
    // launches because the marker starts as null.
    if (islaunchd == null || _settingsServerMarker == null)
    {
      // Launch the settings server if it is needed
      Hashtable message = new Hashtable();
      _settingsServerMarker = ServerConnectionServices.launchServer("runServerSetting", SERVERHOST, _clientID, message);

      System.out.println("_settingsServerMarker = "+_settingsServerMarker);
      System.out.println("message = "+message.toString());

      if (_settingsServerMarker == null)
      {
        return CANNOT_LAUNCH_SERVER_SETTING;
      }
      try
      {
        ServerConnectionServices.connectServerAndCheckLicensing(_settingsServerMarker, SERVERHOST);
      }
      catch (ServerConnectionException e)
      {
        // Reasons -1 through 4 map to codes 200 through 250 in steps of 10; any other reason
        // leaves error at OK.
        int reason = e.getFailureReason();
        if (reason == -1)
        {
          error = this.CANNOT_CONNECT_SERVER_SETTING;
        } else if (reason == 0)
        {
          error = this.CANNOT_CONNECT_SERVER_SETTING_TIME_OUT;
        } else if (reason == 1)
        {
          error = this.SERVER_SETTING_LICENSE_NO_SETTINGS;
        } else if (reason == 2)
        {
          error = this.SERVER_SETTING_LICENSE_NO_PRODUCT;
        } else if (reason == 3)
        {
          error = this.SERVER_SETTING_LICENSE_UNKNOWN;
        } else if (reason == 4)
        {
          error = this.SERVER_SETTING_LICENSE_CHEAT;
        }
        System.out.println("Stopping server...");
        // substring(1) drops the marker's first character, in line with serverCrashed, which puts
        // ':' before a server ID to compare it with a marker.
        ServerConnectionServices.stopServer(_settingsServerMarker.substring(1), _clientID, SERVERHOST);
        _settingsServerMarker = null;
      }
    }
    // error stays OK on the reuse path and after a successful licensing check.
    return  error;
  }


  /**
   * Builds the XML channel in four dependent steps: bind to the VPM server's global factory, ask
   * it for the factory named here, narrow that factory to the XML comm type, then create the
   * manager that send uses. Each step uses the previous result, so the order cannot change.
   */
  private void initXMLProtocole(){
    System.out.println("initXMLProtocole");


    _vpmglobalfactoryidl = CATGlobalFactoryIDLHelper.bind(_vpmServerMarker, SERVERHOST);

    this._vpm_xmlcommfactoryidl = _vpmglobalfactoryidl.createFactory("VPM_XMLCommFactoryImplementation", "VD00XML");

    this._vpm_xmlcommfactory = VPM_XMLCommFactoryHelper.narrow(_vpm_xmlcommfactoryidl);

    this._xmlcommmanager = this._vpm_xmlcommfactory.create() ;
  }


  /**
   * Builds one logon-phase request whose only variable part is the _Info value: cryptPassword
   * applied to the flag joined with its argument. For example, SUN with user u crypts SUNu, while
   * GRL crypts GRL alone. It returns null for an unknown flag or when the argument that flag needs
   * is null, and ignores the other arguments.
   */
  protected String getLogonXML(String V_USER_VPM, String V_PASSWD_VPM, String V_VPM_ROLE, String V_FLAG){

    String command = new String();

    String password = null;

    // A null flag throws NullPointerException here; every caller shown passes a literal.
    if (V_FLAG.compareTo("GRL") == 0){
      password = ServerAuthenticationServices.cryptPassword(V_FLAG);
    }else if (V_FLAG.compareTo("SUN") == 0){
      if (V_USER_VPM != null)
        password = ServerAuthenticationServices.cryptPassword(V_FLAG+V_USER_VPM);
      else
        return null;
    }else if (V_FLAG.compareTo("SUP") == 0){
      if (V_PASSWD_VPM != null)
        password = ServerAuthenticationServices.cryptPassword(V_FLAG+V_PASSWD_VPM);
      else
        return null;
    }else if (V_FLAG.compareTo("LWR") == 0){
      if (V_VPM_ROLE != null)
        password = ServerAuthenticationServices.cryptPassword(V_FLAG+V_VPM_ROLE);
      else
        return null;
    }else{
      return null;
    }


    // The envelope and its identifiers are fixed text; only password is spliced in, without XML
    // escaping.
    command =  "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
               "<Package Type=\"OSM\" Uuid=\"00000000-0000-0000-0000000000000000\" Version=\"0\" Name=\"Root\" >" +
                 "<Package Name=\"BasicContainer\" Delta=\"NotADelta\" Uuid=\"3a4d5a9b82e9c1f56397dda1ebf678a7\" UseNames=\"null\" Uses=\"Not Implemented\" >" +
                         "<Instance Name=\"Init\" Type=\"CATSpecRequest\" Uuid=\"80030f140001775040eab908000000cc\" Delta=\"Update\" ReferenceRef=\"#c78c15f576b1d6090e4af7b718b6b0d6\" >" +
                         "<Attribute Name=\"ProtocolVersion\" Type=\"String\" ><Value Value=\"05.14.00\" /></Attribute>" +
                         "<Attribute Name=\"_Inputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000ce\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000ce\" /></Attribute>" +
                         "<Attribute Name=\"_Outputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d0\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d0\" /></Attribute>" +
                         "<Attribute Name=\"_Result\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d4\" Name=\"ResultObject.SU\" Uuid=\"80030f140001775040eab908000000d4\" /></Attribute>" +
                         "<Attribute Name=\"Template\" Type=\"String\" ><Value Value=\"XMLRequest\" /></Attribute>" +
                         "</Instance>" +
                         "<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000ce\" Delta=\"Update\" ReferenceRef=\"#bb66e35db6a1ef0358596b057c7a3256\" FatherRef=\"#80030f140001775040eab908000000cc\">" +
                         "<Attribute Name=\"_Info\" Type=\"String\" UpdateFacet=\"IN\"><Value Value=\""+password+"\" /></Attribute>" +
                         "</Instance>" +
                         "<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000d0\" Delta=\"Update\" ReferenceRef=\"#1ba8ea1334a1ae125fcf02ca231b7f99\" FatherRef=\"#80030f140001775040eab908000000cc\">" +
                           "<Attribute Name=\"_Hidden\" RelationType=\"Composite\" CollectionType=\"List\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d2\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d2\" /></Attribute>" +
                         "</Instance>" +
                         "<Instance Name=\"ResultObject.SU\" Type=\"CATResult\" Uuid=\"80030f140001775040eab908000000d4\" Delta=\"Update\" ReferenceRef=\"#de469518bda7d677be1015827ac96c30\" SuperRef=\"OSM1://b5d44ab80000014f3b98cdde00000001#b5d44ab80000014f3b98cdde0000000a\" FatherRef=\"#80030f140001775040eab908000000cc\">" +
                         "</Instance>" +
                 "</Package>" +
               "</Package>";

    return new String(command);
  }


  /**
   * Fixed request sent by pingVPM; unlike the output of getLogonXML, its _Info value is preset.
   */
  static String _initXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Package Type=\"OSM\" Uuid=\"00000000-0000-0000-0000000000000000\" Version=\"0\" Name=\"Root\" ><Package Name=\"BasicContainer\" Delta=\"NotADelta\" Uuid=\"3a4d5a9b82e9c1f56397dda1ebf678a7\" UseNames=\"null\" Uses=\"Not Implemented\" ><Instance Name=\"Init\" Type=\"CATSpecRequest\" Uuid=\"80030f140001775040eab908000000cc\" Delta=\"Update\" ReferenceRef=\"#c78c15f576b1d6090e4af7b718b6b0d6\" ><Attribute Name=\"ProtocolVersion\" Type=\"String\" ><Value Value=\"05.21.00\" /></Attribute><Attribute Name=\"_Inputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000ce\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000ce\" /></Attribute><Attribute Name=\"_Outputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d0\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d0\" /></Attribute><Attribute Name=\"_Result\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d4\" Name=\"ResultObject.SU\" Uuid=\"80030f140001775040eab908000000d4\" /></Attribute><Attribute Name=\"Template\" Type=\"String\" ><Value Value=\"XMLRequest\" /></Attribute></Instance><Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000ce\" Delta=\"Update\" ReferenceRef=\"#bb66e35db6a1ef0358596b057c7a3256\" FatherRef=\"#80030f140001775040eab908000000cc\"><Attribute Name=\"_Info\" Type=\"String\" UpdateFacet=\"IN\"><Value Value=\"1398099574.1886216548.1830821920\" /></Attribute></Instance><Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"80030f140001775040eab908000000d0\" Delta=\"Update\" ReferenceRef=\"#1ba8ea1334a1ae125fcf02ca231b7f99\" FatherRef=\"#80030f140001775040eab908000000cc\"><Attribute Name=\"_Hidden\" RelationType=\"Composite\" CollectionType=\"List\" Type=\"ObjectInstance\" ><Target TargetRef=\"#80030f140001775040eab908000000d2\" Name=\"Parameters\" Uuid=\"80030f140001775040eab908000000d2\" /></Attribute></Instance><Instance Name=\"ResultObject.SU\" Type=\"CATResult\" Uuid=\"80030f140001775040eab908000000d4\" Delta=\"Update\" ReferenceRef=\"#de469518bda7d677be1015827ac96c30\" SuperRef=\"OSM1://b5d44ab80000014f3b98cdde00000001#b5d44ab80000014f3b98cdde0000000a\" FatherRef=\"#80030f140001775040eab908000000cc\"></Instance></Package></Package>";

  /**
   * Server-info query with an empty inputs instance; getServerInfo sends it once and caches the
   * reply.
   */
  private static final String XMLServerInfo =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
          "<Package Type=\"OSM\" Uuid=\"00000000-0000-0000-0000000000000000\" Version=\"0\" Name=\"Root\" >" +
          "<Package Name=\"BasicContainer\" Delta=\"NotADelta\" Uuid=\"3a4d5a9b82e9c1f56397dda1ebf678a7\" UseNames=\"null\" Uses=\"Not Implemented\" >" +
          "<Instance Name=\"GetServerInfo\" Type=\"CATSpecRequest\" Uuid=\"0aea65020000091e49870d39000009bf\" Delta=\"Update\" ReferenceRef=\"#1b6ab51dea203a634438ff7192110884\" >" +
          "<Attribute Name=\"ProtocolVersion\" Type=\"String\" ><Value Value=\"05.19.00\" /></Attribute>" +
          "<Attribute Name=\"_Inputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#0aea65020000091e49870d39000009c1\" Name=\"Parameters\" Uuid=\"0aea65020000091e49870d39000009c1\" /></Attribute>" +
          "<Attribute Name=\"_Outputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#0aea65020000091e49870d39000009c3\" Name=\"Parameters\" Uuid=\"0aea65020000091e49870d39000009c3\" /></Attribute>" +
          "<Attribute Name=\"_Result\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#0aea65020000091e49870d39000009c7\" Name=\"ResultObject.SU\" Uuid=\"0aea65020000091e49870d39000009c7\" /></Attribute>" +
          "<Attribute Name=\"Template\" Type=\"String\" ><Value Value=\"XMLRequest\" /></Attribute>" +
          "</Instance>" +
	  "<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"0aea65020000091e49870d39000009c1\" Delta=\"Update\" ReferenceRef=\"#6bc2bfbf4f232b29d0bbb8dcaf41b7de\" FatherRef=\"#0aea65020000091e49870d39000009bf\">" +
          "</Instance>" +
	  "<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"0aea65020000091e49870d39000009c3\" Delta=\"Update\" ReferenceRef=\"#9254ab022232a07be994519c7d003e15\" FatherRef=\"#0aea65020000091e49870d39000009bf\">" +
	  "<Attribute Name=\"_Hidden\" RelationType=\"Composite\" CollectionType=\"List\" Type=\"ObjectInstance\" ><Target TargetRef=\"#0aea65020000091e49870d39000009c5\" Name=\"Parameters\" Uuid=\"0aea65020000091e49870d39000009c5\" /></Attribute>" +
          "</Instance>" +
          "<Instance Name=\"ResultObject.SU\" Type=\"CATResult\" Uuid=\"0aea65020000091e49870d39000009c7\" Delta=\"Update\" ReferenceRef=\"#de469518bda7d677be1015827ac96c30\" SuperRef=\"OSM1://b5d44ab80000014f3b98cdde00000001#b5d44ab80000014f3b98cdde0000000a\" FatherRef=\"#0aea65020000091e49870d39000009bf\">" +
          "</Instance>" +
          "</Package>" +
          "</Package>" ;


  /**
   * Static cache of the server-info reply shared by all instances; once set it is never refreshed,
   * even after a reconnect or by an instance connected to another host.
   */
  private static String XMLServerInfoResponse = null;

  /**
   * Fills table with the two attributes listed below, taken from the cached reply, fetching that
   * reply first if needed, and returns the send status or OK. An attribute missing from the reply
   * is left out of table, and only the first Value of each is stored.
   */
  public int getServerInfo(Hashtable table)
  {
    int status = OK;
    Hashtable private_table = new Hashtable();
    // Check whether or not initialization is done
    if ( this.XMLServerInfoResponse == null )
    {
      // Sent with logon=true so that it works before logon. send stores a status code on every path.
      this.XMLServerInfoResponse = this.send(XMLServerInfo, private_table, true);
      if (private_table != null )
      {
        // A non-OK status leaves the cache null, because send returned null, so the next call
        // tries again.
        status = (Integer) private_table.get(intErrorKey);
        if (status != this.OK )
        {
          return status;
        }
      }
    }
    // One Vector is reused for both names; getAttributeValueList clears it before each search.
    Vector value = new Vector();
    String listofinfo[]={"EnoviaVPM.Authentication","EnoviaVPM.RSCHexaEncoded"};
    for (int i = 0;i<listofinfo.length;i++){
      int nbvalues = getAttributeValueList(this.XMLServerInfoResponse, listofinfo[i], value); 
      if (nbvalues != 0 )
      {
        table.put(listofinfo[i], (String)value.elementAt(0));
      }
    }
    return status;
  }

  /**
   * True only when the server-info query succeeds and the authentication attribute is exactly YES;
   * a failure, a missing attribute or any other value such as yes gives false.
   */
  public boolean getVPMAuthenticationRequired()
  {
    Hashtable private_table = new Hashtable();
    boolean result = false;
    int status = getServerInfo(private_table);
    if ( status == OK )
    {
      Object object = private_table.get("EnoviaVPM.Authentication");
      if ( object != null )
      {
        if ( ((String)object).compareTo("YES") == 0 )
        {
          result = true;
        }
      }
    }
    return result;
  }
  /**
   * Scans the text rather than parsing XML. It finds the first Attribute with the given name and
   * collects the text of each Value Value entry between it and the next closing Attribute tag,
   * clearing content first and returning the count. For example, Name="_RoleList" followed by
   * Value="A" and Value="B" gives [A, B] and returns 2.
   */
  public static int getAttributeValueList(String request, String attributeName, Vector content)
  {

    // A null request throws NullPointerException here.
    String inputToSearch = new String(request);
    String lookFor = new String("<Attribute Name=\"")+attributeName+"\"";
    String lookIn = new String("</Attribute>");
    String lookInValue = new String("<Value Value=\"");
    content.removeAllElements();

    int iniArg = inputToSearch.indexOf(lookFor, 0);

    // A match must start after index 0. With no match indexOf gives -1 and content stays empty,
    // and only the first matching attribute is read.
    if ( iniArg > 0 )
    {
      // If no closing tag follows, endArg is -1 and the loop below does not run.
      int endArg = inputToSearch.indexOf(lookIn, iniArg);
      int contentStartIndex = inputToSearch.indexOf(lookInValue,iniArg);
      int contentEndIndex = contentStartIndex;
      // Collect every value found before the end of the attribute
      while ( contentStartIndex >= 0 && contentStartIndex < endArg )
      {
        // A value ends at the next double quote, so an escaped quote in a value ends it early. For
        // example, Value="a&quot;b" yields a&quot;b, with the entity kept unescaped.
        contentEndIndex = inputToSearch.indexOf("\"",contentStartIndex + lookInValue.length());
        content.addElement(new String(inputToSearch.substring(contentStartIndex + lookInValue.length(),contentEndIndex)));
        contentStartIndex = inputToSearch.indexOf(lookInValue, contentEndIndex);
      }
    }
    return content.size();
  }

  // -----------------------------------
  // Logoff from C/C++ Method for C/C++ users
  // -----------------------------------
  /**
  Logoff C/C++ Method for C/C++ users
  @see VPMLightAccessServices#logon
  @see VPMLightAccessServices#setRole
   */
  public int logoff() {
    // Stops the shared ping thread and disconnects every client of the connection services. The
    // logon and role flags keep their values, so a later logon on this object returns
    // LOGON_ALREADY_DONE.
    System.out.println( "logoff" );
    stopPing();
    ServerConnectionServices.disconnectAllClients();
    return OK;
  }


  public int downloadFile(String V_SOURCE, String V_DESTINATION, boolean V_OW ) {
    // Copies a file from the settings server to a local path in packets. After the logon and role
    // checks it reconnects the settings server, creates a streamer for V_SOURCE, then writes
    // getNumberOfPackets packets in order. V_OW is passed to the streamer's create call unchanged.
    System.out.println( "downloadFile" );

    if (flag_logon_done!=1) return this.LOGON_REQUIRED;
    if (flag_set_role_done != 1) return this.ROLE_REQUIRED;

    System.out.println("_settingsServerMarker = "+_settingsServerMarker);
    System.out.println("SERVERHOST  = "+SERVERHOST);

    // The marker may have been cleared by an earlier licensing failure, and the bind below needs a
    // current one, so the settings server is reconnected here.
    int status = connectServerSettings();
    if ( status != OK)
      return status;

    CATGlobalFactoryIDL globalfactory=CATGlobalFactoryIDLHelper.bind(_settingsServerMarker, SERVERHOST); // Bind on server's global factory IDL
    if (globalfactory == null)
    {
      System.out.println("Cannot bind setting server process");
      return INTERNAL_ERROR;
    }

    // Create the file Streamer Factory
    String name = "CATFileStreamerFactoryNlsIDLImpl";
    String objectID = new String("GW0LIBCX");
    CATFactoryIDL fileStreamerFactoryIDL = globalfactory.createFactory(name, objectID);

    if (fileStreamerFactoryIDL == null)
    {
      System.out.println("Cannot create factory "+name);
      return INTERNAL_ERROR;
    }

    CATStreamerNlsFactoryIDL streamerfac = CATStreamerNlsFactoryIDLHelper.narrow(fileStreamerFactoryIDL);
    if (streamerfac == null)
    {
      System.out.println("Cannot narrow factory "+name);
      return INTERNAL_ERROR;
    }
    long a = System.currentTimeMillis();

    // A BrowserServices object is needed to get local files
    BrowserServices browserservices = BrowserServices.getBrowserServices();

    // The holder starts at CreateOK and create may overwrite it, so it is checked both in the
    // catch and after a normal return.
    StreamNlsErrorHolder streamerror = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
    CATStreamerNlsIDL streamer=null;
    try{
      // If create throws, the error holder may already carry the reason. Other error values are
      // reported as CANNOT_GET_SOURCE_FILE.
      streamer = streamerfac.create(CorbaServices.convertStringToCorbaString(V_SOURCE), V_OW, streamerror);
    }catch (Exception exp){
      exp.printStackTrace();
      if (streamerror.value == StreamNlsError.AccessError)
        return this.DOWNLOAD_FILE_ACCESS_DENIED;
      else if (streamerror.value == StreamNlsError.FileInvalid)
        return this.DOWNLOAD_FILE_INVALID;
      return this.CANNOT_GET_SOURCE_FILE;
    }
    if  (streamerror.value == StreamNlsError.AccessError)
      return this.DOWNLOAD_FILE_ACCESS_DENIED;
    else if (streamerror.value == StreamNlsError.FileInvalid)
      return this.DOWNLOAD_FILE_INVALID;

    int transfer_length = streamer.getTotalLength();
    int packetnumber = streamer.getNumberOfPackets();
    int packetlength = streamer.getSizeOfPackets();

    status = OK;
    // The result of getFile goes straight to createFileOutputStream; a null stream is the only
    // failure checked here.
    File sourcefile = browserservices.getFile(V_DESTINATION);
    FileOutputStream filestream = browserservices.createFileOutputStream(sourcefile);
    if (filestream == null)
      return this.CANNOT_CREATE_DESTINATION_FILE;

    int read_length = 0 ;

    try{
      // A write error stops the loop at that packet, and an exception from getNextPacket jumps to
      // the outer catch as DOWNLOAD_READING_ERROR. Bytes already written stay in the destination
      // file.
      for (int i=0 ; i< packetnumber ; i++) {
        read_length = 0 ;
        byte[] buffer = streamer.getNextPacket();
        // Put the buffer in the output file
        try {
          filestream.write(buffer,0,buffer.length);
        } catch (Exception exc)
        {
          exc.printStackTrace();
          status = this.DOWNLOAD_WRITTING_ERROR;
        }
        if ( status != OK )
        {
          break;
        }
      }
    }catch (Exception exc) {
      exc.printStackTrace();
      status = this.DOWNLOAD_READING_ERROR;
    }
    // Closing always runs, and its failure replaces the status only when no earlier error was set,
    // so the first error is the one reported.
    try {
      filestream.close();
    } catch(IOException e)
    {
      e.printStackTrace();
      System.out.println("download close error");
      if ( status == OK )
        status = CANNOT_CLOSE_DESTINATION_FILE;
    }
    long elapsed = System.currentTimeMillis()-a;
    System.out.println("Download elapsed time = "+elapsed);
    return status;
  }


  public int uploadFile(String V_SOURCE, String V_DESTINATION)
  {
    // Streams a local file to V_DESTINATION through a remote output stream on the settings server.
    // This runs after the logon and role checks and a settings reconnect that makes
    // _settingsServerMarker current.
    System.out.println( "uploadFile" );

    if (flag_logon_done != 1) return this.LOGON_REQUIRED;
    if (flag_set_role_done != 1) return this.ROLE_REQUIRED;

    System.out.println("Source = ["+V_SOURCE+"]");
    System.out.println("destination = ["+V_DESTINATION+"]");

    int status = connectServerSettings();
    if ( status != OK)
      return status;

    long a = System.currentTimeMillis();

    // A BrowserServices object is needed to get local files
    BrowserServices browserservices = BrowserServices.getBrowserServices();

    status = OK;
    File sourcefile = browserservices.getFile(V_SOURCE);
    if ( sourcefile == null )
      return this.CANNOT_GET_SOURCE_FILE;
    FileInputStream filestream = browserservices.createFileInputStream(sourcefile);
    if (filestream == null )
      return this.CANNOT_GET_SOURCE_FILE;

    RemoteFileOutputStream outputstream = null;
    try{
      // The stream reaches the destination through the settings server named by the marker, which
      // is why the reconnect above must come first.
      outputstream = new RemoteFileOutputStream(V_DESTINATION, SERVERHOST, _settingsServerMarker);
    }catch(IOException exc){
      if (outputstream == null)
        return this.CANNOT_CREATE_DESTINATION_FILE;
    }

    // 1048576 is 1024 × 1024 bytes, the largest chunk that each read and remote write handles.
    int l = 1048576;
    byte[] buffer = new byte[l];
    int read_length = 0 ;
    try{
      // Each pass writes exactly the read_length bytes just read; read returning -1 ends the loop
      // at end of file.
      while ((read_length=filestream.read(buffer)) != -1){
        byte[] new_buffer = new byte[read_length];
        try { outputstream.write(buffer,0,new_buffer.length); } 
        catch (IOException e){
          // String.valueOf turns a null message into the text null, so the comparisons below do
          // not throw.
          String s = String.valueOf(e.getMessage());
          // Remote write errors are identified by their exact message text. An unrecognized
          // message, or a null one, is reported as UPLOAD_WRITE_FAILED, so the loop stops.
          if (s.compareTo("Write error : _WriteDiskFull")==0) status = this.UPLOAD_DESTINATION_DISK_FULL;
          else if (s.compareTo("Write error : _WriteFailed")==0) status = this.UPLOAD_WRITE_FAILED ;
          else if (s.compareTo("Write error : _WriteAccessDenied")==0) status = this.UPLOAD_WRITE_ACCESS_DENIED;
          else status = this.UPLOAD_WRITE_FAILED;
        }
        read_length = 0;
        if ( status != OK )
        {
          break;
        }
      }
    } catch (IOException exp) {
      exp.printStackTrace();
      return this.UPLOAD_READING_ERROR;
    }

    // Flush and close failures replace only an OK status, keeping the first error; the local file
    // is closed last, and a failure there only logs.
    try {
      outputstream.flush();
    }catch (IOException exp) {
      exp.printStackTrace();
      if ( status == OK )
        status = this.UPLOAD_WRITE_FAILED;
    }
    try {
      outputstream.close();
    }catch(IOException e)
    {
      e.printStackTrace();
      if ( status == OK )
        status = CANNOT_CLOSE_DESTINATION_FILE;
    }
    try {
      filestream.close();
    } catch (IOException exp) {
      System.out.println("Warning: UPLOAD - Cannot close input file.");
    }
    long elapsed = System.currentTimeMillis()-a;
    System.out.println("Upload elapsed time = "+elapsed);
    return status;
  }

  /**
   * Maps a status code to display text; any value not listed below gives Unhandled error.
   */
  public String getErrorMessage(int mess) {
    System.out.println("getErrorMessage");
    System.out.println("Error code    = "+mess);

    switch (mess){
    case VPMLightAccessServices.INVALID_INPUT_REQUEST: return new String("Inavlid input request");
    case VPMLightAccessServices.MANDATORY_FIELD_EMPTY: return new String("MANDATORY_FIELD_EMPTY");
    case VPMLightAccessServices.OK: return new String("Ready");
    case VPMLightAccessServices.INTERNAL_ERROR: return new String("INTERNAL_ERROR");
    case VPMLightAccessServices.UNKNOWN_ERROR: return new String("UNKNOWN_ERROR");

    case VPMLightAccessServices.CANNOT_CONNECT_AS_ROOT: return new String("Cannot connect as root user");
    case VPMLightAccessServices.UNIX_USER_NULL: return new String(" UNIX User is set to NULL");
    case VPMLightAccessServices.UNIX_USER_NOT_FOUND: return new String("Unix user not found");
    case VPMLightAccessServices.UNIX_WRONG_PASSWORD: return new String("Invalid UNIX user password");
    case VPMLightAccessServices.TOO_MANY_FAILED_ACCESS: return new String("Too many failed access");
    case VPMLightAccessServices.AUTHENTICATION_FAILED: return new String("Authentication failed");
    case VPMLightAccessServices.VPM_AUTHENTICATION_FAILED: return new String("VPM Authentication failed");
    case VPMLightAccessServices.LOGON_REQUIRED: return new String("Logon is required");
    case VPMLightAccessServices.ROLE_REQUIRED: return new String("Role required");
    case VPMLightAccessServices.LOGON_ALREADY_DONE: return new String("Logon is already done");
    case VPMLightAccessServices.INVALID_ROLE_GIVEN: return new String("Invalid received role");
    case VPMLightAccessServices.NO_ROLES_FOUND: return new String("No role found");
    case VPMLightAccessServices.CANNOT_RETURN_ROLE_LIST: return new String("Cannot return role list");

    case VPMLightAccessServices.ORBIX_ERROR: return new String("ORBIX Error: invalid SERVER host or PORT number");
    case VPMLightAccessServices.LICENSING_ERROR: return new String("Licensing error: Launch 3DCOM to select a license");
    case VPMLightAccessServices.CANNOT_LAUNCH_SERVER_VPM: return new String("Cannot launch VPM V4 Server");
    case VPMLightAccessServices.CANNOT_LAUNCH_SERVER_SETTING: return new String("Cannot launch 3DCOM Settings server");
    case VPMLightAccessServices.CANNOT_LAUNCH_SERVER_MANAGER: return new String("Cannot launch 3DCOM server Manager");

    case VPMLightAccessServices.CANNOT_CONNECT_SERVER_VPM: return new String("Cannot connect to VPM V4 server");
    case VPMLightAccessServices.CANNOT_CONNECT_SERVER_SETTING: return new String("Cannot connect to 3DCOM Settings server");
    case VPMLightAccessServices.CANNOT_CONNECT_SERVER_SETTING_TIME_OUT : return new String("Cannot connect to 3DCOM Settings server - Time out");

    case VPMLightAccessServices.SERVER_SETTING_LICENSE_NO_SETTINGS : return new String("Settings server error: No settings");
    case VPMLightAccessServices.SERVER_SETTING_LICENSE_NO_PRODUCT : return new String("Settings server error: No product");
    case VPMLightAccessServices.SERVER_SETTING_LICENSE_UNKNOWN : return new String("Settings server error: Unknown license");
    case VPMLightAccessServices.SERVER_SETTING_LICENSE_CHEAT : return new String("Settings server error: Cheat");
    case VPMLightAccessServices.CANNOT_CONNECT_SERVER_MANAGER : return new String("Cannot connect to 3DCOM server Manager");

    case VPMLightAccessServices.CANNOT_GET_SOURCE_FILE : return new String("Cannot get the source file");
    case VPMLightAccessServices.CANNOT_CREATE_DESTINATION_FILE : return new String("Cannot write destination file");
    case VPMLightAccessServices.CANNOT_CLOSE_DESTINATION_FILE : return new String("Cannot close destination file");

    case VPMLightAccessServices.DOWNLOAD_WRITTING_ERROR: return new String("Download error: Write failed");
    case VPMLightAccessServices.DOWNLOAD_READING_ERROR: return new String("Download error: Read failed");
    case VPMLightAccessServices.DOWNLOAD_FILE_ACCESS_DENIED: return new String("Download error: Access denied");
    case VPMLightAccessServices.DOWNLOAD_FILE_INVALID: return new String("Download error: Invalid file");

    case VPMLightAccessServices.UPLOAD_READING_ERROR: return new String("Upload error: Read failed");
    case VPMLightAccessServices.UPLOAD_DESTINATION_DISK_FULL: return new String("Upload error: Destination disk is full");
    case VPMLightAccessServices.UPLOAD_WRITE_FAILED: return new String("Upload error: Write failed");
    case VPMLightAccessServices.UPLOAD_WRITE_ACCESS_DENIED: return new String("Upload error: Write access denied");

    case VPMLightAccessServices.SERVER_RESPONSE_NULL: return new String("Server response is NULL");

    default	: 		   return new String("Unhandled error");
    }
  }

  /**
   * Builds a request whose input parameters are one String attribute per table entry, wrapped in a
   * fixed envelope, and returns it without sending. Entries appear in Hashtable enumeration order,
   * which is unspecified. Keys and values are inserted without XML escaping, so they must not
   * contain a double quote, < or &.
   */
  public String getCV5SendXML(Hashtable data)
  {
    String result = new String("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                               "<Package Type=\"OSM\" Uuid=\"00000000-0000-0000-0000000000000000\" Version=\"0\" Name=\"Root\" >"+
                               "<Package Name=\"Static_VPM1\" Delta=\"NotADelta\" Uuid=\"5a1355ff919ddf69bdadfaf78f06e0d9\" UseNames=\"null\" Uses=\"Not Implemented\" >"+
                               "<Instance Name=\"CatiaV5CB\" Type=\"CATSpecRequest\" Uuid=\"0aea651f00005d3b4947511c00000721\" Delta=\"Update\" ReferenceRef=\"#7808b4adcad8c21cb0048ccd337bb971\" >"+
                               "<Attribute Name=\"ProtocolVersion\" Type=\"String\" ><Value Value=\"05.19.00\" /></Attribute>"+
                                 "<Attribute Name=\"_Inputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#0aea651f00005d3b4947511c00000723\" Name=\"Parameters\" Uuid=\"0aea651f00005d3b4947511c00000723\" /></Attribute>"+
                                 "<Attribute Name=\"_Outputs\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#0aea651f00005d3b4947511c00000725\" Name=\"Parameters\" Uuid=\"0aea651f00005d3b4947511c00000725\" /></Attribute>"+
                                 "<Attribute Name=\"_Result\" RelationType=\"Composite\" Type=\"ObjectInstance\" ><Target TargetRef=\"#0aea651f00005d3b4947511c00000729\" Name=\"ResultObject.SU\" Uuid=\"0aea651f00005d3b4947511c00000729\" /></Attribute>"+
                                 "<Attribute Name=\"Template\" Type=\"String\" ><Value Value=\"XMLRequest\" /></Attribute>"+
                               "</Instance>"+
                               "<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"0aea651f00005d3b4947511c00000723\" Delta=\"Update\" ReferenceRef=\"#d44f0e0cfd892ad79e13940cb6afd939\" FatherRef=\"#0aea651f00005d3b4947511c00000721\">");
    Enumeration enumeration = data.keys();
    while ( enumeration.hasMoreElements() )
    {
      // Keys and values are cast to String, so an entry of any other type throws
      // ClassCastException.
      String key = (String)enumeration.nextElement();
      String value = (String)data.get(key);
      if ( (value != null) && (key != null) )
      {
        // For example, key Part with value A1 appends <Attribute Name="Part" Type="String"
        // UpdateFacet="IN"><Value Value="A1" /></Attribute>.
        String attr = new String("<Attribute Name=\""+key+"\""+" "+"Type=\"String\" UpdateFacet=\"IN\"><Value Value=\""+value+"\""+" "+"/></Attribute>");
        result = result + attr;
      }
    }
    String endXML = new String("<Instance Name=\"Parameters\" Type=\"CATSpecObject\" Uuid=\"0aea651f00005d3b4947511c00000725\" Delta=\"Update\" ReferenceRef=\"#02e762de47fedf6530f58b073939f9b0\" FatherRef=\"#0aea651f00005d3b4947511c00000721\">"+
                               "<Attribute Name=\"_Hidden\" RelationType=\"Composite\" CollectionType=\"List\" Type=\"ObjectInstance\" ><Target TargetRef=\"#0aea651f00005d3b4947511c00000727\" Name=\"Parameters\" Uuid=\"0aea651f00005d3b4947511c00000727\" /></Attribute>"+
                               "</Instance>"+
                               "<Instance Name=\"ResultObject.SU\" Type=\"CATResult\" Uuid=\"0aea651f00005d3b4947511c00000729\" Delta=\"Update\" ReferenceRef=\"OSM1://3a4d5a9b82e9c1f56397dda1ebf678a7#de469518bda7d677be1015827ac96c30\" SuperRef=\"OSM1://b5d44ab80000014f3b98cdde00000001#b5d44ab80000014f3b98cdde0000000a\" FatherRef=\"#0aea651f00005d3b4947511c00000721\">"+
                               "</Instance>"+
                               "</Package>"+
                               "</Package>");
    // The inputs instance is closed only here, after all attributes, so endXML begins with the
    // outputs instance.
    result = result + "</Instance>" + endXML;
    return result;
  }

  /**
   * Starts the shared ping thread with a period of delta seconds; zero, or a thread that already
   * exists, gives INTERNAL_ERROR. A negative delta, or one whose product with 1000 wraps to a
   * negative int such as 3000000 giving -1294967296, makes the thread exit at once, yet
   * _pingThread stays set until stopPing.
   */
  public int startPing(int delta)
  {
    if ( (delta == 0) || (_pingThread != null) )
      return INTERNAL_ERROR;
    _pingThread = new VPMPingThread(this, delta);
    _pingThread.start();
    return OK;
  }
  /**
   * Sends _initXML through the public send, so before logon and setRole it returns false with
   * LOGON_REQUIRED or ROLE_REQUIRED stored. It reads the status by the literal IntErrorKey, the
   * initial value of intErrorKey. Any exception, such as one thrown by Put, gives false.
   */
  boolean pingVPM()
  {
    Hashtable message  = new Hashtable();
    try
      {
      // The reply text is discarded; only the stored status decides the result.
      send(_initXML, message) ;
      Integer value = (Integer) message.get("IntErrorKey");
      if ( (value == null) || (value.intValue() == OK) )
        return true;
    }catch (Exception exp)
    {
    }
    return false;
  }
  /**
   * Ends the shared thread and waits for it: setting _period to 0 stops the loop, interrupt wakes
   * it from sleep, and join returns once run exits. With no thread running it just returns OK.
   */
  public int stopPing()
  {
    if (_pingThread != null )
      {
      _pingThread._period = 0;
      try
        {
        _pingThread.interrupt();
      }
      catch(java.lang.SecurityException exp)
      {
      }
      try
        {
        // If the calling thread is interrupted, join ends early; _pingThread is still cleared, so
        // the old thread may finish a last ping afterwards.
        _pingThread.join();
      }
      catch (java.lang.InterruptedException exp)
      {
      }
      _pingThread = null;
    }
    return OK;
  }


  /**
   * Loops pinging and then sleeping for _period milliseconds until _period is no longer positive;
   * the result of pingVPM is ignored.
   */
  private static class VPMPingThread extends Thread
  {
    int _period;
    private final VPMLightAccessServices access;
    VPMPingThread(VPMLightAccessServices access , int seconds)
    {
      super("VPMPingThread");
      this.access = access;
      // Seconds to milliseconds, for example 30 gives 30000.
      _period = seconds * 1000;
    }
    public void run()
    {
      while ( _period > 0 )
        {
        // An InterruptedException is swallowed and the loop condition decides. After stopPing the
        // period is 0 and the thread ends; otherwise it pings again at once. Other exceptions are
        // printed and the loop goes on.
        try
          {
          access.pingVPM();
          sleep(_period);
        }
        catch(java.lang.InterruptedException exp)
        {
        }catch(Exception exp)
        {
          exp.printStackTrace();
        }
      }
    }
  }

  /**
   * Acts only when the crashed server is the VPM server: the event ID with ':' in front is
   * compared with _vpmServerMarker, so ID 42 matches the marker :42. It runs a full reconnectVPM
   * on the thread that delivers the event and only logs the result.
   */
  public void serverCrashed(ServerConnectionEvent event)
  {
    String serverID = ":"+event.getServerID();
    System.out.println("Server Crashed :!"+serverID+"!");
    System.out.println("vpm marker     :!"+_vpmServerMarker+"!");
    if ( serverID.equals(_vpmServerMarker) )
    {
      int status = this.reconnectVPM();
      System.out.println("Server reconnected :"+this.getErrorMessage(status));
    }
  }
  /**
   * Only logs; a timeout triggers no reconnect.
   */
  public void serverTimeout(ServerConnectionEvent event)
  {
    System.out.println("Server Timed out :"+event.getServerID());
  }
  /**
   * Launches a new VPM server and repeats the three logon requests with the stored credentials,
   * skipping the server manager and settings steps. It then clears flag_set_role_done and sends
   * the stored role again through setRole. The roles go into VPM_ROLES, the vector kept from the
   * first logon.
   */
  private int reconnectVPM()
  {
    // If logon never stored a vector, roles is null and the method returns
    // VPM_AUTHENTICATION_FAILED after the three requests.
    Vector roles = this.VPM_ROLES;

    int status = connectServerVPM();
    if ( status != OK )
    {
      return status;
    }
    // Users authentication with the server
    Hashtable table = new Hashtable() ;

    // The three following send calls are needed for the VPM user authentication.
    String XMLResponse = null;

    String XMLRequest = getLogonXML(this.USER_VPM, this.PASSWD_VPM, null, "SUN");
    this.flag_logon_in_progress = 1;
    XMLResponse = send(XMLRequest, table);
    this.flag_logon_in_progress= 0;
    if (XMLResponse == null)
      return  this.VPM_AUTHENTICATION_FAILED;


    XMLRequest = getLogonXML(this.USER_VPM, this.PASSWD_VPM, null, "SUP");
    this.flag_logon_in_progress = 1;
    XMLResponse = send(XMLRequest, table);
    this.flag_logon_in_progress= 0;
    if (XMLResponse == null)
      return  this.VPM_AUTHENTICATION_FAILED;

    XMLRequest = getLogonXML(this.USER_VPM, this.PASSWD_VPM, null, "GRL");
    this.flag_logon_in_progress = 1;
    XMLResponse = send(XMLRequest, table);
    this.flag_logon_in_progress= 0;
    if (XMLResponse == null)
      return  this.CANNOT_RETURN_ROLE_LIST;

    if (roles == null )
      return  this.VPM_AUTHENTICATION_FAILED;

    int nbRole = getAttributeValueList(XMLResponse, "_RoleList", roles);
    if (nbRole == 0){
      status = this.NO_ROLES_FOUND;
    }else{
      if (nbRole == 1 && ((String)roles.elementAt(0)).compareTo("PnO database connection problem") == 0)
        return this.VPM_AUTHENTICATION_FAILED;
    }

    // A NO_ROLES_FOUND status does not stop the method; its result comes from setRole instead.
    if (status == OK)
    {
      this.flag_logon_done = 1;
    }
    // Clearing the flag makes setRole send LWR again instead of returning OK at once. If the logon
    // had completed but no role was ever set, VPM_ROLE is null and setRole returns
    // INVALID_ROLE_GIVEN.
    this.flag_set_role_done = 0;
    return setRole(VPM_ROLE);
  }
}
