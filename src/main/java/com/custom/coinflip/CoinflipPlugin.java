package com.custom.coinflip;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server starts. It takes Vault's economy, loads the saved coinflips and registers
 * the /cf command and the menu listener; the open coinflips are saved again when it stops.
 */
public class CoinflipPlugin extends JavaPlugin {

    private static CoinflipPlugin instance;
    private Economy economy;
    private CoinflipManager coinflipManager;

    public static CoinflipPlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Set first, since CoinflipListGUI reads it when the class loads.
        instance = this;
        economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
        coinflipManager = new CoinflipManager(this);
        coinflipManager.loadCoinflips();

        CoinflipCommand command = new CoinflipCommand(this);
        getCommand("cf").setExecutor(command);
        getCommand("cf").setTabCompleter(command);
        getServer().getPluginManager().registerEvents(new CoinflipGUIListener(this), this);
    }

    @Override
    public void onDisable() {
        coinflipManager.saveCoinflips();
    }

    public CoinflipManager getCoinflipManager() {
        return coinflipManager;
    }

    public Economy getEconomy() {
        return economy;
    }
}
