/*
 * Base for the storage managers, which share the protected provider field.
 */
package pl.mibedex.colormixer.commons.storage;

public class StorageManager {

    private static String _class = "pl.mibedex.colormixer.commons.storage.StorageProvider";

    protected StorageProvider provider = null;
}
