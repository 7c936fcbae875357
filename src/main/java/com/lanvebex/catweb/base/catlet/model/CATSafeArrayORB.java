/*
 * Struct pairing an array of Any values in valeur with an int array in dim, offering a clone that
 * duplicates both arrays.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;

public final class CATSafeArrayORB
  implements Cloneable
{
  public Any[] valeur;
  public int[] dim;

  public CATSafeArrayORB()
  {
  }

  public CATSafeArrayORB(Any[] initialValeur, int[] initialDim)
  {
    this.valeur = initialValeur;
    this.dim = initialDim;
  }

  /**
   * Each non-null array is cloned, but the Any elements inside valeur stay shared with the
   * original, and null arrays stay null.
   */
  public Object clone() {
    try {
      CATSafeArrayORB copy = (CATSafeArrayORB)super.clone();
      if (this.valeur != null) {
        copy.valeur = this.valeur.clone();
      }
      if (this.dim != null) {
        copy.dim = this.dim.clone();
      }
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}
