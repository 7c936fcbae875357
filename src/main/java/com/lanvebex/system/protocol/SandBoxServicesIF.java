/*
 * Declares sandbox services for file lookup, file streams, socket creation and acceptance, and
 * host-name lookup; no method declares a checked exception.
 */
package com.lanvebex.system.protocol;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public interface SandBoxServicesIF {

    public File  getFile(String name);

    public FileInputStream newFileInputStream(File file);

    public FileOutputStream newFileOutputStream(File file);

    public Socket accept(ServerSocket serv);

    public String getHostName(InetAddress address);

    public Socket newSocket(InetAddress address, int port);

}
