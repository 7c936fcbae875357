/*
 * Asks the user whether to accept a server certificate received through the ice.ssl package, and
 * keeps a saved list of certificates that were accepted permanently. The single instance registers
 * itself as SSLSocket's blocking certificate listener and, when created, loads the saved list into
 * SSLSocket. certificateReceived records the event, fills the dialog with the server name and any
 * certificate errors, shows it, and returns the userAccept flag that actionPerformed sets.
 * Accepting forever also adds the certificate to SSLSocket's site list and saves that list. Show
 * and hide buttons toggle a panel with the validity dates, issuer and subject.
 */
package com.lanvebex.catweb.base.net.url.util;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.EBrowserLanguage;
import com.lanvebex.catweb.base.util.Trace;

import ice.cert.X500Name;
import ice.cert.X509Certificate;
import ice.ssl.CertificateErrorInfo;
import ice.ssl.CertificateEvent;
import ice.ssl.CertificateListener;
import ice.ssl.SSLSocket;
import ice.ssl.ServerCertificateList;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 *  Class which handle ICE certificate callback. It use a DialogBox
 */
public class ICECertificateService implements CertificateListener, ActionListener
{

    /** Keys for certificat management properties.
     */
    public static final int POP_ALL_EVENTS   = 1;  // pop for every certificate event
    public static final int POP_ERROR_EVENTS = 2; // pop on certificate errors
    public static final int POP_NO_EVENTS    = 3; // never pop

    /**
     * Name of the setting repository. With ".lst" appended, it is also the name of the file inside
     * it that holds the saved certificate list.
     */
    private static final String TRUSTED_SITE_REPO = "PortalTrustedSite";
    /**
     * Null when getRepository finds no repository; reading and writing the list are then skipped.
     */
    private SettingRepository certificateSettingRepo = null;

    private static ICECertificateService instance = null;
    private static final String dialogName = "ICECertificateDialog";

    private DialogBox dialog;
    private Panel workarea;

    private static final String SHOW_CERT_CMD = "SHOW_CERT";
    private static final String HIDE_CERT_CMD = "HIDE_CERT";
    private static final String ACCEPT_FOREVER_CMD = "ACCEPT_FOREVER";
    private static final String ACCEPT_NOW_CMD = "ACCEPT_NOW";
    private static final String REJECT_CMD = "REJECT";

    /**
     * Detail panel built on demand by showCertificate. It is kept between show and hide clicks,
     * and dropped in hideDialog so the next event builds one for its own certificate.
     */
    private BorderPanel certificateView;
    /**
     * The event being decided. actionPerformed and showCertificate read its certificate, so it
     * must be set before the dialog is shown.
     */
    private CertificateEvent lastEvent;
    /**
     * Answer returned by certificateReceived; written only by actionPerformed.
     */
    private boolean userAccept;

   private Trace trace=Trace.getInstance("ICECertificateService");



    private ICECertificateService()
    {
        // The listener currently registered is removed first, and then this instance takes its
        // place.
        SSLSocket.removeBlockingCertificateListener(SSLSocket.getBlockingCertificateListener());
        SSLSocket.setBlockingCertificateListener(this);
        // Loading the saved list here means SSLSocket already holds previously accepted
        // certificates before the first certificateReceived call.
        certificateSettingRepo = SettingRepository.getRepository(TRUSTED_SITE_REPO);
        if (certificateSettingRepo != null)
           readSettingRepo();
    }

    public static ICECertificateService getInstance()
    {
        if (instance == null)
        {
            instance = new ICECertificateService();
        }
        return instance;
    }

    /**
    * Notify when receiving certificate
    */
    public boolean certificateReceived(CertificateEvent evt)
    {
        trace.println("certificateReceived ");

        lastEvent = evt;
        // Closing the dialog without pressing a button leaves the certificate rejected.
        userAccept = false;
        if (dialog == null)
            initializeDialog();
        constructCertificateInfos();
        dialog.pack();
        // certificateReceived returns whatever userAccept holds once setVisible returns. The
        // result reflects the user's button only if setVisible waits until a button handler hides
        // the dialog.
        dialog.setVisible(true);
        trace.println("..... accept certificat = "+userAccept);

        return userAccept;
    }


    /**
     * Create the dialog with its buttons and work area
     */
    private void initializeDialog()
    {
        if (dialog == null)
        {
            dialog = new DialogBox(
                                      CommonSupport.getMainFrame(),
                                      EBrowserLanguage.getWidgetsString("ICE_CertificateTitle"),
                                      true,
                                      true);
            dialog.setName(dialogName);

            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_ShowCertificat"),
                                       SHOW_CERT_CMD);
            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_HideCertificat"),
                                       HIDE_CERT_CMD);
            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_AcceptForeverCertificat"),
                                       ACCEPT_FOREVER_CMD);
            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_AcceptCertificat"),
                                       ACCEPT_NOW_CMD);
            dialog.addRightCATButtonIF(EBrowserLanguage.getWidgetsString("ICE_RejectCertificate"),
                                       REJECT_CMD);
            dialog.addButtonActionListener(this);

            workarea = new Panel();
            workarea.setLayout(new BorderLayout());
            dialog.add(workarea);
        }
        dialog.invalidate();
        dialog.validate();
    }


    private void constructCertificateInfos()
    {
        X509Certificate certificate = lastEvent.getCertificate();
        CertificateErrorInfo[] errors = lastEvent.getErrors();
        // The event source is cast to SSLSocket, so an event from any other source fails here with
        // a ClassCastException.
        String server = ((SSLSocket) lastEvent.getSource()).getInetAddress().getHostName();

        // Clearing the work area removes the texts of the previous event before the new labels are
        // added.
        workarea.removeAll();

        workarea.add(new Label(EBrowserLanguage.getWidgetsString("ICE_ReceivedCertificatFrom") + " " +server),
                     BorderLayout.NORTH);

        // Each event starts with the hide button and the accept-forever button hidden. The show
        // button appears only when there is a certificate to display.
        dialog.getCATButtonIF(HIDE_CERT_CMD).getGUI().setVisible(false);
        if (certificate != null)
            dialog.getCATButtonIF(SHOW_CERT_CMD).getGUI().setVisible(true);
        else
            dialog.getCATButtonIF(SHOW_CERT_CMD).getGUI().setVisible(false);
        dialog.getCATButtonIF(ACCEPT_FOREVER_CMD).getGUI().setVisible(false);


        // getErrors must not return null. With an empty array, the work area shows only the server
        // line.
        if (errors.length > 0)
        {
            Panel errorpanel = new Panel();
            errorpanel.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateError")));
            // Labels are numbered from 1: i+1 is added as integers before being joined with the
            // text, so with i at 0 the second branch shows "1. " followed by the message.
            for (int i=0;i<errors.length;i++)
            {
                // error id 1: the signer is not trusted
                if (errors[i].getId() == 1)
                {
                    // list the untrusted signer
                    errorpanel.add(new Label(i+1+EBrowserLanguage.getWidgetsString("ICE_CertificateNotTrusted")));
                    errorpanel.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateSigner")));

                    // The faulty object of this error is cast to X500Name. Every value of every
                    // name element becomes its own indented label.
                    X500Name signer = (X500Name)errors[i].getFaulty();
                    Enumeration elements = signer.getAllElements();
                    while(elements.hasMoreElements())
                    {
                        String[] infos = signer.getElementArray((String)elements.nextElement());
                        for(int j=0;j<infos.length;j++)
                        {
                            errorpanel.add(new Label("      "+infos[j]));
                        }
                    }

                    errorpanel.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificatWarningAccept")));


                    // allow accepting the certificate forever
                    dialog.getCATButtonIF(ACCEPT_FOREVER_CMD).getGUI().setVisible(true);
                }
                else
                    errorpanel.add(new Label(i+1 + ". " + errors[i].getMessage()));
            }
            // Setting the rows to the component count gives each label its own row. For example, a
            // title plus two error labels makes a 3-by-1 grid.
            errorpanel.setLayout(new GridLayout(errorpanel.getComponentCount(), 1));

            workarea.add(errorpanel, BorderLayout.CENTER);
        }
    }


    /**
     * Dropping certificateView after hiding matters because showCertificate reuses an existing
     * view, which would otherwise show the previous certificate for the next event.
     */
    private void hideDialog()
    {
        dialog.setVisible(false);
        if (certificateView != null)
            dialog.remove(certificateView);
        certificateView = null;
    }

    /**
     * Create the panel with the server certificate informations
     */
    private void showCertificate(X509Certificate certificate)
    {
        // A view already built for this event is only made visible again, not rebuilt.
        if (certificateView != null)
        {
            certificateView.setVisible(true);
            dialog.invalidate();
            dialog.validate();
            dialog.pack();
            return;
        }

        certificateView = new BorderPanel();
        certificateView.setLayout(new BorderLayout());
        certificateView.setDALBorder();

        Panel p;

        p = new Panel();
        // certificate must be non-null here. The show button that leads here is only made visible
        // when the event carries a certificate.
        p.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateValidFrom")+" "+certificate.getNotBefore().toString()));
        p.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateValidTo")+" "+certificate.getNotAfter().toString()));
        p.setLayout(new GridLayout(2,1));
        certificateView.add(p, BorderLayout.NORTH);

        Panel pi = new Panel();
        pi.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateIssuedBy")));
        // Issuer and subject names are cast to X500Name, and every value of every element becomes
        // one label in its column.
        X500Name issuer = (X500Name)certificate.getIssuerDN();
        Enumeration elements = issuer.getAllElements();
        while(elements.hasMoreElements())
        {
            String[] infos = issuer.getElementArray((String)elements.nextElement());
            for(int j=0;j<infos.length;j++)
            {
                pi.add(new Label(infos[j]));
            }
        }

        Panel ps = new Panel();
        ps.add(new Label(EBrowserLanguage.getWidgetsString("ICE_CertificateIssuedFor")));

       X500Name subject = (X500Name)certificate.getSubjectDN();
        elements = subject.getAllElements();
        while(elements.hasMoreElements())
        {
            String[] infos = subject.getElementArray((String)elements.nextElement());
            for(int j=0;j<infos.length;j++)
            {
                ps.add(new Label(infos[j]));
            }
        }

        // Both columns get the same row count so their labels line up. An issuer giving 4 labels
        // and a subject giving 6 makes both grids 6 by 1.
        int sz = Math.max(ps.getComponentCount(), pi.getComponentCount());
        ps.setLayout(new GridLayout(sz, 1));
        pi.setLayout(new GridLayout(sz, 1));

        p = new Panel();
        p.add(pi);
        p.add(ps);
        p.setLayout(new GridLayout(1, 2));

        certificateView.add(p, BorderLayout.CENTER);

        // pack resizes the dialog so it has room for the newly added panel.
        dialog.add(certificateView, BorderLayout.SOUTH);
        dialog.pack();

    }

    private void hideCertificate()
    {
        if (certificateView != null)
        {
            // The view is hidden but kept, so a later show click reuses it without rebuilding.
            certificateView.setVisible(false);
            dialog.invalidate();
            dialog.validate();
            dialog.pack();
        }
    }



    private void readSettingRepo()
    {
        trace.println("readSettingRepo");
        if (certificateSettingRepo != null)
        {
            try{
            trace.println("... get an input stream");
                // The list is read from "PortalTrustedSite.lst" in the repository. A null stream
                // skips the restore and leaves SSLSocket's list unchanged.
                InputStream stream = certificateSettingRepo.getInputStreamOnFile(TRUSTED_SITE_REPO+".lst");
                if (stream != null)
                {
                    trace.println("........ restore the certificat list from the input stream");
                    ServerCertificateList list = null;
                    list = ServerCertificateList.restoreList(stream);
                    // The restored list replaces the list SSLSocket holds; it is not merged into
                    // it.
                    SSLSocket.setTrustedSiteCertList(list);
                    stream.close();

                    // The full list is printed to standard output only when tracing is active at a
                    // level above 4.
                    if (trace.getActive() && trace.getLevel() > 4)
                    {
                        System.out.println("\n****************** certificat list loaded ****************");
                        Enumeration en = list.getList();
                        while (en.hasMoreElements())
                        {
                            X509Certificate c = (X509Certificate)en.nextElement();
                            System.out.println("\n"+c);
                        }
                        System.out.println("\n**********************************************************");
                    }
                }
            }
            catch(Exception e)
            {
                // Any failure while reading is absorbed here. The stack trace is printed only when
                // tracing is active.
                if (trace.getActive())
                   e.printStackTrace();
            }
        }
    }


    private void writeSettingRepo()
    {
        trace.println("readSettingRepo");
        if (certificateSettingRepo != null)
        {
            try{
            trace.println("... get an output stream");
                // Writes the whole current SSLSocket list, not only the newly added certificate,
                // to the same file that readSettingRepo loads.
                OutputStream stream = certificateSettingRepo.getOutputStreamOnFile(TRUSTED_SITE_REPO+".lst");
                trace.println("......... get the list of certificate");
                ServerCertificateList list = SSLSocket.getTrustedSiteCertList();
                trace.println("......... save the list of certificate");
                list.save(stream);
                stream.close();

                if (trace.getActive() && trace.getLevel() > 4)
                {
                    System.out.println("\n******************* certificat list saved ****************");
                    Enumeration en = list.getList();
                    while (en.hasMoreElements())
                    {
                        X509Certificate c = (X509Certificate)en.nextElement();
                        System.out.println("\n"+c);
                    }
                    System.out.println("\n**********************************************************");

                }
            }
            catch(Exception e)
            {
                if (trace.getActive())
                   e.printStackTrace();
            }
        }
    }



    public CertificateEvent getLastEvent()
    {
        return lastEvent;
    }

    /**
     * status is handed to SSLSocket unchanged, and getPopEvents reads it back from there, so this
     * class keeps no copy.
     */
    public void setPopEvents(int status)
    {
        SSLSocket.setCertEvents(status);
    }

    public int getPopEvents()
    {
        return SSLSocket.getCertEvents();
    }

    public void actionPerformed(ActionEvent ae)
    {
        if (ACCEPT_FOREVER_CMD.equals(ae.getActionCommand()))
        {
            // The certificate is added to the current list, the list is set back on SSLSocket, and
            // then it is saved. This keeps the saved file equal to SSLSocket's list.
            ServerCertificateList list = SSLSocket.getTrustedSiteCertList();
            list.addCertificate(lastEvent.getCertificate());
            SSLSocket.setTrustedSiteCertList(list);
            writeSettingRepo();
            userAccept = true;
            hideDialog();
        }
        else
        if (ACCEPT_NOW_CMD.equals(ae.getActionCommand()))
        {
            userAccept = true;
            hideDialog();
        }
        else
        if (REJECT_CMD.equals(ae.getActionCommand()))
        {
            userAccept = false;
            hideDialog();
        }
        else
        if (SHOW_CERT_CMD.equals(ae.getActionCommand()))
        {
            // Show and hide swap their visibility so only one button of the pair is offered at a
            // time.
            dialog.getCATButtonIF(HIDE_CERT_CMD).getGUI().setVisible(true);
            dialog.getCATButtonIF(SHOW_CERT_CMD).getGUI().setVisible(false);
            showCertificate(lastEvent.getCertificate());
        }
        else
        if (HIDE_CERT_CMD.equals(ae.getActionCommand()))
        {
            dialog.getCATButtonIF(HIDE_CERT_CMD).getGUI().setVisible(false);
            dialog.getCATButtonIF(SHOW_CERT_CMD).getGUI().setVisible(true);
            hideCertificate();
        }
    }
}
