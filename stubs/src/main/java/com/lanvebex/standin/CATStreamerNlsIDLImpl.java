/*
 * Part of the stand-in for the product servers (see ProductServerHost): the streamer of one file
 * (CATStreamerNlsIDL) of a launched server. The file is read when its length or first packet is
 * asked for, in the ASCII format set by then: a text file of this machine gets the line ends of
 * the format (DOS, MAC); UNIX and none leave it as it is. The file is deleted once its last packet
 * is sent when the factory was asked to.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL;
import com.lanvebex.catweb.base.catlet.model._CATStreamerNlsIDLImplBase;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CATStreamerNlsIDLImpl extends _CATStreamerNlsIDLImplBase
{
    /** Size of the packets sent. */
    static final int PACKET_SIZE = 65536;

    private final String name;
    private final File file;
    private final boolean deleteAfterStreamed;
    private AsciiFormatIDL asciiMode = AsciiFormatIDL.ASCII_NONE;
    private byte[] content;
    private int sent = 0;

    public CATStreamerNlsIDLImpl(String name, File file, boolean deleteAfterStreamed)
    {
        this.name = name;
        this.file = file;
        this.deleteAfterStreamed = deleteAfterStreamed;
    }

    public NlsString getFileName()
    {
        return CorbaServices.convertStringToCorbaString(name);
    }

    public int getTotalLength()
    {
        return content().length;
    }

    public int getNumberOfPackets()
    {
        int length = content().length;
        return (length + PACKET_SIZE - 1) / PACKET_SIZE;
    }

    public int getSizeOfPackets()
    {
        return PACKET_SIZE;
    }

    /** The next packet of the file; empty once all are sent. */
    public byte[] getNextPacket()
    {
        byte[] data = content();
        int size = Math.min(PACKET_SIZE, data.length - sent);
        byte[] packet = new byte[Math.max(0, size)];
        System.arraycopy(data, sent, packet, 0, packet.length);
        sent += packet.length;
        if (sent >= data.length && deleteAfterStreamed)
            file.delete();
        return packet;
    }

    public void setAsciiMode(AsciiFormatIDL asciiFormat)
    {
        if (asciiFormat != null)
            asciiMode = asciiFormat;
    }

    public AsciiFormatIDL getAsciiMode()
    {
        return asciiMode;
    }

    private byte[] content()
    {
        if (content == null) {
            try {
                content = convert(read(file), asciiMode.value());
            } catch (IOException e) {
                throw new org.omg.CORBA.NO_RESOURCES(file + ": " + e.getMessage());
            }
        }
        return content;
    }

    static byte[] read(File file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Unix line ends turned into those of the ASCII format. */
    static byte[] convert(byte[] data, int format)
    {
        if (format != AsciiFormatIDL._ASCII_DOS && format != AsciiFormatIDL._ASCII_MAC)
            return data;
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + data.length / 16);
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\n' && !(i > 0 && data[i - 1] == '\r')) {
                if (format == AsciiFormatIDL._ASCII_DOS)
                    out.write('\r');
                out.write(format == AsciiFormatIDL._ASCII_DOS ? '\n' : '\r');
            }
            else
                out.write(data[i]);
        }
        return out.toByteArray();
    }
}
