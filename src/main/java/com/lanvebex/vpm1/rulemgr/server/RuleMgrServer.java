package com.lanvebex.vpm1.rulemgr.server;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Client for the server "RuleMgr" command; one shared instance reuses the same input and output
 * tables across calls, so calls must not overlap.
 */
public class RuleMgrServer {

	/**
	 * This inner class implements exceptions for this class.
	 */
	public static class ExecException extends Exception {
		private final RuleMgrServer server;
		public ExecException(RuleMgrServer s, String msg) {
			super(msg);
			server = s;
		}

		public ExecException(RuleMgrServer s,  String msg, Throwable cause) {
			super(msg,  cause);
			server = s;
		}
	}

	private RuleMgrServer() throws ExecException {
		try {
			_xml = new XMLUtils();
		}

		catch (Exception e) {
			e.printStackTrace();
			throw new ExecException(this, "Failed to instantiate XMLUtils", e);
		}
	}

	/**
	 * Returns the shared instance, bound to the given driver
	 */
	public static RuleMgrServer getInstance(String serverID) throws ExecException {
        // Lazy creation is not synchronized, and each call rebinds the shared instance to the
        // given driver for every holder.
        if (_instance == null)
        {
            _instance = new RuleMgrServer();
        }
        _instance.setDriver(serverID);
        
        return _instance;
	}

	private void setDriver(String driverID) throws ExecException {
		// The driver is reloaded only when the ID changes; on an unknown ID the previous driver ID
		// is kept and an exception is thrown.
		if (!_driverID.equals(driverID)) {
	        _pam = vpmPAMServices.getPAM(driverID);
			if(_pam==null)
			{
				throw new ExecException(this, "Invalid driver ID: "+driverID);
			}
			
			_driverID = driverID;
		}
	}

	/**
	 * Retrieve the corp surrogate dictionary on the server
	 */
	public VPM1CfgDictionary getCorporateDictionary() throws ExecException {
		return this.getDictionary(VPM1CfgManager.getCorpSurrogate());
	}

	/**
	 * Retrieve a given surrogate part's dictionary on the server
	 */
	public VPM1CfgDictionary getDictionary(PELeaf surrogate) throws ExecException {
		String surroUUID = surrogate.getUuid().toFullString();

		//
		// BUILD INPUTS TO SERVER
       // ----------------------------------------------------------------
		_inargs.put("_request", "get_dictionary");
		// _inargs is never cleared, so keys left by earlier requests are still sent with this one.
		_inargs.put("_dic_part_uuid", surroUUID);

		//
		// DESCRIBE OUTPUTS FROM SERVER
        // ----------------------------------------------------------------
        _outargs.put("_dictionary", "");
        _outargs.put("_status", "");

        //
        // PERFORM THE CALL
        // ----------------------------------------------------------------
        _pam = vpmPAMServices.getPAM(_driverID);
        _pam.executeCommand(COMMAND, VPM1, _inargs, _outargs);
		
        //
        // CHECK RETURN STATUS FIRST
        // ----------------------------------------------------------------
		String status = (String) _outargs.get("_status");
		// Any non-empty "_status" means the server reported an error; its text becomes the
		// exception message.
		if (status.length() != 0)
			throw new ExecException(this, status);

       //
       // UPDATE THE VPM DBS CFG INTERNAL STRUCTURES
       // FROM XML MEMBER LIST
       // ----------------------------------------------------------------
		VPM1CfgDictionary dic = VPM1CfgManager.getDictionary(surrogate, true);
        String buff = (String) _outargs.get("_dictionary");

        try {
            Document doc = _xml.parse(buff);
            dic.decode(doc);
			// Unlike _applyOp, a freshly loaded dictionary is also sanity-checked.
			dic.checkSanity();
        }
		
        catch (Exception e) {
            e.printStackTrace();
			// The raw server reply is printed to help diagnose parse failures.
			System.out.println(buff);
            throw new ExecException(this, "Failed to load dictionary", e);
        }

		return dic;
	}

	/**
	 * Check that performing a given operation on a set of objects is legal.
	 */
	public boolean checkOperation(VPM1CfgDictionary dic, int op,
                                 	VPM1CfgObject[] objs) throws ExecException {
		// The action is taken from the first object only, so objs must be non-empty and all
		// objects are treated as the same kind.
		int action = objs[0].toDicoRulesAction(op);

		//
		// BUILD INPUTS TO SERVER
       // ----------------------------------------------------------------
		_inargs.put("_request", "check_op");
		_inargs.put("_dic_part_uuid", dic.getPartUUID());
		_inargs.put("_action", Integer.toString(action));
		_inargs.put("_objects", _xml.encodeObjectIDs(objs));

		//
		// DESCRIBE OUTPUTS FROM SERVER
        // ----------------------------------------------------------------
        _outargs.put("_check_status", "");
        _outargs.put("_status", "");

        //
        // PERFORM THE CALL
        // ----------------------------------------------------------------
       _pam = vpmPAMServices.getPAM(_driverID);
       _pam.executeCommand(COMMAND, VPM1, _inargs, _outargs);

        //
        // CHECK OPERATION STATUS
        // ----------------------------------------------------------------
		String status = (String) _outargs.get("_status");
		if (status.length() != 0)
			throw new ExecException(this, status); 

		// The request succeeded; the operation's legality is returned as a boolean.
		status = (String) _outargs.get("_check_status");
		return XMLUtils.toBoolean(status);
	}

	/**
	 * Performs an operation on a set of objects on the server.
	 */
	public boolean applyOperation(VPM1CfgDictionary dic, int op,
                                 boolean conflict,
                                 VPM1CfgObject[] srvObjs,
                                 VPM1CfgObject[] objs) throws ExecException {
        // get the appropriate action
        int action = (srvObjs != null) ? srvObjs[0].toDicoRulesAction(op) :
                                            objs[0].toDicoRulesAction(op);

		//
		// BUILD INPUTS TO SERVER
       // ----------------------------------------------------------------
		_inargs.put("_dic_part_uuid", dic.getPartUUID());
		_inargs.put("_action", Integer.toString(action));
		
        // set the conflict policy
        String policy = conflict ? "1" : "0";
		_inargs.put("_overwrite", policy);

		// "_matrix" = empty here: only a matrix operation names one
		_inargs.put("_matrix", "");

		// "_objects" = server's objects that are deleted only (empty otherwise)
		_inargs.put("_objects", _xml.encodeObjectIDs(srvObjs));

		// "_newobjs" = client's objects that are NOT deleted (can be modified
        //              or created, or used as the referenced object)
		_inargs.put("_newobjs", _xml.encodeObjects(objs));

		// _applyOp sets "_request" to "do_op" and sends the call.
		return _applyOp(dic);
	}

	/**
	 * Performs an operation on a compatibility matrix on the server.
	 */
	public boolean applyOperation(VPM1CfgDictionary dic, int op,
                                 VPM1CfgObject srvObj,
                                 VPM1CfgObject[] srvObjs,
                                 VPM1CfgObject[] objs) throws ExecException {
		int action = srvObj.toDicoRulesAction(op);

		//
		// BUILD INPUTS TO SERVER
       // ----------------------------------------------------------------
		_inargs.put("_dic_part_uuid", dic.getPartUUID());
		_inargs.put("_action", Integer.toString(action));
		
		// "_matrix" = server's matrice to be updated only (empty otherwise)
		_inargs.put("_matrix", _xml.encodeObjectID(srvObj));
		
		// "_objects" = server's objects that are deleted only (empty otherwise)
		_inargs.put("_objects", _xml.encodeObjects(srvObjs));

		// "_newobjs" = client's objects that are NOT deleted (can be modified
        //              or created, or used as the referenced object)
		_inargs.put("_newobjs", _xml.encodeObjects(objs));
        
        // set the conflict policy (never overwrite)
		_inargs.put("_overwrite", "0");

		return _applyOp(dic);
	}

	/**
	 * Common tail of both applyOperation overloads: sends "do_op" and reloads the given dictionary
	 * from the returned XML; it returns true or throws.
	 */
	protected boolean _applyOp(VPM1CfgDictionary dic)
   throws ExecException {
		//
		// COMMON END OF FUNCTION
       // ----------------------------------------------------------------
		_inargs.put("_request", "do_op");

		//
		// DESCRIBE OUTPUTS FROM SERVER
        // ----------------------------------------------------------------
        _outargs.put("_dictionary", "");
        _outargs.put("_status", "");

        //
        // PERFORM THE CALL
        // ----------------------------------------------------------------
        _pam = vpmPAMServices.getPAM(_driverID);
        _pam.executeCommand(COMMAND, VPM1, _inargs, _outargs);

        //
        // CHECK RETURN STATUS FIRST
        // ----------------------------------------------------------------
		String status = (String) _outargs.get("_status");
		if (status.length() != 0)
			throw new ExecException(this, status);

       //
       // UPDATE THE VPM DBS CFG INTERNAL STRUCTURES
       // FROM XML MEMBER LIST
       // ----------------------------------------------------------------
        String buff = (String) _outargs.get("_dictionary");

        try {
            Document doc = _xml.parse(buff);
            dic.decode(doc);
        }
		
        catch (Exception e) {
            e.printStackTrace();
            throw new ExecException(this, "Failed to load dictionary", e);
        }

		return true;
	}

	/**
	 * Checks an object definition on the server
	 */
	public CheckStatus checkDefinition(VPM1CfgDictionary dic, VPM1CfgObject obj,
									   String def) throws ExecException {
		//
		// BUILD INPUTS TO SERVER
       // ----------------------------------------------------------------
		_inargs.put("_request", "check_def");
		_inargs.put("_dic_part_uuid", dic.getPartUUID());
		_inargs.put("_object", _xml.encodeObjectID(obj));
		_inargs.put("_definition", def);

		//
		// DESCRIBE OUTPUTS FROM SERVER
        // ----------------------------------------------------------------
        _outargs.put("_check_status", "");
        _outargs.put("_check_message", "");
        _outargs.put("_status", "");

        //
        // PERFORM THE CALL
        // ----------------------------------------------------------------
		_pam = vpmPAMServices.getPAM(_driverID);
        _pam.executeCommand(COMMAND, VPM1, _inargs, _outargs);

        //
        // CHECK OPERATION STATUS
        // ----------------------------------------------------------------
		String status = (String) _outargs.get("_status");
		if (status.length() != 0)
			throw new ExecException(this, status); 

		//
		// RETURN RESULTS
		//
		String check_status  = (String) _outargs.get("_check_status");
		String check_message = (String) _outargs.get("_check_message");

		// A failed check is returned with the server's message and is not thrown.
		boolean passed = XMLUtils.toBoolean(check_status);
		return new CheckStatus(passed, check_message);
	}

	public class CheckStatus {
		public boolean _isOK;
		public String  _message;

		private CheckStatus(boolean isok, String message) {
			_isOK     = isok;
			_message  = message;
		}
	}

	/**
	 * This inner class stores a tag and a class for tag/class mapping.
	 */
	private static class TagClass {
		public String _tag;
		public Class  _cls;

		public TagClass(String tag, Class cls) {
			_tag = tag;
			_cls = cls;
		}
	}

	private static RuleMgrServer   _instance = null;
	private static final String COMMAND = "RuleMgr";
	private static final String VPM1    = "Static_VPM1";

	private Hashtable _inargs    = new Hashtable();
	private Hashtable _outargs   = new Hashtable();
    private Vector    _cfgObjects= new Vector();
	private String  _driverID  = "";
	private PortalAccessModel _pam = null;

	private XMLUtils       _xml;
}
