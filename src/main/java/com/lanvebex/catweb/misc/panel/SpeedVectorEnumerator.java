/*
 * Walks a SpeedVector from index 0 up to its elementCount, reading the vector's fields directly.
 * nextElement returns null once the elements run out, rather than throwing.
 */
package com.lanvebex.catweb.misc.panel;

import java.util.Enumeration;

/**
 *  Enumerator for Vector
 *
*/
final class SpeedVectorEnumerator implements Enumeration 
{
    private int count;
    private SpeedVector vector;

    SpeedVectorEnumerator(SpeedVector vector) {
	this.vector = vector;
	count = 0;
    }

    public boolean hasMoreElements() {
	if (count >= vector.elementCount)
	    return false;
	return true;
    }

    public Object nextElement() {
	if (count < vector.elementCount) {
	    return vector.elementData[count++];
	}
	return null;
    }
}
