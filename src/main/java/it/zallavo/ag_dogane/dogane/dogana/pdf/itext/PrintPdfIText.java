/*
 * Builds PDF printouts with iText: a cover sheet for a summary list, one landscape table per
 * section of detail rows, and small table, cell, paragraph and text helpers. All content goes into
 * the single document held in doc. openDocument creates it and closeDocument ends it, and
 * printSezioni opens it itself if it is not yet open. For a section, generaLegenda fills
 * nomiProprieta with the column names and builds the footer legend. generateTableRowDettaglio then
 * turns each detail into one row of those columns, and getLarghezza supplies the matching relative
 * column widths.
 */
package it.zallavo.ag_dogane.dogane.dogana.pdf.itext;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Classe per la stampa di un documento pdf, utilizzando la libreria itext.
 */
public class PrintPdfIText
{
    
    /**
     * The one document every add method writes into; it stays null until openDocument runs, so
     * addObj and printFrontespizio need an earlier openDocument call.
     */
    private Document doc = null;
    private Table pdfTable = null;
    /**
     * Output file stream created by openDocument and bound to the writer below.
     */
    private FileOutputStream outS = null;
    private PdfWriter pdfWriter = null;
    
    /**
     * Column letters used both in the footer legend and in the header row of each section table;
     * there are 23 entries, so a legend with more columns than that fails on the array lookup.
     */
    private final static String[] NOMI_COLONNE =
    { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "Z" };
    /**
     * Column names of the current section table, rebuilt by generaLegenda and read by
     * generateTableRowDettaglio; its size sets how many cells each row gets, so generaLegenda must
     * run first for the same section.
     */
    Vector nomiProprieta;
    
    // Font utilizzati
    public static Font HELVETICA_12 = new Font( Font.HELVETICA, 12,
            Font.NORMAL );
    public static Font HELVETICA_12_BOLD = new Font( Font.HELVETICA, 12,
            Font.BOLD );
    public static Font HELVETICA_10_BOLD = new Font( Font.HELVETICA, 10,
            Font.BOLD );
    public static Font HELVETICA_8 = new Font( Font.HELVETICA, 8, Font.NORMAL );
    
    /**
     * Aliases for the iText alignment constants, for callers of the table and header helpers.
     */
    public static int ALIGN_CENTER = Element.ALIGN_CENTER;
    public static int ALIGN_LEFT = Element.ALIGN_LEFT;
    public static int ALIGN_RIGHT = Element.ALIGN_RIGHT;
    
    /**
     * Lazily filled cache of the class object passed as the parameter type when generaLegenda asks
     * the facade for the merchandise list.
     */
    static Class anagraficaObbligatoClass;
    
    /**
     * Manual demo: opens a portrait document with no header or footer, adds a borderless
     * two-column table of four identical rows and closes it; a DocumentException is only printed.
     */
    public static void main( String[] args ) throws FileNotFoundException
    {
        PrintPdfIText psi = new PrintPdfIText();
        try
        {
            psi.openDocument( "d:/pippo.pdf", false, null, null );
            
            // Widths are relative, so two values of 50 split the page width evenly.
            int[] w =
            { 50, 50 };
            
            String[] a =
            { "sissi", "scussa eh" };
            ArrayList t = new ArrayList();
            t.add( a );
            t.add( a );
            t.add( a );
            t.add( a );
            
            // Each String[] holds as many entries as the table has columns, so each one fills
            // exactly one row.
            psi.addObj( psi.writePdfPTableMultiRows( t, 2, w, HELVETICA_10_BOLD,
                    false ) );
            
            psi.closeDocument();
        } catch ( DocumentException e )
        {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Returns a timestamped path in the application's "stampe" directory. As a side effect it
     * deletes every entry there whose name does not contain today's date in the shorter pattern,
     * so only today's printouts are left. The returned file itself is not created here.
     */
    public String generateFileName()
    {
        // Each name starts with the same text that pattern s1 produces for today, which lets files
        // made earlier today pass the cleanup test below.
        SimpleDateFormat s = new SimpleDateFormat( "yyyy-MMM-d-HH_mm_ss" );
        
        SimpleDateFormat s1 = new SimpleDateFormat( "yyyy-MMM-d" );
        Date d = new Date();
        
        String fileDest = Costanti.PATH_APPLICATION + "stampe"
                + Costanti.FILE_SEPARATOR + s.format( d ) + ".pdf";
        
        // Elimino i valori vecchi di stampe
        File stampedir = new File( Costanti.PATH_APPLICATION + "stampe"
                + Costanti.FILE_SEPARATOR );
        
        // list() returns null when the directory does not exist, and then the directory is created
        // instead of being cleaned.
        String[] contenuto = stampedir.list();
        File file;
        if ( contenuto != null )
            for ( int i = 0; i < contenuto.length; i++ )
            {
                // This is a substring test, so a name is kept if today's date text appears
                // anywhere in it.
                if ( contenuto[i].indexOf( s1.format( d ) ) == -1 )
                {
                    file = new File( Costanti.PATH_APPLICATION + "stampe"
                            + Costanti.FILE_SEPARATOR + contenuto[i] );
                    file.delete();
                }
                
            }
        else
            stampedir.mkdir();
        
        return fileDest;
    }
    
    public PrintPdfIText()
    {}
    
    /**
     * @param e
     * @throws DocumentException
     */
    public void addObj( Element e ) throws DocumentException
    {
        doc.add( e );
    }
    
    /**
     * @param path
     * @param orizontal
     * @throws FileNotFoundException
     * @throws DocumentException
     */
    public void openDocument( String path, boolean orizontal, HeaderFooter hf,
            HeaderFooter hf2 ) throws FileNotFoundException, DocumentException
    {
        this.outS = new FileOutputStream( path );
        if ( orizontal )
            doc = new Document( PageSize.A4.rotate() );
        else
            doc = new Document( PageSize.A4 );
        
        pdfWriter = PdfWriter.getInstance( doc, outS );
        doc.addCreator( "Agenzia delle Dogane" );
        doc.addAuthor( "Agenzia delle Dogane" );
        doc.addSubject( "Stampa prodotta da Intr@Web" );
        if ( hf != null )
            doc.setHeader( hf );
        if ( hf2 != null )
            doc.setFooter( hf2 );
        doc.open();
        doc.setPageCount( 3 );
    }
    
    public void closeDocument()
    {
        // Does nothing when no document was opened or it is already closed, so calling it twice
        // does not throw.
        if ( doc != null && doc.isOpen() )
            doc.close();
    }
    
    /**
     * @throws BadElementException
     */
    public void createTable( int cols ) throws BadElementException
    {
        pdfTable = new Table( cols );
        pdfTable.setWidth( 1000 );
        pdfTable.setAlignment( Element.ALIGN_LEFT );
        pdfTable.setBorder( 0 );
        pdfTable.setBorderWidth( 0 );
        
    }
    
    /**
     * @param mt
     * @param cols
     * @param rows
     * @return
     * @throws DocumentException
     */
    public Table writeTableMultiRows( String[][] mt, int rows, int cols,
            int[] width, boolean withBorder ) throws DocumentException
    {
        Table tabella = new Table( cols );
        tabella.setAlignment( Element.ALIGN_LEFT );
        tabella.setWidth( 100 );
        tabella.setWidths( width );
        // When the table does not fit the space left on the page, iText moves it whole to the next
        // page instead of splitting it.
        tabella.setTableFitsPage( true );
        tabella.setPadding( 1 );
        if ( !withBorder )
        {
            tabella.setBorder( 0 );
            tabella.setBorderWidth( 0 );
        }
        for ( int rz = 0; rz < rows; rz++ )
            for ( int cz = 0; cz < cols; cz++ )
            {
                Cell c = new Cell( mt[rz][cz] );
                if ( withBorder )
                {
                    c.setBorder( Rectangle.TOP | Rectangle.BOTTOM
                            | Rectangle.LEFT | Rectangle.RIGHT );
                    c.setBorderWidth( 1 );
                }
                else
                {
                    c.setBorder( 0 );
                    c.setBorderWidth( 0 );
                }
                tabella.addCell( c );
            }
        return ( tabella );
    }
    
    /**
     * @param alt
     * @param cols
     * @param withBorder
     * @param cellAlign
     * @return
     * @throws DocumentException
     */
    public Table writeTableSingleRow( ArrayList alt, int cols,
            boolean withBorder, int cellAlign ) throws DocumentException
    {
        Cell cz = null;
        Table tabella = new Table( cols );
        tabella.setAlignment( cellAlign );
        tabella.setWidth( 100 );
        tabella.setTableFitsPage( true );
        tabella.setPadding( 2 );
        tabella.setSpacing( 0 );
        
        if ( !withBorder )
        {
            tabella.setBorder( 0 );
            tabella.setBorderWidth( 0 );
        }
        
        for ( int cs = 0; cs < alt.size(); cs++ )
        {
            if ( alt.get( cs ) instanceof Cell )
                cz = (Cell)alt.get( cs );
            else if ( alt.get( cs ) instanceof String )
                cz = new Cell( (String)alt.get( cs ) );
            
            cz.setVerticalAlignment( Element.ALIGN_TOP );
            cz.setHorizontalAlignment( cellAlign );
            
            tabella.addCell( cz );
        }
        
        return ( tabella );
    }
    
    /**
     * @param cols
     * @param withBorder
     * @return
     * @throws DocumentException
     */
    public PdfPTable writePdfPTableMultiRows( ArrayList alt, int cols,
            int[] width, Font ft, boolean withBorder ) throws DocumentException
    {
        PdfPTable tabella = new PdfPTable( cols );
        tabella.setHorizontalAlignment( Element.ALIGN_LEFT );
        tabella.setWidthPercentage( 100 );
        tabella.setWidths( width );
        tabella.setSpacingAfter( 0 );
        tabella.setSpacingBefore( 0 );
        
        for ( int cs = 0; cs < alt.size(); cs++ )
        {
            String[] cellFields = (String[])alt.get( cs );
            
            for ( int z = 0; z < cellFields.length; z++ )
            {
                PdfPCell c = new PdfPCell();
                c.setPhrase( new Phrase( cellFields[z], ft ) );
                c.setPaddingBottom( 5 );
                c.setPaddingLeft( 5 );
                if ( cellFields.length == 1 )
                    c.setColspan( cols );
                if ( withBorder )
                {
                    c.setBorder( Rectangle.TOP | Rectangle.BOTTOM
                            | Rectangle.LEFT | Rectangle.RIGHT );
                    c.setBorderWidth( 1 );
                }
                else
                {
                    c.setBorder( 0 );
                    c.setBorderWidth( 0 );
                }
                tabella.addCell( c );
            }
        }
        return ( tabella );
    }
    
    /**
     * @param alt
     * @param cols
     * @param withBorder
     * @param cellAlign
     * @return
     * @throws DocumentException
     */
    public PdfPTable writePdfPTableSingleRow( ArrayList alt, int cols,
            boolean withBorder, int cellAlign ) throws DocumentException
    {
        PdfPCell cz = null;
        PdfPTable tabella = new PdfPTable( cols );
        tabella.setHorizontalAlignment( cellAlign );
        tabella.setWidthPercentage( 100 );
        
        for ( int cs = 0; cs < alt.size(); cs++ )
        {
            if ( alt.get( cs ) instanceof PdfPCell )
                cz = (PdfPCell)alt.get( cs );
            else if ( alt.get( cs ) instanceof String )
                cz = new PdfPCell( new Phrase( (String)alt.get( cs ) ) );
            
            cz.setVerticalAlignment( Element.ALIGN_TOP );
            cz.setHorizontalAlignment( cellAlign );
            cz.setPaddingBottom( 2 );
            cz.setPaddingLeft( 2 );
            
            if ( !withBorder )
            {
                cz.setBorder( 0 );
                cz.setBorderWidth( 0 );
            }
            else
            {
                cz.setBorder( Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT
                        | Rectangle.RIGHT );
                cz.setBorderWidth( 1 );
            }
            
            tabella.addCell( cz );
        }
        
        return ( tabella );
    }
    
    /**
     * @param text
     * @param fontsize
     * @param isBold
     * @param border
     * @return
     * @throws BadElementException
     */
    public Cell generateCell( String text, int fontsize, boolean isBold,
            boolean border ) throws BadElementException
    {
        Font f = new Font( Font.HELVETICA, fontsize, ( isBold ? Font.BOLD
                : Font.NORMAL ) );
        
        Cell c = new Cell( new Phrase( text, f ) );
        if ( !border )
        {
            c.setBorder( 0 );
            c.setBorderWidth( 0 );
            c.setBorderColor( Color.BLACK );
        }
        return c;
    }
    
    /**
     * @param text
     * @param fontsize
     * @param isBold
     * @param points
     * @return
     * @throws BadElementException
     */
    public Paragraph generateParagraph( String text, int fontsize,
            boolean isBold, float points ) throws BadElementException
    {
        Font f = new Font( Font.HELVETICA, fontsize, ( isBold ? Font.BOLD
                : Font.NORMAL ) );
        Paragraph p = new Paragraph( text, f );
        p.setSpacingBefore( 15 );
        p.setSpacingAfter( 0 );
        p.setLeading( fontsize + points );
        p.setExtraParagraphSpace( 2 );
        return p;
    }
    
    /**
     * @param text
     * @param isnumered
     * @param ft
     * @param columnsalign
     */
    public static HeaderFooter generateHeaderFooter( String text,
            boolean isnumered, Font ft, int columnsalign )
    {
        HeaderFooter hf = new HeaderFooter( new Phrase( text, ft ), isnumered );
        hf.setAlignment( columnsalign );
        return hf;
    }
    
    /**
     * @param testo
     * @param max_caratteri
     * @return
     */
    public static Vector splitText( String testo, int max_caratteri,
            String token )
    {
        Vector righe = new Vector();
        // inserisco a segmenti il testo nei vettori
        while ( testo.length() > ( max_caratteri ) )// finche c'è testo di
                                                    // lunghezza maggiore
        {
            String tag_=testo.substring( 0, max_caratteri );
            int ppos_=tag_.lastIndexOf( token );// controllo per ultimo separatore
            // With no token in the window, the piece is cut hard at max_caratteri characters.
            if(ppos_!=-1)tag_=tag_.substring( 0, ppos_) ;
            righe.addElement( tag_);
            // Resumes one character past where the separator starts, which drops a one-character
            // token from both pieces.
            testo = testo.substring( ( ppos_ == -1 ) ? ( max_caratteri )
                    : ppos_ + 1, testo.length() );
        }
        righe.addElement( testo );
        return righe;
    }
    
    /**
     * @param testoInRighe
     * @return
     */
    public static Vector splitTextInLine( String testoInRighe )
    {
        Vector verticaliIT = new Vector();
        String delim = "\r\n";
        // Each pass takes the text before the first CR-LF, then continues after it.
        while ( testoInRighe.indexOf( delim ) != -1 )
        {
            // controllo il caso di una sola riga
            String riga = ( testoInRighe.indexOf( delim ) != -1 ) ? testoInRighe
                    .substring( 0, testoInRighe.indexOf( delim ) )
                    : testoInRighe.substring( 0 );
            
            // prendo il testo rimanente, prendendo
            // spostando l inizio di delim.
            testoInRighe = testoInRighe
                    .substring( testoInRighe.indexOf( delim ) + delim.length() );
            
            // aggiungo la riga al vettore di righe da visualizzare
            verticaliIT.addElement( riga );
        }
        
        // Whatever is left after the last delimiter becomes the final line.
        verticaliIT.addElement( testoInRighe );
        
        return verticaliIT;
    }
    
    /**
     * @param pathToReach
     * @throws IOException
     */
    public static void openPdfFile( String pathToReach ) throws IOException
    {
        
        String osName = System.getProperty( "os.name" );
        System.out.println( "OS: " + osName );
        
        if ( osName != null && osName.startsWith( "Windows" ) )
        {
            String comando = "rundll32 url.dll,FileProtocolHandler " + pathToReach;
            Runtime.getRuntime().exec( comando );
            
        }
        else if ( osName != null && osName.startsWith( "Mac" ) )
        {
            String shellCommand = "open \"" + pathToReach + "\"";
            // il percorso viene passato come argomento separato, senza shell
            String[] cmd = new String[] { "open", pathToReach };
            System.out.println( "shellCommand: " + shellCommand );
            System.out.println( "cmd: " + cmd );
            Runtime.getRuntime().exec( cmd );
            
        }
        
    }
    
    /**
     * @param frontesp
     * @throws DocumentException
     */
    public void printFrontespizio( Frontespizio frontesp, AnagraficaDelegato del )
            throws DocumentException
    {
        
        // The obligated party's data fills the first registry block below.
        AnagraficaObbligato aO = frontesp.getAnagraficaObbligato();
        // A draft note is printed first while the list can still be edited.
        if ( frontesp.isModificabile() )
        {
            Paragraph par = generateParagraph(
                    "Prospetto di stampa non valido ai fini della presentazione in dogana",
                    10, true, 6f );
            doc.add( par );
        }
        
        // Only the two exact operation type texts add a suffix; any other type leaves the bare
        // title.
        String testo = "   ELENCO RIEPILOGATIVO ";
        if ( frontesp.getTipoOperazione().getTipo().equals(
                "Acquisti/Servizi ricevuti" ) )
            testo += "DEGLI ACQUISTI INTRACOMUNITARI DI BENI E DEI SERVIZI RICEVUTI";
        else if ( frontesp.getTipoOperazione().getTipo().equals(
                "Cessioni/Servizi resi" ) )
            testo += "DELLE CESSIONI INTRACOMUNITARIE DI BENI E DEI SERVIZI RESI";
        
        Paragraph para = generateParagraph( testo, 10, true, 5f );
        doc.add( para );
        
        // An empty paragraph, here and below, acts as a vertical gap of 15 points plus its
        // leading.
        para = generateParagraph( "", 8, false, 4f );
        doc.add( para );
        
        ArrayList alt = new ArrayList();
        
        alt.add( generateCell( " TIPO DI RIEPILOGO: "
                + frontesp.getPeriodicita().getTipo(), 12, false, false ) );
        
        // A one-cell bordered table serves as a boxed section heading.
        Table t = writeTableSingleRow( alt, 1, true, ALIGN_LEFT );
        
        doc.add( t );
        
        testo = "   Periodo di Riferimento:   Anno "
                + frontesp.getAnnoPresentazione();
        
        // Periodicity types are padded with trailing spaces to 11 characters, the length of
        // "Trimestrale", so the comparisons include the spaces. Annual adds only the reference
        // number, and monthly or quarterly also add the month or quarter value. Any other type
        // adds nothing after the year.
        if (frontesp.getPeriodicita().getTipo().equalsIgnoreCase("Annuale    "))
        {
            testo += "    Numero Riferimento " + frontesp.getNumRif() ;
        }
        else if (frontesp.getPeriodicita().getTipo().equalsIgnoreCase("Mensile    "))
        {
            testo += "    Mese " + frontesp.getPeriodicita().getValore()
            +"     Numero Riferimento " + frontesp.getNumRif();
        }
        else if (frontesp.getPeriodicita().getTipo().equalsIgnoreCase("Trimestrale"))
        {
            testo += "    Trimestre " + frontesp.getPeriodicita().getValore()
                    +"     Numero Riferimento " + frontesp.getNumRif() ;
        }
        
        
        para = generateParagraph( testo, 12, false, 5f );
        doc.add( para );
        
        para = generateParagraph( "", 8, false, 4f );
        doc.add( para );
        
        alt = new ArrayList();
        
        alt.add( generateCell(
                " DATI DI RIEPILOGO DEL SOGGETTO OBBLIGATO", 12, false,
                false ) );
        
        t = writeTableSingleRow( alt, 1, true, ALIGN_LEFT );
        doc.add( t );
        
        int[] width =
        { 45, 55 };
        
        // Six label/value rows. The leading "" forces string concatenation, so a null field prints
        // as "null".
        String[][] data = new String[6][2];
        
        data[0][0] = "Partita Iva   : ";
        data[0][1] = ""
                + aO.getPIva();
        
        data[1][0] = "Denominazione : ";
        data[1][1] = ""
                + aO.getDenominazione();
        
        data[2][0] = "Indirizzo : ";
        data[2][1] = ""
                + aO.getIndirizzo();
        
        data[3][0] = "Citta' : ";
        data[3][1] = ""
                + aO.getCitta();
        
        data[4][0] = "C.A.P. : ";
        data[4][1] = ""
                + aO.getCAP();
        
        // The last row puts phone and fax each in its own column with its own label.
        data[5][0] = "Telefono : " + aO.getTelefono();
        data[5][1] = "Fax :" + aO.getFax();
        
        t = writeTableMultiRows( data, 6, 2, width, false );
        
        doc.add( t );
        
        para = generateParagraph( "", 8, false, 4f );
        doc.add( para );
        
        // Boolean flags are shown as Si or No.
        String primoModello = ( frontesp.getPrimoModello() ) ? "Si" : "No";
        String cambioPIVA = ( frontesp.getVarCess() ) ? "Si" : "No";
        
        data = new String[1][2];
        data[0][0] = "Primo Modello Presentato : " + ( primoModello );
        data[0][1] = "Cessazione Attivita'/Variazione P.Iva : " + ( cambioPIVA );
        
        t = writeTableMultiRows( data, 1, 2, width, false );
        
        doc.add( t );
        
        // This is an exact match on "Trimestrale", so a value that differs in case or spacing
        // skips the content line.
        if ( "Trimestrale".equals( frontesp.getPeriodicita().getTipo() ) )
        {
            String contenuto = "Contenuto dell'elenco : ";
            // Flag "8" prints first month, "9" prints first and second month, and any other value,
            // null included, prints the whole quarter.
            if ( "8".equals( frontesp.getFlagPeriodicita() ) )
            {
                contenuto += "Primo mese del trimestre";
            }
            else if ( "9".equals( frontesp.getFlagPeriodicita() ) )
            {
                contenuto += "Primo e secondo mese del trimestre";
            }
            else
            {
                contenuto += "Intero trimestre";
            }
            
            para = generateParagraph( contenuto, 12, false, 4f );
            doc.add( para );
        }
        
        para = generateParagraph( "", 8, false, 4f );
        doc.add( para );
        
        // The delegate block repeats the obligated party's six-row layout and is printed only when
        // a delegate is passed.
        if ( del != null )
        {
            
            alt = new ArrayList();
            alt.add( generateCell(
                    " DATI DI RIEPILOGO DEL SOGGETTO DELEGATO", 12, false,
                    false ) );
            
            t = writeTableSingleRow( alt, 1, true, ALIGN_LEFT );
            doc.add( t );
            
            data = new String[6][2];
            data[0][0] = "Partita Iva   : ";
            data[0][1] = ""
                    + del.getPIva();
            
            data[1][0] = "Denominazione : ";
            data[1][1] = ""
                    + del.getDenominazione();
            
            data[2][0] = "Indirizzo : ";
            data[2][1] = ""
                    + del.getIndirizzo();
            
            data[3][0] = "Citta' : ";
            data[3][1] = ""
                    + del.getCitta();
            
            data[4][0] = "C.A.P. : ";
            data[4][1] = ""
                    + del.getCAP();
            
            data[5][0] = "Telefono : " + del.getTelefono();
            data[5][1] = "Fax :" + del.getFax();
            
            t = writeTableMultiRows( data, 6, 2, width, false );
            doc.add( t );
            
            para = generateParagraph( "", 8, false, 4f );
            doc.add( para );
            
        }
        
        // The totals and signature rows switch to a 40/60 split.
        width = new int[]
        { 40, 60 };
        
        alt = new ArrayList();
        
        alt.add( generateCell(
                " DATI RIASSUNTIVI DELL'ELENCO",
                12, false, false ) );
        t = writeTableSingleRow( alt, 1, true, ALIGN_LEFT );
        doc.add( t );
        
        para = generateParagraph( "SEZIONE 1:", 12, false, 4f );
        doc.add( para );
        
        data = new String[1][2];
        data[0][0] = "   Totale Righe Dettaglio:  "
                + Long.toString( frontesp.getTotDettagliS1() );
        data[0][1] = "Ammontare complessivo in euro:  "
                + frontesp.getAmmontareS1().toString().replace( '.', ',' );
        
        t = writeTableMultiRows( data, 1, 2, width, false );
        doc.add( t );
        
        para = generateParagraph( "SEZIONE 2:", 12, false, 4f );
        doc.add( para );
        
        data = new String[1][2];
        data[0][0] = "   Totale Righe Dettaglio:  "
                + Long.toString( frontesp.getTotDettagliS2() );
        data[0][1] = "Ammontare complessivo in euro:  "
                + frontesp.getAmmontareS2().toString().replace( '.', ',' );
        
        t = writeTableMultiRows( data, 1, 2, width, false );
        doc.add( t );
        
        para = generateParagraph( "SEZIONE 3:", 12, false, 4f );
        doc.add( para );
        
        data = new String[1][2];
        data[0][0] = "   Totale Righe Dettaglio:  "
                + Long.toString( frontesp.getTotDettagliS3() );
        data[0][1] = "Ammontare complessivo in euro:  "
                + frontesp.getAmmontareS3().toString().replace( '.', ',' );
        
        t = writeTableMultiRows( data, 1, 2, width, false );
        doc.add( t );
        
        para = generateParagraph( "SEZIONE 4:", 12, false, 4f );
        doc.add( para );
        
        data = new String[1][2];
        data[0][0] = "   Totale Righe Dettaglio:  "
                + Long.toString( frontesp.getTotDettagliS4() );
        data[0][1] = "Ammontare complessivo in euro:  "
                + frontesp.getAmmontareS4().toString().replace( '.', ',' );
        
        t = writeTableMultiRows( data, 1, 2, width, false );
        doc.add( t );
        
        // Three newlines push the signature line down.
        para = generateParagraph( "\n\n\n", 8, false, 4f );
        doc.add( para );
        
        data = new String[1][2];
        data[0][0] = "DATA :  _____________";
        data[0][1] = "FIRMA :______________________";
        
        t = writeTableMultiRows( data, 1, 2, width, false );
        doc.add( t );
        
        // A line of underscores separates the signature area from the office box.
        para = generateParagraph(
                "_______________________________________________________________________________________________________________",
                8, false, 4f );
        doc.add( para );
        
        alt = new ArrayList();
        
        alt
                .add( generateCell( "SPAZIO RISERVATO ALL'UFFICIO", 12, false,
                        false ) );
        // The office box is centered with no outer border; generateCell already removed the cell
        // border.
        t = writeTableSingleRow( alt, 1, false, ALIGN_CENTER );
        doc.add( t );
        
        data = new String[1][2];
        data[0][0] = "Data di Presentazione";
        data[0][1] = "Protocollo";
        
        t = writeTableMultiRows( data, 1, 2, width, false );
        doc.add( t );
        
    }
    
    /**
     * @param sezione
     * @param frontespizio
     * @throws FileNotFoundException
     * @throws DocumentException
     */
    public void printSezioni( Sezione sezione, Frontespizio frontespizio,
            String filename )
            throws DocumentException, FileNotFoundException
    {
        int c = 0, pgcounter = 0, saved_i = 0, numSezione = 0;
        // The section number comes from the runtime subtype; any other subtype stays 0, for which
        // getLarghezza returns null.
        if ( sezione instanceof Sezione1 )
            numSezione = 1;
        else if ( sezione instanceof Sezione2 )
            numSezione = 2;
        else if ( sezione instanceof Sezione3 )
            numSezione = 3;
        else if ( sezione instanceof Sezione4 )
            numSezione = 4;
        
        int[] larghezza = getLarghezza( numSezione,
                frontespizio.getTipoOperazione().getTipo(), frontespizio
                        .getPeriodicita().getTipo() );
        
        // Pages are rounded up at 26 rows each: 30 details give 30 / 26 = 1 with remainder 4, so 2
        // pages.
        int numerodipagine = sezione.getNumDettagli() / 26;
        if ( ( sezione.getNumDettagli() % 26 ) > 0 )
            numerodipagine++;
        // Se il frontespizio non è pulito...
        if ( !frontespizio.isApprovato() && !frontespizio.isInviato())
        {
            numerodipagine = ( sezione.getNumDettagli() * 2 ) / 26;
            if ( ( ( sezione.getNumDettagli() * 2 ) % 26 ) > 0 )
                numerodipagine++;
        }
        
        String[] notarow =
        { "Note:" };
        
        int pageRowCounter = 0;
        
        int nr = 0;
        
        Object prevFooter = null;
        ArrayList righe = new ArrayList();
        
        // The header title is built once and reused on every page.
        HeaderFooter hf = new HeaderFooter( new Phrase( generateTitle(
                frontespizio, sezione ), HELVETICA_10_BOLD ), false );
        prevFooter = null;
        
        hf.setAlignment( ALIGN_CENTER );
        hf.setBorder( 0 );
        
        // Besides returning the legend, this fills nomiProprieta, which generateTableRowDettaglio
        // reads below, so it has to run before the loop.
        StringBuffer sb = generaLegenda( frontespizio, sezione );
        
        // inserisco il totale pagine
        
        for ( c = 0; c < sezione.getNumDettagli(); c++ )
        {
            // Each page holds the letter row plus 26 rows, so the counter reaches 27 after 26 data
            // rows, or after 13 details when note rows are added.
            if ( pageRowCounter >= 27 || pageRowCounter == 0 )
            {
                if ( pageRowCounter == 0 )
                {
                    // The first footer is passed to openDocument only when the document is not
                    // open yet.
                    String footerText = sb.toString() + "\n\n" + "- pagina "
                            + ( pgcounter + 1 ) + "/" + numerodipagine + " -";
                    HeaderFooter hf2 = new HeaderFooter( new Phrase(
                            footerText, HELVETICA_10_BOLD ), false );
                    hf2.setAlignment( ALIGN_CENTER );
                    hf2.setBorder( 0 );
                    if ( doc == null || !doc.isOpen() )
                        openDocument( filename, true, hf, hf2 );
                }
                else if ( pageRowCounter != 0 )
                    doc.add( writePdfPTableMultiRows( righe, larghezza.length,
                            larghezza, HELVETICA_8, true ) );
                    // This block runs on the first pass as well as on each page break. The counter
                    // then equals the new page's number, so the first pass sets it to 1.
                    pgcounter++;
                    
                    // The footer is rebuilt with the new page number and set before newPage so it
                    // applies to the page being started.
                    String footerText = sb.toString() + "\n\n" + "- pagina "
                            + ( pgcounter )
                            + "/" + numerodipagine + " -";
                    HeaderFooter hf2 = new HeaderFooter(new Phrase(footerText,
                            HELVETICA_10_BOLD), false);
                    hf2.setAlignment(ALIGN_CENTER);
                    hf2.setBorder(0);
                    doc.setFooter(hf2);
                    
                    doc.setHeader(hf);
                    doc.setPageSize(PageSize.A4.rotate());
                    doc.newPage();
                    // The counter starts at 1 to count the letter row that opens each page's
                    // table.
                    pageRowCounter = 1;
                    righe = new ArrayList();
                    righe.add(generateTableRowDettaglio( null, frontespizio,
                             sezione, 0, true ) );
                    
            }
            
            Dettaglio dettaglio = (Dettaglio)sezione
                    .getDettaglioInVisualizzazione( c );
            
                // Row numbers run on across pages instead of restarting on each page.
                nr++;
                righe.add( generateTableRowDettaglio( dettaglio, frontespizio, sezione,
                        nr, false ) );
                if ( !frontespizio.isApprovato() && !frontespizio.isInviato())
                {
                    // The one-element "Note:" array spans every column of the row.
                    righe.add( notarow );
                    pageRowCounter++;
                }
                pageRowCounter++;
        }
        // Adds the rows of the last page, since the loop adds a table only when a later page
        // begins.
        doc.add( writePdfPTableMultiRows( righe, larghezza.length, larghezza,
                HELVETICA_8, true ) );

    }
    /**
     * @param frontespizio
     * @param sezione
     * @return
     */
    private StringBuffer generaLegenda( Frontespizio frontespizio, Sezione sezione )
    {
        // Builds nomiProprieta as "Progressivo" followed by the section's columns, then the text
        // "A=name;  B=name;  …" pairing each column with its letter.
        StringBuffer sb = new StringBuffer();
        nomiProprieta = new Vector();
        String[] proprietaDettaglio = null;
        nomiProprieta.add( "Progressivo" );
        if (sezione instanceof Sezione2)
        {
            nomiProprieta.add( "Anno presentazione" );
            nomiProprieta.add( "Tipo periodicita" );
            nomiProprieta.add( "Valore periodicita" );
            // Section 2 adds its three period columns by hand, then takes the detail properties of
            // a type built with monthly periodicity, skipping the first and last entries.
            proprietaDettaglio = ( new TipoDettaglio( new Mensile(), sezione.getTipoOperazione(), sezione ) ).getProprieta();
            int tot = proprietaDettaglio.length;
            for ( int i = 1; i < ( tot - 1 ); i++ )
                nomiProprieta.add( proprietaDettaglio[i] );
        } else if ( sezione instanceof Sezione1)
        {
            AnagraficaObbligato aO = frontespizio.getAnagraficaObbligato();
            // Section 1 takes the properties of the first printed detail's type, so the section
            // needs at least one detail to print; the last property is left out.
            proprietaDettaglio = sezione.getDettaglioInPrint( 0 ).getTipo().getProprieta();
            int tot = proprietaDettaglio.length;
            for ( int i = 0; i < ( tot-1); i++ )
                nomiProprieta.add( proprietaDettaglio[i] );
            
            System.out.println( "Pdf::generaLegenda()::proprietaDettaglio[" + ( tot - 1 ) + "]::"
                    + proprietaDettaglio[tot - 1] );

            // "Codice Magazzino" is inserted just before "Nomenclatura combinata" when that column
            // exists and the code column is not already there.
            int pos = nomiProprieta.indexOf( "Nomenclatura combinata" );
            if ( ( pos > -1 )
                    && ( nomiProprieta.indexOf( "Codice Magazzino" ) == -1 ) )
                nomiProprieta.insertElementAt( "Codice Magazzino", pos );
            
            // tolgo la colonna Codice Magazzino se ci sono dettagli aggregati
            // oppure se l'obbligato non ha merci in magazzino
            pos = nomiProprieta.indexOf( "Codice Magazzino" );
            if ( pos > -1 )
            {
                // The facade is called with a method name, a parameter type array and the
                // obligated party, and its result is cast to a Vector. The class object is loaded
                // on first use and then cached.
                Vector listaMerce = (Vector)DomainFacadeProxy
                        .executeMethod( "Elenco.generaLegenda", "getListaMerce",
                                new Class[]
                                { ( anagraficaObbligatoClass == null ? ( anagraficaObbligatoClass = classForName( "it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato" ) )
                                        : anagraficaObbligatoClass ) },
                                new Object[]
                                { frontespizio.getAnagraficaObbligato() } );
                // The warehouse column is kept only when there are no aggregated details and the
                // merchandise list is non-empty; a null list also removes it.
                boolean remove = false;
                if ( sezione.getListaDettagliAggregati() != null
                        && sezione.getListaDettagliAggregati().size() > 0 )
                    remove = true;
                else if ( listaMerce != null && listaMerce.size() > 0 )
                    remove = false;
                else
                    remove = true;
                if ( remove )
                    nomiProprieta.remove( pos );
            }
            // Since && binds tighter than ||, the delivery and transport columns go when there is
            // no arrivals flag for purchases or no dispatches flag for sales.
            if ( !aO.getCheckArrivi()
                    && frontespizio.getTipoOperazione().getTipo().equals(
                            "Acquisti/Servizi ricevuti" )
                    || !aO.getCheckSpedizioni()
                    && frontespizio.getTipoOperazione().getTipo().equals(
                            "Cessioni/Servizi resi" ) )
            {
                nomiProprieta.remove( "Condizioni consegna" );
                nomiProprieta.remove( "Modo trasporto" );
            }
        }
        else
        {
            proprietaDettaglio = ( new TipoDettaglio( new Mensile(), sezione.getTipoOperazione(), sezione ) ).getProprieta();
            int tot = proprietaDettaglio.length;
            for ( int i = 0; i < ( tot - 1 ); i++ )
                nomiProprieta.add( proprietaDettaglio[i] );
        }
        
        // Removing by value does nothing when the name is absent.
        nomiProprieta.remove( "Codice Tasso di cambio" );
        nomiProprieta.remove( "Codice Formula Valore Statistico" );
        // For example, the first entry is always "A=Progressivo;  ".
        for ( int i = 0; i < nomiProprieta.size(); i++ )
            sb.append( NOMI_COLONNE[i] + "="
                    + nomiProprieta.elementAt( i ) + ";  " );
        
        return sb;
    }
    
    /**
     * @param frontespizio
     * @param sezione
     * @return
     */
    private String generateTitle( Frontespizio frontespizio, Sezione sezione )
    {
        // Builds "Elenco <type> Mensili|Trimestrali di Sezione n;  N. Riferimento: r
        // Presentatore: p  Obbligato: o". Any periodicity other than the exact padded monthly text
        // is labelled quarterly.
        StringBuffer sb = new StringBuffer( "Elenco " );
        
        sb.append( frontespizio.getTipoOperazione().getTipo() + " " );
        if (frontespizio.getPeriodicita().getTipo().equals("Mensile    "))
        	sb.append("Mensili ");
        else
        	sb.append("Trimestrali ");
        if ( sezione instanceof Sezione1 )
            sb.append( "di Sezione 1;  " );
        else if ( sezione instanceof Sezione2 )
            sb.append( "di Sezione 2;  " );
        else if ( sezione instanceof Sezione3 )
            sb.append( "di Sezione 3;  " );
        else if ( sezione instanceof Sezione4 )
            sb.append( "di Sezione 4;  " );
        
        sb.append( "N. Riferimento: " );
        sb.append( Integer.toString( frontespizio.getNumRif() ) );
        sb.append( "  Presentatore: " );
        
        // The presenter is the delegate's VAT number when it is non-empty, otherwise the obligated
        // party's own.
        if ( !frontespizio.getPIvaDelegato().equals( "" ) )
            sb.append( frontespizio.getPIvaDelegato() );
        else
            sb.append( frontespizio.getPIva() );
        sb.append( "  Obbligato: " );
        sb.append( frontespizio.getPIva() );
        
        return sb.toString();

    }
    
    /**
     * @param sezione
     * @return
     */
    private String[] generateTableRowDettaglio( Dettaglio dettaglio, Frontespizio frontespizio,
            Sezione sezione, int nr, boolean firstblank )
    {
    	
        // Builds one cell per legend column, in legend order. With firstblank the row is the
        // letter header and dettaglio is not read, so it may be null.
        String[] riga = new String[nomiProprieta.size()];
        
        // prima colonna
        if ( firstblank )
            riga[0] = NOMI_COLONNE[0];
        else
            riga[0] = ( nr ) + "";
        // In a data row, column 0 holds the running number nr and the other columns are read from
        // the detail by column name.
        AnagraficaObbligato aO = frontespizio.getAnagraficaObbligato();
        for ( int i = 1; i < nomiProprieta.size(); i++ )
        {
            String valore = "";
            if ( firstblank )
                riga[i] = NOMI_COLONNE[i];
            else
            {
                // For section 2, columns 2 and 3 are the period type and value that generaLegenda
                // inserted at those positions; an annual period shows "--" as its value.
                if ( sezione instanceof Sezione2 )
                {
                    if ( i == 2 )
                        valore = dettaglio.getTipo().getPeriodicita().getTipo();
                    else if ( i == 3 )
                    {
                        if ( dettaglio.getTipo().getPeriodicita().getTipo()
                                .equalsIgnoreCase( "Annuale    " ) )
                            valore = "--";
                        else
                            valore = Integer.toString( dettaglio.getTipo()
                                    .getPeriodicita().getValore() );
                    }
                    else
                        valore = dettaglio.get( nomiProprieta.elementAt( i ) + "" );
                    
                    riga[i] = valore;
                    // This skips the shared assignment below, since the cell is already filled.
                    continue;
                }
                else
                {
                    // il Valore statistico si stampa solo per chi ne è obbligato
                    String nomeProprieta = nomiProprieta.elementAt( i ).toString();
                    // Statistical value shows "--" under the same flag and operation test that
                    // generaLegenda uses to drop the delivery columns.
                    if ( nomeProprieta.equalsIgnoreCase( "Valore statistico" ) )
                    {
                        
                        if ( !aO.getCheckArrivi()
                                && frontespizio.getTipoOperazione().getTipo().equals(
                                        "Acquisti/Servizi ricevuti" )
                                || !aO.getCheckSpedizioni()
                                && frontespizio.getTipoOperazione().getTipo().equals(
                                        "Cessioni/Servizi resi" ) )
                            valore = "--";
                        else
                            valore = dettaglio.get( nomiProprieta.elementAt( i ) + "" );
                        
                        // Even after the dash is set, the nested test on Natura transazione
                        // together with an empty Iva partner can put the stored value back.
                        if ( dettaglio.get( "Natura transazione" ).hashCode() < 65 )
                            if ( dettaglio.get( "Iva partner" )
                                    .equalsIgnoreCase( "" ) )
                                valore = dettaglio.get( nomiProprieta.elementAt( i )
                                        + "" );
                    }
                    else if ( "Data Fattura".equals( nomiProprieta.elementAt( i )
                                    .toString() ) )
                    {
                        // The stored date is read by position: characters 0–3 are the year, 5–6
                        // the month and 8–9 the day, so "YYYY-MM-DD" prints as "DD/MM/YYYY".
                        String valoreInf = dettaglio.get( nomiProprieta.elementAt( i )
                                        + "" );
                        if ( valoreInf != null && !valoreInf.equals( "" ) )
                        {
                            Calendar dtFt = Calendar.getInstance();
                            dtFt.set( Calendar.YEAR, Integer
                                            .parseInt( valoreInf.substring( 0,
                                                    4 ) ) );
                            // One is subtracted because Calendar months start at zero.
                            dtFt.set( Calendar.MONTH, Integer
                                            .parseInt( valoreInf.substring( 5,
                                                    7 ) ) - 1 );
                            dtFt.set( Calendar.DAY_OF_MONTH, Integer
                                            .parseInt( valoreInf.substring( 8,
                                                    10 ) ) );
                            valore = ( new SimpleDateFormat( "dd/MM/yyyy" ) )
                                    .format( dtFt.getTime() );
                        }
                    }
                    else
                        valore = dettaglio.get( nomiProprieta.elementAt( i ) + "" );
                }
                riga[i] = valore;
            }
        }
        return riga;
    }
    
    /**
     * @param i
     * @param tipoOperazione
     * @param periodicita
     * @return
     */
    private int[] getLarghezza( int i, String tipoOperazione,
            String periodicita )
    {
        int[] larghezze = null;
        
        int f1 = ( tipoOperazione.equals( "Acquisti/Servizi ricevuti" )
                ? 1
                : 0 );
        // Only the exact padded "Mensile    " text counts as monthly.
        int f2 = ( periodicita.equals( "Mensile    " ) ? 1 : 0 );
        // A section number outside 1–4 matches no case and returns null.
        switch ( i )
        {
            
            // Section 1 depends on both flags: monthly purchases use 12 columns summing to 100,
            // quarterly purchases 6, monthly sales 10 and quarterly sales 5.
            case 1:
                if ( f1 != 0 )
                    if ( f2 != 0 )
                        larghezze = new int[]
                        { 5, 15, 14, 14, 3, 9, 10, 10, 11, 3, 3, 3 };
                    else
                        larghezze = new int[]
                        { 10, 21, 21, 20, 10, 18 };
                    
                else if ( f2 != 0 )
                    larghezze = new int[]
                    { 6, 16, 15, 4, 10, 14, 13, 14, 4, 4 };
                else
                    larghezze = new int[]
                    { 10, 21, 21, 10, 18 };
                break;
            
            // Section 2 depends only on the operation: 11 columns for purchases, 10 for sales.
            case 2:
                if ( f1 != 0 )
                    larghezze = new int[]
                    { 6, 5, 8, 6, 15, 4, 15, 15, 4, 10, 12 };
                else
                    larghezze = new int[]
                    { 7, 6, 8, 8, 16, 7, 16, 16, 6, 10 };
                break;
            
            // Section 3: 10 columns for purchases, 9 for sales.
            case 3:
                if ( f1 != 0 )
                    larghezze = new int[]
                    { 6, 15, 15, 15, 16, 10, 10, 4, 4, 5 };
                else
                    larghezze = new int[]
                    { 7, 18, 18, 19, 11, 11, 5, 5, 6 };
                break;
            
            // Section 4: 14 columns for purchases, 13 for sales.
            case 4:
                if ( f1 != 0 )
                    larghezze = new int[]
                    { 4, 5, 4, 5, 4, 13, 13, 13, 15, 7, 8, 3, 3, 3 };
                else
                    larghezze = new int[]
                    { 5, 6, 4, 6, 5, 14, 14, 16, 8, 10, 4, 4, 4 };
                break;
        }
        
        return larghezze;
    }
    
    /**
     * Loads a class by name and rethrows ClassNotFoundException as an unchecked
     * NoClassDefFoundError whose cause is the original exception.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
    
}
