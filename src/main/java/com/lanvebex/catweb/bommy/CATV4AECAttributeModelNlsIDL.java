/*
 * Remote CORBA interface through which a client loads documents and sessions, selects the current
 * reporter, class, multisel, filter, usage and element, and gets reports either as arrays of
 * LineReportNlsIDL lines or as an HTML file. Several operations return ids and status through
 * org.omg.CORBA.ShortHolder out parameters rather than through return values. References to it are
 * produced by the bind and narrow methods of CATV4AECAttributeModelNlsIDLHelper.
 */
package com.lanvebex.catweb.bommy;

public interface CATV4AECAttributeModelNlsIDL
	extends
		org.omg.CORBA.Object
{

	/**
	 * documentId and status are out parameters; the caller passes ShortHolder objects and reads
	 * their value fields after the call returns.
	 */
	void loadDocument(com.lanvebex.catweb.base.util.NlsString documentPath, org.omg.CORBA.ShortHolder documentId, org.omg.CORBA.ShortHolder status);

	/**
	 * Takes a local path, a remote path and a serverEncoding string, and reports the new id and
	 * status through ShortHolder objects, as loadDocument does.
	 */
	void loadDeclarativeDocument(com.lanvebex.catweb.base.util.NlsString localDocumentPath, com.lanvebex.catweb.base.util.NlsString remoteDocumentPath, com.lanvebex.catweb.base.util.NlsString serverEncoding, org.omg.CORBA.ShortHolder documentId, org.omg.CORBA.ShortHolder status);

	void loadSession(com.lanvebex.catweb.base.util.NlsString CATSessionPath, org.omg.CORBA.ShortHolder sessionId, org.omg.CORBA.ShortHolder status);

	void loadDeclarativeSession(com.lanvebex.catweb.base.util.NlsString localCATSessionPath, com.lanvebex.catweb.base.util.NlsString remoteCATSessionPath, com.lanvebex.catweb.base.util.NlsString serverEncoding, org.omg.CORBA.ShortHolder sessionId, org.omg.CORBA.ShortHolder status);

	void unloadDocument(short document, short status);

	/**
	 * Returns the report as an array of lines; reportFormat is one of the shared ReportFormat
	 * constants.
	 */
	LineReportNlsIDL[]  transferReport(com.lanvebex.catweb.base.util.NlsString reporterName, ReportFormat reportFormat, org.omg.CORBA.ShortHolder status);

	void generateHTMLReport(com.lanvebex.catweb.base.util.NlsString HTMLFileName, ReportFormat reportFormat, org.omg.CORBA.ShortHolder status);

	boolean isContextAEC();

	void setCurrentReporter(com.lanvebex.catweb.base.util.NlsString reporterName, com.lanvebex.catweb.base.util.NlsString reporterSettingsPath);

	void setCurrentClass(com.lanvebex.catweb.base.util.NlsString className);

	void setCurrentMultisel(com.lanvebex.catweb.base.util.NlsString multiselName);

	void setCurrentFilter(com.lanvebex.catweb.base.util.NlsString filterName);

	void setCurrentJele(ElementV4Rep theRep);

	float[]  getViewPoint3D(ElementV4Rep current3d);

	com.lanvebex.catweb.base.util.NlsString getEnvironment(com.lanvebex.catweb.base.util.NlsString description, org.omg.CORBA.ShortHolder status);

	void setCurrentAECUsage(com.lanvebex.catweb.base.util.NlsString usage);

	java.lang.Object _deref();
}
