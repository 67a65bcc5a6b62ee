/*
 * Validates a fixed-width intra import file record by record and collects the elenchi that pass
 * its checks. compute reads the fixed code and presenter from the first line, then calls
 * valutaElenco until the parser runs out of lines. Each frontespizio record (type byte 0) is
 * decoded and checked by valutaFrontespizio, which creates elnew; the detail lines that follow are
 * consumed section by section, 1 to 4, by valutaConsistenzaSezione, which also reconciles totals
 * against the frontespizio. Checks that fail call setCorretto(false) on elnew, and only elenchi
 * still correct afterwards are appended to elenchi. Messages gather in errMsg per elenco and are
 * copied into errStr, which messaggioDiRiepilogo returns.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.IElenco;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.IElencoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.Errore;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.StatoErroreDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder.Decoder;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder.FactoryDecoder;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * Classe che si occupa della lettura e della convalida dei record del file
 * di import.
 */
public class ConvalidaRecordsImport {
	/**
	 * All field reads go through this parser; the code calls hasNextLine after finishing each
	 * record and before examining the next one.
	 */
	private ParserBufferedReader parser;
	private Frontespizio frontespizio;
	/**
	 * Presenter taken from the file's first line by getPresentatoreEffettivo; every later
	 * frontespizio must yield the same value.
	 */
	private String presentatore;
	/**
	 * The read(6, 11) value of the current frontespizio; each of its detail lines must carry the
	 * same value.
	 */
	private String presentatoreVirtuale;
	private DecodificaImportErrorMessage errMsg;
	/**
	 * Fixed code read from the first line; every frontespizio and every detail must repeat it.
	 */
	private String codiceFisso;
	/**
	 * Summary text: an elenco's errMsg content is appended here whenever its frontespizio was
	 * examined.
	 */
	private StringBuffer errStr;
	private boolean primoFr=true;
	/**
	 * Loop flag for compute; cleared when hasNextLine reports no more lines, or by checkEnd.
	 */
	private boolean notEndFile;
	/**
	 * Loop flag for one section; cleared at the first line whose type byte differs from the
	 * section number, or at end of input.
	 */
	private boolean notEndSez;
	/**
	 * True when section 1 of the current elenco had no details; later details are then decoded
	 * with the class C flag. Set back to false before each elenco's sections.
	 */
	private boolean sezione1Vuota;
	/**
	 * Last frontespizio progressive accepted by checkProgressivi; starting at -1 lets any
	 * non-negative first value pass.
	 */
	private int oldProgEl= -1;
	/**
	 * Correct elenchi collected so far; stays null until the first is added, so compute returns
	 * null when none pass.
	 */
	private IElencoImport[] elenchi = null;
	/**
	 * Elenco under construction, created in valutaFrontespizio and set back to null after its
	 * sections are read; the null checks guard paths reached without one.
	 */
	private IElencoImport elnew = null;
	private Periodicita periodicitaMensile;
	private ControllorePrincipale controller;
	private StatoErroreDettaglio statoErrore;
	private Errore errore;

	
/**
 * Leaves controller and statoErrore null; valutaConsistenzaSezione dereferences controller, so an
 * import that reaches any section needs the two-argument constructor.
 */
public ConvalidaRecordsImport(ParserBufferedReader parser) {
	this.parser = parser;
	this.errMsg = new DecodificaImportErrorMessage();
	this.errStr = new StringBuffer();
}

public ConvalidaRecordsImport(ParserBufferedReader parser, ControllorePrincipale controller) {
	this.parser = parser;
	this.controller = controller;
	
	this.errMsg = new DecodificaImportErrorMessage();
	this.errStr = new StringBuffer();
	
	this.statoErrore = new StatoErroreDettaglio();
}

/**
 * Returns the correct elenchi, or null either when none passed or when a parse, index or number
 * exception escaped; in the exception case its text is added to errMsg and copied into errStr.
 */
public IElencoImport[] compute() throws IOException {
	try {
		// Checked before any field is read; if false the loop below never runs and the result is
		// null.
		this.notEndFile = parser.hasNextLine();
		this.codiceFisso = getCodiceFisso(parser);
		// The presenter from the first line becomes the reference that every later frontespizio
		// must match.
		this.presentatore = getPresentatoreEffettivo(parser);
		errMsg.setPresentatore(presentatore);

		// prima riga del file.
		if(codiceFissoErrato(parser)) {
			errMsg.addGenerico("Codice Fisso Errato.");
		}
		long totaleAmmontare = 0;
		long totaleDettagli = 0;
		long contatoreElenchi = 0;
		
		// Each pass consumes one frontespizio with its sections, or one stray line that is not a
		// frontespizio.
		while (notEndFile) {
			valutaElenco();				
			contatoreElenchi++;
		}
		return elenchi;

	} catch (StringIndexOutOfBoundsException strEx) {
		strEx.printStackTrace();
		errMsg.addGenerico("Err: " + strEx.toString());
		errStr.append(errMsg.toString());
		return null;

	} catch (IOException ioEx) {
		ioEx.printStackTrace();
		errMsg.addGenerico("Err: " + ioEx.toString());
		errStr.append(errMsg.toString());
		return null;

	} catch (IndexOutOfBoundsException indEx) {
		indEx.printStackTrace();
		errMsg.addGenerico("Err: " + indEx.toString());
		errStr.append(errMsg.toString());
		return null;

	} catch (NumberFormatException numEx) {
		numEx.printStackTrace();
		errMsg.addGenerico("Err: " + numEx.toString());
		errStr.append(errMsg.toString());
		return null;
	}

}
public String messaggioDiRiepilogo() {
      return errStr.toString();
}

/**
 * For non-class-C lines the presenter is read(6, 11); for class C it is the reference at read(48,
 * 11), unless that is eleven zeros, in which case it falls back to read(6, 11). Any exception
 * yields an empty string.
 */
public String getPresentatoreEffettivo(ParserBufferedReader parser) throws IOException {
        try {
                if (!codiceClasseC(parser))
                        return parser.read(6, 11);
                else {
                        String refDelegato = parser.read(48, 11);
                        
                        //A volta il refDelegato risulta impostato a zero
                        String no_referenced = "00000000000";
                        if (!refDelegato.equals(no_referenced))
                            return refDelegato;
                        else
                            return parser.read(6, 11);
                }
        } catch (Exception ex) {
                ex.printStackTrace();
                return "";
        }
}

/**
 * Returns read(1, 5) of the current line; an exception yields an empty string.
 */
protected String getCodiceFisso(ParserBufferedReader parser) throws IOException {
      try {
              return parser.read(1, 5);
      } catch (Exception ex) {
        ex.printStackTrace();
        return "";
      }
}

/**
 * True when the character at position 5 is an uppercase 'C'; this class switches presenter lookup,
 * the progressive check and the presenter comparison in valutaFrontespizio.
 */
protected boolean codiceClasseC(ParserBufferedReader parser) throws IOException {
      try {
              return (parser.readChar(5) == 'C'); // lettere maiuscole
      } catch (Exception ex) {
    	  ex.printStackTrace();
    	  return false;
      }
}

/**
 * Returns false when read(1, 4) is "EURO" and the class character at position 5 is A, B, C, Y or
 * X: "EUROC" passes, "EUROD" is reported.
 */
protected boolean codiceFissoErrato(ParserBufferedReader parser) throws IOException {
      try {
              boolean cod = true;
              String str = parser.read(1, 4); 
              char ch = parser.readChar(5) ;                
              
              if (str.equals("EURO") && (ch == 'A' || ch == 'B' ||  ch == 'C' || ch == 'Y' ||  ch == 'X') )
                cod = false;
              
              return cod;

      } catch (Exception ex) {
              ex.printStackTrace();
              return false;
      }
}

/**
 * Handles the record at the parser's current position: a frontespizio is checked, then its
 * sections 1 to 4 are read in order, each decoder built only if the previous section's decoder
 * existed; any other record is skipped by advancing one line. Afterwards checkEnd may stop the
 * main loop, and messages are flushed to errStr when a frontespizio was examined.
 */
private void valutaElenco() throws IOException {
      long totaleAmmontare = 0;
      long totaleDettagli = 0;
      long contatoreElenchi = 0;
      boolean errore = false;
     
      if (isFrontespizio(parser)) {
             // Checked before decoding so a repeated or decreasing progressive is known when
             // elnew's correctness is settled below.
             boolean occorrenzaEl = checkProgressivi();
             Decoder decF = FactoryDecoder.frontespizio(parser);
              boolean frCorretto = decF != null && decF.decode(false);              
              if (frCorretto){
                  frontespizio = valutaFrontespizio(decF);
                  // Combines the progressive result with every frontespizio message recorded so
                  // far; several checks in valutaFrontespizio only add messages, so this test is
                  // where they can drop the elenco.
                  if(!occorrenzaEl || !errMsg.isFrontespizioCorretto())
                           elnew.setCorretto(false);

                        if (frontespizio != null && elnew.isCorretto()) {
                            // The IElenco is built only to obtain the section descriptors each
                            // detail decoder needs.
                            IElenco elenco = new IElenco(frontespizio);
                            Decoder decD = FactoryDecoder.dettaglio(parser, elenco.getSezione1(), frontespizio.getTipoOperazione(), frontespizio.getPeriodicita());
                            

                            // Moves past the frontespizio so the section loops start on the first
                            // detail line.
                            notEndFile = parser.hasNextLine();
                                                              
                        	 if(decD != null){
                        		 sezione1Vuota = false;

                        		                 valutaSezione1(decD, elnew);
                                                 decD = FactoryDecoder.dettaglio(parser, elenco.getSezione2(), frontespizio.getTipoOperazione(), frontespizio.getPeriodicita());
                                                 if(decD != null) {
                                                  valutaSezione2(decD, elnew);
                                                  decD = FactoryDecoder.dettaglio(parser, elenco.getSezione3(), frontespizio.getTipoOperazione(), frontespizio.getPeriodicita());
                                                   if(decD != null) {
                                                   valutaSezione3( decD, elnew);
                		                           decD = FactoryDecoder.dettaglio(parser, elenco.getSezione4(), frontespizio.getTipoOperazione(), frontespizio.getPeriodicita());
                                                     if(decD != null) {
                                                     valutaSezione4(decD, elnew);	                		
                                                     }
                                                   }
                                                 }
                        	 }

                        	 
                            
                            // Set whatever the outcome, so this elenco's messages always reach
                            // errStr.
                            errore = true;
                            // Only an elenco that survived every check, including section totals,
                            // is kept; elnew is then cleared for the next frontespizio.
                            if (elnew.isCorretto())
                                  addElenco(elnew);
                            elnew = null;
                        } else {
                                  // Frontespizio decoded but rejected: its decoder errors are
                                  // reported and the line is skipped.
                                  for (Iterator i = decF.getErr().iterator(); i.hasNext();)
                                          errMsg.addGenerico((String) i.next());
                                  notEndFile = parser.hasNextLine();
                                  errore = true;
                        }
              }else {
                  // Decoding failed: the decoder's errors are reported and the line is skipped.
                  for (Iterator i = decF.getErr().iterator(); i.hasNext();)
                      errMsg.addGenerico((String) i.next());
                  notEndFile = parser.hasNextLine();
                  errore = true;
              }
             
      } else {
             // A line that is neither a frontespizio nor consumed by a section is skipped; its
             // messages are not flushed because errore stays false.
             notEndFile = parser.hasNextLine();
             if(primoFr)
                   primoFr = !primoFr;

      }
      // Runs after every record, so a terminating control character or end of input stops
      // compute's loop.
      checkEnd();

      if (errore) {
            errStr.append(errMsg.toString());
      }
      // Clears messages so the next elenco starts empty, whether or not they were flushed.
      errMsg.reset();
}

/**
 * A type byte of 0 at readInt(23, 1) marks a frontespizio; a read failure counts as not a
 * frontespizio.
 */
protected boolean isFrontespizio(ParserBufferedReader parser) throws IOException {
        try {
                return (parser.readInt(23,1) == 0);
        } catch (Exception ex) {
                ex.printStackTrace();
                return false;
        }
}

/**
 * Class C files skip the check. Otherwise each frontespizio's progressive (readInt(17, 6)) must be
 * strictly greater than the last accepted one: 1, 2, 5 pass, while 1, 3, 3 flags the second 3. A
 * rejected value does not update oldProgEl.
 */
private boolean checkProgressivi() throws IOException {
        boolean occorrenzaEl;
        occorrenzaEl = true;
        if(!codiceClasseC(parser)) {
                int progEl  = getProgressivoElenco(parser);
                if (progEl > oldProgEl) {
                        oldProgEl = progEl;
                }else {
                        errMsg.addFrontespizio("Elenco " + progEl  + "  progressivo errato.");
                        occorrenzaEl = false;
              }
        }
        return occorrenzaEl;
}

/**
 * Returns -1 on a read failure, which checkProgressivi always rejects because oldProgEl is never
 * below -1.
 */
protected int getProgressivoElenco(ParserBufferedReader parser) throws IOException {
        try {
                return parser.readInt(17, 6);
        } catch (Exception ex) {
                ex.printStackTrace();
                return -1;
        }
}

/**
 * Requires the twelve single characters at readSubString positions 81 through 92 to be decimal
 * digits; the first non-digit returns false. An IndexOutOfBoundsException from the parser is not
 * caught here and ends compute with null.
 */
private boolean Byte82_93_Numerici() throws IOException, IndexOutOfBoundsException {
    String  campo ="";
    
    for (int i = 81; i < 93;i++){
  	  campo = parser.readSubString(i, 1);
  	  if (campo.equalsIgnoreCase("0")||campo.equalsIgnoreCase("1")||campo.equalsIgnoreCase("2")||campo.equalsIgnoreCase("3")||campo.equalsIgnoreCase("4")||
  			  campo.equalsIgnoreCase("5")||campo.equalsIgnoreCase("6")||campo.equalsIgnoreCase("7")||campo.equalsIgnoreCase("8")||campo.equalsIgnoreCase("9")){
  	  	
  	  }
  	  else{
  		  
  		  return false;
  	  }
  	  
    }
    return true;
}

/**
 * Extracts the decoded frontespizio, creates elnew for it and runs the checks against stored data
 * through DomainFacadeProxy, then checks that the fixed code and presenter agree with the first
 * line.
 */
private Frontespizio valutaFrontespizio(Decoder d) throws IOException {
      Frontespizio frontespizio = null;
      AnagraficaObbligato obbligato = null;
      AnagraficaDelegato delegato = null;

      frontespizio = (Frontespizio) d.get();
      
      errMsg.addFrontespizio(frontespizio);
      // Decoder messages are added before the null test, so decoding problems are reported even
      // when get() returned null.
      errMsg.addFrontespizio(d.getErr());
      

      if (frontespizio != null) {
    	  
    	  elnew = new IElencoImport(frontespizio);
    	            
    	  // A failed digits check is reported as a section 2 amount error.
    	  boolean valore_numerico = Byte82_93_Numerici();
          if(!valore_numerico){
    	      errMsg.addFrontespizio("Ammontare sezione 2 errato.");
    	      elnew.setCorretto(false);
          }
          
          String pIvaObbligato = frontespizio.getPIva();          
          if (pIvaObbligato!=null && !pIvaObbligato.equals("")) {
                      
              // Looks up the obbligato by VAT number through the proxy, naming this method as
              // caller; a null result means it is not stored.
              obbligato = (AnagraficaObbligato) DomainFacadeProxy.executeMethod( "ConvalidaRecordsImport.valutaFrontespizio()",
                          "getObbligato", new Class[] {String.class},
                          new Object[] { pIvaObbligato });
                      if (obbligato == null) {
                              errMsg.addFrontespizio("L'obbligato non risulta presente in base dati.");
                              elnew.setCorretto(false);
                      }
            
          } else {
                  errMsg.addFrontespizio("L\'obbligato non risulta impostato.");
                  elnew.setCorretto(false);
          }
          String pIvaDelegato = frontespizio.getPIvaDelegato();
                // A delegato is optional: only a non-empty VAT number is looked up.
                if (pIvaDelegato != null && !pIvaDelegato.equals("")){
                    delegato = (AnagraficaDelegato) DomainFacadeProxy.executeMethod("ConvalidaRecordsImport.valutaFrontespizio()",
                            "getDelegato", new Class[] {String.class },
                            new Object[] {pIvaDelegato});
                      if (delegato == null) {
                          errMsg.addFrontespizio("Il delegato non risulta presente in base dati.");
                          elnew.setCorretto(false);

                      }
                }
                 
                    int anno = frontespizio.getAnnoPresentazione();
                     
                    // Years before 2002 are rejected; later years other than the current one skip
                    // the periodicity comparison below.
                    if(anno < 2002){
                          errMsg.addFrontespizio("L\'anno di riferimento deve essere >= 2002.");
                          elnew.setCorretto(false);

                    } else {
                    Date d_now =  new Date();
                    Calendar c = Calendar.getInstance();
                    c.setTime(d_now);
                    int anno_attuale = c.get(Calendar.YEAR);
                    // Only the current year with a found obbligato is compared: "Acquisti/Servizi
                    // ricevuti" (any case) uses the obbligato's purchases periodicity, every other
                    // operation type its cessioni periodicity, and the frontespizio's type must
                    // match ignoring case.
                    if (anno == anno_attuale) {
                        if(obbligato!=null ){
                            Periodicita periodicitaFrontespizio = frontespizio.getPeriodicita();
                            TipoOperazione tipoOperazione = frontespizio.getTipoOperazione();
                            String tipoPeriodicita = new String();
                            if (tipoOperazione.getTipo().equalsIgnoreCase("Acquisti/Servizi ricevuti"))
                                      tipoPeriodicita=obbligato.getPeriodicitaAcquisti().getTipo();
                              else
                                      tipoPeriodicita=obbligato.getPeriodicitaCessioni().getTipo();
                             
                              if (!periodicitaFrontespizio.getTipo().equalsIgnoreCase(tipoPeriodicita)) {
                                      errMsg.addFrontespizio("Il tipo periodicità non congruente con l\'obbligato.");
                                      elnew.setCorretto(false);
                              }
                        }
                    }
                }
                
                
                Integer numRif = new Integer(frontespizio.getNumRif());
                // The reference number must be unused, looked up per delegato when one is given
                // and otherwise per obbligato; skipped entirely when no obbligato VAT number
                // exists.
                if(pIvaObbligato!=null && !pIvaObbligato.equals("")){
                      Boolean presente= Boolean.FALSE;
                      if(pIvaDelegato!=null && !pIvaDelegato.equals("")){
                              presente = (Boolean) DomainFacadeProxy.executeMethod( "ConvalidaRecordsImport.valutaFrontespizio()", "esistePresentazionePerDelegatoNumRif",
                                                                      new Class[] {String.class, Integer.class },
                                                                      new Object[] { pIvaDelegato, numRif });
                      } else {
                              presente = (Boolean) DomainFacadeProxy.executeMethod( "ConvalidaRecordsImport.valutaFrontespizio()", "esistePresentazionePerObbligatoNumRif",
                                                                      new Class[] {String.class, Integer.class },
                                                                      new Object[] { pIvaObbligato, numRif });
                      }
                      if (presente.booleanValue()) {
                              errMsg.addFrontespizio("Numero riferimento gia\' utilizzato.");
                              elnew.setCorretto(false);

                      }  else {
                    	  // Zero is rejected only after the uniqueness test passes, so a reused
                    	  // zero reports just the reuse.
                    	  if (frontespizio.getNumRif()==0){
                    	       errMsg.addFrontespizio("Il numero di riferimento deve essere maggiore di zero");
                               elnew.setCorretto(false);
                    	  }
                      }
                }          
      }

      if (frontespizio != null) {          
          // Stored for the detail checks, which compare each detail's read(6, 11) with it.
          presentatoreVirtuale = getPresentatoreVirtuale(parser);
          
          // These consistency checks only add frontespizio messages; they affect elnew through the
          // caller's isFrontespizioCorretto test.
          if (!codiceFisso.equals(getCodiceFisso(parser)))
              errMsg.addFrontespizio("Il codice fisso deve essere lo stesso per tutti gli elenchi.");
          if (!presentatore.equals(getPresentatoreEffettivo(parser)))
              errMsg.addFrontespizio("Il presentatore deve essere lo stesso per tutti gli elenchi.");
          else{
                  // Class C compares the read(6, 11) presenter with the obbligato; otherwise the
                  // effective presenter must equal the delegato when present, else the obbligato.
                  if(codiceClasseC(parser)){
                      if (!(presentatoreVirtuale.equals(frontespizio.getPIva())))
                              errMsg.addFrontespizio("Il presentatore non è uguale all'obbligato.");
                  }else if(frontespizio.hasDelegato()){
                              if (!presentatore.equals(frontespizio.getPIvaDelegato())) 
                                      errMsg.addFrontespizio("Il presentatore non è uguale al delegato.");                                        
                  } else{
                      if (!presentatore.equals(frontespizio.getPIva()))
                                                  errMsg.addFrontespizio("Il presentatore non è uguale all'obbligato.");
                  }
          }
      }
      return frontespizio;
}



/**
 * Sections 1 to 4 differ only by the number passed to valutaConsistenzaSezione.
 */
private void valutaSezione1(Decoder d, IElencoImport elnew) throws IOException {
        valutaConsistenzaSezione(1, d, elnew);
}

private void valutaSezione2(Decoder d, IElencoImport elnew) throws IOException {
        valutaConsistenzaSezione(2, d, elnew);
}

private void valutaSezione3(Decoder d, IElencoImport elnew) throws IOException {
        valutaConsistenzaSezione(3, d, elnew);
}

private void valutaSezione4(Decoder d, IElencoImport elnew) throws IOException {
        valutaConsistenzaSezione(4, d, elnew);
}

/**
 * No line left stops the main loop; a line starting with the ASCII SUB control character (0x1A) is
 * reported with the parser's line count and also stops it. An empty line makes charAt(0) throw
 * StringIndexOutOfBoundsException, which compute turns into a null result.
 */
private void checkEnd() throws IOException {
    String s = parser.getLine();
    if (s != null) {
            if ((s.charAt(0)) == 0x1a) {
                    errMsg.addFrontespizio("E\' stato riscontrato un carattere non conforme ai tracciati record in corrispondenza della linea " +  parser.getLineRead());
                    notEndFile = false;
            }
    } else {
            notEndFile = false;
    }
}

/**
 * Consumes consecutive lines whose type byte equals sezione, decoding each detail into elnew and
 * summing signed amounts, and stops at the first other line without consuming it, so the next
 * section or frontespizio starts there. Totals are then reconciled against the frontespizio.
 */
private void valutaConsistenzaSezione(int sezione, Decoder d, IElencoImport elnew) throws IOException {
        long totaleAmmontare = 0;
        int totaleDettagli = 0;
        // Runs only while lines remain; valutaElenco already advanced past the frontespizio before
        // section 1.
        notEndSez = notEndFile;
        long contatoreSezioni = 0;
        Dettaglio dettaglio = null;
        long amm = 0;
        
        AnagraficaObbligato obbligato = controller.getObbligatoAttivo();

        while (notEndSez) {
          if (isSez(sezione, parser)) {
                primoFr = true;
                // Incremented before decoding so the first detail is number 1, which the record's
                // own progressive must equal.
                totaleDettagli++;
                dettaglio = valutaConsistenzaDettaglio(sezione, totaleDettagli, d);
                              
                
                // A null detail still counts in totaleDettagli but adds nothing to the amount, so
                // the totals check can then flag it.
                if(dettaglio != null){
                          dettaglio.completo();
                      
                                  amm = getAmmontareDettaglio(dettaglio, sezione, totaleDettagli);
                      totaleAmmontare = totaleAmmontare + amm;
                      
                      
                      elnew.addDettaglio(dettaglio);
                      // A faulty detail marks the frontespizio errato but does not by itself clear
                      // elnew's correct flag.
                      if(dettaglio.isErrato())
                          elnew.getFrontespizio().setErrato();


                          
                  }
                  notEndFile = parser.hasNextLine();
                  notEndSez = notEndFile;
        }else {
                notEndSez = false;
        }
              
              // Clears decoder errors after every record so they are not repeated for the next
              // detail.
              d.resetErr();

        
        
      }
      // Recorded so the detail decoding of this elenco's later sections passes the class C flag.
      if (sezione == 1 && totaleDettagli == 0)
            sezione1Vuota = true;
      // Runs even for an empty section, so declared non-zero totals are flagged when no details
      // appear.
      checkQuadratura(sezione, totaleAmmontare, totaleDettagli);
     
}

/**
 * For exact type "Mensile    " (trailing spaces included) with purchases and the obbligato's
 * arrivals flag set, delivery terms, transport mode and statistical value must be non-null,
 * non-empty and not "0"; with the flag off, the first two are blanked, and the statistical value
 * is blanked when VAT is present or makes the detail incorrect when VAT is null. Cessioni do the
 * same against the shipments flag; other types return true.
 */
private boolean verificaTrattDatiStatisticiSez1(Dettaglio dettaglio, AnagraficaObbligato obbligato) {
    boolean corretto = true;

    if(dettaglio.getTipo().getPeriodicita().getTipo().equals("Mensile    ") && 
            dettaglio.getTipo().getTipoOperazione().getTipo().equals("Acquisti/Servizi ricevuti")){
        if (obbligato.getCheckArrivi()){
            if(dettaglio.getCondizioniConsegna() == null || dettaglio.getModoTrasporto() == null || dettaglio.getValoreStatistico() == null ||
                   dettaglio.getCondizioniConsegna().equals("") || dettaglio.getModoTrasporto().equals("") || dettaglio.getValoreStatistico().equals("") ||
                    dettaglio.getCondizioniConsegna().equals("0") || dettaglio.getModoTrasporto().equals("0") || dettaglio.getValoreStatistico().equals("0") )
                    corretto = false;
              
        } else {
            dettaglio.setCondizioniConsegna("");
            dettaglio.setModoTrasporto("");
            // The else binds to the inner if: a null statistical value is left untouched, whatever
            // the VAT.
            if (dettaglio.getValoreStatistico() != null)
                if (dettaglio.getIva() != null)
                    dettaglio.setValoreStatistico("");
                else
                if(dettaglio.getIva() == null)
                    corretto = false;
        }
    }else{
        if(dettaglio.getTipo().getPeriodicita().getTipo().equals("Mensile    ") && 
                dettaglio.getTipo().getTipoOperazione().getTipo().equals("Cessioni/Servizi resi")){
            if (obbligato.getCheckSpedizioni()){
                if(dettaglio.getCondizioniConsegna() == null || dettaglio.getModoTrasporto() == null || dettaglio.getValoreStatistico() == null ||
                       dettaglio.getCondizioniConsegna().equals("") || dettaglio.getModoTrasporto().equals("") || dettaglio.getValoreStatistico().equals("") ||
                        dettaglio.getCondizioniConsegna().equals("0") || dettaglio.getModoTrasporto().equals("0") || dettaglio.getValoreStatistico().equals("0")  )
                        corretto = false;
                  
            } else {
                dettaglio.setCondizioniConsegna("");
                dettaglio.setModoTrasporto("");
                if (dettaglio.getValoreStatistico() != null)
                    if (dettaglio.getIva() != null)
                        dettaglio.setValoreStatistico("");
                    else
                    if(dettaglio.getIva() == null)
                        corretto = false;
        }
    }
    }
    return corretto;
}

/**
 * Grows the array by exactly one slot per call, copying earlier entries, so its length always
 * equals the number of accepted elenchi.
 */
private void addElenco(IElencoImport e) {
        if (elenchi == null){
                elenchi = new IElencoImport[1];
        }else {
              IElencoImport[] tempElenchi = elenchi;
              elenchi =  new IElencoImport[tempElenchi.length + 1];
              System.arraycopy(tempElenchi,0,elenchi,0,tempElenchi.length);
        }
        elenchi[elenchi.length - 1] = e;
}

/**
 * Always read(6, 11), ignoring the class C delegato reference that getPresentatoreEffettivo may
 * use.
 */
protected String getPresentatoreVirtuale(ParserBufferedReader parser) throws IOException {
      try {
              return parser.read(6, 11);
      } catch (Exception ex) {
    	  ex.printStackTrace();
    	  return "";
      }
}

/**
 * Presenter, elenco reference and fixed-code mismatches only add messages, while a progressive
 * that differs from the running count also marks elnew incorrect. Returns the decoded detail,
 * which may be null.
 */
private Dettaglio valutaConsistenzaDettaglio(int sezione, int totaleDettagli, Decoder d) throws IOException {
	String presentatoreDettaglio = getPresentatoreVirtuale(parser);
      Dettaglio dettaglio = null;      
     
      
      
      if (!presentatoreVirtuale.equals(presentatoreDettaglio)) {
        	  errMsg.addDettaglio(sezione, totaleDettagli,"Inconsistenza tra il presentatore del dettaglio " +  totaleDettagli + " e quello del frontespizio.");
      }
      
      int riferimentoElenco = getProgressivoElenco(parser);
      // The detail's readInt(17, 6) field must equal the frontespizio reference number.
      if (frontespizio.getNumRif() != riferimentoElenco)
           errMsg.addDettaglio(sezione, totaleDettagli,"Inconsistenza tra il progressivo dell'elenco del dettaglio " +  totaleDettagli + " e quello del frontespizio.");
      if (!codiceFisso.equals(getCodiceFisso(parser)))
           errMsg.addDettaglio(sezione, totaleDettagli, "Il codice fisso deve essere sempre lo stesso.");
      
      long totaleAmmontare = 0;
      long contatoreDettagli = 0;
      // Read from readInt(24, 5): for the third detail of a section the value must be 3, and the
      // -1 returned on a read failure never matches.
      int progressivoDettaglio = getProgressivoDettagli(parser);      
      
      if (progressivoDettaglio != totaleDettagli) {
          errMsg.addGenerico( "Errore nel tracciato.");
          errMsg.addDettaglio(sezione, totaleDettagli,"Progressivo " + progressivoDettaglio + " errato.");
          if (elnew != null)
              elnew.setCorretto(false);
      } 	
      boolean decodifica = false;
                             // The class C flag reaches the decoder only when section 1 of this
                             // elenco was empty.
                             if(sezione1Vuota){
                            	
                                  decodifica = d.decode(codiceClasseC(parser));
                             }else
                                   decodifica = d.decode(false);
      
      dettaglio=null;
      dettaglio = (Dettaglio) d.get();
                               
     errMsg.addDettaglio(sezione, totaleDettagli, d.getErr());

     errMsg.addDettaglio(sezione, totaleDettagli, dettaglio);
     return dettaglio;
}

/**
 * True when the type byte equals sezione; a read failure ends the section.
 */
protected boolean isSez(int sezione, ParserBufferedReader parser) throws IOException {
        try {
                return (parser.readInt(23, 1) == sezione);
        } catch (Exception ex) {
                ex.printStackTrace();
                return false;
        }
}

/**
 * Null or "+" keeps the amount, "-" negates it, and any other sign is reported, marks elnew
 * incorrect and leaves the amount positive. longValue drops the fraction, so "12,75" with "-"
 * gives -12.
 */
private long getAmmontareDettaglio(Dettaglio dettaglio, int sezione, int totaleDettagli) {
      BigDecimal ammontare = toBigDecimal(dettaglio.getAmmontare());

      if (dettaglio.getSegno() != null && !dettaglio.getSegno().equals("+")) {
        if (dettaglio.getSegno().equals("-")){
              ammontare = ammontare.negate();
        }else {
              errMsg.addDettaglio(sezione, totaleDettagli,"Segno Errato.");
              if (elnew != null)
                    elnew.setCorretto(false);
        }
      }
      
      return ammontare.longValue();
}

/**
 * Any sezione other than 1, 2 or 3 is checked against section 4.
 */
private void checkQuadratura(int sezione, long totaleAmmontare, int totaleDettagli) {
      if (sezione == 1)
            checkQuadraturaSezione1(totaleAmmontare, totaleDettagli);
      else if (sezione == 2)
            checkQuadraturaSezione2(totaleAmmontare, totaleDettagli);
      else if (sezione == 3)
            checkQuadraturaSezione3(totaleAmmontare, totaleDettagli);
      else
            checkQuadraturaSezione4(totaleAmmontare, totaleDettagli);

}

/**
 * A declared amount of 1500 with 2 details passes for details +1000 and +500, but fails the amount
 * check if the second has sign "-", giving 500.
 */
private void checkQuadraturaSezione1(long totaleAmmontare, int totaleDettagli) {
      if (frontespizio.getAmmontareS1().longValue() != totaleAmmontare) {
            errMsg.addFrontespizio("Totale Ammontare rilevato di Sezione 1 errato: " + totaleAmmontare + "\r\n");
            if (elnew != null)
                  elnew.setCorretto(false);
      }
      if (frontespizio.getTotDettagliS1() != totaleDettagli) {
            errMsg.addFrontespizio("Numero Dettagli rilevato di Sezione 1 errato: " + totaleDettagli + "\r\n");
            if (elnew != null)
                  elnew.setCorretto(false);
      }
}

/**
 * Same amount and count checks as section 1, against the section 2 figures.
 */
private void checkQuadraturaSezione2(long totaleAmmontare, int totaleDettagli) {
      if (frontespizio.getAmmontareS2().longValue() != totaleAmmontare) {
              errMsg.addFrontespizio("Totale Ammontare rilevato di Sezione 2 errato: " + totaleAmmontare + "\r\n");
              if (elnew != null)
                  elnew.setCorretto(false);
      }
      if (frontespizio.getTotDettagliS2() != totaleDettagli) {
            errMsg.addFrontespizio("Numero Dettagli rilevato di Sezione 2 errato: " + totaleDettagli + "\r\n");
            if (elnew != null)
                  elnew.setCorretto(false);
      }
}

private void checkQuadraturaSezione3(long totaleAmmontare, int totaleDettagli) {
      if (frontespizio.getAmmontareS3().longValue() != totaleAmmontare) {
            errMsg.addFrontespizio("Totale Ammontare rilevato di Sezione 3 errato: " + totaleAmmontare + "\r\n");
            if (elnew != null)
                  elnew.setCorretto(false);
      }
      if (frontespizio.getTotDettagliS3() != totaleDettagli) {
            errMsg.addFrontespizio("Numero Dettagli rilevato di Sezione 3 errato: " + totaleDettagli + "\r\n");
            if (elnew != null)
              elnew.setCorretto(false);
      }
}

private void checkQuadraturaSezione4(long totaleAmmontare, int totaleDettagli) {
      if (frontespizio.getAmmontareS4().longValue() != totaleAmmontare) {
            errMsg.addFrontespizio("Totale Ammontare rilevato di Sezione 4 errato: " + totaleAmmontare + "\r\n");
            if (elnew != null)
                  elnew.setCorretto(false);
      }
      if (frontespizio.getTotDettagliS4() != totaleDettagli) {
            errMsg.addFrontespizio("Numero Dettagli rilevato di Sezione 4 errato: " + totaleDettagli + "\r\n");
            if (elnew != null)
                  elnew.setCorretto(false);
      }
}

/**
 * Null or empty becomes zero; a comma decimal separator becomes a dot, so "1234,56" gives 1234.56.
 * Other malformed text throws NumberFormatException, which compute turns into a null result.
 */
protected BigDecimal toBigDecimal(String s) {
	if (s == null || s.length() == 0)
		return new BigDecimal("0");
	return new BigDecimal(s.replace(',', '.'));
}

/**
 * Returns -1 on a read failure, which no running count starting from 1 matches.
 */
protected int getProgressivoDettagli(ParserBufferedReader parser) throws IOException {
        try {
                return parser.readInt(24, 5);
        } catch (Exception ex) {
          ex.printStackTrace();
          return -1;
        }
}
}
