-- Vault database for MariaDB: the same tables as schema.sql, in MariaDB's types.
-- Run it in the database named by VaultServer_DBSchema (MariaDB's schemas are its
-- databases): every statement of the code names its tables as <SCHEMA>.<TABLE>.
-- OIds are 16-byte binary values; dates are timestamps to the microsecond (DATETIME,
-- which MariaDB neither fills nor updates by itself); sizes are in bytes.
-- Indexes on the long text columns take their first 255 characters.

-- One row per vaulted document.
CREATE TABLE VAULTDOCUMENT (
    OID            VARBINARY(16) NOT NULL PRIMARY KEY,
    LOCKSESSION    VARBINARY(16),         -- user session holding the lock
    LOCKDATE       DATETIME(6),
    LOCKSTATUS     INTEGER,               -- NULL when not locked
    DOCSIZE        INTEGER,
    NAME           VARCHAR(256),
    DESCRIPTION    VARCHAR(1024),
    MIMETYPE       VARCHAR(256),
    DOCLOCATION    VARCHAR(1024),         -- file of the document content
    ORIGINALHOST   VARCHAR(256),
    ORIGINALPATH   VARCHAR(1024),
    ORIGINALNAME   VARCHAR(256),
    CREATIONDATE   DATETIME(6),
    LASTUPDATEDATE DATETIME(6),
    EXTOID         VARBINARY(16),         -- external OId
    CONTENTLMD     DATETIME(6),           -- last modification of the content file
    ALIASNAME      VARCHAR(256)           -- vault alias
);
CREATE INDEX VAULTDOCUMENT_LOC ON VAULTDOCUMENT (DOCLOCATION(255));

-- Documents removed from the vault (VSDataSource.logRemoveFile), read back by getDeletedDocs.
CREATE TABLE VAULTDELDOCUMENT (
    OID            VARBINARY(16) NOT NULL,
    DOCLOCATION    VARCHAR(1024),
    USOID          VARBINARY(16),         -- user session that removed it
    DELETEDATE     DATETIME(6)
);

-- Last access to a document on a vault cache server.
CREATE TABLE VAULTDOCACCESS (
    OID            VARBINARY(16) NOT NULL PRIMARY KEY,
    ACCESSOPER     INTEGER,
    ACCESSDATE     DATETIME(6)
);

-- Reservations (locks) taken on documents of a master vault by cache servers.
CREATE TABLE VAULTDOCRESA (
    OID            VARBINARY(16) NOT NULL PRIMARY KEY,
    ALIASNAME      VARCHAR(256),
    SERVICENAME    VARCHAR(256),
    HOSTNAME       VARCHAR(256),
    LISTENPORT     INTEGER,
    LOCKSTATUS     INTEGER,
    LOCKDATE       DATETIME(6),
    LOCKSESSION    VARBINARY(16),
    CMDOID         VARBINARY(16),         -- command in progress, NULL when free
    DOCLOCATION    VARCHAR(1024)
);

-- Vault checker: files found in the vault directories.
CREATE TABLE VAULTCHK (
    DOCSIZE        INTEGER,
    DOCLOCATION    VARCHAR(1024),
    LASTUPDATEDATE DATETIME(6)
);
CREATE INDEX VAULTCHK_LOC ON VAULTCHK (DOCLOCATION(255));

-- Vault checker: links from LCA objects to vault documents (TAGTYPE 1 referenced by the LCA,
-- 2 found in the target vault).
CREATE TABLE VAULTLINK (
    OID             VARCHAR(256),         -- LCA object
    TYPE            VARCHAR(256),
    ATTR            VARCHAR(256),
    URL             VARCHAR(1024),
    VOID            VARBINARY(16),        -- vault document OId
    TAGTYPE         INTEGER,
    DOCSIZE         INTEGER,
    DOCLOCATION     VARCHAR(1024),
    LASTUPDATEDATE  DATETIME(6),
    VID0005         VARCHAR(256),
    VVERSION0004    VARCHAR(256),
    VUSER0013       VARCHAR(256),
    VSTATUS0005     VARCHAR(256),
    V505_ISLATEST   VARCHAR(16),
    VDOCITERNUM0001 INTEGER,
    VFORMATTYPE0001 VARCHAR(256),
    VLASTCINAME     VARCHAR(256)
);
CREATE INDEX VAULTLINK_VOID ON VAULTLINK (VOID);
