/*
 * Keeps one text-drawing generator per name, created and registered with CATDrawServlet the first
 * time get asks for that name. Later calls return the same object.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.util.Hashtable;

/**
 * Draws a text (tags[0]) on the skin "&lt;name&gt;.Background" of the theme, in the font
 * "&lt;name&gt;.Font" and the color "&lt;name&gt;.Text". There is one generator per name,
 * registered in the CATDrawServlet.
 */
public class CATSimpleImageGenerator implements CATIImageGenerator {

    /**
     * Shared by all threads; get is synchronized, so two concurrent calls for one name cannot both
     * create and register a generator.
     */
    private static Hashtable _generators= new Hashtable();

    private String _name;

    public static synchronized CATSimpleImageGenerator get(String iName) {
        CATSimpleImageGenerator generator= (CATSimpleImageGenerator)_generators.get(iName);
        if (generator== null) {
            generator= new CATSimpleImageGenerator(iName);
            _generators.put(iName, generator);
            CATDrawServlet.register(generator);
        }
        return generator;
    }

    /**
     * Protected: creating one directly skips the table and the registration.
     */
    protected CATSimpleImageGenerator(String iName) {
        _name= iName;
    }

    public void drawImage(CATTheme iTheme, CATIGraphicContext iGC, CATSize iSize, String[] iTags) {
        // Only the first tag is drawn, and with no tags the text is null.
        CATDrawServlet.drawText(iGC, iTheme.getSkin(_name+ ".Background"), iTheme.getFont(_name+ ".Font"),
                                iTheme.getColor(_name+ ".Text"), iTags.length> 0 ? iTags[0] : null, iSize);
    }

    public CATSize getImageSize(CATTheme iTheme, String[] iTags) {
        // Measured with the same skin and font as drawImage, so the size fits the drawn text.
        return CATDrawServlet.getTextSize(iTheme.getSkin(_name+ ".Background"), iTheme.getFont(_name+ ".Font"),
                                          iTags.length> 0 ? iTags[0] : null);
    }

    public String getName() {
        return _name;
    }

}
