/*
 * Converts VPM identifiers and spec objects into the PELeaf/PENode tree elements and VPMDocument
 * objects used by the data back end, and provides small helpers for 12-value placement matrices.
 * toCDMAUuid parses a textual uuid into a CDMAUuid, and getDocumentfromUuid or getDocumentfromNode
 * reads fixed byte ranges of a raw uuid to build a document. fromAttributesToPELeaf turns query
 * result rows into nodes, while fromSPCToPELeaf resolves a table name, finds or builds a PEType
 * through the global directory server, and fills values, uuid, extension and document from a spec
 * object. The only shared mutable state is the cached VPM code level, which fromAttributesToPELeaf
 * consults for each row. The matrix helpers treat values 0-8 as a row-major 3x3 rotation and
 * values 9-11 as a translation.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.databackend.dataType.Driver;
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
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.VPMDocument;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stateless utility class: every member is static, and the cached VPM level below is the only
 * field that changes after class loading.
 */
public class vpmDataServices {

    

    /**
     * Shared trace channel that every conversion method writes its progress and intermediate
     * values to.
     */
    private static Trace vpmTrace =

            Trace.getInstance("VPM1-Driver-Utils");

    

    /**
     * Splits a textual VPM uuid into env, version, catab, coid, compid and an optional
     * modification number. Fixed-width strings of 82 or 66 characters are cut by position, and any
     * other length is read as space-separated fields. A null argument throws NullPointerException
     * from the length call.
     */
    public static CDMAUuid toCDMAUuid(String cv5Uuid) {

        vpmTrace.println("vpmDataServices::toCDMAUuid");

        String env = null;

        String version = null;

        String catab = null;

        String coid = null;

        String compid = null;

        String modificationNb = null;

        // Fixed layout: env 0-7 (8 chars), version 8-15 (8), catab 16-33 (18), coid 34-49 (16),
        // compid 50-65 (16), modification 66-81 (16); for example characters 34 to 49 of an
        // 82-char string become the coid.
        if (cv5Uuid.length() == 82) {

            env = cv5Uuid.substring(0, 8);

            version = cv5Uuid.substring(8, 16);

            catab = cv5Uuid.substring(16, 34);

            coid = cv5Uuid.substring(34, 50);

            compid = cv5Uuid.substring(50, 66);

            modificationNb = cv5Uuid.substring(66, 82);

        } else if (cv5Uuid.length() == 66) {

            // Same layout as the 82-character case without the trailing modification number, which
            // stays null.
            env = cv5Uuid.substring(0, 8);

            version = cv5Uuid.substring(8, 16);

            catab = cv5Uuid.substring(16, 34);

            coid = cv5Uuid.substring(34, 50);

            compid = cv5Uuid.substring(50, 66);

        } else {

            // Free-form layout "env version catab rest": each of the first three fields ends at
            // the next space, so fewer than three spaces makes indexOf return -1 and substring
            // throws StringIndexOutOfBoundsException.
            int beginSect = 0;

            int endSect = 0;

            //ENV

            endSect = cv5Uuid.indexOf(" ", beginSect);

            env = cv5Uuid.substring(beginSect, endSect);

            //VERSION

            beginSect = endSect + 1;

            endSect = cv5Uuid.indexOf(" ", beginSect);

            version = cv5Uuid.substring(beginSect, endSect);

            //CATABNAME

            beginSect = endSect + 1;

            endSect = cv5Uuid.indexOf(" ", beginSect);

            catab = cv5Uuid.substring(beginSect, endSect);

            //Uuid

            String uuid = cv5Uuid.substring(endSect + 1, cv5Uuid.length());

            // Offsets within the trailing part: coid is characters 0-15, compid is characters
            // 17-31, so character 16 and character 32 are skipped as separators.
            beginSect = 0;

            endSect = 16;

            coid = uuid.substring(beginSect, endSect);

            beginSect = 17;

            endSect = 32;

            compid = uuid.substring(beginSect, endSect);

            // A modification number is taken only when the trailing part is exactly 48 characters
            // (characters 33-47); any other length leaves it null.
            if (uuid.length() == 48) {

                beginSect = 33;

                endSect = 48;

                modificationNb = uuid.substring(beginSect, endSect);

            }

        }

        // modificationNb is null for the 66-character form and for free-form input whose trailing
        // part is not 48 characters long.
        return new CDMAUuid(env, version, catab, coid, compid, modificationNb);

    }

    

    /**

     * getDocumentfromUuid

     *

     * @param content_uuid

     * @return Document

     */

    public static Document getDocumentfromUuid(byte[] content_uuid) {

        // Builds a VPMDocument from fixed byte ranges of a raw uuid: 0-7 file name, 8-15
        // representation type, 16-33 label, 34-41 owner, 42-49 group. The array must hold at least
        // 58 bytes, because the loop over bytes 50-57 also reads from it; shorter input throws
        // ArrayIndexOutOfBoundsException.
        vpmTrace.println("vpmDataServices::getDocumentfromUuid");

        

        byte file_name_byte[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            file_name_byte[i] = content_uuid[i];

        }

        // new String(byte[]) decodes with the platform default charset, and trailing padding bytes
        // are kept as they are.
        String file_name = new String(file_name_byte);

        

        // Documents built from a uuid alone carry an identity placement, unlike
        // getDocumentfromNode, which copies the node's own matrix.
        double matrix[] = getIdentity();

        

        // Owner and group stay as raw byte arrays and are passed to the document unconverted.
        byte owner_name[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            owner_name[i] = content_uuid[34 + i];

        }

        byte group_name[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            group_name[i] = content_uuid[42 + i];

        }

        byte version_name[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            version_name[i] = content_uuid[50 + i];

        }

        byte kind[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            kind[i] = content_uuid[8 + i];

        }

        String rep_type = new String(kind);

        byte label[] = new byte[18];

        for (int i = 0; i < 18; i++) {

            label[i] = content_uuid[16 + i];

        }

        // The 18-byte label becomes the representation label, while the 8-byte kind read above
        // becomes the representation type.
        String rep_label = new String(label);

        Document doc = new VPMDocument(file_name,

                matrix,

                owner_name,

                group_name,

                rep_type,

                rep_label);

        return doc;

    }

    

    /**

     * fromAttributesToPELeaf

     *

     */

    public static PELeaf[] fromAttributesToPELeaf(Vector cdmaListAttributes,

            Vector cdmaListAttributesValues,

            PEType cdmaType,

            String fromObject) {

        // Converts query result rows into PENode elements of cdmaType, one per row in the same
        // order. Each row is a Vector whose last element is the uuid string. The fromObject
        // argument selects the driver position for the extension lookup; for "Static_VPM1" the
        // uuid stays in the values and the first value becomes the uuid instead.
        vpmTrace.println("vpmDataServices::fromAttributesToPELeaf");

        

        int nbResult = cdmaListAttributesValues.size();

        int nbAttributes = cdmaListAttributes.size();

        vpmTrace.println("nbResult = " + nbResult);

        // Empty input vectors give an empty array; the arrays below are sized by the number of
        // rows and by the number of declared attributes.
        PELeaf[] backValue = new PELeaf[nbResult];

        

        String[][] anArray = new String[nbResult][nbAttributes];

        String[] anUUIDArray = new String[nbResult];

        

        //Get table of strings

        for (int z = 0; z < nbResult; z++) {

            // The row Vector is modified in place below, so the caller's result vectors lose
            // elements after this call.
            Vector resultValues = (Vector) cdmaListAttributesValues.elementAt(z);

            // For type ACTION the first value of each row is dropped, but only when
            // versionComparator.compare returns 2 for the configured VPM level against "01.05.08".
            if ((versionComparator.compare(getVPMLevel(),

                    "01.05.08")) ==

                    2) {

                if (((PELeaf) cdmaType).getName().equals("ACTION")) {

                    resultValues.removeElementAt(0);

                }

            }

            // The uuid is read before removal, so it is available even in the Static_VPM1 case
            // where it stays in the row.
            anUUIDArray[z] = (String) resultValues.lastElement();

            if (!fromObject.equals("Static_VPM1")) {

                // removeElement drops the first element equal to the uuid, which is the last one
                // unless an earlier value has the same text.
                resultValues.removeElement(resultValues.lastElement());

            }

            // copyInto needs the row to have no more elements than attributes, or it throws
            // IndexOutOfBoundsException; shorter rows leave trailing null values.
            resultValues.copyInto(anArray[z]);

        }

        

        for (int k = 0; k < nbResult; k++) {

            backValue[k] = new PENode(null, cdmaType, anArray[k], null);

            if (!fromObject.equals("Static_VPM1")) {

                // The row's uuid string goes through toCDMAUuid, so it must follow one of the
                // layouts that method accepts.
                CDMAUuid cdmauuid = toCDMAUuid(anUUIDArray[k]);

                backValue[k].setUuid(cdmauuid);

                //Document built from this uuid

                Document doc = getDocumentfromUuid(((CDMAUuid) cdmauuid).getPrivateUuid());

                //Default Extension

                String ext = "none";

                //Get position of extension

                int posext = cdmaType.getPosExtension(fromObject);

                // getPosExtension returns -1 when no extension column is registered for this
                // driver, leaving the extension "none".
                if (posext != -1) {

                    Vector v_ext = null;

                    ext = backValue[k].getAttributeValues()[posext];

                    //Remove the '.%' in the name of the extension.

                    int pt = ext.lastIndexOf(".");

                    if (pt != -1) {

                        // Text from the last '.' on is cut off, so a column value "CATPart.1"
                        // gives extension "CATPart", and a value without a dot is used whole.
                        ext = ext.substring(0, pt);

                    }

                }

                String attType = ((PELeaf) cdmaType).getName();

                // Only DOC*, FEAT* and ALTERNATE_SHAPE* types get the computed extension and a
                // document; CATIA_MODEL always gets "model"; every other type gets a uuid but no
                // document.
                if (attType.startsWith("DOC") || attType.startsWith("FEAT") ||

                        attType.startsWith("ALTERNATE_SHAPE")) {

                    backValue[k].setExtension(ext);

                    doc.setExtension(ext);

                    backValue[k].setDocument(doc);

                } else if (attType.equals("CATIA_MODEL")) {

                    backValue[k].setExtension("model");

                    doc.setExtension("model");

                    backValue[k].setDocument(doc);

                }

            } else {

                // Static rows have no parsed uuid, so a default uuid is built from the first
                // attribute value.
                backValue[k].setUuid(new defaultUuidImpl(anArray[k][0]));

            }

        }

        return backValue;

    }

    

    /**
     * Cache for the VPM code level read from the settings manager; null until the first successful
     * lookup.
     */
    private static String VPM_LEVEL = null;

    

    public static String getVPMLevel() {

        // The setting is fetched again whenever the cached value is null or empty, so an unset
        // level is looked up on every call.
        if ((VPM_LEVEL == null) || (VPM_LEVEL.length() == 0)) {

            DataSettingManager settMgr =

                    (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");

            VPM_LEVEL = settMgr.get("EnoviaVPM.VPM_CODE_LEVEL");

        }

        return VPM_LEVEL;

    }

    

    /**

     * fromSPCtoPELeaf

     *

     *

     */

    public static PELeaf fromSPCToPELeaf(CATISpecObject cdmaRootSO) {

        // Convenience form: no parent uuid and the default driver.
        vpmTrace.println("\n\n\n  fromSPCToPELeaf(1)");

        return fromSPCToPELeaf(cdmaRootSO, null, null);

    }

    

    /**

     * fromSPCtoPELeaf

     *

     *

     */

    public static PELeaf fromSPCToPELeaf(CATISpecObject cdmaRootSO, String iUuid) {

        // Convenience form with a parent uuid and the default driver.
        vpmTrace.println("\n\n\n  fromSPCToPELeaf(2)");

        return fromSPCToPELeaf(cdmaRootSO, iUuid, null);

    }

    

    /**

     * fromSPCtoPELeaf

     *

     *

     */

    public static PELeaf fromSPCToPELeaf(CATISpecObject cdmaRootSO,

            String iUuid,

            String theDriver) {

        //indicate uuid in param

        vpmTrace.println("\n\n\n  >>> fromSPCToPELeaf / Spec Object = " + cdmaRootSO +

                ",  anUUID = " + iUuid + ",  DriverUUID = " + theDriver);

        

        // Builds one PELeaf or PENode from a spec object. It resolves the table name, gets or
        // builds the PEType, collects string, double and int attribute values, chooses a uuid and
        // then fills values, extension and document. Any Exception is printed, and backValue is
        // returned as it stood: null if the failure came before it was created, or a partly filled
        // element afterwards.
        PELeaf backValue = null;

        // Driver name used for the type lookup and the driver directory when the caller passes
        // none.
        String t_theDriver = "Classic VPM1";

        if (theDriver != null) {

            t_theDriver = theDriver;

        }

        // An empty uuid string is treated like null, so later code only has to check isUUIDdefined
        // or t_iUniqueId.
        boolean isUUIDdefined = true;

        if (iUuid == null) {

            isUUIDdefined = false;

        } else if (iUuid.length() == 0) {

            isUUIDdefined = false;

            iUuid = null;

        }

        vpmTrace.println("\t isUUIDdefined = " + isUUIDdefined + ",  iUuid = " + iUuid +

                ",  theDriver = " + t_theDriver);

        if (cdmaRootSO != null) {

            vpmTrace.println("\t Spec type = " + ((CATSpecObject) ((CATSpecObject) cdmaRootSO).getStartUp()).getName());

        }

        try {

            // The spec object is expected to also implement CATISpecAttrAccess; otherwise the
            // ClassCastException is caught by the outer handler and null is returned.
            CATISpecAttrAccess cdmaSa = (CATISpecAttrAccess) cdmaRootSO;

            

            // "?" marks that no table name is known yet, and it stays the table name if neither
            // the attribute nor the key-name search below finds one.
            String tableName = "?";

            try {

                    CATISpecAttrKey trespAttr;

                    trespAttr = cdmaSa.getAttrKey("_significantTable");

                    tableName = cdmaSa.getString(trespAttr, 0);

            } catch (CATSpecNoSuchDefinitionException aNoSuchDefEx) {}

            

            // In case of PARTLIST <-> CATIA_MODEL, 2 specobjects may be cascade-generated

            // For example, we can obtain: PART_LIST.30  / CATIA_MODEL.30_1

            // Attribut "_significantTable" is then not set: we have to find

            // the correct table name, for example "CATIA_MODEL"

            if (tableName.equals("?")) {

                vpmTrace.println("\n\n\t ==> '_significantTable' attribut has not been found !! \n\n");

                

                // Without _significantTable, the table name is inferred from attribute key names,
                // except for config handler objects whose startup is "CfgHandler.SU".
                if (!((CATSpecObject) ((CATSpecObject) cdmaRootSO).getStartUp()).getName().equals("CfgHandler.SU")) {

                    // Searches for CATIA_MODEL..... inside all the attribute list

                    // If BOTH: PART_LIST.xxx  and  CATIA_MODEL....

                    // we take the CATIA_MODEL.. following PART_LIST for the table name

                    CATISpecAttrKey[] aAtrkeylist = cdmaRootSO.listAttrKeys();

                    

                    // Only keys containing a '.' are considered; the first PART_LIST key or the
                    // first CATIA_MODEL/DOC/FEAT key decides, whichever comes first.
                    for (int sta = 0; sta < aAtrkeylist.length; sta++) {

                        // get name of current attr

                        String ts_tmp = aAtrkeylist[sta].getName();

                        

                        if (ts_tmp.indexOf(".") != -1) {

                            if (ts_tmp.startsWith("PART_LIST")) {

                                int ti_pos = ts_tmp.indexOf(".");

                                

                                // Keys PART_LIST.30, PART_LIST.V5_ID and CATIA_MODEL.C_TYPE_REP
                                // give "PART_LIST" here, then the inner search replaces it with
                                // "CATIA_MODEL".
                                tableName = ts_tmp.substring(0, ti_pos);

                                

                                // Try to find any CATIA_MODEL or DOC or FEAT that is more relevant

                                for (int cata = sta + 1; cata < aAtrkeylist.length; cata++) {

                                    ts_tmp = aAtrkeylist[cata].getName();

                                    if (ts_tmp.indexOf(".") != -1) {

                                        if (ts_tmp.startsWith("CATIA_MODEL") || ts_tmp.startsWith("DOC") ||

                                                ts_tmp.startsWith("FEAT")) {

                                            ti_pos = ts_tmp.indexOf(".");

                                            tableName = ts_tmp.substring(0, ti_pos);

                                            break;

                                        }

                                    }

                                }

                                

                                // The outer search ends after the first PART_LIST key whether or
                                // not a more specific table followed it.
                                break;

                            } else if (ts_tmp.startsWith("CATIA_MODEL") || ts_tmp.startsWith("DOC") ||

                                    ts_tmp.startsWith("FEAT")) {

                                int ti_pos = ts_tmp.indexOf(".");

                                tableName = ts_tmp.substring(0, ti_pos);

                                break;

                            }

                        }

                    }

                } else {

                    // Config handler objects get a fixed pseudo-table name, which selects the
                    // special uuid and value handling further down.
                    tableName = "CONFIG_HANDLER";

                }

            }

            

            vpmTrace.println("\t  tableName = " + tableName + "\n\n");

            

            // Key used to look up the type, and also the fallback uuid of the result when no uuid
            // string is known.
            defaultUuidImpl uuidCT = new defaultUuidImpl("default", tableName);

            

            DataDriverManager drvMgr =

                    (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

            // The first returned element is used as the type; a null result means the driver has
            // no such type and one is built below from the spec object's attributes.
            PELeaf[] retLeaf = drvMgr.getTypeByUuid(t_theDriver, uuidCT, null).getReturnValues();

            PEType cdmaType = null;

            if (retLeaf == null) {

                cdmaType = new PEType(tableName, false, "");

                int there_is_ct_rep = 0;

                

                CATISpecAttrKey[] aAtrlist = cdmaRootSO.listAttrKeys();

                

                // No of elmts does not matter: we use Vector first

                Vector vListAttribs = new Vector();

                

                // Only keys whose name starts with the table name become attributes, keeping the
                // key order of the spec object.
                for (int cata = 0; cata < aAtrlist.length; cata++) {

                    //get name of current attr

                    String ts_tmp = aAtrlist[cata].getName();

                    

                    //Add this attributes that start with 'tableName'

                    if (ts_tmp.startsWith(tableName)) {

                        PEAttribute type =

                                new PEAttribute(ts_tmp, ts_tmp, cdmaType, 0);

                        vListAttribs.addElement(type);

                        //Detect position of the column file_extension - TOBEMODIFIED

                        if (ts_tmp.indexOf(tableName + ".C_TYPE_REP") >= 0) {

                            // The stored index is the key's position in the full key list, not in
                            // the filtered attribute list.
                            there_is_ct_rep = cata;

                        }

                    }

                }

                

                PEAttribute[] listAttribs = new PEAttribute[vListAttribs.size()];

                vListAttribs.copyInto(listAttribs);

                

                cdmaType.setAttributes(listAttribs);

                

                // A C_TYPE_REP key at index 0 cannot be told apart from none, so in that case no
                // extension position is registered.
                if (there_is_ct_rep != 0) {

                    // position ok. "..-1" cause 1 for COID, then +2 cause starts at 0 and

                    // PLM_ID_12 -> C_TYPE_REP(C_REVISION(C_ACCESS (..)) )

                    cdmaType.setPosExtension("default", there_is_ct_rep);

                    // The env-specific position is one less than the default position. It is set
                    // only when an iUuid is given, and that iUuid needs at least 15 characters,
                    // else the outer catch returns null. For example, characters 8-15 of a uuid are
                    // trimmed to form the key.
                    if (iUuid != null) {

                        cdmaType.setPosExtension(iUuid.substring(8, 15).trim(), there_is_ct_rep - 1);

                    }

                }

                

                //Get the best type to save this object from driverSetting Manager

                DataDriverDirectory directory =

                        (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");

                // The new type is tagged with the driver's type, label and driver so later saves
                // know which driver owns it.
                CDriver cdmaDrv = directory.getCDriver(t_theDriver);

                cdmaType.setDriverTypeUuid(cdmaDrv.getType());

                cdmaType.setDriverInstanceUuid(cdmaDrv.getLabel());

                ((PELeaf) cdmaType).setFrom(cdmaDrv.getDriver());

            } else {

                // When the driver already knows the type, its attribute list is used as is and the
                // spec keys are not scanned for attributes.
                cdmaType = (PEType) (retLeaf[0]);

            }

            // define the UUID of Parent Object if exist

            String t_iUniqueId = null;

            // A caller-given uuid always wins over any _VpmUuid attribute read below.
            if (isUUIDdefined) {

                t_iUniqueId = iUuid;

            }

            //SPC Attributes

            vpmTrace.println("\t cs_uuid " + t_iUniqueId);

            CATISpecAttrAccess caSPC = (CATISpecAttrAccess) cdmaRootSO;

            // Keys are listed again here because the type-building branch above runs only when the
            // driver lookup returned nothing.
            CATISpecAttrKey[] keys = caSPC.listAttrKeys();

            

            Hashtable hListSPCAttributesValues = new Hashtable();

            String str_specAttr;

            double dLenth;

            int iDof;

            

            // Values are gathered by key name into a table so the attribute loop below can look
            // them up by name; unset and unsupported attributes are left out.
            for (int cata = 0; cata < keys.length; cata++) {

                vpmTrace.println("  : specAttrKey Name = " + keys[cata].getName());

                if (!(isUUIDdefined)) {

                    // This read sits outside the per-key try, so a failure here aborts the whole
                    // conversion through the outer catch.
                    if (keys[cata].getName().equals("_VpmUuid")) {

                        t_iUniqueId = caSPC.getString(keys[cata], 0);

                    }

                }

                try {

                    if (keys[cata].getType() == 18) { // is string attr ?

                        if ((caSPC.testAttributeValue(keys[cata]))) { // is NOT NULL

                            str_specAttr = caSPC.getString(keys[cata], 0);

                            hListSPCAttributesValues.put(keys[cata].getName(), str_specAttr);

                            vpmTrace.println("  : str_specAttr " + str_specAttr);

                        } else {

                            vpmTrace.println("  : str_specAttr = NULL");

                        }

                    } else if (keys[cata].getType() == 7) { // is double attr ?

                        if ((caSPC.testAttributeValue(keys[cata]))) { // is NOT NULL

                            dLenth = caSPC.getDouble(keys[cata], 0);

                            str_specAttr = Double.toString(dLenth);

                            hListSPCAttributesValues.put(keys[cata].getName(), str_specAttr);

                            vpmTrace.println("  : str_specAttr " + str_specAttr);

                        } else {

                            vpmTrace.println("  : str_specAttr = NULL");

                        }

                    } else if (keys[cata].getType() == 28) { // is int attr ?

                        if ((caSPC.testAttributeValue(keys[cata]))) { // is NOT NULL

                            iDof = caSPC.getInteger(keys[cata], 0);

                            str_specAttr = Integer.toString(iDof);

                            hListSPCAttributesValues.put(keys[cata].getName(), str_specAttr);

                            vpmTrace.println("  : str_specAttr " + str_specAttr);

                        } else {

                            vpmTrace.println("  : str_specAttr = NULL");

                        }

                    } else {

                        // Not string, not double and not integer attribute

                        vpmTrace.println("  : str_specAttr is not a string nor a double nor an int");

                    }

                } catch (Throwable e) {

                    // A failure on one key is printed and that key is skipped; the other
                    // attributes are still collected.
                    e.printStackTrace();

                }

            }

            // We call CDMAUuid only if we have ONE (cf fromCVGtoPELeaf)

            vpmTrace.println("\t before toCDMAUuid");

            Uuid cdmaUuid = null;

            

            // Uuid choice: the given uuid, else the _VpmUuid attribute, else the table-name uuid;
            // only the first two are CDMAUuid instances.
            if (isUUIDdefined) {

                cdmaUuid = (Uuid) toCDMAUuid(t_iUniqueId);

            } else {

                // t_iUniqueId stays null when no _VpmUuid was found, and the type uuid is used
                // instead.
                if (t_iUniqueId != null)

                {

                    cdmaUuid = (Uuid) toCDMAUuid(t_iUniqueId);

                } else {

                    cdmaUuid = uuidCT;

                }

            }

            

            // The config-handler pseudo-leaf branch applies only with a caller-given uuid; without
            // one, config handlers take the normal path and are handled inside the attribute loop.
            if (isUUIDdefined && ((String) tableName).equals("CONFIG_HANDLER")) {

                // Case 'pseudo-leaf' of config handler

                CDMAUuid theTempUUID = (CDMAUuid) cdmaUuid;

                

                // Without an Identifier attribute, chUuid is null and the URI text starts with
                // "null".
                String chUuid = (String) hListSPCAttributesValues.get("Identifier");

                vpmTrace.println("\t atrrib0 = " + chUuid);

                String[] arrayAttributes = new String[1];

                arrayAttributes[0] = chUuid;

                

                backValue = new PENode(null, cdmaType, arrayAttributes, null);

                

                String fmt = chUuid;

                // Only the first two ':'-separated tokens of the private env are appended; any
                // further tokens are ignored by the break.
                StringTokenizer t = new StringTokenizer(theTempUUID.getPrivateEnv(), ":");

                String cype = "";

                int ko = 0;

                while (t.hasMoreTokens()) {

                    ko++;

                    if (ko == 1) {

                        cype = t.nextToken();

                        fmt = fmt + "%" + cype.trim().toUpperCase();

                    } else if (ko == 2) {

                        cype = t.nextToken();

                        fmt = fmt + "%" + cype.trim().toUpperCase();

                    } else {

                        break;

                    }

                }

                // With Identifier "X1", env "ab:cd" and catab "tab", the text so far is
                // "X1%AB%CD%TAB", followed by the converted coid and compid, each upper-cased
                // after a '%'.
                fmt = fmt + "%" + (theTempUUID.getCatab()).trim().toUpperCase();

                byte[] chCoid = theTempUUID.getCoid();

                byte[] chCompid = theTempUUID.getCompid();

                byteToStringService cnvtServ = new byteToStringService();

                String strCoid = cnvtServ.seqToString(chCoid);

                fmt = fmt + "%" + strCoid.toUpperCase();

                String strCompid = cnvtServ.seqToString(chCompid);

                fmt = fmt + "%" + strCompid.toUpperCase();

                vpmTrace.println("\t chUuid = " + fmt);

                

                UriUuid myUuid = new UriUuid(fmt);

                backValue.setUuid(myUuid);

            } else {

                // Normal Case, not config handler

                // fills in the backVal leaf of cdmaRootSO input TO BE CONTROLLED / MODIFIED

                if ((cdmaType.getTypesofChildren() != null) &&

                        (cdmaType.getTypesofChildren().length != 0)) {

                    // A type that declares child types produces a node that can hold children; any
                    // other type produces a plain leaf.
                    backValue = new PENode(cdmaUuid, cdmaType, null);

                } else {

                    backValue = new PELeaf(cdmaUuid, cdmaType);

                }

                

                //fills the backVal leaf with listAttrib names and value "

                PEAttribute[] listAttribs = backValue.getAttributes();

                // Attribute names come from the type, so values follow the type's attribute order,
                // not the spec object's key order.
                String[] listAttributesValues = new String[listAttribs.length];

                vpmTrace.println(" listAttribs : " + listAttribs);

                if (listAttribs != null) {

                    vpmTrace.println("  listAttribs length: " + listAttribs.length);

                    for (int cattr = 0; cattr < listAttribs.length; cattr++) {

                        String attrVal = null;

                        // Config handler without a caller uuid: slot 0 gets the Identifier and the
                        // element's name is set from it, repeated once per attribute.
                        if ((!(isUUIDdefined)) && (((String) tableName).equals("CONFIG_HANDLER"))) {

                            // Class 'pseudo-leaf' of config handler contains only 1 attribute

                            listAttributesValues[0] = (String) hListSPCAttributesValues.get("Identifier");

                            backValue.setName((String) hListSPCAttributesValues.get("Identifier"));

                        } else {

                            // Names without a PART_LIST. or table prefix are looked up under
                            // "PART_LIST.": attribute "V5_ID" reads key "PART_LIST.V5_ID", while
                            // "CATIA_MODEL.C_TYPE_REP" is used unchanged.
                            String attrKey = "PART_LIST." + listAttribs[cattr].getName();

                            

                            if (listAttribs[cattr].getName().startsWith("PART_LIST.") ||

                                    listAttribs[cattr].getName().startsWith(tableName + ".")) {

                                // When table_name with a period "."

                                // there may exist one CV5 attribute V5_ID and one CV5 attribute PART_LIST.V5_ID,

                                // so check if it begins with 'PART_LIST.' or 'tablename.'

                                attrKey = listAttribs[cattr].getName();

                            }

                            vpmTrace.println("  listAttribs attrKey = " + attrKey);

                            attrVal = (String) hListSPCAttributesValues.get(attrKey);

                            // Missing values become empty strings, so the value array never holds
                            // null in this branch.
                            if (attrVal == null) {

                                listAttributesValues[cattr] = "";

                            } else {

                                listAttributesValues[cattr] = attrVal;

                            }

                        }

                        vpmTrace.println("  listAttribs value = " + listAttribs[cattr].getName());

                        vpmTrace.println("  list value = " + listAttributesValues[cattr]);

                    }

                }

                backValue.setAttributeValues(listAttributesValues);

                vpmTrace.println(" backValue.getName() " + backValue.getName());

                

                // Sets extension, Uuid and Document for CATIA_MODEL, DOC, FEAT and ALTERNATE,

                // since DocObject may come from Cv5 or Mq

                if (((String) tableName).equals("CATIA_MODEL")) {

                    // CATIA_MODEL always gets extension "model"; a document needs a uuid string,
                    // because the table-name fallback has no private uuid to read.
                    backValue.setExtension("model");

                    // A document is built only when a uuid string is known. The cast
                    // fails if cdmaUuid is not a CDMAUuid, and the outer catch then returns null.
                    if (t_iUniqueId != null) {

                        Document doc =

                                getDocumentfromUuid(((CDMAUuid) cdmaUuid).getPrivateUuid());

                        doc.setExtension("model");

                        backValue.setDocument(doc);

                    }

                } else if (((String) tableName).startsWith("DOC") ||

                           ((String) tableName).startsWith("FEAT") ||

                        ((String) tableName).startsWith("ALTERNATE")) {

                    //Default Extension

                    String ext = null;

                    //Get position of extension

                    int posext = cdmaType.getPosExtension(backValue.getUuid().getEnv());

                    vpmTrace.println("BEGIN EXTENSION " + ((PELeaf) cdmaType).getName());

                    vpmTrace.println("Pos Of extension:" + posext);

                    String[] attribVal = backValue.getAttributeValues();

                    

                    // The bounds check guards against a registered position beyond the values
                    // array, which then leaves the extension null.
                    if ((posext != -1) && (posext < attribVal.length)) {

                        ext = attribVal[posext];

                        vpmTrace.println("Attribute Value :" + ext);

                        //Remove the '.%' in the name of the extension.

                        int pt = (ext == null) ? -1 : ext.lastIndexOf(".");

                        // A value "drawing.%" becomes "drawing"; a value made only of text after a
                        // dot, such as ".x", becomes empty.
                        if (pt != -1) {

                            ext = ext.substring(0, pt);

                        }

                        if ((ext == null) || (ext.length() == 0)) {

                            // An empty extension column falls back to the D_PATH attribute: a path
                            // starting with http:, https:, ftp: or file: gives extension "html".
                            String samplePath = backValue.getValueForAttributeAsId(tableName + ".D_PATH");

                            vpmTrace.println("D_PATH_Value :" + samplePath);

                            if ((samplePath != null) && (samplePath.length() > 0) &&

                                    ((samplePath.startsWith("http:")) ||

                                    (samplePath.startsWith("https:")) ||

                                    (samplePath.startsWith("ftp:")) || (samplePath.startsWith("file:")))) {

                                ext = "html";

                            }

                        }

                    }

                    

                    // Only null becomes "none"; an empty extension with no matching URL path stays
                    // empty.
                    if (ext == null) {

                        ext = "none";

                    }

                    vpmTrace.println("extension:" + ext);

                    

                    backValue.setExtension(ext);

                    // As for CATIA_MODEL, no document is attached when no uuid string was known.
                    if (t_iUniqueId != null) {

                        Document doc =

                                getDocumentfromUuid(((CDMAUuid) cdmaUuid).getPrivateUuid());

                        doc.setExtension(ext);

                        backValue.setDocument(doc);

                    }

                }

                

            }

        } catch (Exception e) {

            // Errors are only printed, so callers see a null or partly filled result rather than
            // an exception.
            e.printStackTrace();

        }

        

        vpmTrace.println(" <<< fromSPCToPELeaf / Return Value = " + backValue + "\n\n\n");

        

        return backValue;

    }

    

    /**

     * getIdentity: get identity matrix.

     */

    public static double[] getIdentity() {

        // Values 0-8 form a row-major 3x3 rotation set to identity, and values 9-11 form a zero
        // translation.
        double matrix[] = new double[12];

        matrix[0] = 1.0;

        matrix[3] = 0.0;

        matrix[6] = 0.0;

        matrix[1] = 0.0;

        matrix[4] = 1.0;

        matrix[7] = 0.0;

        matrix[2] = 0.0;

        matrix[5] = 0.0;

        matrix[8] = 1.0;

        matrix[9] = 0.0;

        matrix[10] = 0.0;

        matrix[11] = 0.0;

        return matrix;

    }

    

    public static boolean isActive(Driver directory) {

        // Checks without showing a message to the user.
        return isActive(directory, false);

    }

    

    public static boolean isActive(Driver directory, boolean displayError) {

        // Asks the global driver directory; when the driver is inactive and displayError is set, a
        // non-acknowledged localized message is sent before returning false.
        boolean active =

                ((DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory")).isActive(directory);

        if (!active && displayError) {

            CommonSupport.sendNonAckMessage(0,

                    VPM1DriverLanguage.getMessagesString("vpmDataServices_INVALID_DRIVER"));

        }

        return active;

    }

    

    /**

     * getDocumentfromNode

     *

     * @param n

     * @return Document

     */

    public static Document getDocumentfromNode(Node n) {

        // Same byte layout and length rule as getDocumentfromUuid, but the placement comes from
        // the node; the node matrix must hold at least 12 values or arraycopy throws.
        byte[] content_uuid = n.uuid;

        

        byte file_name_byte[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            file_name_byte[i] = content_uuid[i];

        }

        String file_name = new String(file_name_byte);

        

        double matrix[] = new double[12];

        // The matrix is copied so the document does not share the node's array.
        System.arraycopy(n.matrix, 0, matrix, 0, 12);

        

        byte owner_name[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            owner_name[i] = content_uuid[34 + i];

        }

        byte group_name[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            group_name[i] = content_uuid[42 + i];

        }

        byte version_name[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            version_name[i] = content_uuid[50 + i];

        }

        byte kind[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            kind[i] = content_uuid[8 + i];

        }

        String rep_type = new String(kind);

        byte label[] = new byte[18];

        for (int i = 0; i < 18; i++) {

            label[i] = content_uuid[16 + i];

        }

        String rep_label = new String(label);

        Document doc = new VPMDocument(file_name,

                matrix,

                owner_name,

                group_name,

                rep_type,

                rep_label);

        return doc;

    }

    

    /**

     * getDocumentfromNode

     *

     * @param n

     * @return Document

     */

    public static Document getDocumentfromNode(NLSNode n) {

        // Same byte layout and length rule as the Node variant, applied to an NLS query node.
        byte[] content_uuid = n.uuid;

        

        byte file_name_byte[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            file_name_byte[i] = content_uuid[i];

        }

        String file_name = new String(file_name_byte);

        

        double matrix[] = new double[12];

        // The copy keeps later changes to the document's matrix from reaching the node.
        System.arraycopy(n.matrix, 0, matrix, 0, 12);

        

        byte owner_name[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            owner_name[i] = content_uuid[34 + i];

        }

        byte group_name[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            group_name[i] = content_uuid[42 + i];

        }

        byte version_name[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            version_name[i] = content_uuid[50 + i];

        }

        byte kind[] = new byte[8];

        for (int i = 0; i < 8; i++) {

            kind[i] = content_uuid[8 + i];

        }

        String rep_type = new String(kind);

        byte label[] = new byte[18];

        for (int i = 0; i < 18; i++) {

            label[i] = content_uuid[16 + i];

        }

        String rep_label = new String(label);

        Document doc = new VPMDocument(file_name,

                matrix,

                owner_name,

                group_name,

                rep_type,

                rep_label);

        return doc;

    }

    

    

    /**

     * getUuidfromNode

     *

     * @param n

     * @return Uuid

     */

    public static Uuid getUuidfromNode(Node n) {

        // Wraps the node's raw uuid bytes directly, with no text parsing as in toCDMAUuid.
        return new CDMAUuid(n.uuid);

    }

    

    /**

     * getUuidfromNode

     *

     * @param n

     * @return Uuid

     */

    public static Uuid getUuidfromNode(NLSNode n) {

        // Same as the Node variant, for NLS query nodes.
        return new CDMAUuid(n.uuid);

    }

    

    /**

     * getMatrixfromNode

     *

     * @param n

     * @return double[]

     */

    public static double[] getMatrixFromNode(Node n) {

        double matrix[] = new double[12];

        // Returns a fresh 12-value copy, so callers may modify it freely.
        System.arraycopy(n.matrix, 0, matrix, 0, 12);

        return matrix;

    }

    

    /**

     * getMatrixfromNode

     *

     * @param n

     * @return double[]

     */

    public static double[] getMatrixFromNode(NLSNode n) {

        double matrix[] = new double[12];

        // Copy of the NLS node matrix, with the same 12-value requirement.
        System.arraycopy(n.matrix, 0, matrix, 0, 12);

        return matrix;

    }

    

    /**
     * Composes two placements: the result rotation is rotation1 times rotation2, and the result
     * translation is translation1 rotated by rotation2 plus translation2, so matrix1 is applied
     * first.
     */
    public static double[] multiply(double matrix1[], double matrix2[]) {

        double matrix[] = new double[12];

        double c1;

        double c2;

        double c3;

        double c4;

        double c5;

        double c6;

        double c7;

        double c8;

        double c9;

        double c10;

        double c11;

        double c12;

        c1 = matrix1[0] * matrix2[0] + matrix1[1] * matrix2[3] +

                matrix1[2] * matrix2[6];

        c2 = matrix1[0] * matrix2[1] + matrix1[1] * matrix2[4] +

                matrix1[2] * matrix2[7];

        c3 = matrix1[0] * matrix2[2] + matrix1[1] * matrix2[5] +

                matrix1[2] * matrix2[8];

        c4 = matrix1[3] * matrix2[0] + matrix1[4] * matrix2[3] +

                matrix1[5] * matrix2[6];

        c5 = matrix1[3] * matrix2[1] + matrix1[4] * matrix2[4] +

                matrix1[5] * matrix2[7];

        c6 = matrix1[3] * matrix2[2] + matrix1[4] * matrix2[5] +

                matrix1[5] * matrix2[8];

        c7 = matrix1[6] * matrix2[0] + matrix1[7] * matrix2[3] +

                matrix1[8] * matrix2[6];

        c8 = matrix1[6] * matrix2[1] + matrix1[7] * matrix2[4] +

                matrix1[8] * matrix2[7];

        c9 = matrix1[6] * matrix2[2] + matrix1[7] * matrix2[5] +

                matrix1[8] * matrix2[8];

        // With identity rotations, translations (1,0,0) and (0,2,0) give translation (1,2,0); with
        // matrix2 rotated, matrix1's translation is rotated before being added.
        c10 = matrix2[9] + matrix1[9] * matrix2[0] + matrix1[10] * matrix2[3] +

                matrix1[11] * matrix2[6];

        c11 = matrix2[10] + matrix1[9] * matrix2[1] + matrix1[10] * matrix2[4] +

                matrix1[11] * matrix2[7];

        c12 = matrix2[11] + matrix1[9] * matrix2[2] + matrix1[10] * matrix2[5] +

                matrix1[11] * matrix2[8];

        matrix[0] = c1;

        matrix[1] = c2;

        matrix[2] = c3;

        matrix[3] = c4;

        matrix[4] = c5;

        matrix[5] = c6;

        matrix[6] = c7;

        matrix[7] = c8;

        matrix[8] = c9;

        matrix[9] = c10;

        matrix[10] = c11;

        matrix[11] = c12;

        return matrix;

    }

    

    /**
     * Inverts a placement by transposing the rotation and rotating the negated translation; this
     * equals the true inverse only when the rotation part is orthonormal.
     */
    public static double[] invertRotationMatrix(double matrix1[]) {

        double matrix_invert[] = new double[12];

        double c10;

        double c11;

        double c12;

        matrix_invert[0] = matrix1[0];

        matrix_invert[1] = matrix1[3];

        matrix_invert[2] = matrix1[6];

        matrix_invert[3] = matrix1[1];

        matrix_invert[4] = matrix1[4];

        matrix_invert[5] = matrix1[7];

        matrix_invert[6] = matrix1[2];

        matrix_invert[7] = matrix1[5];

        matrix_invert[8] = matrix1[8];

        // The translation is negated first, then multiplied by the transposed rotation below,
        // giving -t times R transposed.
        matrix_invert[9] = -matrix1[9];

        matrix_invert[10] = -matrix1[10];

        matrix_invert[11] = -matrix1[11];

        // For a pure translation (1,2,3) with identity rotation, the result translation is
        // (-1,-2,-3).
        c10 = matrix_invert[9] * matrix_invert[0] + matrix_invert[10] *

                matrix_invert[3] + matrix_invert[11] * matrix_invert[6];

        c11 = matrix_invert[9] * matrix_invert[1] + matrix_invert[10] *

                matrix_invert[4] + matrix_invert[11] * matrix_invert[7];

        c12 = matrix_invert[9] * matrix_invert[2] + matrix_invert[10] *

                matrix_invert[5] + matrix_invert[11] * matrix_invert[8];

        matrix_invert[9] = c10;

        matrix_invert[10] = c11;

        matrix_invert[11] = c12;

        return matrix_invert;

    }

    

    public static String toCV5Uuid(String theUUID) {

        // Parses the text with toCDMAUuid first, so it throws for the malformed input that method
        // rejects.
        return toCV5Uuid(toCDMAUuid(theUUID));

    }

    

    public static String toCV5Uuid(CDMAUuid theUUID) {

        // A null uuid gives an empty string rather than null.
        String theCV5Uuid = "";

        if (theUUID != null) {

            // get CV5Uuid values

            byteToStringService cnvtServ = new byteToStringService();

            // The result is coid, compid, padded env and padded catab in that order, unlike the
            // fixed layout toCDMAUuid reads, which starts with env.
            String theCoid = cnvtServ.seqToString(theUUID.getCoid());

            String theCompid = cnvtServ.seqToString(theUUID.getCompid());

            // Env and catab are passed to completeWithSpace with widths 8 and 18, the same widths
            // as in the 82-character layout.
            String theEnv = theUUID.completeWithSpace(theUUID.getEnv(), 8); // cf dmaBO_Business 17

            String theCatab = theUUID.completeWithSpace(theUUID.getCatab(), 18); // cf dmaBO_Business 21

            // creates theCV5Uuid from previous values in an obvious way (byte positions)

            theCV5Uuid = theCoid + theCompid + theEnv + theCatab;

        }

        vpmTrace.println(" CV5Uuid = " + theCV5Uuid);

        return theCV5Uuid;

    }

}
