/*
 * Describes the five event sets that StarterCATlet fires to JavaBeans introspection: files,
 * declarative files, CDM document, viewpoint and CWA. getEventSetDescriptors loads each listener
 * interface by name through getClass. It pairs each one with the event method names it declares
 * and with the add and remove registration methods on StarterCATlet. Any lookup or introspection
 * failure ends as an unchecked error rather than a partial result.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class StarterCATletBeanInfo extends SimpleBeanInfo {
	public EventSetDescriptor[] getEventSetDescriptors() {
		try {
			// Loading by name means a missing class comes back from getClass as
			// NoClassDefFoundError, not as a null to check here.
			final Class starterclass = getClass("com.lanvebex.catweb.portalDesktop.catlet.StarterCATlet");
			final Class filesclass = getClass("com.lanvebex.catweb.base.event.FilesListener");
			final Class declariveFilesclass = getClass("com.lanvebex.catweb.base.event.DeclarativeFilesListener");
			final Class cdmDocumentclass = getClass("com.lanvebex.catweb.base.event.CDMDocumentListener");
			final Class viewpointclass = getClass("com.lanvebex.catweb.base.event.ViewpointListener");
			final Class cwaclass = getClass("com.lanvebex.catweb.base.event.CreateCWAListener");
			final String[] fileseventnames = { "filesSelected" ,"filesUnselected","filesOpened"};
			final String[] declarativefileseventnames = { "declarativeFilesSelected" ,"declarativeFilesUnselected","declarativeFilesOpened"};
			final String[] cdmDocumenteventnames = { "cdmDocumentSelected" ,"cdmDocumentUnselected","cdmDocumentOpened"};
			final String[] viewpointeventnames = { "viewpointChanged" };
			final String[] cwaEventNames = { "restoreAnnotations" };
			// The EventSetDescriptor constructor checks that the listener type declares each named
			// event method and that StarterCATlet has the add and remove methods. Any mismatch
			// raises IntrospectionException.
			final EventSetDescriptor _files = 
     			new EventSetDescriptor(starterclass, "Files", filesclass, fileseventnames, "addFilesListener",
								   "removeFilesListener");
			// The display name is the readable label that bean tools may show instead of the
			// programmatic set name "Files".
			_files.setDisplayName("Files Selected");
			final EventSetDescriptor _declarativefiles = 
     			new EventSetDescriptor(starterclass, "DeclarativeFiles", declariveFilesclass, declarativefileseventnames, "addDeclarativeFilesListener",
								   "removeDeclarativeFilesListener");
			_declarativefiles.setDisplayName("DeclarativeFiles Selected");

			final EventSetDescriptor _cdmDocument = 
     			new EventSetDescriptor(starterclass, "CDMDocument", cdmDocumentclass, cdmDocumenteventnames, "addCDMDocumentListener",
								   "removeCDMDocumentListener");
			_cdmDocument.setDisplayName("CDMDocument Selected");

			final EventSetDescriptor _viewpointevent = 
     			new EventSetDescriptor(starterclass, "Viewpoint", viewpointclass, viewpointeventnames, "addViewpointListener",
								   "removeViewpointListener");
			_viewpointevent.setDisplayName("Viewpoint changed");

			final EventSetDescriptor _cwaevent = 
     			new EventSetDescriptor(starterclass, "CWA", cwaclass, cwaEventNames, "addCWAListener",
								   "removeCWAListener");
			_cwaevent.setDisplayName("CWA sent");


			// The array order is the order in which the event sets are reported to callers.
			final EventSetDescriptor[] rv = { _files, _declarativefiles, _cdmDocument, _viewpointevent, _cwaevent };

			return rv;
		} catch (IntrospectionException e) {
			// The checked IntrospectionException is rethrown as an Error, keeping only its text.
			// No caller has to declare it, and no partial descriptor list is ever returned.
			throw new Error(e.toString());
		}
	}

	/**
	 * Overloads Object.getClass with a String parameter. Class.forName loads and initializes the
	 * class. When it is missing, the stack trace is printed and NoClassDefFoundError carries the
	 * lookup message.
	 */
	protected Class getClass(final String fullname) {
		try {
			return Class.forName(fullname);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new NoClassDefFoundError(e.getMessage());
		}
	}




}
