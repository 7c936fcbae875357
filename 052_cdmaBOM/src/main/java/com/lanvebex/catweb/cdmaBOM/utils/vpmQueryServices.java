package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.QueryServices;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Query utility methods.
 * 
 * 
 */
public class vpmQueryServices
{
    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");
    static private String VPM_LEVEL = null;
    public static String STATIC_VPM1 = new String("Static_VPM1");
  
    /**
     * Returns an array of PELeaf corresponding to the list of unique IDs. The
     * list can be of multiple types such as {PART, PART_LIST & <someother type>
     * }
     * 
     * @param uniqueIDs
     *            a list of unique IDs to query by.
     * @return PELeaf[]
     */
    public static PELeaf[] queryFromUUIDMultiType(String[] uniqueIDs)
    {
        vpmTrace.println("vpmQueryServices::queryFromUUIDMultiType");
        // if uniqueIDs.length <= 0
        // then we return
        int nbElts = uniqueIDs.length;
        // An empty array returns null rather than an empty result, and a null array throws here
        // before the check.
        if (nbElts <= 0) return null;

        // Build a hashtable each key will be a catcon and type
        // and each value will be a vector of corresponding objects ...

        Hashtable htTypes = new Hashtable();
        // We keep a vector of elements
        Vector vElements = new Vector();
        String typeName = null;

        for (int i = 0; i < nbElts; i++)
        {
            // Each ID is assumed to be at least 34 characters, with the catcon in characters 8 to
            // 15 and the type name in 16 to 33; shorter IDs throw StringIndexOutOfBoundsException.
            typeName = uniqueIDs[i].substring(8, 34).trim();
            Vector vObj = (Vector) htTypes.get(typeName);
            if (vObj == null)
            {
                vObj = new Vector();
                htTypes.put(typeName, vObj);
            }
            // IDs are grouped by catcon and type because queryFromUUID needs every ID in one call
            // to share both.
            vObj.addElement(uniqueIDs[i]);
        }

        PELeaf[] peLeaves;

        Object obj = null;
        Enumeration e = htTypes.keys();
        if (e == null) return null;
        else
        {
            while (e.hasMoreElements())
            {
                // Retrieve key
                obj = e.nextElement();

                if (obj == null) continue;

                Vector vObj = (Vector) htTypes.get(obj);
                if (vObj == null || vObj.size() <= 0)
                {
                    continue;
                }
                // We allocate now en array of strings
                String[] uniqueIDsToQuery = new String[vObj.size()];
                vObj.copyInto(uniqueIDsToQuery);
                // Types that match nothing, or whose type is unknown, give null and add nothing;
                // the result can be an empty array but not null.
                peLeaves = queryFromUUID(uniqueIDsToQuery);
                // It is not usefull to continue
                if (peLeaves == null) continue;
                for (int i = 0; i < peLeaves.length; i++)
                {
                    vElements.addElement(peLeaves[i]);
                }
            }
        }
        nbElts = vElements.size();
        // We allocate now what is needed
        PELeaf[] leavesResult = new PELeaf[nbElts];
        for (int i = 0; i < nbElts; i++)
        {
            leavesResult[i] = (PELeaf) vElements.elementAt(i);
        }
        return leavesResult;
    }

    /**
     * Returns an array of PELeaf corresponding to the list of unique IDs. The
     * list must be composed only of objects of the same type.
     * 
     * @param uniqueIDs
     *            a list of unique IDs all of the same type.
     * @return PELeaf[]
     */
    public static PELeaf[] queryFromUUID(String[] uniqueIDs)
    {
        vpmTrace.println("vpmQueryServices::queryFromUUID");
        // The length is read before the null check, so a null array throws NullPointerException
        // rather than returning null.
        int nbOfQuery = uniqueIDs.length;
        // if uniqueIDs = null or uniqueIDs.length <= 0
        // then we return
        if (uniqueIDs == null || nbOfQuery <= 0) return null;

        // Calculate whether we query a leaf or a node
        String kindOfObject = uniqueIDs[0].substring(8, 16).trim();
        String typeName = uniqueIDs[0].substring(16, 34).trim();

        // Initialization
        String res = null;

        // Retrieve the corresponding query alias ...
        PEType type = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1)
                .getType(typeName);
        if (type == null)
        {
            // An unknown type name returns null without running any query.
            return null;

        }
        String queryValue = type.getAlias(kindOfObject);

        // We allocate now
        Vector vQuery = new Vector();
        String queryToInsert = "";

        // The first entry names the query tag, built from the kind and the type's alias for that
        // kind.
        queryToInsert = new StringBuffer().append("#CDMA.CATCON.").append(
                kindOfObject).append(".").append(queryValue).toString();
        // Insert query ...
        vQuery.addElement(queryToInsert);

        // initialized conditional query ...
        queryToInsert = "OR";
        String insertAnd = "AND";

        // Depending on the type of the VPM attribute to query is a part or a
        // part list the way to compute ids is very different
        for (int i = 0; i < nbOfQuery; i++)
        {
            if (typeName.compareTo("PART_LIST") == 0)
            {
                // Part lists are matched on the COID only, read from characters 34 to 49 and
                // written as a hex literal.
                res = typeName + ";$COID;=;X'" + (uniqueIDs[i].substring(34, 50)).trim();
                res += "'" + ";;";
                vQuery.addElement(res);
            }
            else
            {
                // Insert the coid
                res = typeName + ";$COID;=;X'" + (uniqueIDs[i].substring(34, 50)).trim();
                res += "'" + ";;";
                vQuery.addElement(res);

                // Insert the compid
                res = typeName + ";$COMPID;=;X'" + (uniqueIDs[i].substring(50, 66)).trim();
                res += "'" + ";;";
                vQuery.addElement(res);

                // Insert between the query an 'AND'
                vQuery.addElement(insertAnd);
            }
            // If this is not the first element of queries we have to add an
            // 'OR'
            if (i > 0) vQuery.addElement(queryToInsert);
        }
        // Put this last query in an array of string
        String[] query = new String[vQuery.size()];
        vQuery.copyInto(query);

        // Asks for records from 1 to -1, with no ordering, no multi-object linking, no count and
        // no base64 encoding.
        VPM1QueryResult foundResult = executeQuery(
                vpmPAMServices.CLASSIC_VPM1, typeName, queryValue, kindOfObject,
                query, 1, -1, false, false, false, false);

        // If no object found we return something
        if (foundResult == null) return null;
        // if the Vector of Leaves is empty
        if (foundResult.getLeaves() == null
                || foundResult.getLeaves().size() <= 0) return null;
        // Otherwise copy the vector into an array of PELeaf
        PELeaf[] result = new PELeaf[foundResult.getLeaves().size()];
        foundResult.getLeaves().copyInto(result);
        return result;
    }

    /**
     * Execute an advanced query with specified query conditions.
     * 
     * @param accessType
     *            the access type for the query.
     * @param typeName
     *            the type of the target object.
     * @param typeSuffix
     *            the type suffix for the query.
     * @param kindOfObject
     *            "Node or "Leaf"
     * @param query
     *            the query qualifier conditions used.
     * @param queryMin
     *            the number of the first record to retrieve
     * @param queryMax
     *            the number of the last record to retrieve
     * @param isOrdered
     *            is the resulting leaves ordered
     * @param multiObject
     *            should we link father and part to objects
     * @param count
     *            should we return only the count of rows
     * @param base64encode
     *            should we return the rsults in base64 format
     * @return is the resulting query
     */
    public static VPM1QueryResult executeQuery(String accessType,
            String typeName, String typeSuffix, String kindOfObject,
            String[] query, int queryMin, int queryMax, boolean isOrdered,
            boolean multiObject, boolean count, boolean base64encode)
    {
        // Same as the full overload with no ORDER BY clause.
        return executeQuery(accessType, typeName, typeSuffix, kindOfObject,
                query, queryMin, queryMax, isOrdered, multiObject, count,
                base64encode, null);
    }

    /**
     * Execute an advanced query with specified query conditions and
     * order by clause.
     * 
     * @param accessType
     *            the access type for the query.
     * @param typeName
     *            the type of the target object.
     * @param typeSuffix
     *            the type suffix for the query.
     * @param kindOfObject
     *            "Node or "Leaf"
     * @param query
     *            the query qualifier conditions used.
     * @param queryMin
     *            the number of the first record to retrieve
     * @param queryMax
     *            the number of the last record to retrieve
     * @param isOrdered
     *            is the resulting leaves ordered
     * @param multiObject
     *            should we link father and part to objects
     * @param count
     *            should we return only the count of rows
     * @param base64encode
     *            should we return the rsults in base64 format
     * @param orderByClause
     *            user-selected orderby clause. 
     * @return is the resulting query
     */
    public static VPM1QueryResult executeQuery(String accessType,
            String typeName, String typeSuffix, String kindOfObject,
            String[] query, int queryMin, int queryMax, boolean isOrdered,
            boolean multiObject, boolean count, boolean base64encode,
            String orderByClause)
    {
        vpmTrace.println("vpmQueryServices::executeQuery");
        
        final String QUERY_STREAM = "_QueryStream";
        final String RANGE = "_Range";
        final String COUNT = "_Count";
        
        final String XML_VERSION = "_XMLVersion";
        
        final String ENCODING_64 = "_64BytesEncoding";
        final String ORDERED_RESULT = "_OrderedResult";
        final String MULTI_OBJECT_RESULT = "_MultiObjectResult";
        final String ORDER_BY = "_OrderBy";
        
        // Initialization
        Hashtable ahtArgs = new Hashtable();

        // Retrieve the PAM for the access type
        PortalAccessModel pam = vpmPAMServices.getPAM(accessType);

        // Append the command key to run the query.
        String queryCommand = "VPM" + typeSuffix;

        // For that we need to retrieve the corresponding PACommand
        PACommandIF[] atCommands = pam.getAllCommandsOnType(queryCommand,
                kindOfObject).getCommands();

        int nbCommands = atCommands.length;
        PACommand queryTagCommand = null;

        // Loop on all commands to retrieve the corresponding one to get the
        // command key
        for (int i = 0; i < nbCommands; i++)
        {

            if (atCommands[i].getAlias().equals("ExecuteQueryTag"))
            {
                queryTagCommand = (PACommand) atCommands[i];
            }
        }

        // Get a hidden attribute
        ahtArgs.put("_commandKey", (String) queryTagCommand.getHiddenAttributes().get("_commandKey"));

        // For VPM level > 01.05.07 we need to request a mask
        String currentVPMLevel = vpmDataServices.getVPMLevel();
        // The code treats a return of 1 as "current level is newer"; any other result leaves the
        // extra arguments out.
        int comparisionVPMLevel = versionComparator.compare(currentVPMLevel, "01.05.07");

        boolean isMaskRequired = vpmSettingsServices.isMaskRequired();

        String version = null;

        // The XML version argument is sent only if the level is above 01.05.07 and the settings
        // ask for a mask.
        if (comparisionVPMLevel == 1 && isMaskRequired)
        {
            version = "1.00";
            ahtArgs.put(XML_VERSION, version);
        }

        // Insert the query stream
        ahtArgs.put(QUERY_STREAM, new PAList(10,
                query));

        // Insert queryMin & queryMax ...
        Integer range1 = new Integer(queryMin);
        Integer range2 = new Integer(queryMax);

        // Now building the rangeTab for query
        String[] rangeTab = new String[2];

        // Range slots
        rangeTab[0] = range1.toString();
        // The range goes as two strings; for the UUID queries above this is ["1", "-1"].
        rangeTab[1] = range2.toString();

        // Insert range
        ahtArgs.put(RANGE, new PAList(10,
                rangeTab));

        // If count insert the corresponding argument
        String trueValue = new String("True");
        if (count)
        {
            ahtArgs.put(COUNT, trueValue);
        }

        if (base64encode)
        {
            ahtArgs.put(ENCODING_64, trueValue);
        }
        
        // compare the current VPM Level with 01.05.25
        comparisionVPMLevel = versionComparator.compare(currentVPMLevel, "01.05.25" );   
                
        boolean isOrderActivated = ((boolean) vpmTypeServices.isOrderActivated());
        boolean isCallSet = false;

        // the given parameter is "true" & greater than VPM1 explo & Order is activated   
        if (comparisionVPMLevel == 1 && isOrdered && isOrderActivated) 
        {
            isCallSet = true;
            ahtArgs.put(ORDERED_RESULT, trueValue);
        }
        
        boolean isMultipleObjectSet= false;
        
        // The result parser must match the request: if this flag is sent, the multi-object parser
        // below is used.
        if( comparisionVPMLevel == 1 && multiObject)
        {
            isMultipleObjectSet= true;
            ahtArgs.put(MULTI_OBJECT_RESULT,trueValue);
        }
        
        // Append the order by parameter if required
        if (orderByClause != null) {
            // The clause is XML-encoded before it is passed.
            ahtArgs.put(ORDER_BY, vpmStringServices.EncodeAsXMLString(orderByClause));            
        }
  
        VPM1QueryResult results;

        try
        {
            PAResult aResult = pam.executeCommand(ahtArgs);
            if(isMultipleObjectSet)
            {
                results = createMultiObjectResult(aResult,count); 
            }
            else
                results = createLeavesResult(aResult, vpmTypeServices.get(accessType).getType(typeName), kindOfObject, count);
        }
        catch (PortalAccessException exc)
        {
            // A failed command becomes a null result, so callers must check for null rather than
            // catch an exception.
            exc.printStackTrace();
            results = null;
        }
        return results;
    }
    
    // create VPM1QueryResult from result from : QueryMultipleObject command
    private static VPM1QueryResult createMultiObjectResult( PAResult result ,boolean count)
    {
        vpmTrace.println("vpmQueryServices::createMultiObjectResult");
       
        PAAttribute att;
        PAList plQueryLines = null;
        String strNbRecordsInDB = null;
        Object value;
        // Retrieval of attribute
        PAMaskIF maskReturned;
        int nbAttributes;
         
        VPM1QueryResult vpm1Result = new VPM1QueryResult();
        int error = result.getError();
        vpm1Result.setError(error, result.getShortMessage(), result
                .getLongMessage());
        // If error we return the vpm1Result Object
        if (error != 0) return vpm1Result;
        
        maskReturned = result.getMask();
        nbAttributes = maskReturned.getNumberOfAttributes();
        value = null;
        try
        {
            // treatment of the returned attributes : 
            // only query instance is taken into account
            for (int i = 0; i < nbAttributes; i++)
            {
                att = maskReturned.getAttribute(i);

                if (att.getAttributeName().equals("_QueryInstance"))
                {
                    //retrieve query lines
                    if(!count)
                    {
                        plQueryLines = (PAList) att.getProperty("_QueryLines");
                    }                                     
                    //retrieve NbRecordsInDB
                    strNbRecordsInDB =
                        (String) att.getProperty("_NbRecordsInDB");
                }
            }
        }
        catch (PortalAccessException e)
        {
            e.printStackTrace();
            return null;
        }

        //alimentation of nbRecordsInDB 
        int nbRecordsInDB = new Integer(strNbRecordsInDB).intValue();
        
        vpm1Result.setNbRecordsInDb(nbRecordsInDB);
        vpmTrace.println("nbRecordsInDB = "+nbRecordsInDB);
        if(!count) // count not asked: retrieve the attributes
        {
            // error is null &  no line returned
            if ((plQueryLines == null) ){  return vpm1Result; }            

            // loop on all returned objects
            Object[] objectsRes = plQueryLines.getValues();

            // return without error & nbRecordsInDB ==0 just return what we have until this step
            if ((nbRecordsInDB <=0) ) {
                return vpm1Result;
            }
            else
            {          
                int nbObject = objectsRes.length;  
                vpmTrace.println("nbObject = "+nbObject);
                
                String xml = null;
              
                QueryServices qs = new QueryServices();

                // loop on all objets
                for (int idx=0;idx<nbObject;idx++)
                {
                xml = (String) objectsRes[idx];
                vpmTrace.println("parsing objectRes i = "+idx);
                vpmTrace.println(xml);
                // Entries shorter than 3 characters are skipped as empty, but they still take up
                // their position.
                if(xml.length() <3){continue;}
                
                // get titles and values from xml
                Hashtable returned = qs.parseXml(xml);
                Vector vTitles = (Vector) returned.get("_title");
                Vector vValues = (Vector) returned.get("_result");
                vpmTrace.println("titles = "+ vTitles);
                vpmTrace.println("values = "+vValues);
            
                // alimentation of vpmResult hashtable with
                if(idx==0)
                {
                    vpmTrace.println("setPart");
                    vpm1Result.setPart(vValues,vTitles);
                }
                else if(idx == 1)
                {
                    vpmTrace.println("setObject");
                    vpm1Result.setObject(vValues,vTitles);
                }
                else if(idx==2)
                {
                    vpmTrace.println("setObject");
                    vpm1Result.setFather(vValues,vTitles);
                }
                   
                }
                return vpm1Result;
            }
        }
        else
            return vpm1Result;
    }
    
    
    
    /**
     * Creates a VPM1QueryResult from a PAResult return value.
     * 
     * @param result
     *            the PAResult to process.
     * @param type
     *            the type of the target object.
     * @param kindOfObject
     *            "Node or "Leaf"
     * @param count
     *            whether only the count of rows was requested
     * @return the resulting VPM1QueryResult
     */
    public static VPM1QueryResult createLeavesResult(PAResult result,
            PEType type, String kindOfObject, boolean count)
    {
        vpmTrace.println("vpmQueryServices::createLeavesResult");
        VPM1QueryResult vpm1Result = new VPM1QueryResult();
        int error = result.getError();
        vpm1Result.setError(error, result.getShortMessage(), result
                .getLongMessage());

        // If error we return the vpm1Result Object
        if (error != 0) return vpm1Result;

        // Retrieval of attribute
        PAMaskIF maskReturned = result.getMask();
        int nbAttributes = maskReturned.getNumberOfAttributes();
        PAAttribute att = null;
        String queryInstance = null;
        String strNbRecordsInDB = null;
        Object value = null;

        try
        {
            for (int i = 0; i < nbAttributes; i++)
            {
                att = maskReturned.getAttribute(i);

                if (att.getAttributeName().equals("_QueryInstance"))
                {
                    //retrieve query lines
                    if(!count)
                    {
                        // Here the query lines come back as a single XML string, not as the PAList
                        // used by the multi-object result.
                        queryInstance = (String) att.getProperty("_QueryLines");
                    }                                     
                    //retrieve NbRecordsInDB
                    strNbRecordsInDB =
                        (String) att.getProperty("_NbRecordsInDB");
                }
            }
        }
        catch (PortalAccessException e)
        {
            e.printStackTrace();
            return null;
        }

        //alimentation of nbRecordsInDB 
        int nbRecordsInDB = new Integer(strNbRecordsInDB).intValue();
        
        vpm1Result.setNbRecordsInDb(nbRecordsInDB);
        
        // With count set, or with no query lines returned, only the record count is filled in.
        if(!count && queryInstance != null) // means count has not been asked
        {
            // return without error & nbRecordsInDB ==0 just return what we have until this step
            if ((nbRecordsInDB <=0) ) {
                return vpm1Result;
            }
            else
            {          
                //retrieve leaves
                QueryServices qs = new QueryServices();
                Hashtable returned = qs.parseXml(queryInstance);
                Vector vTitles = (Vector) returned.get("_title");
                Vector vValues = (Vector) returned.get("_result");
                PELeaf[] peleaves = 
                    vpmDataServices.fromAttributesToPELeaf(vTitles,vValues,type,kindOfObject);

                Vector vLeaves = new Vector();
                for(int i=0;i<peleaves.length;i++)
                {
                vLeaves.addElement(peleaves[i]);
                }              
                // alimentation of vpmResult hashtable with Leaves
                vpm1Result.setLeaves(vLeaves);
                return vpm1Result;
            }
        }
        else
            return vpm1Result;
    }   
}
