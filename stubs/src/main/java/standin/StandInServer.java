// Stand-in for the Paper server with Vault and an economy plug-in: runs one plug-in jar from console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager {
    private final Map<UUID, Person> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Bank bank = new Bank();
    private final Sender console = new Sender("console");
    private final File pluginsFolder;
    private final PrintStream out;
    private JavaPlugin plugin;

    public StandInServer(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Usage: StandInServer PLUGIN_JAR; the console lines come from standard input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("plugins"), System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            try {
                server.run(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }

    /** Reads plugin.yml from the jar (or classes folder), creates its main class and enables it. */
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
        out.println(description.getName() + " " + description.getVersion() + " enabled");
    }

    public void stop() {
        plugin.onDisable();
        out.println(plugin.getName() + " disabled");
    }

    /** Runs one console line, as the README lists them. */
    public void run(String line) throws Exception {
        if (line.isBlank()) return;
        String[] words = line.strip().split("\\s+");
        try {
            if (words[0].equals("join")) {
                Person person = players.computeIfAbsent(idOf(words[1]), id -> new Person(words[1], id));
                bank.balances.put(person.id, Double.parseDouble(words[2]));
                person.online = true;
            } else if (words[0].equals("quit")) {
                Person person = online(words[1]);
                person.closeInventory();
                person.online = false;
            } else if (words[0].equals("balance")) {
                out.printf("%s has %.2f%n", words[1], bank.balance(idOf(words[1])));
            } else if (words[1].equals("click")) {
                click(online(words[0]), Integer.parseInt(words[2]));
            } else {
                Sender sender = words[0].equals("console") ? console : online(words[0]);
                int at = words[1].equals("tab") ? 2 : 1;
                String label = words[at].substring(1);
                PluginCommand command = words[at].startsWith("/") ? plugin.getCommand(label) : null;
                if (command == null) throw new IllegalArgumentException("unknown command");
                String[] args = Arrays.copyOfRange(words, at + 1, words.length);
                if (at == 1) {
                    command.getExecutor().onCommand(sender, command, label, args);
                    return;
                }
                // A tab line that ends in a space completes an empty word.
                if (line.endsWith(" ")) args = Stream.concat(Arrays.stream(args), Stream.of("")).toArray(String[]::new);
                sender.say("tab: " + String.join(", ", command.getTabCompleter().onTabComplete(sender, command, label, args)));
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("cannot read \"" + line + "\": " + e.getMessage());
        }
    }

    private void click(Person person, int slot) throws Exception {
        if (person.menu == null) throw new IllegalArgumentException(person.name + " has no menu open");
        InventoryClickEvent event = new InventoryClickEvent(person.menu, person, person.menu.getItem(slot));
        for (Listener listener : new ArrayList<>(listeners)) {
            // Only public methods are scanned; Bukkit also registers non-public @EventHandler
            // methods declared by the listener's class.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    private static UUID idOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private Person online(String name) {
        Person person = players.get(idOf(name));
        if (person == null || !person.online) throw new IllegalArgumentException(name + " is not online");
        return person;
    }

    private static String plain(Component text) {
        return PlainTextComponentSerializer.plainText().serialize(text);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        // The owner is ignored and any size accepted; Paper requires a multiple of 9 from 9 to 54.
        return new Menu(title, size);
    }

    @Override
    public Player getPlayer(UUID id) {
        Person person = players.get(id);
        return person != null && person.online ? person : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.getOrDefault(id, new Person(null, id));
    }

    @Override
    public int broadcast(Component message) {
        List<Sender> receivers = new ArrayList<>();
        players.values().stream().filter(person -> person.online).forEach(receivers::add);
        receivers.add(console);
        receivers.forEach(receiver -> receiver.sendMessage(message));
        return receivers.size();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // The owner is ignored; Paper ties the listener to it and refuses one whose plug-in is not
        // enabled.
        listeners.add(listener);
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return service.isInstance(bank) ? new RegisteredServiceProvider<>(service.cast(bank)) : null;
    }

    /** The console or a player: prints each message it gets, with its name. */
    class Sender implements CommandSender {
        final String name;

        Sender(String name) {
            this.name = name;
        }

        void say(String text) {
            out.println("[" + name + "] " + text);
        }

        @Override
        public void sendMessage(Component message) {
            // Keeps only the plain text, so colours and styles are dropped.
            say(plain(message));
        }

        @Override
        public void sendMessage(String message) {
            say(message);
        }

        @Override
        public String getName() {
            return name;
        }
    }

    class Person extends Sender implements Player {
        final UUID id;
        boolean online;
        Menu menu;

        Person(String name, UUID id) {
            super(name);
            this.id = id;
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public InventoryView openInventory(Inventory inventory) {
            closeInventory();
            menu = (Menu) inventory;
            say("opens menu \"" + plain(menu.title) + "\"");
            for (int slot = 0; slot < menu.items.length; slot++) {
                if (menu.items[slot] == null) continue;
                Meta meta = (Meta) menu.items[slot].getItemMeta();
                StringBuilder text = new StringBuilder("  slot " + slot + ": " + plain(meta.name));
                meta.lore.forEach(line -> text.append(" | ").append(plain(line)));
                say(text.toString());
            }
            return menu;
        }

        @Override
        public void closeInventory() {
            // No close event reaches the listeners, though Paper fires InventoryCloseEvent here.
            if (menu != null) say("closes menu \"" + plain(menu.title) + "\"");
            menu = null;
        }
    }

    static class Menu implements Inventory, InventoryView {
        final Component title;
        final ItemStack[] items;

        Menu(Component title, int size) {
            this.title = title;
            this.items = new ItemStack[size];
        }

        @Override
        public Component title() {
            return title;
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        @Override
        public ItemStack getItem(int index) {
            return index < items.length ? items[index] : null;
        }
    }

    /** An item's meta, with its stored data. */
    public static class Meta implements ItemMeta, PersistentDataContainer {
        /**
         * Starts empty, where Paper's displayName() gives null for an item without a name.
         */
        private Component name = Component.empty();
        private List<Component> lore = List.of();
        private final Map<NamespacedKey, Object> data = new HashMap<>();

        @Override
        public Component displayName() {
            return name;
        }

        @Override
        public void displayName(Component name) {
            this.name = name;
        }

        @Override
        public void lore(List<? extends Component> lore) {
            this.lore = new ArrayList<>(lore);
        }

        @Override
        public PersistentDataContainer getPersistentDataContainer() {
            return this;
        }

        @Override
        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
            data.put(key, value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
            // Ignores the type, where Paper throws if the stored value is of another type.
            return (C) data.get(key);
        }
    }

    /** The economy plug-in: balances by player UUID, kept in memory. */
    static class Bank implements Economy {
        final Map<UUID, Double> balances = new HashMap<>();

        double balance(UUID id) {
            return balances.getOrDefault(id, 0.0);
        }

        @Override
        public boolean has(OfflinePlayer player, double amount) {
            return balance(player.getUniqueId()) >= amount;
        }

        @Override
        public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
            // When short it takes nothing and still returns an empty response; Vault's
            // EconomyResponse reports success or failure.
            if (has(player, amount)) balances.put(player.getUniqueId(), balance(player.getUniqueId()) - amount);
            return new EconomyResponse();
        }

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            balances.merge(player.getUniqueId(), amount, Double::sum);
            return new EconomyResponse();
        }
    }
}
