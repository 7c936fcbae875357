/*
 * Declares a contract for creating a user's context within a session, returning a Status or
 * throwing CATServiceException.
 */
package com.lanvebex.cfgwebservices;

import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.pprgenericws.Status;

public interface CfgManager {
/** 1 : Session & Context Management */
	Status createContext(SessionToken sessionToken, String userName) throws CATServiceException;
}
