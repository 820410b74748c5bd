package norralix.charger.faster.booster.batterysaver.data;

/**
 * One make (phone model name) and its battery data values.
 */
public class MakedataModel {

    private String makename;
    private String[] batterydata;

    public String getMakename() {
        return makename;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public String[] getBatterydata() {
        return batterydata;
    }

    /**
     * The array is stored and returned as is, so a caller's later changes show here.
     */
    public void setBatterydata(String[] batterydata) {
        this.batterydata = batterydata;
    }
}
