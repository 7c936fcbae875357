/*
 * Implements a business-object method that ignores its parameters and, when run, fills a two-slot
 * result: an empty UserNamePassword at index 0 and an empty ReplicaHolder at index 1. Before run
 * is called, getResults returns an empty array. The error code stays 1, and the message, event and
 * exception getters return null.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.logon;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;
import com.lanvebex.pprgenericws.UserNamePassword;

import java.util.EventObject;

public class PPRSmartInitGetUserInformation implements BOMethodStdImpl {
	Object[] obj_result = new Object[0];

	BOUserExeAccessContext _context;
	int result_code = 1;

	public void setExecutionContext(BOUserExeAccessContext cx) {
		_context = cx;
	}

	public void run(Object[] parameters) throws BOMethodExecutionException {
		// Each run replaces the array, so results from an earlier run are dropped.
		obj_result = new Object[2];
		obj_result[0] = new UserNamePassword();
		obj_result[1] = new ReplicaHolder();
	}

	public void attachedOn(BOObject cov) {}
	public void detached() {}

	public Object[] getResults() throws BOMethodExecutionException {
		return obj_result;
	}

	public int getErrorCode() { return result_code; }

	public String[] getErrorMessages() { return null; }

	public EventObject[] getEventsToSend() { return null; }

	public Exception getExceptionToThrow() { return null; }

}
