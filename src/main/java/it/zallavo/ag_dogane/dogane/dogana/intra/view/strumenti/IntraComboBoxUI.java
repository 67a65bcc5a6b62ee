/*
 * A combo box look that only replaces the arrow button: createUI is the factory the Swing UI
 * manager calls, and createArrowButton returns a downward button whose paintTriangle draws a
 * filled triangle one line at a time.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class IntraComboBoxUI extends BasicComboBoxUI {

    public static ComponentUI createUI (JComponent c) {
        return new IntraComboBoxUI ();
	}

	protected JButton createArrowButton() {
        return new CustomArrowbutton(SwingConstants.SOUTH);
    }

    private class CustomArrowbutton extends BasicArrowButton {

        private final Color
			background = UIManager.getColor("control"),
            shadow = UIManager.getColor("controlShadow"),
            darkShadow = UIManager.getColor("controlDkShadow"),
            highlight = UIManager.getColor("controlLtHighlight");

        public CustomArrowbutton (int direction) {
            // Null colours are passed to BasicArrowButton; the triangle's colours are set in
            // paintTriangle.
            super(direction, null, null, null, null);
        }

        public void paintTriangle(Graphics g, int x, int y, int size, int direction, boolean isEnabled) {

            Color oldColor = g.getColor();
            int mid, i, j;
			j = 0;
			// Example: size 4 gives mid 1; for SOUTH the rows run 0 to 3 with half-widths 3, 2, 1
			// and 0, so row 0 spans x -2 to 4 and row 3 is the single point at x 1, the tip.
			size = Math.max(size, 2);
            mid = (size / 2) - 1;
            // Drawing is done relative to (x, y), and the shift is undone at the end together with
            // the colour, so the caller's Graphics is left as it was.
            g.translate(x, y);
            // Black when enabled and grey when not, except that the EAST case switches to black
            // after its grey pass.
            if (isEnabled) g.setColor(Color.black);
            else g.setColor(Color.gray);

            switch (direction) {
                case NORTH: {
                    for (i = 0; i < size; i++) {
                        g.drawLine(mid - i, i, mid + i, i);
                    }
					// After the loop i equals size, so this adds one grey line just below the last
					// row, starting two pixels further in.
					if (!isEnabled) {
						g.setColor(Color.gray);
						g.drawLine(mid-i+2, i, mid+i, i);
					}
                    break;
				}
                case EAST: {
					// When disabled, a grey copy shifted one pixel right and down is drawn first,
					// then the triangle in black over it.
					if (!isEnabled) {   
						g.translate(1, 1);         
						g.setColor(Color.gray);  
						for (i = size-1; i >= 0; i--) {          
							g.drawLine(j, mid-i, j, mid+i);            
							j++;                               
						}                                     
						g.translate(-1, -1);        
						g.setColor(Color.black);   
					}

					j=0;
					for (i = size-1; i >= 0; i--) {            
						g.drawLine(j, mid-i, j, mid+i);            
						j++;                                    
					}
                    break;
				}
                case SOUTH: {
					if (!isEnabled) {   
						g.setColor(Color.gray);  
						for (i = size-1; i >= 0; i--) {          
							g.drawLine(mid-i, j, mid+i, j);            
							j++;                               
						}
					}                                  
					
					j = 0;
                    for (i = size-1; i >= 0; i--) {   
						g.drawLine(mid-i, j, mid+i, j);   
						j++;                              
					} 
                    break;
				}
                case WEST: {
                    // WEST draws NORTH's pattern on its side: columns widen to the right from a
                    // tip on the left.
                    for (i = 0; i < size; i++) {
                        g.drawLine(i, mid - i, i, mid + i);
					}
                    if (!isEnabled) {
						g.setColor(Color.gray);
						g.drawLine(i, mid-i+2, i, mid+i);
					}
                    break;
				}
            }
            g.translate(-x, -y);
            g.setColor(oldColor);
        }
    }
}
