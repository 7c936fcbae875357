/*
 * Remote collection contract built on the dispatch operations: application, parent, named item,
 * name get and set, and count, each returning an int status with outputs delivered through
 * holders.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public interface _CATIACollectionORBOperations extends _CATBaseDispatchORBOperations
{
    
    int getApplication ( com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder PP_application);
    
    int getParent ( com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHolder PP_parent);
    
    int getItem ( String pp_name, com.lanvebex.catweb.base.catlet.model.CATBaseDispatchORBHolder pp_item);
    
    int setName ( String pp_name);
    
    int getName ( StringHolder PP_name);
    
    int getCount ( IntHolder PP_count);
    
} // interface _CATIACollectionORBOperations
