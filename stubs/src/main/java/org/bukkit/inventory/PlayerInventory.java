// Stand-in for the Bukkit API: a player's inventory slots.
package org.bukkit.inventory;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public void addItem(ItemStack item) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = item;
				return;
			}
		}
	}

	// Takes that many items of the type, from the first slots holding it.
	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (int i = 0; i < slots.length && left > 0; i++) {
			ItemStack slot = slots[i];
			if (slot != null && slot.getType() == item.getType()) {
				int taken = Math.min(left, slot.getAmount());
				left -= taken;
				slots[i] = taken == slot.getAmount() ? null : new ItemStack(slot.getType(), slot.getAmount() - taken);
			}
		}
	}
}
