/*
 * Declares the remote operations a client calls on an action manager object; it extends
 * org.omg.CORBA.Object so references can be bound, narrowed and passed through the ORB by
 * ActionManagerNLSHelper. Most operations take a request name, return an int status, and deliver
 * their output by setting the value field of holder objects the caller passes in. Callers must
 * therefore create each holder before the call and read it afterwards.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;

/**
 * Client interface of the action manager. Most operations return an int status, pass results back
 * in holders, and report a message in an errorName or errorMsg holder.
 */
public interface ActionManagerNLS extends org.omg.CORBA.Object {

    /**
     * Returns the sequence directly, with no status code or error holder.
     */
    NlsString[] GetDefaultAttributeValues();

    /**
     * Like GetDefaultAttributeValues, it returns its value directly rather than through a holder.
     */
    NlsString GetTemporaryRepository();

    /**
     * Attributes come back as a string sequence in a holder. Unlike most operations here, none of
     * the three string holders is named errorName.
     */
    int Read(NlsString requestName,
             NLSStringSeqHolder attributes,
             NlsStringHolder ifn_A,
             NlsStringHolder ifn_B,
             NlsStringHolder ifn_C);

    /**
     * The whole history is returned at once as a sequence in the holder.
     */
    int ReadHistory(NlsString requestName,
                    ActionHistorySeqNLSHolder history,
                    NlsStringHolder errorName);

    int LoadMemo(NlsString requestName,
                 NlsStringHolder memo,
                 NlsStringHolder errorName);

    int ReadAssociatedProduct(NlsString requestName,
                              ActionAssociatedDataNLSHolder product,
                              NlsStringHolder errorName);

    int ReadAssociatedData(NlsString requestName,
                           ActionAssociatedDataSeqNLSHolder assData,
                           NlsStringHolder errorName);

    /**
     * Three string sequences and one int are filled in a single call, along with errorName.
     */
    int ReadContext(NlsString requestName,
                    NLSStringSeqHolder ifn_A1,
                    NLSStringSeqHolder ifn_A2,
                    NLSStringSeqHolder ifn_A3,
                    IntHolder ifn_B,
                    NlsStringHolder errorName);

    int ReadApplicability(NlsString requestName,
                          ActionApplicabilitySeqNLSHolder actAppli,
                          NlsStringHolder errorName);

    /**
     * Each boolean comes just before the value it belongs to. The boolean ifn_B comes before
     * noVersion.
     */
    int Write(boolean ifn_A1,
              NlsString name,
              boolean ifn_A2,
              NlsString status,
              boolean ifn_A3,
              NlsString date,
              boolean ifn_A4,
              NlsString user,
              boolean ifn_A5,
              NlsString description,
              boolean ifn_A6,
              NlsString comment,
              boolean ifn_A7,
              ActionAssociatedDataNLS product,
              boolean ifn_A8,
              ActionAssociatedDataNLS[] assData,
              boolean ifn_B,
              int noVersion,
              NlsStringHolder ifn_C,
              NlsStringHolder Action,
              NlsStringHolder errorName);

    /**
     * Reports failure through errorMsg rather than errorName.
     */
    int WriteMemo(NlsString requestName,
                  NlsString memo,
                  NlsStringHolder errorMsg);

    /**
     * doAction is passed through unchanged to the server.
     */
    int Transfer(NlsString type,
                 NlsString filterID,
                 NlsString filterValue,
                 NlsString localRep,
                 boolean doAction,
                 NlsStringHolder errorName);

    int IsValidationNeeded(NlsString requestName,
                           BooleanHolder ifn_A,
                           NlsStringHolder errorName);

    /**
     * Differs from IsValidationNeeded only in the extra int mode sent with the request.
     */
    int IsInvalidationNeeded(NlsString requestName,
                             int mode,
                             BooleanHolder ifn_A,
                             NlsStringHolder errorName);

    /**
     * Applicability is an input array here, whereas ReadApplicability fills a holder.
     */
    int Validate(NlsString requestName,
                 ActionApplicabilityNLS[] actAppli,
                 NlsStringHolder errorName);

    /**
     * Promote, Demote and Reject share one signature: a request name in, and two string holders
     * out.
     */
    int Promote(NlsString requestName,
                NlsStringHolder ifn_A,
                NlsStringHolder ifn_B);

    int Demote(NlsString requestName,
               NlsStringHolder ifn_A,
               NlsStringHolder ifn_B);

    int Reject(NlsString requestName,
               NlsStringHolder ifn_A,
               NlsStringHolder ifn_B);

    /**
     * _deref is not an IDL operation; it belongs to the OrbixWeb object model.
     */
    public Object _deref();

}
