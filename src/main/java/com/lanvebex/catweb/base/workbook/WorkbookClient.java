package com.lanvebex.catweb.base.workbook;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Calendar;

/**
 * Client registered in shared workbook services
 */
public class WorkbookClient
{

  //Les propriétés (associées à la socket)
  private String  username = "";
  private String  password = "";
  private String  role = "";
  private String  token = "";
  private static int counter = 0;
  private static final SecureRandom random = new SecureRandom();
  private Object clientSocket=null;
  /**
   * Null until set by setWorkbookNotificationListener.
   */
  private WorkbookNotificationListenerORB listener = null;


  /**
   * Constructor
   * @param username username
   * @param password password
   * @param role role
   * @param clientSocket client socket
   */
  public WorkbookClient(String username, String password, String role, Object clientSocket)
  {
    this.username = username;
    this.password = password;
    this.role = role;
    this.clientSocket = clientSocket;
    
    // build the token on server side
    long now = Calendar.getInstance().getTime().getTime();
    // Token is time in ms, a counter and 130 random bits in base 32, for example
    // "1700000000000_3_k2f..." before the prefix is added.
    token = now+"_"+counter+"_"+new BigInteger(130, random).toString(32);
    // The U_ or W_ prefix records whether usernames are case-sensitive on the platform that issued
    // the token.
    if ( SharedWorkbookServer.isUsernameCaseSensitive() )
    {
    	token = "U_" + token;
    } else
    	token = "W_" + token;
    // The counter is shared by all instances and increments without locking, so concurrent
    // constructors can reuse a value.
    counter++;// note : not thread safe, it's just to avoid 2 users with the same login on the same machine...

  }

  /**
   * @return String username
   */
  public String getUsername ()
  {
    return username;
  }

  /**
   * @return String password
   */
  public String getPassword ()
  {
    return password;
  }

  /**
   * @return String role
   */
  public String getRole ()
  {
    return role;
  }

  /**
   * @return String token
   */
  public String getToken()
  {
    return token;
  }
  
  /**
   * @return Object client socket
   */
  public Object getSocket()
  {
    return clientSocket;
  }
  
  public WorkbookNotificationListenerORB getWorkbookNotificationListener ()
  {
	  return listener;
  }

  public void setWorkbookNotificationListener(WorkbookNotificationListenerORB listener)
  {
	  this.listener=listener;
  }


}
