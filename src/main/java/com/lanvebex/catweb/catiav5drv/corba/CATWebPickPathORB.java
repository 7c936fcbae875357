/*
 * Carries one pick result as a plain struct of four public fields: a path element reference, a hit
 * point array, a pick support array and a remote pick path reference. clone copies the arrays and
 * clones both references; equals compares the four fields in pairs.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public final class CATWebPickPathORB implements Cloneable {

  public CATIAPathElementORB pathElement;
  public double hitPoint[];
  public float pickSupport[];
  public CATWebRemotePickPathORB remotePickPath;

  public CATWebPickPathORB() {
  }

  public CATWebPickPathORB(final CATIAPathElementORB pathElement, final double hitPoint[], final float pickSupport[], final CATWebRemotePickPathORB remotePickPath) {
    this.pathElement = pathElement;
    this.hitPoint = hitPoint;
    this.pickSupport = pickSupport;
    this.remotePickPath = remotePickPath;
  }

  public Object clone() {
    CATWebPickPathORB temp = null;
    try {
      temp = (CATWebPickPathORB)super.clone();
      // super.clone shares every field, so each non-null field is replaced by a copy. The two
      // references are cast to BaseObject to reach its clone.
      if (pathElement != null)
        temp.pathElement = (CATIAPathElementORB)((BaseObject)pathElement).clone();
      if (hitPoint != null)
        temp.hitPoint = hitPoint.clone();
      if (pickSupport != null)
        temp.pickSupport = pickSupport.clone();
      if (remotePickPath != null)
        temp.remotePickPath = (CATWebRemotePickPathORB)((BaseObject)remotePickPath).clone();
    }
    catch (final CloneNotSupportedException e) {
      // Cannot normally occur because the class implements Cloneable; it is rethrown as an Error
      // rather than as a checked exception.
      throw new Error(e.getMessage());
    }
    return temp;
  }

  public boolean equals(final Object obj) {
    if (obj == null || !(obj instanceof CATWebPickPathORB))
      return false;
    final CATWebPickPathORB value = (CATWebPickPathORB)obj;
    // Each test accepts a pair when both sides are null, or when this side's equals returns true
    // for the other. A null on only one side fails the match.
    if ((pathElement == null || pathElement.equals(value.pathElement)) && (pathElement != null || value.pathElement == null))
      if ((hitPoint == null || hitPoint.equals(value.hitPoint)) && (hitPoint != null || value.hitPoint == null))
        if ((pickSupport == null || pickSupport.equals(value.pickSupport)) && (pickSupport != null || value.pickSupport == null))
          if ((remotePickPath == null || remotePickPath.equals(value.remotePickPath)) && (remotePickPath != null || value.remotePickPath == null))
            return true;
    return false;
  }
}
