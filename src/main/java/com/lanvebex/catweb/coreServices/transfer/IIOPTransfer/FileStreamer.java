/*
 * Runs batches of file transfers with a CATIA server over CORBA, queuing each file as a pair of
 * threads on one shared progress manager. stream downloads: it reuses or creates a streamer
 * factory cached per marker, asks it for one streamer per file, and pairs a FileStreamerThread
 * with an XFileUploaderThread. upStream uploads: it resolves a fresh uploader factory per call and
 * pairs a FileDownloaderThread with a RemoteUploaderThread. Both methods create the singleton on
 * first use so the shared statics exist, then queue the batch and start it.
 */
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
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF3;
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

public class FileStreamer
{
	// singleton instance
	private static FileStreamer instance = null;

	// static init flag
	protected static boolean _init_static_ = true;

	protected static String saveAsStr = null;

	protected static FileDialog fileDialog = null;
	protected static ExtensionFilter filter = null;

	// table by markers of CATStreamerNlsFactoryIDL
	protected static Hashtable factories = null;

	protected static Frame parent = null;

	//Progress tools
	protected static ProgressTasksManager tasksManager = null;

	protected FileStreamer()
	{
		// The static state is built once, by the first instance; the flag is cleared first so no
		// later instance rebuilds the table or starts a second manager.
		if (_init_static_)
		{
			_init_static_ = false;

			saveAsStr = BaseLanguage.getWidgetsString("SaveAs");

			parent = new Frame();

			factories = new Hashtable();

			// progress management
			tasksManager = new ProgressTasksManager(true);
			// The manager is started once here; each later call only adds a stack and calls
			// startTask.
			BrowserServices.get().setThreadPriority(tasksManager, Thread.MIN_PRIORITY);
			tasksManager.start();
		}
	}

	/** streme <!--streamedFileName--> en <!--streamedFileLabel--> via le server <!--marker--> */
	public static void stream(	String marker,
								String[] streamedFileName,
								String[] streamedFileLabel,
								String serverHost,
								String[] destinationPathName,
								transferCompletedIF tcif,
								boolean forceReadability)
	{
		// Lazy creation makes sure factories and tasksManager are set before use. A null marker,
		// file-name array, label array or host makes the call return without notifying tcif.
		if (instance == null)
			instance = new FileStreamer();

		// control on call parameters
		if ((marker == null) || (streamedFileName == null) || (streamedFileLabel == null) || (serverHost == null))
			return;

		// On rcupre par les corba la globalfactory, elle va nous crer la CFF.
		CATStreamerNlsFactoryIDL streamerFactory = null;

		// A marker already seen reuses its factory; removeServerEntry drops it when DownUpServices
		// learns the server crashed or timed out, so the next call binds again.
		if (factories.containsKey(marker))
		{
			streamerFactory = (CATStreamerNlsFactoryIDL) factories.get(marker);
		}
		else
		{
			// Si le marker n'existe pas sur le client
			CATGlobalFactoryIDL globalFactory = null;

			try
			{
				globalFactory = CATGlobalFactoryIDLHelper.bind(marker, serverHost);

				synchronized (globalFactory)
				{
					streamerFactory =
						CATStreamerNlsFactoryIDLHelper.narrow(
							globalFactory.createFactory("CATFileStreamerFactoryNlsIDLImpl", "GW0LIBCX"));

					factories.put(marker, streamerFactory);
				}
			}
			catch (org.omg.CORBA.SystemException e)
			{
				// A bind or create failure aborts the whole batch: no entry is cached and tcif
				// gets no completion for any file.
				CORBAError.setError(0, e.getMessage());
				CATTrace.printStackTrace(e);
				return;
			}
		}

		// Create a stack of Thread
		ProgressTasksStack tasksStack = new ProgressTasksStack();

		for (int i = 0; i < streamedFileName.length; i++)
		{
			CATTrace.println("streamedFileName" + streamedFileName[i]);
			// destinationPathName is indexed for every file, so it must be at least as long as
			// streamedFileName.
			String destinationName = destinationPathName[i];

			// controle de validit des fichiers streams :
			// on n'accepte que les noms de fichiers non null !
			if ((streamedFileName[i] != null) && (streamedFileName[i].length() != 0))
			{
				// on cre le streamer
				CATStreamerNlsIDL streamer = null;

				try
				{
					synchronized (streamerFactory)
					{
						CATTrace.print("creating streamer on file: ");
						CATTrace.println(streamedFileName[i]);

						// CORBA holder for the create status; when no streamer comes back, its
						// value is passed to FileStreamerError.
						StreamNlsErrorHolder indicator = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
						streamer =
							streamerFactory.create(
								CorbaServices.convertStringToCorbaString(streamedFileName[i]),
								forceReadability,
								indicator);

						if (streamer == null)
						{
							// The error is shown unless tcif is a transferCompletedIF3 that turned
							// the progress dialog off; a plain transferCompletedIF always gets it.
							if (!(tcif instanceof transferCompletedIF3) || ((transferCompletedIF3) tcif).showProgressDialog())
							{
								FileStreamerError.setError(streamedFileName[i], indicator);
							}
						}
					}
				}
				catch (org.omg.CORBA.SystemException e)
				{
					CORBAError.setError(0, e.getMessage());
					CATTrace.printStackTrace(e);
					streamer = null;
				}
				
				//if streamer is null then return code 1  
				if (streamer == null)
				{
					// A failed streamer completes tcif with code 1 for this file; the other files
					// still go ahead.
					if (tcif instanceof transferCompletedIF2)
						((transferCompletedIF2) tcif).completed(1);
					else
						tcif.completed();
					continue;
				}

				FileStreamerThread streamerThread =
					new FileStreamerThread(streamer, serverHost, streamedFileName[i], destinationName);

				CATTrace.println("DestinationName=" + destinationName);
				// The XFileUploaderThread reports this file's completion to tcif, with its
				// exceptionStatus when tcif is a transferCompletedIF2.
				XFileUploaderThread uploaderThread = new XFileUploaderThread(destinationName, tcif);
				CATTrace.println("XFileUploaderThread=" + uploaderThread);

				tasksStack.addTask(uploaderThread, streamerThread);
			}
			else
			{
				System.out.println(
					"\n"
						+ " streamedFileName position "
						+ i
						+ " <"
						+ streamedFileLabel[i]
						+ "> is null or void "
						+ "\n");

				// An empty or null name is reported with the FileInvalid code under the file's
				// label, then completed with code 1 at once, like a failed streamer.
				StreamNlsErrorHolder indicator = new StreamNlsErrorHolder(StreamNlsError.FileInvalid);

				if (!(tcif instanceof transferCompletedIF3) || ((transferCompletedIF3) tcif).showProgressDialog())
				{
					FileStreamerError.setError(streamedFileLabel[i], indicator);
				}

				if (tcif instanceof transferCompletedIF2)
					((transferCompletedIF2) tcif).completed(1);
				else
					tcif.completed();
			}
		}

		// ajout de la stack de tches d'affichage du dialogue de progression
		tasksManager.addStackTask(tasksStack);

		// The dialog is added only for a transferCompletedIF3 that asks for it, so callers using
		// the other interfaces get no progress window.
		if (tcif instanceof transferCompletedIF3)
		{
			if (((transferCompletedIF3) tcif).showProgressDialog())
			{
				ProgressDialog pd = new ProgressDialog(false);
				pd.setTitle(ToolsLanguage.getMessagesString("Window_Download"));
				tasksManager.addProgressView(pd);
			}
		}

		// et SURTOUT !!!!!!!!! : on dclenche l'excution des tches !!!!!!
		tasksManager.startTask();

		tasksStack = null;
	}

	/**
	 * Called from the server crash and timeout handlers, so the next stream with that marker binds
	 * a new factory. It needs a prior stream or upStream call, since the table is created with the
	 * first instance.
	 */
	public static void removeServerEntry(String marker)
	{
		factories.remove(marker);
	}

	/**
	 * Accepts files whose names end with the stored extension, or every file when no extension is
	 * set.
	 */
	class ExtensionFilter implements FilenameFilter
	{
		public String ext;

		public ExtensionFilter(String ext)
		{
			this.ext = ext;
		}

		public void setExtensionFromPathname(String pathname)
		{
			if (pathname == null)
			{
				ext = null;
				return;
			}

			// Example: "plan.txt" gives "txt"; "notes." (dot last), ".rc" (dot first) and "readme"
			// (no dot) all clear the filter.
			int dotPos = pathname.lastIndexOf(".");
			if ((dotPos < pathname.length() - 1) && (dotPos != -1) && (dotPos != 0))
				ext = pathname.substring(dotPos + 1);
			else
				ext = null;
		}

		public boolean accept(File dir, String name)
		{
			// pas de filtre
			if (ext == null)
				return true;

			// le filtre n'est pas nul
			if (name == null)
				return false;

			// The test is a plain suffix match without the dot, so "txt" accepts "plan.txt".
			return name.endsWith(ext);
		}
	};

	/** streme <!--streamedFileName--> en <!--streamedFileLabel--> via le server <!--marker--> */
	public static void upStream(
		String marker,
		String[] streamedFileName,
		String[] streamedFileLabel,
		String serverHost,
		String[] destinationName,
		transferCompletedIF tcif)
	{
		// Creating the singleton first makes tasksManager available; each null check below returns
		// without notifying tcif.
		if (instance == null)
			instance = new FileStreamer();

		if ((streamedFileName == null) || (streamedFileLabel == null))
		{
			System.out.println("Bad filenames");
			return;
		}
		if (serverHost == null)
		{
			System.out.println("Unable to contact server (no server)");
			return;
		}
		if (marker == null)
		{
			System.out.println("Unable to contact server : " + serverHost);
			return;
		}

		// On rcupre par les corba la globalfactory, elle va nous crer la CFF.
		CATUploaderNlsFactoryIDL streamerFactory = null;

		CATGlobalFactoryIDL globalFactory = null;

		// Unlike stream, the factory is resolved anew on every upload call and not cached by
		// marker.
		globalFactory =
			(CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(
				marker,
				serverHost,
				"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");

		if (globalFactory == null)
		{
			System.out.println("Cannot upload file(s) : Cannot initialize remote connection");
			return;
		}

		try
		{
			streamerFactory =
				CATUploaderNlsFactoryIDLHelper.narrow(
					globalFactory.createFactory("CATUploaderNlsFactoryIDLImpl", "GW0LIBCX"));
		}
		catch (org.omg.CORBA.SystemException e)
		{
			streamerFactory = null;
			System.out.println("Cannot upload file(s) : Cannot initialize remote connection");
			// Only this failure path reports to tcif, once for the whole batch, with code 1 for a
			// transferCompletedIF2.
			if (tcif instanceof transferCompletedIF2)
				((transferCompletedIF2) tcif).completed(1);
			else
				tcif.completed();
			return;
		}

		// A null narrow result queues nothing and leaves tcif uncalled.
		if (streamerFactory == null)
		{
			System.out.println("Cannot upload file(s) : Cannot initialize remote connection");
		}
		else
		{
			// Create a ProgressTasksStack
			ProgressTasksStack tasksStack = new ProgressTasksStack();

			for (int i = 0; i < streamedFileName.length; i++)
			{
				CATTrace.println("streamedFileName" + streamedFileName[i]);
				// destinationName[i] names the server-side target; every RemoteUploaderThread in
				// the batch shares the one factory.
				String fileToUpload = destinationName[i];

				synchronized (streamerFactory)
				{
					// Construction 1 Thread du patron DOWNLOAD FILE de CATDataBackEnd
					FileDownloaderThread downloaderThread = new FileDownloaderThread(streamedFileName[i], fileToUpload, true);

					// Construction 1 Thread du patron UPLOAD FILE de CATClientServerCommunication
					RemoteUploaderThread uploaderThread =
						new RemoteUploaderThread(streamerFactory, serverHost, fileToUpload, tcif);

					// 2 TACHES=2 Threads
					// Ajout de l'element a la stack de taches
					tasksStack.addTask(uploaderThread, downloaderThread);
				}
			}

			// ajout de la stack de tches d'affichage du dialogue de progression
			tasksManager.addStackTask(tasksStack);

			// Same dialog rule as stream: only a transferCompletedIF3 that asks for it gets a
			// progress view.
			if (tcif instanceof transferCompletedIF3)
			{
				if (((transferCompletedIF3) tcif).showProgressDialog())
				{
					ProgressDialog pd = new ProgressDialog(false);
					pd.setTitle(ToolsLanguage.getMessagesString("Window_Download"));
					tasksManager.addProgressView(pd);
				}
			}

			// et SURTOUT !!!!!!!!! : on dclenche l'excution des tches !!!!!!
			tasksManager.startTask();

			tasksStack = null;
		}
	}
}
