package com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig;

/**
 * This interface defines the write method used
 * to write an object out to a stream.
 */
public interface CATIOutputStream {
	/**
	 * Implementations write toBeSaved to outputStream, using the manager for version and target
	 * application checks.
	 */
	abstract public void write(java.io.OutputStream outputStream, Object toBeSaved, CATIStreamManager managerxml);
}
