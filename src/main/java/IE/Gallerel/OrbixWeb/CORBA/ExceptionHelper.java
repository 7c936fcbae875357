/*
 * Turns an exception carried in a request's reply into a Java exception object and records it on
 * that request, and offers static factories for the standard CORBA system exceptions and a few
 * extension exceptions. extract asks the request's coder for the decoded exception details. It
 * then either maps a system exception class name to a factory through makeSysEx, or matches a user
 * exception's repository id against the request's declared exception TypeCodes through lookUp and
 * reads the value into an Any. Any failure on that path becomes UNKNOWN, and the result is stored
 * on the request before the request's failure hook runs. The get_* methods pick between two
 * exception styles according to a flag in the ORB configuration.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.FILTER_SUPPRESS;
import IE.Gallerel.OrbixWeb.Features.IT_SUSPEND;
import IE.Gallerel.OrbixWeb.Features.WONDERWALL_TRANSIENT;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_CONTEXT;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.FREE_MEM;
import org.omg.CORBA.IMP_LIMIT;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INTF_REPOS;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CORBA.INV_FLAG;
import org.omg.CORBA.INV_IDENT;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_MEMORY;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.PERSIST_STORE;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSACTION_REQUIRED;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UnknownUserException;

/**
 * Has no fields and only static methods, so it is always used without an instance.
 */
public class ExceptionHelper {


	/**
	* Used to convert a GIOP i/o stream
	* marshalled exception CDR stream into a Java
	* exception object. 
	*/
	public static void extract(Request req, int defaultMinor) {

		Exception obj = null;
		// The coder decodes the reply's exception into reason, minor, completion status and names;
		// defaultMinor is handed to it for the coder's own use when decoding.
		exceptionDetails eDet = req.getCoder().extractException(
																defaultMinor, req);

		try {
			// System exceptions are rebuilt from their class name alone; user exceptions need a
			// TypeCode from the request's declared exception list before their value can be read.
			if(!eDet.isUserException()) {
				obj = makeSysEx(eDet);	
			}
			else {
				// A null result means no declared exception has this repository id, or the list
				// could not be searched.
				org.omg.CORBA.TypeCode    tc = lookUp(req, eDet);
				if (tc != null) {
					// The Any uses the target's protocol so that read_value below decodes with the
					// same encoding as the reply.
					Any a = new Any(req.targetProtocol());
					// The type must be set before read_value, because it tells the Any what
					// structure to read from the stream.
					a.type(tc);
					obj = new UnknownUserException(a);
					// The value is read from a new input stream that the coder creates over the
					// reply body, after the exception object already holds this Any.
					a.read_value(req.getCoder().create_input_stream());
				}
				else {
					 // A user exception that the operation did not declare cannot be typed, so the
					 // caller sees UNKNOWN with this fixed reason instead.
					 obj = new UNKNOWN("A user exception occurred that is not known for this operation");
				}	
			}
		}
		catch(Exception e) {
			// Any failure while decoding also ends as UNKNOWN with the user-exception reason, even
			// when it came from the system-exception branch. Examples are a bad class name, a
			// Bounds error from the list or a read_value error.
			obj = new UNKNOWN("A user exception occurred that is not known for this operation");
		}
	    // The exception is stored on the request first, so inReplyFailure and anything it triggers
	    // can read it from the request.
	    req._setException(obj);
		// Signals the failed reply with the same object that was just stored.
		req.inReplyFailure(obj);
	}

	// Find the exception TypeCode from expected exceptions
	private static org.omg.CORBA.TypeCode lookUp(Request req,
								   exceptionDetails eDet) {
		// The exceptions the request declared it may raise; only these TypeCodes can match.
		org.omg.CORBA.ExceptionList	excList = req.exceptions();
		org.omg.CORBA.TypeCode		tc;
		String			excepId = eDet.exceptId();

		// A linear scan in list order, so the first TypeCode whose id matches wins when ids
		// repeat.
		for (int i = 0; i < excList.count(); i++) {
			try {
				tc = excList.item(i);
				// Ids are compared as exact strings, e.g. a reply id "IDL:Acct/Overdrawn:1.0"
				// matches only a TypeCode with that same id.
				if (tc.id().equals(eDet.exceptId())) {
					return tc;
				} 
			}
			catch(Exception e) {
				// An error on any entry stops the search at once instead of skipping that entry,
				// so later entries are never tried.
				return null;
			}
		}
		// Reached when the list is empty or no id matched.
		return null;
	}


	/**
	 * Builds the system exception named by the exception details
	 */
	private static SystemException makeSysEx(exceptionDetails eDet) {
		// strip off the "org.omg.CORBA." prefix
		String className = eDet.className().substring(14);
		// An UNKNOWN name keeps the sender's reason unchanged. A class name shorter than the
		// 14-character prefix makes substring throw first, and extract turns that into UNKNOWN.
		if(className == null || className.equals("UNKNOWN")) {
				return new_UNKNOWN(eDet);
		}
		// Names are compared exactly and case-sensitively against the stripped class name, e.g.
		// "org.omg.CORBA.BAD_PARAM" becomes "BAD_PARAM". Each branch passes eDet on, so reason,
		// minor and completion status carry over to the new exception.
		if(className.equals("BAD_PARAM")) {
					return new_BAD_PARAM(eDet);
		}
		else if(className.equals("NO_MEMORY")) {
					return new_NO_MEMORY(eDet);
		}
		else if(className.equals("IMP_LIMIT")) {
					return new_IMP_LIMIT(eDet);
		}
		else if(className.equals("COMM_FAILURE")) {
					return new_COMM_FAILURE(eDet);
		}
		else if(className.equals("INV_OBJREF")) {
					return new_INV_OBJREF(eDet);
		}
		else if(className.equals("NO_PERMISSION")) {
					return new_NO_PERMISSION(eDet);
		}
		else if(className.equals("INTERNAL")) {
					return new_INTERNAL(eDet);
		}
		else if(className.equals("MARSHAL")) {
					return new_MARSHAL(eDet);
		}
		else if(className.equals("INITIALIZE")) {
					return new_INITIALIZE(eDet);
		}
		else if(className.equals("NO_IMPLEMENT")) {
					return new_NO_IMPLEMENT(eDet);
		}
		else if(className.equals("BAD_TYPECODE")) {
					return new_BAD_TYPECODE(eDet);
		}
		else if(className.equals("BAD_OPERATION")) {
					return new_BAD_OPERATION(eDet);
		}
		else if(className.equals("NO_RESOURCES")) {
					return new_NO_RESOURCES(eDet);
		}
		else if(className.equals("NO_RESPONSE")) {
					return new_NO_RESPONSE(eDet);
		}
		else if(className.equals("PERSIST_STORE")) {
					return new_PERSIST_STORE(eDet);
		}
		else if(className.equals("BAD_INV_ORDER")) {
					return new_BAD_INV_ORDER(eDet);
		}
		else if(className.equals("TRANSIENT")) {
					return new_TRANSIENT(eDet);
		}
		else if(className.equals("FREE_MEM")) {
					return new_FREE_MEM(eDet);
		}
		else if(className.equals("INV_IDENT")) {
					return new_INV_IDENT(eDet);
		}
		else if(className.equals("INV_FLAG")) {
					return new_INV_FLAG(eDet);
		}
		else if(className.equals("INTF_REPOS")) {
					return new_INTF_REPOS(eDet);
		}
		else if(className.equals("BAD_CONTEXT")) {
					return new_BAD_CONTEXT(eDet);
		}
		else if(className.equals("OBJ_ADAPTER")) {
					return new_OBJ_ADAPTER(eDet);
		}
		else if(className.equals("DATA_CONVERSION")) {
					return new_DATA_CONVERSION(eDet);
		}
		else if(className.equals("OBJECT_NOT_EXIST")) {
					return new_OBJECT_NOT_EXIST(eDet);
		}
		else if(className.equals("FILTER_SUPPRESS")) {
					// FILTER_SUPPRESS and WONDERWALL_TRANSIENT go through the extension factories
					// below, which convert their objects with toSystemException.
					return new_FILTER_SUPPRESS(eDet);
		}
 		else if(className.equals("INVALID_TRANSACTION")) {
					// The three transaction exceptions are matched by name the same way as the
					// core set.
					return new_INVALID_TRANSACTION(eDet);
		}
		else if(className.equals("TRANSACTION_REQUIRED")) {
					return new_TRANSACTION_REQUIRED(eDet);
		}
		else if(className.equals("TRANSACTION_ROLLEDBACK")) {
					return new_TRANSACTION_ROLLEDBACK(eDet);
		}
		else if(className.equals("WONDERWALL_TRANSIENT")) {
					return new_WONDERWALL_TRANSIENT(eDet);
		}
		else {
			// Any unmatched name becomes UNKNOWN, keeping minor and status and prefixing the
			// reason with the name. For example, class name "org.omg.CORBA.FOO" with reason "timed
			// out" gives "FOO -- timed out".
			return new_UNKNOWN(className
								   + " -- "
								   + eDet.reason(),
								   eDet.minor(),
								   eDet.status());
		}
	}


	// Constructors for the appropriate System Exceptions
	public static SystemException new_UNKNOWN(String reason,
											  int    minor,
											  CompletionStatus  status) {
		// Each exception type below gets the same three factories. One takes an explicit reason,
		// minor and completion status, one takes no arguments and uses the exception's own default
		// constructor, and one copies reason, minor and status from decoded exceptionDetails.
		// makeSysEx only uses the last form.
		return new UNKNOWN(reason,
							   minor,
							   status);
	}
	public static SystemException new_UNKNOWN() {
		return new UNKNOWN();
	}

	/**
	 * Used by makeSysEx for the UNKNOWN name; the reason passes through unchanged, unlike in the
	 * final fallback branch.
	 */
	public static SystemException new_UNKNOWN(exceptionDetails eDet) {
		return new UNKNOWN(eDet.reason(),
						   eDet.minor(),
						   eDet.status() );
	}


	public static SystemException new_BAD_PARAM(String reason,
												int    minor,
												CompletionStatus  status) {
		// BAD_PARAM factories, built the same way as the UNKNOWN ones.
		return new BAD_PARAM(reason,
							 minor,
							 status);
	}
	public static SystemException new_BAD_PARAM() {
		return new BAD_PARAM();
	}

	public static SystemException new_BAD_PARAM(exceptionDetails eDet) {
		return new BAD_PARAM(eDet.reason(),
							 eDet.minor(),
							 eDet.status() );
	}

	public static SystemException new_NO_MEMORY(String reason,
												int    minor,
												CompletionStatus  status) {
		return new NO_MEMORY(reason,
							 minor,
							 status);
	}
	public static SystemException new_NO_MEMORY() {
		return new NO_MEMORY();
	}

	public static SystemException new_NO_MEMORY(exceptionDetails eDet) {
		return new NO_MEMORY(eDet.reason(),
							 eDet.minor(),
							 eDet.status() );
	}

	public static SystemException new_IMP_LIMIT(String reason,
												int    minor,
												CompletionStatus status) {
		return new IMP_LIMIT(reason,
							 minor,
							 status);
	}
	public static SystemException new_IMP_LIMIT() {
		return new IMP_LIMIT();
	}

	public static SystemException new_IMP_LIMIT(exceptionDetails eDet) {
		return new IMP_LIMIT(eDet.reason(),
							 eDet.minor(),
							 eDet.status() );
	}

	public static SystemException new_COMM_FAILURE(String reason,
												   int    minor,
												   CompletionStatus status) {
		// COMM_FAILURE factories; get_com_failure_exc below builds COMM_FAILURE directly rather
		// than through these.
		return new COMM_FAILURE(reason,
								minor,
								status);
	}
	public static SystemException new_COMM_FAILURE() {
		return new COMM_FAILURE();
	}

	public static SystemException new_COMM_FAILURE(exceptionDetails eDet) {
		return new COMM_FAILURE(eDet.reason(),
							 eDet.minor(),
							 eDet.status() );
	}

	public static SystemException new_INV_OBJREF(String reason,
												 int    minor,
												 CompletionStatus status) {
		// INV_OBJREF factories; get_obj_notexist_exc also constructs INV_OBJREF directly when the
		// configuration flag is set.
		return new INV_OBJREF(reason,
							  minor,
							  status);
	}
	public static SystemException new_INV_OBJREF() {
		return new INV_OBJREF();
	}

	public static SystemException new_INV_OBJREF(exceptionDetails eDet) {
		return new INV_OBJREF(eDet.reason(),
							  eDet.minor(),
							  eDet.status() );
	}

	public static SystemException new_NO_PERMISSION(String reason,
													 int    minor,
													 CompletionStatus status) {
		return new NO_PERMISSION(reason,
								 minor,
								 status);
	}
	public static SystemException new_NO_PERMISSION() {
		return new NO_PERMISSION();
	}

	public static SystemException new_NO_PERMISSION(exceptionDetails eDet) {
		return new NO_PERMISSION(eDet.reason(),
							  eDet.minor(),
							  eDet.status() );
	}

	public static SystemException new_INTERNAL(String reason,
											   int    minor,
											   CompletionStatus status) {
		return new INTERNAL(reason,
							minor,
							status);
	}
	public static SystemException new_INTERNAL() {
		return new INTERNAL();
	}

	public static SystemException new_INTERNAL(exceptionDetails eDet) {
		return new INTERNAL(eDet.reason(),
							eDet.minor(),
							eDet.status() );
	}

	public static SystemException new_MARSHAL(String reason,
											   int    minor,
											   CompletionStatus status) {
		return new MARSHAL(reason,
							minor,
							status);
	}
	public static SystemException new_MARSHAL() {
		return new MARSHAL();
	}

	public static SystemException new_MARSHAL(exceptionDetails eDet) {
		return new MARSHAL(eDet.reason(),
						   eDet.minor(),
						   eDet.status() );
	}

	public static SystemException new_INITIALIZE(String reason,
												 int    minor,
												 CompletionStatus status) {
		return new INITIALIZE(reason,
							  minor,
							  status);
	}
	public static SystemException new_INITIALIZE() {
		return new INITIALIZE();
	}

	public static SystemException new_INITIALIZE(exceptionDetails eDet) {
		return new INITIALIZE(eDet.reason(),
							  eDet.minor(),
							  eDet.status() );
	}

	public static SystemException new_NO_IMPLEMENT(String reason,
												   int    minor,
												   CompletionStatus status) {
		return new NO_IMPLEMENT(reason,
								minor,
								status);
	}
	public static SystemException new_NO_IMPLEMENT() {
		return new NO_IMPLEMENT();
	}

	public static SystemException new_NO_IMPLEMENT(exceptionDetails eDet) {
		return new NO_IMPLEMENT(eDet.reason(),
								eDet.minor(),
								eDet.status() );
	}

	public static SystemException new_BAD_TYPECODE(String reason,
												   int    minor,
												   CompletionStatus status) {
		return new BAD_TYPECODE(reason,
								minor,
								status);
	}
	public static SystemException new_BAD_TYPECODE() {
		return new BAD_TYPECODE();
	}

	public static SystemException new_BAD_TYPECODE(exceptionDetails eDet) {
		return new BAD_TYPECODE(eDet.reason(),
								eDet.minor(),
								eDet.status() );
	}

	public static SystemException new_BAD_OPERATION(String reason,
													int    minor,
													CompletionStatus status) {
		return new BAD_OPERATION(reason,
								 minor,
								 status);
	}
	public static SystemException new_BAD_OPERATION() {
		return new BAD_OPERATION();
	}

	public static SystemException new_BAD_OPERATION(exceptionDetails eDet) {
		return new BAD_OPERATION(eDet.reason(),
								 eDet.minor(),
								 eDet.status() );
	}

	public static SystemException new_NO_RESOURCES(String reason,
													int    minor,
													CompletionStatus status) {
		return new NO_RESOURCES(reason,
								 minor,
								 status);
	}
	public static SystemException new_NO_RESOURCES() {
		return new NO_RESOURCES();
	}

	public static SystemException new_NO_RESOURCES(exceptionDetails eDet) {
		return new NO_RESOURCES(eDet.reason(),
								 eDet.minor(),
								 eDet.status() );
	}

	public static SystemException new_NO_RESPONSE(String reason,
													int    minor,
													CompletionStatus status) {
		return new NO_RESPONSE(reason,
								 minor,
								 status);
	}
	public static SystemException new_NO_RESPONSE() {
		return new NO_RESPONSE();
	}

	public static SystemException new_NO_RESPONSE(exceptionDetails eDet) {
		return new NO_RESPONSE(eDet.reason(),
								 eDet.minor(),
								 eDet.status() );
	}

	public static SystemException new_PERSIST_STORE(String reason,
													int    minor,
													CompletionStatus status) {
		return new PERSIST_STORE(reason,
								 minor,
								 status);
	}
	public static SystemException new_PERSIST_STORE() {
		return new PERSIST_STORE();
	}

	public static SystemException new_PERSIST_STORE(exceptionDetails eDet) {
		return new PERSIST_STORE(eDet.reason(),
								 eDet.minor(),
								 eDet.status() );
	}

	public static SystemException new_BAD_INV_ORDER(String reason,
													int    minor,
													CompletionStatus status) {
		return new BAD_INV_ORDER(reason,
								 minor,
								 status);
	}
	public static SystemException new_BAD_INV_ORDER() {
		return new BAD_INV_ORDER();
	}

	public static SystemException new_BAD_INV_ORDER(exceptionDetails eDet) {
		return new BAD_INV_ORDER(eDet.reason(),
								 eDet.minor(),
								 eDet.status() );
	}

	public static SystemException new_TRANSIENT(String reason,
												int    minor,
												CompletionStatus status) {
		// TRANSIENT factories; get_com_failure_exc builds its own TRANSIENT with a remapped minor
		// instead of using these.
		return new TRANSIENT(reason,
							 minor,
							 status);
	}
	public static SystemException new_TRANSIENT() {
		return new TRANSIENT();
	}

	public static SystemException new_TRANSIENT(exceptionDetails eDet) {
		return new TRANSIENT(eDet.reason(),
							 eDet.minor(),
							 eDet.status() );
	}

	public static SystemException new_FREE_MEM(String reason,
											   int    minor,
											   CompletionStatus status) {
		return new FREE_MEM(reason,
							minor,
							status);
	}
	public static SystemException new_FREE_MEM() {
		return new FREE_MEM();
	}

	public static SystemException new_FREE_MEM(exceptionDetails eDet) {
		return new FREE_MEM(eDet.reason(),
							eDet.minor(),
							eDet.status() );
	}

	public static SystemException new_INV_IDENT(String reason,
												int    minor,
												CompletionStatus status) {
		return new INV_IDENT(reason,
							 minor,
							 status);
	}
	public static SystemException new_INV_IDENT() {
		return new INV_IDENT();
	}

	public static SystemException new_INV_IDENT(exceptionDetails eDet) {
		return new INV_IDENT(eDet.reason(),
							 eDet.minor(),
							 eDet.status() );
	}

	public static SystemException new_INV_FLAG(String reason,
											   int    minor,
											   CompletionStatus status) {
		return new INV_FLAG(reason,
							minor,
							status);
	}
	public static SystemException new_INV_FLAG() {
		return new INV_FLAG();
	}

	public static SystemException new_INV_FLAG(exceptionDetails eDet) {
		return new INV_FLAG(eDet.reason(),
							eDet.minor(),
							eDet.status() );
	}

	public static SystemException new_INTF_REPOS(String reason,
												 int    minor,
												 CompletionStatus status) {
		return new INTF_REPOS(reason,
							  minor,
							  status);
	}
	public static SystemException new_INTF_REPOS() {
		return new INTF_REPOS();
	}

	public static SystemException new_INTF_REPOS(exceptionDetails eDet) {
		return new INTF_REPOS(eDet.reason(),
							  eDet.minor(),
							  eDet.status() );
	}

	public static SystemException new_BAD_CONTEXT(String reason,
												   int    minor,
												   CompletionStatus status) {
		return new BAD_CONTEXT(reason,
								minor,
								status);
	}
	public static SystemException new_BAD_CONTEXT() {
		return new BAD_CONTEXT();
	}

	public static SystemException new_BAD_CONTEXT(exceptionDetails eDet) {
		return new BAD_CONTEXT(eDet.reason(),
								eDet.minor(),
								eDet.status() );
	}

	public static SystemException new_OBJ_ADAPTER(String reason,
													int    minor,
													CompletionStatus status) {
		return new OBJ_ADAPTER(reason,
								 minor,
								 status);
	}
	public static SystemException new_OBJ_ADAPTER() {
		return new OBJ_ADAPTER();
	}

	public static SystemException new_OBJ_ADAPTER(exceptionDetails eDet) {
		return new OBJ_ADAPTER(eDet.reason(),
								 eDet.minor(),
								 eDet.status() );
	}

	public static SystemException new_DATA_CONVERSION(String reason,
													int    minor,
													CompletionStatus status) {
		return new DATA_CONVERSION(reason,
								 minor,
								 status);
	}
	public static SystemException new_DATA_CONVERSION() {
		return new DATA_CONVERSION();
	}

	public static SystemException new_DATA_CONVERSION(exceptionDetails eDet) {
		return new DATA_CONVERSION(eDet.reason(),
								 eDet.minor(),
								 eDet.status() );
	}

	/**
	 * For OBJECT_NOT_EXIST the exceptionDetails form is declared first; overload resolution is by
	 * parameter types, so the order has no effect.
	 */
	public static SystemException new_OBJECT_NOT_EXIST(exceptionDetails eDet) {
		return new OBJECT_NOT_EXIST(eDet.reason(),
									eDet.minor(),
									eDet.status() );
	}

	public static SystemException new_OBJECT_NOT_EXIST(String reason,
													int    minor,
													CompletionStatus status) {
		return new OBJECT_NOT_EXIST(reason,
								 minor,
								 status);
	}
	public static SystemException new_OBJECT_NOT_EXIST() {
		return new OBJECT_NOT_EXIST();
	}


	 // IONA extensions

	public static SystemException new_FILTER_SUPPRESS(String reason,
												   int    minor,
												   CompletionStatus status) {
		// Extension exceptions are not returned as built. Each is constructed with the given
		// fields and then converted by its own toSystemException, and the caller receives that
		// result.
		return ((FILTER_SUPPRESS) new FILTER_SUPPRESS(reason,
									 minor,
									 status)).toSystemException();
	}
	public static SystemException new_FILTER_SUPPRESS() {
		return ((FILTER_SUPPRESS) new FILTER_SUPPRESS()).toSystemException();
	}

	/**
	 * makeSysEx reaches this form for the name FILTER_SUPPRESS, so decoded reason, minor and
	 * status go into the extension object before conversion.
	 */
	public static SystemException new_FILTER_SUPPRESS(exceptionDetails eDet) {
		return ((FILTER_SUPPRESS) new FILTER_SUPPRESS(eDet.reason(),
								   eDet.minor(),
								   eDet.status() )).toSystemException();
	}

	public static SystemException new_WONDERWALL_TRANSIENT(String reason,
													int    minor,
													CompletionStatus status) {
		return ((WONDERWALL_TRANSIENT) new WONDERWALL_TRANSIENT(reason,
									 minor,
									 status)).toSystemException();
	}
	public static SystemException new_WONDERWALL_TRANSIENT() {
		return ((WONDERWALL_TRANSIENT) new WONDERWALL_TRANSIENT()).toSystemException();
	}

	public static SystemException new_WONDERWALL_TRANSIENT(exceptionDetails eDet) {
		// makeSysEx reaches this form for the name WONDERWALL_TRANSIENT.
		return ((WONDERWALL_TRANSIENT) new WONDERWALL_TRANSIENT(eDet.reason(),
								   eDet.minor(),
								   eDet.status() )).toSystemException();
	}


	public static SystemException new_IT_SUSPEND(String reason,
													int    minor,
													CompletionStatus status) {
		// IT_SUSPEND has only this explicit-argument form, and makeSysEx has no branch for its
		// name, so decoded details naming it take the generic UNKNOWN branch there.
		return ((IT_SUSPEND) new IT_SUSPEND(reason,
									 minor,
									 status)).toSystemException();
	}

	  // Transaction exceptions

 	public static SystemException new_INVALID_TRANSACTION(exceptionDetails eDet) {
		// The transaction exceptions follow the same three-form pattern as the core system
		// exceptions.
		return new INVALID_TRANSACTION(eDet.reason(),
									   eDet.minor(),
									   eDet.status() );
	}

	public static SystemException new_INVALID_TRANSACTION(String reason,
													int    minor,
													CompletionStatus status) {
		return new INVALID_TRANSACTION(reason,
								 minor,
								 status);
	}
	public static SystemException new_INVALID_TRANSACTION() {
		return new INVALID_TRANSACTION();
	}

 	public static SystemException new_TRANSACTION_REQUIRED(exceptionDetails eDet) {
		return new TRANSACTION_REQUIRED(eDet.reason(),
									   eDet.minor(),
									   eDet.status() );
	}

	public static SystemException new_TRANSACTION_REQUIRED(String reason,
													int    minor,
													CompletionStatus status) {
		return new TRANSACTION_REQUIRED(reason,
								 minor,
								 status);
	}
	public static SystemException new_TRANSACTION_REQUIRED() {
		return new TRANSACTION_REQUIRED();
	}
 	public static SystemException new_TRANSACTION_ROLLEDBACK(exceptionDetails eDet) {
		return new TRANSACTION_ROLLEDBACK(eDet.reason(),
									   eDet.minor(),
									   eDet.status() );
	}

	public static SystemException new_TRANSACTION_ROLLEDBACK(String reason,
													int    minor,
													CompletionStatus status) {
		return new TRANSACTION_ROLLEDBACK(reason,
								 minor,
								 status);
	}
	public static SystemException new_TRANSACTION_ROLLEDBACK() {
		return new TRANSACTION_ROLLEDBACK();
	}

	// return the exception used for invalid message/protocol errors.
	public static SystemException get_com_failure__exc(org.omg.CORBA.ORB orb) {
		// This always returns COMM_FAILURE. The orb
		// argument is not used.
		return  new COMM_FAILURE();
	}

	// return the exception used for general communication problems
	public static SystemException get_com_failure_exc(
						org.omg.CORBA.ORB orb,
						String reason,
						int    minor,
						CompletionStatus status) {
		// The flag in the ORB's configuration picks the exception style. When it is true, the
		// caller's reason, minor and status are passed through as COMM_FAILURE.
		if (_OrbixWeb.ORB(orb).config().get_USE_ORBIX3_STYLE_SYS_EXC())
			return  new COMM_FAILURE(reason, minor, status);
		else {
			// Minors below 12000 are shifted up by 260 and larger ones are kept. For example,
			// minor 5 becomes 265, while 12000 and 12345 stay unchanged.
			int OrbixMinor =
			    ((minor < 12000) ? minor + 260 : minor );
			// In this style the caller's reason is not passed on; only the remapped minor and the
			// caller's completion status reach the TRANSIENT.
			return	new TRANSIENT("", OrbixMinor, status);
		}
	}

	// return the exception used for invoking communication on an
	// object which does not exist
	public static SystemException get_obj_notexist_exc(org.omg.CORBA.ORB orb,
													 String reason,
													 int    minor,
													 CompletionStatus status) {
		// When the configuration flag is true the caller's fields go into INV_OBJREF; otherwise
		// they are replaced by OBJECT_NOT_EXIST with the fixed minor 10700, and only the
		// completion status is kept.
		if (_OrbixWeb.ORB(orb).config().get_USE_ORBIX3_STYLE_SYS_EXC())
			return new INV_OBJREF(reason,minor,status);
		else
			return new OBJECT_NOT_EXIST("", 10700, status);
	}

	// return the exception used for invoking communication on an
	// object which does not exist
	public static SystemException get_obj_notexist_exc(org.omg.CORBA.ORB orb,
	                                                  exceptionDetails eDet) {
		// Delegates to the four-argument form, so the same flag decides the result, and decoded
		// reason and minor are dropped when the flag is false.
		return get_obj_notexist_exc(orb, eDet.reason(),
									eDet.minor(),
									eDet.status() );
	}

}
