// Stand-in for the Vault API: chat service.
package net.milkbowl.vault.chat;

public interface Chat {
}
