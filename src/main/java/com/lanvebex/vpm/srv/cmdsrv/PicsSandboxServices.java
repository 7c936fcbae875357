/*
 * Direct java.io and java.net implementation of the sandbox services passed to ServicesManager.
 * Each method performs the plain file, name lookup or socket operation. On any exception it prints
 * the stack trace and returns null, so callers must test the result for null rather than catch
 * errors.
 */
package com.lanvebex.vpm.srv.cmdsrv;

import com.lanvebex.system.protocol.SandBoxServicesIF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PicsSandboxServices implements SandBoxServicesIF
{

	public File getFile(String fileName)
	{
		return new File(fileName);
	}

	public FileInputStream newFileInputStream(File file)
	{
		try {
			return new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public FileOutputStream newFileOutputStream(File file)
	{
		try {
			return new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public String getHostName(InetAddress inetAddr)
	{
		try {
			return inetAddr.getHostName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public Socket newSocket(InetAddress inetAddr,int port)
	{
		try {
			return new Socket(inetAddr, port);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public Socket accept(ServerSocket serverSocket)
	{
		Socket clientSocket = null;
		// A closed server socket is not touched and yields null, the same result as a failed
		// accept.
		if(!serverSocket.isClosed()){
			try {
				clientSocket = serverSocket.accept();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return clientSocket;
	}

}
