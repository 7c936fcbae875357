/*
 * Dispatches vault-server admin requests by method name. decodeExecute reads input values from the
 * child nodes of Param, calls the matching IVSAdmin operation, and adds any outputs as new child
 * nodes of Result, which it returns. Unknown names are traced and raised as an ENOVIVaultError.
 * Trace begin/end calls bracket both the constructor and the dispatch.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

public class DAdmin{
 public DAdmin(){
 com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace.beginMethod("DAdmin::DAdmin");
 com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace.endMethod("DAdmin::DAdmin");}
 
 public com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode decodeExecute(IVSAdmin admin,String MethodID,byte[] uuidRoot,byte[] uuidVault,com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode Param,com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode Result) throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError{
com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace.beginMethod("DAdmin.decodeExecute");
try{

if (MethodID.equals("shutdown")){
	// The mode defaults to 1 when Param has no ShutdownMode child. If there are several such
	// children, the last one wins.
	int ShutdownMode = 1;
	
	java.util.Enumeration n = Param.getChildNodes();
	while (n.hasMoreElements()){
		com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode attN = (com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode)n.nextElement();
		if (attN.getName().equals("ShutdownMode")) ShutdownMode = attN.getIntValue();
		}

 
 	admin.shutdown(ShutdownMode);
}else if (MethodID.equals("setVSTraceLevel")){
	// The level defaults to 0 when no TraceLevel child is present.
	int TraceLevel= 0;

	java.util.Enumeration n = Param.getChildNodes();
	while (n.hasMoreElements()){
		com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode attN = (com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode)n.nextElement();
		if (attN.getName().equals("TraceLevel")) TraceLevel = attN.getIntValue();
		}

	// The reply carries the value returned by setVSTraceLevel, not necessarily the level that was
	// requested.
	Result.create((short) 2,"TraceLevel").setIntValue(admin.setVSTraceLevel(TraceLevel));

}else if (MethodID.equals("getVSTraceLevel")){
	Result.create((short) 2,"TraceLevel").setIntValue(admin.getVSTraceLevel());

}else if (MethodID.equals("reloadProperties")){
 	admin.reloadProperties();
}else if (MethodID.equals("offLine")){
 	admin.offLine();
}else if (MethodID.equals("onLine")){
 	admin.onLine();
}else if (MethodID.equals("getProperties")){
	com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties iVaultProps = admin.getIVaultProperties();
	com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode n1 = null;
	java.util.Enumeration iVProps = iVaultProps.propertyNames();
	// If no name enumeration is returned, Result gets no property nodes.
	if (null != iVProps){
		com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode n2 = null;
		while(iVProps.hasMoreElements()){
			String s = (String)iVProps.nextElement();
			String value = iVaultProps.getProperty(s);

			// Each property adds a key node and then its value node, so readers pair them by
			// position. For example, two properties yield the sequence key, value, key, value.
			n1 = Result.create((short) 2,"AttributKey");
			n1.setStringValue(s);
			n2 = Result.create((short) 2,"AttributValue");
			// never expose the database password
			if (s.equals("VaultServer_DBPassword")) n2.setStringValue("********");
			else n2.setStringValue(value);}}
}else if (MethodID.equals("getQState")){
	com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode nd = null;
	int CommitQueue = 0;
	int HPQueue = 0;
	int StdQueue = 0;
	// The counts come from static request lists on VSThreadFilter and are read one after another.
	int nNbCommitQueue = com.lanvebex.enovaultserver.vdk0vaultserver.VSThreadFilter.m_CommitRequestList.size();
	int nNbHPQueue = com.lanvebex.enovaultserver.vdk0vaultserver.VSThreadFilter.m_HPRequestList.size();
	int nNbStdQueue = com.lanvebex.enovaultserver.vdk0vaultserver.VSThreadFilter.m_StdRequestList.size();
	

	Result.create((short) 2,"CommitQueue").setIntValue(nNbCommitQueue);
	Result.create((short) 2,"HPQueue").setIntValue(nNbHPQueue);
	Result.create((short) 2,"StdQueue").setIntValue(nNbStdQueue);


}else{
	// Any unmatched MethodID ends here.
	com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace.println("ERROR: "+"DAdmin.decodeExecute:: <VAULT_E_UNKNOWN_METHODE>!!!");
	throw new com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError("ERROR: "+"DAdmin.decodeExecute:: <VAULT_E_UNKNOWN_METHODE>!!!",com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError.VAULT_E_UNKNOWN_METHODE);}

return Result;
}catch(com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError e){
	// The error is rethrown unchanged. The finally block closes the trace on both the return path
	// and the error path.
	throw e;
}finally{
com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace.endMethod("DAdmin.decodeExecute");}
}
}
