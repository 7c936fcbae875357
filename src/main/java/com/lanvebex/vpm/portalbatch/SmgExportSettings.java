/*
 * Holds the batch export settings for one driver: the driver's environments, a mapping mode, a
 * separator, three paths, a save flag, a process count, a per-environment list of custom
 * attributes and twelve boolean geometry options. parseArguments first loads every value from a
 * setting repository and then overrides each one whose argument key is present, so the getters
 * show only constructor defaults until it has run. OPTTAB links each geometry option's slot in
 * _geoOptions to its argument name and repository key, and both loaders walk it. getMapAtt turns
 * the stored attribute indices back into names, or builds a default list from names starting with
 * S_.
 */
package com.lanvebex.vpm.portalbatch;

import com.lanvebex.catweb.ApplicationDriver.EnvironmentFor3DVIA;
import com.lanvebex.catweb.ApplicationDriver.batch.SmgExportSettingsInterface;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class SmgExportSettings implements SmgExportSettingsInterface {

    /**
     * Slots in _geoOptions, which is sized from OPTTAB.length, so each index must be below that
     * length and must appear in OPTTAB as some entry's _index.
     */
    static final int GO_RIGHT_MANAGER_TREES = 0;
    static final int GO_RIGHT_MANAGER_SAVE = 1;
    static final int GO_RIGHT_MANAGER_BOM = 2;
    static final int GO_VIEWPORT_GROUND = 3;
    static final int GO_OUT_WRITE_NORMALS = 4;
    static final int GO_REF_WRITE_NORMALS = 5;
    static final int GO_IMP_PMI = 6;
    static final int GO_IMP_INSTANCE_NAMES = 7;
    static final int GO_IMP_MERGE_FILE = 8;
    static final int GO_IMP_METAS = 9;
    static final int GO_IMP_AS_BODIES = 10;
    static final int GO_IMP_FREE_FACES = 11;

    /**
     * Ties one geometry option's slot to the command-line key in _arg and the repository key in
     * _key.
     */
    static class GeoOption { String _arg; String _key; int _index;
        GeoOption(int index, String arg, String key) { _index=index; _arg=arg; _key=key; }
    }
    /**
     * Both loaders find a slot through _index rather than through table position, so the row order
     * here is free.
     */
    static final GeoOption[] OPTTAB = {
        new GeoOption(GO_RIGHT_MANAGER_TREES, "rmtrees", rmTreesKey),
        new GeoOption(GO_RIGHT_MANAGER_SAVE, "rmsave", rmSaveKey),
        new GeoOption(GO_RIGHT_MANAGER_BOM, "rmbom", rmBOMKey),
        new GeoOption(GO_VIEWPORT_GROUND, "vpground", viewportGroundKey),
        new GeoOption(GO_OUT_WRITE_NORMALS, "outwrnormals", outWrNormalsKey),
        new GeoOption(GO_REF_WRITE_NORMALS, "refwrnormals", refWrNormalsKey),
        new GeoOption(GO_IMP_PMI, "keeppmi", pmiKey),
        new GeoOption(GO_IMP_INSTANCE_NAMES, "instnames", impInstNamesKey),
        new GeoOption(GO_IMP_MERGE_FILE, "mergefile", impMergeFileKey),
        new GeoOption(GO_IMP_METAS, "metas", impMetasKey),
        new GeoOption(GO_IMP_AS_BODIES, "asbodies", impAsBodiesKey),
        new GeoOption(GO_IMP_FREE_FACES, "freefaces", impFreeFacesKey)
    };
    
    // Members 
    protected String _driverID; 
    protected String[] _envList;
    protected int _nbEnv;
    protected boolean[] _geoOptions;
    protected String _sepa;
    protected GeoOption _optionTab[];
    /**
     * One list per environment, at the same position as in _envList, holding Integer indices into
     * that environment's attribute list; an empty list makes getMapAtt fall back to the default
     * mapping.
     */
    protected ArrayList[] _idxAttList;
    /**
     * parseArguments accepts 0 to 3 here, but getMapAtt builds a default list only for modes 1 and
     * 2.
     */
    protected int _mapChoice;
    protected String _syncPath;
    protected String _composerPath;
    protected String _exportDir;
    protected boolean _saveToDB;
    protected boolean _startComposer;
    protected int _threadCount;
    protected String _mapCusto;

    // Constructor
    public SmgExportSettings(String driverId) {
        super();
        _driverID = driverId;
        _envList = EnvironmentFor3DVIA.getEnvList(_driverID);
        // A null environment list counts as zero environments, so the per-environment arrays are
        // empty and the loops over them do nothing.
        _nbEnv = (_envList != null) ? _envList.length : 0; 
        _sepa = " ";
        // Each list is created up front so setMapCusto and getMapAtt can clear and read it without
        // a null check.
        _idxAttList = new ArrayList[_nbEnv];
        for (int i=0; i<_nbEnv; i++)
        	_idxAttList[i] = new ArrayList();
        _mapChoice = 3;
        _syncPath = null;
        _composerPath = null;
        _exportDir = null;
        _saveToDB = false;
        _threadCount = 1;
        _mapCusto = "";
        // All geometry options start false until loadFromRepository fills them.
        _geoOptions = new boolean[OPTTAB.length];
     }

    public String getMapSeparator() { return _sepa; } 
    public int getMapDef() { return _mapChoice; }
    public String getPathSync() { return _syncPath; }
    public String getPathComp() { return _composerPath; }
    public String getExportDir() { return _exportDir; }
    public boolean isStartComposer() { return _startComposer; }
    public boolean isSaveDB() { return _saveToDB; }
    /**
     * Progress display is always off, whatever the settings say.
     */
    public boolean isShowProgress() { return false; }
    public int getNbGenProc() { return _threadCount; }
    public String getDriverID() { return _driverID; }
    public boolean isImportPMI() { return _geoOptions[GO_IMP_PMI]; }
    public boolean isRightManagerTrees() { return _geoOptions[GO_RIGHT_MANAGER_TREES]; }
    public boolean isRightManagerSave() { return _geoOptions[GO_RIGHT_MANAGER_SAVE]; }
    public boolean isRightManagerBOM() { return _geoOptions[GO_RIGHT_MANAGER_BOM]; }
    public boolean isViewportGround() { return _geoOptions[GO_VIEWPORT_GROUND]; }
    public boolean isOutputWriteNormals() { return _geoOptions[GO_OUT_WRITE_NORMALS]; }
    public boolean isRefinementWriteNormals() { return _geoOptions[GO_REF_WRITE_NORMALS]; }
    public boolean isImportMergeFile() { return _geoOptions[GO_IMP_MERGE_FILE]; }
    public boolean isImportAsBodies() { return _geoOptions[GO_IMP_AS_BODIES]; }
    public boolean isImportFreeFaces() { return _geoOptions[GO_IMP_FREE_FACES]; }
    public boolean isImportMetas() { return _geoOptions[GO_IMP_METAS]; }
    public boolean isImportInstanceNames() { return _geoOptions[GO_IMP_INSTANCE_NAMES]; }

    // Parse arguments
    //
    public boolean parseArguments(Hashtable args) {
    	// Load repository
    	loadFromRepository();

    	// Override with command line args
    	if (args.containsKey("mapsep")) {
            // Each argument below replaces only its own field. The method returns false at the
            // first invalid argument, and the fields already changed keep their new values.
            _sepa = (String) args.get("mapsep");
            logln("Param: mapsep= " + _sepa);
    	}

    	// A parse failure is turned into -1 so that it fails the same range check, for example "4"
    	// and "abc" both return false.
    	if (args.containsKey("mapping")) {
        	String s = (String) args.get("mapping");
        	int n = -1;
        	try {
                n = Integer.parseInt(s);
        	}
        	catch (Exception exc) {
        		n = -1;
        	}
        	if ((n < 0) || (n > 3)) {
	            logln("Invalid param: mapping= " + s);
	            return false;
        	}
        	_mapChoice = n;
            logln("Param: mapping= " + _mapChoice);
    	}

    	// Each path argument must name an existing file or directory, which checkPath tests.
    	if (args.containsKey("3dviasync")) {
            String s = (String) args.get("3dviasync");
        	if (!checkPath(s)) {
            	logln("Invalid param: 3dviasync= " + s);
	            return false;
        	}
        	_syncPath = s;
            logln("Param: 3dviasync= " + _syncPath);
    	}

    	// Only the presence of this argument turns composer start on; without it start is off,
    	// even when the repository supplied a composer path.
    	if (args.containsKey("3dviacomp")) {
            String s = (String) args.get("3dviacomp");
        	if (!checkPath(s)) {
            	logln("Invalid param: 3dviacomp= " + s);
	            return false;
        	}
        	_composerPath = s;
        	_startComposer = true;
            logln("Param: 3dviacomp= " + _composerPath);
    	}
    	else
    		_startComposer = false;

    	if (args.containsKey("exportdir")) {
            String s = (String) args.get("exportdir");
        	if (!checkPath(s)) {
            	logln("Invalid param: exportdir= " + s);
	            return false;
        	}
        	_exportDir = s;
            logln("Param: exportdir= " + _exportDir);
    	}

    	// Boolean.parseBoolean gives true only for "true" in any case, so "yes" or "1" quietly
    	// gives false.
    	if (args.containsKey("savedb")) {
            String s = (String) args.get("savedb");
            _saveToDB= Boolean.parseBoolean(s);
            logln("Param: savedb= " + _saveToDB);
    	}

    	// Zero or more is accepted, and negative or non-numeric text fails.
    	if (args.containsKey("genprocnum")) {
        	String s = (String) args.get("genprocnum");
        	int n = -1;
        	try {
                n = Integer.parseInt(s);
        	}
        	catch (Exception exc) {
        		n = -1;
        	}
        	if (n < 0) {
	            logln("Invalid param: genprocnum= " + s);
	            return false;
        	}
        	_threadCount = n;
            logln("Param: genprocnum= " + _threadCount);
    	}

    	// The format is entries split by "/", each "env:attrs" with attrs split by ";". For
    	// example "E1:A;B/E2:C" calls setMapCusto("E1","A;B") and then ("E2","C"), which replaces
    	// what the repository gave. An entry with no colon is skipped without error, and text
    	// after a second colon is ignored.
    	if (args.containsKey("mapcustom")) {
        	String s = (String) args.get("mapcustom");
        	String atts[] = s.split("/");
        	for (int ia=0; ia<atts.length; ia++) {
        		String[] sv = atts[ia].split(":");
        		if (sv.length >= 2) {
			        if (setMapCusto(sv[0], sv[1]) == false) {
			            logln("Invalid param: " + sv[0] + "= " + sv[1]);
		        		return false;
			        }
		            logln("Param: " + sv[0] + "= " + sv[1]);
	        	}
        	}
    	}

    	// A geometry option changes only when its own key is present, and it is parsed like
    	// savedb.
    	for (int ig=0; ig<OPTTAB.length; ig++) {
    		GeoOption go = OPTTAB[ig];
        	if (args.containsKey(go._arg)) {
                boolean b = Boolean.parseBoolean((String) args.get(go._arg));
                _geoOptions[go._index] = b;
                logln(go._arg + ": " + b);
        	}
    	}
    	return true;
    }	
    
    // Check if path is valid.
    protected boolean checkPath(String path) {
        // A null path makes the File constructor throw NullPointerException, which is caught,
        // printed and turned into false.
        try {
        	File file = new File(path);
        	if ( file.exists() )
        		return true;
	        logln("Can't access path: " + path);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        return false;
    }

    // Get configuration from repository
    protected void loadFromRepository() {
    	// Missing or unreadable keys come back from the read helpers as 0, false or "", not as the
    	// constructor defaults, so for example a missing process-count key leaves _threadCount at
    	// 0.
    	SettingRepository r = SettingRepository.getRepository("VPM1Setting3DViaRepository");
    	_sepa = readString(r, sepaKey);
    	_mapChoice = readInt(r, pdefKey);
    	_syncPath = readString(r, pathSyncKey);
    	_composerPath = readString(r, pathCompKey);
    	_exportDir = readString(r, dirExportKey);
    	_saveToDB = readBoolean(r, saveDBKey);
    	_threadCount = readInt(r, nbProcKey);
    	for (int ie=0; ie<_nbEnv; ie++) {
    		// Each environment's custom list is read from a key made of a fixed prefix plus the
    		// environment name; a false result from setMapCusto is ignored here.
    		String s = readString(r, "VPM13DVIASettings." + _envList[ie]);
    		setMapCusto(_envList[ie], s);
    	}
    	for (int ig=0; ig<OPTTAB.length; ig++) {
    		GeoOption go = OPTTAB[ig];
    		_geoOptions[go._index] = readBoolean(r, go._key);
    	}
    }

    /**
     * Replaces one environment's custom attribute list with the indices of the ";"-separated names
     * in atts. It returns false for an unknown environment or the first unknown attribute.
     */
    protected boolean setMapCusto(String env, String atts) {
    	// Find environement
    	int ie = indexOf(env, _envList);
    	if (ie == -1) {
            logln("Invalid environment: " + env);
            return false;
    	}
    	// Clear attribute array
        ArrayList al = _idxAttList[ie];
        // The list is cleared before the names are checked, so a failure partway leaves only the
        // names before it: "A;bad;C" keeps just the index of A.
        al.clear();
        // An empty string leaves the list empty, which brings back the default mapping.
        if (atts.length() == 0)
        	return true;
    	// Split attribute list and get attribute names
        String[] sl = atts.split(";");
        // The attribute list is looked up by the environment's position, so it must follow the
        // order of _envList.
        String[] attList = EnvironmentFor3DVIA.getAttList(ie);
        for (int ia=0; ia<sl.length; ia++) {
        	// Find index
        	int index = indexOf(sl[ia], attList);
        	if (index < 0) {
                logln("Invalid attribute: " + sl[ia]);
                return false;
        	}
        	al.add(new Integer(index));
        }
    	return true;
    }

    public String getAllMapCusto() {
    	return _mapCusto;
    }

    /**
     * Returns null for an unknown environment, and also when there is no custom list and Mapping
     * is not 1 or 2 or finds no names.
     */
    public String[] getMapAtt(String env, int Mapping) {
    	String[] all = null;
    	// Get environement index
        int ie = indexOf(env, _envList);
        if (ie == -1) {
            logln(env + " not found!");
            return all;
        }
            
        // Get global attribute name list
        String RefatAll[] = EnvironmentFor3DVIA.getAttList(ie); 

        // Return custom mapping
        int nb = _idxAttList[ie].size();
        if (nb > 0) {
            all = new String[nb];
        	// The custom list is filled from the back, so the stored order is reversed: indices
        	// [2,5] give [names[5], names[2]].
        	int ij = nb - 1;
            for (int j = 0; j < nb; j++) {
        		int index = ((Integer)(_idxAttList[ie].get(j))).intValue();
                all[ij--] = RefatAll[index];
            }
        }
        else {
        	// Default mapping built from the attribute list
            int tot = RefatAll.length;
            ArrayList tmp = new ArrayList();
            // tot+1 means C_PART_VERSION is not wanted; mode 2 lowers it to tot, meaning "look for
            // it", and the first match replaces it. With tot=10 and C_PART_VERSION at 4, first
            // becomes 4 and that name is appended after every S_ name.
            int first = tot + 1;
            switch(Mapping) {
	            case 1: //mapping with S_
	            case 2: //mapping with S_ + C_PART_VERSION
	        	    if (Mapping == 2)
	        	    	first = tot;
		            for (int j = 0; j < tot; j++) {
		            	if (RefatAll[j].startsWith("S_"))
		            		tmp.add(RefatAll[j]);
		                else if ((first == tot) && (RefatAll[j].equals("C_PART_VERSION")))
		                	first = j; 
		            }
		            if (first < tot)
		            	tmp.add(RefatAll[first]);
		            nb = tmp.size();
		            if (nb > 0) {
		            	all = new String[nb];
		            	for(int i=0; i<nb; i++)
		            		all[i] = (String) tmp.get(i);
		            }
		            else
		                logln("getMapAtt *** 0 S_ on " + env + " !!!!! ***");
	        	    break;
	        	default:
        			// no custom
        			break;
            }
        }
        return all;
    }
    
    /**
     * Exact, case-sensitive match that returns the first hit; a null key throws
     * NullPointerException.
     */
    protected int indexOf(String key, String[] table) {
    	for (int i=0; i<table.length; i++) {
    		if (key.equals(table[i]))
    			return i;
    	}
    	return -1;
    }
    
    /**
     * Each read helper swallows SettingException and returns its fallback, so a missing key cannot
     * be told apart from a stored 0, false or "".
     */
    protected int readInt(SettingRepository r, String key) {
    	int v = 0;
    	try {
    		v = r.readInt(key);
    	} catch (SettingException exc) {
    	}
    	return v;
    }
    
    protected boolean readBoolean(SettingRepository r, String key) {
    	boolean v = false;
    	try {
    		v = r.readBoolean(key);
    	} catch (SettingException exc) {
    	}
    	return v;
    }
    
    protected String readString(SettingRepository r, String key) {
    	String v = "";
    	try {
    		v = r.readString(key);
    	} catch (SettingException exc) {
    	}
    	return v;
    }
    
    /**
     * All messages go to standard output.
     */
    protected void logln(String msg) { System.out.println(msg); }
    
}
