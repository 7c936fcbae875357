/*
 * Prepares named data drivers for a servlet request. It looks up each driver's CDriver,
 * instantiates the driver on first use and starts it, then decides whether the user must go to a
 * process page. A null result means nothing more is needed; any other result is either a
 * ProcessServlet URL or a French message. The CDriver state moves from NON_RUNNING to STARTING in
 * initializeDriver, then from STARTING to RUNNING in startDriver.
 */
package com.lanvebex.catweb.databackend.servlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.ProcessIF;
import com.lanvebex.catweb.databackend.dataType.ResourcesInitIF;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverStarter;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

public class DataDriverManagerForServlet {

    private static Trace trace = Trace.getInstance("Casta.Infrastructure");

	public DataDriverManagerForServlet() {
	}

	public void cleanup() {
	}

	/**
	 * Performs no check and always returns null.
	 */
	public String checkDriverStarted(PELeaf[] leaves) {
		return null;
	}

	/**
	 * singleton mode: check if the drivers' with name return by DataAction
	 * getRequiredDataDrivers() are started then start them
	 */
	public String checkDriverStarted(String[] actionRequiredDataDrivers) {
		// A null array counts as empty. The first driver that yields a non-null result stops the
		// loop, and that result is returned.
		int z = (actionRequiredDataDrivers == null) ? 0
				: actionRequiredDataDrivers.length;
		for (int i = 0; i < z; i++) {
			String r = checkDriverStarted(actionRequiredDataDrivers[i]);
			if (r != null)
				return r;
		}
		return null;
	}

	public String checkDriverStarted(String driverName) {
		if (driverName != null) {

			Driver driver;
			CDriver cdriver;

			// get cdriver
			cdriver = initializeDriver(driverName);
			if (cdriver == null) {
				return new String("Renvoyer sur une page d'erreur "
						+ "Le Driver n'existe pas ");
			} else {
				// get driver instance
				driver = cdriver.getDriver();
				if (driver == null) {
					return new String("On n'arrive pas a initaliser le driver ");
				} else {
					try {
						// Resources are checked before starting. If they are not initialised and
						// the driver's ProcessIF supports ResourcesInitialization, that process
						// URL is returned and the driver is not started on this call. Any
						// exception, such as a driver that is not a Driver2, is printed and the
						// flow goes on to start.
						ResourcesInitIF resourcesInitIF = (ResourcesInitIF) ((Driver2) driver)
								.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ResourcesInitIF");
						if (resourcesInitIF.isResourcesInitialized() == false) {
							// need to call the "ResourcesIntialisation" method
							ProcessIF processIF = (ProcessIF) ((Driver2) driver)
									.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ProcessIF");
							if (processIF != null
									&& processIF
											.supports("ResourcesInitialization")) {
								String resourcesURI = calculateURLForProcess(
										"ResourcesInitialization", driverName);
								return resourcesURI;
							}

						}
					} catch (Exception ex2) {
						ex2.printStackTrace();
					}

					// startDriver fails only for a null CDriver, which is already excluded above.
					if (startDriver(cdriver) == false) {
						return new String(
								"On n'arrive pas a starter le driver ");
					} 
                    else {
								
						try {
							
							// An already checked user needs no authentication page. Otherwise the
							// Authentification process URL is returned if the driver supports it,
							// and null if it does not.
							if (driver.getSecurityIF().isUserChecked() == true)
								return null;
                            
                            // get processIF

                            ProcessIF processIF = (ProcessIF) ((Driver2) driver)
									.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ProcessIF");
							if (processIF == null) {
								return new String(
										"Le driver ne supporte pas ProcessIF ");
							} 
                            else {
								if ( !processIF
										.supports("Authentification") )  {
                                    return null;
                                }
								String url = calculateURLForProcess(
										"Authentification", driverName);
								return url;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// Reached only when the authentication block throws, since every other path
					// inside it returns.
					return "le driver ne supporte pas ProcessIF";
				}
			}
		}
		return null;
	}

	/**
	 * getCDriver from DataDriverDirectory and create the instance with
	 * CDriver.setState(STARTING)
	 */

	private CDriver initializeDriver(String driverName) {
		// get the driver directory
		DataDriverDirectory directory = (DataDriverDirectory) DataGlobalDirectoryServer
				.get("DataDriverDirectory");

		// get CDriver
		CDriver cDriver = directory.getCDriver(driverName);

		// instantiate driver
		if (cDriver != null) {
			// A driver is created only when none exists yet and the state is NON_RUNNING; in every
			// other case the CDriver is returned as is, so repeated calls reuse the same instance.
			// A CDriver with no driver in another state comes back with a null driver, which the
			// caller reports as an initialisation failure.
			if (cDriver.getDriver() == null) {
				if (cDriver.getState() == CDriver.NON_RUNNING) {
					DataDriverStarter starter = new DataDriverStarter(cDriver,
							directory);
					// STARTING is set before instantiation, and that state is what lets
					// startDriver later call start.
					cDriver.setState(CDriver.STARTING);

					Driver driver = starter.instantiateDriver(cDriver
							.getClassname());
					starter.driver = driver;

					cDriver.setDriver(driver);

					starter.passParameters(cDriver.getKeywordValues(), cDriver
							.getLabel(), cDriver.getType());
				}

			}
			return cDriver;
		}
		return null;

	}

	/**
	 * start the driver instance
	 */
	private boolean startDriver(CDriver cDriver) {
		// start driver
		if (cDriver != null) {
			Driver driver = cDriver.getDriver();
			// A missing driver, or any state other than STARTING, changes nothing, yet the method
			// still returns true.
			if (driver == null) {

			} else if (cDriver.getState() == CDriver.STARTING) {
				InformationObject indo = (InformationObject) DataGlobalDirectoryServer
						.get("InformationObject");

				driver.start(indo);
				cDriver.setState(CDriver.RUNNING);
			}

			return true;
		}
		return false;
	}

	/**
	 * For driver D and process Authentification, the result is the protocol setting followed by
	 * casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ProcessServlet?_driver=D&_processId=Authentification.
	 * Both names are inserted as they are.
	 */
	private String calculateURLForProcess(String processID, String driverName) {
        String jsu = "com.lanvebex.catweb.classicVPM1.vpmProduct.ProcessServlet?";
        jsu += "_driver=" + driverName ;
        jsu += "&_processId=" + processID;

        DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer
                .get("DataSettingManager");
        String protocol = dataSettingManager.get("protocol");
        jsu = protocol + "casta/type."+jsu;
        return jsu;
	}
}
