package com.lanvebex.vpm1.query.catlet.model;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportInfo;
import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportServices;
import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportStatus;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUnitServices;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.portalapplications.reporting.Query;
import com.lanvebex.portalapplications.reporting.Report;
import com.lanvebex.portalapplications.reporting.ReportManager;
import com.lanvebex.portalapplications.reporting.ReportSpec;
import com.lanvebex.vpm1.query.catlet.Jview.VPM1QueryJSettings;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.view.VPM1QuerySettings;
import com.lanvebex.vpm1.query.event.VPM1QueryModelITF;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Model of the VPM1 Query 
 *  
 */
public class VPM1QueryModel extends Model implements VPM1QueryModelITF {

	private static Trace queryTrace = Trace.getInstance("VPM1QueryCATlet");
	
	private static final String point = ".";
	
	private String[] existingEnv= null;
	private String currentEnv = null;   // Alias of the currently used environment
	private String currentRelType = null;
	private Vector relationsType = null;
	private Vector queryAttributes= null;
	private Vector resultAttributes= null;
	private Vector queryOperator= null;
	private String[] simpleQueryOperator= null;
	private String driver_id = vpmPAMServices.CLASSIC_VPM1;
	private String CLASH_TABLE = "CLASH";
	private Hashtable objectPEtypes; 
	private Hashtable queryAbleObjects;
	private Hashtable tableAlias;
	private String msg_SpecAdded;
	private String msg_CannotAddSpec;
	private String msg_NoResult;
	private String msg_WhoAmI;
	private Boolean query_partAndRep_granted = null; // cache for query_partandrep grant
	private Boolean query_feature_granted = null; // cache for query_feature grant
	private Boolean query_action_granted = null; // cache for query_action grant
	
	   // the sort choice, used as key in the repository
	   private String sSortCol = ""; // column on which is the sort
	   private boolean isSortAsc = true; // true : a-z	
	   private static String strKeySortCol = null;
	   private static String strKeySortAsc = null;
	   
	   
	/**
	 * Default CONSTRUCTOR
	 * Do not store data 
	 */
	public VPM1QueryModel() {
		super();
		queryTrace.println("VPM1QueryModel::VPM1QueryModel");
		
		// Per-instance caches start empty; they are filled lazily by getQueriableObjectList and
		// emptied by clearModel, so a fresh model holds no data until an environment is queried.
		objectPEtypes= new Hashtable();
		queryAbleObjects= new Hashtable();
		tableAlias= new Hashtable();
		
		// MSGs initialization
		msg_SpecAdded = VPM1QueryLanguage.getMessagesString("msg_SpecAdded");
		msg_CannotAddSpec = VPM1QueryLanguage.getMessagesString("msg_CannotAddSpec");
		msg_NoResult = VPM1QueryLanguage.getMessagesString("msg_NoResult");
		msg_WhoAmI = VPM1QueryLanguage.getMessagesString("msg_WhoAmI");
		
		// The simple query operators are fixed at construction and returned as the same array by
		// getSimpleQueryOp, whatever the object or environment; callers share this array, so
		// writing into it changes it for every later caller.
		simpleQueryOperator = new String[4];
		simpleQueryOperator[0] = new String("START WITH");
		simpleQueryOperator[1] = new String("WITH");
		simpleQueryOperator[2] = new String("=");
		simpleQueryOperator[3] = new String("LIKE");
	}
	
	/**
	 * This method set the model in default initialized state.
	 * Do not set the environment
	 */
	public void initializeModel(String iDriverID ) {
		queryTrace.println("VPM1QueryModel::initializeModel");
		
		// The driver must be started before vpmTypeServices.get(driver_id) is called, because
		// startDriver is what sets driver_id; swapping these two lines would read types from the
		// previously selected driver.
		startDriver(iDriverID);
		vpmTypeServices dataServices= vpmTypeServices.get(driver_id);
		// prepareEnvList always puts the static environment at index 0, so existingEnv[0] is the
		// static entry whenever the driver returns a non-null list; a null list from getEnvList
		// leaves existingEnv null and the fallback below then throws.
		existingEnv = prepareEnvList(dataServices.getEnvList());
		// set current environment to the first loaded env
		String[] loadedEnvList = dataServices.getLoadedEnvList();
		// if no loaded environment, set to static
		if (loadedEnvList.length <= 0)
			currentEnv = existingEnv[0];
		else
			currentEnv = loadedEnvList[0];
	}
	
	/**
     * This method set up the driver_id
     * @param iDriverId the driver id; when null or empty, the classic VPM1 driver is used
     */
	public void startDriver(String iDriverId){
		queryTrace.println("VPM1QueryModel::startDriver");
		// A null or empty id falls back to the classic VPM1 driver, so driver_id is never left
		// null by this method.
		if ( iDriverId != null && iDriverId.length() >= 1 ) {
			setCurrentDriverID(iDriverId);
			vpmPAMServices.getPAM(iDriverId);
		}
		else {
			setCurrentDriverID(vpmPAMServices.CLASSIC_VPM1);
			vpmPAMServices.getPAM();
		}
	}
	
	/**
	 * This method reset the model in its default uninitialized state. 
	 */
	public void clearModel() {
		queryTrace.println("VPM1QueryModel::clearModel");
		objectPEtypes.clear();
		queryAbleObjects.clear();
		tableAlias.clear();
	}
	
	/**
	 * return the array of Environments
	 */
	public String[] getExistingEnvList(){
		queryTrace.println("VPM1QueryModel::getExistingEnvList");
		return existingEnv;
	}

	/**
	 * Set the current environment with the string parameter
	 */
	public void setCurrentEnv(String iEnv){
		queryTrace.println("VPM1QueryModel::setCurrentEnv");
	    // build the context from current driver
		String contextType = new String("CATCON");
		String contextScope = new String("All");
		try	{
			vpmTypeServices dataServices= vpmTypeServices.get(driver_id);
			dataServices.createContext(contextType,contextScope,iEnv);
		}		
		catch(Throwable IntTraped) {
			queryTrace.println("Internal error while creating context driver_id["+driver_id+"] env["+iEnv+"]");
		}
		
		currentEnv = iEnv;
		// The relation list is refreshed only when relation types are supported; otherwise
		// relationsType and currentRelType keep their values from the previous environment.
		if (vpmSettingsServices.isRelationTypeSupported()){
			setRelationList(currentEnv);
		}
	}
	
	/**
	 * Loads the relation list of the given environment and selects a default relation if none is selected.
	 */
	public void setRelationList(String iEnv) {		
		queryTrace.println("VPM1QueryModel::setRelationList");
		if (vpmSettingsServices.isRelationTypeSupported()){
			 // ALL relations are returned in the list
			relationsType = vpmRelationsServices.getRelationNamesForEnv(iEnv,vpmRelationsServices.action_get_ALL_relations);
			String localRel = vpmRelationsServices.getSelectedRelation(iEnv);
			// A missing selection is replaced by the first relation of the list and stored back,
			// so the following getSelectedRelation returns a non-empty value; an empty relation
			// list makes elementAt(0) throw.
			if ( localRel == null || localRel.length() <= 0 ) {	
				// the selected relation is NOT initialized : we take the first one from relationType's vector
				localRel = (String)(relationsType.elementAt(0)); 
				vpmRelationsServices.setSelectedRelation(localRel,iEnv);
			}
			currentRelType = vpmRelationsServices.getSelectedRelation(iEnv);
		}
	}

	/**
	 * get the relationType Vector and put its elements into a string[] structure
	 */
	public String[] getRelationsTypeList(String iEnv){
		queryTrace.println("VPM1QueryModel::getRelationsTypeList");
		String relationsTypeString[] = null;
		if (vpmSettingsServices.isRelationTypeSupported()){
			// The list is reloaded for currentEnv, not for iEnv, so asking for another environment
			// returns the relations of the current one. When relation types are unsupported the
			// method returns null.
			if (iEnv.compareTo(currentEnv)!=0 || relationsType == null) {
					setRelationList(currentEnv);
			}
		
			relationsTypeString = new String[relationsType.size()];
			for(int i=0;i<relationsType.size();i++){
				relationsTypeString[i] = new String((String)relationsType.elementAt(i));
			}
		}
		return relationsTypeString;
	}
	
	public void setRelation(String iRelation, String iEnv){
		vpmRelationsServices.setSelectedRelation(iRelation,iEnv);
	}
	
	// same as getter
	public String getRelation(String iEnv){
		return vpmRelationsServices.getSelectedRelation(iEnv);
	}
	public void setQueriableFeature(String iSelectedFDesc){
    
	}
	
	
	
	/**
	 * This method returns the environments loaded in the current driver.
	 */
	public String[] getLoadedEnvList() {
		queryTrace.println("VPM1QueryModel::getLoadedEnvList");
		vpmTypeServices dataServices= vpmTypeServices.get(driver_id);
		return dataServices.getLoadedEnvList();
	}

	/**
	 * Prepends the static environment to the given environment list.
	 */
	public String[] prepareEnvList(String iEnvList[]) {
		queryTrace.println("VPM1QueryModel::prepareEnvList");
		// Example: {"A","B"} becomes {STATIC_VPM1,"A","B"}; the result is always one longer than
		// the input.
		if(iEnvList == null)
			return null;
		int nb = iEnvList.length;
		String[] localEnv = new String[nb+1];
		
		localEnv[0] = vpmQueryServices.STATIC_VPM1;
		for(int i=0; i<nb; i++) {
			localEnv[i+1] = iEnvList[i];
		}
		return localEnv;
	}	

	/**
	 * This method return the list of all Aliases of Objects can be queried
	 */
	public String[] getQueriableObjectList(String iEnv) {
		queryTrace.println("VPM1QueryModel::getQueriableObjectList");
		queryTrace.println("iEnv  = "+iEnv);
		// Results are cached per environment and kept until clearModel; a cached array is returned
		// as is, so types added to the driver later are not seen.
		String[] cachedObjectList = (String[])queryAbleObjects.get(iEnv);
		if(cachedObjectList != null){
			return cachedObjectList;
		}
		else {
			String[] objectList;
			Vector localObjectList = new Vector();
			vpmTypeServices dataServices= vpmTypeServices.get(driver_id);
			PEType[] objects= dataServices.getTypes(true);
			
			if (objects != null) {
				PortalAccessModel pam = vpmPAMServices.getPAM(driver_id);
				int nbObjects = objects.length;
				for (int i=0; i<nbObjects; i++) {
					// These administrative types are never offered for querying, in either branch
					// below.
					if(objects[i].getName().compareTo("SITE")==0 ||
					   objects[i].getName().compareTo("PROFILE")==0 ||
					   objects[i].getName().compareTo("PROCESS")==0 ||
					   objects[i].getName().compareTo("PRIVILEGE")==0 ||(objects[i].getName().compareTo("DATAGROUP")==0)) {
						// do not take theses types into account
					} else {
						String alias= objects[i].getAlias(iEnv);
						// With QUERYABLE support the portal access model decides per alias;
						// without it, any root-capable type other than the clash table is
						// accepted.
						if (vpmSettingsServices.isQueryableSupported()){
							queryTrace.println(" QUERYABLE supported");
							String iEnvList[]= objects[i].getEnvironmentListforthisType();
							int envListSize= iEnvList.length;
							for (int j=0; j<envListSize; j++) {
								if (iEnvList[j].compareTo(iEnv)==0) {
									if (pam.isQueryableObject(iEnv,alias)) {
										queryTrace.println("Alias = "+alias);
										queryTrace.println("Name  = "+objects[i].getName());
										localObjectList.addElement(objects[i].getAlias(iEnv));
										// Keys have the form alias.env, for example
										// "Part.Static_VPM1"; getTypeFromAlias relies on this
										// exact format.
										String objKey= alias+point+iEnv;
										objectPEtypes.put(objKey,objects[i]);
										queryTrace.println("objtype for "+objKey);
										// Called for its side effect of filling the table alias
										// map for this object; the returned array is ignored.
										getTablesDescriptionsForAlias(alias,iEnv);
										if (iEnv.compareTo("Static_VPM1")==0){
											objects[i].setQryAble(iEnv,true);
										}
									}
								}
							}
						} else {
							if (objects[i].CanbeRoot() && objects[i].getName().compareTo(CLASH_TABLE) != 0 ) {
								String iEnvList[]= objects[i].getEnvironmentListforthisType();
								int envListSize= iEnvList.length;
								for (int j=0; j<envListSize; j++) {
									if (iEnvList[j].compareTo(iEnv)==0) {
										queryTrace.println("Alias = "+alias);
										queryTrace.println("Name  = "+objects[i].getName());
										localObjectList.addElement(objects[i].getAlias(iEnv));
										String objKey= alias+point+iEnv;
										objectPEtypes.put(objKey,objects[i]);
										queryTrace.println("objtype for "+objKey);
										getTablesDescriptionsForAlias(alias,iEnv);
										if (iEnv.compareTo("Static_VPM1")==0)
											objects[i].setQryAble(iEnv,true);
									}
								}
							} else {
								queryTrace.println("object["+i+"].CanbeRoot = false ");
							}
						}
					}
				}
			}
			objectList = new String[localObjectList.size()];
			localObjectList.copyInto(objectList);
			// The array is cached even when empty, so an environment with no queryable object is
			// not looked up again until clearModel.
			queryAbleObjects.put(iEnv,objectList);
			return objectList;
		}
	}
	
	/**
	 * This method return the list of operator for a simple query
	 */
	public String[] getSimpleQueryOp(String iObjectAlias, String iEnv) {
		queryTrace.println("VPM1QueryModel::getSimpleQueryOp");
		return simpleQueryOperator;
	}
	
	/**
	 * Set The name of the driver to be used 
	 * @param String iDriverID, the VPMV4 server
	 */
	private void setCurrentDriverID(String iDriverID) {
		queryTrace.println("VPM1QueryModel::setCurrentDriverID "+iDriverID);
		driver_id = iDriverID;
	}
		
	/**
	 * accessor 
	 */
	public String getDriverID() {
		queryTrace.println("VPM1QueryModel::getDriverID");
		return driver_id;
	}
	
	
	/**
	 * This will set the new sortColumn and asc values through SetSortCol(...) and save them.
	 * A negative column means a descending sort on that column.
	 * @param iObjectAlias , the object name
	 * @param iEnv, the environment of the column to sort on [ STATIC_VPM1 | PROCESS_VPM ]
	 * @param column
	 */
	public void sortQueryInternal(String iObjectAlias, String iEnv, int column, boolean isFather) {
		queryTrace.println("VPM1QueryModel::sortQueryInternal");

		String order_by = null;
		
		queryTrace.println(" order by : "+column);
		// A column of 0 leaves the previous sort column untouched and produces no ORDER BY; a
		// negative column means a descending sort.
		if ( column != 0 )
			SetSortCol(iObjectAlias, iEnv, column, isFather);

		// newForm : column = "columnFile.columnIndex" : sSortCol = "columnFile.columnIndex"
		// if sSortCol defined correctly :
		if ( column!=0 && sSortCol!= null && sSortCol.trim().length() > 0 ) {
			if ( isSortAsc )
				order_by = sSortCol + " ASC";
			else 
				order_by = sSortCol + " DESC";
		}

    	queryTrace.println("Query Internal sOrderBy = "+order_by);
    	
		// Save changes to VPM1QueryJSettings ( Repository )
    	VPM1QueryJSettings query_settings = VPM1QueryJSettings.getInstance();
    	if (order_by != null )
    	{
    		// Keys are written only when an ORDER BY was produced, but the settings are saved to
    		// disk every time. The keys are the static fields last set by GetSortCol or
    		// SetSortCol, shared by every instance.
    		query_settings.writeString( strKeySortCol, sSortCol,false);
    		query_settings.writeBoolean( strKeySortAsc, isSortAsc,false);
    	}
		query_settings.saveToDisk();
}
	
	/**
	 * This method execute a query.
	 * 
	 * @param iObjectAlias , the object name
	 * @param iEnv, the environment [ STATIC_VPM1 | PROCESS_VPM ]
	 * @param iQueryStream , the handle on the stream with conditions
	 * @param start the first attribute to be returned
	 * @param end the last attribute to be returned
	 * @param sortCol the column to sort
	 * @param force_XML forwarded to the query service; also disables the server side sort
	 * @param isFather true to sort on the sheet columns
	 * @return VPMQuery Result. 
	 */
	public VPM1QueryResult executeQuery(String iObjectAlias, String iEnv,
										VPM1QueryStream iQueryStream,
										int start, int end, int sortCol, boolean force_XML, boolean isFather) {

		// Calculate order by string
		String sOrderBy = null;
	    // The server-side sort is computed only when XML output is not forced and the platform
	    // supports it; otherwise sOrderBy stays null and the query is unsorted.
	    if ( !force_XML && vpmSettingsServices.IsSortOnServerSupported() ) {
			if ( sortCol != 0 )
				SetSortCol(iObjectAlias, iEnv, sortCol, isFather);
	    	
			// newForm : sortCol = "columnFile.columnIndex" : sSortCol = "columnFile.columnIndex"
			// if sSortCol defined correctly :
			if ( sortCol!=0 && sSortCol!= null && sSortCol.trim().length() > 0 ) {
				if ( isSortAsc )
					sOrderBy = sSortCol + " ASC";
				else 
					sOrderBy = sSortCol + " DESC";
			}
	    }
	    
	    // Save changes to VPM1QueryJSettings or VPM1QuerySettings ( Repository )
	    if ( vpmSettingsServices.isEnableSwingQueries() ) {
	    	VPM1QueryJSettings query_settings = VPM1QueryJSettings.getInstance();
	    	if (sOrderBy != null )
	    	{
	    		query_settings.writeString( strKeySortCol, sSortCol,false);
	    		query_settings.writeBoolean( strKeySortAsc, isSortAsc,false);
	    	}
			query_settings.saveToDisk();
	    }
	    else {
	    	VPM1QuerySettings query_settings = VPM1QuerySettings.getInstance();
	    	if (sOrderBy != null )
	    	{
	    		query_settings.writeString( strKeySortCol, sSortCol,false);
	    		query_settings.writeBoolean( strKeySortAsc, isSortAsc,false);
	    	}
			query_settings.saveToDisk();
	    }
		queryTrace.println("Query sOrderBy = "+sOrderBy);
		
		
		queryTrace.println("VPM1QueryModel::executeQuery");
		queryTrace.println("iObjectAlias = "+iObjectAlias);
		queryTrace.println("iEnv         = "+iEnv);
		int lenStream = iQueryStream.getNbElement();
		// The condition lines are printed only when tracing is active, to avoid building the
		// strings otherwise.
		if (queryTrace.getActive()) {
			for (int i=0;i<lenStream;i++) {
				System.out.println("line ["+i+"] = "+iQueryStream.getLine(i).getConditionLine());
			}
		}
		queryTrace.println("start      = "+start);
		queryTrace.println("end        = "+end);
		
		// Calculate Object name from alias
		String iObjectName = null; 
		iObjectName= getNameFromAlias(iObjectAlias,iEnv);
		queryTrace.println("Calculated iObjectName  = "+iObjectName);
		
		// Adjusting the query
		PEType objectType = getTypeFromAlias(iObjectAlias, iEnv);
		String aQueryObjectName= new String();
		// If environment is static, no way to use VPM4 names.
		if(iEnv.compareTo(vpmQueryServices.STATIC_VPM1)==0)
			aQueryObjectName= iObjectAlias; 
		else
		{
			aQueryObjectName= vpmTypeServices.getVPMV4ObjectName(objectType, iEnv);
		}
		String[] preparedQuery = prepareQuery(aQueryObjectName,iEnv, iQueryStream);
		VPM1QueryResult queryResult = null;
		
		if ( iEnv.equals( vpmQueryServices.STATIC_VPM1 ) ) {
			queryResult= vpmQueryServices.executeQuery(driver_id, iObjectName, iObjectAlias, iEnv, preparedQuery, start, end,
					                                   false, false, force_XML, false, sOrderBy, null, true);
			// Only static, non-XML results are rewritten to carry one PELeaf per row, which makes
			// them look like a VPMV4 result.
			if ( !force_XML )
				queryResult= updateResultForPELeaves(queryResult, iObjectAlias, iEnv);
		}
		else {
			queryResult= vpmQueryServices.executeQuery(driver_id, iObjectName, iObjectAlias, iEnv, preparedQuery, start, end,
					                                   true, true, force_XML, false, sOrderBy, null, true);
		}
		return queryResult;
		
	}
	
	/**
	 * This method transform a query stream in a query as a 
	 * String[] to be used with vpmQueryServices.executeQuery.
	 * 
	 * @param iObjectName , the object name 
	 * @param iEnv, the environment [ STATIC_VPM1 | PROCESS_VPM ]
	 * @param iQueryStream , the handle on the stream with conditions
	 * @return The query for the given environment. 
	 */
	private String[] prepareQuery(String iObjectName, String iEnv, VPM1QueryStream iQueryStream) {
		queryTrace.println("VPM1QueryModel::prepareQuery");
		
		String[] query = null;
		// The context must be set before the stream is rendered, because the rendered conditions
		// depend on the environment and object name.
		iQueryStream.setContext(iEnv,iObjectName);
		query= iQueryStream.getQueryStream0(true,true);
		return query;
	}

	/**
	 * This method returns the type information for the given object alias in a given environment and driver.
	 * 
	 * @param iAlias the object alias.
	 * @param iEnv the environment.
	 * @return PEType. 
	 */
	public PEType getTypeFromAlias(String iAlias, String iEnv) {
		queryTrace.println("VPM1QueryModel::getTypeFromAlias");
		if (iAlias!=null && iEnv!=null) {
			String objKey= iAlias+point+iEnv;
			PEType objtype= (PEType)(objectPEtypes.get(objKey));
			if (objtype==null) {
				queryTrace.println("no type for "+objKey);
			} else {
				// checkModel may clear and rebuild objectPEtypes, so the type is read again
				// afterwards instead of keeping the earlier reference.
				checkModel(objtype,iEnv);
				objtype= (PEType)(objectPEtypes.get(objKey));
			}
			return objtype;
		} else
			return null;
	}
	
	/**
	 * This method checks the model validity otherwise rebuilds it from default values.
	 * 
	 * @param objtype the given type
	 * @param iEnv the environment.
	 */
	private void checkModel(PEType objtype, String iEnv) {
		queryTrace.println("VPM1QueryModel::checkModel");
		if (objtype==null) {
			return;
		} else {
			// An inactive source driver triggers a full rebuild: caches are cleared, the type's
			// driver is restarted and the object list of iEnv is reloaded.
			if (vpmDataServices.isActive(objtype.getFrom())) {
				queryTrace.println("Model is fine");
			} else {
				// rebuild model
				queryTrace.println("Model as to be rebuilt");
				clearModel();
				startDriver(objtype.getFrom().getName());
				getQueriableObjectList(iEnv);
			}
		}
	}
	
	/**
	 * This method returns the attributes for the given object.
	 * 
	 * @param iObjectAlias the object alias.
	 * @param iEnv the environment.
	 * @return VPM1QueryAttribute[]. 
	 */
	public VPM1QueryAttribute[] getObjectQueryAttributes(String iObjectAlias, String iEnv) {
		queryTrace.println("VPM1QueryModel::getObjectQueryAttributes");
		if(iObjectAlias != null && iEnv != null) {
			PEType objectType = getTypeFromAlias(iObjectAlias,iEnv);
			// objectType is used without a null check, so an unknown alias throws here.
			PEAttribute[] iAllAttributes = objectType.getAttributes(iEnv);
			int nbAttributes = iAllAttributes.length;
			Vector attributesList = new Vector();
			for(int i=0; i<nbAttributes; i++) {
				// Only attributes with a positive query visibility become query attributes.
				if (iAllAttributes[i].getQueryVisibility() > 0) {
					attributesList.addElement(iAllAttributes[i]);
				}
			}
			int nbAttr = attributesList.size();
			VPM1QueryAttribute[] attributes = new VPM1QueryAttribute[nbAttr];
			for(int i=0; i<nbAttr;i++) {				
				PEAttribute attr = (PEAttribute) attributesList.elementAt(i);

				String aName = attr.getName();
				String aTable = null;
				String aColumn = null;
				
				// Example: "TABLE.COL" splits into table "TABLE" and column "COL"; a name without
				// a dot takes the significant table of the object.
				int pos = aName.indexOf(".");
				if (pos >= 0) {
					aTable = aName.substring(0, pos);
					aColumn = aName.substring(pos + 1, aName.length());
				} else {
					aTable = TypeHelper.getSignificantTable(driver_id, iEnv, iObjectAlias);
					aColumn = aName;
				}
				// Fetching list of authorized values
				String[] autorizedValues = attr.getAuthorizedValues();
				// Authorized values are preferred, then help values, and finally an empty array,
				// so the attribute never gets null values.
				if(autorizedValues==null || autorizedValues.length<=0){
					autorizedValues= attr.getHelpValues();
					if(autorizedValues==null || autorizedValues.length<=0){
						autorizedValues= new String[0];
					}
				}
				
				//--- Chercher les unites -------------------------------------------
				String unit_name				    = attr.getUnitName();
				String user_unit			        = null;
				String[] unit_numeric_types 	    = null;
				String firstStorage					= null;
				// The unit data is loaded before the three unit lookups below read it;
				// unit_numeric_types is read without a null check.
				if (unit_name != null ) {
					queryTrace.println(" Attribute UNIT ");
					queryTrace.println("  name   : "+unit_name);
					vpmUnitServices.setUnitDataInfo(unit_name);
					user_unit = vpmUnitServices.getUnitUserName	   (unit_name);
					unit_numeric_types = vpmUnitServices.getUnitNumericTypes(unit_name);
					firstStorage = vpmUnitServices.getUnitStorage(unit_name);
					for ( int iType=0; iType<unit_numeric_types.length; iType++)	{
						queryTrace.println("  [query type#"+iType+"] = "+unit_numeric_types[iType]);
					}
					queryTrace.println("  query Unit to display: "+user_unit);
					queryTrace.println("  query storage: "+firstStorage);
				}
								
				//---------------------------------------------------------------------
				attributes[i] = new VPM1QueryAttribute( aColumn,
				                                        attr.getAlias(), 
												        aTable,
												        getTableAlias(aTable,iEnv),
												        iEnv,
												        objectType.getName(),
												        iObjectAlias,
												        attr.getDBType(),
												        autorizedValues, 
												        attr.getSynonymValues(), 
												        attr.getDefaultValue(),
												        attr.getOperators(),
												        attr.getUnitName(),
												        unit_numeric_types, firstStorage, user_unit );
			}
			return attributes;
		}
		return null;
	}
	
	/**
	 * This method returns the alias for the object name in a given environment and driver.
	 * 
	 * @param iName the object name.
	 * @param iEnv the environment.
	 * @return String. 
	 */
	public String getAliasFromName(String iName, String iEnv) {
		queryTrace.println("VPM1QueryModel::getAliasFromName");
		String alias = null;
		queryTrace.println("iName = "+iName);
		queryTrace.println("iEnv = "+iEnv);
		
		PEType tempType = vpmTypeServices.get(driver_id).getType(iName);
		if(tempType != null) {
			alias = tempType.getAlias(iEnv);
		}
		queryTrace.println("alias = "+alias);
		return alias;
	}
	
	/**
	 * This method returns the name for the alias in a given environment and driver.
	 * 
	 * @param iAlias the object name.
	 * @param iEnv the environment.
	 * @return String. 
	 */
	public String getNameFromAlias(String iAlias, String iEnv) {
		queryTrace.println("VPM1QueryModel::getNameFromAlias");
		PEType objectType = getTypeFromAlias(iAlias, iEnv);
		if(objectType == null ) 
			return null;
		return objectType.getName();
	}
	
	/**
	 * This method creates the mapping between the internal tables and the aliases.
	 * 
	 * @param iTabStaticNames the table names we want to learn the alias
	 * @param iEnv, the environment.
	 */

	// For each table {table_name1 alias_1, ...} define in method.
	private void createTablesAliasMap(String[] iTabStaticNames, String iEnv) {
		queryTrace.println("VPM1QueryModel::createTablesAliasMap");
		int nbNames = iTabStaticNames.length;
		String table_name;
		String alias;
		String table_env;
		
		// The array holds name/alias pairs: {"T1","A1","T2","A2"} maps env.T1 to A1 and env.T2 to
		// A2; an odd trailing entry is ignored.
		for(int i=0;i<(nbNames-1);i+=2) {
			table_name = iTabStaticNames[i];
			alias = iTabStaticNames[i+1];
			table_env = iEnv+ "." + table_name;
			// The first alias stored for a table wins; later descriptions never overwrite it.
			if(tableAlias.get(table_env) == null)
				tableAlias.put(table_env,alias);
		}
	}
	
	
	/**
	 * This method returns the alias for the table in a given environment and driver.
	 * 
	 * @param iTabStaticName the table name.
	 * @param iEnv, the environment.
	 * @return String. 
	 */
	public String getTableAlias(String iTabStaticName, String iEnv) {
		queryTrace.println("VPM1QueryModel::getTableAlias");
		String alias = null;
		String table_env = iEnv + "." + iTabStaticName;

		alias = (String)(tableAlias.get(table_env));
		// A table with no mapped alias is returned under its own name.
		if (alias == null)	alias = iTabStaticName ; // by default, tablename is the useful alias (see in createTablesAliasMap method)
		
		queryTrace.println("table alias retrieved for "+iTabStaticName+" is "+alias);
		return alias;
	}
	
	/**
	 * This method returns,,retrieving from getTablesDescriptions method the tables descriptions for the alias in a given environment and driver.
	 * 
	 * @param iObjAlias the object name.
	 * @param iEnv the environment.
	 * @return String[]. 
	 */
	public String []getTablesDescriptionsForAlias(String iObjAlias, String iEnv) {
		queryTrace.println("VPM1QueryModel::getTablesDescriptionsForAlias");
		Vector tableNames = new Vector();
		String tableNamesInString = TypeHelper.getTablesDescriptions(driver_id, iEnv,iObjAlias);
		if (tableNamesInString == null) return null;
		
		// The description is a dot-separated list, split into the name/alias pairs that
		// createTablesAliasMap expects.
		StringTokenizer tokenizer = new StringTokenizer(tableNamesInString, ".");
		while(tokenizer.hasMoreTokens())
			tableNames.addElement(tokenizer.nextToken());

		String[] tables= new String[tableNames.size()];
		tableNames.copyInto(tables);
		createTablesAliasMap(tables,iEnv);
		return tables;
	}

	/** 
	 * This method returns the name of the reports attached to the object alias. 
	 * 
	 * @param iObjectAlias the object alias for which you want to know reports list.
	 * @param iEnv the current environment.
	 * @return String[]
	 */
	public String[] getReportType(String iObjectAlias, String iEnv){
		queryTrace.println("VPM1QueryModel::getReportType");
		PEType selType = getTypeFromAlias(iObjectAlias, iEnv);
		// The report key has the form driver.typename; selType is not null checked, so an unknown
		// alias throws here.
		String currObj = selType.getFrom().getName()+"."+selType.getName();
		Vector objList = new Vector(1);
		objList.addElement(currObj);
		
		return (ReportManager.getProp().getReportsFromTypes(objList));
	}

	
	/**
	 * This method allows the generation of a report on the given iQueryStream.
	 * @param iObjectAlias the starting object.
	 * @param iEnv the environment.
	 * @param iReportAlias the alias of the report we want to use.
	 * @param iQueryStream the query stream we want to seek in.
	 */	
	public void generateReport(String iObjectAlias, String iEnv, String iReportAlias, VPM1QueryStream iQueryStream){
		queryTrace.println("VPM1QueryModel::generateReport");
		queryTrace.println("currentEnvironment = " + iEnv);
		
	    	queryTrace.println("iAlias             = " + iObjectAlias);
	    	
		PEType selType = getTypeFromAlias(iObjectAlias, iEnv);    
		queryTrace.println("selType            = " + selType);
		queryTrace.println("currentDriver      = " + selType.getFrom().getName());
		queryTrace.println("selType.getName()  = " + selType.getName());
		
		String iReportName = ReportManager.getProp().getNameFromAlias(iReportAlias);
		// report build from a query, we have to start a query
    		// So we have to be in the same driver_id
		startDriver(selType.getFrom().getName());
		
		ElementOfQuery[] elmsOfQry = buildElementOfQuery(iQueryStream, selType);
		Query qry = new Query(elmsOfQry, selType.getFrom().getName(), selType, iEnv);
		Query[] queries = new Query[1];
		queries[0] = qry;
		
		Report report = new Report(iReportName, queries);
		ReportManager.add(report);
		// A report with no result shows no popup, so the user is told explicitly instead.
		if (!report.display()) {	// Null result sets wont make a popup appear
			String[] replacements = {"OK"};
			CommonSupport.sendAckMessage(0, msg_NoResult, replacements, null);
		}
	}
	
	/**
	 * This method allows to add a report to the report composer.
	 * @param iObjectAlias the starting object.
	 * @param iEnv the environment.
	 * @param iReportAlias the alias of the report we want to use.
	 * @param iQueryStream the query stream we want to seek in.
	 */	
	public void addQueryReport(String iObjectAlias, String iEnv, String iReportAlias, VPM1QueryStream iQueryStream) {
		queryTrace.println("VPM1QueryModel::addQueryReport");
		
		PEType selType = getTypeFromAlias(iObjectAlias, iEnv);
		ReportSpec spec = new ReportSpec();
		ElementOfQuery[] elmsOfQry = buildElementOfQuery(iQueryStream, selType);
		Query qry = new Query(elmsOfQry, selType.getFrom().getName(), selType, iEnv);
		Query[] queries = new Query[1];
		queries[0] = qry;
		spec.addQueries(queries);
		
		String[] insertString = {"OK"};
		if (ReportManager.getReportComposer().addSpec(spec))
			CommonSupport.sendAckMessage(2, msg_SpecAdded, insertString, null);
		else
			CommonSupport.sendAckMessage(2, msg_CannotAddSpec, insertString, null);
	}
	
	/**
	 * This method allows to display to the user a message telling which role the user is connected with.
	 * @return String
	 */	
	public String getWhoAmIMessage(){
		queryTrace.println("VPM1QueryModel::getWhoAmIMessage");
		String roleName = null;
		String roleMessage = null;
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		roleMessage = settings.get("EnoviaVPM.RoleId");
		roleName = roleMessage;
		String userName = CATContext.getInstance().getUserName();
		String userInfo = settings.get("EnoviaVPM.User");
		// The user info is appended only when it is not "UNKNOWN"; a null setting makes compareTo
		// throw.
		if(userInfo.compareTo("UNKNOWN") != 0 ) {
			userName = userName + " - " + userInfo;
		}
		if(roleMessage.length() > 0) {
			int start = roleMessage.indexOf("[");
			int end = roleMessage.indexOf("]");
			// Example: "Designer[ROLE1]" gives role name "ROLE1" and message "Designer"; a bracket
			// at index 0 is not split.
			if(start > 0 && end > start && end < roleMessage.length()) {
				roleName = roleMessage.substring(start+1, end);
				roleMessage = roleMessage.substring(0, start);
				
			}
		}
		
		Object[] messageArguments = {(Object) userName,
						             (Object) roleMessage,
									 (Object) roleName,
									 };
		return (new String(MessageFormat.format(msg_WhoAmI, messageArguments)));
	}
	
	
	/**
	 * This method returns a list of ElementOfQuery for the VPM1QueryStream.
	 * 
	 * @param iQueryStream the query stream we want to seek in.
	 * @return the elements of query, one per query line plus a final range element. 
	 */	
	private ElementOfQuery[] buildElementOfQuery(VPM1QueryStream iQueryStream, PEType iSelType)  {
		queryTrace.println("VPM1QueryModel::buildElementOfQuery");
		String[] iQueries = iQueryStream.getQueryStream0(true,true);
		int nbQueries = iQueries.length;
		ElementOfQuery[] tempQry = null;
			
		String qryFormat = "WithoutFormat";
		PEAttribute tempAttr = null;
		// One element per query line plus one trailing element, so the array is one longer than
		// the query stream.
		tempQry = new ElementOfQuery[nbQueries + 1];
		for(int i=0;i<nbQueries;i++){
			tempAttr = new PEAttribute("qryLine-" + i, "", iSelType, 0);
			tempQry[i] = new ElementOfQuery(tempAttr,qryFormat,iQueries[i]);
		}
		//Usefull to ask for all parts that match the criteria given
		tempAttr = new PEAttribute("qryLine-" + nbQueries, "", iSelType, 0); 
		// The final RANGE element asks for all matching objects, not only the first page.
		tempQry[nbQueries] = new ElementOfQuery(tempAttr, "RANGE", "1--1");
		
		return (tempQry);
	}
	
	/*
	 * Fonction permettant  d'inserer les PELeaf contenus dans le VPM1QueryResult comme valeur associees a une colonne.
	 * Utilisee uniquement avec VPM1 classic afin de simuler une transaction VPMV4 
	 * Arguments : result	: le resultat de la requete
	 *             name		: le nom de l'objet recherche
	 *             env		: l'environnement
	 * Retourne  : VPM1QueryResult	: le resultat complete avec une ligne par PELeaf
	 */
	private VPM1QueryResult updateResultForPELeaves	(VPM1QueryResult result, String name , String env ) {
		
		queryTrace.println("VPM1QueryModel::updateResultForPELeaves");
		
		if(result!=null && name!=null && env!=null) {
			
			queryTrace.println("1");
			
			Vector Leaves ;
			
			// Any missing piece, whether leaves, a leaf, attributes, values or an alias, returns
			// the result unchanged, possibly after some rows were already built.
			if ((Leaves = result.getLeaves()) == null ) return result;
			
			queryTrace.println("2");
			
			int nbLeaves = Leaves.size();
			Vector list_of_names  = new Vector();
			Vector vvpm           = new Vector();
			int nbPEattr		  = 0;
			for(int i=0; i<nbLeaves; i++) {
				
				queryTrace.println("3-"+i);
				
				PELeaf	 		leaf	= (PELeaf)Leaves.elementAt(i);
				if ( leaf == null ) return result;
				
				queryTrace.println("4-"+i);

				String[] values 	  = null;
				
				// Column names come from the first leaf only; every later leaf is assumed to have
				// its values in the same order.
				if ( i == 0 ) {
					//Recuperation des attributs et des valeurs
					PEAttribute[] attrs = leaf.getAttributes();
					
					queryTrace.println("5-"+i);
					
					if (attrs== null) return result;
					nbPEattr = attrs.length;
					values = leaf.getAttributeValues();
					if (values == null ) return result;
					// never read past the available values
					if ( nbPEattr > values.length )
						nbPEattr = values.length;
					queryTrace.println("nbPEattr = "+nbPEattr);
					//Ajout et recherche du nom de chaque attribut
					for(int j=0; j<nbPEattr; j++) {
						String alias= attrs[j].getAlias();
						if (alias == null) return result;
						queryTrace.println("7-"+j);
						list_of_names.addElement(alias);
					}
			
					//Une derniere colonne est ajoutee : chaque ligne contiendra un PELeaf
					list_of_names.addElement(name);
				}
				
				values = leaf.getAttributeValues();
				if (values == null ) return result;
				queryTrace.println("8-"+i);
				Vector query	= new Vector();
				
				//Ajout d'une ligne correspondant a une occurrence donnee de	
				//l'objet name. Cette occurrence est caracterisee par un ensemble
				//de valeur d'attributs contenu dans 'query'
				queryTrace.println("nbAttr = "+nbPEattr);
				for(int k=0; k<nbPEattr; k++)
					query.addElement(values[k]);
				query.addElement( leaf );
				vvpm.addElement(query);
			}
			result.setPart(vvpm, list_of_names );
			queryTrace.println("9");
			return result;
		}
		return result;
	}
	
	/**
	 * This method lets you know whether the user has the right to query the
	 * given object. It supports `meta`-query, e.g. intrinsinc behavior that
	 * does not have any associated type.
	 * @param typeAlias the object alias to check. Also support the `action` meta-query.
	 * @param env the environment the object is searched for
	 */
	public boolean isQueryActivated(String typeAlias, String env) {

		PEType type = getTypeFromAlias(typeAlias, env);
		if (null == type) {
			return false;
		}
		/*
		 * The capability is derived from the type name.
		 */
		String typeName = type.getName();
		boolean result = false;
		// Types starting with DOC or CATIA_, and PART_LIST, need the parts and representations
		// right; FEAT types also need the feature right; ACTION needs the action right; every
		// other type is allowed.
		if (typeName.startsWith("DOC") || typeName.startsWith("CATIA_") || typeName.compareTo("PART_LIST") == 0) {
			result = isQueryPartsAndRepresentationGranted();
		} else if (typeName.startsWith("FEAT")) {
			result = isQueryPartsAndRepresentationGranted() && isQueryFeatureGranted();
		} else if (typeName.compareTo("ACTION") == 0) {
			result = isQueryActionGranted();
		} else {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * This method returns true if the input type name is a representation object, false
	 * otherwise.
	 * @param typeAlias the type name to check
	 * @param env 
	 */
	public boolean isRepresentation(String typeAlias, String env) {

		PEType type = getTypeFromAlias(typeAlias, env);
		if (null == type) {
			return false;
		}
		/*
		 * As above, a type is a representation according to its name.
		 */
		String typeName = type.getName();
		boolean result;
		// Only DOC types and CATIA_MODEL count as representations; other CATIA_ types do not.
		if (typeName.startsWith("DOC") || typeName.equals("CATIA_MODEL")) {
			result = true;
		} else {
			result = false;
		}
		
		return result;
	}

	
	/**
	 * Caches the result of the access check.
	 */	
	private boolean isQueryPartsAndRepresentationGranted() {
		// Checks if security is really supported on the running platform
		if (!vpmSettingsServices.isCheckDataAccessSupported()) {
			return true;
		}
		// Checks the permission
		if (null == query_partAndRep_granted) {
			Integer check = vpmSecurityServices.checkAccess("VPM;BOM;QueryPartsAndRepresentations");
			// Only a non-null result of 0 grants the right; the answer is cached for the lifetime
			// of this model.
			if ((null != check) &&  (0 == check.intValue())) {
				query_partAndRep_granted = new Boolean(true);
			} else {
				query_partAndRep_granted = new Boolean(false);
			}
		}
		return query_partAndRep_granted.booleanValue();
	}
	
	/**
	 * Caches the result of the access check.
	 * The feature query also requires the parts and representations query right.
	 */
	private boolean isQueryFeatureGranted() {
		// Checks if security is really supported on the running platform
		if (!vpmSettingsServices.isCheckDataAccessSupported()) {
			return true;
		}
		// Checks the permission
		if (null == query_feature_granted) {
			Integer check = vpmSecurityServices.checkAccess("VPM;BOM;QueryFeature");
			if ((null != check) &&  (0 == check.intValue())) {
				// The feature right is granted only together with the parts and representations
				// right.
				query_feature_granted = new Boolean(isQueryPartsAndRepresentationGranted());
			} else {
				query_feature_granted = new Boolean(false);
			}
		}
		return query_feature_granted.booleanValue();
	}
	
	/**
	 * Caches the result of the access check.
	 */
	private boolean isQueryActionGranted() {
		// Checks if security is really supported on the running platform
		if (!vpmSettingsServices.isCheckDataAccessSupported()) {
			return true;
		}
		// Checks the permission
		if (null == query_action_granted) {
			Integer check = vpmSecurityServices.checkAccess("VPM;Action;Query");
			if ((null != check) &&  (0 == check.intValue())) {
				query_action_granted = new Boolean(true);
			} else {
				query_action_granted = new Boolean(false);
			}
		}
		return query_action_granted.booleanValue();
	}
	
	/**
	 * Retrieve the table part of the sort column; if not sorted, the answer will be null
	 *
	 */
	public String GetSortColTable() {
		String tryDec = null;
		if (sSortCol == null) return tryDec;
		int atPoint = sSortCol.indexOf('.');
		if (atPoint < 0) return tryDec;
		tryDec = sSortCol.substring(0,atPoint);
		if (tryDec != null) return tryDec;
		else return null;
	}
	
	
	/**
	 * Retrieve the column on which is the sort, according to the repository
	 * @param iObjectAlias
	 * @param iEnv
	 * @param sheet if the sort if on the sheet column (true) or if on the data panel column (false) 
	 * @return >0 if asc on data panel column (value increasing, 1 to n)
	 *         <0 if desc on data panel column (value decreasing, -1 to -n)
	 *          0 regardless the column
	 */
	public int GetSortCol(String iObjectAlias, String iEnv, boolean sheet) {
		// The repository keys are derived per environment and type, or with "Father" for the
		// sheet, and stored in static fields that later writes use.
		int res = 0;
		PEType objectType = getTypeFromAlias(iObjectAlias, iEnv);
		PEAttribute[] iAllAttributes = objectType.getAttributes(iEnv);
		
		// type specific
		String type_name = objectType.getName();
		if ( sheet )
			type_name = "Father";
		
	    SettingRepository repository = SettingRepository.getRepository("VPM1SettingRepository");
	    strKeySortCol = "VPM1QuerySettings." + iEnv + "." + type_name + ".SortCol";
	    strKeySortAsc = "VPM1QuerySettings." + iEnv + "." + type_name + ".SortAsc";
	    try {
	    	sSortCol = repository.readString( strKeySortCol );
	    	isSortAsc = repository.readBoolean( strKeySortAsc );
	    }
	    catch(SettingException se) {
	    	System.out.println("Warning : Sort Criteria not found in Repository."); 
	    	return 0;
	    }
	    
	    if ( !sheet ) {
	      // For data panel sorts, the stored attribute name is mapped back to its sheet
	      // visibility, which is used as the column index; an unknown name leaves 0.
	      for(int j=0; j<iAllAttributes.length; j++ ) {
	    	  if ( iAllAttributes[j].getName().equals( sSortCol ) ) { 
	    		  res = iAllAttributes[j].getSheetVisibility(); // we get the column index of the sheet
	    		  break;
	    	  }
	      }
	    }
	    else {
	        Integer resInt;
	    	try {
	    		// Sheet sorts store the index itself as text, for example "3"; a non-numeric value
	    		// means no sort.
	    		resInt = Integer.decode( sSortCol );
	    	}
		    catch(NumberFormatException se) {
		    	System.out.println("Warning : Sort Criteria not found in Repository."); 
		    	return 0;
		    }
	    	res = resInt.intValue();
	    }
	    
		// Descending sorts are returned negated, for example column 3 descending gives -3.
		if ( !isSortAsc )
			res = -res;
		return res;
	}
	
	
	/**
	 * @param iObjectAlias
	 * @param iEnv
	 * @param order >0 if asc  (1 to n)
	 *              <0 if desc (-1 to -n)
	 *               0 if reset
	 * @param sheet is this sort case is for the sheet columns (true) or the data panel columns
	 */
	public void SetSortCol(String iObjectAlias, String iEnv, int order, boolean sheet) {
		
		queryTrace.println("VPM1QueryModel::SetSortCol");
		queryTrace.println(" iObjectAlias = "+iObjectAlias);
		queryTrace.println(" iEnv         = "+iEnv);
		queryTrace.println(" iSheet       = "+sheet);
		queryTrace.println(" sortCol      = "+order);
		
		PEType objectType = getTypeFromAlias(iObjectAlias, iEnv);
	    PEAttribute[] attrs = objectType.getAttributes(iEnv);
	    
	    // An order of 0 is treated as descending, and the index then stays 0.
	    if ( order > 0)
	    {
	    	isSortAsc = true ;
	    }
	    else
	    {
	    	isSortAsc = false ;
	    	order = -order ;
	    }
	    
	    for(int i=0; i<attrs.length; i++ )
	    {
	    	queryTrace.println("Visibility = "+attrs[i].getSheetVisibility()+" : "+"attrs["+i+"] = "+attrs[i].getName());
	    }
	    
	    if ( sheet )
	    {
			int j = 0 ;
			// Visible PART_LIST columns before the first other attribute shift the index: order 5
			// with two such columns stores "3". Nothing is set when every attribute is a PART_LIST
			// one.
			for(int i=0; i<attrs.length; i++ )
			{
				// visible "PART_LIST" columns are not counted in the sort index
				if ( attrs[i].getName().startsWith("PART_LIST") )
				{
					if ( attrs[i].getSheetVisibility() != 0 )
						j++;
				}
				else
				{
					String type_name = "Father";
					sSortCol =  String.valueOf(order - j);
					strKeySortCol = "VPM1QuerySettings." + iEnv + "." + type_name + ".SortCol";
	    			strKeySortAsc = "VPM1QuerySettings." + iEnv + "." + type_name + ".SortAsc";
					break;
				}
			}
	    	queryTrace.println(" sSortCol="+sSortCol);
	    	queryTrace.println(" typeName="+objectType.getName());
			return;
	    }
	    
		sSortCol = "";
		for(int i=0; i<attrs.length; i++ )
		{
			// The data panel sort column is the attribute whose sheet visibility equals the index;
			// when none matches, sSortCol stays empty and the keys keep their old values.
			if ( attrs[i].getSheetVisibility() == order ) {
				sSortCol = attrs[i].getName();
				strKeySortCol = "VPM1QuerySettings." + iEnv + "."+ objectType.getName() + ".SortCol";
    			strKeySortAsc = "VPM1QuerySettings." + iEnv + "."+ objectType.getName() + ".SortAsc";
    			break;
    		}
		}
	 
	   
	   
	}
	
	public QuickImportInfo getImportInfo(String objectName,String env) throws Exception {
		return QuickImportServices.getImportInfo(driver_id,env,objectName);
	}
	
	public int checkAttributeValue(String colName,String aliasName,HashMap cellsValueList) throws Exception {
		return QuickImportServices.checkAttributeValue(driver_id,colName,aliasName,cellsValueList);
	}
	
	public QuickImportStatus[] importArchive(	String pathName,
												String driverName,
												String objectName,
												boolean checkIn) throws Exception {
		return QuickImportServices.importArchive(driver_id,pathName,driverName,objectName,checkIn);
	}
	
}
