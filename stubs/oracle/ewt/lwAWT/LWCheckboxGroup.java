// Stand-in for the outside light-weight widget library's LWCheckboxGroup: makes the boxes added
// to it mutually exclusive (radio buttons).
package oracle.ewt.lwAWT;

import javax.swing.ButtonGroup;

public class LWCheckboxGroup extends ButtonGroup
{
}
