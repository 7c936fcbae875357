/*
 * Holds a pair of int ranks, fromRank and toRank, as public fields; clone copies both through
 * Object.clone, since ints need no deeper copy.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class RangeValue implements java.lang.Cloneable
{
    public int fromRank;
    public int toRank;
    public RangeValue ()
{ }
    public RangeValue (int fromRank, int toRank)
    {
        this.fromRank = fromRank;
        this.toRank = toRank;
    }
    public Object clone(){
    try{
      return (RangeValue)super.clone();
    }catch(java.lang.CloneNotSupportedException ex){ throw new java.lang.Error(ex.getMessage());}
    }
}
