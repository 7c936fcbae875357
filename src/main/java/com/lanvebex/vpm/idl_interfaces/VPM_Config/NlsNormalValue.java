/*
 * A plain data record for one normal value: three arrays (dates, ranges and spec strings) and
 * three NlsString fields for the start milestone name, the end milestone name and a sign.
 * NlsNormalValueHelper fills and emits the fields in the same order in which they are declared
 * here. clone gives a copy whose non-null fields are replaced by copies. equals compares the six
 * fields one after another and returns false at the first mismatch.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;

public final class NlsNormalValue implements java.lang.Cloneable {

  /**
   * Leaves every field null; NlsNormalValueHelper.read starts from this state and then assigns
   * each field from the stream.
   */
  public NlsNormalValue() {
  }

  /**
   * Stores each argument by reference, arrays included, so the caller and this object afterwards
   * share the same arrays.
   */
  public NlsNormalValue(
    DateValue[] _optionalDate,
    RangeValue[] _optionalRange,
    NlsString[] _optionalSpec,
    NlsString _StartMileStoneName,
    NlsString _EndMileStoneName,
    NlsString _Sign)
  {
    optionalDate = _optionalDate;
    optionalRange = _optionalRange;
    optionalSpec = _optionalSpec;
    StartMileStoneName = _StartMileStoneName;
    EndMileStoneName = _EndMileStoneName;
    Sign = _Sign;
  }
  
  public java.lang.Object clone()
  {
    try {
      // super.clone copies all six references at once; the lines below replace only the non-null
      // ones, so a null field stays null in the copy.
      NlsNormalValue _r = (NlsNormalValue) super.clone();
      // Cloning an array gives a new array that holds the same element objects, so the DateValue,
      // RangeValue and NlsString elements stay shared with the original.
      if (optionalDate != null) _r.optionalDate  = optionalDate.clone();
      if (optionalRange != null) _r.optionalRange  = optionalRange.clone();
      if (optionalSpec != null) _r.optionalSpec  = optionalSpec.clone();
      if (StartMileStoneName != null) _r.StartMileStoneName  = (NlsString)StartMileStoneName.clone();
      if (EndMileStoneName != null) _r.EndMileStoneName  = (NlsString)EndMileStoneName.clone();
      if (Sign != null) _r.Sign  = (NlsString)Sign.clone();
      return _r;
    } catch (java.lang.CloneNotSupportedException _e) {
      // Cannot happen in practice because the class implements Cloneable; the checked exception is
      // rethrown as an Error so that clone need not declare it.
      throw new java.lang.Error(_e.getMessage());
    }
  }
  
  public boolean equals(java.lang.Object o)
  {
    // A null argument, or an object of any other class, gives false.
    if (o != null && o instanceof com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue)
    {
      NlsNormalValue other = (NlsNormalValue) o;
      if ((optionalDate == null && other.optionalDate != null) || (optionalDate != null && !optionalDate.equals(other.optionalDate)) ) return false;
      if ((optionalRange == null && other.optionalRange != null) || (optionalRange != null && !optionalRange.equals(other.optionalRange)) ) return false;
      if ((optionalSpec == null && other.optionalSpec != null) || (optionalSpec != null && !optionalSpec.equals(other.optionalSpec)) ) return false;
      // For each NlsString field, two nulls count as equal, a null on only one side makes the
      // objects unequal, and otherwise NlsString.equals decides.
      if ((StartMileStoneName == null && other.StartMileStoneName != null) || (StartMileStoneName != null && !StartMileStoneName.equals(other.StartMileStoneName)) ) return false;
      if ((EndMileStoneName == null && other.EndMileStoneName != null) || (EndMileStoneName != null && !EndMileStoneName.equals(other.EndMileStoneName)) ) return false;
      if ((Sign == null && other.Sign != null) || (Sign != null && !Sign.equals(other.Sign)) ) return false;
      return true;
    } else return false;
  }

   public  DateValue optionalDate[];
   public  RangeValue optionalRange[];
   public  NlsString optionalSpec[];
   public  NlsString StartMileStoneName;
   public  NlsString EndMileStoneName;
   public  NlsString Sign;
}
