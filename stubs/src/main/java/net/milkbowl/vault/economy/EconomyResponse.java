// Stand-in for Vault's net.milkbowl.vault.economy.EconomyResponse: the answer to a payment.
package net.milkbowl.vault.economy;

public class EconomyResponse {
}
