/*
 * Carries out the document actions of a 2D documents dialog for the catlet, model and view passed
 * to the constructor. Opening a document, or downloading a sheet, builds a PortalURL and hands it
 * to every registered PortalURLListener through firePortalURLEvent. Other downloads and CDM
 * documents are passed to the model. DXF export and local file copy ask for a target through a
 * save FileDialog and write through BrowserServices streams. The constructor registers the
 * instance with Hookup as a publisher, and cleanup unregisters it and drops the model, catlet,
 * view and listener list, so no other method may run after cleanup. The ProgressView methods are
 * empty, so progress reports sent here by the model have no visible effect.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.documents.MultiSheetDocument;
import com.lanvebex.catweb.catlet.documents.SheetDocument;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.ProgressView;
import com.lanvebex.catweb.tools.progress.ProgressViewEvent;
import com.lanvebex.catweb.tools.progress.ProgressViewListener;
import com.lanvebex.catweb.visu.dxf.DXFEncoder;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.beans.EventSetDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

public class Documents2DActionManager implements ProgressView {

    /**
     * Listeners notified by firePortalURLEvent. cleanup sets this to null, so adding or removing a
     * listener after cleanup throws NullPointerException.
     */
    private Vector portalListeners = new Vector();
    private CommonModel model = null;
    private CommonCATlet catlet = null;
    private CommonView view = null;
    /**
     * Static, so every instance shares one save dialog. It is created by the first dumpDXF call
     * that finds a parent Frame and is reused with that Frame afterwards.
     */
    private static FileDialog fileDialog = null;
    /**
     * Localized DXF status message, loaded on the first successful save choice and then kept for
     * all instances.
     */
    private static String dxf_message = null;

    // Constructor.
    //---------------------------------------------------------------------
    public Documents2DActionManager(CommonModel model, CommonCATlet catlet,
                                    CommonView view ) {

        this.model = model;
        this.catlet = catlet;
        this.view = view;
        Class target = null;
        EventSetDescriptor eventSetDescriptor = null;
        try {
            target = getClass();
            // The descriptor is built by reflection. It needs addPortalURLListener and
            // removePortalURLListener on this class and portalURLSelected on the listener type, so
            // a mismatch surfaces here as an Error and construction fails.
            eventSetDescriptor = new EventSetDescriptor(
                                 target,
                                 "PortalURL",
                                 (portalURLListenerClass == null) ? (portalURLListenerClass = classForName("com.lanvebex.catweb.base.net.url.event.PortalURLListener")) : portalURLListenerClass,
                                 new String[]{
                                     "portalURLSelected"},
                                 "addPortalURLListener",
                                 "removePortalURLListener"
                                 );
            eventSetDescriptor.setDisplayName("PortalURL Selected");
        } catch (Exception e) {
            throw new Error(e.toString());
        }

        // Makes the PortalURL event set known to Hookup. It is paired with removePublisher in
        // cleanup.
        Hookup.addPublisher(this,eventSetDescriptor);

    }

    //---------------------------------------------------------------------
    public void cleanup() {

        Hookup.removePublisher(this);
        model = null;
        catlet = null;
        view = null;
        portalListeners.removeAllElements();
        portalListeners = null;

    }

    //---------------------------------------------------------------------
    public CommonCATlet getCATlet() {
        return catlet;
    }

    //---------------------------------------------------------------------
    public void downloadNode(DocumentNode node) {
        // A sheet download does not go to the model. The parent multi-sheet document's URL is
        // rebuilt with this catlet's instance name, the sheet index and a session id, and is then
        // fired as a PortalURL event.
        Document doc = node.getDocument();
        if (doc instanceof SheetDocument) {
            MultiSheetDocument _D = ((SheetDocument)doc).getParentDocument();
            PortalURL portalURLsToReturn[] = new PortalURL[1];
            try {
                PortalURL _URL = new PortalURL(_D.getPortalURLString());
                String[] keys = _URL.getArgumentList();
                Hashtable ht = new Hashtable();
                // Every argument is copied, and InstanceName is replaced by the URL-encoded catlet
                // name. The Sheet and session puts sit inside the loop, so they repeat with the
                // same value for each key. A URL with no arguments therefore gets neither of them.
                for (int i=0;i<keys.length;i++) {
                    if (keys[i].equals("InstanceName"))
                        ht.put(keys[i], URLEncoder.encode(catlet.getName()));
                    else
                        ht.put(keys[i], _URL.getValueOfArgument(keys[i]));
                    ht.put("Sheet", Integer.toString(((SheetDocument)doc).getSheetIndex()));

                    // Add the "Document2DSessionUID" argument from the first UUID byte
                    byte[] UUID2D = _D.getUUID();
                    if (UUID2D != null && UUID2D.length > 0 && UUID2D[0] != 0){
                        // The 0xff mask reads the byte as unsigned: a first byte of -1 gives "255"
                        // and 5 gives "5". A null UUID, an empty UUID or a zero first byte leaves
                        // the argument out.
                        ht.put("Document2DSessionUID", Integer.toString(0xff&((int)UUID2D[0])));
                    }
                }
                // For the enovia protocol, InstanceName is overwritten with the catlet name
                // without URL encoding whenever the sheet index is not -1. It is added even if the
                // source URL had no such argument.
                if (_URL.getProtocol().equals("enovia")){
                    if (((SheetDocument)doc).getSheetIndex() != -1) {
                      ht.put("InstanceName",catlet.getName());
                    }
                 }

                // Protocol, host, port, data origin and extension, and credentials come unchanged
                // from the parent URL; only the arguments are replaced by the table.
                portalURLsToReturn[0] =
                    new PortalURL( _URL.getProtocol(), _URL.getHost(), _URL.getPort(),
                                   _URL.getDataOrigin(), _URL.getDataExtension(), _URL.getUsername(), _URL.getPassword(), ht);
                firePortalURLEvent(new PortalURLEvent(this, portalURLsToReturn, 0));
            } catch ( MalformedURLException ex ) {
                // A malformed URL only prints this message; no event is fired.
                System.err.println( "Document2DCommand : The created url is not valid !!! : " ) ;
            }
        } else {
            // Non-sheet documents go to the model, with this object passed as the progress view.
            model.downloadNode(node,catlet.getName(),this,true);
        }
    }

    //---------------------------------------------------------------------
    public void openDocument(Document doc) {
        String portalURLString = doc.getPortalURLString();
        // The catlet name is added as the InstanceName argument before parsing, so listeners can
        // tell which viewer asked.
        portalURLString = URLStringServices.addArgumentToURL(portalURLString, "InstanceName", catlet.getName());
        PortalURL portalURLsToReturn[] = new PortalURL[1];
        try {
            portalURLsToReturn[0] = new PortalURL( portalURLString );
        } catch (Exception ex) {
            // If parsing fails, the trace is printed and the event below is still fired, with a
            // null first entry.
            ex.printStackTrace();
        }

        firePortalURLEvent(new PortalURLEvent( this, portalURLsToReturn, 0, catlet ));
    }

    //---------------------------------------------------------------------
    public void dumpDXF(DocumentNode documentNode, String filename) {

        // Without a scene node there is nothing to export, so the method returns before touching
        // the status bar or dialog.
        Node node = documentNode.getSceneNode();
        if (node == null)
            return;

        StatusBar statusBar = view.getStatusBar();
        statusBar.clearMessage();

        if (fileDialog == null) {
            // find the parent
            Object parent = view.getView3D();
            // Walks up the AWT parent chain from the 3D view to its enclosing Frame. If none is
            // found, no dialog can be built and the export is dropped.
            while (parent != null && !(parent instanceof Frame))
                parent = ((Component)parent).getParent();

            if (parent == null)
                return;

            fileDialog = BrowserServices.get().newFileDialog((Frame)parent, "Save As", FileDialog.SAVE);
        }
        // Preselects the caller's filename. show blocks until the user confirms or cancels.
        fileDialog.setFile(filename);
        fileDialog.show();
        String dir = fileDialog.getDirectory();
        String file = fileDialog.getFile();
        // A null directory or file means the user cancelled, so nothing is written.
        if (dir != null && file != null) {
            // The check ignores case: "plan.DXF" is kept as is, while "plan" becomes "plan.dxf".
            if (!file.toLowerCase().endsWith(".dxf"))
                file = file+".dxf";
            String fullName = dir+file;
            Object[] args = {fullName};
            if (dxf_message == null)
                dxf_message = ViewerLanguage.getMessagesString("DXF_DUMP_Message");
            // Formats the cached message with the full path as its only argument.
            statusBar.setMessage(MessageFormat.format(dxf_message, args));

            // Only Model2DGroup and Drawing nodes are encoded. For any other node the status
            // message is set but not cleared.
            if (node instanceof Model2DGroup || node instanceof Drawing) {
                CommonSupport.showWaitingCursor();

                BrowserServices services = BrowserServices.getBrowserServices();
                File fileObj = services.getFile(fullName);
                try {
                    FileOutputStream stream =
                        services.newFileOutputStream(fileObj);
                    DXFEncoder encoder;
                    // DXFEncoder has a constructor for each of the two node types, so the cast
                    // picks the matching one.
                    if (node instanceof Model2DGroup)
                        encoder = new DXFEncoder ((Model2DGroup)node, stream);
                    else
                        encoder = new DXFEncoder ((Drawing)node, stream);
                    encoder.encode();
                }
                catch ( IOException ex ) {
                    ex.printStackTrace();
                }

                // Runs after success and after a caught IOException alike, restoring the status
                // bar and cursor.
                statusBar.clearMessage();
                CommonSupport.hideWaitingCursor();
            }

        }
    }

    //---------------------------------------------------------------------
    public void downloadFile(String destRef, String filename) {
        // A null type means the model's two-argument download is used.
        downloadFile(destRef, filename, null);
    }

    //---------------------------------------------------------------------
    public void downloadFile(String destRef, String filename, String type) {
        // Wraps the single source and name in one-element arrays, as the model's batch download
        // expects.
        String source_refs[] = new String[]{ destRef };
        String dest_names[] = new String[]{ filename };
        if (type != null) {
            model.downloadFiles(source_refs, dest_names, type);
        } else {
            model.downloadFiles(source_refs, dest_names);
        }
    }

    //---------------------------------------------------------------------
    public void downloadLocalFile(String fileSrc, String fileDest) {
        downloadLocalFile(fileSrc, fileDest, null);
    }

    //---------------------------------------------------------------------
    public void downloadLocalFile(String fileSrc, String fileDest, String type) {

        // Copies the local file fileSrc to a place the user picks. The dialog's owner is a new,
        // unshown Frame, so no existing window is needed.
        String title = BaseLanguage.getWidgetsString("SaveAs");
        BrowserServices services = BrowserServices.get();
        FileDialog dialog = services.newFileDialog(new Frame(), title, FileDialog.SAVE);

        dialog.setFile(fileDest);
        dialog.show();
        String dir = dialog.getDirectory();
        String file = dialog.getFile();

        if ( dir != null && file != null ) {
            // if type isn't null then
            // and filename doesn't end with type, then append type
            if (type != null) {
                // Normalizes the type to a leading dot ("pdf" becomes ".pdf") and appends it
                // unless the name already ends with it, ignoring case. So "a.PDF" is kept and "a"
                // becomes "a.pdf".
                if (!type.startsWith("."))
                    type = "."+type;
                if (!file.toLowerCase().endsWith(type.toLowerCase()))
                    file = file+type;
            }

            //the destination file
            String fullName = dir+file;

            try {
                FileInputStream is= services.newFileInputStream(services.getFile(fileSrc));
                FileOutputStream os= services.newFileOutputStream(services.getFile(fullName));

                // Copies in 10000-byte chunks. The loop ends when read returns -1 at end of
                // stream.
                byte[] chunk = new byte[10000];
                int size ;

                while ((size = is.read(chunk)) > 0)
                    os.write(chunk, 0, size);

                is.close();
                os.close();
            }
            catch ( IOException ex ) {
                ex.printStackTrace();
            }

        }
    }

    //---------------------------------------------------------------------
    public void addPortalURLListener( PortalURLListener listener ) {
        // Vector allows duplicates, so a listener added twice is notified twice. removeElement
        // removes only its first occurrence.
        portalListeners.addElement( listener );
    }

    //---------------------------------------------------------------------
    public void removePortalURLListener( PortalURLListener listener ) {
        portalListeners.removeElement( listener );
    }

    //---------------------------------------------------------------------
    public void firePortalURLEvent( PortalURLEvent e ) {

        // Iterates over a copy taken under the lock, so a listener that adds or removes listeners
        // during dispatch does not change this loop.
        Vector listeners;
        synchronized ( this ) {
            listeners = (Vector)portalListeners.clone();
        }

        for ( int i = 0; i < listeners.size(); i++ ) {
            PortalURLListener listener = (PortalURLListener)listeners.elementAt( i );
            listener.portalURLSelected( e );
        }
    }

    // plumbing
    //---------------------------------------------------------------------
    public void startProgress(){
    }

    //---------------------------------------------------------------------
    public void endProgress(){
    }

    //---------------------------------------------------------------------
    public void resetProgress(){
    }

    //---------------------------------------------------------------------
    public void updatePercent(int i){
    }

    //---------------------------------------------------------------------
    public void setSource(String s){
    }

    //---------------------------------------------------------------------
    public void setDestination(String s){
    }

    //---------------------------------------------------------------------
    public void setMessage(String message) {
    }

    //---------------------------------------------------------------------
    public void setErrorMessage(String errorMessage) {
    }

    //---------------------------------------------------------------------
    public void addProgressViewListener(ProgressViewListener pvl) {
    }

    //---------------------------------------------------------------------
    public void fireProgressViewEvent(ProgressViewEvent pve) {
    }

    //---------------------------------------------------------------------
    public void setStop(boolean b) {
    }

    //---------------------------------------------------------------------
    public void downloadCDMDocument(CDMDocument cdmDoc) {
        // Passed straight to the model; no progress view or catlet name is supplied here.
        model.downloadCDMDocument(cdmDoc);
    }

  /**
   * Caches the listener Class, which the constructor looks up once by name.
   */
  static Class portalURLListenerClass;
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      // Turns the checked lookup failure into an unchecked NoClassDefFoundError, so callers need
      // no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
