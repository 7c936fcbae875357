/*
 * Inserts one VAULTLINK row per SCOPEURL element during the parse and counts the rows in _nvCount.
 * Attributes are read through ExtReportList.value, so an absent or empty attribute is stored as
 * null. objectOId parses the URL to fill the vault OId column. A database error on an insert is
 * rethrown as a SAXException, which stops the parse.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultURL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads the SCOPEURL elements of an extraction into the VAULTLINK table, as
 * links referenced by the LCA (status 1).
 */
public class ExtSCOPEURL extends DefaultHandler
{
    /**
     * Number of links inserted so far.
     */
    public int _nvCount = 0;

    public ExtSCOPEURL(int nLineToCheck)
    {
        // The nLineToCheck argument is not used here.
        VaultTrace.println("ExtSCOPEURL()");
    }

    public void startElement(String namespaceURI, String sName, String qName, Attributes attrs) throws SAXException
    {
        // When the local name is empty, the qualified name is matched instead.
        String l_tag = ((null != sName) && (0 < sName.length())) ? sName : qName;
        try {
            if (IVaultChecker.tagSCOPEURL.equals(l_tag)) {
                String l_URL = ExtReportList.value(attrs, IVaultChecker.attURL);
                // The row gets status 1. The vault OId comes from the URL itself and is null when
                // the URL is missing or cannot be parsed. The row is inserted even then.
                VaultCheckerDBDriver.insertVAULTLINKDATA(objectOId(l_URL),
                        ExtReportList.value(attrs, IVaultChecker.attOID),
                        ExtReportList.value(attrs, IVaultChecker.attTYPE),
                        ExtReportList.value(attrs, IVaultChecker.attTYPEOID),
                        ExtReportList.value(attrs, IVaultChecker.attDDOID),
                        ExtReportList.value(attrs, IVaultChecker.attAttribute),
                        l_URL, 1,
                        ExtReportList.value(attrs, IVaultChecker.attDOCSIZE),
                        ExtReportList.value(attrs, IVaultChecker.attLASTUPDATEDATE),
                        ExtReportList.value(attrs, IVaultChecker.attDOCID),
                        ExtReportList.value(attrs, IVaultChecker.attDOCVERSION),
                        ExtReportList.value(attrs, IVaultChecker.attDOCOWNER),
                        ExtReportList.value(attrs, IVaultChecker.attLOCKSTATUS),
                        ExtReportList.value(attrs, IVaultChecker.attLIFECYCLESTATUS),
                        ExtReportList.value(attrs, IVaultChecker.attITERATIONNUMBER),
                        ExtReportList.value(attrs, IVaultChecker.attFORMAT),
                        ExtReportList.value(attrs, IVaultChecker.attFILENAME));
                // The count goes up only after the insert returns, so a failed insert is not
                // counted.
                _nvCount++;
            }
        } catch (ENOVIVaultError e) {
            // Wrapping the error keeps it as the cause, and the exception ends the SAX parse at
            // this element.
            throw new SAXException(e.getMessage(), e);
        }
    }

    /**
     * Vault OId of a vault URL, null when the URL is absent or can't be read.
     */
    protected static byte[] objectOId(String url)
    {
        // With no URL there is no OId; the insert still happens with a null value.
        if (null == url)
            return null;
        try {
            VaultURL l_vuURL = new VaultURL();
            // getBytes encodes with the platform default charset.
            l_vuURL.fromURL(url.getBytes());
            return l_vuURL._OId;
        } catch (ENOVIVaultError e) {
            // A URL that cannot be parsed is only traced. The null OId lets the caller insert the
            // row anyway.
            VaultTrace.println("ERROR: ENOVIVaultError: <" + e.getMessage() + ">");
            return null;
        }
    }
}
