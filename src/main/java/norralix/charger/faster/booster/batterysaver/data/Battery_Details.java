/*
 * Plain holder for one phone model's battery figures, with getters and setters over string fields.
 * Capacity and the standby, talk, internet, music and video times are readable; maker and model
 * can only be set.
 */
package norralix.charger.faster.booster.batterysaver.data;

/**
 * Battery figures of one phone model (capacity and usage hours), stored as Gson JSON.
 */
public class Battery_Details {

    /**
     * All figures are kept as text, as given, with no units parsed or checked.
     */
    private String batterymAH, standbytime, talktime, internet, music, video;
    /**
     * No getters here. Gson writes fields directly, so these still appear in the JSON once set.
     */
    private String manufacture, model;

    public String getBatterymAH() {
        return batterymAH;
    }

    public void setBatterymAH(String batterymAH) {
        this.batterymAH = batterymAH;
    }

    public String getStandbytime() {
        return standbytime;
    }

    public void setStandbytime(String standbytime) {
        this.standbytime = standbytime;
    }

    public String getTalktime() {
        return talktime;
    }

    public void setTalktime(String talktime) {
        this.talktime = talktime;
    }

    public String getInternet() {
        return internet;
    }

    public void setInternet(String internet) {
        this.internet = internet;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
