-- The store of the collaborative workspaces (enovcwsinterfaces.PPRAccessImpl), for PostgreSQL and
-- MariaDB alike: the workspaces (a home per user, the workspaces made under it, the folders of
-- the administrator), which workspace holds which, and the documents they hold (a document's file
-- is in the vault; DPATH is the identifier of what the document stands for). The identifiers are
-- the text of PortalUIDs. createTableandViews runs it; each statement makes what is missing.
CREATE TABLE IF NOT EXISTS WORKSPACE (
  WID VARCHAR(255) NOT NULL,
  WNAME VARCHAR(300),
  WDESCRIPTION VARCHAR(1000),
  WOWNER VARCHAR(255) NOT NULL,
  WROOT VARCHAR(64) NOT NULL,
  WACL TEXT,
  WCREATEDATE TIMESTAMP(3) NULL,
  PRIMARY KEY (WID)
);
CREATE TABLE IF NOT EXISTS WORKSPACEHIERARCHY (
  WFATHER VARCHAR(255) NOT NULL,
  WCHILD VARCHAR(255) NOT NULL,
  PRIMARY KEY (WFATHER, WCHILD)
);
CREATE TABLE IF NOT EXISTS WORKSPACEDOCUMENT (
  DID VARCHAR(255) NOT NULL,
  WID VARCHAR(255) NOT NULL,
  DNAME VARCHAR(300),
  DPATH TEXT,
  DOWNER VARCHAR(255),
  DCHECK VARCHAR(64),
  DMIMETYPE VARCHAR(64),
  DSIZE BIGINT,
  DCLASSES VARCHAR(1000),
  DCREATEDATE TIMESTAMP(3) NULL,
  PRIMARY KEY (DID)
);
-- The workspaces with the workspace holding them.
CREATE OR REPLACE VIEW WORKSPACECHILD AS
  SELECT H.WFATHER, W.WID, W.WNAME, W.WDESCRIPTION, W.WOWNER, W.WROOT, W.WACL, W.WCREATEDATE
  FROM WORKSPACEHIERARCHY H JOIN WORKSPACE W ON W.WID = H.WCHILD;
