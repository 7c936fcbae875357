/*
 * CORBA object interface offering the publish URL and path as NlsString values, plus _deref.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.util.NlsString;

/**
 * National language counterpart of CATURL: the publish URL and path come back as NlsString.
 */
public interface CATURLNls extends org.omg.CORBA.Object {
    public NlsString UrlWhere();

    public NlsString PathWhere();

    public Object _deref();
}
