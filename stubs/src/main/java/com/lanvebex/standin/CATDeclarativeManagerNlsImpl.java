/*
 * Part of the stand-in for the product servers (see ProductServerHost): the declaration manager
 * (CATDeclarativeManagerNls) of a launched server. The one declaration of this stand-in is its
 * folder, under the logical name FolderTree gives it.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.tree.model._CATDeclarativeManagerNlsImplBase;
import com.lanvebex.catweb.tree.model.declarativePath;
import com.lanvebex.catweb.tree.model.declarativePathSequenceHolder;

import java.io.File;

public class CATDeclarativeManagerNlsImpl extends _CATDeclarativeManagerNlsImplBase
{
    public void getPaths(declarativePathSequenceHolder paths)
    {
        File root = ProductServerHost.rootFolder();
        paths.value = new declarativePath[] {
            new declarativePath(CorbaServices.convertStringToCorbaString(FolderTree.realPath(root) + "/"),
                                CorbaServices.convertStringToCorbaString(FolderTree.declaredName(root) + "/"))
        };
    }
}
