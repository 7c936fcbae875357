package com.lanvebex.vpm;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.classicVPM1Driver;
import com.lanvebex.catweb.cdmaBOM.event.VPMEvent;
import com.lanvebex.catweb.cdmaBOM.event.VPMListener;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFrameServices;
import com.lanvebex.vpm.utils.WebStarterServices;
import com.lanvebex.vpm1.gui.VPMMessageManager;
import com.lanvebex.vpm1.query.catlet.VPM1BasicFrame;
import com.lanvebex.vpm1.query.catlet.VPM1QueryFrame;
import com.lanvebex.vpm1.query.event.VPM1QueryFrameListener;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.JOptionPane;

/**
 * Utilitaires pour accès CDMA par VPMClassicAccessServices
 */

public class VPMApplicationBatch extends ApplicationBatch implements VPMClassicAccessListenerIF, 
                                                                     VPM1QueryFrameListener, 
                                                                     VPMListener
{
	/** Status pour la synchronisation avec la Dialog */
    
    protected static final int INTERNAL_ERROR =  99; // Erreur interne
    /**
     * CANCELLED is sticky in endDialog: once set, later statuses do not replace it. CNX_OK is 1,
     * the value VPMApplicationDialog.connectToVPM tests for.
     */
    protected static final int CANCELLED      = 100; // Annulation
    protected static final int OK_DIAL        =   0; // Append lorsque la Dialog a fini le travail
    protected static final int CNX_OK         =   1; // V6 connectée et rôle positionné
    protected static final int CNX_IN_WORK    =   2; // V6 connection en cours
    protected static final int CNX_ERROR      =   3; // V6 erreur de connection
   
    /** Trace */
	
	private static Trace frameTrace       = null; // Frame
	/**
	 * Assigned by setTracesDialog in the constructor. frameTrace is set only in debug mode and may
	 * stay null.
	 */
	private static Trace trace            = null; // Main

    private Vector             _Frames;
    private Semaphore          _dialogWait;		
    protected int              _dialogStatus;
    
    /** Arguments de l'application */
    
    protected String          _unixhost;
    protected String          _unixport;
    protected String          _unixuser;
    protected String          _unixpass;
    protected String          _vpmuser;
    protected String          _vpmpass;
    protected String          _vpmrole;
    protected String          _title;
    
    /** Dialog */
    
    protected VPMApplicationDialog _dialog;
        
    /** Frame QueryManager */
    private VPM1BasicFrame basicFrame = null;
 
    public VPMApplicationBatch(String[] args, VPMApplicationDialog dialog)
    {
       super(args);
       _Frames  = new Vector();
       _dialog = dialog;
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       _dialog.centerOn(screenSize.width, screenSize.height);
       // The listener is registered before init, because init can auto-submit and trigger
       // callbacks at once.
       _dialog.setListener(this); // écouter l'évenement cancel dialog l'utilisateur appuie sur cancel
      
       // The semaphore starts with zero permits, so connectToVPMClassic blocks until endDialog
       // releases one.
       _dialogWait = new Semaphore(0); // verrou pour que la Dialog attende notre acte
                                         // pour la fermer
       setTracesDialog();      
       // Icone //
       _dialog.setIconImage(WebStarterServices.imageEnov); // icone 
       
       trace.println(" ** FIN VPMApplicationBatch c'tor ");
    }
    protected void setTracesDialog()
    {
    	if (WebStarterServices.debug)
    	{
		   frameTrace = Trace.getInstance("Frame-Query");
        }
    
        trace = Trace.getInstance("application-VPM");
    }
    
    // Connection à la V6 et socle
    
    protected boolean connectToVPMClassic(String server,  String unixport,  String unixuser,  String unixpass, 
                                          String vpmuser, String vpmpass,   String vpmrole)
    {
		trace.println(" ** VPMApplicationBatch::connectToVPMClassic >> ");
		_vpmrole = vpmrole;
		// Reset before showing the dialog. Error statuses release a permit, but the loop waits
		// again, so the user can retry. Only OK_DIAL or CANCELLED exits.
		_dialogStatus = OK_DIAL;
		// Activation de la Dialog et attente de la réponse utilisateur // 
		_dialog.setVisible(true); 
		_dialog.init(server,  unixport,  unixuser,  unixpass, vpmuser, vpmpass,  vpmrole);

		do
		{
			// Uninterruptible: the only way out is a release from endDialog or restart.
			_dialogWait.acquireUninterruptibly();
		}
		while (_dialogStatus != CANCELLED && 
			   _dialogStatus != OK_DIAL);
	
		trace.println (" Partie dialogue TERMINEE ");
	
		// Résultat connection utilisateur //
	 
		if (_dialogStatus == OK_DIAL)
		{
			// start needs _services, which only setUnixUser creates.
			if (start())
			{
				// Registers for driver events so that a DRIVER_STOP can trigger restart.
				_driver.addVPMListener(this);
				
				return true;
			}
		}
		
		return false;
     }
  
   protected boolean queryManager()
   {
	   trace.println(" ** VPMApplicationBatch::queryManager >>");
	    
	    // Each call opens a new query frame, tracked both in _Frames and by the dialog. The basic
	    // frame is created once and reused.
	    VPM1QueryFrame QueryFrame = new VPM1QueryFrame(null, null, null);
	    QueryFrame.setVisible(true);
	    _Frames.add(QueryFrame);
	    _dialog.addMainFrame(QueryFrame);
	    QueryFrame.setFrameListener(this);
	    
	    trace.println(" ** VPMApplicationBatch::queryManager <<");
	    
	    if(basicFrame == null){
	    	basicFrame = new VPM1BasicFrame();
	    	basicFrame.setFrameListener(this);
	    }
	    
	    return true;
  }
  
  protected void endDialog(int status)
  {
    trace.println(" ** VPMApplicationBatch::endDialog >>");
    
    // Keeps a cancellation from being overwritten by a later callback.
    if (_dialogStatus != CANCELLED)
    {
    	_dialogStatus = status;
    }
    
    if (_dialogStatus == CANCELLED)
    {
    	_dialog.cancel();
    }
    
    // Exactly one permit per call, waking one pass of the wait loop.
    _dialogWait.release();
    
    trace.println(" ** VPMApplicationBatch::endDialog <<");
  }
  
  protected void destroyDialog()
  {
	  if (_dialog != null)
	  {
		_dialog.deleteMySystray();
        _dialog.cancel();
        _dialog.dispose();
        _dialog = null;
      }
  }
  
  /**
   * Tears everything down and logs in again. Host and port are kept, but users, passwords and role
   * are cleared. The new dialog therefore cannot auto-start and waits for manual input.
   */
  protected void restart()
  {
	  // Destruction de toutes les frames //
	  
	  Vector framelist = vpmFrameServices.getPackedFrameList();
	  int size = framelist.size();
	  
	  for (int i = 0; i < size; i++)
      {
    	// Assumes every packed frame is a VPM1QueryFrame; any other type throws
    	// ClassCastException.
    	VPM1QueryFrame frame = (VPM1QueryFrame) framelist.elementAt(i);
    	
    	if (frame != null)
    	{
			frame.stop();
		}
      }
	  
	  // Nettoyage des listes 
	  
	  vpmFrameServices.resetFrameList();
	  
	  _Frames.removeAllElements();
	  
	  if (basicFrame != null)
	  {
		   basicFrame.stop();
      }
	  
	  basicFrame = null;
	  
	  // Destruction de la Dialog //
	  
	  destroyDialog();
	  // Releases the old semaphore before it is replaced below, to wake any waiter still blocked
	  // on it.
	  _dialogWait.release(); // débloquer la dialog 
	  
	  // Réinit  //
	  
	  _unixuser = "";
      _unixpass = "";
      _vpmuser  = "";
      _vpmpass  = "";
      _vpmrole  = "";
      _services = null;
      _driver   = null;
      
      WebStarterServices.checkLanguage();

      // Démarrage //
	  
	  _dialog = new VPMApplicationDialog(WebStarterServices.languages);
	  
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      _dialog.centerOn(screenSize.width, screenSize.height);
	  _dialog.setIconImage(WebStarterServices.imageEnov);
      _dialog.setListener(this); // écouter l'évenement cancel dialog l'utilisateur appuie sur cancel
      _dialogWait = new Semaphore(0); // verrou pour que la Dialog attende notre acte
                                             // pour la fermer
      setTracesDialog();      

      
 	  if (! connectToVPMClassic(_unixhost, _unixport, _unixuser, _unixpass, _vpmuser, _vpmpass, _vpmrole))
      {
    	showMessage(VPMApplicationLanguage.getMessage("m_exiting"));
   
		return;
      }

	  trace.println (" |||| VPMApplication::Reconnected |||| ");
	  
	  queryManager();
  }
  
  public void VPMEventPerformed(VPMEvent evt)
  {
    trace.println(" ***** VPMApplicationBatch::VPMEventPerformed <<");
        
    Object source = evt.getSource();
    int type      = evt.getType();
    String value = (String) evt.getValue();
    
    trace.println("       source : " + source);
    trace.println("       type   : " + type);
    trace.println("       value  : " + value);
    
    if (source instanceof classicVPM1Driver)
    {
        // Reacts only to a stop from the current driver, so events from a replaced driver are
        // ignored.
        if ((type == 0) &&
            (value.equals("DRIVER_STOP")) &&
            (source == _driver)) 
        {
            trace.println("       >>> DRIVER OK <<< ");
            trace.println ("           server    : " + _unixhost);
            trace.println ("           port      : " + _unixport);
            trace.println ("           unix user : " + _unixuser);
            trace.println ("           unix pwd  : " + "****");
            trace.println ("           vpm user  : " + _vpmuser);
            trace.println ("           vpm pwd   : " + "****");
            trace.println ("           vpm role  : " + _vpmrole);

            Object dlg = null;
            Container frame;
            // The owner is the first non-null query frame; if there is none, the dialog is used.
            if(_Frames.size() != 0){
            	int i=0;
            	do {
            		frame =  (Container) _Frames.elementAt(i);
            		i++;
                }while((frame == null) && (i < _Frames.size()));

            	if (frame == null) frame = _dialog;

            }else{
            	frame = _dialog;
            }
            	
            String message = VPMApplicationLanguage.getMessage("m_cnx_lost") + " " + _unixhost;
            VPMMessageManager mgr = new VPMMessageManager((Frame)frame,
										                  VPMApplicationLanguage.getWidget("t_warning"),
							                              message, 
							                              VPMMessageManager.WARNING, false,
						      	                          VPMApplicationLanguage.getWidget("b_ok"),null);    
            // The lost-connection message is built before the restart clears the frames and the
            // dialog.
            restart();
        }
    }
  }
  
  /**
   * Callback implementation. Window dispose.
   */
  
  public void shutdown(Frame frame)
  {
	_dialog.removeMainFrame(frame);
	
    if (_Frames != null)
    {
      if (frame != null)
      {
        _Frames.removeElement(frame);
      }
    }
  }


  public void newQueryFrame()
  {
    queryManager();
  }
  
  public void addMainFrame(Frame maintFame)
  {
    _dialog.addMainFrame(maintFame);
  }
  
  public void removeMainFrame(Frame mainFrame)
  {
    _dialog.removeMainFrame(mainFrame);
  }
  
  public void addLinkedFrame(Frame mainFrame, Frame linkedFrame)
  {
    _dialog.addLinkedFrame(mainFrame,linkedFrame);
  }
  
  public void removeLinkedFrame(Frame mainFrame, Frame linkedFrame)
  {
    _dialog.removeLinkedFrame(mainFrame,linkedFrame);
  }
  
  public void setActiveFrame(Frame mainFrame)
  {
    _dialog.setActiveFrame(mainFrame);
  }
  
  /****   VPMClassicAccessServices callback implementation   ****/
  
  /**
   * Connection utilisateur unix au socle.
   * @param host host name
   * @param port host port
   * @param user user name
   * @param pwd user password
   * @return the status of error, 0 if none
   */
  
  public int setUnixUser(String host, String port, String user, String pwd)
  {
	trace.println(" ** VPMApplicationBatch::setUnixUser >>");
   
    _services = new VPMClassicAccessServices(host, port, user, pwd);
    
    int status = _services.logonUnix();
    // On failure the dialog round ends, but the host and credentials below are still recorded.
    if (status != 0)
    {
      endDialog(status);
    }
    _unixhost = host;
    _unixport = port;
    _unixuser = user;
    _unixpass = pwd;
    
    trace.println(" ** VPMApplicationBatch::setUnixUser <<");
    
    return status;
  }
  
  /**
   * Récupération de la liste des rôles et mémorisation du user/pwd.
   * @param user VPM user name
   * @param pwd VPM user password
   * @param roles the role list : filled als return
   * @return the status of error, 0 if none, INTERNAL_ERROR if not logged on unix
   */
  
  public int getRoleList(String user, String pwd, Vector roles)
  {
	trace.println(" ** VPMApplicationBatch::getRoleList >>");
	trace.println("    => roles " + roles);
    
    // Logon is refused until setUnixUser has created _services.
    if (_services == null)
    {
    	return INTERNAL_ERROR;
    }
    
    int status = _services.logon(user, pwd, roles);
    
    trace.println("    => errnum = " + status);
    
    if (status != 0)
    {
    	endDialog(status);
    }
    
    _vpmuser = user;
    _vpmpass = pwd;
    
    trace.println(" ** VPMApplicationBatch::getRoleList <<");
    
    return status;
  }
  
  /**
   * Positionnement du rôle graphique par l'utilisateur en pic.
   * @param role the new role
   * @param header if true : full role positionning
   * @return the status of error, 0 if none, INTERNAL_ERROR if not logged on unix
   */
  public int setRole(String role, boolean header)
  {
    trace.println(" ** VPMApplicationBatch::setRole >>");
    
    if (_services == null)
    {
    	return INTERNAL_ERROR;
    }
    
    int status = _services.setRole(role, header);
    // With header false, the role is recorded whatever the returned status.
    if (header)
    {
      if (status == 0)
      {
    	_vpmrole = role;
      }
      else
      {
    	endDialog(status);
      }
    }
    else
    {
      _vpmrole = role;
    }
    
    trace.println(" ** VPMApplicationBatch::setRole <<");
    
    return status;
   }
  
  /**
   * Connection à la V6.
   * @return the connection status : CNX_OK, CNX_IN_WORK or CNX_ERROR
   */
  
  public int connectToVPM()
  {
      trace.println(" ** VPMApplicationBatch::connectToVPM >>");
   
      // Unlike the other callbacks, there is no null check on _services here.
      int status = _services.connectToVPM();
      // CNX_IN_WORK counts as success. A status other than the three CNX_* values neither ends the
      // dialog nor releases the wait.
      if ((status == CNX_OK) ||
    	(status == CNX_IN_WORK))
      {
    	endDialog(OK_DIAL);
      }
      else if (status == CNX_ERROR)
      {
    	endDialog(status);
      }
      
      trace.println(" ** VPMApplicationBatch::connectToVPM <<");
      
      return status;
  }
  
  // MAJ Texte Boutons //
  
    
	public void resetText(int id)
	{
		trace.println(" ** VPMApplicationBatch::resetText >>");
		if (_dialog != null)
		{		
			_dialog.resetText(id);
		}
	}
  
  /**
   * Positionnement de la langue d'affichage et de connection.
   * @param lang the language
   */
  
  public void selectLanguage(Locale lang)
  {
    trace.println(" ** VPMApplicationBatch::selectLanguage >>");
    
    WebStarterServices.setLocale(lang);
  }
    
  /**
   * Askes if VPM authentication required.
   */
  
  public boolean getVPMAuthenticationRequired()
  {
    trace.println(" ** VPMApplicationBatch::getVPMAuthenticationRequired >>");
    // Returns false when no unix logon has happened yet.
    return (_services != null) && _services.getVPMAuthenticationRequired();
  }
  
  /**
   * Get error message.
   * @param errnum error number
   * @return error message string
   */
  
  public String getErrorMessage(int errnum)
  {
	trace.println(" ** VPMApplicationBatch::getErrorMessage");
      
    if (_services == null)
    {
		return "?";
    }
    
    return _services.getErrorMessage(errnum);
  }
  
  /**
   * User logout.
   * @return 0
   */
  
  public int logout()
  {
      trace.println(" ** VPMApplicationBatch::logout");
      
      if (_services != null)
      {
    	_services.logoff();
      }
      
      // Cancellation is sticky, so the waiting connectToVPMClassic returns false.
      endDialog(CANCELLED);
      
      return 0;
  }
  
  /****   VPM1QueryFrameListener callback implementation   ****/
  
  /**
   * Query Manager demand.
   */
  
  public void launchQueryEvent()
  {
	trace.println(" ** VPMApplicationBatch::launchQueryEvent");
	  
    queryManager();
  }
  
  /**
   * Basic browser activation event.
   * @param url the url to be searched or null
   */
  
  public void launchURLEvent(String url)
  {
    // A null URL is ignored, and no basic frame is created for it.
    if (url == null)
    {
		return;
    }
    
    trace.println(" ** VPMApplicationBatch::launchURLEvent");
    trace.println("    URL: " + url);
    
    if(basicFrame == null){
    	basicFrame = new VPM1BasicFrame();
    	basicFrame.setFrameListener(this);
    }
    basicFrame.activate();
    basicFrame.launchURLEvent(url);
  }
  
  /**
   * Show error & message box.
   * @param mess message
   */
  
  protected void showError(String mess)
  {
	trace.println(" ** VPMApplicationBatch::showError");
	  
    JOptionPane.showMessageDialog(_dialog, mess, 
			                      VPMApplicationLanguage.getWidget("t_dialog"),
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Show message dialog.
   * @param mess message to be shown
   */
  
  protected void showMessage(String mess)
  {
	trace.println(" ** VPMApplicationBatch::showMessage");
	  
    JOptionPane.showMessageDialog(_dialog, mess, 
                                  VPMApplicationLanguage.getWidget("t_dialog"),
                                  JOptionPane.INFORMATION_MESSAGE);
  }

   
 }
