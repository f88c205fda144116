package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * PluginDescriptionFile — stand-in of Paper's type, not a server: what a plug-in's plugin.yml says.
 */
@SuppressWarnings("unchecked")
public class PluginDescriptionFile {

    private final Map<String, Object> yml;

    public PluginDescriptionFile(InputStream pluginYml) {
        this.yml = new Yaml().load(pluginYml);
    }

    /**
     * A missing name, main or version gives the text null here, whereas Paper rejects such a
     * plugin.yml.
     */
    public String getName()          { return String.valueOf(yml.get("name")); }
    public String getMain()          { return String.valueOf(yml.get("main")); }
    public String getVersion()       { return String.valueOf(yml.get("version")); }
    public List<String> getAuthors() { return (List<String>) yml.getOrDefault("authors", List.of()); }

    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
    }
}
