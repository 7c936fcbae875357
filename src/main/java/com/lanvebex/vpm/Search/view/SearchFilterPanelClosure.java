/*
 * Shows an icon label that stops repainting for image updates while it is hidden.
 */
package com.lanvebex.vpm.Search.view;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JLabel;

// Label that ignores image updates while hidden, to reduce flashing of animations

class SearchFilterPanelClosure extends JLabel {
     SearchFilterPanelClosure(SearchFilterPanel searchfilterpanel, Icon icon, int i) {
         super(icon, i);
         panel = searchfilterpanel;
     }

     public boolean imageUpdate(Image img, int infoflags, int x, int y,
         int w, int h) {
         // Returning false tells the image producer that no more updates are wanted.
         if ( !isVisible() ) {
             return false;
         } else {
             return super.imageUpdate( img, infoflags, x, y, w, h);
         }
     }
     private final SearchFilterPanel panel;
}
