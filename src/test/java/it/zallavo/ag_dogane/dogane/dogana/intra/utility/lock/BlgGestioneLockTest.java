package it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactory;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Pre-lock checks of BlgGestioneLock: the request (LockEvent) is compared with the locks the
 * server reports in progress (RecordLock, fetched over RMI through the remote DomainFacadeFactory
 * interface) and with the conflict table that ControllorePrincipale parses from the opernot.lock
 * lines.
 */
public class BlgGestioneLockTest {

	private static final String OBBLIGATO = "01234567890";
	private static final String ALTRO_OBBLIGATO = "09876543210";
	private static final String DELEGATO = "11111111111";

	/** Locks the server double reports as in progress. */
	private final Vector locks = new Vector();
	/** Remote operations the client asked for. */
	private final List chiamate = new ArrayList();
	/** Texts of the message dialogs shown (each one is closed as soon as it opens). */
	private final List messaggi = new ArrayList();

	/** Obbligati the server reports as belonging to a delegato. */
	private final Vector obbligatiDelDelegato = new Vector();

	private DomainFacadeFactory server;
	private Registry registro;
	private AWTEventListener chiudiMessaggi;
	private String tipoInstallazionePrecedente;
	private String indirizzoPrecedente;

	@Before
	public void prepara() throws Exception {
		tipoInstallazionePrecedente = BeanConfigurazioneClient.getTipoInstallazione();
		BeanConfigurazioneClient.setTipoInstallazione("CLIENT-SERVER");

		// The server: an object of the remote interface exported on a registry on this machine,
		// which the client looks up by name like the real one.
		server = (DomainFacadeFactory) Proxy.newProxyInstance(
				DomainFacadeFactory.class.getClassLoader(), new Class[] { DomainFacadeFactory.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						chiamate.add(m.getName());
						if (m.getName().equals("loadElencoLockInCorso"))
							return locks;
						if (m.getName().equals("leggiElencoObbligatiAssociati"))
							return obbligatiDelDelegato;
						return null;
					}
				});
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int porta = s.getLocalPort();
		s.close();
		registro = LocateRegistry.createRegistry(porta);
		registro.rebind("KEY_INTRAWEB", UnicastRemoteObject.exportObject(server, 0));
		indirizzoPrecedente = BeanConfigurazioneClient.getIndirizzoIP();
		BeanConfigurazioneClient.setIndirizzoIP("127.0.0.1:" + porta);
		statico(DomainFacadeProxy.class, "domainFacadeFactory", null);

		caricaOperazioniNonConsentite(new String[] {
				"15*1&1|2&1",
				"6*2&1",
				"7*6&4",
				"4*1&3" });

		chiudiMessaggi = new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() != WindowEvent.WINDOW_OPENED)
					return;
				final Window w = ((WindowEvent) e).getWindow();
				JOptionPane pane = trovaOptionPane(w);
				if (pane != null) {
					messaggi.add(String.valueOf(pane.getMessage()));
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							w.dispose();
						}
					});
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(chiudiMessaggi, AWTEvent.WINDOW_EVENT_MASK);
	}

	@After
	public void ripristina() throws Exception {
		Toolkit.getDefaultToolkit().removeAWTEventListener(chiudiMessaggi);
		statico(DomainFacadeProxy.class, "domainFacadeFactory", null);
		UnicastRemoteObject.unexportObject(server, true);
		UnicastRemoteObject.unexportObject(registro, true);
		BeanConfigurazioneClient.setIndirizzoIP(indirizzoPrecedente);
		statico(ControllorePrincipale.class, "operazioniNonConsentite", null);
		BeanConfigurazioneClient.setTipoInstallazione(tipoInstallazionePrecedente);
	}

	@Test
	public void stessaOperazioneSullaStessaRisorsaVieneRifiutata() throws Exception {
		locks.add(lock(1, "mario", "PC-UFFICIO2", OBBLIGATO, "", ""));
		ControllorePrincipale cp = controllore("anna", 2);

		assertFalse(new BlgGestioneLock(cp, 1, OBBLIGATO, null, null).eseguiControlliPreLock());
		assertEquals(1, messaggi.size());
		assertTrue(messaggi.get(0).toString().indexOf("gia in") != -1);
		assertTrue(messaggi.get(0).toString().indexOf("PC-UFFICIO2") != -1);

		assertTrue(new BlgGestioneLock(cp, 1, ALTRO_OBBLIGATO, null, null).eseguiControlliPreLock());
		assertEquals(1, messaggi.size());
	}

	@Test
	public void regoleDelleOperazioniNonConsentite() throws Exception {
		ControllorePrincipale cp = controllore("anna", 2);

		// 15*1&1: partners refused while the same obbligato is being changed.
		locks.add(lock(1, "mario", "PC-UFFICIO2", OBBLIGATO, "", ""));
		assertFalse(new BlgGestioneLock(cp, 15, OBBLIGATO, null, null).eseguiControlliPreLock());
		assertTrue(ultimoMessaggio().indexOf("<Modifica obbligato>") != -1);
		assertTrue(new BlgGestioneLock(cp, 15, ALTRO_OBBLIGATO, null, null).eseguiControlliPreLock());

		// 6*2&1: an operation on an elenco refused while its obbligato (read from the elenco
		// key) is being deleted.
		locks.clear();
		locks.add(lock(2, "mario", "PC-UFFICIO2", OBBLIGATO, "", ""));
		assertFalse(new BlgGestioneLock(cp, 6, null, null, OBBLIGATO + "obbligato000001").eseguiControlliPreLock());
		assertTrue(ultimoMessaggio().indexOf("<Cancellazione obbligato>") != -1);
		assertTrue(new BlgGestioneLock(cp, 6, null, null, ALTRO_OBBLIGATO + "obbligato000001").eseguiControlliPreLock());

		// 7*6&4: refused only on the very elenco locked by operation 6.
		locks.clear();
		locks.add(lock(6, "mario", "PC-UFFICIO2", "", "", OBBLIGATO + "obbligato000001"));
		assertFalse(new BlgGestioneLock(cp, 7, null, null, OBBLIGATO + "obbligato000001").eseguiControlliPreLock());
		assertTrue(ultimoMessaggio().indexOf("sullo stesso elenco") != -1);
		assertTrue(new BlgGestioneLock(cp, 7, null, null, OBBLIGATO + "obbligato000002").eseguiControlliPreLock());

		// 4*1&3: a delegato cannot be deleted while one of its obbligati (as the server lists
		// them) is being changed.
		locks.clear();
		locks.add(lock(1, "mario", "PC-UFFICIO2", OBBLIGATO, "", ""));
		obbligatiDelDelegato.add(ALTRO_OBBLIGATO);
		obbligatiDelDelegato.add(OBBLIGATO + " ");
		assertFalse(new BlgGestioneLock(cp, 4, null, DELEGATO, null).eseguiControlliPreLock());
		assertTrue(ultimoMessaggio().indexOf("associato all'obbligato: " + OBBLIGATO) != -1);
		obbligatiDelDelegato.remove(1);
		assertTrue(new BlgGestioneLock(cp, 4, null, DELEGATO, null).eseguiControlliPreLock());

		assertEquals(4, messaggi.size());
	}

	@Test
	public void lockBloccantiEUtenteGiaInLock() throws Exception {
		// A blocking operation (total backup) refuses any request, naming the operation.
		locks.add(lock(9, "mario", "PC-UFFICIO2", "", "", ""));
		assertFalse(new BlgGestioneLock(controllore("anna", 2), 19, ALTRO_OBBLIGATO, null, null).eseguiControlliPreLock());
		assertTrue(ultimoMessaggio().indexOf("<Backup totale>") != -1);

		// A user who already holds a lock is refused whatever the request.
		locks.clear();
		locks.add(lock(15, "anna", "PC-UFFICIO2", OBBLIGATO, "", ""));
		assertFalse(new BlgGestioneLock(controllore("anna", 2), 19, ALTRO_OBBLIGATO, null, null).eseguiControlliPreLock());
		assertTrue(ultimoMessaggio().indexOf("gia' connesso") != -1);

		// User type 3 skips every check.
		locks.add(lock(9, "mario", "PC-UFFICIO2", "", "", ""));
		assertTrue(new BlgGestioneLock(controllore("anna", 3), 15, OBBLIGATO, null, null).eseguiControlliPreLock());
		assertEquals(2, messaggi.size());
	}

	@Test
	public void standAloneNonChiedeIlockAlServer() throws Exception {
		BeanConfigurazioneClient.setTipoInstallazione("STAND-ALONE");
		locks.add(lock(9, "mario", "PC-UFFICIO2", "", "", ""));

		assertTrue(new BlgGestioneLock(controllore("anna", 2), 1, OBBLIGATO, null, null).eseguiControlliPreLock());
		assertTrue(chiamate.isEmpty());
		assertTrue(messaggi.isEmpty());
	}

	private String ultimoMessaggio() {
		return messaggi.get(messaggi.size() - 1).toString();
	}

	private static RecordLock lock(int tipo, String utente, String postazione, String obbligato, String delegato, String elenco) {
		RecordLock r = new RecordLock();
		r.setTipoOperazione(tipo);
		r.setIdUtente(utente);
		r.setPostazione(postazione);
		r.setObbligatoBloccato(obbligato);
		r.setDelegatoBloccato(delegato);
		r.setElencoBloccato(elenco);
		r.setUtenteBloccato(null);
		return r;
	}

	/**
	 * The client's main controller with a logged-in user. Its constructor starts the whole
	 * application, so the object is allocated without running it and given only its login state.
	 */
	private static ControllorePrincipale controllore(String utente, int tipoUtente) throws Exception {
		Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Object unsafe = f.get(null);
		Method alloca = unsafe.getClass().getMethod("allocateInstance", new Class[] { Class.class });
		ControllorePrincipale cp = (ControllorePrincipale) alloca.invoke(unsafe, new Object[] { ControllorePrincipale.class });
		ConfigAvvio config = new ConfigAvvio();
		config.setUtente(utente);
		config.setNomeUtente(utente);
		config.setTipoUtente(tipoUtente);
		cp.setConfigAvvio(config);
		AnagraficaObbligato attivo = new AnagraficaObbligato();
		attivo.setPIva(OBBLIGATO);
		cp.setObbligatoAttivo(attivo);
		return cp;
	}

	/**
	 * Loads the conflict table as ControllorePrincipale does at start-up from its two files
	 * (descriptions, then the lines of refused operations), without reading the files.
	 */
	private static void caricaOperazioniNonConsentite(String[] righe) throws Exception {
		Hashtable descrizioni = new Hashtable();
		descrizioni.put("1", "Modifica obbligato");
		descrizioni.put("2", "Cancellazione obbligato");
		descrizioni.put("4", "Cancellazione delegato");
		descrizioni.put("6", "Approvazione elenco");
		descrizioni.put("7", "Sblocco elenco");
		descrizioni.put("9", "Backup totale");
		descrizioni.put("15", "Gestione partners");
		descrizioni.put("19", "Gestione codici merce");
		OperazioniNonConsentite onc = new OperazioniNonConsentite();
		onc.setDescrizioniOperazioni(descrizioni);
		statico(ControllorePrincipale.class, "operazioniNonConsentite", onc);
		Method parse = ControllorePrincipale.class.getDeclaredMethod("parse", new Class[] { Vector.class });
		parse.setAccessible(true);
		onc.setElencoOperazioniNonConsentite((Vector) parse.invoke(null, new Object[] { new Vector(Arrays.asList(righe)) }));
	}

	private static void statico(Class classe, String campo, Object valore) throws Exception {
		Field f = classe.getDeclaredField(campo);
		f.setAccessible(true);
		f.set(null, valore);
	}

	private static JOptionPane trovaOptionPane(Component c) {
		if (c instanceof JOptionPane)
			return (JOptionPane) c;
		if (c instanceof Container) {
			Component[] figli = ((Container) c).getComponents();
			for (int i = 0; i < figli.length; i++) {
				JOptionPane p = trovaOptionPane(figli[i]);
				if (p != null)
					return p;
			}
		}
		return null;
	}
}
