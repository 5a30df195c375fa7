/*
 * Input port marker: a small triangle near the port's point on the node rim, with its tip toward
 * the node's center.
 */
package implementation.source.java.nodes;

import java.awt.Color;

public class DFInputPort extends DFPort{
	public DFInputPort(DFNode nd){
		super(nd);
	}
	protected void drawArrow(float x0, float y0, float x1, float y1){
		float dy = y1 - y0;
		float dx = x1 - x0;
		float theta = (float)Math.atan(dy / dx);

		// When the port is right of the center, the tip moves 5 px back toward it. E.g. center
		// (25,25) and port (50,25) give theta 0, tip (45,25) and sides at about (53.7,30) and
		// (53.7,20), using DFPort's 10 px length and 60° opening.
		float x1Offset = (float)(5 * Math.cos(theta));
		float y1Offset = (float)(5 * Math.sin(theta));
		reset();
		if(x1 > x0){
			moveTo(x1 - x1Offset, y1 - y1Offset);
			lineTo((float)(x1 - x1Offset + ARROW_LENGTH * Math.cos(theta + ARROW_WIDTH/2)),
					(float)(y1 - y1Offset + ARROW_LENGTH * Math.sin(theta + ARROW_WIDTH/2)));
			lineTo((float)(x1 - x1Offset + ARROW_LENGTH * Math.cos(theta - ARROW_WIDTH/2)),
					(float)(y1 - y1Offset + ARROW_LENGTH * Math.sin(theta - ARROW_WIDTH/2)));
		}else{
			moveTo(x1 + x1Offset, y1 + y1Offset);
			lineTo((float)(x1 + x1Offset - ARROW_LENGTH * Math.cos(theta + ARROW_WIDTH/2)),
					(float)(y1 + y1Offset - ARROW_LENGTH * Math.sin(theta + ARROW_WIDTH/2)));
			lineTo((float)(x1 + x1Offset - ARROW_LENGTH * Math.cos(theta - ARROW_WIDTH/2)),
					(float)(y1 + y1Offset - ARROW_LENGTH * Math.sin(theta - ARROW_WIDTH/2)));
		}
		closePath();
		setPaint(Color.BLACK);
	}
}
