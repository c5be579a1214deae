// Stand-in for Paper's org.bukkit.plugin.ServicesManager: services that plug-ins provide each other.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
