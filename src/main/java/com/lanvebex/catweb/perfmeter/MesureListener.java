/*
 * Callback contract through which PerfModel tells its view about statistics, new-measure and
 * measure-list changes.
 */
package com.lanvebex.catweb.perfmeter;

public interface MesureListener 
extends java.util.EventListener {

public void StatsVectorChanged(java.util.EventObject obj) ;
   
public void AddNewMesure (java.util.EventObject obj);

public void AddNewMesureList (java.util.EventObject obj);	
}
