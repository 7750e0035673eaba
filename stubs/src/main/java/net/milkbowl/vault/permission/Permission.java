// Stand-in for the Vault API: permission service.
package net.milkbowl.vault.permission;

public interface Permission {
}
