/*
 * Action that hands the tree view's current selection to an application driver: a report driver
 * first gets part info filled from each chosen node's father, and a clipboard driver first sends
 * the selection to the server as a copy. In every case the selection is then stored under the
 * shared selection key, passed to the driver with the event names given at construction, and the
 * view is repainted.
 */
package com.lanvebex.vpm1.tree.catlet.view;

import com.lanvebex.catweb.ClipboardDriver.ClipboardDriver;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.portalapplications.reporting.ReportAppDriver;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

	class VPM1TreeViewClosure6 extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
          PELeaf[] array_pe =	treeView.treeGraph.getSelectionAsPELeaf();

		  if (api_target instanceof ReportAppDriver)
		  {
        	if (array_pe!=null)
        	{
        		for (int db_widget_idx=0;db_widget_idx<array_pe.length;db_widget_idx++)
        		{
        			// Only nodes whose type name is exactly "CATIA_MODEL" or starts with "DOC" or
        			// "FEAT" get part info filled from their father; other types are passed on
        			// unchanged.
        			if (array_pe[db_widget_idx].getType().getName().equals("CATIA_MODEL")) //$NON-NLS-1$
        				vpmTreeServices.FillPartInfoFromFather(array_pe[db_widget_idx].getFather(),array_pe[db_widget_idx]);
					else if (array_pe[db_widget_idx].getType().getName().startsWith("DOC"))
						vpmTreeServices.FillPartInfoFromFather(array_pe[db_widget_idx].getFather(),array_pe[db_widget_idx]);
					else if (array_pe[db_widget_idx].getType().getName().startsWith("FEAT"))
						vpmTreeServices.FillPartInfoFromFather(array_pe[db_widget_idx].getFather(),array_pe[db_widget_idx]);
        		}
        	}
		  }
		  
		  else if (api_target instanceof ClipboardDriver)
		  {
			  if (array_pe!=null)
			  {
				  vpmTreeServices.sendSelectionToServer(array_pe,"CopyNodes");
			  }
		  }

		  // This runs even when the selection is null, so the stored value always matches what the
		  // driver receives next.
		  dataObjectStore.put(vpmTreeServices.selectionKey, array_pe);

		  // The first argument is always 0, and the event names are the array passed to the
		  // constructor.
		  api_target.actionSelected(0,array_evt,array_pe);

		  treeView.repaint();
		  
		}

		VPM1TreeViewClosure6(VPM1TreeView treeview, ApplicationDriver applicationdriver, String[] as) {
			treeView = treeview;
			api_target = applicationdriver;
			array_evt = as;
		}

		private final VPM1TreeView treeView;
		private final ApplicationDriver api_target;
		private final String[] array_evt;
	}
