/*
 * Builds a header record and writes a new file in the same directory as the exchange file: the
 * header line first, then every line of the exchange file copied in order. The new file name joins
 * dati[0], the current month and day (two digits each), ".I" and dati[3]. The header is made of
 * fixed-width fields built with pictureX/picture9 from Encoder. Its last field is the record
 * count, which numeroRecords gets by reading the exchange file a separate time before the copy.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

public class EncoderRecordTesta extends Encoder {
    private String[] dati;
    private File fileScambi;

    public EncoderRecordTesta(String[] dati, File fileScambi) {
        this.dati=dati;
        this.fileScambi=fileScambi;
    }

    public void code() throws IOException {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, so March gives 2+1 = "3", which formatData
        // pads to "03".
        String mese = formatData(Integer.toString((c.get(Calendar.MONTH) + 1)));
        String giorno = formatData(Integer.toString(c.get(Calendar.DAY_OF_MONTH)));
        // For example, dati[0]="X" and dati[3]="7" on the fifth of March give "X0305.I7"; the same
        // name is also written into the header.
        String nomeNuovoFile = new StringBuffer().append(dati[0])
                .append(mese)
                .append(giorno)
                .append(".I")
                .append(dati[3]).toString();
        // FileWriter truncates any existing file with this name in that directory.
        File nuovoFile = new File(fileScambi.getParent(), nomeNuovoFile);
        PrintWriter wr = new PrintWriter(new BufferedWriter(new FileWriter(nuovoFile))) ;
        BufferedReader br = new BufferedReader(new FileReader(fileScambi)) ;
        wr.print(pictureX(4, dati[0]));
        wr.print(pictureX(12, ""));
        wr.print(pictureX(12, nomeNuovoFile));
        wr.print(pictureX(12, ""));
        wr.print(picture9(6, dati[1]));
        wr.print(pictureX(4, ""));
        wr.print(pictureX(16, picture9(11, dati[2])));
        wr.print(picture9(3, dati[4]));
        wr.print(pictureX(1, "W"));
        // Counts the lines of the exchange file plus one for this header, so 10 data lines produce
        // "11".
        wr.print(picture9(5, numeroRecords(fileScambi)));
        wr.print(FINE_LINEA);
        // readLine drops the original line terminators, so each copied line is ended with
        // FINE_LINEA instead.
        String line = br.readLine();
        while (line != null) {
            wr.print(line);
            wr.print(FINE_LINEA);
            line = br.readLine();
        }
        br.close();
        MsgView.info(new StringBuffer("File \"")
                .append(nomeNuovoFile)
                .append("\" salvato in \"")
                .append(fileScambi.getParent())
                .append("\".\n")
                .append("File pronto per l'inserimento della firma digitale.").toString());
        wr.close();
    }

    protected String numeroRecords(File filescambi) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(filescambi.getAbsolutePath())) ;
        int contatore=0;
        while(br.readLine() != null) {
            contatore++;
        }
        br.close();
        // The +1 includes the header record in the count; an empty file gives "1".
        return Integer.toString(contatore+1);
    }

    /**
     * Pads a single character to two with a leading zero ("7" becomes "07"); longer input such as
     * "12" is returned unchanged, and "" becomes "0".
     */
    protected String formatData(String input) {
        String numero = new String();
        if (input.length() < 2) {
            numero = new StringBuffer("0").append(input).toString();
        }
        else {
            numero = input;
        }
        return numero;
    }
}
