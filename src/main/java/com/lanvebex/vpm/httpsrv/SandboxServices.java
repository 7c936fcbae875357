package com.lanvebex.vpm.httpsrv;

import com.lanvebex.system.protocol.SandBoxServicesIF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <p>
 * Adaptation layer between Java access level and abstract services in VPM client
 * level.
 * </p>
 */
public class SandboxServices implements SandBoxServicesIF {

	/**
	 * Creates a java.io.File based on the provided pathname
	 *
	 * @param path file's pathname
	 * @return the created handle on the file
	 */
	public File getFile(String path) {
		return new File(path);
	}

	/**
	 * Creates a FileInputStream based on the provided File
	 *
	 * @param file the file as input
	 * @return a created FileInputStream on the file
	 */
	public FileInputStream newFileInputStream(File file) {
		// On failure the stack trace is printed and null is returned, so callers must check for
		// null.
		try {
			return new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Creates a FileOutputStream based on the provided File
	 *
	 * @param file the file as output
	 * @return a created FileOutputStream on the file
	 */
	public FileOutputStream newFileOutputStream(File file) {
		// The file is created or truncated; on failure the result is null, not an exception.
		try {
			return new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Retrieves the hostname of the provided address
	 *
	 * @param inetAddress the address in question
	 * @return the name of the host, retrieved through reverse DNS resolution
	 */
	public String getHostName(InetAddress inetAddress) {
		// May do a reverse lookup; null comes back only when an exception is raised.
		try {
			return inetAddress.getHostName();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates a new socket, with and IP address
	 *
	 * @param inetAddress the address in question
	 * @param port the port to connect to
	 * @return the new socket
	 */
	public Socket newSocket(InetAddress inetAddress, int port) {
		// Connects right away; a refused or unreachable host gives null.
		try {
			return new Socket(inetAddress, port);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Creates a new socket, over a new connection on a socket server. If the
	 * Server socket has been closed, no new connection is returned
	 *
	 * @param serverSocket the Server socket to accept connection from
	 * @return the new socket
	 */
	public Socket accept(ServerSocket serverSocket) {
		Socket socket = null;
		// A closed server socket yields null without blocking; an accept failure also yields null.
		if (!serverSocket.isClosed()) {
			try {
				socket = serverSocket.accept();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return socket;
	}

}
