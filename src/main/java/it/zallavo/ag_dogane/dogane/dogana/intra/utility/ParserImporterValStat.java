package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.CtrlFormula;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.math.BigDecimal;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Classe creazione di un Vector contenente ValStat,
 * a partire da un parser di un file CSV.
 */
public class ParserImporterValStat
{
    private ReaderDettagli parser;
    /**
     * Fields are separated by semicolons.
     */
    private final char DELIMITATORE=';';
    private String[] proprieta=new String[3];

    /**
     * Costruttore della classe.
     * @param parser parser file CSV
     */
    public ParserImporterValStat(ReaderDettagli parser) {
        this.parser=parser;
    }

    /**
     * Ottiene un Vector contenente ValStat, mangiando l'istanza
     * del parser.
     * @return Vector valorizzato / null se si è verificato un errore
     */
    public Vector getValStat() {
        // The first invalid line aborts the whole import and returns null, after its message has
        // been shown.
        long start=System.currentTimeMillis();
        String formattedLine;
        Vector elencoValStat=new Vector();
        ValStat recValStat;
        try {
            while (parser.hasNextLine()) {
                formattedLine=format(parser.getLine());
                recValStat=acquisisciValStat(formattedLine);
                if (recValStat==null)
                    return null;
                elencoValStat.add(recValStat);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MsgView.error("Formato del file di import errato.");
            return null;
        }
        long durata=System.currentTimeMillis() - start;
        System.out.println("Tempo impiegato per l'import : "+durata);
        return elencoValStat;
    }

    /**
     * Formatta riga del file per i valori statistici.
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
     * parser, e un ValStat, sotto forma di stringa.
     * @param sLine riga del file
     * @return ValStat valorizzato.
     */
    private ValStat acquisisciValStat(String sLine) throws Exception {

                // Blank lines are not skipped: an empty line yields no tokens and fails the
                // three-field check.
                boolean error=false;
                ValStat valStat=new ValStat();

                StringTokenizer st=new StringTokenizer(sLine,String.valueOf(DELIMITATORE));

                int i=0;

                // Tokens after the third are ignored.
                while (st.hasMoreTokens()&&i<proprieta.length&&!error) {

                    // legge il token e gli toglie eventuali spazi in testa e coda
                    String token=st.nextToken().trim();

                    error=analisiToken(token,i,valStat);

                    if (!error)
                        i++;

                }

                if (error)
                    return null;

                if (i!=proprieta.length) {
                    MsgView.error("Formato del file di import errato.\nSono richieste "+proprieta.length+" proprieta.");
                    return null;
                }

        return valStat;

    }

    /**
     * Ottiene un token del file, una posizione ed
     * un ValStat e valorizza il ValStat.
     * @param token token del file
     * @param i posizione del token
     * @param valStat ValStat da valorizzare
     * @return true se si è verificato un errore
     */
    private boolean analisiToken(String token,int i,ValStat valStat) {

                // The loop runs once and only lets each field branch end with break. A space
                // placeholder arrives trimmed and is seen as empty.
                for (int z=0; z<1; z++) {

                    if (i==0) { // Codice Formula valore statistico

                        if (token.equals("")) {
                            MsgView.error("Formato del file di import errato.\nCodice formula valore statistico obbligatorio.");
                            return true;
                        }

                        if (token.length()>3) {
                            MsgView.error("Formato del file di import errato.\nPer codice formula valore statistico sono richiesti max caratteri 3.");
                            return true;
                        }

                        if (token.indexOf(" ")!=-1) {
                            MsgView.error("Formato del file di import errato.\nCodice formula valore statistico non puo' contenere spazi.");
                            return true;
                        }

                        valStat.setCodice(token.toUpperCase());

                        break;

                    }

                    if (i==1) { // Denominazione Formula valore statistico

                        // The name may be empty, and only its length is checked.
                        if (token.length()>25) {
                            MsgView.error("Formato del file di import errato.\nPer denominazione formula valore statistico sono richiesti max caratteri 25.");
                            return true;
                        }

                        valStat.setDenominazione(token.toUpperCase());

                        break;

                    }

                    if (i==2) { // Formula valore statistico

                        if (token.equals("")) {
                            MsgView.error("Formato del file di import errato.\nFormula valore statistico obbligatorio.");
                            return true;
                        }

                        if (token.length()>25) {
                            MsgView.error("Formato del file di import errato.\nPer la formula del valore statistico sono richiesti max caratteri 25.");
                            return true;
                        }

                        String stringError=null;
                        // All five operands are set to 1, so only the formula's form and whether
                        // it can be evaluated are tested, not real values.
                        CtrlFormula ctFormula=new CtrlFormula(new BigDecimal("1"),new BigDecimal("1"),new BigDecimal("1"),new BigDecimal("1"),new BigDecimal("1"));
                        // contrFormale returns null when the form is valid, otherwise the message
                        // to show.
                        if ((stringError=ctFormula.contrFormale(token))!=null) {
                                MsgView.error(stringError);
                                return true;
                        }
                        // The formula is converted to a stack and evaluated. Any exception rejects
                        // the line and shows the exception's message.
                        Stack stackExpr=ctFormula.trasfInNP(token);
                        try {
                            ctFormula.valutaExp(stackExpr);
                        }
                        catch (Exception ex) {
                            MsgView.error(ex.getMessage());
                            return true;
                        }

                        // Points are stored as commas. The checks above ran on the text exactly as
                        // given.
                        valStat.setValore(token.replace('.',','));

                        break;

                    }

                }

        return false;

    }
}
