/*
 * Property editor whose two tags are localized labels for millimetres and inches; the chosen label
 * string itself is the value.
 */
package com.lanvebex.catweb.section;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

/** ClippingUnitEditor
  * 
  * Editor used to choose the translation unit (millimeters or inches)
  * 
  **/

public class ClippingUnitEditor extends PropertyEditorSupport {
    public static String MM=BaseLanguage.getWidgetsString("MMeters");
    public static String INCH=BaseLanguage.getWidgetsString("Inches");
    private String myName;
    public String[] getTags(){
        return new String[]{MM, INCH};
    }
    /**
     * Any non-String value is ignored and the previous choice kept.
     */
    public void setValue(Object obj){
        if( !(obj instanceof String) ) return;
        String name = (String) obj;
	myName=new String(name);
    }
    public Object getValue(){
        return new String(myName);
    }

    /**
     * The text is not checked against getTags; firePropertyChange then notifies listeners of the
     * new choice.
     */
    public void setAsText(String s){
        myName = new String(s);
        setValue(myName);
        firePropertyChange();
    }
    public String getAsText(){ return myName; }
}
