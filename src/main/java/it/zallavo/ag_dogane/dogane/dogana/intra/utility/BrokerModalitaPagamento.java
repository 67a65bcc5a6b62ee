/*
 * Connects the payment-method views to the server through DomainFacadeProxy, using one shared
 * instance created when the class loads. Lookups and code checks pass their arguments straight to
 * named facade methods and convert the returned Vector or Boolean. updateModalitaPagamento instead
 * parses a local file line by line into ModalitaPagamentoBean objects and validates the numeric
 * and month fields of each line. It sends the whole list to the facade in one call, and only after
 * every line has passed. Any failure while parsing or sending is written to the client error log
 * and rethrown to the caller.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.beans.ModalitaPagamentoBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Classe singleton che si occupa di far interagire
 * il server con le view Modalità di Pagamento.
 *
 * @see TableModelItem TableModelItem
 */
public class BrokerModalitaPagamento extends BrokerCampoRicerca {

    /**
     * Istanza di BrokerModalitaPagamento
     */
    private static BrokerModalitaPagamento broker = new BrokerModalitaPagamento();

    /**
     * Istanzia un nuovo <code>BrokerModalitaPagamento</code>.
     */
    private BrokerModalitaPagamento() {

    }

    /**
     * Ritorna l'instanza di <code>BrokerModalitaPagamento</code>.
     *
     * @return L'istanza singleton di <code>BrokerModalitaPagamento</code>
     */
    public static final BrokerModalitaPagamento instance() {
        // The instance is created when the class loads and the constructor is private, so every
        // caller shares this single object.
        return broker;
    }

    /**
     * Ricava un <code>TableModelItem</code> che contiene le modalità di pagamento
     * che soddisfano i filtri selezionati.
     *
     * @param dataRif Data di riferimento
     * @param codice  Codice della modalità di pagamento
     * @return Un <code>TableModelItem</code> contenente le modalità di pagamento
     * che soddisfano i filtri selezionati.
     */
    public TableModelItem getCampoRicercaTableModel(String dataRif, String codice) {
        // The first argument is only a label naming the caller; getListaModalitaPagamento receives
        // both filters unchanged, and its result is cast to Vector and wrapped in the table model
        // nested in BrokerCampoRicerca.
        Vector vectorTableModel = (Vector) DomainFacadeProxy.executeMethod("BrokerModalitaPagamento.getCampoRicercaTableModel()",
                "getListaModalitaPagamento", new Class[]{String.class, String.class}, new Object[]{dataRif, codice});
        return new BrokerCampoRicerca.MyTableModel(vectorTableModel);
    }

    /**
     * @param codice    codice da convalidare.
     * @return <code>true</code> se la modalità di pagamento con il codice
     * immesso esiste.
     */
    public boolean isCodiceValido(String codice, String dataInizio, String dataFine) {
        // The facade result is cast to Boolean and unboxed, so the remote method must return a
        // Boolean for the cast to succeed.
        return ((Boolean) DomainFacadeProxy.executeMethod("BrokerModalitaPagamento.isCodiceValido()",
                "isModalitaPagamentoValida", new Class[]{String.class, String.class, String.class}, new Object[]{codice, dataInizio, dataFine})).booleanValue();
    }

    /**
     * Aggiorna la tabella Modalita di Pagamento in base al file.
     *
     * @param file Il file che contiene la lista delle Modalita di Pagamento
     * @return <code>true</code> se l'operazione è andata a buon fine
     * <code>false</code> altrimenti
     */
    public boolean updateModalitaPagamento(File file) throws Throwable {
        ParserBufferedReader parserReader = null;
        ModalitaPagamentoBean modalitaPagamentoBean = null;
        boolean almenoUnRecord = false;
        FileReader fileReader = null;
        BufferedReader reader = null;
        // Beans collect here and are sent only after the whole file is parsed, so a bad line
        // anywhere stops the update before anything reaches the server.
        ArrayList listaModalitaPagamento = new ArrayList();
        String anno = null;
        String dataInizio = null;
        String dataFine = null;
        int meseDataInizio = 0;
        int meseDataFine = 0;
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            parserReader = new ParserBufferedReader(reader);
            // Each iteration handles one line: it reads the year, start date and end date,
            // validates them, then builds one bean from the code, the two dates and the
            // description.
            while (parserReader.hasNextLine()) {
                modalitaPagamentoBean = new ModalitaPagamentoBean();
                anno = parserReader.read(2, 4);
                dataInizio = parserReader.read(2, 8);
                dataFine = parserReader.read(10, 8);

                // The parsed value is discarded; the parse only rejects non-numeric text, turning
                // the NumberFormatException into a Throwable that names the file.
                try {
                    Integer.parseInt(dataInizio);
                } catch (NumberFormatException nfe) {
                    throw new Throwable("Il file " + file.getAbsolutePath() + "\n" +
                            "contiene caratteri non numerici per la Data Inizio Validità");
                }

                try {
                    Integer.parseInt(dataFine);
                } catch (NumberFormatException nfe) {
                    throw new Throwable("Il file " + file.getAbsolutePath() + "\n" +
                            "contiene caratteri non numerici per la Data Fine Validità");
                }

                // Any NumberFormatException raised in this block, including one from the month
                // parses, is reported as a wrong year field, while the Throwables thrown inside it
                // are not caught here and go to the outer handler.
                try {
                    int numAnno = Integer.parseInt(anno);
                    // A single record with a year below 2010 rejects the whole file, not just that
                    // line.
                    if (numAnno < 2010) {
                        throw new Throwable("Il file " + file.getAbsolutePath() + "\n" +
                                "contiene record riferiti ad un anno non valido (" + numAnno + ").");
                    }
                    // Characters at index 4 and 5 of each date are taken as the month: for a start
                    // date of 20240315, substring(4, 6) gives 03, month 3, which passes the 1 to
                    // 12 check, while 20241315 would give 13 and throw.
                    meseDataInizio = Integer.parseInt(dataInizio.substring(4, 6));
                    meseDataFine = Integer.parseInt(dataFine.substring(4, 6));
                    if (meseDataInizio < 1 || meseDataInizio > 12) {
                        throw new Throwable("Il file " + file.getAbsolutePath() + "\n" +
                                "contiene record con data inizio validità non valida (" + dataInizio + ").");

                    }
                    if (meseDataFine < 1 || meseDataFine > 12) {
                        throw new Throwable("Il file " + file.getAbsolutePath() + "\n" +
                                "contiene record con data fine validità non valida (" + dataFine + ").");
                    }
                } catch (NumberFormatException nfe) {
                    throw new Throwable("Il file " + file.getAbsolutePath() + "\n" +
                            "contiene un'indicazione errata per il campo Anno");
                }

                // The code comes from a one-character field and is trimmed, so a blank there
                // becomes an empty string.
                modalitaPagamentoBean.setCodice(parserReader.read(1, 1).trim());
                modalitaPagamentoBean.setDataInizio(dataInizio);
                modalitaPagamentoBean.setDataFine(dataFine);
                // The length passed to read is derived from the current line length, so the
                // description takes a variable-length tail of each line, with surrounding spaces
                // trimmed.
                modalitaPagamentoBean.setDescrizione(parserReader.read(18, parserReader.lineLength() - 17).trim());
                listaModalitaPagamento.add(modalitaPagamentoBean);
                almenoUnRecord = true;
            }
            // A file with no lines produces no beans and is refused before the facade is called.
            if (!almenoUnRecord) {
                throw new Throwable("Il file " + file.getAbsolutePath() + "\n" +
                        "e' vuoto");
            }
            // The facade receives the full list in one call, and its Boolean result becomes the
            // return value.
            return ((Boolean) DomainFacadeProxy.executeMethod("BrokerModalitaPagamento.updateModalitaPagamento()",
                    "updateModalitaPagamento", new Class[]{ArrayList.class}, new Object[]{listaModalitaPagamento})).booleanValue();
        } catch (StringIndexOutOfBoundsException sioobe) {
            // Index errors, such as substring on a date shorter than six characters, are logged
            // under the same label and rethrown unchanged.
            new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerModalitaPagamento.updateModalitaPagamento()", sioobe);
            throw sioobe;
        } catch (Throwable t) {
            // Every other failure, including the validation Throwables built above, is logged to
            // the client error log and rethrown so the caller receives the message.
            new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerModalitaPagamento.updateModalitaPagamento()", t);
            throw t;
        } finally {
            // The readers are closed and set to null in creation order, whether parsing succeeded
            // or failed.
            if (fileReader != null) {
                fileReader.close();
                fileReader = null;
            }
            if (reader != null) {
                reader.close();
                reader = null;
            }
            if (parserReader != null) {
                parserReader.close();
                parserReader = null;
            }
        }
    }
}
