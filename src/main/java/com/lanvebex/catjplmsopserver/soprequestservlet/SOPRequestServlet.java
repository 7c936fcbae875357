/*
 * Serves one SOP request. It takes a command name from the path info or the "Command" parameter,
 * reads the request body as UTF-8 XML, and gets a handler for that session and command. The
 * handler parses the input and builds output, which is written back to the response as XML. Each
 * stage is timed on the main trace, and both XML bodies can be copied to a separate trace. Most
 * failures are only logged and leave the response body unwritten; an unauthenticated call to a
 * handler that needs a connection gets status 701.
 */
package com.lanvebex.catjplmsopserver.soprequestservlet;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPImplFactory;
import com.lanvebex.catjplmsopserver.soprequesthandlers.RequestHandler;
import com.lanvebex.catjplmsopserver.soprequesthandlers.RequestHandlerRegistry;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SOPRequestServlet
    extends CATServlet
{
    /**
     * The monitors are static, so all servlet instances share them; the XML dumps go to their own
     * monitor so they can be turned on apart from the timing trace.
     */
    private static CATIMonitor _trace     = CATMonitorManager.get("SOPRequestServlet");
    private static CATIMonitor _traceXml  = CATMonitorManager.get("SOPXmlMessages");

    //-------
    public SOPRequestServlet()
    //-------
    {
    }

    //-------
    public void request(String          iPathInfo,
                        CATSession      iSession,
                        CATServletRequest iRequest)
                        throws IOException
    //-------
    {
        // This is paired with the unindent in the finally block, so trace nesting stays balanced
        // after the early return or an exception.
        _trace.traceIndent();
        try
        {
            _trace.traceText("SOPRequestServlet::request");
            _trace.traceText("- iPathInfo: "+iPathInfo);

            XmlOutputData  pOutputData = null;
            RequestHandler pHandler    = null;

            String lCommand;
           // For example, "/GetList" gives the command "GetList". An empty path info throws here,
           // and the catch below only prints it.
           if (iPathInfo.charAt(0) == '/')
            {
               lCommand = iPathInfo.substring(1);
            }
            else
            {
                lCommand = iRequest.getParameter("Command");
                // The "Command" parameter may be missing: fall back to the path info
                if(lCommand == null)
                {
                    // Path info without a leading slash is used whole as the command.
                    lCommand = iPathInfo;
                }
            }
            
            //Trace.
            _trace.traceText("- Command: ["+lCommand+"]");

            //----------------------------------------------------
            // 1- Read the XmlInputData from the request input
            //----------------------------------------------------
            long lReadXmlBegin = System.currentTimeMillis();
            // A length of zero or less leaves the input as the empty string, and the body is never
            // read.
            int  lContentLen = iRequest.getContentLength();
            _trace.traceText("- contentLen: "+lContentLen);

            String lXmlInputData = "";
            if (lContentLen > 0)
            {
                InputStream lIs = iRequest.getInput();
                // The initial buffer is capped at 8192 bytes and grows only as bytes arrive.
                ByteArrayOutputStream lData = new ByteArrayOutputStream(Math.min(lContentLen, 8192));
                byte[] lChunk = new byte[8192];
                int lReadToken = 0;
                int lSize = 0;
                while (true)
                {
                    // Each read asks for at most the bytes still owed, so no more than the
                    // declared length is consumed; a 10000-byte body is read as up to 8192 bytes,
                    // then up to 1808.
                    lSize = lIs.read(lChunk, 0, Math.min(lChunk.length, lContentLen - lReadToken));
                    // If the stream ends early, the loop stops and whatever was read is still
                    // decoded.
                    if (lSize == -1)
                    {
                      System.err.println("ERROR! Premature end of stream!");
                      break;
                    }
                    lData.write(lChunk, 0, lSize);
                    lReadToken += lSize;
                    if (lReadToken == lContentLen)
                    {
                      break;
                    }
                }
                // Decoding only after all bytes are collected keeps multi-byte UTF-8 characters
                // that straddle chunks intact.
                lXmlInputData = new String(lData.toByteArray(), "UTF-8");
            }

            //Debug - Trace the read time.
            long lReadXmlEnd = System.currentTimeMillis();
            _trace.traceText("VP5PERF: "+lCommand+" ReadXmlData: "+(lReadXmlEnd-lReadXmlBegin)+"ms");

            //Debug - Trace the XML input data on the dedicated trace.
            if (_traceXml.isTracing(1))
            {
                _traceXml.traceText("");
                _traceXml.traceText("INPUT XML ("+lCommand+") begin ---------------");
                _traceXml.traceText(lXmlInputData);
                _traceXml.traceText("INPUT XML ("+lCommand+") end -----------------");
            }

            //----------------------------------------------------
            // 2- Process the request
            //----------------------------------------------------
            // Get the corresponding request handler.
            pHandler = RequestHandlerRegistry.getHandler(iSession, lCommand);
            // A missing handler is only logged; the null checks below then skip every later stage,
            // so no XML is written.
            if (pHandler==null)
            {
                System.err.println("ERROR! no handler for command: "+lCommand);
            }

            // The handler gets the command name before its input is initialized or processed.
            if (pHandler!=null)
                pHandler.setCommandName(lCommand);

            //Requests that require authentication are refused when not connected.
            if(pHandler!=null&&pHandler.isAuthenticationRequired()&&(!SOPImplFactory.getSOPILogonModelImpl(iSession).isConnected()))
            {
				System.err.println("ERROR! not connected");
				// The return skips processing and output, but the finally block still runs.
				iRequest.sendError(701);
				return;
            }

            // Process data
            long lInitInputBegin = System.currentTimeMillis();

            boolean lInitInputOk=false;
            if (pHandler!=null)
            {
                // A false result means the input was not accepted, and processRequest is then
                // never called.
                lInitInputOk = pHandler.initInputData(lXmlInputData);
                if (! lInitInputOk)
                    System.err.println("ERROR! initInputData failed");
            }

            //Debug - Trace the input initialization time.
            long lInitInputEnd = System.currentTimeMillis();
            _trace.traceText("VP5PERF: "+lCommand+" InitInputData: "+(lInitInputEnd-lInitInputBegin)+"ms");

            long lProcessRequestBegin = System.currentTimeMillis();
            if (lInitInputOk && pHandler!=null)
            {
                pOutputData = pHandler.processRequest();
                if (pOutputData==null)
                    System.err.println("ERROR! no output data");
            }

            //Debug - Trace the processing time.
            long lProcessRequestEnd = System.currentTimeMillis();
            _trace.traceText("VP5PERF: "+lCommand+" ProcessRequest: "+(lProcessRequestEnd-lProcessRequestBegin)+"ms");

            //Debug - Trace the XML output data on the dedicated trace.
            if (_traceXml.isTracing(1) && pOutputData!=null)
            {
                // The output is serialized into memory for the trace. It is serialized again to
                // the response below, so writeXml runs twice while tracing is on.
                OutputStream lDebugOut = new ByteArrayOutputStream();
                pOutputData.writeXml(lDebugOut);
                // This copy is decoded with the platform default charset; it is only used for the
                // trace text.
                String lDebugXmlOut = new String(((ByteArrayOutputStream)lDebugOut).toByteArray());

                _traceXml.traceText("");
                _traceXml.traceText("OUTPUT XML ("+lCommand+") begin ---------------");
                _traceXml.traceText(lDebugXmlOut);
                _traceXml.traceText("OUTPUT XML ("+lCommand+") end -----------------");
            }

            //----------------------------------------------------
            // 3- Write the XmlOutputData
            //----------------------------------------------------
            long lWriteXmlBegin = System.currentTimeMillis();
            // Nothing is written when there is no handler, input initialization failed, or
            // processRequest returned null.
            if (pOutputData!=null)
                pOutputData.writeXml(iRequest.getOutput());
            long lWriteXmlEnd = System.currentTimeMillis();
            _trace.traceText("VP5PERF: "+lCommand+" WriteOutputXml: "+(lWriteXmlEnd-lWriteXmlBegin)+"ms");

        }
        catch (Exception e)
        {
            // Exceptions are printed and never rethrown, so read and write errors do not reach the
            // caller despite the throws clause.
            e.printStackTrace();
        }
        finally
        {
            _trace.traceUnindent();
        }
    }
}
