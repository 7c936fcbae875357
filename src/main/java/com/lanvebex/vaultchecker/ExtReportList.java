package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.sql.Timestamp;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers that read back one section of a vault checker
 * report (see VaultCheckerReporter) into a list of VaultDocumentLight.
 */
public abstract class ExtReportList extends DefaultHandler
{
    /**
     * Documents read, in report order.
     */
    protected Vector _list = null;

    /**
     * Name of the only element this handler reads. Every other element of the report is ignored.
     */
    private String _tag = null;

    protected ExtReportList(String tag, int nInitialSize)
    {
        _tag = tag;
        // A size of zero or less falls back to 10.
        _list = new Vector((0 < nInitialSize) ? nInitialSize : 10);
    }

    public void startElement(String namespaceURI, String sName, String qName, Attributes attrs)
    {
        // When the local name is empty, as it is without namespace processing, the qualified name
        // is matched instead.
        String l_tag = ((null != sName) && (0 < sName.length())) ? sName : qName;
        if (_tag.equals(l_tag))
        {
            VaultDocumentLight l_doc = toDocument(attrs);
            // A subclass may return null to skip an element, and the list then keeps no entry for
            // it.
            if (null != l_doc)
                _list.addElement(l_doc);
        }
    }

    /**
     * Builds the document of one report element.
     */
    protected abstract VaultDocumentLight toDocument(Attributes attrs);

    /**
     * Value of an attribute, null when absent or empty (the reporter writes "" for null).
     */
    protected static String value(Attributes attrs, String name)
    {
        String l_value = attrs.getValue(name);
        // Both a missing attribute and "" give null, so callers test only for null.
        return ((null == l_value) || (0 == l_value.length())) ? null : l_value;
    }

    /**
     * Size attribute, -1 when absent or not a number.
     */
    protected static int size(Attributes attrs, String name)
    {
        String l_value = value(attrs, name);
        try {
            // Surrounding blanks are trimmed first, so " 42 " gives 42. Text such as "4x" is
            // logged and gives -1.
            return (null == l_value) ? -1 : Integer.parseInt(l_value.trim());
        } catch (NumberFormatException e) {
            VaultTrace.println("  WARNING: bad " + name + ": <" + l_value + ">");
            return -1;
        }
    }

    /**
     * Date attribute (Timestamp text, as the reporter writes it) in milliseconds, -1 when absent
     * or unreadable.
     */
    protected static long date(Attributes attrs, String name)
    {
        String l_value = value(attrs, name);
        try {
            // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.fffffffff] form. Any other
            // text throws IllegalArgumentException, which is logged and gives -1.
            return (null == l_value) ? -1 : Timestamp.valueOf(l_value.trim()).getTime();
        } catch (IllegalArgumentException e) {
            VaultTrace.println("  WARNING: bad " + name + ": <" + l_value + ">");
            return -1;
        }
    }

    /**
     * Document of a DANGLINGLCA or DANGLINGVAULT element.
     */
    protected static VaultDocumentLight dangling(Attributes attrs)
    {
        // A missing DOCSIZE or LASTUPDATEDATE becomes -1, and a missing text attribute becomes
        // null.
        VaultDocumentLight l_doc = new VaultDocumentLight(value(attrs, IVaultChecker.attVDOID),
                value(attrs, IVaultChecker.attURL), value(attrs, IVaultChecker.attDOCLOCATION),
                size(attrs, IVaultChecker.attDOCSIZE), date(attrs, IVaultChecker.attLASTUPDATEDATE));
        // The LCA OID, type and attribute are set on the fields after construction, because the
        // constructor takes only the vault identity, URL, location, size and date.
        l_doc._sdocLCAOID = value(attrs, IVaultChecker.attOID);
        l_doc._sType = value(attrs, IVaultChecker.attTYPE);
        l_doc._sAttribute = value(attrs, IVaultChecker.attAttribute);
        return l_doc;
    }
}
