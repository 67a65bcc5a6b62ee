/*
 * A tree node holding a display name, a tip and a status code; toString returns the name, which is
 * what a JTree shows for a node by default, and the four is-methods each test the code against one
 * value.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import javax.swing.tree.DefaultMutableTreeNode;

/** Modella una foglia di albero
 */
public class FogliaAlbero extends DefaultMutableTreeNode {
    
    private String nomeFoglia, tip;
    // 0 = corretto, 1 = errato, 2 = approvato, 3 = inviato
    private int state;
    
    public FogliaAlbero (String nome, String tip, int status) {
        this.nomeFoglia = nome;
        this.tip = tip;
        this.state = status;
    }
    
    /** restituisce il tip della foglia. 
     */ 
    public String getTip() {
        return tip;
    }
    
    public String toString () {
        return nomeFoglia;
    }
    
    /**
     * A code outside 0 to 3 makes all four tests false.
     */
    public boolean isCorretto() {
        return (state == 0);
    }
    
    public boolean isErrato() {
        return (state == 1);
    }
    
    public boolean isApprovato() {
        return (state == 2);
    }
    
    public boolean isInviato() {
        return (state == 3);
    }
}
