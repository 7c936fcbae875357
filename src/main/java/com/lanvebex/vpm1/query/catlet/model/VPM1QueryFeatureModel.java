/*
 * Serves as the data model behind a query screen for feature objects. It starts a data driver,
 * lists the environments, finds the root types whose names begin with FEAT in an environment, and
 * turns a query stream into a call to vpmQueryServices.executeQuery. getQueriableObjectList must
 * run for an environment before any alias-based lookup works, because it fills the alias-to-PEType
 * map and the table alias map that getTypeFromAlias, getObjectQueryAttributes and getTableAlias
 * read. The sort state (sSortCol, isSortAsc and the two static settings keys) is shared by
 * SetSortCol, GetSortCol, sortQueryInternal and executeQuery. Permission results are cached per
 * instance, and quick import calls are passed on with the current driver id.
 */
package com.lanvebex.vpm1.query.catlet.model;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportInfo;
import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportServices;
import com.lanvebex.catweb.cdmaBOM.quickimport.QuickImportStatus;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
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

public class VPM1QueryFeatureModel
	extends	com.lanvebex.catweb.base.catlet.model.Model
        implements VPM1QueryModelITF
{

    /**
     * Static, so every instance of this model writes to the same trace channel. executeQuery also
     * checks getActive on it before dumping each condition line to standard output.
     */
    private static  Trace queryTrace = Trace.getInstance("VPM1QueryCATlet");
    /**
     * Holds the result of prepareEnvList, so index 0 is always STATIC_VPM1 and the driver's
     * environments follow. initializeModel falls back to that first entry when no environment is
     * loaded.
     */
    private         String[] existingEnv            = null;
    private         String currentEnv               = null;
    private         Vector queryAttributes          = null;
    private         Vector resultAttributes         = null;
    private         Vector queryOperator            = null;
    private         String[] simpleQueryOperator    = null;
    /**
     * Names the driver that every vpmTypeServices, TypeHelper, query and import call in this class
     * uses. It starts as CLASSIC_VPM1 and is replaced only through startDriver.
     */
    private         String driver_id                = vpmPAMServices.CLASSIC_VPM1;
    /**
     * Name prefix that getQueriableObjectList uses to pick types. A root type is offered only when
     * its name starts with these characters.
     */
    private         String FEAT_TYPE                = "FEAT";
    /**
     * Maps the key alias + "." + env to the PEType found by getQueriableObjectList.
     * getTypeFromAlias returns null for any alias that has not gone through that scan yet.
     */
    private         Hashtable objectPEtypes         = new Hashtable();
    /**
     * Per-environment cache of the alias arrays built by getQueriableObjectList. An empty array is
     * cached as well, so an environment with no feature types is not scanned twice.
     */
    private         Hashtable queryAbleObjects      = new Hashtable();
    /**
     * Maps env + "." + tableName to a table alias. The order is the reverse of the objectPEtypes
     * key. The first alias stored for a key wins.
     */
    private         Hashtable tableAlias            = new Hashtable();
    /**
     * UUID set by setQueriableFeature and passed to every executeQuery call. initializeModel and
     * clearModel reset it to null.
     */
    private         String     _queryUuidFeature    = null;
	
    private String msg_SpecAdded       = VPM1QueryLanguage.getMessagesString("msg_SpecAdded");
    private String msg_CannotAddSpec   = VPM1QueryLanguage.getMessagesString("msg_CannotAddSpec");
    private String msg_NoResult        = VPM1QueryLanguage.getMessagesString("msg_NoResult");
    /**
     * MessageFormat pattern filled by getWhoAmIMessage with three arguments: the user, the role
     * and the bracketed role.
     */
    private String msg_WhoAmI          = VPM1QueryLanguage.getMessagesString("msg_WhoAmI");
    /**
     * Single separator used both to build map keys and to split table-qualified attribute names
     * and table description strings.
     */
    private static final String point = ".";
    /**
     * Each grant flag is three-state. null means not asked yet, and after the first check the
     * Boolean is reused for the life of this instance.
     */
    private Boolean query_partAndRep_granted = null;
    private Boolean query_feature_granted = null;
    private Boolean query_action_granted = null;
      
    /**
     * Name of the attribute currently sorted on, as set by SetSortCol or read by GetSortCol. The
     * empty string means no sort column was matched.
     */
    private String sSortCol = "";
    private boolean isSortAsc = true;

    public VPM1QueryFeatureModel()
    {
        queryTrace.println("VPM1QueryFeatureModel::VPM1QueryFeatureModel");
        // The order of these operators is what getSimpleQueryOp hands out. The same array object
        // is returned for every alias and environment.
        simpleQueryOperator = new String[4];
        simpleQueryOperator[0] = new String("START WITH");
        simpleQueryOperator[1] = new String("WITH");
        simpleQueryOperator[2] = new String("=");
        simpleQueryOperator[3] = new String("LIKE");

    }
    
    public void initializeModel(String iDriverID)
    {
        queryTrace.println("VPM1QueryFeatureModel::initializeModel");
        // The driver must be started first, because driver_id is read just below to get the type
        // services.
        startDriver(iDriverID);
        vpmTypeServices tmpTypeFetaureServices = vpmTypeServices.get(driver_id);
        existingEnv = prepareEnvList( tmpTypeFetaureServices.getEnvList() );
        String[] mylocalEnv = tmpTypeFetaureServices.getLoadedEnvList();
        // When the driver has loaded environments, the first loaded one becomes current. Otherwise
        // the first entry of existingEnv is used, which is the STATIC_VPM1 entry added by
        // prepareEnvList.
        if (mylocalEnv.length <= 0)
            currentEnv = existingEnv[0];
        else
            currentEnv = mylocalEnv[0];
        _queryUuidFeature= null;
    }
	
    public void startDriver(String iDriverID)
    {
        queryTrace.println("VPM1QueryFeatureModel::startDriver");
        // A null or empty id selects CLASSIC_VPM1 and calls the no-argument getPAM. Any other id
        // is stored as driver_id before getPAM is called with it.
        if ((iDriverID == null) || (iDriverID.length() < 1))
        {
            setCurrentDriverID(vpmPAMServices.CLASSIC_VPM1);
            vpmPAMServices.getPAM();
        }
        else 
        {
            setCurrentDriverID(iDriverID);
            vpmPAMServices.getPAM(iDriverID);
        }
    }

    public void clearModel()
    {
        queryTrace.println("VPM1QueryFeatureModel::clearModel");
        // Empties all three caches and the feature UUID. After this, the getQueriableObjectList
        // scan must run again before alias lookups return types.
        objectPEtypes.clear();
        queryAbleObjects.clear();
        tableAlias.clear();        
        _queryUuidFeature= null;
    }

    public String[] getExistingEnvList()
    {
        queryTrace.println("VPM1QueryFeatureModel::getExistingEnvList");
        return existingEnv;
    }
    
    public void setCurrentEnv(String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::setCurrentEnv");
        // The context is always created with scope CATCON and context name All for the chosen
        // environment.
        String tmpScope = new String("CATCON");
        String tmpContextName = new String("All");
        try
        {
            vpmTypeServices myDriverServices = vpmTypeServices.get(driver_id);
            myDriverServices.createContext(tmpScope, tmpContextName, iEnv);
        }
        catch (Throwable e)
        {
            // Any failure while creating the context, including an Error, is only traced. The
            // environment below is still recorded as current.
            queryTrace.println("Internal error while creating context driver_id["+driver_id+"] env["+iEnv+"]");
        }
        
        // The new environment is stored even when context creation failed above.
        this.currentEnv = iEnv;
    }

    /**
     * Relation navigation does nothing in this model. The setters ignore their arguments and the
     * getters return null.
     */
    public void setRelationList(String iObjectAlias)
    {}

    public String[] getRelationsTypeList(String iObjectAlias)
    {
        return null;
    }

    public void setRelation(String iObjectAlias, String iLinkTypeName)
    {}


    public String getRelation(String iObjectAlias)
    {
        return null;
    }

    public void setQueriableFeature(String iUUID)
    {
        queryTrace.println("VPM1QueryFeatureModel::setQueriableFeature");
        // new String on a null argument throws NullPointerException, so a UUID must be supplied.
        // The copy is what executeQuery later passes on as its feature filter.
        _queryUuidFeature= new String(iUUID);
         queryTrace.println("uuid:<"+_queryUuidFeature+">");
    }

    public String[] getLoadedEnvList()
    {
        queryTrace.println("VPM1QueryFeatureModel::getLoadedEnvList");
        vpmTypeServices tmpVpmTypeServices = vpmTypeServices.get(driver_id);
        return tmpVpmTypeServices.getLoadedEnvList();
    }
    
    /**
     * Example: given {"E1","E2"} it returns {STATIC_VPM1,"E1","E2"}, which is one element longer.
     * A null input returns null. An empty input returns an array holding only the static entry.
     */
    public String[] prepareEnvList(String[] iEnvs)
    {
        queryTrace.println("VPM1QueryFeatureModel::prepareEnvList");
        String[] tmpEnvs = null;
        String tmpStatic ;
        int localVal = 0;
        
        if (iEnvs == null )
            return null;
        
        localVal = iEnvs.length;
        tmpEnvs = new String[localVal+1];
        
        tmpStatic = vpmQueryServices.STATIC_VPM1;
        
        // the static entry comes first
        tmpEnvs[0] = tmpStatic;
        
        for (int i=0;i<localVal;i++)
            tmpEnvs[i+1] = iEnvs[i];
            
        return tmpEnvs;
    }
        
    public String[] getQueriableObjectList(String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::getQueriableObjectList");
        queryTrace.println("iEnv  = "+iEnv);

        /* => check if we already did the work */
        String[] tmpQueryableObjects = null;
        // On a cache hit, the cached array is returned as is, and the type and table maps filled
        // on the first call are left unchanged.
        tmpQueryableObjects = (String[]) queryAbleObjects.get(iEnv);
        if (tmpQueryableObjects != null)
                return tmpQueryableObjects;

        Vector queryableObject = new Vector();
        vpmTypeServices tmpVpmTypeServices = vpmTypeServices.get(driver_id);
		// The true argument is passed to getTypes for every scan. Each returned type is then
		// filtered below.
		PEType[] objectList = tmpVpmTypeServices.getTypes(true);
        int size = 0;
        String alias = null;
        String localkey = null;
        if ( objectList != null )
        {
            size= objectList.length;
            for (int i = 0;i<size;i++)
            {
                // A type qualifies only if it can be a root, its name begins with FEAT, and its
                // environment list contains iEnv. Any type that fails the first two tests is
                // traced under the CanbeRoot message.
                if (objectList[i].CanbeRoot() && objectList[i].getName().startsWith(FEAT_TYPE))
                {
                    {
                        int env_size = 0;
                        String[] environment_list = objectList[i].getEnvironmentListforthisType();
                        env_size = environment_list.length;
                        // Environment names are matched exactly through compareTo. The loop does
                        // not stop at the first match.
                        for (int k=0;k<env_size;k++)
                            if (environment_list[k].compareTo(iEnv) == 0)
                            {
                                { 
                                    // This type is queriable
                                    alias = objectList[i].getAlias(iEnv);
                                    queryTrace.println("Alias = "+alias);
                                    queryTrace.println("Name  = "+objectList[i].getName());
                                     queryableObject.addElement( objectList[i].getAlias(iEnv));
                                    // Stores the type under alias.env, the key that
                                    // getTypeFromAlias rebuilds later. For example, alias A in
                                    // environment E1 is stored under "A.E1".
                                    localkey = alias + point + iEnv;
                                    objectPEtypes.put(localkey,objectList[i]);
                                    queryTrace.println("objtype for "+localkey);
                                    // calculate tables descriptions and insert in tableAlias structure
                                    getTablesDescriptionsForAlias(alias,iEnv);
                                }
                            }
                     }
                }
                else
                    queryTrace.println("object["+i+"].CanbeRoot = false ");
            }
        }
        tmpQueryableObjects = new String[queryableObject.size()];
        queryableObject.copyInto(tmpQueryableObjects);
        // The result is cached under the environment name even when it is empty.
        queryAbleObjects.put(iEnv,tmpQueryableObjects);
        return tmpQueryableObjects;
    }

    public String[] getSimpleQueryOp(String iObjectAlias,String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::getSimpleQueryOp");
        return simpleQueryOperator;
    }

    private void setCurrentDriverID(String iDriverID)
    {
        queryTrace.println("VPM1QueryFeatureModel::setCurrentDriverID " + iDriverID);
        driver_id = iDriverID;
    }

    public String getDriverID()
    {
        queryTrace.println("VPM1QueryFeatureModel::getDriverID");
        return driver_id;
    }

	private static String strKeySortCol = null;
	private static String strKeySortAsc = null;

    /**
     * Recomputes the ORDER BY text as executeQuery does, but without checking server-side sort
     * support, and always persists through VPM1QueryJSettings.
     */
    public void sortQueryInternal(String iObjectAlias,
                                  String iEnv,
                                  int    sortColumn,
                                  boolean bForExport)
    {
        queryTrace.println("VPM1QueryFetaureModel::sortQueryInternal");
        queryTrace.println(" order by : "+sortColumn);
        String sOrderBy = null;

        // A sortColumn of 0 leaves sSortCol and isSortAsc as they were and produces no ORDER BY
        // text. A nonzero value is decoded by SetSortCol, where a negative value means descending.
        if (sortColumn != 0) {
            sSortCol = "";
            SetSortCol(iObjectAlias,iEnv,sortColumn,bForExport);
        }

        // sSortCol stays empty when SetSortCol finds no matching attribute. In that case no ORDER
        // BY is built and nothing is written. A non-null sOrderBy therefore means SetSortCol also
        // set the static keys during this same call.
        if ((sortColumn!=0) && (sSortCol != null) && (sSortCol.trim().length() > 0)) {
            if (isSortAsc)sOrderBy = sSortCol + " ASC";
            else sOrderBy = sSortCol+ " DESC";
        }

        queryTrace.println("Query Internal sOrderBy = "+sOrderBy);
        VPM1QueryJSettings settings = VPM1QueryJSettings.getInstance();
        if (sOrderBy != null) {
            settings.writeString(strKeySortCol, sSortCol, false); 
            settings.writeBoolean(strKeySortAsc, isSortAsc, false); 
        }
        // The settings are saved to disk even when nothing new was written.
        settings.saveToDisk();
    }
    
    public VPM1QueryResult executeQuery(String iObjectAlias,
                                        String iEnv,
                                        VPM1QueryStream iStream,
                                        int     start,
                                        int     end,
                                        int     sortColumn,
					boolean bForExport,
					boolean bForNewQueryTab)                                   
    {
    	String sOrderBy = null;
        
        // Server-side ORDER BY text such as "ATTR ASC" or "ATTR DESC" is only built for a
        // non-export query when the settings allow sorting on the server. Otherwise sOrderBy stays
        // null.
        if(!bForExport && vpmSettingsServices.IsSortOnServerSupported()){
            if (sortColumn != 0) {
    	        sSortCol = "";
    	        SetSortCol(iObjectAlias,iEnv,sortColumn,false);
            }
            
            if ((sortColumn!=0) && (sSortCol != null) && (sSortCol.trim().length() > 0)) {
            	if (isSortAsc)sOrderBy = sSortCol + " ASC";
            	else sOrderBy = sSortCol+ " DESC";
            }
        }
        
        // Persist sort criteria
        if (vpmSettingsServices.isEnableSwingQueries()) {
            VPM1QueryJSettings settings = VPM1QueryJSettings.getInstance();
            if (sOrderBy != null) {
                settings.writeString(strKeySortCol, sSortCol, false); 
                settings.writeBoolean(strKeySortAsc, isSortAsc, false); 
            }
            settings.saveToDisk();
        } else {
            VPM1QuerySettings tmpSettings = VPM1QuerySettings.getInstance();
            if (sOrderBy != null) {
                tmpSettings.writeString(strKeySortCol, sSortCol, false); 
                tmpSettings.writeBoolean(strKeySortAsc, isSortAsc, false); 
            }
            tmpSettings.saveToDisk();
        }

    	queryTrace.println("Query sOrderBy = "+sOrderBy);
        queryTrace.println("VPM1QueryFeatureModel::executeQuery");
        queryTrace.println("iObjectAlias = "+iObjectAlias);
        queryTrace.println("iEnv         = "+iEnv);

        int lines = iStream.getNbElement();
        // When tracing is on, each condition line of the stream is printed to standard output, not
        // to the trace.
        if (queryTrace.getActive())
        {
            for (int k=0;k<lines;k++)
            {
                System.out.println("line ["+k+"] = "+iStream.getLine(k).getConditionLine());
            }
        }
        
        queryTrace.println("start      = "+start);
        queryTrace.println("end        = "+end);
        // calculate iObjectName
        String iObjectName = getNameFromAlias(iObjectAlias,iEnv);
        queryTrace.println("Calculated iObjectName  = "+iObjectName);

        String[] coreQueryResults = null;
        // The stream is built against the VPMV4 name of the type, while executeQuery below
        // receives the PEType name and the alias.
        String tmpObjectVPMV4Name = vpmTypeServices.getVPMV4ObjectName(getTypeFromAlias(iObjectAlias,iEnv), iEnv);
        coreQueryResults = prepareQuery(tmpObjectVPMV4Name,iEnv,iStream);
        
        //
        // now execute query
        //
  	    
        return vpmQueryServices.executeQuery(driver_id,iObjectName,iObjectAlias,iEnv,coreQueryResults,start,end,true,
	    		                             true,bForExport,false,sOrderBy,_queryUuidFeature,true);
	    
    }
        
    private String[] prepareQuery(String iObjectName,String iEnv,VPM1QueryStream iStream)
    {
        queryTrace.println("VPM1QueryFeatureModel::prepareQuery");
        // The context has to be set on the stream before getQueryStream0 is called, since the
        // stream builds its query lines for that environment and object.
        iStream.setContext(iEnv,iObjectName);
        return iStream.getQueryStream0(true,true);

    }

    public PEType getTypeFromAlias(String iObjectAlias,String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::getTypeFromAlias");
        String localkey = null;
        PEType objType = null;
        if (iObjectAlias == null || iEnv == null)
            return null;
        
        // Rebuilds the alias.env key used by getQueriableObjectList. A miss is only traced, and
        // null is returned.
        localkey = iObjectAlias+point+iEnv;
        objType = (PEType) objectPEtypes.get(localkey);
        if (objType == null)
        {
            queryTrace.println("no type for "+localkey);
        }
        return objType;
    }


    public VPM1QueryAttribute[] getObjectQueryAttributes(String iObjectAlias,String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::getObjectQueryAttributes");
        PEType objType = null;
        
        if (iObjectAlias == null || iEnv == null)
            return null;
        
        // Relies on getQueriableObjectList having registered this alias for iEnv.
        objType = getTypeFromAlias(iObjectAlias,iEnv);
        
        String queriableObjectType = objType.getName();
        queryTrace.println(" queriable: <" +queriableObjectType+">");

        // Select also hidden attribute, but limit it to those with query visibility
        PEAttribute[] tmpAttributes = objType.getAttributes(iEnv);
        
        int size = tmpAttributes.length;

        int myqueryVisibility = 0;

        Vector localvect1 = new Vector();
        for (int i=0;i<size;i++)
        {
            myqueryVisibility = tmpAttributes[i].getQueryVisibility();
            if (myqueryVisibility > 0)
            {
                localvect1.addElement(tmpAttributes[i]);
            }
        }
                
        PEAttribute myAttribute = null;
        String localAttrName = null;
        String localAttrName2 = null;
        String localTable = null;
        int indexpoint = -1;
        int tmpSize = 0;
        String[] ATTR_allowedValues = null;
        String unitname = null;
        String unitUserName = null;
        String[] unitNumType = null;
        String unitStorage = null;
        
        // now check for each attribute if belongs to this object
        Vector localvect2 = new Vector();
        tmpSize = localvect1.size();
        for (int k=0;k<tmpSize;k++)
        {
            myAttribute = (PEAttribute) localvect1.elementAt(k);
            localAttrName=myAttribute.getName();
            // if dotted format: take table just before dot
            indexpoint = localAttrName.indexOf(point);
            localAttrName2 = null;
            localTable = null;
            if (indexpoint >= 0 )
            {
                localTable = localAttrName.substring(0,indexpoint);
                localAttrName2 = localAttrName.substring(indexpoint+1,localAttrName.length());
            }
            else
            {
                localTable = TypeHelper.getSignificantTable(driver_id,iEnv,iObjectAlias);
                localAttrName2 = localAttrName;
            }
                
            queryTrace.println(" table name: <"+localTable+">");
            // Only attributes whose table equals the type's own name are kept. For a type named T,
            // "T.COL" stays and "OTHER.COL" is dropped.
            if ( localTable.equals(queriableObjectType) )
            {
                // Store this attribute
                ATTR_allowedValues = myAttribute.getAuthorizedValues();
                // The value list passed on is never null. Authorized values are used first, then
                // help values, and otherwise an empty array.
                if ((ATTR_allowedValues == null) || (ATTR_allowedValues.length <= 0))
                {
                    // No restrictions, try help string values
                    ATTR_allowedValues = myAttribute.getHelpValues();
                    if ((ATTR_allowedValues == null) || (ATTR_allowedValues.length <= 0))
                    {
                        // OK, no help
                        ATTR_allowedValues = new String[0];
                    }
                }
                // add also unit name, numerical types and storage
                unitname = null;
                unitUserName = null;
                unitNumType = null;
                unitStorage = null;
                unitname = myAttribute.getUnitName();
                if (unitname != null)
                {
                    // setUnitDataInfo is called before the three unit getters, which read the unit
                    // data it sets. Attributes without a unit keep all three unit values null.
                    vpmUnitServices.setUnitDataInfo(unitname);
                    unitUserName = vpmUnitServices.getUnitUserName(unitname);
                    unitNumType = vpmUnitServices.getUnitNumericTypes(unitname);
                    unitStorage = vpmUnitServices.getUnitStorage(unitname);
                }

                // The column name without its table prefix and the table alias from getTableAlias
                // are passed here. The table alias falls back to the raw table name when none was
                // recorded.
                localvect2.addElement(new VPM1QueryAttribute(localAttrName2, myAttribute.getAlias(), localTable, getTableAlias(localTable,iEnv), iEnv, objType.getName(), iObjectAlias, myAttribute.getDBType(),ATTR_allowedValues,myAttribute.getSynonymValues(),myAttribute.getDefaultValue(),myAttribute.getOperators(),myAttribute.getUnitName(),unitNumType,unitStorage,unitUserName));
            }
        }                    
        VPM1QueryAttribute[] queryAttributesResult = new VPM1QueryAttribute[localvect2.size()];
        localvect2.toArray(queryAttributesResult);
        
        return queryAttributesResult;
    }

    public String getAliasFromName(String iName,String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::getAliasFromName");
        String returnString = null;
        PEType localType = null;
        queryTrace.println("iName = "+iName);
        queryTrace.println("iEnv = "+iEnv);
        // Looks the type up by name through the driver's type services, so unlike getTypeFromAlias
        // it needs no earlier scan. It returns null when no type has that name.
        localType = vpmTypeServices.get(driver_id).getType(iName);
        if (localType != null)
            returnString = localType.getAlias(iEnv);
        queryTrace.println("alias = "+returnString);
        return returnString;
    }
    
    public String getNameFromAlias(String iObjectAlias,String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::getNameFromAlias");
        PEType objectType = getTypeFromAlias(iObjectAlias,iEnv);
        if (objectType == null)
            return null;
        else
            return objectType.getName();
    }

    /**
     * iValues holds name and alias pairs. With five entries {"T1","A1","T2","A2","T3"} the loop
     * runs for i = 0 and 2 only, so the trailing unpaired "T3" is ignored.
     */
    private void createTablesAliasMap(String[] iValues,String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::createTablesAliasMap");
        String Name = null;
        String Alias = null;
        String localkey = null;
        // values come as name/alias pairs
        final int NameSize = 2;
        int arrayLength = iValues.length;
        
        for (int i = 0;i <= (arrayLength-NameSize);i+=NameSize)
        {
            Name = iValues[i];
            Alias = iValues[i+1];
            localkey = iEnv+point+Name;
            // An existing alias is never overwritten, so repeated scans of the same environment
            // keep the first alias for each table.
            if (tableAlias.get(localkey) == null)
            {
                tableAlias.put(localkey,Alias);
            }
        }
    }
    
    public String getTableAlias(String iTableName,String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::getTableAlias");
        String localkey = null;
        String returnValue = null;
        
        localkey = iEnv+point+iTableName;
        returnValue = (String) tableAlias.get(localkey);
        // Tables with no recorded alias are returned under their own name, so callers always get a
        // usable string.
        if (returnValue == null)
            returnValue = iTableName;

        queryTrace.println("table alias retrieved for "+iTableName+" is "+returnValue);
        return returnValue;
    }

    public String[] getTablesDescriptionsForAlias(String iObjectAlias,String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::getTablesDescriptionsForAlias");
        String returnValue = null;
        Vector localVector = new Vector();
        String localValue = null;
        
        // The description comes back as a single dot-separated string of names and aliases. A null
        // result returns null and leaves the alias map as it was.
        returnValue = TypeHelper.getTablesDescriptions(driver_id,iEnv,iObjectAlias);
        if (returnValue == null)
            return null;
        
        // split on .
        StringTokenizer st = new StringTokenizer(returnValue,point);
        while (st.hasMoreTokens()) 
        {
            localValue = st.nextToken();
            localVector.addElement(localValue);
        }
        String[] localArrayValue = new String[localVector.size()];
        localVector.copyInto(localArrayValue);
        createTablesAliasMap(localArrayValue,iEnv);
        return localArrayValue;
 		
    }

    /**
     * Reports are not produced by this model. The type list is null and both report methods do
     * nothing.
     */
    public String[] getReportType(String iObjectAlias,String iEnv)
    {
        return null;    
    }
    
    public void generateReport(String iSpecName,String iObjectAlias, String iEnv,VPM1QueryStream iStream)
    {
    }

    public void addQueryReport(String iSpecName,String iObjectAlias, String iEnv,VPM1QueryStream iStream)
    {
    }

    public String getWhoAmIMessage()
    {
        queryTrace.println("VPM1QueryFeatureModel::getWhoAmIMessage");
        DataSettingManager tmpSettings = (DataSettingManager) DataGlobalDirectoryServer.get ( "DataSettingManager" ) ;        
        // The role setting and the user setting are read from the global DataSettingManager, and
        // the user name comes from CATContext.
        String myRole  = tmpSettings.get("EnoviaVPM.RoleId");
        String myAdRole= myRole;
        String autUser = null;
        String myUserId= null;
        Object[] messageArguments = new Object[3];

        autUser = CATContext.getInstance().getUserName();
        myUserId = tmpSettings.get("EnoviaVPM.User");
        // The user id is appended only when it is not the literal UNKNOWN. The result reads as
        // context user name, a dash, then the user id.
        if (myUserId.compareTo("UNKNOWN") != 0)
             autUser += " - "+myUserId;
        if (myRole.length() > 0)
        {
            int indexleft = myRole.indexOf("[");
            int indexright = myRole.indexOf("]");
            // A role written as "R1[R2]" gives role R1 and bracketed role R2. Without brackets, or
            // when "[" is the first character, both arguments get the whole role string.
            if ((indexleft > 0) && (indexright > indexleft) && (indexright < myRole.length()))
            {
                myAdRole = myRole.substring(indexleft+1,indexright);
                myRole  = myRole.substring(0,indexleft);
            }
         }
         messageArguments[0] = autUser;
         messageArguments[1] = myRole;
         messageArguments[2] = myAdRole;
         // Fills arguments 0, 1 and 2 of the msg_WhoAmI pattern with the user, the role and the
         // bracketed role.
         return new String(MessageFormat.format(msg_WhoAmI,messageArguments));
             
    }

    private ElementOfQuery[] buildElementOfQuery(VPM1QueryStream iStream,PEType iType)
    {
        queryTrace.println("VPM1QueryFeatureModel::buildElementOfQuery");
        // getQueryStream0 is called without setting a context first, so the stream keeps whatever
        // context it last received.
        String[] coreQueryResults = iStream.getQueryStream0(true,true);
        int tmpSize = coreQueryResults.length;
        String myStringRepresentation =new String("WithoutFormat");
        // For n query lines, n + 1 elements are made. Each line is wrapped with a placeholder
        // attribute named qryLine-i, and one final RANGE element with a fixed value is added.
        ElementOfQuery[] elementOfQuery = new ElementOfQuery[tmpSize+1];
        PEAttribute attr;
        for (int i=0;i<tmpSize;i++)
        {
            attr = new PEAttribute("qryLine-"+i,"",iType,0);
            elementOfQuery[i] = new ElementOfQuery(attr, myStringRepresentation, coreQueryResults[i]);
        }
        attr = new PEAttribute("qryLine-"+tmpSize,"",iType,0);
		
        elementOfQuery[tmpSize] = new ElementOfQuery(attr,"RANGE","1--1");
        return elementOfQuery;
    }

    private VPM1QueryResult updateResultForPELeaves(VPM1QueryResult iVPMresult,String iObjectAlias,String iEnv)
    {
        queryTrace.println("VPM1QueryFeatureModel::updateResultForPELeaves");
        PELeaf qLeaf = null;
        // Any null input, leaf, attribute list, value list or alias makes the method return the
        // input unchanged, without calling setPart.
        if ((iVPMresult == null) || (iObjectAlias == null) || (iEnv == null))
        {
            return iVPMresult;
        }
        String alias = null;
        queryTrace.println("1");
        Vector leaves = iVPMresult.getLeaves();
        if (leaves == null)
            return iVPMresult;
        queryTrace.println("2");

        int nbLeaves = leaves.size();
        
	int nbPEattr = 0;
        Vector vectResults = new Vector();
        Vector vectNLS     = new Vector();
	
        for (int j = 0;j<nbLeaves;j++)
        {
            queryTrace.println("3-"+j);
            qLeaf = (PELeaf)leaves.elementAt(j);
            if (qLeaf == null)
                return iVPMresult;
            queryTrace.println("4-"+j);
            PEAttribute[] peAttr = null;
            String[] attrvalues = null;
            
            // The column headers come from the first leaf only. Each attribute contributes its
            // alias, up to the number of values that leaf has, and the object alias is added as
            // the last header.
            if (j==0)
            {
                peAttr = qLeaf.getAttributes();
		queryTrace.println("5-"+j);
                if (peAttr == null)
                    return iVPMresult;
                
                nbPEattr = peAttr.length;

                attrvalues = qLeaf.getAttributeValues();
                if (attrvalues == null)
                    return iVPMresult;
                
                // Example: a first leaf with 3 attributes and 2 values gives nbPEattr = 2, so the
                // headers are {alias0, alias1, iObjectAlias}.
                if (nbPEattr > attrvalues.length)
                    nbPEattr = attrvalues.length;
		queryTrace.println("nbPEattr = "+nbPEattr);
                for (int k = 0;k<nbPEattr;k++)
                {
					
                    alias = peAttr[k].getAlias();
                    if (alias == null)
                        return iVPMresult;
                    queryTrace.println("7-"+k);
                    vectNLS.addElement(alias);
                }
                vectNLS.addElement(iObjectAlias);
            }

            attrvalues = qLeaf.getAttributeValues();
            if (attrvalues == null)
                return iVPMresult;
            queryTrace.println("8-"+j);
            Vector tmpVect = new Vector();
            //
            // one entry per attribute value, then the leaf itself
            //

            queryTrace.println("nbAttr = "+nbPEattr);

            // Each row holds the first nbPEattr values of the leaf, followed by the leaf itself.
            // This matches the header row, whose last column is the object alias.
            for (int l=0;l<nbPEattr;l++)
            {
                tmpVect.addElement(attrvalues[l]);
            }
            tmpVect.addElement(qLeaf);
            vectResults.addElement(tmpVect);
        }
        // Replaces the result's content with the rebuilt rows and headers only after every leaf
        // has been processed.
        iVPMresult.setPart(vectResults,vectNLS);
        queryTrace.println("9");
        return iVPMresult;
    }

    public boolean isQueryActivated(String iObjectAlias, String iEnv) {
    	PEType queriableObjectType = getTypeFromAlias(iObjectAlias,iEnv);
    	if (queriableObjectType == null) return false;
    	String objType = queriableObjectType.getName();
    	// The permission needed depends on the type name. DOC, CATIA_ and PART_LIST types need the
    	// parts and representations grant, FEAT types also need the feature grant, ACTION needs
    	// the action grant, and every other type, for example SOMETYPE, is allowed.
    	if (objType.startsWith("DOC") || objType.startsWith("CATIA_") || objType.compareTo("PART_LIST") == 0)
    		return isQueryPartsAndRepresentationGranted();
    	else if (objType.startsWith("FEAT"))
    		return isQueryPartsAndRepresentationGranted() && isQueryFeatureGranted();
    	else if (objType.compareTo("ACTION") == 0)
    	    return isQueryActionGranted();
    	else
    		return true;
    }
    
    public boolean isRepresentation(String iObjectAlias, String iEnv) {
    	// get the class
    	PEType queriableObjectType = getTypeFromAlias(iObjectAlias,iEnv);
    	// An alias not yet registered for this environment counts as not a representation.
    	if (queriableObjectType == null)
        	return false;

    	String objType = queriableObjectType.getName();
    	return (objType.startsWith("DOC") || objType.equals("CATIA_MODEL"));
    }
    
    private boolean isQueryPartsAndRepresentationGranted() {
    	// When data access checking is not supported, every grant is true and nothing is cached.
    	if (!vpmSettingsServices.isCheckDataAccessSupported())
    		return true;
    	
    	if (query_partAndRep_granted == null) {
        	// Only an access code of exactly 0 grants. A null or any other code is cached as
        	// denied.
        	Integer securityAccess = vpmSecurityServices.checkAccess("VPM;BOM;QueryPartsAndRepresentations");
        	if ((securityAccess != null) && (securityAccess.intValue() == 0))
        		query_partAndRep_granted = new Boolean(true);
        	else
        		query_partAndRep_granted = new Boolean(false);
        }
    	return query_partAndRep_granted; 
    }
    
    private boolean isQueryFeatureGranted() {
    	if (!vpmSettingsServices.isCheckDataAccessSupported())
    		return true;

    	if (query_feature_granted == null) {
    		Integer securityAccess = vpmSecurityServices.checkAccess("VPM;BOM;QueryFeature");
    		if ((securityAccess != null) && (securityAccess.intValue() == 0))
    			query_feature_granted = new Boolean(isQueryPartsAndRepresentationGranted());
    		else
    			query_feature_granted = new Boolean(false);
    	}
    	return query_feature_granted;
    }
    
    private boolean isQueryActionGranted() {
        if (!vpmSettingsServices.isCheckDataAccessSupported())
            return true;

        if (query_action_granted == null) {
            Integer securityAccess = vpmSecurityServices.checkAccess("VPM;Action;Query");
            if ((securityAccess != null) && (securityAccess.intValue() == 0))
                query_action_granted = new Boolean(true);
            else
                query_action_granted = new Boolean(false);
        }
        return query_action_granted;
    }

    /**
     * Returns the table part of the sort column, or null if the
     * sort column has no table prefix.
     * 
     * @return String The table of the sort column
     */
    public String GetSortColTable(){
	    // "T.COL" gives "T", and "COL" or a null column gives null.
	    if(sSortCol == null)return null;
	    int pos = sSortCol.indexOf('.');
	    if (pos<0) return null;
	    return  sSortCol.substring(0,pos);
    }

    // Returns the sort column stored in the settings repository, negative when descending
    public int GetSortCol(String iObjectAlias,String iEnv, boolean bForExport)
    {
	    int tmpSortCol = 0;
		    
	    // Needs the alias to have been registered through getQueriableObjectList, since the type's
	    // attributes are read below.
	    PEType PType = getTypeFromAlias(iObjectAlias,iEnv);
            
            PEAttribute[] tmpAttributes = PType.getAttributes(iEnv);
            
	    SettingRepository settings;
            
	    settings = SettingRepository.getRepository("VPM1SettingRepository");
		
	    // The keys are rebuilt from the environment and the type name before reading. They are
	    // static, so the last call on any instance decides which keys the sort methods write next.
	    strKeySortCol = "VPM1QuerySettings." + iEnv + "." + PType.getName() + ".SortCol"; 
	    strKeySortAsc = "VPM1QuerySettings." + iEnv + "." + PType.getName() + ".SortAsc";

	    try
            {
                // The stored column name and direction replace the in-memory sort state. A read
                // failure returns 0 and leaves the earlier state in place.
                sSortCol = settings.readString(strKeySortCol);
                isSortAsc = settings.readBoolean(strKeySortAsc);
                int count = 0;
                int currentAttrIndex = 0;
                String currentAttr = null;
                
                // This turns an attribute name back into a column number. Sheet visibility acts as
                // the column position, minus each PART_LIST attribute with nonzero visibility seen
                // before the match. Example: PART_LIST_X with visibility 3, then DATE with
                // visibility 4 and stored as the sort column, gives 4 - 1 = 3.
                for(int i = 0; i < tmpAttributes.length; i++){
	                currentAttr = tmpAttributes[i].getName();
	                if (tmpAttributes[i].getName().startsWith("PART_LIST")) {
	                    if ( tmpAttributes[i].getSheetVisibility() != 0) {
	                        count++;
                            }
	                } else {
	                    if (currentAttr.equals(sSortCol)) {
                                currentAttrIndex = tmpAttributes[i].getSheetVisibility();
                                tmpSortCol = currentAttrIndex - count;
	                        break;
	                    }
	                }
                }	    	
            }
            catch (SettingException e)
            {      
                System.out.println("Warning : Sort Criteria not found in Repository.");
                return 0;
            }

            // A stored descending sort returns the negated number, for example -3. If no attribute
            // matched, 0 is returned either way.
            if ( !isSortAsc )
                return -1 * tmpSortCol; 
            return tmpSortCol; 
    }
	
    // Stores the sort column; a negative value means descending order
    public void SetSortCol(String iObjectAlias,String iEnv, int NewSortCol,boolean bForExport)
    {
	    // Needs the alias to have been registered for this environment, since the type's
	    // attributes are read next.
	    PEType PType = getTypeFromAlias(iObjectAlias,iEnv);
	    PEAttribute[] tmpAttributes = PType.getAttributes(iEnv);
		    
	    // A positive value means ascending. Zero or a negative value means descending, and the
	    // value is negated, so -3 looks for column 3.
	    if(NewSortCol > 0)
            {
                isSortAsc = true;
            }
	    else
            {
                isSortAsc = false;
                NewSortCol = -NewSortCol;
            }
		    
	    int count = 0;
	    // This is the inverse of GetSortCol. It looks for a non-PART_LIST attribute whose sheet
	    // visibility equals the column number plus the PART_LIST attributes with nonzero
	    // visibility counted so far. Example: PART_LIST_X with visibility 3 is counted, then DATE
	    // with visibility 4 matches 3 + 1.
	    for(int i = 0; i < tmpAttributes.length; i++)
	    {
                if ( tmpAttributes[i].getName().startsWith("PART_LIST"))
                {
                    if ( tmpAttributes[i].getSheetVisibility() != 0)
                        count++;
                }
                else
                {
                    if ( tmpAttributes[i].getSheetVisibility() == (NewSortCol + count))
                    {
                         // Only a match sets sSortCol and the static keys. With no match, sSortCol
                         // keeps its earlier value, which both callers reset to the empty string
                         // beforehand.
                         sSortCol = tmpAttributes[i].getName();

                         strKeySortCol = "VPM1QuerySettings." + iEnv + "." + PType.getName() + ".SortCol";  
                         strKeySortAsc = "VPM1QuerySettings." + iEnv + "." + PType.getName() + ".SortAsc"; 
                         return;
                    }
                }
	    }
    }
    /**
    * obtain quick import info
    */
    public QuickImportInfo getImportInfo(String importType, String env) throws Exception
    {	
	
       // Passes the request on with the model's current driver id. Any exception from the import
       // services reaches the caller.
       return QuickImportServices.getImportInfo(driver_id, env, importType);
	
    }
    /**
     * check for the attribute value
     */
     public int checkAttributeValue(String itemtype, String envName, HashMap hResult) throws Exception
     {
       // Checks the values in hResult for the given item type and environment on the current
       // driver, and returns the service's integer result unchanged.
       return QuickImportServices.checkAttributeValue(driver_id, itemtype, envName, hResult);
     }
    /**
     * Import Item(s)
     */
    public QuickImportStatus[] importArchive(String envlist, String importtype, String filename, boolean notShowFileInResults) throws Exception
    {
       // Imports the named archive into the given environments on the current driver. The status
       // array from the import services is returned as is.
       return QuickImportServices.importArchive(driver_id, envlist, importtype, filename, notShowFileInResults);
    }

}
