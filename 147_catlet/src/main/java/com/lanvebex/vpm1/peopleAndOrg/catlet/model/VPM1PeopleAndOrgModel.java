/*
 * Backs a people-and-organization administration screen. It starts a database driver, lists the
 * environments and the root-capable types that can be queried in each, and builds the attribute
 * descriptors that the creation, edition and query forms are laid out from. initializeModel must
 * run first. getQueriableObjectList then fills three caches (types keyed by alias.env, alias lists
 * per environment, and table aliases keyed by env.table), which getNameFromAlias, getTableAlias,
 * getObjectQueryAttributes and executeQuery read and clearModel empties. Queries, grants, deletes,
 * creations, updates and process lookups are forwarded to vpmPNOServices. Results with an error
 * code of at most 1 are reshaped by updateResultForPELeaves into header and row vectors. Grants
 * and deletes that succeed set a modified flag; setting it fires a property change, and a
 * successful save clears it.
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
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;

import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class VPM1PeopleAndOrgModel extends Model {

  // -----------------------------------------------------------------------
  // Members
  // -----------------------------------------------------------------------

  private static Trace POTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
  /**
   * Environment names built by prepareEnvList in initializeModel, with STATIC_VPM1 in slot 0 and
   * then the driver's environments; null until initializeModel has run.
   */
  private String[] existingEnv = null;
  private String[] existingObject = null;
  private String currentObject = null;
  /**
   * Environment the screen is working in. initializeModel sets it to the first loaded environment,
   * or to existingEnv[0] when none is loaded, and setCurrentEnv replaces it.
   */
  private String currentEnv = null;
  private String[] simpleQueryOperator = null;
  /**
   * Driver every type and service lookup in this class goes through. It starts as CLASSIC_VPM1 and
   * is replaced by startDriver through setCurrentDriverID, so calls made before initializeModel
   * use the classic driver.
   */
  private String driver_id = vpmPAMServices.CLASSIC_VPM1;

  // Exceptions :
  private String CLASH_TABLE = "CLASH";

  /**
   * Cache of PEType objects keyed as alias + "." + environment, so alias ORG in environment E1 is
   * stored under "ORG.E1". It is filled only by getQueriableObjectList and read by
   * getTypeFromAlias.
   */
  private Hashtable objectPEtypes = new Hashtable(); // <String>, <PEType>
  /**
   * Cache of the alias arrays returned by getQueriableObjectList, keyed by environment name, so
   * each environment is scanned once until clearModel.
   */
  private Hashtable queryAbleObjects = new Hashtable(); // <String>, <String[]>
  /**
   * Table aliases keyed the other way round from objectPEtypes, as environment + "." + table, so
   * table T1 in E1 is stored under "E1.T1". It is filled by createTablesAliasMap and read by
   * getTableAlias.
   */
  private Hashtable tableAlias = new Hashtable(); // <String>, <String>
  /**
   * Unsaved-change flag. A successful grant or delete sets it, and save clears it when the service
   * reports 1; it is only changed through setModified so that listeners are told.
   */
  private boolean _modified = false;
  private static VPM1QueryModel Qmodel = null;
  /**
   * Separator used both for the cache keys and for splitting table-qualified attribute names in
   * getObjectQueryAttributes.
   */
  private static final String point = ".";

  // Messages Languages
  private String msg_SpecAdded = VPM1PeopleAndOrgLanguage.getMessagesString("msg_SpecAdded");
  private String msg_CannotAddSpec = VPM1PeopleAndOrgLanguage.getMessagesString("msg_CannotAddSpec");
  private String msg_NoResult = VPM1PeopleAndOrgLanguage.getMessagesString("msg_NoResult");
  private String msg_WhoAmI = VPM1PeopleAndOrgLanguage.getMessagesString("msg_WhoAmI");
  // ---------------------------------------------------------------------
  // Constructors
  // ---------------------------------------------------------------------

  public VPM1PeopleAndOrgModel() {

    POTrace.println("VPM1PeopleAndOrgModel::VPM1PeopleAndOrgModel");

    // environement init
    simpleQueryOperator = new String[4];
    // Operator labels offered for simple queries, in this fixed order. getSimpleQueryOp hands out
    // this same array, so the order here is the order the caller sees.
    simpleQueryOperator[0] = new String("START WITH");
    simpleQueryOperator[1] = new String("WITH");
    simpleQueryOperator[2] = new String("=");
    simpleQueryOperator[3] = new String("LIKE");

  }

  // -----------------------------------------------------------------------
  // Accessors
  // -----------------------------------------------------------------------

  public void initializeModel(String idriverId) {
    // Starts the driver, reads the environment list through that driver's type services and picks
    // a current environment. startDriver must come first so that driver_id is set before
    // vpmTypeServices.get(driver_id) runs.
    POTrace.println("VPM1PeopleAndOrgModel::initializeModel");
    // Init at Environment level
    startDriver(idriverId);

    // Get the servic :
    vpmTypeServices typeServices = vpmTypeServices.get(driver_id);

    // Keep all existing environment
    existingEnv = prepareEnvList(typeServices.getEnvList());

    // Choose the first activ environment as current.
    // prepareEnvList puts STATIC_VPM1 at the first place

    String[] LoadedEnv = typeServices.getLoadedEnvList();
    // An empty loaded list falls back to existingEnv[0], which is always STATIC_VPM1 because of
    // prepareEnvList; this fallback relies on getEnvList having returned a non-null array,
    // otherwise existingEnv is null here.
    if (LoadedEnv.length <= 0)
      currentEnv = existingEnv[0];
    else
      currentEnv = LoadedEnv[0];
  }

  /**
   * Initialize the connection to the DB. Set the connection parameters.
   */
  public void startDriver(String iDriverId) {
    POTrace.println("VPM1PeopleAndOrgModel::startDriver (" + iDriverId + ")");

    // A null or empty id selects CLASSIC_VPM1 and the no-argument getPAM. Any other id is stored
    // first and then passed to getPAM, so driver_id already matches the started driver when getPAM
    // runs.
    if (iDriverId == null || iDriverId.length() < 1) {
      // start default driver
      setCurrentDriverID(vpmPAMServices.CLASSIC_VPM1);
      vpmPAMServices.getPAM();
    } else {
      setCurrentDriverID(iDriverId);
      vpmPAMServices.getPAM(iDriverId);
    }
  }

  /**
   * clear the memory
   */
  public void clearModel() {
    POTrace.println("VPM1PeopleAndOrgModel::clearModel");
    // Only the three lookup caches are emptied; existingEnv, currentEnv, driver_id and the
    // modified flag are kept. Until getQueriableObjectList runs again, alias lookups such as
    // getNameFromAlias return null.
    objectPEtypes.clear();
    queryAbleObjects.clear();
    tableAlias.clear();
  }

  // Get current CATIA Environment List
  public String[] getExistingEnvList() {
    POTrace.println("VPM1PeopleAndOrgModel::getExistingEnvList");
    // Returns the model's own array, not a copy, so changes a caller makes to it are visible to
    // the model and to later callers.
    return existingEnv;
  }

  // Set current CATIA Environment
  public void setCurrentEnv(String iCurrentEnv) {
    POTrace.println("VPM1PeopleAndOrgModel::setCurrentEnv");

    // need to create context to update DB access
    String iContextType = new String("CATCON");
    String iContextName = new String("All");
    // The context is created with type CATCON and name All for the chosen environment. Any
    // Throwable from the service is only traced, and the environment is switched below whether or
    // not the context was created.
    try {
      vpmTypeServices mVpmTypeServices = vpmTypeServices.get(driver_id);
      mVpmTypeServices.createContext(iContextType, iContextName, iCurrentEnv);
    } catch (Throwable t) {
      POTrace.println(
          "Internal error while creating context driver_id["
              + driver_id
              + "] env["
              + iCurrentEnv
              + "]");
    }
    // currentEnv changes even when the context creation above failed.
    currentEnv = iCurrentEnv;
  }

  // Get the CATIA Environments List
  public String[] getLoadedEnvList() {
    POTrace.println("VPM1PeopleAndOrgModel::getLoadedEnvList");
    // Asks the driver each time instead of caching, so the answer reflects environments loaded
    // since initializeModel.
    return vpmTypeServices.get(driver_id).getLoadedEnvList();
  }

  // Organize the environment list
  // Insert STATIC_VPM1 as the first element of the list, followed by
  // the given environments
  public String[] prepareEnvList(String[] iEnv) {
    POTrace.println("VPM1PeopleAndOrgModel::prepareEnvList");
    // A null input gives null rather than a list holding only STATIC_VPM1.
    if (iEnv == null) return null;

    int iNbEnv = iEnv.length;
    // The output is one longer than the input, e.g. [E1, E2] gives [STATIC_VPM1, E1, E2] and an
    // empty input gives [STATIC_VPM1].
    String[] oEnv = new String[iNbEnv + 1];

    oEnv[0] = vpmQueryServices.STATIC_VPM1;
    for (int i = 0; i < iNbEnv; i++) {
      oEnv[i + 1] = iEnv[i];
    }

    return oEnv;
  }

  public String[] getQueriableObjectList(String iEnv) {
    // Returns the aliases of the types that can be a query root in iEnv. As a side effect it
    // registers each such type in objectPEtypes and loads its table aliases, and the later alias
    // lookups depend on this.
    POTrace.println("VPM1PeopleAndOrgModel::getQueriableObjectList");
    POTrace.println("iEnv  = " + iEnv);

    String[] oQueriableObject = null;

    // Has already been calculated ?
    oQueriableObject = (String[]) queryAbleObjects.get(iEnv);
    // A cached array, even an empty one, is returned as is until clearModel empties the cache.
    if (oQueriableObject != null) return oQueriableObject;

    // Calculate it
    Vector oVector = new Vector();
    String[] nextAlias = null;
    String sTmp = null;
    vpmTypeServices typeService = vpmTypeServices.get(driver_id);

    // Get CATIA Object List
    PEType[] object = typeService.getTypes(true);
    // getTypes(true) returns the driver's types regardless of environment, so the environment
    // filter is applied type by type below. A null array gives an empty, cached result.
    if (object != null) {
      int oNbObject = object.length;
      for (int i = 0; i < oNbObject; i++) {
        // Select the loaded environment type
        if ((object[i].CanbeRoot() == true)
            && (object[i].getName().compareTo(CLASH_TABLE) != 0)) {
          // A type is kept for iEnv only if iEnv appears in its own environment list; the CLASH
          // table is excluded even when it can be a root.
          nextAlias = object[i].getEnvironmentListforthisType();
          for (String s : nextAlias) {
            if (s.compareTo(iEnv) == 0) {
              sTmp = object[i].getAlias(iEnv);
              POTrace.println("Alias = " + sTmp);
              POTrace.println("Name  = " + object[i].getName());
              oVector.addElement(object[i].getAlias(iEnv));
              // The key is alias.env, matching how getTypeFromAlias rebuilds it; if iEnv appears
              // twice in a type's list, the alias is added to the result twice and the entry is
              // overwritten with the same type.
              objectPEtypes.put(sTmp + point + iEnv, object[i]);
              // Also fills tableAlias for this alias and environment, so getTableAlias works for
              // the tables of every type listed here.
              getTablesDescriptionsForAlias(sTmp, iEnv);
            }
          } // for
        } // object.CanbeRoot() == true
        else POTrace.println("object[" + i + "].CanbeRoot = false ");
      } // for
    }

    // The result is copied into an array and cached under iEnv before it is returned.
    oQueriableObject = new String[oVector.size()];
    oVector.copyInto(oQueriableObject);
    queryAbleObjects.put(iEnv, oQueriableObject);
    return oQueriableObject;
  }

  public String[] getSimpleQueryOp(String iEnv, String iTableName) {
    POTrace.println("VPM1PeopleAndOrgModel::getSimpleQueryOp");
    // Both parameters are ignored; every environment and table gets the same shared operator
    // array.
    return simpleQueryOperator;
  }

  // --------------------------------------------------------------------------------------
  private void setCurrentDriverID(String iDriver_id) {
    POTrace.println("VPM1PeopleAndOrgModel::setCurrentDriverID");
    // Only startDriver calls this, so driver_id changes only when a driver is started.
    driver_id = iDriver_id;
  }

  public String getDriverID() {
    POTrace.println("VPM1PeopleAndOrgModel::getDriverID");
    return driver_id;
  }

  public VPM1QueryResult executeQuery(
      String iObjectAlias, String iEnv, VPM1PeopleAndOrgStream iFilterStream) {
    // Runs a filtered query for one object type. It resolves the type name, turns the filter
    // stream into query lines and sends them to vpmPNOServices. Only STATIC_VPM1 is handled; any
    // other environment returns null.
    POTrace.println("VPM1PeopleAndOrgModel::executeQuery");
    POTrace.println("iObjectAlias = " + iObjectAlias);
    POTrace.println("iEnv         = " + iEnv);

    VPM1QueryResult oResult = null;
    VPM1QueryResult oTemp = null;

    // View de la stream
    int iNbLine = iFilterStream.getNbElement();
    // The per-line dump is built only when tracing is active, since getConditionLine is called for
    // each line just to print it.
    if (POTrace.getActive()) {
      for (int i = 0; i < iNbLine; i++)
        System.out.println(
            "line ["
                + i
                + "] = "
                + iFilterStream.getLine(i).getConditionLine());
    }

    // Calcul de la requete
    String iObjectName;
    // For the organization, role and person aliases the database type name is looked up from the
    // alias cache, which needs getQueriableObjectList(iEnv) to have run, otherwise the name is
    // null. Other aliases are passed on unchanged as the name.
    if (iObjectAlias.equals(vpmTypeServices.org_type)
        || iObjectAlias.equals(vpmTypeServices.role_type)
        || iObjectAlias.equals(vpmTypeServices.person_type)) {
      iObjectName = getNameFromAlias(iObjectAlias, iEnv);
      POTrace.println("Calculated iObjectName  = " + iObjectName);
    } else {
      iObjectName = iObjectAlias;
    }

    // prepareQuery also sets the stream's context to this environment and alias, so the stream is
    // changed by this call.
    String[] iQueryTab = prepareQuery(iObjectAlias, iEnv, iFilterStream);

    // A result with an error code above 1 is returned untouched, without reshaping; codes 0 and 1
    // go through updateResultForPELeaves with this alias as the last header column.
    if (iEnv.equals(vpmQueryServices.STATIC_VPM1)) // Static_VPM1
    {
      // Appel du service
      oTemp = vpmPNOServices.executeQuery(
              driver_id, iObjectName, iObjectAlias, iEnv, iQueryTab);

      // Erreur dans le resultat
      if (oTemp.getError() > 1) return oTemp;

      // Mise a jour du resultat en fonction de la definition
      // des attributs dans le type
      oResult = updateResultForPELeaves(oTemp, iObjectAlias, iEnv);
    }

    // Null for any environment other than STATIC_VPM1, because oResult is only assigned in the
    // branch above.
    return oResult;
  }

  public VPM1QueryResult executeGrant(String _process, boolean _grant) {

    POTrace.println("VPM1PeopleAndOrgModel::executeGrant");
    // The service takes an array of process names, so the single name is wrapped in a one-element
    // array.
    String[] process = new String[1];
    process[0] = _process;
    POTrace.println("iPrivilege = " + _process + " iGrant = " + _grant);

    VPM1QueryResult oQueryResult = vpmPNOServices.executeGrant(
        driver_id, process, _grant);
    // Only an error code of exactly 0 marks the model modified; warnings and errors leave the flag
    // as it was.
    if (oQueryResult.getError() == 0)
      setModified(true);
    return oQueryResult;
  }

  public VPM1QueryResult executeDelete(String iObject, String iObjectAlias) {

    // Deletes the object iObject of the given type, resolving the type name the same way
    // executeQuery does but always against STATIC_VPM1.
    POTrace.println("VPM1PeopleAndOrgModel::executeDelete " + iObject);
    POTrace.println(
        "iObject = " + iObject + " iObjectName = " + iObjectAlias);

    VPM1QueryResult oQueryResult = null;

    String iObjectName;
    // The lookup uses STATIC_VPM1 whatever the current environment is, so
    // getQueriableObjectList(STATIC_VPM1) must have run for these three aliases to resolve.
    if (iObjectAlias.equals(vpmTypeServices.org_type)
        || iObjectAlias.equals(vpmTypeServices.role_type)
        || iObjectAlias.equals(vpmTypeServices.person_type)) {
      iObjectName = getNameFromAlias(iObjectAlias, vpmQueryServices.STATIC_VPM1);
      POTrace.println("Calculated objectName  = " + iObjectName);
    } else {
      iObjectName = iObjectAlias;
    }

    oQueryResult = vpmPNOServices.executeDelete(driver_id, iObjectName, iObject);
    // As with grants, only an error code of 0 sets the modified flag.
    if (oQueryResult.getError() == 0)
      setModified(true);
    return oQueryResult;
  }

  /**************************************************
   *
   *
   * prepareQuery
   *****************************************************/
  private String[] prepareQuery(
      String iObjectAlias, String iEnvironment, VPM1PeopleAndOrgStream iFilterStream) {

    // setContext must run before getQueryStream so the stream generates its lines for this
    // environment and alias; the two true flags are passed as is.
    POTrace.println("VPM1PeopleAndOrgModel::prepareQuery");
    iFilterStream.setContext(iEnvironment, iObjectAlias);
    return iFilterStream.getQueryStream(true, true);
  }

  /**************************************************
   *
   *
   * get PEType object
   *
   *****************************************************/
  private PEType getTypeFromAlias(String iObjectAlias, String iTableName) {

    // Looks the type up in objectPEtypes only, with no call to the driver, so it returns null for
    // any alias that getQueriableObjectList has not registered for this environment.
    POTrace.println("VPM1PeopleAndOrgModel::getTypeFromAlias");
    POTrace.println(
        "VPM1PeopleAndOrgModel::getTypeFromAlias "
            + iObjectAlias
            + " "
            + iTableName);
    // A null argument returns null instead of building a key such as "null.E1".
    if (iObjectAlias == null || iTableName == null) return null;

    PEType oObjectType = null;
    String sAlias = null;

    // Despite the parameter name, the second part of the key is the environment, as stored by
    // getQueriableObjectList.
    sAlias = iObjectAlias + point + iTableName;
    oObjectType = (PEType) objectPEtypes.get(sAlias);

    if (oObjectType == null) {
      POTrace.println(
          "VPM1PeopleAndOrgModel::getTypeFromAlias objectType not found");
    } else {
      POTrace.println("VPM1PeopleAndOrgModel::getTypeFromAlias objectType found");
    }

    return oObjectType;
  }

  // --------------------------------------------------------------------------------------
  public VPM1QueryAttribute[] getQueryAttributes(VPM1Entity iObject) {
    // Delegates to VPM1QueryServices; the getTable and getOwner results are not used here.
    POTrace.println("VPM1PeopleAndOrgModel::getQueryAttributes");
    iObject.getTable();
    iObject.getOwner();

    return VPM1QueryServices.getQueryAttributes(iObject);
  }

  // --------------------------------------------------------------------------------------
  public VPM1PeopleAndOrgAttribute[] getCreationAttributes(
      String iType, String iSubtype, VPM1Entity iTable) {
    // Returns the fixed attribute descriptors shown when creating an object of iType, with some of
    // them depending on iSubtype. Unknown types, or type and subtype pairs with no branch below,
    // return null.
    POTrace.println("VPM1PeopleAndOrgModel::getCreationAttributes");

    VPM1PeopleAndOrgAttribute[] oAtt = null;
    int nbAtt = 0;

    POTrace.println("type = " + iType);
    POTrace.println("appli = " + iSubtype);

    String env = null;
    String table = null;
    // With a null iTable, env and table stay null. The cluster data group branch further down
    // still reads iTable.getDomain(), so it needs a non-null iTable.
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

    // These locals are shared by all attributes in a branch. Each attribute inherits any value not
    // reassigned since the previous one, so a change to one attribute's settings must reset what
    // the next one should not inherit.
    boolean disp = true;
    boolean cache = true;
    boolean key = false;
    boolean require = true;

    // Types and subtypes are compared with ==, which is reference identity, so callers must pass
    // the vpmTypeServices constants themselves; an equal string built elsewhere matches no branch
    // and gives null.
    if (iType == vpmTypeServices.site_type) {
      nbAtt = 3;
      // column name (as it appears in the data base)
      name = "id";
      // Column name (as translated to the final user)
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      // Type title (for instance "Organization")
      title = VPM1PeopleAndOrgLanguage.getWidgetsString("l_SiteTitle");

      // The array size must equal the number of attributes built in this branch: id, description
      // and manager.
      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      source = null;
      relation = null;
      authorizedValue = null;
      synonymValue = null;
      object = null;

      int index = 0;
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, true, require, false, disp);

      // The attribute was stored at index without advancing, so this marks the id attribute itself
      // upper-case and only then moves index to 1; putting ++ on the earlier line would set the
      // flag on the next, still empty slot.
      oAtt[index++]._Upper = true;

      name = "description";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      // The manager attribute relates to the person type, so its value refers to a person.
      name = "manager";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Manager");
      key = false;

      require = true;
      disp = true;
      authorizedValue = null;
      synonymValue = null;
      source = null;
      relation = vpmTypeServices.person_type;

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, key, require, false, disp);
    } // if site_type
    else if (iType == vpmTypeServices.org_type) {
      // Six attributes: id, name, description, address, relating_org and manager.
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

      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, true, require, false, disp);

      // Same store-then-flag pattern as for sites: the id attribute is marked upper-case and index
      // moves to 1.
      oAtt[index++]._Upper = true;

      name = "name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Name");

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

      // relating_org relates to the organization type itself, so an organization refers to its
      // parent organization.
      relation = vpmTypeServices.org_type;
      name = "relating_org";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Parent_Org");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, true, true, false, true);

      // disp is set to false here and passed as the fourteenth argument, not the last one, which
      // is the literal true.
      name = "manager";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Manager");
      require = true;
      disp = false;
      relation = vpmTypeServices.person_type;

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.org_table, vpmTypeServices.org_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.org_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, false, true);
    } else if (iType == vpmTypeServices.role_type) {
      // Four attributes: name, description, belongs_to and licences. authorizedValue, source,
      // relation and object are still at their initial null values here.
      nbAtt = 4;
      // roles
      int index = 0;
      name = "name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleName");
      title = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleTitle");

      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];

      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.role_table, vpmTypeServices.role_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.role_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, disp, require, false, disp);

      // Marks the role name upper-case and advances index to 1.
      oAtt[index++]._Upper = true;

      name = "description";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.role_table, vpmTypeServices.role_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.role_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, false, require, false, disp);

      // belongs_to links the role to an organization; key and cache are set before the call
      // because they are passed as arguments.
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

      // The licences attribute relates to the licence type and is built with the site table and
      // site type constants rather than the role ones.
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
      // Eight attributes: id, last_name, first_name, belongs_to, phone_number, address, email and
      // roles.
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

      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.person_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, require, require, false, true);

      // Marks the person id upper-case, then index becomes 1.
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
      relation = vpmTypeServices.org_type;
      name = "belongs_to";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organization");
      key = true;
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
              cache,
              false,
              true);

      // relation is reset to null so the plain text fields that follow do not inherit the
      // organization link set for belongs_to.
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

      // roles is the only person attribute that relates to the role type; source is reset here
      // although it is still null from the start of the branch.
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

      // The last slot is filled at index 7 and then flagged with _IsCoid; the increment leaves
      // index at 8, equal to nbAtt.
      oAtt[index++]._IsCoid = true;
    } // if person_type
    else if (iType == vpmTypeServices.process_type) {
      // Process creation supports only the ApplicationExtern and ApplicationProcessGroup subtypes,
      // compared by reference; any other subtype leaves oAtt null.
      if (iSubtype == vpmTypeServices.ApplicationExtern) {
        nbAtt = 3;
        // processAndProfilesForExternTitle
        int index = 0;
        name = "application";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_ProcessTitle");
        // The application attribute gets the subtype constant itself as its source, and func
        // resets source to null so the later attributes do not inherit it.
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

        // func and command are built with literal flags, so only name, nameL, source and disp
        // carry over from the locals.
        name = "func";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Function");
        source = null;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, true, false, disp);

        name = "command";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Command");
        disp = true;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, false, disp);
      } // if ApplicationExtern
      else if (iSubtype == vpmTypeServices.ApplicationProcessGroup) {
        // Five attributes: application, func (shown as the group name), description, owner and
        // process.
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

        // The owner attribute's source is the EnoviaVPM.RoleId setting read from the global
        // DataSettingManager at the moment this method runs.
        DataSettingManager mSettings =
            (
                (DataSettingManager)
                    DataGlobalDirectoryServer.get("DataSettingManager"));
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

        // process relates to the process type itself, so a process group lists processes; it is
        // stored first and then setSingle(true) is called through the same slot before index
        // advances.
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, disp, require, cache, true);

        oAtt[index++].setSingle(true);
      } // ProcessGroup
    } // if process
    else if (iType == vpmTypeServices.datagroup_type) {
      // A null subtype is treated as ApplicationStandard, so this branch is the default for data
      // groups in creation.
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

        // The owner attribute again gets the current EnoviaVPM.RoleId setting as its source, and
        // the two linked attributes below keep it.
        DataSettingManager mSettings =
            (
                (DataSettingManager)
                    DataGlobalDirectoryServer.get("DataSettingManager"));
        source = mSettings.get("EnoviaVPM.RoleId");

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        // organization and person keep the owner role as source
        name = "organization";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organizations");
        key = false;
        require = true;
        cache = true;
        relation = vpmTypeServices.org_type;

        // The organization link is stored at index and then flagged _IsCoid before index moves on,
        // the same pattern used for person further down.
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

        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, require, cache, true);

        oAtt[index++]._IsCoid = true;
      } // ApplicationStandard
      else if (iSubtype == vpmTypeServices.ApplicationCluster) {
        // Sixteen attributes, and nbAtt must be kept equal to their count: application, name,
        // description, entity_owner, entity_owner_mand, entity_table, entity_table_mand,
        // entity_view, expression, MyOrgData, MyData, AllData, entity_domain, organization, person
        // and owner.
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

        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, require, disp, cache, true);

        // Marks the name attribute upper-case and advances index.
        oAtt[index++]._Upper = true;

        name = "description";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, require, false, true);

        name = "entity_owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Environment");

        // entity_owner takes the environment of iTable, the env local, in the source position; it
        // is null when iTable is null.
        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, env, object, relation, true, false, false, true);

        name = "entity_owner_mand";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Mandatory_Environment");
        // The mandatory-environment flag is a DB_Boolean with the two offered values 0 and 1 and
        // source 0; a fresh array is built for each such flag instead of sharing one.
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

        name = "entity_table";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Table");
        // entity_table takes the table name read from iTable as its source.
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
        // The offered views come from the service for this environment and table. An empty answer
        // is replaced by a one-entry array holding the localized NoView text, so the list is never
        // empty.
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
        // expression relates to the expression type; authorizedValue and synonymValue are reset so
        // this attribute offers no fixed values.
        relation = vpmTypeServices.expression_type;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, disp, cache, true);

        // MyOrgData, MyData and AllData are three DB_Boolean flags built the same way: values 0
        // and 1, source 0, no relation.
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
        // Reads the domain from iTable with no null check, so this branch needs the iTable
        // argument.
        source = iTable.getDomain();
        disp = false;
        require = true;
        cache = false;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            AuthValues, synonymValue, source, object, relation, require, disp, cache, false);

        // AuthValues was set to null for entity_domain and is not reset, so organization, person
        // and owner get no offered values.
        name = "organization";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organizations");
        source = null;
        key = false;
        disp = true;
        require = true;
        cache = true;
        relation = vpmTypeServices.org_type;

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
        // owner gets the current EnoviaVPM.RoleId setting as its source and relation is cleared,
        // so it does not inherit the person link.
        source = mSettings.get("EnoviaVPM.RoleId");
        relation = null;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            AuthValues, synonymValue, source, object, relation, true, false, false, true);
      } // ApplicationCluster
    } // if dataGroup
    else if (iType == vpmTypeServices.profile_type) {
      // Three profile attributes whose offered values come live from the service: projects for
      // USER_NAME, environments for ENV and macros for MACRO_NAME.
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
      // Privilege creation has a process branch and a profile branch, selected by comparing
      // iSubtype by reference with the type constants; other subtypes give null.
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
        // The TYPE attribute takes the process type constant as its source, so a privilege built
        // here is of the process kind.
        source = vpmTypeServices.process_type;
        relation = null;
        object = null;
        key = true;
        require = false;
        cache = false;
        disp = false;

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

        // This persons link is passed its locals in the order require, cache, key, disp, unlike
        // the role link above, and is then flagged _IsCoid before index advances.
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

        // The processes link passes require twice among the trailing flags; key and disp keep the
        // true values from the previous attribute.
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

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.privilege_table, vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.privilege_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, disp, key, disp);
      } // process_type
      else if (iSubtype == vpmTypeServices.profile_type) {
        // Three attributes: the privilege kind, with the profile type constant as source, then
        // links to roles and to profiles, all under the column name id.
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

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.privilege_table, vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.privilege_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, require, cache, disp);

        name = "id";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Profiles");
        disp = true;
        require = true;
        relation = vpmTypeServices.profile_type;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.privilege_table, vpmTypeServices.privilege_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.privilege_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, require, disp, cache, disp);
      } // profile
    } // privilege
    // Null when no branch matched; callers must handle that for unknown types or subtypes.
    return oAtt;
  }

  // --------------------------------------------------------------------------------------
  public VPM1PeopleAndOrgAttribute[] getEditionAttributes(String iType, String iSubtype) {
    // Returns the descriptors for editing an existing object of iType. They differ from the
    // creation lists: organizations and roles get extra roles or people links, and the cluster
    // list is built with literal flags. Unknown types give null.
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

    // Same reference comparison as in getCreationAttributes, so the constants themselves must be
    // passed.
    if (iType == vpmTypeServices.site_type) {
      nbAtt = 3;
      // column name (as it appears in the data base)
      name = "id";
      // Column name (as translated to the final user)
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      // Type title (for instance "Organization")
      title = VPM1PeopleAndOrgLanguage.getWidgetsString("l_SiteTitle");

      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      int index = 0;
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

      // The manager link is stored at index and flagged _IsCoid before index moves to 3, which is
      // nbAtt.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.site_table, vpmTypeServices.site_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.site_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, key, require, false, disp);

      oAtt[index++]._IsCoid = true;
    } // if it is a site
    else if (iType == vpmTypeServices.org_type) {
      // Eight attributes: id, name, description, address, relating_org, manager, roles and people.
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

      // relating_org is flagged _IsCoid after construction; the trailing flags are passed as disp,
      // require, false, cache.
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

      // The roles and people links on an organization are built with the person table and person
      // type constants, not the organization ones.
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

      // people relates to the role type, with its locals passed as key, disp, require and cache.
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
    } // if it is an organization
    else if (iType == vpmTypeServices.role_type) {
      // Five attributes: name, description, belongs_to, licences and people.
      nbAtt = 5;
      // roles
      int index = 0;
      name = "name";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleName");
      title = VPM1PeopleAndOrgLanguage.getWidgetsString("l_RoleTitle");
      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
      oAtt[index++] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.role_table, vpmTypeServices.role_table, vpmQueryServices.STATIC_VPM1,
          vpmTypeServices.role_type, title, vpmTypeServices.DB_String, authorizedValue,
          synonymValue, source, object, relation, require, false, false, disp);

      name = "description";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");
      require = true;
      disp = true;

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

      // belongs_to is built with literal false flags after disp, then flagged _IsCoid before index
      // advances.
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
      // Same eight person attributes as in creation, in the same order; belongs_to and roles are
      // the ones flagged _IsCoid.
      nbAtt = 8;
      // persons
      int index = 0;
      name = "id";
      nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Id");
      title =
          VPM1PeopleAndOrgLanguage.getWidgetsString("l_PersonTitle");
      oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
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

      // belongs_to passes require twice; key is set to true above but is not among the arguments.
      oAtt[index] = new VPM1PeopleAndOrgAttribute(
          name, nameL, vpmTypeServices.person_table, vpmTypeServices.person_table,
          vpmQueryServices.STATIC_VPM1, vpmTypeServices.person_type, title, vpmTypeServices.DB_String,
          authorizedValue, synonymValue, source, object, relation, require, require, false, disp);

      oAtt[index++]._IsCoid = true;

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
      // Unlike creation, process subtypes here are compared with equals and ApplicationVPM is
      // accepted too. A null iSubtype throws NullPointerException when this line runs, so callers
      // must pass a subtype for processes.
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
        // Process groups in edition keep the five attributes of creation, but their owner source
        // stays null and both owner and process are flagged _IsCoid.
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

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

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
        // This reads the role id setting but does not store the result, so the owner attribute
        // below is built with source still null.
        mSettings.get("EnoviaVPM.RoleId");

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

        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.process_table, vpmTypeServices.process_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.process_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, key, disp, cache, true);

        // Both flags are set on the same slot before index advances: _IsCoid first, then
        // setSingle(true) through index++.
        oAtt[index]._IsCoid = true;
        oAtt[index++].setSingle(true);
      } // ProcessGroup
    } // if it is a process
    else if (iType == vpmTypeServices.datagroup_type) {
      // The standard subtype is matched by reference here, while the cluster test below uses
      // compareTo, so a null iSubtype that is not ApplicationStandard throws at the next test.
      if (iSubtype == vpmTypeServices.ApplicationStandard) {
        nbAtt = 3;
        // dataGroups
        int index = 0;
        name = "owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Owner");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_DatagroupTitle");
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];
        // Standard data groups in edition have only owner, organization and person; the owner
        // source is still the initial null.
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
        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, disp, require, key, cache);

        oAtt[index++]._IsCoid = true;
      } // for ApplicationStandard
      else if (iSubtype.compareTo(vpmTypeServices.ApplicationCluster) == 0) {
        // Sixteen cluster attributes with literal flags, in a different order from creation: owner
        // comes before entity_domain, organization and person.
        nbAtt = 16;
        // dataGroupsForCluster
        int index = 0;
        name = "application";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Application");
        title =
            VPM1PeopleAndOrgLanguage.getWidgetsString("l_DatagroupTitle");
        source = vpmTypeServices.ApplicationCluster;
        oAtt = new VPM1PeopleAndOrgAttribute[nbAtt];

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, false);

        name = "name";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Name");
        source = null;

        oAtt[index] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        oAtt[index++]._Upper = true;

        name = "description";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Description");

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, false, true);

        name = "entity_owner";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Environment");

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

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_Boolean,
            AuthValues, synonymValue, source, object, relation, false, true, false, true);

        name = "entity_table";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Table");
        source = null;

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
        // With no table at hand, views are asked for with null environment and table; an empty
        // answer becomes the single localized NoView entry.
        AuthValues = vpmPNOServices.getViews(null, null);
        if (AuthValues.length == 0) {
          AuthValues = new String[1];
          AuthValues[0] = VPM1PeopleAndOrgLanguage.getWidgetsString("NoView");
        }
        source = null;
        relation = vpmTypeServices.person_type;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            AuthValues, synonymValue, source, object, relation, false, true, false, true);

        name = "expression";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Expression");
        source = null;
        relation = vpmTypeServices.expression_type;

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
        // Unlike the process-group branch, the role id setting here is stored as the owner's
        // source.
        source = mSettings.get("EnoviaVPM.RoleId");

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, true);

        name = "entity_domain";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Domain");
        // source is cleared so that entity_domain, organization and person do not inherit the role
        // id set for owner.
        source = null;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, true, false, false, false);

        name = "organization";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Organizations");
        relation = vpmTypeServices.org_type;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, true, true);

        name = "person";
        nameL = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Persons");
        relation = vpmTypeServices.person_type;

        oAtt[index++] = new VPM1PeopleAndOrgAttribute(
            name, nameL, vpmTypeServices.datagroup_table, vpmTypeServices.datagroup_table,
            vpmQueryServices.STATIC_VPM1, vpmTypeServices.datagroup_type, title, vpmTypeServices.DB_String,
            authorizedValue, synonymValue, source, object, relation, false, true, true, true);
      } // for ApplicationCluster
    } // if it is a datagroup

    // Traces the request and the count of the branch taken; nbAtt stays 0 when no branch matched.
    POTrace.println(iType);
    POTrace.println(iSubtype);
    POTrace.println("nbAtt = " + nbAtt);

    return oAtt;
  }

  // --------------------------------------------------------------------------------------
  public VPM1PeopleAndOrgAttribute[] getObjectQueryAttributes(
      String iObjectAlias, String iEnv) {
    POTrace.println(
        "VPM1PeopleAndOrgModel::getObjectQueryAttributes [" + iObjectAlias + "]");
    // Builds query-form descriptors from the registered type's own attribute definitions instead
    // of the fixed lists. Null arguments, or an alias outside the eight supported types, give
    // null.
    if (iObjectAlias == null || iEnv == null) return null;

    if (!iObjectAlias.equals(vpmTypeServices.org_type)
        && !iObjectAlias.equals(vpmTypeServices.role_type)
        && !iObjectAlias.equals(vpmTypeServices.person_type)
        && !iObjectAlias.equals(vpmTypeServices.site_type)
        && !iObjectAlias.equals(vpmTypeServices.profile_type)
        && !iObjectAlias.equals(vpmTypeServices.privilege_type)
        && !iObjectAlias.equals(vpmTypeServices.datagroup_type)
        && !iObjectAlias.equals(vpmTypeServices.process_type)) {
      return null;
    }

    // getTypeFromAlias returns null unless getQueriableObjectList(iEnv) has registered this alias,
    // and the next line dereferences the result, so that call must come first.
    PEType oObjectType = getTypeFromAlias(iObjectAlias, iEnv);
    PEAttribute[] oAtt = oObjectType.getAttributes(iEnv);
    int nbAtt = oAtt.length;

    String sAtt = null;
    String sAttTmp = null;
    String sTable = null;
    int iPoint = -1;
    int iQueryVisibility = 0;
    VPM1PeopleAndOrgAttribute[] oQueryAtt;
    POTrace.println("nbAttr = " + nbAtt);
    Vector oAttributeVector = new Vector();

    // First pass keeps only attributes whose query visibility is above 0, so the output array can
    // be sized exactly before the descriptors are built.
    for (int i = 0; i < nbAtt; i++) {
      // Recuperation de l'attribut
      sAtt = oAtt[i].getName();
      POTrace.println("att = " + sAtt);
      iQueryVisibility = oAtt[i].getQueryVisibility();
      if (iQueryVisibility > 0) {
        oAttributeVector.addElement(oAtt[i]);
      }
    } // for Attribute dans un type

    int nbQueryAtt = oAttributeVector.size();
    oQueryAtt = new VPM1PeopleAndOrgAttribute[nbQueryAtt];
    POTrace.println("nbQueryAttr = " + nbQueryAtt);

    for (int j = 0; j < nbQueryAtt; j++) {
      PEAttribute tempAtt = (PEAttribute) oAttributeVector.elementAt(j);
      // Recuperation de l'attribut
      sAtt = tempAtt.getName();

      // A table-qualified name is split at its first dot, so T1.col gives table T1 and column col;
      // a name without a dot keeps the whole name as the column.
      iPoint = sAtt.indexOf(point);
      sTable = null;
      sAttTmp = null;
      if (iPoint >= 0) {
        sTable = sAtt.substring(0, iPoint);
        sAttTmp = sAtt.substring(iPoint + 1, sAtt.length());
      } else {
        // Unqualified attributes are placed in the table TypeHelper names as significant for this
        // alias and environment.
        sTable = TypeHelper.getSignificantTable(driver_id, iEnv, iObjectAlias);
        sAttTmp = sAtt;
      }
      POTrace.println("attrName = " + sAttTmp);
      // The table alias comes from the tableAlias cache, falling back to the table name, and the
      // type's database name and the alias are both passed.
      oQueryAtt[j] =
          new VPM1PeopleAndOrgAttribute(
              sAttTmp,
              tempAtt.getAlias(),
              sTable,
              getTableAlias(sTable, iEnv),
              iEnv,
              oObjectType.getName(),
              iObjectAlias,
              tempAtt.getDBType(),
              tempAtt.getAuthorizedValues(),
              tempAtt.getSynonymValues(),
              tempAtt.getDefaultValue(),
              tempAtt.getOperators());
    }
    return oQueryAtt;
  }

  /**
   * Looks the type up by name through the driver directly, not through the cache, and returns its
   * alias in iEnv, or null when the driver has no such type.
   */
  private String getAliasFromName(String iName, String iEnv) {
    POTrace.println("VPM1PeopleAndOrgModel::getAliasFromName");
    POTrace.println("iName = " + iName);

    PEType objectType;
    String oAlias = null;
    objectType = vpmTypeServices.get(driver_id).getType(iName);

    if (objectType != null) oAlias = objectType.getAlias(iEnv);
    POTrace.println("alias = " + oAlias);
    return oAlias;
  }

  /**
   * Reverse of getAliasFromName, but it goes through objectPEtypes, so it only resolves aliases
   * registered by getQueriableObjectList for this environment.
   */
  public String getNameFromAlias(String iAlias, String iEnv) {
    POTrace.println("VPM1PeopleAndOrgModel::getNameFromAlias");
    POTrace.println("iAlias = " + iAlias);

    PEType objectType;
    String oName = null;

    if ((objectType = getTypeFromAlias(iAlias, iEnv)) == null) return null;

    oName = objectType.getName();
    return oName;
  }

  // The table list holds (table, alias) pairs
  private void createTablesAliasMap(String[] iTables, String iEnv) {
    // Reads iTables as alternating table and alias entries and stores each pair under env.table.
    // The first alias stored for a key is kept, and later ones are ignored.
    POTrace.println("VPM1PeopleAndOrgModel::createTablesAliasMap");

    int iNbTables = iTables.length;

    String sTable = null;
    String sAlias = null;
    String sTmp = null;

    // The loop advances by two, one step in the header and one in the body; with an odd count the
    // last table has no alias and is skipped, e.g. [T1, A1, T2] stores only E1.T1 to A1.
    for (int i = 0; i < iNbTables - 1; i++) {
      sTable = iTables[i];
      i++;
      sAlias = iTables[i];

      sTmp = iEnv + point + sTable;

      // An existing entry is never overwritten, so calling this again for the same environment
      // cannot change an alias already stored.
      if (tableAlias.get(sTmp) == null) {
        tableAlias.put(sTmp, sAlias);
      }
    }
  }

  /**
   * Returns the alias stored under env.table, or the table name itself when none is stored, so the
   * result is non-null for a non-null table name.
   */
  public String getTableAlias(String iTableName, String iEnv) {
    POTrace.println("VPM1PeopleAndOrgModel::getTableAlias");
    POTrace.println("iTableName = " + iTableName);

    String oAlias = null;
    String sTmp = null;

    sTmp = iEnv + point + iTableName;

    oAlias = (String) tableAlias.get(sTmp);

    if (oAlias == null) oAlias = iTableName;

    POTrace.println("alias = " + oAlias);

    return oAlias;
  }

  /**
   * Fetches the dot-separated table and alias description for a type and records the pairs in
   * tableAlias; getQueriableObjectList calls it for each alias it registers.
   */
  public String[] getTablesDescriptionsForAlias(String iObjectAlias, String iEnv) {
    POTrace.println("VPM1PeopleAndOrgModel::getTablesDescriptionsForAlias");

    Vector oVector = new Vector();
    String oTables[] = null;
    String sTmp = new String();

    // When TypeHelper returns null, null is returned and tableAlias is left unchanged.
    String sTables = TypeHelper.getTablesDescriptions(driver_id, iEnv, iObjectAlias);
    if (sTables == null) return null;
    // StringTokenizer drops empty tokens, so consecutive dots do not produce empty entries that
    // would shift the table and alias pairing.
    StringTokenizer st = new StringTokenizer(sTables, ".");
    while (st.hasMoreTokens()) {
      sTmp = st.nextToken();
      oVector.addElement(sTmp);
    }

    oTables = new String[oVector.size()];
    oVector.copyInto(oTables);

    // The map is filled before returning, so callers that ignore the returned array still get the
    // side effect on getTableAlias.
    createTablesAliasMap(oTables, iEnv);
    return oTables;
  }

  /**
   * Formats the localized who-am-I message from the login user, the applicative user when one is
   * configured, and the current role id, split into a role name and a bracketed part.
   */
  public String getWhoAmIMessage() {
    POTrace.println("VPM1PeopleAndOrgModel::getWhoAmIMessage");

    String sTmp = null;
    String sTmp2 = null;
    String sRoleId = null;

    DataSettingManager mSettings =
        (
            (DataSettingManager)
                DataGlobalDirectoryServer.get("DataSettingManager"));
    sRoleId = mSettings.get("EnoviaVPM.RoleId");
    sTmp = sRoleId;

    String sUser = CATContext.getInstance().getUserName();
    String sApplicativeUser = mSettings.get("EnoviaVPM.User");
    // The applicative user is appended after " - " unless the setting reads UNKNOWN, e.g. login U1
    // and setting U2 give "U1 - U2".
    if (sApplicativeUser.compareTo("UNKNOWN") != 0) {
      sUser = sUser + " - " + sApplicativeUser;
    }

    // An empty role id skips the split, and both message arguments stay empty.
    if (sRoleId.length() > 0) {
      int iIndexStart = sRoleId.indexOf("[");
      int iIndexEnd = sRoleId.indexOf("]");

      // The split needs a "[" after position 0 followed by a "]", e.g. R1[X9] gives role R1 and
      // bracket part X9; a role id starting with "[", or one with no brackets, is used whole for
      // both arguments.
      if (iIndexStart > 0 && iIndexEnd > iIndexStart && iIndexEnd < sRoleId.length()) {
        sTmp = sRoleId.substring(iIndexStart + 1, iIndexEnd);
        sTmp2 = sRoleId.substring(0, iIndexStart);
        sRoleId = sTmp2;
      }
    }

    // The three arguments fill placeholders 0, 1 and 2 of msg_WhoAmI in this order: user, role,
    // bracketed part.
    Object[] msgArguments = {sUser, sRoleId, sTmp};

    return new String(MessageFormat.format(msg_WhoAmI, msgArguments));
  }

  /**
   * Wraps each line of the filter stream in an ElementOfQuery tied to the given type, using
   * placeholder attributes named qryLine-0, qryLine-1 and so on.
   */
  private ElementOfQuery[] buildElementOfQuery(
      VPM1PeopleAndOrgStream iFilterStream, PEType iObjectType) {
    POTrace.println("VPM1PeopleAndOrgModel::buildElementOfQuery");

    String[] iQueryTab = iFilterStream.getQueryStream(true, true);

    int iNbLine = iQueryTab.length;
    String sFormat = "WithoutFormat";
    // One slot more than the number of lines, because a final range element is appended after the
    // query lines.
    ElementOfQuery[] oQueryTab = new ElementOfQuery[iNbLine + 1];

    PEAttribute tempAtt = null;
    for (int j = 0; j < iNbLine; j++) {
      tempAtt = new PEAttribute("qryLine-" + j, "", iObjectType, 0);
      oQueryTab[j] = new ElementOfQuery(tempAtt, sFormat, iQueryTab[j]);
    }

    tempAtt = new PEAttribute("qryLine-" + iNbLine, "", iObjectType, 0);
    // The extra element uses the next qryLine index, the RANGE format and the fixed value "1--1".
    oQueryTab[iNbLine] = new ElementOfQuery(tempAtt, "RANGE", "1--1");

    return oQueryTab;
  }

  /**
   * Reshapes a query result into a header vector and row vectors. The header is the first leaf's
   * attribute aliases plus iObjectAlias, and each row holds a leaf's values plus the leaf itself.
   * iEnv is only checked for null.
   */
  private VPM1QueryResult updateResultForPELeaves(
      VPM1QueryResult iResult, String iObjectAlias, String iEnv) {
    POTrace.println("VPM1PeopleAndOrgModel::updateResultForPELeaves");

    // A null result gives null; a null alias or environment gives the input back unreshaped.
    if (iResult == null) return null;
    if (iObjectAlias == null) return iResult;
    if (iEnv == null) return iResult;

    POTrace.println("1");

    VPM1QueryResult oResult = iResult;
    Vector oLeavesVector = null;
    Vector oHeaderVector = new Vector();
    Vector oDataVector = new Vector();
    Vector oTempVector = null;
    PEAttribute[] tempAtt = null;
    String[] tempAttValue = null;
    String oresult = null;
    int iNbLeaves = 0;
    int iNbPEAttribute = 0;

    // Results without a leaves vector are returned unchanged.
    if ((oLeavesVector = iResult.getLeaves()) == null) return oResult;

    POTrace.println("2");

    iNbLeaves = oLeavesVector.size();
    POTrace.println("nbLeaves = " + iNbLeaves);
    for (int i = 0; i < iNbLeaves; i++) {
      POTrace.println("3-" + i);

      tempAtt = null;
      tempAttValue = null;
      PELeaf tempPE = (PELeaf) oLeavesVector.elementAt(i);
      // A null leaf stops the reshaping and returns the result without setPart, so rows already
      // gathered are dropped.
      if (tempPE == null) return oResult;

      POTrace.println("4-" + i);

      // Only the first leaf defines the columns; later leaves are read with the same column count.
      if (i == 0) {
        tempAtt = tempPE.getAttributes();
        POTrace.println("5-" + i);
        if (tempAtt == null) return oResult;

        iNbPEAttribute = tempAtt.length;
        tempAttValue = tempPE.getAttributeValues();
        if (tempAttValue == null) return oResult;

        // The column count is the smaller of the attribute and value counts, e.g. 3 attributes
        // with 2 values give 2 columns.
        if (iNbPEAttribute > tempAttValue.length) iNbPEAttribute = tempAttValue.length;

        POTrace.println("nbPEattr = " + iNbPEAttribute);

        for (int j = 0; j < iNbPEAttribute; j++) {
          oresult = tempAtt[j].getAlias();
          if (oresult == null) return oResult;
          POTrace.println("7-" + j);

          oHeaderVector.addElement(oresult);
        } // for ca attribut

        // The object alias is appended as the last header column, matching the leaf that closes
        // each row.
        oHeaderVector.addElement(iObjectAlias);
      } // if i == 0

      if ((tempAttValue = tempPE.getAttributeValues()) == null) return oResult;
      POTrace.println("8-" + i);

      oTempVector = new Vector();
      POTrace.println("nbAttr = " + iNbPEAttribute);
      // Copies the first iNbPEAttribute values of this leaf; later leaves are expected to carry at
      // least that many values.
      for (int k = 0; k < iNbPEAttribute; k++) {
        oTempVector.addElement(tempAttValue[k]);
      }
      // The leaf object itself is the last cell of each row, so callers can get back to the full
      // leaf from a table row.
      oTempVector.addElement(tempPE);

      oDataVector.addElement(oTempVector);
    }

    // iResult and oResult are the same object, so setPart changes the caller's result in place.
    oResult.setPart(oDataVector, oHeaderVector);

    POTrace.println("9");

    return oResult;
  }

  /**
   * Calls the save service only when there are unsaved changes, and returns 0 otherwise. A service
   * answer of 1 clears the flag, while any other answer keeps it set so the save can be retried.
   */
  public int save(String driverId) {
    POTrace.println("VPM1PeopleAndOrgModel::save");
    int rep = 0;
    if (getModified()) {
      rep = vpmPNOServices.save(driverId);
      if (rep == 1) setModified(false);
    }
    return rep;
  }

  public void setModified(boolean value) {
    POTrace.println("VPM1PeopleAndOrgModel::setModified " + value);

    // Old and new values are sent to listeners as the strings "1" and "0" rather than booleans.
    String oldVal = "0";
    String newVal = "0";
    if (_modified) oldVal = "1";
    if (value) newVal = "1";

    _modified = value;

    // support comes from the Model base class; the event is built only when something listens to
    // _modified, and the flag has already changed by then.
    if (support.hasListeners("_modified")) {
      support.firePropertyChange(new PropertyChangeEvent(this, "_modified", oldVal, newVal));
    }
  }

  public boolean getModified() {
    // Reads the flag without side effects apart from tracing; save relies on it to skip the
    // service call.
    POTrace.println("VPM1PeopleAndOrgModel::getModified " + _modified);
    return _modified;
  }

  public VPM1QueryResult createNewObject(
      Hashtable iHt, String iAttributeTabName, String iName) {
    // Passes the attribute table and name to the creation service, then reshapes the result with
    // iAttributeTabName as the last header column. iName only needs to be non-null for the
    // reshaping to happen.
    POTrace.println("VPM1PeopleAndOrgModel::createNewObject");
    VPM1QueryResult oQueryResult = null;

    // Appel du daemon
    oQueryResult = vpmPNOServices.createNewObject(iHt, iAttributeTabName, iName);

    // Erreur dans le resultat
    if (oQueryResult != null) {
      // Codes 0 and 1 (no error or a warning) are reshaped; higher codes and a null result are
      // returned as they came. Creation does not set the modified flag here.
      if (oQueryResult.getError() <= 1) // no error || warning
      {
        // Mise a jour du resultat en fonction de la definition
        // des attributs dans le type
        oQueryResult = updateResultForPELeaves(oQueryResult, iAttributeTabName, iName);
      }
    }
    return oQueryResult;
  }

  public VPM1QueryResult updateObject(
      Hashtable iHt, String iAttributeTabName, String iName) {
    // Same flow as createNewObject but through the update service. Updates do not set the modified
    // flag either, so save does nothing until a grant or delete has succeeded.
    POTrace.println("VPM1PeopleAndOrgModel::updateObject");
    VPM1QueryResult oQueryResult = null;

    // Appel du daemon
    oQueryResult = vpmPNOServices.updateObject(iHt, iAttributeTabName, iName);

    // Erreur dans le resultat
    if (oQueryResult != null) {
      // Reshaping happens only for codes 0 and 1; error results keep the service's own layout.
      if (oQueryResult.getError() <= 1) // no error || warning
      {
        // Mise a jour du resultat en fonction de la definition
        // des attributs dans le type
        oQueryResult = updateResultForPELeaves(oQueryResult, iAttributeTabName, iName);
      }
    }
    return oQueryResult;
  }

  public VPM1QueryResult getProcesses(
      String iEnv, Vector iProcessesNames) {
    // Fetches the named processes in iEnv from the service. A result with code 0 or 1 is reshaped
    // with the process type as its last header column and STATIC_VPM1 passed as the environment,
    // whatever iEnv was.
    POTrace.println("VPM1PeopleAndOrgModel::getProcesses");
    VPM1QueryResult oQueryResult =
        vpmPNOServices.getProcesses(iEnv, iProcessesNames);

    // Erreur dans le resultat
    if (oQueryResult != null) {
      if (oQueryResult.getError() <= 1) // no error || warning
      {
        // Mise a jour du resultat en fonction de la definition
        // des attributs dans le type
        oQueryResult =
            updateResultForPELeaves(oQueryResult, vpmTypeServices.process_type, vpmQueryServices.STATIC_VPM1);
      }
    }
    return oQueryResult;
  }
}
