/*
 * Shared base path type for anything a DFEdge can attach to, extended by DFNode and DFPort.
 */
package implementation.source.java.nodes;

import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.Shape;
import java.awt.Stroke;

public class DFEndpoint extends PPath{
	public DFEndpoint(){}
	public DFEndpoint(Shape shape){
		super(shape);
	}
	public DFEndpoint(Shape shape, Stroke stroke){
		super(shape, stroke);
	}
}
