/*
 * Walks the Package and Class nesting of a metadata document and keeps the current package and
 * class names as parser state. A Relationship element, or a Simple element with a Scope attribute,
 * inside a Class becomes a VaultLink. For example, Package "P", then Class "C", then Relationship
 * "r" gives VaultLink(P, C, r). endElement clears the names, so a link element outside any Class
 * is never recorded.
 */
package com.lanvebex.vaultchecker;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an LCA dictionary .metadata file and collects its vault links: every
 * Relationship of a Class, and every Simple attribute carrying a Scope, gives a
 * VaultLink (package, class, name). The list is static so that the links of
 * all the metadata files of a directory add up.
 */
public class ExtMETADATALCA extends DefaultHandler
{
    /**
     * VaultLink objects of every metadata file parsed so far.
     */
    public static Vector _listOfMETADATALCA = null;

    private String _svPackage = null;
    private String _svClass = null;

    /**
     * Only the first instance creates the shared list, so the size given to any later instance is
     * ignored. A size of zero or less falls back to 10.
     */
    public ExtMETADATALCA(int nInitialSize)
    {
        if (null == _listOfMETADATALCA)
            _listOfMETADATALCA = new Vector((0 < nInitialSize) ? nInitialSize : 10);
    }

    public void startElement(String namespaceURI, String sName, String qName, Attributes attrs)
    {
        // Without namespace processing the local name can be empty, so the qualified name is used
        // instead.
        String l_tag = ((null != sName) && (0 < sName.length())) ? sName : qName;
        String l_name = attrs.getValue(IVaultChecker.attName);

        // A Package or Class element only records its name; it adds no link of its own.
        if (IVaultChecker.tagPackage.equals(l_tag)) {
            _svPackage = l_name;
        } else if (IVaultChecker.tagClass.equals(l_tag)) {
            _svClass = l_name;
        } else if ((null != _svClass) && (null != l_name)
                   && (IVaultChecker.tagRelationship.equals(l_tag)
                       || (IVaultChecker.tagSimple.equals(l_tag) && (null != attrs.getValue(IVaultChecker.attScope))))) {
            VaultTrace.println("  INFO: vault link <" + _svPackage + "." + _svClass + "." + l_name + ">");
            _listOfMETADATALCA.addElement(new VaultLink(_svPackage, _svClass, l_name));
        }
    }

    /**
     * Closing the Class or Package element resets its name, so links after it cannot be tied to a
     * closed class.
     */
    public void endElement(String namespaceURI, String sName, String qName)
    {
        String l_tag = ((null != sName) && (0 < sName.length())) ? sName : qName;
        if (IVaultChecker.tagClass.equals(l_tag))
            _svClass = null;
        else if (IVaultChecker.tagPackage.equals(l_tag))
            _svPackage = null;
    }
}
