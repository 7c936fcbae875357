/*
 * Holds one typed, named dialog field value and moves it between wire form, text form and object
 * form. The type code selects Integer, Float, Double or String for _value. setValue and checkValue
 * parse user text against that type, while decode, decodeArray and encode read and write the
 * server representation. On the wire, a negative type code marks an attribute sent without a
 * value. The field order is type, name, optional value, style, then maximum length.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPDlgAttr {

    /**
     * Style bits, stored in _style and combined by OR; unlike the type codes below, which are
     * plain values.
     */
    public static final int CATCdpAttributeSecret = 1;
    public static final int CATCdpAttributeNoEdit = 2;
    public static final int CATCdpAttributeMultiLine = 4;
    public static final int CATCdpAttributeWrap = 8;

    public static final int CATCdpAttributeUndefined = 0;
    public static final int CATCdpAttributeString = 1;
    public static final int CATCdpAttributeInt = 2;
    public static final int CATCdpAttributeFloat = 3;
    public static final int CATCdpAttributeDouble = 4;

    //-----------------------------------------------------------------------//
    //	Attributes of an attribute
    //-----------------------------------------------------------------------//

    private String _name;
    /**
     * One of the type codes; decoding a negative code flips it positive and leaves _value null.
     */
    private int _type;
    /**
     * Null means no value was received or set; getValueAsString then yields the empty string.
     */
    private Object _value;
    private int _style;
    /**
     * Maximum length read from the wire; the attribute editor treats a negative value as 0.
     */
    private int _maxlen;

    //-----------------------------------------------------------------------//
    //	Getters
    //-----------------------------------------------------------------------//

    public int getType() {
        return _type;
    }

    public Object getValue() {
        return _value;
    }

    public String getValueAsString() {
        return _value == null ? "" : _value.toString();
    }

    public String getName() {
        return _name;
    }

    public int getStyle() {
        return _style;
    }

    public int getMaxLength() {
        return _maxlen;
    }

    //-----------------------------------------------------------------------//
    //	Set the new value of the attribute, raise exception if value
    //	doesn't match the type.
    //-----------------------------------------------------------------------//
    public void setValue(String svalue) {
        // Requires a non-null string. An empty string becomes zero for numeric types: "" on an Int
        // attribute stores Integer 0, while "12" stores 12. Text that does not parse, such as
        // "1.5" for Int, propagates the NumberFormatException and leaves _value unchanged.
        int len = svalue.length();
        int intval;
        float floatval;
        double dblval;
        switch (_type) {
            case CATCdpAttributeString:
                _value = svalue;
                break;
            case CATCdpAttributeInt:
                intval = 0;
                if (len > 0) {
                    intval = Integer.parseInt(svalue);
                }
                _value = new Integer(intval);
                break;
            case CATCdpAttributeFloat:
                floatval = 0;
                if (len > 0) {
                    floatval = Float.parseFloat(svalue);
                }
                _value = new Float(floatval);
                break;
            case CATCdpAttributeDouble:
                dblval = 0;
                if (len > 0) {
                    dblval = Double.parseDouble(svalue);
                }
                _value = new Double(dblval);
                break;

            default:
                throw new RuntimeException("Unhandled type " + _type);

        }
    }

    /** Check if given value can be converted properly to the attribute's type.
     */
    public boolean checkValue(String svalue) {
        // Empty text is accepted for every type without reaching the switch. Only a
        // NumberFormatException maps to false, for example "abc" on an Int attribute; an unknown
        // type with non-empty text still throws.
        int len = svalue.length();
        if (len > 0) {
            try {
                switch (_type) {
                    case CATCdpAttributeString:
                        break;
                    case CATCdpAttributeInt:
                        Integer.parseInt(svalue);
                        break;
                    case CATCdpAttributeFloat:
                        Float.parseFloat(svalue);
                        break;
                    case CATCdpAttributeDouble:
                        Double.parseDouble(svalue);
                        break;
                    default:
                        throw new RuntimeException("Unhandled type " + _type);

                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    //-----------------------------------------------------------------------//
    //	Decode Remote Procedure Call parameters from server
    //-----------------------------------------------------------------------//
    private void _decodeValue(IDPRPCMSG monitor) {
        int intval;
        float floatval;
        double dblval;

        // a negative type means no value was sent
        if (_type < 0) {
            _type = -_type;
            return;
        }

        switch (_type) {
            case CATCdpAttributeString:
                _value = monitor.decodeCString();
                break;
            case CATCdpAttributeInt:
                intval = monitor.decodeInt();
                _value = new Integer(intval);
                break;
            case CATCdpAttributeFloat:
                floatval = monitor.decodeFloat();
                _value = new Float(floatval);
                break;
            case CATCdpAttributeDouble:
                dblval = monitor.decodeDouble();
                _value = new Double(dblval);
                break;
            default:
                throw new RuntimeException("Unhandled type " + _type);
        }
    }

    //-----------------------------------------------------------------------//
    //	Encode Remote Procedure Call response to server
    //-----------------------------------------------------------------------//
    private void _encodeValue(IDPRSPMSG monitor) {
        // Casts _value according to the type, so it must hold the matching wrapper class; encode
        // calls this only when _value is non-null.
        switch (_type) {
            case IDPDlgAttr.CATCdpAttributeString:
                monitor.encodeCString((String) _value);
                break;
            case IDPDlgAttr.CATCdpAttributeInt:
                monitor.encodeInt(((Integer) _value).intValue());
                break;
            case IDPDlgAttr.CATCdpAttributeFloat:
                monitor.encodeFloat(((Float) _value).floatValue());
                break;
            case IDPDlgAttr.CATCdpAttributeDouble:
                monitor.encodeDouble(((Double) _value).doubleValue());
                break;
            default:
                throw new RuntimeException("Unhandled type " + _type);
        }
    }

    //-----------------------------------------------------------------------//
    //	Decode Remote Procedure Call parameters from server
    //-----------------------------------------------------------------------//
    public static IDPDlgAttr decode(IDPRPCMSG monitor) {
        return new IDPDlgAttr(monitor);
    }

    /**
     * The decode order here must match encode below: type, name, value, style, maximum length.
     */
    private IDPDlgAttr(IDPRPCMSG monitor) {
        _type = monitor.decodeInt();
        _name = monitor.decodeCString();
        _decodeValue(monitor);
        _style = monitor.decodeInt();
        _maxlen = monitor.decodeInt();
    }

    //-----------------------------------------------------------------------//
    //	Decode Remote Procedure Call parameters from server
    //-----------------------------------------------------------------------//
    public static IDPDlgAttr[] decodeArray(IDPRPCMSG monitor) {
        int i, imax;
        IDPDlgAttr[] result = null;
        // A count of zero or less yields null rather than an empty array, and callers must handle
        // that.
        imax = monitor.decodeInt();
        if (imax > 0) {
            result = new IDPDlgAttr[imax];
            for (i = 0; i < imax; i++) {
                result[i] = new IDPDlgAttr(monitor);
            }
        }
        return result;
    }

    //-----------------------------------------------------------------------//
    //	Encode Remote Procedure Call response to server
    //-----------------------------------------------------------------------//
    public void encode(IDPRSPMSG monitor) {
        if (_value == null) {
            // negative type marks an attribute without value
            monitor.encodeInt(-_type);
            monitor.encodeCString(_name);
        } else {
            monitor.encodeInt(_type);
            monitor.encodeCString(_name);
            _encodeValue(monitor);
        }
        monitor.encodeInt(_style);
        monitor.encodeInt(_maxlen);
    }

}
