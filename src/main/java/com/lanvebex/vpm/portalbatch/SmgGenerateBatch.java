package com.lanvebex.vpm.portalbatch;

import com.lanvebex.catweb.ApplicationDriver.SeemageDriver;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.base.util.UnixPwdCrypter;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.VpmPwdCrypter;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.expand.ExpandHandler;
import com.lanvebex.expand.ExpandVpm;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 
 * Batch used to export a node to a .3dx document using Seemage server.
 *
 */
public class SmgGenerateBatch extends PortalBatch {

	protected String _uuid        = null;
	protected String _psn         = null;
	
	protected SmgExportSettings _exportSettings = null;
	
	public static final String TREE_NAME = "SmgGenerateBatch";

	/**
	 * Build a new instance of SmgGenerateBatch with parameters given as
	 * command line parameters
	 * @param argv command line parameters
	 */
	public SmgGenerateBatch(String []argv) {
		super(argv);
	}

	/**
	 * Expand a node in the light graph
	 * @param uuid uuid of node to expand
	 * @return expanded node as a PENode
	 */
	protected PELeaf expandNode(String uuid) {
		logln("Expanding " + uuid);

		CDMAUuid cuuid = new CDMAUuid(uuid);

		vpmTypeServices service = vpmTypeServices.get("Light VPM1");

		PEType ptType = service.getType("PART_LIST");     
		PEType gType  = service.getType("TEMP_CONFIG_HANDLER");
		PENode node = new PENode(cuuid, ptType, null);

		PENode gHandler = new PENode(null, gType, new String[0], null);

		// The graph id comes from the handler's hash code. Math.abs keeps the id from starting
		// with a minus sign, except for Integer.MIN_VALUE, whose absolute value stays negative.
		String gID = String.valueOf(Math.abs(gHandler.hashCode()));

		byteToStringService serv = new byteToStringService();

		// Builds the handler uuid as "NONE%db%env%catab%coid%compid". The text fields are trimmed
		// and the two id sequences are converted to strings, so the result always has exactly five
		// '%' separators.
		StringBuilder b = new StringBuilder();
		b.append("NONE%");
		b.append(cuuid.getDBName().trim());
		b.append("%");
		b.append(cuuid.getCDMEnv().trim());
		b.append("%");
		b.append(cuuid.getCatab().trim());
		b.append("%");
		b.append(serv.seqToString(cuuid.getCoid()));
		b.append("%");
		b.append(serv.seqToString(cuuid.getCompid()));
		gHandler.setUuid(new UriUuid(b.toString()));

		Hashtable params = new Hashtable();
		params.put("_graphId", gID);
		params.put("_VpmUuid", uuid);
		params.put("_clink", "");
		params.put("_level","1024");
		params.put("_expandStatusNeeded", "True");
		params.put("_assemblyNodeSupported", "True");

		ExpandVpm xVpm = expand("Expand", params, node);

		if(xVpm == null) {
			return null;
		}	 

		// get the root node in VPM's format
		PENode pNode = xVpm.getRoot();

		// The expand result holds only the structure. The root's attributes are replaced with
		// those of the object fetched directly for this uuid, in the "Light VPM1" format.
		pNode.setAttributeValues(vpmDataServices.fromSPCToPELeaf(
				_pam.getObject(cuuid.toFullString(), cuuid.getEnv(), cuuid.getCatab()),
				null, "Light VPM1").getAttributeValues());

		return (PELeaf)pNode;
	}

	/**
	 * Load the given PSN into the light graph
	 * @param psnPath full path of the PSN to load
	 * @return loaded nodes as a PENode
	 */
	protected PELeaf loadPSN(String psnPath) {
		logln("Opening PSN " + psnPath);

		String tmpDir = _settings.get("EnoviaVPM.TEMP_DIR");
		if(tmpDir == null || tmpDir.length() == 0) {
			tmpDir = "/tmp";
		}

		// The server-side name is the current time in milliseconds plus the local extension. Two
		// uploads started in the same millisecond would target the same remote file.
		String remoteFile = String.valueOf(System.currentTimeMillis());
		String extension = "";
		int pos = psnPath.lastIndexOf('.');
		// The extension is kept only when the dot is neither the first nor the last character.
		// "a.psn" gives ".psn", while ".psn" and "a." give no extension.
		if(pos > 0 && pos < psnPath.length() - 1) {
			extension = psnPath.substring(pos);
		}

		remoteFile = tmpDir + "/" + remoteFile + extension;

		// upload the file to the server
		logln("Uploading PSN to " + remoteFile);
		// Any nonzero return code counts as a failure, and its message is looked up from the same
		// services object.
		int ret = _services.uploadFile(psnPath, remoteFile);

		if(ret != 0) {		
			logln("Upload failed: " + _services.getErrorMessage(ret));
			return null;
		}

		vpmTypeServices service = vpmTypeServices.get("Light VPM1");
		PEType gType  = service.getType("TEMP_CONFIG_HANDLER");	
		PENode gHandler = new PENode(null, gType, new String[0], null);
		String gID = String.valueOf(Math.abs(gHandler.hashCode()));

		logln("readmode: " + getArg("readmode"));
		logln("instances: " + getArg("instances"));
		logln("csbfilter: " + getArg("csbfilter"));
		logln("userfilter: " + getArg("userfilter"));
		logln("modifications: " + getArg("modifications"));

		Hashtable params = new Hashtable();
		params.put("_graphId", gID);
		params.put("_InterneSource", remoteFile);

		params.put("_ReadMode"  , getArg("readmode"));
		params.put("_ReadMode2" , getArg("instances"));
		params.put("_LoadCSB"   , getArg("csbfilter"));
		params.put("_UserFilter", getArg("userfilter"));
		params.put("_LoadModif" , getArg("modifications"));

		params.put("_expandStatusNeeded", "True");
		params.put("_assemblyNodeSupported", "True");    	

		ExpandVpm xVpm = expand("LoadFromFile", params, null);
		return xVpm == null ? null : (PELeaf)xVpm.getRoot();
	}

	/**
	 * Set default settings to load PSN files
	 */
	protected void setDefaultPSNOptions() {
		setArg("readmode", "Dynamic");
		setArg("instances", "ALL");
		setArg("csbfilter", "true");
		setArg("userfilter", "true");
		setArg("modifications", "true");
	}

	/**
	 * Parse settings to load PSN files
	 * @param opts settings to be parsed
	 * @return true if settings are valid, false otherwise
	 */
	protected boolean parsePSNOptions(String opts) {
		boolean errorFound = false;

		// Options take the form "name:value;name:value". A token without a ':' makes elts[1] throw
		// ArrayIndexOutOfBoundsException rather than being logged as invalid.
		String[] tokens = opts.split( ";" );
		for( int i=0; i<tokens.length; i++ ) {
			String[] elts = tokens[i].split( ":" );

			if(elts[0].equals("readmode")) {
				if(!elts[1].equals("Dynamic") && !elts[1].equals("Static")) {
					logln("Invalid " + elts[0] + ": " + elts[1]);
					errorFound = true;
					continue;
				}
			} 
			else if(elts[0].equals("instances")) {
				if(!elts[1].equals("ALL") && !elts[1].equals("SELECTED")) {
					logln("Invalid " + elts[0] + ": " + elts[1]);
					errorFound = true;
					continue;
				}
			}
			else if(elts[0].equals("csbfilter") ||
					elts[0].equals("userfilter") ||
					elts[0].equals("modifications")) {		
				if(!elts[1].equals("true") && !elts[1].equals("false")) {
					logln("Invalid " + elts[0] + ": " + elts[1]);
					errorFound = true;
					continue;
				}
			}
			else {
				logln("Invalid PSN option: " + elts[0]);	
				errorFound = true;
				continue;
			}

			// Only validated pairs reach here, so an invalid token never overrides the defaults
			// set by setDefaultPSNOptions. Later tokens still run after an error, so every error
			// is logged.
			setArg(elts[0], elts[1]);
		}

		// The result is false if any token failed, even when the other tokens were applied.
		return !errorFound;
	}

	/**
	 * Execute a command in the light graph
	 * @param command command to execute
	 * @param params parameters for the command
	 * @param root root node of the current graph
	 * @return result as  an instance of ExpandVpm
	 */
	protected ExpandVpm expand(String command, Hashtable params, PENode root) {
		logln("Executing " + command);

		// Added before the command key so every command sent through expand, Expand or
		// LoadFromFile, carries the same XML version.
		params.put("_XMLVersion", "1.00");

		PAResult result = _pam.getMaskOfstaticCommand(command);
		if(result == null) {
			logln("Failed to get " + command + " command");
			return null;
		}

		params.put("_commandKey", result.getIdent());

		InputStream xIN = null;
		try {
			xIN = _pam.executeCommand2(params);
		}
		catch(PortalAccessException e) {
			e.printStackTrace();
			return null;
		}

		javax.xml.parsers.SAXParserFactory xSPF    = null;
		javax.xml.parsers.SAXParser xSP            = null;
		ExpandVpm xVpm                             = null;
		ExpandHandler xHandler                     = null;

		// create the SAX handler
		xHandler = new ExpandHandler();

		// create the VPM expand
		xVpm = new ExpandVpm( "Light VPM1" );
		if(root != null) {
			xVpm.setRoot(root);
		}

		// init the handler to set the VPM expand
		xHandler.setExpandVpm( xVpm );

		try {
			xSPF = javax.xml.parsers.SAXParserFactory.newInstance();
			// do not resolve external entities in the server response
			xSPF.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xSPF.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xSP  = xSPF.newSAXParser();

			// call the SAX parser on the expand result
			xSP.parse( xIN, xHandler );

			// call the build to ensure creation of entire graph
			xVpm.build();
		} catch( Exception e ) {
			e.printStackTrace();
			return null;
		}

		return xVpm;
	}

	/**
	 * Export the given nodes to an .3dx document
	 * @param roots nodes to export
	 */
	protected void exportTo3DVia(PELeaf []roots) {
		if(_debug) {
			dumpNodes(roots, 0);
		}

		// roots are the PENodes to export
		// exportSettings contains settings for the export action
		prepareNodes(roots);		
		SeemageDriver seemageDriver = new SeemageDriver("Light VPM1");

		// Seemage needs an authorization to generate
		if(!seemageDriver.isGenerateAuthorized()) {
			throw new RuntimeException("3DVIA generate not authorized");
		}

		// create a thread to generate
		String filename = argExists("uuid") ? getArg("uuid") : getArg("psn");
		logln("Exporting '" + filename + "' to 3DVia...");
		Thread thread = seemageDriver.exportSelection(roots, _exportSettings);
		if(thread != null) {		
			try {
				// Waits for the export thread so the batch does not disconnect or exit while
				// generation is running. If the wait is interrupted, the code logs "Done" anyway.
				thread.join();
			} catch(InterruptedException e) {}

			logln("Done");
		}
		else {
			logln("Exoprt failed");
		}
	}

	/**
	 * Register a dummy tree and tag the given nodes with its name
	 * @param roots nodes to prepare
	 */
	protected void prepareNodes(PELeaf []roots) {
		// Registering runs on every export under the same fixed name, so each later registration
		// uses a new DummyTreeIF.
		BookmarkTreeManager.getInstance().registerTreeIF(TREE_NAME, new DummyTreeIF());
		setTreeName(roots);
	}

	/**
	 * Recursive method to set the tree name in the given nodes
	 * @param nodes nodes to update
	 */
	protected void setTreeName(PELeaf []nodes) {
		if(nodes == null || nodes.length == 0) {
			return;
		}

		for(int i=0; i<nodes.length; i++) {
			// Every node and child is assumed to be a PENode. Any other PELeaf throws
			// ClassCastException.
			PENode node = (PENode)nodes[i];
			node.putSystemProperty("TreeName", TREE_NAME);
			setTreeName(node.getChildren());
		}
	}

	/**
	 * Dump node info in the logs
	 * @param nodes nodes to dump
	 * @param level indentation level
	 */
	protected void dumpNodes(PELeaf []nodes, int level) {
		if(nodes == null || nodes.length == 0) {
			return;
		}

		for(int i=0; i<nodes.length; i++) {
			StringBuffer b = new StringBuffer();
			for(int j=0; j<level; j++) {
				b.append("    ");
			}

			b.append('<');
			b.append(nodes[i].getName());
			b.append('>');	    	

			logln(b.toString());

			dumpNodes(((PENode)nodes[i]).getChildren(), level + 1);
		}
	}

	/**
	 * Parse command line arguments
	 * @param argv command line arguments
	 * @return true if arguments are valid, false otherwise
	 */
	protected boolean parseArgs(String []argv) {
		if(!super.parseArgs(argv)) {
			return false;
		}

		// All seven login arguments are required before the source of the export is examined.
		if(!argExists("server") ||
				!argExists("port") ||
				!argExists("username") ||
				!argExists("password") ||
				!argExists("vpmuser") ||
				!argExists("vpmpwd") ||
				!argExists("vpmrole")) {
			logln("Missing arguments for login");
			return false;
		}

		// arg = UUID or PSN
		if(argExists("uuid")) {
			_uuid = getArg("uuid");
		}
		else {
			if(!argExists("psn")) {
				logln("No uuid or psn arguments");
				return false;			
			}

			_psn = getArg("psn");

			// Readability is checked locally before upload so that a bad path fails during
			// argument parsing.
			if(!(new File(_psn)).canRead()) {
				logln("Can't read " + _psn);
				return false;
			}

			// Defaults are set first so that psnopts only needs to name the options it changes.
			setDefaultPSNOptions();
			if(argExists("psnopts")) {
				if(!parsePSNOptions(getArg("psnopts"))) {
					return false;
				}
			}
		}

		return true;
	}

	protected void run(String []argv) {
		if(!parseArgs(argv)) {
			throw new RuntimeException("Failed to parse JNLP parameters");
		}

		// get and decript passwords
		UnixPwdCrypter uPC = new UnixPwdCrypter();
		VpmPwdCrypter vPC = new VpmPwdCrypter();		

		String name = getArg("server");
		String port = getArg("port");
		String user = getArg("username");
		String pass = getArg("password");

		String vpmuser     = getArg("vpmuser");
		String vpmpwd      = getArg("vpmpwd");
		String vpmrole     = getArg("vpmrole");
		// Both passwords arrive encrypted, each with its own scheme. A null result from either is
		// fatal before any connection is attempted.
		String password    = uPC.decrypt(pass);

		if(password == null) {
			throw new RuntimeException("Failed to decode unix password");
		}

		String plainpassword = vPC.decrypt(vpmpwd);
		if(plainpassword == null) {
			throw new RuntimeException("Failed to decode vpm password");
		}

		if(!connectToVPM(name, port, user, password, vpmuser, plainpassword, vpmrole)) {
			throw new RuntimeException("Failed to connect to VPM");
		}

		// parse settings for export		
		_exportSettings = new SmgExportSettings("Light VPM1");
		// Export settings are parsed after connecting, from the full argument table, so unrelated
		// arguments are seen as well.
		if(!_exportSettings.parseArguments(_argtab)) {
			throw new RuntimeException("Failed to parse export parameters");
		}

		PELeaf root = null;

		if(_uuid != null) {
			root = expandNode(_uuid);

			if(root == null) {
				throw new RuntimeException("Failed to expand specified root");
			}

			exportTo3DVia(new PELeaf[]{root});
		}
		else if(_psn != null) {
			root = loadPSN(_psn);

			if(root == null) {
				throw new RuntimeException("Load Failed to load specified PSN");
			}

			exportTo3DVia(new PELeaf[]{root});
		}

		// Reached only on success. Every failure above throws, which skips the disconnect.
		disconnectFromVpm();
	}

	public static void main(String[] argv) {
		SmgGenerateBatch instance = new SmgGenerateBatch(argv);
		instance.run(argv);
		// Exits explicitly once run returns normally. An exception from run bypasses this call.
		System.exit(0);
	}

	/**
	 * Tree stub registered under TREE_NAME; only reports nodes with children as open.
	 */
	private class DummyTreeIF implements TreeIF {

		/**
		 * A node counts as open only when it has at least one child. A null or empty children
		 * array reports the node as closed.
		 */
		public boolean isOpen(PELeaf node) {
			PELeaf []children = ((PENode)node).getChildren();
			return(children != null && children.length != 0);
		}

		public void updateLeaf(PELeaf node) {
		}

		public void update() {
		}

		public PELeaf addLink(PELeaf pParent, PELeaf pChild, boolean pExpandNow) {
			return null;
		}

		public void removeLink(PELeaf pNode, boolean hard) {
		}

		public PELeaf replaceLink(PELeaf pOldNode, PELeaf pNewNode, boolean pExpandNow, boolean isMount, boolean pAddOLD) {
			return null;
		}

		public void openNode(PELeaf pNode) {
		}

		public void openNode(PELeaf pNode, boolean pAll) {
		}

		public void closeNode(PELeaf pNode, boolean pUPdFile) {
		}

		public void closeNodes(PELeaf[] pNodes, boolean pUPdFile) {
		}

		public void addMessage(String pMSG) {
		}

		public void setSelection(PELeaf[] pSelection) {
		}

		public void explode(PELeaf node, int level) {
		}

		public PELeaf[] getSelection() {
			return null;
		}

		public void updateCommitAndRollbackIcons(int flag) {
		}
	}
}
