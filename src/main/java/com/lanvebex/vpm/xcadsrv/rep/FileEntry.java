/*
 * Describes one file upload or download request within a job. It keeps the source and destination
 * paths and wraps the source as a V4 file document for the transfer code. It encodes its status
 * and both paths as a "File" XML element.
 */
package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;

import org.w3c.dom.Element;

// Encapsulates a Job entity corresponding to a FT request to upload or download a file.
class FileEntry extends JobEntry implements FtEntry
{
    String  _source;
    String  _destination;
    FileDocumentV4  _doc;

    FileEntry(String src, String dest)
    {
        super();
        _source = src;
        _destination = dest;
        _doc = new FileDocumentV4(_source);
    }


    // XmlEncodable implementation
    String getXmlTag() { return "File"; }


    /**
     * A plain file is never a secondary representation, so FileTransfer.download sends it through
     * the data mover instead of downloadRep.
     */
    public boolean isSecondaryRep() { return false; }
    public Document getSourceDoc() { return _doc; }
    public String getDestinationPath() { return _destination; }
    public void setComplStatus(int sts) { _status = sts; }

    void encodeXmlStatus(org.w3c.dom.Document doc, Element parent, boolean isComplStatus)
    {
        Element e = doc.createElement(getXmlTag());
        parent.appendChild(e);

        Job.encodeStatus(e, _status);
        e.setAttribute("source", _source);
        e.setAttribute("destination", _destination);
    }
}
