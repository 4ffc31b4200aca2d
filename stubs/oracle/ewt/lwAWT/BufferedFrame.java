// Stand-in for the outside light-weight widget library's BufferedFrame: a double-buffered
// top-level Swing frame.
package oracle.ewt.lwAWT;

import javax.swing.JFrame;

public class BufferedFrame extends JFrame
{
}
