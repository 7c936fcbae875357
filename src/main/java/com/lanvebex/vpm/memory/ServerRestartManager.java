/*
 * Stops, starts and restarts the server process for this client, and notifies registered
 * ServerRestartListeners after each restart or StartServer call. A static domain stack is set just
 * before startServer reads it and cleared afterwards, so callers needing a particular stack go
 * through checkServerRestart or StartServer, which wrap the start. Stopping looks up the server's
 * process id, signals the user exit, stops the process and clears static caches in other classes
 * by reflection. Starting builds a StartingModel with the domain stack, then resets and reloads
 * the server flags.
 */
package com.lanvebex.vpm.memory;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.vpm.command.CheckForServerEventCommandUserExit;
import com.lanvebex.vpm.infra.ServerRestartManagerIF;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * This class manages the server restart operation.
 */
public class ServerRestartManager implements ServerRestartManagerIF {

    /**
     * Registration order is kept; duplicates are allowed, and removal drops only the first match.
     */
    private static ArrayList _restartListeners = new ArrayList(10);

    private static String[] _DomainStack = null;

    public static void addServerRestartListener(ServerRestartListener listener) {
        _restartListeners.add(listener);
    }

    public static void removeServerRestartListener(ServerRestartListener listener) {
        _restartListeners.remove(listener);
    }

    private static void fireServerRestartedEvent() {
        // Notifies a copy so listeners may add or remove themselves during the callback; iteration
        // runs from the last registered listener to the first, and each listener's exception is
        // printed without stopping the rest.
        ArrayList listeners = (ArrayList) _restartListeners.clone();

        for (int i = listeners.size() - 1; i >= 0; --i) {
            try {
                ((ServerRestartListener) listeners.get(i)).serverRestarted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void checkServerRestart(int newServerId, int currentServerId, String[] aServerDomainStack) {

        _DomainStack = aServerDomainStack;

        // Restarts only when the new id is greater; equal or smaller ids leave the server alone,
        // but the stack is still cleared.
        if (newServerId > currentServerId) {
            // restart the server
            restartServer();
        }

        _DomainStack = null;

    } // checkServerRestart()

    static void restartServer() {
        stopServer();
        startServer();
        fireServerRestartedEvent();
    }

    static void stopServer() {
        String machine = CommonSupport.getServerHost();
        String clientId = CommonSupport.getClientId();

        String pid = ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", machine, clientId);
        if (pid != null) {
            // A leading colon on the returned id is stripped; a null id means no running server
            // was found, and then nothing is stopped or cleared.
            if (pid.charAt(0) == ':') {
                pid = pid.substring(1);
            }
            CheckForServerEventCommandUserExit.getInstance().stoppingServer();
            ServerConnectionServices.stopServer(pid, clientId, pid);
            clearStaticCache();
        }
    }

    private static void clearStaticCache() {

        // Each class is cleared in its own try block, so a missing class or method for the first
        // still lets the second be cleared.
        try {
            Class cl = Class.forName("com.lanvebex.vpm.single_idl.SingleIDLCmdBase");
            Method mtd = cl.getMethod("clearStatics", new Class[] { boolean.class });

            mtd.invoke(null, new Object[] { Boolean.FALSE });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            Class cl = Class.forName("com.lanvebex.enovjcorbabase.ecb0jinfra.MessageSender");
            Method mtd = cl.getMethod("clearStatics");

            mtd.invoke(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    static void startServer() {
        String machine = CommonSupport.getServerHost();
        String clientId = CommonSupport.getClientId();

        StartingModel startingModel = new StartingModel(clientId, machine);
        startingModel.resetServerDomainStack(_DomainStack);

        Object result = null;
        ENOVServerFlags.Reset();
        // retrieve the server flags again
        ENOVServerFlags.RetrieveFlagsFromServer();
        CheckForServerEventCommandUserExit.getInstance().serverStarted();

    }

    public void StartServer(String[] aServerDomainStack) {
        // Clears the caches first because this path starts the server without calling stopServer,
        // which otherwise does the clearing.
        clearStaticCache();

        _DomainStack = aServerDomainStack;
        startServer();

        _DomainStack = null;

        fireServerRestartedEvent();
    }

    public void StopServer() {
        stopServer();
    }

    private ServerRestartManager() {

    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized ServerRestartManager getInstance() {
        if (oInstance == null) {
            oInstance = new ServerRestartManager();
        }
        return oInstance;
    }

    private static ServerRestartManager oInstance = null;

}
