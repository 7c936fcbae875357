/*
 * Shows the portal's viewer CATlets as a double-clickable list and announces the chosen entry's
 * URL to registered listeners. The constructor reads the application model's CATlet descriptions,
 * keeps those in the viewer group and turns each into a label that carries its URL as a client
 * property. On mouse release, that property is read back from each selected label and wrapped in a
 * PortalURL event, which is passed to every registered PortalURLListener.
 */
package com.lanvebex.catweb.frame.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.WebTreeInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.swing.LabelCellRenderer;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.awt.StatusBar;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

public class ViewerListCATlet extends JCATlet implements MouseListener,WebTreeInterface {
    private JList viewerList;
    public ViewerListCATlet() {
        CATletInfo[] appli=ApplicationController.getInstance().getApplicationModel().getCATletInfoList();
        viewerList=new JList();
        // The list is given a component name only when the "OdtParam" system property is set at
        // all; its value is not used.
        String catweb_catalog=System.getProperty("OdtParam");
        if (catweb_catalog != null) {
            viewerList.setName("ViewerList");
        }
        viewerList.setCellRenderer(new LabelCellRenderer());
        viewerList.addMouseListener(this);
        // Default icon, used only when an entry names an icon path but that image comes back null.
        Image tocimg=ImageLoader.loadImagefromClassRoot("Resources/I_CATlet.gif");
        ImageLoader.waitForImage(tocimg);

        Image img=null;
        Vector v=new Vector();
        for(int i=0; i<appli.length; i++) {
            // Only entries whose group equals CATletInfo.ViewerCATlet are listed; every other
            // CATlet is left out.
            if( appli[i].getGroup().compareTo(CATletInfo.ViewerCATlet) == 0 )
            {
                JLabel jlabel=new JLabel(appli[i].getLabel());
                // An entry with a null or empty icon path gets a text-only label, with no default
                // icon.
                if( appli[i].getIconPath() != null && appli[i].getIconPath().compareTo("") !=0 ) {
                    img=ImageLoader.loadImagefromClassRoot(appli[i].getIconPath());
                    ImageLoader.waitForImage(img);
                    if(img==null)
                        img=tocimg;
                    jlabel.setIcon(new ImageIcon(img));
                }
                // The URL is kept on the label itself so mouseReleased can find it from the list
                // model alone.
                jlabel.putClientProperty("CATletURL",appli[i].getURL());
                v.addElement(jlabel);
            }
        }

        viewerList.setListData(v);
        add(viewerList);
    }
    public void mouseReleased(MouseEvent e) {
        int[] arr;
        JLabel jLabel;
        arr =viewerList.getSelectedIndices();
        Vector v=new Vector();

        for(int i =0; i<arr.length; i++) {
            // Assumes every model element is a JLabel, as the constructor builds them.
            jLabel=((JLabel)viewerList.getModel().getElementAt(arr[i]));
            String url = (String)jLabel.getClientProperty("CATletURL");
            // The double-click test sits inside the loop, so one double-click with two selected
            // entries that both have URLs fires two separate events.
            if( url!= null && e.getClickCount() == 2) {
                try {
                    PortalURL u=new PortalURL(url);
                    PortalURL[] portalurls = new PortalURL[] {u};
                    // Each event carries a one-element array, and 0 points at that single URL.
                    PortalURLEvent portalURLEvent = new PortalURLEvent(this,portalurls,0);
                    firePortalURLEvent(portalURLEvent);
                } catch (Exception excep) { }
            }
        }
    }
    public void mousePressed(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    /**
     * Listeners are notified in the order they were added; adding the same listener twice makes it
     * called twice.
     */
    private Vector listeners = new Vector();
    public void addPortalURLListener(PortalURLListener l) {
        listeners.addElement(l);
    }
    public void removePortalURLListener(PortalURLListener l) {
        listeners.removeElement(l);
    }
    /**
     * Listeners are called one after another on the calling thread, so a slow listener delays the
     * rest.
     */
    public void firePortalURLEvent(PortalURLEvent evt) {
        for(int i=0; i < listeners.size(); i++) {
            PortalURLListener l = (PortalURLListener)listeners.elementAt(i);
            l.portalURLSelected(evt);
        }
    }
    public void activate() {}
    public void deactivate() {}
    public void cleanup() {}
    public void setStatusBar(StatusBar bar){}

}
