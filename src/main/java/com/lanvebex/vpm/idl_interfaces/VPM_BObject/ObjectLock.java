/*
 * Describes the lock on one business object: a node reference, a LockStatus and an owner string.
 * clone copies the node through its own clone and copies the owner string. It keeps the status as
 * the shared constant, because LockStatus.clone returns the instance from from_int.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_BObject;

/**
 *  @brief 
 * IDL Structure to represent the Locking of a Business Object (BO)
 */
final public class ObjectLock implements Cloneable
{

   /**
      * UUID of the locked Business Object. 
      */
   public    com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode  XNode;

   /**
   * Type of Locking.
      *  See VPMNlsLockType 
      */
   public    LockStatus  status;

   /**
      * Owner of the locking.
      */
   public    java.lang.String  owner;

    public ObjectLock ()
    {}

    /**
     * All three arguments are stored by reference, and null is accepted for each.
     */
    public ObjectLock (
                                                  com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode __XNode,
                                                  LockStatus __status,
                                                  java.lang.String __owner
                                                )
    {

        XNode = __XNode;
        status = __status;
        owner = __owner;
    }

    public java.lang.Object clone()
    {
        try
        {
            ObjectLock __result = (ObjectLock)super.clone();
            // The cast is needed because NlsXNode.clone is called through an Object-returning
            // signature here.
            if (XNode != null)
                __result.XNode = (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode)XNode.clone();
            // This yields the same LockStatus constant, not a new instance. For example, LOCKED
            // clones back to LOCKED.
            if (status != null)
                __result.status = (LockStatus)status.clone();
            if (owner != null)
                __result.owner = new java.lang.String (owner);
            return __result;
        }
        catch (CloneNotSupportedException __ex)
        {
            // This is not reached in practice, because the class implements Cloneable.
            throw new Error (__ex.getMessage ());
        }
    }

    public boolean equals (java.lang.Object obj)
    {
        if (obj == null || !(obj instanceof ObjectLock))
            return false;
        ObjectLock __obj = (ObjectLock)obj;
        if (XNode != null && !XNode.equals (__obj.XNode) ||  XNode == null && __obj.XNode != null)
            return false;
        // LockStatus does not override equals, so this is an identity check. It works because each
        // value maps to one constant.
        if (status != null && !status.equals (__obj.status) ||  status == null && __obj.status != null)
            return false;
        // A null owner matches only a null owner.
        if (owner != null && !owner.equals (__obj.owner) ||  owner == null && __obj.owner != null)
            return false;
        return true;
    }

}
