package com.lanvebex.catweb.documents;

import com.lanvebex.catweb.tools.io.PersistableAsXML;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 * Generic representation of an electronic document.
 * Contains information needed to identify a document in a Data Exchange context.
 */

public class Document implements PersistableAsXML, Cloneable {
    // \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    // ATTRIBUTES
    // /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/

    /**
     * Unique identifier of the document.
     * Shall be unique in the session but on another session it can be differents.
     */
    protected byte[] UUID;


    public static String XML_TAG = "DOCUMENT";
    public static String XML_CLASSNAME = "CLASSNAME";
    protected static String XML_PATHNAME = "PATHNAME";
    protected static String XML_EXTENSION = "EXTENSION";
    /**
     * Transformation matrix of the document.
     */
    protected float[] xform = null;
    /**
     * UUID equal to Zero. It is used to test an UUID value.
     */
    protected static final byte[] zero_UUID = { 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
            0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0 };
    /**
     * Document's File Name or CGM Document reference.
     */
    protected String pathName;
    /**
     * Extension (or keyword) of the document file.
     */
    protected String extension = null;
    /**
     * Unit of the length : ratio between the unit of the document and the CGR unit.
     */
    protected float unit = 1.0f;
    /**
     * URL strings of the document
     */
    protected String url = null;

    // \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    // CONSTRUCTORS
    // /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/

    /**
     * Constructs a Document with a copy of it's parameter.
     * All parameters are copied in the new document.
     *
     * @param doc Document to be copied.
     */
    public Document(Document doc) {

        // The UUID is always a new 16-byte array; a shorter source UUID throws
        // ArrayIndexOutOfBoundsException.
        UUID = new byte[16];

        if (doc.UUID == null) {
            System.arraycopy(zero_UUID, 0, UUID, 0, 16);
        } else {
            System.arraycopy(doc.UUID, 0, UUID, 0, 16);
        }

        if (doc.xform != null) {
            xform = new float[doc.xform.length];
            System.arraycopy(doc.xform, 0, xform, 0, doc.xform.length);
        }

        pathName = doc.pathName;
        extension = doc.extension;

        unit = doc.unit;
    }

    /**
     * Creates Document from an UUID and a pathname.
     * The extension is deduced from the pathname.
     *
     * @param uuid The byte[] representation of the UUID.
     * @param pathname The name of the file describing the document or a CATWeb CGM Document reference.
     */
    public Document(byte[] uuid, String pathname) {
        UUID = new byte[16];

        if (uuid == null) {
            System.arraycopy(zero_UUID, 0, UUID, 0, 16);
        } else {
            System.arraycopy(uuid, 0, UUID, 0, 16);
        }

        // Clean up the extension.
        pathName = pathname;
        if (pathName == null) return;

        int index = pathName.lastIndexOf(".");
        // No extension is taken from a name that has no dot, starts with its only dot, or ends
        // with a dot.
        if (index >= (pathName.length() - 1) || index == -1 || index == 0)
            return;

        extension = pathName.substring(index + 1);

        // A numeric extension also takes the previous dotted part.
        for (int i = 0; i < extension.length(); i++) {
            if (!Character.isDigit(extension.charAt(i)))
                return;
        }

        // Example: for "part.model.3" the extension becomes "model.3"; for "file.3" it stays "3",
        // since the dot before it would be at index 0 or missing.
        index = pathName.lastIndexOf(".", index - 1);
        if (index >= (pathName.length() - 1) || index == -1 || index == 0)
            return;
        extension = pathName.substring(index + 1);

    }

    public Document() {
        this(null, "");
    }

    /**
     * Creates Document just from a pathname.
     * The UUID is set to Zero.
     *
     * @param path The name of the file describing the document or a CATWeb CGM Document reference.
     */
    public Document(String path) {
        this(null, path);
    }

    /**
     * Creates Document from an URL String. UUID is set to Zero and pathName is empty.
     *
     * @param url URL of the document.
     * @return A document from a URL.
     */
    public static Document createDocumentFromURL(String url) {
        Document d = new Document();
        d.setURL(url);
        return d;
    }

    /**
     * Set the document URL string
     *
     * @param url the url of the document
     *
     */
    public void setURL(String url) {
        this.url = url;
    }


    // \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    // ACCESS
    // /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/

    /**
     * Return the UUID of the Document.
     *
     * @return the UUID of the Document.
     * @see #setUUID(byte[])
     */
    public byte[] getUUID() {
        return UUID;
    }

    /**
     * Set the UUID of the document.
     *
     * @param uuid the UUID of the document.
     * @see #getUUID()
     */
    public void setUUID(byte[] uuid) {
        // Unlike the constructors, the array is stored by reference and its length is not checked.
        UUID = uuid;

    }

    /**
     * Return the filename of the document.
     *
     * @return the filename of the document.
     * @see #setPathName(String)
     */
    public String getPathName() {
        return pathName;
    }

    /**
     * Set the pathname of the document.
     *
     * @param pathname the pathname of the document.
     * @see #getPathName()
     */
    public void setPathName(String pathname) {
        this.pathName = pathname;
    }

    /**
     * Return the extension (keyword) of the document.
     *
     * @return the extension (keyword) of the document.
     * @see #setExtension(String)
     */
    public String getExtension() {
        return this.extension;
    }

    /**
     * Set the extension (keyword) of the document.
     *
     * @param ext the extension (keyword) of the document.
     * @see #getExtension()
     */
    public void setExtension(String ext) {
        // A null extension is ignored, so it can't be cleared through this setter.
        if (ext == null)
            return;

        this.extension = ext;
    }

    /**
     * Return the model unit representation (proportion between the local unit and the CGR unit).
     *
     * @return the model unit representation (proportion between the local unit and the CGR unit).
     * @see #setModelUnit(float)
     */
    public float getModelUnit() {
        return unit;
    }

    /**
     * Set the model unit representation (proportion between the local unit and the CGR unit).
     *
     * @param unit the model unit representation (proportion between the local unit and the CGR unit).
     * @see #getModelUnit()
     */
    public void setModelUnit(float unit) {
        this.unit = unit;
    }

    /**
     * Set the transformation matrix of the document.
     * The matrix is copied.
     *
     * @param xform the transformation matrix of the document.
     * @see #getXForm()
     */
    public void setXForm(float[] xform) {
        if (xform != null) {
            this.xform = new float[xform.length];
            System.arraycopy(xform, 0, this.xform, 0, xform.length);
        } else
            this.xform = xform;
    }

    /**
     * Return the transformation matrix of the document.
     * The matrix is not copied.
     *
     * @return the transformation matrix of the document.
     * @see #setXForm(float[])
     */
    public float[] getXForm() {
        return xform;
    }

    /**
     * Return an URL representation of the document.
     *
     * @return an URL representation of the document.
     */
    public String getPortalURLString() {
        return url;
    }

    // \/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/
    // TOOLS
    // /\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/\/

    /**
     * Returns a string representation of the Document.
     * <ul>
     * <li> Filename :pathName</li>
     * <li> XForm : null, or [i] = xform[i]</li>
     * </ul>
     *
     * @return a string representation of the object.
     */
    public String toString() {
        StringBuffer scs = new StringBuffer("Filename :");
        scs.append(pathName);
        scs.append("\n");

        if (xform == null)
            scs.append("XForm : null");
        else {
            scs.append("XForm : \n");
            for (int i = 0; i < xform.length; i++)
                scs.append(" [" + i + "] = " + xform[i]);
        }

        return scs.toString();
    }

    /**
     * Returns if this Document and the specified Document describes the same document.
     *
     * @param obj the specified object to be compared with this Document.
     * @return <code>true</code> if the specified object is equal to this Document, i.e. if the pathname and the xform are equals, <code>false</code> otherwise.
     */
    public boolean isEqual(Object obj) {
        if (!(obj instanceof Document))
            return false;

        Document doc = (Document) obj;

        boolean test = false;
        // When either pathname is null the documents are unequal, even if both are null.
        if (pathName != null && doc.pathName != null)
            test = (doc.pathName.compareTo(pathName) == 0);

        if (test == false) return false;

        if (xform != null) {
            if (doc.xform == null) return false;
            if (xform.length != doc.xform.length) return false;
            for (int i = 0; i < xform.length; i++)
                if (xform[i] != doc.xform[i])
                    return false;
        } else {
            if (doc.xform != null)
                return false;
        }
        return true;
    }

    /**
     * Make a duplicate of a Document.
     * @return a duplicate of the Document.
     */
    public com.lanvebex.catweb.documents.Document duplicate() {
        try {
            // Object.clone is shallow, so the duplicate shares the UUID and xform arrays; on
            // failure an empty Document is returned instead.
            return (com.lanvebex.catweb.documents.Document) clone();
        } catch (Exception e) {
            return new com.lanvebex.catweb.documents.Document();
        }
    }

    /**
     * Copy attributes of the source document.
     * All attributes are copied i.e. {@link #UUID}, {@link #xform}, {@link #pathName}, {@link #extension} and {@link #unit}.
     * @param doc the source document that will be copied.
     */
    public void copy(Document doc) {

        // The existing UUID array is reused when present, so anything holding it sees the new
        // value; an array shorter than 16 bytes throws.
        if (UUID == null)
            UUID = new byte[16];

        if (doc.UUID == null) {
            System.arraycopy(zero_UUID, 0, UUID, 0, 16);
        } else {
            System.arraycopy(doc.UUID, 0, UUID, 0, 16);
        }

        if (doc.xform != null) {
            xform = new float[doc.xform.length];
            System.arraycopy(doc.xform, 0, xform, 0, doc.xform.length);
        } else
            xform = doc.xform;

        pathName = doc.pathName;
        extension = doc.extension;

        unit = doc.unit;
    }

    /**
     * Kill the document : The fields UUID, xform, pathName and extension are set to null.
     */
    public void dispose() {
        UUID = null;
        xform = null;
        pathName = null;
        extension = null;
    }

    /**
     * Transfer the document to an XML DOM tree.
     *
     * @param xmlDom the DOM structure that host the attribute tree.
     */
    public void saveAsXML(org.w3c.dom.Element xmlDom) {

        if (xmlDom == null)
            return;

        org.w3c.dom.Document xmlDoc = xmlDom.getOwnerDocument();
        if (xmlDoc == null)
            return;

        Element elem = null;
        String classname = this.getClass().getName();

        // A DOM error is ignored, so the element may be missing or incomplete with no sign to the
        // caller.
        try {
            elem = xmlDoc.createElement(XML_TAG);
            elem.setAttribute(XML_CLASSNAME, classname);
            elem.setAttribute(XML_PATHNAME, pathName);
            elem.setAttribute(XML_EXTENSION, extension);
            xmlDom.appendChild(elem);
        } catch (DOMException e) {
        }

        return;
    }

    /**
     * Transfer the document from an XML DOM tree or element.
     *
     * @param xmlDom the DOM structure that host the attribute tree.
     */
    public void restoreFromXML(Element xmlDom) {
        if (xmlDom == null)
            return;

        // Only elements with the DOCUMENT tag are read; the UUID, xform and unit are not restored.
        if (!xmlDom.getTagName().equals(XML_TAG))
            return;

        // A missing attribute yields an empty string from getAttribute, not null.
        pathName = xmlDom.getAttribute(XML_PATHNAME);
        extension = xmlDom.getAttribute(XML_EXTENSION);

    }


    /**
     * Return <code>true</code> if the UUID is null, not 16 bytes long, or equals to zero.
     *
     * @return <code>true</code> if the UUID is null, not 16 bytes long, or equals to zero.
     */
    public boolean isZeroUUID() {
        // A UUID of any length but 16 counts as zero.
        if (UUID == null)
            return true;
        else if (UUID.length != 16)
            return true;
        else {
            int i = 0;


            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;

            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;

            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;

            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;
            if (UUID[i++] != 0x0) return false;

        }

        return true;
    }

}
