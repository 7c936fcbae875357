/*
 * Receives the SAX parser's warnings, errors and fatal errors and sends each one to a single
 * shared monitor as one trace line, without throwing.
 */
package com.lanvebex.xmlparser.xmlutils;

import com.lanvebex.v5jsystem.v5jsymonitor.CATIMonitor;
import com.lanvebex.v5jsystem.v5jsymonitor.CATMonitorManager;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler that reports the parsing problems in the XML parser trace and lets the parsing go
 * on; subclasses decide which problems stop it.
 */
public class ParserErrorHandler implements ErrorHandler
{
  /** CATIMonitor instance */
  private static CATIMonitor _monitor = CATMonitorManager.get(XMLReader.TRACE);

  public void warning(SAXParseException exception) throws SAXException
  {
    report("Warning", exception);
  }

  public void error(SAXParseException exception) throws SAXException
  {
    report("Error", exception);
  }

  public void fatalError(SAXParseException exception) throws SAXException
  {
    report("Fatal error", exception);
  }

  private void report(String level, SAXParseException exception)
  {
    if (_monitor.isTracing(1))
    {
      _monitor.traceText(level + " at line " + exception.getLineNumber() + ", column "
                         + exception.getColumnNumber() + " of " + exception.getSystemId()
                         + ": " + exception.getMessage());
    }
  }
}
