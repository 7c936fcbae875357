/*
 * Holds a pair of DateCorba values, fromDate and toDate, as public fields, and clone copies each
 * non-null date through its own clone so the copy shares neither date with the source.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class DateValue implements java.lang.Cloneable
{
    public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba fromDate;
    public com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba toDate;
    public DateValue ()
{ }
    public DateValue (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba fromDate, com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba toDate)
    {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }
    public Object clone(){
    // super.clone cannot fail because the class implements Cloneable, so the catch only turns the
    // checked exception into an Error.
    try{
      DateValue retval = (DateValue)super.clone();
    if (fromDate != null) retval.fromDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba)fromDate.clone();
    if (toDate != null) retval.toDate = (com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba)toDate.clone();
      return retval;
    }catch(java.lang.CloneNotSupportedException ex){ throw new java.lang.Error(ex.getMessage());}
    }
}
