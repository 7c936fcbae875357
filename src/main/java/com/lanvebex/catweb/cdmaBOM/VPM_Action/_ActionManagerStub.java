/*
 * Client stub for ActionManager that performs every operation through the CORBA dynamic invocation
 * interface. Each method builds a Request named after the operation and adds in-arguments in the
 * remote parameter order. It then prepares one out Any per output, either by giving it a primitive
 * TypeCode or by inserting the caller's Streamable holder, and types the return slot. Only after
 * invoke does it copy primitive outputs into the caller's holders. No state is kept between calls;
 * the only shared values are the ORB singleton and the static repository-ID array.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Extending ObjectImpl means every _request goes through the delegate set when the stub is bound
 * to a remote object; a stub with no delegate fails with BAD_OPERATION on its first call.
 */
public class _ActionManagerStub extends ObjectImpl implements ActionManager {

    @Override
    public String[] GetDefaultAttributeValues() {
        Request request = _request("GetDefaultAttributeValues");
        Any __return = request.return_value();
        // The return value is a string sequence, so a fresh holder goes into the return Any
        // instead of a primitive TypeCode; after invoke, its value field carries the result.
        StringSeqHolder StringSeq = new StringSeqHolder();
        __return.insert_Streamable(StringSeq);
        // invoke is synchronous: it blocks until the reply is in and propagates any system
        // exception, in which case this method returns nothing.
        request.invoke();
        return StringSeq.value;
    }

    @Override
    public String GetTemporaryRepository() {
        Request request = _request("GetTemporaryRepository");
        Any __return = request.return_value();
        // The tk_string TypeCode tells the ORB how to decode the reply, so that extract_string
        // after invoke can succeed; extracting from an Any of another type throws BAD_OPERATION.
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        request.invoke();
        return __return.extract_string();
    }

    @Override
    public int Read(String instance, StringSeqHolder transactionStatus, StringHolder associatedProduct,
            StringHolder associatedData, StringHolder exceptionMsg) {
        Request request = _request("Read");
        // The instance string is the single in-argument; the four outputs follow as out Anys in
        // the remote parameter order.
        request.add_in_arg().insert_string(instance);
        Any transactionStatus_tagT3 = request.add_out_arg();
        // The caller's transactionStatus holder goes into the Any as a Streamable, so it receives
        // the reply itself and is not read back below.
        transactionStatus_tagT3.insert_Streamable(transactionStatus);
        Any associatedProduct_tagA2 = request.add_out_arg();
        associatedProduct_tagA2.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any associatedData_tagA1 = request.add_out_arg();
        associatedData_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        // Typing the return slot as tk_long lets extract_long yield the int status, since IDL long
        // maps to Java int.
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        // The three string outputs are copied from their Anys only after invoke returns; if invoke
        // throws, the caller's holders keep their old values.
        associatedProduct.value = associatedProduct_tagA2.extract_string();
        associatedData.value = associatedData_tagA1.extract_string();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int ReadHistory(String instance, ActionHistorySeqHolder transactionData, StringHolder exceptionMsg) {
        Request request = _request("ReadHistory");
        request.add_in_arg().insert_string(instance);
        Any transactionData_tagH1 = request.add_out_arg();
        // Like the other sequence outputs, transactionData is left to the holder inserted here,
        // and only the message and status are copied afterwards.
        transactionData_tagH1.insert_Streamable(transactionData);
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int LoadMemo(String instance, StringHolder objectMemo, StringHolder exceptionMsg) {
        Request request = _request("LoadMemo");
        request.add_in_arg().insert_string(instance);
        // objectMemo is the first out Any here, ahead of exceptionMsg, and both are strings copied
        // back after invoke.
        Any objectMemo_tagA0 = request.add_out_arg();
        objectMemo_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any exceptionMsg_tagA1 = request.add_out_arg();
        exceptionMsg_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        objectMemo.value = objectMemo_tagA0.extract_string();
        exceptionMsg.value = exceptionMsg_tagA1.extract_string();
        return __return.extract_long();
    }

    @Override
    public int ReadAssociatedProduct(String action, ActionAssociatedDataHolder associatedProduct,
            StringHolder exceptionMsg) {
        Request request = _request("ReadAssociatedProduct");
        request.add_in_arg().insert_string(action);
        Any associatedProduct_tagA1 = request.add_out_arg();
        // A struct output also rides in the caller's holder, so only exceptionMsg and the status
        // are copied after invoke.
        associatedProduct_tagA1.insert_Streamable(associatedProduct);
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int ReadAssociatedData(String action, ActionAssociatedDataSeqHolder associatedData, StringHolder exceptionMsg) {
        Request request = _request("ReadAssociatedData");
        request.add_in_arg().insert_string(action);
        Any associatedData_tagA1 = request.add_out_arg();
        // The sequence of associated data is filled through the caller's holder, as with the
        // single struct in ReadAssociatedProduct.
        associatedData_tagA1.insert_Streamable(associatedData);
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int ReadContext(String action, StringSeqHolder propertyNames, StringSeqHolder queryNames,
            StringSeqHolder propertyValues, IntHolder repositoryIndex, StringHolder exceptionMsg) {
        Request request = _request("ReadContext");
        request.add_in_arg().insert_string(action);
        // Three string-sequence outputs use the caller's holders directly, then repositoryIndex
        // and exceptionMsg get typed Anys; these five out-arguments must stay in the remote
        // parameter order.
        Any propertyNames_tagS3 = request.add_out_arg();
        propertyNames_tagS3.insert_Streamable(propertyNames);
        Any queryNames_tagS2 = request.add_out_arg();
        queryNames_tagS2.insert_Streamable(queryNames);
        Any propertyValues_tagS1 = request.add_out_arg();
        propertyValues_tagS1.insert_Streamable(propertyValues);
        Any repositoryIndex_tagS0 = request.add_out_arg();
        repositoryIndex_tagS0.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        Any exceptionMsg_tagA1 = request.add_out_arg();
        exceptionMsg_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        // IDL long maps to Java int, so extract_long fills the IntHolder without conversion.
        repositoryIndex.value = repositoryIndex_tagS0.extract_long();
        exceptionMsg.value = exceptionMsg_tagA1.extract_string();
        return __return.extract_long();
    }

    @Override
    public int ReadApplicability(String action, ActionApplicabilitySeqHolder actionApplicabilities,
            StringHolder exceptionMsg) {
        Request request = _request("ReadApplicability");
        request.add_in_arg().insert_string(action);
        Any actionApplicabilities_tagA1 = request.add_out_arg();
        // The applicability sequence comes back through the caller's holder; only the message and
        // status are extracted afterwards.
        actionApplicabilities_tagA1.insert_Streamable(actionApplicabilities);
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int Write(boolean instance, String instanceCdata, boolean action, String actionCdata, boolean source,
            String sourceCdata, boolean destination, String destinationCdata, boolean author, String authorCdata,
            boolean comment, String commentCdata, boolean memoData, ActionAssociatedData memoDataCdata,
            boolean productData, ActionAssociatedData[] productDataCdata, boolean modifyProduct, int modifyProductCdata,
            StringHolder modifiedInstance, StringHolder ActionVaultTaggedFile, StringHolder exceptionMsg) {
        // Arguments go in as flag and value pairs, with each boolean added just before its value;
        // every value is marshalled whether its flag is true or false.
        Request request = _request("Write");
        request.add_in_arg().insert_boolean(instance);
        request.add_in_arg().insert_string(instanceCdata);
        request.add_in_arg().insert_boolean(action);
        request.add_in_arg().insert_string(actionCdata);
        request.add_in_arg().insert_boolean(source);
        request.add_in_arg().insert_string(sourceCdata);
        request.add_in_arg().insert_boolean(destination);
        request.add_in_arg().insert_string(destinationCdata);
        request.add_in_arg().insert_boolean(author);
        request.add_in_arg().insert_string(authorCdata);
        request.add_in_arg().insert_boolean(comment);
        request.add_in_arg().insert_string(commentCdata);
        request.add_in_arg().insert_boolean(memoData);
        // The memo value is one struct and the product value a sequence of that struct, so each
        // uses its own helper to set the Any's TypeCode and contents.
        ActionAssociatedDataHelper.insert(request.add_in_arg(), memoDataCdata);
        request.add_in_arg().insert_boolean(productData);
        ActionAssociatedDataSeqHelper.insert(request.add_in_arg(), productDataCdata);
        request.add_in_arg().insert_boolean(modifyProduct);
        // modifyProductCdata is an int sent as an IDL long, closing the ninth pair.
        request.add_in_arg().insert_long(modifyProductCdata);
        // Three string out Anys follow in the order modifiedInstance, ActionVaultTaggedFile,
        // exceptionMsg, which is the order they are extracted in after invoke.
        Any modifiedInstance_tagA2 = request.add_out_arg();
        modifiedInstance_tagA2.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any ActionVaultTaggedFile_tagA1 = request.add_out_arg();
        ActionVaultTaggedFile_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        modifiedInstance.value = modifiedInstance_tagA2.extract_string();
        ActionVaultTaggedFile.value = ActionVaultTaggedFile_tagA1.extract_string();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int WriteMemo(String instance, String objectMemo, StringHolder sessionTagFileName) {
        // Two string inputs go in first; the third parameter is the only out argument, a string
        // copied into its holder after invoke.
        Request request = _request("WriteMemo");
        request.add_in_arg().insert_string(instance);
        request.add_in_arg().insert_string(objectMemo);
        Any sessionTagFileName_tagA0 = request.add_out_arg();
        sessionTagFileName_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        sessionTagFileName.value = sessionTagFileName_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int Transfer(String action, String destination, String promoteDemote, String comment, boolean memo,
            StringHolder exceptionMsg) {
        // The four strings and then the boolean are added in parameter order; the message string
        // is the only output.
        Request request = _request("Transfer");
        request.add_in_arg().insert_string(action);
        request.add_in_arg().insert_string(destination);
        request.add_in_arg().insert_string(promoteDemote);
        request.add_in_arg().insert_string(comment);
        request.add_in_arg().insert_boolean(memo);
        Any exceptionMsg_tagA1 = request.add_out_arg();
        exceptionMsg_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        exceptionMsg.value = exceptionMsg_tagA1.extract_string();
        return __return.extract_long();
    }

    @Override
    public int IsValidationNeeded(String action, BooleanHolder quorumReached, StringHolder exceptionMsg) {
        Request request = _request("IsValidationNeeded");
        request.add_in_arg().insert_string(action);
        Any quorumReached_tagA1 = request.add_out_arg();
        // quorumReached is typed tk_boolean and read with extract_boolean; both outputs are set
        // only when invoke returns normally.
        quorumReached_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        quorumReached.value = quorumReached_tagA1.extract_boolean();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int IsInvalidationNeeded(String action, int destinationRepositoryIndex, BooleanHolder quorumReached,
            StringHolder exceptionMsg) {
        Request request = _request("IsInvalidationNeeded");
        request.add_in_arg().insert_string(action);
        // The destination index is sent as an IDL long, between the action name and the outputs.
        request.add_in_arg().insert_long(destinationRepositoryIndex);
        Any quorumReached_tagA1 = request.add_out_arg();
        quorumReached_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        quorumReached.value = quorumReached_tagA1.extract_boolean();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int Validate(String action, ActionApplicability[] actionApplicabilities, StringHolder exceptionMsg) {
        Request request = _request("Validate");
        request.add_in_arg().insert_string(action);
        // The applicability array goes in through its sequence helper; the only outputs are the
        // message and the status.
        ActionApplicabilitySeqHelper.insert(request.add_in_arg(), actionApplicabilities);
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int Promote(String action, StringHolder transactionStatus, StringHolder exceptionMsg) {
        // Promote, Demote and Reject share one shape: the action name goes in, a
        // transaction-status string and a message string come out, and an int status is returned;
        // only the operation name passed to _request differs.
        Request request = _request("Promote");
        request.add_in_arg().insert_string(action);
        Any transactionStatus_tagA1 = request.add_out_arg();
        transactionStatus_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        transactionStatus.value = transactionStatus_tagA1.extract_string();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int Demote(String action, StringHolder transactionStatus, StringHolder exceptionMsg) {
        // Same argument layout as Promote, under the operation name Demote.
        Request request = _request("Demote");
        request.add_in_arg().insert_string(action);
        Any transactionStatus_tagA1 = request.add_out_arg();
        transactionStatus_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        transactionStatus.value = transactionStatus_tagA1.extract_string();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    @Override
    public int Reject(String action, StringHolder transactionStatus, StringHolder exceptionMsg) {
        // Same argument layout as Promote, under the operation name Reject.
        Request request = _request("Reject");
        request.add_in_arg().insert_string(action);
        Any transactionStatus_tagA1 = request.add_out_arg();
        transactionStatus_tagA1.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any exceptionMsg_tagA0 = request.add_out_arg();
        exceptionMsg_tagA0.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        Any __return = request.return_value();
        __return.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        request.invoke();
        transactionStatus.value = transactionStatus_tagA1.extract_string();
        exceptionMsg.value = exceptionMsg_tagA0.extract_string();
        return __return.extract_long();
    }

    // Type-specific CORBA::Object methods:

    public static final String[] _interfaces = { "IDL:VPM_Action/ActionManager:1.0" };

    /**
     * Returns the shared static array naming the one ActionManager repository ID this stub speaks
     * for.
     */
    @Override
    public String[] _ids() {
        return _interfaces;
    }

    public Object _deref() {
        return null;
    }

}
