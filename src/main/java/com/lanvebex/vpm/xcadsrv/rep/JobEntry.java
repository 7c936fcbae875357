package com.lanvebex.vpm.xcadsrv.rep;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class of the entries of a Job, whose status can be encoded as XML.
 */
abstract class JobEntry
{
    /**
     * Marker for an unset field; subclasses compare against it by reference.
     */
    static final String EMPTY_FIELD = "*";

    // document entry status
    int _status = 0;

    // XmlEncodable implementation.

    abstract String getXmlTag();
    /**
     * isComplStatus selects the full completion form of the status.
     */
    abstract void encodeXmlStatus(Document doc, Element root, boolean isComplStatus);
}
