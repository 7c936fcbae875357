/*
 * Supplies the look-and-feel colours by name: a lazily created single instance fills a table with
 * built-in defaults, then overlays any entries read from a PortalColors.properties resource.
 * getColor is the one lookup path, and each named getter passes it a fixed key; keys without a
 * getter, such as Dialog.Text, are reachable only through getColor. The nested ColorProperties
 * loads the resource and turns "(r,g,b)" values into Color objects. A value it cannot parse is
 * skipped, and a missing resource leaves every default in place.
 */
package com.lanvebex.catweb.base.swing.plaf.portal.util;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class contains the colours used with the Portal Plaf.<BR>
 */
public class PortalColorsPlaf {

    /**
     * Defaults are put first and file entries are put afterwards under the same keys, so the file
     * can replace any default or add new keys.
     */
    private Hashtable colorsTable = new Hashtable();

    /**
     * Stays null until the first getColor call, which builds the instance and so fills the table.
     */
    private static PortalColorsPlaf instance = null;


    private PortalColorsPlaf() {
        setFileColors();
    }

    public static Color getColor(String colorName) {

        if(instance == null) {
            instance = new PortalColorsPlaf();
        }

        // A null name returns white, whereas an unknown key returns null from Hashtable.get, so
        // callers can receive null.
        if (colorName != null) {
            return (Color) instance.colorsTable.get(colorName);
        }

        return Color.white;
    }

    // Text colors

    public static Color getText() {
        return getColor("Text");
    }

    public static Color getSelectedText() {
        return getColor("Text.Selected");
    }

    public static Color getDisabledText() {
        return getColor("Text.Disabled");
    }

    public static Color getTreeText() {
        return getColor("Tree.Text");
    }

    public static Color getTreeSelectedText() {
        return getColor("Tree.Text.Selected");
    }

    public static Color getTreeDisabledText() {
        return getColor("Tree.Text.Disabled");
    }

    // Others colors

    public static Color getBackground() {
        return getColor("Background");
    }

    public static Color getLine() {
        return getColor("Line");
    }

    public static Color getSeparator() {
        return getColor("Separator");
    }

    public static Color getDialogBackground() {
        return getColor("Dialog.Background");
    }

    public static Color getButtonBackground() {
        return getColor("Button.Background");
    }

    public static Color getButtonBorderColor() {
        return getColor("Button.BorderColor");
    }

    public static Color getButtonFocusBorderColor() {
        return getColor("Button.FocusBorderColor");
    }

    private void setFileColors() {

        // Colors initialisation

        colorsTable.put("Text", Color.white);
        colorsTable.put("Text.Selected", new Color(244, 216, 36));
        colorsTable.put("Text.Disabled", new Color(77, 108, 108));

        colorsTable.put("Tree.Text", new Color(204, 204, 213));
        colorsTable.put("Tree.Text.Selected", new Color(244, 216, 36));
        colorsTable.put("Tree.Text.Disabled", new Color(77, 108, 108));

        colorsTable.put("Background", new Color(0, 0, 55));

        colorsTable.put("Line", new Color(166, 166, 181));
        colorsTable.put("Separator", new Color(204, 204, 213));

        colorsTable.put("Dialog.Background", new Color(105, 153, 156));
        colorsTable.put("Dialog.Button.Background", new Color(253, 201, 88));
        colorsTable.put("Dialog.Text", Color.black);

        colorsTable.put("Button.Background", new Color(66, 85, 118));
        colorsTable.put("Button.BorderColor", new Color(166, 166, 181));
        colorsTable.put("Button.FocusBorderColor", new Color(244, 216, 36));

        // Parsing Specific Portal Configuration file

        try {

                // The constructor throws IOException when the resource is absent; control then
                // skips to the catch below with only the defaults stored.
                ColorProperties colors = new ColorProperties(this, "PortalColors.properties");
                Enumeration enum_ = colors.propertyNames();
                while (enum_.hasMoreElements()) {
                    String key = (String) enum_.nextElement();
                    if (key != null) {
                        // The trimmed key is used both to read the value and to store it, so it
                        // must match a key as loaded.
                        key = key.trim();
                        Color fileColor = colors.getColorProperty(key);
                        // A null result means the value did not parse, and the default for that
                        // key is kept.
                        if (fileColor != null) {
                            colorsTable.put(key, fileColor);
                        }
                    }
                }

        } catch (Exception e) {
            // Any exception raised while loading or iterating lands here, not only a missing file.
            System.out.println("File PortalColors.properties not found. Set default portal colors");
        }
    }

    // An extended Properties class, which contains some specific methods
    // to get a Color from its RGB values...
    public static class ColorProperties
    extends Properties {

        private final PortalColorsPlaf owner_;

        public ColorProperties(PortalColorsPlaf owner, String fileName)
        throws IOException
        {
            super();

            owner_ = owner;

            // The leading '/' makes the lookup start at the classpath root, so the file is
            // expected at /Resources/PortalColors.properties.
            InputStream is = getClass().getResourceAsStream(
                new StringBuffer().append("/Resources/").append(fileName).toString());

            if (is == null) {
                throw new IOException(new StringBuffer().append(
                    "Unable to read property file: ").append(fileName).toString());
            }

            load(is);

            try {
                is.close();
            } catch (IOException ex) {}

        } // end of ColorProperties()


        /**
         * Expects a value of the form "(r,g,b)", e.g. "(244, 216, 36)"; text before '(' is
         * ignored, and spaces around each component are allowed.
         */
        public Color getColorProperty(String propertyName) {

            String colorValue = getProperty(propertyName);

            if (colorValue == null) {
                return null;
            }

            colorValue = colorValue.trim();

            int r = 0;
            int g = 0;
            int b = 0;

            try {

                int first = colorValue.indexOf("(");
                int last = colorValue.indexOf(",");

                // Requires at least one character between '(' and the first comma. For "(244, 216,
                // 36)", first is 0 and last is 4, so r parses "244". "(,1,2)" returns null.
                if ((first > -1) && (last > (first + 1))) {

                    // Integer.parseInt does not trim, so each component is trimmed before parsing.
                    r = Integer.parseInt(colorValue.substring(first + 1, last).trim());

                    first = last;

                    // The search resumes after the previous comma. In the example this finds the
                    // comma at 9, so g parses " 216" trimmed to 216.
                    last = colorValue.indexOf(",", first + 1);

                    if ((first > 0) && (last > (first + 1))) {
                        g = Integer.parseInt(colorValue.substring(first + 1, last).trim());

                        first = last;

                        // b runs to the first ')' after the second comma. For "(1,2,3,4)" the text
                        // "3,4" fails parseInt, and the catch returns null.
                        last = colorValue.indexOf(")", first + 1);

                        if ((first > 0) && (last > (first + 1))) {
                            b = Integer.parseInt(colorValue.substring(first + 1, last).trim());
                        }
                        else {
                            return null;
                        }
                    }
                    else {
                        return null;
                    }
                }
                else {
                    return null;
                }

                // Color throws IllegalArgumentException for any component outside 0 to 255. For
                // example, "(300,0,0)" reaches the catch and yields null.
                return new Color(r, g, b);

            } catch (Exception ex) {
                return null;
            }

        } // end of getColorProperty()

    }
}
