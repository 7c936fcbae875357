/*
 * Pairs a tag and a boolean sign with a two-dimensional proposed effectivity of NormalValue
 * entries, and clone copies the tag string and the outer array.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

public final class Modification implements Cloneable
{
 public Modification ()
 {
 }

 public Modification (
            String _tag,
            boolean _sign,
            com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[][] _proposedEffectivity)
 {
   tag = _tag;
   sign = _sign;
   proposedEffectivity = _proposedEffectivity;
 }

 public Object clone ()
 {
    try
    {
      Modification that = (Modification) super.clone ();
      if (this.tag != null)
        that.tag = new String (this.tag);
      // Only the outer array is copied, so the clone's rows are the same NormalValue arrays as the
      // original's and editing a row shows in both.
      if (this.proposedEffectivity != null)
        that.proposedEffectivity = this.proposedEffectivity.clone ();
      return that;
    }
    catch (CloneNotSupportedException e)
    {
      throw new Error (e.getMessage ());
    }
 }

 public String tag;
 public boolean sign;
 public NormalValue proposedEffectivity[][];
}
