/*
 * Declares the remote operations of a server manager: authentication, starting, stopping and
 * interrupting named servers, and queries for environment variables, user lists, credentials and
 * system information. Calls declared with throws Reject may raise that exception; the rest return
 * plain values.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.Cookie;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.EnvContext;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.Reject;

//
// IDL:CATAdminServerManagerIDL:1.0
//
public interface CATAdminServerManagerIDL extends org.omg.CORBA.Object
{
    String authenticateWithoutPassword(int key,int clientVersion) throws Reject;

    String authenticateWithPassword(String loginname,String password) throws Reject;

    String startServer(String name,String protocol) throws Reject;

    void stopServer(String serverName,String login);

    void stopAllServers(String login);

    /**
     * Takes plain String arguments; startServerWithInfos instead takes NlsString arguments plus
     * cookies and an environment context.
     */
    String startServerWithArguments(String serverName,String protocol,String[] args) throws Reject;

    void interruptServer(String serverName,String login) throws Reject;

    ClientIDL[] getListOfServersPerClient();

    String getEnvironmentVariable(String name);

    boolean stopServerWWCompliant(String name,String login);

    boolean stopAllServersWWCompliant(String identifier);

    boolean isUserInUserList(String userName,String ListOfUser);

    /**
     * Returns a short and also hands a password back through the StringHolder out parameter, whose
     * value the call sets.
     */
    short getCredential(String username,org.omg.CORBA.StringHolder password);

    boolean isServerRunnable(String serverName,String protocol) throws Reject;

    SystemInfoIDL getSystemInfo();

    boolean isUserNlsInUserList(com.lanvebex.catweb.base.util.NlsString userName,com.lanvebex.catweb.base.util.NlsString ListOfUser);

    String authenticateWithPasswordNls(com.lanvebex.catweb.base.util.NlsString loginname,com.lanvebex.catweb.base.util.NlsString password) throws Reject;

    /**
     * Unlike startServerWithArguments, arguments come as NlsString values together with a Cookie
     * array and an EnvContext.
     */
    String startServerWithInfos(String name,String protocol,com.lanvebex.catweb.base.util.NlsString[] args,Cookie[] inCookies,EnvContext context) throws Reject;

    Object _deref();
}
