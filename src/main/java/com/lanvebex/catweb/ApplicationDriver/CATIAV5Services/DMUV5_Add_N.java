/*
 * Invoke takes the selected leaves and collects every leaf in their subtrees whose extension dp
 * accepts. It narrows that set through DMUV5_CacheRequest and works out, for each collected leaf,
 * a local file location and a flag keyed by "env:ident". Remote documents go to dataUpDownloader,
 * and dmuDocumentIF documents are copied into the cache directly. A nested Hashtable describing
 * one ASMLOAD command is then built under a synthetic "Products" root, with the byte size of each
 * part summed as it is stored, and streamData later writes that table as bytes: header first, then
 * nodes depth-first. complete_path must run before CreateMessage, because write_node reads the
 * child lists that complete_path stores on each leaf under the key String.valueOf(time_reference).
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.cacheLocation;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.databackend.resourcemanager.dataUpDownloader;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATICommunicator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements both InvokeIF and StreamIF: Invoke fills the message field and streamData serializes
 * it, so the same instance holds the table between the two calls.
 */
public class DMUV5_Add_N implements InvokeIF, StreamIF {

    DMUV5Properties dp = null;
    String ClientID = null;
    String ServerHost = null;
    int sync = 0;
    /**
     * Written as the MessageRevision header value; it stays 1 unless the constructor receives
     * mouse as true, which makes it 0.
     */
    int t2dflag = 1;
    String guil = "\"";
    String parouv = "(";
    String parfer = ")";
    /**
     * Replaced in the constructor by the cacheLocation property of the InformationObject.
     */
    String cache = new String("");
    File cacheDirectory = null;
    BrowserServices BS;

    /**
     * Root of the message tree built by CreateMessage and read by streamData. Inside Invoke a
     * local variable of the same name holds the CATDMU_WebCommMessage, which is a different
     * object.
     */
    Hashtable message = null;
    /**
     * Byte count of the header fields, set by CreateMessage to 64 (8+4+4+1+47).
     */
    int length_message = 0;
    /**
     * Running byte count of the command, grown by CreateMessage, write_first_node and every
     * write_node call across the whole tree.
     */
    int length_commande = 0;
    int NB_D = 0;
    /**
     * Set at the start of each Invoke; its decimal string is the system-property key under which
     * complete_path records child lists and write_node reads them back.
     */
    long time_reference = 0;

    int[] index_down;

    /**
     * Static and shared by all instances: set to false once Invoke has prepared its tables and is
     * about to start the downloads, and set back to true when streamData runs.
     */
    public static boolean readytogo=true;

    /**
     * Reads the ClientID, Host and cacheLocation properties from Io and keeps dp. The
     * simple-extension list of dp decides which leaves are collected, and dp is also passed to
     * DMUV5_CacheRequest.
     */
    public DMUV5_Add_N(InformationObject Io, DMUV5Properties p, boolean mouse) {

        ClientID = (String) Io.getProperty("ClientID");
        ServerHost = (String) Io.getProperty("Host");
        cache = (String) Io.getProperty("cacheLocation");

        dp = p;
        BS = BrowserServices.getBrowserServices();
        // A mouse-driven call changes only the MessageRevision value in the header.
        if (mouse)
            t2dflag = 0;

    }


    /**
     * Runs in this order: collect leaves, filter them, compute locations and flags, start remote
     * downloads, copy dmuDocumentIF documents, build and flush the message, and signal completion
     * when nothing was downloaded.
     */
    public void Invoke(int type, java.lang.String[] infoarr, PELeaf[] bomarr, Object params) {
        DMUV5Driver.trace.println("------> Invoke Method On V5");
        DMUV5Driver.trace.println("-------> BackBone Initialization");
        CATICommunicator aCATICommunicator = DMUV5BackBoneManager.getCom();

        DMUV5Driver.trace.println("-------> CATIACommunicator :" + aCATICommunicator);

        DMUV5Driver.trace.println("-------> End BackBone Initialization");
        // Must be set before complete_path runs, since both complete_path and write_node use this
        // value as a property key.
        time_reference = System.currentTimeMillis();
        /**
        * Create message to CATDMU
        */
        CATDMU_WebCommMessage message = new CATDMU_WebCommMessage(this);
        // Keyed by leaf, so a leaf reached twice from overlapping selections is kept once. The
        // enumeration below, and so the order of all_doc_leaf, follows the Hashtable and not the
        // tree.
        Hashtable leaf_table_doc = new Hashtable();
        // Shared by the message (through setNotify) and by the download call below; when no remote
        // document is downloaded, its completed() is called directly at the end of Invoke.
        DMUV5transferComplImpl_N of_complImpl = new DMUV5transferComplImpl_N(message,time_reference);
        message.setNotify(of_complImpl);
        // checkin descends the whole subtree of each selected leaf, not just the leaf itself.
        for (int i = 0; i < bomarr.length; i++) {
            this.checkin(bomarr[i], leaf_table_doc, of_complImpl);
        }
        Enumeration e = leaf_table_doc.keys();
        Vector all_doc_leaf = new Vector(0);
        while (e.hasMoreElements()) {
            all_doc_leaf.addElement(e.nextElement());
        }
        DMUV5Driver.trace.println("Just Before getRealRequested");
        // If DMUV5_CacheRequest throws, every collected leaf counts as requested.
        Vector all_requested_leaf = getRealRequested(all_doc_leaf);

        Hashtable localLocationsToBeSend=new Hashtable();
        Hashtable localFlagsToBeSend=new Hashtable();
        // LocalFileDocument leaves leave the list here and get their location ("no_rm" followed by
        // the path) and the "*local*" flag in the two tables. The loop over all_doc_leaf below
        // writes the same env:ident keys again, and a later put replaces the earlier value.
        Vector allRequestedDocLocalVAPDocument_navLeaf= removeLocalFileDocument(all_requested_leaf,localLocationsToBeSend,localFlagsToBeSend);
        // Drops leaves whose documents would land on a path already seen, so each target file is
        // handled once.
        Vector all_requested_leaf_no_dup = removeDuplicateDocument(allRequestedDocLocalVAPDocument_navLeaf);
        //---------------------to remove dmuDocumentIF
        Vector all_requested_leaf_dmuDocumentIF = new Vector();
        // Splits the remaining leaves: dmuDocumentIF leaves go to all_requested_leaf_dmuDocumentIF
        // to be copied locally, and all others stay in the returned list to be downloaded.
        Vector all_requested_remote_leaf_no_dup = removeDmuDocumentIF(all_requested_leaf_no_dup, all_requested_leaf_dmuDocumentIF);

        //--------------Build the local locations and flags of all document leaves

        PELeaf[] pe_lf = new PELeaf[all_doc_leaf.size()];
        all_doc_leaf.copyInto(pe_lf);
        Document[] docs = new Document[pe_lf.length];
        String[] pathNames = new String[pe_lf.length];
        String[] localLocations = new String[pe_lf.length];
        // Locations and flags are computed for every collected leaf, not only the requested ones,
        // because write_node looks up every node it sends in these tables.
        dataCaching loDC = (dataCaching) DataGlobalDirectoryServer.get("DataCaching");
        cacheLocation locationObj;
        String rootCache = loDC.getRootCacheDirectory();
        String localLocation;
        if (loDC == null) {
            return;
        }

        // Three cases decide a leaf's location and flag. A dmuDocumentIF that needs copying points
        // into the cache with an empty flag, and a dmuDocumentIF that does not points at its own
        // path with "*local*". Any other leaf takes its path and flag from the cache layout.
        for (int i = 0; i < pe_lf.length; i++) {
            docs[i] = pe_lf[i].getDocument();
            if (docs[i] != null && docs[i] instanceof dmuDocumentIF) {
                localLocation = null;
                pathNames[i] = pe_lf[i].getName();
                DMUV5Driver.trace.println("..........docs[i]:" + docs[i]);
                //---------- if the file needs to be copied to the cache-----
                if (((dmuDocumentIF) (docs[i])).needCopyToCache()) {
                    localLocation = ((dmuDocumentIF) (docs[i])).getLocalPathInCache();
                    // With a time stamp, the stamp goes before the extension: a path a/b.model
                    // with stamp _7 becomes a/b_7.model (see concateTS).
                    String timeStampt = ((dmuDocumentIF) (docs[i])).getDocumentTimeStamp();
                    if (timeStampt == null) {
                        localLocations[i] = localLocation;
                    } else {
                        localLocations[i] = concateTS(localLocation, timeStampt);
                    }

                    //-------------------fill the tables sent with the message--------
                    DMUV5Driver.trace.println("--------------localLocations[i]:" +
                            localLocations[i]);
                    localLocationsToBeSend.put(pe_lf[i].getUuid().getEnv() +
                            ":" +
                            pe_lf[i].getUuid().getIdent(),
                            localLocations[i]);
                    // An empty flag means the shape string built in write_node is the bare path.
                    localFlagsToBeSend.put(pe_lf[i].getUuid().getEnv() +
                            ":" +
                            pe_lf[i].getUuid().getIdent(),
                            "");
                } else {
                    localLocations[i] = docs[i].getPathName();
                    DMUV5Driver.trace.println("--------------localLocations[i]:" +
                            localLocations[i]);
                    localLocationsToBeSend.put(pe_lf[i].getUuid().getEnv() +
                            ":" +
                            pe_lf[i].getUuid().getIdent(),
                            localLocations[i]);
                    // The flag is appended to the location in write_node, so this path reaches the
                    // message followed by *local*.
                    localFlagsToBeSend.put(pe_lf[i].getUuid().getEnv() +
                            ":" +
                            pe_lf[i].getUuid().getIdent(),
                            "*local*");
                }
            } else {
                locationObj = new cacheLocation("", "", "", "", false);
                locationObj = loDC.calculateCacheLocation(pe_lf[i]);
                pathNames[i] = pe_lf[i].getName();
                DMUV5Driver.trace.println("*************docs[i]:" +
                        docs[i]);
                // The flag decides where the file lives. "*local*" means directory and name point
                // at it directly; any other flag means they are relative to the cache root. With
                // directory d, name p.x and root r, the result is d/p.x or r/d/p.x, joined with
                // the platform separator.
                if (locationObj.getFlagFile().equals("*local*")) {
                    //-----local file
                    localLocations[i] = locationObj.getDirectory() +
                            File.separator +
                            locationObj.getName();
                    DMUV5Driver.trace.println("&&&&&&&&&&&localLocations[i]:" +
                            localLocations[i]);
                } else {
                    //-----non-local file, located under the cache root
                    localLocations[i] = rootCache +
                            File.separator +
                            locationObj.getDirectory() +
                            File.separator +
                            locationObj.getName();
                    DMUV5Driver.trace.println("--------------localLocations[i]:" +
                                              localLocations[i]);
                }
                //-------------------fill the tables sent with the message--------
                localLocationsToBeSend.put(pe_lf[i].getUuid().getEnv() +
                        ":" +
                        pe_lf[i].getUuid().getIdent(),
                        localLocations[i]);
                // The flag is sent exactly as the cache layout reported it.
                localFlagsToBeSend.put(pe_lf[i].getUuid().getEnv() +
                        ":" +
                        pe_lf[i].getUuid().getIdent(),
                        locationObj.getFlagFile());
            }
        }
        System.out.println("preparing download for DMUV5Load");
        // Cleared before the downloads start; streamData sets it back to true.
        readytogo=false;
        /******** Load the document in cache ****************/
        DMUV5Driver.trace.println("n_all_requested_remote_leaf_no_dup:" +
                                  all_requested_remote_leaf_no_dup.size());
        // Only leaves that are neither LocalFileDocument nor dmuDocumentIF reach this branch.
        if (all_requested_remote_leaf_no_dup.size() > 0) {
            Document[] docs_remote = new Document[all_requested_remote_leaf_no_dup.
                    size()];
            String[] pathNames_remote = new String[all_requested_remote_leaf_no_dup.
                    size()];
            String[] localLocations_remote = new String[all_requested_remote_leaf_no_dup.
                    size()];

            // The three arrays run in parallel, one slot per leaf; a leaf without a document
            // leaves its slots null.
            for (int i = 0; i < all_requested_remote_leaf_no_dup.size(); i++) {
                PELeaf pe =
                        (PELeaf) (all_requested_remote_leaf_no_dup.elementAt(i));
                if (pe.getDocument() != null) {
                    locationObj = new cacheLocation("", "", "", "",
                            false);
                    locationObj = loDC.calculateCacheLocation(pe);
                    docs_remote[i] = pe.getDocument();
                    pathNames_remote[i] = pe.getName();
                    // Same path rule as the non-local case above, so the downloaded file lands at
                    // the location the message gives for it.
                    localLocations_remote[i] = rootCache + File.separator +
                            locationObj.getDirectory() +
                            File.separator + locationObj.getName();
                }
            }
            //make download calls
            dataUpDownloader loDD = (dataUpDownloader)
                                    DataGlobalDirectoryServer.get(
                    "DataUpDownLoader");
            System.out.println("starting download of remote documents");
            // of_complImpl goes with the download; completed() is called at the end of Invoke only
            // when this branch is skipped.
            loDD.download(docs_remote, pathNames_remote, localLocations_remote,
                          of_complImpl);
        }

        //---------------------------process Local doc-----------------------
        DMUV5Driver.trace.println("n_all_requested_dmuDocumentIF_no_dup:" +
                                  all_requested_leaf_dmuDocumentIF.size());
        // Each dmuDocumentIF leaf is copied to getLocalPathInCache, with its time stamp inserted
        // before the extension when there is one. This is the same path the table holds for the
        // leaf when needCopyToCache is true.
        if (all_requested_leaf_dmuDocumentIF.size() > 0) {
            for (int i = 0; i < all_requested_leaf_dmuDocumentIF.size(); i++) {
                PELeaf pe =
                        (PELeaf) (all_requested_leaf_dmuDocumentIF.elementAt(i));
                if (pe.getDocument() != null && pe.getDocument() instanceof
                        dmuDocumentIF) {
                    String localPathInCacheTmp;
                    String dmuDocumentTs;
                    //---Here we do not enter the case of LocalFileDocument---;
                    dmuDocumentIF dmuD = (dmuDocumentIF) (pe.getDocument());
                    System.out.println("downloading of doc " + i + " : " + dmuD);
                    localPathInCacheTmp = dmuD.getLocalPathInCache();
                    dmuDocumentTs = dmuD.getDocumentTimeStamp();
                    if (dmuDocumentTs == null) {
                        dmuD.copyToCache(localPathInCacheTmp);
                    } else {
                        dmuD.copyToCache(concateTS(localPathInCacheTmp,
                                                   dmuDocumentTs));
                    }
                    //-------------------deleteOnexit-----------------------------------
                    if (dmuD.needRemoveOnExit()) {
                        DataDocumentManager datadocMana = (DataDocumentManager)
                                DataGlobalDirectoryServer.get(
                                        "DataDocumentManager");
                        datadocMana.removeOnExit(new LocalFileDocument(dmuDocumentTs == null
                                ? localPathInCacheTmp
                                : concateTS(localPathInCacheTmp,dmuDocumentTs)));
                    }
                }
            }
        }

        // complete_path must come first: it stores on each ancestor the children leading to the
        // selection, which write_node then follows. Its result is the list of distinct roots.
        PELeaf[] pe_lf_mess = complete_path(bomarr);
        CreateMessage(pe_lf_mess, localLocationsToBeSend, localFlagsToBeSend);
        // Flushes the Hashtable field built by CreateMessage, not the local CATDMU_WebCommMessage
        // variable of the same name.
        message.flush(this.message);

        // With no remote download, completion is signalled here; otherwise the completion object
        // was passed to the download call.
        if (all_requested_remote_leaf_no_dup.size() == 0) {
            of_complImpl.completed();
        }
        DMUV5Driver.trace.println("------> End Invoke Method On V5");
    }

    /**
     * Inserts ts before the extension that follows the last dot of u. For u a/b.model and ts _7
     * the result is a/b_7.model, and for a/b it is a/b_7. A trailing dot is dropped, so a/b. gives
     * a/b_7. The last dot is searched for in the whole string, so a.d/b gives a_7.d/b. u must not
     * be null.
     */
    public static String concateTS(String u, String ts) {
        String us = u;
        String ex = null;
        if (u.indexOf(".") >= 0) {
            us = u.substring(0, u.lastIndexOf("."));

            if (u.lastIndexOf(".") != u.length() - 1) {
                ex = u.substring(u.lastIndexOf(".") + 1, u.length());
            } else {
                ex = null;
            }
        }
        if (ex != null) {
            return us + ts + "." + ex;
        } else {
            return us + ts;
        }

    }

    /**
     * Keeps the first leaf for each target path, drops later leaves with the same path and
     * preserves input order. The path is the stamped cache path for a dmuDocumentIF that needs
     * copying, the document's own path for one that does not, and the cache-relative directory
     * plus name, without the cache root, for any other leaf.
     */
    private Vector removeDuplicateDocument(Vector vhlp) {
        Vector v = new Vector(0);
        Vector checkp = new Vector(0);
        PELeaf pe;
        dataCaching loDC = (dataCaching) DataGlobalDirectoryServer.get(
                "DataCaching");
        for (int i = 0; i < vhlp.size(); i++) {
            pe = (PELeaf) (vhlp.elementAt(i));
            String documentPathName;
            if (pe.getDocument() != null && pe.getDocument() instanceof
                    dmuDocumentIF) {
                documentPathName = pe.getDocument().getPathName();
                if (((dmuDocumentIF) (pe.getDocument())).needCopyToCache()) {
                    String localPathInCacheTmp;
                    String dmuDocumentTs;
                    localPathInCacheTmp = ((dmuDocumentIF) (pe.getDocument())).
                            getLocalPathInCache();
                    dmuDocumentTs = ((dmuDocumentIF) (pe.getDocument())).
                            getDocumentTimeStamp();
                    if (dmuDocumentTs == null) {
                        documentPathName = localPathInCacheTmp;
                    } else {
                        documentPathName = concateTS(localPathInCacheTmp,
                                                     dmuDocumentTs);
                    }
                }
            } else {
                cacheLocation locationObj = new cacheLocation("", "", "", "",
                        false);
                locationObj = loDC.calculateCacheLocation(pe);
                documentPathName = locationObj.getDirectory() + File.separator +
                        locationObj.getName();
            }

            // Vector.contains compares with equals, so equal path strings count as duplicates even
            // when they come from different leaves.
            if (!checkp.contains(documentPathName)) {
                v.addElement(pe);
                checkp.addElement(documentPathName);
            }

        }
        return v;
    }

    /**
     * Asks DMUV5_CacheRequest which leaves still need loading; on any exception it prints the
     * trace and returns the input unchanged.
     */
    private Vector getRealRequested(Vector aLVec) {
        DMUV5_CacheRequest c = new DMUV5_CacheRequest(aLVec, dp);

        try {

            return c.getRequestedLeaves();
        } catch (Exception ex) {
            ex.printStackTrace();
            return aLVec;
        }

    }


    /**
     * Returns the leaves whose document is not a LocalFileDocument, in order. For each
     * LocalFileDocument leaf it records, under the leaf's env:ident key, the path prefixed with
     * "no_rm" and the flag "*local*". A leaf with no document fails the instanceof test and stays
     * in the result.
     */
    private Vector removeLocalFileDocument(Vector aVecLeaf,
                                             Hashtable aLocalLocationsToBeSend,
                                             Hashtable aLocalFlagsToBeSend) {
          Vector out = new Vector(0);
          for (int i = 0; i < aVecLeaf.size(); i++) {
              DMUV5Driver.trace.println("in.elementAt:" + aVecLeaf.elementAt(i));
              PELeaf pe = (PELeaf) (aVecLeaf.elementAt(i));
              Document doc = pe.getDocument();
              DMUV5Driver.trace.println("---->Document :" + doc);
              if (doc instanceof LocalFileDocument) {
                  String locPathName = "no_rm" + doc.getPathName();
                  aLocalLocationsToBeSend.put(pe.getUuid().getEnv() + ":" +
                                            pe.getUuid().getIdent(),
                                            locPathName);
                  aLocalFlagsToBeSend.put(pe.getUuid().getEnv() + ":" +
                                          pe.getUuid().getIdent(),
                                          "*local*");

              } else {
                  out.addElement(pe);
              }
          }
          return out;
      }

   /**
     * Moves the leaves holding a dmuDocumentIF into aOutRemovedVec and
     * returns the other leaves.
     */
    private Vector removeDmuDocumentIF(Vector aVecLeaf, Vector aOutRemovedVec) {

        Vector out = new Vector(0);
        for (int i = 0; i < aVecLeaf.size(); i++) {

            DMUV5Driver.trace.println("in.elementAt:" + aVecLeaf.elementAt(i));
            PELeaf pe = (PELeaf) (aVecLeaf.elementAt(i));
            Document doc = pe.getDocument();
            DMUV5Driver.trace.println("---->Document :" + doc);
            // instanceof is false for a null document, so a leaf without one stays in the returned
            // list.
            if (doc instanceof dmuDocumentIF) {
                aOutRemovedVec.addElement(pe);
            } else {
                out.addElement(pe);
            }
        }
        return out;
    }


    /**
     * For each selected leaf, walks its root-to-leaf path and collects each distinct root once. On
     * every ancestor it records, under the time_reference key and without repeats, the next leaf
     * on the path. For selections A/B/C and A/B/D it returns [A], stores [B] on A and stores [C,
     * D] on B.
     */
    private PELeaf[] complete_path(PELeaf[] bomarr) {
        Vector visited = new Vector(0);
        Vector path = new Vector(0);

        for (int i = 0; i < bomarr.length; i++) {
            PELeaf[] gpath = getPath(bomarr[i]);

            // getPath always returns at least the leaf itself, so this branch is not reached for a
            // non-null leaf.
            if (gpath == null || gpath.length == 0) {
                DMUV5Driver.trace.println("This case is not possible");
            } else {
                // Roots are kept in the order they are first met, so the message lists the
                // subtrees in selection order.
                if (!visited.contains(gpath[0])) {
                    path.addElement(gpath[0]);
                    visited.addElement(gpath[0]);
                }
                for (int j = 1; j < gpath.length; j++) {

                    // Reuses a list already stored by an earlier selected leaf that shares this
                    // ancestor, so siblings collect into one list.
                    Vector v = (Vector) (gpath[j - 1].getSystemProperty(String.
                            valueOf(time_reference)));

                    if (v == null) {
                        v = new Vector(0);
                        gpath[j - 1].putSystemProperty(String.valueOf(
                                time_reference), v);
                    }
                    // A child reached from several selections is listed once.
                    if (!v.contains(gpath[j])) {
                        v.addElement(gpath[j]);
                    }
                    if (!visited.contains(gpath[j])) {
                        visited.addElement(gpath[j]);
                    }

                }
            }
        }
        PELeaf[] out = new PELeaf[path.size()];
        for (int i = 0; i < path.size(); i++) {
            out[i] = (PELeaf) (path.elementAt(i));
        }
        return out;
    }

    /**
     * This method gives the path from the Root of the tree until a specified
     * PELeaf
     *
     * @param pel a Specified PELeaf
     * @return a PELeaf[]
     */
    public PELeaf[] getPath(PELeaf pel) {

        Vector v_out = new Vector(0);
        PELeaf pel_on = pel;

        v_out.addElement(pel_on);
        // Climbs through getFather until it reaches a leaf with no father; a root on its own gives
        // a one-element array.
        while (pel_on.getFather() != null) {
            pel_on = pel_on.getFather();
            v_out.addElement(pel_on);
        }

        PELeaf[] out = new PELeaf[v_out.size()];
        for (int i = 0; i < v_out.size(); i++) {

            // Reverses the climb so the root comes first: for C under B under A the result is [A,
            // B, C].
            out[i] = (PELeaf) (v_out.elementAt(v_out.size() - 1 - i));
        }
        return out;
    }




  /**
     * Collects recursively the leaves that have a document with a handled extension.
     */
    private void checkin(PELeaf pe,
                         Hashtable aLHT, DMUV5transferComplImpl_N aC) {

        // Children are visited before the node's own document is tested, and a node with a
        // matching document is collected along with its matching descendants. The leaf is the key
        // and its document the value; a null leaf or a null child list ends that branch.
        if (pe != null) {

            if (pe instanceof PENode) {

                PELeaf[] kids = ((PENode) pe).getChildren();
                if (kids != null) {
                    for (int i = 0; i < kids.length; i++) {
                        checkin(kids[i], aLHT, aC);
                    }
                }
            }

            if (pe.getDocument() != null) {
                if (isIn(pe.getExtension())) {
                    aLHT.put(pe, pe.getDocument());
                }
            }
        }
    }

  private boolean isIn(String ext) {
        // True when the collection returned by dp.getSimpleExtension contains ext.
        if ((dp.getSimpleExtension()).contains(ext)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the message field on every call: header entries, one command with number 1 and type
     * ASMLOAD, a synthetic root node, then one subtree per leaf passed in. Each entry is counted
     * as the number of bytes streamData will write for it.
     */
    private void CreateMessage(PELeaf[] all_requested_leaf, Hashtable localLocations, Hashtable localFlags) {

        length_message = 0;
        message = new Hashtable();

        //Header
            message.put("ApplicationName", "CastaToo");
            // Header byte count: 8 for the application name, 4 and 4 for the two ints, 1 for the
            // NTorUnix byte and 47 for the filler, 64 in all.
            length_message = 8;

        message.put("MessageRevision", new String("" + t2dflag));
        length_message += 4;
        message.put("NbCommands", "1");
        length_message += 4;
        message.put("NTorUnix", "1");
        length_message += 1;
        // getString(47) gives 47 'c' characters, matching the 47 bytes counted.
        message.put("nothing", "" + this.getString(47));
        length_message += 47;

//Command
//length of the command in bytes
        length_commande = 0;
        Hashtable command = new Hashtable();
        message.put("commande", command);
        // The command count starts at 4 and reaches 12 with the 8 added below, before any node is
        // counted.
        length_commande += 4;

//Sous parti Command
        command.put("numero_commande", "1");
        length_commande += 8;
        // The type is eight characters, trailing space included, and writeBytes writes it as eight
        // bytes.
        command.put("type_commande", "ASMLOAD ");
        Hashtable one_node = new Hashtable();
        command.put("first_node", one_node);

        // The returned array is the same one stored under nodes_children in the root, so filling
        // it here fills the tree.
        Hashtable[] children_first_node = this.write_first_node(one_node,
                all_requested_leaf.length);

        for (int i = 0; i < all_requested_leaf.length; i++) {
            children_first_node[i] = new Hashtable();
            this.write_node(all_requested_leaf[i], children_first_node[i], localLocations, localFlags);
        }

        // By now length_commande includes every node, because write_node recurses through the
        // whole tree; the message length adds the 64 header bytes.
        command.put("length", String.valueOf(length_commande));
        message.put("length", String.valueOf(length_message + length_commande));

    }


    /**
     * Returns the decimal digits of value in a four-char array. 12 gives '1', '2' and two zero
     * chars, 12345 keeps only 1234, and -5 gives '-', '5' and two zero chars.
     */
    private char[] getChar(int value) {
        char[] out = new char[4];
        char[] in = String.valueOf(value).toCharArray();
        if (in.length == 4) {
            // Exactly four digits are returned as the digit array itself.
            out = in;
        } else {
            int max = 0;
            if (in.length > 4) {
                max = 4;
            } else {
                max = in.length;
            }
            for (int i = 0; i < max; i++) {
                out[i] = in[i];
            }
        }
        return out;
    }

    /**
     * Builds length copies of the letter c; used for the 47-byte header filler.
     */
    private StringBuffer getString(int length) {
        StringBuffer out = new StringBuffer();

        for (int i = 0; i < length; i++) {

            out.append("c");

        }
        return out;

    }

    /**
     * Fills table_of_data for one leaf, then for a PENode one child table per child, recursing
     * depth-first. Each field's size is added to length_commande as it is stored: 4 plus the NLS
     * length per string, 96 for the matrix, 4 for the shape count, 4 plus its length for a shape
     * string, and 4 for the child count.
     */
    private void write_node(PELeaf pe, Hashtable table_of_data,
                            Hashtable localLocations, Hashtable localFlags) {
        DMUV5Driver.trace.println("1");
        // length_node is measured from here and taken before the children are visited, so it
        // covers this node's own fields only, not its subtree.
        int length_node_start = length_commande;
        String the_string = null;
        int the_l_string = 0;
        float[] matrix = null;

        DMUV5Driver.trace.println("2");
        the_string = pe.getUuid().toStringInstanceUuid();
        the_l_string = DMUV5Driver.getNLSStringLength(the_string);
        length_commande += 4;
        length_commande += the_l_string;
        table_of_data.put("uuid", the_string);

        DMUV5Driver.trace.println("3");
        the_string = pe.getName();
        the_l_string = DMUV5Driver.getNLSStringLength(the_string);
        length_commande += 4;
        length_commande += the_l_string;
        table_of_data.put("part_number", the_string);

        DMUV5Driver.trace.println("4");
        // The name is stored twice, as part_number and as name, and counted twice.
        the_string = pe.getName();
        the_l_string = DMUV5Driver.getNLSStringLength(the_string);
        length_commande += 4;
        length_commande += the_l_string;
        table_of_data.put("name", the_string);

        DMUV5Driver.trace.println("5");
        matrix = new float[12];
        Document doc = pe.getDocument();
        // matrixVPM: the matrix is written in its stored order
        boolean matrixVPM = false;
        // A matrix on the leaf wins over one from its document; without either, the identity is
        // used.
        if (pe.getXforM() != null) {
            DMUV5Driver.trace.println("-------------> Getting XforM");
            if (pe.isMatrixColumn()) {
                DMUV5Driver.trace.println("---------> matrixVPM is true");
                matrixVPM = true;
                matrix = pe.getXforM();
                // For the inch unit, indices 9 to 11 are multiplied by 25.4 in a copy, so 2.0
                // becomes 50.8 while the array taken from the leaf keeps its values.
                if ("Enovia.INCH".equals(pe.getMatrixUnit())) {
                    // convert the translation from inches to mm
                    float[] matrix2 = new float[12];
                    System.arraycopy(matrix, 0, matrix2, 0, 12);
                    for (int i = 9; i < 12; i++) {
                        matrix2[i] = (float) (matrix2[i] * 25.4);
                        DMUV5Driver.trace.println("mat " + i + "=  " + matrix2[i]);
                    }
                    DMUV5Driver.trace.println("----- > Convert Matrix in mm");
                    matrix = matrix2;
                }

            } else {
                matrix = pe.getXforM();
            }
            // A 16-value matrix is cut down to 12 by convertToDMUMatrix; any other length is kept
            // as it is.
            if (matrix.length == 16) {
                matrix = convertToDMUMatrix(matrix);
            }
        } else if (doc != null) {
            if (doc!=null && (doc instanceof CDMDocument ||
                    doc.getXForm()!=null)) {
                DMUV5Driver.trace.println(
                        "----- > doc on leaf has a matrix: " + doc.getXForm());
                DMUV5Driver.trace.println(
                        "----- > doc on leaf is a CDMDocument ");
                // A CDMDocument's own matrix is sent in stored order and gets the same inch
                // scaling. Any other document's XForm goes through convertToDMUMatrix, so it needs
                // at least 15 values.
                if (doc instanceof CDMDocument) {
                    DMUV5Driver.trace.println(
                            "CDM Document");
                    matrix = ((CDMDocument) doc).getMatrix();
                    matrixVPM = true;
                    if ("Enovia.INCH".equals(pe.getMatrixUnit())) {
                        // convert the translation from inches to mm
                        float[] matrix2 = new float[12];
                        System.arraycopy(matrix, 0, matrix2, 0, 12);
                        for (int i = 9; i < 12; i++) {
                            matrix2[i] = (float) (matrix2[i] * 25.4);
                            DMUV5Driver.trace.println("mat " + i + "=  " +
                                                      matrix2[i]);
                        }
                        DMUV5Driver.trace.println("----- > Convert Matrix in mm");
                        matrix = matrix2;
                    }
                }
               else
                {
                matrix = convertToDMUMatrix( (doc.getXForm()));
                }
            } else {
                matrix = getMatrixIdentity();
            }
        } else {
            matrix = getMatrixIdentity();
        }

            // 12 values written as 8-byte doubles.
            length_commande += 96;
        table_of_data.put("matrix", matrix);
        table_of_data.put("matrixVPM", new Boolean(matrixVPM));

        DMUV5Driver.trace.println("6");
        int nb_shape_rep = 0;
        String shape_rep = "";
        String downloadFlag = "";
        int l_shape_rep = 0;
        // Same env:ident key as the tables filled in Invoke.
        String inst_leaf = pe.getUuid().getEnv() + ":" + pe.getUuid().getIdent();
        if (localLocations.containsKey(inst_leaf)) {
            nb_shape_rep = 1;
            downloadFlag = (String) localFlags.get(inst_leaf);
            // The flag is appended to the path: path /d/p.x with flag *local* becomes
            // /d/p.x*local*, and an empty flag leaves the path unchanged.
            shape_rep = (String) localLocations.get(inst_leaf) + downloadFlag;
            l_shape_rep = DMUV5Driver.getNLSStringLength(shape_rep);
        }
        // The count is always written, as 0 when the leaf has no location entry, and the shape
        // string is stored only when the count is 1.
        length_commande += 4;
        table_of_data.put("nb_shape_rep", String.valueOf(nb_shape_rep));
        if (nb_shape_rep == 1) {
            length_commande += 4;
            length_commande += l_shape_rep;
            DMUV5Driver.trace.println("shape_rep:"+shape_rep+":");
            table_of_data.put("shape_rep",shape_rep);
        }

        DMUV5Driver.trace.println("7");
        int nb_fils = 0;
        PELeaf[] pels = new PELeaf[0];

        if (pe instanceof PENode) {

            // Prefers the child list complete_path stored under this call's key, so only branches
            // leading to selected leaves are followed. A node without such a list, such as a
            // selected node that is not an ancestor of another selection, sends all of its
            // children.
            Vector v = (Vector) (pe.getSystemProperty(String.valueOf(
                    time_reference)));
            if (v != null) {
                pels = new PELeaf[v.size()];
                for (int i = 0; i < v.size(); i++) {
                    pels[i] = (PELeaf) (v.elementAt(i));
                }
            } else {
                pels = ( (PENode) pe).getChildren();
            }

            if (pels != null) {
                nb_fils = pels.length;
            }
        }
        length_commande += 4;
        DMUV5Driver.trace.println("nb_fils:"+nb_fils+"-->"+pe.getName());
        table_of_data.put("nb_fils", String.valueOf(nb_fils));
        table_of_data.put("length_node", String.valueOf(length_commande - length_node_start));

        // The array is stored before it is filled; write reads it back under nodes_children.
        Hashtable[] kids = new Hashtable[nb_fils];
        table_of_data.put("nodes_children", kids);

        DMUV5Driver.trace.println("8");
        if ( (pe instanceof PENode) && (pels != null)) {
            for (int i = 0; i < pels.length; i++) {
                kids[i] = new Hashtable();
                write_node(pels[i], kids[i], localLocations, localFlags);
            }
        }
        return;
    }

    /**
     * Fills the synthetic root with "Products" as uuid, part number and name, the identity matrix,
     * no shape and the_number_of_sons children, counted as in write_node. With an NLS length of 8
     * for that string, length_node is 3·(4+8)+96+4+4 = 140. No matrixVPM entry is stored, so write
     * sends this matrix through its reordering branch.
     */
    private Hashtable[] write_first_node(Hashtable table_of_data,
                                         int the_number_of_sons) {

        int length_node_start = length_commande;
        String the_String = "Products";
        int the_Lentgh = DMUV5Driver.getNLSStringLength(the_String);
        float[] the_matrix = getMatrixIdentity();
        int nb_shape_rep = 0;

        length_commande += 4;
        length_commande += the_Lentgh;
        table_of_data.put("uuid", the_String);

        length_commande += 4;
        length_commande += the_Lentgh;
        table_of_data.put("part_number", the_String);

        length_commande += 4;
        length_commande += the_Lentgh;
        table_of_data.put("name", the_String);

        length_commande += 96;
        table_of_data.put("matrix", the_matrix);

        length_commande += 4;
        table_of_data.put("nb_shape_rep", String.valueOf(nb_shape_rep));

        length_commande += 4;
        table_of_data.put("nb_fils", String.valueOf(the_number_of_sons));
        table_of_data.put("length_node", String.valueOf(length_commande - length_node_start));

        Hashtable[] kids = new Hashtable[the_number_of_sons];
        table_of_data.put("nodes_children", kids);
        return kids;

    }

    /**
     * Keeps values 0–2, 4–6 and 8–10 of a 16-value matrix and moves 12, 13 and 14 into slots 3, 7
     * and 11. Input values 3, 7, 11 and 15 are dropped, and an input shorter than 15 values throws
     * ArrayIndexOutOfBoundsException.
     */
    private float[] convertToDMUMatrix(float[] matrix) {
        DMUV5Driver.trace.println("/////////////// convertToDMUMatrix");
    float[] result = new float[12];
        result[0] = matrix[0];
        result[1] = matrix[1];
        result[2] = matrix[2];
        result[3] = matrix[12];
        result[4] = matrix[4];
        result[5] = matrix[5];
        result[6] = matrix[6];
        result[7] = matrix[13];
        result[8] = matrix[8];
        result[9] = matrix[9];
        result[10] = matrix[10];
        result[11] = matrix[14];
        return result;
    }


    /**
     * Ones at indices 0, 5 and 10 and zeros elsewhere; through write's reordering branch this is
     * sent as 1,0,0,0,1,0,0,0,1 followed by 0,0,0.
     */
    private float[] getMatrixIdentity() {
        float[] matrix = new float[12];
        matrix[0] = 1.0f;
        matrix[1] = 0.0f;
        matrix[2] = 0.0f;
        matrix[3] = 0.0f;
        matrix[4] = 0.0f;
        matrix[5] = 1.0f;
        matrix[6] = 0.0f;
        matrix[7] = 0.0f;
        matrix[8] = 0.0f;
        matrix[9] = 0.0f;
        matrix[10] = 1.0f;
        matrix[11] = 0.0f;

        return matrix;
    }

 /*
  *------------------------------- Write Buffer--------------------------
  */
    public void unstreamData(DataInputStream dataInputStream) {}

    /**
     * Writes the table built by CreateMessage, so CreateMessage must have run first. The order is:
     * application name bytes, revision and command count as ints, one byte, the 47 filler bytes,
     * then command number, the eight type bytes and the command length, then the node tree from
     * the root. An IOException ends the output here.
     */
    public void streamData(DataOutputStream buffer) {
      System.out.println("download finished for DMUV5Load");
      // Resets the shared flag cleared in Invoke, before any byte is written.
      readytogo=true;
        try {
            //Header
            buffer.writeBytes( (String) message.get("ApplicationName"));
            buffer.writeInt(new Integer( (String) message.get("MessageRevision")).
                            intValue());
            buffer.writeInt(new Integer( (String) message.get("NbCommands")).
                            intValue());
            // Writes the character 1 as one byte, the one byte counted for NTorUnix.
            buffer.writeByte((new String("1")).toCharArray()[0]);
            buffer.writeBytes( (String) message.get("nothing"));

            DMUV5Driver.trace.println(" stream : " +
                                (String) message.get("ApplicationName"));
            DMUV5Driver.trace.println(" stream : " +
                                new Integer( (String) message.get(
                    "MessageRevision")).intValue());
            DMUV5Driver.trace.println(" stream : " +
                                new Integer( (String) message.get("NbCommands")).
                                intValue());
            DMUV5Driver.trace.println(" stream : " +
                                ( (String) message.get("NTorUnix")).toCharArray()[
                                0]);
            DMUV5Driver.trace.println(" stream : " +
                               (String)message.get("nothing"));

            //Command
            Hashtable command = (Hashtable) (message.get("commande"));
            buffer.writeInt(new Integer( (String) command.get("numero_commande")).
                            intValue());
            buffer.writeBytes( (String) command.get("type_commande"));
            buffer.writeInt(new Integer( (String) command.get("length")).intValue());

            DMUV5Driver.trace.println(" stream : " +
                                new Integer( (String) command.get(
                    "numero_commande")).intValue());
            DMUV5Driver.trace.println(" stream : " +
                                (String) command.get("type_commande"));
            DMUV5Driver.trace.println(" stream : " +
                                new Integer( (String) command.get("length")).
                                intValue());

            // The recursion from the root writes every node, each before its children.
            this.write(buffer, (Hashtable) (command.get("first_node")));

      }
    catch (IOException e) {}

    }

    /**
     * Writes one node and then its children in order, in the layout the length fields were counted
     * for: length_node, three NLS strings, 12 doubles, shape count and strings, child count, then
     * each child. Float values are widened to double when written.
     */
    public void write(DataOutputStream buffer, Hashtable table) {
        try {
            buffer.writeInt(new Integer( (String) table.get("length_node")).intValue());
            DMUV5Driver.trace.println(" stream : " +
                                new Integer( (String) table.get("length_node")).intValue());

            DMUV5Driver.writeNLSStringWithLength(buffer, (String) table.get(
                    "uuid"));
            DMUV5Driver.writeNLSStringWithLength(buffer, (String) table.get(
                    "part_number"));
            DMUV5Driver.writeNLSStringWithLength(buffer, (String) table.get(
                    "name"));

            float[] matrix = (float[]) (table.get("matrix"));
            // First check if it is a matrixVPM, if yes do not invert
            Boolean matrixVPM_B = (Boolean) (table.get(
                    "matrixVPM"));
            boolean isMatrixVPM = false;
            if (matrixVPM_B != null) {
                isMatrixVPM = matrixVPM_B.booleanValue();
            }
            DMUV5Driver.trace.println("matrixVPM:" + isMatrixVPM);
            DMUV5Driver.trace.println("mat" + matrix);
            // Without matrixVPM, the nine values 0–2, 4–6 and 8–10 go first and 3, 7 and 11 last;
            // with it, the 12 values go in index order.
            if ( (matrix != null) && (!isMatrixVPM)) {

                DMUV5Driver.trace.println(" stream : position matrix 12*double");
                buffer.writeDouble(matrix[0]);
                buffer.writeDouble(matrix[1]);
                buffer.writeDouble(matrix[2]);

                buffer.writeDouble(matrix[4]);
                buffer.writeDouble(matrix[5]);
                buffer.writeDouble(matrix[6]);

                buffer.writeDouble(matrix[8]);
                buffer.writeDouble(matrix[9]);
                buffer.writeDouble(matrix[10]);

                buffer.writeDouble(matrix[3]);
                buffer.writeDouble(matrix[7]);
                buffer.writeDouble(matrix[11]);

                if (DMUV5Driver.trace.getActive()) {
                    DMUV5Driver.trace.println("matrice cas 1");
                    DMUV5Driver.trace.println(" " + matrix[0]);
                    DMUV5Driver.trace.println(" " + matrix[1]);
                    DMUV5Driver.trace.println(" " + matrix[2]);
                    DMUV5Driver.trace.println(" " + matrix[4]);
                    DMUV5Driver.trace.println(" " + matrix[5]);
                    DMUV5Driver.trace.println(" " + matrix[6]);
                    DMUV5Driver.trace.println(" " + matrix[8]);
                    DMUV5Driver.trace.println(" " + matrix[9]);
                    DMUV5Driver.trace.println(" " + matrix[10]);
                    DMUV5Driver.trace.println(" " + matrix[3]);
                    DMUV5Driver.trace.println(" " + matrix[7]);
                    DMUV5Driver.trace.println(" " + matrix[11]);
                }
            } else if ( (matrix != null) && (isMatrixVPM)) {

                DMUV5Driver.trace.println(" stream : position matrix 12*double");
                buffer.writeDouble(matrix[0]);
                buffer.writeDouble(matrix[1]);
                buffer.writeDouble(matrix[2]);
                buffer.writeDouble(matrix[3]);

                buffer.writeDouble(matrix[4]);
                buffer.writeDouble(matrix[5]);
                buffer.writeDouble(matrix[6]);
                buffer.writeDouble(matrix[7]);

                buffer.writeDouble(matrix[8]);
                buffer.writeDouble(matrix[9]);
                buffer.writeDouble(matrix[10]);
                buffer.writeDouble(matrix[11]);

                if (DMUV5Driver.trace.getActive()) {
                    DMUV5Driver.trace.println("matrice cas 2 (CDMA matrix)");
                    DMUV5Driver.trace.println(" " + matrix[0]);
                    DMUV5Driver.trace.println(" " + matrix[1]);
                    DMUV5Driver.trace.println(" " + matrix[2]);
                    DMUV5Driver.trace.println(" " + matrix[3]);

                    DMUV5Driver.trace.println(" " + matrix[4]);
                    DMUV5Driver.trace.println(" " + matrix[5]);
                    DMUV5Driver.trace.println(" " + matrix[6]);
                    DMUV5Driver.trace.println(" " + matrix[7]);

                    DMUV5Driver.trace.println(" " + matrix[8]);
                    DMUV5Driver.trace.println(" " + matrix[9]);
                    DMUV5Driver.trace.println(" " + matrix[10]);
                    DMUV5Driver.trace.println(" " + matrix[11]);
                }
            } else //we put the identity matrix
            {
                // Reached only when the table holds no matrix; writes 1 at positions 1, 6 and 11
                // of the twelve values and 0 elsewhere.
                DMUV5Driver.trace.println(
                        "--------> Matrix is null, replacing by identity");
                DMUV5Driver.trace.println(" stream : position matrix 12*double");
                buffer.writeDouble(1.0);
                buffer.writeDouble(0.0);
                buffer.writeDouble(0.0);
                buffer.writeDouble(0.0);

                buffer.writeDouble(0.0);
                buffer.writeDouble(1.0);
                buffer.writeDouble(0.0);
                buffer.writeDouble(0.0);

                buffer.writeDouble(0.0);
                buffer.writeDouble(0.0);
                buffer.writeDouble(1.0);
                buffer.writeDouble(0.0);

            }

            // shape_rep is written n_rep times; write_node only ever stores 0 or 1.
            int n_rep = new Integer( (String) table.get("nb_shape_rep")).intValue();
            buffer.writeInt(n_rep);
            DMUV5Driver.trace.println(" stream : " + n_rep);

            for (int i = 0; i < n_rep; i++) {

                DMUV5Driver.writeNLSStringWithLength(buffer, (String) table.get(
                        "shape_rep"));
            }
            int n_sons = new Integer( (String) table.get("nb_fils")).intValue();
            buffer.writeInt(n_sons);
            DMUV5Driver.trace.println(" stream : " + n_sons);

            // With no children the stored array is not read.
            Hashtable[] kids = new Hashtable[n_sons];
            if (n_sons > 0)
                kids = (Hashtable[]) (table.get("nodes_children"));

            for (int i = 0; i < n_sons; i++) {
                this.write(buffer, kids[i]);
            }

            return;
        } catch (Exception exc) {
            DMUV5Driver.trace.println("end write");
        }
    }


}
