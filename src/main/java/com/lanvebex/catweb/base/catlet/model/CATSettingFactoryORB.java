/*
 * Remote interface returning a setting repository reference for a given name.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATSettingFactoryORB extends org.omg.CORBA.Object
{

    public CATSettingRepositoryORB getSettingRepository(String name);

    public java.lang.Object _deref();
}
