/*
 * Reads VPM server settings from a remote environment dictionary and publishes them to the shared
 * DataSettingManager. The constructor checks the code-level setting first. Only when it is null or
 * empty does the constructor build the dictionary stub and fetch three settings, each with a
 * default, and store them. The GetVPMSettingValue methods return the first value of a dictionary
 * entry or a fallback.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr.EnvironmentDictionaryMgr;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

public class vpmDictionnaryModel extends Model{
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

	private String markerServerCATIA;
	private String shellServerCATIA = null;

	private String MESSAGE_CORBA_EXCEPTION = "Message corba exception";
	
	/**
	 * Created only when the constructor has to fetch settings. When it stays null,
	 * GetVPMSettingValues hits a NullPointerException that its catch prints, returns null, and the
	 * single-value getters then give their fallback.
	 */
	Classicvpm1_EnvironmentDictionaryFactory dicoFactory = null;
	EnvironmentDictionaryMgr dicoStub = null;
	
	DataSettingManager dsm = null;
	
	private String Unit = null;
	String vpm_level = null;
	String ConnectionErrorMessage = null;
	int ConnectionErrorCode = 0;
	String driver_id=null;
	
	CATGlobalFactoryIDL globalFactory;

	/*
	 * Create the model.
	 *
	 * @param name the name of the model.
	 * @param id the id of the model.
	 * @param logging unused.
	 */
	public vpmDictionnaryModel(
		String name,
		String id,
		boolean logging,
		CATGlobalFactoryIDL factory,
		String DriverId) {

		super(name, id);

		driver_id=DriverId;
		
		globalFactory = factory;
		
		dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

		vpmPAMServices.getPAM(driver_id);
		
		String vpmLevel = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
		
		// Read the settings from the server dictionary only when not already known
		if ((vpmLevel == null) || (vpmLevel.length()==0))
		{
			dicoFactory =
			  Classicvpm1_EnvironmentDictionaryFactoryHelper.narrow(
			    globalFactory.createFactory(
			      "Classicvpm1_EnvironmentDictionaryFactoryImplementation",
			      "VD00UTIL"));
		
			dicoStub = dicoFactory.create();
		
			String Unit = GetVPMSettingValue("VPM_LENGTH_UNIT", "??");
		
			vpmTrace.println("Unit Value:" + Unit);
			
			String secondaryIdMode = GetVPMSettingValue("VPM_ACTION_SECONDARY_ID_MODE","false");
		
			vpmLevel = GetVPMSettingValue("VPM_CODE_LEVEL", "01.02.00");
			
			dsm.set("EnoviaVPM.VPM_LENGTH_UNIT", Unit);
			dsm.set("SecondaryIdMode",secondaryIdMode);	
			// The code level is the key the constructor tests, so once it is stored later
			// instances skip the remote fetch.
			dsm.set("EnoviaVPM.VPM_CODE_LEVEL", vpmLevel);
		}		
		
		vpmTrace.println("Server Level :" + vpmLevel);

	}

	public String[] GetVPMSettingValues(String key) {
		StringSeqHolder strSeq = new StringSeqHolder();
		String[] ret = null;
		try {
			dicoStub.GetDictionaryEntry(key, strSeq);

			// Copies the holder's values into a new array; an entry with no values yields an empty
			// array, and any exception yields null.
			ret = new String[strSeq.value.length];
			for (int i = 0; i < strSeq.value.length; i++) {
				ret[i] = strSeq.value[i];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public String GetVPMSettingValue(String key) {
		String[] ret = GetVPMSettingValues(key);
		// Returns the first value, so values {"A","B"} give "A"; a null or empty array gives "??".
		if (ret != null && ret.length >= 1)
			return ret[0];
		else
			return "??";
	}

	public String GetVPMSettingValue(String key, String defaultValue) {
		String[] ret = GetVPMSettingValues(key);
		if (ret != null && ret.length >= 1)
			return ret[0];
		else
			return defaultValue;
	}	

}
