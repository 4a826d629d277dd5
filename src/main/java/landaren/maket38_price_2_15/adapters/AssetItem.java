/*
 * Data holder whose two constructors fill different fields. Whatever the chosen constructor skips
 * stays null, so a map has null behName and resName and an add-on has null mapName. typeOfAsset is
 * stored as given and never checked against the constructor that was used.
 */
package landaren.maket38_price_2_15.adapters;

/**
 * One map or add-on in the bonuses grid. A map carries only its map name; an add-on carries its
 * behavior pack and resource pack names.
 */
public class AssetItem {

    public String name;
    public int resId;
    public String typeOfAsset;
    public String mapName;
    public String behName;
    public String resName;

    public AssetItem(String name, int resId, String typeOfAsset, String mapName) {
        this.name = name;
        this.resId = resId;
        this.typeOfAsset = typeOfAsset;
        this.mapName = mapName;
    }

    public AssetItem(String name, int resId, String typeOfAsset, String behName, String resName) {
        this.name = name;
        this.resId = resId;
        this.typeOfAsset = typeOfAsset;
        this.behName = behName;
        this.resName = resName;
    }
}
