/*
 * Imports an exchange-list file into the database. The constructor opens the file through a
 * ParserBufferedReader, and a TaskVerifica counts the file's lines so progress can be read as
 * lines parsed against total lines. validate reopens the file and lets ConvalidaRecordsImport turn
 * it into lists. For each list it inserts the front page as a Presentazione, then every detail row
 * under the returned database id, all through DomainFacadeProxy. The summary text is kept for
 * getValidateResult, and the parser is closed whether validate ends normally or by an exception.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.IElencoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Presentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ResultInsertFrontespizio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

public class BrokerDettagliImportScambi implements Serializable {

	private String validateResult;
	private File file;
	private TaskVerifica task;
	private ParserBufferedReader parser;
	private ControllorePrincipale controllore;

	public BrokerDettagliImportScambi(File file) throws FileNotFoundException,
			IOException {
		this.file = file;
		BufferedReaderRigheDettaglio r;
		FileReader fr = new FileReader(this.file);
		r = new BufferedReaderRigheDettaglio(fr);
		parser = new ParserBufferedReader(r);
		task = new TaskVerifica(parser, file);
	}

	/**
	 * Same setup as the single-argument constructor, but it also keeps the controller, which
	 * validate passes to ConvalidaRecordsImport and uses for getObbligatoAttivo's arrival and
	 * shipment checks.
	 */
	public BrokerDettagliImportScambi(File file, ControllorePrincipale controllore)
			throws FileNotFoundException, IOException {
		this.file = file;
		this.controllore = controllore;
		BufferedReaderRigheDettaglio r;
		FileReader fr = new FileReader(this.file);
		r = new BufferedReaderRigheDettaglio(fr);
		parser = new ParserBufferedReader(r);
		task = new TaskVerifica(parser, file);
	}

	/**
	 * Closes any current parser and opens a fresh one at the start of the file, then hands it to
	 * the task so getCurrent counts lines of the new pass rather than the old one.
	 */
	private void reset() throws FileNotFoundException, IOException {
		if (parser != null)
			parser.close();
		BufferedReaderRigheDettaglio r;
		FileReader fr = new FileReader(this.file);
		r = new BufferedReaderRigheDettaglio(fr);
		parser = new ParserBufferedReader(r);
		task.setParser(parser);
	}

	private void close() throws IOException {
		parser.close();
	}

	public Task getTaskVerifica() {
		return task;
	}

	ParserBufferedReader getParser() {
		return parser;
	}

	public boolean validate() throws Exception {
		try {
			reset();
			long lunghezza = 0;
			long progresso = 0;

			ConvalidaRecordsImport convalida = new ConvalidaRecordsImport(
					parser, controllore);

			// Parsing and checking happen here, and the summary message is taken right after, so
			// it is kept even if a later database insert fails.
			IElencoImport[] elencoImport = convalida.compute();
			// recupero il messaggio di riepilogo
			this.validateResult = convalida.messaggioDiRiepilogo();

			if (elencoImport != null) {
				Dettaglio[] dettagli;
				for (int i = 0, len = elencoImport.length; i < len; i++) {

					
					// The FNF flag of each front page comes from the arrival check when the
					// operation type text is exactly "Acquisti/Servizi ricevuti", and from the
					// shipment check otherwise.
					if(elencoImport[i].getFrontespizio().getTipoOperazione().getTipo().equals("Acquisti/Servizi ricevuti"))
						 elencoImport[i].getFrontespizio().setFNF(controllore.getObbligatoAttivo().getCheckArrivi());
					else
						elencoImport[i].getFrontespizio().setFNF(controllore.getObbligatoAttivo().getCheckSpedizioni());
					Presentazione p = new Presentazione(elencoImport[i].getFrontespizio().getNumRif(), elencoImport[i].getFrontespizio());
					// metto sul db il frontespizio
					ResultInsertFrontespizio resultfronte = (ResultInsertFrontespizio) DomainFacadeProxy
							.executeMethod("ProxyPresentazione.ProxyPresentazione()",
									"insertPresentazione",
									new Class[] { Presentazione.class },
									new Object[] { p });

					if (resultfronte.getIsErrore() == false)
						throw new Exception(
								"Errore durante inserimento di Presentazione nel DB");
					// The id returned for the front page is the Integer argument every detail
					// insert below receives, so it must be set before the detail loop.
					elencoImport[i].getFrontespizio().setDBID(resultfronte.getIdFrontespizio());

					dettagli = elencoImport[i].getDettagli();
					if (dettagli != null) {
						for (Dettaglio dettaglio : dettagli) {
							
							// Zero placeholders are blanked before insert: a nomenclature of
							// "00000000" and a mass, supplementary unit or statistical value of
							// "0" become empty strings, while null fields are left as they are.
							if(dettaglio.getNomenclatura() !=null && dettaglio.getNomenclatura().equalsIgnoreCase("00000000"))
								dettaglio.setNomenclatura("");
							if(dettaglio.getMassaNetta() != null && dettaglio.getMassaNetta().equalsIgnoreCase("0"))
								dettaglio.setMassaNetta("");
							if(dettaglio.getUnitaSupplementare() != null && dettaglio.getUnitaSupplementare().equalsIgnoreCase("0"))
								dettaglio.setUnitaSupplementare("");
							if(dettaglio.getValoreStatistico() != null && dettaglio.getValoreStatistico().equalsIgnoreCase("0"))
								dettaglio.setValoreStatistico("");
							
							boolean resultdetail = ((Boolean) DomainFacadeProxy
									.executeMethod("Sezione.addDettaglio()",
											"insertDettaglio",
											new Class[] { Dettaglio.class,
													Integer.class },
											new Object[] {
													dettaglio,
													new Integer(elencoImport[i]
															.getFrontespizio()
															.getDBID()) }))
									.booleanValue();
							if (resultdetail == false)
								throw new Exception(
										"Errore durante inserimento di Dettaglio nel DB");

						}
					}
				}
			}

			close();
		} catch (Exception e) {
			// Any failure, in reset, parsing or either insert, is printed and turned into a false
			// result after closing the parser.
			e.printStackTrace();
			try {
				close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			return false;
		}

		return true;
	}

	public String getValidateResult() {
		return validateResult;
	}

	class TaskVerifica implements Task {
		private ParserBufferedReader p;
		private int length;

		/**
		 * Reads the whole file once with its own reader to count lines, blank ones included. A
		 * line that is empty after trimming sets the outer summary to a fixed not-acquired
		 * message, which validate replaces once ConvalidaRecordsImport.compute returns.
		 */
		TaskVerifica(ParserBufferedReader p, File file)
				throws FileNotFoundException, IOException {
			this.p = p;
			length = 0;
			BufferedReader r = new BufferedReader(new FileReader(file));
			String tmp = null;
			boolean finish = false;
			while (!finish) {
				tmp = r.readLine();
				if (tmp == null)
					finish = true;
				else if (tmp.trim().equals("")) {
					validateResult = "---------------------------------- INTRAWEB Versione 11.0.4.0 - Luglio 2010 ----------------------------------\r\n\r\n";
					validateResult += "Risultato dell'operazione di import\r\n\r\n";
					validateResult += "Sono presenti righe vuote a fine file.\r\n\r\n";
					validateResult += "Elenco non acquisito.\r\n\r\n";
					validateResult += "--------------------------------------------------------------------------------\r\n\r\n";

				}

				length++;
			}
			System.out.println("lunghezza del task di verifica: " + length);
			r.close();
		}

		public int getLength() {
			return length;
		}

		public int getCurrent() {
			return p.getLineRead();
		}

		void setParser(ParserBufferedReader p) {
			this.p = p;
		}

		/**
		 * Progress is finished when the current parser has read exactly as many lines as the
		 * constructor counted.
		 */
		public boolean done() {
			return (length == getCurrent());
		}

	}

}
