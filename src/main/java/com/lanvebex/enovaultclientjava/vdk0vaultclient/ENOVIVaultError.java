/*
 * Defines the checked exception that the vault client raises. Each instance carries a packed
 * 32-bit return code built from severity, facility and code fields, and the class holds named
 * constants for the info, warning and error codes. An instance can wrap an earlier
 * ENOVIVaultError, forming a singly linked chain that runs from newest to oldest. The chain length
 * is fixed at construction and read back through getStackSize, while getStack walks the links to
 * list the earlier errors. getCode exposes the packed code so callers can compare it with the
 * constants.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.util.Enumeration;
import java.util.Vector;

/** Vault files manangement info and error code
 */
public class ENOVIVaultError extends Exception {
	
	/**
	 * Facility is the entity that defines the error/info/warning
	 */
	public static final int FACILITY_VAULT = 286;	

	/**
	 * Severity Level
	 */
	public static final int SEVERITY_SUCCESS = 0x00;	
	/**
	 * Severity values occupy only the two top bits of a packed code, so they range from 0 to 3,
	 * with SEVERITY_SUCCESS above as the zero case.
	 */
	public static final int SEVERITY_INFO = 0x01;	
	public static final int SEVERITY_WARNING = 0x02;	
	public static final int SEVERITY_ERROR = 0x03;
	
	/**
	 * Standard HRESULT macro: severity, facility and code
	 */
	public static int VPM_HRESULT(int s, int f, int c) {
		// Shifts severity into bits 30-31 and facility into bits 16-29, and leaves the code in
		// bits 0-15, joining them without masking. So c must stay below 0x10000 and f below
		// 0x4000, or the fields overlap. Example: VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT,
		// 0x0001) is 0xC0000000 | 0x011E0000 | 0x0001 = 0xC11E0001, which is negative as an int
		// because bit 31 is set.
		return (((s) << 30) | ((f) << 16) | (c));
	}
	
	/**
	 * Success, info and warning codes
	 */
	public static final int S_DATAREMAINING = VPM_HRESULT(SEVERITY_INFO, FACILITY_VAULT, 0x0320);
	/**
	 * This code carries warning severity, so it packs to 0x811E0321.
	 */
	public static final int VAULT_S_LATERDOCVERSNOTREAD = VPM_HRESULT(SEVERITY_WARNING, FACILITY_VAULT, 0x0321);
	/**
	 * Success severity leaves the top two bits clear, so this code packs to 0x011E0322, a positive
	 * int.
	 */
	public static final int VAULT_S_NOMASTERCALL        = VPM_HRESULT(SEVERITY_SUCCESS, FACILITY_VAULT, 0x0322);

	/**
	 * Generic Errors
	 */
	public static final int VAULT_E_NOVAULTDOCUMENT_FOUND = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0001);
	/**
	 * Every code in this group uses SEVERITY_ERROR, so each is a negative int whose low 16 bits
	 * hold the listed value. The low values must stay distinct so that a getCode comparison
	 * matches only one constant.
	 */
	public static final int VAULT_E_REFVAULTDOCUMENT_NOTVALUATED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0002);
	public static final int VAULT_E_REFVAULTDOCUMENT_MISSINGPARAMETERS = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0003);
	public static final int VAULT_E_VAULTDOCUMENT_ALREADYVALUATED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0004);
	public static final int VAULT_E_VAULTDOCUMENT_MISSNIGPARAMETERS = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0005);
	public static final int VAULT_E_INCOMPATIBLEOPENMODE = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0006);	
	public static final int VAULT_E_VAULTDOCUMENTNOTOPEN = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0007);
	public static final int VAULT_E_CLIENTFILECANTACCESS = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0008);
	public static final int VAULT_E_CLIENTFILENOTFOUND = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0009);
	public static final int VAULT_E_CLIENTFILEACCESSDENIED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x000A);
	public static final int VAULT_E_CLIENTFILECANTCREATEORTRUNCATE = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x000B);
	// vault document not valuated for the session
	public static final int VAULT_E_VAULTDOCUMENT_NOTVALUATED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x000C);
	public static final int VAULT_E_MEDIUMFULL = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x000E);
	/**
	 * Holds the name of the medium-full code as text, next to its int value.
	 */
	public static final String svVAULT_E_MEDIUMFULL = "VAULT_E_MEDIUMFULL";
	public static final int VAULT_E_OPENEDBYANOTHERTRANSACTION = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x000F);
	public static final int VAULT_E_OPENEFILEFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0010);
	public static final int VAULT_E_SEEKFILEFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0011);
	public static final int VAULT_E_READFILEFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0012);
	public static final int VAULT_E_WRITEFILEFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0013);
	public static final int VAULT_E_CLOSEFILEFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0014);
	public static final int VAULT_E_INVALIDTRANSACTION = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0015);
	public static final int VAULT_E_INVALIDOPENMODE = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0016);
	public static final int VAULT_E_WRITEFAULT = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0017);
	public static final int VAULT_E_NOVAULTDOCUMENT_DELETED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0018);
	public static final int VAULT_E_MOVEFILEFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0019);
	public static final int VAULT_E_OPENTRANSACTIONFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x001a);
	public static final int VAULT_E_NOTRANSACTION = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x001b);
	public static final int VAULT_E_ALREADYOPENED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x001c);
	public static final int VAULT_E_MODIFYBYANOTHERTRANSACTION = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x001d);
	public static final int VAULT_E_DBERROR = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x001e);
	public static final int VAULT_E_DBCONNECTIONERROR = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x001f);
	public static final int VAULT_E_DBINSERTERROR = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0020);
	public static final int VAULT_E_DBUPDATEERROR = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0021);
	public static final int VAULT_E_DBDELETEERROR = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0022);
	public static final int VAULT_E_DBCOMMITERROR = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0023);
	public static final int VAULT_E_INSERTDOCUMENTFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0024);
	public static final int VAULT_E_UPDATEDOCUMENTFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0025);
	public static final int VAULT_E_DELETEDOCUMENTFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0026);
	public static final int VAULT_E_TRANSCOMMITFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0027);
	public static final int VAULT_E_TRANSPREPAREFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0028);
	public static final int VAULT_E_TRANSROLLBACKFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0029);
	public static final int VAULT_E_INVALIDMETHODUSE = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x002a);
	public static final int VAULT_E_NOVAULTDOC_FOUND = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x002b);
	public static final int VAULT_E_NOUSERSESSION_FOUND = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x002c);
	public static final int VAULT_E_ITEMNOTCLOSE = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x002d);
	public static final int VAULT_E_TRANSNOTPREPARED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x002e);
	public static final int VAULT_E_MISSINGPROPERTY = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x002f);
	public static final int VAULT_E_INVALIDUSERSESSION = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0030);
	public static final int VAULT_E_JDBCDRIVERLOADFAILED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0031);
	public static final int VAULT_E_ERROR = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0032);
	public static final int VAULT_E_INVALIDSTATUS = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0033);
	public static final int VAULT_E_TRANSPREPARED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0034);
	public static final int VAULT_E_IOERROR = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0035);
	public static final int VAULT_E_UNKNOWNVAULTALIASNAME = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0036);
	public static final int VAULT_E_CACHED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0037);
	public static final int VAULT_E_MAXDBCONNREACHED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0038);
	public static final int VAULT_E_INVALIDPROPERTY = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0039);
	public static final int VAULT_E_OFFLINE = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x003a);
	public static final int VAULT_E_CORBA_SYS_EXCEPT = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x003b);
	public static final int VAULT_E_CORBA_UNKNOWN_EXCEPT = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x003c);
	public static final int VAULT_E_SERVER_COMM_FAILURE = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x003d);
	public static final int VAULT_E_NOMASTER_REF = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x003e);
	public static final int VAULT_E_LASTCALLTOREPETE = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x003f);
	public static final int VAULT_E_UNKNOWN_METHODE = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0040);
	public static final int VAULT_E_READ_ONLY = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0041);
	public static final int VAULT_E_MAX_FILE_SIZE_EXCEEDED = VPM_HRESULT(SEVERITY_ERROR, FACILITY_VAULT, 0x0042);
	
	
	/**
	 * The earlier error that this one wraps, or null at the start of a chain.
	 */
	protected ENOVIVaultError _before;
	/**
	 * Counts the errors chained behind this one and is set only by the constructors.
	 */
	protected int _size;
	/**
	 * The packed return code that getCode reports.
	 */
	protected int _rc;
	
	/**
	 * Constructs a <code>ENOVIVaultError</code> with no detail message.  A
	 * detail message is a String that describes this particular exception.
	 */
	public ENOVIVaultError() {
		super();
		// Zero packs success severity with a zero facility and a zero code, so it matches none of
		// the vault constants.
		_rc = 0x00000000;
		_before = null;
		_size = 0;
	}

	/**
	 * Constructs a <code>ENOVIVaultError</code> with the specified
	 * detail message.  A detail message is a String that describes
	 * this particular exception.
	 * @param s the String that contains a detailed message
	 * @param rc the return code
	 */
	public ENOVIVaultError(String s, int rc) {
		super(s);
		// No earlier error is wrapped, so the chain starts here with a count of zero.
		_rc = rc;
		_before = null;
		_size = 0;
	}

	/**
	 * Constructs a <code>ENOVIVaultError</code> with the specified
	 * detail message.  A detail message is a String that describes
	 * this particular exception.
	 * @param s the String that contains a detailed message
	 * @param rc the return code
	 * @param before previous thrown ENOVIVaultError
	 */
	public ENOVIVaultError(String s, int rc, ENOVIVaultError before) {
		super(s);
		_rc = rc;
		_before = before;
		if(before!=null) {
			// The count is one more than the wrapped error's own count, so it equals the number of
			// links that getStack walks. Example: A built without a predecessor has 0, B wrapping
			// A has 1, and C wrapping B has 2.
			_size = before._size + 1;
		}
		else {
			// A null predecessor gives an empty chain, the same as the two-argument constructor.
			_size = 0;
		}
	}
	
	/**
	 * Get the Exception return code 
	 * @return the Exception return code
	 */
	public int getCode() {
		// Callers compare this value with the constants above, and the severity can be read back
		// as getCode() >>> 30.
		return _rc;
	}
	
	/**
	 * Return the enumeration of all previous errors
	 * chained to this ENOVIVaultError object
	 * @return Enumeration of exceptions, or null if there is none
	 */
	public Enumeration getStack() {
		// With no wrapped error the result is null rather than an empty enumeration, so callers
		// must check for null before iterating.
		if(_before==null)return(null);
		Vector v = new Vector();
		ENOVIVaultError verr = this;
		// Walks from the immediate predecessor down to the oldest error and leaves this error out.
		// For C wrapping B wrapping A, it yields B and then A.
		while(verr._before!=null) {
			v.addElement(verr._before);
			verr = verr._before;
		}
		// A new Vector is filled on each call, so each enumeration reflects the links present at
		// that moment.
		return(v.elements());
	}
	
	/**
	 * Get the number of chained previous errors
	 * @return Exception size
	 */
	public int getStackSize() {
		// Returns the count stored at construction instead of walking the chain. It matches the
		// number of elements from getStack while _before and _size keep the values the
		// constructors gave them.
		return(_size);
	}
}
