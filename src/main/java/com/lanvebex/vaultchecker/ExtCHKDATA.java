package com.lanvebex.vaultchecker;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of the CHK data of a vault check. The checker declares one in
 * its DB and directory modes but fills the CHK table straight from the
 * database and the file system, so this handler reacts to no element.
 */
public class ExtCHKDATA extends DefaultHandler
{
}
