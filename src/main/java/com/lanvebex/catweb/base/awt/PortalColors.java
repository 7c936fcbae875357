package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.awt.Color;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Class for the standard color scheme.
 * getColor uses by default the file PortalColors.properties to get the colors information :
 * key (line color, background, ,etc) and the associated color.
 * If the file PortalColors.properties doesn't exist the getColor returns a color associated to a key
 * managed by default in the code.
 */
public class PortalColors {
    //====================================================
    //
    //     Attributes
    //
    //====================================================

    /* Colors table */
    private Hashtable colorsTable;

    /* Light Tracer */
    private static LightTrace trace= LightTrace.getInstance("PortalColors");

    /* Class instance, used as the class is not instanciated */
    private static PortalColors instance = null;


    //====================================================
    //
    //     Constructeurs
    //
    //====================================================

    /**
     * Default constructor
     */
    private PortalColors() {
        
        // The table must exist before setFileColors runs, since the defaults are put into it first
        // and the file entries then overwrite them.
        colorsTable = new Hashtable();
        setFileColors();
    }

    //====================================================
    //
    //     Public Methods
    //
    //====================================================

    /** 
     * Returns color corresponding to key.
     * @param   keyword keyword corresponding to the color to return
     * @return  corresponding Color (null if unknown), or white if the keyword is null
     */
    public static Color getColor(String keyword) {
        // The instance is built lazily on first lookup, with no locking, so two threads calling at
        // once could each build and load their own table.
        if (instance == null)
            instance = new PortalColors();
        if (keyword != null) {
            // A key with no default and no file entry returns null, not white; callers such as
            // ProgressDialog pass "Textfield.Background" straight to setBackground.
            return (Color)instance.colorsTable.get(keyword);
        }
        else {
            // Reached only for a null keyword, so the message always ends in "null".
            trace.println("PortalColors ERROR - No color associated to keyword : " + keyword);
        }

        // White is returned only for a null keyword; known and unknown keys both return from the
        // branch above.
        return Color.white;
    }

     /** 
      * Returns the text default color.
      */
    public static Color getText() {
        return getColor("Text");
    }

    /** 
     * Returns the selected text default color.
     */
    public static Color getSelectedText() {
        return getColor("Text.Selected");
    }

    /** 
     * Returns the disabled  text default color.
     */
    public static Color getDisabledText() {
        return getColor("Text.Disabled");
    }

    /** 
     * Returns the tree text default color.
     */
    public static Color getTreeText() {
        return getColor("Tree.Text");
    }

    /** 
     * Returns the tree selected text default color.
     */
    public static Color getTreeSelectedText() {
        return getColor("Tree.Text.Selected");
    }

    /** 
     * Returns the tree disabled  text default color.
     */
    public static Color getTreeDisabledText() {
        return getColor("Tree.Text.Disabled");
    }

    /** 
     * Returns the background default color.
     */
    public static Color getBackground() {
        return getColor("Background");
    }

    /** 
     * Returns the lines default color.
     */
    public static Color getLine() {
        return getColor("Line");
    }

    /** 
     * Returns the separator default color.
     */
    public static Color getSeparator() {
        return getColor("Separator");
    }

    /** 
     * Returns the dialog background default color.
     */
    public static Color getDialogBackground() {
        return getColor("Dialog.Background");
    }
    
    /** 
     * Returns the button background default color.
     */
    public static Color getButtonBackground() {
        return getColor("Button.Background");
    }
    
    /** 
     * Returns the button border color.
     */
    public static Color getButtonBorderColor() {
        return getColor("Button.BorderColor");
    }
    
    /** 
     * Returns the button focus border color.
     */
    public static Color getButtonFocusBorderColor() {
        return getColor("Button.FocusBorderColor");
    }
    
    //=====================================================================
    //     
    //     Private Methods     
    //
    //=====================================================================

     /** 
      * Sets the table keyword/Color from the file PortalColors.properties
      */
    private void setFileColors() {
        // default colors
        colorsTable.put("Text",  Color.white);                 // white by default
        // These defaults are put before the file is read, so any key in the file replaces its
        // default and keys absent from the file keep it.
        colorsTable.put("Text.Selected", new Color(244, 216, 36)); // yellow by default
        colorsTable.put("Text.Disabled", new Color(77, 108, 108)); // grey by default
        
        colorsTable.put("Tree.Text",  new Color(204, 204, 213));                 // light grey
        colorsTable.put("Tree.Text.Selected", new Color(244, 216, 36)); //  yellow
        colorsTable.put("Tree.Text.Disabled", new Color(77, 108, 108)); // grey
        
        colorsTable.put("Background",  new Color(0, 0, 55));  //  blue by default
        colorsTable.put("Line", new Color(166, 166, 181) );     // light grey/blue for lines
        colorsTable.put("Separator", new Color(204, 204, 213));  // lighter grey/blue for separators 

        colorsTable.put("Dialog.Background", new Color(105, 153, 156)); // dialog background color
        colorsTable.put("Dialog.Button.Background", new Color(253, 201, 88));   // dialog buttons color 
        colorsTable.put("Dialog.Text", Color.black);             // dialog text color
        
        colorsTable.put("Button.Background", new Color(66, 85, 118)); // buttons background
        colorsTable.put("Button.BorderColor", new Color(166, 166, 181)); // buttons border
        colorsTable.put("Button.FocusBorderColor", new Color(244, 216, 36)); // buttons focus border
        
        try{
            trace.println("PortalColors - read file PortalColors.properties");
            // A missing or unreadable file throws here and lands in the catch, which leaves every
            // default in place.
            ColorProperties portalColorsProperties = new ColorProperties(this, "PortalColors.properties");

            Enumeration propertyNames = portalColorsProperties.propertyNames();

            while (propertyNames.hasMoreElements()) {
                // The key is trimmed before the lookup, so a key written with surrounding spaces
                // is looked up in its trimmed form and may not be found.
                String fileKeyword = (String)propertyNames.nextElement();
                if (fileKeyword != null) {
                    fileKeyword = fileKeyword.trim();
                    Color fileColor = portalColorsProperties.getColorProperty(fileKeyword);
                    // Values that do not parse as a color are skipped, so the default for that key
                    // survives.
                    if (fileColor != null) {
                        colorsTable.put(fileKeyword, fileColor);
                    }
                }
            }
        }
        catch (Exception e)  {
            // Any exception, not only a missing file, ends the loop early; entries already read
            // stay in the table and the rest keep their defaults.
            System.out.println("File PortalColors.properties not found. Set default portal colors");
        }
    }

    //====================================================
    //
    //     Inner class
    //
    //====================================================

    /**
     * Class for properties of the form "key = (R, G, B)"
     */
    public static class ColorProperties extends ExtendedProperties {
     /**
      * Stored but not read by any code in this class.
      */
     private final PortalColors portalColors;

     public ColorProperties(PortalColors portalColors, String fileName) throws IOException {
       super(fileName);
       this.portalColors = portalColors;
     }

     /**
      * Returns the color associated to a property
      * @param   property  property
      */
     public Color getColorProperty(String property) {
        
         String red, green, blue;
         
         String keyword = getProperty(property);
         // The raw value is traced before the null check, so a missing key logs "value=null".
         trace.println("getColorProperty  -   key=" + property + "    value=" + keyword);
         if (keyword == null) {
             return null;
         }
         
         keyword = keyword.trim();
         // These defaults are overwritten before use; a parse never mixes them with parsed parts.
         red = green = blue = "0";
         
         try {
                // keyword = "(0, 0, 0)"
                int firstIndex = keyword.indexOf("(");
                // This is the first comma in the whole value, not the first after the bracket;
                // "(12, 34, 56)" gives red "12", green " 34", blue " 56".
                int secondIndex =  keyword.indexOf(",");       
                if ((firstIndex > -1) && (secondIndex > (firstIndex +1))) {
                    // Parts keep their inner spaces, such as " 34", so each part is trimmed
                    // before it reaches Integer.parseInt.
                    red = keyword.substring(firstIndex + 1, secondIndex);
                    firstIndex = secondIndex + 1;
                    secondIndex = keyword.indexOf(",", firstIndex);         
                    if (secondIndex > 0) {
                        green = keyword.substring(firstIndex, secondIndex);
                        firstIndex = secondIndex + 1;
                        secondIndex =  keyword.indexOf(")", firstIndex);            
                        if (secondIndex > 0) {
                            blue = keyword.substring(firstIndex, secondIndex);

                                // creation of the compound
                            int r = Integer.parseInt(red.trim());
                            int g = Integer.parseInt(green.trim());
                            int b = Integer.parseInt(blue.trim());
                            // Color throws IllegalArgumentException for a part outside 0..255; it
                            // is caught below and the value counts as not a color.
                            return new Color(r,  g,  b);
                        }
                    }
                }
            }           
            catch (Exception e) {
            }     
            // Reached on any format mismatch or parse failure.
            trace.println("--> ERROR the value is not a color");
            return null;
        } 
    }
}
