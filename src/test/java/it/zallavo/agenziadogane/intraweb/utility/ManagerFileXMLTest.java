/*
 * Writes the server address into serverproperty.xml with ManagerFileXML, then reads the file back
 * through a fresh instance. impostaValoreNodo changes an element's text in the parsed Document and
 * reports whether the tag exists. serializza and scaricaBufferSuFile put the Document back on
 * disk. recuperaValoreNodo then looks up values among the children of the connection element.
 */
package it.zallavo.agenziadogane.intraweb.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ManagerFileXMLTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	/** scriviIP then the start-up read (parserizzaConfigAvvio), as PaneAvviaServer does them. */
	@Test
	public void indirizzoDelServerScrittoERiletto() throws Exception {
		File file = cartella.newFile("serverproperty.xml");
		FileWriter fw = new FileWriter(file);
		// The address element starts empty, so the write must work on an element that has no text
		// yet.
		fw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<serverproperty>\n  <connection>\n"
				+ "    <indirizzoipserver></indirizzoipserver>\n    <portrmi>1099</portrmi>\n"
				+ "    <portdbdati>9001</portdbdati>\n    <portdbservizio>9002</portdbservizio>\n"
				+ "  </connection>\n</serverproperty>\n");
		fw.close();

		ManagerFileXML manager = new ManagerFileXML(file.getPath());
		Document doc = manager.leggiFileXML();
		assertTrue(manager.impostaValoreNodo(doc, "indirizzoipserver", "192.168.1.10"));
		// A tag that is not in the document gives false, and the read-back still finds no value
		// for it.
		assertFalse(manager.impostaValoreNodo(doc, "portaweb", "80"));
		manager.scaricaBufferSuFile(manager.serializza(doc));

		NodeList figli = null;
		// A new manager parses the file again, so the checks see what was written to disk and not
		// the Document in memory.
		NodeList listTagMain = new ManagerFileXML(file.getPath()).leggiFileXML().getDocumentElement().getChildNodes();
		for (int i = 0; i < listTagMain.getLength(); i++) {
			Node nodo = listTagMain.item(i);
			// Whitespace between tags gives text nodes among the children, which is why the node
			// type is tested. If no connection element exists, figli stays null.
			if (nodo.getNodeType() == Node.ELEMENT_NODE && nodo.getNodeName().equalsIgnoreCase("connection"))
				figli = nodo.getChildNodes();
		}
		ManagerFileXML lettore = new ManagerFileXML();
		assertEquals("192.168.1.10", lettore.recuperaValoreNodo(figli, "indirizzoipserver"));
		assertEquals("1099", lettore.recuperaValoreNodo(figli, "portrmi"));
		assertEquals("9001", lettore.recuperaValoreNodo(figli, "portdbdati"));
		assertEquals("9002", lettore.recuperaValoreNodo(figli, "portdbservizio"));
		// A name with no matching child gives the empty string, not null.
		assertEquals("", lettore.recuperaValoreNodo(figli, "portaweb"));
	}
}
