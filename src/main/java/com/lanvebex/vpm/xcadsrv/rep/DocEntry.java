package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.vpm.xcadsrv.VPMConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

// used in WorkUnit to keep track of files to translate.
public class DocEntry extends UuidEntry
{
    // document info
    String _path; // local path to xcad document
    /**
     * Ends with '.', so a rep extension can be appended directly.
     */
    String _pathSansExt; // path without extension for building rep path
    // name without extension for use in creating element uuid
    String _nameSansExt;
    /**
     * Also ends with '.' and includes the timestamp.
     */
    String _repPathSansExt;    // path without extension for moving rep to the webserver
    String _ts; // timestamp
    String _ext; // extension
    String _repExt2Down;   // the extension of the rep that we must copy locally
    /**
     * Stays null until setDocument runs.
     */
    Document _doc = null;   // copy of document connected to object

    // list of RepEntry
    ArrayList _replist;     // list of expected and received representations
    ArrayList _extractedReps;   // list of representations among those list above that are extracted for this doc.
    List _falseCondValues;  // list of Representation Types whose condition is not satisfied for this document

    DocEntry(String env, String tab, String coid, String compid)
    {
        super(env, tab, coid, compid);
        // "*" marks fields as unset until setDocument runs; the same string serves as EMPTY_FIELD.
        _ts = _path = _ext = "*";
        _replist = new ArrayList();
        _extractedReps = new ArrayList(1);
    }

    /**
     * Layout is \coid\compid\caenv\catab\ with backslashes at both ends.
     */
    String getXcadUuid()    // VPMDoc UUID for extracted XML elements
    {
        StringBuffer b = new StringBuffer("\\");
        b.append(_coid);
        b.append('\\');
        b.append(_compid);
        b.append('\\');
        b.append(_caenv);
        b.append('\\');
        b.append(_catab);
        b.append('\\');
        return b.toString();
    }

    /**
     * Must run before any path getter; until then the path prefixes are null and build paths
     * starting with "null".
     */
    void setDocument(VPMConnection.VPMDocument vdoc, String repExt2Down, File dir)
    {
        _doc = vdoc.getDocument();
        _ts = vdoc.getTimestamp();
        _ext = vdoc.getExtension();
        _falseCondValues = vdoc.getFalseCondValues();

        StringBuffer b = new StringBuffer();
        // Base name without the rep appendix, shared by document and working-rep paths.
        appendUuidTo(b, false);   // no rep appendix
        _nameSansExt = b.toString();
        b.append('.');
        _pathSansExt = new File(dir, b.toString()).getPath();

        // The document path is the prefix plus the VPM extension, e.g. "<uuid>.model".
        b.append(_ext);
        _path = new File(dir, b.toString()).getPath();

        // _repPathSansExt is used to build the path of the representation
        // to transfer (see getTransferRepPath()).
        b.setLength(0);
        // Transfer paths use the rep appendix plus the timestamp, e.g. "<uuid-rep>.<ts>.".
        appendUuidTo(b, true); // with rep appendix
        b.append('.');
        b.append(_ts);
        b.append('.');
        _repPathSansExt = new File(dir, b.toString()).getPath();

        _repExt2Down = repExt2Down;
    }

    String getRepExtToDownload()
    {
        return _repExt2Down;
    }

    void cleanUp()
    {
        // Compared by reference to the "*" literal; the file is deleted only after setDocument
        // replaced the marker.
        if (_path != "*")
            new File(_path).delete();
        for (int i=0; i<_replist.size(); i++)
        {
            RepEntry e = (RepEntry) _replist.get(i);
            e.cleanUp();
        }
    }

    void addRep(RepEntry rep)
    {
        _replist.add(rep);
    }

    List getReps()
    {
        return _replist;
    }

    // returns the full path name:
    //
    //    param[xcadPathXXX.extension]
    //
    String getWorkingRepPath(String repExt)
    {
        StringBuffer b = new StringBuffer();
        b.append(_pathSansExt);
        b.append(repExt);
        return b.toString();
    }

    // returns the full path name:
    //
    //    param[xcadPathXXX.coid.compid.timestamp.reptype]
    //
    String getTransferRepPath(String repExt)
    {
        StringBuffer b = new StringBuffer();
        b.append(_repPathSansExt);
        b.append(repExt);
        return b.toString();
    }

    // returns the file name used for the representation in VPM
    String getDocName()    // w/o extension
    {
        return _nameSansExt;
    }

    void addExtractedRep(String rep)
    {
        _extractedReps.add(rep);
    }

    // returns true if the given rep is found in the list of extracted reps
    boolean isExtractedRep(String rep)
    {
        return _extractedReps.contains(rep);
    }

    /**
     * True unless the rep type is listed as a false condition; no list means every condition
     * holds.
     */
    boolean getCondValueFor(String repType)
    {
        return (_falseCondValues == null || ! _falseCondValues.contains(repType));
    }


    // XmlEncodable interface implementation

    public String getXmlTag()
        { return "Document"; }

    protected void encodeAttributes(Element root, boolean isComplStatus)
    {
        // Reference comparison with the "*" marker: unset fields are left out of the XML.
        if (_ts != EMPTY_FIELD)
            root.setAttribute("ts", _ts);
        if (_ext != EMPTY_FIELD)
            root.setAttribute("ext", _ext);
    }

    // override
    protected void encodeChildrenStatus(org.w3c.dom.Document doc, Element root)
    {
        // Each rep's status is encoded as a child of this document element.
        for (int i=0; i<_replist.size(); i++)
        {
            RepEntry r = (RepEntry) _replist.get(i);
            r.encodeXmlStatus(doc, root, false);
        }
    }
}
