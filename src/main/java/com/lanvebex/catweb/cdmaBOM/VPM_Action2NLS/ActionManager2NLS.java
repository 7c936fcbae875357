/*
 * Matches ActionManager2 operation for operation, but every string going in and out is an
 * NlsString, and the holders are NlsStringHolder, NLSStringSeqHolder and ActionAssociatedDataNLS.
 * Each call returns an int and passes further results back by setting the holders it is given.
 * References come from ActionManager2NLSHelper.bind or narrow.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action2NLS;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder;

import org.omg.CORBA.BooleanHolder;

//==============================================================================
//
// Interface ActionManager2NLS
//
//==============================================================================

public interface ActionManager2NLS extends org.omg.CORBA.Object
{

	/**
	 * value is a plain ActionAssociatedDataNLS struct rather than a holder, so anything it passes
	 * back arrives in its fields; type and errorMessage are holders.
	 */
	public int DowloadAssociatedData(NlsString ActionId,
						  ActionAssociatedDataNLS value,
						  NlsStringHolder type,
						  NlsStringHolder errorMessage);

  int DownloadMethoDoc(NlsString ActionId,
			         NlsStringHolder value,
			         NlsStringHolder errorMessage);

  /**
   * Both the id and value go in as NlsString arguments; only errorMessage is a holder.
   */
  int UploadMethoDoc(NlsString ActionId,
			         NlsString value,
			         NlsStringHolder errorMessage);

  int GenerateChildAction(NlsString ActionId,
			              NlsStringHolder ChildId,
			              NlsStringHolder errorMessage);

  /**
   * Childrens holds a sequence of NLS strings, so any number of them, including none, can come
   * back.
   */
  int GetChildren(NlsString ActionId,
						                                 NLSStringSeqHolder Childrens,
						                                 NlsStringHolder errorMessage);

  int GetParent(NlsString ActionId,
                NlsStringHolder ParentId,
                NlsStringHolder errorMessage);

  /**
   * flag is the standard CORBA BooleanHolder, imported directly, and it is the only holder here
   * that is not an NLS type.
   */
  int CheckAccess(NlsString ActionId,
                  BooleanHolder flag,
                  NlsStringHolder errorMessage);

  /**
   * Object resolves to java.lang.Object, because org.omg.CORBA.Object is only named in full.
   */
  Object _deref();
};
