package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Classe creazione di un Vector contenente i Tassi,
 * a partire da un parser di un file CSV
 */
public class ParserImporterTassi
{
    private ReaderDettagli parser;
    /**
     * Fields are separated by semicolons, unlike the comma used for goods.
     */
    private final char DELIMITATORE=';';
    private String[] proprieta=new String[3];

    /**
     * Costruttore della classe.
     * @param parser parser file CSV.
     */
    public ParserImporterTassi(ReaderDettagli parser) {
        this.parser=parser;
    }

    /**
     * Ottiene un Vector contenente Tassi, mangiando l'istanza
     * del parser.
     * @return Vector valorizzato / null se si è verificato un errore
     */
    public Vector getTassi() {
        // Unlike the goods import, the first invalid line aborts the whole import and returns
        // null. Its message has already been shown by the validation.
        long start=System.currentTimeMillis();
        String formattedLine;
        Vector listaTassi=new Vector();
        Cambio aTasso;
        try {
            while (parser.hasNextLine()) {
                formattedLine=format(parser.getLine());
                aTasso=acquisisciTasso(formattedLine);
                if (aTasso==null)
                    return null;
                listaTassi.add(aTasso);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MsgView.error("Formato del file di import errato.");
            return null;
        }
        long durata=System.currentTimeMillis() - start;
        System.out.println("Tempo impiegato per l'import : "+durata);
        return listaTassi;
    }

    /**
     * Formatta riga del file per i tassi.
     * @param line riga del file
     * @return riga formattata
     */
    private String format(String line) {

        // StringTokenizer drops empty fields, so empty positions are filled with a space. Example:
        // ";a;;b;" becomes " ;a; ;b; ".
        Character del=new Character(DELIMITATORE);

        String formattedLine;

        if (line.startsWith(del.toString()))
            formattedLine=" "+line;
        else
            formattedLine=line;

        String workString=del.toString()+del.toString();
        int index=formattedLine.indexOf(workString);

        while (index!=-1) {
            formattedLine=formattedLine.substring(0, index+1)
                          +" "
                          +formattedLine.substring(index+workString.length()-1);
            index=formattedLine.indexOf(workString);
        }

        if (formattedLine.endsWith(del.toString()))
            formattedLine=formattedLine+" ";

        return formattedLine;

    }

    /**
     * Ottiene riga del file, mangiava l'istanza del
     * parser, e un Tasso, sotto forma di stringa.
     * @param sLine riga del file
     * @return Tasso valorizzato.
     */
    private Cambio acquisisciTasso(String sLine) throws Exception {

                // Blank lines are not skipped here: an empty line yields no tokens and fails the
                // three-field check.
                boolean error=false;
                Cambio tasso=new Cambio();

                StringTokenizer st=new StringTokenizer(sLine,String.valueOf(DELIMITATORE));

                int i=0;

                // Tokens after the third are ignored.
                while (st.hasMoreTokens()&&i<proprieta.length&&!error) {

                    // legge il token e gli toglie eventuali spazi in testa e coda
                    String token=st.nextToken().trim();

                    error=analisiToken(token,i,tasso);

                    if (!error)
                        i++;

                }

                if (error)
                    return null;

                if (i!=proprieta.length) {
                    MsgView.error("Formato del file di import errato.\nSono richieste "+proprieta.length+" proprieta.");
                    return null;
                }

        return tasso;

    }

    /**
     * Ottiene un token del file, una posizione ed
     * un Tasso, e valorizza il Tasso.
     * @param token token del file
     * @param i posizione del token
     * @param tasso Tasso da valorizzare
     * @return true se si è verificato un errore
     */
    private boolean analisiToken(String token,int i,Cambio tasso) {

                // The loop runs once and only lets each field branch end with break. A space
                // placeholder arrives trimmed and is seen as empty.
                for (int z=0; z<1; z++) {

                    if (i==0) { // Codice Tasso di cambio

                        if (token.equals("")) {
                            MsgView.error("Formato del file di import errato.\nCodice tasso di cambio obbligatorio.");
                            return true;
                        }

                        if (token.length()>3) {
                            MsgView.error("Formato del file di import errato.\nPer codice tasso di cambio sono richiesti max caratteri 3.");
                            return true;
                        }

                        // Code 999 is reserved for the variable exchange rate and cannot be
                        // imported.
                        if (token.equalsIgnoreCase("999")) {
                            MsgView.error("Formato del file di import errato.\nCodice tasso di cambio 999 riservato al tasso di cambio variabile.");
                            return true;
                        }

                        if (token.indexOf(" ")!=-1) {
                            MsgView.error("Formato del file di import errato.\nCodice tasso di cambio non puo' contenere spazi.");
                            return true;
                        }

                        tasso.setCodice(token.toUpperCase());

                        break;

                    }

                    if (i==1) { // Denominazione tasso di cambio

                        if (token.length()>25) {
                            MsgView.error("Formato del file di import errato.\nPer denominazione tasso di cambio sono richiesti max caratteri 25.");
                            return true;
                        }

                        tasso.setDenominazione(token.toUpperCase());

                        break;

                    }

                    if (i==2) { // Valore del tasso di cambio

                        // The cheap text checks come first. The 15-character limit bounds the text
                        // before ParserDecimal parses it.
                        if (token.equals("")) {
                            MsgView.error("Formato del file di import errato.\nValore tasso di cambio obbligatorio.");
                            return true;
                        }

                        if (token.length()>15) {
                            MsgView.error("Formato del file di import errato.\nPer il valore tasso di cambio sono richiesti max caratteri 15.");
                            return true;
                        }

                        ParserDecimal pDecimal=new ParserDecimal(token);

                        // A token made only of the decimal separator is rejected in addition to
                        // the isDecimal check.
                        if (!pDecimal.isDecimal()||token.equals(pDecimal.getDecimalSeparator())) {
                            MsgView.error("Formato del file di import errato.\nIl valore tasso di cambio deve essere un numero decimale (carattere separatore "+pDecimal.getDecimalSeparator()+").");
                            return true;
                        }

                        if (pDecimal.doubleValue()==0.0) {
                            MsgView.error("Formato del file di import errato.\nIl valore tasso di cambio deve essere un numero decimale diverso da zero.");
                            return true;
                        }

                        // At most 8 integer and 6 fraction digits are allowed. Eight integer
                        // digits with six decimals pass, while nine integer digits or seven
                        // decimals fail.
                        if (pDecimal.getNumberIntegerDigits()>8||pDecimal.getNumberFractionDigits()>6) {
                            MsgView.error("Formato del file di import errato.\nIl valore tasso di cambio deve essere un numero decimale con max 8 caratteri interi e max 6 caratteri decimali.");
                            return true;
                        }

                        // The scale of 6 matches the largest number of fraction digits accepted
                        // above.
                        tasso.setValore(pDecimal.toBigDecimal(6));

                        break;

                    }

                }

        return false;

    }
}
