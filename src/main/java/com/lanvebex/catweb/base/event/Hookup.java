package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.Trace;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

/**
 * Static registry that connects event publishers to subscribers by listener interface name. All
 * state lives in static lists shared by every instance.
 */
public class Hookup {

	// publisher objects are objects which fire events
	private static Vector publisherList = new Vector(0);

	// subscriber objects are objects which catch events
	private static Vector subscriberList = new Vector(0);

	// stores persistent event fired
	private static Vector persistentEventList = new Vector(0);

	private static boolean debugMode = false;
	private static boolean actif = true;
	private static Hookup globalHookup = new Hookup();

	private static Trace hookupTrace = Trace.getInstance("Hookup");

	/**
	 * Any new Hookup replaces the shared static lists, so every registration made earlier is
	 * dropped.
	 */
	public Hookup() {
		debugMode = false;
		actif = true;
		publisherList = new Vector(0);
		subscriberList = new Vector(0);
		persistentEventList = new Vector(0);
	}

	public static Hookup getGlobalHookup() {
		return globalHookup;
	}
	/**
	 * Get the Actif status
	 * @return true if Hookup is active.
	 */
	public static boolean isActif() {
		return actif;
	}

	/**
	 * Get the state of Debugging
	 * @return true if Hookup is in debugging mode
	 */
	public static boolean getDebugMode() {
		// The debug state is read from the Hookup trace rather than the debugMode field.
		return hookupTrace.getActive();
	}

	/**
	 * Set up debugging mode
	 * @param _debugMode true if you want debugging
	 */
	public static void setDebugMode(boolean _debugMode) {
		hookupTrace.setActive(_debugMode);
	}

	/**
	 * Reset all objects managed by Hookup
	 * 
	 * This method removes all published and subscribed events
	 * from the Hookup's dictionnary. It's usually used to clean up
	 * the Hookup object when the application restart.
	 */
	public static void cleanAll() {
		// While inactive, the lists are left untouched.
		if (!actif)
			return;
		publisherList.removeAllElements();
		subscriberList.removeAllElements();
		persistentEventList.removeAllElements();
	}

	/**
	 * ADD PUBLISHER
	 * 
	 * This method is used to declare that a given object is publishing
	 * events of type "interface".
	 * 
	 * THIS ONLY WORKS IF THE OBJECT HAS A BEAN INFO or if it follows JAVABEANS
	 * STANDARD concerning the events.
	 * 
	 * @param object_publisher the publisher
	 */
	public static void addPublisher(Object object_publisher) {
		if (!isActif())
			return;
		// A null publisher throws here, before the bean info lookup.
		hookupTrace.println("add Publisher: " + object_publisher.getClass());
		// try to get publisher's bean info
		BeanInfo bi = CATIntrospector.getBeanInfo(object_publisher.getClass());
		EventSetDescriptor evtList[] = null;
		// Without bean info the object cannot be introspected for its event sets, so it is not
		// registered.
		if (bi == null) {
			hookupTrace.println("Object has no bean info : can't be a publisher");
			return;
		} else
			evtList = bi.getEventSetDescriptors();
		if (evtList != null) {
			// get new publisher
			Publisher new_publisher = new Publisher(object_publisher, evtList);
			// check if publisher is already declared
			if (publisherList.contains(new_publisher)) {
				hookupTrace.println("publisher already declared.");
				// publisher is already in the list. Check is events
				// are already declared.
				Publisher oldpublisher =
					(Publisher) publisherList.elementAt(publisherList.indexOf(new_publisher));
				// Only the interfaces the stored publisher lacks are added; each one goes through
				// the single-descriptor overload so matching subscribers get connected.
				for (int nevt = 0; nevt < evtList.length; nevt++) {
					// event is not yet declared for this publisher
					if (!oldpublisher.isInterfaceSupported(evtList[nevt].getListenerType().getName())) {
						hookupTrace.println("publisher already declared but doesn't fire this event");
						addPublisher(oldpublisher.getInstance(), evtList[nevt]);
					}
				}
				//end for
				return;
			} else {
				// the publisher wasn't in the list
				publisherList.addElement(new_publisher);
				hookupTrace.println("Check for existing subscribers");
				for (int i = 0; i < subscriberList.size(); i++) {
					//check if all subscribers are listening at this event
					String interfaceName = ((Subscriber) subscriberList.elementAt(i)).getListenerInterface();
					if (new_publisher.isInterfaceSupported(interfaceName)) {
						hookupTrace.println("A subscriber exists for the interface :" + interfaceName);
						new_publisher.connectSubscriber((Subscriber) subscriberList.elementAt(i));
					}
				}
			}
		} else {
			//object's event are void
			hookupTrace.println("This publisher has no events");
		}
	} // end addPublisher

	/**
	 * ADD PUBLISHER (without beanInfo)
	 * 
	 * This method is used to declare that a given object is publishing events of
	 * type "interface".
	 * 
	 * THIS MUST BE CALLED IF THE OBJECT HAS NO BEAN INFO OR DOESN'T FOLLOWS
	 * JAVABEANS STANDARD.
	 * 
	 * NB: an object may publish more than one event. This method must be called
	 * for each event in this case.
	 * 
	 * @param object_publisher
	 * @param eventDescriptor
	 */
	public static void addPublisher(Object object_publisher, EventSetDescriptor eventDescriptor) {
		if (!isActif())
			return;
		hookupTrace.println("add Publisher: " + object_publisher.getClass());
		//check that the descriptor is not null
		if (eventDescriptor != null) {
			// get new publisher
			Publisher new_publisher = new Publisher(object_publisher);
			// check is publisher is already declared
			if (publisherList.contains(new_publisher)) {
				hookupTrace.println("publisher already declared.");
				// publicher is already in the list. Get it.
				new_publisher = (Publisher) publisherList.elementAt(publisherList.indexOf(new_publisher));

				// event is already declared for this publisher
				if (new_publisher.isInterfaceSupported(eventDescriptor.getListenerType().getName())) {
					hookupTrace.println("publisher already declared and also published this event.");
					// A duplicate interface is ignored, so a subscriber is never connected twice
					// for it.
					return;
				}
			} else {
				// the publisher wasn't in the list
				publisherList.addElement(new_publisher); //else add the listener
			}
			// The event is added before the subscriber scan, so connectSubscriber sees the
			// interface as supported.
			new_publisher.addPublishedEvent(eventDescriptor);
			// check for subscriber
			for (int nsubscriber = 0; nsubscriber < subscriberList.size(); nsubscriber++) {
				//check if all subscribers are listening at this event
				String subscriber_name = ((Subscriber) subscriberList.elementAt(nsubscriber)).getListenerInterface();
				// Subscribers match on the exact fully qualified listener type name.
				if (eventDescriptor.getListenerType().getName().compareTo(subscriber_name) == 0) {
					hookupTrace.println("A subscriber exists for the interface :" + subscriber_name);
					new_publisher.connectSubscriber((Subscriber) subscriberList.elementAt(nsubscriber));
				}
			}
		}
	} // end addPublisher

	/**
	 * Removes a publisher
	 * 
	 * This method is used to suppress a given publisher from Hookup publisher
	 * list.
	 * 
	 * @param object_publisher the removed publisher
	 */
	public static void removePublisher(Object object_publisher) {
		if (!actif)
			return;
		hookupTrace.println("remove Publisher:" + object_publisher.getClass());
		// in this case : we have no descriptor. Remove ALL events for this object
		// from Hookup's dictionnary
		for (int i = 0; i < publisherList.size(); i++)
			if (((Publisher) publisherList.elementAt(i)).getInstance() == object_publisher) {
				Publisher publisher = (Publisher) publisherList.elementAt(i);
				publisherList.removeElement(publisher);
				//deconnect all subscribers from this publisher.
				publisher.deconnectAllSubscribers();
			}
	}

	/**
	 * Removes a publisher concerning a specific interface
	 * 
	 * This method is used to suppress a given publisher and a specific
	 * EventSetDescriptor from Hookup objects list. Use this method if your object
	 * publishes more than one event.
	 * 
	 * @param object_publisher the removed publisher
	 * @param eventDescriptor descriptor of the event you want to deconnect
	 */
	public static void removePublisher(Object object_publisher, EventSetDescriptor eventDescriptor) {
		if (!actif)
			return;
		hookupTrace.println("remove " + eventDescriptor + " from Publisher:" + object_publisher.getClass());
		// Remove this interface's informations concerning this object
		String[] interfaceList;
		for (int i = 0; i < publisherList.size(); i++)
			if (((Publisher) publisherList.elementAt(i)).getInstance() == object_publisher) {
				Publisher publisherToUpdate = (Publisher) publisherList.elementAt(i);
				//remove children from the list
				publisherToUpdate.removePublishedEvent(eventDescriptor);
				//if there is not more events for this publisher : delete.
				interfaceList = publisherToUpdate.getSupportedInterfaces();
				// A publisher left with no interfaces is dropped from the list, but its
				// subscribers are not disconnected here.
				if (interfaceList == null || interfaceList.length == 0) {
					publisherList.removeElement(publisherToUpdate);
					hookupTrace.println("This publisher publishes no more event.");
				}
			}
	}


	/**
	 * Add a SUBSCRIBER
	 * 
	 * This method is used to declare that a given object is subscribing
	 * to an event of type "interface". 
	 */

	public static void subscribe(EventListener object_subscriber, String eventName) {
		if (!actif)
			return;
		// A null event name is ignored before any registration or tracing.
		if (eventName == null)
			return;
		//Be sure that you don't make the same link two times...
		hookupTrace.println(
			"---->Try Subscribe controller"
				+ object_subscriber.getClass()
				+ " for "
				+ eventName);
		// eventName is the fully qualified name of the listener interface, and it is compared
		// against publisher interface names.
		Subscriber subscriber = new Subscriber(object_subscriber, eventName);

		//First : if subscriber is already in the list, exit subscribe
		if (subscriberList.contains(subscriber)) {
			hookupTrace.println("This subscriber is already registered");
			return;
		}
		//else add the subscriber
		subscriberList.addElement(subscriber);

		// look for objects with "interface" events 
		hookupTrace.println("Check for registered publisher");
		for (int nhookup = 0; nhookup < publisherList.size(); nhookup++) {
			Publisher publisher = (Publisher) publisherList.elementAt(nhookup);
			if (publisher.isInterfaceSupported(subscriber.getListenerInterface())) {

				hookupTrace.println("There is already a publisher for this subscriber");
				publisher.connectSubscriber(subscriber);
			}
		}
		//Also: check for stored events
		hookupTrace.println("Check for stored persistent event");
		// A late subscriber is replayed the stored event for its interface right away. At most one
		// such event exists per interface.
		for (int nevent = 0; nevent < persistentEventList.size(); nevent++) {
			PersistentEvent evt = (PersistentEvent) persistentEventList.elementAt(nevent);
			if (evt.getListenerInterface().compareTo(subscriber.getListenerInterface()) == 0) {
				hookupTrace.println("There is a persistent event stored");
				evt.sendToSubscriber(subscriber);
				break; //only one persistent event by interface class
			}
		}

	} //end subscribe

	/**
	 * Unsubscribe from a given Hookup connexion.
	 * 
	 * This method deconnects all publisher from the given one.
	 * Hookup's bean connexions remain valid
	 */

	public static void unsubscribe(EventListener object_subscriber, String eventName) {
		if (!actif)
			return;
		// Only an entry with both the same instance (by identity) and the same interface name is
		// removed.
		if (eventName == null)
			return;
		hookupTrace.println(
			"Try to Unsubscribe "
				+ object_subscriber.getClass()
				+ " for "
				+ eventName);
		// First, check that the subscriber is really registered in the list as a subscriber.
		for (int i = 0; i < subscriberList.size(); i++) {
			Subscriber subscriber = (Subscriber) subscriberList.elementAt(i);
			//if subscriber is in correspondence with given parameters we remove it
			if (subscriber.getInstance() == object_subscriber)
				if (subscriber.getListenerInterface().compareTo(eventName) == 0) {
					// go through publisher and disconnect them if necessary
					for (int j = 0; j < publisherList.size(); j++) {
						Publisher publisher = (Publisher) publisherList.elementAt(j);
						if (publisher.isConnectedWithSubscriber(subscriber)) {
							publisher.deconnectSubscriber(subscriber);
						}
					}
					//remove subscriber from the list
					subscriberList.removeElement(subscriber);
				}
		}
	}

	/**
	 * Stores the given event like it has been fired.
	 * 
	 * This event will be sent to subscribers requesting it.
	 * NB: only one event/interface class is stored, so a new persistent event
	 * replaces the older one stored for the same interface.
	 * Do not use this with huge data !!
	 * 
	 * Should be called by objects IMPLEMENTING AN EVENT INTERFACE.
	 *
	 * This could be VERY harmfull to your application stability !! 
	 * Use with care.
	 */
	public static void makePersistentEvent(String eventName, EventObject evt) {
		makePersistentEvent(eventName, evt, null);
	}
	/**
	 * Works like makePersistentEvent(eventName, evt), excepted that you
	 * can specify a method name (use simple name, the list of parameters is
	 * expected to be automatically given by introspection)
	 */
	public static void makePersistentEvent(String eventName, EventObject evt, String methodName) {
		// The persistent event can only be built while some publisher declares this interface,
		// because the descriptor is taken from it.
		if (!actif)
			return;
		hookupTrace.println("Make a persistent event: " + eventName);
		//get EventSet for this listener
		EventSetDescriptor eventdesc = getEvtSetDescriptorByListener(eventName);
		if (eventdesc == null) {
			hookupTrace.println("Don't have enough data to make this event persistent");
			return;
		}
		PersistentEvent persistent = null;
		if (methodName == null)
			persistent = new PersistentEvent(evt, eventdesc);
		else
			persistent = new PersistentEvent(evt, eventdesc, methodName);
		//look in the persitentList for an older event.
		int index;
		// PersistentEvent equality is by listener interface, so a newer event replaces the older
		// one and moves to the end of the list.
		if ((index = persistentEventList.indexOf(persistent)) == -1) {
			//not found : add the event
			persistentEventList.addElement(persistent);
		} else {
			//found : remove it
			persistentEventList.removeElementAt(index);
			//add the new one
			persistentEventList.addElement(persistent);
		}
	}

	/**
	 * Removes a EventObject from the persistent event list.
	 * 
	 * The evt should be the SAME as previously given in makePersistentEvent.
	 * Otherwise the request will be ignored.
	 */
	public static void removePersistentEvent(String eventName, EventObject evt) {
		//get EventSet the Listener
		EventSetDescriptor eventdesc = getEvtSetDescriptorByListener(eventName);
		if (eventdesc == null) {
			hookupTrace.println("Don't have enough data for removing this event from persistent");
			return;
		}
		// The probe finds the slot by interface. The EventObject check below then decides whether
		// it is really removed.
		PersistentEvent persistent = new PersistentEvent(evt, eventdesc);
		int index;
		if ((index = persistentEventList.indexOf(persistent)) > -1) {
			// Uses EventObject.equals, which is identity unless the event class overrides it.
			if (evt.equals(((PersistentEvent) persistentEventList.elementAt(index)).getEvent())) {
				persistentEventList.removeElementAt(index);
			} else {
				hookupTrace.println("can't remove this persistent event, it's not the same EventObject");
			}
		}
	}

	/**
	 * Search for EventSetDescriptor for given listener.
	 * 
	 * WARNING: in certain case it's not possible to have a unique answer to this question
	 *          if several publisher have an event with the same interface.
	 */
	private static EventSetDescriptor getEvtSetDescriptorByListener(String interfaceName) {
		// Returns the descriptor of the first publisher in list order that supports the interface,
		// or null if none does.
		EventSetDescriptor descriptor = null;
		//look for a publisher that can fire a persistent event
		for (int npublisher = 0; npublisher < publisherList.size(); npublisher++) {
			Publisher publisher = (Publisher) publisherList.elementAt(npublisher);
			if (publisher.isInterfaceSupported(interfaceName)) {
				descriptor = publisher.getEventDescriptorForInterface(interfaceName);
				break;
			}
		}
		return descriptor;
	}

} //end Hookup
