package renmetia.wowpets.shopping;

/** An accessory category: the same id, name and image tile as a food category. */
public class classAclist extends ItemClass {
}
