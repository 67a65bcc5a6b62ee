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
class DecodificaImportErrorMessage{

	/**
	 * One list per section, indexed by section number minus 1, so sections 1 to 4. Each list mixes
	 * "Dettaglio numero N" headers with message lines indented by 4.
	 */
	private Vector[] vdettaglio = new Vector[4];
	private Vector vgenerico;
	private Vector vfrontespizio;
	private Frontespizio frontespizio;
	private String errNomenclatura;
	private String presentatore;
	private int numDettOld, numSezOld;
	private boolean primaVolta;

	/**
	 * Il costruttore del <code>DecodificaImportErrorMessage</code>.
	 */
	public DecodificaImportErrorMessage(){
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
		// presentatore and primaVolta keep their values, so the banner still appears only once per
		// instance.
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
		// Resetting the section too means the first detail after a reset always gets a header.
		numSezOld = 0;
	}

	/**
	 * Imposta il presentatore dell'elenco.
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
	 *@param  vf            lista di elementi associati al frontespizio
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
	    // num must be 1 to 4, or the array index throws. A detail with an empty error state adds
	    // nothing and leaves the tracking unchanged.
	    StatoErrore statoErrore = d.getStatoErrore();

		if( ! statoErrore.isEmpty() ){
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
				vs.add( indent( 4, e.getMsg() ) );
			}
		}
	}

	/**
	 *  Aggiunge una stringa al vettore relativo alla sezione comprendente il dettaglio alla quale si riferisce.
	 * Stampa il numero del dettaglio quando cambia la sezione o il dettaglio a cui si riferiscono gli errori.
	 *@param  num             il numero della sezione di cui sono rilevati gli errori.
	 *@param  numDett         il numero del dettaglio associato ad un possibile errore nella sua validazione.
	 *@param  s               la stringa contenente l'errore
	 */
	public void addDettaglio(int num, int numDett, String s){
		// All three overloads track the section, so every section list starts with a header line.
		// compattaErroreNomenclature relies on this.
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
		vdettaglio[num-1].addAll( indent( 4, vs ));
	}

	/**
	 * Aggiunge le stringhe che si riferiscono allo stesso errore in una sola: quella qualificata con il
	 * numero del dettaglio. Questo il caso del problema della nomenclatura che se non trova il
	 * file relativo all'anno di validita' restituisce questa stessa parola per ogni dettaglio della sezione
	 * in cui si lavora.
	 */
	protected void compattaErroreNomenclature(){
	    boolean trovato = false;
		// Only sections 1 and 2 are scanned. A matching message is removed, and its header goes
		// too when the header would be left empty.
		for(int j=0; j<2; j++){
			Vector vs = vdettaglio[j];
			for(int i=0; i < vs.size(); i++){
				String s = ((String)vs.elementAt(i)).trim();
				// 47 is the prefix length, and the strict > keeps substring in range.
				if( (s.length()>47) && (s.substring(0, 47).equals("Nomenclatura Combinata: impossibile controllare"))){
					vs.removeElementAt(i);
					trovato = true;
					// There is no try here: i is at least 1 because each list starts with a
					// header. Lines checked at i-1 and i may be of any length.
					if( ((String)vs.elementAt(i-1)).trim().startsWith("Dettaglio numero") ){
						if( i == vs.size() ) vs.removeElementAt(i-1);
						else if( ((String)vs.elementAt(i)).trim().startsWith("Dettaglio numero") ) vs.removeElementAt(i-1);
					}
					// Re-examines the element shifted into position i. After a double removal, the
					// element skipped at i-1 is a header.
					i--;
				}
			}
		}
		if(trovato){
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
			s.append( indent( iind, "                 Risultato dell'operazione di import\r\n\r\n") );
			primaVolta = false;
		}

		// Runs before the emptiness test; nomenclature lines are replaced by errNomenclatura,
		// which is printed with the other errors.
		compattaErroreNomenclature();
		//Si presume che sul presentatore sia stato chiamato addFrontespizio che avvalora frontespizio con l'intestazione
		// altrimenti i dati sono poco rappresentativi.
		iind += 4;
		s.append( vectorToString( iind, vgenerico ) );

		if( frontespizio != null ){
			String peri = frontespizio.getPeriodicita().getTipo();
			// Periodicity is trimmed for display, but the test below compares the untrimmed value
			// padded to 11 characters.
			String tipoElenco = frontespizio.getTipoOperazione().getTipo().trim() + " " + peri.trim();
			if( peri.equals( "Mensile    " ) || peri.equals( "Trimestrale" ) ) tipoElenco += " di: " +  frontespizio.getPeriodicita().getValore();
			String delegatoDesc = "";
			String pivaDelegato = frontespizio.getPIvaDelegato();
			// An empty delegate VAT number leaves out the delegate part.
			if( ! pivaDelegato.equalsIgnoreCase("") )
			    delegatoDesc = " Partita Iva Delegato: " + pivaDelegato;
			s.append( indent( iind, "Elenco Riepilogativo di " + tipoElenco + " Anno: " + frontespizio.getAnnoPresentazione()+" numero "+ AbstractPresentazione.formatNumRiferimento(frontespizio.getNumRif()) ) + "\r\n");
			s.append( indent( iind, "Partita Iva Obbligato: " + frontespizio.getPIva() + delegatoDesc ) + "\r\n" );

			if ( vdettaglio[0].size() + vdettaglio[1].size() + vdettaglio[2].size()+ vdettaglio[3].size() + vfrontespizio.size()+ vgenerico.size() == 0 && errNomenclatura == null ){
				s.append(indent( iind, "Elenco correttamente acquisito.\r\n\r\n" ));
				s.append(indent(0, "--------------------------------------------------------------------------------\r\n\r\n" ));
				return s.toString();
			} else {
				// Frontespizio or generic errors mean the list was not acquired. Detail-only
				// errors mean it was acquired but wrong.
				if( vfrontespizio.size() + vgenerico.size() == 0 )
				    s.append( indent( iind, "Elenco acquisito ma errato.\r\n\r\n" ));
				else
				    s.append( indent( iind, "Elenco non acquisito.\r\n" ));

				if( vfrontespizio.size() != 0 ){
					s.append( vectorToString( iind + 4, vfrontespizio ) ); s.append( "\r\n" );
				}
				if( errNomenclatura != null ){
					s.append( indent( iind + 4, errNomenclatura ) ); s.append( "\r\n" );
				}
				// Layout: section headings at 8 spaces, detail headers at 12, detail messages at
				// 16 (12 plus their own 4).
				if ( vdettaglio[0].size() != 0 ){
					s.append( indent( iind + 4, "Errori rilevati nei Dettagli di Sezione 1" ) ); s.append( "\r\n" );
					s.append( vectorToString( iind + 8, vdettaglio[0]));
				}
				if( vdettaglio[1].size() != 0 ){
					s.append( indent( iind + 4, "Errori rilevati nei  Dettagli di Sezione 2" ) ); s.append( "\r\n" );
					s.append( vectorToString( iind + 8, vdettaglio[1]) );
				}
				if( vdettaglio[2].size() != 0 ){
					s.append( indent( iind + 4, "Errori rilevati nei  Dettagli di Sezione 3" )); s.append( "\r\n" );
					s.append( vectorToString( iind + 8, vdettaglio[2]));
				}
				if( vdettaglio[3].size() != 0 ){
					s.append( indent( iind + 4, "Errori rilevati nei  Dettagli di Sezione 4" )); s.append( "\r\n" );
					s.append( vectorToString( iind + 8, vdettaglio[3]));
				}
			}
		}else{
			// Without addFrontespizio(Frontespizio) no section is printed, even if it holds
			// errors.
			s.append( indent( iind, "Errore di struttura nel frontespizio. Impossibile proseguire l'analisi di questo elenco.\r\n" ) );
		}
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
		// Every element must be a String, or the cast throws ClassCastException. The input vector
		// is not modified.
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
			stringBuffer.append( s + (String)list.nextElement() );
			stringBuffer.append( "\r\n" );
		}
		return stringBuffer.toString();
	}

	/**
	 * Indica la correttezza o la mancanza di errori nel frontespizio.
	 * @return il vero se non ci sono errori nel frontespizio, falso altrimenti
	 */
	public boolean isFrontespizioCorretto(){
		// Depends only on vfrontespizio, so it returns true even when frontespizio was never set.
		return ( vfrontespizio.size() == 0 );
	}
}
