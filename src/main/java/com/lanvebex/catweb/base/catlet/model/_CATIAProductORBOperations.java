/*
 * Declares no operations of its own; everything comes from _CATIABaseORBOperations.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIAProductORBOperations
    extends _CATIABaseORBOperations {

}// _CATIAProductORBOperations
