/*
 * Client-side proxy to a remote Nomad model service reached over CORBA, which also queues file
 * downloads on a background task manager. The constructor starts the task manager, and
 * doServerConnection must succeed before getStampListFile or downloadAllFiles, because both call
 * the remote object it sets. Downloads are queued as uploader/downloader pairs; startDownload then
 * attaches the status bar and registers this model for progress events. Each progress event
 * becomes a LogEvent sent to a copy of the LogListener list. setDocs must run before
 * downloadAllFiles, whose target path comes from getDocsJava.
 */
package com.lanvebex.catweb.nomad.model;

import com.lanvebex.catweb.base.awt.ProgressDialog;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.nomad.event.LogEvent;
import com.lanvebex.catweb.nomad.event.LogListener;
import com.lanvebex.catweb.nomad.model.idl.CATNomadModel;
import com.lanvebex.catweb.nomad.model.idl.CATNomadModelFactoryHelper;
import com.lanvebex.catweb.nomad.model.idl.StampFile;
import com.lanvebex.catweb.nomad.util.PropertiesDownloaderThread;
import com.lanvebex.catweb.nomad.util.PropertiesUploaderThread;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.FileUploaderThread;
import com.lanvebex.catweb.tools.progress.ProgressStatusEvent;
import com.lanvebex.catweb.tools.progress.ProgressStatusListener;
import com.lanvebex.catweb.tools.progress.ProgressTasksManager;
import com.lanvebex.catweb.tools.progress.StatusBarProgressView;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;
import com.lanvebex.catweb.tools.progress.URLDownloaderThread;
import com.lanvebex.catweb.tools.progress.UploaderThread;

import java.io.File;
import java.net.URL;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/** Serveur proxy model. */
public class NomadModel extends Model implements ProgressStatusListener
{
  private final static Trace trace = Trace.getInstance("PLAnomad");

  /**
   * Set only by doServerConnection; stays null if the server launch or the CORBA bind fails.
   */
  private CATNomadModel nomadModel = null;

  /**
   * Resolved once per instance and shown by every CORBA error path here.
   */
  private String MESSAGE_CORBA_EXCEPTION = BaseLanguage
      .getMessagesString("Message_4_1");

  private static Properties extToBatch;

  private ProgressTasksManager tasksManager;

  private ProgressDialog dialog;

  private Vector logListeners = new Vector();

  /**
   * Both end with File.separatorChar and stay null until setDocs runs.
   */
  private String docsJava;
  private String docs;

  private StatusBarProgressView statusBar;

  public NomadModel(String serverHost, String clientID,
                    StatusBarProgressView statusBar)
  {
    super(serverHost, clientID);
    this.statusBar = statusBar;
    tasksManager = new ProgressTasksManager(false);
    // The manager is started before any task exists; addTask and startDownload feed it work later.
    tasksManager.start();
    trace.println("TransformModel: constructor");
    BrowserServices.get().setThreadPriority(tasksManager,
        Thread.MIN_PRIORITY);
    dialog = new ProgressDialog(false);
    dialog.setTitle(ToolsLanguage.getMessagesString("Window_Download"));
  }

  public void doServerConnection()
  {
    String hostName = getServerHost();
    // A null serverID means the launch failed, and the method returns with nomadModel still null
    // and no message shown.
    String serverID = ServerConnectionServices.launchServer(
        "runServerSetting", hostName, getClientID());
    trace.println("serverID=" + serverID);
    if (serverID == null)
    {
      trace.println("serverID is null");
      return;
    }
    try
    {
      ServerConnectionServices.connectServer(serverID, 30, hostName);
      CATGlobalFactoryIDL factory;
      trace.println("Before getting the global factory.");
      factory = CATGlobalFactoryIDLHelper.bind(serverID, hostName);
      trace.println("I've got the global factory.");
      // Gets the CATNomadModelFactoryImplementation factory in PSBNomad, narrows it and creates
      // the model; the assignment is the last step, so a SystemException leaves nomadModel
      // unchanged.
      nomadModel = CATNomadModelFactoryHelper.narrow(
          factory.createFactory("CATNomadModelFactoryImplementation",
          "PSBNomad")).create();
    }
    catch (SystemException e)
    {
      trace.println("System exception:" + e.toString());
      CommonSupport.sendNonAckMessage(1,
          MESSAGE_CORBA_EXCEPTION);
    }
  }

  /**
   * Needs no server connection, since it touches only the dialog and the task manager, both
   * created in the constructor.
   */
  public void cleanup()
  {
    if (dialog != null)
    {
      dialog.setVisible(false);
    }
    tasksManager.cancel();
    if (dialog != null)
    {
      dialog.dispose();
    }
    tasksManager.end();
  }

  void handleCorbaException(SystemException e)
  {
    CommonSupport.sendNonAckMessage(1,
        MESSAGE_CORBA_EXCEPTION);
  }

  /**
   * Returns the remote stamp files for fileName, or null after a SystemException has been reported
   * to the user.
   */
  public StampFile[] getStampListFile(String fileName)
  {
    try
    {
      return nomadModel.getStampFiles(fileName);
    }
    catch (SystemException e)
    {
      handleCorbaException(e);
    }

    // to avoid the compiler warning ("missing a return statement")
    return null;
  }

  /**
   * Narrows the remote result to CATStreamerNlsIDL; returns null after a reported SystemException,
   * and downloadAllFiles passes that value on as is.
   */
  private CATStreamerNlsIDL getAllFiles(String fileName)
  {
    try
    {
      return CATStreamerNlsIDLHelper.narrow(nomadModel
          .getAllFiles(fileName));
    }
    catch (SystemException e)
    {
      handleCorbaException(e);
    }

    // to avoid the compiler warning ("missing a return statement")
    return null;
  }

  /**
   * Queues one pair, where URLDownloaderThread reads url and FileUploaderThread writes to
   * destination, then starts the manager.
   */
  public void downloadFile(URL url, String destination)
  {
    // -- adds the tasks into the tasksManager
    addTask(new FileUploaderThread(destination),
        new URLDownloaderThread(url, true));
    // -- starts the download
    startDownload();
  }

  /**
   * Pairs a PropertiesDownloaderThread over the getAllFiles result with a
   * PropertiesUploaderThread; with getDocsJava() of /w/java/, the target is
   * /w/java/allproperties.txt.
   */
  public void downloadAllFiles(String logicalName)
  {
    addTask(new PropertiesUploaderThread(getDocsJava()
        + "allproperties.txt"), new PropertiesDownloaderThread(this,
        getAllFiles(logicalName), logicalName, logicalName));
    startDownload();

  }

  /**
   * Attaches the status bar if one was given and registers this model for progress, then starts
   * the queued task; it runs after each addTask.
   */
  private void startDownload()
  {
    if (statusBar != null)
    {
      tasksManager.addProgressView(statusBar);
    }
    tasksManager.addProgressStatusListener(this);
    tasksManager.startTask();
    trace.println("tasksManager.startTask() done.");
  }

  private void addTask(UploaderThread uploader, DownloaderThread downloader)
  {
    tasksManager.addTask(uploader, downloader);
  }

  /**
   * Every progress event, whatever its action, is traced and then turned into one
   * LOG_FILE_DOWNLOADED LogEvent; listeners are notified outside the lock.
   */
  public void processProgressStatusEvent(ProgressStatusEvent event)
  {
    synchronized (this)
    {
      trace.println("ProgressStatusEvent id="
          + event.getProgressAction());
      trace.println("ProgressStatusEvent source class="
          + event.getSource().getClass());
      trace.println("ProgressStatusEvent source="
          + event.getSource());
    }
    fireLogEvent(new LogEvent(this, LogEvent.LOG_FILE_DOWNLOADED));
  }

  /** add a log  Listener  */
  public void addLogListener(LogListener l)
  {
    logListeners.addElement(l);
  }

  /** remove a log Listener  */
  public void removeLogListener(LogListener l)
  {
    logListeners.removeElement(l);
  }

  /**
   * Notifies a copy taken under the model lock, so a listener that adds or removes listeners
   * inside logPerformed does not disturb the loop; listeners run on the calling thread.
   */
  public void fireLogEvent(LogEvent e)
  {
    Vector listenerList;
    int i;
    synchronized (this)
    {
      listenerList = (Vector) logListeners.clone();
    }
    for (i = 0; i < listenerList.size(); i++)
    {
      ((LogListener) listenerList.elementAt(i)).logPerformed(e);
    }
  }

  public String getDocsJava()
  {
    return docsJava;
  }

  public String getDocs()
  {
    return docs;
  }

  /**
   * Creates the java folder with mkdirs; on Unix, workingDir /w gives docs /w/ and docsJava
   * /w/java/.
   */
  public void setDocs(String workingDir)
  {
    docs = workingDir + File.separatorChar;
    docsJava = docs + "java" + File.separatorChar;
    BrowserServices.get().getFile(docsJava).mkdirs();
  }
}
