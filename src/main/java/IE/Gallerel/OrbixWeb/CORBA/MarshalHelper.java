/*
 * Copies one value, whose layout is given by a TypeCode, from an input MarshalBuffer to an output
 * MarshalBuffer without building a typed Java object for it. remarshal reads each primitive with
 * the input's read method and writes it straight away with the output's matching write method.
 * Constructed kinds recurse: struct and exception members in declaration order, alias content, the
 * one union member selected by the discriminant, and each array or sequence element. Both buffers
 * advance together, so the input must be positioned at the start of the value. checkArraySize vets
 * element counts before temporary arrays are allocated.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

public class MarshalHelper {

    /**
     * Reads from ib at its current position and appends to ob. On normal return ib sits just past
     * the value. BadKind and Bounds raised by TypeCode queries, and any kind not handled, all
     * surface as MARSHAL with code 10175.
     */
    public static void remarshal(
            MarshalBuffer ib,
            MarshalBuffer ob,
            org.omg.CORBA.TypeCode tc) {
        try {
            switch (tc.kind().value()) {
                // These kinds occupy no bytes on the wire, so neither buffer moves.
                case TCKind._tk_null:
                case TCKind._tk_void:
                    // No data to copy
                    break;
                case TCKind._tk_string :
                    ob.write_string(ib.read_string());
                    break;

                case TCKind._tk_short :
                    ob.write_short(ib.read_short());
                    break;

                case TCKind._tk_ushort :
                    ob.write_ushort(ib.read_ushort());
                    break;

                // An enum value is carried as its 32-bit ordinal, so the ulong read and write move
                // it unchanged.
                case TCKind._tk_enum :
                    ob.write_ulong(ib.read_ulong());
                    break;

                case TCKind._tk_long :
                    ob.write_long(ib.read_long());
                    break;

                case TCKind._tk_ulong :
                    ob.write_ulong(ib.read_ulong());
                    break;

                case TCKind._tk_float :
                    ob.write_float(ib.read_float());
                    break;

                case TCKind._tk_double :
                    ob.write_double(ib.read_double());
                    break;

                case TCKind._tk_boolean :
                    ob.write_boolean(ib.read_boolean());
                    break;

                case TCKind._tk_char :
                    ob.write_char(ib.read_char());
                    break;

                case TCKind._tk_octet :
                    ob.write_octet(ib.read_octet());
                    break;

                // Principal, object reference, any and TypeCode are decoded into objects by ib and
                // re-encoded by ob, because their length is not fixed by the TypeCode alone.
                case TCKind._tk_Principal :
                    ob.write_Principal(ib.read_Principal());
                    break;

                case TCKind._tk_objref :
                    ob.write_Object(ib.read_Object());
                    break;

                case TCKind._tk_any :
                    ob.write_any(ib.read_any());
                    break;

                case TCKind._tk_TypeCode :
                    ob.write_TypeCode(ib.read_TypeCode());
                    break;

                // No member names are encoded, so members must be copied strictly in member_type
                // index order.
                case TCKind._tk_struct :
                    for (int ii = 0; ii < tc.member_count(); ii++) {
                        remarshal(ib, ob, tc.member_type(ii));
                    }
                    break;

                case TCKind._tk_union :
                    {
                        // The discriminant is copied before the member is searched for, so ob gets
                        // the same layout: discriminant first, then the chosen member.
                        int aUnionDiscriminant =
                                ib.extract_discriminator(tc);
                        ob.insert_discriminator(tc, aUnionDiscriminant);

                        // Search for a matching union member using the value
                        // of the union discriminator:
                        int nmembers = tc.member_count();
                        int ii = 0;
                        boolean eq = false;
                        org.omg.CORBA.TypeCode dtc = tc.discriminator_type();
                        // The search stops at the first label equal to the discriminant. eq is
                        // also checked after the loop to decide whether the default member is
                        // used.
                        while (ii < nmembers && !eq) {
                            org.omg.CORBA.Any lbl = tc.member_label(ii);

                            // The label is extracted from its Any according to the discriminator's
                            // kind, then compared with the int discriminant.
                            switch (dtc.kind().value()) {
                                case TCKind._tk_short :
                                case TCKind._tk_ushort :
                                    if (lbl.extract_ushort()
                                            == aUnionDiscriminant)
                                        eq = true;
                                    break;
                                case TCKind._tk_ulong :
                                case TCKind._tk_long :
                                case TCKind._tk_enum :
                                    if (lbl.extract_ulong()
                                            == aUnionDiscriminant)
                                        eq = true;
                                    break;
                                case TCKind._tk_char :
                                case TCKind._tk_boolean :
                                    if (lbl.extract_octet()
                                            == aUnionDiscriminant)
                                        eq = true;
                                    break;
                                // The cast narrows the discriminant. For example, 200 becomes -56
                                // and matches a label byte of -56.
                                case TCKind._tk_octet:
                                    byte tmpOctet = lbl.extract_octet();
                                    // For octet discriminators, the label and the discriminant are
                                    // compared as bytes.
                                    if (tmpOctet == (byte) aUnionDiscriminant)
                                        eq = true;
                                    break;
                                // Labels for discriminator kinds not listed never match, so such
                                // unions fall through to the default member, if any.
                                default :
                                    break;
                            }

                            if (eq) {
                                remarshal(ib, ob, tc.member_type(ii));
                                // This break leaves the while loop. The breaks inside the inner
                                // switch only leave that switch.
                                break;
                            }

                            ++ii;
                        }

                        // A negative default_index means the union has no default. With no
                        // matching label, only the discriminant is written.
                        if (!eq && tc.default_index() >= 0)
                            remarshal(
                                    ib,
                                    ob,
                                    tc.member_type(tc.default_index()));
                        break;
                    }

                // An alias has exactly the wire form of the type it names.
                case TCKind._tk_alias :
                    remarshal(ib, ob, tc.content_type());
                    break;

                // The exception's repository ID string precedes its members on the wire.
                case TCKind._tk_except :
                    // Write the exception ID.
                    ob.write_string(ib.read_string());
                    for (int ii = 0; ii < tc.member_count(); ii++)
                        remarshal(ib, ob, tc.member_type(ii));
                    break;

                case TCKind._tk_array :
                case TCKind._tk_sequence :
                    {
                        boolean old_array_marshal;

                        {
                            old_array_marshal = ib.array_marshal();
                            // The header gives the element count, and the same count is written as
                            // ob's header so both buffers agree on how many elements follow.
                            int sz = ib.extract_array_header(tc);
                            ob.insert_array_header(tc, sz);
                            if (old_array_marshal == true) {
                                ib.array_marshal(true);
                            }

                            // Array iteration:
                            switch (tc.content_type().kind().value()) {
                                // Primitive element kinds are copied in bulk through a temporary
                                // array of sz entries rather than one call per element.
                                case TCKind._tk_short :
                                case TCKind._tk_ushort :
                                    {
                                        // The count is validated before allocation, so a count
                                        // that the remaining bytes cannot hold fails without
                                        // creating a large array.
                                        checkArraySize(ib, sz);
                                        short[] x = new short[sz];
                                        ib.read_short_array(x, 0, sz);
                                        ob.write_short_array(x, 0, sz);
                                    }
                                    break;
                                // ulong elements go through the long array calls. The 32-bit
                                // patterns are copied unchanged, so signedness does not matter
                                // here.
                                case TCKind._tk_long :
                                case TCKind._tk_ulong :
                                    {
                                        checkArraySize(ib, sz);
                                        int[] x = new int[sz];
                                        ib.read_long_array(x, 0, sz);
                                        ob.write_long_array(x, 0, sz);
                                    }
                                    break;
                                case TCKind._tk_float :
                                    {
                                        checkArraySize(ib, sz);
                                        float[] x = new float[sz];
                                        ib.read_float_array(x, 0, sz);
                                        ob.write_float_array(x, 0, sz);
                                    }
                                    break;
                                case TCKind._tk_double :
                                    {
                                        checkArraySize(ib, sz);
                                        double[] x = new double[sz];
                                        ib.read_double_array(x, 0, sz);
                                        ob.write_double_array(x, 0, sz);
                                    }
                                    break;
                                case TCKind._tk_boolean :
                                    {
                                        checkArraySize(ib, sz);
                                        boolean[] x =
                                                new boolean[sz];
                                        ib.read_boolean_array(x, 0, sz);
                                        ob.write_boolean_array(x, 0, sz);
                                    }
                                    break;
                                case TCKind._tk_char :
                                    {
                                        checkArraySize(ib, sz);
                                        char[] x = new char[sz];
                                        ib.read_char_array(x, 0, sz);
                                        ob.write_char_array(x, 0, sz);
                                    }
                                    break;
                                case TCKind._tk_octet :
                                    {
                                        checkArraySize(ib, sz);
                                        byte[] x = new byte[sz];
                                        ib.read_octet_array(x, 0, sz);
                                        ob.write_octet_array(x, 0, sz);
                                    }
                                    break;
                                case TCKind._tk_null:
                                case TCKind._tk_void:
                                    // Don't copy data
                                    break;
                                // Strings are extracted as a whole String[] and inserted as one
                                // block, using the same count.
                                case TCKind._tk_string:
                                    checkArraySize(ib, sz);
                                    String[] strs =
                                            ib.extractStringArray(sz);
                                    ob.insertStringArray(strs, sz);
                                    break;
                                // Any other element kind is copied one element at a time by
                                // recursing on the content type. A count of zero copies nothing.
                                default :
                                    for (int i = 0; i < sz; i++)
                                        remarshal(ib, ob, tc.content_type());
                                    break;
                            }

                            ib.array_marshal(old_array_marshal);
                        }

                        break;
                    }

                case TCKind._tk_wstring :
                    ob.write_wstring(ib.read_wstring());
                    break;
                case TCKind._tk_wchar :
                    ob.write_wchar(ib.read_wchar());
                    break;
                case TCKind._tk_longlong :
                    ob.write_longlong(ib.read_longlong());
                    break;
                case TCKind._tk_ulonglong :
                    ob.write_ulonglong(ib.read_ulonglong());
                    break;
                // Kinds with no case here, such as fixed, cannot be copied and end the copy with
                // MARSHAL 10175.
                default :
                    throw ExceptionHelper.new_MARSHAL(ErrorMsgs.getMessage(
                                                              10175,null),
                                                      10175,
                                                      CompletionStatus.COMPLETED_NO);
            } // end switch(kind)
        } catch (BadKind e) {
            // BadKind comes from calling member or discriminator queries on a TypeCode whose kind
            // does not support them. It is reported the same way as an unknown kind.
            throw ExceptionHelper.new_MARSHAL(ErrorMsgs.getMessage(
                                                      10175,null),
                                              10175,
                                              CompletionStatus.COMPLETED_NO);
        } catch (Bounds e) {
            throw ExceptionHelper.new_MARSHAL(ErrorMsgs.getMessage(
                                                      10175,null),
                                              10175,
                                              CompletionStatus.COMPLETED_NO);
        }
    } // end remarshal

    /**
     * Each element occupies at least one byte, so an element count
     * larger than the unread data cannot be satisfied by the buffer.
     */
    private static void checkArraySize(MarshalBuffer ib, int sz) {
        // A negative count from the header can never be valid, so it is rejected as MARSHAL rather
        // than as missing data.
        if (sz < 0)
            throw ExceptionHelper.new_MARSHAL(ErrorMsgs.getMessage(
                                                      10175,null),
                                              10175,
                                              CompletionStatus.COMPLETED_NO);
        // Example: with length 100 and position 96, four bytes remain. A count of 5 fails and
        // noMoreData throws BAD_OPERATION 12242, while a count of 4 passes.
        if (sz > ib.length() - ib.position())
            ib.noMoreData();
    }

} // end class MarshalHelper
