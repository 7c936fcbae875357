/*
 * Shared camera level that adds no operations beyond the base set.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIACameraORBOperations extends _CATIABaseORBOperations
{
} // interface _CATIACameraORBOperations
