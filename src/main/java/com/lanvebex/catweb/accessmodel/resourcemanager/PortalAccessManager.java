/*
 * Process-wide singleton that hands out one PortalAccessModelIF per driver key, caching each model
 * in a table and giving every model it builds the single CATSession created in the constructor.
 * getPortalAccessModel resolves a driver type to a label through the DataDriverDirectory before
 * looking up or creating the model. replacePortalAccessDriver lets callers register a model built
 * elsewhere instead. A second table keeps per-driver info tables by name, and removeDriver and
 * cleanup close the models and drop both entries. The queriable-driver list and the query manager
 * are built on first request and then reused.
 */
package com.lanvebex.catweb.accessmodel.resourcemanager;

import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.accessmodel.data.DriverDesc;
import com.lanvebex.catweb.accessmodel.data.QueriableDriver;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.query.QueryManager;
import com.lanvebex.catweb.accessmodel.query.QueryManagerIF;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class PortalAccessManager {

  private static Trace trace = Trace.getInstance("PortalAccessManager");

  /**
   * Stays null until the first getPortalAccessManager call.
   */
  private static PortalAccessManager portalAccessManager = null;

  private QueryManager _queryManager = null;

  // Driver name->PortalAccessModelIF management
  private Hashtable h_portalAccess = null;

  /**
   * Driver name to the info Hashtable handed to registerDriverInf.
   */
  private Hashtable DriverToInf = null;

  /**
   * Created once in the constructor and shared by every PortalAccessModel this manager builds.
   */
  CATSession userSession;

  /**
   * Filled by the first successful getQueriableDriver call; if reading fails it stays null, so the
   * next call tries again.
   */
  QueriableDriver[] _queriableDrivers = null;

  /**
   * Default constructor
   */
  public PortalAccessManager() {
    trace.println("-----> PortalAccessManager is Starting");
    h_portalAccess = new Hashtable(2);
    DriverToInf = new Hashtable();

    userSession = CATSession.createSession();

  }

  /**
   * Get or build the Unique instance of the PA Manager
   */
  public static synchronized PortalAccessManager getPortalAccessManager() {
    // The method is synchronized, so concurrent first callers cannot create two managers.
    if (portalAccessManager == null) {
      portalAccessManager = new PortalAccessManager();
    }

    return portalAccessManager;
  }

  public synchronized void registerDriverInf(String driverName, Hashtable driverInf) {
    // A null name or table is silently dropped, since a Hashtable rejects null keys and values.
    if (driverName != null && driverInf != null) {
      this.DriverToInf.put(driverName, driverInf);
    }
  }

  public synchronized Hashtable getDriverInf(String driverName) {
    try {
      // Returns null when nothing is registered for the name. A null name makes Hashtable.get
      // throw; that is caught here, printed and also turned into null.
      return (Hashtable) this.DriverToInf.get(driverName);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public void removeDriver(String driverName) {
    // Drops the info entry, then closes the cached model under the same name.
    if (this.DriverToInf.containsKey(driverName)) {
      this.DriverToInf.remove(driverName);
    }

    PortalAccessModelIF pamif = (PortalAccessModelIF) this.h_portalAccess.get(driverName);
    try {
      if (pamif != null) {
        pamif.close();
        // The model leaves the table only after close succeeds; if close throws, the trace is
        // printed and the model stays cached.
        this.h_portalAccess.remove(driverName);
      }
    } catch (PortalAccessException e) {
      e.printStackTrace();
    }

  }

  /**
   * Reads the queriable drivers from DriversDescription.properties once and caches them
   */
  public synchronized QueriableDriver[] getQueriableDriver() {
    try {
      // Built only once, so later calls return the same array even if the properties file changes.
      if (this._queriableDrivers == null) {
        final String BASENAME = "DriversDescription.properties";
        ExtendedProperties props = new ExtendedProperties(BASENAME);
        // "nb" gives the count and entries are indexed from 0, e.g. nb=2 reads Name.0/Alias.0 and
        // Name.1/Alias.1.
        int nbQueriableDrivers = props.getIntProperty("nb");
        this._queriableDrivers = new QueriableDriver[nbQueriableDrivers];

        for (int loop = 0; loop < nbQueriableDrivers; loop++) {
          DriverDesc myDrvDesc = new DriverDesc(props.getProperty("Name." + loop));
          myDrvDesc.addProperty("_Alias", props.getProperty("Alias." + loop));
          this._queriableDrivers[loop] = myDrvDesc;
        }

      }

      return this._queriableDrivers;
    } catch (IOException e) {
      // The stack trace is printed only while tracing is active; the caller gets null.
      if (trace.getActive())
        e.printStackTrace();
      return null;
    }
  }

  /**
   * @param _driverType
   * @param _driver
   *          ignored
   */
  public PortalAccessModelIF getPortalAccessModel(String _driverType, String _driver) {
    // The _driver argument is not used; the lookup depends only on the type.
    return getPortalAccessModel(_driverType);
  }

  /**
   * Gets or build if not exists the Unique instance of the QUERY Manager
   */
  public synchronized QueryManagerIF getQueryManager() {
    if (this._queryManager == null) {
      this._queryManager = new QueryManager();
    }

    return this._queryManager;
  }

  /**
   * Gets or builds if not exists the PortalAccessModelIF for the driverType
   * 
   * @param _driverType
   */
  public PortalAccessModelIF getPortalAccessModel(String _driverType) {
    trace.println("-----> PortalAccessManager _driverType = " + _driverType);
    String _driver = _driverType;
    PortalAccessModelIF portalAccessModelIF = null;

    DataDriverDirectory ddd = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
    CDriver cdriver = ddd.getMoniteredDriver(_driverType);
    trace.println("-----> cdriver = " + cdriver);
    // If the driver is unknown or still STARTING, the raw type is the cache key; otherwise the
    // directory's label replaces it. So a model created during start-up stays under the type name,
    // while later calls use the label.
    if ((cdriver != null) && (cdriver.getState() != CDriver.STARTING)) {
      _driver = ddd.getCDriver(_driverType).getLabel();
    }
    trace.println("-----> _driver = " + _driver);

    // Get or build the PortalAccessModelIF wished
    portalAccessModelIF = (PortalAccessModelIF) this.h_portalAccess.get(_driver);

    // A model is created only on a cache miss and is cached under the resolved key, so later calls
    // with the same key get the same instance.
    if (portalAccessModelIF == null) {
      // New Model Needed
      portalAccessModelIF = new PortalAccessModel(_driver, this.userSession);
      this.h_portalAccess.put(_driver, portalAccessModelIF);
    }

    trace.println("-----> PortalAccessManager getPortalAccessDriver()=" + portalAccessModelIF);
    return portalAccessModelIF;

  }

  /**
   * For pooling system: associates a PortalAccessModelIF with the <code>_driverClassname</code>
   * 
   * @param _driverClassname
   *          The driver whose PortalAccessModelIF must be bound
   * @param portalAccessModelIF
   *          The PortalAccessModelIF to register
   * @throws PortalAccessException
   *           if a model is already registered for that driver
   */
  public void replacePortalAccessDriver(String _driverClassname, PortalAccessModelIF portalAccessModelIF) throws PortalAccessException {
    PortalAccessModelIF pamif = null;

    pamif = (PortalAccessModelIF) this.h_portalAccess.get(_driverClassname);

    // Refuses to overwrite, so an existing model must be removed first.
    if (pamif != null) {
      throw new PortalAccessException(_driverClassname + " is already defined");
    }

    this.h_portalAccess.put(_driverClassname, portalAccessModelIF);

  }

  /**
   * Remove a dedicated PortalAccessModelIF
   * 
   * @param _driverClassname
   */
  public void remove(String _driverClassname) {
    PortalAccessModelIF pamif = null;

    pamif = (PortalAccessModelIF) this.h_portalAccess.get(_driverClassname);

    try {
      // Unlike removeDriver, this leaves the DriverToInf entry in place; if close fails, the model
      // stays cached.
      if (pamif != null) {
        pamif.close();
        this.h_portalAccess.remove(_driverClassname);
      }
    } catch (PortalAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * Closes and removes all PortalAccessModelsIF
   */
  public void cleanup() {
    Enumeration keys = this.h_portalAccess.keys();

    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      // Each cached model name goes through removeDriver, so its info entry is dropped too. Info
      // entries whose names have no model are left alone.
      removeDriver(key);

    }

  }

}
