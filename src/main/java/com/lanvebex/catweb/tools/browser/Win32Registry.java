package com.lanvebex.catweb.tools.browser;

/**
 * <p><code>Win32Registry</code> permet d'acceder à la base de registre Windows.</p>
 *
 */

public abstract class Win32Registry {

	/** Type de donnée de la clé */
	public final static int TYPE_NONE = 0;
	/**
	 * Value type codes, presumably what enumValueDataType reports; the exact mapping is up to the
	 * native implementation.
	 */
	public final static int TYPE_STRING = 1;
	public final static int TYPE_INTEGER = 2;
	public final static int TYPE_BYTETAB = 3;

	/** Racines de la base de registre */
	public final static int CLASSES_ROOT = 1;
	/**
	 * Root codes passed as the root argument of the methods below; 0 is not a defined root.
	 */
	public final static int LOCALMACHINE_ROOT = 2;
	public final static int CURRENTUSER_ROOT = 3;
	public final static int USERS_ROOT = 4;

    /**
     * Retourne une instance de Win32Registry à partir du package natif
     */
    public static Win32Registry get() {
    	// Returns null when the native Win32 services are not available, for example on a platform
    	// other than Windows, so callers must check for null.
    	Win32Services os = Win32Services.get();
    	return (os == null) ? null : os.getRegistry();
    }

	/**
	 * The methods ending in 0 take the same root codes as the methods below; how they behave is
	 * defined by the native subclass.
	 */
	public abstract int openKey0(int root);
	public abstract String getStringValue0(int root, String path, String key);
    public abstract int closeKey0(int root);

	/**
	 * <p>Retourne la valeur associée à une clé Windows.</p>
	 *
	 * @param key Un string contenant la clé Windows dont on souhaite obtenir la valeur. (ex: 'HKEY_CURRENT_USER\\Console\\CodePage')
	 * @return Un string contenant la valeur correpsondant à la clé. Retourne 'null' si la clé n'existe pas.
	 */
    public abstract String queryValue(String key, String value);

	/**
	 * @param key Un string contenant la clé Windows dont on souhaite obtenir la valeur. (ex: 'HKEY_CURRENT_USER\\Console')
	 * @return Un string contenant la valeur correpsondant à la clé. Retourne 'null' si la clé n'existe pas.
	 */
	public abstract String enumValue(int root, String key);

	/**
	 * This overload takes no index, unlike enumKey(int, String, int) further down.
	 */
	public abstract String enumKey(int root, String key);

	/**
	 * Looks up a key by value name; its result format is defined by the subclass.
	 */
	public abstract String findKeyForValue(String name);

	/**
	 * <p>Retourne une valeur string associé à une clé Windows.</p>
	 *
	 * @param path Un string contenant l'emplacement de la clé.
	 * @param key Un string contenant le nom de la clé à valeur string.
	 * @return Un string contenant la valeur associée à cette clé.
	 */
	public abstract String getStringValue(int root, String path, String key);

	/**
	 * <p>Retourne une valeur int associé à une clé Windows.</p>
	 *
	 * @param path Un string contenant l'emplacement de la clé.
	 * @param key Un string contenant le nom de la clé à valeur int.
	 * @return Un int contenant la valeur associée à cette clé.
	 */
    public abstract int getIntValue(int root, String path, String key);

	/**
	 * <p>Retourne un code binaire associé à une clé Windows.</p>
	 *
	 * @param path Un string contenant l'emplacement de la clé.
	 * @param key Un string contenant le nom de la clé à valeur binaire.
	 * @return Un tableau de byte contenant la valeur associée à cette clé.
	 */
    public abstract byte[] getBinaryValue(int root, String path, String key);

	/**
	 * <p>Affecte une valeur string à une clé Windows.</p>
	 *
	 * @param path Un string contenant l'emplacement de la clé.
	 * @param key Un string contenant le nom de la clé à valeur string.
	 * @param value Un string contenant la valeur à affecter à cette clé.
	 * @return true si l'opération s'est déroulée avec succès.
	 */
    public abstract boolean setValue(int root, String path, String key, String value);

	/**
	 * <p>Affecte une valeur binaire à une clé Windows</p>
	 *
	 * @param path Un string contenant l'emplacement de la clé.
	 * @param key Un string contenant le nom de la clé à valeur binaire.
	 * @param value Un tableau de byte contenant la valeur à affecter à cette clé.
	 * @return true si l'opération s'est déroulée avec succès.
	 */
    public abstract boolean setValue(int root, String path, String key, byte[] value);

	/**
	 * <p>Affecte une valeur int à une clé Windows</p>
	 *
	 * @param path Un string contenant l'emplacement de la clé.
	 * @param key Un string contenant le nom de la clé à valeur int.
	 * @param value Un entier contenant la valeur à affecter à cette clé.
	 * @return true si l'opération s'est déroulée avec succès.
	 */
	public abstract boolean setValue(int root,String path, String key, int value);

	/**
	 * <p>Supprime une valeur d'une clé Windows</p>
	 *
	 * @param path Un string contenant l'emplacement de la clé.
	 * @param key Un string contenant le nom de la clé à valeur int.
	 * @return true si l'opération s'est déroulée avec succès.
	 */
	public abstract boolean deleteValue(int root, String path, String key);

	/**
	 * @param path Un string contenant l'emplacement de la clé.
	 */
	public abstract String enumKey(int root, String path, int index);

	/**
	 * @param path Un string contenant l'emplacement de la clé.
	 */
	public abstract String enumValueName(int root, String path, int index);

	/**
	 * @param path Un string contenant l'emplacement de la clé.
	 */
	public abstract int enumValueDataType(int root, String path, int index);

}
