/*
 * Plain holder for one pet listing, with every value kept as a String, price and date included.
 * Callers that need numbers or dates must parse them themselves. The accessors only get and set,
 * with no checks.
 */
package renmetia.wowpets.BuyAnimal;

public class PetClass {
    /**
     * check is kept beside the listing data and has its own getter and setter like the other
     * fields.
     */
    private String id, name, price, sex, KCI, status, date, image, check;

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

    public String getsex() {
        return sex;
    }

    public void setsex(String sex) {
        this.sex = sex;
    }

    public String getKCI() {
        return KCI;
    }

    public void setKCI(String KCI) {
        this.KCI = KCI;
    }

    public String getstatus() {
        return status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }
}
