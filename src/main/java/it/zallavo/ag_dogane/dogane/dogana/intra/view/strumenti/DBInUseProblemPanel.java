package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import javax.swing.JPanel;

/**
 * Schermata aperta quando il db è in uso, ad esempio perche' l'applicazione e' gia' in esecuzione
 */
public class DBInUseProblemPanel extends DBProblemPanel
{

	public DBInUseProblemPanel(String s)
	{
		super(s);
	}

	protected JPanel getPannelloBottoni()
	{
		// Only Ok is offered, so no DB repair is possible from this screen.
		Bottone ok = new Bottone("Ok", new OkAction());
		JPanel p = new JPanel();
		p.add(ok);
		return p;
	}

	protected String getStringaChiusura()
	{
		return "<html>Premere OK e controllare che l'applicazione non sia gia' in esecuzione";
	}

}
