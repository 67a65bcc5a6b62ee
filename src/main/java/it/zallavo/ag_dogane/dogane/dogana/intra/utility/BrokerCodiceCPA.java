/*
 * Singleton broker for CPA codes. It fetches the code list as a table model, checks one code
 * through the domain facade, and imports codes from a text file. The import reads a four-character
 * year first and rejects it when it is not numeric or below 2010. Each following line then becomes
 * a CodiceCPABean carrying that year and a trimmed six-character code. The whole list goes to the
 * facade in a single call. Remote calls are made by method name, with parameter Class objects
 * cached in static fields.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.beans.CodiceCPABean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

public class BrokerCodiceCPA extends BrokerCampoRicerca {

	/**
	 * Created eagerly when the class loads; the private constructor leaves instance() as the only
	 * way in.
	 */
	private static final BrokerCodiceCPA broker = new BrokerCodiceCPA();

	public static BrokerCodiceCPA instance() {
		return broker;
	}

	private BrokerCodiceCPA() {
	}

	/**
	 * 
	 * @return TableModelItem
	 */
	public TableModelItem getCampoRicercaTableModel(int connessione) {
		// The facade must return a Vector of BeanCampoRicerca, because MyTableModel casts each row
		// to that type.
		Vector list = (Vector) DomainFacadeProxy.executeMethod("BrokerCodiceCPA.getTableModel()", "getListaCodiciCPA", new Class[] { classInteger == null ? (classInteger = classForName("java.lang.Integer")) : classInteger }, new Object[] { new Integer(connessione) });
		return new BrokerCampoRicerca.MyTableModel(list);
	}

	/**
	 * Metodo che controlla la validita' di un codice CPA.
	 * 
	 * @param sezione
	 *            Sezione
	 * @param codice
	 *            codice CPA da controllare
	 * @param anno
	 *  		Anno codice CPA
	 * @return true se si tratta di un codice valido, false altrimenti
	 */
	public boolean isCodiceValido(Sezione sezione, String codice, int anno) {

		int annoAttuale = ApplicationLocker.getAnno();

		//se l'anno del codice inserito e' diverso da quello attuale 
		//o da quello precedente segnalo codice scaduto
		boolean scaduto = false;

		// With an application year of 2016, years 2015 and later are not expired and 2014 is. The
		// flag is only passed on; the facade decides validity.
		if (anno < annoAttuale - 1)
			scaduto = true;

		return ((Boolean) DomainFacadeProxy.executeMethod("BrokerCodiceCPA.isCodiceValido()", "isCodiceCPAValido", new Class[] { classSezione == null ? (classSezione = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione")) : classSezione, classString == null ? (classString = classForName("java.lang.String")) : classString, classInteger == null ? (classInteger = classForName("java.lang.Integer")) : classInteger, classBoolean == null ? (classBoolean = classForName("java.lang.Boolean")) : classBoolean }, new Object[] { sezione, codice, new Integer(anno), new Boolean(scaduto) })).booleanValue();
	}

	/**
	 * Metodo che esegue l'importazione dei codici CPA.
	 * 
	 * @param file
	 *            File da cui leggere i codici CPA
	 * @return vero se e' riuscito ad importare gli elementi
	 */
	public boolean updateCodiceCPA(File file) throws Throwable {
        // riga is never changed, so every parser.read call below gets 1 as its first argument.
        int riga = 0;
        boolean almenoUnRecord = false;
        FileReader fr  = null;
        BufferedReader reader  = null;
        ParserBufferedReader parser = null;
        ArrayList list = new ArrayList();
        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            parser = new ParserBufferedReader(reader);    
                       
            // The year is read once before the loop and reused for every bean.
            String anno = parser.read(riga+1,4);
            try {
               
                // The inner catch turns only NumberFormatException into a message about the Anno
                // field. The below-2010 Throwable passes through it, so "2009" gets the
                // invalid-year message and "20A0" gets the field message.
                int annoNum = Integer.parseInt(anno);
                if(annoNum < 2010) {
                    throw new Throwable("Il file " + file.getAbsolutePath() + "\n"+
                                        "contiene record riferiti ad un anno non valido (" + annoNum + ")."
                                        );                    
                } 
            } catch (NumberFormatException err) {
                throw new Throwable("Il file " + file.getAbsolutePath() + "\n"+
                                    "contiene un'indicazione errata per il campo Anno"
                );  
                
            }
            // One bean per remaining line. If there are none, almenoUnRecord stays false and the file is
            // rejected as empty.
            while (parser.hasNextLine()) {
                                            
                CodiceCPABean bean = new CodiceCPABean();           
                bean.setAnno(Integer.parseInt(anno));                               
                // Each remaining line yields one bean holding the first six characters read,
                // trimmed.
                bean.setCodice(parser.read(riga + 1, 6).trim());                                                                        
                list.add(bean);
                almenoUnRecord = true;
            }
            
            if(!almenoUnRecord) {
               throw new Throwable("Il file " + file.getAbsolutePath() + "\n" + "e' vuoto");
            }
               
            // The result is the facade's Boolean, which reports whether the import succeeded.
            return ((Boolean) DomainFacadeProxy.executeMethod("BrokerCodiceCPA.updateCodiceCPA()", "updateCodiceCPA", new Class[] { classArrayList == null ? (classArrayList = classForName("java.util.ArrayList")) : classArrayList }, new Object[] { list })).booleanValue();
        } catch (StringIndexOutOfBoundsException lex) {
            new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerCodiceCPA.updateCodiceCPA()", lex);
            throw lex;

        } catch (Throwable th) {
           new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerCodiceCPA.updateCodiceCPA()", th);
           throw th;
        } finally {
           // Runs on success and failure alike, closing the FileReader, then the BufferedReader,
           // then the parser.
           if (fr!= null) {
               fr.close();
               fr = null;
           }
           
           if (reader != null){
               reader.close();
               reader = null;
           }
           
           if (parser != null) {              
               parser.close();
               parser = null;
           }
   
           
        }       
    }

	/**
	 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError with its cause, so it can
	 * be used inside array initializers.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

	static Class classInteger;

	static Class classSezione;

	static Class classString;

	static Class classBoolean;

	static Class classArrayList;
}
