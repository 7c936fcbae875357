/*
 * Declares the operations a client can call on an ActionManager2 object, each taking an action id
 * string and returning an int. Any further results come back by setting the value of the CORBA
 * holder arguments the caller passes in. Clients get an implementation from
 * ActionManager2Helper.bind or narrow.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action2;

import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData;

//==============================================================================
//
// Interface ActionManager2
//
//==============================================================================

public interface ActionManager2 extends org.omg.CORBA.Object
{

  /**
   * Unlike the other operations, value is a plain ActionAssociatedData rather than a holder, so
   * anything passed back through it can only arrive in its fields; type and errorMessage are
   * holders.
   */
  public int DowloadAssociatedData(String ActionId,
			         ActionAssociatedData value,
			         org.omg.CORBA.StringHolder type,
			         org.omg.CORBA.StringHolder errorMessage);

  int DownloadMethoDoc(String ActionId,
			         org.omg.CORBA.StringHolder value,
			         org.omg.CORBA.StringHolder errorMessage);

  /**
   * The only operation here whose value is an in-argument string; only errorMessage is a holder.
   */
  int UploadMethoDoc(String ActionId,
			         String value,
			         org.omg.CORBA.StringHolder errorMessage);

  int GenerateChildAction(String ActionId,
                          org.omg.CORBA.StringHolder ChildId,
			              org.omg.CORBA.StringHolder errorMessage);

  /**
   * Childrens holds a string sequence, so one call can hand back any number of strings, including
   * none.
   */
  int GetChildren(String ActionId,
						                                 com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder Childrens,
						                                 org.omg.CORBA.StringHolder errorMessage);

  int GetParent(String ActionId,
                org.omg.CORBA.StringHolder ParentId,
                org.omg.CORBA.StringHolder errorMessage);

  /**
   * The answer is split between the int result and flag, a BooleanHolder that the call sets.
   */
  int CheckAccess(String ActionId,
                  org.omg.CORBA.BooleanHolder flag,
                  org.omg.CORBA.StringHolder errorMessage);

  /**
   * Object here is java.lang.Object, because org.omg.CORBA.Object is only ever named in full and
   * is not imported.
   */
  Object _deref();
};
