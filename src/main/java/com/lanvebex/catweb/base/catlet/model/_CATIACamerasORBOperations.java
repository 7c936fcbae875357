/*
 * Camera collection operations added to the collection ones: remove by an any-typed index, and
 * item lookup filling a camera holder.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIACamerasORBOperations extends _CATIACollectionORBOperations
{
    
    int remove ( org.omg.CORBA.Any index);
    
    int item ( org.omg.CORBA.Any c_var, com.lanvebex.catweb.base.catlet.model.CATIACameraORBHolder out_camera);
    
} // interface _CATIACamerasORBOperations
