package com.lanvebex.vpmdesktop.vdk0base.infra;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIAttribute;

/**
 * Globals and definitions implementation for the Attribute object (Infra Layer!)
*/
abstract public class AbstractENOVAttribute implements ENOVIAttribute {
}
