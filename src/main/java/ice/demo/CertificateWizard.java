package ice.demo;

import ice.cert.X500Name;
import ice.cert.X509Certificate;
import ice.debug.Debug;
import ice.ssl.CertificateErrorInfo;
import ice.ssl.CertificateEvent;
import ice.ssl.CertificateListener;
import ice.ssl.SSLSocket;
import ice.ssl.ServerCertificateList;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * Implements a modal dialog for IceSSL to interact with the user.
 * This dialog is invoked every time a server certificate event
 * occurs. 
 *
 * <p>
 * To run it, simply launch a new Java process where you
 * need to check the certificate dialog. To run it under netscape
 * or microsoft explorer launch this from the main applet's
 * <code>start()</code> java method: 
 * <pre>
 *  public void start() {
 *      super.start();
 *      new CertificateWizard(new Frame());
 *      ....
 * }
 * </pre>
 * 
 * <p>
 * To use this module, you must first add a server certificate
 * list dialog module to provide feedback from trusted server sites: 
 * 
 * <pre>
 *  public void start() {
 *      super.start();
 *      SSLSocket.setTrustedSiteCertList(new ServerCertificateList());
 *      new CertificateWizard(new Frame());
 *      ....
 * }
 * </pre>
 */
public class CertificateWizard extends Dialog implements CertificateListener,
        ActionListener {

    /**
     * Display modes handed to SSLSocket.setCertEvents by setPopEvents. getPopEvents reads the
     * value back from SSLSocket.
     */
    public static final int POP_ALL_EVENTS = 1;

    public static final int POP_ERROR_EVENTS = 2;

    public static final int POP_NO_EVENTS = 3;

    private static final String TRUSTED_SITE_FILE = "ssl/trustedSite.lst";

    private static Object trustedSites_Lock = new Object();

    private CertificateEvent lastEvent;

    private boolean userAccept;

    private static final Font font = new Font("SansSerif", Font.PLAIN, 10);

    private Frame parentFrame;

    private Button acceptNowButton;

    private Button acceptAlwaysButton;

    private Button rejectButton;

    private Button seeCertButton;

    private Button saveCertButton;

    private Panel generalPanel;

    private ViewCertificateDialog certInfoDialog;

    /**
     * Constructor.
     * The initialisation associates this dialog as a certificate listener
     * for the socket subclass.
     */
    public CertificateWizard(Frame parentFrame) {
        // Modal, so setVisible(true) in certificateReceived blocks until a button hides the
        // dialog.
        super(parentFrame, "Certificate Received", true);
        
        this.parentFrame = parentFrame;
        
        // Create a listener for the certificate events.
         SSLSocket.removeBlockingCertificateListener(SSLSocket.getBlockingCertificateListener());
         // Whichever blocking listener was registered is removed first, so the most recently
         // constructed wizard replaces any earlier one.
         SSLSocket.setBlockingCertificateListener(this);
        
        // Load the list of trusted sites
         ServerCertificateList certList = readCertList();
         // readCertList returns null when the file cannot be read. In that case SSLSocket keeps
         // its current trusted-site list.
         if (certList == null) {
             if (Debug.trace) {
                 Debug.trace("Using the default list of trusted sites");
             }
         } else {
             SSLSocket.setTrustedSiteCertList(certList);
             if (Debug.trace) {
                 StringBuffer buf = new StringBuffer();
                 buf.append("Default list of trusted sites:");
                 Enumeration certs = certList.getList();
                 while (certs.hasMoreElements()) {
                    X509Certificate cert = (X509Certificate) certs.nextElement();
                    buf.append("\n\n");
                    buf.append(cert);
                 }
                 Debug.trace(buf.toString());
             }
         }
        
        // set the font
        setFont(font);
        
        // Creates the certificate information panel
        generalPanel = new Panel();
        generalPanel.setLayout(new BorderLayout());
        add(generalPanel, "Center");
        Panel southPanel = new Panel();
        
        seeCertButton = new Button("See Certificate");
        seeCertButton.addActionListener(this);
        southPanel.add(seeCertButton);
        
        // Creates the buttons accept certificate and reject certificate
        acceptAlwaysButton = new Button("Accept forever");
        acceptAlwaysButton.addActionListener(this);
        southPanel.add(acceptAlwaysButton);
        
        acceptNowButton = new Button("Accept now only");
        acceptNowButton.addActionListener(this);
        southPanel.add(acceptNowButton);
        
        rejectButton = new Button("Reject");
        rejectButton.addActionListener(this);
        southPanel.add(rejectButton);
        
        southPanel.setLayout(new FlowLayout());
        add(southPanel, "South");
    }

    /**
     * Attempts to load the list of trusted sites from the local file system.
     * 
     * @return a system wide list of trusted server certificates.
     */
    private ServerCertificateList readCertList() {
        ServerCertificateList list = null;
        
        try {
            // The static lock keeps reads and writes of the shared file by different wizards from
            // interleaving. The path is relative to the working directory. A missing file raises
            // FileNotFoundException, which is handled below as a failed load.
            synchronized (trustedSites_Lock) {
                InputStream stream = new FileInputStream(TRUSTED_SITE_FILE);
                if (stream != null) {
                    try {
                        list = ServerCertificateList.restoreList(stream);
                    } finally {
                        stream.close();
                    }
                }
            }
        } catch (IOException exc) {
            if (Debug.ex) {
                Debug.ex(exc);
            }
            if (Debug.trace) {
                Debug.trace("Warning: failed to load the list of trusted sites");
            }
        }
        
        return list;
    }
    
    /**
     * Saves the trusted site list to the local file system
     * 
     * @param list a system wide list of trusted server certificates
     */
    private void writeCertList(ServerCertificateList list) {
        try {
            synchronized (trustedSites_Lock) {
                // FileOutputStream truncates the existing file, so the whole list is rewritten on
                // every save.
                OutputStream stream = new FileOutputStream(TRUSTED_SITE_FILE);
                try {
                    list.save(stream);
                } finally {
                    stream.close();
                }
                
            }
            if (Debug.trace) {
                Debug.trace("Saved trusted site certifcate list");
            }
        } catch (IOException exc) {
            // Save failures are only logged. The list already set on SSLSocket still holds the new
            // certificate for this run.
            if (Debug.ex) {
                Debug.ex(exc);
            }
            if (Debug.trace) {
                Debug.trace("Cannot save trusted site list");
            }
        }
    }
    
    public CertificateEvent getLastEvent () {
        return lastEvent;
    }
    
    /**
     * userAccept is reset before the modal dialog blocks, so an earlier accept never carries over.
     * The returned value is the button the user pressed.
     */
    public boolean certificateReceived(CertificateEvent ev) {
        lastEvent = ev;
        userAccept = false;
        construct();
        pack();
        setVisible(true);
        return userAccept;
    }

    /**
     * Set the display scheme for this dialog box.
     * 
     * CertificateDialog can be displayed when :
     * <ul>
     * <li>POP_ALL_EVENTS : the dialog is always displayed</li>
     * <li>POP_ERROR_EVENTS : the dialog is displayed only when errors occur
     * <li>POP_NO_EVENTS : for debuging
     * </ul>
     */
    public void setPopEvents(int flag) {
        SSLSocket.setCertEvents(flag);
    }

    /**
     * Get this dialog's display scheme
     */
    public int getPopEvents() {
        return SSLSocket.getCertEvents();
    }

    private void construct() {
        X509Certificate cert = lastEvent.getCertificate();
        CertificateErrorInfo[] info = lastEvent.getErrors();
        // The event source must be an SSLSocket, otherwise this cast throws ClassCastException.
        String host = ((SSLSocket) lastEvent.getSource()).getInetAddress()
                .getHostName();
        // The same wizard is reused for every event, so labels from the previous one are cleared
        // first.
        generalPanel.removeAll();
        generalPanel.add(new Label("A certificate has been received from: "
                + host), "North");
        // If a certificate is present, then it is displayed
        if (cert != null) {
            seeCertButton.setVisible(true);
            // A new viewer is built for each event and packed now so See Certificate can show it
            // at once. The button is hidden when there is no certificate.
            certInfoDialog = new ViewCertificateDialog(cert, parentFrame);
            certInfoDialog.pack();
        } else {
            seeCertButton.setVisible(false);
        }
        // Hidden first so it never stays visible from a previous event. It is shown again only
        // when an untrusted-signer error (id 1) is present.
        acceptAlwaysButton.setVisible(false);
        // Displays the error messages.
        if (info.length > 0) {
            Panel centerPanel = new Panel();
            centerPanel.add(new Label("With the following security errors:"));
            for (int i = 0; i < info.length; ++i) {
                // error id 1: the signer of the certificate is not trusted
                if (info[i].getId() == 1) {
                    centerPanel.add(new Label("" 
                        + (i + 1) + ". " +
                        "The certificate's signer is not trusted."));
                    centerPanel.add(new Label("   The signer is distinguished name is:"));
                    // For id 1, getFaulty must be an X500Name, otherwise this cast throws
                    // ClassCastException. Only the element values are listed, not their names.
                    X500Name signerDN = (X500Name) info[i].getFaulty();
                    Enumeration elements = signerDN.getAllElements();
                    while (elements.hasMoreElements()) {
                        String elementName = (String) elements.nextElement();
                        String[] elementValues = signerDN.getElementArray(elementName);
                        for (int j = 0; j < elementValues.length; ++j) {
                            String value = elementValues[j];
                            centerPanel.add(new Label("      " + value));
                        }
                    }
                    centerPanel.add(new Label("   Be very careful when accepting certificates " 
                        + "signed by untrusted certificate authorities."));
                    acceptAlwaysButton.setVisible(true);
                } else {
                    centerPanel.add(new Label("" + (i + 1) + ". " +
                        info[i].getMessage()));
                }
            }
            // One column and as many rows as labels, so each line gets its own row.
            centerPanel.setLayout(new GridLayout(centerPanel
                    .getComponentCount(), 1));
            generalPanel.add(centerPanel, "Center");
        }
    }

    /**
     * The user's decision is returned to SSLSocket
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == acceptAlwaysButton) {
            // getTrustedSiteCertList must not return null here. The certificate is added to the
            // live list, set back on SSLSocket and written to TRUSTED_SITE_FILE, so later sessions
            // accept it without asking.
            ServerCertificateList list = SSLSocket.getTrustedSiteCertList();
            list.addCertificate(lastEvent.getCertificate());
            SSLSocket.setTrustedSiteCertList(list);
            writeCertList(list);
            userAccept = true;
            // Every decision disposes the viewer before hiding, so it does not outlive the event
            // it was built for.
            if (certInfoDialog != null) {
                certInfoDialog.dispose();
            }
            setVisible(false);
        } else if (event.getSource() == acceptNowButton) {
            userAccept = true;
            if (certInfoDialog != null) {
                certInfoDialog.dispose();
            }
            setVisible(false);
        } else if (event.getSource() == rejectButton) {
            userAccept = false;
            if (certInfoDialog != null) {
                certInfoDialog.dispose();
            }
            setVisible(false);
        } else if (event.getSource() == seeCertButton) {
            certInfoDialog.setVisible(true);
        }
    }
    
    private static String host = "www.belsign.be";

}
