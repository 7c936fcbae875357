package com.lanvebex.pprdispatcherjclient.pprdjcservices;

/**
 * Services of a dispatcher client: logon to the dispatcher, sessions for a Context, ServerTokens
 * for a session and a shell, and the CORBA references reached through a ServerToken.
 * The implementations are DispatcherServicesPooledImpl (through the DispatcherServer) and
 * DispatcherServicesUnPooledImpl / DispatcherServicesForcedImpl (through the server launcher);
 * DispatcherFactory creates them.
 */
public interface DispatcherServices {

    /**
     * Logon to the dispatcher.
     *
     * @param iUserLogin user login.
     * @param iUserPassword user password or credentials.
     */
    public void logon(String iUserLogin, String iUserPassword) throws DispatcherException;

    /**
     * Logoff from the dispatcher.
     */
    public void logoff() throws DispatcherException;

    /**
     * Tells whether a logon is active.
     */
    public boolean isLoggedOn() throws DispatcherException;

    /**
     * Create a session for a Context.
     *
     * @param iContext the Context of the new session.
     * @param iSessionType the session type (affinity).
     */
    public SessionToken createSession(Context iContext, int iSessionType) throws DispatcherException;

    /**
     * Delete a session.
     *
     * @param iSessionToken the session to delete.
     */
    public void deleteSession(SessionToken iSessionToken) throws DispatcherException;

    /**
     * Get a server for a session and a shell; each call must be matched by releaseServerToken.
     *
     * @param iSessionToken the session.
     * @param iShellName the shell that runs the server.
     * @param iShellArg the arguments of the shell.
     * @param iShellType the shell type (sharing flags).
     * @param iServerType the server type (connection time out).
     */
    public ServerToken getServerToken(SessionToken iSessionToken, String iShellName, String[] iShellArg, int iShellType, int iServerType) throws DispatcherException;

    /**
     * Release one reference on a ServerToken.
     */
    public void releaseServerToken(ServerToken iServerToken) throws DispatcherException;

    /**
     * Release a ServerToken whatever its reference count.
     */
    public void forceReleaseServerToken(ServerToken iServerToken) throws DispatcherException;

    /**
     * Get a reference created by the factory iSkel of the library iLibName on the server of
     * iServerToken, narrowed by iCorbaNarrower.
     */
    public Object getRefbyFactory(ServerToken iServerToken, String iSkel, String iLibName, CorbaNarrower iCorbaNarrower) throws DispatcherException;

    /**
     * Get the reference of the IDL class iIdlClassName on the server of iServerToken.
     */
    public Object getRef(ServerToken iServerToken, String iIdlClassName) throws DispatcherException;

    /**
     * Release a reference got by getRef or getRefbyFactory.
     */
    public void releaseRef(Object iRef) throws DispatcherException;

    /**
     * Start the server pool of the dispatcher.
     */
    public void startPool() throws DispatcherException;

    /**
     * Stop the server pool of the dispatcher.
     */
    public void stopPool() throws DispatcherException;
}
