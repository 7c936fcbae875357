/*
 * Keeps objects in an array that doubles when full, with elementCount marking how many leading
 * slots are in use. Reads, writes and removals check the index against that count rather than the
 * array length, and enumeration is handed to SpeedVectorEnumerator.
 */
package com.lanvebex.catweb.misc.panel;

import java.util.Enumeration;

/**
 * Growable array of objects, as java.util.Vector but without synchronization (it is used from
 * the AWT thread only).
 */
class SpeedVector
{
    Object elementData[];
    int elementCount;

    SpeedVector() {
	this(10);
    }

    /**
     * @param initialCapacity the initial room; 0 gives room for one element
     */
    SpeedVector(int initialCapacity) {
	elementData = new Object[Math.max(initialCapacity, 1)];
	elementCount = 0;
    }

    int size() {
	return elementCount;
    }

    Object elementAt(int index) {
	if (index >= elementCount)
	    throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
	return elementData[index];
    }

    void setElementAt(Object obj, int index) {
	if (index >= elementCount)
	    throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
	elementData[index] = obj;
    }

    void addElement(Object obj) {
	if (elementCount == elementData.length) {
	    // Doubling keeps appends cheap on average: a capacity of 10 becomes 20, then 40. The
	    // constructor's floor of 1 keeps a length of 0 from doubling to 0.
	    Object newData[] = new Object[elementData.length * 2];
	    System.arraycopy(elementData, 0, newData, 0, elementCount);
	    elementData = newData;
	}
	elementData[elementCount++] = obj;
    }

    void removeElementAt(int index) {
	if (index >= elementCount)
	    throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
	int moved = elementCount - index - 1;
	if (moved > 0)
	    System.arraycopy(elementData, index + 1, elementData, index, moved);
	// The freed last slot is cleared so the array holds no reference past elementCount.
	elementData[--elementCount] = null;
    }

    void removeAllElements() {
	for (int i = 0; i < elementCount; i++)
	    elementData[i] = null;
	elementCount = 0;
    }

    Enumeration elements() {
	return new SpeedVectorEnumerator(this);
    }
}
