package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

/**
 * @brief 
 * IDL Structure to represent the status of a Business Object (BO)
 */
final public class BOStatus implements Cloneable
{

   /**
      * UUDI of the Business Object. 
      */
   public    byte []  UUIDObj;

   /**
      * The status codes returned by StatusControl. 
      */
   public    byte []  status;

   /**
      * The status is used to provide additional information like a detailed error message for the given status. 
      */
   public    java.lang.String  substatus;

    public BOStatus ()
    {}

    public BOStatus (
                                                  byte [] __UUIDObj,
                                                  byte [] __status,
                                                  java.lang.String __substatus
                                                )
    {

        UUIDObj = __UUIDObj;
        status = __status;
        substatus = __substatus;
    }

    public java.lang.Object clone()
    {
        try
        {
            // The clone copies the byte arrays and the string, so changing the clone's arrays does
            // not touch the original.
            BOStatus __result = (BOStatus)super.clone();
            if (UUIDObj != null)
                __result.UUIDObj = UUIDObj.clone();
            if (status != null)
                __result.status = status.clone();
            if (substatus != null)
                __result.substatus = new java.lang.String (substatus);
            return __result;
        }
        catch (CloneNotSupportedException __ex)
        {
            throw new Error (__ex.getMessage ());
        }
    }

    public boolean equals (java.lang.Object obj)
    {
        if (obj == null || !(obj instanceof BOStatus))
            return false;
        BOStatus __obj = (BOStatus)obj;
        // Byte arrays are compared by content, so a cloned BOStatus is equal to its source.
        if (!java.util.Arrays.equals (UUIDObj, __obj.UUIDObj))
            return false;
        if (!java.util.Arrays.equals (status, __obj.status))
            return false;
        // The substatus comparison is also by content.
        if (substatus != null && !substatus.equals (__obj.substatus) ||  substatus == null && __obj.substatus != null)
            return false;
        return true;
    }

}
