/*
 * CORBA object interface offering the publish URL and the server path, plus _deref.
 */
package com.lanvebex.catweb.bommy;

/**
 * Publish location returned by the attribute factory: the URL and the server path where reports
 * are published.
 */
public interface CATURL extends org.omg.CORBA.Object {
    public String UrlWhere();

    public String PathWhere();

    public Object _deref();
}
