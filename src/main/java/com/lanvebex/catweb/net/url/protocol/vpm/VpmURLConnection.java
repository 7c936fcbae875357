/*
 * Reads a remote file into memory over CORBA for vpm URLs. connect() obtains a client ID, either
 * by authenticating with the URL's username and password or by reusing the local client ID when
 * the host is absent, the local server or the remote-host tag. It then launches the server shell
 * and records the server marker and connected flag. getInputStream() needs that state: it binds a
 * global factory on the server, creates a streamer for origin.extension and buffers every packet
 * before returning a byte stream. Output is refused.
 */
package com.lanvebex.catweb.net.url.protocol.vpm;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

import org.omg.CORBA.SystemException;

/**
 * Open a URL with vpm protocol
 */
public class VpmURLConnection extends URLConnection {
	
	/**
	 * Only stores the split URL and traces it; no network work happens until connect().
	 */
	protected VpmURLConnection(URL url, SplitPortalURL splitURL) {
		super(url);
		this.splitURL = splitURL;
		
		trace.println("VpmURLConnection - constructor");
		trace.println("..... host = " + splitURL.getHost());
		trace.println("..... user = " + splitURL.getUsername());
		trace.println("..... data = " + splitURL.getDataOrigin() + "." + splitURL.getDataExtension());
		trace.println("..... query = " + splitURL.getQuery());
	}

	/**
	 * Creates connection
	 */
	public void 
	connect() throws IOException {
		trace.println("VpmURLConnection.connect");
		String clientID = null;
		// Authentication needs both username and password; with either missing, only the local
		// server is accepted.
		if (splitURL.getUsername() != null && splitURL.getPassword() != null) {
			// authentification
			String hostPort = splitURL.getHost();
			// A missing host or the remote-host tag, compared case-insensitively, resolves to the
			// configured server host, e.g. "RemoteHost" with port 8080 becomes serverHost:8080.
			if (hostPort == null || hostPort.toLowerCase().equals(REMOTE_HOST))
			{
				hostPort = CommonSupport.getServerHost();
			}
			// A port of -1 means the URL gave none, so the bare host is used.
			if (splitURL.getPort() != -1) {
				hostPort += ":" + splitURL.getPort();
			}
			clientID = ServerAuthenticationServices.authenticate(hostPort, splitURL.getUsername(), splitURL.getPassword());
		}
		else if (splitURL.getHost() == null ||
					splitURL.getHost().equals(CommonSupport.getServerHost()) ||
						splitURL.getHost().toLowerCase().equals(REMOTE_HOST))
		{ 
			// without user and password, only the local server can be used
			clientID = CommonSupport.getClientId();
		}
		else {
			// can't connect to another server without any user and password 
			throw new IOException("can't connect to remote server wihtout user, password and host");
		}
		// A null client ID from either branch is reported as an authentication failure.
		if (clientID == null) {
			throw new IOException("User " + splitURL.getUsername() +" not authenticate on server " + splitURL.getHost());
		}
		
		// launch server
		markerServerCATIA = ServerConnectionServices.launchServer(serverShell, splitURL.getHost(), clientID);
		if (markerServerCATIA == null) {
			throw new IOException("Can't launch server " + serverShell + " on " + splitURL.getHost());
		}
		// Sets the inherited connected flag that getInputStream checks, so a false result makes
		// later reads fail.
		connected = ServerConnectionServices.connectServer(markerServerCATIA, splitURL.getHost());
	}
	
	/**
	 * Return the data
	 */
	public InputStream 
	getInputStream() throws IOException {
		trace.println("VpmURLConnection.getInputStream");
		
		// connect() must have succeeded first; openConnection in the handler ensures this.
		if (!connected) {
			throw new IOException("connection not open");
		}
		
		try {
			// bind to factory
			CATGlobalFactoryIDL gFactory = CATGlobalFactoryIDLHelper.bind(markerServerCATIA, splitURL.getHost());
			org.omg.CORBA.Object objectFact = gFactory.createFactory("CATFileStreamerFactoryNlsIDLImpl", factoryLib);
			CATStreamerNlsFactoryIDL factory = CATStreamerNlsFactoryIDLHelper.narrow(objectFact);
			// create file
			String fileName = splitURL.getDataOrigin() + "." + splitURL.getDataExtension();
			// The holder starts as CreateOK and create() overwrites it; a null streamer or any
			// other code counts as failure.
			StreamNlsErrorHolder err = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
			CATStreamerNlsIDL file = factory.create(CorbaServices.convertStringToCorbaString(fileName), false, err);
			if (file == null || err.value != StreamNlsError.CreateOK) {
				throw new IOException("Can't access to remote file :" + fileName);
			}
			// read all packets and hand them to the reader
			long nbPackets = file.getNumberOfPackets();
			long sizeOfPackets = file.getSizeOfPackets();
			long length = file.getTotalLength();
			// The total length only sizes the initial buffer; the stream grows if packets exceed
			// it.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int)length);
			// Reads exactly nbPackets packets and appends each whole buffer, e.g. 3 packets of
			// 4096 bytes give 12288 bytes.
			for (long i=0; i < nbPackets; i++) {
				byte[] buffer = file.getNextPacket();
				out.write(buffer, 0, buffer.length);
			}
			out.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (SystemException exc) {
			System.out.println("!!!!! CORBA exception in VpmURLConnection");
			exc.printStackTrace();
			throw new IOException("CORBA exception");
		}
	}
	
	/** 
	 * Not supported
	 */
	public OutputStream 
	getOutputStream() throws IOException {
		// UnknownServiceException is an IOException, so callers handling I/O errors also catch
		// this refusal.
		throw new UnknownServiceException("protocol doesn't support output");
	}
	
	/**
	 * Data members
	 */
	private SplitPortalURL splitURL;
	/**
	 * Set by connect() from launchServer, then used to connect and bind the factory.
	 */
	private String markerServerCATIA;
	
	/**
	 * Static members
	 */
	public static String serverShell = "runServerCATIA";
	/**
	 * Public and non-final, so reassigning it changes the library for every later getInputStream
	 * call.
	 */
	public static String factoryLib = "GW0LIBV4";
	
	/**
	 * A tag to signify, that it is a remote host that will be addressed
	 */
	public static final String REMOTE_HOST = "remotehost";
	
	/**
	 * Trace
	 */
	private static Trace trace = Trace.getInstance("VpmURLConnection");
}
