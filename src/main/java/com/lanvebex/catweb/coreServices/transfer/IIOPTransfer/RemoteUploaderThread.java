/*
 * Uploads one file's bytes to the server through an uploader factory, as a progress task paired
 * with a reader thread. processRead opens the target file on the server at its first call. It then
 * pulls the announced number of bytes from inputStream in buffer-sized packets and writes each one
 * with writeOnePacket. Any failure sets exceptionStatus to 1 and sends a message through
 * inputStream.error. processEndRead then closes the server file, unlinks it if a write or read
 * failed, and reports to the caller.
 */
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

public class RemoteUploaderThread extends VirtualUploaderThread
{
    /**
     * The factory holds the open server file itself: writes and close take no file argument.
     */
    private CATUploaderNlsFactoryIDL streamerFactory;
    /**
     * One reusable buffer whose size bounds each packet sent.
     */
    private byte[] buffer;

    // le fichier n'est ouvert sur le serveur qu'au premier appel de processRead
    private boolean isFileOpen;
    /**
     * Set only when a packet write or stream read fails; processEndRead then deletes the partial
     * file.
     */
    private boolean fileCorrupted;

    protected String filename;
    private String serverName = null;

    //le transferCompletedIF
	protected transferCompletedIF to_answer = null;

    private static Trace trace = Trace.getInstance("RemoteUploaderThread");

    public RemoteUploaderThread(CATUploaderNlsFactoryIDL rsf, String serverName, String filename, transferCompletedIF to_answer)
    {
        super();
        streamerFactory = rsf;
        this.serverName = serverName;
        this.filename = filename;

		this.to_answer = to_answer;

		// le buffer est toujours allou
		buffer = new byte[RemoteFileOutputStream.getCustomizedBufferLength()];
		isFileOpen = false;
		fileCorrupted = false;
    }

    public void processRead()
    {
        // si le fichier n'a pas encore t ouvert, on l'ouvre !
        if (!isFileOpen)
        {
            // Set before the open attempt, so a failed open is not retried on a later call.
            isFileOpen = true;

            UploaderNlsError ufec = UploaderNlsError.CreateOK;

            // open file on server.
            try
            {
                // Only AccessError is checked below; other returned codes go on to the write loop.
                ufec = streamerFactory.openFileOnServer(CorbaServices.convertStringToCorbaString(filename));
            }
            catch (SystemException cse)
            {
                trace.println("Cannot upload file " + filename + " : Cannot initialize remote connection");
                // exceptionStatus is the value processEndRead passes to a transferCompletedIF2.
                exceptionStatus = 1;

                // on alerte le xUploaderThread
                if (inputStream != null)
                {
                	Object[] args =
                	{
                		filename,
                		"" + serverName
                	};
                    inputStream.error(
                        MessageFormat.format(ToolsLanguage.getMessagesString("UploadErrorMessage"), args));
                }

                return;
            }

            // tester le code en retour
            if (ufec == UploaderNlsError.AccessError)
            {
                trace.println("Cannot upload file " + filename + " : Access denied");
                exceptionStatus = 1;
                if (inputStream != null)
                {
                	Object[] args =
                	{
                		filename
                	};
                    inputStream.error(MessageFormat.format(ToolsLanguage.getMessagesString("RemoteFileAccessError"), args));
                }

                return;
            }
        }

	    if(streamerFactory != null)
        {
	        try
	        {
		        long totalamount = inputStream.getTotalAmountOfBytes();
		        trace.println("-->total amount of bytes to read= " + totalamount);

	        	int numberOfRemainingIterations = (int)totalamount/buffer.length;

				long bytesRead = 00;

		        // Each pass sends one packet and subtracts the bytes read. Example with an 8-byte
		        // buffer and 20 bytes: full reads of 8 and 8 send the buffer itself, then the last
		        // 4 are copied into a 4-byte packet.
		        while(totalamount > 0)
		        {
			        UploaderNlsError fileCreatingError = UploaderNlsError.WriteFailed;
			        bytesRead = 0;

	    	        if(totalamount < buffer.length)
	        	    {
	            	    bytesRead = inputStream.read(buffer,0, (int)totalamount);
	                	// An exact-size copy is needed because writeOnePacket sends the whole
	                	// array it is given.
	                	byte[] packet = new byte[(int) bytesRead];

	                	System.arraycopy(buffer,0, packet, 0, (int)bytesRead);
	                    fileCreatingError = streamerFactory.writeOnePacket(packet);
	                    packet = null;
	        	    }
	            	else
	            	{
		           	 	bytesRead = inputStream.read(buffer, 0, buffer.length);

		           	 	// A full read sends the shared buffer directly; a short read is copied to
		           	 	// a smaller packet so no stale bytes from the previous packet are sent.
		           	 	if (bytesRead==buffer.length)
		           		   	fileCreatingError = streamerFactory.writeOnePacket(buffer);
		           	 	else
		           	 	{
							trace.println(
								"WARNING : reallocation needed : inputStream read "+bytesRead+" bytes"+
								" instead of "+buffer.length, 2);
		           	  	  	byte[] packet2 =  new byte[(int)bytesRead];

		           	  	  	System.arraycopy(buffer,0,packet2,0,(int)bytesRead);
		           		  	fileCreatingError = streamerFactory.writeOnePacket(packet2);
		           	  	  	packet2 = null;
		           	 	}// end of else
	                }// else totamount < buffersize

		            // 2 : packet written
		            if(fileCreatingError.value() != 2)
		            {
		                // Codes 4, 3 and 5 get their own messages; every code except 2 becomes an
		                // IOException, handled below like a read failure.
		                if(fileCreatingError.value() == 4)
		                    throw new IOException("Write error : _WriteDiskFull");
		                else if(fileCreatingError.value() == 3)
		                    throw new IOException("Write error : _WriteFailed");
		                else if(fileCreatingError.value() == 5)
		                    throw new IOException("Write error : _WriteAccessDenied");
		                else
		                    throw new IOException("Write error : UploaderNlsError #" + fileCreatingError.value());
		            }
		            else
		            {// si on continue
		            	totalamount-=bytesRead;
		            	numberOfRemainingIterations --;
		            }
 	            }
	            // fin du while total amont
	        }
	        catch (SystemException cse)
	        {
                // A CORBA failure mid-transfer marks the file corrupted so processEndRead removes
                // what was written.
                trace.println("Cannot write byte array to filename " + filename);
                // si un des packets est KO alors je supprime le fichier
                fileCorrupted = true;
                exceptionStatus = 1;
                if (inputStream != null)
                {
                	Object[] args =
                	{
                		filename,
                		"" + serverName
                	};
                    inputStream.error(
                        MessageFormat.format(ToolsLanguage.getMessagesString("UploadErrorMessage"), args));
                }

                return;
	        }// catch(CORBA Syst excp)
	        catch(IOException ioe)
	        {
                // Read failures and the write-code errors above both land here.
                trace.println("Cannot read inputStream");
              	fileCorrupted = true;
             	exceptionStatus = 1;
            	if(inputStream != null)
             	{
	          	  	Object[] args =
            		{
                	filename,
                	"" + serverName
            		};
    	        	inputStream.error(
    	            	MessageFormat.format(ToolsLanguage.getMessagesString("UploadErrorMessage"), args));
  	           	}
                return;
	        }// catch(IOException ioe)
    	}// if(streamerFactory != null)
   	}// processRead

    public void processEndRead()
    {
        // Releases the buffer, which is not used after the read phase.
        buffer = null;

        if(filename !=null)
        {
            try
            {
                // Close comes first; the unlink then runs only when fileCorrupted is set, which
                // open failures never set.
                streamerFactory.closeFileOnServer();
                if (fileCorrupted)
                {
                    // ICI : on vire le fichier
                    UnlinkModel um = new UnlinkModel();
                    um.unlink(filename);
					um.cleanup();

					um = null;
                }
            }
            catch(SystemException cse)
            {
                // A close failure is only traced and skips the unlink, but the callback after this
                // block still runs: a transferCompletedIF2 gets exceptionStatus (1 after any
                // failure above), and other listeners get a plain completed().
                trace.println("Error : Cannot close " + filename);
            }
        }

		// on envoie la rponse ( si il y en a une )
		if (to_answer != null)
			if (to_answer instanceof transferCompletedIF2)
				((transferCompletedIF2) to_answer).completed(exceptionStatus);
			else
				to_answer.completed();
    }// endRead
}
