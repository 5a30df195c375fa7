package implementation.source.java.nodes;

import edu.umd.cs.piccolox.util.PLocator;

/**
 * A locator whose point is set directly with setX and setY.
 */
public class SetXYLocator extends PLocator{
	double x;
	double y;
	
	public void setX(double x){
		this.x = x;
	}
	
	public void setY(double y){
		this.y = y;
	}
	
	public double locateX(){
		return x;
	}
	
	public double locateY(){
		return y;
	}
}
