package com.lanvebex.catweb.classicVPM1.eBom;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.EBOMFeature;
import com.lanvebex.vpm.log.ObjectLogIF;
import com.lanvebex.vpm.log.VpmLog;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
* handling of X dom
* 
* @nodoc
*/
public class EBOMParserExtract {

    private static Trace trace = Trace.getInstance("ITV5-EBOMParser");

    // result of the latest parsing operation
    int parsingErrorCode = -1;

    public static final int XIDX_ERROR_NONE = 0;
    public static final int XIDX_ERROR_PARSE_String = -20;
    public static final int XIDX_ERROR_PARSE_File = -21;
    public static final int XIDX_ERROR_STREAMING_Feature = -41;
    public static final int XIDX_ERROR_STREAMING_String = -43;

    /**
    * returns the DocumentPath from the XIDX Stream
    * 
    * @param stream
    *                The BOM XCGE xml stream
    * 
    * @return The string of the DocumentPath read in the C-BOM xml stream.
    *         <BR>
    *         <B>Exceptions :</B> No exception
    */
    public String getDocumentPath(InputStream stream) {
        trace.println("EBOMParser.getDocumentPath() " + stream);

        XMLReader reader = new XMLReader();

        /* step 1: domp the EBOM to the DOM */
        try {
            // The stream is consumed here, so a caller cannot parse the same stream twice.
            reader.parse(stream);
            // Set only after a parse succeeds, so a SAX or IO failure leaves its own code in
            // place.
            parsingErrorCode = XIDX_ERROR_NONE;

            /* root name, expected: E-BOM tag */
            NodeList roots = reader.getDocument()
                    .getElementsByTagName("E-BOM");
            int nbRoots = roots.getLength();
            // Zero or several E-BOM elements only log a warning; the loop still visits every one
            // found.
            if (nbRoots != 1) {
                trace.println("parsing warning: expected only one root child "
                        + nbRoots);
            }
            /* parse the root children */
            for (int i = 0; i < nbRoots; i++) {
                Node XIDXnode = roots.item(i);
                trace.println("parsing " + XIDXnode.getNodeName());
                // Always true because getElementsByTagName returns only E-BOM elements; the else
                // branch is kept for symmetry.
                if (XIDXnode.getNodeName().equals("E-BOM")) {
                    Node doc = getChild(XIDXnode, "Document"); //$NON-NLS-1$
                    if (doc == null || doc.getNodeType() != Node.ELEMENT_NODE) {
                        // no Document element: try the next root
                        trace
                                .println("parsing error: " + "no DOC tag "); //$NON-NLS-1$
                    } else {
                        // retrieve the data
                        String attFilePathLn = getValue("FilePath", doc); //$NON-NLS-1$
                        // Returns on the first E-BOM that has a Document child; later roots are
                        // ignored. An absent FilePath attribute yields "" rather than null.
                        return attFilePathLn;
                    }
                } else {
                    trace.println("parsing warning: not E-BOM node "
                            + XIDXnode.getNodeName());
                } // else
            } // for roots
        } catch (SAXException ex) {
            parsingErrorCode = XIDX_ERROR_PARSE_String;
            trace.println("parsing error: ");
            ex.printStackTrace();
        } catch (IOException ioex) {
            parsingErrorCode = XIDX_ERROR_PARSE_File;
            trace.println("parsing error: ");
            ioex.printStackTrace();
        }
        trace.println("EBOMParser.getDocumentPath() done with error ");
        // Null means either a parse failure (parsingErrorCode set) or no E-BOM with a Document
        // child (parsingErrorCode stays XIDX_ERROR_NONE).
        return null;
    }

    /**
    * Returns the DocumentPath from the xidx Stream.
    * 
    * @param xmlString
    *                The xidx file stream
    * 
    * @return The string of the DocumentPath read in the xidx file stream.
    *         <BR>
    *         <B>Exceptions :</B> No exception
    */
    public String getDocumentPath(String xmlString) {
        // getBytes() with no argument will use the plateform default encoding
        // and the data could be garbage ...
        byte inputData[] = null;
        try {
            // An encoding that fails in getBytes falls through to the platform default below
            // rather than aborting.
            if (CATIAV5Driver.encoding != null
                    && CATIAV5Driver.encoding.length() > 0) {
                trace.println("CATIAV5Driver.encoding=" + CATIAV5Driver.encoding);
                inputData = xmlString.getBytes(CATIAV5Driver.encoding);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            inputData = null;
        }
        if (inputData == null) {
            // Fallback when no encoding is configured or it was rejected; the bytes then follow
            // the platform default charset.
            inputData = xmlString.getBytes();
        }
        return getDocumentPath(new ByteArrayInputStream(inputData));
    }

    /**
    * Updates the DocumentPath from the XCGE Stream
    * 
    * @param stream
    *                The E-BOM xml stream
    * 
    * @param documentId
    *                the Back Id
    * @param filePath
    *                The new DocumentPath to put in the E-BOM xml stream.
    * 
    * @return an ASCII string in the E-BOM xml format and UTF-8 encoding
    *         <BR>
    *         <B>Exceptions :</B> No exception
    */
    public String updateDocumentTag(InputStream stream, String documentId,
            String filePath) {
        trace.println("EBOMParser.updateDocumentTag() ");

        XMLReader reader = new XMLReader();

        /* step 1: domp the EBOM to the DOM */
        try {
            reader.parse(stream);
            parsingErrorCode = XIDX_ERROR_NONE;

            /* root name, expected: E-BOM tag */
            String entityName = "E-BOM"; //$NON-NLS-1$
            NodeList roots = reader.getDocument().getElementsByTagName(
                    entityName);
            int nbRoots = roots.getLength();
            if (nbRoots != 1) {
                trace.println("parsing warning: expected only one root child "
                        + nbRoots);
            }
            /* parse the root children */
            for (int i = 0; i < nbRoots; i++) {
                Node XIDXnode = roots.item(i);
                trace.println("parsing " + XIDXnode.getNodeName());
                if (XIDXnode.getNodeName().equals(entityName)) {
                    Node doc = getChild(XIDXnode, "Document"); //$NON-NLS-1$
                    if (doc == null || doc.getNodeType() != Node.ELEMENT_NODE) {
                        // no Document element: try the next root
                        trace
                                .println("parsing error: " + "no DOC tag "); //$NON-NLS-1$
                    } else {
                        // retrieve the data
                        NamedNodeMap attribs = doc.getAttributes();
                        if (attribs != null) {
                            Node oldValueNode = attribs
                                    .getNamedItem("FilePath"); //$NON-NLS-1$
                            // FilePath is replaced only if it already exists; a missing attribute
                            // is not created, unlike SourceUuid below.
                            if (oldValueNode != null) {
                                // update XIDX file path tag
                                oldValueNode.setNodeValue(filePath);
                            }
                        }
                        // update  Document@SourceUuid
                        ((Element) doc).setAttribute("SourceUuid", documentId); //$NON-NLS-1$
                        trace.println("EBOMParser.updateDocumentTag() end");
                        StringBuffer outBuff = new StringBuffer(""); //$NON-NLS-1$
                        // Only the Document element is serialized, not the enclosing E-BOM, unlike
                        // updateFilePathTag.
                        outBuff = EBOMParserSrv.convertNodeToXML(doc, outBuff,
                                true);
                        return outBuff.toString();
                    }
                } else {
                    trace.println("parsing warning: not " + entityName //$NON-NLS-1$
                            + " node " + XIDXnode.getNodeName());
                } // else
            } // for roots
        } catch (SAXException ex) {
            parsingErrorCode = XIDX_ERROR_PARSE_String;
            trace.println("parsing error: ");
            ex.printStackTrace();
        } catch (IOException ioex) {
            parsingErrorCode = XIDX_ERROR_PARSE_File;
            trace.println("parsing error: ");
            ioex.printStackTrace();
        }
        trace.println("EBOMParser.updateDocumentTag() done error code is: "
                + parsingErrorCode);
        return null;
    }

    /**
    * Updates the DocumentPath from the xidx Stream.
    * 
    * @param xmlString
    *                The xidx file stream
    * 
    * @param docId
    *                the Back Id
    * @param fileName
    *                The new DocumentPath to put in the xidx file stream.
    * 
    * @return an ASCII string in the xidx file stream format and UTF-8 encoding
    *         <BR>
    *         <B>Exceptions :</B> No exception
    */
    public String updateDocumentTag(String xmlString, String docId,
            String fileName) {
        // getBytes() with no argument will use the plateform default encoding
        // and the data could be garbage ...
        byte inputData[] = null;
        try {
            if (CATIAV5Driver.encoding != null
                    && CATIAV5Driver.encoding.length() > 0) {
                trace.println("CATIAV5Driver.encoding=" + CATIAV5Driver.encoding);
                inputData = xmlString.getBytes(CATIAV5Driver.encoding);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            inputData = null;
        }
        if (inputData == null) {
            inputData = xmlString.getBytes();
        }
        // Same encoding rule as getDocumentPath(String) before delegating to the stream overload.
        return updateDocumentTag(new ByteArrayInputStream(inputData), docId,
                fileName);
    }

    /**
    * Stores the given E-BOM content into the EBOMFeature of the log
    * 
    * @param log
    *                The output log filled by the transaction
    * 
    * @param stringbuf
    *                The E-BOM content to be wrapped in an E-BOM tag.
    * 
    * @return XIDX_ERROR_NONE
    *         <BR>
    *         <B>Exceptions :</B> No exception
    */
    public int buildEBOMExtractSave(VpmLog log, String stringbuf) {
        trace.println("EBOMParser.buildEBOMExtractSave() ");

        // streamin the feature
        EBOMFeature eBOMfeat = log.getEBOMFeature();
        // The stored value is wrapped in E-BOM tags; streamoutExtractSave strips exactly this
        // wrapper again.
        trace.println("EBOMstringbuf= <E-BOM>" + stringbuf + "</E-BOM>");

        eBOMfeat.setValue("_XMLFeatureData",
                "<E-BOM>" + stringbuf + "</E-BOM>");

        // updates the state of the feature
        log.addEBOMEltInLog("Modify", eBOMfeat);
        trace.println("EBOMParser.buildEBOMExtractSave() done");
        // Always returns XIDX_ERROR_NONE; parsingErrorCode is left untouched.
        return XIDX_ERROR_NONE;
    }

    /**
    * Streams out the provided EBOMFeature into the output string
    * 
    * @param log
    *                The input log to be streamed out
    * 
    * @param output
    *                The output string filled
    * 
    * @return XIDX_ERROR_NONE if succeded or else error code
    *         <BR>
    *         <B>Exceptions :</B> No exception
    */
    public int streamoutExtractSave(VpmLog log, StringBuffer output) {
        trace.println("\nEBOMParser.streamoutExtractSave ");

        // Reset here because the loops only ever lower it to an error code.
        parsingErrorCode = XIDX_ERROR_NONE;

        // collects the feature data of the OK and KO objects
        EBOMFeature eBOMfeat = null;
        StringBuffer result = new StringBuffer(""); //$NON-NLS-1$

        ObjectLogIF[] OKList = log.getListOfOKObjects();
        ObjectLogIF[] KOList = log.getListOfKOObjects();
        // Null lists are replaced by empty arrays so the loops below need no null checks.
        if (OKList == null) {
            OKList = new ObjectLogIF[0];
        }
        if (KOList == null) {
            KOList = new ObjectLogIF[0];
        }

        trace.println("number of obj OK: " + OKList.length);
        for (int f = 0; f < OKList.length; f++) {
            // Null entries pass the filter on purpose only to fail inside the try, which records
            // XIDX_ERROR_STREAMING_Feature and moves on; other types are skipped silently.
            if (OKList[f] == null || OKList[f] instanceof EBOMFeature) {

                eBOMfeat = (EBOMFeature) OKList[f];
                trace.println("working on feat OK #" + f + "   " + eBOMfeat); //$NON-NLS-1$
                try {
                    /* result */
                    String stat = eBOMfeat.getValue("_Result");
                    if (stat != null && stat.length() > 0) {
                        trace.println("EBOMFeature status: " + stat);
                    }

                    // A null feature value throws at startsWith and is recorded as a streaming
                    // error for this entry only.
                    String feat = eBOMfeat.getValue("_XMLFeatureData");
                    if (feat.startsWith("<E-BOM>")) {
                        // Strips the wrapper added by buildEBOMExtractSave: 7 is the length of
                        // "<E-BOM>" and 8 of "</E-BOM>". For "<E-BOM>abc</E-BOM>" (length 18) this
                        // keeps substring(7, 10) = "abc". It assumes the value also ends with
                        // "</E-BOM>".
                        feat = feat.substring(7, feat.length() - 8);
                    }

                    trace.println("append: " + feat);
                    result.append(feat);
                } catch (Exception exc) {
                    parsingErrorCode = XIDX_ERROR_STREAMING_Feature;
                    trace.println("streaming error: ");
                    exc.printStackTrace();
                }
                trace.println("working on feat " + eBOMfeat + " done"); //$NON-NLS-1$
            }
        } // for feat

        trace.println("number of obj KO: " + KOList.length);
        // KO objects follow OK objects in the output, and their failures use
        // XIDX_ERROR_STREAMING_String instead.
        for (int f = 0; f < KOList.length; f++) {
            if (KOList[f] == null || KOList[f] instanceof EBOMFeature) {

                eBOMfeat = (EBOMFeature) KOList[f];
                trace.println("working on feat KO #" + f + "   " + eBOMfeat); //$NON-NLS-1$
                try {
                    /* result */
                    String stat = eBOMfeat.getValue("_Result");
                    if (stat != null && stat.length() > 0) {
                        trace.println("EBOMFeature status: " + stat);
                    }

                    String feat = eBOMfeat.getValue("_XMLFeatureData");
                    if (feat.startsWith("<E-BOM>")) {
                        feat = feat.substring(7, feat.length() - 8);
                    }

                    trace.println("append: " + feat);
                    result.append(feat);
                } catch (Exception exc) {
                    parsingErrorCode = XIDX_ERROR_STREAMING_String;
                    trace.println("streaming error: ");
                    exc.printStackTrace();
                }
                trace.println("working on feat " + eBOMfeat + " done"); //$NON-NLS-1$
            }
        } // for feat KO

        // The output is written even when some features failed, so the caller must check the
        // returned code.
        output.append("<?xml version='1.0' encoding='ISO-8859-1' ?> <E-BOM> ");
        output.append(result);
        output.append("</E-BOM>");

        trace.println("EBOMParser.streamoutExtractSave done error code is: "
                + parsingErrorCode + "\n");
        return parsingErrorCode;
    }

    /**
    * Returns the child sub-node of a given type
    * 
    * @param subTreeRoot
    *                The node where to look for
    * 
    * @param nodeName
    *                The name of a xidx node to be searched
    * 
    * @return The first read node in th DOM parsed subTree, which tag is
    *         <code>nodeName</code>
    *         <BR>
    *         <B>Exceptions :</B> No exception
    */
    private Node getChild(Node subTreeRoot, String nodeName) {

        if (subTreeRoot == null) {
            return null;
        }

        Node child = null;
        NodeList children = subTreeRoot.getChildNodes();
        int length = children.getLength();
        for (int i = 0; i < length; i++) {
            Node XIDXnode = children.item(i);
            // Non-element nodes such as whitespace text are skipped; only the first matching
            // element is returned.
            if (XIDXnode.getNodeType() == Node.ELEMENT_NODE
                    && XIDXnode.getNodeName().equals(nodeName)) {
                child = XIDXnode;
                break;
            }
        }
        return child;
    }

    /**
    * Returns the value of a given xidx attribute from a node
    * 
    * @param attrName
    *                The name of the xidx attribute
    * 
    * @return The value read in the DOM parser node
    *         <BR>
    *         <B>Exceptions :</B> No exception
    */
    private String getValue(String attrName, Node node) {
        String value = ""; //$NON-NLS-1$
        if (node == null) {
            return value;
        }

        // Assumes an element node; getAttributes is null for other node types.
        NamedNodeMap attributes = node.getAttributes();
        Node value_l = attributes.getNamedItem(attrName);
        if (value_l != null) {
            value = value_l.getNodeValue();
        }
        return value;
    }

    /**
    * updates the Document FilePath attribute in the E-BOM xml string
    * 
    * @param input
    *                The E-BOM xml string
    * 
    * @param value
    *                The new value to poe put into the node
    * 
    * @return The string with updated value
    */
    public String updateFilePathTag(String input, String value) {
        trace.println("EBOMParser.updateFilePathTag() ");

        XMLReader reader = new XMLReader();

        /* step 1: domp the EBOM to the DOM */
        try {
            // getBytes() with no argument will use the plateform default
            // encoding
            // and the data could be garbage ...
            byte inputData[] = null;
            try {
                if (CATIAV5Driver.encoding != null
                        && CATIAV5Driver.encoding.length() > 0) {
                    trace.println("CATIAV5Driver.encoding="
                            + CATIAV5Driver.encoding);
                    inputData = input.getBytes(CATIAV5Driver.encoding);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                inputData = null;
            }
            if (inputData == null) {
                inputData = input.getBytes();
            }
            // Unlike the other two entry points, the encoding step is inside the outer try so the
            // whole method shares one catch.
            reader.parse(new ByteArrayInputStream(inputData));
            parsingErrorCode = XIDX_ERROR_NONE;

            String entityName = "E-BOM"; //$NON-NLS-1$
            NodeList roots = reader.getDocument().getElementsByTagName(
                    entityName);
            int nbRoots = roots.getLength();
            if (nbRoots != 1) {
                trace.println("parsing warning: expected only one root child "
                        + nbRoots);
            }

            /* parse the root children */
            for (int i = 0; i < nbRoots; i++) {
                Node XIDXnode = roots.item(i);
                trace.println("parsing " + XIDXnode.getNodeName());
                if (XIDXnode.getNodeName().equals(entityName)) {
                    Node doc = getChild(XIDXnode, "Document"); //$NON-NLS-1$
                    if (doc == null || doc.getNodeType() != Node.ELEMENT_NODE) {
                        // no Document element: try the next root
                        trace
                                .println("parsing error: " + "no DOC tag "); //$NON-NLS-1$
                    } else {
                        // retrieve the data
                        NamedNodeMap attribs = doc.getAttributes();
                        if (attribs != null) {
                            Node oldValueNode = attribs
                                    .getNamedItem("FilePath"); //$NON-NLS-1$
                            if (oldValueNode != null) {
                                // update XIDX file path tag
                                oldValueNode.setNodeValue(value);
                            }
                        }
                        trace.println("EBOMParser.updateFilePathTag() end");
                        StringBuffer outBuff = new StringBuffer(""); //$NON-NLS-1$
                        // Serializes the whole E-BOM element, not just Document, so the result
                        // keeps the root tag.
                        outBuff = EBOMParserSrv.convertNodeToXML(XIDXnode,
                                outBuff, true);
                        return outBuff.toString();
                    }
                } else {
                    trace.println("parsing warning: not " + entityName //$NON-NLS-1$
                            + " node " + XIDXnode.getNodeName());
                } // else not matched root tag
            }// loop roots
        } catch (SAXException ex) {
            parsingErrorCode = XIDX_ERROR_PARSE_String;
            trace.println("parsing error: ");
            ex.printStackTrace();
        } catch (IOException ioex) {
            parsingErrorCode = XIDX_ERROR_PARSE_File;
            trace.println("parsing error: ");
            ioex.printStackTrace();
        }
        trace.println("EBOMParser.updateFilePathTag() done error code is: "
                + parsingErrorCode);
        return null;
    }

} // EBOMParserExtract
