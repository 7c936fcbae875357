/*
 * Gives each typed setter and getter of the list interface a do-nothing default: setters ignore
 * their arguments and getters return zero, false or null, so a subclass overrides just the pair
 * for its own element type.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

public abstract class CATSpecList
implements CATISpecList
{


  public void setDouble (double iValue, int iIndex) { } 

  public double getDouble (int iIndex)  {   return 0; }

  public void setBoolean(boolean iValue , int iIndex)  { }

  public boolean getBoolean(int iIndex) { return false;  }

  /**
   * These two accessors are spelled with a capital first letter, so an override must match that
   * spelling.
   */
  public void SetOctet(byte iValue , int iIndex) {    }

  public byte GetOctet (int iIndex) { return 0;    }

  public void setInteger (int iValue, int iIndex)  { }

  public int getInteger (int iIndex)  { return 0; }

  public void setFloat (float iValue, int iIndex)  { }

  public float getFloat (int iIndex)  { return 0; }

  public void setObject (Object iValue, int iIndex)  { }
  
  public Object getObject (int iIndex)  { return null; }

}
