/*
 * Narrows the shared ExtractorHandler processing to the vault change elements of a corrector file.
 * startElement passes only INSERTVAULT, UPDATEVAULT and DELETEVAULT to the parent handler, so
 * every other element is dropped before it reaches it.
 */
package com.lanvebex.vaultchecker;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Applies a corrector file to the vault database: each INSERTVAULT,
 * UPDATEVAULT and DELETEVAULT element becomes the matching VAULTDOCUMENT
 * change, as ExtractorHandler does it. Other elements are ignored.
 */
public class ExtCORRECTOR extends ExtractorHandler
{
    public ExtCORRECTOR(int nLineToCheck)
    {
        super(nLineToCheck);
    }

    public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
    {
        // The test uses sName, the local name, alone, with no fall back to qName.
        if (IVaultChecker.tagINSERTVAULT.equals(sName)
            || IVaultChecker.tagUPDATEVAULT.equals(sName)
            || IVaultChecker.tagDELETEVAULT.equals(sName))
        {
            super.startElement(namespaceURI, sName, qName, attrs);
        }
    }
}
