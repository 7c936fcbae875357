/*
 * Reads a feature model from XML by wiring together a SAX-based input driver, a reader built on
 * that driver and a model toolbox, then letting the driver parse the stream. Field initializers
 * create the toolbox and the driver before the constructor body runs, so the constructor can give
 * the driver to the toolbox, build the reader from the driver, and register the reader as the
 * toolbox's storage manager. read then adds per-call context: the manager's session, the manager
 * itself as version source, and the event log.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig;

import com.lanvebex.FeatureModeler.CATEventModule.CATEventLog.CATIEventLog;
import com.lanvebex.FeatureModeler.CATEventModule.CATEventLog.CATSpecEventLog;
import com.lanvebex.FeatureModeler.CATStreamModule.CATSpecModelUnStreamToolBox;
import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input.CATIInputDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input.CATSpecInputStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input.CATSpecSAXInputStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Input.CATIInputFormat;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Input.CATSpecSAXInputStreamHandler;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.CATSpecStorageManager;

public class CATSpecXMLInputStreamHandler implements CATIInputStream{
	protected CATIEventLog _EventLog;

    protected CATSpecModelUnStreamToolBox _ModelToolBox = new CATSpecModelUnStreamToolBox();

    protected CATIInputFormat _Reader;

    protected CATIInputDriver _Driver = instantiateDriver();

    public void setEventLog(CATIEventLog event) {
        _EventLog = event;
    }

    public CATSpecXMLInputStreamHandler() {
        // These casts require the driver to be a CATSpecInputStreamDriver and the reader a
        // CATSpecStorageManager, or construction throws ClassCastException.
        _ModelToolBox.setDriver((CATSpecInputStreamDriver) _Driver);
        _Reader = instantiateReader(_Driver);
        _ModelToolBox.setStorageManager((CATSpecStorageManager) _Reader);
    }

    public Object read(java.io.InputStream inputStream, CATIStreamManager versionManager) {
        // Only a CATSpecStreamManager works here, since the session comes from its getSession.
        CATSpecStreamManager iVersionManager = (CATSpecStreamManager) versionManager;

        _Driver.setModelToolBox(_ModelToolBox);
        _Driver.setVersionManager(iVersionManager);
        _ModelToolBox.setSession(iVersionManager.getSession());

        // _EventLog stays null unless setEventLog ran before read; casting null does not throw.
        _ModelToolBox.setEventLog((CATSpecEventLog) _EventLog);

        _Driver.setReader(_Reader);

        return (_Driver.parse(inputStream));
    }

    public CATIInputFormat instantiateReader(CATIInputDriver iDriver) {
        return ((CATIInputFormat) new CATSpecSAXInputStreamHandler((CATSpecInputStreamDriver) iDriver));
    }

    public CATIInputDriver instantiateDriver() {
        return ((CATIInputDriver) new CATSpecSAXInputStreamDriver());
    }
}
