/*
 * Builds a response string of hex digits by appending. The constructor writes a 16-character
 * prefix, and ints, floats, doubles, byte strings and object lists then follow in call order. _ptr
 * starts at 16 and grows with each append.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPRSPMSG extends IDPMSG
{
    public IDPRSPMSG()
    {
        int nPad;
        _msg = new StringBuffer(48);
        _ptr = 16;

        nPad = 16;

        // With nPad at 16 the loop appends padtable[7] twice and leaves nothing for the remainder
        // branch.
        while(nPad >= 8)
        {
            _msg.append(padtable[7]);
            nPad -= 8;
        }

        if (nPad > 0) _msg.append(padtable[nPad-1]);
    }

    public void encodeInt(int value)
    {
        // toHexString drops leading zeros, so 255 gives "ff" and the shortfall of 6 selects
        // padtable[5] ahead of it; negative values already give 8 digits and get no padding.
        String out = Integer.toHexString(value);
        int nPad = 8 - out.length();

        if (nPad > 0) _msg.append(padtable[nPad-1]);
        _msg.append(out);
        _ptr += 8;
    }

    public void encodeFloat(float val)
    {
        encodeInt(Float.floatToRawIntBits(val));
    }

    public void encodeDouble(double value)
    {
        long l = Double.doubleToRawLongBits(value);
        int right32 = (int) (l & 0xFFFFFFFFL);

        // High word first, matching decodeDouble on the reading side.
        encodeInt((int) (l >> 32)); // left 32 bits
        encodeInt(right32);
    }

    private void encodeBytes(byte[] data)
    {
        int nBytes = data.length;
        int top, bot;

        for(int i=0; i<nBytes; i++)
        {
            // Each byte is masked to 0..255 and written as its high nibble, then its low nibble,
            // looked up in hextable.
            top = (data[i] & 0xFF) / 16;
            bot = (data[i] & 0xFF) % 16;
            _msg.append(hextable[top]);
            _msg.append(hextable[bot]);
        }
        _ptr += (nBytes * 2);
    }

    private void encodeChars(String data)
    {
        _msg.append(data);
        _ptr += data.length();
    }

    private static final byte[] null_byte = {0};

    private void encodeString(String str, boolean NullTerminated)
    {
        int nChars;
        int nUTF;   // encoded length
        byte abData[];

        if (str != null)
        {
            abData = str.getBytes();
            nChars = abData.length;

            // A terminated string counts the extra null byte, so "ab" goes out as count 3 followed
            // by three bytes; a null string goes out as count 0 with no bytes.
            nUTF = NullTerminated ? (nChars+1) : nChars;

            encodeInt(nUTF);
            encodeBytes(abData);

            if (NullTerminated)
                encodeBytes(null_byte); // Null string terminator
        }
        else
            encodeInt(0);
    }

    public void encodeCString(String str)
    {
        encodeString(str, true);
    }

    public void encodeString(String str)
    {
        encodeString(str, false);
    }

    public void encodeVPMID(String vpmid)
    {
        int length = vpmid.length();

        // Only 66-character IDs are accepted; the first 34 characters are hex-encoded byte by byte
        // and the last 32 are appended unchanged.
        if (length != 66)
            throw new RuntimeException ("Invalid length: "+length);

        encodeInt(50); // UTF8 length

        String f17 = vpmid.substring(0, 34);
        String major = vpmid.substring(34);

        encodeBytes(f17.getBytes());
        encodeChars(major);
    }

    public void encodeObjects(IDPObject[] objects)
    {
        // Null and empty arrays both encode as a count of 0.
        if (objects == null || objects.length == 0) 
        {
			encodeInt(0);
		} 
		else 
		{
			encodeInt(objects.length);
						
			for(int i=0; i<objects.length; i++) 
				objects[i].encode(this);
		}
    }

    public void encodeRSP(int status, int severity, String description)
    {
         encodeInt(status);
         encodeInt(severity);
         encodeCString(description);
    }
}
