/*
 * Serves the monitor over TCP on the loopback interface, with one thread per connected client.
 * open binds the first free port in a ten-port range and starts a daemon thread that accepts
 * connections. Each client thread reads length-prefixed commands and passes them to
 * CATMonitorManager. It is also registered there as a listener, so replies come back through
 * writeToClient. close shuts the clients, then the server socket, and waits for every thread to
 * end.
 */
package com.lanvebex.v5jsystem.v5jsymonitor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

public class CATMonitorSocketManager
{
	static private class CATMonitorSocketListener extends Thread
	{
		private final CATMonitorSocketManager socketManager;

		private CATMonitorSocketListener(CATMonitorSocketManager socketManager)
		{
			this.socketManager = socketManager;
		}

		/**
		 * Ends only when accept fails after close has cleared serverSocket. Other failures are
		 * ignored and accepting goes on, including a client whose streams cannot be opened.
		 */
		public void run()
		{
			for (;;)
				try
				{
					CATMonitorSocketClient newClient = new CATMonitorSocketClient(socketManager,
							socketManager.serverSocket.accept());
					newClient.start();
				}
			catch (Throwable t)
			{
				if (socketManager.serverSocket == null)
					break;
			}
		}
	}

	static private class CATMonitorSocketClient extends Thread implements CATIMonitorListener
	{
		private Socket							socket;
		private DataInputStream					input;
		private DataOutputStream				output;
		private final CATMonitorSocketManager	socketManager;

		/**
		 * Registers with the client list and CATMonitorManager before the thread starts, so it can
		 * be written to at once.
		 */
		public CATMonitorSocketClient(CATMonitorSocketManager socketManager, Socket socket)
				throws IOException
		{
			this.socketManager = socketManager;
			this.socket = socket;
			input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			output = new DataOutputStream((new BufferedOutputStream(socket.getOutputStream())));
			socketManager.connectedClients.addElement(this);
			CATMonitorManager.addListener(this);
		}
		/**
		 * A frame is a four-byte big-endian length followed by that many bytes, decoded in the
		 * platform default charset. Any read error ends the loop and starts cleanup, which also
		 * clears all checkpoints. This includes end of stream and a socket closed by close().
		 */
		public void run()
		{
			try
			{
				for (;;)
				{
					int len = input.readInt();
					byte buffer[] = new byte[len];
					input.readFully(buffer);
					String line = new String(buffer);
					CATMonitorManager.executeCommand(this, line);
				}
			}
			catch (Exception e)
			{
				// finish
			}
			socketManager.connectedClients.removeElement(this);
			socket = null;
			input = null;
			output = null;
			CATMonitorManager.removeListener(this);
			CATMonitorManager.clearCheckPoints();
		}

		// CATIMonitorListener

		public void writeToClient(String command)
		{
			// Locks on the stream so replies from several threads never mix their frames; write
			// errors are printed and dropped.
			if (output != null)
				synchronized (output)
				{
					try
					{
						byte[] bcommand = command.getBytes();
						output.writeInt(bcommand.length);
						output.write(bcommand, 0, bcommand.length);
						output.flush();
					}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		/**
		 * Closing the socket makes the blocked readInt in run throw, which ends the thread.
		 */
		public void close() throws IOException
		{
			if (socket != null)
			{
				socket.close();
				input = null;
				output = null;
			}
		}
	}
	private ServerSocket			serverSocket;
	private Vector					connectedClients = new Vector();
	private Thread					connectionListener;
	public static boolean debug = false;

	/**
	 * Tries port up to port+9. A port already in use moves on to the next, and any other error
	 * stops the search. For port 5000 a failure is reported as the range 5000-5009.
	 */
	public boolean open(int port)
	{
		int iRetry = port;
		for (;iRetry<port+10;iRetry++)
		{
			try
			{
				serverSocket =new ServerSocket(iRetry, 0, InetAddress.getLoopbackAddress());
			}
			catch (BindException be)
			{
				continue;
				
			}
			catch (Throwable t)
			{
				serverSocket=null;
			}
			break;
		}
		
		if (serverSocket!=null)
		{
			System.out.println("CATMonitorSocketManager listening on port "+iRetry);
			connectionListener = new CATMonitorSocketListener(this);
			connectionListener.setName("SocketListener");
			connectionListener.setDaemon(true);
			connectionListener.start();
		}
		else
			System.out.println("CATMonitorSocketManager cannot listen on port range "+port+"-"+(iRetry-1));
		
		return serverSocket != null;
	}

	public void close()
	{
		// 1 - stop the client connected sockets
		// -------------------------------------
		Enumeration clients = ((Vector) connectedClients.clone()).elements();
		// Works on a copy, because each client's run removes itself from connectedClients as it
		// ends.
		while (clients.hasMoreElements())
		{ // for all the current connections
			CATMonitorSocketClient client = (CATMonitorSocketClient) clients.nextElement();
			// close sockets/resources
			try
			{
				client.close();
			}
			catch (Throwable t)
			{
				if (debug)
					t.printStackTrace();
			}

			// wait for the death of the connection
			try
			{
				client.join();
			}
			catch (InterruptedException interruptedexception)
			{
				if (debug)
					interruptedexception.printStackTrace();
			}
		}
		connectedClients = new Vector();

		// 2 - close the server socket
		// ---------------------------
		try
		{
			ServerSocket ss = serverSocket;
			// Cleared before closing so the listener, when accept fails, sees null and stops
			// instead of looping.
			serverSocket = null;
			ss.close();
		}
		catch (Throwable t)
		{
			if (debug)
				t.printStackTrace();
		}

		// 3 - wait for the death of the listener
		// --------------------------------------
		try
		{
			connectionListener.join();
		}
		catch (InterruptedException interruptedexception)
		{
			if (debug)
				interruptedexception.printStackTrace();
		}
	}

}
