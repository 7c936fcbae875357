/*
 * Implements the sandbox interface with plain file and socket calls, turning each failure into a
 * printed stack trace and a null return. Callers must therefore check every returned stream, name
 * or socket for null.
 */
package com.lanvebex.vpm.exaleadsrv.cmdsrv;

import com.lanvebex.system.protocol.SandBoxServicesIF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SandboxServices implements SandBoxServicesIF {

    public File getFile(String pathName) {
        // Only builds the path object; nothing is checked on disk.
        return new File(pathName);
    }

    public FileInputStream newFileInputStream(File pFile) {
        try {
            // A missing or unopenable file yields null instead of an exception.
            return new FileInputStream(pFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public FileOutputStream newFileOutputStream(File pFile) {
        try {
            return new FileOutputStream(pFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getHostName(InetAddress pAddr) {
        String name = null;
        try {
            // If the lookup throws, the result is null rather than a textual address.
            name = pAddr.getHostName();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return name;
    }

    public Socket newSocket(InetAddress pAddress, int pPort) {
        try {
            // A refused or failed connection yields null.
            return new Socket(pAddress, pPort);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public Socket accept(ServerSocket pServerSocket) {
        Socket theSocket = null;
        // A closed server socket returns null at once without calling accept; an accept that
        // throws also yields null.
        if (!pServerSocket.isClosed()) {
            try {
                theSocket = pServerSocket.accept();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return theSocket;
    }
}
