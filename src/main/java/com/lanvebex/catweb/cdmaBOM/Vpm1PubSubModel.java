/*
 * Connects a web front end to a remote CORBA subscription manager. The constructor starts a CATIA
 * marker server through a shell and connects to it. It then builds the manager through a global
 * factory and takes the user id from the data settings. The fetch methods call the manager with
 * that uppercased user id, cache the raw result arrays in fields and turn each record into a row
 * Vector of display strings; the indexed getters read those caches. getRaisableEvents must run
 * before the leaf-based subscribe, which reuses the object type it stores. Caught failures are
 * traced and turned into null, an empty string, false or a silent return.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.CheckSubManager;
import com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.ObjSubscription;
import com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.PublishEvent;
import com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.SubscriptionDetails;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.DateCorba;
import com.lanvebex.catweb.cdmaBOM.utils.DateServices;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PubSubIF;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;

import java.util.Vector;

public class Vpm1PubSubModel extends Model implements PubSubIF
{
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");

	/**
	 * Name returned by launchServer; it stays null in local mode, and a null value stops the
	 * constructor before any connection is made.
	 */
	private String markerServerCATIA; 
	private String shellServerCATIA = null; 
	private String MESSAGE_CORBA_EXCEPTION = "Message corba exception";
	/**
	 * Mail script name sent with every subscribe call; the constructor replaces it with the
	 * MailShell property when that is set.
	 */
	private	String MailShell = "PSmail.sh";
	/**
	 * When true the constructor returns right after storing its arguments, so pubSubManager stays
	 * null and userId stays empty.
	 */
	private boolean local;
	/**
	 * Remote manager that every fetch and subscription method calls; it is created only when the
	 * constructor gets through its factory block.
	 */
	CheckSubManager pubSubManager;

	/**
	 * Display values for the fourth column of getAllSubscriptions rows.
	 */
	public String strYes="Yes";
	public String strNo="No";

	/**
	 * Stored uppercased by setUserId and passed as the user key on each server call.
	 */
	private String userId = "";

	// information for subscription VPM objet
	private byte[] objectUUID = null;
	/**
	 * Name of the leaf last passed to getRaisableEvents or to either leaf-based subscription
	 * method.
	 */
	private String objectName = "";
	/**
	 * Type name of the leaf last passed to getRaisableEvents; the leaf-based subscribe reuses it
	 * instead of reading its own leaf's type.
	 */
	private String objType = "";

	/**
	 * The result caches start empty, so an indexed getter called before the first fetch throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private ObjSubscription[]		rEvents = new ObjSubscription[0];
	private SubscriptionDetails[]	allSub = new SubscriptionDetails[0];
	private PublishEvent[]			allPub = new PublishEvent[0];
	/**
	 * Holds indices into rEvents, not into the rows returned by setRaisableEvents, of the events
	 * the user already subscribes to.
	 */
	private int []					rSubscribedEvents = new int[0] ;
	private int []					rSubscribedWithMailEvents = new int[0] ;

	/**
	 * Hold the row vectors last built by getAllSubscriptions and getPublishedEvents.
	 */
	private Vector allSubVector = new Vector(); 
	private Vector allPubVector = new Vector();

	private String strCrashMess ="" ;


		
	/**
	 * The order matters: launch the marker server, connect, resolve the global factory from the
	 * marker and host, ask it for the check-subscription factory, then narrow it and create the
	 * manager.
	 */
	public Vpm1PubSubModel(String clientID, String serverHost, boolean localModel, String shellServer, DriverServicesIF dsif)
	{
		super(clientID, serverHost);

		this.local = localModel; 
		this.shellServerCATIA = shellServer;

		// Local models skip all remote setup.
		if (local)
			return; 

		vpmTrace.println("clientID: " + clientID);
		vpmTrace.println("serverHost: " + serverHost);
		
		vpmTrace.println("shellServerCATIA: " + this.shellServerCATIA);

		//Acquire new MarkerServerName for CATIA
		//Appeler LaunchServer
		this.markerServerCATIA = launchServer(this.shellServerCATIA) ;
		vpmTrace.println("Valeur du marker CATIA: " + markerServerCATIA);


		// Without a marker nothing can be resolved, so the model is left with no manager.
		if (markerServerCATIA == null)
		{
			vpmTrace.println(" PubSub : Null markerserver");
			return;
		}

		// A false result only skips the trace message; the resolution below is still attempted.
		if (connectServer(markerServerCATIA, 150))
		{
			vpmTrace.println(" PubSub : Conection established !");
		}

		// get the CATGlobalFactoryIDL: the factory used to get other factories
		try {
			// The global factory is resolved on the marker server by its interface name and is
			// then asked for a named factory implementation.
			CATGlobalFactoryIDL GFactory = (CATGlobalFactoryIDL)
				ServerConnectionServices.resolveCorbaObject(markerServerCATIA,
				getServerHost(),
				"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
		
			CATFactoryIDL itemFactory = GFactory.createFactory(
				"VPM_CheckSubFactoryImplementation",
				"VD00PUBS") ;
			vpmTrace.println("PubSub : initialize, CORBA System " + itemFactory);
			
			// narrow casts the generic factory to the check-subscription factory type before
			// create builds the manager.
			pubSubManager = VPM_CheckSubFactoryHelper.narrow(itemFactory).create() ;
		}
		catch (org.omg.CORBA.SystemException e) {
			// Either caught failure returns early, leaving pubSubManager null and userId empty.
			vpmTrace.println("PubSub : initialize, CORBA Systemexception " + e);
			e.printStackTrace();
			return;
		}
		catch (java.lang.NullPointerException e) {
			vpmTrace.println("PubSub : Problem with runtime JDK InnerClass -> change to JDK>=1.1.6");
			e.printStackTrace();
			return;
		}

		// The configured script replaces the default name when the property is set.
		MailShell = cdmaProperties.getString ("MailShell", MailShell);

		// The user comes from the shared settings registry under the EnoviaVPM.User key; setUserId
		// uppercases it, so "abc" becomes "ABC".
		DataSettingManager dataSetMgr = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		
		String User = dataSetMgr.get ("EnoviaVPM.User");
		vpmTrace.println("PubSub : user " + User );


		setUserId(User);
	}

	public void setUserId (String anUserId)
	{
		// Uppercasing keeps this key consistent with getUserMail, which also uppercases the user
		// before its query.
		this.userId = anUserId.toUpperCase();
	}

	// -------------------------------------------
	// Nominal SubscribeBell methods
	// -------------------------------------------


	public byte[] getSubPublisherID(int index){return allSub[index].publisherID;}
	/**
	 * These read the arrays cached by the last getAllSubscriptions or getPublishedEvents call; the
	 * index matches the row index of the Vector those methods returned, because they build one row
	 * per array element, in order.
	 */
	public String getSubPublisherNickname(int index){return allSub[index].publisherNickname;}
	public String getSubEventName(int index){return allSub[index].eventName;}
	public byte[] getPubPublisherID(int index){return allPub[index].publisherID;}
	public String getPubPublisherNickname(int index){return allPub[index].publisherNickname;};
	public String getPubEventName(int index){return allPub[index].eventName;};

	// -------------------------------------------
	// Only VPM SubscribeBell methods
	// -------------------------------------------

	public String getEventName(int index) { return rEvents[index].eventName; }
	/**
	 * These read rEvents by its own index; for Elec objects that index can differ from the row
	 * index in getRaisableEvents' result, because those rows are filtered.
	 */
	public boolean isAlreadySubscribed(int index) { return rEvents[index].nowSubscribe == 1; }
	public boolean isAlreadySubscribedWithMail(int index) { return rEvents[index].nowSubscribeMail == 1; }
	/**
	 * Indices computed by the last setRaisableEvents.
	 */
	public int [] getSubscribedEvent() { return rSubscribedEvents; }
	public int [] getSubscribedWithMailEvent() { return rSubscribedWithMailEvents; }	

	/**
	 * Each row has five columns: publisher nickname, event name, the formatted subscription date
	 * or "[NULL]", strYes when actionType is 2 and strNo otherwise, and an empty string.
	 */
	public Vector getAllSubscriptions()
	{
		try {
			vpmTrace.println("VPMPubSubModel : received all Subcript 4 userId  " + this.userId);
			// On an exception allSub keeps the previous call's array, so the indexed getters still
			// match the older rows while this method returns null.
			allSub = pubSubManager.getAllSubscription(this.userId);
		}
		catch (org.omg.CORBA.SystemException e) 
		{
			vpmTrace.println("VPMPubSubModel : caught CORBA.SystemException in getAllSubscriptions " + e);
			return null ;
		}
	
		catch (Exception e) 
		{
			vpmTrace.println("VPMPubSubModel : caught exception in getSubEvents " + e);
			return null ;
		}
		vpmTrace.println("VPMPubSubModel : received all Subcript, size = " + allSub.length ,1);

		Vector rows = new Vector() ;

		for (int i = 0; i < allSub.length; i++)
		{
			Vector row = new Vector() ;
			vpmTrace.println("Nickname = "+allSub[i].publisherNickname);
			row.addElement(allSub[i].publisherNickname);
			row.addElement(allSub [i].eventName) ;

			//subscribe date
			DateCorba subDate = allSub[i].subscriptionDate;

			// Dates that checkCorbaDate rejects get the placeholder instead of being formatted.
			if (DateServices.checkCorbaDate(subDate))
				row.addElement (DateServices.formatDate(DateServices.createDate (
					subDate.year, subDate.month, subDate.day,
					subDate.hour, subDate.min, subDate.sec)
					,DateServices.getDateTimeFormatObject())) ;
			else
			{
				vpmTrace.println("VPMPubSubModel : Corba Date not OK in subscriptions");
				row.addElement("[NULL]");
			}

			// An actionType of 2 gives "Yes"; any other value, such as 1 or 0, gives "No".
			if(allSub [i].actionType == 2 )
				row.addElement(strYes );
			else
				row.addElement(strNo );

			// The fifth column is always an empty string.
			row.addElement("") ;
			rows.addElement(row) ;
			
		}

		allSubVector = rows ;
		return allSubVector ;
	}

	/**
	 * Rows have four columns: nickname, event name, the formatted publish date or "[NULL]", and an
	 * empty string; failures return null and leave allPub unchanged.
	 */
	public Vector getPublishedEvents()
	{
		try {
			allPub = pubSubManager.getPublishEvents(this.userId);
		}
		catch (org.omg.CORBA.SystemException e) {
			vpmTrace.println("VPMPubSubModel : caught CORBA.SystemException in getPublishedEvents " + e);
			return null ;
		}
		catch (Exception e) {
			vpmTrace.println("VPMPubSubModel : caught exception in getPublishEvents " + e);
			return null ;
		}

		vpmTrace.println("VPMPubSubModel : received publish events size = " + allPub.length ,1);

		Vector rows = new Vector() ;

		for (int i = 0; i < allPub.length; i++)
		{
			Vector row = new Vector() ;
			row.addElement(allPub[i].publisherNickname);
			row.addElement(allPub[i].eventName);

			// publish date
			DateCorba pubDate = allPub[i].publishedDate;

			if (DateServices.checkCorbaDate(pubDate))
				row.addElement (DateServices.formatDate(DateServices.createDate (pubDate.year, pubDate.month, pubDate.day, pubDate.hour, pubDate.min, pubDate.sec),DateServices.getDateTimeFormatObject())) ;
			else
			{
				vpmTrace.println("VPMPubSubModel : corba date not OK in published events");
				row.addElement("[NULL]");
			}

			row.addElement("") ;
			rows.addElement(row) ;
		}

		allPubVector = rows ;
		return rows ;
	}
	
	/**
	 * Builds the same four-column rows as getPublishedEvents but returns their Vector.toString
	 * form, such as "[[nick, evt, date, ]]", or "" on failure; it refreshes allPub but not
	 * allPubVector.
	 */
	public String getPublishedEventsToString()
	{
		try {
			allPub = pubSubManager.getPublishEvents(this.userId);
		}
		catch (org.omg.CORBA.SystemException e) {
			vpmTrace.println("VPMPubSubModel : caught CORBA.SystemException in getPublishedEvents " + e);
			return "" ;
		}
		catch (Exception e) {
			vpmTrace.println("VPMPubSubModel : caught exception in getPublishEvents " + e);
			return "" ;
		}

		vpmTrace.println("VPMPubSubModel : received publish events size = " + allPub.length ,1);

		Vector rows = new Vector() ;
		Vector row = new Vector() ;

		for (int i = 0; i < allPub.length; i++)
		{
			row = new Vector() ;
			row.addElement(allPub[i].publisherNickname);
			row.addElement(allPub[i].eventName);

			// publish date
			DateCorba pubDate = allPub[i].publishedDate;

			if (DateServices.checkCorbaDate(pubDate))
				row.addElement (DateServices.formatDate(DateServices.createDate (pubDate.year, pubDate.month, pubDate.day, pubDate.hour, pubDate.min, pubDate.sec),DateServices.getDateTimeFormatObject())) ;
			else
			{
				vpmTrace.println("VPMPubSubModel : corba date not OK in published events");
				row.addElement("[NULL]");
			}

			row.addElement("") ;
			rows.addElement(row) ;
		}

		return rows.toString();
	}

	/**
	 * With fmail set, the user id itself, not a mail address, is sent as the email argument;
	 * otherwise email stays empty. The manager's result is discarded and failures are only traced.
	 */
	public void subscribe(String eventName, String pathName,byte[] uuid, boolean fmail)
	{
		String email = "";


		vpmTrace.println("SBELL Event = "+eventName);
		vpmTrace.println("SBELL Object = "+pathName);

		if (fmail == true)
		{
			email = this.userId ;
			vpmTrace.println("VPMPubSubModel : subscribing with Mail = " + fmail ,1);
		}

		try {
			pubSubManager.subscribe(this.userId,eventName,uuid,pathName,email,MailShell);
		}
		catch (org.omg.CORBA.SystemException e) {
			vpmTrace.println("VPMPubSubModel : caught CORBA.SystemException in subscribe " + e);
			return ;
		}
		catch (Exception e) {
			vpmTrace.println("VPMPubSubModel : caught exception in subscribing " + e);
			return ;
		}
		vpmTrace.println("VPMPubSubModel : over, subscribing, " + eventName + ", object = " + pathName ,1);
	}
	
	
	public void unsubscribe(String eventName, String pathName,byte[] uuid)
	{
		// uuid must be non-null, because its length is read before the try block.
		vpmTrace.println("VPMPubSubModel:unsubscribe/event = " + eventName
		+ " /object = " + pathName
		+ " /uuid = " + uuid.length);

		try {
			pubSubManager.unsubscribe(this.userId,eventName,uuid,pathName);
		}
		catch (org.omg.CORBA.SystemException e) {
			vpmTrace.println("VPMPubSubModel : caught CORBA.SystemException in unsubscribe " + e);
			return ;
		}
		catch (Exception e) {
			vpmTrace.println("VPMPubSubModel : caught exception in unsubscribing " + e);
			return ;
		}
		vpmTrace.println("VPMPubSubModel : over, unsubscribing, " + eventName + ", object = " + pathName ,1);
	}

	/**
	 * Takes the same arguments as unsubscribe; failures are only traced.
	 */
	public void remove(String eventName, String pathName,byte[] uuid)
	{
		try {
			pubSubManager.remove(this.userId,eventName,uuid,pathName);
		}
		catch (org.omg.CORBA.SystemException e) {
			vpmTrace.println("VPMPubSubModel : caught CORBA.SystemException in remove " + e);
			return ;
		}
		catch (Exception e) {
			vpmTrace.println("VPMPubSubModel : caught exception in removing " + e);
			return ;
		}
		vpmTrace.println("VPMPubSubModel : over, removing event " + eventName + " for  = " + pathName ,1);
	}


	// -------------------------------------------
	// VPM SubscribeBell methods
	// -------------------------------------------

	public Vector getRaisableEvents(PELeaf leaf)
	{
		// Stores objectName, objType and objectUUID for later calls, then fetches rEvents and
		// converts them into rows.
		vpmTrace.println("SubscribeCommandMode:getRaisableEvents",1);
		byte[] tmuuid ;
		objectName = leaf.getName();
		PELeaf typeObj = (PELeaf) leaf.getType();
		objType = typeObj.getName();
		vpmTrace.println("VPM : subscribing objType " + objType);
		// ACTION leaves send their name attribute, encoded with the platform default charset,
		// instead of a uuid.
		if ( objType.compareTo("ACTION") == 0 )
		{
			// actions are identified by their name instead of their UUID
			tmuuid = leaf.getValueForAttribute("name").getBytes();
		}
		else
		{
			leaf.getUuid().getEnv();
			// The leaf's uuid must be a CDMAUuid whose private bytes number at least 50; only the
			// first 50 are sent.
			byte [] tempuuid=((CDMAUuid)leaf.getUuid()).getPrivateUuid();

			vpmTrace.println("VPM : subscribing tempuuid.length " + tempuuid.length);

			// the server expects a 50 byte identifier
			byte[] puuid = new byte [50];
			System.arraycopy(tempuuid,0,puuid,0,50);
			tmuuid=puuid;
		}
		objectUUID = tmuuid;
		try
		{
			// On failure rEvents and rSubscribedEvents keep their values from the previous call,
			// while objectName, objType and objectUUID already hold the new leaf's values.
			rEvents = pubSubManager.getRaisableEvents(userId,tmuuid,objectName);
		}

		catch(Exception e)
		{
			vpmTrace.println(" > caught exception in getRaisableEvents " + e);
			return null;
		}
		vpmTrace.println(" > received " + rEvents.length + " events",1);
		return (setRaisableEvents());
	}

	/**
	 * Each row has three columns: event name, the formatted subscription date (or a placeholder
	 * when not subscribed or the date is invalid), and a Boolean for nowSubscribeMail == 1.
	 */
	private Vector setRaisableEvents()
	{
		Vector raisable = new Vector(rEvents.length);
		Vector row;

		// electrical objects only get the events with this prefix
		String objNamePrefix = "Elec";
		Vector SubscribedIndex = new Vector();
		
		  for (int i=0; i < rEvents.length; i++)
		  {

		     // Elec types keep only events whose names start with objNamePrefix; this type test
		     // uses its own literal, so both values must change together.
		     if(objType.startsWith("Elec"))
		     {
				if (rEvents[i].eventName.startsWith(objNamePrefix))
				{
					row = new Vector();
					row.addElement(rEvents [i].eventName);
	
					// i is the rEvents index: events ["Delete", "ElecCut"] on an "ElecWire" leaf,
					// with ElecCut subscribed, give one row but rSubscribedEvents = [1].
					if (rEvents[i].nowSubscribe == 1)
					{
						SubscribedIndex.addElement(new Integer(i));

						//subscribe date
						DateCorba subDate = rEvents[i].subscriptionDate;

						if (DateServices.checkCorbaDate(subDate))
							row.addElement (DateServices.formatDate(DateServices.createDate (
								subDate.year, subDate.month, subDate.day,
								subDate.hour, subDate.min, subDate.sec)
								,DateServices.getDateTimeFormatObject())) ;					
						else
						{
							vpmTrace.println("VPMSubCommand : problem with date");
							// Elec rows show the text "null" for a bad date and "" when not
							// subscribed; other rows show "&nbsp;" when not subscribed.
							row.addElement ("null");
						}

					}
					else
						row.addElement("");

					row.addElement(new Boolean (rEvents[i].nowSubscribeMail == 1));

					raisable.addElement(row);
				}
	 		  }

		     else
            {	 
			  vpmTrace.println("rEvents[i].eventName" + rEvents[i].eventName);
			  vpmTrace.println("rEvents[i].nowSubscribe " + rEvents[i].nowSubscribe);
		  	  row = new Vector();
			  row.addElement(rEvents [i].eventName) ;

			  if (rEvents[i].nowSubscribe == 1)
			  {
					SubscribedIndex.addElement(new Integer(i));

					//subscribe date
					DateCorba subDate = rEvents[i].subscriptionDate;

					if (DateServices.checkCorbaDate(subDate))
						row.addElement (DateServices.formatDate(DateServices.createDate (
							subDate.year, subDate.month, subDate.day,
							subDate.hour, subDate.min, subDate.sec)
							,DateServices.getDateTimeFormatObject())) ;					
					else
					{
						vpmTrace.println("VPMSubCommand : problem with date");
						row.addElement ("null");
					}
			  }
			  else
			  	row.addElement("&nbsp;");

			  row.addElement(new Boolean (rEvents[i].nowSubscribeMail == 1));

			  raisable.addElement(row);
		  }				
	}

		// Rebuilt on every successful fetch, replacing the previous indices.
		rSubscribedEvents = new int[SubscribedIndex.size()];
		for(int i=0; i < SubscribedIndex.size(); i++)
			rSubscribedEvents[i]=((Integer)SubscribedIndex.elementAt(i)).intValue();

		vpmTrace.println("VPMSubCommand : setting raisable events of size = " + raisable.size(),1);
		return raisable;		
	}

	/**
	 * Uses the objType left by the last getRaisableEvents, so that call must come first for the
	 * same leaf; returns the manager's result, or false on a caught failure.
	 */
	public boolean   subscribe(String eventName, boolean fmail,PELeaf leaf)
	{
		byte[] tmuuid;

		objectName = leaf.getName();
		vpmTrace.println("VPM : subscribe objType " + objType);
		if ( objType.compareTo("ACTION") == 0 )
		{
			tmuuid = leaf.getValueForAttribute("name").getBytes();
		}
		else
		{
			leaf.getUuid().getEnv();

			byte [] tempuuid = ((CDMAUuid)leaf.getUuid()).getPrivateUuid();

			vpmTrace.println("VPM : subscribe tempuuid.length " + tempuuid.length);

			// the server expects a 50 byte identifier
			byte[] puuid = new byte [50];
			System.arraycopy(tempuuid,0,puuid,0,50);
			tmuuid=puuid;
		}
 
		String email = "";
		String mailSet = "";

		if(fmail)
		{
			vpmTrace.println(" event in subscribe usermail " + userId);
			// mailSet is empty at this point, so the address always comes from getUserMail; that
			// lookup runs outside the try block, so its exceptions reach the caller instead of
			// producing false.
			if ((mailSet.equals("none")) || (mailSet.equals("")))
			{
				mailSet = getUserMail(userId);
			}
			email = mailSet;
			vpmTrace.println("VPM : subscribing with mail at " + email + " using shell " + MailShell,1);
		}

     
		vpmTrace.println(" event in subscribe " + eventName );
		boolean retValue ;
		try
		{
			retValue = pubSubManager.subscribe(userId,eventName,tmuuid,objectName,email,MailShell);
		}
		catch (org.omg.CORBA.SystemException e) 
		{
			vpmTrace.println(" > caught CORBA.SystemException in subscribe " + e);
			return false;
		}
		catch (Exception e) 
		{
			vpmTrace.println(" > caught exception in subscribing " + e);
			return false;
		}
		vpmTrace.println("VPMSubCommand : over, subscribing for object = " + objectName + " for event = " + eventName,1);
		return retValue;
	}

	/**
	 * Queries PEOPLE objects on the Classic VPM1 driver with a default-environment uuid built from
	 * the uppercased user and returns the Email attribute of the first result; at least one result
	 * is required.
	 */
	public String getUserMail(String user)
	{


		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		PELeaf returnValues[] ;
		returnValues = ddm.queryObjectbyUuid( new defaultUuidImpl("default", user.toUpperCase()), "PEOPLE", "Classic VPM1", null).getReturnValues();
		vpmTrace.println("PUBSUB MAIL: r1.getReturnValues() EMAIL :"+ returnValues[0].getValueForAttribute("Email"));
		return (returnValues[0].getValueForAttribute("Email"));

	}


	/**
	 * ACTION objects are identified by their name bytes, other objects by the 50-byte uuid.
	 */
	public boolean unsubscribe(String eventName,PELeaf leaf)
	{
		byte[] tmuuid;

		objectName = leaf.getName();

		// Reads the type from this leaf, so unlike the leaf-based subscribe it does not depend on
		// an earlier getRaisableEvents call.
		if ( ((PELeaf) leaf.getType()).getName().compareTo("ACTION") == 0 )
		{
			tmuuid = leaf.getValueForAttribute("name").getBytes();
		}
		else
		{
		byte [] tempuuid = ((CDMAUuid)leaf.getUuid()).getPrivateUuid();

		vpmTrace.println("VPM : subscribing tempuuid.length " + tempuuid.length);

		// the server expects a 50 byte identifier
		byte[] puuid = new byte [50];
		System.arraycopy(tempuuid,0,puuid,0,50);
		tmuuid=puuid;
		}

		boolean retValue ;
		vpmTrace.println(" event in unsubscribe " + eventName );
		try
		{
			// Returns the manager's result, or false on a caught failure.
			retValue = pubSubManager.unsubscribe(userId,eventName,tmuuid,objectName);
		} 
		catch (org.omg.CORBA.SystemException e) 
		{
			vpmTrace.println(" > caught CORBA.SystemException in unsubscribe " + e);
			return false;
		}
		catch (Exception  e) 
		{
			vpmTrace.println(" > caught exception in unsubscribing " + e);
			return false;
		}

		vpmTrace.println("VPMSubCommand : over, unsubscribing for object = "+objectName+" for event = "+ eventName,1);
		return retValue;
	}


}
