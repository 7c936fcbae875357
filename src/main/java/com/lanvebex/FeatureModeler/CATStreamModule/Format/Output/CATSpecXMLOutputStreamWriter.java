/*
 * Writes a feature model as XML text to a UTF-8 stream, one fragment per call, with the caller
 * deciding the order: root tag, document and container data, the instance passes with their
 * attributes and values, then end tags and close. Byte codes for delta, access, quality and type
 * are turned into names by the mapping methods before being written as attribute values. When the
 * version manager's versionIsGreaterOrEqual(-1,2) check passes, a Header root and a Document
 * element are written; otherwise a Package root is used. The driver turns referenced objects into
 * link strings, and every fragment goes through write, which turns IO errors into unchecked
 * exceptions.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Format.Output;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Output.CATSpecOutputStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.ContainerData;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.DocumentData;
import com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig.CATSpecStreamManager;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringServices;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Keeps no stack of open tags, so the caller must pair each method that opens an element with the
 * one that closes it.
 */
public class CATSpecXMLOutputStreamWriter{
    /**
     * Null until setOutput or the two-argument constructor sets it; write dereferences it
     * directly.
     */
    protected OutputStreamWriter _OutputStream;
    protected CATSpecOutputStreamDriver _Driver;
    protected String _ServerPath = "OSM1://Server1/";
    /**
     * Must be set before writeRootTag, writeRootEndTag, writeDocumentData, writeDocumentEndTag or
     * any method that builds links, since all of them dereference it.
     */
    protected CATSpecStreamManager _VersionManager;

    public void setVersionManager(CATSpecStreamManager mgr) {
        _VersionManager = mgr;
    }


    /**
     * Leaves the stream, driver and version manager null, so setOutput, setDriver and
     * setVersionManager must be called before writing.
     */
    public CATSpecXMLOutputStreamWriter () {
    }

    /**
     * An IOException is printed and rethrown unchecked, so a failed write stops the output and
     * callers see the error.
     */
    private void write(String s) {
        try {
        _OutputStream.write(s,0,s.length());
        } catch (IOException e) {
            System.out.println("Can't write in outputstream");
            System.out.println(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * If the writer can't be made, the error is only printed; _OutputStream stays null and the
     * first write below then fails.
     */
    public CATSpecXMLOutputStreamWriter(OutputStream os, CATSpecOutputStreamDriver dr) {
        try {
            _OutputStream = new OutputStreamWriter(os,"UTF8");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }
        _Driver = dr;
         // The XML prolog and a Package start tag are written at once, so they precede anything
         // the caller writes later.
         write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        write("<Package ");
        write("Type=\"OSM\" ");
        write("Uuid=\"00000000-0000-0000-0000000000000000\" ");
        write("Version=\"0\" ");
        write("Name=\"Root\" >\n");

    }



    /**
    mapSpecDeltaXMLDelta(byte delta)
    Traduction des deltas
 */

    public  String mapSpecDeltaXMLDelta(byte delta) {
    String sReturn;

        // Codes 0 to 3 give a name, e.g. 2 gives "Update"; any other code gives null, which the
        // callers concatenate into the attribute as the text "null".
        switch (delta) {
            case 0 :
                sReturn = "NotADelta";
                break;
            case 1 :
                sReturn = "Create";
                break;
            case 2 :
                sReturn = "Update";
                break;
            case 3 :
                sReturn = "Remove";
                break;
            default:
                sReturn = null;
            }
        return sReturn;
    }

    /**
     * Only 8 and 16 are named; the writers skip access 16, so Visibility appears only for other
     * codes.
     */
    public  static String mapAccessXMLName(byte EAccess) {
        String sReturn;
        switch (EAccess) {
            case 8 :
                sReturn = "Private";
                break;
            case 16 :
                sReturn = "Public";
                break;
            default :
                sReturn = "NotSupported";
            }
        return sReturn;
    }

    //
    // Traduction des Qualites
    //
    public static String mapQualityXMLName(byte EQuality) {
        String sReturn;

        switch (EQuality) {
            case 1 :
                sReturn = "IN";
                break;
             case 2 :
                sReturn = "OUT";
                break;
             case 4 :
                sReturn = "NEUTRAL";
                break;
            default :
                sReturn = "NotSupported";
            }
        return sReturn;

                                         
    } // fin mapQualityXMLName

    /**
    Traduction des types  */

    public static String mapTypeXMLName(byte EType) {
        // Flag 0x40 is tested before 0x80, so a code with both bits gives "List"; the test runs on
        // the sign-extended byte, e.g. (byte)0x82 gives "Array" and (byte)0xC2 gives "List".
        String sReturn;
      //  reconnais les listes et les tableaux
     if ((EType & 0x40) ==  0x40 )
     return "List";
     else
     if ((EType & 0x80) ==  0x80 )
     return "Array";

        // Only codes 0 to 63 reach this switch; 20, 25 and 29 to 63 give "Unknown", and 23 and 26
        // both give "ObjectInstance".
        switch (EType) {
            case 0:
                sReturn = "NotACollection";
                break;
            case 1:
                sReturn = "Void ";
                break;
            case 2:
                sReturn = "Short";
                break;
            case 3 :
                sReturn = "Long";
                break;
             case 4:
                sReturn = "UnsignedShort";
                break;
            case 5 :
                sReturn = "UnsignedLong";
                break;
            case 6 :
                sReturn = "Float";
                break;
            case 7 :
                sReturn = "Double";
                break;
            case 8 :
                sReturn = "Boolean";
                break;
            case 9 :
                sReturn = "Char";
                break;
            case 10 :
                sReturn = "Octet";
                break;
            case 11 :
                sReturn = "Any";
                break;
            case 12 :
                sReturn = "TypeCode";
                break;
            case 13:
                sReturn = "Principal";
                break;
            case 14 :
                sReturn = "Objref";
                break;
            case 15 :
                sReturn = "Struct";
                break;
            case 16:
                sReturn = "Union";
                break;
            case 17 :
                sReturn = "Enum";
                break;
            case 18 :
                sReturn = "String";
                break;
            case 19 :
                sReturn = "Sequence";
                break;
            case 21 :
                 sReturn = "Alias ";
                 break;
            case 22 :
                sReturn = "Except";
                break;
            case 23 :
                sReturn = "ObjectInstance";
                break;
            case 24 :
                sReturn = "External";
                break;
            case 26 :
                sReturn = "ObjectInstance";
                break;
            case 27 :
                sReturn = "Error";
                break;
            case 28 :
                sReturn = "Integer";
                break;
            default :
                sReturn = "Unknown";
        }

        return sReturn;
    } // fin mapTypeXMLName


/**
 setOutput(OutputStream os)
 Initialise la sortie
*/
    public void setOutput(OutputStream fs) {
        // On failure the assignment is skipped, so the previous writer stays in place; a replaced
        // writer is not closed here.
        try {
            _OutputStream = new OutputStreamWriter(fs,"UTF8");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }
    } // fin setOutput

    // ----------------------------------------------------------------------------
        public void setDriver(CATSpecOutputStreamDriver dr) {
        _Driver = dr;
    }
    public void putSpecContainerIdentifier() {
    }

    public void writeRootTag(Object data) {
        write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        // writeRootEndTag repeats this same check, so the matching end tag is chosen for whichever
        // root was opened.
        if (_VersionManager.versionIsGreaterOrEqual(-1,2)) {
            write("<Header ");
            write("Version=\"" + Integer.toString(_VersionManager.getVersion()) + "\" ");
            write(">\n");
        }
        else {

            write("<Package ");
            write("Type=\"OSM\" ");
            write("Uuid=\"00000000-0000-0000-0000000000000000\" ");
            write("Version=\"0\" ");
            write("Name=\"Root\" >\n");
        }
    }

    public void writeRootEndTag() {
        if (_VersionManager.versionIsGreaterOrEqual(-1,2))
            write("</Header>\n\n");
        else
            write("</Package>\n\n");
    }

    public void writeDocumentData(Object data) {
        // Below the version threshold nothing is written and the cast is never made, so any object
        // is accepted.
        if (_VersionManager.versionIsGreaterOrEqual(-1,2)) {
        DocumentData dudata = (DocumentData) data;
        write("<Document ");
        write("Name=\"" + dudata._Name + "\" ");
        write("Delta=\"" + mapSpecDeltaXMLDelta(dudata._Delta) + "\" ");
        write("Uuid=\"" + dudata._Uuid + "\" ");
        write("Type=\"" + dudata._Type + "\">\n");
   }
    }

    public void writeContainerTag() {
    }

    /**
     * Pairs with the Package start tag written by writeContainerData.
     */
    public void writeContainerEndTag() {
        write("</Package>\n");
    }

    public void writeContainerData(Object data) {
        ContainerData cdata = (ContainerData) data;
        write("<Package ");
        write("Name=\"" + cdata._Name + "\" ");
        write("Delta=\"" + mapSpecDeltaXMLDelta(cdata._Delta) + "\" ");
        write("Uuid=\"" + cdata._Uuid + "\" ");
        // Type is left out when it is null or the default "CATSpecContainer".
        if ((cdata._Type != null) && (!cdata._Type.equals("CATSpecContainer"))) 
            write("Type=\"" + cdata._Type + "\" ");
        write("UseNames=\"" + cdata._UseNames + "\" ");
        write("Uses=\"" + cdata._Uses + "\" >\n");

    }

    public void writeSpecObjectFirstPassTag() {
    }

    public void writeSpecObjectFirstPassEndTag() {
    }

    /**
     * Reads the name from index 1, the type from index 2 and the Uuid from index 3; only the name
     * is escaped, with "&" done first so the entities added by the later replaces are not escaped
     * again.
     */
    public void writeSpecObjectFirstPass(Object[] data) {
        write("<Instance ");
        write("Name=\"" + CATStringServices.replace(CATStringServices.replace(CATStringServices.replace((String) data[1],"&","&amp;"),"<","&lt;"),"\"","&quot;") + "\" ");
        write("Type=\"" + (String) data[2] + "\" ");
        write("Uuid=\"" + (String) data[3] + "\" ");
        // The start tag is left open here; encodeOwner later closes it with ">".
        write("Delta=\"Update\" ");
    }

    public void writeSpecObjectSecondPassTag() {
    }

    public void writeSpecObjectSecondPassEndTag() {
    }

    public void writeSpecObjectThirdPassTag() {
    }

    public void writeSpecObjectThirdPassEndTag() {
        // Only the third-pass end method writes the closing tag, so one Instance element spans all
        // three passes.
        write("</Instance>\n");
    }


    public void encodeReference(CATSpecObject o) {
        // Falls back to the object itself when it has no reference, so ReferenceRef is written in
        // both cases.
        CATSpecObject ref = (CATSpecObject) o.getReference();
        if (ref != null)
            write("ReferenceRef=\"" + _Driver.createLink(_VersionManager, ref) + "\" ");
        else
            write("ReferenceRef=\"" + _Driver.createLink(_VersionManager, o) + "\" ");
    }

    public void encodeStartUp(CATSpecObject o) {
    }

    public void encodeSuperType(CATSpecObject o) {
        // SuperRef is written only when a super type exists.
        CATSpecObject st = (CATSpecObject) o.getSuperType();
        if (st != null) {
            write("SuperRef=\"" + _Driver.createLink(_VersionManager, st) + "\" ");
        }
    }

    public void encodeOwner(CATSpecObject o) {
        CATSpecObject f = (CATSpecObject) o.getOwner();
        if (f != null) {
            // This attribute has no trailing space because the ">" comes straight after it.
            write("FatherRef=\"" + _Driver.createLink(_VersionManager, f) + "\"");
        }
        // Closes the Instance start tag whether or not there is an owner, so encodeReference and
        // encodeSuperType must be called before this method.
        write(">\n");
    }


    public void writeAttributeEndTag() {
        write("</Attribute>\n");
    }

    /**
     * Writes a whole Attribute start tag in one call; encodeAttributeName and the encodeAttribute*
     * methods that follow build the same tag piece by piece.
     */
    public void writeAttribute(String name, byte type, byte listtype, byte access, byte quality) {
        write("<Attribute ");
        name=CATStringServices.replace(name,"&","&amp;");
        write("Name=\"" + name + "\" ");

        String relationtype = null;
        // Shared is checked second and wins, e.g. type 26 with listtype 23 gives "Shared".
        if (type == 26
            || listtype == 26)
            relationtype = "Composite";
        if (type == 23 
            || listtype == 23)
            relationtype = "Shared";
        if (relationtype != null) 
            write("RelationType=\"" + relationtype + "\" ");
                    
        // For a collection the type byte becomes CollectionType and the listtype byte becomes
        // Type, e.g. type 0x42 with listtype 3 gives CollectionType="List" and Type="Long".
        if (listtype == 0)
            write("Type=\"" + mapTypeXMLName(type) + "\" ");
        else
            write("CollectionType=\"" + mapTypeXMLName(type) + "\" ");
        if (listtype != 0)
            write("Type=\"" + mapTypeXMLName(listtype) + "\" ");
        if (access != 16)
             write("Visibility=\"" + mapAccessXMLName(access) + "\" ");

        // No trailing space is needed because ">" follows directly.
        if (quality != 4)
            write("UpdateFacet=\"" + mapQualityXMLName(quality) + "\"");

        write(">\n");
    }

    /**
     * Starts the piecewise Attribute tag; encodeAttributeQuality closes it, so it has to come
     * last. Only "&" is escaped in the name.
     */
    public void encodeAttributeName(Object[] descr, String name) {
        name=CATStringServices.replace(name,"&","&amp;");
        write("<Attribute ");
        write("Name=\"" + name + "\" ");
    }

    /**
     * Applies the same Composite/Shared rule as writeAttribute, with Shared winning when both
     * codes match.
     */
    public void encodeAttributeType(Object[] descr, CATISpecAttrKey key) {
        
        String relationtype = null;
        if (key.getType() == 26
            || key.getListType() == 26)
            relationtype = "Composite";
        if (key.getType() == 23 
            || key.getListType() == 23)
            relationtype = "Shared";
        if (relationtype != null) 
            write("RelationType=\"" + relationtype + "\" ");



        if (key.getListType() == 0)
            write("Type=\"" + mapTypeXMLName(key.getType()) + "\" ");
        else
            write("CollectionType=\"" + mapTypeXMLName(key.getType()) + "\" ");
    }
    /**
     * Writes the element type of a collection; nothing is written for a plain attribute with list
     * type 0.
     */
    public void encodeAttributeListType(Object[] descr, CATISpecAttrKey key) {
        if (key.getListType()!=0)
            write("Type=\"" + mapTypeXMLName(key.getListType()) + "\" ");
    }
    /**
     * Public access (16) is the default and is not written.
     */
    public void encodeAttributeAccess(Object[] descr, byte access) {
        if (access!=16)
            write("Visibility=\"" + mapAccessXMLName(access) + "\" ");
    }

    public void encodeAttributeQuality(Object[] descr, byte quality) {
        // Unlike writeAttribute, this method also closes the start tag with ">", whatever the
        // quality; the default quality 4 is left out.
        if (quality!=4)
            write("UpdateFacet=\"" + mapQualityXMLName(quality) + "\" ");
        write(">");
    }

    /**
     * The flag is written as "True" or "False" rather than Java's lowercase form.
     */
    public void encodeAttributeReadAccess(Object[] descr, boolean b) {
        write("Read=\"" + (b ? "True" : "False") + "\" ");
    }
    public void encodeAttributeWriteAccess(Object[] descr, boolean b) {
         write("Write=\"" + (b ? "True" : "False") + "\" ");
    }
    /**
     * Collection size is not written to the XML.
     */
    public void encodeAttributeCollectionSize(Object[] descr, int size) {
        //  on ne fait rien
    }
    public void encodeAttributeDefinitionDelta(Object[] descr, byte delta) {
        write("Delta=\"" + mapSpecDeltaXMLDelta(delta) + "\" ");
    }

    /**
     * Each value writer emits one self-closed Value element; the cdelta argument is not written.
     */
    public void encodeAttributeBooleanValue(Object[] descr, boolean value, byte cdelta) {
           write("<Value ");
           write("Value=\"" + (value?"True":"False") + "\" />\n");
    }

    public void encodeAttributeByteValue(Object[] descr, byte value, byte cdelta) {
         write("<Value ");
         write("Value=\"" + Byte.toString(value) + "\" />\n");
    }

    /**
     * The octet arrives as an int and is written in decimal.
     */
    public void encodeAttributeOctetValue(Object[] descr, int value, byte cdelta) {
         write("<Value ");
         write("Value=\"" + Integer.toString(value) + "\" />\n");
    }

    public void encodeAttributeIntValue(Object[] descr, int value, byte cdelta) {
         write("<Value ");
         write("Value=\"" + Integer.toString(value) + "\" />\n");
    }

    public void encodeAttributeFloatValue(Object[] descr, float value, byte cdelta) {
        // Float.toString may give exponent form, e.g. 1.0E10, which is written as is.
        String str=Float.toString(value);
        write("<Value ");
        write("Value=\"" + str + "\" />\n");
    }
    public void encodeAttributeDoubleValue(Object[] descr, double value, byte cdelta) {
        String str=Double.toString(value);
        write("<Value ");
        write("Value=\"" + str + "\" />\n");
    }
    public void encodeAttributeStringValue(Object[] descr, String value, byte cdelta) {

    // "&" must be replaced first; otherwise the "&" in the entities added below would be escaped
    // again, e.g. "a<b" would end up as "a&amp;lt;b" instead of "a&lt;b".
    value = CATStringServices.replace(value,"&","&amp;"); 
    value = CATStringServices.replace(value,"<","&lt;"); 
    value = CATStringServices.replace(value,">","&gt;"); 
    value = CATStringServices.replace(value,"\"","&quot;"); 

    value = CATStringServices.replace(value,"\'","&apos;"); 

     // control characters written as character references
     value = CATStringServices.replace(value,""+( (char) 16),"&#x10;");

     // Newline and carriage return become character references because an XML parser would
     // otherwise normalize them to spaces inside an attribute value.
     value = CATStringServices.replace(value,"\n","&#xA;");
     value = CATStringServices.replace(value,"\r","&#xD;");

     // The escaped text is handed to the raw writer, which adds the Value element around it.
     encodeAttributeRawStringValue(descr,value,cdelta);

    }
/**
 * Writes the value unescaped, so callers must pass text that is already escaped.
 */
public void encodeAttributeRawStringValue(Object[] descr, String value, byte cdelta)
{
         write("<Value ");
         write("Value=\"" + value + "\" />\n");
}

    /**
     * The value is written as TargetRef and the descriptor supplies Name and Uuid, none of which
     * is escaped here.
     */
    public void  encodeAttributeSpecValue(CATSpecObject descr, String value) {
        StringBuffer sc=new StringBuffer("<Target ");
        sc.append("TargetRef=\"");
        sc.append(value);
        sc.append("\" ");
        sc.append("Name=\"");
        sc.append( descr.getName());
        sc.append("\" ");
        sc.append("Uuid=\"");
        sc.append(descr.getUUID() );
        sc.append("\" ");
        sc.append("/>\n");

        write(sc.toString());
    }


/**
 * Produces exactly the same Target element as encodeAttributeSpecValue.
 */
public void  encodeAttributeComponentValue  (CATSpecObject descr, String value) {

        StringBuffer sc=new StringBuffer("<Target ");
        sc.append("TargetRef=\"");
        sc.append(value);
        sc.append("\" ");
        sc.append("Name=\"");
        sc.append( descr.getName());
        sc.append("\" ");
        sc.append("Uuid=\"");
        sc.append(descr.getUUID() );
        sc.append("\" ");
        sc.append("/>\n");

        write(sc.toString());
}


    public void encodeNoValRoot(Object[] descr, byte cdelta) {
        // Ignore Element
    }

    public void encodeCATNoValue(Object[] descr, byte cdelta) {
        // Ignore Element
    }

    /**
     * Applicative data is not written to the XML.
     */
    public void writeApplicativeData(byte[] val) {
        // Ignore Element
    }

    /**
     * An exception is printed, then rethrown unchecked. Closing the writer flushes the buffered text to the
     * stream, so output may be incomplete until this is called.
     */
    public void close() {
            try {
                // Closing the OutputStreamWriter also closes the stream passed in.
                _OutputStream.close();
            } catch (Exception e) {
                System.out.println(e);
                throw new RuntimeException(e);
            }
    }

    public void writeDocumentEndTag() {
        // Same check as writeDocumentData, so a Document end tag is written only when its start
        // tag was.
        if (_VersionManager.versionIsGreaterOrEqual(-1,2)) {
            write("</Document>\n");
        }
    }
}
