/*
 * Adds VAULTURL handling to ExtSCOPEURL. It inserts VAULTURL rows itself with status 2 and hands
 * every other element to the parent, which inserts SCOPEURL rows with status 1 and ignores the
 * rest. Both kinds of row share the parent's _nvCount.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Loads a vault link extraction into the VAULTLINK table: SCOPEURL elements as
 * links referenced by the LCA (status 1), VAULTURL elements as links of the
 * target vault (status 2).
 */
public class ExtVAULTLINK extends ExtSCOPEURL
{
    public ExtVAULTLINK(int nLineToCheck)
    {
        super(nLineToCheck);
    }

    public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
    {
        String l_tag = ((null != sName) && (0 < sName.length())) ? sName : qName;
        // When the local name is empty, the qualified name is matched instead.
        if (IVaultChecker.tagVAULTURL.equals(l_tag)) {
            String l_URL = ExtReportList.value(attrs, IVaultChecker.attURL);
            try {
                // A VAULTURL row has status 2 and only the OId, OID, type, attribute and URL
                // columns. The type OID, DD OID and all the document metadata columns are stored
                // as null.
                VaultCheckerDBDriver.insertVAULTLINKDATA(objectOId(l_URL),
                        ExtReportList.value(attrs, IVaultChecker.attOID),
                        ExtReportList.value(attrs, IVaultChecker.attTYPE),
                        null, null,
                        ExtReportList.value(attrs, IVaultChecker.attAttribute),
                        l_URL, 2, null, null, null, null, null, null, null, null, null, null);
                // Counted only after the insert succeeds.
                _nvCount++;
            } catch (ENOVIVaultError e) {
                // A database error stops the parse, as it does in the parent.
                throw new SAXException(e.getMessage(), e);
            }
        } else {
            // SCOPEURL elements are inserted with status 1 by the parent, and any other element is
            // ignored there.
            super.startElement(namespaceURI, sName, qName, attrs);
        }
    }
}
