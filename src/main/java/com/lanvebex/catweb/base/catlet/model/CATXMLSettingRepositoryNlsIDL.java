/*
 * Same four settings as CATXMLSettingRepositoryIDL, except that each getter returns an NlsString
 * instead of a String; _deref returns a plain Object.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

public interface CATXMLSettingRepositoryNlsIDL extends org.omg.CORBA.Object {
    public NlsString getPathSeparator();
    public NlsString getFileSeparator();
    public NlsString getUserSettingPath();
    public NlsString getReferenceSettingPath();
    public Object _deref();
}
