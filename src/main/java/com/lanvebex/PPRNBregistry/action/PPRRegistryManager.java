/*
 * A single, eagerly created instance answers two yes/no settings by reading named values from the
 * session environment on every call. Nothing is cached, so a changed environment value shows up at
 * the next call.
 */
package com.lanvebex.PPRNBregistry.action;

import com.lanvebex.catjsystem.CATSession;

/**
 * The settings of the action registry of the navigator, read from the session environment:
 * "PPRRegisterAction" set to "true" when the registry gives the actions of the objects (the
 * widgets then offer no actions of their own), "PPRWPMode" set to "true" when the navigator runs
 * embedded in a portal page (its windows have no Close button and properties open in one view).
 * One registry manager serves the whole client.
 */
public class PPRRegistryManager
{
   public static final String REGISTER_ACTION = "PPRRegisterAction";
   public static final String WP_MODE = "PPRWPMode";

   private static final PPRRegistryManager _manager = new PPRRegistryManager();

   private PPRRegistryManager()
   {
   }

   public static PPRRegistryManager getPPRRegistryManager()
   {
      return _manager;
   }

   /** @return true when the action registry gives the actions of the objects */
   public boolean isRegisterActionAvailable(CATSession iSession)
   {
      return isSet(iSession, REGISTER_ACTION);
   }

   /** @return true when the navigator runs embedded in a portal page */
   public boolean isWPMode(CATSession iSession)
   {
      return isSet(iSession, WP_MODE);
   }

   private static boolean isSet(CATSession iSession, String iName)
   {
      // A missing value defaults to "false". The value is trimmed and compared ignoring case, so "
      // TRUE " counts as set, while anything else, including "yes", does not. No session or no
      // environment means not set.
      return iSession != null && iSession.getEnv() != null
             && "true".equalsIgnoreCase(iSession.getEnv().getValue(iName, "false").trim());
   }
}
