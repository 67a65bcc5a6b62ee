/*
 * Holds the detail rows of one section of a declaration whose header is a Frontespizio, and
 * switches between the raw detail list and the aggregated list depending on
 * frontespizio.isModificabile(). New, edited and removed rows are written through
 * DomainFacadeProxy.executeMethod, called by method name. After each such write the class calls
 * the abstract sincronizza* hooks so that subclasses can update totals and amounts. It also keeps
 * a count of rows in error, which notifyErrors and contieneErrori rely on. Aggregation groups rows
 * by their aggregation string, sums their amounts and quantities, and rounds the results before
 * the aggregates are persisted and numbered.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.CtrlLogici;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/*-----------------------------------------------------------------------------------
* class Sezione
* Sezione e' la classe che rappresenta l'aggregato dei dettagli relativi ad una sezione.
-----------------------------------------------------------------------------------*/


public abstract class Sezione implements Visitable, Serializable
{
	protected Frontespizio frontespizio;
	/**
	 * Copied from the frontespizio in the constructor; setFrontespizio does not re-read them, so a
	 * replaced header keeps the old periodicity and operation type here.
	 */
	protected Periodicita periodicita;
	protected TipoOperazione tipoOperazione;
	/**
	 * Both print lists are filled only by the loadDettaglio*FromDB methods and are read by
	 * getDettaglioInPrint.
	 */
	public Vector listaDettagliOrdinataToPrint = new Vector();	
	public Vector listaDettagliAggregatiToPrint = new Vector();
	/**
	 * Raw rows in insertion order; once renumbered, the element at position i carries progr i+1,
	 * which rimuoviDettaglio depends on.
	 */
	public Vector listaDettagli = null;
	public Vector listaDettagliAggregati = null; 
	// I dettagli aggregati presenti a display
	public Vector listaDettagliOrdinata = null;	
	/**
	 * Ordered aggregated view, read by getNumDettagliFiltro and
	 * getDettaglioInVisualizzazioneFiltrata when the header is not modifiable.
	 */
	public Vector listaDettagliAggregatiOrdinata = null;
	/**
	 * Registered as observer on every row handed out for editing, so logical checks run on field
	 * changes.
	 */
	protected CtrlLogici controlliLogici;
	/**
	 * Incremented when an erroneous row is added or loaded, decremented on removal or correction,
	 * and recounted in controlloDettagli; contieneErrori tests it for zero.
	 */
	private int numeroDettagliErrati;
	private Dettaglio filtro;
	/**
	 * Filter last applied to the view; addDettaglio uses it with like() to decide whether a new
	 * row also enters listaDettagliOrdinata.
	 */
	private Dettaglio filtroDettagliImpostato;
	/*
	 * nel caso dei dettagli aggregati l'insieme di dettagli filtrati
	 * non e' quello che ci si aspetterebbe.
	 * Infatti i dettagli qui presenti sono gli aggregati dei dettagli
	 * che soddisfano il filtro.
	 */
	
	protected HashMap mappaDettagliAggregati = null;
	//HashMap< String , (DettaglioAggregato o Vector<DettaglioAggregato>) >
	
	private int[] progr;
	
    /**
     * Leaves every list except the two print lists null, so the list methods need the Frontespizio
     * constructor or setters before use.
     */
    public Sezione() {	
    }

    public Vector getListaDettagliOrdinata()    {
        return listaDettagliOrdinata;
    }
    
    public void setListaDettagliOrdinata(Vector listaDettagliOrdinata)
    {
        this.listaDettagliOrdinata = listaDettagliOrdinata;
    }

	public Vector getListaDettagliOrdinataToPrint()
	{
        return listaDettagliOrdinataToPrint;
    }

	public Vector getListaDettagliAggregatiToPrint()    
	{
        return listaDettagliAggregatiToPrint;
    }

  	/*
     * COSTRUTTORI
     * Vengono inizializzati due vettori. Uno contenente i dettagli, e uno contenente i dettagli
     * aggregati; la mappa dei dettagli aggregati resta a null.
     */
    
    //inizializza una sezione vuota
    public Sezione(Frontespizio frontespizio) {   	
        this.frontespizio = frontespizio;
        // Periodicity and operation type are snapshotted here and later drive rounding in
        // generaListaAggregati and the branch choice in controlloDettagli.
        this.periodicita = frontespizio.getPeriodicita();
        this.tipoOperazione = frontespizio.getTipoOperazione();
        this.listaDettagli = new Vector();
		this.listaDettagliAggregati = new Vector();  
            
        // Each section gets its own logical-check object bound to the same header.
        controlliLogici = new CtrlLogici(frontespizio);
        numeroDettagliErrati = 0;
        filtro=null;      
    }
    
	public Frontespizio getFrontespizio() 
	{
		return frontespizio;
	}

    public abstract void accept(Visitor v);

  	protected abstract void sincronizzaTotaleDettagli();
  	protected abstract void sincronizzaTotaleDettagliDopoAggregazione();
  	protected abstract void sincronizzaTotaleDettagliDopoDisaggregazione();
  	protected abstract void sincronizzaAmmontare(BigDecimal deltaAmmontare);
	protected abstract void sincronizzaAmmontareDopoAggregazione();
    protected abstract void sincronizzaAmmontareDopoDisaggregazione();
    protected abstract void sincronizzaAmmontare();
    abstract void notifyErrors();
 
 	/*
     * CALCOLA AMMONTARE
     * prende in ingresso la lista di valori dei quali deve fare la somma.
     */
    
    protected BigDecimal calcolaAmmontare(String[] v, boolean flagDecimal)
    {
    	BigDecimal sum = new BigDecimal("0");
    	int scale = 2;
		int roundingMode = BigDecimal.ROUND_HALF_UP;
		
		// With flagDecimal the running sum is kept at scale 0 (whole units); otherwise at scale 2.
		if (flagDecimal) 
			scale = 0;
					
		if( v == null || v.length == 0) 
			return sum;
			
		for(int j=0; j<v.length; j++)
  		{		
			if(v[j] != null && !v[j].equals(""))
        	{
				// Values use a comma as decimal separator, so "12,50" becomes 12.50; null or empty
				// entries are skipped and contribute nothing.
				BigDecimal currentValue = new BigDecimal(v[j].replace(',','.'));
			    // Rounding happens after every addition, not once at the end: with scale 0, "1,4"
			    // and "1,4" give 1 then round(1+1.4)=2, not 3.
			    sum = sum.add(currentValue).setScale(scale,roundingMode);
            }		                	
  		}  
   
    	return(sum);
    }
    
    protected BigDecimal calcolaAmmontare(Vector v, boolean flagDecimal)
    {
    	BigDecimal sum = new BigDecimal("0");
    	int scale = 2;
		int roundingMode = BigDecimal.ROUND_HALF_UP;
		
		if (flagDecimal) 
			scale = 0;
					
		if( v == null || v.size() == 0) 
			return sum;
			
		for(int j=0; j<v.size(); j++)
  		{		
			Dettaglio dettaglio = (Dettaglio)v.elementAt(j);
			if( dettaglio.getAmmontare() != null && !dettaglio.getAmmontare().equals(""))
        	{
			    BigDecimal currentValue = new BigDecimal(dettaglio.getAmmontare().replace(',','.'));
			   				
				// A row whose sign is "-" contributes its amount negated, so amounts 100 and 40
				// with signs "" and "-" sum to 60.00.
				if(dettaglio.getSegno() != null && !dettaglio.getSegno().equals(""))
					if(dettaglio.getSegno().equals("-")) currentValue = currentValue.negate();
			   
 				// As in the array version, the sum is rounded after each row.
 				sum = sum.add(currentValue).setScale(scale,roundingMode);                	
      		}
		}    
    	return(sum);
    }
    
    // imposta il filtro
	
	public void setFiltro(Dettaglio filtro)
	{
		this.filtro=filtro;
	}
    
    public void setFrontespizio(Frontespizio frontespizio)
    {
		this.frontespizio = frontespizio;
	}
    
  	public int getNumDettagli()
  	{   
	
		// gestione stati modificabile e non
  	
  		if( frontespizio.isModificabile() )
  		{
  			// Modifiable header counts raw rows; otherwise the aggregated rows are what the user
  			// sees and count.
  			return listaDettagli.size();
  		}
  		else
  		{
  			return listaDettagliAggregati.size();
  		}
  	}
  	
  	// restituisce la lista di DETTAGLIaggregati
  
  	public Vector getListaDettagliAggregati()
  	{
  		return listaDettagliAggregati;
  	}
  	
  	public Vector getLista()
  	{
		return listaDettagli;
  	}
    
    // restituisce la lista filtrata  
    
  	public Vector getListaFiltrata()
  	{
		return listaDettagliOrdinata;
  	}
    
    /*
     * AGGREGA : 
     * E' il metodo pubblico che viene invocato al fine di eseguire un tentativo di aggregazione dei dettagli.
     * Controlla che la listaDettagli abbia elementi da aggregare e in quel caso invoca il metodo aggregazione.
     * Chiama il Dispatcher per inserire nel database la lista delle aggregazioni.
     */
    public boolean aggrega()
	{
		
        long time1 = System.currentTimeMillis();

        boolean ris = true;
		// With no raw rows nothing is aggregated or persisted and the result stays true, but the
		// sync hooks and numbering below still run.
		if(listaDettagli.size() > 0) 
		{
			ris = aggregazione();		
			
			// Aggiorna il database inserendo nella tabella
			// la lista delle aggregazioni
			
			Dettaglio currentDetail = (Dettaglio)listaDettagli.firstElement();
			// The first raw row and the header DB id are passed along with the full aggregated
			// list to the insertAggregati persistence call.
			Integer key = new Integer(frontespizio.getDBID());
			DomainFacadeProxy.executeMethod("Sezione.aggrega()","insertAggregati", new Class[] {Dettaglio.class, Vector.class, Integer.class}, new Object[] {currentDetail, listaDettagliAggregati, key})	;
		}

		// These run after aggregazione has replaced listaDettagliAggregati, so totals and amounts
		// reflect the new aggregates; numbering then gives them progr 1..n in list order.
		sincronizzaTotaleDettagliDopoAggregazione(); //aggrega
        sincronizzaAmmontareDopoAggregazione(); //aggrega
		inizializzaProgressiviListaDettagliAggregati();

        long time2 = System.currentTimeMillis();

        System.out.println("Tempo per l'aggregazione: " + ( time2 - time1 ));
        return ris;
	}

    public void disaggrega()
    {
        System.out.println("Sezione::disaggrega");
        // Only when aggregates exist are they removed from the database and the
        // after-disaggregation sync hooks called.
        if(listaDettagliAggregati.size() > 0) 
        {
            Dettaglio currentDetail = (Dettaglio)listaDettagliAggregati.firstElement();
            Integer key = new Integer(frontespizio.getDBID());
            DomainFacadeProxy.executeMethod("Sezione.disaggrega()","removeAllAggregati", new Class[] { Dettaglio.class, Vector.class, Integer.class }, new Object[] { currentDetail, listaDettagliAggregati, key });
            sincronizzaTotaleDettagliDopoDisaggregazione();  //disaggrega
            sincronizzaAmmontareDopoDisaggregazione(); //disaggrega
        }
    }
		
	/*
     * AGGREGAZIONE
     * aggrega i dettagli presenti nella sezione.
     */		
	
	private boolean aggregazione()
	{
		boolean ris = true;
		// A fresh map per run, so aggregates from a previous run never mix with this one.
		this.mappaDettagliAggregati = new HashMap();
		Dettaglio currentDetail=null;
		String str = null;
		
		for(int i=0; i< listaDettagli.size(); i++)
		{
			currentDetail = (Dettaglio)listaDettagli.elementAt(i);
			str = currentDetail.getStringaAggregazione();
			
			// Each key maps either to one DettaglioAggregato being accumulated or, once a merge
			// has failed, to a Vector of single-row aggregates.
			if(mappaDettagliAggregati.containsKey(str))
			{
				Object aggObj = mappaDettagliAggregati.get(str);
				// When merging into the aggregate overflows, the key is switched to a Vector and
				// the result becomes false; any later row with the same key is added as its own
				// aggregate, with no further merging.
				if(aggObj instanceof DettaglioAggregato)
				{
					if(!provaAdAggiungere((DettaglioAggregato)aggObj, currentDetail, i))
					{
						ris=false;
						disaggregaDettaglio(str, (DettaglioAggregato)aggObj, currentDetail, i);
					}
				}
				else
				{
					((Vector<DettaglioAggregato>)aggObj).add(new DettaglioAggregato(currentDetail,i));
				}
				
			}
			else
			{	
				mappaDettagliAggregati.put(str, new DettaglioAggregato(currentDetail, i));
			}			
		}
		// Builds the list from the map, then lets subclasses resync totals and amounts for the new
		// aggregates.
		generaListaAggregati();
		sincronizzaTotaleDettagli(); //aggregazione
		sincronizzaAmmontare(); //aggregazione
        return ris;
	} 
	
	private void generaListaAggregati()
	{
		// Replaces the list object, so callers holding the old Vector keep stale contents.
		listaDettagliAggregati = new Vector();
		// HashMap iteration order decides the order of aggregates, not the order of the raw rows.
		for(Object obj: mappaDettagliAggregati.values())
		{
			if(obj instanceof DettaglioAggregato)
				listaDettagliAggregati.add(obj);
			else 
			{
				listaDettagliAggregati.addAll((Collection)obj);
			}
		}
		for(Enumeration e =  this.listaDettagliAggregati.elements(); e.hasMoreElements();)
		{
			DettaglioAggregato dett = (DettaglioAggregato)e.nextElement();
			
			Enumeration iter = dett.getIndexEnumeration();
			// Records which raw rows were merged, as 1-based positions: indexes 0 and 3 give
			// "<<Lista dettagli aggregati: 1 4 >>".
			StringBuffer strBuff = new StringBuffer("<<Lista dettagli aggregati: ");
			while(iter.hasMoreElements())
			{
				strBuff.append(((Integer)iter.nextElement()).intValue()+1);
				strBuff.append(" ");
			}
			strBuff.append(">>");

			// Field edits on the aggregate are bracketed by apriInModifica and chiudiModifica.
			dett.apriInModifica();
			dett.setNote(strBuff.toString());
			
			if(dett.getAmmontare() != null && !dett.getAmmontare().equalsIgnoreCase("")) 
			{
				//arrotondamento del valore dell'ammontare
				BigDecimal ammontare = new BigDecimal(dett.getAmmontare().replace(',','.'));
								
				// Non-zero amounts are rounded half-up to whole units: 0.4 would round to 0 and is
				// lifted to 1, 2.5 becomes 3, and anything above 9999999999999 is capped there; an
				// exact zero is stored as "0".
				if(ammontare.doubleValue() != 0d)
				{
					ammontare = ammontare.setScale(0, BigDecimal.ROUND_HALF_UP);
					if(ammontare.longValue() == 0) 
						ammontare = new BigDecimal("1");
					else if(ammontare.longValue() > 9999999999999l)
					{
						ammontare = new BigDecimal("9999999999999");
					}
											
					dett.setAmmontare(ammontare.toString());
				}
				else
					dett.setAmmontare("0");
			}
			if(dett.getInValuta() != null && !dett.getInValuta().equals(""))
			{
				//arrotondamento del valore in valuta
				BigDecimal valuta = new BigDecimal(dett.getInValuta().replace(',','.'));
				if(valuta.doubleValue() != 0d)
				{
					// Currency value rounds half-down, so 2.5 becomes 2; a value rounding to 0 is
					// lifted to 1 only for purchase (ACQUISTO) headers and otherwise stays "0".
					valuta = valuta.setScale(0, BigDecimal.ROUND_HALF_DOWN);
					if(valuta.longValue() == 0 && frontespizio.getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO))
						valuta = new BigDecimal("1");
					else if(valuta.longValue()>9999999999999l)
						valuta = new BigDecimal("9999999999999");					
					
					dett.setInValuta(valuta.toString());
				}
				else
					dett.setInValuta("0");	
			}

			// Merged rows no longer share a single goods code, so the aggregate carries none.
			dett.setCodiceMerce("");
			
			if(dett.getValoreStatistico() != null && !dett.getValoreStatistico().equals(""))
			{
				//arrotondamento del valore statistico
				BigDecimal statistico = new BigDecimal(dett.getValoreStatistico().replace(',','.'));
				if(statistico.doubleValue() != 0d)
				{
					// Statistical value follows the same rules as the amount: half-up, 0 lifted to
					// 1, capped at 9999999999999.
					statistico = statistico.setScale(0, BigDecimal.ROUND_HALF_UP);
					if(statistico.longValue() == 0) 
						statistico = new BigDecimal("1");
					else if(statistico.longValue() > 9999999999999l)
					{
						statistico = new BigDecimal("9999999999999");
					}
					
					dett.setValoreStatistico(statistico.toString());
				}
				else
					dett.setValoreStatistico("0");
			}
	
			dett.chiudiModifica();
		}		
	}
	
	/*
	 * DisaggregaDettaglio : 
	 * strAgg - La stringa di aggregazione
	 * aggDett - Il dettaglio aggregato
	 * dett - Il dettaglio che non e' stato possibile aggiungere all'aggregato
	 */
	
	private void disaggregaDettaglio(String strAgg, DettaglioAggregato aggDett, Dettaglio dett, int progr)
	{
		// The single aggregate for this key is dropped, including any sums already added to it by
		// provaAdAggiungere.
		mappaDettagliAggregati.remove(strAgg);
		Vector tmpVect = new Vector();
		Enumeration idxEnum = aggDett.getIndexEnumeration();
		while(idxEnum.hasMoreElements())
		{
			int i = ((Integer)idxEnum.nextElement()).intValue();
			// Each row already merged is rebuilt as its own aggregate from listaDettagli using its
			// stored index, followed by the row that could not be added.
			tmpVect.add(new DettaglioAggregato((Dettaglio)listaDettagli.get(i), i));
		}
		tmpVect.add(new DettaglioAggregato(dett, progr));
		mappaDettagliAggregati.put(strAgg, tmpVect);
	}
	
	/*
     * PROVA AD AGGIUNGERE
     * prova a fare l'aggiunta del dettaglio al dettaglioAggregato
     * 
     * DettaglioAggregato dest : l'aggregato di destinazione
     * Dettaglio src : il dettaglio da aggiungere
     * int progr : l'indice del dettaglio in listaDettagli
     */
    
	private boolean provaAdAggiungere(DettaglioAggregato dest, Dettaglio src, int progr)
	{
		// Sums the source row's values into the destination aggregate field by field; a false
		// result means one of the overflow limits was exceeded, and the row index is then not
		// recorded.
		boolean ris = true;
		
		dest.apriInModifica();
		String destAmm = null;
		if(dest.getAmmontare() == null || dest.getAmmontare().equals("")) destAmm = "0";
		else destAmm = dest.getAmmontare();

		String srcAmm = null;
		if(src.getAmmontare() == null || src.getAmmontare().equals("")) srcAmm = "0";
		else srcAmm = src.getAmmontare();
			
		// Null or empty amounts count as "0"; a source amount of exactly "0" is skipped, and the
		// sum is written back with a comma separator, e.g. "10,5" + "2,25" gives "12,75".
		if(!srcAmm.equalsIgnoreCase("0"))
		{
			BigDecimal bigSrcAmm = new BigDecimal(srcAmm.replace(',','.'));
			BigDecimal bigDestAmm = new BigDecimal(destAmm.replace(',','.'));	
			
			bigDestAmm = bigDestAmm.add(bigSrcAmm);
			
			dest.setAmmontare(bigDestAmm.toString().replace('.',','));
		}
		
		// Currency values are summed only when the source has one; the sum is rejected when
		// ParserDecimal reports more than 13 integer digits.
		if(src.getInValuta() != null)
		{
						
			if(dest.getInValuta() == null || dest.getInValuta().equals("")) destAmm = "0";
			else destAmm = dest.getInValuta();
		
			String srcAmmVal = null;
			if(src.getInValuta() == null || src.getInValuta().equals("")) srcAmmVal = "0";
			else srcAmmVal = src.getInValuta();		
			
			BigDecimal bigSrcAmm = new BigDecimal(srcAmmVal.replace(',','.'));
			BigDecimal bigDestAmm = new BigDecimal(destAmm.replace(',','.'));
		
			bigDestAmm = bigDestAmm.add(bigSrcAmm);
            ParserDecimal parser = new ParserDecimal(bigDestAmm.toString().replace('.',','));		
            if(parser.getNumberIntegerDigits() > 13)
			{
				//non posso aumentare l'in valuta perche' va in overflow
				ris = false;
			}
			else
				dest.setInValuta(bigDestAmm.toString().replace('.',','));
		}
		if(src.getValoreStatistico() != null)
		{

			if(dest.getValoreStatistico() == null || dest.getValoreStatistico().equals("")) destAmm = "0";
			else destAmm = dest.getValoreStatistico();
		
			String srcAmmVal = null;
			if(src.getValoreStatistico() == null || src.getValoreStatistico().equals("")) srcAmmVal = "0";
			else srcAmmVal = src.getValoreStatistico();		
			
			BigDecimal bigSrcAmm = new BigDecimal(srcAmmVal.replace(',','.'));
			BigDecimal bigDestAmm = new BigDecimal(destAmm.replace(',','.'));
		
			bigDestAmm = bigDestAmm.add(bigSrcAmm);
            ParserDecimal parser = new ParserDecimal(bigDestAmm.toString().replace('.',','));		
            if(parser.getNumberIntegerDigits() > 13)
			{
				//non posso aumentare il valore statistico perche' va in overflow
				ris = false;
			}
			else
				dest.setValoreStatistico(bigDestAmm.toString().replace('.',','));
		}
		
		String qtDest = dest.getUnitaSupplementare();
		String qtSrc = src.getUnitaSupplementare();
		// Supplementary units and net mass are whole numbers; unparsable text counts as 0 and a
		// sum above 9999999999 is rejected.
		if(qtSrc != null)
		{
			// Example: destination "abc" and source "5" give 0 + 5 = 5, stored as "5".
			long sum = converti(qtDest) + converti(qtSrc);
			if(sum <= 9999999999l)
				dest.setUnitaSupplementare(String.valueOf(sum));
			else
				ris = false;
		}
		
		String pesoDest = dest.getMassaNetta();
		String pesoSrc = src.getMassaNetta();
		if(pesoSrc != null)
		{
			long sum = converti(pesoDest) + converti(pesoSrc);
			if(sum <= 9999999999l)
				dest.setMassaNetta(String.valueOf(sum));
			else
				ris = false;
		}
        	
		// Only a fully successful merge records the source index, which later feeds the note list
		// and disaggregaDettaglio.
		if(ris)
			dest.aggiungiAllaLista(progr);		
		dest.chiudiModifica();
		return ris;	
	}
	
	/*
     * CONVERTI
     * converte la stringa str in un long
     */
    
	private long converti(String str)
	{
		try
		{
			// Null, empty or non-integer text (including "1,5") throws NumberFormatException and
			// is read as 0.
			return Long.parseLong(str);
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}
	
  	public TipoOperazione getTipoOperazione()
	{
		return tipoOperazione;
	}

	public int getAnnoPresentazione()
	{
		return frontespizio.getAnnoPresentazione();
	}
	
	
	public boolean contieneErrori()
	{
		// True while the tracked count of erroneous rows is non-zero.
		return numeroDettagliErrati != 0;
	}
	public abstract IDettaglio creaDettaglio();
	
	/*
     * GET DETTAGLIO IN PRINT
     * se il frontespizio e' modificabile ritorna il valore all'indice index della lista dettagli da stampare
     * altrimenti quello della lista dettagli aggregati da stampare
     */
    
	public Dettaglio getDettaglioInPrint(int index) 
    {		
        try
        {
            // Index is zero-based; an out-of-range index is caught and yields null instead of an
            // exception.
            if(frontespizio.isModificabile()){
                return (Dettaglio)listaDettagliOrdinataToPrint.elementAt(index);
            } else {
                return (Dettaglio)listaDettagliAggregatiToPrint.elementAt(index);
            }
        }
        catch (ArrayIndexOutOfBoundsException e1)
        {
            return null;
        }
	}
	
	// restituisce l'indice indesimo
	
	public IDettaglio getDettaglioInVisualizzazione(int index) 
    {
        try
        {
            // Uses the raw or aggregated list as getFromListe chooses; out-of-range indexes return
            // null.
            return getFromListe(index);
        }
        catch (ArrayIndexOutOfBoundsException e1)
        {
            return null;
        }
	}
	
	/*
     * GET DETTAGLIO IN MODIFICA
     * ritorna il dettaglio presente in index
     */
    
	public IDettaglio getDettaglioInModifica(int index) 
    {
        try
        {
            Dettaglio dett = getFromListe(index);
            // The row is wired to the logical checks, opened for editing, and its current error
            // state is saved so that setDettaglioInModifica can later detect a correction through
            // hasCorrected.
            dett.addObserver(controlliLogici);
            dett.apriInModifica();
            dett.setOldStatoErrore();
            return dett;
        }
        catch (ArrayIndexOutOfBoundsException e1)
        {
            return null;
        }
	}
	
	/*
     * GET DETTAGLIO IN MODIFICA FILTRATA
     */
    public IDettaglio getDettaglioInModificaFiltrata(int index) 
	{
        try
        {
            Dettaglio dett = null;

            if(frontespizio.isModificabile())
            {
                dett = (Dettaglio)getListaFiltrata().elementAt(index);
            }
            else
            {
                dett = (Dettaglio)listaDettagliAggregati.elementAt(index);
            }

            dett.addObserver(controlliLogici);
            dett.apriInModifica();
            dett.setOldStatoErrore();

            return dett;
        }
        catch (ArrayIndexOutOfBoundsException e1)
        {
            return null;
        }
	}
	
	private Dettaglio getFromListe(int index)
	{
		if(frontespizio.isModificabile())
		{
			return (Dettaglio)listaDettagli.elementAt(index);
		}
		else
		{
			return (Dettaglio)listaDettagliAggregati.elementAt(index);
		}
	}

  	public boolean setDettaglioInModifica(IDettaglio dettaglio) 
    {
		boolean isCompleted = false;

			// Only rows whose type belongs to this very section instance are saved here; otherwise
			// nothing is done and false is returned.
			if(this == dettaglio.getTipo().getSezione())
			{
				boolean risultato = false;
				
                // The amount change recorded on the row during editing is passed to the subclass
                // hook before the row is written to the database.
                sincronizzaAmmontare(((Dettaglio)dettaglio).getDeltaAmmontare()); //modifica
				Integer dbKey = new Integer(frontespizio.getDBID());        

					risultato = (Boolean)DomainFacadeProxy.executeMethod(	"Sezione.setDettaglioInModifica()","updateDettaglio",
                                                                                                        new Class[] {Dettaglio.class, Integer.class}, 
                                                                                                        new Object[] {dettaglio, dbKey});
                    
					// Editing is closed and error bookkeeping updated only when the database
					// update reports success.
					if(risultato)
					{
						Dettaglio dettTemp = (Dettaglio)dettaglio; 
						dettTemp.chiudiModifica();
					
						// A row that was in error and no longer is lowers the error count by one
						// and refreshes the section messages.
						if(dettTemp.hasCorrected())
						{
							numeroDettagliErrati--;
							dettTemp.setOldStatoErrore();
							notifyErrors();
						}
                            
						frontespizio.update();
						
						// Returns true only when the update succeeded and the row is now free of
						// errors.
						isCompleted = !((Dettaglio)dettaglio).isErrato();					
					}                    
			}
		
		return isCompleted;
	}
    
    // inserisce il dettaglio nel database e nella lista dei dettagli
    public void addDettaglio(IDettaglio dettaglio)
    {
        System.out.println("Sezione::addDettaglio");

        //chiama un metodo per riempire la sezione
        ((Dettaglio)dettaglio).completo();
        
        // completo() runs first so the row's state is filled in; a wrong rate is then recorded as
        // a logical error and the row flagged.
        if(((Dettaglio)dettaglio).isTassoErrato())
        {
            //segnalo l' errore del tasso come un errore logico
            ((Dettaglio)dettaglio).getStatoErrore().addErrore(new ErrLogico("Errore nella formula del valore statistico"));
            ((Dettaglio)dettaglio).setErrato();
        }

        Integer key = new Integer(frontespizio.getDBID());
        // The insert returns the new row id; a negative value means failure, and then the row is
        // not added to any list.
        int dbIdDettaglio = (Integer)DomainFacadeProxy.executeMethod("Sezione.addDettaglio()", "insertDettaglioWithKey", new Class[] {Dettaglio.class, Integer.class}, new Object[] {dettaglio, key});
        System.out.println("Sezione::addDettaglio:dbIdDettaglio: "+dbIdDettaglio);
        if(dbIdDettaglio >= 0)
        {

            BigDecimal currentAmmontare = new BigDecimal("0");

            // Signed amount passed to the sync hook: ammontare "150,00" with sign "-" gives
            // -150.00, with no sign +150.00.
            String ammontare = ((Dettaglio)dettaglio).getAmmontare();
            if(ammontare != null && !ammontare.equals(""))
                currentAmmontare = new BigDecimal(ammontare.replace(',','.'));

            String segno = ((Dettaglio)dettaglio).getSegno();
            if(segno != null && !segno.equals(""))
                if(segno.equals("-")) 
                    currentAmmontare = currentAmmontare.negate();

            sincronizzaAmmontare(currentAmmontare);

            // Settaggio dell'id sul dettaglio 
            ((Dettaglio)dettaglio).setDBID(dbIdDettaglio); 
                    
            ((Dettaglio)dettaglio).chiudiModifica();
            ((Dettaglio)dettaglio).setOldStatoErrore();
    
            if(((Dettaglio)dettaglio).isErrato())
            {
                numeroDettagliErrati++;
                notifyErrors();//rimetto a posto i messaggi sulla sezione
            }

            // The row is appended without setting its progr here.
            listaDettagli.add(dettaglio);
            
            // The filtered view only exists after a filter or sort has been set; the new row joins
            // it when no filter is set or when it matches the filter.
            if(listaDettagliOrdinata != null)
            {
                if(getFiltroDettagliImpostato() == null)
                    listaDettagliOrdinata.add(dettaglio);
                else 
                if(((Dettaglio)dettaglio).like(getFiltroDettagliImpostato()))
                    listaDettagliOrdinata.add(dettaglio);
            }
                      
            sincronizzaTotaleDettagli();            
            
            // The header is persisted last, after totals have been resynced.
            DomainFacadeProxy.executeMethod("Sezione.addDettaglio", "updateFrontespizio", new Class[] { Frontespizio.class}, new Object[] {frontespizio});
    	} 
        else
            System.out.println("addDettaglio fallito");
    }
	
	public void loadDettaglioFromDB(IDettaglio dettaglio)
    {
		//se e' stato caricato da DB non verra' inserito
		//nuovamente.
		//listaDettagli appartiene a Sezione
	
		((Dettaglio)dettaglio).chiudiModifica();		
		((Dettaglio)dettaglio).setOldStatoErrore();
		// Rows read from the database are closed for editing and counted if erroneous, but not
		// written back.
		if(((Dettaglio)dettaglio).isErrato())
		{
			numeroDettagliErrati++;
			notifyErrors();//rimetto a posto i messaggi sulla sezione
		}
		listaDettagli.add(dettaglio);
		listaDettagliOrdinataToPrint.add(dettaglio);
		listaDettagliOrdinataToPrint.add(dettaglio);
	}
	
	public void loadDettaglioAggregatoFromDB(IDettaglio dettaglio)
    {
		// Each loaded aggregated row is wrapped in a DettaglioAggregato before entering the
		// aggregated and print lists.
		DettaglioAggregato da = new DettaglioAggregato((Dettaglio)dettaglio);
		listaDettagliAggregati.add(da);
		listaDettagliAggregatiToPrint.add(da);
		listaDettagliAggregatiToPrint.add(da);
	}
	
	/*
     * RIMUOVI DETTAGLIO
     * index sara il progressivo in listaDettagli di dett
     */
    
    public void rimuoviDettaglio(int index, IDettaglio dett) 
    {
		// Index is the row's 1-based progr; the row is removed only when it is the very object at
		// position index-1.
		if( (Dettaglio)listaDettagli.elementAt(index-1) == (Dettaglio)dett)
		{
            Dettaglio dettaglioRimosso = (Dettaglio)dett;
            boolean done = (Boolean)DomainFacadeProxy.executeMethod("Sezione.rimuoviDettaglio()", "removeDettaglio", new Class[] {Dettaglio.class}, new Object[] { dettaglioRimosso});

			if(done)
			{
                int maxCount = listaDettagli.size();
                // Every row after the removed one moves up: removing progr 3 of 5 turns progr 4
                // and 5 into 3 and 4, starting from position index, which is the next row's
                // zero-based position.
                for (int i = index; i < maxCount; i++) 
                {
                    Dettaglio dettaglioDaDecrementare = (Dettaglio)listaDettagli.get(i);
                    dettaglioDaDecrementare.setProgr(dettaglioDaDecrementare.getProgr()-1);
                }
                listaDettagli.removeElementAt(index-1);

                // Expects listaDettagliOrdinata to be set; the first element identical to the
                // removed row is dropped from it.
                for(int i = 0;i < listaDettagliOrdinata.size();i++)
                {
                    if((Dettaglio)listaDettagliOrdinata.get(i) == dettaglioRimosso)
                    {
                        listaDettagliOrdinata.removeElementAt(i);
                        break;
                    }
                }
                
				if(dettaglioRimosso.isErrato())
				{
					--numeroDettagliErrati;
					notifyErrors();
				}
                
				sincronizzaTotaleDettagli(); //rimuovi
				
				//aggiorno l'ammontare del frontespizio
				BigDecimal currentAmmontare = new BigDecimal("0");
				
				// Undoes the row's earlier contribution: amount "100" with no sign gives -100;
				// with sign "-" the delta is negated to +100.
				String ammontare = dettaglioRimosso.getAmmontare();
				
				if(ammontare != null && !ammontare.equals(""))
					currentAmmontare = currentAmmontare.subtract(new BigDecimal(ammontare.replace(',','.')));
				
				String segno = dettaglioRimosso.getSegno();

				if(segno != null && !segno.equals(""))
				{
					if(segno.equals("-")) currentAmmontare = currentAmmontare.negate();
				}
                
				sincronizzaAmmontare(currentAmmontare); //rimuovi
				
                DomainFacadeProxy.executeMethod("Sezione.rimuoviDettaglio", "updateFrontespizio", new Class[] {Frontespizio.class}, new Object[] {frontespizio});
			}
		}
	}

    /*
     * ELEMENTS
     * Ritorna Elements di:
     * - listaDettagli se il frontespizio e' modificabile
     * - listaDettagliAggregati altrimenti
     */
	
    public Enumeration elements()
	{
		// Same list choice as getFromListe, depending on whether the header is modifiable.
		if( !frontespizio.isModificabile() )
		{
			return listaDettagliAggregati.elements();
		}
		else
		{
			return listaDettagli.elements();
		}
	}    		
    
    /*
     * CANCELLA
     * Cancella le righe filtrate
     */				

    public void cancella(Enumeration lista)
	{
        while(lista.hasMoreElements())
		{
			Dettaglio dett = (Dettaglio)lista.nextElement();			
			// Each row is removed by its current progr, which rimuoviDettaglio keeps in step by
			// renumbering the following rows.
			rimuoviDettaglio(dett.getProgr(), dett);
    	}		
    }
    
    /*
     * INCOLLA
     * Aggiunge le righe nella lista
     */
    
    public void incolla(Enumeration lista)
    {
        System.out.println("Sezione::incolla");

        long timeBeforeCicle = new Date().getTime();

		while(lista.hasMoreElements())
		{
            // Every pasted row is a fresh row of this section's own type, so copies from other
            // sections adopt this section's type.
            Dettaglio nuovoDett = (Dettaglio)creaDettaglio();
            Dettaglio dettTemp = (Dettaglio)lista.nextElement();
            // The source periodicity is applied to the new row's type before copying, so the
            // copied fields are handled under that periodicity.
            nuovoDett.getTipo().cambiaPeriodicita(Periodicita.create(dettTemp.getTipo().getPeriodicita()));    
            nuovoDett.copia(dettTemp);
            // Aggregated sources carry the merged-rows note, which is cleared; NullDettaglio
            // sources keep their rate-error flag.
            if(dettTemp instanceof DettaglioAggregato)
                nuovoDett.setNote("");
            else if(dettTemp instanceof NullDettaglio)
                nuovoDett.setTassoErrato(dettTemp.isTassoErrato());

            // Only Sezione3 rows take the header's presentation year.
            if(this instanceof Sezione3)
                nuovoDett.setAnnoPresentazione(Integer.toString(frontespizio.getAnnoPresentazione()));

            // Each row is inserted and persisted one at a time through addDettaglio, with the same
            // error counting and filter handling.
            addDettaglio(nuovoDett);
        }

        long timeAfterCicle = new Date().getTime();

        System.out.println("Sezione::incolla::Tempo impiegato: " + (timeAfterCicle - timeBeforeCicle) + " ms");
    }
        
    /*
     * GET NUM DETTAGLI FILTRO
     * se il frontespizio e' modificabile ritorna la dimensione della lista dei dettagli filtrata
     * se non e' modificabile ritorna la dimensione della lista dei dettagli aggregati. In piu' setta
     * il campo progr con il progressivo di tutti gli elementi della lista.
     */
    public int getNumDettagliFiltro() 
    {
    	if( frontespizio.isModificabile() )
      	{
      		return getListaFiltrata().size();
      	}
      	else
      	{
	  		// When not modifiable, also refills progr with the progr of each element of
	  		// listaDettagliAggregatiOrdinata, so that list must hold at least as many elements as
	  		// listaDettagliAggregati.
	  		int dim=listaDettagliAggregati.size();
			progr = new int[dim];
			DettaglioAggregato agg = null;
			
			for(int i=0; i<dim; i++)
			{
				agg = (DettaglioAggregato)listaDettagliAggregatiOrdinata.get(i);

				progr[i] = agg.getProgr();
			}
			
			return listaDettagliAggregati.size();
		}    		
	}
	
	/*
     * GET PROGR
     * Ritorna il vettore di indici relativi ai dettagli
     */
    
	public int[] getProgr() 
    {
		// Called only to refresh progr; its count is ignored.
		getNumDettagliFiltro();
		return progr;		
	}
    
    /*
     * INIZIALIZZA PROGRESSIVI LISTA DETTAGLI
     * In un ciclo sulla listaDettagli setta a ogni elemento in posizione i-esima il progressivo a i+1;
     */ 
    public void inizializzaProgressiviListaDettagli()
	{
		if(listaDettagli == null)
			System.out.println("fanculo");
		
		Dettaglio dett = null;
		int maxCount = listaDettagli.size();
		
		// Numbering is 1-based and follows the list order, matching the index-1 lookup in
		// rimuoviDettaglio.
		for(int i=0; i< maxCount; i++)
		{
			dett = (Dettaglio)listaDettagli.get(i);
			dett.setProgr(i+1);
		}
	}

    /*
     * INIZIALIZZA PROGRESSIVI LISTA DETTAGLI AGGREGATI
     * In un ciclo sulla listaDettagliAggregati setta a ogni elemento in posizione i-esima il progressivo a i+1;
     */ 
    
    public void inizializzaProgressiviListaDettagliAggregati()
    {
		DettaglioAggregato da = null;
        int maxCount = listaDettagliAggregati.size();
		
		for(int i=0; i<maxCount; i++)
		{
			da = (DettaglioAggregato)listaDettagliAggregati.get(i);
			da.setProgr(i+1);
		}
	}
    
    
    /*
     * GET DETTAGLIO IN VISUALIZZAZIONE FILTRATA
     * se il frontespizio e' modificabile ritorna il valore all'indice index della lista filtrata
     * altrimenti quello della lista dei dettagli aggregati ordinata
     */
    
    public IDettaglio getDettaglioInVisualizzazioneFiltrata(int index)
	{	
        try
        {
            Dettaglio dett = null;
            if(frontespizio.isModificabile())
            {
                dett = (Dettaglio)getListaFiltrata().elementAt(index);
            }
            else
            {
                dett = (Dettaglio)listaDettagliAggregatiOrdinata.elementAt(index);
            }
    
            return dett;
        }
        catch (ArrayIndexOutOfBoundsException e1)
        {
            return null;
        }
	}
	
	/*
     * GET LISTA DETTAGLI AGGREGATI ORDINATA
     */
    public Vector getListaDettagliAggregatiOrdinata()
    {
        return listaDettagliAggregatiOrdinata;
    }

    /*
     * SET LISTA DETTAGLI AGGREGATI ORDINATA
     */
    public void setListaDettagliAggregatiOrdinata(Vector listaDettagliAggregatiOrdinata)
    {
        this.listaDettagliAggregatiOrdinata = listaDettagliAggregatiOrdinata;
    }
	
	/*
     * SET FILTRO DETTAGLIO IMPOSTATO
     */
    public void setFiltroDettagliImpostato(Dettaglio filtroDettagliImpostato)
    {
        this.filtroDettagliImpostato = filtroDettagliImpostato;
    }
    
     /*
     * GET FILTRO DETTAGLIO IMPOSTATO
     */
    public Dettaglio getFiltroDettagliImpostato()
    {
        return filtroDettagliImpostato;
    }
    
    /*
     * CONTROLLO DETTAGLI
     * riesegue i controlli sui dettagli o ne conta gli errati dal database,
     * e allinea il flag FNF del frontespizio quando i == 1
     */
    public void controlloDettagli(int i)
    {
		boolean eseguiControlli = false;
	
		if (frontespizio.isModificabile())
		{	    	  			
			// Checks are rerun only for monthly headers; for purchases the decision uses the
			// arrivals check, for sales (CESSIONE) the shipments check.
			if(periodicita.getTipo().equals(Periodicita.MENSILE) && tipoOperazione.getTipo().equals(TipoOperazione.ACQUISTO))
			{
				// Rerun when FNF is -1, when FNF is 1 with state 1 and the arrivals check off, or
				// when FNF is 0 with the arrivals check on; any other combination skips the rerun.
				if(frontespizio.getFNF() == -1 || (frontespizio.getFNF() == 1 && frontespizio.getStato() == 1 && !frontespizio.getAnagraficaObbligato().getCheckArrivi()) || (frontespizio.getFNF() == 0 && frontespizio.getAnagraficaObbligato().getCheckArrivi()))
				{
					eseguiControlli = true;
				}
			}
			else if(periodicita.getTipo().equals(Periodicita.MENSILE) && tipoOperazione.getTipo().equals(TipoOperazione.CESSIONE))
                        {
                            if(frontespizio.getFNF() == -1 || (frontespizio.getFNF() == 1 && frontespizio.getStato() == 1 && !frontespizio.getAnagraficaObbligato().getCheckSpedizioni()) || (frontespizio.getFNF() == 0 && frontespizio.getAnagraficaObbligato().getCheckSpedizioni()))
                            {
                                    eseguiControlli = true;
                            }	
			}
			
			System.out.println("eseguiControlli di Sezione: " +eseguiControlli);
				
			if(eseguiControlli)
			{
				int dim = 0;
				int i1 = 0;
				
				// The error count is rebuilt from scratch, so earlier increments do not add up.
				numeroDettagliErrati = 0;
			
				dim=this.getLista().size();
			    
			    for(i1=0; i1 < dim; i1++)
			    {
					Dettaglio dett = (Dettaglio)this.getLista().elementAt(i1);

					// completo() recomputes each row's state; every row is then written back,
					// whether or not it is in error.
					dett.completo();	
			        if(dett.isErrato())
			        {
						numeroDettagliErrati++;
			        }
					DomainFacadeProxy.executeMethod("Sezione.updateDettaglio", "updateDettaglio", new Class[] {Dettaglio.class, Integer.class}, new Object[] { dett, new Integer(frontespizio.getDBID())});
				}	
			}
			else if(frontespizio.getStato() != 0)
			{  
				// Without a rerun, a header whose state is not 0 takes its error count from the
				// database instead.
				numeroDettagliErrati = ((Long) DomainFacadeProxy.executeMethod("Sezione.contaDettagliErrati", "contaDettagliErrati", new Class[] { Integer.class }, new Object[] { new Integer(frontespizio.getDBID()) })).intValue();
			}  
				
			// Only when the caller passes 1 is FNF aligned to the current arrivals or shipments
			// check and the header updated.
			if(periodicita.getTipo().equals(Periodicita.MENSILE) && i == 1)
			{
				//allineamento della check dei non arrivi nel caso in cui 
				//il cambiamento venga effettuato nella pagina dei controlli	
			
	    	    if(tipoOperazione.getTipo().equals(TipoOperazione.ACQUISTO))
				{
	    	        frontespizio.setFNF(frontespizio.getAnagraficaObbligato().getCheckArrivi());
				frontespizio.update();
	    	    }
				else
				{
	    	        frontespizio.setFNF(frontespizio.getAnagraficaObbligato().getCheckSpedizioni());
				frontespizio.update();
	    	    }
			}

			// Runs in every modifiable case, so the section messages always match the final error
			// count.
			notifyErrors();
	    }    	
	}
	
}
