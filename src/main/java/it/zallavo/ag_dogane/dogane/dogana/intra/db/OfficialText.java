/*
 * Loads official-text entries into the OfficialText table: ReadTab_OfficialText parses the file,
 * and inserisci binds each ElemTab_OfficialText to one eleven-column insert over a
 * Conv_ConnessioneJdbc connection opened for the call. Blank or placeholder text fields are stored
 * as SQL NULL, while booleans and shorts are bound as their string forms.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ElemTab_OfficialText;
import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ReadTab_OfficialText;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class OfficialText {
	private Connection connJdbcNew = null;
	private Conv_ConnessioneJdbc myConnJdbcNew = null;

	/**
	 * Loads ./update/officialtext.txt into OfficialText; time is passed through to
	 * ReadTab_OfficialText. Only SQLException is caught here. Returns true once any row is
	 * inserted, and false after an SQLException.
	 */
	public boolean inserisci(int time) {

		boolean esito = false;

		try {
			myConnJdbcNew = new Conv_ConnessioneJdbc();
			connJdbcNew = myConnJdbcNew.getConn();

			String sqlLiteral = "";
			String CN8Code = "";
			String Description = "";
			String SUQualifier = "";
			String IsNewOrChanged = "";
			String FootNoteRef = "";
			String OffKey = "";
			String SelfExpText = "";

			String percorsoFile = "./update/officialtext.txt";

			ReadTab_OfficialText read = null;
			BufferedReader bufR = null;

			// The outer try catches only SQLException, so file errors are swallowed here; read
			// stays null if FileReader or the reader constructor throws.
			try {
				bufR = new BufferedReader(new FileReader(percorsoFile));
				read = new ReadTab_OfficialText(bufR, time);
			} 
			catch (FileNotFoundException e) {
			} 
			catch (IOException ioe) {
			}
			// file missing or unreadable: nothing to insert
			if (read == null) {
				// The connection may be null if Conv_ConnessioneJdbc failed to open it, hence the
				// check before close.
				if (connJdbcNew != null)
					connJdbcNew.close();
				return (esito);
			}
			Vector vettoreInsert = read.getVettTab();
			ElemTab_OfficialText aElem = null;

			PreparedStatement stmtJdbcFormula;
			String sqlInsertFormula;

			int ret = 0;

			for (int i = 0; i < vettoreInsert.size(); i++) {
				aElem = (ElemTab_OfficialText) vettoreInsert.elementAt(i);
				CN8Code    = aElem.get_CN8Code();
				Description = aElem.get_Description();
				SUQualifier = aElem.get_SUqualifier();
				IsNewOrChanged = aElem.get_IsNewOrChanged();
				FootNoteRef  = aElem.get_FootNoteRef();
				boolean IsOther = aElem.get_IsOther();
				short validfrom = aElem.get_validfrom();
				short validto   = aElem.get_validto();
				OffKey = aElem.get_OffKey();
				boolean Selected = aElem.get_Selected();
				SelfExpText = aElem.get_SelfExpText();

				// A blank CN8 code such as "   " becomes null and is bound as SQL NULL; a
				// non-blank one is bound untrimmed.
				if (CN8Code == null ||  CN8Code.trim().equals(""))
					CN8Code = null;

				// The literal text "null" also maps to SQL NULL; the match is case-sensitive, so
				// "NULL" is stored as is.
				if (SUQualifier == null || SUQualifier.trim().equals("") || SUQualifier.equals("null"))
						SUQualifier = null;

				// Only N survives, in whatever case it was read, so "n" is stored as "n" while "C"
				// or "Y" becomes NULL.
				if ((IsNewOrChanged == null ) || (!IsNewOrChanged.equalsIgnoreCase("N")))
					IsNewOrChanged = null;

				if (FootNoteRef == null ||  FootNoteRef.trim().equals(""))
					FootNoteRef = null;
				

					sqlInsertFormula = 	"INSERT INTO OfficialText " + 
						"(CN8Code,Description,SUQualifier,IsNewOrChanged,FootNoteRef,IsOther,validfrom,validto,OffKey,Selected,SelfExpText) " + 
						"\tVALUES\t(?,?,?,?,?,?,?,?,?,?,?)";

					stmtJdbcFormula = connJdbcNew.prepareStatement(sqlInsertFormula);

					if (CN8Code == null)
						stmtJdbcFormula.setNull(1, Types.VARCHAR);
					else
						stmtJdbcFormula.setString(1, CN8Code);

					stmtJdbcFormula.setString(2, Description.trim());
				
					if (SUQualifier == null)
						stmtJdbcFormula.setNull(3, Types.VARCHAR);
					else
						stmtJdbcFormula.setString(3, SUQualifier);

					if (IsNewOrChanged == null)
							stmtJdbcFormula.setNull(4, Types.VARCHAR);
					else
						stmtJdbcFormula.setString(4, IsNewOrChanged);

					if (FootNoteRef == null)
						stmtJdbcFormula.setNull(5, Types.VARCHAR);
					else
						stmtJdbcFormula.setString(5, FootNoteRef.trim());

					// Booleans bind as "true" or "false" and shorts as decimal text, e.g.
					// validfrom 1 binds "1".
					stmtJdbcFormula.setString(6, String.valueOf(IsOther));
					stmtJdbcFormula.setString(7, String.valueOf(validfrom));
					stmtJdbcFormula.setString(8, String.valueOf(validto));
					stmtJdbcFormula.setString(9, OffKey.trim());
					stmtJdbcFormula.setString(10, String.valueOf(Selected));

					// A non-blank SelfExpText is bound untrimmed, while FootNoteRef above is
					// trimmed.
					if (SelfExpText == null || SelfExpText.trim().equals(""))
						stmtJdbcFormula.setNull(11, Types.VARCHAR);
					else
						stmtJdbcFormula.setString(11, SelfExpText);

				ret += stmtJdbcFormula.executeUpdate();
				stmtJdbcFormula.close();

				// ret sums the update counts, so esito becomes true at the first inserted row and
				// stays true unless an SQLException follows.
				if (ret > 0)
					esito = true;


			}

			connJdbcNew.commit();
			connJdbcNew.close();
		} catch (SQLException sqe) {
			// With no finally block in this method, chiudi is called only on this error path.
			esito = false;
			sqe.printStackTrace();
			Conv_ConnessioneJdbc.chiudi(connJdbcNew);
		}

		return (esito);
	}

}
