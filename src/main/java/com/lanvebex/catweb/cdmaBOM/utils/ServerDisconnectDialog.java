/*
 * Decides whether to keep using a server host. A worker thread pings the host for up to five
 * seconds. If the host cannot be reached, the thread shows a yes/no dialog and waits for
 * userAnswered. A "no" answer clears the server from the instances dictionary, but only when a
 * shell and a client id were given. keepServer waits for the result, and leaveServer does not wait
 * for its own check. Both go through one shared instance whose fields hold a single request, so
 * each call first joins any thread still running.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.cdmaBOM.VPMInstancesDriverDictionnary;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerDisconnectDialog implements QuestionSource,Runnable
{
	// buttons
  private String b_yes = VPM1DriverLanguage.getWidgetsString("b_yes");
  private String b_no  = VPM1DriverLanguage.getWidgetsString("b_no");
  private String m_disconnect = VPM1DriverLanguage.getMessagesString("m_disconnect");
  private String[] _buttons = {b_yes,b_no};
  private boolean _reply;
  private boolean _answered;
  private String _host;
  private String _serverShell,_clientID;
  private Thread _thread = null;

  private ServerDisconnectDialog(){}

  public static boolean keepServer(String si)
  {
    // Passes no shell or client id, so no server is ever cleared here; returns true when the host
    // answered the ping or the user chose yes.
    return inst._keepServer(false,si,null,null);
  }
  
	public static void leaveServer(String si,String shell,String cuk)
	{
	  inst._keepServer(true,si,shell,cuk);
	}
  
  private boolean _checkHost(String si)
  {
    InetAddress inet = null;
    try 
    {
     inet = InetAddress.getByName(si);
     return inet.isReachable(5000); // try for 5 sec to locate
    }
    catch(UnknownHostException e)
    {
      return false;
    }
    catch(IOException e) 
    {
      return false;
    }
  }

  private boolean _keepServer(boolean async,String si, String shell,String cuk)
  {
	  if (_thread != null && _thread.isAlive())
	  {
		  // Lets the previous request finish before its host, shell and client fields are
		  // overwritten.
		  try { _thread.join(); } catch(InterruptedException e) {}
	  }
	  _host = si;
	  _serverShell = shell;
	  _clientID = cuk;
	  _thread = new Thread(this);
	  _thread.start();
	  if (!async)
	  {
		  try { _thread.join(); } catch(InterruptedException e) {}
	  }
	  return _reply;
  }


  public void run()
  {
    // Check whether the host is reachable
    if(_checkHost(_host))
    {
      _reply = true;
    	return;
    }
    _reply = false;
    // Cleared before the dialog is sent, so an answer from an earlier request cannot end this
    // wait.
    synchronized(this) { _answered = false; }

    // Generate a Dialog
    CommonSupport.sendAckMessage(0,m_disconnect.replaceFirst("%s", _host),_buttons,this);

    // Wait for the dialog answer
    synchronized(this)
    {
      try
      {
        // Waits until the answer flag is set, so an answer given before this wait begins is kept.
        while(!_answered) this.wait();
      }
      catch(InterruptedException ie) { }
    }
    
    // Disconnect the server
    if(!_reply &&_serverShell != null && _clientID != null)
    {
      VPMInstancesDriverDictionnary.getInstance().clearServer(_clientID,_serverShell,_host);
    }
  }

  public void userAnswered(String answer)
  {
    // Compares by reference with the exact button string handed to the dialog.
    _reply = (answer == b_yes);
    synchronized(this)
    {
      _answered = true;
      this.notify();
    }
  }

  
  /**
   * Created eagerly and shared by both static entry points.
   */
  private static ServerDisconnectDialog inst = new ServerDisconnectDialog();
}
