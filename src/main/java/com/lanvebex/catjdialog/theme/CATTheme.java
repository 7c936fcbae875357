/*
 * Loads each theme once per name and serves typed values from its properties. getTheme keeps one
 * instance per name in a static table, so every session using a theme shares its caches. A missing
 * properties resource gives an empty theme in which every lookup falls back to its default.
 * Colors, fonts, images and skins are built on first request and cached under a one-letter prefix
 * per kind, so one key can be cached as a color and as a skin without clashing.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjsystem.CATSession;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The colors, fonts, sizes, images and skins of a look, by key ("Banner.Font",
 * "TabPage.Border", "InnerSpacing"). A theme named N is read from the resource
 * "Theme_N.properties"; the session chooses its theme with the setting CATJDialogTheme
 * (default "Default").
 * <ul>
 * <li>color: "#rrggbb" or "r,g,b"; missing, a key ending in "Background" is white, others black.</li>
 * <li>font: "Family-STYLE-size" as read by java.awt.Font.decode; missing, the value of "Font", else Dialog 11.</li>
 * <li>integer: a number; missing, 0.</li>
 * <li>image: the name of a resource under "icons/Theme_N/" or "icons/"; missing, null.</li>
 * <li>skin K: K.Type is Flat (K.Color, K.BorderColor, K.BorderWidth), Image (K.Image), Box (K.Left,
 * K.Middle, K.Right) or Border (K.Image, K.Center); all have K.Margins "left,top,right,bottom" and
 * Flat and Image K.Size "w,h". A skin without K.Type is flat, of the color K.</li>
 * </ul>
 */
public class CATTheme {

    /**
     * Maps a name to its theme and is guarded by synchronizing on the table itself.
     */
    private static Hashtable _themes= new Hashtable();

    private String _name;
    private Properties _values= new Properties();
    /**
     * Entries are built outside any lock, so two threads may both build the same entry; the later
     * put replaces the earlier one.
     */
    private Hashtable _cache= new Hashtable();

    public static String getThemeName(CATSession iSession) {
        // Without a session or an environment, the result is "Default" and no setting is read.
        if (iSession== null || iSession.getEnv()== null)
            return "Default";
        return iSession.getEnv().getValue("CATJDialogTheme", "Default");
    }

    public static String getThemeName(CATDialog iDialog) {
        return getThemeName(iDialog== null ? null : iDialog.getSession());
    }

    public static CATTheme getTheme(String iName) {
        // Holding the lock across the get and the create ensures each name gets a single instance.
        synchronized (_themes) {
            CATTheme theme= (CATTheme) _themes.get(iName);
            if (theme== null) {
                theme= new CATTheme(iName);
                _themes.put(iName, theme);
            }
            return theme;
        }
    }

    protected CATTheme(String iName) {
        _name= iName;
        try {
            // The path is absolute from the class-path root. For example, the name Dark reads
            // "/Theme_Dark.properties".
            InputStream in= CATTheme.class.getResourceAsStream("/Theme_"+ iName+ ".properties");
            if (in!= null) {
                try {
                    _values.load(in);
                } finally {
                    in.close();
                }
            }
        } catch (java.io.IOException e) {
            // On a read failure the theme is still created and registered; keys it lacks fall back
            // to their defaults.
            System.err.println("CATTheme: cannot read theme "+ iName+ ": "+ e);
        }
    }

    public String getName() {
        return _name;
    }

    private String value(String iKey) {
        String v= _values.getProperty(iKey);
        // Values are trimmed, so a value of only spaces becomes "" rather than null, and hasValue
        // reports it as present.
        return v== null ? null : v.trim();
    }

    /** Whether the theme gives a value for iKey. */
    public boolean hasValue(String iKey) {
        return value(iKey)!= null;
    }

    public int getInteger(String iKey) {
        String v= value(iKey);
        if (v== null)
            return 0;
        try {
            // A value that is not a number gives 0, the same as a missing one. Use hasValue to
            // tell the two apart.
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public CATIColor getColor(String iKey) {
        Object c= _cache.get("C:"+ iKey);
        if (c== null) {
            Color color= parseColor(value(iKey));
            if (color== null)
                color= iKey.endsWith("Background") ? Color.white : Color.black;
            c= new ThemeColor(color);
            // Defaults are cached as well, so a missing key is parsed only once.
            _cache.put("C:"+ iKey, c);
        }
        return (CATIColor) c;
    }

    public CATIFont getFont(String iKey) {
        Object f= _cache.get("F:"+ iKey);
        if (f== null) {
            String v= value(iKey);
            if (v== null)
                v= value("Font");
            f= new ThemeFont(v== null ? new Font("Dialog", Font.PLAIN, 11) : Font.decode(v));
            _cache.put("F:"+ iKey, f);
        }
        return (CATIFont) f;
    }

    /** The image of the given name, or null when the theme has none. */
    public CATIImage getImage(String iName) {
        if (iName== null)
            return null;
        Object i= _cache.get("I:"+ iName);
        if (i== null) {
            // FALSE marks a name that was searched for and not found. It is cached so the class
            // path is not searched again.
            i= Boolean.FALSE;
            // The theme's own folder is tried before the shared one. For example, "ok.gif" in
            // theme Dark looks first at "/icons/Theme_Dark/ok.gif", then at "/icons/ok.gif".
            String[] paths= { "/icons/Theme_"+ _name+ "/"+ iName, "/icons/"+ iName };
            // The search stops at the first path that decodes to an image. A resource that exists
            // but does not decode falls through to the next path.
            for (int p= 0; p< paths.length && i== Boolean.FALSE; p++) {
                try {
                    InputStream in= CATTheme.class.getResourceAsStream(paths[p]);
                    if (in== null)
                        continue;
                    try {
                        Image img= javax.imageio.ImageIO.read(in);
                        if (img!= null)
                            i= new ThemeImage(img);
                    } finally {
                        in.close();
                    }
                } catch (java.io.IOException e) {
                }
            }
            _cache.put("I:"+ iName, i);
        }
        // The FALSE marker is returned to callers as null.
        return i instanceof CATIImage ? (CATIImage) i : null;
    }

    public CATSkin getSkin(String iKey) {
        Object s= _cache.get("S:"+ iKey);
        if (s!= null)
            return (CATSkin) s;
        // The type is compared without regard to case. A missing or unknown type takes the last
        // branch.
        String type= value(iKey+ ".Type");
        CATRect margins= parseRect(value(iKey+ ".Margins"));
        CATSize size= parseSize(value(iKey+ ".Size"));
        CATSkin skin;
        if ("Image".equalsIgnoreCase(type))
            skin= new CATSkinImage(value(iKey+ ".Image"), getImage(value(iKey+ ".Image")), margins, size);
        else if ("Box".equalsIgnoreCase(type))
            skin= new CATSkinBox(getImage(value(iKey+ ".Left")), getImage(value(iKey+ ".Middle")), getImage(value(iKey+ ".Right")), margins);
        else if ("Border".equalsIgnoreCase(type))
            skin= new CATSkinBorder(getImage(value(iKey+ ".Image")), margins, getColor(iKey+ ".Center"));
        else if ("Flat".equalsIgnoreCase(type))
            skin= new CATSkinFlat(getColor(iKey+ ".Color"), getColor(iKey+ ".BorderColor"), getInteger(iKey+ ".BorderWidth"), margins, size);
        else
            skin= new CATSkinFlat(getColor(iKey), getColor(iKey+ ".BorderColor"), getInteger(iKey+ ".BorderWidth"), margins, size);
        _cache.put("S:"+ iKey, skin);
        return skin;
    }

    private static int[] parseInts(String iValue, int iCount) {
        if (iValue== null)
            return null;
        // Commas, spaces or both separate the numbers, so "1, 2 3" gives three parts.
        String[] parts= iValue.split("[,\\s]+");
        // A wrong count gives null. For example, "4,4,4" for margins means none, which the skin
        // turns into zeros.
        if (parts.length!= iCount)
            return null;
        int[] result= new int[iCount];
        try {
            for (int i= 0; i< iCount; i++)
                result[i]= Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }

    private static Color parseColor(String iValue) {
        if (iValue== null)
            return null;
        if (iValue.startsWith("#")) {
            try {
                // The hex after "#" is read as one number. For example, "#ff8000" gives red 255,
                // green 128 and blue 0.
                return new Color(Integer.parseInt(iValue.substring(1), 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        int[] rgb= parseInts(iValue, 3);
        // The "r,g,b" form needs each component in 0..255 for the AWT constructor.
        return rgb== null ? null : new Color(rgb[0], rgb[1], rgb[2]);
    }

    private static CATRect parseRect(String iValue) {
        int[] v= parseInts(iValue, 4);
        return v== null ? null : new CATRect(v[0], v[1], v[2], v[3]);
    }

    private static CATSize parseSize(String iValue) {
        int[] v= parseInts(iValue, 2);
        return v== null ? null : new CATSize(v[0], v[1]);
    }

    private static class ThemeColor implements CATIColor {
        private Color _color;

        ThemeColor(Color iColor) {
            _color= iColor;
        }

        public String getName() {
            // The mask drops the alpha byte and the format pads to six hex digits, so blue is
            // written "#0000ff".
            return String.format("#%06x", Integer.valueOf(_color.getRGB()& 0xffffff));
        }

        public Color getAWTColor() {
            return _color;
        }

        public String toString() {
            return getName();
        }
    }

    private static class ThemeFont implements CATIFont {
        /**
         * One shared context is used, with no transform and with antialiasing and fractional
         * metrics on.
         */
        private static final FontRenderContext FRC= new FontRenderContext(null, true, true);
        private Font _font;

        ThemeFont(Font iFont) {
            _font= iFont;
        }

        public CATSize getStringDimension(String iText) {
            String text= iText== null ? "" : iText;
            Rectangle2D bounds= _font.getStringBounds(text, FRC);
            // Empty text is measured with "A" for its line height, so an empty label gets width 0
            // but the height of a full line.
            LineMetrics lm= _font.getLineMetrics(text.length()== 0 ? "A" : text, FRC);
            // Both sides are rounded up. For example, a width of 37.2 becomes 38.
            return new CATSize((int) Math.ceil(bounds.getWidth()), (int) Math.ceil(lm.getHeight()));
        }

        public Font getAWTFont() {
            return _font;
        }
    }

    private static class ThemeImage implements CATIImage {
        private Image _image;

        ThemeImage(Image iImage) {
            _image= iImage;
        }

        public int getWidth() {
            // ImageIO returns a fully decoded image, so its size is known without an observer.
            return _image.getWidth(null);
        }

        public int getHeight() {
            return _image.getHeight(null);
        }

        public Image getAWTImage() {
            return _image;
        }
    }

}
