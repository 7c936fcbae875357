/*
 * Connects to an ENOVIA server and manages the logon. authenticateUser reads the host and port
 * from EV5AdapterSettings, authenticates, and stores the resulting ENOVILogonToken in CATSession
 * under a configurable key before returning it wrapped in an EV5SOPLogonTokenImpl.
 * getLogonChoiceValues and applyLogonParmValues then list and set the role and project for that
 * token, and the lists are cached in the session property "LOGIN_VALUES". isConnected and
 * disconnect find the token again under the same key. UpdateHttpSession copies the user name,
 * server marker and server token into an HttpSession held in the session, when one exists.
 */
package com.lanvebex.catjplmsopimplev5.sopjimplev5;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonModel;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVAuthenticationFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAuthentication;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.LCACATSessionWrapper;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.pprnblcabase.utils.SessionListener;
import com.lanvebex.vpm.infrastructure.EnoviaServerTokenProvider;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * <b>Role:</b> Model (for MVC) for the connection and logon steps
 *
 */
public class EV5SOPLogonModelImpl implements
        SOPILogonModel {
	
    /**
     * The shared session holds the logon token, the key name for it, the cached logon choices and
     * the HTTP session object, and every public method reads or writes it.
     */
    private CATSession _session;

    public EV5SOPLogonModelImpl(CATSession iSession) {
        super();
        _session = iSession;
    }

    /**
     * Returns the wrapped token on success; on failure it returns null and appends a message to
     * ioStrMessages when one is available. i3DEXP is only traced and takes no part in the
     * authentication.
     */
    public SOPILogonToken authenticateUser(String iUser, String iPassword,
    		String i3DEXP, ArrayList ioStrMessages) {
    	WSTraceMgr.println("EV5SOPDescriptionImpl::authenticateUser");
    	WSTraceMgr.println("iUser   = "+iUser);
    	WSTraceMgr.println("i3DEXP  = "+i3DEXP);
    	//Create a new context (since it will be read subsequently)
    	_session.removeProperty("LOGIN_VALUES");
    	// Removing LOGIN_VALUES makes getLogonChoiceValues reload roles and projects for this user
    	// instead of reusing the lists from a previous logon.
    	_session.removeProperty("GotRoles");

	    // A missing setting yields a null name or port -1, and the address string built below
	    // still goes to the engine, for example "null:-1".
	    String serverName = EV5AdapterSettings.getServerName(_session);
	    int serverPort = EV5AdapterSettings.getServerPort(_session);
	    WSTraceMgr.println("using server:port from adapter settings: "+ serverName + ":" + serverPort);

	    String iStrLocale=_session.getLocale();
	    Locale loc = null;
	    if (iStrLocale!= null) {
	        loc = CATMessageCatalog.getLocale ( iStrLocale);
	    }
	    else { // should we use a more appropriate default ?
	        loc = Locale.getDefault();
	    }
	    WSTraceMgr.println("locale str = "+iStrLocale+"; java locale = "+loc);

	    try {
	    	ENOVILogonToken logonToken = ENOVAuthenticationFactory.getAuthenticationEngine()
	    			.authenticateUser(iUser,iPassword, serverName + ":" + serverPort, loc);

			// A null token returned without an exception is treated as a failure, and the message
			// names the server address that was used.
			if (logonToken == null) {
				String errorMessage = "ENOVIAuthentication::authenticateUser returned null token =>"+
					"EV5 server="+serverName+":"+serverPort;
			    WSTraceMgr.println(errorMessage);
		    	ioStrMessages.add(errorMessage);
		    	return null;
			}

		    // Store the newly created token with a settable name
		    String tokenName = (String)_session.getProperty("EV5.TOKEN_NAME");
		    WSTraceMgr.println("logon token key name: "+tokenName);
		    // The first logon in a session fixes the key as "EV5.LogonToken" and records it in
		    // EV5.TOKEN_NAME. isConnected and disconnect fall back to the same literal, so all
		    // three find the same entry.
		    if (tokenName == null) {
	    		WSTraceMgr.println("using default name: "+"EV5.LogonToken");
		    	tokenName = "EV5.LogonToken";
		    	_session.setProperty("EV5.TOKEN_NAME", tokenName);
		    }
		    // A non-null value stored under this key is exactly what isConnected reports as
		    // connected.
		    _session.setProperty(tokenName, logonToken);

	    	logonToken.setSettings(new LCACATSessionWrapper(_session,_session.getEnv()));

		    // The wrapper takes the next number from the static counter for its id, and it starts
		    // out connected because logonToken is non-null at this point.
		    EV5SOPLogonTokenImpl retVal = new EV5SOPLogonTokenImpl(logonToken);

			WSTraceMgr.println("authenticateUser : Adding SessionListener to the session");
			_session.addSessionListener(new SessionListener());

			// Only the user name is written here; the marker is null until getServerMarker
			// supplies one.
			UpdateHttpSession(retVal,iUser,null);
		    return retVal;
	    } catch (ENOVWebException enE) {
	    	String errorMessage = enE.getMessage();
	    	WSTraceMgr.println("authenticateUser ENOVWebException msg = "+errorMessage);
	    	if (errorMessage != null) {
	    		ioStrMessages.add(errorMessage);
	    	}else {
	    		enE.printStackTrace();
	    	}

	    	return null;
		} catch (Exception e) {
			e.printStackTrace();

	    	String errorMessage = e.getMessage();
	    	WSTraceMgr.println("authenticateUser Exception msg = "+errorMessage);
	    	if (errorMessage != null) {
	    		ioStrMessages.add(errorMessage);
	    	}
	    	return null;
		}
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonModel#getLogonChoiceValues()
     */
    public String[] getLogonChoiceValues(SOPILogonToken iLogonToken,
                                         String iParmName) {
        // A null name returns before the server is queried, so nothing is cached.
        if (iParmName == null) {
        	return null;
        }

        // See if the VPDM roles and projects have already been loaded
        Object choiceValues[] = null;
        // Index 0 holds the roles and index 1 the projects. The array is filled on the first call
        // after authenticateUser cleared it and is then reused for both the "_Role_" and
        // "_Project_" lookups.
        choiceValues = (Object[])_session.getProperty("LOGIN_VALUES");
        if (choiceValues == null) {
        	// Get them from enoviLogonToken and save them in the session context
    	    ENOVILogonToken enoviLogonToken = TokenUtils.getENOVILogonToken(iLogonToken);
        	// A null, foreign or disconnected token returns null without caching anything.
        	if (enoviLogonToken == null) {
        		return null;
        	}
    	    
    	    ENOVIAuthentication autImpl = ENOVAuthenticationFactory.getAuthenticationEngine();
	        
        	Vector vPossibleRoles = new Vector(10);
        	Vector vPossibleProjects = new Vector(10);
        	// Both vectors are handed to the engine for this token and are cached exactly as they
        	// are afterwards.
        	autImpl.getRoleAndProjectList(enoviLogonToken, vPossibleRoles, vPossibleProjects);
    	    
            choiceValues = new Object[2]; 
            choiceValues[0] = vPossibleRoles;
            choiceValues[1] = vPossibleProjects;
            _session.setProperty("LOGIN_VALUES", choiceValues);
        }

        String result[] = null;

        if (choiceValues != null) {
    		if (iParmName.equals("_Role_")) {
                Vector vPossibleRoles = (Vector)choiceValues[0];
	        	// The array is sized from the vector so that copyInto fits exactly; for example, 3
	        	// roles give a String[3]. An element that is not a String would make copyInto
	        	// throw ArrayStoreException.
	        	result = new String[vPossibleRoles.size()];
	        	vPossibleRoles.copyInto(result);
    			WSTraceMgr.println(result.length+" roles for ev5");
    		} else if (iParmName.equals("_Project_")) {
                Vector vPossibleProjects = (Vector)choiceValues[1];
	        	result = new String[vPossibleProjects.size()];
	        	vPossibleProjects.copyInto(result);
    			WSTraceMgr.println(result.length+" projects for ev5");
    		} else {
    			// Any other parameter name only logs an error and leaves the result null.
    			System.err.println("ERROR! Unexpected logon parm name: "+iParmName);
    		}
        }

        // Null means there was no usable token, a null name or an unknown name, whereas an empty
        // array means the server offered no choices.
        return result;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonModel#applyLogonParmValues()
     */
    public boolean applyLogonParmValues(SOPILogonToken iLogonToken, String[] iParmName, String[] iParmValue, ArrayList ioStrMessages) {
	    // A null, foreign or disconnected token fails at once, before any parameter is read.
	    ENOVILogonToken enoviLogonToken = TokenUtils.getENOVILogonToken(iLogonToken);
    	if (enoviLogonToken == null) {
    		return false;
    	}

    	String roleName     = null;
    	String projectName  = null;
    	String context3DEXP = null;

    	// iParmValue is read at the same indexes as iParmName, so it must be at least as long. A
    	// repeated name keeps its last value, and unknown names are reported without stopping the
    	// logon.
    	for (int i=0;i<iParmName.length;i++) {
	    	if (iParmName[i].equals("_Role_")) {
		    	roleName = iParmValue[i];
	    	} else if (iParmName[i].equals("_Project_")) {
		    	projectName = iParmValue[i];
	    	} else if (iParmName[i].equals("_3DEXPContext_")) {
		    	context3DEXP = iParmValue[i];
	    	} else {
		    	String iMessage = "applyLogonParmValues ERROR! Unexpected value ["+iParmValue[i]+
		    		"] for logon parm ["+iParmName[i]+"]";
	    	    System.err.println(iMessage);
	    	    WSTraceMgr.println(iMessage);
	    	    ioStrMessages.add(iMessage);
	    	}
    	}

    	// The role is required, while the project and the 3DEXP context are optional.
    	if (roleName == null) {
    	    String iMessage = "applyLogonParmValues: ERROR! No value for role";
    	    System.err.println(iMessage);
    	    ioStrMessages.add(iMessage);
    		return false;
    	}
    	if (projectName == null) {
    		// With no project given, the first available project is used. If none are available,
    		// or the lookup returns null, an error is reported.
    		String[] projects = this.getLogonChoiceValues(iLogonToken, "_Project_");
    		if (projects == null || projects.length == 0) {
    		    String iMessage = "applyLogonParmValues: ERROR! No value for project";
    		    System.err.println(iMessage);
    		    ioStrMessages.add(iMessage);
    		    return false;
    		}
    		// For example, cached projects {"P1","P2"} with no project given select "P1". This
    		// lookup may query the server and cache the lists as a side effect.
    		projectName = projects[0];
    	}
        try {
            boolean _setRoleOK = true;
            WSTraceMgr.println("setting role: "+roleName+";  and  project: "+projectName);
            ENOVIAuthentication autImpl = ENOVAuthenticationFactory.getAuthenticationEngine();
            
    	    // Without a 3DEXP context the plain call is made, and success is assumed unless it
    	    // throws.
    	    if (context3DEXP == null) {
    	    	autImpl.setUserRoleAndProject(roleName, projectName, enoviLogonToken);
    	        WSTraceMgr.println("Return true");
    	        return true;
    	    } else {
    	    	// call setUserRoleAndProjectFor3DEXP
    			WSTraceMgr.println("applyLogonParmValues : call setUserRoleAndProjectFor3DEXP with ctx= " +context3DEXP);
    			StringBuilder jsonMessage = new StringBuilder();
    			// The 3DEXP variant returns its own success flag and may write text into
    			// jsonMessage, which is passed on to the caller when it is not empty.
    			_setRoleOK = autImpl.setUserRoleAndProjectFor3DEXP(roleName, projectName, context3DEXP, jsonMessage, enoviLogonToken); 
    		    WSTraceMgr.println("Message EV5SOPLogonModelImpl: "+jsonMessage.toString());
    		    WSTraceMgr.println("return ok value: "+_setRoleOK);
    		    if (jsonMessage.length() > 0) {
    		    	ioStrMessages.add(jsonMessage.toString());
    		    }
    		    return _setRoleOK;
    	    }
        }catch (Exception enE) {
    	    // An exception from either call ends in false, with its message added to
    	    // ioStrMessages.
    	    WSTraceMgr.println("Catch exception");
    	    enE.printStackTrace();
    	    String iMessage = "applyLogonParmValues: exception in"+
    	    	"authImpl.setUserRoleAndProject" + enE.getMessage();
    	    System.err.println(iMessage);
    	    WSTraceMgr.println(iMessage);
    	    ioStrMessages.add(iMessage);
        }
	    return false;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonModel#disconnect()
     */
    public boolean disconnect(SOPILogonToken iLogonToken) {
	    // Foreign or already disconnected tokens return false here, so a second disconnect changes
	    // nothing.
	    EV5SOPLogonTokenImpl ev5LogonToken = TokenUtils.getMyToken(iLogonToken);
    	if (ev5LogonToken == null) {
    		return false;
    	}
	    ENOVILogonToken logonToken = ev5LogonToken.getENOVILogonToken();
	    WSTraceMgr.println("EV5SOPLogonModelImpl::disconnect invalidate logonToken = "+logonToken);
    	if (logonToken == null) {
    		return false;
    	}
	    // The server-side token is invalidated first. Removing it from the session below is what
	    // makes isConnected report false.
	    logonToken.invalidate();
	    // The key is looked up with the same default as in authenticateUser, so the token stored
	    // at logon is the one removed.
	    String tokenName = (String)_session.getProperty("EV5.TOKEN_NAME");
	    if (tokenName == null) {
	    	tokenName = "EV5.LogonToken";
	    }
	    _session.removeProperty(tokenName);
	    // setConnected(false) also drops the wrapper's reference, so TokenUtils refuses this token
	    // from then on.
	    ev5LogonToken.setConnected(false);
	    // Clear the server information stored in the HTTP session
		UpdateHttpSession(iLogonToken,null,null);
	    return true;
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonModel#isConnected()
     */
    public boolean isConnected() {
    	// Get the name where the token is stored
	    String tokenName = (String)_session.getProperty("EV5.TOKEN_NAME");
	    if (tokenName == null) {
	    	tokenName = "EV5.LogonToken";
	    }
	    // retrieve the token
	    Object logonToken = _session.getProperty(tokenName);
	    WSTraceMgr.println("EV5SOPLogonModelImpl::isConnected -> key name: "+tokenName+" gives logonToken = "+logonToken);
	    // This reflects only whether a token is stored under the key in this session, not whether
	    // the server still accepts it.
	    return (logonToken!=null);
    }

	/**
	 * Derives the server token from the logon token's session token, and returns null when the SOP
	 * token is unusable or holds no ENOVIA token.
	 */
	private ServerToken getserverToken(SOPILogonToken iLogonToken) {
	    EV5SOPLogonTokenImpl ev5LogonToken =  TokenUtils.getMyToken(iLogonToken);
    	if (ev5LogonToken == null) {
    		return null;
    	}
	    ENOVILogonToken logonToken = ev5LogonToken.getENOVILogonToken();
    	if (logonToken == null) {
    		return null;
    	}
	    SessionToken sessionToken =  logonToken.getSessionToken();
		EnoviaServerTokenProvider authenticatedServerTokenProvider = new EnoviaServerTokenProvider(sessionToken);
		return authenticatedServerTokenProvider.getServerToken();
	}
	public String getServerMarker(SOPILogonToken iLogonToken) {
		ServerToken serverToken = getserverToken(iLogonToken);
    	if (serverToken == null) {
    		// We have a pb...
    		UpdateHttpSession(iLogonToken,null, null);
    		// Before returning null, the HTTP session attributes are reset: the marker becomes
    		// null and the server token is recomputed.
    		return null;
    	}
	    String serverMarker =  serverToken.getServerId();
	    WSTraceMgr.println("EV5SOPLogonModelImpl::getServerMarker use serverToken = "+
	    		serverToken +" to get ServerMarker= "+serverMarker);
		// The marker is written to the HTTP session together with a freshly derived server token.
		UpdateHttpSession(iLogonToken,null, serverMarker);
	    return serverMarker;
	}

	 // Stores information about the logged connection (user name, server marker
	 // and server token) into the HTTP session, if there is one.
    protected void UpdateHttpSession(SOPILogonToken iLogonToken,String iUserName,String iMarker) {
        try {
        	// The HTTP session is optional, and when the property is absent nothing is written.
        	HttpSession httpSession = (HttpSession)_session.getProperty("HTTP.SessionObject");
            if (httpSession != null) {
               	WSTraceMgr.println("EV5SOPLogonModelImpl::UpdateHttpSession found a httpsession "+
            		 	httpSession.getId());
               	// A null user name keeps any userName already stored, while the marker and the
               	// server token are always overwritten, even with null.
               	if (iUserName != null) {
               		 WSTraceMgr.println(" so set user name as attribute : "+ iUserName);
               		 httpSession.setAttribute("userName", iUserName);
               	}
                httpSession.setAttribute("ServerMarker", iMarker);
            	// After disconnect the token is no longer connected, so this step stores null as
            	// MasterServerToken.
            	ServerToken serverToken = getserverToken(iLogonToken);
                httpSession.setAttribute("MasterServerToken", serverToken);
           		 WSTraceMgr.println(" set serverToken as attribute : "+ serverToken);
             }
        }
        catch(Exception e) {
        	// cast exception: the object is not an HttpSession
        	WSTraceMgr.println("EV5SOPLogonModelImpl::UpdateHttpSession property HTTP.SessionObject " +
        			"doesn't impl HttpSession "+ 
        			_session.getProperty("HTTP.SessionObject").getClass());
        }
    }
}
