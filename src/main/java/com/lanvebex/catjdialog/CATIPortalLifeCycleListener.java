/*
 * A callback pair that receives the session, the portal dialog and the user's groups when a portal
 * is created and destroyed.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * Told when a portal of the session is created and destroyed; iGroups are the groups of the
 * user the portal is built for.
 */
public interface CATIPortalLifeCycleListener {

    public void onCreatePortal(CATSession iSession, CATDialog iPortal, String[] iGroups);

    public void onDestroyPortal(CATSession iSession, CATDialog iPortal, String[] iGroups);

}
