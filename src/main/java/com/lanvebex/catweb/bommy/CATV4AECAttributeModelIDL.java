/*
 * A remote interface for loading and unloading documents and sessions, setting the current class,
 * filter, multiselection, element, reporter and usage, and fetching reports, 3D viewpoints and
 * environment text. Many calls hand results back through ShortHolder parameters, so the caller
 * reads each holder's value after the call.
 */
package com.lanvebex.catweb.bommy;

public interface CATV4AECAttributeModelIDL
	extends org.omg.CORBA.Object
	{
	/**
	 * Results come back only through psc_status and psc_cause; the method returns nothing, and the
	 * meaning of the codes is not defined in this interface.
	 */
	void loadDocument(String idSession, org.omg.CORBA.ShortHolder psc_status, org.omg.CORBA.ShortHolder psc_cause);
		
	/**
	 * Works like loadDocument, but also takes pszDeclarativeType and pszTemplate and passes them
	 * to the server.
	 */
	void loadDeclarativeDocument(
												String idSession, 
												String pszDeclarativeType,
												String pszTemplate,
												org.omg.CORBA.ShortHolder psc_status, org.omg.CORBA.ShortHolder psc_cause);	
												
	void loadSession(String idSession,  org.omg.CORBA.ShortHolder psc_status, org.omg.CORBA.ShortHolder psc_cause);
			
	void loadDeclarativeSession(
												String idSession, 
												String pszDeclarativeType,
												String pszTemplate,
												org.omg.CORBA.ShortHolder psc_status, org.omg.CORBA.ShortHolder psc_cause);
												
	void unloadDocument(short num_document, short affinity);
	
	/**
	 * The report comes back as an array of LineReportIDL; level is a ShortHolder, so the call can
	 * send a value out and return a changed one in the same holder.
	 */
	LineReportIDL [] transferReport (
									String ident,
									com.lanvebex.catweb.bommy.ReportFormat format,
									org.omg.CORBA.ShortHolder level);

	void generateHTMLReport (
									String outFile,
									com.lanvebex.catweb.bommy.ReportFormat format,
									org.omg.CORBA.ShortHolder level);
									
		boolean isContextAEC();
		
	void setCurrentReporter(String category, String line1);
																
	void setCurrentClass (String nameDic);
	
	void setCurrentMultisel (String multiselList);
	
	void setCurrentFilter(String filterName);
	
	void setCurrentJele (ElementV4Rep jele);
	
	/**
	 * Returns the viewpoint as a float array for the element passed in; the array's length and
	 * layout are not set out here.
	 */
	float [] getViewPoint3D (com.lanvebex.catweb.bommy.ElementV4Rep TargetVpt);
	
	String getEnvironment (String fileName, org.omg.CORBA.ShortHolder level);

	void setCurrentAECUsage(String usage);
	
   	public Object _deref();
	}
