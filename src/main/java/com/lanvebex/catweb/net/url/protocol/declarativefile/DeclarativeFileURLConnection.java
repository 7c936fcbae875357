/*
 * Reads a declarative file from a remote server through a CORBA file streamer and returns its
 * bytes as a read-only in-memory stream. Calls must run in the order connect, then getInputStream.
 * connect obtains a client ID by user and password or from the current session, launches the
 * server named by serverShell on the URL host, and records the marker it returns. getInputStream
 * resolves a global factory through that marker and opens the file under a fixed path prefix
 * through a streamer factory built from factoryLib. It then copies all packets into memory;
 * writing is not supported.
 */
package com.lanvebex.catweb.net.url.protocol.declarativefile;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.net.url.SplitPortalURL;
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
 * Implements a declarative file connection.
 * This connection is based on the
 * launchServer method of ServerConnectionServices class.
 */
public class DeclarativeFileURLConnection extends URLConnection {
	
    /**
     * Matched case-insensitively against the URL host; a host equal to it counts as the
     * authentication host.
     */
    public static final String REMOTE_HOST         = "remotehost";
	/**
	 * This and factoryLib are public and not final, so reassigning either changes every later
	 * connect or getInputStream of this class.
	 */
	public static String serverShell  = "runServerSetting";
	public static String factoryLib   = "GW0LIBCX";
    
    /**
     * Null until connect launches the server; holds the marker that getInputStream passes to
     * resolveCorbaObject.
     */
    private String markerServerCATIA;
    private SplitPortalURL splitURL;
    private static Trace trace = Trace.getInstance("DeclarativeFileURLConnection");

    /**
     * Conctruct an DeclarativeFileURLConnection.
     * @param url the url to connect.
     */
    protected DeclarativeFileURLConnection(URL url,SplitPortalURL splitURL) {
        super(url);
        // Must not be null: the trace lines below call its getters at once.
        this.splitURL = splitURL;
        trace.println("RemoteFileURLConnection - constructor");
        trace.println("..... host = "+splitURL.getHost());
        trace.println("..... user = "+splitURL.getUsername());
        trace.println("..... data = "+splitURL.getDataOrigin()+"."+splitURL.getDataExtension());
        trace.println("..... query = "+splitURL.getQuery());
    }

    /*
     * Called to open a connection.
     */
    public void connect() throws IOException {
		String clientID = null;
        trace.println("DeclarativeFileURLConnection.connect");

		// Explicit credentials win over the session: with both set, authentication runs even for
		// the alias host.
		if(splitURL.getUsername() != null && splitURL.getPassword() != null)
		{
			String authHost = splitURL.getHost();
            if(authHost == null || authHost.toLowerCase().equals(REMOTE_HOST))
				authHost = ServerAuthenticationServices.getAuthenticationHost();
			// Port -1 means none; otherwise it is appended, so "srv" and 7000 give "srv:7000".
			if(splitURL.getPort() != -1)
				authHost = authHost+":"+splitURL.getPort();
			clientID = ServerAuthenticationServices.authenticate(authHost,splitURL.getUsername(),splitURL.getPassword());
		}
		else if(splitURL.getHost() == null ||
				splitURL.getHost().equals(ServerAuthenticationServices.getAuthenticationHost()) ||
				splitURL.getHost().toLowerCase().equals(REMOTE_HOST))
		{
			// With no credentials, only a missing host, the authentication host itself (exact,
			// case-sensitive match) or the alias may reuse the session client ID.
			clientID = ServerAuthenticationServices.getAuthenticationClientID();
		}
		else
		{		
			throw new IOException("can't connect to remote server wihtout user, password and host");
		}
		
		if(clientID != null)
		{
			// Uses splitURL's host as given, not the authentication host computed above.
			markerServerCATIA = ServerConnectionServices.launchServer(serverShell, splitURL.getHost(), clientID);
			// The boolean from connectServer becomes connected; false is not an error here but
			// makes getInputStream throw.
			if(markerServerCATIA != null)
				connected = ServerConnectionServices.connectServer(markerServerCATIA, splitURL.getHost());
            else
                throw new IOException("Can't launch server "+serverShell+" on "+splitURL.getHost());
		}
		else
		{
			throw new IOException("User "+splitURL.getUsername()+" not authenticate on server "+splitURL.getHost());
		}

    }

    /**
     * Returns an input stream that reads from this open connection.
     *
     * @return     an input stream that reads from this open connection.
     * @exception  IOException  if an I/O error occurs while
     *               creating the input stream.
     */
    public InputStream getInputStream() throws IOException {
        trace.println("DeclarativeFileURLConnection.getInputStream");
        if (!connected)
            throw new IOException("connection not open");   

        // get a CATGlobalFactoryIDL pointer
        CATGlobalFactoryIDL globalFactory = (CATGlobalFactoryIDL)ServerConnectionServices.resolveCorbaObject(markerServerCATIA, splitURL.getHost(), "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
        if (globalFactory != null) {
            
            try {
                // create a CATStreamerNlsFactoryIDL
                // TO DO find how provide arguments to this creator
                // maybe could been done via a URL
                CATStreamerNlsFactoryIDL dataFactory = CATStreamerNlsFactoryIDLHelper.narrow( globalFactory.createFactory("CATFileStreamerFactoryNlsIDLImpl",factoryLib) );
                String fileName = splitURL.getDataOrigin()+"."+splitURL.getDataExtension();
                // Ensures at least one leading slash before the prefix is added: "cfg/a.xml"
                // becomes "/cfg/a.xml", and a name already starting with "/" stays as is.
                if(!fileName.startsWith("/")) {
                	fileName = "/"+fileName;
                }
                fileName = "CATDLN:/"+fileName;
                StreamNlsErrorHolder error = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
                CATStreamerNlsIDL dataStreamer = dataFactory.create(CorbaServices.convertStringToCorbaString(fileName),false,error);
                // create reports failure through the holder, which starts at CreateOK; either a
                // null streamer or a changed value leads to the IOException.
                if (dataStreamer != null && error.value == StreamNlsError.CreateOK)
                {
                    long packetNumber = dataStreamer.getNumberOfPackets();
                    long packetSize = dataStreamer.getSizeOfPackets();
                    long fileSize = dataStreamer.getTotalLength();
                    // The buffer capacity comes from the total length, but the bytes written come
                    // from the packets, whose count is getNumberOfPackets.
                    ByteArrayOutputStream tmp = new ByteArrayOutputStream((int)fileSize);
                    for (long i = 0; i < packetNumber; i++) {
                        byte[] packet = dataStreamer.getNextPacket();
                        tmp.write(packet, 0, packet.length);
                    }
                    tmp.close();
                    // Closing a ByteArrayOutputStream does not discard its data, so toByteArray
                    // still returns the full copy.
                    return new ByteArrayInputStream(tmp.toByteArray());                        
                }
                else
                {
                    throw new IOException("Can't access to remote file :"+fileName);
                }
            } catch (SystemException e) {
            	System.out.println("!!!!! CORBA exception in RemoteFileURLConnection");
                e.printStackTrace();
                throw new IOException("CORBA exception");            
            }
        }
        else
        {
            // A null factory from the lookup yields the same IOException as a CORBA failure.
            System.out.println("!!!!! CORBA exception in DeclarativeFileURLConnection");
            throw new IOException("CORBA exception");
        }
    }

    /**
     * Returns an output stream that writes to this connection.
     *
     * @return     an output stream that writes to this connection.
     * @exception  IOException  if an I/O error occurs while
     *               creating the output stream.
     */
    public OutputStream getOutputStream() throws IOException {
        // Output is rejected with UnknownServiceException, a subclass of IOException.
        throw new UnknownServiceException("protocol doesn't support output");
    }
    
    
}
