package com.lanvebex.enovwebsrvr.ews0infra.infra;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;

import java.util.Locale;

/**
 * Base implementation of ENOVILogonToken.
 *
 */
public abstract class ENOVBaseLogonToken implements ENOVILogonToken
{
   private Locale locale;
   protected ENOVISettings _settings;
   protected boolean cacheEnabled = true;
   protected CacheManager cacheManager;

   public ENOVBaseLogonToken ()
   {
      super ();

      locale = Locale.getDefault ();
   }

   public void setSettings (ENOVISettings iSettings)
   {
      _settings = iSettings;
   }

   public ENOVISettings getSettings ()
   {
      return _settings;
   }

   public void setCachingEnabled (boolean iBoolean)
   {
      cacheEnabled = iBoolean;
   }

   /**
    * Returns the cache manager, created lazily; null when caching is disabled.
    * @return com.lanvebex.enovwebsrvr.ews0infra.infra.CacheManager
    */
   public CacheManager getCacheManager ()
   {
      // Disabling the cache hides the manager but keeps it, so turning caching back on restores
      // the same cache.
      if (!cacheEnabled)
         return null;

      // Lazy creation is not synchronized, so concurrent first calls can create separate managers.
      if (cacheManager == null)
      {
         cacheManager = createCacheManager ();
      }
      return cacheManager;
   }

   /**
    * Default creation of the cache manager. Can be overridden in subclass
    * @return com.lanvebex.enovwebsrvr.ews0infra.infra.CacheManager
    */
   protected CacheManager createCacheManager ()
   {
      return new CacheManager ();
   }

   public Locale getLocale ()
   {
      return locale;
   }

   /**
    * A null locale is ignored, so the locale is never null; it starts as the JVM default.
    */
   public void setLocale (Locale aLocale)
   {
      if (aLocale != null)
         locale = aLocale;
   }
}
