package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.enovwebsrvr.ews0infra.infra.CacheManager;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.lanvebex.enovwebsrvr.ews0infra.utils.EncryptionUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.LCACATSessionWrapper;
import com.lanvebex.pprnblcabase.notifications.CATLogonNotification;
import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Finds the logon token of a session and registers a new one with the session and the register
 * manager.
 */
public class LCAJLogonUtils
{
   public  static  final  String  ENOVIA_ADAPTER_ID = "ENOVIA",
                                  ENOVIA_LOGON_OK   = "LOGON_OK";

   public  static  Locale  getENOVIALogonLocale (CATSession iSession)
      {
      return  CATMessageCatalog.getLocale (iSession.getLocale ());
      }


   /**
    * Returns the token for dialog the window session.
    *
    * @param  iDialog  window dialog for which a token is to be searched
    * @return ENOVILogonToken if found, else null
    */
   public static ENOVILogonToken  getLogonToken (CATDialog  iDialog)
      {
      return  getLogonToken (iDialog.getSession ());
      }


   /**
    * Returns the token at the session level, or null.
    *
    * @param  iSession  Current dialog session for which a token is to be searched
    * @return ENOVILogonToken if found, else null
    */
   public static ENOVILogonToken  getLogonToken (CATSession  iSession)
   {
      if ( null == iSession ) return null;
      
      // The key of the token is itself stored in the session under EV5.TOKEN_NAME; without it the
      // default key is used.
      String id = (String) iSession.getProperty("EV5.TOKEN_NAME");
      if (id==null) { id = "EV5.LogonToken"; }

      Object obj = iSession.getProperty(id);
      // When the session holds no token, the register manager's logon proxy for the ENOVIA adapter
      // is used.
      if (obj==null) {
         WSRegisterManager registerManager = WSRegisterManager.getRegisterManager();
         if ( registerManager != null ) {
            obj = registerManager.getLogonProxy(ENOVIA_ADAPTER_ID);
         }
      }

      // Anything that is not an ENOVILogonToken counts as no token.
      return  (obj instanceof ENOVILogonToken) ? (ENOVILogonToken)obj : null;
   }

   /*
    * Register a new ENOVILogonToken with the current Session.
    * The token is stored in the Session Settings under the key EV5.LogonToken.
    *
    * @param  iLogonToken   new token to be stored in the settings.
    * @param  iPersistant   not used
    * @see    com.lanvebex.catjsystem.CATSession
    * @see    ENOVILogonToken
    */
   public static SessionToken registerLogonSession(CATSession session,
                                                  ENOVILogonToken iLogonToken,
                                                  boolean  iPersistant)
   {
      return registerLogonSession(session, iLogonToken, null, iPersistant);
   }


   /**
    * Register a new ENOVILogonToken with the current Session.
    * The token is stored in the Session Settings under the key EV5.LogonToken.
    *
    * @param  iLogonToken   new token to be stored in the settings.
    * @param  iInfo         a HashTable containing parameters used for logon.
    * @param  iPersistant   not used
    * @see    com.lanvebex.catjsystem.CATSession
    * @see    ENOVILogonToken
    */
   public static SessionToken registerLogonSession(CATSession session, ENOVILogonToken iLogonToken, Hashtable iInfo,
         boolean  iPersistant)
   {

      // allocate a connection info container if none
      if (iInfo==null) {
         // A caller-supplied table is filled in place and also used for the registrations below.
         iInfo = new Hashtable();
      }

      // store in the connection info container
      iInfo.put("Server", iLogonToken.getServerHost()+":"+iLogonToken.getServerPort());
      iInfo.put("User", iLogonToken.getUserId());
      iInfo.put("EncPassword", iLogonToken.getEncryptedPassword());
      iInfo.put("Password", EncryptionUtilities.decrypt(iLogonToken.getEncryptedPassword()));
      if ( null != iLogonToken.getLogonContext() ) {
         iInfo.put("Context", iLogonToken.getLogonContext());
         iInfo.put("Role", iLogonToken.getLogonRole());
      }


      // Create a Settings Instance Wrapping the Session
      ENOVISettings session_settings = new LCACATSessionWrapper (session, session.getEnv ());

      // Associate the settings with the Token
      iLogonToken.setSettings(session_settings);

      // Store the connection info and the logon token
      session_settings.setSettingsValue("LCA.InfoConnection", iInfo);
      // The token and its key name are stored together so getLogonToken finds the token by way of
      // EV5.TOKEN_NAME.
      session_settings.setSettingsValue("EV5.LogonToken", iLogonToken);
      session_settings.setSettingsValue("EV5.TOKEN_NAME", "EV5.LogonToken");

      // store in the Volatile Cache
      CacheManager cm = iLogonToken.getCacheManager();
      if (cm!=null) {
         // Binds the token's volatile cache to this session.
         cm.setVolatileCache(session);
      }

      // Store in the request container

      WSRegisterManager wsRegister = WSRegisterManager.getRegisterManager(session);

      wsRegister.registerConnectionInfo(ENOVIA_ADAPTER_ID, iInfo);

      // The session key comes from the token's hash code, so registering the same token again
      // gives the same key.
      String  sessionKey = "" + iLogonToken.hashCode();
      SessionToken sessionToken = new SessionToken(sessionKey);

      // Store the token
      iInfo.put(sessionToken.getSessionId(), iLogonToken);

      // Save the ConnectionConfig and the authN token in the Session

      wsRegister.registerTokenBasedConnectionInfo(sessionToken, iInfo);
      wsRegister.registerSessionToken(ENOVIA_ADAPTER_ID, sessionToken);

      // Notifications are sent only after every registration, so listeners already find the token
      // and connection info.
      LCAHookupNotification n  = new LCAHookupNotification(iLogonToken, ENOVIA_LOGON_OK);
      CATHookup.getHookup(session).sendNotification (n);

      // Sending the new LogOnNotification hookup
      CATLogonNotification newNotify = new CATLogonNotification(ENOVIA_LOGON_OK, ENOVIA_ADAPTER_ID);
      CATHookup.getHookup(session).sendNotification(newNotify);

      return sessionToken;
   }
}
