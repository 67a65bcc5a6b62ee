package it.zallavo.agenziadogane.intraweb.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Legge e riscrive un file di configurazione XML (resources/serverproperty.xml):
 * un elemento radice con l'elemento connection, che contiene indirizzoipserver,
 * portrmi, portdbdati e portdbservizio.
 */
public class ManagerFileXML {

	private static final String CODIFICA_PREDEFINITA = "UTF-8";

	private String percorsoFile = null;

	/**
	 * Codifica del documento letto, usata anche per riscriverlo.
	 */
	private String codifica = CODIFICA_PREDEFINITA;

	/**
	 * Solo per recuperaValoreNodo, che non usa un file.
	 */
	public ManagerFileXML()
	{
	}//F

	public ManagerFileXML(String percorsoFile)
	{
		this.percorsoFile = percorsoFile;
	}//F

	/**
	 * Legge il file e ne restituisce il documento.
	 */
	public Document leggiFileXML() throws Exception
	{
		Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(percorsoFile));
		if (documento.getXmlEncoding() != null)
			codifica = documento.getXmlEncoding();
		return documento;
	}//F: leggiFileXML

	/**
	 * Imposta il testo del primo elemento di nome nodo; false se non c'e'.
	 */
	public boolean impostaValoreNodo(Document documento, String nodo, String valore)
	{
		NodeList elementi = documento.getElementsByTagName(nodo);
		if (elementi.getLength() == 0)
			return false;
		elementi.item(0).setTextContent(valore);
		return true;
	}//F: impostaValoreNodo

	/**
	 * Il documento come testo XML, pronto per scaricaBufferSuFile.
	 */
	public String serializza(Document documento) throws Exception
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, codifica);
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter buffer = new StringWriter();
		buffer.write("<?xml version=\"1.0\" encoding=\"" + codifica + "\"?>\n");
		transformer.transform(new DOMSource(documento), new StreamResult(buffer));
		return buffer.toString();
	}//F: serializza

	/**
	 * Riscrive il file con il testo dato.
	 */
	public void scaricaBufferSuFile(String buffer) throws Exception
	{
		OutputStream out = new FileOutputStream(percorsoFile);
		try
		{
			out.write(buffer.getBytes(codifica));
		}//E: try
		finally
		{
			out.close();
		}//E: try - finally
	}//F: scaricaBufferSuFile

	/**
	 * Il testo dell'elemento di nome nodo tra i figli dati (nome senza distinzione
	 * tra maiuscole e minuscole); stringa vuota se non c'e'.
	 */
	public String recuperaValoreNodo(NodeList figli, String nodo)
	{
		for (int i = 0; i < figli.getLength(); i++)
		{
			Node figlio = figli.item(i);
			if (figlio.getNodeType() == Node.ELEMENT_NODE && figlio.getNodeName().trim().equalsIgnoreCase(nodo))
				return figlio.getTextContent();
		}//E: for
		return "";
	}//F: recuperaValoreNodo
}
