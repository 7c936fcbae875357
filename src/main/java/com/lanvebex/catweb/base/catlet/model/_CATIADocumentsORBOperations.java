/*
 * Document collection operations on top of the collection ones: add or open by path, and item
 * lookup, each filling a document holder.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIADocumentsORBOperations extends _CATIACollectionORBOperations
{
    
    int add ( String pathName, com.lanvebex.catweb.base.catlet.model.CATIADocumentORBHolder o_document);
    
    /**
     * c_var is any-typed so one operation serves whatever index form is passed.
     */
    int item ( org.omg.CORBA.Any c_var, com.lanvebex.catweb.base.catlet.model.CATIADocumentORBHolder o_document);
    
    int open ( String pathName, com.lanvebex.catweb.base.catlet.model.CATIADocumentORBHolder o_document);
    
} // interface _CATIADocumentsORBOperations
