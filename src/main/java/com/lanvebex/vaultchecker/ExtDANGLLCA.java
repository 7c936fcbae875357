/*
 * Collects the DANGLINGLCA elements of a report through the ExtReportList element filter, turning
 * each one into a document with the shared dangling builder.
 */
package com.lanvebex.vaultchecker;

import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Reads the DANGLINGLCA elements of a vault checker report: LCA objects whose
 * vault URL points to no vault document.
 */
public class ExtDANGLLCA extends ExtReportList
{
    /**
     * The dangling LCA links, in report order.
     */
    public Vector _listOfDANGLINGLCA = null;

    public ExtDANGLLCA(int nInitialSize)
    {
        super(IVaultChecker.tagDANGLINGLCA, nInitialSize);
        // This is the same Vector as _list, not a copy, so documents that startElement adds appear
        // here.
        _listOfDANGLINGLCA = _list;
    }

    protected VaultDocumentLight toDocument(Attributes attrs)
    {
        return dangling(attrs);
    }
}
