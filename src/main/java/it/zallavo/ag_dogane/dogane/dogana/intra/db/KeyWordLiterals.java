/*
 * Reads keyword and key pairs from a text file through ReadTab_KeywordLiterals_2003_2004 and
 * inserts each pair into a database table, using a connection obtained from Conv_ConnessioneJdbc.
 * The reader parses the whole file before any insert. The loop then prepares, runs and closes one
 * statement per element, and a single commit follows. The finally block hands the connection to
 * Conv_ConnessioneJdbc.chiudi.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ElemTab_KeywordLiterals_2003_2004;
import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ReadTab_KeywordLiterals_2003_2004;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class KeyWordLiterals {
	private Connection connJdbcNew = null;
	private Conv_ConnessioneJdbc myConnJdbcNew = null;

	/**
	 * Loads ./update/KeywordLiterals_2003.txt into Keywordliterals; KeyWordLiterals1 handles the
	 * 2004 file. Returns true once any row is inserted, false after an SQL error. File and SQL errors
	 * are swallowed, and earlier rows stay in place.
	 */
	public boolean inserisci() {
		boolean esito = false;

		try {
			myConnJdbcNew = new Conv_ConnessioneJdbc();
			// A null connection ends in a NullPointerException that reaches the caller, because
			// only file and SQL exceptions are caught.
			connJdbcNew = myConnJdbcNew.getConn();

			String sqlLiteral = "";
			String KeyWord    = "";
			String Key        = "";

			BufferedReader bufR = new BufferedReader(new FileReader("./update/KeywordLiterals_2003.txt"));
			ReadTab_KeywordLiterals_2003_2004 keyLit = new ReadTab_KeywordLiterals_2003_2004(bufR);
			Vector vettTab = keyLit.getVettTab();

			PreparedStatement stmtJdbcFormula;
			String sqlInsertFormula;
			ElemTab_KeywordLiterals_2003_2004 elemTab;

			int ret = 0;

			for (int i = 0; i < vettTab.size(); i++) {
				elemTab = (ElemTab_KeywordLiterals_2003_2004) vettTab.elementAt(i);

				KeyWord = elemTab.get_KeyWord();
				Key     = elemTab.get_Key();

					sqlInsertFormula = "INSERT INTO Keywordliterals (KeyWord,Key) VALUES (?,?)";

				stmtJdbcFormula = connJdbcNew.prepareStatement(sqlInsertFormula);
				// Both values are trimmed, so neither may be null.
				stmtJdbcFormula.setString(1, KeyWord.trim());
				stmtJdbcFormula.setString(2, Key.trim());
				
				// ret adds up the update counts, so counts of 1 and then 0 give 1, and esito stays
				// true.
				ret += stmtJdbcFormula.executeUpdate();
				stmtJdbcFormula.close();

				if (ret > 0)
					esito = true;


			}
			connJdbcNew.commit();
			connJdbcNew.close();
		} catch (FileNotFoundException e) {
	
		} catch (IOException ioe) {
		} catch (SQLException sqe) {
			// This also turns back a true set by earlier rows, even though those rows may already
			// be written.
			esito = false;
			sqe.printStackTrace();
		} finally {
			Conv_ConnessioneJdbc.chiudi(connJdbcNew);
		}

		return (esito);
	}
}
