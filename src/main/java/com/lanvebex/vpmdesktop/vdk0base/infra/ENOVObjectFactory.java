/*
 * Resolves object references to XNode results, which are returned as ENOVIObject instances. A
 * portal URL is cut down to the text between its first character and its first dot. The word
 * "create" yields null; any other text is read as a hex UUID by stringToSeq and passed to the
 * byte-array lookup. That lookup runs the "VDPGetXNode" application command with the UUID as an
 * octet list and an empty URL. It returns null when the command fails, throws, or yields an XNode
 * with no nodes.
 */
package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObjectFactory;

/**
 * The ENOVObjectFactory class is an implementation of the ENOVIObjectFactory Interface.
 */
public class ENOVObjectFactory implements ENOVIObjectFactory {

    /**
     * Create a object from the a CATOCTET sequence.
     * @param id CATOCTET UUID of the object.
     */
    public ENOVIObject getObject(byte [] id)
    {
        // Stays null on every failure path, including an exception caught below, so callers see
        // null rather than an error.
        XNode oResult = null;

        try {
            String strURL = "";
            ENOVIAppCommand cmdGetObject = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            cmdGetObject.setParameter("Param0", new CATOctetList(id));
            cmdGetObject.setParameter("Param1", strURL);
            if (cmdGetObject.execute())
            {
                oResult = cmdGetObject.getXNodeResult("Result");
                // An XNode whose Nodes array is null or empty counts as not found.
                if ((oResult != null) && ((oResult.Nodes == null) || (oResult.Nodes.length == 0)))
                    oResult = null;
            }
            else
            {
                ENOVIMessage[] msgs = cmdGetObject.getMessages();
                System.out.println(msgs);
                oResult = null;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return oResult;
    }

    /**
     * Create a object from the URL.
     * @param URL PortalURL Address of the object.
     */
    public ENOVIObject getObject(PortalURL url) {

        String strData = url.getDataOrigin();

        // Get information from the url.
        // /**abf9de19f3180000c83e5185000014b0  -> Create
        // /** *92f8ff0100000409000000000000990e **/bbd4d25a424700006f380e99000053b9 -> Edit
        String strTemp = null;

        // Length counts the characters from the dot to the end, so the substring end
        // strData.length()-Length equals dotIndex; "/abc.x" gives "abc". Without a dot, the whole
        // string after its first character is kept.
        int dotIndex = strData.indexOf(".");
        int Length = strData.length()-dotIndex;
        if (dotIndex != -1)
            strTemp = strData.substring(1,strData.length()-Length);
        else
            strTemp = strData.substring(1,strData.length());

        // The comparison is case-sensitive, so only lowercase "create" short-circuits; any other
        // text goes on to the hex conversion.
        if (strTemp.compareTo("create") == 0)
        {
            System.out.println("create instance of plugineditor");
            return null;
        }
        else {
            return getObject(stringToSeq(strTemp));
        }
    }

    /**
     * Utility to convert a string object ID into a sequence of bytes
     *
     * @param strId String object ID to convert
     * @return byte sequence
     */
    public static byte[] stringToSeq(String strId) {
    	
        int         len = strId.length();
        String      lowerId;
        String      uuidSubstring;
        byte []      oUUID = null;
        int         index = 0;
        char []      oUUIDSubstring;

        // Lowercasing lets uppercase hex digits match the lowercase cases below.
        lowerId = strId.toLowerCase();

        // check the length of the string, it must be an even number

        if ((len % 2) != 0)
            return null;

        // perform first character for first two characters translation
        // between 0x80 and 0xff

        oUUID = new byte[len/2];
        // Each pass turns one two-character pair into one byte, so 2n characters give n bytes and
        // an empty string gives an empty array.
        for (index = 0; index < len/2; index++) {
            int addOn = 0;
            uuidSubstring = lowerId.substring(index*2, index*2+2);
            oUUIDSubstring = new char[2];
            oUUIDSubstring[0] = uuidSubstring.charAt(0);
            oUUIDSubstring[1] = uuidSubstring.charAt(1);
            // A pair whose first digit is 8 to f stands for 128..255, which Byte.decode rejects as
            // outside the byte range, so such pairs are built by hand; addOn is the first digit's
            // value times 16 and stays 0 for digits 0 to 7.
            switch(oUUIDSubstring[0]) {
                case 'f':       addOn = 240; break;
                case 'e':   addOn = 224; break;
                case 'd':   addOn = 208; break;
                case 'c':   addOn = 192; break;
                case 'b':   addOn = 176; break;
                case 'a':   addOn = 160; break;
                case '9':   addOn = 144; break;
                case '8':   addOn = 128; break;
                default :   addOn = 0; break;
            }

            if (addOn != 0) {
                int secondAddOn = 0;
                // A second character outside 0-9 and a-f counts as 0 here.
                switch(oUUIDSubstring[1]) {
                    case  'f':  secondAddOn = 15; break;
                    case  'e':  secondAddOn = 14; break;
                    case  'd':  secondAddOn = 13; break;
                    case  'c':  secondAddOn = 12; break;
                    case  'b':  secondAddOn = 11; break;
                    case  'a':  secondAddOn = 10; break;
                    case  '9':  secondAddOn =  9; break;
                    case  '8':  secondAddOn =  8; break;
                    case  '7':  secondAddOn =  7; break;
                    case  '6':  secondAddOn =  6; break;
                    case  '5':  secondAddOn =  5; break;
                    case  '4':  secondAddOn =  4; break;
                    case  '3':  secondAddOn =  3; break;
                    case  '2':  secondAddOn =  2; break;
                    case  '1':  secondAddOn =  1; break;
                    case  '0':  secondAddOn =  0; break;
                    default :   secondAddOn =  0; break;
                }

                // Subtracting 256 gives the signed two's-complement byte: for "a3", 160 + 3 - 256
                // = -93, which is the byte 0xa3.
                oUUID[index] = (byte)(addOn + secondAddOn - 256);
            } else {
                // Pairs from 00 to 7f fit a signed byte and decode directly, e.g. "7f" gives 127;
                // a non-hex character here makes Byte.decode throw NumberFormatException.
                oUUID[index] = Byte.decode("0x"+uuidSubstring).byteValue();
            }
        }

        return oUUID;
    }
}
