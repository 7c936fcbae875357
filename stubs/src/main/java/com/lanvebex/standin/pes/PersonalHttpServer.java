/*
 * Part of the stand-in for the launcher of the Personal Enterprise Server (PersonalEnterpriseServer):
 * the tree's web server (HttpServer) of a personal server, which serves the one user who runs it
 * on his own machine. The launcher that signs that user in is not in the tree; here the requests
 * that come from this machine carry his login as their remote user, which the containers take as
 * the user of their sessions. Requests from elsewhere go to the tree's server as they are.
 */
package com.lanvebex.standin.pes;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ContainersManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.HttpServer;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ResponseParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerInputStream;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.ServerOutputStream;
import com.lanvebex.system.protocol.ContainerIF;

import java.io.IOException;
import java.net.Socket;
import java.util.Date;

public class PersonalHttpServer extends HttpServer
{
    private final String user;

    /** The server on that port of the user of that login. */
    public PersonalHttpServer(int port, String user)
    {
        super(port, 0);
        this.user = user;
    }

    /** Serves a request of this machine as HttpServer does, with the user's login. */
    public void handleConnection(Socket sk) throws IOException
    {
        if (!sk.getInetAddress().isLoopbackAddress()) {
            super.handleConnection(sk);
            return;
        }
        RequestParser req = new RequestParser(sk, new ServerInputStream(sk.getInputStream())) {
            public String getRemoteUser()
            {
                return user;
            }
        };
        ServerOutputStream output = new ServerOutputStream(sk.getOutputStream());
        ResponseParser res = new ResponseParser(output);
        output.setResponse(res);
        res.setStatus(200, "OK");
        res.setDateHeader("Date", new Date().getTime());
        res.setHeader("Server", "Personal Enterprise Server 1.0");
        res.setHeader("MIME-Version", "1.0");
        ContainerIF container = ContainersManager.find(req);
        req.setContainer(container);
        try {
            if (container != null)
                container.service(req, res);
            else if (ContainersManager.getFileContainer() != null)
                ContainersManager.getFileContainer().service(req, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        output.flush();
        output.close();
        sk.close();
    }
}
