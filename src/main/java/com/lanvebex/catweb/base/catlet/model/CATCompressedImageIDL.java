/*
 * Remote object that exposes an image's width and height plus its contents as a byte array.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATCompressedImageIDL extends org.omg.CORBA.Object
{

    public abstract int width();

    public abstract int height();

    public abstract byte[] value();

    public abstract Object _deref();
} // CATCompressedImageIDL
