/*
 * Checks a fixed-width INTRA declaration file read through a ParserBufferedReader and builds a
 * text report of the errors it finds. computeResultString takes the fixed code and the presenter
 * from the first record as reference values, then calls valutaElenco until notEndFile turns false.
 * Each pass handles one list: a header line whose type digit is 0, then up to four runs of detail
 * lines whose type digit is the section number. Header fields are checked against the first
 * record, detail lines against their header, and section sums and counts against the header
 * totals. Messages gather in errMsg for one list and are copied into errStr; no field is reset
 * between calls.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.IElenco;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder.Decoder;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder.FactoryDecoder;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;

public class ConvalidaRecords {
    /**
     * Shared by every helper; all positional reads apply to the parser's current line.
     */
    private ParserBufferedReader parser;
    /**
     * Last header returned by the decoder; stays null until one is decoded, which changes what
     * computeResultString returns.
     */
    private Frontespizio frontespizio;
    /**
     * Presenter taken from the first record; every later header must carry the same value.
     */
    private String presentatore;
    /**
     * Positions 6–11 of the current header; each detail line of that list must repeat it.
     */
    private String presentatoreVirtuale;
    /**
     * Messages for the list being checked; valutaElenco empties it after copying it into errStr.
     */
    private DecodificaErrorMessage errMsg;
    /**
     * Five characters from offset 1 of the first record; all headers and details are compared to
     * it.
     */
    private String codiceFisso;
    /**
     * Whole report built over all lists; it is the normal return value.
     */
    private StringBuffer errStr;

    /**
     * Lets the missing-header error fire once for a run of non-header lines; set back to true
     * whenever a section detail is accepted.
     */
    private boolean primoFr = true;
    private boolean notEndFile;
    private boolean notEndSez;
    private boolean sezione1Vuota;

    /**
     * Highest list progressive seen so far; starts at 0, so a first list numbered 0 or unreadable
     * (-1) is already reported.
     */
    private int oldProgEl = 0;

    public ConvalidaRecords(ParserBufferedReader parser) {
        this.parser = parser;
        this.errMsg = new DecodificaErrorMessage();
        this.errStr = new StringBuffer();
    }

    /**
     * Returns errStr when at least one header was decoded. Otherwise it returns only the
     * missing-header message, since errMsg was emptied after the last list. Each caught exception
     * is added as a generic error, and the partial report is returned instead of being thrown.
     */
    public String computeResultString() throws IOException {
        try {
            // With no line at all the loop never runs, frontespizio stays null and the
            // missing-header report is returned.
            this.notEndFile = this.parser.hasNextLine();
            this.codiceFisso = this.getCodiceFisso(this.parser);
            this.presentatore = this.getPresentatoreEffettivo(this.parser);
            this.errMsg.setPresentatore(this.presentatore);
            // codiceFissoErrato returns false when the read fails, so an unreadable first record
            // adds no error here.
            if (this.codiceFissoErrato(this.parser)) {
                this.errMsg.addGenerico("Codice Fisso Errato.");
            }
            while (this.notEndFile) {
                this.valutaElenco();
            }
            if (this.frontespizio == null) {
                this.errMsg.addFrontespizio("Errore nel tracciato, frontespizio assente.");
                return this.errMsg.toString();
            } else {
                return this.errStr.toString();
            }
        } catch (StringIndexOutOfBoundsException sioof) {
            sioof.printStackTrace();
            this.errMsg.addGenerico("Err: " + sioof.toString());
            this.errStr.append(this.errMsg.toString());
            return this.errStr.toString();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            this.errMsg.addGenerico("Err: " + ioe.toString());
            this.errStr.append(this.errMsg.toString());
            return this.errStr.toString();
        } catch (IndexOutOfBoundsException ioobe) {
            ioobe.printStackTrace();
            this.errMsg.addGenerico("Err: " + ioobe.toString());
            this.errStr.append(this.errMsg.toString());
            return this.errStr.toString();
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            this.errMsg.addGenerico("Err: " + nfe.toString());
            this.errStr.append(this.errMsg.toString());
            return this.errStr.toString();
        }
    }


    /**
     * Handles one list starting at the current line. A non-header line is skipped. A header is
     * decoded and checked, then sections 1–4 are read in order. Whether this list's messages reach
     * errStr depends on stampaErrori.
     */
    private void valutaElenco() throws IOException {
        boolean stampaErrori = false;
        if (this.isFrontespizio(this.parser)) {
            this.checkProgressivi();
            Decoder decoder = FactoryDecoder.frontespizio(this.parser);
            if (decoder != null && decoder.decode(false)) {
                this.frontespizio = this.valutaFrontespizio(decoder);
                if (this.frontespizio != null && this.errMsg.isFrontespizioCorretto()) {
                    this.parser.getLine().length();
                    IElenco iElenco = new IElenco(this.frontespizio);
                    // Sections are nested: if the factory returns no decoder for a section, that
                    // section and every later one are skipped for this list.
                    decoder = FactoryDecoder.dettaglio(this.parser, iElenco.getSezione1(), this.frontespizio.getTipoOperazione(), this.frontespizio.getPeriodicita());
                    // Moves past the header so the section loop starts on the first detail line.
                    this.notEndFile = this.parser.hasNextLine();
                    if (decoder != null) {
                        // Cleared for each list so that only this list's empty section 1 changes
                        // how later details are decoded.
                        this.sezione1Vuota = false;
                        this.valutaSezione1(decoder);
                        decoder = FactoryDecoder.dettaglio(this.parser, iElenco.getSezione2(), this.frontespizio.getTipoOperazione(), this.frontespizio.getPeriodicita());
                        if (decoder != null) {
                            this.valutaSezione2(decoder);
                            decoder = FactoryDecoder.dettaglio(this.parser, iElenco.getSezione3(), this.frontespizio.getTipoOperazione(), this.frontespizio.getPeriodicita());
                            if (decoder != null) {
                                this.valutaSezione3(decoder);
                                decoder = FactoryDecoder.dettaglio(this.parser, iElenco.getSezione4(), this.frontespizio.getTipoOperazione(), this.frontespizio.getPeriodicita());
                                if (decoder != null) {
                                    this.valutaSezione4(decoder);
                                }
                            }
                        }
                    }
                    stampaErrori = true;
                } else {
                    // The header decoded but is null or has errors: the decoder's messages are
                    // added as generic errors and the header line is passed over.
                    Iterator<String> iter = decoder.getErr().iterator();
                    while (iter.hasNext()) {
                        String elem = iter.next();
                        this.errMsg.addGenerico(elem);
                    }
                    this.notEndFile = this.parser.hasNextLine();
                    stampaErrori = true;
                }
            } else {
                // The header did not decode: its messages are recorded and the line is skipped, so
                // the next pass starts at the following line.
                Iterator<String> iter = decoder.getErr().iterator();
                while (iter.hasNext()) {
                    String elem = iter.next();
                    this.errMsg.addGenerico(elem);
                }
                this.notEndFile = this.parser.hasNextLine();
                stampaErrori = true;
            }
        } else { // non un frontespizio
            // A line that is neither a header nor part of a section being read is skipped without
            // a check.
            this.notEndFile = this.parser.hasNextLine();
            if (this.primoFr) {
                if (this.frontespizio == null) {
                    this.errMsg.addFrontespizio("Frontespizio assente.");
                    stampaErrori = true;
                }
                this.primoFr = false;
            }
        }
        // Runs after every list so that end of input or a SUB character stops the outer loop.
        this.checkEnd();

        if (stampaErrori) {
            this.errStr.append(this.errMsg.toString());
        }

        // Without this reset, messages from one list would be copied again with the next.
        this.errMsg.reset();
    }

    /**
     * Stops the outer loop when no current line is left or the line starts with the SUB character.
     * An empty line makes charAt(0) throw StringIndexOutOfBoundsException, which
     * computeResultString reports as a generic error.
     */
    private void checkEnd() throws IOException {
        String line = this.parser.getLine();
        if (line != null) {
            char car = line.charAt(0);
            // carattere SUB (Ctrl-Z) di fine file
            if (car == '\u001a') {
                this.errMsg.addFrontespizio("E' stato riscontrato un carattere non conforme ai tracciati record in corrispondenza della linea " + this.parser.getLineRead());
                this.notEndFile = false;
            }
        } else {
            this.notEndFile = false;
        }
    }

    /**
     * Checks two header rules. The detail progressive must be 0. For classes other than C, the
     * list progressive must be strictly higher than every earlier one: lists numbered 1, 2, 2
     * report the third, and 3 then 2 reports the 2.
     */
    private void checkProgressivi() throws IOException {
        if (this.getProgressivoDettagli(this.parser) != 0) {
            this.errMsg.addFrontespizio("Nel frontespizio il progressivo riservato ai dettagli deve essere uguale a zero.");
        }
        if (!this.codiceClasseC(this.parser)) {
            // control too the elenco progressive
            int progElen = this.getProgressivoElenco(this.parser);
            if (progElen > oldProgEl) {
                oldProgEl = progElen;
            } else {
                this.errMsg.addFrontespizio("Elenco " + progElen + "  progressivo errato.");
            }
        }
    }


    /**
     * Verifica se i byte da 82 a 93 sono numerici.
     *
     * @return true se i byte sono numerici.
     * @throws IOException
     * @throws IndexOutOfBoundsException
     */
    private boolean Byte82_93_Numerici() throws IOException, IndexOutOfBoundsException {
        String ammontare = "";
        // k runs from 81 to 92, so 12 single characters are tested. Any non-digit, including a
        // space, returns false at once, so "000000012345" passes and "0000001234 5" fails.
        for (int k = 81; k < 93; k++) {
            String carattere = this.parser.readSubString(k, 1);
            if (!carattere.equalsIgnoreCase("0") &&
                    !carattere.equalsIgnoreCase("1") &&
                    !carattere.equalsIgnoreCase("2") &&
                    !carattere.equalsIgnoreCase("3") &&
                    !carattere.equalsIgnoreCase("4") &&
                    !carattere.equalsIgnoreCase("5") &&
                    !carattere.equalsIgnoreCase("6") &&
                    !carattere.equalsIgnoreCase("7") &&
                    !carattere.equalsIgnoreCase("8") &&
                    !carattere.equalsIgnoreCase("9")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the decoded header and the decoder's messages, then runs the cross-field checks only
     * when a header object exists. The result is stored in frontespizio even when it is null.
     */
    private Frontespizio valutaFrontespizio(Decoder decoder) throws IOException {
        Frontespizio frontespizio = (Frontespizio) decoder.get();
        this.errMsg.addFrontespizio(frontespizio);
        this.errMsg.addFrontespizio(decoder.getErr());
        if (frontespizio != null) {
            // Saved here so every detail of this list can be compared with the header's value.
            this.presentatoreVirtuale = this.getPresentatoreVirtuale(this.parser);
            if (!this.Byte82_93_Numerici()) {
                this.errMsg.addFrontespizio("Ammontare sezione 2 errato.");
            }
            String codiceFissoPre = this.getCodiceFisso(this.parser);
            if (!this.codiceFisso.equals(codiceFissoPre)) {
                this.errMsg.addFrontespizio("Il codice fisso deve essere lo stesso per tutti gli elenchi.");
            }
            String presentatorePre = this.getPresentatoreEffettivo(this.parser);
            // Only one presenter rule is checked per header. If the presenter differs from the
            // first record, the obligated-party and delegate checks are skipped.
            if (!this.presentatore.equals(presentatorePre)) {
                this.errMsg.addFrontespizio("Il presentatore deve essere lo stesso per tutti gli elenchi.");
            } else if (this.codiceClasseC(this.parser)) {
                // For class C, positions 6–11 of the header must equal the obligated party's VAT
                // number.
                if (!this.presentatoreVirtuale.equals(frontespizio.getPIva())) {
                    this.errMsg.addFrontespizio("Il presentatore non è uguale all'obbligato.");
                }
            } else if (frontespizio.hasDelegato()) {
                if (!this.presentatore.equals(frontespizio.getPIvaDelegato())) {
                    this.errMsg.addFrontespizio("Il presentatore non è uguale al delegato.");
                }
            } else if (!this.presentatore.equals(frontespizio.getPIva())) {
                this.errMsg.addFrontespizio("Il presentatore non è uguale all'obbligato.");
            }
        }
        return frontespizio;
    }


    private void valutaSezione1(Decoder decoder) throws IOException {
        this.valutaConsistenzaSezione(1, decoder);
    }


    private void valutaSezione2(Decoder decoder) throws IOException {
        this.valutaConsistenzaSezione(2, decoder);
    }

    private void valutaSezione3(Decoder decoder) throws IOException {
        this.valutaConsistenzaSezione(3, decoder);
    }

    private void valutaSezione4(Decoder decoder) throws IOException {
        this.valutaConsistenzaSezione(4, decoder);
    }

    /**
     * Reads consecutive lines whose type digit equals sez and stops at the first other line
     * without consuming it, so that line starts the next section or list. total counts details and
     * is the expected progressive for each: 1, 2, 3… A run of details "100" with "+" and "40" with
     * "-" gives amount 60 and count 2, which are then checked against the header.
     */
    private void valutaConsistenzaSezione(int sez, Decoder decoder) throws IOException {
        Dettaglio dett = null;
        long ammontareTotale = 0;
        int total = 0;
        this.notEndSez = this.notEndFile;
        while (this.notEndSez) {
            if (this.isSez(sez, this.parser)) {
                // A matched detail re-arms the missing-header message for the next run of stray
                // lines.
                this.primoFr = true;
                dett = this.valutaConsistenzaDettaglio(sez, ++total, decoder);
                if (dett != null) {
                    ammontareTotale += this.getAmmontareDettaglio(dett, sez, total);
                }
                this.notEndFile = this.parser.hasNextLine();
                this.notEndSez = this.notEndFile;
            } else {
                this.notEndSez = false;
            }
            // Cleared on each pass so one detail's decoder errors are not reported again for the
            // next.
            decoder.resetErr();
        }
        // Marks an empty section 1 so that later sections of this list decode with the class-C
        // flag.
        if (sez == 1 && total == 0) {
            this.sezione1Vuota = true;
        }
        this.checkQuadratura(sez, ammontareTotale, total);
    }


    /**
     * det is the 1-based position in the section. The presenter, list progressive, fixed code and
     * detail progressive are compared with the header and the first record; errors are filed under
     * section and detail number. Returns the decoded detail, which may be null.
     */
    private Dettaglio valutaConsistenzaDettaglio(int sez, int det, Decoder decoder) throws IOException {
        String presentatore = this.getPresentatoreVirtuale(this.parser);
        if (!this.presentatoreVirtuale.equals(presentatore)) {
            this.errMsg.addDettaglio(sez, det, "Inconsistenza tra il presentatore del dettaglio " + det + " e quello del frontespizio.");
        }
        int progressivo = this.getProgressivoElenco(this.parser);
        if (this.frontespizio.getNumRif() != progressivo) {
            this.errMsg.addDettaglio(sez, det, "Inconsistenza tra il progressivo dell'elenco del dettaglio " + det + " e quello del frontespizio.");
        }
        String codiceFissoDet = this.getCodiceFisso(this.parser);
        if (!this.codiceFisso.equals(codiceFissoDet)) {
            this.errMsg.addDettaglio(sez, det, "Il codice fisso deve essere sempre lo stesso.");
        }
        int progEDett = this.getProgressivoDettagli(this.parser);
        if (progEDett != det) {
            this.errMsg.addDettaglio(sez, det, "Progressivo " + progEDett + " errato.");
        }
        Object obj = null;

        // Only when section 1 of this list had no details is the class-C test passed to the
        // decoder; otherwise it gets false.
        if (this.sezione1Vuota) {
            // a questo punto le sezioni 1 sono vuote quindi ..
            obj = decoder.decode(this.codiceClasseC(this.parser));
        } else {
            obj = decoder.decode(false);
        }
        // Checks the whole raw line, not only the decoded fields.
        if (this.checkCaratteriMinuscoli(this.parser.getLine())) {
            this.errMsg.addDettaglio(sez, det, "La riga contiene caratteri minuscoli");
        }

        Dettaglio dett = (Dettaglio) decoder.get();
        this.errMsg.addDettaglio(sez, det, decoder.getErr());
        this.errMsg.addDettaglio(sez, det, dett);
        return dett;
    }

    /**
     * A null or "+" sign keeps the amount positive and "-" negates it. Any other sign is reported,
     * but the amount is still added as positive. longValue drops the fraction, so "12,7" counts as
     * 12.
     */
    private long getAmmontareDettaglio(Dettaglio dett, int sez, int det) {
        BigDecimal ammontareDettaglio = this.toBigDecimal(dett.getAmmontare());
        if (dett.getSegno() != null && !dett.getSegno().equals("+")) {
            if (dett.getSegno().equals("-")) {
                ammontareDettaglio = ammontareDettaglio.negate();
            } else {
                this.errMsg.addDettaglio(sez, det, "Segno Errato.");
            }
        }
        return ammontareDettaglio.longValue();
    }

    /**
     * Any sez other than 1–3 is checked against section 4 totals.
     */
    private void checkQuadratura(int sez, long ammontare, int total) {
        if (sez == 1) {
            this.checkQuadraturaSezione1(ammontare, total);
        } else if (sez == 2) {
            this.checkQuadraturaSezione2(ammontare, total);
        } else if (sez == 3) {
            this.checkQuadraturaSezione3(ammontare, total);
        } else {
            this.checkQuadraturaSezione4(ammontare, total);
        }
    }

    /**
     * The header amount is also cut to a long before it is compared, so fractions on both sides
     * are ignored. Each message ends with CRLF.
     */
    private void checkQuadraturaSezione1(long ammontare, int total) {
        if (this.frontespizio.getAmmontareS1().longValue() != ammontare) {
            this.errMsg.addFrontespizio("Totale Ammontare rilevato di Sezione 1 errato: " + ammontare + "\r\n");
        }
        if (this.frontespizio.getTotDettagliS1() != total) {
            this.errMsg.addFrontespizio("Numero Dettagli rilevato di Sezione 1 errato: " + total + "\r\n");
        }
    }

    private void checkQuadraturaSezione2(long ammontare, int total) {
        if (this.frontespizio.getAmmontareS2().longValue() != ammontare) {
            this.errMsg.addFrontespizio("Totale Ammontare rilevato di Sezione 2 errato: " + ammontare + "\r\n");
        }
        if (this.frontespizio.getTotDettagliS2() != total) {
            this.errMsg.addFrontespizio("Numero Dettagli rilevato di Sezione 2 errato: " + total + "\r\n");
        }
    }

    private void checkQuadraturaSezione3(long ammontare, int total) {
        if (this.frontespizio.getAmmontareS3().longValue() != ammontare) {
            this.errMsg.addFrontespizio("Totale Ammontare rilevato di Sezione 3 errato: " + ammontare + "\r\n");
        }
        if (this.frontespizio.getTotDettagliS3() != total) {
            this.errMsg.addFrontespizio("Numero Dettagli rilevato di Sezione 3 errato: " + total + "\r\n");
        }
    }

    private void checkQuadraturaSezione4(long ammontare, int total) {
        if (this.frontespizio.getAmmontareS4().longValue() != ammontare) {
            this.errMsg.addFrontespizio("Totale Ammontare rilevato di Sezione 4 errato: " + ammontare + "\r\n");
        }
        if (this.frontespizio.getTotDettagliS4() != total) {
            this.errMsg.addFrontespizio("Numero Dettagli rilevato di Sezione 4 errato: " + total + "\r\n");
        }
    }

    /**
     * Type digit 0 marks a header. If the digit cannot be read as an int, the exception is
     * swallowed and the line counts as not a header.
     */
    protected boolean isFrontespizio(ParserBufferedReader parser) throws IOException {
        boolean is = true;
        try {
            int tipo = parser.readInt(23, 1);
            is = (tipo == 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            is = false;
        }
        return is;
    }

    /**
     * Same position as the header test; a detail belongs to section sez when the digit equals sez,
     * and an unreadable digit ends the section.
     */
    protected boolean isSez(int sez, ParserBufferedReader parser) throws IOException {
        boolean is = true;
        try {
            int tipo = parser.readInt(23, 1);
            is = (tipo == sez);
        } catch (Exception ex) {
            ex.printStackTrace();
            is = false;
        }
        return is;
    }

    /**
     * Returns "" when the read fails, which then differs from any non-empty reference code.
     */
    protected String getCodiceFisso(ParserBufferedReader parser) throws IOException {
        String codice = "";
        try {
            codice = parser.read(1, 5);
        } catch (Exception ex) {
            ex.printStackTrace();
            codice = "";
        }
        return codice;
    }

    /**
     * For class C the presenter comes from offset 48. An all-zero value there falls back to offset
     * 6, the position used for every other class.
     */
    public String getPresentatoreEffettivo(ParserBufferedReader parser) throws IOException {
        String presentatore = "";
        try {
            if (!this.codiceClasseC(parser)) {
                presentatore = parser.read(6, 11);
            } else {
                presentatore = parser.read(48, 11);
                if (presentatore.equals("00000000000")) {
                    presentatore = parser.read(6, 11);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            presentatore = "";
        }
        return presentatore;
    }

    protected String getPresentatoreVirtuale(ParserBufferedReader parser) throws IOException {
        String presentatoreVirtuale = "";
        try {
            presentatoreVirtuale = parser.read(6, 11);
        } catch (Exception ex) {
            ex.printStackTrace();
            presentatoreVirtuale = "";
        }
        return presentatoreVirtuale;
    }

    /**
     * -1 on failure never equals the 0 required in headers or any detail progressive, which starts
     * at 1.
     */
    protected int getProgressivoDettagli(ParserBufferedReader parser) throws IOException {
        int progressivoDettagli = -1;
        try {
            progressivoDettagli = parser.readInt(24, 5);
        } catch (Exception ex) {
            ex.printStackTrace();
            progressivoDettagli = -1;
        }
        return progressivoDettagli;
    }

    /**
     * -1 on failure never matches a header's reference number if that number is non-negative, and
     * never beats oldProgEl.
     */
    protected int getProgressivoElenco(ParserBufferedReader parser) throws IOException {
        int progressivoElenco = -1;
        try {
            progressivoElenco = parser.readInt(17, 6);
        } catch (Exception ex) {
            ex.printStackTrace();
            progressivoElenco = -1;
        }
        return progressivoElenco;
    }

    /**
     * Class C is a 'C' at offset 5, the last character of the five-character fixed code.
     */
    protected boolean codiceClasseC(ParserBufferedReader parser) throws IOException {
        boolean isClasseC = false;
        try {
            char car = parser.readChar(5);
            isClasseC = (car == 'C');
        } catch (Exception ex) {
            ex.printStackTrace();
            isClasseC = false;
        }
        return isClasseC;
    }

    /**
     * Two-digit year pivot: above 92 means 1900s, else 2000s, so 99 gives 1999 and 05 gives 2005.
     * Before 2001 "INTR" with A/B/C is accepted, in 2001 "INTR" or "EURO" with A/B/C, and later
     * only "EURO" with A/X/Y. A read failure counts as not wrong.
     */
    protected boolean codiceFissoErrato(ParserBufferedReader parser) throws IOException {
        boolean isErrato = true;
        try {
            int anno = parser.readInt(30, 2);
            anno += (anno > 92) ? 1900 : 2000;
            String codiceTracciato = parser.read(1, 4);
            char codiceClasse = parser.readChar(5);
            if (anno < 2001) {
                if (codiceTracciato.equals("INTR") &&
                        (codiceClasse == 'A' || codiceClasse == 'B' || codiceClasse == 'C')) {
                    isErrato = false;
                }
            } else if (anno == 2001) {
                if ((codiceTracciato.equals("INTR") || codiceTracciato.equals("EURO")) &&
                        (codiceClasse == 'A' || codiceClasse == 'B' || codiceClasse == 'C')) {
                    isErrato = false;
                }
            } else {
                if (codiceTracciato.equals("EURO") &&
                        (codiceClasse == 'A' || codiceClasse == 'X' || codiceClasse == 'Y')) {
                    isErrato = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isErrato = false;
        }
        return isErrato;
    }

    /**
     * Cerca i caratteri minuscoli nella stringa;
     *
     * @param S
     * @return true se ci sono caratteri minuscoli
     */
    protected boolean checkCaratteriMinuscoli(String S) {
        boolean hasMinuscole = false;
        // Any character that changes under upper-casing counts as lower case, so digits and spaces
        // never trigger it.
        String maiuscole = S.toUpperCase();
        if (!S.equals(maiuscole)) {
            hasMinuscole = true;
        }
        return hasMinuscole;
    }

    /**
     * Null or empty gives 0, and so does an unparsable string, after a console message; no
     * exception reaches the caller.
     */
    protected long toLong(String amm) {
        long res = 0;

        if (amm != null && amm.length()!=0) {

            try {
                res = Long.parseLong(amm);
            }catch(NumberFormatException nfe) {
                System.out.println("NumberFormatException nel metodo toLong() di ConvalidaRecords");
            }
        }
        return res;
    }

    /**
     * A decimal comma becomes a point, so "1234,50" gives 1234.50. A malformed value throws
     * NumberFormatException, which computeResultString reports as a generic error.
     */
    protected BigDecimal toBigDecimal(String amm) {
        if (amm == null || amm.length()==0) {
            return new BigDecimal("0");
        }
        return new BigDecimal(amm.replace(',', '.'));
    }

}
