/*
 * Keeps action players in a table keyed by their toString() value, and forwards arrays of
 * recordable actions to the player registered under a given key. Both methods catch every
 * exception and report failure as false.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.RecordableAction;

import java.util.Hashtable;

public class DataDriverActionRecorder {
	Hashtable temporaryRepository = new Hashtable();	
	/**
	* DataDriverActionRecorder constructor
	*/
	
	public DataDriverActionRecorder(){
		//nothing to do
	}

	/******************************************************
    *      CLEANUP METHOD
    ******************************************************/
	public void cleanup(){
		temporaryRepository.clear();
	}

	/******************************************************
    *      REGISTER METHOD
    ******************************************************/
	public boolean register(ActionPlayerIF i){
		boolean result;
		try{
			// A player whose toString() equals an earlier key replaces it. A null player throws
			// here and gives false.
			temporaryRepository.put(i.toString() , i);
			result=true;
		}
		catch(Exception e){
			e.printStackTrace();
			result=false;
		}
		return result;
	}

	/******************************************************
    *      FORWARD METHOD
    ******************************************************/
	public boolean forward(String i, RecordableAction[] dourdes){
		boolean result;
		// An unknown key makes get return null, and the call then throws inside the try, so
		// forward returns false. An exception from doTask also returns false.
		try{
			
			((ActionPlayerIF)temporaryRepository.get(i)).doTask(dourdes);
			result=true;
		}
		catch(Exception e){
			e.printStackTrace();
			result=false;
		}
		return result;
	}
}
