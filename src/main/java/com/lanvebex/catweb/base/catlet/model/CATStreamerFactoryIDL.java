/*
 * Factory that creates a streamer for a file, passing errors back through StreamErrorHolder.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATStreamerFactoryIDL extends CATFactoryIDL
{
    public CATStreamerIDL create(String fileName, boolean binary, StreamErrorHolder error);

    public java.lang.Object _deref();
}
