package ice.demo;

import ice.cert.X500Name;
import ice.cert.X509Certificate;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Implements a modal dialog for the user to view an X.509 certificate.
 * The validity dates, the issuer and the subject of the certificate are
 * shown in the dialog box. The user has the option to save the certificate.
 */
public class ViewCertificateDialog extends Dialog implements ActionListener {

    private Button okButton;

    private Button saveCertButton;
    
    private X509Certificate cert;
    
    private static final Font font = new Font("SansSerif", Font.PLAIN, 10);
    
    /**
     * Constructor.
     * Builds the panels showing the given certificate.
     */
    public ViewCertificateDialog(X509Certificate cert, Frame parentFrame) {
        // Modal. The parent must be a Frame, because actionPerformed casts getParent() to Frame
        // for the dialogs it opens.
        super(parentFrame, "Certificate Information", true);
        
        this.cert = cert;
        
        Panel southPanel = new Panel();
        
        // set the font
        setFont(font);
        
        // Creates the buttons save certificate or OK
        saveCertButton = new Button("Save certificate");
        saveCertButton.addActionListener(this);
        southPanel.add(saveCertButton);
        
        okButton = new Button("OK");
        okButton.addActionListener(this);
        southPanel.add(okButton);
        
        southPanel.setLayout(new FlowLayout());
        add(southPanel, "South");
        
        // Set certificate dates
        Panel datesPanel = new Panel();
        datesPanel.add(new Label("Certificate valid from : " + 
            cert.getNotBefore().toString()));
        datesPanel.add(new Label("Certificate valid to : " +
            cert.getNotAfter().toString()));
        datesPanel.setLayout(new GridLayout(2, 1));
        add(datesPanel, "North");
        
        // Set certificate issuer info
        Panel issuerPanel = new Panel();
        issuerPanel.add(new Label("Certificate issued by: "));
        // getIssuerDN must return an X500Name for this cast. Only element values are shown, one
        // label each, without their names.
        X500Name issuer = (X500Name) cert.getIssuerDN();
        Enumeration elements = issuer.getAllElements();
        while (elements.hasMoreElements()) {
            String elementName = (String) elements.nextElement();
            String[] elementValues = issuer.getElementArray(elementName);
            for (int i = 0; i < elementValues.length; ++i) {
                issuerPanel.add(new Label(elementValues[i]));
            }
        }
        
        // Set certificate subject info
        Panel subjectPanel = new Panel();
        subjectPanel.add(new Label("Certificate issued for: "));
        X500Name subject = (X500Name) cert.getSubjectDN();
        elements = subject.getAllElements();
        while (elements.hasMoreElements()) {
            String elementName = (String) elements.nextElement();
            String[] elementValues = subject.getElementArray(elementName);
            for (int i = 0; i < elementValues.length; ++i) {
                subjectPanel.add(new Label(elementValues[i]));
            }
        }
        
        // Make sure the panel are all the same size
        int count = Math.max(subjectPanel.getComponentCount(), 
            issuerPanel.getComponentCount());
        
        // Both columns get the larger row count so issuer and subject labels line up. For example,
        // 5 issuer and 3 subject labels give 5 rows each, and the shorter column keeps empty rows.
        subjectPanel.setLayout(new GridLayout(count, 1));
        issuerPanel.setLayout(new GridLayout(count, 1));
        
        Panel centerPanel = new Panel();
        centerPanel.add(issuerPanel);
        centerPanel.add(subjectPanel);
        // Issuer column on the left, subject column on the right.
        centerPanel.setLayout(new GridLayout(1, 2));
        
        add(centerPanel, "Center");
    }
    
    /**
     * Closes the dialog or saves the certificate to a file chosen by the user.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            setVisible(false);
        } else if (event.getSource() == saveCertButton) {
            // create a file dialog box to prompt the user.
            FileDialog dialog = new FileDialog((Frame) getParent(), 
                "Save certificate", FileDialog.SAVE);
            dialog.setFile("*.der");
            // The FileDialog is modal, so this waits for the user. A null directory or file means
            // the user cancelled.
            dialog.setVisible(true);
            String dir = dialog.getDirectory();
            String file = dialog.getFile();
            
            if (dir == null || file == null) {
                return;
            }
            
            try {
                FileOutputStream outStream = new FileOutputStream(dir +
                    File.separator + file);
                cert.save(outStream);
                outStream.close();
            } catch (IOException exc) {
                // Any write failure shows a modal error box, which its own OK button closes by
                // disposing it. This local okButton shadows the field of the same name.
                final Dialog dlg = new Dialog((Frame) getParent(),
                    "Error", true);
                dlg.add(new Label("Error while saving file."), "Center");
                Button okButton = new Button("OK");
                dlg.add(okButton, "South");
                okButton.addActionListener(new ActionListener() {
                
                    public void actionPerformed(ActionEvent closeEvent) {
                        dlg.dispose();
                    }
                });
                dlg.pack();
                dlg.setVisible(true);
            }
        }
    }
}
