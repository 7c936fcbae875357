/*
 * Turns each incoming repository request into a call on the subclass. It picks a branch by
 * operation name and builds an NVList whose Anys are typed in the exact order the stub adds its
 * arguments. The ORB then fills the in values through params, the servant is called, and the out
 * values and the short status are written back. Out arguments are carried in holders that the
 * servant fills, and they are copied into their Anys before the reply goes. Unmatched names raise
 * BAD_OPERATION without touching the servant.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 * Server-side dispatcher for CATSettingRepositoryORB, a setting repository of a server: requests arrive through the Dynamic Skeleton Interface and
 * are decoded by operation name, in the order _CATSettingRepositoryORBStub sends them; subclasses supply the operations.
 */
public abstract class _CATSettingRepositoryORBSkeleton extends DynamicImplementation
{
	public abstract short writeSetting(String settingName, byte[] marshalledSetting);

	public abstract short readSetting(String settingName, MarshalledSettingHolder marshalledSetting);

	public abstract short deleteSetting(String settingName);

	public abstract short saveRepository();

	public abstract short getRepositoryDirectory(org.omg.CORBA.StringHolder repositoryName);

	public abstract short doesRepositoryDirectoryExist(String repositoryDirectory, org.omg.CORBA.BooleanHolder exists);

	public abstract short setRepositoryDirectory(String newRepositoryDirectory);

	protected _CATSettingRepositoryORBSkeleton() {}

	public String[] _ids() {
		return _CATSettingRepositoryORBStub._interfaces;
	}

	public void invoke(ServerRequest call) {
		_invoke(call, this);
	}

	/**
	 * Settings go as MarshalledSetting octet sequences; each operation answers a short status.
	 */
	public static void _invoke(ServerRequest call, _CATSettingRepositoryORBSkeleton obj)
	{
		String opName = call.op_name();
		if (opName.equals("writeSetting")) {
			// Two in arguments, the name and then the MarshalledSetting bytes. The NVList is
			// positional and its entries are unnamed, so this order must match writeSetting in the
			// stub.
			NVList list = obj._orb().create_list(2);
			Any settingNameAny = obj._orb().create_any();
			settingNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, settingNameAny, ARG_IN.value);
			Any marshalledSettingAny = obj._orb().create_any();
			marshalledSettingAny.type(MarshalledSettingHelper.type());
			list.add_value(null, marshalledSettingAny, ARG_IN.value);
			// params decodes the request into the typed Anys, and every extract below depends on
			// it having run first.
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_short(obj.writeSetting(settingNameAny.extract_string(), MarshalledSettingHelper.extract(marshalledSettingAny)));
			call.result(resultAny);
		}
		else if (opName.equals("readSetting")) {
			NVList list = obj._orb().create_list(2);
			Any settingNameAny = obj._orb().create_any();
			settingNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, settingNameAny, ARG_IN.value);
			Any marshalledSettingAny = obj._orb().create_any();
			marshalledSettingAny.type(MarshalledSettingHelper.type());
			// The setting slot is an out argument, so it is only typed here and stays empty until
			// the servant has answered.
			list.add_value(null, marshalledSettingAny, ARG_OUT.value);
			call.params(list);
			MarshalledSettingHolder marshalledSetting = new MarshalledSettingHolder();
			Any resultAny = obj._orb().create_any();
			resultAny.insert_short(obj.readSetting(settingNameAny.extract_string(), marshalledSetting));
			// Copying the holder's bytes into the out Any after the call is what sends the read
			// setting back to the client's holder.
			MarshalledSettingHelper.insert(marshalledSettingAny, marshalledSetting.value);
			call.result(resultAny);
		}
		else if (opName.equals("deleteSetting")) {
			NVList list = obj._orb().create_list(1);
			Any settingNameAny = obj._orb().create_any();
			settingNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, settingNameAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_short(obj.deleteSetting(settingNameAny.extract_string()));
			call.result(resultAny);
		}
		else if (opName.equals("saveRepository")) {
			// saveRepository has no arguments, but params is still called with an empty list
			// before the result is set.
			NVList list = obj._orb().create_list(0);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			resultAny.insert_short(obj.saveRepository());
			call.result(resultAny);
		}
		else if (opName.equals("getRepositoryDirectory")) {
			NVList list = obj._orb().create_list(1);
			Any repositoryNameAny = obj._orb().create_any();
			repositoryNameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			// The directory name travels only outward, so the request carries no value for this
			// slot.
			list.add_value(null, repositoryNameAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.StringHolder repositoryName = new org.omg.CORBA.StringHolder();
			Any resultAny = obj._orb().create_any();
			resultAny.insert_short(obj.getRepositoryDirectory(repositoryName));
			// Written after the servant call, because only then does the holder have its value.
			repositoryNameAny.insert_string(repositoryName.value);
			call.result(resultAny);
		}
		else if (opName.equals("doesRepositoryDirectoryExist")) {
			NVList list = obj._orb().create_list(2);
			Any repositoryDirectoryAny = obj._orb().create_any();
			repositoryDirectoryAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, repositoryDirectoryAny, ARG_IN.value);
			Any existsAny = obj._orb().create_any();
			existsAny.type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
			// Second slot, after the in directory string, which carries the boolean answer back.
			list.add_value(null, existsAny, ARG_OUT.value);
			call.params(list);
			org.omg.CORBA.BooleanHolder exists = new org.omg.CORBA.BooleanHolder();
			Any resultAny = obj._orb().create_any();
			resultAny.insert_short(obj.doesRepositoryDirectoryExist(repositoryDirectoryAny.extract_string(), exists));
			// The boolean goes back separately from the short status, so a caller reads both.
			existsAny.insert_boolean(exists.value);
			call.result(resultAny);
		}
		else if (opName.equals("setRepositoryDirectory")) {
			NVList list = obj._orb().create_list(1);
			Any newRepositoryDirectoryAny = obj._orb().create_any();
			newRepositoryDirectoryAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
			list.add_value(null, newRepositoryDirectoryAny, ARG_IN.value);
			call.params(list);
			Any resultAny = obj._orb().create_any();
			// The status short is the whole reply.
			resultAny.insert_short(obj.setRepositoryDirectory(newRepositoryDirectoryAny.extract_string()));
			call.result(resultAny);
		}
		else {
			// COMPLETED_NO reports that the request had no effect on the repository.
			throw new BAD_OPERATION(opName, 0, CompletionStatus.COMPLETED_NO);
		}
	}
}
