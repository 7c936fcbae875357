/*
 * Helpers for reading and writing DOM element attributes of model objects. encodeStrings joins
 * values gathered by reflection into one ";"-separated attribute, and decodeStrings splits such an
 * attribute back. getRootElement looks up a single descendant element by tag name, and the boolean
 * pair stores the literal strings "true" and "false".
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.lang.reflect.Method;
import java.text.ParseException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * CLass of utilities used to factorize code of model objects.
 */
public class Utils {

    /**
     * Calls the named no-argument method on each object and joins the String results with ";", so
     * ids "a" and "b" give "a;b". A null or empty array leaves the attribute unset. A failure for
     * one object is printed, and the separator is still appended, so positions stay aligned.
     */
    public static void encodeStrings(Element el, String attr_id, Object[] objs, Class cls, String method) {
        if (objs == null || objs.length == 0) return;
        Method getID = null;
        try { getID = cls.getMethod(method); }
        catch (Exception ex) { ex.printStackTrace(); }
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < objs.length; i++) {
            try { buff.append((String)getID.invoke(objs[i])); }
            catch (Exception ex) { ex.printStackTrace(); }
            if (i < objs.length - 1) buff.append(SEP);
        }
        el.setAttribute(attr_id, buff.toString());
    }

    /**
     * There are three outcomes: a missing attribute gives an empty array, an empty attribute gives
     * one empty string, and otherwise a split with limit -1 keeps trailing empties, so "a;;" gives
     * ["a","",""].
     */
    public static String[] decodeStrings(Element el, String attr_id) {
        if (!el.hasAttribute(attr_id)) return ZERO_STRING;
        String attr = el.getAttribute(attr_id);
        if (attr.length() == 0) return ONE_STRING;
        else return attr.split(SEP, -1);
    }

     /**
      * Searches all descendants, not only direct children. Returns null for a null element or when
      * nothing matches, and throws ParseException when the tag occurs more than once.
      */
     public static Element getRootElement(Element el, String rootNodeName) throws ParseException {
        if (el == null) return null;
        NodeList children = el.getElementsByTagName(rootNodeName);
        if (children.getLength() == 1) return (Element)children.item(0);
        else if (children.getLength() == 0) return null;
        else throw new ParseException("Invalid number of " + rootNodeName + " tags: " + children.getLength(), 0);
    }

    public static void encodeBoolean(Element el, String attr_id, boolean value) {
        el.setAttribute(attr_id, value?TRUE:FALSE);
    }
       
    /**
     * A missing attribute reads as false, and the comparison is case-sensitive, so "TRUE" also
     * gives false.
     */
    public static boolean decodeBoolean(Element el, String attr_id) {
        if (!el.hasAttribute(attr_id)) return false;
        return el.getAttribute(attr_id).equals(TRUE);
    }

    /** The string representing 'true' */
    protected final static String TRUE = "true";
    /** The string representing 'false' */
    protected final static String FALSE = "false";
    /** The string used to separate values in lists */
    protected final static String SEP = ";";
    /** An empty String array */
    protected final static String[] ZERO_STRING = new String[] {};
    /** A String array only containing an empty string */
    protected final static String[] ONE_STRING = new String[] {""};
}
