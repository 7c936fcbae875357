/*
 * Read-only view of a compressed image: its width, height and raw bytes.
 */
package com.lanvebex.catweb.catlet.model;

public interface CATCompressedImageIDL extends org.omg.CORBA.Object {
    int width();
    int height();
    byte[] value();
    
    Object _deref();
}
