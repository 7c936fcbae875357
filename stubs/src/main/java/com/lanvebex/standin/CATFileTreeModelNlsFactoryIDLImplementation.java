/*
 * Part of the stand-in for the product servers (see ProductServerHost): the file tree factory (CATTreeModelNlsFactoryIDL,
 * implementation CATFileTreeModelNlsFactoryIDLImplementation) of a launched server; each tree it creates lists the
 * files of the stand-in's folder, named by their full path.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.tree.model.CATTreeModelNlsIDL;
import com.lanvebex.catweb.tree.model._CATTreeModelNlsFactoryIDLImplBase;

public class CATFileTreeModelNlsFactoryIDLImplementation extends _CATTreeModelNlsFactoryIDLImplBase
{
    public CATTreeModelNlsIDL create()
    {
        return new CATTreeModelNlsIDLImpl(new FolderTree(ProductServerHost.rootFolder(), false));
    }
}
