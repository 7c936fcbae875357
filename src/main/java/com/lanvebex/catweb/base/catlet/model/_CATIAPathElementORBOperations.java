/*
 * Declares four path-element operations beyond _CATIABaseORBOperations: two take no arguments, two
 * fill a CATBaseUnknownORBHolder, and all return an int status.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIAPathElementORBOperations
    extends com.lanvebex.catweb.base.catlet.model._CATIABaseORBOperations
{
    int initToLeafObject();
    int initToRootObject();
    int getNextFatherObject(com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder oPathRelation);
    int getNextChildObject(com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORBHolder oPathRelation);
}
