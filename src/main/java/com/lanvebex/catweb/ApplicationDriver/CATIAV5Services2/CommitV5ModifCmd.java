/*
 * Sends the given operation indexes to CATIA V5 through CATIAV5Driver.CallVPM, then hands the
 * call's result and the stored listener to a portal command instead of showing them here. Both
 * objects go into dataObjectStore under generated keys, and those keys travel in the portal URL so
 * the command can look them up. The main window is raised once the call returns, and the method
 * returns null on every path.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.net.URLEncoder;
import java.util.Hashtable;

public class CommitV5ModifCmd
{

    /**
     * Set to a fixed label on each call and sent URL-encoded as the InstanceName parameter.
     */
    String instancename = null;
    PropertyChangeListener prop = null;

    public CommitV5ModifCmd(PropertyChangeListener ppro)
    {
        prop = ppro;
    }


    public String[] getConfigParam(String ops[])
    {
        // A null or empty array returns at once, so the driver is never called.
        if(ops == null || ops.length == 0)
            return null;
        PAResult result = null;
        try
        {
            Hashtable inhash = new Hashtable();
            Hashtable inhash2 = new Hashtable();
            inhash.put("_OpIndex", new PAList(PAList.STRING, ops));
            inhash.put("_Confirm", "2");
            inhash.put("_Operation", "322");
            result = CATIAV5Driver.CallVPM(inhash, inhash2);
            Window mframe = CommonSupport.getMainFrame();
            if(mframe != null)
                mframe.toFront();
            // Each key is "temp" followed by the object's hashCode, so a hashCode of 1234 gives
            // "temp1234".
            String result_key = new String((new StringBuffer("temp")).append(result.hashCode()).toString());
            dataObjectStore.put(result_key, result);
            String prop_key = new String((new StringBuffer("temp")).append(prop.hashCode()).toString());
            dataObjectStore.put(prop_key, prop);
            // String.valueOf turns a missing protocol setting into the text "null" at the front of
            // the URL.
            String protocole = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
            instancename = new String("CATIA V5 config");
            String urlstr = (new StringBuffer(String.valueOf(protocole))).append("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?toolbar=false&ShowStatus=true&").append("&InstanceName=").append(URLEncoder.encode(instancename)).append("&_portalCommandName=CatiaV5CB.SU").append("&_portalResultAlreadyComputed=").append(result_key).append("&_propertyChange=").append(prop_key).toString();
            (new ApplicationPortalURLHelper()).firePortalURLEvent(urlstr);
        }
        catch(Throwable throwable) { throwable.printStackTrace(); }
        return null;
    }
}
