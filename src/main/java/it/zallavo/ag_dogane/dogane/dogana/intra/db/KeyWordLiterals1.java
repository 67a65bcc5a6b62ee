/*
 * Does the same load as KeyWordLiterals, but for the 2004 file and the Keywordliterals1 table. The
 * reader parses the file into a Vector, and each element becomes one prepared insert of its
 * trimmed KeyWord and Key. A single commit follows the loop. The finally block passes the
 * connection to Conv_ConnessioneJdbc.chiudi.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ElemTab_KeywordLiterals_2003_2004;
import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ReadTab_KeywordLiterals_2003_2004;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Vector;

public class KeyWordLiterals1 {
	private Connection connJdbcNew = null;
	private Conv_ConnessioneJdbc myConnJdbcNew = null;

	/**
	 * Loads ./update/KeywordLiterals_2004.txt into Keywordliterals1. Unlike the other loaders, any
	 * Throwable, including one caused by a null connection, is logged through GestoreEccezioni.
	 * Returns true once any row is inserted.
	 */
	public boolean inserisci() {
		boolean esito = false;

		try {
			myConnJdbcNew = new Conv_ConnessioneJdbc();
			connJdbcNew = myConnJdbcNew.getConn();

			String sqlLiteral = "";
			String KeyWord    = "";
			String Key        = "";

			BufferedReader bufR = new BufferedReader(new FileReader("./update/KeywordLiterals_2004.txt"));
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

					sqlInsertFormula = "INSERT INTO Keywordliterals1 (KeyWord,Key) VALUES (?,?)";

				stmtJdbcFormula = connJdbcNew.prepareStatement(sqlInsertFormula);
				// Both values are trimmed, so a null field throws a NullPointerException, which
				// the Throwable catch logs instead of passing on.
				stmtJdbcFormula.setString(1, KeyWord.trim());
				stmtJdbcFormula.setString(2, Key.trim());
				
				ret += stmtJdbcFormula.executeUpdate();
				stmtJdbcFormula.close();

				if (ret > 0)
					esito = true;


			}
			// The commit and close are reached only if every row succeeds. After an exception,
			// chiudi does the cleanup.
			connJdbcNew.commit();
			connJdbcNew.close();
		}  catch (Throwable thwExc) {
			// The catch leaves esito unchanged, so a failure after the first counted insert still
			// returns true, while a failure before any insert returns false.
			GestoreEccezioni gestEcc = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc.scriviErroreSuLogErr("ERRORE IN KEYWORDSLITERALS1",thwExc);
		} finally {
			Conv_ConnessioneJdbc.chiudi(connJdbcNew);
		}

		return (esito);
	}
}
