// Stand-in for BentoBox's API.
package world.bentobox.bentobox.database.objects;

public interface DataObject {
    String getUniqueId();

    void setUniqueId(String uniqueId);
}
