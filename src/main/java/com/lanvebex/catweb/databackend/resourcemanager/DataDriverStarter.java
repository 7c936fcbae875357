/*
 * Starts one data driver described by a CDriver, on whatever thread runs this Runnable. It loads
 * the libraries, creates the driver class by reflection, passes keyword parameters, initialises
 * resources, starts the driver, then checks licensing, security, environments and metadata types
 * in turn. Each check gates the next, and only when all pass does state become RUNNING and the
 * application driver for the driver type get started; otherwise the driver is stopped and marked
 * NON_RUNNING. run finishes by building a text report from the collected fields and handing
 * cdriver, driver, state and report to the DataDriverDirectory.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EnvironmentIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.MetadataIF;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ResourcesInitIF;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Hashtable;

public class DataDriverStarter implements Runnable {
	CDriver cdriver = null;

	boolean licensing = false;

	String[] instantiationInformation = null;

	public Driver driver = null;

	boolean security = false;

	String[] SecurityInformation = null;

	String[] environments = null;

	/**
	 * Filled only when the driver exposes an EnvironmentIF; reportGeneration turns null into an
	 * empty array.
	 */
	String[] EnvironmentInformation = null;

	PEType[] types = null;

	KeywordValue parameters[] = new KeywordValue[0];

	/**
	 * Stays STARTING through the checks and becomes RUNNING only when every check passes; run then
	 * turns any other value into CORE_DUMPED and then NON_RUNNING before registration.
	 */
	int state = CDriver.STARTING;

	DataDriverDirectory directory = null;
	private static Trace trace = Trace
			.getInstance("Casta.Infrastructure");

	public DataDriverStarter(CDriver cdriver, DataDriverDirectory directory) {
		this.cdriver = cdriver;
		this.directory = directory;
	}

	/**
	 * The driver instance that was stopped before this start, when the
	 * driver is restarted; run starts a new instance of the same class.
	 */
	Driver2 previousDriver = null;

	/**
	 * Starter of a driver that is restarted after it was stopped.
	 * @param previous the stopped instance of the driver
	 */
	public DataDriverStarter(CDriver cdriver, DataDriverDirectory directory, Driver2 previous) {
		this(cdriver, directory);
		this.previousDriver = previous;
	}

	public void run() {
		/*
		 * here the process to instantiate a driver and put it in the driver
		 * available list
		 */
		Hashtable h = cdriver.getLibraries();
		System.out.println("---------->libraries:" + h);
		PortableRuntimeManager.loadLibraries(h);
		
		ApplicationDriverManager aDM=ApplicationDriverManager.getApplicationDriverManager();
		// The manager is started before the driver exists; the same instance is asked at the end
		// to start the application driver for this driver's type.
		aDM.real_start();
		

		trace.println("----> running for Driver");
		cdriver.setState(CDriver.STARTING);

		// to be instantiated into directory holding driver and name
		driver = instantiateDriver(cdriver.getClassname());

		// set paramater to the driver if any (to do before start)
		parameters = cdriver.getKeywordValues();
		trace.println("----> parameters.length:" + parameters.length);
		String id = cdriver.getLabel();
		String type = cdriver.getType();
		// run ignores the result, so a driver that rejects its parameters still goes on to start.
		passParameters(parameters, id, type);

		// request focus if frame used by data driver
		PortableRuntimeManager.beginWaiting();

		// Defaults to true so that a driver without a ResourcesInitIF counts as initialised.
		boolean driverInitialized = true;
		if (driver != null) {// check if resources initialisation needed show
			// dialog
			try {
				// If the driver is not a Driver2 the cast throws, the catch below takes over and
				// driverInitialized keeps its last value.
				ResourcesInitIF iResourcesInit = (ResourcesInitIF) ((Driver2) driver)
						.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ResourcesInitIF");
				if (iResourcesInit != null) {
					driverInitialized = iResourcesInit.isResourcesInitialized();
					if (!driverInitialized) {
						// The owner frame comes from the "Frame" property of the global
						// InformationObject, and readiness is asked again after the dialog-based
						// initialisation.
						iResourcesInit
								.initialize((Frame) ((InformationObject) DataGlobalDirectoryServer
										.get("InformationObject"))
										.getProperty("Frame"));
						driverInitialized = iResourcesInit
								.isResourcesInitialized();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (driver != null && driverInitialized) {
			try {
			/* retrieve information object and start the driver */
			InformationObject inf = (InformationObject) DataGlobalDirectoryServer
					.get("InformationObject");
			trace.println("-----> inf:" + inf);

			driver.start(inf);

			// Licensing, security, environments and types are nested, so a failure at any step
			// leaves state at STARTING and skips the later steps.
			licensing = isLicensingOK();
			trace.println("-----> licensing:" + licensing);
			if (licensing) {
				security = checkSecurity();
				trace.println("-----> security:" + security);
				if (security) {
					environments = Environments();
					trace.println("-----> environments.length:"
							+ environments.length);

					types = initializeTypeofData(id, type);
					trace.println("-----> types.length:" + types.length);

					state = CDriver.RUNNING;
					
					trace.println("-----> starting application driver");
					
					aDM.StartApplicationDriverForDataDriver (cdriver.getType());
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Pairs with beginWaiting above; the exceptions in between are caught, so this is reached
		// after a failed start.
		PortableRuntimeManager.endWaiting();

		trace.println("the state of the driver is before registration:" + state);

		if (state != CDriver.RUNNING) {
			state = CDriver.CORE_DUMPED;
			trace.println("we are core dumped");
			// Only a Driver2 can be stopped; a null or plain Driver is just marked as not running.
			if (driver != null && driver instanceof Driver2) {
				trace.println("we are stopping the driver");
				((Driver2) driver).stop();
			}
			state = CDriver.NON_RUNNING;
		}

		// Registration happens for failed starts too, with a null driver if instantiation failed.
		registationDriver();

	}

	/**
	 * Returns null if the class cannot be loaded or constructed with a no-argument constructor, or
	 * is not a Driver; the stack trace is printed only when tracing is active.
	 */
	public Driver instantiateDriver(String driver_classname) {
		trace.println("-----> Instantiating Driver with driver_classname:"
				+ driver_classname);
		try {
			Class db_class = Class.forName(driver_classname);
			trace.println("-------> Instance Driver ClassName obtained:"
					+ db_class);
			Object db = db_class.newInstance();
			trace.println("-------> Instance Driver obtained:" + db);
			if (db instanceof Driver) {
				return (Driver) db;
			}

		} catch (Exception e) {
			if (trace.getActive()) {
				e.printStackTrace();
			}
		}
		return null;
	}


	public boolean passParameters(KeywordValue[] kvs, String id, String type) {
		/* pass parameters to the database driver */
		if (kvs == null) {
			kvs = new KeywordValue[0];
		}
		// Three entries are appended after the caller's values, e.g. 2 values give an array of 5,
		// with label at index 2, Driver.ID at 3 and Driver.TYPE at 4; label and Driver.ID both
		// carry the CDriver label.
		KeywordValue[] kvOut = new KeywordValue[kvs.length + 3];
		for (int ik = 0; ik < kvs.length; ik++) {
			kvOut[ik] = kvs[ik];
		}
		kvOut[kvs.length] = new KeywordValue("label", id);
		kvOut[kvs.length + 1] = new KeywordValue("Driver.ID", id);
		kvOut[kvs.length + 2] = new KeywordValue("Driver.TYPE", type);

		// Any exception, including a failed Driver2 cast or a null driver, yields false.
		try {
			((Driver2) driver).setParameter(kvOut);
			return true;
		} catch (Exception e) {
			return false;
		}

	}

	private boolean isLicensingOK() {
		/* ask the driver whether licensing is OK */
		return driver.isLicensingOK();
	}

	/**
	 * With no SecurityIF the result is false, so the driver cannot reach RUNNING; otherwise the
	 * user gets one dialog to pass the check.
	 */
	private boolean checkSecurity() {
		/* get access to the SecurityIF and show case */
		boolean sec = false;
		trace.println("SIF:");
		SecurityIF sif = driver.getSecurityIF();
		trace.println("SIF:" + sif);
		if (sif != null) {
			sec = sif.isUserChecked();
			if (!sec) {
				/* Launch a dialog */
				sif.showDialog();
				/* Does it pass */
				sec = sif.isUserChecked();
			}
			sif.getDisplayableInformation();
		}
		return sec;
	}

	/**
	 * Never returns an empty array: with no EnvironmentIF, or an empty list even after the dialog,
	 * the result is {"default"}.
	 */
	private String[] Environments() {
		/* get access to the Environments interface and retrieve information */
		String[] env = null;
		EnvironmentIF eif = driver.getEnvironmentIF();
		if (eif != null) {
			env = eif.getEnvironmentList();
			if (env.length < 1) {
				/* prompt dynamically a panel for passing Information */
				eif.showDialog();
				/* Does it pass */
				env = eif.getEnvironmentList();
				if (env.length < 1) {
					/* set default */
					env = new String[1];
					env[0] = "default";
				}
			}
			EnvironmentInformation = eif.getDisplayableInformation();

		} else {
			env = new String[1];
			env[0] = "default";
		}
		return env;
	}

	/**
	 * Each type is tagged with this driver, the instance label and the driver type; if getTypes
	 * throws, the empty array is returned, and with no MetadataIF the result is empty too.
	 */
	PEType[] initializeTypeofData(String id, String type) {

		MetadataIF mif = driver.getMetadataIF();

		if (mif != null) {

			PEType[] inputPEType = new PEType[0];

			try {
				inputPEType = mif.getTypes();
				for (int i = 0; i < inputPEType.length; i++) {
					inputPEType[i].setFrom(driver);
					inputPEType[i].setDriverInstanceUuid(id);
					inputPEType[i].setDriverTypeUuid(type);
				}
				return inputPEType;

			} catch (Exception e) {
				if (trace.getActive()) {
					e.printStackTrace();
				}

			}
			return inputPEType;

		} else {

			return new PEType[0];
		}
	}

	/**
	 * Sections are joined with no separators, and null arrays are replaced in the fields
	 * themselves; e.g. environments {"default"} and no types end in "Environments Registered
	 * :[default]Types Registered :[]".
	 */
	private String reportGeneration() {
		StringBuffer sb = new StringBuffer();
		sb.append("Instantiation Information :");
		if (instantiationInformation == null) {
			instantiationInformation = new String[0];
		}
		sb.append(Arrays.toString(instantiationInformation));

		sb.append("Licensing Information :" + licensing);
		sb.append("Security Information :");
		if (SecurityInformation == null) {
			SecurityInformation = new String[0];
		}
		sb.append(Arrays.toString(SecurityInformation));
		sb.append("Environments Information :");
		if (EnvironmentInformation == null) {
			EnvironmentInformation = new String[0];
		}
		sb.append(Arrays.toString(EnvironmentInformation));
		sb.append("Environments Registered :");
		if (environments == null) {
			/* set default */
			environments = new String[0];
		}
		sb.append(Arrays.toString(environments));
		String[] sTypes = new String[0];
		if (types != null) {
			sTypes = new String[types.length];
			for (int i = 0; i < types.length; i++) {
				sTypes[i] = types[i].getName();
			}

		}
		sb.append("Types Registered :");
		sb.append(Arrays.toString(sTypes));
		return sb.toString();

	}

	/**
	 * If report generation throws, the directory receives an empty report.
	 */
	private void registationDriver() {
		/* compute the report */
		String report = "";
		try {
			report = reportGeneration();
		} catch (Exception e) {
			if (trace.getActive()) {
				e.printStackTrace();
			}
		}
		/* call back the registratedriver in the DataDriverDirectory */
		directory.registrateDriver(cdriver, driver, state, report);
	}
}
