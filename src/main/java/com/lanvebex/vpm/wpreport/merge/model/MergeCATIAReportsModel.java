package com.lanvebex.vpm.wpreport.merge.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.ValidationDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.text.MessageFormat;

/**
 * Model class for merging of CATIA work package reports. The model contains all functions which 
 * call the server commands needed for the merge.
 */
public class MergeCATIAReportsModel extends Model {
		
	private static final String SINGLE_IDL_GETXNODE = "VDPGetXNode";
	private static final String SINGLE_IDL_GETMERGEDWPREPORTTEMPLATES = "VDPFolderGetMergedWPReportTemplates";
	private static final String SINGLE_IDL_CREATEMERGEDWPREPORTS = "VDPFolderCreateMergedWPReports";
		
	//Trace output
	private ENOVTrace m_trace = ENOVTrace.getInstance("WPReports");
	private Command m_command = null;
	
	/**
	* Public Constructor.
	* <br><b>Role</b>: Constructor.
	*/
	public MergeCATIAReportsModel(Command command) {
		
		// The command is stored but not read again by any method of this class.
		m_command = command;		 
		m_trace.println("MergeCATIAReportsModel::MergeCATIAReportsModel()");	
	}
	
	/**
	 * Public method to retrieve XNode information on the server for a single work package report.
	 * 
	 * @param wpreport ZIP file containing the CATIA work package report.
	 * @return XNode  XNode from the server, or null if the server command failed.
	 * @throws IllegalArgumentException if wpreport is null. 
	 */
	public XNode getXNode(byte[] wpreport) {
		
		m_trace.println("MergeCATIAReportsModel::getXNode(byte[])");	
			
		ENOVIAppCommand command = null;
		XNode node = null;
			
		// Initialize the exception message
		String message = null;
			
		// check for null arguments
		if(wpreport == null)
			throw new IllegalArgumentException(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.null.args.method"));
			
		try {
					
			// The server command takes the report bytes as Param0 and an empty string as Param1;
			// both must be set before execute() or the call goes out without them.
			command = ENOVAppCommandFactory.createCommand(SINGLE_IDL_GETXNODE);	

			CATOctetList octets = new CATOctetList(wpreport);				
			command.setParameter("Param0", octets);
			command.setParameter("Param1", "");	

			boolean result = command.execute();
					
			// On failure the server messages are shown to the user here, so callers only see null
			// and must not show a second error.
			if (!result){
						
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				// The waiting cursor is hidden on every exit path (failure, success, exception),
				// so a caller that showed it need not hide it again.
				CommonSupport.hideWaitingCursor();
				return null;	
			}				
				
			// The cast assumes the "Result" output of this command is an XNode.
			node = (XNode) command.getXNodeResult("Result");
											
			CommonSupport.hideWaitingCursor();
								
			return node;	
						
		}
					
		catch (Exception ex){
		 	CommonSupport.hideWaitingCursor();
		 	message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.server"), new String[]{ex.getMessage()});
		 	throw new RuntimeException(message);
		}
	}
		
	/**
	 * Public method to create a merged CATIA work package report out of a set of single CATIA reports.
     *<br><pre>
     *The input XNodes are the access to the work package reports which should be merged.
     *</pre> 
	 * @param singleReports XNodes which represent the CATIA work package reports which should be merged.
	 * @param template Specifies the template which is used for creation of the merged report.
	 * @param name Specifies the name of the merged report.
	 * @return XNodes XNode from the server containing the result of the merge.
	 */
	public XNode[] createMergedWPReports(XNode[] singleReports, String template, String name){
			
		m_trace.println("MergeCATIAReportsModel::createMergedWPReports(XNode[], String, String)");	
			
		ENOVIAppCommand command = null;
		XNode[] reports = null;
		
		// A null input skips the server call entirely and yields null, the same value returned
		// when the server reports failure, so callers cannot tell the two cases apart.
		if(singleReports!=null){
				
			try {	
					
				command = ENOVAppCommandFactory.createCommand(SINGLE_IDL_CREATEMERGEDWPREPORTS);	
				
				// Parameter order matters: Param0 is the report sequence, Param1 the template,
				// Param2 the report name.
				command.setXNodeSeqParameter("Param0", singleReports);
				command.setParameter("Param1", template);		
				command.setParameter("Param2", name);	
								
				boolean result = command.execute();
					
				if (!result){
						
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					// Unlike getXNode, this method does not hide the waiting cursor on any path.
					return null;	
				}

				reports = command.getXNodeSeqResult("Result");											
									
			} catch (Exception ex){
							
				String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.server"), new String[]{ex.getMessage()});
				throw new RuntimeException(message);
			}				
		}
			
		return reports;	
	}
	     
	/**
	 * Public method to retrieve merged work package report templates.
	 * 
	 * @param singleWPReports XNode array of the work package reports which should be merged.
	 * @return String[] String array from the server containing templates for merging.
	 */
	public String[] getMergedWPReportTemplates(XNode[] singleWPReports){
			
		m_trace.println("MergeCATIAReportsModel::getMergedWPReportTemplates(XNode[])");	
			
		ENOVIAppCommand command = null;
		String[] templates = null;
			
		// A null input returns null without contacting the server; the same null is returned after
		// a failed server call.
		if(singleWPReports!=null){
				
			try {	
					
				command = ENOVAppCommandFactory.createCommand(SINGLE_IDL_GETMERGEDWPREPORTTEMPLATES);	
					
				command.setXNodeSeqParameter("Param0", singleWPReports);				
									
				boolean result = command.execute();
					
				if (!result){
						
					VpmUtilities.displayVPMErrorDialog(command.getMessages());
					return null;	
				}

				templates = command.getStringArrayResult("Result");											
									
			} catch (Exception ex){
							
				String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("wpreport.internal.error.server"), new String[]{ex.getMessage()});
				throw new RuntimeException(message);
			}				
		}
			
		return templates;	
	}	
	
	/**
	 * Ask the business layer if the workpackage report template can be used for the merge. If the server
	 * reports problems, the method displays a dialog with the corresponding messages and lets the user decide
	 * whether to continue.
	 */
	public boolean useMergedWorkPackageTemplate(XNode[] singleReports, String template_cid) {
			       
        // check for null arguments
        if(singleReports == null)
            throw new IllegalArgumentException();
        
        ENOVIAppCommand command = null;
        
        // initialize the result
        boolean result = false;
        
        // Starts as true, so the default outcome is to let the merge continue.
        boolean gnone = true;
        
        try {

            // create the legacy single IDL command
            command = ENOVAppCommandFactory.createCommand("VDPFolderValidateMergedWPReportsTemplate");       
                                    
            // set the input parameters
            command.setXNodeSeqParameter("Param0", singleReports);
            // The template is passed as given; null is not checked here.
            command.setParameter("Param1", template_cid);  

            // execute
            if(!command.execute()) {
                
                // display message
                VpmUtilities.displayVPMErrorDialog(command.getMessages());
                // A failed server call returns false after showing the server messages, the one
                // path that stops the merge without asking the user.
                return result;
            }            
                       
            // retrieve the results
            result = command.getBooleanResult("result");
            
            // A false server result means no problems were reported, so the merge continues
            // without a prompt.
            if(!result) gnone = true;
            else {
                
               // A true result means the server returned messages; the title shows their count and
               // the user decides whether to continue.
               ValidationDialog dialog = new ValidationDialog(             
                        MessageFormat.format(VpmLanguage.VPMDocumentRB.getString("Validate.reports.title"), new String[]{Integer.toString(command.getMessages().length)}), 
                        command.getMessages());   
                    
                // prompt user after invocation
                gnone = dialog.promptToContinue(MessageFormat.format(VpmLanguage.VPMDocumentRB.getString("Validate.reports.prompt.message"), new String[] {VpmLanguage.VPMInstanceEditorRB.getString("str_OK")}));
            }
        }
        catch(Exception ex) {
        
          // print the stack trace and continue
          ex.printStackTrace();
          
          // Any exception is printed and treated as permission to continue, so validation errors
          // never block the merge.
          gnone = true;
        }  
        
        return gnone;
    } 
		
}
