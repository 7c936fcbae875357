/*
 * Declares a remote operation that takes a CGM file name, a printer and print parameters, and
 * returns an int.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public interface CATPrintServicesIDL extends org.omg.CORBA.Object{

    public abstract int printCGMFile(NlsString cgm_file_name,PrinterIDL printer,
                                 CATPrintParametersIDL parameters);
  	public abstract Object _deref();
}
