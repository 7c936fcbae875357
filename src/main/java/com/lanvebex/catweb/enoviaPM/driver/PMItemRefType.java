/*
 * Represents item-reference documents of the PM class DocVersion as a tree type that can never be
 * a query root, since queryRoot always returns an empty array and CanbeRoot returns false.
 * openNode reads the reference number, sheet and revision attributes from a node and asks the
 * PMDOCType singleton to open that document, returning it as the only child. extractDocument uses
 * the same attributes to fetch extract defaults from the server and lists the document's format
 * files through PMDOCFormatType. It then lets the user confirm node and directory in a
 * DocExtractDialog and asks the server to extract. One lazily created instance is shared through
 * getInstance.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMInstance;
import enovia.datalayer.PMList;
import enovia.datalayer.PMNamedList;
import enovia.datalayer.PMReturnPackage;

import java.awt.Image;
import java.util.Vector;

public class PMItemRefType extends PMType {
    //                               --------------
    // CONSTANTS
    //                               --------------

    private static PMItemRefType instance = null;

    private static final String propertiesFile = "PMItemRef.properties";

    private static final String iconFile = "PMItemRefDocIcon.gif";

    private static final String PMClassNameString = "DocVersion";
    private static final String classNameString = "PMItemRefType";

    private static final String str_icon_loc = "Resources"
            + PMType.PATH_SEPARATOR + iconFile;
    /**
     * Static fields initialize in textual order, so this load must stay below str_icon_loc; the
     * image is loaded once for the class and shared by the singleton.
     */
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);

    protected PMItemRefType() {
        super(classNameString);
        setIcon(icon);

        setLocationImage(str_icon_loc);
    }

    // ------
    // Method
    // ------

    public static PMItemRefType getInstance() {
        // Lazy singleton with no locking. Attributes and supported queries are set only after the
        // constructor returns, so their values come from this class's own overrides on a fully
        // built object.
        if (instance == null) {
            instance = new PMItemRefType();
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(instance.getSupportedQueries());
        }
        return instance;
    }

    // --------------
    // Abstract Methods
    // --------------

    // Returns the name of properties file.
    protected String getFilename() {
        return propertiesFile;
    }

    // --------------
    // INHERITED Opearation
    // --------------

    // Returns an array of Supported Queries
    public int[] getSupportedQueries() {

        // Both query codes are handed to setSupportedQueries by getInstance; a new array is built
        // on every call.
        int[] supportedQueries = new int[2];

        supportedQueries[0] = 0;
        supportedQueries[1] = 1;

        return supportedQueries;
    }

    public boolean CanbeRoot() {
        return false;
    }

    // Item references cannot be queried as root parts.
    @Override
    PELeaf[] queryRoot(Object searchObject, String criteria) {
        System.out.println("Cannot query PMItemRefType as a root part!");
        return new PELeaf[0];

    }

    // ---------------------------------------------------
    // Open method
    // ---------------------------------------------------

    // Opens the referenced document and returns it as the single child node.
    @Override
    PELeaf[] openNode(PENode node) {
        System.out.println(">>>PMItemRefType::openNode");
        PMType.printNodeAttributeValues(node);

        // All three keys come from the node's attribute values; the sheet number is passed on to
        // openItemRefDoc together with an empty primary node.
        String docNum = PMType.getAttributeValue("logical_key@reference_id",
                node);
        System.out.println("docNum [" + docNum + "]");
        String sheetNum = PMType.getAttributeValue("logical_key@sheet_num",
                node);
        System.out.println("sheetNum [" + sheetNum + "]");
        String revNum = PMType.getAttributeValue("reference_level", node);
        System.out.println("revNum [" + revNum + "]");
        String primaryNode = "";

        try {
            System.out.println("1");
            System.out.println("1");
            PMDOCType doc_type = PMDOCType.getInstance();
            System.out.println("2");
            PMInstance doc = doc_type.openItemRefDoc(docNum, revNum, sheetNum,
                    primaryNode);
            // A null result means no matching document, and the method returns an empty array
            // rather than throwing.
            if (doc == null) {
                System.out.println("ERROR no instance found ");
                return new PELeaf[0];
            }
            // A PENode array is returned where PELeaf[] is declared, so callers get exactly one
            // child, built by instanceToNode from the opened instance, the PMDOCType and the
            // parent node.
            PENode[] ret = new PENode[1];
            ret[0] = instanceToNode(doc, doc_type, node);
            System.out.println("3");
            return ret;
        } catch (Exception e) {

            System.out.println("Error PMItemRefType::openNode");
            System.out.println(e);
            e.printStackTrace();
            return new PELeaf[0];
        }
    }

    private void extractNode(PENode astNode) {
        String doc_num_str = "";
        Vector vectFiles = new Vector();
        vectFiles = PMItemRefType.extractDocument(astNode);
        System.out.println("File Extracted " + vectFiles.toString());
    }

    /**
     * Returns the full paths of the document's files as built from the server temp directory,
     * whether or not the final extract succeeds; an early failure or a cancel returns the list as
     * it stood at that point, possibly empty.
     */
    public static Vector extractDocument(PENode astNode) {
        String docNum = PMType.getAttributeValue("logical_key@reference_id",
                astNode);
        String sheetNum = PMType.getAttributeValue("logical_key@sheet_num",
                astNode);
        String revNum = PMType.getAttributeValue("reference_level", astNode);
        String primaryNode = "";
        Vector files = new Vector(); // list of extracted files (for their display)

        try {
            // create a pm instance
            PMClassMetaData metaData = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
            PMInstance instance = new PMInstance(metaData);

            // fill criteria
            instance.setValue("db_object_id", "", null);
            instance.setValue("doc_revision@doc_number", docNum, null);
            instance.setValue("doc_revision@doc_rev_num", revNum, null);
            instance.setValue("doc_ver_num", "", null);
            PMReturnPackage returnPackage;
            returnPackage = instance.callServer("cl_extract_dflts", null);

            // check return code
            int rc_number = returnPackage.getOverallRC().getNumber();
            // Negative return codes are errors; zero and positive codes go on.
            if (rc_number < 0) {
                PMType.displayPMErrorMessage(returnPackage);
                System.out.println(
                        "Failed to get doc extract defaults with rc = " + rc_number);
                return files;
            }

            // get the tempDir and default node from repository
            String tempDir = PMType.getServerTempDir();
            String primaryNodeFromProperties = PMType.getServerName();
            System.out.println("temDir detected [" + tempDir + "]");

            // extract the various file of the document
            String docDbid = instance.getValue("db_object_id");
            System.out.println("docDbid " + docDbid);

            PMList list = PMDOCFormatType.getInstance().queryId(docDbid);

            int size = list.getSize();
            for (int i = 0; i < size; i++) {
                PMInstance doc = list.getInstance(i);
                String file_name = doc.getValue("handle");
                // Paths are joined with no separator, so tempDir must already end in one: a
                // tempDir of /tmp/ and a handle of a.dwg give /tmp/a.dwg.
                String file_name_with_path = tempDir + file_name;
                files.addElement(file_name_with_path);
                System.out.println("File Name from PM Repository: ["
                        + file_name_with_path + "]");
            }

            // display a input field for tempdir and node
            DocExtractDialog dialog = new DocExtractDialog(PMDriver
                    .getFrame());
            dialog.setNode(primaryNodeFromProperties);
            dialog.setDirectory(tempDir);
            dialog.show();

            if (dialog.canceled == true) {
                return files;
            }

            // apply the node and directory chosen in the dialog

            instance.setValue("doc_primary_fmt@nct_inst@node", dialog.getNode(), null);
            instance.setValue("doc_primary_fmt@directory", 
                    dialog.getDirectory(), null);

            // attach the instance to a Named list

            PMNamedList namedList = new PMNamedList();
            namedList.addTypedObject("object", instance);
            namedList.addUntypedValue("server_init", "1");

            // call the extract

            returnPackage =namedList.callServer(PMClassNameString,
                    "cl_extract_doc",
                    null, null);

            // control the return code
            rc_number = returnPackage.getOverallRC().getNumber();
            if (rc_number < 0) {
                PMType.displayPMErrorMessage(returnPackage);
                System.out.println(
                        "Failed to get extract doc with rc = " + rc_number);
                return files;
            }

            System.out.println("Item Ref Document Extract Successful !!!");

        } catch (PMException e) {
            System.out.println("Failed to extract the document");
            System.out.println(e);
            e.printStackTrace();
        }
        return files;
    }

    // Get the string which represents the class of object
    public static String getClassNameStr() {
        return classNameString;
    }

}
