/*
 * Pairs a callback target object with the name of its method, given as a string.
 */
package com.lanvebex.PPRNBbase.interfaces;

/**
 * Model whose icon is a link: the listener and method called when it is clicked.
 */
public interface PPRLinkListenerIF
{
   public Object getCallbackListener();

   public String getCallbackMethodName();
}
