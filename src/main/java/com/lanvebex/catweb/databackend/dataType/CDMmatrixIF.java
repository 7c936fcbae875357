/*
 * Declares one operation that resolves a Vector of input into an array of floats.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Vector;


public interface CDMmatrixIF {
  public float[] resolve(Vector inVector);

}
