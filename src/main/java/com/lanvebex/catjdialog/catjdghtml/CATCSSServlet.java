/*
 * Serves a CSS style sheet built from one theme. request picks the theme from the path or the
 * session, then writes one rule for body, one for each class in CLASSES and one for each of ten
 * portal starter areas. Every rule goes through writeRule, which asks key for each property's
 * theme key, so that a Suffix parameter overrides a key only where the theme defines the suffixed
 * form.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.awt.Font;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The servlet "css": the style sheet of a theme, "css/&lt;theme&gt;", for the style classes the
 * renderers write. The rule of class C takes the theme's font, color and background of the key C
 * with '_' read as '.' ("Portal_Banner" is "Portal.Banner.Font", ".Color", ".Background"); with the
 * parameter Suffix=S, the keys "C.S.Font" and so on come first, where the theme has them.
 */
public class CATCSSServlet extends CATServlet {

    /** The style classes the renderers write. */
    private static final String[] CLASSES= {
        "JdgDef", "InsideFrame", "PackedFrame", "Label", "Link", "Button", "Tree", "Table", "TableHeader",
        "SortableHeader", "TableToolbar", "TableCusto", "TabPageContent", "Wizard", "PortletTitleBar",
        "HomeletTitleBar", "JdgTopWPF", "JdgTooltip", "JdgDynImg", "JdgTableThumbnail", "TextField", "ComboBox", "Portal_Banner"
    };

    public void request(String iPath, CATSession iSession, CATServletRequest iRequest) throws IOException {
        // A path of "/Dark" names the theme "Dark"; an empty path or a bare "/" leaves an empty
        // name, which falls back to the theme of the session.
        String name= iPath.startsWith("/") ? iPath.substring(1) : iPath;
        CATTheme theme= CATTheme.getTheme(name.length()== 0 ? CATTheme.getThemeName(iSession) : name);
        String suffix= iRequest.getParameter("Suffix");
        iRequest.setContentType("text/css; charset=UTF-8");
        Writer out= new OutputStreamWriter(iRequest.getOutput(), "UTF-8");
        // The body rule has an empty prefix, so it reads the bare keys "Font", "Color" and
        // "Background".
        writeRule(out, theme, "body", "", suffix);
        // The underscore stays in the selector but becomes a dot in the key: "Portal_Banner" gives
        // the selector ".Portal_Banner" and the prefix "Portal.Banner.".
        for (int i= 0; i< CLASSES.length; i++)
            writeRule(out, theme, "."+ CLASSES[i], CLASSES[i].replace('_', '.')+ ".", suffix);
        // The starter areas of a portal, 0 to 9, each of its own class.
        for (int i= 0; i< 10; i++)
            writeRule(out, theme, ".Portal_Starter_"+ i, "Portal.Starter."+ i+ ".", suffix);
        // The OutputStreamWriter buffers, so it is flushed for the text to reach the request's
        // output; the stream itself is left open.
        out.flush();
    }

    /** The key iPrefix+iSuffix.iName when the theme has it, else iPrefix+iName. */
    private static String key(CATTheme iTheme, String iPrefix, String iSuffix, String iName) {
        // With iPrefix "Portal.Banner.", iSuffix "Dark" and iName "Font", the first choice is
        // "Portal.Banner.Dark.Font"; a null suffix goes straight to "Portal.Banner.Font".
        String key= iSuffix== null ? null : iPrefix+ iSuffix+ "."+ iName;
        return key!= null && iTheme.hasValue(key) ? key : iPrefix+ iName;
    }

    /** Writes the rule of a selector from the theme values of the keys iPrefix+Font, Color, Background. */
    static void writeRule(Writer iOut, CATTheme iTheme, String iSelector, String iPrefix, String iSuffix) throws IOException {
        CATIFont font= iTheme.getFont(key(iTheme, iPrefix, iSuffix, "Font"));
        Font f= font.getAWTFont();
        // The AWT font size is written as a pixel size, and the family is quoted so that a name
        // with spaces stays one value.
        iOut.write(iSelector+ " { font-family: '"+ f.getFamily()+ "'; font-size: "+ f.getSize()+ "px;");
        if (f.isBold())
            iOut.write(" font-weight: bold;");
        if (f.isItalic())
            iOut.write(" font-style: italic;");
        iOut.write(" color: "+ iTheme.getColor(key(iTheme, iPrefix, iSuffix, "Color")).getName()+ ";");
        iOut.write(" background-color: "+ iTheme.getColor(key(iTheme, iPrefix, iSuffix, "Background")).getName()+ "; }\n");
    }

}
