/*
 * Loads one or several CATIA V5 documents on the server in remote mode, where each document is
 * shown through a scene node bound to its remote object. run shows a waiting cursor, calls
 * processDownload and then endDownload, and hides the cursor. processDownload holds
 * CatiaV5Model.applicationLock for the whole load with interruption disabled. It chooses the
 * single or multiple path depending on which constructor was used. Each document goes through
 * processDownloadCommon, which loads it on the server and attaches a CatiaV5Model3DGroup to the 3D
 * layer.
 */
package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5DocumentNode;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DGroup;
import com.lanvebex.catweb.catiav5drv.util.Trace;
import com.lanvebex.catweb.tools.progress.ProgressException;

import java.io.IOException;

/**
	
	Downloader for CATIA V5 Remote mode

 */
public class CatiaV5RemoteDownloaderThread extends CatiaV5DownloaderThread {

    /**
     * Set only by the array constructor; when it is null, the single-document path is taken.
     */
    protected CatiaV5DocumentNode[] documentNodes = null;
    protected CatiaV5DocumentNode   oneDocumentNode = null;

    public CatiaV5RemoteDownloaderThread(CatiaV5DocumentNode[] inputNodes,String destination) {
        // The model and the initial source come from the first node, so the array must not be
        // empty.
        super(inputNodes[0].getModel());
        this.documentNodes = inputNodes;
        this.setSource(serverName+":"+documentNodes[0].getDocument().getPathName());
        this.setDestination(destination);
    }

    public CatiaV5RemoteDownloaderThread(CatiaV5DocumentNode inputNode,String destination) {
        super(inputNode.getModel());
        this.oneDocumentNode = inputNode;
        this.setSource(serverName+":"+oneDocumentNode.getDocument().getPathName());
        this.setDestination(destination);
    }

    public void run() {
        CommonSupport.showWaitingCursor();
        // Each call has its own try so endDownload and hiding the cursor still happen after a
        // failed download.
        try { processDownload(); }
        catch (Exception exc) { exc.printStackTrace(); }
        try { endDownload(); }
        catch (Exception exc) { exc.printStackTrace(); }
        CommonSupport.hideWaitingCursor();
    }

    /** Download on server process */
    protected boolean processDownload()   {
        // The lock is held across the connection check and every document load, so other code
        // synchronizing on it waits until all documents are loaded.
        synchronized (CatiaV5Model.applicationLock) {
            // Can not be interrupted in remote mode
            setInterruptionEnabled(false);

            if (!checkConnection()) { return false; }

            return (oneDocumentNode != null) ? processOneDownload()
                                             : processMultipleDownload();
        }
    }

    private boolean processOneDownload()
    {
        return processDownloadCommon(oneDocumentNode);
    }

    private boolean processMultipleDownload()
    {
        try {
            // The progress total is the document count, for example 4 for four nodes;
            // processDownloadCommon calls forceWrite once for each document it attaches.
            outputStream.setTotalAmountOfBytes(documentNodes.length);

            // Results for individual documents are ignored, so this path returns true even when
            // loads fail.
            for (int i=0; i<documentNodes.length; i++)
                processDownloadCommon(documentNodes[i]);
        } catch (ProgressException exc) {
            // The thread has been stopped
            Trace.print(getName());
            Trace.println("-->Delayed stop Exception");
        } catch (Exception exc) {
            // Some unknown exception
            Trace.print(getName());
            Trace.println("-->Unknown Exception");
        }

        return true;
    }

    private boolean processDownloadCommon(CatiaV5DocumentNode docNode)
    {
        try {
            // Once stopDownload is set, each remaining document throws here and is skipped by the
            // catch below.
            if (stopDownload) throw new ProgressException();

            // Changing SourceField
            setSource(serverName+":"+docNode.getDocument().getPathName());

            // Loading 3D file
            if (!loadSourceOnServer(docNode)) return false;

            // Create the 3D scene node for the loaded document
            CatiaV5Model3DGroup m3DGroup3D = new CatiaV5Model3DGroup(model,docNode.getRemoteObject());
            docNode.setSceneNode(m3DGroup3D);
            m3DGroup3D.setPathElement(docNode.getAssociatedPathElement());

            catletModel.getScene().get3DLayer().addChild(m3DGroup3D);
            m3DGroup3D.invalidateParentsBounds();
            catletModel.getScene().updateNRemoteModels();

            outputStream.forceWrite();

        } catch (ProgressException exc) {
            // The thread has been stopped
            Trace.print(getName());
            Trace.println("-->Delayed stop Exception");
        } catch (IOException exc) {
            // An I/O error occurred
            Trace.print(getName());
            Trace.println("-->IOException");
        } catch (Exception exc) {
            // Some unknown exception
            Trace.print(getName());
            Trace.println("-->Unknown Exception");
        }

        // Only a failed loadSourceOnServer gives false; exceptions are traced and swallowed.
        return true;
    }

}
