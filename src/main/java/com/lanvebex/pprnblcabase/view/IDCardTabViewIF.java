/*
 * Contract for a tab: loadTabs gives it a name, session and catalog, then it supplies a title and
 * renders into a CATFrame.
 */
package com.lanvebex.pprnblcabase.view;

import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public interface IDCardTabViewIF
{
    void setSession(CATSession session);

    void setDataObject(ENOVIDataObject dataobj);

    String getName();

    void setName(String name);

    void setMessageCatalog(String msgcat);

    String getTitle();

    void renderTab(CATFrame frame);
}
