/*
 * Runs a dialog where the logged-on user subscribes to, or unsubscribes from, publish/subscribe
 * events on one or more objects whose UUIDs arrive in the dialog's document string. onCreate
 * parses that string and asks the pub/sub model which events each object can raise. It filters
 * them by per-type properties and fills _subscriptions, which backs the event table; it also loads
 * the first object's visible attributes into the attribute table with an initial selection. Cell
 * clicks toggle checkboxes in the event model. onSave compares both tables with their starting
 * state and, if anything changed, sends one subscribe batch and one unsubscribe batch. The
 * handlers share field state that onCreate sets up, so onCreate must run first, and every handler
 * that touches _model allows for it being null.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATISessionListener;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovimmersiveserver.model.GenericTableModel;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements the session listener only through the empty close callback; the other public on*
 * methods are dialog callbacks taking a dialog, a notification and an input.
 */
public class SubscribeController implements CATISessionListener { 

    public CATDialogBox _box;
    /**
     * Table of events; its key model is the SubscribeJDModel built in onCreate over _subscriptions
     * and _aliases.
     */
    public CATTable _list;
	
    protected CATDialog _dialog;
    protected ENOVILogonToken _token;
    protected CATSession _session;
    protected Hashtable _parameters;

    protected SubscribeJDModel _model;

    private String _uuid;
    private String _objName;
    /**
     * One row per event shown: [0] event name, [1] subscribed flag, [2] mail flag, [3]
     * CATIA_NOTIFICATION_TYPE flag, each "0" or "1", or "-99" in all three when the objects
     * disagree on the event's action type. Built by makeUIModel and read directly by onSave.
     */
    private String _subscriptions[][];
    /**
     * Display alias of each event, parallel to the rows of _subscriptions.
     */
    private String _aliases[];
    /**
     * Maps an object's UUID string followed by an event name to that object's SubscriptionDetails;
     * onSave edits these entries in place and sends them back to the server.
     */
    private Hashtable _indexLookup;
	/**
	 * UUID strings of the selected objects, in the order given by the UUID parameter; allowed
	 * events and attributes come from the first one only.
	 */
	private Vector _objects;
	/**
	 * Event names allowed for the first object's type. Null means no filtering; an empty array
	 * makes the dialog close because no events remain.
	 */
	private String _AllowedEvents[];
    private CATMessageCatalog _msgCatalog;
    private Locale      locale;
	
	public static final String CATIA_NOTIFICATION_TYPE = "notifyCATIA";
	private static final String TraceName = "PubSub";

	/**
	 * Row keys of the attributes to preselect, and the baseline onSave compares the current
	 * attribute selection against to decide whether anything changed.
	 */
	private String[] selectedRows;
	/**
	 * Every attribute of the first object, in the order getAttributes returned them. The visible
	 * subset of this list defines the attribute table's row indices in onCreate, onSave and
	 * isThisObjectSubscribed alike.
	 */
	private Vector vAttrRM=new Vector();

	/**
	 * Multi-select table of the first object's visible attributes; each selected row becomes an
	 * ON_ATTRIBUTES filter on save.
	 */
	public  CATTable      _AttributeList;

	/**
	 * First object resolved with READ_MASK; its name, type and modeler name are used to build and
	 * to match attribute filters.
	 */
	private ENOVIDataObject dataObjRM;

	public SubscribeController() 
	{       
	}

	/**
	 * Sets up both tables. Order matters: setCommandParams fills _parameters, GetAllRaisableEvents
	 * reads it and fills _objects, the attribute code below needs _objects, and
	 * isThisObjectSubscribed needs dataObjRM and vAttrRM loaded before it is called.
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iInput)
	{
        WSTrace trace = WSTraceMgr.startMethod( TraceName,
                                                   "PubSub::onCreate()"
                                                 );
        
		_dialog = iDialog;
		_token = EV5Logon.getLogonToken(_dialog);
		_session = _dialog.getSession();
        locale = Locale.getDefault();
        _msgCatalog = new CATMessageCatalog(_session.getEnv(), locale.getLanguage());

		// Without a logon token no server call can be made, so the dialog is removed, the user is
		// told, and the session is invalidated before returning with every other field left unset.
		if(_token == null)
		{
	        trace.println( "ERROR: Token is null!" );
			CATDocumentManager.getDocumentManager(_dialog).unstack();
			_dialog.requestDestruction();
	        CATDocumentManager.getDocumentManager( _dialog ).MessageBox( _msgCatalog.get( "Subscribe", "Error.Title" ),
	                                                                     _msgCatalog.get( "Subscribe", "Message.NoSession" ),
	                                                                     2
	                                                                   );
			_session.invalidate();
	        trace.endMethod();
			return;
		}

		setCommandParams();
		// When this returns false, _model stays null, and the handlers that use it skip their
		// work.
		if(GetAllRaisableEvents()) 
		{
			_model = new SubscribeJDModel(_subscriptions, _aliases);
			_list.setKeyModel(_model);
		} 


	    /*	The new runtime model for Attributes */
		ENOVIDataResolutionObject flatDataObjectResolverRM= ENOVDataResolutionFactory.getDataResolutionEngine(_token);

		// Only the first object's attributes are offered, even when several UUIDs were passed.
		dataObjRM= flatDataObjectResolverRM.getObjectFromUUID((String)_objects.firstElement(), ENOVTypeMask.READ_MASK );

		// Enterprise objects to bring all attributes
		//
		Enumeration eAttrRM=dataObjRM.getAttributes();
		Vector vAttrDisplayRM=new Vector();
		// flagAttrRM is the index of the element just appended to vAttrRM, which starts empty, so
		// vAttrRM keeps every attribute while only visible ones reach the display list.
		int flagAttrRM=0;
		while( eAttrRM.hasMoreElements()) {

				vAttrRM.addElement((ENOVIAttribute)eAttrRM.nextElement());
				if ( ( (ENOVIAttribute) vAttrRM.elementAt(flagAttrRM) ).isVisible() == true )
							    			vAttrDisplayRM.addElement( ((ENOVIAttribute) vAttrRM.elementAt(flagAttrRM) ).getAlias() );
				flagAttrRM++;
		}


		/*
		 * Resolves the same object with the query mask.
		 */
		ENOVIDataObject dataObjEditMode= flatDataObjectResolverRM.getObjectFromUUID((String)_objects.firstElement(), ENOVTypeMask.EZQUERY_MASK );
	
		Enumeration eAttrEdit=dataObjEditMode.getAttributes();
	
		Vector vAttrEdit=new Vector();
		while( eAttrEdit.hasMoreElements())
			vAttrEdit.addElement((ENOVIAttribute)eAttrEdit.nextElement());
			

		// isThisObjectSubscribed sets selectedRows from existing attribute subscriptions. When it
		// finds none for this object, the block below replaces them with every visible attribute
		// whose alias also appears, ignoring case, among the query-mask attributes. Example:
		// visible aliases A, B, C and query-mask aliases B and C give selectedRows {"1","2"}.
		if ( isThisObjectSubscribed() == false) {

			ArrayList subList = new ArrayList();

			int flagSubscribed=0;
			for ( int i=0; i < vAttrDisplayRM.size(); i++) {
				for( int j=0; j < vAttrEdit.size(); j++){
					if ( ( (ENOVIAttribute) vAttrEdit.elementAt( j )).getAlias().equalsIgnoreCase( (String) vAttrDisplayRM.elementAt(i))  ) {
						subList.add( Integer.toString(i) );
						flagSubscribed++;
						break;
					}
				}
			}
			selectedRows = new String[subList.size()];
			subList.toArray( selectedRows );

		}


		/* Set the Table Model for Attributes */
		String[] columnIDs=new String[1];
		columnIDs[0]="Attributes";

		// The preselection and onSave both treat this table's keys as row indices written as
		// decimal strings, so row i must stay visible attribute i.
		String[][] rows =new String[vAttrDisplayRM.size()][1];

		for ( int i=0;i< vAttrDisplayRM.size(); i++)
				rows[i][0]= "" + vAttrDisplayRM.elementAt(i);


		_AttributeList.setKeyModel(new  GenericTableModel( rows,columnIDs));
		_AttributeList.setSelectionMode( 1 );
		_AttributeList.setMultipleSelection( true );
		_AttributeList.setSelectedKeys( selectedRows );

        trace.endMethod();
	}


    
    /**
     * Parses the dialog document string, expected as name=value pairs joined by ';', into
     * _parameters. Example: "UUID=a,b;X=1" gives UUID mapped to "a,b" and X mapped to "1". A
     * repeated name keeps its last value, a pair without '=' makes the second nextToken throw, and
     * any text after a second '=' is dropped.
     */
    public void setCommandParams() 
	{
        WSTrace trace = WSTraceMgr.startMethod(
                                                   TraceName,
                                                   "PubSub::setCommandParams()"
                                                 );
		StringTokenizer tokenizer = new StringTokenizer(
                                                            CATDocumentManager.getDocument( _dialog ), ";"
                                                       );
		_parameters = new Hashtable();
		
        trace.println( "Parameters to PubSub : " );

		while(tokenizer.hasMoreTokens()) 
		{
			String param = tokenizer.nextToken();
            trace.println( "\t" + param );
			StringTokenizer pair = new StringTokenizer(param, "=");
			String name = pair.nextToken();
			String val = pair.nextToken();
			_parameters.put(name, val);
		}
        trace.endMethod();
    }

	/**
	 * Returns true only when at least one event can be shown, after filling _objects, _indexLookup
	 * and, through makeUIModel, _subscriptions and _aliases. Expects a UUID parameter holding one
	 * or more comma-separated UUID strings.
	 */
	public boolean GetAllRaisableEvents()
	{
		WSTrace trace = WSTraceMgr.startMethod(
                                                   TraceName,
                                                   "PubSub::GetAllRaisableEvents()"
                                                 );
        
		String strUUIDs = (String)_parameters.get("UUID");
		StringTokenizer tokenizer = new StringTokenizer(strUUIDs, ",");
		_objects = new Vector();
		while(tokenizer.hasMoreTokens()) 
		{
			String uuid = tokenizer.nextToken();
			_objects.addElement(uuid);
		}
		
		loadAllowedEvents((String)_objects.firstElement());
		// Filtering is enabled for this type but lists no event names, so nothing can be
		// subscribed: the dialog closes and the user is told.
		if(_AllowedEvents != null && _AllowedEvents.length <= 0)
		{
			 String captName = "Subscribe";
	         String msgName = "Message.NoEvents";
	         String strMsg = "";
			 strMsg = _msgCatalog.get( captName, msgName );	
			 trace.println(strMsg);
             CATDocumentManager.getDocumentManager( _dialog ).unstack();
             _dialog.requestDestruction();
	         CATDocumentManager.getDocumentManager( _dialog ).MessageBox( _msgCatalog.get( "Subscribe", "Information.Title" ),
	                                                                      strMsg,
	                                                                      2
	                                                                    );
             trace.endMethod();
			 return false;

		}

		_indexLookup = new Hashtable();
		SubscriptionDetails raisableEventsIntersection[] = null;
		boolean firstObject = true;

		// Each object's filtered event list is fetched separately; the first object's list decides
		// which rows exist, and later objects can only mark those rows as mixed.
		for(Enumeration en = _objects.elements(); en.hasMoreElements();)
		{		
			String objID = (String)en.nextElement();
			byte[] uuid = ImmersiveServices.decodeBytes(objID); 

			SubscriptionDetails raisableEvents[] = null;
			raisableEvents = GetRaisableEvents(_token.getUserId(), uuid, _token.getSessionToken());

			if( raisableEvents != null && raisableEvents.length > 0 )
			{
				for(int z=0; z<raisableEvents.length; z++)
				{
					if(firstObject == true)
					{
						// The intersection array is sized from the first object only. If the first
						// object has no events it stays null, and no events are shown.
						if(raisableEventsIntersection == null)
							raisableEventsIntersection = new SubscriptionDetails[raisableEvents.length];
						// Cloned so that marking a row as mixed changes only this copy, not the
						// SubscriptionDetails stored in _indexLookup for the first object.
						raisableEventsIntersection[z] = (SubscriptionDetails)raisableEvents[z].clone();
					}
					else
					{
						// Events whose action types differ between objects are marked as mixed
						for(int k=0; raisableEventsIntersection != null && k<raisableEventsIntersection.length; k++)
							if(raisableEventsIntersection[k].eventName.equals(raisableEvents[z].eventName)
								&& raisableEvents[z].actionType != raisableEventsIntersection[k].actionType)
								raisableEventsIntersection[k].actionType = -99;
					}

					String EventName = raisableEvents[z].eventName;
					// The key is the UUID string followed directly by the event name, with no
					// separator; onSave builds the same key to find each object's details for a
					// row.
					String indexKey = objID + EventName;
					_indexLookup.put(indexKey, raisableEvents[z]);
				}
			}
			firstObject = false;
		}

		if(_indexLookup.isEmpty() || raisableEventsIntersection == null)
		{
			_subscriptions = null;
			trace.endMethod();
			return false;
		}
	
		makeUIModel(raisableEventsIntersection);
		trace.endMethod();
		return true;
	}

	
	/**
	 * Sets _AllowedEvents from the SubscribeEvents properties for the first object's type, using
	 * the type Action for any object whose web type is an ActCommon. Example:
	 * Action.EnableFilter=Y with Action.Events=E1,E2 gives {E1, E2}. Filtering is on only for the
	 * exact value Y. When it is off, or on but the Events key is missing, the result is null and
	 * every event passes; a value with no names gives an empty array.
	 */
	public void loadAllowedEvents(String uuidofobj )
	{
		WSTrace trace = WSTraceMgr.startMethod(
                                                   TraceName,
                                                   "PubSub::GetRaisableEvents()"
                                                 );
		
		String objectType;
	
		ENOVIDataResolutionObject resolver =
			ENOVDataResolutionFactory.getDataResolutionEngine(_token);

		ENOVIDataObject dataObject = resolver.getObjectFromUUID(uuidofobj, ENOVTypeMask.EDIT_MASK);
		objectType = dataObject.getObjectType();
		
		trace.println( "Object type is determined to be " + objectType );
		if(dataObject.getWebType().isA("ActCommon"))
		{
			objectType = "Action";
			 trace.println( "Changing Object type to be " + objectType );
		}

		boolean enableFilter = false;
		String enabled = PropertyManager.getStringValue( "SubscribeEvents", objectType + ".EnableFilter");
		if(enabled != null && enabled.equals( "Y" ) )
			enableFilter = true;

		if(enableFilter == true)
		{
					String lEvents = PropertyManager.getStringValue( "SubscribeEvents", objectType + ".Events");
					String Events[] = null;
					if( lEvents != null )
					{
						StringTokenizer ParsedInput = new StringTokenizer(lEvents, ",");
						if( ParsedInput != null )
						{
							int numberOfTokens = ParsedInput.countTokens();
							Events = new String[numberOfTokens];
							for(int j=0;j<numberOfTokens;j++)
							{
								Events[j] = ParsedInput.nextToken();
							}
						}
					}
					_AllowedEvents = Events;
                    trace.endMethod();
					return;
			
		}	

		_AllowedEvents = null;
        trace.endMethod();
	}



	/**
	 * Fetches the events the user may subscribe to on the object with these UUID bytes and passes
	 * them through removeIrrelevantEvents, so the result is the server's array itself, a filtered
	 * copy, or null.
	 */
	public SubscriptionDetails[] GetRaisableEvents(String s_UserID, byte uuid[], SessionToken sessionToken)
	{
		WSTrace trace = WSTraceMgr.startMethod(
                                                   TraceName,
                                                   "PubSub::GetRaisableEvents()"
                                                 );

		SubscriptionDetails resultEvents[] = VPMPubSubModel.getRaisableEvents(s_UserID, uuid, sessionToken);
		int size = resultEvents.length;
		trace.println("getRaisableEvents returned :\n" + resultEvents);
		
		SubscriptionDetails trimLawn[] = removeIrrelevantEvents(resultEvents);
		trace.endMethod();
		return trimLawn;
	}

	
	/**
	 * Turns each event's actionType into the three flag columns: 0 gives subscribed only, 1 adds
	 * mail, 2 adds the notification column instead, 3 sets all three, -99 marks all three mixed,
	 * and any other value leaves the row unsubscribed. Each alias is a separate server lookup.
	 */
	public void makeUIModel(SubscriptionDetails events[])
	{
        WSTrace trace = WSTraceMgr.startMethod(
                                                   TraceName,
                                                   "PubSub::makeUIModel()"
                                                 );

		int size = events.length;
		_subscriptions = new String[size][4];
		_aliases = new String[size]; 
		
		for(int i=0;i<size;i++)
		{
			_aliases[i] = VPMPubSubModel.getAliasOfEvent(events[i].eventName, _token.getSessionToken());
			_subscriptions[i][0] = events[i].eventName;
			trace.println( "Event = " + events[i].eventName + " ActionType = " +events[i].actionType );
			_subscriptions[i][1] = "0";
			_subscriptions[i][2] = "0";
			_subscriptions[i][3] = "0";

			switch(events[i].actionType) 
			{
				case -99:
					_subscriptions[i][1] = "-99";
					_subscriptions[i][2] = "-99";
					_subscriptions[i][3] = "-99";
					break;
				case 0:
					_subscriptions[i][1]="1";
					break;
				case 1:
					_subscriptions[i][1]="1";
					_subscriptions[i][2]="1";
					break;
				case 2:
					_subscriptions[i][1]="1";
					_subscriptions[i][2]="0";
					_subscriptions[i][3]="1";
					break;
				case 3:
					_subscriptions[i][1]="1";
					_subscriptions[i][2]="1";
					_subscriptions[i][3]="1";
					break;
			}
		}
        
        trace.endMethod();
	}

	/**
	 * Returns the input array itself when _AllowedEvents is null, a new array of the allowed
	 * events when it has entries, and null when it is empty, which callers treat as no events.
	 * Excluded events are only traced.
	 */
	public SubscriptionDetails[] removeIrrelevantEvents(SubscriptionDetails event[])
	{
        WSTrace trace = WSTraceMgr.startMethod(
                                                   TraceName,
                                                   "PubSub::removeIrrelevantEvents()"
                                                 );
		SubscriptionDetails cleaned[] = null;
		
		Object dummyObj = null;
		// With filtering enabled, only events named in the allowed list are kept, compared by
		// exact case-sensitive name. The loop keeps the server's order.
		if (_AllowedEvents != null)
		{
			if(_AllowedEvents.length > 0)
			{
				Vector dummy = new Vector();
				int length = event.length;
				for(int i=0;i<length;i++)
				{
		
					String cur = event[i].eventName;
					boolean keep = false;
					for(int j=0;j<_AllowedEvents.length;j++) 
					{
						if(cur.equals(_AllowedEvents[j])) 
						{
							dummy.addElement(event[i]);
							keep = true;
							break;
						}
					}
					if(!keep)
					{
                        trace.println( "Event = " + cur + " has been excluded." );
					}
				}
				
				cleaned = new SubscriptionDetails[dummy.size()];
				dummy.copyInto(cleaned);

			}
		}
		else 
		{
			cleaned = event;
		}
		
		if(cleaned != null)
            trace.println("Returning " + cleaned.length + " Relevant events.");
        else
            trace.println("No Subscribable events available.");
		
        trace.endMethod();
		return cleaned;
	}

	/**
	 * Reads the clicked cell from the table's selection, then clears that selection; clicks on
	 * non-checkbox cells, or before _model exists, change nothing.
	 */
	public void onCellSelect( CATDialog dialog, CATNotification notification, Object object ) 
	{
		WSTrace trace = WSTraceMgr.startMethod(
                                                   TraceName,
                                                   "PubSub::onCellSelect()"
                                                 );
		int column = _list.getSelection()._column;
		String key = _list.getSelection()._key;

		trace.println("onCellSelect for (" + key + "," + column + ").");

		_list.setSelection(null); 
		// Type 2 is a checkbox cell
		if(_model != null && _model.getType(key, column) == 2) 
		{
			trace.println("Switching status for checkbox in (" + key + "," + column + "). currently " + _model.getCheck(key, column));
			boolean status = _model.getCheck(key, column);
			_model.setCheck(key, column, !status);
		}
		trace.endMethod();
	}

    /**
     * Closes the dialog without contacting the server, so no change made in either table is sent.
     */
    public void onCancel( CATDialog dialog, CATNotification notification, Object object ) 
    {
        WSTrace trace = WSTraceMgr.startMethod(
                                                   TraceName,
                                                   "PubSub::onCancel()"
                                                 );
        CATDocumentManager.getDocumentManager(dialog).unstack();
        trace.endMethod();
    }

	/**
	 * Only the event model is reset; the attribute table keeps its current selection.
	 */
	public void onReset(CATDialog iDialog, CATNotification iNotification, Object iInput) 
	{
        WSTrace trace = WSTraceMgr.startMethod(
                                                   TraceName,
                                                   "PubSub::onReset()"
                                                 );
		if(_model != null) _model.reset();
        trace.endMethod();
	}    

       /**
        * For each object and event row, queues either an unsubscribe or a subscribe, then sends
        * each queue as one call and closes the dialog. Rows are read from _subscriptions, the same
        * arrays passed to SubscribeJDModel in onCreate.
        */
       public void onSave(CATDialog iDialog, CATNotification iNotification, Object iInput) 
       {
             WSTrace trace = WSTraceMgr.startMethod(
                                                        TraceName,
                                                        "PubSub::onSave()"
                                                      );
             if (_model == null)
             {
                   CATDocumentManager.getDocumentManager(iDialog).unstack();
                   trace.endMethod();
                   return;
             }
             
             // Special handling when running in ODT mode
             if (System.getenv( "ODT_LOG_NAME" ) != null)
             {
                   trace.println(" This is ODT Mode - Calling special handling for Subscribe dialog ");
                   // Inverts the model's checkboxes in the columns titled by the catalog entries
                   // Table.Column2 and Table.Column4 before the dirty check below reads the model.
                   specialHandlingForODTMode();
             }
             
             // Check if any values have changed on the table
             int dirty = _model.getDirty().size();
             String selKeys[] = _AttributeList.getSelectedKeys();
             // Arrays.equals compares order as well as content, so the same attributes selected in
             // another order count as a change; two null arrays count as equal.
             if ((dirty == 0) && (Arrays.equals(selectedRows, selKeys)))
             {
                    trace.println("Nothing to Save.");
                    CATDocumentManager.getDocumentManager(iDialog).unstack();
                    trace.endMethod();
             }
             else
             {
	             Vector toSubscribe = new Vector();
	             Vector toUnsubscribe = new Vector();

	             String user[] = new String[1];
	             user[0] = _token.getUserId();

	             
	             boolean ignoreHetero = true;

	             for(Enumeration en = _objects.elements(); en.hasMoreElements();)
	             {
	                   String objID = (String)en.nextElement();

	                   // Every object is paired with every row, so one row's choice applies to all
	                   // selected objects.
	                   for(int row=0; row<_subscriptions.length; row++)
	                   {
	                         String criteria[] = _subscriptions[row];
	                         String indexKey = objID + criteria[0];

	                         SubscriptionDetails sd = (SubscriptionDetails)_indexLookup.get(indexKey);
	                         // Skips events this object cannot raise and rows marked mixed, so
	                         // mixed events are left as they are on the server.
	                         if (sd == null || criteria[1].equals("-99"))
	                               continue;
	                         // The details are the objects stored in _indexLookup and are edited
	                         // in place; the publisher is set from this object's UUID bytes before
	                         // sending.
	                         sd.publisherID = ImmersiveServices.decodeBytes(objID);

	                         // A row whose column 1 is "0" is sent as an unsubscribe for this
	                         // object.
	                         if (criteria[1].equals("0"))
	                         {
	                               trace.println("Unsubscribing with following params:");
	                               trace.println("      User = " + user[0]);
	                               trace.println("      Event Name = " + criteria[0]);
	                               toUnsubscribe.addElement(sd);
	                         }
	                         else 
	                         {
		                               int mail = Integer.parseInt(criteria[2]); 
		                               int catia = Integer.parseInt(criteria[3]);
		                               // Example: mail 1 and notification 1 give actionType 3,
		                               // while mail 0 and notification 1 give 2, matching the
		                               // cases makeUIModel reads back.
		                               int actionType = mail + 2*catia;
		                              
		                               if (mail == 1) sd.actionAction = VPMPubSubModel.MailShell;
		
		                               EventFilter filters[] = sd.filters;
		                               Vector vFilters = new Vector();
		                               EventFilter actionFilter = null;
		                               int j = 0;
		                               // Existing ON_ACTION filters are dropped and rebuilt from
		                               // the two flags below; every other filter, including any
		                               // ON_ATTRIBUTES filters already present, is carried over.
		                               for(j=0; j<filters.length; j++)
		                               {
		                                     if(!filters[j].category.equals("ON_ACTION"))
		                                     {
		                                           vFilters.addElement(filters[j]);
		                                     }
		                               }
		                               
		                               if (mail == 1) 
		                                     vFilters.addElement( new EventFilter("ON_ACTION",
		                                                                          VPMPubSubModel.MailShell,
		                                                                          VpmUtilities.convertStringToAny("")));
		                                
	                                  if (catia == 1) 
	                                        vFilters.addElement( new EventFilter("ON_ACTION",
	                                                                             CATIA_NOTIFICATION_TYPE,
	                                                                             VpmUtilities.convertStringToAny("")));
		                                                                    
		                               // Create one attribute filter per selected attribute
		                               Vector VAttrDisplayRM = new Vector();
		                               // Rebuilds the visible-attribute list from vAttrRM with the
		                               // same visibility test as onCreate, so row index i still
		                               // names the same attribute, here by internal name rather
		                               // than alias.
		                               for( int i=0; i<vAttrRM.size(); i++)
		                               {
		                                    if ( ( (ENOVIAttribute) vAttrRM.elementAt(i) ).isVisible() == true )
		                                          VAttrDisplayRM.addElement( ((ENOVIAttribute) vAttrRM.elementAt(i) ).getName() );
		                               }
		                               
		                               EventFilter attrFilter = null;
		                               for( int i=0; i<selKeys.length; i++)
		                               {
		                                     String attrName = (String)VAttrDisplayRM.elementAt(Integer.parseInt(selKeys[i]));
		                                     // Filter names take the form modeler&type&attribute,
		                                     // which isThisObjectSubscribed splits on the first
		                                     // and last '&'. They are built from the first object,
		                                     // dataObjRM, even when the subscription is for
		                                     // another object.
		                                     if ( dataObjRM.getObjectType().equalsIgnoreCase("TechPack") )
		                                     {
		                                            attrFilter = new EventFilter("ON_ATTRIBUTES",
		                                                                  dataObjRM.getType().getModelerName()+"&ENOVIA_V514TechPackVersion&"+attrName,
		                                                                  VpmUtilities.convertStringToAny(""));
		                                     }
		                                     else
		                                     {
		                                            attrFilter = new EventFilter("ON_ATTRIBUTES",
		                                                                  dataObjRM.getType().getModelerName()+"&ENOVIA_VPM"+dataObjRM.getObjectType()+"&"+attrName,
		                                                                  VpmUtilities.convertStringToAny(""));
		                                     }
		                                      
		                                     vFilters.addElement( attrFilter );
		                               }
		                               
		                               EventFilter finalFilters[] = new EventFilter[vFilters.size()];
		                               
		                               vFilters.copyInto(finalFilters);
		                               sd.filters = finalFilters;
		                               
		                               sd.actionType = actionType;
		                               trace.println("Subscribing with following params:");
		                               trace.println("      User = " + user[0]);
		                               trace.println("      Event Name = " + criteria[0]);
		                               trace.println("      actionType  = " + actionType);
		                               toSubscribe.addElement(sd);  
	                         }
	                   }
	             }
	             
	             
	             // Subscriptions are sent before unsubscriptions, each as a single batch covering
	             // all objects.
	             if(!toSubscribe.isEmpty()) 
	             {
	                   SubscriptionDetails subscribe[] = new SubscriptionDetails[toSubscribe.size()];
	                   toSubscribe.copyInto(subscribe);
	                   VPMPubSubModel.subscribe(user, subscribe, _token.getSessionToken(), ignoreHetero);
	             }
	             
	             if(!toUnsubscribe.isEmpty()) 
	             {
	                   SubscriptionDetails unsubscribe[] = new SubscriptionDetails[toUnsubscribe.size()];
	                   toUnsubscribe.copyInto(unsubscribe);
	                   VPMPubSubModel.unsubscribe(user, unsubscribe, _token.getSessionToken());
	             }
	
	             CATDocumentManager.getDocumentManager(iDialog).unstack();
	             trace.endMethod();
             }
       }


	/**
	 * Required by CATISessionListener; nothing is released when the session closes.
	 */
	public void close(CATSession iSession) 
	{
	}

	/**
	 * Flips every checkbox, in every row, whose column title equals the catalog text Table.Column2
	 * or Table.Column4. Relies on _model being non-null, which onSave checks before calling it.
	 */
	private void specialHandlingForODTMode() 
	{

		WSTrace trace = WSTraceMgr.startMethod(TraceName,
				"PubSub::specialHandlingForODTMode()");
		int rowCount = _model.getRowCount();
		int columnCount = _model.getColumnCount();
		String fullPackColumName = _msgCatalog.get("Subscribe", "Table.Column2");
		String archiveColName = _msgCatalog.get("Subscribe", "Table.Column4");

		for (int i = 0; i < rowCount; i++)
			for (int j = 0; j < columnCount; j++) {
				String columnName = _model.getColumnTitle(j);

				if (columnName.equals(fullPackColumName)
						|| columnName.equals(archiveColName))
				{
					trace.println("Column Name " + columnName);
					trace.println("Switching status for checkbox in (" + i
							+ "," + j + "). currently "
							+ _model.getCheck(i, j));
					boolean status = _model.getCheck(i, j);
					_model.setCheck(i, j, !status);
				}
			}

		trace.endMethod();
	}

	/**
	 * Reads the attribute table's selection without storing it; onSave fetches the selected keys
	 * itself.
	 */
	public void onRowSelect(CATDialog iDialog, CATNotification iNotification,
			Object iInput){


		WSTrace trace = WSTraceMgr.startMethod(TraceName,
				"PubSub::onRowSelect()");

		CATTable thisList = (CATTable)iDialog;
		String[] selKeys=thisList.getSelectedKeys();
		
		trace.endMethod();

	}



	/**
	 * Scans all of the user's subscriptions for attribute filters on an object whose name matches
	 * a publisher nickname, ignoring case. Each visible attribute whose internal name equals a
	 * filter's last '&' part adds its row index to selectedRows, which is replaced even when
	 * nothing matches. Returns whether any such filter was found. dataObjRM and vAttrRM must be
	 * loaded first.
	 */
	private boolean isThisObjectSubscribed(){

		SubscriptionDetails[] lstSubscriptions= VPMPubSubModel.getAllSubscriptions(_token.getUserId(), _token.getSessionToken());

		int tempSize=lstSubscriptions.length;
		boolean flag = false;
		Vector v1= new Vector();

		for(int i = 0; i < tempSize; i++)
		{

			EventFilter[] attrFilters=null;
			attrFilters=VPMPubSubModel.getAttributeFilters(lstSubscriptions[i].filters);
			int size2=0;

			for( int j=0; j<attrFilters.length;j++){

					// application.objecttype.attrribute
				 if ( ( attrFilters[j].category.equalsIgnoreCase("ON_ATTRIBUTES") )  ) { 

					// Example: a filter named M&ENOVIA_VPMX&A gives subscribedApp M,
					// subscribedObjType ENOVIA_VPMX and subscribedAttr A; only subscribedAttr
					// takes part in the match below.
					int lastIndexAmpersand = attrFilters[j].name.lastIndexOf("&") +1;
					String subscribedAttr = attrFilters[j].name.substring(lastIndexAmpersand);
					int indexFirstAmpersand = attrFilters[j].name.indexOf("&");
					String subscribedApp = attrFilters[j].name.substring(0, indexFirstAmpersand);
					String subscribedObjType = attrFilters[j].name.substring(indexFirstAmpersand+1, attrFilters[j].name.lastIndexOf("&"));

					// Objects are matched by name rather than UUID. flag becomes true even when
					// the named attribute is not visible, and then nothing is preselected and the
					// default selection in onCreate is skipped.
					if ( dataObjRM.getObjectName().equalsIgnoreCase(lstSubscriptions[i].publisherNickname) ){

										flag=true;

										Vector VAttrDisplayRM = new Vector();
										for( int flagDisplay=0; flagDisplay < vAttrRM.size(); flagDisplay++)
										{
											 if ( ( (ENOVIAttribute) vAttrRM.elementAt(flagDisplay) ).isVisible() == true )
											       VAttrDisplayRM.addElement( ((ENOVIAttribute) vAttrRM.elementAt(flagDisplay) ).getName() );
										}

										// Meaning that the object is subscribed to a particular Attribute.
										for ( int flagSubscribed=0; flagSubscribed < VAttrDisplayRM.size(); flagSubscribed++){

												if ( ( (String) VAttrDisplayRM.elementAt(flagSubscribed) ).equalsIgnoreCase(subscribedAttr)) {
	
																// The same index can be added more than once when
																// several subscriptions name the same attribute.
																v1.addElement( Integer.toString(flagSubscribed));

												}
										}

					}

				}
			}
		}

			selectedRows =new String[v1.size()];
			for ( int i=0; i <v1.size(); i++){
				selectedRows[i] = "" + v1.elementAt(i);
			}

			return flag;

	}



}
