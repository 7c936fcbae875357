/*
 * Lets a client hold any factory reference by its base type; having no operation of its own, it
 * only answers its repository id and a null _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Client stub of the base factory interface, which has no operation of its own.
 */
public class _CATFactoryIDLStub extends org.omg.CORBA.portable.ObjectImpl implements CATFactoryIDL
{
    /**
     * Must match the helper's id(), or narrowing and binding disagree.
     */
    public static final String[] _interfaces = { "IDL:CATFactoryIDL:1.0" };

    public String[] _ids()
    {
        return _interfaces;
    }

    public java.lang.Object _deref()
    {
        return null;
    }

}
