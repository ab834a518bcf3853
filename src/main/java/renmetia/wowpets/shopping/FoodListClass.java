/*
 * Plain holder for one food listing. It keeps identity, type, brand, a video value, the food item,
 * an image, a price and an MRP, all as Strings. It has only getters and setters, with no checks or
 * conversions.
 */
package renmetia.wowpets.shopping;

public class FoodListClass {
    private String id;
    private String name;
    private String type;
    private String brand;
    private String video;
    private String fooditem;
    private String image;
    /**
     * price and MRP are separate strings and are never compared or combined here.
     */
    private String price;
    private String MRP;

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String gettype() {
        return type;
    }

    public void settype(String type) {
        this.type = type;
    }

    public String getbrand() {
        return brand;
    }

    public void setbrand(String brand) {
        this.brand = brand;
    }

    public String getvideo() {
        return video;
    }

    public void setvideo(String video) {
        this.video = video;
    }

    public String getfooditem() {
        return fooditem;
    }

    public void setfooditem(String fooditem) {
        this.fooditem = fooditem;
    }

    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String getprice() {
        return price;
    }

    public void setprice(String price) {
        this.price = price;
    }

    public String getMRP() {
        return MRP;
    }

    public void setMRP(String MRP) {
        this.MRP = MRP;
    }
}
