package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DisplayIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;

import java.util.Hashtable;

/**
 * Name-keyed registry of the data services. initialize creates them once, and all_cleanup tears
 * them down and empties the registry.
 */
public class DataServices {
	private Hashtable directory = new Hashtable();

	private boolean initialized = false;
	private static Trace trace = Trace
			.getInstance("Casta.Infrastructure");
	public DataServices() {
		System.out.println("DataServices has been constructed");
	}

	public void initialize() {
		/*
		 * instanciate the services and initialize them
		 */
		if (!initialized) {
			/* instanciate the DataDriverManager and put it in the registery */
			DataDriverManager dataDriverManager = new DataDriverManager();
			directory.put("DataDriverManager", dataDriverManager);
			/* instanciate the DataDriverDirectory and put it in the registery */
			DataDriverDirectory dataDriverDirectory = new DataDriverDirectory();
			directory.put("DataDriverDirectory", dataDriverDirectory);

			/* instantiate the DataUpDownLoader and put it in the registery */
			dataUpDownloader dataUpDownLoader = new dataUpDownloader();
			directory.put("DataUpDownLoader", dataUpDownLoader);

			/* instantiate the DataCaching and put it in the registery */
			dataCaching dataCaching = new dataCaching();
			directory.put("DataCaching", dataCaching);

			/* instantiate the DataDocumentManager and put it in the registery */
			DataDocumentManager dataDocumentManager = new DataDocumentManager();
			directory.put("DataDocumentManager", dataDocumentManager);

			/* instantiate the DataClipboardManager and put it in the registery */
			DataClipboardManager dataClipBoardManager = new DataClipboardManager();
			directory.put("DataClipboardManager", dataClipBoardManager);

			/* instantiate the DataZoningManager and put it in the registery */
			DataZoningManager dataZoningManager = new DataZoningManager();
			directory.put("DataZoningManager", dataZoningManager);

			/* instantiate the DataSettingManager and put it in the registery */
			DataSettingManager dataSettingManager = new DataSettingManager();
			directory.put("DataSettingManager", dataSettingManager);

			/* instantiate the DataDisplayhelper and put it in the registery */
			DataDisplayHelper dataDisplayHelper = new DataDisplayHelper();
			directory.put("DataDisplayHelper", dataDisplayHelper);

			/* instantiate the DataActionRecorder and put it in the registery */
			DataActionRecorder dataActionRecorder = new DataActionRecorder();
			directory.put("DataActionRecorder", dataActionRecorder);
			initialized = true;
		}
	}

	public void cleanup() {
	}

	public void all_cleanup() {
		// Reset first, so a later initialize rebuilds even if one of the cleanups below throws.
		initialized = false;
		// A single try covers every step: an exception in any cleanup skips the remaining ones,
		// including directory.clear(). It is printed only while tracing is active.
		try {
			DataDriverManager dataDriverManager = (DataDriverManager) directory
					.get("DataDriverManager");
			if (dataDriverManager != null) {
				dataDriverManager.cleanup();
			}
			DataDriverDirectory dataDriverDirectory = (DataDriverDirectory) directory
					.get("DataDriverDirectory");
			if (dataDriverDirectory != null) {
				dataDriverDirectory.cleanup();
			}
			dataUpDownloader dataUpDownloader = (dataUpDownloader) directory
					.get("DataUpDownLoader");
			if (dataUpDownloader != null) {
				dataUpDownloader.cleanup();
			}
			dataCaching dataCaching = (dataCaching) directory
					.get("DataCaching");
			if (dataCaching != null) {
				dataCaching.cleanup();
			}

			DataDocumentManager dataDocumentManager = (DataDocumentManager) directory
					.get("DataDocumentManager");
			if (dataDocumentManager != null) {
				dataDocumentManager.cleanup();
			}

			DataClipboardManager dataClipBoardManager = (DataClipboardManager) directory
					.get("DataClipboardManager");
			if (dataClipBoardManager != null) {
				dataClipBoardManager.cleanup();
			}

			DataZoningManager dataZoningManager = (DataZoningManager) directory
					.get("DataZoningManager");
			if (dataZoningManager != null) {
				dataZoningManager.cleanup();
			}

			DataSettingManager dataSettingManager = (DataSettingManager) directory
					.get("DataSettingManager");
			if (dataSettingManager != null) {
				dataSettingManager.cleanup();
			}
			DataDisplayHelper ddh = (DataDisplayHelper) directory
					.get("DataDisplayHelper");
			trace.println("ddh:" + ddh);
			if (ddh != null) {
				ddh.cleanup();
			}
			
			// The application driver manager is not stored in the registry; it is reached through
			// its static accessor and then released.
			ApplicationDriverManager.getApplicationDriverManager().cleanup();
			ApplicationDriverManager.PutManagerToNull();
			

			DataActionRecorder dAC = (DataActionRecorder) directory
					.get("DataActionRecorder");
						System.out.println("dAC:" + dAC);
			if (dAC != null) {
				dAC.cleanup();
			}
			
			dataObjectStore.cleanup();

			directory.clear();
		} catch (Exception e) {
			if (trace.getActive()) {
				e.printStackTrace();
			}
		}
	}

	public Object get(String id) {
		/* get the Object related to the id string */
		return directory.get(id);
	}

	public void put(String id, Object obj) {

		// Registering "InformationObject" first starts the application driver manager with it. If
		// obj is not an InformationObject, the cast throws and nothing is stored.
		if (id.equals("InformationObject")) {

			ApplicationDriverManager
					.getApplicationDriverManager().start(
							(InformationObject) obj);

		}

		/*
		 * this methods enable to register an object into the directory
		 */
		directory.put(id, obj);
	}
	
	/**
	 * Has effect only when an InformationObject is registered and its "DriverServices" property is
	 * a DriverServicesIF2. Exceptions are printed, not thrown.
	 */
	public void setCurrentDisplay(DisplayIF di) {
		

		if (directory != null) {
			if (directory.containsKey("InformationObject")) {
				InformationObject io = (InformationObject) directory
						.get("InformationObject");;
						
			if (io != null) {
				try {
					DriverServicesIF dsi = (DriverServicesIF) io.getProperty("DriverServices");
					
					if (dsi instanceof DriverServicesIF2){
						((DriverServicesIF2) dsi).setPrinter(di);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}
		}
		
	}
	
	/**
	 * Same conditions as setCurrentDisplay, but restores the default printer.
	 */
	public void resetDefaultDisplay(){
		
		if (directory != null) {
			if (directory.containsKey("InformationObject")) {
				InformationObject io = (InformationObject) directory
						.get("InformationObject");;
						
			if (io != null) {
				try {
					DriverServicesIF dsi = (DriverServicesIF) io.getProperty("DriverServices");
					
					if (dsi instanceof DriverServicesIF2){
						((DriverServicesIF2) dsi).setDefaultPrinter();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}
		}
		
		
	}

}
