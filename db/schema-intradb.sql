-- =====================================================================================
-- intradb: the data database ("tabelle dati", connection 1 of DBConnector).
-- Opened as jdbc:hsqldb:./intradb/intradb (STAND-ALONE) or served by the server on the
-- portdbdati of resources/serverproperty.xml. User SA, empty password.
--
-- HSQLDB 1.7.1 syntax: BIT for booleans, INTEGER IDENTITY for generated ids (an explicit
-- NULL or no value gets the next id; "...; CALL IDENTITY();" returns it), INTEGER(1) kept
-- where the update programs add such columns. Column order matters wherever the code runs a
-- positional "INSERT INTO t VALUES (...)".
-- Names marked [code] come from SQL strings of the code; [chosen] marks the tables whose
-- classes (DBUtenti, DBLock, BrokerProgressivo) are still to be written: they follow these names.
--
-- db/crea-database.sh runs this file once on an empty database and writes
-- installazione/intradb/intradb.*. The rows at the end are a small made-up sample.
-- =====================================================================================

-- UTENTI [chosen; table name code]: login, user administration, "in lavoro" log.
-- DBConnector.testDBDati opens the database with "select * from utenti".
-- TIPOUTENTE: 1 Administrator, 2 Utente compilatore, 3 Utente visualizzatore.
-- Ids and passwords are at most 10 characters (PaneLoginUtente).
CREATE CACHED TABLE UTENTI (
    UTENTE             VARCHAR(10)  NOT NULL PRIMARY KEY,
    PASSWORD           VARCHAR(10),
    NOMEUTENTE         VARCHAR(100),
    TIPOUTENTE         INTEGER      NOT NULL,
    ULTIMOOBBLIGATO    VARCHAR(20),
    INLAVORO           BIT,
    POSTAZIONE         VARCHAR(100)
);

-- PERCORSI [chosen]: ConfigAvvio.getPath(chiave)/setPath(chiave, percorso) of each user,
-- saved by updatePreferenzeUtente.
CREATE CACHED TABLE PERCORSI (
    UTENTE             VARCHAR(10)  NOT NULL,
    CHIAVE             VARCHAR(50)  NOT NULL,
    PERCORSO           VARCHAR(1000),
    PRIMARY KEY (UTENTE, CHIAVE)
);

-- ANAGRAFICA [code]: one row per P.IVA, shared by an obbligato and a delegato with the same
-- P.IVA. 12 columns in this order (DBManutenzioneArchivi, AnagraficaObbligatoSQL).
CREATE CACHED TABLE ANAGRAFICA (
    PIVA               VARCHAR(20)  NOT NULL PRIMARY KEY,
    DENOMINAZIONE      VARCHAR(255),
    NUMRIF             INTEGER,
    INDIRIZZO          VARCHAR(255),
    CAP                VARCHAR(10),
    CITTA              VARCHAR(100),
    PERSONARIFERIMENTO VARCHAR(100),
    TELEFONO           VARCHAR(50),
    FAX                VARCHAR(50),
    CODICEUA           VARCHAR(10),
    SEZDOGANALE        VARCHAR(10),
    PROGRESSIVOSEDE    VARCHAR(10)
);

-- OBBLIGATO [code]: 8 columns in this order (DBAnagraficaObbligato.insertObbligato).
-- PERIODICITA* hold Periodicita.getTipo(), padded to 11 characters.
CREATE CACHED TABLE OBBLIGATO (
    PIVA               VARCHAR(20)  NOT NULL PRIMARY KEY,
    PIVADELEGATO       VARCHAR(20),
    PERIODICITAACQ     VARCHAR(20),
    PERIODICITAACQVAL  INTEGER,
    PERIODICITACES     VARCHAR(20),
    PERIODICITACESVAL  INTEGER,
    CHECKARRIVI        INTEGER(1),
    CHECKSPEDIZIONI    INTEGER(1)
);

-- DELEGATO [code]: "INSERT INTO delegato VALUES (?)".
CREATE CACHED TABLE DELEGATO (
    PIVA               VARCHAR(20)  NOT NULL PRIMARY KEY
);

-- PARTNER [code]: 4 columns in this order; logical key (OBBLIGATO, PIVA).
CREATE CACHED TABLE PARTNER (
    PIVA               VARCHAR(20),
    DENOMINAZIONE      VARCHAR(255),
    CORRETTO           BIT,
    OBBLIGATO          VARCHAR(20)
);

-- MERCE [code]: warehouse codes, "insert into merce values(null, ?, ?, ?, ?, ?);CALL IDENTITY();".
CREATE CACHED TABLE MERCE (
    ID                 INTEGER IDENTITY,
    CODICE             VARCHAR(50),
    DESCRIZIONE        VARCHAR(255),
    NOMENCLATURACOMB   VARCHAR(20),
    OBBLIGATO          VARCHAR(20),
    CORRETTO           BIT
);

-- PRESENTAZIONE [code]: one elenco (frontespizio); 20 columns in this order
-- (DBFrontespizio.insert). DELEGATO is '' when there is none. STATO: 0 corretto, 1 errato,
-- 2 approvato, 3 inviato. FNF: added as INTEGER(1) by Updateto404.
CREATE CACHED TABLE PRESENTAZIONE (
    ID                 INTEGER IDENTITY,
    NUMRIF             INTEGER,
    OBBLIGATO          VARCHAR(20),
    DELEGATO           VARCHAR(20),
    ANNO               INTEGER,
    TIPOPERIODICITA    VARCHAR(20),
    VALOREPERIODICITA  INTEGER,
    TIPOOPERAZIONE     VARCHAR(50),
    TOTDETTAGLISEZ1    INTEGER,
    AMMONTARESEZ1      DECIMAL(18,2),
    TOTDETTAGLISEZ2    INTEGER,
    AMMONTARESEZ2      DECIMAL(18,2),
    TOTDETTAGLISEZ3    INTEGER,
    AMMONTARESEZ3      DECIMAL(18,2),
    TOTDETTAGLISEZ4    INTEGER,
    AMMONTARESEZ4      DECIMAL(18,2),
    FLAGPERIODICITA    VARCHAR(10),
    FLAGPIVA           VARCHAR(10),
    STATO              INTEGER,
    FNF                INTEGER(1)
);

-- DETTAGLIO [code]: goods details, Sezione 1 (SEZIONE1 true) and Sezione 2. The 19 text
-- columns after ERRATO are the ones Updateto500/502/503 add; amounts are text with a
-- decimal comma ("1234,50"), summed with CONVERT(REPLACE(AmmEuro,',','.'),decimal).
CREATE CACHED TABLE DETTAGLIO (
    PRESENTAZIONE      INTEGER,
    ID                 INTEGER IDENTITY,
    SEZIONE1           BIT,
    PERIODICITA        VARCHAR(20),
    VALOREPERIODICITA  INTEGER,
    ERRATO             BIT,
    ANNOPRES           VARCHAR(10),
    IVAPARTNER         VARCHAR(20),
    SEGNO              VARCHAR(5),
    AMMEURO            VARCHAR(30),
    AMMVALUTA          VARCHAR(30),
    NATURATRANS        VARCHAR(10),
    CODICEMAG          VARCHAR(50),
    NOMENCLATURA       VARCHAR(20),
    MASSA              VARCHAR(30),
    UNITASUPPL         VARCHAR(30),
    VALSTAT            VARCHAR(30),
    CONDCONSEGNA       VARCHAR(10),
    MODOTRASPORTO      VARCHAR(10),
    PAESEORIG          VARCHAR(10),
    PAESEDEST          VARCHAR(10),
    PAESEPROV          VARCHAR(10),
    PROVINCIAPROV      VARCHAR(10),
    PROVINCIADEST      VARCHAR(10),
    NOTE               VARCHAR(1000)
);
CREATE INDEX IDX_DETTAGLIO_PRES ON DETTAGLIO (PRESENTAZIONE);

-- DETTAGLIOAGGREGATO [code]: the same without ERRATO (DBDettaglio.insertAggregati).
CREATE CACHED TABLE DETTAGLIOAGGREGATO (
    PRESENTAZIONE      INTEGER,
    ID                 INTEGER IDENTITY,
    SEZIONE1           BIT,
    PERIODICITA        VARCHAR(20),
    VALOREPERIODICITA  INTEGER,
    ANNOPRES           VARCHAR(10),
    IVAPARTNER         VARCHAR(20),
    SEGNO              VARCHAR(5),
    AMMEURO            VARCHAR(30),
    AMMVALUTA          VARCHAR(30),
    NATURATRANS        VARCHAR(10),
    CODICEMAG          VARCHAR(50),
    NOMENCLATURA       VARCHAR(20),
    MASSA              VARCHAR(30),
    UNITASUPPL         VARCHAR(30),
    VALSTAT            VARCHAR(30),
    CONDCONSEGNA       VARCHAR(10),
    MODOTRASPORTO      VARCHAR(10),
    PAESEORIG          VARCHAR(10),
    PAESEDEST          VARCHAR(10),
    PAESEPROV          VARCHAR(10),
    PROVINCIAPROV      VARCHAR(10),
    PROVINCIADEST      VARCHAR(10),
    NOTE               VARCHAR(1000)
);
CREATE INDEX IDX_DETTAGLIOAGGR_PRES ON DETTAGLIOAGGREGATO (PRESENTAZIONE);

-- DETTAGLIOSERV [code]: service details, Sezione 3 (SEZIONE true) and Sezione 4.
-- DATAFATTURA is bound with setDate.
CREATE CACHED TABLE DETTAGLIOSERV (
    PRESENTAZIONE        INTEGER,
    ID                   INTEGER IDENTITY,
    SEZIONE              BIT,
    SEZDOGPRESENTAZIONE  VARCHAR(10),
    ANNOPRESENTAZIONE    VARCHAR(10),
    PROGPRESENTAZIONE    VARCHAR(20),
    NUMDETTPRESENTAZIONE VARCHAR(20),
    ERRATO               BIT,
    IVAPARTNER           VARCHAR(20),
    AMMEURO              VARCHAR(30),
    AMMVALUTA            VARCHAR(30),
    IDFATTURA            VARCHAR(50),
    DATAFATTURA          DATE,
    CODICECPA            VARCHAR(10),
    MODEROGAZIONE        VARCHAR(5),
    MODINCASSO           VARCHAR(5),
    PAESEPAGAMENTO       VARCHAR(10),
    NOTE                 VARCHAR(1000)
);
CREATE INDEX IDX_DETTAGLIOSERV_PRES ON DETTAGLIOSERV (PRESENTAZIONE);

-- AGGREGATO [code]: aggregated row (DETTAGLIOAGGREGATO.ID) -> detail row (DETTAGLIO.ID).
CREATE CACHED TABLE AGGREGATO (
    AGGREGATO          INTEGER,
    DETTAGLIO          INTEGER
);

-- NUMRIFUTILIZZATO [code]: reference numbers used by each presenter (obbligato or delegato).
CREATE CACHED TABLE NUMRIFUTILIZZATO (
    PRESENTATORE       VARCHAR(20),
    NUMRIF             INTEGER
);

-- CAMBIO [code]: exchange rates; "INSERT INTO cambio VALUES (?,?,?,?)" with the id.
CREATE CACHED TABLE CAMBIO (
    ID                 INTEGER IDENTITY,
    CODICECAMBIO       VARCHAR(10),
    DENOMINAZIONE      VARCHAR(100),
    VALORE             DECIMAL(18,6)
);

-- VALORESTATISTICO [code]: statistical-value formulas; positional insert with the id.
CREATE CACHED TABLE VALORESTATISTICO (
    ID                 INTEGER IDENTITY,
    CODICEFORMULA      VARCHAR(20),
    NOMEFORMULA        VARCHAR(100),
    FORMULA            VARCHAR(1000)
);

-- FORMATO / FORMATOSERVIZI / CAMPI [code]: user-defined import formats
-- ("insert into FORMATO values(?,?,?,?,?)", "insert into campi values(?,?,?)").
CREATE CACHED TABLE FORMATO (
    NOME               VARCHAR(100) NOT NULL PRIMARY KEY,
    DELIMITATORE       VARCHAR(1),
    TIPOOPERAZIONE     VARCHAR(50),
    PERIODICITA        VARCHAR(20),
    SEZIONE1           BIT
);
CREATE CACHED TABLE FORMATOSERVIZI (
    NOME               VARCHAR(100) NOT NULL PRIMARY KEY,
    DELIMITATORE       VARCHAR(1),
    TIPOOPERAZIONE     VARCHAR(50),
    PERIODICITA        VARCHAR(20),
    SEZIONE3           BIT
);
CREATE CACHED TABLE CAMPI (
    FORMATO            VARCHAR(100),
    NOME               VARCHAR(100),
    POSIZIONE          INTEGER
);

-- LOCK [table name and UTENTE_BLOCCATO code, rest chosen]: the locks held by the client
-- stations (ControllorePrincipaleUpdate adds "utente_bloccato VARCHAR"). One row per
-- RecordLock; TIPOOPERAZIONE is an id of resources/descoper.properties. Empty strings, not
-- NULL, for the targets a lock does not name (BlgGestioneLock trims every one).
CREATE CACHED TABLE LOCK (
    TIPOOPERAZIONE     INTEGER,
    POSTAZIONE         VARCHAR(100),
    IDUTENTE           VARCHAR(10),
    NOMEUTENTE         VARCHAR(100),
    OBBLIGATO_BLOCCATO VARCHAR(20),
    DELEGATO_BLOCCATO  VARCHAR(20),
    ELENCO_BLOCCATO    VARCHAR(50),
    UTENTE_BLOCCATO    VARCHAR(10)
);

-- PROGRESSIVO [chosen]: two-digit "progressivo invio" used per Codice Utente Abilitato
-- (BrokerProgressivo; emptied at every client start).
CREATE CACHED TABLE PROGRESSIVO (
    CODICEUA           VARCHAR(10),
    PROGRESSIVO        VARCHAR(2)
);


-- ---------------------------------------------------------------------- sample (made up)
-- The default Administrator that the login screen names: user admin, empty password.
INSERT INTO UTENTI (UTENTE, PASSWORD, NOMEUTENTE, TIPOUTENTE, ULTIMOOBBLIGATO, INLAVORO, POSTAZIONE)
    VALUES ('admin', '', 'Amministratore', 1, NULL, false, NULL);

-- One currency.
INSERT INTO CAMBIO (CODICECAMBIO, DENOMINAZIONE, VALORE) VALUES ('USD', 'DOLLARO USA', 1.100000);
