// Stand-in for BentoBox's API.
package world.bentobox.bentobox.database;

import java.util.*;

import world.bentobox.bentobox.api.addons.Addon;
import world.bentobox.bentobox.database.objects.DataObject;

public class Database<T extends DataObject> {
    /**
     * Kept in memory only; nothing reaches storage.
     */
    private final Map<String, T> objects = new HashMap<>();

    public Database(Addon addon, Class<T> type) { }
    public T loadObject(String uniqueId) { return objects.get(uniqueId); }
    public void saveObjectAsync(T object) { objects.put(object.getUniqueId(), object); }
}
