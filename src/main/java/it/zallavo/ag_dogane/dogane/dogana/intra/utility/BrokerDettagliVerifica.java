/*
 * Runs a local check of a summary-list file. The constructor opens the file through a
 * ParserBufferedReader, and a TaskVerifica counts its lines for progress. validate reopens the
 * file and stores the text produced by ConvalidaRecords. validate leaves the parser open, and
 * callers release it with closeParser.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

public class BrokerDettagliVerifica implements Serializable {

	private String validateResult;
	private File file;
	private TaskVerifica task;
	private ParserBufferedReader parser;

	public BrokerDettagliVerifica(File file) throws FileNotFoundException,
			IOException {
		this.file = file;
		BufferedReaderRigheDettaglio r;
		FileReader fr = new FileReader(this.file);
		r = new BufferedReaderRigheDettaglio(fr);
		parser = new ParserBufferedReader(r);
		task = new TaskVerifica(parser, file);
	}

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

	/**
	 * If reopening or ConvalidaRecords throws, this returns false and leaves the previous summary
	 * unchanged. On success the summary is replaced by the checker's result string.
	 */
	public boolean validate() {
		try {
			reset();
			validateResult = new ConvalidaRecords(parser).computeResultString();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	
	public void closeParser()throws IOException{
		if (parser != null ) parser.close();
	}

	public String getValidateResult() {
		return validateResult;
	}

	class TaskVerifica implements Task {
		private ParserBufferedReader p;
		private int length;

		/**
		 * Counts every line of the file with a separate reader. Any line that is blank after
		 * trimming sets the summary to a fixed error message, which a successful validate later
		 * overwrites.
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
					validateResult += "Controllo locale degli elenchi riepilogativi\r\n\r\n";
					validateResult += "Sono presenti righe vuote a fine file.\r\n\r\n";
					validateResult += "Controllo elenco terminato con rilevazione di errori.\r\n\r\n";
					validateResult += "--------------------------------------------------------------------------------\r\n\r\n";

				}

				length++;
			}
			System.out.println("lunghezza del task di verifica: " + length);
			if (r!=null ) r.close();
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
		 * Done once the current parser's read count equals the counted length.
		 */
		public boolean done() {
			return (length == getCurrent());
		}

	}
}
