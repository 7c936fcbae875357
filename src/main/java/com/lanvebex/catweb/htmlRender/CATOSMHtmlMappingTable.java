/*
 * Gives attribute names short aliases of the form "Attrib<n>" and translates them back. Here n is
 * the position at which the name was first registered. Aliases exist only in this instance's
 * vector, so mapping and reverse mapping must use the same object. Names are only appended and
 * never removed, so an alias keeps meaning the same name for the object's lifetime.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;
import java.util.Vector;

public class CATOSMHtmlMappingTable {

    private int               _NumForMap       = 0;

    private static String     PREFIX_FOR_MAPPED= "Attrib";

    private static Trace      htmlTrace        = Trace.getInstance("CATOSMHtmlIdentityCard");

    /**
     * Registered real names; an entry's index is the numeric suffix of its alias.
     */
    private Vector _Vector = null;

    
    public CATOSMHtmlMappingTable(){
        _Vector = new Vector(); 
 
    }

    
    /**
     * Example: "color" first gives "Attrib0", then "size" gives "Attrib1", and "color" again gives
     * "Attrib0", since indexOf compares with equals; null returns null.
     */
    public String getMappedName(String aRealName) {
        String ReturnStr = null;
        int iIndex = -1;
        if ( (aRealName!=null)&&(aRealName != "") )
        {
            iIndex = _Vector.indexOf(aRealName);
            if (iIndex < 0){
               _Vector.addElement(aRealName);
               iIndex = _Vector.size() - 1;
            }
            ReturnStr = new String(PREFIX_FOR_MAPPED + iIndex);
        }
        return ReturnStr;
    }

    
    
    public String getRealName(String aMappedName) {
        String ReturnStr = null;
     
        // Only names starting with "Attrib" are parsed; a non-numeric suffix such as "AttribX"
        // makes Integer.valueOf throw NumberFormatException to the caller.
        if ( (aMappedName!=null)&&(aMappedName != "")&&
                (aMappedName.startsWith(PREFIX_FOR_MAPPED))&&

             (aMappedName.length()>5) ) {
           
         
            int iPostFix = 0;
            String strPostFix = aMappedName.substring(PREFIX_FOR_MAPPED.length());
            iPostFix = Integer.valueOf(strPostFix);
            // An index outside the registered range, e.g. "Attrib7" with three names, yields null
            // instead of an exception.
            if ( (iPostFix<_Vector.size())&&(iPostFix>=0) ){
                ReturnStr = (String)_Vector.elementAt(iPostFix);
            }
        }
        return ReturnStr;
    }

    
    /**
     * Builds the result from the registered names, not from the input keys; a mapped name missing
     * from aList is left out of the result.
     */
    public Hashtable mapToRealNames(Hashtable aList) {
        
        Hashtable ReturnList = null;
        if (aList != null)
        {
            ReturnList = new  Hashtable(aList.size());
            for(int i =0;i<_Vector.size();i++){
                    // Looks up each registered alias in turn, e.g. "Attrib0", "Attrib1" and so on.
                    Object oValue = aList.get(new String(PREFIX_FOR_MAPPED + i));
                    if (oValue != null) {
                        ReturnList.put(_Vector.elementAt(i), oValue);
                    }
            }
        }
        return ReturnList;
    }
    
    
    /**
     * The result keeps the input's size and order; unmappable entries become null elements, and a
     * non-String element raises ClassCastException.
     */
    public Vector mapToRealNames(Vector aList) {
        Vector ReturnList = null;
        String realName;
        if (aList != null)
        {
            ReturnList = new Vector(aList.size());
            for (int i=0; i < aList.size(); i++)
            {
                realName = getRealName((String)(aList.elementAt(i)));
                ReturnList.addElement(realName);
            }
        }
        return ReturnList;
    }

}
