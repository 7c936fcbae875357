/*
 * Runs a long-lived server that holds one connection to a VPM data driver, reads setup
 * declarations from it, and then serves HTTP requests whose jobs worker threads carry out over
 * that connection. run parses arguments, connects, calls init to fetch the temporary directory,
 * unit, voxel size, conditions, representation types and shell declarations, then starts the web
 * server thread, the job manager and an optional pinger. It purges orphaned representations,
 * blocks on a semaphore until terminate releases it, and stops and joins each component before
 * disconnecting. The public VPMConnection methods used by those components send their requests
 * through exec, which serialises access on _pam and keeps _timestamp as shared state: zero while a
 * command runs, otherwise the time the last command finished.
 */
package com.lanvebex.vpm.xcadsrv;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.vpm.portalbatch.InteractivePortalBatch;
import com.lanvebex.vpm.portalbatch.PortalBatchDialog;
import com.lanvebex.vpm.xcadsrv.cmdsrv.WebServer;
import com.lanvebex.vpm.xcadsrv.pinger.Pinger;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;
import com.lanvebex.vpm.xcadsrv.rep.Shell;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Semaphore;

/**
  * Traces can be activated by passing the traces argument to the application,
  * a list of trace names separated by semicolons.
  *
 */

/**
 * <br><b>Role:</b> <p>
 * Main class of XCADServer
 */
public class XCADServer extends InteractivePortalBatch implements VPMConnection {
    // The following strings that are arguments names must remain in English
    public static final String ARG_SERVER = "server";
    public static final String ARG_PORT   = "port";
    public static final String ARG_UUSER  = "unixuser";
    public static final String ARG_UPWD   = "unixpassword";
    public static final String ARG_VUSER  = "vpmuser";
    public static final String ARG_VPWD   = "vpmpassword";
    public static final String ARG_VROLE  = "vpmrole";

    /**
     * Options from here to ARG_PING are optional; run passes each numeric one to getIntArg with
     * the matching DEFAULT_ constant or zero as fallback, and treats silent as on when its value
     * is non-empty.
     */
    public static final String ARG_HPORT   = "http_port";
    public static final String ARG_HDEBUG  = "http_debug";
    public static final String ARG_MAXC    = "http_maxconn";
    public static final String ARG_UCOUNT  = "utility_count";
    public static final String ARG_UWSIZE  = "utility_worksize";
    public static final String ARG_MAXSTAT = "max_status_retain";
    public static final String ARG_SILENT  = "silent";
    public static final String ARG_ALIST   = "access_list";
    public static final String ARG_TMPDIR  = "tmpdir";
    public static final String ARG_LOG     = "log";
    public static final String ARG_PING    = "ping_interval";

    /**
     * main only checks whether a raw argument starts with this word, so tracing starts before
     * parsing; run later splits the parsed value on semicolons.
     */
    public static final String ARG_TRACES  = "traces";

    /**
     * Fallback values handed to getIntArg in run for the HTTP port, connection limit, utility
     * thread count, utility work size and retained status count.
     */
    public static final int DEFAULT_HTTP_PORT = 8080;
    public static final int DEFAULT_MAX_CONN = 5;
    public static final int DEFAULT_UTIL_THREADS = 1;
    public static final int DEFAULT_UTIL_WORK_SIZE = 5;
    public static final int DEFAULT_MAX_STATUS_RETAIN = 10;

    /**
     * An attribute name; when runServerCommand finds it among the input attributes and the server
     * reports hexa-encoded support, values are sent hex-encoded and returned values are
     * hex-decoded.
     */
    public static final String VPM_ENCODE_VALUES = "VPMEncodeValues";

    // Keepalive time is 30 minutes, i.e. 1800000 milliseconds
    private static final int MAX_ELAPSED_MILLIS = 30 * 60 * 1000;

    /**
     * Created in run only after init and the port check succeed; _pinger stays null when
     * ping_interval is not positive, and every shutdown step checks it.
     */
    protected JobMgr _jobMgr = null;
    protected WebServer _websrv;
    protected Pinger _pinger = null;
    protected TraceMgr _traceMgr = null;
    /**
     * Runs _websrv; run joins it after stopping the web server so shutdown waits for it to finish.
     */
    protected Thread _websrvThread = null;

    /**
     * Starts with zero permits, so run blocks until terminate releases one; a release that comes
     * before run reaches the acquire is kept, so that shutdown request still takes effect.
     */
    private Semaphore _shutdownWait;

    // VPM level supported
    protected String _vpmlevel;

    // local directory and remote directory for batch files, the remote one as defined in VPM.
    protected String _localTmpDir = null;
    /**
     * Set by init from the _TmpDir output; init fails when it is empty.
     */
    protected String _remoteTmpDir = null;

    // Engineering representation condition declared in VPM, if any
    protected String _dmu_condition;
    // Unit and Voxel size declared in CATDMUUtility.WIN if any
    protected String _dmu_unit;
    /**
     * Both must be non-empty for init to succeed, and both are passed to every Shell built by
     * decodeShells.
     */
    protected String _dmu_vxsz;
    // CATV5ToV4 condition declared in VPM, if any
    protected String _v54_condition;

    // array of supported extensions
    protected String[] _repTypes;

    // description of supported management shells.
    protected Shell[] _shells;

    /**
     * Set only when the log option is non-empty; while it is null, logln writes through the base
     * class stream unchanged.
     */
    protected File _logFile = null;

    protected String _title;

    // keep track of last request to VPM to detect inactivity
    protected long _timestamp;

    // true when messages go to the console and log instead of dialogs
    protected boolean _silentMode;

    // true if the VPM supports hexa-encoded attributes and parameters
    protected boolean _rscHexaEncoded;

    /**
     * Constructor: <p>
     * @param args	command line arguments.
     * @param dialog	the dialog (shown only if required arguments are missing).
     */
    public XCADServer(String[] args, PortalBatchDialog dialog) {
        super(args, dialog);
        // Zero permits, so the first acquire in run waits for terminate.
        _shutdownWait = new Semaphore(0);
    }

    /**
     * run the server and exit with status 0 unless there is a severe error
     */
    public static void main(String[] args) {
        // If traces are activated on the command line always
        // start tracing as early as possible.
        for (int index = 0; index < args.length; ++index) {
            // Only the prefix is tested and the loop stops at the first match; the value itself is
            // read later through getArg.
            if (args[index].startsWith(XCADServer.ARG_TRACES)) {
                TraceMgr.activate();
                break;
            }
        }
        // Widget labels come from XCADServerLanguage; the dialog is passed to the server, which
        // hides it once startup completes.
        PortalBatchDialog dialog = new PortalBatchDialog(getWidget("t_dialog"), getWidget("b_submit1"), getWidget("b_submit2"), getWidget("b_cancel"));
        XCADServer xcadServer = new XCADServer(args, dialog);
        xcadServer.run();
        // run returns both after a normal shutdown and after any startup failure, and exit ends
        // any non-daemon threads still running.
        System.exit(0);
    }

    /**
     * main implementation
     */
    protected void run() {
        // On bad arguments nothing is connected or started.
        if (!parseArgs(_args)) {
            showError(getMessage("m_invalid_args"));
            return;
        }

        String vpmSrv = getArg(ARG_SERVER);
        String vpmCnx    = getArg(ARG_PORT);
        String unixUser  = getArg(ARG_UUSER);
        String unixPass  = getArg(ARG_UPWD);
        String vpmUser   = getArg(ARG_VUSER);
        String vpmPass   = getArg(ARG_VPWD);
        String vpmRole   = getArg(ARG_VROLE);

        String traces        = getArg(ARG_TRACES);
        int    portNumber    = getIntArg(ARG_HPORT,   DEFAULT_HTTP_PORT);
        int    maxConn       = getIntArg(ARG_MAXC,    DEFAULT_MAX_CONN);
        int    utilCount     = getIntArg(ARG_UCOUNT,  DEFAULT_UTIL_THREADS);
        int    utilWorkSize  = getIntArg(ARG_UWSIZE,  DEFAULT_UTIL_WORK_SIZE);
        int    maxStatRetain = getIntArg(ARG_MAXSTAT, DEFAULT_MAX_STATUS_RETAIN);
        int    pingInterval  = getIntArg(ARG_PING,    0);
        // This class declares a field with the same name as the base class field, so both are
        // assigned the same value.
        _silentMode = super._silentMode = getArg(ARG_SILENT).length() > 0;
        String accessList = getArg(ARG_ALIST);

        _localTmpDir = getArg(ARG_TMPDIR);
        // An empty tmpdir option falls back to the JVM temporary directory, which also becomes the
        // parent of the log file.
        if (_localTmpDir.length() == 0)
            _localTmpDir = System.getProperty("java.io.tmpdir");

        String logFileName = getArg(ARG_LOG);
        if (logFileName.length() > 0) {
            // An existing log file is first renamed to a numbered name, and _logStream is cleared
            // because logln reopens the file for every message.
            _logFile = new File(_localTmpDir, logFileName);
            renameOldLogs(_logFile);
            _logStream = null;
        }

        if (!connectToVPM(vpmSrv, vpmCnx, unixUser, unixPass, vpmUser, vpmPass, vpmRole)) {
            showMessage(getMessage("m_exiting"));
            return;
        }

        // init issues commands through exec, so it must follow a successful connection.
        if (!init()) {
            showError(getMessage("m_init_failed"));
            return;
        }

        Hashtable info = new Hashtable();
        _services.getServerInfo(info);
        // The flag is true only when the server info holds this key with the value true in any
        // letter case; a missing key leaves it false.
        String rscHexaEncoded = (String) info.get("EnoviaVPM.RSCHexaEncoded");
        _rscHexaEncoded = rscHexaEncoded != null && rscHexaEncoded.equalsIgnoreCase("true");

        logln("Local directory: " + _localTmpDir);
        logln("Remote directory: " + _remoteTmpDir);
        logln("CADMMUUtility unit and voxel size: " + _dmu_unit + " " + _dmu_vxsz);
        logln("Engineering Rep. condition: " + (_dmu_condition == null ? "not supported" : _dmu_condition));
        logln("CATV5ToV4 condition: " + (_v54_condition == null ? "not supported" : _v54_condition));
        logln("VPM level: " + _vpmlevel);
        logln("Representation type: " + JobMgr.join(',', _repTypes));
        // Document types of the loaded shells, collected only for the log line.
        String[] loadedDocs = new String[_shells.length];
        for (int i = 0; i < _shells.length; i++)
            loadedDocs[i] = _shells[i].getDocType();
        logln("Shells loaded for " + JobMgr.join(',', loadedDocs));

        // Probed by binding and immediately closing a socket on that port.
        if (!isPortAvailable(portNumber)) {
            showError(getMessage("m_invalid_port") + Integer.toString(portNumber));
            return;
        }

        try {
            // A RuntimeException from any of these constructors is reported and run returns before
            // any thread is started.
            _jobMgr = new JobMgr(this, this, _localTmpDir, _remoteTmpDir, _shells, utilCount, utilWorkSize, maxStatRetain);
            _websrv = new WebServer(this, this, _jobMgr, portNumber, maxConn, accessList);
            _pinger = (pingInterval > 0) ? new Pinger(this, this, pingInterval) : null;
            _traceMgr = new TraceMgr(this);
        } catch (RuntimeException ex) {
            showError(ex.getMessage());
            return;
        }

        // Start order is web server thread, job manager, then pinger.
        _websrvThread = new Thread(_websrv, "Web Server");
        _websrvThread.start();
        _jobMgr.start();

        if (_pinger != null)
            _pinger.start();

        if (traces.length() > 0) {
            // For example "a;b" activates traces a and b.
            String[] trcTable = traces.split(";");
            _traceMgr.activate(trcTable);
        }

        showMessage(getMessage("m_started") + Integer.toString(portNumber));

        // Hidden only after the started message is shown.
        _dialog.setVisible(false);

        logln("Purging orphaned representations");
        // Runs after the services are up; the ids are joined with commas, and an empty result logs
        // an empty list.
        String[] purged = purgeReps();
        logln("Purge done on " + join(purged, ","));

        // Waits, without reacting to interrupts, until terminate is called from another thread.
        _shutdownWait.acquireUninterruptibly();
        logln("XCAD server shutting down");

        // Every component is told to stop before any join, so they wind down in parallel; an
        // interrupt during a join is ignored and the next join still runs.
        _websrv.stop();
        _jobMgr.terminate();
        if (_pinger != null)
            _pinger.terminate();

        try {
            _websrvThread.join();
        } catch (InterruptedException ex) {
        }

        try {
            _jobMgr.join();
        } catch (InterruptedException ex) {
        }

        if (_pinger != null) {
            try {
                _pinger.join();
            } catch (InterruptedException ex) {
            }
        }
        // Disconnects only after all threads have been joined, so none of them still uses the
        // connection.
        _services.disconnectFromVPM();
        logln("XCAD server stopped");
    }

    private boolean init() {
        _vpmlevel = vpmDataServices.getVPMLevel();

        versionComparator vc = new versionComparator();
        // The level is accepted only when the comparator returns 2 against "01.06.23"; any other
        // result ends init.
        boolean levelOK = vc.compare(_vpmlevel, "01.06.23") == 2;
        if (!levelOK) {
            logln("Required VPM level not available");
            return false;
        }

        // Every expected output key is preloaded with an empty string and exec fills in what the
        // server declares, so a key still empty afterwards means the declaration is missing.
        Hashtable inputs = new Hashtable();
        Hashtable outputs = new Hashtable();
        inputs.put("_Command", "XCAD_GetDcls");
        outputs.put("_TmpDir", "");
        outputs.put("_Unit", "");
        outputs.put("_VoxelSize", "");
        outputs.put("_EngRepCond", "");
        outputs.put("_ModelRepCond", "");
        outputs.put("_RepTypes",  "");
        outputs.put("_Result", "");
        outputs.put("_Result2","");

        // exec returns null when the command fails.
        PAResult par = exec("ManageRep", "Static_VPM1", inputs, outputs);
        if (par == null) {
            logln("Failed to get VPM declarations");
            return false;
        }

        // Failures accumulate in result instead of returning at once, so every missing declaration
        // is logged before init returns false.
        boolean result = true;

        _remoteTmpDir = (String) outputs.get("_TmpDir");
        if (_remoteTmpDir.length() == 0) {
            logln("No VPM temporary directory");
            result = false;
        }

        _dmu_unit = (String) outputs.get("_Unit");
        if (_dmu_unit.length() == 0) {
            logln("No defined unit for CATDMUUtility");
            result = false;
        }

        _dmu_vxsz = (String) outputs.get("_VoxelSize");
        if (_dmu_vxsz.length() == 0) {
            logln("No defined voxel size for CATDMUUtility");
            result = false;
        }

        _dmu_condition = (String) outputs.get("_EngRepCond");
        // Empty conditions become null, which run logs as not supported and decodeShells passes on
        // to each Shell.
        if (_dmu_condition.length() == 0)
            _dmu_condition = null;

        _v54_condition = (String) outputs.get("_ModelRepCond");
        if (_v54_condition.length() == 0)
            _v54_condition = null;

        String reptypes = (String) outputs.get("_RepTypes");
        if (reptypes.length() == 0) {
            logln("No VPM LIST_REP.TO.V5.WIN declaration");
            result = false;
        }

        Object v5shells = outputs.get("_Result");
        Object v54shells = outputs.get("_Result2");

        // Declared shells come back as arrays; this check fails only when neither the V5 nor the
        // V4 list is an array.
        if (!v5shells.getClass().isArray() && !v54shells.getClass().isArray()) {
            logln("No VPM *.TO.V5.WIN or *.TO.V4.WIN declarations");
            result = false;
        }

        if (!result)
            return false;

        // Types are separated by whitespace and each must have at least two characters; the first
        // character is dropped, so "Xabc" becomes "abc".
        String[] types = reptypes.split("\\s+");

        // drop the leading character of each declared type
        _repTypes = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i].length() < 2) {
                logln("Invalid VPM LIST_REP declaration");
                result = false;
                break;
            }
            _repTypes[i] = types[i].substring(1);
        }

        Shell[] v5shds = new Shell[0];
        Shell[] v54shds = new Shell[0];
        // A list left at the preloaded empty string is skipped and its Shell array stays empty.
        if (v5shells != null && !v5shells.equals("")) {
            try {
                v5shds = decodeShells(v5shells, false, _dmu_condition);
            } catch (IllegalArgumentException ex) {
                result = false;
                ex.printStackTrace();
                logln("Error decoding command file for VPM *.TO.V5.WIN");
            }
        }

        if (v54shells != null && !v54shells.equals("")) {
            System.out.println("v54str -> " + v54shells);
            try {
                v54shds = decodeShells(v54shells, true, _v54_condition);
            } catch (IllegalArgumentException ex) {
                result = false;
                ex.printStackTrace();
                logln("Error decoding command file for *.TO.V4.WIN");
            }
        }

        if (result) {
            // V5 shells come first, then V4 shells; every shell must report isValid, and each
            // unreadable one is logged before init fails.
            _shells = new Shell[v5shds.length + v54shds.length];
            if (v5shds.length > 0)
                System.arraycopy(v5shds, 0, _shells, 0, v5shds.length);
            if (v54shds.length > 0)
                System.arraycopy(v54shds, 0, _shells, v5shds.length, v54shds.length);

            for (int i = 0; i < _shells.length; i++) {
                if (!_shells[i].isValid()) {
                    logln("Unreadable command file for " + _shells[i].getDocType());
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Reads the array as consecutive triples of document type, command file and import value, so
     * six entries give two shells; it uses _dmu_unit and _dmu_vxsz, so init must set those first.
     */
    private Shell[] decodeShells(Object shellstr, boolean isV54, String cond) throws IllegalArgumentException {
        if (shellstr == null || !shellstr.getClass().isArray())
            throw new IllegalArgumentException("Invalid shell declaration");

        String[] shells = (String[]) shellstr;
        int cnt = 0;
        int ndx = 0;
        Shell[] result = new Shell[shells.length / 3];

        while(ndx < shells.length) {
            String docType = shells[ndx++];
            String cmdfile = shells[ndx++];
            String catImp  = shells[ndx++];

            Shell sh = Shell.makeShell(isV54, "", docType, cond, cmdfile, catImp, this, _dmu_unit, _dmu_vxsz);
            result[cnt++] = sh;
        }
        return result;
    }

    /**
     * Skips the server request when the last command finished less than 30 minutes ago.
     */
    public boolean isVPMAlive() {
        return isVPMAlive(false);
    }

    /**
     * Returns false without the driver; otherwise, unless forced, a command that ended 10 minutes
     * ago gives an elapsed time of 600000 ms, below 1800000, so it returns true without contacting
     * the server. A zero _timestamp makes the elapsed time the full epoch time, so a request is
     * always sent then.
     */
    public boolean isVPMAlive(boolean forceRequest) {
        if (!isDriverPresent())
            return false;

        if (!forceRequest) {
            // The amount of time elapsed since last call to VPM.
            long elapsed = Calendar.getInstance().getTimeInMillis() - _timestamp;
            if (elapsed < MAX_ELAPSED_MILLIS)
                return true;
        }

        Hashtable inputs = new Hashtable();
        Hashtable outputs = new Hashtable();

        // The connection counts as alive only when the Init command succeeds and _IsAdmin comes
        // back non-empty.
        inputs.put("_Info", CryptBlackBox.cryptPassword("IAV"));
        inputs.put("_encodedData", "True");
        outputs.put("_IsAdmin", "");

        PAResult par = exec("Init", "BasicContainer", inputs, outputs);
        if (par == null)
            return false;

        String result = (String) outputs.get("_IsAdmin");
        return (result != null && result.length() > 0);
    }

    /**
     * Synchronized so that concurrent callers who find the connection dead do not reconnect in
     * parallel; it reuses the host, port and credentials kept in the base class fields.
     */
    public synchronized boolean connectToVPM() {
        if (isVPMAlive())
            return true;

        logln("Connecting to VPM");
        return connectToVPM(_unixhost, _unixport, _unixuser, _unixpass, _vpmuser, _vpmpass, _vpmrole);
    }

    public String[] getRepTypes() {
        // Returns the internal array, not a copy.
        return _repTypes;
    }

    /**
     * Update  representations in VPM.
     * <p>
     * @param objids	list of representation UUIDs
     * @return  array of UUIDs of uuids successfully updated.
     */
    public String[] updateReps(String[] objids) {
        // Tries to reconnect only when the driver is gone, then sends the command either way.
        if (!isDriverPresent())
            connectToVPM();

        Hashtable inputs = new Hashtable();
        Hashtable outputs = new Hashtable();

        inputs.put("_Command", "XCAD_Update");
        inputs.put("_ObjectList", new PAList(PAList.STRING, objids));
        outputs.put("_Result", "");

        PAResult par = exec("ManageRep", "Static_VPM1", inputs, outputs);
        Object objResult = outputs.get("_Result");
        // A missing or non-array _Result gives an empty array; par is cleaned up only after the
        // outputs have been read.
        String[] result = (objResult instanceof String[]) ? (String[]) objResult : new String[0];

        if (par != null)
            par.cleanup();

        return result;
    }

    /**
     * Delete representations from VPM
     * <p>
     * @param objids	list of representation UUIDs
     * @param command   the command originator of the deletion request
     * @return  array of UUIDs of uuids successfully delete.
     */
    public String[] deleteReps(String[] objids, String command) {
        if (!isDriverPresent())
            connectToVPM();

        // The command name is placed before the ids, so ids a,b with command c are sent as c,a,b.
        int len = objids.length + 1;
        String[] allids = new String[len];
        allids[0] = command;
        System.arraycopy(objids, 0, allids, 1, objids.length);

        Hashtable inputs = new Hashtable();
        Hashtable outputs = new Hashtable();

        inputs.put("_Command", "XCAD_DelRep");
        inputs.put("_ObjectList", new PAList(PAList.STRING, allids));
        inputs.put("_FromWebXC", "true");
        outputs.put("_Result", "");

        PAResult par = exec("ManageRep", "Static_VPM1", inputs, outputs);
        Object objResult = outputs.get("_Result");
        String[] result = (objResult instanceof String[]) ? (String[]) objResult : new String[0];

        if (par != null)
            par.cleanup();

        return result;
    }

    /**
     * purge all representations from VPM
     * <p>
     * @return  array of UUIDs of uuids successfully delete.
     */
    public String[] purgeReps() {
        if (!isDriverPresent())
            connectToVPM();

        Hashtable inputs = new Hashtable();
        Hashtable outputs = new Hashtable();

        // Sends no object list; the server chooses what to purge.
        inputs.put("_Command", "XCAD_PurgeRep");
        outputs.put("_Result", "");

        PAResult par = exec("ManageRep", "Static_VPM1", inputs, outputs);
        Object objResult = outputs.get("_Result");
        String[] result = (objResult instanceof String[]) ? (String[]) objResult : new String[0];

        if (par != null)
            par.cleanup();

        return result;
    }

    /**
     * Invoke the Run Server Command protocol
     * @param procName the server module to run
     * @param input the input parameters
     * @param output the parameters returned by the server command
     * @param status receives the status of the command
     */
    public void runServerCommand(String procName, VPMConnection.CmdParam input, VPMConnection.CmdParam output, VPMConnection.CmdStatus status) {
        if (!isDriverPresent())
            connectToVPM();

        Hashtable inputs = new Hashtable();
        // Whether to encode is decided once, and the same flag later decides whether returned
        // values are hex-decoded.
        boolean encodeValues = checkEncodingFlag(input.attrs);

        inputs.put("_ModuleName", procName);
        inputs.put("_ProcName", "");
        inputs.put("_VpmUuid", "");
        // Attribute names are sent as they are, while values are converted through
        // encodeRSCparams; the two lists are parallel.
        PAList attrlist = new PAList(PAList.STRING, input.attrs);
        String[] vals = encodeRSCparams(input.values, encodeValues);
        PAList vallist = new PAList(PAList.STRING, vals);
        inputs.put("_AttrList", attrlist);
        inputs.put("_ValList", vallist);

        // Nothing comes back in the output table; results arrive through the object in par.
        PAResult par = exec("RunServerCommand", "Static_VPM1", inputs, new Hashtable());
        if (par == null) {
            // A null result is reported as status 1 with no long message, and output is left
            // unchanged.
            status.setStatus(1, "RunServerCommand failed", null);
            return;
        }

        status.setStatus(par.getError(), par.getShortMessage(), par.getLongMessage());

        // output is replaced only when the returned object is named _UEInstance and both lists are
        // read; values are always UTF-8 decoded and hex-decoded only when encoding was requested.
        CATSpecObject result = (CATSpecObject) (Object) par.getObject();
        if (result != null && result.getName().equals("_UEInstance")) {
            String[] attrs = getSpecAttrValue(result, "_AttrList", false, false);
            String[] values = getSpecAttrValue(result, "_ValList", encodeValues, true);
            if (attrs != null && values != null) {
                output.attrs = attrs;
                output.values = values;
            }
        }
        par.cleanup();
    }

    /**
     * Returns null when the key is absent or the list cannot be read (the exception is printed),
     * otherwise the list as an array, decoded when either flag is set.
     */
    private String[] getSpecAttrValue(CATSpecObject result, String key, boolean hexa, boolean utf8) {
        CATStringList attrs = null;
        CATISpecAttrKey attrKey = null;

        try {
            attrKey = result.getAttrKey(key);
            if (attrKey == null)
                return null;

            attrs = result.getStringList(attrKey);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (attrs == null)
            return null;

        String[] attrArray = new String[attrs.size()];
        attrs.toArray(attrArray);
        return (hexa || utf8) ? decodeRSCparams(attrArray, hexa, utf8) : attrArray;
    }

    // also evaluate the requested conditions on the objects
    public VPMDocument[] getDocumentFromUuid(String[] uuids, String[] conds) {
        if (!isDriverPresent())
            connectToVPM();

        VPM1QueryResult result = null;
        try {
            synchronized (_pam) {
                result = vpmQueryServices.queryFromUUID(uuids, false, false, "Light VPM1");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (result == null || result.getLeaves() == null)
            return null;

        boolean[] checkv5 = null;
        String[][] check = null;
        if (conds != null) {
            check = new String[conds.length][];
            Hashtable inputs = new Hashtable();
            Hashtable outputs = new Hashtable();

            inputs.put("_Command", "XCAD_QueryCond");
            inputs.put("_ObjectList", new PAList(PAList.STRING, uuids));
            for (int i = 0; i < conds.length; i++) {
                // A null condition has no check list, so it is reported false for every document.
                if (conds[i] == null) {
                    check[i] = null;
                    continue;
                }
                // The same inputs table is reused; only _Condition changes between conditions.
                inputs.put("_Condition", conds[i]);
                outputs.put("_Result", "");

                exec("ManageRep", "Static_VPM1", inputs, outputs);
                Object obj_result = outputs.get("_Result");
                check[i] = (obj_result.getClass().isArray()) ? (String[]) obj_result : null;
            }
        }
        Hashtable allLeaves = new Hashtable();
        Vector leaves = result.getLeaves();
        for (int ndx = 0; ndx < leaves.size(); ndx++) {
            PELeaf leaf = (PELeaf) leaves.get(ndx);
            // Leaves are keyed by their full uuid in upper case, and the lookup upper-cases each
            // input uuid too, so case differences do not matter.
            allLeaves.put(leaf.getUuid().toFullString().toUpperCase(), leaf);
        }

        VPMDocument[] vpmdocs = new VPMDocument[uuids.length];
        // We want to access attributes of the objects via their VPM
        // attribute names. The attribute names are prefixed by the VPM
        // type which can be extracted from the object id.
        String vpmtype = uuids[0].substring(16, 33).trim();

        if (conds != null)
            checkv5 = new boolean[conds.length];

        for (int ndx = 0; ndx < uuids.length; ndx++) {
            PELeaf leaf = (PELeaf) allLeaves.get(uuids[ndx].toUpperCase());
            if (leaf == null || leaf.getDocument() == null) {
                vpmdocs[ndx] = null;
            } else {
                Document doc = leaf.getDocument();
                String lastMod = "";
                PEAttribute[] attribs = leaf.getAttributes();
                String[] values = leaf.getAttributeValues();
                // The first 19 characters of this attribute's value are kept; when the attribute
                // is absent, lastMod stays empty.
                String lastModAttr = vpmtype + ".C_LASTMOD";
                for (int i = 0; i < attribs.length; i++) {
                    if (attribs[i].getName().equals(lastModAttr)) {
                        // keep just date
                        lastMod = values[i].substring(0, 19);
                        break;
                    }
                }
                if (conds != null) {
                    for (int j = 0; j < conds.length; j++) {
                        if (check[j] == null) {
                            checkv5[j] = false;
                        } else {
                            // Entry ndx of a condition's result belongs to the ndx-th uuid; only
                            // "1" counts as true.
                            checkv5[j] = check[j][ndx].equals("1");
                        }
                    }
                }

                vpmdocs[ndx] = new VPMDocument(doc, leaf.getExtension(), lastMod, conds, checkv5);
            }
        }
        return vpmdocs;
    }

    /**
     * Download representations for UUIDs
     *
     * @param objids list of UUIDs
     * @param tmpdir directory passed to the VPM extraction
     * @param localDir local directory receiving the files
     * @param fileNames list of file names, one per objids, not path
     * @return true if command succeeded
     */
    public boolean downloadReps(List objids, String tmpdir, String localDir, List fileNames) {
        // Each tag is the object id, a fixed run of spaces, and the bare file name, in the same
        // order as objids; success means the extraction returns exactly 1.
        if (!isDriverPresent())
            connectToVPM();

        // A separator is appended so that file names can be concatenated onto the directory.
        String dirpfx = localDir + File.separator;

        int nbobj = objids.size();
        ArrayList constanttag = new ArrayList(nbobj);
        StringBuffer buffer = new StringBuffer();
        for (int ndx = 0; ndx < nbobj; ndx++) {
            buffer.setLength(0);
            buffer.append(objids.get(ndx));
            buffer.append("                   ");
            buffer.append(fileNames.get(ndx)); // just the file name
            constanttag.add(buffer.toString());
        }
        int result;
        synchronized (_pam) {
            result = vpmDataServices.extract3DVIAData("Light VPM1", dirpfx, tmpdir, constanttag);
        }
        return result == 1;
    }

    public void terminate() {
        // Releases the permit that run waits on; it can be called from any thread.
        _shutdownWait.release();
    }

    private boolean isDriverPresent() {
        // Looks up the driver by name in the global directory on every call, so a dropped driver
        // is noticed immediately.
        return ((DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory")).getDriver("Light VPM1") != null;
    }

    protected static String getWidget(String key) {
        return XCADServerLanguage.getWidget(key);
    }

    protected String getMessage(String key) {
        return XCADServerLanguage.getMessage(key);
    }

    /**
     * For example "a","b" with "," gives "a,b"; an empty array gives an empty string.
     */
    private String join(String[] arr, String delim) {
        if (arr.length == 0)
            return "";

        StringBuffer b = new StringBuffer();
        for (int i = 0; i < arr.length - 1; i++) {
            b.append(arr[i]);
            b.append(delim);
        }
        b.append(arr[arr.length - 1]);

        return b.toString();
    }

    /**
     * Finds the first unused numeric suffix: with log and log.1 present, log is renamed to log.2.
     */
    private void renameOldLogs(File logFile) {
        if (!logFile.exists())
            return;

        String parent = logFile.getParent();
        String name = logFile.getName();
        int index = 1;

        while (true) {
            String path = name + "." + Integer.toString(index);
            File other = new File(parent, path);
            if (other.exists()) {
                index++;
                continue;
            }
            logFile.renameTo(other);
            break;
        }
    }

    /**
     * Each message opens the file in append mode with autoflush, points _logStream at it for the
     * base logln, then closes it; locking on _logFile keeps concurrent messages from interleaving.
     * When the file cannot be opened, the message goes to System.out instead.
     */
    public void logln(String msg) {
        if (_logFile != null) {
            try {
                synchronized (_logFile) {
                    FileOutputStream f = new FileOutputStream(_logFile, true);
                    _logStream = new PrintStream(f, true);
                    super.logln(msg);
                    _logStream.close();
                    _logStream = null;
                }
            } catch (FileNotFoundException ex) {
                _logStream = System.out;
                super.logln(msg);
            }
        } else {
            super.logln(msg);
        }
    }

    static boolean isPortAvailable(int p) {
        ServerSocket ssck = null;
        try {
            ssck = new ServerSocket(p);
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            if (ssck != null) {
                try {
                    ssck.close();
                } catch (IOException ex) {}
            }
        }
    }

    /**
     * Holding _pam serialises every command; _timestamp is zero for the duration, and the finally
     * block records the finish time even when the command throws.
     */
    private PAResult exec(String cmd, String cls, Hashtable inputs, Hashtable outputs) {
        PAResult result = null;
        synchronized (_pam) {
            try {
                // a zero timestamp marks the connection as in use
                _timestamp = 0;
                result = _pam.executeCommand(cmd, cls, inputs, outputs);
            } finally {
                _timestamp = Calendar.getInstance().getTimeInMillis();
            }
        }
        return result;
    }

    /**
     * True while a command runs inside exec, and also before the first command because the field
     * starts at zero.
     */
    public boolean isConnectionInUse() {
        return _timestamp == 0;
    }

    /**
     * In silent mode the message goes to the console and through logln instead of a dialog.
     */
    protected void showError(String msg) {
        if (_silentMode) {
            System.out.println(msg);
            logln(msg);
        } else {
            super.showError(msg);
        }
    }

    /**
     * Same routing as showError, for informational messages.
     */
    protected void showMessage(String msg) {
        if (_silentMode) {
            System.out.println(msg);
            logln(msg);
        } else {
            super.showMessage(msg);
        }
    }

    /**
     * Encoding applies only when the server supports it and the marker attribute is present.
     */
    private boolean checkEncodingFlag(String[] attrs) {
        if (!_rscHexaEncoded)
            return false;
        for (int i = 0; i < attrs.length; i++) {
            if (attrs[i].equals(VPM_ENCODE_VALUES))
                return true;
        }
        return false;
    }

    /**
     * Each value is converted to UTF-8 bytes, then either hex-encoded with Util.hexa or turned
     * back into a string with the platform default charset.
     */
    private String[] encodeRSCparams(String[] values, boolean encode) {
        String[] result = new String[values.length];
        try {
            for (int i = 0; i < values.length; i++) {
                byte[] input = values[i].getBytes("UTF-8");
                result[i] = encode ? Util.hexa(input) : new String(input);
            }
        } catch (UnsupportedEncodingException ex) {

        }
        return result;
    }

    /**
     * Reverses encodeRSCparams: hex-decodes or takes default-charset bytes, then builds the string
     * as UTF-8 or with the default charset.
     */
    private String[] decodeRSCparams(String[] values, boolean hexa, boolean utf8) {
        String[] result = new String[values.length];
        try {
            for (int i = 0; i < values.length; i++) {
                byte[] input = hexa ? Util.hexa(values[i]) : values[i].getBytes();
                result[i] = utf8 ? new String(input, "UTF-8") : new String(input);
            }
        } catch (UnsupportedEncodingException ex) {

        }
        return result;
    }
}
