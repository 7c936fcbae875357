/*
 * Translates configuration data in both directions between plain structures with Java String
 * fields and matching Nls structures with NlsString fields. Most of the work is done by a family
 * of static convert overloads. Each single-object overload builds a fresh target. It converts
 * string fields through CorbaServices, assigns other scalar fields directly, and recurses into
 * nested members by calling whichever overload matches the member's declared type. The array and
 * two-dimensional array overloads loop over their elements and delegate to the single-object form.
 * A null input yields a null result, but a null string field is replaced by an empty value rather
 * than passed on. The last few helpers bridge DomainEffectivityValues objects, given singly or in
 * a Vector, through ConfigurationServices.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.Change;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.GroupMod;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsChange;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsGroupMod;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.idl_interfaces.NlsSpecExpression;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsMileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.util.Vector;

/**
 * The class declares no fields, so every method depends only on its arguments. Calls made from
 * different threads share no state held here.
 */
public final class CfgNLSConversionServices {

    /**
     * Convert structure BaseObject -> NlsBaseObject
     * 
     * @param structBase
     * @return NlsBaseObject
     */
    public static NlsBaseObject convert(BaseObject structBase) {

        // Stays null when the argument is null, so a missing structure maps to a missing structure
        // and not to an empty NlsBaseObject.
        NlsBaseObject baseObjectNls = null;

        // Each string field is tested on its own. A non-null String goes through CorbaServices,
        // while a null one becomes an NlsString over a zero-length byte array and is never handed
        // to CorbaServices. Example: name "A", type null and info null give a converted name,
        // empty NlsStrings for type and info, and uid assigned unchanged.
        if (structBase != null) {

            // Build NlsBaseObject
            baseObjectNls = new NlsBaseObject();

            // name
            if (structBase.name != null)
                baseObjectNls.name = CorbaServices.convertStringToCorbaString(structBase.name);
            else
                baseObjectNls.name = new NlsString(new byte[0]);

            // type
            if (structBase.type != null)
                baseObjectNls.type = CorbaServices.convertStringToCorbaString(structBase.type);
            else
                baseObjectNls.type = new NlsString(new byte[0]);

            // info
            if (structBase.info != null)
                baseObjectNls.info = CorbaServices.convertStringToCorbaString(structBase.info);
            else
                baseObjectNls.info = new NlsString(new byte[0]);

            // uid
            baseObjectNls.uid = structBase.uid;
        }

        // Callers must be ready for null here whenever they pass a possibly null BaseObject.
        return (baseObjectNls);
    }


    /**
     * Convert structure NlsBaseObject -> BaseObject
     * 
     * @param baseObjectNls
     * @return BaseObject
     */
    public static BaseObject convert(NlsBaseObject baseObjectNls) {

        // Mirror of the BaseObject overload. Here a null NlsString field becomes the empty String
        // instead of an empty NlsString.
        BaseObject baseObject = null;

        // Example: an NlsBaseObject whose name is null and whose type is set gives name "", a type
        // decoded by convertCorbaStringToString, and the same uid.
        if (baseObjectNls != null) {

            // Build BaseObject
            baseObject = new BaseObject();

            // name
            if (baseObjectNls.name != null)
                baseObject.name = CorbaServices.convertCorbaStringToString(baseObjectNls.name);
            else
                baseObject.name = "";

            // type
            if (baseObjectNls.type != null)
                baseObject.type = CorbaServices.convertCorbaStringToString(baseObjectNls.type);
            else
                baseObject.type = "";

            // info
            if (baseObjectNls.info != null)
                baseObject.info = CorbaServices.convertCorbaStringToString(baseObjectNls.info);
            else
                baseObject.info = "";

            // uid
            baseObject.uid = baseObjectNls.uid;
        }

        return (baseObject);
    }


    /**
     * Convert BaseObject[] -> NlsBaseObject[]
     * 
     * @return NlsBaseObject[]
     */
    public static NlsBaseObject[] convert(BaseObject[] baseObjects) {

        // A null array gives a null result. An empty array gives a new empty array, because with
        // size 0 the loop below starts at -1 and its body never runs.
        NlsBaseObject[] baseObjectsNls = null;

        if (baseObjects != null) {

            // Build NlsBaseObject
            int size = baseObjects.length;
            // Allocated at the same length as the input, so slot u of the result always
            // corresponds to slot u of the source.
            baseObjectsNls = new NlsBaseObject[size];

            // Walks from the last index down to 0. With three elements u takes 2, 1 and 0, and
            // each slot is written once, so element order is kept despite the reverse walk. A null
            // element converts to null through the single-object overload.
            for (int u = size-1; u >= 0; u--)
                baseObjectsNls[u] = convert(baseObjects[u]);
        }

        return (baseObjectsNls);
    }


    /**
     * Convert NlsBaseObject[] -> BaseObject[]
     * 
     * @return BaseObject[]
     */
    public static BaseObject[] convert(NlsBaseObject[] baseObjectsNls) {

        // Mirror of the BaseObject[] overload, with the same rules for null arrays, empty arrays
        // and null elements.
        BaseObject[] baseObjects = null;

        if (baseObjectsNls != null) {

            // Build BaseObject
            int size = baseObjectsNls.length;
            // The result has the input's length so that indexes line up one for one.
            baseObjects = new BaseObject[size];

            // Same reverse walk as the forward array overload, delegating each slot to
            // convert(NlsBaseObject).
            for (int u = size-1; u >= 0; u--)
                baseObjects[u] = convert(baseObjectsNls[u]);
        }

        return (baseObjects);
    }


    /**
     * Convert Change NlsChange
     * 
     * @return NlsChange
     */
    public static NlsChange convert(Change change) {

        // Converted field by field. id is assigned as is, and operation and op are the two string
        // fields handled here. The six other members are each passed to the overload chosen by
        // their declared type, and each of those returns null for a null member, so optional parts
        // such as optionalModification can stay null in the result.
        NlsChange changeNls = null;

        // Nothing is built for a null Change, so nested conversions run only for a present source.
        if (change != null) {

            // Build NlsChange
            changeNls = new NlsChange();

            // id
            changeNls.id = change.id;

            // operation
            if (change.operation != null)
                changeNls.operation = CorbaServices.convertStringToCorbaString(change.operation);
            else
                changeNls.operation = new NlsString(new byte[0]);

            // op
            if (change.op != null)
                changeNls.op = CorbaServices.convertStringToCorbaString(change.op);
            else
                changeNls.op = new NlsString(new byte[0]);

            // obj1
            changeNls.obj1 = convert(change.obj1);

            // obj2
            changeNls.obj2 = convert(change.obj2);

            // obj3
            changeNls.obj3 = convert(change.obj3);

            // cv
            changeNls.cv = convert(change.cv);

            // optionalModification
            changeNls.optionalModification = convert(change.optionalModification);

            // optionalAction
            changeNls.optionalAction = convert(change.optionalAction);
        }

        // Holds null or a fully populated NlsChange, never a partly filled one, because every
        // assignment happens inside the null check.
        return (changeNls);
    }


    /**
     * Convert NlsChange Change
     * 
     * @return Change
     */
    public static Change convert(NlsChange changeNls) {

        // Mirror of the Change overload. Null operation or op become "", and each nested member is
        // converted by the overload picked at compile time from its declared type.
        Change structChange = null;

        // The id is carried over without conversion, the same as in the forward direction.
        if (changeNls != null) {

            // Build Change
            structChange = new Change();

            // id
            structChange.id = changeNls.id;

            // operation
            if (changeNls.operation != null)
                structChange.operation = CorbaServices.convertCorbaStringToString(changeNls.operation);
            else
                structChange.operation = "";

            // op
            if (changeNls.op != null)
                structChange.op = CorbaServices.convertCorbaStringToString(changeNls.op);
            else
                structChange.op = "";

            // obj1
            structChange.obj1 = convert(changeNls.obj1);

            // obj2
            structChange.obj2 = convert(changeNls.obj2);

            // obj3
            structChange.obj3 = convert(changeNls.obj3);

            // cv
            structChange.cv = convert(changeNls.cv);

            // optionalModification
            structChange.optionalModification = convert(changeNls.optionalModification);

            // optionalAction
            structChange.optionalAction = convert(changeNls.optionalAction);
        }

        return (structChange);
    }


    /**
     * Convert Change[] NlsChange[]
     * 
     * @return NlsChange[]
     */
    public static NlsChange[] convert(Change[] changes) {

        // Null in gives null out, and an empty array yields an empty NlsChange array.
        NlsChange[] changesNls = null;

        if (changes != null) {

            // Build NlsChange[]
            int size = changes.length;
            // One slot per source Change, so positions match.
            changesNls = new NlsChange[size];

            // Reverse index walk, with each slot filled from the same index; a null Change stays
            // null.
            for (int u = size-1; u >= 0; u--)
                changesNls[u] = convert(changes[u]);
        }

        return (changesNls);
    }


    /**
     * Convert NlsChange[] Change[]
     * 
     * @return Change[]
     */
    public static Change[] convert(NlsChange[] changesNls) {

        // Mirror of the Change[] overload, returning null for a null array.
        Change[] changes = null;

        if (changesNls != null) {

            // Build Change[]
            int size = changesNls.length;
            // Same length as the source, keeping index u aligned with the input.
            changes = new Change[size];

            // Each slot goes through convert(NlsChange), so nested members are decoded as well.
            for (int u = size-1; u >= 0; u--)
                changes[u] = convert(changesNls[u]);
        }

        return (changes);
    }


    /**
     * Convert NormalValue -> NlsNormalValue
     * 
     * @return NlsNormalValue
     */
    public static NlsNormalValue convert(NormalValue structNormalValue) {

        // optionalDate and optionalRange are assigned without conversion. The other four members
        // are text and go through CorbaServices. optionalSpec is a String array converted in one
        // call, and a null array becomes a zero-length NlsString array rather than null.
        NlsNormalValue normalValueNls = null;

        // The three single strings follow the usual rule that a null source becomes an NlsString
        // over an empty byte array.
        if (structNormalValue != null) {

            // Build NlsNormalValue
            normalValueNls = new NlsNormalValue();

            // optionalDate
            normalValueNls.optionalDate = structNormalValue.optionalDate;

            // optionalRange
            normalValueNls.optionalRange = structNormalValue.optionalRange;

            // optionalSpec
            if (structNormalValue.optionalSpec != null)
                normalValueNls.optionalSpec = CorbaServices.convertStringArrayToCorbaStringArray(structNormalValue.optionalSpec);
            else
                normalValueNls.optionalSpec = new NlsString[0];

            // StartMileStoneName
            if (structNormalValue.StartMileStoneName != null)
                normalValueNls.StartMileStoneName = CorbaServices.convertStringToCorbaString(structNormalValue.StartMileStoneName);
            else
                normalValueNls.StartMileStoneName = new NlsString(new byte[0]);

            // EndMileStoneName 
            if (structNormalValue.EndMileStoneName  != null)
                normalValueNls.EndMileStoneName = CorbaServices.convertStringToCorbaString(structNormalValue.EndMileStoneName);
            else
                normalValueNls.EndMileStoneName = new NlsString(new byte[0]);

            // Sign  
            if (structNormalValue.Sign != null)
                normalValueNls.Sign = CorbaServices.convertStringToCorbaString(structNormalValue.Sign);
            else
                normalValueNls.Sign = new NlsString(new byte[0]);
        }

        // Null only when the argument was null.
        return (normalValueNls);
    }


    /**
     * Convert NlsNormalValue -> NormalValue
     * 
     * @return NormalValue
     */
    public static NormalValue convert(NlsNormalValue nlsNormalValue) {

        // Mirror of the NormalValue overload. A null optionalSpec becomes new String[0], and a
        // null name or Sign becomes "".
        NormalValue normalValue = null;

        // optionalDate and optionalRange are copied across by plain assignment, the same as in the
        // forward direction.
        if (nlsNormalValue != null) {

            // Build NormalValue
            normalValue = new NormalValue();

            // optionalDate
            normalValue.optionalDate = nlsNormalValue.optionalDate;

            // optionalRange
            normalValue.optionalRange = nlsNormalValue.optionalRange;

            // optionalSpec
            if (nlsNormalValue.optionalSpec != null)
                normalValue.optionalSpec = CorbaServices.convertCorbaStringArrayToStringArray(nlsNormalValue.optionalSpec);
            else
                normalValue.optionalSpec = new String[0];

            // StartMileStoneName
            if (nlsNormalValue.StartMileStoneName != null)
                normalValue.StartMileStoneName = CorbaServices.convertCorbaStringToString(nlsNormalValue.StartMileStoneName);
            else
                normalValue.StartMileStoneName = "";

            // EndMileStoneName 
            if (nlsNormalValue.EndMileStoneName  != null)
                normalValue.EndMileStoneName = CorbaServices.convertCorbaStringToString(nlsNormalValue.EndMileStoneName);
            else
                normalValue.EndMileStoneName = "";

            // Sign  
            if (nlsNormalValue.Sign != null)
                normalValue.Sign = CorbaServices.convertCorbaStringToString(nlsNormalValue.Sign);
            else
                normalValue.Sign = "";
        }

        return (normalValue);
    }


    /**
     * Convert NormalValue[] -> NlsNormalValue[]
     * 
     * @return NlsNormalValue[]
     */
    public static NlsNormalValue[] convert(NormalValue[] normalValues) {

        // Returns null for a null array. Otherwise each element is delegated to the single
        // NormalValue overload.
        NlsNormalValue[] normalValuesNls = null;

        if (normalValues != null) {

            // Build NlsNormalValue[]
            int size = normalValues.length;
            // Same length as the input, so row positions stay aligned.
            normalValuesNls = new NlsNormalValue[size];

            // Reverse walk; a null NormalValue element becomes a null slot.
            for (int u = size-1; u >= 0; u--)
                normalValuesNls[u] = convert(normalValues[u]);
        }

        return (normalValuesNls);
    }


    /**
     * Convert NlsNormalValue[] -> NormalValue[]
     * 
     * @return NormalValue[]
     */
    public static NormalValue[] convert(NlsNormalValue[] nlsNormalValues) {

        // Mirror of the NormalValue[] overload.
        NormalValue[] normalValues = null;

        if (nlsNormalValues != null) {

            // Build NormalValue[]
            int size = nlsNormalValues.length;
            // One slot per source element.
            normalValues = new NormalValue[size];

            // Each slot is decoded by convert(NlsNormalValue).
            for (int u = size-1; u >= 0; u--)
            	normalValues[u] = convert(nlsNormalValues[u]);
        }

        return (normalValues);
    }


    /**
     * Convert NormalValue[][] -> NlsNormalValue[][]
     * 
     * @return NlsNormalValue[][]
     */
    public static NlsNormalValue[][] convert(NormalValue[][] normalValues) {

        // Two-dimensional form. Only the outer dimension is allocated here, and each row starts
        // null and is filled by the one-dimensional overload. A null row therefore stays null, and
        // rows keep their own lengths.
        NlsNormalValue[][] normalValuesNls = null;

        if (normalValues != null) {

            // Build NlsNormalValue[][]
            int sizeOne = normalValues.length;
            // Example: input {{a, b}, null} gives a result whose row 0 has length 2 and whose row
            // 1 is null.
            normalValuesNls = new NlsNormalValue[sizeOne][];

            // Each row is an independent NormalValue[] conversion, so rows of different lengths
            // are handled without padding.
            for (int u = sizeOne-1; u >= 0; u--)
            	normalValuesNls[u] = convert(normalValues[u]);
        }

        return (normalValuesNls);
    }


    /**
     * Convert NlsNormalValue[][] -> NormalValue[][]
     * 
     * @return NormalValue[][]
     */
    public static NormalValue[][] convert(NlsNormalValue[][] nlsNormalValues) {

        // Mirror of the two-dimensional NormalValue overload, with the same rules for null rows
        // and ragged rows.
        NormalValue[][] normalValues = null;

        if (nlsNormalValues != null) {

            // Build NormalValue[][]
            int sizeOne = nlsNormalValues.length;
            // The inner arrays are left unallocated here, because the one-dimensional overload
            // creates each row at its own length.
            normalValues = new NormalValue[sizeOne][];

            // Row u of the result comes from row u of the input.
            for (int u = sizeOne-1; u >= 0; u--)
            	normalValues[u] = convert(nlsNormalValues[u]);
        }

        return (normalValues);
    }


    /**
     * Convert XEffectivityValues -> NlsXEffectivityValues
     * 
     * @param xEffectivityValues
     */
    public static NlsXEffectivityValues convert(XEffectivityValues xEffectivityValues) {

        // Domain and EffectivityDesc are text fields converted here. Effectivity is handed to
        // whichever overload matches its declared type, which returns null when it is null.
        NlsXEffectivityValues nlsXEffectivityValues = null;

        // A null argument skips construction entirely, so the result is null and not an empty
        // NlsXEffectivityValues.
        if (xEffectivityValues != null) {

            // Build NlsXEffectivityValues
            nlsXEffectivityValues = new NlsXEffectivityValues();

            // Domain
            if (xEffectivityValues.Domain != null)
                nlsXEffectivityValues.Domain = CorbaServices.convertStringToCorbaString(xEffectivityValues.Domain);
            else 
                nlsXEffectivityValues.Domain = new NlsString(new byte[0]);

            // EffectivityDesc
            if (xEffectivityValues.EffectivityDesc != null)
                nlsXEffectivityValues.EffectivityDesc = CorbaServices.convertStringToCorbaString(xEffectivityValues.EffectivityDesc);
            else 
            	nlsXEffectivityValues.EffectivityDesc = new NlsString(new byte[0]);

            // Effectivity
            nlsXEffectivityValues.Effectivity = convert(xEffectivityValues.Effectivity);
        }

        return (nlsXEffectivityValues);
    }


    /**
     * Convert NlsXEffectivityValues -> XEffectivityValues
     * 
     * @param nlsXEffectivityValues
     */
    public static XEffectivityValues convert(NlsXEffectivityValues nlsXEffectivityValues) {

    	// Mirror of the XEffectivityValues overload. Null NlsString fields become "".
    	XEffectivityValues xEffectivityValues = null;

        // Effectivity is decoded last by its own overload, independently of the two string fields.
        if (nlsXEffectivityValues != null) {

            // Build XEffectivityValues
        	xEffectivityValues = new XEffectivityValues();

            // Domain
            if (nlsXEffectivityValues.Domain != null)
            	xEffectivityValues.Domain = CorbaServices.convertCorbaStringToString(nlsXEffectivityValues.Domain);
            else 
            	xEffectivityValues.Domain = "";

            // EffectivityDesc
            if (nlsXEffectivityValues.EffectivityDesc != null)
            	xEffectivityValues.EffectivityDesc = CorbaServices.convertCorbaStringToString(nlsXEffectivityValues.EffectivityDesc);
            else 
            	xEffectivityValues.EffectivityDesc = "";

            // Effectivity
            xEffectivityValues.Effectivity = convert(nlsXEffectivityValues.Effectivity);
        }

        return (xEffectivityValues);
    }


    /**
     * Convert XEffectivityValues[] -> NlsXEffectivityValues[]
     * 
     * @param xEffectivityValuess
     */
    public static NlsXEffectivityValues[] convert(XEffectivityValues[] xEffectivityValuess) {

        // Null array gives null, and an empty array gives an empty result.
        NlsXEffectivityValues[] nlsXEffectivityValuess = null;

        if (xEffectivityValuess != null) {

            // Build NlsXEffectivityValues[]
            int size = xEffectivityValuess.length;
            // Sized to the input so indexes correspond.
            nlsXEffectivityValuess = new NlsXEffectivityValues[size];

            // Reverse walk over all slots.
            for (int u = size-1; u >= 0; u--) {
            	// A null element stays null because the single-value overload returns null for it.
            	nlsXEffectivityValuess[u] = convert(xEffectivityValuess[u]);
            }
        }

        return (nlsXEffectivityValuess);
    }


    /**
     * Convert NlsXEffectivityValues[] -> XEffectivityValues[]
     * 
     * @param nlsXEffectivityValuess
     */
    public static XEffectivityValues[] convert(NlsXEffectivityValues[] nlsXEffectivityValuess) {

        // Mirror of the XEffectivityValues[] overload.
        XEffectivityValues[] xEffectivityValuess = null;

        if (nlsXEffectivityValuess != null) {

            // Build XEffectivityValues[]
            int size = nlsXEffectivityValuess.length;
            // Same length as the source array.
            xEffectivityValuess = new XEffectivityValues[size];

            for (int u = size-1; u >= 0; u--) {
            	// Each slot is decoded by convert(NlsXEffectivityValues).
            	xEffectivityValuess[u] = convert(nlsXEffectivityValuess[u]);
            }
        }

        return (xEffectivityValuess);
    }


    /**
     * Convert Modification -> NlsModification
     * 
     * @param modification
     * @return NlsModification
     */
    public static NlsModification convert(Modification modification) {

    	// mod and effectivity are nested members converted by their own overloads, and xmlTree is
    	// the only string field handled here. The order of the three steps does not matter, since
    	// each one writes a different field of the new object.
    	NlsModification nlsModification = null;

        // Without a Modification there is nothing to convert, and null is returned.
        if (modification != null) {

            // Build NlsModification
        	nlsModification = new NlsModification();

            // mod
            nlsModification.mod = convert(modification.mod);

            // xmlTree
            if (modification.xmlTree != null)
            	nlsModification.xmlTree = CorbaServices.convertStringToCorbaString(modification.xmlTree);
            else 
            	nlsModification.xmlTree = new NlsString(new byte[0]);

            // effectivity
            nlsModification.effectivity = convert (modification.effectivity);
        }

        // Null only when the Modification argument was null.
        return (nlsModification);
    }


    /**
     * Convert NlsModification -> Modification
     * 
     * @param nlsModification
     * @return Modification
     */
    public static Modification convert(NlsModification nlsModification) {

    	// Mirror of the Modification overload. A null xmlTree becomes "".
    	Modification modification = null;

        // The nested mod and effectivity may still come back null if they are null in the Nls
        // form.
        if (nlsModification != null) {

            // Build Modification
        	modification = new Modification();

            // mod
            modification.mod = convert(nlsModification.mod);

            // xmlTree
            if (nlsModification.xmlTree != null)
            	modification.xmlTree = CorbaServices.convertCorbaStringToString(nlsModification.xmlTree);
            else 
            	modification.xmlTree = "";

            // effectivity
            modification.effectivity = convert (nlsModification.effectivity);
        }

        // Returns null only for a null argument.
        return modification;
    }


    /**
     * Convert Modification[] -> NlsModification[]
     * 
     * @param modifications
     * @return NlsModification[]
     */
    public static NlsModification[] convert(Modification[] modifications) {

    	// Null array gives null, and an empty array gives an empty array.
    	NlsModification[] nlsModifications = null;

        if (modifications != null) {

            // Build NlsModification[]
        	int size = modifications.length;
            // Same length as the input.
            nlsModifications = new NlsModification[size];

            // Reverse walk filling each index from the same index of the source.
            for (int u = size-1; u >= 0; u--)
            	nlsModifications[u] = convert(modifications[u]);
        }

        return (nlsModifications);
    }


    /**
     * Convert NlsModification[] -> Modification[]
     * 
     * @param nlsModifications
     * @return Modification[]
     */
    public static Modification[] convert(NlsModification[] nlsModifications) {

    	// Mirror of the Modification[] overload.
    	Modification[] modifications = null;

        if (nlsModifications != null) {

            // Build Modification[]
        	int size = nlsModifications.length;
            // Sized to match the source so positions stay aligned.
            modifications = new Modification[size];

            // Each element is decoded through convert(NlsModification), nested members included.
            for (int u = size-1; u >= 0; u--)
            	modifications[u] = convert(nlsModifications[u]);
        }

        return (modifications);
    }


    /**
     * Convert MileStoneValue -> NlsMileStoneValue
     * 
     * @return NlsMileStoneValue
     */
    static public NlsMileStoneValue convert(MileStoneValue mileStoneValue) {

    	// Name and nlsRep are the text fields converted here. optionalDate, optionalRange and type
    	// are assigned unchanged.
    	NlsMileStoneValue nlsMileStoneValue = null;

        // No MileStoneValue is built when the argument is null.
        if (mileStoneValue != null) {

            // Build NlsMileStoneValue
        	nlsMileStoneValue = new NlsMileStoneValue();

            // Name
            if (mileStoneValue.Name != null)
            	nlsMileStoneValue.Name = CorbaServices.convertStringToCorbaString(mileStoneValue.Name);
            else 
            	nlsMileStoneValue.Name = new NlsString(new byte[0]);

            // nlsRep
            if (mileStoneValue.nlsRep != null)
            	nlsMileStoneValue.nlsRep = CorbaServices.convertStringToCorbaString(mileStoneValue.nlsRep);
            else 
            	nlsMileStoneValue.nlsRep = new NlsString(new byte[0]);

            // optionalDate
            nlsMileStoneValue.optionalDate = mileStoneValue.optionalDate;

            // optionalRange
            nlsMileStoneValue.optionalRange = mileStoneValue.optionalRange;

            // type
            nlsMileStoneValue.type = mileStoneValue.type;
        }

        // Null only for a null argument.
        return (nlsMileStoneValue);
    }


    /**
     * Convert NlsMileStoneValue -> MileStoneValue
     * 
     * @return MileStoneValue
     */
    static public MileStoneValue convert(NlsMileStoneValue nlsMileStoneValue) {

    	// Mirror of the MileStoneValue overload. A null Name or nlsRep becomes "".
    	MileStoneValue mileStoneValue = null;

        // optionalDate, optionalRange and type pass straight through, as in the forward direction.
        if (nlsMileStoneValue != null) {

            // Build MileStoneValue
        	mileStoneValue = new MileStoneValue();

            // Name
            if (nlsMileStoneValue.Name != null)
            	mileStoneValue.Name = CorbaServices.convertCorbaStringToString(nlsMileStoneValue.Name);
            else 
            	mileStoneValue.Name = "";

            // nlsRep
            if (nlsMileStoneValue.nlsRep != null)
            	mileStoneValue.nlsRep = CorbaServices.convertCorbaStringToString(nlsMileStoneValue.nlsRep);
            else 
            	mileStoneValue.nlsRep = "";

            // optionalDate
            mileStoneValue.optionalDate = nlsMileStoneValue.optionalDate;

            // optionalRange
            mileStoneValue.optionalRange = nlsMileStoneValue.optionalRange;

            // type
            mileStoneValue.type = nlsMileStoneValue.type;
        }

        return (mileStoneValue);
    }


    /**
     * Convert MileStoneValue[] -> NlsMileStoneValue[]
     * 
     * @return NlsMileStoneValue[]
     */
    static public NlsMileStoneValue[] convert(MileStoneValue[] mileStoneValues) {

    	// Null array in gives null out. Otherwise each milestone is delegated to the single-value
    	// overload.
    	NlsMileStoneValue[] nlsMileStonesValues = null;

        if (mileStoneValues != null) {

            // Build NlsMileStoneValue[]
        	int size = mileStoneValues.length;
        	// Same length as the input array.
        	nlsMileStonesValues = new NlsMileStoneValue[size];

            // Reverse walk; null milestones stay null.
            for (int u = size-1; u >= 0; u--)
            	nlsMileStonesValues[u] = convert(mileStoneValues[u]);
        }

        return (nlsMileStonesValues);
    }


    /**
     * Convert NlsMileStoneValue[] -> MileStoneValue[]
     * 
     * @return MileStoneValue[]
     */
    static public MileStoneValue[] convert(NlsMileStoneValue[] nlsMileStonesValue) {

    	// Mirror of the MileStoneValue[] overload.
    	MileStoneValue[] mileStonesValue = null;

        if (nlsMileStonesValue != null) {

            // Build MileStoneValue[]
        	int size = nlsMileStonesValue.length;
        	// One slot per source milestone.
        	mileStonesValue = new MileStoneValue[size];

            // Each slot is decoded through convert(NlsMileStoneValue).
            for (int u = size-1; u >= 0; u--)
            	mileStonesValue[u] = convert(nlsMileStonesValue[u]);
        }

        return (mileStonesValue);
    }


	/**
	 * Convert GroupMod -> NlsGroupMod
	 * 
	 * @param groupMod
	 */
	public static NlsGroupMod convert(GroupMod groupMod) {
		
		// No string conversion happens at this level. All three members, mods, groupMod and nv,
		// are handed to the overload matching their declared types, each of which yields null for
		// a null member.
		NlsGroupMod nlsGroupMod = null;

        // A null GroupMod gives null without touching any nested overload.
        if (groupMod != null) {

            // Build NlsGroupMod
        	nlsGroupMod = new NlsGroupMod();

            // mods
            nlsGroupMod.mods = convert (groupMod.mods);

            // groupMod
            nlsGroupMod.groupMod = convert (groupMod.groupMod);

            // nv
            nlsGroupMod.nv = convert (groupMod.nv);
        }

        // Null only for a null argument.
        return (nlsGroupMod);
	}
	

	/**
	 * Convert NlsGroupMod -> GroupMod
	 * 
	 * @param nlsGroupMod
	 */
	public static GroupMod convert(NlsGroupMod nlsGroupMod) {
		
		// Mirror of the GroupMod overload, delegating each member to its reverse overload.
		GroupMod groupMod = null;

        // As in the forward direction, nested members that are null stay null.
        if (nlsGroupMod != null) {

            // Build GroupMod
        	groupMod = new GroupMod();

            // mods
            groupMod.mods = convert (nlsGroupMod.mods);

            // groupMod
            groupMod.groupMod = convert (nlsGroupMod.groupMod);

            // nv
            groupMod.nv = convert (nlsGroupMod.nv);
        }

        return (groupMod);
	}


	/**
	 * Convert GroupMod[] -> NlsGroupMod[]
	 * 
	 * @param groupMods
	 */
	static public NlsGroupMod[] convert(GroupMod[] groupMods) {

		// Null array gives null. Otherwise each GroupMod is converted at its own index.
		NlsGroupMod[] nlsGroupsMod = null;

        if (groupMods != null) {

            // Build NlsGroupMod
			int size = groupMods.length;
        	// Sized to the input length.
        	nlsGroupsMod = new NlsGroupMod[size];

            // Reverse walk; each call converts that group's nested members too.
            for (int u = size-1; u >= 0; u--)
            	nlsGroupsMod[u] = convert(groupMods[u]);
        }

        return (nlsGroupsMod);
	}


	/**
	 * Convert NlsGroupMod[] -> GroupMod[]
	 * 
	 * @param groupsMod
	 */
	static public GroupMod[] convert(NlsGroupMod[] groupsMod) {

		// Mirror of the GroupMod[] overload.
		GroupMod[] groupMods = null;

        if (groupsMod != null) {

            // Build GroupMod
			int size = groupsMod.length;
        	// Same length as the source array.
        	groupMods = new GroupMod[size];

            // Each slot is decoded through convert(NlsGroupMod).
            for (int u = size-1; u >= 0; u--)
            	groupMods[u] = convert(groupsMod[u]);
        }

        return (groupMods);
	}


	/**
	 * Convert SpecExpression -> NlsSpecExpression
	 * 
	 * @param specExpression
	 */
	public static NlsSpecExpression convert(SpecExpression specExpression) {
		
		// sharedDomain and expression are text fields converted here. sharedPosition is assigned
		// unchanged.
		NlsSpecExpression nlsSpecExpression = null;

        // A null SpecExpression gives null.
        if (specExpression != null) {

            // Build NlsSpecExpression
        	nlsSpecExpression = new NlsSpecExpression();

            // sharedDomain
            if (specExpression.sharedDomain != null)
            	nlsSpecExpression.sharedDomain = CorbaServices.convertStringToCorbaString(specExpression.sharedDomain);
            else 
            	nlsSpecExpression.sharedDomain = new NlsString(new byte[0]);

            // sharedPosition
            nlsSpecExpression.sharedPosition = specExpression.sharedPosition;

            // expression
            if (specExpression.expression != null)
            	nlsSpecExpression.expression = CorbaServices.convertStringToCorbaString(specExpression.expression);
            else 
            	nlsSpecExpression.expression = new NlsString(new byte[0]);
        }

        // Null only for a null argument.
        return (nlsSpecExpression);
	}


	/**
	 * Convert NlsSpecExpression -> SpecExpression
	 * 
	 * @param nlsSpecExpression
	 */
	public static SpecExpression convert(NlsSpecExpression nlsSpecExpression) {
		
		// Mirror of the SpecExpression overload. A null sharedDomain or expression becomes "".
		SpecExpression specExpression = null;

        // sharedPosition passes through unchanged, as in the forward direction.
        if (nlsSpecExpression != null) {

            // Build SpecExpression
        	specExpression = new SpecExpression();

            // sharedDomain
            if (nlsSpecExpression.sharedDomain != null)
            	specExpression.sharedDomain = CorbaServices.convertCorbaStringToString(nlsSpecExpression.sharedDomain);
            else 
            	specExpression.sharedDomain = "";

            // sharedPosition
            specExpression.sharedPosition = nlsSpecExpression.sharedPosition;

            // expression
            if (nlsSpecExpression.expression != null)
            	specExpression.expression = CorbaServices.convertCorbaStringToString(nlsSpecExpression.expression);
            else 
            	specExpression.expression = "";
        }

        return (specExpression);
	}


	/**
	 * Convert BasicEffectivity -> NlsBasicEffectivity
	 * 
	 * @param basicEffectivity
	 */
	public static NlsBasicEffectivity convert(BasicEffectivity basicEffectivity) {

		// Four members, startDate, endDate, startRange and endRange, are assigned unchanged. Six
		// are text fields converted with the empty-NlsString substitution for null, and
		// specExpression goes through its own overload. Example: a BasicEffectivity with only
		// startDate set and every text field null yields six empty NlsStrings.
		NlsBasicEffectivity nlsBasicEffectivity = null;

        // A null BasicEffectivity gives null, and no nested conversion runs.
        if (basicEffectivity != null) {

            // Build NlsBasicEffectivity
        	nlsBasicEffectivity = new NlsBasicEffectivity();

            // startDate
        	nlsBasicEffectivity.startDate = basicEffectivity.startDate;

            // endDate
        	nlsBasicEffectivity.endDate = basicEffectivity.endDate;

            // startRange
        	nlsBasicEffectivity.startRange = basicEffectivity.startRange;

            // endRange
        	nlsBasicEffectivity.endRange = basicEffectivity.endRange;

            // startMilestone
            if (basicEffectivity.startMilestone != null)
            	nlsBasicEffectivity.startMilestone = CorbaServices.convertStringToCorbaString(basicEffectivity.startMilestone);
            else 
            	nlsBasicEffectivity.startMilestone = new NlsString(new byte[0]);

            // endMilestone
            if (basicEffectivity.endMilestone != null)
            	nlsBasicEffectivity.endMilestone = CorbaServices.convertStringToCorbaString(basicEffectivity.endMilestone);
            else 
            	nlsBasicEffectivity.endMilestone = new NlsString(new byte[0]);

            // specExpression
            nlsBasicEffectivity.specExpression = convert(basicEffectivity.specExpression);

            // startUser
            if (basicEffectivity.startUser != null)
            	nlsBasicEffectivity.startUser = CorbaServices.convertStringToCorbaString(basicEffectivity.startUser);
            else 
            	nlsBasicEffectivity.startUser = new NlsString(new byte[0]);

            // endUser
            if (basicEffectivity.endUser != null)
            	nlsBasicEffectivity.endUser = CorbaServices.convertStringToCorbaString(basicEffectivity.endUser);
            else 
            	nlsBasicEffectivity.endUser = new NlsString(new byte[0]);

            // startSpec
            if (basicEffectivity.startSpec != null)
            	nlsBasicEffectivity.startSpec = CorbaServices.convertStringToCorbaString(basicEffectivity.startSpec);
            else 
            	nlsBasicEffectivity.startSpec = new NlsString(new byte[0]);

            // endSpec
            if (basicEffectivity.endSpec != null)
            	nlsBasicEffectivity.endSpec = CorbaServices.convertStringToCorbaString(basicEffectivity.endSpec);
            else 
            	nlsBasicEffectivity.endSpec = new NlsString(new byte[0]);
        }

        // Null only for a null argument.
        return (nlsBasicEffectivity);
	}


	/**
	 * Convert NlsBasicEffectivity -> BasicEffectivity
	 * 
	 * @param nlsBasicEffectivity
	 */
	public static BasicEffectivity convert(NlsBasicEffectivity nlsBasicEffectivity) {

		// Mirror of the BasicEffectivity overload. Each of the six text fields becomes "" when its
		// NlsString is null.
		BasicEffectivity basicEffectivity = null;

        // The date and range members are copied by assignment, and specExpression is decoded by
        // its own overload.
        if (nlsBasicEffectivity != null) {

            // Build BasicEffectivity
        	basicEffectivity = new BasicEffectivity();

            // startDate
        	basicEffectivity.startDate = nlsBasicEffectivity.startDate;

            // endDate
        	basicEffectivity.endDate = nlsBasicEffectivity.endDate;

            // startRange
        	basicEffectivity.startRange = nlsBasicEffectivity.startRange;

            // endRange
        	basicEffectivity.endRange = nlsBasicEffectivity.endRange;

            // startMilestone
            if (nlsBasicEffectivity.startMilestone != null)
            	basicEffectivity.startMilestone = CorbaServices.convertCorbaStringToString(nlsBasicEffectivity.startMilestone);
            else 
            	basicEffectivity.startMilestone = "";

            // endMilestone
            if (nlsBasicEffectivity.endMilestone != null)
            	basicEffectivity.endMilestone = CorbaServices.convertCorbaStringToString(nlsBasicEffectivity.endMilestone);
            else 
            	basicEffectivity.endMilestone = "";

            // specExpression
            basicEffectivity.specExpression = convert(nlsBasicEffectivity.specExpression);

            // startUser
            if (nlsBasicEffectivity.startUser != null)
            	basicEffectivity.startUser = CorbaServices.convertCorbaStringToString(nlsBasicEffectivity.startUser);
            else 
            	basicEffectivity.startUser = "";

            // endUser
            if (nlsBasicEffectivity.endUser != null)
            	basicEffectivity.endUser = CorbaServices.convertCorbaStringToString(nlsBasicEffectivity.endUser);
            else 
            	basicEffectivity.endUser = "";

            // startSpec
            if (nlsBasicEffectivity.startSpec != null)
            	basicEffectivity.startSpec = CorbaServices.convertCorbaStringToString(nlsBasicEffectivity.startSpec);
            else 
            	basicEffectivity.startSpec = "";

            // endSpec
            if (nlsBasicEffectivity.endSpec != null)
            	basicEffectivity.endSpec = CorbaServices.convertCorbaStringToString(nlsBasicEffectivity.endSpec);
            else 
            	basicEffectivity.endSpec = "";
        }

        return (basicEffectivity);
	}


	/**
	 * Convert basicEffectivitys[] -> NlsbasicEffectivitys[]
	 * 
	 * @param basicEffectivitys
	 */
	public static NlsBasicEffectivity[] convert(BasicEffectivity[] basicEffectivitys) {

		// Null array gives null, and an empty array gives an empty result.
		NlsBasicEffectivity[] nlsBasicEffectivitys = null;

        if (basicEffectivitys != null) {

            // Build NlsBasicEffectivity[]
			int size = basicEffectivitys.length;
            // Same length as the input.
            nlsBasicEffectivitys = new NlsBasicEffectivity[size];

            // Reverse walk; null elements stay null.
            for (int u = size-1; u >= 0; u--)
            	nlsBasicEffectivitys[u] = convert(basicEffectivitys[u]);
        }

        return (nlsBasicEffectivitys);
	}


	/**
	 * Convert NlsBasicEffectivitys[] -> basicEffectivitys[]
	 * 
	 * @param nlsBasicEffectivitys
	 */
	public static BasicEffectivity[] convert(NlsBasicEffectivity[] nlsBasicEffectivitys) {

		// Mirror of the BasicEffectivity[] overload.
		BasicEffectivity[] basicEffectivitys = null;

        if (nlsBasicEffectivitys != null) {

            // Build BasicEffectivity[]
			int size = nlsBasicEffectivitys.length;
            // One slot per source element.
            basicEffectivitys = new BasicEffectivity[size];

            // Each slot is decoded through convert(NlsBasicEffectivity).
            for (int u = size-1; u >= 0; u--)
            	basicEffectivitys[u] = convert(nlsBasicEffectivitys[u]);
        }

        return (basicEffectivitys);
	}


	/**
	 * Convert DomainEffectivity -> NlsDomainEffectivity
	 * 
	 * @param domainEffectivity
	 */
	public static NlsDomainEffectivity convert(DomainEffectivity domainEffectivity) {

		// be is handed to the overload matching its declared type, and domain is the only text
		// field converted here.
		NlsDomainEffectivity nlsDomainEffectivity = null;

        // Nothing is built for a null DomainEffectivity.
        if (domainEffectivity != null) {

            // Build NlsDomainEffectivity
        	nlsDomainEffectivity = new NlsDomainEffectivity();

            // be
        	nlsDomainEffectivity.be = convert(domainEffectivity.be);

            // domain
            if (domainEffectivity.domain != null)
            	nlsDomainEffectivity.domain = CorbaServices.convertStringToCorbaString(domainEffectivity.domain);
            else 
            	nlsDomainEffectivity.domain = new NlsString(new byte[0]);
        }

        // Null only for a null argument.
        return (nlsDomainEffectivity);
	}


	/**
	 * Convert NlsDomainEffectivity -> DomainEffectivity
	 * 
	 * @param nlsDomainEffectivity
	 */
	public static DomainEffectivity convert(NlsDomainEffectivity nlsDomainEffectivity) {

		// Mirror of the DomainEffectivity overload. A null domain becomes "".
		DomainEffectivity domainEffectivity = null;

        // be is decoded by its own overload, and may be null if it was null in the Nls form.
        if (nlsDomainEffectivity != null) {

            // Build DomainEffectivity
        	domainEffectivity = new DomainEffectivity();

            // be
        	domainEffectivity.be = convert(nlsDomainEffectivity.be);

            // domain
            if (nlsDomainEffectivity.domain != null)
            	domainEffectivity.domain = CorbaServices.convertCorbaStringToString(nlsDomainEffectivity.domain);
            else 
            	domainEffectivity.domain = "";
        }

        return (domainEffectivity);
	}


	/**
	 * Convert domainEffectivitys[] -> NldomainEffectivitys[]
	 * 
	 * @param domainEffectivitys
	 */
	public static NlsDomainEffectivity[] convert(DomainEffectivity[] domainEffectivitys) {

		// Null array gives null. Otherwise each element is converted at its own index.
		NlsDomainEffectivity[] nlsDomainEffectivitys = null;

        if (domainEffectivitys != null) {

            // Build NlsDomainEffectivity[]
			int size = domainEffectivitys.length;
            // Sized to the input length.
            nlsDomainEffectivitys = new NlsDomainEffectivity[size];

            // Reverse walk; null elements stay null.
            for (int u = size-1; u >= 0; u--)
            	nlsDomainEffectivitys[u] = convert(domainEffectivitys[u]);
        }

        return (nlsDomainEffectivitys);
	}


	/**
	 * Convert nldomainEffectivitys[] -> domainEffectivitys[]
	 * 
	 * @param nlsDomainEffectivitys
	 */
	public static DomainEffectivity[] convert(NlsDomainEffectivity[] nlsDomainEffectivitys) {

		// Mirror of the DomainEffectivity[] overload.
		DomainEffectivity[] domainEffectivitys = null;

        if (nlsDomainEffectivitys != null) {

            // Build DomainEffectivity[]
			int size = nlsDomainEffectivitys.length;
            // Same length as the source.
            domainEffectivitys = new DomainEffectivity[size];

            // Each slot is decoded through convert(NlsDomainEffectivity).
            for (int u = size-1; u >= 0; u--)
            	domainEffectivitys[u] = convert(nlsDomainEffectivitys[u]);
        }

        return (domainEffectivitys);
	}


	/**
	 * Convert domainEffectivitys[][] -> NldomainEffectivitys[][]
	 * 
	 * @param domainEffectivitys
	 */
	public static NlsDomainEffectivity[][] convert(DomainEffectivity[][] domainEffectivitys) {

		// Two-dimensional form. Only the outer array is allocated, and each row is produced by the
		// DomainEffectivity[] overload, so null rows stay null and row lengths are kept.
		NlsDomainEffectivity[][] nlsDomainEffectivitys = null;

        if (domainEffectivitys != null) {

            // Build NlsDomainEffectivity
			int size = domainEffectivitys.length;
            // The inner dimension is left unallocated because each row is created by the
            // one-dimensional overload at its own length.
            nlsDomainEffectivitys = new NlsDomainEffectivity[size][];

            // Row u of the result comes from row u of the input.
            for (int u = size-1; u >= 0; u--)
            	nlsDomainEffectivitys[u] = convert(domainEffectivitys[u]);
        }

        // Example: {{x}, {}} gives a result with a one-element row 0 and an empty row 1.
        return (nlsDomainEffectivitys);
	}


	/**
	 * Convert nldomainEffectivitys[][] -> domainEffectivitys[][]
	 * 
	 * @param nlsDomainEffectivitys
	 */
	public static DomainEffectivity[][] convert(NlsDomainEffectivity[][] nlsDomainEffectivitys) {

		// Mirror of the two-dimensional DomainEffectivity overload.
		DomainEffectivity[][] domainEffectivitys = null;

        if (nlsDomainEffectivitys != null) {

            // Build DomainEffectivity
			int size = nlsDomainEffectivitys.length;
            // Outer array only; the rows come from the one-dimensional overload.
            domainEffectivitys = new DomainEffectivity[size][];

            // Each row is decoded through convert(NlsDomainEffectivity[]).
            for (int u = size-1; u >= 0; u--)
            	domainEffectivitys[u] = convert(nlsDomainEffectivitys[u]);
        }

        return (domainEffectivitys);
	}


	/**
	 * Convert DomainEffectivityValues[] -> NlsXEffectivityValues[]
	 * 
	 * @param domainEffectivityValuess
	 */
	public static NlsXEffectivityValues[] convertDomainEffectivityValuesToNlsXEffVal(Vector domainEffectivityValuess) {

		// Builds each NlsXEffectivityValues directly from a DomainEffectivityValues taken out of
		// an untyped Vector, without going through an intermediate XEffectivityValues. A null
		// Vector gives null.
		NlsXEffectivityValues[] nlsXEffectivityValues = null;

        if (domainEffectivityValuess != null) {
        	
        	// The size is read once, so the Vector is expected to keep that size while the loop
        	// indexes into it with elementAt.
        	int size = domainEffectivityValuess.size();
            // One result slot per Vector element, with index u of the result matching index u of
            // the Vector.
            nlsXEffectivityValues = new NlsXEffectivityValues[size];
            
            // Reverse walk, as in the array overloads, filling each slot exactly once.
            for (int u = size-1; u >= 0; u--) {
            	// The raw Vector gives no compile-time type check, so each element must be a
            	// DomainEffectivityValues. Any other type fails at this cast with
            	// ClassCastException.
            	DomainEffectivityValues domainEffectivityValues = (DomainEffectivityValues)domainEffectivityValuess.elementAt(u);
            	// A new target is created for every slot, so no two slots share an object.
            	nlsXEffectivityValues[u] = new NlsXEffectivityValues();
            	// The overload used here is chosen from the declared return type of
            	// getEffectivity.
            	nlsXEffectivityValues[u].Effectivity = convert(domainEffectivityValues.getEffectivity());
            	nlsXEffectivityValues[u].Domain = CorbaServices.convertStringToCorbaString(domainEffectivityValues.getDomain());
            	// EffectivityDesc is always set to an empty NlsString, because nothing is read
            	// from DomainEffectivityValues for it.
            	nlsXEffectivityValues[u].EffectivityDesc = new NlsString(new byte[0]);
            }
        }

        return (nlsXEffectivityValues);
	}


	/**
	 * Convert NlsDomainEffectivity -> DomainEffectivityValues
	 * 
	 * @param nlsDomainEffectivity
	 */
	public static DomainEffectivityValues convertNlsEffValToDomainEffectivityValues(NlsDomainEffectivity nlsDomainEffectivity) {

		// Two-step path: this class maps the Nls form to a DomainEffectivity, and
		// ConfigurationServices.convert then produces the DomainEffectivityValues. A null argument
		// reaches that second step as a null DomainEffectivity.
		DomainEffectivity domainEffectivity = convert(nlsDomainEffectivity);
		
		// The overload in ConfigurationServices is picked from the DomainEffectivity argument
		// type.
		return (ConfigurationServices.convert(domainEffectivity));
	}


	/**
	 * Convert NlsDomainEffectivity[] -> DomainEffectivityValues[]
	 * 
	 * @param nldomainEffectivities
	 */
	public static DomainEffectivityValues[] convertNlsEffValToDomainEffectivityValues(NlsDomainEffectivity[] nldomainEffectivities) {

		// Null array gives null. Otherwise each element takes the two-step path of the
		// single-value method.
		DomainEffectivityValues[] domainEffectivitiesValues = null;

        if (nldomainEffectivities != null) {

            // Build DomainEffectivityValues[]
			int size = nldomainEffectivities.length;
			// Same length as the input, keeping positions aligned.
			domainEffectivitiesValues = new DomainEffectivityValues[size];

            // Reverse walk; each slot goes through DomainEffectivity and then
            // ConfigurationServices.
            for (int u = size-1; u >= 0; u--)
            	domainEffectivitiesValues[u] = convertNlsEffValToDomainEffectivityValues(nldomainEffectivities[u]);
        }

        return (domainEffectivitiesValues);
	}


	/**
	 * Convert DomainEffectivityValues -> NlsDomainEffectivity
	 * 
	 * @param domainEffectiviyValues
	 */
	public static NlsDomainEffectivity convertDomainEffectivityValuesToNlsEffVal(DomainEffectivityValues domainEffectiviyValues) {

		// Reverse two-step path: ConfigurationServices.convert builds a DomainEffectivity, and the
		// DomainEffectivity overload here turns it into the Nls form. That overload returns null
		// if the intermediate is null.
		DomainEffectivity domainEffectivity = ConfigurationServices.convert(domainEffectiviyValues);

		// The overload is resolved by the DomainEffectivity type, not by the helper method names.
		return (convert(domainEffectivity));
	}


	/**
	 * Convert Vector<DomainEffectivityValues> -> NlsDomainEffectivity[]
	 * 
	 * @param domainEffectiviesValues
	 */
	public static NlsDomainEffectivity[] convertDomainEffectivityValuesToNlsEffVal(Vector domainEffectiviesValues) {

		// Converts an untyped Vector of DomainEffectivityValues into an NlsDomainEffectivity
		// array. A null Vector gives null, and an empty one gives an empty array.
		NlsDomainEffectivity[] nldomainEffectivitiesValues = null;

        if (domainEffectiviesValues != null) {

            // Build NlsDomainEffectivity[]
			int size = domainEffectiviesValues.size();
            // One slot per Vector element, with the size read once before the loop.
            nldomainEffectivitiesValues = new NlsDomainEffectivity[size];

            // Reverse walk over the Vector, filling each index once so element order is kept.
            for (int u = size-1; u >= 0; u--) {
            	// Each element must be a DomainEffectivityValues; any other type fails at this
            	// cast with ClassCastException.
            	DomainEffectivityValues domainEffectivityValues = (DomainEffectivityValues)domainEffectiviesValues.elementAt(u);
            	// Delegates to the single-value helper, which runs the ConfigurationServices step
            	// and then the DomainEffectivity overload.
            	nldomainEffectivitiesValues[u] = convertDomainEffectivityValuesToNlsEffVal(domainEffectivityValues);
            }
        }

        // Null only when the Vector itself was null.
        return (nldomainEffectivitiesValues);
	}
}
