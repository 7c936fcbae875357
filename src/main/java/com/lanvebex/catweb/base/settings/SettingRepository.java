package com.lanvebex.catweb.base.settings;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.io.PersistableAsXML;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  This class manages setting repository. A Setting repository represents a set of settings. It provides basic setting types read and write methods.
 *
 * It is designed to retrieve data through global acces methods like read xxxx and set xxxx.
 * @see SettingRepositoryHandler
 */

public class SettingRepository {
    // Name of the repository this object represents
    private String repositoryName;
    // Repository container. As multiple object can be created for one repository, we mantain a list of the already created repositories.
    private static Hashtable repositoryCache = new Hashtable();
    // Debugging tool
    private static Trace trace = Trace.getInstance("SettingRepository");
    // Number of references to this object. An object is referenced each time a new getRepository is called.
    private int referenceCount = 0;
    // All the handlers instance. We handle one handler instance per classname. Each handler should be able to handle multiple repositories at a time.
    private static Hashtable handlers = new Hashtable();  // Key is handler's classname.
    // The current handler instance associated with this repository. A handler instance can be associated to multiple repositories.
    private SettingRepositoryHandler handler;
    // DOM DOcument build with the xml version of the repository
    private Document xmlDocument;
    /**
     * The last committed or loaded state. xmlDocument is always a deep clone of it, so edits stay
     * separate until commit and rollback can discard them.
     */
    private Document originalDocument;
    // The root node of the repository
    private Node repositoryRootNode;
    // A list of the settings contained in this repository
    private Hashtable settingNodes;
    // The administrators repository for this setting repository
    private SettingRepository administratorRepository;
    // name of the remote classname driver to instanciate
    private static String defaultHandlerClassname = "com.lanvebex.catweb.base.settings.RemoteSettingsHandler";
    /**
     * Used instead of the default handler whenever the browser services report that no connection
     * can be made.
     */
    private static String nomadHandlerClassname = "com.lanvebex.catweb.base.settings.LocalSettingsHandler";
    private static String ApplicationServerClassname = "com.lanvebex.catweb.base.settings.ApplicationServerSettingsHandler";
    // name of the remote classname driver to instanciate. null by default to have the default behaviour
    private String handlerClassname; // The handler instance name associated with this object


    static {
        // Runs once when the class loads, so every repository created afterwards picks up the
        // application server handler when its init reports true.
        if (ApplicationServerSettingsHandler.init()) {
            SettingRepository.setDefaultSettingRepositoryHandler(ApplicationServerClassname);
        }

        // Checked after the application server step, so when both apply the OdtParam handler
        // overrides the application server one. A SecurityException from reading the property is
        // swallowed and the previous default stays.
        try {
            if (System.getProperty("OdtParam") != null) {
                defaultHandlerClassname = "com.lanvebex.catweb.handler.OdtRemoteSettingsHandler";
            }
        } catch (Exception e) {


        }
    }

    ;

    protected SettingRepository(String name) {
        this(name, (String) null);
    }

    ;

    /**
     * This constructor creates an instance. It looks for an administrators repository associated and creates it if needed.
     * The repository is asked to the handler.
     * @param name The name of the object to create.
     * @param handlerName The handler classname to use, or null for the default one.
     */
    protected SettingRepository(String name, String handlerName) {
        // The handler name must be set before getHandler runs below, because getHandler reads it
        // to choose the class.
        if (handlerName != null) this.setSettingRepositoryHandler(handlerName);
        repositoryName = name;
        // instanciate the handler driver to call
        handler = getHandler();

        // The handler returns the repository levels ordered from the outermost administrator level
        // at index 0 to the user level last; an empty array makes the next line throw
        // ArrayIndexOutOfBoundsException, so at least one document is required.
        Document[] xmlDocumentList = handler.loadRepository(name);
        int level = xmlDocumentList.length;
        // The last document is the one this instance edits and saves; every earlier document
        // becomes a read-only fallback level.
        originalDocument = xmlDocumentList[level - 1];  // Take the last repository
        createXMLDocumentForEdition();

        // Create the administrators repositories if exists
        SettingRepository administratorRepository = this;

        // Walks the remaining levels backwards so each new repository becomes the administrator of
        // the previous one. With three documents, this object edits index 2, its administrator
        // holds index 1, and that one's administrator holds index 0.
        for (int levelCounter = level - 2; levelCounter >= 0; levelCounter--) {
            // Uses the Document constructor so the administrator levels reuse the already loaded
            // documents instead of asking the handler again; they are not put in the cache.
            SettingRepository nextAdministratorRepository = new SettingRepository(name,
                xmlDocumentList[levelCounter]);
            administratorRepository.setAdministratorRepository(nextAdministratorRepository);
            administratorRepository = nextAdministratorRepository;
        }
    }

    ;


    /**
     * Builds one administrator level around an already loaded document. It has no administrator of
     * its own until the loop in the other constructor links one.
     */
    protected SettingRepository(String name, Document originalDocument) {
        repositoryName = name;
        // instanciate the handler driver to call
        handler = getHandler();
        this.originalDocument = originalDocument;
        createXMLDocumentForEdition();
    }

    ;

    /**
     * Get an instance of the repository.
     * If an instance of the same repository exists in the cache, this instance is returned.
     * @param repository The repository associated with this instance
     */

    public static SettingRepository getRepository(String repository, String handlerName) {
        trace.println("Asking for repository " + repository);
        if (handlerName != null)
            trace.println("Handler to use for this instance is: " + handlerName);

        // The cache is keyed by repository name only, so a later call with a different handler
        // name gets the cached instance and its handler name is ignored.
        SettingRepository instance = (SettingRepository)repositoryCache.get(repository);
        if (instance != null) {
            trace.println("Repository was already stored");
            // Every successful lookup counts one reference; releaseRepository must be called once
            // per lookup or the instance stays cached.
            ++instance.referenceCount;
        } else {
            // When construction throws, nothing is cached and no reference is counted.
            instance = new SettingRepository(repository, handlerName);
            trace.println("Repository has to be created");
            // put it in cache
            repositoryCache.put(repository, instance);
            ++instance.referenceCount;
        }
        return instance;
    }

    ;

    /**
     * Get an instance of the repository.
     * If an instance of the same repository exists in the cache, this instance is returned.
     * @param repository The repository associated with this instance
     */

    public static SettingRepository getRepository(String repository) {
        return getRepository(repository, null);
    }

    ;

    /**
     * Return the repository name
     */
    public String getRepositoryName() {
        return repositoryName;
    }

    ;

    /**
     * Store an int into the repository with name setting.
     * @param setting The setting name
     * @param value the value to store
     */
    public void writeInt(String setting, int value)
        throws SettingException {
        // Check if the setting is not locked
        if (isSettingLocked(setting)) {
            trace.println("Setting " + setting +
                " is locked and can't be modified");
            throw new SettingException("Setting " + setting + " locked",
                3);
        }
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            // An existing setting of another type is silently converted to int instead of being
            // rejected; the same rule holds for every write method.
            if ((type == null) || (type.compareTo("int") != 0)) {
                try {
                    node.setAttribute("type", "int");
                } catch (DOMException ex) {}
            }
            // Only the first child is rewritten. If the first child is not the text node, the
            // value lands on that node and other text children stay as they were.
            Node subNode = node.getFirstChild();

            try {
                if (null != subNode) {
                    subNode.setNodeValue(Integer.toString(value));
                } else {
                    /* We created a new TextNode and append it to the doc*/
                    Node tNode = xmlDocument.createTextNode(Integer.toString(
                        value));
                    node.appendChild(tNode);
                }
            } catch (DOMException e) {
                trace.println("Couldn't modify " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        } else {
            // The setting does not exist, create it
            try {
                Element currentElement = xmlDocument.createElement("Setting");
                currentElement.setAttribute("type", "int");
                currentElement.setAttribute("name", setting);
                Node textNode = xmlDocument.createTextNode(Integer.toString(value));
                currentElement.appendChild(textNode);
                // New settings go under the repository root node found or created by
                // createXMLDocumentForEdition, and are indexed at once so later reads see them
                // before commit.
                repositoryRootNode.appendChild(currentElement);
                settingNodes.put(setting, currentElement);
            } catch (DOMException e) {
                trace.println("Couldn't create " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Retrieve an int from the repository with name setting.
     * @param setting The setting name
     * @exception SettingException
     *       <UL>
     *		<LI>UnknownSettingError if the setting was not found
     *		<LI>WrongSettingType if the setting type is not as expected
     *		<LI>CorruptedSetting if the setting is corrupted
     *		</UL>
     */
    public int readInt(String setting)
        throws SettingException {
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            // A missing type attribute reads as an empty string in DOM, so it fails this check and
            // is reported as a bad type rather than as corrupted.
            if ((type != null) && (type.compareTo("int") == 0)) {
                Node subNode = node.getFirstChild();

                if (subNode != null) {
                    String valueStr = subNode.getNodeValue();
                    // Surrounding whitespace from the XML text is trimmed before parsing.
                    valueStr = valueStr.trim();
                    Integer valueInt = null;
                    try {
                        // Integer.decode also accepts hexadecimal and octal forms: "0x1F" and
                        // "#1F" give 31, and "010" gives 8. A value outside the int range is
                        // reported as corrupted.
                        valueInt = Integer.decode(valueStr);
                    } catch (NumberFormatException e) {
                        trace.println("Setting " + setting +
                            " can not be decoded as an int !!!");
                        if (trace.getActive())
                            e.printStackTrace();
                        throw new SettingException("Setting data corrupted",
                            2);
                    }
                    return valueInt.intValue();
                } else {
                    trace.println("Setting " + setting + " is corrupted");
                    throw new SettingException("Setting data corrupted",
                        2);
                }
            } else {
                trace.println("Setting " + setting +
                    " is not marked as an int !!!");
                throw new SettingException("Bad setting type",
                    1);
            }
        } else {
            // The administrator level is read only when this level has no such setting at all. A
            // local setting of the wrong type or with bad data throws and does not fall back.
            if (getAdministratorRepository() != null) {
                return getAdministratorRepository().readInt(setting);
            } else {
                trace.println("Setting " + setting + " does not exist !!!");
                throw new SettingException("Unknown setting",
                    0);
            }
        }
    }

    ;

    /**
     * Store a String into the repository with name setting.
     * @param setting The setting name
     * @param value the value to store
     */
    public void writeString(String setting, String value)
        throws SettingException {
        // Check if the setting is not locked
        if (isSettingLocked(setting)) {
            trace.println("Setting " + setting +
                " is locked and can't be modified");
            throw new SettingException("Setting " + setting + " locked",
                3);
        }
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type == null) || (type.compareTo("String") != 0)) {
                try {
                    node.setAttribute("type", "String");
                } catch (DOMException ex) {}
            }
            Node subNode = node.getFirstChild();

            try {
                if (null != subNode) {
                    subNode.setNodeValue(
                        value);
                } else {
                    /* We created a new TextNode and append it to the doc*/
                    Node tNode = xmlDocument.createTextNode(value);
                    node.appendChild(tNode);
                }
            } catch (DOMException e) {
                trace.println("Couldn't modify " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        } else {
            // The setting does not exist, create it
            try {
                Element currentElement = xmlDocument.createElement("Setting");
                currentElement.setAttribute("type", "String");
                currentElement.setAttribute("name", setting);
                Node textNode = xmlDocument.createTextNode(value);
                currentElement.appendChild(textNode);
                repositoryRootNode.appendChild(currentElement);
                settingNodes.put(setting, currentElement);
            } catch (DOMException e) {
                trace.println("Couldn't create " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Retrieve a String from the repository with name setting.
     * @param setting The setting name
     * @exception SettingException
     *       <UL>
     *		<LI>UnknownSettingError if the setting was not found
     *		<LI>WrongSettingType if the setting type is not as expected
     *		<LI>CorruptedSetting if the setting is corrupted
     *		</UL>
     */
    public String readString(String setting)
        throws SettingException {
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type != null) && (type.compareTo("String") == 0)) {
                Node subNode = node.getFirstChild();

                if (subNode != null) {
                    // Returned as stored, with no trim, unlike the numeric reads, so leading and
                    // trailing whitespace is part of the value.
                    return subNode.getNodeValue();
                } else {
                    trace.println("Setting " + setting + " is corrupted");
                    throw new SettingException("Setting data corrupted",
                        2);
                }
            } else {
                trace.println("Setting " + setting +
                    " is not marked as a String !!!");
                throw new SettingException("Bad setting type",
                    1);
            }
        } else {
            if (getAdministratorRepository() != null) {
                return getAdministratorRepository().readString(setting);
            } else {
                trace.println("Setting " + setting + " does not exist !!!");
                throw new SettingException("Unknown setting",
                    0);
            }
        }
    }

    ;

    /**
     * Store a Short into the repository with name setting.
     * @param setting The setting name
     * @param value the value to store
     */
    public void writeShort(String setting, short value) throws SettingException {
        // Check if the setting is not locked
        if (isSettingLocked(setting)) {
            trace.println("Setting " + setting +
                " is locked and can't be modified");
            throw new SettingException("Setting " + setting + " locked",
                3);
        }
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type == null) || (type.compareTo("short") != 0)) {
                try {
                    node.setAttribute("type", "short");
                } catch (DOMException ex) {}
            }
            Node subNode = node.getFirstChild();

            try {
                if (null != subNode) {
                    subNode.setNodeValue(
                        Short.toString(value));
                } else {
                    /* We created a new TextNode and append it to the doc*/
                    Node tNode = xmlDocument.createTextNode(Short.toString(
                        value));
                    node.appendChild(tNode);
                }
            } catch (DOMException e) {
                trace.println("Couldn't modify " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        } else {
            // The setting does not exist, create it
            try {
                Element currentElement = xmlDocument.createElement("Setting");
                currentElement.setAttribute("type", "short");
                currentElement.setAttribute("name", setting);
                Node textNode = xmlDocument.createTextNode(Short.toString(value));
                currentElement.appendChild(textNode);
                repositoryRootNode.appendChild(currentElement);
                settingNodes.put(setting, currentElement);
            } catch (DOMException e) {
                trace.println("Couldn't create " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Retrieve a Short from the repository with name setting.
     * @param setting The setting name
     * @exception SettingException
     *       <UL>
     *		<LI>UnknownSettingError if the setting was not found
     *		<LI>WrongSettingType if the setting type is not as expected
     *		<LI>CorruptedSetting if the setting is corrupted
     *		</UL>
     */
    public short readShort(String setting)
        throws SettingException {
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type != null) && (type.compareTo("short") == 0)) {
                Node subNode = node.getFirstChild();

                if (subNode != null) {
                    String valueStr = subNode.getNodeValue();
                    valueStr = valueStr.trim();
                    Short valueShort = null;
                    try {
                        // Short.decode applies the same radix rules as Integer.decode, and
                        // anything outside -32768 to 32767 is reported as corrupted.
                        valueShort = Short.decode(valueStr);
                    } catch (NumberFormatException e) {
                        trace.println("Setting " + setting +
                            " can not be decoded as a short !!!");
                        if (trace.getActive())
                            e.printStackTrace();
                        throw new SettingException("Setting data corrupted",
                            2);
                    }
                    return valueShort.shortValue();
                } else {
                    trace.println("Setting " + setting + " is corrupted");
                    throw new SettingException("Setting data corrupted",
                        2);
                }
            } else {
                trace.println("Setting " + setting +
                    " is not marked as a short !!!");
                throw new SettingException("Bad setting type",
                    1);
            }
        } else {
            if (getAdministratorRepository() != null) {
                return getAdministratorRepository().readShort(setting);
            } else {
                trace.println("Setting " + setting + " does not exist !!!");
                throw new SettingException("Unknown setting",
                    0);
            }
        }
    };

    /**
     * Store a Long into the repository with name setting.
     * @param setting The setting name
     * @param value the value to store
     */
    public void writeLong(String setting, long value) throws SettingException {
        // Check if the setting is not locked
        if (isSettingLocked(setting)) {
            trace.println("Setting " + setting +
                " is locked and can't be modified");
            throw new SettingException("Setting " + setting + " locked",
                3);
        }
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type == null) || (type.compareTo("long") != 0)) {
                try {
                    node.setAttribute("type", "long");
                } catch (DOMException ex) {}
            }
            Node subNode = node.getFirstChild();

            try {
                if (null != subNode) {
                    subNode.setNodeValue(
                        Long.toString(value));
                } else {
                    /* We created a new TextNode and append it to the doc*/
                    Node tNode = xmlDocument.createTextNode(Long.toString(
                        value));
                    node.appendChild(tNode);
                }
            } catch (DOMException e) {
                trace.println("Couldn't modify " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        } else {
            // The setting does not exist, create it
            try {
                Element currentElement = xmlDocument.createElement("Setting");
                currentElement.setAttribute("type", "long");
                currentElement.setAttribute("name", setting);
                Node textNode = xmlDocument.createTextNode(Long.toString(value));
                currentElement.appendChild(textNode);
                repositoryRootNode.appendChild(currentElement);
                settingNodes.put(setting, currentElement);
            } catch (DOMException e) {
                trace.println("Couldn't create " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        }
    };

    /**
     * Retrieve a Long from the repository with name setting.
     * @param setting The setting name
     * @exception SettingException
     *       <UL>
     *		<LI>UnknownSettingError if the setting was not found
     *		<LI>WrongSettingType if the setting type is not as expected
     *		<LI>CorruptedSetting if the setting is corrupted
     *		</UL>
     */
    public long readLong(String setting)
        throws SettingException {
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type != null) && (type.compareTo("long") == 0)) {
                Node subNode = node.getFirstChild();

                if (subNode != null) {
                    String valueStr = subNode.getNodeValue();
                    valueStr = valueStr.trim();
                    Long valueLong = null;
                    try {
                        // Unlike the int and short reads, Long.valueOf accepts decimal only, so
                        // "0x10" is reported as corrupted here.
                        valueLong = Long.valueOf(valueStr);
                    } catch (NumberFormatException e) {
                        trace.println("Setting " + setting +
                            " can not be decoded as a long !!!");
                        if (trace.getActive())
                            e.printStackTrace();
                        throw new SettingException("Setting data corrupted",
                            2);
                    }
                    return valueLong.longValue();
                } else {
                    trace.println("Setting " + setting + " is corrupted");
                    throw new SettingException("Setting data corrupted",
                        2);
                }
            } else {
                trace.println("Setting " + setting +
                    " is not marked as a long !!!");
                throw new SettingException("Bad setting type",
                    1);
            }
        } else {
            if (getAdministratorRepository() != null) {
                return getAdministratorRepository().readLong(setting);
            } else {
                trace.println("Setting " + setting + " does not exist !!!");
                throw new SettingException("Unknown setting",
                    0);
            }
        }
    };

    /**
     * Store a float into the repository with name setting.
     * @param setting The setting name
     * @param value the value to store
     */
    public void writeFloat(String setting, float value)
        throws SettingException {
        // Check if the setting is not locked
        if (isSettingLocked(setting)) {
            trace.println("Setting " + setting +
                " is locked and can't be modified");
            throw new SettingException("Setting " + setting + " locked",
                3);
        }

        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type == null) || (type.compareTo("float") != 0)) {
                try {
                    node.setAttribute("type", "float");
                } catch (DOMException ex) {}
            }
            Node subNode = node.getFirstChild();

            try {
                if (null != subNode) {
                    subNode.setNodeValue(
                        Float.toString(value));
                } else {
                    /* We created a new TextNode and append it to the doc*/
                    Node tNode = xmlDocument.createTextNode(Float.toString(
                        value));
                    node.appendChild(tNode);
                }
            } catch (DOMException e) {
                trace.println("Couldn't modify " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        } else {
            // The setting does not exist, create it
            try {
                Element currentElement = xmlDocument.createElement("Setting");
                currentElement.setAttribute("type", "float");
                currentElement.setAttribute("name", setting);
                Node textNode = xmlDocument.createTextNode(Float.toString(value));
                currentElement.appendChild(textNode);
                repositoryRootNode.appendChild(currentElement);
                settingNodes.put(setting, currentElement);
            } catch (DOMException e) {
                trace.println("Couldn't create " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Retrieve a float from the repository with name setting.
     * @param setting The setting name
     * @exception SettingException
     *       <UL>
     *		<LI>UnknownSettingError if the setting was not found
     *		<LI>WrongSettingType if the setting type is not as expected
     *		<LI>CorruptedSetting if the setting is corrupted
     *		</UL>
     */
    public float readFloat(String setting)
        throws SettingException {
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type != null) && (type.compareTo("float") == 0)) {
                Node subNode = node.getFirstChild();

                if (subNode != null) {
                    String valueStr = subNode.getNodeValue();
                    valueStr = valueStr.trim();
                    Float valueFloat = null;
                    try {
                        // Float.valueOf accepts forms such as "1e3", "NaN" and "Infinity", which
                        // is how Float.toString writes those values back.
                        valueFloat = Float.valueOf(valueStr);
                    } catch (NumberFormatException e) {
                        trace.println("Setting " + setting +
                            " can not be decoded as a float !!!");
                        if (trace.getActive())
                            e.printStackTrace();
                        throw new SettingException("Setting data corrupted",
                            2);
                    }
                    return valueFloat.floatValue();
                } else {
                    trace.println("Setting " + setting + " is corrupted");
                    throw new SettingException("Setting data corrupted",
                        2);
                }
            } else {
                trace.println("Setting " + setting +
                    " is not marked as a float !!!");
                throw new SettingException("Bad setting type",
                    1);
            }
        } else {
            if (getAdministratorRepository() != null) {
                return getAdministratorRepository().readFloat(setting);
            } else {
                trace.println("Setting " + setting + " does not exist !!!");
                throw new SettingException("Unknown setting",
                    0);
            }
        }
    }

    ;

    /**
     * Store a double into the repository with name setting.
     * @param setting The setting name
     * @param value the value to store
     */
    public void writeDouble(String setting, double value)
        throws SettingException {
        // Check if the setting is not locked
        if (isSettingLocked(setting)) {
            trace.println("Setting " + setting +
                " is locked and can't be modified");
            throw new SettingException("Setting " + setting + " locked",
                3);
        }
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type == null) || (type.compareTo("double") != 0)) {
                try {
                    node.setAttribute("type", "double");
                } catch (DOMException ex) {}
            }
            Node subNode = node.getFirstChild();

            try {
                if (null != subNode) {
                    subNode.setNodeValue(
                        Double.toString(value));
                } else {
                    /* We created a new TextNode and append it to the doc*/
                    Node tNode = xmlDocument.createTextNode(Double.toString(
                        value));
                    node.appendChild(tNode);
                }
            } catch (DOMException e) {
                trace.println("Couldn't modify " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        } else {
            // The setting does not exist, create it
            try {
                Element currentElement = xmlDocument.createElement("Setting");
                currentElement.setAttribute("type", "double");
                currentElement.setAttribute("name", setting);
                Node textNode = xmlDocument.createTextNode(Double.toString(value));
                currentElement.appendChild(textNode);
                repositoryRootNode.appendChild(currentElement);
                settingNodes.put(setting, currentElement);
            } catch (DOMException e) {
                trace.println("Couldn't create " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Retrieve a double from the repository with name setting.
     * @param setting The setting name
     * @exception SettingException
     *       <UL>
     *		<LI>UnknownSettingError if the setting was not found
     *		<LI>WrongSettingType if the setting type is not as expected
     *		<LI>CorruptedSetting if the setting is corrupted
     *		</UL>
     */
    public double readDouble(String setting)
        throws SettingException {
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type != null) && (type.compareTo("double") == 0)) {
                Node subNode = node.getFirstChild();

                if (subNode != null) {
                    String valueStr = subNode.getNodeValue();
                    valueStr = valueStr.trim();
                    Double valueDouble = null;
                    try {
                        valueDouble = Double.valueOf(valueStr);
                    } catch (NumberFormatException e) {
                        trace.println("Setting " + setting +
                            " can not be decoded as a double !!!");
                        if (trace.getActive())
                            e.printStackTrace();
                        throw new SettingException("Setting data corrupted",
                            2);
                    }
                    return valueDouble.doubleValue();
                } else {
                    trace.println("Setting " + setting + " is corrupted");
                    throw new SettingException("Setting data corrupted",
                        2);
                }
            } else {
                trace.println("Setting " + setting +
                    " is not marked as a double !!!");
                throw new SettingException("Bad setting type",
                    1);
            }
        } else {
            if (getAdministratorRepository() != null) {
                return getAdministratorRepository().readDouble(setting);
            } else {
                trace.println("Setting " + setting + " does not exist !!!");
                throw new SettingException("Unknown setting",
                    0);
            }
        }
    }

    ;

    /**
     * Store a boolean into the repository with name setting.
     * @param setting The setting name
     * @param value the value to store
     */
    public void writeBoolean(String setting, boolean value)
        throws SettingException {
        // Check if the setting is not locked
        if (isSettingLocked(setting)) {
            trace.println("Setting " + setting +
                " is locked and can't be modified");
            throw new SettingException("Setting " + setting + " locked",
                3);
        }
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type == null) || (type.compareTo("boolean") != 0)) {
                try {
                    node.setAttribute("type", "boolean");
                } catch (DOMException ex) {}
            }
            Node subNode = node.getFirstChild();

            try {
                if (null != subNode) {
                    subNode.setNodeValue(
                        value ? "true" : "false");
                } else {
                    /* We created a new TextNode and append it to the doc*/
                    Node tNode = xmlDocument.createTextNode(
                        value ? "true" : "false");
                    node.appendChild(tNode);
                }
            } catch (DOMException e) {
                trace.println("Couldn't modify " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        } else {
            // The setting does not exist, create it
            try {
                Element currentElement = xmlDocument.createElement("Setting");
                currentElement.setAttribute("type", "boolean");
                currentElement.setAttribute("name", setting);
                Node textNode = xmlDocument.createTextNode(
                    value ? "true" : "false");
                currentElement.appendChild(textNode);
                repositoryRootNode.appendChild(currentElement);
                settingNodes.put(setting, currentElement);
            } catch (DOMException e) {
                trace.println("Couldn't create " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Retrieve a boolean from the repository with name setting.
     * @param setting The setting name
     * @exception SettingException
     *       <UL>
     *		<LI>UnknownSettingError if the setting was not found
     *		<LI>WrongSettingType if the setting type is not as expected
     *		<LI>CorruptedSetting if the setting is corrupted
     *		</UL>
     */
    public boolean readBoolean(String setting)
        throws SettingException {
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type != null) && (type.compareTo("boolean") == 0)) {
                Node subNode = node.getFirstChild();

                if (subNode != null) {
                    String valueStr = subNode.getNodeValue();
                    valueStr = valueStr.trim();
                    // Boolean.valueOf gives true only for "true" in any case; every other text,
                    // including "yes" or "1", reads as false and never throws.
                    return Boolean.valueOf(valueStr).booleanValue();
                } else {
                    trace.println("Setting " + setting + " is corrupted");
                    throw new SettingException("Setting data corrupted",
                        2);
                }
            } else {
                trace.println("Setting " + setting +
                    " is not marked as a boolean !!!");
                throw new SettingException("Bad setting type",
                    1);
            }
        } else {
            if (getAdministratorRepository() != null) {
                return getAdministratorRepository().readBoolean(setting);
            } else {
                trace.println("Setting " + setting + " does not exist !!!");
                throw new SettingException("Unknown setting",
                    0);
            }
        }
    }

    ;

    /**
     * Store an object into the repository with name setting.
     * @param setting The setting name
     * @param object the object to store
     */
    public void writeObject(String setting, PersistableAsXML object)
        throws SettingException {
        // Check if the setting is not locked
        if (isSettingLocked(setting)) {
            trace.println("Setting " + setting +
                " is locked and can't be modified");
            throw new SettingException("Setting " + setting + " locked",
                3);
        }
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type == null) || (type.compareTo("Object") != 0)) {
                try {
                    node.setAttribute("type", "Object");
                } catch (DOMException ex) {}
            }

            String classname = node.getAttribute("class");
            trace.println("Object classname is: " + classname);

            // The class attribute records the runtime class so readObject can instantiate the same
            // type later; a null object throws NullPointerException here.
            if ((classname == null) || (classname.compareTo(object.getClass().getName()) != 0)) {
                try {
                    node.setAttribute("class", object.getClass().getName());
                } catch (DOMException ex) {}
            }

            try {
                // Remove child elements
                NodeList list = node.getChildNodes();
                int length = list.getLength();
                // Removes from the end because the NodeList is live; removing from index 0 upwards
                // would shift the items and skip every other child.
                for (int i = length - 1; i >= 0; i--) {
                    Node currentNode = list.item(i);

                    node.removeChild(currentNode);

                }

            } catch (DOMException ex2) {
                trace.println("Couldn't modify " + setting + " value");
                if (trace.getActive())
                    ex2.printStackTrace();
            }
            // Runs even when clearing the old children failed, so the saved XML may then be added
            // next to leftover content.
            object.saveAsXML(node);
        } else {
            // The setting does not exist, create it
            try {
                Element eleNode = xmlDocument.createElement("Setting");
                eleNode.setAttribute("type", "Object");
                eleNode.setAttribute("name", setting);
                eleNode.setAttribute("class", object.getClass().getName());
                // The object writes into the element before the element is attached to the tree,
                // so it has to work on a detached node.
                object.saveAsXML(eleNode);
                repositoryRootNode.appendChild(eleNode);
                settingNodes.put(setting, eleNode);
            } catch (DOMException e) {
                trace.println("Couldn't create " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Retrieve an object from the repository with name setting.
     * @param setting The setting name
     * @exception SettingException
     *       <UL>
     *		<LI>UnknownSettingError if the setting was not found
     *		<LI>WrongSettingType if the setting type is not as expected
     *		<LI>CorruptedSetting if the setting is corrupted
     *		</UL>
     */
    public PersistableAsXML readObject(String setting)
        throws SettingException, ClassNotFoundException {
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type  attribute;
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type != null) && (type.compareTo("Object") == 0)) {
                String className = node.getAttribute("class");
                trace.println("Object is of class: " + className);
                Object objectResult = null;
                try {
                    // Needs a public no-argument constructor on the recorded class. A missing
                    // class is passed on to the caller, while an access or instantiation failure
                    // becomes a corrupted setting.
                    objectResult = Class.forName(className).newInstance();
                } catch (ClassNotFoundException e) {
                    trace.println("Setting " + setting +
                        " cannot be instanciated: " + e.toString());
                    throw e;
                } catch (IllegalAccessException e) {
                    trace.println("Setting " + setting +
                        " cannot be instanciated: " + e.toString());
                    throw new SettingException("Setting data corrupted",
                        2);
                } catch (InstantiationException e2) {
                    trace.println("Setting " + setting +
                        " cannot be instanciated: " + e2.toString());
                    throw new SettingException("Setting data corrupted",
                        2);
                }
                ((PersistableAsXML)objectResult).restoreFromXML(node);
                return (PersistableAsXML)objectResult;
            } else {
                trace.println("Setting " + setting +
                    " is not marked as an Object !!!");
                throw new SettingException("Bad setting type",
                    1);
            }
        } else {
            if (getAdministratorRepository() != null) {
                return getAdministratorRepository().readObject(setting);
            } else {
                trace.println("Setting " + setting + " does not exist !!!");
                throw new SettingException("Unknown setting",
                    0);
            }
        }
    }

    ;


    /**
     * Store a custom XML node into the repository with name setting. This method allow to store special XML  node identical to the one passed as argument.
     * @param setting The setting name
     * @param object the node to store
     */
    public void writeCustomXML(String setting, Node object)
        throws SettingException {
        // Check if the setting is not locked
        if (isSettingLocked(setting)) {
            trace.println("Setting " + setting +
                " is locked and can't be modified");
            throw new SettingException("Setting " + setting + " locked",
                3);
        }
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            if ((type == null) || (type.compareTo("customXML") != 0)) {
                try {
                    node.setAttribute("type", "customXML");
                } catch (DOMException ex) {}
            }

            try {
                // Remove child elements
                NodeList list = node.getChildNodes();
                int length = list.getLength();
                for (int i = length - 1; i >= 0; i--) {
                    Node currentNode = list.item(i);

                    node.removeChild(currentNode);

                }
                // importNode copies the given node into this document, because a node owned by
                // another document cannot be appended directly; the caller's node is left
                // unchanged.
                Node customNode = xmlDocument.importNode(object, true);
                node.appendChild(customNode);
            } catch (DOMException ex2) {
                trace.println("Couldn't modify " + setting + " value");
                if (trace.getActive())
                    ex2.printStackTrace();
            }
        } else {
            // The setting does not exist, create it
            try {
                Element eleNode = xmlDocument.createElement("Setting");
                eleNode.setAttribute("type", "customXML");
                eleNode.setAttribute("name", setting);
                Node customNode = xmlDocument.importNode(object, true);
                eleNode.appendChild(customNode);
                repositoryRootNode.appendChild(eleNode);
                settingNodes.put(setting, eleNode);
            } catch (DOMException e) {
                trace.println("Couldn't create " + setting + " value");
                if (trace.getActive())
                    e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Retrieve a custom XML node from the repository with name setting.
     * @param setting The setting name
     * @exception SettingException
     *       <UL>
     *		<LI>UnknownSettingError if the setting was not found
     *		<LI>WrongSettingType if the setting type is not as expected
     *		<LI>CorruptedSetting if the setting is corrupted
     *		</UL>
     */
    public Node readCustomXML(String setting)
        throws SettingException {
        Element node = (Element)settingNodes.get(setting);

        if (node != null) {
            // The setting exist, check the validity of its type  attribute;
            String type = node.getAttribute("type");
            trace.println("Setting type is: " + type);
            // Unlike the other reads, a missing type is not checked against null first; in DOM it
            // reads as an empty string and is reported as a bad type.
            if (type.compareTo("customXML") != 0) {
                trace.println("Setting " + setting +
                    " is not marked as customXML !!!");
                throw new SettingException("Bad setting type",
                    1);
            }
            // good type
            int length = node.getChildNodes().getLength();
            Node node2 = null;
            // Returns the first element child, skipping the whitespace text nodes that usually
            // come before it.
            for (int i = 0; i < length; i++) {
                node2 = node.getChildNodes().item(i);
                if (node2 != null && node2 instanceof Element)
                    return node2;
            }
            // this should never append...
            // if it does, and SubNode is of type TextNode
            // Maybe the Text need to be trim()'ed
            Node SubNode = node.getFirstChild();

            // Without any element child, the first raw child is returned, which may be a text
            // node.
            if (SubNode != null) {
                return SubNode;

            } else {
                trace.println("Setting " + setting + " is corrupted");
                throw new SettingException("Setting data corrupted",
                    2);
            }
        } else {
            if (getAdministratorRepository() != null) {
                return getAdministratorRepository().readCustomXML(setting);
            } else {
                trace.println("Setting " + setting + " does not exist !!!");
                throw new SettingException("Unknown setting",
                    0);
            }
        }
    }

    ;

    /**
     * Save the setting repository with all the modifications made to it between the create of the object instance or the last call to commit() and this call.
     * Nothing is saved when the SaveSettingsOnServer system property is "false".
     * @return 0
     */
    public int saveRepository() {
        String saveOnServer = System.getProperty("SaveSettingsOnServer");
        // Saving is skipped only when the property equals "false" in any case; unset or any other
        // value saves.
        if (null == saveOnServer || !saveOnServer.equalsIgnoreCase("false")) {
            // Saves originalDocument, not the editing copy, so changes not yet passed through
            // commit are not written.
            handler.saveRepository(repositoryName, originalDocument);
        }
        return 0;
    }

    ;

    /**
     * Tell if a setting is present or not in the repository.
     * @param setting The name of the setting to test for presence.
     * @return true if the setting is present. False if not loaded or if it does not exists.
     */
    public boolean isPresent(String setting) {
        // Looks at this level only; a setting held only by an administrator level reports false
        // even though the read methods would return it.
        return settingNodes.containsKey(setting);
    }

    ;

    /**
     * Delete a setting
     * @param setting The name of the setting to delete
     */
    public void deleteSetting(String setting) {
        // Removes only this level's copy, so later reads of the same name fall back to the
        // administrator level when it has one.
        Element settingNode = (Element)settingNodes.get(setting);
        if (settingNode != null) {
            Node settingNodeRoot = settingNode.getParentNode();
            // The setting has been found
            if (settingNodeRoot != null) {
                //Remove the setting from the tree
                settingNodeRoot.removeChild(settingNode);
            }
            // Remove from the hashtable
            settingNodes.remove(setting);
        }
    }

    ;

    /**
     * Release instance. When the reference count reaches 0 it is deleted from the cache.
     */
    public void releaseRepository() {
        --referenceCount;
        trace.println("Releasing repository " + getRepositoryName());
        // Tested for equality only, so extra release calls take the count below zero and the entry
        // is not removed again.
        if (referenceCount == 0) {
            // Remove it from the cache
            trace.println("Repository reference count reached 0. Delete it");
            repositoryCache.remove(getRepositoryName());
        }
    }

    ;

    /**
     * Release all repositories
     */
    public static void cleanup() {
        trace.println("Releasing all repositories");
        // Clears the caches without changing reference counts; instances already handed out stay
        // usable but are no longer shared with later lookups.
        repositoryCache.clear();
        handlers.clear();
    }

    ;

    /**
     * Lock a setting
     * @param setting The name of the setting to lock
     */
    public int lockSetting(String setting) {
        Element settingNode = (Element)settingNodes.get(setting);

        if (settingNode == null) {
            trace.println("Setting " + setting + " to lock does not exist");
            return -1;
        }

        try {
            // Changes the editing copy only, so the lock reaches storage only after commit and
            // then saveRepository.
            settingNode.setAttribute("locked", "true");
            return 0;
        } catch (DOMException ex) {
            trace.println("Could not lock setting " + setting);
            if (trace.getActive())
                ex.printStackTrace();
        }
        return -1;
    };

    /**
     * Unlock a setting
     * @param setting The name of the setting to unlock
     */
    public int unlockSetting(String setting) {
        // If this setting is already locked and has been locked by administrator session. Do not unlock it
        if ((getAdministratorRepository() != null) &&
            getAdministratorRepository().isSettingLocked(setting)) {
            return -1;
        }
        Element settingNode = (Element)settingNodes.get(setting);

        if (settingNode == null) {
            trace.println("Setting " + setting + " to unlock does not exist");
            return -1;
        }

        try {
            settingNode.setAttribute("locked", "false");
            return 0;
        } catch (DOMException ex) {
            trace.println("Could not unlock setting " + setting);
            if (trace.getActive())
                ex.printStackTrace();
        }
        return -1;
    }

    ;

    /**
     * Test if a setting is locked
     * @param setting The name of the setting to test for locking
     */
    public boolean isSettingLocked(String setting) {
        boolean isAdministratorLocked = false;
        // Walks up the whole administrator chain first, so a lock at any higher level wins over
        // this level's own attribute.
        if (getAdministratorRepository() != null) {
            isAdministratorLocked = getAdministratorRepository().
                isSettingLocked(setting);
        }
        // If the administrators repository has locked it, return true
        if (isAdministratorLocked == true) {
            return isAdministratorLocked;
        }
        Element settingNode = (Element)settingNodes.get(setting);

        if (settingNode == null) {
            // returns false to allow creation
            return false;
        }

        String lockSetting = settingNode.getAttribute("locked");
        if ((lockSetting != null) &&
            (lockSetting.toUpperCase().compareTo("TRUE") == 0)) {
            return true;
        } else {
            return false;
        }
    };

    /**
     * Restore the user preferences to the administators values
     */
    public void restoreToAdminValue() {
        if (getAdministratorRepository() != null) {
            // Shares the administrator's document as the new committed state; only the editing
            // copy is cloned, so a later commit replaces the reference rather than writing into
            // the administrator's document.
            this.originalDocument = getAdministratorRepository().originalDocument;
            createXMLDocumentForEdition();
        }
    }

    ;

    /**
     * Commit the changes made on the settings in this repository
     */
    public void commit() {
        trace.println("Commit setting repository " + repositoryName);
        // The editing document becomes the committed one and a fresh clone is made, so later edits
        // do not reach the committed state until the next commit.
        originalDocument = xmlDocument;
        createXMLDocumentForEdition();
    }

    ;

    /**
     * Rollback the changes made on the settings in this repository
     */
    public void rollback() {
        trace.println("Rollback setting repository " + repositoryName);
        // Re-cloning from originalDocument throws away every change made since the last commit or
        // load.
        createXMLDocumentForEdition();
    }

    ;

    // Builds the editable copy of the original document and reindexes its settings
    private void createXMLDocumentForEdition() {
        // Create a document from the loaded xml document
        xmlDocument = (Document)originalDocument.cloneNode(true);
        // Get the repository root node
        NodeList repositoryNodeList = xmlDocument.getElementsByTagName(
            "SettingRepository");

        // A document without a SettingRepository element gets one appended at the top. If the
        // document already has a different top element, appending fails and is only printed, and
        // repositoryRootNode then stays detached from the document.
        if ((repositoryNodeList == null) ||
            (repositoryNodeList.getLength() == 0))
        {
            // There is no root node defined
            repositoryRootNode = xmlDocument.createElement("SettingRepository");
            try {
                xmlDocument.appendChild(repositoryRootNode);
            } catch (DOMException e2) {
                e2.printStackTrace();
            }
        } else {
            // Only the first SettingRepository element is used as the parent for new settings.
            repositoryRootNode = repositoryNodeList.item(0);
        }
        // Reindex all the settings
        NodeList list = xmlDocument.getElementsByTagName("Setting");
        int length = list.getLength();
        // The table is reused rather than replaced, so entries always point into the current
        // xmlDocument after commit or rollback.
        if (settingNodes == null) {
            settingNodes = new Hashtable();
        } else {
            settingNodes.clear();
        }
        for (int i = 0; i < length; i++) {
            Element element = (Element)list.item(i);
            // Get the setting name
            String name = element.getAttribute("name");
            // Settings with no name are not indexed, so they cannot be read or written by name.
            // With duplicate names, the last one in document order wins.
            if ((name != null) && (name.length() != 0)) {
                // Store is a setting name
                settingNodes.put(name, element);
            }
        }
    }

    ;

    // Accessors for the administrators repository
    private void setAdministratorRepository(SettingRepository book) {
        administratorRepository = book;
    }

    ;

    private SettingRepository getAdministratorRepository() {
        return administratorRepository;
    }

    ;

    /**
     * Set the remote settings driver classname for all future SettingRepository. Does not take effect on existing one.
     * @param classname
     */

    public static void setDefaultSettingRepositoryHandler(String classname) {
        defaultHandlerClassname = classname;
    }

    /**
     * Get the remote settings driver classname for all future SettingRepository. Does not take effect on existing one.
     * @return classname The class name of the default handler
     */

    public static String getDefaultSettingRepositoryHandler() {
        trace.println("Setting driver:" + defaultHandlerClassname);
        // The connection test is done on every call, so the same default name may resolve to a
        // different handler over time; a default set through the setter is ignored while offline.
        if (BrowserServices.get().canConnect())
        return defaultHandlerClassname;
        else
        return nomadHandlerClassname;
    };


    /**
     * Set the remote settings driver classname for this settings repository. Does not take effect on existing one.
     * @param classname
     */

    public void setSettingRepositoryHandler(String classname) {
        handlerClassname = classname;
    }

    ;

    /**
     * Get the remote settings driver classname associated with this settings repository. Does not take effect on existing one.
     * @return classname
     */

    public String getSettingRepositoryHandler() {
        return handlerClassname;
    }

    ;


    /**
     * Insure a single instanciation of the handler for a given classname
     * @return An already instanciated handler if class name is already instanciated, else a new handler instance is created with the given classname
     */
    private SettingRepositoryHandler getHandler() {
        String handlerClassname = getSettingRepositoryHandler();

        if (handlerClassname == null)
            handlerClassname = getDefaultSettingRepositoryHandler();

        trace.println("Get handler for class: " + handlerClassname);

        // One handler instance is shared by every repository that uses the same class name, so
        // handlers must cope with several repositories.
        if (handlers.containsKey(handlerClassname)) {
            trace.println("Handler already exist");
            // The handler already exist. Return its instance
            return (SettingRepositoryHandler)handlers.get(handlerClassname);
        } else {
            // Create a new instance of the handler
            Class classToInstanciate = null;
            SettingRepositoryHandler instance = null;

            try {
                classToInstanciate = Class.forName(handlerClassname);

            } catch (ClassNotFoundException e) {
                // Switch to the default handler since this one is not found
                handlerClassname = getDefaultSettingRepositoryHandler();
                try {
                    classToInstanciate = Class.forName(
                        handlerClassname);
                } catch (ClassNotFoundException e2) {
                    trace.println(handlerClassname +
                        " is not found. Cannot instanciate handler");
                    // Returning null makes the caller's constructor throw NullPointerException at
                    // the next handler call.
                    return null;
                }
            }

            // Instanciate the class
            try {
                instance = (SettingRepositoryHandler)classToInstanciate.
                    newInstance();
            } catch (IllegalAccessException e3) {
                trace.println("Cannot instanciate " + handlerClassname);
                return null;
            } catch (InstantiationException e3) {
                trace.println("Cannot instanciate " + handlerClassname);
                return null;
            }
            handlers.put(handlerClassname, instance);
            trace.println("return a new created handler");
            return instance;
        }
    }

    ;

    /**
     * Get an output stream on a file associated with this setting repository
     * @param filename The name of the file for which we want an output stream
     */
    public OutputStream getOutputStreamOnFile(String filename)
        throws IOException {
        // The handler can only be null when an access failure happened after construction started;
        // the stream methods therefore check before use.
        if (this.handler != null) {
            return this.handler.getOutputStreamOnFile(filename);
        } else {
            throw new IOException("No Handler available");
        }
    }

    ;

    /**
     * Get an input stream on a file associated with this setting repository
     * @param filename The name of the file for which we want an input stream
     */
    public InputStream getInputStreamOnFile(String filename)
        throws IOException {
        if (handler != null) {
            return handler.getInputStreamOnFile(filename);
        } else {
            throw new IOException("No Handler available");
        }
    }

    ;

    /**
     * Get a URL on a file associated with this setting repository
     * @param filename The name of the file for which we want a URL
     */
    public String getURLOnFile(String filename) {
        if (handler != null) {
            return handler.getURLOnFile(filename);
        } else {
            return null;
        }
    };
}
