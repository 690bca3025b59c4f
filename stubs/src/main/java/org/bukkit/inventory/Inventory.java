// Stand-in: part of a plain stand-in of the Bukkit server, written from the plug-in's own calls.
package org.bukkit.inventory;

public class Inventory {

	private final String title;
	private final ItemStack[] items;

	public Inventory(int size, String title) {
		this.title = title;
		this.items = new ItemStack[size];
	}

	public String getTitle() {
		return title;
	}

	/** The item in that slot, or null for an empty slot or one outside the inventory. */
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.length ? items[slot] : null;
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	/** The title, then each item by slot. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("\"" + title + "\"");
		for(int slot = 0; slot < items.length; slot++) {
			if(items[slot] != null) {
				text.append(" ").append(slot).append("=").append(items[slot]);
			}
		}
		return text.toString();
	}
}
