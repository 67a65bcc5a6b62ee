/*
 * Central client controller: it runs start-up (server address registration, login, a year check
 * against the nomenclature years, data loading and building the main window) and then serves the
 * GUI's menu actions. Remote work goes through DomainFacadeProxy.executeMethod, which takes a
 * caller label, a server method name, the parameter types and the arguments. Operations on a list
 * first take a server lock, through isElencoBloccato or a BlgGestioneLock, and release it with
 * unLock afterwards. State kept between calls includes the active obbligato, the lock key and
 * event of the open list, a lazily read table of non-allowed operations, and static text caches
 * filtered per year.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.TestoServiziAutoEsplicativo;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.TestoServiziUfficiale;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.VectorCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.conversioneIdep.Migrazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ProxyPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.ControlloPIVA;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ApplicationLocker;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BDBackUp;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BDStoricizza;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.CambioExporter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ConvalidaRecords;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.FormattedStringPrinter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.MultipleFileReader;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.PaneProprietaSistema;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.PaneRegistrationIPAdressServer;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.PrintableFormattedString;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.StampeOperazioniServizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.TassoImporter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ValStatExporter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ValStatImporter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder.FactoryEncoder;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BeanOperazioneNonConsentita;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.OperazioniNonConsentite;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.PaneCancellaLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.BarraMenu;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.GUIPrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneAnniStoricizzazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneListaObbligati;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PanePartners;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti.PaneCancellaLogUtenti;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti.PaneLoginUtente;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.PaneModificaFrontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.PoolPaneDettagli;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.servizi.PaneCambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.servizi.PaneValStat;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileChooserHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FiltroNome;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.LogoApplicazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.SwingWorkerImportaScambi;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.SwingWorkerVerificaScambi;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.TestoAutoEsplicativo;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.TestoUfficiale;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.VectorDiRicerca;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.FileProperty;
import it.zallavo.agenziadogane.intraweb.utility.FileUtility;
import it.zallavo.agenziadogane.intraweb.utility.FiltroIntraTemp;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;
import it.zallavo.agenziadogane.intraweb.utility.Messaggi;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;
import it.zallavo.agenziadogane.intraweb.utility.ZipUtility;
import it.zallavo.agenziadogane.intraweb.utility.view.IntraUIManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.rmi.UnmarshalException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * main builds one instance, and the constructor does the whole start-up. Several members are
 * static (guiPrincipale, poolPaneDettagli, the text caches, operazioniNonConsentite) and are
 * exposed through static getters, so other classes reach them without a reference to this
 * controller. Those statics hold whatever the most recently built instance stored in them.
 */
public class ControllorePrincipale extends ControlloreHelp implements IControllorePrincipale {

    //Attributi di classe.
    private static GUIPrincipale guiPrincipale = null;
    /**
     * Stays null until the constructor has created the main window, because the pool is built with
     * controllorePresentazione, and that controller only exists after caricamentoDatiDaDB.
     */
    private static PoolPaneDettagli poolPaneDettagli = null;
    /**
     * Created again on every caricamentoDatiDaDB call, together with the other four
     * sub-controllers, from the presentation list of the obbligato active at that moment.
     */
    private ControlloreAlbero controlloreAlbero = null;
    private ControllorePresentazione controllorePresentazione = null;
    private ControlloreAnagrafica controlloreAnagrafica = null;
    private ControlloreTabelle controlloreTabelle = null;
    private ControlloreGestoreUtenti controlloreGestoreUtenti = null;
    /**
     * A null value means no obbligato is open. setMenuVisibility, the window title and several
     * server queries branch on this, and getListaPresentazioni is called with it as the argument.
     */
    private AnagraficaObbligato obbligato = null;
    private String res = null;
    private ConfigAvvio configAvvio = null;
    /**
     * Holds the partner codes the user declined to add during this session.
     * verificaPresenzaPartner returns straight away for any code found here, so the same question
     * is not asked twice.
     */
    private Vector partnerRifiutati = new Vector();
    /**
     * Filled lazily by getOperazioniNonConsentite on first use. parse also reads the description
     * table from this static object, so the descriptions must be stored in it before the rows are
     * parsed.
     */
    private static OperazioniNonConsentite operazioniNonConsentite = null;
    /**
     * The empty string means this client holds no lock on a list. isElencoBloccato sets the key
     * after a successful lock, and unlockElenco resets it to empty once the server confirms the
     * unlock.
     */
    private String chiaveLockPresentazione = "";
    /**
     * Kept together with chiaveLockPresentazione: unlockElenco sends this exact event to the
     * server's unLock, so the two must always be set and cleared as a pair.
     */
    private LockEvent eventLock = null;
    public static final int WIDTH = 595;
    public static final int HEIGHT = 505;
    /**
     * The full lists are loaded once in caricamentoDatiDaDB. They are the sources that the static
     * getVector... methods filter by year, so those methods need this loading to have run first.
     */
    private static VectorDiRicerca vectorTestiUfficiali = null;
    private static VectorDiRicerca vectorTestiAuto = null;
    /**
     * Each *Filtrato field caches the result for one year only, the last one requested, which the
     * filter getters check through getAnnoValidita before rebuilding.
     */
    private static VectorDiRicerca vectorTestiUfficialiFiltrato = null;
    private static VectorDiRicerca vectorTestiAutoFiltrato = null;
    private static VectorCodiciServizi vectorCodiciServiziUfficiali = null;
    private static VectorCodiciServizi vectorCodiciServiziAuto = null;
    private static VectorCodiciServizi vectorCodiciServiziUfficialiFiltrato = null;
    private static VectorCodiciServizi vectorCodiciServiziAutoFiltrato = null;
    private String dirStoricizzazione = "backup_parziale";

    /**
     * Costruttore.<br>
     * Per prima cosa si caricano tutti i dati necessari.<br>
     * Si crea l' albero e la tabella di destra.<br>
     * Se nelle preferenze c'è un obbligato di default si caricano tutti dati
     * relativi.
     *
     */
    public ControllorePrincipale() {
        // Every start-up step sits inside this try. Each of the three catch branches shows a
        // message and then calls System.exit(0), so a failure at any step ends the process instead
        // of leaving a half-built window.
        try {
            // Paired with ApplicationLocker.release in esci. getAnno on the same class is read
            // further down to obtain the current year.
            ApplicationLocker.acquire();
            //Imposto il Look and Feel dell'applicazione.
            IntraUIManager.initUIManager();
            //Si rimuove dal disco la struttura utilizzata per l'aggiornamento.
            File dirUpdate = new File(Costanti.PATH_APPLICATION_UPDATE);
            // deleteDir removes the directory recursively and returns false on the first entry it
            // cannot delete. That result is ignored here, so a partial cleanup does not stop
            // start-up.
            if (dirUpdate.exists()) {
                deleteDir(dirUpdate);
            }
            //Istanza del controllore che fa richiesta al server tramite rmi
            DomainFacadeProxy domFacProxy = new DomainFacadeProxy();
            //Si ricercano e si caricano le impostazioni del tipo installazione,
            //indirizzo di lavoro dell'applicazione.
            if (!domFacProxy.caricaImpostazioni()) {
                // Entered only when the stored settings cannot be loaded. Each pass opens the
                // registration dialog pre-filled with the saved IP, stores the typed address on
                // the server and tests the connection. The loop ends only when
                // testConnectionServer returns true, or when something throws out to the
                // constructor's catch blocks.
                boolean cancella = true;
                while (true) {
                    if (!cancella) {
                        break;
                    }
                    //Si richiama una finestra di dialogo per la registrazione dell'indirizzo IP
                    BeanConfigurazioneClient config = DomainFacadeProxy.getBeanConfigurazioneClient();
                    // The dialog takes this controller as its owner and the previously configured
                    // address as its initial value. The address it returns is used both for
                    // registration and for the connection test.
                    PaneRegistrationIPAdressServer registrazioneServer = new PaneRegistrationIPAdressServer(this, config.getIndirizzoIP());
                    //Si fa la richiesta al server di registrare all'interno del database l'indirizzo IP
                    domFacProxy.registraIndirizzoIP(registrazioneServer.getIndirizzoIP());
                    //Si testa la connessione tra client e server per verificare se funziona o meno
                    if (domFacProxy.testConnectionServer(registrazioneServer.getIndirizzoIP())) {
                        cancella = false;
                    }
                }
            }
            // If the login pane reports failure the process ends at once, so nothing after this
            // line runs for a user who has not logged in.
            boolean siOk = eseguiLoginUtente();
            if (!siOk) {
                System.exit(0);
            }
            Date oggi = new Date();
            SimpleDateFormat dateF = new SimpleDateFormat("yyyy");
            // The reference year comes from ApplicationLocker and not from the system clock. It is
            // printed and then compared with each year that the server returns for the
            // nomenclatures.
            int anno = ApplicationLocker.getAnno();
            System.out.println("anno: " + anno);
            // The server returns a Vector of Integer years. The loop below casts each element to
            // Integer, so any other element type would throw and end start-up through the
            // Throwable catch.
            Vector anniNomenclature = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.ControllorePrincipale()", "getAnniNomenclature", new Class[]{}, new Object[]{});
            Iterator itAnniNomenclature = anniNomenclature.iterator();
            boolean anniOK = false;
            String strAnniNomenclature = "";
            // Appends each year after a "/" and stops at the first match. For example, with server
            // years 2009 and 2010 and a current year of 2011, nothing matches, the string becomes
            // "/2009/2010" and anniOK stays false. With a current year of 2009 the loop breaks
            // after "/2009".
            while (itAnniNomenclature.hasNext()) {
                int annoNomenclatura = ((Integer) itAnniNomenclature.next()).intValue();
                strAnniNomenclature = strAnniNomenclature + "/" + annoNomenclatura;
                if (annoNomenclatura == anno) {
                    anniOK = true;
                    break;
                }
            }
            // Drops the leading separator, turning "/2009/2010" into "2009/2010", so that the
            // StringTokenizer below and the user message see only the years.
            strAnniNomenclature = strAnniNomenclature.substring(1, strAnniNomenclature.length());

            // Because no year matched, the loop consumed every year, so the string holds all of
            // them. secondoAnno is the second token, which the notice gives as the last period the
            // lists can be compiled for. After the notice, start-up carries on.
            if (!anniOK) {
                StringTokenizer stAnni = new StringTokenizer(strAnniNomenclature, "/");
                String primoAnno = stAnni.nextToken();
                String secondoAnno = stAnni.nextToken();
                MsgView.info("L'anno in corso " + anno + " non è allineato alle Nomenclature Combinate " + strAnniNomenclature + ". \n"
                        + "L'applicazione dovrà essere aggiornata appena saranno disponibili gli\n"
                        + "upgrade sul sito www.agenziadogane.gov.it.\n\n"
                        + "In ogni caso l'applicazione a disposizione consente la compilazione:\n"
                        + " - degli elenchi mensili fino a Dicembre " + secondoAnno + ";\n"
                        + " - degli elenchi trimestrali fino al 4° trimestre " + secondoAnno + ";\n"
                        + " - degli elenchi annuali fino all'anno " + secondoAnno + ".");
                System.out.println("Applicazione chiusa!");
            }
            // logoInizialeStart and logoInizialeEnd at the end of the try bracket all the loading
            // steps between them.
            LogoApplicazione.getInstance().logoInizialeStart();
            // caricaAnagraficaObbligatoAttivo reads configAvvio, which this constructor never
            // assigns itself. The only assignment shown is setConfigAvvio, so it has to be set
            // before this point, for example during the login above. The obbligato must be known
            // before caricamentoDatiDaDB, which queries presentations for it.
            obbligato = caricaAnagraficaObbligatoAttivo();
            // Builds the tree controller and the other sub-controllers. It must come before the
            // GUI is created, because GUIPrincipale receives controlloreAnagrafica and
            // controlloreGestoreUtenti, and PoolPaneDettagli receives controllorePresentazione.
            caricamentoDatiDaDB();
            // The server checks the VAT codes of the active obbligato's partners. A false result
            // only produces an information message, and start-up continues.
            boolean listaAnagraficaPartner = verificaListaAnagraficaPartners();
            if (!listaAnagraficaPartner) {
                MsgView.info("Sono presenti codici iva non validi nella lista dei partner.");
                System.out.println("Applicazione chiusa!");
            }
            // The static field is assigned here and read through getGuiPrincipale by other
            // classes. controlloreAlbero.init needs the window, so it follows the construction.
            guiPrincipale = new GUIPrincipale(this, controlloreAnagrafica, this.controlloreGestoreUtenti);
            poolPaneDettagli = new PoolPaneDettagli(controllorePresentazione);
            controlloreAlbero.init(guiPrincipale);
            //Si imposta il settaggio di default per l'ownership degli owner di tipo null.
            //Caso tipico: se viene aperta una finestra di dialogo di tipo modale è
            //necessario passargli il riferimento ad un owner visibile, in questa applicazione
            //nella maggiorparte dei casi il JFrame più vicino è sempre la finestra principale.
            MsgView.setDefaultOwner(guiPrincipale);
            guiPrincipale.visualizza();
            // Must run after guiPrincipale exists, since it calls into the window, and after
            // configAvvio is set, since it branches on the user type.
            setMenuVisibility();
            String title = "";
            // The title shows the obbligato's VAT code and name only when one is open. Otherwise
            // it shows just the user name from configAvvio.
            if (obbligato != null) {
                title = "Intr@Web: " + obbligato.getPIva() + "  " + obbligato.getDenominazione() + " - utente: " + configAvvio.getNomeUtente();
            } else {
                title = "Intr@Web - utente: " + configAvvio.getNomeUtente();
            }
            guiPrincipale.setTitle(title);
            // Clears, on the server, the table that numbers records in the exchange format. It
            // runs once per start-up, after the window is shown.
            pulisciTabellaProgressivo();
            LogoApplicazione.getInstance().logoInizialeEnd();
        } catch (GestoreEccezioni lrve) {
            MsgView.error(Messaggi.MESSAGGIO_ERRORE_ACCESSO_AI_SERVER);
            System.exit(0);
        } catch (UnmarshalException ue) {
            (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ControllorePrincipale.Constructor():", ue);
            MsgView.error("ATTENZIONE: la versione del client non corrisponde a quella del server.\n"
                    + "Allineare i componenti.");
            System.exit(0);
        } catch (Throwable t) {
            (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ControllorePrincipale.Constructor():", t);
            MsgView.error("ATTENZIONE: si e' verificato un errore nell' start-up.\n"
                    + "Per i dettagli consultare il file il seguente file log:\n"
                    + Costanti.PATH_ASSOLUTO_FILE_LOG_ER_CLIENT);
            System.exit(0);
        }
    }

    /**
     * Setta la configurazione dell'avvio.
     *
     * @param configAvvio
     */
    public void setConfigAvvio(ConfigAvvio configAvvio) {
        this.configAvvio = configAvvio;
    }

    public ConfigAvvio getConfigAvvio() {
        return this.configAvvio;
    }

    public ControlloreAnagrafica getControlloreAnagrafica() {
        return this.controlloreAnagrafica;
    }

    /**
     * Ritorna l' obbligato attualmente attivo.
     *
     * @return l'anagrafica dell'obbligato.
     */
    public AnagraficaObbligato getObbligatoAttivo() {
        return this.obbligato;
    }

    /**
     * Setta l' obbligato attivo.
     *
     * @param obbligato anagrafica dell'obbligato.
     */
    public void setObbligatoAttivo(AnagraficaObbligato obbligato) {
        this.obbligato = obbligato;
    }

    /**
     * Caricamento dei dati dall'applicativo server. Viene ritornata la lista
     * delle presentazioni.<br>
     * Il controllore albero al suo costruttore riceve la lista.
     *
     */
    public void caricamentoDatiDaDB() {
        Vector presentazioni = aggiornaLista((Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.caricamentoDatiDaDB()", "getListaPresentazioni", new Class[]{AnagraficaObbligato.class}, new Object[]{getObbligatoAttivo()}));
        controlloreAlbero = new ControlloreAlbero(this, presentazioni);

        controllorePresentazione = new ControllorePresentazione(this);
        controlloreAnagrafica = new ControlloreAnagrafica(controllorePresentazione, controlloreAlbero, configAvvio);
        controlloreTabelle = new ControlloreTabelle(configAvvio);
        controlloreGestoreUtenti = new ControlloreGestoreUtenti(this);

        vectorTestiAuto = getListaTestiAutoEsplicativi(1000);
        vectorTestiUfficiali = this.getListaTestiUfficiali(1000);
        vectorCodiciServiziAuto = getListaCodiciServiziAutoEsplicativi(1000);
        vectorCodiciServiziUfficiali = getListaCodiciServiziUfficiali(1000);

    }

    /**
     * Setta la visibilita del menu, e quindi anche degli items del menu, in
     * base allo stato attuale. In base al tipo utente seleziona se fare la
     * visibilita per l'Administrator e il Compilatore e il Visualizzatore.
     */
    public void setMenuVisibility() {
        // Tipo utente: 1 amministratore, 2 compilatore, altrimenti visualizzatore
        // Obbligato non selezionato
        if (getObbligatoAttivo() == null) {
            // The menu set is chosen from two inputs. One is whether an obbligato is open; the
            // other is the user type, where the administrator constant, the compiler constant and
            // every other value map to the three menu variants. For example, a compiler user with
            // no obbligato gets menuObbligatoNonSelezionatoCompilatore.
            if (configAvvio.getTipoUtente() == Costanti.TYPE_ADMINISTRATOR) {
                guiPrincipale.setMenuVisibility(BarraMenu.menuObbligatoNonSelezionatoAdministrator);
            } else {
                if (configAvvio.getTipoUtente() == Costanti.TYPE_COMPILER_USER) {
                    guiPrincipale.setMenuVisibility(BarraMenu.menuObbligatoNonSelezionatoCompilatore);
                } else {
                    guiPrincipale.setMenuVisibility(BarraMenu.menuObbligatoNonSelezionatoVisualizzatore);
                }
            }
        } else {
            if (configAvvio.getTipoUtente() == Costanti.TYPE_ADMINISTRATOR) {
                guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneChiusaAdministrator);
            } else {
                if (configAvvio.getTipoUtente() == Costanti.TYPE_COMPILER_USER) {
                    guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneChiusaCompilatore);
                } else {
                    guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneChiusaVisualizzatore);
                }
            }
        }
        // The signature item is set after the menu layout, so the flag from the client
        // configuration takes effect on top of whatever setMenuVisibility just applied.
        this.setFirmaVisibility();
    }

    /**
     * Setta la visibilita' della Firma digitale a seconda del parametro in
     * configurazione (recuperato dal controller).
     *
     */
    private void setFirmaVisibility() {
        BeanConfigurazioneClient config = DomainFacadeProxy.getBeanConfigurazioneClient();
        String firma = config.getFirma();
        // Only the value "si", in any letter case, shows the signature entry. A null or any other
        // value hides it.
        if ((firma != null) && (firma.equalsIgnoreCase("si"))) {
            guiPrincipale.setFirmaVisibility(true);
        } else {
            guiPrincipale.setFirmaVisibility(false);
        }
    }

    /**
     * Visualizza la dialog delle informazioni.
     *
     */
    public void informazioni() {
        // The dialog is modal, so setVisible(true) at the end blocks the caller until the user
        // closes it.
        JDialog dialog = new JDialog(guiPrincipale, "Informazioni", true);
        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        JPanel pannello = LogoApplicazione.getInstance().createLogoPanel(Resources.Icons.LogoInfo, "Versione 11.0.4.0 - Luglio 2010");
        main.add(pannello);
        main.add(Box.createVerticalStrut(10));

        // Aggiungiamo le labels...
        JPanel pannelloTesti = new JPanel();
        pannelloTesti.setLayout(new BoxLayout(pannelloTesti, BoxLayout.Y_AXIS));

        JLabel applrealizzata = new JLabel("Applicazione realizzata con il contributo di", JLabel.LEFT);
        applrealizzata.setFont(new Font("Serif", Font.BOLD, 16));
        applrealizzata.setForeground(new Color(24, 57, 132));
        pannelloTesti.add(applrealizzata, "Center");

        JPanel pannelloContributo = new JPanel();
        JLabel contributo = new JLabel("Eurostat", JLabel.CENTER);
        contributo.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 20));
        contributo.setForeground(new Color(24, 57, 132));
        pannelloContributo.add(contributo);
        pannelloTesti.add(pannelloContributo);

        // Adesso aggiungiamo il pannello del pulsante...
        JPanel buttonPanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        buttonPanel.setLayout(gridbag);

        // Evita che la chiusura venga eseguita due volte con click ripetuti
        AbstractAction action = new AbstractAction("OK") {

            // The flag is checked and set around dispose, so a repeated click arriving while the
            // close is under way does nothing.
            private boolean onLaunching = false;

            public void actionPerformed(ActionEvent e) {
                if (!onLaunching) {
                    onLaunching = true;
                    dialog.dispose();
                    onLaunching = false;
                }
            }
        };
        JButton chiusura = new JButton(action);
        buttonPanel.add(chiusura);
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(chiusura, c);
        buttonPanel.add(chiusura);

        main.add(pannelloTesti);
        main.add(buttonPanel);
        dialog.getContentPane().add(main);
        dialog.pack();
        // Centers the dialog after pack has fixed its size, and the size is then locked with
        // setResizable(false).
        MetodiUtili.centerWindow(dialog);
        dialog.setResizable(false);
        dialog.setVisible(true);
    }

    /**
     * Ritorna la GUIPrincipale.
     *
     * @return Object di tipo GUIPrincipale.
     */
    public static GUIPrincipale getGuiPrincipale() {
        return guiPrincipale;
    }

    /**
     * Ritorna il poolPaneDettagli.
     *
     * @return Object di tipo PoolPaneDettagli.
     */
    public static PoolPaneDettagli getPoolPaneDettagli() {
        return poolPaneDettagli;
    }

    /**
     * Elimina la tabella di Progressivo all'interno del database remoto.<br>
     * Tale tabella fornisce il REC-NO ai record nel formato intra.
     *
     */
    private void pulisciTabellaProgressivo() {
        // Null is passed for both the parameter types and the arguments, the same form used for
        // the other argument-free server calls in this class.
        DomainFacadeProxy.executeMethod("ControllorePrincipale.pulisciTabellaProgressivo()", "clearProgressivo", null, null);
    }

    /**
     * Effettua le operazioni per la creazione di un Nuovo Frontespizio.
     *
     */
    public void nuovoElenco() {
        //Controllo dello stato dell'elenco
        //se, precedentemente all'apertura, ancora non è stato sbloccato allora lo si sblocca.
        unlockElenco();
        // Any lock still held on a previously opened list is released first, whether or not an
        // obbligato is open.
        if (getObbligatoAttivo() != null) {
            controllorePresentazione.frontespizioNuovo();
        } else {
            MsgView.error("Nessun obbligato aperto !");
        }
    }

    /**
     * Effettua le operazioni per l'apertura di un Frontespizio.
     *
     * @param presentazione presentazione da aprire.
     */
    public void apriFrontespizio(AbstractPresentazione presentazione) {
        System.out.println("apriFrontespizio");
        if (presentazione != null) {
            controllorePresentazione.frontespizio(presentazione);

            // The menu set is chosen first by the list's state (corretto, errato, approvato,
            // inviato, tested in that order) and then by the user type. If none of the four states
            // holds, the menus are left as they were. The signature item is refreshed in every
            // case, even for a null presentation.
            if (presentazione.isCorretto()) {
                if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_ADMINISTRATOR) {
                    guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaCorrettaAdministrator);
                } else {
                    if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_COMPILER_USER) {
                        guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaCorrettaCompilatore);
                    } else {
                        guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaCorrettaVisualizzatore);
                    }
                }
            } else if (presentazione.isErrato()) {
                if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_ADMINISTRATOR) {
                    guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaErrataAdministrator);
                } else {
                    if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_COMPILER_USER) {
                        guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaErrataCompilatore);
                    } else {
                        guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaErrataVisualizzatore);
                    }
                }
            } else if (presentazione.isApprovato()) {
                if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_ADMINISTRATOR) {
                    guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaApprovataAdministrator);
                } else {
                    if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_COMPILER_USER) {
                        guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaApprovataCompilatore);
                    } else {
                        guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaApprovataVisualizzatore);
                    }
                }
            } else if (presentazione.isInviato()) {
                if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_ADMINISTRATOR) {
                    guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaInviataAdministrator);
                } else {
                    if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_COMPILER_USER) {
                        guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaInviataCompilatore);
                    } else {
                        guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaInviataVisualizzatore);
                    }
                }
            }
        }
        this.setFirmaVisibility();
    }

    /**
     * Effettua le operazioni per la modifica dei dati del frontespizio
     * attualmente selezionato.
     *
     */
    public void modificaFrontespizio() {
        // Chiude eventuali viste attive.
        pulisci();
        AbstractPresentazione presentazioneApertura = controlloreAlbero.getPresentazioneSelezionata();
        if (presentazioneApertura != null) {
            // Lists in the approvato or inviato state are refused here, before any lock is taken.
            if (!presentazioneApertura.isModificabile()) {
                MsgView.error("Un elenco Approvato o Inviato non puo' essere modificato,\n"
                        + "a meno di una operazione di Sblocca Approva o Sblocca Inviato.");
            } else {
                // isElencoBloccato returns true when the lock was refused or the pre-lock checks
                // failed. On false it has stored the lock key and event, which the unlockElenco
                // call below releases.
                if (this.isElencoBloccato(8)) {
                    return;
                } else {
                    //Si richiede l'elenco degli anagrafici dei delegati
                    Vector listaDelegati = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.modificaFrontespizio()", "getListaAnagraficaDelegati", null, null);

                    // unlockElenco runs as soon as this constructor returns, releasing the lock
                    // taken just above.
                    new PaneModificaFrontespizio(this, presentazioneApertura, guiPrincipale, listaDelegati.elements());
                    //Effettua lo sblocco dell'elenco corrente
                    unlockElenco();
                }
            }
        } else {
            MsgView.error("Nessun elenco selezionato.");
        }
    }

    /**
     * Questo metodo è un punto di snodo per l'approvazione o la modifica dello
     * stato di approvazione di un elenco.
     */
    public void approvaSblocca() {
        //Ottengo l'elenco selezionato nell'albero.
        System.out.println("ControllorePrincipale::approvaSblocca");
        // Nothing happens when no list is selected in the tree. The wait cursor and the explicit
        // garbage collection at the end run only for a selected list that still exists on the
        // server.
        AbstractPresentazione presentazioneApprova = controlloreAlbero.getPresentazioneSelezionata();
        if (presentazioneApprova != null) {

            //Se l'elenco non è più presente si riapre l'obbligato attivo
            if (!isElencoPresente()) {
                String pIvaObblicatoAttivo = getObbligatoAttivo().getPIva();
                getControlloreAnagrafica().apriObbligato(pIvaObblicatoAttivo);
                return;
            }

            // For an approved list the steps are: disaggrega, mark corretto, refresh the tree,
            // clear the view, close the list, and release the lock taken by isElencoBloccato(22).
            // The order keeps the tree showing the new state before the lock is dropped.
            if (presentazioneApprova.isApprovato()) {
                //Se la presentazione è già stata approvata va effettuato lo sblocca Approva
                if (this.isElencoBloccato(22)) {
                    return;
                }
                guiPrincipale.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                presentazioneApprova.disaggrega();
                presentazioneApprova.setCorretto();
                updateAlbero();
                pulisci();
                //Chiude l'elenco
                presentazioneApprova.chiudiElenco();
                //Effettua lo sblocco dell'elenco corrente
                unlockElenco();
                MsgView.info("L'elenco puo' essere riaperto in modifica.");
            } else {
                //Controllo che l'elenco sia corretto e contenga dettagli
                if (presentazioneApprova.isCorretto()) {
                    //Se la presentazione è stata solo corretta va effettuato l'approva
                    if (this.isElencoBloccato(21)) {
                        return;
                    }
                    //Controllo che la presentazione abbia dettagli associati.
                    if ((presentazioneApprova.getFrontespizio().getTotDettagliS1() <= 0)
                            && (presentazioneApprova.getFrontespizio().getTotDettagliS2() <= 0)
                            && (presentazioneApprova.getFrontespizio().getTotDettagliS3() <= 0)
                            && (presentazioneApprova.getFrontespizio().getTotDettagliS4() <= 0)) {
                        MsgView.error("Elenco vuoto, operazione impossibile.");
                    } else {
                        int valoreStop = JOptionPane.showOptionDialog(this.guiPrincipale,
                                "Approvare un elenco comporta l'aggregazione dei dettagli. Continuare?",
                                "Approva",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE, null, null, null);
                        // Zero is the index of the first option, "yes". Any other answer, or
                        // closing the dialog, leaves the list as it was, and the lock taken by
                        // isElencoBloccato(21) is not released on this path.
                        if (valoreStop == 0) {
                            //Eseguo l'aggregazione dei dettagli appartenenti alla presentazione
                            if (presentazioneApprova.aggrega()) {
                                MsgView.info("Elenco approvato e Aggregazione dettagli effettuata.");
                            } else {
                                MsgView.info("Elenco approvato e Aggregazione dettagli effettuata.\n"
                                        + "Attenzione: alcuni dettagli non sono stati aggregati perche' si superava il numero massimo di cifre.");
                            }
                            pulisci();
                            //Imposto lo stato a presentazione Approvato
                            presentazioneApprova.setApprovato();
                            updateAlbero();
                            //Effettua lo sblocco dell'elenco corrente
                            unlockElenco();
                        }
                    }
                } else {
                    //Elenco errato, operazione di approvazione impossibile.
                    MsgView.error("Elenco non corretto, operazione impossibile.");
                }
            }
            guiPrincipale.setCursor(Cursor.getDefaultCursor());
            // An explicit collection hint is issued after either approval branch and after the
            // error messages.
            System.gc();
        }
    }

    /**
     * Riporta un elenco in stato inviato allo stato approvato.
     */
    public void sbloccaInviato() {
        // Changes an inviato list straight back to approvato, then refreshes the tree and clears
        // the view. Lists in any other state are ignored, and no lock or existence check is made
        // here.
        AbstractPresentazione presentazioneSblocca = controlloreAlbero.getPresentazioneSelezionata();
        if (presentazioneSblocca != null) {
            if (presentazioneSblocca.isInviato()) {
                presentazioneSblocca.setApprovato();
                updateAlbero();
                pulisci();
            }
        }

    }

    /**
     * Effettua l'update del frontespizio della presentazione passata come
     * parametro e ridisegna l'albero.
     *
     * @param presentazione presentazione da aggiornare.
     */
    public void updateFrontespizio(AbstractPresentazione presentazione) {
        //Si fa l'update del frontespizio
        presentazione.updateFrontespizio();
        // The local frontespizio is updated first and then sent to the server. repaintAlbero
        // reloads the list from the server afterwards, so the tree shows the saved state.
        DomainFacadeProxy.executeMethod("ControllorePrincipale.updateFrontespizio", "updateFrontespizio", new Class[]{AbstractPresentazione.class}, new Object[]{presentazione});

        repaintAlbero();
        pulisci();
    }

    /**
     * Ridisegna l'albero facendo una chiamata al server per il recupero
     * della lista di presentazioni da visualizzare.
     */
    public void repaintAlbero() {
        // Unlike caricamentoDatiDaDB and creaPresentazione, this result is not passed through
        // aggiornaLista, so the entries read from the history file are not added on this path.
        Vector presentazioni = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.repaintAlbero", "getListaPresentazioni", new Class[]{AnagraficaObbligato.class}, new Object[]{getObbligatoAttivo()});
        controlloreAlbero.repaintAlbero(presentazioni);
    }

    /**
     * Effettua l'Update dell' albero
     */
    public void updateAlbero() {
        controlloreAlbero.update();
    }

    /**
     * Cancella dalla base dati l'elenco corrente.
     *
     */
    public void cancellaPresentazione() {
        AbstractPresentazione presentazioneAttiva = controlloreAlbero.getPresentazioneSelezionata();
        if (presentazioneAttiva != null) {
            String num = presentazioneAttiva.getNumRiferimento();
            RemovingConfirmationPanel conferma = new RemovingConfirmationPanel("Vuoi cancellare l'elenco " + num + " ?");
            boolean esegui = false;
            // The deletion goes ahead only when the confirmation panel's value is the "Si" answer.
            if (conferma.getValue() == "Si") {
                esegui = true;
            }
            if (esegui) {
                // The server existence check comes before the lock: for a list already deleted
                // elsewhere, the obbligato is reopened and no lock is requested.
                if (!isElencoPresente()) {
                    String pIvaObblicatoAttivo = getObbligatoAttivo().getPIva();
                    getControlloreAnagrafica().apriObbligato(pIvaObblicatoAttivo);
                    return;
                }

                if (this.isElencoBloccato(7)) {
                    return;
                }
                // The server reports the deletion result as a Boolean. On false nothing changes
                // locally, and the lock taken by isElencoBloccato(7) stays held.
                Boolean cancella = (Boolean) DomainFacadeProxy.executeMethod("ControllorePrincipale.cancellaPresentazione()", "cancellaPresentazione", new Class[]{AbstractPresentazione.class}, new Object[]{presentazioneAttiva});
                if (cancella.booleanValue()) {
                    guiPrincipale.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    controllorePresentazione.annullaPresentazione();
                    repaintAlbero();
                    guiPrincipale.setCursor(Cursor.getDefaultCursor());
                    pulisci();
                    //Effettua lo sblocco dell'elenco corrente
                    unlockElenco();
                    // After the lock is released, the registry view is refreshed so that it
                    // reflects the removed list.
                    getControlloreAnagrafica().aggiornaVista();
                }
            }
        }
    }

    /**
     * Effettua lo sblocco del lock presente e attualmente attivo
     *
     */
    public void unlockElenco() {
        System.out.println("ControllorePrincipale::unlockElenco");
        String chiaveLock = getChiaveLockPresentazione();
        // Does nothing when no lock key is held. When the server refuses the unlock, the key and
        // event are kept, so a later call sends the same event again.
        if ((chiaveLock != null) && (!chiaveLock.trim().equals(""))) {
            IntraWebLockResult resultLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePresentazione.chiudiPresentazione", "unLock", new Class[]{LockEvent.class}, new Object[]{getEventLock()});
            if (!resultLock.getLockOK()) {
                MsgView.error(resultLock.getMessaggioErrore());
                return;
            } else {
                setEventLock(null);
                setChiaveLockPresentazione("");
            }
        }
    }

    /**
     * Metodo che si occupa di creare una presentazione a partire da un
     * frontespizio.
     *
     * @param frontespizio
     * @return presentazione creata.
     */
    public AbstractPresentazione creaPresentazione(Frontespizio frontespizio) {
        AbstractPresentazione presentazione = null;
        // The server says whether a list already exists for the period of this frontespizio. If so
        // the user must confirm, and any answer other than the first option returns null without
        // creating anything.
        Boolean siStessoElenco = (Boolean) DomainFacadeProxy.executeMethod("ControllorePrincipale.creaPresentazione()", "stessoPeriodo", new Class[]{Frontespizio.class}, new Object[]{frontespizio});

        if (siStessoElenco.booleanValue()) {
            int valoreStop = JOptionPane.showOptionDialog(this.guiPrincipale,
                    "E' gia' presente un elenco per questo periodo; continuare? ",
                    "Periodo gia' esistente",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (valoreStop != 0) {
                return null;
            }
        }

        // presentazione is still null at this point. A failing ProxyPresentazione constructor is
        // caught and leaves it null, which leads to the error message below.
        if (presentazione == null) {
            try {
                presentazione = new ProxyPresentazione(frontespizio);
            } catch (Exception exp) {
                presentazione = null;
            }
        }
        //Fa l'update dei NumeriRiferimento per gli obbligati e delegati.
        DomainFacadeProxy.executeMethod("ControllorePrincipale.creaPresentazione", "updateNumRifAnagrafiche", new Class[]{Frontespizio.class}, new Object[]{frontespizio});
        if (presentazione != null) {
            Vector listaPresentazioni = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.creaPresentazione", "getListaPresentazioni", new Class[]{AnagraficaObbligato.class}, new Object[]{getObbligatoAttivo()});
            listaPresentazioni = aggiornaLista(listaPresentazioni);
            controlloreAlbero.repaintAlbero(listaPresentazioni);
            controlloreAlbero.setPath(presentazione);
            // A new list starts in the corretto state, so the matching menu set is applied for
            // administrators and compilers. For other user types the menus are left unchanged.
            if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_ADMINISTRATOR) {
                guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaCorrettaAdministrator);
            } else {
                if (getConfigAvvio().getTipoUtente() == Costanti.TYPE_COMPILER_USER) {
                    guiPrincipale.setMenuVisibility(BarraMenu.menuPresentazioneApertaCorrettaCompilatore);
                }
            }
            this.setFirmaVisibility();
        } else {
            MsgView.error("Attenzione non e' stato possibile creare l'elenco.\n"
                    + "Se il problema dovesse ripresentarsi contattare l'assistenza.");
        }
        return presentazione;
    }

    /**
     * Metodo invocato per uscire dall'applicazione.
     *
     * stato Come valore del parametro puo' essere assunto:<br>
     * <br>
     * 0 - chiede conferma all'utente prima della chiusura.
     * 1 - chiude l'applicazione senza richiedere conferma.
     */
    public void esci(int stato) {
        int valoreStop = 0;
        // With stato 0 the user must confirm, and the message mentions the database shutdown only
        // for the stand-alone installation type. With stato 1 no dialog is shown.
        if (stato == 0) {
            String msg = "";
            BeanConfigurazioneClient config = DomainFacadeProxy.getBeanConfigurazioneClient();
            if (config.getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_STAND_ALONE)) {
                msg = "Intr@Web in chiusura: l'applicazione necessita di\nqualche secondo per la chiusura del database";
            } else {
                msg = "Intr@Web in chiusura: l'applicazione necessita di\nqualche secondo per la chiusura";
            }
            valoreStop = JOptionPane.showOptionDialog(this.guiPrincipale,
                    msg, "Chiusura applicazione",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null, new String[]{"Ok", "Annulla"}, null);
        }
        // The dialog's first option, "Ok", yields OK_OPTION, so any other answer with stato 0
        // skips the whole shutdown.
        if (stato == 1 || (stato == 0 && valoreStop == JOptionPane.OK_OPTION)) {
            guiPrincipale.update(guiPrincipale.getGraphics());
            guiPrincipale.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (getObbligatoAttivo() != null) {
                // The last open obbligato is stored in the preferences before they are saved, so
                // caricaAnagraficaObbligatoAttivo can reopen it at the next start-up.
                this.configAvvio.setUltimoObbligatoSelezionato(getObbligatoAttivo().getPIva());
            }
            //Si salvano le preferenze dell'utente
            DomainFacadeProxy.executeMethod("ControllorePrincipale.esci()", "updatePreferenzeUtente", new Class[]{ConfigAvvio.class}, new Object[]{configAvvio});
            //Se installazione è di tipo rete allora si fa l'unLock dell'utente
            //e si aggiorna il suo stato di lavoro
            BeanConfigurazioneClient config = DomainFacadeProxy.getBeanConfigurazioneClient();
            // For installations other than stand-alone, the user's lock is removed and the user's
            // working status is set to false before the database shutdown request.
            if (!config.getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_STAND_ALONE)) {
                DomainFacadeProxy.executeMethod("ControllorePrincipale.esci()", "unLockUtente", new Class[]{String.class}, new Object[]{configAvvio.getUtente()});
                DomainFacadeProxy.executeMethod("ControllorePrincipale.esci()", "setUserStatusWork", new Class[]{Boolean.class, String.class, String.class}, new Object[]{Boolean.FALSE, configAvvio.getUtente(), null});
            }

            DomainFacadeProxy.executeMethod("ControllorePrincipale.esci()", "shutDownDB", null, null);

            System.out.println("DB Down");

            //Eliminazione dei file temporanei dell'applicazione
            try {
                ApplicationLocker.release();
                // getFirstUnitLogic returns an empty string for systems it does not handle, and
                // then no temp cleanup takes place. Otherwise every file in temp/intrtemp accepted
                // by FiltroIntraTemp is deleted, and a missing directory counts as zero files.
                if (!this.getFirstUnitLogic().equals("")) {
                    File directoryTemp = new File(this.getFirstUnitLogic() + "temp" + System.getProperty("file.separator") + "intrtemp");
                    String[] files = directoryTemp.list(new FiltroIntraTemp());
                    int numeroFile = (files != null) ? files.length : 0;
                    File file = null;
                    for (int i = 0; i < numeroFile; i++) {
                        file = new File(directoryTemp.getAbsolutePath() + System.getProperty("file.separator") + files[i]);
                        file.delete();
                    }
                }
            } catch (IOException ioe) {
            }
            // Repeats the outer condition, so inside this block it is true and the JVM exits.
            if (stato == 1 || (stato == 0 && valoreStop == JOptionPane.OK_OPTION)) {
                System.exit(0);
            }
        }
    }
    
    /**
     * Pulisce la vista principale e chiude la presentazione corrente.
     */
    public void pulisci() {
        // Clears the window, resets the menus for the current state, and then closes the
        // presentation through controllorePresentazione.
        guiPrincipale.pulisci();
        setMenuVisibility();
        controllorePresentazione.chiudiPresentazione();
    }

    /**
     * Esegue la ricerca della presenza del partner all'interno dell'archivio
     * dei partners.
     *
     * @param piva altro partner.
     */
    public void verificaPresenzaPartner(String piva) {
        // The first two characters are dropped before the all-zero test. For example,
        // "IT00000000000" becomes "00000000000", which is all zeros, so the method returns. A code
        // that becomes empty after trimming also counts as all zeros. A code shorter than two
        // characters throws from substring.
        String strSubstring = piva.substring(2);
        String pIvaStr = strSubstring.trim();
        //Se all'interno della stringa esistono solo zeri allora si esce dal metodo
        boolean zeriSoltanto = true;
        int lunghezza = pIvaStr.length();
        for (int i = 0; i < lunghezza; i++) {
            if (pIvaStr.charAt(i) != '0') {
                zeriSoltanto = false;
            }
        }
        // The declined-partner test uses the full code, including its first two characters.
        if ((partnerRifiutati.contains(piva)) || (zeriSoltanto)) {
            return;
        }
        boolean presente = false;
        // The partner list is fetched from the server on every call, and every entry is compared
        // through ControlloPIVA.confrontaPIva.
        Enumeration partnerPresenti = getListaPartners();
        while (partnerPresenti.hasMoreElements()) {
            Anagrafica anagr = (Anagrafica) partnerPresenti.nextElement();
            if (ControlloPIVA.confrontaPIva(anagr.getPIva(), piva)) {
                presente = true;
            }
        }
        if (!presente) {
            Object[] opzioni = {"Si", "No"};
            int valoreStop = JOptionPane.showOptionDialog(this.guiPrincipale,
                    "Vuoi inserire il nuovo Partner nella Lista ?",
                    "Partner non presente nella lista",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, opzioni, null);
            // Index 0 is the "Si" option. Any other answer records the code in partnerRifiutati,
            // so the question is not asked again in this session.
            if (valoreStop == 0) {
                new PanePartners(controlloreAnagrafica, piva);
            } else {
                partnerRifiutati.add(piva);
            }
        }
    }

    /**
     * Stampa effettiva dei documenti. Utilizza il controllore della
     * presentazione, il quale a sua volta fa capo al controllore della stampa.
     *
     */
    public void print() {
        // Passes the presentation selected in the tree, which can be null when nothing is
        // selected.
        controllorePresentazione.selectDocuments(controlloreAlbero.getPresentazioneSelezionata());
    }

    /**
     * Ritorna la lista degli anagrafici dei delegati
     *
     * @return
     */
    public Enumeration getListaAnagraficaDelegati() {
        Vector delegati = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.getListaAnagraficaDelegati()", "getListaAnagraficaDelegati", null, null);
        // Returns an Enumeration over the Vector sent back by the server.
        return delegati.elements();
    }

    /**
     * Ritorna la lista degli anagrafici dei partners.
     *
     * @return un Vector contenente oggetti di tipo Anagrafica.
     */
    public Vector getListaAnagraficaPartners() {
        // The query is scoped to the active obbligato, which may be null when none is open.
        return (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.getListaAnagraficaPartners()", "getListaPartner", new Class[]{AnagraficaObbligato.class}, new Object[]{getObbligatoAttivo()});
    }

    /**
     * Ritorna il contenuto di getListaAnagraficaPartners() con la
     * trasformazione in enumerator.
     *
     * @return un Enumeration.
     */
    public Enumeration getListaPartners() {
        return getListaAnagraficaPartners().elements();
    }

    /**
     * Verifica la correttezza dei codici P.Iva.
     *
     * @return true|false in base alla correttezza dell'operazione.
     */
    public boolean verificaListaAnagraficaPartners() {
        // Unboxes the server's Boolean directly, so a null reply would throw a
        // NullPointerException.
        return ((Boolean) DomainFacadeProxy.executeMethod("ControllorePrincipale.verificaListaAnagraficaPartners()", "verificaListaPartner", new Class[]{AnagraficaObbligato.class}, new Object[]{getObbligatoAttivo()})).booleanValue();
    }

//-----------------------------------------------------------------------------------
//                            BLOCCO IMPORT ED EXPORT 
//-----------------------------------------------------------------------------------
    /**
     * Attraverso la GUI richiede l'import dei dettagli.
     */
    public void importDettagli() {
        controllorePresentazione.pulisci();
        // Only the presentation controller is cleared here, so the main window and its menus are
        // left as they are.
        controllorePresentazione.importDettagli(configAvvio);
    }

    /**
     * Richiede la finestra di creazione del nuovo formato di import.
     */
    public void nuovoFormatoImport() {
        // Clears the whole view, unlike modificaFormatoImport, which clears only the presentation
        // controller.
        pulisci();
        controllorePresentazione.nuovoFormatoImport();
    }

    /**
     * Richiede la finestra di modifica del formato di import attualmente
     * utilizzato nella finestra del frontespizio.
     */
    public void modificaFormatoImport() {
        controllorePresentazione.pulisci();
        controllorePresentazione.modificaFormatoImport();
    }

    /**
     * Richiama una specifica azione utilizzando i dati contenuti all'interno del
     * param.
     *
     * @param param parametri relativi alla ricerca delle informazioni da
     * utilizzare nell'autocompilazione dei dati dei record di testa.
     */
    public boolean creaRecordTesta(String[] param, File fileInterchange) {
        FileReader readerDet = null;
        try {
            // A null file returns false without any message.
            if (fileInterchange == null) {
                return false;
            } else {
                readerDet = new FileReader(fileInterchange);
                BufferedReader reader = new BufferedReader(readerDet);
                ParserBufferedReader parser = new ParserBufferedReader(reader);

                ConvalidaRecords controllo = new ConvalidaRecords(parser);
                // The presenter's code read from the file must equal param[2]. On a mismatch the
                // user is told and no header is generated.
                String codiceFiscale = controllo.getPresentatoreEffettivo(parser);
                if (!codiceFiscale.equals(param[2])) {
                    MsgView.error("Il presentatore del file scambi.cee non corrisponde\n"
                            + "a quello selezionato!");
                    return false;
                }
                //Chiamo la creazione del recordTesta
                FactoryEncoder.getRecordTesta(param, fileInterchange).code();
                //Aggiorno il path di lavoro all'interno della configurazione
                configAvvio.setPath("recordTesta", fileInterchange.getParent());
                return true;
            }
        } catch (FileNotFoundException fnfe) {
            MsgView.error("File non trovato");
            return false;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        } finally {
            // Closing the FileReader releases the file whichever branch returned. Errors raised
            // while closing are ignored.
            if (readerDet != null) {
                try {
                    readerDet.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Richiama l'applicativo FirmaDigitale.
     */
    public void firmaDigitale() {
        String os = System.getProperty("os.name");
        // Si invoca l'applicazione corrispondente al sistema operativo.
        try {
            // The external program is chosen by the os.name prefix: a local executable for one
            // family, a shell "open" of an application bundle under Costanti.PATH_APPLICATION for
            // the other. Any other or missing os.name gets an information message, and failures to
            // launch are reported the same way.
            if ((os != null) && (os.startsWith("Windows"))) {
                Runtime.getRuntime().exec("." + File.separator + "FirmaDigitale.exe");
            } else if ((os != null) && (os.startsWith("Mac"))) {
                String comando = "open \"" + Costanti.PATH_APPLICATION + "FirmaDigitale.app\"";
                String[] commandLines = {"/bin/sh", "-c", comando};
                Runtime.getRuntime().exec(commandLines);
            } else {
                MsgView.info("Funzionalita' non disponibile per questo sistema operativo.");
            }
        } catch (Exception exp) {
            MsgView.info("Errore nell'esecuzione della Firma digitale.");
        }
    }

    /**
     * Richiama l'invio della presentazione verso l'Agenzia delle Dogane.
     */
    public void inviaDogane() {
        // Both send methods call the same controller method, and the boolean selects the
        // destination: true here, false in inviaEntrate.
        controllorePresentazione.inviaPresentazione(configAvvio, true);
    }

    /**
     * Richiama l'invio della presentazione verso l'Agenzia delle Entrate.
     */
    public void inviaEntrate() {
        controllorePresentazione.inviaPresentazione(configAvvio, false);
    }

    /**
     * Richiama la funzione di generazione degli scambi.cee.
     */
    public void generaScambi() {
        controllorePresentazione.generaScambi(configAvvio);
    }

    /**
     * Richiama la finestra di dialogo per richiedere il file scambi.cee.
     */
    public void verifica() {
        System.out.println("verifica::VerificaScambi.cee");
        // The chooser opens in the last folder saved under "verificaScambiCee" and shows only
        // files accepted by the "scambi.cee" name filter.
        FileChooserHelp fileChooser = new FileChooserHelp(this, "VerificaScambi.index", configAvvio.getPath("verificaScambiCee"));
        fileChooser.setDialogTitle("Verifica file scambi.cee");
        fileChooser.setFileFilter(new FiltroNome("scambi.cee", true));
        fileChooser.setAcceptAllFileFilterUsed(false);
        int status = fileChooser.showOpenDialog(guiPrincipale);
        if (status == JFileChooser.APPROVE_OPTION) {
            verifica(fileChooser.getSelectedFile(), true);
        }
    }

    /**
     * Viene richiamata la finestra di dialogo per selezionare un file
     * interchange per la verifica.
     */
    public void verificaInterchange() {
        System.out.println("verifica::Interchange");
        FileChooserHelp fileChooser = new FileChooserHelp(this, "VerificaScambi.index", configAvvio.getPath("verificaScambiCee"));
        fileChooser.setDialogTitle("Verifica Interchange");
        // Same chooser as verifica(), but with a pattern filter, and the result is passed on with
        // scambiCee set to false.
        fileChooser.setFileFilter(new FiltroNome("*.I*", false));
        fileChooser.setAcceptAllFileFilterUsed(false);
        int status = fileChooser.showOpenDialog(guiPrincipale);
        if (status == JFileChooser.APPROVE_OPTION) {
            verifica(fileChooser.getSelectedFile(), false);
        }
    }

    /**
     * Richiede la verifica del file selezionato.
     *
     * @param fileScambiCee file contenente gli scambi.
     * @param scambiCee true se il file è uno scambi.cee, false se è un interchange.
     */
    public void verifica(File fileScambiCee, boolean scambiCee) {
        // A null file is ignored. The parent folder is saved before the emptiness check, so even
        // an empty file updates the remembered path.
        if (fileScambiCee != null) {
            String testo;
            // Si memorizza il percorso del file selezionato.
            configAvvio.setPath("verificaScambiCee", fileScambiCee.getParent());
            try {
                // An empty file and a failing emptiness check both stop the verification. They
                // differ only in the message, which names the file kind according to scambiCee.
                if (MetodiUtili.isFileVuoto(fileScambiCee)) {
                    testo = "Il file " + ((scambiCee) ? "Scambi CEE" : "Interchange") + " risulta vuoto!" + "\n"
                            + "Impossibile procedere con la verifica.";
                    MsgView.info(testo);
                    return;
                }
            } catch (Throwable t) {
                testo = "Errore nella lettura del file " + ((scambiCee) ? "Scambi CEE" : "Interchange") + "!" + "\n"
                        + "Impossibile procedere con la verifica";
                MsgView.info(testo);
                return;
            }
            // The verification itself runs in SwingWorkerVerificaScambi, started here. This method
            // returns without waiting for it.
            SwingWorkerVerificaScambi worker = new SwingWorkerVerificaScambi(this, fileScambiCee, scambiCee);
            worker.start();
        }
    }

    /**
     * Verifica scambicee distribuito su più floppy.
     */
    public void verificaDaFloppyMultipli() {
        System.out.println("verificaDaFloppyMultipli::VerificaScambi.cee");
        MultipleFileReader reader = null;
        try {
            reader = new MultipleFileReader();
            // Errors from the multi-file reader are shown as a read error and are not logged.
            reader.verificaScambi(this);
        } catch (Throwable t) {
            MsgView.info("Errore nella lettura del file Scambi CEE!\n"
                    + "Impossibile procedere con la verifica");
        }
    }

    /**
     * Stampa i risultati dell'operazione di verifica.
     *
     * @param risultati
     */
    public void printValidateResult(String risultati) {
        // The printer is built with a title and the given text. Nothing else is called on it here.
        FormattedStringPrinter printer = new FormattedStringPrinter(new PrintableFormattedString("Risultati della verifica", risultati));
    }

    /**
     * Importa le sezioni doganali.
     *
     */
    public void importSezioniDoganali() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        // Every table import follows the same pattern. A BlgGestioneLock is built for the numbered
        // operation, and nothing happens if isLockInCorso is true. Otherwise the server lock is
        // requested, the import runs only if it succeeds, and unLock is then sent with the same
        // event. A failed unlock is only reported.
        BlgGestioneLock bgl = new BlgGestioneLock(this, 27);
        if (!bgl.isLockInCorso()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importSezioniDoganali",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            // A refused lock shows the server's message, and the import is not attempted.
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"
                controlloreTabelle.importSezioniDoganali();
                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importSezioniDoganali",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                // The result of the unlock is checked only to report an error. The import has
                // already finished.
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Importa le province.
     *
     */
    public void importProvince() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;

        // Same lock, import and unlock pattern as importSezioniDoganali, here with operation
        // number 25.
        BlgGestioneLock bgl = new BlgGestioneLock(this, 25);
        if (!bgl.isLockInCorso()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importProvince",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"
                controlloreTabelle.importProvince();

                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importProvince",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Importa i paesi CEE
     *
     */
    public void importPaesiCEE() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;

        // Same lock, import and unlock pattern, with operation number 23.
        BlgGestioneLock bgl = new BlgGestioneLock(this, 23);
        if (!bgl.isLockInCorso()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importPaesiCEE",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"
                controlloreTabelle.importPaesiCEE();

                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importPaesiCEE",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Importa i paesi extra CEE
     *
     */
    public void importPaesiExtraCEE() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        // Same lock, import and unlock pattern, with operation number 24.
        BlgGestioneLock bgl = new BlgGestioneLock(this, 24);
        if (!bgl.isLockInCorso()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importPaesiExtraCEE",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"
                controlloreTabelle.importPaesiExtraCEE();
                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importPaesiExtraCEE",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Importa le nomenclature combinate
     *
     */
    public void importNomenclatureCombinate() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        // Same lock, import and unlock pattern, with operation number 26.
        BlgGestioneLock bgl = new BlgGestioneLock(this, 26);
        if (!bgl.isLockInCorso()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importNomenclatureCombinate",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"
                controlloreTabelle.importNomenclatureCombinate();
                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importNomenclatureCombinate",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Visualizza la tabella di tipo Province.
     *
     */
    public void visualizzaProvince() {
        controlloreTabelle.visualizzaProvince();
    }

    /**
     * Visualizza la tabella di tipo SezioniDoganali.
     *
     */
    public void visualizzaSezDoganali() {
        controlloreTabelle.visualizzaSezDoganali();
    }

    /**
     * Visualizza la tabella di tipo Nomenclature.
     *
     */
    public void visualizzaNomenclature() {
        // The wait cursor is shown while the nomenclature table is loaded, since this is the one
        // table view here that is wrapped this way.
        guiPrincipale.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        controlloreTabelle.visualizzaNomenclature();
        guiPrincipale.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Visualizza la tabella di tipo PaesiCEE.
     *
     */
    public void visualizzaPaesiCEE() {
        controlloreTabelle.visualizzaPaesiCEE();
    }

    /**
     * Visualizza la tabella di tipo PaesiExtraCEE.
     *
     */
    public void visualizzaPaesiExtraCEE() {
        controlloreTabelle.visualizzaPaesiExtraCEE();
    }

    /**
     * Visualizza la tabella di tipo Modalita'Pagamento.
     *
     */
    public void visualizzaModalitaPagamento() {
        controlloreTabelle.visualizzaModalitaPagamento();
    }

    /**
     * Visualizza la tabella di tipo Modalita'Erogazione.
     *
     */
    public void visualizzaModalitaErogazione() {
        controlloreTabelle.visualizzaModalitaErogazione();
    }

    /**
     * Visualizza la tabella dei codici servizi.
     *
     */
    public void visualizzaCodiciServizi() {
        controlloreTabelle.visualizzaCodiciServizi();
    }

    /**
     * Importa le modalita' di pagamento
     *
     */
    public void importModalitaPagamento() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        // Same lock, import and unlock pattern, with operation number 43.
        BlgGestioneLock bgl = new BlgGestioneLock(this, 43);
        if (!bgl.isLockInCorso()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importModalitaPagamento",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"
                controlloreTabelle.importModalitaPagamento();
                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importModalitaPagamento",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Importa le modalita' di Erogazione
     *
     */
    public void importModalitaErogazione() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        // Same lock, import and unlock pattern, with operation number 44.
        BlgGestioneLock bgl = new BlgGestioneLock(this, 44);
        if (!bgl.isLockInCorso()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importModalitaErogazione",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"
                controlloreTabelle.importModalitaErogazione();
                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importModalitaErogazione",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Importa i codici CPA
     *
     */
    public void importCodiceCPA() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        // Same lock, import and unlock pattern, with operation number 45.
        BlgGestioneLock bgl = new BlgGestioneLock(this, 45);
        if (!bgl.isLockInCorso()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importCodiceCPA",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"
                controlloreTabelle.importCodiceCPA();
                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importCodiceCPA",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Importa i Dati IDEP da disco al server
     *
     */
    public void importDatiIDEP() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        BlgGestioneLock bgl = null;
        // Unlike the table imports, the migration runs inside try/finally. The finally block sends
        // unLock whenever the lock was granted, even when the migration throws, and any Throwable
        // is logged to the client error log.
        try {
            bgl = new BlgGestioneLock(this, 39);
            if (!bgl.isLockInCorso()) {
                //Invocare lock
                risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importDatiIDEP()",
                        "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
                } else {
                    //Operazione di Lock riuscita, continuare con l'operazione"
                    //Si crea un istanza che rappresenta una classe di migrazione
                    Migrazione m = new Migrazione(this);
                    //Si avvia la procedura di migrazione
                    m.avviaMigrazione();
                }
            }
        } catch (Throwable t) {
            (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("Migrazione.avviaMigrazione()", t);
            MsgView.error("Errore");
        } finally {
            //Invocare unLock
            if ((risultatoOperazioneLock != null) && risultatoOperazioneLock.getLockOK()) {
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.importDatiIDEP()",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Richiede il file contenente il software da aggiornare.
     */
    public void aggiornaSoftware() {
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        BlgGestioneLock bgl = new BlgGestioneLock(this, 14);
        if (!bgl.isLockInCorso()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.aggiornaSoftware()",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                // The chooser opens in the folder saved under "aggiornaSoftware", and that folder
                // is updated once a file is picked.
                FileChooserHelp fileChooser = new FileChooserHelp(this, "AggiornaSoftware.index", configAvvio.getPath("aggiornaSoftware"));
                fileChooser.setDialogTitle("Aggiornamento Software");
                boolean decomp = false;
                int status = fileChooser.showOpenDialog(guiPrincipale);
                if (status == JFileChooser.APPROVE_OPTION) {
                    guiPrincipale.update(guiPrincipale.getGraphics());
                    guiPrincipale.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    File fileIntra = fileChooser.getSelectedFile();
                    if (fileIntra != null) {
                        configAvvio.setPath("aggiornaSoftware", fileIntra.getParent());
                        FileUtility.eliminaDirectory(".");
                        //Si richiama il metodo di decompressione del file .zip
                        decomp = ZipUtility.decompress(fileIntra.getPath(), "." + File.separator + "update" + File.separator);
                        guiPrincipale.update(guiPrincipale.getGraphics());
                        guiPrincipale.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        if (decomp) {
                            try {
                                int valoreStop = JOptionPane.showOptionDialog(this.guiPrincipale,
                                        "Si desidera procedere con l'aggiornamento del software ?",
                                        "Chiusura applicazione",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE, null, new String[]{"Ok", "Annulla"}, null);
                                // The custom options make "Ok" index 0, which equals OK_OPTION.
                                // Cancelling skips the launch, and the finally block still
                                // releases the lock.
                                if (valoreStop == JOptionPane.OK_OPTION) {
                                    String os = System.getProperty("os.name");
                                    String percorso = "." + File.separator + "update" + File.separator + "intrawebupdate.jar";
                                    // For names starting with "Win", the JVM path comes from the
                                    // lax.nl.current.vm property of ./Intraweb.lax, and the
                                    // updater jar runs with a 512 MB heap. The two older names
                                    // listed are launched through "start".
                                    if (os.startsWith("Win")) {
                                        FileInputStream fis = new FileInputStream("./Intraweb.lax");
                                        Properties p = new Properties();
                                        p.load(fis);
                                        if (fis != null) {
                                            fis.close();
                                        }
                                        String pathVM = p.getProperty("lax.nl.current.vm");
                                        if (os.equalsIgnoreCase("Windows 98") || os.equalsIgnoreCase("Windows 95")) {
                                            Runtime.getRuntime().exec("start " + pathVM + " -Xmx512M -jar " + percorso);
                                        } else {
                                            Runtime.getRuntime().exec(pathVM + " -Xmx512M -jar " + percorso);
                                        }
                                    } else if (os.startsWith("Mac")) {
                                        String percorsoJarMac = "." + File.separator + "intrawebupdate.jar";
                                        String comando = "open \"" + percorsoJarMac + "\"";
                                        String[] commandLines = {"/bin/sh", "-c", comando};
                                        Runtime.getRuntime().exec(commandLines);
                                    }
                                    //Esegui chiusura applicazione dopo il lancio dell'applicazione di aggiornamento
                                    this.esci(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                //Invocare unLock
                                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.aggiornaSoftware()",
                                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                                if (!risultatoOperazioneUnLock.getLockOK()) {
                                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                                    return;
                                }
                            }
                        } else {
                            MsgView.error("Errore di decompressione");
                        }
                    }
                }
            }
            //Invocare unLock
            if (risultatoOperazioneLock.getLockOK() && (risultatoOperazioneUnLock == null)) {
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.aggiornaSoftware()",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }

    }

    /**
     * Metodo principale.
     *
     * @param args lista degli argomenti in input
     */
    public static void main(String[] args) {
        // The constructor does all the work, and control then passes to the Swing event thread
        // through the window it opened.
        new ControllorePrincipale();
    }

    /**
     * Carica nell'attributo obbligato l'anagrafica obbligato attiva.
     */
    public AnagraficaObbligato caricaAnagraficaObbligatoAttivo() {
        // The server returns the obbligati for the argument 1, and configAvvio picks from them the
        // one saved as last selected, which may be null.
        Vector listaObbligati = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.caricaAnagraficaObbligatoAttivo()", "getListaAnagraficaObbligati", new Class[]{Integer.class}, new Object[]{new Integer(1)});
        return configAvvio.getAnagraficaUltimoObbligatoSelezionato(listaObbligati);
    }

    /**
     *  Richiede l'apertura del pane tassi di cambio, la richiesta viene
     * dal menu servizi.
     *
     */
    public void richiestaApriTassiDiCambio() {
        pulisci();
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        // Uses eseguiControlliPreLock, not isLockInCorso, as the gate. The BlgGestioneLock gets
        // the controller obtained from controllorePresentazione, cast back to
        // ControllorePrincipale.
        BlgGestioneLock bgl = new BlgGestioneLock((ControllorePrincipale) controllorePresentazione.getControllorePrincipale(), 17);
        if (bgl.eseguiControlliPreLock()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaApriTassiDiCambio()",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"

                Vector listaTassi = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaApriTassiDiCambio()", "getListaTassi", null, null);
                // The unlock below runs as soon as the PaneCambio constructor returns.
                PaneCambio paneCambio = new PaneCambio(this, listaTassi);

                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaApriTassiDiCambio()",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Importa i tassi di cambio da file esterno.
     */
    public void importTassiDiCambio() {
        TassoImporter importer = new TassoImporter(this, "ImportTasso.index", configAvvio);
        Vector importedData = importer.read();
        // A null or empty read result does nothing and shows no message. After a successful import
        // the rates pane is reopened, which takes its own lock.
        if ((importedData != null) && (importedData.size() != 0)) {
            DomainFacadeProxy.executeMethod("ControllorePrincipale.importTassiDiCambio()", "importTassi", new Class[]{Vector.class}, new Object[]{importedData});
            MsgView.info("Import eseguito.");
            this.richiestaApriTassiDiCambio();
        }
    }

    /**
     * Esporta i tassi di cambio nel file esterno.
     */
    public void exportTassiDiCambio() {
        Vector tassi = this.getListaTassi();
        // Export is refused with a message when the server has no rates.
        if ((tassi != null) && (tassi.size() != 0)) {
            CambioExporter exporter = new CambioExporter(this, "ExportTassi.index", configAvvio, "exportTassi", "Export Tassi di cambio");
            exporter.export(tassi);
        } else {
            MsgView.info("Impossibile effettuare l'export. Non esistono occorrenze da esportare.");
        }
    }

    /**
     * Stampa i tassi di cambio.
     */
    public void stampaTassiDiCambio() {
        Vector data = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.stampaTassiDiCambio()", "getListaTassi", null, null);
        if ((data != null) && (data.size() > 0)) {
            // The second argument selects the print layout. This method passes 1, while
            // stampaValStat passes 2 and stampaCodiciMerci passes 3.
            StampeOperazioniServizio stampa = new StampeOperazioniServizio(data, 1);
            stampa.avviaStampa();
        } else {
            MsgView.info("Non ci sono tassi di cambio da stampare");
        }
    }

    /**
     * Stampa i codici merci.
     */
    public void stampaCodiciMerci() {
        // Goods codes are requested for the active obbligato, unlike rates and statistical values,
        // which are fetched without an argument.
        Vector data = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.stampaCodiciMerci()", "getListaMerce", new Class[]{AnagraficaObbligato.class}, new Object[]{this.getObbligatoAttivo()});

        if ((data != null) && (data.size() > 0)) {
            StampeOperazioniServizio stampa = new StampeOperazioniServizio(data, 3);
            stampa.avviaStampa();
        } else {
            MsgView.info("Non ci sono codici merci da stampare");
        }
    }

    /**
     * Ritorna la lista di elementi tasso.
     *
     * @return vector contenente oggetti di tipo Cambio.
     */
    public Vector getListaTassi() {
        return (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.getListaTassi()", "getListaTassi", null, null);
    }

    /**
     * Aggiunge un tasso nel database.
     *
     * @param valore di tipo Cambio
     * @return <b>true</b> se l'operazione ha avuto buon esito, <b>false</b>
     * altrimenti.
     */
    public boolean insertTasso(Cambio valore) {
        // The server's Boolean is unboxed directly into the returned result.
        return (((Boolean) DomainFacadeProxy.executeMethod("ControllorePrincipale.insertTasso()", "addTasso", new Class[]{Cambio.class}, new Object[]{valore}))).booleanValue();
    }

    /**
     * Rimuove un tasso di cambio attraverso il suo ID dalla base dati.
     *
     * @param idTasso id del tasso da rimuovere.
     * @return <b>true</b> se l'operazione ha avuto buon esito, <b>false</b>
     * altrimenti.
     */
    public boolean removeTasso(int idTasso) {
        // The id is boxed because executeMethod describes parameters with Class objects, and
        // Integer.class is the declared type.
        Integer valore = new Integer(idTasso);
        return (((Boolean) DomainFacadeProxy.executeMethod("ControllorePrincipale.removeTasso()", "removeTasso", new Class[]{Integer.class}, new Object[]{valore}))).booleanValue();
    }

    /**
     * Effettua la modifica del tasso presente all'interno dell'archivio
     * attraverso l'idTasso.
     *
     * @param idTasso
     * @param annoRiferimento anno di riferimento del tasso
     * @param mese del tasso.
     * @param valoreTasso
     * @param valoreUIC
     * @return <b>true</b> se l'operazione ha avuto buon esito, <b>false</b>
     * altrimenti.
     */
    public boolean modificaTasso(int idTasso, String annoRiferimento, String mese, String valoreTasso, String valoreUIC) {
        Integer indice = new Integer(idTasso);
        // Year, month and both values travel as strings. Any conversion happens on the server
        // side.
        return (((Boolean) DomainFacadeProxy.executeMethod("ControllorePrincipale.modificaTasso()", "modificaTasso", new Class[]{Integer.class, String.class, String.class, String.class, String.class}, new Object[]{indice, annoRiferimento, mese, valoreTasso, valoreUIC}))).booleanValue();
    }

    /**
     *  Richiede l'apertura del pane valori statistici, la richiesta viene
     * dal menu servizi.
     *
     */
    public void richiestaApriValStat() {
        pulisci();
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        // Same lock gate and lock, load, open and unlock sequence as richiestaApriTassiDiCambio,
        // with operation number 18.
        BlgGestioneLock bgl = new BlgGestioneLock((ControllorePrincipale) controllorePresentazione.getControllorePrincipale(), 18);
        if (bgl.eseguiControlliPreLock()) {
            //Invocare lock
            risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaApriValStat()",
                    "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
            if (!risultatoOperazioneLock.getLockOK()) {
                MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
            } else {
                //Operazione di Lock riuscita, continuare con l'operazione"

                Vector listaValStat = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaApriValStat()", "getListaValStat", null, null);
                PaneValStat paneValStat = new PaneValStat(this, listaValStat);

                //Invocare unLock
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaApriValStat()",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Importa i dati statistici da file esterno.
     */
    public void importValStat() {
        ValStatImporter importer = new ValStatImporter(this, "ImportValStat.index", configAvvio);
        Vector importedData = importer.read();
        // Same flow as importTassiDiCambio: nothing happens on an empty read, and after an import
        // the pane is reopened under a new lock.
        if ((importedData != null) && (importedData.size() != 0)) {
            DomainFacadeProxy.executeMethod("ControllorePrincipale.importValStat()", "importValStat", new Class[]{Vector.class}, new Object[]{importedData});
            MsgView.info("Import eseguito.");
            this.richiestaApriValStat();
        }
    }

    /**
     * Esporta i dati statistici nel file esterno.
     */
    public void exportValStat() {
        // The Vector holds statistical values, which getListaValStat fetches from the server.
        Vector tassi = this.getListaValStat();
        if ((tassi != null) && (tassi.size() != 0)) {
            ValStatExporter exporter = new ValStatExporter(this, "ExportValStat.index", configAvvio, "exportValStat", "Export Valori Statistici");
            exporter.export(tassi);
        } else {
            MsgView.info("Impossibile effettuare l'export. Non esistono occorrenze da esportare.");
        }
    }

    /**
     * Stampa tutti i valori statistici.
     */
    public void stampaValStat() {
        Vector data = this.getListaValStat();
        if ((data != null) && (data.size() > 0)) {
            StampeOperazioniServizio stampa = new StampeOperazioniServizio(data, 2);
            stampa.avviaStampa();
        } else {
            MsgView.info("Non ci sono valori statistici da stampare");
        }
    }

    /**
     * Ritorna la lista di elementi valstat
     *
     * @return vector contenente oggetti di tipo ValStat.
     */
    public Vector getListaValStat() {
        return (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.getListaValStat()", "getListaValStat", null, null);
    }

    /**
     * Aggiunge un valore statistico nel database.
     *
     * @param valore di tipo ValStat
     * @return <b>true</b> se l'operazione ha avuto buon esito, <b>false</b>
     * altrimenti.
     */
    public boolean insertValStat(ValStat valore) {
        return (((Boolean) DomainFacadeProxy.executeMethod("ControllorePrincipale.insertValStat()", "addValStat", new Class[]{ValStat.class}, new Object[]{valore}))).booleanValue();
    }

    /**
     * Rimuove un valore statistico dalla base dati.
     *
     * @param valStat
     * @return <b>true</b> se l'operazione ha avuto buon esito, <b>false</b>
     * altrimenti.
     */
    public boolean removeValStat(ValStat valStat) {
        // Removal passes the whole ValStat object, while removeTasso passes only an id.
        return (((Boolean) DomainFacadeProxy.executeMethod("ControllorePrincipale.removeValStat()", "removeValStat", new Class[]{ValStat.class}, new Object[]{valStat}))).booleanValue();
    }

    /**
     * Effettua la modifica del valore statistico presente all'interno
     * dell'archivio attraverso il suo id.
     *
     * @param idTasso
     * @param annoRiferimento anno di riferimento
     * @param mese
     * @param valorePeso
     * @param valoreUMS
     * @return <b>true</b> se l'operazione ha avuto buon esito, <b>false</b>
     * altrimenti.
     */
    public boolean modificaValStat(int idTasso, String annoRiferimento, String mese, String valorePeso, String valoreUMS) {
        Integer indice = new Integer(idTasso);
        // The id parameter is named idTasso but identifies the statistical value being changed.
        return (((Boolean) DomainFacadeProxy.executeMethod("ControllorePrincipale.modificaValStat()", "modificaValStat", new Class[]{Integer.class, String.class, String.class, String.class, String.class}, new Object[]{indice, annoRiferimento, mese, valorePeso, valoreUMS}))).booleanValue();
    }

    /**
     * Richiede una storicizzazione globale dei dati
     *
     */
    public void richiestaStoricizzazione() {
        System.out.println("ControllorePrincipale::richiestaStoricizzazione");
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        BlgGestioneLock bgl = null;
        // Same try/finally lock handling as importDatiIDEP, with operation number 37. The active
        // obbligato is checked only after the lock is granted, and the finally block releases the
        // lock even when no obbligato is open.
        try {
            bgl = new BlgGestioneLock(this, 37);
            if (!bgl.isLockInCorso()) {
                //Invocare lock
                risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaStoricizzazione()",
                        "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
                } else {
                    pulisci();
                    if (this.getObbligatoAttivo() == null) {
                        MsgView.info("La storicizzazzione richiede un obbligato attivo.");
                    } else {
                        Vector elenco = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaStoricizzazione()",
                                "getListaAnniDaStoricizzare", new Class[]{AnagraficaObbligato.class}, new Object[]{this.getObbligatoAttivo()});
                        // The dialog lists the years that the server reports as available for
                        // history archiving for this obbligato.
                        new PaneAnniStoricizzazione(elenco, this, configAvvio);
                    }
                }
            }
        } catch (Throwable t) {
            (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ControllorePrincipale.richiestaStoricizzazione()", t);
            MsgView.error("Errore");
        } finally {
            //Invocare unLock
            if ((risultatoOperazioneLock != null) && risultatoOperazioneLock.getLockOK()) {
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaStoricizzazione()",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Richiede un ripristino.
     *
     */
    public void richiestaRipristino() {
        System.out.println("ControllorePrincipale::richistaRipristino");
        IntraWebLockResult risultatoOperazioneLock = null;
        IntraWebLockResult risultatoOperazioneUnLock = null;
        BlgGestioneLock bgl = null;
        try {
            // Same lock handling as richiestaStoricizzazione, with operation number 38. The
            // restore itself is done by BDStoricizza for the active obbligato.
            bgl = new BlgGestioneLock(this, 38);
            if (!bgl.isLockInCorso()) {
                //Invocare lock
                risultatoOperazioneLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaRipristino()",
                        "lock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneLock.getMessaggioErrore());
                } else {
                    pulisci();
                    if (this.getObbligatoAttivo() == null) {
                        MsgView.info("Il ripristino richiede un obbligato attivo.");
                    } else {
                        BDStoricizza bdstoricizza = new BDStoricizza(this, this.getObbligatoAttivo(), configAvvio);
                        bdstoricizza.ripristina();
                    }
                }
            }
        } catch (Throwable t) {
            (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ControllorePrincipale.richiestaRipristino()", t);
            MsgView.error("Errore");
        } finally {
            //Invocare unLock
            if ((risultatoOperazioneLock != null) && risultatoOperazioneLock.getLockOK()) {
                risultatoOperazioneUnLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaRipristino()",
                        "unLock", new Class[]{LockEvent.class}, new Object[]{bgl.getEventLock()});
                if (!risultatoOperazioneUnLock.getLockOK()) {
                    MsgView.error(risultatoOperazioneUnLock.getMessaggioErrore());
                }
            }
        }
    }

    /**
     * Richiede un backup totale.
     */
    public void richiestaBackUpTotale() {
        pulisci();
        // No lock is taken for the full backup. The obbligati list is read with the same argument
        // as at start-up and handed to BDBackUp.
        Vector listaObbligati = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaBackUpTotale()", "getListaAnagraficaObbligati", new Class[]{Integer.class}, new Object[]{new Integer(1)});
        BDBackUp backup = new BDBackUp(this, configAvvio);
        backup.backUpTotale(listaObbligati);
    }

    /**
     * Richiede un restore totale.
     *
     */
    public void richiestaRestoreTotale() {
        System.out.println("ControllorePrincipale::richiestaRestoreTotale");
        pulisci();
        // restoreTotale is called without the list fetched on the line above.
        Vector listaObbligati = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaRestoreTotale()", "getListaAnagraficaObbligati", new Class[]{Integer.class}, new Object[]{new Integer(1)});
        BDBackUp backUp = new BDBackUp(this, configAvvio);
        backUp.restoreTotale();
    }

    /**
     * Richiede un backup parziale.
     *
     */
    public void richiestaBackUpSoggObbl() {
        pulisci();
        // The partial backup works through a selection dialog over the same obbligati list.
        Vector listaObbligati = (Vector) DomainFacadeProxy.executeMethod("ControllorePrincipale.richiestaBackUpSoggObbl()", "getListaAnagraficaObbligati", new Class[]{Integer.class}, new Object[]{new Integer(1)});
        //Richiede la finestra per la selezione degli obbligati
        new PaneListaObbligati(listaObbligati.elements(), this.controlloreAnagrafica, this, configAvvio);
    }

    /**
     * Richiede un restore parziale.
     *
     */
    public void richiestaRestoreSoggObbl() {
        pulisci();
        BDBackUp backUp = new BDBackUp(this, configAvvio);
        backUp.restoreParziale();
    }

    /**
     * Esegue la fase di login all'interno dell'applicazione.
     *
     * @return true:login eseguito false:altrimenti
     */
    public boolean eseguiLoginUtente() {
        // The outcome is read from the pane as soon as its constructor returns.
        PaneLoginUtente paneUtente = new PaneLoginUtente(this);
        return paneUtente.isLoginOK();
    }

    /**
     * Non esegue alcuna operazione.
     *
     */
    public void apriMenuAiuto() {
    }

    /**
     * Restituisce il percorso dell'unità principale in base al sistema
     * operativo, stringa vuota se il sistema non è gestito.
     * @return <b>String</b> contenente il path di default
     */
    public String getFirstUnitLogic(){
    	String result = "";
    	
    	String os = System.getProperty("os.name");
    	// A lower-cased name starting with "windows" gives the C: root with the platform
    	// separator. The Mac branch matches only the exact name "Mac OS", ignoring case. Every
    	// other name returns the empty string.
    	if (os.toLowerCase().startsWith("windows")) {
        	result = "c:"+ System.getProperty("file.separator");
    	} else if (os.equalsIgnoreCase("Mac OS")) {
    		result = "/Macintosh%20HD/";
    	}
    	
    	return result;
    }

    /**
     * Richiama l'importazione degli scambi.cee .
     */
    public void importaScambiCee() {
        long dimensione = 0L;
        long letti = 0L;

        FileChooserHelp fileChooser = new FileChooserHelp(this, "ImportaScambi.index", configAvvio.getPath("importScambiCee"));
        fileChooser.setDialogTitle("Import file scambi.cee");
        fileChooser.setFileFilter(new FiltroNome("scambi.cee", true));
        fileChooser.setAcceptAllFileFilterUsed(false);
        int status = fileChooser.showOpenDialog(guiPrincipale);
        if (status == JFileChooser.APPROVE_OPTION) {
            File fileScambiCee = fileChooser.getSelectedFile();
            if (fileScambiCee != null) {
                // The folder is saved before the emptiness check, the same order as in verifica.
                configAvvio.setPath("importScambiCee", fileScambiCee.getParent());
                // Verifica per il controllo della presenza di informazioni all'interno del file .cee
                try {
                    if (MetodiUtili.isFileVuoto(fileScambiCee)) {
                        MsgView.info("Il file Scambi CEE risulta vuoto!" + "\n"
                                + "Impossibile procedere con l'import.");
                        return;
                    }

                } catch (Throwable t) {
                    MsgView.info("Errore nella lettura del file Scambi CEE!" + "\n"
                            + "Impossibile procedere con l'import");
                    return;
                }

                // The import runs in SwingWorkerImportaScambi, and the trailing print runs without
                // waiting for it.
                SwingWorkerImportaScambi worker = new SwingWorkerImportaScambi(this, fileScambiCee);
                worker.start();
            }
        }
        System.out.println("fine");
    }

    /**
     * Importa l'intero insiemi degli scambi.cee da più floppy.
     */
    public void importaScambiCeeDaPiuDischetti() {
        MultipleFileReader reader = null;
        try {
            reader = new MultipleFileReader();
            // Errors reuse the verification wording in the message, even though the operation is
            // an import.
            reader.importaScambi(this);
        } catch (Throwable t) {
            MsgView.info("Errore nella lettura del file Scambi CEE!\n"
                    + "Impossibile procedere con la verifica");
        }
    }

    /**
     * Carica in memoria le informazioni riguardanti le operazioni non
     * consentite.
     */
    private static void caricaInfoOperzioniLock() {
        //crea l'oggetto operazioniNonConsentite
        operazioniNonConsentite = new OperazioniNonConsentite();

        // The description table is loaded and stored before the rows are parsed, because parse
        // reads it back from operazioniNonConsentite. Any failure in either file shows the
        // lock-file error, logs it and exits.
        try {
            //Leggi dall'apposito file le descrizioni delle operazioni
            FileProperty fileProperty = new FileProperty();
            Hashtable descrizioniOperazioni = fileProperty.leggiFile(Costanti.PATH_ASSOLUTO_FILE_DESCR_OP_LOCK);
            //imposta le descrizioni nell'oggetto
            operazioniNonConsentite.setDescrizioniOperazioni(descrizioniOperazioni);

            //estrae tutte le righe dall'apposito file delle operazioni non consentite
            FileUtility futil = new FileUtility();
            Vector elencoRighe = futil.leggiFile(Costanti.PATH_ASSOLUTO_FILE_OP_NON_CONS_LOCK);
            //parsare ogni riga e crea un vector di oggetti beanOpNonCons
            Vector elencoOperazioni = parse(elencoRighe);
            //imposta l'elenco delle operazioni non consentite nell'oggetto
            operazioniNonConsentite.setElencoOperazioniNonConsentite(elencoOperazioni);
        } catch (Throwable t) {
            MsgView.error(Messaggi.MESSAGGIO_ERRORE_LETTURA_FILE_LOCK);
            (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ControllorePrincipale.caricaInfoOperzioniLock()", t);
            System.exit(0);
        }
    }

    /**
     * Restituisce le informazioni riguardanti le operazioni non consentite.
     *
     * @return OperazioniNonConsentite contenente le informazioni
     */
    public static OperazioniNonConsentite getOperazioniNonConsentite() {
        // The first caller triggers the file reads. Later callers get the same object until
        // setOperazioniNonConsentite replaces it.
        if (operazioniNonConsentite == null) {
            caricaInfoOperzioniLock();
        }
        return operazioniNonConsentite;
    }

    /**
     * Imposta le informazioni riguardanti le operazioni non consentite nella
     * classe di gestione delle operazioni non consentite.
     *
     * @param opNonConsentite OperazioniNonConsentite da impostare.
     */
    private void setOperazioniNonConsentite(OperazioniNonConsentite opNonConsentite) {
        operazioniNonConsentite = opNonConsentite;
    }

    /**
     * Estrae dal Vector in input una lista di beanOpNonConsentita da quest'ultimo
     *
     * @param elencoRighe Vector. L'argomento è un vettore di righe sequenziali
     * contenenti i dati originali
     * @return Vector. Il risultato è un vettore contenente oggetti
     * beanOpNonConsentita
     */
    private static Vector parse(Vector elencoRighe) throws Throwable {
        //Vector contenente il risultato del parsing
        Vector elencoOperazioniNonConsentite = new Vector();
        try {

            StringTokenizer st = null;
            //ottieni il numero di righe del vector
            int numeroRighe = elencoRighe.size();
            //per ogni riga prepara oggetti beanOpNonConsentita e riempili
            for (int i = 0; i < numeroRighe; i++) {
                //cicla tra le varie righe del vettore di righe
                String unaRiga = (String) elencoRighe.get(i);
                // Each row has the form requested-id, "*", then blocking entries separated by "|",
                // each being conflicting-id "&" type, with an optional "&" flag. For example,
                // "12*5&T|7&T&F" yields two beans for operation 12, conflicting with 5 and with 7.
                st = new StringTokenizer(unaRiga, "*");
                String idOpRichiesta = st.nextToken();
                Hashtable descrizioniOperazioni = operazioniNonConsentite.getDescrizioniOperazioni();
                String stringaBloccanti = st.nextToken();//indica la stringa contenente tutte le operazioni bloccanti
                StringTokenizer stBloccanti = new StringTokenizer(stringaBloccanti, "|");
                while (stBloccanti.hasMoreTokens()) {
                    //creo un oggetto beanOpNonConsentita
                    BeanOperazioneNonConsentita beanOperazione = new BeanOperazioneNonConsentita();
                    //imposto l'id dell'operazione richiesta
                    beanOperazione.setIdOperazioneRichiesta(Integer.parseInt(idOpRichiesta));
                    // Descriptions are looked up by the id's text. An id missing from the
                    // description file gives a null description and no error.
                    beanOperazione.setDescrizioneOperazioneRichiesta((String) descrizioniOperazioni.get(idOpRichiesta));
                    String bloccante = stBloccanti.nextToken();
                    StringTokenizer stBloccante = new StringTokenizer(bloccante, "&");
                    //imposto l'id dell'operazione bloccata
                    beanOperazione.setIdOperazioneInConstrasto(Integer.parseInt(stBloccante.nextToken()));
                    beanOperazione.setDescrizioneOperazioneInContrasto((String) descrizioniOperazioni.get(String.valueOf(beanOperazione.getIdOperazioneInConstrasto())));

                    String idTipoApplicazione = stBloccante.nextToken();

                    // The list-creation flag defaults to false and is set only when a third part
                    // is present and, after trimming, equals Costanti.OPNOT_CREAZIONE_ELENCO.
                    beanOperazione.setCreazioneElenco(false);
                    String impostaNuovoElenco = null;
                    if (stBloccante.hasMoreTokens()) {
                        impostaNuovoElenco = stBloccante.nextToken();
                        if (impostaNuovoElenco.trim().equals(Costanti.OPNOT_CREAZIONE_ELENCO)) {
                            beanOperazione.setCreazioneElenco(true);
                        }
                    }

                    //metto a false tutte le tipologie di applicazione
                    beanOperazione.setApplicatoSuObbligato(false);
                    beanOperazione.setApplicatoSuDelegato(false);
                    beanOperazione.setApplicatoSuObbligatoDelDelegato(false);
                    beanOperazione.setApplicatoSuElenco(false);

                    //seleziono il tipo di applicazione del lock
                    if (idTipoApplicazione.trim().equals(Costanti.OPNOT_STESSO_OBBL)) {
                        beanOperazione.setApplicatoSuObbligato(true);
                    } else if (idTipoApplicazione.trim().equals(Costanti.OPNOT_STESSO_DEL)) {
                        beanOperazione.setApplicatoSuDelegato(true);
                    } else if (idTipoApplicazione.trim().equals(Costanti.OPNOT_STESSO_DELOBBL)) {
                        beanOperazione.setApplicatoSuObbligatoDelDelegato(true);
                    } else if (idTipoApplicazione.trim().equals(Costanti.OPNOT_STESSO_ELENCO)) {
                        beanOperazione.setApplicatoSuElenco(true);
                    }
                    //Aggiungi beanOperazione nel Vector
                    elencoOperazioniNonConsentite.add(beanOperazione);
                } //while (stBloccanti.hasMoreTokens())
            } //for (int i=0; i<numeroRighe; i++)
        } catch (Throwable t) {
            // Rethrows unchanged, so the caller sees the original error.
            throw t;
        }
        return elencoOperazioniNonConsentite;
    }

    /**
     * Richiede uno sblocco del lock specificando l'utente al quale eliminare il
     * lock.
     *
     */
    public void sbloccaLock() {
        // The dialog is shown right after construction, with this controller as its owner.
        PaneCancellaLock paneCancellaLock = new PaneCancellaLock(this);
        paneCancellaLock.setVisible(true);
    }

    /**
     * Richiede lo sblocco di un utente.
     */
    public void sbloccaUtente() {
        // The dialog opens only when the server reports at least one user at work.
        if (isLogAttivi()) {
            PaneCancellaLogUtenti paneCancellaLogUtenti = new PaneCancellaLogUtenti(this);
            paneCancellaLogUtenti.setVisible(true);
        } else {
            MsgView.info("In questo momento non risultano utenti presenti");
        }
    }

    /**
     * Verifica la presenza di log utenti all'interno del database.
     *
     * @return <b>true</b> se esistono utenti al lavoro<br>
     * <b>false</b> altrimenti.
     */
    private boolean isLogAttivi() {
        boolean result = true;
        // A null or empty reply counts as no active users.
        Vector vector = (Vector) DomainFacadeProxy.executeMethod("PaneLoginUtente.isLogAttivi()", "getUsersInWork", null, null);
        if ((vector == null) || (vector.size() == 0)) {
            result = false;
        }
        return result;
    }

    /**
     * Verifica e imposta il lock dell'elenco corrente per l'azione indicata.
     *
     * @return true se in lock false altrimenti.
     */
    public boolean isElencoBloccato(int id) {
        // Works on the presentation held by controllorePresentazione, cast to ProxyPresentazione.
        // The lock key joins the delegate's VAT code when one is set, otherwise the obbligato's,
        // with a role word and the reference number. For example, "12345678901" + "obbligato" +
        // "15".
        AbstractPresentazione presentazione = ((ProxyPresentazione) controllorePresentazione.getPresentazione());
        String numeroRiferimento = presentazione.getNumRiferimento();
        String piva = null;
        String tipoApplicativo = null;
        if ((presentazione.getFrontespizio().getPIvaDelegato() != null)
                && (!presentazione.getFrontespizio().getPIvaDelegato().trim().equals(""))) {
            piva = presentazione.getFrontespizio().getPIvaDelegato().trim();
            tipoApplicativo = "delegato";
        } else {
            piva = presentazione.getFrontespizio().getPIva().trim();
            tipoApplicativo = "obbligato";
        }

        String chiaveLock = piva + tipoApplicativo + numeroRiferimento;
        BlgGestioneLock bgl = new BlgGestioneLock(
                (ControllorePrincipale) controllorePresentazione.getControllorePrincipale(),
                id, null, null, chiaveLock);
        //eseguo in lock-> per sapere se posso continuare.
        if (bgl.eseguiControlliPreLock()) {
            IntraWebLockResult risultatoOperazione = (IntraWebLockResult) DomainFacadeProxy.executeMethod(
                    "PanePresentazione.lockImpostato",
                    "lock",
                    new Class[]{LockEvent.class},
                    new Object[]{bgl.getEventLock()});

            if (!risultatoOperazione.getLockOK()) {
                MsgView.error(risultatoOperazione.getMessaggioErrore());
                return true;
            } else {
                //Settare la chiave di lock sulla presentazione
                setChiaveLockPresentazione(chiaveLock);
                setEventLock(bgl.getEventLock());
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Verifica la presenza di un elenco.
     *
     * @return false: elenco non presente, true altrimenti.
     */
    public boolean isElencoPresente() {
        AbstractPresentazione presentazione = ((ProxyPresentazione) controllorePresentazione.getPresentazione());

        // The reference number is parsed to Integer for the server query, so a non-numeric value
        // would throw a NumberFormatException.
        Integer numeroRif = new Integer(presentazione.getNumRiferimento());
        String piva = null;
        boolean check = false;
        // A non-blank delegate code selects the delegate query, and otherwise the obbligato query
        // is used. The warning names whichever code was used.
        if ((presentazione.getFrontespizio().getPIvaDelegato() != null)
                && (!presentazione.getFrontespizio().getPIvaDelegato().trim().equals(""))) {
            piva = presentazione.getFrontespizio().getPIvaDelegato().trim();
            check = ((Boolean) DomainFacadeProxy.executeMethod(
                    "ControllorePrincipale.isElencoPresente",
                    "esistePresentazionePerDelegatoNumRif",
                    new Class[]{String.class, Integer.class},
                    new Object[]{piva, numeroRif})).booleanValue();
        } else {
            piva = presentazione.getFrontespizio().getPIva().trim();
            check = ((Boolean) DomainFacadeProxy.executeMethod(
                    "ControllorePrincipale.isElencoPresente",
                    "esistePresentazionePerObbligatoNumRif",
                    new Class[]{String.class, Integer.class},
                    new Object[]{piva, numeroRif})).booleanValue();
        }

        if (!check) {
            MsgView.warning("ATTENZIONE: l'elenco n. " + presentazione.getNumRiferimento()
                    + " del presentatore: " + "\n" + piva
                    + " probabilmente e' stato cancellato da" + "\n"
                    + "un'altra postazione.");
        }
        return check;
    }

    /**
     * Verifica lo stato corrente del frontespizio rispetto a quello sul server.
     *
     * @return true se lo stato è cambiato, false altrimenti.
     */
    public boolean getStatoElenco() {
        AbstractPresentazione presentazione = null;
        String piva = null;
        int stato;
        boolean diverso;

        presentazione = ((ProxyPresentazione) controllorePresentazione.getPresentazione());

        Integer numeroRif = new Integer(presentazione.getNumRiferimento());

        if ((presentazione.getFrontespizio().getPIvaDelegato() != null)
                && (!presentazione.getFrontespizio().getPIvaDelegato().trim().equals(""))) {
            piva = presentazione.getFrontespizio().getPIvaDelegato().trim();
            // The server method takes the obbligato code, the delegate code and the reference
            // number, with exactly one of the two codes null, depending on which branch runs.
            stato = ((Integer) DomainFacadeProxy.executeMethod(
                    "ControllorePrincipale.getStatoElenco()",
                    "getStatoElenco",
                    new Class[]{String.class, String.class, Integer.class},
                    new Object[]{null, piva, numeroRif})).intValue();
        } else {
            piva = presentazione.getFrontespizio().getPIva().trim();
            stato = ((Integer) DomainFacadeProxy.executeMethod(
                    "ControllorePrincipale.getStatoElenco()",
                    "getStatoElenco",
                    new Class[]{String.class, String.class, Integer.class},
                    new Object[]{piva, null, numeroRif})).intValue();
        }

        int statoVista = presentazione.getFrontespizio().getStato();
        // Returns true whenever the local state differs from the server's. A warning is shown only
        // for the approvato, inviato and corretto server states, and other differing states return
        // true silently.
        if (statoVista == stato) {
            diverso = false;
        } else {
            diverso = true;
            // Stato sul server: 2 approvato, 3 inviato, 0 sbloccato dall'approvazione
            if (stato == Frontespizio.APPROVATO) {
                MsgView.warning("ATTENZIONE: l'elenco n. " + presentazione.getNumRiferimento()
                        + " del presentatore: " + "\n" + piva
                        + " e' stato APPROVATO da un'altra postazione." + "\n"
                        + "La vista sara' aggiornata.");

            } else {
                if (stato == Frontespizio.INVIATO) {
                    MsgView.warning("ATTENZIONE: l'elenco n. " + presentazione.getNumRiferimento()
                            + " del presentatore: " + "\n" + piva
                            + " e' stato INVIATO da un'altra postazione." + "\n"
                            + "La vista sara' aggiornata.");
                } else {
                    if (stato == Frontespizio.CORRETTO) {
                        MsgView.warning("ATTENZIONE: l'elenco n. " + presentazione.getNumRiferimento()
                                + " del presentatore: " + piva + "\n"
                                + "e' stato SBLOCCATO dallo stato di APPROVATO da un'altra postazione."
                                + "\n" + "La vista sara' aggiornata.");
                    }
                }
            }
        }
        return diverso;
    }

    public LockEvent getEventLock() {
        return eventLock;
    }

    public void setEventLock(LockEvent eventLock) {
        this.eventLock = eventLock;
    }

    /**
     * Returns the empty string when no list lock is held, which unlockElenco uses to skip the
     * server call.
     */
    public String getChiaveLockPresentazione() {
        return chiaveLockPresentazione;
    }

    public void setChiaveLockPresentazione(String chiaveLockPresentazione) {
        this.chiaveLockPresentazione = chiaveLockPresentazione;
    }

    public VectorDiRicerca getListaTestiAutoEsplicativi(int anno) {
        Integer annoInteger = new Integer(anno);
        // The year is sent to the server as an Integer. caricamentoDatiDaDB passes 1000 for all
        // four text lists.
        return (VectorDiRicerca) DomainFacadeProxy.executeMethod("ControllerPrincipale." + "getListaTestiAutoEsplicativi()", "getTestiAutoesplicativi", new Class[]{Integer.class}, new Object[]{annoInteger});
    }

    /**
     * Ritorna tutti i testi ufficiali per l'anno indicato.
     *
     * @param anno
     * @return
     */
    public VectorDiRicerca getListaTestiUfficiali(int anno) {
        Integer annoInteger = new Integer(anno);
        return (VectorDiRicerca) DomainFacadeProxy.executeMethod("ControllerPrincipale." + "getListaTestiUfficiali()", "getTestiUfficiali", new Class[]{Integer.class}, new Object[]{annoInteger});
    }

    /**
     * Ritorna un vector di ricerca filtrato per anno.
     *
     * @param anno
     * @return
     */
    public static VectorDiRicerca getVectorTestiUfficiali(int anno) {
        // Reuses the cached result when it was built for the same year. Otherwise it keeps every
        // text whose range includes the year, with both ends inclusive. For example, a text valid
        // from 2008 to 2010 is kept for 2010 and dropped for 2011. Requires vectorTestiUfficiali
        // to be loaded.
        if ((vectorTestiUfficialiFiltrato != null) && (vectorTestiUfficialiFiltrato.getAnnoValidita() == anno)) {
            return vectorTestiUfficialiFiltrato;
        }
        VectorDiRicerca vector = new VectorDiRicerca(anno);
        TestoUfficiale testoUf = null;

        int size = vectorTestiUfficiali.size();
        for (int i = 0; i < size; i++) {
            testoUf = (TestoUfficiale) vectorTestiUfficiali.get(i);
            if ((testoUf.getAnnoDa() <= anno) && (testoUf.getAnnoA() >= anno)) {
                vector.add(testoUf);
            }
        }

        // Only one year is cached, so alternating between two years rebuilds the filtered list on
        // each change.
        vectorTestiUfficialiFiltrato = vector;
        return vectorTestiUfficialiFiltrato;
    }

    /**
     * Ritorna un vector di ricerca filtrato per anno.
     *
     * @param anno
     * @return
     */
    public static VectorDiRicerca getVectorTestiAuto(int anno) {
        // Same one-year cache and inclusive range filter as getVectorTestiUfficiali, applied to
        // the self-explanatory texts.
        if ((vectorTestiAutoFiltrato != null) && (vectorTestiAutoFiltrato.getAnnoValidita() == anno)) {
            return vectorTestiAutoFiltrato;
        }
        VectorDiRicerca vector = new VectorDiRicerca(anno);
        TestoAutoEsplicativo testoAuto = null;
        int size = vectorTestiAuto.size();
        for (int i = 0; i < size; i++) {
            testoAuto = (TestoAutoEsplicativo) vectorTestiAuto.get(i);
            if ((testoAuto.getAnnoDa() <= anno) && (testoAuto.getAnnoA() >= anno)) {
                vector.add(testoAuto);
            }
        }
        vectorTestiAutoFiltrato = vector;
        return vectorTestiAutoFiltrato;
    }

    /**
     * Ritorna i codici servizi ufficiali filtrati per anno.
     *
     * @param anno anno di riferimento.
     * @return
     */
    public static VectorCodiciServizi getVectorCodiciServiziUfficiali(int anno) {
        // Same one-year cache and inclusive filter, applied to the official service codes, which
        // must have been loaded by caricamentoDatiDaDB.
        if ((vectorCodiciServiziUfficialiFiltrato != null) && (vectorCodiciServiziUfficialiFiltrato.getAnnoValidita() == anno)) {
            return vectorCodiciServiziUfficialiFiltrato;
        }
        VectorCodiciServizi vector = new VectorCodiciServizi(anno);
        TestoServiziUfficiale testoUf = null;
        int size = vectorCodiciServiziUfficiali.size();
        for (int i = 0; i < size; i++) {
            testoUf = (TestoServiziUfficiale) vectorCodiciServiziUfficiali.get(i);
            if ((testoUf.getAnnoDa() <= anno) && (testoUf.getAnnoA() >= anno)) {
                vector.add(testoUf);
            }
        }
        vectorCodiciServiziUfficialiFiltrato = vector;
        return vectorCodiciServiziUfficialiFiltrato;
    }

    /**
     * Ritorna i codici servizi autoesplicativi filtrati per anno.
     *
     * @param anno
     * @return
     */
    public static VectorCodiciServizi getVectorCodiciServiziAuto(int anno) {
        // Same one-year cache and inclusive filter, applied to the self-explanatory service codes.
        if ((vectorCodiciServiziAutoFiltrato != null) && (vectorCodiciServiziAutoFiltrato.getAnnoValidita() == anno)) {
            return vectorCodiciServiziAutoFiltrato;
        }
        VectorCodiciServizi vector = new VectorCodiciServizi(anno);
        TestoServiziAutoEsplicativo testoAuto = null;
        int size = vectorCodiciServiziAuto.size();
        for (int i = 0; i < size; i++) {
            testoAuto = (TestoServiziAutoEsplicativo) vectorCodiciServiziAuto.get(i);
            if ((testoAuto.getAnnoDa() <= anno) && (testoAuto.getAnnoA() >= anno)) {
                vector.add(testoAuto);
            }
        }
        vectorCodiciServiziAutoFiltrato = vector;
        return vectorCodiciServiziAutoFiltrato;
    }

    public VectorCodiciServizi getListaCodiciServiziAutoEsplicativi(int anno) {
        Integer annoInteger = new Integer(anno);
        // Same remote call pattern as the text lists, asking the server for service codes and
        // passing the year as an Integer.
        return (VectorCodiciServizi) DomainFacadeProxy.executeMethod("ControllerPrincipale." + "getListaCodiciServiziAutoEsplicativi()", "getCodiciServiziAutoesplicativi", new Class[]{Integer.class}, new Object[]{annoInteger});
    }

    public VectorCodiciServizi getListaCodiciServiziUfficiali(int anno) {
        Integer annoInteger = new Integer(anno);
        return (VectorCodiciServizi) DomainFacadeProxy.executeMethod("ControllerPrincipale." + "getListaCodiciServiziUfficiali()", "getCodiciServiziUfficiali", new Class[]{Integer.class}, new Object[]{annoInteger});
    }

    /**
     * Mostra la dialog con le informazioni riguardanti le proprietà del sistema
     */
    public void viewProprietaSistema() {
        // The dialog gets this controller as owner and true as its second argument, and is shown
        // at once.
        PaneProprietaSistema infoSistema = new PaneProprietaSistema(this, true);
        infoSistema.setVisible(true);
    }

    /**
     * Integra la lista delle presentazioni con le voci presenti nel file di
     * properties della storicizzazione relative all'obbligato attivo.
     *
     * @param listaPresentazioni vector di ricerca delle presentazioni
     * @return vector di ricerca con il file di properties integrato.
     */
    public Vector aggiornaLista(Vector listaPresentazioni) {
        String userDir = System.getProperty("user.dir") + System.getProperty("file.separator");
        String pathFilePropertiesStorico = userDir + "resources" + System.getProperty("file.separator") + "propertiesSto.txt";
        File fileStorico = new File(pathFilePropertiesStorico);
        String line = "";
        // Runs only with an active obbligato and an existing resources/propertiesSto.txt under
        // user.dir. Otherwise the list is returned unchanged.
        if ((getObbligatoAttivo() != null) && (fileStorico.exists())) {
            try {
                FileReader file = new FileReader(fileStorico);
                BufferedReader buffer = new BufferedReader(file);
                while ((line = buffer.readLine()) != null) {
                    // Lines shorter than 15 characters are skipped. Characters 0 to 3 are read as
                    // the year, and characters 4 to 14 must equal the obbligato's VAT code. For
                    // example, a line starting "2009" followed by that code adds one presentation
                    // for 2009.
                    if ((line.length() >= 15) && (line.substring(4, 15).equals(getObbligatoAttivo().getPIva()))) {
                        Frontespizio frontespizio = new Frontespizio(getObbligatoAttivo(),
                                "", 0, Integer.parseInt(line.substring(0, 4)), null, null, 0L, new BigDecimal(0), 0L, new BigDecimal(0),
                                0L, new BigDecimal(0), 0L, new BigDecimal(0), null, null, 0, -1);
                        // Adds placeholder presentations to the Vector passed in, which is also
                        // the object returned.
                        listaPresentazioni.add(ProxyPresentazione.create(frontespizio));
                    }
                }
                buffer.close();
                file.close();
            } catch (Exception e) {
                (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ThreadStoricizza.ripristina()", e);
            }
        }
        return listaPresentazioni;
    }

    /**
     * Cancella ricorsivamente il contenuto della directory path
     *
     * @param dir file che identifica la directory da cancellare
     * @return <b>true</b> se la directory è stata cancellata correttamente
     * <b>false</b> altrimenti
     */
    public static boolean deleteDir(File dir) {
        // Deletes depth-first, so every child is removed before its directory. The first child
        // that fails makes the whole call return false, and the remaining children and the
        // directory itself are left in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                System.out.print("Elimino: " + children[i] + "... ");
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
                System.out.println("OK");
            }
        }
        // Prima elimina tutti i file contenuti nella dir. Poi elimina la dir.
        return dir.delete();
    }
}
