/*
 * Loads the client configuration from a properties file into a static BeanConfigurazioneClient,
 * then routes reflective method calls either to a new local DomainFacade or to a
 * DomainFacadeFactory found by RMI lookup, depending on the installation type. A constructor must
 * run first, because every static method reads the bean it fills and would meet a null bean before
 * that. caricaImpostazioni then validates the configuration and, in client-server mode, tests the
 * server and installs the RMI security manager. executeMethod resolves the named public method on
 * the chosen target and invokes it, while the remote factory is looked up once and cached in a
 * static field.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactory;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.DomainFacade;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.FileProperty;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;
import it.zallavo.agenziadogane.intraweb.utility.Messaggi;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.util.Hashtable;

public class DomainFacadeProxy {

    /**
     * Shared by all callers; set on the first successful getDomainFacadeServer lookup and reused
     * by every later call, while a failed lookup leaves it null so the next call tries again.
     */
    private static DomainFacadeFactory domainFacadeFactory	= null;
    /**
     * Static, so the instance methods and the static entry points share one configuration; it
     * stays null until a constructor runs, and each new construction replaces it.
     */
    private static BeanConfigurazioneClient _beanConfigurazioneClient = null;

    /* Costruttore */
    public DomainFacadeProxy() throws Throwable {
        // A read or parse failure propagates, so construction fails and the static bean keeps
        // whatever an earlier construction stored.
        leggiFileConfigurazioniAvvio();
    }

    /* Legge il file delle configurazioni */
    private void leggiFileConfigurazioniAvvio() throws Throwable {
        try {
            FileProperty fileProperty = new FileProperty();
            Hashtable configurazione = fileProperty.leggiFile(Costanti.PATH_ASSOLUTO_FILE_CONFIG_CLIENT);
            _beanConfigurazioneClient = parserizzaConfigAvvio(configurazione);
        } catch (Throwable e) {
            throw(e);
        }
    }

    /* Carica tutte le variabili di configurazione */
    public boolean caricaImpostazioni() throws Throwable {
        // A blank installation type or firma throws instead of returning false, so callers can
        // tell a malformed file from an unreachable server or a missing address.
        if (_beanConfigurazioneClient.getTipoInstallazione().trim().equals("")) {
            throw(new Throwable("Il file di configurazione non e' impostato correttamente !\nImpossibile procedere."));
        }
        if (_beanConfigurazioneClient.getFirma().trim().equals("")) {
            throw(new Throwable("Il file di configurazione non e' impostato correttamente !\nImpossibile procedere."));
        }

    	// Only the client-server type needs the network checks; any other type goes straight to
    	// returning true.
    	if (_beanConfigurazioneClient.getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER)) {
    		//Client-Server
    		if (_beanConfigurazioneClient.getIndirizzoIP().equals("")) {
    			// An empty address gives false rather than an exception.
    			return false;
    		} else {
    			// The security manager is installed only after the test lookup succeeds.
    			if (!testConnectionServer(_beanConfigurazioneClient.getIndirizzoIP())){
    			   return false;
    			} else {
    			   //ok valori impostati
    			   //inizializzo la sicurezza RMI
    			   inizializzaSicurezza();
    			}
    		}
    	}
        return true;
    }
    
    public void inizializzaSicurezza() throws Throwable {
        BeanConfigurazioneClient bean = getBeanConfigurazioneClient();
        // Other installation types leave the JVM's security manager untouched.
        if (bean.getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER)) {
            String safePolicy = "intraweb.policy";
            // The property is set before the manager is installed, so the checks made through that
            // manager use this policy file.
            System.setProperty("java.security.policy", safePolicy);
            IntraRmiSecurityManager sm = new IntraRmiSecurityManager();
            System.setSecurityManager(sm);
        }
    }

    /* Ritorna la classe per i comandi al server se gestita in rete */
    public static DomainFacadeFactory getDomainFacadeServer() throws GestoreEccezioni {
        GestoreEccezioni ecc = new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT);
        try {
            if (domainFacadeFactory == null) {
                String chiave = "KEY_INTRAWEB";
                domainFacadeFactory = (DomainFacadeFactory) Naming.lookup("rmi://" + getBeanConfigurazioneClient().getIndirizzoIP() + "/" + chiave);
            }
        } catch (RemoteException e) {
            // Every failure is logged and mapped to the same client-log GestoreEccezioni, so callers
            // cannot tell a bad URL from an unbound name or an unreachable host.
            ecc.scriviErroreSuLogErr("DomainFacadeFactory.getDomainFacadeServer(): ", e);
            throw new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT);
        } catch (MalformedURLException e) {
            ecc.scriviErroreSuLogErr("DomainFacadeFactory.getDomainFacadeServer(): ", e);
            throw new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT);
        } catch (NotBoundException e) {
            ecc.scriviErroreSuLogErr("DomainFacadeFactory.getDomainFacadeServer(): ", e);
            throw new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT);
        } catch (Throwable e) {
            ecc.scriviErroreSuLogErr("DomainFacadeFactory.getDomainFacadeServer(): ", e);
            throw new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT);
        }
        return domainFacadeFactory;
    }

    /* Esegue il metodo specificato dal parametro request */
    public static Object executeMethod(String classe, String request, Class[] parTipi, Object[] parValori) {
        // Stays null when the invoked method is void.
        Object risultato = null;
        try {

            DomainFacade domainFacade = null;
            DomainFacadeFactory domainFacadeFactory = null;
            Class theClass = null;

            // The installation type picks the target: the cached remote stub, or a fresh
            // DomainFacade created for this one call.
            if (getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER)) {
                domainFacadeFactory = DomainFacadeProxy.getDomainFacadeServer();
                // Methods are resolved on the stub's class, so in client-server mode request must
                // name a public method that the stub exposes.
                theClass = domainFacadeFactory.getClass();
            } else {

        		/* 
                 * Istanza dell'oggetto corrsipondente al metodo da richiamare
                 */
                domainFacade = new DomainFacade();

                theClass = domainFacade.getClass();
            }

            /* 
             * Copia dei parametri con controllo di null pointer
             */
            Class[] parTipiClassi = null;
            // A null parTipi stays null, and getMethod treats that as a method with no parameters.
            if (parTipi != null) {
                int len = parTipi.length;
                parTipiClassi = new Class[len];
                for (int i = 0; i < len; i++) {
                    parTipiClassi[i] = parTipi[i];
                }
            }

            Object[] parValoriObjs = null;
            // A null parValori stays null, and invoke accepts that for a method with no
            // parameters.
            if (parValori != null) {
                int len = parValori.length;
                parValoriObjs = new Object[len];
                for (int i = 0; i < len; i++) {
                    parValoriObjs[i] = parValori[i]; 
                }
            }
            
            // getMethod finds only public methods, including inherited ones, and matches parameter
            // types exactly; for example, request "foo" with parTipi {String.class} and parValori
            // {"a"} calls foo("a"), and a method taking int needs int.class rather than
            // Integer.class.
            Method metodoDaEseguire = theClass.getMethod(request, parTipiClassi);

            if (getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER)) {
                // A remote failure reaches the catch block wrapped in InvocationTargetException,
                // so the checks below unwrap it.
                risultato = metodoDaEseguire.invoke(domainFacadeFactory, parValoriObjs);

            } else {
                risultato = metodoDaEseguire.invoke(domainFacade, parValoriObjs);

            }
        } catch (Throwable t) {
            // classe serves only as the label of this log entry.
            GestoreEccezioni ecc = new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT);
            ecc.scriviErroreSuLogErr(classe, t);

            Throwable e = t;
            if (e instanceof InvocationTargetException) {
                Throwable exceptionAppl = ((InvocationTargetException) e).getTargetException();

                // An UnmarshalException raised on the client side shows the version-mismatch
                // message and ends the process before the generic message is reached.
                if (exceptionAppl instanceof UnmarshalException) {
                    //Versione client diversa rispetto a quella server
                    MsgView.error("ATTENZIONE: la versione del client non corrisponde a quella del server.\nAllineare i componenti.");
                    System.exit(0);
                } else if (exceptionAppl instanceof ServerException) {
                    String msgText = ((ServerException) exceptionAppl).getMessage();
                    // The server's error arrives as a ServerException, so its message text is
                    // searched for the unmarshal class name so that a server-side unmarshal
                    // failure gets the same version message.
                    if (msgText.indexOf("java.rmi.UnmarshalException") != -1) {
                        //Versione client diversa rispetto a quella server
                        MsgView.error("ATTENZIONE: la versione del client non corrisponde a quella del server.\nAllineare i componenti.");
                        System.exit(0);
                    }
                } 
            } 

            // Every other failure ends here, so executeMethod returns only after a successful
            // invoke, and callers never receive an exception from it.
            MsgView.error(Messaggi.MESSAGGIO_ERRORE_EXECUTE_METHOD);
            System.exit(0);
        }

        return risultato;
    }

    /* Se lavoro in rete controlla se esiste connessione tra client e server */
    protected boolean testConnectionServer(String ip) {
        GestoreEccezioni ecc = new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT);
        try {
            String chiave = "KEY_INTRAWEB";
            // The stub that is found is discarded and not stored in domainFacadeFactory; a
            // successful lookup only shows that the registry answers and the name is bound.
            DomainFacadeFactory domainFacadeFacade = (DomainFacadeFactory) Naming.lookup("rmi://" + ip + "/" + chiave);
            return true;
        } catch (RemoteException e) {
            ecc.scriviErroreSuLogErr("DomainFacadeProxy.testConnectionServer()", e);
            // Each kind of failure is logged and reported only as false.
            return false;
        } catch (MalformedURLException e2) {
            ecc.scriviErroreSuLogErr("DomainFacadeProxy.testConnectionServer()", e2);
            return false;
        } catch (NotBoundException e3) {
            ecc.scriviErroreSuLogErr("DomainFacadeProxy.testConnectionServer()", e3);
            return false;
        } catch (Throwable e4) {
            ecc.scriviErroreSuLogErr("DomainFacadeProxy.testConnectionServer()", e4);
            return false;
        } 
    }

    /* Metodo privato che converte la HashTable caricata dal file di configurazione */
    private BeanConfigurazioneClient parserizzaConfigAvvio(Hashtable hashConfigurazione) throws Throwable {
        try {
            BeanConfigurazioneClient configurazione = new BeanConfigurazioneClient();
            // A missing key gives null, and the trim calls below then throw NullPointerException,
            // which is rethrown and makes the constructor fail.
            String indirizzoip = (String) hashConfigurazione.get("indirizzoipserver");
            String tipoInstallazione = (String) hashConfigurazione.get("tipoinstallazione");
            String firma = (String) hashConfigurazione.get("firma");

            // Values are trimmed once here, so later comparisons ignore surrounding whitespace in
            // the file.
            configurazione.setIndirizzoIP(indirizzoip.trim());
            configurazione.setTipoInstallazione(tipoInstallazione.trim());
            configurazione.setFirma(firma.trim());
            
            return configurazione;
        } catch (Throwable e){
            throw(e);
        }
    }

    /* Registra l'indirizzo IP inserito dall'utente nel file di configurazione */
    protected void registraIndirizzoIP(String ip) throws Throwable {
        try{
        	// The in-memory bean is updated before the file is touched, so it holds the new
        	// address even if the write below fails.
        	_beanConfigurazioneClient.setIndirizzoIP(ip);

            FileProperty fileProperty = new FileProperty();
            // The file is read again so that only the address entry is replaced, and every other
            // entry is written back as it was read.
            Hashtable hashConfig = fileProperty.leggiFile(Costanti.PATH_ASSOLUTO_FILE_CONFIG_CLIENT);

            hashConfig.put("indirizzoipserver", _beanConfigurazioneClient.getIndirizzoIP());
         
            fileProperty.scriviFile(Costanti.PATH_ASSOLUTO_FILE_CONFIG_CLIENT, hashConfig);
        } catch (Throwable e) {
            throw(e);
        }
    }

    /**
     * Returns null until a DomainFacadeProxy has been constructed.
     */
    public static BeanConfigurazioneClient getBeanConfigurazioneClient(){
        return _beanConfigurazioneClient;
    }
}
