package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Vector;

/**
 * Lettura dei dettagli da un file con un formato di import salvato: file di testo delimitato
 * oppure foglio Excel (formato con delimitatore '\uffff', il separatore di ExcelReader).
 */
public class BrokerDettagliImport {

	private File file;

	public BrokerDettagliImport(File file) throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		this.file = file;
	}

	/**
	 * I dettagli letti dal file, null se l'import non e' andato a buon fine.
	 */
	public Vector getDettagli(FormatoImport formato, int annoPresentazione) {
		ParserBufferedReader parser = null;
		try {
			ReaderDettagli reader;
			if (formato.getDelimitatore() == '\uffff') {
				reader = new ExcelReader(file);
			} else {
				parser = new ParserBufferedReader(file);
				reader = parser;
			}
			return new ImporterDettagli(reader).getDettagli(formato, annoPresentazione);
		} catch (Exception e) {
			e.printStackTrace();
			MsgView.error("Impossibile importare i dettagli dal file selezionato.");
			return null;
		} finally {
			try {
				if (parser != null) {
					parser.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
