/*
 * Downloads a whole server-side file over CORBA during construction and then serves every read
 * from an in-memory copy. The constructor resolves a global factory for the marker id on the
 * server host and obtains a streamer factory, which is cached per marker id in a static table
 * shared by all instances. It then opens a streamer on the file, checks its error holder,
 * optionally switches it to an ASCII mode and has readFullFile pull all packets into one byte
 * array. The read, skip, available, mark and reset methods then delegate to a ByteArrayInputStream
 * over that array, so no remote call happens after construction.
 */
package com.lanvebex.catweb.base.io;

import com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.omg.CORBA.SystemException;

public class RemoteFileInputStream extends InputStream {
	
	private static Trace trace = Trace.getInstance("RemoteFileInputStream");
	/**
	 * Maps a marker id to the streamer factory created for it, so later streams on the same marker
	 * skip createFactory; it is created by the first constructor call and entries are never
	 * removed here.
	 */
	private static Hashtable factories;
	/**
	 * Remote streamer for the file, used only during construction by setAsciiMode and
	 * readFullFile.
	 */
	private CATStreamerNlsIDL streamer;
	/**
	 * In-memory source for every read method; set only at the end of a successful constructor.
	 */
	private ByteArrayInputStream byteArray;
	/**
	 * Assembled file bytes; readFullFile starts from an empty array and leaves it trimmed to
	 * exactly the received length.
	 */
	private byte[] buffer;
	
	/**
	 * Targets the current server host, with the marker id that isServerLaunched returns for that
	 * host and the client id, in binary mode.
	 */
	public RemoteFileInputStream(String filename) throws IOException
	{
		this(	filename, 
				CommonSupport.getServerHost(), 
				ServerConnectionServices.isServerLaunched(	"runServerSetting",
															CommonSupport.getServerHost(),
									  						CommonSupport.getClientId()	),
				AsciiFormatIDL.ASCII_NONE);
	}

	public RemoteFileInputStream(String filename, AsciiFormatIDL fileType) 
																	   throws IOException {
		this(	filename, 
				CommonSupport.getServerHost(), 
				ServerConnectionServices.isServerLaunched(	"runServerSetting",
															CommonSupport.getServerHost(),
									  					    CommonSupport.getClientId()),
				fileType);
	}

						
	public RemoteFileInputStream(String filename, String serverHost, String markerId) throws IOException
	{
		this(filename, serverHost, markerId, AsciiFormatIDL.ASCII_NONE);
	} // end of RemoteFileInputStream
 
	/**
	 * Throws IOException when filename, serverHost or markerId is null, when no factory or
	 * streamer can be obtained, when the server reports AccessError or FileInvalid, or when a
	 * packet call fails; on return the whole file is already in memory.
	 */
	public RemoteFileInputStream(	String filename, 
									String serverHost, 
									String markerId, 
									AsciiFormatIDL fileType) throws IOException
	{                    
		if (factories == null) factories = new Hashtable();
	
		trace.println("Create a RemoteFileInputStream on file: " + filename);
		trace.println("..... serverhost = " + serverHost);
		trace.println("..... markerID = " + markerId);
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

		// Look in Hashtable to see if this marker has already been used,
		// which saves a CORBA factory creation.

		if ((filename != null) && (serverHost != null) && (markerId != null))
		{
		    CATStreamerNlsFactoryIDL factory = null;
		    
			// A cached factory is reused as is; only a miss goes through resolveCorbaObject and
			// createFactory.
			if (factories.containsKey(markerId)) 
			{
				factory = (CATStreamerNlsFactoryIDL) factories.get(markerId);
		   	} // end if
			else 
			{
     			CATGlobalFactoryIDL globalFactory = (CATGlobalFactoryIDL)
             		ServerConnectionServices.resolveCorbaObject (
             						   markerId,serverHost,"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
    			
				if (globalFactory == null)
				{
					trace.println("Cannot create a RemoteFileInputStream for file "+filename);
					throw new IOException("Cannot initialize remote connection");
				} // end if

				try 
				{
					// A SystemException here leaves nothing cached for this marker, so the next
					// stream on it tries the creation again.
					org.omg.CORBA.Object factoryIDL = globalFactory.createFactory("CATFileStreamerFactoryNlsIDLImpl", "GW0LIBCX");
        			factory = CATStreamerNlsFactoryIDLHelper.narrow(factoryIDL);
				    factories.put(markerId, factory);
				} 
				catch (SystemException se)
				{
					trace.println("Cannot create a RemoteFileInputStream for file "+filename);
					throw new IOException("Cannot initialize remote connection");
				} 
			} // end else
						
			if (factory != null)
			{                
				// The holder starts at CreateOK and create overwrites it; only AccessError and
				// FileInvalid become exceptions below, and any other value lets the read go ahead.
				StreamNlsErrorHolder errorHolder = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
				try
				{
					streamer = factory.create(CorbaServices.convertStringToCorbaString(filename),false,errorHolder);
				} // end try
				catch (SystemException se)
				{
					trace.println("Cannot create a RemoteFileInputStream for file "+filename);
					if (trace.getActive()) 
						se.printStackTrace();
					throw new IOException("Cannot initialize remote connection");
				} //end

				if (errorHolder.value == StreamNlsError.AccessError)
				{
					trace.println("Access to "+filename+" is denied");
					throw new IOException("File access denied");
				} // end if
		    
				if (errorHolder.value == StreamNlsError.FileInvalid)
				{
					trace.println(filename+" does not exist");
					throw new IOException("File unknown");
				}
		    
				// Binary mode (ASCII_NONE) makes no call; any other format is set on the streamer
				// before the first packet is requested.
				if (fileType != AsciiFormatIDL.ASCII_NONE)
				    streamer.setAsciiMode(fileType);

				// Read the file
				buffer = new byte[0];
				try
				{
					readFullFile();
				} // end try
				catch (SystemException se)
				{
					trace.println("Cannot read remote file "+filename);
					if (trace.getActive()) 
						se.printStackTrace();
					throw new IOException("Cannot read remote file");
				} // end catch

				// Create a byte array from this buffer
				byteArray = new ByteArrayInputStream(buffer);

				trace.println("RemoteFileInputStream constructor finished");
			} // end if
			else 
			{
				trace.println("Cannot create a RemoteFileInputStream for file "+filename);
				throw new IOException("Cannot initialize remote connection");
			}
		} // end if
		else throw new IOException("Unable to write file "+filename);
	} // end of constructor


	/**
	 * Returns -1 once the copy is exhausted, which for an empty file (zero packets) happens on the
	 * first call.
	 */
	synchronized public int read() throws IOException {
		return byteArray.read();
	} // end of read()


	synchronized public int read(byte b[]) throws IOException 
	{
		return read(b,0,b.length);
	} // end of read(byte b[])

	synchronized public int read(byte b[], int off, int len) throws IOException {
		return byteArray.read(b, off, len);
	} // end of read(byte b[], int off, int len)


	synchronized public long skip(long n) throws IOException {
		return byteArray.skip(n);
	} // end of skip()


	synchronized public int available() {
		return byteArray.available();
	} // end of available()


	synchronized public void mark(int readlimit) {
		byteArray.mark(readlimit);
	} // end of mark()


	/**
	 * Goes back to the position saved by mark, or to the start if mark was never called, as
	 * ByteArrayInputStream does.
	 */
	synchronized public void reset() throws IOException {
		byteArray.reset();
	} // end of reset()


	// ------------------------------------------------------------------------


	// Suck the data on the server side
	private void readFullFile()
	{
        // With zero packets the loop below is skipped and buffer stays the empty array set by the
        // constructor, giving an empty stream.
        int nPackets=0;
        try
        {
        	// If this fails, the exception is passed on to the constructor.
        	nPackets = streamer.getNumberOfPackets();
        	trace.println("Number of packets to read: "+nPackets);
        } // end try
        catch (SystemException se)
	    {
			trace.println("Cannot get the number of packet to read");
			throw se;
	    } // end catch

        // Bytes of buffer filled so far; buffer.length is only its capacity.
        int currentLen = 0;
		// A failed packet stops the transfer and the exception is passed on to the constructor.
		for (int k=0; k < nPackets; k++)
	    {
			byte[] packet = null;
			try 
			{
				packet = streamer.getNextPacket();
			} 
			catch (SystemException se)
			{
				trace.println("Cannot get the next packet");
				throw se;
			};

			int packetLen = packet.length;

			// optimize's code for only 1 packet
			if (nPackets == 1)
			{
				// With exactly one packet, the packet array itself becomes the buffer, so no copy
				// is made and the trim step below finds the lengths equal.
				buffer = packet;
				currentLen = packetLen;
				break;
			} // end if

			// If necessary, resize buffer 
			if (currentLen+packetLen>buffer.length)
			{
				// Capacity doubles, or becomes twice the packet length when doubling is still
				// smaller than the packet; packets of 100 and 150 bytes grow the empty buffer to
				// 200 and then to 400.
				int desiredSize = buffer.length<<1;

				// Give it a new chance if it is not enough
				if (desiredSize < packetLen) desiredSize = packetLen<<1;
      			byte[] bigger = new byte[desiredSize];
        		System.arraycopy(buffer, 0, bigger, 
					 	 		 0, buffer.length);
	    		buffer = bigger;
	    	} // end if

			// Appends the packet right after the bytes already received.
			System.arraycopy(packet, 0, buffer,
							 currentLen, packet.length);

			currentLen += packetLen;
	    } // end for

		// resize buffer if necessary
		if (buffer.length != currentLen)
		{
			// Trims spare capacity so byteArray, and hence available(), sees exactly currentLen
			// bytes; in the 100/150 example the 400-byte buffer is cut to 250.
			byte[] less = new byte[currentLen];
			System.arraycopy(buffer, 0,
							 less, 0, 
							 currentLen);
			buffer = less;
		} //end if

		trace.println("Streaming is finished. Total size: "+buffer.length);
	} // end of readFullFile()
} // end of RemoteFileInputStream
