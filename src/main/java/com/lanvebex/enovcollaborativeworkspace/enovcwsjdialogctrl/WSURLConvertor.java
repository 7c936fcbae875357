/*
 * Maps each PortalUID to an address string chosen by the prefix of its ID, returning an array of
 * the same length and order as the input. Reference and Bookmark UIDs are resolved through the
 * Document_Path argument from the document access layer, Document UIDs become a servlet download
 * URI, and any other UID is returned as its own string. Entries that cannot be resolved are left
 * null.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.convertor.ConvertorIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.util.Map;

public class WSURLConvertor implements ConvertorIF
{
    public String[] convertTo(CATSession iSession, PortalUID[] iAllUids)
    {
        String uris[] = new String[iAllUids.length];
        // Prefixes are tested in the order Reference, Bookmark, Document, so the first matching
        // branch wins.
        for (int i = 0; i < iAllUids.length; i++)
            if (iAllUids[i].getID().startsWith("Reference"))
            {
                ENOVContainer container = PPRAccessFactory.getAccess().getAllFromDocument(PortalUIDTreeUtils.extractRealPUID(iAllUids[i]).toString());
                String newURI = null;
                if (container != null)
                {
                    // Only the first element of the container is read.
                    ENOVMap map = (ENOVMap)container.elementAt(0);
                    newURI = PPRAccessFactory.getAccess().getArgs(map, "Document_Path");
                }
                if (newURI == null || newURI.equals("") || !(newURI.startsWith("http:") || newURI.startsWith("ftp") || newURI.startsWith("https://") || newURI.startsWith("\\\\")))
                    uris[i] = null;
                else
                    uris[i] = newURI;
            }
            else
            if (iAllUids[i].getID().startsWith("Bookmark"))
            {
                PortalUID buid = PortalUIDTreeUtils.extractRealPUID(iAllUids[i]);
                ENOVContainer container = PPRAccessFactory.getAccess().getAllFromDocument(buid.toString());
                // As in the Reference branch, a null container or path yields null for that entry.
                uris[i] = null;
                if (container != null)
                {
                    ENOVMap map = (ENOVMap)container.elementAt(0);
                    String path = PPRAccessFactory.getAccess().getArgs(map, "Document_Path");
                    // Here Document_Path is converted to a PortalUID, and that UID's string form
                    // becomes the result.
                    Object puid = path == null ? null : PortalUIDServices.convertToUID(path);
                    if (puid != null)
                        uris[i] = puid.toString();
                }
            }
            else
            if (iAllUids[i].getID().startsWith("Document"))
            {
                String nick = "noname";
                String suffix = iAllUids[i].getExtension();
                Map params = iAllUids[i].extractParameters();
                // The Nickname parameter replaces the default, and the default comes back when the
                // parameter is absent.
                nick = (String)params.get("Nickname");
                if (nick == null)
                    nick = "noname";
                // Example: nickname report with extension pdf gives report.pdf, which is encoded
                // into FFDocAccess/ plus that name plus ?DOCID= plus the real UID, then passed
                // with the session to CATServletManager.getURI.
                nick = new StringBuffer().append(nick).append(".").append(suffix).toString();
                StringBuffer sbURI = new StringBuffer();
                sbURI.append("FFDocAccess/");
                sbURI.append(EncodeDecodeString.encode(nick));
                sbURI.append("?DOCID=");
                sbURI.append(PortalUIDTreeUtils.extractRealPUID(iAllUids[i]).toString());
                uris[i] = CATServletManager.getURI(iSession,sbURI.toString());
                // Every document URI built here is also written to standard error.
                System.err.println((new StringBuffer()).append("URI download document=").append(uris[i]).toString());
            } else
            {
                uris[i] = iAllUids[i].toString();
            }

        return uris;
    }
}
