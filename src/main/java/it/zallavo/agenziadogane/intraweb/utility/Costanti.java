/*
 * Holds constants shared across the program: version texts, property keys, installation and user
 * type codes, operation and backup codes, and file locations. The string and number literals are
 * compile-time constants that are copied into the classes using them. The path fields are instead
 * computed from system properties once, when the interface is initialized.
 */
package it.zallavo.agenziadogane.intraweb.utility;

public interface Costanti {

    static final String NOME_PROGRAMMA = "CARICAMENTO BASE DATI";
    static final String NUMERO_VERSIONE_PRECEDENTE = "5.0.3";
    static final String NUMERO_VERSIONE = "5.0.4";
    /**
     * Built from NUMERO_VERSIONE at compile time, so classes using these texts must be recompiled
     * after a version change to pick up the new value.
     */
    static final String DESCRIZIONE_VERSIONE = "Versione " + NUMERO_VERSIONE + " - Settembre 2004";

    /**
     * The separate space literal puts one space after ver., giving ver. 5.0.4.
     */
    static final String TESTATA_FILE_BACKUP = "Agenzia delle Dogane - ver." + " " + NUMERO_VERSIONE;

    /**
     * The keys mix lowercase and camel case, so each must be written exactly as here wherever it
     * is looked up.
     */
    static final String KEY_VERSIONE_CORRENTE = "versione";
    static final String KEY_TIPO_PACCHETTO = "tipopacchetto";
    static final String KEY_TIPO_INSTALLAZIONE = "TipoInstallazione";
    static final String KEY_IP_SERVER = "IndirizzoIPServer";
    static final String KEY_PORT_DBDATI = "portdbdati";
    static final String KEY_PORT_DBSERVIZIO = "portdbservizio";
    static final String KEY_PORT_RMI = "portrmi";

    static final String VALUE_TIPO_INSTALLAZIONE_STAND_ALONE = "STAND-ALONE";
    static final String VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER = "CLIENT-SERVER";

    /**
     * Numeric forms of the two installation texts above: STAND-ALONE is 0 and CLIENT-SERVER is 1.
     */
    static final int CODICE_TIPO_INSTALLAZIONE_STAND_ALONE = 0;
    static final int CODICE_TIPO_INSTALLAZIONE_CLIENT_SERVER = 1;

    static final String DESCRIZIONE_ADMINISTRATOR = "Administrator";
    static final String DESCRIZIONE_COMPILER_USER = "Utente compilatore";
    static final String DESCRIZIONE_VIEWER_USER = "Utente visualizzatore";

    static final int TYPE_ADMINISTRATOR = 1;
    static final int TYPE_COMPILER_USER = 2;
    static final int TYPE_VIEWER_USER = 3;

    /**
     * Indexed by the TYPE_ codes, so slot 0 is empty: TYPE_ADMINISTRATOR 1 gives Administrator and
     * TYPE_VIEWER_USER 3 gives Utente visualizzatore, and a new type needs both a code and an
     * entry here.
     */
    static final String[] TIPI_UTENTE = {"", DESCRIZIONE_ADMINISTRATOR, DESCRIZIONE_COMPILER_USER, DESCRIZIONE_VIEWER_USER};
    static final String USER_ADMINISTRATOR = "admin";
    static final String PASSWORD_HIDDEN = "<HIDDEN_PASSWORD>";

    static final String FILE_SEPARATOR = System.getProperty("file.separator");
    static final String DIR_RESOURCES = "resources";
    static final String DIR_ICONS = "icons";
    static final String DIR_DB = "intradb";

    /**
     * Read from user.dir once at initialization: with a working directory of /opt/app on Unix,
     * PATH_DB is /opt/app/intradb/, and later changes to user.dir are not seen.
     */
    static final String PATH_APPLICATION = System.getProperty("user.dir") + FILE_SEPARATOR;
    static final String PATH_DB = PATH_APPLICATION + DIR_DB + FILE_SEPARATOR;
    static final String PATH_APPLICATION_UPDATE = PATH_APPLICATION + "update" + FILE_SEPARATOR;

    static final String PATH_ASSOLUTO_FILE_LOG_ER_SERVER = PATH_APPLICATION + "IntraWebServer.log";
    static final String PATH_ASSOLUTO_FILE_LOG_ER_CLIENT = PATH_APPLICATION + "IntraWebClient.log";
    /**
     * The files from here down lie under PATH_APPLICATION, most of them in its resources folder.
     */
    static final String PATH_ASSOLUTO_FILE_DESCR_OP_LOCK = PATH_APPLICATION + DIR_RESOURCES + FILE_SEPARATOR + "descoper.properties";
    static final String PATH_ASSOLUTO_FILE_OP_NON_CONS_LOCK = PATH_APPLICATION + DIR_RESOURCES + FILE_SEPARATOR + "opernot.lock";

    static final String PATH_ASSOLUTO_FILE_CONFIG_CLIENT = PATH_APPLICATION + DIR_RESOURCES + FILE_SEPARATOR + "clientproperty.properties";
    static final String PATH_ASSOLUTO_FILE_CONFIG_SERVER = PATH_APPLICATION + DIR_RESOURCES + FILE_SEPARATOR + "serverproperty.xml";
    static final String PATH_ASSOLUTO_FILE_LOGO_DOGANE_SERVER = PATH_APPLICATION + DIR_RESOURCES + FILE_SEPARATOR + DIR_ICONS + FILE_SEPARATOR + "logodogane.gif";
    static final String PATH_ASSOLUTO_FILE_ICONA_DOGANE_SERVER = PATH_APPLICATION + DIR_RESOURCES + FILE_SEPARATOR + DIR_ICONS + FILE_SEPARATOR + "ico_deco.gif";
    static final String PATH_ASSOLUTO_FILE_CONTROLLO_ISTANZA = PATH_APPLICATION + "chklock300.lcz";

    static final int OPERAZIONE_INSERIMENTO_UTENTE = 1;
    static final int OPERAZIONE_AGGIORNAMENTO_UTENTE = 2;

    static final int CONNESSIONE_DATABASE_VERSIONE_2 = 0;
    static final int CONNESSIONE_DATABASE_DATI = 1;
    static final int CONNESSIONE_DATABASE_SERVIZIO = 2;

    static final int LOG_ECCEZIONE_CLIENT = 0;
    static final int LOG_ECCEZIONE_SERVER = 1;

    static final int CREAZIONE_ANAGRAFICA_OBBLIGATO = 1;
    static final int MODIFICA_ANAGRAFICA_OBBLIGATO = 2;
    static final int CANCELLAZIONE_ANAGRAFICA_OBBLIGATO = 3;

    /**
     * These reuse the values 1 to 3 of the obligato codes, so the number alone does not tell which
     * record kind is meant.
     */
    static final int CREAZIONE_ANAGRAFICA_DELEGATO = 1;
    static final int MODIFICA_ANAGRAFICA_DELEGATO = 2;
    static final int CANCELLAZIONE_ANAGRAFICA_DELEGATO = 3;

    static final String CARRIAGE_RETURN = "\n";

    /**
     * Codes from 1 to 5 kept as strings rather than ints.
     */
    static final String OPNOT_STESSO_OBBL = "1";
    static final String OPNOT_STESSO_DEL = "2";
    static final String OPNOT_STESSO_DELOBBL = "3";
    static final String OPNOT_STESSO_ELENCO = "4";
    static final String OPNOT_CREAZIONE_ELENCO = "5";

    /**
     * Five distinct modes from 0 to 4; the restore from version 2 is kept apart from the plain
     * total restore.
     */
    static final int BACKUP_PARZIALE = 0;
    static final int BACKUP_TOTALE = 1;
    static final int RESTORE_PARZIALE = 2;
    static final int RESTORE_TOTALE = 3;
    static final int RESTORE_TOTALE_DA_VERSIONE_2 = 4;

    static final int CHIAMATA_DA_LOGIN = 1;
    static final int STORICIZZA = 0;

    static final String USERID_IDEP = " ";
    static final String PASSWORD_IDEP = "<IDEP_PASSWORD>";
    /**
     * Built with FILE_SEPARATOR, so on Windows it is C:\, while the program folder below
     * hard-codes backslashes.
     */
    static final String CARTELLA_DESTINAZIONE = "C:" + FILE_SEPARATOR;
    static final String NOME_FILE_DESTINAZIONE = "MDB.txt";
    static final String CARTELLA_PROGRAMMA_IDEPCN8 = "C:\\Programmi\\Idep_CN8";
    static final int RIPRISTINA = 1;

}
