package com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;
import com.lanvebex.system.protocol.SandBoxServicesIF;
import com.lanvebex.system.protocol.SettingsServicesIF;
import com.lanvebex.system.utilities.ClassFactory;

import java.util.Properties;

/**
 *
 * ServicesManager is an helper class to start all ServiceIF and ContainerIF
 * that have registered in the "PES_Services.properties" and 
 * "PES_Containers.properties" property file
 *
 * ContainerIF are started after ServiceIF.
 *
 */


public class ServicesManager {

  /**
   *
   * The SandBoxServices and SettingsServices singletons
   *
   */

  private static SandBoxServicesIF sandBoxServices = null;
  /**
   * Both singletons stay null until initialize runs, so classes that read them earlier in static
   * initializers get null.
   */
  private static SettingsServicesIF settingsServices = null;

  /**
   *
   * The Services and Containers hastables
   *
   */

  private static java.util.Hashtable services = new java.util.Hashtable();

  private static java.util.Hashtable containers = new java.util.Hashtable();
  

  /**
   *
   * The two Services and Containers property files
   *
   */
  
  public static final String PES_CONTAINERS = "PES_Containers.properties";
  public static final String PES_SERVICES = "PES_Services.properties";

  /**
   *
   * return the SandBox Services singleton 
   *
   * @return SandBoxServicesIF SandBox Services
   */

  public static SandBoxServicesIF getSandBoxServices() {
    return sandBoxServices;
  }

  /**
   *
   * return the Settings Services singleton 
   *
   * @return SettingsServicesIF Settings Services
   */

  public static SettingsServicesIF getSettingsServices() {
    return settingsServices;
  }

  /**
   *
   * initialization of the ServiceManager.
   *
   * The SandBox Services are used to enable the PlatformServers
   * a way to know about the sandbox resources.
   *
   * The Settings Services are used by ProductServers and Containers
   *
   * The Services and Containers are started at this point.
   *
   * @param sb SandBoxServicesIF sandbox singleton
   * @param ss SettingsServicesIF settings singleton
   */

  public static void initialize(SandBoxServicesIF sb, SettingsServicesIF ss) {

    sandBoxServices = sb;
    settingsServices = ss;

    // Starts every service before any container, because containers may depend on services.
    // Properties enumeration order is not defined, so services do not start in a set order among
    // themselves.
    Properties dictionary = settingsServices.getProperties(PES_SERVICES);

    java.util.Enumeration allkeys = dictionary.propertyNames();
    while(allkeys.hasMoreElements()) {
      try {
        String key = (String)allkeys.nextElement();
        // A class that fails to load, fails to cast or fails to start is logged and skipped. The
        // rest still start, and the failed one is never put into the map, so stop never sees it.
        Object obj = ClassFactory.createNewInstanceForClassName((String)dictionary.get(key));
        ((com.lanvebex.system.protocol.ServiceIF)obj).start();
        // The instance is stored only after start() returns, so stop() only stops services that
        // started.
        services.put(key, (com.lanvebex.system.protocol.ServiceIF)obj);
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }


    // Containers get their property key as the argument to start, which services do not.
    dictionary = settingsServices.getProperties(PES_CONTAINERS);

    allkeys = dictionary.propertyNames();
    PESTrace.println("containers_allkeys:"+allkeys);
    while(allkeys.hasMoreElements()) {
      try {
        String key = (String)allkeys.nextElement();
        Object obj = ClassFactory.createNewInstanceForClassName((String)dictionary.get(key));
        ((com.lanvebex.system.protocol.ContainerIF)obj).start(key);
        containers.put(key, (com.lanvebex.system.protocol.ContainerIF)obj);
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   *
   * Stops all Containers and all remains Services
   *
   */

  public static void stop() {


  
    // Services stop before containers, the same order as startup. An exception from any stop()
    // ends the loop and leaves the rest running.
    for(java.util.Enumeration e = services.elements(); e.hasMoreElements();) {
      ((com.lanvebex.system.protocol.ServiceIF)e.nextElement()).stop();
    }

    // Containers are cast to ServiceIF here, so a container that is not also a ServiceIF throws
    // ClassCastException.
    for(java.util.Enumeration e = containers.elements(); e.hasMoreElements();) {
      ((com.lanvebex.system.protocol.ServiceIF)e.nextElement()).stop();
    }
  }
}
