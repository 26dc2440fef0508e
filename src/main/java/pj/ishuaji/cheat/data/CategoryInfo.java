/*
 * Plain mutable holder for a category's id, name and count, with a bracketed toString.
 */
package pj.ishuaji.cheat.data;

public final class CategoryInfo {

	public int id;
	public String name;
	public int count;

	public final String toString() {
		return "id[" + id + "]" + "name[" + name + "]" + "count[" + count + "]";
	}

}
