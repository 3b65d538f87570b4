// Stand-in for the outside library class rma.util.RMASort (not part of this project).
package rma.util;

import java.util.Collections;
import java.util.List;

public final class RMASort
{
	private RMASort() {}

	/** Sorts a list of Comparable elements in place. */
	public static void quickSort(List list) { Collections.sort(list); }
}
