package com.lanvebex.catweb.dsarstartup;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The status field displaying messages.
 */
class Message extends Canvas {

    // Look and feel
    public String msg="";
    /**
     * These are package fields read by paint, and msg is drawn as it stands.
     */
    Color color = Color.black;
    Font font, error_font;
    FontMetrics fm;
    Color error_color = new Color(192,0,0);
    Color flash_color = new Color(255,255,150);

    // State
    public int type=0;

    private StatusBar statusBar;

    /**
     * Message constructor
     * @param f StatusBar font
     * @param fm StatusBar font metrics
     */
    Message(Font f, FontMetrics fm, StatusBar sb) {
        font = f;
        this.fm = fm;
        error_font = new Font(font.getName(),Font.BOLD,font.getSize());
        statusBar = sb;
    }

    /**
     * @param type 0 = info, 1 = flash, 2 = error
     */
    public void setType(int type) {
        // Setting the same type again is a no-op and does not reset the background.
        if(type==this.type) return;
        this.type = type;
        // Values other than 0, 1 or 2 store the type but leave the background unchanged.
        switch(this.type) {
            case 0:
                setBackground(StatusBar.middleGray);
                break;
            case 1:
                setBackground(flash_color);
                break;
            case 2:
                setBackground(error_color);
                break;
        }
    }

    /**
     * Called when the message canvas has to be redrawn.
     * @param g graphics
     */
    public void paint( Graphics g ) {
        switch(type) {
            case 0:
            case 1:
                g.setColor(color);
                g.setFont(font);
                break;
            case 2:
                g.setColor(Color.white);
                g.setFont(error_font);
                break;
        }
        // The baseline is at 2 + ascent, so the text sits 2 px below the top edge.
        g.drawString( msg, 2, 2 + fm.getAscent() );
    }

    public Dimension getMinimumSize() {
        return new Dimension( 100, fm.getHeight() );
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

}
