package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.base.util.Trace;

import java.beans.EventSetDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;

/**
 * Hookup's PersistentEvent is an object used to store
 * a given EventObject as a persistent event.
 *
 * A persistent event is an event that can be rebroadcasted
 * to a subscriber registering after it was fired.
 *
 * Only one persistent event can be associated with each
 * listener interface.
 */
public class PersistentEvent {
  /**
   * The persistent event
   */
  private EventObject event;

  /**
   * The event set descriptor of the persistent event
   */
  private EventSetDescriptor eventDescriptor;
  /**
   * The callback method that sends the message to controller
   * for example: in a mouseListener ->  mousePressed
   */
  private Method callbackMethod;

  /**
   * Hookup's trace is used to print out informations
   * concerning the persistent events
   */
  private Trace hookupTrace = Trace.getInstance("Hookup");
  /**
   * Constructor: create a new PersistentEventObject from given params
   */
  public PersistentEvent(EventObject event, EventSetDescriptor eventDescriptor, Method callbackMethod) {
    this.event           = event;
    this.eventDescriptor = eventDescriptor;
    this.callbackMethod  = callbackMethod;
  }

  /**
   * Constructor: create a new PersistentEventObject from given params
   */
  public PersistentEvent(EventObject event, EventSetDescriptor eventDescriptor) {
    // If the descriptor has no listener methods, every field stays null, and getListenerInterface
    // will then throw.
    if (eventDescriptor.getListenerMethods() != null && eventDescriptor.getListenerMethods().length > 0) {
      this.event = event;
      this.eventDescriptor = eventDescriptor;
      //the method catching the event can't be guessed:
      this.callbackMethod  = eventDescriptor.getListenerMethods()[0];//get the first one by default.
    }
  }

  /**
   * Constructor: create a new PersistentEventObject from given params
   */
  public PersistentEvent(EventObject event, EventSetDescriptor eventDescriptor, String methodName) {
    // If several methods share the name, the last match wins.
    Method[] methods = eventDescriptor.getListenerMethods();
    if (methods != null) {
    	for (int k=0;k<methods.length;k++) {
      		if (methods[k].getName().compareTo(methodName) == 0){
                this.event           = event;
      		    this.eventDescriptor = eventDescriptor;        
        		this.callbackMethod = methods[k]; 
      		}
    	}
      // The event and descriptor are set even when no name matches, so equality by interface still
      // works.
      this.event           = event;
      this.eventDescriptor = eventDescriptor;
      // fall back on the first method when no method has the given name
      if (methods.length > 0 && this.callbackMethod == null)
      	this.callbackMethod = methods[0];
    }
  }

  /**
   * retrieve the listener interface that catches th persistent event
   */
  public String getListenerInterface() {
    return eventDescriptor.getListenerType().getName();
  }

  /**
   * Sends the persistent event to the given subscriber
   */
  public void sendToSubscriber(Subscriber subscriber) {
    //first check that subscriber is subscribing th persistent event
    if (getListenerInterface().compareTo(subscriber.getListenerInterface()) != 0) {
      hookupTrace.println("Try to send a persistent event on an incorrect subscriber");
      return;
    }
    //the subscriber is subscribed. resend the event
    Object[] params = new Object[] {event};
    // The event is passed as the single argument of the callback on the subscriber instance.
    try {
      this.callbackMethod.invoke(subscriber.getInstance(), params);
    } catch (InvocationTargetException ite) {
      // An exception thrown by the subscriber is printed and not propagated, so subscribe() still
      // completes.
      ite.getTargetException().printStackTrace();
    } catch (Throwable t) {
      //incorrect access to the method :  don't send to this subscriber...
      t.printStackTrace();
    }
  }
  
  /**
   * Indicates that this persistent event is equal to the one received in parameter.
   *
   * Equality is given for persistent Events that refer the same listener interface
   */
  public boolean equals(Object obj) {
    // Equality ignores the event and callback, so two persistent events for one interface are
    // always equal. Hookup's replace and remove logic depends on this.
    if (obj instanceof PersistentEvent) {
      if (this.getListenerInterface().compareTo(((PersistentEvent) obj).getListenerInterface()) == 0) {
        return true;
      }
      //else : interfaces differ
      return false;
    }
    return false;
  }
  
  /** Return the event of the persistent object 
   * 
   *  @return EventObject is the event of the persistent object
   */ 
  public EventObject getEvent() {
  	return this.event;
  }
}
