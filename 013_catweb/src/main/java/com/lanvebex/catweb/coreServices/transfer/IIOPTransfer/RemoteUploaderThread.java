package com.lanvebex.catweb.coreServices.transfer.IIOPTransfer;

import com.lanvebex.catweb.base.catlet.model.CATUploaderNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.UploaderNlsError;
import com.lanvebex.catweb.base.io.RemoteFileOutputStream;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.driverToolsImpl.unlink.model.UnlinkModel;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;
import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;

import java.io.IOException;
import java.text.MessageFormat;

import org.omg.CORBA.SystemException;

/**
 * RemoteUploaderThread
 * A thread to write bytes read from the input stream
 * to a file on a remote server machine.<br>
 */

public class RemoteUploaderThread extends VirtualUploaderThread
{
	// Remote file
	private CATUploaderNlsFactoryIDL streamerFactory;
	/**
	 * Sized once from the stream's customized length; full chunks are sent as this array itself,
	 * without a copy.
	 */
	private byte[] buffer;
	private boolean isFileOpen;
	private boolean fileCorrupted;

	protected String filename;
	private String serverName = null;

	// callback
	protected transferCompletedIF to_answer = null;

    // Trace
    private static Trace trace = Trace.getInstance("RemoteUploaderThread");

	/**
	 * Constructor
	 * @param streamerFactory The remote uploader factory
	 * @param serverName The server name, used in error messages
	 * @param filename The name of the file on the server
	 * @param to_answer The callback.
	 */
	public RemoteUploaderThread(CATUploaderNlsFactoryIDL streamerFactory,
								String serverName,
								String filename,
								transferCompletedIF to_answer )
	{
		super();

		this.streamerFactory = streamerFactory;
		this.serverName = serverName;
		this.filename = filename;
		this.to_answer = to_answer;
		this.buffer = new byte[RemoteFileOutputStream.getCustomizedBufferLength()];
		this.isFileOpen = false;
		this.fileCorrupted = false;
	}// end constructor

	/**
	 * Opens the remote file once, then writes the bytes of the input stream
	 * to it packet by packet.
	 */
	public void processRead()
	{
		// opening the remote streamer file
		if( ! isFileOpen )
		{
			// Set before opening so a failed open is not retried on later processRead calls.
			isFileOpen = true;
			UploaderNlsError result = UploaderNlsError.CreateOK;

			try
			{
				result = streamerFactory.openFileOnServer( CorbaServices.convertStringToCorbaString(filename) );
			}
			catch( SystemException ex )
			{
				trace.println( "Cannot upload file " + filename + " : Cannot initialize remote connection" );
				super.exceptionStatus = 1;
				if( inputStream != null )
				{
					Object[] args = { this.filename, "" + this.serverName };
					String msg = MessageFormat.format( ToolsLanguage.getMessagesString("UploadErrorMessage"), args );
					inputStream.error( msg );
				}
				return;
			}

			// On access denied the file is not open but remains marked open, and processEndRead
			// still calls closeFileOnServer.
			if( result == UploaderNlsError.AccessError )
			{
				trace.println( "Cannot upload file " + filename + " : Access denied");
				super.exceptionStatus = 1;
				if( inputStream != null )
				{
					Object[] args = { this.filename };
					String msg = MessageFormat.format( ToolsLanguage.getMessagesString("RemoteFileAccessError"), args );
					inputStream.error( msg );
				}
				return;
			}
		}// end if

		// writing the remote file
		if( streamerFactory != null )
		{
			try
			{
				// The loop counts down this total; for example, with 100000 bytes and a 32768-byte
				// buffer, it sends three full packets and one of 1696 bytes.
				long amount = inputStream.getTotalAmountOfBytes();			
			
				trace.println( "-->total amount of bytes to read= " + amount);

				int i = ((int) amount)/buffer.length; 

				while ( amount > 0 )
				{
					int bLength = 0;
					
					UploaderNlsError result = UploaderNlsError.WriteFailed;

					// The last partial chunk is copied to an exact-size array because
					// writeOnePacket sends the whole array.
					if ( amount < buffer.length )
					{
						bLength = inputStream.read(buffer, 0, (int) amount);
						byte[] writeArray = new byte[bLength];
						System.arraycopy(buffer,0,writeArray,0,bLength);
						result = streamerFactory.writeOnePacket( writeArray );
						writeArray = null;
					}
					else
					{
						bLength = inputStream.read(buffer, 0, buffer.length);
						// A short read is copied to a right-sized array so that no stale buffer
						// bytes are sent.
						if ( bLength == buffer.length )
						{
																			
							result = streamerFactory.writeOnePacket( buffer );
						}
						else
						{
							trace.println("WARNING : reallocation needed : inputStream read "+
									bLength + " bytes instead of " + buffer, 2 );
							byte[] writeArray = new byte[bLength];
							System.arraycopy(buffer,0,writeArray,0,bLength);
							result = streamerFactory.writeOnePacket( writeArray );
							writeArray = null;
						}
					}//end if
						
					// 2 means the packet was written
					if (result.value() != 2)
					{
						if (result.value() == 4 )
							throw new IOException("Write error : _WriteDiskFull");
						else if (result.value() == 3)
							throw new IOException("Write error : _WriteFailed");
						else if (result.value() == 5)
							throw new IOException("Write error : _WriteAccessDenied");
						else
							throw new IOException("Write error : UploaderNlsError #"+result.value());
					}	
						
					amount -= bLength;
					i--;
				}	

			}// end try
			catch( SystemException ex )
			{
				trace.println( "Cannot write byte array to filename "+ filename );
				// Marks the partial remote file for removal in processEndRead.
				fileCorrupted = true;
				super.exceptionStatus = 1;			
				if( inputStream != null )
				{
					Object[] args = { this.filename, "" + this.serverName };
					String msg = MessageFormat.format( ToolsLanguage.getMessagesString("UploadErrorMessage"), args );
					inputStream.error( msg );
				}// end if
				return ;
			}// end catch
			catch( IOException ioe )
			{
				trace.println("Cannot read inputStream");
				fileCorrupted = true;
				super.exceptionStatus = 1;			
				if( inputStream != null )
				{
					Object[] args = { this.filename, "" + this.serverName };
					String msg = MessageFormat.format( ToolsLanguage.getMessagesString("UploadErrorMessage"), args );
					inputStream.error( msg );
				}// end if
				return ;
			}
			
			
		}// end if
	}// end method

	/**
	 * Closes the remote file, removes it when it is corrupted,
	 * and notifies the callback.
	 */
	public void processEndRead()
	{
		// Releases the buffer; processRead must not run after this.
		buffer = null;
		
		// closing the remote streamer file
		if( filename != null )
		{
			try
			{
				streamerFactory.closeFileOnServer();
				
				// The remote file is closed before it is unlinked, and it is removed only after a
				// write or read failure.
				if( fileCorrupted )
				{
			        UnlinkModel model = new UnlinkModel();
					model.unlink(filename);
					model.cleanup();
					model = null;
				}

			}// end try
			catch( SystemException ex )
			{
				trace.println( "Error : Cannot close " + filename );
			}// end catch
		}// end if

		// anwser to rm
		if( to_answer != null )
		{
			// transferCompletedIF2 callers get exceptionStatus, where 1 means failure; plain
			// callers only learn that the transfer ended.
			if (to_answer instanceof transferCompletedIF2)
			{
				((transferCompletedIF2) to_answer).completed(super.exceptionStatus);
			}
			else
			{
				to_answer.completed();
			}
		}// end if
	}// end method


}// end class
