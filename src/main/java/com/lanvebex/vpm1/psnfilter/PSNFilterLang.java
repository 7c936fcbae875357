/*
 * Supplies translated strings from a Properties table loaded from a file path or a stream; a
 * missing key is returned unchanged as its own text, and widget and message lookups share the same
 * table.
 */
package com.lanvebex.vpm1.psnfilter;

import com.lanvebex.vpm1.psnfilter.model.NLSMapper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PSNFilterLang implements NLSMapper {

	private Properties _properties = new Properties();

	public void loadFrom(String pathName) throws IOException {
		_properties.load(new FileInputStream(pathName));
	}

	public void loadFrom(InputStream in) throws IOException {
		_properties.load(in);
	}

	private String get(String key) {
		String val = _properties.getProperty(key);
		return val == null ? key : val;
	}

	public String getWidgetStr(String key) { return get(key); }

	public String getMessageStr(String key) { return get(key); }

}
