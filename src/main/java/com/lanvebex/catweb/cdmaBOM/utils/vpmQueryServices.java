package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class vpmQueryServices
{
  private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");
  private static String VPM_LEVEL = null;
  public static String  STATIC_VPM1 = new String("Static_VPM1");

  // For query "get parent", "query feature", ... from feature recall dialog box
  private static String URLbase         = "bean://com.lanvebex.vpm1.query.catlet.VPM1QueryCATlet";

  private static String optionSection  = "?";
  private static String optionSepar    = "&";
  private static String objectName     = "objectName=";
  private static String envName        = "envName=";
  private static String driverID       = "driverID=";
  private static String uuidList       = "uuidList=";
  private static String uuidQueryFeat   = "uuidQueryFeat=";

  
  public static PELeaf[] queryFromUUIDMultiType(String[] iUUID)
  {
	vpmTrace.println("vpmQueryServices::queryFromUUIDMultiType");
    
	int nbUUID = iUUID.length;
	// An empty array gives null rather than an empty result; a null array throws.
	if (nbUUID <= 0) return null;
	
	// init
	Hashtable uuidByType = new Hashtable();
	Vector oveRes = new Vector();
	
	// uuid by env and type
	for (int j=0; j<nbUUID; ++j) {
		// get env and type alias
		String typeAlias = iUUID[j].substring(8,34).trim();
		// get vector associated to alias
		Vector vpv = (Vector)uuidByType.get(typeAlias);
		// create a new vector if there is no vector associated
		if (vpv == null) {
	        vpv = new Vector();
	        uuidByType.put(typeAlias, vpv);
		}
		// add UUID to the vector (vector associated to typeAlias)
		vpv.addElement(iUUID[j]);	    
	}
	
	// enum type alias
	Enumeration aliases = uuidByType.keys();
    // The output order follows Hashtable key order, not the input order, so leaves of different
    // types may come back interleaved differently from iUUID.
    if (aliases == null) return null;
    while(aliases.hasMoreElements()) {
    	String oAlias = (String)aliases.nextElement();
    	if (oAlias != null) {	        
	    	// get UUID by type alias 
    	 	Vector vpv = (Vector)uuidByType.get(oAlias);
	    	if (vpv != null && vpv.size() > 0) {
	    		String[] lUUID = new String[vpv.size()];
	    		vpv.copyInto(lUUID);
	    		PELeaf[] leaves = queryFromUUID(lUUID);
	    		if (leaves != null) {
		    		for (PELeaf leaf : leaves) {
		    			oveRes.addElement(leaf);
		    		}
	    		}
	    	}
    	}
    }
    
    // Returns an empty array, never null, once input is non-empty, even when every per-type query
    // fails.
    PELeaf[] res = new PELeaf[oveRes.size()];
    for (int i=0; i<res.length; ++i) {
    	res[i] = (PELeaf)oveRes.elementAt(i);
    }
    return res;
    
  }


  public static VPM1QueryResult queryFeatureFromUUID(String iQueryInstance,
                                                    String iObjectType,
                                                    String iObjectAlias,
                                                    String iEnv,
                                                    boolean iManageOrder,
                                                    boolean iMultiObject)
  {
    vpmTrace.println("vpmQueryServices::queryFeatureFromUUID");
    if (iQueryInstance == null || iQueryInstance.length() == 0) return null;

    // Fill the query attribute
    Vector vp0 = new Vector();

    //  1. Query from Instance
    //--------------------------------------------------------------
    vp0.addElement("#CDMA.CATCON."+iEnv+"."+iObjectType);
        
    vp0.addElement("*;*;WITH;%;;");

    String[] qlist = new String[vp0.size()];
    vp0.copyInto(qlist);
    
    VPM1QueryResult vqo = executeQuery(vpmPAMServices.CLASSIC_VPM1,
                                           iObjectType,
                                           iObjectAlias,
                                           iEnv,
                                           qlist, 1,-1,iManageOrder,iMultiObject,false,false, null,
                                           iQueryInstance);
    
    return vqo;
    
  }
  
  public static VPM1QueryResult queryFromUUID(String[] iUUID,
		                    					boolean iManageOrder,
		                    					boolean iMultiObject)
  {
    vpmTrace.println("vpmQueryServices::queryFromUUID");
    
    if (iUUID == null || iUUID.length <= 0) return null;
    
    // Only the first UUID sets the environment, type and alias for the whole query, so all UUIDs
    // passed in must share them; queryFromUUIDMultiType sorts them by env and type first.
    String env = iUUID[0].substring(8,16).trim();

    String objName0 = iUUID[0].substring(16,34).trim();
    
    PEType tObj = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType(objName0);
    if (tObj == null) return null;
    String typeAlias = tObj.getAlias(env);

    int nbUUID = iUUID.length;

    // Fill the query attribute
    Vector vp0 = new Vector();

    //  1. Query from Instance
    //--------------------------------------------------------------
    vp0.addElement("#CDMA.CATCON."+env+"."+typeAlias);
    String or  = "OR";
    String and = "AND";
    for(int j=0;j<nbUUID;j++)
    {
      // Optimize for PART_LIST this request since no comp_id available from uuid
      // and $COID uniquely identifies a part_list in classic type
      if (objName0.compareTo("PART_LIST") == 0)
      {
        // Each UUID string packs fixed-width fields: chars 8-16 are the environment, 16-34 the
        // type name, 34-50 the object id and 50-66 the component id; every caller here cuts them
        // at these offsets.
        vp0.addElement(objName0+";$COID;=;X'"+iUUID[j].substring(34,50).trim()+"';;");  // 16 for cata + 18 for env + 16 for id
      }
      else
      {
        vp0.addElement(objName0+";$COID;=;X'"+iUUID[j].substring(34,50).trim()+"';;");  // 16 for cata + 18 for env + 16 for id
        vp0.addElement(objName0+";$COMPID;=;X'"+iUUID[j].substring(50,66).trim()+"';;");  // 16 for cata + 18 for env + 16 for id + 16 for compid
        // For non-PART_LIST types the $COID and $COMPID tests are joined by a postfix "AND" before
        // any "OR" is added.
        vp0.addElement(and);
      }
      // Criteria are postfix: the first UUID's criteria stand alone, and every later one is
      // followed by "OR", so three UUIDs give A, B, OR, C, OR.
      if (j>0) vp0.addElement(or);
    }
    String[] qlist = new String[vp0.size()];
    vp0.copyInto(qlist);
   
    VPM1QueryResult vqo = executeQuery(vpmPAMServices.CLASSIC_VPM1,
                                                     objName0,
                                                     typeAlias,
                                                     env,
                                                     qlist, 1,-1,iManageOrder,iMultiObject,false,false);
    return vqo;
    
  }
  public static PELeaf queryFromUUID(String iUUID)
  {
    String[] tuid = new String[1];
    tuid[0] = iUUID;
    VPM1QueryResult vqo = queryFromUUID(tuid, false, false);
    if (vqo != null && vqo.getLeaves() != null && vqo.getLeaves().size() > 0) return (PELeaf)(vqo.getLeaves().get(0));
    return null;
  }

  public static PELeaf[] queryFromUUID(String[] iUUID)
  {
    VPM1QueryResult vqo = queryFromUUID(iUUID, false, false);
    PELeaf[] res = null;
    if (vqo != null && vqo.getLeaves() != null && vqo.getLeaves().size() > 0)
    {
      res = new PELeaf[vqo.getLeaves().size()];
      vqo.getLeaves().copyInto(res);
    }
    return res;
  }
  
  public static VPM1QueryResult executeQuery(String iCata,
                           					 String iType,
                           					 String iAlias,
                           					 String iEnv,
                           					 String[] iQuery,
                           					 int iFirst,
                           					 int iLast,
                           					 boolean iOrdered,
                           					 boolean iMultiObject,
                           					 boolean iPref,
                           					 boolean iXML64)
  {
    return executeQuery(iCata,iType,iAlias,iEnv,iQuery,iFirst,iLast,iOrdered,iMultiObject,iPref,iXML64,null);
  }  

  public static VPM1QueryResult executeQuery(String iCata,
                           					 String iType,
                           					 String iAlias,
                           					 String iEnv,
                           					 String[] iQuery,
                           					 int iFirst,
                           					 int iLast,
                           					 boolean iOrdered,
                           					 boolean iMultiObject,
                           					 boolean iPref,
                           					 boolean iXML64,
                           					 String  iOrder)
  {
    return executeQuery(iCata,iType,iAlias,iEnv,iQuery,iFirst,iLast,iOrdered,iMultiObject,iPref,iXML64,iOrder,null);
  }  
  public static VPM1QueryResult executeQuery(String iCata,
          String iType,
          String iAlias,
          String iEnv,
          String[] iQuery,
          int iFirst,
          int iLast,
          boolean iOrdered,
          boolean iMultiObject,
          boolean iPref,
          boolean iXML64,
          String   iOrder,
          String   iFeatQuery)
  {
vpmTrace.println("vpmQueryServices::executeQuery");
final String QUERY        = "_QueryStream";
final String RANGE        = "_Range";
final String COUNT        = "_Count";
final String XMLVERSION   = "_XMLVersion";
final String XML64         = "_64BytesEncoding";
final String ORDERED       = "_OrderedResult";
final String MULTIOBJECT   = "_MultiObjectResult";
final String ORDER         = "_OrderBy";
final String FEATQUERY     = "_FeatQuery";

  // Set parameters
  Hashtable params = new Hashtable();

  // Get VPM Driver
  PortalAccessModel pam = vpmPAMServices.getPAM(iCata);
    
  // Get the query tag command
  PACommandIF [] sc = pam.getAllCommandsOnType("VPM" + iAlias, iEnv).getCommands();
      
  PACommand qc = null;
  for (int i=0; i<sc.length; ++i) {
    if (sc[i].getAlias().equals("ExecuteQueryTag")) {
      qc = (PACommand)sc[i];
    }
  }
  
  // Set command key
  params.put("_commandKey", (String)qc.getHiddenAttributes().get("_commandKey"));
  
  // Set the XML version when a mask is required
  String vpmLevel = vpmDataServices.getVPMLevel();
  // Only a compare result of exactly 1, a level strictly above 01.05.07, adds the XML version, and
  // only when a mask is required.
  int res1 = versionComparator.compare(vpmLevel, "01.05.07");
  boolean lIsMaskReq = vpmSettingsServices.isMaskRequired();
  if (res1 == 1 && (lIsMaskReq)) params.put(XMLVERSION, "1.00");
  
  // Set query
  PAList q = new PAList((short)10,iQuery);
  params.put(QUERY, q);

  // Set range
  Integer lower = new Integer(iFirst);
  Integer upper = new Integer(iLast);

  String[] values = new String[2];
  values[0] = lower.toString();
  values[1] = upper.toString();
  // The range is sent as two decimal strings; callers here pass 1 and -1, for example "1" and
  // "-1".
  PAList range = new PAList((short)10, values);
  params.put(RANGE, range);
  
  final String truth = new String("True");

  // Get number of records...
  if (iPref) params.put(COUNT, truth);

  // Get XML 64 Bytes Encoding
  if (iXML64) params.put(XML64, truth);

  // Ordered and multi-object results need a level strictly above 01.05.25; below that both flags
  // are ignored and the leaf result path is taken.
  int res2 = versionComparator.compare(vpmLevel, "01.05.25");
  boolean lOrderActivated = vpmTypeServices.isOrderActivated();

  // Result ordered
  if (res2 == 1 && iOrdered && lOrderActivated) {
	params.put(ORDERED, truth);
  }
  
  // Multi Object Result
  boolean lMultiObj = false;
  if (res2 == 1 && iMultiObject) {
	lMultiObj = true;
	params.put(MULTIOBJECT, truth);
  }
  
  // Order By
  if (iOrder != null) params.put(ORDER, vpmStringServices.EncodeAsXMLString(iOrder));
  
  if (iFeatQuery != null) params.put(FEATQUERY, iFeatQuery);
  
  // Execute the query
  try {
	PAResult result = pam.executeCommand(params);
    // The result builder must match the flags sent: multi-object answers carry a list of XML
    // strings, the plain answer a single XML string.
    if (lMultiObj) {
      if (iFeatQuery != null) {
        return createMultiFeatureResult(result, iPref);
      }
      else {
        return createMultiObjectResult(result, iPref);     
      }
    }
    else {
      return createLeavesResult(result, vpmTypeServices.get(iCata).getType(iType), iEnv, iPref);
    }
    
  } catch (PortalAccessException e) {
    // A failed command yields null, while a backend error code yields a result object with the
    // error set; callers must check both.
    e.printStackTrace();
    return null;
  }

  }

  private static VPM1QueryResult createMultiFeatureResult(PAResult ioResult,
		                                          boolean iCountOnly)
  {
	vpmTrace.println("vpmQueryServices::createMultiFeatureResult");
	
	VPM1QueryResult vqo = new VPM1QueryResult();

	int rc = ioResult.getError();
	String shmsg = ioResult.getShortMessage();
	String lgmsg = ioResult.getLongMessage();

	vqo.setError(rc,shmsg,lgmsg);
	if (rc != 0) return vqo;

	PAMaskIF mask = ioResult.getMask();
	int nb = mask.getNumberOfAttributes();

	PAList                 lout = null;
	String                 sNbRecDB = null;
  try {
	for (int i=0; i<nb; ++i) {

		PAAttribute res = mask.getAttribute(i);

		if (res.getAttributeName().equals("_QueryInstance")) {
	    if (iCountOnly == false) lout = (PAList)res.getProperty("_QueryLines");
	    sNbRecDB = (String)res.getProperty("_NbRecordsInDB");
    }
	}
  } catch (PortalAccessException e) {
    e.printStackTrace();
    return null;
  }

  // Number of records in DB
  Integer iOV = new Integer(sNbRecDB);
  vqo.setNbRecordsInDb(iOV.intValue());
  vpmTrace.println("nbRecordsInDB = "+iOV.intValue());
  if (iCountOnly == false && lout != null) { 
    Object[] tObjRes = lout.getValues();
	  if (iOV.intValue() > 0)
	  {
	    int nbObject = tObjRes.length;
	    vpmTrace.println("nbObject = "+nbObject);
	    QueryServices myDec = new QueryServices();
	      // only the second result is used
	      String sRes  = (String)tObjRes[1];
	      vpmTrace.println("parsing objectRes i = "+1);
	      vpmTrace.println(sRes);
	      if (sRes.length() < 3)
	        return vqo;
	      Hashtable res       = myDec.parseXml(sRes);
	      Vector    t_results = (Vector)res.get("_title");
	      Vector    v_results = (Vector)res.get("_result");
	      vpmTrace.println("titles = "+t_results);
	      vpmTrace.println("values = "+v_results);
	      {
	    	  vpmTrace.println("setObject");
	    	  vqo.setObject(v_results, t_results);
	      }
	    }
	  }

    return vqo;
  
  }
  
  private static VPM1QueryResult createMultiObjectResult(PAResult ioResult,
		                                          boolean iCountOnly)
  {
    vpmTrace.println("vpmQueryServices::createMultiObjectResult");
	
	VPM1QueryResult vqo = new VPM1QueryResult();

	int rc = ioResult.getError();
	String shmsg = ioResult.getShortMessage();
	String lgmsg = ioResult.getLongMessage();

	vqo.setError(rc,shmsg,lgmsg);
	if (rc != 0) return vqo;

	PAMaskIF mask = ioResult.getMask();
	int nb = mask.getNumberOfAttributes();

	PAList                 lout = null;
	String                 sNbRecDB = null;
  try {
	for (int i=0; i<nb; ++i) {

		PAAttribute res = mask.getAttribute(i);

		if (res.getAttributeName().equals("_QueryInstance")) {
	    if (iCountOnly == false) lout = (PAList)res.getProperty("_QueryLines");
	    sNbRecDB = (String)res.getProperty("_NbRecordsInDB");
    }
	}
  } catch (PortalAccessException e) {
    e.printStackTrace();
    return null;
  }

  // Number of records in DB
  Integer iOV = new Integer(sNbRecDB);
  vqo.setNbRecordsInDb(iOV.intValue());
  vpmTrace.println("nbRecordsInDB = "+iOV.intValue());
  // For each passed queryResult (PAList)
  if (iCountOnly == false && lout != null) { 
    Object[] tObjRes = lout.getValues();
	  if (iOV.intValue() > 0)
	  {
	    int nbObject = tObjRes.length;
	    vpmTrace.println("nbObject = "+nbObject);
	    QueryServices myDec = new QueryServices();
	    // Position in the result list gives the role: 0 is the part list, 1 the object, 2 the
	    // father; any further entries are parsed but dropped.
	    for (int i=0; i<nbObject; ++i) {
	      String sRes  = (String)tObjRes[i];
	      vpmTrace.println("parsing objectRes i = "+i);
	      vpmTrace.println(sRes);
	      // Strings under 3 characters are treated as empty and skipped, so that role stays unset.
	      if (sRes.length() < 3)
	        continue;
	      Hashtable res       = myDec.parseXml(sRes);
	      Vector    t_results = (Vector)res.get("_title");
	      Vector    v_results = (Vector)res.get("_result");
	      vpmTrace.println("titles = "+t_results);
	      vpmTrace.println("values = "+v_results);
	      // The master (part_list)
	      if (i == 0) {
	    	  vpmTrace.println("setPart");
	        vqo.setPart(v_results, t_results);
	      }
	      // The son (part or part_instance)
	      else if (i == 1) {
	    	  vpmTrace.println("setObject");
         vqo.setObject(v_results, t_results);
	      }
	      // The father (part or part_instance)
	      else if (i == 2) {
	    	  vpmTrace.println("setFather");
	        vqo.setFather(v_results, t_results);
	      }
	    }
	  }
  }

    return vqo;
  
  }

  public static VPM1QueryResult createLeavesResult(PAResult result, PEType type, String env, boolean iCountOnly) {
	vpmTrace.println("vpmQueryServices::createLeavesResult");
    VPM1QueryResult vqo = new VPM1QueryResult();

    int rc = result.getError();
    String shmsg = result.getShortMessage();
    String lgmsg = result.getLongMessage();

    vqo.setError(rc,shmsg,lgmsg);
    if (rc != 0) return vqo;

    PAMaskIF mask = result.getMask();
    int nb = mask.getNumberOfAttributes();

    String       queryLines = null;

    String NbRecordsInDB = null;

    try {
      for (int i=0; i<nb; ++i) {
        PAAttribute res = mask.getAttribute(i);
        if (res.getAttributeName().equals("_QueryInstance")) {
          // XML 5.4
          if (iCountOnly == false ) queryLines = (String)res.getProperty("_QueryLines");
          NbRecordsInDB = (String)res.getProperty("_NbRecordsInDB");
        }
      }
    }
    catch (PortalAccessException ex) {
      ex.printStackTrace();
      return null;
    }

    // Number of records in DB

    Integer iOV = new Integer(NbRecordsInDB);
    vqo.setNbRecordsInDb(iOV.intValue());

    if (iCountOnly == false && queryLines !=  null) {

      // XML 5.4 format
      if (iOV.intValue() > 0){
	        // First Get the Leaves from reference Doc
	        Hashtable res       = (new QueryServices()).parseXml(queryLines);
	        // Each title/result pair from the XML is turned into a leaf of the given type and
	        // environment.
	        PELeaf[]  l_results = vpmDataServices.fromAttributesToPELeaf((Vector)res.get("_title"),(Vector)res.get("_result"), type, env);
	        
	        Vector vlea = new Vector();
	        for (int i=0; i < l_results.length; ++i)
	        {
	          vlea.addElement(l_results[i]);
	        }
	        vqo.setLeaves(vlea);
      }
    }
    
    return vqo;
  }


  public static String[] getSimpleQueryOp ( String i_env
		  , String i_typealias
          )
  {
	// Returns the shared static array, so a caller that writes into it changes the operators for
	// everyone; the arguments are not used.
	return simpleQueryOperator;
  }
  
  private static final String [] simpleQueryOperator = {
	  "START WITH"
	  , "WITH"
	  , "="
	  , "LIKE"
	  
  };
  

  private static final String CLASH_TABLE = "CLASH";
  private static final String point = ".";
  

  public String[] getQueriableObjectList(String iEnv)
  {
    vpmTrace.println("getQueriableObjectList");
    vpmTrace.println("iEnv  = "+iEnv);
    
    String [] tres = null; 
    // 1. Check if this query has already been done for iEnv
    if ( (tres = (String[]) queryAbleObjects.get(iEnv)) != null ) return tres;
    
    // 2. Create both current environnement, objects type list for current environnemment
    setCurrentEnv(iEnv);
    Vector         pres = new Vector();

    // 3. Build the list of object alias that can be rendered "queryable" by the user.
    PEType [] objALL = vpmTypeServices.get(driver_id).getTypes(true);
    boolean     canbequeryable;
    if (objALL != null)
    {
      int nbAll = objALL.length;
      for (int i=0; i<nbAll; ++i)
      {
        canbequeryable = objALL[i].CanbeRoot();
        // Only root-capable types are listed, and administrative tables such as CLASH, SITE,
        // PROFILE, PROCESS, PRIVILEGE and DATAGROUP are always left out.
        if (canbequeryable
          && objALL[i].getName().compareTo(CLASH_TABLE) != 0
          && objALL[i].getName().compareTo("SITE") != 0
          && objALL[i].getName().compareTo("PROFILE") != 0
          && objALL[i].getName().compareTo("PROCESS") != 0
          && objALL[i].getName().compareTo("PRIVILEGE") != 0
          && objALL[i].getName().compareTo("DATAGROUP") != 0
          )
        {
          // let's find if we can store the PEType
          // check if the current environnement belongs to it...
          String [] environments = objALL[i].getEnvironmentListforthisType();
          int nbEnv = environments.length;
          for (int j=0;j<nbEnv;++j)
          {
            if (environments[j].compareTo(iEnv) == 0 )
            {
              String typealias = objALL[i].getAlias(iEnv);
              vpmTrace.println("Alias = " + typealias);
              vpmTrace.println("Name  = " + objALL[i].getName());
              pres.addElement(objALL[i].getAlias(iEnv));
              // Keys are "alias.env", the same form getTypeFromAlias reads back.
              String ikey = typealias + point + iEnv;
              objectPEtypes.put(ikey, objALL[i]);
              vpmTrace.println("objtype for " + ikey);
                          
              // Get table description for each pshysical document
              getTablesDescriptionsForAlias(typealias, iEnv);
            }
          }
        }
        else
        {
          vpmTrace.println("object["+i+"].CanbeRoot = false ");
        }
      }
    }
    tres = new String[pres.size()];
    pres.copyInto(tres);
    queryAbleObjects.put(iEnv, tres);
    return tres;
  }
  
  /**
   * From a type alias find all the physical document which belong to it and store
   * the result in a "local hashtable"
   */
  public String []getTablesDescriptionsForAlias(String typealias, String env)
  {
    vpmTrace.println("getTablesDescriptionsForAlias");
    
    String documentlist = null;
 
    Vector vres = new Vector();
    documentlist = com.lanvebex.catweb.servletservices.utils.TypeHelper.getTablesDescriptions(driver_id
        , env
        , typealias);
    
    if (documentlist == null) return null;

    // The description comes as one dot-separated string of alternating table name and alias, for
    // example "T1.A1.T2.A2".
    StringTokenizer stok = new StringTokenizer(documentlist, point);
    while(stok.hasMoreTokens()) vres.addElement(stok.nextToken());
    // Let's copy the arraylist in a Simple string array
    String [] ptoks = new String[vres.size()];
    vres.copyInto(ptoks);
    
    // Associate each physical document with its alias, keyed by "env.table"
    createTablesAliasMap(ptoks,env);
    return ptoks;
  }
  
  /**
   * Here we get alterning physical document name and its alias and
   * we create a "local hashtable" to have each physical document 
   * with its associated alias
   */
  private void createTablesAliasMap(String [] alltables, String env)
  {
    vpmTrace.println("VPM1QueryModel::createTablesAliasMap");
    
    String tnam  = null;
    String anam  = null;
    String aliaskey;
    int nbt  = alltables.length;
    // Pairs are read two at a time; an odd trailing item is ignored, and the first alias seen for
    // a key is kept.
    for (int j=0; j<nbt-1; j+=2) // attention we take 2 by 2 
    {
      // first item is the physical table
      tnam = alltables[j];
      // second item is the alias of this page table
      anam = alltables[j+1];
      // Keys are "env.table", the reverse order of the type keys, and must match getTableAlias.
      aliaskey = env + point + tnam;
      String stveri = (String)tableAlias.get(aliaskey);
      
      if ( stveri == null) tableAlias.put(aliaskey, anam);
    }
  }
	
  // Query an object list and its phy doc
  //  iTypAlias : object alias to query
  //  iEnv : environment
  
  public VPM1QueryAttribute [] getObjectQueryAttributes(String iTypAlias, String iEnv)
  {
    vpmTrace.println("getObjectQueryAttributes");
    if (iTypAlias == null || iEnv == null) return null;

	  // Relies on getQueriableObjectList having already filled the type cache for this
	  // environment; otherwise tObj is null and the next line throws.
	  PEType tObj = getTypeFromAlias(iTypAlias, iEnv);

	  PEAttribute atts[] = tObj.getAttributes(iEnv);
    int nb = atts.length;
    Vector v = new Vector();
    for(int i=0;i<nb;i++)
    {
    	
      // Only attributes with a positive query visibility are offered for querying.
      if ((atts[i].getQueryVisibility()) > 0)
      {
    	  v.addElement(atts[i]);
      }
    }
    nb = v.size();
    VPM1QueryAttribute[] oppa = new VPM1QueryAttribute[nb];
    for(int i=0;i<nb;i++)
    {
    	PEAttribute tatt = (PEAttribute)v.elementAt(i);
    	
    	String anam  = tatt.getName();

    	// look whether the attribute name is prefixed by a table name
    	int pos = anam.indexOf(".");
    	String  tnam = null;
    	String  cnam = null;
    	// A name like "TAB.COL" splits at its first dot; without a dot the table is the type's
    	// significant table.
    	if (pos >= 0)
    	{
    		tnam = anam.substring(0,pos);
    		cnam = anam.substring(pos+1, anam.length());
    	}
    	else
    	{
    		tnam = TypeHelper.getSignificantTable(driver_id, iEnv, iTypAlias);
    		cnam = anam;
    	}
    	
    	
    	String[] authVal = tatt.getAuthorizedValues();
    	// Falls back to help values, then to an empty array, so the attribute never receives null
    	// allowed values.
    	if (authVal == null || authVal.length <= 0) {
    	  authVal = tatt.getHelpValues();
    	  if (authVal == null || authVal.length <= 0) authVal = new String[0];
    	}
    	
    	oppa[i] = new VPM1QueryAttribute(cnam, tatt.getAlias(),tnam,getTableAlias(tnam,iEnv),iEnv,tObj.getName(), iTypAlias
    	                                 , tatt.getDBType(), authVal, tatt.getSynonymValues()
    	                                 , tatt.getDefaultValue(), tatt.getOperators());
    	
    	
    }
    
    return oppa;
  }
  
  public PEType getTypeFromAlias(String iTypAlias, String iEnv)
  {
    vpmTrace.println("getTypeFromAlias");
    if (iTypAlias == null || iEnv == null) return null;

    String  ikey = iTypAlias + point + iEnv;
    PEType tObj = (PEType) objectPEtypes.get(ikey);
    if (tObj == null) vpmTrace.println("no type for "+ikey);
    return tObj;
  }
  
  public String getTableAlias(String itab, String iEnv)
  {
    vpmTrace.println("VPM1QueryModel::getTableAlias");
    String ikey = iEnv + point + itab;
    String res  = (String)tableAlias.get(ikey);
    // With no known alias, the table name itself is used.
    if (res == null) res = itab;
    
    vpmTrace.println("table alias retrieved for " + itab + " is " + res);
    return res;
  }
  
  private void setCurrentEnv(String iEnv)
  {
  	vpmTrace.println("setCurrentEnv");
    String ct = new String("CATCON");
    String cn = new String("All");
    
    try
    {
    // Creates the driver context only once per environment; a failure is logged and not recorded,
    // so it is retried on the next call, and the current environment is set either way.
    if (contextTable.containsKey(iEnv) != true)
    {
      vpmTypeServices.get(driver_id).createContext(ct,cn,iEnv);
      contextTable.put(iEnv, iEnv);
    }
    }
    catch (java.lang.Throwable ex)
    {
      vpmTrace.println("Internal error while creating context driver_id[" + driver_id + "] env[" + iEnv + "]");
    }
    currentEnv = iEnv;
  }

  // Returns the instance for a driver id, creating it on first use
  public static vpmQueryServices get(String iDriverId)
  {
    // Check and insert are not atomic, so two threads calling at once may create two instances;
    // the one stored last is kept.
    if( driverTable.containsKey(iDriverId) != true )
      driverTable.put(iDriverId, new vpmQueryServices(iDriverId));
    
    return (vpmQueryServices) driverTable.get(iDriverId);
  }

  // Table of "driver_id" for which a "vpmQueryServices" instance has already been created
  private static Hashtable driverTable = new Hashtable();

  // class constructor cannot be called by other class
  private vpmQueryServices(String iDriverId)
  {
    driver_id = iDriverId;
    currentEnv = "";
    objectPEtypes = new Hashtable();
    queryAbleObjects       = new Hashtable();
    tableAlias    = new Hashtable();
    contextTable  = new Hashtable();
  }
  
  // To associate query instance to an object Type 
  private Hashtable objectPEtypes;
  private Hashtable queryAbleObjects;
  private Hashtable tableAlias;

  // that array stores the context which are already created in the driver (metadata servers)
  private Hashtable contextTable;
  
  private String driver_id;
  private String currentEnv;
  
  
  // For query "get parent", "query feature", ... from feature recall dialog box
  
  public static String[] getURLForGetParent(PELeaf[] parents) {
	String[] tresult = null;
	// The driver id is taken from the first leaf only, so parents must be non-empty and share that
	// driver.
	String baseURL = URLbase+optionSection+driverID+URLStringServices.encode(parents[0].getFrom().getName());
	// group the leaves by environment
	Hashtable parentByEnv = new Hashtable();
	for (int i=0;i<parents.length;i++) {
		String env = parents[i].getUuid().getEnv();
		if (!parentByEnv.containsKey(env)) {
			Vector vparents = new Vector();
			vparents.add(parents[i]);
			parentByEnv.put(env, vparents);
		}
		else {
			((Vector)parentByEnv.get(env)).add(parents[i]);
		}
	}
	if (parentByEnv.size() != 0) {
		tresult = new String[parentByEnv.size()];
    
		int indexEnv = 0;
		Enumeration enumKey = parentByEnv.keys();
		while (enumKey.hasMoreElements()) {
			String env = (String)enumKey.nextElement();
			// The store key adds the environment and the current time in milliseconds so that each
			// URL points to its own leaf list; two calls in the same millisecond for one
			// environment share a key.
			String newID = "parentList"+env+System.currentTimeMillis();
	    PELeaf leaf = (PELeaf)((Vector)parentByEnv.get(env)).elementAt(0);
	    // type alias of the first leaf of this environment
	    String typeAlias = URLStringServices.encode(leaf.getType().getAlias());
	    String currentURL = baseURL+optionSepar+objectName+typeAlias;
			dataObjectStore.put(newID, parentByEnv.get(env));    
			currentURL += optionSepar+envName+env+optionSepar+uuidList+newID;
			tresult[indexEnv] = currentURL;
			indexEnv++;
		}  
	}
	
	
	return tresult;
  }
  
  public static String getURLForQueryFeature(PELeaf parent) {
	vpmTrace.println("vpmQueryServices::getURLForQueryFeature");
    
	String objectAlias = URLStringServices.encode(parent.getFrom().getName());
	
	// get parent uuid
	String uuidComp = parent.getUuid().toFullString();
	// The leaf is stored under its full UUID string, which the URL then carries encoded as the
	// lookup key.
	dataObjectStore.put(uuidComp, parent);
	String parentUUID = URLStringServices.encode(uuidComp);
	String env = parent.getUuid().getEnv();
    String querystring = new String(URLbase+optionSection+driverID+objectAlias+optionSepar+uuidQueryFeat+parentUUID+optionSepar+envName+env);
    vpmTrace.println("Created URL = ["+querystring+"]");
	return querystring;
  }


  /**
   * Same as queryFeatureFromUUID(String, String, String, String, boolean,
   * boolean), iWithCount asking the server for the number of records in the
   * database too.
   */
  public static VPM1QueryResult queryFeatureFromUUID(String iQueryInstance,
                                                    String iObjectType,
                                                    String iObjectAlias,
                                                    String iEnv,
                                                    boolean iManageOrder,
                                                    boolean iMultiObject,
                                                    boolean iWithCount)
  {
    vpmTrace.println("vpmQueryServices::queryFeatureFromUUID");
    if (iQueryInstance == null || iQueryInstance.length() == 0) return null;

    String[] qlist = new String[] { "#CDMA.CATCON."+iEnv+"."+iObjectType, "*;*;WITH;%;;" };

    return executeQuery(vpmPAMServices.CLASSIC_VPM1, iObjectType, iObjectAlias, iEnv,
                        qlist, 1, -1, iManageOrder, iMultiObject, false, false, null,
                        iQueryInstance, iWithCount);
  }

  /**
   * Same as queryFromUUID(String[], boolean, boolean), iWithCount asking
   * the server for the number of records in the database too.
   */
  public static VPM1QueryResult queryFromUUID(String[] iUUID,
                                              boolean iManageOrder,
                                              boolean iMultiObject,
                                              boolean iWithCount)
  {
    return queryFromUUID(iUUID, iManageOrder, iMultiObject, vpmPAMServices.CLASSIC_VPM1, iWithCount);
  }

  /**
   * Queries objects of a driver from their uuids (see queryFromUUID(String[],
   * boolean, boolean), made on the classic VPM1 driver).
   */
  public static VPM1QueryResult queryFromUUID(String[] iUUID,
                                              boolean iManageOrder,
                                              boolean iMultiObject,
                                              String iDriverId)
  {
    return queryFromUUID(iUUID, iManageOrder, iMultiObject, iDriverId, false);
  }

  /**
   * Queries an object of a driver from its uuid.
   * @return the leaf, null when it is not found
   */
  public static PELeaf queryFromUUID(String iUUID, String iDriverId)
  {
    VPM1QueryResult vqo = queryFromUUID(new String[] { iUUID }, false, false, iDriverId, false);
    if (vqo != null && vqo.getLeaves() != null && vqo.getLeaves().size() > 0) return (PELeaf)(vqo.getLeaves().get(0));
    return null;
  }

  private static VPM1QueryResult queryFromUUID(String[] iUUID,
                                               boolean iManageOrder,
                                               boolean iMultiObject,
                                               String iDriverId,
                                               boolean iWithCount)
  {
    vpmTrace.println("vpmQueryServices::queryFromUUID " + iDriverId);

    if (iUUID == null || iUUID.length <= 0) return null;

    // As in queryFromUUID(String[], boolean, boolean), the first uuid gives the environment and
    // the type of the whole query.
    String env = iUUID[0].substring(8,16).trim();
    String objName0 = iUUID[0].substring(16,34).trim();

    PEType tObj = vpmTypeServices.get(iDriverId).getType(objName0);
    if (tObj == null) return null;
    String typeAlias = tObj.getAlias(env);

    Vector vp0 = new Vector();
    vp0.addElement("#CDMA.CATCON."+env+"."+typeAlias);
    for (int j = 0; j < iUUID.length; j++)
    {
      vp0.addElement(objName0+";$COID;=;X'"+iUUID[j].substring(34,50).trim()+"';;");
      if (objName0.compareTo("PART_LIST") != 0)
      {
        vp0.addElement(objName0+";$COMPID;=;X'"+iUUID[j].substring(50,66).trim()+"';;");
        vp0.addElement("AND");
      }
      if (j > 0) vp0.addElement("OR");
    }
    String[] qlist = new String[vp0.size()];
    vp0.copyInto(qlist);

    return executeQuery(iDriverId, objName0, typeAlias, env, qlist, 1, -1,
                        iManageOrder, iMultiObject, false, false, null, null, iWithCount);
  }

  /**
   * Executes a query as executeQuery(String, String, String, String,
   * String[], int, int, boolean, boolean, boolean, boolean, String, String)
   * does, the result holding the objects found:
   * @param iForceXML whether the result keeps the XML rows of the objects
   *        (the multi-object result) instead of building leaves
   * @param iWithCount whether the server also gives the number of records
   *        in the database
   */
  public static VPM1QueryResult executeQuery(String iCata,
          String iType,
          String iAlias,
          String iEnv,
          String[] iQuery,
          int iFirst,
          int iLast,
          boolean iOrdered,
          boolean iMultiObject,
          boolean iForceXML,
          boolean iXML64,
          String   iOrder,
          String   iFeatQuery,
          boolean  iWithCount)
  {
    vpmTrace.println("vpmQueryServices::executeQuery (with count)");
    final String truth = "True";

    Hashtable params = new Hashtable();
    PortalAccessModel pam = vpmPAMServices.getPAM(iCata);

    // Get the query tag command, as executeQuery does
    PACommandIF [] sc = pam.getAllCommandsOnType("VPM" + iAlias, iEnv).getCommands();
    PACommand qc = null;
    for (int i=0; i<sc.length; ++i) {
      if (sc[i].getAlias().equals("ExecuteQueryTag")) {
        qc = (PACommand)sc[i];
      }
    }
    params.put("_commandKey", (String)qc.getHiddenAttributes().get("_commandKey"));

    String vpmLevel = vpmDataServices.getVPMLevel();
    if (versionComparator.compare(vpmLevel, "01.05.07") == 1 && vpmSettingsServices.isMaskRequired())
      params.put("_XMLVersion", "1.00");

    params.put("_QueryStream", new PAList((short)10, iQuery));
    params.put("_Range", new PAList((short)10, new String[] { String.valueOf(iFirst), String.valueOf(iLast) }));

    if (iWithCount) params.put("_Count", truth);
    if (iXML64) params.put("_64BytesEncoding", truth);

    int res2 = versionComparator.compare(vpmLevel, "01.05.25");
    if (res2 == 1 && iOrdered && vpmTypeServices.isOrderActivated())
      params.put("_OrderedResult", truth);

    // The XML rows are kept when asked for, whatever the level.
    boolean lMultiObj = iForceXML || (res2 == 1 && iMultiObject);
    if (lMultiObj) params.put("_MultiObjectResult", truth);

    if (iOrder != null) params.put("_OrderBy", vpmStringServices.EncodeAsXMLString(iOrder));
    if (iFeatQuery != null) params.put("_FeatQuery", iFeatQuery);

    try {
      PAResult result = pam.executeCommand(params);
      if (lMultiObj) {
        if (iFeatQuery != null)
          return createMultiFeatureResult(result, false);
        return createMultiObjectResult(result, false);
      }
      return createLeavesResult(result, vpmTypeServices.get(iCata).getType(iType), iEnv, false);
    } catch (PortalAccessException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Executes the "more" query of an object: the object (part) and its
   * objects in the other queryable tables ("ExecuteMoreQuery" command of the
   * type). The reply lists, in "_QueryLines", the part first and then one
   * result a table, with the names and aliases of the tables in
   * "_ObjectNames" and "_ObjectAlias".
   * @param iCata the driver
   * @param iAlias the alias of the type of the object
   * @param iEnv the environment
   * @param iUuid the uuid of the object
   * @param iOrdered whether the results are ordered
   * @param iMultiObject whether the results of several objects are returned
   * @param iXML64 whether the values are base 64 encoded
   * @param iOrder the order by clause, or null
   * @return the result, null when the command failed
   */
  public static VPM1MoreResult executeMoreQuery(String iCata,
                                                String iAlias,
                                                String iEnv,
                                                String iUuid,
                                                boolean iOrdered,
                                                boolean iMultiObject,
                                                boolean iXML64,
                                                String iOrder)
  {
    vpmTrace.println("vpmQueryServices::executeMoreQuery");
    final String truth = "True";

    Hashtable params = new Hashtable();
    PortalAccessModel pam = vpmPAMServices.getPAM(iCata);

    PACommandsIF commands = pam.getAllCommandsOnType("VPM" + iAlias, iEnv);
    PACommand qc = null;
    if (commands != null && commands.getCommands() != null)
    {
      PACommandIF[] sc = commands.getCommands();
      for (int i = 0; i < sc.length; ++i)
        if ("ExecuteMoreQuery".equals(sc[i].getAlias()))
          qc = (PACommand)sc[i];
    }
    if (qc != null)
      params.put("_commandKey", (String)qc.getHiddenAttributes().get("_commandKey"));

    if (iUuid != null) params.put("_ObjectUuid", iUuid);
    if (iOrdered) params.put("_OrderedResult", truth);
    if (iMultiObject) params.put("_MultiObjectResult", truth);
    if (iXML64) params.put("_64BytesEncoding", truth);
    if (iOrder != null) params.put("_OrderBy", vpmStringServices.EncodeAsXMLString(iOrder));

    VPM1MoreResult vmr = new VPM1MoreResult();
    try
    {
      PAResult result = pam.executeCommand(params);
      if (result == null) return null;
      vmr.setError(result.getError(), result.getShortMessage(), result.getLongMessage());
      if (result.getError() != 0) return vmr;

      PAMaskIF mask = result.getMask();
      PAList lines = null;
      PAList names = null;
      PAList alias = null;
      String nbReps = null;
      for (int i = 0; mask != null && i < mask.getNumberOfAttributes(); ++i)
      {
        PAAttribute res = mask.getAttribute(i);
        if (res != null && res.getAttributeName().equals("_QueryInstance"))
        {
          lines = (PAList)res.getProperty("_QueryLines");
          names = (PAList)res.getProperty("_ObjectNames");
          alias = (PAList)res.getProperty("_ObjectAlias");
          nbReps = (String)res.getProperty("_NbRecordsInDB");
        }
      }
      if (nbReps != null) vmr.setNbQueriableReps(Integer.parseInt(nbReps.trim()));
      if (names != null) vmr.setObjectNames((String[])names.getValues());
      if (alias != null) vmr.setObjectAlias((String[])alias.getValues());

      if (lines != null)
      {
        Object[] tObjRes = lines.getValues();
        vmr.setNbTables(tObjRes.length > 0 ? tObjRes.length - 1 : 0);
        QueryServices myDec = new QueryServices();
        for (int i = 0; i < tObjRes.length; ++i)
        {
          String sRes = (String)tObjRes[i];
          // As in createMultiObjectResult, strings under 3 characters are empty results.
          if (sRes == null || sRes.length() < 3) continue;
          Hashtable res = myDec.parseXml(sRes);
          Vector t_results = (Vector)res.get("_title");
          Vector v_results = (Vector)res.get("_result");
          if (i == 0)
            vmr.setPart(v_results, t_results);
          else
            vmr.setObjectByNum(v_results, t_results, i - 1);
        }
      }
    }
    catch (PortalAccessException e)
    {
      e.printStackTrace();
      return null;
    }
    return vmr;
  }

  /**
   * Gives the VPM V4 object name of a type known by its alias in an
   * environment; the type name when it has none.
   * @return the name, null when no type has this alias
   */
  public String getVPMV4NameFromAlias(String iTypAlias, String iEnv)
  {
    vpmTrace.println("getVPMV4NameFromAlias");
    PEType tObj = getTypeFromAlias(iTypAlias, iEnv);
    if (tObj == null)
    {
      // The types of the environment are read first.
      getQueriableObjectList(iEnv);
      tObj = getTypeFromAlias(iTypAlias, iEnv);
    }
    if (tObj == null) return null;
    String name = vpmTypeServices.getVPMV4ObjectName(tObj, iEnv);
    return (name != null) ? name : tObj.getName();
  }
}
