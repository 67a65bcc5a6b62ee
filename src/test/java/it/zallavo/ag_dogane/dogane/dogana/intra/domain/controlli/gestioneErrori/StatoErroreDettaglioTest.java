package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;

import java.util.Enumeration;

import org.junit.Test;

public class StatoErroreDettaglioTest {

	/**
	 * CtrlLogici starts every check with nuovaCorrezioneLogico: the previous logical errors go, the
	 * periodicity error that PaneDettaglioS2 keeps as a plain Errore stays until the pane clears
	 * its own group with nuovaCorrezione(new Errore()).
	 */
	@Test
	public void ilControlloLogicoRifattoTogliSoloGliErroriLogici() {
		StatoErroreDettaglio stato = new StatoErroreDettaglio();
		stato.addErrore(new ErrLogico("Ammontare campo errato."));
		stato.addErrore(new ErrLogico("In Valuta campo errato."));
		Errore periodicita = new Errore("I parametri che definiscono la periodicita' del dettaglio sono incompleti.");
		stato.addErrore(periodicita);

		stato.nuovaCorrezioneLogico();
		Enumeration errori = stato.elements();
		assertSame(periodicita, errori.nextElement());
		assertFalse(errori.hasMoreElements());

		stato.nuovaCorrezione(new Errore());
		assertTrue(stato.isEmpty());
	}
}
