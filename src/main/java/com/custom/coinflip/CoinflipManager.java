/*
 * Keeps open listings in memory, keyed by listing id, and persists them to data.yml in the
 * plugin's data folder. The constructor only creates and reads the file. loadCoinflips fills the
 * map from the file and saveCoinflips writes the map back, so listings carry over between runs
 * only through these two calls. The command and listener use the add, remove and lookup methods on
 * a plain HashMap that has no locking.
 */
package com.custom.coinflip;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CoinflipManager {

    private final CoinflipPlugin plugin;
    private final Map<UUID, Coinflip> activeCoinflips = new HashMap<>();
    private File dataFile;
    private FileConfiguration dataConfig;

    public CoinflipManager(CoinflipPlugin plugin) {
        this.plugin = plugin;
        createDataFile();
    }

    /**
     * A missing file is created empty and then loaded. If creating it fails, the stack trace is
     * printed and loading still goes ahead.
     */
    private void createDataFile() {
        dataFile = new File(plugin.getDataFolder(), "data.yml");
        if (!dataFile.exists()) {
            dataFile.getParentFile().mkdirs();
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    public void addCoinflip(Coinflip coinflip) {
        activeCoinflips.put(coinflip.getUuid(), coinflip);
    }

    public void removeCoinflip(UUID uuid) {
        activeCoinflips.remove(uuid);
    }

    public Coinflip getCoinflip(UUID uuid) {
        return activeCoinflips.get(uuid);
    }

    /**
     * Returns a copy, so callers can iterate over it while listings are added or removed.
     */
    public List<Coinflip> getActiveCoinflips() {
        return new ArrayList<>(activeCoinflips.values());
    }

    /**
     * A linear scan that returns the first listing whose creator matches. This relies on /cf new
     * allowing at most one listing per creator.
     */
    public Coinflip getCoinflipByPlayer(UUID playerId) {
        for (Coinflip cf : activeCoinflips.values()) {
            if (cf.getCreatorId().equals(playerId)) {
                return cf;
            }
        }
        return null;
    }

    public void saveCoinflips() {
        // Clearing the section first removes listings that were deleted since the last save, since
        // otherwise they would stay in the file.
        dataConfig.set("coinflips", null); // Clear old data
        for (Coinflip cf : activeCoinflips.values()) {
            String path = "coinflips." + cf.getUuid().toString();
            dataConfig.set(path + ".creatorId", cf.getCreatorId().toString());
            dataConfig.set(path + ".creatorName", cf.getCreatorName());
            dataConfig.set(path + ".amount", cf.getAmount());
            dataConfig.set(path + ".chosenSide", cf.getChosenSide().name());
        }
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadCoinflips() {
        activeCoinflips.clear();
        ConfigurationSection section = dataConfig.getConfigurationSection("coinflips");
        if (section == null) return;

        // Each listing is its own subsection named by its id, for example coinflips.<id>.amount. A
        // malformed entry, such as a bad UUID, a missing creatorId or an unknown side, throws; it
        // is logged by key and skipped while the rest still load.
        for (String key : section.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                UUID creatorId = UUID.fromString(section.getString(key + ".creatorId"));
                String creatorName = section.getString(key + ".creatorName");
                double amount = section.getDouble(key + ".amount");
                Coinflip.Side side = Coinflip.Side.valueOf(section.getString(key + ".chosenSide"));
                Coinflip cf = new Coinflip(uuid, creatorId, creatorName, amount, side);
                activeCoinflips.put(uuid, cf);
            } catch (Exception e) {
                plugin.getLogger().warning("Failed to load a coinflip: " + key);
            }
        }
    }
}
