/*
 * Converts between four CommonView viewer-name constants and the integer codes 1 to 4: remote 3D
 * is 1, remote 2D is 2, local 3D is 3 and local 2D is 4. It also reads the code from a view
 * instance. An unknown name gives 0 and an unknown code gives null.
 */
package com.lanvebex.catweb.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;

public final class ViewerCode {

    public static int getViewerCodeFromName(
            String viewerName) {
        int kind = 0;
        // viewerName must not be null, since equals is called on it.
        if (viewerName.equals(CommonView.CATLET_REMOTE_VIEWER_3D)) {
            kind = 1;
        } else if (viewerName.equals(CommonView.CATLET_REMOTE_VIEWER_2D)) {
            kind = 2;
        } else if (viewerName.equals(CommonView.CATLET_LOCAL_VIEWER_2D)) {
            kind = 4;
        } else if (viewerName.equals(CommonView.CATLET_LOCAL_VIEWER_3D)) {
            kind = 3;
        }

        return kind;

    }

    public static String getViewerNameFromCode(int viewerCode) {
        String viewerName = null;
        switch (viewerCode) {
        case 1:
            // new String returns a distinct copy, so callers must compare the result with equals
            // rather than ==.
            viewerName = new String(CommonView.CATLET_REMOTE_VIEWER_3D);
            break;
        case 2:
            viewerName = new String(CommonView.CATLET_REMOTE_VIEWER_2D);
            break;
        case 3:
            viewerName = new String(CommonView.CATLET_LOCAL_VIEWER_3D);
            break;
        case 4:
            viewerName = new String(CommonView.CATLET_LOCAL_VIEWER_2D);
            break;
        default:
            break;
        }
        return viewerName;

    }

    public static int getViewerCodeFromInstance(
            ViewInterface viewInstance) {
        int kind = 0;
        // Any instance that is not a CommonView, including null, gives 0.
        if (viewInstance instanceof CommonView) {
            CommonView cv = (CommonView) viewInstance;
            kind = cv.getViewCode();
        }

        return kind;

    }
}
