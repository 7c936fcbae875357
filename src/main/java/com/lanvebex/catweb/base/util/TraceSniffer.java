package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  * This class is in charge of sniffing the trace of all the servers attached
  * to the processus when launched with ODT and put it with the traces of
  * the client
  */
public class TraceSniffer
{
	private Trace trace = Trace.getInstance("ServerConnectionServices"); 

	/** This method copies the trace of all the servers in one file
	  * located in the ODT directory, named $ODT_LOG_NAME_ServersTraces.trace
	  */
	public void repatriateServerTraceFile()
	{
		String sniffFrom = null, sniffTo = null, fileName = null;
		try
		{
			BrowserServices browserSvc = BrowserServices.get();
			// take the place of the trace cache on the director
			sniffFrom = browserSvc.getenv("ADL_ODT_OUT");
			sniffTo = browserSvc.getenv("ADL_ODT_OUT");

			// ODT_LOG_NAME is defined if the application is launch with ODT
			fileName = browserSvc.getenv("ODT_LOG_NAME");
		}
		catch (Throwable t)
		{
			trace.println("Not in ODT replay env: " + t.getMessage());
		}

		if ((sniffFrom != null)&&(sniffTo != null) && (fileName != null))
		{
			//Open serverfile for reading server informations
			String fname =  new File(sniffFrom, fileName+".serverlist").getPath();
			FileReader	fin=null;
			try {
				fin = new FileReader(fname);
			}
			catch (FileNotFoundException fe) {
				trace.println("Can't open file where are stored server info: "+ fe.getMessage());
				return;
			}

			LineNumberReader dis = new LineNumberReader(fin);
			
			//Read all lines in file and store them in string vector
			String rawLine = null;
			Vector rawLinesVector = new Vector();
			
			try
			{
				while ((rawLine = dis.readLine()) != null) {
					rawLinesVector.addElement(rawLine);
		    	}
			}
			catch (IOException ioe) {
				trace.println("Problem while reading server info file: " + ioe.getMessage());
			}
            try {
				dis.close();
				fin.close();
			} 
			catch (IOException e) {}
			
			//Transform Vector in Array of Strings
			String[] strArray = new String[rawLinesVector.size()];
			rawLinesVector.copyInto(strArray);

			// create the traces log
			FileOutputStream fos = null;
			PrintWriter pw = null;
			try
			{
				fos = new FileOutputStream(new File(sniffTo, fileName+"_ServersTraces.trace"));
				pw = new PrintWriter(fos);
			}
			catch(IOException ioe)
			{
				trace.println("Can't create file to store server traces: " + ioe.getMessage());
				return;
			}

			//Parse strings to retrieve each server trace through FTP
			for(int i=0;i<strArray.length;i++)
			{
				StringTokenizer st = new StringTokenizer(strArray[i], " ");
				if(st.countTokens()==5)
				{
					String user = null, cryptedPassWord = null, server = null, shell = null, traceFileName = null;
					user =st.nextToken();
					cryptedPassWord = st.nextToken();
					server = st.nextToken();
					shell = st.nextToken();
					traceFileName = st.nextToken();
					if ((user==null)|| (cryptedPassWord==null)||(server==null)||(shell==null)||(traceFileName==null))
						continue;
					String password = CryptBlackBox.uncryptPassword(cryptedPassWord);

					trace.println("Repatriate trace "+traceFileName);

					InputStream inStr = null;

					try
					{
						String strURL = "ftp://"+user+":"+password+"@"+server+"//"+traceFileName+";type=i";
						URL urlFTP = new URL(strURL);
						URLConnection urlc = urlFTP.openConnection();
						try
						{
							inStr = urlc.getInputStream();
						}
						// Try here to avoid an infructuous request on the filesystem
						catch(Exception e){
							System.out.println("ERROR: Can't repatriate tracefile "+traceFileName);
							if(trace.getActive())
								e.printStackTrace();
							// here we must try another filename with .web extension
							int index = traceFileName.lastIndexOf('.');
							traceFileName = traceFileName.substring(0,index)+".web";
							strURL = "ftp://"+user+":"+password+"@"+server+"//"+traceFileName+";type=i";
							urlFTP = new URL(strURL);
							urlc = urlFTP.openConnection();
							try{
								inStr = urlc.getInputStream();
							}
							// Try here another file format
							catch(Exception ex){
								System.out.println("ERROR: Can't repatriate tracefile "+traceFileName);
								if(trace.getActive())
									ex.printStackTrace();
								index = traceFileName.indexOf('.');
								traceFileName = "srv"+traceFileName.substring(index);
								strURL = "ftp://"+user+":"+password+"@"+server+"//"+traceFileName+";type=i";
								urlFTP = new URL(strURL);
								urlc = urlFTP.openConnection();
								inStr = urlc.getInputStream();
							}
						}
					}
					catch(Exception e2){
						System.out.println("ERROR: TraceSniffer can't repatriate server trace "+traceFileName+" from "+server);
						if(trace.getActive())
							e2.printStackTrace();
						continue;
					}

					pw.println();
					pw.println("*************************************************************");
					pw.println("content of "+traceFileName);
					pw.println("shell: "+shell);
					pw.println("host: "+server);
					pw.println("user: "+user);
					pw.println("*************************************************************");
					pw.println();
					pw.flush();

                    int content = 0;
					try
					{
						while ((content = inStr.read()) != -1)
							fos.write(content);
						inStr.close();
					}
					catch(IOException ioe)
					{ }
				}
			}// end of for loop----------
			try
			{
				fos.flush();
				pw.close();
				fos.close();
			}
			catch(IOException ioe)
			{}
		}
		else
			trace.println("Not in ODT replay env");
	}
	
}
