/*
 * Collects the UNREFFILE elements of a report. It joins each file's path and name into a location
 * and reads the file's size and date into a document that has no vault OId and no URL.
 */
package com.lanvebex.vaultchecker;

import java.io.File;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Reads the UNREFFILE elements of a vault checker report: files of the vault
 * directories that no vault document references.
 */
public class ExtUNREFFILE extends ExtReportList
{
    /**
     * The unreferenced files (VaultDocumentLight with location, size and date).
     */
    public Vector _listOfUNREFFILE = null;

    public ExtUNREFFILE(int nInitialSize)
    {
        super(IVaultChecker.tagUNREFFILE, nInitialSize);
        _listOfUNREFFILE = _list;
    }

    protected VaultDocumentLight toDocument(Attributes attrs)
    {
        String l_path = value(attrs, IVaultChecker.attPath);
        String l_name = value(attrs, IVaultChecker.attName);
        // Path "p" and name "f" give "p" + File.separator + "f". When only one of them is present,
        // it is used alone. When both are absent, the location is null.
        String l_location = (null == l_path) ? l_name
                          : (null == l_name) ? l_path : l_path + File.separator + l_name;
        // The size comes from the Size attribute, not from DOCSIZE as in the dangling elements.
        return new VaultDocumentLight(null, null, l_location,
                size(attrs, IVaultChecker.attSize), date(attrs, IVaultChecker.attLASTUPDATEDATE));
    }
}
