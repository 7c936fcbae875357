package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.notifications.LCAHomeletNotification;

/**
 * Homelet Decorator Class
 * Common Homelet Functionality
 */
public class StandardHomelet implements LCAIHomeletInterface
{
    protected CATFrame     _frame;
    protected String      _name;
    protected String      _title;
    protected String      _msgcatalog;
    protected boolean     _collapsible;
    protected boolean     _collapsed;
    protected boolean     _customizable;
    protected boolean     _uiBuilt;
    protected String      _userDialog;
    protected CATXMLNode _iHomeletInfo;
    protected CATDialog   cud;

    /**
     * inits the Uxi Homelet Object from the passed xml
     * 
     * @param frame -
     *            host Frame object
     * @param name -
     *            name of the homelet
     * @param xmlInfo -
     *            xml node for a homelet
     */
    public void initFromXml(CATFrame frame, String name, CATXMLNode xmlInfo)
    {
        _frame = frame;
        _name = name;
        _iHomeletInfo = xmlInfo;
        _uiBuilt = false;

        _collapsible = _iHomeletInfo.getAttr("Collapsible", "true").equalsIgnoreCase("true");  //$NON-NLS-1$
        // A homelet starts collapsed unless AutoExpand is "true"; one that cannot collapse is
        // never collapsed.
        _collapsed = _iHomeletInfo.getAttr("AutoExpand", "false").equalsIgnoreCase("false")&&_collapsible;  //$NON-NLS-1$
        _customizable = _iHomeletInfo.getAttr("Customizable", "true").equalsIgnoreCase("true"); 
        _userDialog = _iHomeletInfo.getAttr("Dialog", null); //$NON-NLS-1$
        
        // The Title comes from the MsgCatalog, otherwise defaults to the name
        _msgcatalog = _iHomeletInfo.getAttr("MsgCatalog", null);  //$NON-NLS-1$
        if (_msgcatalog != null) {
            // The key is lowercase "<name>.title", unlike the ".Title" used by LCAHomeletInfo.
            _title = _frame.getSession().getMessageCatalog().get(_msgcatalog, _name+".title");              //$NON-NLS-1$
            if (_title == null) {
                WSTraceMgr.println("Cannot find resource "+_name+".title in msgcatalog "+_msgcatalog);            
            }
        }
        if (_title == null) {
            _title = _name;
        }
    }

    /**
     * Builds the Uxi representation of the Homelet Object Currently builds
     * USerDialog
     */
    public void buildUI()
    {
        if (!_uiBuilt) {
            // Without a Dialog attribute nothing is built and _uiBuilt stays false, so later calls
            // try again.
            if (_userDialog != null) {
                cud = new CATUserDialog(_frame, _name+"Dialog", _userDialog); //$NON-NLS-1$
                _frame.setConstraints(cud, new GC(0, 0, 1, 1, 1,
                        1));
                _uiBuilt = true;
            }
        }
    }

    public String getName()
    {
        return _name;
    }
    
    public String getTitle()
    {
        return _title;
    }

    public boolean isCollapsible()
    {
        return _collapsible;
    }

    public boolean isCollapsed()
    {
        return _collapsed;
    }
    public boolean isCustomizable()
    {
        return _customizable;
    }

    public void setCollapsible(boolean collapsible)
    {
        _collapsible = collapsible;
    }

    public void setCollapsed(boolean collapsed)
    {
        _collapsed = collapsed;
    }

    /**
     * Sends an expand or collapse notification for this homelet
     */
    public void toggleCollapseExpand()
    {
        if (_collapsed) {
            if (!_uiBuilt)
                buildUI();
            LCAHomeletNotification notification = new LCAHomeletNotification(
                    this);
            notification.setValue(LCAHomeletNotification.EXPAND);
            // cud is null when there is no Dialog attribute, so the frame's session is used.
            CATHookup hookup = CATHookup.getHookup(_frame.getSession());
            hookup.sendNotification(notification);
        }
        else {
            LCAHomeletNotification notification = new LCAHomeletNotification(
                    this);
            notification.setValue(LCAHomeletNotification.COLLAPSE);
            CATHookup hookup = CATHookup.getHookup(_frame.getSession());
            hookup.sendNotification(notification);
        }
    }
}
