/*
 * Part of the stand-in for the product servers (see ProductServerHost): the setting paths
 * (CATXMLSettingRepositoryNlsIDL, implementation CATXMLSettingRepositoryNlsIDLImpl) of a launched
 * server: the separators of this machine, the user's setting folder and the reference setting
 * folder of the stand-in's settings. The client reads and writes its setting files there through
 * the streamer and the uploader.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model._CATXMLSettingRepositoryNlsIDLImplBase;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;

import java.io.File;

public class CATXMLSettingRepositoryNlsIDLImpl extends _CATXMLSettingRepositoryNlsIDLImplBase
{
    public NlsString getPathSeparator()
    {
        return CorbaServices.convertStringToCorbaString(File.pathSeparator);
    }

    public NlsString getFileSeparator()
    {
        return CorbaServices.convertStringToCorbaString(File.separator);
    }

    /** The user's setting folder, made when it does not exist yet. */
    public NlsString getUserSettingPath()
    {
        File folder = ProductServerHost.userSettingFolder();
        if (!folder.isDirectory())
            folder.mkdirs();
        return CorbaServices.convertStringToCorbaString(folder.getPath());
    }

    public NlsString getReferenceSettingPath()
    {
        return CorbaServices.convertStringToCorbaString(ProductServerHost.referenceSettingFolder().getPath());
    }
}
