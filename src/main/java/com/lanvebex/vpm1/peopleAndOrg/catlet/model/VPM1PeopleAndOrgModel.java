/*
 * Model behind a people-and-organization administration view. It starts a data driver and lists
 * the environments and the queriable root types of an environment. It sends queries, grants,
 * deletes, creations and updates to vpmPNOServices, then reshapes returned leaves into a header of
 * attribute aliases plus one row per leaf. getQueriableObjectList fills the alias and table-alias
 * caches that getNameFromAlias, executeQuery, executeDelete and getObjectQueryAttributes read, so
 * it must run for an environment before those calls and again after clearModel. Type lookups,
 * queries, grants and deletes go to the driver id chosen by startDriver, and successful grants and
 * deletes set a modified flag that save consults and clears. Three builders return mostly fixed
 * arrays of field descriptors per object type for creation and edition forms.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1Entity;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPNOServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgAttribute;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryServices;

import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extends Model, which supplies the support object that setModified fires through. The caches,
 * driver id, environment lists and modified flag are instance fields, so two models share none of
 * them.
 */
public class VPM1PeopleAndOrgModel extends Model
{
  /**
   * One trace channel shared by every instance. Nearly every method logs its own name on entry,
   * and executeQuery uses the channel's active state to decide whether to print the query lines.
   */
  static private Trace	 POTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

  /**
   * Environment names offered to the user, built by initializeModel through prepareEnvList, so the
   * static environment sits at index 0. It stays null until initializeModel runs, or if the driver
   * returns no environment list.
   */
  private String[]  existingEnv = null;
  private String[]  existingObject = null;
  private String    currentObject = null;
  /**
   * Environment picked by initializeModel: the first loaded environment, otherwise the static one.
   * setCurrentEnv replaces it even when the context creation there fails.
   */
  private String    currentEnv = null;
  private Vector    queryAttributes = null;     // Objects (the attributes of the current object)
  private Vector    resultAttributes = null;    // Objects (the attributes of the current list on objects)
  private Vector    queryOperator = null;       // Strings
  /**
   * Filled once in the constructor. getSimpleQueryOp hands out this same array, so a caller that
   * writes into it changes what every later caller receives.
   */
  private String[]  simpleQueryOperator = null; // Strings

  /**
   * Driver used by every vpmTypeServices call and by the query, grant and delete services. It
   * starts as the classic driver and changes only through startDriver, which calls
   * setCurrentDriverID.
   */
  private String driver_id = vpmPAMServices.CLASSIC_VPM1;
  /**
   * Type name compared exactly, and case-sensitively, in getQueriableObjectList. A root type with
   * this name is left out of the list and its alias is never cached.
   */
  private String CLASH_TABLE = "CLASH";


  // Every time a type is found for an alias, it is stored into the hashTable called objectPEtypes.
  // This is to avoid asking again if the same type is asked again.
  // The entries are <Key,Value> = "objectAlias.env"=PEtype

  private Hashtable objectPEtypes	 = new Hashtable();

  // Every time a new list of queriable object is asked to PNO, it is stored into the hashTable called
  // queryAbleObjects.This is to avoid asking again PNO when the same list is asked again.
  // The entries are <Key,Value> = "env"=objectList
  private Hashtable queryAbleObjects = new Hashtable();

  // The tableAlias hash table entries are <Key,Value> = "env.table"=tableAlias

  private Hashtable tableAlias = new Hashtable();

  // set to true if some model data have been modified
  private boolean _modified = false;

  // The listeners
  private Vector Listeners     = new Vector();

  private String  msg_SpecAdded   = VPM1PeopleAndOrgLanguage.getMessagesString("msg_SpecAdded");
  private String  msg_CannotAddSpec = VPM1PeopleAndOrgLanguage.getMessagesString("msg_CannotAddSpec");
  private String  msg_NoResult    = VPM1PeopleAndOrgLanguage.getMessagesString("msg_NoResult");
  /**
   * Message pattern read once, when the model is built. getWhoAmIMessage formats it with three
   * arguments, in order: user, role id and role name.
   */
  private String  msg_WhoAmI    = VPM1PeopleAndOrgLanguage.getMessagesString("msg_WhoAmI");

  /**
   * Construct the model and its simple query operators
   */

  public VPM1PeopleAndOrgModel()
  {
    // The operator order fixed below is the order callers of getSimpleQueryOp receive. Nothing
    // contacts a driver until initializeModel or startDriver runs.
    POTrace.println("VPM1PeopleAndOrgModel::VPM1PeopleAndOrgModel");

    simpleQueryOperator	    = new String[4];
    simpleQueryOperator[0]  = new String("START WITH");
    simpleQueryOperator[1]  = new String("WITH");
    simpleQueryOperator[2]  = new String("=");
    simpleQueryOperator[3]  = new String("LIKE");

  }

  /**
   * Meant as the first call on a new model. It selects the driver, reads the full and loaded
   * environment lists from that driver, and picks the current environment. Both lists must be
   * returned non-null for the steps below to work.
   */
  public void initializeModel(String driverId)
  {
    POTrace.println("VPM1PeopleAndOrgModel::initializeModel");
    
   // Runs before the vpmTypeServices lookup below because that lookup reads driver_id, which
   // startDriver sets. A null or empty id falls back to the classic driver.
   startDriver(driverId);

    vpmTypeServices oTypes1 = vpmTypeServices.get(driver_id);

    // The static environment is put in front of the driver's list. If the driver returns null,
    // existingEnv stays null.
    existingEnv = prepareEnvList(oTypes1.getEnvList());

    String loadedEnvList[]	= oTypes1.getLoadedEnvList();

    // With no loaded environment, the current one becomes existingEnv[0], the static environment
    // added by prepareEnvList; this needs a non-null environment list. Otherwise the first loaded
    // environment wins, e.g. loaded {"E2","E5"} makes E2 current.
    if (loadedEnvList.length <= 0)
    {
      currentEnv = existingEnv[0];
    } 
    else
    {
      currentEnv = loadedEnvList[0];
    } 

  }

  /**
   * Calling vpmPAMServices.getPAM just to start the driver.
   */

  public void startDriver(String driverId)
  {
	// Stores the driver id before calling getPAM, so the id is already set by the time the driver
	// starts. getPAM is called only to start the driver; its return value is not kept.
	POTrace.println("VPM1PeopleAndOrgModel::startDriver (" + driverId + ")");
	
	// An id of at least one character selects that driver. Null or "" selects the classic driver,
	// and getPAM is then called without an argument.
	if(driverId!=null && driverId.length()>=1)
	  {
	    this.setCurrentDriverID(driverId);	    
	    vpmPAMServices.getPAM(driverId);
	  }
  	else
  	  {
  	    this.setCurrentDriverID(vpmPAMServices.CLASSIC_VPM1);	
  	    vpmPAMServices.getPAM();      
  	  }
  }

  /**
   * Clearing hashtables in memory
   */

  public void clearModel()
  {
    // Empties the three caches filled by getQueriableObjectList and getTablesDescriptionsForAlias,
    // keeping the driver, environment lists and modified flag. Afterwards alias lookups return
    // null and table aliases fall back to table names until getQueriableObjectList runs again for
    // the environment.
    POTrace.println("VPM1PeopleAndOrgModel::clearModel");

    // clearing the model hashtables
    objectPEtypes.clear();
    queryAbleObjects.clear();
    tableAlias.clear();
  }

  // ==================================================================
  // --- Access functions
  // ==================================================================

  /**
   * Return the existing environment list
   */

  public String[] getExistingEnvList()
  {
    // Returns the stored array itself, not a copy, and null before initializeModel.
    POTrace.println("VPM1PeopleAndOrgModel::getExistingEnvList");
    return existingEnv;
  }

  /**
   * Set the current environment
   */

  public void setCurrentEnv(String iEnv)
  {
    // Asks the current driver to create a context for the environment, using the two fixed strings
    // below, and then makes the environment current.
    POTrace.println("VPM1PeopleAndOrgModel::setCurrentEnv");
    String 	sContext = new String( "CATCON" );
    String 	sSavOpt  = new String( "All" );

    // Any Throwable from context creation, Errors included, is caught and only traced. The caller
    // therefore cannot tell whether the context now exists.
    try
    {
      vpmTypeServices.get(driver_id).createContext( sContext, sSavOpt, iEnv);
    }
    catch(Throwable _Error)
    {
      POTrace.println( "Internal error while creating context driver_id[" + driver_id
          + "] env[" + iEnv + "]" );
    } 

    // Reached whether or not context creation succeeded, so currentEnv always ends up equal to
    // iEnv.
    currentEnv = iEnv;
  }

  /**
   * Return the actually loaded environments.
   */

  public String[] getLoadedEnvList()
  {
    // Asked of the driver on every call; nothing is cached. The answer therefore follows
    // environments loaded since initializeModel, unlike existingEnv, which is fixed at
    // initialisation.
    POTrace.println("VPM1PeopleAndOrgModel::getLoadedEnvList");

    return vpmTypeServices.get(driver_id).getLoadedEnvList();
  }

  /**
   * Add the static VPM1 virtual environment in front of the env list the user can access
   */

  public String[] prepareEnvList(String iEnvs[])
  {
    // Returns a new array one slot longer than the input, with the static environment in slot 0
    // and the input shifted up by one. A null input gives null.
    POTrace.println("VPM1PeopleAndOrgModel::prepareEnvList");
    if (iEnvs == null)
    {
      return null;
    } 
    // For {"E1","E2"}, nbEnv is 2 and oEnv has 3 slots holding {STATIC_VPM1, "E1", "E2"}. An empty
    // input gives a one-element array holding only the static environment.
    int	  nbEnv			= iEnvs.length;
    String  oEnv[]			= new String[nbEnv + 1];

    oEnv[0] = vpmQueryServices.STATIC_VPM1;

    for (int nCpt = 0; nCpt < nbEnv; nCpt++)
    {
      oEnv[nCpt + 1] = iEnvs[nCpt];
    } 

    return oEnv;
  }

  /**
   * Return the names which can be queried.
   */

  public String[] getQueriableObjectList(String iEnv)
  {
    // Returns the aliases of the root types that belong to iEnv. The first call for an environment
    // also caches each such type under "alias.env" and records its table aliases. Later calls for
    // that environment return the cached array without contacting the driver.
    POTrace.println("VPM1PeopleAndOrgModel::getQueriableObjectList");
    POTrace.println("iEnv  = " + iEnv);

    String[]				oObject		= null;
    Vector 								oObjectList	  = new Vector();

    // On a cache hit, the very array stored on the first call is returned, so all callers share
    // it. An environment with no queriable type caches an empty array, which is non-null and
    // therefore also counts as a hit.
    oObject = (String[])queryAbleObjects.get(iEnv);

    // If in the hashtable, we do not need to ask it again.

    if (oObject != null)
    {
      return oObject;
    }

    // We ask for the types for env iEnv and we put then into the hashtable

    PEType[]  oTypes	  = vpmTypeServices.get(driver_id).getTypes(true);

    // A null type list from the driver still produces and caches an empty array for iEnv. The
    // driver is then not asked again for that environment until clearModel.
    if ( oTypes != null )
    {
      int nb				= oTypes.length;

      for (int nCpt = 0; nCpt < nb; nCpt++)
      {
        // Only types that can be root and are not named CLASH_TABLE are scanned. The comparison is
        // an exact, case-sensitive compareTo, and every skipped type, including the excluded
        // table, is traced by the else branch.
        if ( oTypes[nCpt].CanbeRoot() == true && oTypes[nCpt].getName().compareTo(CLASH_TABLE) != 0 ) // The CLASH table
                                                                                                      // is not computed
        {
          // A type is listed once for every entry of its environment list equal to iEnv. A list
          // naming iEnv twice adds the alias twice to the result, while the cache entry is simply
          // overwritten with the same type.
          String[]  environment	= oTypes[nCpt].getEnvironmentListforthisType();

          for (int nCpt1 = 0; nCpt1 < environment.length; nCpt1++)
          {
            if (environment[nCpt1].compareTo(iEnv) == 0)
            {
              // The alias is asked per environment, so the same type can carry a different alias
              // in another environment; this is why every cache key below includes iEnv.
              String alias			= oTypes[nCpt].getAlias(iEnv);

              POTrace.println("Alias = " + alias);
              POTrace.println("Name  = " + oTypes[nCpt].getName());

              oObjectList.addElement(oTypes[nCpt].getAlias(iEnv));

              // Key format is alias, dot, environment: alias "Person" in environment "E1" gives
              // "Person.E1". getTypeFromAlias rebuilds the same string, so the two formats must
              // stay identical.
              String key				= alias + "." + iEnv;

              objectPEtypes.put(key, oTypes[nCpt]);
              // Called for its side effect only. It reads the table description of the alias and
              // records its table aliases for iEnv, which getTableAlias later reads; the returned
              // array is dropped.
              getTablesDescriptionsForAlias(alias, iEnv);
            } 
          } 
        } 
        else
        {
          POTrace.println("object[" + nCpt + "].CanbeRoot = false ");
        } 
      } 
    } 

    // The Vector is copied into a String array in driver type order and stored under iEnv before
    // being returned, so the second call gets the same order.
    oObject = new String[oObjectList.size()];
    oObjectList.copyInto(oObject);
    queryAbleObjects.put(iEnv, oObject);

    return oObject;
  }

  /**
   * Return the simple query operators
   */

  public String[] getSimpleQueryOp(String iType, String iEnv)
  {
    // Both parameters are ignored; every type and environment gets the same four operators, in
    // constructor order.
    POTrace.println("VPM1PeopleAndOrgModel::getSimpleQueryOp");

    return simpleQueryOperator;
  }

  // ==================================================================
  // --- Other functions
  //
  // ==================================================================

  /**
   * Reset the driver_id to the new driver
   */

  private void setCurrentDriverID(String iDriverID)
  {
    // Only startDriver calls this, so driver_id changes nowhere else in the model.
    POTrace.println("VPM1PeopleAndOrgModel::setCurrentDriverID");
    driver_id	= iDriverID;
  }

  /**
   * Return the current Driver ID
   */

  public String getDriverID()
  {
    POTrace.println("VPM1PeopleAndOrgModel::getDriverID");
    return driver_id;
  }

  /**
   * execute the query
   */

  public VPM1QueryResult executeQuery(String iObjectAlias, String iEnv, VPM1PeopleAndOrgStream iStream)
  {
    // Sends a query built from the stream for the object alias and, for the static environment,
    // reshapes the answer into rows. The stream is modified along the way, because prepareQuery
    // sets its context to iEnv and iObjectAlias.
    POTrace.println("VPM1PeopleAndOrgModel::executeQuery");

    POTrace.println("iObjectAlias = " + iObjectAlias);
    POTrace.println("iEnv         = " + iEnv);

    int nbElement	= iStream.getNbElement();

    // The stream lines are printed only when tracing is active, and then straight to System.out
    // rather than through the trace channel.
    if (POTrace.getActive())
    {
      for (int cpt = 0; cpt < nbElement; cpt++)
      {
        System.out.println("line [" + cpt + "] = " + iStream.getLine(cpt).getConditionLine());
      } 
    } 

    String		   oObjectName	= null;
    String[]			 oRequest                                = null;
    VPM1QueryResult oResult                                 = null;

    // Organization, role and person aliases are translated to type names through the alias cache.
    // getQueriableObjectList must therefore have run for iEnv, or the name is null. Any other
    // alias is passed on unchanged as the object name.
    if((iObjectAlias.equals(vpmTypeServices.org_type)) ||
        (iObjectAlias.equals(vpmTypeServices.role_type)) ||
        (iObjectAlias.equals(vpmTypeServices.person_type)))
    {
      oObjectName= getNameFromAlias(iObjectAlias,iEnv);
      POTrace.println("Calculated iObjectName  = " + oObjectName);
    }
    else
    {
      oObjectName=iObjectAlias;
    }

    // Built before the environment test; building it also sets the stream's context as a side
    // effect.
    oRequest		= prepareQuery(iObjectAlias, iEnv, iStream);

    // Only the static environment is sent to the service here. For any other environment nothing
    // is sent, and oResult stays null, which is what the caller receives.
    if ((iEnv.equals(vpmQueryServices.STATIC_VPM1)))
    {
      oResult	= vpmPNOServices.executeQuery(driver_id, oObjectName, iObjectAlias, iEnv, oRequest);

      // Errors 0 and 1 still go on to row building. Only an error code above 1 returns the raw
      // service result, without rows.
      if (oResult.getError() > 1)
      {
        return oResult;
      } 

      // Turns the leaves into a header of attribute aliases and one row per leaf, keyed by the
      // caller's alias and environment.
      oResult	= updateResultForPELeaves(oResult, iObjectAlias, iEnv);
    } 

    return oResult;
  }

  /**
   * Execute a grant or a revoke given the privilege
   */

  public VPM1QueryResult executeGrant(String iPrivilege, boolean iGrant)
  {
    POTrace.println("VPM1PeopleAndOrgModel::executeGrant");

    // Wraps the single privilege in a one-element array so the same service entry point as the
    // array overload is used.
    String[] oPrivilege	= new String[1];

    oPrivilege[0]	= iPrivilege;

    POTrace.println(
      "iPrivilege = " + iPrivilege + " iGrant = " + iGrant);

    VPM1QueryResult oResult	= vpmPNOServices.executeGrant(driver_id, oPrivilege, iGrant);

    // Only error code 0 marks the model as modified, so a later save will push the change; any
    // other code leaves the flag as it was.
    if (oResult.getError() == 0)
    {
      this.setModified(true);
    } 

    return oResult;
  }

  /**
   * Delete the given instance of the given object
   */

  public VPM1QueryResult executeDelete(String iObject, String iObjectAlias)
  {
    // Deletes one instance by its identifier. The alias is always resolved in the static
    // environment, whichever environment the caller is working in.
    POTrace.println("VPM1PeopleAndOrgModel::executeDelete " + iObject);
    POTrace.println(
      "iObject = " + iObject + " iObjectName = " + iObjectAlias);

    String		    oObjectName	= null;
    VPM1QueryResult oResult		= null;

    // Organization, role and person aliases become type names via the static environment's cache.
    // getQueriableObjectList must have run for STATIC_VPM1 first, or the name sent is null. Other
    // aliases are sent as they are.
    if((iObjectAlias.equals(vpmTypeServices.org_type)) ||
        (iObjectAlias.equals(vpmTypeServices.role_type)) ||
        (iObjectAlias.equals(vpmTypeServices.person_type)))
    {
      oObjectName= getNameFromAlias(iObjectAlias,vpmQueryServices.STATIC_VPM1);
      POTrace.println("Calculated objectName  = " + oObjectName);
    }
    else
    {
      oObjectName=iObjectAlias;
    } 

    oResult		= vpmPNOServices.executeDelete(driver_id, oObjectName, iObject);

    // A successful delete sets the modified flag and fires its change event; failures leave the
    // flag unchanged.
    if (oResult.getError() == 0)
    {
      setModified(true);
    } 

    return oResult;
  }

  /**
   * Transform the stream into a vector of lines
   */

  private String[] prepareQuery(String iObject, String iEnv, VPM1PeopleAndOrgStream iStream)
  {
    // Sets the stream context to the environment and object before reading its lines, then returns
    // the lines produced with both flags true. The stream keeps that context after the call.
    POTrace.println("VPM1PeopleAndOrgModel::prepareQuery");

    iStream.setContext(iEnv, iObject);

    String[] oResult	= iStream.getQueryStream( true, true);

    return oResult;
  }

  /**
   * Given an alias and a Env. function returns the type corresponding to this alias, null if not
   * found
   */

  private PEType getTypeFromAlias(String iAlias, String iEnv)
  {
    // Reads the alias cache only and never asks the driver, so a type not yet seen by
    // getQueriableObjectList for iEnv yields null. A null alias or environment also yields null,
    // without a lookup.
    POTrace.println("VPM1PeopleAndOrgModel::getTypeFromAlias");
    POTrace.println("VPM1PeopleAndOrgModel::getTypeFromAlias " + iAlias +
      " " + iEnv);

    PEType oType	= null;

    if ((iAlias != null) && (iEnv != null))
    {

      // Same alias-dot-environment format as in getQueriableObjectList; for "Role" and "E1" the
      // key is "Role.E1".
      String key				= iAlias + "." + iEnv;

      oType	= (PEType)objectPEtypes.get(key);

      if (oType == null)
      {
        POTrace.println("VPM1PeopleAndOrgModel::getTypeFromAlias objectType not found");
      } 
      else
      {
        POTrace.println("VPM1PeopleAndOrgModel::getTypeFromAlias objectType found");
      } 
    } 

    return oType;
  }

  /**
   * Given an object type, this function builds its creation attributes.
   */

  public VPM1PeopleAndOrgAttribute[] getCreationAttributes(String iType, String iEnv)
  {
    // Builds creation-form descriptors for the static environment with the 17-argument
    // constructor. Arguments in order: name, label, two table arguments, environment, object type,
    // object title, database type, authorized values, synonyms, default value, operators, a
    // related type and four flags. Branches are chosen by reference comparison with the
    // vpmTypeServices constants, so an equal but distinct String selects nothing, and the method
    // then returns null.
    POTrace.println("VPM1PeopleAndOrgModel::getCreationAttributes");
    POTrace.println(iType);

    VPM1PeopleAndOrgAttribute[]	oAttributes	= null;

    int	i 	= 0;
    int j	  = 0;

    boolean	                visible	= true;
    boolean	                searchable	= true;
    boolean                 multiple	= false;
    boolean	                mandatory	= false;

    // Site form, three fields: id, description and manager. The value locals declared inside the
    // branch all start null, so a descriptor has no authorized values, synonyms, default,
    // operators or related type unless one is set just before it.
    if (iType == vpmTypeServices.site_type)
    {
      int nb	= 3;

      String nameId    = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      String nameTitle = VPM1PeopleAndOrgLanguage.getWidgetsString("l_SiteTitle");

      oAttributes	= new VPM1PeopleAndOrgAttribute[nb];

      String[]  authValues	= null;
      String[]  synValues	= null;
      String[]  queryOpe	= null;
      String defValue	= null;

      String authType	= null;


      // Both table arguments receive the site table name. The four flags are true, true, false,
      // true for this identifier field.
      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Id", // Real Name
            nameId,                                             // Alias
            vpmTypeServices.site_table,                         // Attr
            vpmTypeServices.site_table,                         // table name
            vpmQueryServices.STATIC_VPM1,                                // environment
            vpmTypeServices.site_type,                          // object
            nameTitle,                                          // object alias
            vpmTypeServices.DB_String,                          // type alias
            authValues,            // Authorized values
            synValues,             // Synonym values
            defValue,              // default value
            queryOpe,              // Table of "String"
            authType,              // Table of "String"
            true,			               // value is mandatory
            true,			               // value is visible
            false,			             // true for role in the case of creation
            true); 			             // true for person in the case of creation
      // Description differs from the id only in its label and its first flag, giving false, true,
      // false, true.
      String funName17 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Description", // Real Name
                    funName17,                                     // Alias
                    vpmTypeServices.site_table,                    // Attr
                    vpmTypeServices.site_table,                    // table name
                    vpmQueryServices.STATIC_VPM1,                           // environment
                    vpmTypeServices.site_type,                     // object
                    nameTitle,                                     // object alias
                    vpmTypeServices.DB_String,                     // type alias
                    authValues,                    // Authorized values
                    synValues,                     // Synonym values
                    defValue,                      // default value
                    queryOpe,                      // Table of "String"
                    authType,                      // Table of "String"
                                                                                false,			     // value is mandatory
                                                                                true,			     // value is visible
                                                                                false,			   // true for role in the case of creation
                                                                                true); 			   // true for person in the case of creation

      // The flag locals are set explicitly and authType becomes the person type, so this field
      // refers to person objects. They are passed as mandatory, searchable, multiple, visible,
      // i.e. false, true, false, true.
      String funName18 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Manager");
      mandatory	= false;
      searchable	= true;
      multiple	= false;
      visible  = true;
      authType	= vpmTypeServices.person_type;
      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Manager", // Real Name
        funName18,                                                 // Alias
        vpmTypeServices.site_table,                                // Attr
        vpmTypeServices.site_table,                                // table name
        vpmQueryServices.STATIC_VPM1, // environment
        vpmTypeServices.site_type,// object
        nameTitle,                // object alias
        vpmTypeServices.DB_String,                                 // type alias
        authValues,                                         // Authorized values
        synValues,                                          // Synonym values
        defValue,                                           // default value
        queryOpe,                                           // Table of "String"
        authType,                                           // Table of "String"
        mandatory,                                          // value is mandatory
        searchable,                                         // value is visible
        multiple,                                           // true for role in the case of creation
        visible);			                                      // true for person in the case of creation
    }
    else if (iType == vpmTypeServices.org_type)
    {
      // Organization form, six fields: id, name, description, address, parent organization and
      // manager. j is reset here, although it is already 0 because only one branch runs per call.
      int nb = 6;
      j	   = 0;

      String nameId	    = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      String nameTitle	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_OrgTitle");

      oAttributes	= new VPM1PeopleAndOrgAttribute[nb];

      String[]  authValues	= null;
      String[]  synValues	= null;
      String[]  queryOpe	= null;
      String defValue	= null;

      String authType	= null;

      // Id field: flags true, true, false, true, with no related type.
      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Id", // Real Name
            nameId,         // Alias
            vpmTypeServices.org_table,                          // Attr
            vpmTypeServices.org_table,                          // table name
            vpmQueryServices.STATIC_VPM1,                                // environment
            vpmTypeServices.org_type,                           // object
            nameTitle,       // object alias
            vpmTypeServices.DB_String, // type alias
            authValues,        // Authorized values
            synValues,         // Synonym values
            defValue,          // default value
            queryOpe,          // Table of "String"
            authType,          // Table of "String"
            true,			           // value is mandatory
            true,			           // value is visible
            false,			         // true for role in the case of creation
            true); 			         // true for person in the case of creation

      String funName20 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Name");

      // Name, description and address below share flags false, true, false, true and have a null
      // related type, since authType is still null at this point.
      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Name", // Real Name
                                                            funName20,                                     // Alias
                                                            vpmTypeServices.org_table,                     // Attr
                                                            vpmTypeServices.org_table,                     // table name
                                                            vpmQueryServices.STATIC_VPM1,                           // environment
                                                            vpmTypeServices.org_type,                      // object
                                                            nameTitle,         // object alias
                                                            vpmTypeServices.DB_String,   // type alias
                                                            authValues,          // Authorized values
                                                            synValues,           // Synonym values
                                                            defValue,            // default value
                                                            queryOpe,            // Table of "String"
                                                            authType,            // Table of "String"
                                                                                false,			     // value is mandatory
                                                                                true,			     // value is visible
                                                                                false,			   // true for role in the case of creation
                                                                                true); 			   // true for person in the case of creation

      String funName21 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Description", // Real Name
                    funName21,                                     // Alias
                    vpmTypeServices.org_table,                     // Attr
                    vpmTypeServices.org_table,                     // table name
                    vpmQueryServices.STATIC_VPM1,                           // environment
                    vpmTypeServices.org_type,                      // object
                    nameTitle,                                     // object alias
                    vpmTypeServices.DB_String,                     // type alias
                    authValues,                    // Authorized values
                    synValues,                     // Synonym values
                    defValue,                      // default value
                    queryOpe,                      // Table of "String"
                    authType,                      // Table of "String"
                                                                                false,			     // value is mandatory
                                                                                true,			     // value is visible
                                                                                false,			   // true for role in the case of creation
                                                                                true); 			   // true for person in the case of creation

      String funName22 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Address");

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Address", // Real Name
                    funName22,                                     // Alias
                    vpmTypeServices.org_table,                     // Attr
                    vpmTypeServices.org_table,                     // table name
                    vpmQueryServices.STATIC_VPM1,                           // environment
                    vpmTypeServices.org_type,                      // object
                    nameTitle,                                     // object alias
                    vpmTypeServices.DB_String,                     // type alias
                    authValues,                    // Authorized values
                    synValues,                     // Synonym values
                    defValue,                      // default value
                    queryOpe,                      // Table of "String"
                    authType,                      // Table of "String"
                                                                                false,			     // value is mandatory
                                                                                true,			     // value is visible
                                                                                false,			   // true for role in the case of creation
                                                                                true); 			   // true for person in the case of creation

      // Parent organization: authType becomes the organization type and mandatory is true, so the
      // flags are true, true, false, true, the last one a literal.
      String funName23 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Parent_Org");
      mandatory	= true;
      searchable	= true;
      multiple	= false;
      authType	= vpmTypeServices.org_type;

      oAttributes[j++]	=                                    new VPM1PeopleAndOrgAttribute("ParentOrg", // Real Name
          funName23,                                                 // Alias
          vpmTypeServices.org_table,                                 // Attr
          vpmTypeServices.org_table,                                 // table name
          vpmQueryServices.STATIC_VPM1, // environment
          vpmTypeServices.org_type, // object
          nameTitle,                // object alias
          vpmTypeServices.DB_String,                                 // type alias
          authValues,                                         // Authorized values
          synValues,                                          // Synonym values
          defValue,                                           // default value
          queryOpe,                                           // Table of "String"
          authType,                                           // Table of "String"
          mandatory ,                 // value is mandatory
          searchable,                                         // value is visible
          multiple,                                           // true for role in the case of creation
          true);			                                          // true for person in the case of creation

      // Manager: authType switches to the person type and mandatory goes back to false, giving
      // false, true, false, true. Without these resets, the parent field's values would carry over
      // into this descriptor.
      String funName24 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Manager");
      mandatory	= false;
      searchable	= true;
      multiple	= false;
      authType	= vpmTypeServices.person_type;

      oAttributes[j++]	=  new VPM1PeopleAndOrgAttribute("Manager", // Real Name
        funName24,                                                 // Alias
        vpmTypeServices.org_table,                                 // Attr
        vpmTypeServices.org_table,                                 // table name
        vpmQueryServices.STATIC_VPM1, // environment
        vpmTypeServices.org_type, // object
        nameTitle,                // object alias
        vpmTypeServices.DB_String,                                 // type alias
        authValues,                                         // Authorized values
        synValues,                                          // Synonym values
        defValue,                                           // default value
        queryOpe,                                           // Table of "String"
        authType,                                           // Table of "String"
        mandatory,                                          // value is mandatory
        searchable,                                         // value is visible
        multiple,                                           // true for role in the case of creation
        true);			                                          // true for person in the case of creation

    }
    else if (iType == vpmTypeServices.role_type)
    {
      // Role form, four fields: name, description, organization and licences.
      int nb	= 4;
      j	= 0;

      String nameId	    = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleName");
      String nameTitle	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleTitle");

      oAttributes	= new VPM1PeopleAndOrgAttribute[nb];

      String[]  authValues	= null;
      String[]  synValues	= null;
      String[]  queryOpe	= null;

      String defValue	= null;

      String authType	= null;

      // Role name is the only mandatory plain field: flags true, true, false, true.
      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Name", // Real Name
            nameId,   // Alias
            vpmTypeServices.role_table,                         // Attr
            vpmTypeServices.role_table,                         // table name
            vpmQueryServices.STATIC_VPM1,                                // environment
            vpmTypeServices.role_type,               // object
            nameTitle,           // object alias
            vpmTypeServices.DB_String, // type alias
            authValues,        // Authorized values
            synValues,         // Synonym values
            defValue,          // default value
            queryOpe,          // Table of "String"
            authType,          // Table of "String"
            true,		               // value is mandatory
            true,			           // value is visible
            false,			         // true for role in the case of creation
            true); 			         // true for person in the case of creation

      String funName31 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Description", // Real Name
                    funName31,                                         // Alias
                    vpmTypeServices.role_table,                        // Attr
                    vpmTypeServices.role_table,                        // table name
                    vpmQueryServices.STATIC_VPM1,                               // environment
                    vpmTypeServices.role_type,                         // object
                    nameTitle,                                         // object alias
                    vpmTypeServices.DB_String,                         // type alias
                    authValues,                        // Authorized values
                    synValues,                         // Synonym values
                    defValue,                          // default value
                    queryOpe,                          // Table of "String"
                    authType,                          // Table of "String"
                                                                                false,			         // value is mandatory
                                                                                true,			         // value is visible
                                                                                false,			       // true for role in the case of creation
                                                                                true); 			       // true for person in the case of creation

      // Organization link: mandatory true and authType the organization type, so the flags are
      // true, true, false, true.
      String funName32 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organization");
      mandatory	= true;
      searchable	= true;
      multiple	= false;
      visible	= true;
      authType	= vpmTypeServices.org_type;

      oAttributes[j++]	=     new VPM1PeopleAndOrgAttribute("Organization", // Real Name
          funName32,                                                         // Alias
          vpmTypeServices.role_table,                                        // Attr
          vpmTypeServices.role_table,                                        // table name
          vpmQueryServices.STATIC_VPM1, // environment
          vpmTypeServices.role_type,                                          // object
          nameTitle,                                                          // object alias
          vpmTypeServices.DB_String,                                          // type alias
          authValues,                                                         // Authorized values
          synValues,                                                          // Synonym values
          defValue,                                                           // default value
          queryOpe,                                                           // Table of "String"
          authType,                                                           // Table of "String"
          mandatory,                 // value is mandatory
          searchable,                                                         // value is visible
          multiple,                                                           // true for role in the case of creation
          true);			                                                          // true for person in the case of creation

      // Licences: multiple becomes true and authType the licence type, so the flags are false,
      // true, true, true. This descriptor names the site table and site type as its table and
      // object.
      String funName33 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Licences");
      mandatory	= false;
      searchable	= true;
      multiple	= true;
      authType	= vpmTypeServices.licence_type;

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Licences", // Real Name
        funName33,                                                  // Alias
        vpmTypeServices.site_table,                                 // Attr
        vpmTypeServices.site_table,                                 // table name
        vpmQueryServices.STATIC_VPM1, // environment
        vpmTypeServices.site_type, // object
        nameTitle,                 // object alias
        vpmTypeServices.DB_String,                                  // type alias
        authValues,                                          // Authorized values
        synValues,                                           // Synonym values
        defValue,                                            // default value
        queryOpe,                                            // Table of "String"
        authType,                                            // Table of "String"
        mandatory,                 // value is mandatory
        searchable,                                          // value is visible
        multiple,                                            // true for role in the case of creation
        true);			                                           // true for person in the case of creation
    }
    else if (iType == vpmTypeServices.person_type)
    {
      // Person form, seven fields: id, last name, first name, organization, phone, address and
      // e-mail, filling slots 0 to 6.
      int nb	= 7;
      j	= 0;

      String nameId	    = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      String nameTitle	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_PersonTitle");

      oAttributes	= new VPM1PeopleAndOrgAttribute[nb];

      String[]  authValues	= null;
      String[]  synValues	= null;
      String[]  queryOpe	= null;
      String defValue	= null;

      String authType	= null;

      // Id is the only mandatory plain field of the person form: flags true, true, false, true.
      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Id", // Real Name
            nameId, 	                                        // Alias
            vpmTypeServices.person_table,                               // Attr
            vpmTypeServices.person_table,                               // table name
            vpmQueryServices.STATIC_VPM1,                                    // environment
            vpmTypeServices.person_type,                     // object
            nameTitle,             // object alias
            vpmTypeServices.DB_String,       // type alias
            authValues,            // Authorized values
            synValues,             // Synonym values
            defValue,              // default value
            queryOpe,              // Table of "String"
            authType,              // Table of "String"
            true,			               // value is mandatory
            true,			               // value is visible
            false,			             // true for role in the case of creation
            true); 			             // true for person in the case of creation

      String funName41 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_LastName");

      // Last name, like phone, address and e-mail later, passes literal flags false, true, false,
      // true.
      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("LastName", // Real Name
                    funName41,                                            // Alias
                    vpmTypeServices.person_table,                               // Attr
                    vpmTypeServices.person_table,                               // table name
                    vpmQueryServices.STATIC_VPM1,                                    // environment
                    vpmTypeServices.person_type,                           // object
                    nameTitle,           // object alias
                    vpmTypeServices.DB_String,     // type alias
                    authValues,          // Authorized values
                    synValues,           // Synonym values
                    defValue,            // default value
                    queryOpe,            // Table of "String"
                    authType,            // Table of "String"
                                                                                false,			         // value is mandatory
                                                                                true,			         // value is visible
                                                                                false,			       // true for role in the case of creation
                                                                                true); 			       // true for person in the case of creation

      // First name passes the locals mandatory, searchable, multiple and visible, set to false,
      // true, false, true just above, while authType is still null.
      String funName42 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_FirstName");

      mandatory	= false;
      searchable	= true;
      multiple	= false;
      visible	= true;

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("FirstName", // Real Name
                    funName42,                                         // Alias
                    vpmTypeServices.person_table,                               // Attr
                    vpmTypeServices.person_table,                               // table name
                    vpmQueryServices.STATIC_VPM1,                                    // environment
                    vpmTypeServices.person_type,                           // object
                    nameTitle,           // object alias
                    vpmTypeServices.DB_String,     // type alias
                    authValues,          // Authorized values
                    synValues,           // Synonym values
                    defValue,            // default value
                    queryOpe,            // Table of "String"
                    authType,            // Table of "String"
                                                    mandatory,             // value is mandatory
                                                    searchable,            // value is visible
                                                    multiple,              // true for role in the case of creation
                                                    visible);			       // true for person in the case of creation

      String funName43 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organization");

      // Organization link: mandatory true and authType the organization type, so the flags are
      // true, true, false, true.
      mandatory	= true;
      searchable	= true;
      multiple	= false;
      visible	= true;
      authType	= vpmTypeServices.org_type;

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Organization", // Real Name
                    funName43,                                            // Alias
                    vpmTypeServices.person_table,                               // Attr
                    vpmTypeServices.person_table,                               // table name
                    vpmQueryServices.STATIC_VPM1,                                    // environment
                    vpmTypeServices.person_type,			                      // object
                    nameTitle,           // object alias
                    vpmTypeServices.DB_String,     // type alias
                    authValues,          // Authorized values
                    synValues,           // Synonym values
                    defValue,            // default value
                    queryOpe,            // Table of "String"
                    authType,            // Table of "String"
                                                    mandatory,             // value is mandatory
                                                    searchable,            // value is visible
                                                    multiple,              // true for role in the case of creation
                                                    visible);			       // true for person in the case of creation

      String funName44 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Phone");

      // authType is reset because the organization field set it. Without this, phone, address and
      // e-mail would also refer to organizations, since authType is not touched again in this
      // branch.
      authType	= null;

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Phone", // Real Name
                    funName44,                                            // Alias
                    vpmTypeServices.person_table,                               // Attr
                    vpmTypeServices.person_table,                               // table name
                    vpmQueryServices.STATIC_VPM1,                                    // environment
                    vpmTypeServices.person_type, // object
                    nameTitle,           // object alias
                    vpmTypeServices.DB_String,     // type alias
                    authValues,          // Authorized values
                    synValues,           // Synonym values
                    defValue,            // default value
                    queryOpe,            // Table of "String"
                    authType,            // Table of "String"
                                                                                false,			         // value is mandatory
                                                                                true,			         // value is visible
                                                                                false,			       // true for role in the case of creation
                                                                                true); 			       // true for person in the case of creation

      String funName45 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Address");

      // Address and e-mail repeat the phone field's settings, differing only in real name and
      // label.
      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Address", // Real Name
                    funName45,                                       // Alias
                    vpmTypeServices.person_table, // Attr
                    vpmTypeServices.person_table, // table name
                    vpmQueryServices.STATIC_VPM1,	// environment
                    vpmTypeServices.person_type, // object
                    nameTitle,     // object alias
                    vpmTypeServices.DB_String,     // type alias
                    authValues,                    // Authorized values
                    synValues,                     // Synonym values
                    defValue,                      // default value
                    queryOpe,                      // Table of "String"
                    authType,                      // Table of "String"
                                                                                false,			     // value is mandatory
                                                                                true,			     // value is visible
                                                                                false,			   // true for role in the case of creation
                                                                                true); 			   // true for person in the case of creation

      String funName46 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_E-Mail");

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("E-Mail", // Real Name
                    funName46,                                     // Alias
                    vpmTypeServices.person_table, // Attr
                    vpmTypeServices.person_table, // table name
                    vpmQueryServices.STATIC_VPM1,	                                // environment
                    vpmTypeServices.person_type, // object
                    nameTitle,     // object alias
                    vpmTypeServices.DB_String,     // type alias
                    authValues,                    // Authorized values
                    synValues,                     // Synonym values
                    defValue,                      // default value
                    queryOpe,                      // Table of "String"
                    authType,                      // Table of "String"
                                                                                false,			     // value is mandatory
                                                                                true,			     // value is visible
                                                                                false,			   // true for role in the case of creation
                                                                                true); 			   // true for person in the case of creation
    }
    else if (iType == vpmTypeServices.process_type)
    {
      // The process form depends on iEnv, which is matched by reference against the application
      // constants rather than an environment name. Any other value leaves oAttributes null.
      if (iEnv == vpmTypeServices.ApplicationExtern)
      {
        // External application: three fields, namely the application, the function and the
        // command.
        int nb	= 3;
        j	  = 0;

        String nameId	    = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        String nameTitle	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProcessTitle");

        oAttributes	= new VPM1PeopleAndOrgAttribute[nb];

        String[]  authValues	= null;
        String[]  synValues	= null;
        String[]  queryOpe	= null;
        // The default value is the external-application constant itself, so the application field
        // is prefilled. Its flags are true, false, false, true.
        String defValue	= vpmTypeServices.ApplicationExtern;

        String authType	= null;

        oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Application", // Real Name
              nameId,                                                    // Alias
              vpmTypeServices.process_table,                             // Attr
              vpmTypeServices.process_table,                             // table name
              vpmQueryServices.STATIC_VPM1,                                   // environment
              vpmTypeServices.process_type,                    // object
              nameTitle,            // object alias
              vpmTypeServices.DB_String,      // type alias
              authValues,           // Authorized values
              synValues,            // Synonym values
              defValue,             // default value
              queryOpe,             // Table of "String"
              authType,             // Table of "String"
              true,			              // value is mandatory
              false,			            // value is visible
              false,			            // true for role in the case of creation
              true); 			            // true for person in the case of creation

        String nameTitle2	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_Function");

        // Function passes a literal null default so nothing is prefilled; its flags are true,
        // true, false, true.
        oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Function", // Real Name
                      nameTitle2,                                       // Alias
                      vpmTypeServices.process_table,                    // Attr
                      vpmTypeServices.process_table,                    // table name
                      vpmQueryServices.STATIC_VPM1,                           // environment
                      vpmTypeServices.process_type,                     // object
                      nameTitle,                 // object alias
                      vpmTypeServices.DB_String,           // type alias
                      authValues,                // Authorized values
                      synValues,                 // Synonym values
                      null,                      // default value
                      queryOpe,                  // Table of "String"
                      authType,                  // Table of "String"
                                                        true,			          // value is mandatory
                                                        true,			          // value is visible
                                                        false,			        // true for role in the case of creation
                                                        true); 			        // true for person in the case of creation

        // Command is the only optional field of this form: flags false, true, false, true, with no
        // default.
        String nameTitle3	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_Command");

        oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Command", // Real Name
                      nameTitle3,                                      // Alias
                      vpmTypeServices.process_table,                   // Attr
                      vpmTypeServices.process_table,                   // table name
                      vpmQueryServices.STATIC_VPM1,                          // environment
                      vpmTypeServices.process_type,                    // object
                      nameTitle,          // object alias
                      vpmTypeServices.DB_String,        // type alias
                      authValues,         // Authorized values
                      synValues,          // Synonym values
                      null,               // default value
                      queryOpe,           // Table of "String"
                      authType,           // Table of "String"
                                                        false,			         // value is mandatory
                                                        true,			          // value is visible
                                                        false,			        // true for role in the case of creation
                                                        true); 			        // true for person in the case of creation
      }
      else if (iEnv == vpmTypeServices.ApplicationProcessGroup)
      {
        // Process group: five fields, namely application, group name, description, owner and the
        // list of member processes.
        int nb	= 5;
        j	  = 0;

//////////////////////////////////////////////////////////////////////////////////////
//
// Application field
//
//////////////////////////////////////////////////////////////////////////////////////

        String nameId	    = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        String nameTitle	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProcessGroupTitle");

        oAttributes	= new VPM1PeopleAndOrgAttribute[nb];

        String[]  authValues	                        = null;
        String[]  synValues	                          = null;
        String[]  queryOpe	                          = null;
        String defValue	                              = null;

        String authType	                              = null;

        // The application field is prefilled with the process-group constant. It is the only field
        // of this form whose last flag is false: true, false, false, false.
        defValue	= vpmTypeServices.ApplicationProcessGroup;

        oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Application", // Real Name
        		nameId,                                                   // Alias
        		vpmTypeServices.process_table,                            // Attr
        		vpmTypeServices.process_table,                            // table name
        		vpmQueryServices.STATIC_VPM1,                                  // environment
        		vpmTypeServices.process_type,                             // object
        		nameTitle,            // object alias
        		vpmTypeServices.DB_String,      // type alias
        		authValues,           // Authorized values
        		synValues,            // Synonym values
        		defValue,             // default value
        		queryOpe,             // Table of "String"
        		authType,             // Table of "String"
        		true,			              // value is mandatory
        		false,			            // value is visible
        		false,			            // true for role in the case of creation
        		false); 			          // true for person in the case of creation

//////////////////////////////////////////////////////////////////////////////////////
//
// Group Name field
//
//////////////////////////////////////////////////////////////////////////////////////

        String nameTitle2	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_GroupName");

        // The group name is stored under the real name Function, the same real name as an external
        // process's function, with flags true, true, false, true.
        oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Function", // Real Name
                            nameTitle2,                                // Alias
                            vpmTypeServices.process_table,             // Attr
                            vpmTypeServices.process_table,             // table name
                            vpmQueryServices.STATIC_VPM1,                   // environment
                            vpmTypeServices.process_type,              // object
                            nameTitle,                 // object alias
                            vpmTypeServices.DB_String,           // type alias
                            authValues,                // Authorized values
                            synValues,                 // Synonym values
                            null,                      // default value
                            queryOpe,                  // Table of "String"
                            authType,                  // Table of "String"
                                                              true,			          // value is mandatory
                                                              true,			          // value is visible
                                                              false,			        // true for role in the case of creation
                                                              true); 			        // true for person in the case of creation

//////////////////////////////////////////////////////////////////////////////////////
//
// Description field
//
//////////////////////////////////////////////////////////////////////////////////////

        String nameTitle3	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

        // Description: flags false, true, false, true and no default.
        oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Description", // Real Name
                            nameTitle3,                                   // Alias
                            vpmTypeServices.process_table,                // Attr
                            vpmTypeServices.process_table,                // table name
                            vpmQueryServices.STATIC_VPM1,                      // environment
                            vpmTypeServices.process_type,                 // object
                            nameTitle,          // object alias
                            vpmTypeServices.DB_String,        // type alias
                            authValues,         // Authorized values
                            synValues,          // Synonym values
                            null,               // default value
                            queryOpe,           // Table of "String"
                            authType,           // Table of "String"
                                                              false,			        // value is mandatory
                                                              true,			         // value is visible
                                                              false,			        // true for role in the case of creation
                                                              true); 			        // true for person in the case of creation

//////////////////////////////////////////////////////////////////////////////////////
//
// Owner field
//
//////////////////////////////////////////////////////////////////////////////////////

        String nameTitle4	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_Owner");

        // The owner default is the role id read from the data setting manager at call time, so it
        // follows that setting's value when the form is built.
        String Owner	= ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"))
        .get("EnoviaVPM.RoleId");

        // Owner: flags true, false, false, true, with the role id as default value.
        oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Owner", // Real Name
                            nameTitle4,                                 // Alias
                            vpmTypeServices.process_table,              // Attr
                            vpmTypeServices.process_table,              // table name
                            vpmQueryServices.STATIC_VPM1,                    // environment
                            vpmTypeServices.process_type,               // object
                            nameTitle,        // object alias
                            vpmTypeServices.DB_String,      // type alias
                            authValues,       // Authorized values
                            synValues,        // Synonym values
                            Owner,            // default value
                            queryOpe,         // Table of "String"
                            authType,         // Table of "String"
                                                            true,			        // value is mandatory
                                                            false,			        // value is visible
                                                            false,			        // true for role in the case of creation
                                                            true); 			        // true for person in the case of creation

//////////////////////////////////////////////////////////////////////////////////////
//
// Buttons for attaching existing Groups processes field
//
//////////////////////////////////////////////////////////////////////////////////////

        String nameTitle5	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_Processes");

        // Only the processes field refers to another type, the process type. It is built in a
        // local variable, stored in the last slot and marked single.
        authType	= vpmTypeServices.process_type;

        VPM1PeopleAndOrgAttribute oAttribute	= new VPM1PeopleAndOrgAttribute("Processes", // Real Name
                      nameTitle5,                                    // Alias
                      vpmTypeServices.process_table,                 // Attr
                      vpmTypeServices.process_table,                 // table name
                      vpmQueryServices.STATIC_VPM1,                       // environment
                      vpmTypeServices.process_type,                  // object
                      nameTitle,                    // object alias
                      vpmTypeServices.DB_String,          // type alias
                      authValues,                   // Authorized values
                      synValues,                    // Synonym values
                      null,                         // default value
                      queryOpe,                     // Table of "String"
                      authType,                     // Table of "String"
                                                   true,			         // value is mandatory
                                                   true,			         // value is visible
                                                   true,			       // true for role in the case of creation
                                                   true); 			       // true for person in the case of creation

        // Stored first; setSingle is then called through index j before j is incremented, which
        // targets the same slot. j ends at 5, equal to nb.
        oAttributes[j]	= oAttribute;
        oAttributes[j++].setSingle(true);
      }
    }
    else if (iType == vpmTypeServices.datagroup_type)
    {
      // Data group form, three fields: owner, organizations and persons.
      int nb	= 3;
      j	= 0;

      String funName80 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Owner");

      String nameTitle	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_DatagroupTitle");

      oAttributes	= new VPM1PeopleAndOrgAttribute[nb];

      String[]  authValues	= null;
      String[]  synValues	= null;
      String[]  queryOpe	= null;

      String defValue	= null;

      String authType	= null;

      // The role id setting becomes the owner default. defValue is not reset afterwards, so the
      // organizations and persons fields also receive it as their default.
      defValue	= ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"))
      .get("EnoviaVPM.RoleId");

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Owner", // Real Name
            funName80,                                             // Alias
            vpmTypeServices.datagroup_table,                       // Attr
            vpmTypeServices.datagroup_table,                       // table name
            vpmQueryServices.STATIC_VPM1,                               // environment
            vpmTypeServices.datagroup_type,			                  // object
            nameTitle,               // object alias
            vpmTypeServices.DB_String,         // type alias
            authValues,              // Authorized values
            synValues,               // Synonym values
            defValue,                // default value
            queryOpe,                // Table of "String"
            authType,                // Table of "String"
                                                        true,			         // value is mandatory
                                                        false,			       // value is visible
                                                        false,			       // true for role in the case of creation
                                                        true); 			       // true for person in the case of creation

      String funName81 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organizations");

      mandatory	= false;
      searchable	= true;
      multiple	= true;
      visible	= true;
      authType	= vpmTypeServices.org_type;

      // Stored without advancing j, so the next statement can mark the same slot:
      // oAttributes[j++]._IsCoid sets the flag on the element just built and then moves on. Flags
      // are false, true, true, true.
      oAttributes[j]	= new VPM1PeopleAndOrgAttribute("Organizations", // Real Name
                    funName81,                                           // Alias
                    vpmTypeServices.datagroup_table,                     // Attr
                    vpmTypeServices.datagroup_table,                     // table name
                    vpmQueryServices.STATIC_VPM1,                             // environment
                    vpmTypeServices.datagroup_type,		                // object
                    nameTitle,             // object alias
                    vpmTypeServices.DB_String,       // type alias
                    authValues,            // Authorized values
                    synValues,             // Synonym values
                    defValue,              // default value
                    queryOpe,              // Table of "String"
                    authType,              // Table of "String"
                    mandatory,			       // value is mandatory
                    searchable,            // value is visible
                    multiple,              // true for role in the case of creation
                    visible);			         // true for person in the case of creation
      // j moves from 1 to 2 here, after _IsCoid is set on the organizations descriptor.
      oAttributes[j++]._IsCoid			= true;

      String funName82 = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Persons");

      mandatory	= false;
      searchable	= true;
      multiple	= true;
      // Persons: authType switches to the person type, multiple stays true and visible keeps the
      // true set before organizations, so the flags are false, true, true, true again.
      authType	= vpmTypeServices.person_type;


      oAttributes[j]	= new VPM1PeopleAndOrgAttribute("Persons", // Real Name
                    funName82,                                           // Alias
                    vpmTypeServices.datagroup_table,                     // Attr
                    vpmTypeServices.datagroup_table,                     // table name
                    vpmQueryServices.STATIC_VPM1,                             // environment
                    vpmTypeServices.datagroup_type,			                // object
                    nameTitle,             // object alias
                    vpmTypeServices.DB_String,       // type alias
                    authValues,            // Authorized values
                    synValues,             // Synonym values
                    defValue,              // default value
                    queryOpe,              // Table of "String"
                    authType,              // Table of "String"
                    mandatory,			       // value is mandatory
                    searchable,            // value is visible
                    multiple,              // true for role in the case of creation
                    visible);			         // true for person in the case of creation

      // Same build-then-flag pattern; j ends at 3, equal to nb.
      oAttributes[j++]._IsCoid			= true;


    }
    else if (iType == vpmTypeServices.profile_type)
    {
      // Profile form, three fields whose authorized values come from the service at call time:
      // projects, environments and macros.
      int nb	= 3;
      j	= 0;

      // Initialize attributes
      String authType	= null;

      // Set field project
      String nameId	    = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Project");
      // The profile title is the object title for all three fields. Every field here passes
      // literal flags true, true, false, true.
      String nameTitle	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProfileTitle");

      oAttributes	= new VPM1PeopleAndOrgAttribute[nb];

      String[]  authValues	= null;
      String[]  synValues	= null;
      String[]  queryOpe	= null;
      String defValue	= null;

      defValue	= null;
      // getProjects is asked on every call; its list becomes the allowed values of the project
      // field.
      authValues	= vpmPNOServices.getProjects();

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Project", // Real Name
            nameId,                                                // Alias
            vpmTypeServices.profile_table,                         // Attr
            vpmTypeServices.profile_table,                         // table name
            vpmQueryServices.STATIC_VPM1,                               // environment
            vpmTypeServices.profile_type,                    // object
            nameTitle,            // object alias
            vpmTypeServices.DB_String,      // type alias
            authValues,           // Authorized values
            synValues,            // Synonym values
            defValue,             // default value
            queryOpe,             // Table of "String"
            authType,             // Table of "String"
            true,			              // value is mandatory
            true,			              // value is visible
            false,			            // true for role in the case of creation
            true); 			            // true for person in the case of creation

      // Set field environment
      String nameTitle2	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_Environment");

      // authValues is replaced, not extended, so each field gets only its own list: environments
      // here, macros below.
      authValues	= vpmPNOServices.getEnvironments();

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Environment", // Real Name
                      nameTitle2,                                       // Alias
                      vpmTypeServices.profile_table,                    // Attr
                      vpmTypeServices.profile_table,                    // table name
                      vpmQueryServices.STATIC_VPM1,                          // environment
                      vpmTypeServices.profile_type,                     // object
                      nameTitle,                   // object alias
                      vpmTypeServices.DB_String,             // type alias
                      authValues,                  // Authorized values
                      synValues,                   // Synonym values
                      defValue,                    // default value
                      queryOpe,                    // Table of "String"
                      authType,                    // Table of "String"
                                                              true,			          // value is mandatory
                                                              true,			          // value is visible
                                                              false,			        // true for role in the case of creation
                                                              true); 			        // true for person in the case of creation

      // Set field macro
      String nameTitle3	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_Macro");

      // Macros: the last service list. Each of the three lists is fetched anew every time this
      // builder runs.
      authValues	= vpmPNOServices.getMacros();

      oAttributes[j++]	= new VPM1PeopleAndOrgAttribute("Macro", // Real Name
                    nameTitle3,                                  // Alias
                    vpmTypeServices.profile_table,               // Attr
                    vpmTypeServices.profile_table,               // table name
                    vpmQueryServices.STATIC_VPM1,                     // environment
                    vpmTypeServices.profile_type,                // object
                    nameTitle,          // object alias
                    vpmTypeServices.DB_String,        // type alias
                    authValues,         // Authorized values
                    synValues,          // Synonym values
                    defValue,           // default value
                    queryOpe,           // Table of "String"
                    authType,           // Table of "String"
                                                    true,			          // value is mandatory
                                                    true,			          // value is visible
                                                    false,			        // true for role in the case of creation
                                                    true); 			        // true for person in the case of creation

      String nameTitle4	= VPM1PeopleAndOrgLanguage.getWidgetsString("l_Environment");
    }

    // Null for a type not handled above, or for a process whose application matched neither
    // constant.
    return oAttributes;
  }

  /**
   * Return the attributes of an object which are visible for the queries.
   */

  public VPM1PeopleAndOrgAttribute[] getObjectQueryAttributes(String iType, String iEnv)
  {
    // Returns descriptors for the attributes of a cached type that have a positive query
    // visibility, kept in the order the type lists them and built with the 12-argument
    // constructor.
    POTrace.println("VPM1PeopleAndOrgModel::getObjectQueryAttributes [" + iType + "]");

    // A null type or environment gives null before any lookup.
    if ((iType == null) || (iEnv == null))
    {
      return null;
    } 

    // Types outside this set of eight (organization, role, person, site, profile, privilege, data
    // group, process) return null. Here equals is used, so any String with the same value matches.
    if (!(iType.equals(vpmTypeServices.org_type) || iType.equals(vpmTypeServices.role_type) || iType.equals(vpmTypeServices.person_type) || iType.equals(vpmTypeServices.site_type) || iType.equals(vpmTypeServices.profile_type) || iType.equals(vpmTypeServices.privilege_type) || iType.equals(vpmTypeServices.datagroup_type) || iType.equals(vpmTypeServices.process_type)))
    {
      return null;
    } 

    // Reads the alias cache, so the type must already have been listed by getQueriableObjectList
    // for iEnv.
    PEType					oType		= getTypeFromAlias(iType, iEnv);

    PEAttribute       oAttributes[]	= oType.getAttributes(iEnv);

    PEAttribute          oAttribute	= null;
    String            oName		= null;

    int   i	= 0;
    int nbQueryAttributes	= 0;

    int 		  nbAtt	= oAttributes.length;

    POTrace.println("nbAttr = " + nbAtt);

    Vector oAttributeList	= new Vector();

    for (i = 0; i < nbAtt; i++)
    {
      oName	= oAttributes[i].getName();
      POTrace.println("att = " + oName);

      // Attributes with a visibility of 0 or below are skipped. The count after filtering sizes
      // the result array: 7 attributes with 3 visible give an array of 3.
      if (oAttributes[i].getQueryVisibility() > 0)
      {
        oAttributeList.addElement(oAttributes[i]);
      } 
    } 

    nbQueryAttributes	= oAttributeList.size();
    POTrace.println("nbQueryAttr = " + nbQueryAttributes);

    VPM1PeopleAndOrgAttribute oList[]	= new VPM1PeopleAndOrgAttribute[nbQueryAttributes];

    for (i = 0; i < nbQueryAttributes; i++)
    {

      oAttribute	= (PEAttribute)oAttributeList.elementAt(i);
      oName		   = oAttribute.getName(); /* may be table.attribute */

      String SignificantTable			= null;
      String Name						= null;
      // Names may be qualified. "PERSON.NAME" splits at the first dot into table PERSON and name
      // NAME; "A.B.C" gives table A and name "B.C".
      int nid							= oName.indexOf(".");

      if (nid >= 0)
      {
        SignificantTable	  = oName.substring(0, nid);
        Name			        = oName.substring(nid + 1, oName.length());
      }
      else
      {
        // An unqualified name uses the type's significant table, as TypeHelper computes it for
        // this driver, environment and alias.
        SignificantTable	  = TypeHelper.getSignificantTable(driver_id,
                  iEnv,
                  iType);

        Name			= oName;
      } 

      POTrace.println("attrName = " + Name);
      // The table alias comes from the map filled by getTablesDescriptionsForAlias and falls back
      // to the table name. The object slot gets the type name and the object-alias slot the alias
      // passed in.
      oList[i]	= new VPM1PeopleAndOrgAttribute(Name,                               // name
                oAttribute.getAlias(),          // alias
                SignificantTable,               // table name
                        getTableAlias(SignificantTable, iEnv),// table Alias
                iEnv,                           // environment
                oType.getName(),                // object
                iType,                          // object alias
                                                oAttribute.getDBType(),         // type alias
                oAttribute.getAuthorizedValues(),               // Authorized values
                oAttribute.getSynonymValues(),                  // Synonym values
                oAttribute.getDefaultValue(), // default value
                oAttribute.getOperators());
    } 

    return oList;
  }

  /**
   * Given an object name and an environment, returns the alias of its type, null if not found.
   */

  private String getAliasFromName(String iName, String iEnv)
  {
    POTrace.println("VPM1PeopleAndOrgModel::getAliasFromName");
    POTrace.println("iName = " + iName);

    PEType oType	= null;
    String oAlias = null;

    oType		= vpmTypeServices.get(driver_id).getType(iName);

    if (oType != null)
    {
      oAlias		= oType.getAlias(iEnv);
    } 

    POTrace.println("alias = " + oAlias);

    return oAlias;
  }

  public String getNameFromAlias(String iAlias, String iEnv)
  {
    // Converts an alias to its type name through the alias cache only. The result is null when
    // getQueriableObjectList has not cached that alias for iEnv, or when either argument is null.
    POTrace.println("VPM1PeopleAndOrgModel::getNameFromAlias");
    POTrace.println("iAlias = " + iAlias);

    PEType oType		= getTypeFromAlias(iAlias, iEnv);

    if (oType == null)
    {
      return null;
    } 

    return oType.getName();
  }

  /**
   * create an entry-in the hashtable containing the relation between table name and table alias,
   * this hashtable contains all the tables for a given environment.
   */

  private void createTablesAliasMap(String iTablesDescription[], String iEnv)
  {
    // Reads the description as alternating table name and table alias, and stores each pair under
    // the key environment, dot, table.
    POTrace.println("VPM1PeopleAndOrgModel::createTablesAliasMap");

    String tableName		= null;
    String tableAliasTag	= null;
    int	  i			= 0;
    int nb				= iTablesDescription.length;

    // Steps by two and stops before a lone last element. For {"T1","A1","T2","A2","T3"}, nb is 5
    // and i takes 0 and 2, so T3 is ignored.
    for (i = 0; i < nb - 1; i = i + 2)
    {
      tableName		= iTablesDescription[i];
      tableAliasTag 	= iTablesDescription[i + 1];

      String key		= iEnv + "." + tableName;

      // The first alias recorded for a table in an environment is kept; a later pair for the same
      // table does not replace it. Only clearModel empties the map.
      if (tableAlias.get(key) == null)
      {
        tableAlias.put(key, tableAliasTag);
      } 
    } 
  }

  /**
   * given a table name and an environment, this function return the table Alias
   */

  public String getTableAlias(String iTableName, String iEnv)
  {
    // Looks up the table's alias and falls back to the table name, so the result is non-null
    // whenever the table name is.
    POTrace.println("VPM1PeopleAndOrgModel::getTableAlias");
    POTrace.println("iTableName = " + iTableName);

    // The key puts the environment first ("E1.PERSON"), the reverse of the alias cache's
    // alias-dot-environment format.
    String key	= iEnv + "." + iTableName;
    String alias	= (String)tableAlias.get(key);

    if (alias == null)
    {
      alias	= iTableName;
    } 

    POTrace.println("alias = " + alias);

    return alias;
  }

  /**
   * given an object Alias this function return the tables composing the object.
   */

  public String[] getTablesDescriptionsForAlias(String iAlias, String iEnv)
  {
    // Fetches the dot-separated description of the tables that make up the alias. It returns the
    // tokens and, as a side effect, records the table aliases for iEnv.
    POTrace.println("VPM1PeopleAndOrgModel::getTablesDescriptionsForAlias");

    Vector  oDescription	= new Vector();
    String  oTableList	= TypeHelper.getTablesDescriptions( driver_id, iEnv, iAlias );

    // With no description, null is returned and the alias map is left unchanged.
    if (oTableList == null)
    {
      return null;
    } 

    // Split on dots. StringTokenizer drops empty tokens, so "T1..A1" yields two tokens, not three,
    // and a table name or alias cannot itself contain a dot.
    StringTokenizer  oTokenTabList	= new StringTokenizer( oTableList, "." );

    while ( oTokenTabList.hasMoreTokens() )
    {
      oDescription.addElement(oTokenTabList.nextToken());
    } 

    String[]  oResult	= new String[oDescription.size()];

    oDescription.copyInto(oResult);

    // "T1.A1.T2.A2", for example, yields four tokens and two map entries: T1 maps to A1 and T2 to
    // A2 for iEnv.
    createTablesAliasMap(oResult, iEnv);

    return oResult;
  }

  public String getWhoAmIMessage()
  {
    // Formats the who-am-I message from the context's user name, the user setting and the role id
    // setting.
    POTrace.println("VPM1PeopleAndOrgModel::getWhoAmIMessage");

    DataSettingManager SettingMgr				            = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"));

    String RoleId				= SettingMgr.get("EnoviaVPM.RoleId");
    String RoleName				= RoleId;

    String User	= null;

    // The context user name comes first. The user setting is appended after " - " unless it equals
    // UNKNOWN exactly, e.g. user "u1" with setting "Name1" gives "u1 - Name1".
    User				        = CATContext.getInstance().getUserName();

    String User_Name	  = SettingMgr.get("EnoviaVPM.User");

    // The user and role id settings must be non-null, since compareTo and length are called on
    // them directly.
    if( User_Name.compareTo("UNKNOWN") != 0)
    {
      User	+= " - " + User_Name;
    }

    // A role id of the form "id[name]" is split into id and name
    if( RoleId.length() > 0 )
    {
      // Only the first [ and the first ] count. For "R1[Admin]", begin is 2 and end is 8, so the
      // name becomes "Admin" and the id "R1".
      int  iNamePositionBegin		= RoleId.indexOf("[");
      int  iNamePositionEnd			= RoleId.indexOf("]");

      // begin must be above 0, so an id starting with [ is not split. With no brackets, or with ]
      // before [, the whole id serves as both id and name.
      if( iNamePositionBegin > 0 && iNamePositionEnd > iNamePositionBegin && iNamePositionEnd < RoleId.length())
      {
        RoleName		= RoleId.substring(iNamePositionBegin+1,iNamePositionEnd);
        RoleId			= RoleId.substring(0,iNamePositionBegin);
      }

    }

    Object[]  args	= {
      User, RoleId, RoleName
    };

    // Arguments 0, 1 and 2 are user, role id and role name; the formatted text is returned as a
    // new String.
    return new String(MessageFormat.format(msg_WhoAmI, args));
  }

  /**
   * Transform a stream into a table of ElementOfQuery respecting the order given in the stream
   */

  private ElementOfQuery[] buildElementOfQuery(VPM1PeopleAndOrgStream iStream, PEType iObject)
  {
    POTrace.println("VPM1PeopleAndOrgModel::buildElementOfQuery");

    String[]                 oLines = iStream.getQueryStream( true, true);
    int						   nbElement = oLines.length;
    String						   oFormat   = "WithoutFormat";
    ElementOfQuery[]		   oAttList	 = new ElementOfQuery[nbElement + 1];
    PEAttribute oAttribute= null;

    for (int nCpt = 0; nCpt < nbElement; nCpt++)
    {
      oAttribute			= new PEAttribute("qryLine-" + nCpt, "", iObject, 0);
      oAttList[nCpt]	= new ElementOfQuery(oAttribute, oFormat, oLines[nCpt]);
    } 

    oAttribute	= new PEAttribute("qryLine-" + nbElement, "", iObject, 0);

    oAttList[nbElement]	= new ElementOfQuery(oAttribute, "RANGE", "1--1");

    return oAttList;
  }

  /**
   * Build the result table (attribute aliases and the attribute values of each leaf) from the
   * leaves of a query result.
   */

  private VPM1QueryResult updateResultForPELeaves(VPM1QueryResult iQueryResult, String iType, String iEnv)
  {
    // Rebuilds the result from its leaves: a header of the first leaf's attribute aliases plus the
    // type, and one row per leaf holding its values followed by the leaf itself. Any null input,
    // leaf, attribute list, value list or alias returns the result unchanged and drops the rows
    // built so far, since setPart is called only at the end.
    POTrace.println("VPM1PeopleAndOrgModel::updateResultForPELeaves");

    if ((iQueryResult == null) || (iType == null) || (iEnv == null))
    {
      return iQueryResult;
    } 

    POTrace.println("1");

    Vector oLeaves	= iQueryResult.getLeaves();

    if (oLeaves == null)
    {
      return iQueryResult;
    } 

    POTrace.println("2");

    int								i, j, nbLeaves, nbPEattr;
    String[]							oAttValues				= null;
    PEAttribute[] 				oPEattributes			= null;

    nbLeaves	= oLeaves.size();

    Vector oAttList, oResultList, oRes;

    oAttList	= new Vector();
    oResultList	= new Vector();
    nbPEattr	= 0;

    POTrace.println("nbLeaves = " + nbLeaves);

    for (i = 0; i < nbLeaves; i++)
    {
      POTrace.println("3-" + i);

      PELeaf oLeaf	= (PELeaf)oLeaves.elementAt(i);

      if (oLeaf == null)
      {
        return iQueryResult;
      } 

      POTrace.println("4-" + i);

      // Only the first leaf defines the header and the column count; later leaves are read with
      // the same layout.
      if (i == 0)
      {
        oPEattributes	= oLeaf.getAttributes();

        POTrace.println("5-" + i);

        if (oPEattributes == null)
        {
          return iQueryResult;
        } 

        nbPEattr	= oPEattributes.length;
        oAttValues	= oLeaf.getAttributeValues();

        if (oAttValues == null)
        {
          return iQueryResult;
        } 

        // The column count is the smaller of the attribute and value counts. Four attributes and
        // three values give three columns, and the fourth alias is left out of the header.
        if (nbPEattr > oAttValues.length)
        {
          nbPEattr	= oAttValues.length;
        } 

        POTrace.println("nbPEattr = " + nbPEattr);

        for (j = 0; j < nbPEattr; j++)
        {
          String attributeAlias	= oPEattributes[j].getAlias();

          // A single null alias aborts the whole rebuild, before the type column is appended to
          // the header.
          if (attributeAlias == null)
          {
            return iQueryResult;
          } 

          POTrace.println("7-" + j);
          oAttList.addElement(attributeAlias);
        } 

        // add selected object type

        oAttList.addElement(iType);
      } 

      // Values are read again for every leaf, the first included. Each later leaf must hold at
      // least nbPEattr values, the count fixed by the first leaf.
      oAttValues	= oLeaf.getAttributeValues(); // note : value alias

      if (oAttValues == null)
      {
        return iQueryResult;
      } 

      POTrace.println("8-" + i);
      oRes	= new Vector();

      POTrace.println("nbAttr = " + nbPEattr);

      // Copies the first nbPEattr values; the leaf is then appended as the last cell, so a row has
      // nbPEattr + 1 cells. With 3 columns, the header is [a0,a1,a2,type] and a row is
      // [v0,v1,v2,leaf].
      for (j = 0; j < nbPEattr; j++)
      {
        oRes.addElement(oAttValues[j]);
      } 

      // add  to list

      oRes.addElement(oLeaf);
      // Once every leaf is processed, setPart replaces the result's rows and header in place and
      // the same object is returned. An empty leaf Vector gives empty rows and an empty header.
      oResultList.addElement(oRes);
    } 

    // update result

    iQueryResult.setPart(oResultList, oAttList);

    POTrace.println("9");

    return iQueryResult;
  }

  // -----------------------------------------------------------------------------
  // SAVE
  // -----------------------------------------------------------------------------

  public int save(String iSite)
  {
    // Pushes pending changes through vpmPNOServices.save for the given site, only when the
    // modified flag is set. Otherwise nothing is sent and 0 is returned.
    POTrace.println("VPM1PeopleAndOrgModel::save");

    int ret = 0;

    if (getModified())
    {
      ret	= vpmPNOServices.save(iSite);
      // Only a return value of 1 clears the flag. Any other value keeps it set, so a later save
      // sends again.
      if (ret == 1)
      {
        setModified(false);
      } 
    } 

    return ret;
  }

  public void setModified(boolean iModify)
  {
    // Stores the flag and reports the change under the property name _modified, but only when
    // listeners for that property are registered.
    POTrace.println(
        "VPM1PeopleAndOrgModel::setModified " +
        iModify);

    // The event carries strings, not booleans: false becomes "0" and true "1". A change from false
    // to true fires old "0" and new "1".
    String oldvalue	= "0", newvalue = "0";

    if (_modified)
    {
      oldvalue	= "1";
    } 

    if (iModify)
    {
      newvalue	= "1";
    } 

    _modified	= iModify;

    // The flag is stored before firing, so a listener that calls getModified sees the new value.
    if (support.hasListeners("_modified"))
    {
      support.firePropertyChange(new PropertyChangeEvent(this, "_modified", oldvalue, newvalue));
    } 
  }

  public boolean getModified()
  {
    // Read by save to decide whether to contact the service at all.
    POTrace.println("VPM1PeopleAndOrgModel::getModified " + _modified);
    return _modified;
  }


  // -----------------------------------------------------------------------------
  // CreateNewObject
  // -----------------------------------------------------------------------------

  public VPM1QueryResult createNewObject(Hashtable iData, String iType, String iEnv)
  {
    // Creates an object from the field data. The environment goes to the service, and this method
    // does not touch the modified flag.
    POTrace.println("VPM1PeopleAndOrgModel::createNewObject");

    VPM1QueryResult oQueryResult = null;

    oQueryResult	= vpmPNOServices.createNewObject(iData ,iType, iEnv);

    // A null result, or one with an error above 1, is returned as it is. Errors 0 and 1 go on to
    // row building with the caller's type and environment.
    if (oQueryResult == null || oQueryResult.getError() > 1)
    {
      return oQueryResult;
    } 

    oQueryResult	= updateResultForPELeaves(oQueryResult, iType, iEnv);

    return oQueryResult;
  }

  // -----------------------------------------------------------------------------
  // getProcesses
  // -----------------------------------------------------------------------------

  /**
   * Return the processes of the given group
   */

  public VPM1QueryResult getProcesses(String GroupId, Vector Processes)
  {
    // Fetches the processes of a group and reshapes them as process rows of the static
    // environment. The Processes Vector is handed to the service unchanged.
    POTrace.println("VPM1PeopleAndOrgModel::getProcesses");

    VPM1QueryResult oQueryResult	= null;

    oQueryResult	= vpmPNOServices.getProcesses(GroupId, Processes);

    if (oQueryResult == null || oQueryResult.getError() > 1)
    {
      return oQueryResult;
    } 

    // Type and environment are fixed here, so the header's last column is always the process type.
    oQueryResult	= updateResultForPELeaves(oQueryResult, vpmTypeServices.process_type, vpmQueryServices.STATIC_VPM1);

    return oQueryResult;
  }


  // -----------------------------------------------------------------------------
  // executeGrant / executeDelete of several objects
  // -----------------------------------------------------------------------------

  /**
   * Execute a grant or a revoke given the privileges, in one call.
   */
  public VPM1QueryResult executeGrant(String[] iPrivileges, boolean iGrant)
  {
    // Grants or revokes all the given privileges in one service call. A null array is passed on as
    // it is; only the trace line checks for null.
    POTrace.println("VPM1PeopleAndOrgModel::executeGrant " + (iPrivileges == null ? 0 : iPrivileges.length));

    VPM1QueryResult oResult	= vpmPNOServices.executeGrant(driver_id, iPrivileges, iGrant);

    // A null result leaves the flag unchanged and is returned to the caller; only error 0 marks
    // the model modified.
    if (oResult != null && oResult.getError() == 0)
    {
      this.setModified(true);
    } 

    return oResult;
  }

  /**
   * Delete the given instances of the given object, one after the other as
   * executeDelete(String, String) does. The number of records of the result
   * is the number of objects deleted; its error is that of the first object
   * that could not be deleted, 0 when all were deleted.
   */
  public VPM1QueryResult executeDelete(String[] iObjects, String iObjectAlias)
  {
    // Deletes each object in turn through the single-object overload. Each success therefore also
    // marks the model modified, and aliases are resolved in the static environment.
    POTrace.println("VPM1PeopleAndOrgModel::executeDelete " + (iObjects == null ? 0 : iObjects.length));

    VPM1QueryResult oResult	= new VPM1QueryResult();
    int nbDeleted = 0;
    boolean failed = false;

    // A null array runs no iteration and returns a fresh result with 0 records and no error set.
    for (int i = 0; iObjects != null && i < iObjects.length; i++)
    {
      // Processing continues after a failure, so later objects are still attempted.
      VPM1QueryResult result = executeDelete(iObjects[i], iObjectAlias);
      if (result != null && result.getError() == 0)
      {
        nbDeleted++;
      }
      else if (!failed)
      {
        // Only the first failure is recorded. For three objects where the second fails with error
        // 5 and the third succeeds, the result has 2 records and error 5. A null single result is
        // reported as error 1, with the object id as both messages.
        failed = true;
        if (result != null)
          oResult.setError(result.getError(), result.getShortMessage(), result.getLongMessage());
        else
          oResult.setError(1, iObjects[i], iObjects[i]);
      }
    }
    // The record count is the number of successful deletes, not the number requested.
    oResult.setNbRecordsInDb(nbDeleted);

    return oResult;
  }

  // -----------------------------------------------------------------------------
  // updateObject
  // -----------------------------------------------------------------------------

  /**
   * Updates an object with the given data; as createNewObject, the result
   * is rebuilt with leaves unless it is null or has an error above 1.
   */
  public VPM1QueryResult updateObject(Hashtable iData, String iType, String iEnv)
  {
    // Same flow as createNewObject, through the service's update call. A null result or an error
    // above 1 is returned untouched; otherwise rows are rebuilt for iType and iEnv.
    POTrace.println("VPM1PeopleAndOrgModel::updateObject");

    VPM1QueryResult oQueryResult = null;

    oQueryResult	= vpmPNOServices.updateObject(iData ,iType, iEnv);

    if (oQueryResult == null || oQueryResult.getError() > 1)
    {
      return oQueryResult;
    } 

    oQueryResult	= updateResultForPELeaves(oQueryResult, iType, iEnv);

    return oQueryResult;
  }

  // -----------------------------------------------------------------------------
  // getQueryAttributes
  // -----------------------------------------------------------------------------

  /**
   * Query attributes of a table of an owner (a user table of an external
   * application).
   */
  public VPM1QueryAttribute[] getQueryAttributes(VPM1Entity iObject)
  {
    // Delegates entirely to VPM1QueryServices; neither the driver id nor any cache of this model
    // is involved.
    POTrace.println("VPM1PeopleAndOrgModel::getQueryAttributes");

    return VPM1QueryServices.getQueryAttributes(iObject);
  }

  // -----------------------------------------------------------------------------
  // getCreationAttributes
  // -----------------------------------------------------------------------------

  /**
   * Given an object type, its application and the table of an external application, this
   * function builds its creation attributes.
   */
  public VPM1PeopleAndOrgAttribute[] getCreationAttributes(
      String iType, String iSubtype, VPM1Entity iTable) {
    // Builds creation descriptors with the same 17-argument constructor, fed from shared locals.
    // source fills the default-value slot, object the operators slot and relation the related-type
    // slot, while key, require, cache and disp go to the flag slots in varying orders, so each
    // call's flags must be read from the locals' current values. Types and subtypes are matched by
    // reference, and an unmatched combination returns null.
    POTrace.println("VPM1PeopleAndOrgModel::getCreationAttributes");

    VPM1PeopleAndOrgAttribute[] oAtt = null;
    int nbAtt = 0;

    POTrace.println("type = " + iType);
    POTrace.println("appli = " + iSubtype);

    String env = null;
    String table = null;
    // iTable is optional; when it is null, env and table stay null. The cluster data-group branch
    // still calls iTable.getDomain, so that branch needs a non-null table.
    if (iTable != null) {
      table = iTable.getTable();
      env = iTable.getOwner();
      POTrace.println("env = " + env);
      POTrace.println("table = " + table);
    }

    String name = null;
    String nameL = null;
    String title = null;
    String authorizedValue[] = null;
    String synonymValue[] = null;
    String source = null;
    String relation = null;
    String object[] = null;
    String AuthValues[] = null;

    // Initial flag values: disp, cache and require true, key false. Branches that do not set a
    // flag inherit these values.
    boolean disp = true;
    boolean cache = true;
    boolean key = false;
    boolean require = true;

    // Site: three fields, namely id, description and manager.
    if (iType == vpmTypeServices.site_type) {
      nbAtt = 3;
      // column name (as it appears in the data base)
      name = "id";
      // Column name (as translated to the final user)
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      // Type title (for instance "Organization")
      title = VPM1PeopleAndOrgLanguage.getWidgetsString("l_SiteTitle");

      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      source = null;
      relation = null;
      authorizedValue = null;
      synonymValue = null;
      object = null;

      int index = 0;
      // Built without advancing index, so the next line can set _Upper on the same element. The
      // flags are true, require, false, disp, i.e. true, true, false, true.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, true, require, false, disp);

      // _Upper is set on slot 0, and index then moves to 1.
      oAtt[index++]._Upper = true;

      name = "description";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

      // Description: flags false, true, false, true, with no related type.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      name = "manager";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Manager");
      key = false;

      require = true;
      disp = true;
      authorizedValue = null;
      synonymValue = null;
      source = null;
      relation = vpmTypeServices.person_type;

      // Manager refers to persons through relation. With key false and require and disp true, the
      // flags are false, true, false, true.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, key, require, false, disp);
    } // if site_type
    else if (iType == vpmTypeServices.org_type) {
      // Organization: six fields, namely id, name, description, address, parent organization and
      // manager.
      nbAtt = 6;
      // organisation
      int index = 0;
      name = "id";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      title =
          VPM1PeopleAndOrgLanguage.getWidgetsString("l_OrgTitle");

      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      source = null;
      relation = null;
      authorizedValue = null;
      synonymValue = null;
      object = null;

      // Id: flags true, true, false, true, then _Upper on the same slot.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, true, require, false, disp);

      oAtt[index++]._Upper = true;

      name = "name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Name");

      // Name, description and address share flags false, true, false, true, with relation still
      // null.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      name = "description";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      name = "address";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Address");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      relation = vpmTypeServices.org_type;
      name = "relating_org";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Parent_Org");

      // relating_org passes the literal flags true, true, false, true, with relation set to the
      // organization type.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, true, true, false, true);

      name = "manager";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Manager");
      require = true;
      disp = false;
      relation = vpmTypeServices.person_type;

      // disp is set false and passed first, followed by require, false and true, giving false,
      // true, false, true. relation is now the person type.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, false, true);
    } else if (iType == vpmTypeServices.role_type) {
      // Role: four fields. The value locals are not reset in this branch and keep their initial
      // nulls; disp and require are still true from initialisation.
      nbAtt = 4;
      // roles
      int index = 0;
      name = "name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleName");
      title = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleTitle");

      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];

      // Flags disp, require, false, disp evaluate to true, true, false, true; _Upper is then set
      // on this slot.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.role_table, vpmTypeServices.role_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.role_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, false, disp);

      oAtt[index++]._Upper = true;

      // Description: false, true, false, true.
      name = "description";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.role_table, vpmTypeServices.role_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.role_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      // belongs_to: key and cache, both true, fill the first two flag slots, giving true, true,
      // false, true.
      relation = vpmTypeServices.org_type;
      name = "belongs_to";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organization");
      key = true;
      cache = true;
      disp = true;

      oAtt[index++] =
          new VPM1PeopleAndOrgAttribute(
              name,
              nameL,
              vpmTypeServices.role_table,
              vpmTypeServices.role_table,
              vpmQueryServices.STATIC_VPM1,
              vpmTypeServices.role_type,
              title,
              vpmTypeServices.DB_String,
              authorizedValue,
              synonymValue,
              source,
              object,
              relation,
              key,
              cache,
              false,
              true);

      // licences names the site table and site type. disp false goes first, then require, cache
      // and true, giving false, true, true, true.
      name = "licences";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Licences");
      require = true;
      disp = false;
      cache = true;
      relation = vpmTypeServices.licence_type;

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, cache, true);
    } // if role_type
    else if (iType == vpmTypeServices.person_type) {
      // Person: eight fields, namely id, last name, first name, organization, phone, address,
      // e-mail and roles, filling indexes 0 to 7.
      nbAtt = 8;
      // persons
      int index = 0;
      name = "id";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      title =
          VPM1PeopleAndOrgLanguage.getWidgetsString("l_PersonTitle");
      source = null;
      relation = null;
      authorizedValue = null;
      synonymValue = null;
      object = null;
      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];

      // Flags require, require, false, true evaluate to true, true, false, true; _Upper follows on
      // the same slot.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.person_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, require, require, false, true);

      oAtt[index++]._Upper = true;

      name = "last_name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_LastName");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, true);

      name = "first_name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_FirstName");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, true);
      // relation is set to the organization type for belongs_to only, and reset to null before
      // phone_number, so the later contact fields refer to no type.
      relation = vpmTypeServices.org_type;
      name = "belongs_to";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organization");
      key = true;
      cache = true;

      // belongs_to passes key and cache, both true, giving true, true, false, true.
      oAtt[index++] =
          new VPM1PeopleAndOrgAttribute(
              name,
              nameL,
              vpmTypeServices.person_table,
              vpmTypeServices.person_table,
              vpmQueryServices.STATIC_VPM1,
              vpmTypeServices.person_type,
              title,
              vpmTypeServices.DB_String,
              authorizedValue,
              synonymValue,
              source,
              object,
              relation,
              key,
              cache,
              false,
              true);

      relation = null;
      name = "phone_number";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Phone");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, true);

      name = "address";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Address");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, true);

      // Mail address
      name = "email";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_E-Mail");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, true);

      // roles refers to the role type, with flags false, true, true, true, and is marked _IsCoid
      // through the same build-then-flag pattern.
      relation = vpmTypeServices.role_type;
      name = "roles";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Roles");
      source = null;
      disp = false;
      require = true;
      cache = true;

      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.person_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, cache, true);

      oAtt[index++]._IsCoid = true;
    } // if person_type
    else if (iType == vpmTypeServices.process_type) {
      // Process subtypes are matched by reference against the application constants; any other
      // subtype leaves oAtt null.
      if (iSubtype == vpmTypeServices.ApplicationExtern) {
        nbAtt = 3;
        // processAndProfilesForExternTitle
        int index = 0;
        name = "application";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProcessTitle");
        // The application field defaults to the external-application constant. key true, require
        // false, cache false and disp true give flags true, false, false, true.
        source = vpmTypeServices.ApplicationExtern;
        relation = null;
        authorizedValue = null;
        synonymValue = null;
        object = null;
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
        key = true;
        require = false;
        cache = false;
        disp = true;

        // index advances with the store; no extra flag is set on this slot.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.process_table,
            vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.process_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            key,
            require,
            cache,
            disp);

        name = "func";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Function");
        source = null;

        // func clears source so no default carries over, and passes literal true, true, false plus
        // disp (true).
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, true, false, disp);

        // command: false, true, false, true, with no default.
        name = "command";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Command");
        disp = true;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, false, disp);
      } // if ApplicationExtern
      else if (iSubtype == vpmTypeServices.ApplicationProcessGroup) {
        // Process group: five fields, namely application, group name, description, owner and
        // processes.
        nbAtt = 5;
        // processGroups
        int index = 0;
        name = "application";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProcessGroupTitle");
        source = vpmTypeServices.ApplicationProcessGroup;
        relation = null;
        authorizedValue = null;
        synonymValue = null;
        object = null;
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
        key = true;
        require = false;
        cache = false;
        // The application field is hidden in this branch: disp false, flags true, false, false,
        // false, default the process-group constant.
        disp = false;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.process_table,
            vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.process_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            key,
            require,
            cache,
            disp);

        name = "func";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_GroupName");
        source = null;

        // The group name uses real name func with flags true, true, false, true; description
        // follows with false, true, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, true, false, true);

        name = "description";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");
        source = null;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, false, true);

        name = "owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Owner");
        disp = true;

        DataSettingManager mSettings =
            (
                (DataSettingManager)
                    DataGlobalDirectoryServer.get("DataSettingManager"));
        // The owner default is the role id setting, read now; the flags are true, false, false,
        // true.
        source = mSettings.get("EnoviaVPM.RoleId");

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        name = "process";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Processes");
        source = null;
        disp = true;
        require = true;
        cache = true;
        relation = vpmTypeServices.process_type;

        // The processes field refers to the process type with flags true, true, true, true. It is
        // marked single in the same slot before index advances to 5.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, disp, require, cache, true);

        oAtt[index++].setSingle(true);
      } // ProcessGroup
    } // if process
    else if (iType == vpmTypeServices.datagroup_type) {
      // The standard data-group form is also used when no subtype is given. It has four fields:
      // application, owner, organization and person.
      if (iSubtype == null || iSubtype == vpmTypeServices.ApplicationStandard) {
        nbAtt = 4;
        // dataGroups
        int index = 0;
        name = "application";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_DataGroupTitle");
        source = vpmTypeServices.ApplicationStandard;
        relation = null;
        authorizedValue = null;
        synonymValue = null;
        object = null;
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
        key = true;
        require = false;
        cache = false;
        disp = false;

        // Application: the standard-application constant as default, flags true, false, false,
        // false.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.datagroup_table,
            vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.datagroup_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            key,
            require,
            cache,
            disp);

        name = "owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Owner");

        DataSettingManager mSettings =
            (
                (DataSettingManager)
                    DataGlobalDirectoryServer.get("DataSettingManager"));
        source = mSettings.get("EnoviaVPM.RoleId");

        // Owner: the role id setting as default, flags true, false, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        // organization and person keep the owner role as source
        name = "organization";
        // As the note above says, source is not cleared, so organization and person also get the
        // role id as default. key false with require and cache true gives false, true, true, true.
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organizations");
        key = false;
        require = true;
        cache = true;
        relation = vpmTypeServices.org_type;

        // Built, then marked _IsCoid through index++; person below does the same.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, require, cache, true);

        oAtt[index++]._IsCoid = true;

        name = "person";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Persons");
        key = false;
        require = true;
        cache = true;
        relation = vpmTypeServices.person_type;

        // Person mirrors organization, with relation the person type.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, require, cache, true);

        oAtt[index++]._IsCoid = true;
      } // ApplicationStandard
      else if (iSubtype == vpmTypeServices.ApplicationCluster) {
        // Cluster data group: sixteen fields, matching the sixteen constructor calls below. In
        // order: application, name, description, entity_owner, entity_owner_mand, entity_table,
        // entity_table_mand, entity_view, expression, MyOrgData, MyData, AllData, entity_domain,
        // organization, person and owner.
        nbAtt = 16;
        // dataGroupsForCluster
        int index = 0;
        name = "application";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_DatagroupTitle");
        source = vpmTypeServices.ApplicationCluster;
        relation = null;
        authorizedValue = null;
        synonymValue = null;
        object = null;
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
        key = true;
        require = false;
        cache = false;
        disp = false;

        // Application: the cluster constant as default, flags true, false, false, false.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.datagroup_table,
            vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.datagroup_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            key,
            require,
            cache,
            disp);

        name = "name";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Name");
        source = null;
        require = true;
        disp = true;
        cache = false;

        // name passes require, disp, cache, true, i.e. true, true, false, true, and then gets
        // _Upper on the same slot.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, require, disp, cache, true);

        oAtt[index++]._Upper = true;

        name = "description";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, require, false, true);

        name = "entity_owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Environment");

        // entity_owner takes env, the owner of iTable, as its default instead of source; it is
        // null when iTable is null.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, env, object, relation, true, false, false, true);

        name = "entity_owner_mand";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Mandatory_Environment");
        // Boolean fields use DB_Boolean, the allowed values "0" and "1" and the default "0". A
        // fresh array is made for each such field.
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";
        disp = true;
        require = false;
        cache = false;

        // Mandatory-environment flags are require, disp, cache, true, i.e. false, true, false,
        // true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, require, disp, cache, true);

        name = "entity_table";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Table");
        // entity_table defaults to the table of iTable and is hidden, with flags true, false,
        // false, true.
        source = table;
        disp = false;
        require = true;
        cache = false;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, require, disp, cache, true);

        name = "entity_table_mand";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Mandatory_Table");
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";
        disp = true;
        require = false;
        cache = false;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, require, disp, cache, true);

        name = "entity_view";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_View");
        // Views are fetched for the owner and table of iTable. An empty list becomes one localized
        // NoView entry, and getViews must return an array, since its length is read.
        AuthValues = vpmPNOServices.getViews(env, table);
        if (AuthValues.length == 0) {
          AuthValues = new String[1];
          AuthValues[0] = VPM1PeopleAndOrgLanguage.getWidgetsString("NoView");
        }
        source = null;
        key = false;
        disp = true;
        require = false;
        cache = false;
        // relation is set to the person type for entity_view. The flags are key false, disp true,
        // cache false and true.
        relation = vpmTypeServices.person_type;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            AuthValues, synonymValue, source, object, relation, key, disp, cache, true);

        name = "expression";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Expression");
        authorizedValue = null;
        synonymValue = null;
        source = null;
        disp = true;
        key = true;
        require = false;
        cache = false;
        // expression refers to the expression type, with flags true, true, false, true.
        relation = vpmTypeServices.expression_type;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, disp, cache, true);

        name = "MyOrgData";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_MyOrgData");
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";
        relation = null;
        disp = true;
        require = false;
        cache = false;

        // The three data-scope booleans below share default "0", relation null and flags false,
        // true, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, require, disp, cache, true);

        name = "MyData";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_MyData");
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";
        relation = null;
        disp = true;
        require = false;
        cache = false;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, require, disp, cache, true);

        name = "AllData";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_AllData");
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";
        relation = null;
        disp = true;
        require = false;
        cache = false;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, require, disp, cache, true);

        name = "entity_domain";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Domain");
        AuthValues = null;
        synonymValue = null;
        // entity_domain defaults to the domain of iTable and is the only field of this branch
        // whose last flag is false. AuthValues is cleared, so the two following fields get no
        // allowed values.
        source = iTable.getDomain();
        disp = false;
        require = true;
        cache = false;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            AuthValues, synonymValue, source, object, relation, require, disp, cache, false);

        name = "organization";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organizations");
        source = null;
        key = false;
        disp = true;
        require = true;
        cache = true;
        relation = vpmTypeServices.org_type;

        // Organization and person: key false with require and cache true gives false, true, true,
        // true, and source is null.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            AuthValues, synonymValue, source, object, relation, key, require, cache, true);

        name = "person";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Persons");
        source = null;
        key = false;
        require = true;
        cache = true;
        relation = vpmTypeServices.person_type;

        // Person: same as organization, with relation the person type.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            AuthValues, synonymValue, source, object, relation, key, require, cache, true);

        name = "owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Owner");

        DataSettingManager mSettings =
            (
                (DataSettingManager)
                    DataGlobalDirectoryServer.get("DataSettingManager"));
        // Owner is built last in this branch. It defaults to the role id setting with flags true,
        // false, false, true, and relation is cleared first.
        source = mSettings.get("EnoviaVPM.RoleId");
        relation = null;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            AuthValues, synonymValue, source, object, relation, true, false, false, true);
      } // ApplicationCluster
    } // if dataGroup
    else if (iType == vpmTypeServices.profile_type) {
      // Profile: three fields, USER_NAME, ENV and MACRO_NAME. Each takes its allowed values from a
      // service call made now, with flags true, true, false, true.
      nbAtt = 3;
      // profiles
      int index = 0;
      name = "USER_NAME";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Project");
      title =
          VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProfileTitle");
      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      AuthValues = vpmPNOServices.getProjects();
      authorizedValue = null;
      synonymValue = null;
      source = null;
      relation = null;
      object = null;

      // Projects list passed as allowed values; ENV and MACRO_NAME below replace AuthValues with
      // their own lists.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.profile_table, vpmTypeServices.profile_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.profile_type, title, vpmTypeServices.DB_String,
          AuthValues, synonymValue, source, object, relation, true, true, false, true);

      name = "ENV";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Environment");
      AuthValues = vpmPNOServices.getEnvironments();

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.profile_table, vpmTypeServices.profile_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.profile_type, title, vpmTypeServices.DB_String,
          AuthValues, synonymValue, source, object, relation, true, true, false, true);

      name = "MACRO_NAME";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Macro");
      AuthValues = vpmPNOServices.getMacros();

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.profile_table, vpmTypeServices.profile_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.profile_type, title, vpmTypeServices.DB_String,
          AuthValues, synonymValue, source, object, relation, true, true, false, true);
    } // profile_type
    else if (iType == vpmTypeServices.privilege_type) {
      // Privilege forms depend on the subtype: the process type gives five fields, the profile
      // type three, and anything else null.
      if (iSubtype == vpmTypeServices.process_type) {
        nbAtt = 5;
        // privilegeAndProcess
        int index = 0;
        name = "TYPE";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Type");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_PrivilegeTitle");

        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
        authorizedValue = null;
        synonymValue = null;
        // TYPE defaults to the process type constant and is hidden: flags true, false, false,
        // false.
        source = vpmTypeServices.process_type;
        relation = null;
        object = null;
        key = true;
        require = false;
        cache = false;
        disp = false;

        // index advances with the store; the four flags come straight from key, require, cache and
        // disp.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.privilege_table,
            vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.privilege_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            key,
            require,
            cache,
            disp);

        name = "role";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Roles");
        source = null;
        key = false;
        require = true;
        cache = true;
        disp = true;
        relation = vpmTypeServices.role_type;

        // role: key false, require, cache and disp true give false, true, true, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.privilege_table, vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.privilege_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, require, cache, disp);

        name = "id";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Persons");
        source = null;
        require = false;
        cache = true;
        key = true;
        relation = vpmTypeServices.person_type;
        disp = true;

        // The persons field passes require, cache, key, disp, i.e. false, true, true, true, and is
        // marked _IsCoid.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.privilege_table, vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.privilege_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, require, cache, key, disp);

        oAtt[index++]._IsCoid = true;

        name = "id";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Processes");
        source = null;
        require = true;
        relation = vpmTypeServices.process_type;

        // The processes field passes key, require, require, disp, i.e. true, true, true, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.privilege_table, vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.privilege_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, require, require, disp);

        name = "id";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_DataGroups");
        source = null;
        require = true;
        disp = true;
        key = true;
        relation = vpmTypeServices.datagroup_type;

        // The data groups field passes false, disp, key, disp, which evaluates to false, true,
        // true, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.privilege_table, vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.privilege_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, disp, key, disp);
      } // process_type
      else if (iSubtype == vpmTypeServices.profile_type) {
        // Privilege for profiles: three fields that all use the real name id and differ by label,
        // default and related type.
        nbAtt = 3;
        // privilegeAndProfile
        int index = 0;
        name = "id";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Type");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_PrivilegeTitle");
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
        source = vpmTypeServices.profile_type;
        authorizedValue = null;
        synonymValue = null;
        disp = false;
        cache = false;
        require = false;
        key = true;
        relation = null;
        object = null;

        // The type field defaults to the profile type constant. key true with require, cache and
        // disp false gives true, false, false, false.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.privilege_table,
            vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.privilege_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            key,
            require,
            cache,
            disp);

        name = "id";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Roles");
        key = true;
        require = true;
        cache = true;
        disp = true;
        relation = vpmTypeServices.role_type;
        source = null;

        // Roles: key, require, cache and disp all true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.privilege_table, vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.privilege_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, require, cache, disp);

        name = "id";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Profiles");
        disp = true;
        require = true;
        relation = vpmTypeServices.profile_type;

        // Profiles passes require, disp, cache, disp, i.e. true, true, true, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.privilege_table, vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.privilege_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, require, disp, cache, disp);
      } // profile
    } // privilege
    // Null when the type or subtype matched no branch.
    return oAtt;
  }

  // --------------------------------------------------------------------------------------

  // -----------------------------------------------------------------------------
  // getEditionAttributes
  // -----------------------------------------------------------------------------

  /**
   * Given an object type and its application, this function builds its edition attributes.
   */
  public VPM1PeopleAndOrgAttribute[] getEditionAttributes(String iType, String iSubtype) {
    // Builds edition descriptors in the same constructor and local-variable style as the creation
    // builder, for site, organization, role, person, process and data-group types. Profile and
    // privilege types, and unmatched subtypes, return null. Process subtypes are compared with
    // equals and the cluster subtype with compareTo, so iSubtype must be non-null for process and
    // data-group types.
    POTrace.println("VPM1PeopleAndOrgModel::getEditionAttributes");

    VPM1PeopleAndOrgAttribute[] oAtt = null;
    int nbAtt = 0;

    POTrace.println(iType);
    POTrace.println(iSubtype);

    String name = null;
    String nameL = null;
    String title = null;
    String authorizedValue[] = null;
    String synonymValue[] = null;
    String source = null;
    String object[] = null;
    String relation = null;

    String[] AuthValues = null;

    boolean require = true;
    boolean disp = true;
    boolean cache = true;
    boolean key = false;

    if (iType == vpmTypeServices.site_type) {
      // Site: id, description and manager.
      nbAtt = 3;
      // column name (as it appears in the data base)
      name = "id";
      // Column name (as translated to the final user)
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      // Type title (for instance "Organization")
      title = VPM1PeopleAndOrgLanguage.getWidgetsString("l_SiteTitle");

      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      int index = 0;
      // id passes require, false, false, disp, i.e. true, false, false, true.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, require, false, false, disp);

      name = "description";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");
      require = true;
      disp = true;
      authorizedValue = null;
      synonymValue = null;
      source = null;

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      require = true;
      disp = true;
      name = "manager";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Manager");
      key = false;
      cache = true;
      relation = vpmTypeServices.person_type;

      // manager: flags false, true, false, true, relation the person type, and marked _IsCoid.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, key, require, false, disp);

      oAtt[index++]._IsCoid = true;
    } // if it is a site
    else if (iType == vpmTypeServices.org_type) {
      // Organization edition has eight fields, two more than creation: roles and people come after
      // manager.
      nbAtt = 8;
      // organisation
      int index = 0;
      name = "id";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      title =
          VPM1PeopleAndOrgLanguage.getWidgetsString("l_OrgTitle");
      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, require, false, false, disp);

      name = "name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Name");
      require = true;
      disp = true;

      // Name, description and address pass false, true, false, true.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      name = "description";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");
      require = true;
      disp = true;

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      name = "address";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Address");
      require = true;
      disp = true;

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      name = "relating_org";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Parent_Org");
      key = true;
      disp = true;
      relation = vpmTypeServices.org_type;

      // relating_org passes disp, require, false, cache, i.e. true, true, false, true, and is
      // marked _IsCoid.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, false, cache);

      oAtt[index++]._IsCoid = true;

      name = "manager";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Manager");
      disp = false;
      require = true;
      key = false;
      cache = true;
      relation = vpmTypeServices.person_type;
      // manager passes disp, require, key, cache, i.e. false, true, false, true, and is marked
      // _IsCoid.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, key, cache);

      oAtt[index++]._IsCoid = true;

      name = "roles";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Roles");
      source = null;
      relation = vpmTypeServices.role_type;
      key = false;
      disp = true;
      require = false;
      cache = true;

      // roles is built on the person table and type with relation the role type. key false,
      // require false and cache true give false, false, true, true.
      oAtt[index++] =
          new VPM1PeopleAndOrgAttribute(
              name,
              nameL,
              vpmTypeServices.person_table,
              vpmTypeServices.person_table,
              vpmQueryServices.STATIC_VPM1,
              vpmTypeServices.person_type,
              title,
              vpmTypeServices.DB_String,
              authorizedValue,
              synonymValue,
              source,
              object,
              relation,
              key,
              require,
              cache,
              true);

      name = "people";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_People");
      source = null;
      relation = vpmTypeServices.role_type;
      key = false;
      disp = false;
      require = true;
      cache = true;

      // people also names the role type as relation. Its flags are key, disp, require, cache:
      // false, false, true, true.
      oAtt[index++] =
          new VPM1PeopleAndOrgAttribute(
              name,
              nameL,
              vpmTypeServices.person_table,
              vpmTypeServices.person_table,
              vpmQueryServices.STATIC_VPM1,
              vpmTypeServices.person_type,
              title,
              vpmTypeServices.DB_String,
              authorizedValue,
              synonymValue,
              source,
              object,
              relation,
              key,
              disp,
              require,
              cache);
    } // if it is an organization
    else if (iType == vpmTypeServices.role_type) {
      // Role edition: five fields, namely name, description, organization, licences and people.
      nbAtt = 5;
      // roles
      int index = 0;
      name = "name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleName");
      title = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleTitle");
      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      // name passes require, false, false, disp, i.e. true, false, false, true.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.role_table, vpmTypeServices.role_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.role_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, require, false, false, disp);

      name = "description";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");
      require = true;
      disp = true;

      // description: false, true, false, true.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.role_table, vpmTypeServices.role_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.role_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      name = "belongs_to";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organization");
      disp = true;
      key = true;
      cache = false;
      relation = vpmTypeServices.org_type;

      // belongs_to passes disp, false, false, true, i.e. true, false, false, true, and is then
      // marked _IsCoid.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.role_table, vpmTypeServices.role_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.role_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, false, false, true);

      oAtt[index++]._IsCoid = true;

      name = "licences";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Licences");
      disp = false;
      require = true;
      key = true;
      relation = vpmTypeServices.licence_type;

      // licences passes disp, require, key, true, i.e. false, true, true, true, on the site table.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, key, true);

      name = "people";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_People");
      source = null;
      relation = vpmTypeServices.role_type;
      key = false;
      disp = false;
      require = true;
      cache = true;

      oAtt[index++] =
          new VPM1PeopleAndOrgAttribute(
              name,
              nameL,
              vpmTypeServices.person_table,
              vpmTypeServices.person_table,
              vpmQueryServices.STATIC_VPM1,
              vpmTypeServices.person_type,
              title,
              vpmTypeServices.DB_String,
              authorizedValue,
              synonymValue,
              source,
              object,
              relation,
              key,
              disp,
              require,
              cache);
    } // if it is a role
    else if (iType == vpmTypeServices.person_type) {
      // Person edition: eight fields in the same order as creation, id first and roles last.
      nbAtt = 8;
      // persons
      int index = 0;
      name = "id";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      title =
          VPM1PeopleAndOrgLanguage.getWidgetsString("l_PersonTitle");
      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      // id passes require, require, false, disp: true, true, false, true.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, require, require, false, disp);

      name = "last_name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_LastName");
      require = true;
      disp = true;

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, disp);

      name = "first_name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_FirstName");
      disp = true;
      require = true;

      // first_name: false, true, false, true.
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, disp);
      name = "belongs_to";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organization");
      require = true;
      disp = true;
      key = true;
      relation = vpmTypeServices.org_type;

      // belongs_to flags require, require, false, disp evaluate to true, true, false, true. It is
      // marked _IsCoid, with relation the organization type.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, require, require, false, disp);

      oAtt[index++]._IsCoid = true;

      // relation is cleared so phone, address and e-mail carry no related type.
      relation = null;
      name = "phone_number";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Phone");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, disp);

      name = "address";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Address");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, disp);

      name = "email";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_E-Mail");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, false, require, false, disp);

      name = "roles";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Roles");
      source = null;
      disp = false;
      require = true;
      cache = true;
      relation = vpmTypeServices.role_type;

      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.person_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, cache, true);

      oAtt[index++]._IsCoid = true;
    } // if it is a person
    else if (iType == vpmTypeServices.process_type) {
      // External and VPM application processes share one three-field layout; equals is called on
      // iSubtype, so it must be non-null here.
      if (iSubtype.equals(vpmTypeServices.ApplicationExtern) || iSubtype.equals(vpmTypeServices.ApplicationVPM)) {
        nbAtt = 3;
        // processAndProfilesForExternTitle
        int index = 0;
        // column name (as it appears in the data base)
        name = "application";
        // Column name (as translated to the final user)
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        // Type title (for instance "Organization")
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProcessTitle");

        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];

        source = null;

        // In edition the application field has no default (source is null); its flags are true,
        // false, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.process_table,
            vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.process_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            true,
            false,
            false,
            disp);

        name = "func";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Function");
        source = null;

        // func: true, false, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.process_table,
            vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.process_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            true,
            false,
            false,
            disp);

        name = "command";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Command");
        // require becomes false, giving command the flags false, false, false, true.
        require = false;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.process_table,
            vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.process_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            false,
            require,
            false,
            true);
      } // if ApplicationExtern or ApplicationVPM
      else if (iSubtype.equals(vpmTypeServices.ApplicationProcessGroup)) {
        // Process group edition: five fields.
        nbAtt = 5;
        // processGroups
        int index = 0;
        name = "application";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProcessGroupTitle");
        source = vpmTypeServices.ApplicationProcessGroup;
        relation = null;
        authorizedValue = null;
        synonymValue = null;
        object = null;
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
        key = true;
        require = false;
        cache = false;
        disp = false;

        // application: the process-group constant as default, flags true, false, false, false.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.process_table,
            vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.process_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            key,
            require,
            cache,
            disp);

        name = "func";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_GroupName");
        source = null;

        // func: true, false, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        name = "description";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");
        source = null;

        // description: false, true, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, false, true);

        name = "owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Owner");
        disp = true;

        DataSettingManager mSettings =
            (
                (DataSettingManager)
                    DataGlobalDirectoryServer.get("DataSettingManager"));
        mSettings.get("EnoviaVPM.RoleId");

        // owner: flags true, false, false, true, marked _IsCoid.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        oAtt[index++]._IsCoid = true;

        name = "process";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Processes");
        source = null;
        key = true;
        disp = true;
        require = true;
        cache = true;
        relation = vpmTypeServices.process_type;

        // processes passes key, disp, cache, true, all true. The slot gets both _IsCoid and
        // setSingle before index advances.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, disp, cache, true);

        oAtt[index]._IsCoid = true;
        oAtt[index++].setSingle(true);
      } // ProcessGroup
    } // if it is a process
    else if (iType == vpmTypeServices.datagroup_type) {
      // The standard data group is matched by reference. Any other value goes on to the compareTo
      // test below, which needs a non-null iSubtype.
      if (iSubtype == vpmTypeServices.ApplicationStandard) {
        nbAtt = 3;
        // dataGroups
        int index = 0;
        name = "owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Owner");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_DatagroupTitle");
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
        // owner: flags true, false, false, true, with no default.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name,
            nameL,
            vpmTypeServices.datagroup_table,
            vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1,
            vpmTypeServices.datagroup_type,
            title,
            vpmTypeServices.DB_String,
            authorizedValue,
            synonymValue,
            source,
            object,
            relation,
            true,
            false,
            false,
            disp);

        name = "organization";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organizations");
        source = null;
        key = false;
        disp = true;
        require = true;
        cache = true;
        relation = vpmTypeServices.org_type;

        // organization passes key, disp, cache, true, i.e. false, true, true, true, and is marked
        // _IsCoid.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, disp, cache, true);

        oAtt[index++]._IsCoid = true;

        name = "person";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Persons");

        disp = false;
        require = true;
        key = true;
        cache = true;
        relation = vpmTypeServices.person_type;
        // person passes disp, require, key, cache, i.e. false, true, true, true, and is marked
        // _IsCoid.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, disp, require, key, cache);

        oAtt[index++]._IsCoid = true;
      } // for ApplicationStandard
      else if (iSubtype.compareTo(vpmTypeServices.ApplicationCluster) == 0) {
        // Sixteen fields: the cluster creation set, with owner placed before entity_domain instead
        // of last.
        nbAtt = 16;
        // dataGroupsForCluster
        int index = 0;
        name = "application";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_DatagroupTitle");
        source = vpmTypeServices.ApplicationCluster;
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];

        // application defaults to the cluster constant, with flags true, false, false, false.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, false);

        name = "name";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Name");
        source = null;

        // name: flags true, false, false, true, then _Upper on the same slot.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        oAtt[index++]._Upper = true;

        name = "description";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

        // description: false, true, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, false, true);

        name = "entity_owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Environment");

        // entity_owner has no default in edition, since source was cleared before name.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        name = "entity_owner_mand";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Mandatory_Environment");
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";

        // The mandatory-environment boolean passes false, true, false, true, with default "0".
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, false, true, false, true);

        name = "entity_table";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Table");
        source = null;

        // entity_table: source was cleared above, flags true, false, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        name = "entity_table_mand";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Mandatory_Table");
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, false, true, false, true);

        name = "entity_view";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_View");
        // Views are asked for with a null owner and table. An empty answer becomes the single
        // NoView entry.
        AuthValues = vpmPNOServices.getViews(null, null);
        if (AuthValues.length == 0) {
          AuthValues = new String[1];
          AuthValues[0] = VPM1PeopleAndOrgLanguage.getWidgetsString("NoView");
        }
        source = null;
        relation = vpmTypeServices.person_type;

        // entity_view passes relation the person type and flags false, true, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            AuthValues, synonymValue, source, object, relation, false, true, false, true);

        name = "expression";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Expression");
        source = null;
        relation = vpmTypeServices.expression_type;

        // expression passes authorizedValue, still null, rather than the boolean list just used,
        // with flags true, true, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, true, false, true);

        name = "MyOrgData";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_MyOrgData");
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";
        relation = null;

        // Data-scope booleans: default "0", relation null, flags false, true, false, true.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, false, true, false, true);

        name = "MyData";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_MyData");
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";
        relation = null;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, false, true, false, true);

        name = "AllData";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_AllData");
        AuthValues = new String[2];
        AuthValues[0] = "0";
        AuthValues[1] = "1";
        source = "0";
        relation = null;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, false, true, false, true);

        name = "owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Owner");

        DataSettingManager mSettings =
            (
                (DataSettingManager)
                    DataGlobalDirectoryServer.get("DataSettingManager"));
        // owner defaults to the role id setting, with flags true, false, false, true.
        source = mSettings.get("EnoviaVPM.RoleId");

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        name = "entity_domain";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Domain");
        source = null;

        // entity_domain: source null, flags true, false, false, false.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, false);

        name = "organization";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organizations");
        relation = vpmTypeServices.org_type;

        // Organization and person: false, true, true, true, with no default.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, true, true);

        name = "person";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Persons");
        relation = vpmTypeServices.person_type;

        // Person: same as organization, with relation the person type.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, true, true);
      } // for ApplicationCluster
    } // if it is a datagroup

    // Type, subtype and count are traced on every path; nbAtt stays 0 when no branch matched.
    POTrace.println(iType);
    POTrace.println(iSubtype);
    POTrace.println("nbAtt = " + nbAtt);

    return oAtt;
  }

}
