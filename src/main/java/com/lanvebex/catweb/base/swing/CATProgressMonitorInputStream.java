/*
 * Wraps an input stream so that reading it can show a progress monitor over the given parent
 * component; the constructor passes its three arguments unchanged to ProgressMonitorInputStream.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.Component;
import java.io.InputStream;

import javax.swing.ProgressMonitorInputStream;

/**
 * Provides a CATIA Portal object for the javax.swing.ProgressMonitorInputStream
 */
public class CATProgressMonitorInputStream extends ProgressMonitorInputStream {
	
	public CATProgressMonitorInputStream(Component parentComponent,
	                                  Object message,
	                                  InputStream in) {

		super( parentComponent, message, in );

	}
}
