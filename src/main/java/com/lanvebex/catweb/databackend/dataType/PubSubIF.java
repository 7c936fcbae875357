package com.lanvebex.catweb.databackend.dataType;

import java.util.Vector;

/**
 * PubSubIF is the PubSub interface of data model managers
 * Any data managers that support the event DataItemSh.changement concept should
 * implement this interface in order to integrate it in PubSub framework
 */
 
public interface PubSubIF {

	/**
	 * Define the user for which the publish and subscribe 
	 * service will be used
	 */
	 public void setUserId(String userId);
	 
	 /**
	  * Returns every subscription handled by this manager.
	  */
	 public Vector getAllSubscriptions();

	 /**
	   * Get list of subscription (both published and susbcribed) supported by
	   * this manager's instance
	   * Result is ordered in the following way all Susbsribed Event on the driver, all published event by current
	   * user on the driver, others 
	   */	 
	 public Vector getPublishedEvents();
	 
	 /**
	  * Get one Integer per subscription supported by current context, in order
	  * to know if each event is subscribed or not
	  */	 
	 public Vector getRaisableEvents(PELeaf context);
	 

	 
	 /**
	  * Subscribes to or unsubscribes from an event for the given context object; byMail asks for
	  * mail notification. Returns whether the call succeeded.
	  */
	 public boolean subscribe(String eventSubscribed, boolean byMail, PELeaf context);
     public boolean unsubscribe(String eventSubscribed, PELeaf context);	 
 
	 /**
	  * Subscribe and Unsubscribe to a published event
	  */
	public void subscribe(String SubPublisherNickName, String SubEventName, byte[] PubPublisherID, boolean ByMail);
	public void unsubscribe(String UnSubPublisherNickName, String UnSubEventName, byte[] PubPublisherID);
	
	/**
	 * remove not only from publisher node side but also from subscription node side
	 */
	public void remove(String publisherNickname,String eventName, byte[] pullisherUid);

	/**
	 * Get in cache, at index position SubPublisherID, SubPublisherNickname, SubEventName
	 * Get in cache, at index position PubPublisherID, PubPublisherNickname, PubEventName
	 * For each pubsub, the value for PubX and SubX is always the same
	 */
	public byte[] getSubPublisherID(int index);
	public String getSubPublisherNickname(int index);
	public String getSubEventName(int index);
	public byte[] getPubPublisherID(int index);
	public String getPubPublisherNickname(int index);
	public String getPubEventName(int index);
	 /**
	  * Returns the name for an event number.
	  */
	 public String getEventName(int eventNumber);
	 /**
	  * Tells whether the event at this index is subscribed, or subscribed with mail.
	  */
	 public boolean isAlreadySubscribed(int index);
	 public boolean isAlreadySubscribedWithMail(int index);
	 /**
	  * Returns the indexes of the subscribed events, or of those subscribed with mail.
	  */
	 public int[] getSubscribedEvent();
	 public int[] getSubscribedWithMailEvent();

	}
