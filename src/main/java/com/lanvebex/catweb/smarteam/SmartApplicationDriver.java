/*
 * Offers a "SmarTeam/Viewer" action for SmarTeam items and, when it is chosen, publishes the
 * item's preview URL as a PortalURL event. The host asks getSupportedFor, allowsMultiSelection and
 * askFor which actions apply to a selection. actionSelected then gets the first selected leaf's
 * driver bridge, wraps its preview URL in a PortalURL and hands it to each listener added through
 * addPortalURLListener. The constructor registers the instance as a publisher with Hookup, and
 * getSecurityIF returns null until start has run.
 */
package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;

import java.util.Vector;

  /**
 * <br><br>
 * A SmarteamDriver.
 * Implements ApplicationDriver.
 * The SmarTeam bridge gives access to the preview URL of an item.
 * When an item is selected and the "Viewer" is asked,
 * a PortalURL event is fired with the preview URL of the item.
 *
 */
public class SmartApplicationDriver implements ApplicationDriver {

    private String            stat;
    private String            label;
    private SecurityIF        security;
    /**
     * Listeners that receive PortalURL events; firePortalURLEvent iterates over a copy of this
     * vector, not the vector itself.
     */
    private Vector            portalListeners;

    private static Trace      _trace = Trace.getInstance("SmarTeam");

    public SmartApplicationDriver() {
        super();
        _trace.println("DBG: C'tor SmartApplicationDriver");
        stat = "Begin";
        label = "";
        security = null;

        portalListeners = new Vector();

        // The driver registers itself as a publisher as soon as it is constructed.
        Hookup.addPublisher(this);
    }

    @Override
    public void start(InformationObject info) {
        _trace.println("DBG:SmartApplicationDriver::start");
        // Until start runs, security stays null, so getSecurityIF returns null before then.
        security = new defaultSecurityIFImpl();
    }

    public String getName() {
        _trace.println("DBG: SmartApplicationDriver::getName returns:"
                       +"SmartApplicationDriver");
        // The driver reports the name "SmartApplicationDriver", while askFor checks the selected
        // item's driver for the different name "SmarTeam".
        return new String("SmartApplicationDriver");
    }

    public String getLabel() {
        _trace.println("DBG: SmartApplicationDriver::getLabel returns:"+label);

        return label;
    }

    public void setLabel(String sValue) {
        _trace.println("DBG: SmartApplicationDriver::setLabel with label="+sValue);
        label = sValue;
    }

    public String getStatus() {
        _trace.println("DBG: SmartApplicationDriver::getStatus returns:"+stat);
        return stat;
    }

    public void setStatus(String sValue) {
        _trace.println("DBG: SmartApplicationDriver::setStatus with status="+sValue);
        stat = sValue;
    }

    public SecurityIF	getSecurityIF() {
        _trace.println("DBG: SmartApplicationDriver::getSecurityIF");
        return security;
    }

    public boolean isLicensingOK() {
        _trace.println("DBG: SmartApplicationDriver::isLicensingOK returns true");
        // Licensing is reported as valid unconditionally.
        return true ;
    }

    // 0 = Document_Extension, 1 = Type, 2 = TypeAsAssemblyRoot
    public String[] getSupportedFor(final int nValue) {
        // Only type code 1 returns the wildcard "Casta.All"; codes 0, 2 and any other value return
        // an empty array, never null.
        if(nValue==0) {
            _trace.println("DBG: SmartApplicationDriver::getSupportedFor with Type="+
                           nValue+"=Document_Extension returns nothing");
            return new String[0];
        }
        else if(nValue==1) {
            _trace.println("DBG: SmartApplicationDriver::getSupportedFor with Type="+
                           nValue+"=Type returns Casta.All");
            return new String[] {"Casta.All"};
        }
        else if(nValue==2) {
            _trace.println("DBG: SmartApplicationDriver::getSupportedFor with Type="+
                           nValue+"=TypeAsAssemblyRoot returns nothing");
            return new String[0];
        }
        else {
            _trace.println("DBG: SmartApplicationDriver::getSupportedFor with Type="
                           +nValue+"=???? returns nothing");
            return new String[0];
        }
    }

    public boolean allowsMultiSelection(final int nValue) {
        // Every branch returns false; the branches differ only in their trace text.
        if(nValue==0) {
            _trace.println("DBG: SmartApplicationDriver::allowsMultiSelection with Type="+
                           nValue+"=Document_Extension returns false");
            return false;
        }
        else if(nValue==1) {
            _trace.println("DBG: SmartApplicationDriver::allowsMultiSelection with Type="+
                           nValue+"=Type returns false");
            return false;
        }
        else if(nValue==2) {
            _trace.println("DBG: SmartApplicationDriver::allowsMultiSelection with Type="+
                           nValue+"=TypeAsAssemblyRoot returns false");
            return false;
        }
        else {
            _trace.println("DBG: SmartApplicationDriver::allowsMultiSelection with Type="+
                           nValue+"=???? returns false");
            return false;
        }
    }

    public elementPath[] askFor(int nValue, PELeaf[] selection) {
        // Only type code 1 with a matching selection yields a path; every other case returns null.
        if(nValue==0) {
            _trace.println("DBG: SmartApplicationDriver::askFor with Type="+
                           nValue+"=Document_Extension returns null");
            return null;
        }
        else if(nValue==1) {
            // Assumes at least one selected item; the action is offered only when the first item
            // is a PENode whose getChildren() returns null.
            if( !( (selection[0] instanceof PENode) &&
                   ( ( (PENode) (selection[0]) ).getChildren() ==null))) {
                _trace.println("DBG: SmartApplicationDriver::askFor with Type="+
                               nValue+"=Type returns null");
                return null;
            }
            else {
                Driver from = selection[0].getFrom();
                // The null check comes first so the instanceof test and cast are reached only for
                // a real driver, which must be a Driver2 named exactly "SmarTeam".
                if( ( null == from) || !(from instanceof Driver2) ||
                    !( ( (Driver2) from).getName().equals("SmarTeam"))) {
                    _trace.println("DBG: SmartApplicationDriver::askFor with Type="+
                                   nValue+"=Type returns null");
                    return null;
                }
                else {
                    _trace.println("DBG: SmartApplicationDriver::askFor with Type="+
                                   nValue+"=Type returns SmarTeam/Viewer");
                    // Builds a one-node tree: node "SmarTeam" with a single leaf child "Viewer",
                    // the SmarTeam/Viewer action.
                    elementPath[] askedFor = new elementPath[1];
                    askedFor[0] = new elementPath("SmarTeam", elementPath.Node);
                    elementPath[] askedForChild = new elementPath[1];
                    askedForChild[0] = new elementPath("Viewer", elementPath.Leaf);
                    askedFor[0].setChild(askedForChild);
                    return askedFor;
                }
            }
        }
        else if(nValue==2) {
            // Code 2 and unknown codes return null without tracing.
            return null;
        }
        else {
            return null;
        }
    }

    public boolean actionSelected(int nValue, String[] info, PELeaf[] selection)
        {
        _trace.println("DBG: SmartApplicationDriver::actionSelected");
        boolean bret = false;
        // An empty selection returns false and fires nothing; otherwise only element 0 is used,
        // and its driver must be a SmartDriverImpl for the cast to succeed.
        if(selection.length>0)
        {
            // recupere la 1ere preview URL

            // recupere le bridge interface a partir du driver

            SmartBridge SB = ((SmartDriverImpl)selection[0].getFrom()).getSmartBridge();

            // recherche l'URL
            final String url = SB.getPreviewUrl(selection[0]);

            // cree un PortalURLEvent pour ouvrir l'URL retournee
            try {
                // The event carries exactly one URL with action code 0; any exception from
                // building the PortalURL or from a listener is printed and swallowed.
                PortalURL portalUrls[] = new PortalURL[1];
                portalUrls[0] = new PortalURL(url);
                int action = 0;
                PortalURLEvent pe = new PortalURLEvent(this, portalUrls, action);
                firePortalURLEvent(pe);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is true whenever the selection was non-empty, even if building or
            // dispatching the event threw.
            bret = true;
        }
        return bret;
    }

    /*****************/
    /* PORTAL EVENTS */
    /*****************/

    public void addPortalURLListener(PortalURLListener listener) {
        _trace.println("DBG: SmartApplicationDriver::addPortalURLListener");
        // Vector allows duplicates, so a listener added twice is called twice per event, and one
        // removeElement call removes only its first occurrence.
        portalListeners.addElement(listener);
    }

    public void removePortalURLListener(PortalURLListener listener) {
        _trace.println("DBG: SmartApplicationDriver::removePortalURLListener");
        portalListeners.removeElement(listener);
    }

    public void firePortalURLEvent(PortalURLEvent event) {
        _trace.println("DBG: SmartApplicationDriver::firePortalURLEvent");
        Vector listeners;
        synchronized (this) {
            // The copy is taken under the instance lock and iterated outside it, so listeners
            // added or removed during dispatch do not affect the current loop.
            listeners = (Vector) portalListeners.clone();
        }
        for (int i = 0; i < listeners.size(); i++) {
            PortalURLListener listener = (PortalURLListener)
                                         listeners.elementAt(i);
            listener.portalURLSelected(event);
        }
    }

}
