/*
 * Shows a modal dialog that lists error messages in a read-only, scrolling text area above a
 * single OK button. The constructor creates taDesc first, because DefineErrorPanel appends to it;
 * DefineBottomPanel then adds the button, and both panels go into a BorderLayout. showMe builds,
 * packs and centers the dialog on the screen, then shows it. Because the dialog is modal, that
 * call blocks until OK or the window's close box disposes it, and both paths run the overridden
 * dispose.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
* This class is invoked whenever a error message needs to be displayed. It is a
* generic message which can be invoked with a title.
*/
class VPMDetailErrorDialog extends JDialog implements ActionListener {

    private Frame frame;
    private CATJOvalButton bOK;
    private JPanel errorPanel;
    private JPanel backgroundPanel;
    private JPanel bottomPanel;
    public JTextArea taDesc;


    private final String str_OK = VpmLanguage.vpm_CommonRB.getString("ErrorDialog.OK");
    private final String str_cancel = VpmLanguage.vpm_CommonRB.getString("ErrorDialog.CANCEL");

    /**
     * Passing true makes the dialog modal to the given frame.
     */
    public VPMDetailErrorDialog(Frame frame, String title, String[] errorMessage) {
        super(frame, title, true);
        this.taDesc = new JTextArea("", 10, 30);
        this.frame = frame;

        backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new BorderLayout());
        getContentPane().add(backgroundPanel);

        DefineErrorPanel(errorMessage);
        DefineBottomPanel();

        backgroundPanel.add("North", errorPanel);
        backgroundPanel.add("South", bottomPanel);
    }

    public void DefineErrorPanel(String[] errorMessage) {

        errorPanel = new JPanel();
        errorPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 7));
        for (int i = 0; i < errorMessage.length; i++) {
            // Each message is preceded by a newline, so the text starts with an empty line
            // followed by one line per message; an empty array leaves the area blank.
            taDesc.append("\n");
            taDesc.append(errorMessage[i]);
        }
        taDesc.setEditable(false);
        JScrollPane jscPanel = new JScrollPane(taDesc);
        errorPanel.add(jscPanel);
    }

    public void DefineBottomPanel() {

        bottomPanel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints gridCons = new GridBagConstraints();
        bottomPanel.setLayout(gridBag);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 30));

        gridCons.fill = GridBagConstraints.HORIZONTAL;
        gridCons.weightx = 0.0;
        gridCons.weighty = 0.0;
        bOK = new CATJOvalButton(str_OK);
        bOK.addActionListener(this);
        bOK.setOpaque(false);
        bottomPanel.add(bOK);
    }

    public void actionPerformed(ActionEvent e) {

        // Only the OK button closes the dialog; the cursor is reset in either case.
        if (e.getSource().equals(bOK)) {
            System.out.println("Ok");
            this.dispose();
        }
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void dispose() {
        // Besides closing, dispose hides the application's waiting cursor and empties the content
        // pane; DISPOSE_ON_CLOSE in showMe makes the close box go through here as well.
        CommonSupport.hideWaitingCursor();
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getContentPane().removeAll();
        super.dispose();
    }

    /**
     * Static method to pop up a Dialog
     * 
     * @param frame
     *                   Dialog is pop up with this frame. If it is null,
     *                   dialog is alone.
     * @param title
     *                   messge title
     * @param errorMessage
     *                   message strings
     */
    public static final synchronized void showMe(Frame frame, String title, String[] errorMessage) {

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        VPMDetailErrorDialog msgDialog = new VPMDetailErrorDialog(frame, title, errorMessage);
        msgDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        msgDialog.pack();
        // Centering subtracts half the packed size from half the screen size: a 400-wide dialog on
        // a 1920-wide screen sits at x = 960 - 200 = 760.
        msgDialog.setLocation(dim.width / 2 - msgDialog.getSize().width / 2,
                dim.height / 2 - msgDialog.getSize().height / 2);
        msgDialog.setVisible(true);
    }
}
