/*
 * Reads one adapter's settings from the session environment, and loadSettingAdapter is the only
 * way to build one. It refuses adapters without a Server value. Every key is looked up live
 * through getValue, except Parameters, which the constructor parses once into a table that the
 * parameter getters share.
 */
package com.lanvebex.PPRNBregistry.services.adapter;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Settings of an adapter, read from the environment of the current session: the value of a key is
 * "PPRAdapter.&lt;adapter&gt;.&lt;key&gt;"; the server is under the keys Server, Port and OS, and the
 * parameters under Parameters, written "name=value&amp;name=value".
 */
public class PPRSettingAdapter
{
   private final String _name;
   private final CATEnvironment _env;
   /**
    * Parsed once in the constructor, so a later change to the Parameters environment value is not
    * seen by this instance.
    */
   private final Hashtable _parameters;

   private PPRSettingAdapter(String iName, CATEnvironment iEnv)
   {
      _name = iName;
      _env = iEnv;
      String params = getValue("Parameters");
      // With no Parameters value the table is empty rather than null, so the parameter getters
      // need no null check.
      _parameters = params == null ? new Hashtable() : ParametersServices.extractParameters(params);
   }

   /**
    * @throws CATPPRAccessError when there is no session environment or the adapter is not declared
    *                           (no PPRAdapter.&lt;adapter&gt;.Server value)
    */
   public static PPRSettingAdapter loadSettingAdapter(String iAdapter) throws CATPPRAccessError
   {
      CATSession session = CATSession.getCurrentSession();
      CATEnvironment env = session == null ? null : session.getEnv();
      // Server is the marker of a declared adapter; Port, OS and Parameters are not checked here
      // and may still be null.
      if (env == null || iAdapter == null || env.getValue("PPRAdapter." + iAdapter + ".Server", null) == null)
      {
         CATPPRAccessError err = new CATPPRAccessError("PPRNBRegistry", "adapter_setting_error");
         err.setParameter(0, iAdapter);
         throw err;
      }
      return new PPRSettingAdapter(iAdapter, env);
   }

   public String getName()   { return _name; }
   public String getServer() { return getValue("Server"); }
   public String getPort()   { return getValue("Port"); }
   public String getOS()     { return getValue("OS"); }

   /** @return the value of the key for this adapter, or null. */
   public String getValue(String iKey)
   {
      String value = _env.getValue("PPRAdapter." + _name + "." + iKey, null);
      // Values are trimmed, so a stored " 8080 " comes back as "8080"; a missing key stays null.
      return value == null ? null : value.trim();
   }

   public Hashtable getParameters()
   {
      // Returns the internal table itself, so changes made through it are seen by
      // getParameterValue and getParameterNameList.
      return _parameters;
   }

   public String[] getParameterNameList()
   {
      Vector names = new Vector();
      // Keys come in Hashtable enumeration order, which is not guaranteed to match the order they
      // were written in.
      for (Enumeration e = _parameters.keys(); e.hasMoreElements(); )
         names.addElement(e.nextElement());
      return (String[]) names.toArray(new String[names.size()]);
   }

   public String getParameterValue(String iName)
   {
      return iName == null ? null : (String) _parameters.get(iName);
   }
}
