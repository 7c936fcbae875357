/*
 * Transfer request contract: a secondary-representation flag, source document, destination path,
 * and a completion status setter.
 */
package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.catweb.documents.Document;

interface FtEntry
{
    public boolean isSecondaryRep();

    public Document getSourceDoc();

    public String getDestinationPath();

    public void setComplStatus(int status);
}
