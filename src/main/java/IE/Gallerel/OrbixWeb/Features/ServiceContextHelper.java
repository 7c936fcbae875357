/*
 * Converts service context lists to and from a marshal buffer, and runs the registered service
 * context handlers around each request and reply. Every method acts only when the target protocol
 * is 1; otherwise unmarshalList returns null and the others return false. unmarshalList reads a
 * count, then an id, a length and that many octets for each entry, which is the same layout
 * marshalList writes. Each handler method calls every per-request handler in list order and then
 * each per-object handler whose object matches the request target, but skips targets named
 * "IT_daemon".
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.Request;

import java.io.ByteArrayOutputStream;

/**
 * Internal
 * Marshals and unmarshals a service context list.  Handles all the
 * service context partitions.
 *
 */

public class ServiceContextHelper  {

/**
 * Longest length read into a single array. Longer lengths are read in pieces of this size, so a
 * large declared length does not allocate its full array before the bytes arrive.
 */
private static final int OCTET_CHUNK = 4096;

// ------------------------------------------------------------------------
// Marshal and unmarhalling methods
// ------------------------------------------------------------------------

private static byte[] readOctets(MarshalBuffer buf, int len) {
    // A ulong length above 2^31-1 read into an int comes out negative, so it is raised as MARSHAL
    // here and never reaches array allocation.
    if (len < 0)
        throw new org.omg.CORBA.MARSHAL("invalid service context length: " + len);
    if (len <= OCTET_CHUNK) {
        byte data[] = new byte[len];
        buf.read_octet_array(data, 0, len);
        return data;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(OCTET_CHUNK);
    byte chunk[] = new byte[OCTET_CHUNK];
    int remaining = len;
    // Example: len 10000 is read as 4096, then 4096, then 1808 bytes, giving one 10000-byte array.
    while (remaining > 0) {
        int n = Math.min(remaining, OCTET_CHUNK);
        buf.read_octet_array(chunk, 0, n);
        out.write(chunk, 0, n);
        remaining -= n;
    }
    return out.toByteArray();
}

/** 
 * Internal
 * Unmarshals a request, replying service context list.
 *
 * @returns a ServiceContext[] 
 */
public static final ServiceContext[] unmarshalList(MarshalBuffer buf) {

    if (buf.targetProtocol() == 1) {

        ServiceContextList result = new ServiceContextList();

        byte         octet_info[] = null;
        int         ulong_len, long_info;

        // The count is read as a signed int, so a count that comes out negative makes the loop run
        // zero times.
        int numSC = buf.read_ulong();
        for (int i = 0; i < numSC; i++) {
            long_info = buf.read_long();
            ulong_len = buf.read_ulong();
            octet_info = readOctets(buf, ulong_len);
            result.add(long_info, octet_info);
        }
        // With zero entries no array was ever allocated, so null comes back here as well.
        return result.getList();
    }
    return null;
}

/**  
 * Internal
 * 
 * Marshals a reference's service context list (request and reply)
 */
public static final boolean marshalList(Request request) {

    if (request.coder.targetProtocol() == 1) {

        ServiceContext SCL[] = request.getSCL();
        // A missing list is written as a zero count, so the reader sees an empty list.
        if (SCL == null)
            {
            request.coder.write_ulong(0);
            }
        else
        {
            // Layout per entry is id, length, then the octets, matching the read order in
            // unmarshalList.
            request.coder.write_ulong(SCL.length);
            for (int i = 0; i < SCL.length; i++)
                {
                request.coder.write_ulong(SCL[i].context_id);
                request.coder.write_ulong(SCL[i].context_data.length);
                request.coder.write_octet_array(SCL[i].context_data, 0,SCL[i].context_data.length);
                }
        }
        return true;
    }
        return false;

}

/** 
 * Internal
 * Help routine to dump a SCL
 */
public static void dump(ServiceContext[] list) {
    for (int i = 0; i < list.length; i++) {
    // Each entry has its own try, so an exception on one entry, such as a null element, is printed
    // and the loop goes on to the next.
    try {
        System.out.println("\tReference  = " + list[i]);
        System.out.println("\tSCL id   = " + list[i].context_id);
        System.out.println("\tSCL data = " + list[i].context_data);
    } catch (Exception ex) {
        System.out.println(ex.toString());
    }
    }
}




// Request/Reply incoming/outbound mehtods
public static final boolean incomingRequestHandler(Request request) {

    if (request.targetProtocol() == 1) {
        
    ServiceContextRequestList srl = request.orb().getPerRequestList();
    ServiceContextObjectList sol = request.orb().getPerObjectList();
    int               i;

    // Per-request handlers run for every non-daemon request and always come before the per-object
    // handlers.
    if (srl != null && request.targetName().compareTo("IT_daemon") != 0)
        for (i = 0; i < srl.size(); i++)
        srl.getElement(i).incomingRequestHandler(request);

    if (sol != null && request.targetName().compareTo("IT_daemon") != 0)
        for (i = 0; i < sol.size(); i++) {
        ServiceContextHandler handler = sol.getElement(i);
        // A handler matches by equals or by _is_equivalent, so a different reference to the same
        // object still triggers it.
        if (handler._getObject().equals(request.target()) || 
            request.target()._is_equivalent(handler._getObject())) {
            handler.incomingRequestHandler(request);
        }
        }
    return true;
    }
    return false;
}

public static final boolean outboundRequestHandler(Request request) {
    if (request.targetProtocol() == 1) {
    // Because the list is cleared first, the list sent is built only by the handlers called below.
    request.deleteSCL();   // remove any previous ones
    ServiceContextRequestList srl = request.orb().getPerRequestList();
    ServiceContextObjectList sol = request.orb().getPerObjectList();

    int                 i;

    if (srl != null && request.targetName().compareTo("IT_daemon") != 0)
        for (i = 0; i < srl.size(); i++)
        srl.getElement(i).outboundRequestHandler(request);
    if (sol != null && request.targetName().compareTo("IT_daemon") != 0) {
        for (i = 0; i < sol.size(); i++) {
        ServiceContextHandler handler = sol.getElement(i);
        if (handler._getObject().equals(request.target()) || 
            request.target()._is_equivalent(handler._getObject())) {
                handler.outboundRequestHandler(request);
            }
        }
    }
    return true;
    }
    return false;
}

public static final boolean incomingReplyHandler(Request request) {

    if (request.targetProtocol() == 1) {
    ServiceContextRequestList srl = request.orb().getPerRequestList();
    ServiceContextObjectList sol = request.orb().getPerObjectList();
    int               i;

    if (srl != null && request.targetName().compareTo("IT_daemon") != 0)
        for (i = 0; i < srl.size(); i++)
        srl.getElement(i).incomingReplyHandler(request);

    if (sol != null && request.targetName().compareTo("IT_daemon") != 0) {
        for (i = 0; i < sol.size(); i++) {
        ServiceContextHandler handler = sol.getElement(i);
        if (handler._getObject().equals(request.target()) || 
            request.target()._is_equivalent(handler._getObject())) {
            handler.incomingReplyHandler(request);
        }
        }
    }
    return true;
    }
    return false;
}

public static final boolean outboundReplyHandler(Request request) {

    if (request.targetProtocol() == 1) {
        // The reply's list is cleared in the same way, so only the handlers below decide what the
        // reply carries.
        request.deleteSCL();
        ServiceContextRequestList srl = request.orb().getPerRequestList();
        ServiceContextObjectList sol = request.orb().getPerObjectList();
        int           i;
        if (srl != null && request.targetName().compareTo("IT_daemon") != 0)
            for (i = 0; i < srl.size(); i++)
                srl.getElement(i).outboundReplyHandler(request);
        if (sol != null && request.targetName().compareTo("IT_daemon") != 0) {
            for (i = 0; i < sol.size(); i++) {
            ServiceContextHandler handler = sol.getElement(i);
            if (handler._getObject().equals(request.target()) || 
                request.target()._is_equivalent(handler._getObject())) {
                    handler.outboundReplyHandler(request);
                }
            }
        }
    return true;
    }
    return false;
}


} // ServiceContextHelper
