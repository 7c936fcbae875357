package com.lanvebex.enovia.chgmgmt.catlet.util;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/**
 * 
 * <p> Title:ActionTypeLinkStorageArray</p>
 * <p> Description: Array Class to store the ActionType-Link-Type table
 * 
 */
public class ActionTypeLinkStorageArray {
    private ActionTypeLinkStorage[] theArray;
	private static Trace WIUtilTrace = Trace.getInstance("ActionUtilTrace");
	

	
	public ActionTypeLinkStorageArray(){
		 this.theArray = new ActionTypeLinkStorage[0];
	}

    public ActionTypeLinkStorageArray(int size) {
        this.theArray = new ActionTypeLinkStorage[size];
    }

    /**
     * Appends an element to the array.
     * @param value
    */
  	synchronized public  void add (ActionTypeLinkStorage value) 
    {
		WIUtilTrace.println("++++++++++  ActionTypeLinkStorageArray:  add  ++++++++++",5);

    	int length = theArray.length;
		WIUtilTrace.println("Initial length of the Array ["+length+']');
    	ActionTypeLinkStorage[] newArray = new ActionTypeLinkStorage[length+1];

    	System.arraycopy(theArray,0,newArray,0,length);
    	theArray = newArray;
        theArray[length] = value;
		WIUtilTrace.println("Increased the Array length to  ["+theArray.length+"] and added the Node");
    }

     /**
     * 
     * @return length
    */
    public int getLength() {
    	return  theArray.length;
    	
    }

    /**
     * 
     * @return theArray
    */
   	public ActionTypeLinkStorage[] getArray() {
		WIUtilTrace.println("++++++++++  ActionTypeLinkStorageArray:  getArray  ++++++++++",5);
    	return this.theArray;
    }
   	
    public void printArray(){
		WIUtilTrace.println("++++++++++  ActionTypeLinkStorageArray:  printArray  ++++++++++",5);

    	for (int i =0;i< theArray.length;i++) {
    		WIUtilTrace.println(" "+i+" "+theArray[i].firstlevel+" "+theArray[i].secondlevel+" "+theArray[i].thirdlevel);
        }
    }

    /**
     * 
     * Get the list of the link types
     * @out links vector
    */
   	public Vector getlinkTypes(String actiontype) {
		WIUtilTrace.println("++++++++++  ActionTypeLinkStorageArray:  getlinkTypes  ++++++++++",5);

   		WIUtilTrace.println("Getting the list of link types for "+actiontype);
	   	Vector links = new Vector(0);
    	for (int i =0 ;i < theArray.length;i++) {
    	// first check is to check the action type and the second check is to check for duplicates
    		if(theArray[i].firstlevel.equals(actiontype) && (!links.contains(theArray[i].secondlevel)) ) {
    			links.addElement(theArray[i].secondlevel);
    		}
    	}
    return links;
    }

    /**
     * 
     * Get the list of the Action Types
     * @out links vector
    */
   	public Vector getActionTypes(String actiontype,String linktype) {
		WIUtilTrace.println("++++++++++  ActionTypeLinkStorageArray:  getActionTypes  ++++++++++",5);

   		WIUtilTrace.println("Getting the list of Action types for "+actiontype+" & "+linktype);
	   	Vector actiontypes = new Vector(0);
    	for (int i =0;i< theArray.length;i++) {
    	// the action type and link type must match
    	// last part of check is to prevent duplicates
    		if( (theArray[i].firstlevel.equals(actiontype))&&(theArray[i].secondlevel.equals(linktype))
    			&&(!actiontypes.contains(theArray[i].thirdlevel)) ) {
    			actiontypes.addElement(theArray[i].thirdlevel);
    		}
    	}
    return actiontypes;
    }


    /**
     * 
     * Get the list of the link types
     * @out links vector
    */
   	public Vector getlinkTypes(String actiontype,String type1) {
		WIUtilTrace.println("++++++++++  ActionTypeLinkStorageArray:  getlinkTypes  ++++++++++",5);

   		WIUtilTrace.println("Getting the list of link types for "+actiontype+" & "+type1);
	   	Vector links = new Vector(0);
    	for (int i =0 ;i < theArray.length;i++) {
    	// first & second check match the action type and the type, the third check is to check for duplicates
    		if((theArray[i].firstlevel.equals(actiontype))
    			&&(theArray[i].thirdlevel.equals(type1))
    			&&(!links.contains(theArray[i].secondlevel)) ) {
    			links.addElement(theArray[i].secondlevel);
    		}
    	}
    return links;
    }


}
