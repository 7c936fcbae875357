/*
 * Collects the DANGLINGVAULT elements of a report through the ExtReportList element filter,
 * turning each one into a document with the shared dangling builder.
 */
package com.lanvebex.vaultchecker;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Reads the DANGLINGVAULT elements of a vault checker report: vault documents
 * whose file is missing.
 */
public class ExtDANGLVAULT extends ExtReportList
{
    /**
     * The dangling vault documents, in report order.
     */
    public Vector _listOfDANGLINGVAULT = null;

    public ExtDANGLVAULT(int nInitialSize)
    {
        super(IVaultChecker.tagDANGLINGVAULT, nInitialSize);
        // This is the same Vector as _list, not a copy, so documents that startElement adds appear
        // here.
        _listOfDANGLINGVAULT = _list;
    }

    protected VaultDocumentLight toDocument(Attributes attrs)
    {
        return dangling(attrs);
    }
}
