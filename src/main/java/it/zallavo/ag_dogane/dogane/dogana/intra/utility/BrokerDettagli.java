/*
 * Wraps one import file for detail checking. validate and getDettagli each reopen the file through
 * a fresh ParserBufferedReader, run ConvalidaRecords or ImporterDettagli over it and close it.
 * TaskVerifica reports progress as lines read out of the total counted at construction. Failures
 * are printed rather than thrown, giving false or null.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class BrokerDettagli implements Serializable {
	private String validateResult;

	private File file;

	private TaskVerifica task;

	private ParserBufferedReader parser;

	public BrokerDettagli(File file) throws FileNotFoundException, IOException {
		this.file = file;
		BufferedReader reader = new BufferedReader(new FileReader(file));
		parser = new ParserBufferedReader(reader);
		task = new TaskVerifica(parser, file);
	}

	/**
	 * Closes the current parser and reopens the file, so each run starts at its first line. The
	 * task is updated so its progress follows the new parser.
	 */
	private void reset() throws FileNotFoundException, IOException {
		if (parser != null) {
			parser.close();
		}
		BufferedReader reader = new BufferedReader(new FileReader(file));
		parser = new ParserBufferedReader(reader);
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
	 * Returns null on any exception, after attempting to close the parser.
	 */
	public Vector getDettagli(FormatoImport formato, int annoCorrente) {
		try {
			this.reset();
			Vector vector = new ImporterDettagli(parser).getDettagli(formato, annoCorrente);
			this.close();
			return vector;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				this.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * On success the result string is kept in validateResult, which stays null until a validate
	 * succeeds.
	 */
	public boolean validate() {
		try {
			this.reset();
			validateResult = new ConvalidaRecords(parser).computeResultString();
			this.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String getValidateResult() {
		return validateResult;
	}

	class TaskVerifica implements Task {
		private ParserBufferedReader parser;

		private int length;

		/**
		 * Counts lines through a separate reader, so the parser's position is unaffected.
		 */
		TaskVerifica(ParserBufferedReader b, File file) throws FileNotFoundException, IOException {
			parser = b;
			length = 0;

			// conta le righe del file per l'avanzamento della verifica
			BufferedReader reader2 = new BufferedReader(new FileReader(file));
			String str = null;
			while ((str = reader2.readLine()) != null) {
				length++;
			}
			reader2.close();
		}

		public int getLength() {
			return length;
		}

		public int getCurrent() {
			return parser.getLineRead();
		}

		void setParser(ParserBufferedReader b) {
			parser = b;
		}

		/**
		 * Done when lines read equal the counted total, for example 120 of 120.
		 */
		public boolean done() {
			return length == getCurrent();
		}
	}
}
