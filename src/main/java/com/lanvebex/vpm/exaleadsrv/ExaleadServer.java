/*
 * Starts a small HTTP command server and answers its ping and load commands against the VPM back
 * end. start builds an instance, and run parses name=value launch arguments into a table, picks
 * the temp directory and optional log file, and checks that the port can be bound. It then runs a
 * WebServer on its own thread, passing itself both as the VPMConnection that request handlers call
 * and as the MessageLogger. isVPMAlive, loadRep and logln are then called from pooled request
 * threads, so the ping timestamp and the log stream are shared between threads. terminate stops
 * the web server and waits for its thread.
 */
package com.lanvebex.vpm.exaleadsrv;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.vpm.exaleadsrv.cmdsrv.WebServer;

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
 * The ExaleadServer class is the main class of the Exalead server.
 *
 * start() creates an instance of this class and invokes its run() method.
 *
 */
public class ExaleadServer implements VPMConnection, MessageLogger {

    /**
     * Defaults used by getIntArg when the matching argument is absent from the command line.
     */
    public final static int DEFAULT_HTTP_PORT = 2812;
    public final static int DEFAULT_MAX_CONN = 5;
    public final static int DEFAULT_UTIL_THREADS = 1;

    public final static int DEFAULT_UTIL_WORK_SIZE = 5;
    public final static int DEFAULT_MAX_STATUS_RETAIN = 10;

    protected WebServer _websrv;
    protected Thread _websrvThread = null;
    protected String _localTmpDir = null;

    protected File _logFile = null;
    protected boolean _silentMode;
    protected PrintStream _logStream = System.out;

    protected String[] _args;

    /**
     * Time in ms when the last back-end command finished; exec sets it to 0 while a command runs.
     */
    private long _lastPing;
    private Hashtable _argtab;
    private Semaphore _shutdownWait;

    /**
     * A command that finished less than this many ms ago counts as proof the back end is alive.
     */
    private final static int MAX_ELAPSED_MILLIS = 1000;

    private ExaleadServer(String[] args) {
        _args = args;
        _shutdownWait = new Semaphore(0);
    }

    public static void start(String[] args) {
        new ExaleadServer(args).run();
    }

    /**
     * This method reads launch arguments and starts the http server in async
     * mode, a thread running the asynchronous processing is given a name and
     * started.
     *
     */
    protected void run() {
        // Any malformed argument ends startup here, before the log is set up or the port is
        // probed.
        if (!parseArgs(_args)) {
            return;
        }

        int port = getIntArg("http_port", DEFAULT_HTTP_PORT);
        int maxConn = getIntArg("http_maxconn", DEFAULT_MAX_CONN);

        getIntArg("utility_count", DEFAULT_UTIL_THREADS);

        getIntArg("utility_worksize", DEFAULT_UTIL_WORK_SIZE);

        getIntArg("max_status_retain", DEFAULT_MAX_STATUS_RETAIN);

        // Tests the value, not the presence, so silent=1 turns silent mode on while a bare silent
        // or silent= leaves it off.
        _silentMode = getArg("silent").length() > 0;

        String accessList = getArg("access_list");

        _localTmpDir = getArg("tmpdir");
        if (_localTmpDir.length() == 0) {
            _localTmpDir = System.getProperty("java.io.tmpdir");
        }

        // redirect log to a file when one is requested
        String logFile = getArg("log");
        if (logFile.length() > 0) {
            // The log name is resolved inside the temp directory, so log=srv.log with tmpdir=/tmp
            // writes /tmp/srv.log.
            _logFile = new File(_localTmpDir, logFile);
            renameOldLogs(_logFile);
            // to force FileOutputStream create to be called upon logln
            _logStream = null;
        }

        logln("Local directory: " + _localTmpDir);

        // A port that cannot be bound is reported through showError, and startup ends before any
        // server object exists.
        if (!isPortAvailable(port)) {
            showError(getMessage("m_invalid_port")
                    + Integer.toString(port));
            return;
        }

        try {
            _websrv = new WebServer(this, this, port, maxConn, accessList);
        } catch (RuntimeException ex) {
            showError(ex.getMessage());
            return;
        }

        // The accept loop runs on its own named thread, so run returns right after starting it.
        _websrvThread = new Thread(_websrv, "Exalead Web Server");
        _websrvThread.start();

        showMessage(getMessage("m_started") + Integer.toString(port));
    }

    /**
     * Check if assembly is available (taking care of threads issues).
     *
     * @return boolean true if VPM login done
     */
    public boolean isVPMAlive() {
        showMessage(getMessage("m_pingReceived"));

        if (isDriverPresent()) {
            Calendar now = Calendar.getInstance();
            // Shortcut without a back-end round trip: with _lastPing at 10000 ms, a call at 10600
            // gives 600 < 1000 and returns true, while a call at 11200 gives 1200 and runs Init.
            if (now.getTimeInMillis() - _lastPing < MAX_ELAPSED_MILLIS) {
                return true;
            }

            Hashtable mapInput = new Hashtable();
            Hashtable mapOutput = new Hashtable();

            // presence check via the Init command
            mapInput.put("_Info", CryptBlackBox.cryptPassword("IAV"));
            // The back end is expected to fill the empty _IsAdmin output slot; a non-empty value
            // there is what counts as alive.
            mapInput.put("_encodedData", "True");
            mapOutput.put("_IsAdmin", "");

            PAResult thePAResult = exec("Init", "BasicContainer", mapInput, mapOutput);
            if (thePAResult == null) {
                return false;
            }

            String vpmIsAdmin = (String) mapOutput.get("_IsAdmin");
            boolean isAdmin = (vpmIsAdmin != null && vpmIsAdmin.length() > 0); // no need to look at its value

            // Cleanup happens only after the output map has been read.
            thePAResult.cleanup();

            _lastPing = Calendar.getInstance().getTimeInMillis();
            return isAdmin;
        }
        return false;
    }

    private PAResult exec(String theFctName, String theContName, Hashtable mapInput, Hashtable mapOutput) {
        // All back-end commands are serialized on the shared PAM object. Zeroing _lastPing while a
        // command runs stops a concurrent isVPMAlive from taking the shortcut, so that call blocks
        // here behind the running command.
        synchronized (vpmPAMServices.getPAM()) {
            _lastPing = 0;

            PAResult thePAResult = vpmPAMServices.getPAM().executeCommand(theFctName, theContName, mapInput, mapOutput);

            _lastPing = Calendar.getInstance().getTimeInMillis();
            return thePAResult;
        }
    }

    /**
     * Load data represented by a UUID string.
     *
     * @return true if UUID found and CAD representation loaded
     */
    public boolean loadRep(String uuid) {
        showMessage(getMessage("m_loadReceived"));

        boolean loaded = false;
        // A true result only means the UUID resolved to a leaf; whether the load itself succeeded
        // is not reflected.
        PELeaf leaf = vpmQueryServices.queryFromUUID(uuid);
        if (leaf != null) {
            PELeaf[] leaves = new PELeaf[1];
            leaves[0] = leaf;
            loaded = true;
            // return value ignored
            vpmDataServices.loadInCatiaV5(leaves);
        }

        return loaded;
    }

    /**
     * Execute when the server must be ended.
     *
     */
    public void terminate() {
        // The semaphore starts with zero permits, so this single release lets one thread blocked
        // in acquire go on.
        _shutdownWait.release(); // in case someone waits for shutdown

        logln("Exalead server shutting down");
        // join then waits until WebServer.run has shut down its thread pool and logged its final
        // message.
        _websrv.stop();

        try {
            // wait for the web server thread to end
            _websrvThread.join();
        } catch (InterruptedException ex) {
        }
        logln("Exalead server stopped");
    }

    private boolean isDriverPresent() {
        Object driver;

        DataDriverDirectory theDDDirectory = null;
        theDDDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
        // Alive checks need a driver registered under vpmPAMServices.CLASSIC_VPM1 in the global
        // driver directory; without one, isVPMAlive answers false without running any command.
        driver = theDDDirectory.getDriver(vpmPAMServices.CLASSIC_VPM1);

        if (driver == null) {
            return false;
        }

        return true;
    }

    protected static String getWidget(String message) {
        return ExaleadServerLanguage.getWidget(message);
    }

    protected String getMessage(String message) {
        return ExaleadServerLanguage.getMessage(message);
    }

    private String join(String[] strs, String sep) {
        if (strs.length == 0) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < strs.length - 1; i++) {
            buf.append(strs[i]).append(sep);
        }
        buf.append(strs[strs.length - 1]);
        return buf.toString();
    }

    // rename existing log file to <file-name>.n preserving it for further analysis
    private void renameOldLogs(File logFile) {

        if (!logFile.exists()) {
            return;
        }

        String path = logFile.getParent();
        String nam = logFile.getName();

        // Takes the first free numeric suffix: if srv.log, srv.log.1 and srv.log.2 exist, srv.log
        // becomes srv.log.3.
        for (int cnt = 1;; cnt++) {
            String name = nam + "." + Integer.toString(cnt);

            File newFile = new File(path, name);

            if (!newFile.exists()) {
                logFile.renameTo(newFile);
                break;
            }
        }
    }

    /**
     * A single formatter is shared by all threads; the timestamp is printed directly in front of
     * the message with no separator.
     */
    private static final SimpleDateFormat LOG_TS_FMT = new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss.SSS");

    @Override
    public void logln(String message) {
        if (_logFile != null) {
            try {
                // lock on the log file to avoid interleaving from the several threads
                // called into by the http server
                synchronized (_logFile) {
                    // The file is reopened in append mode and closed for every message, so it is
                    // never held open between messages and _logStream is null outside this block.
                    FileOutputStream fos = new FileOutputStream(_logFile, true);
                    _logStream = new PrintStream(fos, true);
                    loglni(message);
                    _logStream.close();
                    _logStream = null;
                }
            } catch (FileNotFoundException ex) {
                // Only this message falls back to standard output; the next call tries the file
                // again.
                _logStream = System.out;
                loglni(message);
            }
        } else {
            loglni(message);
        }
    }

    /**
     * Prints a timestamped message to the current log stream.
     *
     * @param message the message to print
     */
    public void loglni(String message) {
        // Locks on the stream object itself, which on the standard output path serializes messages
        // from the request threads.
        synchronized (_logStream) {
            _logStream.print(LOG_TS_FMT.format(Calendar.getInstance().getTime()));
            _logStream.println(message);
        }
    }

    // returns a boolean depending on whether the port is available or not
    static boolean isPortAvailable(int port) {
        ServerSocket ss = null;
        try {
            // Binding succeeds only if no other socket holds the port; the probe socket is closed
            // in finally so WebServer can bind the port afterwards.
            ss = new ServerSocket(port);
            return true;
        } catch (IOException ex) {
        } finally {
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException ex) {
                }
            }
        }

        return false;
    }

    protected void showError(String errMessage) {
        // Silent mode writes to standard output and to the log instead of using showErrori.
        if (_silentMode == true) {
            System.out.println(errMessage);
            logln(errMessage);
        } else {
            showErrori(errMessage);
        }
    }

    protected void showErrori(String errMessage) {
        CommonSupport.sendAckMessage(1, errMessage,
                new String[]{"OK"}, null);
    }

    protected void showMessage(String errMessage) {
        // Outside silent mode, messages go to the bookmark tree through showMessagei.
        if (_silentMode == true) {
            System.out.println(errMessage);
            logln(errMessage);
        } else {
            showMessagei(errMessage);
        }
    }

    /**
     * Displays the message in the bookmark tree.
     *
     * @param errMessage the message to print
     */
    protected void showMessagei(String errMessage) {
        final BookmarkTreeManager theBookmarkTreeManager = BookmarkTreeManager.getInstance();
        theBookmarkTreeManager.displayMessage(errMessage);
    }

    protected boolean parseArgs(String args[]) {
        boolean parsingError = false;

        System.out.println(" ** ApplicationBatch::parseArgs");
        _argtab = new Hashtable();

        // Null arguments give an empty table and success, so every setting takes its default.
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // split drops trailing empty strings: a=b gives two fields, a and a= give one, and
                // =b gives an empty key.
                String[] fields = args[i].split("=");
                switch (fields.length) {
                    // Covers zero fields (a lone =) or three or more (a=b=c); parsing continues so
                    // that every bad argument is printed.
                    default:
                        System.out.println("    => Invalid arg: " + args[i]);
                        parsingError = true;
                        break;
                    case 1:
                        _argtab.put(fields[0], "");
                        break;
                    case 2:
                        // A repeated name keeps the value from its last occurrence.
                        _argtab.put(fields[0], fields[1]);
                        break;
                }
            }
        }
        return !parsingError;
    }

    protected boolean argExists(String argname) {
        return _argtab.containsKey(argname);
    }

    protected String getArg(String argname) {
        return _argtab.containsKey(argname)
                ? (String) _argtab.get(argname)
                : "";
    }

    protected void setArg(String argname, String argval) {
        _argtab.put(argname, argval);
    }

    protected int getIntArg(String argname, int defval) {
        if (!_argtab.containsKey(argname)) {
            return defval;
        }
        String argval = getArg(argname);
        // Present but empty or non-numeric values return 0, not defval: http_maxconn=abc gives 0,
        // while an absent http_maxconn gives 5.
        int intval = 0;
        try {
            intval = Integer.parseInt(argval);
        } catch (NumberFormatException ex) {
            return intval;
        }
        return intval;
    }

    protected boolean getBoolArg(String argname) {
        if (!_argtab.containsKey(argname)) {
            return false;
        }
        String argval = getArg(argname);
        // Requires a non-empty value, so a bare name returns false.
        return argval.length() > 0;
    }
}
