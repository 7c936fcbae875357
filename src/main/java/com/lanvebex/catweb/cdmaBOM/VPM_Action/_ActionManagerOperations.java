/*
 * Declares the remote ActionManager operations that the stub implements. Apart from the two
 * getters, each returns an int status and reports its outputs, including an exception message,
 * through caller-supplied holders rather than by throwing.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public interface _ActionManagerOperations {
    /**
     * Returns the string sequence directly instead of through a holder, and carries no status
     * code.
     */
    String[] GetDefaultAttributeValues();

    String GetTemporaryRepository();

    int Read(String instance, StringSeqHolder transactionStatus, StringHolder associatedProduct,
            StringHolder associatedData, StringHolder exceptionMsg);

    int ReadHistory(String instance, ActionHistorySeqHolder transactionData, StringHolder exceptionMsg);

    int LoadMemo(String instance, StringHolder objectMemo, StringHolder exceptionMsg);

    int ReadAssociatedProduct(String action, ActionAssociatedDataHolder associatedProduct, StringHolder exceptionMsg);

    int ReadAssociatedData(String action, ActionAssociatedDataSeqHolder associatedData, StringHolder exceptionMsg);

    int ReadContext(String action, StringSeqHolder propertyNames, StringSeqHolder queryNames,
            StringSeqHolder propertyValues, IntHolder repositoryIndex, StringHolder exceptionMsg);

    int ReadApplicability(String action, ActionApplicabilitySeqHolder actionApplicabilities,
            StringHolder exceptionMsg);

    /**
     * Takes nine boolean-and-value pairs, each flag placed just before its value, followed by
     * three string out holders; the stub sends every value whatever its flag.
     */
    int Write(boolean instance, String instanceCdata, boolean action, String actionCdata, boolean source,
            String sourceCdata, boolean destination, String destinationCdata, boolean author, String authorCdata,
            boolean comment, String commentCdata, boolean memoData, ActionAssociatedData memoDataCdata,
            boolean productData, ActionAssociatedData[] productDataCdata, boolean modifyProduct, int modifyProductCdata,
            StringHolder modifiedInstance, StringHolder ActionVaultTaggedFile, StringHolder exceptionMsg);

    int WriteMemo(String action, String memo, StringHolder exceptionMsg);

    /**
     * Four strings and then a boolean, sent by the stub in exactly this order.
     */
    int Transfer(String instance, String source, String destination, String comment, boolean noHistoric,
            StringHolder exceptionMsg);

    int IsValidationNeeded(String instance, BooleanHolder quorumReached, StringHolder exceptionMsg);

    /**
     * Besides the action name, sends a destination repository index as an IDL long.
     */
    int IsInvalidationNeeded(String action, int destinationRepositoryIndex, BooleanHolder quorumReached,
            StringHolder exceptionMsg);

    int Validate(String action, ActionApplicability[] actionApplicabilities, StringHolder exceptionMsg);

    int Promote(String action, StringHolder transactionStatus, StringHolder exceptionMsg);

    int Demote(String action, StringHolder transactionStatus, StringHolder exceptionMsg);

    int Reject(String action, StringHolder transactionStatus, StringHolder exceptionMsg);

}
