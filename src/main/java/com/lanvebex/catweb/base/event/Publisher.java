/*
 * Keeps the event sets a wrapped object exposes and hooks subscribers onto that object through
 * each set's add and remove listener methods, called by reflection. connectSubscriber finds the
 * descriptor whose listener type name equals the subscriber's interface string, calls its add
 * method on the wrapped instance with the subscriber's instance, and records the subscriber only
 * if that call succeeds; deconnectSubscriber does the reverse. removePublishedEvent first
 * disconnects every subscriber of that interface and then drops the descriptor, so recorded
 * subscribers keep a descriptor to detach through.
 */
package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.base.util.Trace;

import java.beans.EventSetDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * This class represents a publisher i.e. an object that will publish a certain number
 * of events. A component that will exhibit a set of events has to create an
 * instance of that class and manage it (adding published events, hooking up subscribers or unhooking
 * specific subscribers...).
 */
public class Publisher {

	/**
	 * The object whose listener methods are invoked; equals compares publishers only by the
	 * identity of this object.
	 */
	private Object instance; 
	private EventSetDescriptor[] publishedEvents;
	/**
	 * Holds only subscribers whose add call succeeded; contains and removeElement use
	 * Subscriber.equals, which matches the same instance with the same interface name.
	 */
	private Vector mySubscriberList;
	private Trace hookupTrace = Trace.getInstance("Hookup");
	
	public Publisher(Object someInstance, EventSetDescriptor[] someEvents) {
		instance = someInstance;
		publishedEvents = someEvents;
		mySubscriberList = new Vector(0);
		hookupTrace.println("Create a publisher: " + someInstance);
		// Reads the array length, so a null event array throws a NullPointerException here.
		hookupTrace.println("Publish " + someEvents.length + " events");
	}
	
	public Publisher(Object someInstance) {
		this(someInstance, new EventSetDescriptor[0]);
	}
	
	public Object getInstance() {
		return instance;
	}
	
	/**
	 * Appends by building an array one longer, e.g. 2 events become 3 with the new one at index 2;
	 * there is no duplicate check, so adding one descriptor twice lists it twice.
	 */
	public void addPublishedEvent(EventSetDescriptor publishedEvent) {
		EventSetDescriptor[] newPublishedEvents;
		
		EventSetDescriptor[] tmp = new EventSetDescriptor[publishedEvents.length];
		for (int i = 0 ; i < tmp.length ; i++) {
			tmp[i] = publishedEvents[i];
		}
		newPublishedEvents = new EventSetDescriptor[tmp.length+1];
		for (int i = 0 ; i < tmp.length ; i++) {
			newPublishedEvents[i] = tmp[i];
		}
		newPublishedEvents[tmp.length] = publishedEvent;
		publishedEvents = newPublishedEvents;
	}

	public void removePublishedEvent(EventSetDescriptor publishedEvent) {
	   // detach all components of this publisher that try to subscribe to this event
	   Vector clonePublishers = (Vector)mySubscriberList.clone();
	   // Loops over a clone because deconnectSubscriber removes entries from the live list during
	   // the loop.
	   for (int i = 0 ; i < clonePublishers.size() ; i++) {
	   		Subscriber s = (Subscriber)clonePublishers.elementAt(i);
	   		// Matching is by the listener type's fully qualified class name, the same string
	   		// subscribers carry.
	   		if (s.getListenerInterface().compareTo(publishedEvent.getListenerType().getName()) == 0) {
        		deconnectSubscriber(s);
	   		}
	   	}
	   // remove this published event from the list
       Vector newPublishedEvents = new Vector();
       for (int i = 0 ; i < publishedEvents.length ; i++) {
       		// Keeps every entry not equal to the argument, so any duplicates of it are dropped as
       		// well.
       		if (!publishedEvent.equals(publishedEvents[i])) {
       			newPublishedEvents.addElement(publishedEvents[i]);
       		}
       	}
       publishedEvents = new EventSetDescriptor[newPublishedEvents.size()];
       newPublishedEvents.copyInto(publishedEvents);
	}
		
	/**
	 * Names come back in the order the events were added; with no events the array is empty.
	 */
	public String[] getSupportedInterfaces() {
		String[] listAsStringArray = new String[publishedEvents.length];
		for (int i = 0 ; i < listAsStringArray.length ; i++) {
			listAsStringArray[i] = publishedEvents[i].getListenerType().getName();
		}
		return listAsStringArray;
	}
	
	public EventSetDescriptor getEventDescriptorForInterface(String interfaceName) {
		EventSetDescriptor result = null;
		
		for (int i = 0 ; i < publishedEvents.length ; i++) {
			// Returns the first exact match, or null when nothing matches.
			if (interfaceName.compareTo(publishedEvents[i].getListenerType().getName()) == 0) {
				result = publishedEvents[i];
				break;
			}
		}
	   return result;
	}
	
	public boolean isInterfaceSupported(String interfaceName)	{
		boolean isSupported = false;
		
		for (int i = 0 ; i < publishedEvents.length ; i++) {
			if (interfaceName.compareTo(publishedEvents[i].getListenerType().getName()) == 0) {
				isSupported = true;
				break;
			}
		}
		
		return isSupported;
	}
	
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Publisher) {
			if (this.getInstance() == ((Publisher)obj).getInstance()) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * This method will make a connection beetween a subscriber object and this publisher
	 * object. The subscriber is described as an object and the name of the corresponding
	 * interface that is implemented.
	 */
	public void connectSubscriber(Subscriber s) {
		String interfaceName = s.getListenerInterface();
		hookupTrace.println("Connect " + this.getInstance().getClass() + " with " + s.getInstance().getClass() + " with interface " + interfaceName);
		// Order of checks: interface supported, then not already connected, then the add call.
		if (!isInterfaceSupported(interfaceName)) {
			hookupTrace.println("try to connect with an unsupported subscriber");
		} else {
			if (mySubscriberList.contains(s)) {
				hookupTrace.println("This subscriber is already connected");
			} else {
				Method addListenerMethod = getEventDescriptorForInterface(interfaceName).getAddListenerMethod();
				// If the descriptor has no add method, nothing is called or recorded and no
				// message is traced.
				if (addListenerMethod != null) {
					hookupTrace.println("addListener method to call :" + addListenerMethod.getName());
					Object[] methodParam = new Object[1];
					methodParam[0] = s.getInstance();
	     			try {
						// Calls the add listener method on the wrapped instance with the
						// subscriber's instance as its only argument.
						addListenerMethod.invoke(this.getInstance(), methodParam);
	     			} catch (Throwable t) {
						hookupTrace.println("Error: Can't subscribe " + s.getInstance() + " to this publisher (" + this.getInstance() + ")");
						t.printStackTrace();
						// Returning here leaves the subscriber out of the list, so a failed hookup
						// is never recorded.
						return;
	     			} 
	     			mySubscriberList.addElement(s);
				}
			}
		}
	}
	
	public void deconnectSubscriber(Subscriber s) {
		String interfaceName = s.getListenerInterface();
		hookupTrace.println("Disconnect " + this.getInstance().getClass() + " from " + s.getInstance().getClass() + " with interface " + interfaceName);
		if (!mySubscriberList.contains(s)) {
			hookupTrace.println("This subscriber is not connected");
		} else {
			Method removeListenerMethod = getEventDescriptorForInterface(interfaceName).getRemoveListenerMethod();
			if (removeListenerMethod != null) {
				hookupTrace.println("removeListener method to call :" + removeListenerMethod.getName());
				Object[] methodParam = new Object[1];
   				methodParam[0] = s.getInstance();
     			try {
					removeListenerMethod.invoke(this.getInstance(), methodParam);
     			} catch (InvocationTargetException ite) {
					ite.getTargetException().printStackTrace();
     			} catch (Throwable t) {
     				t.printStackTrace();
     			} 
     			// Unlike connect, the subscriber is dropped from the list even when the remove
     			// call threw.
     			mySubscriberList.removeElement(s);
			}
		}
	}
	
	/**
	 * Will remove all the subscribers
	 */
	public void deconnectAllSubscribers() {
		// Iterates over a copy, since each disconnect removes its subscriber from the live list.
		Vector clonePublishers = (Vector)mySubscriberList.clone();
		for (int i = 0 ; i < clonePublishers.size() ; i++) {
			deconnectSubscriber((Subscriber)clonePublishers.elementAt(i));
		}
	}
	
	public boolean isConnectedWithSubscriber(Subscriber s) {
		return (mySubscriberList.contains(s));
	}
	
    
	
}
