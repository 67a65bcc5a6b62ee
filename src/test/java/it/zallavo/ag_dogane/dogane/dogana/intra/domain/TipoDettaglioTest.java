package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.MappaProprietaDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Acquisto;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Cessione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Annuale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class TipoDettaglioTest {

	/**
	 * Section, operation and periodicity pick the detail interface by name (Visitor), Dettaglio
	 * must implement it, and its field list drives the table and print columns, the import layout,
	 * copia and the saved fields: every entry a known property, NOTE last (the views never show
	 * the last one), section 2 starting with the year (its views add the year themselves and skip
	 * the first entry).
	 */
	@Test
	public void ogniTipoDiDettaglioHaLaSuaInterfacciaEISuoiCampi() {
		Sezione[] sezioni = { new Sezione1(), new Sezione2(), new Sezione3(), new Sezione4() };
		TipoOperazione[] operazioni = { new Acquisto(), new Cessione() };
		Periodicita[] periodi = { new Annuale(), new Trimestrale(), new Mensile() };
		MappaProprietaDettaglio mappa = new MappaProprietaDettaglio();

		for (int s = 0; s < 4; s++) {
			for (int o = 0; o < 2; o++) {
				for (int p = 0; p < 3; p++) {
					TipoDettaglio tipo = new TipoDettaglio(periodi[p], operazioni[o], sezioni[s]);
					String nome = tipo.getNomeInterfaccia();
					// services have no annual returns
					if (s >= 2 && p == 0) {
						assertNull(nome, tipo.getInterfaccia());
						continue;
					}
					assertTrue(nome, tipo.getInterfaccia().isInstance(new Dettaglio(tipo)));

					List campi = Arrays.asList(tipo.getProprieta());
					for (int i = 0; i < campi.size(); i++)
						assertNotNull(nome + ": " + campi.get(i), mappa.getProperty((String) campi.get(i)));
					assertEquals(nome, campi.size(), new HashSet(campi).size());
					assertEquals(nome, IDettaglio.NOTE, campi.get(campi.size() - 1));
					assertEquals(nome, o == 0, campi.contains(IDettaglio.IN_VALUTA));
					assertEquals(nome, s < 2 && p == 2, campi.contains(IDettaglio.VALORE_STATISTICO));
					assertEquals(nome, s >= 2, campi.contains(IDettaglio.CODICE_SERVIZIO));
					if (s == 1)
						assertEquals(nome, IDettaglio.ANNOPRESENTAZIONE, campi.get(0));
					if (s == 3)
						assertEquals(nome, Arrays.asList(new String[] { IDettaglio.SEZIONE_DOGANALE_PRESENTAZIONE,
								IDettaglio.ANNOPRESENTAZIONE, IDettaglio.PROGRESSIVO_PRESENTAZIONE,
								IDettaglio.NUMERO_DETTAGLIO_PRESENTAZIONE }), campi.subList(0, 4));
				}
			}
		}
	}

	/**
	 * Pasting copies the fields of the detail's own type; a section 2 import file carries the
	 * period value first unless the periodicity is annual, then the year.
	 */
	@Test
	public void copiaEFormatoImportSeguonoICampiDelTipo() {
		TipoDettaglio tipo = new TipoDettaglio(new Trimestrale(), new Cessione(), new Sezione4());
		Dettaglio origine = new Dettaglio(tipo);
		origine.apriInModifica();
		origine.setSezDoganalePresentazione("012345");
		origine.setAnnoPresentazione("2010");
		origine.setProgPresentazione("000077");
		origine.setNumeroDettaglioPresentazione("00003");
		origine.setNumeroFattura("F12");
		origine.setCodiceServizio("123456");
		origine.chiudiModifica();

		Dettaglio copia = new Dettaglio(tipo);
		copia.apriInModifica();
		copia.copia(origine);
		copia.chiudiModifica();
		assertEquals("012345", copia.getSezDoganalePresentazione());
		assertEquals("2010", copia.getAnnoPresentazione());
		assertEquals("000077", copia.getProgPresentazione());
		assertEquals("00003", copia.getNumeroDettaglioPresentazione());
		assertEquals("F12", copia.getNumeroFattura());
		assertEquals("123456", copia.getCodiceServizio());

		String[] trimestrale = new FormatoImport("f", ';', new TipoDettaglio(new Trimestrale(), new Acquisto(), new Sezione2()))
				.getProprietaTipoDettaglio();
		assertEquals(IDettaglio.VALORE_PERIODICITA_INTERNA, trimestrale[0]);
		assertEquals(IDettaglio.ANNOPRESENTAZIONE, trimestrale[1]);
		String[] annuale = new FormatoImport("f", ';', new TipoDettaglio(new Annuale(), new Acquisto(), new Sezione2()))
				.getProprietaTipoDettaglio();
		assertEquals(IDettaglio.ANNOPRESENTAZIONE, annuale[0]);
	}
}
