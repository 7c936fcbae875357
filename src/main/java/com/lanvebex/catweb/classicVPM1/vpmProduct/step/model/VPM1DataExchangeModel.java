package com.lanvebex.catweb.classicVPM1.vpmProduct.step.model;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataExchangeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1StepLanguage;
import com.lanvebex.catweb.classicVPM1.vpmProduct.step.event.VPM1DataExchangeModelITF;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.text.MessageFormat;
import java.util.Vector;

public class VPM1DataExchangeModel extends Model implements VPM1DataExchangeModelITF {

	private static Trace trace = Trace.getInstance("VPM1-STEP");

	private String driver_id   = vpmPAMServices.CLASSIC_VPM1;

	private String  []  _APX = null;

	private String  []  _connectedEnvs = null;
	private String  []  _declaredEnvs  = null;
	private String  []  _candidateEnvs = null;

	private Vector      _protocols   = null;
	private Vector      _exportMap   = null;
	private Vector      _importMap   = null;

	private String  []  _errorAPx         = null;
	private String  []  _errorMapping     = null;
	private String  []  _errorEnvironment = null;

	private final String msg_WhoAmI = VPM1QueryLanguage.getMessagesString("msg_WhoAmI");
	private final String msg_Connect = VPM1StepLanguage.getMessagesString("step_CONNECT_ERROR");
	private String defaultEnv = "VPMENV";

	public VPM1DataExchangeModel() {
		trace.println("VPM1DataExchangeModel::Ctor'");
	}

	/**
	* Initializes the model: Starts the connection with the driver
	* Sets the list of application protocols, their associated files (schema, library)
	*
	* @param driver_1D : the driver to open (if null, open default driver for classic VPM)
	*
	*/
	public  void initializeModel(String driver_1D) {
		trace.println("VPM1DataExchangeModel::initializeModel");
		// Starts connection with the driver
		startDriver(driver_1D);
		// Loads the list of application protocols
		setApplicationProtocolData();
	}

	public void startDriver(String driver_1D) {
		trace.println("VPM1DataExchangeModel::startDriver");
		// Starts connection with the driver
		if ((driver_1D == null) || (driver_1D.length() < 1))  {
			//open default driver for classic VPM
			driver_1D = vpmPAMServices.CLASSIC_VPM1;
			setCurrentDriverID(driver_1D);
			vpmPAMServices.getPAM();
		} else {
			setCurrentDriverID(driver_1D);
			vpmPAMServices.getPAM(driver_1D);
		}
	}

	/**
	* Gets the data exchange models protocols
	* They are reloaded first when reload is true
	*/
	public  String []  getAPxList(boolean reload) {
		trace.println("VPM1DataExchangeModel::getAPxList");
		if (reload) setApplicationProtocolData();
		return _APX;
	}
	/**
	* Gets the current data exchange model protocol
	* To update it, setApplicationProtocolData must be called before
	*/
	public  String  getCurrentAPx() {
		trace.println("VPM1DataExchangeModel::getCurrentAPx");
		// gets current APx
		if (_APX == null) return null;
		if (_APX.length == 0) return null;
		// The first entry of the APx list is taken as the current protocol.
		return _APX[0];
	}
	/**
	* Loads the lists of environments:
	*   connected ones
	*   declared ones
	*   candidates (connected and not declared)
	*/
	public  void  setEnvironments() {
		trace.println("VPM1DataExchangeModel::setEnvironments");
		_connectedEnvs = null;
		_declaredEnvs  = null;
		_candidateEnvs = null;

		// Loads connected environments
		_connectedEnvs = (vpmTypeServices.get(driver_id)).getEnvList();
		// Loads declared environements
		_declaredEnvs = vpmDataExchangeServices.getEnvironmentList();

		// With no connected environments there can be no candidates, whatever is declared.
		if (_connectedEnvs == null) {
			_candidateEnvs = null;
			return;
		}

		// With nothing declared, every connected environment is a candidate, and the same array is
		// shared with _connectedEnvs.
		if (_declaredEnvs == null) {
			_candidateEnvs = _connectedEnvs;
			return;
		}
		/*
		Looks for connected envs that are not declared
		*/
		// Creates an empty vector
		Vector candidates = new Vector();
		// Looks for a match
		for (int cpt = 0; cpt < _connectedEnvs.length; cpt++) {
			// Starting at 1 makes a connected env count as undeclared when the declared list is
			// empty.
			int compare = 1;
			for (int i = 0; i < _declaredEnvs.length; i++) {
				compare = _connectedEnvs[cpt].compareTo(_declaredEnvs[i]);
				if(compare == 0)
					break;
			}
			if(compare != 0)
				// no match found: adds this connected env
				candidates.addElement(_connectedEnvs[cpt]);
		}
		// If undeclared envs were found builds the array of candidates
		if (candidates.size() != 0) {
			_candidateEnvs  =  new String[candidates.size()];
			candidates.toArray(_candidateEnvs);
		}
	}

	// Retourne la liste des environnements possibles candidats
	public  String  []  getCandidateEnvs(boolean reload) {
		if (reload) setEnvironments();
		return _candidateEnvs;
	}

	// Retourne la liste des environnements d'import et d'export deja definis
	public  String  []  getDeclaredEnvs(boolean reload) {
		if (reload) setEnvironments();
		return _declaredEnvs;
	}

	// Retourne la liste des environnements d'import et d'export deja definis
	public  Vector  getEnvData(boolean reload) {
		if (reload) setEnvironments();
		Vector ret = null;
		if (_declaredEnvs == null) return ret;
		Vector v = new Vector();
	    // Each declared env is wrapped in a one-element Vector; removeEnvironment reads element 0
	    // of each inner Vector, so it expects rows in this shape.
	    for (int i = 0; i < _declaredEnvs.length; i++) {
			Vector w1 = new Vector();
			w1.addElement(_declaredEnvs[i]);
			v.addElement(w1);
		}
		return v;
	}
	// getCurrentEnv() : retourne l'environnement par defaut
	// ligne de commande : VPMENV
	public  String  getCurrentEnv() {
		trace.println("VPM1DataExchangeModel::getCurrentEnv");
		// gets current environment
		int compare = 1;
		// Returns defaultEnv when the loop reaches a match, and otherwise the last declared env
		// when compare ends non-zero.
		if (_declaredEnvs == null) return null;
		// looks for a match
		for (int i = 0; i < _declaredEnvs.length; i++) {
			if (compare != 0)
				compare = _declaredEnvs[i].compareTo(defaultEnv);
			if(compare == 0)
				break;
		}
		if (compare != 0)
			return _declaredEnvs[_declaredEnvs.length -1];
		return defaultEnv;
	}
	// Retourne la liste de tous les modeles d'echange d'application definis
	public  Vector  getAPxData(boolean reload) {
		trace.println("VPM1DataExchangeModel::getAPxData");
		if (reload) setApplicationProtocolData();
		return _protocols;
	}

	// Retourne la liste de tous les mappings export definis
	public  Vector  getExportData(String APxName, boolean reload) {
		trace.println("VPM1DataExchangeModel::getExportData");
		if (reload) setExportData(APxName);
		return _exportMap;
	}
	// Retourne la liste de tous les mappings import définis pour un environnement
	public  Vector  getImportData(String APxName, String EnvName, boolean reload) {
		trace.println("VPM1DataExchangeModel::getImportData");
		// The reload runs before the null check, so a null EnvName with reload set also clears
		// _importMap through setImportData.
		if (reload) setImportData(APxName, EnvName);
		if (EnvName == null) return null;
		return _importMap;
	}

	/*
	* Sets the the current driver ID
	*/
	private void setCurrentDriverID(String idriverId) {
		trace.println("VPM1DataExchangeModel::setCurrentDriverID " + idriverId);
		driver_id = idriverId;
	}
	/*
	* Loads the lists of:
	* Defined import and export protocols
	* their associated schema filenames
	* their associated library filenames
	*/
	private void setApplicationProtocolData() {
		trace.println("VPM1DataExchangeModel::setApplicationProtocolData");
		_protocols  = null;
		_APX        = null;

		// _APX and _protocols are cleared first, so any early return below leaves both null and
		// getCurrentAPx returns null.
		_APX = vpmDataExchangeServices.getAPxList();
		if (_APX == null) {
			trace.println(" No protocol defined!!!");
			return;
		}
		int nbAPx = _APX.length;
		// An empty list is stored as null, so callers only need to test for null and never for a
		// zero-length array.
		if (nbAPx == 0) {
			trace.println(" Empty list <=> No protocol!!!");
			_APX = null;
			return;
		}

		int ret = vpmDataExchangeServices.getAPxData();
		if (ret != 0) {
			trace.println(" getAPxData KO <=> No protocol!!!");
			_APX = null;
			return;
		}
		/*
		* Loads the arrays of protocols, schemas, libraries names
		*/
		String  []  protocolsList       = vpmDataExchangeServices.getAPxNames();
		String  []  schemasList         = vpmDataExchangeServices.getAPxSchemaNames();
		String  []  librariesList       = vpmDataExchangeServices.getAPxLibNames();

		if ((protocolsList == null) || (schemasList == null) || (librariesList == null)) {
			trace.println(" nulls <=> No protocol!!!");
			_APX = null;
			return;
		}
		int nbProtocols = protocolsList.length;
		int nbSchemas   = schemasList.length;
		int nbLibraries = librariesList.length;
		// Protocol names, schemas and libraries are paired by index, so all four lists must have
		// the same length. For example, 3 APx names with only 2 schemas would leave a row without
		// its schema, so the whole load is rejected.
		if ((nbAPx != nbProtocols) || (nbProtocols != nbSchemas) || (nbProtocols != nbLibraries)) {
			trace.println(" Different size: error <=> No protocol!!!");
			_APX = null;
			return;
		}
		/*
		* Builds the vector of protocols with their associated schema, library
		*
		*/
		_protocols = new Vector();
		// Each row is a three-element Vector in the order protocol, schema, library; readers of
		// getAPxData rely on that order.
		for (int i = 0; i < nbAPx; i++) {
			Vector v = new Vector();
			v.addElement(protocolsList[i]);
			v.addElement(schemasList[i]);
			v.addElement(librariesList[i]);
			_protocols.addElement(v);
		}
		// Fin setApplicationProtocolData
	}


	/*
	* Loads the arrays of
	* Export mappings
	* corresponding schema filenames
	* corresponding library filenames
	*/
	public  void  setExportData(String APxName) {
		trace.println("VPM1DataExchangeModel::setExportData");
		int ret = vpmDataExchangeServices.getExportData(APxName);
		if (ret != 0) {
			trace.println(" getExportData KO <=> No data!!!");
			_exportMap = null;
			return;
		}
		String  []  mappingsList  = vpmDataExchangeServices.getExportLabelsForAP(APxName);
		String  []  schemasList   = vpmDataExchangeServices.getExportSchemasForAP(APxName);
		String  []  librariesList = vpmDataExchangeServices.getExportLibsForAP(APxName);
		if ((mappingsList == null) || (schemasList == null) || (librariesList == null)) {
			trace.println(" nulls <=> No data!!!");
			_exportMap = null;
			return;
		}

		int nbMappings  = mappingsList.length;
		int nbSchemas   = schemasList.length;
		int nbLibraries = librariesList.length;
		// A zero-length mapping list is treated like a failure, so _exportMap is either null or
		// holds at least one mapping,schema,library row.
		if ((nbMappings == 0) || (nbMappings != nbSchemas) || (nbMappings != nbLibraries)) {
			trace.println(" Different size: error <=> No data!!!");
			_exportMap = null;
			return;
		}
		_exportMap  = new Vector();
		for (int i = 0; i < nbMappings; i++) {
			Vector v = new Vector();
			v.addElement(mappingsList[i]);
			v.addElement(schemasList[i]);
			v.addElement(librariesList[i]);
			_exportMap.addElement(v);
		}
	}
	/*
	* Loads the arrays of
	* Import mappings, for a given APx and environment
	* corresponding schema filenames
	* corresponding library filenames
	*/
	public  void  setImportData(String APxName, String EnvName) {
		trace.println("VPM1DataExchangeModel::setImportData");
		// No environment means no import mappings, and the service is not queried.
		if (EnvName == null) {
			_importMap = null;
			return;
		}

		int ret = vpmDataExchangeServices.getImportData(APxName, EnvName);
		if (ret != 0) {
			trace.println(" getImportData KO <=> No data!!!");
			_importMap=null;
			return;
		}
		String  []  mappingsList  = vpmDataExchangeServices.getImportLabelsForAPAndEnv(APxName, EnvName);
		String  []  schemasList   = vpmDataExchangeServices.getImportSchemasForAPAndEnv(APxName, EnvName);
		String  []  librariesList = vpmDataExchangeServices.getImportLibsForAPAndEnv(APxName, EnvName);
		if ((mappingsList == null) || (schemasList == null) || (librariesList == null)) {
			trace.println(" nulls <=> No data!!!");
			_importMap = null;
			return;
		}

		int nbMappings  = mappingsList.length;
		int nbSchemas   = schemasList.length;
		int nbLibraries = librariesList.length;
		// Same rule as for export: _importMap is null or non-empty, with rows of mapping, schema,
		// library.
		if ((nbMappings == 0) || (nbMappings != nbSchemas) || (nbMappings != nbLibraries)) {
			trace.println(" Different size: error <=> No data!!!");
			_importMap = null;
			return;
		}

		_importMap  = new Vector();
		for (int i = 0; i < nbMappings; i++) {
			Vector v = new Vector();
			v.addElement(mappingsList[i]);
			v.addElement(schemasList[i]);
			v.addElement(librariesList[i]);
			_importMap.addElement(v);
		}
	}

	public  String  getWhoAmIMessage() {
		trace.println("VPM1DataExchangeModel::getWhoAmIMessage");
		String msg = null;
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

		// Returns EnoviaVPMRoleId (only)
		String lVPMRoleId = dsm.get("EnoviaVPM.RoleId");
		String role = lVPMRoleId;
		// gets UserName from the context
		String user = CATContext.getInstance().getUserName();

		// Returns EnoviaVPMUser
		String lConnectedUser = dsm.get("EnoviaVPM.User");

		String jobTitle = role;
		String jobTitleType = role;
		// The connected user is appended only when the setting is not "UNKNOWN", e.g. "jdoe -
		// VPMUSER".
		if (lConnectedUser.compareTo("UNKNOWN") != 0) { 
			user += " - " + lConnectedUser;
		}
		if (role.length() > 0) {
			// A role such as "Designer[Admin]" gives jobTitle "Designer" and jobTitleType "Admin".
			// Without brackets, or with '[' at position 0, both stay equal to the whole role.
			int occPos = role.indexOf("[");
			if (occPos > 0) {
				int occPos1 = role.indexOf("]");
				// The text between the brackets is used only when ']' comes after '['; otherwise
				// the role is kept whole.
				if (occPos1 > occPos && occPos1 < role.length()) {
					jobTitleType = role.substring(occPos+1, occPos1);
					jobTitle = role.substring(0, occPos);
				}
			}
		} 
		
		// The argument order must match placeholders {0}, {1} and {2} in the msg_WhoAmI message.
		Object[] parametres = { user, jobTitle, jobTitleType };
		msg = new String(MessageFormat.format(msg_WhoAmI, parametres));
		return msg;
	}
		
	public  String  getConnectionMessage() {
	    trace.println("VPM1DataExchangeModel::getConnectionMessage");
		String msg = null;
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

		// Returns EnoviaVPMRoleId (only)
		String lVPMRoleId = dsm.get("EnoviaVPM.RoleId");
		String role = lVPMRoleId;
		// gets UserName from the context
		String user = CATContext.getInstance().getUserName();

		// Returns EnoviaVPMUser
		String lConnectedUser = dsm.get("EnoviaVPM.User");

		if (lConnectedUser.compareTo("UNKNOWN") != 0) { 
			user += " - " + lConnectedUser;
		}
		// Only the part before '[' is kept; the bracketed type is dropped for this message.
		if (role.length() > 0) {
			int occPos = role.indexOf("[");
			if (occPos > 0) {
				int occPos1 = role.indexOf("]");
				if (occPos1 > occPos && occPos1 < role.length()) {
					role = role.substring(0, occPos);
				}
			}
		} 
		 
		// Role comes first and user second here, matching the placeholders of the
		// step_CONNECT_ERROR message.
		Object[] parametres = { role, user };
	   
		msg = new String(MessageFormat.format(msg_Connect, parametres));
		return msg;
	}
	public  int  saveEnvironment(String EnvName) {
		trace.println("VPM1DataExchangeModel::saveEnvironment");
		int ret         = 0;
		_errorEnvironment = null;
		ret = vpmDataExchangeServices.saveEnvironment(EnvName);
		if (ret != 0) {
			// The error list is refreshed only on failure; it was cleared above, so after a
			// success it is null.
			_errorEnvironment = vpmDataExchangeServices.getErrorEnvironment();
		}
		return ret;
	}
	public  int  saveExportMappingData( Vector mappingDataName) {
		trace.println("VPM1DataExchangeModel::saveExportMappingData");
		int ret         = 0;
		_errorMapping   = null;
		PAList listPA   = null;

		// These entries are plain Strings, unlike the delete and remove methods, which expect
		// one-element Vectors per entry.
		String [] list = new String[mappingDataName.size()];
		for (int i = 0; i < mappingDataName.size(); i++)
			list[i] = new String((String)mappingDataName.elementAt(i));
		listPA = new PAList(PAList.STRING, list);
		// A null environment marks these as export mappings; saveImportMappingData passes the
		// environment name instead.
		ret = vpmDataExchangeServices.saveMappingData(listPA, null);
		if (ret != 0) {
			// _errorMapping is shared by the save and delete mapping operations, so it reflects
			// only the latest call.
			_errorMapping = vpmDataExchangeServices.getErrorMappings();
		}
		return ret;
	}
	public  int  saveImportMappingData( Vector mappingDataName, String environment) {
		trace.println("VPM1DataExchangeModel::saveImportMappingData");
		int ret         = 0;
		_errorMapping   = null;
		PAList listPA   = null;

		String [] list = new String[mappingDataName.size()];
		for (int i = 0; i < mappingDataName.size(); i++)
			list[i] = new String((String)mappingDataName.elementAt(i));
		listPA = new PAList(PAList.STRING, list);
		ret = vpmDataExchangeServices.saveMappingData(listPA, environment);
		if (ret != 0) {
			_errorMapping = vpmDataExchangeServices.getErrorMappings();
		}
		return ret;
	}
	public  int  saveAPxData( Vector apxName) {
		trace.println("VPM1DataExchangeModel::saveAPxData");
		int ret         = 0;
		_errorAPx= null;
		PAList listPA   = null;

		String [] list = new String[apxName.size()];
		for (int i = 0; i < apxName.size(); i++)
			list[i] = new String((String)apxName.elementAt(i));
		listPA = new PAList(PAList.STRING, list);
		ret = vpmDataExchangeServices.saveProtocolData(listPA);
		if (ret != 0) {
			// _errorAPx is shared with deleteAPxData and reflects only the latest call.
			_errorAPx = vpmDataExchangeServices.getErrorProtocols();
		}
		return ret;
	}
	public  int  removeEnvironment( Vector environmentName) {
		trace.println("VPM1DataExchangeModel::removeEnvironment");
		int ret         = 0;
		_errorEnvironment = null;
		PAList listEnv  = null;

		String [] list = new String[environmentName.size()];
		for (int i = 0; i < environmentName.size(); i++)
			list[i] = new String((String)((Vector)environmentName.elementAt(i)).elementAt(0));
		listEnv = new PAList(PAList.STRING, list);
		ret = vpmDataExchangeServices.removeEnvironment(listEnv);
		if (ret != 0) {
			_errorEnvironment = vpmDataExchangeServices.getErrorEnvironment();
		}
		return ret;
	}
	public  String  []  getErrorEnvironment() {
		return _errorEnvironment;
	}

	public  int  deleteMappingData( Vector mappingDataName) {
		trace.println("VPM1DataExchangeModel::deleteMappingData");
		int ret         = 0;
		_errorMapping = null;
		PAList listPA  = null;

		String [] list = new String[mappingDataName.size()];
		for (int i = 0; i < mappingDataName.size(); i++)
			list[i] = new String((String)((Vector)mappingDataName.elementAt(i)).elementAt(0));
		listPA = new PAList(PAList.STRING, list);
		ret = vpmDataExchangeServices.deleteMappingData(listPA);
		if (ret != 0) {
			_errorMapping = vpmDataExchangeServices.getErrorMappings();
		}
		return ret;
	}
	public  String  []  getErrorMapping() {
		return _errorMapping;
	}
	public  int  deleteAPxData( Vector apxName) {
		trace.println("VPM1DataExchangeModel::deleteAPxData");
		int ret         = 0;
		_errorAPx= null;
		PAList listPA  = null;

		String [] list = new String[apxName.size()];
		for (int i = 0; i < apxName.size(); i++)
			list[i] = new String((String)((Vector)apxName.elementAt(i)).elementAt(0));
		listPA = new PAList(PAList.STRING, list);
		ret = vpmDataExchangeServices.deleteProtocolData(listPA);
		if (ret != 0) {
			_errorAPx = vpmDataExchangeServices.getErrorProtocols();
		}
		return ret;
	}
	public  String  []  getErrorAPx() {
		return _errorAPx;
	}

}
