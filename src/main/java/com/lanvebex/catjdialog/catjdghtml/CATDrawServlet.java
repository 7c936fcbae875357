/*
 * Serves images drawn on demand by registered generators. getImageURI encodes the theme, the
 * generator name, the size and the tags into a URI. request decodes that URI, picks the generator
 * and theme, takes the size from the generator or from w and h, and lets the generator draw
 * through a GraphicContext over Java 2D. It then sends the result as PNG; drawText and getTextSize
 * help generators lay text inside a skin.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Serves the images that renderers draw on demand (titles, tabs, skin pieces), as PNG. A
 * generator registers itself under its name; its images are asked for by the URI
 * "Draw/&lt;theme&gt;/&lt;generator&gt;?w=..&amp;h=..&amp;id=.." where id holds the tags of the
 * image, so the image is drawn from the URI alone, with the theme of the session of the page.
 */
public class CATDrawServlet extends CATServlet {

    /**
     * Shared by all requests; Hashtable synchronizes each access, and a later registration under
     * the same name replaces the earlier generator.
     */
    private static Hashtable _generators= new Hashtable();

    public static void register(CATIImageGenerator iGenerator) {
        _generators.put(iGenerator.getName(), iGenerator);
    }

    public static String getImageURI(CATDialog iDialog, CATIImageGenerator iGenerator, CATSize iSize, String[] iTags) {
        // Without a dialog, the current session supplies both the theme name and the servlet URI.
        CATSession session= iDialog== null ? CATSession.getCurrentSession() : iDialog.getSession();
        StringBuffer uri= new StringBuffer(CATServletManager.getURI(session, "Draw"));
        uri.append('/').append(CATTheme.getThemeName(session));
        uri.append('/').append(iGenerator.getName());
        // A null size is sent as 0 by 0; request then draws a one-pixel image unless the generator
        // supplies its own size.
        uri.append("?w=").append(iSize== null ? 0 : iSize.w);
        uri.append("&h=").append(iSize== null ? 0 : iSize.h);
        uri.append("&id=").append(CATHTMLUtilities.encodeIDArray(iTags));
        return uri.toString();
    }

    /** Draws a text centered in the content of a skin drawn over the whole size. */
    public static void drawText(CATIGraphicContext iGC, CATSkin iSkin, CATIFont iFont, CATIColor iColor, String iText, CATSize iSize) {
        iSkin.paint(iGC, 0, 0, iSize.w, iSize.h);
        if (iText== null)
            return;
        CATRect m= iSkin.getMargins();
        CATSize t= iFont.getStringDimension(iText);
        // With a size of 100 by 20, margins of 4 left and right and 2 top and bottom, and text of
        // 40 by 12, the text starts at x 30 and y 4, the top-left of the text box.
        int x= m.x+ (iSize.w- m.x- m.w- t.w)/ 2;
        int y= m.y+ (iSize.h- m.y- m.h- t.h)/ 2;
        iGC.drawString(iText, iFont, iColor, x, y);
    }

    /** The size of a text in a skin: the text and the margins, at least the preferred size of the skin. */
    public static CATSize getTextSize(CATSkin iSkin, CATIFont iFont, String iText) {
        CATRect m= iSkin.getMargins();
        // A null text is measured as the empty string, so the result is never smaller than the
        // margins or than the skin's preferred size.
        CATSize t= iFont.getStringDimension(iText== null ? "" : iText);
        CATSize p= iSkin.getPreferredSize();
        // Text of 40 by 12, margins of 4,2,4,2 and a preferred size of 30 by 20 give 48 by 20.
        return new CATSize(Math.max(p.w, t.w+ m.x+ m.w), Math.max(p.h, t.h+ m.y+ m.h));
    }

    public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException {
        String path= iPathInfo== null ? "" : iPathInfo;
        if (path.startsWith("/"))
            path= path.substring(1);
        int slash= path.indexOf('/');
        // The path "Default/Dopple" splits at the first slash into the theme "Default" and the
        // generator "Dopple"; a path without a slash, or with an unknown generator, gets 404.
        CATIImageGenerator generator= slash< 0 ? null : (CATIImageGenerator)_generators.get(path.substring(slash+ 1));
        if (generator== null) {
            iRequest.sendError(404);
            return;
        }
        CATTheme theme= CATTheme.getTheme(path.substring(0, slash));
        String[] tags= CATHTMLUtilities.decodeIDArray(iRequest.getParameter("id"));
        if (tags== null)
            tags= new String[0];
        // A generator with a fixed size computes it from the theme and tags, and w and h are then
        // ignored. Otherwise both must be present and parse as integers, or the request gets 400.
        CATSize size= generator.getImageSize(theme, tags);
        if (size== null) {
            try {
                size= new CATSize(Integer.parseInt(iRequest.getParameter("w")), Integer.parseInt(iRequest.getParameter("h")));
            } catch (NumberFormatException e) {
                iRequest.sendError(400);
                return;
            }
        }
        // BufferedImage refuses a zero or negative side, so each side is at least one pixel.
        BufferedImage image= new BufferedImage(Math.max(1, size.w), Math.max(1, size.h), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g= image.createGraphics();
        // The graphics are released even when the generator throws.
        try {
            generator.drawImage(theme, new GraphicContext(g), size, tags);
        } finally {
            g.dispose();
        }
        // The PNG is encoded into memory first, so its length is known before any byte is sent.
        ByteArrayOutputStream png= new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        iRequest.setContentType("image/png");
        iRequest.setContentLength(png.size());
        OutputStream out= iRequest.getOutput();
        png.writeTo(out);
        out.flush();
    }

    /** Draws on a Java 2D image. */
    static class GraphicContext implements CATIGraphicContext {
        private Graphics2D _g;

        GraphicContext(Graphics2D iGraphics) {
            _g= iGraphics;
            // Text antialiasing is set once for everything drawn through this context.
            _g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }

        public void drawImage(CATIImage iImage, int iX, int iY, int iW, int iH) {
            // An image with no area is skipped; any other image is scaled to iW by iH.
            if (iImage!= null && iW> 0 && iH> 0)
                _g.drawImage(iImage.getAWTImage(), iX, iY, iW, iH, null);
        }

        public void drawImage(CATIImage iImage, int iX, int iY, int iW, int iH, int iSX, int iSY, int iSW, int iSH) {
            if (iImage!= null && iW> 0 && iH> 0)
                _g.drawImage(iImage.getAWTImage(), iX, iY, iX+ iW, iY+ iH, iSX, iSY, iSX+ iSW, iSY+ iSH, null);
        }

        public void fillRect(CATIColor iColor, int iX, int iY, int iW, int iH) {
            if (iColor== null)
                return;
            _g.setColor(iColor.getAWTColor());
            _g.fillRect(iX, iY, iW, iH);
        }

        public void drawRect(CATIColor iColor, int iX, int iY, int iW, int iH, int iWidth) {
            if (iColor== null || iWidth<= 0)
                return;
            _g.setColor(iColor.getAWTColor());
            _g.setStroke(new BasicStroke(iWidth));
            // The stroke is centred on the outline, so the outline is moved in by half the width
            // to keep the stroke inside the box: width 2 on a 10 by 10 box at 0,0 draws an outline
            // at 1,1 sized 8 by 8.
            _g.drawRect(iX+ iWidth/ 2, iY+ iWidth/ 2, iW- iWidth, iH- iWidth);
        }

        public void drawString(String iText, CATIFont iFont, CATIColor iColor, int iX, int iY) {
            if (iText== null)
                return;
            _g.setFont(iFont.getAWTFont());
            // A null color keeps the color that was set before.
            if (iColor!= null)
                _g.setColor(iColor.getAWTColor());
            // iY is the top of the text, while Java 2D draws at the baseline, so the font's ascent
            // is added.
            _g.drawString(iText, iX, iY+ _g.getFontMetrics().getAscent());
        }
    }

}
