package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF3;
import com.lanvebex.catweb.databackend.resourcemanager.transferServicesIF;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.vpm.utils.MessageLogger;
import com.lanvebex.vpm.xcadsrv.VPMConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * File Transfer facility.
 */
class FileTransfer
{
    dataUpDownloader    _dataMover;
    MessageLogger _logger;
    VPMConnection _vc;

    FileTransfer(VPMConnection vc, MessageLogger logger)
    {
        _vc = vc;
        _logger = logger;
        _dataMover = (dataUpDownloader) DataGlobalDirectoryServer.get("DataUpDownLoader");
    }

    /**
     * Uploads the files specified by <code>src</code> onto the VPM server under the names
     * given by <code>dst</code>. The call blocks until the transfer has completed.
     * @param src the names of the files to transfer (full pathnames)
     * @param dst the names to give in VPM to the transferred files, parallel to src
     * @return true if the transfer was successful, false otherwise
     */
    synchronized boolean uploadFiles(String[] src, String[] dst)
    {
        // An empty request returns true without calling the data mover.
        if (src.length == 0)
        {
            _logger.logln("FT no files to upload");
            return true;
        }
        Document[] docs = new Document[src.length];
        for (int i=0; i<docs.length; i++)
            docs[i] = new Document(src[i]);
        return upload(docs, dst);
    }

    synchronized boolean upload(Document[] docs, String[] names)
    {
        XferCompleted tc = new XferCompleted();

        _logger.logln("FT uploading " + docs.length + " files");
        // Names are passed as both the second and third arguments.
        _dataMover.upload(docs, names, names, tc);
        // Blocks until the callback releases the semaphore; a callback that never fires hangs this
        // thread.
        tc.waitForCompletion();
        _logger.logln("FT upload done");
        // Only a status of 0 counts as success; completed() without a status leaves 0.
        return tc._status == 0;
    }

    synchronized boolean upload(FtEntry e)
    {
        Document[] docs = new Document[1];
        docs[0] = e.getSourceDoc();
        String[] names = new String[1];
        names[0] = e.getDestinationPath();
        return upload(docs, names);
    }

    /**
     * Downloads the file described by the entry to its destination path. Secondary
     * representations are downloaded through {@link #downloadRep}. The call blocks until
     * the transfer has completed.
     * @param e entry describing the file to download
     * @return true if the transfer was successful, false otherwise
     */
    synchronized boolean download(FtEntry e)
    {
        // Secondary reps go through the VPM web service, so the cast requires such entries to be
        // Rep1Entry.
        if (e.isSecondaryRep())
            return downloadRep((Rep1Entry) e);

        XferCompleted tc = new XferCompleted();

        _logger.logln("FT downloading 1 file");
        Document[] docs = new Document[1];
        docs[0] = e.getSourceDoc();
        String[] names = new String[1];
        names[0] = e.getDestinationPath();
        _dataMover.download(docs, names, names, tc);
        tc.waitForCompletion();
        _logger.logln("FT download done");
        return tc._status == 0;
    }

    /**
     * Extension to download representation based on private web service method.
     * @param re entry describing the representation to download
     * @return true if the transfer was successful, false otherwise
     */
    synchronized boolean downloadRep(Rep1Entry re)
    {
        ArrayList uuidSet = new ArrayList(1);
        ArrayList nameSet = new ArrayList(1);
        uuidSet.add(re.getFullUuid());
        File f = new File(re.getDestinationPath());
        nameSet.add(f.getName());
        // The destination is split into parent directory and file name, as downloadReps expects.
        return _vc.downloadReps(uuidSet, re.getExtension(), f.getParent(), nameSet);
    }

    /**
     * Downloads the documents of the work unit to their local paths, then the representations
     * the work unit asks for. The call blocks until the transfers have completed.
     * @param wu the work unit whose documents are to be downloaded
     * @return true if the document transfer was successful, false otherwise
     */
    synchronized boolean downloadWork(WorkUnit wu)
    {
        // Documents and local paths are assumed parallel, in work-unit order.
        Document[] docs = wu.getDocuments();
        if (docs.length == 0)
        {
            _logger.logln("FT no document to download");
            return true;
        }
        String[] dstNames = wu.getDocLocalPaths();
        XferCompleted tc = new XferCompleted();

        _logger.logln("FT downloading " + docs.length + " documents");
        _dataMover.download(docs, dstNames, dstNames, tc);
        ArrayList uuids = new ArrayList();
        ArrayList names = new ArrayList();
        // Rep lists are built while the document download runs.
        String extToGet = wu.getRepsToDownload(uuids, names);
        // Reps are fetched only after the documents finish, into the directory of the first
        // document.
        tc.waitForCompletion();
        if (extToGet != null)
        {
            _logger.logln("FT downloading " + uuids.size() + " " + extToGet);
            File f = new File(dstNames[0]);
            // A rep download failure is logged only; the result reflects the document transfer
            // alone.
            if (! _vc.downloadReps(uuids, extToGet, f.getParent(), names))
            {
                _logger.logln("FT failed to download " + extToGet);
            }
        }
        _logger.logln("FT downloading done");
        return tc._status == 0;
    }

    /**
     * One instance per transfer; the semaphore starts at 0 so the waiter blocks until completion.
     */
    private class XferCompleted implements transferCompletedIF3
    {
        Semaphore _lock = new Semaphore(0);
        int _status = 0;

        public void waitForCompletion()
        {
            // Ignores interrupts, so a waiting transfer cannot be cancelled by interrupting the
            // thread.
            _lock.acquireUninterruptibly();
        }

        // implements transferCompletedIF
        public void completed()
        {
            _lock.release();
        }

        // implements transferCompletedIF2
        public void completed(int sts)
        {
            // Status is stored before the release so the waiter reads the final value.
            _status = sts;
            completed();
        }

        // implements transferCompletedIF3
        public void addTransferServicesIF(transferServicesIF m)
        {
        }

        // implements transferCompletedIF3
        public boolean showProgressDialog()
        {
            return false;
        }
    }
}
