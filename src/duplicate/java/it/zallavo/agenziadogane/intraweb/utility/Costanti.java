package it.zallavo.agenziadogane.intraweb.utility;

/**
 * Interfaccia contenente costanti utilizzate nel componente di caricamento iniziale della base dati presente nell'Intraweb
 */
public interface Costanti
{
	// Costanti costruzione del pacchetto da installare
	public static final String NOME_PROGRAMMA = "CARICAMENTO BASE DATI";
	public static final String NUMERO_VERSIONE_PRECEDENTE = "3.0.0";
	public static final String NUMERO_VERSIONE = "4.0.1";
	public static final String DESCRIZIONE_VERSIONE = "Versione 4.0.1 - Gennaio 2004";
	public static final String TESTATA_FILE_BACKUP = "Agenzia delle Dogane - ver. 4.0.1";
	
	// Chiavi utilizzate per la lettura della configurazione
	public static final String KEY_VERSIONE_CORRENTE = "versione";
	public static final String KEY_TIPO_PACCHETTO = "tipopacchetto";
	public static final String KEY_TIPO_INSTALLAZIONE = "TipoInstallazione";
	public static final String KEY_IP_SERVER = "IndirizzoIPServer";
	public static final String KEY_PORT_DBDATI = "portdbdati";
	public static final String KEY_PORT_DBSERVIZIO = "portdbservizio";
	public static final String KEY_PORT_RMI = "portrmi";
	
	// Costanti inerenti la tipologia di installazione di Intraweb
	public static final String VALUE_TIPO_INSTALLAZIONE_STAND_ALONE = "STAND-ALONE";
	public static final String VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER = "CLIENT-SERVER";
	public static final int CODICE_TIPO_INSTALLAZIONE_STAND_ALONE = 0;
	public static final int CODICE_TIPO_INSTALLAZIONE_CLIENT_SERVER = 1;
	
	// Costanti inerenti le tipologie di utente 
	public static final String DESCRIZIONE_ADMINISTRATOR = "Administrator";
	public static final String DESCRIZIONE_COMPILER_USER = "Utente compilatore";
	public static final String DESCRIZIONE_VIEWER_USER = "Utente visualizzatore";
	public static final int TYPE_ADMINISTRATOR = 1;
	public static final int TYPE_COMPILER_USER = 2;
  public static final int TYPE_VIEWER_USER = 3;
	/**
	 * Indexed by the TYPE_* codes, so element 0 matches no user type. For example
	 * TIPI_UTENTE[TYPE_VIEWER_USER] gives "Utente visualizzatore". A new type needs both a new
	 * code and an entry at that index.
	 */
	public static final String[] TIPI_UTENTE = {"", DESCRIZIONE_ADMINISTRATOR, DESCRIZIONE_COMPILER_USER, DESCRIZIONE_VIEWER_USER};
 
 // Costanti relative all'utenza amministratore fissa 
  public static final String USER_ADMINISTRATOR = "admin";
  public static final String PASSWORD_HIDDEN = "dogane"; //stringa maschera della password dell'admin
 
 	/**
 	 * These paths are computed once, when the interface is initialized, from the JVM working
 	 * directory and separator. Changing user.dir afterwards does not change them.
 	 */
 	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	public static final String DIR_RESOURCES = "resources";
	public static final String DIR_ICONS = "icons";
	public static final String DIR_DB = "intradb";
	/**
	 * PATH_APPLICATION ends with the separator, so names are appended directly. For example a
	 * working directory /opt/app gives PATH_DB /opt/app/intradb/.
	 */
	public static final String PATH_APPLICATION = System.getProperty("user.dir")+FILE_SEPARATOR;
	public static final String PATH_DB = PATH_APPLICATION+DIR_DB+FILE_SEPARATOR;		
	public static final String PATH_ASSOLUTO_FILE_LOG_ER_SERVER = PATH_APPLICATION + "IntraWebServer.log";    // percorso del file di log errori
  public static final String PATH_ASSOLUTO_FILE_LOG_ER_CLIENT = PATH_APPLICATION + "IntraWebClient.log";    // percorso del file di log errori
  
	public static final String PATH_ASSOLUTO_FILE_DESCR_OP_LOCK = PATH_APPLICATION+DIR_RESOURCES+FILE_SEPARATOR+"descoper.properties";    // percorso del file per lockare i testi delle operazioni
  public static final String PATH_ASSOLUTO_FILE_OP_NON_CONS_LOCK = PATH_APPLICATION+DIR_RESOURCES+FILE_SEPARATOR+"opernot.lock";          // percorso del file per lockare le operazioni non consentite
  public static final String PATH_ASSOLUTO_FILE_CONFIG_CLIENT = PATH_APPLICATION + DIR_RESOURCES+FILE_SEPARATOR+"clientproperty.properties"; // percorso del file delle impostazioni di Intraweb
	public static final String PATH_ASSOLUTO_FILE_CONFIG_SERVER = PATH_APPLICATION + DIR_RESOURCES+FILE_SEPARATOR+"serverproperty.xml"; // percorso del file delle impostazioni di Intraweb
	public static final String PATH_ASSOLUTO_FILE_LOGO_DOGANE_SERVER = PATH_APPLICATION + DIR_RESOURCES+FILE_SEPARATOR+DIR_ICONS+FILE_SEPARATOR+"logodogane.gif";
	public static final String PATH_ASSOLUTO_FILE_ICONA_DOGANE_SERVER = PATH_APPLICATION + DIR_RESOURCES+FILE_SEPARATOR+DIR_ICONS+FILE_SEPARATOR+"ico_deco.gif";
  public static final String PATH_ASSOLUTO_FILE_CONTROLLO_ISTANZA = PATH_APPLICATION + "chklock300.lcz"; // percorso del file per il controllo dell'istanza attiva
  
  
   	// Identificatori delle operazioni sugli utenti registrati
	public static final int OPERAZIONE_INSERIMENTO_UTENTE = 1;
	public static final int OPERAZIONE_AGGIORNAMENTO_UTENTE = 2;
	
	// Costanti relative ai codici identificativi delle diverse parti la base dati di Intraweb
	public static final int CONNESSIONE_DATABASE_VERSIONE_2 = 0;  // connessione al database della versione 2 presente sulla macchina locale
	public static final int CONNESSIONE_DATABASE_DATI = 1;        // connessione alla parte dati (client)/all'intero database (server) di Intraweb
	public static final int CONNESSIONE_DATABASE_SERVIZIO = 2;    // connessione alla parte di servizio (esistente solo nel server)
	
	// Costanti relative all'identificazione del mittente dell'errore
	public static final int LOG_ECCEZIONE_CLIENT = 0;
	public static final int LOG_ECCEZIONE_SERVER = 1;
	
	// Costanti relative alle operazioni possibili sull'anagrafica del contribuente obbligato
	public static final int CREAZIONE_ANAGRAFICA_OBBLIGATO = 1;
	public static final int MODIFICA_ANAGRAFICA_OBBLIGATO = 2;
	public static final int CANCELLAZIONE_ANAGRAFICA_OBBLIGATO = 3;

	// Costanti relative alle operazioni possibili sull'anagrafica del contribuente delegato
	public static final int CREAZIONE_ANAGRAFICA_DELEGATO = 1;
	public static final int MODIFICA_ANAGRAFICA_DELEGATO = 2;
	public static final int CANCELLAZIONE_ANAGRAFICA_DELEGATO = 3;

	/**
	 * The value is a line feed only and does not follow the platform line separator.
	 */
	public static final String CARRIAGE_RETURN = "\n";                                       //CR utilizzato per la scrittura su file di testo
		
	// Costanti relative alle operazioni non consentite 
	public static final String OPNOT_STESSO_OBBL = "1";
	public static final String OPNOT_STESSO_DEL = "2";
	public static final String OPNOT_STESSO_DELOBBL = "3";
	public static final String OPNOT_STESSO_ELENCO = "4";
	public static final String OPNOT_CREAZIONE_ELENCO = "5";
	
	
	//Costanti utilizzate per le operazioni di backup (anche per il backup automatico)
	public static final int BACKUP_PARZIALE = 0;
  public static final int BACKUP_TOTALE = 1;
  
  //Costanti utilizzate per le operazioni di restore  
  public static final int RESTORE_PARZIALE = 2;
  public static final int RESTORE_TOTALE = 3;  
  public static final int RESTORE_TOTALE_DA_VERSIONE_2 = 4;  
  
  
  //Costanti utilizzate per la scelta di archiviazione automatica o no
  public static final int CHIAMATA_DA_LOGIN = 1;  
  public static final int STORICIZZA = 0;  
          
  //Credenziali e destinazione per l'accesso ai dati IDEP
  public static final String USERID_IDEP = " ";
  public static final String PASSWORD_IDEP = "IDEP_PASSWORD_PLACEHOLDER";
  public static final String CARTELLA_DESTINAZIONE = "C:" + Costanti.FILE_SEPARATOR;
  public static final String NOME_FILE_DESTINAZIONE = "MDB.txt";
  
  //Costante utilizzata per la definizione del path del programma idep
  public static final String CARTELLA_PROGRAMMA_IDEPCN8 = "C:\\Programmi\\Idep_CN8";
  
  /**
   * Same value as CHIAMATA_DA_LOGIN and several other codes. Compare it only within its own group.
   */
  public static final int RIPRISTINA = 1;    
}
