package ice.demo;

import ice.cert.X509Certificate;
import ice.ssl.CertificateErrorInfo;
import ice.ssl.CertificateEvent;
import ice.ssl.CertificateListener;
import ice.ssl.SSLSocket;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This class is a dialog box allowing the user to decide if the certificate
 * occuring during the negotiation must be accepted.
 *
 * <p>
 * CertificateDialog fulfills two rules:first it catches all the ssl certificate
 * events to be able to display them. Then,if the certificate is rejected by
 * the API (Presence of errors : expired ...), it displays the dialog.
 *
 * To run it, simply launch a new Java process where you
 * need to check the certificate dialog. To run it under netscape
 * or microsoft explorer launch this from the main applet's
 * <code>start()<code> java method: 
 * <pre>
 *  public void start() {
 *      super.start();
 *      new CertificateDialog(new Frame());
 *      ....
 *   }
 * </pre>
 */
public class CertificateDialog extends Dialog implements CertificateListener,
        ActionListener {

    /**
     * Display modes handed to SSLSocket.setCertEvents by setPopEvents. getPopEvents reads the
     * value back from SSLSocket.
     */
    public static final int POP_ALL_EVENTS = 1;

    public static final int POP_ERROR_EVENTS = 2;

    public static final int POP_NO_EVENTS = 3;

    private CertificateEvent lastEvent;

    private boolean userAccept;

    Button acceptButton;

    Button rejectButton;

    Panel generalPanel;

    /**
     * Constructor.
     * The initialisation associates this dialog as a certificate listener
     * for the socket sublcass.
     */
    public CertificateDialog(Frame parentFrame) {
        // Modal (third argument true), so setVisible(true) in certificateReceived blocks until a
        // button hides the dialog.
        super(parentFrame, "Certificate Received", true);
        // creates a listener for the certificate events.
         SSLSocket.removeBlockingCertificateListener(SSLSocket.getBlockingCertificateListener());
         // Whichever blocking listener was registered is removed first, so the most recently
         // constructed dialog replaces any earlier one.
         SSLSocket.setBlockingCertificateListener(this);
        
        // set the font
        java.awt.Font font = new java.awt.Font("SansSerif", java.awt.Font.PLAIN,
                10);
        setFont(font);
        // Creates the certificate information panel
        generalPanel = new Panel();
        generalPanel.setLayout(new BorderLayout());
        add(generalPanel, "Center");
        Panel northPanel = new Panel();
        // Creates the buttons accept certificate and reject certificate
        acceptButton = new Button("Accept");
        acceptButton.addActionListener(this);
        northPanel.add(acceptButton);
        rejectButton = new Button("Reject");
        rejectButton.addActionListener(this);
        northPanel.add(rejectButton);
        northPanel.setLayout(new FlowLayout());
        add(northPanel, "South");
    }

    public CertificateEvent getLastEvent () {
        return lastEvent;
    }
    
    /**
     * Called for each certificate event. It blocks on the modal dialog and returns the user's
     * choice. userAccept is reset first so an earlier Accept never carries over to this
     * certificate.
     */
    public boolean certificateReceived(CertificateEvent ev) {
        lastEvent = ev;
        userAccept = false;
        construct(ev);
        pack();
        setVisible(true);
        return userAccept;
    }

    /**
     * Set the display scheme for this dialog box.
     * 
     * CertificatDialog can be displayed when :
     * <ul>
     * <li>POP_ALL_EVENTS : the dialog is always displayed</li>
     * <li>POP_ERROR_EVENTS : the dialog is displayed only when errors occur
     * <li>POP_NO_EVENTS : for debuging
     * </ul>
     */
    public void setPopEvents(int flag) {
        // The mode is not stored in this dialog but in SSLSocket, so a call on any dialog changes
        // what getPopEvents returns for all of them.
        SSLSocket.setCertEvents(flag);
    }

    /**
     * Get this dialog's display scheme
     */
    public int getPopEvents() {
        return SSLSocket.getCertEvents();
    }

    private void construct(CertificateEvent ev) {
        X509Certificate cert = ev.getCertificate();
        // getErrors must return an array, possibly empty. Null would fail at info.length below.
        CertificateErrorInfo[] info = ev.getErrors();
        // The event source must be an SSLSocket, otherwise this cast throws ClassCastException.
        String host = ((SSLSocket) ev.getSource()).getInetAddress()
                .getHostName();
        // The same dialog is reused for every certificate, so labels from the previous event are
        // cleared first.
        generalPanel.removeAll();
        generalPanel.add(new Label("A certificate has been received from: "
                + host), "North");
        // If a certificate is present, then it is displayed
        if (cert != null) {
            Panel northPanel = new Panel();
            northPanel.add(new Label("Certificate information:"));
            northPanel.add(new Label("* Issued by: "
                    + cert.getIssuerDN().getName()));
            northPanel.add(new Label("* Issued to: "
                    + cert.getSubjectDN().getName()));
            northPanel.add(new Label("* Signature algorithm: "+cert.getSigAlgName()));
            northPanel.add(new Label("* Valid from: " + cert.getNotBefore().toString()));
            northPanel.add(new Label("* Valid to: " + cert.getNotAfter().toString()));
            // One column and as many rows as labels, so each line gets its own row.
            northPanel.setLayout(new GridLayout(northPanel.getComponentCount(),
                    1));
            generalPanel.add(northPanel, "South");
        }
        // Displays the error messages.
        if (info.length > 0) {
            Panel centerPanel = new Panel();
            centerPanel.add(new Label("With the following security errors:"));
            for (int i = 0; i < info.length; i++) {
                centerPanel.add(new Label("" + (i + 1) + ". " +
                    info[i].getMessage()));
            }
            centerPanel.setLayout(new GridLayout(centerPanel
                    .getComponentCount(), 1));
            generalPanel.add(centerPanel, "Center");
        }
    }

    /**
     * The user's decision is returned to SSLSocket
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == acceptButton) {
            // Hiding the modal dialog is what lets certificateReceived return with this choice.
            userAccept = true;
            setVisible(false);
        } else if (event.getSource() == rejectButton) {
            userAccept = false;
            setVisible(false);
        }
    }

    private static String host = "www.belsign.be";

    /**
     * Standard HTTPS port. The host is replaced by the first command-line argument when one is
     * given.
     */
    private static final int PORT = 443;

    public static void main(String[] arg) {
        // Prepare the components
        SSLSocket.init();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        toolkit.getScreenSize();
        Frame aFrame = new Frame();
        CertificateDialog dialogBox = new CertificateDialog(aFrame);
        dialogBox.setPopEvents(CertificateDialog.POP_ERROR_EVENTS);
        // Here the user specify the URL he needs to check.
        if (arg.length > 0) {
            host = arg[0];
        }
        System.out.println("connecting to https://" + host + " ...");
        // resolves the address of the host
        InetAddress addr = null;
        try {

            addr = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            System.err.println("Unknown host " + host);
            System.exit(1);
        }
        try {

            SSLSocket ss = new SSLSocket(addr, PORT);
            // send a http request
            OutputStream os = ss.getOutputStream();
            System.out.println("connected.");
            System.out.println("sending http request...");
            StringBuffer sb = new StringBuffer();
            // HTTP/1.1 requires a Host header, and the empty line after it ends the request.
            sb.append("GET / HTTP/1.1\r\n");
            sb.append("host: " + host + ":" + PORT + "\r\n");
            sb.append("\r\n");
            os.write(sb.toString().getBytes(), 0, sb.length());
            System.out.println("request sent.");
            InputStream is = ss.getInputStream();
            System.out.println("reading answer...");
            int num = 0;
            int i;
            // Reads the characters received, until it encounters two consecutive
            // return
            while ((i = is.read()) != -1) {
                // num counts consecutive CR (13) and LF (10) bytes. Four in a row, as in
                // "\r\n\r\n", mark the end of the response headers, so only the headers are
                // printed.
                if (i == 13 || i == 10)
                    num++;
                else
                    num = 0;
                System.out.print("" + (char) i);
                if (num >= 4)
                    break;
            }
            // After the break, i holds the last CR or LF and never -1. This message therefore
            // appears only when the stream ended before the headers did.
            if (i == -1) {
                System.out.println("nothing to read : socket might be closed");
                System.out.println("(this is what happends if the certificate "
                        + "is rejected)");
            }
            System.out.println("end of connection.");
            ss.close();
            System.exit(1);
        } catch (IOException e) {
            System.err.println("IOException caught in connection: \n"
                    + e.getMessage());
            System.exit(1);
        }
    }
}
