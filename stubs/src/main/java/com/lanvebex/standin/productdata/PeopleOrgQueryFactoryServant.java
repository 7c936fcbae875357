/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The VPM_PeopleOrgQueryFactory (implementation VPM_PeopleOrgQueryFactoryImplementation,
 * library VDA0OrbPeopleOrg) that hands out the query managers on the people and organisations.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.vpm.idl_interfaces._VPM_PeopleOrgQueryFactoryImplBase;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManager;

public class PeopleOrgQueryFactoryServant extends _VPM_PeopleOrgQueryFactoryImplBase
{
    private final ProductDataHost host;

    public PeopleOrgQueryFactoryServant(ProductDataHost host)
    {
        this.host = host;
    }

    public QueryManager create()
    {
        return new PeopleOrgQueryManagerServant(host.getCommands().getStore());
    }
}
