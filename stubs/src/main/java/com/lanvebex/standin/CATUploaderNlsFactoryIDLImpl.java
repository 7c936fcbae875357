/*
 * Part of the stand-in for the product servers (see ProductServerHost): the uploader
 * (CATUploaderNlsFactoryIDL, implementation CATUploaderNlsFactoryIDLImpl) of a launched server,
 * which writes the files a client sends into the stand-in's folder or the user's settings. In an
 * ASCII format other than none, the line ends the client sends (DOS, MAC) become those of this
 * machine.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.AsciiFormatIDL;
import com.lanvebex.catweb.base.catlet.model.UploaderNlsError;
import com.lanvebex.catweb.base.catlet.model._CATUploaderNlsFactoryIDLImplBase;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CATUploaderNlsFactoryIDLImpl extends _CATUploaderNlsFactoryIDLImplBase
{
    private AsciiFormatIDL asciiMode = AsciiFormatIDL.ASCII_NONE;
    private OutputStream out;
    /** A carriage return held back until the next byte shows whether it ends a DOS line. */
    private boolean pendingReturn = false;

    /** Opens (creates or empties) the file; its folders are made as needed. */
    public UploaderNlsError openFileOnServer(NlsString _file_name)
    {
        closeFileOnServer();
        File file = ProductServerHost.accessibleFile(CorbaServices.convertCorbaStringToString(_file_name));
        if (file == null || file.isDirectory())
            return UploaderNlsError.AccessError;
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory())
            folder.mkdirs();
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            return UploaderNlsError.AccessError;
        }
        return UploaderNlsError.CreateOK;
    }

    public void writePacket(byte[] _packet_to_write)
    {
        writeOnePacket(_packet_to_write);
    }

    public UploaderNlsError writeOnePacket(byte[] _packet_to_write)
    {
        if (out == null)
            return UploaderNlsError.FileDescNull;
        try {
            write(_packet_to_write);
        } catch (IOException e) {
            return UploaderNlsError.WriteFailed;
        }
        return UploaderNlsError.WriteOK;
    }

    public void closeFileOnServer()
    {
        if (out == null)
            return;
        try {
            if (pendingReturn)
                out.write('\n');
            out.close();
        } catch (IOException e) {
        }
        out = null;
        pendingReturn = false;
    }

    public void setAsciiMode(AsciiFormatIDL _ascii_format)
    {
        if (_ascii_format != null)
            asciiMode = _ascii_format;
    }

    public AsciiFormatIDL getAsciiMode()
    {
        return asciiMode;
    }

    private void write(byte[] data) throws IOException
    {
        int format = asciiMode.value();
        if (format != AsciiFormatIDL._ASCII_DOS && format != AsciiFormatIDL._ASCII_MAC) {
            out.write(data);
            return;
        }
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            if (pendingReturn) {
                pendingReturn = false;
                out.write('\n');
                if (b == '\n')
                    continue;
            }
            if (b == '\r')
                pendingReturn = true;
            else
                out.write(b);
        }
    }
}
