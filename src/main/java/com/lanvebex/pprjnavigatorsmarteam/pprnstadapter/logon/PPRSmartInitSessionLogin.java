/*
 * Implements a business-object method that packs login inputs into a three-slot result: the user
 * credentials, a replica holding one Databases instance named after the requested database, and a
 * fresh SessionTokenHolder. run must be called before getResults, which otherwise returns an empty
 * array.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.logon;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.pprgenericws.UserNamePassword;

import java.util.EventObject;

public class PPRSmartInitSessionLogin implements BOMethodStdImpl {

	Object[] obj_result = new Object[0];

	BOUserExeAccessContext _context;

	public void setExecutionContext(BOUserExeAccessContext cx) {
		_context = cx;
	}
	
	/**
	 * @param parameters #0 user name, #1 password, #2 database name
	 */
	public void run(Object[] parameters) throws BOMethodExecutionException {
		// A null array or one with fewer than three parameters fails before any result is built,
		// so getResults still returns whatever an earlier run left.
		if( parameters == null || parameters.length<3 )
			throw new BOMethodExecutionException( new BOException("Missing parameter to execute PPRSmartInitSessionLogin method"));

		try {
			// The array is replaced before its slots are filled, so if a later step throws, the
			// exception is only printed and getResults returns the array with its remaining slots
			// null.
			obj_result = new Object[3];
			obj_result[0] = new UserNamePassword( (String)parameters[0], (String)parameters[1]);
			Replica rep = new Replica("getUserInformationResult");
			ClassDef def = rep.createClassDef( "Databases" );
			// The replica gets one class, Databases, with a single string attribute DatabaseName,
			// and one instance whose DatabaseName is parameters[2]; PPRSmartUserInfoForm reads the
			// same class and first attribute to fill its database list.
			AttributeDef attr = new AttributeDef("DatabaseName",AttributeType.String);
			def.getAttributes().add( attr);
			PPRReplicaServices.setInstanceValue( def.createInstance(), "DatabaseName", (String)parameters[2]);
			obj_result[1] = rep;
			obj_result[2] = new SessionTokenHolder();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void attachedOn(BOObject cov) {}
	public void detached() {}

	public Object[] getResults() throws BOMethodExecutionException {
		return obj_result;
	}

	int result_code = 1;
	public int getErrorCode() { return result_code; }

	public String[] getErrorMessages() { return null; }

	public EventObject[] getEventsToSend() { return null; }

	public Exception getExceptionToThrow() { return null; }

}
