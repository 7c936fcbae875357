/*
 * Handles the session manage, save and restore actions for the Classic VPM1 driver. The action
 * parameter routes to one of three methods, and each of them sets the shared _title field before
 * rendering. renderPage reads that field, so every method must set it first. Manage checks that
 * the driver is running, that saving is supported and that there are PSNs, and then opens the
 * dialog on the Swing thread. Restore loads each loadable PSN and lists the open tree CATlets.
 * Save saves the session when the driver runs and then closes the active CATlet.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.vpmProduct.savesession.SaveRestoreServer;
import com.lanvebex.catweb.classicVPM1.vpmProduct.savesession.SaveSessionData;
import com.lanvebex.catweb.classicVPM1.vpmProduct.savesession.SaveSessionDialog;
import com.lanvebex.catweb.classicVPM1.vpmProduct.savesession.SaveSessionLanguage;
import com.lanvebex.catweb.classicVPM1.vpmProduct.savesession.SaveSessionServer;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class SaveSession extends RequestHelpers implements RequestPerform {

    /**
     * Instance state written by each action method and read by renderPage, so it holds the title
     * of the last action handled.
     */
    String _title;

    /**
     * Found by reflection in the static block; it stays null when the class is not on the
     * classpath, and getTreeCATlets then finds nothing.
     */
    static Class _vpm1TreeCATletClass = null;
    static SaveSessionLanguage _lang = null;

    static {
        
        _lang = new SaveSessionLanguage("VPM1SaveSessionWidgets", "VPM1SaveSessionMessages");
        
        // get the vpm1 tree catlet class if it exists...
        try {
            _vpm1TreeCATletClass = Class.forName("com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet");
        }
        catch (ClassNotFoundException ex) {
            // cannot be found...
        }
    }

    /**
     * The action value is matched without regard to case. A missing or unknown action falls back
     * to the manage dialog.
     */
    public ResultObject perform(RequestObject request) {
        Hashtable params = getParametersAsHashtable(request.getParameters());

        String action = (String)params.get("action");
        if (action != null) {
            if (action.equalsIgnoreCase("restore")) return restoreSession(params, request);
            if (action.equalsIgnoreCase("save")) return saveSession(params, request);
        }
        return manageSession(params, request);
    }


    ResultObject manageSession(Hashtable params, RequestObject request) {

        _title = _lang.getWString("tSessionManage");

        CDriver driver = getDriver();

        // check is driver is running...
        if (driver.getState() == CDriver.NON_RUNNING) {
            // Each failed precondition renders the same page with an error message instead of
            // opening the dialog.
            return renderError(params, request, _lang.getMString("mDriverNotRunning"));
        }

        // check if the server supports load/save session...
        if (!vpmSettingsServices.isSaveSessionSupported()) {
            return renderError(params, request, _lang.getMString("mServerVersion"));
        }

        // check if the user has loadable psn's...
        DataSession ds = DataSession.getDataSession(null);
        String iiopHost = ds.getValueForKey("Classic VPM1", "EnoviaVPM.IIOPServerHost");
        SaveSessionServer server = new SaveSessionServer(iiopHost);
        SaveSessionData sData = null;

        try {
            sData = server.getSessionData(false);
        }
        catch (SaveRestoreServer.ExecException e) {
            return renderError(params, request, e.getMessage());
        }
        // The error is shown only when both counts are zero or less; one graph id or one saved PSN
        // is enough to go on.
        if (sData.getGraphIdCount() <= 0 && sData.getSavedPsnCount() <= 0) {
            return renderError(params, request, _lang.getMString("mNoPSN"));
        }

        // already have save info...start the dialog...
        String instanceName = (String)params.get("InstanceName");
        // The dialog is queued on the Swing event thread, and the page is rendered at once without
        // waiting for it.
        SwingUtilities.invokeLater(new SaveSessionDialog(driver, server, _lang, instanceName, sData));

        return renderPage(params, request);
    }


    ResultObject restoreSession(Hashtable params, RequestObject request) {

        _title = _lang.getWString("tSessionRestore");

        ApplicationController controller = ApplicationController.getInstance();
        // The active CATlet name is recorded first so the finally block can reactivate it after
        // the PSNs are loaded, whether or not loading fails.
        String currentCATletName = controller.getActiveCATlet().getCATletName(); 

        StartPage startPage = StartPage.getInstance(false);
        launchStartPage(startPage, _title, request, params);

        SaveRestoreServer server = new SaveRestoreServer();
        try {
            SaveSessionData sData = server.getSessionData(true);
            Collection psns = sData.getLoadablePsns();
            if (psns.size() > 0) {
                Iterator it = psns.iterator();
                while (it.hasNext()) {

                    String psnName = (String)it.next();

                    // PSNs are loaded one at a time; the first ExecException stops the loop and
                    // the error page is rendered instead.
                    server.loadPSN(psnName);
                }
            }

            // collect the names of all the VPM1TreeCATlet instances...
            Collection trees = getTreeCATlets(controller.getListOfDisplayedCATlets());
            // The names are joined with a trailing ";" each, so two trees A and B give "A;B;";
            // with none open the list is empty.
            StringBuilder sb = new StringBuilder();
            Iterator it = trees.iterator();
            while (it.hasNext()) {
                ICATlet catlet = (ICATlet)it.next();
                sb.append(catlet.getCATletName());
                sb.append(";");
            }
            params.put("_psnInfo", _lang.getWString("lReopened"));
            params.put("_psnList", sb.toString());
        }
        catch (SaveRestoreServer.ExecException e) {
            return renderError(params, request, e.getMessage());
        }
        finally {
            controller.activateCATlet(currentCATletName);
        }
        return renderPage(params, request);
    }


    ResultObject saveSession(Hashtable params, RequestObject request) {

        _title = _lang.getWString("tSessionSave");

        ApplicationController controller = ApplicationController.getInstance();
        String currentCATletName = controller.getActiveCATlet().getCATletName();

        StartPage startPage = StartPage.getInstance(false);

        CDriver driver = getDriver();
        // The session is saved only while the driver is RUNNING; otherwise the start page shows
        // the driver-not-running message and no save happens.
        if (driver.getState() == CDriver.RUNNING) {
            launchStartPage(startPage, _title, request, params);

            SaveRestoreServer server = new SaveRestoreServer();
            try {
                server.saveSession();
            }
            catch (SaveRestoreServer.ExecException e) {
                return renderError(params, request, e.getMessage());
            }

            // The returned list is not used here.
            getTreeCATlets(controller.getListOfDisplayedCATlets());
        }
        else {
            launchStartPage(startPage, _lang.getMString("mDriverNotRunning"), request, params);
        }
        // Reached after a save, or after the start page message when the driver is not running; a
        // failed save returns before this line, so the CATlet stays open.
        controller.closeCATlet(currentCATletName);

        return renderPage(params, request);
    }


    /**
     * Errors use the normal page, with only the extra _errorMsg entry set.
     */
    ResultObject renderError(Hashtable params, RequestObject request, String msg) {
        params.put("_errorMsg", msg);
        return renderPage(params, request);
    }


    ResultObject renderPage(Hashtable params, RequestObject request) {
        // Uses whatever title the calling action stored in _title just before.
        params.put("_titleStr", _title);
        params.put("_closeStr", _lang.getWString("bClose"));

        HTMLrenderHelper html = HTMLStyleClass.getHTMLRenderHelper(this);

        return html.render(params,request);
    }


    Collection getTreeCATlets(ICATlet[] catlets) {

        ArrayList result = new ArrayList();
        // Filters by instance check against the class loaded by reflection, keeping the order of
        // the given array.
        if (_vpm1TreeCATletClass != null) {
            for (int i = 0; i < catlets.length; i++) {
                if (_vpm1TreeCATletClass.isInstance(catlets[i])) {
                    result.add(catlets[i]);
                }
            }
        }
        return result;
    }


    CDriver getDriver() {
        DataDriverDirectory  dataDriverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
        return dataDriverDirectory.getCDriver("Classic VPM1");
    }

}
