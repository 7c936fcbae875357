/*
 * Remote interface to a file streamed in packets. It reports the file's name, total length, and
 * packet count and size, and it gets and sets an ASCII format.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface CATStreamerIDL extends org.omg.CORBA.Object
{

    public java.lang.String getFileName();

    public int getTotalLength();

    public int getNumberOfPackets();

    public int getSizeOfPackets();

    public byte[] getNextPacket();

    public void setAsciiMode(AsciiFormatIDL asciiFormat);

    public AsciiFormatIDL getAsciiMode();

    public java.lang.Object _deref();
}
