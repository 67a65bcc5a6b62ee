package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.IElenco;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder.EncoderDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder.FactoryEncoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Scrive il file scambi.cee: per ogni presentazione il record del frontespizio seguito dai
 * dettagli delle sezioni 1..4, con il progressivo del dettaglio che riparte da 1 in ogni sezione.
 * Le presentazioni approvate danno i dettagli aggregati (Sezione.elements()).
 */
public class Tracciato {

	/**
	 * I due flag (arrivi, spedizioni dell'obbligato) tornano come argomenti di toFile.
	 */
	public Tracciato(boolean checkArrivi, boolean checkSpedizioni) {
	}

	/**
	 * Scrive le presentazioni (AbstractPresentazione) nel file; false se la scrittura fallisce.
	 */
	public boolean toFile(Vector presentazioni, File file, boolean isArrivi, boolean isSpedizioni) {
		BufferedWriter wr = null;
		try {
			wr = new BufferedWriter(new FileWriter(file));
			Enumeration en = presentazioni.elements();
			while (en.hasMoreElements()) {
				AbstractPresentazione pres = (AbstractPresentazione) en.nextElement();
				Frontespizio front = pres.getFrontespizio();
				IElenco elenco = pres.getElenco();

				FactoryEncoder.getEncoderFrontespizio(pres, wr).code();
				scriviSezione(elenco.getSezione1(), FactoryEncoder.getEncoderS1(pres, front.getTipoOperazione(),
						front.getPeriodicita(), wr, isArrivi, isSpedizioni));
				scriviSezione(elenco.getSezione2(), FactoryEncoder.getEncoderS2(pres, front.getTipoOperazione(),
						front.getPeriodicita(), wr, isArrivi, isSpedizioni));
				scriviSezione(elenco.getSezione3(), FactoryEncoder.getEncoderS3(pres, wr, isArrivi, isSpedizioni));
				scriviSezione(elenco.getSezione4(), FactoryEncoder.getEncoderS4(pres, wr, isArrivi, isSpedizioni));
			}
			wr.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void scriviSezione(Sezione sezione, EncoderDettaglio encoder) throws IOException {
		int n = 0;
		Enumeration dettagli = sezione.elements();
		while (dettagli.hasMoreElements()) {
			encoder.setDettaglio((Dettaglio) dettagli.nextElement(), ++n);
			encoder.code();
		}
	}
}
