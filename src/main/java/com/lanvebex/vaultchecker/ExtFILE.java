package com.lanvebex.vaultchecker;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of the FILE data of a vault check. The checker declares one in
 * its DB and directory modes but reads the vault directories directly, so this
 * handler reacts to no element.
 */
public class ExtFILE extends DefaultHandler
{
}
