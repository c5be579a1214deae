// Stand-in for Paper's org.bukkit.persistence.PersistentDataType: the types that the plug-in stores.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Double, Double> DOUBLE = new PersistentDataType<>() { };
    PersistentDataType<String, String> STRING = new PersistentDataType<>() { };
}
