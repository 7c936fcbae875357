/*
 * Part of the stand-in for the product servers (see ProductServerHost): the setting repositories
 * (CATSettingFactoryORB) of a launched server, one per name, each kept in a folder of the same
 * name in the user's setting folder.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.CATSettingRepositoryORB;
import com.lanvebex.catweb.base.catlet.model._CATSettingFactoryORBImplBase;

import java.io.File;
import java.util.Hashtable;

public class CATSettingFactoryORBImpl extends _CATSettingFactoryORBImplBase
{
    private final Hashtable repositories = new Hashtable();

    public synchronized CATSettingRepositoryORB getSettingRepository(String name)
    {
        CATSettingRepositoryORB repository = (CATSettingRepositoryORB) repositories.get(name);
        if (repository == null) {
            repository = new CATSettingRepositoryORBImpl(new File(ProductServerHost.userSettingFolder(), name));
            repositories.put(name, repository);
        }
        return repository;
    }
}
