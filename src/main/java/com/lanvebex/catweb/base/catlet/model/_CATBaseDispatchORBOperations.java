/*
 * Adds no operations of its own and inherits only QueryInterfaceORB from
 * _CATBaseUnknownORBOperations.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATBaseDispatchORBOperations extends _CATBaseUnknownORBOperations
{
} // interface _CATBaseDispatchORBOperations
