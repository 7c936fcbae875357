package com.lanvebex.com.backbone;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * Role: help to resolve environement variables.
 * <pre>
 * Note: In order to use this class:
 * <br> specify for an application
 * <br>	- import com.lanvebex.com.backbone.*
 * </pre>
 * <br>
 * <br><b>Role:</b> Provide Bus required Environement variables. 
 * <br>	For example the Host or the user name.
 */

class CATBackboneEnv
{
  /**
   * Class loaded by reflection to read properties when System.getProperty fails.
   */
  static String LaClasseQuiVaBien = "com.lanvebex.catweb.tools.browser.BrowserServices";
  static InetAddress _LocalHost;
  static String _UserName;
  static byte[] _UniqueId;
  static int _getuserdone=0;

  static void Initialisations()
  {
    // An unknown local host leaves _LocalHost null, so getHost then throws NullPointerException.
    try {
    _LocalHost = InetAddress.getLocalHost();
    } 
    catch(UnknownHostException e){}

    // Unique ID service
    _UniqueId = new byte[CATBackboneHeader.SIZE_U_ID];
  }
  /**
   * Resolved once; later calls return the cached value even if it was null.
   */
  static String getUser()
  {
    if (_getuserdone==1) return _UserName;

    _getuserdone=1;

    String user="";
    boolean error=false;
    try {user = System.getProperty("user.name");} 
    catch (Exception e) { System.out.println("Exception "+e.toString());System.out.println("Browser Mode");error=true;}

    if (error == false)
    {
        // A null or empty property leaves _UserName unchanged; the name is lowercased.
        if ( user != null && !user.equals("") ) _UserName=user.toLowerCase();
        return _UserName;
    }
    else {
        // au cas ou on est en mode Browser : appel dynamique a la classe BrowserServices
        try {
        Class cl=Class.forName(LaClasseQuiVaBien);
        // Calls the static get() then getSystemProperties() on the result; any failure is printed
        // and the user stays unresolved.
        Object obj = cl.getMethod("get",null).invoke(null,null);
        Properties p=(Properties) cl.getMethod("getSystemProperties",null).invoke(obj,null);
        user = (String) p.get("user.name");
        }
        catch (Exception e) {System.out.println("Exception "+e.toString());System.out.println("appel dynamique a getProperty KO");}
    
        if ( user != null && !user.equals("") ) _UserName=user.toLowerCase();

        System.out.println("getUser returned "+_UserName);
        return _UserName;
    }
  }
  static String getHost() { return _LocalHost.getHostName();}
	static byte[] getUID() { return _UniqueId;}
}
