/*
 * Turns one CDriver entry into a running driver in one pass, in this order: libraries,
 * instantiation, label, duplicate check, start, registration. Any failure, errors included, is
 * written to the infrastructure trace and ends the pass, so the caller needs only a null check.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;

/**
 * Starts one application driver described by a CDriver: loads its libraries, instantiates its
 * class, gives it its label, starts it with the InformationObject, then registers it and the
 * extensions, types and assembly-root types it supports with the ApplicationDriverManager.
 * run returns the started driver, or null when it could not be started or a driver of the same
 * name is already registered.
 */
public class ApplicationDriverStarter {
	CDriver cdriver = null;

	ApplicationDriverManager manager = null;

	InformationObject info = null;

	private static Trace trace = Trace
			.getInstance("Casta.Infrastructure");

	public ApplicationDriverStarter(CDriver cdriver, ApplicationDriverManager manager,
			InformationObject info) {
		this.cdriver = cdriver;
		this.manager = manager;
		this.info = info;
	}

	public ApplicationDriver run() {
		try {
			PortableRuntimeManager.loadLibraries(cdriver.getLibraries());

			trace.println("-----> Instantiating Application Driver with classname:"
					+ cdriver.getClassname());
			// Needs a public no-argument constructor; a missing class or a failing constructor
			// throws, and the catch below handles it.
			Object o = Class.forName(cdriver.getClassname()).newInstance();
			if (!(o instanceof ApplicationDriver)) {
				trace.println("-----> " + cdriver.getClassname() + " is not an ApplicationDriver");
				return null;
			}
			ApplicationDriver driver = (ApplicationDriver) o;
			if (cdriver.getLabel() != null) {
				driver.setLabel(cdriver.getLabel());
			}
			// The check runs after the label is set and before start, so a duplicate is turned
			// away without ever being started.
			if (!manager.ChecksNonExistence(driver)) {
				trace.println("-----> " + driver.getName() + " is already started");
				return null;
			}

			// The driver is started before it is registered, so a driver whose start throws is
			// never registered.
			driver.start(info);
			manager.registerDriver(driver);

			// Each of the three support lists is optional; a null list means nothing is registered
			// for that kind.
			String[] supported = driver.getSupportedFor(ApplicationDriver.Document_Extension);
			if (supported != null)
				manager.registerExtension(supported, driver);
			supported = driver.getSupportedFor(ApplicationDriver.Type);
			if (supported != null)
				manager.registerType(supported, driver);
			supported = driver.getSupportedFor(ApplicationDriver.TypeAsAssemblyRoot);
			if (supported != null)
				manager.registerTypeAsRoot(supported, driver);

			trace.println("-----> Application Driver " + driver.getName() + " started");
			return driver;
		} catch (Throwable e) {
			trace.println("-----> Application Driver " + cdriver.getClassname()
					+ " could not be started: " + e);
			if (trace.getActive()) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
