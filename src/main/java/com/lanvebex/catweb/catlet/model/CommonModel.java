/*
 * Abstract model base that ties a 3D scene, a document loader and one background progress task
 * manager together. Callers queue upload/download pairs with addTask into a pending stack.
 * startDownload or startPrint then hands that stack to the manager, attaches progress views and
 * this object as status listener, starts the task and clears the stack. Status events come back
 * through processProgressStatusEvent and are turned into property-change notifications on the
 * inherited support object. Connecting, listing and loading documents are left to subclasses, and
 * cleanModel nulls the manager, so no task method may run after it.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.awt.ProgressDialog;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.FileStreamer;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.util.CATStreamer;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.defaultTransferCompletedImpl;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.misc.license.License;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.FileUploaderThread;
import com.lanvebex.catweb.tools.progress.ProgressStatusEvent;
import com.lanvebex.catweb.tools.progress.ProgressStatusListener;
import com.lanvebex.catweb.tools.progress.ProgressTasksManager;
import com.lanvebex.catweb.tools.progress.ProgressTasksStack;
import com.lanvebex.catweb.tools.progress.ProgressView;
import com.lanvebex.catweb.tools.progress.StatusBarProgressView;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.tools.progress.VirtualUploaderThread;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.view.RemoteViewInterface;

import java.awt.Color;
import java.awt.FileDialog;
import java.io.File;

import org.omg.CORBA.SystemException;

public abstract class CommonModel extends Model implements ProgressStatusListener
{
  protected String markerServerCATIA;
  protected DocumentLoader documentLoader;
  /**
   * checkConnection returns this flag right after calling connectToServer, so a subclass whose
   * connectToServer never sets it leaves the model reported as disconnected.
   */
  protected boolean isConnected = false;
  protected boolean serverConnected = false;
  /**
   * In single mode one shared ProgressDialog is built in the constructor and reused; in multiple
   * mode a new dialog is created per download or print.
   */
  protected boolean multipleMode;
  protected Scene scene;
  protected ProgressDialog dialog;
  protected ProgressTasksManager tasksManager;
  protected ProgressTasksStack tasks;
  protected StatusBarProgressView statusBar;
  /**
   * Also acts as the cache marker for server_os_id: once non-null, getServerID returns the stored
   * id without contacting the server again.
   */
  private License license;
  private int server_os_id;
  /**
   * Pending batch built by addTask; null means nothing is queued, and startDownload and startPrint
   * then return without doing anything.
   */
  private ProgressTasksStack stack;

  /**
   * Chooses which progress actions processProgressStatusEvent forwards: actions 0 to 4 when true,
   * only action 6 when false.
   */
  protected boolean refreshWhileDownloading= false;
  
  /* bookmark viewpoint */
  private boolean isBookmarkViewpointAvailable = false;
  
  public CommonModel(String name, String description, Scene scene, StatusBar statusBar, boolean multipleMode)
  {
    super(name, description);
    this.scene = scene;
    documentLoader = new DocumentLoader(statusBar);
    this.statusBar = new StatusBarProgressView(statusBar);
    this.multipleMode = multipleMode;
    // The manager receives the inverse of multipleMode, so a single-mode model passes true.
    tasksManager = new ProgressTasksManager(!this.multipleMode);
    // The environment lookup goes through the browser services; any value, even an empty one,
    // selects normal priority, otherwise the manager runs at minimum priority.
    if (BrowserServices.getBrowserServices().getenv("THREAD_PRIORITY_NORMAL")!=null) {
      System.out.println("THREAD PRIORITY : Thread priority for tasksManager in CommonModel set to NORMAL");
      BrowserServices.get().setThreadPriority(tasksManager,Thread.NORM_PRIORITY);
    } else BrowserServices.get().setThreadPriority(tasksManager,Thread.MIN_PRIORITY);
    // The manager thread is started only once here; every later batch is fed to it through
    // addStackTask and startTask.
    tasksManager.start();
    if (!this.multipleMode)
      dialog = new ProgressDialog(true);
    license = null;
  }

  public Scene getScene()
  {
    return scene;
  }

  public boolean areAnnotationsToDraw()
  {
    return scene.getAnnotations().hasAnnotations();
  }

  public Color getBackgroundColor()
  {
    return scene.getBackgroundColor();
  }

  /**
   * The base model has no pick data and returns null, so callers must handle null unless a
   * subclass overrides this.
   */
  public PickedData[] getPickPath(Node node)
  {
    return null;
  }

  public void setBackgroundColor(Color bgColor)
  {
    scene.setBackgroundColor(bgColor);
    refresh();
  }

  public void enableWireGrid3D(boolean enable)
  {
    scene.enableWireGrid3D(enable);
  }

  public void refresh()
  {
    support.firePropertyChange("REMOTE_REFRESH", null, this);
  }

  public void startDownload(boolean mustWait)
  {
    startDownload(false, mustWait);
  }

  public void startDownload(boolean silent, boolean mustWait)
  {
    startDownload(null, silent, mustWait);
  }

  /**
   * The silent flag only matters in multiple mode; in single mode the dialog built by the
   * constructor is always attached and retitled.
   */
  public void startDownload(ProgressView[] progressViews, boolean silent, boolean mustWait)
  {
    if (stack == null)
      return;
    if (multipleMode && !silent)
      dialog = new ProgressDialog(false);
    if (dialog != null)
      dialog.setTitle(ToolsLanguage.getMessagesString("Window_Download"));
    // mustWait is passed straight to the manager together with the queued stack.
    tasksManager.addStackTask(stack, mustWait);
    if (statusBar != null)
      tasksManager.addProgressView(statusBar);
    if (dialog != null)
      tasksManager.addProgressView(dialog);
    if (progressViews != null)
      for (int i = 0; i < progressViews.length; i++)
        tasksManager.addProgressView(progressViews[i]);
    tasksManager.addProgressStatusListener(this);
    tasksManager.startTask();
    // The manager now owns the batch; clearing the field makes the next addTask start a new stack
    // instead of adding to one already submitted.
    stack = null;
  }

  public void stopDownload()
  {
    tasksManager.cancel();
  }

  /**
   * Unlike startDownload, this always retitles and attaches the dialog, so in single mode it
   * relies on the dialog created by the constructor.
   */
  public void startPrint()
  {
    if (stack == null)
      return;
    if (multipleMode)
      dialog = new ProgressDialog(false);
    dialog.setTitle(BaseLanguage.getWidgetsString("Print_Label"));
    tasksManager.addStackTask(stack);
    if (statusBar != null)
      tasksManager.addProgressView(statusBar);
    tasksManager.addProgressView(dialog);
    tasksManager.addProgressStatusListener(this);
    tasksManager.startTask();
    stack = null;
  }

  /**
   * Downloads the selected files from the server.
  */
  public void downloadFiles(String fileNames[], String[] destinationNames)
  {
    downloadFiles(fileNames,destinationNames,null);
  }

  /**
   * destinationNames must be at least as long as fileNames, because index i is read from both; the
   * server is launched once and reused for every file.
   */
  public void downloadFiles(String fileNames[], String[] destinationNames, String loggedMessage)
  {
    Trace.println("downloadFiles..." + fileNames.length);
    String serverName = launchServer("runServerSetting");
    for (int i = 0; i < fileNames.length; i++)
    {
      if (loggedMessage!=null)
          FileStreamer.stream(serverName, fileNames[i], destinationNames[i], getServerHost(),loggedMessage);
      else FileStreamer.stream(serverName, fileNames[i], destinationNames[i], getServerHost());
    }
  }

  /** Download and update uploader/download progress views */
  public void downloadFiles(String[] fileNames, FileUploaderThread[] threads, ProgressView[] progressViews)
  {
    FileStreamer.stream(launchServer("runServerSetting"), fileNames, getServerHost(), threads, progressViews);
  }

  /**
   * The static file dialog is created lazily and shared by all instances; an AWT FileDialog is
   * modal, so show returns only after the user closes it.
   */
  public void downloadCDMDocument(CDMDocument fileName)
  {
    String title = BaseLanguage.getWidgetsString("SaveAs");

    if (fdCDM == null)
      fdCDM = BrowserServices.get().newFileDialog(CommonSupport.getMainFrame(), title, FileDialog.SAVE);

    // The browser services may return no dialog, in which case nothing is downloaded.
    if (fdCDM != null)
    {
      // Proposes a valid file name built from the document path and extension
      String titleFile = StringUtility.fixName(fileName.getPathName()+"."+fileName.getExtension());

      fdCDM.setFile(titleFile);
      fdCDM.show();
      String dirName = fdCDM.getDirectory();
      String fileTitle = fdCDM.getFile();

      // Either value is null when the user cancels, and then no transfer starts.
      if ((dirName != null) && (fileTitle != null))
      {
        dataUpDownloader downloader = (dataUpDownloader)DataGlobalDirectoryServer.get("DataUpDownLoader");
        Document[] vDocuments = new Document[1];

        vDocuments[0] = fileName;

        String fileNameSave = dirName + File.separator + fileTitle;
        String[] fileNamesSave = new String[1];

        fileNamesSave[0] = fileNameSave;

        // The same chosen path is passed as both name arrays, with a default completion handler.
        downloader.download(vDocuments, fileNamesSave, fileNamesSave, new defaultTransferCompletedImpl());
      }
    }
  }

  public void addTask(UploaderThread upload, DownloaderThread download)
  {
    if (stack == null)
      stack = new ProgressTasksStack();
    stack.addTask(upload, download);
  }

  /**
   * Any null argument or an empty node array makes this a no-op; otherwise one print thread paired
   * with a virtual uploader is queued and started at once.
   */
  public void printDocuments(DocumentNode[] nodes, String destinationName, String printerName, String format)
  {
    if (nodes == null || nodes.length == 0 || destinationName == null || printerName == null || format == null)
      return;
    PrintThread download = new PrintThread(this, nodes, destinationName, printerName, format);
    VirtualUploaderThread upload = new VirtualUploaderThread();

    if (upload == null || download == null)
      return;

    addTask(upload, download);
    startPrint();
  }

  /** Closes the current model and releases its resources. */
  public void cleanModel()
  {
    // Catching Throwable here ensures the field clearing after the block still runs when a dispose
    // call fails.
    try
    {
      if (dialog != null && dialog.isVisible())
        dialog.setVisible(false);
      // The dialog is disposed only in single mode, where the constructor created it.
      if (!multipleMode && dialog != null)
        dialog.dispose();
      // tasksManager is nulled at the end, so any startDownload, startPrint or stopDownload after
      // cleanModel would fail.
      tasksManager.end();
      if (documentLoader != null)
      {
        documentLoader.dispose();
        documentLoader = null;
      }
      DocumentManager dManager = getDocumentManager();
      if (dManager != null)
      {
        dManager.dispose();
        dManager = null;
      }
      if (scene != null)
      {
        scene.dispose();
        scene = null;
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
    markerServerCATIA = null;
    tasks = null;
    license = null;
    stack = null;
    tasksManager = null;
    statusBar = null;
  }

  public boolean checkConnection() throws org.omg.CORBA.SystemException, java.lang.Exception
  {
    if (isConnected)
      return true;
    connectToServer();
    return isConnected;
  }

  /**
   * Example: OS1 equal to "SunOS" gives 2 and "AIX" gives 3, while a missing or unlisted value
   * gives 0; matching is exact and case-sensitive.
   */
  public int getServerID()
  {
    if (license != null)
      return server_os_id;
    try
    {
      // A failed or thrown connection check returns 0 without creating the license, so a later
      // call tries again.
      boolean connected = checkConnection();
      if (!connected)
        return 0;
    }
    catch (java.lang.Exception ex)
    {
      return 0;
    }
    license = new License(getServerHost(), getClientID());
    String os = license.getEnvVar("OS1");
    if (os == null)
    {
      server_os_id = 0;
    }
    else if (os.compareTo("AIX") == 0)
    {
      server_os_id = 3;
    }
    else if (os.compareTo("HP-UX") == 0)
    {
      server_os_id = 5;
    }
    else if (os.compareTo("IRIX") == 0)
    {
      server_os_id = 4;
    }
    else if (os.compareTo("SunOS") == 0)
    {
      server_os_id = 2;
    }
    else server_os_id = 0;
    return server_os_id;
  }

  public abstract void connectToServer() throws org.omg.CORBA.SystemException, java.lang.Exception;

  public abstract String getCacheName(Document fileName);

  public abstract void downloadNode(DocumentNode node, String fileName, ProgressView progressBar, boolean error);

  public abstract void downloadDocuments(Document[] listDocuments, String directory, boolean saveReference);

  public abstract Document[] getListOfDocuments();

  public abstract void loadSourceOnServer(DocumentNode node) throws org.omg.CORBA.SystemException, java.lang.Exception;

  public abstract void printSource(DocumentNode node, String destinationName, String printerName, String format)
          throws org.omg.CORBA.SystemException, java.lang.Exception;

  public CATStreamer createStreamer(DocumentNode node) throws org.omg.CORBA.SystemException
  {
    return null;
  }

  public boolean isConnected()
  {
    return isConnected;
  }

  public void setRemoteViewInterface(RemoteViewInterface rvi)
  {
    support.firePropertyChange("SET_REMOTE_VIEW", null, rvi);
  }

  public DocumentLoader getDocumentLoader()
  {
    return documentLoader;
  }

  public DocumentManager getDocumentManager()
  {
    return null;
  }

  public int[] getElementTab(Model3DElement elem)
  {
    return null;
  }

  /**
   * Example: action 3 with refreshWhileDownloading true fires REFRAME, while with it false nothing
   * is fired; any action outside the handled values is ignored.
   */
  public void processProgressStatusEvent(ProgressStatusEvent evt)
  {
    int	event = evt.getProgressAction();
    Object	obj = evt.getSource();
	// A source-less event is reported with this model as its source, so listeners always receive a
	// non-null value.
	if (obj == null)
      obj = this;

	if( refreshWhileDownloading ) {
    if (event==0)
    {
      support.firePropertyChange("REFRESH", null, obj);
    }
    else if (event==1)
    {
      support.firePropertyChange("FORCE_REFRESH", null, obj);
    }
    else if (event==2)
    {
      support.firePropertyChange("REMOTE_REFRESH_AND_WAIT", null, obj);
    }
    else if (event==3)
    {
      support.firePropertyChange("REFRAME", null, obj);
    }	
    else if (event==4)
    {
      support.firePropertyChange("REFRESH_AND_REFRAME", null, obj);
    }
	} else {
	    if (event==6)
	    {
		// With bookmarking enabled a plain REMOTE_REFRESH is fired instead of
		// FORCE_REFRESH_AND_REFRAME, so action 6 does not reframe the view.
		if(isBookmarkViewpointAvailable)
			support.firePropertyChange("REMOTE_REFRESH", null, obj);
		else
			support.firePropertyChange("FORCE_REFRESH_AND_REFRAME", null, obj);	
	    }
    }
  }

  public void checkCommandsValidity()
  {
    support.firePropertyChange("CHECK_COMMANDS", null, this);
  }

  public Model3DElement getChild(int level, DocumentV4 document)
  {
    return null;
  }

  /**
   * Binds the global factory on the server host, asks it for a named streamer factory, narrows it
   * and creates a streamer for the file name in CORBA string form.
   */
  public CATStreamerNlsIDL createStreamer(String fileName)
  {
    String serverName = launchServer("runServerSetting");
    CATStreamerNlsFactoryIDL 	factory	= null;
    CATStreamerNlsIDL		streamer= null;
    try
    {
      factory = CATStreamerNlsFactoryIDLHelper.narrow(CATGlobalFactoryIDLHelper.bind(serverName,
          CommonSupport.getServerHost()).createFactory("CATFileStreamerFactoryNlsIDLImpl","GW0LIBCX"));
      StreamNlsErrorHolder error = new StreamNlsErrorHolder(StreamNlsError.CreateOK);

      streamer = factory.create(CorbaServices.convertStringToCorbaString(fileName), false, error);
    }
    catch (Exception invalidErr)
    {
      // Any failure in binding, narrowing or creating is only printed, and null is returned, so
      // callers must check for null.
      invalidErr.printStackTrace();
    }


    return streamer;
  }

  /**
   *  Enables refreshing while downloading.
   */
  public void enableRefreshWhileDownloading( boolean rwd) {
        // Read on each progress event, so a change applies to events arriving after this call,
        // including those of a running download.
        refreshWhileDownloading=rwd;
    }
	
  /**
   *	Enables bookmarking of viewpoints
   */
  public void enableBookmarkViewpoint( boolean b) {
	   // Only consulted for progress action 6 when refreshing while downloading is off.
	   isBookmarkViewpointAvailable=b;
   }
   
  /**
   * Static, so one dialog instance serves every CommonModel created in the same class loader.
   */
  private static FileDialog fdCDM = null;
}
