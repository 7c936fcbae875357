/*
 * A tree command that deletes a user-defined relation between a selected child node and its parent
 * in the tree. The constructor turns the way label into a BY or ON mode, and for anything else it
 * warns the user and stores 0. isEnabled must run before run: it looks up the father node and
 * stores it in _FatherNode, which run and refreshGraph both read. It also checks that the child's
 * Type is a user relation of the child's environment. run then sends the delete to the
 * CustomizedRelations command and, on success, refreshes the father.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmRelationsServices;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.catlet.PSNImpactLanguage;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

import java.util.Hashtable;
import java.util.Vector;

/**
  * Command to delete a custom relation.
  */
public class DeleteCustomRelation extends DefaultPSNEnableCmd
{
        // the PSN model
        protected PSNTreeModel _PSNModel = null;
        /**
         * 0 marks an unrecognised mode; DeleteRelation then returns false without calling the
         * service, so no refresh follows.
         */
        private int          _Mode     = 0;

		private PSNImpactNode _ChildNode=null;
		private PSNImpactNode _FatherNode=null;

                                
        /**
          * Constructor. <br>
          * @param PSNModel      the PSN model
          * @param alias         the command label 
          * @param ChildNode     the Child node, who is a modified node
          * @param Mode          the type of the relation: BY or ON
          */
        public DeleteCustomRelation(PSNTreeModel PSNModel, 
							   String alias, PSNImpactNode ChildNode,String Mode)
        {
             super (alias);
          	 traceImpact.println ("DeleteCustomRelation::DeleteCustomRelation");                
                _PSNModel = PSNModel;

				_ChildNode=ChildNode;
                
				
				// The mode is compared against the shared relation-service labels. compareTo is
				// case-sensitive, so any other text, including a different case, falls to the
				// warning branch.
				if (Mode.compareTo(vpmRelationsServices.str_ItemBy) == 0)
					_Mode=vpmRelationsServices.BY;
				else
				if (Mode.compareTo(vpmRelationsServices.str_ItemOn) == 0)
					_Mode=vpmRelationsServices.ON;
				else
				{
					String Msg=PSNImpactLanguage.getMessagesString("msg_inconsitent_impact_mode");
									
			        CommonSupport.sendNonAckMessage (1,	Msg);



		    		_Mode=0;
				}
        }

                
        public void run()
        {
          		traceImpact.println ("DeleteCustomRelation::DeleteCustomRelation");
				
				String LinkLabel=null;
                 
                 // The child's Type property is the relation label sent to the service; isEnabled
                 // has already required it to be non-null.
                 LinkLabel=_ChildNode.getProperty("Type");
                                  
                 System.out.println ("relation label = [" + LinkLabel + "]");
                 
                 boolean if_destroyed = false;
                 
                 // The child and father UIDs become the service's child and father inputs.
                 if_destroyed = DeleteRelation(LinkLabel,_ChildNode.getUID(),_FatherNode.getUID(), _Mode);
                                 
                if (if_destroyed)
                {
                        // update the graph
                        refreshGraph ();
                }

        }

        /**
          * Overriden.
          * Allow the execution (of the command) only if the child node has a parent
          * and a relation label that can be deleted.
          */
        public boolean isEnabled()
        {  
             traceImpact.println ("DeleteCustomRelation::isEnabled");                

             if (_ChildNode==null) return false;
            // The father is read from the tree again on every call, so it follows the child's
            // current parent.
            _FatherNode = (PSNImpactNode) _ChildNode.getParent();
             if (_FatherNode==null) return false;


             if (_ChildNode.getProperty("Type")==null) return false;
             if ( canDeleteRelation(_ChildNode.getProperty("Type"),_ChildNode.getUID())) return true;
             return false;              
        }

     

        /**
          * Refresh the graph after the command.
          */
        void refreshGraph ()
        {
                traceImpact.println ("DeleteCustomRelation::refreshGraph");                
                
                // The REFRESH event is built on the father, so the refresh is aimed at the node
                // the deleted link hung from.
                PSNTreeModelEvent event = new PSNTreeModelEvent (_FatherNode, PSNTreeModelEvent.REFRESH);
                event.setNode (_FatherNode);                
                
                _PSNModel.firePSNTreeEvent (event);
        }
        /**
          * Deletes the relation between two nodes.
          */
        private boolean DeleteRelation( String                relLabel,
                                                           String                childId,
                                                       String                parentId,
                                                       int                   mode)

        {
            traceImpact.println ("DeleteCustomRelation::DeleteRelation");               

            // The Output of the service
            Hashtable paramsOut = new Hashtable();

            // The input parameters
            Hashtable itsParams = new Hashtable();

            if (!canDeleteRelation(relLabel, childId) && !canDeleteRelation(relLabel, parentId))
            {
                CommonSupport.sendNonAckMessage(1,
                        PSNImpactLanguage.getMessagesString("msg_cannot_delete_relation"));
            }

            itsParams.put (vpmRelationsServices.action_input_name,    vpmRelationsServices.action_delete_MMLUSER_relation);
            itsParams.put (vpmRelationsServices.father_input_name,    parentId);
            itsParams.put (vpmRelationsServices.child_input_name,     childId);
            // The mode becomes the text ON or BY; any other value stops here with false.
            if ( mode == vpmRelationsServices.ON)
                itsParams.put (vpmRelationsServices.mode_input_name, "ON");
            else if ( mode == vpmRelationsServices.BY)
                itsParams.put (vpmRelationsServices.mode_input_name, "BY");
            else
                return false;
            itsParams.put (vpmRelationsServices.linkLabel_input_name, relLabel);


            PortalAccessModel pservice = vpmPAMServices.getPAM();
            // Sends the delete through the portal access model to the CustomizedRelations command
            // on Static_VPM1; paramsOut receives whatever the service returns.
            PAResult pares = pservice.executeCommand(
                   "CustomizedRelations",
                   "Static_VPM1",
                   itsParams,
                   paramsOut);
                
            // Only a non-zero error with a long message counts as failure. A null result, or an
            // error without a message, returns true and triggers the refresh.
            if ((pares != null) && (pares.getError() != 0) && (pares.getLongMessage() != null))
            {
                    // display the long message
                    CommonSupport.sendNonAckMessage (1,
                            pares.getLongMessage());
                    return false;
            }               
                
            return true;
        }


        /**
        * Checks that the relation label is one of the user relations
        * of the environment encoded in the given UUID.
        */
        private boolean canDeleteRelation( String                                        relType,
                                                                        String                                        uid)

        {
            traceImpact.println ("DeleteCustomRelation::DeleteRelation");                

            // Get the env number corresponding to the name
            String envVpmUuid = null;

            // A null UID, or one shorter than 66 characters, is rejected outright. Otherwise the
            // eight characters at indexes 8 to 15, trimmed, name the environment whose user
            // relation labels are fetched.
            if (uid != null && uid.length() >= 66)
            {
                // characters 8 to 16 of the UUID hold the environment
                envVpmUuid = uid.substring(8, 16);
                envVpmUuid = envVpmUuid.trim();
            }
                else
                return false;


            Vector segNames = null;
            segNames = vpmRelationsServices.getRelationLabelsForEnv(
                    envVpmUuid,
                    vpmRelationsServices.action_get_MMLUSER_relations);

            // A null or empty label list means nothing can be deleted.
            if ( segNames != null && segNames.size() != 0)
            {
                    int nSeg = segNames.size();
                    int i = 0;
                    boolean correctRelation = false;
                    String curName = "";

                                // A linear search that stops at the first exact, case-sensitive
                                // match of relType among the environment's labels.
                                while (i < nSeg && !correctRelation)
                    {

                        curName = (String) segNames.elementAt(i);
                        traceImpact.println ("Relation label " + i + " for env [" + envVpmUuid + "] = " + curName);

                            if ( curName.compareTo(relType) == 0)
                            {
                                    traceImpact.println ("Relation label FOUND");
                                    correctRelation = true;
                                }
                                i++;
                }

                    traceImpact.println ("Relation label FOUND = " + correctRelation);
                return correctRelation;

                }
                else
            {
                    return false;
                }
        }
}
