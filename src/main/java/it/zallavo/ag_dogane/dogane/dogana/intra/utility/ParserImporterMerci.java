package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import jxl.Sheet;
import jxl.Workbook;

/**
 * Classe creazione di un Vector contenenti Merci,
 * a partire da un parser di un file CSV o Excel.
 */
public class ParserImporterMerci
{
    private ReaderDettagli parser;
    private File fileExcel;
    /**
     * Fields of CSV lines are split on commas, while the Excel path reads each of the three
     * cells on its own.
     */
    private final char DELIMITATORE=',';
    /**
     * Only the length of this array is used, so every record must supply exactly three fields.
     */
    private String[] proprieta=new String[3];

    /**
     * Costruttore parser file CSV della classe.
     * @param parser parser di un file CSV
     */
    public ParserImporterMerci(ReaderDettagli parser) {
        this.parser=parser;
    }

    /**
     * Costruttore parser file Excel della classe.
     * @param fileExcel file Excel
     */
    public ParserImporterMerci(File fileExcel) {
        this.fileExcel=fileExcel;
    }

    /**
     * Ottiene un Vector contenente Merci, mangiando l'istanza
     * del parser.
     * @return Vector valorizzato / null se si è verificato un errore
     */
    public Vector getMerci() {
        // Only one source is set, depending on the constructor used. If both are null, an empty
        // Vector is returned. Invalid lines are skipped after their message and the import goes
        // on. Any exception discards the whole result and returns null.
        long start=System.currentTimeMillis();
        String formattedLine;
        AnagraficaMerce aMerce;
        Vector listaMerci=new Vector();
        try {
            if (parser!=null) {
                while (parser.hasNextLine()) {
                    formattedLine=format(parser.getLine());
                    aMerce=acquisisciMerce(formattedLine);
                    if (aMerce!=null)
                        listaMerci.add(aMerce);
                }
            }
            else if (fileExcel!=null) {  
                // Only the first sheet is read, and every row goes through the same validation,
                // including a header row if there is one.
                Workbook w=Workbook.getWorkbook(fileExcel);
                try {
                Sheet s=w.getSheet(0);
                String firstColum;
                String secondColum;
                int row_size=s.getRows();
                for (int i=0; i<row_size; i++) {
                    // Prima colonna 
                    firstColum=s.getCell(0, i).getContents().trim();
                    // Each cell is validated on its own, so a comma inside a cell's content
                    // stays part of that value.
                    // Seconda colonna
                    secondColum=s.getCell(1, i).getContents().trim();
                    // Terza colonna
                    String thirdColum=s.getCell(2, i).getContents().trim();
                    if (firstColum.equals("")&&secondColum.equals("")&&thirdColum.equals(""))
                        continue;
                    aMerce=new AnagraficaMerce();
                    if (!analisiToken(firstColum,0,aMerce)&&!analisiToken(secondColum,1,aMerce)&&!analisiToken(thirdColum,2,aMerce))
                        listaMerci.add(aMerce);
                }
                } finally {
                    w.close();
                }
            }    
        } catch (Exception ex) {
            ex.printStackTrace();
            MsgView.error("Formato del file di import errato.");
            return null;
        }
        long durata=System.currentTimeMillis() - start;
        System.out.println("Tempo impiegato per l'import : "+durata);
        return listaMerci;
    }
    
    /**
     * Formatta riga del file per le merci.
     * @param line riga del file
     * @return riga formattata
     */
    private String format(String line) {

        // StringTokenizer drops empty fields, so each empty position gets a space to keep every
        // value at its index. Example: ",a,,b," becomes " ,a, ,b, ".
        Character del=new Character(DELIMITATORE);

        String formattedLine;

        if (line.startsWith(del.toString()))
            formattedLine=" "+line;
        else
            formattedLine=line;

        String workString=del.toString()+del.toString();
        int index=formattedLine.indexOf(workString);

        // Each pair of delimiters becomes delimiter, space, delimiter. The search repeats because
        // ",,," needs two passes.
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
     * parser, e una Merce, sotto forma di stringa.
     * @param sLine riga del file
     * @return Merce valorizzata.
     */
    private AnagraficaMerce acquisisciMerce(String sLine) throws Exception {

                // A line of only delimiters, ",,", is turned by format into " , , ". Trimmed, it
                // matches here and is skipped silently instead of failing the required-code check.
                if (sLine==null||sLine.trim().equals("")||sLine.trim().equals(" , , ".trim()))
                    return null;

                boolean error=false;
                AnagraficaMerce merce=new AnagraficaMerce();

                StringTokenizer st=new StringTokenizer(sLine,String.valueOf(DELIMITATORE));

                int i=0;

                // Tokens after the third are ignored.
                while (st.hasMoreTokens()&&i<proprieta.length&&!error) {

                    // legge il token e gli toglie eventuali spazi in testa e coda
                    String token=st.nextToken().trim();

                    error=analisiToken(token,i,merce);

                    if (!error)
                        i++;

                }

                if (error)
                    return null;

                // Fewer than three tokens, such as a line with no delimiter, gets this message.
                if (i!=proprieta.length) {
                    MsgView.error("Formato del file di import errato.\nSono richieste "+proprieta.length+" proprieta.");
                    return null;
                }

        return merce;

    }

    /**
     * Ottiene un token del file, una posizione ed una Merce,
     * e valorizza la Merce.
     * @param token token del file
     * @param i posizione del token
     * @param merce Merce da valorizzare
     * @return true se si è verificato un errore
     */
    private boolean analisiToken(String token,int i,AnagraficaMerce merce) {

                // The loop runs once and only lets each field branch end with break. Tokens arrive
                // trimmed, so a space placeholder is seen as empty.
                for (int z=0; z<1; z++) {

                    if (i==0) { // Codice merce 

                        if (token.equals("")) {
                            MsgView.error("Formato del file di import errato.\nCodice Magazzino obbligatorio.");
                            return true;
                        }

                        if (token.length()>25) {
                            MsgView.error("Formato del file di import errato.\nPer il Codice Magazzino sono richiesti max caratteri 25.");
                            return true;
                        }

                        // Inner spaces survive trimming and are rejected here.
                        if (token.indexOf(" ")!=-1) {
                            MsgView.error("Formato del file di import errato.\n Il Codice Magazzino non puo' contenere spazi.");
                            return true;
                        }

                        merce.setCodice(token.toUpperCase());

                        break;

                    }

                    if (i==1) { // Denominazione merce

                        if (token.length()>255) {
                            MsgView.error("Formato del file di import errato.\nPer denominazione merce sono richiesti max caratteri 255.");
                            return true;
                        }

                        merce.setDescrizione(token.toUpperCase());

                        break;

                    }

                    if (i==2) { // Nomenclatura combinata 

                        String token2="";
                        token2=token.trim();
                        // The combined nomenclature may be empty. Otherwise it must parse as a
                        // long, so only digits with an optional sign pass. The text is stored
                        // rather than the parsed number, which keeps leading zeros.
                        if(!token2.equals("")){
	                        try {
	                            Long.parseLong(token);
	                        }
	                        catch(Exception ex) {
	                            MsgView.error("Formato del file di import errato.\nPer la nomenclatura combinata e' richiesto un valore numerico");
	                            return true;
	                        }
	                    }

                        merce.setNomenclComb(token2);

                        break;

                    }

                }

        return false;

    }
}
