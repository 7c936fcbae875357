/*
 * Takes each dynamic request and picks the branch whose name equals op_name. It describes the
 * expected arguments as typed, empty Anys in an NVList, lets call.params unmarshal into them, then
 * calls the abstract method. Where the operation has a result, the value goes back through
 * call.result. The static _invoke holds all the decoding, and invoke only forwards this servant to
 * it.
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
 * Server-side dispatcher for CATUploaderNlsFactoryIDL, the uploader of files to a server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATUploaderNlsFactoryIDLStub sends them; subclasses supply the operations.
 */
public abstract class _CATUploaderNlsFactoryIDLSkeleton extends DynamicImplementation
{
	public abstract UploaderNlsError openFileOnServer(NlsString _file_name);

	public abstract void writePacket(byte[] _packet_to_write);

	/**
	 * Unlike writePacket, which sends nothing back, this variant returns an UploaderNlsError for
	 * each packet.
	 */
	public abstract UploaderNlsError writeOnePacket(byte[] _packet_to_write);

	public abstract void closeFileOnServer();

	public abstract void setAsciiMode(AsciiFormatIDL _ascii_format);

	public abstract AsciiFormatIDL getAsciiMode();

	protected _CATUploaderNlsFactoryIDLSkeleton() {}

	/**
	 * Reuses the stub's array, so client and server report the same repository ids from one place.
	 */
	public String[] _ids() {
		return _CATUploaderNlsFactoryIDLStub._interfaces;
	}

	/**
	 * The ORB calls this entry point for every request on this object.
	 */
	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Packets go as PacketIDL octet sequences; the open and write operations answer an
	 * UploaderNlsError.
	 */
	public static void _invoke(ServerRequest call, _CATUploaderNlsFactoryIDLSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("openFileOnServer")) {
			NVList list = obj._orb().create_list(1);
			Any _file_nameAny = obj._orb().create_any();
			_file_nameAny.type(NlsStringHelper.type());
			// Each Any must carry its TypeCode before call.params, because the ORB reads the
			// incoming value by that type; the null name does no harm, since arguments are matched
			// by position and not by name.
			list.add_value(null, _file_nameAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The file name is extracted only after call.params has filled the Any; before that
			// the Any holds no value.
			UploaderNlsErrorHelper.insert(resultAny, obj.openFileOnServer(NlsStringHelper.extract(_file_nameAny)));
			call.result(resultAny);
		}
		else if (opName.equals("writePacket")) {
			NVList list = obj._orb().create_list(1);
			Any _packet_to_writeAny = obj._orb().create_any();
			_packet_to_writeAny.type(PacketIDLHelper.type());
			list.add_value(null, _packet_to_writeAny, ARG_IN.value);
			call.params(list);
			// writePacket has no result, so call.result is never set and the reply carries only
			// completion.
			obj.writePacket(PacketIDLHelper.extract(_packet_to_writeAny));
		}
		else if (opName.equals("writeOnePacket")) {
			NVList list = obj._orb().create_list(1);
			Any _packet_to_writeAny = obj._orb().create_any();
			_packet_to_writeAny.type(PacketIDLHelper.type());
			list.add_value(null, _packet_to_writeAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			UploaderNlsErrorHelper.insert(resultAny, obj.writeOnePacket(PacketIDLHelper.extract(_packet_to_writeAny)));
			call.result(resultAny);
		}
		else if (opName.equals("closeFileOnServer")) {
			// Arguments are always taken through params, even when there are none, so the request
			// is consumed in the same way for every operation.
			NVList list = obj._orb().create_list(0);
			call.params(list);
			obj.closeFileOnServer();
		}
		else if (opName.equals("setAsciiMode")) {
			NVList list = obj._orb().create_list(1);
			Any _ascii_formatAny = obj._orb().create_any();
			_ascii_formatAny.type(AsciiFormatIDLHelper.type());
			list.add_value(null, _ascii_formatAny, ARG_IN.value);
			call.params(list);
			obj.setAsciiMode(AsciiFormatIDLHelper.extract(_ascii_formatAny));
		}
		else if (opName.equals("getAsciiMode")) {
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			AsciiFormatIDLHelper.insert(resultAny, obj.getAsciiMode());
			call.result(resultAny);
		}
		else {
			// COMPLETED_NO tells the client that no servant method ran, so nothing changed on the
			// server.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
