-- Vault database: the tables that the vault server (VSDataSource, ValuateAliasName)
-- and the vault checker (VaultCheckerDBDriver) read and write, worked out from their SQL.
-- Plain SQL (PostgreSQL types). Run it in the schema named by VaultServer_DBSchema:
-- every statement of the code names its tables as <SCHEMA>.<TABLE>.
-- OIds are 16-byte binary values; dates are timestamps; sizes are in bytes.

-- One row per vaulted document.
CREATE TABLE VAULTDOCUMENT (
    OID            BYTEA         NOT NULL PRIMARY KEY,
    LOCKSESSION    BYTEA,                 -- user session holding the lock
    LOCKDATE       TIMESTAMP,
    LOCKSTATUS     INTEGER,               -- NULL when not locked
    DOCSIZE        INTEGER,
    NAME           VARCHAR(256),
    DESCRIPTION    VARCHAR(1024),
    MIMETYPE       VARCHAR(256),
    DOCLOCATION    VARCHAR(1024),         -- file of the document content
    ORIGINALHOST   VARCHAR(256),
    ORIGINALPATH   VARCHAR(1024),
    ORIGINALNAME   VARCHAR(256),
    CREATIONDATE   TIMESTAMP,
    LASTUPDATEDATE TIMESTAMP,
    EXTOID         BYTEA,                 -- external OId
    CONTENTLMD     TIMESTAMP,             -- last modification of the content file
    ALIASNAME      VARCHAR(256)           -- vault alias
);
CREATE INDEX VAULTDOCUMENT_LOC ON VAULTDOCUMENT (DOCLOCATION);

-- Documents removed from the vault (VSDataSource.logRemoveFile), read back by getDeletedDocs.
CREATE TABLE VAULTDELDOCUMENT (
    OID            BYTEA         NOT NULL,
    DOCLOCATION    VARCHAR(1024),
    USOID          BYTEA,                 -- user session that removed it
    DELETEDATE     TIMESTAMP
);

-- Last access to a document on a vault cache server.
CREATE TABLE VAULTDOCACCESS (
    OID            BYTEA         NOT NULL PRIMARY KEY,
    ACCESSOPER     INTEGER,
    ACCESSDATE     TIMESTAMP
);

-- Reservations (locks) taken on documents of a master vault by cache servers.
CREATE TABLE VAULTDOCRESA (
    OID            BYTEA         NOT NULL PRIMARY KEY,
    ALIASNAME      VARCHAR(256),
    SERVICENAME    VARCHAR(256),
    HOSTNAME       VARCHAR(256),
    LISTENPORT     INTEGER,
    LOCKSTATUS     INTEGER,
    LOCKDATE       TIMESTAMP,
    LOCKSESSION    BYTEA,
    CMDOID         BYTEA,                 -- command in progress, NULL when free
    DOCLOCATION    VARCHAR(1024)
);

-- Vault checker: files found in the vault directories.
CREATE TABLE VAULTCHK (
    DOCSIZE        INTEGER,
    DOCLOCATION    VARCHAR(1024),
    LASTUPDATEDATE TIMESTAMP
);
CREATE INDEX VAULTCHK_LOC ON VAULTCHK (DOCLOCATION);

-- Vault checker: links from LCA objects to vault documents (TAGTYPE 1 referenced by the LCA,
-- 2 found in the target vault).
CREATE TABLE VAULTLINK (
    OID             VARCHAR(256),         -- LCA object
    TYPE            VARCHAR(256),
    ATTR            VARCHAR(256),
    URL             VARCHAR(1024),
    VOID            BYTEA,                -- vault document OId
    TAGTYPE         INTEGER,
    DOCSIZE         INTEGER,
    DOCLOCATION     VARCHAR(1024),
    LASTUPDATEDATE  TIMESTAMP,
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
