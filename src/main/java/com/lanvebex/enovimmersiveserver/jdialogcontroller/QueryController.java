/*
 * Runs a server-side object query for a dialog and sends the matches back as text split by
 * control-character separators. onCreate reads the request document and splits it into an object
 * type, a predicate and an optional GetAllVersions flag. It then gets a logon token and calls
 * getResults, which builds a simple or an advanced query, runs it and sorts the objects by name.
 * getCSVResults turns those objects into the bytes of the "QueryResults" message. Validation text
 * that processAdvancedQuery leaves in _error is sent in place of the results, and getCountResults
 * follows the same build path but returns only a count. _objectType, _predicate and _token must be
 * set before the query methods run, either by the three-argument constructor or by onCreate.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISimpleQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class QueryController 
{
    /**
     * Component name under which every method here opens and ends its trace scope.
     */
    private static final String TRACE_NAME = "ImmersiveLCAServer";
    public CATDialogBox _box;
    public CATTable _list;    
    /**
     * Set by the constructor, or by onCreate from the text before the first ';' of the request.
     */
    protected String _objectType = null;
    /**
     * Holds the whole request document at first; onCreate then cuts it down to the criteria text
     * that getResults parses.
     */
    protected String _predicate;
    /**
     * Set on the first onCreate call; once it is non-null, later onCreate calls skip all query
     * work.
     */
    protected CATDialog _dialog;
    protected CATSession _session;
    protected ENOVILogonToken _token;
    protected ENOVIType _eType;
    /**
     * Validation message from processAdvancedQuery; onCreate sends it instead of results when it
     * is non-null and then clears it.
     */
    protected String _error = null;
    protected String _strAllVersions = null;
    /**
     * Stays null unless the request contains "GetAllVersions=". new Boolean(String) is true only
     * for "true" in any letter case; processAdvancedQuery passes it on only when it is non-null.
     */
    protected Boolean _allVersions=null;
    
    /**
     * Every cell in the output is followed by COL_SEPARATOR and every row ends with ROW_SEPARATOR,
     * so a reader splits first on rows and then on cells.
     */
    static String COL_SEPARATOR = String.valueOf('\u0011');
    static String ROW_SEPARATOR = String.valueOf('\u0012');

    /**
     * Prepares a controller for direct calls to getResults or getCountResults; _session, _dialog
     * and _allVersions stay null on this path.
     */
    public QueryController(String objtype, String predicate, ENOVILogonToken token)
    {
        this._objectType = objtype;
        this._predicate = predicate;
        this._token = token;
        _error = null;
    }

    /**
     * Leaves every field at its default; onCreate fills them from the dialog.
     */
    public QueryController() {
        
    }
    
    /**
     * Handles dialog creation: it parses the request, runs the query, sends results or an error
     * message, and then leaves the window. All of this runs only when _dialog was still null.
     */
    public void onCreate(CATDialog dialog, CATNotification notification, Object param) {
	    
        // Enter method:
        WSTrace tRoot = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::onCreate()");
        
        try {
            tRoot.println("QueryController: IN onCreate(), the tracing works!");
	        tRoot.println("IN: onCreate()");
	        
	        // The document text is the raw request, for example
	        // "Part;V_name=A*;GetAllVersions=true;".
	        this._predicate = CATDocumentManager.getDocument(dialog);
	        tRoot.println("Full Input: " + this._predicate);
	      
	        if (this._dialog == null)
	        {
	            this._dialog = dialog;
	            this._session = dialog.getSession();
	            // A null token only triggers activation of the EV5Logon document; execution goes
	            // on and the query runs with the null token.
	            ENOVILogonToken token = EV5Logon.getLogonToken(this._dialog);
	            if (token == null) {
	                tRoot.println("No logon token - returning no data.");
	                // Receive a logon name and password
	                CATDocumentManager.getDocumentManager(dialog).activate("EV5Logon", "");
	            
	            } else
	                tRoot.println("Token is OK, proceed with query");
	            this._token = token;
	            
	            // separate the input into object type and predicates
	            int tmpIndex = this._predicate.indexOf(';');
	            // A type prefix is taken only when a ';' comes before any '='. "Part;V_name=A*"
	            // gives type "Part", while "V_name=A;x" leaves _objectType unchanged and keeps the
	            // whole text as the predicate.
	            int tmpIndex2 = this._predicate.indexOf('=');
	            
	            if (tmpIndex > -1 && (tmpIndex2 == -1 || tmpIndex < tmpIndex2)) {
	                this._objectType = this._predicate.substring(0, tmpIndex);
	                
	                int iChk = this._predicate.lastIndexOf("GetAllVersions=");
	                if(iChk != -1){
	                	// 15 is the length of "GetAllVersions=", and the end index drops the last
	                	// character. For "...;GetAllVersions=true;" this yields "true".
	                	this._strAllVersions = this._predicate.substring((iChk+15), (this._predicate.length() - 1));
	            		tRoot.println(" _strAllVersions = " + this._strAllVersions);
	            		
	            		this._allVersions = new Boolean(this._strAllVersions);
	            		tRoot.println(" _allVersions = " + this._allVersions.booleanValue());
	            		
	            		// Keeps the text between the type's ';' and the flag. For the example
	            		// above the predicate becomes "V_name=A*;", trailing ';' included.
	            		this._predicate = this._predicate.substring((tmpIndex + 1), iChk);
	            		tRoot.println(" _predicate = " + this._predicate);
	                }
	                else
	                    this._predicate = this._predicate.substring(tmpIndex + 1, this._predicate.length());
	            }
	            tRoot.println("Object Type: " + this._objectType);
	            tRoot.println("Input Predicate: " + this._predicate);
	
	            _error = null; // Reset an error
	            // Fetch all results from the server:
	            tRoot.println("Invoking the query call...");
	            
	            // A null result means a criterion failed validation, and _error then holds the
	            // message to send.
	            ENOVIDataObject[] results = getResults();
	            
	            byte[] returnValue = null;
	            // If we have an error, return it
	            if (_error == null)
	            {	   
		            returnValue = null;
		            // If there is no error and no result array, returnValue stays null and the
		            // message is still sent with null content.
		            if (results != null) {
		                returnValue = getCSVResults(results, this._objectType, _token);
		            }
	            }
	            else
	            {
	            	returnValue = ImmersiveServices.getBytes(_error);
	            	_error = null;
	            }
            
	            // Sent on every path through this block, carrying the result bytes, the error
	            // bytes or null.
	            CATXMLRenderer.sendMessage(this._dialog, "QueryResults", returnValue);
	            
	            // Return to previous window
	            CATDocumentManager.getDocumentManager(this._dialog).unstack();
	            // Runs after unstack, so the previous window is restored before this dialog is
	            // destroyed.
	            this._dialog.requestDestruction();
	        }
        
        } catch (ENOVWebException ewe) {
        			tRoot.println("ENOVWebException CAUGHT!");
        	
        			// Only the first message is reported, under "LockBaseError". An empty first
        			// message sends nothing, and other exception types are not caught here.
        			String[] messages = ewe.getMessages();
        			if (messages == null || messages.length == 0) {
        			    tRoot.printError("No messages");
        			    tRoot.printError(ewe);
        			} else {
        				String msg = messages[0];
        				if (!msg.equals("")) {
        				    byte[] bytes = ImmersiveServices.getBytes(msg);
        				    CATXMLRenderer.sendMessage(this._dialog, "LockBaseError", bytes);
        				}
        			}
   		} finally {
   			tRoot.endMethod();
   		}
    }
    
    /**
     * Resolves the type definition through the token's type engine with the given access mask;
     * getCSVResults, getResults, getCountResults and processAdvancedQuery share it.
     */
    public static ENOVIType getType(String objectType, ENOVTypeMask mask, ENOVILogonToken token)
    {
    	// Instantiate type engine and get type for objectType:
        ENOVIType eType = ENOVTypeFactory.getTypeEngine(token).getType(objectType, mask);
        
        return eType;
    }

    /**
     * Leaves the window without destroying the dialog, unlike the end of onCreate.
     */
    public void onOK(CATDialog dialog, CATNotification evt, Object data) 
    {
		// Return to previous window
	    CATDocumentManager.getDocumentManager(dialog).unstack();
    }

    public void onCancel(CATDialog dialog, CATNotification evt, Object data) 
    {
		// Return to previous window
	    CATDocumentManager.getDocumentManager(dialog).unstack();
    }
    
    /**
     * Takes the object type from the first element, so the array must hold at least one object.
     */
    public static byte[] getCSVResults( ENOVIDataObject[] objs, 
            ENOVILogonToken token) {
		return getCSVResults(objs, objs[0].getObjectType(), token);
    }
    
    /**
     * Builds a header row of visible attribute aliases, then one row per object with its visible
     * attribute values followed by its UUID. With visible attributes A and B and one object whose
     * values are x and null with UUID u, the output is COL ROW A COL B COL ROW x COL COL u COL
     * ROW. The header has no UUID column.
     */
    public static byte[] getCSVResults( ENOVIDataObject[] objs,
                                        String objectType,
                                        ENOVILogonToken token)
    {
    	// Enter method:
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::getCSVResults()" ); 
        long startTime = 0;
        if (t1.isEnabled())
        	startTime = System.currentTimeMillis();
               
    	// Create a buffer for the CSV response
        StringBuffer output = new StringBuffer();
        
    	int iNum = objs.length;
    	t1.println("Creating csv for " + iNum + " objects");
    	
        // An empty array skips everything and yields the bytes of an empty buffer.
        if (iNum != 0)
        {    	        	
        	// Let's assume the results are of the same object Type, otherwise we are in trouble
	        output.append(COL_SEPARATOR); 
	        output.append(ROW_SEPARATOR);
        	    	
	        // Columns come from the type named by objectType, not from each object, so all objects
	        // are read with this one type's attributes.
	        ENOVIType eType = getType(objectType, ENOVTypeMask.READ_MASK, token);
	        Enumeration attributes = eType.getAttributes();
	        
	        t1.println("Checking Attributes");
	    
	    	while (attributes.hasMoreElements()) {
		    	ENOVIAttribute attr = (ENOVIAttribute) attributes.nextElement();
	        
		        // Check if the attribute is visible
		        if ( attr.isVisible() ){	    	            
		            output.append(attr.getAlias());
		            output.append(COL_SEPARATOR);
		        }
	    	}
	    	
	    	output.append(ROW_SEPARATOR);	
	    	t1.println("The attribute list in csv: " + output);
	    	t1.println("Here are the values");
	    	
	        // HERE START WITH THE VALUES!
        	for (int i = 0; i < iNum; i++) {
    	    	// The enumeration is used up after each pass, so it is fetched again for every
    	    	// object; the columns line up with the header only if getAttributes returns the
    	    	// same order each time.
    	    	attributes = eType.getAttributes();
			    while ( attributes.hasMoreElements() ) {
			        ENOVIAttribute oAttr = (ENOVIAttribute) attributes.nextElement();
			   
		            // Check if the attribute is visible
			        if ( oAttr.isVisible() ){	    	            
		            
				        // A null value leaves the cell empty, but the separator below is still
				        // appended so later columns stay aligned.
				        if (objs[i].getAttrString(oAttr) != null)
				            output.append(objs[i].getAttrString(oAttr));
				        t1.println(objs[i].getAttrString(oAttr));
				        
					    // Next attribute
				        output.append(COL_SEPARATOR);
		            }
			    }   
			    // Add the UUID and new line character
			    output.append(objs[i].getObjectUUID());
			    output.append(COL_SEPARATOR);
			    output.append(ROW_SEPARATOR);			    
			}
            
            // Timing and the full output are traced only when tracing is enabled, because
            // startTime is 0 otherwise.
            if (t1.isEnabled()) {
            	long endTime = System.currentTimeMillis() - startTime;
            	t1.println("TOTAL TIME FOR CSV GEN: " + endTime + " ms");
            	t1.println("TOTAL STRING SIZE: " + output.length() + " chars");
            	t1.println("THE CSV STRING:" + output);
            }
        }
        
        
        byte[] b = ImmersiveServices.getBytes(output);
        t1.endMethod();
        
        return b;
    }    
    
    /**
     * Executes the simple or advanced query built from the object type and
     * predicate, and returns the results sorted by object name.
     * Returns null if the query could not be built.
     */
    public ENOVIDataObject[] getResults() throws ENOVWebException 
    {
        // Enter method:
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::getResults");
        
        String objtype = _objectType;
        String predicate = this._predicate;
        ENOVILogonToken token = this._token;
        
        t1.println("objectType=" + objtype);
        t1.println("predicate=" + predicate);
        
    	ENOVIDataObject[] dataObjects = new ENOVIDataObject[0];
    	ENOVIDataObject[] dobs;
    	ENOVIQuery eQry;
        
    	try
    	{
            // Resolve the object type
            t1.println("Checking the predicate...");
            
            ENOVIType eType = getType(objtype, ENOVTypeMask.READ_MASK, token);
            t1.println("Creating " + eType.getAlias() + " : " + eType.getName() + " query."); 
        	
            // Predicates starting with "SIMPLE" go to the simple engine, which takes one criteria
            // string; all others are split into attribute/value rows for the advanced engine.
            if (predicate.startsWith("SIMPLE")) {
                ENOVISimpleQuery eSimQry = processSimpleQuery(objtype, predicate, token);
                if (eSimQry == null)
                	return null;
                dobs = executeSimpleQuery(eSimQry);
            }
            else {
                // processAdvancedQuery returns null after a failed validation, and that null is
                // passed up to onCreate.
                eQry = processAdvancedQuery(objtype, predicate, token);
                if (eQry == null)
                	return null;
                dobs = executeAdvancedQuery(eQry);
            }
            
            int iSize = dobs.length;
            
            t1.println("The " + eType.getAlias() + " query resulted in " + iSize + " objects returned.");
            
            // Results are always returned in name order from sortDataResults, not in the order the
            // server gave.
            dataObjects = sortDataResults(dobs);
            
            return dataObjects;
            
        } finally {
        	t1.endMethod();

        }
    }
    
    /**
     * Follows the same build path as getResults but asks the server only for a count. A query that
     * cannot be built returns 0, which callers can tell apart from zero matches only through
     * _error.
     */
    public int getCountResults() throws ENOVWebException 
    {       
        // Enter method:
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::getCountResults");
        
        String objtype = _objectType;
        String predicate = this._predicate;
        ENOVILogonToken token = this._token;
        
        t1.println("objectType=" + objtype);
        t1.println("predicate=" + predicate);
        
        int iCount = 0;
        
    	try
    	{
            // Resolve the object type
            t1.println("Checking the predicate...");
            
            ENOVIType eType = getType(objtype, ENOVTypeMask.READ_MASK, token);
            t1.println("Creating " + eType.getAlias() + " : " + eType.getName() + " query."); 
        	        
            if (predicate.startsWith("SIMPLE")) {
                ENOVISimpleQuery eSimQry = processSimpleQuery(objtype, predicate, token);
                if (eSimQry == null)
                	return 0;
                iCount = executeSimpleCount(eSimQry);
            }
            else {
            	ENOVIQuery eQry = processAdvancedQuery(objtype, predicate, token);
                if (eQry == null)
                	return 0;
                iCount = executeAdvancedCount(eQry);
            }
            
            t1.println("The " + eType.getAlias() + " query count resulted in " + iCount + " objects returned.");
       
        } finally {
        	t1.endMethod();            
        }
        return iCount;
    }
    
    /**
     * Insertion sort by getObjectName using String.compareTo, which is case-sensitive. Equal names
     * keep their input order, because an object is placed before another only when its name is
     * strictly smaller.
     */
    private ENOVIDataObject[] sortDataResults(ENOVIDataObject[] objs){
    	// Enter method:
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::sortDataResults");
        
        int qTop = objs.length;
        ENOVIDataObject[] sortedResults = new ENOVIDataObject[qTop];
        long startTime = 0;
        if (t1.isEnabled())
        	startTime = System.currentTimeMillis();
        
        if (qTop > 0)
        {
        	sortedResults[0]= objs[0];
        	// Counts the filled slots of sortedResults; at the start of each outer pass it equals
        	// i.
        	int added = 1;
	        for (int i = 1; i<qTop; i++) {
	        	boolean bInsert = false;
	        	for (int j = 0; j < added && added < qTop; j++) {
	        		// For names [b, a, c]: a < b, so b shifts to slot 1 and a takes slot 0; c is
	        		// smaller than none, so it is appended at slot 2, giving [a, b, c].
	        		if (objs[i].getObjectName().compareTo(sortedResults[j].getObjectName()) < 0) {
	        			// we add before the current j
	        			// so lets first shift up the current j
	        			for (int k = added; k > j; k--) {
	        				sortedResults[k]= sortedResults[k-1];
	        			}
	        			// lets add our found value now
	        			sortedResults[j]= objs[i];
	        			added++;
	        			bInsert = true;
	        			// Setting j to added ends the inner scan once the object has been placed.
	        			j=added;
	        		}
	        	}
	        	
	        	// if we are bigger add it in the last position we added
	        	if (!bInsert) {
	        		// No sorted name was larger, so the object goes after the last filled slot.
	        		sortedResults[added]= objs[i];
	        		added++;
	        	}
	        }
        }
        if (t1.isEnabled()) {
        	long endTime = System.currentTimeMillis() - startTime;
        	t1.println("TOTAL TIME FOR SORT: " + endTime + " ms");
        }
        t1.endMethod();        
        return sortedResults;
    }
        
    /**
     * Builds a case-sensitive simple query for the type, using one criteria string taken from the
     * predicate.
     */
    private ENOVISimpleQuery processSimpleQuery(String objtype, String predicate, ENOVILogonToken token){
    	// Enter method:
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::processSimpleQuery");
        
    	t1.println("Creating simple query...");
        // Retrieve the query engine instance:
        ENOVISimpleQuery eSimQry = ENOVQueryFactory.getSimpleQueryEngine(token);
        // Initialize the query engine:
        eSimQry.initialize(objtype);
        eSimQry.setCaseSensitive(true);
        
        t1.println("Case Sensitive Set...");
        
        // Takes the text after the first '=' up to the next ';', so "SIMPLE=Bolt*;x" gives the
        // criteria "Bolt*".
        String tmpPred = predicate.substring(predicate.indexOf("=")+1);
        
        int tmpIndex = tmpPred.indexOf(';');
        if(tmpIndex!=-1){
        	tmpPred = tmpPred.substring(0, tmpIndex);
        }
        
        t1.println("ADDING SIMPLE CRITERIA: " + tmpPred);
        eSimQry.setCriteria(tmpPred);
        
        t1.endMethod();        
        return eSimQry;
    }
    
    /**
     * Runs the simple query with the range 0 to Integer.MAX_VALUE, so no paging limit is set here.
     */
    private ENOVIDataObject[] executeSimpleQuery(ENOVISimpleQuery eSimQry) throws ENOVWebException{
    	// Enter method:
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::executeSimpleQuery");
        
        long startTime = 0;
        if (t1.isEnabled())
        	startTime = System.currentTimeMillis();
        
        // Execute the query
        ENOVIDataObject[] dobs = eSimQry.getSimpleQueryResults(0, java.lang.Integer.MAX_VALUE);
            
        if (t1.isEnabled() ) {
        	long endTime = System.currentTimeMillis() - startTime;
        	t1.println("TOTAL TIME FOR SERVER QUERY: " + endTime + " ms");
        }
        
        t1.endMethod();
        return dobs;
    }
    
    /**
     * Returns runSimpleQuery's integer as the count without fetching objects.
     */
    private int executeSimpleCount(ENOVISimpleQuery eSimQry) throws ENOVWebException{
    	// Enter method:
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::executeSimpleCount");
        
        t1.println("Executing Simple Query...");
        
        long startTime = 0;
        if (t1.isEnabled())
        	startTime = System.currentTimeMillis();
        // Execute the query
        int res = eSimQry.runSimpleQuery();     
        
        
        if (t1.isEnabled()) {
        	long endTime = System.currentTimeMillis() - startTime;
        	t1.println("TOTAL TIME FOR SERVER QUERY COUNT: " + endTime + " ms");
        }
        
        t1.endMethod();            
        return res;
    }
    
    /**
     * Splits the predicate on ";OR;" into rows and adds each row's attribute=value pairs as
     * criteria under that row's index. It returns null as soon as one pair fails validation.
     */
    private ENOVIQuery processAdvancedQuery(String objtype, String predicate, ENOVILogonToken token) throws ENOVWebException{
    	// Enter method:
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::processAdvancedQuery");
        
    	// Get the type 
        ENOVIType eType = getType(objtype, ENOVTypeMask.READ_MASK, token);
            
        Vector vPredicates = new Vector();
          
        String tmpPred;
        int index = 0; 
        int tmpIndex = 0;    
        // break apart the request
        while (index < predicate.length()) {
            // For "A=1;B=2;OR;C=3", the first match is at 7, so the row is "A=1;B=2;" and scanning
            // resumes at 11. No further match is found, so the last row is "C=3".
            tmpIndex = predicate.indexOf(";OR;", index);
            t1.println("index= " + index + " tmpIndex= " + tmpIndex + " predicate= " + predicate);
            if (tmpIndex == -1){
            	t1.println(";OR; not found in the predicate string");
                tmpPred = predicate.substring(index);
                t1.println("Adding to vPredicates: " + tmpPred);
                vPredicates.addElement(tmpPred);
                
                break;
            }
            else
            {
                tmpPred = predicate.substring(index, tmpIndex+1);
                t1.println("Adding to vPredicates: " + tmpPred);
                vPredicates.addElement(tmpPred);
            }
            // Skips the four characters of ";OR;" so the next search starts just after it.
            index = tmpIndex;
            index += 3; // Lenght of ;OR;
            index++; // Take out last point
        }
    
        t1.println("Creating ENOVIQuery");
        // Retrieve the query engine instance:
        ENOVIQuery eQry = ENOVQueryFactory.getQueryEngine(token);
        // Initialize the query engine:
        eQry.initialize(objtype);
        
        eQry.setCaseSensitive(true);
        // Passes the all-versions setting only when the request carried a GetAllVersions flag;
        // otherwise the engine keeps its own default.
        if(!(_allVersions==null)){
            eQry.setGetAllVersions(_allVersions);
        }
        
        t1.println("Case Sensitive Set");
    	int rowCount = vPredicates.size();
        
        // Add a "OR" Criteria for each Predicate row
    	for (int i = 0; i < rowCount; i++)	
        {
            t1.println("Creating String tokenizer for: " + (String) vPredicates.elementAt(i));
        	// Decompose the request line by line
        	StringTokenizer token2 = new StringTokenizer((String) vPredicates.elementAt(i), "=;\026");
        	
            while (token2.hasMoreTokens())
        	    {
        	        // Initialize the attribute and the value
        	        String sAttribute = "";
        	        String sValue = "";
        	        t1.println("processing token...");
                                                
        	        // This try catch is necesarry because we iterate through both attributes and value in one period
        	        // If the tokens have an odd number or value then either exception can be caughts and because we
        	        //the while loop it is very important to exit the while in this case.
        	        try {
        	            sAttribute = token2.nextToken();
        	            // With an odd number of tokens the second nextToken throws, and the catch
        	            // below ends this row's loop, dropping the attribute that has no value.
        	            sValue = token2.nextToken();
                    } catch (IllegalArgumentException ex) {
                        t1.println("IllegalArgumentException exception caught. Check input predicate.");
                                                    
                        // Exit while loop
                        break;
                    } catch (NoSuchElementException ex) {
                        t1.println("NoSuchElementException exception caught. Check input predicate.");
                                                    
                        // Exit while loop
                        break;
                    }
                                                
                    t1.println("Adding the condition: " + sAttribute + " = " + sValue + " Row= " + i);
                    
                    // Validate the attribute
                     _error = ImmersiveServices.validateAttr( eType, sAttribute,sValue, this._session );
                    if ( _error != null ) {
                        // Go away.
                        t1.endMethod();
                        return null;
                    }
                        
                    // Add the query criteria to the query
                    eQry.addCriteria(sAttribute, sValue, i);
        		}
                
                //Remove any CLEANED object version
                if(!java.lang.Boolean.getBoolean("SHOW_CLEAN")){
                	// Unless the system property SHOW_CLEAN is "true", every row for Part or
                	// DocRevision gets an extra V_status criterion of "<>Cleaned".
                	if(objtype.equals("Part")||objtype.equals("DocRevision"))
                		eQry.addCriteria("V_status","<>Cleaned",i);
                }
    	}
     
        t1.endMethod();
        return eQry;    
    }
    
    /**
     * Runs the advanced query with the range 0 to Integer.MAX_VALUE and traces the server time
     * when tracing is on.
     */
    private ENOVIDataObject[] executeAdvancedQuery(ENOVIQuery eQry) throws ENOVWebException{
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::executeAdvancedQuery");
        
        long startTime = 0;
        if (t1.isEnabled())
        	startTime = System.currentTimeMillis();
        
        // Execute the query
        ENOVIDataObject[] dobs = eQry.getQueryResults(0, java.lang.Integer.MAX_VALUE);
        
        if (t1.isEnabled()) {
        	long endTime = System.currentTimeMillis() - startTime;
        	t1.println("TOTAL TIME FOR SERVER QUERY: " + endTime + " ms");
        }
        
        t1.endMethod();
        return dobs;
    }
    
    /**
     * Returns runQuery's integer as the count, the advanced counterpart of executeSimpleCount.
     */
    private int executeAdvancedCount(ENOVIQuery eQry) throws ENOVWebException{
        WSTrace t1 = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::executeAdvancedCount");
        
        long startTime = 0;
        if (t1.isEnabled())
        	startTime = System.currentTimeMillis();
        
        // Execute the query
        int res = eQry.runQuery();
        
        if (t1.isEnabled() ) {
        	long endTime = System.currentTimeMillis() - startTime;
        	t1.println("TOTAL TIME FOR SERVER QUERY COUNT: " + endTime + " ms");
        }
        
        t1.endMethod();            
        return res;
    }
}
