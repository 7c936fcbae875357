/*
 * Stores and reads compound filter data in the SettingRepository named COMPOUND_REPO. The list of
 * filter names is kept as a Vector under COMPOUND_FILTER_NAME, and each filter's details as a
 * GenericContainer under its own key. Each write or delete fetches the repository, changes one key
 * and saves the repository at once. Reads fetch the repository, read one key and release it.
 * Caught failures are only traced, so callers see no exception.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.Trace;

import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.Serializable;
import java.util.Vector;

public class CompoundFilterServices {

	/* Trace variable */
	private Trace cmdTrace = null;

	public final String STR_REPO = "COMPOUND_REPO";

	/* The setting name for the compound filter */

	public final String STR_COMPOUND_FILTER_NAME = "COMPOUND_FILTER_NAME";

	/**
	 * Constructor.
	 */
	public CompoundFilterServices() {
		cmdTrace = Trace.getInstance("GenericSave");
		cmdTrace.println("CompoundFilterServices::CompoundFilterServices", 10);
	}

	/**
	 * writeCompoundFilterNames
	 */
	public void writeCompoundFilterNames(Serializable obj) {
		cmdTrace.println("CompoundFilterServices::writeCompoundFilterNames");
		writeSettings(STR_COMPOUND_FILTER_NAME, obj);
	}

	/**
	 * writeCompoundInformations
	 */
	public void writeCompoundInformations(String key, Serializable obj) {
		cmdTrace.println("CompoundFilterServices::writeCompoundInformations");
		writeSettings(key, obj);
	}

	/**
	 * deleteCompoundInformations
	 */
	public void deleteCompoundInformations(String key) {
		cmdTrace.println("CompoundFilterServices / deleteCompoundInformations");
		deleteSetting(key);
	}

	/* private methods */

	private void writeSettings(String aKey, Serializable obj) {
		cmdTrace.println("CompoundFilterServices / writeSettings, key  = <" + aKey + ">");

		SettingRepository aRepository = SettingRepository.getRepository(STR_REPO);
		// Saving right after the write persists each change on its own; a NotSerializableException
		// skips the save and is only traced.
		try {
			aRepository.writeSetting(aKey, obj);
			aRepository.saveRepository();
		} catch (NotSerializableException nse) {
			cmdTrace.println("Failling to write " + aKey + " setting" + nse);
		}
	}

	private void deleteSetting(String aKey) {
		cmdTrace.println("CompoundFilterServices / deleteSetting, key  = <" + aKey + ">");

		SettingRepository aRepository = SettingRepository.getRepository(STR_REPO);
		try {
			// The repository is saved only after a delete that succeeds; a SettingException leaves
			// it unsaved.
			aRepository.deleteSetting(aKey);
			aRepository.saveRepository();
		} catch (SettingException se) {
			cmdTrace.println("Failling to delete " + aKey + " setting; " + se);
		}
	}

	/**
	 * getCompoundFilterList
	 */
	public Vector getCompoundFilterList() {
		cmdTrace.println("CompoundFilterServices::getQuerySetList", 10);
		// The names key sends getSettings down its Vector branch.
		return (Vector) getSettings(STR_REPO, STR_COMPOUND_FILTER_NAME);
	}

	/**
	 * getCompoundFilterInformations
	 */
	public GenericContainer getCompoundFilterInformations(String key) {
		cmdTrace.println("CompoundFilterServices::getQueryList", 10);
		return (GenericContainer) getSettings(STR_REPO, key);
	}

	/**
	 * getFilterGenericContainer
	 */
	public GenericContainer getFilterGenericContainer(String repositoryName, String progID) {
		cmdTrace.println("CompoundFilterServices::getFilterGenericContainer", 10);
		// Here the caller chooses the repository; with any key other than COMPOUND_FILTER_NAME the
		// result is cast to GenericContainer.
		return (GenericContainer) getSettings(repositoryName, progID);
	}

	/* private methods */
	private Object getSettings(String repositoryName, String aKey) {
		cmdTrace.println("CompoundFilterServices::getSetting(" + repositoryName + "," + aKey + ")", 10);

		SettingRepository aRepository = SettingRepository.getRepository(repositoryName);
		Object aGenericContainer = null;
		try {
			// The key alone picks the expected type: COMPOUND_FILTER_NAME is read as a Vector and
			// every other key as a GenericContainer. A stored value of another type throws
			// ClassCastException out of this method.
			if ((STR_COMPOUND_FILTER_NAME).compareTo(aKey) == 0) {
				// If readSetting throws, the empty object made here is what the method returns,
				// not null, because the assignment below never completes.
				aGenericContainer = new Vector();
				aGenericContainer = (Vector) aRepository.readSetting(aKey);
			} else {
				aGenericContainer = new GenericContainer();
				aGenericContainer = (GenericContainer) aRepository.readSetting(aKey);
			}
			// Release runs only after a read that succeeds; either caught exception skips it.
			aRepository.release();
		} catch (SettingException se) {
			cmdTrace.println("Failling to get the setting" + se);
		} catch (InvalidClassException ice) {
			cmdTrace.println("Failling to get the setting" + ice);
		}
		return aGenericContainer;
	}
}
