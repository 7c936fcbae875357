/*
 * Declares the navigable-document operations beyond _CATIABaseORBOperations; these four return
 * their results directly rather than as an int status with holders.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIANavigableDocumentORBOperations
    extends com.lanvebex.catweb.base.catlet.model._CATIABaseORBOperations
{
    com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORB getRoot();
    String[] getTree(com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORB iObject);
    com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB getCATPathElementByUniqueName(String iUniqueName);
    String getUniqueNameByCATPathElement(com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB iPathElement);
}
