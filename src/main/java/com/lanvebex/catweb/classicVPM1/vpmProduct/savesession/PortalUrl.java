/*
 * Builds a portal URL from the configured protocol setting followed by a portal id, then appends
 * query arguments one at a time; the result can be read as text or handed to a shared helper as a
 * portal URL event.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.savesession;

import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

public class PortalUrl {
	static final ApplicationPortalURLHelper HELPER = new ApplicationPortalURLHelper();
	StringBuilder _url;
	int _argCount;

	public PortalUrl(String portalId) {
		DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		String protocol = settingManager.get("protocol");

		_url = new StringBuilder(protocol);
		_url.append(portalId);
		_argCount = 0;
	}

	public void addArg(String key, String value) {
		// The first argument opens the query with '?' and later ones are joined with '&'; only the
		// value is encoded, not the key.
		_url.append(_argCount == 0 ? '?' : '&');
		_url.append(key);
		_url.append('=');
		_url.append(vpmStringServices.encode(value));
		_argCount++;
	}

	public String toString() {
		return _url.toString();
	}

	public void fire() {
		HELPER.firePortalURLEvent(_url.toString());
	}
}
