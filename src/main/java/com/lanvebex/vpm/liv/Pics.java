/*
 * Command-line entry point that shows a progress monitor and runs a five-step logon in a
 * SwingWorker: Unix server logon, VPM session start, driver login, PicsServer start, then a short
 * pause. The worker reports each step as a progress value, and propertyChange maps that same
 * number to the note shown, so a changed value has to be changed in both places. Any failed step
 * shows a message and calls logoff, which disconnects from VPM and exits the JVM, so later steps
 * never run after a failure.
 */
package com.lanvebex.vpm.liv;

import com.lanvebex.catweb.base.util.UnixPwdCrypter;
import com.lanvebex.catweb.cdmaBOM.utils.VpmPwdCrypter;
import com.lanvebex.vpm.portalbatch.PortalBatchWithBB;
import com.lanvebex.vpm.srv.PicsServer;
import com.lanvebex.vpm.utils.WebStarterServices;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

public class Pics  extends PortalBatchWithBB implements PropertyChangeListener
{

  // Login
  protected String _uuid = null;
  protected String _psn = null;

  /**
   * The same args are parsed again in run through parseArgs.
   */
  public Pics(String[] args) {
    super(args);
  }
  
  // ========== variables ==========
  private ProgressMonitor _jpm = null;
  /**
   * Set by the worker only after every step succeeds, and printed when progress reaches 100.
   */
  private String _user = null;
  private String _port = null;
  
  // ========== WORKERS ==========
  static class Task extends SwingWorker<Object, Void>
	{      
    private final Pics m_main;
    Task(Pics main)
		{
			m_main=main;
			return;
		}
		public Object doInBackground() 
		{
			setProgress(0);
				      
      // Password decrypters
      UnixPwdCrypter upwd = new UnixPwdCrypter();
      VpmPwdCrypter vpwd = new VpmPwdCrypter();
      
      // Get Arguments
      String host = m_main.getArg("server");
      String port = m_main.getArg("port");
      String unixuser = m_main.getArg("username");
      String unixpwd = m_main.getArg("password");
      String vpmuser = m_main.getArg("vpmuser");
      String vpmpwd = m_main.getArg("vpmpwd");
      String vpmrole = m_main.getArg("vpmrole");
      // A null result means decryption failed; logoff then exits, so no step runs with a null
      // password.
      String unixpwd_d = upwd.decrypt(unixpwd);
      if (unixpwd_d == null)
      {
        m_main.showMessage(PicsLanguage.getMessagesString("err_upwd")+" "+unixpwd);
        m_main.logoff();
      }
      String vpmpwd_d = vpwd.decrypt(vpmpwd);
      if (vpmpwd_d == null)
      {
        m_main.showMessage(PicsLanguage.getMessagesString("err_vpwd")+" "+vpmpwd);
        m_main.logoff();
      }

      // Step #1 - Logon on Unix Server
      int progress = 10;
      System.out.println("progress = " + progress);
      setProgress(progress);
      // The Unix logon gets the VPM credentials as well as the Unix ones.
      if (!m_main.logOnUnix(host,port,unixuser,unixpwd_d,vpmuser,vpmpwd_d))
      {
        m_main.showMessage(PicsLanguage.getMessagesString("err_server"));
        m_main.logoff();
      }

      // Step #2 - Start a VPM Session
      progress = 33;
      setProgress(progress);
      if (!m_main.logOnVPM(vpmuser, vpmpwd_d, vpmrole))
      {
        m_main.showMessage(PicsLanguage.getMessagesString("err_vpm"));
        m_main.logoff();
      }
  
      // Step #3 - Start driver to join data store
      progress = 50;
      setProgress(progress);
      if (!m_main.startLogin(vpmuser,vpmpwd_d,vpmrole))
      {
        m_main.showMessage(PicsLanguage.getMessagesString("err_driver"));
        m_main.logoff();
      }
      
      // Step #4 - Start the Pics server
      progress = 75;
      setProgress(progress);
			try
                        {
                            m_main.logln("PicsServer.start");
                            // Any failure, including errors, is printed, shown to the user,
                            // and ends the run.
                            PicsServer.start(null);
                        }
			catch (Throwable e) {e.printStackTrace(); m_main.showMessage(String.valueOf(e)); m_main.logoff();}	
      
      // Step #5 - Wait before finishing
			progress = 95;
			m_main.logln("progress = " + progress);
			setProgress(progress);
      // The worker holds at 95 for two seconds before reporting 100; an interrupt just ends the
      // wait early.
      try { Thread.sleep(2000); }
			catch (InterruptedException ignore) {}
			
			progress = 100;
			m_main.logln("progress = " + progress);
			setProgress(progress);
      
      // Save
      m_main._user = unixuser;
      m_main._port = port;
			return new Boolean(true);
		}
    
		/**
		 * Nothing happens here; completion is handled in propertyChange when the 100 progress
		 * event arrives.
		 */
		public void done()
		{ 
      return;
 		}
	}
  
  private Task m_task;
  protected void run (String [] args)
  {
    // Init
    setInstall();
    // setInstall runs first so that _jpm exists when the parse failure path closes it.
    if (!parseArgs(args))
		{
			_jpm.close();
			showMessage(PicsLanguage.getMessagesString("err_parse"));
			logoff();
		}
    
    // Worker
    m_task = new Task(this);
    m_task.addPropertyChangeListener(this);
		m_task.execute();
  }
  
  public void propertyChange(PropertyChangeEvent evt)
	{
		String note = null;
    // Only progress events are handled; state change events fall through.
    if ("progress" == evt.getPropertyName())
		{
			int progress = (Integer) evt.getNewValue();
			// Notes are updated only while the worker is still running.
			if (!m_task.isCancelled() && !m_task.isDone())
      {
        _jpm.setProgress(progress);
        
  			// Each value matches a setProgress call in the worker. For example, 75 shows
  			// msg_expand, and any other value such as 0 or 100 shows msg_install.
  			if (progress == 10)
  				note = com.lanvebex.vpm.liv.PicsLanguage.getMessagesString("msg_server");
  			else if (progress == 33)
  				note = com.lanvebex.vpm.liv.PicsLanguage.getMessagesString("msg_vpm");
        else if (progress == 50)
          note = com.lanvebex.vpm.liv.PicsLanguage.getMessagesString("msg_start");
        else if (progress == 75)
          note = com.lanvebex.vpm.liv.PicsLanguage.getMessagesString("msg_expand");
        else if (progress == 95)
  				note = com.lanvebex.vpm.liv.PicsLanguage.getMessagesString("msg_launch");
  			else
  				note = com.lanvebex.vpm.liv.PicsLanguage.getMessagesString("msg_install");
  			_jpm.setNote(note);
      }
      // A user cancel stops the worker and then exits through logoff.
      if (_jpm.isCanceled())
      {
        m_task.cancel(true);
        logoff();
      }
      // The monitor is closed only if the worker has already finished when the 100 event is
      // handled.
      if ((progress == 100) && m_task.isDone())
      {
        _jpm.close();
        System.out.println("  > user: "+_user);
        System.out.println("  > port: "+_port);
      }
		}
    return;
  }
  
  // ========== METHODES ==========  
  // Methode called for exiting the software
	public void logoff()
	{
		// Disconnect from VPM
		disconnectFromVpm();
    
		// Leave
		System.exit(0);
		return;
	}

  // Main
  public static void main(String[] args)
	{
		Pics pics = new Pics(args);
		pics.run(args);
	}

  /**
	 * PROGRESS BAR
	 */
	private void setInstall()
	{
		// The range 0 to 100 matches the worker's progress values. The short delays make the
		// dialog appear almost at once.
		_jpm = new ProgressMonitor(WebStarterServices.WSJFrame, PicsLanguage.getWidgetsString("msg_pics"), "", 0, 100);
    _jpm.setProgress(0);
		_jpm.setMillisToPopup(10);
		_jpm.setMillisToDecideToPopup(10);
    WebStarterServices.setWebStarterProperties();
    WebStarterServices.setTraces();
		return;
	}
  
  // ========== PARSE ARGUMENTS ==========
  protected boolean parsePSNOptions (String pathName)
  {
    // pathName is not used, and the result is always true.
    boolean bOptOK = true;
    if (bOptOK)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  // Show message to user
	void showMessage(String message)
	{
		// Blocks until the user closes the dialog, so a failed step waits here before logoff
		// exits.
		JOptionPane.showMessageDialog(null, message, PicsLanguage.getWidgetsString("msg_pics"), JOptionPane.INFORMATION_MESSAGE);
		return;
	}
  
  /**
   * All seven login options are required; if any one is missing, this logs and returns false.
   */
  protected boolean parseArgs(String[] args)
  {
    // Init
    if (!super.parseArgs(args))
      return false;

    // Login
    if (!argExists("server") || !argExists("port") || !argExists("username") || !argExists("password") || !argExists("vpmuser") || !argExists("vpmpwd") || !argExists("vpmrole"))
		{
			logln("Missing arguments for login");
			return false;
		}
    
    // OK
		return true;
  }
}
