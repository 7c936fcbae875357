/*
 * Turns one workflow process data object into an XPDL package document built up in a single
 * StringBuffer. writeXML writes the package wrapper and header, then writeWorkflowProcess calls
 * the section writers in a fixed order: process header, responsibles, formal parameters, data
 * fields, participants, applications, activities, transitions and process-level extended
 * attributes. writeActivities must run before writeTransitions. It returns the activity name-to-id
 * map, and it fills the by-reference child list and child-to-owner table that writeTransitions
 * then reads. Graph structure such as parents, children and subgraphs comes from an
 * ENOVWFBldGraphXMLWriter built once in the constructor. The _isDesigner flag chooses which
 * attribute names are read for several values.
 */
package com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovworkflow.ewf0graphutil.WFProcessReader;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Writes a workflow process template as XPDL XML.
 */
public class ENOVWFTemplateXMLWriter 
{
    /**
     * Source data object for every section; each writer returns without output when it is null,
     * and writeXML then returns null.
     */
    private ENOVIDataObject			_process;
    /**
     * Graph helper built from the WFProcess read in the constructor; writeActivities asks it for
     * subgraphs, child nodes and parent names.
     */
    private ENOVWFBldGraphXMLWriter	_processGraphHelper;
    /**
     * Selects attribute names: true reads the V_delinquencyInterval, V_initialValue and
     * V_required* attributes, false reads V506_del_int, V_realName and C_expected*; it also
     * changes how writeTransitions handles a missing name map. Only the three-argument constructor
     * sets it.
     */
    private boolean					_isDesigner					= false;

    /**
     * Reads the process into a WFProcess for the given locale and wraps it in the graph helper;
     * the other helper arguments are passed as null.
     */
    public ENOVWFTemplateXMLWriter(ENOVIDataObject process, Locale locale)
    {
    	_process = process; 
    	// The reader runs once here, so later changes to the data object are not seen by the graph
    	// helper.
    	WFProcess wfProcess = new WFProcessReader(_process, locale).getProcess();
    	// A null process is only traced; the helper is still built with it, and the graph queries
    	// in writeActivities then run against that helper.
    	if(null == wfProcess)
    		WSTraceMgr.println("In ENOVWFTemplateXMLWriter wfProcess is null");
    	// Only the process and the locale are supplied to the helper; the three null arguments are
    	// left unset.
    	_processGraphHelper = new ENOVWFBldGraphXMLWriter(null, wfProcess, null, null, locale);
    }
    
    /**
     * Delegates all setup to the two-argument constructor, then turns on designer mode only when
     * isDesigner is true; false leaves the default.
     */
    public ENOVWFTemplateXMLWriter(ENOVIDataObject process, boolean isDesigner, Locale locale)
    {
        this(process, locale);
        if(isDesigner)
        {
            _isDesigner = true;
        }
    }

    /**
     * Returns the full XPDL text, or null when there is no process or when any Exception is thrown
     * while the text is built, so a caller never receives a half-written document.
     */
    public String writeXML()
    {
        // Checked before the buffer is created so that a missing process gives null rather than an
        // empty Package element.
        if(null == _process)
        {   	
            return null;
        }
        
        StringBuffer strBuff = new StringBuffer();
        try
        {
            // The declaration claims UTF-8, but the method returns a Java String; the caller's
            // choice of bytes must match that declaration.
            strBuff.append("<?xml version='1.0' encoding='UTF-8'?>");
            strBuff.append("\n");
            // The Package Id is a fixed literal, so every exported template carries the same
            // package id.
            strBuff.append("<Package Id = \"WFBTPackageId\" xmlns:xpdl=\"http://www.wfmc.org/standards/docs/xpdl\">");
            strBuff.append("\n");
            writePackageHeader(strBuff);
            writeWorkflowProcesses(strBuff);
            strBuff.append("</Package>");
            strBuff.append("\n");
        }
        catch(Exception iobe)
        {
        	// Any runtime failure in a section writer, such as a ClassCastException from an
        	// attribute of an unexpected type, ends up here and discards everything written so
        	// far.
        	iobe.printStackTrace();
            return null;
        }
        return strBuff.toString();
    }

    /**
     * Writes XPDLVersion 1, a fixed vendor string and a Created stamp; it returns without writing
     * when the buffer is null.
     */
    private void writePackageHeader(StringBuffer strBuff)
    {
        if(null == strBuff)
            return;
        strBuff.append("<PackageHeader>");
        strBuff.append("\n");
        strBuff.append("<XPDLVersion>");
        strBuff.append("1");
        strBuff.append("</XPDLVersion>");
        strBuff.append("\n");
        strBuff.append("<Vendor>");
        strBuff.append("ENOVIA");
        strBuff.append("</Vendor>");
        strBuff.append("\n");
        // Date.toString uses the JVM default time zone and its fixed English format, so the stamp
        // differs between runs and between hosts.
        String strCreated = new Date().toString();
        strBuff.append("<Created>");
        strBuff.append(strCreated);
        strBuff.append("</Created>");
        strBuff.append("\n");
        strBuff.append("</PackageHeader>");
        strBuff.append("\n");
    }

    /**
     * Wraps the single process in WorkflowProcesses; the package never holds more than one
     * process.
     */
    public void writeWorkflowProcesses(StringBuffer strBuff)
    {
        if(null == strBuff)
            return;

        strBuff.append("<WorkflowProcesses>");
        strBuff.append("\n");
        writeWorkflowProcess(strBuff);
        strBuff.append("</WorkflowProcesses>");
        strBuff.append("\n");
    }

    /**
     * Writes one WorkflowProcess element. The child sections appear in the order the calls below
     * make them, and that order is the element order in the output.
     */
    public void writeWorkflowProcess(StringBuffer strBuff)
    {
        if(null == _process || null == strBuff)
            return;

        // The Id comes from V_id and is written even when null, which appears as the text "null".
        String strProcessId = (String)_process.getAttrValue("V_id");
        String strP_Name = (String)_process.getAttrValue("V_name");
        String strEntryCondition = (String)_process.getAttrValue("V_entryCondition");
        String strExitCondition = (String)_process.getAttrValue("V_exitCondition");
        String strResourceCtxt = (String)_process.getAttrValue("V_resourceCtxt");
        // The Name attribute is left out entirely when V_name is absent, rather than written
        // empty.
        if(null != strP_Name)
        {
            strBuff.append("<WorkflowProcess Id = \"" + strProcessId + "\" Name = \"" + strP_Name + "\" >");
        } else
        {
            strBuff.append("<WorkflowProcess Id = \"" + strProcessId + "\" >");
        }
        strBuff.append("\n");
        writeProcessHeader(strBuff);
        writeRedefinableHeader(strBuff);
        this.writeProcessInputOutput(strBuff);
        writeRelevantData(strBuff);
        writeParticipants(strBuff);
        // Holds one helper per application (id, name, upper-cased type), or null when there are
        // none; it is handed through writeActivities to writeApplicationImpl.
        Vector vApplicationHelpers = writeApplications(strBuff);
        
        
        // Filled by writeActivities with names of activities that are not written because they
        // belong to a by-reference MANY activity; writeTransitions uses it to drop or reroute
        // their transitions.
        Vector vHByRefeferenceChildActivities = new Vector();
        Hashtable htHActivityeHashtable = new Hashtable();
        
        // The returned map takes an activity name to the id used in transition From and To
        // attributes; block activities map to their own name.
        Hashtable nameIdMap = 	writeActivities(strBuff, vApplicationHelpers, vHByRefeferenceChildActivities, htHActivityeHashtable);
        writeTransitions(strBuff, nameIdMap,  vHByRefeferenceChildActivities, htHActivityeHashtable);
        
        
        // Opens ExtendedAttributes lazily, once, on the first attribute present, so no empty block
        // is written when entry condition, exit condition and context are all absent.
        boolean bOpened_ExtendedAttributes = false;
        if(null != strEntryCondition)
        {
            if(!bOpened_ExtendedAttributes)
            {
                strBuff.append("<ExtendedAttributes>");
                bOpened_ExtendedAttributes = true;
            }

            strBuff.append("<ExtendedAttribute");
            strBuff.append(" Name= \"EntryCondition\" Value = \"" + strEntryCondition + "\"/>");
        }
        if(null != strExitCondition)
        {
            if(!bOpened_ExtendedAttributes)
            {
                strBuff.append("<ExtendedAttributes>");
                bOpened_ExtendedAttributes = true;
            }

            strBuff.append("<ExtendedAttribute");
            strBuff.append(" Name = \"ExitCondition\" Value = \"" + strExitCondition + "\"/>");
        }
        // Context is written only when the resource context differs from the process id; a context
        // equal to the id is treated as the default and left out.
        if(null != strResourceCtxt && !strResourceCtxt.equals(strProcessId))
        {
            if(!bOpened_ExtendedAttributes)
            {
                strBuff.append("<ExtendedAttributes>");
                bOpened_ExtendedAttributes = true;
            }

            strBuff.append("<ExtendedAttribute");
            strBuff.append(" Name = \"Context\" Value = \"" + strResourceCtxt + "\"/>");
        }
        if(bOpened_ExtendedAttributes)
        {
            strBuff.append("</ExtendedAttributes>");
        }
        strBuff.append("</WorkflowProcess>");
        strBuff.append("\n");
    }

    /**
     * Always writes ProcessHeader, with DurationUnit as an attribute only when present. Child
     * elements appear in this order: Description, Priority, Limit, ValidFrom, ValidTo,
     * TimeEstimation.
     */
    public void writeProcessHeader(StringBuffer strBuff)
    {
        if(null == _process || null == strBuff)
            return;

        // The cast assumes a String value, and the casts below assume Integer; a value of another
        // type throws ClassCastException.
        String strP_DurationUnit = (String)_process.getAttrValue("V_durationUnit");
        strBuff.append("<ProcessHeader");
        if(null != strP_DurationUnit)
        {
            strBuff.append(" DurationUnit = \"" + strP_DurationUnit + "\" ");
        }
        strBuff.append(">");
        strBuff.append("\n");
        String strP_Description = (String)_process.getAttrValue("V_description");
        String strP_Priority = (String)_process.getAttrValue("V_priority");
        String strP_Duration = null;
        // Integer attributes are turned into their decimal text; for example, a duration of 5
        // becomes "5".
        Integer intP_Duration = (Integer)_process.getAttrValue("V_duration");
        if(null != intP_Duration)
        {
            strP_Duration = intP_Duration.toString();
        }
        String strP_WaitingTime = null;
        Integer intP_waitingTime = (Integer)_process.getAttrValue("V_waitingTime");
        if(null != intP_waitingTime)
        {
            strP_WaitingTime = intP_waitingTime.toString();
        }
        String strP_Limit = null;
        Integer intP_Delinquency_Interval = null;
        // Limit comes from the delinquency interval, read from V_delinquencyInterval in designer
        // mode and from V506_del_int otherwise.
        if(_isDesigner)
         intP_Delinquency_Interval = (Integer)_process.getAttrValue("V_delinquencyInterval");
        else
         intP_Delinquency_Interval = (Integer)_process.getAttrValue("V506_del_int");

        if(null != intP_Delinquency_Interval)
        {
            strP_Limit = intP_Delinquency_Interval.toString();
        }
        // The validity dates are read through getAttrString and are written in whatever string
        // form that call returns.
        String strVal_Date = _process.getAttrString("C_validFrom");
        String strTo_Date = _process.getAttrString("C_validTo");
        if(null != strP_Description)
        {
            strBuff.append("<Description>" + escapeForXML(strP_Description) + "</Description>");
            strBuff.append("\n");
        }
        if(null != strP_Priority)
        {
            strBuff.append("<Priority>" + strP_Priority + "</Priority>");
            strBuff.append("\n");
        }
        if(null != strP_Limit)
        {
            strBuff.append("<Limit>" + strP_Limit + "</Limit>");
            strBuff.append("\n");
        }
        if(null != strVal_Date)
        {
            strBuff.append("<ValidFrom>" + strVal_Date + "</ValidFrom>");
            strBuff.append("\n");
        }
        if(null != strTo_Date)
        {
            strBuff.append("<ValidTo>" + strTo_Date + "</ValidTo>");
            strBuff.append("\n");
        }
        // TimeEstimation appears only if waiting time or duration is present, with WaitTime before
        // Duration; if neither is set, the element is left out.
        if(null != strP_WaitingTime || null != strP_Duration)
        {
            strBuff.append("<TimeEstimation>");
            strBuff.append("\n");
            if(null != strP_WaitingTime)
            {
                strBuff.append("<WaitTime>" + strP_WaitingTime + "</WaitTime>");
            }
            if(null != strP_Duration)
            {
                strBuff.append("<Duration>" + strP_Duration + "</Duration>");
            }
            strBuff.append("</TimeEstimation>");
            strBuff.append("\n");
        }
        strBuff.append("</ProcessHeader>");
        strBuff.append("\n");
    }

    /**
     * Writes a RedefinableHeader only when the process has at least one ProcessResponsible, with a
     * fixed RELEASED publication status.
     */
    public void writeRedefinableHeader(StringBuffer strBuff)
    {
        if(null == _process || null == strBuff)
            return;

        ENOVIDataObject aResponsibles[] = _process.getRelatedObjects("ProcessResponsible");
        // Array.getLength on the related-object array gives its element count; when it is zero the
        // whole header is skipped.
        if(null != aResponsibles && 0 < Array.getLength(aResponsibles))
        {
            strBuff.append("<RedefinableHeader ");
            strBuff.append("PublicationStatus=\"RELEASED\"");
            strBuff.append(">");
            strBuff.append("\n");
            strBuff.append("<Responsibles>");
            strBuff.append("\n");
            // Null entries, and responsibles without V_resourceName, are skipped; if all are
            // skipped, an empty Responsibles element is still written.
            for(int resRelsIndex = 0; null != aResponsibles && resRelsIndex < Array.getLength(aResponsibles); resRelsIndex++)
            {
                String strProcessResponsible = null;
                ENOVIDataObject processResponsible = aResponsibles[resRelsIndex];
                if(null != processResponsible)
                {
                    strProcessResponsible = (String)processResponsible.getAttrValue("V_resourceName");
                }
                if(null != strProcessResponsible)
                {
                    strBuff.append("<Responsible>" + strProcessResponsible + "</Responsible>");
                    strBuff.append("\n");
                }
            }
            strBuff.append("</Responsibles>");
            strBuff.append("\n");
            strBuff.append("</RedefinableHeader>");
            strBuff.append("\n");
        }
    }

    /**
     * Writes one DataField per non-null RelevantData object inside DataFields, and skips the
     * section when the process has none.
     */
    public void writeRelevantData(StringBuffer strBuff)
    {
        if(null == _process || null == strBuff)
            return;

        ENOVIDataObject aRelevantData[] = _process.getRelatedObjects("RelevantData");
        if(null != aRelevantData && 0 < Array.getLength(aRelevantData))
        {
            strBuff.append("<DataFields>");
            strBuff.append("\n");
            for(int i = 0; null != aRelevantData && i < Array.getLength(aRelevantData); i++)
            {
                ENOVIDataObject data = aRelevantData[i];
                if(null != data)
                {
                    // Id and Name are both V_name, so a data field's id is its display name.
                    String strDataId = (String)data.getAttrValue("V_name");
                    String strDataName = strDataId;
                    String strIsArray = "FALSE";
                    // Allowed values may be stored as a String array or as one comma-separated
                    // string; both become a Vector, or null when absent.
                    Object obj = data.getAttrValue("V_allowedValues");
                    Vector vValues = getMultiParamsFromStringArray(obj);
                    String strExpression = (String)data.getAttrValue("V_expression");
                    // The dispatcher flag becomes TRUE or FALSE text, or stays null when the
                    // attribute is missing, in which case no IsDispatcher attribute is written.
                    Boolean boolIsDispatcher = (Boolean)data.getAttrValue("V_isDispatcher");
                    String strIsDispatcher = null;
                    if(null != boolIsDispatcher && boolIsDispatcher.booleanValue())
                        strIsDispatcher = "TRUE";
                    else
                    if(null != boolIsDispatcher)
                        strIsDispatcher = "FALSE";
                    if(null == strIsArray)
                        strIsArray = "FALSE";
                    // IsArray is always written as FALSE.
                    strBuff.append("<DataField Id = \"" + strDataId + "\" Name = \"" + strDataName + "\" IsArray = \"" + strIsArray + "\">");
                    strBuff.append("\n");
                    String strRelDataType = (String)data.getAttrValue("V_type");
                    writeDataType(strBuff, strRelDataType);
                    String strRelDataDecription = (String)data.getAttrValue("V_object_description");
                    if(null != strRelDataDecription)
                    {
                        strBuff.append("<Description>" + escapeForXML(strRelDataDecription) + "</Description>");
                        strBuff.append("\n");
                    }
                    // An InitialValue is written only for the five basic scalar types; reference
                    // and declared types never get one.
                    if(strRelDataType.equals("INTEGER") || strRelDataType.equals("FLOAT") || strRelDataType.equals("STRING") || strRelDataType.equals("DATETIME") || strRelDataType.equals("BOOLEAN"))
                    {
                        String strInitialValue = null;
                        // In designer mode the initial value comes from V_initialValue; otherwise
                        // it comes from V_realName.
                        if(_isDesigner)
                        {
                            strInitialValue = (String)data.getAttrValue("V_initialValue");
                        } else
                        {
                            strInitialValue = (String)data.getAttrValue("V_realName");
                        }
                        if(null != strInitialValue)
                        {
                            strBuff.append("<InitialValue>" + strInitialValue + "</InitialValue>");
                            strBuff.append("\n");
                        }
                    }
                    // ExtendedAttributes opens when any allowed value, expression or dispatcher
                    // flag exists; AllowedValue entries come first, in stored order, and null
                    // entries are skipped.
                    if((null != vValues && vValues.size() > 0) || null != strExpression || null != strIsDispatcher)
                    {
                        strBuff.append("<ExtendedAttributes>");
                        strBuff.append("\n");
                        for(int valIndex = 0; null != vValues && valIndex < vValues.size(); valIndex++)
                        {
                            String strValue = (String)vValues.elementAt(valIndex);
                            if(null != strValue)
                            {
                                strBuff.append("<ExtendedAttribute");
                                strBuff.append(" Name = \"AllowedValue\" Value = \"" + strValue + "\"/>");
                                strBuff.append("\n");
                            }
                        }

                        if(null != strExpression)
                        {
                            strBuff.append("<ExtendedAttribute");
                            strBuff.append(" Name = \"Expression\" Value = \"" + strExpression + "\"/>");
                            strBuff.append("\n");
                        }
                        if(null != strIsDispatcher)
                        {
                            String strXPDLTypeDispatch = strIsDispatcher.toUpperCase();
                            if(strXPDLTypeDispatch.equalsIgnoreCase("yes"))
                                strXPDLTypeDispatch = "TRUE";
                            else
                            if(strXPDLTypeDispatch.equalsIgnoreCase("no"))
                                strXPDLTypeDispatch = "FALSE";
                            strBuff.append("<ExtendedAttribute");
                            strBuff.append(" Name = \"IsDispatcher\" Value = \"" + strXPDLTypeDispatch + "\"/>");
                            strBuff.append("\n");
                        }
                        strBuff.append("</ExtendedAttributes>");
                        strBuff.append("\n");
                    }
                    strBuff.append("</DataField>");
                    strBuff.append("\n");
                }
            }

            strBuff.append("</DataFields>");
            strBuff.append("\n");
        }
    }

    /**
     * Writes one Participant per non-null related participant, and skips the section when there
     * are none.
     */
    public void writeParticipants(StringBuffer strBuff)
    {
        if(null == _process || null == strBuff)
            return;

        ENOVIDataObject aParticipants[] = _process.getRelatedObjects("Participants");
        if(null != aParticipants && 0 < Array.getLength(aParticipants))
        {
            strBuff.append("<Participants>");
            strBuff.append("\n");
            for(int participantsIndex = 0; null != aParticipants && participantsIndex < Array.getLength(aParticipants); participantsIndex++)
            {
                ENOVIDataObject participant = aParticipants[participantsIndex];
                if(null != participant)
                {
                    // The participant Id prefers V_resourceName and falls back to V_name; for
                    // example, with no resource name and the name "Reviewer", both Id and Name are
                    // "Reviewer".
                    String strParticipantId = (String)participant.getAttrValue("V_resourceName");
                    String strParticipantName = (String)participant.getAttrValue("V_name");
                    if(null == strParticipantId)
                        strParticipantId = strParticipantName;
                    // The process id is read only as a precondition for the Context attribute
                    // below.
                    String strProcessId = (String)_process.getAttrValue("V_id");
                    String strParticipantResourceCtxt = (String)participant.getAttrValue("V_resourceCtxt");
                    String strParticipantDescription = (String)participant.getAttrValue("V506_description");
                    String strParticipantExpression = (String)participant.getAttrValue("V_expression");
                    String strParticipantCondition = (String)participant.getAttrValue("V_condition");
                    strBuff.append("<Participant Id = \"" + strParticipantId + "\" Name = \"" + strParticipantName + "\">");
                    strBuff.append("\n");
                    String strParticipantType = (String)participant.getAttrValue("V_type");
                    if(strParticipantType != null)
                    {
                        strBuff.append("<ParticipantType Type = \"" + strParticipantType + "\" />");
                        strBuff.append("\n");
                    }
                    if(null != strParticipantDescription)
                    {
                        strBuff.append("<Description>" + escapeForXML(strParticipantDescription) + "</Description>");
                        strBuff.append("\n");
                    }
                    boolean bOpened_ExtendedAttributes = false;
                    // Context is written only for ROLE participants, only when the process has an
                    // id, and only when the context differs from the participant id.
                    if(null != strParticipantResourceCtxt && null != strProcessId && !strParticipantResourceCtxt.equals(strParticipantId) && null != strParticipantType && strParticipantType.equals("ROLE"))
                    {
                        if(!bOpened_ExtendedAttributes)
                        {
                            strBuff.append("<ExtendedAttributes>");
                            strBuff.append("\n");
                            bOpened_ExtendedAttributes = true;
                        }
                        strBuff.append("<ExtendedAttribute");
                        strBuff.append(" Name = \"Context\" Value =\"" + strParticipantResourceCtxt + "\"/>");
                    }
                    if(null != strParticipantExpression)
                    {
                        if(!bOpened_ExtendedAttributes)
                        {
                            strBuff.append("<ExtendedAttributes>");
                            strBuff.append("\n");
                            bOpened_ExtendedAttributes = true;
                        }
                        strBuff.append("<ExtendedAttribute");
                        strBuff.append(" Name = \"PerformerExpr\" Value = \"" + strParticipantExpression + "\"/>");
                        strBuff.append("\n");
                    }
                    if(null != strParticipantCondition)
                    {
                        if(!bOpened_ExtendedAttributes)
                        {
                            strBuff.append("<ExtendedAttributes>");
                            strBuff.append("\n");
                            bOpened_ExtendedAttributes = true;
                        }
                        strBuff.append("<ExtendedAttribute");
                        strBuff.append(" Name = \"PerformerCond\" Value = \"" + strParticipantCondition + "\"/>");
                        strBuff.append("\n");
                    }
                    if(bOpened_ExtendedAttributes)
                    {
                        strBuff.append("</ExtendedAttributes>");
                        strBuff.append("\n");
                    }
                    strBuff.append("</Participant>");
                    strBuff.append("\n");
                }
            }

            strBuff.append("</Participants>");
            strBuff.append("\n");
        }
    }

    /**
     * Writes the Applications section and returns the helpers built for it, or null when the
     * process has no applications or the buffer or process is missing.
     */
    public Vector writeApplications(StringBuffer strBuff)
    {
        if(null == _process || null == strBuff)
            return null;

        ENOVIDataObject aApplications[] = _process.getRelatedObjects("Applications");
        if(null != aApplications && 0 < Array.getLength(aApplications))
        {
            // Collects one helper per non-null application, including applications that have no
            // type.
            Vector applIdNameVector = new Vector();
            strBuff.append("<Applications>");
            strBuff.append("\n");
            for(int applicationIndex = 0; null != aApplications && applicationIndex < Array.getLength(aApplications); applicationIndex++)
            {
                ENOVIDataObject application = aApplications[applicationIndex];
                if(null != application)
                {
                	String strAppl_Id = (String)application.getAttrValue("V_id");
                	String strAppl_Name = (String)application.getAttrValue("V_name");
                	String strAppl_Type = (String)application.getAttrValue("V_type");
                	// The type is upper-cased before the comparison, so "tool" and "Tool" both
                	// become APPLICATION; other types keep their upper-cased text.
                	if(null != strAppl_Type)
                		strAppl_Type = strAppl_Type.toUpperCase();
                	if(strAppl_Type != null && strAppl_Type.equals("TOOL"))
                		strAppl_Type = "APPLICATION";
                	String strAttribute_Id = null;
                	String strTool_Name = (String)application.getAttrValue("V_toolName");
                	ENOVApplicationParamHelper paramPair1;
                	ENOVApplicationParamHelper paramPair2;
                	// The helper holds V_id as id, V_name as name and the normalised type; it is
                	// added before the XML is written.
                	ENOVApplicationParamHelper tempToolNameId = new ENOVApplicationParamHelper();
                	tempToolNameId.setId(strAppl_Id);
                	tempToolNameId.setName(strAppl_Name);
                	tempToolNameId.setType(strAppl_Type);
                	applIdNameVector.addElement(tempToolNameId);
                	// Parameter lists hold "a:b" entries; prepareIdTypesPairsFromParams returns
                	// helpers whose id is b and whose name is a, and entries with fewer than two
                	// parts are dropped.
                	Object inParams = application.getAttrValue("V_inParameters");
                	Object outParams = application.getAttrValue("V_outParameters");
                	Vector idTYpeIN = prepareIdTypesPairsFromParams(inParams); // Vector of parameter id/type pairs
                	Vector idTypeOUT = prepareIdTypesPairsFromParams(outParams);
                    
                    // The Application Id is always V_name. For APPLICATION types the Name is
                    // V_toolName, and for all other types the name is repeated.
                    if(null != strAppl_Type && strAppl_Type.equals("APPLICATION"))
                        strBuff.append("<Application Id = \"" + strAppl_Name + "\" Name = \"" + strTool_Name + "\">");
                    else
                        strBuff.append("<Application Id = \"" + strAppl_Name + "\" Name = \"" + strAppl_Name + "\">");
                    strBuff.append("\n");
                    String strDescriptionP_Appl = (String)application.getAttrValue("V_description");
                    if(null != strDescriptionP_Appl)
                    {
                        strBuff.append("<Description>" + escapeForXML(strDescriptionP_Appl) + "</Description>");
                        strBuff.append("\n");
                    }
                    strBuff.append("<FormalParameters>");
                    strBuff.append("\n");
                    // One index counts both lists, starting at 1; two IN entries and one OUT entry
                    // get indexes 1, 2 and 3.
                    int paramIndex = 1;
                    if(null != idTYpeIN)
                    {
                    	for(int ix = 0; ix < idTYpeIN.size() ; ix++)
                    	{
                    		paramPair1 = (ENOVApplicationParamHelper)idTYpeIN.elementAt(ix);
                    		strAttribute_Id = paramPair1.getId();
                    		// For an entry "STRING:count" the parameter Id is "count" and the data
                    		// type written is STRING, because the helper's name holds the first
                    		// part.
                    		String strAttribute_Type = paramPair1.getName();
                    		strBuff.append("<FormalParameter Id = \"" + strAttribute_Id + "\" Mode = \"IN\" Index = \"" + Integer.toString(paramIndex) + "\">");
                        	strBuff.append("\n");
                        	paramIndex++;
                        	writeDataType(strBuff, strAttribute_Type);
                        	strBuff.append("</FormalParameter>");
                        	strBuff.append("\n");

                    	}
                    }
                    // OUT parameters follow all IN parameters, so their indexes continue after the
                    // last IN index.
                    if(null != idTypeOUT)
                    {
                    	for(int ix1 = 0; ix1 < idTypeOUT.size();ix1++)
                    	{
                    		paramPair2 = (ENOVApplicationParamHelper)idTypeOUT.elementAt(ix1);
                    		strAttribute_Id = paramPair2.getId();
                    		String strAttribute_Type = paramPair2.getName();
                    		strBuff.append("<FormalParameter Id = \"" + strAttribute_Id + "\" Mode = \"OUT\" Index = \"" + Integer.toString(paramIndex) + "\">");
                    		paramIndex++;
                    		writeDataType(strBuff, strAttribute_Type);
                        	strBuff.append("</FormalParameter>");
                    	}
                    }
                    strBuff.append("</FormalParameters>");
                    // The ApplicationType attribute repeats the normalised type, so it reads
                    // APPLICATION for tool-typed applications.
                    if(null != strAppl_Type)
                    {
                        strBuff.append("<ExtendedAttributes>");
                        strBuff.append("\n");
                        strBuff.append("<ExtendedAttribute");
                        strBuff.append(" Name=\"ApplicationType\" Value = \"" + strAppl_Type + "\"/>");
                        strBuff.append("\n");
                        strBuff.append("</ExtendedAttributes>");
                        strBuff.append("\n");
                    }
                    strBuff.append("</Application>");
                    strBuff.append("\n");
                }
            }

            strBuff.append("</Applications>");
            strBuff.append("\n");
            // Returned only when at least one application existed; an empty list of related
            // objects gives null instead.
            return applIdNameVector;
        } else
        {
            return null;
        }
    }

    /**
     * Writes the Activities section, framed by fixed Start and Stop nodes, and returns the
     * name-to-id map. As side effects it fills the caller's by-reference list and child-to-owner
     * table.
     */
    public Hashtable writeActivities(StringBuffer strBuff, Vector vApplicationHelpers, Vector vHByRefeferenceChildActivities, Hashtable htHActivityeHashtable)
    {
        if(null == _process || null == strBuff)
            return null;

            // The Vector passed in is replaced by what getSubgraphsRecursive returns, starting
            // from BEGIN; the result is used for every child and parent lookup below.
            Vector vIntermediateTaskAll = new Vector();
            vIntermediateTaskAll = _processGraphHelper.getSubgraphsRecursive("BEGIN", vIntermediateTaskAll, null);
                       
        ENOVIDataObject aActivities[] = _process.getRelatedObjects("Activities");
        strBuff.append("<Activities>");
        strBuff.append("\n");
        // The Start pseudo-activity is always written first, even when the process has no
        // activities, so transitions out of BEGIN have a target.
        strBuff.append("<Activity Id=\"Start\" Name=\"Start\">");
        strBuff.append("\n");
        strBuff.append("<Description>Terminal Node</Description>");
        strBuff.append("\n");
        strBuff.append("<Route></Route>");
        strBuff.append("\n");
        strBuff.append("<Icon>Start</Icon>");
        strBuff.append("\n");
        strBuff.append("</Activity>");
        strBuff.append("\n");
        
        // The map is filled from every non-null activity, including block activities that are
        // never written as Activity elements.
        Hashtable nameIdMap =  new Hashtable();
        
        Vector vManyInstantiations = new Vector();
        for(int activityIndex = 0; null != aActivities && activityIndex < Array.getLength(aActivities); activityIndex++)
        {
            ENOVIDataObject activity = aActivities[activityIndex];
            if(null != activity)
            {
                String activityId = (String)activity.getAttrValue("V_id");
                String activityName2 = (String)activity.getAttrValue("V_name");
                String activityMultistate = (String)activity.getAttrValue("V_multiplicity");
                String activityType = activity.getObjectType();
                // Block activities map their name to itself instead of to V_id, so a reference to
                // a block resolves to the block name.
                if (activityType != null && (activityType.equals("WFInlineBlockActivity") || activityType.equals("WFD_BlockActivity")))
                {
                	nameIdMap.put(activityName2, activityName2);
                }
                else
                {
                	nameIdMap.put(activityName2, activityId);
                }
                // The MANY check ignores case; these names become candidates for by-reference
                // handling below.
                if((activityMultistate != null) && (activityMultistate.equalsIgnoreCase("MANY")))
                	vManyInstantiations.addElement(activityName2);
            }
        }
        
        Vector vTransitions_MANY = new Vector();        
        Vector vBlock_Hints = new Vector();

        // A first pass over transitions records every endpoint name and turns block transitions
        // into hints that are applied later to the activity inside the block.
        ENOVIDataObject aTransitions[] = _process.getRelatedObjects("Transitions");
        for(int activityIndex = 0; null != aTransitions && activityIndex < Array.getLength(aTransitions); activityIndex++)
        {
        	ENOVIDataObject transition = aTransitions[activityIndex];
        	String strTo = (String)transition.getAttrValue("V_to");
        	String strFrom = (String)transition.getAttrValue("V_from");
        	// An activity name that appears in this list has at least one transition, so it is not
        	// treated as by-reference.
        	vTransitions_MANY.addElement(strTo);
        	vTransitions_MANY.addElement(strFrom);
        	String strKind = (String)transition.getAttrValue("C_kind");
        	// For BLOCK_BEGIN the hint id is the target activity and its name is the source block;
        	// for example, Blk to Task1 gives id Task1 and name Blk.
        	if(strKind != null && strKind.equals("BLOCK_BEGIN"))
        	{
        		ENOVApplicationParamHelper tempToolNameId = new ENOVApplicationParamHelper();
        		tempToolNameId.setId(strTo);
        		tempToolNameId.setName(strFrom);
        		tempToolNameId.setType("BLOCK_BEGIN");
        		vBlock_Hints.addElement(tempToolNameId);
        	}
        	else
            if(strKind != null && strKind.equals("BLOCK_END"))
            {
                // For BLOCK_END the direction is reversed: the hint id is the source activity and
                // its name is the target block.
                ENOVApplicationParamHelper tempToolNameId = new ENOVApplicationParamHelper();
                tempToolNameId.setId(strFrom);
                tempToolNameId.setName(strTo);
                tempToolNameId.setType("BLOCK_END");
                vBlock_Hints.addElement(tempToolNameId);
            }
        }
             
        // Activities with MANY instantiation that appear in no transition are by-reference:
        // collect their "_Many" child activities and map each child name back to the activity.
        for(int activityIndex = 0; null != vManyInstantiations && activityIndex < vManyInstantiations.size(); activityIndex++)
           {
        	   String strName = (String)vManyInstantiations.elementAt(activityIndex);
        	   
        	   // A MANY activity with no transitions is handled only when a node named with a
        	   // "_Many" suffix exists; for example, "Review" looks for "Review_Many".
        	   if(null != vTransitions_MANY && !vTransitions_MANY.contains(strName) )
        	   {
        		   //This activity is reference only
        		   String strChildName = strName + "_Many";        		   
        		   if(null != nameIdMap && nameIdMap.get(strChildName) != null)
        		   {
        			   // The children of the "_Many" node are taken from the subgraphs computed
        			   // above.
        			   Vector vNodesChilds =  _processGraphHelper.getChildrenNodes(strChildName, vIntermediateTaskAll);
        			   for(int j = 0; null != vHByRefeferenceChildActivities && null != vNodesChilds && j < vNodesChilds.size(); j++)
        				   vHByRefeferenceChildActivities.addElement(vNodesChilds.elementAt(j));
        			   // The "_Many" node itself is skipped as well, and mapping it to its owner
        			   // lets writeTransitions redirect its transitions to the owner; for example,
        			   // Review_Many maps to Review.
        			   vHByRefeferenceChildActivities.addElement(strChildName);
        			   htHActivityeHashtable.put(strChildName, strName);
        		   }
        		   
        	   }
           }
        
        for(int activityIndex = 0; null != aActivities && activityIndex < Array.getLength(aActivities); activityIndex++)
        {
            ENOVIDataObject activity = aActivities[activityIndex];
            if(null != activity)
            {
                String activityType = activity.getObjectType();

                WSTraceMgr.println("-------------------------------------");
                WSTraceMgr.println("Activity type ::  " + activityType);
                WSTraceMgr.println("-------------------------------------");

                // Block activities are never written as Activity elements; they show up only
                // through InlineBlock restrictions and SubActivityOf values.
                if(activityType != null && (activityType.equals("WFInlineBlockActivity") || activityType.equals("WFD_BlockActivity")))
                    continue;
                
                String strActName = (String)activity.getAttrValue("V_name");
                // Activities named in the by-reference list are not written. Activities without a
                // name are always written, and they get no Name attribute.
                if (strActName == null || !vHByRefeferenceChildActivities.contains(strActName))
                {
                	//This name is not by reference converted;
                	String strAct_Id = (String)activity.getAttrValue("V_id");
                	String strP_Description = (String)activity.getAttrValue("V_description");        
                	String strIcon = (String)activity.getAttrValue("C_icon");
                	String strP_priority = (String)activity.getAttrValue("V_priority");
                	String strPerformer = null;        
                	String strP_Cost = (String)activity.getAttrValue("V_cost");

                	String strP_WaitTime = null;
                	Integer intP_WaitTime = (Integer)activity.getAttrValue("V_waitingTime");
                	if(null != intP_WaitTime)
                		strP_WaitTime = intP_WaitTime.toString();
                	String strDocumentation = (String)activity.getAttrValue("V_documentation");
                	String strDurationUnit = (String)activity.getAttrValue("V_durationUnit");
                	String strEntryCondition = (String)activity.getAttrValue("V_entryCondition");
                	String strExitCondition = (String)activity.getAttrValue("V_exitCondition");
                	String strStartMode = (String)activity.getAttrValue("C_startMode");        
                	String strFinishMode = (String)activity.getAttrValue("C_finishMode");        
                	String strP_Duaration = null;
                	Integer intP_Duaration = (Integer)activity.getAttrValue("V_duration");
                	if(intP_Duaration != null)
                		strP_Duaration = intP_Duaration.toString();
                	String strP_MULTIPLICITY = (String)activity.getAttrValue("V_multiplicity");

                	// Only the first related performer is used; any others are ignored.
                	ENOVIDataObject aPerformer[] = activity.getRelatedObjects("Performer");
                	if(null != aPerformer && Array.getLength(aPerformer) > 0)
                	{
                		ENOVIDataObject aPerformerToBeSet = aPerformer[0];
                		if(null != aPerformerToBeSet)
                			strPerformer = (String)aPerformerToBeSet.getAttrValue("V_resourceName");
                	}

                	Object objAllowedValues = null;
                	Object objTypes = null;

                	String strP_DelInt = null;
                	Integer intP_DelInt = null;

                	// Designer mode reads required inputs and outputs and V_delinquencyInterval;
                	// otherwise expected inputs and outputs and V506_del_int are used.
                	if(_isDesigner)
                	{
                		objAllowedValues = activity.getAttrValue("V_requiredInputs");
                		objTypes = activity.getAttrValue("V_requiredOutputs");
                		intP_DelInt = (Integer)activity.getAttrValue("V_delinquencyInterval");
                	} else
                	{
                		objAllowedValues = activity.getAttrValue("C_expectedInputs");
                		objTypes = activity.getAttrValue("C_expectedOutputs");
                		intP_DelInt = (Integer)activity.getAttrValue("V506_del_int");
                	}
                	if(null != intP_DelInt)
                		strP_DelInt = intP_DelInt.toString();
                	// Duration and working time default to "0" so TimeEstimation always has
                	// numbers, while WaitTime and Cost are written empty when absent.
                	if(null == strP_Duaration)
                		strP_Duaration = "0";
                	String strP_WorkingTime = null;
                	Integer intP_WorkingTime = (Integer)activity.getAttrValue("V_workingTime");
                	if(intP_WorkingTime != null)
                		strP_WorkingTime = intP_WorkingTime.toString();
                	if(null == strP_WorkingTime)
                		strP_WorkingTime = "0";
                	// The Id is written unconditionally, and a null V_id appears as the text
                	// "null".
                	strBuff.append("<Activity Id = \"" + strAct_Id);
                	if(null != strActName)
                		strBuff.append("\" Name = \"" + strActName);
                	strBuff.append("\">");
                	strBuff.append("\n");
                	if(null != strP_Description)
                		strBuff.append("<Description>" + escapeForXML(strP_Description) + "</Description>");
                	if(null != strP_DelInt)
                	{
                		strBuff.append("<Limit>" + strP_DelInt + "</Limit>");
                		strBuff.append("\n");
                	}
                	if(null != strIcon)
                	{
                		strBuff.append("<Icon>" + strIcon + "</Icon>");
                		strBuff.append("\n");
                	}
                	if(null != strP_priority)
                	{
                		strBuff.append("<Priority>" + strP_priority + "</Priority>");
                		strBuff.append("\n");
                	}
                	if(null != strPerformer)
                	{
                		strBuff.append("<Performer>" + strPerformer + "</Performer>");
                		strBuff.append("\n");
                	}
                	// AUTO and MANUAL are mapped to Automatic and Manual; any other mode text is
                	// written unchanged.
                	if(null != strStartMode)
                	{
                		if("AUTO".equals(strStartMode))
                			strStartMode = "Automatic";
                		else
                			if("MANUAL".equals(strStartMode))
                				strStartMode = "Manual";
                		strBuff.append("<StartMode>" + strStartMode + "</StartMode>");
                		strBuff.append("\n");
                	}
                	if(null != strFinishMode)
                	{
                		if("AUTO".equals(strFinishMode))
                			strFinishMode = "Automatic";
                		else
                			if("MANUAL".equals(strFinishMode))
                				strFinishMode = "Manual";
                		strBuff.append("<FinishMode>" + strFinishMode + "</FinishMode>");
                		strBuff.append("\n");
                	}
                	// Route activities get no SimulationInformation; every other activity always
                	// gets one, with Instantiation defaulting to ONCE.
                	if(!activityType.equals("WFRouteActivity") && !activityType.equals("WFD_RouteActivity"))
                	{
                		strBuff.append("<SimulationInformation ");
                		if(strP_MULTIPLICITY == null)
                			strP_MULTIPLICITY = "ONCE";
                		if(strP_MULTIPLICITY != null)
                			strBuff.append("Instantiation=\"" + strP_MULTIPLICITY + "\"");
                		strBuff.append(">");
                		if(null != strP_Cost)
                			strBuff.append("<Cost>" + strP_Cost + "</Cost>");
                		else
                			strBuff.append("<Cost></Cost>");
                		strBuff.append("\n");
                		strBuff.append("<TimeEstimation>");
                		strBuff.append("\n");
                		if(null != strP_WaitTime)
                			strBuff.append("<WaitTime>" + strP_WaitTime + "</WaitTime>");
                		else
                			strBuff.append("<WaitTime></WaitTime>");
                		strBuff.append("\n");
                		strBuff.append("<WorkingTime>" + strP_WorkingTime + "</WorkingTime>");
                		strBuff.append("\n");
                		strBuff.append("<Duration>" + strP_Duaration + "</Duration>");
                		strBuff.append("\n");
                		strBuff.append("</TimeEstimation>");
                		strBuff.append("\n");
                		strBuff.append("</SimulationInformation>");
                		strBuff.append("\n");
                	}
                	// Documentation is always written, even when empty.
                	strBuff.append("<Documentation>");
                	if(null != strDocumentation)
                		strBuff.append(strDocumentation);
                	strBuff.append("</Documentation>");
                	strBuff.append("\n");
                	// All block hints for one activity share a single TransitionRestriction, and
                	// TransitionRestrictions stays open until joins and splits are written.
                	boolean bOpened_TransitionRestrictions = false;
                	boolean bOpened_TransitionRestriction = false;
                	// Hints are matched on the activity name; an activity with no name gets no
                	// InlineBlock entries.
                	for(int index = 0; null != vBlock_Hints && index < vBlock_Hints.size() && null != strActName; index++)
                	{
                		ENOVApplicationParamHelper paramIDNameIDTYpe = (ENOVApplicationParamHelper)vBlock_Hints.elementAt(index);
                		if(null != paramIDNameIDTYpe && null != paramIDNameIDTYpe.getId() && strActName.equals(paramIDNameIDTYpe.getId()))
                		{
                			String strActionName = paramIDNameIDTYpe.getType();
                			String strBlockId = paramIDNameIDTYpe.getName();
                			// A BLOCK_BEGIN hint writes the block name as Begin with the literal
                			// End, while a BLOCK_END hint writes the block name as End with the
                			// literal Begin.
                			if(strActionName != null && strActionName.equals("BLOCK_BEGIN"))
                			{
                				if(!bOpened_TransitionRestrictions)
                				{
                					strBuff.append("<TransitionRestrictions>");
                					bOpened_TransitionRestrictions = true;
                				}
                				if(!bOpened_TransitionRestriction)
                				{
                					strBuff.append("<TransitionRestriction>");
                					bOpened_TransitionRestriction = true;
                				}
                				strBuff.append("\n");
                				strBuff.append("<InlineBlock End = \"End\" Begin =\"" + strBlockId + "\">");
                				strBuff.append("\n");
                				strBuff.append("</InlineBlock>");
                				strBuff.append("\n");
                			} else
                				if(strActionName != null && strActionName.equals("BLOCK_END"))
                				{
                					if(!bOpened_TransitionRestrictions)
                					{
                						strBuff.append("<TransitionRestrictions>");
                						bOpened_TransitionRestrictions = true;
                					}
                					if(!bOpened_TransitionRestriction)
                					{
                						strBuff.append("<TransitionRestriction>");
                						bOpened_TransitionRestriction = true;
                					}
                					strBuff.append("\n");
                					strBuff.append("<InlineBlock End =\"" + strBlockId + "\" Begin =\"Begin\">");
                					strBuff.append("\n");
                					strBuff.append("</InlineBlock>");
                					strBuff.append("\n");
                				}
                		}
                	}

                	// The shared hint restriction is closed before any join, so each join and
                	// split gets its own TransitionRestriction.
                	if(bOpened_TransitionRestriction)
                		strBuff.append("</TransitionRestriction>");
                	
                	// TransitionRestrictions is opened here only if no hint opened it and joins
                	// exist; the join loop runs only while it is open.
                	ENOVIDataObject aJoins[] = activity.getRelatedObjects("Join");
                	if(!bOpened_TransitionRestrictions && null != aJoins && Array.getLength(aJoins) > 0 )
                	{                		
                			strBuff.append("<TransitionRestrictions>");
                			bOpened_TransitionRestrictions = true;
                	}
                	// Each non-null join yields a TransitionRestriction. The Join element inside
                	// it appears only for join object types WFD_Join or WFJoin, and carries V_kind
                	// as Type.
                	for(int index = 0; bOpened_TransitionRestrictions && null != aJoins && index < Array.getLength(aJoins); index++)
                	{
                		ENOVIDataObject join = aJoins[index];
                		if(null != join)
                		{
                			String objJoinType = join.getObjectType();

                			String strJoinKind = (String)join.getAttrValue("V_kind");

                			strBuff.append("<TransitionRestriction>");
                			strBuff.append("\n");
                			// Join objects of other types still produce an empty
                			// TransitionRestriction.
                			if(objJoinType == null || (!objJoinType.equals("WFD_Join") && !objJoinType.equals("WFJoin")))
                				;
                			else
                				strBuff.append("<Join Type = \"" + strJoinKind + "\" />");
                			strBuff.append("</TransitionRestriction>");
                			strBuff.append("\n");
                		}
                	}

                	// Splits follow the same pattern as joins: open the container if it is still
                	// closed, then write one restriction per non-null split.
                	ENOVIDataObject aSplits[] = activity.getRelatedObjects("Split");
                	if(!bOpened_TransitionRestrictions && null != aSplits && Array.getLength(aSplits) > 0)
                	{
                		strBuff.append("<TransitionRestrictions>");
                		bOpened_TransitionRestrictions = true;
                	}
                	// A Split element with V_kind as its Type appears only for split object types
                	// WFD_Split or WFSplit.
                	for(int index = 0; bOpened_TransitionRestrictions && null != aSplits && index < Array.getLength(aSplits); index++)
                	{
                		ENOVIDataObject split = aSplits[index];
                		if(null != split)
                		{
                			String objSplitType = split.getObjectType();

                			String strSplitKind = (String)split.getAttrValue("V_kind");

                			strBuff.append("<TransitionRestriction>");
                			strBuff.append("\n");
                			if(objSplitType == null || (!objSplitType.equals("WFD_Split") && !objSplitType.equals("WFSplit")))
                				;
                			else
                				strBuff.append("<Split Type = \"" + strSplitKind + "\" />");
                			strBuff.append("</TransitionRestriction>");
                			strBuff.append("\n");
                		}
                	}

                	// Closed once, after hints, joins and splits, whichever of them opened it.
                	if(bOpened_TransitionRestrictions)
                		strBuff.append("</TransitionRestrictions>");
                	String strApprovalMode = (String)activity.getAttrValue("V_mode");
                	String strDynamicType = (String)activity.getAttrValue("V_approvalCriteria");
                	String strSoughtResponse = (String)activity.getAttrValue("V_soughtResponse");

                	Object objAllowResponses = activity.getAttrValue("V_allowedResps");

                	String strDefaultResponse = (String)activity.getAttrValue("V_defaultResponse");

                	String strVSpecificNumber = null;
                	Integer intVSpecificNumber = (Integer)activity.getAttrValue("V_specificNumber");
                	if(intVSpecificNumber != null)
                		strVSpecificNumber = intVSpecificNumber.toString();
                	String strCExpectedCFT = null;
                	Integer intCExpectedCFT = (Integer)activity.getAttrValue("C_expectedCFT");
                	if(intCExpectedCFT != null)
                		strCExpectedCFT = intCExpectedCFT.toString();
                	String strV_WorkingLCycleName = (String)activity.getAttrValue("V_workingLCycleName");

                	WSTraceMgr.println("=========Looking for parent Id for name == " + strActName);
                	// The graph helper gives the parent's name; below it is turned into an id
                	// through nameIdMap, so a block parent becomes its own name.
                	String strActivityParent = _processGraphHelper.getParentId(strActName, vIntermediateTaskAll);

                	strBuff.append("<ExtendedAttributes>");
                	strBuff.append("\n");
                	String strParent = null;

                	if (activityType != null && (activityType.equals("WFInlineBlockActivity") || activityType.equals("WFD_BlockActivity")))
                	{
                    strParent = strActivityParent;
                	}
                	else if (nameIdMap != null && strActivityParent != null)
                	{
                    	// A parent that is missing from nameIdMap gives null, and then no
                    	// SubActivityOf attribute is written.
                    	strParent = (String)nameIdMap.get(strActivityParent);
                    	WSTraceMgr.println("Found parent Id as ::  " + strParent);
                	}

                	if(null != strParent)
                	{
                		strBuff.append("<ExtendedAttribute");
                		strBuff.append(" Name = \"SubActivityOf\" Value = \"" + strParent + "\"/>");
                		strBuff.append("\n");
                	}
                	else
                	{
                		WSTraceMgr.println("ParentId is NULL");
                	}
                	// Inputs and outputs may be stored as a String array or as a comma-separated
                	// string; each non-null entry becomes its own IN or OUT attribute.
                	if(null != objAllowedValues)
                	{
                		Vector vIN = getMultiParamsFromStringArray(objAllowedValues);
                		for(int ix = 0; null != vIN && ix < vIN.size(); ix++)
                		{
                			String str = (String)vIN.elementAt(ix);
                			if(null != str)
                			{
                				strBuff.append("<ExtendedAttribute");
                				strBuff.append(" Name = \"IN\" Value = \"" + str + "\"/>");
                				strBuff.append("\n");
                			}
                		}

                	}
                	if(null != objTypes)
                	{
                		Vector vOUT = getMultiParamsFromStringArray(objTypes);
                		for(int ix = 0; null != vOUT && ix < vOUT.size(); ix++)
                		{
                			String str = (String)vOUT.elementAt(ix);
                			if(null != str)
                			{
                				strBuff.append("<ExtendedAttribute");
                				strBuff.append(" Name = \"OUT\" Value = \"" + str + "\"/>");
                				strBuff.append("\n");
                			}
                		}

                	}
                	if(null != strDurationUnit)
                	{
                		strBuff.append("<ExtendedAttribute");
                		strBuff.append(" Name = \"TimeUnit\" Value = \"" + strDurationUnit + "\"/>");
                		strBuff.append("\n");
                	}
                	if(null != strCExpectedCFT)
                	{
                		strBuff.append("<ExtendedAttribute");
                		strBuff.append(" Name = \"ExpectedCFT\" Value = \"" + strCExpectedCFT + "\"/>");
                		strBuff.append("\n");
                	}
                	// Writes ManualActivityType for manual, approval and approval-subflow
                	// activities, and nothing for other types.
                	addManualActivityType(strBuff, activityType);
                	if(null != strApprovalMode)
                	{
                		strBuff.append("<ExtendedAttribute");
                		strBuff.append(" Name = \"ApprovalMode\" Value = \"" + strApprovalMode + "\"/>");
                		strBuff.append("\n");
                	}
                	if(null != strDynamicType)
                	{
                		strBuff.append("<ExtendedAttribute");
                		// The stored value FYAUnanimous is written as Unanimous; other values are
                		// written unchanged.
                		if(strDynamicType.equals("FYAUnanimous"))
                			strDynamicType = "Unanimous";
                		strBuff.append(" Name = \"DynamicType\" Value = \"" + strDynamicType + "\"/>");
                		strBuff.append("\n");
                	}
                	if(null != strSoughtResponse)
                	{
                		strBuff.append("<ExtendedAttribute");
                		strBuff.append(" Name = \"SoughtResponse\" Value = \"" + strSoughtResponse + "\"/>");
                		strBuff.append("\n");
                	}
                	if(null != strVSpecificNumber)
                	{
                		strBuff.append("<ExtendedAttribute");
                		strBuff.append(" Name = \"SpecificNumber\" Value = \"" + strVSpecificNumber + "\"/>");
                		strBuff.append("\n");
                	}
                	if(null != strV_WorkingLCycleName)
                	{
                		strBuff.append("<ExtendedAttribute");
                		strBuff.append(" Name = \"CustomizedLifeCycle\" Value = \"" + strV_WorkingLCycleName + "\"/>");
                		strBuff.append("\n");
                	}
                	// Allowed responses are written for every activity type, one AppRespListValue
                	// per non-null entry.
                	addAppRespListValuesAsExtendedAttribs(getMultiParamsFromStringArray(objAllowResponses), strBuff);
                	String strIsSecured = null;
                	Boolean boolP_IsSecured = (Boolean)activity.getAttrValue("V_isSecured");
                	// The Boolean becomes TRUE or FALSE text, or stays null when the attribute is
                	// missing.
                	if(null != boolP_IsSecured && boolP_IsSecured.booleanValue())
                		strIsSecured = "TRUE";
                	else
                		if(null != boolP_IsSecured)
                			strIsSecured = "FALSE";
                	Object V_AllowedRCodes = activity.getAttrValue("V_allowedRCodes");
                	String strDefaultRCode = (String)activity.getAttrValue("V_defaultRCode");
                	WSTraceMgr.println("In object typ is ::::::::" + activityType);
                	// Security, reason-code and default-response attributes are written only for
                	// approval activities and approval subflows.
                	if(null != activityType && (activityType.equals("WFApprovalActivity") || activityType.equals("WFD_ApprovalActivity") || activityType.equals("WFApprovalSubflow") || activityType.equals("WFD_ApprovalSubflow")))
                	{
                		if(strIsSecured != null)
                		{
                			strBuff.append("<ExtendedAttribute");
                			strBuff.append(" Name = \"IsSecured\" Value = \"" + strIsSecured + "\"/>");
                			strBuff.append("\n");
                		}
                		if(V_AllowedRCodes != null)
                		{
                			Vector vBIND_NEW = getMultiParamsFromStringArray(V_AllowedRCodes);
                			for(int ix = 0; null != vBIND_NEW && ix < vBIND_NEW.size(); ix++)
                			{
                				String str = (String)vBIND_NEW.elementAt(ix);
                				if(null != str)
                				{
                					strBuff.append("<ExtendedAttribute");
                					strBuff.append(" Name = \"AllowedRCodeValue\" Value = \"" + str + "\"/>");
                					strBuff.append("\n");
                				}
                			}

                		}
                		if(null != strDefaultResponse)
                		{
                			strBuff.append("<ExtendedAttribute");
                			strBuff.append(" Name = \"DefaultResponse\" Value = \"" + strDefaultResponse + "\"/>");
                			strBuff.append("\n");
                		}
                		if(strDefaultRCode != null)
                		{
                			strBuff.append("<ExtendedAttribute");
                			strBuff.append(" Name = \"DefaultRCode\" Value = \"" + strDefaultRCode + "\"/>");
                			strBuff.append("\n");
                		}
                	}
                	// Approval subflows also write PerformerType and InstantiateOnce, mapping true
                	// to TRUE and false to FALSE.
                	if(null != activityType && (activityType.equals("WFApprovalSubflow") || activityType.equals("WFD_ApprovalSubflow")))
                	{
                		String strPerformerType = (String)activity.getAttrValue("V_performerType");
                		if(null != strPerformerType)
                		{
                			strBuff.append("<ExtendedAttribute");
                			strBuff.append(" Name = \"PerformerType\" Value = \"" + strPerformerType + "\"/>");
                			strBuff.append("\n");
                		}
                		Boolean boolInstantiateOnce = (Boolean)activity.getAttrValue("V_instantiateOnce");
                		String _instantiateOnce = null;
                		if(null != boolInstantiateOnce && boolInstantiateOnce.booleanValue())
                			_instantiateOnce = "TRUE";
                		else
                			if(null != boolInstantiateOnce)
                				_instantiateOnce = "FALSE";
                		if(null != _instantiateOnce)
                		{
                			strBuff.append("<ExtendedAttribute");
                			strBuff.append(" Name = \"InstantiateOnce\" Value = \"" + _instantiateOnce + "\"/>");
                			strBuff.append("\n");
                		}
                	}
                	// Plain subflows write SubprocessId from V_generatorId, and InstantiateOnce
                	// from the same true/false mapping.
                	if(null != activityType && (activityType.equals("WFSubflowActivity") || activityType.equals("WFD_SubflowActivity")))
                	{
                		String strGeneratorId = (String)activity.getAttrValue("V_generatorId");
                		Boolean boolInstantiateOnce = (Boolean)activity.getAttrValue("V_instantiateOnce");
                		String _instantiateOnce = null;
                		if(null != boolInstantiateOnce && !boolInstantiateOnce.booleanValue())
                			_instantiateOnce = "FALSE";
                		else
                			if(null != boolInstantiateOnce)
                				_instantiateOnce = "TRUE";
                		if(null != strGeneratorId)
                		{
                			strBuff.append("<ExtendedAttribute");
                			strBuff.append(" Name = \"SubprocessId\" Value = \"" + strGeneratorId + "\"/>");
                			strBuff.append("\n");
                		}
                		if(null != _instantiateOnce)
                		{
                			strBuff.append("<ExtendedAttribute");
                			strBuff.append(" Name = \"InstantiateOnce\" Value = \"" + _instantiateOnce + "\"/>");
                			strBuff.append("\n");
                		}
                	}
                	if(null != strEntryCondition)
                	{
                		strBuff.append("<ExtendedAttribute");
                		strBuff.append(" Name= \"EntryCondition\" Value = \"" + strEntryCondition + "\"/>");
                		strBuff.append("\n");
                	}
                	if(null != strExitCondition)
                	{
                		strBuff.append("<ExtendedAttribute");
                		strBuff.append(" Name = \"ExitCondition\" Value = \"" + strExitCondition + "\"/>");
                		strBuff.append("\n");
                	}
                	strBuff.append("</ExtendedAttributes>");
                	strBuff.append("\n");

                	// The Implementation form depends on the type: application calls write Tool
                	// entries, route writes Route, subflow writes SubFlow, loop writes Loop, and
                	// any other type writes No.
                	if(null != activityType)
                	{
                		if(activityType.equals("WFApplActivity") || activityType.equals("WFD_ApplicationActivity"))
                		{
                			strBuff.append("<Implementation>");
                			strBuff.append("\n");
                			// The activity itself is passed as the application whose Commands and
                			// Bind objects are read.
                			writeApplicationImpl(strBuff, activity, vApplicationHelpers);
                			strBuff.append("\n");
                			strBuff.append("</Implementation>");
                		} else
                			if(activityType.equals("WFRouteActivity") || activityType.equals("WFD_RouteActivity"))
                			{
                				strBuff.append("<Route/>");
                				strBuff.append("\n");
                			} else
                				if(activityType.equals("WFSubflowActivity") || activityType.equals("WFD_SubflowActivity"))
                				{
                					strBuff.append("<Implementation>");
                					strBuff.append("\n");
                					String strSubflowGebereredId = (String)activity.getAttrValue("V_generatorId");
                					String strExecType = (String)activity.getAttrValue("V_execMode");
                					if(null != strSubflowGebereredId)
                					{
                						// Execution is written even when V_execMode is null, and
                						// then appears as "null".
                						strBuff.append("<SubFlow Id = \"" + strSubflowGebereredId + "\" Execution = \"" + strExecType + "\">");
                						strBuff.append("\n");
                						strBuff.append("</SubFlow>");
                						strBuff.append("\n");
                					} else
                					{
                						// A subflow without a generator id gets a No
                						// implementation instead of a SubFlow.
                						strBuff.append("<No/>");
                					}
                					strBuff.append("</Implementation>");
                					strBuff.append("\n");
                				} else if(activityType.equals("WFLoopActivity") || activityType.equals("WFD_LoopActivity"))
                				{
                					String strLoopKind = (String)activity.getAttrValue("V_kind");
                					String strLoopConditon = (String)activity.getAttrValue("V_condition");
                					strBuff.append("<Implementation>");
                					strBuff.append("\n");
                					strBuff.append("<Loop");
                					// KIND is written only for REPEAT_UNTIL or WHILE; any other
                					// loop kind gives a Loop element without it.
                					if(null != strLoopKind && (strLoopKind.equals("REPEAT_UNTIL") || strLoopKind.equals("WHILE")))
                						strBuff.append(" KIND = \"" + strLoopKind + "\"");
                					strBuff.append(">");
                					strBuff.append("\n");
                					if(null != strLoopConditon)
                						strBuff.append("<Condition>" + strLoopConditon + "</Condition>");
                					strBuff.append("\n");
                					strBuff.append("</Loop>");
                					strBuff.append("</Implementation>");
                					strBuff.append("\n");
                				} else
                				{
                					// Every other activity type gets an explicit empty
                					// implementation.
                					strBuff.append("<Implementation>");
                					strBuff.append("<No/>");
                					strBuff.append("</Implementation>");
                				}
                	}
                	strBuff.append("</Activity>");
                	strBuff.append("\n");
                }
            }
        }

        // Stop is always written last, matching the "Stop" id that writeTransitions gives to
        // transitions into END.
        strBuff.append("<Activity Id=\"Stop\" Name=\"Stop\">");
        strBuff.append("\n");
        strBuff.append("<Description> Terminal Node </Description>");
        strBuff.append("\n");
        strBuff.append("<Route></Route>");
        strBuff.append("\n");
        strBuff.append("<Icon>Stop</Icon>");
        strBuff.append("\n");
        strBuff.append("</Activity>");
        strBuff.append("\n");
        strBuff.append("</Activities>");
        strBuff.append("\n");
        // The map is returned even if no activities were written; it is empty only when the
        // process has no activities.
        return nameIdMap;
    }

    /**
     * Writes one Transition per ordinary process transition, resolving endpoint names to activity
     * ids. It relies on the map, list and table that writeActivities produced.
     */
    public void writeTransitions(StringBuffer strBuff, Hashtable nameIdMap, Vector vHByRefeferenceChildActivities, Hashtable htHActivityeHashtable)
    {
        if(null == _process || null == strBuff)
            return;

        // In designer mode a missing name map stops the whole section; outside designer mode, ids
        // are read from related activities instead.
        if(null == nameIdMap && _isDesigner )
            return;
        ENOVIDataObject aTransitions[] = _process.getRelatedObjects("Transitions");
        if(null != aTransitions && 0 < Array.getLength(aTransitions))
        {
            strBuff.append("<Transitions>");
            strBuff.append("\n");
            for(int transitionsIndex = 0; null != aTransitions && transitionsIndex < Array.getLength(aTransitions); transitionsIndex++)
            {
                ENOVIDataObject transition = aTransitions[transitionsIndex];
                String fromName = (String)transition.getAttrValue("V_from");
                String toName = (String)transition.getAttrValue("V_to");
                String fromId = null;
                String toId = null;
                ENOVIDataObject source = null;
                ENOVIDataObject target = null;
                // Transitions without both V_from and V_to are only traced and produce no element.
                if(null != fromName && null != toName)
                {
                    // Map lookups give null for names not in the map, and the Transition then
                    // carries "null" in its From, To and Id.
                    if(null != nameIdMap)
                    {
                        fromId = (String)nameIdMap.get(fromName);
                        WSTraceMgr.println("In  write transitions nameIdMap get name =    "+fromName +"    returned   " + fromId);
                        toId = (String)nameIdMap.get(toName);
                        WSTraceMgr.println("In  write transitions nameIdMap get name =    "+fromName +"    returned   " + fromId);
                    } else
                    if(_isDesigner)
                    {
                        continue;
                    } else
                    {
                        // Without a map, the ids are read from the first SourceActivity and
                        // TargetActivity; if either is missing, the transition is skipped.
                        ENOVIDataObject aSourceActivity[] = transition.getRelatedObjects("SourceActivity");
                        ENOVIDataObject aTargetActivity[] = transition.getRelatedObjects("TargetActivity");
                        if(null != aSourceActivity && Array.getLength(aSourceActivity) > 0)
                            source = aSourceActivity[0];
                        if(null != aTargetActivity && Array.getLength(aTargetActivity) > 0)
                            target = aTargetActivity[0];
                        if(null != source && null != target)
                        {
                            fromId = (String)source.getAttrValue("V_id");
                            toId = (String)target.getAttrValue("V_id");
                        } else
                        {
                            continue;
                        }
                    }
                    // A transition touching a by-reference child is kept only when one end is a
                    // "_Many" node recorded in the table; all other such transitions are dropped.
                    if(vHByRefeferenceChildActivities != null && nameIdMap != null && (vHByRefeferenceChildActivities.contains(fromName) || vHByRefeferenceChildActivities.contains(toName)))
                    {
                    	
                    	// For example, a transition between two children of Review_Many matches no
                    	// table entry and is skipped.
                    	if(htHActivityeHashtable == null || (htHActivityeHashtable.get(fromName) == null && htHActivityeHashtable.get(toName) == null)) 
                    	{
                    		continue;
                    	}
                    	else
                    	{
                    		// The "_Many" end is renamed to its owner and takes the owner's id, so
                    		// Review_Many to Next is written as Review to Next.
                    		if(htHActivityeHashtable.get(fromName) != null)
                        	{
                        		fromName = (String)htHActivityeHashtable.get(fromName);
                        		fromId = (String)nameIdMap.get(fromName);

                        	}
                        	if(htHActivityeHashtable.get(toName) != null)
                        	{
                        		toName = (String)htHActivityeHashtable.get(toName);
                        		toId = (String)nameIdMap.get(toName);
                        	}
                    	}
                    }
                    
                    // BEGIN and END are renamed to the Start and Stop pseudo-activities that
                    // writeActivities always writes.
                    if(fromName != null && fromName.equals("BEGIN"))
                    {
                        fromName = "Start";
                        fromId = "Start";
                    }
                    if(toName != null && toName.equals("END"))
                    {
                        toName = "Stop";
                        toId = "Stop";
                    }
                    // For example, BEGIN to Check, where Check has the id a1, gives Name
                    // "Start~Check" and Id "Start-a1".
                    String strTransitionName = fromName + "~" + toName;
                    String strTransitionId = fromId + "-" + toId;
                    String str_V_condition = (String)transition.getAttrValue("V_condition");
                    // The condition is escaped for &, < and > in that order; & goes first so that
                    // the entities added by the later steps are not escaped again.
                    str_V_condition = correctCharsForXML(str_V_condition, "&", "&amp;");
                    str_V_condition = correctCharsForXML(str_V_condition, "<", "&lt;");
                    str_V_condition =correctCharsForXML(str_V_condition, ">", "&gt;");
                    String str_C_kind = (String)transition.getAttrValue("C_kind");
                    // Block-begin and block-end transitions produce no Transition element; they
                    // appear only as InlineBlock restrictions on activities.
                    if(str_C_kind == null || (!str_C_kind.equals("BLOCK_BEGIN") && !str_C_kind.equals("BLOCK_END")))
                    if(transition != null)
                    {
                        strBuff.append("<Transition Id = \"" + strTransitionId + "\" From = \"" + fromId + "\" To = \"" + toId + "\"");
                        strBuff.append("\n");
                        if(strTransitionName != null)
                            strBuff.append(" Name = \"" + strTransitionName + "\"");
                        String strLoopType = "NOLOOP";
                        // LOOP_BEGIN maps to FROMLOOP and LOOP_END to TOLOOP; all other kinds give
                        // NOLOOP.
                        if(str_C_kind != null && str_C_kind.equals("LOOP_BEGIN"))
                            strLoopType = "FROMLOOP";
                        else
                        if(str_C_kind != null && str_C_kind.equals("LOOP_END"))
                            strLoopType = "TOLOOP";
                        strBuff.append(" Loop = \"" + strLoopType + "\">");
                        if(null != str_V_condition)
                        {
                            strBuff.append("<Condition");
                            // Only OTHERWISE and REGULAR conditions get a Type, with REGULAR
                            // written as CONDITION; other kinds give a Condition without a Type.
                            if(str_C_kind != null && (str_C_kind.equals("OTHERWISE") || str_C_kind.equals("REGULAR")))
                            {
                                String strTstType = str_C_kind;
                                if(strTstType.equals("REGULAR"))
                                    strTstType = "CONDITION";
                                strBuff.append(" Type = \"" + strTstType + "\"");
                            }
                            strBuff.append(">" + str_V_condition + "</Condition>");
                        }
                        // Error transitions are marked only by a TransitionType extended
                        // attribute.
                        if(str_C_kind != null && str_C_kind.equals("ERROR"))
                        {
                            strBuff.append("<ExtendedAttributes>");
                            strBuff.append("\n");
                            strBuff.append("<ExtendedAttribute");
                            strBuff.append(" Name = \"TransitionType\" Value = \"" + str_C_kind + "\"/>");
                            strBuff.append("\n");
                            strBuff.append("</ExtendedAttributes>");
                            strBuff.append("\n");
                        }
                        strBuff.append("</Transition>");
                        strBuff.append("\n");
                    }
                } else
                {
                    // Such transitions are left out of the output; only this trace records them.
                    WSTraceMgr.println("In  write transitions fromName and toName are NULL");
                }
            }

            strBuff.append("</Transitions>");
            strBuff.append("\n");
        }
    }

    /**
     * Turns a type name into a DataType element in one of three forms, and writes nothing for a
     * null type.
     */
    private void writeDataType(StringBuffer strBuff, String strDataType)
    {
        if(null == strBuff)
            return;
        // STRING, FLOAT, INTEGER, REFERENCE and DATETIME are written as BasicType.
        if(strDataType != null && (strDataType.equals("STRING") || strDataType.equals("FLOAT") || strDataType.equals("INTEGER") || strDataType.equals("REFERENCE") || strDataType.equals("DATETIME")))
        {
            strBuff.append("<DataType>");
            strBuff.append("\n");
            strBuff.append("<BasicType Type = \"" + strDataType + "\" />");
            strBuff.append("\n");
            strBuff.append("</DataType>");
            strBuff.append("\n");
        } else
        if(null != strDataType && (strDataType.equals("BOOLEAN") || strDataType.equals("UNIT") || strDataType.equals("PERFORMER")))
        {
            // BOOLEAN, UNIT and PERFORMER are written as PlainType, even though BOOLEAN counts as
            // a basic scalar when initial values are chosen.
            strBuff.append("<DataType>");
            strBuff.append("\n");
            strBuff.append("<PlainType Type = \"" + strDataType + "\" />");
            strBuff.append("\n");
            strBuff.append("</DataType>");
            strBuff.append("\n");
        } else
        if(null != strDataType)
        {
            // Any other name is treated as a declared type id; for example, "Invoice" gives
            // DeclaredType Id "Invoice".
            strBuff.append("<DataType>");
            strBuff.append("\n");
            strBuff.append("<DeclaredType Id = \"" + strDataType + "\" />");
            strBuff.append("\n");
            strBuff.append("</DataType>");
            strBuff.append("\n");
        }
    }

    /**
     * Splits each "a:b" entry into a helper whose id is b and whose name is a. It returns null for
     * null input and an empty Vector when no entry qualifies.
     */
    private Vector prepareIdTypesPairsFromParams(Object params)
    {
        Vector finalVector = null;
        if(null == params)
            return null;
        Vector vHelperInNames = getMultiParamsFromStringArray(params);
        String strNameId = null;
        finalVector = new Vector();
        for(int ix = 0; ix < vHelperInNames.size(); ix++)
        {
            strNameId = (String)vHelperInNames.elementAt(ix);
            // StringTokenizer skips empty tokens, so "x::y" still yields x and y, and any tokens
            // after the second are ignored.
            StringTokenizer st = new StringTokenizer(strNameId, ":");
            int count = 0;
            String strId = null;
            String strType = null;
            if(st.hasMoreTokens())
            {
                count++;
                strId = st.nextToken();
            }
            if(st.hasMoreTokens())
            {
                count++;
                strType = st.nextToken();
            }
            // Entries with fewer than two parts, such as "x" or "", are dropped without output.
            if(count != 2 || null == strType || null == strId)
                continue;
            // The id and name are stored crossed; callers read the id as the parameter name and
            // the name as its type.
            ENOVApplicationParamHelper tempToolNameId = new ENOVApplicationParamHelper();
            tempToolNameId.setId(strType);
            tempToolNameId.setName(strId);
            finalVector.addElement(tempToolNameId);
        }

        return finalVector;
    }

    /**
     * Writes one AppRespListValue attribute per non-null value, and nothing for a null Vector.
     */
    private void addAppRespListValuesAsExtendedAttribs(Vector vStrResValues, StringBuffer strBuff)
    {
        if(null == vStrResValues || null == strBuff)
            return;
        for(int ix = 0; ix < vStrResValues.size() && null != vStrResValues; ix++)
        {
            String str = (String)vStrResValues.elementAt(ix);
            if(null != str)
            {
                strBuff.append("<ExtendedAttribute");
                strBuff.append(" Name = \"AppRespListValue\" Value = \"" + str + "\"/>");
                strBuff.append("\n");
            }
        }

    }

    /**
     * Splits on commas without trimming and drops empty pieces; for example, "a,,b" gives [a, b]
     * and "a, b" gives [a, " b"].
     */
    private Vector prepareCommaSeparatedAttribs(String strTokens)
    {
        if(null == strTokens)
            return null;
        StringTokenizer token = new StringTokenizer(strTokens, ",");
        Vector vTokens = new Vector();
        // The loop body is empty; the update clause adds each token until the tokenizer runs out.
        for(; token.hasMoreTokens(); vTokens.addElement(token.nextToken()));
        return vTokens;
    }

    /**
     * Maps manual, approval and approval-subflow types, each in either the WF or the WFD_ form, to
     * Manual, Approval and Dynamic; other types write nothing.
     */
    private void addManualActivityType(StringBuffer strBuff, String activityType)
    {
        if(null == strBuff || null == activityType)
            return;
        if(activityType.equals("WFManualActivity") || activityType.equals("WFD_ManualActivity"))
        {
            strBuff.append("<ExtendedAttribute");
            strBuff.append(" Name = \"ManualActivityType\" Value =\"Manual\" />");
            strBuff.append("\n");
        } else
        if(activityType.equals("WFApprovalActivity") || activityType.equals("WFD_ApprovalActivity"))
        {
            strBuff.append("<ExtendedAttribute");
            strBuff.append(" Name = \"ManualActivityType\" Value = \"Approval\" />");
            strBuff.append("\n");
        } else
        if(activityType.equals("WFApprovalSubflow") || activityType.equals("WFD_ApprovalSubflow"))
        {
            strBuff.append("<ExtendedAttribute");
            strBuff.append(" Name = \"ManualActivityType\" Value = \"Dynamic\" />");
            strBuff.append("\n");
        }
    }

    /**
     * Reads ProcessInput and ProcessOutput and hands both arrays to writeFormalParamaters, which
     * writes the process's FormalParameters.
     */
    private void writeProcessInputOutput(StringBuffer strBuff)
    {
        if(null == _process || null == strBuff)
            return;
        ENOVIDataObject processInputs[] = null;
        ENOVIDataObject processOutputs[] = null;
        processInputs = _process.getRelatedObjects("ProcessInput");
        processOutputs = _process.getRelatedObjects("ProcessOutput");
        writeFormalParamaters(strBuff, processInputs, processOutputs);
    }

    /**
     * Writes nothing when both arrays are null or empty. Otherwise it writes IN parameters, then
     * OUT parameters, with Id from V_name and the data type from V_type.
     */
    private void writeFormalParamaters(StringBuffer strBuff, ENOVIDataObject processInputs[], ENOVIDataObject processOutputs[])
    {
        // For example, two inputs and no outputs still open the section and give IN indexes 1 and
        // 2.
        if((null == processInputs || 0 >= Array.getLength(processInputs)) && (null == processOutputs || 0 >= Array.getLength(processOutputs)))
        {
            return;
        } else
        {
            strBuff.append("<FormalParameters>");
            strBuff.append("\n");
            // The counter runs on across both loops and advances only for non-null entries, so
            // null entries leave no gap in the indexes.
            int parameterIndex = 1;
            for(int processInputIndex = 0; null != processInputs && processInputIndex < Array.getLength(processInputs); processInputIndex++)
            {
                ENOVIDataObject processInput = processInputs[processInputIndex];
                if(null != processInput)
                {
                    String strName = (String)processInput.getAttrValue("V_name");
                    String strType = (String)processInput.getAttrValue("V_type");
                    strBuff.append("<FormalParameter Id = \"" + strName + "\" Mode = \"IN\" Index = \"" + Integer.toString(parameterIndex) + "\">");
                    strBuff.append("\n");
                    writeDataType(strBuff, strType);
                    strBuff.append("</FormalParameter>");
                    strBuff.append("\n");
                    parameterIndex++;
                }
            }

            int outputIndex = 0;
            for(; null != processOutputs && outputIndex < Array.getLength(processOutputs); outputIndex++)
            {
                ENOVIDataObject processOutput = processOutputs[outputIndex];
                if(null != processOutput)
                {
                    String strName = (String)processOutput.getAttrValue("V_name");
                    String strType = (String)processOutput.getAttrValue("V_type");
                    strBuff.append("<FormalParameter Id = \"" + strName + "\" Mode = \"OUT\" Index = \"" + Integer.toString(parameterIndex) + "\">");
                    strBuff.append("\n");
                    writeDataType(strBuff, strType);
                    strBuff.append("</FormalParameter>");
                    strBuff.append("\n");
                    parameterIndex++;
                }
            }

            strBuff.append("</FormalParameters>");
            strBuff.append("\n");
            return;
        }
    }

    /**
     * Writes one Tool per named command of the activity, with actual parameters taken from its
     * Bind objects and ordered by the command's declared parameters.
     */
    private void writeApplicationImpl(StringBuffer strBuff, ENOVIDataObject application, Vector vApplicationHelpers)
    {
        if(null == application || null == strBuff)
        {
            strBuff.append("<No/>");
            return;
        }
        // Every Bind is read for every command; a parameter belongs to a command when its
        // V_procedureName equals the command's V_name.
        ENOVIDataObject aBind[] = application.getRelatedObjects("Bind");
        ENOVIDataObject aCommands[] = application.getRelatedObjects("Commands");
        for(int commandIndex = 0; null != aCommands && commandIndex < Array.getLength(aCommands); commandIndex++)
        {
            ENOVIDataObject command = aCommands[commandIndex];
            if(null != command)
            {
                String commandValue = (String)command.getAttrValue("V_name");
                String commandType = (String)command.getAttrValue("V_type");
                // The type is upper-cased, and TOOL becomes APPLICATION, as for the applications
                // in writeApplications.
                if(null != commandType)
                	commandType = commandType.toUpperCase();
                if(commandType != null && commandType.equals("TOOL"))
                	commandType = "APPLICATION";
                if(null != commandValue)
                {
                    Vector vBindNew = new Vector();
                    // Matching parameters from all binds are collected in bind order;
                    // reorderActualParameters then puts them in declaration order.
                    for(int bindIndex = 0; null != aBind && bindIndex < Array.getLength(aBind); bindIndex++)
                    {
                        ENOVIDataObject bind = aBind[bindIndex];
                        if(null != bind)
                        {
                            ENOVIDataObject aWFParameter[] = bind.getRelatedObjects("WFParameter");
                            for(int wfParameterIndex = 0; null != aWFParameter && wfParameterIndex < aWFParameter.length; wfParameterIndex++)
                            {
                                ENOVIDataObject wfParameter = aWFParameter[wfParameterIndex];
                                if(null != wfParameter)
                                {
                                    String strProcedureName = (String)wfParameter.getAttrValue("V_procedureName");
                                    if(strProcedureName != null && strProcedureName.equals(commandValue))
                                        vBindNew.addElement(wfParameter);
                                }
                            }

                        }
                    }

                    // A Tool element is written for every named command, even when no parameters
                    // match.
                    strBuff.append("<Tool Id = \"" + commandValue + "\" Type = \"" + commandType + "\">");
                    strBuff.append("\n");
                    // A null or empty result means some declared parameter had no bound value, or
                    // nothing was declared; the ActualParameters element is then left out.
                    Vector orderedParamList = reorderActualParameters(vBindNew, command);
                    if(null != orderedParamList && orderedParamList.size() > 0)
                    {
                    	strBuff.append("<ActualParameters>");
                    	strBuff.append("\n");

                    	for(int paramIndex = 0; null != orderedParamList && paramIndex < orderedParamList.size(); paramIndex++)
                    	{
                    		String param = (String)orderedParamList.elementAt(paramIndex);
                    		WSTraceMgr.println("In writeActualParameters param is :: " + param);
                    		strBuff.append("<ActualParameter>" + param + "</ActualParameter>");
                    		strBuff.append("\n");
                    	}

                    	strBuff.append("</ActualParameters>");
                    	strBuff.append("\n");
                    }
                    strBuff.append("</Tool>");
                }
            }
        }

    }

    /**
     * Builds the list of actual values in the command's declared order, all IN parameters first
     * and then all OUT parameters. It returns null if any declared parameter has no bound value.
     */
    private Vector reorderActualParameters(Vector vBindNew, ENOVIDataObject command)
    {
        if(null == command || null == vBindNew)
            return null;
        Vector orderedparamList = new Vector();
        Object inParams = command.getAttrValue("V_inParameters");
        Object outParams = command.getAttrValue("V_outParameters");
        // The names compared are the second parts of the "type:name" entries; for example,
        // "STRING:p1" is matched as p1 after trimming.
        Vector IN = prepareIdTypesPairsFromParams(inParams);
        Vector OUT = prepareIdTypesPairsFromParams(outParams);
        for(int ix = 0; null != IN && ix < IN.size(); ix++)
        {
            String name = ((ENOVApplicationParamHelper)IN.elementAt(ix)).getId();
            // For example, IN p1 and OUT p2, bound as p2=v2 and p1=v1, give [v1, v2]; if p2 had no
            // value the whole result would be null.
            if(null != name && !getParameterValueFromBindParameters(name.trim(), vBindNew, orderedparamList))
                return null;
        }

        for(int ix = 0; null != OUT && ix < OUT.size(); ix++)
        {
            String name = ((ENOVApplicationParamHelper)OUT.elementAt(ix)).getId();
            if(null != name && !getParameterValueFromBindParameters(name.trim(), vBindNew, orderedparamList))
                return null;
        }

        return orderedparamList;
    }

    /**
     * Appends the value of the first bound parameter whose V_name equals pName and whose V_value
     * is non-null, and returns true; otherwise it appends nothing and returns false.
     */
    private boolean getParameterValueFromBindParameters(String pName, Vector vBindNew, Vector orderedparamList)
    {
        if(null == pName)
            return false;
        boolean bOK = false;
        // The index moves forward at the end of the body, and the loop ends early on the first
        // usable match, so duplicate names resolve to the earliest one.
        for(int ix = 0; null != vBindNew && ix < vBindNew.size();)
        {
            ENOVIDataObject wfParameter = (ENOVIDataObject)vBindNew.elementAt(ix);
            if(null != wfParameter)
            {
                String strName = (String)wfParameter.getAttrValue("V_name");
                if(strName != null && strName.equals(pName))
                {
                    String value = (String)wfParameter.getAttrValue("V_value");
                    if(null != value)
                    {
                        orderedparamList.addElement(value);
                        return true;
                    }
                }
            }
            ix++;
        }

        return bOK;
    }

    private ENOVApplicationParamHelper getToolFromapplNameIdMap(String strToolName, Vector vEnterpriseAppl_NameId)
    {
        if(null == strToolName || null == vEnterpriseAppl_NameId || vEnterpriseAppl_NameId.size() <= 0)
        {
            WSTraceMgr.println("getToolFromapplNameIdMap returned null");
            return null;
        }
        for(int ix = 0; ix < vEnterpriseAppl_NameId.size();)
        {
            ENOVApplicationParamHelper helper = (ENOVApplicationParamHelper)vEnterpriseAppl_NameId.elementAt(ix);
            if(null != helper)
            {
                String helperName = helper.getName();
                if(null != helperName)
                {
                    WSTraceMgr.println("In getToolFromapplNameIdMap comparing helperName :: " + helperName + "with toolName :: " + strToolName);
                    if(helperName.equals(strToolName))
                    {
                        WSTraceMgr.println("getToolFromapplNameIdMap helper is found");
                        return helper;
                    }
                }
            }
            ix++;
        }

        WSTraceMgr.println("getToolFromapplNameIdMap could not find the  helper");
        return null;
    }

    private void writeActualParameters(StringBuffer strBuff, ENOVIDataObject command)
    {
        if(null == command || null == strBuff)
            return;
        ENOVIDataObject aBind[] = command.getRelatedObjects("Bind");
        if(Array.getLength(aBind) <= 0)
        {
            return;
        } else
        {
            strBuff.append("<ActualParameters>");
            strBuff.append("\n");
            ENOVIDataObject bind = aBind[0];
            if(null != bind)
            {
                ENOVIDataObject aWFParameter[] = bind.getRelatedObjects("WFParameter");
                for(int wfParameterIndex = 0; null != aWFParameter && wfParameterIndex < Array.getLength(aWFParameter); wfParameterIndex++)
                {
                    ENOVIDataObject wfParameter = aWFParameter[wfParameterIndex];
                    if(null != wfParameter)
                    {
                        String param = (String)wfParameter.getAttrValue("V_value");
                        WSTraceMgr.println("In writeActualParameters param is :: " + param);
                        strBuff.append("<ActualParameter>" + param + "</ActualParameter>");
                        strBuff.append("\n");
                    }
                }

            }
            strBuff.append("</ActualParameters>");
            strBuff.append("\n");
            return;
        }
    }

    /**
     * Turns a stored multi-value attribute into a Vector: a String array in its original order,
     * null entries kept, or any other value cast to String and split on commas.
     */
    private Vector getMultiParamsFromStringArray(Object objVals)
    {
    	try{
        Vector vResults = null;
        // Null input skips both branches and returns null.
        if(objVals != null && (objVals instanceof String[]))
        {
            vResults = new Vector();
            for(int ix = 0; ix < ((String[])objVals).length; ix++)
            {
                vResults.addElement(((String[])objVals)[ix]);
            }

        } else
        if(objVals != null)
        {
            // A value that is neither a String array nor a String fails the cast, and the handler
            // below returns null.
            vResults = prepareCommaSeparatedAttribs((String)objVals);
        }
        return vResults;
    	}catch(Throwable t){ return null; }
    }
    
    
    /**
     * Replaces every occurrence of oldString with newString, scanning left to right without
     * overlap; for example, "a<b<c" with "<" to "&lt;" gives "a&lt;b&lt;c". A null mainString
     * returns null.
     */
    private String correctCharsForXML(String mainString,String oldString, String newString) {
    	// An empty pattern would match at the same index forever, so it is rejected with
    	// IllegalArgumentException.
    	if ( oldString.equals("") ) {
    	throw new IllegalArgumentException("Old pattern must have content.");
    	}
    	if ( mainString == null ) {
    	return null;
    	}
    	StringBuffer result = new StringBuffer();
    	int oldCharPos = 0, startIndex = 0;
    	// The search resumes after the replaced text, so a replacement that contains the pattern
    	// is not matched again.
    	while ( (oldCharPos = mainString.indexOf(oldString,startIndex)) >= 0) {
    	result.append( mainString.substring(startIndex,oldCharPos) );
    	result.append( newString );
    	startIndex = oldCharPos+oldString.length();
    	}
    	// Copies the text after the last match, or the whole string when there was none.
    	result.append( mainString.substring(startIndex) );
    	return result.toString();
    }

    /**
     * Escapes &, <, > and the double quote so a value can sit in element text or in a
     * double-quoted attribute; null stays null.
     */
    private String escapeForXML(String str) {
    	// & is replaced first; otherwise the & in "&lt;" would itself become "&amp;", giving
    	// "&amp;lt;".
    	str = correctCharsForXML(str, "&", "&amp;");
    	str = correctCharsForXML(str, "<", "&lt;");
    	str = correctCharsForXML(str, ">", "&gt;");
    	return correctCharsForXML(str, "\"", "&quot;");
    }

}
