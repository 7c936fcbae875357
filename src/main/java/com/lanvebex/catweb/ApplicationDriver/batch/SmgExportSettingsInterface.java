package com.lanvebex.catweb.ApplicationDriver.batch;

/**
 * Interface for the Generation parameters
 * This parameters define Generation options
 */
public interface SmgExportSettingsInterface
{
	// Default mapping if any
	public static final int MAP_ENV_COID			= 0;
	public static final int MAP_ALL_S_ATTS			= 1;
	public static final int MAP_ALL_S_ATTS_C_PART_VERS = 2;
	public static final int MAP_NODE_ID_STRING		= 3;
	
	// Following preferences are used during 3D Generation
	//  3DvXMLS are stored in Repository
	public static final String REPOSITORY		  	= "VPM1Setting3DViaRepository";
	//
	public static final String settingPrefix = "VPM13DVIASettings.";
	//
	public static final String pathSyncKey = new String(settingPrefix + "path_to_sync");
	public static final String pathCompKey = new String(settingPrefix + "path_to_composer");
	public static final String dirExportKey = new String(settingPrefix + "export_directory");
	public static final String startKey = new String(settingPrefix + "start_composer");
	public static final String saveDBKey = new String(settingPrefix + "save_to_db");
	public static final String nbProcKey = new String(settingPrefix + "number_proc");
	//
	public static final String pdefKey = new String(settingPrefix + "predefinedChoice");
	public static final String sepaKey = new String(settingPrefix + "separator");
	public static final String fullIKey = new String(settingPrefix + "fullImport");
	//
	public static final String rmTreesKey = new String(settingPrefix + "right_manager_trees");
	public static final String rmSaveKey = new String(settingPrefix + "right_manager_save");
	public static final String rmBOMKey = new String(settingPrefix + "right_manager_bom");
	public static final String viewportGroundKey = new String(settingPrefix + "viewport_ground");
	// Writing normal option
	public static final String outWrNormalsKey 		= new String(settingPrefix + "output_write_normals");
	public static final String refWrNormalsKey 		= new String(settingPrefix + "refinement_write_normals");
	// Import options
	public static final String impInstNamesKey 		= new String(settingPrefix + "import_instance_names");
	public static final String impMergeFileKey 		= new String(settingPrefix + "import_merge_file");
	public static final String impMetasKey 			= new String(settingPrefix + "import_metas");
	public static final String impAsBodiesKey 		= new String(settingPrefix + "import_as_bodies");
	public static final String impFreeFacesKey 		= new String(settingPrefix + "import_free_faces");

	// PMI data option
	public static final String pmiKey 				= new String(settingPrefix + "pmi_data");

	/////////////////// Export
	// Path To 3DVIA Export files
	public String getPathSync();
	public String getPathComp();
	// Path  To 3DVIA TEMPORARY import Files
	public String getExportDir();
	// Start 3DVIA Composer for viewing
	public boolean isStartComposer();
	// Save 3DVXML in Database
	public boolean isSaveDB();		
	// Right Manager
	public boolean isRightManagerTrees();
	public boolean isRightManagerSave();
	public boolean isRightManagerBOM();
	public boolean isViewportGround();
	// Output specification
	public boolean isOutputWriteNormals();
	public boolean isRefinementWriteNormals();
	
	/////////////////// Import
	// Import from 3DVIA TEMPORARY Files
	public boolean isImportMergeFile();
	public boolean isImportAsBodies();
	public boolean isImportFreeFaces();
	public boolean isImportPMI();
	public boolean isImportMetas();
	public boolean isImportInstanceNames();


	public boolean isShowProgress();			// Show progress bar

	// Number of process for the Generation
	public int getNbGenProc();
	//
	//  Two cases :	=> A default mapping using an integer identifier
	//				=> a custom mapping settings:
	//					+ The Separator used in Custom Mapping Settings
	//					+ The Mapping settings separated by separator
	public String getMapSeparator();
	public String[] getMapAtt(String mapName, int mapType); // return a particular line of a particular mapping settings
	/**
	 * Written as is as the mapcustom argument, split by getMapSeparator.
	 */
	public String getAllMapCusto();				// return the custom mapping settings
	public int getMapDef();			// default mapping identifier (MAP_* constants)

	// Driver id
	public String getDriverID();
}
