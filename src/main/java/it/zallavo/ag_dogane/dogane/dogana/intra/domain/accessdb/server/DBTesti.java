package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.TestoAutoEsplicativo;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.TestoUfficiale;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.VectorDiRicerca;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

/**
 * La classe DBTesti definisce l'accesso ai testi della nomenclatura e eredita
 * dalla classe DB dei metodi per l'accesso ai dati contenuti
 * nel DB
 *
 */
public class DBTesti extends DB {

	/*
	 * Dichiara le strutture dati in cui caricare i dati estratti dal DB
	 * 
	 * vectorTestiUfficiali e' istanza di VectorDiRicerca 
	 * contiene oggetti TestoUfficiale
	 * si tratta di un vettore usato per consentire la ricerca per prefisso
	 * o la ricerca binaria sul vettore
	 * 
	 * vectorTestiAuto e' instanza di VectorDiRicerca
	 * contiene oggetti TestoAutoEsplicativo
	 * e' il vettore delle note auto-esplicative
	 * 
	 * vectorParoleChiave e' un vettore di String 
	 * con i dati del vettore delle parole chiave
	 * 
	 */
	private static VectorDiRicerca vectorTestiUfficiali = null;
	/**
	 * These caches are static, so every DBTesti instance shares them. Loading a different year
	 * replaces them for all callers.
	 */
	private static VectorDiRicerca vectorTestiAuto = null;
	private static Vector vectorParoleChiave = null;
	
	/**
	 * Year used by ricercaParolechiave to choose between the current-year and previous-year
	 * tables.
	 */
	Integer annoParoleChiave;
	
	/**
	 * Crea una nuova istanza della classe DBTesti
	 * 
	 */
	public DBTesti() {
	}

	public DBTesti( Integer d ) {
		annoParoleChiave = d;
	}
	
	
	/**
	 * Restituisce il testo della nomenclatura per un determinato capitolo.
	 * Interroga la tabella texts tramite il campo offkey.
	 *
	 * @param	offkey	la chiave del testo richiesto
	 *
	 * @return	restituisce il testo richiesto
	 */
	public String getTestoCapitolo(String offkey) {
		System.out.println("DBTesti::getTestoCapitolo");
		String res = null;

		ResultSet risultato = null;               // contiene i dati estratti dal DB

		try {
			// Definisce ed esegue la query per la ricerca del testo del capitolo
			String query = "select text from texts where offkey =?";
			// Only the first matching row is returned. No row, or an SQL error, gives null.
			setPreparedStatement(query, 2);
			prepStmt.setString(1, offkey);
			risultato = execute();

			// Copia il testo nella stringa di ritorno
			if (risultato != null)
				if (risultato.next())
					res = risultato.getString("text");

			// Chiude la connessione con il database
			endSelect();

		} catch (SQLException ecc) {
			// In caso di errore chiude la connessione con il database
			endSelect(ecc);

			// Ritorna null
			res = null;
		}

		// Rilascia le risorse
		risultato = null;

		// Ritorna il risultato della ricerca
		return res;
	}

	/**
	 * Restituisce le note di un particolare cn8code.
	 * Interroga le tabelle delle note e dei testi tramite
	 * i campi offkey e cn8code.
	 *
	 * @param	cn8code	il codice cn8 di cui si desiderano le note
	 *
	 * @return	una stringa contenente il testo delle note
	 */
	public String getNote(String cn8code) {
		System.out.println("DBTesti::getNote = " + cn8code);
		String res = null;    // Stringa contenente le note

		ResultSet risultato = null;                // contiene i dati estratti dal DB

		// A null code returns null without touching the database.
		if (cn8code != null) {

			try {
				// Definisce ed esegue la query per la ricerca dell'offkey
				// del codice
				String query = "select offkey from officialtext where cn8code =?";
				// Looks up the spaced code form and uses only the first officialtext row.
				String codicePreparato = preparaCodice(cn8code);
				setPreparedStatement(query, 2);
				prepStmt.setString(1, codicePreparato);
				risultato = execute();

				// considera il primo record
				if (risultato != null)
					if (risultato.next()) {
						// The footnote text linked to this offkey takes precedence. The texts
						// table is read only when no footnote row exists.
						String offkey = risultato.getString("offkey");
						
						query = "select text from footnotecodes, footnoteliterals where footnotecodes.offkey =? and footnotecodes.refliteral = footnoteliterals.key";
						setPreparedStatement(query, 2);
						prepStmt.setString(1, offkey);
						risultato = execute();
						
						// Copia il testo della nota nella stringa di ritorno,
						// altrimenti lo cerca tra i testi
						if (risultato != null && risultato.next())
							res = risultato.getString("text");
						else
						{
							query = "select text from texts where offkey = ?";
							setPreparedStatement(query, 2);
							prepStmt.setString(1, offkey);
							risultato = execute();
							// Copia il testo nella stringa di ritorno
							if (risultato != null)
								if (risultato.next())
									res = risultato.getString("text");
						}
						
				}

				// Chiude la connessione con il database
				endSelect();

			} catch (SQLException ecc) {
				// In caso di errore chiude la connessione con il database
				endSelect(ecc);

				// Ritorna null
				res = null;
			}

			risultato = null;
		}

		// Ritorna il risultato della ricerca
		return res;
	}

	/**
	 * Restituisce la prima parola chiave che inizia con il prefisso dato.
	 * 
	 * @param	p		Il prefisso della parola chiave da cercare
	 * 
	 * @return	La prima parola chiave presente o NULL
	 */
	public String cercaPrimaParolaChiave(String p)
	{
		String res = null;

		String query = "select keyword from keywordliterals where keyword like ?" ;

		
		try{
			setPreparedStatement(query, 2);
			// The prefix goes into LIKE as given, so % or _ inside it act as wildcards. With no
			// ORDER BY, "first" is whichever row the database returns first.
			prepStmt.setString(1, p + "%");
			ResultSet r = execute();

			if(r != null && r.next())
				res = r.getString("keyword");

			endSelect();
		}catch(SQLException e){
			endSelect(e);
			e.printStackTrace();
			res = null;
		} // Try-catch

		return res;
	} // cercaPrimaParolaChiave
	
	/**
	 * Restituisce la prima parola chiave che inizia con il prefisso dato,
	 * cercando nella tabella dell'anno corrente o in quella precedente.
	 * 
	 * @param	p		La parola chiave da cercare
	 * @param	d		L'anno
	 * 
	 * @return	La prima parola chiave presente o NULL
	 */
	public String cercaPrimaParolaChiave(String p, Integer d)
	{
		String res = null;
		String query = "";
		
		String app = d.toString();
		
		int n = Integer.parseInt(app);
		
		Calendar ca = Calendar.getInstance();
		int	ny = ca.get(Calendar.YEAR);
		// Only the current calendar year uses keywordliterals1. Any other year, not just the
		// previous one, falls back to keywordliterals.
		if (n == ny)
		{
			query = "select keyword from keywordliterals1 where keyword like ?" ;
		}
		else
		{
			query = "select keyword from keywordliterals where keyword like ?" ;
		}
	

		try{
			setPreparedStatement(query, 2);
			prepStmt.setString(1, p + "%");
			ResultSet r = execute();

			if(r != null && r.next())
				res = r.getString("keyword");

			endSelect();
		}catch(SQLException e){
			endSelect(e);
			e.printStackTrace();
			res = null;
		} // Try-catch

		return res;
	} // cercaPrimaParolaChiave

	/**
	 * Carica la lista delle parole chiave dal database per l'anno indicato.
	 * 
	 * @param	d	L'anno
	 * 
	 * @return 	Il vettore delle parole chiave in formato String
	 */
	public Vector getListaParoleChiave(Integer d) {
		
		// Also sets annoParoleChiave, which later ricercaParolechiave calls read. The static list is
		// replaced, so the no-argument overload returns this year's list afterwards.
		annoParoleChiave = d;
		vectorParoleChiave = new Vector();			
				
		ResultSet risultato = null;
		
		int n;
		
		try{
			n = Integer.parseInt(annoParoleChiave.toString());	
			Calendar ca = Calendar.getInstance();
			int	ny = ca.get(Calendar.YEAR);
			
			if (n == ny)
					setPreparedStatement("select keyword from keywordliterals1 order by keyword", 2);
			// Any other year reads keywordliterals, as cercaPrimaParolaChiave(p, d) does.
			if (n != ny)
					setPreparedStatement("select keyword from keywordliterals order by keyword", 2);

			risultato = execute();
			
			if (risultato != null){
				while (risultato.next()) {
					vectorParoleChiave.add(risultato.getString("keyword"));
				}
			}
			endSelect();
			
		}catch(SQLException e){
			endSelect(e);
			e.printStackTrace();
			vectorParoleChiave = null;
		}
		
		risultato = null;
		
		return vectorParoleChiave;
		
	} // getListaParoleChiave
	
	/**
	 * Carica la lista delle parole chiave dal database.
	 * 
	 * @return 	Il vettore delle parole chiave in formato String
	 */
	public Vector getListaParoleChiave() {

		// Loaded once and kept in the shared static field. After a failure it stays null, so the
		// next call retries.
		if (vectorParoleChiave == null) {			// carica il vettore delle parole in memoria
			vectorParoleChiave = new Vector();			
					
			ResultSet risultato = null;
			
			try{
				setPreparedStatement("select keyword from keywordliterals order by keyword", 2);
				risultato = execute();
				
				if (risultato != null){
					while (risultato.next()) {
						vectorParoleChiave.add(risultato.getString("keyword"));
					}
				}
				endSelect();
				
			}catch(SQLException e){
				endSelect(e);
				e.printStackTrace();
				vectorParoleChiave = null;
			}
			
			risultato = null;
		}
		
		return vectorParoleChiave;

	}

	/**
	 * Ricerca testuale nelle descrizioni dei testi ufficiali.
	 * 
	 * @param term I termini da cercare nelle descrizioni
	 * @return Il vettore degli offkey dei capitoli che contengono i termini
	 */
	public Vector ricercaTestoLiberoAutoEsplicativi(Vector term) {

		Vector res = new Vector();						// contiene il vettore res
		Vector prefissi = new Vector();						// Elementi idonei alla ricerca
		ResultSet risultato = null;
		
		String q = "";

		if (term != null) {

			// Per tenere il numero di millisecondi impiegati
			long stat1 = System.currentTimeMillis();

			q = "select offkey, description from officialtext where ";
					
			// Scandisce gli elementi
			Enumeration e = term.elements();
			while (e.hasMoreElements()) {

				e.nextElement();

				// Each term adds one placeholder joined by OR. The parameters below must be bound
				// in the same enumeration order.
				q = q + "upper(DESCRIPTION) like upper(?) OR ";
				
			}

			// Removes the trailing " OR " (4 characters) left by the loop.
			q = q.substring(0, q.length() - 4);
			
			q = q + " order by offkey";

			try {

				setPreparedStatement(q, 2);

				// Imposta i termini cercati come parametri della query
				int p = 1;
				Enumeration g = term.elements();
				while (g.hasMoreElements()) {
					prepStmt.setString(p++, "%" + (String) g.nextElement() + "%");
				}

				risultato = execute();

				String s = null;			// Il prefisso di quattro caratteri dell'offkey
				int end = 0;
				char x, y;
				
				// Scandisce i risultati
				while (risultato.next()) {
					
					boolean exit = false;
					
					int i = 0;
					// Both sides are upper-cased so the boundary check matches the
					// case-insensitive LIKE used in the query.
					String testo = risultato.getString("description").toUpperCase();
					
					// Scarta il record se un termine e' parte di una parola piu' lunga

					Enumeration f = term.elements();
					while (f.hasMoreElements()) {

						String t = (String) f.nextElement();

						t = t.toUpperCase();
				
						// Only the first occurrence of each term is checked. If any term touches a
						// letter on either side, the whole row is discarded, so "SALE" inside
						// "SALES" drops the row. A term that does not occur at all does not
						// discard the row.
						i = testo.indexOf(t);

						if (i != -1){						
							end = i + t.length();
							
							if (i > 0){
								x = testo.charAt(i-1);

								// The bounds are the ASCII letters A–Z (65–90) and a–z (97–122).
								// Accented letters, digits and punctuation count as word
								// boundaries.
								if ( (x > 64 && x < 91) || (x > 96 && x < 123))
									exit = true;
							}
								
							if (end < testo.length()){
								y = testo.charAt(end);
								
								if ( (y > 64 && y < 91) || (y > 96 && y < 123))
										exit = true;
							}
						}							
					} // scansiona i termini
					
					if (exit == false)
					{						
						String s1 = risultato.getString("offkey");
						
						s = null;
							
						// Results are grouped by the first 4 characters of offkey. An offkey
						// shorter than 4 characters, or null, contributes nothing.
						if (s1 != null && !s1.equals("") && s1.length() >= 4){
							s = s1.substring(0,4);
						}
							
						// Scandisce gli elementi (dal primo)
						boolean trovato = false;

						// A linear scan keeps prefissi free of duplicates while preserving the order
						// of first appearance, which follows the offkey ordering.
						for (i = 0; i < prefissi.size()  && trovato == false; i++) {

							String t1 = (String) prefissi.elementAt(i);

							if (t1.equals(s))
								trovato = true;
						}

						// Aggiunge l'elemento se necessario
						if (trovato == false) {

							if (s != null && !s.equals("")) {
								prefissi.add(s);
							}
								
						}
					}
					
				}

				endSelect();

				// Every offkey starting with a collected 4-character prefix is returned, not only
				// the matching rows. For example, prefix "0101" picks up every offkey beginning
				// with "0101".
				q = "SELECT DISTINCT(OFFKEY)FROM OFFICIALTEXT WHERE ";
				
				String temp1 = " OFFKEY LIKE '";
				
				for(int k = 0; k < prefissi.size(); k++){
					if (k != 0)
						q = q + " OR ";
					q = q + temp1 + prefissi.elementAt(k) + "%' ";
				}

				// With no prefixes collected, no second query runs and res stays empty.
				if(prefissi.size() != 0){
					q += " ORDER BY OFFKEY";
					setPreparedStatement(q, 2);

					risultato = execute();

					res = new Vector();

					// Copia nella struttura di ritorno i dati estratti dal DB
					while (risultato.next()) {
						s = StringUtility.filtraSpazi(risultato.getString("offkey"));
						res.add(s);
					}

					endSelect();
				}
			} catch (SQLException ecc) {
				endSelect(ecc);
				ecc.printStackTrace();
				res = new Vector();
			}

			// Rilascia le risorse
			prefissi = null;

			risultato = null;

			// Determina i milli-secondi totali
			long time2 = System.currentTimeMillis() - stat1;
			System.out.println("select testo libero " + time2);
		}
		
		System.out.println("Testi size: " + res.size());
		
		// Ritorna il vettore
		return res;

	} // ricercaTestoLiberoAutoEsplicativi
	
	/**
	 * Effettua una ricerca per parole chiave ritornando un vettore
	 * contenente i cn8 associati a tutte le parole chiave.
	 * 
	 * @param words		L'insieme delle parole chiave
	 * @param anno		L'anno
	 * 
	 * @return	un vettore contenete i cn8 validi
	 */
	public Vector ricercaParolechiave(Vector words, Integer anno) {
		
		Vector res = new Vector();
		
		// The year comes from the field annoParoleChiave, not from the anno argument. It is set by the
		// DBTesti(Integer) constructor or by getListaParoleChiave(Integer).
		String app = this.annoParoleChiave.toString();
		String q = "";
		int n = Integer.parseInt(app);
		Calendar ca = Calendar.getInstance();
		int	ny = ca.get(Calendar.YEAR);
		
		// se il vettore delle parole chiave non e' vuoto
		// ritorna tutti i cn8code che contengono tutte le parole chiave
		if (words != null && words.size() > 0) {
			long stat1, stat2, stat4; 			// Per tenere il numero di millisecondi impiegati
																	// nelle query
			
			// La tabella dipende dall'anno: keywordliterals per l'anno precedente,
			// keywordliterals1 per l'anno corrente
			stat1 = System.currentTimeMillis();
			// Only the current calendar year selects keywordliterals1. Any other year, not just
			// the previous one, reads keywordliterals, as cercaPrimaParolaChiave(p, d) does.
			if (n != ny)
				q = "select key from keywordliterals where ";
			if (n == ny)
				q = "select key from keywordliterals1 where ";

			Enumeration u = words.elements();
			while (u.hasMoreElements()) {
				u.nextElement();
				q = q + "keyword = ? OR ";
			}

			// Removes the trailing " OR " left after the last keyword placeholder.
			q = q.substring(0, q.length() - 4);
			
			String link = q;
			
			ResultSet risultato = null;
			Vector chiavi = new Vector();

			Double x1 = null;
			System.out.println("stat1 " + link);
			try {
				setPreparedStatement(link, 2);
				// Imposta le parole chiave come parametri della query
				int p = 1;
				Enumeration v = words.elements();
				while (v.hasMoreElements()) {
					prepStmt.setString(p++, (String) v.nextElement());
				}
				risultato = execute();
				if (risultato != null) {
					while (risultato.next()) {
						// Keys are read as doubles. Their string form below carries a decimal
						// part, so key 12 is written into the query as '12.0'.
						x1 = new Double(risultato.getDouble("key"));
						chiavi.add(x1);
					}
				}

				endSelect();

			} catch (SQLException ecc) {
				endSelect(ecc);
				ecc.printStackTrace();
				chiavi = new Vector();
			}

			risultato = null;
			
			stat2 = System.currentTimeMillis() - stat1;
			
			stat1 = System.currentTimeMillis();
			
			
			// If no word matched a keyword, the second query is skipped and an empty vector is
			// returned.
			if (chiavi.size() > 0) {
				// Query 2: intersezione dei cn8code associati a ciascuna chiave
				Double x = null;
				q = "";

				Enumeration t = chiavi.elements();
				while (t.hasMoreElements()) {
					x = (Double) t.nextElement();
					// Each key adds one select joined by INTERSECT. The result holds only cn8codes
					// linked to every key found. A word with no row in the keyword table adds no
					// key and so does not narrow the result.
					String d = x.toString();
					
					if (n != ny)
						q = q + "select cn8code from keywordcodes where key = '" + d + "' INTERSECT ";
					if (n ==ny)
						q = q + "select cn8code from keywordcodes1 where key = '" + d + "' INTERSECT ";

				}

				// Removes "INTERSECT " (10 characters) after the last select and leaves its
				// leading space.
				if(q.length() > 10)
					q = q.substring(0, q.length() - 10);
				
				q=q+" order by cn8code";

				try {
					setPreparedStatement(q, 2);

				risultato = execute();

				if (risultato != null) {
					while (risultato.next()) {
						res.add(StringUtility.filtraSpazi(risultato.getString("cn8code")));
					}
				}

				endSelect();

			} catch (SQLException ecc) {
				endSelect(ecc);
				ecc.printStackTrace();
				res = new Vector();
			}

				risultato = null;

				stat4 = System.currentTimeMillis() - stat1;
  
			} // se la query 1 ha restituito un vettore non vuoto
		}

		return res;
		
	}
	
	/**
	 * Effettua una ricerca per parole chiave ritornando un vettore
	 * contenente i cn8 associati a tutte le parole chiave.
	 * 
	 * @param words		L'insieme delle parole chiave
	 * 
	 * @return	un vettore contenete i cn8 validi
	 */
	public Vector ricercaParolechiave(Vector words) {
		
		Vector res = new Vector();
		
		String app = this.annoParoleChiave.toString();
		String q = "";
		int n = Integer.parseInt(app);
		Calendar ca = Calendar.getInstance();
		int	ny = ca.get(Calendar.YEAR);
		
		// se il vettore delle parole chiave non e' vuoto
		// ritorna tutti i cn8code che contengono tutte le parole chiave
		if (words != null && words.size() > 0) {
			long stat1, stat2, stat4; 			// Per tenere il numero di millisecondi impiegati
																	// nelle query
			
			// La tabella dipende dall'anno: keywordliterals per l'anno precedente,
			// keywordliterals1 per l'anno corrente
			stat1 = System.currentTimeMillis();
			if (n != ny)
				q = "select key from keywordliterals where ";
			if (n == ny)
				q = "select key from keywordliterals1 where ";

			Enumeration u = words.elements();
			while (u.hasMoreElements()) {
				u.nextElement();
				q = q + "keyword = ? OR ";
			}

			q = q.substring(0, q.length() - 4);
			
			String link = q;
			
			ResultSet risultato = null;
			Vector chiavi = new Vector();

			Double x1 = null;
			System.out.println("stat1 " + link);
			try {
				setPreparedStatement(link, 2);
				// Imposta le parole chiave come parametri della query
				int p = 1;
				Enumeration v = words.elements();
				while (v.hasMoreElements()) {
					prepStmt.setString(p++, (String) v.nextElement());
				}
				risultato = execute();
				if (risultato != null) {
					while (risultato.next()) {
							x1 = new Double(risultato.getDouble("key"));
							chiavi.add(x1);					
					}
				}

				endSelect();

			} catch (SQLException ecc) {
				endSelect(ecc);
				ecc.printStackTrace();
				chiavi = new Vector();
			}

			risultato = null;
			
			stat2 = System.currentTimeMillis() - stat1;
			
			System.out.println("primo select: " + (stat2));
			
			stat1 = System.currentTimeMillis();
			
			
			if (chiavi.size() > 0) {
				// Query 2: intersezione dei cn8code associati a ciascuna chiave
				Double x = null;
				q = "";

				Enumeration t = chiavi.elements();
				while (t.hasMoreElements()) {
					x = (Double) t.nextElement();
					String d = x.toString();
					
					if (n != ny)
						q = q + "select cn8code from keywordcodes where key = '" + d + "' INTERSECT ";
					if (n ==ny)
						q = q + "select cn8code from keywordcodes1 where key = '" + d + "' INTERSECT ";

				}

				if(q.length() > 10)
					q = q.substring(0, q.length() - 10);
				
				q=q+" order by cn8code";
				
				System.out.println("stat2 " + q);
				
				try {
					setPreparedStatement(q, 2);

				risultato = execute();

				if (risultato != null) {
					while (risultato.next()) {
							res.add(StringUtility.filtraSpazi(risultato.getString("cn8code")));
						}
				}
						

				endSelect();

			} catch (SQLException ecc) {
				endSelect(ecc);
				ecc.printStackTrace();
				res = new Vector();
			}

				risultato = null;

				stat4 = System.currentTimeMillis() - stat1;

				System.out.println("seconda select " + (stat4));
  
			} // se la query 1 ha restituito un vettore non vuoto
		}

		return res;
		
	}
	
	/**
	 * Di tipo accessorio, restituisce i diversi anni della nomenclatura.
	 * 
	 * @return 	Il vettore degli anni della nomenclatura in formato Integer.
	 */
	public Vector getAnniNomenclature()
	{
		System.out.println("DBTesti::getAnniNomenclature");
		Vector res = new Vector();		
		
		ResultSet risultato = null;
		
		try{
			setPreparedStatement("select distinct validfrom from officialtext", 2);
			risultato = execute();
			
			if (risultato != null){
				while (risultato.next()) {					
						res.add(new Integer(risultato.getInt("validfrom")));
				}
			}
					
			// The result is the union of validfrom and validto values. validfrom values come
			// first, followed by validto values not already present. Any error returns an empty
			// vector.
			setPreparedStatement("select distinct validto from officialtext", 2);
			risultato = execute();
			
			if (risultato != null){
				while (risultato.next()) {
					Integer i = new Integer(risultato.getInt("validto"));
					if (!res.contains(i))
							res.add(i);
				}
			}
			
			endSelect();
			
		}catch(SQLException e){
			endSelect(e);
			res = new Vector();
		}
		
		risultato = null;
		
		return res;
		
	} // getAnniNomenclature
	
	/**
	 * Restituisce se il cn8code e' presente nella revisione della tariffa 
	 * doganale relativa all'anno selezionato.
	 * 
	 * @param d	 L'anno della tariffa doganale
	 * @param cn8code	Il cn8code da verificare	
	 * 
	 * @return 	Se il cn8code e' presente nella revisione relativa all'anno selezionato
	 */
	public boolean isCodValid(Integer d, String cn8code) {
		
		int a = d.intValue();
		
		boolean res = false;
								
		// effettua la ricerca del codice soltanto se e'
		// stato inserito un cn8code
		if (cn8code != null) {
			
			// restituisce la stringa privata degli spazi
			String s = StringUtility.filtraSpazi(cn8code);
			
			// controllo diretto del codice se appartiene 
			// all'anno gia' caricato in memoria
			if (vectorTestiUfficiali != null && a == vectorTestiUfficiali.getAnnoValidita()) {

				// cerca se il cn8code e' presente nel VectorDiRicerca
				res = vectorTestiUfficiali.controllaCodice(s);
				
			} else {

				ResultSet risultato = null;
				
				try{
					// When the year is not the cached one, the database is asked with the spaced
					// code form. A code counts as valid when the year falls within
					// validfrom..validto.
					s = preparaCodice(s);
					
					setPreparedStatement("select cn8code from officialtext where cn8code =? and validfrom <=? and validto >=?", 2);
					prepStmt.setString(1, s);
					prepStmt.setInt(2, a);
					prepStmt.setInt(3, a);
					
					risultato = execute();
					if (risultato != null)
						if (risultato.next())
							res = true;
					
					endSelect();
					
				}catch(SQLException e){
					endSelect(e);
					res = false;
				}
				
				risultato = null;
				
			} // ! anno in memoria
		} // cn8code != null
		
		return res;
		
	} // isCodValid

	/**
	 * Calcola se il cn8code selezionato e' associabile ad una quantita' supplementare
	 * e quindi se e' necessario inserire anche tale quantita'.
	 * 
	 * @param	anno		L'anno della revisione
	 * @param	cn8code	 	Il codice cn8 dell'articolo 
	 * 
	 * @return	Se la quantita' supplementare e' presente per il cn8code selezionato
	 */
	public boolean hasUnitaSupplementareDBTesti(Integer anno, String cn8code) {
		int d = anno.intValue();
		boolean res = false;
		if (cn8code != null) {

			try
			{
								
				ResultSet risultato = null;               // contiene i dati estratti dal DB

				setPreparedStatement("select suqualifier from officialtext where cn8code =? and validfrom <=? and validto >=?", 2);
				prepStmt.setString(1, preparaCodice(cn8code));
				prepStmt.setInt(2, d);
				prepStmt.setInt(3, d);
				
				risultato = execute();
				
				// ----------------------------------------------------------
				if(risultato != null){
					if(risultato.next()){
						String qualificatore = risultato.getString("suqualifier");
						// "ZZZ", empty or null in suqualifier means no supplementary unit. Only
						// the first matching row is considered, and a database error yields false.
						if(qualificatore != null && !qualificatore.equals("ZZZ") && !qualificatore.equals(""))
							res = true;
					}
				}
				// ----------------------------------------------------------

				endSelect();
			}
			catch(SQLException ecc)
			{
				endSelect(ecc);
			}
		}

		return res;
	} // hasUnitaSupplementareDBTesti
	
	/**
	 * Ritorna il VectorDiRicerca contenente tutti i cn8code con note
	 * autoesplicative.
	 * 
	 * @param anno	L'anno di validita'
	 * 
	 * @return 	Il vettore delle note autoesplicative
	 */
	public VectorDiRicerca getTestiAutoesplicativi(int anno) {
		
		// Served from the cache only when its year matches. Otherwise both static vectors are
		// reloaded.
		if (vectorTestiAuto != null && anno == vectorTestiAuto.getAnnoValidita()) // anno gia' caricato
			return vectorTestiAuto;
		else { // se non e' presente, carica il vettore in memoria
			// e lo restituisce da vettore di DB
			
			caricaVettori(anno);

			return vectorTestiAuto; 
			
		}
	}
	
	/**
	 * Ritorna il VectorDiRicerca contenente tutti i cn8code della nomenclatura.
	 * 
	 * @param anno	L'anno di validita'
	 * 
	 * @return 	Il vettore dei testi ufficiali
	 */
	public VectorDiRicerca getTestiUfficiali(int anno) {
		// Same cache rule as getTestiAutoesplicativi: a year mismatch reloads both vectors.
		if (vectorTestiUfficiali != null && anno == vectorTestiUfficiali.getAnnoValidita())
			return vectorTestiUfficiali;
		else{
			caricaVettori(anno);
			return vectorTestiUfficiali;
		}
	} // getTestiUfficiali
	
	/**
	 * Funzione privata per caricare i vettori contenenti i cn8code e
	 * le auto note esplicative relative ad ogni cn8code.        
	 * 
	 * @param anno		L'anno della revisione
	 */
	private void caricaVettori(int anno)
	{
		ResultSet risultato = null;
		// Both caches are rebuilt together for one year. A request for another year through either
		// getter replaces both.
		vectorTestiUfficiali = new VectorDiRicerca(anno);
		vectorTestiAuto = new VectorDiRicerca(anno);

		try{				
			// Year 1000 loads every row with no validity filter. Any other year keeps only rows
			// where validfrom <= anno <= validto.
			if(anno == 1000)
				setPreparedStatement("select cn8code, description, footnoteref, isneworchanged, offkey, selected, literal, validfrom, validto from officialtext left join unitqualifiers on officialtext.suqualifier = unitqualifiers.isocode ORDER BY offkey", 2);
			else {
				setPreparedStatement("select cn8code, description, footnoteref, isneworchanged, offkey, selected, literal, validfrom, validto from officialtext left join unitqualifiers on officialtext.suqualifier = unitqualifiers.isocode where ((validfrom <= ?) and (validto >= ?)) ORDER BY offkey", 2);
				prepStmt.setInt(1, anno);
				prepStmt.setInt(2, anno);
			}
			risultato = execute();
			
			if (risultato != null)
				while (risultato.next()) {
					
					/*
					 * 1. Recupero il cn8code 
					 * 2. Rimuovo eventuali spazi eccentrici
					 */
					String s = StringUtility.filtraSpazi(risultato.getString("cn8code"));
					
					String literal = risultato.getString("literal");
					
					String citazione = risultato.getString("footnoteref");
					
					String y = risultato.getBoolean("selected") ? risultato.getString("offkey") : null;
					
					
					String validFrom = risultato.getString("validfrom");
					
					String validTo = risultato.getString("validto");
					
					TestoUfficiale txt = new TestoUfficiale(s, risultato.getString("description"), literal, citazione, risultato.getString("isneworchanged"), y, validFrom, validTo, risultato.getString("offkey"));
					vectorTestiUfficiali.add(txt);
					
					// y holds the offkey only for rows flagged selected and stays null otherwise.
					if(risultato.getBoolean("selected"))
						y = risultato.getString("offkey");						
					
					String descrizione = risultato.getString("description");
					
					// Every row goes into the official texts. Only rows whose description is not
					// null, empty or a single space become self-explanatory texts.
					if(descrizione != null && !descrizione.equals("") && !descrizione.equals(" ")){
						TestoAutoEsplicativo auto = new TestoAutoEsplicativo(s, descrizione, literal, validFrom, validTo, y);
						vectorTestiAuto.add(auto);
					}
				}
			
			endSelect();	
		}catch(SQLException e){
			endSelect(e);
			// On failure both caches are cleared. The getters then return null, and the next call
			// tries to load again.
			vectorTestiUfficiali = null;
			vectorTestiAuto = null;
		}
		
		risultato = null;
	
		
	}
	
	/**
	 * Prepara il codice passato aggiungendo uno spazio tra il 4. e
	 * il 5., e tra il 6. e il 7. carattere. Utilizzato per la ricerca
	 * nel database.
	 * 
	 * @param cn8code	Il codice da preparare
	 * 
	 * @return	Il codice con gli spazi inseriti
	 */
	private String preparaCodice(String cn8code)
	{
		// Inserts a space after the 4th and after the 6th character, so "01012100" becomes "0101
		// 2100" and then "0101 21 00". Codes of 4 characters or fewer are returned unchanged.
		// Queries on officialtext.cn8code use this spaced form. The in-memory vectors hold codes
		// passed through filtraSpazi instead.
		String s = cn8code;
		
		if(s.length() > 4){
			s = s.substring(0, 4) + " " + s.substring(4,s.length());
			
			// The index 7 is in the already widened string, which is position 6 of the input. A
			// 5-character code like "01012" gets only one space ("0101 2"), because the widened
			// string is 6 long.
			if(s.length() > 7)
				s = s.substring(0, 7) + " " + s.substring(7,s.length());
		}
		
		return s;
	}
}
