/*
 * Finds folders in the PM data layer, either by a name pattern or by a list of query elements, and
 * turns the server rows into tree leaves. When a folder node is opened it gets one child node per
 * tab listed by PMFolderTabType. getInstance creates one shared instance on first use and loads
 * its attributes and supported query modes. Each query helper stores a result message in strFold,
 * and queryRoot then shows it through msgFold, so the helper must run first. restore reopens a
 * single folder from its db_object_id with a server call and turns it into a node.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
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

public class PMFolderType extends PMType
{
    /**
     * Shared instance returned by getInstance; it stays null until the first call.
     */
    private static PMFolderType instance = null;
    /**
     * Last result message written by queryOnName or queryFolders and shown by msgFold; the
     * singleton holds one value for all calls.
     */
    private String strFold;
    private static final String propertiesFile = "PMFolder.properties";
    private static final String iconFile = "PMFolderTypeIcon.gif";
    private static final String PMClassNameString = "Folder";
    private static final String classNameString = "Folders";
    private static final String str_icon_loc = "Resources" + PATH_SEPARATOR + iconFile;
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);

    /**
     * Passed as null to the PMType constructor; the queries and restore below select the inherited
     * LIST_SELECTS instead.
     */
    protected static final String LIST_SELECTS_STR = null;
    
    protected PMFolderType()
    {
        super(classNameString, PMClassNameString, LIST_SELECTS_STR);
        setIcon(icon);
        setLocationImage(str_icon_loc);
    }
    
    public static PMFolderType getInstance()
    {
        if(instance==null)
        {
            instance = new PMFolderType();
            // Attributes and supported queries are set right after construction, so every caller
            // gets a configured object; later calls return the same instance without redoing this.
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(instance.getSupportedQueries());
        }
        return instance;
    }

    /**
     * Returns the same inherited select list that queryOnName, queryFolders and restore send to
     * the server.
     */
    protected String getOpenSubscribes(){
        return LIST_SELECTS;
    }

    protected String getFilename()
    {
        return propertiesFile;
    }
    
    /**
     * Returns the supported query types.
     */
    public int[] getSupportedQueries()
    {
        // Advertises the two query modes 0 and 1; queryRoot picks its path from the runtime type
        // of the search object, not from these values.
        int[] qMode = new int[2];
        qMode[0]=0;
        qMode[1]=1;
        return qMode;
    }

    public boolean CanbeRoot()
    {
	    return true;
	}

    /**
     * Execute a search using the Search Object, and returns its list of results as
     * PEAttribute and PELeaf
     * @param o         Specify the Search Object. Can be a String or an Array of
     *          Element OF query. The Client Code can not be sure what type of
     *          object which is handled by the Search Object.
     * @param id    If Null, the query clause is rendered by ElementOfQuery added
     *          to the search object. If not Null, the id is the name of the saved
     *          query.
     * @return  An array of PELeaf created from the query. This array will be empty if
     *          the search does not succeed
     */
    PELeaf [] queryRoot(Object o, String id)
    {
        PMServerList list = null;
        
        // The id parameter is not read. A null o or any type other than String or ElementOfQuery[]
        // falls through to the empty result.
        if(o instanceof String)
        {
            list = queryOnName((String)o);
            // The helper has already set strFold for the query just run, so the popup reports that
            // query.
            msgFold(strFold);
            return listToNodes(list);
            
        }
        else if(o instanceof ElementOfQuery[])
        {
            list = queryFolders((ElementOfQuery[])o);
            msgFold(strFold);
            return listToNodes(list);
        }
        else
        {
            System.out.println("Search Object unknown");
            return new PELeaf[0];
        }
    }
    
    PELeaf [] openNode(PENode me)
    {
        PENode doSender = me;
        
        // The tab names become the children, three in the current PMFolderTabType list, and the
        // guard returns an empty array if that list is ever empty.
        String [] tabs = PMFolderTabType.getTabs();
        int len = tabs.length;
        if (len<1) return new PELeaf[0];
		PELeaf [] l = new PELeaf[len];
		PEType instance = null;
		for (int i=0; i<len;i++) {
		    instance =  PMFolderTabType.getInstance();
		    String[] s = new String[1];
		    s[0]=tabs[i];
		    PELeaf[] child = new PELeaf[0];
		    // Each tab node has the folder as its father and the tab name as its only attribute
		    // value. PMFolderTabType.openNode reads the father's db_object_id and matches that
		    // name to pick the sub-query. The empty child array is filled only when the tab is
		    // opened.
		    l[i] = new PENode(doSender,instance,s,child);
		    l[i].setName(tabs[i]);
		    // All tab nodes get the same fixed UriUuid, so the Uuid alone does not tell tabs or
		    // folders apart.
		    l[i].setUuid(new UriUuid("toto"));
		}
		return l;
	}
    
    /**
     * Query folders by name and return a PMServerList containing the data
     * @param oStrQuery The name pattern to search for; a trailing "%" is
     *      appended (and the pattern upper-cased) if missing.
     * @return PMServerList
     */
    private PMServerList queryOnName(String oStrQuery)
    {
        CommonSupport.showWaitingCursor();
        String strQuery = oStrQuery;
        
        // Example: "abc" becomes "ABC%", while "abc%" already ends with the wildcard and is sent
        // unchanged, without upper-casing.
        if(!strQuery.endsWith("%"))
            strQuery = strQuery.toUpperCase() + "%";
        
        try
        {
            PMDataLayer pmdl = PMDataLayer.getDefaultDL();
            PMClassMetaData ourClass = pmdl.getClassMetaData(PMClassName);
            PMServerList list = new PMServerList(ourClass);
            list.addSelect(LIST_SELECTS);
            // Example: "o'neil" becomes "O'NEIL%" and then "O''NEIL%", so the quote stays inside
            // the quoted LIKE literal.
            String strClause = "&LIKE(name, '" + escapeQuotes(strQuery) + "')";
            list.addWhere(strClause);
            list.addOrderBy("name");
            list.addOrderBy("originator.last_name");
            PMReturnPackage rc = list.openList();
            PMReturnCode prc = rc.getOverallRC();
            // showWaitingCursor ran before the try, so the cursor is hidden here for both results
            // and again in the catch block.
            CommonSupport.hideWaitingCursor();
            // A negative overall return code is failure: the method sets the "0 Items found"
            // message, shows the PM error and falls through to return null.
            if(prc.getNumber() < 0)
            {
                System.out.println(PMClassName + " failed with rc = " + prc.getNumber());
                strFold =  "0 Items found";
                displayPMErrorMessage(rc);
            }
            else
            {
                // The message reports the total row count held on the server.
                int countRow = list.getTotalRowsOnServer();
                strFold =  " Item query found " + countRow + " items";
                System.out.println(strFold);
                return list;
            }
        }
        catch (PMException e)
        {
            CommonSupport.hideWaitingCursor();
            dumpTrace(QUERY_FAIL, e);
        }
        return null;
    }

    /**
     * Adds one WHERE clause per usable element and opens the list only if at least one clause was
     * added; otherwise it returns null without opening the list. Unlike queryOnName, it shows no
     * waiting cursor.
     */
    private PMServerList queryFolders(ElementOfQuery queries[])
    {
        boolean performQ = false;
        
        try
        {
            PMDataLayer pmdl = PMDataLayer.getDefaultDL();
            PMClassMetaData ourClass = pmdl.getClassMetaData(PMClassName);
            PMServerList list = new PMServerList(ourClass);
            list.addSelect(LIST_SELECTS);
            for(int index = 0; index < queries.length; index++)
            {
                // An element with an empty operator is rejected with a GUI message naming its
                // attribute alias. An element for which createClause returns null is skipped
                // without a message.
                if(queries[index].getOperator().equals(""))
                {
                    sendGUIMessage("Query on " + queries[index].getAttribute().getAlias() + " is not allowed");
                    continue;
                }
                
                String clause = createClause(queries[index]);
                if(clause != null)
                {
                    list.addWhere(clause);
                    performQ = true;
                }
            }
            
            if(performQ)
            {
                list.addOrderBy("name");
                list.addOrderBy("originator.last_name");
                PMReturnPackage rc = list.openList();
                PMReturnCode prc = rc.getOverallRC();
                if(prc.getNumber() < 0)
                {
                    System.out.println(PMClassName + " query failed with rc = " + prc.getNumber());
                    displayPMErrorMessage(rc);
                    return null;
                }
                else
                {
                    int countRow = list.getTotalRowsOnServer();
                    strFold =  " Item query found " + countRow + " items";
                    System.out.println(strFold);
                    return list;
                }
            }
        }
        catch (PMException e)
        {
            dumpTrace(QUERY_FAIL, e);
        }
        return null;
    }

	/**
	 * Fills a PMInstance with the Uuid's ident as db_object_id and empty values for name,
	 * originator and status. cl_open_object then asks the server to fill the LIST_SELECTS fields.
	 * A negative return code gives null, and a PMException also leaves the result null.
	 */
	public PENode restore(Uuid uuid) {
        PENode restoredNode = null;
        try
        {
            String s_dbObjectId = uuid.getIdent();
            System.out.println("The db_object_id in the restore method of Folders is :"+s_dbObjectId);
            PMDataLayer pmdl;
            pmdl = PMDataLayer.getDefaultDL();
            PMClassMetaData folderCmd =  pmdl.getClassMetaData(PMClassNameString);
            PMInstance folderObj = new PMInstance(folderCmd);
            folderObj.setValue("db_object_id", s_dbObjectId, null);
            folderObj.setValue("name","",null);
            folderObj.setValue("originator@name","",null);
            folderObj.setValue("originator@user_id@system_id","",null);
            folderObj. setValue("status_value","",null);
            PMReturnPackage openRc = folderObj.callServer("cl_open_object",LIST_SELECTS);
            int nOpenRC = openRc.getOverallRC().getNumber();
            if(nOpenRC < 0)
            {
                System.out.println("Open item failed with RC = " + nOpenRC);
                System.out.println("Failure is expected if the Doc object does not exists for the item ref object");
                displayPMErrorMessage(openRc);
                return null;
            }
            restoredNode = instanceToNode(folderObj,this);
        }
        catch(PMException pme)
        {
            System.out.println("Failed to open doc for item ref  object");
            System.out.println(pme);
            
            pme.printStackTrace();
        }
        return restoredNode;
    }

    public static String getPMClassName()
    {
        return PMClassNameString;
    }
    
    public static String getClassNameStr()
    {
        return classNameString;
    }

    /**
     * Doubles each single quote, e.g. "it's" becomes "it''s", so the value stays inside a
     * single-quoted clause literal.
     */
    private static String escapeQuotes(String value)
    {
        return value.replace("'", "''");
    }

    /**
     * Stores the message and pushes it to the popup of the shared query interface instance.
     */
    private void msgFold(String pMess)
    {
        strFold = pMess;
        PMQueryDataIFImpl.getPMQueryInstance().popMsg(strFold);
    }
}
