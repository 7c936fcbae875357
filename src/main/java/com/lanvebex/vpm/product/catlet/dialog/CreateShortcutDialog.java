/*
 * Lets the user pick a save location in a file chooser and writes the text form of the stored UUID
 * bytes to that file. The constructor keeps the byte array. doDialog builds the chooser, limits it
 * to directories and files ending in the suffix, then writes the file once the user approves.
 */
package com.lanvebex.vpm.product.catlet.dialog;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class CreateShortcutDialog {

    /**
     * Stored as given, without a copy, so changes to the caller's array before doDialog runs show
     * up in the written file.
     */
    byte[] UUID;

    public CreateShortcutDialog (byte[] iUUID) {
        this.UUID = iUUID;
    }

    public void doDialog (Component iComp) {
        JFileChooser Chooser = new JFileChooser();
        // Hide two of the chooser's built-in controls.
        Component[] iComps = Chooser.getComponents();
        // Reaches into the chooser's own component tree by position: child 1 is cast to JPanel and
        // its children 11 and 12 are removed. The guards only skip the removal when there are too
        // few children.
        if(iComps != null && iComps.length > 1) {
            JPanel myPanel = (JPanel)iComps[1];
            Component[] iTabIn1Comp = myPanel.getComponents();
            if(iTabIn1Comp != null && iTabIn1Comp.length > 12) {
                // Both targets come from the array taken before any removal, and removal is by
                // reference, so removing the first does not shift which component the second call
                // removes.
                myPanel.remove(iTabIn1Comp[11]);
                myPanel.remove(iTabIn1Comp[12]);
            }
        }
        String sEND_SI_FILE_EXTENSION = "ENOCtxt";
        // The Filter will only show directories and ENOCtxt files.
        FileFilter SetupFilter = new javax.swing.filechooser.FileFilter() {
                                            public boolean accept (File f) {
                                                if (null != f) {
                                                    if (f.isDirectory())
                                                        return true;
                                                    // The match is case-sensitive and needs no dot, so a
                                                    // name such as "notesENOCtxt" is accepted too.
                                                    if (f.getName().endsWith(sEND_SI_FILE_EXTENSION))
                                                        return true;
                                                }
                                                return false;
                                            }
                                            public String getDescription () {
                                                return sEND_SI_FILE_EXTENSION + " " + VpmLanguage.VPMProductEditorRB.getString("shortcutFileDesc.InfoMessage");
                                            }
                                         };

        Chooser.addChoosableFileFilter(SetupFilter);
        //remove the accept-all filter
        Chooser.removeChoosableFileFilter(Chooser.getAcceptAllFileFilter());

        int iJFChDiagReturn = Chooser.showSaveDialog(iComp);

        if (iJFChDiagReturn == JFileChooser.APPROVE_OPTION) {
            try{
                File iTempFile = Chooser.getSelectedFile();
                String sAbsolutePath = iTempFile.getAbsolutePath();
                // Example: choosing "plant" writes "plant.ENOCtxt", while a path already ending in
                // the suffix is kept. An existing file is overwritten by the FileWriter.
                boolean check = sAbsolutePath.endsWith(sEND_SI_FILE_EXTENSION);
                if(check == false)
                   iTempFile = new File(sAbsolutePath+"."+sEND_SI_FILE_EXTENSION);
                PrintWriter out = new PrintWriter(new BufferedWriter( new FileWriter(iTempFile)));
                // Writes the UUID text with no line terminator, and close flushes the buffered
                // writer. On IOException the stack trace is printed and the method returns
                // normally, so the caller gets no failure signal.
                out.print(UUIDObject.seqToString(UUID));
                out.close();
            } catch (IOException iException){
                iException.printStackTrace ();
            }
        }
    }
}
