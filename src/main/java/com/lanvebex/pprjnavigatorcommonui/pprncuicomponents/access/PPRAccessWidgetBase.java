/*
 * Holds the selection state shared by access widgets: adapter, environment, type name and the
 * active criteria. The setters store values directly. setCriteria also copies each non-null field
 * of the criteria over the matching field, so a criteria that lacks one of them keeps the earlier
 * value. Both action getters return null, so a toolbar model over a widget that does not override
 * them caches "no actions" and shows only its fixed items.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class PPRAccessWidgetBase
        extends PPRWidgetDialog
        implements PPRAccessWidgetIF {

    /*Statics*/
    public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");

    /*Methods*/

    //Constructor
    public PPRAccessWidgetBase(CATDialog iParent, String iName, String iFileName) {

        //Superclass.
        super(iParent, iName, iFileName);

        // Only this constructor records the file name; after the no-argument constructor,
        // getCtrlName returns null.
        _file = iFileName;

        //Trace
        if (_trace.isTracing(1)) {
            _trace
                    .traceText("LCAAccessWidgetBase Embedded in another widget");
        }

    }

    //Constructor
    public PPRAccessWidgetBase() {

        //Trace
        if (_trace.isTracing(1)) {
            _trace
                    .traceText("LCAAccessWidgetBase Constructed as a Dialog");
        }
    }

    //get the controller name
    public String getCtrlName() {
        return _file;
    }

    //Adapter accessor.
    public void setAdapter(String iAdapter) {
        _adapter = iAdapter;
    }


    //Environment accessor.
    public void setEnvironment(String iEnv) {
        _env = iEnv;
    }


    //Type accessor.
    public void setType(String iType) {
        _type = iType;
    }


    //Criteria accessor
    public void setCriteria(PPRCriteria iCriteria) {

        _criteria = iCriteria;

        // A null criteria clears _criteria but leaves the adapter, environment and type as they
        // were.
        if (_criteria != null) {
            //Set the fields compiling the active criteria.
            String string = _criteria.getAdapter();
            // Each field is overwritten only when the criteria supplies a value, so a criteria
            // with only a type set changes just _type.
            if (string != null) {
                _adapter = string;
            }

            string = _criteria.getEnvironment();
            if (string != null) {
                _env = string;
            }

            string = _criteria.getTypeName();
            if (string != null) {
                _type = string;
            }
        }
    }

    public ActionDescription[] getSupportedActions() {
        return null;
    }

    /**
     * This null is what the toolbar model caches as "KO"; a subclass must override it for action
     * buttons to appear.
     */
    public ActionDescription[] getAccessSupportedActions() {
        return null;
    }


    //get the criteria
    public PPRCriteria getCriteria() {
        return _criteria;
    }


    /*Members*/
    String _adapter = null;
    String _env = null;
    /**
     * The dialog file name passed at construction, returned as the controller name.
     */
    String _file = null;
    String _type = null;
    PPRCriteria _criteria = null;

}
