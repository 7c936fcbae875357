/*
 * Keeps one PeopleModel session in a static field. The first call to start creates it from the
 * given user, password, role and base, and later calls reuse it. When closefirst is set on a later
 * call, a second PeopleModel is built from the same arguments but is not stored.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.Trace;

public class AuthentificationProcess
{
	private static boolean eachtime=false;
	private static PeopleModel PM=null;
	private static Trace cdmaTrace = Trace.getInstance("CDMA-Driver");
	
	AuthentificationProcess () { }


	public static void start (String UserName, String password, String Role, String Base, boolean closefirst)
	{
		
		  
		
	if(PM ==null)
	{
		cdmaTrace.println("Authentification Process : Start : First initialization");
		PM = new PeopleModel(UserName, password, false, "runServerCATIA", null, null, Role, Base);
	}
	else
	if (closefirst)
	{
		cdmaTrace.println("Authentification Process : Start : New server");
		PeopleModel pm_tmp = new PeopleModel(UserName, password, false, "runServerCATIA", null, null, Role, Base);
	}
	else cdmaTrace.println("Authentification Process : Start : Already authentified");

	
	}

	
   }
