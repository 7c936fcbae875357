/*
 * Builds the report of published events for the logged-on user and sends it to the dialog.
 * onCreate calls GetPublishedEvents, which fetches the user's published events and keeps those
 * newer than the session's LastPublishDate that carry a notifyCATIA filter. It turns them into a
 * string table with four fixed columns plus one column per attribute filter. getCSVResults then
 * serializes that table with the separator characters, and onCreate sends it as a "Publish"
 * message before requesting the dialog's destruction. GetPublishedEvents fills vAttributeTitles,
 * _uuids and _notifications; getCSVResults reads the first two and onClear reads the last, so
 * those calls depend on it running first. Compound query objects are cached in a static table
 * shared by all instances.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATISessionListener;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.pubsub.util.ToolBox;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.AppliOctetSeq;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class PublishController implements CATISessionListener
{
	/**
	 * These separators frame the message built by getCSVResults: END_SEPARATOR opens and closes
	 * it, ROW_SEPARATOR ends each row and COL_SEPARATOR divides cells within a row.
	 */
	static String ROW_SEPARATOR = String.valueOf('\u00B6');
	static String COL_SEPARATOR = String.valueOf('\u00B7');
	static String ATT_SEPARATOR = String.valueOf('\u00B8');
	static String END_SEPARATOR = String.valueOf('\u00B9');

	public CATDialogBox _box;
	public CATTable _list;
	protected CATDialog _dialog;
	protected ENOVILogonToken _token;
	protected CATSession _session;
	/**
	 * Holds the notifications behind the last table built by GetPublishedEvents; onClear passes
	 * exactly this array to VPMPubSubModel.remove.
	 */
	protected SubscriptionDetails[] _notifications;
	protected PublishJDModel _model;
	private CATMessageCatalog _msgCatalog;
	/**
	 * Static, so a compound query object found for a modeler and type key is reused by every
	 * instance for the life of the class.
	 */
	private static Hashtable CQOCache = new Hashtable();
	private static final String TraceName = "PubSub";
    /**
     * Attribute aliases in first-seen order; the alias at position p is table column 4 + p, and
     * getCSVResults writes these as the only header titles.
     */
    private Vector vAttributeTitles = new Vector();
	private Locale locale;
	public String AutoSubscribe;

    ENOVIDataResolutionObject resObj = null;

    private ENOVIDataObject[] _dataObj = null;
    private String _objectType = null;
    private ENOVIType _eType = null;
    private boolean _COMPONENT = false;
    private boolean _new = false;
	/**
	 * One hex publisher UUID per table row, appended in row order, so getCSVResults can append
	 * _uuids.elementAt(row) to each row.
	 */
	private Vector _uuids = null;
	/**
	 * Last message bytes produced, either the "NONEW" message or the serialized table.
	 */
	byte[] msg = null;
	int frmUI = 0;

	public void onCreate(CATDialog dialog, CATNotification notification, Object object2)
	{
		WSTrace trace = WSTraceMgr.startMethod(TraceName, "PubSub::onCreate()");
        _uuids = new Vector();
		_dialog = dialog;
		_token = EV5Logon.getLogonToken(dialog);
		_session = dialog.getSession();

		// Without a logon token no server call can be made, so the document is unstacked and
		// nothing is sent.
		if(_token==null)
		{
			trace.println("ERROR: Token is null!");
			onCancel(dialog, notification, object2);

			trace.endMethod();
			return;
		}
		locale = Locale.getDefault();
		_msgCatalog = new CATMessageCatalog(_session.getEnv(),
				locale.getLanguage());

		AutoSubscribe = PropertyManager.getStringValue("SubscribeOptions","AutoSubscribe",null);
		trace.println ("AutoSubscribe=" + AutoSubscribe);
		StringBuffer buffer1 = new StringBuffer(CATDocumentManager.getDocument(dialog));
		// frmUI is non-zero only when the document contains the word "UICMD"; a non-zero value
		// makes filterCATIANotifications keep events regardless of LastPublishDate.
		frmUI = buffer1.toString().indexOf("UICMD") >= 0 ? 1 : 0;

		// GetPublishedEvents returns null only when no events remain after filtering, and in that
		// case it has already sent the "NONEW" message and requested destruction.
		String[][] tbl = GetPublishedEvents();

		if(tbl==null)
		{
			onCancel(dialog, notification, object2);
			trace.endMethod();
			return;
		}
		byte[] csv = getCSVResults(tbl,vAttributeTitles) ;
		if(csv==null)
		{
			 trace.endMethod();
			 return;
		}
		// The document is unstacked before the message is sent and the dialog is destroyed
		// afterwards, the same order as the empty-result path in GetPublishedEvents.
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_dialog);
		docMgr.unstack();
	    CATXMLRenderer.sendMessage(dialog,"Publish",csv);
	    dialog.requestDestruction();

		trace.endMethod();
	}

	/* returns null if no published events exist  */
	public String[][] GetPublishedEvents()
	{
		WSTrace trace = WSTraceMgr.startMethod(TraceName, "PubSub::GetPublishedEvents()");

	    EV5Logon.getLogonToken(_dialog);
		SubscriptionDetails[] notifications = VPMPubSubModel.getPublishEvents(_token.getUserId(), _token.getSessionToken());

		if(notifications.length > 0)
		{
			// Filtering also moves the session's LastPublishDate forward and may resubscribe, so
			// events older than that date drop out of later calls unless frmUI is set.
			notifications = filterCATIANotifications(notifications);
		}

		int len = notifications.length;
		if(len==0)
		{
			System.out.println("No Published Events found.");
			StringBuffer msgbuffer = new StringBuffer();
			msgbuffer.append("NONEW");
		    msg=ImmersiveServices.getBytes(msgbuffer) ;

			CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_dialog);
			docMgr.unstack();
		    CATXMLRenderer.sendMessage(_dialog,"Publish",msg);
		    _dialog.requestDestruction();
		    trace.endMethod();
			return null;
		}
		_notifications = notifications;

		Object[] columns = new Object[len];

		// Columns 0 to 3 are the event alias, publisher nickname, publisher type and subscription
		// date; attribute columns start here.
		final int basicColumn = 4;

		int maxNumColumns = 0;
		resObj = ENOVDataResolutionFactory.getDataResolutionEngine(_token);

		for(int k=0; k<len; k++)
		{

		    // Each row starts as a map from column index to value, so attribute columns found
		    // later land at fixed positions and gaps can be filled when the table is built.
		    Hashtable onePub = new Hashtable();
			onePub.put(new Integer(0), VPMPubSubModel.getAliasOfEvent(notifications[k].eventName));
			onePub.put(new Integer(1), notifications[k].publisherNickname);
			onePub.put(new Integer(2), notifications[k].publisherType);
			// CorbaDateToString returns null for an invalid date; that cell then becomes "" in the
			// final table.
			onePub.put(new Integer(3), CorbaDateToString(notifications[k].subscriptionDate));
			EventFilter[] cri = VPMPubSubModel.getAttributeFilters(notifications[k].filters);

			String sUUID = AppliOctetSeq.toHexString(notifications[k].publisherID);
			ENOVIDataObject eDataObj = resObj.getObjectFromUUID(sUUID);
		    //1. setting the publisherID, in case if it is new version
		    if(notifications[k].eventName.equalsIgnoreCase("NewVersion") &&
		    	    	(eDataObj.getObjectType().equalsIgnoreCase("VPMTPDocumentMaster") ||
		    	    			eDataObj.getObjectType().equalsIgnoreCase("PartMaster") ) )
		    {
		    	// When getPubUUID returns an id, it replaces publisherID in the notification
		    	// itself and the object is resolved again, so attribute values and the UUID column
		    	// both refer to it; a null result keeps the original id.
		    	byte[] UUID = VPMPubSubModel.getPubUUID(notifications[k].publisherID);
		        if(UUID!=null)
		        {
		            notifications[k].publisherID=UUID;
                    sUUID = AppliOctetSeq.toHexString(notifications[k].publisherID);
                    eDataObj = resObj.getObjectFromUUID(sUUID);

		        }

		    }
		    _uuids.addElement(sUUID);// UUID is appended to each row of the CSV result

			int maxNumAtts = 0;

			for(int i=0; i<cri.length; i++)
			{

				// Only ON_ATTRIBUTES filters add columns; the filter name is split on the first
				// and last "&", e.g. "M&T&A" gives modeler "M", object type "T" and attribute "A",
				// and the attribute list is fetched for the publisher type rather than for the
				// parsed type.
				if(cri[i].category.equalsIgnoreCase("ON_ATTRIBUTES"))
				{

					String att = cri[i].name.substring(cri[i].name.lastIndexOf("&")+1);
					String modeler = cri[i].name.substring(0,cri[i].name.indexOf("&"));
					String objectType = cri[i].name.substring(cri[i].name.indexOf("&")+1,cri[i].name.lastIndexOf("&"));
                    Vector attVector = getAttributeList(modeler, notifications[k].publisherType);

					for(int j=0; j<attVector.size(); j++)
					{
						if(((AttributeIDL)attVector.elementAt(j)).attributename.equalsIgnoreCase(att))
						{
							String attName = ((AttributeIDL)attVector.elementAt(j)).attributename;
							// A new alias goes at the end of vAttributeTitles and an alias already
							// seen reuses its column. Example: row 0 has alias X (column 4); row 1
							// has Y then X, so Y gets column 5 and X stays at 4.
							int keyNum = basicColumn+vAttributeTitles.size();
                            //Get attribute Titles
                            if(!vAttributeTitles.contains(((AttributeIDL)attVector.elementAt(j)).alias))
                            {
                            	vAttributeTitles.addElement(((AttributeIDL)attVector.elementAt(j)).alias);
                            }else
                            {
                            	keyNum = basicColumn+vAttributeTitles.indexOf(((AttributeIDL)attVector.elementAt(j)).alias);
                            }
                        	onePub.put(new Integer(keyNum), eDataObj.getAttrString(attName) != null ?
                        			                        eDataObj.getAttrString(attName) : "");
							maxNumAtts++;
						}
					}
				}
			}
			columns[k] = onePub;
			// Because vAttributeTitles only grows, maxNumColumns ends as 4 plus the final number
			// of aliases; in the example above it is 6 and row 0's column 5 is filled with "".
			if(vAttributeTitles.size()+basicColumn>maxNumColumns)
					maxNumColumns = vAttributeTitles.size()+basicColumn;
		}

	    String[][] tbl = new String[len][maxNumColumns];
		for(int k=0; k<len; k++)
		{
			for(int i=0; i<maxNumColumns; i++)
			{
				// A column with no entry in the row map becomes "", so every row has the same
				// width.
				if(((Hashtable)columns[k]).get(new Integer(i))!=null)
					tbl[k][i] = ((Hashtable)columns[k]).get(new Integer(i)).toString();
				else
					tbl[k][i] = "";
			}
		}

		trace.endMethod();
		return tbl;
	}

    /**
     * Returns the compound query object.
     * @param modeler The modeler.
     * @param object The object type.
     * @return The compound query object.
     */
    public CompoundQueryObject getCompoundQueryObject(String modeler,
                                                      String object)
    {
        WSTrace trace = WSTraceMgr.startMethod(TraceName, "PubSub::getCompoundQueryObject()");

        CompoundQueryObject cqo = null;
        // key
        String key = new StringBuffer().append(modeler).append(".").
            append(object).toString();
        trace.println("\tkey: " + key);
        // retrieves CompoundQueryObjects in cache
        cqo = (CompoundQueryObject) CQOCache.get(key);

        if (cqo != null)
        {
            trace.endMethod();
            return cqo;
        }
        // retrieves query object models
        VPMNLSQueryObjectsModel queryObjectModel = (new VPMNLSQueryObjectsFactory()).getQueryObjectsModel();
        // Query objects are looked up by the basic type, so object types sharing a basic type
        // share this list but still get separate cache entries.
        String basicType = (new ENOVTypesManager()).getBasicType(object);

        trace.println("\tBasic type for " + object + " ===> " + basicType);

        // gets compound query objects for basic object type
        CompoundQueryObject[] cqos = queryObjectModel.
            getSingleObject(basicType);

        trace.println("\n===CQOs for " +basicType);

        if (cqos != null)
        {
            for (int i = 0; i < cqos.length; i++)
            {
            	trace.println(+ i + "-th CQO:\n" + cqos[i].toString());
                // Current is the one!
                if (modeler.equals(cqos[i].NameOfModeler))
                {
                    cqo = cqos[i];
                    // For Action
                    if (basicType.equals("ENOVIA_AFLAction"))
                    {
                        // Verify cqo corresponds to object type
                        if (!object.equals(cqos[i].simpleObjects[0]))
                        {
                            continue;
                        }
                    }
                    break;
                }
            }
        }

        // Put CQO in cache
        CQOCache.put(key, cqo);
        trace.endMethod();
        return cqo;
    }

    private Vector getAttributeList(String modeler, String objectindex)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TraceName, "PubSub::getAttributeList()");
        CompoundQueryObject cqo = getCompoundQueryObject(modeler,objectindex);

        // Attribute descriptions are requested for "read" access on the chosen query object; the
        // nested description arrays are flattened into one Vector in order.
        DescriptionIDL[] descs = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(cqo,"read");

        Vector result = new Vector();
        AttributeIDL att = null;

        for (int i = 0; i < descs.length; i++)
        {
            for (int j = 0; j < descs[i].description.length; j++)
            {
                att = descs[i].description[j];

                /* Force to use real type for simple object */
                if (cqo.simpleObjects.length == 1)
                {
                	trace.println("\tForce to use real type for simple object");
                    att.objectindex = objectindex;
                    trace.println("\tReal entity: " + att.objectindex);
                }

                result.addElement(att);
            }
        }
        trace.endMethod();
        return result;
    }

	private SubscriptionDetails[] filterCATIANotifications(SubscriptionDetails[] notifications)
	{
		WSTrace trace = WSTraceMgr.startMethod(TraceName, "PubSub::filterCATIANotifications()");
		Vector CATNotifications = new Vector();

		int len = notifications.length;

		String userID = _token.getUserId();
		// The date lives in the session, so it carries over between runs in that session; null
		// means none was stored yet and every validly dated event passes.
		Date lastDate = (Date)_session.getProperty("LastPublishDate");
		System.out.println("Last Date = "+lastDate);

		Date newestDate = null;

		System.out.println("Filter CATIA Notifications from "+len);

		String ObjId[] = new String[1];
		ObjId[0] = _token.getUserId();

		SubscriptionDetails[] allSubs = VPMPubSubModel.getAllSubscriptions(_token.getUserId(),_token.getSessionToken());
		System.out.println("STB Dumping Subscriptions");
		for (int g=0;g<allSubs.length;g++)
		{
			System.out.println(allSubs[g].toString());
		}

		int subLen = notifications.length;
		System.out.println("STB subLen = "+subLen);
		for(int i=0; i<subLen; i++)
		{
			int numsubs = 0;
			DateCorba subDate = notifications[i].subscriptionDate;
			// Notifications whose subscription date fails checkCorbaDate are dropped and do not
			// affect newestDate.
			if(ToolBox.checkCorbaDate(subDate))
			{
				Date d = VpmUtilities.createDate(subDate.year, subDate.month,
						subDate.day, subDate.hour, subDate.min, subDate.sec);
				// Example: with LastPublishDate at 10:00, an event dated 09:00 is skipped and one
				// dated 11:00 is kept; when frmUI is 1 both are kept.
				if(lastDate==null || d.after(lastDate)|| frmUI >0)
				{
					numsubs = numsubs +1;
					if(notifications[i].eventName.equalsIgnoreCase("NewVersion"))
					{
						System.out.println("publish type = "+notifications[i].publisherType);
						SubscriptionDetails[] oneSubToSub = new SubscriptionDetails[1];
						System.out.println("subscription length = "+allSubs.length);
						for(int j=0; j<allSubs.length; j++)
						{
							System.out.println("subscription name = "+allSubs[j].publisherNickname);
							System.out.println("publisher name = "+notifications[i].publisherNickname);
							// For a NewVersion event, each subscription whose publisher nickname
							// matches, ignoring case, is subscribed again as new; oneSubToSub
							// holds that subscription object itself, so setting actionAction to
							// MailShell, when it has an ON_ACTION MailShell filter, also changes
							// the entry in allSubs.
							if(notifications[i].publisherNickname.equalsIgnoreCase(allSubs[j].publisherNickname))
							{
								// We have found a match in the subscription list, so we will do an automatic subscribe
								System.out.println ("Automatically Subscribing to New Version");
								oneSubToSub[0] = allSubs[j];

								boolean newSubbie = true;

								EventFilter[] cri = allSubs[j].filters;
								for(int k=0; k<cri.length; k++)
								{
									if(cri[k].category.equals("ON_ACTION")
											&& cri[k].name.equals(VPMPubSubModel.MailShell))
									{
										System.out.println("Setting actionAction");
										oneSubToSub[0].actionAction = VPMPubSubModel.MailShell ;
									}
								}

									System.out.println("newSubscribe ");
									System.out.println("**********************************");
									System.out.println("STB Newsub");
									System.out.println("**********************************");
									System.out.println(oneSubToSub[0].toString());
									boolean sub1 = VPMPubSubModel.subscribe(ObjId,oneSubToSub,_token.getSessionToken(),newSubbie);
									System.out.println("new subscribe success = " +sub1);
							}
						}
					}
					System.out.println("STB numsubs = "+numsubs);
					EventFilter[] filters = notifications[i].filters;
					int len2 = 0;
					if(filters !=null)
						len2 = filters.length;

					trace.println("PublishedEvent["+i+"] = "+notifications[i].toString()+
						" has "+len2+" filters.");

					for(int j=0; j<len2; j++)
					{
						trace.println("      Filter = "+filters[j].name);
						trace.println("      Date = "+CorbaDateToString(notifications[i].subscriptionDate));
						// An event is added once for each filter named "notifyCATIA", so an event
						// without such a filter is left out even though it still moves newestDate.
						if(filters[j].name.equals("notifyCATIA"))
						{
							CATNotifications.addElement(notifications[i]);
						}
					}
					// newestDate is the latest date among all accepted events, including those
					// without a notifyCATIA filter.
					if(newestDate==null)
					{
						newestDate = d;
					}
					else if (newestDate.before(d))
					{
						newestDate = d;
					}
				}
				else
				{
					System.out.println("STB subs missed = ");
					System.out.println("**********************************");
					System.out.println("STB FilteredSub");
					System.out.println("**********************************");
					System.out.println(notifications[i].toString());
				}
			}
		}

		// Stored only when at least one event passed the date test, so a run that accepts nothing
		// keeps the previous date.
		if(newestDate!=null)
		{
			_session.setProperty("LastPublishDate",newestDate);
			System.out.println("Last Date updated to "+newestDate);
		}
		SubscriptionDetails[] result = new SubscriptionDetails[CATNotifications.size()];
		CATNotifications.copyInto(result);

		trace.println("Returning "+result.length+" CATIA Notifications.");
		trace.endMethod();
		return result;
	}

	public static String CorbaDateToString(DateCorba dateCorba)
	{
		WSTrace trace = WSTraceMgr.startMethod(TraceName, "PubSub::CorbaDateToString()");
		String valueDate = null;
		// Returns null when the date fails the check; otherwise the date formatted with the shared
		// date-time format.
		if (ToolBox.checkCorbaDate(dateCorba))
		{
			valueDate = VpmUtilities.formatDate(VpmUtilities.createDate(dateCorba.year, dateCorba.month,
					dateCorba.day, dateCorba.hour, dateCorba.min, dateCorba.sec),
					VpmUtilities.getDateTimeFormatObject());
		}
		else
		{
			trace.println("SubscribeCommandModel::setRaisableEvents(): problem with date");
		}

		trace.endMethod();
		return valueDate;
	}

	public void onClear(CATDialog dialog, CATNotification notification, Object object2)
	{
		WSTrace trace = WSTraceMgr.startMethod(TraceName, "PubSub::onClear()");

		// Removes from the server, for this user, the notifications kept by the last
		// GetPublishedEvents, then unstacks the document.
		VPMPubSubModel.remove(new String[] { _token.getUserId() }, _notifications,
				_token.getSessionToken());

		CATDocumentManager docMgr = CATDocumentManager
				.getDocumentManager(dialog);
		docMgr.unstack();
		trace.endMethod();
	}

	public void onCancel(CATDialog dialog, CATNotification notification,
			Object object2)
	{
		WSTrace trace = WSTraceMgr.startMethod(TraceName, "PubSub::onCancel()");
		// Unstacks the document without sending a message; onCreate also calls it when no token is
		// available or no events remain.
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);
		docMgr.unstack();
		trace.endMethod();
	}

	/**
	 * Required by CATISessionListener; nothing is released when the session closes.
	 */
	public void close(CATSession session)
	{
	}


	public byte[] getCSVResults(String[][] tbl, Vector attributeTitles)
	{
		WSTrace trace = WSTraceMgr.startMethod(TraceName, "Publish ::getCSVResults()");
		StringBuffer msgbuffer = new StringBuffer();
		// Layout: END, COL, ROW, the attribute titles joined by COL, ROW, then per row every cell
		// followed by COL, its UUID and ROW, and a final END; the four fixed columns get no title.
		// Example: titles [X], row [E,N,T,D,v] with UUID U gives END COL ROW X ROW E COL N COL T
		// COL D COL v COL U ROW END.
		msgbuffer.append(END_SEPARATOR);
		msgbuffer.append(COL_SEPARATOR);
		msgbuffer.append(ROW_SEPARATOR);
		//Column Titles
		int len = attributeTitles.size();

		trace.println("QLA ->len ::"+len);

		for (int j=0; j<len;j++)
		{
			StringBuffer val = null;
			val = new StringBuffer();
			val.append((String)attributeTitles.elementAt(j));
			msgbuffer.append(val.toString());
			if(j!=len-1)
			{
				msgbuffer.append(COL_SEPARATOR);
			}
		}
		msgbuffer.append(ROW_SEPARATOR);
		//Row Values
		int length = tbl.length;
		// Width is read from row 0, so the table needs at least one row; GetPublishedEvents
		// returns null rather than an empty table.
		int sub = tbl[0].length;

		for(int ii = 0; ii < length; ii++)
		{
			for(int jj = 0; jj < sub; jj++)
			{
				msgbuffer.append(tbl[ii][jj]);
				msgbuffer.append(COL_SEPARATOR);
			}
			// Relies on _uuids having one entry per row, in the same order as the table.
			msgbuffer.append(_uuids.elementAt(ii));
			msgbuffer.append(ROW_SEPARATOR);
		}
		msgbuffer.append(END_SEPARATOR);

		trace.println("TOTAL STRING SIZE: "+ msgbuffer.length() + " chars");
		trace.println(msgbuffer.toString());
	    // The bytes are also kept in msg and returned to onCreate for sending.
	    msg=ImmersiveServices.getBytes(msgbuffer) ;

		trace.endMethod();
		return msg;
	}

}
