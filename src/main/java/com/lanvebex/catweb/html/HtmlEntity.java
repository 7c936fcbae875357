/*
 * Output contract shared by tags and text: write to a byte stream, a character writer or a string
 * buffer.
 */
package com.lanvebex.catweb.html;

import java.io.OutputStream;
import java.io.PrintWriter;

public interface HtmlEntity {

	public void writeTo(OutputStream stream);

	public void writeTo(PrintWriter writer);

	public void writeTo(StringBuffer buffer);

}
