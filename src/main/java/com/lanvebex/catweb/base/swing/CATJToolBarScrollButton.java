package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.plaf.RoundButtonUI;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;

/**
 * Toolbar scroll button. 
 * A scroll button is an arrow button that can take one of four directions
 * (left, right, top, bottom). It can also paint a background image whose
 * choice follows the model conditions (normal, pressed, rollover).
 */

public class CATJToolBarScrollButton extends JButton
{
    /**
     * Orientation values double as indexes: backImages[type], and stateImages from type*3.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOP = 2;
    public static final int BOTTOM = 3;

    private static Image[] backImages = new Image[4];
    /**
     * Three state images per orientation, in the order normal, rollover, pressed: 4 × 3 = 12.
     */
    private static Image[] stateImages = new Image[12];

    // Orientation
    protected int type;
    // If false the background image is not loaded.
    protected boolean backImageEnabled;

    /**
     * Loads some default images for the buttons.
     */
    static {
        // Background image for each orientation
        backImages[0] = ImageLoader.loadImagefromClassRoot("Resources/SwingToolbarH2.gif");
        // Both arrays are static, so every scroll button shares the same Image objects.
        backImages[1] = ImageLoader.loadImagefromClassRoot("Resources/SwingToolbarH3.gif");
        backImages[2] = ImageLoader.loadImagefromClassRoot("Resources/SwingToolbarV2.gif");
        backImages[3] = ImageLoader.loadImagefromClassRoot("Resources/SwingToolbarV3.gif");
        ImageLoader.waitForImages(backImages);
        // State images for each state of each orientation
        // Order is important and depends on orientation
        // example of left orientation:
        // normal, rollover, pressed
        stateImages[0] = ImageLoader.loadImagefromClassRoot("Resources/Barasclflat.gif");
        stateImages[1] = ImageLoader.loadImagefromClassRoot("Resources/Barasclover.gif");
        stateImages[2] = ImageLoader.loadImagefromClassRoot("Resources/Barascldown.gif");
        stateImages[3] = ImageLoader.loadImagefromClassRoot("Resources/Barascrflat.gif");
        stateImages[4] = ImageLoader.loadImagefromClassRoot("Resources/Barascrover.gif");
        stateImages[5] = ImageLoader.loadImagefromClassRoot("Resources/Barascrdown.gif");
        stateImages[6] = ImageLoader.loadImagefromClassRoot("Resources/Barasctflat.gif");
        stateImages[7] = ImageLoader.loadImagefromClassRoot("Resources/Barasctover.gif");
        stateImages[8] = ImageLoader.loadImagefromClassRoot("Resources/Barasctdown.gif");
        stateImages[9] = ImageLoader.loadImagefromClassRoot("Resources/Barascbflat.gif");
        stateImages[10] = ImageLoader.loadImagefromClassRoot("Resources/Barascbover.gif");
        stateImages[11] = ImageLoader.loadImagefromClassRoot("Resources/Barascbdown.gif");
        ImageLoader.waitForImages(stateImages);
    }
    
    /**
     * Create a scroll button with a given orientation
     * @param type the orientation
     */
    public CATJToolBarScrollButton(int type) {
        this(type, false);
    }

    /**
     * Create a scroll button with a given orientation
     * @param type the orientation
     * @param withBackImage if true, the background image is painted
     */
    public CATJToolBarScrollButton(int type, boolean withBackImage) {
        super();
        this.type = type;
        this.backImageEnabled = withBackImage;
        // The JButton constructor already ran the overridden setUI while type was 0 and
        // backImageEnabled false, so the UI is rebuilt here with the real values.
        updateUI();

        // First of this orientation's three images; for example TOP (2) uses entries 6, 7 and 8. A
        // type outside 0..3 throws ArrayIndexOutOfBoundsException.
        int startIndex = type*3;
        setIcon(new CATBasicImageIcon(stateImages[startIndex]));
        setRolloverIcon(new CATBasicImageIcon(stateImages[startIndex+1]));
        // The pressed image is the selected icon; paintIcon shows it both while pressed and while
        // selected.
        setSelectedIcon(new CATBasicImageIcon(stateImages[startIndex+2]));
        setDisabledIcon(null);
        setDisabledSelectedIcon(null);
    }

    /**
     * Customized setUI that always installs a new CATJToolBarScrollButtonUI
     */
    @Override
    public void setUI(ButtonUI ui) {
        // The ui argument is ignored: a new scroll button UI is always built, so a look-and-feel
        // change keeps this painting.
        CATJToolBarScrollButtonUI buttonUI = new CATJToolBarScrollButtonUI(this);
        CATBasicImageIcon icon = null;
        // Without a back image all three background icons are null and only the arrow is painted.
        if (backImageEnabled) {
            icon = new CATBasicImageIcon(backImages[type]);
        }
        buttonUI.setBackIcon(icon);
        buttonUI.setBackRolloverIcon(icon);
        buttonUI.setBackPressedIcon(icon);
        super.setUI(buttonUI);
    }

    /**
     * No disabled icon is used, so no arrow is drawn while the button is disabled.
     * @return null
     */
    @Override
    public Icon getDisabledIcon() {
        // Returning null makes paintIcon draw nothing while disabled, whatever setDisabledIcon
        // received.
        return null;
    }

    /**
     * Sets the enabled state of the button.
     * @param enabled if true, the button is enabled, otherwise it is disabled.
     * 	When the button is disabled it is neither selected nor pressed nor rolled
     *  over and nothing is displayed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            // Selection, press and rollover are cleared first, so the button does not show the
            // pressed or rollover images once enabled again.
            setSelected(false);
            getModel().setPressed(false);
            getModel().setRollover(false);
        }
        super.setEnabled(enabled);
    }

    /**
     * Scroll button UI. Paints the button icon over a background icon.
     */
    public static class CATJToolBarScrollButtonUI extends RoundButtonUI
    {
        private final CATJToolBarScrollButton scrollButton;

        public CATJToolBarScrollButtonUI(CATJToolBarScrollButton scrollButton) {
            super();
            this.scrollButton = scrollButton;
        }

        /**
         * Draws the specified icon and background icon for the specified button.
         * @param g the graphics surface
         * @param c the related component (button)
         * @param r bounds within which the icons should be drawn.
         */
        @Override
        protected void paintIcon(Graphics g, JComponent c, Rectangle r) {
            AbstractButton b = (AbstractButton) c;
            ButtonModel model = b.getModel();
            Icon icon = b.getIcon();
            Icon backIcon = backNormalIcon;

            // Priority: disabled, then pressed while armed, then selected, then rollover;
            // otherwise the normal images stay.
            if (!b.isEnabled()) {
                icon = b.getDisabledIcon();
            } else if (model.isPressed() && model.isArmed()) {
                icon = b.getSelectedIcon();
                backIcon = backPressedIcon;
            } else if (b.isSelected()) {
                icon = b.getSelectedIcon();
                backIcon = backPressedIcon;
            } else if (b.isRolloverEnabled() && model.isRollover()) {
                icon = b.getRolloverIcon();
                backIcon = backRolloverIcon;
            }
            // Background icon centered in the given bounds when smaller than them
            if (backIcon != null) {
                Point background = new Point(r.x, r.y);
                if (backIcon.getIconWidth() < r.width) {
                    // The offset is measured from 0, not added to r.x; for example, bounds 30 wide
                    // and an icon 20 wide give x = 5. A wider icon keeps r.x.
                    background.x = (r.width - backIcon.getIconWidth())/2;
                }
                if (backIcon.getIconHeight() < r.height) {
                    background.y = (r.height - backIcon.getIconHeight())/2;
                }
                backIcon.paintIcon(c, g, background.x, background.y);
            }
            if (icon != null) {
                // Icon centered in the given bounds when smaller than them
                Point centered = new Point(r.x, r.y);
                if (icon.getIconWidth() < r.width) {
                    // Same centering as the background; bounds 30 and an icon 16 give (30 - 16) /
                    // 2 = 7.
                    centered.x = (r.width - icon.getIconWidth())/2;
                }
                if (icon.getIconHeight() < r.height) {
                    centered.y = (r.height - icon.getIconHeight())/2;
                }
                icon.paintIcon(c, g, centered.x, centered.y);
            }
        }
    }
}
