/*
 * Stores WITypeLinkStorage entries in a plain array and answers lookups by linear scan. The
 * lookups filter on the first level plus another level and return the distinct matching values in
 * first-seen order. Lookups and printArray read fields of every slot, so every slot is expected to
 * hold an entry.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import java.util.Vector;

/*
 * This class implements an Array of WITypeLinkStorage objects.
 * Adding a node extends the array by 1 and adds the 
 * node at the end positon of the Array.
 * */

public class WITypeLinkStorageArray {

	private WITypeLinkStorage[] theArray;

	public WITypeLinkStorageArray() {
		theArray = new WITypeLinkStorage[0];
	}

	public WITypeLinkStorageArray(int size) {
		theArray = new WITypeLinkStorage[size];
	}

	/**
	 * Copies everything into an array one slot longer and then appends, so n adds copy O(n²)
	 * elements.
	 */
	public synchronized void add(WITypeLinkStorage node) {
		System.out.println("WITypeLinkStorageArray: add()");
		int tempInitialLength = theArray.length;
		System.out.println("Initial length of the Array [" + tempInitialLength
				+ "]");
		WITypeLinkStorage[] newArray = new WITypeLinkStorage[tempInitialLength + 1];
		System.arraycopy(theArray, 0, newArray, 0, tempInitialLength);

		theArray = newArray;
		theArray[tempInitialLength] = node;
		System.out
				.println("Increased the Array length to  ["
						+ theArray.length + "] and added the Node");

	}

	public int getLength() {
		return theArray.length;
	}

	/**
	 * Returns the backing array itself, so writes to it change this storage until the next add
	 * replaces it.
	 */
	public WITypeLinkStorage[] getArray() {
		return theArray;
	}

	public void printArray(){
		for(int i = 0 ; i< theArray.length ; i++){
			System.out.println(" "+i+" "+theArray[i].firstlevel+" "+theArray[i].secondlevel+" "+theArray[i].thirdlevel);
		}
	}
	/**
	 * Vector.contains uses equals, so repeated values are dropped; for example, entries (A,x,p),
	 * (A,x,q) and (A,y,p) give [x, y] for A.
	 */
	public Vector getlinkTypes(String firstLevel) {
		System.out.println("Getting the list of link types for " + firstLevel);
		Vector value = new Vector(0);
		for (int i = 0; i < theArray.length; i++) {
			if (theArray[i].firstlevel.equals(firstLevel)
					&& !value.contains(theArray[i].secondlevel)) {
				value.addElement(theArray[i].secondlevel);
			}
		}
		return value;
	}

	/**
	 * With the same example entries, A and x give [p, q].
	 */
	public Vector getActionTypes(String firstLevel, String linkType) {
		System.out.println("Getting the list of Action types for " + firstLevel
				+ " & " + linkType);
		Vector value = new Vector(0);
		for (int i = 0; i < theArray.length; i++) {
			if (theArray[i].firstlevel.equals(firstLevel)
					&& theArray[i].secondlevel.equals(linkType)
					&& !value.contains(theArray[i].thirdlevel)) {
				value.addElement(theArray[i].thirdlevel);
			}
		}
		return value;
	}

	/**
	 * With the same example entries, A and p give [x, y].
	 */
	public Vector getlinkTypes(String firstLevel, String thirdLevel) {
		System.out.println("Getting the list of link types for " + firstLevel
				+ " & " + thirdLevel);
		Vector value = new Vector(0);
		for (int i = 0; i < theArray.length; i++) {
			if (theArray[i].firstlevel.equals(firstLevel)
					&& theArray[i].thirdlevel.equals(thirdLevel)
					&& !value.contains(theArray[i].secondlevel)) {
				value.addElement(theArray[i].secondlevel);
			}
		}
		return value;
	}
}
