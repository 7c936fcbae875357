/*
 * Declares the services a widget renderer gets while a frame is drawn: rendering and sizing child
 * dialogs, page names of dialogs, icon and resource URIs, the browser, and refresh rules.
 * Renderers call refreshOn while they render, so that notifications sent later reload the frame
 * that shows the dialog.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjsystem.CATBrowserProperties;

import java.io.IOException;

/**
 * What the widget renderers use while a frame is rendered: rendering child dialogs, naming them
 * in the page, the URIs of icons and resources, the browser, and the frame to refresh.
 */
public interface CATHTMLRenderer {

    /** Renders a dialog (nothing when it is hidden) in the place given. */
    public void render(CATHTMLDocumentWriter iWriter, CATDialog iDialog, CATRect iPlace) throws IOException;

    /** The minimum size of a dialog. */
    public CATSize getSize(Object iDialog);

    /** The name of a dialog in the page. */
    public String getName(CATDialog iDialog);

    public String getIconURI(String iName);

    public String getResourceURI(String iName);

    public CATBrowserProperties getBrowser();

    /** The frame being rendered. */
    public CATHTMLFrame getFrame();

    /** Marks the frame showing the dialog to be reloaded. */
    public void needRefresh(CATDialog iDialog);

    /** The frame showing the dialog is reloaded when the dialog sends the notification. */
    public void refreshOn(CATDialog iDialog, CATNotification iNotification);

}
