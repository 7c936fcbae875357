/*
 * Sends requests to the RuleMgr command of the Static_VPM1 extension through a portal access
 * model, and turns the replies into dictionary state or check results. getInstance hands out one
 * shared instance and binds it to a driver ID before each use. Each public request fills the
 * shared _inargs table, primes the _outargs keys it expects with empty strings, and runs
 * executeCommand; a non-empty _status is raised as ExecException. Dictionary replies are parsed
 * with XMLUtils and decoded into a VPM1CfgDictionary. The argument tables are reused, so keys set
 * by one request stay in place for later ones unless overwritten.
 */
package com.lanvebex.vpm1.rulemgr.server;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * This class interfaces with the RuleMgr server extension.
 */

public class RuleMgrServer
{
	/**
	 * Raised for a non-empty server status, an unknown driver or an XML failure; it keeps the
	 * RuleMgrServer that raised it, alongside the message and optional cause.
	 */
	public static class ExecException extends Exception
	{
		private final RuleMgrServer server;

		public ExecException(RuleMgrServer server, String msg)
		{
			super(msg);
			this.server = server;
		}

		public ExecException(RuleMgrServer server, String msg, Throwable cause)
		{
			super(msg, cause);
			this.server = server;
		}
	}

	/** Singleton pattern */
	private static RuleMgrServer _instance = null;

	/** Extension name */
	private static final String COMMAND = "RuleMgr";

	/** VPM1 driver extension name */
	private static final String VPM1 = "Static_VPM1";


	/** Input parameter hash table */
	private Hashtable _inargs = new Hashtable();

	/** Output parameter hash table */
	private Hashtable _outargs = new Hashtable();

	/** Configuration objects references */
	private Vector _cfgObjects = new Vector();

	/** The current VPM1 driver ID */
	private String _driverID = "";

	/** The current portal access model */
	private PortalAccessModel _pam = null;

	/** XML Utilities */
	private XMLUtils _xml;

	/**
	* Get the single instance of this class.
	*/
	public static RuleMgrServer getInstance(String driverID)
	throws ExecException
	{
		// The instance is created once and reused by every later call, so all callers share its
		// argument tables and current driver.
		if (_instance == null)
			_instance = new RuleMgrServer();

		// Runs on every call, so each caller rebinds the shared instance to its own driver before
		// issuing requests.
		_instance.setDriver(driverID);
		
		return _instance;
	}

	/**
	* Private constructor.
	*/
	private RuleMgrServer()
	throws ExecException
	{
		try {
			// If this throws, construction aborts and _instance stays null, so the next
			// getInstance tries again.
			_xml = new XMLUtils();
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new ExecException(this, "Failed to instantiate XMLUtils", exc);
		}
	}

	/**
	* Set the current VPM1 driver.
	*/
	private void setDriver(String driverID)
	throws ExecException
	{
		// _driverID starts empty, so the first call with a non-empty ID looks up the access model;
		// repeating the same ID skips the lookup.
		if (!_driverID.equals(driverID))
		{
			_pam = vpmPAMServices.getPAM(driverID);

			// Throwing before the assignment keeps the previous driver ID, though _pam now holds
			// null; later requests fetch _pam again from _driverID.
			if (_pam == null)
				throw new ExecException(this, "Invalid driver ID: " + driverID);

			_driverID = driverID;
		}
	}

	/**
	* Get the dictionary for a the corporate (standard library) part.
	*/
	public VPM1CfgDictionary getCorporateDictionary()
	throws ExecException
	{
		return getDictionary(VPM1CfgManager.getCorpSurrogate());
	}

	/**
	* Get the dictionary for a dictionary part.
	*/
	public VPM1CfgDictionary getDictionary(PELeaf part)
	throws ExecException
	{
		String uuid = part.getUuid().toFullString();

		_inargs.put("_request", "get_dictionary");
		_inargs.put("_dic_part_uuid", uuid);

		_outargs.put("_dictionary", "");
		_outargs.put("_status", "");

		// The access model is fetched again for the current driver before each command rather than
		// reusing the cached one.
		_pam = vpmPAMServices.getPAM(_driverID);
		_pam.executeCommand(COMMAND, VPM1, _inargs, _outargs);

		// _outargs was primed with empty strings, so a command that leaves _status untouched
		// counts as success; any non-empty text is the server's error message.
		String status = (String) _outargs.get("_status");

		if (status.length() != 0)
			throw new ExecException(this, status);

		// decode clears this dictionary before refilling it from the returned XML, so objects
		// loaded into it earlier are replaced.
		VPM1CfgDictionary dictionary =
			VPM1CfgManager.getDictionary(part, true);

		String str = (String) _outargs.get("_dictionary");

		try {
			Document dom = _xml.parse(str);
			dictionary.decode(dom);
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new ExecException(this, "Failed to load dictionary", exc);
		}

		return dictionary;
	}

	/**
	* Check the validity of an operation.
	*/
	public boolean checkOperation(VPM1CfgDictionary dic, int op, VPM1CfgObject[] objects)
	throws ExecException
	{
		// The action code comes from the first object only, so objects must hold at least one
		// element.
		int action = objects[0].toDicoRulesAction(op);

		_inargs.put("_request", "check_op");
		_inargs.put("_dic_part_uuid", dic.getPartUUID());
		_inargs.put("_action", Integer.toString(action));
		_inargs.put("_objects", _xml.encodeObjectIDs(objects));

		_outargs.put("_check_status", "");
		_outargs.put("_status", "");

		_pam = vpmPAMServices.getPAM(_driverID);
		_pam.executeCommand(COMMAND, VPM1, _inargs, _outargs);

		String status = (String) _outargs.get("_status");

		if (status.length() != 0)
			throw new ExecException(this, status);

		return XMLUtils.toBoolean((String) _outargs.get("_check_status"));
	}

	/**
	* Apply an operation object.
	*/
	public boolean applyOperation(VPM1CfgDictionary dic, int op,
		VPM1CfgObject[] oldObjs, VPM1CfgObject[] newObjs)
	throws ExecException
	{
		// When oldObjs is null the action comes from the first new object instead, so whichever
		// array is chosen must be non-empty.
		int action = (oldObjs != null)?
			oldObjs[0].toDicoRulesAction(op):
			newObjs[0].toDicoRulesAction(op);

		_inargs.put("_dic_part_uuid", dic.getPartUUID());
		_inargs.put("_action", Integer.toString(action));
		// empty: only a matrix operation names a matrix
		_inargs.put("_matrix", "");
		_inargs.put("_objects", _xml.encodeObjectIDs(oldObjs));
		_inargs.put("_newobjs", _xml.encodeObjects(newObjs));

		return _applyOp(dic);
	}

	/**
	* Apply an operation object.
	*/
	public boolean applyOperation(VPM1CfgDictionary dic, int op,
		VPM1CfgObject matObj, VPM1CfgObject[] oldObjs, VPM1CfgObject[] newObjs)
	throws ExecException
	{
		// For a matrix operation the action comes from the matrix itself, and the matrix ID fills
		// _matrix.
		int action = matObj.toDicoRulesAction(op);

		_inargs.put("_dic_part_uuid", dic.getPartUUID());
		_inargs.put("_action", Integer.toString(action));
		_inargs.put("_matrix", _xml.encodeObjectID(matObj));
		_inargs.put("_objects", _xml.encodeObjects(oldObjs));
		_inargs.put("_newobjs", _xml.encodeObjects(newObjs));

		return _applyOp(dic);
	}

	/**
	* Apply an operation object. This method is used internally and
	* should not be called from the outside.
	*/
	protected boolean _applyOp(VPM1CfgDictionary dic)
	throws ExecException
	{
		// _request is set here rather than by the callers, which must put every other parameter
		// into _inargs first.
		_inargs.put("_request", "do_op");

		_outargs.put("_dictionary", "");
		_outargs.put("_status", "");

		_pam = vpmPAMServices.getPAM(_driverID);
		_pam.executeCommand(COMMAND, VPM1, _inargs, _outargs);

		String status = (String) _outargs.get("_status");

		if (status.length() != 0)
			throw new ExecException(this, status);

		String str = (String) _outargs.get("_dictionary");

		try {
			Document dom = _xml.parse(str);
			// The returned XML is decoded into the caller's dictionary in place; the method only
			// ever returns true, since every failure is thrown.
			dic.decode(dom);
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new ExecException(this, "Failed to load dictionary", exc);
		}

		return true;
	}

	/**
	* Check status for a check definition operation.
	*/
	public class CheckStatus
	{
		/**
		 * Built only by checkDefinition through the private constructor; _message holds the
		 * server's check message whatever the outcome.
		 */
		public boolean _isOK;
		public String _message;

		private CheckStatus(boolean isOK, String message)
		{
			_isOK = isOK;
			_message = message;
		}
	}

	/**
	* Check definition like a compat matrix string or rule string.
	*/
	public CheckStatus checkDefinition(VPM1CfgDictionary dictionary, VPM1CfgObject object, String definition)
	throws ExecException
	{
		_inargs.put("_request", "check_def");
		_inargs.put("_dic_part_uuid", dictionary.getPartUUID());
		_inargs.put("_object", _xml.encodeObjectID(object));
		_inargs.put("_definition", definition);

		_outargs.put("_check_status", "");
		_outargs.put("_check_message", "");
		_outargs.put("_status", "");

		_pam = vpmPAMServices.getPAM(_driverID);
		_pam.executeCommand(COMMAND, VPM1, _inargs, _outargs);

		String status = (String) _outargs.get("_status");

		if (status.length() != 0)
			throw new ExecException(this, status);

		String checkStatus = (String) _outargs.get("_check_status");
		String checkMessage = (String) _outargs.get("_check_message");
		boolean isOK = XMLUtils.toBoolean(checkStatus);

		return new CheckStatus(isOK, checkMessage);
	}

	/**
	* Utility class.
	*/
	private static class TagClass
	{
		/**
		 * Pairs a tag string with a class; both fields are public and set once in the constructor.
		 */
		public String _tag;
		public Class _cls;

		public TagClass(String tag, Class cls)
		{
			_tag = tag;
			_cls = cls;
		}
	}
}
