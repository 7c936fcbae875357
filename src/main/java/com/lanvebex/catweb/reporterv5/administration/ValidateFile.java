package com.lanvebex.catweb.reporterv5.administration;

import java.io.File;
import java.io.FilenameFilter;

/*
*Classe de filtrage du fichier
*/
class ValidateFile implements FilenameFilter {

    public ValidateFile() {

    } // ValidateFile
    /**
     * @param dir
     *            le repertoire contenant le fichier a action sur
     * @param name
     *            le nom du fichier a traiter
     * @return un booleen servant a determiner si le fichier correspond au model de figurine
     */

    public boolean accept(java.io.File dir, String name) {
        // le fichier model ne peut etre que de type *.model
        if (name.endsWith(".model")) //$NON-NLS-1$
            return true;
        else
            return false;

    } // accept
} // ValidateFile
