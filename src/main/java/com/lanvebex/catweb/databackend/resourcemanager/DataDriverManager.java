package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.CommitIF;
import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.dataType.DataIF;
import com.lanvebex.catweb.databackend.dataType.DataIF3;
import com.lanvebex.catweb.databackend.dataType.DataStructureDefinition;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.EditIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEProcessRequest;
import com.lanvebex.catweb.databackend.dataType.PEProcessResult;
import com.lanvebex.catweb.databackend.dataType.PEStResult;
import com.lanvebex.catweb.databackend.dataType.PEStatement;
import com.lanvebex.catweb.databackend.dataType.PETransaction;
import com.lanvebex.catweb.databackend.dataType.PETsResult;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.ProcessIF;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.driverDataStructureDefinition;
import com.lanvebex.catweb.databackend.dataType.persistantDataIF;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.dataType.transformQueryIF;
import com.lanvebex.catweb.databackend.dataType.transformResultIF;
import com.lanvebex.catweb.databackend.dataType.userMessage;

import java.util.Hashtable;

/**
* class managing requests towards the drivers.
* <li> The <code>returnValue</code> contains an int as return code and
 * optionaly an array of objects. A return code equal to 0 means
 * NO PROBLEM.
* <br><br>Several features are available here : 
* <li> look up and start the drivers,
* <li> query the system,
* <li> navigate within the datas,
* <li> update datas.
*/
public class DataDriverManager {

  //------------------------------------------------------------
  //                 Static Attributes
  //------------------------------------------------------------
  /**
   * Trace management
   */
  private static Trace trace = Trace.getInstance("Casta.Infrastructure");

  //------------------------------------------------------------
  //                 Class Attributes
  //------------------------------------------------------------
  private String PrepareQuery = null;
  private String PostQuery = null;

  //------------------------------------------------------------
  //                     Constructor
  //------------------------------------------------------------
  /*
   * Constructor
   */
  public DataDriverManager() {
    // If the properties cannot be read, the exception is only printed and both transform class
    // names stay null, so every query runs without a prepare or post transform.
    try {
        databackendProperties dbp = new databackendProperties("dataBackend.properties");
        PrepareQuery = dbp.getPrepareQuery();
        PostQuery = dbp.getPostQuery();
    }  catch (Exception ex) {
        ex.printStackTrace();
    }

  }

  /**
   * Method to get a specific <code>PEType</code> managed by a 
   * specific <code>Driver</code>. The ident of the <code>Uuid<code> is
   * compared to the type names for selection purposes.<br>
   * @param driver_uuid A <code>String</code> which contains a driver uuid value.
   * @param type_uuid A <code>Uuid</code> parameter used for types selection.
   * @param context A <code>Context</code>, not used here.
   * @return  A <code>returnValue</code> which contains only the found type.
   */
  public returnValue getTypeByUuid(String driver_uuid, Uuid type_uuid, Context context){
	
    trace.println("\t DDM / getTypeByUuid, driver_uuid = "+driver_uuid);
	
    returnValue rv = null;
    Driver dr = null;
    
    // Getting driver object from the ID
    DataDriverDirectory ldric = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
    DriverRequest dr_request = new DriverRequest();
    dr = dr_request.submit(driver_uuid,ldric);
    
    trace.println("driver_requested:"+dr);
    
    if (dr != null) {
      // Getting the types provided by that driver
      PEType[] allTypes = dr.getMetadataIF().getTypes();
      PEType oneType = null;
      
      // Looking for one of them, the one whose name matches the uuid ident
      for (int i=0;(allTypes!=null && oneType==null && i<allTypes.length);i++){
      	trace.println("\t DDM / getTypeByUuid, types["+i+"] : Name = "+allTypes[i].getName()+" / "+type_uuid.getIdent());
		  		
      	if (type_uuid.getIdent().equals(allTypes[i].getName())){
  	  	  oneType = allTypes[i];
		  
    	  // to set the driver on the type
	    	if(oneType.getFrom()==null){
	    	    oneType.setFrom(dr);
	    	}
	      }
      }
      if (oneType==null){
      // No Type Returned
	    rv = new returnValue(null,1,"No Type Associated");
      }
      else{
	    // Populating return value a build one
    	PELeaf[] resultListArray = new PELeaf[1];
	    resultListArray[0]=oneType;
	    rv = new returnValue(resultListArray,0,"OK");	
      }
    }else{
		// The driver does not exist > return an error
		rv = new returnValue(null,1,"Driver does not exist");
    }
    return rv;
  }


  /**
   * Method to get all the <code>PEType</code> managed by a specific
   * <code>Driver</code>.<br>
   * @param driver_uuid A <code>String</code>which contains a driver uuid value.
   * @param context A <code>Context</code>, not used here.
   * @return A <code>returnValue</code> which contains all the <code>PEType</code>
   * managed by a specific <code>Driver</code>.
   */
  public returnValue getAllTypeFor(String driver_uuid, Context context){
    returnValue rv = null;
    Driver dr = null;
    
    // Getting driver object from the ID
    DataDriverDirectory ldric = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
    DriverRequest dr_request = new DriverRequest();
    dr = dr_request.submit(driver_uuid,ldric);
    
    trace.println("driver_requested:"+dr);
    
    if (dr != null) {
      // Getting the types provided by that driver
      PEType[] allTypes = dr.getMetadataIF().getTypes();
      
      // A null type array is an error, but an empty array is returned as OK with no entries.
      if (allTypes == null){
      	// That driver doesn't manage any type > returns an error
	    rv = new returnValue(null,1,"No Types");
      }
      else{
		for(int i=0;i<allTypes.length;i++){
	    	// As in getTypeByUuid, only types with no driver are linked to this driver.
	    	if(allTypes[i].getFrom()==null){
	    		allTypes[i].setFrom(dr);
	    	}
      	}
      
      	// Populating and returning the returnValue
      	rv = new returnValue(allTypes,0,"OK");
      }
    }else{
		// The driver does not exist > return an error
		rv = new returnValue(null,1,"Driver does not exist");
    }
    return rv;
  }


  /**
   * Returns a <code>DataStructureDefinition</code> object from an array of
   * <code>PEType</code>. The types are grouped by driver, and each type is
   * registered under each of its environments.
   */
  public DataStructureDefinition getDataStructureDefinitionForTheseTypes(PEType[] peTypeSet, Context context){

    DataStructureDefinition res = null;
    
    // Each time a new driver is found, a driverDataStructureDefinition
    // is created with the driver name as the key.
    Hashtable resultHash = new Hashtable();

    driverDataStructureDefinition oneDrvDSD=null;
    PEType onePEType = null;
    String[] lEnvironment = null;
    String drv_ID = null;

    for (int i=0; i<peTypeSet.length; i++){
      onePEType = peTypeSet[i];

      // Every type must already carry its driver (getFrom), because types are grouped by the
      // driver name.
      drv_ID = onePEType.getFrom().getName();

      if (resultHash.containsKey(drv_ID)){
        oneDrvDSD = (driverDataStructureDefinition) resultHash.get(drv_ID);
      }
      else{
        oneDrvDSD = new driverDataStructureDefinition(drv_ID);
        resultHash.put(drv_ID,oneDrvDSD);       
      }
     
      lEnvironment = onePEType.getEnvironmentListforthisType();
      
      // A type is registered once per environment. With an empty environment list, its driver
      // entry is still created but holds nothing for it.
      for (int envIndex=0; envIndex<lEnvironment.length; envIndex++){
        oneDrvDSD.register(lEnvironment[envIndex], onePEType.getName());
      }      
    }
    
    // Once the result Hashtable is build, put it into a DataStructureDefinition
    res = new DataStructureDefinition(resultHash);
    
    return res;
  }


  /**
   * Returns the <code>PELeaf</code> of an object by its Uuid, its environment
   * and its associated driver, through the driver's <code>persistantDataIF</code>.
   * <h1>WARNING</h1> CODE DUPLICATION WITH "isRestorablebyUuid"!
   */
  public returnValue queryObjectbyUuid(Uuid uuid, String environment, String driverUuid, Context context){
    PELeaf[] rvArray = null;
    returnValue rv = null;
    
    Driver targettedDriver = requestforDriver(driverUuid);

    // first of all, retrieve the Driver with driverUuid from the Directory.
    if (targettedDriver != null) {
      if (targettedDriver instanceof Driver2) {

        Object dataInterface = ((Driver2) targettedDriver).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.persistantDataIF");
        if ((dataInterface != null) && (dataInterface instanceof persistantDataIF)){
          persistantDataIF persistantIF = (persistantDataIF) dataInterface;
          int isQueryable = 0;
          // Restoration is attempted only after the driver confirms the uuid is queryable in that
          // environment.
          if ( persistantIF.isQueryableByUuid(uuid, environment, context)){
            PELeaf result = persistantIF.restoreFromUuid(uuid, environment, context);
            // A driver that reports the uuid as queryable can still return null, and that case is
            // reported separately.
            if (result != null) {
              rvArray = new PELeaf[1];
              rvArray[0] = result;
              rv = new returnValue(rvArray,0,"OK");
            }
            else{
              rv = new returnValue(null,1,"The PELeaf returned by the driver is null");   
            }
          }
          else{
            rv = new returnValue(null,1,"This PELeaf does not support Restoration");
          }
        }
        else{
          if (dataInterface == null) {
            rv = new returnValue(null,1,"PersistantDataIF not supported by This Driver");
          }
          else{
            if (! (dataInterface instanceof persistantDataIF) ) {
              rv = new returnValue(null,1,"The Object returned should support PersistantDataIF");
            }
          }
        }
      }
      else {
        rv = new returnValue(null,1,"The Driver doesnt support Driver2 Interface");
      }       
    }
    else {
      // no driver registered for this type
      rv = new returnValue(null,1,"No Driver Registered for this type");
    }

    return rv;
  }
 
 /**
   * Returns true if the object uniquely identified by its uuid, environment and driver
   * is Restorable (or queryable by uuid). See <code>persistantDataIF</code> for more
   * information, especially the method 'public boolean isQueryableByUuid' in the
   * interface.
   * This method calls on the driver interface the method "getSupportedInterface()".
   * See <code>Driver2</code> for more information.
   */
  public boolean isRestorablebyUuid(Uuid uuid, String environment, String driverUuid, Context context){
    Driver targettedDriver;
    int isQueryable = 0;

    // first of all, retrieve the Driver with driverUuid from the Directory.
    targettedDriver = requestforDriver(driverUuid);

    if (targettedDriver != null) {
      if (targettedDriver instanceof Driver2) {

        Object dataInterface = ((Driver2) targettedDriver).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.persistantDataIF");
        if ((dataInterface != null) && (dataInterface instanceof persistantDataIF)){
          persistantDataIF persistantIF = (persistantDataIF) dataInterface;
          // Same check as queryObjectbyUuid, but failures are only traced and the method answers
          // false.
          if ( persistantIF.isQueryableByUuid(uuid, environment, context)){
            return true;
          }
          else{
            trace.println("This PELeaf does not support Restoration");
          }
        }
        else{
          if (dataInterface == null) {
            trace.println("PersistantDataIF not supported by This Driver");
          }
          else{
            if (! (dataInterface instanceof persistantDataIF) ) {
              trace.println("The Object returned should support PersistantDataIF");
            }
          }
        }
      }
      else {
        trace.println("The Driver doesnt support Driver2 Interface");
      }
    }
    else {
      // no driver registered for this type
      trace.println("No Driver Registered for this type");
    }
    return false;
  }

  
  /**
   * Method to query the system by calling the <code>DataIF</code>
   * with the input parameters. The <code>PEType</code> passed specifies
   * explicitely the driver to manage the query.
   * @param type_requested A <code>PEType</code> - the type of the root.
   * @param searchCriteria A <code>Object</code> which hold the criteria.
   * @param context A <code>Context</code>, not used here.
   * @return A <code>returnValue</code> which contains the <code>PELeaf</code>
   * objects corresponding to the search.
   */
  public returnValue queryObject(PEType type_requested, Object searchCriteria, Context context){
	  
    returnValue rv = null;
 	DataIF dIF = null;
 	Driver driver_requested =null;
    
    trace.println("\n  DDM / queryObject :  type_requested = "+type_requested.getName()
	  +", getFrom() = "+(type_requested.getFrom()==null ? null : type_requested.getFrom().getName())+", CanbeRoot() = "+type_requested.CanbeRoot()
	  +", searchCriteria = "+(searchCriteria==null ? null : searchCriteria.getClass().getName()));
	  
    if (type_requested.CanbeRoot()){
      // This PEType could be the root element, so it is ok. Let the DDM ask the driver if
      // exists actually
      driver_requested = type_requested.getFrom();
      
      if (driver_requested != null){
        // Ask the DataIF to query
        dIF = driver_requested.getDataIF();
        if (dIF != null){
          // Yes, a core data interface exists for this driver
          // Launch the request with such a parameter. If, in the
          // DataIF, no search is available / implemented, return an
          //error anyway
          trace.println("Prepare Query is :"+PrepareQuery+":");
          // A failing transform is only printed, and the query then runs with the untransformed
          // criteria.
          if (PrepareQuery!= null) {
            try {
              transformQueryIF GetRequest = GetTransformQuery(PrepareQuery);
              if (GetRequest!=null) {
                searchCriteria = GetRequest.transform(searchCriteria, type_requested, "default");
              }
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
            
          }
          
          
          // This overload always queries under the name "default".
          PELeaf[] List_rv = dIF.QueryRoot(searchCriteria, type_requested, "default");
          if (List_rv != null) {

            trace.println("Post Query is :"+PostQuery+":");
            if (PostQuery!= null) {
              try {
                transformResultIF GetResult = GetTransformResult(PostQuery);
                if (GetResult!=null) {
                  // The post transform must return a PELeaf array, or the cast throws. That
                  // exception is caught, and the untransformed list is published.
                  List_rv = (PELeaf[])GetResult.transform(List_rv);
                }
              }
              catch (Exception ex) {
                ex.printStackTrace();
              }
            }


            // Publish the return values
            rv = new returnValue(List_rv,0,"OK");
          }
          else{
            // Error, this could happen in many case, if the found is not implemented
            // in the DataIF for instance.
            rv = new returnValue(null,1,"Error in QueryRoot : null value returned");
          }
        }
        else{
          // No DataIF for this driver
          rv = new returnValue(null,1,"Error  : No DataIF associated to this Driver");
        }
      }
      else{
        // The connection between the type and the driver fails.
        // We must inform that nothing is registered for that type
        rv = new returnValue(null,1,"Error  : No Driver Associated to this PEType");
      }
    }
    else {
      // This PEType is not a root element, so it is not possible to query under
      // its context. 
      rv = new returnValue(null,1,"This PEType is Not Queryable");
    }
    return rv;
  }

	public returnValue queryObject(String driverID, String typeID, String theQuery,
			Object searchCriteria, Context context) {
		// The type id is wrapped in a Uuid whose first argument is "default", and any lookup error
		// is returned unchanged.
		returnValue rv1 = getTypeByUuid ( driverID, new defaultUuidImpl("default", typeID), null);
		if (rv1.getErrorCode()!=0)
			return rv1;
		// Index 0 is always present here, because a successful getTypeByUuid returns exactly one
		// type.
		PEType typeRequested = (PEType)rv1.getReturnValues()[0];
		return queryObject( typeRequested, theQuery,  searchCriteria,  context );
	}

	public returnValue queryObject(PEType type_requested, String theQuery,
			Object searchCriteria, Context context) {

        returnValue rv = null;
        DataIF dIF = null;
		Driver driver_requested =null;

        if (type_requested.CanbeRoot()){
          driver_requested = type_requested.getFrom();
          if (driver_requested != null){
            dIF = driver_requested.getDataIF();
            if (dIF != null){
				trace.println("Prepare Query is :"+PrepareQuery+":");
				if (PrepareQuery!= null) {
					try{
						transformQueryIF GetRequest = GetTransformQuery(PrepareQuery);
						if (GetRequest!=null) {
							searchCriteria = GetRequest.transform(searchCriteria, type_requested, theQuery);
						}
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
              
            
          
              // Unlike the other overload, the caller's query name is passed to the DataIF.
              PELeaf[] List_rv = dIF.QueryRoot(searchCriteria, type_requested, theQuery);
              if (List_rv != null) {
				trace.println("Post Query is :"+PostQuery+":");
				if (PostQuery!= null) {
					try{
						transformResultIF GetResult = GetTransformResult(PostQuery);
						if (GetResult!=null) {
							List_rv = (PELeaf[])GetResult.transform(List_rv);
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				// Publish the return values
				rv = new returnValue(List_rv,0,"OK");
              }
              else{
                // Error, this could happen in many case, if the found is not implemented
                // in the DataIF for instance.
                  rv = new returnValue(null,1,"Error in QueryRoot : null value returned");
              }
            }
            else{
              // No DataIF for this driver
              rv = new returnValue(null,1,"Error  : No DataIF associated to this Driver");
            }
          }
          else{
            // The connection between the type and the
            // driver fails.
            // We must inform that nothing is registered for that type
            rv = new returnValue(null,1,"Error  : No Driver Associated to this PEType");
          }
        }
        else {
          // This PEType is not a root element, so it is not possible to query under
          // its context.
          rv = new returnValue(null,1,"This PEType is Not Queryable");
        }
        return rv;
	}

  /**
   * Method to navigate through the connected datas.
   * A <code>PENode</code> is opened and the <code>DataIF</code> is asked.
   * The <code>DataIF</code> returns an array of children <code>PELeaf</code>, 
   * which are wrapped in a <code>ReturnValue</code> object, and returned back to the 
   * client.
   * @param openedNode A <code>PENode</code> selected for navigation.
   * @param context A <code>Context</code>, not used here.
   * @return  A <code>returnValue</code> which contains the children of the opened node,
   * or null if an exception occurred.
   */
  public returnValue navigateObject(PELeaf openedNode, Context context){
    PELeaf[] rvArray = null;
    Driver mainDriver = null;
    DataIF dIF = null;
    returnValue rv = null;

    if (openedNode instanceof PENode){
      PENode node = (PENode) openedNode;
      DataIF d = null;

      try{
        // get the driver from openedNode
        mainDriver = openedNode.getType().getFrom();
        if (mainDriver != null){
          dIF=mainDriver.getDataIF();
          if (dIF == null){
            rv = new returnValue(null,1,"Error in GetCHildren : no DataIf associated to this Driver");
          }
          else{
            rvArray = dIF.openNode(node);
            if (rvArray == null){
              rv = new returnValue(null,1,"Error in GetCHildren : null value returned");
            }
            else{            
              rv = new returnValue(rvArray,0,"OK");
            }
          }
        }
        else{
          rv = new returnValue(null,1,"Error in GetCHildren : no Driver associated to this type");
        }
      }
      catch (Exception exc){
        // After an exception rv stays null, so this method returns null and not an error
        // returnValue.
        if (trace.getActive()) exc.printStackTrace();
      }
    }
    else{
      rv = new returnValue(null,1,"This Node is not Navigable");
    }
    
    return rv;
  }
  
  /**
   * Method to close a <code>PENode</code> under <code>PSN</code> issue.<br>
   * Only available when the VPM code level setting is compatible with "01.05.07";
   * the <code>DataIF3</code> of the node's driver is asked to close the node.
   * @param closedNode A <code>PENode</code> to close.
   * @return  A <code>returnValue</code> which contains the array returned by the
   * <code>DataIF3</code>, with return code 0 if it is empty and -1 otherwise.
   */
 public returnValue closePSN(PENode closedNode){
    PELeaf[] rvArray = null;
    Driver mainDriver = null;
    DataIF dIF = null;
    returnValue rv = null;
    int vpmLevelResult = 0;
    String currentVPMLevel  = "01.05.07";
    
    DataSettingManager localDataSettingManager  = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    Object vpmLevelObject = localDataSettingManager.get("EnoviaVPM.VPM_CODE_LEVEL");
    
	vpmLevelResult = versionComparator.compare((String) vpmLevelObject, currentVPMLevel) ;
	// Comparator results 2 and -1 reject the call before any driver is touched; every other result
	// goes on to close the node.
	if (vpmLevelResult == 2 || vpmLevelResult == -1)
		return new returnValue(null,1,"closePSN is not implemented" );
    
    try{
      // get the driver from closedNode
      mainDriver = closedNode.getType().getFrom();
      if (mainDriver != null){
        dIF=mainDriver.getDataIF();
        // When the DataIF is not a DataIF3, or no driver is attached, rvArray stays null and the
        // caller gets the error code 1.
        if (dIF instanceof DataIF3) {
          rvArray = ((DataIF3)dIF).closePSN(closedNode);
        }
      }
      
    }catch (Exception exc){
      if (trace.getActive()) exc.printStackTrace();
      // Unlike navigateObject, an exception here still returns an error value rather than null.
      return new returnValue(null,1,"Error in closePSN: exception caught");
    }
    if (rvArray == null){
      rv = new returnValue(null,1,"Error in closePSN : null value returned");
    }
    else{
      // Both outcomes carry the message "OK". The code is 0 when the DataIF3 returns an empty
      // array and -1 when it returns any entries, so callers must test the code, not the message.
      rv = new returnValue(rvArray,(rvArray.length==0)?0:-1,"OK");
    }
    
    return rv;
  }

  /**
   * Asks the <code>DataIF3</code> of the node's driver for the leaves from the root part.
   */
  public returnValue getCHfromRootPart(PENode closedNode){
    PELeaf[] rvArray = null;
    Driver mainDriver = null;
    DataIF dIF = null;
    returnValue rv = null;
    try{
      // get the driver from the node
      mainDriver = closedNode.getType().getFrom();
      if (mainDriver != null){
        dIF=mainDriver.getDataIF();
        if (dIF instanceof DataIF3) {
          rvArray = ((DataIF3)dIF).getPELeaffromRootPart(closedNode);
        }
        else {
          // A DataIF that is not a DataIF3 is only traced, and the method then answers "No Types".
          trace.println("_______________non DataIF3");
        }
      }
    }
    catch (Exception exc){
      exc.printStackTrace();
    }
    if (rvArray != null){
      rv = new returnValue(rvArray,0,"OK");
    }
    else{
      rv = new returnValue(null,1,"No Types");
    }
    return rv;
  }

  public String[] getIconLoc(PELeaf openedNode ){
    Driver mainDriver = null;
    DataIF dIF = null;
    String[] rvArray =null ;
    try{
      // get the driver from openedNode
      mainDriver = openedNode.getType().getFrom();
      if (mainDriver != null){
        dIF=mainDriver.getDataIF();
        if (dIF instanceof DataIF3) {
          rvArray = ((DataIF3)dIF).getIconLoc(openedNode);
        }
      }
    }
    catch (Exception exc){
      if (trace.getActive()) exc.printStackTrace();
    }
    // Fallback: when no DataIF3 answer is available, the result has two entries, the type's image
    // location and null.
    if (rvArray == null){
       // fall back on the image location of the type
       rvArray = new String[2];
       rvArray[0]=openedNode.getType().getLocationImage();
       rvArray[1]=null;
    }
    return rvArray;
  }


/**
 * Same as navigateObject2 without a context string.
 */
public returnValue navigateObject2(PELeaf openedNode, Context context, int nbLevels, boolean top){
    return navigateObject2(openedNode, context, nbLevels, top, null);
  }

public returnValue navigateObject2(PELeaf openedNode, Context context, int nbLevels, boolean top, String context2){
    PELeaf[] rvArray = null;
    Driver mainDriver = null;
    DataIF dIF = null;
    returnValue rv = null;

    if (openedNode instanceof PENode){
      PENode node = (PENode) openedNode;
      DataIF d = null;

      try{
        // get the driver from openedNode
        mainDriver = openedNode.getType().getFrom();
        if (mainDriver != null){
          dIF=mainDriver.getDataIF();
          if (dIF == null){
            rv = new returnValue(null,1,"Error in GetCHildren : no DataIf associated to this Driver");
          }
          else{

            // Only a DataIF3 honours nbLevels, top and context2. Any other DataIF opens a single
            // level and ignores them.
            if(dIF instanceof DataIF3) {
              rvArray = ((DataIF3)dIF).expandNode(node,nbLevels,top,context2);
            } else {
              rvArray = dIF.openNode(node);
            }

            if (rvArray == null){
              rv = new returnValue(null,1,"Error in GetCHildren : null value returned");
            }
            else{
              rv = new returnValue(rvArray,0,"OK");
            }
          }
        }
        else{
          rv = new returnValue(null,1,"Error in GetCHildren : no Driver associated to this type");
        }
      }
      catch (Exception exc){
        // As in navigateObject, an exception makes this method return null.
        if (trace.getActive()) exc.printStackTrace();
      }
    }
    else{
      rv = new returnValue(null,1,"This Node is not Navigable");
    }

    return rv;
  }




  /**
   * Allow to know if a specific interface is implemented by a specific
   * driver.
   * @param driver_uuid A <code>String</code> which holds the UUID value
   * of the driver which is concerned.
   * @param interfaceName A <code>String</code> which holds the fully
   * qualified name of the interface which is concerned.
   * @param context A <code>Context</code>, not used for the moment.
   * @return  A <code>Object</code> pointing on the requested interface.
   */
  public Object getSupportedInterface(String driver_uuid, String interfaceName, Context context){
    Driver dr = null;
    Object rv = null;
    
    // Getting driver object from the ID
    DataDriverDirectory ddd =
    (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
    DriverRequest dr_request = new DriverRequest();
    dr = dr_request.submit(driver_uuid,ddd);
    
    trace.println("driver_requested:"+dr);
    
    if (dr != null) {
      // Since the driver of that type exist we can start to ask
      // the driver about the requested interface
      try{
        // A driver that is not a Driver2 makes the cast throw; the exception is swallowed and null
        // is returned.
        rv = ((Driver2)dr).getSupportedInterface(interfaceName);
      }catch (Exception e){
        if(trace.getActive()){
          e.printStackTrace();
        }
      }
    }
    // return the result, even if it is null
    return rv;
  }
  
  /** 
   * Update the property of a target through the <code>EditIF</code> of its driver.
   * @param property name of the property to update
   * @param value value of the new property
   * @param argument target to be updated
   * @param context not used here
   * @return an inform to know if the update action works properly, or null if
   * the driver has no <code>EditIF</code>
   */
  public synchronized returnValue updateProperty(String
  property, String value, PELeaf argument, Context context ){

  	returnValue rv = null;
  	Driver dr = argument.getFrom();
  	// The driver's name is passed where a driver uuid is expected.
  	EditIF editIF = (EditIF)this.getSupportedInterface(dr.getName(),"com.lanvebex.catweb.databackend.dataType.EditIF",null);
		// just call updateProperty on the interface
    if (editIF != null){
        // rv stays null when the driver has no EditIF, so callers must handle a null result.
        rv = editIF.updateProperty(property,value,argument);
	}
	return rv;
  }

  /** 
   * Get all the authorize Types underneath a node. This is used
   * in creation-like situations.
   * @param argument description of target
   * @return the array containing all types
   */
  public PEType[] getTypeUnder(PELeaf argument, Context context ){

  	PEType[]            rv = null;
  	Driver              dr = argument.getFrom();
  	returnValue         rvNavigate = null;
  
  	EditIF editIF = (EditIF)this.getSupportedInterface(dr.getName(),"com.lanvebex.catweb.databackend.dataType.EditIF",null);
	if (editIF != null) {
		// just call getTypeUnder on the interface
		rv = editIF.getTypeUnder(argument);
	}
	else {
		// Without an EditIF, every type of the driver is offered; on error the result stays null.
		rvNavigate = this.getAllTypeFor(argument.getFrom().getName(), context);
		if(rvNavigate!=null&&rvNavigate.getErrorCode()==0) {
			Object resultList = rvNavigate.getReturnValues();
			rv = (PEType[])resultList;
		}
	}
	return rv;
  }

	/**
	 * Method for clean-up.
	 */
	public void cleanup(){
	trace.println("DataDriverManager has been cleaned-up") ;
  }


  /**
   * Asks the <code>DataDriverDirectory</code> for the driver with this id.
   */
  public synchronized Driver requestforDriver(String driverId) {
    Driver dr = null;
    DataDriverDirectory ddres = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");

    dr = ddres.requestforDriver(driverId);
    return dr;
  }

  public synchronized String[] requestforDriverUuidOfType(String driverType) {
    DataDriverDirectory ddres = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
    return ddres.requestforDriverUuidOfType(driverType);
  }

  public synchronized String[] requestforDriverUuidImplementedByClass(String className) {
    DataDriverDirectory ddres = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
    return ddres.requestforDriverUuidImplementedByClass(className);
  }


  /**
   * Returns the driver submitted through a <code>DriverRequest</code>.
   * @param driver_uuid the unique identifier of the Driver to be returned.
   * @return the driver instance or null.
   */
   public synchronized Driver getDriver(String driver_uuid){
         Driver dr = null;

          // Getting driver object from the ID
          DataDriverDirectory ldric = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
          DriverRequest dr_request = new DriverRequest();

	      dr = dr_request.submit(driver_uuid,ldric);

          trace.println("driver_requested:"+dr);

    return dr;
   }


  /**
   * Lauches the start driver procedure.
   * Use to activate properly a driver start.
   * Reuse instantiate, pass parameter.
   * Runs in synchronous mode.
   */
  public returnValue startDriver(String driver_ID) {

    Driver dr = null;
    CDriver gst_drv = null;

    DataDriverDirectory ddd =
    (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");

    gst_drv = ddd.getCDriver(driver_ID);

    dr = gst_drv.getDriver();

    // The driver is started synchronously only when no driver is attached and the state is
    // NON_RUNNING. A driver that is STARTING but has no instance leaves dr null, and the caller
    // gets the "Driver does not exist" error.
    if (dr == null && gst_drv.getState() == CDriver.NON_RUNNING){
        // instantiate the driver.
        DataDriverStarter driver_start
        = new DataDriverStarter(gst_drv,ddd);
        // tag the driver as starting
        gst_drv.setState(CDriver.STARTING);

        // instantiate the driver
        dr = driver_start.instantiateDriver(gst_drv.getClassname());
	
        // The starter needs the instance before passParameters and initializeTypeofData can use
        // it.
        driver_start.driver = dr;
	
        // Get the list of keywords and environment of the driver
        KeywordValue[] params = gst_drv.getKeywordValues();
        String envStr = gst_drv.getLabel();
        String exposedType = gst_drv.getType();
        
        // pass the parameters to the driver
        driver_start.passParameters(params,envStr,exposedType);

        // Calling start on the driver with a pointer on the DSS
        dr.start((InformationObject)DataGlobalDirectoryServer.get("InformationObject"));
    
        // INITIALIZING THE POINTER TYPES WITH THE CONTENT OF THE DRIVER !
        driver_start.types = driver_start.initializeTypeofData(envStr,exposedType);

        // RUNNING is set only after start and the type initialisation have both returned.
        gst_drv.setState(CDriver.RUNNING);
        gst_drv.setDriver(dr);
    }

    if (dr != null){
      // if everything is ok, return simply an empty returnValue.
      return new returnValue(null,0,"OK");
    }
    else{
      return new returnValue(null,1,"Driver does not exist");
    }
  }



  /**
   * The starter most recently created by executeProcess.
   */
  private DataDriverStarter dds = null;
  /**
   * Starters kept by driver id so that a later executeProcess call on the same manager can
   * finish the type initialisation begun when that driver was instantiated.
   */
  private Hashtable starters = new Hashtable();
  /**
   * pass process request to driver.
   */
  public PEProcessResult executeProcess(PEProcessRequest req) {
    String driver_ID = req.getDriverId();

    CDriver gst_drv = null;
    Driver dr = null;

    DataDriverDirectory ddd =
    (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");

    gst_drv = ddd.getCDriver(driver_ID);

    dr = gst_drv.getDriver();
    trace.println("executeProcess driver "+dr );

    String envStr = null;
    String exposedType = null;
    // A driver is instantiated here only when none is attached and its state is NON_RUNNING. A
    // driver already STARTING is not restarted; its label and type are read in the else branch
    // instead.
    if (dr == null && gst_drv.getState() == CDriver.NON_RUNNING){


      // Instantiate a driver on the fly
      dds
      = new DataDriverStarter(gst_drv,ddd);
      // tag the driver as starting
      gst_drv.setState(CDriver.STARTING);

      // instantiate the driver
      String driver_className = gst_drv.getClassname();

      dr = dds.instantiateDriver(driver_className);
      dds.driver = dr;
      starters.put(driver_ID, dds);

      // Get the list of keywords and environment of the driver
      KeywordValue[] params = gst_drv.getKeywordValues();
      envStr = gst_drv.getLabel();
      exposedType = gst_drv.getType();

      // pass the parameters to the driver
      dds.passParameters(params,envStr,exposedType);

      // Calling start on the driver with a pointer on the DSS
      dr.start((InformationObject)DataGlobalDirectoryServer.get("InformationObject"));
      // Unlike startDriver, the driver is attached here while its state is still STARTING. RUNNING
      // is set later, only after the process finishes successfully.
      gst_drv.setDriver(dr);
    } else {
       envStr = gst_drv.getLabel();
       exposedType = gst_drv.getType();
    }

	// The driver must implement Driver2; the cast is not guarded.
	ProcessIF processIF = (ProcessIF)((Driver2)dr).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.ProcessIF");

    // A driver with no ProcessIF gives a KO result and is not called.
    if (processIF == null) {
    	return new PEProcessResult(PEProcessResult.KO);
    }
	  	
	trace.println(" executeProcess REQUEST { " + req +" }" );
	
    PEProcessResult  rv= processIF.executeProcess (req);
    
    trace.println(" executeProcess RESULT  { " + rv +" } " );

    // The driver becomes RUNNING, and its types are initialised, only when it is still STARTING,
    // the process reports its last step with an OK state, and a starter exists. Until then it
    // stays STARTING across calls, so a process that takes several steps can bring the driver up
    // over several requests.
    DataDriverStarter starter = (DataDriverStarter) starters.get(driver_ID);
    if (gst_drv.getState() == CDriver.STARTING && rv.isLastStep() && rv.getState() == PEProcessResult.OK && starter != null ) {
      // INITIALIZING THE POINTER TYPES WITH THE CONTENT OF THE DRIVER !
      starter.types = starter.initializeTypeofData(envStr,exposedType);
      gst_drv.setState(CDriver.RUNNING);
      starters.remove(driver_ID);

    }


    return rv;        
  }

  /**
   * Method to get the definition of a specific Mask.<br>
   * @param driverType A <code>String</code> identifying the driver.
   * @param typeID A <code>String</code> identifying the type, and which is stored in UUID.
   * @param group A <code>String</code> containing the group value if there is one (could be set to <code>null<code>.
   * @param maskName A <code>String</code> holding the name of the mask.
   * @param context A <code>Context</code> passed to the type lookup.
   * @return  A <code>PEMask</code> - the mask to be implemented, or null if the type is not found.
   */
  public PEMask getMaskDefinition(String driverType,String typeID, String group, String maskName, Context context){
   
    returnValue rv = this.getTypeByUuid ( driverType , new defaultUuidImpl("default", typeID), context);

 	if (rv.getErrorCode()==0){

  	  // A successful getTypeByUuid returns exactly one type, so index 0 is always present.
  	  PEType typeRequested = (PEType)rv.getReturnValues()[0];
	
      trace.println("DatadriverManager getMaskDefinition GettingType rv.getErrorCode():"+rv.getErrorCode());
  	

	  trace.println("DatadriverManager getMaskDefinition GettingType petype:"+typeRequested);

	  PEMask mask = typeRequested.getMask(maskName,group);

      trace.println("DatadriverManager getMaskDefinition getMask mask:"+mask);
	  // If the type defines no such mask, one is built from the group's attributes and flagged as
	  // calculated.
	  if (mask == null) {
		PEAttribute[] attributeTab = typeRequested.getAttributes(group);
		mask = new PEMask(maskName, attributeTab, typeRequested);
		mask.setCalculated( true);
 	  }
	  return mask;
   	}
  	else { 
    	return null;
  	}
  }


  /**
   * Commit a transaction through the <code>CommitIF</code> of the target driver
   * and update the cache for the successful statements.
   * @return the result of each statement.
   */
  public PETsResult commitTransaction(PETransaction pt){


    CommitIF commit = (CommitIF) this.getSupportedInterface(pt.getDriverTargetId(),"com.lanvebex.catweb.databackend.dataType.CommitIF",pt.getContext());


    PETsResult rvTransaction  = new PETsResult();

	PEStatement[] statements = pt.getStatements();
	// The commit interface is called only when there is at least one statement. With an empty or
	// null list the result holds no statement results.
	if(commit!=null && statements!=null && statements.length>0){
    	commit.commitTransaction( pt, rvTransaction,pt.getContext()) ;
	}

    PEStResult rvStatement = null;

    if (statements != null) {
      for (int i=0;i<statements.length; i++){
        rvStatement = rvTransaction.getResultStatement(statements[i]);

        // Any statement without a Successful result, including one the driver never answered, is
        // registered as a Failure. Only successful statements update the cache.
        if(rvStatement != null && rvStatement.getResult() == PEStResult.Successful ){
          // if ok update cache value
          parseResult(statements[i] , rvStatement);

        }
        else {
            // register a failure for the statements not processed
            PEStResult result = new PEStResult(PEStResult.Failure);
            result.setUserMessage(new userMessage("No Process", "the Statement has not been processed"));

            rvTransaction.registerResultStatement( statements[i] , result);
        }
      }
    }

    return rvTransaction;
  }



  /**
   * Parse Statement and results to update cache.
   */
  private void parseResult(PEStatement statement, PEStResult result){
   // Only UpdateProperty statements change the cache. Other verbs are ignored.
   if(statement.getVerb().equals(PEStatement.UpdateProperty)){
      PELeaf target = statement.getCacheTargetedObject();

      String aid = statement.getParameter("Core.AttributeId");
      String value = statement.getParameter("Core.NewValue") ;
      // If the attribute id or the new value is missing, the cached object is left unchanged.
      if( aid == null || value == null) {

      }
      else {
          target.setValueForAttributeAsId(aid, value);

          // The bookmark tree is told about the change only after the cached value has been set.
          BookmarkTreeManager.getInstance().update(target);
      }
    }

  }


  public Object getCriteriaWithPrepare(Object searchCriteria, PEType type_requested,String theQuery) {
    // With no prepare class, or if the transform fails, the criteria are returned unchanged.
    Object res=searchCriteria;
    trace.println("::::::::::::::::::::::::::::::::::::::::");
    trace.println("Prepare Query is :"+PrepareQuery+":");
    if (PrepareQuery!= null) {
      try {
        transformQueryIF GetRequest = GetTransformQuery(PrepareQuery);
        if (GetRequest!=null) {
          res = GetRequest.transform(searchCriteria, type_requested, theQuery);
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return res;
  }

  private transformQueryIF GetTransformQuery(String className) {
    transformQueryIF res=null;
    // A null or empty class name yields no transformer, so the criteria pass through unchanged.
    if ((className != null) && (className.length()!=0)) {
      try {
        // A new transformer instance is created on every call through reflection, so the class
        // needs a public no-argument constructor.
        res = (transformQueryIF) (Class.forName(className).newInstance());
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return res;
  }

  private transformResultIF GetTransformResult(String className) {
    transformResultIF res=null;
    if ((className != null) && (className.length()!=0)) {
      try {
        // As with the query transformer, a new instance is created for each query, and a failure
        // here yields null.
        res = (transformResultIF) (Class.forName(className).newInstance());
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return res;
  }

  public void setDefaultDriver(String envName, CDriver newDriver) {
    DataDriverDirectory ddd =(DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
    ddd.setDefaultDriver(envName, newDriver);
  }

  public CDriver getDefaultDriver(String envName) {
    DataDriverDirectory ddd =(DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
    return ddd.getDefaultDriver(envName);
  }
}
