package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.CacheManager;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

import java.util.Locale;

/*
 *  This interface represents the current logon session.  
 *  ENOVIA distinguishes between the vaults and roles that are 
 *  available on any one system and undoubtedly other systems 
 *  will also need this feature.  It is possible that we can
 *  use this point as the central control point for event logging,
 *  but that probably isn't needed as the annotation on the object
 *  will suffice (likely simpler).  The control  object for 
 *  logon will identify itself with the ENOVIHookupGeneral 
 *  interface, but no events are fired objects for it.
 *  <br>
 *  This structure supports the duplication through one
 *  service of a logon from another service.  One of the 
 *  mechanisms that seems likely is a substitution of data
 *  objects into the structure.
 *  <br>
 *  From a networking standpoint, this object could be 
 *  serialized and sent across the wire, but this would
 *  not be recommended without encryption mechanisms.
 *  Nevertheless, if the credentials expire, the user
 *  identification and credentials (usually password)
 *  must be stored, which is similar to what happens with a 
 *  cookie.  If fact, a cookie is used in the authentication
 *  service, so the user ID and credentials in an ENOVIsettings 
 *  object could be used instead of storing them in this 
 *  object.
 */
public interface ENOVILogonToken {
	/*
	 *  Attribute key used to store the name of the configuration
	 *  token to use.
	 */
	public static final String TOKEN_NAME_KEY	= "EV5.TOKEN_NAME";
	/*
	 *  Get/Set key used to store the logon credentials
	 *  into a hook-up.
	 */
	public static final String TOKEN_KEY	= "EV5.LogonToken";
	/*
	 *  Hook-Up name for this configuration.
	 */
	public static final String LOGON_HOOKUP_NAME	= "EV5.LOGON.HOOKUP";
	/*
	 *  Returns the userID represented by the token.
	 */
	public String getUserId();
	/*
	 *  Returns the encrypted password represented by the token.  The 
	 *  first question is how much security we have.
	 */
	public String getEncryptedPassword();
	/*
	 *  Returns the host used to authenticate the logon.  This 
	 *  is passed in from the service factory as a data member.
	 *  This value is needed to re-logon as a fail-over mechanism.
	 */
	public String getServerHost();
	/*
	 *  Returns the port used to authenticate the logon.  This 
	 *  is passed in from the service factory as a data member.
	 *  This value is needed to re-logon as a fail-over mechanism.
	 *  The value sent in becomes the default port.
	 */
	public int getServerPort();
	/*
	 *  Returns the context used to authenticate the logon.  This 
	 *  is passed in from the service factory as a data member.
	 *  This value is needed to re-logon as a fail-over mechanism.
	 */
	public String getLogonContext();
	/*
	 *  Returns the context used to authenticate the logon.  This 
	 *  is passed in from the service factory as a data member.
	 *  This value is needed to re-logon as a fail-over mechanism.
	 */
	public String getLogonOrg();
	/*
	 *  Returns the context used to authenticate the logon.  This 
	 *  is passed in from the service factory as a data member.
	 *  This value is needed to re-logon as a fail-over mechanism.
	 */
	public String getLogonProject();
	/*
	 *  Returns the context used to authenticate the logon.  This 
	 *  is passed in from the service factory as a data member.
	 *  This value is needed to re-logon as a fail-over mechanism.
	 */
	public String getLogonRole();
	/*
	 *  Returns the locale to be used when logging on.
	 */
	public Locale getLocale();
	/*
	 *  Sets the locale to be used when logging on.
	 */
	public void setLocale(Locale loc);
	/*
	 *  Returns the passport and VPLM outside the AEF world.
	 *  VPLMID must be visible externally.
	 */
	public SessionToken getSessionToken();
	
	/*
	 *  Sets the current logon settings, in particular including
	 *  organization, role and project.
	 *  This data is kept out of the logon token because we want to use 
	 *  text and build and update the data with a new logon.  Since the data is 
	 *  text based, it doesn't belong as an object that needs to be refreshed.
	 */
	public void setSettings(ENOVISettings settings);

	/*
	 *  Returns the current settings.
	 *  This data is kept out of the logon token because we want to use 
	 *  text and build and update the data with a new logon.  Since the data is 
	 *  text based, it doesn't belong as an object that needs to be refreshed.
	 */
	public ENOVISettings getSettings ();
	/*
	 * Method to invalidate the Logon Token.  Currently used by the DataHandler
	 * to close the session.
	 */
	public void invalidate();
	/*
	 *  Method to turn Caching off an on.
	 */
	public void setCachingEnabled(boolean setting);
	/*
	 *  Method to return the current cache manager we are using.
	 */
	public CacheManager getCacheManager();
}
