/*
 * Carries one change notification from the exchange script manager: an integer event type, a
 * string payload and, optionally, an object type, all fixed at construction and read back through
 * getters. A receiver matches getEventType against the codes declared here to know how to read the
 * payload.
 */
package com.lanvebex.enovia.supplier_chain.catlet.event;

import java.util.EventObject;

/**
 * Class definition for ExScriptMgr Event
 */
public class ExScriptMgrEvent extends EventObject {
    /** Event type Integers */
    public static final int PARTNER_GROUP_MODIFIED     = 1 ;
    /**
     * Event type codes run from 1 to 7 and then from 9 to 17; no constant here takes the value 8.
     */
    public static final int AUX_ENGINE_MODIFIED        = 2 ;
    public static final int PARTNER_MODIFIED           = 3 ;
    public static final int EXCHANGE_FILE_MODIFIED     = 4 ;
    public static final int EXCHANGE_KIND_MODIFIED     = 5 ;
    public static final int OBJECT_ID_MODIFIED         = 6 ;
    public static final int CHOOSE_OBJECTID            = 7 ;
 
    public static final int SAVE_DIR_MODIFIED    		    	= 9 ;
    public static final int LAUNCH_MODIFIED     		    	= 10 ;
    public static final int CHECK_EXCHANGE_FILE   			 	= 11 ;
    public static final int EXECUTE            	   			 	= 12 ;
    public static final int SYNC_MODIFIED     		    	    = 13 ;
    public static final int REPORT_PATH_MODIFIED        		= 14 ;
    public static final int REPORT_ID_MODIFIED        			= 15 ;
    public static final int REPORT_FORMAT_MODIFIED        		= 16 ;
    public static final int REPORT_DISPLAY_MODIFIED        		= 17 ;

    /**
     * These object kind codes reuse the values 1 to 5 of the event types above in a different
     * order: PARTNER is 2 while PARTNER_MODIFIED is 3. An int alone therefore does not say which
     * set it belongs to.
     */
    public static final int PARTNER_GROUP     = 1 ;
    public static final int PARTNER           = 2 ;
    public static final int EXCHANGE_FILE     = 3 ;
    public static final int EXCHANGE_KIND     = 4 ;
    public static final int OBJECT_ID		  = 5 ;
    /** Event Data String */
    public static final String GET_ALL_DATA_LIST  			= new String("GET ALL DATA LIST") ;
    public static final String S_PARTNER_GROUP_ID           = new String("PARTNER GROUP ID") ;
    public static final String S_AUX_ENGINE_ID              = new String("Auxillary Engine ID") ;
    public static final String S_PARTNER_ID                 = new String("PARTNER ID") ;
    public static final String S_EXCHANGE_FILE              = new String("EXCHANGE FILE NAME") ;
    public static final String S_EXCHANGE_KIND              = new String("EXCHANGE KIND") ;
    public static final String S_OBJECT_ID					= new String("OBJECT ID") ;
    
    private int eventType_ ;
    private String modificationData_ ;
    private String objectType_;
    
    /**
     * Constructor
     * @param source : source of the event
     */
    public ExScriptMgrEvent( Object source, int type,
                             String data) {
        super(source) ;
        eventType_ = type ;
        modificationData_ = data;
    }
    /**
     * Same as the three-argument constructor, but it also records the object type, which the other
     * constructor leaves null.
     */
    public ExScriptMgrEvent( Object source, int type,
            String data, String oType ) {
		super(source) ;
		eventType_ = type ;
		modificationData_ = data;
		objectType_ = oType;
	}
    /**
     * Get the event type
     * @return : integer key of the event type
     */
    public int getEventType( ) {
        return eventType_ ;
    }

    /**
     * Get the data after model update
     * @return the modification data
     */
    public String getModificationData( ) {
        return modificationData_;
    }
	/**
	 * @return Returns the objectType.
	 */
	public String getObjectType() {
		// Returns null when the event was built with the three-argument constructor.
		return objectType_;
	}
}
