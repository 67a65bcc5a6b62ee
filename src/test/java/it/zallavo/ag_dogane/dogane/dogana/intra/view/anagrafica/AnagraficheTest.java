package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.Window;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Obbligati and delegati from the Anagrafica menu of the STAND-ALONE client, each job seen in the
 * data database and on screen. The jobs follow one another on the same data.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnagraficheTest {

	private static final String ALFA = "01234567897";
	private static final String BETA = "12345678903";
	private static final String DELEGATO = "07654321988";
	private static ControllorePrincipale cp;

	@BeforeClass
	public static void avviaClient() throws Exception {
		cp = avvia();
	}

	private static String titolo() {
		return ControllorePrincipale.getGuiPrincipale().getTitle();
	}

	/** Nuovo Obbligato: the first obbligato inserted becomes the active one, the second does not. */
	@Test
	public void t1NuovoObbligato() throws Exception {
		assertEquals("Nuovo obbligato aggiunto alla lista.", nuovoObbligato(ALFA, "ALFA SRL"));
		assertEquals("Nuovo obbligato aggiunto alla lista.", nuovoObbligato(BETA, "BETA SPA"));
		assertEquals("ALFA SRL", db("select denominazione from anagrafica where piva = ?", ALFA));
		assertEquals("BETA SPA", db("select denominazione from anagrafica where piva = ?", BETA));
		assertEquals(ALFA, cp.getObbligatoAttivo().getPIva());
	}

	/** Cambia Obbligato: the chosen obbligato becomes the active one, in the window title too. */
	@Test
	public void t2CambiaObbligato() throws Exception {
		menu("Anagrafica", "Cambia Obbligato");
		Window w = finestra("Cambia Obbligato");
		assertEquals(ALFA + " " + BETA, righe(w));
		seleziona(w, BETA);
		premi(w, "OK");
		chiusa(w);
		assertEquals(BETA, cp.getObbligatoAttivo().getPIva());
		assertTrue(titolo(), titolo().indexOf(BETA + "  BETA SPA") != -1);
	}

	/** Modifica Obbligato: the new name is saved and the refreshed view shows it. */
	@Test
	public void t3ModificaObbligato() throws Exception {
		menu("Obbligato", "Modifica Obbligato");
		Window w = finestra("Modifica Obbligato");
		seleziona(w, BETA);
		premi(w, "OK");
		chiusa(w);
		Window p = finestra("Obbligato");
		assertEquals("BETA SPA", leggi(p, "Denominazione "));
		scrivi(p, "Denominazione ", "BETA SPA NUOVA");
		premi(p, "OK");
		assertEquals("Modifica obbligato effettuata.", messaggio());
		chiusa(p);
		assertEquals("BETA SPA NUOVA", db("select denominazione from anagrafica where piva = ?", BETA));
		assertTrue(titolo(), titolo().indexOf("BETA SPA NUOVA") != -1);
	}

	/** Nuovo Delegato: a wrong Italian VAT number is refused, a right one is saved. */
	@Test
	public void t4NuovoDelegato() throws Exception {
		menu("Delegato", "Nuovo Delegato");
		Window w = finestra("Delegato");
		scrivi(w, "Partita Iva ", "07654321980");
		scrivi(w, "Denominazione ", "STUDIO GAMMA");
		scrivi(w, "Numero Rif. ", "1");
		premi(w, "OK");
		assertEquals("Partita Iva non corretta.\n", messaggio());
		assertNull(db("select piva from delegato where piva = ?", "07654321980"));
		scrivi(w, "Partita Iva ", DELEGATO);
		premi(w, "OK");
		assertEquals("Nuovo delegato aggiunto alla lista.", messaggio());
		premi(w, "Esci");
		chiusa(w);
		assertEquals(DELEGATO, db("select piva from delegato where piva = ?", DELEGATO));
		assertEquals("STUDIO GAMMA", db("select denominazione from anagrafica where piva = ?", DELEGATO));
	}

	/** Modifica Delegato: the chosen delegato opens with its data and the change is saved. */
	@Test
	public void t5ModificaDelegato() throws Exception {
		menu("Delegato", "Modifica Delegato");
		Window w = finestra("Modifica Delegato");
		seleziona(w, DELEGATO);
		premi(w, "OK");
		chiusa(w);
		Window p = finestra("Delegato");
		assertEquals("STUDIO GAMMA", leggi(p, "Denominazione "));
		scrivi(p, "Citta ", "TORINO");
		premi(p, "OK");
		assertEquals("Modifica delegato effettuata.", messaggio());
		chiusa(p);
		assertEquals("TORINO", db("select citta from anagrafica where piva = ?", DELEGATO));
	}

	/** Modifica Obbligato: the delegato chosen from the field's list is saved and shown again on reopening. */
	@Test
	public void t5bObbligatoConDelegato() throws Exception {
		Window p = modificaBeta();
		premi(trova(p, JLabel.class, "Delegato").getParent(), "...");
		Window lista = finestra("List Delegati");
		seleziona(lista, DELEGATO);
		premi(lista, "Ok");
		chiusa(lista);
		assertEquals(DELEGATO, leggi(p, "Delegato"));
		premi(p, "OK");
		assertEquals("Modifica obbligato effettuata.", messaggio());
		chiusa(p);
		assertEquals(DELEGATO, db("select pivadelegato from obbligato where piva = ?", BETA));
		p = modificaBeta();
		assertEquals(DELEGATO, leggi(p, "Delegato"));
		premi(p, "Esci");
		chiusa(p);
	}

	private static Window modificaBeta() throws Exception {
		menu("Obbligato", "Modifica Obbligato");
		Window w = finestra("Modifica Obbligato");
		seleziona(w, BETA);
		premi(w, "OK");
		chiusa(w);
		return finestra("Obbligato");
	}

	/** Cancella Delegato of another delegato: only its obbligati lose it, BETA keeps its own. */
	@Test
	public void t5cCancellaAltroDelegato() throws Exception {
		String altro = "03456789019";
		aggiorna("insert into anagrafica values ('" + altro + "','STUDIO DELTA',1,'','','','','','','','','')");
		aggiorna("insert into delegato values ('" + altro + "')");
		aggiorna("update obbligato set pivadelegato = '" + altro + "' where piva = '" + ALFA + "'");
		menu("Delegato", "Cancella Delegato");
		Window w = finestra("Cancella Delegato");
		seleziona(w, altro);
		premi(w, "OK");
		chiusa(w);
		premi(finestra("Delegato"), "Cancella");
		rispondi("Conferma cancellazione", "Si");
		assertEquals("Cancellazione delegato effettuata.", messaggio());
		assertEquals("", db("select pivadelegato from obbligato where piva = ?", ALFA));
		assertEquals(DELEGATO, db("select pivadelegato from obbligato where piva = ?", BETA));
	}

	/** Cancella Delegato: after the confirmation the delegato is gone. */
	@Test
	public void t6CancellaDelegato() throws Exception {
		menu("Delegato", "Cancella Delegato");
		Window w = finestra("Cancella Delegato");
		seleziona(w, DELEGATO);
		premi(w, "OK");
		chiusa(w);
		Window p = finestra("Delegato");
		premi(p, "Cancella");
		rispondi("Conferma cancellazione", "Si");
		assertEquals("Cancellazione delegato effettuata.", messaggio());
		assertNull(db("select piva from delegato where piva = ?", DELEGATO));
	}

	/** Cancella Obbligato: the active obbligato is deleted and the view is left without one. */
	@Test
	public void t7CancellaObbligato() throws Exception {
		menu("Obbligato", "Cancella Obbligato");
		Window w = finestra("Cancella Obbligato");
		seleziona(w, BETA);
		premi(w, "OK");
		chiusa(w);
		Window p = finestra("Obbligato");
		premi(p, "Cancella");
		rispondi("Conferma cancellazione", "Si");
		assertEquals("Cancellazione obbligato effettuata.", messaggio());
		assertNull(db("select piva from anagrafica where piva = ?", BETA));
		assertNull(cp.getObbligatoAttivo());
		assertTrue(titolo(), titolo().indexOf(BETA) == -1);
		assertEquals("ALFA SRL", db("select denominazione from anagrafica where piva = ?", ALFA));
	}
}
