/*
 * Streams the CGR data held in a CATPart file into a progress pipe on its own thread. The caller
 * passes the pipe to start(ProgressPipedOutputStream), and run then opens the file through
 * CGRCATInputStream. run reports the byte count as the total, then copies the data in 2048-byte
 * blocks. Failures are sent as error messages on the pipe before it is closed.
 */
package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.catiav5drv.util.CatiaV5Language;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.ProgressPipedOutputStream;
import com.lanvebex.catweb.visu.cgr.catstream.CGRCATInputStream;

import java.io.IOException;
import java.text.MessageFormat;

/**
* This class describes the downloader thread dedicated to open and read a
* CATPart file as if it was a CGR.
*/
class CGRCATPartDownloaderThread extends DownloaderThread 
{
	private CGRCATInputStream input;
	private String filename;

	CGRCATPartDownloaderThread(String file) 
	{
		// A leading "//" is dropped, so "//dir/a.CATPart" becomes "dir/a.CATPart".
		if(file.startsWith("//"))
			filename = file.substring(2);
		else
			filename = file;
	}
	
	public void start(ProgressPipedOutputStream outputStream) 
	{
		// The pipe must be stored before start(), because run writes to it at once.
		this.outputStream = outputStream;
		start();
	}	

	public void run() 
	{
		int amountOfBytes = 0;
		outputStream.setSource(filename);
		try
		{
			System.out.println("Calling CGRCATInputStream");
			input = CGRCATInputStream.getFromFile(filename);
		    amountOfBytes = input.available();
		    System.out.println("Trying to load " + amountOfBytes + " bytes from " + filename);
		}
		catch(java.io.IOException e)
		{
			input = null;
		}
		// If getFromFile threw, amountOfBytes is still 0, so this branch reports the localized
		// message with the file name as argument {0}.
		if (amountOfBytes == 0)
		{
			Object[] arguments = new Object[1];
			arguments[0] = filename;
			String errorMessage = CatiaV5Language.getMessageString("NoCGRInCATPart");
			errorMessage = MessageFormat.format(errorMessage,arguments);
			outputStream.error(errorMessage);
			try {outputStream.close();} catch(IOException e){}
			return;
		}
		if (input == null)
		{
			outputStream.error("Unknown file: ["+filename+']');
			try {outputStream.close();} catch(java.io.IOException e){}	
			return;
		}
		
		outputStream.setTotalAmountOfBytes(amountOfBytes);
		int block = 2048;
		byte[] buffer = new byte[block];
		int length = 0;
		try
		{
			try
			{
				// Copying stops at the first read that returns 0 or -1.
				while((length = input.read(buffer, 0, block)) > 0)
				{
					outputStream.write(buffer, 0, length);
				}					
			}
			catch(IOException e)
			{
				outputStream.error(e.toString());
				try {outputStream.close(); input.close();} catch(IOException e2){}	
				return;
			}
		}	
		catch(ProgressException e)
		{
			// A ProgressException raised while writing ends the thread here, skipping the closes
			// below.
			return;
		}
		try {outputStream.close(); input.close();} catch(IOException e){}
	}
}
