package com.lanvebex.vpm.srv;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.CATBase64Utils;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm.cv5.CATIAV5_Load;
import com.lanvebex.vpm.cv5.InvokeIF;
import com.lanvebex.vpm.srv.cmdsrv.PicsWebServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.Semaphore;

/**
 * Server that runs a web server and gives it access to the VPM1 driver.
 */
public class PicsServer implements PicsVPMConnection, PicsMessageLogger
{
    public static final int DEFAULT_HTTP_PORT = 2812;
    public static final int DEFAULT_MAX_CONN = 5;
    public static final int DEFAULT_UTIL_THREADS = 1;
    public static final int DEFAULT_UTIL_WORK_SIZE = 5;
    public static final int DEFAULT_MAX_STATUS_RETAIN = 10;
    
    // The number of msec after the last VPM call during which the
    // connection is assumed to be fine without checking again
    private final static int MAX_ELAPSED_MILLIS = 1000;  // 1 sec
    
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside loglni while holding the lock on
     * the current log stream.
     */
    private static final SimpleDateFormat LOG_TS_FMT =
        new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss.SSS");

    /////////////////////////////////////////////////
    private PicsServer(String[] args)
    {
        _args = args;
        // With no permit, an acquire would block until terminate releases one.
        _shutdownWait = new Semaphore(0);  // no permit initially
    }

    
    public static void start(String[] args)
    {
        System.out.println("new PicsServer");
        new PicsServer(args).run();
    }

    
    protected void run()
    {

        System.out.println("PicsServer is running");
        // Parse arguments
        if (! parseArgs(_args))
            return;
        
        // Read configuration
        int http_port = getIntArg("http_port", DEFAULT_HTTP_PORT);
        int http_maxconn = getIntArg("http_maxconn", DEFAULT_MAX_CONN);
        // These three values are read but their results are dropped, so they have no effect here.
        getIntArg("utility_count", DEFAULT_UTIL_THREADS);
        getIntArg("utility_worksize", DEFAULT_UTIL_WORK_SIZE);
        getIntArg("max_status_retain", DEFAULT_MAX_STATUS_RETAIN);
        // Any non-empty value, such as "silent=1", turns on silent mode; a bare "silent" gives an
        // empty value and leaves it off.
        _silentMode = getArg("silent").length() > 0;
        String accessList = getArg("access_list");
        
        // Setup local directory for temporary files and logs
        _localTmpDir = getArg("tmpdir");
        if (_localTmpDir.length() == 0)
            _localTmpDir = System.getProperty("java.io.tmpdir");
        String logName = getArg("log");
        if (logName.length() > 0) {
            _logFile = new File(_localTmpDir, logName);
            renameOldLogs(_logFile);
            // A null stream marks that logln opens the file for each message; loglni must not run
            // before logln sets a stream.
            _logStream = null;  // the file is reopened on every log call
        }
        logln("Local directory: " + _localTmpDir);

        // Start web server
        if (! isPortAvailable(http_port)) {
            showError(getMessage("m_invalid_port") + Integer.toString(http_port));
            return;
        } 
        try {
            _websrv = new PicsWebServer(this, this, http_port,
                                              http_maxconn, accessList);
        }
        catch(RuntimeException e) {
            showError(e.getMessage());
            return;
        }
        
        _websrvThread = new Thread(_websrv, "Pics Web Server");
        _websrvThread.start();
        
        // Server started
        showMessage(getMessage("m_started") + Integer.toString(http_port));              
        
    }

    
    public boolean isVPMAlive()
    {
        System.out.println("isVPMAlive");
        // Return quickly if driver not present
        if (! isDriverPresent()) {
            return false;
        }
        // _lastPing is 0 while a call runs, so delta is huge and a real check is made.
        long delta = Calendar.getInstance().getTimeInMillis() - _lastPing;
        System.out.println("elapsed="+delta);
        if (delta < MAX_ELAPSED_MILLIS) {
            return true;  // up not long ago
        }

        // Call driver to see the connection is up and running
        Hashtable parmsIn = new Hashtable();
        Hashtable parmsOut = new Hashtable();
        // The probe asks for _IsAdmin; only a non-empty returned value counts as alive, an empty
        // or missing one does not.
        parmsIn.put("_Info", CryptBlackBox.cryptPassword("IAV"));
        parmsIn.put("_encodedData", "True");
        parmsOut.put("_IsAdmin", "");
        PAResult result = exec("Init", "BasicContainer", parmsIn, parmsOut);
        System.out.println("after exec");
        if (result == null)
        	return false;

        boolean connection_is_alive =
        	((String)parmsOut.get("_IsAdmin")) != null;
        String isa = (String)parmsOut.get("_IsAdmin");
        System.out.println("isa="+isa);
        if(isa != null && isa.length() > 0)
        	connection_is_alive = true;
        else
        	connection_is_alive = false;
 
        result.cleanup();
        // Refreshes the ping time even when the probe reports the connection down.
        _lastPing = Calendar.getInstance().getTimeInMillis();
        return connection_is_alive;
    }

    
    private PAResult exec(String commandName, String dataName,
                          Hashtable parmsIn, Hashtable parmsOut)
    {
    	System.out.println("exec");
        PAResult result = null;

        Object paramLock = null;
        // Calls on the shared PAM object are serialized by locking on it, so only one command runs
        // at a time across threads.
        synchronized (vpmPAMServices.getPAM()) {
            _lastPing = 0;  // unknown while call is running

            result = vpmPAMServices.getPAM().executeCommand(commandName,
                                                          dataName,
                                                          parmsIn,
                                                          parmsOut);

            _lastPing = Calendar.getInstance().getTimeInMillis();
        }
        return result;
    }
    
    
    public boolean loadRep(String dmuid)
    {

    	// The UUID is prefixed with a fixed id part and the list entry ends with "|", for example
    	// "abc" gives "2020202020202020;abc|".
    	String id = "2020202020202020;"+dmuid;
        PELeaf leaves[]=new PELeaf[1];
        leaves[0] = vpmQueryServices.queryFromUUID(dmuid, "Light VPM1");

    	String idsList = id+"|";
    	System.out.println("loadRep "+idsList);
        Hashtable parmsIn = new Hashtable();
        Hashtable parmsOut = new Hashtable();
        parmsIn.put("_Operation", "666");
        parmsIn.put("_SelectedMode", "_SelectedMode1");
        String [] stList = new String[1];
        stList[0] = idsList;

        parmsIn.put("_UuidListToLoad", (new PAList(PAList.STRING,
        		stList )));
        parmsOut.put("_OutputStream", "");
        PAResult result = exec("CatiaV5CB", "Static_VPM1", parmsIn, parmsOut);
        System.out.println("after exec");
        // The output is decoded and loaded before the null check on result, so the load runs even
        // when the command gives no result.
        byte [] byteList = CATBase64Utils.decode((String)parmsOut.get("_OutputStream"));
        CATIAV5_Load load= new CATIAV5_Load(0);
        load.setLoadMsg(byteList);
        ((InvokeIF) load).Invoke(0,null,leaves,null);
        
        
        if (result == null)
            return false;
        
        // clean up results from PAM command.
        result.cleanup();
        
        return true;
    }


    public void terminate()
    {
        // Releases the shutdown permit first, then stops the web server and waits for its thread
        // to end.
        _shutdownWait.release();
        logln("Server shutting down");
        _websrv.stop();
        try {
            _websrvThread.join();
        } catch (InterruptedException e) {}
        logln("Server stopped");
    }

    private boolean isDriverPresent()
    {
        DataDriverDirectory directory = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
        // Throws NullPointerException if no DataDriverDirectory is registered.
        return (directory.getDriver("Light VPM1")) != null;
    } 
    
    protected static String getWidget(String key)
    {
        return PicsServerLanguage.getWidget(key);
    }

    
    protected String getMessage(String key)
    {
        return PicsServerLanguage.getMessage(key);
    }

    
    /**
     * Puts the separator only between elements, for example {"a","b"} with "," gives "a,b".
     */
    private String join(String[] strings, String separator)
    {
        if (strings.length == 0)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strings.length - 1; i++) {
            sb.append(strings[i]);
            sb.append(separator);
        }
        sb.append(strings[strings.length - 1]);
        return sb.toString();
    }

    
    /**
     * Deal with log files and track each server start with
     * a number appended.
     */
    private void renameOldLogs(File file)
    {
        if (! file.exists())
            return;
        String parent = file.getParent();
        String name = file.getName();
        int idx = 1;
        for (;;) {
            String dstName = name + "." + Integer.toString(idx);
            File dst = new File(parent, dstName);
            if (! dst.exists()) {
                // The rename result is not checked; if it fails, the next writes append to the old
                // file.
                file.renameTo(dst);
                break;
            }
            idx++;
        }
    }

    
    public void logln(String msg)
    {
        if (_logFile != null) {
            try {
                // Locks on the File object so concurrent callers do not swap _logStream while
                // another writes through it.
                synchronized (_logFile) {
                    FileOutputStream ostr = new FileOutputStream(_logFile, true);
                    _logStream = new PrintStream(ostr, true);
                    loglni(msg);
                    _logStream.close();
                    _logStream = null;
                }
            }
            catch (FileNotFoundException e) {
                // If the file cannot be opened, this message and later ones until a successful
                // open go to standard output.
                _logStream = System.out;  // whatever may happen
                loglni(msg);
            }
        }
        else {
            loglni(msg);
        }
    }

    /**
     * Prefixes the message with a timestamp and no separator; the caller must have set _logStream
     * to a non-null stream.
     */
    public void loglni(String msg)
    {
        synchronized(_logStream) {
            _logStream.print(LOG_TS_FMT.format(Calendar.getInstance().getTime()));
            _logStream.println(msg);
        }
    }

    static boolean isPortAvailable(int portNum)
    {
        ServerSocket socket = null;
        try {
            socket = new ServerSocket(portNum);
        }
        catch(IOException e) {
            return false;
        }
        finally {
            if (socket != null)
                try {
                    socket.close();
                }
            catch(IOException e) {}
        }
        return true;
    }
    
    
    protected void showError(String msg)
    {
        if (_silentMode) {
            System.out.println(msg);
            logln(msg);
        }
        else
            showErrori(msg);
    }
    
    
    protected void showErrori(String msg)
    {
        CommonSupport.sendAckMessage(1, msg, new String[] {"OK"}, null);
    }


    protected void showMessage(String msg)
    {
        if (_silentMode) {
            System.out.println(msg);
            logln(msg);
        }
        else
            showMessagei(msg);
    }
    
    
    protected void showMessagei(String msg)
    {
        BookmarkTreeManager.getInstance().displayMessage(msg);
    }
    
     
    /////////////////////////////////////////////////
    // Arguments
     
    /**
     * Parses arguments and stores them to the argument table.
     * Arguments are of the form key=value in a string array.
     * Bonehead simple.
     * @param args String array with the key=value pairs.
     * @return True if successful.  Returns false if not.  Error
     * will be printed normally.
     */
    protected boolean parseArgs(String[] args)
    {
      System.out.println(" ** ApplicationBatch::parseArgs");
      // Instantiate the hashtable
      _argtab = new Hashtable();
        
      // Step through the array and add to the table.
      boolean rv = true;
      if (args != null)
      {
        String[] parts = null;
        for (int i = 0; i < args.length; i++)
        {
          // A value that itself holds "=" splits into more than two parts and is rejected, for
          // example "a=b=c".
          parts = args[i].split("=");
          switch (parts.length)
          {
            case 1:
              _argtab.put(parts[0], "");
              break;
              
            case 2:
              _argtab.put(parts[0], parts[1]);
              break;
              
            default:
              // cannot do anything.
              System.out.println("    => Invalid arg: " + args[i]);
              // Later arguments are still parsed after an invalid one, so the table holds all
              // valid pairs.
              rv = false;  // will return false because improper args given.
              break;
          }            
        }
      }
      return rv;
    }    
    
    
    /**
     * Checks to see if an argument, name exists in the table.
     * @param name The name of the arg to check to see if exists in table.
     * @return True if it does exist not caring is the value is empty.
     */
    protected boolean argExists(String name)
    { return _argtab.containsKey(name); }
    
    
    /**
     * Gets the argument value for the name or empty string if not set.
     * @param name The name of the arg value to get.
     * @return The String value of the arg or empty string if not set.
     */
    protected String getArg(String name)
    {
      String value = "";
      if (_argtab.containsKey(name))
        value = (String)_argtab.get(name);
      return value;
    }    


    /**
     * Sets an argument key value in the table.
     * @param name The name of the key to set.
     * @param value The value to set the key to.
     */
    protected void setArg(String name, String value)
    {
      _argtab.put(name, value);
    }


    /**
     * Gets an integer argument.
     * @param name String name of the integer parameter.
     * @param defset The value returned if the argument is not set.
     * @return The value, defset if the argument is not set, or 0 if
     * the value is not a valid integer.
     */
    protected int getIntArg(String name, int defset)
    {
      // A present but non-numeric value gives 0, not the default.
      int rv = 0;
      if (!_argtab.containsKey(name))
        rv = defset;
      else
      {
        String value = getArg(name);
        try
        {
          rv = Integer.parseInt(value);
        }
        catch (NumberFormatException nfx)
        { /* nothing needed */ }
      }
      
      return rv;      
    }
    
    
    /**
     * Return the value of a boolean arg represented in the arg table.
     * True if the argument value has non-zero length.
     * @param name The name of the argument.
     * @return True if the argument exists and its value is not empty.
     */
    protected boolean getBoolArg(String name)
    {
      boolean rv = false;
      
      if (_argtab.containsKey(name))
      {
        if (getArg(name).length() > 0)
          rv = true;
      }
      
      return rv;
    }

    
    /////////////////////////////////////////////////    
    // Members
    
    protected PicsWebServer _websrv;
    protected Thread _websrvThread = null;
    protected String _localTmpDir = null;
    protected File _logFile = null;
    protected boolean _silentMode;
    protected PrintStream _logStream = System.out;
    protected String[] _args;
    private long _lastPing;
    
    /**
     * The table used to store the arguments sent in on the
     * command line.  This is a general way for sub-server
     * classes to augment the parsing of these arguments simply.
     */
    private Hashtable _argtab;
    private Semaphore _shutdownWait;
}
