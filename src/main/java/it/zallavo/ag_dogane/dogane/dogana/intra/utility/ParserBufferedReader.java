package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * ParserBufferedReader.
 */
public class ParserBufferedReader implements ReaderDettagli {

  /**
   * Buffered reader da cui leggere le righe.
   */
  private BufferedReader rd; 

  /**
   * Linea corrente.
   */  
  private String line; 

  /**
   * Index.
   */  
  private int index; 

  /**
   * LineRead.
   */  
  private int lineRead; 

  /**
   * Constructor.
   */  
  public ParserBufferedReader(File file) throws IOException {
    this(new BufferedReader(new FileReader(file)));
  }

  /**
   * Constructor.
   */  
  public ParserBufferedReader(BufferedReader rd) {
    this.rd = rd;
    this.line = null;
    this.index = 0;
    this.lineRead = 0;
  }

  /**
   * Close.
   */  
  public void close() throws IOException {
    rd.close();
  }

  /**
   * hasNextLine.
   */  
  public boolean hasNextLine() throws IOException {
    // Each call reads the next line and resets the column, so calling it twice skips a line.
    // getLine returns the line it read.
    readLine();
    // fine file
    if (line == null)
      return false;
    else return true;
  }

  /**
   * getLine.
   */  
  public String getLine() {
    return line;
  }

  /**
   * lineLength.
   */  
  public int lineLength() {

    return (line == null) ? 0 : line.length();
  }

  /**
   * getLineRead.
   */  
  public int getLineRead() {
    return lineRead;
  }

  /**
   * readLine.
   */  
  private String readLine() throws IOException {
    line = rd.readLine();
    // Also counts the read that reaches end of file, so after a three-line file is exhausted
    // lineRead is 4.
    lineRead++;
    index = 0;
    return line;
  }

  /**
   * read.
   */  
  public String read(int bytes) throws IOException, IndexOutOfBoundsException {

    // nessuna linea corrente
    if (this.line == null) {
      readLine();
      if (this.line == null)
        return "";
    }

    // Returns bytes characters from the current column and advances it, so index 2 with bytes 3
    // gives characters 2 to 4 and leaves index at 5. The index has already moved if substring
    // throws.
    return line.substring(index, index += bytes);
  }

  /**
   * read.
   */  
  public String read(int pos, int bytes) throws IOException, IndexOutOfBoundsException {
    // pos is 1-based, so read(1, 3) returns the first three characters.
    index = pos - 1; // trasformazioni da indice riga
    return read(bytes);
  }

  /**
   * readSubString.
   */  
  public String readSubString(int beginIndex, int length) throws IOException, IndexOutOfBoundsException {
    // 0-based and leaves the column unchanged. It needs a current line.
    return line.substring(beginIndex, beginIndex + length);
  }

  /**
   * readChar.
   */  
  public char readChar(int pos) throws IOException, IndexOutOfBoundsException {
    // pos is 1-based. Past the end of the line the result is '\n' and the column does not move, so
    // later calls keep returning '\n' until hasNextLine is called.
    index = pos - 1; // trasformazioni da indice riga
    return readChar();
  }

  /**
   * readChar.
   */  
  public char readChar() throws IOException, IndexOutOfBoundsException {
    // nessuna linea corrente
    if (this.line == null) {
      readLine();
      // fine file: torna il carattere di EOF
      if (this.line == null)
        return '\u001a';
    }

    // verifica se la linea è stata completamente letta -> torna il carattere a capo
    return (line.length() <= index) ? '\n' : line.charAt(index++);
  }

  /**
   * readInt.
   */  
  public int readInt(int pos, int bytes) throws IOException, IndexOutOfBoundsException,
      NumberFormatException {

    // Integer.parseInt rejects spaces, so a space-padded field throws NumberFormatException.
    return Integer.parseInt(read(pos, bytes));
  }

  /**
   * readLong.
   */  
  public long readLong(int pos, int bytes) throws IOException, IndexOutOfBoundsException,
      NumberFormatException {

    return Long.parseLong(read(pos, bytes));
  }

  /**
   * readBool.
   */  
  public boolean readBool(int pos) throws IOException, IndexOutOfBoundsException {
    // Only "0" is false. Any other character, a space included, is true.
    return read(pos, 1).equals("0") ? false : true;
  }
}
