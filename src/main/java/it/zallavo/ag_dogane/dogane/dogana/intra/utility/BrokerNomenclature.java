/*
 * Connects the combined-nomenclature views to the server through DomainFacadeProxy, using one
 * shared instance created when the class loads. Queries by year pass their arguments to named
 * facade methods and either unbox the Boolean result or wrap the Vector result in the inner table
 * model. That model expects Nomenclatura rows and shows a code column and a yes/no
 * supplementary-unit column. updateNomenclature scans a local file for the first line whose
 * readChar() result is a digit and takes a four-digit year from it. Each later digit-led line
 * becomes a NomenclaturaCombinataBean for that year, and the list is sent to the facade in one
 * call; failures are logged to the client error log and rethrown.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.beans.NomenclaturaCombinataBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class BrokerNomenclature {
    /**
     * The instance is created when the class loads and the constructor is private, so all callers
     * share this object.
     */
    private static final BrokerNomenclature broker = new BrokerNomenclature();
    /**
     * isCodValid accepts this code whatever the facade answers.
     */
    private static final String NOMENCLATURA_UNIVERSALE = "99500000";

    /**
     * Istanza il <code>BrokerNomenclature</code>.
     */
    private BrokerNomenclature() {

    }

    /**
     * Ritorna l'istanza di <code>BrokerNomenclature</code>.
     *
     * @return Un'Istanza di <code>BrokerNomenclature</code>
     */
    public static BrokerNomenclature getIstance() {
        return broker;
    }


    /**
     * The year arrives as text and is parsed first, so a non-numeric value throws
     * NumberFormatException before any facade call; the returned Vector must hold Nomenclatura
     * objects, because getValueAt casts each row to that type.
     */
    public TableModelItem getTableModel(String anno) {
        Integer annoInt = new Integer(Integer.parseInt(anno));
        Vector vectorTableModel = (Vector) DomainFacadeProxy.executeMethod("BrokerNomenclature.getTableModel",
                "getNomenclature", new Class[]{Integer.class}, new Object[]{annoInt});
        return new MyTableModel(vectorTableModel);
    }

    /**
     * @return Un modello di tabella vuoto
     */
    public TableModelItem getTableModel() {
        // This returns a model with no rows but the same two columns.
        return new MyTableModel();
    }


    /**
     * @return <code>true</code> se il database delle nomenclature contiene
     * record di nomenclature combinate valide per l'anno immesso.
     */
    public boolean isYearPresent(int anno) {
        Integer annoInt = new Integer(anno);
        // The facade answers whether records exist for that year, and the result is cast to
        // Boolean and unboxed.
        return ((Boolean) DomainFacadeProxy.executeMethod("BrokerNomenclature.isYearPresent",
                "isYearPresent", new Class[]{Integer.class},
                new Object[]{annoInt})).booleanValue();
    }

    /**
     * @param anno   anno da verificare.
     * @param codice codice da convalidare.
     * @return <code>true</code> se la nomenclatura combinata con il codice
     * immesso esiste.
     */
    public boolean isCodValid(int anno, String codice) {
        // Writes a trace line to standard output on every call.
        System.out.println("metodo isCodValid in BrokerNomenclature");
        Integer annoInt = new Integer(anno);
        // The facade is queried even for the universal code.
        Object risultato = DomainFacadeProxy.executeMethod("BrokerNomenclature.isCodValid",
                "isCodValidDBNomenclature", new Class[]{Integer.class, String.class},
                new Object[]{annoInt, codice});
        // The universal-code check comes first and short-circuits, so for 99500000 the result is
        // true and the facade answer is never cast; for any other code, the Boolean from
        // isCodValidDBNomenclature decides.
        return codice.equals(NOMENCLATURA_UNIVERSALE) || ((Boolean) risultato).booleanValue();
    }

    /**
     * @param anno   anno del codice da verificare.
     * @param codice codice della nomenclatura combinata.
     * @return <code>true</code> se la nomenclatura combinata possiede l'unità
     * supplementare.
     */
    public boolean hasUnitaSupplementare(int anno, String codice) {
        Integer annoInt = new Integer(anno);
        // Uses the same pattern as isCodValid, but with no universal-code exception.
        return ((Boolean) DomainFacadeProxy.executeMethod("BrokerNomenclature.hasUnitaSupplementare",
                "hasUnitaSupplementareDBNomenclature", new Class[]{Integer.class, String.class},
                new Object[]{annoInt, codice})).booleanValue();
    }

    /**
     * Aggiorna la tabella Nomenclature in base al file.
     *
     * @param file Il file che contiene la lista delle Nomenclature combinate
     * @return <code>true</code> se l'operazione è andata a buon fine
     * <code>false</code> altrimenti
     */
    public boolean updateNomenclature(File file) throws Throwable {
        ParserBufferedReader parserReader = null;
        boolean almenoRecordNomenclatura = false;
        FileReader fileReader = null;
        BufferedReader reader = null;
        // Beans collect here and are sent only once the whole file has been read.
        ArrayList nomenclature = new ArrayList();
        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            parserReader = new ParserBufferedReader(reader);

            // cercaAnno stays true until a line whose readChar() result is a digit is found;
            // record becomes false when the lines run out, which also ends the search.
            boolean cercaAnno = true;
            boolean record = parserReader.hasNextLine();
            char y;
            while (cercaAnno && record) {
                y = parserReader.readChar();
                if (y >= '0' && y <= '9') {
                    cercaAnno = false;
                } else {
                    record = parserReader.hasNextLine();
                }
            }

            // If no digit line was found, the record loop is skipped and the empty-file error
            // below is thrown.
            if (!cercaAnno) {
                // The year is parsed once, from the line where the search stopped, and stamped on
                // every bean; a non-numeric value throws NumberFormatException, which is logged
                // and rethrown.
                int anno = Integer.parseInt(parserReader.read(1, 4));
                char discriminante;
                while (parserReader.hasNextLine()) {
                    discriminante = parserReader.readChar();
                    // Lines whose discriminating character is not a digit are skipped without
                    // error.
                    if (discriminante >= '0' && discriminante <= '9') {
                        NomenclaturaCombinataBean nomenclaturaCombinata = new NomenclaturaCombinataBean();
                        nomenclaturaCombinata.setAnno(anno);
                        nomenclaturaCombinata.setCodice(parserReader.read(1, 8).trim());
                        // Any character other than '0' from readChar(11), including a space, sets
                        // the supplementary-unit flag to true.
                        discriminante = parserReader.readChar(11);
                        if (discriminante == '0') {
                            nomenclaturaCombinata.setFlagUnitaSupplementare(false);
                        } else {
                            nomenclaturaCombinata.setFlagUnitaSupplementare(true);
                        }
                        nomenclature.add(nomenclaturaCombinata);
                        almenoRecordNomenclatura = true;
                    }
                }
            }
            // This is also reached when a year was found but no record line followed it.
            if (!almenoRecordNomenclatura) {
                throw new Throwable("Il file " + file.getAbsolutePath() + "\n" +
                        "e' vuoto");
            }
            // The whole list goes to the facade in one call, and its Boolean becomes the return
            // value.
            return ((Boolean) DomainFacadeProxy.executeMethod("BrokerNomenclature.updateNomenclature()",
                    "updateNomenclature", new Class[]{ArrayList.class}, new Object[]{nomenclature})).booleanValue();
        } catch (Throwable t) {
            // Parse, format and facade errors alike are logged under this label and rethrown
            // unchanged.
            new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerNomenclature.updateNomenclature()", t);
            throw t;
        } finally {
            // The readers are closed in creation order whether or not parsing succeeded.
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

    /**
     * This inner table model fills the inherited dataVector and columnIdentifiers, with two fixed
     * columns.
     */
    protected class MyTableModel extends TableModelItem {


        public MyTableModel() {
            dataVector = new Vector();
            columnIdentifiers.add("Codice");
            columnIdentifiers.add("Unita Supplementare");
        }

        /**
         * @param vectorTableModel elenco delle nomenclature da visualizzare
         */
        public MyTableModel(Vector vectorTableModel) {
            // The caller's Vector is assigned as the row storage itself, so later changes to that
            // Vector show in the table.
            dataVector = vectorTableModel;
            columnIdentifiers.add("Codice");
            columnIdentifiers.add("Unita Supplementare");
        }

        /**
         * @see TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col) {
            // Each row must be a Nomenclatura; any other element type throws ClassCastException
            // here.
            Nomenclatura nomenclatura = (Nomenclatura) dataVector.elementAt(row);
            switch (col) {
                case 0:
                    return nomenclatura.getCodice();
                case 1:
                    // The boolean flag is shown as "Si" or "No".
                    if (nomenclatura.getUnitaSupplementare()) {
                        return "Si";
                    } else {
                        return "No";
                    }
                default:
                    // Any column beyond the two defined ones shows an empty string.
                    return "";
            }
        }
    }

    /**
     * Classe che rappresenta una tupla di nomenclature.
     */
    public static class Nomenclatura implements Serializable {

        /**
         * A serializable value holder for one nomenclature row; the fields are set only in the
         * constructor and have no setters.
         */
        private boolean unitaSupplementare;
        private String codice;
        private int anno;

        /**
         * Istanza un nuovo <code>Nomenclatura</code>.
         *
         * @param anno             Anno
         * @param codice           Codice tariffario
         * @param unitaSupplementa Vero se esiste l'unità supplementare
         */
        public Nomenclatura(int anno, String codice, boolean unitaSupplementa) {
            this.anno = anno;
            this.codice = codice;
            unitaSupplementare = unitaSupplementa;
        }

        /**
         * The code alone is used as the text representation.
         */
        public String toString() {
            return codice;
        }

        public int getAnno() {
            return anno;
        }

        public String getCodice() {
            return codice;
        }

        public boolean getUnitaSupplementare() {
            return unitaSupplementare;
        }


    }
}
