/*
 * Turns queued documents into loading tasks for a CATIA V5 local session and starts them.
 * addDocument sorts incoming URLs by protocol. It queues local cgr and CATPart files itself and
 * hands remotefile, cdm and vpm URLs to inherited helpers. start then walks documentsToLoad and
 * pairs each document with a scene group, a decoder and a downloader thread before starting all
 * tasks together. The queue is emptied at the end of each start call, and the command listens to
 * CGR decoders so it can report files in an unsupported format.
 */
package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.util.CatiaV5Language;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.DownloaderThread;
import com.lanvebex.catweb.tools.progress.FileDownloaderThread;
import com.lanvebex.catweb.visu.cgr.CGRDecoder;
import com.lanvebex.catweb.visu.hcg.HCGDecoder;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.util.EventListener;
import java.util.EventObject;

/**
	
	Load Command for CATIA V5 Local mode

 */
public class CatiaV5LocalLoadCommand extends CatiaV5LoadCommand implements EventListener {

    public boolean displayStats = false;

    public void start() {

        // models[0] supplies the scene and the task list; models[1] supplies the CATIA V5 server
        // used to build document nodes and the source string.
        CommonModel model    = (CommonModel) models[0];
        CatiaV5Model catiaV5Model = (CatiaV5Model) models[1];
        try {
            // Every CATIA V5 download in this call uses the master CATlet name as its destination.
            String destinationDirectory = getMasterCATletName();

            for (int i=0; i < documentsToLoad.size(); i++) {
                Document document = (Document) documentsToLoad.elementAt(i);
                if (document instanceof CatiaV5Document) {
                    CatiaV5DocumentNode documentNode = new CatiaV5DocumentNode(catiaV5Model,document);
                    Model3DGroup sceneNode = new Model3DGroup();
                    model.getScene().get3DLayer().addChild(sceneNode);
                    documentNode.setSceneNode(sceneNode);

                    HCGDecoder hcgDecoder = new HCGDecoder(sceneNode,true,true);

                    // The source is host, colon, path: host "srv" and path "/parts/a.CATPart" give
                    // "srv:/parts/a.CATPart".
                    String V5Url = catiaV5Model.getServerHost()+":"+document.getPathName();
                    CatiaV5DownloaderThread downloadTask = new CatiaV5LocalDownloaderThread(
                            documentNode,V5Url,destinationDirectory);
                    // The CATlet is set before queuing so the downloader can take the statistics
                    // setting of a LocalCATlet3D.
                    downloadTask.setCATlet(getMasterCATlet());
                    model.addTask(hcgDecoder,downloadTask);

                }
                else if (document instanceof LocalFileDocument) {

                    LocalFileDocument localDocument = (LocalFileDocument)document;
                    // The extension is lowercased first, so "CATPart" and "cgr" as queued by
                    // addDocument both match. Any other extension is skipped without a message.
                    String extension = localDocument.getExtension().toLowerCase();
                    boolean isCgr     = extension.equals("cgr");
                    boolean isCATPart = extension.equals("catpart");
                    if(isCgr || isCATPart) {
                        DocumentNode documentNode = new DocumentNode(localDocument);
                        Model3DGroup sceneNode = new Model3DGroup();
                        model.getScene().get3DLayer().addChild(sceneNode);
                        documentNode.setSceneNode(sceneNode);
                        // Unlike the CATIA V5 branch, the local file node is added to the document
                        // tree right away.
                        model.getDocumentManager().getRootNode().addChild(documentNode);

                        CGRDecoder decoder = new CGRDecoder(sceneNode);
                        // Registering this command routes decoder events to handleEvent.
                        decoder.addListener(this);
                        String pathName = localDocument.getPathName();
                        DownloaderThread downloadTask =
                            isCgr ? new FileDownloaderThread(pathName)
                            : new CGRCATPartDownloaderThread(pathName);
                        model.addTask(decoder,downloadTask);
                    }

                }
            } // end for 

            // Only here do the queued tasks begin, all at once.
            model.startDownload(autoReframeMode);
        }
        catch(Exception exc) {
            // An exception while queuing skips startDownload, so tasks already added do not start;
            // the queue is still cleared below.
            System.err.println("Error while downloading documents:");
            exc.printStackTrace();
        }

        // Clear documents to load
        documentsToLoad.removeAllElements();
    }

    // Reports files in an unsupported (old) format
    public void handleEvent(EventObject event) {
        // Only events whose source is an UnsupportedFormatException produce a message; all other
        // events are ignored.
        if (event.getSource() instanceof UnsupportedFormatException)
            CommonSupport.sendNonAckMessage(0,
                                            CatiaV5Language.getMessageString("OldVersionFile"));
    }

    /// specific implementation ///////////////////////////////////////////////

    public boolean addDocument(PortalURL url) {
        Trace.println("CatiaV5LocalLoadCommand.addDocument...");
        String protocol = url.getProtocol();

        if(protocol.equals("remotefile"))
            return addRemoteFileURL(url);
        else if(protocol.equals("file") && url.getDataExtension().equals("cgr")){
            // The path is rebuilt from origin and extension: origin "/data/wheel" with extension
            // "cgr" gives "/data/wheel.cgr". The extension test is case-sensitive, so a "file" URL
            // with any other spelling falls through to handleUnknownProtocol.
            String pathName = url.getDataOrigin()+"."+url.getDataExtension();
            Trace.println("Loading a local cgr file...");
            LocalFileDocument cgrDocument = new LocalFileDocument(pathName);
            cgrDocument.setURL(url.toString());
            documentsToLoad.addElement(cgrDocument);
            return true;
        } else if (protocol.equals("file") && url.getDataExtension().equals("CATPart")) {
            // A local CATPart is refused with a level 1 message whenever the browser services
            // report that they can connect. Nothing is queued and false is returned.
            if (BrowserServices.get().canConnect()) {
                CommonSupport.sendNonAckMessage(1,
                                                CatiaV5Language.getMessageString("LocalCATPartReadOnlyInNomad"));
                return false;
            }
            String pathName = url.getDataOrigin()+"."+url.getDataExtension();
            Trace.println("Loading a local cgr CATPart file...");
            LocalFileDocument cgrDocument = new LocalFileDocument(pathName);
            cgrDocument.setURL(url.toString());
            documentsToLoad.addElement(cgrDocument);
            return true;
        }

        else
        if (protocol.equals("cdm"))
            return addCDM(url);
        else
        if (protocol.equals("vpm"))
            return addVPM(url);
        else
            return handleUnknownProtocol(url);
    }

    public String getDriverName() { return "CatiaV5"; }

}
