/*
 * Logs users on to a server given as a host:port string, wraps the resulting logon session in a
 * logon token, lists the roles and projects open to that token, and applies a chosen role and
 * project to its session. createToken builds a session straight from a login table, while
 * simpleAuthenticate and authenticateUser fill empty arguments from the "ENOVWebLogon" property
 * group and then call authenticate, which in dispatcher mode 2 also asks for a server token and
 * releases it. Role listing runs a session query unless the dispatcher mode is 1, where it runs a
 * client command instead. A "GotRoles" settings flag is set after the session query and cleared
 * after a role is applied, so in mode 2 the role-setting methods run that query first only when it
 * has not yet run.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAuthentication;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.GetRoles;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.LogonModel;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.LogonSession;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherFactory;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.infrastructure.EnoviaServerTokenProvider;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ENOVXNodeAuthenticationWrapper implements ENOVIAuthentication {
	private static final String TRACE_NAME       = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeAuthenticationWrapper";
	/**
	 * Settings key for the flag that getRoleListSU sets to Boolean.TRUE and that the role-setting
	 * methods remove once a role has been applied.
	 */
	private static final String GOT_ROLES        = "GotRoles";

	/**
	 * Uses the JVM default locale for session messages.
	 */
	public ENOVILogonToken createToken(Hashtable iLoginInfo)
	{
		return createToken(iLoginInfo, Locale.getDefault());
	}

	/**
	 * Needs non-empty "clientID", "user", "password" and "host" entries, and returns null at the
	 * first missing one; the password is handed to LogonModel.createSession unchanged, unlike in
	 * authenticateUser, and the optional "role" entry is stored on the session as it is, even when
	 * null. An ENOVWebException is traced and turned into a null result.
	 */
	public ENOVILogonToken createToken(Hashtable iLoginInfo, Locale iLocale)
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::createToken");
		try {
			lTrace.println(Calendar.getInstance().getTime().toString());

			String lClientID  = (String) iLoginInfo.get("clientID");
			lTrace.println("clientID = " + lClientID);
			if (lClientID == null || lClientID.length() == 0) {
				return null;
			}

			String lUser      = (String) iLoginInfo.get("user");
			lTrace.println("user = " + lUser);
			if (lUser == null || lUser.length() == 0) {
				return null;
			}

			String lPassword  = (String) iLoginInfo.get("password");
			lTrace.println("password = ****");
			if (lPassword == null || lPassword.length() == 0) {
				return null;
			}

			String lHostPort = (String) iLoginInfo.get("host");
			lTrace.println("host = " + lHostPort);
			if (lHostPort == null || lHostPort.length() == 0) {
				return null;
			}

			// The split is at the first colon: "srv:1234" gives host "srv" and port 1234, while
			// "srv:" or "a:b:1" leave a port that fails to parse, so null is returned.
			int i = lHostPort.indexOf(':');
			if (i == -1) {
				return null;
			}

			String lHost = lHostPort.substring(0, i);
			String lPort = lHostPort.substring(i+1);
			int    lPortNum;
			try {
				lPortNum = Integer.parseInt(lPort);
			} catch (NumberFormatException ex) {
				return null;
			}

			LogonSession lLogonSession = LogonModel.createSession(lUser, lPassword, lHost, lPortNum, lClientID, iLocale);
			String       lRole         = (String) iLoginInfo.get("role");
			lTrace.println("role = " + lRole);
			lLogonSession.setRole(lRole);
			return new ENOVXNodeLogonToken(lLogonSession);
		} catch (ENOVWebException ex) {
			if (lTrace.isEnabled()) {
				lTrace.printError(ex);
			}
		} finally {
			lTrace.endMethod();
		}
		return null;
	}

	/**
	 * No role is given, so the "role" property is used.
	 */
	public ENOVILogonToken simpleAuthenticate(String iUserID, String iPassword, String iServerNameOrIP)
	{
		return simpleAuthenticate(iUserID, iPassword, iServerNameOrIP, null);
	}

	/**
	 * Uses the JVM default locale.
	 */
	public ENOVILogonToken simpleAuthenticate(String iUserID, String iPassword, String iServerNameOrIP, String iRole)
	{
		return simpleAuthenticate(iUserID, iPassword, iServerNameOrIP, iRole, Locale.getDefault());
	}

	/**
	 * Authenticates first and then applies the role together with the "project" property; any
	 * ENOVWebException from either step is traced and gives null.
	 */
	public ENOVILogonToken simpleAuthenticate(String iUserID, String iPassword, String iServerNameOrIP, String iRole, Locale iLocale) {
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::simpleAuthenticate");
		try {
			// A null token from authenticateUser is returned as null without calling setUserRole.
			ENOVILogonToken lToken = authenticateUser(iUserID, iPassword, iServerNameOrIP, iLocale);
			if (lToken == null) {
				return null;
			}
			// An empty or null role falls back to the "role" property; if that is empty as well,
			// null is returned and setUserRole is never called.
			if (iRole == null || iRole.length() == 0) {
				iRole = PropertyManager.getStringValue("ENOVWebLogon", "role");
				if (iRole == null || iRole.length() == 0) {
					lTrace.printWarning("role not specified in properties file");
					return null;
				}
			}

			setUserRole(iRole, lToken);
			return lToken;
		} catch (ENOVWebException ex) {
			if (lTrace.isEnabled()) {
				lTrace.printError(ex);
			}
		} finally {
			lTrace.endMethod();
		}
		return null;
	}


	/**
	 * Each empty argument is replaced by its "ENOVWebLogon" property (user, password, host), and
	 * the method returns null with a warning when a value is still empty or the host has no colon.
	 */
	public ENOVILogonToken authenticateUser(String iUserID, String iPassword, String iServerNameOrIP, Locale iLocale) throws ENOVWebException
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::simpleAuthenticate");
		try {
			lTrace.println(Calendar.getInstance().getTime().toString());
			if (iUserID == null || iUserID.length() == 0) {
				iUserID = PropertyManager.getStringValue("ENOVWebLogon", "user");
			}
			if (iUserID == null || iUserID.length() == 0) {
				lTrace.printWarning("userID not specified");
				return null;
			}

			String lPassword;
			// Only a password passed in by the caller goes through cryptPassword; a password taken
			// from the properties is used exactly as stored.
			if (iPassword == null || iPassword.length() == 0) {
				lPassword = PropertyManager.getStringValue("ENOVWebLogon", "password");
			} else {
				lPassword = ServerAuthenticationServices.cryptPassword(iPassword);
			}
			if (lPassword == null || lPassword.length() == 0) {
				lTrace.printWarning("password not specified");
				return null;
			}

			if (iServerNameOrIP == null || iServerNameOrIP.length() == 0) {
				iServerNameOrIP = PropertyManager.getStringValue("ENOVWebLogon", "host");
			}
			if (iServerNameOrIP == null || iServerNameOrIP.length() == 0) {
				lTrace.printWarning("host/port not specified");
				return null;
			}

			int i = iServerNameOrIP.indexOf(':');
			if (i == -1) {
				lTrace.printWarning("Invalid host:port value: " + iServerNameOrIP);
				return null;
			}

			// A non-numeric port makes Integer.parseInt throw NumberFormatException, which this
			// method does not catch and simpleAuthenticate does not catch either.
			String lHost  = iServerNameOrIP.substring(0, i);
			String lPort  = iServerNameOrIP.substring(i+1);

			return authenticate(iUserID, lPassword, lHost, Integer.parseInt(lPort), iLocale);
		} finally {
			lTrace.endMethod();
		}
	}

	/**
	 * Sets the Language locale only after LogonModel.authenticate returns. In dispatcher mode 2 it
	 * also requests a server token from the session token; a null token closes the session and
	 * throws "Server.LaunchFailed". The finally block releases the server token whenever a
	 * provider was created, so the token is released on success too.
	 */
	private ENOVILogonToken authenticate(String iUserID, String iPassword, String iHost, int iPort, Locale iLocale) throws ENOVWebException
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::authenticate");
		EnoviaServerTokenProvider lStp = null;
		try {
			lTrace.println("userID = " + iUserID);
			lTrace.println("password = ****");
			lTrace.println("serverHost = " + iHost);
			lTrace.println("port = " + iPort);
			LogonSession lLogonSession = LogonModel.authenticate(iUserID, iPassword, iHost, iPort, iLocale);
			Language.setLocale(iLocale);
			if (DispatcherFactory.getMode() == 2) {
				SessionToken lSessionToken = lLogonSession.getSessionToken();
				lStp = new EnoviaServerTokenProvider(lSessionToken);

				lTrace.println("attempting to start lca server");
				ServerToken lServerToken = lStp.getServerToken2();
				lTrace.println("");
			 	lTrace.println("yippee! We got a server token");

				if (lServerToken == null) {
					lLogonSession.close();
					throw new ENOVWebException("Server.LaunchFailed", iLocale);
				}
			}
			return new ENOVXNodeLogonToken(lLogonSession);
		} catch (DispatcherException ex) {
			// A dispatcher message beginning with "Message" is raised with the "basemessages" key;
			// any other message is raised with a null key.
			String lMsg = ex.getMessage();
			if (lMsg.startsWith("Message")) {
				throw new ENOVWebException("basemessages", lMsg, iLocale);
			} else {
				throw new ENOVWebException(null, lMsg, iLocale);
			}
		} finally {
			if (lStp != null) {
				lStp.releaseServerToken();
			}
			lTrace.endMethod();
		}
	}

	/**
	 * Clears both output vectors first, so they hold only this call's results. A failed project
	 * command leaves the project list empty and writes only an error trace.
	 */
	public void getRoleAndProjectList(ENOVILogonToken iToken, Vector oRoleList, Vector oProjectList)
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::getRoleAndProjectList");
		try {
			oRoleList.removeAllElements();
			oProjectList.removeAllElements();

			// Any mode other than 1 uses the session query; mode 1 runs the client command.
			if (DispatcherFactory.getMode() != 1) {
				getRoleListSU(iToken, oRoleList);
			} else {
				getRoleListMU(iToken, oRoleList);
			}

			ENOVIClientCommand lCommand = ENOVCommandFactory.createClientCommand("VDO_GetListOfProjects", iToken);
			if (lCommand.execute()) {
				String[] lProjectList = lCommand.getStringResults("result");
				// A null result gives a count of -1, which skips the loop and shows -1 in the
				// trace.
				int      lNumProjects = lProjectList != null ? lProjectList.length : -1;
				lTrace.println("num projects = " + lNumProjects);
				for (int i = 0; i < lNumProjects; ++i) {
					lTrace.println("project[" + i + "] = " + lProjectList[i]);
					oProjectList.addElement(lProjectList[i]);
				}
			} else {
				lTrace.printError("Failed to get list of projects");
			}
		} finally {
			lTrace.endMethod();
		}
	}

	/**
	 * The token must be an ENOVXNodeLogonToken because of the cast. A null role vector is allowed:
	 * ensureGetRoleListCalled passes null only to run the query and set the GotRoles flag.
	 */
	private void getRoleListSU(ENOVILogonToken iToken, Vector oRoleList)
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::getRoleListSU");
		try {
			String[]            lRoles       = GetRoles.getRoles(((ENOVXNodeLogonToken) iToken).getLogonSession());
			int                 lNumRoles    = lRoles != null ? lRoles.length : -1;
			lTrace.println("num roles = " + lNumRoles);
			if (oRoleList != null) {
				for (int i = 0; i < lNumRoles; ++i) {
					lTrace.println("role[" + i + "] = " + lRoles[i]);
					oRoleList.addElement(lRoles[i]);
				}
			}
			ENOVISettings lSettings = iToken.getSettings();
			lTrace.println("settings = " + lSettings);
			if (lSettings != null) {
				// The flag is stored only when the token has settings; without settings,
				// ensureGetRoleListCalled cannot see it and repeats the query on every role
				// change.
				lSettings.setSettingsValue(GOT_ROLES, Boolean.TRUE);
			}
		} finally {
			lTrace.endMethod();
		}
	}

	/**
	 * Runs "VDA_ENOVGetListOfRoles" with the token's user id as "iUserName" and copies
	 * "oListOfRoles" into the vector; unlike getRoleListSU, it does not set the GotRoles flag.
	 */
	private void getRoleListMU(ENOVILogonToken iToken, Vector oRoleList)
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::getRoleListMU");
		try {
			ENOVIClientCommand lCommand = ENOVCommandFactory.createClientCommand("VDA_ENOVGetListOfRoles", iToken);
			String lUser = iToken.getUserId();
			lTrace.println("user = " + lUser);
			lCommand.setParameter("iUserName", lUser);
			if (lCommand.execute()) {
				String[] lRoleList = lCommand.getStringResults("oListOfRoles");
				int      lNumRoles = lRoleList != null ? lRoleList.length : -1;
				lTrace.println("num roles = " + lNumRoles);
				for (int i = 0; i < lNumRoles; ++i) {
					if (lTrace.isEnabled()) {
						lTrace.println("role[" + i + "] = " + lRoleList[i]);
					}
					oRoleList.addElement(lRoleList[i]);
				}
			} else {
				lTrace.printError("Failed to get list of roles");
			}
		} finally {
			lTrace.endMethod();
		}
	}

	/**
	 * The project always comes from the "project" property, which may be null.
	 */
	public void setUserRole(String iRole, ENOVILogonToken iToken) throws ENOVWebException
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::setUserRole");
		try {
			setUserRoleAndProject(iRole, PropertyManager.getStringValue("ENOVWebLogon", "project"), iToken);
		} finally {
			lTrace.endMethod();
		}
	}

	/**
	 * Passes a null context and a StringBuilder nobody reads to the logon model. On success it
	 * stores the role on the session and removes GotRoles, so the next role change in mode 2
	 * queries the roles again; on failure it throws "Logon.InvalidRole".
	 */
	public void setUserRoleAndProject(String iRole, String iProject, ENOVILogonToken iToken) throws ENOVWebException
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::setUserRoleAndProject");
		try {
			lTrace.println("iRole = " + iRole);
			lTrace.println("iProject = " + iProject);
			ensureGetRoleListCalled(iToken);
			LogonSession lLogonSession = ((ENOVXNodeLogonToken) iToken).getLogonSession();
			LogonModel   lLogonModel   = new LogonModel(lLogonSession);
			if (lLogonModel.setUserRoleAndProject(iRole, iProject, null, new StringBuilder())) {
				lLogonSession.setRole(iRole);
				ENOVISettings lSettings = iToken.getSettings();
				if (lSettings != null) {
					lSettings.removeSettingsValue(GOT_ROLES);
				}
			} else {
				throw new ENOVWebException("Logon.InvalidRole", iToken);
			}
		} finally {
			lTrace.endMethod();
		}
	}

	/**
	 * Reports failure through the returned boolean and the caller's StringBuilder rather than by
	 * throwing. Role storage and the flag clearing work the same way as in setUserRoleAndProject.
	 */
	public boolean setUserRoleAndProjectFor3DEXP(String iRole, String iProject, String i3DEXPCtx, StringBuilder iErrorMessage, ENOVILogonToken iToken) throws ENOVWebException
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::setUserRoleAndProject");
		boolean lRetValue=false;
		try {
			lTrace.println("iRole = " + iRole);
			lTrace.println("iProject = " + iProject);
			lTrace.println("i3DEXPCtx = " + i3DEXPCtx);
			ensureGetRoleListCalled(iToken);
			LogonSession lLogonSession = ((ENOVXNodeLogonToken) iToken).getLogonSession();
			LogonModel   lLogonModel   = new LogonModel(lLogonSession);
			lRetValue = lLogonModel.setUserRoleAndProject(iRole, iProject, i3DEXPCtx, iErrorMessage); 
			lTrace.println("Answer from logonModel is: " + lRetValue);
			if (lRetValue) {
				lLogonSession.setRole(iRole);
				ENOVISettings lSettings = iToken.getSettings();
				if (lSettings != null) {
					lSettings.removeSettingsValue(GOT_ROLES);
				}
			} else {
	               // A message already written by the logon model is kept as it is.
	               if (iErrorMessage != null && iErrorMessage.length() > 0) {
					lTrace.println("Return Message without exception: " + iErrorMessage.toString());
				} else {
					// No message from the logon model: report the invalid role message instead
					ENOVWebException lWSE = new ENOVWebException("Logon.InvalidRole", iToken);
					String[] errorMessages = lWSE.getMessages();
					lTrace.println("Return exception Message: " + errorMessages[0]);
					iErrorMessage.append(errorMessages[0]);
				}
			}
		} finally {
			lTrace.endMethod();
		}
		return lRetValue;
	}

	/**
	 * Warnings from the logon model go into the caller's iWarning builder; a false result still
	 * throws "Logon.InvalidRole".
	 */
	public void setUserRoleAndProjectUE(String iRole, String iProject, ENOVILogonToken iToken, StringBuilder iWarning) throws ENOVWebException
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::setUserRoleAndProjectUE");
		try {
			lTrace.println("iRole = " + iRole);
			lTrace.println("iProject = " + iProject);
			ensureGetRoleListCalled(iToken);
			LogonSession lLogonSession = ((ENOVXNodeLogonToken) iToken).getLogonSession();
			LogonModel   lLogonModel   = new LogonModel(lLogonSession);
			if (lLogonModel.setUserRoleAndProjectUE(iRole, iProject, iWarning)) {
				lLogonSession.setRole(iRole);
				ENOVISettings lSettings = iToken.getSettings();
				if (lSettings != null) {
					lSettings.removeSettingsValue(GOT_ROLES);
				}
			} else {
				throw new ENOVWebException("Logon.InvalidRole", iToken);
			}
		} finally {
			lTrace.endMethod();
		}
	}

	/**
	 * Runs only in dispatcher mode 2. There it calls getRoleListSU unless the GotRoles flag is
	 * already set, for example after getRoleAndProjectList, so the role query runs before a role
	 * is applied.
	 */
	private void ensureGetRoleListCalled(ENOVILogonToken iToken)
	{
		WSTrace lTrace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeAuthenticationWrapper::ensureGetRoleListCalled");
		try {
			if (DispatcherFactory.getMode() != 2) {
				lTrace.println("not in unpooled mode, returning");
				return;
			}

			ENOVISettings lSettings = iToken.getSettings();
			lTrace.println("settings = " + lSettings);
			boolean lGotRoles = false;
			if (lSettings != null) {
				Object lGot = lSettings.getSettingsValue(GOT_ROLES);
				lTrace.println("GOT_ROLES = " + lGot);
				// An identity test: only the shared Boolean.TRUE instance, which getRoleListSU
				// stores, counts as set.
				if (lGot == Boolean.TRUE) {
					lGotRoles = true;
				}
			}
			if (! lGotRoles) {
				getRoleListSU(iToken, null);
			}
		} finally {
			lTrace.endMethod();
		}
	}
}
