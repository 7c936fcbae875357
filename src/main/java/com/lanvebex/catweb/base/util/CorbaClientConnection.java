/*
 * Keeps a static registry of client connections keyed by client ID, each tracking the CorbaServer
 * objects it has launched keyed by shell name. startServer reuses a server already recorded for a
 * shell, or creates and starts one, recording it only when a server ID comes back. stopServer and
 * stopAllServers terminate servers and drop them from the map; stopAllServers also asks the server
 * manager to stop everything for the client and removes the connection from the registry.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.SystemException;

class CorbaClientConnection {
    private Hashtable launchedServers;
    private String clientID;
    private String user;
    private String password;
    private CorbaConnectionHandler connectionHandler;
    /**
     * Each constructed instance is added here under its client ID, replacing any earlier entry
     * with the same ID; only stopAllServers removes entries.
     */
    private static Hashtable clientConnections = new Hashtable(5);

    /**
     * Hashtable rejects null keys, so a null ID is answered with null before the lookup.
     */
    public static CorbaClientConnection get(String clientID) {
        if (clientID == null) return null;
        return (CorbaClientConnection) clientConnections.get(clientID);
    }

    public CorbaClientConnection(String clientID, String user,
                                 String password,
                                 CorbaConnectionHandler connectionHandler) {
        this.clientID = clientID;
        this.connectionHandler = connectionHandler;
        this.user = user;
        this.password = password;
        // Maps shell name to its CorbaServer, so at most one server is tracked per shell.
        launchedServers = new Hashtable(5);
        clientConnections.put(clientID, this);
    }

    public String getClientID() {
        return clientID;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public CorbaConnectionHandler getConnectionHandler() {
        return connectionHandler;
    }

    public void removeServer(String shell) {
        launchedServers.remove(shell);
    }

    public synchronized String startServer(String shell, String[] args) {
        return startServer(shell, args, null);
    }


    public synchronized String startServer(String shell, String[] args,
                                           Hashtable iniInfos) {
        String serverID = null;

        CorbaServer corbaServer = (CorbaServer) launchedServers.get(shell);
        // When the handler reports a server ID, the connection takes it as its client ID and
        // registers under it as well, so get() finds this instance by either the old or the new
        // key.
        if ((serverID = CorbaConnectionHandler.getServer()) != null) {
            clientID = serverID;
            corbaServer = new CorbaServer(clientID, shell, args,
                    connectionHandler);
            corbaServer.addServer(clientID);
            clientConnections.put(clientID, this);
        } else if (corbaServer == null) {
            corbaServer = new CorbaServer(clientID, shell, args,
                    connectionHandler);
            serverID = corbaServer.start(iniInfos);
        } else {
            serverID = corbaServer.getServerID();
        }

        // A null ID means no server could be obtained; dropping the shell entry lets the next call
        // create a fresh one.
        if (serverID == null) {
            removeServer(shell);
        } else {
            launchedServers.put(shell, corbaServer);
        }
        return serverID;
    }

    public void stopServer(String serverID) {
        if (serverID == null) return;

        // Lookup goes through CorbaServer's own table by server ID, then the shell key is cleared
        // from this connection's map.
        CorbaServer corbaServer = CorbaServer.get(serverID);
        if (corbaServer == null) return;

        launchedServers.remove(corbaServer.getShell());

        corbaServer.stop();
    }

    public void stopAllServers() {
        stopAllServers(false);
    }

    /**
     * With interrup true, each server is also interrupted through the server manager before
     * termination; a failure there is only printed and the loop goes on.
     */
    void stopAllServers(boolean interrup) {
        Enumeration servers = launchedServers.elements();
        CorbaServer nextServer = null;

        // Connected once before the loop because it serves both the interrupts and the final stop
        // call.
        CATAdminServerManagerIDL serverManager = connectionHandler.
                connectServerManager();
        while (servers.hasMoreElements()) {
            nextServer = (CorbaServer) servers.nextElement();
            nextServer.unsubscribeToDataAvailableEvents();
            if (interrup) {
                try {
                    serverManager.interruptServer(clientID,
                            nextServer.getServerID());
                } catch (Exception e) {
                    System.out.println(
                            "warning : interrupting Windowss servers is not " +
                            "supported");
                }
            }
            nextServer.terminate();
        }
        launchedServers.clear();

        // USE_ONEWAY_CALL "false" (any case) selects stopAllServersWWCompliant; "true" selects
        // stopAllServers; any other value or none selects stopAllServers only when no tunnel host
        // is set, e.g. unset with a tunnel host gives the WW-compliant call.
        try {
            if (CommonSupport.getParameter("USE_ONEWAY_CALL")
                != null &&
                CommonSupport.getParameter("USE_ONEWAY_CALL")
                .toLowerCase().equals("false")) {
                serverManager.stopAllServersWWCompliant(clientID);
            } else {
               if (
                   (CommonSupport.getParameter("USE_ONEWAY_CALL")
                    != null &&
                    CommonSupport.getParameter("USE_ONEWAY_CALL")
                    .toLowerCase().equals("true")
                   )
                   ||
                   (CommonSupport.getParameter("OrbixWeb.IT_HTTP_TUNNEL_HOST")
                    == null)) {
                   serverManager.stopAllServers(clientID);
               } else {
                // Orbix Tunnel
                   serverManager.stopAllServersWWCompliant(clientID);
                 }
            }
        }
        catch (SystemException se) {
        }

         // Reached even when the stop call threw a SystemException, so the connection leaves the
         // registry regardless.
         clientConnections.remove(clientID);
    }

    public String isServerStarted(String shell) {

        CorbaServer corbaServer = (CorbaServer) launchedServers.get(shell);
        if (corbaServer == null) return null;

        return corbaServer.getServerID();
    }

    public String isServerAvailable(String shell) {

        CorbaServer corbaServer = (CorbaServer) launchedServers.get(shell);
        if (corbaServer == null) return null;

        String serverId = corbaServer.isServerAvailable();

        // An unavailable server is forgotten, so isServerStarted then returns null and startServer
        // builds a new one.
        if (serverId == null) removeServer(shell);

        return serverId;
    }
}
