/*
 * Remote CORBA interface whose four getters each return a settings string, plus a _deref method
 * returning a plain Object.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATXMLSettingRepositoryIDL extends org.omg.CORBA.Object {
    public String getPathSeparator();
    public String getFileSeparator();
    public String getUserSettingPath();
    public String getReferenceSettingPath();
    public Object _deref();
}
