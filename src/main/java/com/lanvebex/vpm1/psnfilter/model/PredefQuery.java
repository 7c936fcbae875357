package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

/**
 * Class representing a Predefined query.
 */
public class PredefQuery extends NLSObject {

    /**
     * Argument ids come from the "arguments" attribute, split on ";". An attribute that is present
     * but empty yields one argument with an empty id.
     */
    public static PredefQuery decode(Element el) {
        String id = decodeID(el);
        String[] attrs = Utils.decodeStrings(el, ARG_TAG);
        return new PredefQuery(id, attrs);
    }

    public PredefQueryArg[] getArgs() { return _args; }

    public int getArgCount() { return _argCount; }

    /**
     * Constructor.
     * @param id The message ID used as name.
     * @param argAttrs The arguments attributes of the predefined query.
     */
    public PredefQuery(String id, String[] argAttrs) {
        super(id);
        // With no arguments, _args stays null rather than empty, so callers must check
        // getArgCount() before using getArgs().
        if (argAttrs != null && argAttrs.length > 0) {
            _argCount = argAttrs.length;
            _args = new PredefQueryArg[_argCount];
            for (int i = 0; i < _argCount; i++) {
                _args[i] = new PredefQueryArg(argAttrs[i]);
            }
        } else {
            _argCount = 0;
            _args = null;
        }
    }

    /**
     * Localizes the query and then each of its arguments. The loop is bounded by _argCount, which
     * keeps it off the null array.
     */
    public void localize(NLSMapper nls) {
        super.localize(nls);
        for (int i = 0; i < _argCount; i++) {
            _args[i].localize(nls);
        }
    }

    /** This id is used in XML definition parsing to detect queries */
    public final static String XML_TAG = "PredefQuery";
    /** The predefined query arguments */
    protected PredefQueryArg[] _args;
    /** The predefined query argument count */
    protected int _argCount;
    /** This id is used in XML definition parsing to detect arguments */
    protected final static String ARG_TAG = "arguments";
    /** Separator for each config ranges */
    protected final static String SEP = ";";
}
