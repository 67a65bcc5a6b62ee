/*
 * Chooses the tree icon for each node from the state of its submission: correct, erroneous,
 * approved, sent or archived ("storicizzato"). Archived status is looked up in a text file that is
 * read again on every check. The match uses the year taken from the node's text and the partita
 * IVA taken from the first 11 characters of the root's text. The fields pIva and anno keep the
 * values from the previous call, so a node's icon can depend on which nodes were painted before
 * it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Component;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Questa classe e' il renderer delle icone da visualizzare in corrispondendaa
 * dei<br>
 * di ogni<br>
 * nodo dell'albero a seconda che l'elenco sia stato approvato oppure no<br>
 * 
 */

public class RendererAlbero extends DefaultTreeCellRenderer {
    /**
     * Icons are read once from Resources when the renderer is created.
     */
    private ImageIcon elencoCorretto = Resources.Icons.elencoCorretto;
    private ImageIcon elencoInviato = Resources.Icons.elencoInviato;
    private ImageIcon elencoNonCorretto = Resources.Icons.elencoNonCorretto;
    private ImageIcon elencoApprovato = Resources.Icons.elencoApprovato;
    private ImageIcon elencoStoricizzato = Resources.Icons.elencoStoricizzato;
    /**
     * Both start empty; each file slice compared against them is 11 or 4 characters long, so
     * nothing matches until real values have been stored.
     */
    private String pIva = "";
    private String anno = "";

    public RendererAlbero() {
        super();
        setLeafIcon(elencoCorretto);
        Font font = new Font("dialog", Font.PLAIN, 12);
        setFont(font);
    }

    public Component getTreeCellRendererComponent(JTree albero, Object valore, boolean selected, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        // The superclass sets the text, colours and default icon first; the code below replaces
        // only the icon and the tooltip.
        super.getTreeCellRendererComponent(albero, valore, selected, expanded, leaf, row, hasFocus);
        if (leaf) {
            setToolTipText(null);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) valore;
            Object userObject = node.getUserObject();
            // A String user object is a plain label; any other object is cast to
            // AbstractPresentazione, and the cast throws if it is a different type.
            if (!(userObject instanceof String)) {
                AbstractPresentazione abstractPresentazione = (AbstractPresentazione) userObject;
                // The order of checks sets the priority: a presentation that is both correct and
                // approved shows the correct icon.
                if (abstractPresentazione.isCorretto()) {
                    setIcon(elencoCorretto);
                } else if (abstractPresentazione.isErrato()) {
                    setIcon(elencoNonCorretto);
                } else if (abstractPresentazione.isApprovato()) {
                    setIcon(elencoApprovato);
                } else if (abstractPresentazione.isInviato()) {
                    setIcon(elencoInviato);
                } else if (isStoricizzato(pIva, anno)) {
                    setIcon(elencoStoricizzato);
                }
            } else {
                String radice= node.getRoot().toString();
                // Only a root text of 12 characters or more updates pIva, e.g. "01234567890 -
                // ditta" gives "01234567890"; a shorter root keeps the old value.
                if (radice.length() > 11) {
                    pIva = radice.substring(0, 11);
                }
            }
            // The leaf text is used as the year, so an archived match here replaces whatever state
            // icon was set above.
            anno = userObject.toString();
            if (isStoricizzato(pIva, anno)) {
                setIcon(elencoStoricizzato);
            }
        } else {
            setToolTipText(null);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) valore;
            Object userObject = node.getUserObject();
            String radice = node.getRoot().toString();
            if (radice.length() > 11) {
                pIva = radice.substring(0, 11);
            }
            anno = userObject.toString();
            // Only level-1 nodes, directly under the root, can show the archived icon; every other
            // folder gets the look-and-feel closed-folder icon, even when expanded.
            if (node.getLevel() == 1 && isStoricizzato(pIva, anno)) {
                setIcon(elencoStoricizzato);
            } else {
                setIcon(UIManager.getIcon("Tree.closedIcon"));
            }
        }
        return this;
    }

    private boolean isStoricizzato(String unePIva, String unAnno) {
        // The path is built from the working directory as user.dir, then resources, then
        // propertiesSto.txt, joined with the platform separator.
        String prefix = new StringBuffer().append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).toString();
        String storefile = new StringBuffer().append(prefix).append("resources").append(System.getProperty("file.separator")).append(
                "propertiesSto.txt").toString();
        File filesto = new File(storefile);
        String pIvaRiga = "";
        String annoRiga = "";
        boolean storicizzato = false;
        // A missing file means nothing is archived; a read error is printed and leaves whatever
        // result was found up to that point.
        if (filesto.exists()) {
            try {
                FileReader fr = new FileReader(filesto);
                BufferedReader br = new BufferedReader(fr);
                String riga;
                while ((riga = br.readLine()) != null) {
                    // ogni riga: anno (4 caratteri) seguito dalla partita IVA (11 caratteri)
                    if (riga.length() >= 15) {
                        // Lines shorter than 15 characters are skipped; for example
                        // "202401234567890" splits into year "2024" and partita IVA "01234567890".
                        pIvaRiga = riga.substring(4, 15);
                        annoRiga = riga.substring(0, 4);
                        if ((pIvaRiga.equals(unePIva)) && (annoRiga.equals(unAnno))) {
                            // Scanning does not stop at a match, so the whole file is read on
                            // every call.
                            storicizzato = true;
                        }
                    }
                }
                br.close();
                fr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return storicizzato;
    }

    /**
     * Returns "c:" plus the separator on Windows, a fixed Macintosh root when os.name is exactly
     * "Mac OS", and otherwise the working directory plus the separator.
     */
    private String getFirstUnitLogic(){

        String prefix = new StringBuffer().append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).toString();
        String osNameMaiusc=System.getProperty("os.name");

        if (osNameMaiusc.toLowerCase().startsWith("windows"))
                    prefix= new StringBuffer().append("c:").append(System.getProperty("file.separator")).toString();
        else
            if (osNameMaiusc.equalsIgnoreCase("Mac OS"))
           prefix		= "/Macintosh%20HD/";

        return prefix;
    }

}
