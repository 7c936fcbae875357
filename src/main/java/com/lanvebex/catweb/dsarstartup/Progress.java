package com.lanvebex.catweb.dsarstartup;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The status field displays the percent of loading completed.
 */
class Progress extends Canvas {
    // look and feel
    Color color = new Color(153,153,153);
    Font font;
    FontMetrics fm;

    // state
    public int perc=-1;
    /**
     * A value of -1 means nothing is painted. The field is public and can also be set directly.
     */
    StatusBar statusBar;

    /**
     * Progress constructor
     * @param f StatusBar font
     * @param fm StatusBar font metrics
     */
    Progress(Font f, FontMetrics fm, StatusBar sb) {
        font = f;
        this.fm = fm;
        statusBar = sb;
    }

    /**
     * Called when the progress canvas has to be redrawn.
     * @param g graphics
     */
    public void paint( Graphics g ) {
        if(perc<0) return;
        // Values above 100 are clamped here and written back to the field during painting.
        if(perc>100) perc = 100;
        Dimension d = getSize();
        // The filled width is proportional to perc. For example, a width of 200 at 30% fills 60
        // px.
        int w = d.width*perc/100;
        g.setColor(color);
        g.fillRect(0,0,w,d.height);
        g.setColor( Color.black );
        g.setFont(font);
        String msg = String.valueOf(perc)+"%";
        int l = fm.stringWidth(msg);
        g.drawString( msg, (d.width-l)/2, 2 + fm.getAscent() );
    }

    public Dimension getMinimumSize() {
        // This width fits about ten 'X' characters plus 2 px on each side, enough for "100%".
        return new Dimension( 2*2+10*fm.charWidth('X'), fm.getHeight() );
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }
}
