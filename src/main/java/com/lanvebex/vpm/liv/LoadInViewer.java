/*
 * Logs a user on to a Unix server and a VPM session from command-line arguments, loads a product
 * structure, and opens it in a 3D viewer. The structure comes either from expanding a stored
 * object or from uploading and loading a PSN file. main builds the object, and run parses the
 * arguments, creates the progress monitor and runs the Task, whose doInBackground does each login
 * and load step and reports progress. propertyChange turns each progress value into a note and,
 * once the task is done at 100, passes the root kept in _nodes to startViewer. Every failure path
 * shows a message and calls logoff, which disconnects from VPM and exits the process.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.UnixPwdCrypter;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.VpmPwdCrypter;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.expand.ExpandHandler;
import com.lanvebex.expand.ExpandVpm;
import com.lanvebex.vpm.portalbatch.PortalBatch;
import com.lanvebex.vpm.utils.WebStarterServices;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.xml.parsers.SAXParserFactory;

public class LoadInViewer extends PortalBatch implements ViewerListener, PropertyChangeListener {

	/**
	 * Set by parseArgs. Only one of _uuid and _psn is filled, with uuid taking precedence when
	 * both arguments are given, and doInBackground uses whichever is non-null to choose between
	 * expandNode and loadPSN.
	 */
	protected String _uuid = null;
	protected String _psn = null;
 
	public LoadInViewer(String[] args) {
		super(args);
	}
   
    /**
     * Created by setInstall before argument parsing, so the parse-failure path in run can close
     * it; propertyChange updates it from the task's progress events.
     */
    private ProgressMonitor _jpm = null;
    /**
     * _user, _server, _port and _nodes are written at the end of doInBackground and read by
     * propertyChange when progress reaches 100 to start the viewer; _nodes always holds the single
     * loaded root.
     */
    private String _user = null;
	private String _server = null;
	private String _port = null;
    private PELeaf[] _nodes = null;
    private Task _task = null;

	/**
	 * Runs the login and load sequence, publishing the progress values 10, 33, 50, 75, 95 and 100,
	 * which propertyChange translates into notes for the monitor.
	 */
	static class Task extends SwingWorker {
	    private String uuser = null;
	    private String server = null;
	    private String port = null;
	    private PELeaf root = null;
	    private final LoadInViewer viewer;
	    
		Task(LoadInViewer jviewer) {
	        viewer = jviewer;
	    }

		@Override
		public Object doInBackground() {
	        setProgress(0);
	        UnixPwdCrypter pwdCrypter = new UnixPwdCrypter();
	        VpmPwdCrypter vpmCrypter = new VpmPwdCrypter();

	        String cserver = viewer.getArg("server");
	        String cport   = viewer.getArg("port");
	        String st1     = viewer.getArg("username");
	        String st2     = viewer.getArg("password");
	        String st3     = viewer.getArg("vpmuser");
	        String st4     = viewer.getArg("vpmpwd");
	        String st5     = viewer.getArg("vpmrole");
        	       
	        // Both passwords arrive encrypted on the command line. A null decryption result shows
	        // the encrypted value in the message and ends the process through logoff, which calls
	        // System.exit, so later steps never see a null password.
	        String cPassword = pwdCrypter.decrypt(st2);
	        if (cPassword == null) {
	        	 viewer.showMessage(LoadInViewerLanguage.getMessagesString("err_upwd") + " "+ st2);
	        	 viewer.logoff();
	        }
	        
	        String cVpmPassword = vpmCrypter.decrypt(st4);        
	        if (cVpmPassword == null) {
	            viewer.showMessage(LoadInViewerLanguage.getMessagesString("err_vpwd") + " "+ st4);
	        	viewer.logoff();
	            }
	        setProgress(10);

	        // The Unix login takes the decrypted Unix password together with the VPM user and
	        // password; the VPM login and driver start that follow reuse the same VPM credentials
	        // and role.
	        if (! viewer.logOnUnix(cserver, cport, st1, cPassword, st3, cVpmPassword))  {
	        	viewer.showMessage(LoadInViewerLanguage.getMessagesString("err_server"));
	        	viewer.logoff();
	        }
	        
	        setProgress(33);

	        if (! viewer.logOnVPM(st3, cVpmPassword, st5)) {
	        	viewer.showMessage(LoadInViewerLanguage.getMessagesString("err_vpm"));
	        	viewer.logoff();
	        }

	        setProgress(50);

	        if (! viewer.startLogin(st3, cVpmPassword, st5)) {
	        	viewer.showMessage(LoadInViewerLanguage.getMessagesString("err_driver"));
	        	viewer.logoff();
	        }
	        
	        setProgress(75);
	        PELeaf root = null;

	        // parseArgs has already ensured that uuid or psn is set. A null root from either
	        // loader is reported with its own message before exiting.
	        if (viewer._uuid != null) {
	        	root = viewer.expandNode(viewer._uuid);
	            if (root == null) {
	            	viewer.showMessage(LoadInViewerLanguage.getMessagesString("err_exproot"));
	            	viewer.logoff();
	            }
	        } else if (viewer._psn != null) {
	            root = viewer.loadPSN(viewer._psn);
	            if (root == null) {
	            	viewer.showMessage(LoadInViewerLanguage.getMessagesString("err_exppsn"));
	            	viewer.logoff();
	            }
	        } 
	        
	        setProgress(95);
	        // Pauses two seconds at 95 before reporting 100; SwingWorker delivers progress changes
	        // to its listeners on the event dispatch thread.
	        try {
	            Thread.sleep(2000);
	        } catch (InterruptedException ignore) {}
	        setProgress(100);
	        
	        // These fields are the only hand-off to propertyChange, which reads them once it sees
	        // progress 100 with the task done.
	        viewer._user = st1;
	    	viewer._server = cserver;
	    	viewer._port = cport;
	        viewer._nodes = new PELeaf[1];
	        viewer._nodes[0] = root;
	        return new Boolean(true);
		}

		//Called on Event Dispatch Thread when doInBackground() has finished
	    public void done() {
	    }
	}
	
	/**
	 * setInstall must come first because the parse-failure branch closes _jpm. The task is started
	 * with run() rather than execute(), so doInBackground executes on the calling thread and this
	 * method returns only after it finishes.
	 */
	protected void run(String[] args) {
		setInstall();
		if (! parseArgs(args)) {
    		_jpm.close();
    		showMessage(LoadInViewerLanguage.getMessagesString("err_parse"));
    		logoff();
        }
        _task = new Task(this);
        _task.addPropertyChangeListener(this);
        _task.run();		
    }
	

	/**
	 * Reacts only to the task's progress property. While the task is neither cancelled nor done,
	 * the value moves the bar and picks a note: 33 shows msg_vpm and 75 shows msg_expand, while 0,
	 * 100 or any other value falls back to msg_install.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String strPropertyName = evt.getPropertyName();
        if (strPropertyName == "progress") { 
            int progress = ((Integer)evt.getNewValue()).intValue();
            if (!_task.isCancelled() && ! _task.isDone()){
            	_jpm.setProgress(progress);
            	String message = null;
                if (progress == 10) { message = LoadInViewerLanguage.getMessagesString("msg_server");
                } else if (progress == 33) { message = LoadInViewerLanguage.getMessagesString("msg_vpm");
                } else if (progress == 50) { message = LoadInViewerLanguage.getMessagesString("msg_start");
                } else if (progress == 75) {message = LoadInViewerLanguage.getMessagesString("msg_expand"); 
                } else if (progress == 95) {message = LoadInViewerLanguage.getMessagesString("msg_launch");
                } else { message = LoadInViewerLanguage.getMessagesString("msg_install");
                }
                _jpm.setNote(message);
            }
            // Cancelling the monitor cancels the task and exits through logoff.
            if (_jpm.isCanceled()) {
                _task.cancel(true);
    	        logoff();
            }
            // The viewer starts only when the progress event reports 100 and the task has already
            // finished, so the hand-off fields are filled by then.
            if (progress == 100 &&  _task.isDone()){
            	_jpm.close();
            	System.out.println(" Lauching viewer !!!! ");
            	System.out.println("  > user: "+ _user);
            	System.out.println("  > port: "+ _port);
            	startViewer(_nodes, _user, _server, _port);
           }
       }		
	}
    
   	/**
   	 * Sets the shared CommonSupport logon frame and JNLP settings, then drives ViewerManager
   	 * through decorate, launchViewerOnRoot, prepareData and viewData in that order. viewData
   	 * relies on the viewer and the leaves set by the two calls before it.
   	 */
   	protected void startViewer(PELeaf[] nodes, String user, String server, String port) {    	
	    // Start viewer
        CommonSupport.setLogonFrame(WebStarterServices.WSJFrame);
        CommonSupport.JNLP_MODE = true;
        CommonSupport.setJNLPCodeBase(WebStarterServices.codeBase);	       
	        
        System.out.println(" == Viewer init == ");
        ViewerManager vmg = new ViewerManager(this);
        
	    try
        {
        	System.out.println(" == Viewer decorating == ");
            vmg.decorate(new String[] { user, server, port });
	        System.out.println(" == Viewer launching on Root == ");
            vmg.launchViewerOnRoot(nodes[0]);
	        System.out.println(" == Preparing data ==");
            vmg.prepareData(nodes);
            // Polls every second until WebStarterServices.manageProcess reports true for the
            // viewer executable, then waits five more seconds before sending the models; the
            // polling has no upper limit.
            String process = "ENOVWeb3D.exe";
            while (! WebStarterServices.manageProcess(process)){
                Thread.sleep(1000);
            }
            Thread.sleep(5000);
	        System.out.println(" == Viewing data == ");
            vmg.viewData();
	    } catch (Exception e) {
           	e.printStackTrace();
           	showMessage(LoadInViewerLanguage.getMessagesString("err_viewer"));
    		logoff();
	    }	   
    }

	/**
	 * Also called by ViewerManager through the ViewerListener interface when the user disconnects
	 * from the tray or the viewer is removed. System.exit ends the whole process, so callers never
	 * continue after it.
	 */
	public void logoff() {
		disconnectFromVpm();
		System.exit(0);
    }
    // Main
    public static void main(String[] args) {
 		LoadInViewer main  = new LoadInViewer(args);    
		main.run(args);
    }

    /**
     * The monitor spans 0 to 100 to match the task's progress values, and the 10 ms delays make it
     * pop up almost at once.
     */
    private void setInstall() {
	    _jpm = new ProgressMonitor(WebStarterServices.WSJFrame, LoadInViewerLanguage.getWidgetsString("w_load"), "" , 0, 100);
	    _jpm.setProgress(0); 
	    _jpm.setMillisToPopup(10);
	    _jpm.setMillisToDecideToPopup(10);
        // Install WebStarter properties
	    WebStarterServices.setWebStarterProperties();
        // Traces
        WebStarterServices.setTraces();
    }
   
    /**
     * Expand the root node for the viewer
     * The expansion runs the "Expand" command.
     */
    protected PELeaf expandNode(String pid) {
        logln ("Expanding " + pid);
        // Returns null when the query finds no object for the identifier, before any command is
        // built.
        if (vpmQueryServices.queryFromUUID(pid, "Light VPM1") == null) return null;
        CDMAUuid uuid = new CDMAUuid(pid);
        
        // Retrieve PEType
        vpmTypeServices myType = vpmTypeServices.get("Light VPM1");
        // Expansion starts from a new PART_LIST node holding the requested uuid. It is paired with
        // a separate configuration node, whose uuid is set to the URI built below.
        PEType rootType = myType.getType("PART_LIST");
        PEType cfgHandlerType = myType.getType("TEMP_CONFIG_HANDLER");
        // init a new root node
        PENode fromNode = new PENode(uuid,rootType,null);
        // init a new configuration node
        PENode cfgNode = new PENode(null,cfgHandlerType,new String[]{},null);
        // graph id taken from the configuration node hash
        String cfgUid = String.valueOf(Math.abs(cfgNode.hashCode()));
		// set a link to our new configuration
        byteToStringService byteservice = new byteToStringService();
        // The configuration URI joins NONE, the trimmed database name, environment and catalog,
        // and the string forms of the two identifier byte sequences with % between them, in the
        // shape NONE%<db>%<env>%<catab>%<coid>%<compid>.
        StringBuilder strUri = new StringBuilder();
        strUri.append("NONE%").append(uuid.getDBName().trim()).append('%')
                .append(uuid.getCDMEnv().trim()).append('%').append(uuid.getCatab().trim())
                .append('%').append(byteservice.seqToString(uuid.getCoid()))
                .append('%').append(byteservice.seqToString(uuid.getCompid()));
        cfgNode.setUuid(new UriUuid(strUri.toString()));
        // The graph id comes from the configuration node's hash code and _VpmUuid carries the
        // identifier passed in; the other values are fixed strings.
        Hashtable<String, String> expandParams = new Hashtable<String, String>();
        expandParams.put("_graphId", cfgUid);
        expandParams.put("_VpmUuid", pid);
        expandParams.put("_clink", "");
        expandParams.put("_level", "1024");
        expandParams.put("_expandStatusNeeded", "True");
        expandParams.put("_assemblyNodeSupported", "True");
        ExpandVpm vpm = expand("Expand", expandParams, fromNode);	// "Expand" is the name of the command to execute
        if (vpm == null) return null;
        PENode root = vpm.getRoot();
        //  Now getting the Spc attributes of the selected node to assign them to the new root node
        PELeaf leaf = vpmDataServices.fromSPCToPELeaf(_pam.getObject(uuid.toFullString(), uuid.getEnv(), uuid.getCatab()), null, "Light VPM1");
        // The root built by the expand keeps its structure but takes the attribute values read
        // through _pam from the stored object.
        root.setAttributeValues(leaf.getAttributeValues());
        return root;
    }
    
    /**
     * Load a PSN file on the viewer
     * The file is uploaded to the server, then loaded with the "LoadFromFile" command.
     */
    protected PELeaf loadPSN(String fname) {
    	logln ("Opening PSN "+fname);
    	
    	// Upload a file
    	
    	String tmpDir = _settings.get("EnoviaVPM.TEMP_DIR");
        if (tmpDir == null || tmpDir.length()==0) {
        	tmpDir = "/tmp";
        }
        // The server file name is the current time in milliseconds plus the local extension.
        // model.psn gives <millis>.psn, while .psn (dot at index 0) or model. (dot at the end)
        // gives no extension.
        String nam = String.valueOf(System.currentTimeMillis());
        String ext = "";
        int idx = fname.lastIndexOf('.');
        if (idx>0 && idx<fname.length()-1) ext = fname.substring(idx);
        String serverPath = tmpDir+"/"+nam+ext;
                
        logln ("Uploading PSN to " + serverPath);
        // A non-zero upload code ends the load with null after logging its message.
        int rc = _services.uploadFile(fname, serverPath);
        // 0 means success
        if (rc != 0) {
        	logln ("Upload failed: " + _services.getErrorMessage(rc));
        	return null;
        }
        // Retrieve PEType
        vpmTypeServices myType = vpmTypeServices.get("Light VPM1");
        PEType cfgHandlerType = myType.getType("TEMP_CONFIG_HANDLER");
        // init a new configuration node
        PENode cfgNode = new PENode(null, cfgHandlerType, new String[]{}, null);
        // graph id taken from the configuration node hash
        String cfgUid = String.valueOf(Math.abs(cfgNode.hashCode()));
		// command parameters
        Hashtable<String, String> expandParams = new Hashtable<String, String>();
        expandParams.put("_graphId", cfgUid);
        expandParams.put("_InterneSource", serverPath);
        expandParams.put("_expandStatusNeeded", "True");
        expandParams.put("_assemblyNodeSupported", "True");
        // Unlike expandNode, no root is supplied here, so the root comes entirely from the
        // command's result.
        ExpandVpm vpm = expand("LoadFromFile", expandParams, null);	// "LoadFromFile" is the name of the command to execute
        if (vpm == null) return null;
        return vpm.getRoot();
    }

	/**
	 * Accepts any options string; parseArgs fails when this returns false.
	 */
	protected boolean parsePSNOptions(String options){
		return true;
	}

    /**
     * Shows a modal dialog that blocks the caller until it is dismissed, so failure paths that
     * call logoff right after it exit only once the user has seen the message.
     */
    void showMessage(String msg) {
    	JOptionPane.showMessageDialog(null, msg, LoadInViewerLanguage.getWidgetsString("w_load"),
    		    JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Generic method to execute an expand on root
     */
    protected ExpandVpm expand(String command, Hashtable map, PENode root) {
        // Adds _XMLVersion and _commandKey to the caller's map, so the map passed in is changed.
        // The key comes from the mask of the named static command. The command's XML response is
        // parsed by ExpandHandler into an ExpandVpm, whose root, if given, is set before parsing.
        // A missing mask, a command error or a parse error returns null.
        logln ("Executing " + command);
    	map.put("_XMLVersion", "1.00");
        PAResult res = _pam.getMaskOfstaticCommand(command);
        if (res == null) {
        	logln ("Failed to get " +command+" command");
        	return null;
        }
        map.put("_commandKey", res.getIdent());
        InputStream complexEntryStream = null;
        try {
            complexEntryStream = _pam.executeCommand2(map);
        } catch (PortalAccessException e) {
            e.printStackTrace();
            return null;
        }
        ExpandHandler handler = new ExpandHandler();
        ExpandVpm vpm = new ExpandVpm("Light VPM1");
        if (root != null) vpm.setRoot(root);
        handler.setExpandVpm(vpm);
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(complexEntryStream, handler);
            vpm.build(); //generation of nodes
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return vpm;
    }
  
    // Argument parsing specific to LoadInViewer
    //------------------------------
    @Override
    protected boolean parseArgs(String[] args) {
 
        // Requires all seven login arguments, and then either uuid or a readable psn file, with
        // uuid winning when both are present. Optional psnopts values are checked by
        // parsePSNOptions, which accepts every value as written.
        if (! super.parseArgs(args)) return false;
        // If a login argument is missing -> return false
        if ( !argExists("server")  	|| !argExists("port") 
        ||   !argExists("username") || !argExists("password") 
        ||   !argExists("vpmuser")	|| !argExists("vpmpwd") 
        || 	 !argExists("vpmrole")) {  	
            logln ("Missing arguments for login");
		    return false;
        }
        if (argExists("uuid")) {
	    	_uuid = getArg("uuid");
        } else if (argExists("psn")) {
	        _psn = getArg("psn");
	        if (! new File(_psn).canRead()) {
	            logln ("Can't read " + _psn);
	            return false;
	        }
	        if (argExists("psnopts")) {
	        	if (! parsePSNOptions(getArg("psnopts"))) return false;
	        }
        } else {
        	logln ("No uuid or psn arguments");
	        return false;	        
        }
	    return true;
    }
}
