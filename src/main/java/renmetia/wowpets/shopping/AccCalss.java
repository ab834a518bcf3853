/*
 * Plain holder for one accessory listing. Every value is kept as a String, including price, mrp
 * and offer, so any arithmetic on them needs parsing first. There is no logic beyond getting and
 * setting.
 */
package renmetia.wowpets.shopping;

public class AccCalss {
    private String id;
    private String name;
    private String price;
    private String colour;
    private String type;
    private String suitable;
    private String image;
    /**
     * mrp and offer are stored next to price as separate values; this class never compares or
     * combines them.
     */
    private String mrp;
    private String offer;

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

    public String getprice() {
        return price;
    }

    public void setprice(String price) {
        this.price = price;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getsuitable() {
        return suitable;
    }

    public void setsuitable(String suitable) {
        this.suitable = suitable;
    }

    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String getmrp() {
        return mrp;
    }

    public void setmrp(String mrp) {
        this.mrp = mrp;
    }

    public String getoffer() {
        return offer;
    }

    public void setoffer(String offer) {
        this.offer = offer;
    }
}
