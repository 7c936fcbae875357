package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DocumentDownloadProperties;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads DocumentToDriver-style properties into maps from document class name, or document name, to
 * driver uuid and download settings.
 */
public class dataUpDownLoaderProperties {
	private static Trace trace = Trace.getInstance("Casta.Browser");
	Hashtable document_class_to_Uuid = new Hashtable();
	private ExtendedProperties properties = null;
	private int numberOfGroups = 0;
	private int nb_documents = 0;
	private Hashtable documentClassName_to_Driveruuid = new Hashtable();
	private int nb_pedocuments = 0;
	private Hashtable documentName_to_Driveruuid = new Hashtable();

	private Hashtable DocumentInfo = new Hashtable();

	public dataUpDownLoaderProperties(String propertiesFile) throws IOException {
		if (properties == null) {
			try {
				properties = new ExtendedProperties(propertiesFile);
			} catch (IOException exception) {
				if (trace.getActive()) {
					exception.printStackTrace();
				}
				throw new IOException("dataUpDownLoaderProperties properties : " + propertiesFile + " not found");
			}
			populateList();
		}
	}

	/**
	 * Keys read per index j: document_class_name.j and driver_id.j; an entry missing either is
	 * skipped silently.
	 */
	private void populateList() {
		String keyNB = new String("nb_document_classes");
		nb_documents = properties.getIntProperty(keyNB);
		for (int j = 0; j < nb_documents; j++) {
			String name = properties.getProperty("document_class_name." + j);
			// Know which driver uuid it wheighs to;

			String driver_uuid = properties.getProperty("driver_id." + j);

			if (name != null && driver_uuid != null) {

				documentClassName_to_Driveruuid.put(name, driver_uuid);
				DocumentDownloadProperties documentInfo = new DocumentDownloadProperties(name, driver_uuid, true, false);

				// ge Download info for the cuurent document_class_name_j
				String isgeneric = properties.getProperty("document_class_name." + j + ".download_name_generic");

				//timestamp="true" generic to know when we are obliged to give request the timestamp attributes from the driver
				if (isgeneric == null) {
					// Download names are generic unless the property says exactly "false".
					isgeneric = "true";
				}
				if (isgeneric.equals("false")) {
					documentInfo.setGeneric(false);
					String[] att = { "uuid" };
					documentInfo.setAttributes(att);

					// When a class is non-generic, a missing timestamp property means no
					// timestamp is required.
					if ("true".equals(properties.getProperty("document_class_name." + j + ".download_name_generation_with_timestamp"))) {
						documentInfo.setRequiresTimestamp(true);
					}
				}

				// Class entries and named-document entries share this one map, so a document name
				// equal to a class name overwrites the class entry.
				DocumentInfo.put(name, documentInfo);
			}
		}

		//---------------- now document_code ---------------------------------//

		String keyNB1 = new String("nb_documents");
		nb_pedocuments = properties.getIntProperty(keyNB1);
		// Second section: document.j.name and document.j.driver_id, handled the same way as the
		// class entries.
		for (int j = 0; j < nb_pedocuments; j++) {

			String name = properties.getProperty("document." + j + ".name");
			// Know which driver uuid it wheighs to;

			String driver_uuid = properties.getProperty("document." + j + ".driver_id");

			if (name != null && driver_uuid != null) {

				documentName_to_Driveruuid.put(name, driver_uuid);
				DocumentDownloadProperties documentInfo = new DocumentDownloadProperties(name, driver_uuid, true, false);

				// ge Download info for the cuurent document_class_name_j
				String isgeneric = properties.getProperty("document." + j + ".download_name_generic");

				//timestamp="true" generic to know when we are obliged to give request the timestamp attributes from the driver
				if (isgeneric == null) {
					isgeneric = "true";
				}
				if (isgeneric.equals("false")) {
					documentInfo.setGeneric(false);
					String[] att = { "uuid" };
					documentInfo.setAttributes(att);

					if ("true".equals(properties.getProperty("document." + j + ".download_name_generation_with_timestamp"))) {
						documentInfo.setRequiresTimestamp(true);
					}
				}

				DocumentInfo.put(name, documentInfo);
			}
		}

	}

	public Hashtable getDocumentToDriver() {
		return documentClassName_to_Driveruuid;
	}

	public Hashtable getPEDocumentToDriver() {
		return documentName_to_Driveruuid;
	}

	public Hashtable getDocumentToInfo() {
		return DocumentInfo;
	}

}
