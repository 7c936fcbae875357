/*
 * Turns length-prefixed record strings into PELeaf nodes whose types are looked up through the
 * DataDriverManager, and reads from the cdma configuration whether actions are enabled. Each
 * record yields a type uuid, an identifier, a linked uuid for AFFECTED_OBJECT records, then
 * attribute values. Records whose fourth attribute names an external or internal file also get a
 * Document attached.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.documents.VPMDocument;

import java.util.Vector;

/**
 * This class is used to serve some services for the operation related to the action protocol
 */
public class vpmActionServices
{

    // Trace
    private static Trace vpmTrace = Trace.getInstance("VPM1-Driver");


    /**
     * Returns an array as long as the input, or an empty one for null input. A record whose
     * lengths don't parse or overrun the string is skipped and leaves a null slot.
     */
    public static PELeaf[] fromStringToPELeaf(String[] affObjs)
    {
        if(affObjs == null) return new PELeaf[0];

        vpmTrace.println("affObjs.length = " + affObjs.length);

        PELeaf[] peLeaves = new PELeaf[affObjs.length];

        for ( int i = 0; i < affObjs.length; i++) {
            Vector atts = new Vector();
            String typeStr ;
            String ident ;
            String vpmUuidObj;
            int posDebut = 0;
            int posFin = 3;
            try {
                // each attribute is encoded as a 3-digit length followed by its value
                while (posFin < affObjs[i].length()) {
                // Example "003abc002xy": "003" gives "abc" and moves posFin to 9, then "002" gives
                // "xy" and posFin 14 ends the loop.
                String attLength = affObjs[i].substring(posDebut, posFin);
                vpmTrace.println("attLength = " + attLength);
                posDebut = posFin + Integer.parseInt(attLength);
                String attValue = affObjs[i].substring(posFin, posDebut);
                vpmTrace.println("attValue = " + attValue);
                atts.addElement(attValue);
                posFin = posDebut + 3;
                }
            } // end try
            catch (Exception e) {
                if (vpmTrace.getActive()) e.printStackTrace();
                continue;
            }

            // These reads sit outside the try, so a record yielding fewer than two fields, or
            // three for AFFECTED_OBJECT, throws out of the whole method.
            typeStr = (String)atts.elementAt(0);atts.removeElementAt(0);
            vpmTrace.println("typeStr = " + typeStr);
            // The type is the first value returned for the uuid under the "Classic VPM1" driver.
            PEType vpm1Type =  (PEType)((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getTypeByUuid("Classic VPM1", new defaultUuidImpl(typeStr), null).getReturnValues()[0];
            ident =(String)atts.elementAt(0);atts.removeElementAt(0);
            vpmTrace.println("ident = " + ident);
            PENode peLeaf = new PENode(new defaultUuidImpl(ident), vpm1Type, null);
            peLeaves[i] = peLeaf;

            if(typeStr.equals("AFFECTED_OBJECT"))
            {
                vpmUuidObj =(String)atts.elementAt(0);atts.removeElementAt(0);
                vpmTrace.println("vpmUuidObj = " + vpmUuidObj);
                peLeaf.putSystemProperty("linkTo", vpmUuidObj);
            }

            int atsSize = vpm1Type.getAttributes().length;
            String[] values = new String[atsSize];
            // Values map by position to the type's attributes: missing ones become empty strings
            // and extra fields are dropped.
            for( int k = 0; k < atsSize; k++)
            {
                if(k < atts.size())
                {
                    vpmTrace.println("atts("+k+") = " + atts.elementAt(k));
                    values[k] = (String)atts.elementAt(k) ;
                } else {
                    values[k] = "" ;
                }

            }

            peLeaf.setAttributeValues( values );

            // A document is attached only when the type has exactly four attributes and the fourth
            // names the file kind; an external file's name is the first value.
            if ((values.length == 4)&&(values[3].equals("External file")))
            {
                String name = values[0] ;
                String ext = "";
                int pt2 = name.lastIndexOf(".");
                // pt2 > 0 ignores a leading dot, so ".profile" gives no extension.
                if (pt2 > 0) ext = name.substring(pt2 + 1);
                vpmTrace.println("ext = " + ext);
                Document docu;
                if ((name.startsWith("http:/"))
                ||  (name.startsWith("https:/"))
                ||  (name.startsWith("ftp:/"))
                ||  (name.startsWith("file:/")))
                {
                // URL document
                docu = new URLDocument(name);
                // the extension of a URL comes from its last path segment only
                String lastSeg = name.substring(name.lastIndexOf("/") + 1);
                // The extension is set only when the last segment has none, and then to html;
                // "report.pdf" yields "pdf", but setExtension is not called.
                int pt3 = lastSeg.lastIndexOf(".");
                ext = (pt3 > 0) ? lastSeg.substring(pt3 + 1) : "";
                if (ext.equals("")) docu.setExtension("html");
                peLeaf.setDocument(docu) ;
                }
                else
                {
                // file document
                docu = new FileDocumentV4(name);
                docu.setExtension(ext);
                peLeaf.setDocument(docu) ;
                }
            } else if ((values.length  == 4)&&(values[3].equals("Internal file"))){
            	String ext = "";
                String name = values[1];
                int pt2 = name.lastIndexOf(".");
                if (pt2 > 0) ext = name.substring(pt2 + 1);
                vpmTrace.println("ext = " + ext);
                // The internal file's name is the second value. The identifier must hold at least
                // 12 characters: the rank sits in characters 7 to 11 and the action id follows.
                String actionId = ident.substring(12);
                vpmTrace.println("actionId = " + actionId); 
                String affObjRank = ident.substring(7,12).trim();
                vpmTrace.println("affObjRank = " + affObjRank);
                Document docu;
            	// Both ids are passed as bytes in the platform default charset.
            	docu = new VPMDocument((actionId.getBytes()),(affObjRank.getBytes()),"default","AFFECTED_OBJECT");
            	docu.setExtension(ext);
            	peLeaf.setDocument(docu) ;
            }
        }
        return peLeaves;
    }

    /**
     * Tells whether the actions (the change protocol) are enabled for the
     * classic VPM1 driver: the "ActionEnabled" property of the cdma
     * configuration.
     */
    public static boolean isActionEnabled()
    {
        // Yields false when the key is missing or its value is not "true", ignoring case.
        return cdmaProperties.getBoolean("ActionEnabled");
    }
}
