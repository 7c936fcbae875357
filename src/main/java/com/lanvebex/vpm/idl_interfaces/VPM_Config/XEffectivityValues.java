/*
 * Holds one effectivity as public fields: a domain name, a description and a two-dimensional
 * NormalValue array. clone copies both strings and the outer array.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class XEffectivityValues implements Cloneable 
{

    public XEffectivityValues ()
    {
    }

    public XEffectivityValues (
                              String _Domain,
                              String _EffectivityDesc,
                              NormalValue[][] _Effectivity)
    {
       Domain = _Domain;
       EffectivityDesc = _EffectivityDesc;
       Effectivity = _Effectivity;
    }

    public Object clone ()
    {
       try
       {
          XEffectivityValues that = (XEffectivityValues) super.clone ();
          if (this.Domain != null)
             that.Domain = new String (this.Domain);
          if (this.EffectivityDesc != null)
             that.EffectivityDesc = new String (this.EffectivityDesc);
          // Cloning the outer array gives a new array holding the same row references, so a row
          // changed through either object changes in both, and a null Effectivity stays null.
          if (this.Effectivity != null)
             that.Effectivity = this.Effectivity.clone ();
          return that;
       }
       catch (CloneNotSupportedException e)
       {
                throw new Error (e.getMessage ());
       }
    }

    public String Domain;
    public String EffectivityDesc;
    public NormalValue[][] Effectivity;
 }
