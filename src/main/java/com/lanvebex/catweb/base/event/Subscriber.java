package com.lanvebex.catweb.base.event;

/**
 * This class represents a subscriber to a publisher i.e. an instance
 * that is interested by the methods declared in interface "listenerInterface"
 */

public class Subscriber {

    Object instance;
    String listenerInterface;
      
    public Subscriber(Object instance, String listenerInterface) {
      this.instance = instance;
      this.listenerInterface = listenerInterface;
    }
    
    public Object getInstance() {
		return this.instance;
    }
    
    public String getListenerInterface() {
      return this.listenerInterface;
    }
    
    /**
     * Same instance by identity and same interface name; compareTo throws if either name is null.
     */
    public boolean equals(Object obj) {
      boolean result = false;
      if (obj instanceof Subscriber) {
        if ((this.getInstance() == ((Subscriber)obj).getInstance())&&
            (this.getListenerInterface().compareTo(((Subscriber)obj).getListenerInterface()) == 0)) {
          result = true;
        }
      }
      return result;
    }
	
}
