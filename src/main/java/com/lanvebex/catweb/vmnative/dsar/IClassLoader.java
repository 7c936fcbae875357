/*
 * NSClassLoader casts its helper to this and forwards getCodeBases to it.
 */
package com.lanvebex.catweb.vmnative.dsar;

import java.net.URL;

/**
 * This interface returns the code bases list of a classloader
 *
 *
 */
public interface IClassLoader {

	URL[] getCodeBases();

}
