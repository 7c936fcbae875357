/*
 * Plugs local-disk support into the generic file driver by supplying the local metadata, data and
 * document types, and turns leaves produced by this driver into file URLs.
 */
package com.lanvebex.catweb.localfileDriver;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.fileDriver.FileData;
import com.lanvebex.catweb.fileDriver.FileDriver;
import com.lanvebex.catweb.fileDriver.FileMetadata;

public class LocalFileDriver extends FileDriver {

    /**
     * @see FileDriver#getName
     */
    public String getName() {
        return "Local files Driver";
    }

    /**
     * @see FileDriver#getShortName
     */
    protected String getShortName() {
        return "LF";
    }

    /**
     * @see FileDriver#newFileMetadata
     */
    protected FileMetadata newFileMetadata(String name) {
        return new LocalFileMetadata(name);
    }

    /**
     * @see FileDriver#newFileData
     */
    protected FileData newFileData(FileMetadata fmd, InformationObject info) {
        return new LocalFileData(fmd);
    }

    /**
     * @see FileDriver#newDocument
     */
    protected Document newDocument(String docId) {
        return new LocalFileDocument(docId);
    }


    public PortalURL leafToURL(PELeaf leaf) {
        PortalURL url = null;
        try {
            String ident = leaf.getUuid().getIdent();
            ident = ident.replace('\\','/');
            if ( leaf.getFrom().getName().equals(this.getName())) {
                url = new PortalURL("file:///"+ident);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
