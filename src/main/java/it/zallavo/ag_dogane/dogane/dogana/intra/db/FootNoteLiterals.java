/*
 * Fills the FootNoteLiterals table from a text file: ReadTab_FootNoteLiterals parses the file into
 * a Vector of ElemTab_FootNoteLiterals, and inserisci inserts each element as one row over a
 * Conv_ConnessioneJdbc connection opened for that call.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ElemTab_FootNoteLiterals;
import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ReadTab_FootNoteLiterals;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class FootNoteLiterals {
	private Connection connJdbcNew = null;
	private Conv_ConnessioneJdbc myConnJdbcNew = null;

	/**
	 * Loads ./update/FootNoteLiterals.txt into FootNoteLiterals. Returns true once any row is
	 * inserted, false after an SQL error. File and SQL errors are swallowed, so rows inserted before
	 * an error remain.
	 */
	public boolean inserisci() {
		boolean esito = false;

		try {
			myConnJdbcNew = new Conv_ConnessioneJdbc();
			connJdbcNew = myConnJdbcNew.getConn();

			String sqlLiteral = "";
			String KeyWord    = "";
			String Key        = "";

			BufferedReader bufR = new BufferedReader(new FileReader("./update/FootNoteLiterals.txt"));
			ReadTab_FootNoteLiterals read = new ReadTab_FootNoteLiterals(bufR);
			Vector vettTab = read.getVettTab();

			PreparedStatement stmtJdbcFormula;
			String sqlInsertFormula;
			ElemTab_FootNoteLiterals elemTab;

			int ret = 0;

			// Rows go in the order the reader returned them; an empty Vector inserts nothing and
			// esito stays false.
			for (int i = 0; i < vettTab.size(); i++) {
				elemTab = (ElemTab_FootNoteLiterals) vettTab.elementAt(i);

				KeyWord = elemTab.get_KeyWord();
				Key     = elemTab.get_Key();

					sqlInsertFormula = "INSERT INTO FootNoteLiterals (key,text) VALUES (?,?)";

				// Each row gets its own statement, and the finally block closes it even when
				// executeUpdate throws.
				stmtJdbcFormula = connJdbcNew.prepareStatement(sqlInsertFormula);
				try {
					// get_KeyWord fills column key and get_Key fills column text, both trimmed,
					// whereas FootNoteCodes binds get_Key first.
					stmtJdbcFormula.setString(1, KeyWord.trim());
					stmtJdbcFormula.setString(2, Key.trim());
					
					// ret sums update counts over the loop, so esito turns true at the first
					// inserted row, e.g. counts 0 then 1 give true.
					ret += stmtJdbcFormula.executeUpdate();
				} finally {
					stmtJdbcFormula.close();
				}

				if (ret > 0)
					esito = true;


			}
			connJdbcNew.commit();
		} catch (FileNotFoundException e) {
	
		} catch (IOException ioe) {
		} catch (SQLException sqe) {
			esito = false;
			sqe.printStackTrace();
		} finally {
			Conv_ConnessioneJdbc.chiudi(connJdbcNew);
		}

		return (esito);
	}
}
