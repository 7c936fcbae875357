/*
 * Static helpers that turn server data into tree objects and back: query rows, spec objects and
 * raw uuid byte arrays become PELeaf/PENode instances with their type, uuid, attribute values,
 * extension and VPMDocument, while leaves are reduced again to coid, compid, table or environment
 * strings. Other methods send static commands through a PortalAccessModel (lock info, stable ids,
 * 3D data import and export, declaratives, temp file removal) and read the reply from the response
 * Hashtable passed in. Matrices are 12-value arrays that multiply and invertRotationMatrix compose
 * and invert. The VPM level, display formats and working directories are cached in static fields
 * for the life of the process. A 3D data export is followed by a download, an unzip and the
 * deletion of the downloaded zip.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.helpers.ApplicationMenuBarItemHelper;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class vpmDataServices {
    /**
     * Identity placement: multiply reads the first nine values as a 3x3 block in rows of three and
     * the last three as the translation, here zero.
     */
    private static final double[] matIdentity = { 1.0D, 0.0D, 0.0D, 0.0D,
            1.0D, 0.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D, 0.0D };
    /**
     * Shared trace channel for every method of this class.
     */
    private static Trace vpmTrace = Trace
            .getInstance("VPM1-Driver-Utils");
    /**
     * Cached server code level, filled by getVPMLevel on first use and asked for again while it is
     * null or empty.
     */
    private static String VPM_LEVEL = null;

    /**
     * Runtime handle kept after the first call to printMemoryInfo.
     */
    private static Runtime _Runtime = null;

    /**
     * Prints free, allocated and maximum heap to standard output, not to the trace.
     */
    public static void printMemoryInfo() {
        if (vpmDataServices._Runtime == null)
            vpmDataServices._Runtime = Runtime.getRuntime();
        long max = vpmDataServices._Runtime.maxMemory();
        long total = vpmDataServices._Runtime.totalMemory();
        long free = vpmDataServices._Runtime.freeMemory();
        System.out.println("========= MEMORY ==========");
        // Byte counts are divided by 1024, so 2097152 free bytes print as 2048.
        System.out.println(new StringBuffer("FREE  = ").append(free / 1024L)
                .toString());
        System.out.println(new StringBuffer("ALLOC = ").append(total / 1024L)
                .toString());
        System.out.println(new StringBuffer("MAX   = ").append(max / 1024L)
                .toString());
        System.out.println("===========================");
    }

    /**
     * Cache of display formats keyed "driver*alias*env", shared by all callers and never cleared.
     */
    private static Hashtable displayFormat = new Hashtable();

    /**
     * Parsing of the uuid string is left to the CDMAUuid constructor; nothing is checked here.
     */
    public static CDMAUuid toCDMAUuid(String uuid) {
        vpmTrace.println("vpmDataServices::toCDMAUuid");
        return new CDMAUuid(uuid);
    }

    /**
     * Slices a raw private uuid into fixed fields: bytes 0-7 name, 8-15 graph id, 16-33 library
     * uuid, 34-41 reference, 42-49 view id. Bytes up to index 57 are read, so a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static Document getDocumentfromUuid(byte[] uuid) {
        vpmTrace.println("vpmDataServices::getDocumentfromUuid");
        byte[] bname = new byte[8];
        for (int i = 0; i < 8; i++)
            bname[i] = uuid[i];
        // The byte slices become Strings with the platform default charset.
        String name = new String(bname);
        // The document gets the shared identity array, not a copy of a node matrix.
        double[] matrix = getIdentity();
        byte[] bref = new byte[8];
        for (int i = 0; i < 8; i++)
            bref[i] = uuid[i + 34];
        byte[] bviewid = new byte[8];
        for (int i = 0; i < 8; i++)
            bviewid[i] = uuid[i + 42];
        byte[] bhistamp = new byte[8];
        for (int i = 0; i < 8; i++)
            bhistamp[i] = uuid[i + 50];
        byte[] bgraph_id = new byte[8];
        for (int i = 0; i < 8; i++)
            bgraph_id[i] = uuid[i + 8];

        String graph_id = new String(bgraph_id);
        byte[] blib_uuid = new byte[18];
        for (int i = 0; i < 18; i++)
            blib_uuid[i] = uuid[i + 16];
        String lib_uuid = new String(blib_uuid);
        Document doc = new VPMDocument(name, matrix, bref, bviewid, graph_id,
                lib_uuid);
        return doc;
    }

    /**
     * Builds one PENode per row of allAttributes, each row a Vector of attribute strings whose
     * last element is the row's uuid. The rows are changed in place, and after the uuid is dropped
     * each row must hold at most attributes.size() values for copyInto to succeed; fewer values
     * leave nulls at the end.
     */
    public static PELeaf [] fromAttributesToPELeaf(Vector attributes,
            Vector allAttributes, PEType type, String driver) {
        vpmTrace.println("vpmDataServices::fromAttributesToPELeaf");
        int nbResult = allAttributes.size();
        int nbAttributes = attributes.size();
        vpmTrace.println("nbResult = " + nbResult);
        PELeaf[] pelelist = new PELeaf[nbResult];
        String[][] str_backValuesList = new String[nbResult][nbAttributes];
        String[] str_uuidValuesList = new String[nbResult];
        for (int k = 0; k < nbResult; k++) {
            Vector str_backValue = (Vector) allAttributes.elementAt(k);
            // Only when versionComparator.compare gives 2 for the server level against "01.05.08"
            // does an ACTION row lose its first value before anything else is read.
            if (versionComparator.compare(vpmDataServices.getVPMLevel(),
                    "01.05.08") == 2) {
                if (type.getName().equals("ACTION")) {
                    str_backValue.removeElementAt(0);
                }
            }
            // The uuid is read before removal, so a Static_VPM1 row keeps it as its final
            // attribute value.
            str_uuidValuesList[k] = ((String) str_backValue.lastElement());
            if (!driver.equals("Static_VPM1")) {
                str_backValue.removeElement(str_backValue.lastElement());
            }

            // Throws IndexOutOfBoundsException when the row is longer than the attribute count.
            str_backValue.copyInto(str_backValuesList[k]);
        }
        for (int k = 0; k < nbResult; k++) {
            // Every row becomes a PENode, whatever the type, with no parent and no children.
            pelelist[k] = new PENode(null, type, str_backValuesList[k],
                    null);
            if (!driver.equals("Static_VPM1")) {
                CDMAUuid uuid = toCDMAUuid(str_uuidValuesList[k]);
                pelelist[k].setUuid(uuid);
                // The document is built from the bytes of the CDMAUuid but is attached only for
                // the DOC, FEAT, ALTERNATE_SHAPE and CATIA_MODEL tables below.
                Document doc = getDocumentfromUuid(uuid
                        .getPrivateUuid());
                String extension =
                    "none";
                // -1 means the type has no extension column for this driver, leaving "none".
                int posExt = type.getPosExtension(driver);
                if (posExt != -1) {
                    Object theDir = null;
                    extension = pelelist[k].getAttributeValues()[posExt];
                    // Everything after the last dot is cut off, so "report.v2.txt" gives
                    // "report.v2" and a value without a dot is kept whole.
                    int parcount = extension.lastIndexOf(".");
                    if (parcount != -1)
                        extension = extension.substring(0, parcount);
                }
                String tableName = type.getName();
                // Prefix tests, so "DOCUMENT" or "FEAT_X" also match, while CATIA_MODEL must match
                // exactly and always gets the fixed extension "model".
                if ((tableName.startsWith("DOC")) || (tableName.startsWith("FEAT"))
                        || (tableName.startsWith("ALTERNATE_SHAPE"))) {
                    pelelist[k].setExtension(extension);
                    doc.setExtension(extension);
                    pelelist[k].setDocument(doc);
                } else if (tableName.equals("CATIA_MODEL")) {
                    pelelist[k].setExtension("model");
                    doc.setExtension("model");
                    pelelist[k].setDocument(doc);
                }
            } else {
                // For Static_VPM1 the first attribute value serves as the uuid, with no document.
                pelelist[k].setUuid(new defaultUuidImpl(str_backValuesList[k][0]));
            }
        }
        return pelelist;
    }

    /**
     * Lazily reads setting "EnoviaVPM.VPM_CODE_LEVEL" from DataSettingManager; a null answer
     * leaves the cache empty so the next call asks again.
     */
    public static String getVPMLevel() {
        if ((VPM_LEVEL == null) || (VPM_LEVEL.length() == 0)) {
            DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

            VPM_LEVEL = dsm.get("EnoviaVPM.VPM_CODE_LEVEL");
        }

        return VPM_LEVEL;
    }

    /**
     * Same as the three-argument form with no uuid and the default driver.
     */
    public static PELeaf fromSPCToPELeaf(CATISpecObject pIObject) {
        vpmTrace.println("\n\n\n  fromSPCToPELeaf(1)");
        return fromSPCToPELeaf(pIObject, null, null);
    }

    /**
     * Same as the three-argument form with the default driver.
     */
    public static PELeaf fromSPCToPELeaf(CATISpecObject pIObject, String anUUID) {
        vpmTrace.println("\n\n\n  fromSPCToPELeaf(2)");
        return fromSPCToPELeaf(pIObject, anUUID, null);
    }

    /**
     * Turns a spec object into a leaf: it finds the table name, gets or builds its PEType, reads
     * the typed attribute values into a Hashtable, picks the uuid, then fills attribute values,
     * extension and document. Any Exception is printed and whatever backValue holds is returned,
     * possibly null.
     */
    public static PELeaf fromSPCToPELeaf(CATISpecObject pIObject,
            String anUUID, String theDriver) {
        vpmTrace.println("\n\n\n  >>> fromSPCToPELeaf / Spec Object = " + pIObject +
                ",  anUUID = " + anUUID + ",  DriverUUID = " + theDriver);
        PELeaf backValue = null;
        // A null driver falls back to "Classic VPM1".
        String str_currentDriver = theDriver != null ? theDriver : "Classic VPM1";

        // An empty uuid string is treated like null, so the _VpmUuid attribute is used instead.
        String str_uuid = ((anUUID != null) && (anUUID.length() == 0)) ? null : anUUID;
        boolean isUUIDdefined = str_uuid != null;
        vpmTrace.println("\t isUUIDdefined = " + isUUIDdefined + ",  iUuid = " + str_uuid +
                ",  theDriver = " + str_currentDriver);
        if (pIObject != null) {
            vpmTrace.println("\t Spec type = " + ((CATSpecObject) ((CATSpecObject) pIObject).getStartUp()).getName());
        }
        try {
            CATISpecObject specObject = pIObject;
            String tableName = "?";
            // A missing definition throws CATSpecNoSuchDefinitionException, which is swallowed
            // here and leaves tableName at "?".
            try {
                tableName = ((CATISpecAttrAccess) specObject).getString(((CATISpecAttrAccess) specObject).getAttrKey("_significantTable"), 0);
            } catch (CATSpecNoSuchDefinitionException ex) {
            }
            if (tableName.equals("?")) {
                vpmTrace.println("\n\n\t ==> '_significantTable' attribut has not been found !! \n\n");
                // Without _significantTable, the startup name or the dotted attribute names decide
                // the table; if nothing matches, "?" stays.
                String str_startUp = ((CATSpecObject) ((CATSpecObject) specObject).getStartUp()).getName();
                if (str_startUp.equals("CfgHandler.SU")) {
                    tableName = "CONFIG_HANDLER";
                } else {
                    // Keys without a dot are ignored; the prefix before the first dot is the table
                    // name.
                    CATISpecAttrKey[] attrKeys = specObject.listAttrKeys();
                    for (int k = 0; k < attrKeys.length; k++) {
                        String aPhysicalName = attrKeys[k].getName();
                        if (aPhysicalName.indexOf(".") != -1)
                            if (aPhysicalName.startsWith("PART_LIST")) {
                                tableName = aPhysicalName.substring(0, aPhysicalName.indexOf("."));
                                for (int m = k + 1; m < attrKeys.length; m++) {
                                    String aPhysicalName2 = attrKeys[m].getName();
                                    if (aPhysicalName2.indexOf(".") != -1)
                                        if ((aPhysicalName2.startsWith("CATIA_MODEL")) || (aPhysicalName2.startsWith("DOC")) || (aPhysicalName2.startsWith("FEAT"))) {
                                            tableName = aPhysicalName2.substring(0, aPhysicalName2.indexOf("."));
                                            break;
                                        }
                                } 
                                break;
                            }
                            else if ((aPhysicalName.startsWith("CATIA_MODEL")) || (aPhysicalName.startsWith("DOC")) || (aPhysicalName.startsWith("FEAT"))) {
                                tableName = aPhysicalName.substring(0, aPhysicalName.indexOf("."));
                                break;
                            }
                    } 
                }
            }
            vpmTrace.println("\t  tableName = " + tableName + "\n\n");

            // Default uuid for the table, used both to look up the type and as the leaf uuid when
            // none is known.
            defaultUuidImpl defUuid = new defaultUuidImpl("default", tableName);
            DataDriverManager drvManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

            // When the driver manager knows the table, its first returned leaf is the type and
            // nothing below is rebuilt.
            PELeaf[] leaf = drvManager.getTypeByUuid(str_currentDriver, defUuid, null).getReturnValues();
            PEType bkType = null;
            if (leaf != null)
                bkType = (PEType) (Object) leaf[0];
            else {
                // Otherwise a type is built from the spec attributes whose names start with the
                // table name, each attribute named by its physical name.
                bkType = new PEType(tableName, false, "");
                int posCType = 0;
                CATISpecAttrKey[] attrKeys = specObject.listAttrKeys();
                Vector attrVector = new Vector();
                for (int i = 0; i < attrKeys.length; i++) {
                    String aPhysicalName = attrKeys[i].getName();

                    if (aPhysicalName.startsWith(tableName)) {
                        attrVector.addElement(new PEAttribute(aPhysicalName, aPhysicalName, bkType, 0));
                        // posCType records the position of the C_TYPE_REP key within the full key
                        // list, not within attrVector.
                        if (aPhysicalName.indexOf(new StringBuffer(String.valueOf(tableName)).append(".C_TYPE_REP").toString()) >= 0) {
                            posCType = i;
                        }
                    }
                }
                PEAttribute[] attribArray = new PEAttribute[attrVector.size()];
                attrVector.copyInto(attribArray);
                bkType.setAttributes(attribArray);
                // 0 doubles as "not found", so a C_TYPE_REP key at position 0 sets no extension
                // position.
                if (posCType != 0) {
                    bkType.setPosExtension("default", posCType);
                    // This needs a uuid of at least 15 characters. With no uuid, only the default
                    // position is set. Characters 8 to 14 are used as the environment key, with one
                    // position less than the default.
                    if (str_uuid != null)
                        bkType.setPosExtension(str_uuid.substring(8, 15).trim(), posCType - 1);
                }
                // The built type is bound to the current driver's type, label and Driver so later
                // lookups know where it comes from.
                DataDriverDirectory driverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
                CDriver driver = driverDirectory.getCDriver(str_currentDriver);
                bkType.setDriverTypeUuid(driver.getType());
                bkType.setDriverInstanceUuid(driver.getLabel());
                bkType.setFrom(driver.getDriver());
            }

            // Null marks "not yet known". If no _VpmUuid attribute is found below, it stays null
            // and the default uuid is used.
            String cs_uuid = isUUIDdefined ? str_uuid : null;
            vpmTrace.println("\t cs_uuid " + cs_uuid);

            CATISpecAttrAccess spcAttrAccess = (CATISpecAttrAccess) specObject;
            CATISpecAttrKey[] specAttrKey = spcAttrAccess.listAttrKeys();
            Hashtable hashtable = new Hashtable();

            // Walks every spec attribute once, picking up _VpmUuid when no uuid was given and
            // storing each set value as a String keyed by its attribute name.
            for (int i = 0; i < specAttrKey.length; i++) {
                vpmTrace.println("  : specAttrKey Name = " + specAttrKey[i].getName());
                if ((!isUUIDdefined) && (specAttrKey[i].getName().equals("_VpmUuid")))
                {
                    cs_uuid = spcAttrAccess.getString(specAttrKey[i], 0);
                }

                try
                {
                    // Type 18 values are read with getString, 7 with getDouble and 28 with
                    // getInteger; other types and unset values are left out of the Hashtable.
                    if (specAttrKey[i].getType() == 18) {
                        if (spcAttrAccess.testAttributeValue(specAttrKey[i])) {
                            String str_specAttr = spcAttrAccess.getString(specAttrKey[i], 0);
                            hashtable.put(specAttrKey[i].getName(), str_specAttr);
                            vpmTrace.println("  : str_specAttr " + str_specAttr);
                        } else {
                            vpmTrace.println("  : str_specAttr = NULL");
                        }
                    } else if (specAttrKey[i].getType() == 7) {
                        if (spcAttrAccess.testAttributeValue(specAttrKey[i])) {
                            String str_specAttr = Double.toString(spcAttrAccess.getDouble(specAttrKey[i], 0));
                            hashtable.put(specAttrKey[i].getName(), str_specAttr);
                            vpmTrace.println("  : str_specAttr " + str_specAttr);
                        } else {
                            vpmTrace.println("  : str_specAttr = NULL");
                        }
                    } else if (specAttrKey[i].getType() == 28) {
                        if (spcAttrAccess.testAttributeValue(specAttrKey[i])) {
                            String str_specAttr = Integer.toString(spcAttrAccess.getInteger(specAttrKey[i], 0));
                            hashtable.put(specAttrKey[i].getName(), str_specAttr);
                            vpmTrace.println("  : str_specAttr " + str_specAttr);
                        } else {
                            vpmTrace.println("  : str_specAttr = NULL");
                        }
                    } else
                        vpmTrace.println("  : str_specAttr is not a string nor a double nor an int");
                }
                catch (Throwable t) {
                    // A failure on one attribute is printed and the loop goes on with the next
                    // one.
                    t.printStackTrace();
                }
            }
            vpmTrace.println("\t before toCDMAUuid");
            Uuid uuid = null;
            // A given uuid or the _VpmUuid value becomes a CDMAUuid; only when neither exists is
            // the table's default uuid kept.
            if (isUUIDdefined) {
                uuid = toCDMAUuid(cs_uuid);
            } else if (cs_uuid != null)
                uuid = toCDMAUuid(cs_uuid);
            else {
                uuid = defUuid;
            }
            // A config handler with a given uuid gets a single attribute, its Identifier, and a
            // UriUuid built from text instead of the CDMAUuid.
            if ((isUUIDdefined) && (tableName.equals("CONFIG_HANDLER"))) {
                CDMAUuid cdmauuid = (CDMAUuid) uuid;
                String myIdentifier = (String) hashtable.get("Identifier");
                vpmTrace.println("\t atrrib0 = " + myIdentifier);
                String[] atrribs = new String[1];
                atrribs[0] = myIdentifier;
                backValue = new PENode(null, bkType, atrribs, null);
                String iGraph_id = myIdentifier;

                // At most the first two ":"-separated tokens of the private environment are
                // appended, each trimmed and upper-cased, with "%" before each.
                StringTokenizer st = new StringTokenizer(cdmauuid.getPrivateEnv(), ":");
                int strToken_cpt = 0;
                String str_tmp;
                while ((st.hasMoreTokens()) && (strToken_cpt < 2)) {
                    strToken_cpt++;
                    if (strToken_cpt == 1) {
                        str_tmp = st.nextToken();
                        iGraph_id = new StringBuffer(String.valueOf(iGraph_id)).append("%").append(str_tmp.trim().toUpperCase()).toString();
                    } else if (strToken_cpt == 2) {
                        str_tmp = st.nextToken();
                        iGraph_id = new StringBuffer(String.valueOf(iGraph_id)).append("%").append(str_tmp.trim().toUpperCase()).toString();
                    }
                }

                // The rest of the id is catab, coid and compid: Identifier "H1", private env "a :
                // b : c" and catab "lib" give "H1%A%B%LIB%" followed by the upper-cased coid and
                // compid strings.
                iGraph_id = new StringBuffer(String.valueOf(iGraph_id)).append("%").append(cdmauuid.getCatab().trim().toUpperCase()).toString();
                byte[] coid = cdmauuid.getCoid();
                byte[] compid = cdmauuid.getCompid();
                byteToStringService cv = new byteToStringService();
                str_tmp = cv.seqToString(coid);
                iGraph_id = new StringBuffer(String.valueOf(iGraph_id)).append("%").append(str_tmp.toUpperCase()).toString();
                str_tmp = cv.seqToString(compid);
                iGraph_id = new StringBuffer(String.valueOf(iGraph_id)).append("%").append(str_tmp.toUpperCase()).toString();
                vpmTrace.println("\t chUuid = " + iGraph_id);
                backValue.setUuid(new UriUuid(iGraph_id));
            } else {
                // A type that declares child types gives a PENode, any other a plain PELeaf.
                if ((bkType.getTypesofChildren() != null) && (bkType.getTypesofChildren().length != 0))
                {
                    backValue = new PENode(uuid, bkType, null);
                } else {
                    backValue = new PELeaf(uuid, bkType);
                }
                PEAttribute[] backAttribute = backValue.getAttributes();
                String[] atrribs = new String[backAttribute.length];
                vpmTrace.println(" listAttribs : " + backAttribute);
                if (backAttribute != null) {
                    vpmTrace.println("  listAttribs length: " + backAttribute.length);
                    for (int j = 0; j < backAttribute.length; j++)
                    {
                        // A config handler with no given uuid only sets slot 0 and the name from
                        // Identifier; the other slots stay null.
                        if ((!isUUIDdefined) && (tableName.equals("CONFIG_HANDLER"))) {
                            atrribs[0] = ((String) hashtable.get("Identifier"));
                            backValue.setName(((String) hashtable.get("Identifier")));
                        } else
                        {
                            // Type attribute names are looked up with "PART_LIST." in front unless
                            // they already start with "PART_LIST." or the table name, so "C_NAME"
                            // on table DOC1 is read from "PART_LIST.C_NAME".
                            String str_attrKey = new StringBuffer("PART_LIST.").append(backAttribute[j].getName()).toString();
                            if ((backAttribute[j].getName().startsWith("PART_LIST.")) || (backAttribute[j].getName().startsWith(new StringBuffer(String.valueOf(tableName)).append(".").toString())))
                            {
                                str_attrKey = backAttribute[j].getName();
                            }
                            vpmTrace.println("  listAttribs attrKey = " + str_attrKey);
                            String str_value = (String) hashtable.get(str_attrKey);
                            // An attribute with no value in the spec object becomes "", never
                            // null.
                            atrribs[j] = (str_value != null ? str_value : "");
                        }
                        vpmTrace.println("  listAttribs value = " + backAttribute[j].getName());
                        vpmTrace.println("  list value = " + atrribs[j]);
                    }
                }
                backValue.setAttributeValues(atrribs);
                vpmTrace.println(" backValue.getName() " + backValue.getName());
            }
            // CATIA_MODEL always gets the fixed extension "model".
            if (tableName.equals("CATIA_MODEL")) {
                backValue.setExtension("model");
                // A document is built only when a uuid is known. This needs
                // uuid to be a CDMAUuid whose private uuid holds at least 58 bytes.
                if (cs_uuid != null) {
                    Document aDocument = getDocumentfromUuid(((CDMAUuid) uuid).getPrivateUuid());
                    aDocument.setExtension("model");
                    backValue.setDocument(aDocument);
                }
            } else if ((tableName.startsWith("DOC")) || (tableName.startsWith("FEAT")) || (tableName.startsWith("ALTERNATE"))) {
                // The extension column is looked up for the leaf uuid's environment, the key that
                // setPosExtension filled above.
                int posExt = bkType.getPosExtension(backValue.getUuid().getEnv());
                vpmTrace.println(new StringBuffer("BEGIN EXTENSION ").append(bkType.getName()).toString());
                vpmTrace.println(new StringBuffer("Pos Of extension:").append(posExt).toString());
                String extension = null;
                String[] attList = backValue.getAttributeValues();
                // The position must fall inside the attribute values; otherwise the extension
                // stays null and becomes "none".
                if ((posExt != -1) && (posExt < attList.length)) {
                    extension = attList[posExt];
                    vpmTrace.println(new StringBuffer("Attribute Value :").append(extension).toString());
                    int parcount = extension == null ? -1 : extension.lastIndexOf(".");
                    if (parcount != -1) {
                        // This uses the same cut as in fromAttributesToPELeaf.
                        extension = extension.substring(0, parcount);
                    }
                    // With no extension, a D_PATH value starting with http:, https:, ftp: or file:
                    // gives "html".
                    if ((extension == null) || (extension.length() == 0)) {
                        String strPath = backValue.getValueForAttributeAsId(new StringBuffer(String.valueOf(tableName)).append(".D_PATH").toString());
                        vpmTrace.println(new StringBuffer("D_PATH_Value :").append(strPath).toString());
                        if ((strPath != null) && (strPath.length() > 0) && ((strPath.startsWith("http:")) || (strPath.startsWith("https:")) || (strPath.startsWith("ftp:")) || (strPath.startsWith("file:"))))
                        {
                            extension = "html";
                        }
                    }
                }
                // Only null becomes "none"; an empty value that the D_PATH rule did not replace
                // stays "".
                if (extension == null) {
                    extension = "none";
                }
                vpmTrace.println(new StringBuffer("extension:").append(extension).toString());
                backValue.setExtension(extension);
                // When cs_uuid is set, uuid was built by toCDMAUuid, so the cast holds.
                if (cs_uuid != null) {
                    Document aDocument = getDocumentfromUuid(((CDMAUuid) uuid).getPrivateUuid());
                    aDocument.setExtension(extension);
                    backValue.setDocument(aDocument);
                }
            }
        }
        catch (Exception ex) {
            // Any failure in the steps above is printed and the partly built value, or null, is
            // returned.
            ex.printStackTrace();
        }
        vpmTrace.println(" <<< fromSPCToPELeaf / Return Value = " + backValue +
                "\n\n\n");
        return backValue;
    }

    /**
     * Returns the shared static array, so callers must not write into it.
     */
    public static final double[] getIdentity() {
        return matIdentity;
    }

    public static boolean isActive(Driver drvr) {
        return isActive(drvr, false);
    }

    /**
     * Asks DataDriverDirectory whether the driver is active; only with showMsg does an inactive
     * driver raise a non-acknowledged user message.
     */
    public static boolean isActive(Driver drvr, boolean showMsg) {
        int localeId = 0;
        boolean isActive = ((DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory")).isActive(drvr);
        if ((!isActive) && (showMsg)) {
            CommonSupport.sendNonAckMessage(0, VPM1DriverLanguage.getMessagesString("vpmDataServices_INVALID_DRIVER"));
        }
        return isActive;
    }

    /**
     * Same byte layout as getDocumentfromUuid, but the placement is copied from the node's matrix
     * instead of the identity.
     */
    public static Document getDocumentfromNode(Node node) {
        byte[] origin = node.uuid;
        byte[] bname = new byte[8];
        for (int i = 0; i < 8; i++)
            bname[i] = origin[i];
        String name = new String(bname);
        double[] matrix = new double[12];
        // node.matrix must hold at least 12 values, or arraycopy throws.
        System.arraycopy(node.matrix, 0, matrix, 0, 12);
        byte[] bref = new byte[8];
        for (int i = 0; i < 8; i++)
            bref[i] = origin[i + 34];
        byte[] bviewid = new byte[8];
        for (int i = 0; i < 8; i++)
            bviewid[i] = origin[i + 42];
        byte[] bhistamp = new byte[8];
        for (int i = 0; i < 8; i++)
            bhistamp[i] = origin[i + 50];
        byte[] bgraph_id = new byte[8];
        for (int i = 0; i < 8; i++)
            bgraph_id[i] = origin[i + 8];

        String graph_id = new String(bgraph_id);
        byte[] blib_uuid = new byte[18];
        for (int i = 0; i < 18; i++)
            blib_uuid[i] = origin[i + 16];
        String lib_uuid = new String(blib_uuid);
        Document doc = new VPMDocument(name, matrix, bref, bviewid, graph_id,
                lib_uuid);
        return doc;
    }

    /**
     * Same as the Node form for an NLSNode.
     */
    public static Document getDocumentfromNode(NLSNode node) {
        byte[] origin = node.uuid;
        byte[] bname = new byte[8];
        for (int i = 0; i < 8; i++)
            bname[i] = origin[i];
        String name = new String(bname);
        double[] matrix = new double[12];
        System.arraycopy(node.matrix, 0, matrix, 0, 12);
        byte[] bref = new byte[8];
        for (int i = 0; i < 8; i++)
            bref[i] = origin[i + 34];
        byte[] bviewid = new byte[8];
        for (int i = 0; i < 8; i++)
            bviewid[i] = origin[i + 42];
        byte[] bhistamp = new byte[8];
        for (int i = 0; i < 8; i++)
            bhistamp[i] = origin[i + 50];
        byte[] bgraph_id = new byte[8];
        for (int i = 0; i < 8; i++)
            bgraph_id[i] = origin[i + 8];

        String graph_id = new String(bgraph_id);
        byte[] blib_uuid = new byte[18];
        for (int i = 0; i < 18; i++)
            blib_uuid[i] = origin[i + 16];
        String lib_uuid = new String(blib_uuid);
        Document doc = new VPMDocument(name, matrix, bref, bviewid, graph_id,
                lib_uuid);
        return doc;
    }

    /**
     * Wraps the node's raw uuid bytes in a CDMAUuid.
     */
    public static Uuid getUuidfromNode(Node node) {
        return new CDMAUuid(node.uuid);
    }

    /**
     * Same as the Node form for an NLSNode.
     */
    public static Uuid getUuidfromNode(NLSNode node) {
        return new CDMAUuid(node.uuid);
    }

    /**
     * Returns a fresh 12-value copy, so changing it leaves the node untouched.
     */
    public static double[] getMatrixFromNode(Node node) {
        double[] origin = new double[12];
        System.arraycopy(node.matrix, 0, origin, 0, 12);
        return origin;
    }

    /**
     * Same as the Node form for an NLSNode.
     */
    public static double[] getMatrixFromNode(NLSNode node) {
        double[] origin = new double[12];
        System.arraycopy(node.matrix, 0, origin, 0, 12);
        return origin;
    }

    /**
     * Composes two placements: the 3x3 blocks are multiplied as mat1 times mat2 and mat1's
     * translation is carried through mat2's block plus mat2's translation, so mat1 is applied
     * first and mat2 second.
     */
    public static double[] multiply(double[] mat1, double[] mat2) {
        double[] result = new double[12];
        result[0] = (mat1[0] * mat2[0] + mat1[1] * mat2[3] + mat1[2] * mat2[6]);
        result[1] = (mat1[0] * mat2[1] + mat1[1] * mat2[4] + mat1[2] * mat2[7]);
        result[2] = (mat1[0] * mat2[2] + mat1[1] * mat2[5] + mat1[2] * mat2[8]);
        result[3] = (mat1[3] * mat2[0] + mat1[4] * mat2[3] + mat1[5] * mat2[6]);
        result[4] = (mat1[3] * mat2[1] + mat1[4] * mat2[4] + mat1[5] * mat2[7]);
        result[5] = (mat1[3] * mat2[2] + mat1[4] * mat2[5] + mat1[5] * mat2[8]);
        result[6] = (mat1[6] * mat2[0] + mat1[7] * mat2[3] + mat1[8] * mat2[6]);
        result[7] = (mat1[6] * mat2[1] + mat1[7] * mat2[4] + mat1[8] * mat2[7]);
        result[8] = (mat1[6] * mat2[2] + mat1[7] * mat2[5] + mat1[8] * mat2[8]);

        // With identity blocks, translations (1,2,3) in mat1 and (10,0,0) in mat2 give (11,2,3).
        result[9] = (mat2[9] + mat1[9] * mat2[0] + mat1[10] * mat2[3] + mat1[11]
                * mat2[6]);
        result[10] = (mat2[10] + mat1[9] * mat2[1] + mat1[10] * mat2[4] + mat1[11]
                * mat2[7]);
        result[11] = (mat2[11] + mat1[9] * mat2[2] + mat1[10] * mat2[5] + mat1[11]
                * mat2[8]);
        return result;
    }

    /**
     * Inverts a placement whose 3x3 block is a pure rotation: the block is transposed, which
     * equals its inverse only for a rotation, and the translation becomes minus the old
     * translation times the transposed block.
     */
    public static double[] invertRotationMatrix(double[] mat) {
        double[] result = new double[12];

        result[0] = mat[0];
        result[1] = mat[3];
        result[2] = mat[6];
        result[3] = mat[1];
        result[4] = mat[4];
        result[5] = mat[7];
        result[6] = mat[2];
        result[7] = mat[5];
        result[8] = mat[8];
        result[9] = (-mat[9]);
        result[10] = (-mat[10]);
        result[11] = (-mat[11]);
        // With an identity block and translation (1,2,3), the result translation is (-1,-2,-3).
        double tx = result[9] * result[0] + result[10] * result[3] + result[11]
                * result[6];

        double ty = result[9] * result[1] + result[10] * result[4] + result[11]
                * result[7];

        double tz = result[9] * result[2] + result[10] * result[5] + result[11]
                * result[8];
        result[9] = tx;
        result[10] = ty;
        result[11] = tz;
        return result;
    }

    /**
     * Parses the string into a CDMAUuid and then formats it as in the CDMAUuid form.
     */
    public static String toCV5Uuid(String uuid) {
        CDMAUuid cdmauuid = toCDMAUuid(uuid);
        return toCV5Uuid(cdmauuid);
    }

    /**
     * Concatenates the coid string, the compid string, the environment padded to 8 and the catab
     * padded to 18; a null uuid gives "".
     */
    public static String toCV5Uuid(CDMAUuid uuid) {
        String cv5Uuid = "";
        if (uuid != null) {
            byteToStringService cv = new byteToStringService();
            String coidStr = cv.seqToString(uuid.getCoid());
            String compidStr = cv.seqToString(uuid.getCompid());
            String envStr = uuid.completeWithSpace(uuid.getEnv(), 8);
            String catabStr = uuid.completeWithSpace(uuid.getCatab(), 18);
            cv5Uuid = new StringBuffer(String.valueOf(coidStr)).append(compidStr).append(envStr).append(catabStr).toString();
        }
        vpmTrace.println(" CV5Uuid = " + cv5Uuid);
        return cv5Uuid;
    }

    /**
     * Asks the server, with the "Init" command of the classic driver, to delete a temp file: the
     * path prefixed with "DEL" goes through CryptBlackBox.cryptPassword into _Info. Only success
     * is traced; a failure is silent.
     */
    public static void deleteTempFile(String str_tmpFile) {
        String str_command = "Init";
        Object theDir = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1);
        Hashtable str_valueMap = new Hashtable();
        Hashtable str_userDataMap = new Hashtable();
        String prefix = new String("DEL");
        str_valueMap.put("_Info", CryptBlackBox.cryptPassword(new StringBuffer(String.valueOf(prefix)).append(str_tmpFile).toString()));
        str_valueMap.put("_encodedData", "True");
        PAResult theResult = pam.executeCommand(str_command, "BasicContainer", str_valueMap, str_userDataMap);
        if (theResult.getError() == 0)
            vpmTrace.println("Temp File destroyed succesfully using Init function");
    }

    public static void RemoveLockInfo(String curDrvrUuid, PELeaf rootNode,
            PELeaf[] leaves) {
        vpmTrace.println("vpmDataServices::RemoveLockInfo");

        Hashtable allUuid = new Hashtable();
        PELeaf theRoot;
        // With leaves given, the walk starts at leaves[0], so an empty array throws; otherwise it
        // starts at rootNode.
        if (leaves != null)
            theRoot = leaves[0];
        else
            theRoot = rootNode;
        // Collects the start leaf and all its descendants, keyed by full uuid string, which also
        // removes duplicates.
        allUuid.put(theRoot.getUuid().toFullString(), theRoot);
        vpmTreeServices.getChildrenUUId(theRoot, allUuid);
        for (Enumeration enum1 = allUuid.keys(); (enum1 != null) && (enum1.hasMoreElements());)
        {
            String uid = enum1.nextElement().toString();
            vpmTrace.println("vpmDataServices::RemoveLockInfo from UUID:" + uid);

            Vector styles = new Vector();
            // Characters 34-49 and 50-65 of each full uuid string pick the matching leaves
            // anywhere under rootNode, so the string must be at least 66 characters long.
            Vector theFoundLeaves = vpmTreeServices.findRefLeaf(rootNode, uid.substring(34, 50), uid.substring(50, 66), styles);

            if ((theFoundLeaves != null) && (theFoundLeaves.size() > 0))
            {
                vpmTrace.println("vpmDataServices::RemoveLockInfo from node:" + ((PELeaf) theFoundLeaves.get(0)).getName());
                for (int k = 0; k < theFoundLeaves.size(); k++) {
                    PELeaf pea = (PELeaf) theFoundLeaves.get(k);

                    // Every match loses its LockInfo property, so stale lock data never stays on
                    // nodes whose lock is asked for again.
                    if (pea.getSystemProperty("LockInfo") != null)
                        pea.removeSystemProperty("LockInfo");
                }
            }
        }
    }

    /**
     * Asks the server for lock info: the old LockInfo properties are cleared first, then either
     * all uuids of the subtree (LAN) or the graph id of rootNode (WAN) are sent, plus the clinks
     * of leaves[0] when leaves are given.
     */
    public static String[] getLockInfo(String curDrvrUuid, PELeaf rootNode,
            PELeaf[] leaves) {
        vpmTrace.println("vpmDataServices::getLockInfo");

        String[] backValue = null;
        String cmdid = "GetLockInfo";
        PortalAccessModel pam = vpmPAMServices.getPAM(curDrvrUuid);
        Hashtable valueList = new Hashtable();
        Hashtable reponseList = new Hashtable();
        boolean isWAN = vpmSettingsServices.isWANMode();
        int myError = 0;

        RemoveLockInfo(curDrvrUuid, rootNode, leaves);
        if (!isWAN) {
            vpmTrace.println("vpmDataServices::getLockInfo LAN Mode");

            Hashtable allUuid = new Hashtable();

            PELeaf theRoot = null;
            if (leaves != null)
                theRoot = leaves[0];
            else
                theRoot = rootNode;
            allUuid.put(theRoot.getUuid().toFullString(), theRoot);
            vpmTreeServices.getChildrenUUId(theRoot, allUuid);
            if (allUuid != null) {
                Enumeration enum1 = allUuid.keys();

                String[] str_node = new String[allUuid.size()];
                int k = 0;
                // Fills the array in Hashtable key order; a NoSuchElementException ends the call
                // with null.
                while ((enum1 != null) && (enum1.hasMoreElements()) && (k < allUuid.size())) {
                    try
                    {
                        str_node[k] = ((String) enum1.nextElement());
                        k++;
                    } catch (NoSuchElementException nsee) {
                        nsee.printStackTrace();
                        return backValue;
                    }
                }
                valueList.put("_UUIDList", new PAList(PAList.STRING, str_node));

                allUuid.values().size();
            }
        }
        else {
            vpmTrace.println("vpmDataServices::getLockInfo WAN Mode");

            String rootUuid = vpmTreeServices.getGraphId(rootNode);
            // In WAN mode only the graph id is sent, not the list of uuids.
            valueList.put("_GraphId", rootUuid);
            vpmTrace.println("vpmDataServices::getLockInfo Graph Id =" + rootUuid);
        }

        if ((leaves != null) && (leaves.length > 0)) {
            String clinks = vpmTreeServices.getClinkArrayAsString(leaves[0]);
            Character specialChar = new Character('\u00d6');

            int nbClink = clinks.length() / 16;
            // The clinks of the first selected leaf travel as one string.
            valueList.put("_CLinkList", clinks);
        }
        reponseList.put("_LockInfo", "");
        // The command goes through the driver's access model but always to the Static_VPM1
        // container, and the lock info is read from the _LockInfo reply slot.
        PAResult thePAResult = pam.executeCommand(cmdid, "Static_VPM1", valueList, reponseList);

        backValue = (String[]) reponseList.get("_LockInfo");
        myError = thePAResult.getError();
        String str_short = thePAResult.getShortMessage();
        String str_long = thePAResult.getLongMessage();
        // A non-zero error shows the long message to the user, and the reply slot is still
        // returned.
        if (myError != 0)
            CommonSupport.sendNonAckMessage(1, str_long);
        return backValue;
    }

    /**
     * The user name comes from setting "EnoviaVPM.User" unless it is "UNKNOWN", else from the
     * context, and is always upper-cased.
     */
    public static String get3DComUser() {
        DataSettingManager dm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

        String contextName = CATContext.getInstance().getUserName();
        String vpmUser = dm.get("EnoviaVPM.User");
        if (vpmUser.compareTo("UNKNOWN") != 0) {
            contextName = vpmUser;
        }
        return contextName.toUpperCase();
    }

    /**
     * False when the leaf is null or has no DisplayLockStatus property.
     */
    public static boolean getRootDisplayLockStatus(PELeaf leaf) {
        Boolean backValue = new Boolean(false);
        if ((leaf != null) && (leaf.getSystemProperty("DisplayLockStatus") != null))
            backValue = (Boolean) leaf.getSystemProperty("DisplayLockStatus");
        return backValue.booleanValue();
    }

    /**
     * Same as the two-argument form without documents.
     */
    public static PELeaf[] FilterNodeToCollapse(PELeaf [] leaves) {
        return FilterNodeToCollapse(leaves, false);
    }

    /**
     * Keeps, in input order, the PART_LIST leaves and, when peCollapseWithDocuments is set, those
     * whose type starts with "DOC" or is exactly CATIA_MODEL.
     */
    public static PELeaf [] FilterNodeToCollapse(PELeaf [] leaves,
            boolean peCollapseWithDocuments) {
        vpmTrace.println("vpmDataServices::FilterNodeToCollapse");

        Vector vec = new Vector();
        PELeaf[] lvs = leaves;
        for (int k = 0; k < lvs.length; k++) {
            PELeaf theCurrentLeaf = lvs[k];
            if ((theCurrentLeaf.getType().getName().equals("PART_LIST")) || ((peCollapseWithDocuments) && ((theCurrentLeaf.getType().getName().startsWith("DOC")) || (theCurrentLeaf.getType().getName().equals("CATIA_MODEL")))))
            {
                vec.add(theCurrentLeaf);
            }
        }
        Object theDir = null;

        PELeaf[] backValue = new PELeaf[vec.size()];
        vec.toArray(backValue);
        return backValue;
    }

    /**
     * Returns the brothers of the given leaves without the given leaves, one per uuid.
     */
    public static PELeaf[] getBrothersToCollapse(PELeaf[] leaves) {
        Vector preVec = new Vector();
        Hashtable ht = new Hashtable();
        Object theDir = null;

        for (int k = 0; k < leaves.length; k++) {
            // preVec is never cleared, so each pass adds to the earlier brothers and all are put
            // again; the Hashtable keeps one entry per uuid.
            vpmTreeServices.getBrothers(leaves[k], preVec);
            for (int j = 0; j < preVec.size(); j++) {
                ht.put(((PELeaf) preVec.get(j)).getUuid(), (PELeaf) preVec.get(j));
            }

        }

        // A selected leaf that is also a brother of another selected leaf is removed.
        for (int k = 0; k < leaves.length; k++) {
            if (ht.containsKey(leaves[k].getUuid())) {
                ht.remove(leaves[k].getUuid());
            }
        }

        // Order follows the Hashtable, not the tree.
        Collection en = ht.values();
        PELeaf[] backValue = new PELeaf[en.size()];

        for (int i = 0; i < en.size(); i++) {
            backValue[i] = ((PELeaf) en.toArray()[i]);
        }
        return backValue;
    }

    /**
     * Formats the 12 values with String.valueOf; null becomes the identity, and fewer than 12
     * values throw.
     */
    public static String[] getStringMatrix(double[] value) {
        vpmTrace.println(" CommitModification Perform : Matrix :");
        if (value == null)
            value = new double[] { 1.0D, 0.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D,
                    0.0D, 1.0D, 0.0D, 0.0D, 0.0D };
        String[] matrix = new String[12];
        for (int i = 0; i < 12; i++) {
            matrix[i] = String.valueOf(value[i]);
            vpmTrace.println(matrix[i]);
        }
        return matrix;
    }

    /**
     * Rebuilds the label as the identifying string followed by the separator (default " - ") and
     * each dynamic property value.
     */
    public static void refreshPELeafLabel(PELeaf iLeaf, String separator) {
        if (iLeaf == null) {
            return;
        }
        String iLeafCaption = iLeaf.getNodeIdentifyingString();
        String custoAttrSeparatorKey = vpmSettingsServices.getCustoAttrSeparatorKey();
        KeywordValue[] keywords = iLeaf.getDynamicProperties();
        String adjustedSep = new String(" - ");
        if (separator != null)
            adjustedSep = separator;
        if ((keywords != null) && (keywords.length > 0)) {
            for (int i = 0; i < keywords.length; i++) {
                String keyword = keywords[i].getKeyword();
                String value = keywords[i].getValue();
                if (value == null)
                    value = "";
                // A property is skipped when its keyword or its value equals the separator key
                // setting; with a null key setting nothing is appended. Caption "P1" with (COLOR,
                // red) gives "P1 - red".
                if ((keyword != null) && (custoAttrSeparatorKey != null) && (keyword.compareTo(custoAttrSeparatorKey) != 0) && (value.compareTo(custoAttrSeparatorKey) != 0)) {
                    iLeafCaption = new StringBuffer(String.valueOf(iLeafCaption)).append(adjustedSep).append(value).toString();
                }
            }
        }
        iLeaf.setName(iLeafCaption);
    }

    /**
     * Empty when display formats are not supported or the leaf is null; otherwise the format of
     * its type for its uuid environment.
     */
    public static String getNodeDisplayFormat(PELeaf leaf) {
        vpmTrace.println("vpmDataServices::getNodeDisplayFormat");

        String format = new String();

        if (!vpmSettingsServices.isDisplayFormatSupported())
            return format;
        if (leaf != null) {
            format = getTypeDisplayFormat(leaf.getType(), leaf.getUuid().getEnv());
        }
        vpmTrace.println("getNodeDisplayFormat returned format = [" + format + "]");
        return format;
    }

    /**
     * Looks the format up once per driver, alias and environment, then serves it from
     * displayFormat.
     */
    public static String getTypeDisplayFormat(PEType type, String env) {
        vpmTrace.println("vpmDataServices::getTypeDisplayFormat");

        String format = new String();

        if (!vpmSettingsServices.isDisplayFormatSupported())
            return format;
        if ((type != null) && (env != null)) {
            String alias = type.getAlias(env);
            Driver myDriver = type.getFrom();
            String drvUuid = myDriver.getName();

            // Driver "D1", alias "PART" and env "ENV1" give the key "D1*PART*ENV1".
            String key = new StringBuffer(String.valueOf(drvUuid)).append("*").append(alias).append("*").append(env).toString();
            Object obj = displayFormat.get(key);

            // A format not found is cached as "", so it is never asked for again in this process.
            if (obj == null) {
                format = TypeHelper.getDisplayFormat(drvUuid, env, alias);
                if (format == null) {
                    vpmTrace.println("display format NOT FOUND in startup for = [" + drvUuid + " - " + env + " - " + alias + "]");

                    format = new String();
                } else {
                    vpmTrace.println("display format FOUND in startup for = [" + drvUuid + " - " + env + " - " + alias + "]");
                }

                displayFormat.put(key, format);
            } else {
                format = (String) obj;
            }
        }
        vpmTrace.println("getTypeDisplayFormat returned format = [" + format + "]");
        return format;
    }

    /**
     * Loads the driver class by name, creates an instance, calls getInstance on it and passes the
     * leaves to loadInV5Simple; any reflection failure is only traced.
     */
    public static void loadInCatiaV5(PELeaf[] leaves) {
        vpmTrace.println("vpmDataServices::loadInCatiaV5");
        Object CATIAV5Services = null;
        try {
            Class cClass = Class.forName("com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver");

            Constructor con = cClass.getConstructors()[0];
            Class[] types = new Class[0];
            Object[] args = new Object[0];
            // An empty Class[] passed to newInstance is taken as an empty argument list, so the
            // first public constructor must take no arguments.
            Object obj = con.newInstance(types);

            Method m = cClass.getMethod("getInstance", types);
            CATIAV5Services = m.invoke(obj, null);

            Class cls = leaves.getClass();
            // The method is found by the runtime class of the array, PELeaf[].
            m = cClass.getMethod("loadInV5Simple", new Class[] { cls });
            m.invoke(CATIAV5Services, new Object[] { leaves });
        }
        catch (ClassNotFoundException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (NoSuchMethodException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (InstantiationException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (IllegalAccessException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (InvocationTargetException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (SecurityException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
    }

    /**
     * Same reflective path as loadInCatiaV5, calling loadInV5FromSelectionWithParts instead.
     */
    public static void loadInV5FromSelectionWithParts(PELeaf[] leaves) {
        vpmTrace.println("vpmDataServices::loadInV5FromSelectionWithParts");

        Object CATIAV5Services = null;
        try {
            Class cClass = Class.forName("com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver");

            Constructor con = cClass.getConstructors()[0];
            Class[] types = new Class[0];
            Object[] args = new Object[0];
            Object obj = con.newInstance(types);

            Method m = cClass.getMethod("getInstance", types);
            CATIAV5Services = m.invoke(obj, null);

            Class cls = leaves.getClass();

            m = cClass.getMethod("loadInV5FromSelectionWithParts", new Class[] { cls });

            m.invoke(CATIAV5Services, new Object[] { leaves });
        }
        catch (ClassNotFoundException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (NoSuchMethodException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (InstantiationException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (IllegalAccessException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (InvocationTargetException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
        catch (SecurityException e) {
            vpmTrace.println("Error initing PAC: " + e.toString());
        }
    }

    /**
     * Sends "Init" to the classic driver with the literal "IAV" through
     * CryptBlackBox.cryptPassword, and reads the _IsAdmin reply slot.
     */
    public static boolean isAdmin() {
        String str_command = "Init";
        Object theDir = null;
        PortalAccessModel pam = vpmPAMServices.getPAM(vpmPAMServices.CLASSIC_VPM1);

        Hashtable str_valueMap = new Hashtable();
        Hashtable str_userDataMap = new Hashtable();
        str_valueMap.put("_Info", CryptBlackBox.cryptPassword(new String("IAV")));
        str_valueMap.put("_encodedData", "True");
        str_userDataMap.put("_IsAdmin", "");

        PAResult thePAResult = pam.executeCommand(str_command, "BasicContainer", str_valueMap, str_userDataMap);

        String isNeedAdmin_str = (String) str_userDataMap.get("_IsAdmin");
        vpmTrace.println(new StringBuffer("isAdmin returned [").append(isNeedAdmin_str).append("]").toString());
        // Only the exact reply "1" means true; if the server leaves the slot at "", the result is
        // false.
        if (isNeedAdmin_str.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Characters 50-65 of an 82-character instance uuid; any other length gives null.
     */
    public static String GetCompId(PELeaf leaf) {
        String backValue = null;
        String uuid = leaf.getUuid().toStringInstanceUuid();
        if ((uuid != null) && (uuid.length() == 82)) {
            backValue = uuid.substring(50, 66);
        }
        return backValue;
    }

    /**
     * Characters 34-49 of an 82-character instance uuid; any other length gives null.
     */
    public static String GetCoId(PELeaf leaf) {
        String backValue = null;
        String uuid = leaf.getUuid().toStringInstanceUuid();
        if ((uuid != null) && (uuid.length() == 82)) {
            backValue = uuid.substring(34, 50);
        }
        return backValue;
    }

    /**
     * Both slots stay null unless the instance uuid has exactly 82 characters.
     */
    public static String[] GetCoIdCompId(PELeaf leaf) {
        String[] backValue = new String[2];
        String uuid = leaf.getUuid().toStringInstanceUuid();
        if ((uuid != null) && (uuid.length() == 82)) {
            backValue[0] = uuid.substring(34, 50);
            backValue[1] = uuid.substring(50, 66);
        }
        return backValue;
    }

    /**
     * Type name trimmed; null stays null.
     */
    public static String GetTable(PELeaf leaf) {
        Object theDir = null;
        String backValue = leaf.getType().getName();
        if (backValue != null)
            backValue = backValue.trim();
        return backValue;
    }

    /**
     * Uuid environment trimmed; null stays null.
     */
    public static String GetEnv(PELeaf leaf) {
        Object theDir = null;
        String backValue = leaf.getUuid().getEnv();
        if (backValue != null)
            backValue = backValue.trim();
        return backValue;
    }

    /**
     * Delegates to isActive without a user message.
     */
    public static boolean isDriverActive(PELeaf aLeaf) {
        Driver aDriver = aLeaf.getFrom();
        return isActive(aDriver);
    }

    /**
     * Appends the selected leaves to outVec in depth-first pre-order of the tree, removing each
     * one found from inSelection; entries not under the root stay in inSelection. Tree A(B,C) with
     * selection [C,A] gives [A,C].
     */
    public static Vector ReOrderSelection(PELeaf inRoot, Vector inSelection,
            Vector outVec) {
        PELeaf rootLeaf = inRoot;
        if (outVec == null)
            outVec = new Vector();
        if ((inSelection == null) || (inSelection.isEmpty())) {
            return outVec;
        }
        if (rootLeaf == null) {
            // Without a root, the tree of the first selected leaf is used.
            rootLeaf = vpmTreeServices.getRootNode((PELeaf) inSelection.elementAt(0));
        }
        for (int i = 0; i < inSelection.size(); i++) {
            // Only the first equal entry is moved, so a duplicate remains in inSelection.
            if (rootLeaf.equals(inSelection.elementAt(i))) {
                outVec.addElement(rootLeaf);
                inSelection.removeElementAt(i);
                break;
            }
        }
        if ((rootLeaf instanceof PENode)) {
            PELeaf[] theKids = ((PENode) rootLeaf).getChildren();
            for (int i = 0; (theKids != null) && (i < theKids.length); i++) {
                // Recursion shares inSelection and outVec, so each child pass sees the entries
                // still left.
                ReOrderSelection(theKids[i], inSelection, outVec);
            }
        }
        return outVec;
    }

    /**
     * Asks the server for one stable id per key through the default access model; the reply is
     * kept only if it has exactly one entry per key, else the list is empty.
     */
    public static ArrayList getStableID(ArrayList list) {
        vpmTrace.println("vpmDataServices::getStableID");

        ArrayList result = new ArrayList();
        int itemNum = list != null ? list.size() : 0;

        Hashtable _reqArgMap = new Hashtable();
        Hashtable _repArgMap = new Hashtable();

        _reqArgMap.put("_Command", "3DVIA_GetStableID");
        // An empty or null list sends no _ObjectList and always gives an empty result.
        if (itemNum > 0) {
            String str_nodeUuids[] = new String[itemNum];
            for (int i = 0; i < itemNum; i++) {
                str_nodeUuids[i] = ((String) list.get(i));
            }
            PAList value_uuidList = new PAList(PAList.STRING, str_nodeUuids);
            _reqArgMap.put("_ObjectList", value_uuidList);
        }

        // _Result is preset with a one-slot array that the server replaces.
        _repArgMap.put("_Result", new String[1]);


        vpmPAMServices.getPAM().executeCommand("StableIDMgt3DVIA", "Static_VPM1", _reqArgMap, _repArgMap);

        String[] res = (String[]) _repArgMap.get("_Result");
        if ((res != null) && (res.length > 0) && (res.length == itemNum)) {
            for (int i = 0; i < itemNum; i++)
                result.add(res[i]);
        }
        return result;
    }

    /**
     * Same as getStableID(ArrayList), through the access model of the given driver instead of
     * the default one.
     * @param driverID the driver whose access model asks for the ids
     * @param list the keys whose stable ids are asked for
     * @return one stable id per key, in the same order; empty when the server gives another count
     */
    public static ArrayList getStableID(String driverID, ArrayList list) {
        vpmTrace.println("vpmDataServices::getStableID " + driverID);

        ArrayList result = new ArrayList();
        int itemNum = list != null ? list.size() : 0;

        Hashtable _reqArgMap = new Hashtable();
        Hashtable _repArgMap = new Hashtable();

        _reqArgMap.put("_Command", "3DVIA_GetStableID");
        if (itemNum > 0) {
            String str_nodeUuids[] = new String[itemNum];
            for (int i = 0; i < itemNum; i++) {
                str_nodeUuids[i] = ((String) list.get(i));
            }
            _reqArgMap.put("_ObjectList", new PAList(PAList.STRING, str_nodeUuids));
        }

        _repArgMap.put("_Result", new String[1]);

        vpmPAMServices.getPAM(driverID).executeCommand("StableIDMgt3DVIA", "Static_VPM1",
            _reqArgMap, _repArgMap);

        String[] res = (String[]) _repArgMap.get("_Result");
        if ((res != null) && (res.length > 0) && (res.length == itemNum)) {
            for (int i = 0; i < itemNum; i++)
                result.add(res[i]);
        }
        return result;
    }


    /**
     * Sends a 3DVIA_Import whose object list is the zip name followed by the uuids; the returned
     * list is always empty.
     */
    public static ArrayList save3DVIAData(String zipFile, ArrayList list) {
        vpmTrace.println("vpmDataServices::save3DVIAData");

        ArrayList result = new ArrayList();
        int itemNum = list != null ? list.size() : 0;

        Hashtable _reqArgMap = new Hashtable();
        Hashtable _repArgMap = new Hashtable();

        _reqArgMap.put("_Command", "3DVIA_Import");
        if (itemNum > 0) {
            // With an empty list no object list is sent at all, so the zip name is not sent
            // either.
            String str_nodeUuids[] = new String[itemNum + 1];
            str_nodeUuids[0] = zipFile;
            for (int i = 0; i < itemNum; i++) {
                str_nodeUuids[(i + 1)] = ((String) list.get(i));
            }
            PAList value_uuidList = new PAList(PAList.STRING, str_nodeUuids);
            _reqArgMap.put("_ObjectList", value_uuidList);
        }

        _repArgMap.put("_Result", new String[1]);


        vpmPAMServices.getPAM().executeCommand("StableIDMgt3DVIA", "Static_VPM1", _reqArgMap, _repArgMap);

        String[] res = (String[]) _repArgMap.get("_Result");
        if ((res != null) && (res.length > 0))
            ;
        return result;
    }

    /**
     * Same as save3DVIAData(String, ArrayList), through the access model of the given driver
     * instead of the default one.
     * @param driverID the driver whose access model stores the data
     * @param zipFile the uploaded zip, first element of the object list sent to the server
     * @param list the uuids of the objects whose data the zip holds
     * @return an empty list (the server reply is not used)
     */
    public static ArrayList save3DVIAData(String driverID, String zipFile, ArrayList list) {
        return save3DVIAData(driverID, zipFile, null, list);
    }

    /**
     * Same as save3DVIAData(String, String, ArrayList), telling the server which types of file
     * the zip holds (the newer VPM levels store them by type).
     * @param driverID the driver whose access model stores the data
     * @param zipFile the uploaded zip, first element of the object list sent to the server
     * @param typeFile the types of file in the zip, e.g. "smgGeom smgXml"; not sent when null
     * @param list the uuids of the objects whose data the zip holds
     * @return an empty list (the server reply is not used)
     */
    public static ArrayList save3DVIAData(String driverID, String zipFile, String typeFile,
            ArrayList list) {
        vpmTrace.println("vpmDataServices::save3DVIAData " + driverID);

        ArrayList result = new ArrayList();
        int itemNum = list != null ? list.size() : 0;

        Hashtable _reqArgMap = new Hashtable();
        Hashtable _repArgMap = new Hashtable();

        _reqArgMap.put("_Command", "3DVIA_Import");
        // The file type is sent only when given, so this call with null matches the older request.
        if (typeFile != null) {
            _reqArgMap.put("_FileType", typeFile);
        }
        if (itemNum > 0) {
            // Same layout as the other forms: slot 0 is the zip, slots 1..n the uuids.
            String str_nodeUuids[] = new String[itemNum + 1];
            str_nodeUuids[0] = zipFile;
            for (int i = 0; i < itemNum; i++) {
                str_nodeUuids[(i + 1)] = ((String) list.get(i));
            }
            _reqArgMap.put("_ObjectList", new PAList(PAList.STRING, str_nodeUuids));
        }

        _repArgMap.put("_Result", new String[1]);

        vpmPAMServices.getPAM(driverID).executeCommand("StableIDMgt3DVIA", "Static_VPM1",
            _reqArgMap, _repArgMap);

        return result;
    }


    /**
     * Asks the server to export, downloads the zip it names into s_dir, unpacks it there and
     * deletes it; returns 1 on success and 0 when no reply or no downloaded file.
     */
    public static int extract3DVIAData(String s_dir, String zipFile,
            ArrayList list) {
        vpmTrace.println("vpmDataServices::Extract3DVIAData");

        ArrayList result = new ArrayList();
        int itemNum = list != null ? list.size() : 0;

        Hashtable _reqArgMap = new Hashtable();
        Hashtable _repArgMap = new Hashtable();

        _reqArgMap.put("_Command", "3DVIA_Export");
        if (itemNum > 0) {
            String str_nodeUuids[] = new String[itemNum + 1];
            str_nodeUuids[0] = zipFile;
            for (int i = 0; i < itemNum; i++) {
                str_nodeUuids[(i + 1)] = ((String) list.get(i));
            }
            PAList value_uuidList = new PAList(PAList.STRING, str_nodeUuids);
            _reqArgMap.put("_ObjectList", value_uuidList);
        }

        _repArgMap.put("_Result", new String[1]);


        vpmPAMServices.getPAM().executeCommand("StableIDMgt3DVIA", 
            "Static_VPM1", _reqArgMap, _repArgMap);


        String[] res = (String[]) _repArgMap.get("_Result");
        int nbZipFiles = 0;
        // res[0] is the server-side path of the zip to download.
        if ((res != null) && (res.length > 0)) {
            vpmTrace.println("Zip file in=" + res[0]);
            String inZipFile = res[0];
            // s_dir is joined by plain concatenation, so it must end with a separator.
            String outFile = new StringBuffer(String.valueOf(s_dir)).append("zTMP.zip").toString();
            FileDocumentV4[] fileToDowload = new FileDocumentV4[1];
            fileToDowload[0] = new FileDocumentV4(inZipFile);
            fileToDowload[0].setTemporary(true);
            String[] downloadedFiles = new String[1];
            downloadedFiles[0] = outFile;
            dataUpDownloader downDl = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");

            // The same array serves as both target argument lists of the download.
            downDl.download(fileToDowload, downloadedFiles, downloadedFiles);
            File testFile = new File(outFile);
            // The file is checked afterwards because the download result is not read.
            if (testFile.exists()) {
                unzip(s_dir, outFile);
                testFile.delete();
                nbZipFiles = 1;
            } else {
                vpmTrace.println(new StringBuffer("Pb file not found ").append(outFile).toString());
            }
        }
        return nbZipFiles;
    }

    /**
     * Same as extract3DVIAData(String, String, ArrayList), through the access model of the given
     * driver instead of the default one.
     * @param driverID the driver whose access model runs the export
     * @param s_dir local directory receiving the files, ending with a separator
     * @param zipFile first element of the object list sent to the server
     * @param list the objects to export
     * @return 1 when the files arrived, 0 otherwise
     */
    public static int extract3DVIAData(String driverID, String s_dir, String zipFile,
            ArrayList list) {
        vpmTrace.println("vpmDataServices::Extract3DVIAData " + driverID);

        int itemNum = list != null ? list.size() : 0;

        Hashtable _reqArgMap = new Hashtable();
        Hashtable _repArgMap = new Hashtable();

        _reqArgMap.put("_Command", "3DVIA_Export");
        if (itemNum > 0) {
            String str_nodeUuids[] = new String[itemNum + 1];
            str_nodeUuids[0] = zipFile;
            for (int i = 0; i < itemNum; i++) {
                str_nodeUuids[(i + 1)] = ((String) list.get(i));
            }
            _reqArgMap.put("_ObjectList", new PAList(PAList.STRING, str_nodeUuids));
        }

        _repArgMap.put("_Result", new String[1]);

        vpmPAMServices.getPAM(driverID).executeCommand("StableIDMgt3DVIA",
            "Static_VPM1", _reqArgMap, _repArgMap);

        String[] res = (String[]) _repArgMap.get("_Result");
        int nbZipFiles = 0;
        // A null path in slot 0 counts as no reply here, unlike the default-driver form.
        if ((res != null) && (res.length > 0) && (res[0] != null)) {
            vpmTrace.println("Zip file in=" + res[0]);
            // As above, s_dir must end with a separator.
            String outFile = s_dir + "zTMP.zip";
            FileDocumentV4[] fileToDowload = new FileDocumentV4[1];
            fileToDowload[0] = new FileDocumentV4(res[0]);
            fileToDowload[0].setTemporary(true);
            String[] downloadedFiles = new String[1];
            downloadedFiles[0] = outFile;
            dataUpDownloader downDl = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");

            downDl.download(fileToDowload, downloadedFiles, downloadedFiles);
            File testFile = new File(outFile);
            if (testFile.exists()) {
                // The downloaded zip is removed only after its entries are written.
                unzip(s_dir, outFile);
                testFile.delete();
                nbZipFiles = 1;
            } else {
                vpmTrace.println("Pb file not found " + outFile);
            }
        }
        return nbZipFiles;
    }

    /**
     * Writes each file entry into destDir under its name without the timestamp and sets its
     * modification time from that timestamp; an IOException stops the remaining entries and is
     * printed.
     */
    public static void unzip(String destDir, String inFile) {
        // "yyyy-MM-dd-HH.mm.ss" is exactly 19 characters, matching the cut below.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");

        try
        {
            ZipFile zip = new ZipFile(inFile);

            Enumeration entries = zip.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                if (!entry.isDirectory()) {
                    // Entry names start with a 19-character timestamp followed by the file name
                    String sFileDate = entry.getName().substring(0, 19);
                    // A name shorter than 19 characters throws StringIndexOutOfBoundsException,
                    // which is not caught here.
                    String sFileName = entry.getName().substring(19);


                    String full_dest_name = new StringBuffer(String.valueOf(destDir)).append(sFileName).toString();
                    // Entries whose resolved path falls outside destDir, such as "../x", are
                    // skipped.
                    if (!isInsideDir(destDir, full_dest_name)) {
                        vpmTrace.println(new StringBuffer("Zip entry skipped, outside of destination: ").append(entry.getName()).toString());
                        continue;
                    }

                    // Both streams are closed by copyInputStream.
                    copyInputStream(zip.getInputStream(entry), 
                        new BufferedOutputStream(new FileOutputStream(full_dest_name)));
                    File testFile = new File(full_dest_name);
                    if (testFile.exists()) {
                        // A timestamp that does not parse gives null, and the time is then set to
                        // 0.
                        Date dtm = formatter.parse(sFileDate, new ParsePosition(0));


                        testFile.setLastModified(dtm != null ? dtm.getTime() : 0L);
                    }
                }
            }
            zip.close();
        }
        catch (IOException ioe) {
            System.err.println("Unhandled exception:");
            ioe.printStackTrace();
        }
    }

    /**
     * destDir + "." then its parent resolves to destDir itself: "/w/" gives base "/w/", and entry
     * "/w/../etc/x" resolves to "/etc/x", which fails.
     */
    private static boolean isInsideDir(String destDir, String destName)
            throws IOException {
        String base = new File(new StringBuffer(String.valueOf(destDir)).append(".").toString())
                .getAbsoluteFile().getParentFile().getCanonicalPath();
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        return new File(destName).getCanonicalPath().startsWith(base);
    }

    /**
     * Copies through a 1024-byte buffer until read returns -1, then closes both streams.
     */
    private static final void copyInputStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Working directory of the default server, asked once.
     */
    private static String tmpDir = null;

    /**
     * Asks the server for its 3D working directory on first use; with no reply it falls back to
     * "/tmp/".
     */
    public static String getWorkingDir() {
        if (tmpDir == null) {
            Hashtable _reqArgMap = new Hashtable();
            Hashtable _repArgMap = new Hashtable();

            _reqArgMap.put("_Command", "3DVIA_TMPDIR");


            vpmPAMServices.getPAM().executeCommand("StableIDMgt3DVIA", "Static_VPM1", _reqArgMap, _repArgMap);

            String[] res = (String[]) _repArgMap.get("_Result");
            if ((res != null) && (res.length > 0)) {
                // A null first slot leaves the cache null, so the next call asks again.
                tmpDir = res[0];
            } else {
                tmpDir = "/tmp/";
            }
        }
        vpmTrace.println(new StringBuffer("getWorkingDir=").append(tmpDir).toString());
        return tmpDir;
    }

    /** The working directory of each driver's server, asked once per driver. */
    private static Hashtable tmpDirs = new Hashtable();

    /**
     * Same as getWorkingDir(), through the access model of the given driver instead of the
     * default one; the directory is kept per driver for the life of the process.
     * @param driverID the driver whose server gives its directory
     * @return the directory, "/tmp/" when the server gives nothing
     */
    public static String getWorkingDir(String driverID) {
        // Cached per driver id; a fallback "/tmp/" is cached too and never asked again.
        String dir = (String) tmpDirs.get(driverID);
        if (dir == null) {
            Hashtable _reqArgMap = new Hashtable();
            Hashtable _repArgMap = new Hashtable();

            _reqArgMap.put("_Command", "3DVIA_TMPDIR");

            vpmPAMServices.getPAM(driverID).executeCommand("StableIDMgt3DVIA", "Static_VPM1",
                _reqArgMap, _repArgMap);

            String[] res = (String[]) _repArgMap.get("_Result");
            // A null first slot counts as no reply and gives "/tmp/".
            if ((res != null) && (res.length > 0) && (res[0] != null)) {
                dir = res[0];
            } else {
                dir = "/tmp/";
            }
            tmpDirs.put(driverID, dir);
        }
        vpmTrace.println(new StringBuffer("getWorkingDir(").append(driverID).append(")=")
            .append(dir).toString());
        return dir;
    }


    /**
     * Asks for all attributes of the listed objects through the default access model; null or
     * empty input sends nothing and returns null.
     */
    public static String[] getAllAttributes(String[] list) {
        vpmTrace.println("vpmDataServices::getAllAttributes");

        String[] result = null;
        int itemNum = list != null ? list.length : 0;

        if (itemNum > 0) {
            Hashtable _reqArgMap = new Hashtable();
            Hashtable _repArgMap = new Hashtable();

            _reqArgMap.put("_Command", "3DVIA_GetAllAttributes");
            _reqArgMap.put("_ObjectList", new PAList(PAList.STRING, list));

            _repArgMap.put("_Result", new String[1]);


            vpmPAMServices.getPAM().executeCommand("StableIDMgt3DVIA", 
                "Static_VPM1", _reqArgMap, _repArgMap);


            // Whatever the server put in _Result; if it replaced nothing, the preset one-slot
            // array with a null entry comes back.
            result = (String[]) _repArgMap.get("_Result");
        }
        return result;
    }

    /**
     * Same as getAllAttributes(String[]), through the access model of the given driver instead
     * of the default one.
     * @param driverID the driver whose access model asks for the attributes
     * @param list the environments
     * @return what the server puts in _Result, null for empty or null input
     */
    public static String[] getAllAttributes(String driverID, String[] list) {
        vpmTrace.println("vpmDataServices::getAllAttributes " + driverID);

        String[] result = null;
        int itemNum = list != null ? list.length : 0;

        // Nothing is sent for null or empty input.
        if (itemNum > 0) {
            Hashtable _reqArgMap = new Hashtable();
            Hashtable _repArgMap = new Hashtable();

            _reqArgMap.put("_Command", "3DVIA_GetAllAttributes");
            _reqArgMap.put("_ObjectList", new PAList(PAList.STRING, list));

            _repArgMap.put("_Result", new String[1]);

            vpmPAMServices.getPAM(driverID).executeCommand("StableIDMgt3DVIA", "Static_VPM1",
                _reqArgMap, _repArgMap);

            result = (String[]) _repArgMap.get("_Result");
        }
        return result;
    }


    /**
     * Reads a declarative of the VPM server (a setting of its declarative
     * files), with the "ReadDeclarative" static command.
     *
     * @param name the name of the declarative, e.g.
     *        "CATCDMA.VPM.REPLACEVERSION.ADVANCED"
     * @param type the type of the declarative value ("L" for a logical)
     * @return the values of the declarative, null when it cannot be read
     */
    public static String[] readDeclarative(String name, String type) {
        vpmTrace.println("vpmDataServices::readDeclarative " + name);
        Hashtable paramTable = new Hashtable();
        Hashtable resTable = new Hashtable();
        paramTable.put("_Name", name);
        paramTable.put("_Type", type);
        // If the server leaves this preset, a one-element array holding null is returned.
        resTable.put("_Result", new String[1]);
        try {
            PortalAccessModel pam = vpmPAMServices.getPAM();
            pam.executeCommand("ReadDeclarative", "Static_VPM1", paramTable, resTable);
        } catch (Throwable e) {
            vpmTrace.println("vpmDataServices::readDeclarative failed " + e);
            return null;
        }
        String[] values = (String[]) resTable.get("_Result");
        if (values == null || values.length == 0) {
            return null;
        }
        return values;
    }

    /**
     * Compares the VPM level of the server (getVPMLevel) to a level of the
     * form YY.RR.MM.
     *
     * @param level the level compared to
     * @return a positive number when the server level is above, 0 when it is
     *         the same, a negative number when it is below or unknown
     */
    public static int compareVPMLevelTo(String level) {
        // Any answer other than GREATER or EQUAL, including an unknown level, becomes -1.
        int result = versionComparator.compare(getVPMLevel(), level);
        if (result == versionComparator.GREATER) {
            return 1;
        } else if (result == versionComparator.EQUAL) {
            return 0;
        }
        return -1;
    }

    /**
     * Gives a leaf that stands for "no object" in an environment, passed to
     * a command started with no selection so that it knows the environment.
     * It has no coid, compid nor clink, and the part type of the classic
     * VPM1 driver.
     *
     * @param env the environment
     * @return the leaf
     */
    public static PELeaf getFakeLeaf(String env) {
        vpmTrace.println("vpmDataServices::getFakeLeaf " + env);
        // A null environment becomes "", used both in the uuid and in the leaf.
        String envName = (env == null) ? "" : env;
        CDMAUuid uuid = new CDMAUuid("", envName, "", "0000000000000000", "0000000000000000", null);
        PEType type = null;
        // The type stays null when the classic driver's type services are not available.
        vpmTypeServices types = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1);
        if (types != null) {
            type = types.getType("PART_LIST");
        }
        return new PELeaf(uuid, envName, type);
    }

    /**
     * Runs a menu command of the application drivers on leaves, as a click
     * on the menu item of this path would.
     *
     * @param path the path of the menu item, e.g. { submenu, item }
     * @param leaves the leaves the command runs on
     * @throws IllegalArgumentException when no application driver offers this
     *         menu item for these leaves
     */
    public static void callMenu(String[] path, PELeaf[] leaves) {
        vpmTrace.println("vpmDataServices::callMenu");
        // Throws when no driver runs the action for this path, with the path joined by "/":
        // {"Tools","Lock"} gives "No menu /Tools/Lock".
        ApplicationMenuBarItemHelper helper = new ApplicationMenuBarItemHelper();
        // The menus are asked first: they fill the tables used to find the driver.
        helper.menusRequestedFor(leaves);
        if (!helper.actionRequested(leaves, path)) {
            StringBuffer sb = new StringBuffer();
            // A null path gives just "No menu ".
            for (int i = 0; path != null && i < path.length; i++) {
                sb.append('/').append(path[i]);
            }
            throw new IllegalArgumentException("No menu " + sb.toString());
        }
    }

    /**
     * Ends the representation loading of the classic VPM1 driver (see
     * endCSB(String)).
     */
    public static void endCSB() {
        endCSB(vpmPAMServices.CLASSIC_VPM1);
    }

    /**
     * Ends a representation loading (models sent to a viewer): the server of
     * the driver is told with the "EndCSB" static command, so that the
     * choices made for the missing CGR of this loading are flushed. Nothing
     * is sent when the server does not offer the command.
     *
     * @param driverId the driver whose loading ends
     */
    public static void endCSB(String driverId) {
        vpmTrace.println("vpmDataServices::endCSB " + driverId);
        try {
            PortalAccessModel pam = vpmPAMServices.getPAM(driverId);
            // No access model or no EndCSB command means nothing is sent.
            if (pam == null || pam.getMaskOfstaticCommand("EndCSB") == null) {
                return;
            }
            pam.executeCommand("EndCSB", "Static_VPM1", new Hashtable(1), new Hashtable(1));
        } catch (Throwable e) {
            vpmTrace.println("vpmDataServices::endCSB failed " + e);
        }
    }
}
