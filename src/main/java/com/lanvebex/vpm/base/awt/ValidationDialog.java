/*
 * Formats an array of server messages into a read-only text area and shows it through JOptionPane,
 * either as a plain notice or as an OK/Cancel question. Both entry points rebuild the panel from
 * the same stored messages, so one instance can be shown several times.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the messages returned by a validation on the server (rules, reports), one line per
 * message with its severity and, when known, the file and line it comes from.
 */
public class ValidationDialog {

    private String title;
    private ENOVIMessage[] messages;

    public ValidationDialog(String aTitle, ENOVIMessage[] theMessages) {
        title = aTitle;
        // A null array becomes empty so buildPanel can loop without checks; the dialog then shows
        // only the text.
        messages = (theMessages == null) ? new ENOVIMessage[0] : theMessages;
    }

    /**
     * Panel with the given text above the list of the messages.
     */
    private JPanel buildPanel(String text) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < messages.length; i++) {
            ENOVIMessage m = messages[i];
            // Null entries are skipped rather than printed, so a partly filled array still
            // displays.
            if (m == null)
                continue;
            sb.append('[').append(m.getSeverity()).append("] ").append(m.getMessage());
            if (m.getFileName() != null && m.getFileName().length() > 0) {
                sb.append(" (").append(m.getFileName()).append(':').append(m.getFileLineNumber()).append(')');
            }
            sb.append('\n');
        }
        JTextArea area = new JTextArea(sb.toString());
        // Read-only, so the user can select the messages but not alter them.
        area.setEditable(false);
        JScrollPane scroll = new JScrollPane(area);
        scroll.setPreferredSize(new Dimension(500, 250));
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        // A null or empty text adds no label, so the messages fill the panel alone.
        if (text != null && text.length() > 0)
            panel.add(new JLabel(text), BorderLayout.NORTH);
        panel.add(scroll, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Shows the messages with the given text until the user closes the dialog.
     */
    public void displayMessages(String text) {
        // Modal: the call blocks until the dialog is closed, with the main frame from
        // CommonSupport as its parent.
        JOptionPane.showMessageDialog(CommonSupport.getMainFrame(), buildPanel(text), title,
                                      JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the messages with the given question; true when the user chooses to continue.
     */
    public boolean promptToContinue(String text) {
        int answer = JOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), buildPanel(text), title,
                                                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        // Closing the window gives CLOSED_OPTION and Cancel gives CANCEL_OPTION, both read as
        // false; only the OK button continues.
        return answer == JOptionPane.OK_OPTION;
    }
}
