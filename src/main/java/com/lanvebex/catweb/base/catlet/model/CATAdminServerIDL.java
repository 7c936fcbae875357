/*
 * Remote object contract with a stop call and a short licensing-status query.
 */
package com.lanvebex.catweb.base.catlet.model;

//
// IDL:CATAdminServerIDL:1.0
//
public interface CATAdminServerIDL extends org.omg.CORBA.Object
{
    void stop();

    short getLicensingStatus();

    Object _deref();
}
