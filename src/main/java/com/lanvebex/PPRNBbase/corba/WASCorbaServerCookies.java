package com.lanvebex.PPRNBbase.corba;

import com.lanvebex.PPRNBbase.cookies.AdapterCookie;
import com.lanvebex.PPRNBbase.cookies.CookiesManagerFactory;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.base.util.CorbaCookie;
import com.lanvebex.catweb.base.util.CorbaServerCookie;

/**
* This class gives the cookies to the server if it needs
*/
public class WASCorbaServerCookies implements CorbaServerCookie
{

	/**
	* get the cookies
	* @param iHost: host name or IP adresse
	* @param iPort: port number of the server
	* @param iShellName: shell script name to start the server
	* @return the cookies as a CorbaCookie Object
	*/
	public CorbaCookie[] getCookies(String iHost, String iPort, String iShellName)
	{
		System.err.println("getCookies iHost="+iHost+" iPort="+iPort+" iShellName="+iShellName);
		
    CorbaCookie[] cookies = null;
    
    // A null shell name gives null cookies, the same as when the cookie manager has none.
    if(iShellName!=null)
    {
      // Only this shell script name, compared ignoring case, maps to the "enovia" realm; any other
      // name asks for key "COOKIES_".
      String realm = "";
      if(iShellName.equalsIgnoreCase("runServerVPM_CXR1.sh"))
      {
				realm = "enovia";
      }
			AdapterCookie[] tmpCookies = CookiesManagerFactory.getCookiesManagerFactory(CATSession.getCurrentSession()).getCookies("COOKIES_"+realm);

      if(tmpCookies!=null)
      {
        int nbCookies = tmpCookies.length;
				cookies = new CorbaCookie[nbCookies];
				for(int i = 0; i<nbCookies; i++)
				{
        	// Copies name and value one to one, so the result has the same length and order as the
        	// cookies returned by the manager.
        	cookies[i] = new CorbaCookie(tmpCookies[i].getName(), tmpCookies[i].getValue());
				}
      }
    }
   return cookies;
  }
}
