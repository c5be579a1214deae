// Stand-in for Paper's org.bukkit.configuration.file.FileConfiguration: a section saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    protected FileConfiguration(Map<Object, Object> map) {
        super(map);
    }

    public abstract void save(File file) throws IOException;
}
