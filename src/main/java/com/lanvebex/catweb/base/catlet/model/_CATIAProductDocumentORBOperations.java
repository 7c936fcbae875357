/*
 * Declares the product-document operations on top of _CATIADocumentORBOperations, mixing result
 * styles: some return an int status, some return the object or value directly, and two report a
 * status through an IntHolder instead.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIAProductDocumentORBOperations
    extends com.lanvebex.catweb.base.catlet.model._CATIADocumentORBOperations
{
    int getRootProduct(com.lanvebex.catweb.base.catlet.model.CATIAProductORBHolder oProduct);
    com.lanvebex.catweb.base.catlet.model.CATIAProductORB insertComponent(String iName, String iPartNumber);
    com.lanvebex.catweb.base.catlet.model.CATIAProductORB insertComponentWithStatus(String iName, String iPartNumber, org.omg.CORBA.IntHolder oResult);
    void removeProduct(com.lanvebex.catweb.base.catlet.model.CATIAProductORB iProduct, String iPartNumber, org.omg.CORBA.IntHolder oResult);
    boolean isAProduct(String iPartNumber);
    String getWorkbench();
    int setWorkbench(String iName);
}
