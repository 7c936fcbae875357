package com.lanvebex.vpm.base.util;

import com.lanvebex.vpm.base.link.IdentityCardMain2;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * This class is used to create a new frame for displaying the expanded
 * Thumbnail image.
 */
public class ThumbnailPopup extends Frame {
    private JButton buttonIcon = null;
    private IdentityCardMain2 parentFrame = null;
    /**
     * Frame Constructor
     * @param iLocX X-Co-ordinate for the position of the frame
     * @param iLocY Y-Co-ordinate for the position of the frame
     * @param thumbnailImage (Icon) ImageIcon to be displayed.
     */
    public ThumbnailPopup(int iLocX, int iLocY, ImageIcon thumbnailImage) {
        buttonIcon = new JButton();
        add(buttonIcon);
        // The image is scaled to 160 by 160 whatever its source size, while the frame is 300 by
        // 300.
        ImageIcon expandedIcon = new ImageIcon(thumbnailImage.getImage().getScaledInstance(160, 160, Image.SCALE_DEFAULT));
        buttonIcon.setIcon(expandedIcon);
        buttonIcon.addMouseListener(new buttonMouseListener());
        buttonIcon.setSize(300, 300);
        setBounds(iLocX, iLocY, 300, 300);
        addWindowListener( new WindowAdapter() {
             public void windowClosing(WindowEvent e) {
                 closeFrame();
         }
        });
        // pack resizes the frame to its preferred size, so the bounds set just above may not be
        // the final size.
        this.pack();
        this.setVisible(true);
        this.show();
    }
    /**
     * Sets the parent frame for this Thumbnail
     * @param frame The frame whose Thumbnail is being displayed.
     */
    public void setParentFrame(IdentityCardMain2 frame) {
        parentFrame = frame;
    }
    /**
     * Operations which should be performed while the frame is closed are done in this method.
     */
    public void closeFrame() {
        // Without a parent frame, closing does nothing and the popup stays open.
        if (parentFrame != null) {
            // sets the frame alive status to false.
            parentFrame.setFrameAlive(false);
            parentFrame.disposeOfThumbnailPopup();
        }
    }
    /**
     * MouseListener for the button.
     */
    public class buttonMouseListener implements MouseListener {
        /**
         * Event to be performed on click
         * @param e MouseEvent object.
         */
        public void mouseClicked(MouseEvent e) {
            // Any click on the enlarged image closes it the same way as the window close button.
            closeFrame();
        }
        /**
         * Event to be performed on entering the button
         * @param e MouseEvent object.
         */
        public void mouseEntered(MouseEvent e) {            
        }
        /**
         * Event to be performed on button press
         * @param e MouseEvent object.
         */
        public void mousePressed(MouseEvent e) {
        }
        /**
         * Event to be performed on mouse exit from the button
         * @param e MouseEvent object.
         */
        public void mouseExited(MouseEvent e) {
        }

        /**
         * Event to be performed on release of the button
         * @param e MouseEvent object.
         */
        public void mouseReleased(MouseEvent e) {
        }
    }
}
