/*
 * Plain data holder for one list row. The two constructors fill separate sets of fields, and
 * whatever a constructor does not set stays null or 0.
 */
package fenravio.com.example.mybabysoundringtones;

public class Item {

    String maintitle,subtitle,labelname,time;
    int imgid1,imgid2,media;

    public Item(String labelname, String time) {
        this.labelname = labelname;
        this.time = time;
    }

    /**
     * Form used by Crying: title, duration text, two drawable ids and a raw audio id. It leaves
     * labelname and time null.
     */
    public Item(String maintitle, String subtitle, int imgid1, int imgid2,int media) {
        this.maintitle = maintitle;
        this.subtitle = subtitle;
        this.imgid1 = imgid1;
        this.imgid2 = imgid2;
        this.media=media;
    }

    public String getLabelname() {
        return labelname;
    }

    public String getTime() {
        return time;
    }

    public String getMaintitle() {
        return maintitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getImgid1() {
        return imgid1;
    }

    public int getImgid2() {
        return imgid2;
    }

    public int getMedia() {
        return media;
    }
}
