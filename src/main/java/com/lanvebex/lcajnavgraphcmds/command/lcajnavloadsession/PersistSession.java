package com.lanvebex.lcajnavgraphcmds.command.lcajnavloadsession;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.lcajgraphwidget.notifications.LCAJNavLoadSessionNotification;
import com.lanvebex.lcajnavgraphcmds.controller.SaveSessionController;
import com.lanvebex.pprnblcabase.command.LCABaseCommand;

import java.util.Hashtable;

/**
 * The <code>PersistSession</code> class loads a saved session and notifies the graph with its data.
 */
public class PersistSession extends LCABaseCommand 
{
	/**
	 * Default constructor.
	 */
    public PersistSession() { super(); }
    
	/**
	 * {@inheritDoc}
	 *
	 * Executes the command.
	 */
	public void execute(CATSession iSession)
	{
    	try {
	    	// Initialisation
	    	PortalUID[] paramPortalUID = getPortalUIDs(iSession);
			// Nothing is loaded and no notification is sent when the command has no selection.
			if ((paramPortalUID == null) || (paramPortalUID.length == 0))
				return;
	    	// Only a single selected session can be loaded; a multiple selection is ignored
	    	// without any notice.
	    	if (paramPortalUID.length > 1)
	    		return;

	    	// Get portal UID
			String strPUID = paramPortalUID[0].toString();
			
			// Get saved data
	        String xmlData = PersistSession.getXMLData(iSession, strPUID) ;
            // The notification is sent even when no row matched, so the graph then receives an
            // empty string rather than null.
            CATHookup catHookup = CATHookup.getHookup(iSession); 		
            CATNotification catNotification = new LCAJNavLoadSessionNotification(xmlData) ; // LCAJNavLoadSessionNotification
            catHookup.sendNotification(catNotification);
    	}
		finally {
		}
	}

	
    /**
     * Returns the xmldata
     * @param strPUID The portal UID
     * @return The xml data as String or an empty String if no data is available 
     */
    public static String getXMLData(CATSession iSession, String strPUID) {
    	// Stays empty when the row is missing or the query throws, so callers never get null from
    	// this method.
    	String xmlData = "";
        String[] keyNames = { "Id" };
        Object[] keyValues = { strPUID };
        
        String[] fieldNames = { "Id", "Username", "Value" };
        
        try {
            // The lookup is by the full portal UID string, which must match the Id stored by
            // SaveSessionController.storeSession exactly.
            CATResultSet rs = CATPersistencyManager.getConnection("JSystem").select(SaveSessionController.getStaticTable(),
                    keyNames, keyValues, fieldNames);
            // Only the first matching row is read; Id is expected to identify one saved session.
            if (rs.next())
            	xmlData = new String(rs.getBytes("Value"), "UTF-8") ;

            // Not reached if reading the row throws, so the result set is then left open.
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    	return xmlData;
    }
    
    
    /**
     * Returns a Hashtable object which contains information about the object identified with portal UID
     * @param strPUID The portal UID
     * @return The Hashtable object with all data about this object, empty if none is available 
     */
    public static Object getObject(CATSession iSession, String strPUID) {
    	// Keys are only added when a row is found; with no row, or a failure, the table comes back
    	// empty.
    	Hashtable myHashtable = new Hashtable();
        String[] keyNames = { "Id" };
        Object[] keyValues = { strPUID };

        String[] fieldNames = { "Id", "SessionName", "Username", "Value", "Shared",
        						"STREXT1", "STREXT2",
        						"INTEXT1", "INTEXT2",
        						"BOOLEXT1", "BOOLEXT2"};
        
        try {
            CATResultSet rs = CATPersistencyManager.getConnection("JSystem").select(SaveSessionController.getStaticTable(),
                    keyNames, keyValues, fieldNames);
            if (rs.next()) {
            	// Hashtable rejects null values, so a null column here throws and is caught below,
            	// leaving a partly filled table.
            	myHashtable.put("Id", rs.getString("Id"));            	
            	myHashtable.put("SessionName", rs.getString("SessionName"));

            	myHashtable.put("Value", new String(rs.getBytes("Value"), "UTF-8"));

            	myHashtable.put("Username", rs.getString("Username"));            	
            	myHashtable.put("Shared", rs.getString("Shared"));

            	myHashtable.put("STREXT1", rs.getString("STREXT1"));
            	myHashtable.put("STREXT2", rs.getString("STREXT2"));
            	
            	// Integer and boolean columns are read back as strings, so callers get text, not
            	// numbers or flags.
            	myHashtable.put("INTEXT1", rs.getString("INTEXT1"));
            	myHashtable.put("INTEXT2", rs.getString("INTEXT2"));

            	myHashtable.put("BOOLEXT1", rs.getString("BOOLEXT1"));
            	myHashtable.put("BOOLEXT2", rs.getString("BOOLEXT2"));

            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    	return myHashtable;
    }
    
}
