package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Acquisto;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An elenco as the client holds it (ProxyPresentazione) against a server reached over RMI.
 */
public class ProxyPresentazioneTest {
	private static FacciataDiProva server;

	@BeforeClass
	public static void avvia() throws Exception {
		server = FacciataDiProva.avvia();
	}

	@AfterClass
	public static void ferma() throws Exception {
		server.ferma();
	}

	@Before
	public void azzera() {
		server.azzera();
	}

	private static Frontespizio frontespizio(int stato, String pIvaDelegato) {
		AnagraficaObbligato obbligato = new AnagraficaObbligato();
		obbligato.setPIva("01234567890");
		obbligato.setDenominazione("Rossi srl");
		BigDecimal zero = new BigDecimal("0");
		return new Frontespizio(obbligato, pIvaDelegato, 12, 2011, new Acquisto(), new Mensile(3), 0, zero, 0, zero, 0, zero,
				0, zero, "0", "0", stato, 7);
	}

	private static int statoSalvato() {
		return ((Frontespizio) server.ultima("updateFrontespizio")[0]).getStato();
	}

	/**
	 * The state changes of ControllorePrincipale (approva, invia, sblocca inviato, sblocca approva)
	 * and the errors of a section: each change is saved, only a correct elenco can be approved and
	 * only a correct or wrong one changed. The reference number is the one of the elenco's lock key.
	 */
	@Test
	public void statiDellElencoESalvataggio() {
		Frontespizio f = frontespizio(Frontespizio.CORRETTO, "");
		AbstractPresentazione p = ProxyPresentazione.create(f);
		assertTrue(p.isCorretto() && p.isModificabile());
		assertEquals(f.getPIva() + "obbligato" + StringUtility.fillZeri(6, String.valueOf(f.getNumRif())),
				f.getPIva() + "obbligato" + p.getNumRiferimento());
		assertEquals("000012", p.toString());

		p.setApprovato();
		assertTrue(p.isApprovato() && !p.isCorretto() && !p.isModificabile());
		assertEquals(Frontespizio.APPROVATO, statoSalvato());
		p.setInviato();
		assertTrue(p.isInviato() && !p.isApprovato() && !p.isModificabile());
		assertEquals(Frontespizio.INVIATO, statoSalvato());
		p.setApprovato();
		p.setCorretto();
		assertTrue(p.isCorretto() && p.isModificabile());
		assertEquals(Frontespizio.CORRETTO, statoSalvato());

		f.setErratoSezione2(true);
		assertTrue(p.isErrato() && !p.isCorretto() && p.isModificabile());
		assertEquals(Frontespizio.ERRATO, statoSalvato());
		f.setErratoSezione2(false);
		assertTrue(p.isCorretto());

		assertEquals("000012 - 09876543210", ProxyPresentazione.create(frontespizio(Frontespizio.INVIATO, "09876543210")).toString());
	}

	private static BeanProxyDettaglio riga(Boolean sezione1, Boolean sezione3, String iva, String ammontare) {
		BeanProxyDettaglio b = new BeanProxyDettaglio();
		b.setIsSezione1(sezione1);
		b.setSezione3(sezione3);
		b.setIvapartner(iva);
		b.setAmmEuro(ammontare);
		return b;
	}

	/**
	 * The rows the server reads carry only the flag of their table: sezione1 true/false for
	 * sections 1/2, sezione3 true/false for sections 3/4. A changeable elenco gets single details,
	 * an approved one aggregated ones; both keep the values of the row, and the loaded elenco goes
	 * back to the server whole.
	 */
	@Test
	public void caricaOgniRigaNellaSuaSezione() {
		ArrayList righe = new ArrayList();
		righe.add(riga(Boolean.TRUE, null, "DE111111111", "100,40"));
		BeanProxyDettaglio s2 = riga(Boolean.FALSE, null, "DE222222222", "20");
		s2.setPeriodicita("Trimestrale");
		s2.setValorePeriodicita(2);
		s2.setAnnopres("2010");
		s2.setSegno("-");
		righe.add(s2);
		BeanProxyDettaglio s3 = riga(null, Boolean.TRUE, "FR333333333", "30");
		s3.setNumeroFattura("F1");
		s3.setDataFattura("2011-03-05");
		righe.add(s3);
		BeanProxyDettaglio s4 = riga(null, Boolean.FALSE, "FR444444444", "40");
		s4.setSezDogPresentazione("012345");
		s4.setAnnopres("2010");
		righe.add(s4);
		server.risposte.put("leggiDettagli", righe);
		server.risposte.put("leggiDettagliAggregati", righe);

		int[] stati = { Frontespizio.CORRETTO, Frontespizio.APPROVATO };
		for (int i = 0; i < stati.length; i++) {
			AbstractPresentazione p = ProxyPresentazione.create(frontespizio(stati[i], ""));
			IElenco elenco = p.getElenco();
			boolean aggregati = stati[i] == Frontespizio.APPROVATO;
			Dettaglio[] d = new Dettaglio[4];
			for (int s = 1; s <= 4; s++) {
				Vector lista = aggregati ? elenco.getSezione(s).getListaDettagliAggregati() : elenco.getSezione(s).getLista();
				assertEquals("sezione " + s, 1, lista.size());
				d[s - 1] = (Dettaglio) lista.get(0);
				assertEquals(aggregati, d[s - 1] instanceof DettaglioAggregato);
			}
			assertEquals("100,40", d[0].getAmmontare());
			assertEquals("2011", d[0].getAnnoPresentazione());
			assertEquals("Trimestrale(2)", d[1].getTipo().getPeriodicita().toString());
			assertEquals("-", d[1].getSegno());
			assertEquals("2010", d[1].getAnnoPresentazione());
			assertEquals("F1", d[2].getNumeroFattura());
			assertEquals("012345", d[3].getSezDoganalePresentazione());
			assertEquals("FR444444444", d[3].getIva());

			DomainFacadeProxy.executeMethod("ProxyPresentazioneTest", "cancellaPresentazione",
					new Class[] { AbstractPresentazione.class }, new Object[] { p });
			assertEquals("000012", ((AbstractPresentazione) server.ultima("cancellaPresentazione")[0]).getNumRiferimento());
		}
	}

	private static BeanProxyDettaglio merce(String iva, String ammontare, String massa) {
		BeanProxyDettaglio b = riga(Boolean.TRUE, null, iva, ammontare);
		b.setNomenclatura("01012100");
		b.setNaturaTrans("1");
		b.setMassa(massa);
		return b;
	}

	/**
	 * Approving sums the details that differ only in amounts, rounds the sums and notes which
	 * details each aggregate holds; the aggregates go to the server. Unlocking the approval removes
	 * them and takes the totals of the single details back from the server.
	 */
	@Test
	public void approvaAggregaISimiliESbloccaLiToglie() {
		ArrayList righe = new ArrayList();
		righe.add(merce("DE111111111", "100,40", "10"));
		righe.add(merce("DE111111111", "50,30", "5"));
		righe.add(merce("AT999999999", "7", "1"));
		server.risposte.put("leggiDettagli", righe);
		Frontespizio f = frontespizio(Frontespizio.CORRETTO, "");
		AbstractPresentazione p = ProxyPresentazione.create(f);
		p.getElenco();

		assertTrue(p.aggrega());
		p.setApprovato();
		Vector aggregati = p.getElenco().getSezione1().getListaDettagliAggregati();
		assertEquals(2, aggregati.size());
		DettaglioAggregato somma = (DettaglioAggregato) aggregati.get(0);
		if (!"DE111111111".equals(somma.getIva()))
			somma = (DettaglioAggregato) aggregati.get(1);
		assertEquals("151", somma.getAmmontare());
		assertEquals("15", somma.getMassaNetta());
		assertEquals("<<Lista dettagli aggregati: 1 2 >>", somma.getNote());
		assertEquals(2, ((Vector) server.ultima("insertAggregati")[1]).size());
		assertEquals(2, f.getTotDettagliS1());
		assertEquals(new BigDecimal("158"), f.getAmmontareS1());
		assertTrue(p.isApprovato());

		server.risposte.put("contaDettagliSemplici", Long.valueOf(3));
		p.disaggrega();
		p.setCorretto();
		assertEquals(2, ((Vector) server.ultima("removeAllAggregati")[1]).size());
		assertEquals(3, f.getTotDettagliS1());
		assertTrue(p.isModificabile());
	}

	/**
	 * A wrong detail in section 1 and one in section 3 (then 4): removing the wrong service detail
	 * leaves the section 1 error, so the elenco stays wrong.
	 */
	@Test
	public void unaSezioneServiziCorrettaNonTogliLErroreDellaSezione1() {
		for (int s = 3; s <= 4; s++) {
			server.azzera();
			ArrayList righe = new ArrayList();
			BeanProxyDettaglio merce = riga(Boolean.TRUE, null, "DE111111111", "10");
			merce.setErrato(true);
			righe.add(merce);
			BeanProxyDettaglio servizio = riga(null, Boolean.valueOf(s == 3), "FR333333333", "30");
			servizio.setErrato(true);
			righe.add(servizio);
			server.risposte.put("leggiDettagli", righe);
			Frontespizio f = frontespizio(Frontespizio.ERRATO, "");
			AbstractPresentazione p = ProxyPresentazione.create(f);
			Sezione sezione = p.getElenco().getSezione(s);
			sezione.setListaDettagliOrdinata((Vector) sezione.getLista().clone());
			sezione.rimuoviDettaglio(1, (Dettaglio) sezione.getLista().get(0));
			assertEquals("sezione " + s, 0, sezione.getLista().size());
			assertTrue("sezione " + s, p.isErrato());
			assertEquals("sezione " + s, Frontespizio.ERRATO, statoSalvato());
		}
	}
}
