/*
 * Sends zone-related filter settings for a root node to the server through named application
 * commands. setFilters builds a PredicatServices from the info container and stores its string
 * list in Catstrlist. It then resets all five filters on the root and, only when a general
 * predicate with a first predicate type exists, sends the config filters (if any) and then that
 * predicate. Catstrlist is state shared between calls: setFilters writes it and
 * setGeneralPredicate reads it, so a direct call to setGeneralPredicate sends whatever the last
 * setFilters left. Each command method catches its own failures and reports them as a status
 * message rather than rethrowing.
 */
package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.GeneralPredicateStreamerLT;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * Permet de mettre a jour, supprimer, ajouter un filtre de zone
 */
public class FilterModelZone {
	protected Trace cmdTrace = null;
	private final String ERROR_MESSAGE = VpmLanguage.VPMInstanceEditorRB
			.getString("FilterIDLError");
	/**
	 * Strings taken from the last setFilters call, or null when that call had none;
	 * setGeneralPredicate adds them as Param2 only when the list is non-null and non-empty.
	 */
	private CATStringList Catstrlist;

	public FilterModelZone(String aseq, String filter) {
		cmdTrace = Trace.getInstance("GenericSave");
		cmdTrace.println(" ==> FilterModelZone::FilterModelZone", 10);
		cmdTrace.println(" <== FilterModelZone::FilterModelZone", 10);

	}

	public void setFilters(java.util.Vector infoContainer, XNode Root) {
		cmdTrace.println(" ==> FilterModelZone::setFilters", 10);
		// PredicatServices supplies the three inputs used below: the general predicate, the string
		// list and the config filter values.
		PredicatServices predicatServices = new PredicatServices(infoContainer);

		GeneralPredicate GeneralPredicate = predicatServices
				.getGeneralPredicat();
		// Catstrlist is rebuilt on every call, so an empty list clears whatever an earlier call
		// stored.
		Catstrlist = null;
		// The list is copied into a String array because CATStringList is built from an array
		// here; a list of 3 strings gives strTab[0..2] in list order.
		int size = predicatServices.getA_list().size();
		if (size > 0) {
			String[] strTab = new String[size];
			for (int j = 0; j < size; j++) {
				strTab[j] = (String) predicatServices.getA_list().get(j);
			}
			Catstrlist = new CATStringList(strTab);
		}
		FilterValue[] configFilters = predicatServices.getConfigFilter();
		// The waiting cursor shown here is hidden at the end of the try or in the catch, so a
		// failure anywhere in the try still restores it.
		CommonSupport.showWaitingCursor();
		try {
			// Built from the root type and the first node's UUID, and used here only for the trace
			// below; an empty Nodes array throws and lands in the catch before any filter is
			// reset.
			BObjectKey k = new BObjectKey(Root.Type, Root.Nodes[0].UUID);
			// on remet les filtres a null
			this.resetAllFilters(Root);

			cmdTrace
					.println(
							" BObjectKey = "
									+ ((k == null) ? "BObjectKey is null" : k
											.toString()), 10);

			cmdTrace
					.println(
							" GeneralPredicate = "
									+ ((GeneralPredicate == null) ? "GeneralPredicate is null"
											: GeneralPredicate.FirstPredicateType
													+ "," + GeneralPredicate.Operator + ","
													+ GeneralPredicate.SecondPredicateType), 10);

			// Without a predicate the root keeps all filters reset, and any config filters are not
			// sent.
			if (GeneralPredicate != null && GeneralPredicate.FirstPredicateType != null) {
				// on a un predicat
				if (configFilters != null) {
					// Config filters go out before the predicate, and only inside the predicate
					// branch.
					this.setCfgFilter(configFilters, Root);
				}
				this.setGeneralPredicate(GeneralPredicate, Root);
			}
			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			// The generic set-filter message is sent only for failures that escape the called
			// methods, since those catch their own.
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMSearchRB
							.getString("wSetFilterOnFilterManagerMsg"));

		}
		cmdTrace.println(" <== FilterModelZone::setFilters", 10);
	}

	/**
	 * A null array sends nothing. A failed command raises an exception, which the catch below
	 * handles by hiding the waiting cursor and sending a status message.
	 */
	public void setCfgFilter(FilterValue[] configFilters, XNode aroot) {
		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand filterCmd = null;
			if (configFilters != null) {
				// Parameters are positional: Param0 is the root XNode and Param1 the streamed
				// filter value sequence.
				filterCmd = ENOVAppCommandFactory
						.createCommand("VDPFilter_setCfgFilter");

				filterCmd.setXNodeParameter("Param0", aroot);
				FilterValueSeqStreamerLT fvssIn = new com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT(
						configFilters);
				filterCmd.setParameter("Param1", fvssIn);
				if (!filterCmd.execute()) {
					// The server messages are shown in a dialog first; the exception thrown next
					// then sends the status-bar message through the catch.
					VpmUtilities.displayVPMErrorDialog(filterCmd.getMessages());
					throw new RuntimeException(VpmLanguage.VPMInstanceEditorRB
							.getString("flag_erreur_statusbar"));
				}
			}
			CommonSupport.hideWaitingCursor();
		} catch (Exception aCORBAException) {
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMSearchRB
							.getString("wServerProbSetConfigFilter"));
		}
	}

	public void setGeneralPredicate(GeneralPredicate GeneralPredicate,
			XNode aroot) {
		CommonSupport.showWaitingCursor();
		ENOVIAppCommand filtreCmd = null;

		try {

			// Unlike setCfgFilter, the root is passed as a key built from its type and first
			// node's UUID rather than as the XNode itself.
			BObjectKey k = new BObjectKey(aroot.Type, aroot.Nodes[0].UUID);
			filtreCmd = ENOVAppCommandFactory
					.createCommand("VDPFilter_setGeneralPredicate");

			filtreCmd.setBObjectKeyParameter("Param0", k);
			GeneralPredicateStreamerLT generalPredicateStreamer = new GeneralPredicateStreamerLT(
					GeneralPredicate);

			filtreCmd.setParameter("Param1", generalPredicateStreamer);
			// Param2 is optional: it is omitted when setFilters found no strings, so the command
			// then gets only Param0 and Param1.
			if (Catstrlist != null && Catstrlist.size() > 0) {
				filtreCmd.setParameter("Param2", Catstrlist);
			}
			// As in setCfgFilter, the exception thrown on failure reaches the catch, so the cursor
			// is hidden and a status message is sent.
			if (!filtreCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(filtreCmd.getMessages());
				throw new RuntimeException(VpmLanguage.VPMInstanceEditorRB
						.getString("flag_erreur_statusbar"));
			}
			CommonSupport.hideWaitingCursor();
		} catch (Exception e) {
			CommonSupport.hideWaitingCursor();
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMSearchRB
							.getString("wServerProbGeneralPredicateFilter"));
		}

	}

	/**
	 * Unlike the set methods, the reset methods do not show a waiting cursor; within setFilters
	 * the caller's cursor is already shown.
	 */
	public void resetDisciplineFilter(XNode aroot) {
		try {
			ENOVIAppCommand filterCmd = null;

			filterCmd = ENOVAppCommandFactory
					.createCommand("VDPFilter_resetDisciplineFilter");

			filterCmd.setXNodeParameter("Param0", aroot);

			if (!filterCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(filterCmd.getMessages());
				throw new RuntimeException(VpmLanguage.VPMInstanceEditorRB
						.getString("flag_erreur_statusbar"));
			}
		} catch (Exception aCORBAException) {
			CommonSupport.sendNonAckMessage(
					1,
					VpmLanguage.VPMSearchRB
							.getString("wServerProbResettingDisciplineFilter"));
		}

	}

	public void resetVolumeFilter(XNode anXNode) {
		try {

			ENOVIAppCommand filterCmd = ENOVAppCommandFactory
					.createCommand("VDPFilter_resetVolumeFilter");
			// The volume reset is keyed on the last node of the path, while the other resets pass
			// the whole XNode; for a three-node path this is Nodes[2].
			filterCmd.setBObjectKeyParameter("Param0", new BObjectKey(anXNode.Type, anXNode.Nodes[(anXNode.Nodes.length-1)].UUID));
			if (!filterCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(filterCmd.getMessages());
				throw new RuntimeException(VpmLanguage.VPMInstanceEditorRB
						.getString("flag_erreur_statusbar"));
			}
		} catch (Exception aCORBAException) {
			aCORBAException.printStackTrace();
			CommonSupport.sendNonAckMessage(
					1,
					VpmLanguage.VPMSearchRB
							.getString("wServerProbResettingVolumeFilter "));
		}

	}

	public void resetAttributeFilter(XNode aroot) {
		try {

			ENOVIAppCommand filterCmd = ENOVAppCommandFactory
					.createCommand("VDPFilter_resetAttrFilter");

			filterCmd.setXNodeParameter("Param0", aroot);

			if (!filterCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(filterCmd.getMessages());
				throw new RuntimeException(VpmLanguage.VPMInstanceEditorRB
						.getString("flag_erreur_statusbar"));
			}
		} catch (Exception aCORBAException) {
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMSearchRB
							.getString("wServerProbResettingAttribFilter"));
		}

	}

	public void resetZoneFilter(XNode aroot) {
		try {

			ENOVIAppCommand filterCmd = ENOVAppCommandFactory
					.createCommand("VDPFilter_resetZoneFilter");

			filterCmd.setXNodeParameter("Param0", aroot);
			if (!filterCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(filterCmd.getMessages());
				throw new RuntimeException(VpmLanguage.VPMInstanceEditorRB
						.getString("flag_erreur_statusbar"));
			}
		} catch (Exception aCORBAException) {
			aCORBAException.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMSearchRB
							.getString("wServerProbResettingZoneFilter"));

		}

	}

	public void resetCfgFilter(XNode aroot) {
		try {
			ENOVIAppCommand filterCmd = null;
			filterCmd = ENOVAppCommandFactory
					.createCommand("VDPFilter_resetCfgFilter");

			filterCmd.setXNodeParameter("Param0", aroot);
			if (!filterCmd.execute()) {
				VpmUtilities.displayVPMErrorDialog(filterCmd.getMessages());
				throw new RuntimeException(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));

			}
		} catch (Exception aCORBAException) {
			aCORBAException.printStackTrace();
			CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMSearchRB
							.getString("wServerProbResettingConfigFilter"));
		}

	}

	/**
	 * Each reset catches its own exceptions, so one failing reset does not stop the later ones,
	 * including the exception raised by a failed command.
	 */
	public void resetAllFilters(XNode aroot) {
		// The resets run in a fixed order (config, zone, attribute, volume, discipline), each as a
		// separate server command.
		this.resetCfgFilter(aroot);
		this.resetZoneFilter(aroot);
		this.resetAttributeFilter(aroot);
		this.resetVolumeFilter(aroot);
		this.resetDisciplineFilter(aroot);
	}
}
