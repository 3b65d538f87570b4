// Stand-in for the outside library interface rma.lang.Modifiable (not part of this project).
package rma.lang;

public interface Modifiable
{
	boolean isModified();

	void setModified(boolean modified);
}
