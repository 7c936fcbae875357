/*
 * Declares the remote model interface. create builds a CWPModelIDL from an NlsString name and a
 * short type code and may throw FailInCreate. getModels returns CWPModelIDL references.
 * getTemplates returns CWPTemplateIDL references or throws FailInGetTemplate.
 */
package com.lanvebex.catweb.publisher.idlif;

	public interface CATWebPubModelIDL extends org.omg.CORBA.Object {
		public abstract com.lanvebex.catweb.publisher.idlif.CWPModelIDL create(com.lanvebex.catweb.base.util.NlsString szModelName, short nType)
			throws com.lanvebex.catweb.publisher.idlif.FailInCreate;
		public abstract com.lanvebex.catweb.publisher.idlif.CWPModelIDL[] getModels();
		public abstract com.lanvebex.catweb.publisher.idlif.CWPTemplateIDL[] getTemplates()
			throws com.lanvebex.catweb.publisher.idlif.FailInGetTemplate;
		  public java.lang.Object _deref();
	}
