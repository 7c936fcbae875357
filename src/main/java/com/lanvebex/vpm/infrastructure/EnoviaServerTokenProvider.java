/*
 * Supplies the dispatcher with a server token for the runServerVPM_CXR1.sh shell. It asks the
 * session's dispatcher services for the token on first use and reuses it until releaseServerToken
 * hands it back. getServerToken2 throws on failure, while getServerToken prints the exception and
 * returns null. The shell arguments come from the current locale, rendered in English, plus an
 * optional test flag. The token is held per instance, so each provider owns its own server token.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

import java.util.Locale;
import java.util.Vector;

public class EnoviaServerTokenProvider implements ServerTokenProvider
{
	private static final String                  ENOVIA_SHELL            = "runServerVPM_CXR1.sh";			
	/**
	 * The timeout and the sharing flags are passed as they are to the dispatcher's getServerToken
	 * call.
	 */
	private static final int                     _ConnectionTimeOut      = 200;
	private              SessionToken            _sessionToken           ;
	private              ServerToken             _serverToken            ;
	private static final int                     _SharingFlags           = 0;

	//************************************************************************
	//************************************************************************
	//	Constructor
	//************************************************************************
	//************************************************************************
	public EnoviaServerTokenProvider(SessionToken iSessionToken)
	{ _sessionToken  = iSessionToken; }
	
	//************************************************************************
	//************************************************************************
	//	ServerTokenProvider contract implementation
	//************************************************************************
	//************************************************************************
	public ServerToken	getServerToken2() throws DispatcherException
	{
		// Only the first call, or the first call after a release, asks the dispatcher; later calls
		// return the same token object.
		if (_serverToken == null)
		{
			_serverToken = _sessionToken.getDispatcherServicesInstance().getServerToken(_sessionToken, 
					                                                                    ENOVIA_SHELL, 
					                                                                    getShellParms(), 
					                                                                    _SharingFlags, 
					                                                                    _ConnectionTimeOut);
			// A null from the dispatcher becomes a NullPointerException with a message, so this
			// method never returns null.
			if (_serverToken == null) throw new NullPointerException("ERROR! DispatcherServices returned null ServerToken");
		}
		return _serverToken;
	}
	
	/**
	 * Non-throwing form: any exception from getServerToken2, including that NullPointerException,
	 * is printed to System.out and null is returned.
	 */
	public ServerToken getServerToken()
	{
		try
		{ return getServerToken2(); }
		
		catch(Exception e)
		{ e.printStackTrace(System.out); }
		
		return null;
	}
	
	public void releaseServerToken()
	{
		// Does nothing when no token is held, so repeated releases are harmless.
		if (_serverToken == null) return;
		try
		{
			_sessionToken.getDispatcherServicesInstance().releaseServerToken(_serverToken);
		}
		catch(Exception e)
		{ e.printStackTrace(System.out); }
		// The field is cleared even when the release call threw, so the next getServerToken
		// requests a fresh token.
		_serverToken = null;
	}
	
	//---------------------------------------------------------------------
	// Returns the command line arguments when creating new env 
	// Language and country of the current locale, in English
	// "CATNlsTest" parameter when it is set
	//---------------------------------------------------------------------
	private static String[] getShellParms()
	{
		try
		{
			Vector listParm = new Vector();
		 
			// Element 0 is the language name and element 1 the country name, both in English.
			// Example: French with Canada gives 'French' and 'Canada', and the fix-up below then
			// forces the country to FRANCE.
			listParm.addElement(BaseLanguage.getLocale().getDisplayLanguage(Locale.ENGLISH));
			listParm.addElement(BaseLanguage.getLocale().getDisplayCountry(Locale.ENGLISH));
			
			// The flag lands at index 2, after language and country, so the country fix-ups at
			// index 1 are unaffected by it.
			if (CommonSupport.getParameter("CATNlsTest") != null) listParm.addElement("CATNlsTest");
		 
			// Fixed country names for the known languages
			if(listParm.elementAt(0).equals("French"))       listParm.setElementAt("FRANCE",        1);
			else if(listParm.elementAt (0).equals("English"))  listParm.setElementAt("UNITED_STATES", 1);
			else if(listParm.elementAt (0).equals("German"))   listParm.setElementAt("GERMANY",       1);
			else if(listParm.elementAt (0).equals("Spanish"))  listParm.setElementAt("SPAIN",         1);

			// Spaces in the country become underscores, so for a language outside the four listed
			// a country such as 'New Zealand' becomes 'New_Zealand'; an empty country stays empty.
			listParm.setElementAt(listParm.elementAt(1).toString().replace(' ', '_'), 1);
		 
			String[] result = new String[listParm.size()];
			listParm.copyInto(result);
			return result;

		}
		catch(Exception e)
		{ e.printStackTrace(System.out); }
		
		// Reached only when building the list threw; the exception is printed and the caller gets
		// null instead of arguments.
		return null;
	}
}
