package com.lanvebex.catweb.dsarstartup;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Lists the .dsar archives under the codebase path and reads an archive's entries from the file
 * found there, with both tasks done by ArchiveHelper.
 */
class DSARFileArchiveRTV extends ArchiveRTV
  {
    String[] getAllNames() throws IOException
      {
        return ArchiveHelper.getAllNames(getCodebasePath(), ".dsar");
      }

    Vector getAllEntries(String archive) throws IOException
      {
        String codeBase = getCodebasePath();
        return ArchiveHelper.getDSarFileEntries(
             codeBase + File.separatorChar + archive);
      }
  }
