/*
 * Part of the stand-in for the product servers (see ProductServerHost): the factory of the file
 * streamers (CATStreamerNlsFactoryIDL, implementation CATFileStreamerFactoryNlsIDLImpl) of a
 * launched server. It streams the files of the stand-in's folder and of the user's settings.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.catlet.model.StreamNlsError;
import com.lanvebex.catweb.base.catlet.model.StreamNlsErrorHolder;
import com.lanvebex.catweb.base.catlet.model._CATStreamerNlsFactoryIDLImplBase;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;

import java.io.File;

public class CATFileStreamerFactoryNlsIDLImpl extends _CATStreamerNlsFactoryIDLImplBase
{
    /**
     * A streamer of the file; nil, with AccessError, for a file outside the folders this server
     * may read or that can't be read, and, with FileInvalid, for a file that does not exist.
     */
    public CATStreamerNlsIDL create(NlsString _file_name, boolean _delete_after_streamed, StreamNlsErrorHolder _error)
    {
        String name = CorbaServices.convertCorbaStringToString(_file_name);
        File file = ProductServerHost.accessibleFile(name);
        if (file == null) {
            _error.value = StreamNlsError.AccessError;
            return null;
        }
        if (!file.isFile()) {
            _error.value = StreamNlsError.FileInvalid;
            return null;
        }
        if (!file.canRead()) {
            _error.value = StreamNlsError.AccessError;
            return null;
        }
        _error.value = StreamNlsError.CreateOK;
        return new CATStreamerNlsIDLImpl(name, file, _delete_after_streamed);
    }
}
