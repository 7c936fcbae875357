/*
 * Part of the stand-in for the product-data host (the VPM / ENOVIA server program, which is not in
 * the tree). The QueryManager of VPM_PeopleOrgQuery, which creates the queries on the people and
 * organisations of the host's store.
 */
package com.lanvebex.standin.productdata;

import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.Query;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery._QueryManagerImplBase;

public class PeopleOrgQueryManagerServant extends _QueryManagerImplBase
{
    private final ProductDataStore store;

    public PeopleOrgQueryManagerServant(ProductDataStore store)
    {
        this.store = store;
    }

    public Query create()
    {
        return new PeopleOrgQueryServant(store);
    }
}
