/*
 * Plain data carrier for the NlsChange struct: an int id, two NlsString fields and seven
 * NlsBaseObject fields, all public and mutable. clone returns a copy in which each non-null
 * reference field is replaced by the result of that field's own clone(), so the copy does not hold
 * the same field references as the original. NlsChangeHelper streams the fields in the order they
 * are declared here.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;

// Struct layout:
//
//     struct   NlsChange
//     {
//            long id;
//            NlsString operation;
//            NlsString op;
//            NlsBaseObject obj1;
//            NlsBaseObject obj2;
//            NlsBaseObject obj3;
//            NlsBaseObject cv;
//            NlsBaseObject optionalModification;
//            NlsBaseObject optionalAction;
//     };
//

public final class NlsChange
    implements Cloneable
{
    /**
     * Holds an IDL long, a 32-bit value.
     */
    public int id;
    public NlsString operation;
    public NlsString op;
    public NlsBaseObject obj1;
    public NlsBaseObject obj2;
    public NlsBaseObject obj3;
    public NlsBaseObject cv;
    public NlsBaseObject optionalModification;
    public NlsBaseObject optionalAction;

    /**
     * Leaves every reference field null. A default instance passed to NlsChangeHelper.write hands
     * those nulls straight to the nested helpers.
     */
    public NlsChange()
    {
    }

    public NlsChange(int id, NlsString operation, NlsString op, NlsBaseObject obj1, NlsBaseObject obj2, NlsBaseObject obj3, NlsBaseObject cv, NlsBaseObject optionalModification, NlsBaseObject optionalAction)
    {
        this.id = id;
        this.operation = operation;
        this.op = op;
        this.obj1 = obj1;
        this.obj2 = obj2;
        this.obj3 = obj3;
        this.cv = cv;
        this.optionalModification = optionalModification;
        this.optionalAction = optionalAction;
    }

    /**
     * super.clone copies id and every reference. Each non-null reference is then replaced by its
     * clone, and null fields stay null in the copy.
     */
    public Object clone()
    {
        try
        {
            NlsChange newClone = (NlsChange)super.clone();
            if(operation != null)
                newClone.operation = (NlsString)operation.clone();
            if(op != null)
                newClone.op = (NlsString)op.clone();
            if(obj1 != null)
                newClone.obj1 = (NlsBaseObject)obj1.clone();
            if(obj2 != null)
                newClone.obj2 = (NlsBaseObject)obj2.clone();
            if(obj3 != null)
                newClone.obj3 = (NlsBaseObject)obj3.clone();
            if(cv != null)
                newClone.cv = (NlsBaseObject)cv.clone();
            if(optionalModification != null)
                newClone.optionalModification = (NlsBaseObject)optionalModification.clone();
            if(optionalAction != null)
                newClone.optionalAction = (NlsBaseObject)optionalAction.clone();
            return newClone;
        }
        catch(CloneNotSupportedException e)
        {
            // The class implements Cloneable, so super.clone does not throw here. Wrapping the
            // exception in an Error keeps the checked exception out of the method signature.
            throw new Error(e.getMessage());
        }
    }
}
