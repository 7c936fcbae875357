package com.lanvebex.catweb.coreServices.transfer.IIOPTransfer;

import com.lanvebex.catweb.base.CATTrace;
import com.lanvebex.catweb.base.awt.ProgressDialog;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.CATUploaderNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATUploaderNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.FileStreamerThread;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.io.FileStreamerError;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CORBAError;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF2;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.FileDownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressTasksManager;
import com.lanvebex.catweb.tools.progress.ProgressTasksStack;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Hashtable;

import org.omg.CORBA.SystemException;

/**
 * All methods are class methods.<br>Provide a unified entry to stream a file
 * from the resource managers or to upload a file to a remote server.
 */
public class FileStreamer
{
    /** The only instance of the FileStreamer. */
    private static FileStreamer instance = null;
    
    /** true until the statics have been initialized by the first instance */
    protected static boolean _init_static_ = true;
    
    // Widget strings
    protected static String saveAsStr = null;
    
    /** A file dialog to save a file. */
    protected static FileDialog fileDialog = null;
    
    /** A file filter. */
    protected static ExtensionFilter filter = null;
    
    /** The factories to streamer remote files. */
    protected static Hashtable factories = null;

    /** A parent window */
    protected static Frame parent = null;

    /** The thread manager for downloading the files. */
    protected static ProgressTasksManager tasksManager = null;
    
    /**
     * Creates a new FileStreamer.
     */
    protected FileStreamer()
    {
        // Shared statics are set up once, by the first instance built through stream or upStream.
        if( _init_static_ )
        {
				_init_static_ = false;

				saveAsStr    = BaseLanguage.getWidgetsString("SaveAs");

				parent = new Frame();

				factories = new Hashtable();
	
				// One progress task manager thread serves all transfers; it starts here and stays
				// running.
				tasksManager = new ProgressTasksManager(true);
				BrowserServices.get().setThreadPriority(tasksManager,1);
				((Thread) tasksManager).start();
		}
    }

    /**
     * Streams remote files to local destination files.
     * @param serverShell the server shell marker
     * @param sourceFiles the remote files to stream
     * @param fileNames the file names reported when a source file is missing
     * @param serverName the server name
     * @param destinationFileNames the file destinations
     * @param tcif the callback notified when a transfer ends
     * @param sourceIsDAV passed to the remote streamer creation
     */
    public static void stream( String serverShell, 
							   String sourceFiles[], 
							   String fileNames[], 
							   String serverName, 
							   String destinationFileNames[], 
							   transferCompletedIF tcif, boolean sourceIsDAV)
    {
    	
		// Lazy creation is not synchronized; two threads calling at once could both build the
		// statics.
		if( instance == null ) instance = new FileStreamer();

		// destinationFileNames is not checked; it must be non-null and at least as long as
		// sourceFiles, or the loop throws.
		if( serverShell == null || fileNames == null || sourceFiles == null || serverName == null ) 
			return;
		
		
		CATStreamerNlsIDL stream = null;
		CATStreamerNlsFactoryIDL streamerFactory = null;
	
		// get the remote streamer factory
		if (factories.containsKey( serverShell ))
		{ 
			streamerFactory = (CATStreamerNlsFactoryIDL) factories.get( serverShell );
		}
		else
		{
			CATGlobalFactoryIDL factory = null;
			try
			{
			    factory = CATGlobalFactoryIDLHelper.bind(serverShell,serverName);

				//Creation de la factory de stream
			    synchronized (factory) 
			    {
					// The factory is added to the cache only after createFactory succeeds; on a
					// SystemException nothing is cached and the call returns.
					streamerFactory = CATStreamerNlsFactoryIDLHelper.narrow(factory.createFactory("CATFileStreamerFactoryNlsIDLImpl","GW0LIBCX"));
					factories.put(serverShell,streamerFactory);
			    }
			}
			catch( SystemException e )
			{
				CORBAError.setError(0,e.getMessage());
				CATTrace.printStackTrace( e );
				return;
			}
		}// end if

		// stream files
		ProgressTasksStack tasksStack = new ProgressTasksStack();
			
		for( int indexTmp=0; indexTmp<sourceFiles.length; indexTmp++ )
		{
			CATTrace.println("streamedFileName" + sourceFiles[indexTmp] );
			
			String destinationName = destinationFileNames[ indexTmp ];
	
			// An empty or null source is reported under fileNames at the same index, so fileNames
			// must be at least as long as sourceFiles; tcif is completed at once with status 1 and
			// the other files still go ahead.
			if (sourceFiles[indexTmp] == null || sourceFiles[indexTmp].length() == 0)
			{
				System.out.println("\n streamedFileName position "+indexTmp+" <"+fileNames[indexTmp]+"> " +
								   "is null or void \n");
				// set error
				StreamNlsErrorHolder errorNls = new StreamNlsErrorHolder(StreamNlsError.FileInvalid);
				FileStreamerError.setError(fileNames[indexTmp], errorNls);
				if (tcif instanceof transferCompletedIF2)
				{
					((transferCompletedIF2) tcif).completed(1);
				}
				else
				{
					// tcif must not be null when any source entry is empty.
					tcif.completed();
				}
				continue;
			}
			
			
	
			try
			{
				// Streamer creation is serialized per factory, since several calls can share the
				// same cached factory.
				synchronized (streamerFactory)
				{
	
					CATTrace.print("creating streamer on file: ");
					CATTrace.println(sourceFiles[indexTmp]);
	
					// get the streamer
	
	
					StreamNlsErrorHolder errorNls = new StreamNlsErrorHolder(StreamNlsError.CreateOK);


					stream = streamerFactory.create( CorbaServices.convertStringToCorbaString(sourceFiles[indexTmp]), sourceIsDAV, errorNls);

					if (stream == null)
					{
						FileStreamerError.setError(sourceFiles[indexTmp], errorNls);
					}// end if
				} 
			}// end try
			catch( SystemException e )
			{
				CORBAError.setError(0,e.getMessage());
				CATTrace.printStackTrace( e );
				stream = null;
			}// end catch
			
			// A failed creation completes tcif at once with status 1 and the other files still go
			// ahead.
			if (stream == null)
			{
				if (tcif instanceof transferCompletedIF2)
				{
					((transferCompletedIF2) tcif).completed(1);
				}
				else if (tcif != null)
				{
					tcif.completed();
				}
				continue;
			}
			
			FileStreamerThread fst = new FileStreamerThread(stream,
															serverName,
															sourceFiles[indexTmp],
															destinationName);
	
			CATTrace.println("DestinationName="+destinationName);
			XFileUploaderThread fut = new XFileUploaderThread(destinationName,tcif);
			CATTrace.println("XFileUploaderThread="+fut);
			
			// Each file is a pair: the streamer thread reads from the server and the uploader
			// thread writes the local destination.
			tasksStack.addTask(fut,fst);
			
		}// end for 
	
	
		ProgressDialog progressDialog = new ProgressDialog(false);
		progressDialog.setTitle(ToolsLanguage.getMessagesString("Window_Download"));
	
		// The stack is queued and started only after every file has been handled.
		tasksManager.addStackTask(tasksStack);
		tasksManager.addProgressView(progressDialog);
		tasksManager.startTask();
		
    }// end method

	/** 
	 * Remove serverEntry from factories hashtable if server crashed
	 * @param shellID
	 */
	public static void removeServerEntry(String shellID)
	{
		// Assumes a transfer has already run; factories is null until the first FileStreamer is
		// created.
		factories.remove(shellID);
	}

    
    
    /**
     * Define an object filter to support file selection.
     */
    class ExtensionFilter implements FilenameFilter
    {
		public String ext;

		/**
		 * Creates an extension filter.
		 * @param _ext a string representing a file extension without a dot (".").
		 */
		public ExtensionFilter( String _ext )
		{
			this.ext = _ext;
		}

		/**
		 * Set the extension from a path name.
		 */
		public void setExtensionFromPathname( String pathname )
		{
			if( pathname == null )
			{
				this.ext = null;
				return;
			}
			int idx = pathname.lastIndexOf(".");
			// No extension
			if( idx >= pathname.length()-1 || idx==-1 || idx==0 )
			{
				this.ext = null;
			}
			else
			{
				this.ext = pathname.substring(idx+1);
			}// end if
		}// end method

		/**
		 * Decide if the file matches the extension.
		 */
		public boolean accept( File dir, String name )
		{
			if( this.ext == null ) return true;
			if( name == null ) return false;
			// The match has no dot check, so "ext" given as "c" also accepts "abc".
			return name.endsWith(this.ext);
		}// end method
    }// end class
    
    
    /**
     * public upStream( String serverShell,
     *                  final String sourceFileNames[],
     *                  String targetFileNames[],
     *                  String server,
     *                  String destFileNames[],
     *                  transferCompletedIF tcif)
     *
     * create upStreamer to upload file to a file on server
     * 
     */
    public static void upStream(String serverShell,
								final String sourceFileNames[],
								String targetFileNames[],
								String server,
								String destFileNames[],
								transferCompletedIF tcif )
    {
		if( instance == null ) instance = new FileStreamer();

		// destFileNames is not checked and must be at least as long as sourceFileNames.
		if( sourceFileNames == null || targetFileNames == null ) 
		{
			
			System.out.println("Bad filenames");
			return;
		}
		
		if (server == null)
		{
			
			System.out.println("Unable to contact server (no server)");
			return;
		}

		if( serverShell == null )
    	{
			
	    	System.out.println("Unable to contact server : " + server);
		    return;
	    }

		// get global factorie
		CATGlobalFactoryIDL factory = (CATGlobalFactoryIDL)ServerConnectionServices.getInstance().resolveCorbaObject(serverShell,server,"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");

	    if (factory == null)
	    {
			System.out.println("Cannot upload file(s) : Cannot initialize remote connection");
			return;
		}

		// get the remote DownloaderFactory 
		CATUploaderNlsFactoryIDL uploaderFactory = null;

		try
		{
			// The uploader factory is not cached, unlike the streamer factories; every upStream
			// creates a new one.
			uploaderFactory = CATUploaderNlsFactoryIDLHelper.narrow(factory.createFactory("CATUploaderNlsFactoryIDLImpl","GW0LIBCX"));
		}
		catch( SystemException e )
		{
	    	
		    System.out.println("Cannot upload file(s) : Cannot initialize remote connection");
		    if (tcif instanceof transferCompletedIF2)
		        ((transferCompletedIF2) tcif).completed(1);
		    else
		        tcif.completed();
		    return;
		}// end catch

		if (uploaderFactory == null)
		{
			
	    	System.out.println("Cannot upload file(s) : Cannot initialize remote connection");
		    return;
	    }// end if

	    ProgressTasksStack tasksStack = new ProgressTasksStack();
		ProgressDialog progressDialog = null;


		FileDownloaderThread downloaderThread = null;
		
	    for( int indexTmp=0; indexTmp<sourceFileNames.length; indexTmp++ )
	    {
		    CATTrace.println("streamedFileName" + sourceFileNames[indexTmp] );

			String destinationFileName = destFileNames[ indexTmp ];
			
			// create the upStreamer thread, with its file iterator
			// create the downloader thread to execute in parllel
				
		    synchronized (uploaderFactory){
				downloaderThread = new	FileDownloaderThread(sourceFileNames[indexTmp], destinationFileName,true) ;			

				// Every thread in the batch shares the single uploaderFactory, which keeps one
				// open file on the server at a time.
				RemoteUploaderThread ut = new RemoteUploaderThread(uploaderFactory, server, destinationFileName,tcif);
		
				tasksStack.addTask(ut,downloaderThread);
			}
			
	    }// end for

		progressDialog = new ProgressDialog(false);
		progressDialog.setTitle(ToolsLanguage.getMessagesString("Window_Download"));
	
		tasksManager.addStackTask(tasksStack);
		tasksManager.addProgressView(progressDialog);
		tasksManager.startTask();
		

	}// end method

}
