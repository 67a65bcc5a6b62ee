package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.Errore;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.StatoErrore;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  Per definire i messaggi di errore che devono comparire a video
 */
class DecodificaErrorMessage{

	/**
	 * One list per section, indexed by section number minus 1, so sections 1 to 4. Each list mixes
	 * "Dettaglio numero N" header lines with message lines that already carry 4 spaces of
	 * indentation.
	 */
	private Vector[] vdettaglio = new Vector[4];
	private Vector vgenerico;
	private Vector vfrontespizio;
	private Frontespizio frontespizio;
	private String errNomenclatura;
	private String presentatore;
	/**
	 * numDettOld is -1 when no header has been written since construction, reset or a section
	 * change. A detail numbered -1 would therefore get no header.
	 */
	private int numDettOld, numSezOld;
	/**
	 * Set only by the constructor and cleared by the first toString. reset leaves it alone, so the
	 * banner appears once per instance even across several lists.
	 */
	private boolean primaVolta;

	/**
	 * Il costruttore del <code>DecodificaErrorMessage</code>.
	 */
	public DecodificaErrorMessage(){
		vdettaglio[0] = new Vector();
		vdettaglio[1] = new Vector();
		vdettaglio[2] = new Vector();
		vdettaglio[3] = new Vector();
		vfrontespizio = new Vector();
		vgenerico = new Vector();
		numDettOld = -1;
		primaVolta = true;
		frontespizio = null;
		errNomenclatura = null;
		presentatore = "";
		numSezOld = 0;
	}

	/**
	 * Riporta ai valori iniziali tutti i vettori di errori.
	 */
	public void reset(){
		// presentatore, primaVolta and numSezOld keep their values across reset.
		vdettaglio = new Vector[4];
		vdettaglio[0] = new Vector();
		vdettaglio[1] = new Vector();
		vdettaglio[2] = new Vector();
		vdettaglio[3] = new Vector();
		vfrontespizio = new Vector();
		vgenerico = new Vector();
		numDettOld = -1;
		frontespizio = null;
		errNomenclatura = null;
	}

	/**
	 * Imposta il presentatore riportato nell'intestazione dell'elenco.
	 * @param s il presentatore dell'elenco
	 */
	public void setPresentatore(String s){
		presentatore = s;
	}

	/**
	 *  Aggiunge un errore generico (non associato a nessun insieme e.g. frontespizio)
	 *@param  s             la stringa contenente l'errore generico.
	 */
	public void addGenerico(String s){
		vgenerico.add( s );
	}


	/**
	 * Strutture dati per i messaggi dei frontespizi.
	 *@param  f  il frontespizio il cui esito e' stato gia' monitorato. Il frontespizio e' necessario
	 * 						per la costruzione della stringa contenente l'elenco
	 */
	public void addFrontespizio(Frontespizio f){
		frontespizio = f;
	}

	/**
	 *  Aggiunge l'errore al vettore associato al frontespizio.
	 *@param  problema        la stringa contenente l'errore.
	 */
	public void addFrontespizio(String problema){
		vfrontespizio.add( problema );
	}

	/**
	 *  Aggiunge gli errori al vettore associato al frontespizio.
	 *@param  vf            l'oggetto Vector associato ad un possibile errore.
	 */
	public void addFrontespizio(Vector vf){
		if( vf != null ){
			vfrontespizio.addAll( vf );
		}
	}

	/**
	 * Struttura dati per i messaggi relativi ai dettagli presenti in una certa sezione.
	 *@param  num           il numero dell sezione di cui sono rilevati gli errori.
	 *@param  numDett       il numero del dettaglio.
	 *@param  d             l'oggetto Dettaglio associato al risultato della sua validazione.
	 */
	public void addDettaglio(int num, int numDett, Dettaglio d){
	    // num must be 1 to 4, or the array index below throws ArrayIndexOutOfBoundsException. A
	    // detail with an empty error state adds nothing and leaves the header tracking unchanged.
	    StatoErrore statoErrore = d.getStatoErrore();

		if( ! statoErrore.isEmpty() ){
			// A change of section forces a new header even when the detail number repeats, e.g.
			// detail 1 of section 2 written after detail 1 of section 1.
			if( numSezOld != num){
				numSezOld = num;
				numDettOld = -1;
			}
			Vector vs = vdettaglio[num-1];
			if ( numDett != numDettOld){
				vs.add( "Dettaglio numero " + numDett );
				numDettOld = numDett;
			}
			Enumeration list = statoErrore.elements();
			while( list.hasMoreElements() ){
				Errore e = ( Errore ) list.nextElement();
				// Messages sit 4 spaces under their header. compattaErroreNomenclature uses trim()
				// to look past this.
				vs.add( indent( 4, e.getMsg() ) );
			}
		}
	}

	/**
	 *  Aggiunge una stringa al vettore relativo alla sezione comprendente il dettaglio alla quale si riferisce.
	 * Stampa il numero del dettaglio quando cambia il dettaglio a cui si riferiscono gli errori.
	 *@param  num             il numero della sezione di cui sono rilevati gli errori.
	 *@param  numDett         il numero del dettaglio associato ad un possibile errore nella sua validazione.
	 *@param  s               la stringa contenente l'errore
	 */
	public void addDettaglio(int num, int numDett, String s){
		// A change of section forces a new header even when the detail number repeats.
		if( numSezOld != num){
			numSezOld = num;
			numDettOld = -1;
		}
		if ( numDett != numDettOld){
			vdettaglio[num-1].add( "Dettaglio numero " + numDett );
			numDettOld = numDett;
		}
		vdettaglio[num-1].add( indent( 4, s ) );
	}


	/**
	 *  Aggiunge tutti gli elementi del vettore alla lista di uscita errori di una certa sezione.
	 *@param  num             il numero della sezione i cui errori sono rilevati
	 *@param  numDett         il numero del dettaglio associato ad un possibile errore nella sua validazione.
	 *@param  vs              il rifermento al vettore di stringhe associato ad un possibile errore.
	 */
	public void addDettaglio(int num, int numDett, Vector vs){
		// Null or empty input returns before any header is written, so no header is left without
		// messages.
		if( vs == null || vs.size() == 0 ) return;
		if( numSezOld != num){
			numSezOld = num;
			numDettOld = -1;
		}
		if ( numDett != numDettOld){
			vdettaglio[num-1].add( "Dettaglio numero " + numDett );
			numDettOld = numDett;
		}
		// indent returns a new Vector, so vs itself is not modified.
		vdettaglio[num-1].addAll( indent( 4, vs ));
	}

	/**
	 * Aggiunge le stringhe che si riferiscono allo stesso errore in una sola: quella qualificata con il
	 * numero del dettaglio. Questo il caso del problema della nomenclatura che se non trova il
	 * file relativo all'anno di validita' restituisce questa stessa parola per ogni dettaglio della sezione
	 * in cui si lavora.
	 */
	protected void compattaErroreNomenclature(){
	    // Only sections 1 and 2 are scanned. Each matching message line is removed, and its header
	    // is removed too when it would be left with no messages.
	    boolean trovato = false;
		for(int j=0; j<2; j++){
			Vector vs = vdettaglio[j];
			for(int i=0; i < vs.size(); i++){
				String s = ((String)vs.elementAt(i)).trim();
				// 47 is the length of the prefix. The strict > keeps substring in range, so a line
				// equal to the bare prefix is not matched.
				if( (s.length()>47) && (s.substring(0, 47).equals("Nomenclatura Combinata: impossibile controllare"))){
					vs.removeElementAt(i);
					trovato = true;
					try{
						// 16 is the length of "Dettaglio numero". Example: [header 3, message,
						// header 4] loses the message at i=1, then header 3, because the next line
						// is header 4. A message at i=0, or a line shorter than 16 characters,
						// throws; the catch only prints to the console.
						if( ((String)vs.elementAt(i-1)).trim().substring(0, 16).equals("Dettaglio numero") ){
							if( i == vs.size() ) vs.removeElementAt(i-1);
							else if( ((String)vs.elementAt(i)).trim().substring(0, 16).equals("Dettaglio numero") ) vs.removeElementAt(i-1);
						}
					}catch(Exception e){
						System.out.println("Errori rilevati nella scrittura dell'esito del controllo scambi.cee");
					}
					// Steps back so the element shifted into position i is examined. After a
					// double removal, the element skipped at i-1 is always a header, so no message
					// is missed.
					i--;
				}
			}
		}
		if(trovato){
			// The removed per-detail lines are replaced by this single line, printed once by
			// toString.
			errNomenclatura = "Nomenclatura Combinata: impossibile controllare il codice poiche' manca il file dell'anno corrispondente.";
		}
	}

	/**
	 * Scrive l'esito del controllo in una stringa.
	 * @return una stringa contenente la descrizione degli errori rilevati
	 */
	public String toString(){

        StringBuffer s = new StringBuffer();
		int iind = 0;
		if( primaVolta ){
			s.append( indent( iind, "---------------------------------- INTRAWEB Versione 11.0.4.0 - Luglio 2010 ----------------------------------\r\n"));
			s.append( indent( iind, "                 Controllo locale degli elenchi riepilogativi\r\n\r\n") );
			primaVolta = false;
		}

		// Runs before the emptiness test below. A list whose only errors were nomenclature lines
		// therefore counts as error-free yet still shows errNomenclatura. The vectors are changed
		// in place, so later calls find nothing to compact, while errNomenclatura stays set until
		// reset.
		compattaErroreNomenclature();
		//Si presume che sul presentatore sia stato chiamato addFrontespizio che avvalora frontespizio con l'intestazione
		// altrimenti i dati sono poco rappresentativi.
		iind += 4;
		// Generic errors print before the list header, and also when frontespizio is null.
		s.append( vectorToString( iind, vgenerico ) );

		if( frontespizio != null ){
		    s.append( (indent( iind, "Controllo Elenco Riepilogativo numero " + AbstractPresentazione.formatNumRiferimento(frontespizio.getNumRif()) + " relativo al presentatore " + presentatore )) + "\r\n" );
			s.append( (indent( iind, "Partita Iva Obbligato: " + frontespizio.getPIva() ) + "\r\n" ));
			String peri = frontespizio.getPeriodicita().getTipo();
			s.append( indent( iind, "Elenco di  " + frontespizio.getTipoOperazione().getTipo() + "  di periodicita'  " + peri ) );
			// Exact match against a value padded to 11 characters; an unpadded "Mensile" adds no
			// month line.
			if( peri.equals( "Mensile    " ) )
			    s.append( (indent( iind, " per il Mese: " + frontespizio.getPeriodicita().getValore() ) + "\r\n" ));
			else if( peri.equals( "Trimestrale" ) )
			    s.append( indent( iind, " per il Trimestre: " + frontespizio.getPeriodicita().getValore() ) + "\r\n" );
			s.append( indent( iind, "Anno: " + frontespizio.getAnnoPresentazione() ) + "\r\n\r\n" );

			s.append( (indent( iind, "Sezione 1 => Totale dettagli fornito: " + frontespizio.getTotDettagliS1() + "    Totale ammontare fornito: " + frontespizio.getAmmontareS1() ) + "\r\n") );
			s.append( (indent( iind, "Sezione 2 => Totale dettagli fornito: " + frontespizio.getTotDettagliS2() + "    Totale ammontare fornito: " + frontespizio.getAmmontareS2() ) + "\r\n") );
			s.append( (indent( iind, "Sezione 3 => Totale dettagli fornito: " + frontespizio.getTotDettagliS3() + "    Totale ammontare fornito: " + frontespizio.getAmmontareS3() ) + "\r\n") );
			s.append( (indent( iind, "Sezione 4 => Totale dettagli fornito: " + frontespizio.getTotDettagliS4() + "    Totale ammontare fornito: " + frontespizio.getAmmontareS4() ) + "\r\n\r\n") );

			if( errNomenclatura != null )
			    s.append( (indent( iind + 4, errNomenclatura ) + "\r\n\r\n") );

			// Counts lines, headers included. Zero means success and returns early, skipping the
			// closing error line.
			if ( vdettaglio[0].size() + vdettaglio[1].size() + vdettaglio[2].size()+ vdettaglio[3].size()+ vfrontespizio.size()+ vgenerico.size() == 0 ){
				s.append( indent( iind, "Controllo elenco terminato senza rilevazione di errori.\r\n\r\n" ) );
				s.append( indent( 0, "--------------------------------------------------------------------------------\r\n\r\n" ) );
				return s.toString();
			}
			// Layout: headings at 4 spaces, frontespizio errors and detail headers at 8, detail
			// messages at 12 (8 plus their own 4).
			s.append( vectorToString( iind + 4, vfrontespizio ) ); s.append( "\r\n" );
			if ( vdettaglio[0].size() != 0 ){
				s.append( indent( iind, "Errori rilevati nei Dettagli di Sezione 1" ) ); s.append( "\r\n" );
				s.append( vectorToString( iind+4, vdettaglio[0]));
			}else{
				s.append( indent( iind, "Dettagli di sezione 1: controllo positivo") ); s.append( "\r\n" );
			}
			if( vdettaglio[1].size() != 0 ){
				s.append( indent( iind, "Errori rilevati nei  Dettagli di Sezione 2" ) ); s.append( "\r\n" );
				s.append( vectorToString( iind+4, vdettaglio[1]) );
			}else{
				s.append( indent( iind, "Dettagli di sezione 2: controllo positivo") ); s.append( "\r\n" );
			}
			if( vdettaglio[2].size() != 0 ){
				s.append( indent( iind, "Errori rilevati nei  Dettagli di Sezione 3" )); s.append( "\r\n" );
				s.append( vectorToString( iind+4, vdettaglio[2]));
			}else{
				s.append( indent( iind, "Dettagli di sezione 3: controllo positivo") ); s.append( "\r\n" );
			}
			if( vdettaglio[3].size() != 0 ){
				s.append( indent( iind, "Errori rilevati nei  Dettagli di Sezione 4" )); s.append( "\r\n" );
				s.append( vectorToString( iind+4, vdettaglio[3]));
			}else{
				s.append( indent( iind, "Dettagli di sezione 4: controllo positivo\r\n\r\n") );
			}
		}else{
			// Without addFrontespizio(Frontespizio) no section is printed, even if it holds
			// errors; the closing lines still report errors.
			s.append( indent( iind, "Errore di struttura nel frontespizio. Impossibile proseguire l'analisi di questo elenco.\r\n" ) );
		}
		s.append( "\r\n" );
		s.append( "Controllo elenco terminato con rilevazione di errori.\r\n\r\n" );
		s.append( indent( 0, "--------------------------------------------------------------------------------\r\n\r\n" ) );

		return s.toString();
	}

	/**
	 *  Crea una stringa contenete un numero di " " pari ai primi <code>n</code> caratteri alla quale e' concatenata la stringa <code>s</code>
	 *@param  n  Definisce i caratteri di spazio da inserire a sinistra della stringa
	 *@param  s  la stringa da trainare
	 *@return    la stringa spostata a destra
	 */
	protected String indent(int n, String s){
		StringBuffer b = new StringBuffer("");
		for(int i=0; i < n; i++){
			b.append(" ");
		}
		return b.toString()+s;
	}

	/**
	 *  Trascina a destra la lista di stringhe contenuta in <code>v</code> di <code>n</code> caratteri
	 *@param  n  Definisce i caratteri di spazio da introdurre
	 *@param  v  Il vettore di stringhe a cui applicare lo spostamento
	 *@return    Un nuovo vettore con le stringhe spostate
	 */
	protected Vector indent(int n, Vector v){
		Vector out = new Vector();
		String s = indent(n,"");
		int len = v.size();
		// Every element must be a String, or the cast throws ClassCastException.
		for(int i=0;i<len;i++) out.add(s+(String)v.elementAt(i));
		return out;
	}

	/**
	 *  Converte un vettore in una stringa
	 *@param  num  Il numero di caratteri di spazio da anteporre alla stringa
	 *@param  v    Il vettore da convertire
	 *@return      La stringa rappresentativa del vettore
	 */
	protected String vectorToString(int num, Vector v){
		String s = indent(num, "");
		StringBuffer stringBuffer = new StringBuffer();

		Enumeration list = v.elements();
		while( list.hasMoreElements() ){
			// Each element gets the prefix and a CRLF. An empty vector yields an empty string.
			stringBuffer.append( s + (String)list.nextElement() );
			stringBuffer.append( "\r\n" );
		}
		return stringBuffer.toString();
	}

	/**
	 *@return    il vero se non ci sono errori nel frontespizio, falso altrimenti
	 */
	public boolean isFrontespizioCorretto(){
	    // Depends only on vfrontespizio, so it returns true even when frontespizio was never set.
		return ( vfrontespizio.size() == 0 );
	}
}
