/*
 * Writes a file on the server over CORBA as bytes are written to the stream. Each instance
 * resolves the global factory for its marker id and creates its own uploader factory, with nothing
 * cached between instances. It then opens the file on the server and optionally sets an ASCII
 * mode. Each write call sends one packet and turns a status other than OK into an IOException, and
 * close closes the server file. getCustomizedBufferLength separately reads and caches a packet
 * size from a properties file.
 */
package com.lanvebex.catweb.base.io;

import com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATUploaderNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATUploaderNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.UploaderNlsError;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.io.OutputStream;

import org.omg.CORBA.SystemException;

public class RemoteFileOutputStream extends OutputStream 
{
    /**
     * Packet size used when UploadPacketSize cannot be read or is not positive.
     */
    private static final int DEFAULT_BUFFER_LENGTH = 8192;

    /**
     * -1 means not loaded yet; after the first getCustomizedBufferLength call it holds a positive
     * size shared by the whole class.
     */
    private static int customBufferLength = -1;
    private static Trace trace = Trace.getInstance("RemoteFileOutputStream");

   	/**
   	 * Set by the constructor; every write and close go through it to reach the server file.
   	 */
   	private CATUploaderNlsFactoryIDL streamerFactory;
    private String filename;

	/**
	 * Targets the current server host, with the marker id that isServerLaunched returns for that
	 * host and the client id, in binary mode.
	 */
	public RemoteFileOutputStream(String filename) throws IOException
	{
		this(	filename, 
				CommonSupport.getServerHost(), 
				ServerConnectionServices.isServerLaunched(	"runServerSetting",
															CommonSupport.getServerHost(),
															CommonSupport.getClientId()),
				AsciiFormatIDL.ASCII_NONE);
	} // end of RemoteFileOutputStream(filename)

	public RemoteFileOutputStream(String filename, AsciiFormatIDL fileType) throws IOException
	{
		this(	filename, 
				CommonSupport.getServerHost(), 
				ServerConnectionServices.isServerLaunched(	"runServerSetting",
															CommonSupport.getServerHost(),
															CommonSupport.getClientId()	),
				fileType);
	} // end of RemoteFileOutputStream(filename, fileType)

	public RemoteFileOutputStream(String filename, String serverHost, String markerId) throws IOException {
		this(filename, serverHost, markerId, AsciiFormatIDL.ASCII_NONE);
	} // end of RemoteFileOutputStream

	/**
	 * Throws IOException when filename, serverHost or markerId is null, when no global or uploader
	 * factory is obtained, on a SystemException, or when opening reports AccessError; any other
	 * open result is accepted.
	 */
	public RemoteFileOutputStream(String filename, String serverHost, String markerId, AsciiFormatIDL fileType) throws IOException {
		this.filename = filename;
		
		trace.println("Create a RemoteFileOutputStream on file: " + filename);
		trace.println("server host: " + serverHost);
		trace.println("marker id: " + markerId);
		if (fileType == AsciiFormatIDL.ASCII_NONE)
			trace.println("transfert mode : BINARY");
		else if (fileType == AsciiFormatIDL.ASCII_DOS)
			trace.println("transfert mode : ASCII (DOS)");
		else if (fileType == AsciiFormatIDL.ASCII_UNIX)
			trace.println("transfert mode : ASCII (UNIX)");
		else if (fileType == AsciiFormatIDL.ASCII_MAC)
			trace.println("transfert mode : ASCII (MAC)");
		else
			trace.println("Unknown transfert mode");

		if ((filename != null) && (serverHost != null) && (markerId != null)) {
		
     		CATGlobalFactoryIDL globalFactory = (CATGlobalFactoryIDL)
             		ServerConnectionServices.resolveCorbaObject (
             						   markerId,serverHost,"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
                                       
			// Without a resolved global factory no uploader factory can be created, so
			// construction stops here.
			if (globalFactory == null) {
				trace.println("Cannot create a RemoteFileOutputStream for file "+filename);
				throw new IOException("Cannot initialize remote connection");
			} // end if
			try {
				org.omg.CORBA.Object factoryIDL = globalFactory.createFactory("CATUploaderNlsFactoryIDLImpl",
					                "GW0LIBCX");
                // The factory is created fresh for this instance, unlike the input stream, which
                // reuses one per marker id.
                streamerFactory = CATUploaderNlsFactoryIDLHelper.narrow(factoryIDL);
			} 
			catch (SystemException se) {
				trace.println("Cannot create a RemoteFileOutputStream for file "+filename);
				throw new IOException("Cannot initialize remote connection");
			} // end catch
			
			if (streamerFactory != null) {
                // Try to open file on server
				UploaderNlsError openError = UploaderNlsError.CreateOK;
				try {
					openError = streamerFactory.openFileOnServer(CorbaServices.convertStringToCorbaString(filename));
				} // end try
				catch (SystemException se) {
					trace.println("Cannot create a RemoteFileOutputStream for file "+filename);
					throw new IOException("Cannot initialize remote connection");
				} //end catch
				
				// Test eventual access errors
				if (openError == UploaderNlsError.AccessError) {
					trace.println("Access denied to write on file: "+filename);
					throw new IOException("Access denied");
				} // end if

				// Set send/receive file type mode
				if (fileType != AsciiFormatIDL.ASCII_NONE) 
					streamerFactory.setAsciiMode(fileType);
			} // end if
			else {
				trace.println("Cannot create a RemoteFileOutputStream for file "+filename);
				throw new IOException("Cannot initialize remote connection");
			}
		} // end if
		else throw new IOException("Unable to write file "+filename);
	} // end of constructor


	// Place un octet dans le fichier stream
	synchronized public void write(int b) throws IOException {
		// Each single byte costs one remote writeOnePacket call carrying a one-byte packet.
		byte packet[] = new byte[1];
		packet[0] = (byte) b;
		
		UploaderNlsError error = UploaderNlsError.WriteFailed;
		try {
			error = streamerFactory.writeOnePacket(packet);
		} 
		catch (SystemException se) {
			trace.println("Cannot write a byte in "+filename);
			throw new IOException("Write error");
		}
		
		// 2: write OK, 3: write failed, 4: disk full, 5: access denied
		if (error.value() != 2) {
			// Codes 4, 3 and 5 get named messages; any other code except OK, for example 7, gives
			// "Write error : UploaderNlsError #7".
			if (error.value() == 4)
				throw new IOException("Write error : _WriteDiskFull");
			else if (error.value() == 3)
				throw new IOException("Write error : _WriteFailed");
			else if (error.value() == 5)
				throw new IOException("Write error : _WriteAccessDenied");
		else throw new IOException("Write error : UploaderNlsError #"+error.value());
		}
	} // end of write(int b)
	

	// Place un buffer d'octets dans le fichier stream

	synchronized public void write(byte b[]) throws IOException {
					
		UploaderNlsError error	= UploaderNlsError.WriteFailed;
		try {
			// The whole array goes out as one packet whatever its length; the size from
			// getCustomizedBufferLength is not applied here.
			error = streamerFactory.writeOnePacket(b);
		} 
		catch (SystemException se) {
			trace.println("Cannot write byte array in "+filename);
			if (trace.getActive()) se.printStackTrace();
			throw new IOException("Write error");
		}

		// 2: write OK, 3: write failed, 4: disk full, 5: access denied
		if (error.value() != 2) {
			// Same status mapping as write(int): 4, 3 and 5 get named messages, any other value
			// except 2 is reported by its number.
			if (error.value() == 4)
				throw new IOException("Write error : _WriteDiskFull");
			else if (error.value() == 3)
				throw new IOException("Write error : _WriteFailed");
			else if (error.value() == 5)
				throw new IOException("Write error : _WriteAccessDenied");
		else throw new IOException("Write error : UploaderNlsError #"+error.value());
		}
	} // end of write(byte b[])


	// Place une partie de buffer d'octets dans le fichier stream
	synchronized public void write(byte b[], int off, int len) throws IOException {
		// Copies the len bytes starting at off into a new array so write(byte[]) sends exactly
		// that slice; an invalid range throws before any remote call.
		byte[] buffer = new byte[len];
		System.arraycopy(b, off, buffer, 0, len);
		write(buffer);
	} // end of write(byte b[], int off, int len)


	// -----------------------------------------------------------------------------

	// Close the file on the server side.
	public void close() throws IOException {
                // Unlike the write methods, close is not synchronized; a SystemException from the
                // server close is reported as IOException.
                try
                {
			streamerFactory.closeFileOnServer();
    		} // end try
                catch (SystemException se)
                {
				trace.println("Cannot close "+filename);
				throw new IOException("Error while closing file");
                } //end catch
        } // end of close()


/**
 * Loads the size once: a positive UploadPacketSize from CorbaTransfer.properties is kept, while
 * zero, a negative value or any exception while reading or parsing it gives 8192; "4096" yields
 * 4096 and "0" yields 8192. Later calls return the cached value without reading the file.
 */
public static int getCustomizedBufferLength()
{
	// If not yet defined, find attribute "UploadPacketSize" in CorbaTransfer.properties file
	if (customBufferLength < 0) {
		try {
            ExtendedProperties ci = new ExtendedProperties("CorbaTransfer.properties");
                Integer value = new Integer(ci.getProperty("UploadPacketSize"));
                if (value.intValue() > 0)
                  customBufferLength = value.intValue();
				else
					customBufferLength = DEFAULT_BUFFER_LENGTH;
          	} catch (Exception e) {
				customBufferLength = DEFAULT_BUFFER_LENGTH;
	    }
		// Logged only on the call that computes the value.
		trace.println("Upload Packet Size = "+customBufferLength);
	}
	return customBufferLength;
} // end of getCustomizedBufferLength()

} // end of RemoteFileOutputStream
