/*
 * Remote interface for a setting repository. Settings are written as byte arrays and read back
 * through MarshalledSettingHolder, and they can also be deleted. The repository can be saved, and
 * its directory can be queried, checked and changed. Each call returns a short status, and outputs
 * come back through holder arguments.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.BooleanHolder;

public interface CATSettingRepositoryORB extends org.omg.CORBA.Object
{

    public short writeSetting(String settingName, byte[] marshalledSetting);

    public short readSetting(String settingName, MarshalledSettingHolder marshalledSetting);

    public short deleteSetting(String settingName);

    public short saveRepository();

    public short getRepositoryDirectory(org.omg.CORBA.StringHolder repositoryName);

    public short doesRepositoryDirectoryExist(String repositoryDirectory, BooleanHolder exists);

    public short setRepositoryDirectory(String newRepositoryDirectory);

    public java.lang.Object _deref();
}
