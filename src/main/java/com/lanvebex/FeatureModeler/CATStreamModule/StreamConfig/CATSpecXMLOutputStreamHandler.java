/*
 * Writes a model as XML. Each write call builds a new output driver and XML writer through
 * instantiateDriver and instantiateWriter, links them in both directions and gives both the stream
 * manager for version decisions. The driver then writes the model and is closed.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig;

import com.lanvebex.FeatureModeler.CATStreamModule.Driver.Output.CATSpecOutputStreamDriver;
import com.lanvebex.FeatureModeler.CATStreamModule.Format.Output.CATSpecXMLOutputStreamWriter;

public class CATSpecXMLOutputStreamHandler implements CATIOutputStream {
	int _Version;

	CATSpecOutputStreamDriver _Driver;
	
	public CATSpecXMLOutputStreamHandler() {
		_Version = 2;
	}

	public void setDriver(CATSpecOutputStreamDriver iDriver) {
		_Driver = iDriver;
	}

	public CATSpecXMLOutputStreamWriter instantiateWriter() {
		return ((CATSpecXMLOutputStreamWriter) new CATSpecXMLOutputStreamWriter());
	}

	public CATSpecOutputStreamDriver instantiateDriver() {
		return ((CATSpecOutputStreamDriver) new CATSpecOutputStreamDriver());
	}

	public void setVersion(int iVersion) {
		_Version = iVersion;
	}

	public void write(java.io.OutputStream output, Object modelToBeStreamed,
			CATIStreamManager versionManager) {
		CATSpecOutputStreamDriver driver = instantiateDriver();
		CATSpecXMLOutputStreamWriter writer = instantiateWriter();
		// The cast means write accepts only a CATSpecStreamManager.
		CATSpecStreamManager iVersionManager = (CATSpecStreamManager) versionManager;
		writer.setVersionManager(iVersionManager);
		writer.setOutput(output);

		// The writer and driver each hold a reference to the other, so both links are set before
		// the driver starts writing.
		writer.setDriver(driver);
		driver.setOutputStreamHandler(writer);

		driver.setVersionManager(iVersionManager);
		driver.write(modelToBeStreamed);
		// close runs only when write returns normally, since nothing wraps these calls in a
		// finally block.
		driver.close();
	}
}
