/*
 * Provides a two-column Swing table model that lists transaction codes with their descriptions,
 * for the user to choose a code from. Two fixed tables of {code, description} rows are held as
 * static arrays: a full one with codes 1 to 9 and A to I, and a shorter one with only A to I. The
 * constructor loads one of them through setDataVector, inherited from ArrayTableModel, together
 * with the shared column names. setDescrizioneTransazioni can later swap the model to the other
 * table using the same flag meaning: true picks the short list and false the full one.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

/**
 * Modello della tabella con le descrizioni delle transazioni disponibili.
 */
public class TransazioneTableModel extends ArrayTableModel {
  
  /**
   * Read by every description string when the static arrays are initialized at class load, so
   * those strings are built once with this value. Assigning the field afterwards does not rewrite
   * text already stored in the arrays.
   */
  private static String defaultFontName = "Dialog";
  /**
   * Each row is {code, description}, matching NOMI_COLONNE. Descriptions start with <html>, so
   * Swing renders them as HTML: the font tag sets a smaller size and <br> moves long text onto a
   * second line.
   */
  private static final String [][] DESCRIZIONE_TRANSAZIONI = {
    {"1", "<html><font face=\"" + defaultFontName + "\" size=-1>Acquisto o vendita (compreso il baratto)"},
    {"2", "<html><font face=\"" + defaultFontName + "\" size=-1>Restituzione o sostituzione di merci"},
    {"3", "<html><font face=\"" + defaultFontName + "\" size=-1>Aiuti governativi, privati o finanziati dalla Comunita' Europea"},
    {"4", "<html><font face=\"" + defaultFontName + "\" size=-1>Operazione in vista di una lavorazione per conto terzi o di una riparazione"},
    {"5", "<html><font face=\"" + defaultFontName + "\" size=-1>Operazione successiva ad una lavorazione per conto terzi o ad una riparazione"},
    {"6", "<html><font face=\"" + defaultFontName + "\" size=-1>Movimento di merci senza trasferimento di proprieta' (per noleggio, leasing <br>operativo,ecc.)"},
    {"7", "<html><font face=\"" + defaultFontName + "\" size=-1>Operazione a titolo di un programma comune di difesa o di un altro programma<br>intergovernativo di fabbricazione coordinata"},
    {"8", "<html><font face=\"" + defaultFontName + "\" size=-1>Fornitura di materiali e macchinari nel quadro di un contratto generale<br>di costruzione o di genio civile"},
    {"9", "<html><font face=\"" + defaultFontName + "\" size=-1>Altre transazioni"},
    {"A", "<html><font face=\"" + defaultFontName + "\" size=-1>Acquisto o vendita (compreso il baratto); valido per Operazioni Triangolari"},
    {"B", "<html><font face=\"" + defaultFontName + "\" size=-1>Restituzione o sostituzione di merci; valido per Operazioni Triangolari"},
    {"C", "<html><font face=\"" + defaultFontName + "\" size=-1>Aiuti governativi, privati o finanziati dalla Comunita' Europea; valido per<br>Operazioni Triangolari"},
    {"D", "<html><font face=\"" + defaultFontName + "\" size=-1>Operazione in vista di una lavorazione per conto terzi o di una riparazione;<br>valido per Operazioni Triangolari"},
    {"E", "<html><font face=\"" + defaultFontName + "\" size=-1>Operazione successiva ad una lavorazione per conto terzi o ad una riparazione;<br>valido per Operazioni Triangolari"},
    {"F", "<html><font face=\"" + defaultFontName + "\" size=-1>Movimento di merci senza trasferimento di proprieta' (per noleggio, leasing<br>operativo,ecc.); valido per Operazioni Triangolari"},
    {"G", "<html><font face=\"" + defaultFontName + "\" size=-1>Operazione a titolo di un programma comune di difesa o di un altro programma<br>intergovernativo di fabbricazione coordinata; valido per Operazioni Triangolari"},
    {"H", "<html><font face=\"" + defaultFontName + "\" size=-1>Fornitura di materiali e macchinari nel quadro di un contratto generale<br>di costruzione o di genio civile; valido per Operazioni Triangolari"},
    {"I", "<html><font face=\"" + defaultFontName + "\" size=-1>Altre transazioni; valido per Operazioni Triangolari"}
  };
  
   /**
    * Holds only the triangular-operation codes A to I. Each entry repeats the text of the same
    * code in DESCRIZIONE_TRANSAZIONI, so any wording change must be made in both arrays.
    */
   private static final String [][] DESCRIZIONE_TRANSAZIONI_ANN_TRIM = {
    {"A", "<html><font face=\"" + defaultFontName + "\" size=-1>Acquisto o vendita (compreso il baratto); valido per Operazioni Triangolari"},
    {"B", "<html><font face=\"" + defaultFontName + "\" size=-1>Restituzione o sostituzione di merci; valido per Operazioni Triangolari"},
    {"C", "<html><font face=\"" + defaultFontName + "\" size=-1>Aiuti governativi, privati o finanziati dalla Comunita' Europea; valido per<br>Operazioni Triangolari"},
    {"D", "<html><font face=\"" + defaultFontName + "\" size=-1>Operazione in vista di una lavorazione per conto terzi o di una riparazione;<br>valido per Operazioni Triangolari"},
    {"E", "<html><font face=\"" + defaultFontName + "\" size=-1>Operazione successiva ad una lavorazione per conto terzi o ad una riparazione;<br>valido per Operazioni Triangolari"},
    {"F", "<html><font face=\"" + defaultFontName + "\" size=-1>Movimento di merci senza trasferimento di proprieta' (per noleggio, leasing<br>operativo,ecc.); valido per Operazioni Triangolari"},
    {"G", "<html><font face=\"" + defaultFontName + "\" size=-1>Operazione a titolo di un programma comune di difesa o di un altro programma<br>intergovernativo di fabbricazione coordinata; valido per Operazioni Triangolari"},
    {"H", "<html><font face=\"" + defaultFontName + "\" size=-1>Fornitura di materiali e macchinari nel quadro di un contratto generale<br>di costruzione o di genio civile; valido per Operazioni Triangolari"},
    {"I", "<html><font face=\"" + defaultFontName + "\" size=-1>Altre transazioni; valido per Operazioni Triangolari"}
  };
  /**
   * Column order must match the element order of each row, index 0 for the code and index 1 for
   * the HTML description. Both tables share this array, so the headers stay the same whichever
   * list is loaded.
   */
  private static final String [] NOMI_COLONNE = {"Codice", "Descrizione"};
  /**
   * Swaps the whole row set after construction. For example, passing true loads 9 rows, A to I,
   * and passing false loads 18 rows, 1 to 9 and then A to I. The flag means the same here as in
   * the constructor.
   */
  public void setDescrizioneTransazioni(boolean annuale){
    // This test is the reverse of the constructor's, which checks !annuale first, yet both map
    // true to the short table. A change to either test must keep the two in step, or the same flag
    // would show different lists depending on where it is set.
    if(annuale){
      // Loads only the triangular-operation codes A to I, with the same column names as the full
      // list.
      setDataVector(DESCRIZIONE_TRANSAZIONI_ANN_TRIM, NOMI_COLONNE);
    }else
      setDataVector(DESCRIZIONE_TRANSAZIONI, NOMI_COLONNE);
  }
  
    /**
   * Costruttore.
   *
   * @param annuale
   *          se true mostra solo le transazioni per operazioni triangolari
   */
  public TransazioneTableModel(boolean annuale) {
    defaultFontName = "Dialog";
    // Same choice as setDescrizioneTransazioni with the test inverted: false gives the full list.
    if(!annuale)
      setDataVector(DESCRIZIONE_TRANSAZIONI, NOMI_COLONNE);
    else
      setDataVector(DESCRIZIONE_TRANSAZIONI_ANN_TRIM, NOMI_COLONNE);
  }
}
