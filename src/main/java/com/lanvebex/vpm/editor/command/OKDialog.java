package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.awt.BitmapPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Standard OK dialog box
 */

public class OKDialog extends JDialog {

    /**
     * Button takes the effect of the command associated
     */
    public JButton OKButton;

    /**
     * Button for canceling the operation
     */
    public JButton cancelButton;

    /**
     * Panel holding the buttons at the bottom of the dialog
     */
    public BitmapPanel southPanel;

    /** 
     * Constructor.
     * @param title the dialog title
     */
    public OKDialog(String title) {
        // The dialog has no owner window.
        super();
        setTitle(title);
        OKButton = new JButton(BaseLanguage.getWidgetsString("Button_OK"));
        OKButton.setOpaque(true);
        Image image = ImageLoader.loadImagefromClassRoot("Resources/DialogBackground.jpg");
        // Blocks until the background image is loaded, so the panel can scale it at its real size.
        ImageLoader.waitForImage(image);
        southPanel = new BitmapPanel(image);
        // The background image scales to fill the panel.
        southPanel.setScale(true);
        southPanel.add(OKButton);
        // The buttons sit in the South region of the content pane.
        getContentPane().add("South", southPanel);
    }

    /**
     * Add cancel button
     */
    public void addCancelButton() {
        cancelButton = new JButton(BaseLanguage.getWidgetsString("Button_CANCEL"));
        cancelButton.setOpaque(true);
        // Each call adds another button and replaces the cancelButton reference, so call it at
        // most once.
        southPanel.add(cancelButton);
    }

    /** 
     * Put dialog center of screen
     */
    public void centerDialog() {
        // center the dialog on the screen
        validate();
        // Packing comes first so getSize below gives the final size.
        pack();
        int x;
        int y;

        x = Toolkit.getDefaultToolkit().getScreenSize().width;
        y = Toolkit.getDefaultToolkit().getScreenSize().height;

        // Centered on the screen. Example: a 1280x1024 screen and a 400x300 dialog give the
        // location (440, 362).
        setLocation((x - this.getSize().width) / 2, (y - this.getSize().height) / 2);
    }

}
