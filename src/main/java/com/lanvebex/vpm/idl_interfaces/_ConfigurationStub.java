/*
 * Client proxy for the Configuration interface, in two parallel families: plain operations on
 * BaseObject, String and DomainEffectivity, and _NLS twins on NlsBaseObject, NlsString and
 * NlsDomainEffectivity. Every method builds a request by operation name and registers
 * VPMServerException's type code as the one user exception it expects. It then marshals its
 * arguments and invokes, turning a recorded VPMServerException back into a thrown one and any
 * other user exception into UNKNOWN. Results come back in one of three ways: through
 * caller-supplied holders, through a holder bound as the return value, or through an Any that is
 * typed before invoke and extracted after it.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
 * Client stub for Configuration: each operation is sent as a dynamic CORBA request, in arguments in
 * signature order, out arguments bound to their holders, and the result read back after invoke.
 */
public class _ConfigurationStub extends org.omg.CORBA.portable.ObjectImpl implements Configuration {

    /**
     * Sends data and objects in and receives two object sequences and a long sequence through the
     * caller's own holders. The method itself returns nothing, so callers read
     * firstObjectsHolder.value, secondObjectsHolder.value and valuesHolder.value afterwards, and
     * they must create all three holders before calling.
     */
    public void ConfigAnalysis(byte[] data, BaseObject[] objects, BaseObjectSeqHolder firstObjectsHolder, BaseObjectSeqHolder secondObjectsHolder, LongSeqHolder valuesHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        // _request comes from ObjectImpl and targets the remote object this stub stands for. The
        // operation name string travels as the operation identifier, so it has to match the
        // server's spelling, including case.
        org.omg.CORBA.Request _request = _request("ConfigAnalysis");
        // Registering the type code lets the ORB recognise a VPMServerException in the reply and
        // record it as an UnknownUserException in env, where the check below finds it.
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // OctetSeqHelper writes data as an octet sequence: a 3-byte array goes out as length 3
        // followed by its three bytes.
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        BaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        // Out arguments are added after the two in arguments because the list must follow the
        // declared parameter order; swapping these lines would misalign the marshalled request.
        _request.add_out_arg().insert_Streamable(firstObjectsHolder);
        _request.add_out_arg().insert_Streamable(secondObjectsHolder);
        _request.add_out_arg().insert_Streamable(valuesHolder);
        // invoke blocks until the reply arrives. System exceptions surface from this call, while
        // user exceptions are only recorded in env.
        _request.invoke();
        // Only a recorded UnknownUserException is handled; when env holds no exception, the call
        // succeeded and the holders already carry the reply.
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            // The Any's type code decides the branch: a match is rebuilt with the helper and
            // thrown as the declared checked exception, and anything else falls through.
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            // Any other user exception becomes UNKNOWN, keeping only the text of the
            // UnknownUserException.
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Has the same marshalling shape as ConfigAnalysis, but its three outputs are a node sequence
     * plus two single nodes, each written by the reply into the caller's holder.
     */
    public void ApplyMultiCH(byte[] data, BaseObject[] objects, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder nodesHolder, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder firstNodeHolder, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder secondNodeHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("ApplyMultiCH");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        BaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        // The node holders follow data and objects in parameter order, and on a VPMServerException
        // the method throws before the caller can rely on them.
        _request.add_out_arg().insert_Streamable(nodesHolder);
        _request.add_out_arg().insert_Streamable(firstNodeHolder);
        _request.add_out_arg().insert_Streamable(secondNodeHolder);
        // After invoke the three holders already hold the reply values, so the code only has to
        // rule out a recorded user exception.
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Mixes an octet sequence and a plain string as in arguments. The string goes through
     * insert_string and needs no helper, while changes and objects come back through caller
     * holders.
     */
    public void RetrieveOperations(byte[] data, String name, ChangeSeqHolder changesHolder, BaseObjectSeqHolder objectsHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("RetrieveOperations");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        _request.add_in_arg().insert_string(name);
        // changesHolder and objectsHolder are bound as they are, so after a successful call their
        // value fields hold the reply directly.
        _request.add_out_arg().insert_Streamable(changesHolder);
        _request.add_out_arg().insert_Streamable(objectsHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Input only, sending changes and then data, which puts the byte data second, unlike
     * ConfigAnalysis and RetrieveOperations. No result is read, so success is simply the absence
     * of a recorded exception.
     */
    public void SetChanges(Change[] changes, byte[] data) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("SetChanges");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        ChangeSeqHelper.insert(_request.add_in_arg(), changes);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Produces two results: a short returned by the method and an object written into
     * objectHolder. The in arguments are name, then effectivity values, then data, followed by the
     * one out argument.
     */
    public short CreateModification(String name, com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues[] effectivityValues, byte[] data, BaseObjectHolder objectHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("CreateModification");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(name);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValuesSeqHelper.insert(_request.add_in_arg(), effectivityValues);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        // objectHolder is filled in place by the reply, separately from the short that comes back
        // as the return value.
        _request.add_out_arg().insert_Streamable(objectHolder);
        // The return Any is taken from the request itself so that the reply decodes into it, which
        // is why it must be typed before invoke.
        org.omg.CORBA.Any _result = _request.return_value();
        // ORB.init() with no arguments yields the singleton ORB, which is enough to build a
        // primitive type code.
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // This line is reached only when no UnknownUserException was recorded, so it reads a
        // completed reply.
        return _result.extract_short();
    }

    /**
     * Uses the same argument list and typing as CreateModification but is sent under the name
     * EditModification; the short result and objectHolder are read the same way.
     */
    public short EditModification(String name, com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues[] effectivityValues, byte[] data, BaseObjectHolder objectHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("EditModification");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_string(name);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValuesSeqHelper.insert(_request.add_in_arg(), effectivityValues);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        _request.add_out_arg().insert_Streamable(objectHolder);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_short();
    }

    /**
     * Sends two objects in and gets a string and an object sequence out. The string out argument
     * carries no caller holder in the request: it is a bare Any typed tk_string, and its value is
     * copied into stringHolder only after a successful call.
     */
    public void GetGroupMod(BaseObject firstObject, BaseObject secondObject, org.omg.CORBA.StringHolder stringHolder, BaseObjectSeqHolder objectsHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetGroupMod");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        BaseObjectHelper.insert(_request.add_in_arg(), firstObject);
        BaseObjectHelper.insert(_request.add_in_arg(), secondObject);
        // The Any returned by add_out_arg is kept in a local so its value can be pulled out after
        // invoke.
        org.omg.CORBA.Any _stringHolder = _request.add_out_arg();
        // Without this type the reply could not be decoded into the Any, and extract_string below
        // would have nothing typed to read.
        _stringHolder.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        // objectsHolder, unlike the string, is bound directly and is filled in place.
        _request.add_out_arg().insert_Streamable(objectsHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // The copy happens after the exception check, so on a VPMServerException stringHolder
        // keeps whatever value it had before.
        stringHolder.value = _stringHolder.extract_string();
    }

    /**
     * Sends a sequence of objects and returns nothing; an empty array still goes out, as a
     * zero-length sequence.
     */
    public void saveMods(BaseObject[] mods) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("saveMods");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        BaseObjectSeqHelper.insert(_request.add_in_arg(), mods);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Takes one object in and returns one object through a BaseObjectHolder bound as the return
     * value. _result.value is whatever the reply decoded, and it is returned only when no user
     * exception was recorded.
     */
    public BaseObject getCV(BaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getCV");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        BaseObjectHelper.insert(_request.add_in_arg(), object);
        BaseObjectHolder _result = new BaseObjectHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Has no in arguments, so the request carries only the operation name. The domain names come
     * back as a string array decoded through TYP_ListOfValueHolder.
     */
    public String[] getListOfDomains() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getListOfDomains");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_Attribute.TYP_ListOfValueHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_Attribute.TYP_ListOfValueHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Has the same shape as getCV, but the result is a string array decoded by StringParamsHolder.
     */
    public String[] getAllSpecs(BaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getAllSpecs");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        BaseObjectHelper.insert(_request.add_in_arg(), object);
        StringParamsHolder _result = new StringParamsHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends three in arguments in declared order (effectivities, objects, then the single object)
     * and returns nothing.
     */
    public void setApplicability(DomainEffectivity[] effectivities, BaseObject[] objects, BaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("setApplicability");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        DomainEffectivitySeqHelper.insert(_request.add_in_arg(), effectivities);
        BaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        BaseObjectHelper.insert(_request.add_in_arg(), object);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * The out argument is first in the signature, so it is added before the two in arguments. This
     * keeps the request's argument list in parameter order, and reordering these lines would shift
     * every argument.
     */
    public void getApplicability(DomainEffectivitySeqHolder effectivitiesHolder, BaseObject[] objects, BaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getApplicability");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        org.omg.CORBA.Any _effectivitiesHolder = _request.add_out_arg();
        // The Any is typed with the sequence helper's type code so the reply can be decoded into
        // it; the helper extracts it once the call has succeeded.
        _effectivitiesHolder.type(DomainEffectivitySeqHelper.type());
        BaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        BaseObjectHelper.insert(_request.add_in_arg(), object);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // The extracted array replaces effectivitiesHolder.value. On a VPMServerException this
        // line is not reached and the holder keeps its previous value.
        effectivitiesHolder.value = DomainEffectivitySeqHelper.extract(_effectivitiesHolder);
    }

    /**
     * Returns a short through a return Any typed tk_short before invoke, the same way the
     * modification methods do. objects go in before object.
     */
    public short editApplicabilityAllowed(BaseObject[] objects, BaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("editApplicabilityAllowed");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        BaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        BaseObjectHelper.insert(_request.add_in_arg(), object);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_short();
    }

    /**
     * Sends data in and gets an array of MileStoneValue back through a holder bound as the return
     * value before invoke.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue[] getMileStoneValues(byte[] data) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getMileStoneValues");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValueSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValueSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Takes four in arguments: a short kind, a sequence of octet sequences, a string sequence and
     * a sequence of effectivity sequences. For example, data holding two byte arrays goes out as
     * one nested sequence of length 2, and strings holding three names goes out as one string
     * sequence of length 3, each as a single argument. The result is a string read from a return
     * Any typed tk_string.
     */
    public String GetXmlByArgs(short kind, byte[][] data, String[] strings, DomainEffectivity[][] effectivities) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetXmlByArgs");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // kind is sent as a bare IDL short through insert_short, with no helper.
        _request.add_in_arg().insert_short(kind);
        OctetSeqSeqHelper.insert(_request.add_in_arg(), data);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.insert(_request.add_in_arg(), strings);
        DomainEffectivitySeqSeqHelper.insert(_request.add_in_arg(), effectivities);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        // extract_string reads the value typed above and runs only after the exception check.
        return _result.extract_string();
    }

    /**
     * Takes one object in and returns one object, decoded through a BaseObjectHolder bound as the
     * return value, just as getCV does.
     */
    public BaseObject GetGroupModForPV(BaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetGroupModForPV");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        BaseObjectHelper.insert(_request.add_in_arg(), object);
        BaseObjectHolder _result = new BaseObjectHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Returns the Modification array decoded into a ModificationSeqHolder; a zero-length reply
     * gives an empty array.
     */
    public Modification[] GetMods(BaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetMods");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        BaseObjectHelper.insert(_request.add_in_arg(), object);
        ModificationSeqHolder _result = new ModificationSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends a single GroupMod through its helper and returns nothing, so only a thrown exception
     * signals failure.
     */
    public void UpdateGroupMod(GroupMod groupMod) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("UpdateGroupMod");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        GroupModHelper.insert(_request.add_in_arg(), groupMod);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Sends object in and gets a NormalValue back through its holder, which is bound as the return
     * value before invoke.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue GetCondition(BaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetCondition");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        BaseObjectHelper.insert(_request.add_in_arg(), object);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends object and then names as in arguments. names uses StringParamsHelper, the same
     * sequence type that getAllSpecs returns, and the handlers come back as a BaseObject array.
     */
    public BaseObject[] GetConfigHandlers(BaseObject object, String[] names) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetConfigHandlers");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        BaseObjectHelper.insert(_request.add_in_arg(), object);
        StringParamsHelper.insert(_request.add_in_arg(), names);
        BaseObjectSeqHolder _result = new BaseObjectSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends effectivities and then nodes, both input only. The node sequence type comes from
     * VPM_NlsProductTypes even in this non-NLS operation.
     */
    public void setPtApplicability(DomainEffectivity[] effectivities, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] nodes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("setPtApplicability");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        DomainEffectivitySeqHelper.insert(_request.add_in_arg(), effectivities);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), nodes);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Works like getApplicability: the out argument is added first to match parameter order, typed
     * from the helper, and copied into effectivitiesHolder only after the exception check.
     */
    public void getPtApplicability(DomainEffectivitySeqHolder effectivitiesHolder, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] nodes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getPtApplicability");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        org.omg.CORBA.Any _effectivitiesHolder = _request.add_out_arg();
        _effectivitiesHolder.type(DomainEffectivitySeqHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), nodes);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        effectivitiesHolder.value = DomainEffectivitySeqHelper.extract(_effectivitiesHolder);
    }

    /**
     * Sends nodes in and gets an octet sequence back through a return-value holder; the returned
     * array holds the bytes the server sent.
     */
    public byte[] displayPtSpecApplicability(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] nodes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("displayPtSpecApplicability");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), nodes);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * NLS twin of ConfigAnalysis: objects and the two out sequences use NlsBaseObject types, while
     * data and valuesHolder keep the same octet and long sequence types.
     */
    public void ConfigAnalysis_NLS(byte[] data, NlsBaseObject[] objects, NlsBaseObjectSeqHolder firstObjectsHolder, NlsBaseObjectSeqHolder secondObjectsHolder, LongSeqHolder valuesHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("ConfigAnalysis_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        NlsBaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        _request.add_out_arg().insert_Streamable(firstObjectsHolder);
        _request.add_out_arg().insert_Streamable(secondObjectsHolder);
        _request.add_out_arg().insert_Streamable(valuesHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * NLS twin of ApplyMultiCH. Only the objects sequence changes type, and the three node holders
     * are the same types the plain version uses.
     */
    public void ApplyMultiCH_NLS(byte[] data, NlsBaseObject[] objects, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder nodesHolder, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder firstNodeHolder, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder secondNodeHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("ApplyMultiCH_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        NlsBaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        _request.add_out_arg().insert_Streamable(nodesHolder);
        _request.add_out_arg().insert_Streamable(firstNodeHolder);
        _request.add_out_arg().insert_Streamable(secondNodeHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Takes one more in argument than RetrieveOperations: after data come the NlsString name and a
     * names list marshalled through TYP_ListOfOperandHelper, then the two out holders.
     */
    public void RetrieveOperations_NLS(byte[] data, com.lanvebex.catweb.base.util.NlsString name, com.lanvebex.catweb.base.util.NlsString[] names, NlsChangeSeqHolder changesHolder, NlsBaseObjectSeqHolder objectsHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("RetrieveOperations_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), name);
        TYP_ListOfOperandHelper.insert(_request.add_in_arg(), names);
        _request.add_out_arg().insert_Streamable(changesHolder);
        _request.add_out_arg().insert_Streamable(objectsHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Keeps the same changes-then-data order as SetChanges, with NlsChange elements.
     */
    public void SetChanges_NLS(NlsChange[] changes, byte[] data) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("SetChanges_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsChangeSeqHelper.insert(_request.add_in_arg(), changes);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Mirrors CreateModification: an NlsString name, NLS effectivity values and data go in,
     * objectHolder comes out, and a short is read from a return Any typed before invoke.
     */
    public short CreateModification_NLS(com.lanvebex.catweb.base.util.NlsString name, com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues[] effectivityValues, byte[] data, NlsBaseObjectHolder objectHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("CreateModification_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), name);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.insert(_request.add_in_arg(), effectivityValues);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        _request.add_out_arg().insert_Streamable(objectHolder);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_short();
    }

    /**
     * Has the same shape as CreateModification_NLS and is sent as EditModification_NLS.
     */
    public short EditModification_NLS(com.lanvebex.catweb.base.util.NlsString name, com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues[] effectivityValues, byte[] data, NlsBaseObjectHolder objectHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("EditModification_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(), name);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper.insert(_request.add_in_arg(), effectivityValues);
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        _request.add_out_arg().insert_Streamable(objectHolder);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_short();
    }

    /**
     * Unlike GetGroupMod, the string out argument here is the caller's NlsStringHolder bound
     * directly, so the reply fills it in place and no copy step follows invoke.
     */
    public void GetGroupMod_NLS(NlsBaseObject firstObject, NlsBaseObject secondObject, com.lanvebex.catweb.base.util.NlsStringHolder stringHolder, NlsBaseObjectSeqHolder objectsHolder) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetGroupMod_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert(_request.add_in_arg(), firstObject);
        NlsBaseObjectHelper.insert(_request.add_in_arg(), secondObject);
        _request.add_out_arg().insert_Streamable(stringHolder);
        _request.add_out_arg().insert_Streamable(objectsHolder);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Sends an input-only sequence of NlsBaseObject, so success shows only as the absence of a
     * recorded exception.
     */
    public void saveMods_NLS(NlsBaseObject[] mods) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("saveMods_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsBaseObjectSeqHelper.insert(_request.add_in_arg(), mods);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * NLS twin of getCV, decoding the result into an NlsBaseObjectHolder bound as the return
     * value.
     */
    public NlsBaseObject getCV_NLS(NlsBaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getCV_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert(_request.add_in_arg(), object);
        NlsBaseObjectHolder _result = new NlsBaseObjectHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Has no in arguments. The NLS domain list uses TYP_ListOfOperandHolder, the same list type
     * the NLS methods use for name arguments.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getListOfDomains_NLS() throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getListOfDomains_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        TYP_ListOfOperandHolder _result = new TYP_ListOfOperandHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Returns an NlsString array through TYP_ListOfOperandHolder, where getAllSpecs uses
     * StringParamsHolder.
     */
    public com.lanvebex.catweb.base.util.NlsString[] getAllSpecs_NLS(NlsBaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getAllSpecs_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert(_request.add_in_arg(), object);
        TYP_ListOfOperandHolder _result = new TYP_ListOfOperandHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends the same three in arguments in the same order as setApplicability, with NLS element
     * types.
     */
    public void setApplicability_NLS(NlsDomainEffectivity[] effectivities, NlsBaseObject[] objects, NlsBaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("setApplicability_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsDomainEffectivitySeqHelper.insert(_request.add_in_arg(), effectivities);
        NlsBaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        NlsBaseObjectHelper.insert(_request.add_in_arg(), object);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * The out holder still comes first to keep parameter order, but here it is the caller's holder
     * bound directly, so there is no typed Any and no copy after invoke.
     */
    public void getApplicability_NLS(NlsDomainEffectivitySeqHolder effectivitiesHolder, NlsBaseObject[] objects, NlsBaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getApplicability_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(effectivitiesHolder);
        NlsBaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        NlsBaseObjectHelper.insert(_request.add_in_arg(), object);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Follows the same short-returning pattern as editApplicabilityAllowed, with NLS element types
     * for objects and object.
     */
    public short editApplicabilityAllowed_NLS(NlsBaseObject[] objects, NlsBaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("editApplicabilityAllowed_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsBaseObjectSeqHelper.insert(_request.add_in_arg(), objects);
        NlsBaseObjectHelper.insert(_request.add_in_arg(), object);
        org.omg.CORBA.Any _result = _request.return_value();
        _result.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.extract_short();
    }

    /**
     * Sends data in and gets an NlsMileStoneValue array back through its holder bound as the
     * return value.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsMileStoneValue[] getMileStoneValues_NLS(byte[] data) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getMileStoneValues_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_request.add_in_arg(), data);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsMileStoneValueSeqHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsMileStoneValueSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Takes the same four in arguments as GetXmlByArgs, with NlsString names and nested NLS
     * effectivities. The result is an NlsString decoded through a holder bound as the return
     * value, not a tk_string Any.
     */
    public com.lanvebex.catweb.base.util.NlsString GetXmlByArgs_NLS(short kind, byte[][] data, com.lanvebex.catweb.base.util.NlsString[] strings, NlsDomainEffectivity[][] effectivities) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetXmlByArgs_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_in_arg().insert_short(kind);
        OctetSeqSeqHelper.insert(_request.add_in_arg(), data);
        TYP_ListOfOperandHelper.insert(_request.add_in_arg(), strings);
        NlsDomainEffectivitySeqSeqHelper.insert(_request.add_in_arg(), effectivities);
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends a single NlsBaseObject in and gets one out through a return-value holder.
     */
    public NlsBaseObject GetGroupModForPV_NLS(NlsBaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetGroupModForPV_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert(_request.add_in_arg(), object);
        NlsBaseObjectHolder _result = new NlsBaseObjectHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Returns an NlsModification array through its sequence holder bound as the return value.
     */
    public NlsModification[] GetMods_NLS(NlsBaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetMods_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert(_request.add_in_arg(), object);
        NlsModificationSeqHolder _result = new NlsModificationSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends an NlsGroupMod and reads nothing back.
     */
    public void UpdateGroupMod_NLS(NlsGroupMod groupMod) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("UpdateGroupMod_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsGroupModHelper.insert(_request.add_in_arg(), groupMod);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Returns an NlsNormalValue through its holder bound as the return value.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue GetCondition_NLS(NlsBaseObject object) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetCondition_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert(_request.add_in_arg(), object);
        com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder _result = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends object and then names in, where names are NlsString values marshalled by
     * TYP_ListOfOperandHelper; the handlers return as an NlsBaseObject array.
     */
    public NlsBaseObject[] GetConfigHandlers_NLS(NlsBaseObject object, com.lanvebex.catweb.base.util.NlsString[] names) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("GetConfigHandlers_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert(_request.add_in_arg(), object);
        TYP_ListOfOperandHelper.insert(_request.add_in_arg(), names);
        NlsBaseObjectSeqHolder _result = new NlsBaseObjectSeqHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    /**
     * Sends NLS effectivities and then the same NlsXNode sequence the plain version uses, input
     * only.
     */
    public void setPtApplicability_NLS(NlsDomainEffectivity[] effectivities, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] nodes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("setPtApplicability_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        NlsDomainEffectivitySeqHelper.insert(_request.add_in_arg(), effectivities);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), nodes);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * The out holder comes first and is bound directly, as in getApplicability_NLS, and nodes
     * follow as the only in argument.
     */
    public void getPtApplicability_NLS(NlsDomainEffectivitySeqHolder effectivitiesHolder, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] nodes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("getPtApplicability_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        _request.add_out_arg().insert_Streamable(effectivitiesHolder);
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), nodes);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
    }

    /**
     * Returns an NlsString, where displayPtSpecApplicability returns raw bytes.
     */
    public com.lanvebex.catweb.base.util.NlsString displayPtSpecApplicability_NLS(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] nodes) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
        org.omg.CORBA.Request _request = _request("displayPtSpecApplicability_NLS");
        _request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_request.add_in_arg(), nodes);
        com.lanvebex.catweb.base.util.NlsStringHolder _result = new com.lanvebex.catweb.base.util.NlsStringHolder();
        _request.return_value().insert_Streamable(_result);
        _request.invoke();
        java.lang.Exception _exception = _request.env().exception();
        if (_exception instanceof org.omg.CORBA.UnknownUserException) {
            org.omg.CORBA.Any _except = ((org.omg.CORBA.UnknownUserException) _exception).except;
            if (_except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
                throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_except);
            throw new org.omg.CORBA.UNKNOWN(_exception.toString());
        }
        return _result.value;
    }

    // Type-specific CORBA::Object operations

    public static final String[] _interfaces = {
        "IDL:Configuration:1.0"
    };

    /**
     * Repository ids of this interface and of the interfaces it extends.
     */
    public String[] _ids() {
        return _interfaces;
    }

    /**
     * A stub stands for a remote object, so there is no local implementation to return.
     */
    public java.lang.Object _deref() {
        return null;
    }
}
