/*
 * Searches for and opens Request for Engineering Action objects through the PM data layer, and
 * shows them as a single shared type in the tree display. queryRoot passes a search string to
 * queryOnName or an array of query elements to queryREAs. Each builds a PMServerList with where
 * clauses ordered by name, records a row-count summary in strREA, and returns the list. msgREA
 * then shows that summary in the query panel, and listToNodes turns the list into leaves. openNode
 * expands a node into one child per tab name from PMREATabType, and restore reopens one object by
 * its identifier through the cl_open_object server call. Callers obtain the type through
 * getInstance, which sets attributes and supported queries once.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMInstance;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.awt.Image;

/**
 * Type for Request for Engineering Action objects
 */
public class PMREAType extends PMType {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static PMREAType instance = null;
    /**
     * Summary of the last query, shown by msgREA. queryOnName sets it to "0 Items found" on
     * failure, but queryREAs leaves it unchanged when it fails or builds no clause, so msgREA then
     * repeats the previous text.
     */
    private String strREA;
    //
    // Attributes are in Properties file
    //
    private static final String        PMClassNameString = "RequestForEngineeringAction";
    /**
     * Display name handed to the PMType constructor; PMClassNameString is the data-layer class
     * name used to fetch metadata.
     */
    private static final String        classNameString = "Request for Engineering Action";
    private static final String        propertiesFile = "PMREA.properties";
    private static final String        iconFile = "PMREAIcon.gif";
    /**
     * Used both to load the icon and as the location image, so both refer to the same resource.
     */
    private static final String        iconPath = "Resources"+PMType.PATH_SEPARATOR+iconFile;
    /**
     * Loaded once, when the class is initialised, and shared by the singleton.
     */
    static Image icon = ImageLoader.loadImagefromClassRoot(iconPath);
    /**
     * Passed as the list-selects argument of the PMType constructor; the queries in this class add
     * LIST_SELECTS instead.
     */
    private static final String LIST_SELECTS_STR = null;

    protected PMREAType() {
        super(classNameString, PMClassNameString, LIST_SELECTS_STR);
        setIcon(icon);
        setLocationImage(iconPath);
    }
    public static PMREAType getInstance() {
        if (instance == null) {
            instance = new PMREAType();
            // Feeds the type's own attribute and supported-query definitions back through the
            // setters right after construction, so the first caller already gets a fully set-up
            // instance.
            instance.setAttributes (instance.getAttributes());
            instance.setSupportedQueries (instance.getSupportedQueries());
        }
        return instance;
    }
    /**
     * Get the name of the properties file
     * @return name of properties file
     */
    protected String getFilename() {
        return propertiesFile;
    }
    /*
     * Kinds of queries supported by this type
     */
    public int[] getSupportedQueries() {
        // A new array is built on each call, so a caller that changes it cannot affect later
        // callers.
        int[] queries = {0, 1};
        return queries;
    }
    /*
     * Indicate if this type can be elected root of a tree display
     */
    public boolean CanbeRoot() {
        return true;
    }
    /**
     * Query REAs based on criteria specified in Q
     */
    PELeaf[] queryRoot(java.lang.Object Q, java.lang.String UserModifiedName) {
        PMServerList REAList;
                // A String means a name search and an ElementOfQuery array means criteria; any
                // other object gives an empty array rather than null.
                if (Q instanceof String) {
                    REAList = queryOnName((String) Q);
                    // Runs after the query so that the panel shows the summary that query just
                    // wrote.
                    msgREA(strREA);
                    return listToNodes(REAList);
                } else if (Q instanceof ElementOfQuery[]) {
                    REAList = queryREAs((ElementOfQuery[]) Q);
                    msgREA(strREA);
                    return listToNodes(REAList);
                } else {
                    System.out.println ("Search Object unknown");
                    return new PELeaf[0];
                }
    }
    /*
     * Remember this message and show it in the query panel
     */
    private void msgREA(String str) {
        strREA = str;
        // Stores the message and also pushes it to the shared query-panel instance.
        PMQueryDataIFImpl.getPMQueryInstance().popMsg(str);
    }
    PELeaf[] openNode(PENode iL) {
        int i;
        // One tab node is built per tab name, and no tab names yields an empty array.
        String[] children = PMREATabType.getTabs();
        PENode[] tabs;
        int count = children.length;
        if (count < 1)
            return new PELeaf[0];
        tabs = new PENode[count];
        for (i=0 ; i < count ; i++)
        {
            // Every tab node uses the shared PMREATabType instance, has its tab name as its only
            // string, and has no leaves.
            PMREATabType u = PMREATabType.getInstance();
            String[] is = {children[i]};
            PELeaf[] il = {};
            tabs[i] = new PENode (iL, u, is, il);

            tabs[i].setName(children[i]);
            // All tab nodes get the same constant identifier value.
            tabs[i].setUuid (new UriUuid ("toto"));
        }
        return tabs;
    }
    /*
     * Open a PMServerList and query on name
     * @param name:      name to search for
     * @return PMServerList
     */
    private PMServerList queryOnName(String name) {
        CommonSupport.showWaitingCursor();
        // A name without a trailing % is upper-cased and gets one appended, so "pump" becomes
        // "PUMP%"; a name already ending in % keeps its case, so "pump%" stays as typed.
        if (!name.endsWith("%")) {
            name = name.toUpperCase() + '%';
        }

        try {
            PMClassMetaData 		metadata = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
            PMServerList 			list = new PMServerList(metadata);
            list.addSelect(LIST_SELECTS);
            // The value is placed inside single quotes, so quoteLiteral doubles any quote in it:
            // O'RING% becomes 'O''RING%'.
            list.addWhere ("&LIKE(name, '"+quoteLiteral(name)+"')");
            list.addOrderBy("name");

            PMReturnPackage pmrp = list.openList();
            PMReturnCode	rc	= pmrp.getOverallRC();
            // Hidden on the normal path here and again in the catch block, so the waiting cursor
            // is cleared whether openList returns or throws.
            CommonSupport.hideWaitingCursor();

            // A negative overall return code counts as failure: the error is displayed and the
            // method falls through to return null.
            if (rc.getNumber() < 0)  {
                System.out.println("REA query failed with rc = " + rc.getNumber());
                strREA = "0 Items found";
                displayPMErrorMessage(pmrp);
            } else {
                strREA = "Item query found " + list.getTotalRowsOnServer()+" items";
                System.out.println(strREA);
                return list;
            }
        } catch (PMException e) {
            CommonSupport.hideWaitingCursor();
            dumpTrace(QUERY_FAIL, e);
        }
        return null;
    }
    /*
     * Double the single quotes of a value placed inside a quoted literal
     * @param value:     literal value
     * @return value with quotes doubled
     */
    private static String quoteLiteral(String value) {
        // Initial capacity is the input length; the buffer grows when quotes are doubled.
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each quote is written twice, so A'B becomes A''B; other characters are copied
            // unchanged.
            if (c == '\'') {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.toString();
    }
    /*
     * Open a PMServerList and query REAs
     * @param query:     query criteria
     * @return PMServerList
     */
    private PMServerList queryREAs (ElementOfQuery[] query) {
        int 							j;
        boolean 						queryDone = false;
        PMServerList 					list = null;
        String  						s;

        try {
            PMClassMetaData classMetaData = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
            list = new PMServerList(classMetaData);
            list.addSelect(LIST_SELECTS);

            // An element with an empty operator is not queried, and the user is told so. Otherwise
            // createClause builds its clause, and a null clause is silently skipped.
            for (j = 0; j < query.length; j++) {
                if ( query[j].getOperator().equals("")) {
                    sendGUIMessage("Query on " + query[j].getAttribute().getName() +
                                   " is not allowed");
                } else {
                    s = createClause(query[j]);
                    if (s != null) {
                        queryDone = true;
                        list.addWhere (s);
                    }
                }
            }
            // When no clause was added, no query runs and null is returned.
            if (queryDone) {
                list.addOrderBy("name");
                PMReturnPackage pmQuery = list.openList();
                PMReturnCode rc = pmQuery.getOverallRC();
                if (rc.getNumber() < 0)  {
                    displayPMErrorMessage(pmQuery);
                    System.out.println(PMClassName + " query failed with rc = " + rc.getNumber());
                } else {
                    strREA = "Item query found " + list.getTotalRowsOnServer()+" items";
                    System.out.println(strREA);
                    return list;
                }
            }
        } catch (PMException e) {
            dumpTrace(QUERY_FAIL, e);
        }
        return null;
    }

    /**
     * Open the specified REA object
     *
     * @param id identifier of the object
     */
    public PENode restore(Uuid id) {
        PENode result = null;
        String db_object_id;
        PMInstance item = null;

        try {
                db_object_id = id.getIdent();
                /*
                 * The db_object_id should not be null for the Item Reference object.
                 */
                System.out.println("The db_object_id in the restore method of Reatype is :"+db_object_id);
                PMClassMetaData classMetaData = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
                // A fresh instance of the REA class carries only db_object_id with a real value;
                // the other listed attributes are set to empty strings.
                item = new PMInstance(classMetaData);
                item.setValue("db_object_id", db_object_id, null);
                item.setValue("name", "", null);
                item.setValue("version", "", null);
                item.setValue("description", "", null);
                item.setValue("originator@name", "", null);
                item.setValue("originator@user_id@system_id", "", null);

                /*
                 * call the server method "cl_open_object". It will open
                 * the existing doc of the object - if none exists, the return code is negative,
                 * which is expected if the Doc and object don't already exist.
                 */
                PMReturnPackage pmrp = item.callServer("cl_open_object", LIST_SELECTS);
                int rc = pmrp.getOverallRC().getNumber();
                // A negative return code shows the server error and returns null, which is the
                // expected result when no document exists for the object.
                if (rc < 0)  {
                    displayPMErrorMessage(pmrp);
                    System.out.println("Open item failed with RC = " + rc);
                    System.out.println("Failure is expected if the Doc object does not exists for the item ref object");
                    return null;
                }
                else{
                    // Only on success is the filled instance converted to a node of this type.
                    result = instanceToNode(item,this);
                }

        }
        catch (PMException e) {
                System.out.println("Failed to open doc for item ref  object");
                System.out.println(e);
                e.printStackTrace();
                return null;
       }
       return result;
   }

}
