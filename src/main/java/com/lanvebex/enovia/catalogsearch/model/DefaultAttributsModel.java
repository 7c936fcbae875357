/*
 * Builds an in-memory attribute catalog for one family from parallel vectors of names, value
 * strings, type names and updatable flags, and serves it to the VPM command framework. Each
 * initialize overload fills in defaults and forwards to the five-argument form, which stores a
 * single ObjectFamilyIDL in resultServerAttr. getAttributeIDL and getFamilies both read that
 * shared state, so initialize must run first or they return null. getFamilies also fills
 * documentComponents, which getDerivedCompoundObject returns, so calling getDerivedCompoundObject
 * before getFamilies gives null. The user-exit hooks only trace and return null.
 */
package com.lanvebex.enovia.catalogsearch.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.util.CatalogResourceManager;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.FamilyIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.ObjectFamilyIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCode;

public class DefaultAttributsModel extends AttributsCustoModel {
    /**
     * Lookup cache keyed "objectindex.attributename", filled lazily by getAttributeIDL. It only
     * grows: a key already present keeps its first AttributeIDL, even after a later initialize.
     */
    private Hashtable attridl = new Hashtable();
    /**
     * Set only by the five-argument initialize; null until then, which makes both lookup methods
     * return null.
     */
    private ObjectFamilyIDL[] resultServerAttr ;
    /**
     * Object indexes in first-seen order, rebuilt on each getFamilies call.
     */
    private String[] documentComponents;
    /**
     * Created lazily the first time a "Boolean" type is seen, then shared by every Boolean
     * attribute.
     */
    private String[] authorizedBooleanValues;
    /**
     * Shared zero-length array handed to every non-Boolean attribute as its authorized values.
     */
    private String[] emptyauthorizedvalues = new String[0];
    public static final String objectName = "ENOVStdPartVersion";

    private Trace trace = Trace.getInstance("StandardParts");

    private void initializeAuthorizedBooleanValues(){
        authorizedBooleanValues = new String[2] ;
        authorizedBooleanValues[0] = "false";
        authorizedBooleanValues[1] = "true";
    }
    
    /**
     * Default types for the three-argument initialize: one "String" per attribute, so no attribute
     * gets Boolean authorized values.
     */
    private Vector createAllStringsVector(int size){
        Vector allStringsVector = new Vector();
        for (int i=0 ; i<size ; i++)
            allStringsVector.addElement("String");
        
        return allStringsVector ;
    }
    
    /**
     * Default flags for the four-argument initialize: every attribute is marked updatable.
     */
    private Vector createAllUpdateableVector(int size){
        Vector allStringsVector = new Vector();
        for (int i=0 ; i<size ; i++)
            allStringsVector.addElement(new Boolean(true));
        
        return allStringsVector ;
    }    
    
    /**
     * Null title or value vectors are traced and ignored, leaving any earlier catalog in place.
     * Example: titles ["A","B"] give types ["String","String"] and flags [true,true].
     */
    public void initialize(String family, Vector attrTitle,Vector attrValues) {
        if ( attrTitle == null || attrValues == null ){
            trace.println("empty attr list");
            return;
        }
        
        initialize(family, attrTitle, attrValues, createAllStringsVector(attrTitle.size()));
        
    }
    
    public void initialize(String family, Vector attrTitle,Vector attrValues, Vector attrTypes) {
        if ( attrTitle == null || attrValues == null ){
            trace.println("empty attr list");
            return;
        }
        
        initialize(family, attrTitle, attrValues, attrTypes, createAllUpdateableVector(attrTitle.size()));
    }       
    
    /**
     * attrTitle sets the count; attrValues, attrTypes and attrUpdatable must each hold at least
     * that many elements, or elementAt throws. The call replaces resultServerAttr with one
     * ObjectFamilyIDL holding one FamilyIDL under the same family name.
     */
    public void initialize(String family, Vector attrTitle,Vector attrValues, Vector attrTypes, Vector attrUpdatable) {
        if ( attrTitle == null || attrValues == null ){
            trace.println("empty attr list");
            return;
        }
        
        int max = attrTitle.size();
        AttributeIDL[] oasIDL=new AttributeIDL[max];
        // The values from here to the loop are the same for every attribute built; only name,
        // alias, authorized values, updatable flag and value vary per entry.
        short maxLength = 90 ;               
        Object min     = null; 
        short precision = 80  ;
        short attrType =  0 ;
        short index =  0;  
        String unit =  "AAA"; 
        boolean unique =  false;
        boolean visible = true ;
        Object dispPrecision = null ;
        String[] keyTypes = new String[0];
        String attrfeaturefamily = family;
        int inheritance  = 1;
        boolean editable = true;
        boolean required = true ;
        boolean citable = false ;
        boolean hidden = false ;
        boolean searchable = false ;
        TypeCode typecode = null;
        boolean indexed = false ;
        Any value = null;
        String systemname = null;
        String pickList = null;
        String description = null;
        String graphstandard = null;
        String crosscheckLink = null;
        
        //Initialize the Datas
        for (int j=0; j < max; j++) {
            String attrName = (String)attrTitle.elementAt(j);
            // Display alias from the EnovCatCatalogChapter bundle; when the key is missing, the
            // trimmed attribute name is used instead.
            String attrAlias = CatalogResourceManager.getStringValue("EnovCatCatalogChapter",attrName, attrName);
            String attrTag = attrName;
            String attrTyp = (String) attrValues.elementAt(j);
            String[] authorizedValues ;
            
            // Only an exact "Boolean" type string gets the false/true authorized values; any other
            // type string gets none.
            if ( ((String) attrTypes.elementAt(j)).equals("Boolean") ){
                if ( authorizedBooleanValues == null ){
                    initializeAuthorizedBooleanValues();
                }
                
                authorizedValues = authorizedBooleanValues ;
            }else{
                authorizedValues = emptyauthorizedvalues ;
            }
            
            boolean attrUpd = (Boolean)attrUpdatable.elementAt(j) ;
            
            // value is declared outside the loop, so if conversion throws it keeps the previous
            // attribute's value, or null for the first one.
            try {
                value = VpmUtilities.convertStringToAny(attrTyp);
            } catch(SystemException e) {
                e.printStackTrace();
            }
            
            // The single possible value is the converted current value itself.
            Any[] attrvaluespossibles = new Any[1];
            attrvaluespossibles[0] = value ;
            
            oasIDL[j] = new AttributeIDL(attrName, attrTag, attrAlias, maxLength,               
                    precision, attrType, unit, 
                    unique, visible, citable,
                    authorizedValues, null, keyTypes,
                    null,attrfeaturefamily,
                    attrUpd,editable,required,hidden,
                    searchable, typecode, value, indexed,
                    attrvaluespossibles, index);
        }
        
        FamilyIDL[] familyFamily = new FamilyIDL[1];
        familyFamily[0] = new FamilyIDL(family, oasIDL);
        ObjectFamilyIDL attriObjectFamily = new ObjectFamilyIDL(family, familyFamily);
        
        resultServerAttr = new ObjectFamilyIDL[1];
        resultServerAttr[0] = attriObjectFamily;
    }    
    
    public AttributeIDL getAttributeIDL(String attributName, String agregatedObject,String instanceId) {
        AttributeIDL attrIDL = null;
        
        // fill the cache with all known attributes when the requested one is missing
        if (!attridl.containsKey(agregatedObject + "." +attributName)) { 
            if (resultServerAttr != null) {
                int len0 = resultServerAttr.length;
                for (int i=0;i<len0;i++) {
                    FamilyIDL[] fams = resultServerAttr[i].families;
                    for (FamilyIDL fidl:fams){
                        AttributeIDL[] attrs = fidl.attributes;                        
                        int len1 = attrs.length;
                        for (int j=0; j<len1; j++) {
                            // Key format must match the lookup key built from agregatedObject and
                            // attributName, with a dot between them.
                            String name = attrs[j].objectindex + "." + attrs[j].attributename;                            
                            if (!attridl.containsKey(name)) {
                                attridl.put(name, attrs[j]);
                            }
                        }
                    } 
                }
            }else {
                trace.println("No object info is available");
                return (null);
            }
        }
        
        // Still absent after filling means no attribute matches, and null is returned.
        if (attridl.containsKey(agregatedObject + "." +attributName)) {
            attrIDL = (AttributeIDL) attridl.get(agregatedObject + "." +attributName);
        }
        
        return (attrIDL);
    }
    
    public  String[] getDerivedCompoundObject( ){
        return documentComponents;
    }
    
    /**
     * Convenience form that passes a null XNode to the six-argument getFamilies.
     */
    public objectDescription getFamilies(String call, String Id , byte[] data, String context,
            String user){
        
        return getFamilies(null,call, Id , data, context,user);
    }
    
    
    /**
     * Forwards to getFamilies; the CompoundQueryObject argument is not passed on.
     */
    public objectDescription getAttributeList(XNode xNode, String caller, String callerSignum, byte[] xmlB, String ContextString, String errString, CompoundQueryObject cqo){
        return getFamilies(xNode, caller, callerSignum, xmlB,  ContextString,  errString);
    }
    
    public objectDescription getFamilies(XNode xNode, String arg1,String arg2, byte[] xmlB, 
            String ContextString, String errString){
        AttributeIDL[] oasIDL;
        String objectSignum = arg2;
        
        xmlB = xmlB == null ? new byte[0] : xmlB;
        
        trace.println("Request families for object : "+arg2);
        
        if (resultServerAttr == null) {
            trace.println("No object info is available");
            return null;
        }
        
        String lastObjectInstance = null;
        int lastIndex = 0;
        int lastInstance=0;
        // Collects the positions of object families whose last FamilyIDL has attributes. Example:
        // three entries where the second one's last family is empty give [0,2,0] and lastInstance
        // 2.
        int[] indexInstanceList = new int[resultServerAttr.length];
        
        for (int i=0; i< resultServerAttr.length; i++) {
            if (resultServerAttr[i].families[resultServerAttr[i].families.length -1].attributes.length != 0)
                indexInstanceList[lastInstance++]=i;
        }
        
        // Sized by the number of kept object families, and documentComponents gets the same size.
        objectDescription descr = new objectDescription(lastInstance);
        documentComponents = new String[lastInstance];
        
        trace.println("documentComponents initialized a "+lastInstance);
        
        // Deduplicates attributes across families by "objectindex.attributename"; the first
        // occurrence wins.
        Hashtable attributList = new Hashtable(20);
        for (int i=0;i<lastInstance; i++) {
            FamilyIDL[] familles = resultServerAttr[indexInstanceList[i]].families;
            int len0 = familles.length;
            trace.println("number of objects is " + len0 );
            for (int j=0;j<len0;j++) {
                AttributeIDL[] attrs = familles[j].attributes;                
                int len1 = attrs.length;
                trace.println("number of attributes is " + len1 );
                for (int k=0;k<len1;k++) {
                    // Every attribute, duplicates included, is added to the description before the
                    // deduplicated pass below replaces them.
                    descr.putComponent(attrs[k].objectindex,attrs[k]);
                    // This local objectName hides the static objectName field within the loop.
                    String objectName = attrs[k].objectindex +"."+ attrs[k].attributename;
                    if (!attributList.containsKey(objectName)) {
                        attributList.put(objectName,attrs[k]);
                        // A component is recorded only when the object index differs from the
                        // previous new attribute's index. Example: indexes X, X, Y record X then
                        // Y.
                        if (lastObjectInstance==null || lastObjectInstance.compareTo(attrs[k].objectindex)!=0) {
                            lastObjectInstance = attrs[k].objectindex;
                            documentComponents[lastIndex++] = lastObjectInstance;
                            trace.println(lastObjectInstance + " pris");
                        }
                    }
                }
            }
        }
        oasIDL = new AttributeIDL[attributList.size()];
        // Hashtable key order is unspecified, so the order of oasIDL does not follow the order of
        // the input.
        Enumeration enum1 = attributList.keys();
        int j=0;
        while(enum1.hasMoreElements()) {
            oasIDL[j++]=(AttributeIDL)attributList.get(enum1.nextElement());
        }
        
        trace.println("the number of attributes copied is " + j);
        
        int len1 = oasIDL.length;
        // Replaces each object's component with the deduplicated attribute, so the description
        // ends with one entry per unique key.
        for (int k=0;k<len1;k++) {
            descr.replaceComponent(oasIDL[k].objectindex, oasIDL[k]);
        }
        
        return descr;
    }
    
    /**
     * Prints each listed field on its own line to standard output, converting the Any value back
     * to text.
     */
    private void dumpAttributIDL(AttributeIDL aAttIDL){
        System.out.println("############### dump AttributeIDL ################### ");
        System.out.println("  String alias = "+aAttIDL.alias);
        System.out.println("  String attributename = " + aAttIDL.attributename);
        System.out.println("  boolean enabled = " +aAttIDL.enabled);
        System.out.println("  String family = " +aAttIDL.family);
        System.out.println("  String format = " +aAttIDL.format);
        System.out.println(" String objectindex = "+aAttIDL.objectindex);
        System.out.println("  boolean required = " +aAttIDL.required);
        System.out.println("  boolean sensible = " +aAttIDL.sensible);
        System.out.println("  boolean unique = "+aAttIDL.unique);
        System.out.println("  boolean updatable = " +aAttIDL.updatable);
        System.out.println("  Any value = " +VpmUtilities.convertAnyToString(aAttIDL.value));
        System.out.println("  boolean visible = " +aAttIDL.visible);
        System.out.println();
    }
    
    /**
     * Hook with no validation: it only traces the call and returns null.
     */
    public userExit check(String arg1,String arg2, byte[] arg3, AttributeIDL[] arg4){
        trace.println("check is called");
        
        return null ;
    }
    
    public userExit close(String arg1,String arg2, byte[] arg3, AttributeIDL[] arg4){
        trace.println("close is called");
        
        return null ;
    }
    
    public userExit lastProcess(String arg1,String arg2, byte[] arg3, AttributeIDL[] arg4){
        trace.println("lastProcess is called");
        
        return null ;
    }
    
    /**
     * No XNode is built from the XML arguments; callers always get null.
     */
    public XNode getXNode(byte[] xmlArgs,String arg1 ){
        trace.println("getXNode is called");
        
        return null ;
    }
}
