/*
 * Runs a standalone update window that waits for the running application to release its lock,
 * checks the installed version, and then applies an upgrade. The constructor drives everything on
 * the calling thread. It builds the Swing frame, polls run.properties until Running is no longer
 * Si, and maps the Versione value to one of the int codes. It then either shows an error dialog
 * and exits, or calls aggiornaVersione. That step copies a native library into the system folder,
 * runs SQL updates and inserts against an embedded HSQLDB database, and then backs up and replaces
 * the jar and resource files, logging progress to the shared text area.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.FileUtility;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class Updateto403
{
	/**
	 * getNumeroVersioneInstallata reports every installed version in this group of five as
	 * VERSIONE_INFERIORE_ALLA_104, which leads to the refusal message that asks for an
	 * intermediate upgrade first.
	 */
	private static final String OLD_VERSIONE_100 = "3.0.X"; 
	private static final String OLD_VERSIONE_101="3.0.1"; 
	private static final String OLD_VERSIONE_102="3.0.2"; 	
	private static final String OLD_VERSIONE_103="3.0.3"; 
	private static final String OLD_VERSIONE_401="4.0.1";
	
	
	/**
	 * When the lock file exists, this is the only installed version that lets the constructor go
	 * on to aggiornaVersione.
	 */
	private static final String VERSIONE_PRECEDENTE = "4.0.2";
	/**
	 * An installed version equal to this one maps to VERSIONE_200 and is refused with the
	 * same-version message.
	 */
	private static final String VERSIONE_UPDATE = "4.0.3";
	/**
	 * Read both for the Running flag polled while waiting and for the Versione key, and its
	 * existence decides whether any version check happens. It is resolved against user.dir, while
	 * most other paths are relative to the working directory, so both must point at the
	 * installation root.
	 */
	private static final File lockFile = new File
				(System.getProperty("user.dir")+ File.separator +"resources"+File.separator+"run.properties");
    private static final File propertiesFile = new File
				(System.getProperty("user.dir") + File.separator+"resources"+File.separator+"clientproperty.properties");

	/**
	 * Applied to the global UIManager defaults in init, so they affect every Swing component
	 * created afterwards, including the option panes.
	 */
	public static final Color COLORE_SFONDO = new Color(244,244,229);
	public static final Color COLORE_TESTO = new Color(10,21,169);
	public static final Color COLORE_BOTTONI = new Color(212,208,200);	
	public static final Color COLORE_SELEZIONE = new Color(242,233,197);
    
	private JFrame frame;
	private JTextArea textArea;
	private JButton buttonRiavvia;
	private JButton buttonEsci;
	private Properties properties;
	private boolean avviato = false;	
	/**
	 * Set around update() so that the window-closing handler, which runs on the event dispatch
	 * thread, ignores close requests while the database and jar steps run. It is volatile because
	 * the updating thread writes it and the other thread reads it.
	 */
	private volatile boolean aggiornamentoInCorso = false;
	/**
	 * Set only in update()'s catch block and read by fineUpdate. Nothing resets it, so one failure
	 * keeps Riavvia disabled for the rest of the run.
	 */
	private boolean aggiornamentoFallito = false;
	/**
	 * Result codes of getNumeroVersioneInstallata. VERSIONE_NON_DETERMINABILE is returned when the
	 * file cannot be read, has no non-blank Versione, or holds a value matching none of the known
	 * strings.
	 */
	public static final int VERSIONE_NON_DETERMINABILE=-1;
    public static final int VERSIONE_INFERIORE_ALLA_104=2;
    public static final int VERSIONE_104=3;
    public static final int VERSIONE_200=4;
    
	/**
	 * All work runs on the thread that calls the constructor, not on the event thread, so the
	 * sleeps below pause the update without freezing the window that grafica has already shown.
	 */
	public Updateto403() 
	{
		init();
		grafica();

		// Short pause after the frame is shown, before the lock file is first read.
		delay(200);
        if (lockFile.exists())
		{
			// Re-reads run.properties every half second and appends a dot line each time, until
			// the Running key holds something other than Si. The loop has no upper bound on how
			// long it waits.
			while (applicationIsRunning())
			{
				textArea.append("...\n");
				delay(500);
			}

			textArea.append("Chiusura Intraweb completata\n");
			// Worked cases: Versione 4.0.2 gives VERSIONE_104 and the update proceeds; 4.0.3 gives
			// VERSIONE_200 and the same-version message; 3.0.2 gives VERSIONE_INFERIORE_ALLA_104;
			// any other value falls into the last message.
			int nNumeroVersioneInstallata=getNumeroVersioneInstallata();
			if (nNumeroVersioneInstallata==VERSIONE_104)
			{
				aggiornaVersione();
			}
			else
			{
				String msgVersioneErrata="";
				if (nNumeroVersioneInstallata==VERSIONE_200)
				{
					msgVersioneErrata="Il file selezionato per effettuare l'aggiornamento appartiene\n"+
									  "ad una versione uguale a quella installata.\n"+
									  "Selezionare il file corretto e ripetere l'operazione.\n";
				}
				else if (nNumeroVersioneInstallata==VERSIONE_INFERIORE_ALLA_104)				  
				{
					msgVersioneErrata="IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n"+
									 "MODALITA\' DI AGGIORNAMENTO ALLA VERSIONE 4.0.3\n\n"+
									 "I possessori di una versione del pacchetto IntraWeb con versione\n"+
									 "inferiore, uguale alla 2.0.0, prima di utilizzare l\'attuale file di\n"+
									 "aggiornamento UpgradeVer4.0.3.zip devono aggiornare il software\n"+
									 "Intr@web alla versione 4.0.2.";
				}
			    else
				{
					// Reached for VERSIONE_NON_DETERMINABILE, that is, an unreadable file or a
					// missing, blank or unrecognised Versione value.
					msgVersioneErrata="IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n"+
									  "Non e\' possibile aggiornare ad una versione precedente";
				}   
				  
				JOptionPane.showMessageDialog(frame, 
											  msgVersioneErrata,									
											  "Attenzione: impossibile effettuare l'aggiornamento",
											  JOptionPane.ERROR_MESSAGE);	
	    		// Exits once the modal dialog is dismissed, so on this path no file or database is
	    		// touched.
	    		System.exit(0);			
			}	
		}
		else
		{
			// Without the lock file there is no version check at all; the update runs
			// unconditionally after a fixed ten-second wait.
			delay(10000);	
		 aggiornaVersione();
		}	

		
		
	}

	/**
	 * The buttons are enabled only after both steps return. update() catches every Throwable, so
	 * fineUpdate always runs; Riavvia is enabled only when the update succeeded.
	 */
	private void aggiornaVersione()
	{ 
		// copiaDll runs before the in-progress flag is set, so the window can still be closed
		// during the library copy. It also swallows its own errors, so a failed copy neither stops
		// nor marks the update as failed.
		copiaDll();
		aggiornamentoInCorso = true;
		update();
		aggiornamentoInCorso = false;
		fineUpdate();		
	}

	private void fineUpdate()
	{
		buttonRiavvia.setEnabled(!aggiornamentoFallito);
		buttonEsci.setEnabled(true);
		
	}

	/**
	 * Must run before grafica so that the frame, panels and scroll bars created there pick up
	 * these defaults.
	 */
	private void init()
	{
		UIManager.put("Panel.background", COLORE_SFONDO);
		UIManager.put("OptionPane.background", COLORE_SFONDO);
		UIManager.put("ScrollBar.background", COLORE_SELEZIONE);
		UIManager.put("ScrollBar.foreground", COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumb", COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumbDarkShadow", COLORE_TESTO);
	
	}
	private void grafica()
	{
		// The icon and logo paths are relative to the working directory. ImageIcon does not throw
		// on a missing file; the image is simply left empty.
		frame = new JFrame("Aggiornamento Intraweb");
		frame.setIconImage(
		new ImageIcon(
					"."+File.separator+"update"+File.separator+"image"+File.separator+"ico_deco.gif")
					.getImage());


		// Closing is routed through the listener below. A close request while aggiornamentoInCorso
		// is true is ignored; otherwise it ends the whole process through close().
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					if (!aggiornamentoInCorso)
						close();
				}
			}
		);

		// Serves as the progress log that every step appends to, starting with this waiting
		// message.
		textArea = new JTextArea("In attesa della chiusura di Intraweb...\n", 15, 25);
		buttonRiavvia = new JButton();
		buttonRiavvia.setAction(
			new AbstractAction("Riavvia")
			{
				public void actionPerformed(ActionEvent e)
				{
					riavvio();
				}
			}
		);

		buttonEsci = new JButton();
		buttonEsci.setAction(
			new AbstractAction("Esci")
			{
				public void actionPerformed(ActionEvent e)
				{
					close();
				}
			}
		);
	
		// Both buttons start disabled and only fineUpdate enables them, so neither restart nor
		// exit is reachable through them while work is under way.
		buttonRiavvia.setEnabled(false);
		buttonEsci.setEnabled(false);

		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		JPanel paneImg = new JPanel();
		JPanel paneDescrizione = new JPanel();

		paneDescrizione.setLayout(new BoxLayout(paneDescrizione, BoxLayout.Y_AXIS));
		paneImg.add(
			new JLabel(
					new ImageIcon("."+File.separator+"update"+File.separator+"image"+File.separator+"logo.gif"))
		);

		paneDescrizione.add(new JScrollPane(textArea));
		JPanel paneButton = new JPanel();
		paneButton.add(buttonEsci);
		paneButton.add(buttonRiavvia);
		// Caps the height of the button row so the vertical BoxLayout gives the remaining space to
		// the scrolled text area.
		paneButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		paneDescrizione.add(paneButton);


		container.add(paneImg);
		container.add(paneDescrizione); 

		JPanel externalPanel = new JPanel();
		externalPanel.setLayout(new BoxLayout(externalPanel, BoxLayout.Y_AXIS));
		externalPanel.add(container);

		frame.getContentPane().add(externalPanel);

		frame.pack();
		frame.setVisible(true);

		
	}

	/**
	 * Ends the whole JVM, not just the window, so any work still running on the constructor's
	 * thread stops with it.
	 */
	final void close()
	{
		frame.dispose();
		System.exit(0);  
	}	

	/**
	 * The jar is launched as a separate process before this one exits. The exit does not wait for
	 * that process.
	 */
	final void riavvio()
	{
		frame.dispose();
		riavvioIntraweb();
		System.exit(0);
	}

	private void riavvioIntraweb()
	{
		try
		{
			// The jar path is relative to the working directory. A launch failure is only printed,
			// and riavvio still exits afterwards.
			Runtime.getRuntime().exec("javaw -jar ./lib/intraweb.jar");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static void main(String[] args)
	{
		new Updateto403();
	}
	
	/**
	 * Interruption is swallowed, so a sleep can end early without any notice to the caller.
	 */
	private void delay(long time)
	{
		try
		{
			Thread.sleep(time);
		}   
		catch (Exception e)
		{ 
		}
	}	

    /**
	 * aggiorno jar
	 */
	private void aggiornaJAR() throws Throwable {
		try {
	
			// The current jar is copied aside before being overwritten, so it survives in update/
			// if a later copy fails. Earlier copies are not undone when a later one fails.
			FileUtility.copia("./lib/intraweb.jar", "./update/intraweb_old.jar");
			textArea.append("\nBackup del vecchio file intraweb.jar effettuato.\n");

//copio il nuovo file
			FileUtility.copia( "./update/intraweb.jar", "./lib/intraweb.jar" );
			textArea.append("\nCopia del nuovo file intraweb.jar effettuato.\n");
//copio i nuovi file
			textArea.append("\nCopia dei nuovi file in corso.\n");
			// Copied in this order. A failure partway leaves the earlier files replaced and the
			// later ones untouched, and the error goes to the catch below.
			FileUtility.copia( "./update/descoper.properties", "./resources/descoper.properties");
			FileUtility.copia( "./update/opernot.lock", "./resources/opernot.lock");
			FileUtility.copia( "./update/ConODBC.exe", "./resources/ConODBC.exe");
			FileUtility.copia( "./update/icons/Setup.bmp", "./resources/icons/Setup.bmp");
			FileUtility.copia( "./update/msvbvm60.dll", "./resources/msvbvm60.dll");
			textArea.append("\nCopia dei nuovi file effettuata.\n");
		
		}
		catch (Throwable thwExc)
		{
			//scrivo sul log dell' errore
			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
								// Logs the error with the same labels as copiaDll, then rethrows
								// it so that update() marks the run as failed.
								gestEcc1.scriviErroreSuLogErr("UPDGRADE", thwExc);
		
							throw thwExc;
		}
	}
    
    /**
     * The jar is replaced only if the database step returns without throwing. Any Throwable is
     * shown in the text area and in an error dialog, and marks the update as failed.
     */
    private void update(){
            // Runs the database first, then a fixed ten-second pause, then the file copies.
            // Because aggiornamentoBasiDatiSer commits before it returns, a failure in aggiornaJAR
            // leaves the database already changed.
            try{
            	textArea.append("Aggiornamento alla versione 4.0.3 in corso \n");	                			
        		 aggiornamentoBasiDatiSer();
        		 try
					{
						// Interruption is ignored here as well, so the pause may be shorter than
						// ten seconds.
						Thread.sleep(10000);
					}
					catch(Exception e)
					{}
					aggiornaJAR();
					textArea.append("\nAggiornamento alla versione 4.0.3 effettuato.");
            }catch(Throwable e) {
            	aggiornamentoFallito = true;
            	textArea.append("\nErrore: aggiornamento alla versione 4.0.3 non riuscito. "+e.getMessage()+"\n");
            	JOptionPane.showMessageDialog(frame, "Aggiornamento alla versione 4.0.3 non riuscito.\n"+e.getMessage(),
            			"Errore aggiornamento", JOptionPane.ERROR_MESSAGE);
            }
            
    }
    
    /**
     * Autocommit is off. The changes are committed only after aggiungiPCE returns and are rolled
     * back if anything throws; a SQLException that the loop skips does not count as a throw.
     */
    private void aggiornamentoBasiDatiSer() throws Throwable
	{
		PreparedStatement prepStatement = null;
		Connection connection = null;
		
		try
		{
			// Loads the HSQLDB driver class so that DriverManager can resolve the jdbc:hsqldb URL.
			// The database path in that URL is relative to the working directory.
			Class.forName("org.hsqldb.jdbcDriver");
			connection = DriverManager.getConnection("jdbc:hsqldb:./intradb/intraser", "sa", "");
			connection.setAutoCommit(false);
           	
           	ArrayList aStackSQLQuery = getStackQuerySQLSer();
           	String sSQLQuery;
			for (int i = 0, nLunghezzaStack = aStackSQLQuery.size(); i< nLunghezzaStack; i++)
			{
				try
				{
					sSQLQuery = (String)aStackSQLQuery.get(i);
					prepStatement = connection.prepareStatement(sSQLQuery);	
					prepStatement.execute();
				}
				catch (SQLException sqle)
				{
					// The message names neither the statement nor the cause, and it ends without a
					// newline, so it runs into whatever is appended next.
					textArea.append("ControllorePrincipaleUpdate::aggiornamentoBasiDatiSer()::Errore::Update non riuscito");
				}                 	
			}
			
			
			//Aggiunge le nuove voci della PCE
			aggiungiPCE(connection);
			connection.commit();
			
		}
		catch (Throwable thwExc)
		{
			
			textArea.append( "Errore: " + thwExc.getMessage());
			if(connection != null)
			{
				// rollback can itself throw, and that exception would then propagate instead of
				// the original one.
				connection.rollback();
			}
			throw thwExc;
		}
		finally
		{
			try
			{
				if(prepStatement != null)
				{
					prepStatement.close();
					prepStatement = null;
				}
				if(connection	!= null)
				{
					connection.close();
					connection = null;
				}
			}
			catch (Throwable thwExc)
			{
				textArea.append( "Errore: " + thwExc.getMessage());
				// An exception thrown while closing propagates out of finally and replaces any
				// exception already propagating from the catch above.
				throw thwExc;
			}
		}
	}
    
    /**
     * Builds, in a fixed order, ten UPDATE statements that set validto to 2003 for specific
     * cn8code values. aggiungiPCE later selects the same ten codes, so the two lists have to
     * match.
     */
    private ArrayList getStackQuerySQLSer() throws Throwable{
   		ArrayList aStackQuerySQL = new ArrayList();
   		
   		try
		{
           	
///////UPDATE TABELLA officialText
			//DISATTIVO I CN8 CHE HANNO RISPETTIVI PCE
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='3925 20 00'");
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='4418 10 10'");
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='4418 10 50'");
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='4418 10 90'");
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='4418 20 10'");
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='4418 20 50'");
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='4418 20 80'");
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='6216 00 00'");
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='7308 30 00'");
			aStackQuerySQL.add("update officialtext set validto=2003 where cn8code='7610 10 00'");

		}
		catch (Throwable thwExc)
		{
			
			textArea.append( "Errore: " + thwExc.getMessage());
			throw thwExc;
		} 

   		return aStackQuerySQL;	
   }
    
    /**
     * Passes each of the ten SELECTs to insertPCE, which copies the first matching row as a new
     * one. A -1 result is only reported and never stops the loop, so one missing code does not
     * prevent the other inserts.
     */
    private void aggiungiPCE(Connection conn) throws Throwable {
        //aggiungo nella officialtext i nuovi pce
        //cerco il record nella officialtext con quel cn8
        int retCode = -1;
        //devo aggiungere 10 record
        ArrayList aStackQuerySQL = new ArrayList();
        // These run after the UPDATEs in the same transaction, so they read rows whose validto is
        // already 2003. insertPCE does not copy validto, so this has no effect on the new rows.
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'3925 20 00\' ");
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'4418 10 10\' ");
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'4418 10 50\' ");
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'4418 10 90\' ");
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'4418 20 10\' ");
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'4418 20 50\' ");
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'4418 20 80\' ");
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'6216 00 00\' ");
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'7308 30 00\' ");
        aStackQuerySQL.add("SELECT * from OFFICIALTEXT WHERE CN8CODE = \'7610 10 00\' ");
        int nLunghezzaStack = aStackQuerySQL.size();
        for (int i=0; i<nLunghezzaStack ; i++) {
            retCode = insertPCE(conn, (String)aStackQuerySQL.get(i));
            if (retCode == -1) {
            	textArea.append("L\'Update prosegue. Al termine verificare la correttezza della Base Dati.");
            }
        }

    }
    
    /**
     * Returns 1 when the copy is inserted. It returns -1 when no row matches or when the insert
     * count differs from one. SQL errors are not caught here; they propagate through aggiungiPCE
     * to the rollback in aggiornamentoBasiDatiSer.
     */
    private int insertPCE(Connection conn, String strSEL) throws Throwable {
        Statement stmtSEL = null;
        ResultSet resSet = null;
        String strINS = null;
        PreparedStatement prepStmt = null;
        int ret = -1;

        try {
        stmtSEL = conn.createStatement();
        resSet = stmtSEL.executeQuery(strSEL);
        // Only the first row of the result set is used. If a code has several rows, the others are
        // ignored.
        if(resSet.next()) {
            strINS = "INSERT into OFFICIALTEXT (CN8CODE, DESCRIPTION, SUQUALIFIER, ISNEWORCHANGED, FOOTNOTEREF, ISOTHER, VALIDFROM, VALIDTO, OFFKEY, SELECTED, SELFEXPTEXT) values (?,?,?,?,?,?,?,?,?,?,?)";
            prepStmt = conn.prepareStatement(strINS);
            prepStmt.setString(1, resSet.getString("CN8CODE"));
            prepStmt.setString(2, resSet.getString("DESCRIPTION"));
            // Worked case: the row for '6216 00 00' gets SUQUALIFIER NPR and every other code gets
            // PCE. All columns except the qualifier and the two year values are copied unchanged
            // from the source row.
            if (resSet.getString("CN8CODE").equalsIgnoreCase("6216 00 00"))
            	prepStmt.setString(3, "NPR");
            else
            	prepStmt.setString(3, "PCE");
            prepStmt.setString(4, resSet.getString("ISNEWORCHANGED"));
            prepStmt.setString(5, resSet.getString("FOOTNOTEREF"));
            prepStmt.setBoolean(6, resSet.getBoolean("ISOTHER"));
            // The new row gets the fixed year 2004 as both VALIDFROM and VALIDTO, whatever the
            // years of the source row.
            prepStmt.setInt(7, 2004);
            prepStmt.setInt(8, 2004);
            prepStmt.setString(9, resSet.getString("OFFKEY"));
            prepStmt.setBoolean(10, resSet.getBoolean("SELECTED"));
            prepStmt.setString(11, resSet.getString("SELFEXPTEXT"));
            ret = prepStmt.executeUpdate();
            // Any count other than one is logged with the code and the statement text and is
            // turned into -1. The row is not removed, so it stays in the transaction.
            if (ret != 1) {
                textArea.append("ControllorePrincipaleUpdate::insertPCE()::Errore::Insert non riuscita");
                textArea.append("Insert non riuscita per il CN8CODE="+resSet.getString("CN8CODE"));
                textArea.append("Dettaglio Insert non riuscita::"+prepStmt.toString());
                ret = -1;
            }
        } else {
            textArea.append("ControllorePrincipaleUpdate::insertPCE()::Errore::Record non trovato");
            ret = -1;
        }
        } finally {
            if (prepStmt != null) {
                prepStmt.close();
            }
            if (resSet != null) {
                resSet.close();
            }
            if (stmtSEL != null) {
                stmtSEL.close();
            }
            stmtSEL = null;
            resSet = null;
        }
        return ret;


    }
    /**
     * Called before the database step, so the library is copied and registered even if the update
     * later fails.
     */
    public void copiaDll(){
    	try
		{
    		//ricavo ora la cartella di destinazione
    		textArea.append("\nCopia della dll in corso.\n");
    		new File("");
    		File [] res=File.listRoots();
    		String disco="";
    		String cartella="";
    		int y=res.length;
    		// Takes the first file-system root, skipping the A drive in any of three spellings,
    		// that has a system32 folder under one of four case variants. The break ends the whole
    		// scan at the first hit; if nothing matches, cartella stays empty.
    		for(int i=0;i<y;i++){
    			disco=res[i].toString();
    			if(!disco.trim().equalsIgnoreCase("A:")
    				&& !disco.trim().equalsIgnoreCase("A")
    				&& !disco.trim().equalsIgnoreCase("A:\\")){
    				File cerca=new File(disco+"/WINDOWS/system32");
    				boolean esist=cerca.exists();
    				if(esist){
    					cartella=disco+"/WINDOWS/system32";
    					break;
    				}
    				cerca=new File(disco+"/Windows/System32");
    				esist=cerca.exists();
    				if(esist){
    					cartella=disco+"/Windows/System32";
    					break;
    				}
    				cerca=new File(disco+"/WINNT/system32");
    				esist=cerca.exists();
    				if(esist){
    					cartella=disco+"/WINNT/system32";
    					break;
    				}
    				cerca=new File(disco+"/Winnt/System32");
    				esist=cerca.exists();
    				if(esist){
    					cartella=disco+"/Winnt/System32";
    					break;
    				}
    			}			
    		}
    		//copio la dll
    		FileUtility.copia( "./update/msvbvm60.dll", cartella+"/msvbvm60.dll");
			textArea.append("\nCopia della dll effettuata.\n");	
			textArea.append("\nRegistrazione della dll in corso.\n");
			Runtime rt = Runtime.getRuntime();
			// exec starts the batch file and returns without waiting, so the message below is
			// appended before the registration has necessarily finished, and its exit code is
			// never checked.
			rt.exec("./update/setUpDll.bat");
			textArea.append("\nRegistrazione della dll effettuata.\n");
		}
		catch (Throwable thwExc)
		{
			//scrivo sul log dell' errore
			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			// Errors are logged but neither rethrown nor shown in the text area, so
			// aggiornaVersione continues to the database step even when the copy or the
			// registration fails.
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", thwExc);
		}

    }
    
    /**
     * Compares the trimmed Versione value case-insensitively. For example, ' 4.0.2 ' trims to
     * 4.0.2 and returns VERSIONE_104, while a value such as 2.5.0 returns
     * VERSIONE_NON_DETERMINABILE.
     */
    private int getNumeroVersioneInstallata()
{
	    int nReturn=VERSIONE_NON_DETERMINABILE;
		
		Properties properties = getProperties(lockFile);
		if(properties != null 
		   && properties.getProperty("Versione") != null 
		   && ! properties.getProperty("Versione").trim().equals("") )
   		{
			String versioneInstallata = properties.getProperty("Versione");		

			System.out.println("vers installata" + versioneInstallata);
			//Aggiornamento versione 3.0 => 4.0.3
			if (versioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_100)
				|| versioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_101)
				|| versioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_102)
				|| versioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_103)
				|| versioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_401))
			{
				nReturn=VERSIONE_INFERIORE_ALLA_104;
			}
			//Aggiornamento versione 4.0.2 => 4.0.3
			else if (versioneInstallata.trim().equalsIgnoreCase(VERSIONE_PRECEDENTE))
			{
				nReturn=VERSIONE_104;				
			}  	
			//Aggiornamento versione 4.0.3 => 4.0.3 non lo accetto a livello di controllo
			//ma lo metto a parte
			else if (versioneInstallata.trim().equalsIgnoreCase(VERSIONE_UPDATE))		
			{				
				nReturn=VERSIONE_200;						
			} 			
		}			
		return nReturn;
  }
    
    /**
     * True only when Running is exactly Si, compared case-sensitively with no trimming, so a value
     * like si counts as not running.
     */
    public boolean applicationIsRunning()
    {
        Properties properties = getProperties(lockFile);
        String lock = properties.getProperty("Running");
        return lock.equals("Si");
    }
    
    /**
     * Returns null only when the file cannot be opened. If loading fails midway, the partly filled
     * Properties object is returned after the stack trace is printed.
     */
    private Properties getProperties(File file)
    {
        Properties properties = null;
        FileInputStream input = null;
        try
        {
            input = new FileInputStream(file);
            properties = new Properties();
            properties.load(input);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if (input != null)
                {
                input.close();
                input = null;
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
        return properties;
    }

}
