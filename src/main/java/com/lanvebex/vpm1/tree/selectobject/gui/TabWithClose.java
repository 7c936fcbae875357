/*
 * The icon is drawn as a rounded frame of about 14 by 14 pixels with a thick cross inside, shifted
 * two pixels down within the 16 by 16 size it reports. paintIcon stores the position it was given,
 * so getBounds describes the area painted last and gives origin 0,0 before the first paint. A
 * caller can compare that rectangle with a click location.
 */
package com.lanvebex.vpm1.tree.selectobject.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;

/**
*
* Icon drawing a close box, black when enabled and white otherwise.
* It remembers where it was last painted so its bounds can be queried.
*/
public class TabWithClose implements Icon {
    
    private int _x;
    private int _y;
    
    private int _width;
    private int _height;
    
    private boolean _enabled;
    
    public TabWithClose(boolean enabled) {
        _enabled = enabled;
        _width = 16;
        _height = 16;
    }
    
    public boolean isEnabled() {
        return _enabled;
    }
    
    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }
    
    public void paintIcon(Component component, Graphics graphics, int x, int y) {
        _x = x;
        _y = y;
        
        // The previous color is restored at the end, so the painting that follows is not affected
        // by the color chosen here.
        Color color = graphics.getColor();
        
        if (_enabled) {
            graphics.setColor(Color.BLACK);
        } else {
            graphics.setColor(Color.WHITE);
        }
        
        int y2 = _y + 2;
        
        // The four sides leave out their corner pixels, which rounds the corners of the frame.
        graphics.drawLine(_x + 1, y2, _x + 12, y2);
        graphics.drawLine(_x + 1, y2 + 13, _x + 12, y2 + 13);
        graphics.drawLine(_x, y2 + 1, _x, y2 + 12);
        graphics.drawLine(_x + 13, y2 + 1, _x + 13, y2 + 12);
        
        // Each diagonal is drawn as three adjacent lines to make it thicker.
        graphics.drawLine(_x + 3, y2 + 3, _x + 10, y2 + 10);
        graphics.drawLine(_x + 3, y2 + 4, _x + 9, y2 + 10);
        graphics.drawLine(_x + 4, y2 + 3, _x + 10, y2 + 9);
        
        graphics.drawLine(_x + 10, y2 + 3, _x + 3, y2 + 10);
        graphics.drawLine(_x + 10, y2 + 4, _x + 4, y2 + 10);
        graphics.drawLine(_x + 9, y2 + 3, _x + 3, y2 + 9);
        
        graphics.setColor(color);
    }
    
    public int getIconWidth() {
        return _width;
    }
    
    public int getIconHeight() {
        return _height;
    }
    
    public Rectangle getBounds() {
        return new Rectangle(_x, _y, _width, _height);
    }
}
