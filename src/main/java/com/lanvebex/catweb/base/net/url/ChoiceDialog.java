package com.lanvebex.catweb.base.net.url;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class implements a dialog box with two buttons "YES" and "NO"
 *
 */
public class ChoiceDialog extends Dialog {
    // reply indicates the value associated with the button you clicked
    static boolean reply;

    /**
     * static call to the choice dialog
     * <br>builds a YES/NO dialog box
     * @returns true is "YES" was clicked, false if "NO" was clicked
     */
    public static boolean getChoice(String title, String text) {
        
        // title is the title of the dialog box
        // text contains the message displayed

        // make sure to create a frame first
        ChoiceDialog cd = new ChoiceDialog(new Frame(), title, text);
        // The Frame passed in is never shown or disposed; it only gives the modal dialog an owner.
        cd.toFront(); // bring it on top
        // modal dialog so now show
        cd.show();

        // return choice when "YES" button is clicked
        // the value of reply is updated at event time...
        return ChoiceDialog.reply;
    }

    public ChoiceDialog(Frame parent, String title, String  text) {
        // The last argument makes the dialog modal, so show() in getChoice blocks until a listener
        // hides it.
        super(parent, title, true);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);

        // layout for the text label:

        c.insets = new Insets(0, 8, 0, 8); // insets (8 pixels) over the whole width
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.gridwidth = 2;
        c.gridx = 0;
        c.gridy = 0;

        // parse the text and take lines separated by '\n'
        int istart = 0;
        int ip;
        // The loop always runs at least once, so an empty text still adds one empty label and a
        // trailing '\n' adds an empty last line.
        do {
            String tlab = null;
            ip = text.indexOf('\n', istart);
            // indexOf returns -1 when no more '\n' follows, which is the only way ip can be below
            // istart; the rest of the text becomes the last label.
            if (ip < istart){
                   tlab = text.substring(istart); // ends with end of line
            } else {
                   tlab = text.substring(istart, ip); // middle of the line
            }
            // display the line
            Label label1 = new Label(tlab);
            gridbag.setConstraints(label1, c);
            add(label1);
            // gridy ends one past the last label, so the buttons below land on the row right after
            // the text.
            c.gridy++; // on the next line, please

            // next line:
            istart = ip + 1;

        } while (ip >= 0);

        // create the YES & NO buttons
        Button yesButton = new Button("YES");
        // gridy is not reset here, so both buttons share the row following the last text line; YES
        // keeps gridx 0.
        c.anchor = GridBagConstraints.CENTER; // take all the place allocated to the buttons. Different for each button.
        c.insets = new Insets(8, 0, 8, 0); // insets (8 pixels) over the hole hight
        c.gridwidth = 1;
        gridbag.setConstraints(yesButton, c);
        add(yesButton);

        Button noButton = new Button("NO");
        // Only gridx changes; gridy, insets and gridwidth 1 carry over from the YES button so NO
        // sits in the second column.
        c.gridx = 1;
        gridbag.setConstraints(noButton, c);
        add(noButton);

        // display the dialog size:
        this.validate();
        // pack must run before getSize so the centring below uses the real preferred size.
        this.pack();
        this.setResizable(false);
        // get the screen size and display dialog at the center of the screen
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension ds = tk.getScreenSize();
        // get the dialog size:
        Dimension dwin = this.getSize();
        // set the dialog location at the screen center:
        this.setLocation((ds.width - dwin.width) / 2, (ds.height - dwin.height) / 2);


        // add listeners:

        // dialog will not be closed programmatically, so we allow to close
        // it with the window button. This should correspond to NO answer
        this.addWindowListener(new WindowAdapter() {
            // Closing the window counts as NO, so reply is never left at a value from an earlier
            // dialog.
            public void windowClosing(WindowEvent we) {
                reply = false;
                setVisible(false);
            }
        });

        // now associate an action listener with the button click
        yesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reply = true;
                setVisible(false);
            }
        });
        noButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reply = false;
                setVisible(false);
            }
        });
    }


}
