/*
 * Carries the settings and working state for streaming feature models in and out. A caller gets an
 * instance from createSpecStreamManager with a session, sets a format and a stream, then calls
 * save or load. Those methods build the handler class named by the format and pass it this
 * manager, from which the handler reads the session, version and target application.
 * versionIsEqual and versionIsGreaterOrEqual first test the target application bitwise, then
 * compare versions. Four list-backed stacks (keys, features, values, second-pass flags) plus a
 * current document and container hold state that drivers push, pop and query while streaming.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATStreamModule.CATSpecModelUnStreamToolBox;
import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Input.CATIInputDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Output.CATSpecOutputStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Input.CATIInputFormat;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Output.CATSpecXMLOutputStreamWriter;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.AttributeValue;
import com.lanvebex.FeatureModeler.CATSystemModule.CATBooleanList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATClassServices;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;

public class CATSpecStreamManager implements CATISpecStreamManager {
	public static final int _NO_APP_ = 0;
    public static final int _VPM_ = 1;
    public static final int _ENOVIA_ = 2;
    public static final int _EVERY_APP_ = -1;

    /**
     * Holds one of the application constants and is tested with a bitwise AND, so _EVERY_APP_ (-1,
     * all bits set) matches any nonzero argument and _NO_APP_ (0) matches none.
     */
    int _TargetApplication;

    /**
     * The version that versionIsEqual and versionIsGreaterOrEqual compare against; it starts at 0.
     */
    int _Version;

    /**
     * Read through getSession by the input handler, which hands it to its model toolbox.
     */
    CATSession _Session;

    String _InputFormat;

    java.io.InputStream _InputStream;

    CATSpecModelUnStreamToolBox _ModelToolBox;

    CATIInputFormat _Reader;

    CATIInputDriver _InputDriver;

    String _OutputFormat;

    java.io.OutputStream _OutputStream;

    CATSpecOutputStreamDriver _Driver;

    CATSpecXMLOutputStreamWriter _Writer;

    CATDocument _CurrentDoc;

    CATSpecContainer _CurrentCont;

    /**
     * The constructor is protected, so this factory is the public way to create one; the result
     * targets _VPM_ at version 0.
     */
    public static CATSpecStreamManager createSpecStreamManager(CATSession session) {
        return (new CATSpecStreamManager(session));
    }

    public static void removeSpecStreamManager(CATSpecStreamManager mgr) {
    }
    /**
     * The four stack lists below sit side by side and are changed only through their own push, pop
     * and current accessors.
     */
    CATObjectList _InstanceStack = new CATObjectList();

    CATBooleanList _SecondPassOKStack = new CATBooleanList();

    CATObjectList _ValueStack = new CATObjectList();

    CATObjectList _KeyStack = new CATObjectList();

    CATISpecAttrKey _LastProcessedKey;

    public void displayStack() {
    }

    public void displayKeyStack() {
    }

    public void displayInstanceStack() {
    }

    public void displayValueStack() {
    }

    public final void setCurrentContainer(CATSpecContainer cont) {
        _CurrentCont = cont;
    }

    public final CATSpecContainer getCurrentContainer() {
        return (_CurrentCont);
    }

    public final void setCurrentDocument(CATDocument doc) {
        _CurrentDoc = doc;
    }

    public final CATDocument getCurrentDocument() {
        return (_CurrentDoc);
    }

    public final void pushKey(CATISpecAttrKey iKey) {
        _KeyStack.set(0, iKey);
    }

    public final CATISpecAttrKey popKey() {
        int maxPos = _KeyStack.size();

        return ((CATISpecAttrKey) _KeyStack.remove(maxPos));
    }

    public final CATISpecAttrKey getCurrentKey() {
        return ((CATISpecAttrKey) _KeyStack.get(_KeyStack.size()));
    }

    public final int keyStackSize() {
        return (_KeyStack.size());
    }

    public final void pushFeat(CATSpecObject iFeat) {
        _InstanceStack.set(0, iFeat);
    }

    public final CATSpecObject popFeat() {
        int maxPos = _InstanceStack.size();
        return ((CATSpecObject) _InstanceStack.remove(maxPos));
    }

    public final int featStackSize() {
        return (_InstanceStack.size());
    }

    public final CATSpecObject getCurrentFeature() {
        return ((CATSpecObject) _InstanceStack.get(_InstanceStack.size()));
    }

    public final void pushValue(AttributeValue iValue) {
        _ValueStack.set(0, iValue);
    }

    public final AttributeValue popValue() {
        int maxPos = _ValueStack.size();

        return ((AttributeValue) _ValueStack.remove(maxPos));
    }

    public final int valueStackSize() {
        return (_ValueStack.size());
    }

    public final AttributeValue getCurrentValue() {
        return ((AttributeValue) _ValueStack.get(_ValueStack.size()));
    }

    public final void push2PassStatus(boolean iStatus) {
        _SecondPassOKStack.set(0, iStatus);
    }

    public final boolean pop2PassStatus() {
        int maxPos = _SecondPassOKStack.size();
        return (_SecondPassOKStack.remove(maxPos));
    }

    public final boolean getCurrent2PassStatus() {
        return (_SecondPassOKStack.get(_SecondPassOKStack.size()));
    }

    /**
     * Reads the position size minus iPrev, so iPrev 0 reads the same slot as getCurrentFeature and
     * iPrev 1 reads the slot just below it.
     */
    public final CATSpecObject getPreviousFeature(int iPrev) {
        return ((CATSpecObject) _InstanceStack.get(_InstanceStack.size() - iPrev));
    }

    /**
     * True as soon as the instance stack holds one or more entries.
     */
    public boolean isComponent() {
        return (_InstanceStack.size() >= 1);
    }

    protected CATSpecStreamManager(CATSession session) {
        _Session = session;
        // Defaults apply until the setters are called: target _VPM_, version 0.
        _TargetApplication = _VPM_;
        _Version = 0;
    }

    public final void setVersion(int iVersion) {
        _Version = iVersion;
    }

    public final CATSession getSession() {
        return (_Session);
    }

    public final int getVersion() {
        return (_Version);
    }

    public final void setTargetApplication(int iAppli) {
        _TargetApplication = iAppli;
    }

    public final int getTargetApplication() {
        return (_TargetApplication);
    }

    /**
     * Example: with the default target _VPM_ (1), versionIsEqual(_ENOVIA_, 0) gives 2 & 1 = 0 and
     * returns false, while versionIsEqual(_VPM_, 0) gives 1 & 1 = 1 and compares 0 == 0, returning
     * true.
     */
    public final boolean versionIsEqual(int iAppli, int iVersion) {
        if ((iAppli & _TargetApplication) != 0)
            return (iVersion == _Version);
        else
            return (false);
    }

    /**
     * Example: with target _VPM_ and _Version 3, versionIsGreaterOrEqual(_VPM_, 2) returns true,
     * versionIsGreaterOrEqual(_VPM_, 4) returns false, and any argument with no bit in common with
     * the target returns false whatever the version.
     */
    public final boolean versionIsGreaterOrEqual(int iAppli, int iVersion) {
        if ((iAppli & _TargetApplication) != 0)
            return (_Version >= iVersion);
        else
            return (false);
    }

    public final void setInputFormat(String iInput) {
        _InputFormat = iInput;
    }

    public final String getInputFormat() {
        return (_InputFormat);
    }

    public final void setOutputFormat(String iOutput) {
        _OutputFormat = iOutput;
    }

    public final String getOutputFormat() {
        return (_OutputFormat);
    }

    public final void setOutputStream(java.io.OutputStream iOutputStream) {
        _OutputStream = iOutputStream;
    }

    public final java.io.OutputStream getOutputStream() {
        return (_OutputStream);
    }

    public final void setInputStream(java.io.InputStream iInputStream) {
        _InputStream = iInputStream;
    }

    public final java.io.InputStream getInputStream() {
        return (_InputStream);
    }

    // The output format names a class of this package implementing CATIOutputStream
    public void save(Object toBeStreamed) {
        // A new handler is built on every call; the cast throws ClassCastException if the named
        // class does not implement CATIOutputStream.
        CATIOutputStream loadedType = (CATIOutputStream) CATClassServices.instanciateType(
                "com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig." + _OutputFormat);
        // The handler gets this manager, so it can query the version and target application while
        // writing.
        loadedType.write(_OutputStream, toBeStreamed, this);
    }
    // The input format names a class of this package implementing CATIInputStream
    public Object load() {
        // As in save, each call builds a fresh reader, and the cast requires the named class to
        // implement CATIInputStream.
        CATIInputStream loadedType = (CATIInputStream) CATClassServices.instanciateType(
                "com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig." + _InputFormat);
        return loadedType.read(_InputStream, this);
    }
}
