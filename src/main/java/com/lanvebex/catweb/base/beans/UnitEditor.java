package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

/**
 * This class is a PropertyEditor which offers a set (or choice) of predefined
 * application Units to choose among.
 **/

public class UnitEditor extends PropertyEditorSupport
{
    // string values to return
    public static String MM, M, INCH;
    // Flag to initialize
    private static boolean do_init = true;
    /**
     * Null until a value or text is set; getValue and getAsText return it unchanged.
     */
    private String myName;

    public UnitEditor()
    {
        init();
    }

    /**
     * Loads the three localized unit labels once for all instances; later calls do nothing.
     */
    public static void init()
    {
        // The flag is static and clears only after all three labels are set.
        if(do_init)
        {
            MM = BaseLanguage.getWidgetsString("MMeters");
            M = BaseLanguage.getWidgetsString("Meters");
            INCH = BaseLanguage.getWidgetsString("Inches");
            do_init=false;
        }
    }
    /**
     * Allows a design tool to determine if this editor supports selecting
     * from a list of domain specific values.
     *
     * @return The array of domain values.
     */
    public String[] getTags(){ return new String[] {MM, M, INCH}; }

    /**
     * Sets the current value; values that are not Strings are ignored.
     */
    public void setValue(Object obj) {
        if(!(obj instanceof String))
            return;
        myName = (String)obj;
        }
    /**
     * @returns the current value for the editor.
     */
    public Object getValue(){ return myName; }

    /**
     * Sets the value from its text and notifies the listeners.
     */
    public void setAsText(String newUnit)
    {
        // Accepts any text, including null, without checking it against the tags; listeners are
        // then notified.
        myName = newUnit;
        setValue(myName);
        firePropertyChange();
    }

    /**
     * Returns the current value as text.
     */
    public String getAsText() { return myName; }
}
