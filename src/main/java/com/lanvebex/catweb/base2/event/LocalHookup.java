/*
 * Keeps an in-memory registry that wires publishers to subscribers by listener interface name,
 * plus a store of persistent events to replay to late subscribers. A publisher comes from
 * JavaBeans introspection of an object's class, or from one explicit event set, and it is
 * connected to every registered subscriber whose interface it supports. A subscriber is connected
 * to every registered publisher supporting its interface, then gets the first stored persistent
 * event for that interface. All state lives in three Vectors owned by one instance, and every
 * public mutator does nothing while actif is false.
 */
package com.lanvebex.catweb.base2.event;

import com.lanvebex.catweb.base.event.PersistentEvent;
import com.lanvebex.catweb.base.event.Publisher;
import com.lanvebex.catweb.base.event.Subscriber;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.Trace;

import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

public class LocalHookup {
 /**
  * Shared by every LocalHookup instance because it is static.
  */
 static private Trace     trace = Trace.getInstance("LocalHookup");

 private Vector publisherList;
 private Vector subscriberList;
 private Vector persistentEventList;
 private boolean debugMode = false;
 
 /**
  * Set to true by the constructor; each public mutator checks it and returns early when it is
  * false.
  */
 private boolean actif;
 

 public LocalHookup() {
   super();
   debugMode = false;
   actif = true;
   publisherList = new Vector(0);
   subscriberList = new Vector(0);
   persistentEventList = new Vector(0);
 }

 public boolean isActif() {
   return actif;
 }

 public boolean getDebugMode() {
   return debugMode;
 }

 public void setDebugMode(boolean flag) {
   debugMode = flag;
 }

 /**
  * Only empties the three registries; no publisher is asked to drop subscribers connected earlier.
  */
 public void cleanAll() {
   if (!actif) return;
   publisherList.removeAllElements();
   subscriberList.removeAllElements();
   persistentEventList.removeAllElements();
 }

 /**
  * Registers every event set the instance's bean info declares. If an equal publisher is already
  * listed, only the event sets it lacks are merged through the two-argument overload; otherwise
  * the new publisher is appended and connected to matching subscribers.
  */
 public void addPublisher(Object theInstance) {
   trace.println("LocalHookup.addPublisher ()");

   if (!isActif()) {
     trace.println("\t... WARNING: hookup not active");
     return;
   }

   trace.println("\t... INFO: adding publisher <" + theInstance.getClass() + ">");
   // When introspection yields no bean info, nothing is registered and the method returns at once.
   BeanInfo bi = CATIntrospector.getBeanInfo(theInstance.getClass());
   if (bi==null) {
     trace.println("\t... ERROR: null bean info");
     return;    
   }

   EventSetDescriptor[] ePublished = bi.getEventSetDescriptors();
   // With no event set descriptors this is only logged; the block below is skipped and the method
   // falls through to the final display.
   if (ePublished == null) {
     trace.println("\t... ERROR: no events fired");
   }
   
   if (ePublished != null) {
     Publisher publisher = new Publisher(theInstance, ePublished);

     // Already exists
     if (publisherList.contains(publisher)) {
       trace.println("\t... WARNING: publisher already declared.");

       Publisher beforePublisher = (Publisher) publisherList
               .elementAt(publisherList.indexOf(publisher));

       // Add published events
       for (int iDescriptor=0; iDescriptor<ePublished.length; iDescriptor++) {
         // Compares by listener type name; if the listed publisher supports ViewerListener and the
         // class now also declares ViewInitListener, only ViewInitListener is merged.
         if (!beforePublisher.isInterfaceSupported(ePublished[iDescriptor].getListenerType().getName())) {
           trace.println("\t... INFO: publisher already declared but doesn't fire this event");
           // Passes the listed publisher's own instance so the overload finds that same entry and
           // adds the event to it.
           addPublisher(beforePublisher.getInstance(), ePublished[iDescriptor]);
         }
       }
       return;
     } 

     // Add new publisher
     else {
       trace.println("\t... INFO: adding publisher");
       publisherList.addElement(publisher);

       displayLists();

       trace.println("\t... INFO: checking subscribers");
       // Check Subscribers
       for (int i = 0; i < subscriberList.size(); i++) {

         String sSubscribInterface = ((Subscriber) subscriberList
                 .elementAt(i)).getListenerInterface();

         if (publisher.isInterfaceSupported(sSubscribInterface)) {
           trace.println("\t... INFO: found a subscriber: "
                   + sSubscribInterface);
           publisher.connectSubscriber((Subscriber) subscriberList
                   .elementAt(i));
         }
       }
     } 
   }

   displayLists();
 }

 /**
  * Adds a single event set to an existing or new publisher, then connects subscribers for exactly
  * that interface; a null descriptor changes nothing.
  */
 public void addPublisher(Object theInstance, EventSetDescriptor eventSetD) {
   if (!isActif()) return;

   trace.println("LocalHookup.addPublisher (" + theInstance.getClass() + ")");

   if (eventSetD!=null) {
     // Built without event sets; the given descriptor is added at the addPublishedEvent call
     // below.
     Publisher publisher = new Publisher(theInstance);

     // Already exists
     if (publisherList.contains(publisher)) {
       trace.println("publisher already declared.");
       // Swaps the temporary object for the listed one so the event is added to the registered
       // publisher.
       publisher = (Publisher) publisherList.elementAt(publisherList.indexOf(publisher));
       if (publisher.isInterfaceSupported(eventSetD.getListenerType().getName())) {
         trace.println("publisher already declared and also published this event.");
         return;
       }       
     } 
     // Add new publisher
     else {
       publisherList.addElement(publisher);
     }
     
     publisher.addPublishedEvent(eventSetD);
     displayLists();
     
     // Check Subscribers
     for (int i = 0; i < subscriberList.size(); i++) {

       String sSubscribInterface = ((Subscriber) subscriberList.elementAt(i)).getListenerInterface();

       // A compareTo result of zero means exact name equality; subscribers for interfaces the
       // publisher already had are not reconnected.
       if (eventSetD.getListenerType().getName().compareTo(sSubscribInterface) == 0) {
         trace.println("A subscriber exists for the interface :" + sSubscribInterface);
         publisher.connectSubscriber((Subscriber) subscriberList.elementAt(i));
       }
       
     }

   }
   
   displayLists();
 }

 private void displayLists()

 {
   if (debugMode) {
   }
 }

 /**
  * Matches by object identity, not equals, then removes the entry and disconnects all its
  * subscribers.
  */
 public void removePublisher(Object theInstance)

 {
   if (!actif) return;

   trace.println("remove Publisher:" + theInstance.getClass());

   for (int i = 0; i < publisherList.size(); i++) {
     if (((Publisher) publisherList.elementAt(i)).getInstance() == theInstance) {

       Publisher publisher = (Publisher) publisherList.elementAt(i);
       publisherList.removeElement(publisher);
       publisher.deconnectAllSubscribers();
     }
   }
 }

 /**
  * Removes one event set from each publisher wrapping this exact instance; a publisher left
  * supporting no interface is dropped from the list.
  */
 public void removePublisher(Object theInstance, EventSetDescriptor eventSetD)

 {
   if (!actif) return;

   trace.println("remove " + eventSetD + " from Publisher:" + theInstance.getClass());

   for (int i = 0; i < publisherList.size(); i++) {
     if (((Publisher) publisherList.elementAt(i)).getInstance() == theInstance) {

       Publisher publisher = (Publisher) publisherList.elementAt(i);
       publisher.removePublishedEvent(eventSetD);

       String[] supportedInterface = publisher.getSupportedInterfaces();
       if ((supportedInterface == null) || (supportedInterface.length == 0)) {
         publisherList.removeElement(publisher);
         trace.println("This publisher publishes no more event.");
       }
     }
   }
 }

 /**
  * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same message.
  */
 private Class getClass(String className) {

   try {
     return Class.forName(className);
   } catch (ClassNotFoundException e) {
     throw new NoClassDefFoundError(e.getMessage());
   }
 }

 /**
  * Registers the listener for one interface name, connects it to every publisher supporting that
  * name, then replays a stored persistent event. A listener already registered for the same
  * interface, per Subscriber.equals, is ignored.
  */
 public void subscribe(EventListener subscriber, String listenerInterface)

 {

   trace.println("LocalHookup.subscribe ()");

   if (!actif) {
     trace.println("\t... WARNING: hookup not active");
     return;
   }

   // Checked before building the Subscriber, so no entry ever has a null interface name.
   if (listenerInterface == null) {
     trace.println("\t... WARNING: null listener interface");
     return;
   }

   trace.println("\t... INFO: subscribing " + subscriber.getClass() + "\t    for " + listenerInterface);

   Subscriber sub = new Subscriber(subscriber, listenerInterface);

   // Already registered
   if (subscriberList.contains(sub)) {
     trace.println("\t... INFO: this subscriber is already registered");
     return;
   }

   trace.println("\t... INFO: adding subscriber");
   subscriberList.addElement(sub);

   trace.println("\t... INFO: check for registered publisher: " + publisherList.size());
   // Check the registered publisher
   for (int i = 0; i < publisherList.size(); i++) {
     Publisher publ = (Publisher) publisherList.elementAt(i);
     if (publ.isInterfaceSupported(sub.getListenerInterface())) {
       trace.println("\t... INFO: there is already a publisher for this subscriber");
       publ.connectSubscriber(sub);
     }
   }

   displayLists();

   trace.println("\t... INFO: check for stored persistent event: " + persistentEventList.size());
   for (int i = 0; i < persistentEventList.size(); i++) {
     PersistentEvent sEvent = (PersistentEvent) (persistentEventList
             .elementAt(i));
     if (sEvent.getListenerInterface().compareTo(sub.getListenerInterface()) == 0) {
       trace.println("\t... INFO: there is a persistent event stored");
       sEvent.sendToSubscriber(sub);
       // Only the first stored event whose interface matches is sent, even if several share that
       // interface.
       break;
     }
   }
 }

 /**
  * Matches the listener by identity and the interface by exact name, detaching it from each
  * connected publisher before removing it.
  */
 public void unsubscribe(EventListener subscriber, String listenerInterface)

 {

   if (!actif) return;

   if (listenerInterface == null)

       return;

   trace.println("Try to Unsubscribe " + subscriber.getClass() + " for " + listenerInterface);
   Subscriber subToRemove = null;

   for (int i = 0; i < subscriberList.size(); i++) {
     subToRemove = (Subscriber) subscriberList.elementAt(i);
     if (subToRemove.getInstance() == subscriber
         && subToRemove.getListenerInterface().compareTo(listenerInterface) == 0) {

       for (int j = 0; j < publisherList.size(); j++) {
         Publisher currentPubl = (Publisher) publisherList.elementAt(j);

         if (currentPubl.isConnectedWithSubscriber(subToRemove)) {
           currentPubl.deconnectSubscriber(subToRemove);
         }
       }
       subscriberList.removeElement(subToRemove);
     }
   }
 }

 /**
  * Same as the three-argument form with a null type, which selects the two-argument
  * PersistentEvent constructor.
  */
 public void makePersistentEvent(String listenerInterface, EventObject eventObject) {
   makePersistentEvent(listenerInterface, eventObject, null);
 }

 /**
  * Needs a registered publisher supporting the interface to supply the EventSetDescriptor; without
  * one nothing is stored.
  */
 public void makePersistentEvent(String listenerInterface,
                                 EventObject eventObject, String type)
 {
   if (!actif) return;

   EventSetDescriptor eventSetDescriptor = null;

   for (int i = 0; i < publisherList.size(); i++) {
     Publisher currentPubl = (Publisher) publisherList.elementAt(i);
     if (currentPubl.isInterfaceSupported(listenerInterface)) {
       // The first publisher in registration order supplies the descriptor.
       eventSetDescriptor = currentPubl.getEventDescriptorForInterface(listenerInterface);
       break;
     }
   }

   // Set of data enough?
   if (eventSetDescriptor == null) {
     trace.println("\t... INFO: Don't have enough data to make this event persistent");
     return;
   }

   PersistentEvent persistentEvent;
   if (type == null) {
     persistentEvent = new PersistentEvent(eventObject, eventSetDescriptor);
   } else {
     persistentEvent = new PersistentEvent(eventObject, eventSetDescriptor, type);
   }
   // An existing equal event, per PersistentEvent.equals, is replaced and the new one moved to the
   // end rather than kept twice.
   int index = persistentEventList.indexOf(persistentEvent);
   if (index == -1)
     persistentEventList.addElement(persistentEvent);
   else {
     persistentEventList.removeElementAt(index);
     persistentEventList.addElement(persistentEvent);
   }
 }

}
