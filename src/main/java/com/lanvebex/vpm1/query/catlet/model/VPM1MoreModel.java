/*
 * Holds the state of the more query for one environment: the driver id, the current environment,
 * the uuid of the object to query, and two lookup tables between object names and aliases.
 * initializeModel or startDriver sets the driver id. setCurrentEnv and executeMoreQuery later pass
 * that id to the type and query services, so the driver is started before those calls.
 * setQueriableObjectList fills the queryable list and both tables from a more result, using keys
 * of the form value + "." + currentEnv, so setCurrentEnv should come first. getNameFromAlias and
 * getAliasFromName read the tables with the same key form. clearModel empties the list, the tables
 * and the uuid, but keeps the driver and the environment.
 */
package com.lanvebex.vpm1.query.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1MoreResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Model of the more query: driver, environment and alias tables.
 */
public class VPM1MoreModel extends Model {

    /**
     * Static, so every instance writes its entry traces under the VPM1MoreCATlet name.
     */
    static private Trace    queryTrace              = Trace.getInstance("VPM1MoreCATlet");

	private String          currentEnv              = null;
	/**
	 * Starts as CLASSIC_VPM1, so the services receive a driver id even if startDriver has not run
	 * yet.
	 */
	private String          driver_id               = vpmPAMServices.CLASSIC_VPM1;

    /**
     * Keys join a value and an environment with a dot, e.g. alias A in environment E gives "A.E".
     * getNameFromAlias reads this table with such an alias key.
     */
    private Hashtable       aliasTable              = new Hashtable();
    /**
     * Second lookup table, read by getAliasFromName with a name key built the same way.
     */
    private Hashtable       tableAlias              = new Hashtable();
    /**
     * Null until the first object is stored, so getQueriableObjectList returns null before that
     * and after clearModel.
     */
    private Vector          queryableObjects        = null;
    /**
     * MessageFormat pattern filled by getWhoAmIMessage with three arguments: user, role and
     * description.
     */
    private String          msg_WhoAmI              = VPM1QueryLanguage.getMessagesString("msg_WhoAmI");
    private static final    String point = ".";

    /**
     * Uuid sent with the more query. initializeModel and clearModel reset it to null, so a later
     * query does not reuse an old object.
     */
    private String _objUuid = null;


	/**
	 * Constructor
	 */
	public VPM1MoreModel()
	{
		queryTrace.println("VPM1MoreModel::VPM1MoreModel");
	}

	/**
	 * Model initialization.
	 */
	public void initializeModel(String iDriverId)
	{
		queryTrace.println("VPM1MoreModel::initializeModel");
        startDriver(iDriverId);
        _objUuid = null;
	}

	/**
	 * Start the driver with iDriverId.
	 */
	public void startDriver(String iDriverId)
	{
	  queryTrace.println("VPM1MoreModel::startDriver");

		// A null or empty id falls back to the classic driver, so driver_id is never left empty by
		// this method.
		if (iDriverId != null && iDriverId.length() >= 1)
		{
            setCurrentDriverID(iDriverId);
		    // The id is stored in driver_id before getPAM is called with it.
		    vpmPAMServices.getPAM(iDriverId);
		}
        else
        {
            setCurrentDriverID(vpmPAMServices.CLASSIC_VPM1);
            vpmPAMServices.getPAM();
        }
	}

    public void clearModel()
    {
		queryTrace.println("VPM1MoreModel::clearModel");
        aliasTable.clear();
        tableAlias.clear();
        if (queryableObjects != null)
        {
            queryableObjects.removeAllElements();
        }
        queryableObjects = null;
        _objUuid = null;
    }
	/**
	 * set the current environment.
	 */
	public void setCurrentEnv(String iEnv)
	{
		queryTrace.println("VPM1MoreModel::setCurrentEnv");
        // Fixed context type and scope, passed with the environment to createContext.
        String iTypeCtx = new String("CATCON");
        String iScopeCtx = new String("All");

        // Create a context in VPM
        try
        {
            // Any Throwable from context creation is only traced. The environment is recorded
            // below whether or not the context was created.
            vpmTypeServices.get(driver_id).createContext(iTypeCtx, iScopeCtx, iEnv);
        }
        catch (Throwable th)
        {
            queryTrace.println("Internal error while creating context driver_id["+driver_id+"] env["+iEnv+"]");
        }

		currentEnv = iEnv;
	}

	/**
	 * Create the new object in the cat dictionaries.
	 */
	public void setCurrentObject(String iName, String iAlias)
	{
		queryTrace.println("VPM1MoreModel::setCurrentObject");
		// The key joins the name and the current environment, e.g. name N in environment E gives
		// "N.E". Before setCurrentEnv the environment part is the text "null".
		String             key = iName + point + currentEnv;
		aliasTable.put (key, iAlias);
		key = iAlias + point + currentEnv;
		tableAlias.put (key, iName);
        if (queryableObjects == null)
        {
            queryableObjects = new Vector();
        }
        // The alias is appended without a duplicate check, so storing the same object twice lists
        // it twice.
        queryableObjects.addElement(iAlias);
	}

    public void setUuidForMoreQuery(String iUuid) {
    	queryTrace.println("VPM1QueryFeatureModel::setQueriableFeature");
    	// executeMoreQuery sends this copy. A null iUuid makes the String constructor throw
    	// NullPointerException.
    	_objUuid = new String(iUuid);
    	queryTrace.println("uuid:<"+_objUuid+">");
    }
    
    public String getUuidForMoreQuery() {
    	return _objUuid;
    }

	/**
	 * execute the more query
	 */
	public VPM1MoreResult executeMoreQuery(String iObjectAlias, String iEnv)
	{
		// The query runs with the driver set by startDriver and the uuid set by
		// setUuidForMoreQuery, which may still be null. The three true flags and the trailing null
		// are passed to vpmQueryServices.executeMoreQuery unchanged.
		queryTrace.println("VPM1MoreModel::executeQuery");
		queryTrace.println("iObjectAlias = "+iObjectAlias);
		queryTrace.println("iEnv         = "+iEnv);

	    // execute the query and store the result in queryResult object
		VPM1MoreResult queryResult = vpmQueryServices.executeMoreQuery(driver_id, iObjectAlias, iEnv,
		    _objUuid,true,true,true,null);

        return queryResult;
	}

	/**
     * store in the model queriable objects list according to the more query result
	 */
	public void setQueriableObjectList(VPM1MoreResult iResult)
	{
		queryTrace.println("VPM1MoreModel::setQueriableObjectList");

        // store the list of available queryable objects
        if (iResult == null)
        {
            return;
        }

        // A result with no tables leaves the list and both tables as they were.
        if (iResult.getNbTables() != 0)
		{
			String[] names      = iResult.getObjectNames();
			String[] alias      = iResult.getObjectAlias();

            // Both arrays are read at each index below getNbTables, so each must hold at least
            // that many entries.
            if((names != null) &&
               (alias != null))
            {
                if (queryableObjects == null)
                {
                    queryableObjects = new Vector();
                }

                for (int k = 0; k < iResult.getNbTables(); k++)
                {
                    queryTrace.println("Alias["+k+"] = "+alias[k]);
                    queryTrace.println("Name ["+k+"] = "+names[k]);
                    // Here the name goes into the list. Alias A and name N in environment E give
                    // aliasTable "A.E" → N and tableAlias "N.E" → A.
                    queryableObjects.addElement(names[k]);
                    String key = alias[k] + point + currentEnv;
                    aliasTable.put (key, names[k]);
                    key = names[k] + point + currentEnv;
                    tableAlias.put (key, alias[k]);
                }
            }
		}
	}

	/**
	 * return the queriable objects list stored in the model
	 */
	public Vector getQueriableObjectList()
	{
        return queryableObjects;
    }

	/**
	 * getNameFromAlias
	 */
	public String getNameFromAlias(String iAlias, String iEnv)
	{
		queryTrace.println("VPM1MoreModel::getNameFromAlias");

        // Returns null when no entry was stored for that alias in that environment.
        String key = iAlias + point + iEnv;
		return((String)aliasTable.get(key));
	}

    /**
     * getAliasFromName
     */
    public String getAliasFromName(String iName, String iEnv)
    {
		queryTrace.println("VPM1MoreModel::getAliasFromName");

        String key = iName + point + iEnv;
        return((String)tableAlias.get(key));
    }

    public String getWhoAmIMessage()
    {
    	queryTrace.println("VPM1MoreModel::getWhoAmIMessage");
   
	    // The role, the activated user and, below, the login user are read from the global
	    // DataSettingManager.
	    DataSettingManager dsiManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

        // enovia roleId
	    String roleToDisplay = dsiManager.get("EnoviaVPM.RoleId");
	    
	    // User
	    String loginUser = CATContext.getInstance().getUserName();
	    	    
	    // Is there activated User 
	    String activatedUser = dsiManager.get("EnoviaVPM.User");
	    // Any activated user other than UNKNOWN is appended, e.g. login u1 and activated u2 give
	    // "u1 - u2".
	    if (activatedUser.compareTo("UNKNOWN") != 0) loginUser += " - "+ activatedUser;

	    String description = roleToDisplay;
	    
		
	    // A role such as R1[Designer] gives s=2 and e=11, so the description becomes Designer and
	    // the role R1. With the bracket at position 0, as in [X], no split happens and the full
	    // string is used as both role and description.
	    if (roleToDisplay.length() > 0) {
		    int s = roleToDisplay.indexOf("[");
	        int e = roleToDisplay.indexOf("]");

            //on evite les problemes si la chaine recue est ["qsdf"]["qsdf"]...
            if (s > 0 && e > s && e < roleToDisplay.length()) {
	          description = roleToDisplay.substring(s+1, e);
		      roleToDisplay = roleToDisplay.substring(0, s);
	        }
		}

    	Object[] arguments = {loginUser,roleToDisplay,description};
        // The pattern receives its arguments in the order user, role, description.
        String aMessage = new String(MessageFormat.format(msg_WhoAmI, arguments));    	
    	
    	return aMessage;
    }
        
    private void setCurrentDriverID(String iDriverID)
    {
        queryTrace.println("VPM1MoreModel::setCurrentDriverID "+iDriverID);
        driver_id = iDriverID;
    }

}
