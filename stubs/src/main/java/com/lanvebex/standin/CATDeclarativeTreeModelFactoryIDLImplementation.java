/*
 * Part of the stand-in for the product servers (see ProductServerHost): the declarative tree factory (CATTreeModelFactoryIDL,
 * implementation CATDeclarativeTreeModelFactoryIDLImplementation) of a launched server; each tree it creates lists the
 * files of the stand-in's folder, named under its logical name.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.tree.model.CATTreeModelIDL;
import com.lanvebex.catweb.tree.model._CATTreeModelFactoryIDLImplBase;

public class CATDeclarativeTreeModelFactoryIDLImplementation extends _CATTreeModelFactoryIDLImplBase
{
    public CATTreeModelIDL create()
    {
        return new CATTreeModelIDLImpl(new FolderTree(ProductServerHost.rootFolder(), true));
    }
}
