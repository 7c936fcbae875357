package com.lanvebex.vpm1.psnfilter.model;

import org.w3c.dom.Element;

/**
 * Class representing a Predefined config.
 */
public class PredefConfig extends AbstractConfig {

    /**
     * The config has ranges unless the "noranges" attribute equals "true", ignoring case. A
     * missing attribute or any other value means ranges are supported.
     */
    public static PredefConfig decode(Element el) {
        String id = decodeID(el);
        boolean noRanges = el.hasAttribute(NORANGES_TAG) && el.getAttribute(NORANGES_TAG).equalsIgnoreCase("true");
        return new PredefConfig(id, !noRanges);
    }

    public boolean hasRanges() { return _hasRanges; }

    /**
     * Constructor.
     * @param id The Id of the config.
     * @param hasRanges true if the predefined config support ranges, false otherwise.
     */
    public PredefConfig(String id, boolean hasRanges) {
        super(id);
        _hasRanges = hasRanges;
    }

    /** This id is used in XML definition processing to identify configs */
    public final static String XML_TAG = "PredefConfig";
    /** Whether the predefined config has ranges or not. */
    protected boolean _hasRanges;
    /** This id is used in XML definition parsing to detect no ranges */
    protected final static String NORANGES_TAG = "noranges";
}
