/*
 * Reacts only to a right-button press on the template panel. It builds a modal dialog with a name
 * field and, on OK, passes the typed text to AddATemplate. Apart from a trace line, that method's
 * only effect is to flip the static TemplateView.areTabsFound; the name itself is not stored.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

//
//The MouseListener for the Template Panel itself.
//
class TemplatePanelMouseListener
        implements MouseListener {
    /**
     * Replaced on each right-button press, so each dialog gets its own panel, field and listeners.
     */
    private OKCancelCommandDialog dialog;
    private JTextField newTemplateTextField;
    
    public void mouseClicked(MouseEvent event) {
    }
    
    public void mouseEntered(MouseEvent event) {
    }
    
    public void mouseExited(MouseEvent event) {
    }
    
    public void mouseReleased(MouseEvent event) {
    }
    
    //  
    // Fire up an OKCancelCommandDialog asking for a template name when the
    // user right-clicks on the panel.
    //
    public void mousePressed(MouseEvent event) {
                
        if (SwingUtilities.isRightMouseButton(event)) {
            DocDirUtil.trace.println("Right Mouse Clicked");
            dialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
                    EnoviaLanguage.DocumentDirectorRB.getString("addTemplTag"));

            dialog.OKButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Reads the newTemplateTextField field when OK is clicked rather than when the
                    // listener is made, so it sees the field built for the latest dialog.
                    AddATemplate(newTemplateTextField.getText());
                }
            });

            dialog.cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DocDirUtil.trace.println("Cancel has been selected");        
                }
                    });
            
            JPanel newTemplatePanel = new JPanel();
            newTemplatePanel.add(new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("enterTemplNameTag")));

            newTemplateTextField = new JTextField(12);
            newTemplatePanel.add(newTemplateTextField);

            dialog.addToSouthPanel(newTemplatePanel);
                    

            // Modal, so show blocks this mouse handler until the dialog closes.
            dialog.setModal(true);
            dialog.centerDialog();
            dialog.pack();
            dialog.show();

        }
    } // end mousePressed(...)
    
    //
    // Logs the entered name and toggles TemplateView.areTabsFound.
    //
    public void AddATemplate(String newTemplateName) {
        DocDirUtil.trace.println("Your new template name is " + newTemplateName);
        
        // Each call inverts the flag, so two OK presses in a row leave it where it started,
        // whatever names were typed.
        if (TemplateView.areTabsFound == true)
        {
            TemplateView.areTabsFound = false;
        }
        else
        {
            TemplateView.areTabsFound = true;
        }

    }    
}
