/*
 * Dispatches each incoming streamer request to the subclass by operation name. Six operations take
 * no arguments and only answer a value, so each passes an empty list to params and then sets the
 * result. setAsciiMode takes one AsciiFormatIDL in argument and sets no result. Values of user
 * types go through NlsStringHelper, PacketIDLHelper and AsciiFormatIDLHelper, and plain ints
 * travel as IDL long.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;

/**
 * Server-side dispatcher for CATStreamerNlsIDL, the streamer of a file of a server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATStreamerNlsIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATStreamerNlsIDLSkeleton extends DynamicImplementation
{
	public abstract NlsString getFileName();

	public abstract int getTotalLength();

	public abstract int getNumberOfPackets();

	public abstract int getSizeOfPackets();

	/**
	 * Called once per getNextPacket request, so the order of packets is left entirely to the
	 * subclass.
	 */
	public abstract byte[] getNextPacket();

	public abstract void setAsciiMode(AsciiFormatIDL asciiFormat);

	public abstract AsciiFormatIDL getAsciiMode();

	protected _CATStreamerNlsIDLSkeleton() {}

	public String[] _ids() {
		return _CATStreamerNlsIDLStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Packets go as PacketIDL octet sequences, the ASCII format as AsciiFormatIDL.
	 */
	public static void _invoke(ServerRequest call, _CATStreamerNlsIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("getFileName")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			NlsStringHelper.insert(resultAny, obj.getFileName());
			call.result(resultAny);
		}
		else if (opName.equals("getTotalLength")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// insert_long carries a Java int as a 32-bit IDL long, so lengths above
			// Integer.MAX_VALUE cannot be represented.
			resultAny.insert_long(obj.getTotalLength());
			call.result(resultAny);
		}
		else if (opName.equals("getNumberOfPackets")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_long(obj.getNumberOfPackets());
			call.result(resultAny);
		}
		else if (opName.equals("getSizeOfPackets")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_long(obj.getSizeOfPackets());
			call.result(resultAny);
		}
		else if (opName.equals("getNextPacket")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The byte array is written as a PacketIDL sequence whose length is whatever the
			// subclass returns for this packet.
			PacketIDLHelper.insert(resultAny, obj.getNextPacket());
			call.result(resultAny);
		}
		else if (opName.equals("setAsciiMode")) {
			NVList list = obj._orb().create_list(1);
			Any asciiFormatAny = obj._orb().create_any();
			asciiFormatAny.type(AsciiFormatIDLHelper.type());
			// The type is set before params so that the ORB can decode the AsciiFormatIDL value
			// into this Any.
			list.add_value(null, asciiFormatAny, ARG_IN.value);
			call.params(list);
			// A void operation: no result Any is set, and the client reads nothing back.
			obj.setAsciiMode(AsciiFormatIDLHelper.extract(asciiFormatAny));
		}
		else if (opName.equals("getAsciiMode")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			AsciiFormatIDLHelper.insert(resultAny, obj.getAsciiMode());
			call.result(resultAny);
		}
		else {
			// Unknown names fail with COMPLETED_NO before any servant method runs.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
